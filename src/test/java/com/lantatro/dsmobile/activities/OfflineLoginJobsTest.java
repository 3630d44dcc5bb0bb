package com.lantatro.dsmobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lantatro.DSforMobileSDK.utils.JNICallManager;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.utils.DSMPreference;
import com.lantatro.dsmobile.utils.Util;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.dsserver.DsServer;

/**
 * Job 4: offline login. For the customer that has it, an online login stores the offline token and
 * keep-time; once the session has run out and the DS server can't be reached, the login screen
 * logs the same id/password in from the token, and refuses a wrong password.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineLoginJobsTest {

	private Application app;
	private DsServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01a9e34d77");
		JNICallManager.setContext(app);
		JNICallManager.sByteDSSvrset = null;
		com.lantatro.util.Util.initKeyStore();
		Util.initDSMPreference(app);
		DSMPreference.initDsPreference(app);
		Util.setLoginStatus(false);
		server = new DsServer(new File("stubs/data/ds-server.properties")).start(0, 0);
		DSMPreference.dsPreference.edit().putString("preference_server_ip", "127.0.0.1")
				.putInt("preference_server_port", server.port()).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The login screen of the app built for the customer with offline login (its affiliate spinner shown). */
	private LoginActivity openLoginBuiltForOfflineCustomer() {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
				new Intent(app, LoginActivity.class).putExtra("callBy", 1));
		LoginActivity login = controller.get();
		Resources base = app.getResources();
		ReflectionHelpers.setField(login, "mResources", new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
			@Override
			public CharSequence getText(int id) {
				return id == R.string.customerName ? "하나은행" : super.getText(id);
			}
		});
		controller.setup();
		assertEquals(View.VISIBLE, login.serverSpinner.getVisibility());
		return login;
	}

	/** Picks the bank's own entry in the spinner, which keeps the configured server, then logs in. */
	private void logIn(LoginActivity login, String id, String password, BooleanSupplier done) throws InterruptedException {
		Spinner servers = login.serverSpinner;
		servers.setSelection(((ArrayAdapter<CharSequence>) servers.getAdapter()).getPosition("KEB하나은행"));
		((EditText) login.findViewById(R.id.login_ds_id)).setText(id);
		((EditText) login.findViewById(R.id.password_txt)).setText(password);
		login.findViewById(R.id.email_sign_in_button).performClick();
		LoginJobsTest.waitFor(done);
	}

	@Test
	public void storedTokenLogsInWhileTheServerIsDown() throws Exception {
		LoginActivity online = openLoginBuiltForOfflineCustomer();
		logIn(online, "alice", "Alice#2024", online::isFinishing);
		assertEquals(2, shadowOf(online).getResultCode());
		assertEquals(3L, DSMPreference.dsPreference.getLong("preference_login_token_cnt", 0));

		// the session's keep-time has run out and the server can't be reached
		DSMPreference.dsPreference.edit().putLong("preference_loginkeep_logout_time", System.currentTimeMillis() - 1000).commit();
		Util.setLoginStatus(false);
		server.stop();

		LoginActivity offline = openLoginBuiltForOfflineCustomer();
		logIn(offline, "alice", "Alice#2025", () -> app.getString(R.string.dialog_offline_unset_encryption).equals(ShadowToast.getTextOfLatestToast())
				|| DSMPreference.dsPreference.getLong("preference_login_token_cnt", 0) < 3);
		ShadowLooper.idleMainLooper();
		assertFalse(offline.isFinishing());
		assertFalse(Util.isLoggedIn(app));
		assertEquals(2L, DSMPreference.dsPreference.getLong("preference_login_token_cnt", 0));

		logIn(offline, "alice", "Alice#2024", () -> Util.isLoggedIn(app));
		assertTrue(Util.isLoggedIn(app));
		assertEquals(app.getString(R.string.freetoolbar_offdsmstart), ShadowToast.getTextOfLatestToast());
		assertEquals("alice", DSMPreference.dsPreference.getString("preference_login_userid", null));
		assertEquals(3L, DSMPreference.dsPreference.getLong("preference_login_token_cnt", 0));
	}

	@Test
	public void wrongPasswordWhileTheServerIsDownKeepsTheLoginScreen() throws Exception {
		LoginActivity online = openLoginBuiltForOfflineCustomer();
		logIn(online, "alice", "Alice#2024", online::isFinishing);

		// the app starts again within the keep-time and the server can't be reached
		Util.setLoginStatus(false);
		server.stop();

		LoginActivity again = openLoginBuiltForOfflineCustomer();
		logIn(again, "alice", "Alice#2025", () -> again.isFinishing() || ((EditText) again.findViewById(R.id.password_txt)).length() == 0);
		ShadowLooper.idleMainLooper();
		assertFalse(again.isFinishing());
		assertFalse(Util.isLoggedIn(app));
	}

	@Test
	public void storedSettingsLogInWithoutNetworkWithinTheKeepTime() throws Exception {
		LoginActivity online = openLoginBuiltForOfflineCustomer();
		logIn(online, "alice", "Alice#2024", online::isFinishing);

		// the app starts again within the keep-time, with no network at all
		Util.setLoginStatus(false);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		server.stop();

		LoginActivity again = openLoginBuiltForOfflineCustomer();
		ShadowToast.reset();
		logIn(again, "alice", "Alice#2024", again::isFinishing);
		assertTrue(again.isFinishing());
		assertEquals(2, shadowOf(again).getResultCode());
		assertTrue(Util.isLoggedIn(app));
		ShadowLooper.idleMainLooper();
		// the user who has just logged in is not told the session has ended
		assertTrue(ShadowToast.showedToast(app.getString(R.string.dialog_relogin_msg)));
		assertFalse(app.getString(R.string.dialog_relogin_msg).contains("log in again"));
	}

	@Test
	public void storedTokenLoginWhileTheServerIsDownCountsAsOfflineInTheMenu() throws Exception {
		LoginActivity online = openLoginBuiltForOfflineCustomer();
		logIn(online, "alice", "Alice#2024", online::isFinishing);

		// the session's keep-time has run out and the server can't be reached
		DSMPreference.dsPreference.edit().putLong("preference_loginkeep_logout_time", System.currentTimeMillis() - 1000).commit();
		Util.setLoginStatus(false);
		server.stop();
		LoginActivity offline = openLoginBuiltForOfflineCustomer();
		logIn(offline, "alice", "Alice#2024", () -> Util.isLoggedIn(app));
		assertEquals(app.getString(R.string.freetoolbar_offdsmstart), ShadowToast.getTextOfLatestToast());

		// the bank's build offers no logout while its user is logged in offline
		ActivityController<FileManagerActivity> controller = Robolectric.buildActivity(FileManagerActivity.class);
		Resources base = app.getResources();
		ReflectionHelpers.setField(controller.get(), "mResources", new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
			@Override
			public CharSequence getText(int id) {
				return id == R.string.customerName ? "하나은행" : super.getText(id);
			}
		});
		FileManagerActivity files = controller.setup().get();
		ShadowLooper.idleMainLooper();

		assertEquals("", ((TextView) files.findViewById(R.id.login_tv)).getText().toString());
	}
}
