/*
 * Base for engines that stores mode and key; of the interface methods, only engineSetMode is
 * implemented here.
 */
package com.lantatro.crypto;

public abstract class CipherSpiImpl implements CipherSpi {
	
	protected int mode;
	
	protected byte[] key;

	@Override
	public void engineSetMode(int mode){
		this.mode=mode;
	}

}
