/*
 * Shows a small popup menu of delete actions centred just above an anchor view, with "current" and
 * "all" buttons and, when their string ids are positive, "shown" and "all stop" buttons. The usual
 * order is a constructor that inflates the layout, sets the button texts, equalises widths and
 * builds the PopupWindow, then initButtonProcess to attach the anchor and listeners, after which
 * clicking the anchor calls show. Button clicks go through deleteClickListener to the registered
 * listeners, whose boolean result decides whether the popup closes. Keypad input reaches onKey
 * through BTKeypadEventController, and onLocaleChanged re-applies texts, widths and position.
 */
package com.privenex.document.word.popupwindows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

/**
 * Implements the keypad listener so the controller created in the constructor can route key events
 * to onKey.
 */
public class MemoDeleteMoreMenuPopupWindow implements LocaleChangeListener, BTKeypadEventController.onBTKeyListener {
    protected TextView mCurrentTextView;
    protected TextView mAllTextView;
    protected TextView mShownTextView;
    protected TextView mAllStopTextView;

    protected LinearLayout mDeleteCurrent;
    protected LinearLayout mDeleteAll;
    protected LinearLayout mDeleteShown;
    protected LinearLayout mDeleteAllStop;

    protected Context mContext;
    protected View mView;
    public PopupWindow popupWindow;
    public onDeleteBtnClickListener clickListener;
    public onDeleteBtnExClickListener exClickListener;
    /**
     * Anchor the popup is positioned against, set only by initButtonProcess; show and
     * updateAnchorView() read it.
     */
    protected View mAncrhoView;
    protected int mCurrentStringId;
    protected int mAllStringId;
    protected int mShownStringId;
    protected int mAllStopStringId;
    public final int mNoneValue = -1;
    public BTKeypadEventController keypadEventController = null;
    public View.OnKeyListener onKeyListener = null;

    /**
     * Measures both labels with UNSPECIFIED specs, so each width is the text's natural width
     * regardless of the current layout.
     */
    private int measureMaxTextWidth() {
        mCurrentTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int currentWidth = mCurrentTextView.getMeasuredWidth();

        mAllTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int allWidth = mAllTextView.getMeasuredWidth();

        return Math.max(currentWidth, allWidth);
    }

    private void showPopupAt(View anchorView) {
        Rect anchorRect = new Rect();
        anchorView.getGlobalVisibleRect(anchorRect);
        int x = calculatePopupX(anchorRect);
        int y = calculatePopupY(anchorRect);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Gives the current and all buttons the same width, the wider label's, so they line up; the
     * shown and all stop buttons are not resized here.
     */
    private void updateButtonWidths() {
        int maxWidth = measureMaxTextWidth();
        mDeleteCurrent.getLayoutParams().width = maxWidth;
        mDeleteAll.getLayoutParams().width = maxWidth;
        mView.requestLayout();
    }

    /**
     * Only stores the context; no layout is inflated and no popup is created by this constructor.
     */
    public MemoDeleteMoreMenuPopupWindow(Context context) {
        mContext = context;
    }

    public MemoDeleteMoreMenuPopupWindow(Context context, int currentStrId, int allStrId) {
        this(context, currentStrId, allStrId, null);
    }

    /**
     * The listener may be null here and supplied later through initButtonProcess; clicks are
     * ignored until one is set.
     */
    public MemoDeleteMoreMenuPopupWindow(Context context, int currentStrId, int allStrId, onDeleteBtnClickListener listener) {
        mContext = context;
        clickListener = listener;

        mView = LayoutInflater.from(mContext).inflate(R.layout.btn_popupwindow_delete_layout, null);

        mCurrentStringId = currentStrId;
        mAllStringId = allStrId;

        // initLayout must run before updateButtonWidths because the width measurement reads the
        // text views it finds and fills.
        initLayout();
        updateButtonWidths();
        initPopupWindow();

        keypadEventController = new BTKeypadEventController(this);
        onKeyListener = keypadEventController.getBTKeyOnKeyListener();

        // Attaching the key listener to the content view and making it focusable lets the focused
        // popup content receive key events.
        mView.setOnKeyListener(onKeyListener);
        mView.setFocusable(true);
    }

    /*
     *
     * 설명 : Extends Buttons 추가된 DeletePopupWindow
     */
    public MemoDeleteMoreMenuPopupWindow(Context context, int currentStrId, int allStrId, int placeStr, int allStopStr) {
        // clickListener stays null with this constructor, so a delete listener has to be supplied
        // through initButtonProcess before any button click has effect.
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.btn_popupwindow_delete_layout, null);

        mCurrentStringId = currentStrId;
        mAllStringId = allStrId;
        mShownStringId = placeStr;
        mAllStopStringId = allStopStr;

        initLayout();
        updateButtonWidths();
        initPopupWindow();

        keypadEventController = new BTKeypadEventController(this);
        onKeyListener = keypadEventController.getBTKeyOnKeyListener();

        mView.setOnKeyListener(onKeyListener);
        mView.setFocusable(true);
    }

