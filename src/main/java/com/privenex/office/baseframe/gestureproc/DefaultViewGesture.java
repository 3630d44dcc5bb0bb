package com.privenex.office.baseframe.gestureproc;

public class DefaultViewGesture extends EvEditGestureProc {
}
