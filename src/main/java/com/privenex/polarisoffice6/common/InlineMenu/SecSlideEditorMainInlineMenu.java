package com.privenex.polarisoffice6.common.InlineMenu;

import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;

/**
 * Main menu of the slide editor in the SDK's slide screen.
 */
public class SecSlideEditorMainInlineMenu extends SlideEditorMainInlineMenu {

	public SecSlideEditorMainInlineMenu(EvBaseViewerFragment fragment, View parentView) {
		super(fragment, parentView);
	}
}
