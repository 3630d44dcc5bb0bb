package com.privenex.document.viewer;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.PhSurfaceView;

/**
 * RTF view gesture for the embedded view: surface changes reach the engine only while this
 * fragment holds it, and a touch claims the engine first.
 */
public class SecRtfViewGesture extends RtfViewGesture {

    public SecRtfViewGesture(DocumentFragment fragment, PhSurfaceView surfaceView) {
        super(fragment, surfaceView);
    }

    @Override
    public void doEngineProcessOnSurfaceChanged(int width, int height, int orient) {
        if( ((EvBaseViewerFragment)mDocumentFragment).isEngineOccupied() ) {
            super.doEngineProcessOnSurfaceChanged(width, height, orient);
        }
    }

    @Override
    public boolean onTouchDown(MotionEvent e) {
        ((EvBaseViewerFragment)mDocumentFragment).checkAndSwitchEngine();
        return super.onTouchDown(e);
    }
}
