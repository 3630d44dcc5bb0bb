/*
 * Runs the SDK's login and policy setup against the server, and manages the locally stored policy
 * data for a user. Callers either block on setupDSMPolicy or start a UserLoginTask. Both log in
 * through DSMNetworkManager, send an E00 or E01 log and initialize CustomPolicyManager, then
 * record the outcome in dsResult and in the shared Util.dsPreference store. initialize must run
 * first, because it stores the context that the network, policy and license managers are built
 * with. cleanAllDSMPolicy and cleanDSMPolicy undo setup by deleting .dst policy files and clearing
 * the login-related preference keys.
 */
package com.lantatro.DSforMobileSDK;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import com.lantatro.DSforMobileSDK.modules.CustomPolicyManager;
import com.lantatro.DSforMobileSDK.modules.DSMLicenseManager;
import com.lantatro.DSforMobileSDK.modules.DSMNetworkManager;
import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.DSforMobileSDK.utils.DsSDKUtil;
import com.lantatro.DSforMobileSDK.utils.JNICallManager;
import com.lantatro.DSforMobileSDK.utils.NativeUitl;
import com.lantatro.packet.PacketException;
import com.lantatro.util.Util;

import java.io.File;
import java.io.IOException;

public class  DSMPolicyManager {

    private static final String TAG = "DSMPolicyManager";

    public interface DSInterface {// DS_Interface
        public String getAppkey();
    }

    public DSInterface dsInterface;

    public UserLoginTask mLoginTask = null;
    public Context context = null;
    public String userId = null;
    public String password = null;
    /**
     * Result code of the last login. initialize resets it to 10000, which startLoginTask and
     * startLoginWithDialog report as 10.
     */
    public int dsResult = 10000;
    public ProgressDialog progressDialog;
    public String svrSetPath = null;
    public String appKey = null;

    public boolean useSvrsetInMem = true;

    public static String downloadUrl;
    /**
     * Setup reads ignoreSession, tryAutoLogin and serverID from this object, so replace it with
     * setDSMSdkConfig before calling setupDSMPolicy.
     */
    public DSMSdkConfig config = new DSMSdkConfig();

    public DSMPolicyManager(Context context) {
        initialize(context, null);
    }

    public DSMPolicyManager(Context context, String appKey) {
        initialize(context, appKey);
    }

    public void setDSMSdkConfig(DSMSdkConfig config) { this.config = config; }

