/*
 * Builds the RTF document's main inline menu on the common viewer menu; only the two-argument
 * constructor attaches an RTF more popup.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;

/**
 * Main menu of an RTF document.
 */
public class RtfViewerMainInlineMenu extends CommonViewerMainInlineMenu {

	public RtfViewerMainInlineMenu(EvBaseViewerFragment fragment, View parentView) {
		super(fragment, parentView);
		mPopupMore = new RtfViewerMoreInlineMenu(fragment, this);
	}

	/**
	 * Leaves mPopupMore as the superclass constructor set it.
	 */
	public RtfViewerMainInlineMenu(EvBaseViewerFragment fragment, View parentView, BaseObjectProc objectProc) {
		super(fragment, parentView, objectProc);
	}
}
