/*
 * Checked exception carrying a numeric error code, which is also embedded in the message text
 * along with an optional extra message.
 */
package com.lantatro.security;

public class KeyException
  extends Exception
{
  public int errorNo;

  public int getExceptionNo()
  {
    return this.errorNo;
  }

  public KeyException(int errorNo)
  {
    super("exceptionNo : " + errorNo);
    this.errorNo = errorNo;
  }

  public KeyException(int errorNo, String message)
  {
    super("exceptionNo : " + errorNo + " :  exceptionMsg : " + message);

    this.errorNo = errorNo;
  }
}
