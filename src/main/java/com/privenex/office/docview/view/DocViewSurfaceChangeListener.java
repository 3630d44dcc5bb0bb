package com.privenex.office.docview.view;

/**
 * Told by EvBaseView after its surface changed size.
 */
public interface DocViewSurfaceChangeListener {
    void onDocViewSurfaceChanged(int width, int height, int oldWidth, int oldHeight);
}