    /**
     * Only the false case touches preferences: it writes preference_use_svrset_in_file = true and
     * returns false if the edit throws. Passing true writes nothing, so an earlier true flag stays
     * stored.
     */
    public boolean setUseSvrsetInMem(boolean use) {
        useSvrsetInMem = use;
        if (!useSvrsetInMem) {
            try {
                SharedPreferences.Editor editor = Util.dsPreference.edit();
                editor.putBoolean("preference_use_svrset_in_file", true);
                editor.commit();
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

    /**
     * DS relative variables initialize
     *
     * @param context ApplicationContext
     */
    public final void initialize(Context context, String appKey) {
        // Clears credentials and resets dsResult to 10000 before the context goes to
        // JNICallManager. An appKey of null keeps any key already set.
        userId = null;
        password = null;
        dsResult = 10000;

        this.context = context;
        JNICallManager.setContext(context);

        if (appKey != null) {
            this.appKey = appKey;
        }
    }

    /**
     * @param context ApplicationContext
     * @param userID  user id
     * @return [return value]
     * 0:saved svrset data
     * 10:network expcetion
     * 11:Invalid sdk
     * 9010:fail to save data for offline login
     * 9002:server id check failed
     */
    public int setupDSMPolicy(Context context, String userID) {
        // An expired SDK returns 11 before any library install or network call.
        if (DsSDKUtil.isSdkExpired(context)) {
            return 11;
        }

        // the library path is resolved but not used here
        if (context.getPackageName().equals("com.lantatro.dsmobile")){
            context.getFilesDir().getAbsolutePath();
        }else{
            context.getFilesDir().getAbsolutePath();
        }

        try {
            // The native library is removed and reinstalled on each setup. An IOException is only
            // printed, and login still goes ahead.
            NativeUitl.cleanNativeLibrary(context);
            NativeUitl.installLibrary(context);

        } catch (IOException e) {
            e.printStackTrace();
        }

        int mErrorCode = 10000;
        userId = userID;
        // This overload stores an empty password, applies ignoreSession, and calls the
        // four-argument login with false and true as its last two arguments.
        password = "";
        dsResult = 0;
        DSMNetworkManager netManager = null;

        // Repeats while login fails with code 41: preference_mobile_id is removed and a fresh
        // DSMNetworkManager is tried. Any other PacketException ends the method with a mapped
        // code.
        do {
            try {
                netManager = new DSMNetworkManager(this.context);
                netManager.setIgnoreSession(config.ignoreSession);

                boolean mIsEncryptEnable = false;
                if (netManager.isEncryptEnable() == 0)
                    mIsEncryptEnable = true;

                DSMLog.d(TAG, "setupDSMPolicy() isEncryptEable : " + mIsEncryptEnable);
                netManager.login(userId, password, false, true);
                // The server-returned id replaces userId for logging, while the preferences and
                // policy managers below still use the userID argument.
                userId = netManager.getReturnId();
                if (config.tryAutoLogin) {
                    netManager.sendLog("E00", userId, "AUTO_login(SSO)", "", "", "", "");
                } else {
                    netManager.sendLog("E00", userId, "", "", "", "", "");
                }

                dsResult = 0;
                mErrorCode = 10000;

            } catch (PacketException e2) {
                mErrorCode = e2.getExceptionNo();

                if (mErrorCode == 41) { // MOBILE KEY EXCEPTION.
                    SharedPreferences.Editor editor = Util.dsPreference.edit();
                    Log.e(TAG, "Login errorCode : " + mErrorCode);
                    editor.remove("preference_mobile_id");
                    editor.commit();
                } else {
                    // Failure logging is best-effort: a PacketException while sending E01 is
                    // swallowed, so the original error code is still returned.
                    try {
                        if (config.tryAutoLogin) {
                            netManager.sendLog("E01", userId, "AUTO_login(SSO)", "", "", "", "");
                        } else {
                            netManager.sendLog("E01", userId, "", "", "", "", "");
                        }
                    } catch (PacketException e1) {

                    }

                    Log.e(TAG, "Login Fail! errorCode : " + mErrorCode);
                    // The package named here gets the raw server code. Other apps get it mapped:
                    // for example 20, 21 or 44 becomes 3000, and an unlisted code such as 30
                    // becomes 10.
                    if (context.getPackageName().equals("com.lantatro.dsmobile")){
                        dsResult = mErrorCode;
                    } else if (mErrorCode == 1108) {
                        dsResult = 1108;
                    }else if (mErrorCode == 21 || mErrorCode == 20 || mErrorCode == 44) {
                        dsResult = 3000;
                    } else if (mErrorCode == 61000) {
                        dsResult = 61000;
                    } else {
                        dsResult = 10;
                    }

                    return dsResult;
                }
            }
        } while (mErrorCode == 41);

        // Reached only with dsResult 0, because every failure except 41 returns inside the loop.
        // The user id is stored before the policy is initialized.
        if (DSMPolicyManager.this.dsResult == 0) {
            SharedPreferences.Editor editor = Util.dsPreference.edit();
            editor.putString("preference_login_userid", userID);
            DSMLog.i("", "login success and write userid : " + userID);
            editor.commit();

            // init svrset data
            CustomPolicyManager svrsetPm = new CustomPolicyManager(DSMPolicyManager.this.context, userID);
            svrsetPm.init();

            // Save data for Offline Login
            boolean isOfflineLoginMode = Util.dsPreference.getBoolean("preference_use_offline_login", false);
            // With offline login enabled, the policy must also be saved to a file. On failure 9010
            // is returned, although preference_login_userid has already been committed.
            if (isOfflineLoginMode) {
                if (!netManager.saveSvrsetToFile()) {
                    return 9010;
                }
            }
        }

        // The server ID check runs only when serverID is configured. It fails with 9002 only if
        // both checkSID and isSCTest return false.
        if (dsResult == 0 && config.serverID != null) {
            // Check the Server ID
            DSMLicenseManager licManger = new DSMLicenseManager(this.context, this.config, userID);
            if (!licManger.checkSID() && !licManger.isSCTest()) {
                return 9002;
            }
        }

        return dsResult;
    }

    /**
     * @param context  ApplicationContext
     * @param userID   user id
     * @param password user password
     * @return [return value]
     * 0:saved svrset data
     * 10:our problem
     * 11:Invalid sdk
     * 1108:not authorized
     * 3000:Incorrect password
     * 61000:login fail 61000
     * 9010:fail to save data for offline login
     * 9002:server id check failed
     */
    public int setupDSMPolicy(Context context, String userID, String password) {
        if (DsSDKUtil.isSdkExpired(context)) {
            return 11;
        }

        String path = null;

        if (context.getPackageName().equals("com.lantatro.dsmobile")){
            // The path is chosen by package name and used only in the log line below.
            path = context.getFilesDir().getAbsolutePath() + "/dsformobilesdk64.so";
        }else{
            path = context.getFilesDir().getAbsolutePath() + "/dsformobilesdk1111264.so";
        }

        DSMLog.i(TAG, "setupDSMPolicy() so path : " + path);

        try {
            NativeUitl.cleanNativeLibrary(context);
            NativeUitl.installLibrary(context);

        } catch (IOException e) {
            e.printStackTrace();
        }

        int mErrorCode = 10000;
        userId = userID;
        // Stored on the instance because the login call and any retry read this.password.
        this.password = password;
        dsResult = 0;
        DSMNetworkManager netManager = null;
        do {
            try {
                // Unlike the password-less overload, this one sets login encryption from
                // isEncryptEnable()==0, but forces it off when getfIsLinkedLib() is true.
                // ignoreSession and tryAutoLogin are not applied here.
                netManager = new DSMNetworkManager(this.context);

                boolean mIsEncryptEnable = false;
                if (netManager.isEncryptEnable() == 0)
                    mIsEncryptEnable = true; // PacketEncrypt

                DSMLog.d(TAG, "setupDSMPolicy() isEncryptEable : " + mIsEncryptEnable);
                if (!netManager.getfIsLinkedLib()) {
                    netManager.login(userId, this.password, mIsEncryptEnable);
                } else {
                    DSMLog.d(TAG, "setupDSMPolicy() login with netManager.getfIsLinkedLib() : "
                            + netManager.getfIsLinkedLib());
                    netManager.login(userId, this.password, false); // PacketEncrypt
                }

                userId = netManager.getReturnId();
                netManager.sendLog("E00", userId, "", "", "", "", "");

                dsResult = 0;
                mErrorCode = 10000;

            } catch (PacketException e2) {
                mErrorCode = e2.getExceptionNo();

                Log.e(TAG, "setupDSMPolicy() catch PacketException errorCode = " + mErrorCode);
                if (mErrorCode == 41) { // MOBILE KEY EXCEPTION.
                    SharedPreferences.Editor editor = Util.dsPreference.edit();
                    Log.e(TAG, "setupDSMPolicy() Login errorCode : " + mErrorCode);
                    editor.remove("preference_mobile_id");
                    editor.commit();
                } else {
                    try {
                        netManager.sendLog("E01", userId, "", "", "", "", "");
                    } catch (PacketException e1) {

                    }

                    // Same mapping as the password-less overload. For example, 1108 outside the
                    // named package is returned unchanged, and 61000 stays 61000.
                    if (context.getPackageName().equals("com.lantatro.dsmobile")){
                        dsResult = mErrorCode;
                    } else if (mErrorCode == 1108) {
                        dsResult = 1108;
                    }else if (mErrorCode == 21 || mErrorCode == 20 || mErrorCode == 44) {
                        dsResult = 3000;
                    } else if (mErrorCode == 61000) {
                        dsResult = 61000;
                    } else {
                        dsResult = 10;
                    }

                    return dsResult;
                }
            }

        } while (mErrorCode == 41);
        // As in the other overload, only a successful login reaches here: the user id is
        // committed, then the policy is initialized, then the offline copy is saved.
        if (DSMPolicyManager.this.dsResult == 0) {
            SharedPreferences.Editor editor = Util.dsPreference.edit();
            editor.putString("preference_login_userid", userID);
            DSMLog.i("DSMPolicyManager", "login success and write userid : " + userID);
            editor.commit();

            // init svrset data
            CustomPolicyManager svrsetPm = new CustomPolicyManager(DSMPolicyManager.this.context, userID);
            svrsetPm.init();

            // Save data for Offline Login
            boolean isOfflineLoginMode = Util.dsPreference.getBoolean("preference_use_offline_login", false);
            if (isOfflineLoginMode) {
                if (!netManager.saveSvrsetToFile()) {
                    return 9010;
                }
            }
        }

        if (dsResult == 0 && config.serverID != null) {
            // Check the Server ID
            DSMLicenseManager licManager = new DSMLicenseManager(this.context, this.config, userID);
            if (!licManager.checkSID() && !licManager.isSCTest()) {
                return 9002;
            }
        }
        return dsResult;
    }

    /**
     * Deletes every file in the app's files directory whose name ends in .dst, for any user. It
     * then drops the in-memory svrset bytes and clears preferences through cleanDSMPolicy, and
     * returns 0 whatever cleanDSMPolicy reports.
     */
    public int cleanAllDSMPolicy(Context context, String userID) {
        String profilePath = context.getFilesDir().getAbsolutePath();
        File profileDir = new File(profilePath);
        File[] profileFiles = profileDir.listFiles();

        for (int i = 0; i < profileFiles.length; i++) {
            File file = profileFiles[i];

            if (isDstFile(file)) {
                file.delete();
                DSMLog.i(TAG, "del DSM Policy file : " + file.getName());
            }
        }

        JNICallManager.sByteDSSvrset = null;
        // The per-user .dst file is already gone by now, so cleanDSMPolicy takes its no-file
        // branch and only removes the preference keys.
        cleanDSMPolicy(context, userID);
        return 0;
    }

    /**
     * @param context ApplicationContext
     * @param userID  user id
     * @return [return value]
     * 0:saved svrset data
     * 10:fail to delete svrset file
     * cleanDSMPolicy
     */
    public int cleanDSMPolicy(Context context, String userID) {

        int mResult = 0;

        // The file name is the Util.sha256 value of the user id followed by -DSSvrSet.dst, so
        // isDstFile matches it. svrSetPath keeps the last path built.
        svrSetPath = context.getFilesDir().getAbsolutePath() + "/" + Util.sha256(userID) + "-DSSvrSet.dst";

        File dsSvrSet = new File(svrSetPath);

        SharedPreferences.Editor editor = Util.dsPreference.edit();

        // If the file exists but delete fails, 10 is returned and every preference key is left in
        // place. A missing file counts as success, and the keys are cleared.
        if (dsSvrSet.exists()) {

            if (dsSvrSet.delete()) {
                editor.remove("preference_server_userid");
                editor.remove("preference_login_time");
                editor.remove("preference_login_dutyname");
                editor.remove("preference_login_groupname");
                editor.remove("preference_login_userid");
                editor.remove("preference_login_username");
                editor.remove("preference_loginkeep_time");
                editor.remove("preference_loginkeep_auth");
                editor.remove("preference_docinfo_writerid");
                editor.remove("preference_docinfo_createtime");
                editor.remove("preference_ds_custom_header_key");
                editor.remove("preference_ds_server_header_key");
                editor.remove("preference_ds_key_encryption_key");
                editor.commit();
            } else {
                mResult = 10;
            }
        } else {
            editor.remove("preference_server_userid");
            editor.remove("preference_login_time");
            editor.remove("preference_login_dutyname");
            editor.remove("preference_login_groupname");
            editor.remove("preference_login_userid");
            editor.remove("preference_login_username");
            editor.remove("preference_loginkeep_time");
            editor.remove("preference_loginkeep_auth");
            editor.remove("preference_docinfo_writerid");
            editor.remove("preference_docinfo_createtime");
            editor.remove("preference_ds_custom_header_key");
            editor.remove("preference_ds_server_header_key");
            editor.remove("preference_ds_key_encryption_key");
            editor.commit();

        }

        return mResult;
    }

    /**
     * UserLoginLog Task
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Set from the PacketException number in doInBackground, and read by onPostExecute to pick
         * dsResult.
         */
        public int errorCode;
        public ProgressBar progressBar;

        @Override
        public Boolean doInBackground(Void... params) {
            DSMNetworkManager netManager = null;
            try {
                // Runs off the main thread and reads credentials through the outer instance, so
                // userId and password must be set before execute. Only the server-returned id is
                // written back.
                netManager = new DSMNetworkManager(getContext(DSMPolicyManager.this));
                boolean mIsEncryptEnable = false;
                if (netManager.isEncryptEnable() == 0)
                    mIsEncryptEnable = true; // PacketEncrypt

                DSMLog.i(TAG, "UserLoginTask doInBackground() isEncryptEable : " + mIsEncryptEnable);
                if (!netManager.getfIsLinkedLib())
                    netManager.login(getUserId(DSMPolicyManager.this), getPassword(DSMPolicyManager.this), mIsEncryptEnable); // PacketEncrypt
                else
                    netManager.login(getUserId(DSMPolicyManager.this), getPassword(DSMPolicyManager.this), false);
                setUserId(DSMPolicyManager.this, netManager.getReturnId());
                netManager.sendLog("E00", getUserId(DSMPolicyManager.this), "", "", "", "", "");
                CustomPolicyManager svrsetPm = new CustomPolicyManager(getContext(DSMPolicyManager.this), getUserId(DSMPolicyManager.this));
                svrsetPm.init();
            } catch (PacketException e2) {
                errorCode = e2.getExceptionNo();

                if (errorCode == 41) { // MOBILE KEY EXCEPTION.
                    SharedPreferences.Editor editor = Util.dsPreference.edit();
                    editor.remove("preference_mobile_id");
                    editor.commit();

                    // Code 41 clears preference_mobile_id and retries by recursion, so repeated 41
                    // responses nest calls until another result arrives.
                    return doInBackground();
                } else {
                    try {
                        netManager.sendLog("E01", getUserId(DSMPolicyManager.this), "", "", "", "", "");
                    } catch (PacketException e1) {
                        DSMLog.e(TAG, "UserLoginTask doInBackground() Send Log Fail" + e1);
                    }
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onPostExecute(final Boolean success) {
            // Runs on the main thread. It clears mLoginTask first, then maps errorCode much like
            // setupDSMPolicy, except that 44 falls to 10 here and no package check applies.
            setLoginTask(DSMPolicyManager.this, null);

            DSMLog.d(TAG, "UserLoginTask onPostExecute() getPolicyfromServer Success ? " + success);
            if (success) {
                setDsResult(DSMPolicyManager.this, 0);
                SharedPreferences.Editor editor = Util.dsPreference.edit();
                editor.putString("preference_login_userid", getUserId(DSMPolicyManager.this));
                editor.commit();
            } else {
                if (errorCode == 1108) {
                    setDsResult(DSMPolicyManager.this, 1108);
                    DSMLog.e(TAG, "UserLoginTask onPostExecute() GetPolicyfromServer Fail " +
                            "Not authorized to DS !!! mDsResult : " + getDsResult(DSMPolicyManager.this));

                } else if (errorCode == 21 || errorCode == 20) {
                    setDsResult(DSMPolicyManager.this, 3000);
                    DSMLog.e(TAG, "UserLoginTask onPostExecute() GetPolicyfromServer Fail " +
                            "incorrect_password!!! "
                    );

                } else if (errorCode == 61000) {
                    setDsResult(DSMPolicyManager.this, 61000);
                    DSMLog.e(TAG, "UserLoginTask onPostExecute() GetPolicyfromServer Fail 61000!!! ");
                } else {
                    setDsResult(DSMPolicyManager.this, 10);
                    DSMLog.e(TAG, "UserLoginTask onPostExecute() GetPolicyfromServer Error errorCode : " +
                            "!!! mDsResult : " + errorCode);
                }
            }
            // The dialog exists only when the login was started by startLoginWithDialog.
            if (getProgressDialog(DSMPolicyManager.this) != null) {
                getProgressDialog(DSMPolicyManager.this).dismiss();
            }
        }

        @Override
        public void onCancelled() {
            // A cancelled task only clears mLoginTask. dsResult and any dialog are left as they
            // were.
            setLoginTask(DSMPolicyManager.this, null);
        }
    }

    public final boolean isDstFile(File file) {
        String filePath = file.getAbsolutePath();
        // Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the whole path
        // is compared. For example, /files/abc-DSSvrSet.dst yields dst, which matches in any
        // letter case.
        String extension = filePath.substring(filePath.lastIndexOf(".") + 1,
                filePath.length());

        if (extension.equalsIgnoreCase("dst")) {
            return true;
        }

        return false;
    }

    public final int getLoginKeepTime(String userid) {
        int time = 0;

        // Returns -1 when preference_loginkeep_time is unset. The userid argument does not select
        // the entry.
        time = Util.dsPreference.getInt("preference_loginkeep_time", -1);

        return time;
    }

    public final int startLoginTask(Context context, String userID) {
        userId = userID;
        mLoginTask = new UserLoginTask();
        // execute returns at once, so the value below is dsResult from before this login, with the
        // initial 10000 reported as 10. The real outcome lands in dsResult later, through
        // onPostExecute.
        mLoginTask.execute((Void) null);

        return (dsResult == 10000 ? 10
                : dsResult);
    }

    public final int startLoginWithDialog(Context context, String userID, String password) {
        userId = userID;
        this.password = password;
        // The dialog is shown on the context passed in here (an activity), not on the manager's
        // stored application context, which has no window to show it in.
        progressDialog = ProgressDialog.show(context, "정책수신..", "암호화정책 수신중..");

        mLoginTask = new UserLoginTask();
        mLoginTask.execute((Void) null);

        return (dsResult == 10000 ? 10
                : dsResult);
    }

    /**
     * Static accessors through which UserLoginTask reads and writes the outer instance's fields.
     */
    public static Context getContext(DSMPolicyManager ds) {
        return ds.context;
    }

    public static String getUserId(DSMPolicyManager ds) {
        return ds.userId;
    }

    public static String setUserId(DSMPolicyManager ds, String userId) {
        ds.userId = userId;
        return ds.userId;
    }

    public static String getPassword(DSMPolicyManager ds) {
        return ds.password;
    }

    public static UserLoginTask setLoginTask(DSMPolicyManager ds, UserLoginTask task) {
        ds.mLoginTask = task;

        return ds.mLoginTask;
    }

    public static int getDsResult(DSMPolicyManager ds) {
        return ds.dsResult;
    }

    public static int setDsResult(DSMPolicyManager ds, int result) {
        ds.dsResult = result;

        return ds.dsResult;
    }

    public static ProgressDialog getProgressDialog(DSMPolicyManager ds) {
        return ds.progressDialog;
    }
}
