package com.privenex.document.sheet;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.document.sheet.surfaceviews.SheetCFScopeChangeSurfaceView;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

/**
 * Touches on the conditional-format scope sheet. While range input runs, the engine selects the
 * cells under a drag (HID actions 0, 1 and 2 for down, move and up) and reports the range back to
 * the activity; a pinch zooms the sheet.
 */
public class SheetCFScopeChangeGesture extends CommonGesture implements View.OnTouchListener,
		ScaleGestureDetector.OnScaleGestureListener {

	public Activity activity;
	public SheetCFScopeChangeSurfaceView surfaceView;
	public ScaleGestureDetector scaleDetector;

	public GestureEvent gestureEvent = GestureEvent.NONE;

	/**
	 * Zoom and span at the start of a pinch; onScale scales the zoom by the span ratio.
	 */
	public int scaleBeginZoom = 0;
	public float scaleBeginSpan = 1.0f;

	public SheetCFScopeChangeGesture(Activity activity, SheetCFScopeChangeSurfaceView surfaceView) {
		this.activity = activity;
		this.surfaceView = surfaceView;

		scaleDetector = new ScaleGestureDetector(activity, this);

		surfaceView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		scaleDetector.onTouchEvent(event);

		// A second finger turns the touch into a pinch; the selection drag is not continued.
		if( event.getPointerCount() > 1 || gestureEvent == GestureEvent.CHANGE_SCALE ) {
			if( gestureEvent == GestureEvent.DOWN || gestureEvent == GestureEvent.DRAG ) {
				EvInterface.getInterface().IHIDAction(2, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(), Utils.getPressure(event, -1));
				gestureEvent = GestureEvent.NONE;
			}
			if( event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL )
				gestureEvent = GestureEvent.NONE;
			return true;
		}

		int x = (int)event.getX();
		int y = (int)event.getY();
		int time = (int)event.getEventTime();

		switch( event.getActionMasked() ) {
		case MotionEvent.ACTION_DOWN:
			gestureEvent = GestureEvent.DOWN;
			EvInterface.getInterface().IHIDAction(0, x, y, 0, time, Utils.getPressure(event, -1));
			break;
		case MotionEvent.ACTION_MOVE:
			if( gestureEvent == GestureEvent.DOWN || gestureEvent == GestureEvent.DRAG ) {
				gestureEvent = GestureEvent.DRAG;
				EvInterface.getInterface().IHIDAction(1, x, y, 0, time, Utils.getPressure(event, -1));
			}
			break;
		case MotionEvent.ACTION_UP:
			if( gestureEvent == GestureEvent.DOWN || gestureEvent == GestureEvent.DRAG )
				EvInterface.getInterface().IHIDAction(2, x, y, 0, time, Utils.getPressure(event, -1));
			gestureEvent = GestureEvent.NONE;
			break;
		case MotionEvent.ACTION_CANCEL:
			gestureEvent = GestureEvent.NONE;
			break;
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// A selection drag that has started is ended where it is before zooming.
		if( gestureEvent == GestureEvent.DOWN || gestureEvent == GestureEvent.DRAG )
			EvInterface.getInterface().IHIDAction(2, (int)detector.getFocusX(), (int)detector.getFocusY(), 0, (int)detector.getEventTime(), 0);

		gestureEvent = GestureEvent.CHANGE_SCALE;
		scaleBeginSpan = Math.max(detector.getCurrentSpan(), 1.0f);
		scaleBeginZoom = EvInterface.getInterface().IGetConfig().nZoomRatio;
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		EV.CONFIG_INFO config = EvInterface.getInterface().IGetConfig();
		int zoom = (int)(scaleBeginZoom * (detector.getCurrentSpan() / scaleBeginSpan));
		zoom = Math.max(config.nMinZoom, Math.min(config.nMaxZoom, zoom));
		if( zoom != config.nZoomRatio )
			EvInterface.getInterface().ISetZoom(0, zoom, 0, 0, 0, 0, 1, 0, 1, (int)detector.getFocusX(), (int)detector.getFocusY());
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// The last zoom is applied once more as the final one, as the document views do.
		EvInterface.getInterface().ISetZoom(0, EvInterface.getInterface().IGetConfig().nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
	}
}
