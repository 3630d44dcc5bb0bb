/*
 * Adapts a Has160 instance to the HashSpi calls. Each engineUpdate feeds bytes to that instance,
 * and engineDoFinal returns its digest. engineInit and engineClear do nothing.
 */
package com.lantatro.crypto;

public class HashProvider extends HashSpiImpl
{

	/**
	 * Created once in the constructor and used by every call on this provider.
	 */
	public Has160 hasher = null;
	
	public HashProvider() 
	{
		hasher = new Has160();
	}
	
	@Override
	public void engineClear() 
	{
	}

	@Override
	public byte[] engineDoFinal() 
	{
		return hasher.digest();
	}

	@Override
	public void engineInit(int mode) 
	{
	}

	@Override
	public void engineUpdate(byte data) 
	{
		hasher.update(data);
	}
	
	@Override
	public void engineUpdate(byte[] data) 
	{
		// Hashes the whole array, so a null array throws NullPointerException.
		hasher.update(data, 0, data.length);
	}
	
	@Override
	public void engineUpdate(byte[] data, int offset, int len) 
	{
		hasher.update(data, offset, len);
	}
}
