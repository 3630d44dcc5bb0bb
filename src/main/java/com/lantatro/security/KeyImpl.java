package com.lantatro.security;

public class KeyImpl
  implements Key
{
  protected String algorithm = "";

  public KeyImpl(String paramString) {
    if (paramString != null)
      this.algorithm = paramString;
  }

  public String getAlgorithm()
  {
    return this.algorithm;
  }
}
