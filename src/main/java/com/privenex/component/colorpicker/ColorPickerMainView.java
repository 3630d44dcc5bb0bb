/*
 * Callback that receives a Context and the Intent of a find-by-position action.
 */
package com.privenex.component.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Saturation/value square of the colour picker, twin of the hue bar: saturation runs 0..1 left
 * to right, value 1..0 top to bottom, in the current hue. Touches are reported to the parent.
 */
public class ColorPickerMainView extends View {

	public Paint paint;
	public Paint pointerPaint;

	public float hue;
	public float saturation;
	public float value;

	public Rect bounds = new Rect();

	public ColorPickerActivity parent = null;

	/** Whether a drag is in progress; the pointer is drawn bigger then */
	public boolean dragging = false;

	public ColorPickerMainView(Context context) {
		super(context);
	}

	public ColorPickerMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorPickerMainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setParent(ColorPickerActivity parent) {
		this.parent = parent;
	}

	/**
	 * The pointer stroke is 2dp wide, converted to pixels with the screen density.
	 */
	public void initResources() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pointerPaint.setStyle(Paint.Style.STROKE);
		pointerPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
	}

	/**
	 * Does not notify the parent.
	 */
	public void setHSV(float h, float s, float v) {
		hue = h;
		// Saturation and value are clamped to 0..1, but hue is stored as given.
		saturation = Math.max(0f, Math.min(1f, s));
		value = Math.max(0f, Math.min(1f, v));
		invalidate();
	}

	public float getS() {
		return saturation;
	}

	public float getV() {
		return value;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The drawing area is the view minus its padding; every later position is measured from
		// these bounds.
		bounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (paint == null || bounds.width() <= 0 || bounds.height() <= 0) {
			return;
		}

		int hueColor = Color.HSVToColor(new float[] { hue, 1f, 1f });
		Shader saturationShader = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.top,
				Color.WHITE, hueColor, Shader.TileMode.CLAMP);
		Shader valueShader = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom,
				Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		// MULTIPLY combines a white-to-black gradient running downward with a white-to-hue
		// gradient running across. The top right is therefore the pure hue, the top left white,
		// and the bottom row black.
		paint.setShader(new ComposeShader(valueShader, saturationShader, PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(bounds, paint);
		paint.setShader(null);

		// For example, with bounds.left 10 and width 200, saturation 0.25 puts the pointer at x =
		// 10 + 50 = 60.
		float x = bounds.left + saturation * bounds.width();
		float y = bounds.top + (1f - value) * bounds.height();
		float density = getResources().getDisplayMetrics().density;
		float radius = (dragging ? 10 : 7) * density;
		// dark ring on light colours, white ring on dark ones
		pointerPaint.setColor(value > 0.5f && saturation < 0.5f ? Color.BLACK : Color.WHITE);
		canvas.drawCircle(x, y, radius, pointerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event is still consumed, so the rest of the gesture keeps coming to this view.
		if (bounds.width() <= 0 || bounds.height() <= 0) {
			return true;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			break;
		// Up, cancel and other actions end the drag, but this event still updates the values
		// below.
		default:
			dragging = false;
			break;
		}

		// Clamping the touch to the bounds keeps both results in 0..1. For example, with top 10
		// and height 100, y = 35 gives value 1 − 0.25 = 0.75.
		float x = Math.max(bounds.left, Math.min(event.getX(), bounds.right));
		float y = Math.max(bounds.top, Math.min(event.getY(), bounds.bottom));
		saturation = (x - bounds.left) / bounds.width();
		value = 1f - (y - bounds.top) / bounds.height();

		if (parent != null) {
			parent.onChangeSV(saturation, value);
		}

		invalidate();
		return true;
	}
}
