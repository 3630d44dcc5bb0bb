/*
 * Gesture handler for editing HWP documents, built on the HWP viewer gesture handler with
 * long-press turned on and an HWP key input processor installed. When a touch ends while the
 * action mode is inserting a drag text box, it passes message 55 to the editor fragment and shows
 * the soft keyboard if the engine reports an active caret.
 */
package com.privenex.document.hwp;

import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.Input.HwpInputOnKeyProc;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvInterface;

public class HwpEditGesture extends HwpViewGesture {

	public HwpEditGesture(DocumentFragment documentFragment, PhSurfaceView evBas) {
		super(documentFragment, evBas);

		mAdvGestureDetector.setIsLongpressEnabled( true );
	}

	@Override
	public void initInputOnKeyProc(DocumentFragment documentFragment, SurfaceView evBas) {
		mInputOnKeyProc = new HwpInputOnKeyProc(this, (EvBaseViewerFragment)documentFragment, evBas);
    }
	
	@Override
	public boolean onTouchUp(MotionEvent e)
	{
		boolean bResult = super.onTouchUp( e );
		
		if( mDocumentFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX )
		{
			((EvBaseEditorFragment)mDocumentFragment).onActivityMsgProc(55, 0, 0, 0, 0, null);
			if( EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1 )
			{
				onShowIme(true);
			}
			
			// Returns true whatever the base handler returned, so this touch-up counts as handled.
			return true;
		}
		
		return bResult;
	}
}
