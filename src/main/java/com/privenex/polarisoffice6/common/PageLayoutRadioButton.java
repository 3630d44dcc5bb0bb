package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A choice of the page layout screen (margins, size, orientation, columns). The buttons of one
 * group sit in different rows, so the screen checks and unchecks them itself; pressing a checked
 * one leaves it checked.
 */
public class PageLayoutRadioButton extends RadioButton {

	public PageLayoutRadioButton(Context context) {
		super(context);
	}

	public PageLayoutRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageLayoutRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void toggle() {
		if (!isChecked())
			super.toggle();
	}
}
