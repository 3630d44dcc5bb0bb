/*
 * Draws a hue strip from a per-pixel colour table with a pointer bitmap at the current hue, and
 * turns touches along the strip into a hue sent to the parent activity. The owner calls setParent
 * and initResources first. onSizeChanged then fixes the direction from the view's shape and builds
 * the bar rectangle and the colour table, and onDraw draws nothing until both the paint and the
 * table exist. setHue moves the pointer without notifying the parent, which avoids a loop when the
 * activity moves it.
 */
package com.privenex.component.colorpicker;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.polarisoffice6.R;

/**
 * Hue bar. When vertical is true (a bar wider than tall), hue runs left to right across the width.
 * Otherwise it runs top to bottom. Touches are reported to the parent as 0..360 degrees.
 */
public class ColorPickerHueView extends View {
	
	public Paint paint;
	
	public boolean vertical;
	
	/**
	 * One colour per pixel along the bar; its length equals the bar's width or height, depending
	 * on the direction.
	 */
	public int[] hueColors = null;
	/**
	 * Current hue in degrees; when set by touch it ranges from 0 up to just below 360.
	 */
	public float hue;
	
	public Rect bounds = new Rect();
	public Rect barRect = new Rect();
	
	public Bitmap pointer = null;
	public Bitmap pointerP = null;
	public Bitmap pointerN = null;
	
	public ColorPickerActivity parent = null;
	
	public ColorPickerHueView(Context context) {
		super(context);
	}
	
	public ColorPickerHueView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ColorPickerHueView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	
	
	public void setParent(ColorPickerActivity parent) {
		this.parent = parent;
	}
	
	/**
	 * Splits the length into six equal ramps, red to yellow to green to cyan to blue to magenta
	 * and back to red. After each of the first remain ramps it puts one pure corner colour, so the
	 * table is filled exactly. For example, height 100 gives segmentSize 16 and remain 4, for 6 ×
	 * 16 + 4 = 100 entries, and step 255/15 = 17, so each ramp ends on 255. A height of 0 leaves
	 * the table null, which stops onDraw.
	 */
	private void setHueBarColors(int height) {
		hueColors = null;
		
		if(height == 0)
		{
			return;
		}
		hueColors = new int[height];
		
		int segmentSize = height / 6;
		int remain = height % 6;
		
		float step = 255.0f / (float)(segmentSize - 1);
		
		int n = 0;
		//	FF0000 ~ FFFF00 (R : FF, G : 00 -> FF )
		for(int i = 0 ; i < segmentSize ; i++) {
			hueColors[n++] = Color.argb(255, 255, (int)(step * (float)i), 0);
		}
		
		if(remain > 0) {
			hueColors[n++] = Color.argb(255, 255, 255, 0);//FFFF00
		}
		
		//	FFFF00 ~ 00FF00 (R : FF -> 00, G : FF )
		for(int i = 0 ; i < segmentSize ; i++) {
			hueColors[n++] = Color.argb(255, 255 - (int)(step * (float)i), 255, 0);
		}
		
		if(remain > 1) {
			hueColors[n++] = Color.argb(255, 0, 255, 0);//00FF00
		}		
		
		//	00FF00 ~ 00FFFF (B : 00 -> FF, G : FF )
		for (int i = 0; i < segmentSize; i++) {
			hueColors[n++] = Color.argb(255, 0, 255, (int) (step * (float) i));
		}

		if (remain > 2) {
			hueColors[n++] = Color.argb(255, 0, 255, 255);//00FFFF
		}

		//	00FFFF ~ 0000FF (B : FF, G : FF -> 00)
		for (int i = 0; i < segmentSize; i++) {
			hueColors[n++] = Color.argb(255, 0, 255 - (int) (step * (float) i), 255);
		}

		if (remain > 3) {
			hueColors[n++] = Color.argb(255, 0, 0, 255);//0000FF
		}
		
		//	0000FF ~ FF00FF (B : FF, R : 00 -> FF)
		for (int i = 0; i < segmentSize; i++) {
			hueColors[n++] = Color.argb(255, (int) (step * (float) i), 0, 255);
		}

		if (remain > 4) {
			hueColors[n++] = Color.argb(255, 255, 0, 255);//FF00FF
		}

		//	FF00FF ~ FF0000 (B : FF -> 00)
		for (int i = 0; i < segmentSize; i++) {
			hueColors[n++] = Color.argb(255, 255, 0, 255 - (int) (step * (float) i));
		}
	}

