package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.view.View;

import com.privenex.base.CommonFragment;

/**
 * Popover menu of the edit action bars. Its entries can be cleared while it is built, for the
 * buttons that open a toolbar instead of a list.
 */
public class PhEditActionBarMenu extends PhViewActionBarMenu {

	public PhEditActionBarMenu(Activity activity, View anchorView, View.OnClickListener menuListener) {
		super(activity, anchorView, menuListener);
	}

	public PhEditActionBarMenu(CommonFragment fragment, View anchorView, View.OnClickListener menuListener) {
		super(fragment, anchorView, menuListener);
	}

	public void removeAllItems() {
		for( int i = 0; i < mMenuCount; i++ ) {
			mMenuIds[i] = 0;
			mResIds[i] = 0;
			mChecks[i] = false;
			mEnables[i] = false;
			mBackResIds[i] = 0;
		}
		mMenuCount = 0;
		mMenuContainer.removeAllViews();
	}
}
