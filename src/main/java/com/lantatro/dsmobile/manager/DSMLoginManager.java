/*
 * Drives a user's login against the DSM policy server and the logout that undoes it. A constructor
 * or init stores the credentials and asks DSMNetworkConfig to accept the server address. doLogin
 * or doJustLogin then applies the network settings and runs GetDsLoginTask, whose background step
 * either signs in offline from stored data or, after an optional customer-specific external check,
 * has DSMPolicyManager set up the policy. The task's main-thread step turns the result code into
 * services, preferences, toasts and Handler messages, and after a 61000 result can swap to the
 * second server and start a new task. setLogout stops the services and, unless the stored policy
 * must be kept for a fingerprint or offline login, clears the policy and the stored login
 * preferences; the public fields are state shared by all these steps, including the worker thread.
 */
package com.lantatro.dsmobile.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.security.crypto.EncryptedSharedPreferences;

import com.lantatro.DSforMobileSDK.DSMNetworkConfig;
import com.lantatro.DSforMobileSDK.DSMPolicyManager;
import com.lantatro.DSforMobileSDK.DSMSdkConfig;
import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.DSforMobileSDK.utils.DsSDKUtil;
import com.lantatro.DSforMobileSDK.utils.JNICallManager;
import com.lantatro.DSforMobileSDK.utils.NetworkUtil;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.FileManagerActivity;
import com.lantatro.dsmobile.activities.webview_module.WebBrowserFragment;
import com.lantatro.dsmobile.ams.getInfoByAPI;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.feat.FeatureManager;
import com.lantatro.dsmobile.sso.SSOManager;
import com.lantatro.dsmobile.sso.hanil.Cryptor;
import com.lantatro.dsmobile.sso.hanil.SSL;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.DSMOffLogSender;
import com.lantatro.dsmobile.utils.DSMPreference;
import com.lantatro.dsmobile.utils.Util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Holds one login's credentials and server addresses as mutable public fields; a retry to the
 * second server rewrites them in place, so one instance follows a login across both servers.
 */
public class DSMLoginManager {

    public static String TAG = "DSMLoginManager";
    public Context mContext;
    public Handler handler;
    /**
     * May carry the customer prefix added by init or the credentials-only constructor; setLogout
     * compares this value as it stands with the stored login and fingerprint ids.
     */
    public String userId =null;
    /**
     * Used for the password login, the offline checks and the offline token; an auto login passes
     * only userId to DSMPolicyManager.
     */
    public String password =null;
    /**
     * Set only when DSMNetworkConfig accepts the address (setServerIP returns 0); otherwise it
     * keeps its earlier value, which is null on a new instance.
     */
    public String serverIp =null;
    /**
     * Set only by the two-server constructor and by the retry swap in onPostExecute, which
     * exchanges it with serverIp.
     */
    public String secondIp =null;
    /**
     * When true, the policy is set up with the id alone and the start toasts are skipped;
     * doInBackground also turns it on for three customer groups, and nothing here turns it off
     * again for later logins by this instance.
     */
    public boolean autoLogin =false;
    /**
     * Only hides the online start toast in onPostExecute; failure toasts still show.
     */
    public boolean silentMode = false;
    /**
     * Stays 0 until DSMNetworkConfig accepts a port.
     */
    public int serverPort =0;
    public int secondPort =0;
    /**
     * Starts at 1 and rises once for each 61000 result handled with the second-server feature on:
     * 1 allows the switch, 2 means the second server is being tried and 3 means both failed, which
     * picks message 200 or 100 at the end of onPostExecute.
     */
    public int retryCount=1;

    /**
     * Optional SDK settings handed to DSMPolicyManager at login; an auto login creates one if it
     * is still null.
     */
    public DSMSdkConfig sdkConfig = null;

    /**
     * Shared setup for most constructors and for the second-server retry. Each call overwrites the
     * context, handler and credentials and builds a new DSMNetworkConfig; the address and port are
     * kept only when that config returns 0 for them, and a null argument leaves the current field
     * unchanged.
     */
    public void init(Context ctx, Handler handler, String userid, String uspassword, String serverip, String serverport){

        this.mContext = ctx;
        this.handler = handler;
        this.userId  = userid;
        this.password =uspassword;
        networkConfig = new DSMNetworkConfig(mContext);

        // 특정 고객사인 경우 prefix를 붙여서 ID값으로 사용한다.
        // An auto login reuses the id the last login stored, which already carries it.
        if( mContext.getString(R.string.customer_grp_code).equalsIgnoreCase("Customer Alpha") && !autoLogin) {
            this.userId = prefixCredential( this.userId );
        }

        if(serverip != null){
            if( networkConfig.setServerIP( mContext, serverip ) == 0 ){
                this.serverIp = serverip;
            }
        }

        // A port that is not a number is swallowed by the empty catch and leaves port at 0, which
        // is then offered to setServerPort like any other value; e.g. "80a" gives 0.
        if(serverport != null){
            int port = 0 ;
            try {
                port = Integer.parseInt(serverport);
            } catch (Exception e) {}

            if( networkConfig.setServerPort( mContext, port ) == 0 )
                this.serverPort = port;
        }


    }

