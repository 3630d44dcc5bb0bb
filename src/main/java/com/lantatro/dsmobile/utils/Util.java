/*
 * Static helpers for a mobile DRM client app: copying bundled assets and files to storage,
 * deciding whether the login session is still valid, setting up the encrypted preference store,
 * and small conversions for file sizes, MIME types, masked names and SHA-256 hex. The session
 * check runs isLoggedIn, then an optional SSO check, then checkDrmLogin, then checkKeepLoginTime,
 * with checkDrmLogin starting or stopping DSMLoginSessionManager and updating the static loggedIn
 * flag. Every preference read here goes through DSMPreference.dsPreference, which
 * initDSMPreference assigns, so that call has to come first. loggedIn and masterKeyAlias are
 * process-wide static state shared by all callers.
 */
package com.lantatro.dsmobile.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.security.keystore.KeyGenParameterSpec;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.lantatro.DSforMobileSDK.utils.DsSDKUtil;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.FileManagerActivity;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.manager.DSMLoginSessionManager;
import com.lantatro.dsmobile.sso.SSOManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Properties;

public class Util {

    /**
     * Fully qualified class name compared against running services in isRunningService; it has to
     * match the DSMLoginSessionManager class name exactly, or checkDrmLogin will treat the session
     * service as stopped.
     */
    public static final String INFO_DSMSERVICE_NAME = "com.lantatro.dsmobile.manager.DSMLoginSessionManager";

    public final static String COMP_DATA_CLIENT_CODE_KT = "com.ollehkt.MobileDRM";
    public final static String COMP_DATA_CLIENT_CODE_KTIS = "com.ktis.MobileDRM";

    /**
     * Process-wide login flag, written by setLoginStatus and cleared by checkDrmLogin when the
     * keep-login window has expired; it starts false again whenever the process restarts.
     */
    public static boolean loggedIn = false;
    /**
     * Keystore alias filled in by initKeyStore and passed to EncryptedSharedPreferences.create; on
     * API levels below M it keeps its previous value, which is null in a fresh process.
     */
    public static String masterKeyAlias;

    /**
     * Copies a single asset to targetPath unless a usable copy is already there; an existing file
     * of 0 or 1 bytes counts as unusable and is overwritten.
     */
    public static void CopyAssetToStorage(Context context, String filename, String targetPath) throws IOException {
        File dstFile = new File(targetPath);

        // asset copy 난 후, file length 가 0 인 경우 별도 copy
        if (dstFile.exists() == true && dstFile.length() > 1) {
            DSMLogs.d(context, "Util", "CopyAssetToStorage() File already exists!");
            return;
        }

        byte[] buffer = new byte[1024];
        InputStream fIn;
        OutputStream fOut;
        int Length = 0;

        context.getAssets();
        fIn = context.getAssets().open(filename);

        if (fIn == null) {
            throw new FileNotFoundException("File " + filename + " was not found! ");
        } else {
            DSMLogs.d(context, "Util", "CopyAssetToStorage() File Find!");
        }
        try {
            // If the output file cannot be opened, the already-open asset stream is closed here
            // before rethrowing, because the finally block below only covers the copy loop.
            fOut = new FileOutputStream(targetPath);
        } catch (IOException e) {
            fIn.close();
            throw e;
        }

        try {
            // Copies in 1 KB chunks until read returns -1; a 2500-byte asset takes three reads of
            // 1024, 1024 and 452 bytes.
            while ((Length = fIn.read(buffer)) != -1) {
                fOut.write(buffer, 0, Length);
            }
            DSMLogs.d(context, "Util", "CopyAssetToStorage() File copy done!");
        } finally {
            fOut.close();
            fIn.close();
        }
    }

