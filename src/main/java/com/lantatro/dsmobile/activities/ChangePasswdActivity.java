/*
 * Lets a user change their account password. A form collects the user ID, the current password and
 * the new password twice, and checks them locally. It then logs in with the current password, on a
 * background thread, to the server stored in preferences. tryLogin2 hands mHandler to
 * DSMLoginManager. When mHandler gets MSG_CHANGE_PASSWORD, it logs out and sends the change
 * request on a second thread; that thread reports to mPassHandler with 0 for success or the
 * PacketException number. Both threads read the fields that attemptPwChange fills, so it must run
 * first. mHandler also toggles the progress overlay, shows the update dialog and handles a logout
 * that rebuilds the form.
 */
package com.lantatro.dsmobile.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lantatro.DSforMobileSDK.DSMPolicyManager;
import com.lantatro.DSforMobileSDK.modules.DSMNetworkManager;
import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.modules.DSMCustomDialog;
import com.lantatro.dsmobile.activities.modules.DSMDownloadTask;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.feat.FeatureManager;
import com.lantatro.dsmobile.manager.DSMLoginManager;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.DSMPreference;
import com.lantatro.dsmobile.utils.RootingCheck;
import com.lantatro.packet.PacketException;

public class ChangePasswdActivity extends Activity implements View.OnClickListener {

	// UI references.
	protected EditText mUserIdView;
	protected EditText mChgPasswordView;
	protected EditText mCurPasswordView;
	protected EditText mChgPasswordConfirmView;

	public LinearLayout userIdLayout;
	public LinearLayout curPasswordLayout;
	public LinearLayout newPasswordLayout;
	public LinearLayout confirmPasswordLayout;

	public ImageView userIdIcon;
	public ImageView curPasswordIcon;
	public ImageView newPasswordIcon;
	public ImageView confirmPasswordIcon;

	public LinearLayout progressLayout;
	/**
	 * Values copied from the form by attemptPwChange. The login and change-password threads read
	 * these fields, not the views.
	 */
	public String userId;
	public String curPassword;
	public String newPassword;
	public String confirmPassword;
	public Context context;
	// buttons
	public Button changeButton;
	public Button cancelButton;

	public static String TAG = "ChangePasswdActivity";

	// download.
	public Intent mIntent = null;
	public DSMDownloadTask downloadTask;

	/**
	 * what codes for mHandler; the progress and close codes 100, 200 and 404 are matched there as
	 * literals.
	 */
	public final int MSG_CHANGE_PASSWORD = 1000;
	public final int MSG_LOGOUT_REQUEST = 1001;
	public final int MSG_SHOW_UPDATE_DIALOG = 1004;
	public final int MSG_LOGOUT_AND_REINIT = 1009;

	/**
	 * Filled from preferences by tryLogin2, where null and -1 mean the server is not set up;
	 * tryLogin2 stops if either is still at that value.
	 */
	public String serverIp = null;
	public int serverPort = -1;

