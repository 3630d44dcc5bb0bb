/*
 * Supplies SecPopoverMenuItem rows for the edit menu. It reads the entry at one index from the
 * parallel arrays of ids, checks, enable flags and resources. The index must be valid for every
 * array read.
 */
package com.privenex.document.extention.actionbar;

import android.app.Activity;
import android.view.View;

import com.privenex.base.CommonFragment;
import com.privenex.document.extension.actionbar.PhEditActionBarMenu;
import com.privenex.document.extension.actionbar.PopoverMenuItem;

public class SecPhEditActionBarMenu extends PhEditActionBarMenu {

	public SecPhEditActionBarMenu( Activity activity, View v, View.OnClickListener menuListener) {
		super(activity, v, menuListener);		
		
	}
	
	@Override
	public PopoverMenuItem getPopoverMenuItem( int index ) {
		// Uses only the id, its text, the check flag and the enable flag; no icon resources are
		// passed.
		return new SecPopoverMenuItem( mActivity, mMenuIds[index], getResString(mMenuIds[index]), mChecks[index], mEnables[index] );
	}
	
	@Override
	public PopoverMenuItem getPopoverMenuItem1( int index ) {
		// Also passes the leading icon, the current document type and the trailing background
		// resource for the same index.
		return new SecPopoverMenuItem( mActivity, mMenuIds[index], mResIds[index], getResString(mMenuIds[index]), mChecks[index], mEnables[index], getDocType(), mBackResIds[index]);
	}

	public SecPhEditActionBarMenu( CommonFragment fragment, View v, View.OnClickListener menuListener) {
		super(fragment, v, menuListener);
	}
}
