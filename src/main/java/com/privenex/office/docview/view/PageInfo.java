/*
 * Shows an overlay that reports either the current and total page or the zoom percentage. A
 * PageInfoTyper chosen from the document type maps a GUI callback id to a display mode.
 * setPageInfoType stores that mode and posts a show or hide message, and requestUpdate posts a
 * refresh. The Handler's looper thread runs update, which reads the engine configuration and fills
 * the text views. The object and memo move flags each suppress a single show.
 */
package com.privenex.office.docview.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

public class PageInfo {

    public interface STATE {
        public static final int INVISIBLE = 0;
        public static final int VISIBLE = 1;
        public static final int UPDATE = 2;
    }
    
    public interface PAGE_INFO_TYPE {
        public static final int PAGE_INFO_NONE = 0x00000000;
        public static final int PAGE_INFO_NUMBER = 0x00000001;
        public static final int PAGE_INFO_ZOOM = 0x00000002;
    }
    
    /**
     * Maps a GUI callback id to a PAGE_INFO_TYPE value; the private constructor limits subclassing
     * and creation to code inside PageInfo.
     */
    public abstract class PageInfoTyper {
        private PageInfoTyper() {
        }

        public abstract int getPageInfoType(int msg);
    }
    
    public class SheetPageInfoTyper extends PageInfoTyper {
        private SheetPageInfoTyper() {
            super();
        }

        // GUI callback ids that show the zoom ratio on a sheet
        @Override
        public int getPageInfoType(int msg) {
            // Only these ids give zoom mode; every other id, including every page-number id of the
            // default typer, gives NONE, so a sheet never shows page numbers.
            switch(msg) {
            case 14:
            case 16:
            case 17:
            case 18:
            case 19:
            case 887:
                return PAGE_INFO_TYPE.PAGE_INFO_ZOOM;
            }
            return PAGE_INFO_TYPE.PAGE_INFO_NONE;
        }
    }
    
    public class DefaultPageInfoTyper extends PageInfoTyper {
        private DefaultPageInfoTyper() {
            super();
        }

        // GUI callback ids that show the page number or the zoom ratio
        @Override
        public int getPageInfoType(int msg) {
            // Ids 14 and 16 to 19 give zoom mode here as on sheets; an id in neither list, such as
            // 15 or 0xFFFF, gives NONE.
            switch(msg) {
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 27:
            case 61:
            case 284:
                return PAGE_INFO_TYPE.PAGE_INFO_NUMBER;
            case 14:
            case 16:
            case 17:
            case 18:
            case 19:
                return PAGE_INFO_TYPE.PAGE_INFO_ZOOM;
            }
            return PAGE_INFO_TYPE.PAGE_INFO_NONE;
        }
    }

    private int mPageInfoType = PAGE_INFO_TYPE.PAGE_INFO_NONE;
    /**
     * While either move flag is true, setPageInfoType hides the overlay instead of showing it,
     * then clears both flags.
     */
    private boolean mObjectMove;
    private boolean mMemoMove;

    private FrameLayout mFlRoot;
    private LinearLayout mLlPageInfo;
    private TextView mTvCurPage;
    private TextView mTvTotalPage;
    private TextView mTvZoom;

    private Activity mDocumentActivity;

    private PageInfoTyper mInfoType;

    public PageInfo(Activity documentActivity, int type) {
        mDocumentActivity = documentActivity;

        mFlRoot = (FrameLayout) mDocumentActivity.findViewById(R.id.pageinfo);
        LayoutInflater inflater = mDocumentActivity.getLayoutInflater();
        inflater.inflate(R.layout.page_zoom_info, mFlRoot);

        mLlPageInfo = (LinearLayout) mFlRoot.findViewById(R.id.page_info);
        mTvCurPage = (TextView) mFlRoot.findViewById(R.id.current_page);
        mTvTotalPage = (TextView) mFlRoot.findViewById(R.id.total_page);
        mTvZoom = (TextView) mFlRoot.findViewById(R.id.zoom_percent);
        
        // document type 2 is a spreadsheet
        if (type == 2) {
            mInfoType = new SheetPageInfoTyper();
        } else {
            mInfoType = new DefaultPageInfoTyper();
        }
    }

    /**
     * Posts the change to the view's message queue and applies it only when the visibility
     * actually differs, avoiding needless layout requests; the catch absorbs a call made after
     * onFinalize has cleared mFlRoot.
     */
    private void setVisibilityRoot(final int a_visibility) {
        try {
            mFlRoot.post(new Runnable() {

                @Override
                public void run() {
                    if (mFlRoot != null) {
                        if (mFlRoot.getVisibility() != a_visibility) {
                            mFlRoot.setVisibility(a_visibility);
                            if(mFlRoot != null) {
                                mFlRoot.requestLayout();
                            }
                        }
                    }
                }
            });
        } catch (NullPointerException e) {
        }
    }

