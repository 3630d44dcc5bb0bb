/*
 * Operations a cipher engine provides: set mode, init with a Key or raw key bytes, update, final
 * step, clearing, and key access. The int forms take an output array and offset, and
 * CipherInputStream uses the int returned by the doFinal form as the number of bytes produced.
 */
package com.lantatro.crypto;

import com.lantatro.security.Key;


public interface CipherSpi {

	byte[] engineUpdate(byte[] input, int offset, int length) throws CipherException;	

	void engineSetMode(int mode);

	void engineInit(int mode, Key key) throws CipherException;

	byte[] engineDoFinal(byte[] input, int offset, int length) throws CipherException;

	int engineUpdate(byte[] input, int offset, int length, byte[] output, int outputOffset) throws CipherException;

	int engineDoFinal(byte[] input, int offset, int length, byte[] output, int outputOffset) throws CipherException;

	void engineInit(int mode, byte[] key) throws CipherException;
		
	void engineClear();

	public byte[] engineGetKey();
}
