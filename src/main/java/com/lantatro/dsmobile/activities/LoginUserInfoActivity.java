/*
 * Shows the logged-in user's details. Each label keeps its layout text and gets "  :  " plus a
 * value from DSMUserInfoManager; ID and name go through Util.getMaskName first. onCreate sets
 * result 3 before anything else, and any click closes the screen. onDestroy sets result 3 again
 * and clears FileManagerActivity.bCallLogin.
 */
package com.lantatro.dsmobile.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.manager.DSMUserInfoManager;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.Util;

public class LoginUserInfoActivity extends Activity implements View.OnClickListener {

	// 클래스명
	public static String TAG = "LoginUserInfoActivity";

	// ID, 그룹, 직급, 성명, 로그인시간, 직원번호 view
	public TextView loginIdView, groupView, positionView, userNameView,
			loginTimeView, mobileIdView;

	// 확인 버튼
	public Button okButton;

	public Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dsm_user_info_activity);
		// Set first, so result 3 is in place however the screen is left, including back.
		this.setResult(3, new Intent());

		DSMLogs.i(this, TAG, " onCreate()");
		
		// 초기화
		initViews();

		// 로그인 정보 표시
		showUserInfo();
	}

	/**
	 * 로그인 후 얻어진 사용자 정보를 표시
	 */
	public final void showUserInfo() {
		// Values are read once at creation; the labels are not refreshed while the screen stays
		// open.
		DSMUserInfoManager userInfoManager = new DSMUserInfoManager(this);

		// ID
		loginIdView.setText(loginIdView.getText().toString()	+ "  :  " + Util.getMaskName(userInfoManager.getLoginID()));

		// 그룹명
		groupView.setText(groupView.getText().toString() + "  :  "
				+ userInfoManager.getGroupInfo());

		// 직급
		positionView.setText(positionView.getText().toString() + "  :  "
				+ userInfoManager.getPositionInfo());

		// 성명
		userNameView.setText(userNameView.getText().toString() + "  :  "
				+ Util.getMaskName(userInfoManager.getUserNameInfo()));

		// 로그인 시간
		loginTimeView.setText(loginTimeView.getText().toString() + "  :  "
				+ userInfoManager.getLoginTimeInfo());

		// MobileID
		mobileIdView.setText(mobileIdView.getText().toString()	+ "  :  " + userInfoManager.getMobileId());
	}

	public final void initViews() {
		// context is assigned here because onDestroy and onUserLeaveHint use it, and initViews
		// runs first in onCreate.
		context = this;
		//초기화
		okButton = (Button) findViewById(R.id.user_info_buttonConfirm);
		okButton.setOnClickListener(this);
		
		userNameView = (TextView) findViewById(R.id.user_info_textViewName);
		loginIdView = (TextView) findViewById(R.id.user_info_textViewId);
		groupView = (TextView) findViewById(R.id.user_info_textViewGroup);
		positionView = (TextView) findViewById(R.id.user_info_textViewPosition);
		loginTimeView = (TextView) findViewById(R.id.user_info_textViewLoginTimeState);
		mobileIdView = (TextView) findViewById(R.id.user_info_textViewMobileId);
		
		
		setStatusBarColor();
	}

	@Override
	public void onClick(View v) {
		// Every click closes the screen; the confirm button and the default case do the same.
		switch (v.getId()) {
		case R.id.user_info_buttonConfirm:
			finish();
			break;
		default:
			finish();
			break;
		}
	}
	
	@TargetApi(21)
	public void setStatusBarColor() {
		Window window = getWindow();
		int bgColor = Color.parseColor("#25B4C7");
		int switchColor = Color.BLACK;
		
		if(bgColor == switchColor && window.getNavigationBarColor() == switchColor) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		}else{
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		window.setStatusBarColor(bgColor);
	}	

	@Override
	public void onDestroy() {
		DSMLogs.i(context, TAG, "onDestroy()");
		super.onDestroy();
		
		Intent logoutIntent = new Intent();
		this.setResult(3, logoutIntent);
		// Clears a static flag of FileManagerActivity whenever this screen is destroyed.
		FileManagerActivity.bCallLogin = false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onUserLeaveHint() {
		// Leaving with the home key runs the expired-document deletion for policy code 11 before
		// the default handling.
		DSMCustomPolicyManager policyManager = new DSMCustomPolicyManager(context);
		if (policyManager.checkDelExpiredDocPolicy(11)) {
			//정책에 의한 문서 삭제
			policyManager.doDelExpireDocPolicy();
		}
		super.onUserLeaveHint();
	}
}
