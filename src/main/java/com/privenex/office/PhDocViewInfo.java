package com.privenex.office;

import android.content.Context;
import android.net.Uri;

import com.privenex.define.CMDefine;
import com.privenex.engine.api.BaseAPI;
import com.privenex.util.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * Document information of a viewer: the file that was opened, its type and the working folders the
 * engine and the save functions use, plus the save/export state flags.
 */
public class PhDocViewInfo {

    protected Context mContext;

    protected String  mOpenPath;
    protected int     mOpenType;
    protected int     mDocType;
    protected int     mDocExtType;
    protected Uri     mUri;
    protected boolean mIsOLE;
    protected int     mAutoSaveTest;

    protected String  mEngineTempPath        = null;
    protected String  mRecoveryFilePath      = null;
    protected String  mSaveAsPath            = null;
    protected String  mExportPath            = null;

    protected boolean mIsPassword            = false;
    protected boolean mIsSaving              = false;
    protected boolean mIsSaveAs              = false;
    protected boolean mIsExport              = false;
    protected boolean mIsTempSaveMode        = false;
    protected boolean mIsLoadFail            = false;
    protected boolean mIsEditableEncryptedDoc = false;

    public PhDocViewInfo(Context context, DocumentOpenInfo info) {
        mContext      = context;
        mOpenPath     = info.getOpenPath();
        mOpenType     = info.getOpenType();
        mUri          = info.getURI();
        mIsOLE        = info.isOLE();
        mAutoSaveTest = info.getAutoSaveTest();
        mDocType      = getDocTypeFromPath(mOpenPath);
        mDocExtType   = (mOpenPath != null) ? BaseAPI.getInstance().getDocExtensionType(mOpenPath) : 0;
        mRecoveryFilePath = makeRecoveryFilePath(mOpenPath);
    }

    /**
     * 1 word, 2 sheet, 3 slide, 5 pdf, 6 hwp, 7 rtf; 0 for any other file.
     */
    public static int getDocTypeFromPath(String path) {
        if (path == null)
            return 0;
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/'))
            return 0;
        String ext = path.substring(dot + 1).toLowerCase(Locale.ENGLISH);
        switch (ext) {
            case "doc": case "docx": case "dot": case "dotx": case "docm": case "odt":
                return 1;
            case "xls": case "xlsx": case "xlt": case "xltx": case "xlsm": case "csv":
                return 2;
            case "ppt": case "pptx": case "pot": case "potx": case "pptm": case "pps": case "ppsx":
                return 3;
            case "pdf":
                return 5;
            case "hwp":
                return 6;
            case "rtf":
                return 7;
            default:
                return 0;
        }
    }

