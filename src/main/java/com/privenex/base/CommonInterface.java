package com.privenex.base;

import android.graphics.Bitmap;

/**
 * The shared colour bitmaps a colour button draws with, held by the screen that owns the
 * buttons.
 */
public interface CommonInterface {
	Bitmap getColorBitmapNone_port();
	Bitmap getColorBitmapNone_land();
	Bitmap getColorBitmapLineNone_port();
	Bitmap getColorBitmapLineNone_land();
	Bitmap getColorBitmapPressedOption();
	Bitmap getColorBitmapPressedPanel();
	Bitmap getColorBitmapOutlineOption();
	Bitmap getColorBitmapOutlinePanel();
}
