/*
 * Encrypts and decrypts strings with SEED in CBC mode with padding through Bouncy Castle, turning
 * UTF-8 text into hex cipher text and back. Both public methods go through crypt, which gets its
 * key bytes from SSOCrypt.makeAesIv and uses the same bytes as both key and IV.
 */
package kr.co.quamera.sso.appagent.android;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.util.Arrays;

/**
 * SEED128 for SSOCrypt: CBC with PKCS5 padding, UTF-8 text, hex cipher text. Key and IV are
 * made from the key string the same way as for AES128 (16 bytes, padded with spaces).
 */
public class CryptoSeed {

	/**
	 * Each 16-byte SEED block gives 32 hex characters, and padding always adds at least one byte,
	 * so "abcde" (5 bytes) gives 32 characters and a 16-byte input gives 64.
	 */
	public static String seedEnc(String key, String str) throws CryptException {
		try {
			byte[] bytes = str.getBytes(SSOCrypt.CHAR_SET);
			byte[] cipherByte = crypt(true, key, bytes);
			String strHex = SSOCrypt.getInstance().bytesToHex(cipherByte);

			// Clears the plain text bytes once the hex string is built.
			Arrays.fill(bytes, (byte) 0);
			return strHex;
		} catch (Exception e) {
			// Any failure (encoding, cipher or hex) reaches the caller only as a CryptException
			// carrying the message text.
			throw new CryptException(e.toString());
		}
	}

	public static String seedDec(String key, String str) throws CryptException {
		try {
			// Hex that does not decode to whole padded blocks makes doFinal throw, and that is
			// reported as a CryptException.
			byte[] bytes1 = SSOCrypt.getInstance().hexStringToBytes(str);
			byte[] bytes = crypt(false, key, bytes1);
			String resultString = new String(bytes, SSOCrypt.CHAR_SET);

			Arrays.fill(bytes, (byte) 0);
			return resultString;
		} catch (Exception e) {
			throw new CryptException(e.toString());
		}
	}

	/**
	 * encrypt chooses the direction.
	 */
	static byte[] crypt(boolean encrypt, String key, byte[] in) throws Exception {
		byte[] keyBytes = SSOCrypt.getInstance().makeAesIv(key);
		BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
		cipher.init(encrypt, new ParametersWithIV(new KeyParameter(keyBytes), keyBytes));

		// getOutputSize is an upper bound, so copyOf trims out to the bytes actually written; when
		// decrypting this drops the room the padding took.
		byte[] out = new byte[cipher.getOutputSize(in.length)];
		int len = cipher.processBytes(in, 0, in.length, out, 0);
		len += cipher.doFinal(out, len);
		Arrays.fill(keyBytes, (byte) 0);

		return Arrays.copyOf(out, len);
	}
}
