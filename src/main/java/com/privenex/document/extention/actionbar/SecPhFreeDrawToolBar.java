/*
 * Extends the free-draw toolbar. It sets accessibility descriptions for the pen, erase, lasso and
 * panning buttons from string resources when the locale changes. The type argument is not read,
 * and the parent's onLocaleChanged is not called, so only these four buttons are relabeled here.
 */
package com.privenex.document.extention.actionbar;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PhFreeDrawToolBar;
import com.privenex.polarisoffice6.R;

public class SecPhFreeDrawToolBar extends PhFreeDrawToolBar {

	public SecPhFreeDrawToolBar(DocumentFragment baseFrag) { 
		super(baseFrag);
		
		baseFrag.findViewById(R.id.toolbar_pen);
        baseFrag.findViewById(R.id.toolbar_erase);
        baseFrag.findViewById(R.id.actionbar_lasso);        
        
        baseFrag.findViewById(R.id.edit_toolbar_freedraw_Panning);
	}

	@Override
	public void onLocaleChanged(int type) {
		// Each description is loaded again from the activity's resources, so it matches the
		// current locale.
		mToolbarPen.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_pen));
		mToolbarErase.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_pendraw_erase));
		mToolbarDrawLasso.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_pendraw_lasso));			
		mToolbarPanning.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_freedraw_panning));	
	}
}