    /**
     * Copies each asset from the root of the assets folder whose name appears in fileName into
     * targetPath, creating the directory first; requested names that are not root assets are
     * ignored.
     */
    public static void CopySpecificAssetToStorage(Context context, String[] fileName, String targetPath) throws IOException {
        AssetManager assetmanager = context.getAssets();
        String[] files = assetmanager.list("");
        File Dir = new File(targetPath);
        Dir.mkdirs();
        for (String file : files) // for each file found in asset folder
            for (String name : fileName) // for each entry in the list needed
                if (name.equals(file)) {  // if we have a match

                    // The existence check joins the strings directly while the copy below uses new
                    // File(targetPath, name), so targetPath needs a trailing separator for both to
                    // refer to the same file; an existing file is never overwritten.
                    File fileCheck = new File(targetPath + name);
                    if (fileCheck.exists()) {
                        DSMLogs.e(context, "Util", "complete1 " + targetPath + name);
                    } else {

                        InputStream in = null;
                        OutputStream out = null;
                        // A failure on one file is logged and the loop moves on to the next match,
                        // so the method only throws if listing the assets fails.
                        try {
                            in = assetmanager.open(name);
                            File outFile = null;
                            outFile = new File(targetPath, name);
                            out = new FileOutputStream(outFile);
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                            in.close();
                            out.flush();
                            out.close();
                            DSMLogs.e(context, "util", "complete");
                        } catch (IOException e) {
                            DSMLogs.e(context, "util", "Failed to copy asset file: " + name + ", " + "e: " + e);
                        } finally {
                            // Runs after the explicit closes on success as well, and also covers
                            // the error path where only the input stream was opened.
                            closeQuietly(in);
                            closeQuietly(out);
                        }
                    }
                }
    }

