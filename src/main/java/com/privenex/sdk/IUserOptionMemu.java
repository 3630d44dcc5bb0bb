/*
 * Host option menu: entry names, icon, auto-save flag, per-entry save message, and a click handler
 * given the activity, entry and path.
 */
package com.privenex.sdk;

import android.app.Activity;

import java.util.ArrayList;

public interface IUserOptionMemu 
{
	public ArrayList<String> getOptionMenuList();
	public boolean getAutoSaveFlag();
	public String getSaveConfirmMessage( String strMenu );
	public int getIconResId();
	public void onClickOptionMenu( Activity activity, String strMenu, String strFilePath );
}
