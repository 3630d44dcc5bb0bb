/*
 * Creates, checks and ages login state kept in shared preferences. setAuthToken turns id and
 * password into a token through Cipher and Base64 and stores it with a counter of 3.
 * matchAuthToken recomputes that token: on a match it resets the counter and records login times,
 * and on a mismatch it lowers the counter. The checkUserAuth overloads open an
 * EncryptedSharedPreferences and accept the user if JNICallManager holds a server set in memory,
 * or if a per-user "-DSSvrSet.dst" file exists and the saved login id matches.
 * checkServerKeepLoginTime adds the login keep time to the stored server login timestamp and
 * compares the sum with a given time string.
 */
package com.lantatro.DSforMobileSDK.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import biz.source_code.base64Coder.Base64Coder;

import com.lantatro.crypto.Cipher;
import com.lantatro.crypto.CipherException;
import com.lantatro.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * DS Key를 관리하기 위한 유틸
 */
public class DsSDKUtil {

    // DS 키 바이트 (placeholder 값)
    public static byte[] keyBytes = new byte[16];

    /**
     * Output looks like "yyyy-MM-dd HH:mm:ss" in the default time zone, and
     * checkServerKeepLoginTime slices strings at these fixed positions; any exception yields "xx".
     */
    public static String formatTimestamp(long ts){
	try {
            // A new SimpleDateFormat is built on each call because instances are not thread-safe
            // and must not be shared.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return df.format(new Date(ts));
        }catch(Exception e ){
            return "xx";
        }
    }

