/*
 * Logs a user in from an OAuth token. onCreate starts the token request on a worker thread, and
 * the flow continues only when oauthReceiver gets a ReceivedOAuth local broadcast. The receiver
 * maps the OAuthResult extra to a RETURN_OAUTH code plus, on success, a user ID. handleLoginResult
 * then logs in, returns result 4, or opens the OAuth app and closes. The receiver is registered
 * only between onResume and onPause, so a broadcast sent while the activity is paused is not seen.
 */
package com.lantatro.dsmobile.sso.skons;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrivan.smartwork.OAuth.RequestService;
import com.lantatro.DSforMobileSDK.DSMPolicyManager;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.LoginActivity;
import com.lantatro.dsmobile.manager.DSMLoginManager;
import com.lantatro.dsmobile.utils.DSMLogs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SSO 를 적용하기 위해서 만든 액티비티
 */

public class SKONSLoginActivity extends LoginActivity{
	private static final String TAG = "SKONSLoginActivity";
	public Context skonsContext;

	public ScrollView scrollView; 
	public LinearLayout loginLayout; //Login Layout
	
	// OAuth 인증결과.
	public static final int RETURN_OAUTH_SUCCESS			= 0;		// OAuth 성공
	public static final int RETURN_OAUTH_ERROR_NETWORK		= 1;		// 네트워크 오류
	public static final int RETURN_OAUTH_ERROR_EMPTY_TOKEN	= 2;		// Token 없음
	public static final int RETURN_OAUTH_ERROR_EXPIRES_TOKEN	= 3;		// Token 만료
	public static final int RETURN_OAUTH_ERROR_TOKEN			= 4;    	// OAuthResult 데이터가 없음
	
	// OAuth 결과 코드.
	public static final String OAUTH_ERROR_CODE1				= "100";		// Error Code 100 : 네트워크 오류
	public static final String OAUTH_ERROR_CODE2				= "200";		// Error Code 200 : Token 없음
	public static final String OAUTH_ERROR_CODE3				= "201";		// Error Code 201 : Token 만료
	
    /**
     * LocalBroadcastManager delivers on the main thread, so handleLoginResult and the login below
     * run there too.
     */
    public final BroadcastReceiver oauthReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			String receiveMsg		= "";
			int nLoginResult			= -1;
			String userID			= "";
			
			String OAuthResult = intent.getStringExtra("OAuthResult");
			String OAuthToKen = intent.getStringExtra("OAuthToKen");

            DSMLogs.i(context, TAG, "OAuthResult = " + OAuthResult);
            // Only whether a token arrived is logged, never its value.
            DSMLogs.i(context, TAG, "OAuthToKen received = " + (OAuthToKen != null));
			
			// OAuth 결과코드에 따라 결과를 구분한다.
			if ((null == OAuthResult))
			{
				// A missing result extra maps to RETURN_OAUTH_ERROR_TOKEN, not to a network error.
				receiveMsg = "토큰코드 : " + OAuthResult + "\n토큰내용 : 토큰 데이터가 존재하지 않습니다.";
				nLoginResult = RETURN_OAUTH_ERROR_TOKEN;
			}
			else if (OAuthResult.equals(OAUTH_ERROR_CODE1))
			{
				receiveMsg = "토큰코드 : " + OAuthResult + "\n토큰내용 : 네트워크 오류 발생.";
				nLoginResult = RETURN_OAUTH_ERROR_NETWORK;
			}
			else if (OAuthResult.equals(OAUTH_ERROR_CODE2))
			{
				receiveMsg = "토큰코드 : " + OAuthResult + "\n토큰내용 : 토큰값 없음.";
				nLoginResult = RETURN_OAUTH_ERROR_EMPTY_TOKEN;
			}
			else if (OAuthResult.equals(OAUTH_ERROR_CODE3))
			{
				receiveMsg = "토큰코드 : " + OAuthResult + "\n토큰내용 : 토큰값 만료.";
				nLoginResult = RETURN_OAUTH_ERROR_EXPIRES_TOKEN;
			}
			else
			{				
				// Any string other than the three error codes is read as JSON. For example,
				// {"name":"abc"} yields userID "abc" and success, while invalid JSON or a missing
				// "name" key gives RETURN_OAUTH_ERROR_TOKEN with the exception message.
				try
		        {
					// 성공 결과에서 사용자 ID 를 꺼낸다.
					JSONObject root = new JSONObject(OAuthResult);
					userID = root.getString("name");

					receiveMsg = OAuthResult;
					nLoginResult = RETURN_OAUTH_SUCCESS;
		       } 
		       catch (JSONException e) 
		       {
		    	   receiveMsg = e.getMessage();
		    	   nLoginResult = RETURN_OAUTH_ERROR_TOKEN;
		       }
			}