    /**
     * Decides whether the DRM session is valid. bKeepAuth holds a user ID (isLoggedIn passes the
     * stored login user ID), and bShowToast gates success as well as toasts. A non-empty ID that
     * DsSDKUtil.checkUserAuth rejects gives false at once. Otherwise the result depends on whether
     * DSMLoginSessionManager is running and on checkKeepLoginTime.
     */
    public static boolean checkDrmLogin(Context context, boolean bShowToast, String bKeepAuth, boolean isSSOCheck) {
        DSMLogs.i(FileManagerActivity.mContext, "DRM", "checkDRMLogin() isSSOCheck: " + isSSOCheck);

        if (!bKeepAuth.equals("") && !DsSDKUtil.checkUserAuth(context, bKeepAuth)) { // 로그인을 안함

            SSOManager ssoManager = new SSOManager(context);
            DSMCustomPolicyManager dsmCustomPolicyManager = new DSMCustomPolicyManager(context);
            boolean useOfflineLogin = dsmCustomPolicyManager.isUseOfflineLogin();

            // The "login needed" toast appears only when SSO, auto-login and offline login are all
            // off; in every sub-case of this branch the method still returns false.
            if (!ssoManager.isUsingEnable()) { // SSO사용 안하면
                if (!dsmCustomPolicyManager.isDsmAutoLogin() && !useOfflineLogin) { // 자동 로그인모드가 아니면
                    try {
                        DSMLogs.i(FileManagerActivity.mContext, "DRM", "checkDRMLogin()  1 isSSOCheck: " + isSSOCheck);
                        Toast.makeText(context, R.string.dsm_keepAuth_loginNeed, Toast.LENGTH_SHORT).show(); //로그인이 필요합니다.
                        DSMLogs.e(context, "checkDRMLogin", "The Process has been killed by OS or User!");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            return false;
        } else {
            boolean bRunService = isRunningService(INFO_DSMSERVICE_NAME, context);
            boolean bRet = true;

            // With the session service stopped but loggedIn still true, a valid keep-login window
            // (and bShowToast true) restarts the service and returns true, but only when the
            // stored keep time is positive; a keep time of 0 falls through.
            if (!bRunService) {
                if (loggedIn == true) {
                    int keepLoginTime = DSMPreference.dsPreference.getInt("preference_loginkeep_time", -1);
                    bRet = checkKeepLoginTime(context, !isSSOCheck) && bShowToast;

                    if (bRet) {
                        if (keepLoginTime > 0) {
                            context.startService(new Intent(context, DSMLoginSessionManager.class));

                            DSMLogs.i(context, "checkDRMLogin", "DSMLoginSessionManager Start Service");
                            return bRet;
                        }
                    }
                }

                // Unless dsm_client_name equals this exact literal (compared case-insensitively),
                // a stopped service means not logged in; for that one client name the check
                // continues to the keep-login time test below.
                if (!context.getString(R.string.dsm_client_name).equalsIgnoreCase("예시고객사")) {
                    DSMLogs.i(context, "checkDRMLogin", "INFO_DSMSERVICE_NAME false ");
                    return false;
                }
            }

            // Reached when the service is running or for the special client name; an expired
            // window stops the service and clears loggedIn so later calls start from a logged-out
            // state.
            bRet = checkKeepLoginTime(context, !isSSOCheck) && bShowToast;

            if (!bRet) {
                DSMLogs.i(context, "checkDRMLogin", "checkKeepLoginTime false");
                context.stopService(new Intent(context, DSMLoginSessionManager.class));
                loggedIn = false;
            }

            return bRet;
        }
    }

    /**
     * True whenever a keep-login time has been stored, including 0; only the missing-key default
     * of -1 gives false.
     */
    public static boolean isExistKeepLoginTime(Context context) {
        int keepLoginSessionTime = DSMPreference.dsPreference.getInt("preference_loginkeep_time", -1);

        if (keepLoginSessionTime != -1 ) {
            return true;
        }

        return false;
    }

    /**
     * Interprets the stored keep-login time: -1 means no login ever happened (false), 0 means the
     * session never expires (true), and any positive value defers to the stored logout timestamp.
     */
    public static boolean checkKeepLoginTime(Context context, boolean bShowToast) {
        boolean bRet = true;
        int keepLoginSessionTime = DSMPreference.dsPreference.getInt("preference_loginkeep_time", -1);

        if(keepLoginSessionTime == -1) {
            DSMLogs.i(context, "Util", "checkKeepLoginTime() keepLoginSessionTime " + keepLoginSessionTime);
            return false; // DRMClient preference_loginkeep_time 설정이 되어 있지 않은경우는 로그인 한적 없는경우
        } else if (keepLoginSessionTime == 0) {
            return bRet;
        } else {
            long keepingLogoutTime = DSMPreference.dsPreference.getLong("preference_loginkeep_logout_time", 0);

            // Valid only while the stored logout time is still in the future; with a logout time
            // of 1000 ms from now this is true, and a stored 0 (the default) is always false.
            bRet = keepingLogoutTime > System.currentTimeMillis();

            // The timeout details are logged and the toast is shown only for a real expiry, that
            // is, a non-zero stored logout time; bShowToast controls just the toast, not the
            // result.
            if (!bRet && keepingLogoutTime != 0 && keepLoginSessionTime != 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                DSMLogs.i(context, "Util", "checkKeepLoginTime() limit DSM_PREFERENCE_LOGINKEEP_LOGOUT_TIME : " + keepingLogoutTime + ", time : " + sdf.format(keepingLogoutTime));
                String formatDate = sdf.format(System.currentTimeMillis());
                DSMLogs.i(context, "Util", "checkKeepLoginTime() limit Current_TIME : " + System.currentTimeMillis() + ", time : " + formatDate);
                DSMLogs.i(context, "Util", "checkKeepLoginTime() limit result : " + bRet + ", bShowToast :" + bShowToast);
                if (bShowToast)
                    Toast.makeText(context, R.string.dsm_keepAuth_LoginAuthTimeout, Toast.LENGTH_SHORT).show(); //로그인 시도 가능 시간을 넘었습니다.
            }
        }

        return bRet;
    }

    /**
     * Copies srcFilePath to destfilePath byte for byte, truncating any existing destination. The
     * source is opened first, so a missing source throws before the destination is created.
     */
    public static void copyFile(String srcFilePath, String destfilePath) throws IOException {
        File srcFile = new File(srcFilePath);
        File destFile = new File(destfilePath);

        InputStream in = new FileInputStream(srcFile);
        OutputStream out = null;
        try {
            out = new FileOutputStream(destFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Nested finally blocks make sure the input is closed even if closing the output
            // throws.
            try {
                if (out != null) {
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }

    public static Uri getFilePathFromContentUri(Context context, Uri uri) {
        Uri fileUri = uri;
        String filePath;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE}, null, null, null);
            filePath = null;
            if (cursor != null && cursor.moveToFirst()) {
                for (String s : cursor.getColumnNames()) {}

                // getColumnIndex returns -1 when the provider does not expose DATA, which leaves
                // filePath null and the result null.
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (columnIndex != -1) {
                    filePath = cursor.getString(columnIndex);
                }
            }
            if (filePath != null) {
                try {
                    fileUri = Uri.fromFile(new File(filePath));
                } catch(Exception e) {
                    e.printStackTrace();
                    fileUri = null;
                }
            } else {
                fileUri = null;
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return fileUri;
    }

    /**
     * Formats a decimal byte count as a size with one decimal place and no space before the unit;
     * input that cannot be parsed yields the "0.0 Byte" default.
     */
    public static String getFileSize(String strSrcFileSize) {
        String[] LABEL = {"Byte", "KB", "MB", "GB"};
        int index = 0;
        String strFileSize = new String();
        strFileSize = "0.0 Byte";

        try {
            long fileByte = Long.parseLong(strSrcFileSize);
            double prevFileByte = 0.0;
            int labelIndex = 0;
            // 1024 로 나눈 몫이 0 이 될 때까지 단위를 올리고, 직전 단위로 나눈 값(소수 한 자리)과 그 단위를 사용
            while (fileByte / 1024.0 > 0) {
                labelIndex = index;
                index++;
                prevFileByte = Long.parseLong(strSrcFileSize) / Math.pow(1024, labelIndex);
                fileByte = (long) (fileByte / 1024.0);
            }
            return Math.round(prevFileByte * 10) / 10.0 + LABEL[labelIndex];
        } catch (Exception e) {
        }

        return strFileSize;
    }

    /**
     * Removes every character except Hangul syllables, ASCII letters and digits, then hides the
     * last remaining character. For example, "Kim, Ana" becomes "KimAna" and then "KimAn*". A
     * single remaining character comes back unmasked, and nothing remaining gives "".
     */
    public static String getMaskName(String str) {

        String ret = str.replaceAll("[^가-힣0-9a-zA-Z]", "");

        if (ret.length() == 1) {
            return ret;
        } else if (ret.length() >= 2) {
            String subStr = ret.substring(0, ret.length() - 1) + "*";
            return subStr;
        } else {
            return "";
        }
    }

    public static String getMimeType(Uri uri) {
        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = FileManagerActivity.mContext.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

    public static String getMobileId(Context context) {
        String mobileId = "";
        try {
            // Any exception from the read is swallowed and leaves the empty string as the result.
            mobileId = DSMPreference.dsPreference.getString("preference_mobile_id", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobileId;
    }

    /**
     * Opens (or creates) the AES-encrypted preference file, which needs the key alias from
     * initKeyStore, stores it in DSMPreference.dsPreference, and writes client settings from
     * resources. Security or I/O failures are printed and rethrown, so the caller sees them and no
     * settings are written.
     */
    public static void initDSMPreference(Context context) throws GeneralSecurityException, IOException {
        initKeyStore();
        try {
            // Encrypted SharedPreferences
            DSMPreference.dsPreference = EncryptedSharedPreferences.create(
                "com.lantatro.DSforMobileSDK.preference",
                masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        // Common
        SharedPreferences.Editor dPrefEdit = DSMPreference.dsPreference.edit();
        dPrefEdit.putString("preference_client_name", context.getString(R.string.dsm_client_name));
        dPrefEdit.putBoolean("preference_use_linkage_library", Boolean.parseBoolean(context.getString(R.string.dsm_use_linkage_library)));

        // getIdentifier returns 0 when the app has no bool resource with this name, in which case
        // the preference is left untouched.
        int setResourceId = context.getResources().getIdentifier("preference_setting_disable", "bool", context.getPackageName());
        if (setResourceId != 0) {
            dPrefEdit.putBoolean("preference_setting_disable", Boolean.parseBoolean(context.getString(setResourceId)));
        }

        // commit writes synchronously, so the values are on disk before logging is initialised
        // from the policy manager below.
        dPrefEdit.commit();

        DSMCustomPolicyManager dsmCustomPolicyManager = new DSMCustomPolicyManager(context);
        DSMLogs.init(context, dsmCustomPolicyManager.getDebugMode());
        dsmCustomPolicyManager.getDebugMode();
    }

    /**
     * Gets or creates the AES-256-GCM master key in the Android Keystore and records its alias;
     * MasterKeys needs API level M or later, so older devices leave masterKeyAlias unchanged.
     */
    public static void initKeyStore() throws GeneralSecurityException, IOException {
        KeyGenParameterSpec keyGenParameterSpec = null;
        // Although you can define your own key generation parameter specification, it's
        // recommended that you use the value specified here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyGenParameterSpec = MasterKeys.AES256_GCM_SPEC;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            masterKeyAlias = MasterKeys.getOrCreate(keyGenParameterSpec);
        }


    }

    /**
     * True when the package manager knows packageName; the GET_ACTIVITIES flag only affects what
     * is loaded, not the result.
     */
    public static boolean isAppInstalled(Context context, String packageName){
        try {

            context.getPackageManager().getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True only when every listed package (lower-cased) is installed. The loop stops at the first
     * missing one, and an empty list gives true.
     */
    public static boolean isInstalledPackage(Context context, String[] checkPkgList) {
        PackageManager packageManager = context.getPackageManager();

        boolean bRet = true;
        for(int i=0;i<checkPkgList.length; i++) {
            try {
                packageManager.getApplicationInfo(checkPkgList[i].toLowerCase(), PackageManager.GET_META_DATA);
                bRet = true;
            } catch (PackageManager.NameNotFoundException e) {
                bRet = false;
                break;
            }
        }

        return bRet;

    }

    public static boolean isLoggedIn(Context context) {
        return isLoggedIn(context, true);
    }

    /**
     * With SSO enabled, a missing SSO login returns false before the DRM checks run. Otherwise the
     * stored keep-auth flag (default true) is passed as bShowToast and the stored user ID as
     * bKeepAuth.
     */
    public static boolean isLoggedIn(Context context, boolean isSSOCheck) {
        DSMLogs.i(FileManagerActivity.mContext, "DRM", "isLoggedIn() isSSOCheck: " + isSSOCheck);

        boolean bKeepAuth = DSMPreference.dsPreference.getBoolean("preference_loginkeep_auth", true);

        DSMPreference.dsPreference.getString("preference_client_code", "com.lantatro.DSMobile");

        String userID = DSMPreference.dsPreference.getString("preference_login_userid", "");
        boolean result = false;

        SSOManager ssoManager = new SSOManager(context);
        if (ssoManager.isUsingEnable()) { // SSO 사용 시 SSO 로그인 여부 확인
            boolean ssoLoggedIn = ssoManager.isSSOLoggedIn(isSSOCheck);

            if (!ssoLoggedIn) {
                return false;
            }
        }

        result = checkDrmLogin(context, bKeepAuth, userID, isSSOCheck);

        return result;
    }

    /**
     * Treats the file as protected if a marker text occurs on a single line of its raw contents.
     * Files whose extension is exactly "pdf" (case-sensitive) use the PDF marker, and all others
     * use the label marker. A path without a dot uses the whole path as the extension. Read errors
     * give false.
     */
    public static boolean isMIPEncryptFile(String path){
        try {
            int posPt = path.lastIndexOf(".");
            String ext = path.substring(posPt + 1, path.length());

            if(ext.equals("pdf")) {
                String mipCheckType = "MicrosoftIRMServices Protected PDF.pdf";
                return searchForText(mipCheckType, path);
            } else {
                String mipCheckType = "Microsoft Rights Label";
                return searchForText(mipCheckType, path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Scans up to 200 running services for an exact class-name match; since Android 8.0
     * getRunningServices lists only the caller's own services, which is enough for this app's
     * session service.
     */
    public static boolean isRunningService(String serviceName, Context context){
        boolean isRunning = false;
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        for(ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(200)) {
            if(runningServiceInfo.service.getClassName().equals(serviceName)) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    /**
     * Uses the shorter screen side so orientation does not matter. For example, 1200 px at 320 dpi
     * gives 3 and counts as a tablet, while 1080 px at 480 dpi gives 2 and does not.
     */
    public static boolean isTablet(Context context) {
        int densityDpi = (int)context.getResources().getDisplayMetrics().densityDpi;
        int widthPixels = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        // 정수 나눗셈으로 인치 단위 크기를 구함
        float screenSizeInches = widthPixels/densityDpi;
        return !(screenSizeInches <= 2);
    }

    /**
     * Compares the package of the top activity in the most recent task with this app's package to
     * tell whether the app is in the foreground.
     */
    public static boolean isTaskStateForground(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> asList = am.getRunningTasks(1);
        ComponentName cn = asList.get(0).topActivity;

        String packageName = cn.getPackageName();
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String topApplication = pi.applicationInfo.loadLabel(pm).toString();

        if(packageName.equalsIgnoreCase(context.getPackageName())) {
            return true;
        }

        return false;
    }

    /**
     * Reads a Java properties file and returns its debugMode key, parsed case-insensitively as
     * "true". A missing file, missing key or any read error gives false.
     */
    public static boolean readDebugModeFromFile(String configFilePath) {
        Properties properties = new Properties();
        boolean runDebugMode = false;

        try {
            File file = new File(configFilePath);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                try {
                    properties.load(fis);
                } finally {
                    fis.close();
                }

                runDebugMode = Boolean.parseBoolean(properties.getProperty("debugMode", "false"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return runDebugMode;
    }

    /**
     * Maps a MIME type to a file extension with a leading dot, ignoring case. Branches are tested
     * in order and the first match wins, so text/plain gives ".txt" and
     * application/vnd.ms-powerpoint gives ".ppt". Unlisted types give null.
     */
    public static String returnExtFromMimeType(String detecting_mimeType) {
        String ext = null;
        if (detecting_mimeType.compareToIgnoreCase("application/msword") == 0
                || detecting_mimeType.compareToIgnoreCase("application/vnd.ms-word") == 0
                || detecting_mimeType.compareToIgnoreCase("application/rtf") == 0) {
            ext = ".doc";
        } else if (detecting_mimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document") == 0
                || detecting_mimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template") == 0) {
            ext = ".docx";
        } else if (detecting_mimeType.compareToIgnoreCase("application/vnd.ms-excel") == 0) {
            ext = ".xls";
        } else if (detecting_mimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") == 0
                || detecting_mimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template") == 0) {
            ext = ".xlsx";
        } else if (detecting_mimeType.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
            ext = ".ppt";
        } else if (detecting_mimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation") == 0
                || detecting_mimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template") == 0) {
            ext = ".pptx";
        } else if (detecting_mimeType.compareToIgnoreCase("application/pdf") == 0) {
            ext = ".pdf";
        } else if (detecting_mimeType.compareToIgnoreCase("application/hwp") == 0
                || detecting_mimeType.compareToIgnoreCase("application/x-hwp") == 0
                || detecting_mimeType.compareToIgnoreCase("application/haansofthwp") == 0) {
            ext = ".hwp";
        } else if (detecting_mimeType.compareToIgnoreCase("text/plain") == 0) {
            ext = ".txt";
        } else if (detecting_mimeType.compareToIgnoreCase("text/plain") == 0) {
            ext = ".asc";
        } else if (detecting_mimeType.compareToIgnoreCase("text/comma-separated-values") == 0) {
            ext = ".csv";
        } else if (detecting_mimeType.compareToIgnoreCase("text/rtf") == 0) {
            ext = ".rtf";
        } else if (detecting_mimeType.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
            ext = ".pps";
        } else if (detecting_mimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow") == 0) {
            ext = ".ppsx";
        }
        return ext;
    }

    public static boolean searchForText(String searchTerm, String filePath) throws IOException {
        // try-with-resources closes the reader on the early return as well. A missing file
        // surfaces as FileNotFoundException, which is an IOException.
        try(BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains(searchTerm)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the shared flag that checkDrmLogin consults when the session service is not running.
     */
    public static void setLoginStatus(boolean loginStatus) {
        loggedIn = loginStatus;
    }

    /**
     * Returns the SHA-256 of the string's bytes in the platform default charset as 64 lowercase
     * hex characters, or null if the algorithm is unavailable.
     */
    public static String sha256(String str) {
        String sha = "";
        try {
            MessageDigest sh = MessageDigest.getInstance("SHA-256");
            sh.update(str.getBytes());
            byte byteData[] = sh.digest();
            StringBuffer sb = new StringBuffer();

            for(int i = 0; i<byteData.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, which
                // zero-pads each byte. For byte 0x0a, 10 + 256 = 266 gives "10a" and then "0a".
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }
            sha = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            sha = null;
        }
        return sha;
    }

    /**
     * Closes c if it is not null, printing any IOException instead of throwing it, so it can run
     * in finally blocks without hiding an earlier exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
