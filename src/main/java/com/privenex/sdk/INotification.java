package com.privenex.sdk;

public interface INotification 
{
	enum CLIP_TYPE
	{
		TEXT,
		IMGPATH,
	}
	
	enum CLIP_TIME
	{
		BEFORE, // Paste 이전 Clip Data Notify
		AFTER,	// Cut / Copy 이후 Clip Data Notify
	}
	
	enum NOTI_TYPE 	
	{ 
		VIEWMODE_CHANGE, 	// 보기모드 변경
		EDIT_CHECK,			// 편집 내용 발생
		CLIPBOARD,			// 클립보드 변경(TEXT / Image Path)
		BACKKEY,			// BackKey
		PRINT,				// Print 
		ETC
	}

	/**
	 * obj is untyped, and its content depends on eNotiType.
	 */
	public boolean onNotificationChange(NOTI_TYPE eNotiType, boolean bState, Object obj);
	/**
	 * Separate overload that reports the toolbar state.
	 */
	public boolean onNotificationChange(boolean bToolbarState, Object obj);
}
