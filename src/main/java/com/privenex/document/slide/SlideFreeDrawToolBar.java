/*
 * Gives the inherited free-draw toolbar slide-themed icons and accessibility labels. The pen,
 * eraser, lasso and panning buttons are restyled on every device. The highlighter and ruler are
 * touched only when Utils.isTablet reports a tablet, and this holds in both the constructor and
 * onLocaleChanged.
 */
package com.privenex.document.slide;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PhFreeDrawToolBar;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class SlideFreeDrawToolBar extends PhFreeDrawToolBar
{
	public SlideFreeDrawToolBar(DocumentFragment fragment)
	{
		super(fragment);
		
		mToolbarPen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_pen_slide, 0, 0);
		mToolbarErase.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_erase_slide, 0, 0);
		mToolbarDrawLasso.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_lasso_slide, 0, 0);
		mToolbarPanning.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_panning_slide, 0, 0);
		if (Utils.isTablet(mBaseActivity))
		{
			mToolbarHighlighter.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_highlighter_slide, 0, 0);
			mToolbarRuler.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_ruler_slide, 0, 0);
		}
	}
	
	/**
	 * Rebuilds content descriptions from string resources so screen readers follow the new
	 * language. The locale argument is not read, because getString resolves against the activity's
	 * current configuration.
	 */
	@Override
	public void onLocaleChanged(int locale)
	{
		mToolbarPen.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_pen)); 
		mToolbarErase.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_pendraw_erase));
		mToolbarDrawLasso.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_pendraw_lasso));
		mToolbarPanning.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_freedraw_panning)); 
		if (Utils.isTablet(mBaseActivity))
		{
			mToolbarHighlighter.setContentDescription(mBaseActivity.getString(R.string.dm_highlight)); 
			mToolbarRuler.setContentDescription(mBaseActivity.getString(R.string.dm_highlight)); 
		}
	}

}
