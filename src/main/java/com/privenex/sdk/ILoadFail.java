package com.privenex.sdk;

public interface ILoadFail 
{
	public enum LOADFAIL_TYPE
	{
		NONE,			// None
		OPEN_FAIL,		// Doc Open Fail
		UNSUPPORTED_FILE,	// 지원되지 않는 형식 파일
		PASSWORD_DIFF,	// 암호화된 파일 암호 틀림(추가)
		ALREADY_OPEN,	// 이미 파일이 열려있는 형태
		ETC,			// Another Fail
	}
	
	
	/**
	 * Called with the reason a document failed to load.
	 */
	public void onLoadFail( LOADFAIL_TYPE eType ); 
}
