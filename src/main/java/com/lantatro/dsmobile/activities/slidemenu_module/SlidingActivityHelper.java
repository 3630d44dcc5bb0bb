package com.lantatro.dsmobile.activities.slidemenu_module;

import android.app.Activity;
import android.view.View;

/**
 * Keeps the SlidingMenu of an activity: the activity's content goes above, the behind content
 * goes into the menu.
 */
public class SlidingActivityHelper {

    private final SlidingMenu mSlidingMenu;

    public SlidingActivityHelper(Activity activity) {
        mSlidingMenu = new SlidingMenu(activity);
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public void setContentView(View v) {
        mSlidingMenu.setContent(v);
    }

    public void setBehindContentView(View v) {
        mSlidingMenu.setMenu(v);
    }

    public void toggle() {
        mSlidingMenu.toggle();
    }

    public void showContent() {
        mSlidingMenu.showContent();
    }

    public void showMenu() {
        mSlidingMenu.showMenu();
    }
}
