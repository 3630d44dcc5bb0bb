package com.privenex.sdk;

public interface ISaveCallBack 
{
	/**
	 * Called when a save has finished, with the saved path and whether it succeeded.
	 */
	public void OnSave( String strFilePath, boolean bResult );
}
