/*
 * Base key that stores an algorithm name, keeping the field's initial value when the constructor
 * receives null.
 */
package com.lantatro.security;

public class KeyImpl
  implements Key
{
  protected String algorithm = "";

  public KeyImpl(String algorithm) {
    if (algorithm != null)
      this.algorithm = algorithm;
  }

  public String getAlgorithm()
  {
    return this.algorithm;
  }
}
