/*
 * Handles a launch that must carry the extras id, no, otp and key_filename; without all four it
 * shows a message and closes. With them, it sends the token and OTP through GetJSONTask and blocks
 * until the server replies or the task's timer cancels the request. On an OK reply it logs in as
 * the user number decrypted by AuthTokenCrypt, unless that user is already logged in. After a
 * fresh login it runs the document-deletion policy checks. The back key is swallowed.
 */
package com.lantatro.dsmobile.sso.skn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lantatro.DSforMobileSDK.DSMPolicyManager;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.LoginActivity;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.manager.DSMLoginManager;
import com.lantatro.dsmobile.utils.DSMPreference;
import com.lantatro.dsmobile.utils.Util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SSO 를 적용하기 위해서 만든 Activity
 */

public class SKNLoginActivity extends LoginActivity{
	private static final String TAG = "SKNLoginActivity";
	
	public Context sknContext;

	public ScrollView scrollView; 
	public LinearLayout loginLayout; //Login Layout
	
	public String authToken;
	public String otp;
	public String keyFileName;
	public String userNo;

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		
		super.onCreate(savedInstanceState);
		
		sknContext = SKNLoginActivity.this;
		mIntent = getIntent();
		
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		scrollView.setVisibility(View.GONE);
		
		loginLayout = (LinearLayout) findViewById(R.id.login_layout);
		loginLayout.setVisibility(View.VISIBLE);
		
		// Missing extras become an empty bundle, so each getString below yields null and control
		// falls to the message branch.
		Bundle extras = getIntent().getExtras();
		if(extras == null)
			extras = new Bundle();
		
		authToken = extras.getString("id");
		userNo = extras.getString("no");
		otp = extras.getString("otp");
		keyFileName = extras.getString("key_filename");
		
		if(authToken != null && otp != null && keyFileName != null && userNo != null) 
		{
			attemptLogin();
		}
		else
		{
			Toast.makeText(sknContext, "문서열람을 위한 인증이 필요합니다. Drivebox 앱을 통해 열어주세요.", Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	@Override
	public boolean attemptLogin()
	{
		GetJSONTask getJSONTask = new GetJSONTask(sknContext);
		String result = "";
		try {
			getJSONTask.execute(authToken, otp);
			// get() blocks this thread until doInBackground returns. A cancel by the task's timer
			// surfaces here as CancellationException.
			result = getJSONTask.get();
			if(parseResult(result)){
				doLogin();	
			}
			else{
				finish();
			}
		} catch (InterruptedException e) {
			// An interrupted or failed execution is only printed, and the activity stays open.
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (CancellationException e) {
			e.printStackTrace();
			Toast.makeText(sknContext, R.string.error_dsm_login_attach, Toast.LENGTH_LONG).show();
			finish();
		}
		
		// Each path that returns gives false.
		return false;
		
	}
	
	private void doLogin()
	{
		String ip = super.getIP();
		String port = super.getPort();
		
		String storedID = DSMPreference.dsPreference.getString("preference_login_userid", "");
		// The stored ID is compared case-insensitively with the decrypted user number. A match
		// while already logged in skips a new login.
		if(AuthTokenCrypt.decrypt(userNo).equalsIgnoreCase(storedID) && Util.isLoggedIn(sknContext, false))
		{
			// 이미 로그인된 사용자
			mHandler.sendEmptyMessage(1000);
			// Sends handler messages 1000 and then 100, and returns without running the policies.
			mHandler.sendEmptyMessage(100);
			return;
		}
		
		// The password argument is a single space.
		DSMLoginManager loginManager = new DSMLoginManager(sknContext, mHandler, AuthTokenCrypt.decrypt(userNo), " ", ip, port, true);
		int result = loginManager.doLogin();
		
		if(result != 0) 
		{
			// For 62000 it also opens DSMPolicyManager.downloadUrl before finishing; every other
			// nonzero code just finishes.
			if(result == 62000) {
				Toast.makeText(sknContext, "문서보안 클라이언트 업데이트가 필요합니다.", Toast.LENGTH_LONG).show();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DSMPolicyManager.downloadUrl)));
			}
			finish();
			return;
		}
		
		// 정책에 따라 기존 문서와 문서 정보를 지운다.
		DSMCustomPolicyManager dsmPolicyManager = new DSMCustomPolicyManager(sknContext);
		
		// Each check is paired with its delete action, and they run with the arguments 7, 7 and
		// 10, in that order.
		if(dsmPolicyManager.checkDelDocInfolder(7))
			dsmPolicyManager.doDelDocInfolder();
		
		if(dsmPolicyManager.checkDelExpiredDocPolicy(7))
			dsmPolicyManager.doDelExpireDocPolicy();
		
		if(dsmPolicyManager.checkDelDocInfolder(10))
			dsmPolicyManager.doDelDocInfolder();
	}
	
	private boolean parseResult(String jsonResult){
		if(jsonResult == null){
			Toast.makeText(sknContext, R.string.error_dsm_login_attach, Toast.LENGTH_LONG).show();
			return false;
		}
		try {
			 JSONObject jObject1 = new JSONObject(jsonResult);
			 
			 // RESULT and RESULT_MSG must both exist. If either is missing, JSONException is
			 // thrown and the method returns false with no toast.
			 String str = jObject1.getJSONObject("dataSet").getJSONObject("fields").getString("RESULT");
			 String resultMsg = jObject1.getJSONObject("dataSet").getJSONObject("fields").getString("RESULT_MSG");
             
			 // Matching ignores case. "ok" passes, "FAIL" shows the server message, and any other
			 // value returns false silently.
			 if(str.equalsIgnoreCase("OK")){
				 return true;
			 }
			 else if(str.equalsIgnoreCase("FAIL")){
				 Toast.makeText(sknContext, "SKN: "+resultMsg, Toast.LENGTH_LONG).show();
				 return false;
			 }
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	// 뒤로가기 키는 무시한다.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch (keyCode) {

			// Back returns true without calling super, so the key is consumed; every other key
			// goes to the parent.
			case KeyEvent.KEYCODE_BACK:
				break;
			default:
				return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
