/*
 * Holds the relative API paths that getInfoByAPI appends to the stored AMS base URL for each
 * request.
 */
package com.lantatro.dsmobile.ams;

public class AmsURLDefine {
	public static final String authCheck = "api/appr/authCheck.do";
	public static final String list = "api/appr/list.do";
	public static final String result = "api/appr/result.do";
	public static final String view = "api/appr/view.do";
	
}
