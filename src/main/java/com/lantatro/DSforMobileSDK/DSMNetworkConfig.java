/*
 * Stores the server address and port in EncryptedSharedPreferences and mirrors them in public
 * fields. The constructor opens the preferences with a master key and keeps one editor, which
 * every setter reuses. The setters return 0 when the value is accepted and 1000 when it is
 * rejected. When a value is rejected, the stored entry is cleared to null or -1.
 */
package com.lantatro.DSforMobileSDK;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.lantatro.DSforMobileSDK.utils.JNICallManager;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class DSMNetworkConfig {
	
	private static final String TAG = "DSMNetworkConfig";
	
	public String serverIp         = null;
	
	
	public int serverPort          = 0;
	public SharedPreferences prefs         = null;
	
	public SharedPreferences.Editor prefsEditor = null;
	
	public Context context;

	

	/**
	 * Returns true for every input, so the setters reject only a null address.
	 */
	public final boolean isValidServerIp(String str_server) {
        boolean result = true;


        return result;
    }

	public DSMNetworkConfig(Context context) {
        this.context = context;
        JNICallManager.setContext(this.context);

        KeyGenParameterSpec spec = MasterKeys.AES256_GCM_SPEC;

        try {
            // Either security or I/O failure while opening the store surfaces as an
            // IllegalStateException from the constructor.
            prefs = EncryptedSharedPreferences.create("com.lantatro.DSforMobileSDK.preference",
                    MasterKeys.getOrCreate(spec),
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Unable to create encrypted preferences", e);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to create encrypted preferences", e);
        }

        prefsEditor = prefs.edit();
    }

	public String getServerIP() {
		// Returns null when no address has been stored or the stored one was cleared.
		String ip = this.prefs.getString("preference_server_ip", null);
		return ip;
	}

	
	public int getServerPort() {
		// Returns -1 when no port has been stored or the stored one was rejected.
		int port = this.prefs.getInt("preference_server_port", -1);
		return port;
	}
	
	
	public int setNetworkConfig(Context context, String ip, int port) {

        int expMode = 0;

        // The do/while(false) exists only so that break can skip the port handling once the
        // address is rejected.
        do {
            if (ip == null || (ip != null && !isValidServerIp(ip))) {
                this.prefsEditor.putString("preference_server_ip", null);
                this.prefsEditor.commit();
                this.serverIp = null;
                expMode = 1000;
                break;
            }

            this.serverIp = ip;
            this.prefsEditor.putString("preference_server_ip", ip);


            // Accepts ports 1024 to 65535. For example, port 80 is stored as -1, the field is set
            // to 0, and the method returns 1000, while the address saved above stays.
            if (port == 0 || ((port != 0) && (port <= 1023 || port > 65535))) {
                this.prefsEditor.putInt("preference_server_port", -1);
                this.prefsEditor.commit();
                this.serverPort = 0;
                expMode = 1000;
            } else {
                this.serverPort = port;
                this.prefsEditor.putInt("preference_server_port", port);
                expMode = 0;
            }
        } while (false);

        // This commit persists the address and valid port written above, which have not been
        // committed yet.
        this.prefsEditor.commit();

        return expMode;
    }
	
	
	public int setServerIP(Context context,String ip) {

        int nRet = 1000;

        do {
            if (ip == null || (ip != null && !isValidServerIp(ip))) {
                this.prefsEditor.putString("preference_server_ip", null);
                this.prefsEditor.commit();
                nRet = 1000;
                break;
            }

            this.serverIp = ip;
            this.prefsEditor.putString("preference_server_ip", ip);
            this.prefsEditor.commit();

            nRet = 0;
        } while (false);

        return nRet;
    }
	
	
	public int setServerPort(Context context,int port) {

        if (port == 0 || ((port != 0) && (port <= 1023 || port > 65535))) {
            this.prefsEditor.putInt("preference_server_port", -1);
            this.prefsEditor.commit();
            // On rejection this field is set to -1, whereas setNetworkConfig sets it to 0 in the
            // same case.
            this.serverPort = -1;
            return 1000;
        }

        this.serverPort = port;
        this.prefsEditor.putInt("preference_server_port", port);
        this.prefsEditor.commit();

        return 0;
    }
	

}
