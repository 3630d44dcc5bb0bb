package com.privenex.polarisoffice6.common.hyperlink;

import android.content.Intent;

/**
 * The bookmark tab of the hyperlink screen, one kind a document type. It tells the screen when
 * its Done button may have changed and when Delete was pressed.
 */
public abstract class BaseBookmarkTabContent {

    public interface OnDoneButtonUpdateListener {
        void updateDoneButton();
    }

    public interface OnDeleteButtonListener {
        void deleteButton();
    }

    protected OnDoneButtonUpdateListener mDoneButtonUpdateListener = null;
    protected OnDeleteButtonListener mDeleteButtonListener = null;

    public void setOnDoneButtonUpdateListener(OnDoneButtonUpdateListener listener) {
        mDoneButtonUpdateListener = listener;
    }

    public void setOnDeleteButtonListener(OnDeleteButtonListener listener) {
        mDeleteButtonListener = listener;
    }

    /** Id of the tab's content view */
    public abstract int getTabViewId();

    /** The text the link is shown with */
    public abstract String getBookmarkText();

    public abstract void setBookmarkText(String text);

    /** Applies the position chosen in the bookmark list; -1 keeps the current choice */
    public abstract void setTextListButton(int selectedPosition);

    public abstract void updateImeState();

    public abstract boolean isDoneButtonEnable();

    /** The link as the result extras of the hyperlink screen */
    public abstract Intent getBookmarkHyperLinkResult();
}
