/*
 * Font-size wheel used inside PreferencesActivity. Scrolling updates the decrease and increase
 * buttons and tells the activity which size is current. Tapping an item opens a numeric popup
 * limited to 1 to 20, and the confirmed value is written back to the wheel.
 */
package com.privenex.document.text.control;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.text.main.PreferencesActivity;
import com.privenex.polarisoffice6.R;

public class TextWheelButton extends WheelButton {
	
	public PreferencesActivity prefActivity;
	
	public TextWheelButton(Context context) {
		super(context);
	}

	public TextWheelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This constructor requires the context to be a PreferencesActivity, or the cast fails;
		// the one-argument constructor leaves prefActivity null.
		prefActivity = (PreferencesActivity) context;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		CommonNumberInputPopupWindow.configurationChanged();
	}

	/**
	 * Gallery에서 스크롤 될 때 호출. 
	 */
	@Override
	public void onItemScroll(int position) {
		updateButtonStates(position);

		// The wheel index is zero-based, so position 11 gives nPosition 12, which selects preset
		// index 3.
		int nPosition = position + 1;
		if (nPosition == 8 || nPosition == 9 || nPosition == 10 || nPosition == 12 || nPosition == 14
				|| nPosition == 16 || nPosition == 20) {
			switch (nPosition) {
			case 8:
				prefActivity.setFontSizeSelected(0);
				break;
			case 9:
				prefActivity.setFontSizeSelected(1);
				break;
			case 10:
				prefActivity.setFontSizeSelected(2);
				break;
			case 12:
				prefActivity.setFontSizeSelected(3); 
				break;
			case 14:
				prefActivity.setFontSizeSelected(4);
				break;
			case 16:
				prefActivity.setFontSizeSelected(5);
				break;
			case 20:
				prefActivity.setFontSizeSelected(6);
				break;
			default:
				break;
			}
		} else { // nPosition이 8, 9, 10, 12, 14, 16, 20 중 어느 것에도 해당되지 않는 경우 , index 0부터
			// Values outside the seven presets, such as position 10 (nPosition 11), clear the
			// preset selection with -99 and pass the raw position on instead.
			prefActivity.setFontSizeSelected(-99);
			prefActivity.setFontSizeAtWheelButton(position); // 0:1, 1:2, 2:3, For ex
		}
	}
	
	/**
	 * Gallery에서 item click 되었을때 호출
	 */
	@Override
	public void onItemSelect(int position) {
		Activity parent = (Activity)getContext();
		
		CommonNumberInputPopupWindow.createInputNumberPopupWindow(parent)
			.setDefaultValue(getIntData())
				.setMin(1).setMax(20)
				.setTitle(R.string.dm_font_size)
					.setPopupType(1)
						.setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener() {
							@Override
							public void onConfirmed(float value) {
								// The confirmed float is truncated, so 12.7 becomes 12.
								TextWheelButton.this.setData((int)value, false);
							}
						}).show();
	}
	
	/**
	 * Increase, del Button 상태 설정
	 * 
	 * @param p
	 */
	public final void updateButtonStates(int p) {
		if (p == 0) {
			mDecButton.setEnabled(false);
			mInsButton.setEnabled(true);
		} else if (p == mGallery.getMaxDataIndex()) {
			mDecButton.setEnabled(true);
			mInsButton.setEnabled(false);
		} else {
			// Middle positions re-enable whichever button an end position disabled, calling
			// setEnabled only when that button is off.
			if (!mDecButton.isEnabled()) {
				mDecButton.setEnabled(true);
			}
			if (!mInsButton.isEnabled()) {
				mInsButton.setEnabled(true);
			}
		}
	}

}
