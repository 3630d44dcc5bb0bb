/*
 * Drives the login, user info, logout, password change and fingerprint screens under Robolectric
 * against a local DsServer started for each test. Each test checks what the screens leave behind:
 * result codes, toasts, stored preferences, the login flag and the server's request log. setUp
 * resets the process-wide state these screens read before a fresh server starts, and tearDown
 * stops that server. Tests that need a session either fill the server setting dialog or write the
 * server address straight into the preferences, then type an id and password through logIn. Login
 * and change requests finish off the main thread, so tests poll with waitFor, which keeps idling
 * the main looper so posted callbacks reach the activity before anything is asserted.
 */
package com.lantatro.dsmobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.lantatro.DSforMobileSDK.utils.JNICallManager;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.modules.DSMCustomDialog;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.dsserver.DsServer;

/**
 * Jobs 3 (log in to the DS server, server address from the login screen's dialog), 5 (user info,
 * logout), 6 (change password) and 7 (fingerprint register and login) as the file list starts
 * their screens, against the DS server replacement, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	/**
	 * The Robolectric application that screens, system services and preferences are taken from; it
	 * is fetched again in each setUp.
	 */
	private Application app;
	/**
	 * The server for the current test. Its port() is what gets typed or stored as the server port.
	 * Tests read the last entry of logs() to see how the latest request was answered: field 913
	 * holds E00 after a good login and E01 after a wrong password.
	 */
	private DsServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A fixed ANDROID_ID, so anything the app derives from the device id is the same in every
		// test.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01a9e34d77");
		// Points the SDK's JNI bridge at this application and clears its static sByteDSSvrset,
		// which would otherwise keep whatever the previous test in the same JVM left there.
		JNICallManager.setContext(app);
		JNICallManager.sByteDSSvrset = null;
		com.lantatro.util.Util.initKeyStore(); // the SDK's copy: its static one still holds the last test's files
		// Both preference stores are set up before any screen reads them.
		Util.initDSMPreference(app);
		DSMPreference.initDsPreference(app);
		// Each test starts logged out, whatever state the previous test ended in.
		Util.setLoginStatus(false);
		// A new server is built from the shared properties file. Because it is stopped in
		// tearDown, no test talks to another test's server.
		server = new DsServer(new File("stubs/data/ds-server.properties")).start(0, 0);
	}

	@After
	public void tearDown() {
		// @After runs even when the test failed, so the server is stopped in every case.
		server.stop();
	}

	/**
	 * Polls done at most 400 times with 25 ms sleeps, about 10 seconds in all, and idles the main
	 * looper after each sleep so results posted from a request thread get handled. The condition
	 * is checked before each sleep, so a condition that is already true costs no wait. On timeout
	 * it returns quietly, and the asserts that follow report the failure.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Runs LoginActivity through create, start and resume with callBy 1. The forced-change test
	 * builds its own screen with callBy 2 instead.
	 */
	private LoginActivity openLogin() {
		Intent intent = new Intent(app, LoginActivity.class).putExtra("callBy", 1);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/**
	 * Opens the server setting dialog with setserver_btn, takes it as the latest AlertDialog
	 * Robolectric recorded, fills the address and port, and saves. The final idle lets whatever
	 * the save posted run before a login starts.
	 */
	private void setServer(LoginActivity login, String ip, String port) {
		login.findViewById(R.id.setserver_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.serversetting_edit_server_ip)).setText(ip);
		((EditText) dialog.findViewById(R.id.serversetting_edit_server_port)).setText(port);
		dialog.findViewById(R.id.serversetting_btn_save).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Types the id and password and presses sign-in but does not wait. Each caller picks its own
	 * wait condition: the screen finishing, a toast, or a started activity.
	 */
	private void logIn(LoginActivity login, String id, String password) {
		((EditText) login.findViewById(R.id.login_ds_id)).setText(id);
		((EditText) login.findViewById(R.id.password_txt)).setText(password);
		login.findViewById(R.id.email_sign_in_button).performClick();
	}

	@Test
	public void logInWithServerSetInDialog() throws Exception {
		LoginActivity login = openLogin();
		setServer(login, "127.0.0.1", Integer.toString(server.port()));
		logIn(login, "alice", "Alice#2024");
		// The screen finishing itself is the sign that the login completed.
		waitFor(login::isFinishing);

		assertTrue(login.isFinishing());
		// Result code 2 is what every successful login in this file expects from the finished
		// screen.
		assertEquals(2, shadowOf(login).getResultCode());
		assertEquals("alice", DSMPreference.dsPreference.getString("preference_login_userid", null));
		// The port typed as text in the dialog ends up in the preferences as an int.
		assertEquals(server.port(), DSMPreference.dsPreference.getInt("preference_server_port", -1));
		assertTrue(Util.isLoggedIn(app));
		assertEquals("E00", server.logs().get(server.logs().size() - 1).get(913));
	}

	@Test
	public void wrongPasswordShowsServerErrorAndStays() throws Exception {
		// Skips the dialog by writing the server address straight into the preferences the login
		// screen reads.
		DSMPreference.dsPreference.edit().putString("preference_server_ip", "127.0.0.1")
				.putInt("preference_server_port", server.port()).commit();
		LoginActivity login = openLogin();
		// Only the last digit differs from the good password, so the request reaches the server
		// and is refused there.
		logIn(login, "alice", "Alice#2025");
		// A failed login does not finish the screen, so the wait is on the toast text instead.
		waitFor(() -> app.getString(R.string.error_dsm_login).equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(app.getString(R.string.error_dsm_login), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(Util.isLoggedIn(app));
		assertEquals("E01", server.logs().get(server.logs().size() - 1).get(913));
	}

	@Test
	public void portOutsideRangeIsRefusedBeforeAnyConnection() throws Exception {
		LoginActivity login = openLogin();
		// Port 80 is refused. The test only pins down that this value is outside the accepted
		// range, not where the range ends.
		setServer(login, "127.0.0.1", "80");
		logIn(login, "alice", "Alice#2024");
		// A single idle is enough here, and the empty server log below shows that no request was
		// ever sent.
		ShadowLooper.idleMainLooper();

		assertEquals(app.getString(R.string.error_authentication_connect_notusing_networkinfo), ShadowToast.getTextOfLatestToast());
		// getInt returns -1 even though the default passed here is 0, so -1 was stored as the port
		// rather than the 80 that was typed.
		assertEquals(-1, DSMPreference.dsPreference.getInt("preference_server_port", 0));
		assertTrue(server.logs().isEmpty());
		assertFalse(login.isFinishing());
	}

	/**
	 * Logs in through the login screen with the address taken from the preferences, then builds
	 * the file list. The list is created after the login, so it starts in the logged-in state.
	 */
	private FileManagerActivity loggedInFileList(String id, String password) throws Exception {
		DSMPreference.dsPreference.edit().putString("preference_server_ip", "127.0.0.1")
				.putInt("preference_server_port", server.port()).commit();
		LoginActivity login = openLogin();
		logIn(login, id, password);
		waitFor(login::isFinishing);
		// Checked inside the helper, so a failed login shows up here rather than later as a
		// missing view.
		assertEquals(2, shadowOf(login).getResultCode());
		FileManagerActivity files = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return files;
	}

	@Test
	public void userInfoFromTheMenuThenLogout() throws Exception {
		FileManagerActivity files = loggedInFileList("alice", "Alice#2024");

		files.findViewById(R.id.userinfo_ll).performClick();
		// getNextStartedActivity pops the intent the click queued. That intent is then used to
		// build the screen, so its extras reach it.
		Intent next = shadowOf(files).getNextStartedActivity();
		assertEquals(LoginUserInfoActivity.class.getName(), next.getComponent().getClassName());
		LoginUserInfoActivity info = Robolectric.buildActivity(LoginUserInfoActivity.class, next).setup().get();
		// Only the ends of the group and position texts are compared, so anything placed before
		// the value is left unchecked.
		assertTrue(((TextView) info.findViewById(R.id.user_info_textViewGroup)).getText().toString().endsWith("영업1팀"));
		assertTrue(((TextView) info.findViewById(R.id.user_info_textViewPosition)).getText().toString().endsWith("과장"));
		assertTrue(((TextView) info.findViewById(R.id.user_info_textViewMobileId)).getText().toString().contains("MB"));
		info.findViewById(R.id.user_info_buttonConfirm).performClick();
		assertTrue(info.isFinishing());

		// The logout row asks for confirmation in a dialog, and btn_two is the button the tests
		// press to confirm it.
		files.findViewById(R.id.login_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_two).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals(app.getString(R.string.DoneLogout), ShadowToast.getTextOfLatestToast());
		assertFalse(Util.isLoggedIn(app));
		// The stored user id is removed, not blanked: the null default comes back.
		assertEquals(null, DSMPreference.dsPreference.getString("preference_login_userid", null));
		assertEquals(app.getString(R.string.login), ((TextView) files.findViewById(R.id.login_tv)).getText().toString());
	}

	@Test
	public void expiredKeepTimeEndsTheSession() throws Exception {
		FileManagerActivity files = loggedInFileList("alice", "Alice#2024");
		assertTrue(Util.isLoggedIn(app));
		// Moves the keep-login deadline one second into the past. Nothing else changes, so it is
		// the next session check that ends the session.
		DSMPreference.dsPreference.edit().putLong("preference_loginkeep_logout_time", System.currentTimeMillis() - 1000).commit();

		// Opening user info checks the deadline. No screen starts, the session ends, and a
		// DSMCustomDialog shows instead.
		files.findViewById(R.id.userinfo_ll).performClick();

		assertEquals(null, shadowOf(files).getNextStartedActivity());
		assertFalse(Util.isLoggedIn(app));
		assertTrue(ShadowDialog.getLatestDialog() instanceof DSMCustomDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Shadow.extract returns Robolectric's shadow for the manager. Through it the tests set the
	 * sensor's state and fire a successful authentication.
	 */
	private static ShadowFingerprintManager fingerprintShadow(FingerprintManager manager) {
		return Shadow.extract(manager);
	}

	/** The device's sensor, usable, with a finger enrolled. */
	private FingerprintManager fingerprintSensor() {
		// Sets every precondition the fingerprint screen looks at: the permission, a detected
		// sensor, an enrolled finger and a secured lock screen. A test that wants one of them
		// missing changes it afterwards, as the lock screen test does.
		shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
		FingerprintManager fingerprints = app.getSystemService(FingerprintManager.class);
		fingerprintShadow(fingerprints).setIsHardwareDetected(true);
		fingerprintShadow(fingerprints).setHasEnrolledFingerprints(true);
		shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
		return fingerprints;
	}

	@Test
	public void registerFingerprintFromTheMenuThenLogInWithIt() throws Exception {
		FingerprintManager fingerprints = fingerprintSensor();
		// The sensor is prepared before the login, so the file list already sees it when it is
		// built.
		FileManagerActivity files = loggedInFileList("alice", "Alice#2024");

		files.findViewById(R.id.fingerprintLl).performClick();
		Intent register = shadowOf(files).getNextStartedActivity();
		assertEquals(FingerPrintActivity.class.getName(), register.getComponent().getClassName());
		FingerPrintActivity fp = Robolectric.buildActivity(FingerPrintActivity.class, register).setup().get();
		// authenticationSucceeds makes the shadow call the screen's success callback, and the idle
		// then runs what that callback posted.
		fingerprintShadow(fingerprints).authenticationSucceeds();
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.dsm_fpa_success_regsiter), ShadowToast.getTextOfLatestToast());
		// Registering stores the logged-in id as the saved fingerprint id.
		assertEquals("alice", DSMPreference.dsPreference.getString("preference_fp_saved_id", null));
		assertTrue(fp.isFinishing());

		// next start: the login screen hands over to the fingerprint screen, which logs in
		Util.setLoginStatus(false);
		LoginActivity login = openLogin();
		// With a saved fingerprint id, the login screen starts FingerPrintActivity straight away
		// and finishes, instead of waiting for typed input.
		Intent fpLogin = shadowOf(login).getNextStartedActivity();
		assertEquals(FingerPrintActivity.class.getName(), fpLogin.getComponent().getClassName());
		assertTrue(login.isFinishing());
		fp = Robolectric.buildActivity(FingerPrintActivity.class, fpLogin).setup().get();
		// The request count before the fingerprint login. Checking it afterwards proves a new
		// request reached the server, rather than the assert reading the earlier login's entry.
		int before = server.logs().size();
		fingerprintShadow(fingerprints).authenticationSucceeds();
		ShadowLooper.idleMainLooper();

		assertTrue(fp.isFinishing());
		assertEquals(2, shadowOf(fp).getResultCode());
		assertEquals("E00", server.logs().get(server.logs().size() - 1).get(913));
		assertTrue(server.logs().size() > before);
	}

	@Test
	public void fingerprintScreensLogInLinkShowsTheFormWhileTheServerIsDown() throws Exception {
		fingerprintSensor();
		FileManagerActivity files = loggedInFileList("bob", "Bob!pass77"); // bob's policy: auto-login
		// Turns fingerprint login on for bob, as if he had registered earlier.
		DSMPreference.dsPreference.edit().putBoolean("preference_fp_login_state", true).putString("preference_fp_saved_id", "bob").commit();
		Util.setLoginStatus(false); // the app started again, its keep time left
		// With the server stopped, no login can reach it; the form must still appear.
		server.stop();

		files.findViewById(R.id.login_ll).performClick();
		// Each screen is built from the intent its predecessor queued: the file list starts login
		// for a result, login starts the fingerprint screen, and that screen's log-in link starts
		// login again.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(files).getNextStartedActivityForResult().intent).setup().get();
		FingerPrintActivity fp = Robolectric.buildActivity(FingerPrintActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		fp.findViewById(R.id.dsm_fpa_to_login).performClick();
		LoginActivity form = Robolectric.buildActivity(LoginActivity.class, shadowOf(fp).getNextStartedActivity()).setup().get();
		// Waits until the password field is actually shown, not merely created.
		waitFor(() -> form.findViewById(R.id.password_txt).isShown());

		assertTrue(form.findViewById(R.id.password_txt).isShown());
		assertTrue(form.findViewById(R.id.email_sign_in_button).isShown());
	}

	/**
	 * Writes the server address, then fills all four fields of the change form with the new
	 * password typed twice so the confirmation matches, and presses change without waiting.
	 */
	private ChangePasswdActivity changePassword(String id, String current, String next) {
		DSMPreference.dsPreference.edit().putString("preference_server_ip", "127.0.0.1")
				.putInt("preference_server_port", server.port()).commit();
		ChangePasswdActivity change = Robolectric.buildActivity(ChangePasswdActivity.class).setup().get();
		((EditText) change.findViewById(R.id.userId)).setText(id);
		((EditText) change.findViewById(R.id.curPassword)).setText(current);
		((EditText) change.findViewById(R.id.chgPassword)).setText(next);
		((EditText) change.findViewById(R.id.confirmPassword)).setText(next);
		change.findViewById(R.id.change).performClick();
		return change;
	}

	@Test
	public void changePasswordThenLogInWithTheNewOne() throws Exception {
		ChangePasswdActivity change = changePassword("carol", "Carol$old1", "Carol$new2");
		waitFor(() -> app.getString(R.string.chg_complete).equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(app.getString(R.string.chg_complete), ShadowToast.getTextOfLatestToast());
		// A completed change sends the user to LoginActivity.
		Intent next = shadowOf(change).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		// Logging in with the new password succeeds, so the server stored it.
		logIn(login, "carol", "Carol$new2");
		waitFor(login::isFinishing);
		assertEquals(2, shadowOf(login).getResultCode());
	}

	@Test
	public void forcedChangeFromTheLoginScreenLeavesNoFormBehindTheNextLogin() throws Exception {
		DSMPreference.dsPreference.edit().putString("preference_server_ip", "127.0.0.1")
				.putInt("preference_server_port", server.port()).commit();
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
				new Intent(app, LoginActivity.class).putExtra("callBy", 2));
		Resources base = app.getResources();
		// Swaps the activity's mResources field for a Resources whose getText gives a different
		// customerName. This is done before setup(), so onCreate already reads the swapped value.
		ReflectionHelpers.setField(controller.get(), "mResources", new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
			@Override
			public CharSequence getText(int id) {
				return id == R.string.customerName ? "빗썸" : super.getText(id); // the customer with password changes
			}
		});
		LoginActivity login = controller.setup().get();
		logIn(login, "carol", "Carol$old1");
		// peekNextStartedActivity leaves the intent queued, so the next line can still pop it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		ChangePasswdActivity change = Robolectric.buildActivity(ChangePasswdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		((EditText) change.findViewById(R.id.userId)).setText("carol");
		((EditText) change.findViewById(R.id.curPassword)).setText("Carol$old1");
		((EditText) change.findViewById(R.id.chgPassword)).setText("Carol$new2");
		((EditText) change.findViewById(R.id.confirmPassword)).setText("Carol$new2");
		change.findViewById(R.id.change).performClick();
		waitFor(() -> app.getString(R.string.chg_complete).equals(ShadowToast.getTextOfLatestToast()));

		// After the forced change the screen goes back to LoginActivity and closes itself.
		assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
		assertTrue(change.isFinishing());
	}

	@Test
	public void passwordAgainstServerPolicyShowsItsRule() throws Exception {
		// The new password has no capital letter or symbol, and the refusal shows as the
		// err_chg_513 text.
		changePassword("carol", "Carol$old1", "carolnew1");
		waitFor(() -> app.getString(R.string.err_chg_513).equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(app.getString(R.string.err_chg_513), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void previousPasswordAgainIsRefusedWithThatRule() throws Exception {
		// The new password is the same as the current one.
		changePassword("carol", "Carol$old1", "Carol$old1");
		// Waits for any toast at all, then compares it with the exact message.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("The new password must differ from the previous one.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordScreenHidesPasswordsAndBackLeavesIt() {
		ChangePasswdActivity change = Robolectric.buildActivity(ChangePasswdActivity.class).setup().get();
		// Only the three password fields are checked; the id field is left out.
		for (int id : new int[] {R.id.curPassword, R.id.chgPassword, R.id.confirmPassword})
			assertTrue(((EditText) change.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod);
		change.onBackPressed();

		assertTrue(change.isFinishing());
	}

	@Test
	public void turningThePhoneWhileLoggingInStillClosesTheLoginScreen() throws Exception {
		DSMPreference.dsPreference.edit().putString("preference_server_ip", "127.0.0.1")
				.putInt("preference_server_port", server.port()).commit();
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
				new Intent(app, LoginActivity.class).putExtra("callBy", 1)).setup();
		logIn(controller.get(), "alice", "Alice#2024");
		// A copy of the current configuration with only the orientation changed, applied while the
		// login request is still running.
		Configuration turned = new Configuration(app.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(turned);
		// Read again after the change because the controller may now hold a new activity instance,
		// and that instance is the one that must finish.
		LoginActivity login = controller.get();
		waitFor(login::isFinishing);

		assertTrue(login.isFinishing());
		assertEquals(2, shadowOf(login).getResultCode());
	}

	@Test
	public void turningThePhoneWhilePasswordChangesStillGoesBackToTheLogin() throws Exception {
		DSMPreference.dsPreference.edit().putString("preference_server_ip", "127.0.0.1")
				.putInt("preference_server_port", server.port()).commit();
		ActivityController<ChangePasswdActivity> controller = Robolectric.buildActivity(ChangePasswdActivity.class).setup();
		ChangePasswdActivity before = controller.get();
		((EditText) before.findViewById(R.id.userId)).setText("carol");
		((EditText) before.findViewById(R.id.curPassword)).setText("Carol$old1");
		((EditText) before.findViewById(R.id.chgPassword)).setText("Carol$new2");
		((EditText) before.findViewById(R.id.confirmPassword)).setText("Carol$new2");
		before.findViewById(R.id.change).performClick();
		Configuration turned = new Configuration(app.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The change request is still running when the orientation changes.
		controller.configurationChange(turned);
		// Taken from the controller after the change, as in the login rotation test, so the
		// asserts hit the current instance.
		ChangePasswdActivity change = controller.get();
		waitFor(() -> app.getString(R.string.chg_complete).equals(ShadowToast.getTextOfLatestToast()));

		assertTrue(change.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fingerprintRowWithoutALockScreenDoesNotClaimTheSensorIsMissing() throws Exception {
		fingerprintSensor();
		shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(false); // no screen lock set
		FileManagerActivity files = loggedInFileList("alice", "Alice#2024");

		files.findViewById(R.id.fingerprintLl).performClick();
		FingerPrintActivity fp = Robolectric.buildActivity(FingerPrintActivity.class, shadowOf(files).getNextStartedActivity()).setup().get();

		// Without a secured lock screen the screen reports no support and closes, and fingerprint
		// login stays off.
		assertEquals(app.getString(R.string.dsm_fpa_error_no_support), ShadowToast.getTextOfLatestToast());
		assertTrue(fp.isFinishing());
		assertFalse(DSMPreference.dsPreference.getBoolean("preference_fp_login_state", false));
	}
}
