/*
 * Stores and checks license data. The config constructor keeps the server ID and key, then saves
 * the server ID under the app license key preference. checkSID validates the ID and key through
 * DSMSecurityManager. checkLicenseKey compares a key against two keys obtained from
 * JNICallManager.
 */
package com.lantatro.DSforMobileSDK.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantatro.DSforMobileSDK.DSMNetworkConfig;
import com.lantatro.DSforMobileSDK.DSMSdkConfig;
import com.lantatro.DSforMobileSDK.DSMSecurityManager;
import com.lantatro.DSforMobileSDK.utils.JNICallManager;
import com.lantatro.util.Util;

public class DSMLicenseManager {
		
	public Context context;
	
	public String serverID;
	public String serverKey;
	
	public DSMLicenseManager(Context c, DSMSdkConfig config, String key) {
		context = c;		
		serverID = config.serverID;
		serverKey = key;
		
		saveLicenseKey(c, serverID);
	}
	
	public DSMLicenseManager(Context c)
	{
		context = c; 
	}
	
	/**
	 * Writes to the shared Util.dsPreference, not the given context; a null key is ignored, and
	 * commit writes synchronously.
	 */
	public final void saveLicenseKey(Context context, String key)
	{
		if ( key != null ) {
			SharedPreferences.Editor editor = Util.dsPreference.edit();
			editor.putString("preference_app_license_key", key);
			editor.commit();
		}		
	}
	
	public boolean checkLicenseKey(Context context, String key)
	{
		String serverKey = JNICallManager.getAppLicensekey();
		String localKey = JNICallManager.getServerLicensekey();

		// Passes only if all three keys match, ignoring case, and key must not be null; on a
		// mismatch a DSMSecurityManager is constructed before false is returned.
		if (key.equalsIgnoreCase(serverKey) && serverKey.equalsIgnoreCase(localKey))
			return true;
		else {
			new DSMSecurityManager(context);
			return false;
		}
	}
	
	public boolean checkSID()
	{
		// Returns false for an instance made with the Context-only constructor, which sets neither
		// field.
		if(serverID == null || serverKey == null)
			return false;
		
		DSMSecurityManager dsmSecurityMgr = new DSMSecurityManager(context);
		return dsmSecurityMgr.checkserverID(serverID, serverKey);
	}
	
	public String getAppKey(Context context)
	{
		String key = null;
		// Returns an empty string when nothing was saved.
		key = Util.dsPreference.getString("preference_app_license_key", "");
		return key;
	}
	// TEST VERSION SERVER LIST
	public final String[] serverIPs = { "203.0.113.44", "203.0.113.42" };
	
	public boolean isSCTest(){
		DSMNetworkConfig dsCfg = new DSMNetworkConfig(context);
		// Returns true when the configured server IP matches any listed address, ignoring case.
		for (int i = 0; serverIPs.length > i; i++) {
			if (dsCfg.getServerIP().equalsIgnoreCase(serverIPs[i]))
				return true;
		}
		return false;
	}
}
