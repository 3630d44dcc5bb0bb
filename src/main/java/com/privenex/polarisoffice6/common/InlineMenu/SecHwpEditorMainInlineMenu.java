package com.privenex.polarisoffice6.common.InlineMenu;

import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;

/**
 * Main menu of the HWP editor in the SDK's HWP screen.
 */
public class SecHwpEditorMainInlineMenu extends HwpEditorMainInlineMenu {

	public SecHwpEditorMainInlineMenu(EvBaseViewerFragment fragment, View parentView) {
		super(fragment, parentView);
	}
}
