/*
 * Carries the values a document screen is launched with, copied once out of the launching intent
 * by Builder.getIntentInformation and afterwards only read, since the constructor is private and
 * no field has a setter. The sync values are read only when the intent names a sync service;
 * otherwise they keep their defaults of null and 0. When the launcher opens a template,
 * key_filename holds the template file, so the path of the document to create travels separately
 * as key_new_file.
 */
package com.privenex.office;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * What a document screen is opened with: the values the launcher puts into the intent
 * (INTCMD, key_filename, key_new_file, key_auto_save_test, key_fileURI, key_sync_*,
 * key_contentsrc, key_ppt_template, key_is_ole). PhDocViewInfo and its subclasses are built from it.
 */
public class DocumentOpenInfo {

    /**
     * Every field starts at the value a missing extra would give, so an info returned without an
     * intent matches one built from an empty intent.
     */
    private String  mOpenPath           = null;
    private String  mNewFilePath        = null;
    /**
     * INTCMD is absent for a plain open, so 0 is the default.
     */
    private int     mOpenType           = 0;
    private int     mAutoSaveTest       = 0;
    private Uri     mUri                = null;
    private boolean mIsOLE              = false;
    private int     mNewPptTemplate     = 0;

    private String  mSyncFilePath       = null;
    private String  mSyncTargetId       = null;
    private String  mSyncFileId         = null;
    private String  mSyncStorageId      = null;
    private String  mSyncContentSrc     = null;
    /**
     * -1 is the marker for "no sync service" and decides whether any other sync field is read at
     * all.
     */
    private int     mSyncServiceType    = -1;
    private long    mSyncUpdateTime     = 0;
    private long    mSyncSize           = 0;

    /**
     * Private, so an instance exists only through Builder and cannot be filled with values that
     * did not come from an intent.
     */
    private DocumentOpenInfo() {
    }

    public String getOpenPath() {
        return mOpenPath;
    }

    public String getNewFilePath() {
        return mNewFilePath;
    }

    /**
     * INTCMD: 0 open, 1 new document, 2 and 3 template.
     */
    public int getOpenType() {
        return mOpenType;
    }

    public int getAutoSaveTest() {
        return mAutoSaveTest;
    }

    public Uri getURI() {
        return mUri;
    }

    public boolean isOLE() {
        return mIsOLE;
    }

    public int getNewPptTemplate() {
        return mNewPptTemplate;
    }

    public String getSyncFilePath() {
        return mSyncFilePath;
    }

    public String getSyncTargetId() {
        return mSyncTargetId;
    }

    public String getSyncFileId() {
        return mSyncFileId;
    }

    public String getSyncStorageId() {
        return mSyncStorageId;
    }

    public String getSyncContentSrc() {
        return mSyncContentSrc;
    }

    public int getSyncServiceType() {
        return mSyncServiceType;
    }

    public long getSyncUpdateTime() {
        return mSyncUpdateTime;
    }

    public long getSyncSize() {
        return mSyncSize;
    }

    /**
     * The context given here is used only as the activity to read when getIntentInformation gets
     * null.
     */
    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Reads the launching intent of the activity (the builder's context when null). An activity without an intent gives an info
         * with no path, open type 0 and no sync service (-1).
         */
        public DocumentOpenInfo getIntentInformation(Activity activity) {
            // Created before the null checks, so callers always get an object with defaults and
            // never null.
            DocumentOpenInfo info = new DocumentOpenInfo();
            // A context that is not an Activity gives no fallback, so a null activity then leads
            // straight to the default info.
            if (activity == null && mContext instanceof Activity)
                activity = (Activity) mContext;
            Intent intent = (activity != null) ? activity.getIntent() : null;
            if (intent == null)
                return info;

            info.mOpenPath        = intent.getStringExtra("key_filename");
            info.mNewFilePath     = intent.getStringExtra("key_new_file");
            info.mOpenType        = intent.getIntExtra("INTCMD", 0);
            info.mAutoSaveTest    = intent.getIntExtra("key_auto_save_test", 0);
            info.mUri             = intent.getParcelableExtra("key_fileURI");
            info.mIsOLE           = intent.getBooleanExtra("key_is_ole", false);
            info.mNewPptTemplate  = intent.getIntExtra("key_ppt_template", 0);

            // An intent carrying key_sync_file_path but no key_sync_service_type leaves
            // mSyncFilePath null, because the sync block below is skipped.
            info.mSyncServiceType = intent.getIntExtra("key_sync_service_type", -1);
            if (info.mSyncServiceType != -1) {
                info.mSyncFilePath    = intent.getStringExtra("key_sync_file_path");
                info.mSyncTargetId    = intent.getStringExtra("key_sync_target_id");
                info.mSyncFileId      = intent.getStringExtra("key_sync_file_id");
                info.mSyncStorageId   = intent.getStringExtra("key_sync_storage_id");
                info.mSyncContentSrc  = intent.getStringExtra("key_contentsrc");
                // Update time and size still default to 0 when a service type is given but these
                // extras are missing.
                info.mSyncUpdateTime  = intent.getLongExtra("key_sync_updatetime", 0);
                info.mSyncSize        = intent.getLongExtra("key_sync_size", 0);
            }
            return info;
        }
    }
}
