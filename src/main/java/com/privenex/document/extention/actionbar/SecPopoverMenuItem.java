package com.privenex.document.extention.actionbar;

import android.app.Activity;

import com.privenex.document.extension.actionbar.PopoverMenuItem;

/**
 * Popover menu row that reacts to hover (pen or mouse pointer): the label and its image take the
 * hovered colours while the pointer is over them.
 */
public class SecPopoverMenuItem extends PopoverMenuItem {

	public SecPopoverMenuItem( Activity activity, int nId, String strText, boolean bChecked, boolean isEnable ) {
		super(activity, nId, strText, bChecked, isEnable);
	}

	public SecPopoverMenuItem( Activity activity, int nId, int nBeforeImageId, String strText, boolean bChecked, boolean isEnable, int nDocType, int nAfterImageId ) {
		super(activity, nId, nBeforeImageId, strText, bChecked, isEnable, nDocType, nAfterImageId);
	}

	/**
	 * Read from the base constructors, so it must not depend on fields of this class.
	 */
	@Override
	public boolean shouldUseHover() {
		return true;
	}
}
