/*
 * Declares one method through which an implementation hands out a Key.
 */
package com.lantatro.security;

public abstract interface KeyFactorySpi
{
  public abstract Key engineGenerateSecurity();
}