			DSMLogs.i(context, TAG, "nLoginResult : " + nLoginResult + ", userID: " + userID + ", receiveMsg : " + receiveMsg);
            // Every branch above assigns nLoginResult, so the starting value of -1 never reaches
            // handleLoginResult.
            handleLoginResult(nLoginResult, userID);
        }
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		
		super.onCreate(savedInstanceState);

        DSMLogs.i(this, TAG," onCreate getPackageName =" + this.getPackageName());

		skonsContext = SKONSLoginActivity.this;
		mIntent = getIntent();
		
		loginLayout = (LinearLayout) findViewById(R.id.login_layout);
		loginLayout.setVisibility(View.VISIBLE);

		new Thread(){
			@Override
			public void run() {
				// The request runs off the main thread; login continues only when oauthReceiver
				// gets its broadcast.
				RequestService.RequestToken(getApplicationContext(), "");
			}
		}.start();

	}
	

	
	//Register Broadcast Receiver
	@Override
	public void onResume(){
		// The receiver is registered before super.onResume and removed in onPause, so each
		// registration is paired with one unregistration.
		LocalBroadcastManager.getInstance(this).registerReceiver(oauthReceiver, new IntentFilter("ReceivedOAuth"));
		super.onResume();
	}
	
	//UnRegister Broadcast Receiver
	@Override
	public void onPause(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(oauthReceiver);
		super.onPause();
	}
	
	public final void handleLoginResult(final int result, final String userId){
		// A value outside the five constants matches no case and does nothing.
		switch (result)
		{
			case RETURN_OAUTH_SUCCESS:				
				doLogin(userId);
				break;
			case RETURN_OAUTH_ERROR_NETWORK:
				// A network error hands result code 4 and the original intent back to the caller,
				// then closes.
				setResult(4, mIntent);
				finish();
				break;
			case RETURN_OAUTH_ERROR_EMPTY_TOKEN:
			case RETURN_OAUTH_ERROR_EXPIRES_TOKEN:
			case RETURN_OAUTH_ERROR_TOKEN:
				// Token errors open the OAuth app's launch screen if that package is installed,
				// then close this activity either way.
				Intent nxtIntent = getPackageManager().getLaunchIntentForPackage("com.cyrivan.smartwork.neosoauth");
				if (nxtIntent != null) {
					startActivity(nxtIntent);
				}
				finish();
				break;
		}
	}
	
	private void doLogin(String userId)
	{
		String ip = super.getIP();
		String port = super.getPort();
		// Logs in as the ID taken from the OAuth result, with a single-space password.
		DSMLoginManager loginManager = new DSMLoginManager(skonsContext, mHandler, userId, " ", ip, port, true);
		int result = loginManager.doLogin();
		
		// Nonzero means failure, and 62000 also opens the client download page. On success the
		// activity stays open.
		if(result != 0) 
		{
			if(result == 62000) {
				Toast.makeText(skonsContext, "문서보안 클라이언트 업데이트가 필요합니다.", Toast.LENGTH_LONG).show();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DSMPolicyManager.downloadUrl)));
			}
			finish();
		}
	}
}
