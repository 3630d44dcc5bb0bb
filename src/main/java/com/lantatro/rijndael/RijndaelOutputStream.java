/*
 * Buffers written bytes and encrypts them in buffer-sized chunks before passing them to the
 * wrapped stream. write fills buf and calls flushBuffer2 each time the buffer fills; flushBuffer2
 * encrypts a full buffer as plain blocks and a partly filled one with padding, then resets count.
 * flush and setSize also drain the buffer, while close only closes the wrapped stream, so pending
 * bytes must be flushed before close. The round key starts from the static defaultKey and can be
 * replaced with setKey.
 */
package com.lantatro.rijndael;

import com.lantatro.util.Log;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;

public class RijndaelOutputStream extends FilterOutputStream
{
	public RijndaelOutputStream(OutputStream out)
	{
		this(out, null, 1024);
	}

	public RijndaelOutputStream(OutputStream out, int size)
	{
		this(out, null, size);
	}

	public RijndaelOutputStream(OutputStream out, Rijndael_Algorithm algorithm, int size)
	{
		super(out);

		sckmLog = Log.getInstance();

		if(size <= 0)
			throw new IllegalArgumentException("RijndaelOutputStream() FAIL - size = " + size);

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
			sckmLog.out(e);
		}

		buf = new byte[size];
	}

	/**
	 * A full buffer writes exactly count bytes of ciphertext. A partial one writes the length
	 * padEncrypt returns, and a negative return is treated as an error.
	 */
	public final void flushBuffer2() throws IOException
	{
		if(count > 0)
		{
			byte[] outBuf = new byte[buf.length + 16];
			int bytes2write = count;
			if(bytes2write == buf.length)
			{
				int result = algorithm.blockEncrypt(buf, bytes2write * 8, outBuf, roundKey);
				if(result != 1)
					throw new IOException(buf.length + "flushBuffer() FAIL - algorithm.blockEncrypt() = " + result);

				out.write(outBuf, 0, count);
			}
			else
			{
				int bytes2encrypt = count;
				int n = algorithm.padEncrypt(buf, bytes2encrypt, outBuf, roundKey);
				if(n < 0)
					throw new IOException("flushBuffer() FAIL - algorithm.padEncrypt() = " + n);

				out.write(outBuf, 0, n);
			}

			count = 0;
		}
	}

	public void close() throws IOException
	{
		out.close();
	}

	public synchronized void flush() throws IOException
	{
		flushBuffer2();
		out.flush();
	}

	public void setKey(byte[] key) throws InvalidKeyException
	{
		roundKey = algorithm.makeKey(key, 16);
	}

	public void setSize(int size) throws IOException
	{
		// Pending bytes are encrypted at the old buffer size first, so resizing does not discard
		// them.
		flushBuffer2();
		buf = new byte[size];

		sckmLog.out("RijndaelOutputStream.setSize(" + size + ")");
	}

	public synchronized void write(byte[] b) throws IOException
	{
		write(b, 0, b.length);
	}

	public synchronized void write(byte b[], int off, int len) throws IOException
	{
		if((off + len) > b.length)
			throw new IllegalArgumentException("write() FAIL - off(" + off + ") + len(" + len + ") > b.length(" + b.length + ")");

		// Reaching exactly buf.length also triggers a flush. Example with a 1024-byte buffer,
		// count 1000 and len 2100: the loop copies 24, then 1024, then 1024 bytes, flushing after
		// each, and leaves 28 bytes buffered.
		if((count + len) >= buf.length)
		{
			int i;

			for(i = len; (count + i) >= buf.length; )
			{
				int n = buf.length - count;
				System.arraycopy(b, off, buf, count, n);

				count += n;
				off += n;
				i -= n;

				flushBuffer2();
			}

			if(i > 0)
			{
				System.arraycopy(b, off, buf, count, i);
				count += i;
			}
		}
		else
		{
			System.arraycopy(b, off, buf, count, len);
			count += len;
		}
	}

	public Rijndael_Algorithm algorithm = null;
	public Object roundKey = null;

	protected int count;
	protected byte buf[];

	protected Log sckmLog = null;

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
}
