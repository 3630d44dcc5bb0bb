/*
 * Buffers written bytes in a fixed-size array, runs them through a Cipher, and appends the result
 * to an in-memory ByteArrayBuffer instead of the wrapped stream. write fills buf and hands each
 * full block to processBuffer, which uses cipher.update. flush, close and setSize send any partly
 * filled block through cipher.doFinal instead. The wrapped stream gets flush and close calls but
 * no data from this class.
 */
package com.lantatro.crypto;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.util.ByteArrayBuffer;

public final class CipherByteArrayBuffer extends FilterOutputStream {

	public Cipher cipher = null;

	protected byte buf[];

	protected int count;

	public ByteArrayBuffer buffer;

	/**
	 * A block of exactly buf.length bytes goes through update, and anything shorter goes through
	 * doFinal, so flushing a partial block ends the cipher operation. count is reset only after
	 * success, and a CipherException is rethrown as an IOException.
	 */
	public final void processBuffer() throws IOException {
		if (count > 0) 
		{
			try 
			{
				if (count == buf.length)
				{
					byte[] data = cipher.update(buf);
					buffer.append(data, 0, count);
				}
				else 
				{
					byte[] data = cipher.doFinal(buf, 0, count);
					buffer.append(data, 0, data.length);
				}
			}
			catch (CipherException e) 
			{
				e.printStackTrace();
				throw new IOException(e.toString());
			}
			count = 0;
		}
	}

	@Override
	public void close() throws IOException { flush(); out.close(); }

	@Override
	public synchronized void flush() throws IOException 
	{
		processBuffer();
		out.flush();
	}

	/**
	 * Pending bytes are processed first, because replacing buf would otherwise discard them.
	 */
	public void setSize(int size) throws IOException 
	{
		processBuffer();
		buf = new byte[size];
	}

	@Override
	public synchronized void write(byte[] bytes) throws IOException 
	{
		write(bytes, 0, bytes.length);
	}

	public CipherByteArrayBuffer(OutputStream out, Cipher cipher) { this(out, cipher, 1024); }

	public CipherByteArrayBuffer(OutputStream out, Cipher cipher, int size) {
		super(out);
		this.cipher = cipher;
		buffer = new ByteArrayBuffer(size);
		if (size <= 0) 
		{
			throw new IllegalArgumentException("CipherOutputStream() FAIL - size = " + size);
		}
		if (cipher.getKey().length == 0)
		{
			throw new IllegalArgumentException("CipherByteArrayBuffer() FAIL - cipher has no key");
		}
		buf = new byte[size];
	}

	@Override
	public synchronized void write(byte[] b, int off, int len) throws IOException {
		// OR-ing the values gives a negative result if any one of them is negative. For example,
		// off 2 and len 5 with b.length 6 give 6 - 7 = -1, which throws.
		if ((off | len | (b.length - (len + off)) | (off + len)) < 0) {
			throw new IndexOutOfBoundsException();
		} else if ((count + len) >= buf.length) {

			// Copies in slices that fill buf. For example, with a 1024-byte buffer, count 1000 and
			// len 100, 24 bytes complete the block, the block is processed, and the other 76 stay
			// buffered.
			for(int i = 0 ; i < len ;) {
				int sLength = buf.length - this.count;

				if(sLength > (len -i)) sLength = len -i;

				System.arraycopy(b, off, buf, this.count, sLength);
				this.count += sLength;
				i += sLength;
				off += sLength;

				if(this.count >= buf.length) processBuffer();
			}
			return;
		}
		System.arraycopy(b, off, buf, count, len);
		count += len;
	}
}
