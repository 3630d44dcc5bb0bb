/*
 * Wraps a vertical ScrollView around one WheelViewVertical so that each list position maps to a
 * scroll offset of position times item height, which is the offset that centers that item. A
 * selection is clamped and stored on the wheel view. It is then scrolled to at once, or animated
 * by a Timer task that posts scrollTo steps back through a Handler every 30 ms, or held as a
 * pending position until the layout has height. Each scroll change restarts a 200 ms idle check.
 * When the offset stops moving, the view snaps to the nearest item and reports it to the scroll
 * listener, while a tap on the wheel reports the current position to the select listener.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.privenex.base.CMLog;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WheelScrollVertical extends ScrollView {
    
    /**
     * Set by initView or setView. Only the task posted from onSizeChanged checks it for null; the
     * other users dereference it directly, so it must be assigned before selecting or scrolling.
     */
    public WheelViewVertical mView;
    
    /**
     * Drops the queued idle check and cancels any running animation timer, under the same lock
     * that startTimer uses. onScrollChanged uses handler directly, so call this only when the view
     * is being torn down.
     */
    public void finalizeThis() {
        if(handler != null) {
            handler.removeCallbacks(scrollEndCheck);
            scrollEndCheck = null;
            handler = null;
        }
        synchronized(lock) {
            if( mScrollTimer != null ) {
                mScrollTimer.cancel();
                mScrollTimer = null;
            }
        }
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The work is posted so that it runs after the current layout pass. The wheel view first
        // learns the new scroll-view height, which sets its item height and its own total height.
        // A second post then applies any pendingPosition after the resize requested by those new
        // layout params.
        post(new Runnable() {
            
            @Override
            public void run() {
                if(mView == null)
                    return;

                mView.setParentHeight(WheelScrollVertical.this.getHeight());
                
                post(new Runnable() {
                    
                    @Override
                    public void run() {
                        if(pendingPosition != -1)
                            setSelectionDirect(pendingPosition);
                    }
                });
            }
        });
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A disabled wheel consumes touches by returning true without scrolling; an enabled one
        // uses ScrollView's normal handling.
        return isEnabled() ? super.onTouchEvent(ev) : !isEnabled();
    }
    
    public WheelScrollVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSmoothScrollingEnabled(true);
        handler =  new Handler();
        
        // Runs 200 ms after the latest scroll change. If the offset has not moved since then, the
        // scroll is over, and lastScrollY returns to -1 so that the next change counts as a new
        // start.
        scrollEndCheck =  new Runnable() {
            public void run() {
                if(lastScrollY == getScrollY()) {
                    onScrollEnd(lastScrollY);
                    lastScrollY = -1;
                }
            }
        };
    }

    public WheelViewVertical getView() { return mView; }
    public void setView(WheelViewVertical view) {
        mView = view;
    }
    
    protected OnItemScrollListener onItemScrollListener;
    protected OnItemSelectListener onItemSelectListener;
    /**
     * Offset of the most recent scrollToPosition target. onScrollEnd compares the resting offset
     * with it to decide whether a snap is still needed.
     */
    public int targetY;
    /**
     * A position requested before the layout could show it; -1 means none. It is applied by the
     * second task posted from onSizeChanged.
     */
    public int pendingPosition = -1;
    
    public static interface OnItemScrollListener {
        public void onItemScroll(int selectedItem);
    }
    
    public static interface OnItemSelectListener {
        public void onItemSelect(int selectedItem);
    }
    
    /**
     * Clamps to 0..count-1, so 12 with 10 items becomes 9, and records the result on the wheel
     * view. It animates there only if this view has height and the wheel is at least that tall;
     * otherwise the position waits in pendingPosition.
     */
    private void setSelection(int position) {
        if(position < 0) position = 0;
        if(position > (mView.getDataCount() - 1)) position = mView.getDataCount() - 1;
        
        mView.setCurrentPosition(position);
        
        int height = getHeight();
        if(height != 0 && mView.getHeight() >= height) {
            pendingPosition = -1;
            scrollToPosition(position, true);
        } else {
            pendingPosition = position;
        }
    }
    
    /**
     * Same as setSelection, but jumps with scrollTo instead of animating. onSizeChanged uses it to
     * apply a pending position.
     */
    public void setSelectionDirect(int position) {
        if( position < 0) position = 0;
        if(position > (mView.getDataCount() - 1)) position = mView.getDataCount() - 1;
        
        mView.setCurrentPosition(position);
        
        int height = getHeight();
        if(height != 0 && mView.getHeight() >= height) {
            pendingPosition = -1;
            scrollToPosition(position, false);
        } else {    
            pendingPosition = position;
        }
    }
    
    /**
     * Position of a value in the data list, or -1 when the value is absent.
     */
    public int getIndex(int value) {
        return mView.indexOf(value);
    }
    
	public int getMaxDataIndex() {
		return mView.getDataCount() - 1;
	}

	public int getSelectedItemPosition() {
		return mView.getCurrentPosition();
	}

    public void goStart() {
        setSelection(0);
    }
    
    public void goEnd() {
    	setSelection(mView.getDataCount() - 1);
    }
    
    /**
     * Moves toward position 0 by offset and stops at 0. Nothing scrolls when the clamped index
     * equals the current one. There is no layout check here, so it relies on the item height
     * already being set.
     */
    public void goLeft(int offset) {
        int index = mView.getCurrentPosition() - offset;
        
        if(index < 0)
            index = 0;
        
        if(index != mView.getCurrentPosition()) {
            mView.setCurrentPosition(index);
            scrollToPosition(index, true);
        }
    }
    
    /**
     * Mirror of goLeft that moves toward the last position and clamps at count-1.
     */
    public void goRight(int offset) {
        int index = mView.getCurrentPosition() + offset;
        
        if(index > mView.getDataCount() - 1)
            index = mView.getDataCount() - 1;
        
        if(index != mView.getCurrentPosition()) {
            mView.setCurrentPosition(index);
            scrollToPosition(index, true);
        }
    }
    
    public final void scrollToPosition(int position, boolean animation) {
        // The target offset is position times item height, so position 4 with 60-pixel items gives
        // 240. If the view is already at that offset, nothing happens.
        targetY = mView.getChildScrollDistance(position);
        
        CMLog.d("WWWW"  , "scrollToPositon ==>mTargetY:" + targetY + "," + getScrollY());
        if(targetY == getScrollY())
            return;
            if(animation) {
                startScrollToY(targetY);
        } else {
            // Immediate jumps are skipped while the view is under 3 pixels tall.
            if(getHeight() < 3) {
                CMLog.d("WWWW"  , "returned");
                return;
            }
                scrollTo(0, targetY);
            }
            }
    
    public final void startScrollToY(int targetY) {
        startTimer(getScrollY(), targetY);
    }
    
    public final void onScrollStart(int y) {
        CMLog.v("WWWW", "onScrollStart :" + y);
    }
    
    /**
     * Called from the idle check with the resting offset. If that offset differs from targetY, for
     * example after a drag that ended between items, the nearest item is selected and animated to,
     * and that scroll ends here again. In both branches the scroll listener receives the current
     * position.
     */
    public final void onScrollEnd(int y) {
        CMLog.v("WWWW", "onScrollEnd " + y);
        
        if(targetY != y) {
            setSelection(mView.getChildPosition(getScrollY()));
            
            if(onItemScrollListener != null)
                onItemScrollListener.onItemScroll(mView.getCurrentPosition());
                
        } else {
            if(onItemScrollListener != null)
                onItemScrollListener.onItemScroll(mView.getCurrentPosition());
        }
    }

    public void setOnItemScrollListener(OnItemScrollListener listener) {
        this.onItemScrollListener = listener;
    }
    
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }
    
    /**
     * initView sets this on the wheel view, so a tap reports the current position as a selection.
     */
    public OnClickListener clickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if(onItemSelectListener != null) {
                onItemSelectListener.onItemSelect(mView.getCurrentPosition());
            }
        }
    };
    
    /**
     * Finds the wheel view by R.id.wheel_view within this view's hierarchy and initializes it with
     * this scroll view as its parent. Its item height stays zero until onSizeChanged supplies the
     * height.
     */
    public void initView(Context context, ArrayList<Integer> data, boolean bInteger, int selectedTextSize, int normalTextSize, int visibleItemCount , CommonNumberInputPopupWindow.INPUT_TYPE type) {
        
        mView = (WheelViewVertical) findViewById(R.id.wheel_view);
        mView.setOnClickListener(clickListener);
        mView.init(this, data, bInteger, selectedTextSize, normalTextSize, visibleItemCount, type);
    }
    
    
    /**
     * -1 while no scroll is in progress; otherwise the last offset seen by onScrollChanged.
     */
    public int lastScrollY = -1;
    public Handler handler = null;
    public Runnable scrollEndCheck = null;
    
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if ( !isEnabled() ) {
            return;
        }
        
        // The first change since the last end reports the offset from before the change as the
        // start.
        if(lastScrollY == -1) {
            onScrollStart(oldt);
        }
        lastScrollY = t;

        // scroll is treated as finished once the position stays unchanged for 200ms
        handler.removeCallbacks(scrollEndCheck);
        handler.postDelayed(scrollEndCheck, 200);
        super.onScrollChanged(l, t, oldl, oldt);
        
        // onDraw picks its rows from the current scroll offset, so every scroll step repaints the
        // wheel starting 100 pixels above the new offset.
        mView.invalidate(new Rect(0, t - 100, mView.getWidth() + 20, t + mView.getHeight() + 100));
    }

    /**
     * The current animation timer. It is guarded by lock because startTimer replaces it, while a
     * finishing animation clears it from the timer's own thread.
     */
    protected Timer mScrollTimer = null;

    public Object lock = new Object();

    // 스크롤 애니메이션 간격
    public class ScrollAnimator extends TimerTask {
        // 애니메이션이 동작할 위치
        public int scrollPosition;
        // 애니메이션 시작 위치
        public int startY;
        // 애니메이션 끝 위치
        public int endY;
        // 애니메이션 시작 시간
        public long startTime;
        // 전체 애니메이션 시간
        public long duration = 600;
        // 가속도
        public float acceleration;
        // 애니메이션 표를 뿌려줄때 쓰일 변수
        public int stepCount = 0;
        
        /**
         * Height of the scroll view, copied from the wheel view. It divides the distance to give
         * stepCount and scales easing table entries into pixels.
         */
        public int visibleHeight;
        
        /**
         * TimerTask runs on the Timer thread, so each computed offset is handed to this Handler,
         * which is bound to the looper of the thread that builds the task, and scrollTo is called
         * there.
         */
        public Runnable scrollRunnable = new Runnable() {
            @Override
            public void run() {
                scrollTo(0, scrollPosition);
            }
        };
        
        public Handler scrollHandler = new Handler();
        
        // The timer this task was scheduled on. It is created just before the task under lock.
        private final Timer ownTimer = mScrollTimer;
        
        /**
         * Picks one of three curves. A stepCount of 5 or more uses the easing table over 600 ms.
         * Otherwise a short move (move true) takes 300 ms and a long one takes 600 ms, each
         * accelerating then decelerating. Example: 200 pixels in a 300-pixel view gives stepCount
         * 1 and a short move, so it takes 300 ms.
         */
        public ScrollAnimator(boolean move, int startY, int endY, int visibleHeight) {
            // 현재 몇 개 위치로 가야 하는지 계산
            stepCount = (int)( ( (float)Math.abs( startY - endY ) / visibleHeight ) + 0.5 );

            // 몇 개를 넘겨서 저속,고속여부를 판단
            // 5개 이상을 넘게 된다면 표로 뿌려줌, 미만이라면 가속도로 계산
            if( stepCount >= 5 )
                duration = 600;
            else if( move )
                duration = 300;
            else
                duration = 600;

            // 가속도 계산 (duration^2 / 4 기준)
            if( stepCount >= 5 ) {
                // Entries are offsets from endY in units of visibleHeight, indexed by animation
                // step; run places them on the start side of endY.
                easingTable[0] = 5.00;
                easingTable[1] = 4.94;
                easingTable[2] = 4.82;
                easingTable[3] = 4.64;
                easingTable[4] = 4.40;
                easingTable[5] = 4.10;
                easingTable[6] = 3.80;
                easingTable[7] = 3.50;
                easingTable[8] = 3.20;
                easingTable[9] = 2.85;

                easingTable[10] = 2.50;
                easingTable[11] = 2.15;
                easingTable[12] = 1.80;
                easingTable[13] = 1.50;
                easingTable[14] = 1.20;
                easingTable[15] = 0.90;
                easingTable[16] = 0.60;
                easingTable[17] = 0.36;
                easingTable[18] = 0.18;
                easingTable[19] = 0.06;

                easingTable[20] = 0.00;
                easingTable[21] = 0.00;
            } else if( move )
                acceleration = ( endY - startY ) / 22500.0f;
            else
                acceleration = ( endY - startY ) / 90000.0f;

            // 현재 시간 셋팅
            startTime = System.currentTimeMillis();
            // 애니메이션 시작 위치와 끝 위치 설정
            this.startY = startY;
            this.endY = endY;
            this.visibleHeight = visibleHeight;
        }

        /**
         * Filled only in the stepCount >= 5 case. Its 22 entries cover steps 0 through 20, the
         * largest step run reaches before stopping at 600 ms.
         */
        public double[] easingTable = new double[22];

        @Override
        public void run() {
            // The step index comes from wall-clock time in 30 ms units, so a late tick skips steps
            // instead of slowing the animation.
            long step = ( System.currentTimeMillis() - startTime ) / 30;

            // 타이머 종료
            if( step > duration / 30 ) {
                // Cancels only this task's own timer. It clears mScrollTimer only if a newer
                // animation has not already replaced it.
                synchronized(lock) {
                    if( ownTimer != null )
                        ownTimer.cancel();
                    if( mScrollTimer == ownTimer ) {
                        mScrollTimer = null;
                    }
                }
                return;
            }

            int curY;

            // 방향, 속도, 목표위치에 따라 처리
            if( duration == 300 ) {
                // 가속도를 현재 SCROLL위치에 적용
                if( step <= 5 ) {
                    // For a short 300 ms move, acceleration is distance/22500. At step 5 (150 ms),
                    // a*150²/2 is half the distance: start 0 and end 120 give 60. After that the
                    // mirrored curve reaches endY at step 10.
                    curY = (int)( startY + ( ( acceleration * Math.pow( step*30, 2.0 ) ) / 2 ) );
                } else {
                    curY = (int)( endY - ( ( acceleration * Math.pow( (10-step)*30, 2.0 ) ) / 2 ) );
                }
            } else {
                if( stepCount >= 5 ) {
                    if( endY > startY )
                        curY = endY - (int)( easingTable[(int)step] * visibleHeight );
                    else
                        curY = endY + (int)( easingTable[(int)step] * visibleHeight );
                } else {
                    // 가속도를 현재 SCROLL위치에 적용
                    if( step <= 10 ) {
                        // Same scheme over 600 ms with distance/90000: half the distance at step
                        // 10 (300 ms) and endY at step 20.
                        curY = (int)( startY + ( ( acceleration * Math.pow( step*30, 2.0 ) ) / 2 ) );
                    } else {
                        curY = (int)( endY - ( ( acceleration * Math.pow( (20-step)*30, 2.0 ) ) / 2 ) );
                    }
                }
            }

            scrollPosition = curY;
            // The offset is posted rather than applied here so that scrollTo runs on the Handler's
            // thread, not the timer thread.
            scrollHandler.post(scrollRunnable);
        }
    }

    /**
     * Replaces any running animation. The old timer is cancelled under lock, then a new one runs a
     * ScrollAnimator every 30 ms after a 30 ms delay. Distances shorter than this view's height
     * count as short moves.
     */
    public void startTimer(int startY, int endY) {
        // 시작 위치와 끝 위치가 같다면 그냥 리턴
        if( startY == endY ) {
            return;
        }

        // 애니메이션 시작 지점
        synchronized(lock) {

            if( mScrollTimer != null ) {
                mScrollTimer.cancel();
                mScrollTimer = null;
            }

            if( mScrollTimer == null ) {
                mScrollTimer = new Timer();

                int endPos = endY;
                int visibleHeight = mView.getVisibleHeight();
                if ( Math.abs( startY - endY ) < this.getHeight() ) {
                    mScrollTimer.schedule( new ScrollAnimator( true, startY, endPos, visibleHeight ), 30, 30 );
                } else {
                    mScrollTimer.schedule( new ScrollAnimator( false, startY, endPos, visibleHeight ), 30, 30 );
                }
            }
        }
    }
    
    /**
     * Value at the current position. init leaves the position at -1, so a selection must be made
     * first.
     */
    public int getData() {
        return mView.getData(mView.getCurrentPosition());
    }
    
    public int getData(int position) {
        return mView.getData(position);
    }
}
