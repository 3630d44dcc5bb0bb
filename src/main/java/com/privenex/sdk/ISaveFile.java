/*
 * Host check of whether a file already exists at a given path.
 */
package com.privenex.sdk;

public interface ISaveFile 
{
	public boolean isFileExist( String strFilePath );
}
