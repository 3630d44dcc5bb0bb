package com.privenex.document.slide;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.viewer.RtfViewGesture;
import com.privenex.office.docview.view.PhSurfaceView;

/**
 * View-mode slide gestures. The shared view gesture already stops a playing video on a fling and
 * starts one from its play button for slide documents; SlideEditGesture adds editing on top.
 */
public class SlideViewGesture extends RtfViewGesture
{
    public SlideViewGesture(DocumentFragment documentFragment, PhSurfaceView surfaceView)
    {
        super(documentFragment, surfaceView);
    }
}
