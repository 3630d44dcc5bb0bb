/*
 * Keeps per-view mouse right-click listeners, sets and clears pressed state for views, and reads
 * modifier keys from a motion event's meta state instead of from tracked key events. The
 * right-button map is created on first registration. pressedViews lists the views whose listeners
 * clearRightButtonListeners drops. A RIGHT_CLICK_MESSAGE sent to mHandler carries the view in obj
 * and releases its pressed state.
 */
package com.privenex.accessory;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MouseHandler extends AccessoryHandler {

	public final int RIGHT_CLICK_MESSAGE = 101;
	// 우클릭 처리용 변수
	public HashMap<View, OnMouseRightButtonClickListener> rightButtonListeners;
	// ViewPressed 처리용
	public ArrayList<View> pressedViews = new ArrayList<>();

	// 마우스 우클릭 이벤트 처리 리스너
	public interface OnMouseRightButtonClickListener {
		boolean onMouseRightButtonClick(View v, float x, float y);
	}

	// 마우스 휠이벤트 처리 인터페이스
	public interface OnMouseWheelEventListener {
		boolean onMouseWheel(View v, float dist);
	}

	public MouseHandler(Activity oActivity) {
		super(oActivity);
		rightButtonListeners = null;
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case RIGHT_CLICK_MESSAGE:
					View v = (View) msg.obj;
					setViewPressed(v, false);
				default:
					break;
				}
			}
		};
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Compares the whole source value rather than testing bits, so only an event whose source
		// is exactly SOURCE_MOUSE is consumed.
		if (event.getSource() == InputDevice.SOURCE_MOUSE) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isAltPressed(MotionEvent motionEvent) {
		return (motionEvent.getMetaState() & KeyEvent.META_ALT_ON) != 0;
	}

	public static boolean isCtrlPressed(MotionEvent motionEvent) {
		return (motionEvent.getMetaState() & KeyEvent.META_CTRL_ON) != 0;
	}

	public static boolean isShiftPressed(MotionEvent motionEvent) {
		return (motionEvent.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;
	}

	/*
	 * clearRightButtonListeners : pressedViews 에 있는 View 의 리스너 제거 후 목록 초기화
	 */
	public final void clearRightButtonListeners() {
		// Only listeners of views in pressedViews are removed, and others stay registered; when
		// the map has never been created, the list is left untouched.
		if (rightButtonListeners != null) {
			for (View v : pressedViews) {
				rightButtonListeners.remove(v);
			}
			pressedViews.clear();
		}
	}

	/*
	 * setViewPressed : flag 가 true 인 경우 pressed 설정, false 인 경우 pressed 상태라면 해제
	 */
	public final void setViewPressed(View v, boolean flag) {
		if (v == null) {
			return;
		}
		// 강제 pressed
		if (flag == true) {
			// Views that take neither click nor long click are pressed only as direct children of
			// an AbsListView, such as list rows.
			if (!v.isClickable() && !v.isLongClickable()) {
				// view에 getParent가 AbsListView인 경우에만 pressed 로 세팅한다.
				if ((((ViewGroup) v.getParent()) instanceof AbsListView)) {
					v.setPressed(true);
				}
				return;
			}

			v.setPressed(true);

		} else {
			if (v.isPressed() == true) {
				v.setPressed(false);
			}
		}
	}

	public void setOnMouseRightButtonClickListener(View v, OnMouseRightButtonClickListener listener) {
		if (v != null) {
			if (rightButtonListeners == null) {
				rightButtonListeners = new HashMap<>();
			}
			// Passing a null listener unregisters the view; a null view is ignored.
			if (listener == null) {
				rightButtonListeners.remove(v);
			} else {
				rightButtonListeners.put(v, listener);
			}
		}
	}

	/**
	 * Handler 처리
	 */
	public android.os.Handler mHandler = null;

}
