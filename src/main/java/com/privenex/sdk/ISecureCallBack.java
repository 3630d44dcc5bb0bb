/*
 * Callback invoked with the kind of secure event, save or open-in.
 */
package com.privenex.sdk;

public interface ISecureCallBack 
{
	public enum CALLBACK_TYPE
	{
		SAVE,
		OPEN_IN,
	}
	
	public void callISecure( CALLBACK_TYPE eType );
}
