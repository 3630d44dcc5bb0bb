/*
 * Static helpers that hand out SDK state as plain int, String and byte[] values. A server-settings
 * byte buffer and the app Context live in static fields shared by every caller, and the remaining
 * getters read flags and strings from Util.dsPreference. Nearly every preference read swallows any
 * exception and falls back to false or an empty string. The flag getters answer with 0 or 1
 * instead of a boolean. setContext and setSvrsetInfo must run before getContext, getSvrsetInfo or
 * getSvrsetSize can return anything useful.
 */
package com.lantatro.DSforMobileSDK.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantatro.util.Util;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class JNICallManager {
	/**
	 * Holds the last buffer passed to setSvrsetInfo and stays null until then.
	 */
	public static byte[] sByteDSSvrset;
	public static Context appContext;
	
	public static void setContext(Context context){
		appContext = context;
	}
	
	public static Context getContext(){
		return appContext;
	}
	
	/**
	 * Copies byteInfo element by element, so later changes to the caller's array do not reach the
	 * stored buffer. Always returns true, and a null argument throws NullPointerException.
	 */
	public static boolean setSvrsetInfo(byte[] byteInfo){
		sByteDSSvrset = new byte[byteInfo.length];
		
		for(int idx = 0 ; idx < byteInfo.length; idx++){
			sByteDSSvrset[idx] = byteInfo[idx];
		}
		
		return true;
	}
	
	public static byte[] getSvrsetInfo(){
		return sByteDSSvrset;
	}
	
	/**
	 * Throws NullPointerException if setSvrsetInfo has never run.
	 */
	public static int getSvrsetSize(){
		return sByteDSSvrset.length;
	}

	public static String getOldUserId()
	{
		// A missing key (getString returns null) and any exception, such as a null
		// Util.dsPreference, both end as an empty string.
		String userId = "";
		try
		{
			userId = Util.dsPreference.getString("preference_kt_getoldid", null);
		}
		catch (Exception e)
		{
		}

		if (userId != null) {
			return userId;
		}

		return "";
	}

	/**
	 * UTF-16LE 바이트를 MS949 바이트로 변환. 변환 실패 시 null.
	 */
	public static byte[] getUtfToAnsi(byte[] spValue)
	{
		byte[]	sResult	= null;
		try {
			// Decodes the input two bytes per char as UTF-16LE, then re-encodes it in MS949. For
			// example, the bytes 0x41 0x00 become "A", which MS949 writes as the single byte 0x41.
			sResult	= (new String(spValue, "UTF-16LE")).getBytes("MS949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sResult;
	}
	
	// 메모리에 SVR SET이 없고 파일 SVR SET 또는 오프라인 로그인을 사용하면 1, 그 외 0
	public static int isUseSvrsetInMemory(){
		try {
			// The two preference flags are consulted only when DsSDKUtil reports no settings in
			// memory. Any exception, including one from DsSDKUtil, falls through to 0.
			if (!DsSDKUtil.isAvalableSvrsetInMem())
			{
				if ((Util.dsPreference.getBoolean("preference_use_svrset_in_file", false) == true) || 
						(Util.dsPreference.getBoolean("preference_use_offline_login", false) == true)){
					return 1;
				}
				else{
					return 0;
				}
			} 
		} catch (Exception e) {
		}
		
		return 0;
	}
	
	// 마스터키 모드 사용 시 0, 미사용 시 1
	public static int getIsMasterKeyOpen(){
		boolean bUseMkeyMode = false;
		try
		{
			bUseMkeyMode = Util.dsPreference.getBoolean("preference_use_mkey_mode", false);
		}
		catch (Exception e)
		{
		}
		
		
		// If the preference cannot be read, the flag stays false, so the method answers 1.
		if(bUseMkeyMode)
			return 0;
		else
			return 1;
	}

	// 문서 추적 사용 시 0, 미사용 시 1
	public static int getIsDocTrackingUse(){
		boolean bUseDocTracking = false;
		try
		{			
			bUseDocTracking = Util.dsPreference.getBoolean("preference_doc_tracking_use", false);
		}
		catch (Exception e)
		{
		}
		
		// As above, an unreadable preference counts as "not used" and gives 1.
		if(bUseDocTracking)
			return 0;
		else
			return 1;
	}
	
	/**
	 * Decodes both arrays as UTF-8 and stores them under the writer-id and create-time keys.
	 * commit() writes synchronously and its result is ignored. Returns 0 after committing. Returns
	 * 1 if UTF-8 is unsupported, in which case commit is skipped and nothing is stored.
	 */
	public static int setDocInfo(byte[] writer, byte[] time){
		SharedPreferences.Editor DATA_EDIT = Util.dsPreference.edit();
	
		try {	
			DSMLog.d("JNICallManager", "setDocInfo() writerId : " + new String(writer, "UTF-8") + "  createTime " + new String(time, "UTF-8"));
			DATA_EDIT.putString("preference_docinfo_writerid", new String(writer, "UTF-8"));
			DATA_EDIT.putString("preference_docinfo_createtime", new 	String(time, "UTF-8"));
			DATA_EDIT.commit();
			return 0;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return 1;
	}
	
	public static int setLogInfo(byte[] covermode, byte[] time, byte[] log){
		DSMLog.d("JNICallManager", "setLogInfo() in");
		SharedPreferences.Editor DATA_EDIT = Util.dsPreference.edit();
		
		// Returns 0 once all three arrays decode as UTF-8 and the log line is built. Any
		// exception, for example from a null array, returns 1.
		try {
			new String(covermode, "UTF-8");
			DSMLog.d("JNICallManager", "setLogInfo() mode : " + new String(time, "UTF-8") + "  contents " + new String(log, "UTF-8"));
		} 
		catch (Exception e) {
			return 1;
		}
		
		return 0;
	}

	/**
	 * 제한된 시간 경과 했는지 체크
	 * **************************************************************************************
	 * @param    startTime
	 * @param    endTime
	 * @return    int  :  startTime이 endTime 이후이면 1, 그 외 0
	 * ****************************************************************************************/
	public static int checkCurTime(String startTime , String endTime) throws ParseException{ 
		int iRet = 0; 
		// Both strings must match yyyy-MM-dd HH:mm, otherwise parse throws ParseException to the
		// caller. A start one minute after the end gives 1, and equal times give 0.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()); 
		java.util.Date DstartTime = df.parse(startTime);
		java.util.Date DendTime = df.parse(endTime); 
		
		if (DstartTime.after(DendTime)) 
		{ 
			//startTime is after endTime 
			iRet = 1; 
		} 
		return (iRet); 
	} 
	
	/**
	 * 현재 날짜 갖고오기
	 * **************************************************************************************
	 * @return    String  YYYYMMDD
	 * ****************************************************************************************/
	public static String getCurrentDateString(){
	  long time = System.currentTimeMillis(); 
	  final String formatStr = "yyyyMMdd";
	  // Formats in the default time zone and locale, so the reported day follows the device's zone
	  // rather than UTC.
	  Date date = new Date(time); 
	  SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
	  String str = sdf.format(date);
	  return str;
	}

	/**
	 * 현재 시간 갖고오기
	 * **************************************************************************************
	 * @return    String  yyyy-mm-dd hour-minute
	 * ****************************************************************************************/
	public static String getCurrentTimeString(){  
	  long time = System.currentTimeMillis(); 
	  // Hours and minutes are joined with '-', so this string does not parse with the HH:mm
	  // pattern that checkCurTime uses.
	  final String formatStr = "yyyy-MM-dd HH-mm";
	  Date date = new Date(time); 
	  SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
	  String str = sdf.format(date);
	  return str;
	} 
	
	/**
	 * Get String License key.
	 * @return    String : licensekey
	 */
	public static String getAppLicensekey() {
		String licensekey = "";
		try {
			licensekey = Util.dsPreference.getString("preference_app_license_key", "");
		} catch (Exception e) {
		}
		return licensekey;
	}
	
	/**
	 * Get String License key.
	 * @return    String : licensekey
	 */
	public static String getServerLicensekey() {
		String licensekey = "";
		try {
			// Reads the same preference_app_license_key entry as getAppLicensekey, so both methods
			// return the same value.
			licensekey = Util.dsPreference.getString("preference_app_license_key", "");
		} catch (Exception e) {
		}
		return licensekey;
	}
	
	
	public static String getDSCustomHeaderKey() {
		// A missing key or any preference error yields an empty string. The two getters below
		// behave the same way.
		String customHeaderKey = "";
		try {
			customHeaderKey = Util.dsPreference.getString("preference_ds_custom_header_key", "");
		} catch (Exception e) {
		}
		
		return customHeaderKey;
	}
	
	public static String getDSServerHeaderKey() {
		String serverHeaderKey = "";
		try {
			serverHeaderKey = Util.dsPreference.getString("preference_ds_server_header_key", "");
		} catch (Exception e) {
		}
		
		return serverHeaderKey;
	}
	
	public static String getDSKeyEncryptionKey() {
		String KeyEncryptionKey = "";
		try {
			KeyEncryptionKey = Util.dsPreference.getString("preference_ds_key_encryption_key", "");
		} catch (Exception e) {
		}
		
		return KeyEncryptionKey;
	}

}
