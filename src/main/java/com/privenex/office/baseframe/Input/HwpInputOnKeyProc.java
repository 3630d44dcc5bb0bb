package com.privenex.office.baseframe.Input;

import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.gesture.EvEditGestureProcFunction;

/**
 * HWP-document key handling: an HWP document is edited as a word document, so its keys are the
 * word keys.
 */
public class HwpInputOnKeyProc extends WordInputOnKeyProc {

    public HwpInputOnKeyProc(EvEditGestureProcFunction ev, EvBaseViewerFragment fragment, View view) {
        super(ev, fragment, view);
    }
}
