/*
 * Caches the bitmaps of the document view's handle and control images in one shared instance. Each
 * of the four public getImage overloads passes its enum constant and that constant's resource id
 * to a single synchronized loader. The loader returns the cached bitmap unless it has been
 * recycled, and otherwise builds a bitmap from the resource and stores it under the constant.
 * clearInstance empties the map and drops the instance, so the next getInstance builds a fresh,
 * empty one.
 */
package com.privenex.office.docview.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * The images of the document view's selection and control handles. Each image is decoded once
 * and kept until clearInstance.
 */
public class DocViewTheme {

    /**
     * Created lazily under the class lock by getInstance and set back to null by clearInstance.
     */
    private static DocViewTheme sInstance = null;

    /**
     * Constants from different enum sets are distinct objects, so the four image sets can share
     * this one map without their keys colliding.
     */
    private final HashMap<Enum<?>, Bitmap> mImages = new HashMap<Enum<?>, Bitmap>();

    private DocViewTheme() {
    }

    public static synchronized DocViewTheme getInstance() {
        if (sInstance == null)
            sInstance = new DocViewTheme();
        return sInstance;
    }

    /**
     * Drops the cached images and the instance; the next getInstance starts empty.
     */
    public void clearInstance() {
        // The class lock stops getInstance from handing out this instance while it is being
        // dropped. The inner instance lock is the one getImage holds, so no load runs while the
        // map empties.
        synchronized (DocViewTheme.class) {
            synchronized (this) {
                mImages.clear();
            }
            // Only the current instance resets the field, so clearing an instance that has already
            // been replaced leaves the newer one in place.
            if (sInstance == this)
                sInstance = null;
        }
    }

    public Bitmap getImage(Resources res, TextSelectionSet.TEXT_SELECTION_THEME type) {
        return getImage(res, type, type.resId);
    }

    public Bitmap getImage(Resources res, RectangleControlSet.RECTANGLE_CONTROL_THEME type) {
        return getImage(res, type, type.resId);
    }

    public Bitmap getImage(Resources res, SheetSet.SHEET_THEME type) {
        return getImage(res, type, type.resId);
    }

    public Bitmap getImage(Resources res, TouchScaleSet.TABLE_THEME type) {
        return getImage(res, type, type.resId);
    }

    /**
     * A type without an image (resId 0) gives a transparent 1 x 1 bitmap, so it draws nothing.
     */
    private synchronized Bitmap getImage(Resources res, Enum<?> type, int resId) {
        // A recycled bitmap can no longer be drawn, so it counts as absent here and its map entry
        // is replaced by a newly loaded one.
        Bitmap image = mImages.get(type);
        if (image != null && !image.isRecycled())
            return image;

        if (resId == 0) {
            image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            Drawable drawable = res.getDrawable(resId, null);
            // The bitmap of a BitmapDrawable is used directly. Any other drawable is rasterized
            // once into a bitmap of its intrinsic size.
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                image = ((BitmapDrawable) drawable).getBitmap();
            } else {
                // getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable with no
                // intrinsic size, and createBitmap rejects sizes below 1, so each side is raised
                // to at least 1 pixel.
                int width = Math.max(1, drawable.getIntrinsicWidth());
                int height = Math.max(1, drawable.getIntrinsicHeight());
                image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(image);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            }
        }
        mImages.put(type, image);
        return image;
    }
}
