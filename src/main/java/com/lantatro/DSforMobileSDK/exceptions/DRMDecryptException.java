/*
 * Checked exception that carries only a message about a failed decrypt.
 */
package com.lantatro.DSforMobileSDK.exceptions;

public class DRMDecryptException extends Exception {
	
	public DRMDecryptException(String excepMessage)
	{
		super(excepMessage);
	}
}
