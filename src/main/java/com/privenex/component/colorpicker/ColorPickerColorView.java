/*
 * Shows a two-part colour swatch: the current colour fills the top half and the original colour
 * fills the bottom half.
 */
package com.privenex.component.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorPickerColorView extends View {
	
	public int color = 0;
	public int orgColor = 0;

	public ColorPickerColorView(Context context) {
		super(context);
	}
	
	public ColorPickerColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ColorPickerColorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	

	@Override
	public void draw(Canvas canvas) {
		int width = this.getWidth();
		int height = this.getHeight();
	
		Paint paint = new Paint();
				
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		
		// The integer division happens before the float conversion, so an odd height of 101 splits
		// at 50.
		float halfHeight = height / 2;
		canvas.drawRect(0, 0, width, halfHeight, paint);
		
		paint.setColor(orgColor);
		canvas.drawRect(0, halfHeight, width, height, paint);
		
		super.draw(canvas);
		
		return;
	}
	
	public int getColor() {
		return color;
	}
	
	public void setColor(int color) {
		this.color = color;
		invalidate();
	}
	
	/**
	 * Does not call invalidate, so it has to be set before the first draw, as the activity does in
	 * onCreate.
	 */
	public void setOrgColor( int orgColor) {
		this.orgColor = orgColor;
	}
}
