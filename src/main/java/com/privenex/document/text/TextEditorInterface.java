/*
 * Adds the text editor screen's editing, action bar, focus and read-aloud calls to the viewing
 * calls it inherits from TextViewInterface, so one screen object serves both contracts.
 */
package com.privenex.document.text;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.manager.TTSManager;

/**
 * What the edit control, its menus, its action bar and the read-aloud manager ask of the text
 * editor screen.
 */
public interface TextEditorInterface extends TextViewInterface {
    EditCtrl getEditCtrl();

    /**
     * Counterpart of getShowMode, which this interface inherits from TextViewInterface.
     */
    void setShowMode(int showMode);

    void setTitleText();

    void optionPopupItemEvent(int itemId, View view);

    void dismissPopup();

    void actionBarVisible(boolean visible);

    void adjustEditScroll(int ypos);

    void setScrollThumbTimer();

    void setLastDisplayPosition();

    void returnLastDisplayPosition();

    void insertThumbnail();

    void undoredoStateChange();

    void onCloseOpenLoadingProgress();

    ImageView getMenuBtn();

    RelativeLayout getTextEditorActionBar();

    void setActionbarFocus(boolean focused);

    void setToolbarFocus();

    /**
     * This setter and the four after it each take the selected state of one control as a boolean.
     */
    void setMenuButtonSelected(boolean selected);

    void setUserMenuButtonSelected(boolean selected);

    void setFormatIconSelected(boolean selected);

    void setFindOptionIconSelected(boolean selected);

    void setReplaceOptionIconSelected(boolean selected);

    // read aloud
    TTSManager getTTSManager();

    LinearLayout getTTSToolbar();

    /**
     * Takes the read-aloud mode as a plain int; this interface names none of its values.
     */
    void setTTSMode(int mode);

    void onPlayPauseTTSButton();

    void ttsButtonImageChange(boolean pause);

    void onTTSDone();
}
