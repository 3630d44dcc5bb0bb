package com.privenex.sdk;

import android.content.Intent;

/**
 *   @brief 사용자 Custom Activity
 *   - SAVEAS		: Save / Save as 버튼 눌렀을 때 진입
 *   - SAVE			: Save 버튼 눌렀을 때 진입
 *   - PDFEXPORT	: Export to PDF 눌렀을 때 진입
 *   - ETC			: 그 외 이벤트 발생 시 진입
 *   - BACK			: BackKey / Cancel Button(dialog) / Toolbar BackKey
 */
public interface IUserCustomActivity 
{
	public enum CUSTOM_TYPE
	{
		SAVEAS,
		SAVE,
		PDFEXPORT,
		ETC,
		BACK,
	}
	
	/**
	 * Returns the Intent to launch for the given event type.
	 */
	public Intent getCustomActivity( CUSTOM_TYPE eType );
}
