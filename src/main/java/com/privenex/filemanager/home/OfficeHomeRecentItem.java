package com.privenex.filemanager.home;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * One tile of the home screen's recent documents: the page thumbnail (a stored bitmap or, when
 * none is stored, a placeholder drawable), the shown name and the file type icon.
 */
public class OfficeHomeRecentItem {
	public Bitmap bitmapThumbnail = null;
	public Drawable drawableThumbnail = null;
	public String name = null;
	/** the thumbnail is taller than wide */
	public boolean isPort = true;
	public boolean isFavorite = false;
	/** drawable id of the file type icon, 0 for none */
	public int typeImage = 0;
}
