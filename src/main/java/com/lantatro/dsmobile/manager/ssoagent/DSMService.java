/*
 * Runs as an Android bound service that exposes login state and server settings to clients through
 * the AIDL stub returned by onBind. onCreate initialises the shared preference stores. The stub
 * methods either delegate to login, logout, setIp and setPort or read server IP, port and user id
 * from DSMPreference.dsPreference; login prefers an encrypted store. The logged-in checks first
 * ask Util.isLoggedIn, then compare the stored user id with the caller's id as converted by
 * storedIdOf. Setting a different IP or port logs the user out and removes the stored mobile id
 * before saving the new value.
 */
package com.lantatro.dsmobile.manager.ssoagent;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.security.crypto.EncryptedSharedPreferences;

import com.lantatro.DSforMobileSDK.DSMLogManager;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.manager.DSMLoginManager;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.DSMPreference;
import com.lantatro.dsmobile.utils.Util;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

public class DSMService extends Service {

	private static final String TAG = "DSMService";

	public static final String LTI_REG = "E03";
	public static final String LTI_REG_FAIL = "E04";
	public static final String LTI_LOGIN = "E00";
	public static final String LTI_LOGIN_FAIL = "E01";
	public static final String LTI_OPEN_DOCUMENT = "E02";

	/**
	 * Must equal this class's fully qualified name, since getClientCount finds the running service
	 * by comparing against it.
	 */
	public static final String DSM_SERVICE_CLASS_NAME = "com.lantatro.dsmobile.manager.ssoagent.DSMService";

	public SharedPreferences preferences = null;

	public String deviceLabel;
	public String accountName;
	public String sessionKey;
	public String sessionToken;

	public static byte[] keyBytes = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

