/*
 * Host callback asked to delete the file stored at a given path.
 */
package com.privenex.sdk;

public interface IUserStoreData 
{
	public void deleteFile( String strPath );
}