    /**
     * Takes credentials only, leaving serverIp null and serverPort 0 for doLogin to pass to
     * setNetworkConfig. autoLogin is still false here, so the prefix is always added for the
     * matching customer group.
     */
    public DSMLoginManager(Context context, Handler handler, String userid, String uspassword) {
        this.mContext = context;
        this.handler = handler;
        this.userId  = userid;
        this.password =uspassword;
        networkConfig = new DSMNetworkConfig(mContext);

        // 특정 고객사인 경우 prefix를 붙여서 ID값으로 사용한다.
        if( mContext.getString(R.string.customer_grp_code).equalsIgnoreCase("Customer Alpha")) {
            this.userId = prefixCredential( this.userId );
        }

    }

    /**
     * The first server is picked at random and the other one is kept as secondIp and secondPort
     * before init runs, since init does not touch them. Unlike init, the alternate port is parsed
     * without a guard, so a non-numeric port throws NumberFormatException out of the constructor.
     */
    public DSMLoginManager(Context context, Handler handler, String userid, String userpw, String ip1, String port1, String ip2, String port2) {

        // 두 서버 중 하나를 임의로 골라 먼저 접속하고 나머지는 2차 서버로 둔다.
        Random rand = new Random();
        int iLoginType = rand.nextInt(2) + 1;
        // nextInt(2) + 1 gives 1 or 2; e.g. a draw of 1 connects to ip1 first and keeps ip2/port2
        // for the retry, and a draw of 2 does the reverse.
        if(iLoginType == 1) {
            this.secondIp = ip2;
            this.secondPort = Integer.parseInt(port2);
            init(context, handler, userid, userpw, ip1, port1);
        } else {
            this.secondIp = ip1;
            this.secondPort = Integer.parseInt(port1);
            init(context, handler, userid, userpw, ip2, port2);
        }
    }

    /**
     * Leaves handler and networkConfig null; doLogin and doJustLogin call networkConfig, so they
     * need an instance built through init or the credentials-only constructor.
     */
    public DSMLoginManager(Context context) {
        this.mContext = context;
    }

    public DSMLoginManager(Context context, Handler handler) {
        this.mContext = context;
        this.handler = handler;
    }

    public DSMLoginManager(Context context, Handler handler, String userid, String uspassword, String serverip, String serverport) {
        init(context, handler, userid, uspassword, serverip, serverport);
    }

    /**
     * autoLogin is set before init runs, so init skips the prefix for the stored id.
     */
    public DSMLoginManager(Context context, Handler handler, String userid, String uspassword, String serverip, String serverport, boolean auto) {
        if (auto ){
            this.autoLogin = true;
        }
        init(context, handler, userid, uspassword, serverip, serverport);
    }

    public DSMLoginManager(boolean silentModeEnable, Context context, Handler handler, String userid, String uspassword, String serverip, String serverport) {
        // Set before init, though init itself does not read it; only onPostExecute does.
        this.silentMode = silentModeEnable;
        init(context, handler, userid, uspassword, serverip, serverport);
    }



    /**
     * The task last started by doLogin or doJustLogin; onPostExecute and onCancelled set it back
     * to null, and doLogin waits on it with get.
     */
    public GetDsLoginTask loginTask = null;

    /**
     * Runs the login off the main thread and reports on it. doInBackground stores its outcome in
     * resultCode as well as returning it, and onPostExecute branches on the field rather than on
     * its argument. The two agree on every return path because each login builds a new task, so
     * the offline return of 0 meets the field's default of 0.
     */
    public class GetDsLoginTask extends AsyncTask<Void, Void, Object> {

