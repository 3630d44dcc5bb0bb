/*
 * Base64 codec that uses '*' instead of '+' for value 62 and '=' for padding, plus helpers that
 * stream a file through it in fixed-size chunks. The static block builds decodeTable as the
 * inverse of alphabet and marks every other byte value -1. decode skips any character marked -1,
 * including '='. Both array codecs read from index 0 of the input.
 */
package com.lantatro.crypto;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class Base64 {
	/**
	 * Indexed by char code 0 to 255. A value of -1 marks characters that decode ignores.
	 */
	public static byte[] decodeTable = new byte[256];
	public static char[] alphabet = new char[65];

	public Base64() {
	}

	static {
		char[] map = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789*/="
				.toCharArray();
		alphabet = map;

		for (int i = 0; i < decodeTable.length; ++i) {
			decodeTable[i] = -1;
		}

		for (int i = 65; i <= 90; ++i) {
			decodeTable[i] = (byte) (i - 65);
		}

		for (int i = 97; i <= 122; ++i) {
			decodeTable[i] = (byte) (26 + (i - 97));
		}

		for (int i = 48; i <= 57; ++i) {
			decodeTable[i] = (byte) (52 + (i - 48));
		}

		decodeTable[42] = 62;
		decodeTable[47] = 63;
	}

	public static byte[] decode(char[] in) {
		return decode(in, 0, in.length);
	}

	public static void decodeFile(String fromFile, String toFile)
			throws IOException {
		// 128 is a multiple of 4, so each chunk decodes to whole bytes, provided the file contains
		// no skipped characters such as line breaks.
		char[] obuf = new char[128];
		try (FileReader reader = new FileReader(fromFile);
				FileOutputStream writer = new FileOutputStream(toFile)) {
			while (true) {
				int read = reader.read(obuf, 0, obuf.length);
				if (read == -1) {
					writer.flush();
					return;
				}

				byte[] buf = decode(obuf, 0, read);
				writer.write(buf, 0, buf.length);
			}
		}
	}

	public static char[] encode(byte[] in) {
		return encode(in, 0, in.length);
	}

	public static void encodeFile(String fromFile, String toFile)
			throws IOException {
		// 129 is a multiple of 3, so only the last chunk can end in '=' padding. For example, a
		// full 129-byte chunk encodes to 172 characters.
		int obuf_size = 129;
		byte[] obuf = new byte[obuf_size];
		try (FileInputStream reader = new FileInputStream(fromFile);
				FileWriter writer = new FileWriter(toFile)) {
			while (true) {
				int read = reader.read(obuf, 0, obuf.length);
				if (read == -1) {
					writer.flush();
					return;
				}

				char[] buf = encode(obuf, 0, read);
				writer.write(buf, 0, buf.length);
			}
		}
	}

	// decodes in[0..iLen); iOff is not applied
	public static byte[] decode(char[] in, int iOff, int iLen) {
		int len = iLen;

		int olen;

		// skip characters outside the table
		for (int i = 0; i < iLen; ++i) {
			char c = in[i];
			if ((c > 255) || (decodeTable[c] < 0)) {
				--len;
			}
		}

		// Every 4 valid characters give 3 bytes, and a remainder of 3 or 2 adds 2 or 1 byte. For
		// example, "QUI" has len 3 and gives 2 bytes, while a remainder of 1 adds nothing.
		olen = len / 4 * 3;
		int leftover = len % 4;

		if (leftover == 3)
			olen += 2;
		else if (leftover == 2) {
			olen += 1;
		}
		byte[] out = new byte[olen];

		int out_offset = 0;
		int bits = 0;
		int shift = 0;
		for (int i = 0; i < iLen; ++i) {
			char c;
			byte b0;
			if (((c = in[i]) > 255) || ((b0 = decodeTable[c]) < 0))
				continue;
			// Adds 6 bits per character and emits a byte each time 8 or more are pending. Older
			// high bits stay in bits and may overflow, but the & 0xFF mask only reads the newest
			// 8.
			bits = bits << 6 | b0;
			shift += 6;
			if (shift >= 8) {
				shift -= 8;
				out[(out_offset++)] = (byte) (bits >> shift & 0xFF);
			}
		}
		return out;
	}

	// encodes in[0..iLen); iOff is not applied
	public static char[] encode(byte[] in, int iOff, int iLen) {
		int ioff = 0;
		int ooff = 0;
		// Every 3-byte group, including a short last one, takes 4 characters. For example, iLen 4
		// gives (4+2)/3*4 = 8.
		int oLen = (iLen + 2) / 3 * 4;
		char[] out = new char[oLen];

		while (ioff < iLen) {
			int firstByte = in[(ioff++)] & 0xFF;
			int bits = firstByte << 8;
			int secondRead = 0;
			int thirdMissing = 0;
			if (ioff < iLen) {
				bits |= in[(ioff++)] & 0xFF;
				secondRead = 1;
			} else {
				thirdMissing = 1;
			}
			bits <<= 8;
			if (ioff < iLen)
				bits |= in[(ioff++)] & 0xFF;
			else {
				thirdMissing = 1;
			}
			// alphabet[64] is '='. A final group with one byte pads both of its last two
			// characters, and a group with two bytes pads only the last.
			out[(ooff + 3)] = alphabet[(thirdMissing != 0 ? 64 : bits & 0x3F)];
			bits >>= 6;
			out[(ooff + 2)] = alphabet[(secondRead != 0 ? bits & 0x3F : 64)];
			bits >>= 6;
			out[(ooff + 1)] = alphabet[(bits & 0x3F)];
			bits >>= 6;
			out[ooff] = alphabet[(bits & 0x3F)];
			ooff += 4;
		}

		return out;
	}
}