	/**
	 * The pointer images and the orientation flag follow the orientation at this moment, until
	 * onSizeChanged sets them from the bar's shape; pointerP is shown while dragging and pointerN at
	 * rest.
	 */
	public void initResources() {
		paint = new Paint();
		paint.setStrokeWidth(1.0f);
		
		if(this.getResources().getConfiguration().orientation
		    == Configuration.ORIENTATION_LANDSCAPE)
		{
			vertical = false;
			pointerP = BitmapFactory.decodeResource(this.getResources(), R.drawable.colorpicker_hue_point_land_p);
			pointerN = BitmapFactory.decodeResource(this.getResources(), R.drawable.colorpicker_hue_point_land_n);
		}
		else
		{
			vertical = true;
			pointerP = BitmapFactory.decodeResource(this.getResources(), R.drawable.colorpicker_hue_point_p);
			pointerN = BitmapFactory.decodeResource(this.getResources(), R.drawable.colorpicker_hue_point_n);
		}
		
		pointer = pointerN;
		
		return;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if(paint == null || hueColors == null) {
			return;
		}
		
		if(vertical)
		{
			for(int i = 0 ; i < hueColors.length ; i++) {
				paint.setColor(hueColors[i]);
				canvas.drawLine(barRect.left + i, barRect.top, barRect.left + i, barRect.bottom, paint);
			}
			// Pointer centre along the width: hue 90 on a 360 px bar at left 0 gives x 90. The
			// bitmap is centred on that point horizontally and centred across the view's height.
			int y = barRect.left + (int)((hue/360.0f) * barRect.width());
			canvas.drawBitmap(pointer,
					y	- (pointer.getWidth()/2),
					(getHeight() - pointer.getHeight())/2,
					null);
		}
		else
		{
			for(int i = 0 ; i < hueColors.length ; i++) {
				paint.setColor(hueColors[i]);
				canvas.drawLine(barRect.left, barRect.top + i, barRect.right, barRect.top + i, paint);
			}
			// Same mapping as above, along the height instead of the width.
			int y = barRect.top + (int)((hue/360.0f) * barRect.height());
			canvas.drawBitmap(pointer,
					(getWidth() - pointer.getWidth())/2,
					y	- (pointer.getHeight()/2),
					null);
		}
		
		return;
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if(w > 0 && h > 0)
		{
			// The bar runs along its longer side. The one colour picker layout lays it out as a
			// full-width strip held sideways too, so the orientation alone does not tell.
			if(vertical != (w >= h))
			{
				vertical = (w >= h);
				// Pointer images are reloaded only when the direction flips, and the resting image
				// is shown afterwards.
				pointerP = BitmapFactory.decodeResource(this.getResources(), vertical ? R.drawable.colorpicker_hue_point_p : R.drawable.colorpicker_hue_point_land_p);
				pointerN = BitmapFactory.decodeResource(this.getResources(), vertical ? R.drawable.colorpicker_hue_point_n : R.drawable.colorpicker_hue_point_land_n);
				pointer = pointerN;
			}

			// Both branches use the padded area as the bar; they differ only in which dimension
			// sizes the colour table.
			if(vertical)
			{
				bounds.set(getPaddingLeft(), 
		                getPaddingTop(), 
		                w - getPaddingRight(), 
		                h - getPaddingBottom());
		       
		       barRect.set(bounds);
		       setHueBarColors(barRect.width());
			}
			else
			{
				bounds.set(getPaddingLeft(), 
		                getPaddingTop(), 
		                w - getPaddingRight(), 
		                h - getPaddingBottom());
		       
		       barRect.set(bounds);
		       setHueBarColors(barRect.height());
			}
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * DOWN and MOVE show the pressed pointer, UP and OUTSIDE the resting one, and all four set hue
	 * from the clamped touch. Other actions only reset the pointer. Returning true keeps the rest
	 * of the gesture coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float oldHue = hue;
		int touchX;
		int touchY;
		
		if(vertical)
		{
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				pointer = pointerP;
				touchX = (int)event.getX();
				// Clamping to right - 1 keeps hue below 360: on a 200 px bar at left 0, a touch at
				// 250 gives 199 × 360 / 200 = 358.2.
				touchX = Math.max(touchX, barRect.left);
				touchX = Math.min(touchX, barRect.right - 1);
				hue = ((float)(touchX - barRect.left) * 360.0f) / (float)barRect.width();
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
				pointer = pointerN;
				touchX = (int)event.getX();
				touchX = Math.max(touchX, barRect.left);
				touchX = Math.min(touchX, barRect.right - 1);
				hue = ((float)(touchX - barRect.left) * 360.0f) / (float)barRect.width();
				break;

			default:
				pointer = pointerN;
				break;
			}
		}
		else
		{
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				pointer = pointerP;
				touchY = (int)event.getY();
				touchY = Math.max(touchY, barRect.top);
				touchY = Math.min(touchY, barRect.bottom - 1);
				hue = ((float)(touchY - barRect.top) * 360.0f) / (float)barRect.height();
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
				pointer = pointerN;
				touchY = (int)event.getY();
				touchY = Math.max(touchY, barRect.top);
				touchY = Math.min(touchY, barRect.bottom - 1);
				hue = ((float)(touchY - barRect.top) * 360.0f) / (float)barRect.height();
				break;

			default:
				pointer = pointerN;
				break;
			}
		}
		
		
		
		// The parent is told only of changes above 0.1 degrees, so repeated MOVE events at the
		// same spot do not rebuild the colour.
		if(Math.abs(oldHue - hue) > 0.1 ) {
			if(parent != null) {
				parent.onChangeHue(hue);
			}
		}

        // Redraws even without a hue change, so the swap between the pressed and resting pointer
        // shows.
        invalidate();

		return true;
	}
	
	public float getH() {
		return hue;
	}
	
	public void setHue(float hue) {
		this.hue = hue;
		
		invalidate();
		return;
	}
}
