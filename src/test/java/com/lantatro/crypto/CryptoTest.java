/*
 * Checks the package's block ciphers and hash against known-answer vectors and round trips, then
 * the chunked stream that writes the server-settings file. Two hex helpers turn the vectors into
 * bytes and the results back into text. Failures surface as CipherException codes: 4040 for a
 * partial block and 4001 when a stored stream cannot be read back. The SSO agent's string API is
 * covered separately, and its results are hex text.
 */
package com.lantatro.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lantatro.DSforMobileSDK.modules.DSMNetworkManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import kr.co.quamera.sso.appagent.android.EncType;
import kr.co.quamera.sso.appagent.android.SSOCrypt;

import org.junit.Test;

/**
 * The ciphers behind com.lantatro.crypto.Cipher/Hash and the SSO agent's SEED128, on known
 * answers, and the svrset file format (CipherOutputStream / CipherUtil) on its error paths.
 */
public class CryptoTest {

	/**
	 * Parses two hex digits per byte; an odd-length string loses its last digit.
	 */
	static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	/**
	 * %02x on a byte prints its unsigned value, so -1 comes out as ff, always two digits.
	 */
	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		return sb.toString();
	}

	@Test
	public void aesIsFips197BlockwiseAndPadsFinalChunk() throws Exception {
		byte[] key = hex("000102030405060708090a0b0c0d0e0f");
		Cipher enc = Cipher.getInstance("AES");
		enc.init(Cipher.ENCRYPT_MODE, key);
		// update encrypts whole blocks without padding, so one 16-byte block in gives one block
		// out.
		assertEquals("69c4e0d86a7b0430d8cdb78070b4c55a", hex(enc.update(hex("00112233445566778899aabbccddeeff"))));

		// doFinal pads the 6-byte input up to one full 16-byte block.
		byte[] ct = enc.doFinal("secret".getBytes());
		assertEquals(16, ct.length);
		Cipher dec = Cipher.getInstance("AES");
		dec.init(Cipher.DECRYPT_MODE, key);
		assertEquals("secret", new String(dec.doFinal(ct)));

		try {
			// update accepts only whole blocks; 10 bytes is less than one, and the failure carries
			// code 4040.
			dec.update(new byte[10]);
			fail("a part block is no block");
		} catch (CipherException e) {
			assertEquals(4040, e.getExceptionNo());
		}
	}

	@Test
	public void svrsetFileNeedsItsKeyAndAllItsBytes() throws Exception {
		byte[] svrset = new byte[2500];
		for (int i = 0; i < svrset.length; i++)
			svrset[i] = (byte) (i * 7);

		// written the way DSMNetworkManager.saveSvrsetToFile writes it
		Cipher enc = Cipher.getInstance("AES");
		enc.init(0, DSMNetworkManager.cipherKey);
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		// The stream encrypts in chunks of 1024 bytes, and flush writes whatever is left.
		CipherOutputStream cos = new CipherOutputStream(file, enc, 1024);
		cos.write(svrset);
		cos.flush();
		byte[] stored = file.toByteArray();
		// 2500 bytes split as 1024 + 1024 + 452; the two full chunks stay 1024 bytes and the
		// 452-byte tail is padded to 29 blocks of 16, which is 464 bytes, so 2512 bytes are
		// stored.
		assertEquals(2 * 1024 + 464, stored.length);

		assertArrayEquals(svrset, decrypt(stored, DSMNetworkManager.cipherKey));

		// Flipping one key bit, or cutting 5 bytes so the tail is no longer whole blocks, both
		// make the read fail with 4001 instead of returning wrong bytes.
		byte[] otherKey = DSMNetworkManager.cipherKey.clone();
		otherKey[0] ^= 1;
		assertRejected(stored, otherKey);
		assertRejected(Arrays.copyOf(stored, stored.length - 5), DSMNetworkManager.cipherKey);
	}

	@Test
	public void streamsRefuseACipherWithoutKey() throws Exception {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		try {
			// A cipher that was never given a key is refused before anything reaches the
			// underlying stream, which stays empty.
			new CipherOutputStream(file, Cipher.getInstance("AES"), 1024).write("secret".getBytes());
			fail("written under the built-in zero key");
		} catch (IllegalArgumentException e) {
			assertEquals(0, file.size());
		}
		try {
			// The buffering variant refuses an unkeyed cipher the same way.
			new CipherByteArrayBuffer(file, Cipher.getInstance("AES"), 1024).write("secret".getBytes());
			fail("buffered under the built-in zero key");
		} catch (IllegalArgumentException expected) {
		}

		Cipher enc = Cipher.getInstance("AES");
		enc.init(0, new byte[16]);
		byte[] stored = enc.doFinal("secret".getBytes());
		try {
			// Reading with an unkeyed cipher fails with the same 4001 as a wrong key.
			CipherUtil.decryptStreamToStream(Cipher.getInstance("AES"), new ByteArrayInputStream(stored), 0, stored.length);
			fail("read under the built-in zero key");
		} catch (CipherException e) {
			assertEquals(4001, e.getExceptionNo());
		}
	}

	/**
	 * Decrypts the whole stored stream, from offset 0 through its full length, with a fresh cipher
	 * keyed for reading.
	 */
	private static byte[] decrypt(byte[] stored, byte[] key) throws CipherException {
		Cipher dec = Cipher.getInstance("AES");
		dec.init(1, key);
		return CipherUtil.decryptStreamToStream(dec, new ByteArrayInputStream(stored), 0, stored.length);
	}

	/**
	 * Passes only when the read fails with code 4001; a success or any other code fails the test.
	 */
	private static void assertRejected(byte[] stored, byte[] key) {
		try {
			decrypt(stored, key);
			fail();
		} catch (CipherException e) {
			assertEquals(4001, e.getExceptionNo());
		}
	}

	@Test
	public void ariaIsRfc5794InCbcWithKeyAsIv() throws Exception {
		byte[] key = hex("000102030405060708090a0b0c0d0e0f");
		byte[] plain = new byte[32];
		// first block XOR IV (= key) gives the RFC 5794 plaintext
		byte[] rfcPlain = hex("00112233445566778899aabbccddeeff");
		// In CBC the IV is XORed into the first block before encryption; with the key as IV,
		// XORing the key in here cancels it, so the first cipher block equals the single-block
		// vector.
		for (int i = 0; i < 16; i++)
			plain[i] = (byte) (rfcPlain[i] ^ key[i]);
		// A second block of filler makes the encryption chain through more than one block.
		Arrays.fill(plain, 16, 32, (byte) 'x');

		Cipher enc = Cipher.getInstance("ARIA");
		enc.init(Cipher.ENCRYPT_MODE, key);
		byte[] ct = enc.update(plain);
		// 32 bytes in come back as 48 from update; only the first 16 are held to the vector, and
		// the decrypt check compares just the first 32 bytes.
		assertEquals(48, ct.length);
		assertEquals("d718fbd6ab644c739da95f3be6451778", hex(Arrays.copyOf(ct, 16)));

		Cipher dec = Cipher.getInstance("ARIA");
		dec.init(Cipher.DECRYPT_MODE, key);
		assertArrayEquals(plain, Arrays.copyOf(dec.update(ct), 32));
	}

	@Test
	public void ariaPadsAndEncryptsTheFinalChunk() throws Exception {
		byte[] key = hex("000102030405060708090a0b0c0d0e0f");
		Cipher enc = Cipher.getInstance("ARIA");
		enc.init(Cipher.ENCRYPT_MODE, key);
		byte[] ct = enc.doFinal("secret".getBytes());
		assertEquals(16, ct.length);

		Cipher dec = Cipher.getInstance("ARIA");
		dec.init(Cipher.DECRYPT_MODE, key);
		assertEquals("secret", new String(dec.doFinal(ct)));
	}

	@Test
	public void ariaPadsAFinalChunkOf1024Bytes() throws Exception {
		byte[] key = hex("000102030405060708090a0b0c0d0e0f");
		byte[] plain = new byte[1024];
		// A full 1024-byte final chunk whose last byte is 0x01; the round trip must return every
		// byte, the last one included.
		plain[1023] = 0x01;
		Cipher enc = Cipher.getInstance("ARIA");
		enc.init(Cipher.ENCRYPT_MODE, key);
		byte[] ct = enc.doFinal(plain);

		Cipher dec = Cipher.getInstance("ARIA");
		dec.init(Cipher.DECRYPT_MODE, key);
		assertArrayEquals(plain, dec.doFinal(ct));
	}

	@Test
	public void hashIsHas160() throws Exception {
		// The name passed to getInstance is empty, and the test checks that it yields this digest.
		Hash hash = Hash.getInstance("");
		hash.update("abc".getBytes(StandardCharsets.US_ASCII));
		assertEquals("975e810488cf2a3d49838478124afce4b1c78804", hex(hash.doFinal()));

		byte[] million = new byte[1000000];
		Arrays.fill(million, (byte) 'a');
		// Reusing the same instance after doFinal also checks that doFinal starts the digest over.
		hash.update(million);
		assertEquals("d6ad6f0608b878da9b87999c2525cc84f4c9f18d", hex(hash.doFinal()));
	}

	@Test
	public void ssoSeed128IsRfc4269InCbcAndRoundTrips() throws Exception {
		String zeroKey = "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0";
		// Bytes 0x00 to 0x0f are single-byte UTF-8 characters, so the string carries exactly these
		// 16 bytes into Encrypt.
		String plain = new String(hex("000102030405060708090a0b0c0d0e0f"), StandardCharsets.UTF_8);
		String ct = SSOCrypt.getInstance().Encrypt(EncType.SEED128, zeroKey, plain);
		// The result is hex: 64 characters are 32 bytes, two blocks for a 16-byte input, and only
		// the first block is held to the vector.
		assertEquals(64, ct.length());
		assertEquals("5ebac6e0054e166819aff1cc6d346cdb", ct.substring(0, 32));

		String key = "ssoKey";
		String text = "사용자 id=kim";
		// A short key and a Korean text, multi-byte in UTF-8, must survive the round trip.
		String enc = SSOCrypt.getInstance().Encrypt(EncType.SEED128, key, text);
		assertEquals(text, SSOCrypt.getInstance().Decrypt(EncType.SEED128, key, enc));
	}

	@Test
	public void ssoAesKeepsAFullBlockEndingInANewline() throws Exception {
		// 16 ASCII characters fill exactly one block, and the trailing newline must come back from
		// the decrypt.
		String text = "id=kim;role=usr\n";
		String enc = SSOCrypt.getInstance().Encrypt(EncType.AES128, "ssoKey", text);
		assertEquals(text, SSOCrypt.getInstance().Decrypt(EncType.AES128, "ssoKey", enc));
	}

	@Test
	public void ssoDesAndTdesTakeAShortKoreanKey() throws Exception {
		String text = "사용자 id=kim";
		for (EncType type : new EncType[] { EncType.DES, EncType.TDES }) {
			// The same short Korean key is used for both DES and triple DES, and each must
			// round-trip.
			String enc = SSOCrypt.getInstance().Encrypt(type, "비밀번호", text);
			assertEquals(text, SSOCrypt.getInstance().Decrypt(type, "비밀번호", enc));
		}
	}
}