    /**
     * The file PhRecovery writes the autosave copy to: the recovery folder plus the file name.
     */
    protected static String makeRecoveryFilePath(String openPath) {
        if (openPath == null)
            return null;
        int idx = openPath.lastIndexOf('/');
        String fileName = (idx < 0) ? "/" + openPath : openPath.substring(idx);
        return FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.getRecoveryPath()) + fileName;
    }

    public String getOpenPath() {
        return mOpenPath;
    }

    public void setOpenPath(String path) {
        mOpenPath = path;
    }

    /**
     * The file name shown in the title and the open progress.
     */
    public String getRelativeOpenPath() {
        if (mOpenPath == null)
            return null;
        return new File(mOpenPath).getName();
    }

    public int getOpenType() {
        return mOpenType;
    }

    public int getDocType() {
        return mDocType;
    }

    public int getDocExtType() {
        return mDocExtType;
    }

    public void setDocExtType(int docExtType) {
        mDocExtType = docExtType;
    }

    /**
     * The content mode for the save-as and export screens: ext 1→1, 2→4, 3→3, 4→6, 5→2, 6→5,
     * 15 (pdf)→7, 16 (hwp)→9; templates and macro files save as their base format (dot→doc, dotx/odt/docm→docx,
     * xlt→xls, xltx/xlsm→xlsx, pot/pps→ppt, potx/ppsx/pptm→pptx); 0 when the format cannot be saved.
     */
    public int getSaveDocType() {
        switch (mDocExtType) {
            case 1:  return 1;
            case 2:  return 4;
            case 3:  return 3;
            case 4:  return 6;
            case 5:  return 2;
            case 6:  return 5;
            case 7:  return 1;
            case 8:  case 29: case 32: return 4;
            case 9:  return 3;
            case 10: case 30: return 6;
            case 11: case 13: return 2;
            case 12: case 14: case 31: return 5;
            case 15: return 7;
            case 16: return 9;
            default: return 0;
        }
    }

    /**
     * Compound binary formats are saved with option 0, the others with 2.
     */
    public boolean isBinDocType() {
        if (mOpenPath == null)
            return false;
        String name = mOpenPath.toLowerCase(Locale.ENGLISH);
        return name.endsWith(".doc") || name.endsWith(".dot") || name.endsWith(".xls") || name.endsWith(".xlt")
                || name.endsWith(".ppt") || name.endsWith(".pot") || name.endsWith(".pps") || name.endsWith(".hwp");
    }

    /**
     * True when the document cannot be written back in its own format (it saves as another type or
     * not at all), so it is saved through save-as.
     */
    public boolean isDiffType() {
        String ext = FileUtils.getFileExtension(getSaveDocType(), true);
        return ext == null || mOpenPath == null || !mOpenPath.toLowerCase(Locale.ENGLISH).endsWith(ext);
    }

    public Uri getURI() {
        return mUri;
    }

    public boolean isOLE() {
        return mIsOLE;
    }

    public boolean isAutoSaveTest() {
        return mAutoSaveTest == 4;
    }

    /**
     * The engine's working folder of this document, made on first use and deleted when the
     * document closes.
     */
    public String getEngineTempPath() {
        if (mEngineTempPath == null)
            mEngineTempPath = FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.getTempPath());
        return mEngineTempPath;
    }

    public String getBookmarkPath() {
        return CMDefine.InternalPath + "bookmark";
    }

    public String getClipboardPath() {
        return CMDefine.OfficeDefaultPath.getClipboardPath();
    }

    public String getPrintPath() {
        return CMDefine.OfficeDefaultPath.getPrintPath();
    }

    public String getProviderPath() {
        return CMDefine.OfficeDefaultPath.getProviderPath();
    }

    public String getRecoveryFilePath() {
        return mRecoveryFilePath;
    }

    public String getSaveAsPath() {
        return mSaveAsPath;
    }

    public void setSaveAsPath(String path) {
        mSaveAsPath = path;
    }

    public String getPdfExportFilePath() {
        return mExportPath;
    }

    public void setExportPath(String path) {
        mExportPath = path;
    }

    public boolean isPassword() {
        return mIsPassword;
    }

    public void setPassword(boolean isPassword) {
        mIsPassword = isPassword;
    }

    public boolean isSaving() {
        return mIsSaving;
    }

    public void setSaving(boolean isSaving) {
        mIsSaving = isSaving;
    }

    public boolean isSaveAs() {
        return mIsSaveAs;
    }

    public void setSaveAs(boolean isSaveAs) {
        mIsSaveAs = isSaveAs;
    }

    public boolean isExport() {
        return mIsExport;
    }

    public void setExport(boolean isExport) {
        mIsExport = isExport;
    }

    public boolean isTempSaveMode() {
        return mIsTempSaveMode;
    }

    public void setLoadFail(boolean isLoadFail) {
        mIsLoadFail = isLoadFail;
    }

    public boolean IsEditableEncryptedDoc() {
        return mIsEditableEncryptedDoc;
    }

    public void setEditableEncryptedDoc(boolean editable) {
        mIsEditableEncryptedDoc = editable;
    }
}
