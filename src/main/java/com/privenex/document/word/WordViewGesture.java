package com.privenex.document.word;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.viewer.RtfViewGesture;
import com.privenex.office.docview.view.PhSurfaceView;

/******************************************************************************
 *
 * CLASS WordViewGesture
 *
 * Word documents are viewed with the same gestures as the other word-like documents (hyperlink and
 * memo taps, pinch zoom, pen modes); WordEditGesture adds editing on top.
 *
 ******************************************************************************/
public class WordViewGesture extends RtfViewGesture {

	public WordViewGesture(DocumentFragment docFrag, PhSurfaceView surfaceView) {
		super(docFrag, surfaceView);
	}
}
