/*
 * Turns touches on a view into slide-show actions: the SlideShowGestureDetector installed as the
 * view's touch listener calls back here. slideShowMode picks whether a touch pages the show, moves
 * the pointer overlay and surface, or feeds pen or eraser input to EvInterface. gestureState ties
 * the callbacks together: a touch-down starts a stroke only from NONE or FLING, and moves and
 * touch-up act only in SINGLE_TAP. A fling survives touch-up so the following single-tap
 * confirmation does not also page forward. Gesturefinalize detaches the detector and drops all
 * references.
 */
package com.privenex.document.slide.dualview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.base.CMLog;
import com.privenex.document.slide.SlideShowGestureDetector;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

public class SlideShowExternalDisplayGestureProc implements
	EvEditConstants.EV_SLIDESHOW_PLAY_TYPE,
	EvEditConstants.EV_HID_ACTION,
	SlideShowGestureDetector.SlideShowGestureDetectorListener{
	
	public final String procTag = "SlideShowExternalDisplayGestureProc";

	public		SlideShowGestureDetector gestureDetector = null;
	public		SlideShowGestureProcListener listener = null;
	public		View touchView = null;
	public		PointerDrawView pointerView = null;
	public		SlideShowExternalSurfaceView surfaceView = null;
	// 1: slide, 2: pointer, 4: pen, 6: eraser
	public		int slideShowMode = 0;
	public		int gestureState = GestureMode.GESTURE_NONE;

	/**
	 * Only indexes 0 to 99 are ever written, because batches of 100 or more fall back to a single
	 * point.
	 */
	public		int historyX[] = new int[256];
	public		int historyY[] = new int[256];
	public		int historyTime[] = new int[256];
	public		int historyPressure[] = new int[256];

	public EvInterface evInterface = EvInterface.getInterface();
	
	public interface SlideShowGestureProcListener{
		public void onDoubleTapConfirmed();
	}
	
	public class GestureMode{
		public static final int GESTURE_NONE = 0;
		public static final int GESTURE_SINGLE_TAP = 1;
		public static final int GESTURE_FLING = 2;
		public static final int GESTURE_DOUBLE_TAP =3;
	}
	
	public SlideShowExternalDisplayGestureProc(Activity act, SlideShowGestureProcListener listener ,  View touchView, PointerDrawView pointerView, SlideShowExternalSurfaceView surfaceView){
		gestureDetector = new SlideShowGestureDetector(act, this, false);
		this.listener = listener;
		this.touchView = touchView;
		this.pointerView = pointerView;
		this.surfaceView = surfaceView;

		// From here on, touches on touchView go to the detector, which then calls this object's
		// callbacks.
		touchView.setOnTouchListener(gestureDetector);
	}
	
	public void Gesturefinalize()
	{
		if(gestureDetector != null)
			gestureDetector.GestureDetectorFinalize();
		evInterface = null;
		gestureDetector = null;
		listener = null;
		// The touch listener is cleared before touchView is dropped, so the view stops routing
		// events to a detector that has already been finalized.
		touchView.setOnTouchListener(null);
		touchView = null;
		surfaceView = null;
		pointerView = null;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		CMLog.d(procTag, "onDoubleTap");
		// DOUBLE_TAP is neither NONE nor FLING, so onTouchDown ignores presses until a touch-up or
		// single-tap confirmation resets the state to NONE.
		gestureState = GestureMode.GESTURE_DOUBLE_TAP;
		return false;
	}

	@Override
	public boolean onDoubleTapConfirmed(MotionEvent e) {
		CMLog.d(procTag, "onDoubleTapConfirmed");
		listener.onDoubleTapConfirmed();
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		CMLog.d(procTag, "onFling");
		if(slideShowMode == 1)
		{
			// Only mostly horizontal flings in mode 1 page the show: a positive velocityX sends
			// play type 1, otherwise type 2 is sent; vertical flings and other modes just return
			// true.
			if(Math.abs(velocityX) > Math.abs(velocityY))
			{
				gestureState = GestureMode.GESTURE_FLING;
				if(velocityX > 0)
					SlideAPI.getInstance().playSlideShow(1, 1, -1, false);
				else
					SlideAPI.getInstance().playSlideShow(2, 1, -1, false);
			}
		}
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		CMLog.d(procTag, "onSingleTapConfirmed");
		// A fling has already paged the show, so a confirmed tap after it sends nothing; in either
		// case the state returns to NONE.
		if( !(gestureState == GestureMode.GESTURE_FLING) )
		{
			if(slideShowMode == 1)
				SlideAPI.getInstance().playSlideShow(2, 1, -1, false);

		}
		gestureState = GestureMode.GESTURE_NONE;
		return false;
	}

	@Override
	public boolean onTouchDown(MotionEvent e) {
		CMLog.d(procTag, "onTouchDown");
		// A press is accepted after a finished gesture or a fling, and ignored while a stroke or
		// double tap is still in progress.
		if( (gestureState == GestureMode.GESTURE_NONE) || (gestureState == GestureMode.GESTURE_FLING))
		{
			gestureState = GestureMode.GESTURE_SINGLE_TAP;
			if(slideShowMode == 2)
			{
				pointerView.onTouch(e);
				surfaceView.onTouch(e);
			}
			else if(slideShowMode == 4)
			{
				// Pen and eraser strokes start with HID action 0 at the touch position, with the
				// event time truncated to int and the current pressure.
				evInterface.IHIDAction(0, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), Utils.getPressure(e,-1));
			}
			else if(slideShowMode == 6)
			{
				evInterface.IHIDAction(0, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), Utils.getPressure(e,-1));
			}
		}
		return true;
	}

	@Override
	public boolean onTouchMove(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		CMLog.d(procTag, "onTouchMove");
		if(gestureState == GestureMode.GESTURE_SINGLE_TAP)
		{
			if(slideShowMode == 2)
			{
				pointerView.onTouch(e2);
				surfaceView.onTouch(e2);
			}
			else if(slideShowMode == 4)
			{
				int nHistorySize = e2.getHistorySize();
				
				// A batch of 1 to 99 historical samples is sent followed by e2's current point.
				// With no history, or 100 or more samples, only the current point is sent.
				if(nHistorySize > 0 && nHistorySize < 100){
					for(int i=0; i<nHistorySize; i++){
						historyX[i] = (int)e2.getHistoricalX(i);
						historyY[i] = (int)e2.getHistoricalY(i);
						historyTime[i] = (int)e2.getHistoricalEventTime(i);
						historyPressure[i] = Utils.getPressure(e2,i);
					}
					historyX[nHistorySize] = (int)e2.getX();
					historyY[nHistorySize] = (int)e2.getY();
					historyTime[nHistorySize] = (int)e2.getEventTime();
					historyPressure[nHistorySize] = Utils.getPressure(e2,-1);
					// Example: 3 historical samples fill indexes 0 to 2, the current point goes to
					// index 3, and 4 points are sent in one call.
					evInterface.ISetPenPosition(historyX, historyY, historyTime, historyPressure, nHistorySize + 1);
				}else if(nHistorySize==0){
					historyX[0] = (int)e2.getX();
					historyY[0] = (int)e2.getY();
					historyTime[0] = (int)e2.getEventTime();
					historyPressure[0] = Utils.getPressure(e2,-1);
					evInterface.ISetPenPosition(historyX, historyY, historyTime, historyPressure, 1);
				}else{
					historyX[0] = (int)e2.getX();
					historyY[0] = (int)e2.getY();
					historyTime[0] = (int)e2.getEventTime();
					historyPressure[0] = Utils.getPressure(e2,-1);
					evInterface.ISetPenPosition(historyX, historyY, historyTime, historyPressure, 1);
				}
			}
			else if(slideShowMode == 6)
			{
				// Eraser moves send only e2's current point as action 1, ignoring the batched
				// history.
				evInterface.IHIDAction(1, (int)e2.getX(), (int)e2.getY(), 0, (int)e2.getEventTime(), Utils.getPressure(e2,-1));
			}
		}
		return true;
	}

	@Override
	public boolean onTouchUp(MotionEvent e) {
		CMLog.d(procTag, "onTouchUp");
		if(gestureState == GestureMode.GESTURE_SINGLE_TAP)
		{
			if(slideShowMode == 2)
			{
				pointerView.onTouch(e);
				surfaceView.onTouch(e);
			}
			else if(slideShowMode == 4)
			{
				evInterface.IHIDAction(2, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), Utils.getPressure(e,-1));
				// Pen and eraser strokes end with action 2, followed by a redraw of the page
				// bitmap.
				evInterface.IEditPageRedrawBitmap();
			}
			else if(slideShowMode == 6)
			{
				evInterface.IHIDAction(2, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), Utils.getPressure(e,-1));
				evInterface.IEditPageRedrawBitmap();
			}
		}

		// A fling is kept past touch-up so onSingleTapConfirmed can tell that the tap was a fling
		// and then clear it.
		if(gestureState != GestureMode.GESTURE_FLING){
			gestureState = GestureMode.GESTURE_NONE;
		}
		return true;
	}
	
	@Override
	public boolean onBeforeTouchDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onAfterTouchUp(MotionEvent event) {
		return false;
	}
	@Override
	public boolean onCancel(MotionEvent event) {
		return false;
	}
	
	public void setSlideShowMode(int nMode)
	{
		slideShowMode = nMode;
		
		switch(slideShowMode)
		{
		case 4:
			// Only pen mode keeps the detector always in its move region; every other mode,
			// including pointer and eraser, resets this to false.
			gestureDetector.SetAlwaysInMoveRegion(true);
			break;
		default:
			gestureDetector.SetAlwaysInMoveRegion(false);
			break;
		}
	}
}
