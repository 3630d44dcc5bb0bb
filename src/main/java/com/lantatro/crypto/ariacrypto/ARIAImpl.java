/*
 * Parses a "mode/padding" string such as "CBC/PKCS5Padding" into blockMode and padMode, then sends
 * each encrypt or decrypt call to the subclass's ECB or CBC routine. encrypt_final always pads
 * under PKCS5, while encrypt skips padding for long block-aligned input. decrypt_final strips
 * padding and decrypt never does. Subclasses supply setKey, setIV and the four block routines.
 */
package com.lantatro.crypto.ariacrypto;

abstract public class ARIAImpl
{
	protected static final int BLOCK_SIZE = 16;
	
	/**
	 * Under PKCS5, encrypt passes input unpadded only when it is at least this long and a multiple
	 * of BLOCK_SIZE.
	 */
	protected static final int BLOCK_ITERATION_COUNT = 1024;
	
	protected static final int ECB_MODE = 0;
	protected static final int CBC_MODE = 1;
	
	protected static final int NO_PADDING = 0;
	protected static final int PKCS5_PADDING = 1;
	
	public static final String ECB_PKCS5PADDING = "ECB/PKCS5Padding";
	public static final String ECB_NOPADDING = "ECB/NoPadding";

	public static final String CBC_PKCS5PADDING = "CBC/PKCS5Padding";
	public static final String CBC_NOPADDING = "CBC/NoPadding";
	
	protected int blockMode;
	protected int padMode;
	
	protected byte[] pastByte;
	
	public ARIAImpl(String cypher) throws ARIAException
	{
		String[] cypherSet;
		
		try
		{
			// Matching is case-insensitive. A string with no "/" fails at index 1 and gives code
			// 4030, and an unknown mode or padding name gives 4040.
			cypherSet = cypher.split("/");
			
			String mode = cypherSet[0];
			String pad = cypherSet[1];
			
			if(mode.equalsIgnoreCase("CBC"))
			{
				this.blockMode = CBC_MODE;
			}
			else if(mode.equalsIgnoreCase("ECB"))
			{
				this.blockMode = ECB_MODE;
			}
			else
				throw new ARIAException(4040);
			
			if(pad.equalsIgnoreCase("NOPADDING"))
			{
				this.padMode = NO_PADDING;
			}
			else if(pad.equalsIgnoreCase("PKCS5PADDING"))
			{
				this.padMode = PKCS5_PADDING;
			}
			else
				throw new ARIAException(4040);
		}
		catch (ArrayIndexOutOfBoundsException n)
		{
			throw new ARIAException(4030);
		}
	}
	
	
	abstract public void setKey(byte []key);
	abstract public void setIV(byte []IV);
	
	/**
	 * This method encrypts the specified data provided in the parameter.<br>
	 * 
	 * @param data
	 * @return encrypted data
	 * @throws ARIAException 
	 */
	abstract public byte []cbcEncrypt(byte []data) throws ARIAException;
	/**
	 * This method encrypts the specified data provided in the parameter.<br>
	 * 
	 * @param data
	 * @return encrypted data
	 * @throws ARIAException 
	 */
	abstract public byte []ecbEncrypt(byte []data) throws ARIAException;	
	
	/**
	 * This method decrypts the specified data provided in the parameter.<br>
	 * 
	 * @param data
	 * @return decrypted data
	 * @throws ARIAException 
	 */
	abstract public byte []cbcDecrypt(byte []data) throws ARIAException;	
	/**
	 * This method decrypts the specified data provided in the parameter.<br>
	 * 
	 * @param data
	 * @return decrypted data
	 * @throws ARIAException 
	 */
	abstract public byte []ecbDecrypt(byte []data) throws ARIAException;	
	
	public byte []encrypt(byte  []data) throws ARIAException
	{
		byte []in;
		
		if(this.padMode == ARIAImpl.PKCS5_PADDING)
		{
			// For example, 100 bytes are padded to 112, 1024 bytes pass unpadded, and 1030 bytes
			// are padded to 1040.
			if(data.length < BLOCK_ITERATION_COUNT || (data.length%BLOCK_SIZE!=0))
				in = this.pad(data, BLOCK_SIZE);
			else
				in = data;
		}
		else
			in = data;
		
		// Any blockMode other than CBC_MODE falls back to ECB.
		if(this.blockMode == ARIAImpl.CBC_MODE)
			return cbcEncrypt(in);
		else if(this.blockMode == ARIAImpl.ECB_MODE)
			return ecbEncrypt(in);
		else
			return ecbEncrypt(in);
				
	}
	
	public byte []decrypt(byte []data) throws ARIAException
	{
		// Returns the result with padding bytes still present; use decrypt_final to remove them.
		if(this.blockMode == ARIAImpl.CBC_MODE)
			return cbcDecrypt(data);
		else if(this.blockMode == ARIAImpl.ECB_MODE)
			return ecbDecrypt(data);
		else
			return ecbDecrypt(data);
	}
	
	public byte []encrypt_final(byte []data) throws ARIAException
	{
		byte []in = this.padMode == ARIAImpl.PKCS5_PADDING ? 
				this.pad(data, BLOCK_SIZE) : data;
		
		if(this.blockMode == ARIAImpl.CBC_MODE)
			return cbcEncrypt(in);
		else if(this.blockMode == ARIAImpl.ECB_MODE)
			return ecbEncrypt(in);
		else
			return ecbEncrypt(in);
	}
	
	public byte []decrypt_final(byte []data) throws ARIAException
	{
		byte []in;
		
		if(this.blockMode == ARIAImpl.CBC_MODE)
			in = cbcDecrypt(data);
		else if(this.blockMode == ARIAImpl.ECB_MODE)
			in = ecbDecrypt(data);
		else
			in = ecbDecrypt(data);
		
		return this.padMode == ARIAImpl.PKCS5_PADDING ? 
				this.unpad(in, BLOCK_SIZE) : in;
	}
	
	public byte []pad(byte source[], int len)
	{
		if(source == null)
			return null;
		
		int srcLen = source.length;
		// align is always 1 to len, so aligned input gains a full block. For example, 32 bytes
		// grow to 48, and 20 bytes gain twelve bytes of value 12.
		int	align = len - (srcLen%len);
		byte padValue = (byte )(align & 0xff);
		byte result[] = new byte[srcLen+align];
		
		System.arraycopy(source, 0, result, 0, source.length);
		
		for(int i=srcLen; i<(srcLen+align); i++)
		{
			result[i] = padValue;
		}
		
		return result;
	}
	
	public byte []unpad(byte source[], int len)
	{
		if(source == null)
			return null;
		
		int srcLen = source.length;
		
		// The last byte is read as an unsigned pad count. A value outside 1..len returns source
		// unchanged instead of failing, and an empty array throws ArrayIndexOutOfBoundsException.
		int padLen = source[srcLen-1] & 0xFF;
		if(padLen < 1 || padLen > len)
			return source;
		
		int unPadLen = srcLen - padLen;
		
		// check valid pad bytes.
		for(int i=unPadLen; i<srcLen; i++)
		{
			// Comparing the signed byte with padLen works because padLen is at most len. Any
			// mismatch keeps the data whole.
			if(source[i] != padLen)
				return source;
		}
		
		byte result[] = new byte[unPadLen];
		System.arraycopy(source, 0, result, 0, unPadLen);
		
		return result;
	}
}
