package com.lantatro.crypto.ariacrypto;

import org.bouncycastle.crypto.engines.ARIAEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * ARIA in the ECB and CBC modes of ARIAImpl. The block cipher is Bouncy Castle's ARIAEngine.
 * In CBC mode the chain carries over from one call to the next (pastByte), so a stream can be
 * passed in several calls of whole blocks.
 */
public class ARIACipher extends ARIAImpl
{
	protected ARIAEngine encEngine;
	protected ARIAEngine decEngine;

	public ARIACipher(String cypher) throws ARIAException
	{
		super(cypher);
	}

	@Override
	public void setKey(byte []key)
	{
		KeyParameter param = new KeyParameter(key);

		encEngine = new ARIAEngine();
		encEngine.init(true, param);

		decEngine = new ARIAEngine();
		decEngine.init(false, param);
	}

	/**
	 * Only the first 16 bytes are used; a shorter IV is filled with zeros.
	 */
	@Override
	public void setIV(byte []IV)
	{
		pastByte = new byte[BLOCK_SIZE];
		System.arraycopy(IV, 0, pastByte, 0, Math.min(IV.length, BLOCK_SIZE));
	}

	@Override
	public byte []cbcEncrypt(byte []data) throws ARIAException
	{
		checkInput(data, encEngine);
		if(pastByte == null)
			pastByte = new byte[BLOCK_SIZE];

		byte []out = new byte[data.length];
		byte []block = new byte[BLOCK_SIZE];

		for(int off = 0; off < data.length; off += BLOCK_SIZE)
		{
			for(int i = 0; i < BLOCK_SIZE; i++)
				block[i] = (byte)(data[off + i] ^ pastByte[i]);

			encEngine.processBlock(block, 0, out, off);
			System.arraycopy(out, off, pastByte, 0, BLOCK_SIZE);
		}

		return out;
	}

	@Override
	public byte []ecbEncrypt(byte []data) throws ARIAException
	{
		checkInput(data, encEngine);

		byte []out = new byte[data.length];
		for(int off = 0; off < data.length; off += BLOCK_SIZE)
			encEngine.processBlock(data, off, out, off);

		return out;
	}

	@Override
	public byte []cbcDecrypt(byte []data) throws ARIAException
	{
		checkInput(data, decEngine);
		if(pastByte == null)
			pastByte = new byte[BLOCK_SIZE];

		byte []out = new byte[data.length];

		for(int off = 0; off < data.length; off += BLOCK_SIZE)
		{
			decEngine.processBlock(data, off, out, off);

			for(int i = 0; i < BLOCK_SIZE; i++)
				out[off + i] ^= pastByte[i];

			System.arraycopy(data, off, pastByte, 0, BLOCK_SIZE);
		}

		return out;
	}

	@Override
	public byte []ecbDecrypt(byte []data) throws ARIAException
	{
		checkInput(data, decEngine);

		byte []out = new byte[data.length];
		for(int off = 0; off < data.length; off += BLOCK_SIZE)
			decEngine.processBlock(data, off, out, off);

		return out;
	}

	protected void checkInput(byte []data, ARIAEngine engine) throws ARIAException
	{
		// 4020: no key set, 4030: not a whole number of blocks
		if(engine == null)
			throw new ARIAException(4020);

		if(data == null || data.length % BLOCK_SIZE != 0)
			throw new ARIAException(4030);
	}
}
