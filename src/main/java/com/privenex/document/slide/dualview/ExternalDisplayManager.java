/*
 * Wraps a single ExternalDisplayWorkerForPresentation and forwards every lifecycle, listener and
 * display query to it, so code in an activity or a PPTMainFragment drives the second screen
 * through one object. Both constructors build the worker immediately, so displayWorker is non-null
 * from construction onward unless a caller reassigns the public field.
 */
package com.privenex.document.slide.dualview;

import android.app.Activity;
import android.view.Display;

import com.privenex.document.slide.PPTMainFragment;

public class ExternalDisplayManager {
	public ExternalDisplayWorker displayWorker = null;
	
	/**
	 * nActivityType is passed through unchanged; the worker uses it when a display is removed to
	 * decide whose handler gets notified.
	 */
	public ExternalDisplayManager(Activity act, int nActivityType)
	{
		displayWorker = new ExternalDisplayWorkerForPresentation(act, nActivityType);
	}
	
	public ExternalDisplayManager(PPTMainFragment frag, int nActivityType)
	{
		displayWorker = new ExternalDisplayWorkerForPresentation(frag, nActivityType);
	}
	
	public void setOnPresentationCreatedListener(ExternalDisplayWorkerForPresentation.OnPresentationCreatedListener listener)
	{
		displayWorker.setOnPresentationCreatedListener(listener);
	}
	
	public void dismiss()
	{
		displayWorker.dismiss();
	}
	
	public Display getExternalDisplay() 
	{
		return displayWorker.getExternalDisplay();
	}
	
	public int getExternalDisplayHeight()
	{
		return displayWorker.getHeight();
	}
	
	public int getExternalDisplayResolution()
	{
		return displayWorker.getExternalDisplayResolution();
	}
	
	public int getExternalDisplayWidth()
	{
		return displayWorker.getWidth();
	}
	
	public SlideShowExternalSurfaceView getSurfaceView()
	{
		return displayWorker.getSurfaceView();
	}
	
	/**
	 * Answers from the worker's current display list on each call, not from a cached value.
	 */
	public boolean hasExternalDisplay()
	{
		return displayWorker.hasExternalDisplay();
	}
	
	public void onPause()
	{
		displayWorker.onPause();
	}
	
	public void onResume()
	{
		displayWorker.onResume();
	}
	
	public void registerListener()
	{
		displayWorker.registerListener();
	}
	
	public void show()
	{
		displayWorker.show();
	}
	
	public void unRegisterListener()
	{
		displayWorker.unRegisterListener();
	}
}
