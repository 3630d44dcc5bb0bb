/*
 * Builds the sheet's view-mode main inline menu on the common viewer menu; only the two-argument
 * constructor attaches a sheet more popup.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;

/**
 * Main menu of a sheet in view mode.
 */
public class SheetViewerMainInlineMenu extends CommonViewerMainInlineMenu {

	public SheetViewerMainInlineMenu(EvBaseViewerFragment fragment, View parentView) {
		super(fragment, parentView);
		mPopupMore = new SheetViewerMoreInlineMenu(fragment, this);
	}

	/**
	 * Leaves mPopupMore as the superclass constructor set it.
	 */
	public SheetViewerMainInlineMenu(EvBaseViewerFragment fragment, View parentView, BaseObjectProc objectProc) {
		super(fragment, parentView, objectProc);
	}
}
