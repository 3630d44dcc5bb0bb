/*
 * Interface for keys whose only required behavior is reporting their algorithm name.
 */
package com.lantatro.security;

public abstract interface Key
{
  public abstract String getAlgorithm();
}
