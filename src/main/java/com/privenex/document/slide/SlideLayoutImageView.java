/*
 * Template thumbnail view that can paint a master-slide bitmap beneath its normal image.
 * setMasterImage stores the bitmap and its target rectangle. onDraw draws that bitmap, scaled
 * whole into the rectangle, before the ImageView content, so the regular drawable lies on top.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SlideLayoutImageView extends ImageView
{
	public Bitmap masterBitmap = null;
	public Rect masterRect = null;
	
	public SlideLayoutImageView(Context context)
	{
		super(context);
	}

	public SlideLayoutImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SlideLayoutImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		if( masterBitmap != null )
		{
			canvas.drawBitmap(masterBitmap, null, masterRect, null);
		}
		super.onDraw(canvas);
	}
	
	/**
	 * Width and height are turned into right and bottom edges. For example, left 10, top 20, width
	 * 100 and height 50 give Rect(10, 20, 110, 70).
	 */
	public void setMasterImage( Bitmap bitmap, int left, int top, int width, int height )
	{
		masterBitmap = bitmap;
		masterRect = new Rect( left, top, width+left, height+top );
	}

	public void setEnable(boolean bEnable)
	{
		setEnabled(bEnable);
	}
}
