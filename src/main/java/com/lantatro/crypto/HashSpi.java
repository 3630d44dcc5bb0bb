/*
 * Operations a hash engine offers: initialise, feed bytes, produce the final digest, and clear.
 */
package com.lantatro.crypto;

public interface HashSpi 
{
	public byte[] engineDoFinal();
    
    public void engineInit(int mode);
    
    public void engineClear();
    
    public void engineUpdate(byte data);
	
    public void engineUpdate(byte[] data);
	
	public void engineUpdate(byte[] data, int offset, int len);
}
