/*
 * A LinearLayout that carries a checked flag and exposes it as the state_checked drawable state,
 * so state-list drawables on the layout can follow it. It has no listeners and no click handling,
 * so callers change the flag through setChecked or toggle. The flag is saved and restored with
 * CheckImageView.SavedState.
 */
package com.privenex.common.control.custom;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckedLinearLayout extends LinearLayout implements Checkable {
	public boolean checked;
	
	
	public CheckedLinearLayout(Context context) {
		super(context);
	}
	public CheckedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CheckedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}
	
	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Reserves one extra slot for the state_checked entry that may be merged in below.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}
	
	@Override
	public boolean isChecked() {
		return checked;
	}
	
	@Override
	public void setChecked(boolean checked) {
		// Unlike CheckImageView, there is no same-value check here: the drawable state is
		// refreshed on every call.
		this.checked = checked;
		refreshDrawableState();
	}
	
	
	@Override
	public void toggle() {
		setChecked(!checked);
	}	
	
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		CheckImageView.SavedState ss = new CheckImageView.SavedState(superState);
		
		ss.checked = isChecked();
		return ss;
	} 
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Only state written by this class's onSaveInstanceState can be cast here; any other
		// Parcelable throws ClassCastException.
		CheckImageView.SavedState ss = (CheckImageView.SavedState)state;
		
		super.onRestoreInstanceState(ss.getSuperState());
		setChecked(ss.checked);
		requestLayout();
	}

    public static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };	
}
