/*
 * Signs a user in from credentials passed in the launching Intent: onCreate reads the id, pw and
 * key_filename extras and, when all three are present, calls attemptLogin. attemptLogin runs
 * SoftechGetJSONTask and waits for its reply. parseLoginResult then reads dataSet.fields.RESULT
 * from the JSON, and on OK onLoginSucceeded hands the id to DSMLoginManager and then applies
 * document clean-up policies. Most failure paths show a toast and finish the activity.
 */
package com.lantatro.dsmobile.sso.softech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.LoginActivity;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.manager.DSMLoginManager;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class SoftechLoginActivity extends LoginActivity {

	public SoftechLoginActivity() {
	}

	public Context SoftechContext;
	private static final String TAG = "SoftechLoginActivity";
	public String userId3;
	public String password3;
	public String pendingKey;
	public String keyFileName;
	public LinearLayout linearLayout;
	public ScrollView scrollView;

	@Override
	public void onPause() {
		super.onPause();

	}

	private void onLoginSucceeded() {
		// The password argument is a single space, so only the id, getIP() and getPort() carry
		// real values here.
		DSMLoginManager loginManager = new DSMLoginManager(SoftechContext, mHandler, userId3, " ", getIP(), getPort(), true);
		// A nonzero result from doLogin closes the activity without clean-up; zero goes on to
		// cleanUpDocuments.
		if (loginManager.doLogin() != 0) {
			finish();
			return;
		}
		cleanUpDocuments();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming Back keeps the user from leaving mid-login; every other key goes to
		// LoginActivity.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		SoftechContext = SoftechLoginActivity.this;
		mIntent = getIntent();
		this.scrollView = (ScrollView) findViewById(R.id.scroll);
		this.scrollView.setVisibility(View.GONE);
		this.linearLayout = (LinearLayout) findViewById(R.id.login_form);
		this.linearLayout.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		// Falling back to an empty Bundle means a launch without extras reads three nulls and
		// takes the toast-and-finish branch rather than throwing.
		Bundle b = intent.getExtras() != null ? intent.getExtras() : new Bundle();
		userId3 = b.getString("id");
		password3 = b.getString("pw");
		keyFileName = b.getString("key_filename");

		// 로그인에 필요한 값들이 없으면 처리
		if (userId3 == null || password3 == null || keyFileName == null) {
			Toast.makeText(SoftechContext, "문서열람을 위한 인증이 필요합니다.", Toast.LENGTH_LONG).show();
			finish();
		} else {
			attemptLogin();
		}
	}

	private void cleanUpDocuments() {
		DSMCustomPolicyManager dsmCustPM = new DSMCustomPolicyManager(SoftechContext);

		// Checks run in a fixed order: the folder check with 7, the expired-document check with 7,
		// then the folder check with 10. Each delete runs only when its own check returns true.
		if (dsmCustPM.checkDelDocInfolder(7)) {
			//정책로딩
			dsmCustPM.doDelDocInfolder();
		}
		if (dsmCustPM.checkDelExpiredDocPolicy(7)) {
			//정책로딩
			dsmCustPM.doDelExpireDocPolicy();
		}
		if (dsmCustPM.checkDelDocInfolder(10)) {
			//정책로딩
			dsmCustPM.doDelDocInfolder();
		}
	}

	private boolean parseLoginResult(String result) {
		JSONObject jObject;
		// A null result comes from a failed request in the task.
		if (result == null) {
			Toast.makeText(SoftechContext, R.string.error_dsm_login_attach, Toast.LENGTH_LONG).show();
			return false;
		}
		try {
			jObject = new JSONObject(result);
			// Expects {"dataSet":{"fields":{"RESULT":...,"RESULT_MSG":...}}}. RESULT_MSG must
			// exist even on success, and a missing key throws JSONException, which returns false
			// with no toast.
			String resultstatus = jObject.getJSONObject("dataSet").getJSONObject("fields").getString("RESULT");
			String resultmsg = jObject.getJSONObject("dataSet").getJSONObject("fields").getString("RESULT_MSG");

			// The comparison ignores case, and a RESULT other than OK or FAIL returns false
			// silently.
			if (resultstatus.equalsIgnoreCase("OK")) {
				return true;
			} else if (resultstatus.equalsIgnoreCase("FAIL")) {
				Toast.makeText(SoftechContext, "SSO: " + resultmsg, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public boolean attemptLogin() {
		SoftechGetJSONTask task = new SoftechGetJSONTask(SoftechContext);
		try {
			// get() blocks the calling thread, here the UI thread inside onCreate, until
			// doInBackground ends or the task's timer cancels it.
			task.execute(userId3, password3);
			// obtain HTTP response
			String response = task.get();

			// parse HTTP response to check login result
			if (parseLoginResult(response) == true) {
				onLoginSucceeded();
			} else {
				// Both a rejected login and a null reply close the activity.
				finish();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (CancellationException e) {
			// Reached when the timeout cancels the task before it returns.
			e.printStackTrace();
			Toast.makeText(SoftechContext, R.string.error_dsm_login_attach, Toast.LENGTH_LONG).show();
			finish();
		}
		// The result is reported only through the activity's own flow, never through this return
		// value.
		return false;
	}

}
