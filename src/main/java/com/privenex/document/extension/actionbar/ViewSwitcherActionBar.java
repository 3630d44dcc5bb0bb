/*
 * Adds a switch to a ViewSwitcher that blocks touches to its children. When touchDisabled is true,
 * onInterceptTouchEvent returns true and this view takes the gesture. Otherwise it defers to the
 * normal ViewSwitcher behaviour.
 */
package com.privenex.document.extension.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewSwitcher;

public class ViewSwitcherActionBar extends ViewSwitcher {
	
	public boolean touchDisabled = false;
	
	public ViewSwitcherActionBar(Context context) {
		super(context);
	}

	public ViewSwitcherActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return touchDisabled ? true : super.onInterceptTouchEvent(ev);
	}
	
	public void setTouchDisable(boolean isDisable){
		touchDisabled = isDisable;
	}
}
