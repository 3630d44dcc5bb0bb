/*
 * Host handles a send-document click for a file path, with or without the activity.
 */
package com.privenex.sdk;

import android.app.Activity;

public interface ISendDocument 
{
	public void onClickSendDocument( String strFilePath );
	public void onClickSendDocument( Activity activity, String strFilePath );
}
