/*
 * Fragment base that applies the B2BConfig screen-capture and recreation rules in onCreate,
 * registers itself with ActFragManager once created, and unregisters in onDestroy.
 */
package com.privenex.porting;

import android.os.Bundle;
import android.os.Process;
import android.view.WindowManager;

public class PLFragment extends CustomFragment {

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Block screen capture unless it is allowed
		if(B2BConfig.USE_ScreenCapture() == false) {
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		
		// AirWatch build: kill the process when recreated from a saved state
		if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE && savedInstanceState != null ) {
			Process.killProcess( Process.myPid() );
		}
		super.onCreate( savedInstanceState );
		// Registration comes after super.onCreate, so only a created fragment is listed.
		ActFragManager.getInstance().setCurrentActivity( this );
	}
	
	/**
	 * ActFragManager calls this to close fragments, but the body is empty, so those calls have no
	 * effect unless a subclass overrides it.
	 */
	public void finish()
	{
		
		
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
	}
}
