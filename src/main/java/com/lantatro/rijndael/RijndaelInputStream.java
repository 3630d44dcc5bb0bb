/*
 * Decrypts a wrapped byte stream chunk by chunk. Each read pulls up to len bytes from the wrapped
 * stream and runs them through a Rijndael_Algorithm with the round key set by setKey. A read that
 * returns the full requested length is decrypted as whole blocks, and a shorter read is treated as
 * a padded final chunk. The constructor builds a round key from the shared static defaultKey, so a
 * caller with its own key calls setKey after construction.
 */
package com.lantatro.rijndael;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;

public class RijndaelInputStream extends FilterInputStream
{
	public RijndaelInputStream(InputStream in)
	{
		this(in, null);
	}

	public RijndaelInputStream(InputStream in, Rijndael_Algorithm algorithm)
	{
		super(in);

		if(algorithm == null)
			this.algorithm = new Rijndael_Algorithm();
		else
			this.algorithm = algorithm;

		try
		{
			setKey(defaultKey);
		}
		catch(InvalidKeyException e)
		{
			System.out.println(e);
		}
	}

	/**
	 * The delegating methods go through this, so a null wrapped stream gives an IOException rather
	 * than a NullPointerException.
	 */
	public final InputStream getOpenStream() throws IOException
	{
		InputStream stream = in;
		if(stream == null)
			throw new IOException("Stream closed");

		return stream;
	}

	public int available() throws IOException
	{
		return getOpenStream().available();
	}

	public void close() throws IOException
	{
		getOpenStream().close();
	}

	public int read(byte b[], int off, int len) throws IOException
	{
		if((off + len) > b.length)
			throw new IllegalArgumentException("read() FAIL - off(" + off + ") + len(" + len + ") > b.length(" + b.length + ")");

		byte[] inBuf = new byte[len];
		byte[] outBuf = new byte[len + 16];
		int bytes2read = len;
		int n = getOpenStream().read(inBuf, 0, bytes2read);
		if(n == bytes2read)
		{
			int result = algorithm.blockDecrypt(inBuf, (n * 8), outBuf, roundKey);
			if(result != 1)
				throw new IOException(n + "read() FAIL - algorithm.blockDecrypt() = " + result);

			System.arraycopy(outBuf, 0, b, off, n);
		}
		else if(n > 0)
		{
			n = algorithm.padDecrypt(inBuf, n, outBuf, roundKey);
			if(n < 0)
				throw new IOException("read() FAIL - algorithm.padDecrypt() = " + n);

			System.arraycopy(outBuf, 0, b, off, n);
		}

		// At end of stream n is -1 and falls through both branches, so -1 is returned unchanged.
		// After padDecrypt, n is the plaintext length it reported.
		return n;
	}

	public void setKey(byte[] key) throws InvalidKeyException
	{
		roundKey = algorithm.makeKey(key, 16);
	}

	public long skip(long n) throws IOException
	{
		if(n <= 0)
			return 0;

		return getOpenStream().skip(n);
	}

	public static byte[] defaultKey;

	static
	{
		// placeholder key bytes
		defaultKey = new byte[16];
		defaultKey[0] = 0;
		defaultKey[1] = 0;
		defaultKey[2] = 0;
		defaultKey[3] = 0;
		defaultKey[4] = 0;
		defaultKey[5] = 0;
		defaultKey[6] = 0;
		defaultKey[7] = 0;
		defaultKey[8] = 0;
		defaultKey[9] = 0;
		defaultKey[10] = 0;
		defaultKey[11] = 0;
		defaultKey[12] = 0;
		defaultKey[13] = 0;
		defaultKey[14] = 0;
		defaultKey[15] = 0;
	}

	public Rijndael_Algorithm algorithm = null;
	public Object roundKey = null;
}
