/*
 * Reports a document's DRM, readable, editable and expiry states as integer codes. In these codes
 * 0 means yes or success, 10 no, 20 failed user check and 1000 no file. Most checks first validate
 * the user through DsSDKUtil, then build a DRMDocuFile and read its auth data. computeReadable
 * fills expiredCache as a side effect, so isExpired reuses that value once it has been computed.
 * Both caches start at -1 on construction or initialize.
 */
package com.lantatro.DSforMobileSDK;

import android.content.Context;

import com.lantatro.DSforMobileSDK.modules.DRMDocuFile;
import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.DSforMobileSDK.utils.DsSDKUtil;
import com.lantatro.DSforMobileSDK.utils.JNICallManager;

import java.io.File;

public class DSMDocuManager extends DSMSecurityManager {

    private final static String TAG = "DSMDocuManager";

    public Context appContext = null;

    public boolean editable = false;
    public boolean drmFile = false;
    /**
     * A value of -1 means nothing is cached yet, so the state is computed on the next call.
     */
    public int readableCache = -1;
    public int expiredCache = -1;

    public DSMDocuManager(Context context) {
        super(context);
        initialize(context);
    }

    public final void initialize(Context context) {
        this.appContext = context;
        this.editable = false;
        this.drmFile = false;
        this.readableCache = -1;
        this.expiredCache = -1;

        JNICallManager.setContext(this.appContext);
    }

    /**
     * Checks DRM status without a user check. It returns 0 for a DRM file, 10 for an existing
     * plain file, and 1000 when no file exists at the path.
     */
    public int isDRMFile(Context context, String strITES_INFO) {
        int nDsResult;

        DRMDocuFile drmFile = new DRMDocuFile(context, strITES_INFO);

        if (drmFile.isDRMFile(strITES_INFO)) {
            nDsResult = 0;
            this.drmFile = true;
        } else {
            File file = new File(strITES_INFO);
            if (file.exists()) {
                nDsResult = 10;
                this.drmFile = false;
            } else {
                nDsResult = 1000;
                this.drmFile = false;
            }
        }

        return nDsResult;
    }


    public int isReadable(Context context, String strUserID, String strITES_INFO) {

        int nDsResult = 0;

        if (!DsSDKUtil.checkUserAuth(context, strUserID))
            return 20;

        // While the cache is still -1, each call recomputes through computeReadable, which also
        // updates expiredCache.
        if ( readableCache == -1 )
        {
            nDsResult = computeReadable(context, strUserID, strITES_INFO);
        } else {
            nDsResult = readableCache;
        }

        return nDsResult;
    }

    // Reads the document's readable state and records its expiry state in expiredCache.
    public final int computeReadable(Context context, String strUserID, String strITES_INFO) {
        int nDsResult = 0;

        if (isDRMFile(context, strUserID, strITES_INFO) == 0) {
            DRMDocuFile drmFile = new DRMDocuFile(context, strUserID, strITES_INFO);
            nDsResult = drmFile.getDRMDocuAuth().getReadable();

            DSMLog.d(TAG, "isReadable() here!! nDsResult : " + nDsResult);

            // For codes 11 and 12, the document stays readable with its code unchanged, and the
            // expiry state becomes 0.
            if (( nDsResult == 11 ) ||
                    ( nDsResult == 12 ) ) {
                expiredCache = 0;
            } else if (nDsResult == 110 || nDsResult == 120) {
                // Codes 110 and 120 are scaled down tenfold and used as both results; for example,
                // 120 becomes 12, and expiredCache is also 12.
                nDsResult /= 10;
                expiredCache = nDsResult;
            } else {
                // Every other nonzero code collapses to 10 unless the calling package is
                // com.lantatro.dsmobile. In every case of this branch, expiredCache becomes 10.
                if (nDsResult != 0 && !context.getPackageName().equals("com.lantatro.dsmobile")) {
                    nDsResult = 10;
                }
                expiredCache = 10;
            }
        } else {
            // For a non-DRM path, or a failed user check, the result is 1000 and expiredCache
            // keeps its previous value.
            nDsResult = 1000;
        }

        DSMLog.d(TAG, "isReadable() here!! nDsResult : " + nDsResult + " mIsExpired : " + expiredCache);

        return nDsResult;
    }

    /**
     * Returns 0 only for a DRM document whose auth data allows editing. It returns 20 on a failed
     * user check and 10 otherwise, and it also stores the editable flag in the field.
     */
    public int isEditable(Context context, String strUserID, String strITES_INFO) {

        int nDsResult = 10;

        if (!DsSDKUtil.checkUserAuth(context, strUserID))
            return 20;

        if (isDRMFile(context, strUserID, strITES_INFO) == 0) {
            DRMDocuFile drmFile = new DRMDocuFile(context, strUserID, strITES_INFO);
            editable = drmFile.getDRMDocuAuth().isEditable();
            if (editable) {
                DSMLog.d(TAG, "isEditable() = true!");
                nDsResult = 0;
            } else {
                nDsResult = 10;
            }
        }
        else {
            nDsResult = 10;
        }
        return nDsResult;
    }

    public int isExpired(Context context, String strUserID, String strITES_INFO) {
        if (!DsSDKUtil.checkUserAuth(context, strUserID))
            return 20;

        // If computeReadable leaves the cache at -1, as it does for a non-DRM path, this method
        // returns -1.
        if (expiredCache == -1)
            computeReadable(context, strUserID, strITES_INFO);

        return expiredCache;
    }

    /**
     * This is the same classification as the two-argument form, preceded by a user check that
     * returns 20 on failure.
     */
    public int isDRMFile(Context context, String strUserID, String strITES_INFO) {
        int nDsResult = 1000;

        if (!DsSDKUtil.checkUserAuth(context, strUserID))
            return 20;

        DRMDocuFile drmFile = new DRMDocuFile(context, strUserID, strITES_INFO);

        if (drmFile.isDRMFile(strITES_INFO)) {
            nDsResult = 0;
            this.drmFile = true;
        } else {
            File file = new File(strITES_INFO);
            if (file.exists()) {
                nDsResult = 10;
                this.drmFile = false;
            } else {
                nDsResult = 1000;
                this.drmFile = false;
            }
        }

        return nDsResult;
    }
}
