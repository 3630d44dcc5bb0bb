/*
 * A ScrollView for an edit panel body that pairs up to five radio buttons with section title views
 * and also keeps up to ten subtitle views. As the content scrolls, it checks the button whose
 * section covers most of the visible window. Once scrolling has been still for 300 ms, it snaps to
 * a nearby title in the direction of the largest recent scroll step. A fling, unless disabled,
 * becomes a smooth scroll to the neighbouring shown subtitle. The constructors only reset state,
 * so postInflate must run before any scroll change or generic motion event, because those paths
 * use the handler and gesture detector it creates; finalizeThis drops every reference at the end.
 */
package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

public class EditPanelBodyScrollView extends ScrollView {

    /**
     * When true, flings fall through to the normal ScrollView fling instead of snapping to a
     * subtitle; setFlingMoveDisable and setFlingMoveEnable toggle it.
     */
    public boolean flingMoveDisabled;
    /**
     * Slot i here pairs with slot i of leftTexts, and setLeftButton keeps both set or both null;
     * onScrollChanged treats the index as section order from top to bottom, so title tops must
     * grow with the index.
     */
    public RadioButton[] leftButtons = new RadioButton[5];
    public TextView[] leftTexts = new TextView[5];
    /**
     * Filled from index 0 by addSubTitle; only the first subTitleCount entries are ever searched.
     */
    public View[] subTitles = new View[10];
    /**
     * Scroll offset from the last onScrollChanged; the settle runnable compares it with getScrollY
     * to tell that scrolling has stopped.
     */
    public int lastScrollY = 0;
    /**
     * Signed single step of largest magnitude since the last settle, e.g. steps of +12, +40 and -5
     * leave +40; its sign picks the snap direction.
     */
    public int scrollDelta = 0;
    public View.OnClickListener leftButtonClickListener = null;
    public Handler handler = null;
    public Runnable scrollSettleRunnable = null;
    public GestureDetector.SimpleOnGestureListener gestureListener = null;
    public GestureDetector gestureDetector = null;
    public OnTouchListener touchListener = null;
    public int subTitleCount = 0;

    public EditPanelBodyScrollView(Context context) {
        super(context);
        initState();
    }

