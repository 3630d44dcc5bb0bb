/*
 * Row layout that reports and changes its checked state through a child Checkable found by
 * checkedViewId. A container that treats rows as Checkable, such as a ListView in a choice mode,
 * thereby checks that child. Each call looks the child up again. Without such a child, isChecked
 * returns false and the other two methods do nothing.
 */
package com.privenex.document.slide.dualview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.privenex.polarisoffice6.R;

public class SlideShowSettingsRelativeLayout extends RelativeLayout
												implements Checkable {
	public Checkable checkable = null;
	public int checkedViewId = R.id.slide_show_settings_listitem_radiobtn;
	
	public SlideShowSettingsRelativeLayout(Context context) {
		super(context);
	}

	public SlideShowSettingsRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideShowSettingsRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isChecked() {
		checkable = (Checkable)findViewById(checkedViewId);
		return (checkable != null) ? checkable.isChecked() : false;
	}

	@Override
	public void setChecked(boolean checked) {
		checkable = (Checkable)findViewById(checkedViewId);

		if(checkable == null)
			return;

		checkable.setChecked(checked);
	}

	@Override
	public void toggle() {
		checkable = (Checkable)findViewById(checkedViewId);

		if(checkable == null)
			return;

		checkable.toggle();
	}
}
