/*
 * Draws a draggable thumb on its own view and keeps it in step with the engine's vertical scroll.
 * show, given the view height, reads the engine's scroll info, places the thumb in proportion to
 * the scroll position, makes the view visible and restarts a delayed hide on a main-thread
 * handler. A touch that starts on the thumb sets mDragging, which freezes show's repositioning and
 * blocks the hide. moveThumb turns the thumb's new place back into a scroll distance for the
 * engine. onFinalize drops every pending callback.
 */
package com.privenex.office.docview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

/**
 * A thumb at the right edge of the document that can be dragged to move quickly through a long
 * document. It appears when the document scrolls and hides again after a short while.
 */
public class QuickScrollView extends View {

    /**
     * The time in milliseconds from the last show, or from the end of a drag, until the thumb
     * hides.
     */
    private static final long HIDE_DELAY = 1500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mThumb = new RectF();
    private final int mScrollWidth;
    private final int mThumbHeight;
    /**
     * Bound to the main looper, so the hide's setVisibility runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDragging = false;
    private float mDragOffset = 0;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            // A show during a drag posts the hide again; this check keeps that post from hiding
            // the thumb under the finger, and the release posts a fresh one.
            if (!mDragging)
                setVisibility(View.GONE);
        }
    };

    public QuickScrollView(Context context) {
        super(context);
        // Used both as the drawn thumb width and, through getScrollWidth, as the width callers
        // learn.
        mScrollWidth = Utils.dipToPixel(context, 24);
        mThumbHeight = Utils.dipToPixel(context, 48);
        mPaint.setARGB(0xb0, 0x50, 0x50, 0x50);
        setVisibility(View.GONE);
    }

    public int getScrollWidth() {
        return mScrollWidth;
    }

    /**
     * Shows the thumb at the engine's current scroll position within a view of the given height.
     * Nothing is shown when the whole document fits.
     */
    public void show(int height) {
        EV.SCROLLINFO_EDITOR info = EvInterface.getInterface().IGetScrollInfo_Editor();
        // This guard also keeps both later divisors positive: height must exceed the thumb height,
        // and the document height must exceed the view height.
        if (info == null || height <= mThumbHeight || info.nHeight <= height)
            return;

        if (!mDragging) {
            // Maps the scroll range onto the free track. Example: height 1000, thumb 48, nHeight
            // 5000, nCurPosY 2000 gives top = 952 * 2000 / 4000 = 476. The clamp holds an
            // overscroll past either end at the matching end of the track.
            float top = (float) (height - mThumbHeight) * Math.max(0, Math.min(info.nCurPosY, info.nHeight - height)) / (info.nHeight - height);
            mThumb.set(0, top, mScrollWidth, top + mThumbHeight);
        }
        setVisibility(View.VISIBLE);
        invalidate();
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.postDelayed(mHideRunnable, HIDE_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = mScrollWidth / 4f;
        canvas.drawRoundRect(mThumb, radius, radius, mPaint);
    }

    /**
     * Dragging the thumb scrolls the document so that the thumb's place in the bar is its place in
     * the document.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a down outside the thumb leaves the gesture to the views
                // beneath, and this view gets no more events from that gesture.
                if (!mThumb.contains(event.getX(), event.getY()))
                    return false;
                mDragging = true;
                // Keeps the finger's offset inside the thumb, so the thumb moves with the finger
                // instead of jumping its top under it.
                mDragOffset = event.getY() - mThumb.top;
                mHandler.removeCallbacks(mHideRunnable);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging)
                    return false;
                moveThumb(event.getY() - mDragOffset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging)
                    return false;
                mDragging = false;
                // The hide is reposted only on release, because the down removed the pending one.
                mHandler.postDelayed(mHideRunnable, HIDE_DELAY);
                return true;
        }
        return false;
    }

    private void moveThumb(float top) {
        int height = getHeight();
        EV.SCROLLINFO_EDITOR info = EvInterface.getInterface().IGetScrollInfo_Editor();
        if (info == null || height <= mThumbHeight || info.nHeight <= height)
            return;

        // The thumb stays inside the track, 0 to height minus thumb height, however far the finger
        // travels.
        top = Math.max(0, Math.min(top, height - mThumbHeight));
        mThumb.offsetTo(0, top);
        invalidate();

        // This is the inverse of show's mapping: a top of 476 with height 1000, thumb 48 and
        // nHeight 5000 gives 4000 * 476 / 952 = 2000. The engine is then asked to scroll only by
        // the difference from nCurPosY, and not at all when that difference is 0.
        int targetY = (int) ((info.nHeight - height) * top / (height - mThumbHeight));
        if (targetY != info.nCurPosY)
            EvInterface.getInterface().IScroll(6, 40, 0, targetY - info.nCurPosY, 0);
    }

    public void onFinalize() {
        // Removes the pending hide and any other callback on this handler, so nothing touches the
        // view after it is finalized.
        mHandler.removeCallbacksAndMessages(null);
    }
}
