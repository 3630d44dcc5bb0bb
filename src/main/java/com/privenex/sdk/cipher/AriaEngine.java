package com.privenex.sdk.cipher;

import com.lantatro.crypto.ariacrypto.ARIACipher;
import com.lantatro.crypto.ariacrypto.ARIAException;

import java.security.InvalidKeyException;
import java.util.Arrays;

/**
 * ARIA block cipher on one 16-byte block at a time. The block work is done by ARIACipher in ECB
 * mode without padding.
 */
public class AriaEngine
{
    private static final int BLOCK_SIZE = 16;

    private final int keySize;
    private byte[] masterKey;
    private ARIACipher cipher;

    /**
     * @param keySize key length in bits: 128, 192 or 256
     */
    public AriaEngine(int keySize) throws InvalidKeyException
    {
        if(keySize != 128 && keySize != 192 && keySize != 256)
            throw new InvalidKeyException("keySize=" + keySize);
        this.keySize = keySize;
    }

    public void setKey(byte[] key) throws InvalidKeyException
    {
        if(key == null || key.length * 8 != keySize)
            throw new InvalidKeyException("key length does not match " + keySize + " bits");
        masterKey = key.clone();
        cipher = null;
    }

    /**
     * Expands the key set by setKey into the round keys of both directions.
     */
    public void prepareKeys() throws InvalidKeyException
    {
        if(masterKey == null)
            throw new InvalidKeyException("no key");
        try
        {
            cipher = new ARIACipher(ARIACipher.ECB_NOPADDING);
        }
        catch(ARIAException e)
        {
            throw new InvalidKeyException(e);
        }
        cipher.setKey(masterKey);
    }

    /**
     * Encrypts the block at in[offset .. offset+16) and returns the 16 encrypted bytes.
     */
    public byte[] encrypt(byte[] in, int offset) throws InvalidKeyException
    {
        return process(in, offset, true);
    }

    /**
     * Decrypts the block at in[offset .. offset+16) and returns the 16 plain bytes.
     */
    public byte[] decrypt(byte[] in, int offset) throws InvalidKeyException
    {
        return process(in, offset, false);
    }

    private byte[] process(byte[] in, int offset, boolean encrypt) throws InvalidKeyException
    {
        if(cipher == null)
            throw new InvalidKeyException("keys not prepared");
        byte[] block = Arrays.copyOfRange(in, offset, offset + BLOCK_SIZE);
        try
        {
            return encrypt ? cipher.ecbEncrypt(block) : cipher.ecbDecrypt(block);
        }
        catch(ARIAException e)
        {
            throw new InvalidKeyException(e);
        }
    }
}
