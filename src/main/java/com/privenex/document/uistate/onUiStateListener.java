/*
 * Contract for showing, hiding and asking about either of the two UI elements named by UiType.
 */
package com.privenex.document.uistate;

public interface onUiStateListener {

    public static enum UiType {
        inline,
        tocuhTableMenu
    }

    public boolean isShow(UiType uiType);

    public void onShow(UiType uiType);

    public void onHide(UiType uiType);
}
