/*
 * Buffers written bytes and writes them through a Cipher to the wrapped stream, in blocks of the
 * configured size (1024 by default). Full blocks go through cipher.update. When flush, close or
 * setSize finds a partly filled block, that block goes through cipher.doFinal, so it ends the
 * cipher operation.
 */
package com.lantatro.crypto;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CipherOutputStream extends FilterOutputStream {

	public Cipher cipher = null;

	protected byte buf[];

	protected int count;

	/**
	 * For full blocks, writes count bytes of update's output; otherwise writes the whole doFinal
	 * output. count is cleared only after success.
	 */
	public final void processBuffer() throws IOException {
		if (count > 0) {
			try {
				if (count == buf.length) {
					byte[] data = cipher.update(buf);
					out.write(data, 0, count);
				} else {
					byte[] data = cipher.doFinal(buf, 0, count);
					out.write(data, 0, data.length);
				}
			} catch (CipherException e) {
				e.printStackTrace();
				throw new IOException(e.toString());
			}
			count = 0;
		}
	}

	@Override
	public void close() throws IOException
	{
		// The finally block closes the wrapped stream even if flushing the last block fails.
		try {
			flush();
		} finally {
			out.close();
		}
	}

	@Override
	public synchronized void flush() throws IOException {
		processBuffer();
		out.flush();
	}

	public void setSize(int size) throws IOException {
		processBuffer();
		buf = new byte[size];
	}

	@Override
	public synchronized void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}

	public CipherOutputStream(OutputStream out, Cipher cipher) {
		this(out, cipher, 1024);
	}

	public CipherOutputStream(OutputStream out, Cipher cipher, int size) {
		super(out);
		this.cipher = cipher;
		if (size <= 0) {
			throw new IllegalArgumentException("CipherOutputStream() FAIL - size = " + size);
		}
		if (cipher.getKey().length == 0) {
			throw new IllegalArgumentException("CipherOutputStream() FAIL - cipher has no key");
		}
		buf = new byte[size];
	}

	@Override
	public synchronized void write(byte[] b, int off, int len) throws IOException {
		// If any of off, len, the space left after them, or their sum is negative, the OR is
		// negative.
		if ((off | len | (b.length - (len + off)) | (off + len)) < 0) {
			throw new IndexOutOfBoundsException();
		} else if ((count + len) >= buf.length) {

			// Copies only up to the free space in buf and processes each filled block before
			// continuing.
			for(int i = 0 ; i < len ;){

				int sLength = buf.length - this.count;

				if(sLength > (len - i)) sLength = len - i;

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
