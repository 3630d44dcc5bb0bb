/*
 * Reads policy settings from the shared DSMPreference.dsPreference store and turns some of them
 * into actions. Most members are getters that return the stored value or a default meaning unset:
 * -1, false, null or an empty string. The check methods compare a caller's status code with a
 * stored policy number. The do methods carry out the matching action: expired-document cleanup
 * through DSMCreatTimeManager, folder cleanup through DSMDelDocInFolderManager, or an immediate
 * delete followed by a toast.
 */
package com.lantatro.dsmobile.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.feat.FeatureManager;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.DSMPreference;

public class DSMCustomPolicyManager {

    public static final String TAG = "DSMCustomPolicyManager";
    public int statusFlag = -1;
    public Context context;

    public DSMCustomPolicyManager (Context context) {
        this.context = context;
    }

    public int getDebugMode() {
        final SharedPreferences dsPreference = DSMPreference.dsPreference;
        return dsPreference.getInt("preference_set_debugmode", -1);
    }

    /**
     * A missing key reads as the empty default, so only a stored non-empty string gives true.
     */
    public boolean isKeyEncryptionKey() {
        final SharedPreferences pref = DSMPreference.dsPreference;
        String keyvalue = pref.getString("preference_ds_key_encryption_key", "");
        return !keyvalue.isEmpty();
    }

    public String getAMS_URL_INFO() {
        final SharedPreferences pref = DSMPreference.dsPreference;
        String value = pref.getString("preference_ams_url_info", null);
        return value;
    }

    public String getWebBrowserDefaultURL() {
        final SharedPreferences pref = DSMPreference.dsPreference;
        String value = pref.getString("preference_use_web_browser", null);
        return value;
    }


    /**
     * Policy number compared by both checkDelExpiredDocPolicy overloads; -1 when unset.
     */
    public int getDelExpiredDocPolicy() {
        final SharedPreferences pref = DSMPreference.dsPreference;
        return pref.getInt("preference_delete_docfile_policy", -1);
    }

    /**
     * Runs the table-wide expiry pass on the calling thread, so it blocks until every row has been
     * checked, and returns true whatever was deleted.
     */
    public boolean doDelExpireDocPolicy()
    {
        DSMCreatTimeManager CTManager = new DSMCreatTimeManager(context);
        CTManager.deleteExpiredAllFileInList();
        return true;
    }

    public void setStatusFlag(int flag) {
        statusFlag = flag;
    }
    /**
     * True only for the pairs status 4 with policy 4 and status 5 with policy 5; statusText is not
     * consulted. For example, status 5 with policy 4 gives false.
     */
    public boolean checkDelExpiredDocPolicy(int statusCode, String statusText) {
        final int value = getDelExpiredDocPolicy();

        if(value == -1)
        {
            return false;
        }
        if ((statusCode == 4 && value == 4) || (statusCode == 5 && value == 5)) {
            return true;
        }
        return false;
    }
    /**
     * Pairs status 7 with policy 1, 10 with 2 and 11 with 3; status 10 gives true under policy 2
     * and false under policy 3.
     */
    public boolean checkDelExpiredDocPolicy(int statusCode) {
        final int value = getDelExpiredDocPolicy();

        if(value == -1)
        {
            return false;
        }
        if ((statusCode == 7 && value == 1) || (statusCode == 10 && value == 2)
                || (statusCode == 11 && value == 3)) {
            return true;
        }
        return false;
    }
    public final int getDelDocInFolderPolicy() {
        final SharedPreferences pref = DSMPreference.dsPreference;
        return pref.getInt("preference_delete_doc_in_folder", -1);
    }

    /**
     * Pairs status 8 with policy 1, 9 with 2, 7 with 3 and 10 with 4. Codes 7 and 10 also appear
     * in checkDelExpiredDocPolicy(int), so one code can trigger both cleanups when both
     * preferences match.
     */
    public boolean checkDelDocInfolder(int statusCode) {
        final int value = getDelDocInFolderPolicy();

        if(value == -1)
        {
            return false;
        }

        if ((statusCode == 8 && value == 1) || (statusCode == 9 && value == 2)
                || (statusCode == 7 && value == 3) || (statusCode == 10 && value == 4)) {
            return true;
        }
        return false;
    }
    public void doDelDocInfolder()
    {
        DSMDelDocInFolderManager DDIFManager = new DSMDelDocInFolderManager(context);
        DDIFManager.setDeleteDoc();
    }
    public boolean isDocEditDisable() {
        final SharedPreferences pref = DSMPreference.dsPreference;
        return pref.getBoolean("preference_doc_edit_disable", false);
    }

