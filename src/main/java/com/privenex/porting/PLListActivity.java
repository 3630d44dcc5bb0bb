/*
 * Runs the PLActivity lifecycle steps for a ListActivity. It may mark the window secure, registers
 * itself with ActFragManager while alive, and reports user interaction on resume when configured.
 * It forwards create, resume and pause to the host's IActivityEvent, but only when the host has
 * registered one.
 */
package com.privenex.porting;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Process;
import android.view.WindowManager;

import com.privenex.sdk.IActivityEvent;
import com.privenex.sdk.InterfaceManager;

/**
 * List-activity twin of PLActivity.
 */
public class PLListActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Block screen capture unless it is allowed
		if(B2BConfig.USE_ScreenCapture() == false) {
			// Set before super.onCreate and before any content is added, so the window is secure
			// from its first frame.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		
		// AirWatch build: kill the process when recreated from a saved state
		if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE && savedInstanceState != null ) {
			Process.killProcess( Process.myPid() );
		}
		super.onCreate( savedInstanceState );
		ActFragManager.getInstance().setCurrentActivity( this );

		IActivityEvent activityEvent = getActivityEvent();
		if( activityEvent != null )
			activityEvent.onCreate( this );
	}
	
	@Override
	public void onDestroy()
	{
		ActFragManager.getInstance().removeCurrentActivity( this );
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		if (B2BConfig.USE_UserInteraction_Notification()) {
			B2BConfig.notifyUserInteraction();
		}
		super.onResume();

		IActivityEvent activityEvent = getActivityEvent();
		if( activityEvent != null )
			activityEvent.onResume( this );
	}

	@Override
	public void onPause()
	{
		// The host hears onPause before super.onPause runs, while still resumed; onResume reverses
		// that order.
		IActivityEvent activityEvent = getActivityEvent();
		if( activityEvent != null )
			activityEvent.onPause( this );

		super.onPause();
	}

	private static IActivityEvent getActivityEvent()
	{
		// Null when no SdkInterface is set, so every forwarding call is skipped.
		if( InterfaceManager.getInstance().getSdkInterface() == null )
			return null;
		return InterfaceManager.getInstance().getSdkInterface().mIActivityEvent;
	}
}
