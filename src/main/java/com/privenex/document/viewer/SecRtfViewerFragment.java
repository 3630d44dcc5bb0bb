/*
 * RTF viewer fragment that keeps the parent's dialog, shortcut and print handling but puts in the
 * Sec function, gesture and action bar classes. Once the activity is created, it watches the main
 * layout for bound changes and then asks the action bar to hide its child views.
 */
package com.privenex.document.viewer;

import android.os.Bundle;
import android.view.View;

import com.privenex.document.baseframe.gesture.SecGestureEditCtrl;
import com.privenex.document.extention.actionbar.SecPhEditActionBar;
import com.privenex.document.function.SecDocViewExtFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.R;

public class SecRtfViewerFragment extends RtfViewerFragment {
 
    @Override
    public void onCreateBase() {
        // The parent's onCreateBase is not called, so mDocInfo is not built here.
        EvBaseView view = (EvBaseView)findViewById(R.id.EvBaseView);
        mSurfaceView = view;
        mView = view;

        onCreateBaseExt();
        mDocFunction = new SecDocViewExtFunction(this);
        mGestureCtrl = new SecGestureEditCtrl(this);
        mPrintHelper = new PrintHelper(this);
    }
    
    @Override
    public void onCreateExtension() {
        // Reads mDocInfo's open path, so mDocInfo must be set before this runs.
        mActionBar = new SecPhEditActionBar(this, mDocInfo.getOpenPath());
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The parent calls finish when base initialisation fails, and this check then keeps the
        // layout listener from being registered.
        if (isFinishing() == true) {
            return;
        }
        mMainLinearLayout.addOnLayoutChangeListener(layoutChangeListener);
    }
    
    /**
     * Created with the instance, so it already exists when onActivityCreated registers it.
     */
    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (v == mMainLinearLayout && mMainLinearLayout != null) {
                // Layout passes that leave all four bounds unchanged are ignored. Otherwise
                // hideChild is called only when isChildShowing reports false.
                if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
                    return;
                }
                if( mActionBar != null && !mActionBar.isChildShowing()) 
                    mActionBar.hideChild();
            }
        }
    };
}
