/*
 * Adapts the PDF editor action bar in two ways. It swaps in SecPhEditActionBarMenu as its menu,
 * and on a locale change it first lets the parent update, then reapplies accessibility
 * descriptions for the left menu, sticky note, find, presentation and right menu buttons in the
 * new language.
 */
package com.privenex.document.pdf;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.document.extention.actionbar.SecPhEditActionBarMenu;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

public class SecPdfEditActionBar extends PdfEditActionBar {

	public SecPdfEditActionBar(PdfEditorFragment pdfBaseFragment, ActionBarDefine.onActionBarListener actionBarListener, String openFilePath) {
		super(pdfBaseFragment, actionBarListener, openFilePath);
	}

	@Override
	public PhViewActionBarMenu getActionBarMenu(View target){
		return new SecPhEditActionBarMenu(mBaseFragment, target, mActionBarMenuListener);
	}

	@Override
	public void onLocaleChanged(int locale) {
		super.onLocaleChanged(locale);

		/*######### Action Bar View ###############*/
		// IconButton(Hidden Menu)
		mIbViewLeftMenu.setContentDescription(mBaseActivity.getString(R.string.dm_file));

		// When the B2B config uses the left menu as exit, this replaces the file label set just
		// above with the close tooltip. The override only works because it comes after that line.
		if(B2BConfig.USE_LeftMenuAsExit()){
			mIbViewLeftMenu.setContentDescription(mBaseActivity.getString(R.string.bc_tooltip_close));}
		// Sticky
		stickyButton.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_add_annot));
			// Find
		mIbFind.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_find));
			// Presentation
		presentationButton.setContentDescription(mBaseActivity.getString(R.string.cm_actionbar_presentation));
			// RightMenu
		mIbViewRightMenu.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_menu));

	}
}
