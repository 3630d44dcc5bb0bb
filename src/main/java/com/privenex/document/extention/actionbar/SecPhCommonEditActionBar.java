/*
 * Extends the common edit action bar in two ways. It supplies SecPhEditActionBarMenu as the
 * popover menu. On a locale change, it reloads the accessibility descriptions of the view-mode and
 * edit-mode buttons from string resources, then runs the parent's own handling.
 */
package com.privenex.document.extention.actionbar;

import android.view.View;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBarMenu;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

public class SecPhCommonEditActionBar extends PhCommonEditActionBar {
	public SecPhCommonEditActionBar( DocumentFragment baseFrag, onChangeEditListener viewListener, ActionBarDefine.onActionModeListener edtListener) {
		super(baseFrag, viewListener, edtListener);
	}
	
	@Override
	public PhEditActionBarMenu getActionBarMenu( View v ) {
		// Each call builds a new menu bound to the current base fragment, the anchor view and the
		// shared menu listener.
		return new SecPhEditActionBarMenu(mBaseFragment, v, mActionBarMenuListener);
	}	
	
	@Override
	public void onLocaleChanged() {	
		// The left button first gets the file label. When B2BConfig.USE_LeftMenuAsExit returns
		// true, the second assignment replaces it with the close tooltip, because the later call
		// wins.
		mIbViewLeftMenu.setContentDescription(mBaseActivity.getString(R.string.dm_file));
		if(B2BConfig.USE_LeftMenuAsExit())
			mIbViewLeftMenu.setContentDescription(mBaseActivity.getString(R.string.bc_tooltip_close));			
		mIbViewRightMenu.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_menu));
		mIbViewFreeWrite.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_draw));
		mIbViewFind.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_find));
		mIbFullView.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_fullview));
		mIbViewUndo.setContentDescription(mBaseActivity.getString(R.string.dm_undo));
		mIbViewRedo.setContentDescription(mBaseActivity.getString(R.string.dm_redo));
		
		// In edit mode the left button is labeled save unless the same exit setting turns it into
		// close.
		mIbEditLeftMenu.setContentDescription(mBaseActivity.getString(R.string.dm_save));
		if(B2BConfig.USE_LeftMenuAsExit())
			mIbEditLeftMenu.setContentDescription(mBaseActivity.getString(R.string.bc_tooltip_close));
		mIbEditRightMenu.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_menu));		
		mIbFreeDraw.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_pen));
		mIbUndo.setContentDescription(mBaseActivity.getString(R.string.dm_undo));
		mIbRedo.setContentDescription(mBaseActivity.getString(R.string.dm_redo));
		mIbInsert.setContentDescription(mBaseActivity.getString(R.string.dm_insert));
		mIbProperty.setContentDescription(mBaseActivity.getString(R.string.po_menu_item_property));
		mIbEditFind.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_find));

		// This runs after the assignments above, so any description the parent sets on the same
		// buttons replaces these.
		super.onLocaleChanged();
	}
}
