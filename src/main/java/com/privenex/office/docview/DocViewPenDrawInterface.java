package com.privenex.office.docview;

/**
 * Pen drawing on an embedded DocView.
 */
public interface DocViewPenDrawInterface {
}
