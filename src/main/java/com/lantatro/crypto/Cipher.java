/*
 * Facade that forwards every call to the CipherSpi chosen by getInstance. "AES" gets a
 * RijndaelProvider, "ARIA" gets an AriaProvider, and any other name fails with code 4010. Callers
 * init with a mode and a key, then call update and doFinal. Overloads that take no output offset
 * write at index 0.
 */
package com.lantatro.crypto;

import com.lantatro.security.Key;

public class Cipher {
	/**
	 * Passed through to the provider. AriaProvider treats any value other than ENCRYPT_MODE as
	 * decryption.
	 */
	public static final int ENCRYPT_MODE = 0;
	public static final int DECRYPT_MODE = 1;
	
	public CipherSpi spi = null;
	public String algorithm = null;

	public Cipher(CipherSpi spi, String algorithm) {
		this.spi = spi;
		this.algorithm = algorithm;
	}

	public void clear(){
		this.spi.engineClear();
	}

    public static Cipher getInstance(String transformation)
            throws CipherException {
    	
    	// Matching is exact and case-sensitive, so "aes" or "ARIA/CBC" throws.
    	if("AES".equals(transformation)) {
    		return new Cipher(new RijndaelProvider(), transformation);
    	}
    	if(!"ARIA".equals(transformation)) {
            throw new CipherException(4010, "getInstance() - No Such Algorithm Exception : " + transformation);
        }

        return new Cipher(new AriaProvider(), transformation);
    }
	
	public byte[] doFinal(byte[] input) throws CipherException {
		// A null input throws NullPointerException at input.length, before the provider is
		// reached.
		return this.spi.engineDoFinal(input, 0, input.length);
	}
	
	public String getAlgorithm() {
		return this.algorithm;
	}

	public byte[] getKey() {
		return this.spi.engineGetKey();
	}

	public void init(int encryptMode, byte[] key) throws CipherException {
		this.spi.engineInit(encryptMode, key);
	}
	
	public byte[] update(byte[] input) throws CipherException {
		return this.spi.engineUpdate(input, 0, input.length);
	}
	
	public byte[] doFinal(byte[] input, int offset, int inputLen) throws CipherException {
		return this.spi.engineDoFinal(input, offset, inputLen);
	}

	public void init(int encryptMode, Key key) throws CipherException {
		this.spi.engineInit(encryptMode, key);
	}
	
	public byte[] update(byte[] input, int offset, int inputLen) throws CipherException {
		return this.spi.engineUpdate(input, offset, inputLen);
	}

	/**
	 * Writes from index 0 of output and returns the number of bytes written.
	 */
	public int doFinal(byte[] input, int offset, int inputLen, byte[] output) throws CipherException {
		return this.spi.engineDoFinal(input, offset, inputLen, output, 0);
	}
	
	public int update(byte[] input, int offset, int inputLen, byte[] output) throws CipherException {
		return this.spi.engineUpdate(input, offset, inputLen, output, 0);
	}

	public int doFinal(byte[] input, int offset, int inputLen, byte[] output,
			int ouputOffset) throws CipherException {
		return this.spi.engineDoFinal(input, offset, inputLen, output, ouputOffset);
	}
	
	public int update(byte[] input, int offset, int inputLen, byte[] output,
			int ouputOffset) throws CipherException {
		return this.spi.engineUpdate(input, offset, inputLen, output, ouputOffset);
	}
}
