package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that can bring a chosen child (the selected cell) into view; it is kept in view
 * again after the layout changes, e.g. when the keyboard opens.
 */
public class ScrollView2 extends ScrollView {

	public View mSelectedView = null;

	public ScrollView2(Context context) {
		super(context);
	}

	public ScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Scrolls the least distance that shows mSelectedView whole (its top when it is taller than
	 * the view).
	 */
	public void scrollToSelectedView() {
		if (mSelectedView == null || mSelectedView.getParent() == null)
			return;

		Rect rect = new Rect();
		mSelectedView.getDrawingRect(rect);
		offsetDescendantRectToMyCoords(mSelectedView, rect);

		int visibleTop = getScrollY();
		int visibleBottom = visibleTop + getHeight() - getPaddingTop() - getPaddingBottom();
		int dy = 0;
		if (rect.top < visibleTop || rect.height() > visibleBottom - visibleTop)
			dy = rect.top - visibleTop;
		else if (rect.bottom > visibleBottom)
			dy = rect.bottom - visibleBottom;

		if (dy != 0)
			smoothScrollBy(0, dy);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h != oldh) {
			post(new Runnable() {
				@Override
				public void run() {
					scrollToSelectedView();
				}
			});
		}
	}
}
