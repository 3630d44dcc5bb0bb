/*
 * Deciphers a file or stream into a byte array, optionally skipping a header first, and strips
 * padding marked by a trailing pad block. Reads go through CipherInputStream in 1024-byte blocks.
 * Each full block is held back one round so that a following pad block can trim it.
 */
package com.lantatro.crypto;

import com.lantatro.util.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class CipherUtil {
	
	private static final String SFS_PAD_DISCRIPTOR = "SCDSZP";
	
	public static byte[] decryptFileToStream(Cipher cipher, File fileSess) throws CipherException
	{
		return decryptFileToStream(cipher, fileSess, 0);
	}

	/**
	 * Uses 32 bytes as the initial output capacity.
	 */
	public static byte[] decryptStreamToStream(Cipher cipher, InputStream is,int skip) throws CipherException
	{
		return decryptStreamToStream(cipher, is,skip,32);
	}

	/**
	 * A failure to open the file becomes code 4001, and the file length sets the output capacity.
	 */
	public static byte[] decryptFileToStream(Cipher cipher, File fileSess,int skip) throws CipherException
	{
		FileInputStream is = null;
		try {
			is = new FileInputStream(fileSess);
		} catch (Exception e) {
			throw new CipherException(4001);
		}
		return decryptStreamToStream(cipher, is, skip, (int)fileSess.length());
	}
	
	public static byte[] decryptStreamToStream(Cipher cipher, InputStream is,int skip, int size) throws CipherException
	{
		BufferedInputStream bis = null;
		CipherInputStream cis = null;
		ByteArrayOutputStream baos = null;
		int inLength = 0;
		int lastLength = 0;
		byte[] inBuf = new byte [1024];
		byte[] outBuf = new byte [1024];
		int nErrorCode = 4001;
		boolean bFirst = true;
		byte[] retByte = null;
		String discriptor = null;

		try
		{
			baos = new ByteArrayOutputStream(size);
			bis = new BufferedInputStream(is, 65536);
			// A skip that falls short of the requested count fails with code 4001.
			if(bis.skip(skip) != skip)
				throw new CipherException(nErrorCode);
			cis = new CipherInputStream(bis, cipher);

			while(true)
			{
				inLength = cis.read(inBuf, 0, 1024);
				if(inLength == -1) break;
				else if(inLength == 1024)
				{
					// The first full block is only held. Each later one first writes out the
					// previously held block, then takes its place.
					if(bFirst)
						bFirst = false;
					else
						baos.write(outBuf, 0, inLength);
					System.arraycopy(inBuf, 0, outBuf, 0, inLength);
				}
				else
				{
					discriptor = new String(inBuf, 0, 6);
					// A 15-byte read that starts with the marker is a pad block; for example, a
					// padLength of 100 writes 924 bytes of the held block. Any other short read
					// writes the held block, if there is one, and then itself.
					if((inLength == 15) && (SFS_PAD_DISCRIPTOR.compareTo(discriptor) == 0))
					{
						// the pad block holds the number of padding bytes of the previous block
						int padLength = Util.getInstance().byteArrayToInt(inBuf, 6);
						if(padLength < 0 || padLength > 1024)
							throw new CipherException(nErrorCode);
						baos.write(outBuf, 0, 1024 - padLength);
					}
					else
					{
						if(!bFirst)
							baos.write(outBuf, 0, 1024);
						baos.write(inBuf, 0, inLength);
					}
				}
				lastLength = inLength;
			}

			// When the stream ends right after a full block, that held block has not been written
			// yet.
			if(lastLength == 1024) baos.write(outBuf , 0 , 1024);
			retByte = baos.toByteArray();
		} catch (Exception e) {
			throw new CipherException(nErrorCode, e.toString());
		} finally {
			try {
				if(cis != null) cis.close();
				if(bis != null) bis.close();
				if( baos != null) baos.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retByte;
	}
}
