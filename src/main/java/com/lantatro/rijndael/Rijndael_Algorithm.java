package com.lantatro.rijndael;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (Rijndael with 128-bit blocks) in ECB mode, in the shape of the NIST block cipher API:
 * makeKey builds the key object, blockEncrypt/blockDecrypt work on whole blocks and return 1,
 * padEncrypt/padDecrypt add or strip PKCS#5 padding and return the output length in bytes.
 * Failures are returned as the negative codes below instead of being thrown.
 */
public class Rijndael_Algorithm
{
	public static final int BLOCK_SIZE = 16;

	public static final int BAD_KEY_INSTANCE = -3;
	public static final int BAD_BLOCK_LENGTH = -6;
	public static final int BAD_DATA = -8;
	public static final int BAD_OTHER = -9;

	/**
	 * keyLen is in bytes (16, 24 or 32); the first keyLen bytes of k are used.
	 */
	public static Object makeKey(byte[] k, int keyLen) throws InvalidKeyException
	{
		if(k == null)
			throw new InvalidKeyException("Empty key");

		if(!(keyLen == 16 || keyLen == 24 || keyLen == 32) || k.length < keyLen)
			throw new InvalidKeyException("Incorrect key length");

		return new SecretKeySpec(k, 0, keyLen, "AES");
	}

	/**
	 * inputLen is in bits and must be a whole number of blocks.
	 */
	public static int blockEncrypt(byte[] in, int inputLen, byte[] out, Object key)
	{
		return blockCrypt(Cipher.ENCRYPT_MODE, in, inputLen, out, key);
	}

	public static int blockDecrypt(byte[] in, int inputLen, byte[] out, Object key)
	{
		return blockCrypt(Cipher.DECRYPT_MODE, in, inputLen, out, key);
	}

	/**
	 * inputOctets is in bytes. The output is always padded to the next whole block, so it is
	 * 1 to 16 bytes longer than the input.
	 */
	public static int padEncrypt(byte[] in, int inputOctets, byte[] out, Object key)
	{
		if(!(key instanceof SecretKeySpec))
			return BAD_KEY_INSTANCE;

		if(inputOctets < 0)
			return BAD_BLOCK_LENGTH;

		try
		{
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, (SecretKeySpec)key);
			return cipher.doFinal(in, 0, inputOctets, out, 0);
		}
		catch(GeneralSecurityException e)
		{
			return BAD_OTHER;
		}
	}

	/**
	 * inputOctets must be a whole number of blocks; a wrong key or damaged data shows as bad
	 * padding and returns BAD_DATA.
	 */
	public static int padDecrypt(byte[] in, int inputOctets, byte[] out, Object key)
	{
		if(!(key instanceof SecretKeySpec))
			return BAD_KEY_INSTANCE;

		if(inputOctets <= 0 || inputOctets % BLOCK_SIZE != 0)
			return BAD_BLOCK_LENGTH;

		try
		{
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, (SecretKeySpec)key);
			return cipher.doFinal(in, 0, inputOctets, out, 0);
		}
		catch(BadPaddingException e)
		{
			return BAD_DATA;
		}
		catch(GeneralSecurityException e)
		{
			return BAD_OTHER;
		}
	}

	private static int blockCrypt(int mode, byte[] in, int inputLen, byte[] out, Object key)
	{
		if(!(key instanceof SecretKeySpec))
			return BAD_KEY_INSTANCE;

		if(inputLen <= 0 || inputLen % (BLOCK_SIZE * 8) != 0)
			return BAD_BLOCK_LENGTH;

		try
		{
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(mode, (SecretKeySpec)key);
			cipher.doFinal(in, 0, inputLen / 8, out, 0);
			return 1;
		}
		catch(GeneralSecurityException e)
		{
			return BAD_OTHER;
		}
	}
}
