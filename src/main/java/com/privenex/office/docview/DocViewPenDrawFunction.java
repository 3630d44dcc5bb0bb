package com.privenex.office.docview;

import com.privenex.office.evengine.EvInterface;

/**
 * Pen drawing of an embedded DocView, done by the engine it was made with.
 */
public class DocViewPenDrawFunction implements DocViewPenDrawInterface {

    private final EvInterface mInterface;

    public DocViewPenDrawFunction(EvInterface evInterface) {
        mInterface = evInterface;
    }
}
