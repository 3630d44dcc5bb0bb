package com.lantatro.security;

public class ByteArrayKey
  extends KeyImpl
{
  public byte[] keyBytes;

  public byte[] getKey()
  {
    return this.keyBytes;
  }

  public ByteArrayKey(String paramString, byte[] paramArrayOfByte)
  {
    super(paramString);
    this.keyBytes = paramArrayOfByte;
  }
}