	public DSMCustomPolicyManager mDSMCustomPolicyManager;
	public DSMLoginManager loginManager;
	public int pendingRetry = -1;
	/**
	 * mPassHandler codes: 0 means the change succeeded. Each negative value is compared with the
	 * PacketException number the change thread forwards, and each picks its own toast.
	 */
	public int MSG_PASSWORD_CHANGED = 0;
	public int unknownState = -1;
	public int MSG_ERROR_516 = -516;
	public int MSG_ERROR_515 = -515;
	public int MSG_ERROR_514 = -514;
	public int MSG_ERROR_513 = -513;
	public int MSG_ERROR_512 = -512;
	public int MSG_ERROR_517 = -517;
	public int MSG_ERROR_518 = -518;
	/**
	 * Created on the main thread, so the change-password worker posts its outcome here rather than
	 * touching views itself.
	 */
	public Handler mPassHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_PASSWORD_CHANGED) {
				Toast.makeText(ChangePasswdActivity.getContext(ChangePasswdActivity.this), R.string.chg_complete, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(ChangePasswdActivity.getContext(ChangePasswdActivity.this), LoginActivity.class );
				// CLEAR_TOP removes any activities above an existing LoginActivity in the task; the
				// finish covers the forced change, whose LoginActivity has already closed, so this
				// form does not stay behind it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 0);
				finish();
			} else { // Toast notis.
				// A code with no branch below, such as an exception number not listed in the
				// fields, shows nothing and leaves the form as it is.
				if (msg.what == MSG_ERROR_516) {
					Toast.makeText(ChangePasswdActivity.getContext(ChangePasswdActivity.this), R.string.err_chg, Toast.LENGTH_SHORT).show();
				} else if (msg.what == MSG_ERROR_515) {
					Toast.makeText(ChangePasswdActivity.getContext(ChangePasswdActivity.this), R.string.err_chg_515, Toast.LENGTH_SHORT).show();
				} else if (msg.what == MSG_ERROR_514) {
					Toast.makeText(ChangePasswdActivity.getContext(ChangePasswdActivity.this), R.string.err_chg_514, Toast.LENGTH_SHORT).show();
				} else if (msg.what == MSG_ERROR_513) {
					Toast.makeText(ChangePasswdActivity.getContext(ChangePasswdActivity.this), R.string.err_chg_513, Toast.LENGTH_SHORT).show();
				} else if (msg.what == MSG_ERROR_512) {
					Toast.makeText(ChangePasswdActivity.getContext(ChangePasswdActivity.this), R.string.err_chg_512, Toast.LENGTH_SHORT).show();
				} else if (msg.what == MSG_ERROR_517) {
					Toast.makeText(ChangePasswdActivity.getContext(ChangePasswdActivity.this), R.string.err_chg_517, Toast.LENGTH_SHORT).show();
				} else if (msg.what == MSG_ERROR_518) {
					Toast.makeText(ChangePasswdActivity.getContext(ChangePasswdActivity.this), R.string.err_chg_518, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepasswd);
		DSMLogs.i(this, TAG, "onCreate()");

		// Must be set before initViews and before any handler runs, because the static getContext
		// helpers return this field and would give null otherwise.
		context = this;
		initViews();
	}

	@Override public void onResume() {
		super.onResume();
	}

	@Override public void onPause() {
		super.onPause();
	}

	/**
	 * Static accessors like this one let the anonymous handlers and listeners reach the activity's
	 * fields; each returns the field as it is at the moment of the call.
	 */
	public static Context getContext(ChangePasswdActivity passwdActivity) {
		return passwdActivity.context;
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch(message.what) {
				case 100: // hide progress.
					getProgressLayout(ChangePasswdActivity.this).setVisibility(View.GONE);
					break;
				case 200: // show progress.
					getProgressLayout(ChangePasswdActivity.this).setVisibility(View.VISIBLE);
					break;
				case 404:
					finish();
					break;
				// mHandler is handed to DSMLoginManager in tryLogin2. This case hides the overlay,
				// logs that manager out and only then sends the change request.
				case MSG_CHANGE_PASSWORD:
					getProgressLayout(ChangePasswdActivity.this).setVisibility(View.GONE);

					// loginManager is the instance assigned on tryLogin2's worker thread; it is
					// null until that thread has run.
					loginManager.setLogout();
					// Password chg.
					new Thread(new Runnable() {

						@Override
						public void run() {
							// Network work runs off the main thread. The credentials come from the
							// fields stored by attemptPwChange, with the user ID already trimmed.
							DSMNetworkManager networkMgr = new DSMNetworkManager(ChangePasswdActivity.getContext(ChangePasswdActivity.this));

							try {
								networkMgr.chgPassword(getUserId(ChangePasswdActivity.this),
										getCurPassword(ChangePasswdActivity.this),
										getNewPassword(ChangePasswdActivity.this));
								mPassHandler.sendEmptyMessage(MSG_PASSWORD_CHANGED);
							} catch (PacketException e) {
								// The exception number becomes msg.what, and mPassHandler picks
								// the toast from it.
								mPassHandler.sendEmptyMessage(e.getExceptionNo());
							}
						}
					}).start();
					break;
				case MSG_SHOW_UPDATE_DIALOG: // show update dialog.
					// Clears the current password so it is empty if the form is used again. A
					// failure here is logged but does not stop the dialog.
					try {
						getProgressLayout(ChangePasswdActivity.this).setVisibility(View.GONE);
						mCurPasswordView.setText(null);
					} catch (Exception e) {
						e.printStackTrace();
						DSMLog.i(ChangePasswdActivity.getContext(ChangePasswdActivity.this), TAG, Log.getStackTraceString(e));
					}
					// Outside the try, so the update dialog is shown even when resetting the views
					// threw.
					callShowUpdateDialog(ChangePasswdActivity.this);
					break;
				// Logs out through a new DSMLoginManager rather than the loginManager field. Then
				// initViews runs again, which looks up the views once more and reattaches the
				// click and focus listeners.
				case MSG_LOGOUT_AND_REINIT:
					try {
						getProgressLayout(ChangePasswdActivity.this).setVisibility(View.GONE);
						mCurPasswordView.setText(null);
					} catch (Exception e) {
						e.printStackTrace();
						DSMLog.i(ChangePasswdActivity.getContext(ChangePasswdActivity.this), TAG, Log.getStackTraceString(e));
					}
					new DSMLoginManager(ChangePasswdActivity.getContext(ChangePasswdActivity.this)).setLogout();

					initViews();
					break;
			}
		}
	};

	public static String getNewPassword(ChangePasswdActivity passwdActivity) {
		return passwdActivity.newPassword;
	}

	public static String getCurPassword(ChangePasswdActivity passwdActivity) {
		return passwdActivity.curPassword;
	}

	public static LinearLayout getProgressLayout(ChangePasswdActivity passwdActivity) {
		return passwdActivity.progressLayout;
	}

	public static String getUserId(ChangePasswdActivity passwdActivity) {
		return passwdActivity.userId;
	}

	public static void callShowUpdateDialog(ChangePasswdActivity passwdActivity) {
		passwdActivity.showUpdateDialog();
	}

	/**
	 * Returns true only when all four fields are filled and the confirmation equals the new
	 * password. Each failing check sets its error and overwrites focusView, so focus lands on the
	 * last failing field. For example, with an empty user ID and a mismatched confirmation, both
	 * show errors and focus goes to the confirmation field.
	 */
	public boolean attemptPwChange() {
		// Runs first on every attempt, before any field is read.
		RootingCheck.checkRootingDevice(context);

		// Reset errors.
		mUserIdView.setError(null);
		mCurPasswordView.setError(null);
		mChgPasswordView.setError(null);
		mChgPasswordConfirmView.setError(null);

		// Store values at the time of the change attempt.
		userId = mUserIdView.getText().toString();
		curPassword = mCurPasswordView.getText().toString();
		newPassword = mChgPasswordView.getText().toString();
		confirmPassword = mChgPasswordConfirmView.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// Every field is required.
		if (TextUtils.isEmpty(userId)) {
			mUserIdView.setError(getString(R.string.error_field_required));
			focusView = mUserIdView;
			cancel = true;
		}
		if (TextUtils.isEmpty(curPassword)) {
			mCurPasswordView.setError(getString(R.string.error_field_required));
			focusView = mCurPasswordView;
			cancel = true;
		}
		if (TextUtils.isEmpty(newPassword)) {
			mChgPasswordView.setError(getString(R.string.error_field_required));
			focusView = mChgPasswordView;
			cancel = true;
		}
		if (TextUtils.isEmpty(confirmPassword)) {
			mChgPasswordConfirmView.setError(getString(R.string.error_field_required));
			focusView = mChgPasswordConfirmView;
			cancel = true;
		}
		// Runs even when the confirmation is empty. An empty confirmation with a new password of
		// abc fails both checks, and this later error replaces the required-field message. When
		// both are empty they are equal, so only the required error shows.
		if (!confirmPassword.equals(newPassword)) {
			mChgPasswordConfirmView.setError(getString(R.string.err_unmatch));
			focusView = mChgPasswordConfirmView;
			cancel = true;
		}

		if (cancel) {
			// There was an error; focus the last form field with an error.
			focusView.requestFocus();
			return false;
		} else {
			// Only the user ID is trimmed, and only after validation; the passwords are passed on
			// exactly as typed.
			userId = userId.trim();
			return true;
		}
	}

	/**
	 * show update dialog.
	 */
	public final void showUpdateDialog() {
		// The mobile-data note is appended when there is no active network, when the network is
		// not Wi-Fi, or when it is not connected. With the custom update message feature on, the
		// whole text is replaced, so that note is dropped, and the dialog is built without
		// updateDismissListener. Any exception is logged and swallowed.
		try {
			String title = getResources().getString(R.string.ds_info_agent_update_title);
			String message = getResources().getString(R.string.ds_info_agent_update_desc);

			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nwInfo = cm.getActiveNetworkInfo();
			// not on wifi.
			if (nwInfo == null || nwInfo.getType() != ConnectivityManager.TYPE_WIFI || !nwInfo.isConnectedOrConnecting()) {
				message += getResources().getString(R.string.ds_info_agent_update_desc_mobile);
			}

			FeatureManager featureManager = new FeatureManager(context);
			Dialog updateDialog = null;

			if (featureManager.isCustomUpdateMessage()) {
				message = getResources().getString(R.string.ds_info_agent_update_desc_new);

				updateDialog = new DSMCustomDialog(context, title, message, null, true);
			} else {
				updateDialog = new DSMCustomDialog(context, title, message, updateDismissListener);

			}
			updateDialog.setCanceledOnTouchOutside(false);
			// Whichever dialog was built, dismissing it ends this activity.
			updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
			updateDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			DSMLog.i(context, TAG, Log.getStackTraceString(e));
		}
	}

	public static ImageView getCurPasswordIcon(ChangePasswdActivity chPw) {
		return chPw.curPasswordIcon;
	}

	public static LinearLayout getCurPasswordLayout(ChangePasswdActivity chPw) {
		return chPw.curPasswordLayout;
	}

	public static ImageView getNewPasswordIcon(ChangePasswdActivity chPw) {
		return chPw.newPasswordIcon;
	}

	public static LinearLayout getNewPasswordLayout(ChangePasswdActivity chPw) {
		return chPw.newPasswordLayout;
	}

	public static ImageView getUserIdIcon(ChangePasswdActivity chPw) {
		return chPw.userIdIcon;
	}

	public static LinearLayout getUserIdLayout(ChangePasswdActivity chPw) {
		return chPw.userIdLayout;
	}

	public static ImageView getConfirmPasswordIcon(ChangePasswdActivity chPw) {
		return chPw.confirmPasswordIcon;
	}

	public static LinearLayout getConfirmPasswordLayout(ChangePasswdActivity chPw) {
		return chPw.confirmPasswordLayout;
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the progress overlay is visible. Otherwise bCallLogin is cleared
		// before the normal back handling, the same as the cancel button does.
		if (progressLayout.getVisibility() != View.VISIBLE) {
			FileManagerActivity.bCallLogin = false;
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		// Change goes on to tryLogin2 only when validation passes. A click from any other view
		// closes the screen without clearing bCallLogin.
		switch (view.getId()) {
			case R.id.change:
				if (attemptPwChange()) {
					tryLogin2();
				}
				break;
			case R.id.cancel:
				FileManagerActivity.bCallLogin = false;
				finish();
				break;
			default:
				finish();
				break;
		}
	}

	/**
	 * Looks up every view and attaches the listeners. It is called from onCreate and again by
	 * MSG_LOGOUT_AND_REINIT.
	 */
	public void initViews() {
		progressLayout = (LinearLayout) findViewById(R.id.loading_progress);
		userIdLayout = (LinearLayout) findViewById(R.id.ll_userid);
		curPasswordLayout = (LinearLayout) findViewById(R.id.ll_curpassword);
		newPasswordLayout = (LinearLayout) findViewById(R.id.ll_newpassword);
		confirmPasswordLayout = (LinearLayout) findViewById(R.id.ll_confirmpassword);
		//--------------------------------edit-------------------------------
		mUserIdView = (EditText) findViewById(R.id.userId);
		mCurPasswordView = (EditText) findViewById(R.id.curPassword);
		mChgPasswordView = (EditText) findViewById(R.id.chgPassword);
		mChgPasswordConfirmView = (EditText) findViewById(R.id.confirmPassword);
		//--------------------------------icon-------------------------------
		userIdIcon = (ImageView) findViewById(R.id.userIdIcon);
		curPasswordIcon = (ImageView) findViewById(R.id.curPasswordIcon);
		newPasswordIcon = (ImageView) findViewById(R.id.chgPasswordIcon);
		confirmPasswordIcon = (ImageView) findViewById(R.id.confirmPasswordIcon);
		changeButton = (Button) findViewById(R.id.change);
		changeButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);

		// All four fields get the same focus behaviour. On focus, the icon is selected, the field
		// takes the selected background and its surrounding layout turns teal. On losing focus,
		// all three go back to the underbar style and grey.
		mUserIdView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					getUserIdIcon(ChangePasswdActivity.this).setSelected(true);
					mUserIdView.setBackgroundResource(R.drawable.text_edit_view_selected);
					getUserIdLayout(ChangePasswdActivity.this).setBackgroundColor(Color.parseColor("#1096A8"));
				} else {
					getUserIdIcon(ChangePasswdActivity.this).setSelected(false);
					mUserIdView.setBackgroundResource(R.drawable.text_edit_view_underbar);
					getUserIdLayout(ChangePasswdActivity.this).setBackgroundColor(Color.parseColor("#D5D5D5"));
				}
			}
		});

		mCurPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					getCurPasswordIcon(ChangePasswdActivity.this).setSelected(true);
					mCurPasswordView.setBackgroundResource(R.drawable.text_edit_view_selected);
					getCurPasswordLayout(ChangePasswdActivity.this).setBackgroundColor(Color.parseColor("#1096A8"));
				} else {
					getCurPasswordIcon(ChangePasswdActivity.this).setSelected(false);
					mCurPasswordView.setBackgroundResource(R.drawable.text_edit_view_underbar);
					getCurPasswordLayout(ChangePasswdActivity.this).setBackgroundColor(Color.parseColor("#D5D5D5"));
				}
			}
		});

		mChgPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					getNewPasswordIcon(ChangePasswdActivity.this).setSelected(true);
					mChgPasswordView.setBackgroundResource(R.drawable.text_edit_view_selected);
					getNewPasswordLayout(ChangePasswdActivity.this).setBackgroundColor(Color.parseColor("#1096A8"));
				} else {
					getNewPasswordIcon(ChangePasswdActivity.this).setSelected(false);
					mChgPasswordView.setBackgroundResource(R.drawable.text_edit_view_underbar);
					getNewPasswordLayout(ChangePasswdActivity.this).setBackgroundColor(Color.parseColor("#D5D5D5"));
				}
			}
		});

		mChgPasswordConfirmView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					getConfirmPasswordIcon(ChangePasswdActivity.this).setSelected(true);
					mChgPasswordConfirmView.setBackgroundResource(R.drawable.text_edit_view_selected);
					getConfirmPasswordLayout(ChangePasswdActivity.this).setBackgroundColor(Color.parseColor("#1096A8"));
				} else {
					getConfirmPasswordIcon(ChangePasswdActivity.this).setSelected(false);
					mChgPasswordConfirmView.setBackgroundResource(R.drawable.text_edit_view_underbar);
					getConfirmPasswordLayout(ChangePasswdActivity.this).setBackgroundColor(Color.parseColor("#D5D5D5"));
				}
			}
		});
	}

	/**
	 * Used as the update dialog's dismiss callback when the custom message feature is off. It
	 * starts DSMDownloadTask on downloadUrl and gives it mHandler for its messages. If creating or
	 * starting the task throws, the same URL is opened with ACTION_VIEW instead and the activity
	 * finishes.
	 */
	public DialogInterface.OnDismissListener updateDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			DSMLogs.i(getContext(ChangePasswdActivity.this), TAG, "onDismiss() Do DS update ");
			try {
				downloadTask = new DSMDownloadTask(getContext(ChangePasswdActivity.this), mHandler);

				downloadTask.execute(DSMPolicyManager.downloadUrl);
			} catch (Exception e) {
				e.printStackTrace();
				DSMLog.i(getContext(ChangePasswdActivity.this), TAG, Log.getStackTraceString(e));
				DSMLogs.e(getContext(ChangePasswdActivity.this), TAG, "updateListener downloadUrl : " + DSMPolicyManager.downloadUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DSMPolicyManager.downloadUrl));
				startActivity(intent);

				finish();
			}
		}
	};

	/**
	 * Returns -1 without starting anything when preferences cannot be read or the server IP or
	 * port is missing. It returns 0 once the login thread has started. The overlay is shown first,
	 * which also makes back presses ignored while the thread runs.
	 */
	public final int tryLogin2(){
		try {
			serverIp = DSMPreference.dsPreference.getString("preference_server_ip", null);
			serverPort = DSMPreference.dsPreference.getInt("preference_server_port", -1);
		} catch(Exception e) {
			e.printStackTrace();
			DSMLogs.e(context, TAG, "tryLogin() Exception " + e);
			DSMLog.i(context, TAG, Log.getStackTraceString(e));
			return -1;
		}

		if(serverIp == null || serverPort == -1){
			progressLayout.setVisibility(View.GONE);
			return -1;
		}

		mHandler.sendEmptyMessage(200);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Logs in with the current password, not the new one, and passes the port as text.
				// The loginManager field is assigned here, and MSG_CHANGE_PASSWORD reads it later.
				loginManager = new DSMLoginManager(true, ChangePasswdActivity.getContext(ChangePasswdActivity.this), mHandler, userId, curPassword, serverIp, String.valueOf(serverPort));
				loginManager.setLogout();

				loginManager.doLogin();
			}
		}).start();

		return 0;
	}
}
