/*
 * Abstract fragment base giving fragments the same storage-unmount handling, configuration hooks,
 * and factory-built dialogs and progress as the activity base. The SdCardEvent receiver is
 * registered in onActivityCreated and onStart and unregistered in onStop and onDestroy, guarded by
 * null checks so registrations stay paired. Extra dialog variants pass an intent and request code
 * to the dialog. Progress display can report OPEN start and stop to an SDK callback, keeps a SAVE
 * progress on screen for at least one second, and always removes it through a Handler-posted
 * dismissProgress.
 */
package com.privenex.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.common.event.AccessoryFragment;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.progress.PhBaseProgress;
import com.privenex.common.progress.PhProgressFactory;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.define.CMModelDefine;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IProgressCallback;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

public abstract class BaseFragment extends AccessoryFragment implements SdCardListener {

    protected PhBaseDialog mDialog;
    protected PhBaseProgress mProgress;

    private int mOrientation;
    private int mLocaleType;

    private SdCardEvent mSdReceiver;

    /**
     * Time the SAVE progress was shown; 0 means no SAVE progress is awaiting its minimum display
     * time.
     */
    private long mOpenDialogTime = 0;

    public int getOrientation() {
        return mOrientation;
    }

    public IntentFilter getSdcardIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        intentFilter.addDataScheme("file");

