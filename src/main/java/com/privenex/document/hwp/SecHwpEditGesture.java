/*
 * Edit gesture handler that ties engine work to engine ownership: surface changes reach the base
 * handling only while the fragment holds the engine, and each touch-down first lets the fragment
 * check and switch the engine before normal touch handling runs.
 */
package com.privenex.document.hwp;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.PhSurfaceView;

public class SecHwpEditGesture extends HwpEditGesture {
	public final String TAG;
	
	public SecHwpEditGesture(DocumentFragment documentFragment, PhSurfaceView evBas) {
		super(documentFragment, evBas);
		TAG = "SecHwpEditGesture";
	}
	
	@Override
	public void doEngineProcessOnSurfaceChanged(int width, int height, int format) {
		EvBaseViewerFragment fragment = (EvBaseViewerFragment)mDocumentFragment;
		
		if (fragment.isEngineOccupied()) {
			super.doEngineProcessOnSurfaceChanged(width, height, format);
		}
	}
	
	@Override
	public boolean onTouchDown(MotionEvent event) {
		EvBaseViewerFragment fragment = (EvBaseViewerFragment)mDocumentFragment;
		fragment.checkAndSwitchEngine();
		
		return super.onTouchDown(event);
	}
}
