package com.lantatro.security;

public class KeyFactory
{
  public KeyFactorySpi spi;
  public String algorithm;

  public static KeyFactory getInstance(String paramString)
    throws KeyException
  {
    if ("AES".equals(paramString)) {
      return new KeyFactory(new RijndaelKeyProvider(), paramString);
    }

    throw new KeyException(4010, "getInstance() - No Such Algorithm Exception : " + paramString);
  }

  public final Key generateSecurity() {
    return this.spi.engineGenerateSecurity();
  }

  public final String getAlgorithm() {
    return this.algorithm;
  }

  public KeyFactory(KeyFactorySpi paramKeyFactorySpi, String paramString) {
    this.spi = paramKeyFactorySpi;
    this.algorithm = paramString;
  }
}
