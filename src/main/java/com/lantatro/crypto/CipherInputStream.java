/*
 * Reads from the wrapped stream and deciphers each read through a Cipher into the caller's array.
 * A read that returns exactly the requested length goes through update. A shorter positive read is
 * treated as the end and goes through doFinal.
 */
package com.lantatro.crypto;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CipherInputStream extends FilterInputStream {

	public Cipher cipher = null;

	public byte buffer[];

	public final InputStream ensureOpen() throws IOException {
		InputStream in = this.in;
		if (in == null)
			throw new IOException("Stream closed");
		return in;
	}

	@Override
	public int available() throws IOException { return ensureOpen().available(); }

	@Override
	public void close() throws IOException { ensureOpen().close(); }

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (off + len > b.length)
			throw new IllegalArgumentException("read() FAIL - off(" 
					+ off + ") + len(" + len + ") > b.length(" + b.length + ")");

		int l, ml;

		// The staging array only grows, up to the largest len requested so far.
		if (buffer.length < len)
			buffer = new byte[len];

		ml = ensureOpen().read(buffer, 0, len);

		try {
			if (ml == len) {
				cipher.update(buffer, 0, ml, b, off);
			} else if (ml > 0) {
				l = cipher.doFinal(buffer, 0, ml, b, off);
				ml = l;
			}
		} catch (CipherException e) {
			throw new IOException(e.toString());
		}
		// Returns the raw count for full reads and doFinal's output count for short ones. A -1 or
		// 0 from the wrapped stream is passed back unchanged.
		return ml;
	}

	@Override
	public long skip(long n) throws IOException {
		// Skipped bytes are dropped raw and never reach the cipher.
		return (n <= 0) ? 0 : ensureOpen().skip(n);
	}

	public CipherInputStream(InputStream in, Cipher cipher) {
		super(in);
		buffer = new byte[0];
		this.cipher = cipher;
		if (cipher.getKey().length == 0) {
			throw new IllegalArgumentException("CipherInputStream() FAIL - cipher has no key");
		}
	}
}
