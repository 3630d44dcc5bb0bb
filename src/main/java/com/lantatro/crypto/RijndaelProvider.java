/*
 * Runs Rijndael_Algorithm behind the cipher SPI. Both engineInit overloads copy the key, set the
 * mode and build round keys. engineUpdate runs raw block encryption or decryption, and
 * engineDoFinal runs the padded variant. Both copy input into shared scratch buffers before
 * calling the algorithm, so an init must come first to fill roundKeys. The mode field selects the
 * direction: 0 encrypts and any other value decrypts.
 */
package com.lantatro.crypto;

import com.lantatro.rijndael.Rijndael_Algorithm;
import com.lantatro.security.ByteArrayKey;
import com.lantatro.security.Key;

import java.security.InvalidKeyException;

public class RijndaelProvider extends CipherSpiImpl
{

	public Rijndael_Algorithm cipher = null;
	/**
	 * Key schedule returned by makeKey. It stays null until an init succeeds.
	 */
	public Object roundKeys = null;
	
	/**
	 * Scratch buffers shared by both update and final calls. They start empty and are reallocated
	 * only when a call's length exceeds inputBuffer's length, so they never shrink.
	 */
	public byte[] inputBuffer = null;
	public byte[] outputBuffer = null;
	
	public RijndaelProvider()
	{
		cipher = new Rijndael_Algorithm();
		inputBuffer = new byte[0];
		outputBuffer = new byte[0];
	}

	@Override
	public void engineClear() 
	{
	}
	
	@Override
	public byte[] engineDoFinal(byte[] data, int offset, int len) throws CipherException
	{
		// Leaves 16 bytes beyond the input for the padded result, then keeps only the size
		// reported by the five-argument overload. For example, 20 input bytes get a 36-byte
		// buffer.
		byte[] output = new byte[len + 16];
		
		int size = engineDoFinal(data, offset, len, output, 0);
		
		byte[] result = new byte[size];
		System.arraycopy(output, 0, result, 0, size);
		
		return result;
	}
	
	@Override
    public byte[] engineGetKey()
    {
		// Hands out a copy so callers cannot change the stored key. Before any init it returns an
		// empty array.
		if (key != null)
		{
			byte[] result = new byte[key.length];
			System.arraycopy(key, 0, result, 0, key.length);
			return result;
		}

		return new byte[0];
    }
    
	@Override
	public void engineInit(int mode, byte[] key) throws CipherException
	{
		if (key == null)
			throw new CipherException(4020, "init() FAIL - key is null");
		
		try 
		{
			// The mode and the key copy are stored before makeKey runs. If makeKey throws, they
			// have already changed while roundKeys keeps its earlier value.
			engineSetMode(mode);
			
			this.key = new byte[key.length];
			System.arraycopy(key, 0, this.key, 0, key.length);

			roundKeys = Rijndael_Algorithm.makeKey(key, key.length);
		} 
		catch (InvalidKeyException e) 
		{
			// InvalidKeyException from makeKey is reported as code 4020 with no message.
			throw new CipherException(4020);
		} 
	}

	@Override
	public byte[] engineUpdate(byte[] data, int offset, int len) throws CipherException
	{
		byte[] result = new byte[len];
		
		engineUpdate(data, offset, len, result, 0);
		
		return result;
	}
	
	@Override
	public int engineDoFinal(byte[] data, int offset, int len, byte[] input, int inputOffset) throws CipherException
	{
		// Checks the source range only. For example, data.length 20, offset 8 and len 16 fails
		// because 12 < 16.
		if (len <= 0 || offset < 0 || inputOffset < 0)
			throw new CipherException(4030, "doFinal() FAIL - inputLen <= 0 or inputOffset < 0 or outputOffset < 0");
		else if (data.length - offset < len)
			throw new CipherException(4030,
																"doFinal() FAIL - ( " + data.length + " - " + offset + " < " + len + " )");
		else if (inputBuffer.length < len) 
		{
			inputBuffer = new byte[len];
			// outputBuffer stays 16 bytes longer than inputBuffer to hold padded output.
			outputBuffer = new byte[len + 16];
		}
		
		System.arraycopy(data, offset, inputBuffer, 0, len);
		
		int outputLen;
		
		// mode 0 encrypts, any other mode decrypts
		if (mode != 0) 
		{
			// A negative result from padDecrypt or padEncrypt is reported as code 4040.
			outputLen = Rijndael_Algorithm.padDecrypt(inputBuffer, len, outputBuffer, roundKeys);
			
			if (outputLen < 0)
				throw new CipherException(4040, "doFinal() FAIL - padDecrypt() = " + outputLen);
		}
		else
		{
			outputLen = Rijndael_Algorithm.padEncrypt(inputBuffer, len, outputBuffer, roundKeys);
			
			if (outputLen < 0)
				throw new CipherException(4040, "doFinal() FAIL - padEncrypt() = " + outputLen);
		}

		// Despite its name, input is the destination, written from inputOffset.
		System.arraycopy(outputBuffer, 0, input, inputOffset, outputLen);
		
		return outputLen;
	}

	@Override
	public void engineInit(int mode, Key key) throws CipherException
	{
		if (key == null)
			throw new CipherException(4020, "init() FAIL - key is null");

		try {
			engineSetMode(mode);

			// Only a ByteArrayKey loads key material. Any other Key type leaves key and roundKeys
			// untouched after the mode is set.
			if (key instanceof ByteArrayKey) {
				byte[] bytes = ((ByteArrayKey) key).getKey();

				this.key = new byte[bytes.length];
				System.arraycopy(bytes, 0, this.key, 0, bytes.length);

				roundKeys = Rijndael_Algorithm.makeKey(bytes, bytes.length);
			}
		} catch (InvalidKeyException e) {
			throw new CipherException(4020);
		}
	}

	@Override
	public int engineUpdate(byte[] data, int offset, int len, byte[] input, int inputOffset) throws CipherException
	{
		if (len <= 0 || offset < 0 || inputOffset < 0)
			throw new CipherException(4030,
																"update() FAIL - inputLen <= 0 or inputOffset < 0 or or outputOffset < 0");
		else if (data.length - offset < len)
			throw new CipherException(4030,
																"update() FAIL - ( " + data.length + " - " + offset + " < " + len + " )");
		else if (inputBuffer.length < len) 
		{
			inputBuffer = new byte[len];
			outputBuffer = new byte[len + 16];
		}

		System.arraycopy(data, offset, inputBuffer, 0, len);

		int ret;
		// mode 0 encrypts, any other mode decrypts
		if (mode != 0) {
			// The length is passed in bits (len * 8), and a return of 1 means success. Output
			// length equals input length because no padding is added here.
			ret = Rijndael_Algorithm.blockDecrypt(inputBuffer, len * 8, outputBuffer, roundKeys);

			if (ret != 1)
				throw new CipherException(4040, "update() FAIL - blockDecrypt() = " + ret);
		} else
		{
			ret = Rijndael_Algorithm.blockEncrypt(inputBuffer, len * 8, outputBuffer, roundKeys);

			if (ret != 1)
				throw new CipherException(4040, "update() FAIL - blockEncrypt() = " + ret);
		}

		System.arraycopy(outputBuffer, 0, input, inputOffset, len);

		return len;
	}
}
