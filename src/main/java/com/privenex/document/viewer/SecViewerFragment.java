package com.privenex.document.viewer;

import android.os.Bundle;

import com.privenex.document.view.DefaultViewFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.DocumentGesture;
import com.privenex.office.docview.object.BaseObjectProc;

/**
 * Default viewer fragment for the embedded view. Several embedded documents share one engine, so
 * its gesture claims the engine on touch and skips surface changes while another fragment holds it.
 */
public class SecViewerFragment extends DefaultViewFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Base setup may already have finished the fragment; the gesture is left alone then.
        if (isFinishing() == true) {
            return;
        }

        // Replaces the default gesture set up by the base class, in the same order: inline menu
        // and object handler first, then the view.
        DocumentGesture gesture = new SecDefaultViewGesture(this, mSurfaceView);
        BaseObjectProc extension = new BaseObjectProc(getActivity(), this, mSurfaceView);
        gesture.setExtention(getInlineMenu());
        gesture.setExtension(extension);
        ((EvBaseView)mSurfaceView).setGesture(gesture);
    }
}
