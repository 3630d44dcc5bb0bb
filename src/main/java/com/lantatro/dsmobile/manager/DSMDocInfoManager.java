/*
 * Builds an access summary for one file when it is constructed: the document name, the logged-in
 * user name, an access label, and the writer and creation time. The constructor calls loadDocInfo.
 * loadDocInfo opens an encrypted preference store and hands the stored user id to getdocInfo.
 * getdocInfo asks DSMDocuManager about the file and turns its result codes into localized labels,
 * setting readable as it goes. Writer and creation time are read back from the store only after
 * that call. The getters return those fields as they were filled at construction, without
 * reloading.
 */
package com.lantatro.dsmobile.manager;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;

import com.lantatro.DSforMobileSDK.DSMDocuManager;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.Util;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class DSMDocInfoManager {
    public static String TAG = "DSMDocInfoManager";
    public Context context;
    public File file;
    public String filePath;
    public String docAuth;
    public String writerId;
    public String loginUserName;
    public String docName;
    public String createTime;
    /**
     * Starts false and becomes true only when the library reports the file as readable; it is
     * never reset.
     */
    public boolean readable;


    /**
     * All preference and library work happens here, so creating the object blocks on storage and
     * cryptography.
     */
    public DSMDocInfoManager( Context context ,String filePath){
        this.context = context;
        this.filePath = filePath;
        file = new File(filePath);
        loadDocInfo();
    }

    /**
     * Formats epoch milliseconds as year. month. day. hour:minute on a 24-hour clock, in the
     * default time zone and locale.
     */
    public final String formatDate(long mTime) {
        Date date = new Date(mTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy. MM. dd. HH:mm");
        return sdf.format(date);
    }

    public final void loadDocInfo() {
        // Stays null if the encrypted store cannot be created; both failures are only printed.
        SharedPreferences mSharedPreference = null;
        try {
            mSharedPreference = EncryptedSharedPreferences.create(
                    "com.lantatro.DSforMobileSDK.preference",
                    Util.masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException gseProblem) {
            gseProblem.printStackTrace();
        } catch (IOException ioProblem) {
            ioProblem.printStackTrace();
        }
        // Set before the null check, so the name is available even when every other field stays
        // null.
        docName = file.getName();
        if (mSharedPreference == null) {
            return;
        }
        loginUserName = mSharedPreference.getString("preference_login_username", "");
        // The library reports writer and time only for a document it can read; the values of the
        // document asked about before are dropped first.
        mSharedPreference.edit().remove("preference_docinfo_writerid").remove("preference_docinfo_createtime").commit();
        // A missing user id is passed to the library as null rather than as an empty string.
        docAuth = getdocInfo(mSharedPreference.getString("preference_login_userid", null), filePath);
        // equalsIgnoreCase returns false on a null label, so a file getdocInfo could not classify
        // takes the first branch and reads writer and time from the store.
        if (!context.getString(R.string.dsm_docauth_plain_document).equalsIgnoreCase(docAuth)) {
            writerId = mSharedPreference.getString("preference_docinfo_writerid", "");
            createTime = mSharedPreference.getString("preference_docinfo_createtime", "");
        } else {
            writerId = context.getString(R.string.dsm_docauth_unknown);
            createTime = context.getString(R.string.dsm_docauth_unknown);
        }
    }
    public String getDocName() {
        return docName;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public String getDocAuth() {
        return docAuth;
    }

    public String getWriterId() {
        return writerId;
    }

    public String getDocCreatTime() {
        return createTime;
    }

    /**
     * Returns null when isDRMFile gives 1000, gives a code other than 0, 10 or 20, or when any
     * call throws. Only code 0 leads on to the readability and edit checks.
     */
    public String getdocInfo(String id, String path) {
        DSMDocuManager dsmDocuManager = new DSMDocuManager(context);
        String strAuth = null;
        try {

            int nDRMFile = dsmDocuManager.isDRMFile(context, id, path);

            if (nDRMFile != 1000) {
                if (nDRMFile == 0) {
                    int nReadable = dsmDocuManager.isReadable(context, id, path);
                    int nEditable = nReadable;

                    // isExpired runs for every non-zero readability result before a label is
                    // chosen; its return value is not read.
                    if (nReadable != 0) {
                        dsmDocuManager.isExpired(context, id, path);
                    }

                    if (nReadable == 0) {
                        readable = true;
                        // editable?
                        nEditable = dsmDocuManager.isEditable(context, id, path);
                        // The edit check runs only for readable files. If it throws, readable is
                        // already true but the label stays null.
                        if (nEditable == 0) {
                            strAuth = context.getString(R.string.dsm_docauth_read_edit);
                        } else {
                            strAuth = context.getString(R.string.dsm_docauth_read_only);
                        }
                    } else if (nReadable != 36){

                        // Codes 9 and 10 share the encryption-failed label. Code 11 maps to
                        // expired and code 12 to expired-and-deleted. Any other non-zero code
                        // except 36 maps to no permission.
                        switch (nReadable) {
                            case 9:
                            case 10:
                                strAuth = context.getString(R.string.dsm_docauth_encryption_failed);
                                break;
                            case 11:
                                strAuth = context.getString(R.string.dsm_docauth_expired);
                                break;
                            case 12:
                                strAuth = context.getString(R.string.dsm_docauth_expired_deleted);
                                break;
                            default:
                                strAuth = context.getString(R.string.dsm_docauth_no_permission);
                        }
                    }else{
                        // Reached only for readability code 36.
                        strAuth = context.getString(R.string.dsm_docauth_upload_only);
                    }
                } else if (nDRMFile == 10) {
                    strAuth = context.getString(R.string.dsm_docauth_plain_document);
                } else if (nDRMFile == 20) {
                    strAuth = context.getString(R.string.dsm_docauth_other_company);
                }
            }
        } catch (
                Exception e) {
            // Errors are only logged, and the caller receives whatever label was assigned before
            // the throw, usually null.
            DSMLogs.e(context, TAG, "getdocInfo() Exception " + e);
        }
        return strAuth;
    }

    public boolean isReadable() {
        return readable;
    }
}
