/*
 * Draws a list of overlay drawables over the document view and, on each draw, decides whether to
 * flash the page or zoom indicator. onDraw maps the GUI callback id recorded by setGuiCallback
 * through PageInfo. When the id qualifies, it shows the indicator and restarts a 50 ms Timer, then
 * resets the id. The timer task requests redraws from 650 ms and hides the indicator and scrollbar
 * at 1500 ms. init must run before onDraw or the setPageInfo methods, which use mPageInfo
 * unchecked.
 */
package com.privenex.office.docview.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Handler;

import com.privenex.office.PhBaseDefine;
import com.privenex.office.PolarisOfficeOpenInfoInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhSurfaceViewOverlay implements PhViewListener.OverlayDrawable {

    protected Activity activity;
    protected PolarisOfficeOpenInfoInterface.OpenInfoInterface openInfoInterface;

    private List<PhViewListener.OverlayDrawable> mDrawables;

    private int mGuiCallbackId;

    private PageInfo mPageInfo;
    private int mPageInfoType;

    /**
     * Created at construction, so it binds to the constructing thread's looper; the Timer thread
     * posts through it so PageInfo and the redraw requests run on that thread.
     */
    Handler mPageInfoHandler = new Handler();
    private Timer mPageInfoTimer;

    public PhSurfaceViewOverlay(Activity activity, PolarisOfficeOpenInfoInterface.OpenInfoInterface openInfoInterface){
        this.activity = activity;
        this.openInfoInterface = openInfoInterface;
        mDrawables = new ArrayList<PhViewListener.OverlayDrawable>();
    }

    public void addDrawable(PhViewListener.OverlayDrawable drawable) {
        mDrawables.add(drawable);
    }

    public void killPageInfoTimer() {
        if (mPageInfoTimer != null) {
            // Nulling the field after cancel lets the next setPageInfoTimer or
            // dismissPageInfoTimer create a fresh Timer, since a cancelled Timer cannot schedule
            // again.
            mPageInfoTimer.cancel();
            mPageInfoTimer = null;
        }
    }

    public void dismissPageInfoTimer() {
        if( mPageInfo == null )
            return;

        int type = mPageInfo.getPageInfoType(this.mGuiCallbackId);
        // Acts only when the current id maps to NONE. It hides the indicator and starts a new
        // timer, whose task still requests redraws and hides the scrollbar at 1500 ms.
        if( type == PageInfo.PAGE_INFO_TYPE.PAGE_INFO_NONE) {
            killPageInfoTimer();
            mPageInfo.setPageInfoType(type);
            if(mPageInfoTimer == null) {
                mPageInfoTimer = new Timer();
                mPageInfoTimer.schedule(new PageInfoTask(System.currentTimeMillis()), 0, 50);
            }
        }
    }

    public void init() {
        if( mPageInfo == null && openInfoInterface != null && openInfoInterface.getDocInfo() != null ) {
            mPageInfo = new PageInfo(activity, openInfoInterface.getDocInfo().getDocType());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The timer step runs first because it may set a new mode, and requestUpdate queues
        // nothing while the mode is NONE.
        setPageInfoTimer();
        mPageInfo.requestUpdate();

        for(PhViewListener.OverlayDrawable drawable : mDrawables) {
            drawable.onDraw(canvas);
        }

        // Reset after drawing so later draws with no new callback map to NONE (0xFFFF appears in
        // neither typer) and do not restart the timer.
        mGuiCallbackId = 0xFFFF;
    }

    public void onFinalize() {
        mDrawables.clear();
        killPageInfoTimer();
        if( mPageInfo != null ) {
            mPageInfo.onFinalize();
            mPageInfo = null;
        }
    }

    public void setGuiCallback( int guiCallbackId ) {
        mGuiCallbackId = guiCallbackId;
    }

    public void setPageInfoMemoMove( boolean bMove ) {
        mPageInfo.setMemoMove( bMove );
    }

    public void setPageInfoObjectMove( boolean bMove ) {
        mPageInfo.setObjectMove( bMove );
    }

    public void setPageInfoTimer() {
        int type = mPageInfo.getPageInfoType(mGuiCallbackId);
        if (type != PageInfo.PAGE_INFO_TYPE.PAGE_INFO_NONE) {
            // Each qualifying draw restarts the timer with a new start time, so the 1500 ms window
            // counts from the most recent one.
            killPageInfoTimer();
            DocumentScrollbar.setIsDrawScrollbar(true);
            mPageInfo.setPageInfoType(type);
            if(mPageInfoTimer == null) {
                mPageInfoTimer = new Timer();
                try {
                    mPageInfoTimer.schedule(new PageInfoTask(System.currentTimeMillis()), 0, 50);
                } catch (IllegalStateException e) {
                }
            }
        }
    }

    public class PageInfoTask extends TimerTask {
        protected final long mInfoInterval = 1500;
        protected final long mScrollBarInterval = 650;
        protected final long mAnimInterval = 200;
        long mStartTime;

        public PageInfoTask(long start) {
            mStartTime = start;
        }

        @Override
        public void run() {
            // run executes on the Timer thread every 50 ms; the work is posted so it runs on the
            // handler's thread.
            mPageInfoHandler.post(new Runnable() {
                long delma = 0;

                @Override
                public void run() {
                    long endTime = System.currentTimeMillis();

                    delma = endTime - mStartTime;

                    // Traced by elapsed time: under 650 ms nothing happens. From 650 up to 1499 ms
                    // both remaining branches send the same redraw request, for example the first
                    // at 700 ms and the last at 900 ms. From 1500 ms the timer is cancelled, the
                    // scrollbar is hidden and the mode is set to NONE.
                    if (delma >= mScrollBarInterval) {
                        if (delma >= mInfoInterval) {
                            killPageInfoTimer();
                            DocumentScrollbar.setIsDrawScrollbar(false);
                            try {
                                mPageInfo.setPageInfoType(PageInfo.PAGE_INFO_TYPE.PAGE_INFO_NONE);
                            } catch (NullPointerException e) {
                            }
                        } else if (delma > mScrollBarInterval && delma < mScrollBarInterval + mAnimInterval) {
                            try {
                                openInfoInterface.onActivityEvent(PhBaseDefine.ActivityMsg.eOnNeedToRedraw, 0, 0, 0, 0);
                            } catch (NullPointerException e) {
                                if (mPageInfoTimer != null) {
                                    mPageInfoTimer.cancel();
                                    mPageInfoTimer = null;
                                }
                            }
                        } else {
                            try {
                                openInfoInterface.onActivityEvent(PhBaseDefine.ActivityMsg.eOnNeedToRedraw, 0, 0, 0, 0);
                            } catch (NullPointerException e) {
                                if (mPageInfoTimer != null) {
                                    mPageInfoTimer.cancel();
                                    mPageInfoTimer = null;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

}
