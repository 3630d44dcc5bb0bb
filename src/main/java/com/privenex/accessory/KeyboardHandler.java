/*
 * Tracks Alt, Ctrl and Shift from dispatched key events and tells a lone Alt tap from an Alt hold.
 * The modifier flags and the last pressed key are static, so every instance and caller sees the
 * same values. An Alt press with no Ctrl or Shift held arms altClickCheck and posts a delayed
 * message, which reports a long press if the check is still armed and then disarms it. Releasing
 * Alt reports a click only if still armed, so one press yields at most one of the two. Any non-Alt
 * key cancels the pending message and disarms the tap.
 */
package com.privenex.accessory;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

public class KeyboardHandler extends AccessoryHandler {

	/**
	 * Message code used only for the delayed Alt long-press message on mHandler.
	 */
	public final int ALT_LONG_PRESS_MESSAGE = 100;
	public boolean m_bShortcut = false;
	public static int m_nLastDownKey = 0;

	public OnAltClickListener altClickListener;
	public OnAltLongPressListener altLongPressListener;

	public static boolean altKeyDown = false;
	public static boolean ctrlKeyDown = false;
	public static boolean shiftKeyDown = false;

	public static final int ALT_KEY = 2;
	public static final int CTRL_KEY = 1;
	public static final int SHIFT_KEY = 4;

	// 단독 Alt키 이벤트 감지용
	public boolean altClickCheck = false;
	public boolean longKeyCheck = false;
	public boolean mEnableWorkAround = true;
	public ArrayList<Integer> mGroups = new ArrayList<Integer>();

	// 리스너
	public interface OnAltClickListener {
		void onAltClick();
	}

	public interface OnAltLongPressListener {
		void onAltLongPress();
	}

	public interface OnShiftClickListener {
		void onShiftClick(boolean isPress);
	}

	public interface OnCtrlTabFocusListener {
		void onCtrlTabFocus(int direction, View oCurView);
	}

	public KeyboardHandler(Activity oActivity) {
		super(oActivity);

		// The no-argument Handler binds to the constructing thread's Looper, so the handler must
		// be built on a thread that has one, such as the main thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ALT_LONG_PRESS_MESSAGE:
					// Clearing the flag here keeps the later Alt release from also reporting a
					// click.
					if (altClickCheck == true && altLongPressListener != null) {
						altClickCheck = false;
						altLongPressListener.onAltLongPress();
					}
					break;
				}
			}
		};
	}

	public void setGroupId(int[] arrGroupId) {
		mGroups.clear();

		for (int groupId : arrGroupId) {
			mGroups.add(groupId);
		}
	}

	public void addGroupId(int groupId) {
		if (mGroups.contains(groupId)) {
			// The Integer cast selects remove(Object); a plain int would remove by index instead.
			// Re-adding moves an existing id to the end without duplicating it.
			mGroups.remove((Integer) groupId);
		}
		mGroups.add(groupId);
	}

	public void removeGroupId(int groupId) {
		if (mGroups.contains(groupId)) {
			mGroups.remove((Integer) groupId);
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {

		int nAction = event.getAction();
		int nKeyCode = event.getKeyCode();

		// 기타 키
		if (handleModifierKey(event)) {
			return true;
		}

		if (nAction == KeyEvent.ACTION_DOWN) {
			m_nLastDownKey = nKeyCode;
		}

		return false;
	}

	public static boolean isAltPressed() {
		return altKeyDown;
	}

	public static boolean isCtrlPressed() {
		return ctrlKeyDown;
	}

	public static boolean isShiftPressed() {
		return shiftKeyDown;
	}

	public final boolean handleModifierKey(KeyEvent event) {
		int nAction = event.getAction();
		int nKeyCode = event.getKeyCode();

		if (nKeyCode == KeyEvent.KEYCODE_ALT_LEFT || nKeyCode == KeyEvent.KEYCODE_ALT_RIGHT) {
			if (nAction == KeyEvent.ACTION_DOWN) {
				// Alt pressed while Ctrl or Shift is held does not arm the tap check.
				if (ctrlKeyDown == false && shiftKeyDown == false) {
					altClickCheck = true;
				}
				altKeyDown = true;
				scheduleLongPress();
			} else if (nAction == KeyEvent.ACTION_UP) {
				if (altClickCheck == true) {
					altClickCheck = false;
					if (altClickListener != null) {
						altClickListener.onAltClick();
					}
				}
				altKeyDown = false;
				cancelLongPress();
				longKeyCheck = false;
			}
		} else {
			// Runs for every non-Alt event, down or up, so even releasing another key disarms a
			// pending Alt tap.
			cancelLongPress();
			if (altClickCheck == true) {
				altClickCheck = false;
			}
		}

		if (nKeyCode == KeyEvent.KEYCODE_CTRL_LEFT || nKeyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
			if (nAction == KeyEvent.ACTION_DOWN) {
				ctrlKeyDown = true;
			} else if (nAction == KeyEvent.ACTION_UP) {
				ctrlKeyDown = false;
			}
		}

		if (nKeyCode == KeyEvent.KEYCODE_SHIFT_LEFT || nKeyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
			if (nAction == KeyEvent.ACTION_DOWN) {
				shiftKeyDown = true;
			} else if (nAction == KeyEvent.ACTION_UP) {
				shiftKeyDown = false;
			}
		}

		return false;
	}

	public void setOnAltLongPressListener(OnAltLongPressListener altLongPressListener) {
		this.altLongPressListener = altLongPressListener;
	}

	public void setOnAltClickListener(OnAltClickListener altClickListener) {
		this.altClickListener = altClickListener;
	}

	public Handler mHandler = null;

	public final void cancelLongPress() {
		if (mHandler.hasMessages(ALT_LONG_PRESS_MESSAGE)) {
			mHandler.removeMessages(ALT_LONG_PRESS_MESSAGE);
		}
	}

	/**
	 * longKeyCheck stops repeated Alt down events from rescheduling, and only Alt release clears
	 * it. The 500 ms delay sets the hold threshold.
	 */
	public final void scheduleLongPress() {
		if (longKeyCheck == true)
			return;
		longKeyCheck = true;

		if (mHandler.hasMessages(ALT_LONG_PRESS_MESSAGE))
			return;
		mHandler.sendEmptyMessageDelayed(ALT_LONG_PRESS_MESSAGE, 500);
	}

	public static char KeycodeToChar(final int keyCode) {
		char resID = 0;

		if (KeyEvent.KEYCODE_A <= keyCode && keyCode <= KeyEvent.KEYCODE_Z) {
			// Relies on KeyEvent's letter and digit codes being consecutive; for example,
			// KEYCODE_C is two past KEYCODE_A and maps to 'C'. Other codes give the zero char.
			resID = (char) (keyCode - KeyEvent.KEYCODE_A + 'A');
		} else if (KeyEvent.KEYCODE_0 <= keyCode && keyCode <= KeyEvent.KEYCODE_9) {
			resID = (char) (keyCode - KeyEvent.KEYCODE_0 + '0');
		}

		return resID;
	}

	public final void focusNearActionBarItem() {
		// With no current view, the search starts from the strip at the action bar's top-left, so
		// this focuses the leftmost item near its top.
		View oNearFocus = findNearFocusableViewInActionBar(View.FOCUS_RIGHT, null);
		if (oNearFocus != null) {
			oNearFocus.requestFocus();
		}
	}
}
