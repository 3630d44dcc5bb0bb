package com.lantatro.dsmobile.activities.slidemenu_module;

import android.view.View;

/**
 * Operations an activity hosting a sliding menu provides: setting the view behind content and
 * showing, hiding or toggling menus.
 */
public interface SlidingActivityBase {

    /**
     * Set the content view to an explicit layout resource
     *
     * @param id The layout resource ID
     */
    void setBehindContentView(int id);

    /**
     * Set the content view to an explicit view.
     *
     * @param v The desired content to display.
     */
    void setBehindContentView(View v);

    SlidingMenu getSlidingMenu();

    void toggle();

    void showContent();

    void showMenu();

    void showSecondaryMenu();

    void setSlidingActionBarEnabled(boolean b);

}
