/*
 * Each test starts a fresh DS server on a port it chooses and points the stored server IP and port
 * at it. The tests then check what DSMPolicyManager and DSMNetworkManager store in preferences,
 * what they return, and what the server logs. Server state, such as a changed password, lasts only
 * within one test, because setUp builds a new server each time.
 */
package com.lantatro.DSforMobileSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.lantatro.DSforMobileSDK.modules.DSMNetworkManager;
import com.lantatro.DSforMobileSDK.utils.DSMPreference;
import com.lantatro.DSforMobileSDK.utils.JNICallManager;
import com.lantatro.packet.PacketException;
import com.lantatro.util.Util;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.dsserver.DsServer;

/**
 * Logging in through DSMPolicyManager.setupDSMPolicy (isEncryptEnable, device registration, login,
 * update check, login log, custom policies) against the DS server replacement, with the app's
 * EncryptedSharedPreferences; and the password policy and change of DSMNetworkManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DSMPolicyManagerTest {

	private Context context;
	private DsServer server;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// A fixed ANDROID_ID keeps the device identity the same for every run.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01a9e34d77");
		JNICallManager.setContext(context);
		// Clears the svrset left by an earlier login, so a failed login can be shown to leave it
		// null.
		JNICallManager.sByteDSSvrset = null;
		// The key store is set up before the preferences are opened.
		Util.initKeyStore();
		DSMPreference.initDsPreference(context);
		server = new DsServer(new File("stubs/data/ds-server.properties")).start(0, 0);
		// The port is read from the started server, and commit writes the values before the test
		// uses them.
		Util.dsPreference.edit().putString("preference_server_ip", "127.0.0.1")
				.putInt("preference_server_port", server.port()).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loginStoresUserPoliciesAndSvrsetAndLogsIn() {
		int result = new DSMPolicyManager(context).setupDSMPolicy(context, "alice", "Alice#2024");

		assertEquals(0, result);
		assertEquals("김하나", Util.dsPreference.getString("preference_login_username", null));
		assertEquals("영업1팀", Util.dsPreference.getString("preference_login_groupname", null));
		assertEquals("alice", Util.dsPreference.getString("preference_login_userid", null));
		// Keep-login time is stored in seconds: 8 h gives 28800.
		assertEquals(8 * 60 * 60, Util.dsPreference.getInt("preference_loginkeep_time", 0));
		assertTrue(Util.dsPreference.getString("preference_mobile_id", "").startsWith("MB"));
		assertEquals("ENC", Util.dsPreference.getString("preference_ds_key_encryption_key", null));
		assertEquals(server.amsUrl(), Util.dsPreference.getString("preference_ams_url_info", null));
		assertTrue(Util.dsPreference.getBoolean("preference_decrypt_doc", false));
		assertNotNull(JNICallManager.getSvrsetInfo());
		// The last log entry belongs to this login; key 913 holds the result code and key 1 the
		// user id.
		Map<Integer, String> log = server.logs().get(server.logs().size() - 1);
		assertEquals("E00", log.get(913));
		assertEquals("alice", log.get(1));
	}

	@Test
	public void wrongPasswordGivesServerCodeAndLogsFailure() {
		// Only the last digit differs from the right password; the server's own error code comes
		// back unchanged as the result.
		int result = new DSMPolicyManager(context).setupDSMPolicy(context, "alice", "Alice#2025");

		assertEquals(DsServer.ERR_WRONG_PASSWORD, result);
		// A failed login stores no svrset.
		assertEquals(null, JNICallManager.getSvrsetInfo());
		assertEquals("E01", server.logs().get(server.logs().size() - 1).get(913));
	}

	@Test
	public void stalePasswordMustChangeAndNewOneLogsIn() throws Exception {
		// Each step uses the same manager against the same server, so the password change is seen
		// by the later calls.
		DSMNetworkManager net = new DSMNetworkManager(context);
		try {
			net.verificatePasswordPolicy("carol", "", "", false);
			fail("changed 2023, policy says every 3 months");
		} catch (PacketException e) {
			// -518 is the code for a password older than the policy allows.
			assertEquals(-518, e.getExceptionNo());
		}
		try {
			net.chgPassword("carol", "Carol$old1", "carolnew1");
			fail("pattern 3 wants letters, digits and punctuation");
		} catch (PacketException e) {
			// -513 is the code for a new password that lacks a character class the pattern needs.
			assertEquals(-513, e.getExceptionNo());
		}
		try {
			// A successful change still comes back as a PacketException, so the test must catch it
			// and check for code 0.
			net.chgPassword("carol", "Carol$old1", "Carol$new2");
			fail("success is reported as code 0");
		} catch (PacketException e) {
			assertEquals(0, e.getExceptionNo());
		}

		assertTrue(net.verificatePasswordPolicy("carol", "", "", false));
		// After the change the old password fails like any wrong password, and the new one logs
		// in.
		assertEquals(DsServer.ERR_WRONG_PASSWORD, new DSMPolicyManager(context).setupDSMPolicy(context, "carol", "Carol$old1"));
		assertEquals(0, new DSMPolicyManager(context).setupDSMPolicy(context, "carol", "Carol$new2"));
	}
}
