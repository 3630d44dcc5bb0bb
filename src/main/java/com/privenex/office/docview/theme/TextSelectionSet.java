/*
 * Maps each text-selection image constant to a drawable id. DocViewTheme.getImage uses the
 * constant as its cache key and the id to load the bitmap. Apart from NONE and SELECTION_BAR, the
 * images come in nine normal/pressed pairs, named by where the handle sits: start top, end bottom,
 * the four corners, and the bottom, left and right centres.
 */
package com.privenex.office.docview.theme;

import com.privenex.polarisoffice6.R;

/**
 * Images of the text selection: the selection bar, the handles at both ends of a text mark and
 * the caret indicator, each normal and pressed.
 */
public class TextSelectionSet {
    public enum TEXT_SELECTION_THEME {
        /**
         * Loading NONE yields a transparent 1 x 1 bitmap, so a caller can draw a "no handle" state
         * like any other image.
         */
        NONE(0),
        SELECTION_BAR(R.drawable.img_text_selection_bar),
        START_TOP_NORMAL(R.drawable.img_text_selection_start_top_n),
        START_TOP_PRESSED(R.drawable.img_text_selection_start_top_p),
        END_BOTTOM_NORMAL(R.drawable.img_text_selection_end_bottom_n),
        END_BOTTOM_PRESSED(R.drawable.img_text_selection_end_bottom_p),
        LEFT_TOP_NORMAL(R.drawable.img_text_selection_left_top_n),
        LEFT_TOP_PRESSED(R.drawable.img_text_selection_left_top_p),
        LEFT_BOTTOM_NORMAL(R.drawable.img_text_selection_left_bottom_n),
        LEFT_BOTTOM_PRESSED(R.drawable.img_text_selection_left_bottom_p),
        RIGHT_TOP_NORMAL(R.drawable.img_text_selection_right_top_n),
        RIGHT_TOP_PRESSED(R.drawable.img_text_selection_right_top_p),
        RIGHT_BOTTOM_NORMAL(R.drawable.img_text_selection_right_bottom_n),
        RIGHT_BOTTOM_PRESSED(R.drawable.img_text_selection_right_bottom_p),
        CENTER_BOTTOM_NORMAL(R.drawable.img_text_selection_center_bottom_n),
        CENTER_BOTTOM_PRESSED(R.drawable.img_text_selection_center_bottom_p),
        CENTER_LEFT_NORMAL(R.drawable.img_text_selection_center_left_n),
        CENTER_LEFT_PRESSED(R.drawable.img_text_selection_center_left_p),
        CENTER_RIGHT_NORMAL(R.drawable.img_text_selection_center_right_n),
        CENTER_RIGHT_PRESSED(R.drawable.img_text_selection_center_right_p);

        /** 0 for NONE, which has no image. */
        final int resId;

        TEXT_SELECTION_THEME(int resId) {
            this.resId = resId;
        }
    }
}
