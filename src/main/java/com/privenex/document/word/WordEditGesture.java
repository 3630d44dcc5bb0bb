/*
 * Word editing gesture handler built on the view gesture handler. It enables long-press detection,
 * installs a Word-specific key input processor, and extends touch-up handling for inserting text
 * boxes. After the parent handles a touch up while the fragment is in text-box drag-insert mode,
 * it sends message 55 to the editor fragment and shows the keyboard when the editor reports a
 * caret. It then reports the event as consumed.
 */
package com.privenex.document.word;

import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.Input.WordInputOnKeyProc;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvInterface;

/******************************************************************************
 *
 * CLASS WordEditGesture
 *
 ******************************************************************************/
public class WordEditGesture extends WordViewGesture {

	public WordEditGesture(DocumentFragment docFrag, PhSurfaceView surfaceView) {

		super(docFrag, surfaceView);
		mAdvGestureDetector.setIsLongpressEnabled(true);
	}

	@Override
	public void initInputOnKeyProc(DocumentFragment docFrag, SurfaceView mainView) {
		// docFrag must be an EvBaseViewerFragment, or the cast throws.
		mInputOnKeyProc = new WordInputOnKeyProc(this, (EvBaseViewerFragment)docFrag, mainView);
	}

	@Override
	public boolean onTouchUp(MotionEvent e) {

		boolean ret = super.onTouchUp(e);

		// The parent's touch-up handling always runs first. Its result is kept unless the text-box
		// insert mode applies.
		if (mDocumentFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX)
		{
			EvBaseEditorFragment	fragment = (EvBaseEditorFragment)this.mDocumentFragment;
			
			fragment.onActivityMsgProc(55, 0, 0, 0, 0, null);
			// The keyboard is shown only when the editor's caret flag equals 1.
			if(EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1){
				onShowIme(true);
			}
			// In this mode the touch up is always reported as handled, whatever the parent
			// returned.
			ret = true;
		}
		return ret;
	}
}
