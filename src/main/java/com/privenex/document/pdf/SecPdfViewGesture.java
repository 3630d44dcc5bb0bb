/*
 * A PDF view gesture handler that checks engine ownership. Surface size changes reach the engine
 * only while the fragment reports the engine as occupied. Every touch-down first asks the fragment
 * to check and switch the engine, then continues with the normal handling.
 */
package com.privenex.document.pdf;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.viewer.PdfViewGesture;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.PhSurfaceView;

public class SecPdfViewGesture extends PdfViewGesture {

	public final String logTag;

	public SecPdfViewGesture(DocumentFragment documentFragment, PhSurfaceView surfaceView) {
		super(documentFragment, surfaceView);
		logTag = "SecPdfViewGesture";
	}

	@Override
	public void doEngineProcessOnSurfaceChanged(int format, int width, int height) {
		// When the engine is not occupied, the surface change is dropped, not queued for later.
		if(((EvBaseViewerFragment)mDocumentFragment).isEngineOccupied())
			super.doEngineProcessOnSurfaceChanged(format, width, height);
	}

	@Override
	public boolean onTouchDown(MotionEvent event) {
		((EvBaseViewerFragment)mDocumentFragment).checkAndSwitchEngine();
		return super.onTouchDown(event);
	}

}
