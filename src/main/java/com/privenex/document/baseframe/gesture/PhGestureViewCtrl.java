package com.privenex.document.baseframe.gesture;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.docview.object.PhObjectProc;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EV;

/**
 *
 * Gesture View Mode Controller
 *
 * Receives the engine's object points for the document fragment and hands them to the view's
 * gesture, which keeps the selection. A viewer fragment sets its gesture up itself; the edit
 * controller (PhGestureEditCtrl) builds the gesture and its object processor.
 *
 */
public class PhGestureViewCtrl implements PhObjectDefine.PhObjectInfo {

    protected DocumentFragment mBaseFragment;

    /**
     * Set only by the edit controller; a viewer's object processor belongs to its gesture.
     */
    protected PhObjectProc mObjectProc;

    public PhGestureViewCtrl(DocumentFragment fragment) {
        mBaseFragment = fragment;
    }

    public void onFinalize() {
        mObjectProc = null;
    }

    /**
     * The points go through the view to its gesture processor, which updates the object
     * processor and redraws the selection.
     */
    @Override
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY objectPoints) {
        PhSurfaceView surfaceView = mBaseFragment.getSurfaceView();
        if ( surfaceView instanceof EvBaseView )
            ((EvBaseView)surfaceView).OnObjectPoints( objectPoints );
    }

    /**
     * The controller's own processor, or else the one attached to the view's gesture. Null before
     * the view has a gesture.
     */
    public BaseObjectProc getObjectProc() {
        if ( mObjectProc instanceof BaseObjectProc )
            return (BaseObjectProc)mObjectProc;

        PhSurfaceView surfaceView = mBaseFragment.getSurfaceView();
        if ( surfaceView instanceof EvBaseView && ((EvBaseView)surfaceView).getGestureProc() != null )
            return ((EvBaseView)surfaceView).getGestureProc().getObjectProc();
        return null;
    }

    @Override
    public PhObjectDefine.OBJECT_INFO getObjectInfo() {
        BaseObjectProc objectProc = getObjectProc();
        return objectProc != null ? objectProc.getObjectInfo() : null;
    }

    /**
     * 0 (none) when nothing is selected or no processor exists yet.
     */
    public int getObjectType() {
        BaseObjectProc objectProc = getObjectProc();
        return objectProc != null ? objectProc.getObjectType() : 0;
    }
}