    /**
     * Check SDK Expired.
     * @param curtime long
     * @return boolean
     */
    public static Boolean  isSdkExpired(long curtime){
        try {

                return false;
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Reads wall-clock time and passes it to the long overload; the context is not read.
     */
    public static Boolean isSdkExpired(Context context){
            long curtime = System.currentTimeMillis();
            return isSdkExpired(curtime);
    }
	/**
	 * 로그인 token을 생성해서 preference에 저장한다.
	 * @param context
	 * @param id
	 * @param password
	 */
    public static void setAuthToken(Context context, String id, String password){
        // If id or password is null or empty, nothing is stored and any earlier token stays in
        // place.
        if(id != null && !id.isEmpty() && password != null && !password.isEmpty()) {
        	SharedPreferences dsPreference = Util.dsPreference;
        	SharedPreferences.Editor editor = dsPreference.edit();

            try {
                Cipher cipher = Cipher.getInstance("AES");
                // The mode and key literal must match those in matchAuthToken, or a recomputed
                // token can never equal the stored one.
                cipher.init(0, "PLACEHOLDER_KEY!".getBytes());

                // UTF-16LE gives two bytes per character, and matchAuthToken encodes the same
                // joined string the same way.
                String authtoken = id + "PLACESLT" + password;

                // Padding '=' characters are removed and surrounding whitespace is trimmed;
                // matchAuthToken normalises its result identically before comparing.
                editor.putString(DSMPreference.Keys.DSM_PREFERENCE_LOGIN_TOKEN,
                        Base64Coder.encodeLines(cipher.doFinal(authtoken.getBytes("UTF-16LE"))).replace("=", "").trim());
                // The counter sets how many mismatching matchAuthToken calls are allowed: a stored
                // 3 goes to 2, then 1, then 0, and after that calls return -1 without comparing.
                editor.putLong(DSMPreference.Keys.DSM_PREFERENCE_LOGIN_TOKEN_CNT, 3L);
                editor.commit();
            }catch(CipherException e){

                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * 로그인 정보와 설정 키를 통해서 세션 토큰을 비교한다.
     * @param context
     * @param id
     * @param password
     * @return long
     */
    public static long matchAuthToken(Context context, String id, String password){
        // Returns 3 on a match, the remaining count (0 to 2) after a mismatch, and -1 for empty
        // input, an exhausted or absent counter, or a cipher or encoding exception.
        long res = -1;
        if(id != null && !id.isEmpty() && password != null && !password.isEmpty()) {
        	SharedPreferences dsPreference = Util.dsPreference;
        	SharedPreferences.Editor editor = dsPreference.edit();
            try {
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(0, "PLACEHOLDER_KEY!".getBytes());

                String authtoken = id + "PLACESLT" + password;
                long remCnt = Util.dsPreference.getLong(DSMPreference.Keys.DSM_PREFERENCE_LOGIN_TOKEN_CNT, 0);

                // An absent counter reads as 0, so if setAuthToken has never stored a token this
                // branch is skipped and -1 is returned.
                if(remCnt > 0 ) {
                    if(
                            Base64Coder.encodeLines(cipher.doFinal(authtoken.getBytes("UTF-16LE"))).replace("=", "").trim()
                            .equals(Util.dsPreference.getString(DSMPreference.Keys.DSM_PREFERENCE_LOGIN_TOKEN, "").trim()) ) {
                        editor.putLong(DSMPreference.Keys.DSM_PREFERENCE_LOGIN_TIME, System.currentTimeMillis());

                        // The logout time is now plus LOGINKEEP_TIME seconds: a keep time of 3600
                        // adds 3,600,000 ms, and an absent key (default -1) puts it 1000 ms before
                        // now.
                        editor.putLong(DSMPreference.Keys.DSM_PREFERENCE_LOGINKEEP_LOGOUT_TIME, 
                        		System.currentTimeMillis() 
                        		+ (Util.dsPreference.getInt(DSMPreference.Keys.DSM_PREFERENCE_LOGINKEEP_TIME, -1) * 1000L) );
                        // Stored in formatTimestamp form so that checkServerKeepLoginTime can
                        // parse it by fixed character offsets.
                        editor.putString(DSMPreference.Keys.DSM_PREFERENCE_SERVER_LOGIN_TIME, formatTimestamp(System.currentTimeMillis()));
                        editor.putLong(DSMPreference.Keys.DSM_PREFERENCE_LOGIN_TOKEN_CNT, 3L);
                        editor.commit();
                        // Returns the same value the counter was just reset to.
                        return 3L;
                    }else{
                        editor.putLong(DSMPreference.Keys.DSM_PREFERENCE_LOGIN_TOKEN_CNT, remCnt -1);
                        editor.commit();
                    }

                    // Reads the value back after commit(), which writes synchronously, so the
                    // caller gets the count that was just lowered.
                    res = Util.dsPreference.getLong(DSMPreference.Keys.DSM_PREFERENCE_LOGIN_TOKEN_CNT, 0);

                    return res;
                }
            }catch(CipherException e){

                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            }
        }

        return res;
    }

    /**
     * 사용자 로그인 정보와 SDK Preference로 부터 값을 읽어와서 SvrSet 존재 여부를 판단한다. <br><br>
     * 로그인 정보가 변경되거나 SvrSet이 존재 하지 않으면 false를 반환한다.
     * @param context
     * @param userid
     * @param password
     * @return boolean
     */
    public static boolean checkUserAuth(Context context, String userid, String password){
        SharedPreferences pref = null;
        KeyGenParameterSpec keyGenParameterSpec = MasterKeys.AES256_GCM_SPEC;
        try {
			// getOrCreate makes the master key alias in the Android keystore on first use and
			// reuses it after that.
			String masterKeyAlias = MasterKeys.getOrCreate(keyGenParameterSpec);
			pref = EncryptedSharedPreferences.create(
					DSMPreference.DSM_SHARED_PREFERENCE_NAME,
					masterKeyAlias,
					context,
					EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

		} catch (GeneralSecurityException e) {
        	e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        // A server set in memory returns true before any preference, file, id or password is
        // checked.
        if(isAvalableSvrsetInMem()) {
        	return true;
        }
        // In file mode, the user is accepted only if the file named sha256(userid)+"-DSSvrSet.dst"
        // exists in the app's internal files directory and the saved login id equals userid
        // exactly.
        if(pref.getBoolean(DSMPreference.Keys.DSM_PREFERENCE_USE_SVRSET_IN_FILE, false)){
            File f = context.getFileStreamPath( Util.sha256(userid) + "-DSSvrSet.dst");

            String sUserid = pref.getString(DSMPreference.Keys.DSM_PREFERENCE_LOGIN_USERID, "");

            DSMLog.v("DsSDKUtil", "checkUserAuth()!! Svrset exists : " + f.exists()
                    + " dsUserID : " + userid
                    + " savedUserID : " + sUserid
                    + "  ID equals : " + sUserid.equals(userid));
            if (!f.exists() || !sUserid.equals(userid)) {
                return false;
            }
            return true;
        } else if(pref.getBoolean(DSMPreference.Keys.DSM_PREFERENCE_USE_OFFLINE_LOGIN, false)) {
            int state = NetworkUtil.getConnectivityStatus(context);
            // Only a connectivity status of 0 enters this check; any other status falls through to
            // false.
            if ( state == 0) {
                File f = context.getFileStreamPath( Util.sha256(userid) + "-DSSvrSet.dst");

                String sUserid = pref.getString(DSMPreference.Keys.DSM_PREFERENCE_LOGIN_USERID, "");
                String sUserpw = pref.getString(DSMPreference.Keys.DSM_PREFERENCE_LOGIN_USERPW, "");

                DSMLog.v("DsSDKUtil", "checkUserAuth()!! offline in.. Svrset exists : " + f.exists()
                        + " dsUserID : " + userid
                        + " savedUserID : " + sUserid
                        + "  ID equals : " + sUserid.equals(userid));
                try {
                    Cipher cipher = Cipher.getInstance("AES");
                    // Uses a different key literal from the token methods and the default charset,
                    // with no trim, so the stored USERPW must have been produced the same way to
                    // compare equal.
                    cipher.init(0, "KEY_PLACEHOLDER!".getBytes());

                    String authpw = Base64Coder.encodeLines(cipher.doFinal(password.getBytes())).replace("=", "");
                    if (!f.exists() || !sUserid.equals(userid) ) {
                        return false;
                    }
                    if (!sUserpw.equals(authpw)) {
                        return false;
                    }
                    return true;
                } catch (Exception e) {
                    DSMLog.d("DsSDKUtil", ".");
                }
            }
        }
        return false;
    }
	/**
	 * Follows the same steps as the three-argument overload, except that the offline branch
	 * accepts on the file and id alone, with no password comparison.
	 */
	public static boolean checkUserAuth(Context context, String userid) {
        SharedPreferences pref = null;
        KeyGenParameterSpec keyGenParameterSpec = MasterKeys.AES256_GCM_SPEC;
        try {
			String masterKeyAlias = MasterKeys.getOrCreate(keyGenParameterSpec);
			pref = EncryptedSharedPreferences.create(
					DSMPreference.DSM_SHARED_PREFERENCE_NAME,
					masterKeyAlias,
					context,
					EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

		} catch (GeneralSecurityException e) {
        	e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        if(isAvalableSvrsetInMem()) {
        	return true;
        }

        if(pref.getBoolean(DSMPreference.Keys.DSM_PREFERENCE_USE_SVRSET_IN_FILE, false)){
            File f = context.getFileStreamPath( Util.sha256(userid) + "-DSSvrSet.dst");

            String sUserid = pref.getString(DSMPreference.Keys.DSM_PREFERENCE_LOGIN_USERID, "");

            DSMLog.v("DsSDKUtil", "checkUserAuth()!! Svrset exists : " + f.exists()
                    + " dsUserID : " + userid
                    + " savedUserID : " + sUserid
                    + "  ID equals : " + sUserid.equals(userid));
            if (!f.exists() || !sUserid.equals(userid)) {
                return false;
            }
            return true;
        } else if(pref.getBoolean(DSMPreference.Keys.DSM_PREFERENCE_USE_OFFLINE_LOGIN, false)) {
            int state = NetworkUtil.getConnectivityStatus(context);
            if ( state == 0) {
                File f = context.getFileStreamPath( Util.sha256(userid) + "-DSSvrSet.dst");

                String sUserid = pref.getString(DSMPreference.Keys.DSM_PREFERENCE_LOGIN_USERID, "");

                DSMLog.v("DsSDKUtil", "checkUserAuth()!! offline in.. Svrset exists : " + f.exists()
                        + " dsUserID : " + userid
                        + " savedUserID : " + sUserid
                        + "  ID equals : " + sUserid.equals(userid));

                if (!f.exists() || !sUserid.equals(userid) ) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }


    public static boolean checkServerKeepLoginTime(Context context, String userid, String curTime){
    	
    	boolean res = true;

    	// A keep time that is 0 or absent skips the check, and the method returns true.
    	int keeptime = Util.dsPreference.getInt(DSMPreference.Keys.DSM_PREFERENCE_LOGINKEEP_TIME, 0) ;
		Calendar cal_token = Calendar.getInstance();
		Calendar cal_cur = Calendar.getInstance();
		long l_time_token = 0;
		long l_time_cur = 0;
        if(keeptime != 0){
        	String loginTime = Util.dsPreference.getString(DSMPreference.Keys.DSM_PREFERENCE_SERVER_LOGIN_TIME, null);
    		try {
    			// Both strings are split at offsets 0-4, 5-7, 8-10, 11-13, 14-16 and 17-19; one is
    			// subtracted from the month because Calendar months start at zero.
    			cal_token.set(Integer.parseInt(loginTime.substring(0, 4)),
    				Integer.parseInt(loginTime.substring(5, 7)) - 1,
    				Integer.parseInt(loginTime.substring(8, 10)),
    				Integer.parseInt(loginTime.substring(11, 13)),
    				Integer.parseInt(loginTime.substring(14, 16)),
    				Integer.parseInt(loginTime.substring(17, 19)));
    			cal_cur.set(Integer.parseInt(curTime.substring(0, 4)),
    				Integer.parseInt(curTime.substring(5, 7)) - 1,
    				Integer.parseInt(curTime.substring(8, 10)),
    				Integer.parseInt(curTime.substring(11, 13)),
    				Integer.parseInt(curTime.substring(14, 16)),
    				Integer.parseInt(curTime.substring(17, 19)));
    		} catch (Exception e) {
    		}
            l_time_token = cal_token.getTimeInMillis();
            l_time_cur = cal_cur.getTimeInMillis();

            // The comparison is strict: with a keep time of 600 and a token time T, a current time
            // of T+599,000 ms returns true, while T+600,000 ms returns false.
            if( (l_time_token + (keeptime*1000L)) > l_time_cur ){
                res = true;
            }else{
                res = false;
            }
        }
		return res;
	}

	/**
	 * SvrSet 존재여부를 판단하여 메모리 데이터 사용 일지 여부 <br><br>
	 * @return boolean
	 */
	public static boolean isAvalableSvrsetInMem() {
		// Needs both non-null server set info and a positive size from JNICallManager.
		if(JNICallManager.getSvrsetInfo() != null &&
			JNICallManager.getSvrsetSize() > 0){
			DSMLog.v("DsSDKUtil", "checkUserAuth() JNICallManager.sByteDSSvrset is available");
			return true;
		}
		return false;
	}


}
