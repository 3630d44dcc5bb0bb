/*
 * Checked exception for cipher failures that carries a numeric code, stored in exceptionNo and
 * placed at the start of the message.
 */
package com.lantatro.crypto;

public class CipherException extends Exception {

	public int exceptionNo ; 
	
	public CipherException(int exceptionNo ) {
		super("exceptionNo : " + exceptionNo );
		this.exceptionNo  = exceptionNo  ; 
	}

	public int getExceptionNo (){
		return exceptionNo ; 
	}
	
	/**
	 * Same as the code-only form, with the given text added after the code.
	 */
	public CipherException(int exceptionNo , String exceptionMsg)  {
		super("exceptionNo : " + exceptionNo + " :  exceptionMsg : " + exceptionMsg) ; 
		this.exceptionNo  = exceptionNo; 
	}
}
