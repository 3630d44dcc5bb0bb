/*
 * Maps each rectangle-control image to its drawable resource id. DocViewTheme.getImage uses the
 * enum constant as the cache key and loads the bitmap from that id. Most images come in a normal
 * (_n) and pressed (_p) pair: two edge and two mid handles, rotate, adjust, connection guide and
 * eight crop handles. The magnetic image and the two animation-order images stand alone.
 */
package com.privenex.office.docview.theme;

import com.privenex.polarisoffice6.R;

/**
 * Images of the rectangle (shape and image) selection controls.
 */
public class RectangleControlSet {
    /**
     * Every constant carries a generated drawable id. None is 0, so unlike
     * TEXT_SELECTION_THEME.NONE, none of them falls back to the blank 1 x 1 bitmap.
     */
    public enum RECTANGLE_CONTROL_THEME {
        IMG_MAGNETIC_NORMAL(R.drawable.img_rectangle_control_magnetic_n),
        EDGE_NORMAL_01(R.drawable.img_rectangle_control_edge_01_n),
        EDGE_PRESSED_01(R.drawable.img_rectangle_control_edge_01_p),
        EDGE_NORMAL_02(R.drawable.img_rectangle_control_edge_02_n),
        EDGE_PRESSED_02(R.drawable.img_rectangle_control_edge_02_p),
        MID_NORMAL_01(R.drawable.img_rectangle_control_mid_01_n),
        MID_PRESSED_01(R.drawable.img_rectangle_control_mid_01_p),
        MID_NORMAL_02(R.drawable.img_rectangle_control_mid_02_n),
        MID_PRESSED_02(R.drawable.img_rectangle_control_mid_02_p),
        ROTATE_NORMAL(R.drawable.img_rectangle_control_rotate_n),
        ROTATE_PRESSED(R.drawable.img_rectangle_control_rotate_p),
        ADJUST_NORMAL(R.drawable.img_rectangle_control_adjust_n),
        ADJUST_PRESSED(R.drawable.img_rectangle_control_adjust_p),
        CONNECTION_GUIDE_NORMAL(R.drawable.img_rectangle_control_connection_guide_n),
        CONNECTION_GUIDE_PRESSED(R.drawable.img_rectangle_control_connection_guide_p),
        CROP_1_NORMAL(R.drawable.img_rectangle_control_crop_1_n),
        CROP_1_PRESSED(R.drawable.img_rectangle_control_crop_1_p),
        CROP_2_NORMAL(R.drawable.img_rectangle_control_crop_2_n),
        CROP_2_PRESSED(R.drawable.img_rectangle_control_crop_2_p),
        CROP_3_NORMAL(R.drawable.img_rectangle_control_crop_3_n),
        CROP_3_PRESSED(R.drawable.img_rectangle_control_crop_3_p),
        CROP_4_NORMAL(R.drawable.img_rectangle_control_crop_4_n),
        CROP_4_PRESSED(R.drawable.img_rectangle_control_crop_4_p),
        CROP_5_NORMAL(R.drawable.img_rectangle_control_crop_5_n),
        CROP_5_PRESSED(R.drawable.img_rectangle_control_crop_5_p),
        CROP_6_NORMAL(R.drawable.img_rectangle_control_crop_6_n),
        CROP_6_PRESSED(R.drawable.img_rectangle_control_crop_6_p),
        CROP_7_NORMAL(R.drawable.img_rectangle_control_crop_7_n),
        CROP_7_PRESSED(R.drawable.img_rectangle_control_crop_7_p),
        CROP_8_NORMAL(R.drawable.img_rectangle_control_crop_8_n),
        CROP_8_PRESSED(R.drawable.img_rectangle_control_crop_8_p),
        /**
         * The two animation-order images break the _n/_p pattern: ANIMATION_ORDER_ADD maps to the
         * box_number_last drawable, not to a pressed image.
         */
        ANIMATION_ORDER_NORMAL(R.drawable.box_number_n),
        ANIMATION_ORDER_ADD(R.drawable.box_number_last);

        /**
         * This field is package-private, so only DocViewTheme in this package reads it, as the
         * load argument. The constant itself is the cache key.
         */
        final int resId;

        RECTANGLE_CONTROL_THEME(int resId) {
            this.resId = resId;
        }
    }
}
