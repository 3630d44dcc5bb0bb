package com.privenex.document.slide.dualview;

import android.app.Activity;
import android.view.Display;

import com.privenex.document.slide.PPTMainFragment;

/**
 * Shows the slide show on a second screen. mActivityType says who owns the worker: 0 the slide
 * editor (m_oFragment), 1 the external display slide show activity.
 */
public abstract class ExternalDisplayWorker {
	public Activity m_oActivity = null;
	public PPTMainFragment m_oFragment = null;
	public int mActivityType = 0;

	public abstract void dismiss();

	public abstract Display getExternalDisplay();

	public abstract int getHeight();

	public abstract int getWidth();

	public abstract SlideShowExternalSurfaceView getSurfaceView();

	public abstract boolean hasExternalDisplay();

	public abstract void onPause();

	public abstract void onResume();

	public abstract void registerListener();

	public abstract void unRegisterListener();

	public abstract void setOnPresentationCreatedListener(ExternalDisplayWorkerForPresentation.OnPresentationCreatedListener listener);

	public abstract void show();

	/**
	 * The line count of the second screen (720, 1080 ...): the shorter side of its size, or 0
	 * without an external display.
	 */
	public int getExternalDisplayResolution() {
		return Math.min(getWidth(), getHeight());
	}
}
