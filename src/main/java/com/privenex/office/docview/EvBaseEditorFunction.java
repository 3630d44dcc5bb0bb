package com.privenex.office.docview;

/**
 * What a document editor screen offers to the inline menus and the key handlers.
 */
public interface EvBaseEditorFunction {
    void OnDataChart();

    void changePageLayout();

    void setEndCropMode();
}
