package com.privenex.office.baseframe.gestureproc;

import android.graphics.Canvas;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.docview.view.PhSurfaceView;

/**
 * Gestures of the default viewer: the document is moved, zoomed and its text selected through the
 * engine, and the selection is drawn over it.
 */
public class DefaultViewGesture extends EvEditGestureProc {

    public DefaultViewGesture(DocumentFragment fragment, PhSurfaceView view) {
        super(fragment, view);
        mAdvGestureDetector.setIsLongpressEnabled(true);
    }

    @Override
    public void onDraw(Canvas canvas, PhSurfaceView view) {
        if (mEvObjectProc != null)
            mEvObjectProc.drawObjectProc(canvas, view);
        super.onDraw(canvas, view);
    }
}
