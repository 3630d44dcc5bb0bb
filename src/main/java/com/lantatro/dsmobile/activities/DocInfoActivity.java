/*
 * Shows the details of one document, named by the "filepath" intent extra, and can decrypt it for
 * opening. onCreate must call initViews before showDocInfo, because showDocInfo writes into the
 * label views and decides whether the open button, hidden at start, becomes visible. The open
 * button shows a progress dialog through handler. It then passes the file, the stored login user
 * ID and the same handler to DSMFileOpenManager, and handler codes 100 and 205 dismiss the dialog.
 */
package com.lantatro.dsmobile.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.manager.DSMDocInfoManager;
import com.lantatro.dsmobile.manager.DSMFileOpenManager;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.DSMPreference;
import com.lantatro.dsmobile.utils.Util;

public class DocInfoActivity extends Activity implements View.OnClickListener {
	public Button okButton;
	public TextView docNameView;
	public TextView writerIdView;
	public TextView creatTimeView;
	public TextView loginUserNameView;
	public TextView authView;
	public Button openButton;
	public String filePath;
	public Context context;
	public Intent intent;

	public static String TAG = "DocInfoActivity";
	public ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_docinfo);
		context = this;
		intent = getIntent();
		filePath = intent.getStringExtra("filepath");
		initViews();
		showDocInfo(filePath);
		setStatusBarColor();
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
	public void onDestroy() {
		DSMLogs.i(context, TAG,
				"onDestroy()");
		super.onDestroy();
		FileManagerActivity.bCallLogin = false;
	}

	/**
	 * Each label keeps its layout text and gets the value appended. For example, a label reading
	 * Name with value abc becomes "  Name  :  abc". Because the current text is reused, a second
	 * call would append a second value. The login user name is masked with Util.getMaskName before
	 * display.
	 */
	public final void showDocInfo(String path) {
		DSMDocInfoManager infoManager = new DSMDocInfoManager(this, path);
		docNameView.setText("  " + docNameView.getText().toString()
				+ "  :  " + infoManager.getDocName());
		writerIdView.setText("  " + writerIdView.getText().toString()
				+ "  :  " + infoManager.getWriterId());
		creatTimeView.setText("  " + creatTimeView.getText().toString()
				+ "  :  " + infoManager.getDocCreatTime());
		loginUserNameView.setText("  " + loginUserNameView.getText().toString() + "  :  " + Util.getMaskName(infoManager.getLoginUserName()));
		authView.setText("  " + authView.getText().toString()
				+ "  :  " + infoManager.getDocAuth());
		
		DSMCustomPolicyManager customPolicyManager = new DSMCustomPolicyManager(context);
		// Both conditions are required; otherwise the button keeps the INVISIBLE state set in
		// initViews.
		if (infoManager.isReadable() && customPolicyManager.isDecryptDocAvailable()) {
			openButton.setVisibility(View.VISIBLE);
		}
	}

	public final void initViews() {
		context = this;
		okButton = (Button) findViewById(R.id.docinfo_ok);
		okButton.setOnClickListener(this);
		openButton = (Button) findViewById(R.id.docinfo_open);
		openButton.setOnClickListener(this);
		openButton.setVisibility(View.INVISIBLE);

		docNameView = (TextView) findViewById(R.id.docinfo_doc_name);
		writerIdView = (TextView) findViewById(R.id.docinfo_write_id);
		creatTimeView = (TextView) findViewById(R.id.docinfo_doc_creat_time);
		loginUserNameView = (TextView) findViewById(R.id.docinfo_doc_login_username);
		authView = (TextView) findViewById(R.id.docinfo_doc_auth);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.docinfo_ok:
			finish();
			break;

		case R.id.docinfo_open:
			handler.sendEmptyMessage(200);
			// The progress dialog is shown before the decrypt call. The user ID is null when no
			// login ID is stored.
			String user_id = DSMPreference.dsPreference.getString("preference_login_userid", null);
			DSMFileOpenManager fileOpenManager = new DSMFileOpenManager(this, handler);
			fileOpenManager.doFileDecrypt(filePath, user_id);
			break;

		default:
			finish();
			break;
		}

	}

	/**
	 * Runs when the user leaves by choice, such as pressing Home; expired documents are deleted
	 * only when the policy check passes.
	 */
	@Override
	public void onUserLeaveHint() {
		DSMCustomPolicyManager customPolicyManager = new DSMCustomPolicyManager(context);
		if(customPolicyManager.checkDelExpiredDocPolicy(11)){
			customPolicyManager.doDelExpireDocPolicy();
		}
		super.onUserLeaveHint();
	}

	/**
	 * Code 200 shows a new ProgressDialog, and codes 100 and 205 both dismiss it. A dismiss before
	 * any dialog exists throws on the null field, which is caught and printed.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200: // show progress
				try {
					progressDialog = ProgressDialog
							.show(getContext(DocInfoActivity.this), null,
									getContext(DocInfoActivity.this).getString(
											R.string.please_wait_a_moment));
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case 100:
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 205:
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	public static ProgressDialog getProgressDialog(DocInfoActivity docInfoActivity){
		return docInfoActivity.progressDialog;
	}
	
	public static void setProgressDialog(DocInfoActivity docInfoActivity, ProgressDialog progressDialog){
		docInfoActivity.progressDialog = progressDialog;
	}
	
	public static Context getContext(DocInfoActivity docInfoActivity){
		return docInfoActivity.context;
	}
	
	/**
	 * The parsed status colour is not black, so the condition is false and the
	 * system-bar-background flag is added; setStatusBarColor needs that flag to take effect. The
	 * annotation only marks calls that need API level 21 and adds no version check at run time.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setStatusBarColor(){
	    Window window = getWindow();

	    if((Color.parseColor("#1096A0") == Color.BLACK) && (window.getNavigationBarColor() == Color.BLACK)){
	    	window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	    } else {
	    	window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	    }
   
	    // finally change the color
	    window.setStatusBarColor(Color.parseColor("#1096A0"));
	}
}
