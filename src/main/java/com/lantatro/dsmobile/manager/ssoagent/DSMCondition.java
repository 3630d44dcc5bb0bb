/*
 * Holds compile-time boolean switches for login behaviour, all set to false.
 */
package com.lantatro.dsmobile.manager.ssoagent;

public class DSMCondition {
	public static final boolean CONDITION_LOGIN_PASS = false;

	public static final boolean CONDITION_HANABANK_LOGIN_TEST = false;
	public static final boolean CONDITION_HANABANK_LOGIN = false;
}
