package com.privenex.polarisoffice6.common.InlineMenu;

import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;

/**
 * Main menu of the word editor in the SDK's word screen.
 */
public class SecWordEditorMainInlineMenu extends WordEditorMainInlineMenu {

	public SecWordEditorMainInlineMenu(EvBaseViewerFragment fragment, View parentView) {
		super(fragment, parentView);
	}
}
