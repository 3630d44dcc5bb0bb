/*
 * Routes touches from a SlideShowGestureDetector on the PDF presentation view to one of three
 * targets, chosen by the show mode set through setPdfShowMode: the pointer drawing view, the
 * engine's HID interface, or the activity. Before each touch down and after each touch up, the
 * first pointer's tool type is checked, and stylus input is matched against the engine's PDF pen
 * mode. The activity gets message 73 with the current or remembered pen mode. A confirmed single
 * tap while the activity reports a hyperlink positions and shows the popup menu. The constructor
 * installs the detector as the view's touch listener, so touches only arrive after it runs.
 */
package com.privenex.document.pdf;

import android.view.MotionEvent;
import android.view.View;

import com.privenex.document.slide.SlideShowGestureDetector;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public class PdfPresentationGestureProc implements SlideShowGestureDetector.SlideShowGestureDetectorListener, EvEditConstants.EV_HID_ACTION, EvEditConstants.EV_KEY_TYPE {

	public SlideShowGestureDetector gestureDetector;
	/**
	 * Last non-zero accepted pen mode (1, 10 or 16); an engine value of 0 is reported but never
	 * stored here, so the previous mode survives it.
	 */
	protected int mPenMode = 0;
	/**
	 * Read on every touch callback; values other than those handled in the switches make touches
	 * do nothing there.
	 */
	public int showMode = 0;
	public PointerDrawView pointerDrawView = null;
	public PdfPresentationPopupMenuWindow popupMenu = null;
    public PdfPresentationActivity activity;
	public PdfPresentationGestureProc ( PdfPresentationActivity context, View view, PointerDrawView pointerDrawView ) {
		this.mPenMode = 0;
		this.gestureDetector = new SlideShowGestureDetector( context, this, false );
		this.pointerDrawView = pointerDrawView;		
		view.setOnTouchListener( this.gestureDetector );
		// Hover events reach the detector only when palm rejection is enabled in the config.
		if( B2BConfig.USE_PALM_REJECTION_EX() )
			view.setOnHoverListener( this.gestureDetector );
		
		this.activity = context;
		this.popupMenu = new PdfPresentationPopupMenuWindow( context, view );
	}
	
	@Override
	public boolean onBeforeTouchDown(MotionEvent event) {

		// 73: pen mode change message for the activity
		boolean ret = true;
		// Only pointer 0 decides the tool type, even for multi-touch events.
		int mode = event.getToolType(0) ;
		if( mode == MotionEvent.TOOL_TYPE_STYLUS )
		{
			int PenMode = EvInterface.getInterface().IGetPDFPenMode();
			// Any pen mode outside 0, 1, 10 and 16, or one equal to the stored mode, makes this
			// return false without messaging.
			if(	PenMode == 0 || PenMode == 1 || PenMode == 10 || PenMode == 16 ){
				if( mPenMode != PenMode )
				{
					// Example: stored 10, engine reports 0, so message 73 carries 0 and 10 and
					// mPenMode stays 10; engine reports 16, so mPenMode becomes 16 and both
					// arguments are 16.
					if( PenMode == 0 ) {
						activity.onActivityMsgProc( 73, 0, mPenMode, 0, 0, null );
					}
					else {
						mPenMode = PenMode;
						activity.onActivityMsgProc( 73, PenMode,  PenMode, 0, 0, null );
					}
				}else
				{
					ret = false;
				}
			}else
			{
				ret = false;
			}
		}else 
		{
				// Non-stylus touches always report mode 0 alongside the stored mode and return
				// true.
				activity.onActivityMsgProc( 73, 0, mPenMode, 0, 0, null );
		}
		return ret;
	}

	@Override
	public boolean onAfterTouchUp(MotionEvent event) {

		boolean ret = false;
		int mode = event.getToolType(0) ;
		if( mode == MotionEvent.TOOL_TYPE_STYLUS )
		{
			ret = true;
			// On stylus lift the stored mode is resent in both arguments; non-stylus lifts send
			// nothing and return false.
			activity.onActivityMsgProc( 73, mPenMode, mPenMode, 0, 0, null );
		}
		return ret;
	}
	
	public interface GestureType {

		public final int GESTURE_NONE						= 0;
		public final int GESTURE_DOWN						= 1;
		public final int GESTURE_DRAG						= 2;
		public final int GESTURE_PINCH_ZOOM					= 3;
		public final int GESTURE_FLING						= 4;
		public final int GESTURE_LATE_DRAG					= 5;
		public final int GESTURE_DOUBLE_TAP					= 6;
		public final int GESTURE_LONG_PRESS					= 7;
		public final int GESTURE_CHANGE_SCALE_DOWN			= 8;
		public final int GESTURE_MULTI_TOUCH_MOVE			= 9;
		public final int GESTURE_PEN_PANNING				= 10;
		public final int GESTURE_PEN_SCALE					= 11;
		public final int GESTURE_CHANGE_SCALE				= 12;
		public final int GESTURE_CHANGE_SCALE_END			= 13;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		
		if( activity.getIsHyperLink() ) {
			popupMenu.setPosition((int)e.getX(), (int)e.getY() );
			popupMenu.setHyperlink( activity.getHyperLink() );
			popupMenu.show();
			// Clearing the flag stops the next tap from reopening the popup unless the activity
			// sets it again; the method returns false either way.
			activity.setIsHyperLink( false );
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float xSpeed, float ySpeed) {
		return false;
	}

	@Override
	public boolean onTouchDown(MotionEvent e) {
		
		// mode 2 draws on the pointer view, modes 1, 4 and 6 pass the touch to the engine
		switch( this.showMode ) {
		case 2 :
			pointerDrawView.onTouch(e);
			break;
		case 1 :
		case 4 :
		case 6 :
			// The engine gets action 0 for down, 1 for move and 2 for up, with the event time cast
			// to int.
			EvInterface.getInterface().IHIDAction( 0, (int)e.getX(), (int)e.getY(), 1, (int)e.getEventTime(), Utils.getPressure(e, -1) );
			break;
		case 7:
			// In mode 7 only touch down reacts, by switching the activity to mode 1; move and up
			// do nothing.
			activity.onChangeMode( 1 );
			break;
		}
		
		return true;
	}
	
	@Override
	public boolean onTouchMove(MotionEvent e1, MotionEvent e2, float xSpeed, float ySpeed) {
		
		switch( this.showMode ) {
		case 2 :
			pointerDrawView.onTouch(e2);
			break;
		case 1 :
		case 4 :
		case 6 :
			EvInterface.getInterface().IHIDAction( 1, (int)e2.getX(), (int)e2.getY(), 1, (int)e2.getEventTime(), Utils.getPressure(e2, -1) );
			break;
		}
		
		return true;
	}

	@Override
	public boolean onTouchUp(MotionEvent e) {
		
		switch( this.showMode ) {
		case 2 :
			pointerDrawView.onTouch(e);
			break;
		case 1 :
		case 4 :
		case 6 :
			EvInterface.getInterface().IHIDAction( 2, (int)e.getX(), (int)e.getY(), 2, (int)e.getEventTime(), Utils.getPressure(e, -1) );
			break;
		}
		
		// Runs on every touch up whatever the show mode.
		activity.setEnableEraser();
		
		return true;
	}

	@Override
	public boolean onCancel(MotionEvent e) {
		switch( this.showMode ) {
		case 2 :
			pointerDrawView.onTouch(e);
			break;
		case 6 :
			// Cancel reaches the engine only in mode 6 and is sent as an up action at the cancel
			// position; message 74 follows in every mode.
			EvInterface.getInterface().IHIDAction( 2, (int)e.getX(), (int)e.getY(), 2,(int)e.getEventTime(), Utils.getPressure(e, -1) );
			break;
		}
		
		activity.onActivityMsgProc( 74, 0, 0, 0, 0, null );
		
		return true;
	}
	
	public void setPdfShowMode( int showMode ) {
		
		this.showMode = showMode;
		
		// Mode 4 tells the detector to treat all motion as inside the move region; every other
		// mode turns that off.
		if( showMode == 4 )
			this.gestureDetector.SetAlwaysInMoveRegion( true );
		else
			this.gestureDetector.SetAlwaysInMoveRegion( false );

	}

}
