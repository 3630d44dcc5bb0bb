/*
 * Runs SSO sign-in and then the document-security login. onCreate calls SSOUtil.login, and on
 * success performLogin passes the SSO user id and the resource-defined server address to
 * DSMLoginManager. A non-zero result ends the activity, first opening the policy download URL when
 * the result is 62000. A zero result prunes old documents and policies.
 */
package com.lantatro.dsmobile.sso.ktis;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lantatro.DSforMobileSDK.DSMPolicyManager;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.LoginActivity;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.manager.DSMLoginManager;
import com.lantatro.dsmobile.utils.Util;

import kr.co.quamera.sso.appagent.android.ActivityGround;

public class KTISLoginActivity extends LoginActivity{
	
	public Context mContext;
	public Intent loginIntent =null;
	
	private void performLogin() {
		String serverIp = getResources().getString(R.string.ktis_server_ip);
		String serverPort = getResources().getString(R.integer.ktis_server_port);
		if (Util.isLoggedIn(mContext, false)){
			mHandler.sendEmptyMessage(1000);
		}
		// The SSO user id is taken from SSOUtil, so SSOUtil.login must have succeeded first. A
		// single space is passed as the password.
		DSMLoginManager mgr = new DSMLoginManager(mContext, mHandler,SSOUtil.userId.toString(), " ", serverIp, serverPort, true);
		// Zero means success; any other value finishes the activity below.
		int result = mgr.doLogin();
		
        if(result != 0)
        {
        	if(result ==62000){
        		Toast.makeText(mContext, "문서보안 클라이언트 업데이트가 필요합니다.", Toast.LENGTH_LONG).show();
            	Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(DSMPolicyManager.downloadUrl));
            	startActivity(intent1);
        	}
        	finish();
        }else{
        	cleanupDocuments();
        	// setResult is called only when the caller supplied a fileName extra, so other
        	// launches get no result from this branch.
        	if(loginIntent.getStringExtra("fileName") != null){
        		setResult(2, loginIntent);
            }
        }
	}
	
	/**
	 * 로그인 과정에서 인포폴더 삭제, 암호화 정책 삭제를 7일이 지난경우에 실행한다.
	 */
	 private void cleanupDocuments(){
    	DSMCustomPolicyManager policyMgr = new DSMCustomPolicyManager(mContext);
    	if( policyMgr.checkDelDocInfolder(7)){
    		policyMgr.doDelDocInfolder();
    	}
    	if(policyMgr.checkDelExpiredDocPolicy(7)){
    		policyMgr.doDelExpireDocPolicy();
    	}
	}
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		loginIntent = getIntent();
		// Login starts only when callBy is absent or 0; any other value leaves the activity open
		// without logging in.
		if(loginIntent.getIntExtra("callBy", 0) == 0){
			if (SSOUtil.login(mContext))
				performLogin();
			else{
				Toast.makeText(mContext, "SSO 인증 실패", Toast.LENGTH_LONG).show();
				finish();
			}
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		setResult(3, new Intent());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes Back so it does not close the activity; other keys get the
			// default handling.
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}

	}	
	
    @Override
    public void onPause() {
        super.onPause();

        ActivityGround.setactivityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();

        ActivityGround.setactivityResumed();
    }
    
}
