/*
 * Specializes the word editor fragment: it binds the EvBaseView as both surface and view, then
 * installs the Sec edit-function and gesture helpers and a print helper. It also supplies a
 * SecWordEditorMainInlineMenu that is created on first request.
 */
package com.privenex.document.word;

import com.privenex.document.baseframe.gesture.SecGestureEditCtrl;
import com.privenex.document.function.SecDocEditFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.InlineMenu.SecWordEditorMainInlineMenu;

public class SecWordEditFragment extends WordEditorFragment {

	@Override
	public void onCreateBase() {
		EvBaseView baseView = (EvBaseView)findViewById( R.id.EvBaseView );
		mSurfaceView = baseView;
		mView = baseView;
		
		// onCreateBaseExt runs after mView and mSurfaceView are set, and before the helpers that
		// take this fragment are created.
		onCreateBaseExt();

		mDocFunction = new SecDocEditFunction( this );
		mGestureCtrl = new SecGestureEditCtrl( this );
		mPrintHelper = new PrintHelper( this );
	}

	@Override
	public MainInlineMenu getInlineMenu() {
		// The menu is built on the first call and the same instance is returned on every later
		// call.
		if( mEditorInlineMenu == null )
			mEditorInlineMenu = new SecWordEditorMainInlineMenu( this, mView );
		return mEditorInlineMenu;
	}
}
