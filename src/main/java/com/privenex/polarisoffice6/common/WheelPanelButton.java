/*
 * A WheelButton for the lineOpacityAll control that changes the arrow step at the list ends before
 * passing the click to WheelButton.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.privenex.common.widget.WheelButton;
import com.privenex.polarisoffice6.R;

public class WheelPanelButton extends WheelButton
{
	
	public WheelPanelButton(Context context) {
		super(context);
	}
	
	public WheelPanelButton(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	/**
	 * wheel overrun
	 */	
	@Override
	public void onClick(View v) {
		
		if ( getId() == R.id.lineOpacityAll ) {
			
			// At position 0 with next, or position 100 with prev, the unit becomes a tenth of the
			// range; for example, 0 to 100 gives 10. Otherwise the saved unit is restored.
			if ((mGallery.getSelectedItemPosition() == 0 && v.getId() == R.id.sb_next) || (mGallery.getSelectedItemPosition() == 100 && v.getId() == R.id.sb_prev)) {
				mButtonUint = (int)((m_nMax-m_nMin)*0.1);
			}
			else {
				mButtonUint = mSaveOriginalButtonUint;
			}
		}
		
		super.onClick(v);
	}
	
}
