package com.privenex.document.sheet;

import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.viewer.RtfViewGesture;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.Input.SheetInputOnKeyProc;
import com.privenex.office.docview.view.PhSurfaceView;

/**
 * Sheet gestures on top of the shared view gestures: sheet key input, and the point of the last
 * touch, where popups for a single cell (inline menu, data validation list) are anchored.
 */
public class SheetEditGesture extends RtfViewGesture
{
	/**
	 * View coordinates of the last touch down.
	 */
	public int popupX = 0;
	public int popupY = 0;

	public SheetEditGesture(DocumentFragment documentFragment, PhSurfaceView surfaceView)
	{
		super(documentFragment, surfaceView);
	}

	@Override
	public void initInputOnKeyProc(DocumentFragment documentFragment, SurfaceView surfaceView)
	{
		mInputOnKeyProc = new SheetInputOnKeyProc(this, (EvBaseViewerFragment)documentFragment, surfaceView);
	}

	@Override
	public boolean onTouchDown(MotionEvent e)
	{
		popupX = (int)e.getX();
		popupY = (int)e.getY();
		return super.onTouchDown(e);
	}

	public int getXforPopup()
	{
		return popupX;
	}

	public int getYforPopup()
	{
		return popupY;
	}
}
