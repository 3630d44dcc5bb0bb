package com.lantatro.dsmobile.activities.slidemenu_module;

import android.app.Activity;
import android.widget.Toast;

import com.lantatro.DSforMobileSDK.DSMSdkConfig;
import com.lantatro.dsmobile.utils.DSMLogs;

/**
 * 메뉴의 디버그 이미지를 연속으로 누르면 디버그 모드를 켜고 끈다.
 */
public class DebugModeHandler {

	// 전환에 필요한 연속 터치 수와 터치 사이의 최대 간격
	public static final int TOUCH_COUNT = 7;
	public static final long TOUCH_INTERVAL = 1000;

	public int touchCount = 0;
	public long lastTouchTime = 0;
	public Activity activity;

	public DebugModeHandler(Activity context) {
		this.activity = context;
	}

	public void onTouched() {
		long now = System.currentTimeMillis();
		// 간격이 길면 처음부터 다시 센다
		if (now > lastTouchTime + TOUCH_INTERVAL) {
			touchCount = 0;
		}
		lastTouchTime = now;
		touchCount++;

		if (touchCount >= TOUCH_COUNT) {
			touchCount = 0;
			toggleDebugMode();
		}
	}

	/**
	 * Switches DSMLogs.DSM_debug, the flag the list screen and the log init read, and sets the
	 * log level the same way the debug policy does (1 = on with the native log, 0 = off).
	 */
	public void toggleDebugMode() {
		DSMLogs.DSM_debug = !DSMLogs.DSM_debug;
		DSMLogs.init(activity, DSMLogs.DSM_debug ? 1 : 0);
		if (DSMLogs.DSM_debug) {
			new DSMSdkConfig().setLibLogEnable(activity);
		}
		Toast.makeText(activity, DSMLogs.DSM_debug ? "Debug mode ON" : "Debug mode OFF", Toast.LENGTH_SHORT).show();
	}
}
