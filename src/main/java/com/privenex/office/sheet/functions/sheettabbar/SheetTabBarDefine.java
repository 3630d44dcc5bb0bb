package com.privenex.office.sheet.functions.sheettabbar;

/**
 * Commands the sheet editor sends to its sheet tab bar.
 */
public interface SheetTabBarDefine {
    enum SheetTabBarCmd {
        SHOW,
        HIDE,
        REFRESH,
        ENABLE_ADD_BUTTON,
        DISABLE_ADD_BUTTON,
        REQUEST_FOCUS_CURRENT_SHEET_TAB,
        CLEAR_FOCUS_CURRENT_SHEET_TAB,
        CLICK_ADD_BUTTON,
        CLICK_TAB_BUTTON,
        REQUEST_FOCUS_SURFACE_VIEW,
        INPUT_CONFIRM_NONE
    }
}