    /**
     * Enables the shown-delete button only when at least one reviewer is hidden. Reviewers are
     * checked in index order and the loop stops at the first whose bShow is false; an index whose
     * getReviewerInfo call returns false is skipped. With zero reviewers the button ends up
     * disabled.
     */
    public final void updateShownDeleteEnabled() {
        if(mShownStringId <= 0)
            return;
        boolean hasHiddenReviewer = false;
        int nCount = TraceAPI.getInstance().getTotalReviewerNameCount();
        if (nCount > 0) {
            // One info object is cleared once and reused as the output buffer for every
            // getReviewerInfo call.
            EV.WORD_REVIEWER_INFO stReview = EvInterface.getInterface().EV().getWordReviewerInfo();
            stReview.clear();
            for(int i = 0; i < nCount; i++) {
                if (TraceAPI.getInstance().getReviewerInfo(i, stReview)) {
                    if(!stReview.bShow) {
                        hasHiddenReviewer = true;
                        break;
                    }
                }
            }
        }
        if(mDeleteShown != null)
            mDeleteShown.setEnabled(hasHiddenReviewer);
    }

    public void show() {
        // Requires the anchor set by initButtonProcess; the anchor is marked selected while the
        // popup is open.
        mAncrhoView.setSelected(true);
        showPopupAt(mAncrhoView);

        // Moving focus into the popup content is what lets key events reach the listener set in
        // the constructor.
        mView.requestFocusFromTouch();
        mView.requestFocus();

        // While the popup is open the anchor consumes every touch, so touching it does not trigger
        // its own click handling again.
        mAncrhoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        popupWindow.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                // The touch blocker is removed through a post, so the removal runs after the
                // current event handling instead of inside the dismiss callback; selection states
                // are cleared directly.
                mAncrhoView.post(new Runnable() {
                    @Override
                    public void run() {
                        mAncrhoView.setOnTouchListener(null);
                    }
                });
                mAncrhoView.setSelected(false);
                setCurrentSelected(false);
                setAllSelected(false);
            }
        });

        // Tells the delete listener the popup is now visible; skipped when none is registered.
        if(clickListener != null)
            clickListener.onPopupShow();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void updateAnchorView() {
        updateAnchorView(mAncrhoView);
    }

    /**
     * Repositions an already shown popup. The work is posted so it runs after the anchor has been
     * laid out, giving a current visible rectangle.
     */
    public void updateAnchorView(final View anchorView) {
        if(anchorView == null) {
            return;
        }
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                Rect anchorRect = new Rect();
                anchorView.getGlobalVisibleRect(anchorRect);
                int x = calculatePopupX(anchorRect);
                int y = calculatePopupY(anchorRect);
                // LayoutParams.MATCH_PARENT is -1, which PopupWindow.update treats as keep the
                // current size, so only the position changes; the final true forces the update.
                popupWindow.update(x, y, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            }
        });
    }

    public void initButtonProcess(View anchorView) {
        initButtonProcess(anchorView, clickListener, null);
    }

    public void initButtonProcess(View anchorView, View thisParentView) {
        initButtonProcess(anchorView, clickListener, thisParentView);
    }

    /**
     * Replaces the delete listener and anchor, so calling this again rebinds the popup to a new
     * anchor. The soft keyboard is hidden only when a parent view is given, since its window token
     * is needed.
     */
    public void initButtonProcess(final View anchorView, final onDeleteBtnClickListener deleteListener, final View thisParentView) {
        clickListener = deleteListener;
        mAncrhoView = anchorView;

        anchorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (thisParentView != null) {
                    inputManager.hideSoftInputFromWindow(thisParentView.getWindowToken(), 0);
                }

                show();
            }
        });
    }

    /**
     * Unlike the three-argument form, thisParentView must be non-null here because its window
     * token is read unconditionally. The shown-delete state is refreshed each time the popup
     * opens, so reviewer visibility changes made since the last opening are picked up.
     */
    public void initButtonProcess(final View anchorView, final onDeleteBtnClickListener deleteListener, final onDeleteBtnExClickListener exDeleteListener, final View thisParentView) {
        clickListener = deleteListener;
        exClickListener = exDeleteListener;
        mAncrhoView = anchorView;

        anchorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(thisParentView.getWindowToken(), 0);

                show();
                updateShownDeleteEnabled();
            }
        });
    }

    /**
     * All buttons share deleteClickListener, which tells them apart by view id. The optional
     * buttons are looked up and shown only for positive string ids, so their fields stay null
     * otherwise.
     */
    public void initLayout() {
        mDeleteCurrent = (LinearLayout) mView.findViewById(R.id.delete_current);
        mDeleteCurrent.setOnClickListener(deleteClickListener);

        mCurrentTextView = (TextView) mDeleteCurrent.findViewById(R.id.delete_current_textview);
        mCurrentTextView.setText(mCurrentStringId);

        mDeleteAll = (LinearLayout) mView.findViewById(R.id.delete_all);
        mDeleteAll.setOnClickListener(deleteClickListener);

        mAllTextView = (TextView) mDeleteAll.findViewById(R.id.delete_all_textview);
        mAllTextView.setText(mAllStringId);

        if(mShownStringId > 0) {
            mDeleteShown = (LinearLayout) mView.findViewById(R.id.shown_delete);
            mDeleteShown.setOnClickListener(deleteClickListener);
            mDeleteShown.setVisibility(View.VISIBLE);

            mShownTextView = (TextView) mDeleteShown.findViewById(R.id.shown_delete_textview);
            mShownTextView.setText(mShownStringId);
        }

        if(mAllStopStringId > 0) {
            mDeleteAllStop = (LinearLayout) mView.findViewById(R.id.delete_all_stop);
            mDeleteAllStop.setOnClickListener(deleteClickListener);
            mDeleteAllStop.setVisibility(View.VISIBLE);

            mAllStopTextView = (TextView) mDeleteAllStop.findViewById(R.id.delete_all_stop_textview);
            mAllStopTextView.setText(mAllStopStringId);
        }
    }

    public void initPopupWindow() {
        // setFocusable lets the popup take key input; a background drawable is set so outside
        // touches can dismiss it, and it is transparent so only the inflated layout is visible.
        popupWindow = new PopupWindow(mView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Centres the popup horizontally on the anchor: right edge minus half the popup width minus
     * half the anchor width. For an anchor from 100 to 300 and a popup 160 wide, 300 - 80 - 100 =
     * 120, so the popup spans 120 to 280, centred on 200 like the anchor.
     */
    public final int calculatePopupX(Rect anchorRect){
        int viewWidth = getViewWidth();
        int anchorWidth = anchorRect.right - anchorRect.left;
        return anchorRect.right - viewWidth/2 - anchorWidth/2;
    }

    /**
     * Puts the popup's bottom edge on the anchor's top edge; an anchor top of 500 with a popup 120
     * high gives y = 380.
     */
    public final int calculatePopupY(Rect anchorRect){
        int viewHeight = getViewHeight();
        return anchorRect.top - viewHeight;
    }

    /**
     * A width of 0 is taken to mean the view has not been laid out yet, so it is measured
     * unconstrained instead of using its laid-out size.
     */
    public final int getViewHeight(){
        if(mView.getWidth() == 0){
            mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            return mView.getMeasuredHeight();
        }
        return mView.getHeight();
    }

    public final int getViewWidth(){
        if(mView.getWidth() == 0){
            mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            return mView.getMeasuredWidth();
        }
        return mView.getWidth();
    }

    /**
     * Each listener method's boolean result decides dismissal. The shown and all stop buttons also
     * require exClickListener, and without it the popup stays open. Every button is ignored while
     * clickListener is null.
     */
    public OnClickListener deleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(clickListener == null) {
                return;
            }

            boolean dismissWindow = false;
            int id = v.getId();
            if (id == R.id.delete_current) {
                dismissWindow = clickListener.onCurrentItemClick();
            } else if (id == R.id.delete_all) {
                dismissWindow = clickListener.onAllItemClick();
            } else if (id == R.id.shown_delete) {
                if(exClickListener != null) {
                    dismissWindow = exClickListener.onShownItemClick();
                }
            } else if (id == R.id.delete_all_stop) {
                if(exClickListener != null) {
                    dismissWindow = exClickListener.onAllStopItemClick();
                }
            }
            if (dismissWindow) {
                popupWindow.dismiss();
            }
        }
    };

    public final void setAllSelected(boolean selected){
        if(mDeleteAll  != null){
            mDeleteAll.setSelected(selected);
        }
    }
    public final void setCurrentSelected(boolean selected) {
        if(mDeleteCurrent != null){
            mDeleteCurrent.setSelected(selected);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled; key-up events return false and pass on.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // Arrow navigation moves only between the current and all buttons: up always ends on
        // current, down moves current to all, and down with nothing selected picks current. Enter
        // clicks whichever of the two is selected, and delete or escape closes the popup.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: {
                if(mDeleteCurrent != null && mDeleteCurrent.isSelected()) {
                    ;
                }
                else if(mDeleteAll != null && mDeleteAll.isSelected()) { // all이 선택되어있다면 current 선택
                    setCurrentSelected(true);
                    setAllSelected(false);
                }
                else
                {
                    setCurrentSelected(true);
                    setAllSelected(false);
                }
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if(mDeleteCurrent != null && mDeleteCurrent.isSelected()) { // 이미 current가 선택되어있다면 all 선택
                    setCurrentSelected(false);
                    setAllSelected(true);
                }
                else if(mDeleteAll != null && mDeleteAll.isSelected()) {
                    ;
                }
                else
                {
                    setCurrentSelected(true);
                    setAllSelected(false);
                }
                return true;
            }
            case KeyEvent.KEYCODE_ENTER:
                if (mDeleteCurrent != null && mDeleteCurrent.isSelected()) {
                    mDeleteCurrent.performClick();
                }
                else if(mDeleteAll != null && mDeleteAll.isSelected()) {
                    mDeleteAll.performClick();
                }
                return true;
            case KeyEvent.KEYCODE_DEL:
            case KeyEvent.KEYCODE_ESCAPE: {
                if (popupWindow != null)
                    popupWindow.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Setting the same resource ids again resolves them in the new locale; widths are then
     * recomputed for the new label lengths and the popup is repositioned, since its size may have
     * changed.
     */
    @Override
    public void onLocaleChanged() {
        mCurrentTextView.setText(mCurrentStringId);
        mAllTextView.setText(mAllStringId);
        if(mShownTextView != null)
            mShownTextView.setText(mShownStringId);
        if(mAllStopTextView != null)
            mAllStopTextView.setText(mAllStopStringId);

        updateButtonWidths();

        updateAnchorView();

    }

    /**
     * For both click methods, returning true closes the popup; onPopupShow is called after each
     * show.
     */
    public interface onDeleteBtnClickListener {
        boolean onCurrentItemClick();

        boolean onAllItemClick();

        void onPopupShow();
    }

    /**
     * Callbacks for the optional shown and all stop buttons; as with the base listener, a true
     * result closes the popup.
     */
    public interface onDeleteBtnExClickListener {
        boolean onShownItemClick();

        boolean onAllStopItemClick();
    }

}
