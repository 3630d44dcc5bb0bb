/*
 * Each call draws 16 new bytes from the instance's SecureRandom and wraps them as an AES key.
 */
package com.lantatro.security;

import java.security.SecureRandom;

public class RijndaelKeyProvider
  implements KeyFactorySpi
{
  public SecureRandom random = new SecureRandom();

  public Key engineGenerateSecurity()
  {
    byte[] arrayOfByte = new byte[16];
    this.random.nextBytes(arrayOfByte);
    return new ByteArrayKey("AES", arrayOfByte);
  }
}
