/*
 * Abstract list-activity base with the same storage-unmount result, configuration hooks and
 * factory-built dialogs and progress as the other bases, but a simpler lifecycle. The SdCardEvent
 * receiver is registered once in onCreate and unregistered in onDestroy, with no onStart or onStop
 * handling. onProgress shows a new progress on every call without checking for one already
 * showing, and onStopProgress dismisses by tag without clearing mProgress.
 */
package com.privenex.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.progress.PhBaseProgress;
import com.privenex.common.progress.PhProgressFactory;
import com.privenex.define.CMModelDefine;
import com.privenex.porting.PLListActivity;
import com.privenex.util.Utils;

public abstract class BaseListActivity extends PLListActivity implements SdCardListener {
    protected PhBaseDialog mDialog;
    protected PhBaseProgress mProgress;
    protected int mOrientation;
    /**
     * Public locale cache compared against in onConfigurationChanged; the local variable there
     * shadows it, hence the this. prefix.
     */
    public int localeType;
    public SdCardEvent sdReceiver;

    public int getOrientation(){
        return mOrientation;
    }

    public IntentFilter getSdcardIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        intentFilter.addDataScheme("file");

        return intentFilter;
    }

    @Override
    public void isSdCardAction(String action)
    {
        final Intent intent = new Intent();
        intent.putExtra("SdCardUnMounted", true);
        this.setResult(0, intent);
        this.finish();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if(mOrientation != newConfig.orientation) {
            Utils.setScreenMode( getWindow(), newConfig.orientation);
            mOrientation = newConfig.orientation;
            onOrientationChanged(newConfig.orientation);
        }

        int localeType = Utils.getLocaleType( newConfig.locale );
        if( this.localeType != localeType ) {
            this.localeType = localeType;
            onLocaleChanged( localeType );
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        localeType = Utils.getCurrentLocaleType( getResources() );
        mOrientation = getResources().getConfiguration().orientation;

        // Screen mode is set before super.onCreate regardless of the indicator flag; full screen
        // is applied after it only when HIDE_INDICATOR_BAR() is true.
        Utils.setScreenMode( getWindow(), mOrientation);

        sdReceiver = new SdCardEvent();
        sdReceiver.setSdListener(BaseListActivity.this);
        registerReceiver(sdReceiver, getSdcardIntentFilter());
        super.onCreate(savedInstanceState);

        CMLog.v("***", "BaseActivity start:"+System.currentTimeMillis());

        if(CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR()) {
            Utils.fullScreenActivity(this);
        }
    }

    public void onLocaleChanged(int localType) {

    }

    @Override
    public void onDestroy(){
        // No null check or catch here; this relies on onCreate having registered the receiver.
        unregisterReceiver(sdReceiver);
        sdReceiver = null;

        mDialog = null;
        mProgress = null;
        System.gc();
        super.onDestroy();
    }

    public void onDialog(PhDialogFactory.DialogType type, Object... object) {
        mDialog = PhDialogFactory.newInstance(type, object);
        mDialog.show(getFragmentManager(), type.getString());
    }

    /**
     * Unlike the other bases, does nothing when the indicator bar is hidden, so full screen is not
     * reapplied on rotation.
     */
    public void onOrientationChanged( int orientation)
    {
        if(!CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR())
            Utils.setScreenMode( getWindow(), orientation);
    }

    /**
     * Each call shows a new progress and replaces mProgress, even if one is already showing.
     */
    public void onProgress(PhProgressFactory.ProgressType type, Object... object) {
        mProgress = PhProgressFactory.newInstance(type, object);
        mProgress.show(getFragmentManager(), type.getString());
    }

    /**
     * Looks up by type.toString() and uses plain dismiss; mProgress keeps its old reference
     * afterwards.
     */
    public void onStopProgress(PhProgressFactory.ProgressType type) {
        PhBaseProgress progress = (PhBaseProgress) getFragmentManager().findFragmentByTag(type.toString());
        if(progress != null)
            progress.dismiss();
    }
}
