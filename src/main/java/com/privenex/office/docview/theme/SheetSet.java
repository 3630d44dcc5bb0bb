/*
 * Gives the two sheet function-error images, normal and pressed, their drawable ids for
 * DocViewTheme to load and cache.
 */
package com.privenex.office.docview.theme;

import com.privenex.polarisoffice6.R;

/**
 * Images drawn over sheet cells.
 */
public class SheetSet {
    public enum SHEET_THEME {
        FUNCTION_ERROR_MORE_NORMAL(R.drawable.img_sheet_function_error_more_n),
        FUNCTION_ERROR_MORE_PRESSED(R.drawable.img_sheet_function_error_more_p);

        final int resId;

        SHEET_THEME(int resId) {
            this.resId = resId;
        }
    }
}
