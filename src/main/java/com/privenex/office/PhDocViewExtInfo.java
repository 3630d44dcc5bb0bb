/*
 * Adds to PhDocViewInfo the state that saving reads and writes. The constructor copies the sync
 * source from DocumentOpenInfo once; after that every value changes only through its setter. A
 * document that did not come from a sync service keeps service type -1 and null sync strings. It
 * also gives setters for the temp save flag and the recovery path, which PhDocViewInfo declares
 * and reads but never lets callers change.
 */
package com.privenex.office;

import android.content.Context;

/**
 * Viewer document information with what saving needs on top: the cloud sync source the document
 * came from, the autosave (temp save) state, web storage saves and the thumbnail request on save.
 */
public class PhDocViewExtInfo extends PhDocViewInfo {

    /**
     * Not taken from the open info: it stays null until setSyncAbsPath is called.
     */
    protected String  mSyncAbsPath;
    protected String  mSyncFilePath;
    protected String  mSyncFileTargetId;
    protected String  mSyncFileStorageId;
    protected String  mSyncFileId;
    protected String  mSyncFileContentSrc;
    protected int     mSyncFileServiceType;
    protected long    mSyncFileUpdateTime;
    protected long    mSyncFileSize;

    /**
     * These four start false or null for every document and are changed only by their setters.
     */
    protected boolean mIsSaveWebStorage          = false;
    protected boolean mIsSaveAsWebStorage        = false;
    protected boolean mIsRequestedThumbnailOnSave = false;
    protected String  mRequestThumbnailPath      = null;

    public PhDocViewExtInfo(Context context, DocumentOpenInfo info) {
        // Runs first, so the open path, document type and recovery path are already fixed before
        // the sync values are copied, and the sync values do not affect them.
        super(context, info);
        mSyncFilePath        = info.getSyncFilePath();
        mSyncFileTargetId    = info.getSyncTargetId();
        mSyncFileStorageId   = info.getSyncStorageId();
        mSyncFileId          = info.getSyncFileId();
        mSyncFileContentSrc  = info.getSyncContentSrc();
        // The other sync values are null or 0 unless this is not -1, because DocumentOpenInfo
        // reads them only when a service type is given.
        mSyncFileServiceType = info.getSyncServiceType();
        mSyncFileUpdateTime  = info.getSyncUpdateTime();
        mSyncFileSize        = info.getSyncSize();
    }

    public String getSyncAbsPath() {
        return mSyncAbsPath;
    }

    public void setSyncAbsPath(String path) {
        mSyncAbsPath = path;
    }

    public String getSyncFilePath() {
        return mSyncFilePath;
    }

    public void setSyncFilePath(String path) {
        mSyncFilePath = path;
    }

    public String getSyncFileTargetId() {
        return mSyncFileTargetId;
    }

    public void setSyncFileTargetId(String targetId) {
        mSyncFileTargetId = targetId;
    }

    public String getSyncFileStorageId() {
        return mSyncFileStorageId;
    }

    public void setSyncFileStorageId(String storageId) {
        mSyncFileStorageId = storageId;
    }

    public String getSyncFileId() {
        return mSyncFileId;
    }

    public void setSyncFileId(String fileId) {
        mSyncFileId = fileId;
    }

    public String getSyncFileContentSrc() {
        return mSyncFileContentSrc;
    }

    public void setSyncFileContentSrc(String contentSrc) {
        mSyncFileContentSrc = contentSrc;
    }

    /**
     * -1 when the document did not come from a sync service.
     */
    public int getSyncFileServiceType() {
        return mSyncFileServiceType;
    }

    public void setSyncFileServiceType(int serviceType) {
        mSyncFileServiceType = serviceType;
    }

    /**
     * 0 when the launch had no key_sync_updatetime or no sync service at all.
     */
    public long getSyncFileUpdatTime() {
        return mSyncFileUpdateTime;
    }

    public void setSyncFileUpdatTime(long updateTime) {
        mSyncFileUpdateTime = updateTime;
    }

    public long getSyncFileSize() {
        return mSyncFileSize;
    }

    public void setSyncFileSize(long size) {
        mSyncFileSize = size;
    }

    /**
     * The only shown way to change the flag that PhDocViewInfo.isTempSaveMode returns, since the
     * base class has no setter for it.
     */
    public void setTempSaveMode(boolean tempSave) {
        mIsTempSaveMode = tempSave;
    }

    /**
     * Overrides the path the base constructor built from the open path, the recovery folder plus
     * the file name; setOpenPath does not recompute it.
     */
    public void setRecoveryFilePath(String path) {
        mRecoveryFilePath = path;
    }

    public boolean isSaveWebStorage() {
        return mIsSaveWebStorage;
    }

    public void setSaveWebStorage(boolean saveWebStorage) {
        mIsSaveWebStorage = saveWebStorage;
    }

    public boolean isSaveAsWebStorage() {
        return mIsSaveAsWebStorage;
    }

    public void setSaveAsWebStorage(boolean saveAsWebStorage) {
        mIsSaveAsWebStorage = saveAsWebStorage;
    }

    public boolean isRequestedThumbnailOnSave() {
        return mIsRequestedThumbnailOnSave;
    }

    public void setRequestedThumbnailOnSave(boolean requested) {
        mIsRequestedThumbnailOnSave = requested;
    }

    /**
     * Flag and path are set independently, so the flag can be true while this is still null.
     */
    public String getRequestThumbnailPath() {
        return mRequestThumbnailPath;
    }

    public void setRequestThumbnailPath(String path) {
        mRequestThumbnailPath = path;
    }
}
