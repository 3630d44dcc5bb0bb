package com.privenex.sdk;

/**
 * 
 * 사용자가 상황에 따라 response에 따른 내부 동작 수행.
 *
 */
public interface IUserResponse 
{
	public enum RESPONSE_TYPE
	{
		ALWAYS_SHOW_SAVEAS_POPUP,	// 항상 save as 화면으로 나가는 동작으로 변경
		ONLY_SAVE_IN_CLOSE			// 종료 시, Save Dialog를 표시하지 않고, Save만 진행 함. (New 문서 포함)
	}
	
	/**
	 * Returns whether the behavior named by eType applies.
	 */
	public boolean getUserResponse( RESPONSE_TYPE eType );
}
