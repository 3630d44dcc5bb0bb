/*
 * Holds the Context passed to its constructor in a public field.
 */
package com.lantatro.DSforMobileSDK.utils;

import android.content.Context;

public class LicenseKeyInfo {

	public Context context;

	public LicenseKeyInfo(Context ctx) {
		context = ctx;
	}

}
