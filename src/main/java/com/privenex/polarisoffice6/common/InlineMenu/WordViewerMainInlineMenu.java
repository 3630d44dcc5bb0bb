/*
 * Builds the word document's view-mode main inline menu on the common viewer menu; only the
 * two-argument constructor attaches a word more popup.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;

/**
 * Main menu of a word document in view mode.
 */
public class WordViewerMainInlineMenu extends CommonViewerMainInlineMenu {

	public WordViewerMainInlineMenu(EvBaseViewerFragment fragment, View parentView) {
		super(fragment, parentView);
		mPopupMore = new WordViewerMoreInlineMenu(fragment, this);
	}

	/**
	 * Leaves mPopupMore as the superclass constructor set it.
	 */
	public WordViewerMainInlineMenu(EvBaseViewerFragment fragment, View parentView, BaseObjectProc objectProc) {
		super(fragment, parentView, objectProc);
	}
}
