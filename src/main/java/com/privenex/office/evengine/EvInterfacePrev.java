package com.privenex.office.evengine;

import android.os.Handler;
import android.os.Looper;

/**
 * Interface of the preview engine. EvNative keeps it in a static field and forwards the preview
 * timer events to it; while the timer runs, the preview timer callback of the engine is called
 * from the main looper.
 */
public class EvInterfacePrev {
    /** Delay between two preview timer calls. */
    private static final int TIMER_INTERVAL_MS = 10;

    public EV Ev;
    private EvNative mNative;

    private final Handler mTimerHandler = new Handler(Looper.getMainLooper());
    private boolean mTimerRunning = false;
    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mTimerRunning)
                return;
            mNative.ISetPreviewTimerCB();
            if (mTimerRunning)
                mTimerHandler.postDelayed(this, TIMER_INTERVAL_MS);
        }
    };

    public EvInterfacePrev() {
        Ev = new EV();
        mNative = EvNative.getInstance(this, Ev);
    }

    public void OnTimerStart() {
        if (mTimerRunning)
            return;
        mTimerRunning = true;
        mTimerHandler.postDelayed(mTimerRunnable, TIMER_INTERVAL_MS);
    }

    public void OnTimerStop() {
        mTimerRunning = false;
        mTimerHandler.removeCallbacks(mTimerRunnable);
    }
}
