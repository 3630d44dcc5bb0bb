/*
 * Checked exception carrying an integer error code, which the message also shows as "Exception :
 * <code>.".
 */
package com.lantatro.crypto.ariacrypto;

public class ARIAException extends Exception
{
	private static final long serialVersionUID = 100L;
    public int errorCode;  /*----- 에러코드 -----*/
	  
    public ARIAException(int errorCode) {
        super("Exception : " + errorCode + ".");
        this.errorCode = errorCode;
    }
	  
    public int getExceptionNo() {
        return errorCode;
    }
}
