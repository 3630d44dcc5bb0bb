package com.privenex.office.docview.view;

import android.app.Activity;

import com.privenex.office.DocumentOpenInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.PhDocViewInfo;

/**
 * What a document surface keeps beside its bitmaps: the document information, the quick scroll
 * bar, the gesture callback and the current action mode.
 */
public class SurfaceExtCode {

    private PhDocViewInfo mDocViewInfo = null;
    private QuickScrollView mQuickScroll = null;
    private EvGestureCallback mGestureCallback = null;
    private PhBaseDefine.PhActionMode mActionMode = PhBaseDefine.PhActionMode.NORMAL;
    private PhBaseDefine.ActionSubMode mActionSubMode = PhBaseDefine.ActionSubMode.NORMAL;

    /**
     * The document information is read from the activity's launching intent, as an editor
     * document, so editor screens take it from the surface.
     */
    public void init(Activity activity) {
        mDocViewInfo = new PhDocEditInfo(activity, new DocumentOpenInfo.Builder(activity).getIntentInformation(activity));
        mActionMode = PhBaseDefine.PhActionMode.NORMAL;
        mActionSubMode = PhBaseDefine.ActionSubMode.NORMAL;
    }

    public PhDocViewInfo getDocViewInfo() {
        return mDocViewInfo;
    }

    public void setDocInfo(PhDocViewInfo info) {
        mDocViewInfo = info;
    }

    public QuickScrollView getQuickScroll() {
        return mQuickScroll;
    }

    public void setQuickScroll(QuickScrollView quickScroll) {
        mQuickScroll = quickScroll;
    }

    public EvGestureCallback getGestureCallback() {
        return mGestureCallback;
    }

    public void setGestureCallback(EvGestureCallback gestureCallback) {
        mGestureCallback = gestureCallback;
    }

    public PhBaseDefine.PhActionMode getActionMode() {
        return mActionMode;
    }

    public void setActionMode(PhBaseDefine.PhActionMode mode) {
        mActionMode = mode;
    }

    public PhBaseDefine.ActionSubMode getActionSubMode() {
        return mActionSubMode;
    }

    public void setActionSubMode(PhBaseDefine.ActionSubMode subMode) {
        mActionSubMode = subMode;
    }
}
