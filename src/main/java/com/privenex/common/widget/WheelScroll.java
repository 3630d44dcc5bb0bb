/*
 * Horizontal scroller around a WheelView that snaps to items and reports scroll start, scroll end,
 * item scroll and item click to listeners. onScrollChanged marks a start when lastScrollX is -1
 * and reschedules a 500 ms check on scrollHandler. If the offset has not moved by then,
 * handleScrollEnd snaps a free scroll to the nearest item and notifies listeners. Programmatic
 * moves go through setSelection, goLeft and goRight, which animate with a Timer-driven ScrollTask
 * that posts scrollTo back to the UI thread, or through setSelectionDirect, which jumps.
 * postInflate must run before any scroll, and initView or setView must supply the WheelView before
 * most other calls.
 */
package com.privenex.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import com.privenex.base.CMLog;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WheelScroll extends HorizontalScrollView
{
    /**
     * Scroll offset of the last requested position; handleScrollEnd compares against it to tell an
     * arrival at a target from a free scroll.
     */
    public int targetX;
    /**
     * Position to apply once the view has a usable width; -1 means none is waiting.
     */
    public int pendingPosition = -1;
    
    public WheelView wheelView;
    public HorizontalScrollView parentView;

    /**
     * Passed back unchanged to OnScrollChangeListener so one listener can tell several wheels
     * apart.
     */
    public int listenerTag = -1;
    
    public OnClickListener clickListener = new OnClickListener()
    {
        public void onClick(View v)
        {
            if (onItemSelectListener != null) {
            	onItemSelectListener.onItemSelect(wheelView.getCurrentPosition());
            }
        }
    };
    
    /**
     * -1 while idle; otherwise the latest offset seen by onScrollChanged.
     */
    public int lastScrollX = -1;
    public Handler scrollHandler = null;
    public Runnable scrollEndRunnable = null;
    
    // 지정 위치로 자동 스크롤할 때 30ms 마다 위치를 옮기는 timer
    protected Timer mScrollTimer = null;
    
    /**
     * Guards mScrollTimer, which is read and replaced from both the UI thread and the timer
     * thread.
     */
    public Object timerLock = new Object();
    protected OnItemScrollListener onItemScrollListener;
    protected OnItemSelectListener onItemSelectListener;
    protected OnScrollChangeListener onScrollChangeListener;
    
    public WheelScroll(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        setSmoothScrollingEnabled(true);
        
        scrollEndRunnable = new Runnable() 
        {
            @Override
            public void run()
            {	            
                // Runs 500 ms after the last offset change; equal offsets, such as 240 and 240,
                // mean the wheel has come to rest. Resetting lastScrollX to -1 lets the next
                // onScrollChanged report a fresh start.
                if (lastScrollX == getScrollX())  
                {
                    // 스크롤이 완료되면
                	handleScrollEnd(lastScrollX);
                	lastScrollX = -1;
                } 
            }
        };
        
    }
    
    
    /**
     * Removes a pending end check and cancels any running animation; scrollHandler is null
     * afterwards.
     */
    public void finalizeThis()
    {
        if( scrollHandler != null )
        {
            scrollHandler.removeCallbacks(scrollEndRunnable);
            scrollEndRunnable = null;
            scrollHandler = null;
        }
        synchronized ( timerLock )
        {
            if ( mScrollTimer != null )
            {
                mScrollTimer.cancel();
                mScrollTimer = null;
            }
        }
    }
    
    public final void handleScrollEnd(int scrollX)
    {
        CMLog.v("WWWW", "onScrollEnd " + scrollX);
        // A different offset means a free scroll stopped between items, so the nearest item is
        // selected and animated to. That animation's own end then lands on targetX and takes the
        // else branch.
        if(targetX != scrollX)
        {
        	setSelection( wheelView.getChildPosition( getScrollX() ) );
	        if(onItemScrollListener != null)
	        	onItemScrollListener.onItemScroll( wheelView.getCurrentPosition() );
        }
        else
        {
        	if(onItemScrollListener != null)
        		onItemScrollListener.onItemScroll(wheelView.getCurrentPosition());
        }
        
        if(onScrollChangeListener != null)
	    	onScrollChangeListener.onScrollEnd(listenerTag);
    }
    
    public int getData()
    {
        return wheelView.getData( wheelView.getCurrentPosition() );
    }
    
    public int getData(int position)
    {
        return wheelView.getData(position);
    }
    
    
    public int getIndex(int data)
    {
        return wheelView.indexOf(data);
    }
    
    /**
     * Returns 0 when there is no WheelView and -1 when the WheelView has no data.
     */
    public int getMaxDataIndex()
    {
        if ( wheelView == null )
            return 0;
        
        return wheelView.getDataCount()-1;
    }
    
    public int getSelectedItemPosition()
    {
        if ( wheelView == null )
            return 0;       
        
        return wheelView.getCurrentPosition();
    }
    
    public WheelView getView()
    {
        return this.wheelView;
    }

    public void goEnd()
    {
    	setSelection( wheelView.getDataCount()-1 );
    }
    
    /**
     * Moves cnt items left, clamped at 0, and does nothing when the clamped position equals the
     * current one. For example, current 1 with cnt 3 goes to 0, but current 0 stays where it is.
     */
    public void goLeft(int cnt)
    {
        if (wheelView != null)
        {
            int newPosition = wheelView.getCurrentPosition() - cnt;
            
            if (newPosition < 0)
                newPosition = 0;
            
            if ( newPosition != wheelView.getCurrentPosition() )
            {
                wheelView.setCurrentPosition( newPosition );
                scrollToPosition(newPosition, true);
            }
        } else
        {
            scrollToPosition(0, true);
        }
    }
    
    /**
     * Same as goLeft but toward the last index, clamped at getDataCount()-1.
     */
    public void goRight(int cnt)
    {
        int newPosition = wheelView.getCurrentPosition() + cnt;
        
        if ( newPosition > wheelView.getDataCount()-1)
        	newPosition = wheelView.getDataCount()-1;

        if ( newPosition != wheelView.getCurrentPosition() )
        {
            wheelView.setCurrentPosition( newPosition );
            scrollToPosition(newPosition, true);
        }
    }

    public void goStart()
    {
    	setSelection(0);
    }

    public final void handleScrollStart(int scrollX)
    {
        CMLog.v("WWWW", "onScrollStart :" + scrollX);
        if(onScrollChangeListener != null)
	    	onScrollChangeListener.onScrollStart(listenerTag);
    }

    /**
     * Converts a position to a scroll offset through the WheelView and stores it as targetX. If
     * the view is already at the target, it only redraws, so no scroll callbacks or end events
     * follow.
     */
    public final void scrollToPosition(int position, boolean isSmooth)
    {
        if ( position == -1 || wheelView == null )
            return;
        
        targetX = wheelView.getChildScrollDistance( position );
        
        // Current 인덱스에 해당하는 위치로 스크롤
        CMLog.d("WWWW", "scrollToPositon ==>mTargetX:"+targetX +","+getScrollX() );
        if (targetX == getScrollX())
        {
            wheelView.invalidate();
            return;
        }
        
        if (isSmooth) {
        	animateScrollTo(targetX);
        } else {
        	
	        // A width under 3 px means the view has not been laid out, so the jump is skipped.
	        if (getWidth() < 3)
	        {
	            CMLog.d("WWWW", "returned");
	            return;
	        }
	        
	        scrollTo(targetX, 0);
	        
	        // scrollTo triggers onScrollChanged, which sets lastScrollX and schedules the 500 ms
	        // end check. This posted runnable reports the end straight away and cancels that
	        // check, so the end fires only once.
	        Handler h = new Handler();
	        h.post(new Runnable() {
				
				@Override
				public void run() {
					if (lastScrollX != -1)  {
						handleScrollEnd( lastScrollX );
						lastScrollX = -1;
						if (scrollHandler != null)
							scrollHandler.removeCallbacks(scrollEndRunnable);
					}
				}
			});
        }
    }
    
    /**
     * Looks up the child WheelView by id, so it must be called after this view's children exist;
     * clicks on the wheel report the current position to the select listener.
     */
    public void initView(Context ctx, ArrayList<Integer> items, CommonNumberInputPopupWindow.INPUT_TYPE type, int initValue, int minValue, int maxValue, int step)
    {
        wheelView = (WheelView)findViewById(R.id.wheel_view);
        wheelView.setOnClickListener( clickListener );
        wheelView.init(this, items, type, initValue, minValue, maxValue, step);
    }
    
    /**
     * distance is an absolute scroll offset to animate to from the current one, not a delta.
     */
    public final void animateScrollTo(int distance)
    {
    	startTimer( getScrollX(), distance );
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// Acts only once setHorizontalParentView has supplied an outer scroller.
    	if (parentView != null) {
	    	int action = ev.getAction();
	        switch (action) {
	            case MotionEvent.ACTION_DOWN:
	                // 부모 뷰가 터치 이벤트를 가로채지 못하게 함
	            	parentView.requestDisallowInterceptTouchEvent(true);
	                break;
	
	            case MotionEvent.ACTION_CANCEL:
	            case MotionEvent.ACTION_UP:
	                // 부모 뷰가 다시 터치 이벤트를 가로챌 수 있게 함
	            	parentView.requestDisallowInterceptTouchEvent(false);
	                break;
	        }
    	}

        // Handle HorizontalScrollView touch events.
        return super.onInterceptTouchEvent(ev);
    	
    }
    
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt)
    {    
        // While the view is disabled, scroll changes are dropped before start detection and before
        // the superclass sees them.
        if ( isEnabled() == false )
            return;
        
        if (lastScrollX == -1) {
            handleScrollStart(oldl);
        }
        
        lastScrollX = l;
        scrollHandler.removeCallbacks(scrollEndRunnable);
        scrollHandler.postDelayed(scrollEndRunnable, 500);
        
        super.onScrollChanged(l, t, oldl, oldt);
        
        // Redraws a band from 100 px left of the new offset across the wheel's width plus 100 px,
        // and 20 px below its height.
        wheelView.invalidate(new Rect(l-100, 0, l + wheelView.getWidth()+100, wheelView.getHeight()+20));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {	
        super.onSizeChanged(w, h, oldw, oldh);
        
        // Posted so the new width is read after layout. The inner post runs one queue turn later,
        // after setParentWidth, to apply any selection saved while the width was unknown.
        post(new Runnable()
        {        
            @Override
            public void run()
            {
                if ( wheelView == null )
                    return;
                
                wheelView.setParentWidth(getWidth());
                
                post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        if ( pendingPosition != -1 ) {
                            setSelectionDirect(pendingPosition);           
                        }                         
                    }
                });
               
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Returning true while disabled consumes the touch, so nothing scrolls.
        if ( isEnabled() == false )
            return true;
        
        // Walks exactly four ancestors up; only an ancestor at that depth that is a WheelButton is
        // flagged.
        ViewParent parent = getParent();
        
        if (parent != null)
        {
            parent = parent.getParent();
            if (parent != null)
            {
                parent = parent.getParent();
                if (parent != null)
                {
                    parent = parent.getParent();
                    if ( parent instanceof WheelButton )
                    {
                        ((WheelButton) parent).setNeedCallHandler(true);
                    }
                    
                }
            }
        }    
        return super.onTouchEvent(ev);
    }

    /**
     * Creates the end-detection handler on the calling thread; onScrollChanged uses it without a
     * null check.
     */
    public void postInflate()
    {
        this.scrollHandler = new Handler();
    }

    public void setHorizontalParentView(HorizontalScrollView horizontalParentView) {
		this.parentView = horizontalParentView;
	}

	public void setOnItemScrollListener( OnItemScrollListener listener )
    {
        this.onItemScrollListener = listener;
    }
    
    public void setOnItemSelectListener( OnItemSelectListener listener )
    {
        this.onItemSelectListener = listener;
    }
    
    public void setOnScrollChangeListener(OnScrollChangeListener scrollListener, int tag ) {
    	this.onScrollChangeListener = scrollListener;
    	this.listenerTag = tag;
    }
    
    /**
     * Clamps to the range 0 to count-1; with no data the result is -1, and scrollToPosition
     * returns at once. The scroll is animated only when this view has a width and the wheel is at
     * least as wide; otherwise the position waits in pendingPosition for onSizeChanged.
     */
    private void setSelection(int position)
    {
        if ( position < 0 )
        	position = 0;
        
        if ( position > wheelView.getDataCount()-1 )
        	position = wheelView.getDataCount()-1;
        

        wheelView.setCurrentPosition( position );

        int parentWidth = getWidth();
        if ( parentWidth != 0 && wheelView.getWidth() >= getWidth() )
        {
            this.pendingPosition = -1;
            scrollToPosition(position, true);
        }  else {
            this.pendingPosition = position;
        }
    }
    
    /**
     * Like setSelection, but jumps without animation, always through a post so layout can settle.
     * It keeps the position in pendingPosition so a later onSizeChanged reapplies it.
     */
    public void setSelectionDirect(int position)
    {
        if ( position < 0 )
            position = 0;
        
        if ( position > wheelView.getDataCount()-1 )
            position = wheelView.getDataCount()-1;
        
        wheelView.setCurrentPosition( position );
        
        int parentWidth = getWidth();
        if ( parentWidth != 0 && wheelView.getWidth() >= getWidth() )
        {
            this.pendingPosition = position;
            
            post(new Runnable() {
                
                @Override
                public void run()
                {
                    scrollToPosition(pendingPosition, false);           
                }
            });
            
        }
        else
        {
            this.pendingPosition = position;
            
            // In the narrow or unmeasured case, the wheel's parent width is refreshed before the
            // jump.
            post(new Runnable()
            {
                
                @Override
                public void run()
                {
                    wheelView.setParentWidth(getWidth());
                    
                    scrollToPosition(pendingPosition, false);           
                }
            });
        }    
    }
    
    public void setView(WheelView wheelView)
    {
        this.wheelView = wheelView;
    }

    // 특정아이템 위치로 자동스크롤시키는 로직
    public void startTimer( int startValue, int destValue)
    {        
        // Equal offsets create no timer, so an animation already running keeps going.
        if ( startValue == destValue )
            return;
        
        synchronized(timerLock)
        {
            if(mScrollTimer != null)
            {
                mScrollTimer.cancel();
                mScrollTimer = null;
            }
            
            if(mScrollTimer == null)
            {
                mScrollTimer = new Timer();
                // 이동 거리가 화면 폭보다 짧으면 300ms, 아니면 600ms 동안 스크롤
                int width = getWidth();
                int imageWidth = wheelView.getVisibleWidth();
                
                // ScrollTask replaces this choice with its 600 ms speed table whenever the move
                // spans 5 or more items.
                if ( (Math.abs(startValue-destValue) < width  ) )
                {
                    mScrollTimer.schedule(new ScrollTask(true, startValue, destValue, imageWidth), 30, 30);
                } else {
                    mScrollTimer.schedule(new ScrollTask(false, startValue, destValue, imageWidth), 30, 30);                
                }
            }
        }            
    }
    
    /**
     * Timer task that computes one frame every 30 ms from elapsed time and hands scrollTo to
     * handler, because the view must be moved on the thread that created the task.
     */
    public class ScrollTask extends TimerTask
    {    
        public int startX;
        public int endX;
        public int stepSize;
        public int currentX;
        public long duration = 600; //ms
        public long startTime;
        public float accel;
        public double[] speedTable = new double[22];
        public int steps = 0;
        // The timer this task was scheduled on. It is created just before the task under timerLock.
        private final Timer ownTimer = mScrollTimer;
        /**
         * Created on the thread that calls startTimer, so frames are posted there rather than run
         * on the timer thread.
         */
        public Handler handler = new Handler();
        public Runnable scrollRunnable = new Runnable() {
            public void run() {            
                scrollTo(currentX, 0);
            }
        };

        
        /**
         * steps is the distance in items, rounded to the nearest; 250 px with stepSize 50 gives 5,
         * which selects the speed table. Fewer steps use a two-phase ease whose accel makes the
         * first half cover half the distance; 90 px over 300 ms gives accel 90/150² = 0.004.
         */
        public ScrollTask(boolean increase, int startX, int endX,int stepSize)
        {
           if( (steps = (int)(Math.abs(startX-endX) / (float)stepSize + 0.5)) >= 5 )
            {
                duration = 600;
                
                speedTable[ 0] = 5;
                speedTable[ 1] = 4.94;
                speedTable[ 2] = 4.82;
                speedTable[ 3] = 4.64;
                
                speedTable[ 4] = 4.4;
                speedTable[ 5] = 4.1;
                speedTable[ 6] = 3.8;
                speedTable[ 7] = 3.5;
                
                speedTable[ 8] = 3.2;
                speedTable[ 9] = 2.85;
                speedTable[10] = 2.5;
                speedTable[11] = 2.15;
                
                speedTable[12] = 1.8;
                speedTable[13] = 1.5;
                speedTable[14] = 1.2;
                speedTable[15] = 0.9;
                
                speedTable[16] = 0.6;
                speedTable[17] = 0.36;
                speedTable[18] = 0.18;
                speedTable[19] = 0.06;
                
                speedTable[20] = 0.0;
                speedTable[21] = 0.0;
            }
            else if ( increase )    //accel
            {
                duration = 300;
                accel = (endX-startX)/(float)((duration/2)*(duration/2));
            }
            else    // decel
            {
                duration = 600;
                accel = (endX-startX)/(float)((duration/2)*(duration/2));
            }

            startTime = System.currentTimeMillis();
            this.startX = startX;
            this.endX = endX;
            this.stepSize = stepSize;
        }
        

        @Override
        public void run()
        {
             // Frame index comes from elapsed time, so late timer runs skip frames instead of
             // slowing the animation.
             int i = (int)((System.currentTimeMillis() - startTime)/30);
            
            // Past the final frame, the task cancels its own timer and clears mScrollTimer only if
            // no newer timer has replaced it.
            if ( i > (duration/30) )
            {
                // stop
                synchronized ( timerLock )
                {
                    if ( ownTimer != null )
                        ownTimer.cancel();
                    if ( mScrollTimer == ownTimer )
                    {
                        mScrollTimer = null;
                    }
                }                
            }
            else
            {
                if ( duration == 300 )
                {
                    // The first half speeds up from startX and the second half mirrors it back to
                    // endX. Going from 0 to 90, i 2 gives 7, i 5 gives 45 and i 10 gives 90.
                    if ( i <= (300/60))
                    {
                        currentX = (int)(startX+accel*Math.pow((i*30),2)/2);
                    }
                    else
                    {
                        currentX = (int)(endX-accel*Math.pow((300/30-i)*30,2)/2);
                    }
                } else
                {
                    // Places the view speedTable[i] items short of endX. With stepSize 40 and endX
                    // 800, this gives 600 at i 0, 700 at i 10 and 800 at i 20, so a longer move
                    // starts with a jump to five items out.
                    if ( steps >= 5 )
                    {
                        // speedTable에 따라 목표 위치에 다가감
                        if ( endX > startX )
                            currentX = endX - (int)(speedTable[i]*stepSize);
                        else
                            currentX = endX + (int)(speedTable[i]*stepSize);
                    } else 
                    {
                        //가/속
                        if ( i <= (600/60))
                        {
                            // Same ease as the 300 ms case, stretched over 600 ms and meeting the
                            // midpoint when i is 10.
                            currentX = (int)(startX+accel*Math.pow((i*30),2)/2);
                        }
                        else
                        {
                            currentX = (int)(endX-accel*Math.pow((600/30-i)*30,2)/2);
                        }
                    }
                }
                
                handler.post(scrollRunnable);
            }
        }
    }
    
    
	/**
	 * Receives the current position when a scroll ends.
	 */
	public interface OnItemScrollListener
	{
	    void onItemScroll( int position );
	}
	
	/**
	 * Receives the current position when the wheel is clicked.
	 */
	public interface OnItemSelectListener
	{
	    void onItemSelect( int position );
	}
	
	/**
	 * Start and end of any scroll, with the tag given to setOnScrollChangeListener.
	 */
	public interface OnScrollChangeListener {
		void onScrollStart(int listenerTag);
		void onScrollEnd(int listenerTag);
	}
}
