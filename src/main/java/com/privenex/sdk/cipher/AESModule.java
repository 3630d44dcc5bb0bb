/*
 * Encrypts or decrypts byte chunks with AES in CBC mode with PKCS5 padding through a JCA Cipher,
 * for the streaming routines in CipherModule. init builds a new Cipher for the chosen direction,
 * update feeds each chunk and finishes the last one with doFinal, and doFinal drops the Cipher, so
 * init must run again before more chunks.
 */
package com.privenex.sdk.cipher;

import android.app.Activity;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESModule extends CipherModule
{
	public Cipher cipher = null;
	public SecretKeySpec secretKey;
	
	public AESModule(byte[] key, Activity activityContext) throws InvalidKeyException 
	{
		super(key, activityContext);
		secretKey = new SecretKeySpec(mKey, "AES");
	}

	@Override
	public void init(CIPHER_MODE mode) 
	{
		super.init(mode);
		
		try 
		{
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(mode==CIPHER_MODE.ENC?Cipher.ENCRYPT_MODE:Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(mKey));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public byte[] update(byte[] input, boolean isLast) 
	{
		try 
		{
			byte[] result;
			
			// Cipher.update can return null or fewer bytes than given, since CBC holds back
			// partial blocks until doFinal.
			if (isLast)
				result = cipher.doFinal(input);
			else
				result = cipher.update(input);

			return result;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// Failures surface as an unchecked InvalidParameterException that keeps the original
			// exception as its cause.
			InvalidParameterException failure = new InvalidParameterException(e.getMessage());
			failure.initCause(e);
			throw failure;
		}
	}

	@Override
	public void doFinal() 
	{
		cipher = null;
	}
	
	@Override	
	public void IsExportPdf(boolean IsExport)
	{	
		
	}		

}
