/*
 * Adjusts the image viewer's action bar: it resets the accessibility descriptions of its buttons
 * after a locale change and supplies SecPhEditActionBarMenu as its menu.
 */
package com.privenex.document.viewer;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.document.extention.actionbar.SecPhEditActionBarMenu;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

public class SecImageViewerActionBar extends ImageViewerActionBar {
	public SecImageViewerActionBar(EvBaseViewerFragment baseFragment, ActionBarDefine.onActionBarListener listener, String openFilePath) {
        super(baseFragment, listener, openFilePath);
    }
	
	@Override
    public void onLocaleChanged(int newLocale) {
        // Runs after the base update, so these descriptions replace the ones it set.
        super.onLocaleChanged(newLocale);
        
        mIbViewLeftMenu.setContentDescription(mBaseActivity.getString(R.string.dm_file));
        // When the left menu acts as exit it is described as close, overriding the file
        // description set just above.
        if(B2BConfig.USE_LeftMenuAsExit()){
		mIbViewLeftMenu.setContentDescription(mBaseActivity.getString(R.string.bc_tooltip_close));
        }
        mIbFullView.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_fullview));
        mIbViewRightMenu.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_menu));
    }
	
	 @Override
    public PhViewActionBarMenu getActionBarMenu(View parent) {
        // A new menu is built on each call and shares the bar's fragment and menu listener.
        return new SecPhEditActionBarMenu(mBaseFragment, parent, mActionBarMenuListener);
    }
}
