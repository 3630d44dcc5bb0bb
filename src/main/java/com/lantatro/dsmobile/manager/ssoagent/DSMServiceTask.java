/*
 * Declares an AsyncTask with four operation flag codes; its constructor ignores the context and
 * its background step returns null.
 */
package com.lantatro.dsmobile.manager.ssoagent;

import android.content.Context;
import android.os.AsyncTask;

public class DSMServiceTask extends AsyncTask<Object, Void, Object> {
	public final String tag = "DSMServiceTask";

	public static final int FLAG_SENDLOG = 1;
	public static final int FLAG_LOGIN = 2;
	public static final int FLAG_REGMOBILE = 3;
	public static final int FLAG_REQUEST_OTP = 4;

	public DSMServiceTask(Context ctx) {
	}

	@Override
	public Object doInBackground(Object... arg) {
		return null;
	}


}
