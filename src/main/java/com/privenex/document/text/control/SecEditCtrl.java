/*
 * Editor view variant that closes its popup whenever the view or its window loses focus. It
 * installs its own gesture detector and popup-position listener, turns a menu key release into a
 * click on the container's menu button, and pastes on one specific key code.
 */
package com.privenex.document.text.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;

public class SecEditCtrl extends EditCtrl {

	public SecEditCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {

		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (!gainFocus) {
			onFocusOut();
		}
	}

	public void onFocusOut() {
		dismissPopup();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (!hasWindowFocus) {
			onFocusOut();
		}
	}

	@Override
	public void setEventListener() {
		// 제스쳐 핸들러 생성
		m_GestureDetector = new GestureDetector(this.getContext(),
				new EditGestureDetector(this));

		// Stores where the popup was shown in the shared m_morepopupCoordinate array, clamping a
		// negative x to 0; for example (-12, 300) is stored as (0, 300).
		m_ToastPopupListener = new ToastPopup.PositionListener() {
			@Override
			public void onPositioned(int x, int y) {
				if (x < 0)
					x = 0;
				m_morepopupCoordinate[0] = x;
				m_morepopupCoordinate[1] = y;
			}
		};
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// 메뉴 키: 에디터 컨테이너의 메뉴 버튼 클릭 처리
			getEditorContainer().getMenuBtn().callOnClick();
			return true;

		default:
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case 221:
			// 키코드 221: 붙여넣기 수행
			super.onPaste();
			// Returning false reports the key as not consumed, even though the paste has already
			// run.
			return false;
		default:
			return super.onKeyDown(keyCode, event);

		}
	}

}
