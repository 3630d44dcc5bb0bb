package com.privenex.document.hwp;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.viewer.RtfViewGesture;
import com.privenex.office.docview.view.PhSurfaceView;

/**
 * HWP documents are viewed with the word-like view gestures (hyperlink and memo taps, pinch zoom,
 * pen modes). HwpEditGesture, which PhGestureEditCtrl uses for HWP, adds editing on top.
 */
public class HwpViewGesture extends RtfViewGesture {

	public HwpViewGesture(DocumentFragment documentFragment, PhSurfaceView evBas) {
		super(documentFragment, evBas);
	}
}