        return intentFilter;
    }

    @Override
    public void isSdCardAction(String action) {
        // Gives the same result as the activity base: code 0 with SdCardUnMounted set, then
        // closes.
        final Intent intent = new Intent();
        intent.putExtra("SdCardUnMounted", true);
        this.setResult(0, intent);
        this.finish();
    }

    public void onLocaleChanged(int localType) {

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        // Baseline values for onConfigurationChanged; they are taken here because this is where
        // the fragment first needs its activity for resources and the window.
        mLocaleType = Utils.getCurrentLocaleType(getResources());
        mOrientation = getResources().getConfiguration().orientation;

        mSdReceiver = new SdCardEvent();
        mSdReceiver.setSdListener(BaseFragment.this);
        registerReceiver(mSdReceiver, getSdcardIntentFilter());
        super.onActivityCreated(savedInstanceState);

        CMLog.v("***", "BaseActivity start:" + System.currentTimeMillis());

        if ( CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR() ) {
            Utils.fullScreenActivity(getActivity());
        } else {
            Utils.setScreenMode(getWindow(), mOrientation);
        }
    }

    /**
     * Looks up by type.toString(); returns false also when the fragment has no fragment manager.
     */
    public boolean isCreatedDialog(PhDialogFactory.DialogType type) {
        PhBaseDialog dialog = null;

        if (getFragmentManager() != null) {
            dialog = (PhBaseDialog) getFragmentManager().findFragmentByTag(type.toString());
        }

        return dialog != null;
    }

    public void onConfigurationChanged(final Configuration newConfig) {
        // Same change detection as the activity base: hooks run only when the value differs from
        // the cache.
        if (mOrientation != newConfig.orientation) {
            Utils.setScreenMode(getWindow(), newConfig.orientation);
            mOrientation = newConfig.orientation;
            onOrientationChanged(newConfig.orientation);
        }

        int localeType = Utils.getLocaleType(newConfig.locale);
        if (mLocaleType != localeType) {
            mLocaleType = localeType;
            onLocaleChanged(localeType);
        }

        super.onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
        // An unregistered receiver makes unregisterReceiver throw IllegalArgumentException; it is
        // logged so teardown still reaches super.onDestroy.
        try {
            if (mSdReceiver != null) {
                unregisterReceiver(mSdReceiver);
                mSdReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            CMLog.trace(e.getStackTrace());
        } catch (NullPointerException e) {
            CMLog.trace(e.getStackTrace());
        }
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
     * Like onDialog, but hands the dialog an intent and request code, set after show has been
     * requested.
     */
    public void onDialogWithIntent(PhDialogFactory.DialogType type, Intent intent, int requestCode, Object... object) {
        mDialog = PhDialogFactory.newInstance(type, object);
        mDialog.show(getFragmentManager(), type.getString());
        mDialog.setIntent(intent);
        mDialog.setRequestCode(requestCode);
    }

    /**
     * Same as onDialogWithIntent but sets no request code.
     */
    public void onDialogWithIntentNoRequstCode(PhDialogFactory.DialogType type, Intent intent, Object... object) {
        mDialog = PhDialogFactory.newInstance(type, object);
        mDialog.show(getFragmentManager(), type.getString());
        mDialog.setIntent(intent);
    }

    public void onOrientationChanged(int orientation) {
        if ( CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR() ) {
            Utils.fullScreenActivity(getActivity());
        } else {
            Utils.setScreenMode(getWindow(), orientation);
        }
    }

    public void onProgress(PhProgressFactory.ProgressType type, Object... object) {
        // The OPEN callback fires on every call, even when a progress is already tracked and the
        // method returns below.
        if(B2BConfig.USE_ProgressCallback() && type.equals(ProgressViewType.OPEN)){
            InterfaceManager.getInstance().getSdkInterface().mIProgressCallback.onProgressCallback(IProgressCallback.CALLBACK_PROGRESS_TYPE.OPEN, true);
        }

        if(mProgress != null) {
            return;
        }

        mProgress = PhProgressFactory.newInstance(type, object);
        mProgress.show(getFragmentManager(), type.getString());

        // The timestamp is recorded only when a SAVE progress is actually shown, not when the call
        // returned early.
        if ( type == ProgressViewType.SAVE ) {
            mOpenDialogTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mSdReceiver == null) {
            mSdReceiver = new SdCardEvent();
            mSdReceiver.setSdListener(BaseFragment.this);
            registerReceiver(mSdReceiver, getSdcardIntentFilter());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (mSdReceiver != null) {
                unregisterReceiver(mSdReceiver);
                mSdReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            CMLog.trace(e.getStackTrace());
        } catch (NullPointerException e) {
            CMLog.trace(e.getStackTrace());
        }
    }

    public void onStopProgress(final PhProgressFactory.ProgressType type) {
        long delay = 0 ;
        if(B2BConfig.USE_ProgressCallback() && type.equals(ProgressViewType.OPEN)){
            InterfaceManager.getInstance().getSdkInterface().mIProgressCallback.onProgressCallback(IProgressCallback.CALLBACK_PROGRESS_TYPE.OPEN, false);
        }

        if ( type == ProgressViewType.SAVE && mOpenDialogTime != 0 ) {  // 저장 최소 1초 이상 노출
            long curTime = System.currentTimeMillis();
            if ( curTime < (mOpenDialogTime+1000) ) {
                // Shown at 10,000 ms and stopped at 10,300 ms gives delay 1000 − 300 = 700, so it
                // closes near 11,000 ms; stopped at 11,500 ms the delay stays 0.
                delay = 1000 -(curTime - mOpenDialogTime);
            }
            // Reset so a repeated stop does not delay again.
            mOpenDialogTime = 0;
        }

        if(B2BConfig.isLibraryMode)delay = 0;//라이브러리 모드 이면 딜레이 없이 바로 닫기

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; dismissal is posted even with delay 0, so it runs after the current message.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress(type);
            }
        }, delay);

    }

    /**
     * The fragment manager may be gone by the time the posted dismissal runs, so it is checked;
     * mProgress is cleared either way so onProgress can show again.
     */
    public final void dismissProgress(final PhProgressFactory.ProgressType type) {
        PhBaseProgress progress = null;
        if( getFragmentManager() != null ) {
            progress = (PhBaseProgress)getFragmentManager().findFragmentByTag(type.toString());
        }


        if(progress != null)
            progress.dismissAllowingStateLoss();

        mProgress = null;
    }
}
