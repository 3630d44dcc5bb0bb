/*
 * Adds a touch-down hook and an engine-occupancy gate on top of the Word edit gesture handling. On
 * every touch down it asks the viewer fragment to check and switch engines, and on phones it hides
 * the edit panel, before the inherited handling runs. Engine work for a surface change reaches the
 * parent only while the fragment reports its engine as occupied. The tap, long-press and
 * surface-changed overrides only pass through to the parent.
 */
package com.privenex.document.word;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.util.Utils;

/*******************************************************************************
 *
 *	CLASS			SecWordEditGesture
 *
 *******************************************************************************/
public class SecWordEditGesture extends WordEditGesture {
	
	public final String tag = "SecWordEditGesture";	
	
	public SecWordEditGesture(DocumentFragment docFrag, PhSurfaceView surfaceView) {
		super(docFrag, surfaceView);
	}
	
	@Override
	public boolean onTouchDown(MotionEvent event)
	{
		((EvBaseViewerFragment)mDocumentFragment).checkAndSwitchEngine();
		
		// The edit panel is hidden only on phones, and the message carries all-zero arguments.
		// mDocumentFragment must be an EvBaseViewerFragment, or the cast just above throws.
		if ( Utils.isPhone(mDocumentFragment.getActivity()) )
			mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnHideEditPanel, 0, 0, 0, 0, 0);
		// The touch-down result is whatever the parent's handling returns.
		return super.onTouchDown(event);
	}

	@Override
	public void onShowImeOnSingleTapConfirmed(boolean isExactTapedPoint) {
		super.onShowImeOnSingleTapConfirmed(isExactTapedPoint);
	}
		
	@Override
	public void onLongPress(MotionEvent e)
	{
		super.onLongPress(e);
	}
	
	@Override
	public void OnSurfaceChanged(int nRotation, int nVisibleX, int nVisibleY, int nSpeedSet ) {
		super.OnSurfaceChanged(nRotation, nVisibleX, nVisibleY, nSpeedSet);
	}	
	
	@Override
	public void doEngineProcessOnSurfaceChanged(int nRotation, int nVisibleX, int nVisibleY ) {
		// When the engine is not occupied, the surface change is dropped here and the parent's
		// engine processing is skipped entirely.
		if(((EvBaseViewerFragment)mDocumentFragment).isEngineOccupied() == true)
			super.doEngineProcessOnSurfaceChanged(nRotation, nVisibleX, nVisibleY);
	}
	
}
