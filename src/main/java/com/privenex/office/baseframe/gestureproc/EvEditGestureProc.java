package com.privenex.office.baseframe.gestureproc;

public class EvEditGestureProc extends com.privenex.office.docview.gesture.EvBaseGestureProc implements com.privenex.office.docview.gesture.EvEditGestureProcFunction {
}
