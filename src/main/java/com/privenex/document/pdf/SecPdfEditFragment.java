/*
 * A PDF editor fragment variant that plugs in its own helpers. onCreateBase binds the EvBaseView
 * as both the surface and the view, runs the shared base setup, then installs the document
 * function, gesture and print helpers. onCreateExtension builds the action bar from the open file
 * path. onActivityCreated and onEditCopyCut only defer to the parent.
 */
package com.privenex.document.pdf;

import android.os.Bundle;

import com.privenex.document.baseframe.gesture.SecGestureEditCtrl;
import com.privenex.document.extention.actionbar.SecPhEditActionBar;
import com.privenex.document.function.SecDocViewExtFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.R;

public class SecPdfEditFragment extends PdfEditorFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreateBase() {
		EvBaseView baseView = (EvBaseView)findViewById(R.id.EvBaseView);
		mSurfaceView = baseView;
		mView = baseView;

		// The surface and view fields are assigned before onCreateBaseExt runs, and the helpers
		// are created only after it returns.
		super.onCreateBaseExt();

		mDocFunction = new SecDocViewExtFunction(this);
		mGestureCtrl = new SecGestureEditCtrl(this);
		mPrintHelper = new PrintHelper(this);
	}


	@Override
	public void onCreateExtension(){

		// Relies on mDocInfo already holding the open path when this runs.
		mActionBar   = new SecPhEditActionBar(this, mDocInfo.getOpenPath());
	}

	@Override
	public void onEditCopyCut(int nPasteType, int nDragStartPos, int nDragEndPos, String strDragItem, String filePath, int nDragMode) {
		super.onEditCopyCut(nPasteType, nDragStartPos, nDragEndPos, strDragItem, filePath, nDragMode);
	}

}
