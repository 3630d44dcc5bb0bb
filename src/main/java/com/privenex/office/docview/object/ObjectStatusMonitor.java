package com.privenex.office.docview.object;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Watches the selected cell area for a while and reports each change of its rectangle, for
 * example while the screen is laid out again after a rotation.
 */
public class ObjectStatusMonitor {

    public interface OnRectChangedListener {
        void onChanged(Rect preRect, Rect curRect);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnRectChangedListener mCellListener = null;
    private Rect mCellRect = new Rect();
    private long mCellStartTime = 0;
    private long mCellEndTime = 0;

    /**
     * Starts watching the cell area: changes reported by setCellSelectionArea from startDelay ms
     * on, for duration ms, go to the listener. A new call replaces the previous watch.
     */
    public void doCellSelectionArea(OnRectChangedListener listener, Rect cellRect, long startDelay, long duration) {
        mHandler.removeCallbacksAndMessages(null);
        mCellListener = listener;
        mCellRect.set(cellRect);
        long now = SystemClock.uptimeMillis();
        mCellStartTime = now + startDelay;
        mCellEndTime = mCellStartTime + duration;
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                mCellListener = null;
            }
        }, mCellEndTime);
    }

    /**
     * The object processor reports the current cell area here whenever it reads new cell points.
     */
    public void setCellSelectionArea(Point startPoint, Point endPoint) {
        Rect curRect = new Rect(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
        if (curRect.equals(mCellRect))
            return;

        Rect preRect = new Rect(mCellRect);
        mCellRect.set(curRect);

        long now = SystemClock.uptimeMillis();
        if (mCellListener != null && now >= mCellStartTime && now <= mCellEndTime)
            mCellListener.onChanged(preRect, curRect);
    }
}
