/*
 * Takes a document handed in by another app through an intent, copies it into private app storage
 * when needed, checks permissions and login, and opens it in the OfficeAPI editor through
 * DSMFileOpenManager. onCreate builds a reduced copy of the launching intent and calls
 * checkAppPermissions, which runs startFileFlow once every permission is granted, either at once
 * or later from onRequestPermissionsResult. startFileFlow resolves a uri, copies it to a local
 * path, builds fileInfo, and then sends the user to SSO, to login, to openFile, or to the intro
 * screen when there is no file. Child activities report back through onActivityResult, which
 * switches on resultCode. openFile passes messageHandler to DSMFileOpenManager; that handler shows
 * and dismisses the loading dialog and ends the activity. The fields launchIntent, currentIntent,
 * fileInfo, fromFileProvider and editable carry state between these steps.
 */
package com.lantatro.dsmobile;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.sdk.ISaveCallBack;
import com.privenex.sdk.SdkInterface;
import com.lantatro.DSforMobileSDK.DSMDocuManager;
import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.dsmobile.activities.FileManagerActivity;
import com.lantatro.dsmobile.activities.IntroActivity;
import com.lantatro.dsmobile.activities.LoginActivity;
import com.lantatro.dsmobile.activities.filelist_module.DSMFileBaseInfo;
import com.lantatro.dsmobile.activities.modules.DSMCustomDialog;
import com.lantatro.dsmobile.custom.DSMCreatTimeManager;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.feat.FeatureManager;
import com.lantatro.dsmobile.manager.DSMFileOpenManager;
import com.lantatro.dsmobile.manager.DSMISecureFileManager;
import com.lantatro.dsmobile.manager.DSMLoginManager;
import com.lantatro.dsmobile.manager.DSMNormalFileManager;
import com.lantatro.dsmobile.sso.SSOMain;
import com.lantatro.dsmobile.sso.SSOManager;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.DSMPreference;
import com.lantatro.dsmobile.utils.DSMUncaughtExceptionManager;
import com.lantatro.dsmobile.utils.RootingCheck;
import com.lantatro.dsmobile.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class DSMobileBaseActivity extends Activity
{
    /**
     * Log tag passed to every DSMLogs and DSMLog call in this class.
     */
    public static String TAG = "DSMobileBaseActivity";

    /**
     * Reduced copy of the launching intent, built in onCreate. startFileFlow reads the uri from
     * it, and messageHandler case 101 reads its key_filename extra. In the no-file branch of
     * startFileFlow it is replaced by the IntroActivity intent.
     */
    public Intent launchIntent = null;
    /**
     * Set from launchIntent at the start of startFileFlow. openFile and the 2020 result branch
     * compare its data authority to decide file-provider handling.
     */
    public Intent currentIntent = null;
    /**
     * Built by startFileFlow from the copied path. The save, close and login-complete paths reopen
     * this same document.
     */
    public DSMFileBaseInfo fileInfo = null;
    public DSMDocuManager docuManager = null;

    public Context context = null;
    /**
     * Created when message 200 arrives and dismissed on 100, 205, 101 and 102. If no dialog has
     * been shown yet, dismiss throws and the surrounding catch swallows the exception.
     */
    public ProgressDialog loadingDialog;

    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult ignores any other
     * code.
     */
    public final static int PERM_DSM_REQUIRED_PERMSSIONS = 9999;

    /**
     * Save button of the unsaved-changes dialog. It saves the document whose path is the first
     * entry from the creation-time database list, using a secure or normal file handler chosen by
     * DRM state. Once the editor reports the save, it closes the document and reopens fileInfo.
     */
    public View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            List<String> urlList = new ArrayList<>();
            urlList = new DSMCreatTimeManager(context).getFilelistFromDB();
            // An empty list from the database makes get(0) throw IndexOutOfBoundsException inside
            // this click handler.
            String mSrcPath = urlList.get(0);
            // User id saved at login. It falls back to an empty string when nobody has logged in.
            String mUserId = DSMPreference.dsPreference.getString("preference_login_userid", "");

            // A new SdkInterface is registered on every click. Its secure-file handler and save
            // callback are filled in below, before SaveDocument is called.
            SdkInterface sdkInterface = new SdkInterface();
            OfficeAPI.registerSdkInterface(sdkInterface);

            DSMFileBaseInfo file = new DSMFileBaseInfo(context, mSrcPath);
            // DRM files get a DSMISecureFileManager initialised with the user id, the source path
            // and the temp path from DSMFileOpenManager. All other files use DSMNormalFileManager.
            if (file.isDrm()) {
                DSMFileOpenManager fileOpenManager = new DSMFileOpenManager(context);
                DSMISecureFileManager dsmISecureFileManager = new DSMISecureFileManager();
                dsmISecureFileManager.dsmInit(context, mUserId, mSrcPath, fileOpenManager.getTempPath(mSrcPath));
                sdkInterface.mISecureFile = dsmISecureFileManager;
            } else {
                sdkInterface.mISecureFile = new DSMNormalFileManager(context);
            }

            sdkInterface.mISaveCallBack = new ISaveCallBack()
            {
                @Override
                public void OnSave(String path, boolean result)
                {
                    // The path and result arguments are not read. postDelayed with 0 queues the
                    // runnable on the main looper instead of running it inline, so close and
                    // reopen run on the main thread after this callback returns.
                    Handler delayHandler = new Handler(Looper.getMainLooper());
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            OfficeAPI.CloseDocument();
                            openFile(fileInfo);
                        }
                    }, 0L);
                }
            };

            // Starts the save. Completion arrives asynchronously through OnSave above, not as a
            // return value.
            OfficeAPI.SaveDocument(mSrcPath);
        }
    };

    /**
     * Close button: closes the document without saving, then reopens fileInfo.
     */
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            OfficeAPI.CloseDocument();
            openFile(fileInfo);
        }
    };

    /**
     * Exit button: ends this activity only.
     */
    public View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            finish();
        }
    };
    /**
     * Created by showCustomDialog and dismissed in onStop and onDestroy. Any dismissal also
     * triggers finish() through its dismiss listener.
     */
    public DSMCustomDialog customDialog;
    /**
     * Set together with editable in openFile, but only when currentIntent's data comes from the
     * checked file-provider authority. The delayed open passes both flags to fileOpen and then
     * resets them to false.
     */
    public boolean fromFileProvider = false;
    public boolean editable = false;
    /**
     * Hidden by message 10001 while the login screen is launched for a DRM file.
     */
    public LinearLayout rootLayout;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity, normally the main thread. Codes: 100 and 205 dismiss and clear the
     * intent; 200 shows the loading dialog; 101 and 102 dismiss and may end the task; 10001 hides
     * the root layout; 4444 finishes. Any other code is ignored.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            int msgType = msg.what;
            switch (msgType) {
                case 100:
                case 205:
                    try {
                        DSMLogs.i(context, TAG, "handleMessage() SET_CLOSE_DLG finish()");
                        loadingDialog.dismiss();
                        // Clears the stored intent, so later getIntent() calls return null instead
                        // of the original launch intent.
                        setIntent(null);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                    return;
                case 200:
                    try {
                        DSMLogs.i(context, TAG, "handleMessage() SET_START_DLG!");
                        // Each 200 message creates a new ProgressDialog and replaces the reference
                        // to the previous one.
                        loadingDialog = ProgressDialog.show(context, null, "Loading..");
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                    break;
                case 101:
                    try {
                        DSMLogs.i(context, TAG, "handleMessage() SET_CLOSE_DLG finish()");
                        loadingDialog.dismiss();
                        setIntent(null);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }

                    // Outcome depends on the key_filename extra. An empty string returns and
                    // leaves the activity open. Any other value calls finishAffinity(). A missing
                    // extra is null, so equals throws NullPointerException and the catch also
                    // calls finishAffinity().
                    try {
                        // the shared file was copied once when the flow started; it is not copied again here
                        String filePath = launchIntent.getStringExtra("key_filename");
                        if (filePath.equals("")) {
                            return;
                        } else
                            finishAffinity();
                    } catch (NullPointerException e) {
                        finishAffinity();
                    } catch (Exception e) {
                        finishAffinity();
                    }
                    return;
                case 102:
                    try {
                        DSMLogs.i(context, TAG, "handleMessage() SET_CLOSE_DLG_AND_FINISH_NOT_COPY finish()");
                        loadingDialog.dismiss();
                        setIntent(null);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                    try {
                        // Finishes this activity and the activities below it in the current task
                        // that share its affinity.
                        finishAffinity();
                    } catch (Exception e) {
                        finishAffinity();
                    }
                    return;
                case 10001:
                    // Only the layout is hidden; the activity keeps running while login is on top.
                    rootLayout.setVisibility(View.INVISIBLE);
                    return;
                case 4444:
                    finish();
                    return;
            }
        }
    };

    /**
     * Queries the provider for the first row's OpenableColumns.DISPLAY_NAME. It returns null when
     * the cursor is null or empty, when the column is absent, or when any Throwable occurs. The
     * cursor is closed on every path.
     */
    public final String getDisplayName(Uri uri)
    {
        Cursor cursor = null;

        try {
            cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (idx >= 0) {
                    return cursor.getString(idx);
                }
            }
        } catch (Throwable ignored) {
            // no-op
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }

        return null;
    }

    /**
     * Compares the installed versionName with the stored preference_app_version and always stores
     * the current one. An empty stored value sets both the install flag and the update flag. A
     * different stored value, such as 1.0 against 1.1, sets only the update flag and calls
     * DSMCreatTimeManager.setOnUpdate. A matching value changes nothing else.
     */
    public final void updateVersionInfo()
    {
        try {
            String curVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            DSMLogs.i(context, TAG, "setVersionInfo() App Current Version : " + curVersion);

            // DSMPreference.dsPreference must already be initialised, which onCreate does before
            // calling this method.
            String nowVersion = DSMPreference.dsPreference.getString("preference_app_version", "");
            DSMLogs.i(context, TAG, "setVersionInfo() App Profile Version : " + nowVersion);

            SharedPreferences.Editor editor = DSMPreference.dsPreference.edit();
            editor.putString("preference_app_version", curVersion);

            if (nowVersion.equalsIgnoreCase("")) {
                DSMLogs.d(context, TAG, "setVersionInfo() Set Install Flag!");
                editor.putInt("preference_del_doc_install", 1);
            }

            // The process id is only logged.
            int myPid = android.os.Process.myPid();
            DSMLogs.i(context, TAG, "setVersionInfo() App pid : " + myPid);

            if (nowVersion.equalsIgnoreCase("") || !nowVersion.equalsIgnoreCase(curVersion)) {
                DSMLogs.d(context, TAG, "setVersionInfo() Set Update Flag! Profile Version:" + nowVersion + " Current Version:" + curVersion);
                editor.putInt("preference_del_doc_update", 1);
                DSMCreatTimeManager tm;
                tm = new DSMCreatTimeManager(context);
                tm.setOnUpdate();
            }

            // commit writes synchronously, so the flags are stored before this method returns.
            editor.commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            DSMLog.i(context, TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Shown by openFile when the editor reports unsaved changes. Touching outside the dialog does
     * not close it, and every dismissal ends the activity through finish().
     */
    public final void showCustomDialog()
    {
        //커스텀 다이얼로그 생성. 파일명, 내용, 클릭리스너 전송
        String fileName = context.getString(R.string.dsm_save_dialog_title);
        String msg = context.getString(R.string.dsm_save_dialog_msg);

        customDialog = new DSMCustomDialog(context, fileName, msg, saveClickListener, closeClickListener, exitClickListener);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                finish();
            }
        });
        customDialog.show();
    }

    /**
     * Every child activity in this class is started with request code 0, so results land in the
     * default branch, which switches on resultCode. Code 1 starts SSO or login, 10 opens the file
     * manager, 2 opens the pending file, and 3000 forces SSO. Any other code, including 0
     * (RESULT_CANCELED) and -1 (RESULT_OK), finishes the activity. Request code 2020 is handled
     * separately.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        DSMLogs.i(context, TAG, "onActivityResult() requestCode : " + requestCode + " resultCode : " + resultCode);
        switch (requestCode) {

            // The position of default in a Java switch does not change matching, so 2020 still
            // reaches its own case.
            default: {
                switch (resultCode) {
                    case 1: {
                        DSMLogs.i(context, TAG, "onActivityResult() SETUP_LOGIN!!");

                        SSOMain dsmMain = new SSOManager(context);

                        // SSO is used when SSOManager reports it enabled; otherwise the local
                        // LoginActivity is used. Either way the result returns here with request
                        // code 0.
                        if (dsmMain.isUsingEnable()) {
                            Intent intentSSO = dsmMain.getStartSSOActivity();
                            startActivityForResult(intentSSO, 0);
                        } else {
                            Intent intentSetupLogin = new Intent(context, LoginActivity.class);
                            startActivityForResult(intentSetupLogin, 0);
                        }
                        break;
                    }
                    case 10: {
                        DSMLogs.i(context, TAG, "onActivityResult() SETUP_FILEMANAGER Set intro done!");

                        Intent intentFilemanager = new Intent(DSMobileBaseActivity.this, FileManagerActivity.class);
                        // CLEAR_TOP reuses an existing FileManagerActivity in the task and removes
                        // the activities above it.
                        intentFilemanager.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivityForResult(intentFilemanager, 0);
                        finish();
                        break;
                    }
                    case 2: {
                        DSMLogs.i(context, TAG, "onActivityResult() LOGIN_COMPLETE done!");

                        // Login finished. With a pending file it is opened and the intent is
                        // cleared; with none the activity ends.
                        if (fileInfo != null) {
                            openFile(fileInfo);
                            setIntent(null);
                        } else {
                            DSMLogs.d(context, TAG, "onActivityResult() LOGIN_COMPLETE! finish()");
                            finish();
                        }

                        break;
                    }
                    case 3: {
                        DSMLogs.d(context, TAG, "onActivityResult() SET_CLOSE! finish()");
                        finish();
                        break;
                    }
                    case 3000: {
                        // Unlike code 1, this branch does not check isUsingEnable before starting
                        // SSO.
                        SSOMain dsmMain = new SSOManager(context);
                        Intent intentSSO = dsmMain.getStartSSOActivity();
                        startActivityForResult(intentSSO, 0);
                        break;
                    }
                    default:
                        finish();
                }
                break;
            }
            case 2020: {
                // Runs 500 ms later. It deletes the local copy at fileInfo's path only when
                // currentIntent's data comes from the checked file-provider authority, then
                // finishes in every case. Both currentIntent and fileInfo are dereferenced without
                // null checks.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        if (currentIntent.getData() != null && "com.lantatro.maxeonfx.fileprovider".equals(currentIntent.getData().getAuthority())) {
                            File file = new File(fileInfo.getFilefullpath());
                            file.delete();
                            currentIntent = null;
                        }
                        finish();
                    }
                }, 500L);
                break;
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Order matters. Preferences must be initialised before checkAppPermissions and
     * updateVersionInfo read DSMPreference. checkAppPermissions can run the whole file flow
     * synchronously when permissions are already granted, so that flow runs before the version
     * flags are written.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dsm_base_activty);
        rootLayout = findViewById(R.id.dsm_baseLayout);

        DSMLogs.i(this, TAG, "onCreate()");

        // Stored for use by the listeners, the handler and the other methods, which all use this
        // field instead of this.
        context = this;
        try {
            // Initialisation failures are only printed, and onCreate carries on.
            Util.initDSMPreference(this);
            DSMPreference.initDsPreference(this);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent externalIntent = getIntent();

        // copy of the launching intent with only the extras read later: the shared stream, the
        // partner's saved file name and its edit right
        Intent safeIntent = new Intent(externalIntent);
        // replaceExtras(null) removes every extra. Only the stream, key_filename and editable are
        // copied back. A missing key_filename is stored as null, and a missing editable becomes
        // false.
        safeIntent.replaceExtras((android.os.Bundle) null);
        safeIntent.putExtra(Intent.EXTRA_STREAM, (android.os.Parcelable) externalIntent.getParcelableExtra(Intent.EXTRA_STREAM));
        safeIntent.putExtra("key_filename", externalIntent.getStringExtra("key_filename"));
        safeIntent.putExtra("editable", externalIntent.getBooleanExtra("editable", false));
        // Data, type and clip data are copied too, because getUriFromIntent reads the uri from
        // these as well as from EXTRA_STREAM.
        if (externalIntent.getData() != null) {
            safeIntent.setDataAndType(externalIntent.getData(), externalIntent.getType());
        }
        if (externalIntent.getClipData() != null) {
            safeIntent.setClipData(externalIntent.getClipData());
        }

        launchIntent = safeIntent;

        // Called for its effect on the context; the return value, if any, is not used here.
        RootingCheck.checkRootingDevice(context);

        checkAppPermissions();

        updateVersionInfo();

        try {
            // The instanceof check installs the handler only once per process, so recreating the
            // activity does not stack handlers.
            if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof DSMUncaughtExceptionManager)) {
                Thread.UncaughtExceptionHandler dsmUncaughtExceptionHandler = new DSMUncaughtExceptionManager(context);
                Thread.setDefaultUncaughtExceptionHandler(dsmUncaughtExceptionHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DSMLog.i(context, TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        DSMLogs.i(context, TAG, "onDestroy()");

        try {
            // Dismissing here also fires the dialog's dismiss listener, which calls finish() on an
            // activity that is already being destroyed.
            if(customDialog != null) {
                customDialog.dismiss();
            }
        } catch (Exception e) {
            e.getStackTrace();
            DSMLog.i(context, TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // An empty grantResults array, which can happen when the request is interrupted, does
        // nothing, and the activity stays as it is. A single denial is enough to show a toast,
        // open this app's settings page and finish. If every permission is granted, the file flow
        // starts.
        if (requestCode == PERM_DSM_REQUIRED_PERMSSIONS) {
            if (grantResults.length > 0) {
                Boolean permissionNeverAccepted = false;
                // The loop bound is permissions.length and indexes grantResults, so the two arrays
                // are expected to have the same length.
                for (int k = 0; k < permissions.length; k++) {
                    if (grantResults[k] == PackageManager.PERMISSION_DENIED) {
                        permissionNeverAccepted = true;
                        break;
                    }
                }
                if (!permissionNeverAccepted) {
                    startFileFlow();
                } else {
                    Toast.makeText(context, R.string.dsm_error_requirement, Toast.LENGTH_LONG).show();
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(i);
                    finish();
                }
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        DSMLogs.i(context, TAG, "onResume()");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        DSMLogs.i(context, TAG, "onStop()");

        try {
            // Leaving the activity while the save dialog is showing dismisses it, and its listener
            // then finishes the activity.
            if(customDialog != null) {
                customDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inserts a timestamp before the last extension. With timestamp 12345: report.docx gives
     * report-12345.docx, README gives README-12345, .hidden gives .hidden-12345 because a leading
     * dot is not treated as an extension, and null gives download-12345.
     */
    public final String makeUniqueFileName(String base, long timestamp)
    {
        if (base == null) return "download-" + timestamp;

        int dot = base.lastIndexOf('.');
        if (dot <= 0) {
            return base + "-" + timestamp;
        }

        String name = base.substring(0, dot);
        String ext = base.substring(dot);

        return name + "-" + timestamp + ext;
    }

    /**
     * Returns true only when startFileFlow was started synchronously. False means the activity was
     * finished to grant all-files access, or a permission request is pending and its answer will
     * arrive in onRequestPermissionsResult.
     */
    @TargetApi(23)
    public final boolean checkAppPermissions()
    {
        String[] appPermissions;
        // Up to Android 10 (Q) the phone permission is READ_PHONE_STATE; later versions ask for
        // READ_PHONE_NUMBERS instead. The storage and camera permissions are the same in both
        // lists.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            appPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA
            };
        } else {
            appPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_NUMBERS,
                    Manifest.permission.CAMERA
            };
        }

        // On Android 11 (R) and later, all-files access is required first. Without it the system
        // settings screen opens and the activity ends before any runtime permission is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Toast.makeText(context, R.string.dsm_error_requirement_android_11, Toast.LENGTH_LONG).show();
                Intent i = new Intent();
                i.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivity(i);
                finish();
                return false;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Permission Check
            List<String> permissionsNeeded = new ArrayList<>();
            // Only permissions not yet granted are requested, so a second launch with everything
            // granted goes straight to startFileFlow.
            for (final String p : appPermissions) {
                int result = checkSelfPermission(p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(p);
                }
            }
            if (!permissionsNeeded.isEmpty()) {
                requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                        PERM_DSM_REQUIRED_PERMSSIONS);
                return false;
            } else {
                startFileFlow();
                return true;
            }
        } else {
            startFileFlow();
            return true;
        }
    }

    /**
     * Returns true only when Util reports an active login. Otherwise, when the policy disables
     * auto-login, it also logs the user out before returning false.
     */
    public final boolean ensureLoggedIn()
    {
        if (Util.isLoggedIn(this)) {
            return true;
        }

        DSMCustomPolicyManager policyManager = new DSMCustomPolicyManager(context);
        boolean autoLoginEnable = policyManager.isDsmAutoLogin();
        if (!autoLoginEnable) {
            DSMLoginManager dsmlm = new DSMLoginManager(context);
            dsmlm.setLogout();
        }
        return false;
    }

    /**
     * A PoC-only client that is not allowed to run finishes at once. When a file was copied, the
     * flow goes to SSO if enabled; else a DRM file without a login goes to LoginActivity; every
     * other file is opened directly. With no file, the activity either refuses standalone use or
     * starts IntroActivity.
     */
    public final void startFileFlow()
    {
        FeatureManager featureManager = new FeatureManager(context);
        boolean pocOnly = featureManager.isPocClient();
        if (pocOnly && !featureManager.isUsingAvailable()) {
            finish();
            return;
        }

        currentIntent = launchIntent;
        Uri uri = getUriFromIntent(launchIntent);
        String srcPath = copyUriToFile(launchIntent, uri);
        if (srcPath != null) {
            File realFile;
            realFile = new File(srcPath);

            fileInfo = new DSMFileBaseInfo(context, realFile);

            SSOMain dsmMain = new SSOManager(context);
            if (dsmMain.isUsingEnable()) {
                Intent intentSSO = dsmMain.getStartSSOActivity();
                // The SSO activity receives the local copy's path, callBy 0 and the original uri.
                // It also gets a read grant so it can open that uri itself.
                intentSSO.putExtra("fileName", srcPath);
                intentSSO.putExtra("callBy", 0);
                if (uri != null) {
                    intentSSO.setData(uri);
                    intentSSO.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivityForResult(intentSSO, 0);
            } else {
                if (fileInfo.isDrm() && !ensureLoggedIn()) {
                    // Hides the base layout before login is shown. Login uses callBy 5 when
                    // auto-login is on and Util.checkKeepLoginTime passes; otherwise it uses 0.
                    messageHandler.sendEmptyMessage(10001);
                    DSMCustomPolicyManager policyManager = new DSMCustomPolicyManager(context);
                    Intent dsmLogin = new Intent(context, LoginActivity.class);
                    boolean autoLoginFlag = policyManager.isDsmAutoLogin();
                    if (autoLoginFlag && Util.checkKeepLoginTime(context, true)) {
                        dsmLogin.putExtra("callBy", 5);
                    } else {
                        dsmLogin.putExtra("callBy", 0);
                    }
                    dsmLogin.putExtra("fileName", srcPath);
                    startActivityForResult(dsmLogin, 0);
                } else {
                    openFile(fileInfo);
                    // Clears the intent after opening, so a later getIntent() does not return the
                    // original launch intent.
                    setIntent(null);
                }
            }
        } else {
            // src == null
            if (featureManager.isForbidStandalone()) {
                Toast.makeText(context, R.string.dsm_not_allow_app, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // From here launchIntent refers to the IntroActivity intent, so later reads of
            // key_filename in messageHandler see no such extra.
            launchIntent = new Intent(this, IntroActivity.class);
            startActivityForResult(launchIntent, 0);
        }
    }

    /**
     * Picks the uri in priority order: the intent's data, then EXTRA_STREAM, then the first
     * ClipData item. For example, a share intent carrying only EXTRA_STREAM returns that stream.
     * Each source has its own try, so a failure in one moves on to the next, and null is returned
     * when none yields a uri.
     */
    public final Uri getUriFromIntent(Intent intent)
    {
        if (intent == null) {
            return null;
        }
        Uri uri = null;
        try {
            uri = intent.getData();
            if (uri != null) {

                return uri;
            }
        } catch (Throwable ignored) {

        }
        try {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) {

                return uri;
            }
        } catch (Throwable ignored) {
            // no-op
        }
        try {
            ClipData clip = intent.getClipData();
            if (clip != null && clip.getItemCount() > 0) {
                ClipData.Item first = clip.getItemAt(0);
                uri = first.getUri();
                if (uri != null) {

                    return uri;
                }
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * With unsaved changes in the editor, the save dialog is shown and nothing is opened.
     * Otherwise the current document is closed, the loading dialog is shown through message 200,
     * and the file is either opened after a delay or handed to the file manager.
     */
    public final void openFile(DSMFileBaseInfo fileInfo)
    {
        if (OfficeAPI.IsModified()) {
            showCustomDialog();
        } else {
            OfficeAPI.CloseDocument();
            messageHandler.sendEmptyMessage(200);

            FeatureManager featureManager = new FeatureManager(context);
            if (fileInfo.isDoc()) {
                // The manager receives messageHandler, through which it can post the dialog and
                // finish codes handled above.
                DSMFileOpenManager fileOpenManager = new DSMFileOpenManager(context, messageHandler);
                String userId = DSMPreference.dsPreference.getString("preference_login_userid", "");
                try {
                    String filePath = fileInfo.getFilefullpath();
                    boolean drm = fileInfo.isDrm();
                    // The file-provider flags are set on fields, not local variables. The delayed
                    // runnable reads whatever values they hold when it runs 200 ms later and then
                    // resets them.
                    if (currentIntent != null && currentIntent.getData() != null && "com.lantatro.maxeonfx.fileprovider".equals(currentIntent.getData().getAuthority())) {
                        fromFileProvider = true;
                        editable = currentIntent.getBooleanExtra("editable", false);
                    }

                    // userId, filePath and drm are captured now. The 200 ms delay lets the loading
                    // dialog shown by message 200 appear before fileOpen runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            fileOpenManager.fileOpen(userId, filePath, drm, fromFileProvider, editable);
                            fromFileProvider = false;
                            editable = false;
                        }
                    }, 200);
                } catch (Exception e) {
                    DSMLogs.e(context, TAG, "fileOpen() Exception " + e.toString());
                    e.printStackTrace();
                    DSMLog.i(context, TAG, Log.getStackTraceString(e));
                    // Dismisses the loading dialog when building the delayed open throws.
                    messageHandler.sendEmptyMessage(100);
                }
            } else {
                // Files the editor does not handle as documents are refused when standalone use is
                // forbidden; otherwise the user is sent to FileManagerActivity and this activity
                // ends.
                if (featureManager.isForbidStandalone()) {
                    Toast.makeText(context, context.getString(R.string.allow) + fileInfo.getFilefullpath(), Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                DSMLogs.i(context, TAG, "fileOpen() onItemClick source : " + fileInfo.getFilefullpath());
                setIntent(null);

                Intent fileBrowser = new Intent(this, FileManagerActivity.class);
                fileBrowser.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(fileBrowser, 0);
                finish();
            }
        }
    }

    public final String getMimeTypeFromUri(Uri uri)
    {
        String mimeType;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * A non-null key_filename extra is returned as the path with no copy made. file uris are
     * returned as-is when the path has a dot and lies outside the app data directory. For other
     * uris the stream is copied into files/Documents, named from the provider's _data column with
     * the extension replaced by one derived from the MIME type.
     */
    public final String copyContentToFile(Intent intent, Bundle intentExtras)
    {
        if (intentExtras != null) {
            String savedKey = intentExtras.getString("key_filename");
            if (savedKey != null) {
                return savedKey;
            }
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();

        if (scheme != null && scheme.equals("file")) {
            String path = uri.getPath();

            int pos = path.lastIndexOf('.');
            if (pos < 0) return null;
            // Paths inside this app's own data directory are rejected, so the caller falls back to
            // the no-file branch.
            if (isInsideAppDataDir(path)) return null;

            return path;
        }
        InputStream is;
        try {
            is = getContentResolver().openInputStream(uri);
        } catch (SecurityException se) {
            return null;
        } catch (IOException e) {
            return null;
        }

        File file;
        String basename;
        FileOutputStream os = null;

        try {
            file = new File(uri.getPath());
            scheme = uri.getScheme();

            String sharedHtmlFileBase = null;

            if (scheme.equals("file")) {
                sharedHtmlFileBase = uri.getLastPathSegment();

            } else if (scheme.equals("content")) {
                // An empty cursor returns null. A failing query falls back to the base name
                // download- followed by the current milliseconds.
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(uri, null, null, null, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        String path = cursor.getString(cursor.getColumnIndex("_data"));
                        sharedHtmlFileBase = new File(path).getName();

                        int dot = sharedHtmlFileBase.lastIndexOf(".");
                        if (dot > 0)
                            sharedHtmlFileBase = sharedHtmlFileBase.substring(0, dot);

                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sharedHtmlFileBase = "download-" + System.currentTimeMillis();
                } finally {
                    if (cursor != null) cursor.close();
                }
            }

            String mimeType = intent.getType();

            if (mimeType == null) mimeType = getMimeTypeFromUri(uri);

            // Without a MIME type from the intent or the uri no extension can be derived, so no
            // copy is made.
            if (mimeType == null) return null;

            String ext = Util.returnExtFromMimeType(mimeType);
            if (ext == null) {
                // try again.
                try {
                    String extension = Util.getMimeType(uri);
                    ext = Util.returnExtFromMimeType(extension);
                } catch (Exception e) {
                }
            }

            basename = sharedHtmlFileBase + ext;

            File sharedHtmlFolder = new File(getFilesDir() + "/" + Environment.DIRECTORY_DOCUMENTS);

            if (!sharedHtmlFolder.exists()) {
                sharedHtmlFolder.mkdir();
            }

            file = new File(sharedHtmlFolder.getAbsolutePath() + "/" + basename);

            os = new FileOutputStream(file);

            int bytesRead = -1;
            byte[] buffer = new byte[1024];

            // The loop stops when read returns 0 or -1.
            while ((bytesRead = is.read(buffer)) > 0) {
                os.write(buffer, 0, bytesRead);
            }

            is.close();
            os.close();

            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception ignored) {
            }
            try {
                if (os != null) os.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Only file and content schemes are accepted. A file path is returned as-is when it contains a
     * dot and lies outside the app data directory. Content is copied into files/Documents under
     * the provider's display name, and an extension derived from the MIME type is added when the
     * name has none. Returns null on any failure.
     */
    public final String copyUriToFile(Intent intent, Uri uri)
    {
        if (uri == null) return null;

        String scheme = uri.getScheme();

        if ("file".equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            if (path == null) return null;
            // lastIndexOf runs over the whole path, so a dot in a directory name, as in
            // /dir.v2/file, also passes this check.
            int pos = path.lastIndexOf('.');
            if (pos < 0) return null;
            if (isInsideAppDataDir(path)) return null;
            return path;
        }

        if (!"content".equalsIgnoreCase(scheme)) {
            return null;
        }

        InputStream is = null;
        FileOutputStream os = null;
        try {
            String mimeType = (intent != null) ? intent.getType() : null;
            if (mimeType == null) {
                mimeType = getMimeTypeFromUri(uri);
            }

            String displayName = getDisplayName(uri);
            // A missing or blank display name becomes download- followed by the current
            // milliseconds.
            if (displayName == null || displayName.trim().isEmpty()) {
                displayName = "download-" + System.currentTimeMillis();
            }
            // keep only the last path segment of the provider's name
            displayName = new File(displayName).getName();

            // The MIME type is tried first; if it gives no extension, the one read back from the
            // uri is tried. With neither, the name is kept without an extension.
            if (!hasExtension(displayName)) {
                String ext = null;
                if (mimeType != null) {
                    ext = Util.returnExtFromMimeType(mimeType);
                    if (ext == null) {
                        try {
                            String fromUri = Util.getMimeType(uri);
                            ext = Util.returnExtFromMimeType(fromUri);
                        } catch (Exception ignored) {
                        }
                    }
                }
                if (ext != null && !ext.isEmpty()) {
                    displayName = displayName + ext;
                }
            }

            File outDir = new File(getFilesDir() + "/" + Environment.DIRECTORY_DOCUMENTS);
            if (!outDir.exists()) outDir.mkdirs();

            File outFile = new File(outDir, displayName);
            // An existing file is never overwritten. For example, if a.docx already exists, the
            // copy is named something like a-12345.docx with the current milliseconds.
            if (outFile.exists()) {
                outFile = new File(outDir, makeUniqueFileName(displayName, System.currentTimeMillis()));
            }

            is = getContentResolver().openInputStream(uri);
            // openInputStream can return null for some providers, so that case is treated as a
            // failed copy.
            if (is == null) {
                return null;
            }

            os = new FileOutputStream(outFile);

            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.flush();

            return outFile.getAbsolutePath();
        } catch (SecurityException se) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception ignored) {
            }
            try {
                if (os != null) os.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Canonical paths resolve .. segments and symbolic links before comparing. Checking for the
     * directory plus a separator stops a sibling such as app2 from matching app. When either path
     * cannot be resolved, the method returns true, and callers then treat the path as unusable.
     */
    private boolean isInsideAppDataDir(String path)
    {
        try {
            String canonical = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * True only when a dot is neither the first nor the last character: a.pdf is true, .pdf is
     * false and a. is false.
     */
    public final boolean hasExtension(String name)
    {
        if (name == null) return false;
        int dot = name.lastIndexOf('.');
        return (dot > 0 && dot < name.length() - 1);
    }

    // Copies the content behind the uri into aaa.txt in the app's files directory.
    public final String copyUriToTempFile(Uri uri)
    {
        // The same fixed file name is used on every call, so each copy overwrites the previous
        // one. A null uri or any Throwable during the copy returns null.
        String path = context.getFilesDir().getAbsolutePath() + "/aaa.txt";

        if (uri != null) {
            InputStream in = null;
            OutputStream fos = null;
            try {
                in = getContentResolver().openInputStream(uri);

                byte[] buff = new byte[64 * 1024];
                fos = new FileOutputStream(path);
                int i;
                while ((i = in.read(buff)) != -1) {
                    fos.write(buff, 0, i);
                }
                fos.flush();
                fos.close();
                in.close();
                // The path is returned only if the file exists after the streams are closed.
                File file = new File(path);
                if (file.exists())
                    return path;
                else
                    return null;
            } catch (Throwable tr) {
                tr.getStackTrace();
                return null;
            } finally {
                try {
                    if (in != null) in.close();
                } catch (Exception ignored) {
                }
                try {
                    if (fos != null) fos.close();
                } catch (Exception ignored) {
                }
            }
        }

        return null;
    }
}
