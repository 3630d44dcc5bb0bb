/*
 * Reads and writes the document author name as RuntimeConfig string preference 217; reading falls
 * back to the app_default_author string when no author is stored.
 */
package com.privenex.common;

import android.content.Context;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.polarisoffice6.R;

public class UserName {

	public static String getDocAuthor(Context context){
		return RuntimeConfig.getInstance().getStringPreference(context, 217, context.getString(R.string.app_default_author));

	}

	public static void setDocAuthor(Context context, String author){
		RuntimeConfig.getInstance().setStringPreference(context, 217, author);
	}

}
