/*
 * Holds the authentication server URL that GetJSONTask posts its request to.
 */
package com.lantatro.dsmobile.sso.skn;

public class SKNDefine {
	
	// 인증 서버 URL
	static final String AUTHSERVER = "https://m.carportal.example/web/standardPortal.jmd";
}
