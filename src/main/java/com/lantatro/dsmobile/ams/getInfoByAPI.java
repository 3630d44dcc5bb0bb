/*
 * Talks to the AMS approval server over HTTP, with the base URL and user id read from
 * DSMPreference.dsPreference and the paths taken from AmsURLDefine. Each method builds a JSON body
 * by string formatting, posts it with a new OkHttpClient using a blocking call, and parses the
 * reply with org.json. authCheck also records the granted state in
 * preference_ams_permission_state. The other methods return the parsed list, the detail object or
 * a success flag, with null or false standing for a missing setting or a failed call. Because the
 * calls block, callers must run them off the Android main thread, as ProcDialog does with an
 * AsyncTask.
 */
package com.lantatro.dsmobile.ams;

import android.content.SharedPreferences;

import com.lantatro.dsmobile.utils.DSMPreference;
import com.lantatro.util.Util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getInfoByAPI {
	/**
	 * Returns false at once, without touching the stored permission, when the server URL or user
	 * id is empty. Otherwise every outcome is written to preference_ams_permission_state: true
	 * only when the reply's result is exactly Y, and false for any other value, a missing key, a
	 * bad reply or a failed request.
	 */
	public static boolean authCheck(){
		try{
			if(DSMPreference.dsPreference.getString("preference_ams_url_info", "").equals("") ||
					DSMPreference.dsPreference.getString("preference_login_userid", "").equals("")) 
				return false;
			// The base URL and relative path are joined as-is, so the base must end with a slash
			// for the path to land under it.
			URL url = new URL(DSMPreference.dsPreference.getString("preference_ams_url_info", "")+AmsURLDefine.authCheck);
			String bodyStr = String.format("{\"userId\": \"%s\", \"authToken\": \"%s\" }", 
					DSMPreference.dsPreference.getString("preference_login_userid", ""), "AMS_AUTH_TOKEN_PLACEHOLDER");
			
		    OkHttpClient client = new OkHttpClient();
		    
		    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		    RequestBody body = RequestBody.create(JSON, bodyStr);
		    Request request = new Request.Builder().url(url).post(body).build();
		    Response response = client.newCall(request).execute();
		    String jsonString = response.body().string();
		    JSONObject resultObj = null;
			resultObj = new JSONObject(jsonString);
			
			try{
				// "N" takes back a grant that an earlier login stored
				boolean granted = resultObj.getString("result").equals("Y");
				// The state is written to Util.dsPreference. commit saves synchronously before
				// returning, so the stored state already matches the returned value when the
				// caller sees it.
				SharedPreferences.Editor editor = Util.dsPreference.edit();
				editor.putBoolean("preference_ams_permission_state", granted);
				editor.commit();
				
				return granted;
			}catch(Exception e){
				SharedPreferences.Editor editor = Util.dsPreference.edit();
				editor.putBoolean("preference_ams_permission_state", false);
				editor.commit();
				return false;
			}
		}catch(Exception e){
			// Covers a bad URL, a network failure, a non-JSON reply or a missing body; the
			// permission is cleared the same way in each case.
			SharedPreferences.Editor editor = Util.dsPreference.edit();
			editor.putBoolean("preference_ams_permission_state", false);
			editor.commit();
			
			return false;
		}
	}
	
	
	/**
	 * Posts the item number as num and returns the whole reply object, or null when the URL is
	 * bad, the request fails or the reply is not a JSON object. No setting is checked first; an
	 * empty base URL leaves just the path, which new URL rejects as having no protocol, so null
	 * comes back.
	 */
	public static JSONObject getDetail(String nonce){
    	JSONObject resultObj = null;
    	 try {
			URL url = new URL(DSMPreference.dsPreference.getString("preference_ams_url_info", "")+AmsURLDefine.view);
			String bodyStr = String.format("{\"num\": \"%s\" }", nonce);
		    OkHttpClient client = new OkHttpClient();
		    
		    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		    RequestBody body = RequestBody.create(JSON, bodyStr);
			Request request = new Request.Builder().url(url).post(body).build();
			Response response = client.newCall(request).execute();
			String jsonString = response.body().string();
			resultObj = new JSONObject(jsonString);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultObj;
	}
	
	/**
	 * Returns null when the URL or user id setting is empty, or on a caught failure; otherwise the
	 * reply must be a JSON array. The user id is sent as approvalId and type as approvalState, and
	 * the row bounds are quoted numbers: start 1 and last 20 give startRow "1" and endRow "20".
	 */
	public static JSONArray getList(String type, int start, int last){
		JSONArray resultObj = null;
    	 try {
    		 if(DSMPreference.dsPreference.getString("preference_ams_url_info", "").equals("") ||
     				DSMPreference.dsPreference.getString("preference_login_userid", "").equals(""))
     			return null; 
			URL url = new URL(DSMPreference.dsPreference.getString("preference_ams_url_info", "")+AmsURLDefine.list);
			String bodyStr = String.format("{\"approvalId\": \"%s\", \"approvalState\": \"%s\",\"startRow\": \"%d\", \"endRow\": \"%d\"   }"
					, DSMPreference.dsPreference.getString("preference_login_userid", ""), type, start, last);
			
			
		    OkHttpClient client = new OkHttpClient();
		    
		    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		    RequestBody body = RequestBody.create(JSON, bodyStr);
			Request request = new Request.Builder().url(url).post(body).build();
			Response response = client.newCall(request).execute();

			
			resultObj = new JSONArray(response.body().string());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultObj;
	}
	
	
	/**
	 * Returns true only when the reply's result is exactly success. An empty server URL, mobile
	 * token or user id gives false before any request, as do caught network or JSON errors and a
	 * reply without result. Other runtime exceptions propagate, and ProcDialog's task turns them
	 * into onFailure.
	 */
	public static boolean sendApprovalWithComment(String nonce, int approvalStep, String approvalId, String approvalName, String state, String comment){
    	try{
    		if(DSMPreference.dsPreference.getString("preference_ams_url_info", "").equals("") ||
    				DSMPreference.dsPreference.getString("preference_mobile_token", "").equals("") ||
    				DSMPreference.dsPreference.getString("preference_login_userid", "").equals("")) 
    			return false;

    		Date day = new Date();
    		// Digits are not pattern letters, so the milliseconds are always written as the
    		// literal 000 after the seconds.
    		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.000");
    		URL url = new URL(DSMPreference.dsPreference.getString("preference_ams_url_info", "")+AmsURLDefine.result);
			// Escape the user's comment so it cannot break out of the JSON string
			String escapedComment = JSONObject.quote(comment);
			// quote wraps its output in double quotes, so dropping the first and last character
			// leaves only the escaped text. For example, say "hi" becomes say \"hi\", ready to sit
			// inside the quotes of the format string.
			escapedComment = escapedComment.substring(1, escapedComment.length() - 1);
			String bodyStr ="";
			// nonce is sent as approvalNum, approvalInfo is a one-element array, and approvalStep,
			// though an int, is sent as a quoted string.
			bodyStr = String.format("{\"approvalNum\": \"%s\", \"approvalInfo\": [ { \"approvalStep\": \"%d\", \"approvalId\": \"%s\", \"approvalName\": \"%s\", \"approvalState\": \"%s\", \"approvalContent\": \"%s\", \"approvalTime\": \"%s\"  } ] }"
			, nonce,approvalStep, approvalId, approvalName, state, escapedComment, formatter.format(day));
			
			
			
		    OkHttpClient client = new OkHttpClient();
		    
		    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		    RequestBody body = RequestBody.create(JSON, bodyStr);
			Request request = new Request.Builder().url(url).post(body).build();
			Response response = client.newCall(request).execute();
			String jsonString = response.body().string();
			
			JSONObject obj = new JSONObject(jsonString);
			// This catch only handles a reply with no result key, which falls through to the final
			// return false.
			try{
				if(obj.getString("result").equals("success")){
					return true;
				}else
					return false;
			}catch(Exception e){
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
