/*
 * Holds the authentication endpoint URL that the login task posts credentials to.
 */
package com.lantatro.dsmobile.sso.softech;

public class SoftechDefine {
	static final String AUTHSERVER = "https://sso.example/api/cmm/user/crtfcUser";
}
