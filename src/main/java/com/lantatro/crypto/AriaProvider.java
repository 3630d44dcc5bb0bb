/*
 * ARIA engine behind Cipher.getInstance("ARIA"). engineInit copies the key into the inherited key
 * field and builds an ARIACipher in CBC/PKCS5Padding mode. engineUpdate and engineDoFinal then
 * check the input range, copy that slice and pass it to ARIACipher in the direction set at init.
 * Range errors are raised as code 4030 and init errors as 4020. Anything thrown while processing
 * is logged and rethrown as 4040. The output-array overloads call the array-returning versions and
 * copy their result in.
 */
package com.lantatro.crypto;

import com.lantatro.crypto.ariacrypto.ARIACipher;
import com.lantatro.security.ByteArrayKey;
import com.lantatro.security.Key;
import com.lantatro.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class AriaProvider extends CipherSpiImpl {
	public static final String ECB_PKCS5PADDING = "ECB/PKCS5Padding";
	public static final String CBC_PKCS5PADDING = "CBC/PKCS5Padding";

	public static final String CBC_NoPadding = "CBC/NoPadding";
	public static final String ECB_NoPadding = "ECB/NoPadding";

	public ByteArrayOutputStream outputBuffer = null;
	public ARIACipher ariaCipher = null;

	public AriaProvider() {
		outputBuffer = new ByteArrayOutputStream();
	}

	@Override
	public void engineClear() throws UnsupportedOperationException {

	}

	@Override
	public byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) throws CipherException {
		byte[] ret = new byte[0];
		try {
			// These 4030 exceptions are thrown inside the try, so the catch below rewraps them as
			// 4040 carrying the original text. For example, inputLen 0 reaches the caller as code
			// 4040.
			if (inputLen <= 0 || inputOffset < 0) {
				throw new CipherException(4030,
						"doFinal() FAIL - inputLen(" + inputLen + ") <= 0 or inputOffset(" + inputOffset + ")  < 0");
			}

			// Subtracting avoids overflow in the sum. For example, offset 10 with length 20 on a
			// 25-byte array gives 15 < 20 and fails.
			if (input.length - inputOffset < inputLen) {
				throw new CipherException(4030, "doFinal() FAIL - ( " + input.length
						+ " - " + inputOffset + " < " + inputLen + " )");
			}

			byte[] tmp = new byte[inputLen];
			System.arraycopy(input, inputOffset, tmp, 0, inputLen);

			// mode was set through engineSetMode at init, and any value other than ENCRYPT_MODE is
			// treated as decryption.
			if (this.mode == Cipher.ENCRYPT_MODE) {
				ret = this.ariaCipher.encrypt_final(tmp);
			} else {
				ret = this.ariaCipher.decrypt_final(tmp);
			}
		} catch (Exception e) {
			Log.getInstance().out(e.toString());
			throw new CipherException(4040, e.toString());
		} finally {
			this.outputBuffer.reset();
		}
		return ret;
	}

	@Override
	public int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
			throws CipherException {
		// Only the offset is checked here. If output has fewer than dofinal.length bytes after
		// outputOffset, the arraycopy throws ArrayIndexOutOfBoundsException rather than
		// CipherException.
		if (outputOffset < 0) {
			throw new CipherException(4030,
					"doFinal() FAIL - outputOffset < 0");
		}
		byte[] dofinal = engineDoFinal(input, inputOffset, inputLen);
		System.arraycopy(dofinal, 0, output, outputOffset, dofinal.length);
		return dofinal.length;
	}

	@Override
	public byte[] engineGetKey() {
		// Returns a copy so callers cannot alter the stored key. Before any init it returns an
		// empty array.
		if (this.key != null) {
			byte[] keyBuf = new byte[key.length];
			System.arraycopy(key, 0, keyBuf, 0, key.length);

			return keyBuf;
		} else {
			return new byte[0];
		}
	}

	@Override
	public void engineInit(int mode, byte[] key) throws CipherException {
		if (key == null) {
			throw new CipherException(4020, "init() FAIL - key is null");
		}
		try {
			engineSetMode(mode);

			this.key = new byte[key.length];
			System.arraycopy(key, 0, this.key, 0, key.length);

			this.ariaCipher = new ARIACipher(CBC_PKCS5PADDING);

			// The first 16 bytes become the ARIA key, and the whole array goes to setIV. A key
			// shorter than 16 bytes is zero-padded by copyOfRange rather than rejected.
			this.ariaCipher.setKey(Arrays.copyOfRange(key, 0, 16));
			this.ariaCipher.setIV(key);

		} catch (Exception e) {
			throw new CipherException(4020, e.toString());
		}
	}

	@Override
	public void engineInit(int mode, Key key) throws CipherException {
		if (key == null) {
			throw new CipherException(4020, "init() FAIL - key is null");
		}
		try {
			engineSetMode(mode);

			// Only ByteArrayKey is handled. Any other Key type returns without error and leaves
			// key and ariaCipher as they were before this call.
			if (key instanceof ByteArrayKey) {
				byte[] bin = ((ByteArrayKey) key).getKey();

				this.key = new byte[bin.length];
				System.arraycopy(bin, 0, this.key, 0, bin.length);

				this.ariaCipher = new ARIACipher(CBC_PKCS5PADDING);
				this.ariaCipher.setKey(Arrays.copyOfRange(bin, 0, 16));
				this.ariaCipher.setIV(bin);
			}

		} catch (Exception e) {
			throw new CipherException(4020, e.toString());
		}
	}

	@Override
	public byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) throws CipherException {
		try {
			if (inputLen <= 0 || inputOffset < 0) {
				throw new CipherException(4030,
						"update() FAIL - inputLen(" + inputLen + ") <= 0 or inputOffset(" + inputOffset + ")  < 0");
			}

			if (input.length - inputOffset < inputLen) {
				throw new CipherException(4030, "update() FAIL - ( " + input.length
						+ " - " + inputOffset + " < " + inputLen + " )");
			}

			byte[] in = new byte[inputLen];
			System.arraycopy(input, inputOffset, in, 0, inputLen);

			if (this.mode == Cipher.ENCRYPT_MODE) {
				return this.ariaCipher.encrypt(in);
			} else {
				return this.ariaCipher.decrypt(in);
			}
		} catch (Exception e) {
			Log.getInstance().out(e.toString());
			throw new CipherException(4040, e.toString());
		} finally {
			this.outputBuffer.reset();
		}
	}

	@Override
	public int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
			throws CipherException {
		if (outputOffset < 0) {
			throw new CipherException(4030,
					"update() FAIL - outputOffset < 0");
		}
		byte[] dofinal = engineUpdate(input, inputOffset, inputLen);
		System.arraycopy(dofinal, 0, output, outputOffset, dofinal.length);
		return dofinal.length;
	}

}
