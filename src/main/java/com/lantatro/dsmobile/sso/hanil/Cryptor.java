/*
 * Encrypts text with Triple DES in CBC mode and returns it as Base64. The 8-byte IV and the
 * 24-byte key both come from the one static seed string, and getIvSpec and getSecretKey derive
 * them again from seedText on each call. encrypt builds a new Cipher for every call, so the class
 * keeps no cipher state between calls.
 */
package com.lantatro.dsmobile.sso.hanil;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Cryptor {

    public static String seedText = "<ENCRYPTION_SEED>";

    /**
     * Each IV byte is a seed byte, cycling through the seed, XORed with its index. For a 3-byte
     * seed, ivBytes[5] = bytes[2] ^ 5. The seed must be non-empty, because i % 0 throws
     * ArithmeticException.
     */
    public static byte[] deriveIvBytes(String seed) throws UnsupportedEncodingException {
        byte[] ivBytes = new byte[8];
        byte[] bytes = seed.getBytes("utf-8");
        int length = bytes.length;
        for (int i = 0; i < 8; i++) {
            ivBytes[i] = (byte) (bytes[i % length] ^ i);
        }
        return ivBytes;
    }

    /**
     * Builds three 8-byte blocks from the IV. Byte j of block i is iv[j] XOR ((i + 1) * 8 + j);
     * for example keyBytes[10] = iv[2] ^ 18. The result is the 24 bytes that DESedeKeySpec needs.
     */
    public static byte[] deriveKeyBytes(String seed) throws UnsupportedEncodingException {
        byte[] iVBytes = deriveIvBytes(seed);
        if (iVBytes != null) {
            byte[] keyBytes = new byte[24];
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < iVBytes.length; j++) {
                    keyBytes[(iVBytes.length * i) + j] = (byte) (iVBytes[j] ^ (((i + 1) * iVBytes.length) + j));
                }
            }
            return keyBytes;
        }
        return null;
    }

    public static IvParameterSpec getIvSpec() throws UnsupportedEncodingException {
        return new IvParameterSpec(deriveIvBytes(seedText));
    }

    public static Key getSecretKey() throws Exception {
        return SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(deriveKeyBytes(seedText)));
    }

    public static String encrypt(String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(), getIvSpec());
        // Flag 2 is Base64.NO_WRAP, so the encoded output has no line breaks.
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes("utf-8")), 2);
    }
}
