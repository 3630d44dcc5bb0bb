/*
 * Lets the host supply its own dialog for a given kind, given the activity and two runnables.
 */
package com.privenex.sdk;

import android.app.Activity;
import android.app.Dialog;

public interface IUserCustomDialog 
{
	public enum CUSTOM_DIALOG_TYPE
	{
		PRINT,		// Print Dialog
		ETC        
	}
	
	public Dialog getCustomDialog( CUSTOM_DIALOG_TYPE eType, Activity actPoint, Runnable func1, Runnable func2 );
}
