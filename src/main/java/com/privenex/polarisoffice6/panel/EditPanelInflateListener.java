package com.privenex.polarisoffice6.panel;

/**
 * Told while a panel page inflates in the background, to show and hide the loading bar.
 */
public interface EditPanelInflateListener {
    void showProgress();
    void hideProgress();
}
