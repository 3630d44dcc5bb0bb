package com.privenex.office;

import android.content.Context;

import java.io.File;

/**
 * Editor document information: the open type can change (a template becomes a new document, a
 * recovery open restores the saved type), and a document whose file cannot be written keeps its
 * original, so edits go through save-as.
 */
public class PhDocEditInfo extends PhDocViewExtInfo {

    private boolean mIsNewDocument;
    private int     mNewPptTemplate;
    private boolean mIsOriginalKeep = false;

    public PhDocEditInfo(Context context, DocumentOpenInfo info) {
        super(context, info);
        mIsNewDocument  = (info.getOpenType() == 1);
        mNewPptTemplate = info.getNewPptTemplate();
        checkOrigianlKeep();
    }

    public void setOpenType(int openType) {
        mOpenType = openType;
    }

    public boolean isNewDocument() {
        return mIsNewDocument;
    }

    public void setNewDocument(boolean isNew) {
        mIsNewDocument = isNew;
    }

    /**
     * The slide template a new presentation is created from (key_ppt_template).
     */
    public int getNewPptTemplate() {
        return mNewPptTemplate;
    }

    public boolean isOriginalKeep() {
        return mIsOriginalKeep;
    }

    /**
     * Looks at the current open path again: an existing file that cannot be written keeps its
     * original. New documents have nothing to keep.
     */
    public void checkOrigianlKeep() {
        if (mIsNewDocument || mOpenPath == null) {
            mIsOriginalKeep = false;
            return;
        }
        File file = new File(mOpenPath);
        mIsOriginalKeep = file.exists() && !file.canWrite();
    }
}
