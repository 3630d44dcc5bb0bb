/*
 * Integer codes used as the what value of Handler messages passed between activities and their
 * helper tasks; DSMDownloadTask sends SET_FINISH_ACTIVITY.
 */
package com.lantatro.dsmobile.activities.modules;

public class DSMHandlerMsgInfo {

	public static final int SETUP_LOGIN = 1 ;
	public static final int SETUP_FILEMANAGER = 10 ;

	/**
	 * COMPLETE_DEC_DOC and SET_CLOSE_DLG_AND_FINISH_NOT_COPY share the value 102, and
	 * SET_CLOSE_DLG_AND_FINISH and SET_CLOSE_DEL_DLG share 101, so a receiver cannot tell either
	 * pair apart by value.
	 */
	public static final int COMPLETE_DEC_DOC = 102 ;
	
	public static final int LOGIN_COMPLETE = 2 ;
	public static final int SETUP_NORMAL_LOGIN = 4 ;
	public static final int SET_CLOSE	= 3 ;
	
	public static final int SET_START_DLG       = 200 ;
	public static final int SET_CLOSE_DLG       = 100 ;
	public static final int SET_CLOSE_DLG_AND_FINISH = 101;
	public static final int SET_CLOSE_DLG_AND_FINISH_NOT_COPY = 102 ;
	public static final int SET_START_DEL_DLG	= 201 ;
	public static final int SET_CLOSE_DEL_DLG	= 101 ;
	public static final int SET_UPDATELIST		= 206 ;
	public static final int SET_CLOSE_DLG_UPDATELIST = 205 ;
	public static final int SET_CHANGE_FILELIST = 700;
	public static final int SET_LOGIN_SESSION_CHECK = 500;

	/**
	 * Sent by DSMDownloadTask.onPostExecute after each download outcome.
	 */
	public static final int SET_FINISH_ACTIVITY = 404 ;
	
	public static final int FILEMANAGER_SET_LOGIN 		= 1000 ;
	public static final int FILEMANAGER_SET_LOGIN_FILEOPEN  = 1010 ;
	
	public static final int FILEMANAGER_SET_CALLLOGIN_FLAG  = 1040 ;
	public static final int FILEMANAGER_SET_LOGINUSERINFO  = 2000 ;
	
	public static final int POPUP_ACTIVITY_OK  = 3000 ;
		
}
