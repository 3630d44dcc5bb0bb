/*
 * Decrypts a whole file or stream into a byte array. decryptFileToStream opens the file and hands
 * it to decryptStreamToStream. That method skips a prefix, reads 1024-byte chunks through a
 * RijndaelInputStream, and holds back each full chunk until the next read shows whether a length
 * trailer trims it. Any failure, including a failed open or a short skip, surfaces as
 * AlgorithmException 4001.
 */
package com.lantatro.rijndael;

import com.lantatro.util.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class RijndaelUtil
{
	public static byte[] decryptFileToStream(File file) throws AlgorithmException
	{
		return decryptFileToStream(file, 0, (byte[])null);
	}

	public static byte[] decryptFileToStream(File file, byte[] key) throws AlgorithmException
	{
		return decryptFileToStream(file, 0, key);
	}

	public static byte[] decryptFileToStream(File file, int skip, byte[] key) throws AlgorithmException
	{
		FileInputStream fileInputStream = null;
		try
		{
			fileInputStream = new FileInputStream(file);
		}
		catch(Exception e)
		{
			throw new AlgorithmException(4001);
		}

		return decryptStreamToStream(fileInputStream, skip, key);
	}

	public static byte[] decryptStreamToStream(InputStream in, int skip, byte[] key) throws AlgorithmException
	{
		RijndaelInputStream rijndaelInputStream = null;
		BufferedInputStream bufferedInputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;

		int dSize = 1024; // decrypt size
		byte[] encBuffer = new byte[dSize];
		byte[] decBuffer = new byte[dSize]; // holds the previous full block until the next read shows whether it is the last one
		try
		{
			byteArrayOutputStream = new ByteArrayOutputStream();
			bufferedInputStream = new BufferedInputStream(in, 64 * 1024);

			if(bufferedInputStream.skip(skip) != skip)
				throw new AlgorithmException(4001);

			rijndaelInputStream = new RijndaelInputStream(bufferedInputStream);
			// With a null key the stream keeps the round key built from its default key.
			if(key != null)
				rijndaelInputStream.setKey(key);

			int len = 0, lastLen = 0;
			boolean first = true;
			while((len = rijndaelInputStream.read(encBuffer, 0, dSize)) != -1)
			{
				if(len == dSize)
				{
					if(first == true)
					{
						first = false;
					}
					else
					{
						byteArrayOutputStream.write(decBuffer, 0, len);
					}

					System.arraycopy(encBuffer, 0, decBuffer, 0, len);
				}
				else
				{
					String sCheck = null;
					sCheck = new String(encBuffer, 0, 6);
					// A 15-byte final read that starts with this marker carries the pad length as
					// an int at offset 6, and the held chunk is written minus that many trailing
					// bytes. Example: two full chunks and then a trailer with pad 100 give 1024 +
					// 924 = 1948 bytes.
					if(len == 15 && "SCDSZP".compareTo(sCheck) == 0)
					{
						int pad = Util.getInstance().byteArrayToInt(encBuffer, 6);
						byteArrayOutputStream.write(decBuffer, 0, (dSize - pad));
					}
					else
					{
						// Any other short read is final data: the held chunk, if there is one, is
						// written first, then the short chunk.
						if(first == false)
							byteArrayOutputStream.write(decBuffer, 0, dSize);

						byteArrayOutputStream.write(encBuffer, 0, len);
					}
				}

				lastLen = len;
			}

			// file size boundary check
			if(lastLen == dSize)
				byteArrayOutputStream.write(decBuffer, 0, dSize);

		}
		catch(Exception e)
		{
			throw new AlgorithmException(4001);
		}
		finally
		{
			try
			{
				if(rijndaelInputStream != null)
					rijndaelInputStream.close();

				if(bufferedInputStream != null)
					bufferedInputStream.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		return byteArrayOutputStream.toByteArray();
	}
}
