/*
 * Checked exception for hash failures. The numeric code is stored in exceptionNo and starts the
 * message, followed by optional text.
 */
package com.lantatro.crypto;

public class HashException extends Exception {

	public int exceptionNo ; 
	
	public HashException(int exceptionNo ){
		super("exceptionNo : " + exceptionNo ) ; 
		this.exceptionNo  = exceptionNo  ;
	}

	public int getExceptionNo (){
		return exceptionNo ; 
	}
	
	public HashException(int exceptionNo , String exceptionMsg)  {
		super("exceptionNo : " + exceptionNo + " :  exceptionMsg : " + exceptionMsg ) ; 
		this.exceptionNo  = exceptionNo  ; 
	}
}
