package com.lantatro.dsmobile.activities.slidemenu_module;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * FragmentActivity whose window holds a SlidingMenu: setContentView fills the sliding (above)
 * view, setBehindContentView the menu behind it.
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

    private SlidingActivityHelper mHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SlidingActivityHelper(this);
        // The menu is in the window from the start, so fragments can be put in it during onCreate.
        super.setContentView(mHelper.getSlidingMenu());
    }

    @Override
    public void setContentView(int id) {
        setContentView(getLayoutInflater().inflate(id, mHelper.getSlidingMenu(), false));
    }

    @Override
    public void setContentView(View v) {
        mHelper.setContentView(v);
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        mHelper.setContentView(v);
    }

    @Override
    public void setBehindContentView(int id) {
        setBehindContentView(getLayoutInflater().inflate(id, mHelper.getSlidingMenu(), false));
    }

    @Override
    public void setBehindContentView(View v) {
        mHelper.setBehindContentView(v);
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        return mHelper.getSlidingMenu();
    }

    @Override
    public void toggle() {
        mHelper.toggle();
    }

    @Override
    public void showContent() {
        mHelper.showContent();
    }

    @Override
    public void showMenu() {
        mHelper.showMenu();
    }

    /**
     * There is one menu, behind the side setMode chose.
     */
    @Override
    public void showSecondaryMenu() {
        mHelper.showMenu();
    }

    /**
     * The sliding view is the window's content, under any action bar; it cannot take the bar
     * along.
     */
    @Override
    public void setSlidingActionBarEnabled(boolean b) {
        if (b) {
            throw new UnsupportedOperationException("the action bar does not slide");
        }
    }
}
