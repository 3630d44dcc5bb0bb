/*
 * Hashes a byte stream with HAS-160. update buffers bytes into a 64-byte block and runs compress
 * on each full one, folding it into the five-word state h. digest pads the tail, appends the bit
 * length, reads h out low byte first and calls reset, so the object can be reused.
 */
package com.lantatro.crypto;

/**
 * HAS-160 (TTAS.KO-12.0011/R2): 160-bit hash, 64-byte blocks, little-endian words and length,
 * four rounds of 20 steps, each round with four extra message words made by XOR.
 * digest() returns the 20-byte hash and starts over.
 */
public class Has160
{
	private static final int[] ROT = { 5, 11, 7, 15, 6, 13, 8, 14, 7, 12, 9, 11, 8, 15, 6, 12, 9, 14, 5, 13 };

	private static final int[] ROT2 = { 10, 17, 25, 30 };

	private static final int[] K = { 0x00000000, 0x5A827999, 0x6ED9EBA1, 0x8F1BBCDC };

	// message word order per round; 16 to 19 are the extra words
	private static final int[][] ORDER = {
		{ 18, 0, 1, 2, 3, 19, 4, 5, 6, 7, 16, 8, 9, 10, 11, 17, 12, 13, 14, 15 },
		{ 18, 3, 6, 9, 12, 19, 15, 2, 5, 8, 16, 11, 14, 1, 4, 17, 7, 10, 13, 0 },
		{ 18, 12, 5, 14, 7, 19, 0, 9, 2, 11, 16, 4, 13, 6, 15, 17, 8, 1, 10, 3 },
		{ 18, 7, 2, 13, 8, 19, 3, 14, 9, 4, 16, 15, 10, 5, 0, 17, 11, 6, 1, 12 } };

	// the four words XORed into each extra word, per round
	private static final int[][][] EXTRA = {
		{ { 0, 1, 2, 3 }, { 4, 5, 6, 7 }, { 8, 9, 10, 11 }, { 12, 13, 14, 15 } },
		{ { 3, 6, 9, 12 }, { 15, 2, 5, 8 }, { 11, 14, 1, 4 }, { 7, 10, 13, 0 } },
		{ { 12, 5, 14, 7 }, { 0, 9, 2, 11 }, { 4, 13, 6, 15 }, { 8, 1, 10, 3 } },
		{ { 7, 2, 13, 8 }, { 3, 14, 9, 4 }, { 15, 10, 5, 0 }, { 11, 6, 1, 12 } } };

	private final int[] h = new int[5];
	private final byte[] block = new byte[64];
	private final int[] x = new int[20];
	private int blockLen;
	private long count;

	public Has160()
	{
		reset();
	}

	public void reset()
	{
		h[0] = 0x67452301;
		h[1] = 0xEFCDAB89;
		h[2] = 0x98BADCFE;
		h[3] = 0x10325476;
		h[4] = 0xC3D2E1F0;
		blockLen = 0;
		count = 0;
	}

	public void update(byte data)
	{
		block[blockLen++] = data;
		count++;
		if(blockLen == 64)
		{
			compress();
			blockLen = 0;
		}
	}

	public void update(byte[] data, int offset, int len)
	{
		for(int i = 0; i < len; i++)
			update(data[offset + i]);
	}

	public byte[] digest()
	{
		// Taken before padding, because the padding and length bytes also pass through update and
		// raise count; a 3-byte message gives 24.
		long bits = count * 8;

		update((byte)0x80);
		// If the 0x80 leaves more than 56 bytes in the block, as with a 56-byte message, the zeros
		// run to 64, compress, and continue from 0 to 56 in a fresh block.
		while(blockLen != 56)
			update((byte)0);

		// The eight length bytes bring the block to 64, so the last one triggers the final
		// compress.
		for(int i = 0; i < 8; i++)
			update((byte)(bits >>> (8 * i)));

		byte[] out = new byte[20];
		// Byte i is byte i%4 of word i/4, low byte first: out[5] is bits 8 to 15 of h[1].
		for(int i = 0; i < 20; i++)
			out[i] = (byte)(h[i / 4] >>> (8 * (i % 4)));

		reset();
		return out;
	}

	private void compress()
	{
		for(int i = 0; i < 16; i++)
			x[i] = (block[4 * i] & 0xff) | (block[4 * i + 1] & 0xff) << 8
				| (block[4 * i + 2] & 0xff) << 16 | (block[4 * i + 3] & 0xff) << 24;

		int a = h[0], b = h[1], c = h[2], d = h[3], e = h[4];

		for(int r = 0; r < 4; r++)
		{
			for(int j = 0; j < 4; j++)
			{
				int[] w = EXTRA[r][j];
				// Words 16 to 19 are rebuilt at the start of each round and reached through
				// ORDER's entries 16 to 19.
				x[16 + j] = x[w[0]] ^ x[w[1]] ^ x[w[2]] ^ x[w[3]];
			}

			for(int j = 0; j < 20; j++)
			{
				int f;
				// Round 0 uses the choice function and round 2 its own mix; rounds 1 and 3 share
				// plain XOR.
				if(r == 0)
					f = (b & c) | (~b & d);
				else if(r == 2)
					f = c ^ (b | ~d);
				else
					f = b ^ c ^ d;

				int t = Integer.rotateLeft(a, ROT[j]) + f + e + x[ORDER[r][j]] + K[r];
				e = d;
				d = c;
				c = Integer.rotateLeft(b, ROT2[r]);
				b = a;
				a = t;
			}
		}

		// Feed-forward: each word is added back, wrapping mod 2^32.
		h[0] += a;
		h[1] += b;
		h[2] += c;
		h[3] += d;
		h[4] += e;
	}
}
