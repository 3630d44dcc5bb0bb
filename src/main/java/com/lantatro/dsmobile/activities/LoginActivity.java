/*
 * Runs the sign-in screen, either as a login form or as a silent auto-login from stored settings.
 * Both paths build a DSMLoginManager that posts its outcome back to mHandler. The form path gets
 * the server address and port from encrypted shared preferences, loaded by initLoginViews or
 * edited in the server settings dialog, and the user's input from attemptLogin. mHandler and
 * mLoginHandler turn those outcomes into an activity result code chosen by the caller's "callBy"
 * and "filepath" extras, or into a follow-up screen, then finish. The server fields, the views and
 * saveUserIdEnabled are instance state shared by the click handler, the dialogs and both handlers.
 */
package com.lantatro.dsmobile.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.security.crypto.EncryptedSharedPreferences;

import com.lantatro.DSforMobileSDK.DSMPolicyManager;
import com.lantatro.DSforMobileSDK.DSMSdkConfig;
import com.lantatro.DSforMobileSDK.modules.DSMNetworkManager;
import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.modules.DSMCustomDialog;
import com.lantatro.dsmobile.activities.modules.DSMDownloadTask;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.feat.FeatureManager;
import com.lantatro.dsmobile.feat.HanaCode;
import com.lantatro.dsmobile.manager.DSMLoginManager;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.DSMPreference;
import com.lantatro.dsmobile.utils.RootingCheck;
import com.lantatro.dsmobile.utils.Util;
import com.lantatro.packet.PacketException;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Handles its own button clicks through onClick; the click listeners are attached in
 * initLoginViews only after the matching views are bound.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    /**
     * Log tag passed to DSMLogs and DSMLog throughout the activity.
     */
    public static String TAG = "LoginActivity";
	protected EditText mUserIdView;
	protected EditText mPasswordView;
	/**
	 * Filled by attemptLogin from the form; onClick may later add a prefix taken from the server
	 * spinner before the login starts.
	 */
	public String userId;
	public String password;
	/**
	 * Primary server address, loaded in initLoginViews (stored value or resource default) and
	 * replaced when the settings dialog saves.
	 */
	public String serverIp;
	/**
	 * Second server address and port, loaded only when FeatureManager reports the second IP
	 * feature is on; otherwise they stay null.
	 */
	public String serverSecondIp;
	/**
	 * Copies of the second server taken at each login press and handed to the two-server
	 * DSMLoginManager constructor.
	 */
	public String lastSecondIp;
	public String serverPort;
	public String serverSecondPort;
	public String lastSecondPort;
	/**
	 * Address and port used for the login in progress; onClick resets them to the primary server
	 * each press before the spinner can override them.
	 */
	public String currentIp;
	public String currentPort;
	public Context context;
    /**
     * Message codes matched in mHandler's switch, next to the literal codes 100, 200 and 404 used
     * there.
     */
    public final int msgLoginComplete = 1000;
    public final int msgLoginRetry = 1001;
    public final int msgLogout = 1004;
    public final int msgSetupLogin = 1009;
	/**
	 * Bound in initLoginViews; tryAutoLogin binds only loadingLayout and loginScrollView, so the
	 * other views stay null on the auto-login path until the form is built.
	 */
	public LinearLayout loadingLayout, fingerprintLayout, userIdLayout, passwordLayout;
    public ScrollView loginScrollView;
    public ImageButton togglePasswordButton;
    public TextView versionTextView, changePasswordView, noticeTextView;
    public Button setServerBtn, loginButton, cancelButton, move_fp_activity;
    public Spinner serverSpinner;
    public Intent mIntent = null;
    public ImageView userIdIcon, passwordIcon;
    /**
     * Starts true, is flipped by togglePasswordButton, and decides whether the typed user ID is
     * stored or cleared after a successful form login.
     */
    public boolean saveUserIdEnabled = true;
	public DSMCustomPolicyManager mDSMCustomPolicyManager;
    public boolean dialogShownFlag = true;
    // message code that requires the user to change the password
    public int changePasswordWhat = -518;
    /**
     * Closes the activity when the "already initialized" error dialog from initLoginViews is
     * dismissed.
     */
    public DialogInterface.OnDismissListener finishOnDismiss = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            LoginActivity.this.finish();
        }
    };
    public DSMDownloadTask downloadTask = null;
    /**
     * Runs when the update dialog closes and starts downloading the app update, with progress
     * reported to mHandler.
     */
    public DialogInterface.OnDismissListener updateDismissListener  =  new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            DSMLogs.i(context, TAG, "onDismiss() Do DS update ");
            try {
                downloadTask = new DSMDownloadTask(context, mHandler);
                downloadTask.execute(DSMPolicyManager.downloadUrl);

            } catch (Exception e) {
                e.printStackTrace();
                DSMLog.i(context, TAG, Log.getStackTraceString(e));
                DSMLogs.e(context, TAG, "updateListener downloadUrl : " + DSMPolicyManager.downloadUrl);
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(DSMPolicyManager.downloadUrl));
                startActivity(it);
                LoginActivity.this.finish();
            }
        }
    };
	public long apkDownloadedId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_layout);
        DSMLogs.i(this, TAG, "onCreate()");
		context = this;
		mIntent = getIntent();
        // Runs before the fields are bound, so only the window-wide autofill exclusion takes
        // effect here; initLoginViews calls this again once the fields exist.
        applyAutofillSettings();
		mDSMCustomPolicyManager = new DSMCustomPolicyManager(context);
        // Clears the shared flag on the file manager screen at startup; onBackPressed, cancel,
        // onDestroy and the login handler clear it again.
        FileManagerActivity.bCallLogin = false;

        // Auto-login needs all three: the policy enables it, the keep-login time check passes, and
        // the caller did not pass "trylogin" set to 1. For example, a caller sending trylogin=1
        // always gets the form.
        if(mDSMCustomPolicyManager.isDsmAutoLogin() && Util.checkKeepLoginTime(context, false) &&
                mIntent.getIntExtra("trylogin", 0) != 1) {
            // tryAutoLogin returns false when no complete stored login exists or reading it fails;
            // the form is then built so the user can sign in by hand.
            if(!tryAutoLogin())
            initLoginViews();
        }
        else{
            initLoginViews();
        }
		
	}

	/**
	 * Validates the form and returns true only when both fields are non-empty. The rooting check
	 * runs first on every attempt.
	 */
	public boolean attemptLogin() {
        RootingCheck.checkRootingDevice(context);
		
		// Clears errors left from an earlier attempt so only the current failures show.
		mUserIdView.setError(null);
		mPasswordView.setError(null);

        userId = mUserIdView.getText().toString();
		password = mPasswordView.getText().toString();

		boolean cancel = false;
		View focusView = null;

        // Both fields are always checked, with no early return. The user ID is checked last, so
        // when both are empty the focus lands on the user ID field.
        if (TextUtils.isEmpty(password)) {
			mPasswordView.setError(getString(R.string.error_field_required));
			focusView = mPasswordView;
			cancel = true;
		}

        if (TextUtils.isEmpty(userId)) {
			mUserIdView.setError(getString(R.string.error_field_required));
			focusView = mUserIdView;
			cancel = true;
		}

		if (cancel) {
			focusView.requestFocus();
			return false;
		} else
		{
          // Only the user ID is trimmed, and only after the emptiness check. An ID of only spaces
          // therefore passes and becomes an empty string, while the password is used exactly as
          // typed.
          userId = userId.trim();
          return true;
		}
	}

	public String getID() {
		return userId;
	}

	/**
	 * Falls back to the primary server when no current address is set and stores that fallback in
	 * currentIp, so later calls return the same value.
	 */
	public String getIP() {
		if (currentIp == null || currentIp.length() <= 0)
			return currentIp = serverIp;
		else
			return currentIp;
	}

	public String getPW() {
		return password;
	}

	/**
	 * Same fallback as getIP: an empty or null currentPort becomes serverPort and is kept.
	 */
	public String getPort() {
        if (currentPort == null || currentPort.length() <= 0)
            return currentPort = serverPort;
		else
			return currentPort;
	}

	@Override
	public void onBackPressed() {
       if (loadingLayout.getVisibility() == View.VISIBLE) {
            return;
       }
        FileManagerActivity.bCallLogin = false;
        super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		FeatureManager feature = new FeatureManager(context);
		Intent intent = null;
		switch (v.getId()) {
		// Taps on the field icons and field containers are consumed without any action.
		case R.id.login_person:
		case R.id.login_password:
		case R.id.id_layout:
		case R.id.password_layout:
			break;			
		case R.id.email_sign_in_button:

			// Each press starts from the primary server, so a spinner choice from an earlier press
			// does not carry over.
			currentIp = serverIp;
            currentPort =  serverPort;
			if (feature.isUsingSecondIP()) {
				lastSecondIp = serverSecondIp;
                lastSecondPort = serverSecondPort;
				// With the second server enabled, a second address equal to the primary one stops
				// the login before any field validation. For example, both set to the same host
				// shows a toast and nothing is sent.
				if(currentIp.equals(lastSecondIp)) {
					Toast.makeText(context,
							R.string.server_and_second_not_same,
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
			
			if (attemptLogin()) {
				// When the spinner is on, the selected entry's name is looked up. Address, port
				// and ID prefix are replaced only when the first three array entries are all
				// non-null. For example, an entry whose third element is "X" turns the ID "kim"
				// into "Xkim". Any exception, such as an empty selection or a short array, is
				// swallowed and leaves the primary server in place.
				if (feature.isLoginSpinnerAvailable()) {
					try {
						String[] strarray = HanaCode.getInformationByName(serverSpinner.getSelectedItem().toString());
						if (strarray[0] != null && strarray[1] != null) {
							if (strarray[2] != null) {
								currentIp = strarray[0];
								currentPort = strarray[1];
								userId = strarray[2] + userId;
							}
						}
					} catch (Exception e) {
					}
				}
				
		        DSMLogs.i(context, TAG, "onClick() Try login id :" + userId
                        + " ip :" + currentIp
                        + " port :" + currentPort);
				
				DSMLoginManager loginManager;
				// The two-server constructor is used only when the second IP feature is on,
				// passing the copies taken at the top of this case.
				if (!feature.isUsingSecondIP()) {
					loginManager = new DSMLoginManager(context, mHandler, userId, password, currentIp, currentPort);
				} else {
					loginManager = new DSMLoginManager(context, mHandler, userId, password, currentIp, currentPort, lastSecondIp, lastSecondPort);
				}
				// Any earlier session is logged out before the new login; the outcome comes back
				// later as messages to mHandler rather than as a return value.
				loginManager.setLogout();
				loginManager.doJustLogin();
			}
			break;
		case R.id.btnCancel:
	        FileManagerActivity.bCallLogin = false;
			finish();
			break;
        // Opens the server editor, showing the second server fields only when that feature is on.
        case R.id.setserver_btn:
            boolean useSecond = feature.isUsingSecondIP();
            showServerSettingDialog(useSecond);
            break;

        // Hands sign-in over to the fingerprint screen and forwards the result to this activity's
        // caller. The file path is passed along only when the caller used "callBy" 4.
        case R.id.move_fp_btn:
            intent = new Intent(LoginActivity.this, FingerPrintActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            intent.putExtra("callBy", 0);
            if (mIntent.getIntExtra("callBy", 0) == 4) {
                intent.putExtra("filepath", mIntent.getStringExtra("filepath"));
            }
            startActivity(intent);
            finish();
            break;
		 // A click from any view not listed above closes the screen.
		 default:
			    finish();
	             break;	
		}
	}



    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent();
		this.setResult(3, intent);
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
        DSMCustomPolicyManager customPolicy = new DSMCustomPolicyManager(context);
        if(customPolicy.checkDelExpiredDocPolicy(11)){
            customPolicy.doDelExpireDocPolicy();
        }
        super.onUserLeaveHint();
    }

    /**
     * Shows the forced-update notice; dismissing it closes this screen. Any failure while building
     * it is only logged.
     */
    public final void showUpdateDialog() {
        Dialog dialog = null;
        try {
            String title = getResources().getString(R.string.force_update);
            String message = getResources().getString(R.string.require_update_msg);
            final ConnectivityManager connectivityMgr = (ConnectivityManager) context
                    .getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivityMgr.getActiveNetworkInfo();

            // With no active network, a network that is not Wi-Fi, or one not connecting, the
            // message gains an extra notice about possible charges.
            if (network == null || network.getType() != ConnectivityManager.TYPE_WIFI
                    || !network.isConnectedOrConnecting()) {
                message += getResources().getString(R.string.can_take_charge);
            }

            // The custom-message variant builds the dialog with no dismiss listener and the extra
            // true argument; the other variant gets updateDismissListener, which starts the
            // download.
            if (new FeatureManager(context).isCustomUpdateMessage()) {
                message = getResources().getString(R.string.require_update_popup);
                dialog = new DSMCustomDialog(context, title,
                        message, null, true);
            } else {
                dialog = new DSMCustomDialog(context, title,
                        message, updateDismissListener);
            }

            // The dialog cannot be closed by tapping outside it, so only the dialog's own controls
            // dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
					LoginActivity.this.finish();
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            DSMLog.i(context, TAG, Log.getStackTraceString(e));
        }
    }

    @TargetApi(26)
    public final void applyAutofillSettings() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);

        // 개별 EditText 필드는 NO로 설정
        if (mUserIdView != null) {
            mUserIdView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            mUserIdView.setAutofillHints(null);
        }

        if (mPasswordView != null) {
            mPasswordView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            mPasswordView.setAutofillHints(null);
        }

    }

    public final void disableAutofill(EditText editText) {
        // Used for the server settings fields. The null check lets it accept views the dialog
        // layout may not contain.
        if (editText == null) return;

        // Asks the keyboard not to learn from what is typed; this applies on every API level,
        // unlike the autofill calls below.
        editText.setPrivateImeOptions("disableLearning");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            editText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            editText.setAutofillHints(null);
        }
    }


	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	 public void setStatusBarColor() {
	        Window window = LoginActivity.this.getWindow();
		 int color= Color.parseColor("#25B4C7");	    	

		 if(color == Color.BLACK && window.getNavigationBarColor() == Color.BLACK)
		 {
			 window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		 }
		 else
		 {
			 window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		 }

        window.setStatusBarColor(color);
	    }

    /**
     * Builds the input type from flags joined with OR. For example, a password field gets text, no
     * suggestions and the password variation, which hides the characters; the ID field gets the
     * email-address variation instead.
     */
    public final void configureInputField(EditText editText, boolean password) {
        if (editText == null) return;

        int inputType = InputType.TYPE_CLASS_TEXT;
        inputType |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS; // 자동완성 비활성화

        if (password) {
            inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
        } else {
            inputType |= InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        }

        editText.setInputType(inputType);
        editText.setPrivateImeOptions("disableLearning"); // 학습 기능 비활성화

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            editText.setImportantForAutofill(android.view.View.IMPORTANT_FOR_AUTOFILL_NO);
            editText.setAutofillHints(null);
        }
    }

    /**
     * Reads the stored settings, binds every form view and wires the listeners. It is used both
     * from onCreate and from mHandler when an auto-login ends without a session.
     */
    public final void initLoginViews() {
        SharedPreferences prefs = null;
        try {
            // Opens the encrypted settings file with the app's master key alias; the same file and
            // schemes are reused by the settings dialog and the handlers.
            prefs = EncryptedSharedPreferences.create(
                    "com.lantatro.DSforMobileSDK.preference",
                    Util.masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Without readable settings the screen cannot know its server, so it closes instead of
        // building the form.
        if (prefs == null) {
            finish();
            return;
        }
        boolean isInitialized = prefs.getBoolean("preference_use_linkage_library", false);
        // When the linkage library flag is stored as true, an error dialog is shown that closes
        // the screen on dismiss. The view setup below still runs while the dialog is open.
        if (isInitialized) {
            String title = context.getString(R.string.err_message);
            String message = context.getString(R.string.msg_already_init);
            Dialog dialog = new DSMCustomDialog(context, title, message, finishOnDismiss, true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LoginActivity.this.finish();
                }
            });
            dialog.show();
        }

        loginScrollView = (ScrollView)findViewById(R.id.login_scrollview);
        loginScrollView.setVisibility(View.VISIBLE);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_progress);
        changePasswordView = (TextView)findViewById(R.id.text_change_passwd);
        noticeTextView = (TextView)findViewById(R.id.notice);

        versionTextView = (TextView)findViewById(R.id.versionTextView);
        serverSpinner = (Spinner)findViewById(R.id.server_spinner);
        fingerprintLayout = (LinearLayout)findViewById(R.id.move_fp);
        move_fp_activity = (Button)findViewById(R.id.move_fp_btn);

        // Hidden by default and shown further down only when a fingerprint is registered.
        fingerprintLayout.setVisibility(View.GONE);

        FeatureManager feature = new FeatureManager(context);
        try {
            // A missing stored address (null) or any read failure falls back to the resource
            // default.
            String preferenceIP = prefs.getString("preference_server_ip", null);
            if (preferenceIP != null) {
                serverIp = preferenceIP;
            } else {
                serverIp = getString(R.string.default_server_ip);
            }
        } catch (Exception e) {
            serverIp = getString(R.string.default_server_ip);
        }

        try {
            // -1 marks a missing port. For example, nothing stored gives -1 and the resource
            // default port is used; a stored 8443 becomes the string "8443".
            int port = prefs.getInt("preference_server_port", -1);
            if (port != -1) { // -1 is error of getint
                serverPort = String.valueOf(port);
            } else {
                serverPort = String.valueOf(getResources().getInteger(R.integer.default_port));
            }
        } catch (Exception e) {
            serverPort = String.valueOf(getResources().getInteger(R.integer.default_port));
        }

        // The second server is loaded only when the feature is on, with the same fallback rules
        // and its own resource defaults.
        if (feature.isUsingSecondIP()) {
            try {
                String preferenceSecondIP = prefs.getString("preference_server_second_ip", null);
                if (preferenceSecondIP != null) {
                    serverSecondIp = preferenceSecondIP;
                } else {
                    serverSecondIp = getString(R.string.default_server_second_ip);
                }
            } catch (Exception e) {
                serverSecondIp = getString(R.string.default_server_second_ip);
            }

            try {
                int port = prefs.getInt("preference_server_second_port", -1);
                if (port != -1) { // -1 is error of getint
                    serverSecondPort = String.valueOf(port);
                } else {
                    serverSecondPort = String.valueOf(getResources().getInteger(R.integer.default_second_port));
                }
            } catch (Exception e) {
                serverSecondPort = String.valueOf(getResources().getInteger(R.integer.default_second_port));
            }
        }

        // The change-password link opens its screen for a result with request code 0.
        if(feature.isUsingChangePassword()){
            changePasswordView.setVisibility(View.VISIBLE);
            changePasswordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChangePasswdActivity.class);
                    startActivityForResult(intent, 0);
                }
            });
        }
        setServerBtn = (Button)findViewById(R.id.setserver_btn);

        DSMCustomPolicyManager mDSMCustomPolicyManager = new DSMCustomPolicyManager(context);
        // Any non-null "forceMove" extra counts as a clean start, whatever its value; the string
        // is reduced to "1" or "" for the check below.
        String isCleanStart = mIntent.getStringExtra("forceMove");
        if (isCleanStart == null) {
            isCleanStart = "";
        } else {
            isCleanStart = "1";
        }

        // Without a clean start, a registered fingerprint sends the user straight to the
        // fingerprint screen. finish() does not return from this method, so the remaining setup
        // still runs on the closing activity.
        if(!isCleanStart.equals("1") && mDSMCustomPolicyManager.isRegFingerprint()) {
            Intent intent = new Intent(LoginActivity.this, FingerPrintActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            intent.putExtra("callBy", 0);
            if (mIntent.getIntExtra("callBy", 0) == 4) {
                intent.putExtra("filepath", mIntent.getStringExtra("filepath"));
            }
            startActivity(intent);
            finish();
        }

        if(mDSMCustomPolicyManager.isRegFingerprint()) {
            fingerprintLayout.setVisibility(View.VISIBLE);
            move_fp_activity.setOnClickListener(this);
        }else{
            fingerprintLayout.setVisibility(View.GONE);
            move_fp_activity.setOnClickListener(null);
        }

        // The feature flag sets the default used when no "preference_setting_disable" value is
        // stored: with the feature on, a missing value hides the server button; with it off, a
        // missing value leaves the button usable. A hidden button gets no click listener.
        if (feature.isSettingDisable()) {
            if (prefs.getBoolean("preference_setting_disable", true)) {
                setServerBtn.setVisibility(View.INVISIBLE);
            } else {
                setServerBtn.setOnClickListener(this);
            }
        } else {
            if (prefs.getBoolean("preference_setting_disable", false)) {
                setServerBtn.setVisibility(View.INVISIBLE);
            } else {
                setServerBtn.setOnClickListener(this);
            }
        }

        if (!feature.isLoginSpinnerAvailable()) {
            serverSpinner.setVisibility(View.GONE);
        } else {
            // The spinner entry is found from the saved address and port, and its position is
            // taken from the spinner's own adapter.
            serverSpinner.setVisibility(View.VISIBLE);
            // // spinner
            String selectHanaCode = HanaCode.getInformationBySetting(
                    prefs.getString("preference_server_ip", ""),
                    prefs.getInt("preference_server_port", -1) // -1 is error of getInt
            );
            ArrayAdapter myAdap = (ArrayAdapter) serverSpinner.getAdapter();
            int spinnerPosition = myAdap.getPosition(selectHanaCode);
            serverSpinner.setSelection(spinnerPosition);
        }

        loginButton = (Button)findViewById(R.id.email_sign_in_button);
        loginButton.setOnClickListener(this);

        cancelButton = (Button)findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);

        togglePasswordButton = (ImageButton)findViewById(R.id.toggle_password_visibility);
        // This button flips saveUserIdEnabled and mirrors the new value in its selected state, so
        // the icon always shows whether the ID will be saved.
        togglePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveUserIdEnabled = !saveUserIdEnabled;
                togglePasswordButton.setSelected(saveUserIdEnabled);
            }
        });
        togglePasswordButton.setSelected(saveUserIdEnabled);


        mUserIdView = (EditText) findViewById(R.id.login_ds_id);
        // A previously saved ID is read now and, when present, filled in further down.
        String savedUserId = prefs.getString("preference_saved_userid", null);

        mPasswordView = (EditText) findViewById(R.id.password_txt);

        // Field setup must follow the findViewById calls, and applyAutofillSettings runs again
        // here because in onCreate the fields were still null.
        configureInputField(mUserIdView, false);
        configureInputField(mPasswordView, true);

        applyAutofillSettings();

        userIdLayout = (LinearLayout) findViewById(R.id.id_layout);
        passwordLayout = (LinearLayout) findViewById(R.id.password_layout);
        userIdIcon = (ImageView)findViewById(R.id.login_person);
        passwordIcon = (ImageView)findViewById(R.id.login_password);

        if(savedUserId != null){
            mUserIdView.setText(savedUserId);
        }

        // Focus swaps the field's background drawable and the container color and marks the icon
        // selected, giving the focused field a highlighted frame.
        mUserIdView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    userIdIcon.setSelected(true);
                    mUserIdView.setBackgroundResource(R.drawable.edittext_modified_white);
                    userIdLayout.setBackgroundColor(Color.parseColor("#1096A8"));
                }else{
                    userIdIcon.setSelected(false);
                    mUserIdView.setBackgroundResource(R.drawable.edittext_modified);
                    userIdLayout.setBackgroundColor(Color.parseColor("#D5D5D5"));
                }
            }
        });

        mPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    passwordIcon.setSelected(true);
                    mPasswordView.setBackgroundResource(R.drawable.edittext_modified_white);
                    passwordLayout.setBackgroundColor(Color.parseColor("#1096A8"));
                }else{
                    passwordIcon.setSelected(false);
                    mPasswordView.setBackgroundResource(R.drawable.edittext_modified);
                    passwordLayout.setBackgroundColor(Color.parseColor("#D5D5D5"));
                }
            }
        });

        // When a saved ID was filled in, focus goes to the password field, since only the password
        // is still needed.
        if(savedUserId != null) {
            passwordIcon.setSelected(true);
            mPasswordView.requestFocus();
        }

        setStatusBarColor();

        // Logs the autofill importance of both fields on API 26 and later, where that getter
        // exists.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Log.d("DSM_APP",  "id important=" + mUserIdView.getImportantForAutofill() );
            Log.d("DSM_APP", "pw important=" + mPasswordView.getImportantForAutofill() );
        }

    }

    /**
     * Edits the primary server and, when useSecondIp is true, the second server in a modal dialog,
     * then writes them to encrypted settings and to this activity's fields.
     */
    public final void showServerSettingDialog(boolean useSecondIp) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View bind = getLayoutInflater().inflate(R.layout.dialog_server_setting, null);
        builder.setView(bind);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // edit text
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Keeps the whole dialog out of autofill, in addition to the per-field calls below.
            bind.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        final EditText ip = (EditText) bind.findViewById(R.id.serversetting_edit_server_ip);
        final EditText port = (EditText) bind.findViewById(R.id.serversetting_edit_server_port);
        final EditText secondIp = (EditText) bind.findViewById(R.id.serversetting_edit_second_ip);
        final EditText secondPort = (EditText) bind.findViewById(R.id.serversetting_edit_second_port);

        // second layout
        LinearLayout useSecondIpLinearLayout = (LinearLayout)bind.findViewById(R.id.use_second_ip);

        // buttons
        Button cancelBtn = (Button) bind.findViewById(R.id.serversetting_btn_cancel);
        Button saveBtn = (Button) bind.findViewById(R.id.serversetting_btn_save);

        disableAutofill(ip);
        disableAutofill(port);
        disableAutofill(secondIp);
        disableAutofill(secondPort);

        // layout display
        if (useSecondIp) {
            useSecondIpLinearLayout.setVisibility(View.VISIBLE);
        } else {
            useSecondIpLinearLayout.setVisibility(View.GONE);
        }

        // default values
        if (!TextUtils.isEmpty(serverIp)) {
            ip.setText(serverIp);
        } else {
            ip.setText(R.string.default_ip);
        }

        if (!TextUtils.isEmpty(serverPort)) {
            port.setText(serverPort);
        } else {
            port.setText(R.string.default_port);
        }

        // Second server fields stay blank when nothing is loaded; no default is filled in for
        // them.
        if (useSecondIp) {
            if (!TextUtils.isEmpty(serverSecondIp)) {
                secondIp.setText(serverSecondIp);
            }
            if (!TextUtils.isEmpty(serverSecondPort)) {
                secondPort.setText(serverSecondPort);
            }
        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates in order: address present, port present, port numeric. The first
                // failure marks its field and keeps the dialog open. For example, "80a" fails
                // parsing and shows the required-field error on the port.
                String ipStr = ip.getText().toString().trim();
                String portStr = port.getText().toString().trim();
                int portValue;

                if (TextUtils.isEmpty(ipStr)) {
                    ip.setError(getString(R.string.error_field_required));
                    ip.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(portStr)) {
                    port.setError(getString(R.string.error_field_required));
                    port.requestFocus();
                    return;
                }
                try {
                    portValue = Integer.parseInt(portStr);
                } catch (NumberFormatException e) {
                    port.setError(getString(R.string.error_field_required));
                    port.requestFocus();
                    return;
                }

                String secondIpStr = null;
                String secondPortStr = null;
                // -1 means no usable second server. It stays -1 when either second field is empty,
                // and then the second server is neither validated nor saved, with no error shown.
                int secondPortValue = -1;

                if (useSecondIp) {
                    secondIpStr = secondIp.getText().toString().trim();
                    secondPortStr = secondPort.getText().toString().trim();

                    if (!TextUtils.isEmpty(secondIpStr) && !TextUtils.isEmpty(secondPortStr)) {
                        try {
                            secondPortValue = Integer.parseInt(secondPortStr);
                        } catch (NumberFormatException e) {
                            secondPort.setError(getString(R.string.error_field_required));
                            secondPort.requestFocus();
                            return;
                        }

                        if (ipStr.equals(secondIpStr)) {
                            Toast.makeText(
                                    context,
                                    R.string.server_and_second_not_same,
                                    Toast.LENGTH_SHORT
                            ).show();
                            return;
                        }
                    }
                }

                // save to EncryptedSharedPreferences
                try {
                    SharedPreferences securePrefs = EncryptedSharedPreferences.create(
                            "com.lantatro.DSforMobileSDK.preference",
                            Util.masterKeyAlias,
                            context,
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    );

                    SharedPreferences.Editor editor = securePrefs.edit();
                    editor.putString("preference_server_ip", ipStr);
                    editor.putInt("preference_server_port", portValue);

                    // save second IP and Port
                    if (useSecondIp && secondIpStr != null && secondPortValue != -1) {
                        editor.putString("preference_server_second_ip", secondIpStr);
                        editor.putInt("preference_server_second_port", secondPortValue);
                    }

                    // commit() writes synchronously, so the saved values can be read back right
                    // away, for example by the next initLoginViews call.
                    editor.commit();

                    //memory variables
                    serverIp = ipStr;
                    serverPort = String.valueOf(portValue);

                    if (useSecondIp && secondIpStr != null && secondPortValue != -1) {
                        serverSecondIp = secondIpStr;
                        serverSecondPort = String.valueOf(secondPortValue);
                    }

                    Toast.makeText(
                            context,
                            R.string.msg_current_settings,
                            Toast.LENGTH_SHORT
                    ).show();

                    dialog.dismiss();

                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                    Toast.makeText(
							context,
                            "Failed to save settings",
                            Toast.LENGTH_SHORT
                    ).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(
							context,
                            "Failed to save settings",
                            Toast.LENGTH_SHORT
                    ).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Starts a silent login with the stored user ID, address and port, with the form hidden and
     * the loading overlay shown. It returns true once a login is sent and false otherwise,
     * restoring the form's visibility in that case.
     */
    public final boolean tryAutoLogin() {
        loginScrollView = (ScrollView)findViewById(R.id.login_scrollview);
        loginScrollView.setVisibility(View.GONE);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_progress);
        loadingLayout.setVisibility(View.VISIBLE);


        String loginName;
        String loginAddress;
        int loginPort;

        try {
            // These come from DSMPreference.dsPreference rather than from the encrypted file
            // opened in initLoginViews; a read error aborts the auto-login.
            loginName = DSMPreference.dsPreference.getString("preference_login_userid", null);
            loginAddress = DSMPreference.dsPreference.getString("preference_server_ip", null);
            loginPort = DSMPreference.dsPreference.getInt("preference_server_port", -1);
        } catch (Exception e) {
            DSMLogs.e(context, TAG, "tryLogin() Exception " + e);
            loginScrollView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            return false;
        }

        // All three values must be present, with -1 as the missing-port marker. For example, a
        // stored ID with no port gives false and the caller shows the form.
        if (loginName != null && loginAddress != null && loginPort != -1) {
            // No password is passed, the extra flag is set to true, and the SDK config asks to
            // ignore the session for this login.
            DSMLoginManager loginManager = new DSMLoginManager(context, mHandler, loginName, null, loginAddress, Integer.toString(loginPort), true);
            DSMSdkConfig sdkConfig = new DSMSdkConfig();
            sdkConfig.ignoreSession = true;
            loginManager.setIDSMSdkConfig(sdkConfig);
            loginManager.doJustLogin();
            return true;
        }

        loginScrollView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        return false;
    }

    /**
     * Handles the login, logout and download messages sent to it on the thread that created it,
     * which here is the UI thread that builds the activity.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what) {
                // Callers with "callBy" 5 get result 2 at once once the login set the login state,
                // without saving the user ID. Other callers are finished only when the login set
                // the login state and the keep-login time check passes. Otherwise the form stays,
                // with the password cleared, or is built after a failed auto-login.
                case 100: {
                    if (mIntent.getIntExtra("callBy", 0) == 5 && Util.loggedIn) {
                        Intent intent = new Intent();
                        Toast.makeText(context, R.string.msg_login_done, Toast.LENGTH_SHORT).show();
                        setResult(2, intent);
                        finish();
                    } else {
                        try {
                            // On the auto-login path mPasswordView has not been bound yet, so
                            // clearing it throws; the catch lets handling go on.
                            loadingLayout.setVisibility(View.GONE);
                            mPasswordView.setText(null);
                        } catch (Exception ne) {
                            ne.printStackTrace();
                        }
                        // With auto-login still allowed, the shared file manager flag is cleared.
                        if (mDSMCustomPolicyManager.isDsmAutoLogin() && Util.checkKeepLoginTime(context, false)) {
                            FileManagerActivity.bCallLogin = false;
                        }
                        if (Util.loggedIn && Util.checkKeepLoginTime(context, false)) {
                            try {
                                // The ID is saved or cleared only when the form is visible, so an
                                // auto-login leaves the stored ID as it was.
                                if (loginScrollView.getVisibility() == View.VISIBLE) {
                                    SharedPreferences prefs = EncryptedSharedPreferences.create(
                                            "com.lantatro.DSforMobileSDK.preference",
                                            Util.masterKeyAlias,
                                            LoginActivity.this,
                                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                                    );

                                    SharedPreferences.Editor editor = prefs.edit();
                                    if (saveUserIdEnabled)
                                        editor.putString("preference_saved_userid", mUserIdView.getText().toString());
                                    else
                                        editor.putString("preference_saved_userid", null);

                                    editor.commit();
                                    mPasswordView.setText(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DSMLog.i(context, TAG, Log.getStackTraceString(e));
                            }
                            Intent intent = new Intent();
                            // The row's info button (callBy 3) goes on to the document's info
                            // screen, the menu's user info row (callBy 2) gets result 2000 for
                            // the user info screen. Another caller that passed a file path gets
                            // it back with result 1010; other callers get result 2.
                            if (mIntent.getIntExtra("callBy", 0) == 3) {
                                mLoginHandler.sendEmptyMessage(3);
                            } else if (mIntent.getIntExtra("callBy", 0) == 2) {
                                setResult(2000, intent);
                            } else if (mIntent.getStringExtra("filepath") != null) {
                                intent.putExtra("filepath", mIntent.getStringExtra("filepath"));
                                setResult(1010, intent);
                            } else {
                                setResult(2, intent);
                            }
                            finish();
                        } else if (loginScrollView.getVisibility() != View.VISIBLE) {
                            initLoginViews();
                        }
                    }
                    break;
                }
                case msgLoginComplete: {
                    // Read once and captured for the background thread below.
                    final int callBy = mIntent.getIntExtra("callBy", 0);
                    try {
                        // Same rule as in case 100: the saved ID is written only after a login
                        // from the visible form.
                        if (loginScrollView.getVisibility() == View.VISIBLE) {
                            SharedPreferences prefs = EncryptedSharedPreferences.create(
                                    "com.lantatro.DSforMobileSDK.preference",
                                    Util.masterKeyAlias,
                                    LoginActivity.this,
                                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                            );

                            SharedPreferences.Editor editor = prefs.edit();
                            if (saveUserIdEnabled)
                                editor.putString("preference_saved_userid", mUserIdView.getText().toString());
                            else
                                editor.putString("preference_saved_userid", null);

                            editor.commit();
                            mPasswordView.setText(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DSMLog.i(context, TAG, Log.getStackTraceString(e));
                    }
                    DSMLogs.i(context, TAG, "handleMessage() LOGIN_COMPLETE login done! iCallBy = " + callBy);

                    FeatureManager feature = new FeatureManager(context);
                    // With the change-password feature off, this case only saves the ID, and no
                    // result or finish follows from it here.
                    if (feature.isUsingChangePassword()) {
                        // The password policy check runs on a separate thread because it goes over
                        // the network; its outcome reaches the UI through mLoginHandler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DSMNetworkManager networkManager = new DSMNetworkManager(context);
                                try {
                                    SharedPreferences prefs = null;
                                    prefs = EncryptedSharedPreferences.create(
                                            "com.lantatro.DSforMobileSDK.preference",
                                            Util.masterKeyAlias,
                                            LoginActivity.this.context,
                                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                                    );
                                    networkManager.verificatePasswordPolicy(prefs.getString("preference_login_userid", null), "", "", false);
                                    // callBy, the caller's "callBy" extra, picks the outcome in
                                    // mLoginHandler. For example, 4 returns the file path with
                                    // result 1010.
                                    mLoginHandler.sendEmptyMessage(callBy);
                                } catch (PacketException e) {
                                    // A policy failure sends its exception number to
                                    // mLoginHandler, where the value in changePasswordWhat opens
                                    // the change-password screen. Security and I/O errors are only
                                    // printed and send no message.
                                    int exceptionNo = e.getExceptionNo();
                                    mLoginHandler.sendEmptyMessage(exceptionNo);
                                } catch (GeneralSecurityException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                    break;
                }
                // Logs out any session, then shows the login form.
                case msgSetupLogin:
                    try {
                        loadingLayout.setVisibility(View.GONE);
                        mPasswordView.setText(null);
                    } catch (Exception ne) {
                        ne.printStackTrace();
                    }
                    new DSMLoginManager(LoginActivity.this.context).setLogout();
                    initLoginViews();
                    break;
                // Clears the overlay and the password, then shows the forced-update dialog, whose
                // dismissal closes this screen.
                case msgLogout:
                    try {
                        loadingLayout.setVisibility(View.GONE);
                        mPasswordView.setText(null);
                    } catch (Exception ne) {
                        ne.printStackTrace();
                    }
                    showUpdateDialog();
                    break;
                // Closes the screen without setting a result here.
                case 404:
                    finish();
                    break;
                // Shows the loading overlay and hides a soft keyboard that was opened implicitly,
                // so the keyboard does not cover the progress view.
                case 200:
                    try{
                        loadingLayout.setVisibility(View.VISIBLE);
                        InputMethodManager inputMethodManager =
                                (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DSMLog.i(context, TAG, Log.getStackTraceString(e));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns the code sent from mHandler's background policy check into a result or next screen. 1
     * gives result 1000, 2 gives 2000, 3 opens the document info screen with the caller's file
     * path, 4 returns the file path with 1010, and any other code gives 2. Each branch finishes
     * the activity.
     */
    public Handler mLoginHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == 1) {
				Intent intent = new Intent();
				setResult(1000, intent);
				finish();
			} else if (msg.what == 2) {
				Intent intent = new Intent();
				setResult(2000, intent);
				finish();
			} else if (what == 3) {
				String strFilePath = mIntent.getStringExtra("filepath");
				Intent intent = new Intent(context, DocInfoActivity.class);
				intent.putExtra("filepath", strFilePath);
				startActivity(intent);
				finish();
			} else if (what == 4) {
				String strFilePath = mIntent.getStringExtra("filepath");
				Intent intent = new Intent();
				intent.putExtra("filepath", strFilePath);
				Log.i(TAG, "handleMessage() setResult(DSMHandlerMsgInfo.FILEMANAGER_SET_LOGIN_FILEOPEN filePath= " + strFilePath);
				setResult(1010,
						intent);
				finish();
			} else {
                DSMLogs.i(context, TAG, "handleMessage() LOGIN_COMPLETE login done! DSMMessageInfo.SETUP_LOGIN !! ");
				Intent intent = new Intent();
				setResult(2, intent);
				finish();
			}

			// Runs after the chain above: a code equal to changePasswordWhat has already taken the
			// else branch, setting result 2 and calling finish. It then logs out and opens the
			// change-password screen with FLAG_ACTIVITY_CLEAR_TOP.
			if(msg.what==changePasswordWhat){
				new DSMLoginManager(context).setLogout();
				Intent intent = new Intent(context, ChangePasswdActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 0);
				Toast.makeText(context, R.string.msg_need_change_password, Toast.LENGTH_SHORT).show();
			}



		}
	};
}
