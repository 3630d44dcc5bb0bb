/*
 * Checked exception carrying a numeric code, kept in exceptionNo and echoed in the message.
 */
package com.lantatro.rijndael;

public class AlgorithmException extends Exception
{
	public AlgorithmException(int exno)
	{
		super("Exception : " + exno + ".");

		exceptionNo = exno;
	}

	public int getExceptionNo()
	{
		return exceptionNo;
	}

	public int exceptionNo;
}
