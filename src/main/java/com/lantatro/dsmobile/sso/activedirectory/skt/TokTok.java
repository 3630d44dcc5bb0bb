/*
 * Decides whether the device is logged in through external auth content providers and can confirm
 * the login against an employee-info server request. The content providers answer an insert with a
 * Uri whose path segments carry a result code and credential fields. isTokTokLogin first detects
 * phone or tablet from screen size and then reads the credentials. If the employee check is on, it
 * sends them to the server and passes the XML reply to getEmpId, which compares the returned id
 * with the stored login id. The remaining methods log out, launch packages, open a store page or
 * show the login screen.
 */
package com.lantatro.dsmobile.sso.activedirectory.skt;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.utils.DSMPreference;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TokTok {

	public static String TAG = "TokTok";

	public static boolean isTokTokLogin(Context ctx) {
		return isTokTokLogin(ctx, true);
	}

	/**
	 * Builds a credential map from the phone provider (MDN first) or the tablet provider (MAC used
	 * as MDN); any exception there clears isAuthSuccess. With isEmpIdCheck false it returns only
	 * that flag. Otherwise it returns true only when getEmpId yields 1000, meaning the server
	 * result is 1000 and the returned empId matches the stored login user id.
	 */
	public static boolean isTokTokLogin(Context ctx, boolean isEmpIdCheck) {
		boolean isAuthSuccess = true;

		String mdn = null;
		String encPwd = null, authKey = null, companyCd = null;

		final DisplayMetrics dm = ctx.getResources().getDisplayMetrics();

		// 짧은 변의 길이를 dpi 로 나눈 정수 값이 2 이하이면 폰으로 본다.
		int smallestWidth = Math.min(dm.heightPixels, dm.widthPixels);
		// Integer division truncates: a 1080x1920 screen at 420 dpi gives 1080/420 = 2, so it
		// counts as a phone; a 1600x2560 screen at 320 dpi gives 5, so it counts as a tablet.
		boolean isPhone = ((smallestWidth / dm.densityDpi) <= 2 ? true : false);

		try {

			Map<String, String> clientInfo = new HashMap<String, String>();
			if (isPhone) {
				mdn = getMdn(ctx);
				clientInfo = getGMPAuthPwd(ctx, mdn, ctx.getString(R.string.tok_tok_app_id));
			} else {
				clientInfo = getGMPAuthPwd(ctx, ctx.getString(R.string.tok_tok_app_id));
				mdn = clientInfo.get("MAC");	//태블릿은 MAC 값을 mdn 으로 사용한다.
			}

			authKey = clientInfo.get("AUTHKEY");
			companyCd = clientInfo.get("COMPANY_CD");
			encPwd = clientInfo.get("ENC_PWD");

		} catch (Exception e) {
			e.printStackTrace();
			isAuthSuccess = false;
		}

		if (!isEmpIdCheck) {
			
			return isAuthSuccess;
			
		} else {
			if (isAuthSuccess) {
				// Each credential is URL-encoded with the platform default charset. String.valueOf
				// turns a null mdn into the text "null" instead of throwing. appId and appVer are
				// appended without encoding.
				String strUrl = TokTokDefine.REAL_CONN + "/service.pe?primitive=COMMON_COMMON_EMPINFO&encPwd="
								+ URLEncoder.encode(encPwd) + "&authKey=" + URLEncoder.encode(authKey)
								+ "&mdn=" + URLEncoder.encode(String.valueOf(mdn))
								+ "&companyCd=" + URLEncoder.encode(companyCd)
								+ "&appId=" + ctx.getString(R.string.tok_tok_app_id)
								+ "&appVer=" + ctx.getString(R.string.tok_tok_app_ver);

				String xmlString = "";
				GetXMLTask myXMLTask = null;

				try {
					myXMLTask = new GetXMLTask(ctx);
					myXMLTask.execute(strUrl);
					// get() waits for the task's result, so this method returns only after the
					// request finishes. Any exception from the request or parsing falls through to
					// the final return false.
					xmlString = myXMLTask.get();

					return ((getEmpId(ctx, xmlString, null) == 1000) ? true : false);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				return false;
			}
		}

		// Reached only when the employee check threw.
		return false;
	}

	public static WifiManager getWifiManager(String wifiService) {
		return null;
	}

	/**
	 * Inserts MDN and APPID into the provider chosen by isPhone and reads the result code from the
	 * second path segment. E001, E002, E007 and E008 give false. Any other code, including ones
	 * not listed here, gives true.
	 */
	public static boolean checkLogin(Context ctx, String mdn, String appId, boolean isPhone) {
		ContentValues values = new ContentValues();
		values.put("MDN", mdn);
		values.put("APPID", appId);

		ContentResolver contentResolver = ctx.getContentResolver();
		Uri returnUri;
		if (isPhone) {
			returnUri = contentResolver.insert(Uri.parse("content://com.skt.pe.auth/GMP_AUTH_PWD"), values);
		} else {
			returnUri = contentResolver.insert(Uri.parse("content://com.sk.pe.group.auth/GMP_AUTH_PWD"), values);
		}

		String resultCd = returnUri.getPathSegments().get(1);

		if ("E001".equals(resultCd)) {
			return false;
		} else if ("E002".equals(resultCd)) {
			return false;
		} else if ("E007".equals(resultCd)) {
			return false;
		}
		return !"E008".equals(resultCd);
	}

	/**
	 * Walks the pull-parser events. For a start tag named empId or result (case-insensitive) it
	 * steps once more and keeps the text if that step is a text event. If parsing fails partway,
	 * the values read so far are still used. A result of 1000 becomes 1000 or -1000 depending on
	 * the id comparison; any other result is returned unchanged.
	 */
	public static int getEmpId(Context ctx, String xmlString, String strEmpId) {
		int result = 0;
		String strId = null;

		XmlPullParserFactory factory;
		try {
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xmlString));
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (xpp.getName().equalsIgnoreCase("empId")) {
						System.out.println(TAG + " Start tag : " + xpp.getName());
						// Consuming the text event here means the next() at the end of the loop
						// moves past it, so the text is never seen as a separate event.
						eventType = xpp.next();
						if (eventType == XmlPullParser.TEXT) {
							System.out.println(TAG + " Text getID : " + xpp.getText());
							strId = xpp.getText();
						}
					} else if (xpp.getName().equalsIgnoreCase("result")) {
						System.out.println(TAG + " Start tag : " + xpp.getName());
						eventType = xpp.next();
						if (eventType == XmlPullParser.TEXT) {
							System.out.println(TAG + " Text getResult : " + xpp.getText());
							result = Integer.parseInt(xpp.getText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}

				eventType = xpp.next();

			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (result == 1000) {
			
			if (strId.equalsIgnoreCase(DSMPreference.dsPreference.getString("preference_login_userid", ""))) {
				return 1000;
			} else {
				return -1000;
			}
			
		} else if (result == 3205) {
			return 3205;
		}

		return result;
	}

	/**
	 * Inserts empty values into the MDNCHK provider and takes the third path segment when any
	 * segments come back. Otherwise it falls back to the line number from TelephonyManager,
	 * leaving null if permission is denied.
	 */
	public static String getMdn(Context context) {
		String mdn = null;
		
		Uri phone_mdn_uri = Uri.parse("content://com.skt.pe.auth/MDNCHK");
        ContentResolver mdn_cr = context.getContentResolver();
        Uri mdn_returnUri = mdn_cr.insert(phone_mdn_uri, new ContentValues());
        List<String> result = mdn_returnUri.getPathSegments();
        
        if(result.size() > 0){
        	mdn = result.get(2);
        } else {
			TelephonyManager telephonyManager;
			try {
				telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				mdn = telephonyManager.getLine1Number();
			} catch (SecurityException se) {
				se.getStackTrace();
			}
        }
        
		return mdn;
	}
	
	/**
	 * Same provider lookup as getMdn(Context). The TelephonyManager fallback is used only when
	 * isPhone is true.
	 */
	public static String getMdn(Context context, boolean isPhone) {
		String mdn = null;
		
		Uri phone_mdn_uri = Uri.parse("content://com.skt.pe.auth/MDNCHK");
        ContentResolver mdn_cr = context.getContentResolver();
        Uri mdn_returnUri = mdn_cr.insert(phone_mdn_uri, new ContentValues());
        List<String> result = mdn_returnUri.getPathSegments();
        
        if(result.size() > 0){
        	mdn = result.get(2);
        } else {
        	if(isPhone) {
    			TelephonyManager telephonyManager;
    			try {
    				telephonyManager = (TelephonyManager) context
    						.getSystemService(Context.TELEPHONY_SERVICE);
    				mdn = telephonyManager.getLine1Number();
    			} catch (SecurityException se) {
    				se.getStackTrace();
    			}
        	} else {
        		//WiFi Mac Address...
				mdn = getWifiManager(Context.WIFI_SERVICE).getConnectionInfo().getMacAddress();
        	}
        }
        
		return mdn;
	}
    
    /**
     * The result code in the second path segment is thrown as the exception message for E001,
     * E002, E007 and E008. Otherwise the third segment is split at its first two '|'. For example,
     * "k1|C9|p|x" gives AUTHKEY k1, COMPANY_CD C9 and ENC_PWD "p|x". Fewer than two bars throws
     * E999.
     */
    public static Map<String, String> getGMPAuthPwd(Context ctx, String mdn, String appId) throws Exception {
		ContentValues values = new ContentValues();
		ContentResolver contentResolver;
		Uri returnUri;
		Map<String, String> ret = new HashMap<String, String>();
		
		Uri uri = Uri.parse("content://com.skt.pe.auth/GMP_AUTH_PWD");

		values.put("MDN", mdn);
		values.put("APPID", appId);
		
		contentResolver = ctx.getContentResolver();
		returnUri = contentResolver.insert(uri, values);
		
		List<String> result = returnUri.getPathSegments();

		//AUTHKEY|COMPANY_CD|ENC_PWD 형식의 문자열을 나눈다.
		
        String resultCd = (String) result.get(1);
        
    	if ("E001".equals(resultCd)) {
    		throw new Exception("E001");
    	} else if ("E002".equals(resultCd)) {
    		throw new Exception("E002");
    	} else if ("E007".equals(resultCd)) {
    		throw new Exception("E007");
    	} else if ("E008".equals(resultCd)) {
    		throw new Exception("E008");
    	} else { 
    		String info = (String) result.get(2);
    		String[] part = new String[]{"AUTHKEY", "COMPANY_CD", "ENC_PWD"};
    		int endIndex = 0;
    		int startIndex = 0;
    	
    		if((endIndex = info.indexOf("|")) != -1) {
    			ret.put(part[0], info.substring(startIndex, endIndex));
    			startIndex = endIndex + 1;
    		} else {
    			throw new Exception("E999");
    		}
    		
    		if((endIndex = info.indexOf("|", startIndex)) != -1) {
    			ret.put(part[1], info.substring(startIndex, endIndex));
    			startIndex = endIndex + 1;
    		} else {
    			throw new Exception("E999");
    		}
    		
    		// Takes everything after the second bar, which may be empty or contain further bars.
    		ret.put(part[2], info.substring(startIndex));
		}
    	
    	return ret;
    }

	/**
	 * The tablet provider takes no MDN and returns each field in its own path segment: indexes 2
	 * to 6 map to AUTHKEY, COMPANY_CD, ENC_PWD, MAC and ID. isTokTokLogin uses MAC as the mdn for
	 * the server request.
	 */
	public static Map<String, String> getGMPAuthPwd(Context ctx, String appId) throws Exception {
		ContentValues values = new ContentValues();
		ContentResolver contentResolver;
		Uri returnUri;
		Map<String, String> ret = new HashMap<String, String>();
		
		Uri uri = Uri.parse("content://com.sk.pe.group.auth/GMP_AUTH_PWD");
		
		values.put("APPID", appId);
		
		contentResolver = ctx.getContentResolver();
		returnUri = contentResolver.insert(uri, values);
		
		List<String> result = returnUri.getPathSegments();
		
        String resultCd = (String) result.get(1);
        
    	if ("E001".equals(resultCd)) {
    		throw new Exception("E001");
    	} else if ("E002".equals(resultCd)) {
    		throw new Exception("E002");
    	} else if ("E007".equals(resultCd)) {
    		throw new Exception("E007");
    	} else if ("E008".equals(resultCd)) {
    		throw new Exception("E008");
    	} else {
    		ret.put("AUTHKEY", (String) result.get(2));
    		ret.put("COMPANY_CD", (String) result.get(3));
    		ret.put("ENC_PWD", (String) result.get(4));
    		ret.put("MAC", (String) result.get(5));
    		ret.put("ID", (String) result.get(6));
    	}
    	
    	return ret;
    }
    
    /**
     * Logs out by issuing an update with empty values on the root of the provider matching the
     * device type.
     */
    public static void logout(Context ctx, boolean isPhone) {
		if (isPhone) {
			Uri uri = Uri.parse("content://com.skt.pe.auth");
			ctx.getContentResolver().update(uri, new ContentValues(), null, null);
		} else {
			Uri uri = Uri.parse("content://com.sk.pe.group.auth");
			ctx.getContentResolver().update(uri, new ContentValues(), null, null);
		}
	}
    
    /**
     * Returns silently when the package is not installed, because no launch intent exists.
     * NEW_TASK lets a non-Activity context start the activity.
     */
    public static void runApp(Context context, String packageName) {
		PackageManager pm = context.getApplicationContext().getPackageManager();
		
		if (pm != null) {
			Intent i = pm.getLaunchIntentForPackage(packageName);
			if (i == null) {
				return;
			}
			
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
    
    /**
     * NO_HISTORY keeps the store page out of the back stack after the user leaves it.
     */
    public static void runStoreDetail(Context context, String appId) {
		Intent i = new Intent("com.sk.pe.group.store.detail");
		i.putExtra("APP_ID", appId);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		context.startActivity(i);
	}
    
    /**
     * The result comes back to the activity's onActivityResult with request code 1007. SINGLE_TOP
     * with CLEAR_TOP reuses an existing login activity and clears the activities above it.
     */
    public static void showLoginView(Activity activity) {
		Intent i = new Intent("com.sk.pe.group.auth.GMP_LOGIN");
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(i, 1007);
	}

}
