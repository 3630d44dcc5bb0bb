package com.lantatro.security;

public class KeyException
  extends Exception
{
  public int errorNo;

  public int getExceptionNo()
  {
    return this.errorNo;
  }

  public KeyException(int paramInt)
  {
    super("exceptionNo : " + paramInt);
    this.errorNo = paramInt;
  }

  public KeyException(int paramInt, String paramString)
  {
    super("exceptionNo : " + paramInt + " :  exceptionMsg : " + paramString);

    this.errorNo = paramInt;
  }
}
