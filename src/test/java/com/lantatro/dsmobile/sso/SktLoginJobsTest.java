/*
 * Tests the SKTLoginActivity sign-in flow against local servers. setUp fixes the device id,
 * prepares the key store and preferences, starts a DS server and a sign-in server, points the
 * preferences at the DS server, sets the phone's line number, installs two package names and
 * registers TokTokProvider. Each test adds an account with an encoded password, opens the screen
 * and polls until it finishes or shows a dialog. It then checks the ids the sign-in server saw,
 * the saved login, the DS server's logs or the dialog text. Some tests swap in a server built from
 * a copy of the stub data with one entry changed.
 */
package com.lantatro.dsmobile.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lantatro.DSforMobileSDK.utils.JNICallManager;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.modules.DSMCustomDialog;
import com.lantatro.dsmobile.sso.activedirectory.skt.SKTLoginActivity;
import com.lantatro.dsmobile.utils.DSMPreference;
import com.lantatro.util.Util;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.dsserver.DsServer;
import stubs.sso.SignInServer;
import stubs.sso.TokTokProvider;

/**
 * The SKT sign-in screen reads the login data from the TokTok app (its provider stand-in), asks the
 * employee-info server (the sign-in stand-in) with it and logs the employee in to the DS server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SktLoginJobsTest {

	private Application app;
	private DsServer server;
	private SignInServer signIn;
	/**
	 * The account type comes from the provider class; this same instance is added in each open and
	 * read back for its password.
	 */
	private Account toktok = new Account("bob", TokTokProvider.ACCOUNT_TYPE);

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Fixed so that every run presents the same device id to the setup that follows.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01a9e34d77");
		JNICallManager.setContext(app);
		Util.initKeyStore();
		com.lantatro.dsmobile.utils.Util.initDSMPreference(app);
		DSMPreference.initDsPreference(app);
		com.lantatro.DSforMobileSDK.utils.DSMPreference.initDsPreference(app);
		// start is given zeros, and the port actually used is read back through server.port()
		// below.
		server = new DsServer(new File("stubs/data/ds-server.properties")).start(0, 0);
		signIn = new SignInServer(new File("stubs/data/sign-in.properties")).start();
		// commit writes synchronously, so the address is stored before any screen reads it.
		Util.dsPreference.edit().putString("preference_server_ip", "127.0.0.1").putInt("preference_server_port", server.port()).commit();
		// the phone: its line, the TokTok app installed
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("01012345678");
		// Both package names are installed so that the screen finds the app present.
		for (String pkg : new String[] { "com.skt.pe.provider", "com.skt.pe.activity.mobileclient" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		// Registers the provider under its authority so that the screen's queries reach it.
		Robolectric.setupContentProvider(TokTokProvider.class, TokTokProvider.AUTHORITY);
	}

	@After
	public void tearDown() throws Exception {
		// Both servers are stopped after every test, including tests that replaced them with new
		// instances.
		server.stop();
		signIn.stop();
	}

	/** Signs in to TokTok with the encoded password it keeps, then opens the SKT sign-in screen. */
	/** A copy of stubs/data/name.properties with one text replaced. */
	private static File stubDataWith(String name, String text, String replacement) throws java.io.IOException {
		// deleteOnExit removes the copy when the JVM exits. replace changes every occurrence of
		// the text, and a text that is absent leaves the copy identical to the stub.
		File data = File.createTempFile(name, ".properties");
		data.deleteOnExit();
		String stub = new String(java.nio.file.Files.readAllBytes(new File("stubs/data/" + name + ".properties").toPath()), java.nio.charset.StandardCharsets.UTF_8);
		java.nio.file.Files.write(data.toPath(), stub.replace(text, replacement).getBytes(java.nio.charset.StandardCharsets.UTF_8));
		return data;
	}

	/**
	 * Adds the account with the given password and AUTHKEY and COMPANY_CD user data, then builds
	 * the screen. It idles the main looper up to 400 times, sleeping 25 ms each time (about 10 s),
	 * stopping early when the screen finishes or any dialog appears.
	 */
	private SKTLoginActivity openWithTokTokSignedIn(String encodedPassword) throws InterruptedException {
		Bundle data = new Bundle();
		data.putString("AUTHKEY", "ak7731");
		data.putString("COMPANY_CD", "SKT01");
		AccountManager.get(app).addAccountExplicitly(toktok, encodedPassword, data);
		SKTLoginActivity sso = Robolectric.buildActivity(SKTLoginActivity.class, new Intent(app, SKTLoginActivity.class)).setup().get();
		for (int i = 0; i < 400 && !sso.isFinishing() && ShadowDialog.getLatestDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		return sso;
	}

	@Test
	public void sktLoginLogsTheEmployeeOfTheLineIn() throws Exception {
		SKTLoginActivity sso = openWithTokTokSignedIn("enc+pw/1");

		// The first id the sign-in server saw equals the account name, so the screen sent the
		// login data it read from the account.
		assertEquals("bob", signIn.seen().get(0));
		assertTrue(sso.isFinishing());
		assertEquals("bob", Util.dsPreference.getString("preference_login_userid", null));
		assertTrue(com.lantatro.dsmobile.utils.Util.isLoggedIn(app, false));
		// Field 901 of the last DS log entry records which kind of login was made.
		assertEquals("AUTO_login(SSO)", server.logs().get(server.logs().size() - 1).get(901));
	}

	@Test
	public void staleTokTokPasswordSignsTokTokOutAndAsksToSignInAgain() throws Exception {
		// With this encoded password the screen treats the stored one as stale.
		openWithTokTokSignedIn("enc+pw/0");

		DSMCustomDialog dialog = (DSMCustomDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.dialog_message_toktok_notice_msg_8), dialog.contentText.getText().toString());
		// The account's password has been cleared, and the DS server logged nothing.
		assertNull(AccountManager.get(app).getPassword(toktok));
		assertTrue(server.logs().isEmpty());
	}

	@Test
	public void sktScreenOpenedAgainWhileLoggedInEndsAsLoggedIn() throws Exception {
		// bob's company gives no auto login, so only the screen's own check answers
		server.stop();
		// Removes this user's auto-login policy line, so the second open can only end through the
		// screen's own logged-in check.
		server = new DsServer(stubDataWith("ds-server", "user.bob.policy.DSM_USE_AUTO_LOGIN=1", "")).start(0, 0);
		// The new server has a new port, which must be stored before the screen reads it.
		Util.dsPreference.edit().putInt("preference_server_port", server.port()).commit();
		assertTrue(openWithTokTokSignedIn("enc+pw/1").isFinishing());
		// Counts the log entries after the first login, so that the second open can be shown to
		// add none.
		int logins = server.logs().size();

		SKTLoginActivity again = openWithTokTokSignedIn("enc+pw/1"); // a second shared document

		assertTrue(again.isFinishing());
		// Result code 2 with an unchanged log count means the second open ended as logged in
		// without another DS login.
		assertEquals(2, shadowOf(again).getResultCode());
		assertEquals(logins, server.logs().size());
	}

	@Test
	public void employeeInfoWithoutAnEmployeeIdShowsTheErrorInsteadOfCrashing() throws Exception {
		// the employee-info server answers 1000 for the line, but with an empty empId
		signIn.stop();
		// The sign-in server still answers for the line, but its employee id is now empty.
		signIn = new SignInServer(stubDataWith("sign-in", "skt.01012345678.empId=bob", "skt.01012345678.empId=")).start();

		openWithTokTokSignedIn("enc+pw/1");

		DSMCustomDialog dialog = (DSMCustomDialog) ShadowDialog.getLatestDialog();
		// The screen shows the message-2 dialog instead, and no DS login happens.
		assertEquals(app.getString(R.string.dialog_message_toktok_notice_msg_2), dialog.contentText.getText().toString());
		assertTrue(server.logs().isEmpty());
	}
}
