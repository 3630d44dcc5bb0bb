/*
 * Extends the default view gesture so that surface changes and touches first check the owning
 * viewer fragment's engine state. The fragment passed in must be an EvBaseViewerFragment, because
 * both overrides cast it to that type.
 */
package com.privenex.document.viewer;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gestureproc.DefaultViewGesture;
import com.privenex.office.docview.view.PhSurfaceView;

public class SecDefaultViewGesture extends DefaultViewGesture {

    protected DocumentFragment mDocumentFragment;

    public SecDefaultViewGesture(DocumentFragment fragment, PhSurfaceView rootView) {
        super(fragment, rootView);

        mDocumentFragment = fragment;
    }

    @Override
    public void OnSurfaceChanged(int format, int width, int height, int surfaceOrient) {
        super.OnSurfaceChanged(format, width, height, surfaceOrient);
    }

    @Override
    public void doEngineProcessOnSurfaceChanged(int width,  int height, int orient) {
        // Engine work for a resize runs only while this fragment holds the engine. Otherwise the
        // change is not passed to the engine.
        if( ((EvBaseViewerFragment)mDocumentFragment).isEngineOccupied() ) {
            super.doEngineProcessOnSurfaceChanged(width, height, orient);
        }
    }

    /**
     * Lets the fragment check and take over the engine before the touch is processed.
     */
    @Override
    public boolean onTouchDown(MotionEvent e) {
        ((EvBaseViewerFragment)mDocumentFragment).checkAndSwitchEngine();

        return super.onTouchDown(e);
    }
}
