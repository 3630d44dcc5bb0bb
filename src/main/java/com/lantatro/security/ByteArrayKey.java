/*
 * Pairs a raw key byte array with the algorithm name kept by KeyImpl.
 */
package com.lantatro.security;

public class ByteArrayKey
  extends KeyImpl
{
  public byte[] keyBytes;

  public byte[] getKey()
  {
    return this.keyBytes;
  }

  public ByteArrayKey(String algorithm, byte[] keyBytes)
  {
    super(algorithm);
    this.keyBytes = keyBytes;
  }
}