        public DSMPolicyManager policyManager;
        /**
         * 0 means success; other values come from DSMPolicyManager or are set in doInBackground,
         * e.g. 20 for a failed external check.
         */
        public int resultCode;
        @Override
        public void onPostExecute(final Object isSuccess) {
            // Cleared first, so that a retry started below through doJustLogin can store its new
            // task in the field.
            loginTask = null;

            SharedPreferences sharedPref = null;
            try {
                // Opens the encrypted store under the master key alias; if creating it throws, the
                // plain DSMPreference store is used in its place for the rest of the method.
                String keyAlias = Util.masterKeyAlias;
                sharedPref = EncryptedSharedPreferences.create(
                        "com.lantatro.DSforMobileSDK.preference",
                        keyAlias,
                        mContext,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (sharedPref == null)
                sharedPref = DSMPreference.dsPreference;


            // Success path. A success sends 1000 here and then, because 0 matches none of the
            // cases at the end, 100 as well, in that order.
            if(resultCode == 0 ) {
                // SSO 사용 설정이 On이면 자동로그인 설정이므로 SSO사용 안내문을 표시하지 않음
                SSOManager sso = new SSOManager(mContext);
                if( !sso.isUsingEnable() && !autoLogin && !silentMode) {
                    // DSM 사용 시작 Toast 안내문 표시
                    Toast.makeText(mContext, mContext.getString(R.string.freetoolbar_dsmstart), Toast.LENGTH_SHORT).show();
                    DSMLogs.i(mContext, TAG, mContext.getString(R.string.freetoolbar_dsmstart));
                }

                //DSM로그인과 동시.로그인유지(백그라운드 체크) 서비스 시작
                Intent sessionIntent = new Intent(mContext, DSMLoginSessionManager.class);
                // Both services start only on an online success; the offline login under 61000
                // starts the session service alone.
                mContext.startService(sessionIntent);
                mContext.startService(new Intent(mContext, DSMOffLogSender.class));

                // 현재 로그인 상태 설정
                Util.setLoginStatus(true);

                //CustomPolicy 적용
                applyCustomPolicy();

                // The id and password go to DsSDKUtil only when the offline-login feature is on.
                if(new FeatureManager(mContext).isLoginAvailableInOffline() == true){
                    // 로그인 성공시 DsSDK에게 동기화데이터 전달하기
                    DsSDKUtil.setAuthToken(mContext,  userId, password );
                }

                if(handler != null) {
                    handler.sendEmptyMessage(1000);
                }

            }else{

                // Every failure toast below is shown only when a handler was given; without one, a
                // failure only reaches the second-server save step.
                if(handler != null) {
                    if( resultCode == 20 ){
                        Log.e(TAG, mContext.getString(R.string.error_dsm_login) + resultCode);
                        Toast.makeText(mContext, R.string.error_dsm_login, Toast.LENGTH_SHORT).show();
                        DSMLogs.e(mContext, TAG, mContext.getString(R.string.error_dsm_login));
                    }else if( resultCode == 21 ){
                        DSMLogs.e(mContext, TAG, mContext.getString(R.string.error_dsm_login) + resultCode);
                        Toast.makeText(mContext, R.string.error_dsm_login_attach, Toast.LENGTH_SHORT).show();
                    }else if( resultCode == 44){
                        DSMLogs.e(mContext, TAG, mContext.getString(R.string.error_dsm_not_exist_encryption_data) + resultCode);
                        Toast.makeText(mContext, mContext.getString(R.string.error_dsm_not_exist_encryption_data), Toast.LENGTH_SHORT).show();

                    }else if( resultCode == 61000){
                        // 오프라인 로그인 관련 커스텀 정책 적용값
                        DSMCustomPolicyManager cpolicyM = new DSMCustomPolicyManager(mContext);
                        // Offline login is tried only when the custom policy and the feature both
                        // allow it, a login token is stored, checkKeepLoginTime with false returns
                        // false, and both credentials are present. If offline login is allowed but
                        // another condition fails, neither branch below runs and only the final
                        // steps follow.
                        FeatureManager fm = new FeatureManager(mContext);

                        // 1. 마지막 로그인 토큰값이 있다. 2. 기간만료가 되지 않았다.
                        if ( cpolicyM.isUseOfflineLogin() && fm.isLoginAvailableInOffline()
                                && sharedPref.getString("preference_login_token", "").equals("")  == false
                                && Util.checkKeepLoginTime( mContext, false ) == false && userId != null && password != null) {

                            final long AUTH_SUCCESS     = 3;

                            // Three outcomes: AUTH_SUCCESS (3) signs in offline, zero or below
                            // wipes the token and logs out, and any other positive value is shown
                            // in a toast between the prefix and suffix strings.
                            long matchResult = DsSDKUtil.matchAuthToken(mContext, userId, password);
                            if (matchResult == AUTH_SUCCESS) {                  // 3은 성공이다.
                                if (new SSOManager(mContext).isUsingEnable() == false && autoLogin == false ) {
                                    // SSO 사용 설정이면 자동로그인 설정이므로 DSM 사용 시작 안내문을 표시하지 않음
                                    Toast.makeText(mContext, mContext.getString(R.string.freetoolbar_offdsmstart), Toast.LENGTH_SHORT).show();
                                    DSMLogs.i(mContext, TAG, mContext.getString(R.string.freetoolbar_offdsmstart));
                                }
                                //DSM로그인과 동시.로그인유지(백그라운드 체크) 서비스 시작
                                Intent sessionIntent = new Intent(mContext, DSMLoginSessionManager.class);
                                mContext.startService(sessionIntent);

                                // 현재 로그인 상태 설정
                                Util.setLoginStatus(true);
                                // Written only on this offline success; doInBackground wrote false
                                // for the key before trying the server.
                                sharedPref.edit().putBoolean("preference_dsm_state", true).commit();

                                //CustomPolicy 적용
                                applyCustomPolicy();

                                if(handler != null) {
                                    handler.sendEmptyMessage(1000); // 오프라인 로그인 서비스를 수행 할때
                                }
                            } else if ( matchResult <= 0) {                      // 토큰 값이 비정상인 경우 토큰을 지우고 로그아웃 처리한다.
                                // The token and its counter are emptied here because setLogout
                                // returns early, keeping its stored keys, when offline login is on
                                // and userId matches the saved login id, and offline login is on
                                // in this branch.
                                SharedPreferences.Editor ed = sharedPref.edit();
                                ed.putString("preference_login_token", "");
                                ed.putLong("preference_login_token_cnt", 0);
                                ed.commit();

                                setLogout();

                                Toast.makeText(mContext, R.string.dialog_offline_fail, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.dsm_offline_login_fail_prefix) + matchResult + mContext.getString(R.string.dsm_offline_login_fail_suffix), Toast.LENGTH_SHORT).show();
                            }
                        } else if( !cpolicyM.isUseOfflineLogin() || !fm.isLoginAvailableInOffline() ) {
                            // 오프라인 로그인을 사용하지 않는 경우

                            if (fm.isUsingSecondIP() == true) {

                                // 2차 서버로 전환하여 한 번만 재시도한다.
                                if(secondIp != serverIp && retryCount < 2) {
                                    // This branch runs when the second-server feature is on; once
                                    // switched or when both addresses are the same, the
                                    // both-servers toast is shown instead.
                                    Toast.makeText(mContext, mContext.getString(R.string.error_dsm_change_secondip), Toast.LENGTH_LONG).show();
                                    // Swaps the two servers; e.g. with serverIp A:1 and secondIp
                                    // B:2, the retry connects to B:2 and keeps A:1 as secondIp,
                                    // which a later non-61000 result saves as the second server.
                                    String oldIP = secondIp;
                                    int oldPort = secondPort;
                                    secondIp = serverIp;
                                    secondPort = serverPort;
                                    serverIp = oldIP;
                                    serverPort = oldPort;
                                    // init adds the prefix again for the prefixed customer group
                                    // when autoLogin is off, so the id is saved and restored to
                                    // keep a single prefix; e.g. CUST_kim would otherwise become
                                    // CUST_CUST_kim. init also builds a fresh networkConfig.
                                    String oldId = userId;
                                    init(mContext, handler, userId, password, serverIp, serverPort + "");
                                    userId = oldId;
                                    // setLogout runs before the new login, so the stored policy is
                                    // cleared unless a fingerprint or offline-login id keeps it;
                                    // doJustLogin then starts a new task on the swapped server,
                                    // and this method carries on to its final steps.
                                    setLogout();
                                    doJustLogin();
                                }
                                else {
                                    Toast.makeText(mContext, mContext.getString(R.string.error_dsm_both_errorserver), Toast.LENGTH_LONG).show();
                                }

                                // Counted after either branch: the first failure moves 1 to 2 and
                                // the retry's failure moves 2 to 3, which the final message step
                                // reads.
                                retryCount++;
                            } else {
                                // 2차 서버를 사용하지 않는 경우
                                DSMLogs.e(mContext, TAG, mContext.getString(R.string.dialog_offline_unset_encryption) + resultCode);
                                Toast.makeText(mContext, mContext.getString(R.string.dialog_offline_unset_encryption), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if(resultCode == 62000) {
                        // Logged only; the handler gets 1004 in the final step.
                        DSMLogs.e(mContext, TAG, "GetPolicyfromServer exist update version! result : " + resultCode);
                    } else if(resultCode == 1108) {
                        DSMLogs.e(mContext, TAG, mContext.getString(R.string.error_dsm_invalid_password) + "" + " result : " + resultCode);
                        Toast.makeText(mContext, R.string.error_dsm_invalid_password, Toast.LENGTH_SHORT).show();
                    } else if(resultCode == 1115) {
                        DSMLogs.e(mContext, TAG, mContext.getString(R.string.error_login_not_allow_user) + "" + " result : " + resultCode);
                        Toast.makeText(mContext, mContext.getString(R.string.error_login_not_allow_user), Toast.LENGTH_SHORT).show();
                    } else if(resultCode == 9002) {
                        DSMLogs.e(mContext, TAG, mContext.getString(R.string.error_login_user_expired) + "" + " result : " + resultCode);
                        Toast.makeText(mContext, mContext.getString(R.string.error_login_user_expired), Toast.LENGTH_SHORT).show();
                    } else if( resultCode ==  51000 ){
                        DSMLogs.e(mContext, TAG, mContext.getString(R.string.error_login)+ " result : " + resultCode);
                        Toast.makeText(mContext, R.string.error_login, Toast.LENGTH_SHORT).show();
                    } else if( resultCode== 51004 ){
                        DSMLogs.e(mContext, TAG, mContext.getString(R.string.not_ams_user)+ " result : " + resultCode);
                        Toast.makeText(mContext, R.string.not_ams_user, Toast.LENGTH_SHORT).show();
                    } else if( resultCode == 11 ){
                      DSMLogs.e(mContext, TAG, mContext.getString(R.string.policy_download_incomplete)+ "" + resultCode);
                      Toast.makeText(mContext, mContext.getString(R.string.policy_download_incomplete), Toast.LENGTH_SHORT).show();
                    } else if( resultCode == 47 ){
                        DSMLogs.e(mContext, TAG, mContext.getString(R.string.policydata_null_in_server) + "" + resultCode);
                        Toast.makeText(mContext, mContext.getString(R.string.policydata_null_in_server), Toast.LENGTH_SHORT).show();
                    } else {
                        DSMLogs.e(mContext, TAG, mContext.getString(R.string.dialog_dsm_setpolicy_fail)+ "" + resultCode);
                        Toast.makeText(mContext, mContext.getString(R.string.dialog_dsm_setpolicy_fail)+ "(" + resultCode + ")", Toast.LENGTH_SHORT).show();

                    }
                }
            }

            // The steps from here run for every result, with or without a handler.
            FeatureManager fm1 = new FeatureManager(mContext);

            // The second-server address is saved only after results other than 61000, including
            // success and policy errors.
            if(resultCode != 61000) {
                // 2차 서버를 사용 중이면 2차 서버 정보를 저장한다.
                if( fm1.isUsingSecondIP() ) {
                    SharedPreferences.Editor editor = sharedPref.edit();

                    // When both fields name the same server the current one is saved; otherwise
                    // the alternate one is.
                    if( secondIp.equals(serverIp) ){
                        editor.putString("preference_server_second_ip", serverIp );
                        editor.putInt("preference_server_second_port", serverPort );
                    } else {
                        editor.putString("preference_server_second_ip", secondIp );
                        editor.putInt("preference_server_second_port", secondPort );
                    }

                    editor.commit();
                }
            }

            // 62000 sends 1004 and 51000 or 51004 send 1009. 61000 with the second-server feature
            // sends 200 after the first failure (retryCount 2, the message onPreExecute also sends
            // for the retry) and 100 after the second (3), while higher counts send nothing; every
            // other code, success included, sends 100.
            if(handler != null) {
                if (resultCode == 62000) {
                    handler.sendEmptyMessage(1004);
                } else if (resultCode == 51000 || resultCode== 51004 ){
                    handler.sendEmptyMessage(1009);
                } else if (resultCode == 61000) {
                    // 2차 서버 재시도 횟수에 따라 결과 전달
                    if (fm1.isUsingSecondIP()) {
                        if (retryCount == 2)
                            handler.sendEmptyMessage(200);
                        if (retryCount == 3)
                            handler.sendEmptyMessage(100);
                    } else {
                        handler.sendEmptyMessage(100);
                    }
                } else {
                    handler.sendEmptyMessage(100);
                }
            }
        }

        @Override
        public void onCancelled() {
            // Clears the field so a new login can store its task; no handler message is sent.
            loginTask = null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if(handler != null) {
                // 200 goes to the handler on the main thread before the background work starts,
                // for the first login and for a second-server retry alike.
                handler.sendEmptyMessage(200);
            }
        }

        @Override
        public Object doInBackground(Void... voids) {

            SharedPreferences sharedPref= null;
            try {
                String keyAlias = Util.masterKeyAlias;
                sharedPref = EncryptedSharedPreferences.create(
                        "com.lantatro.DSforMobileSDK.preference",
                        keyAlias,
                        mContext,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (sharedPref == null)
                sharedPref = DSMPreference.dsPreference;
            SharedPreferences.Editor editor = sharedPref.edit();
            boolean bCheckLogin = false;

            // Marks the DSM state off before any attempt; only the offline success below turns it
            // back on, and the online path commits it as off.
            editor.putBoolean("preference_dsm_state", false);
            // 네트워크에 연결되지 않은 상태에서는 로그인 유지 기간 내의 저장된 인증 정보로 로그인한다.
            if (NetworkUtil.getConnectivityStatus(mContext) == 0 )
            {
                // 엔진에 할당된 DsSDK값을 초기화
                JNICallManager.sByteDSSvrset = null;
                // Offline sign-in needs checkKeepLoginTime with false to return true and
                // checkUserAuth to accept the id and password; if either fails, the code goes on
                // to the online attempt even without network.
                if( Util.checkKeepLoginTime(mContext, false) ){
                    //DsSDK 동기화가 이루어진 로그인 정보(비밀번호) 와 비교한다.  일치하면 true 를 반환 받음;
                    if(DsSDKUtil.checkUserAuth( mContext, userId, password ))
                    {
                        // The toast is posted to the main looper because this method runs on a
                        // worker thread.
                        new Handler(mContext.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, R.string.dialog_relogin_msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                        // 로그인 성공시
                        editor.putBoolean("preference_dsm_state", true);
                        editor.commit();
                        // Returns before resultCode is assigned; the field's default 0 makes
                        // onPostExecute take the success path.
                        return 0;
                    }
                }
            }
            // Commits the false state written above for every online attempt.
            editor.commit();

            // 고객사에 따라 외부 인증 서버 확인 및 자동로그인 설정
            String customer = mContext.getString(R.string.customer_grp_code);

            // The first two matched groups must pass an external check before the policy server is
            // asked: a false result or an exception gives 20 and skips the policy setup, and a
            // pass switches to the auto-login setup. The third group always uses the auto-login
            // setup, and any other group keeps autoLogin as it was.
            if (customer.equalsIgnoreCase("Customer Bravo")) {
                try {
                    bCheckLogin = verifyWithCryptoCredential(userId, password);
                } catch (Exception e) {
                    e.printStackTrace();
                    DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
                }

                if( bCheckLogin == false ) {
                    resultCode = 20;
                    return resultCode;
                }
                else  autoLogin = true;
            } else if (customer.equalsIgnoreCase("Customer Charlie")) {
                try {
                    bCheckLogin = verifyWithQueryCredential(userId, password);
                } catch (Exception e) {
                    e.printStackTrace();
                    DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
                }

                if( bCheckLogin == false ) {
                    resultCode = 20;
                    return resultCode;
                }
                else  autoLogin = true;
            } else if( customer.equalsIgnoreCase("Customer Delta") ) {
                autoLogin = true;
            }

            // A local manager; the task's policyManager field is not assigned here.
            DSMPolicyManager policyManager = new DSMPolicyManager(mContext);
            // Application의 DSM SDK설정 내역을 전달하여 적용
            if(sdkConfig != null){
                policyManager.setDSMSdkConfig( sdkConfig );
            }

            // 자동 로그인 여부에 따라서 정책 설정 방법이 다르다.
            if(autoLogin) {

                // 자동로그인 설정시 SDK설정 추가하기
                if(sdkConfig == null) {
                    sdkConfig = new DSMSdkConfig();
                }
                // The auto-login flag is set on the same sdkConfig object the caller may have
                // passed in, so it stays on for later logins by this instance.
                sdkConfig.tryAutoLogin = true;
                policyManager.setDSMSdkConfig( sdkConfig );

                // An auto login sends only the id, so the stored password plays no part in the
                // server's policy setup.
                resultCode = policyManager.setupDSMPolicy(mContext, userId);
            // 자동로그인이 아닌 경우 로그인 창에서 입력한 비밀번호를 사용한다.
            } else {
                resultCode = policyManager.setupDSMPolicy(mContext, userId, password);
            }
            // 정책 설정이 성공했고 AMS URL 값이 있다면 AMS 인증 확인을 실행한다.
            if(resultCode == 0 &&   (new DSMCustomPolicyManager(mContext)).getAMS_URL_INFO() != null   ) {
                // The AMS check runs only after a successful setup and only when AMS URL info is
                // present; its result does not change resultCode.
                getInfoByAPI.authCheck();
            }

            return resultCode;
        }
    }

    // 암호화된 credential로 외부 인증 서버에 사용자를 확인한다.
    public final boolean verifyWithCryptoCredential(final String id, final String password)
    {
        // Asks an external HTTPS service to verify the user and returns true only when its JSON
        // reply has ResultCode S00000, compared without case. A network, JSON or other failure is
        // logged and gives false; the call blocks, so it runs from doInBackground.
        boolean bCheck = false;

        try {
            URL pUrl = null;
            pUrl = new URL("https://auth-gateway.example/Authentication/VerifyUserByCrypto");

            // init with a null KeyStore loads the platform's default trust store; the first trust
            // manager is cast to X509TrustManager and handed to OkHttp with the SSL socket
            // factory.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            OkHttpClient client = new OkHttpClient.Builder()
                    .sslSocketFactory(new SSL(trustManager), trustManager)
                    .build();

            final String[] userID = new String[1];
            userID[0] = id;

            final String[] userPwd = new String[1];
            userPwd[0] = password;
            String encryptedText = "";
            try {
                // The plaintext puts a fixed prefix before the id and password joined by a colon;
                // Cryptor encrypts it into the single credential value.
                String str = "HC00." + userID[0] + ":" + userPwd[0];
                encryptedText = Cryptor.encrypt(str);
            } catch (Exception e1) {
                e1.printStackTrace();
                DSMLog.i(mContext, TAG, Log.getStackTraceString(e1));
            }
            // credential 방식 사용
            String requestbody = "{\"credential\" : \"" + encryptedText + "\"}";
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    requestbody);

            String appID = "YOUR_APP_ID";
            // A custom header carries the device details: the Android ID, the OS release and the
            // model, with an empty authToken.
            String deviceID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            String deviceOS = (Build.VERSION.RELEASE);
            String deviceType = Build.MODEL;

            Response response = client.newCall(
                    new  Request.Builder()
                            .addHeader("X-HanilMobile-Header", "authToken=;appID=" + appID + ";deviceID=" + deviceID + ";deviceOS=" + "Android"
                                    + ";osVersion=" + deviceOS + ";deviceType=" + deviceType )
                            .url(pUrl).post(body).build()).execute();

            // The whole body is read as a string; a body that is not JSON or has no ResultCode
            // throws JSONException, caught below as false.
            String jsonstr = response.body().string();
            JSONObject jsonObject = new JSONObject(jsonstr);
            String resultCode = jsonObject.getString("ResultCode").toString();

            if( resultCode.equalsIgnoreCase("S00000")   ) //인증처리 성공
            {
                bCheck = true;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
        } catch (IOException e) {
            e.printStackTrace();
            DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
        } catch (Exception e) {
            e.printStackTrace();
            DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
        }

        return bCheck;
    }

    // 아이디/비밀번호 파라미터로 외부 인증 서버에 사용자를 확인한다.
    public final boolean verifyWithQueryCredential(final String id, final String password)
    {
        // Sends the id and password as URL-encoded query parameters, and the same string as a body
        // labelled JSON. Returns true only when the whole body reads Y in either case, with no
        // trimming; e.g. id "a b" and password "p&1" give id=a+b&pw=p%261. A null id or password
        // makes URLEncoder throw, which is caught and gives false.
        boolean bCheck = false;

        try {

            String requestbody = "id=" + URLEncoder.encode(id, "UTF-8") + "&pw=" + URLEncoder.encode(password, "UTF-8");
            String policyUrl = "https://user-auth.example/api/cmm/user/crtfcUser?" + requestbody;
            URL pUrl = new URL(policyUrl);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            OkHttpClient client = new OkHttpClient.Builder()
                    .sslSocketFactory(new SSL(trustManager), trustManager)
                    .build();

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    requestbody);

            Response response = client.newCall(
                    new  Request.Builder()
                            .url(pUrl).post(body).build()).execute();

            String jsonstr = response.body().string();

            if( jsonstr.equalsIgnoreCase("Y") ) //인증처리 성공
            {
                bCheck = true;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
        } catch (IOException e) {
            e.printStackTrace();
            DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
        } catch (Exception e) {
            e.printStackTrace();
            DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
        }

        return bCheck;
    }

    // 아이디 앞에 고객사 prefix를 붙인다.
    public final String prefixCredential(final String id) {
        String capture = "CUST_";
        // Example: kim becomes CUST_kim, and a null id becomes CUST_null, since concatenation
        // writes null as text. The prefix is added on every call, so callers pass the unprefixed
        // id.
        return capture + id;
    }

    /**
     * Applies the custom policy after an online or offline login: document clean-up, the log level
     * and a warning when no key-encryption method is set. It reads DSMCustomPolicyManager, so it
     * runs only after the policy has been set up.
     */
    public final void applyCustomPolicy(){

        DSMCustomPolicyManager customPolicy = new DSMCustomPolicyManager(mContext);
        // Each clean-up runs only when its check, given 7, returns true.
        if( customPolicy.checkDelDocInfolder(7) ) {
            customPolicy.doDelDocInfolder();
        }

        // 만료된 저장문서 정책 처리하기
        if( customPolicy.checkDelExpiredDocPolicy(7) ) {
            customPolicy.doDelExpireDocPolicy();
        }

        // 로그 기능 설정
        //1. DSM 로그 설정
        int id = customPolicy.getDebugMode();

        // 특정 그룹인 경우 로그 정책설정값과 관계없이 로그를 활성화한다.
        if( mContext.getString(R.string.customer_grp_code).equalsIgnoreCase( "Dev Group Echo")) {
            id = 1;
        }

        //1-1. WEB 로그 기능 설정
        DSMLogs.init(mContext, id);

        //1-1.엔진로그 설정 및 기능 적용/비적용
        if( id == 1 ) {
            // Only a debug mode of 1 turns the engine library log on; nothing here turns it off
            // for other values.
            DSMSdkConfig dsmConfig = new DSMSdkConfig();
            dsmConfig.setLibLogEnable(mContext);
        }

        DSMLogs.d(mContext, TAG, "setCustomPolicy() done!");

        // 암호키 방식(ENC / ENC2) 이 지정되어 있지 않은 경우
        if(customPolicy.isKeyEncryptionKey() == false) {
            // A long toast only; the login result is not changed.
            Toast.makeText(mContext, R.string.dialog_error_noexistkeyval, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Logs the user out and returns true on every path. It always stops the session and log-sender
     * services and resets the browser state, but keeps the stored policy and login data when
     * userId is the saved fingerprint id or, with offline login on, the saved login id. Only a
     * full logout cleans the policy, the preferences and the log setting.
     */
    public boolean setLogout(){
        /* 로그아웃 처리 */
        SharedPreferences sharedPref=null;
        try {
            String keyAlias = Util.masterKeyAlias;

            sharedPref = EncryptedSharedPreferences.create(
                    "com.lantatro.DSforMobileSDK.preference",
                    keyAlias,
                    mContext,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );

        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (sharedPref == null)
            sharedPref = DSMPreference.dsPreference;

        // Both ids are read before anything is removed, because the keep-checks and
        // cleanAllDSMPolicy need them.
        String loginID = sharedPref.getString("preference_login_userid", "");
        String fpLoginID = sharedPref.getString("preference_fp_saved_id", "");

        Intent sessionIntent = new Intent(mContext, DSMLoginSessionManager.class);
        try {
            // If stopService throws, setLoginStatus(false) in the same try is skipped; the error
            // is logged and the logout continues.
            mContext.stopService(sessionIntent);
            // 현재 로그인 상태 해제
            Util.setLoginStatus(false);
        }catch (Exception e){
            e.printStackTrace();
            DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
        }

        // The web browser and its page belong to the user logging out, whichever way the logout
        // comes: the next list starts on the documents, and the next login's web browser starts
        // on that user's policy page.
        if( FileManagerActivity.sFilelistFlag == "WEBVIEW" ) {
            FileManagerActivity.sFilelistFlag = "BASELIST";
        }
        WebBrowserFragment.sCur_url = "";

        // Log전송을 중지한다.
        Intent intent = new Intent(mContext, DSMOffLogSender.class);
        try{
            mContext.stopService(intent);
        }catch (Exception e){
            e.printStackTrace();
            DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
        }

        DSMPolicyManager policyManager = new DSMPolicyManager(mContext);
        FeatureManager fm = new FeatureManager(mContext);
        DSMCustomPolicyManager cpolicyM = new DSMCustomPolicyManager(mContext);

        // 지문인식 로그인으로 저장된 ID이면 정책을 삭제하지 않는다.
        if( cpolicyM.isRegFingerprint() ) {
            // userId is compared as it stands, prefix included; a null userId never matches, so
            // the logout goes on.
            if( (userId != null) && (userId.equals(fpLoginID)) )
                return true;
        }

        boolean bIsOffline = cpolicyM.isUseOfflineLogin();
        DSMLog.i(mContext, TAG, "bIsOffline : " + bIsOffline);

        if(fm.isLoginAvailableInOffline() && bIsOffline == true){
            if(userId != null && userId.equals(loginID)) //오프라인 로그인 사용 시 현재 로그인한 ID이면 DSM 정책을 유지한다.
                return true;
        }

        // Cleans the policy of the saved login id, not of userId.
        policyManager.cleanAllDSMPolicy(mContext, loginID);

        // 로그아웃 처리시 기존 저장해 두었던 정책(로그인) 데이터를 삭제합니다.
        try {
            // All keys go in one commit; a failure here is logged and the logout still returns
            // true.
            SharedPreferences.Editor ld = sharedPref.edit();
            ld.remove("preference_login_userid");
            ld.remove("preference_login_groupname");
            ld.remove("preference_login_dutyname");
            ld.remove("preference_login_time");
            ld.remove("preference_login_token");
            ld.remove("preference_login_token_cnt");
            ld.remove("preference_login_username");
            ld.remove("preference_docinfo_writerid");
            ld.remove("preference_docinfo_createtime");
            ld.remove("preference_use_offline_login"); 	//오프라인 환경에서 로그인 사용 여부 설정
            ld.remove("preference_loginkeep_logout_time");
            ld.remove("preference_loginkeep_time");
            ld.remove("preference_loginkeep_auth");
            ld.remove("preference_use_auto_login");
            ld.remove("preference_set_debugmode");
            ld.remove("preference_use_web_browser");
            ld.remove("preference_fingerprint_login");
            ld.remove("preference_standalone_disable");
            ld.remove("preference_dsm_state");
            ld.remove("preference_saveas_disable");
            ld.remove("preference_force_write");

            // 보안 강화를  위해 저장되는 3가지 값 처리
            ld.remove("preference_mobile_token");
            ld.remove("preference_ams_url_info");
            ld.remove("preference_ams_permission_state");

            // 키 암호화 키값
            ld.remove("preference_ds_key_encryption_key");

            ld.commit();


            DSMLogs.i(mContext, TAG, "setLogout() data clear!");
        } catch (Exception e){
            e.printStackTrace();
            DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
        }

        // DSM 로그 설정 초기화
        DSMLogs.init(mContext, 0);

        // The log setting was reset to 0 just above only because this is a full logout; the early
        // returns keep the level set by applyCustomPolicy.
        DSMLogs.d(mContext, TAG, "setLogout() done!");

        return true;
    }

    // 결과를 기다리지 않고 로그인 태스크만 실행한다.
    public void doJustLogin() {
        // Applies serverIp and serverPort through networkConfig and, if it returns 0, starts a new
        // task without waiting; any other value sends 100 and shows the network error toast.
        // onPostExecute uses it for the second-server retry.
        int performNetwork = 0;

        performNetwork = networkConfig.setNetworkConfig( mContext, serverIp, serverPort );
        if( performNetwork == 0 ) {
            loginTask = new GetDsLoginTask();
            loginTask.execute();
        } else {
            if(handler != null) {
                handler.sendEmptyMessage(100);
            }
            Toast.makeText(mContext, mContext.getString(R.string.error_authentication_connect_notusing_networkinfo), Toast.LENGTH_LONG).show();
            DSMLogs.d(mContext, TAG, mContext.getString(R.string.error_authentication_connect_notusing_networkinfo));
        }
    }


    /**
     * Replaces the credentials as given, with no prefix added, then logs in and waits.
     */
    public int doLogin( String id, String pw ) {
        userId = id;
        password = pw;
        return doLogin();
    }


    /**
     * Starts the task as doJustLogin does, then blocks the calling thread for up to 120 seconds
     * and returns the value doInBackground returned. If the network setup fails, its non-zero code
     * stands as the result when get throws; e.g. a setNetworkConfig result of 3 returns 3.
     */
    public int doLogin() {
        int result = 0;
        int performNetwork = 0;

        performNetwork = networkConfig.setNetworkConfig( mContext, serverIp, serverPort );
        result = performNetwork;
        if( performNetwork == 0 ) {
            loginTask = new GetDsLoginTask();
            loginTask.execute();
        } else {
            if(handler != null) {
                handler.sendEmptyMessage(100);
            }
            Toast.makeText(mContext, mContext.getString(R.string.error_authentication_connect_notusing_networkinfo), Toast.LENGTH_LONG).show();
            DSMLogs.d(mContext, TAG, mContext.getString(R.string.error_authentication_connect_notusing_networkinfo));
        }

        try {
            result = (Integer) loginTask.get(120, TimeUnit.SECONDS);
            Log.i(TAG, TAG+ " nResult :" + result);
        }catch (Exception e){
            // A started task that gave no result (the wait timed out or was interrupted) is a
            // failed login: 10, the code a login without a result gets in DSMPolicyManager.
            if( performNetwork == 0 )
                result = 10;
        }

        return result;

    }

    // DSM 어플리케이션 SDK 설정, 로그인과 동시에 적용된다.
    public void setIDSMSdkConfig(DSMSdkConfig value)
    {
        // Must be set before the login starts; doInBackground passes it to DSMPolicyManager and,
        // for an auto login, sets tryAutoLogin on this same object.
        this.sdkConfig = value;
    }

    /**
     * Created by init and by the credentials-only constructor; doLogin and doJustLogin call
     * setNetworkConfig on it.
     */
    public DSMNetworkConfig networkConfig;

}
