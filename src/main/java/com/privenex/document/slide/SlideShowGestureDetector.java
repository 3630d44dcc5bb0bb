/*
 * Turns raw touch and hover events on a slide-show view into listener callbacks for down, move,
 * up, fling, single and double tap, cancel and a delayed after-touch-up. Across one gesture,
 * onTouch keeps the down event, the last position, two tap flags and a VelocityTracker. A single
 * tap is confirmed only when the TOUCH_DOWN message queued at the up outlives the double-tap
 * timeout, and a second down within that time is tested with isDoubleTap. With palm rejection on,
 * multi-pointer input is reduced to cancel callbacks, and stylus ups and hover exits queue a
 * TOUCH_UP message. That message fires onAfterTouchUp one second later if the pen type is
 * unchanged.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.privenex.engine.api.BaseAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

public class SlideShowGestureDetector implements View.OnTouchListener, View.OnHoverListener {
    public interface SlideShowGestureDetectorListener {
    	public boolean onBeforeTouchDown(MotionEvent e);
        public boolean onTouchDown(MotionEvent e);
        public boolean onTouchMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
        public boolean onTouchUp(MotionEvent e);
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
        public boolean onDoubleTap(MotionEvent e);
        public boolean onDoubleTapConfirmed(MotionEvent e);
        public boolean onSingleTapConfirmed(MotionEvent e);
        
        public boolean onCancel(MotionEvent e);
        public boolean onAfterTouchUp(MotionEvent e);
    }
    
	/**
	 * Message codes for handler: TOUCH_DOWN is the pending single-tap confirmation and TOUCH_UP
	 * the delayed after-touch-up; no code in this class posts CANCEL.
	 */
	private static final int TOUCH_DOWN = 0;
    private static final int TOUCH_UP = 1;
    private static final int CANCEL = 3;
    
    /**
     * Used both as the delay before a single tap is confirmed and as the largest up-to-down gap
     * isDoubleTap accepts.
     */
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    
    public VelocityTracker velocityTracker;
    
    /**
     * When true, each down starts with both tap flags off, so every move goes straight to
     * onTouchMove, every up takes the fling path, and no single tap is queued.
     */
    public boolean alwaysInMoveRegion = false;
    
    public boolean doubleTapEnabled = true;
    
    public SlideShowGestureDetectorListener listener;

    /**
     * Set when a down is recognised as the second tap; moves are then reported unconditionally,
     * and the up confirms the double tap before the flag is cleared.
     */
    public boolean inDoubleTap;
    public boolean touchDown;
    
    /**
     * True from a down until a move exceeds the touch slop; while true, moves are not reported and
     * the up queues a tap confirmation.
     */
    public boolean singleTapPending;
    /**
     * False once a move exceeds tapSlopSquared while a tap is still pending; isDoubleTap reads the
     * value left by the previous gesture, because it runs before the new down resets it.
     */
    public boolean withinTapSlop;
    
    public float lastX;
    public float lastY;
    
    public MotionEvent downEvent;
    public MotionEvent previousUpEvent;
    
    /**
     * A unit of 1000 ms makes computeCurrentVelocity report pixels per second.
     */
    public final int velocityTimeUnit = 1000;
    public int maxFlingVelocity;
    
    /**
     * Squared so they can be compared with squared distances without a square root.
     */
    public int touchSlopSquared;
    public int doubleTapSlopSquared;
    
    /**
     * A fixed value, unlike touchSlopSquared and doubleTapSlopSquared, which are scaled by the
     * device configuration.
     */
    public int tapSlopSquared = 400; // use 20pixels as a tap slop.
    public final String motionEventKey = "MotionEvent";
    
    /**
     * Both constructors read the same scaled slops and fling limit from ViewConfiguration, this
     * one from the activity and the other from the fragment's activity. A null listener throws at
     * once.
     */
    public SlideShowGestureDetector(Activity a, SlideShowGestureDetectorListener l, boolean doubleTapEnabled) {
    	if ( l == null ) {
            throw new NullPointerException("EvAdvanceGestureDetector must not be null");
        }
    	
        this.listener = l;
        this.doubleTapEnabled = doubleTapEnabled;
        
        ViewConfiguration vc = ViewConfiguration.get(a);
        int touchSlop = vc.getScaledTouchSlop();
        int doubleTapSlop = vc.getScaledDoubleTapSlop();
        this.touchSlopSquared = (touchSlop * touchSlop);
        this.doubleTapSlopSquared = (doubleTapSlop * doubleTapSlop);
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }
    
    public SlideShowGestureDetector(Fragment f, SlideShowGestureDetectorListener l, boolean doubleTapEnabled) {
    	if ( l == null ) {
            throw new NullPointerException("EvAdvanceGestureDetector must not be null");
        }
    	
        this.listener = l;
        this.doubleTapEnabled = doubleTapEnabled;
        
        ViewConfiguration vc = ViewConfiguration.get(f.getActivity());
        int touchSlop = vc.getScaledTouchSlop();
        int doubleTapSlop = vc.getScaledDoubleTapSlop();
        this.touchSlopSquared = (touchSlop * touchSlop);
        this.doubleTapSlopSquared = (doubleTapSlop * doubleTapSlop);
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }
        
    /**
     * Detaches the listener and removes every queued message, so no delayed tap or after-touch-up
     * callback runs afterwards.
     */
    public void GestureDetectorFinalize() {
    	listener = null;
    	handler.removeCallbacksAndMessages(null);
    }
    
    public void SetAlwaysInMoveRegion(boolean bl) {
    	alwaysInMoveRegion = bl;
    }
    
    /**
     * Resets the tracking state and drops a pending single tap.
     */
    public void cancel() {
    	// Removes only the pending tap confirmation; a queued TOUCH_UP stays. The tracker is
    	// recycled and cleared, and onTouch obtains a new one on its next event.
    	handler.removeMessages(TOUCH_DOWN);
        velocityTracker.recycle();
        velocityTracker = null;
        inDoubleTap = false;
        touchDown = false;
        singleTapPending = false;
        withinTapSlop = false;
    }

    @Override
	public boolean onHover(View v, MotionEvent event) {
		int action = event.getAction();
		
		// Hover movement or entry drops a queued after-touch-up. Hover exit replaces it with a new
		// one that carries a copy of the event and the current pen type, and fires after one
		// second.
		switch (action) {
			case MotionEvent.ACTION_HOVER_MOVE:
			case MotionEvent.ACTION_HOVER_ENTER:
				if ( handler.hasMessages(TOUCH_UP) )
					handler.removeMessages(TOUCH_UP);
			break;
			case MotionEvent.ACTION_HOVER_EXIT:
				handler.removeMessages(TOUCH_UP);
				Bundle data = new Bundle();
				data.putParcelable(motionEventKey, MotionEvent.obtain(event));
				Message touchupMessage = new Message();
				touchupMessage.what = TOUCH_UP;
				touchupMessage.setData(data);
				touchupMessage.arg1 = getPenType();
				handler.sendMessageDelayed(touchupMessage, 1000L);
			break;
		}
		
		return true;
    }
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        boolean handled = false;
        float y = 0;
        float x = 0;
        
        // Masking drops the pointer index bits so that ACTION_POINTER_DOWN from any pointer
        // matches its case.
        final int actionEx = (ev.getAction() & MotionEvent.ACTION_MASK);
        y = ev.getY();
        x = ev.getX();
        
        // With palm rejection, a stylus down drops any queued after-touch-up and gives the
        // listener onBeforeTouchDown before normal handling.
        if( B2BConfig.USE_PALM_REJECTION_EX() && ev.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS && ev.getAction() == MotionEvent.ACTION_DOWN){
        	if ( handler.hasMessages(TOUCH_UP) )
        		handler.removeMessages(TOUCH_UP);
        	
        	if(listener != null){
        		listener.onBeforeTouchDown(ev);
        	}
        }
        
        if ( velocityTracker == null )
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        
        final int pointerCount = ev.getPointerCount();
        // With palm rejection, an event with more than one pointer never reaches gesture handling.
        // A new pointer down or a cancel returns the listener's onCancel result, and any other
        // multi-pointer event is consumed with true. The tracker has already recorded the event.
        if(B2BConfig.USE_PALM_REJECTION_EX() && pointerCount > 1) {
        	switch(actionEx) {
        	case MotionEvent.ACTION_POINTER_DOWN:
        	case MotionEvent.ACTION_CANCEL:
        		if(listener != null) {
        			return listener.onCancel(ev);
        		}
        		break;
        	}
        	return true;
        }
        
        switch (actionEx) {
            case MotionEvent.ACTION_DOWN:
            	// A queued TOUCH_DOWN means the previous up is still waiting to be confirmed as a
            	// single tap; it is removed whether or not this down turns out to be a double tap.
            	boolean hasDoubleTapMessage = handler.hasMessages(TOUCH_DOWN);
            	if ( hasDoubleTapMessage ) {
            		handler.removeMessages(TOUCH_DOWN);
            	}
            	
                if (downEvent != null && previousUpEvent != null && hasDoubleTapMessage &&
                    isDoubleTap(downEvent, previousUpEvent, ev)) {
                    	inDoubleTap = true; // If event was double tap
                        handled |= listener.onDoubleTap(downEvent);
                    }
                
                lastX = x;
                lastY = y;
                
                // downEvent is this class's own copy, recycled before it is replaced.
                if(downEvent != null) {
                	downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(ev);
                
                if(alwaysInMoveRegion) {
                	singleTapPending = false;
                	withinTapSlop = false;
                }else {
                	singleTapPending = true;
                	withinTapSlop = true;
                }
                touchDown = true;
                handled |= listener.onTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
            	// Measured from the last reported point as last minus current: lastX 100 and x 130
            	// give dx -30.
            	float dx = lastX - x;
                float dy = lastY - y;
                 
                if (inDoubleTap) {
                    handled |= listener.onTouchMove(downEvent, ev, dx, dy);
                } else if (singleTapPending) {
                	int dxSingleTap = (int)(x - downEvent.getX());
                	int dySingleTap = (int)(y - downEvent.getY());
                    // Example: with a touch slop of 8 pixels, touchSlopSquared is 64. A move of 6
                    // and 6 gives 72, which starts scrolling; a move of 5 and 5 gives 50 and keeps
                    // the tap pending. Coordinates are truncated to ints first.
                    int distanceSquared = (dxSingleTap * dxSingleTap) + (dySingleTap * dySingleTap);
                    if (distanceSquared > touchSlopSquared) {                    	
                        handled |= listener.onTouchMove(downEvent, ev, dx, dy);
                        lastX = x;
                        lastY = y;
                        singleTapPending = false;
                        handler.removeMessages(TOUCH_DOWN);
                    }
                    
                    // Checked only while a tap is pending. A first move past the touch slop but
                    // under 400, such as 72, leaves withinTapSlop true after scrolling starts.
                    if (distanceSquared > tapSlopSquared) {
                    	withinTapSlop = false;
                    }
                } else {
                	handled |= listener.onTouchMove(downEvent, ev, dx, dy);
                    lastX = x;
                    lastY = y;
                }
                
                break;
            case MotionEvent.ACTION_UP:
                touchDown = false;
                
                // Kept as previousUpEvent so that the next down can measure its gap from this up.
                final MotionEvent currentUpEvent = MotionEvent.obtain(ev);
                if (inDoubleTap) {
                    handled |= listener.onTouchUp(ev);
                    handled |= listener.onDoubleTapConfirmed(ev);
                } else if (singleTapPending) {
                	handled |= listener.onTouchUp(ev);
                	// Queued for the double-tap timeout. It confirms the tap only if no new down has removed it
                	// and touchDown is still false when it is handled.
                	handler.sendEmptyMessageDelayed(TOUCH_DOWN, DOUBLE_TAP_TIMEOUT);
                } else {
                    // Velocity is capped at maxFlingVelocity. onFling's return value is not added
                    // to handled.
                    VelocityTracker velocityTrackerForFling = velocityTracker;
                    velocityTrackerForFling.computeCurrentVelocity(velocityTimeUnit, maxFlingVelocity);
                    float velocityY = velocityTrackerForFling.getYVelocity();
                    float velocityX = velocityTrackerForFling.getXVelocity();
                    listener.onFling(downEvent, ev, velocityX, velocityY);
                    handled |= listener.onTouchUp(ev);
                }
                
                if( previousUpEvent != null ) {
                	previousUpEvent.recycle();
                }
                // ACTION_UP 시 이벤트를 딜레이후 다시 보내준다.
                if(B2BConfig.USE_PALM_REJECTION_EX() && isStylusPen() && ev.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                	if ( handler.hasMessages(TOUCH_UP) )
                		handler.removeMessages(TOUCH_UP);
                		
                	Bundle data = new Bundle();
        			data.putParcelable(motionEventKey, currentUpEvent);
        			Message touchupMessage = new Message();
        			touchupMessage.what = TOUCH_UP;
        			touchupMessage.setData(data);
        			touchupMessage.arg1 = getPenType();
        			handler.sendMessageDelayed(touchupMessage, 1000L);
                }
                
                previousUpEvent = currentUpEvent;
                velocityTracker.recycle();
                velocityTracker = null;
                inDoubleTap = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Unlike other events, cancel callbacks go through only when palm rejection is
                // enabled.
                cancel();
                
                if(B2BConfig.USE_PALM_REJECTION_EX()) {
                	if(listener != null) {
                		listener.onCancel(ev);
                	}
                }
                
                
                break;
            default:
        }
        
        return handled;
	}

    public final boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        if (!withinTapSlop || !doubleTapEnabled) { // If not within tap slop false
            return false;
        }

        // Example: an up at 1000 ms and a second down at 1200 ms with a 300 ms timeout pass; downs
        // 10 and 10 pixels apart give 200, a double tap if doubleTapSlopSquared is above 200.
        if (secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT) { // If not within double tap timeout false
            return false;
        }

        int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
        return (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquared);
    }
    
	/** 
	 * @return the current pen type, or the PDF pen mode for PDF documents
	 */
    public final int getPenType(){
    	// The value is stored in queued TOUCH_UP messages and compared again when they are
    	// handled.
    	if (BaseAPI.getInstance().getDocType() == 5 ) // PDF
    		return EvInterface.getInterface().IGetPDFPenMode();
    	else return EvInterface.getInterface().IGetPenType();
    }
    
    // Pen types that are treated as stylus drawing tools.
    public final boolean isStylusPen() {
    	int nPenType = getPenType();
        
        if (	nPenType == 1 || nPenType == 5
        		|| nPenType == 8 || nPenType == 10
        		|| nPenType == 16) {
        	return true;
        }
        
        return false;
    }
   	
	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that constructs the
	 * detector.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch ( msg.what ) {
				case TOUCH_DOWN:
				{
					// touchDown false means no new press has begun since the up; a new down would
					// also have removed this message.
					if ( listener != null && touchDown == false) {
						listener.onSingleTapConfirmed(downEvent);
					}
				}
				break;
				case CANCEL:
				{
					MotionEvent ev = msg.getData().getParcelable(motionEventKey);
	                if( listener != null ) {
	                	listener.onCancel(ev);
	                }
	                throw new RuntimeException("Unknown message " +msg);
				}
				case TOUCH_UP:
	            {
	              MotionEvent ev = msg.getData().getParcelable(motionEventKey);
	              // Fires only if the pen type is unchanged since the message was queued, and only
	              // while palm rejection is enabled.
	              if( B2BConfig.USE_PALM_REJECTION_EX() && listener != null && msg.arg1 == getPenType() ) {
	            	  listener.onAfterTouchUp(ev);	
	              }
	            }
	            break;
				default:
				{
					throw new RuntimeException("Unknown message " +msg);
				}
			}
		}
	};
	
}
