/*
 * Gives the spreadsheet free-draw toolbar sheet-specific tool icons on top of PhFreeDrawToolBar
 * and refreshes tool descriptions when the locale changes. The highlighter and ruler are touched
 * only on tablets.
 */
package com.privenex.document.sheet;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PhFreeDrawToolBar;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class SheetFreeDrawToolBar extends PhFreeDrawToolBar
{

	/**
	 * Replaces the top compound drawable of each inherited tool button with its sheet variant. The
	 * highlighter and ruler are updated only when Utils.isTablet is true.
	 */
	public SheetFreeDrawToolBar(DocumentFragment fragment)
	{
		super(fragment);

		mToolbarPen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_pen_sheet, 0, 0);
		mToolbarErase.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_erase_sheet, 0, 0);
		mToolbarDrawLasso.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_lasso_sheet, 0, 0);
		mToolbarPanning.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_panning_sheet, 0, 0);
		if (Utils.isTablet(mBaseActivity))
		{
			mToolbarHighlighter.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_highlighter_sheet, 0, 0);
			mToolbarRuler.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_ruler_sheet, 0, 0);
		}
	}

	/**
	 * Resets the accessibility descriptions of the pen, eraser, lasso and panning tools from
	 * string resources; on tablets it applies the highlighter and ruler sheet icons again.
	 */
	@Override
	public void onLocaleChanged(int nLocale)
	{
		mToolbarPen.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_pen));
		mToolbarErase.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_pendraw_erase));
		mToolbarDrawLasso.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_pendraw_lasso));
		mToolbarPanning.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_freedraw_panning));

		if (Utils.isTablet(mBaseActivity))
		{
			mToolbarHighlighter.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_highlighter_sheet, 0, 0);
			mToolbarRuler.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_ruler_sheet, 0, 0);
		}
	}
}
