package com.privenex.sdk;

import android.app.Activity;

public interface IActivityEvent 
{
	/**
	 * Called from the office activity's onCreate, after its window exists, so window flags set
	 * here apply to it.
	 */
	public void onCreate( Activity activity );
	public void onResume( Activity activity );
	public void onPause( Activity activity );
}
