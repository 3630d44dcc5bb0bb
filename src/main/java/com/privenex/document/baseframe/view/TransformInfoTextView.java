/*
 * Draws one or two strings side by side on a single centered baseline, with a background sized to
 * fit them. TransformInfo sets the strings through setTextTransform, which invalidates only on
 * change. draw first measures both strings, then stretches the background around the measured
 * width and calls onDraw to paint them. The strings are kept apart from TextView's own text, and
 * the gap is added only when a secondary string exists.
 */
package com.privenex.document.baseframe.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.privenex.util.Utils;

public class TransformInfoTextView extends TextView {

	private CharSequence primaryText;
	private CharSequence secondaryText;
	
	private int primaryWidth;
	private int gapWidth;
	private int secondaryWidth;
	/**
	 * The gap between the two strings in dp, converted to pixels once in each constructor.
	 */
	private final int gapDp = 11;
	private int gapPx;
	
	public TransformInfoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		gapPx = Utils.dipToPixel(this.getContext(), gapDp);
	}
	
	public TransformInfoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		gapPx = Utils.dipToPixel(this.getContext(), gapDp);
	}

	public TransformInfoTextView(Context context) {
		super(context);
		
		gapPx = Utils.dipToPixel(this.getContext(), gapDp);
	}
	
	/**
	 * Comparison ignores case, so a new string that differs only in letter case is neither stored
	 * nor redrawn; passing null clears a stored string.
	 */
	public void setTextTransform(String primary, String secondary) {
		
		boolean needUpdate = false;
		
		if((primaryText == null && primary == null) || (primaryText != null && primaryText.toString().equalsIgnoreCase(primary))) {
			// nothing changed
		}
		else {
			primaryText = primary;
			needUpdate = true;
		}
		
		if((secondaryText == null && secondary == null) || (secondaryText != null && secondaryText.toString().equalsIgnoreCase(secondary))) {
			// nothing changed
		}
		else {
			secondaryText = secondary;
			needUpdate = true;
		}
		
		if(needUpdate)
			invalidate();
	}

	/**
	 * getLayout() must be non-null here, so this only works once the view has been laid out.
	 */
	private void measureText() {

		primaryWidth = 0;
		secondaryWidth = 0;
		gapWidth = 0;
			
		if(primaryText != null && primaryText.length() > 0) {
			Paint p = this.getLayout().getPaint();
			primaryWidth = (int) p.measureText(primaryText, 0, primaryText.length());
		}

		if(secondaryText != null && secondaryText.length() > 0) {
			gapWidth = gapPx;
			Paint p = this.getLayout().getPaint();
			secondaryWidth = (int) p.measureText(secondaryText, 0, secondaryText.length());
		}
	}
	
	@SuppressLint({ "NewApi", "WrongCall" })
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.save();
		
		measureText();
		
		Drawable drawable = this.getBackground();

		if(drawable != null) {
			
			// e.g. widths 80 and 70, a 22 px gap and 10 px padding on each side give 192; a min
			// width of 200 raises it to 200, and with left 0 and right 400 the bounds run from 100
			// to 300.
			int width = primaryWidth + gapWidth + secondaryWidth + (getPaddingLeft() + getPaddingRight());

			if(width < getMinWidth())
				width = getMinWidth();
			
			int left = 0;
			int right = 0;
			
			left = (this.getRight() + this.getLeft() - width) >> 1;
			right = left + width;
			
			drawable.setBounds(left, 0, right, this.getBottom() - this.getTop());
			drawable.draw(canvas);
		}
		
		// Called after the background so the strings paint on top of it.
		onDraw(canvas);
		
		canvas.restore();
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		int textYCoord = 0;
		// The baseline is the top of the second layout line minus that line's descent; the layout
		// must have at least two lines.
		int secondLineTop = this.getLayout().getLineTop(1);
		int secondLineDescent = this.getLayout().getLineDescent(1);
		int textYCoordOffset = secondLineTop - secondLineDescent;
		
		int verticalPadding = (getExtendedPaddingBottom() + getExtendedPaddingTop());
		int textVerticalPadding = ((getHeight() - verticalPadding - getLayout().getHeight()) >> 1);
		
		textYCoord = textYCoordOffset;
		canvas.save();
		canvas.translate(0, (textVerticalPadding + getExtendedPaddingTop()));
		
		// Clearing the low bit keeps the width even before it is halved; e.g. 193 becomes 192.
		int minTextWidth = (primaryWidth + gapWidth + secondaryWidth)&(~0x1);
		int minTextLeft = ((getRight() + getLeft() - minTextWidth) >> 1);
		int current = minTextLeft;
		Paint textPaint = this.getPaint();
		textPaint.setColor(this.getCurrentTextColor());
		
		if(primaryText != null && primaryText.length() > 0) {
			current = minTextLeft;
			
			canvas.drawText(primaryText, 0, primaryText.length(), current, textYCoord, textPaint);
		}

		if(secondaryText != null && secondaryText.length() > 0) {
			
			// When both strings are present, the secondary starts right after the primary plus the
			// gap.
			current = minTextLeft + primaryWidth + gapWidth;
			
			canvas.drawText(secondaryText, 0, secondaryText.length(), current, textYCoord, textPaint);
		}
		
		canvas.restore();
	}
}
