package com.privenex.document.baseframe.gesture;

/**
 * A gesture controller whose gesture keeps a copy of the engine's configuration and has to be told
 * when it changes.
 */
public interface PhGestureEditCtrlFunction {

	public void onUpdateGestureConfigInfo();
}
