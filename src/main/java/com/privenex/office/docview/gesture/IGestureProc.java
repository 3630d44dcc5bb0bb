package com.privenex.office.docview.gesture;

/**
 * A view whose touches are handled by a gesture processor.
 */
public interface IGestureProc {
    EvBaseGestureProc getGestureProc();
}
