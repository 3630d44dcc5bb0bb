package com.privenex.document.sheet;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.PhSurfaceView;

/**
 * Sheet gesture for the embedded view: surface changes reach the engine only while this fragment
 * holds it, and a touch claims the engine first.
 */
public class SecSheetEditGesture extends SheetEditGesture
{
	public SecSheetEditGesture(DocumentFragment documentFragment, PhSurfaceView surfaceView)
	{
		super(documentFragment, surfaceView);
	}

	@Override
	public void doEngineProcessOnSurfaceChanged(int width, int height, int format)
	{
		if( ((EvBaseViewerFragment)mDocumentFragment).isEngineOccupied() )
			super.doEngineProcessOnSurfaceChanged(width, height, format);
	}

	@Override
	public boolean onTouchDown(MotionEvent e)
	{
		((EvBaseViewerFragment)mDocumentFragment).checkAndSwitchEngine();
		return super.onTouchDown(e);
	}
}
