/*
 * Runs fingerprint authentication in one of two modes, picked by the int extra "callBy". Mode 1
 * switches the fingerprint-login registration for the logged-in user on or off. Mode 0 logs in
 * with the ID saved at registration. onCreate sets up the views for the mode, then asks for the
 * USE_FINGERPRINT permission. Once it is granted, startFingerprintAuth builds a
 * DSMFingerprintHandler with this activity as its Callback and starts listening. onResume restarts
 * listening and onPause stops it. The handler reports through onAuthenticated or onError. In login
 * mode, any failure hands over to LoginActivity.
 */
package com.lantatro.dsmobile.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lantatro.DSforMobileSDK.utils.DsSDKUtil;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.manager.DSMFingerprintHandler;
import com.lantatro.dsmobile.manager.DSMLoginManager;
import com.lantatro.dsmobile.utils.DSMPreference;
import com.lantatro.dsmobile.utils.Util;

/**
 * Targets API 23 because the FingerprintManager and runtime-permission calls used throughout only
 * exist from that level.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerPrintActivity extends Activity implements DSMFingerprintHandler.Callback, View.OnClickListener {

    public Handler handler;
    public TextView loginButton, titleView;
    public TextView savedIdView;

    public DSMCustomPolicyManager policyManager;
    public DSMFingerprintHandler fingerprintHandler;

    /**
     * Passed to every startListening call; stays null unless setCryptoObject is called before
     * listening starts.
     */
    public FingerprintManager.CryptoObject cryptoObject;
    public Context context;

    /**
     * Taken from the launching intent in onCreate and read by every later branch ("callBy",
     * "filepath"); onCreate reads it without a null check, so the launching intent must carry
     * extras.
     */
    public Bundle extras = null;

    /**
     * onRequestPermissionsResult compares against the literal 9998, not this field, so changing
     * the value here alone stops the permission result from being recognised.
     */
    public int requestCode = 9998;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dsm_fpa_container_activity);

        context = this;

        titleView = (TextView) findViewById(R.id.dsm_fpa_title);
        loginButton = (TextView) findViewById(R.id.dsm_fpa_to_login);
        savedIdView = (TextView) findViewById(R.id.dsm_fpa_saved_id);

        loginButton.setVisibility(View.GONE);
        loginButton.setOnClickListener(null);
        savedIdView.setVisibility(View.GONE);

        extras = this.getIntent().getExtras();
        policyManager = new DSMCustomPolicyManager(context);

        // Only 1 and 0 are handled; any other value leaves the layout's default title and a hidden
        // login button, and onAuthenticated then just finishes.
        if (extras.getInt("callBy") == 1) {
            //1. 지문사용 등록/해지

            if (policyManager.isRegFingerprint()) {
                // 지문사용 해지
                titleView.setText(R.string.dsm_fpa_title_release);
            } else {
                // 지문사용 등록
                titleView.setText(R.string.dsm_fpa_title_register);
            }

        } else if (extras.getInt("callBy") == 0) {
            //2.  로그인화면 > 지문인증
            savedIdView.setVisibility(View.VISIBLE);
            // Appends the stored fingerprint ID to the label; with nothing registered the label
            // shows with an empty ID.
            savedIdView.setText(getResources().getString(R.string.dsm_fpa_saved_id)
                    + DSMPreference.dsPreference.getString("preference_fp_saved_id", ""));
            titleView.setText(R.string.dsm_fpa_title_login);
            loginButton.setVisibility(View.VISIBLE);
            // The fallback button is wired only in login mode; above it was hidden and detached
            // for every mode.
            loginButton.setOnClickListener(this);
        }

        // Below API 23 there is no fingerprint API, so the activity shows the unsupported message
        // and closes at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestFingerprintPermission();
        } else {
            Toast.makeText(this, R.string.dsm_fpa_error_no_support, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @TargetApi(23)
    public final void requestFingerprintPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the permission is missing the request is asynchronous; authentication then
            // starts from onRequestPermissionsResult instead of here.
            if (checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.USE_FINGERPRINT}, requestCode);

            } else {
                startFingerprintAuth();
            }
        } else {
            startFingerprintAuth();
        }
    }

    public final void startFingerprintAuth() {
        FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        fingerprintHandler = new DSMFingerprintHandler(context, fingerprintManager, keyguardManager, this);
        // 1000 means ready; -1, -2 and -3 pick a message (no hardware, nothing enrolled,
        // unsupported); any other code closes the activity without a message.
        int status = fingerprintHandler.statusFingerPrint();

        if (status == 1000) {
            // 지문사용이 가능한 상태이므로 지문인식을 시작한다.
            fingerprintHandler.stopListening();
            // Stop then start, the same pairing onResume uses, so a single listening session is
            // started from a stopped handler.
            fingerprintHandler.startListening(cryptoObject);

        } else {
            // 지문사용 불가 상태이면 오류메시지 출력 후 activity 종료
            if (status == -1) {
                Toast.makeText(this, R.string.dsm_fpa_error_no_hardware, Toast.LENGTH_SHORT).show();
            } else if (status == -2) {
                Toast.makeText(this, R.string.dsm_fpa_error_no_register, Toast.LENGTH_SHORT).show();
            } else if (status == -3) {
                Toast.makeText(this, R.string.dsm_fpa_error_no_support, Toast.LENGTH_SHORT).show();
            }

            // Only login mode falls back to password login. The callBy sent on is 4 when a
            // "filepath" extra exists and 0 otherwise; for example, a file-opening launch yields
            // 4.
            if (extras.getInt("callBy") == 0) {
                // 로그인화면으로 이동
                Intent goLogin = new Intent(this, LoginActivity.class);
                goLogin.putExtra("forceMove", "1");
                goLogin.putExtra("trylogin", 1);
                goLogin.putExtra("callBy", extras.getString("filepath") != null ? 4 : 0);
                goLogin.putExtra("filepath", extras.getString("filepath"));
                // FORWARD_RESULT passes this activity's result target on to LoginActivity, so the
                // original caller receives LoginActivity's result instead of this one's.
                goLogin.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(goLogin);
            }
            finish();
        }
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    /**
     * Listening runs only while the activity is in the foreground: restarted here on every resume
     * and stopped in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        fingerprintHandler.stopListening();
        fingerprintHandler.startListening(cryptoObject);
    }

    @Override
    public void onPause() {
        super.onPause();
        fingerprintHandler.stopListening();
    }

    @Override
    public void onAuthenticated() {
        // Register/release mode: the state is changed only if both the keep-login time check and
        // the SDK user check pass for the stored login ID; otherwise the session-expired message
        // is shown.
        if (extras.getInt("callBy") == 1) {
            // 세션이 유효하면 지문사용 등록/해제 상태를 전환함
            String userId = DSMPreference.dsPreference.getString("preference_login_userid", "");

            if (Util.checkKeepLoginTime(context, false)
                    && DsSDKUtil.checkUserAuth(context, userId)) {

                DSMCustomPolicyManager policy = new DSMCustomPolicyManager(context);
                SharedPreferences.Editor editor = DSMPreference.dsPreference.edit();
                // Releasing clears the login flag and the saved ID. Registering stores the current
                // login ID as "preference_fp_saved_id", which login mode later reads to log in.
                if (policy.isRegFingerprint()) {
                    Toast.makeText(this, R.string.dsm_fpa_success_release, Toast.LENGTH_SHORT).show();
                    // 지문사용 해제 처리
                    editor.putBoolean("preference_fp_login_state", false);
                    editor.putString("preference_fp_saved_id", "");
                } else {
                    Toast.makeText(this, R.string.dsm_fpa_success_regsiter, Toast.LENGTH_SHORT).show();
                    // 지문사용 등록처리
                    editor.putBoolean("preference_fp_login_state", true);
                    editor.putString("preference_fp_saved_id", userId);
                }
                // commit writes synchronously, so the new state is stored before
                // FileManagerActivity starts.
                editor.commit();

            } else {
                Toast.makeText(this, R.string.dsm_fpa_success_session_expire, Toast.LENGTH_SHORT).show();
            }

            // Whether the state changed or the session had expired, this mode always ends by
            // opening FileManagerActivity.
            Intent mIntent = new Intent(this, FileManagerActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(mIntent, 0);
            finish();
        } else if (extras.getInt("callBy") == 0) {
            // 로그인 화면에서 지문인증하여 성공하면 로그인 처리
            Toast.makeText(context, R.string.dsm_fpa_login_success, Toast.LENGTH_SHORT).show();
            String ip = DSMPreference.dsPreference.getString("preference_server_ip", null);
            // The stored port is an int turned into text; when missing it becomes "-1".
            String port = "" + DSMPreference.dsPreference.getInt("preference_server_port", -1);
            String id = DSMPreference.dsPreference.getString("preference_fp_saved_id", "");

            // Logs in with the saved fingerprint ID and a single-space password string, passing
            // the handler field and true as the last argument.
            DSMLoginManager loginManager = new DSMLoginManager(context, handler, id, " ", ip, port, true);
            int result = loginManager.doLogin();

            // Only result 0 counts as success; any other code takes the failure branch.
            if (result == 0) {
                Toast.makeText(context, R.string.dsm_fpa_login_success_process, Toast.LENGTH_SHORT).show();
                Intent data = new Intent();
                // Result code 2 tells the caller the fingerprint login succeeded, 1010 with the
                // file path when a file row asked for it. A failed login sets no result.
                if (extras.getString("filepath") != null) {
                    data.putExtra("filepath", extras.getString("filepath"));
                    this.setResult(1010, data);
                } else {
                    this.setResult(2, data);
                }
                finish();
            } else {
                Toast.makeText(context, R.string.dsm_fpa_login_fail_process, Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onError() {
        // Listening is stopped before leaving. In login mode this falls back to LoginActivity with
        // the same extras and flags as a failed status check, but with a long message.
        fingerprintHandler.stopListening();

        if (extras.getInt("callBy") == 0) {
            Toast.makeText(context,
                    "\uc778\uc99d\uc5d0 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc5ec \uc77c\ubc18 \ub85c\uadf8\uc778\ucc3d\uc73c\ub85c \uc804\ud658\ud569\ub2c8\ub2e4.",
                    Toast.LENGTH_LONG).show();
            // 일반 로그인화면으로 이동
            Intent goLogin = new Intent(this, LoginActivity.class);
            goLogin.putExtra("forceMove", "1");
            goLogin.putExtra("trylogin", 1);
            goLogin.putExtra("callBy", extras.getString("filepath") != null ? 4 : 0);
            goLogin.putExtra("filepath", extras.getString("filepath"));
            goLogin.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(goLogin);
        }
        finish();
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if (requestCode == 9998) {
            // An empty grant array, as when the request is interrupted, is treated the same as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startFingerprintAuth();
            } else {
                Toast.makeText(context, R.string.dsm_fpa_error_no_permission, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the fallback login button uses this listener; any other view does nothing.
        if (id == R.id.dsm_fpa_to_login) {
            Intent goLogin = new Intent(this, LoginActivity.class);
            goLogin.putExtra("forceMove", "1");
            goLogin.putExtra("trylogin", 1);
            goLogin.putExtra("callBy", extras.getString("filepath") != null ? 4 : 0);
            goLogin.putExtra("filepath", extras.getString("filepath"));
            goLogin.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(goLogin);
            finish();
        }
    }
}
