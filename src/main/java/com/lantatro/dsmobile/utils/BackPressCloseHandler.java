package com.lantatro.dsmobile.utils;

import android.app.Activity;
import android.widget.Toast;

public class BackPressCloseHandler {

	public long lastBackPressTime = 0;
	public Toast guideToast;
	public Activity activity;

	public BackPressCloseHandler(Activity context) {
		this.activity = context;
	}

	public void onBackPressed() {
		// 마지막으로 뒤로가기 버튼을 누른 후로 2초 이상 지난다면
		if (System.currentTimeMillis() > lastBackPressTime + 2000) {
			lastBackPressTime = System.currentTimeMillis();
			showGuide();
			return;
		}
		// 2초 안에 뒤로가기 버튼을 한번 더 누른다면
		if (System.currentTimeMillis() <= lastBackPressTime + 2000) {
			activity.finish();
			guideToast.cancel();
		}
	}

	public void showGuide() {
		guideToast = Toast.makeText(activity, "'뒤로'버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT);
		guideToast.show();
	}
}
