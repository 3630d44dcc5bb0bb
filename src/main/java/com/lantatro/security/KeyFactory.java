/*
 * Maps an algorithm name to a factory bound to a provider, and generateSecurity passes each key
 * request to that provider's engineGenerateSecurity.
 */
package com.lantatro.security;

public class KeyFactory
{
  public KeyFactorySpi spi;
  public String algorithm;

  public static KeyFactory getInstance(String algorithm)
    throws KeyException
  {
    if ("AES".equals(algorithm)) {
      return new KeyFactory(new RijndaelKeyProvider(), algorithm);
    }

    // Only the exact string "AES" is accepted, so null, "aes" or any other name raises error 4010.
    throw new KeyException(4010, "getInstance() - No Such Algorithm Exception : " + algorithm);
  }

  public final Key generateSecurity() {
    return this.spi.engineGenerateSecurity();
  }

  public final String getAlgorithm() {
    return this.algorithm;
  }

  public KeyFactory(KeyFactorySpi spi, String algorithm) {
    this.spi = spi;
    this.algorithm = algorithm;
  }
}
