package com.privenex.office.docview;

import android.graphics.Rect;

/**
 * What a document viewer screen offers to the spell checker and the inline menus.
 */
public interface EvBaseViewerFunction {
    EvBaseView getScreenView();

    void showSpellPopup(Rect rcFocusArea, String strOriginal, String[] strSuggest);
}
