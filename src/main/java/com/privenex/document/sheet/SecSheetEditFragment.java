package com.privenex.document.sheet;

import com.privenex.document.baseframe.gesture.SecGestureEditCtrl;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extention.actionbar.SecPhEditActionBar;
import com.privenex.document.function.SecDocEditFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.R;

/**
 * Sheet editor fragment for the embedded view: plugs in the Sec edit function, gesture control and
 * action bar, which check that this fragment holds the engine before they use it.
 */
public class SecSheetEditFragment extends SheetEditorFragment {

	@Override
	public void onCreateBase() {
		// One base view serves as both surface and view. onCreateBaseExt runs after these are set
		// and before the helpers are built.
		EvBaseView baseView = (EvBaseView)findViewById( R.id.EvBaseView );
		mSurfaceView = baseView;
		mView = baseView;

		onCreateBaseExt();

		mDocFunction = new SecDocEditFunction( this );
		mGestureCtrl = new SecGestureEditCtrl( this );
		mPrintHelper = new PrintHelper( this );
	}

	@Override
	public PhEditActionBar getPhEditActionbar() {
		return new SecPhEditActionBar(this, mDocInfo.getOpenPath());
	}
}
