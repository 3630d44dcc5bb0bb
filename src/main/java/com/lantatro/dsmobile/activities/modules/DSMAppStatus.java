/*
 * Holds integer codes, 0 to 11 in Flags, for activity lifecycle, file open, office view close,
 * login, and app install, upgrade, start and background events.
 */
package com.lantatro.dsmobile.activities.modules;

public class DSMAppStatus {

	public class Flags {
		public static final int ON_CREATE = 0;
		public static final int ON_PAUSE = 1;
		public static final int ON_RESUME = 2;
		public static final int ON_DESTROY = 3;
		public static final int ON_BEFORE_FILEOPEN = 4;
		public static final int ON_AFTER_FILEOPEN = 5;
		public static final int ON_CLOSE_OFFICEVIEW = 6;
		public static final int ON_LOGIN_COMPLETE = 7;
		public static final int ON_APP_INSTALL = 8;
		public static final int ON_APP_UPGRADE = 9;
		public static final int ON_APP_START = 10;
		public static final int ON_APP_BACKGROUND = 11;
	}
}
