package com.privenex.office.docview.gesture;

import com.privenex.office.docview.DocViewInlineMenuFunction;
import com.privenex.office.docview.EvBaseView;

/**
 * Gesture processor of the embeddable DocView, whose inline menu is a DocViewInlineMenuFunction.
 */
public class EvViewGestureProc extends EvBaseGestureProc {

    private DocViewInlineMenuFunction mInlineMenuFunction = null;

    public EvViewGestureProc(EvBaseView view) {
        super(view);
    }

    public void setExtention(DocViewInlineMenuFunction inlineMenuFunction) {
        mInlineMenuFunction = inlineMenuFunction;
    }
}