    private void update() {
        if(mDocumentActivity != null) {
	        if (mDocumentActivity.isDestroyed() || mDocumentActivity.isFinishing()) {
	            return;
	        }
	    }

        EvInterface evInterface = EvInterface.getInterface();
        EV.CONFIG_INFO configStack = evInterface.IGetConfig();

        int iCurrent = configStack.nCurPage;
        int iMax = configStack.nTotalPages;

        // A zero or negative page count or current page leaves the previous text and visibility in
        // place; for example nCurPage 0 returns before any view is touched.
        if (iCurrent <= 0 || iMax <= 0) {
            return;
        }

        switch (mPageInfoType) {
        case PageInfo.PAGE_INFO_TYPE.PAGE_INFO_NONE:
            break;
        case PageInfo.PAGE_INFO_TYPE.PAGE_INFO_NUMBER:
            // Page 3 of 10 gives "3/" here and "10" below; each text is compared first so an
            // unchanged value causes no setText.
            String currentPage = Integer.toString(iCurrent) + "/";

            if (!mTvCurPage.getText().toString().equalsIgnoreCase(currentPage)) {
                mTvCurPage.setText(currentPage);
            }

            String totalPage = Integer.toString(iMax);

            if (!mTvTotalPage.getText().toString().equalsIgnoreCase(totalPage)) {
                mTvTotalPage.setText(totalPage);
            }

            // Number mode hides the zoom text and shows the page row, zoom mode does the reverse,
            // so at most one of the two is visible.
            if (mTvZoom.getVisibility() != View.GONE) {
                mTvZoom.setVisibility(View.GONE);
            }

            if (mLlPageInfo.getVisibility() != View.VISIBLE) {
                mLlPageInfo.setVisibility(View.VISIBLE);
            }

            break;
        case PageInfo.PAGE_INFO_TYPE.PAGE_INFO_ZOOM:

            // Integer division truncates, so an nZoomRatio of 15050 shows as "150%".
            String zoomPercent = Integer.toString(configStack.nZoomRatio / 100) + "%";

            if (!mTvZoom.getText().toString().equalsIgnoreCase(zoomPercent)) {
                mTvZoom.setText(zoomPercent);
            }

            if (mLlPageInfo.getVisibility() != View.GONE) {
                mLlPageInfo.setVisibility(View.GONE);
            }

            if (mTvZoom.getVisibility() != View.VISIBLE) {
                mTvZoom.setVisibility(View.VISIBLE);
            }

            break;
        }
    }

    public boolean getMemoMove() {
        return mMemoMove;
    }

    public boolean getObjectMove() {
        return mObjectMove;
    }

    public int getPageInfoType(int msg) {
        return mInfoType.getPageInfoType(msg);
    }

    public void onFinalize() {
        // Drops pending show, hide and update messages before detaching the views; mFlRoot is null
        // afterwards, so this must be the last call.
        mPageInfoHandler.removeCallbacksAndMessages(null);
        mFlRoot.removeAllViews();
        mFlRoot = null;
    }

    public void requestUpdate() {
        // Removing a pending UPDATE first collapses a burst of requests into one refresh, and
        // nothing is queued while the mode is NONE.
        mPageInfoHandler.removeMessages(STATE.UPDATE);
        if (mPageInfoType != PAGE_INFO_TYPE.PAGE_INFO_NONE) {
            mPageInfoHandler.sendEmptyMessage(STATE.UPDATE);
        }
    }

    public void setMemoMove(boolean moveState) {
        mMemoMove = moveState;
    }

    public void setObjectMove(boolean moveState) {
        mObjectMove = moveState;
    }

    public void setPageInfoType(int type) {
        mPageInfoType = type;
        try {

            // Only the latest show or hide request survives. For example, setObjectMove(true)
            // followed by setPageInfoType with zoom posts INVISIBLE and clears the flag. The next
            // call with zoom then posts VISIBLE.
            mPageInfoHandler.removeMessages(STATE.VISIBLE);
            mPageInfoHandler.removeMessages(STATE.INVISIBLE);

            if (mPageInfoType != PAGE_INFO_TYPE.PAGE_INFO_NONE &&  (mObjectMove == false) && (mMemoMove == false)) {
                mPageInfoHandler.sendEmptyMessage(STATE.VISIBLE);
            } else {
                mPageInfoHandler.sendEmptyMessage(STATE.INVISIBLE);
                mObjectMove = false;
                mMemoMove = false;
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructs PageInfo, and every update and visibility change runs on that thread.
     */
    private Handler mPageInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            case STATE.INVISIBLE:
                setVisibilityRoot(View.INVISIBLE);
                break;
            case STATE.VISIBLE:
                update();
                setVisibilityRoot(View.VISIBLE);
                break;
            case STATE.UPDATE:
                update();
                break;
            }
        }
    };
}
