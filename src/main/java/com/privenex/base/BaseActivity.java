/*
 * Abstract activity base that closes itself with a result when storage is unmounted, reacts to
 * orientation and locale changes, and shows dialogs and progress fragments built by factories. An
 * SdCardEvent receiver is registered in onCreate and onStart and unregistered in onStop and
 * onDestroy; the null checks on mSdReceiver keep each registration paired with one unregistration
 * across these callbacks. onConfigurationChanged compares the new configuration with cached values
 * and calls the orientation and locale hooks only on a real change. onProgress keeps at most one
 * tracked progress in mProgress until onStopProgress clears it.
 */
package com.privenex.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.common.event.AccessoryActivity;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.progress.PhBaseProgress;
import com.privenex.common.progress.PhProgressFactory;
import com.privenex.define.CMModelDefine;
import com.privenex.util.Utils;

public abstract class BaseActivity extends AccessoryActivity implements SdCardListener {
    protected PhBaseDialog mDialog;
    protected PhBaseProgress mProgress;

    private int mOrientation;
    private int mLocaleType;

    private SdCardEvent mSdReceiver;

    public int getOrientation(){
        return mOrientation;
    }

    /**
     * Matches only MEDIA_UNMOUNTED broadcasts carrying a file: URI; an IntentFilter without a data
     * scheme would not match intents that have data.
     */
    public IntentFilter getSdcardIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        intentFilter.addDataScheme("file");

        return intentFilter;
    }

    /**
     * The action is ignored; the caller gets result code 0 with SdCardUnMounted set to true,
     * telling it why this screen closed.
     */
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
        // Screen mode and the hook run only when orientation actually differs from the cached
        // value, and the cache is updated before the hook so the hook can read getOrientation().
        if(mOrientation != newConfig.orientation) {
            Utils.setScreenMode( getWindow(), newConfig.orientation);
            mOrientation = newConfig.orientation;
            onOrientationChanged(newConfig.orientation);
        }

        int localeType = Utils.getLocaleType( newConfig.locale );
        if( mLocaleType != localeType ) {
            mLocaleType = localeType;
            onLocaleChanged( localeType );
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // These cached values are the baseline that onConfigurationChanged compares against.
        mLocaleType = Utils.getCurrentLocaleType( getResources() );
        mOrientation = getResources().getConfiguration().orientation;

        mSdReceiver = new SdCardEvent();
        mSdReceiver.setSdListener(BaseActivity.this);
        // The receiver is registered before super.onCreate runs.
        registerReceiver(mSdReceiver, getSdcardIntentFilter());
        super.onCreate(savedInstanceState);

        CMLog.v("***", "BaseActivity start:"+System.currentTimeMillis());

        if ( CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR() ) {
            Utils.fullScreenActivity(this);
        } else {
            Utils.setScreenMode(getWindow(), mOrientation);
        }
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onLocaleChanged(int localeType) {

    }

    @Override
    public void onDestroy(){
        // Unregistering a receiver that is not registered raises IllegalArgumentException; it is
        // logged so teardown continues to super.onDestroy.
        try{
            if(mSdReceiver != null){
                unregisterReceiver(mSdReceiver);
                mSdReceiver = null;
            }
        } catch (IllegalArgumentException e){
            CMLog.trace(e.getStackTrace());
        }catch (NullPointerException e){
            CMLog.trace(e.getStackTrace());
        }
        mDialog = null;
        mProgress = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * Each call replaces mDialog, so only the latest dialog is referenced; the tag is
     * type.getString().
     */
    public void onDialog(PhDialogFactory.DialogType type, Object... object) {
        mDialog = PhDialogFactory.newInstance(type, object);
        mDialog.show(getFragmentManager(), type.getString());
    }

    public void onOrientationChanged(int orientation){
        if ( CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR() ) {
            Utils.fullScreenActivity(this);
        } else {
            Utils.setScreenMode(getWindow(), orientation);
        }
    }

    /**
     * Any tracked progress, whatever its type, blocks a new one until onStopProgress clears
     * mProgress.
     */
    public void onProgress(PhProgressFactory.ProgressType type, Object... object) {
        if(mProgress != null) {
            return;
        }

        mProgress = PhProgressFactory.newInstance(type, object);
        mProgress.show(getFragmentManager(), type.getString());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first onStart after onCreate finds the receiver already registered and skips; later
        // ones re-register after onStop unregistered it.
        if(mSdReceiver == null){
            mSdReceiver = new SdCardEvent();
            mSdReceiver.setSdListener(BaseActivity.this);
            registerReceiver(mSdReceiver, getSdcardIntentFilter());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try{
            if(mSdReceiver != null){
                unregisterReceiver(mSdReceiver);
                mSdReceiver = null;
            }
        } catch (IllegalArgumentException e){
            CMLog.trace(e.getStackTrace());
        }catch (NullPointerException e){
            CMLog.trace(e.getStackTrace());
        }
    }

    /**
     * dismissAllowingStateLoss lets dismissal run even after state has been saved; mProgress is
     * cleared even when no fragment is found, so onProgress can show again.
     */
    public void onStopProgress(PhProgressFactory.ProgressType type) {
        PhBaseProgress progress = (PhBaseProgress) getFragmentManager().findFragmentByTag(type.toString());
        if(progress != null)
            progress.dismissAllowingStateLoss();

        mProgress = null;
    }
}