    public boolean isSaveAsDisable() {
        final SharedPreferences pref = DSMPreference.dsPreference;
        boolean ret = pref.getBoolean("preference_saveas_disable", false);
        DSMLogs.i(context, TAG, "isSaveAsDisable() : " + ret);
        return ret;
    }

    /**
     * Returns the stored string despite the is prefix, or null when unset.
     */
    public String isDocScreenMarkOn() {
        final SharedPreferences pref = DSMPreference.dsPreference;
        String ret = pref.getString("preference_doc_screen_mark", null);
        return ret;
    }

    public boolean isStandAloneDisable() {
        final SharedPreferences pref = DSMPreference.dsPreference;
        boolean ret = pref.getBoolean("preference_standalone_disable", false);
        DSMLogs.i(context, TAG, "isStandAloneDisable() : " + ret);
        return ret;
    }

    public boolean isUseOfflineLogin() {
        final SharedPreferences pref = DSMPreference.dsPreference;
        boolean ret = pref.getBoolean("preference_use_offline_login", false);
        return ret;
    }

    public boolean isDsmAutoLogin() {
        final SharedPreferences pref = DSMPreference.dsPreference;
        boolean ret = pref.getBoolean("preference_use_auto_login", false);
        DSMLogs.i(context, TAG, "isDsmAutoLogin() : " + ret);
        return ret;
    }

    public boolean isDecryptDocAvailable() {
        final SharedPreferences pref = DSMPreference.dsPreference;
        boolean ret = pref.getBoolean("preference_decrypt_doc", false);
        return ret;
    }

    public boolean isCaptureEnable() {
        final SharedPreferences pref = DSMPreference.dsPreference;
        boolean ret = pref.getBoolean("preference_capture_enable", false);
        return ret;
    }

    public boolean isForceWriteOn() {
        final SharedPreferences pref = DSMPreference.dsPreference;
        boolean ret = pref.getBoolean("preference_force_write", false);
        return ret;
    }

    public boolean isFingerprintLogin() {
        final SharedPreferences pref = DSMPreference.dsPreference;
        boolean ret = pref.getBoolean("preference_fingerprint_login", false);
        DSMLogs.i(context, TAG, "isFingerprintLogin() : " + ret);
        return ret;
    }

    public boolean isGrantedAMS() {


        final SharedPreferences pref = DSMPreference.dsPreference;
        boolean ret = pref.getBoolean("preference_ams_permission_state", false);
        DSMLogs.i(context, TAG, "isGrantedAMS() : " + ret);
        return ret;
    }

    public boolean isDSMStateOffline() {
        final SharedPreferences pref = DSMPreference.dsPreference;
        boolean ret = pref.getBoolean("preference_dsm_state", false);
        return ret;
    }

    public boolean isSettingDisable() {

        final SharedPreferences pref = DSMPreference.dsPreference;
        boolean ret = pref.getBoolean("preference_setting_disable", false);
        return ret;
    }

    public boolean isRegFingerprint() {
        final SharedPreferences pref = DSMPreference.dsPreference;
        boolean ret = pref.getBoolean("preference_fp_login_state", false);
        return ret;
    }

    /**
     * Deletes through deleteFile, so no expiry check applies but the DRM rule of target type 1
     * still does. Toast.makeText is called directly, so this needs a thread with a Looper, such as
     * the main thread. The toast is skipped when FeatureManager disables delete toasts.
     */
    public boolean doImmediateDel(String path) {
        DSMCreatTimeManager doc = new DSMCreatTimeManager(context);
        boolean success = doc.deleteFile(path);
        if(success) {
            FeatureManager fd = new FeatureManager(context);
            if(!fd.isDeleteToastDisable())
            Toast.makeText(context, R.string.msg_delected_finish, Toast.LENGTH_LONG).show();
            return true;
        } else {
            return false;
        }
    }

    public String getMobileToken() {
        final SharedPreferences pref = DSMPreference.dsPreference;
        String value = pref.getString("preference_mobile_token", null);
        return value;
    }

}
