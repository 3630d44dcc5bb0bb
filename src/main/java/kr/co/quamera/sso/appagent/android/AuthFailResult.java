/*
 * A failed authentication result that, after the base parse, reports a missing user ID or a wrong
 * password as InvalidUserCredential instead of FailedToLogon.
 */
package kr.co.quamera.sso.appagent.android;

public class AuthFailResult extends AuthResult{


	public AuthFailResult()
	{
		this.IsAuthenticated = false;
	}

	public AuthFailResult(AppErrorCode appError)
	{
		this.appError = appError;
	}
	
	@Override
	public void initialize(String resultXML) throws Exception
	{
		super.initialize(resultXML);
		
		if (this.serverError.equals(ServerErrorCode.NotExistUserID) ||
				this.serverError.equals(ServerErrorCode.NotSamePwd))
		{
			this.appError = AppErrorCode.InvalidUserCredential;
		}
	}
}
