package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The image button at the right end of a list row (e.g. the expand button of a function row).
 * Pressing it doesn't press the row.
 */
public class ListImgRightButton extends ImageButton {

	public ListImgRightButton(Context context) {
		super(context);
	}

	public ListImgRightButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListImgRightButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The row's pressed state is not passed down to this button.
	 */
	@Override
	public void setPressed(boolean pressed) {
		if (pressed && getParent() instanceof android.view.View && ((android.view.View) getParent()).isPressed())
			return;
		super.setPressed(pressed);
	}
}
