/*
 * Shows slide-show content on a secondary screen through an Android Presentation, reading displays
 * from the system DisplayManager and treating the second entry of getDisplays() as the external
 * screen. show() builds one SlideShowPresentation on first use and then reuses it; onPause
 * dismisses it and onResume shows it again. registerListener and unRegisterListener attach and
 * detach the display listener that reports a removed display to the owning fragment or activity
 * handler.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.privenex.document.slide.PPTMainFragment;

@SuppressLint("NewApi")
public class ExternalDisplayWorkerForPresentation extends ExternalDisplayWorker{
	
	public final String workerTag = "EXTERNAL_DISPLAY_WORKER_PRESENTATION";
	public final String displayServiceName = "display";
	public DisplayManager displayManager = null;
	public SlideShowPresentation	presentation = null;
	public OnPresentationCreatedListener presentationListener = null;
	
	public ExternalDisplayWorkerForPresentation(Activity act, int nActivityType)
	{
		this.m_oActivity = act;
		// "display" is the system-service name that DisplayManager is registered under.
		displayManager = (DisplayManager)act.getSystemService(displayServiceName);
		mActivityType = nActivityType;
	}
	
	public ExternalDisplayWorkerForPresentation(PPTMainFragment frag, int nActivityType)
	{
		this.m_oFragment = frag;
		this.m_oActivity = frag.getActivity();
		displayManager = (DisplayManager)frag.getSystemService(displayServiceName);
		
		mActivityType = nActivityType;
	}
	
	@Override
	public void dismiss()
	{
		// An IllegalArgumentException raised by dismiss is swallowed, so this exception does not
		// reach the caller.
		try
		{
			if(presentation != null)
			{
				if (presentation.isShowing())
					presentation.dismiss();
			}
		}catch(IllegalArgumentException e) {}
	}
	
	@Override
	public Display getExternalDisplay()
	{
		// With two or more displays, index 1 is taken as the external one; with only one display
		// this returns null, and getWidth and getHeight return 0.
		if ( hasExternalDisplay() )
			return displayManager.getDisplays()[1];
		return null;
	}
	
	@Override
	public int getHeight() {
		if (hasExternalDisplay())
		{
			Point size = new Point();
			displayManager.getDisplays()[1].getSize(size);
			return size.y;
		}
		return 0;
	}
	
	@Override
	public SlideShowExternalSurfaceView getSurfaceView()
	{
		if(presentation != null)
			return presentation.getSurfaceView();
		return null;
	}
	
	@Override
	public int getWidth() 
	{
		if (hasExternalDisplay())
		{
			Point size = new Point();
			displayManager.getDisplays()[1].getSize(size);
			return size.x;
		}
		return 0;
	}
	
	@Override
	public boolean hasExternalDisplay() 
	{
		Display[] displays = displayManager.getDisplays();
		
		if ( displays.length > 1 )
			return true;
		return false;
	}
	
	@Override
	public void onPause() {
		if(presentation != null)
		{
			if (presentation.isShowing())
				presentation.dismiss();
		}
		// isKKOver() returns true here, so the presentation object is kept for onResume to show
		// again.
		if(!isKKOver())
			presentation = null;
	}
	
	@Override
	public void onResume() {
		if(isKKOver())
		{
			if(presentation != null)
			{
				if (!presentation.isShowing())
				{
					// A presentation whose display has gone invalid is dropped, so the next show()
					// builds a fresh one on the current second display.
					if (presentation.getDisplay().isValid())
						presentation.show();
					else
						presentation = null;
				}
			}
		}
		else
		{
			show();
			
			if (presentationListener != null)
				presentationListener.onPresentationCreated();
		}
	}
	
	public DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener()
	{
		@Override
		public void onDisplayAdded(int displayId) {
			
		}

		@Override
		public void onDisplayChanged(int displayId) {

		}

		@Override
		public void onDisplayRemoved(int displayId) {
			// Only removal is acted on: type 0 sends message 3 to the fragment's handler at once,
			// type 1 casts the activity and posts the same message after 350 ms, and any other
			// type is ignored.
			switch(mActivityType)
			{
			case 0:
				if(m_oFragment != null)
					m_oFragment.getHandler().sendEmptyMessage(3);
				break;
				
			case 1:
				((SlideShowExternalDisplayActivity)m_oActivity).getHandler().sendEmptyMessageDelayed(3, 350);
				break;
			}
		}
	};
	
	@Override
	public void registerListener() {
		// Must be balanced by unRegisterListener, because the registered listener holds this
		// worker and through it the activity or fragment.
		displayManager.registerDisplayListener(displayListener, null);
	}
	
	@Override
	public void setOnPresentationCreatedListener(
			OnPresentationCreatedListener listener) {
		if(isKKOver())
			return;
		
		presentationListener = listener;
	}
	
	@Override
	public void show()
	{
		if(hasExternalDisplay())
		{
			if(presentation == null)
				presentation = new SlideShowPresentation(m_oActivity, getExternalDisplay());
			
			presentation.show();
		}
	}
	
	@Override
	public void unRegisterListener() {
		displayManager.unregisterDisplayListener(displayListener);
	}
	
	public boolean isKKOver()
	{
		return true;
	}
	
	public interface OnPresentationCreatedListener{
		public void onPresentationCreated();
	}
}
