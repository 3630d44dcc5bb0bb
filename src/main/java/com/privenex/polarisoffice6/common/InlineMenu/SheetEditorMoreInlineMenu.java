package com.privenex.polarisoffice6.common.InlineMenu;

import com.privenex.office.baseframe.EvBaseViewerFragment;

/**
 * More popup of a sheet being edited. The sheet more popup already tells view from edit mode.
 */
public class SheetEditorMoreInlineMenu extends SheetViewerMoreInlineMenu {

	public SheetEditorMoreInlineMenu(EvBaseViewerFragment fragment, MainInlineMenu mainInlineMenu) {
		super(fragment, mainInlineMenu);
	}
}
