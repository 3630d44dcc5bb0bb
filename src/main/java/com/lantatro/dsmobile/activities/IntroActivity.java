/*
 * Splash screen that decides how the app starts. While the logo scales up, a background thread
 * runs the policy-based document deletions for code 10. When the animation ends, autoLogin runs on
 * the UI thread, temp files are cleaned and finishIntro returns result 10 to the caller. If
 * standalone use is disabled, it closes with a notice instead. The login reports through
 * loginHandler: 1004 opens the update dialog, and dismissing it closes the intro. policyManager is
 * shared by the UI thread, the background thread and onUserLeaveHint.
 */
package com.lantatro.dsmobile.activities;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.security.crypto.EncryptedSharedPreferences;

import com.lantatro.DSforMobileSDK.DSMPolicyManager;
import com.lantatro.DSforMobileSDK.DSMSdkConfig;
import com.lantatro.DSforMobileSDK.modules.DSMFileManager;
import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.modules.DSMCustomDialog;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.feat.FeatureManager;
import com.lantatro.dsmobile.manager.DSMLoginManager;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.Util;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class IntroActivity extends Activity {

    static final String TAG = "IntroActivity";

    public ImageView logoView;

    public DSMCustomPolicyManager policyManager = null;
    public Context context = null;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the thread creating the
     * activity and its messages run on the UI thread. Codes 100, 1009, 20000 and 40000 lead to
     * finishIntro; 1004 shows the update dialog.
     */
    public Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    finishIntro();
                    break;
                case 1004:
                    // 업데이트 안내
                    showUpdateDialog();
                    break;
                case 1009:
                    finishIntro();
                    break;

				case 20000:
					// LDAP 인증 성공
					Toast.makeText(context, " LDAP success!!*********", Toast.LENGTH_SHORT).show();
					finishIntro();

					break;
				case 40000:
					// LDAP 인증 실패
					Toast.makeText(context, " LDAP Fail!!*********", Toast.LENGTH_SHORT).show();
					finishIntro();
				default:
					break;
            }
        }
    };
    /**
     * Opens DSMPolicyManager.downloadUrl in a viewer, then ends the intro; it is given to the
     * dialog only when the custom update message feature is off.
     */
    public DialogInterface.OnDismissListener downloadDismissListener =
            new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(DSMPolicyManager.downloadUrl));

                    startActivity(intent);
                    finishIntro();
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dsm_intro_container_activity);

        DSMLogs.i(this, TAG, " onCreate()");

        context = IntroActivity.this;
        // Gives the logging helper this activity as its shared static context.
        DSMLogs.sContext = context;

        logoView = (ImageView) findViewById(R.id.main_intro_logo_image);

        setStatusBarColor();

        Animation anim = AnimationUtils.loadAnimation(this,
                R.anim.dsm_animation_scale_up);

        // Created before the animation starts because both animation callbacks use it.
        policyManager = new DSMCustomPolicyManager(context);

        // 로고 애니메이션 설정
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // autoLogin runs on the UI thread, so a blocking login holds the splash screen
                    // until it returns; its code decides whether finishIntro runs here.
                    int loginResult = autoLogin();
                    //응용프로그램 시작시 temp폴더안의 내용 삭제.
                    DSMFileManager.cleanTempFiles(context);

                    Thread.sleep(100);

                    // finishIntro runs here unless the login reports a required update (62000):
                    // then loginHandler's 1004 shows the update dialog, whose dismissal ends the
                    // intro. Other loginHandler messages can reach finishIntro too.
                    if (loginResult != 62000)
                        finishIntro();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    DSMLog.i(context, TAG, Log.getStackTraceString(e));
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // The deletions run off the UI thread and can overlap with autoLogin. An exception
                // is only logged, so the intro continues either way.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            //tag 10시 정책에 의한 문서 정보 삭제
                            if (policyManager.checkDelDocInfolder(10))
                                policyManager.doDelDocInfolder();
                            //tag 10시 정책에 의한 문서 삭제
                            if (policyManager.checkDelExpiredDocPolicy(10))
                                policyManager.doDelExpireDocPolicy();
                        } catch (Exception e) {
                            DSMLogs.e(context, TAG, "onAnimationStart() Exception "+e);
                        }
                    }
                }.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        logoView.startAnimation(anim);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onUserLeaveHint() {
        // home key로 background로 나갔을 경우
        // 정책에 의한 동작 수행
        if (policyManager.checkDelExpiredDocPolicy(11)) {
            //정책에 의한 문서 삭제
            policyManager.doDelExpireDocPolicy();
        }
        super.onUserLeaveHint();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;
    }

    public final void showUpdateDialog() {
        try {
            String message = getResources()
                    .getString(R.string.dsm_intro_update_message);
            String title = getResources().getString(R.string.dsm_intro_update_title);

            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();

            // The Wi-Fi notice is appended unless the active network is Wi-Fi and connected or
            // connecting; with no active network (null) it is appended too.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnectedOrConnecting()) {
                // Wi-Fi 연결 시 추가 안내 없음
            } else {
                message += getResources().getString(R.string.dsm_intro_mobile_wifi_Message);
            }
            FeatureManager featureManager = new FeatureManager(context);
            boolean updateCustomMessage = featureManager.isCustomUpdateMessage();
            Dialog dialog = null;

            // With the custom message feature, the dialog gets an encouragement text and no
            // download listener; otherwise it gets the built message and the download listener.
            if (updateCustomMessage) {
                String customMsg = getResources().getString(R.string.dsm_intro_update_encourage);
                dialog = new DSMCustomDialog(context, title, customMsg, null, true);
            } else {
                dialog = new DSMCustomDialog(context, title, message, downloadDismissListener);
            }

            // Touches outside cannot dismiss it. The listener set next makes any dismissal finish
            // the activity without setting result 10.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    IntroActivity.this.finish();
                }

            });
            dialog.show();

        } catch (Exception e) {
            // Any exception while building the dialog is only logged, and the activity is left
            // open.
            e.printStackTrace();
            DSMLog.i(context, TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 다음 화면으로 이동한다.
     */
    public final void finishIntro() {

        // With standalone use disabled, the activity closes without setting result 10, so the
        // caller gets the default cancelled result.
        if (policyManager.isStandAloneDisable()) {
            Toast.makeText(context, R.string.dsm_notice_standalone_disable,
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        Intent intent = new Intent();
        // Result code 10 is what the caller receives when the intro completes normally.
        setResult(10, intent);
        finish();
    }

    /**
     * 자동 로그인 정책에 의한 로그인 처리
     * Returns the login's result code, or 0 when no login was tried.
     */
    public final int autoLogin() {
        String userId = null;
        String serverIp = null;
        int serverPort = -1;

        // With auto-login off, the user is logged out and 0 is returned, so finishIntro runs.
        if (!(policyManager.isDsmAutoLogin())) {
            DSMLoginManager loginManager = new DSMLoginManager(context);
            loginManager.setLogout();
        } else {
            SharedPreferences eSharedPreferences = null;
            try {
                // Opens the SDK's encrypted preference file using Util's master key alias, with
                // AES256-SIV for keys and AES256-GCM for values. If opening fails, both catches
                // leave it null and 0 is returned, as if no login had been tried.
                eSharedPreferences = EncryptedSharedPreferences.create("com.lantatro.DSforMobileSDK.preference",
                        Util.masterKeyAlias,
                        context,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (eSharedPreferences == null) {
                DSMLogs.e(context, TAG, "autoLogin() preferences unavailable");
                return 0;
            }
            try {
                // If a read fails, the defaults remain: null ID and IP, port -1. The login is
                // still attempted, with the port as "-1".
                userId = eSharedPreferences.getString("preference_login_userid", null);
                serverIp = eSharedPreferences.getString("preference_server_ip", null);
                serverPort = eSharedPreferences.getInt("preference_server_port", -1);
            } catch (Exception e) {
                e.printStackTrace();
				DSMLog.i(context, TAG, Log.getStackTraceString(e));
                DSMLogs.e(context, TAG, "tryLogin() Exception " + e);
            }

            DSMLoginManager loginManager = new DSMLoginManager(context,
                    loginHandler, userId, null, serverIp,
                    Integer.toString(serverPort), true);

            DSMSdkConfig cfg = new DSMSdkConfig();
            // Set before doLogin so this call goes ahead with the session ignored.
            cfg.ignoreSession = true;
            loginManager.setIDSMSdkConfig(cfg);

            // The caller checks this code for 62000, the required-update case.
            return loginManager.doLogin();
        }
        return 0;
    }

    @TargetApi(21)
    public void setStatusBarColor() {
        Window window = getWindow();
        int bgColor = Color.parseColor("#25B4C7");
        int switchColor = Color.BLACK;

        // With this colour, which is not black, the flag is added; setStatusBarColor only takes
        // effect while that flag is set.
        if (bgColor == switchColor && window.getNavigationBarColor() == switchColor) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        window.setStatusBarColor(bgColor);
    }

}
