/*
 * Tracks whether the inline menu and the touch table menu are showing, using two public flags:
 * onShow sets the flag for the given UiType, onHide clears it, and isShow reads it back. Both
 * flags start false, so a type counts as hidden until its onShow runs.
 */
package com.privenex.document.uistate;

public class UiStateObserver implements onUiStateListener {

    public boolean inlineShown = false;
    public boolean tableMenuShown = false;

    @Override
    public boolean isShow(UiType uiType) {
        switch (uiType) {
            case inline:
                return inlineShown;
            case tocuhTableMenu:
                return tableMenuShown;
        }
        return false;
    }

    @Override
    public void onHide(UiType uiType) {
        switch (uiType) {
            case inline:
                inlineShown = false;
                break;
            case tocuhTableMenu:
                tableMenuShown = false;
                break;
        }
    }

    @Override
    public void onShow(UiType uiType) {
        switch (uiType) {
            case inline:
                inlineShown = true;
                break;
            case tocuhTableMenu:
                tableMenuShown = true;
                break;
        }
    }
}