    public EditPanelBodyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initState();
    }

    public EditPanelBodyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    /**
     * Called from every constructor; it sets up the fling listener and the shared button click
     * listener but creates no detector or handler, which is left to postInflate.
     */
    public final void initState() {
        // A positive velocityY picks the nearest shown subtitle above the current position and a
        // negative one the nearest below, and scrolls so its top meets the viewport top. Returning
        // true makes the touch listener swallow the event, so ScrollView's own fling does not also
        // run; each fallback returns the superclass result, false, and leaves the default fling in
        // place.
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (flingMoveDisabled) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }

                int nIndex = -1;
                boolean bFlingUp = (velocityY > 0);
                nIndex = getMoveSubtitleIndex(bFlingUp);
                if (nIndex == -1 || subTitles[nIndex] == null) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }

                final int scrollYOffset = getScrollY();
                final int[] location = new int[2];
                EditPanelBodyScrollView.this.getLocationOnScreen(location);
                // Removing the scroll offset gives the screen y of content offset 0, so a
                // subtitle's screen y minus this is its content offset; e.g. the view at screen y
                // 100 scrolled by 300 gives -200, and a subtitle at screen y 150 maps to offset
                // 350.
                final int top = location[1] - scrollYOffset;
                subTitles[nIndex].getLocationOnScreen(location);
                int scrollTo = location[1] - top;
                EditPanelBodyScrollView.this.smoothScrollTo(0, scrollTo);
                return true;
            }
        };

        setVerticalFadingEdgeEnabled(false);
        leftButtons[0] = null;
        leftTexts[0] = null;
        leftButtons[1] = null;
        leftTexts[1] = null;
        leftButtons[2] = null;
        leftTexts[2] = null;
        leftButtons[3] = null;
        leftTexts[3] = null;
        leftButtons[4] = null;
        leftTexts[4] = null;
        leftButtonClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };

        int i;
        for (i = 0; i < subTitles.length; i++) {
            subTitles[i] = null;
        }
    }

    /**
     * Null views are ignored, and adds past ten are dropped silently; the insertion order is what
     * the subtitle lookup treats as top-to-bottom order.
     */
    public void addSubTitle(View subTitle) {
        if (subTitle == null || subTitleCount == subTitles.length) {
            return;
        }

        subTitles[subTitleCount++] = subTitle;
    }

    /**
     * The pending settle callback is removed first so it cannot fire after teardown; afterwards
     * the view must not scroll or be configured again, since those paths dereference the nulled
     * fields.
     */
    public void finalizeThis() {
        if (handler != null) {
            handler.removeCallbacks(scrollSettleRunnable);
            scrollSettleRunnable = null;
            handler = null;
        }
        setOnTouchListener(null);
        touchListener = null;
        gestureListener = null;
        gestureDetector = null;
        if (leftButtons[0] != null) {
            leftButtons[0].setOnClickListener(null);
        }
        if (leftButtons[1] != null) {
            leftButtons[1].setOnClickListener(null);
        }
        if (leftButtons[2] != null) {
            leftButtons[2].setOnClickListener(null);
        }
        if (leftButtons[3] != null) {
            leftButtons[3].setOnClickListener(null);
        }
        if (leftButtons[4] != null) {
            leftButtons[4].setOnClickListener(null);
        }
        leftButtonClickListener = null;
        leftButtons = null;
        leftTexts = null;
        subTitles = null;
    }

    /**
     * Returns the first checked slot, or -1 when no slot is filled or none is checked.
     */
    public int getLeftSelectedButton() {
        for (int i = 0; i < leftButtons.length; i++) {
            if (leftButtons[i] != null && leftButtons[i].isChecked()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * leftSelection must be 0 to 4 or the array access throws; an empty slot does nothing.
     */
    public final void scrollToTitle(int leftSelection) {
        TextView scrollTo = leftTexts[leftSelection];
        if (scrollTo != null) {
            this.smoothScrollTo(0, scrollTo.getTop());
        }
    }

    /**
     * true: scanning forward, returns the last shown subtitle whose content offset is above the
     * current scroll position. false: scanning backward, returns the first one below it.
     * Both rely on top-to-bottom order to stop early, and both return -1 when none qualifies.
     */
    public int getMoveSubtitleIndex(boolean isScrollUp) {
        int nIndex = -1;

        final int scrollYOffset = getScrollY();

        final int[] location = new int[2];

        if (isScrollUp) {
            EditPanelBodyScrollView.this.getLocationOnScreen(location);
            final int top = location[1] - scrollYOffset;
            for (int i = 0; i < subTitleCount; i++) {
                if (subTitles[i] == null || !subTitles[i].isShown()) {
                    continue;
                }

                subTitles[i].getLocationOnScreen(location);
                // A subtitle exactly at the scroll position does not count as above it, so a fling
                // from a title moves on to the previous one instead of staying put.
                if (location[1] - top >= scrollYOffset) {
                    break;
                }

                nIndex = i;
            }
        } else {
            EditPanelBodyScrollView.this.getLocationOnScreen(location);
            final int top = location[1] - scrollYOffset;
            for (int i = subTitleCount - 1; i >= 0; i--) {
                if (subTitles[i] == null || !subTitles[i].isShown()) {
                    continue;
                }

                subTitles[i].getLocationOnScreen(location);
                // Likewise a subtitle exactly at the scroll position does not count as below it.
                if (location[1] - top <= scrollYOffset) {
                    break;
                }

                nIndex = i;
            }
        }
        return nIndex;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // The event is reported handled whether or not the detector used it; gestureDetector is
        // null until postInflate runs.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        super.onGenericMotionEvent(event);
        return true;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        int deltaT = t - oldt;
        int absDeltaT = Math.abs(deltaT);
        if (absDeltaT > Math.abs(scrollDelta)) {
            scrollDelta = deltaT;
        }

        // Check the left button whose section takes up most of the visible area
        RadioButton checkButton = null;
        // A horizontal-only change skips section selection but still reschedules the settle check
        // below.
        if (oldt != t) {
            int leftSelection = -1;
            int firstButtonIndex = -1;
            int[] buttonTop = new int[5];
            int[] buttonBottom = new int[5];
            int[] buttonHeight = new int[5];
            View childAt = getChildAt(0);
            int totalHeight = childAt.getHeight();
            int viewHeight = getHeight();
            // Slots are walked from last to first so each can take the next slot's top as its
            // bottom. An empty slot gets a zero-length range at the next slot's top, or at the
            // content height for slot 4, so a filled section reaches down to the next filled one.
            // leftSelection ends as the last filled slot and firstButtonIndex as the first.
            for (int i = 4; i >= 0; i--) {
                if (leftButtons[i] == null) {
                    if (i == 4) {
                        buttonTop[i] = totalHeight;
                        buttonBottom[i] = buttonTop[i];
                    } else {
                        buttonTop[i] = buttonTop[i + 1];
                        buttonBottom[i] = buttonTop[i];
                    }
                } else {
                    if (leftSelection == -1) {
                        leftSelection = i;
                    }
                    buttonTop[i] = leftTexts[i].getTop();
                    if (i == 4) {
                        buttonBottom[i] = totalHeight;
                    } else {
                        buttonBottom[i] = buttonTop[i + 1];
                    }
                    firstButtonIndex = i;
                }
            }
            // Each height is the overlap with the window from t to t + viewHeight; e.g. with
            // viewHeight 800 and t 1000, a section 900–1500 gets 1500 - 1000 = 500 and one
            // 1500–2400 gets 1800 - 1500 = 300.
            for (int i = 0; i < 5; i++) {
                if (buttonTop[i] == buttonBottom[i]) {
                    buttonHeight[i] = 0;
                } else {
                    if (buttonBottom[i] < t) {
                        buttonHeight[i] = 0;
                    } else if (buttonTop[i] > t + viewHeight) {
                        buttonHeight[i] = 0;
                    } else {
                        if (buttonTop[i] < t) {
                            if (buttonBottom[i] < t + viewHeight) {
                                buttonHeight[i] = buttonBottom[i] - t;
                            } else {
                                buttonHeight[i] = viewHeight;
                            }
                        } else {
                            if (buttonBottom[i] < t + viewHeight) {
                                buttonHeight[i] = buttonBottom[i] - buttonTop[i];
                            } else {
                                buttonHeight[i] = t + viewHeight - buttonTop[i];
                            }
                        }
                    }
                }
            }
            int tempIndex = -1;
            int maxHeight = 0;
            // Strict comparison keeps the lower slot on a tie; with no overlap tempIndex stays -1
            // and nothing is checked in the middle range.
            for (int i = 0; i < 5; i++) {
                if (buttonHeight[i] > maxHeight) {
                    maxHeight = buttonHeight[i];
                    tempIndex = i;
                }
            }
            // At the top the first filled slot wins, and at or past the bottom limit the last
            // filled slot keeps its value, so the end sections are checked even when a larger
            // section is more visible.
            if (t <= 0) {
                leftSelection = firstButtonIndex;
            } else if (t < (totalHeight - viewHeight)) {
                leftSelection = tempIndex;
            }
            if (leftSelection != -1) {
                checkButton = leftButtons[leftSelection];
            }
        }
        if (checkButton != null) {
            checkButton.setChecked(true);
        }
        // Every change cancels and reposts the check, so it only runs after 300 ms with no further
        // scroll change.
        lastScrollY = t;
        handler.removeCallbacks(scrollSettleRunnable);
        handler.postDelayed(scrollSettleRunnable, 300);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Must run once before scrolling or generic motion events, since onScrollChanged and
     * onGenericMotionEvent use the handler and detector created here without null checks.
     */
    public void postInflate() {
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // When the detector reports the event handled, ScrollView's own touch handling is skipped
        // for that event.
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        setOnTouchListener(touchListener);

        handler = new Handler();
        // Once scrolling has settled, snap to a nearby title in the scroll direction
        scrollSettleRunnable = new Runnable() {
            @Override
            public void run() {
                // If the position moved since the last report, nothing runs and scrollDelta is
                // kept for a later check.
                if (lastScrollY == getScrollY()) {
                    // Downward scroll: the first filled title at or below the position is the only
                    // candidate; e.g. lastScrollY 1000, scrollDelta 80 and a title at 1100 give
                    // 100 < 130, so it snaps, while a title at 1200 gives 200 and stays.
                    if (scrollDelta > 50) {
                        TextView[] texts = leftTexts;
                        int count = texts.length;
                        for (int index = 0; index < count; index++) {
                            TextView aView = texts[index];
                            if ( aView != null ) {
                                int top = aView.getTop();
                                int topDelta = top - lastScrollY;
                                if (topDelta >= 0) {
                                    if (topDelta < 50 + scrollDelta && topDelta != 0)
                                        EditPanelBodyScrollView.this.smoothScrollTo(0, top);
                                    break;
                                }
                            }
                        }
                    } else if (scrollDelta < -50) {
                        // Upward mirror: the last filled title at or above the position, within 50
                        // - scrollDelta, which is 50 plus the size of the step.
                        for (int i = leftTexts.length - 1; i >= 0; i--) {
                            if (leftTexts[i] != null) {
                                int top = leftTexts[i].getTop();
                                int bottomDelta = lastScrollY - top;
                                if (bottomDelta >= 0) {
                                    if (bottomDelta < 50 - scrollDelta && bottomDelta != 0)
                                        EditPanelBodyScrollView.this.smoothScrollTo(0, top);
                                    break;
                                }
                            }
                        }
                    }
                    // Steps between -50 and 50 never snap, and the reset lets the next scroll
                    // build a fresh maximum.
                    scrollDelta = 0;
                }
            }
        };
    }

    public void scrollToView(View targetView) {
        int top = targetView.getTop();
        this.smoothScrollTo(0, top);
    }

    public void setFlingMoveDisable() {
        flingMoveDisabled = true;
    }

    public void setFlingMoveEnable() {
        flingMoveDisabled = false;
    }

    /**
     * index must be 0 to 4. A null leftText empties the slot and hides the button if one is given;
     * otherwise leftButton must be non-null, since it is dereferenced, then gets the shared
     * listener and is shown.
     */
    public void setLeftButton(int index, RadioButton leftButton, TextView leftText) {
        if (leftText == null) {
            leftButtons[index] = null;
            leftTexts[index] = null;

            if (leftButton != null)
                leftButton.setVisibility(View.GONE);
        } else {
            leftButtons[index] = leftButton;
            leftTexts[index] = leftText;
            leftButton.setOnClickListener(leftButtonClickListener);
            leftButton.setVisibility(View.VISIBLE);
        }
    }
}
