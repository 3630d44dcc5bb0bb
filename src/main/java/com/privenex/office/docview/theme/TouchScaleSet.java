package com.privenex.office.docview.theme;

import com.privenex.polarisoffice6.R;

/**
 * Touch handles of tables and sheet cells: resize, one-way resize, selection, auto fill and the
 * sheet row/column size handles, each normal and pressed.
 */
public class TouchScaleSet {
    public enum TABLE_THEME {
        SCALE_NORMAL(R.drawable.img_touch_scale_n),
        SCALE_PRESS(R.drawable.img_touch_scale_p),
        SCALE_VERTICAL_NORMAL(R.drawable.img_touch_scale_oneway_n),
        SCALE_VERTICAL_PRESSED(R.drawable.img_touch_scale_oneway_p),
        SELECTION_NORMAL(R.drawable.img_touch_selection_n),
        SELECTION_PRESSED(R.drawable.img_touch_selection_p),
        AUTOFILL_NORMAL(R.drawable.img_touch_autofill_n),
        AUTOFILL_PRESSED(R.drawable.img_touch_autofill_p),
        SHEET_WIDTH_NORMAL(R.drawable.img_sheet_width_n),
        SHEET_WIDTH_PRESSED(R.drawable.img_sheet_width_p),
        SHEET_HEIGHT_NORMAL(R.drawable.img_sheet_height_n),
        SHEET_HEIGHT_PRESSED(R.drawable.img_sheet_height_p);

        final int resId;

        TABLE_THEME(int resId) {
            this.resId = resId;
        }
    }
}
