package com.privenex.office.docview.gesture;

/**
 * What the key handlers ask of an editing gesture processor.
 */
public interface EvEditGestureProcFunction {
    /**
     * True while objects are being added to a multi-selection by touching with Shift or Ctrl held.
     */
    boolean ismIsMultiSelectionModebyShiftOrCtrl();
}
