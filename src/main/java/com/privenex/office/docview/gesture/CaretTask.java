package com.privenex.office.docview.gesture;

import android.os.Handler;
import android.os.Looper;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.object.OnCursorListener;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * Follows the engine's text cursor while a document is shown: while the cursor is up the
 * listener is in cursor mode, so the frame of an object being typed into is not drawn, and the
 * screen is redrawn whenever that changes.
 */
public class CaretTask {

    private static final long INTERVAL = 500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DocumentFragment mFragment;
    private OnCursorListener mCursorListener = null;
    private boolean mIsCursor = false;

    private final Runnable mCheckRunnable = new Runnable() {
        @Override
        public void run() {
            checkCaret();
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public CaretTask(DocumentFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Starts following the cursor for this listener.
     */
    public void setCursorListener(OnCursorListener listener) {
        mCursorListener = listener;
        mIsCursor = false;
        mHandler.removeCallbacks(mCheckRunnable);
        if (listener != null)
            mHandler.post(mCheckRunnable);
    }

    private void checkCaret() {
        EvInterface evInterface = EvInterface.getInterface();
        if (mCursorListener == null || evInterface == null)
            return;

        EV.CARET_INFO caretInfo = evInterface.IGetCaretInfo_Editor();
        boolean isCursor = caretInfo != null && caretInfo.bCaret == 1;
        if (isCursor != mIsCursor) {
            mIsCursor = isCursor;
            mCursorListener.setCursor(isCursor);
            mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnNeedToRedraw, 0, 0, 0, 0);
        }
    }

    public void onFinalize() {
        mHandler.removeCallbacksAndMessages(null);
        mCursorListener = null;
        mFragment = null;
    }
}
