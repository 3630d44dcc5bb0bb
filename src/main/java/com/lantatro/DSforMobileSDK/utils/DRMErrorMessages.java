/*
 * Returns a fixed Korean document-open failure text with the error code appended.
 */
package com.lantatro.DSforMobileSDK.utils;

import android.content.Context;

public class DRMErrorMessages {
	public static String getErrorMassage(Context context, int errorCode)	{
		return "문서 열람 실패" + " (code : " + errorCode + ")";
	}
}
