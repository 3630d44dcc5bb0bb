/*
 * HWP editor fragment variant that supplies its own inline menu and its own base setup.
 */
package com.privenex.document.hwp;

import com.privenex.document.baseframe.gesture.SecGestureEditCtrl;
import com.privenex.document.function.SecDocEditFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.InlineMenu.SecHwpEditorMainInlineMenu;

public class SecHwpEditFragment extends HwpEditorFragment {
	
	@Override
	public MainInlineMenu getInlineMenu() {
		// Created lazily on the first request and reused afterwards, so all callers share one menu
		// bound to this fragment.
		if( mEditorInlineMenu == null )
			mEditorInlineMenu = new SecHwpEditorMainInlineMenu(this, mView);
		return mEditorInlineMenu;
	}
	
	@Override
    public void onCreateBase() {
    	// One EvBaseView serves as both surface and view; onCreateBaseExt runs after both are set
    	// and before the edit function, gesture controller and print helper are created.
    	EvBaseView view = (EvBaseView)findViewById(R.id.EvBaseView);
    	mSurfaceView = view;
    	mView = view;
    	
		onCreateBaseExt();
		
		mDocFunction = new SecDocEditFunction( this );
		mGestureCtrl = new SecGestureEditCtrl( this );
		
	
		mPrintHelper = new PrintHelper(this);		
    }
}