	public IDSMService.Stub binder = new IDSMService.Stub() {

		@Override
		public void sendLog(String mobileid, String userid, String sessionid, String event, String text,
							String clientip) {
			// Reorders the caller's arguments into the log manager's order, with an empty string
			// in the sixth slot; a new log manager is built per call.
			new DSMLogManager(getApplicationContext()).sendLog(event, userid, mobileid, sessionid, clientip, "", text);
		}

		@Override
		public String getMobileId() {
			return Util.getMobileId(getApplicationContext());
		}

		@Override
		public void setMobileId(String mobileid) {
		}

		@Override
		public String logout() {

			DSMLoginManager loginManager = new DSMLoginManager(getApplicationContext());
			loginManager.setLogout();

			return null;
		}

		@Override
		public String getOtp(String userid) {
			return null;
		}

		@Override
		public void setPort(int port) {
			DSMService.this.setPort(port);
		}

		@Override
		public void setIp(String ip) {
			DSMService.this.setIp(ip);
		}

		@Override
		public int login(String userid, String password, int loginType, String mobileId) {
			return DSMService.this.login(userid, password, loginType, mobileId);
		}

		// Returns true only when four things hold: the user is logged in, the stored id matches
		// the caller's id after storedIdOf, the stored IP equals ip, and port equals the stored
		// port written as text. All four are compared ignoring case. Because ports are compared as
		// strings, "08080" never matches a stored 8080.
		@Override
		public boolean isLoggedInWithServer(String userid, String ip, String port) {
			boolean bLogin = false;
			DSMLogs.i(null, TAG, "isLoggedInWithServer() userId: " + userid);
			if (!Util.isLoggedIn(getApplicationContext()))
				return bLogin;

			String sUserId = DSMPreference.dsPreference.getString("preference_login_userid", "");
			String sServerIP = DSMPreference.dsPreference.getString("preference_server_ip", "");
			String sServerPort = new String(port);
			int nPort = 0;
			// getInt throws if the key holds a non-int value; the exception is printed and nPort
			// stays 0. A missing key gives -1.
			try {
				nPort = DSMPreference.dsPreference.getInt("preference_server_port", -1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (sUserId.equalsIgnoreCase(storedIdOf(userid)) && sServerIP.equalsIgnoreCase(ip)
					&& sServerPort.equalsIgnoreCase(Integer.toString(nPort))) {
				bLogin = true;
			}
			return bLogin;
		}

		@Override
		public boolean isLoggedIn(String userid) {
			boolean bLogin = false;
			if (!Util.isLoggedIn(getApplicationContext()))
				return bLogin;

			String sUserId = DSMPreference.dsPreference.getString("preference_login_userid", "");
			if (sUserId.equalsIgnoreCase(storedIdOf(userid)))
				bLogin = true;

			return bLogin;
		}

		@Override
		public String regMobile(String userid, String password, int loginType) {
			return null;
		}
	};

	/**
	 * Scans running services for this class and returns its client count, or 0 when it is not
	 * found.
	 */
	public final int getClientCount() {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (DSM_SERVICE_CLASS_NAME.equals(service.service.getClassName())) {
				return service.clientCount;
			}
		}
		return 0;
	}

	public class DSMServiceBinder extends Binder {
		public DSMService getService() {
			return DSMService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		try {
			Util.initDSMPreference(this);
			DSMPreference.initDsPreference(this);
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("DSMobile", "service Created");
	}

	public boolean isLoggedIn() {
		File f = new File("/data/data/com.lantatro.mobile/files/DSSvrSet.dst");
		return f.exists();
	}

	public boolean setLoggedIn(boolean setLogin) {
		// Only false has an effect, deleting the file from this app's files directory; the result
		// is isLoggedIn() afterwards.
		if (!setLogin)
			deleteFile("DSSvrSet.dst");

		return isLoggedIn();
	}

	/** The id as the login manager stores it: a Customer Alpha build prefixes it (DSMLoginManager.init). */
	private String storedIdOf(String userid) {
		return getApplicationContext().getString(R.string.customer_grp_code).equalsIgnoreCase("Customer Alpha")
				? new DSMLoginManager(getApplicationContext()).prefixCredential(userid) : userid;
	}

	public int login(String userId, String password) {
		return login(userId, password, 11001, null);
	}

	public int login(String userId, String password, int loginType, String mobileId) {
		// A session for the same id returns 0 at once without contacting the server; a session for
		// a different id is logged out first.
		if (Util.isLoggedIn(getApplicationContext())) {
			String sUserId = DSMPreference.dsPreference.getString("preference_login_userid", "");
			if (sUserId.equalsIgnoreCase(storedIdOf(userId))) {
				return 0;
			} else
				logout();
		}

		SharedPreferences pref = null;
		try {
			pref = EncryptedSharedPreferences.create(
					"com.lantatro.DSforMobileSDK.preference",
					Util.masterKeyAlias,
					getApplicationContext(),
					EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
			);
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the encrypted store cannot be opened, settings come from the shared plain store
		// instead.
		if (pref == null)
			pref = DSMPreference.dsPreference;

		SharedPreferences.Editor edt = pref.edit();
		String sMobileId = pref.getString("preference_mobile_id", "");
		// Writes the caller's mobile id whenever it differs from the stored one. With a null
		// mobile id, putString(null) removes the key.
		if (sMobileId == null || sMobileId.equalsIgnoreCase("") || !sMobileId.equalsIgnoreCase(mobileId))
			edt.putString("preference_mobile_id", mobileId);

		edt.putBoolean("preference_use_linkage_library", true);
		// commit writes synchronously, so these values are stored before the login below runs.
		edt.commit();

		// Server address and port come from the same store; a missing port becomes "-1".
		DSMLoginManager loginManager = new DSMLoginManager(getApplicationContext(), null, userId, password,
				pref.getString("preference_server_ip", ""),
				Integer.toString(pref.getInt("preference_server_port", -1)));

		int ret = loginManager.doLogin();
		Log.d("DSMService", "DSMService loginTask() nResult : " + ret);
		return ret;
	}

	public void logout() {
		DSMLoginManager loginManager = new DSMLoginManager(getApplicationContext());
		loginManager.setLogout();
	}

	public void setPort(int port) {
		Log.i(TAG, "DSMService.setPort : " + port);
		SharedPreferences.Editor edt = DSMPreference.dsPreference.edit();
		int nPort = 0;
		try {
			nPort = DSMPreference.dsPreference.getInt("preference_server_port", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "DSMService.setPORT  port : " + port + " nServerPORT : " + nPort);
		// A changed port ends the session, and the mobile-id removal and the new port are
		// committed together at the end. If the stored value could not be read, nPort is 0, so any
		// nonzero port counts as a change.
		if (port != nPort) {
			Log.i(TAG, "DSMService.setPort logout");
			edt.remove("preference_mobile_id");
			logout();
		}

		edt.putInt("preference_server_port", port);
		edt.commit();
	}

	public void setIp(String ip) {
		Log.i(TAG, "DSMService.setIp : " + ip);
		SharedPreferences.Editor edt = DSMPreference.dsPreference.edit();

		String sServerIP = DSMPreference.dsPreference.getString("preference_server_ip", "");
		Log.i(TAG, "DSMService.setPORT  ip : " + ip + " sServerIP : " + sServerIP);
		// Compared ignoring case, so an address differing only in letter case keeps the session;
		// an empty stored address counts as a change for any non-empty ip.
		if (!sServerIP.equalsIgnoreCase(ip)) {
			Log.i(TAG, "DSMService.setIP logout");
			edt.remove("preference_mobile_id");
			logout();
		}

		edt.putString("preference_server_ip", ip);
		edt.commit();
	}
}
