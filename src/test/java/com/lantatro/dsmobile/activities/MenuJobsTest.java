/*
 * Exercises the file list's side menu under Robolectric against a local DsServer. The tests cover
 * which page the web browser row loads for each user and policy, what logging out or a lapsed
 * session leaves on screen, the seven-tap debug switch, the approval row, and the login and user
 * info rows. setUp grants storage permissions, marks external storage mounted, runs
 * DocumentJobsDevice.startApp, starts a server and signs in through DSMLoginManager.doLogin, so
 * every test begins logged in. Tests that need other server data stop that server and start one
 * from an edited copy of the properties file. Web browser tests read the loaded URL from the
 * static WebBrowserFragment.browser through its Robolectric shadow, and fire onPageStarted
 * themselves where loading state matters.
 */
package com.lantatro.dsmobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lantatro.dsmobile.DocumentJobsDevice;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.slidemenu_module.SlidingMenu;
import com.lantatro.dsmobile.activities.webview_module.WebBrowserFragment;
import com.lantatro.dsmobile.manager.DSMLoginManager;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.util.Util;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.dsserver.DsServer;

/**
 * The side menu of the file list: the web browser row opens WebBrowserFragment on the policy's
 * URL (job 18); seven quick taps on the debug image switch debug mode (job 21).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuJobsTest {

	private Context context;
	/**
	 * The server for the current test. Some tests replace it with one started from edited data,
	 * and tearDown stops whichever one this field holds at the end.
	 */
	private DsServer server;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Storage permissions and a mounted external storage are in place before the app starts.
		shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DocumentJobsDevice.startApp(context);
		server = new DsServer(new File("stubs/data/ds-server.properties")).start(0, 0);
		// The server address goes into the preferences before the login call.
		Util.dsPreference.edit().putString("preference_server_ip", "127.0.0.1").putInt("preference_server_port", server.port()).commit();
		// Asserting 0 stops the test in setUp if the login returns anything else.
		assertEquals(0, new DSMLoginManager(context, null, "alice", "Alice#2024", "127.0.0.1", Integer.toString(server.port())).doLogin());
		// Runs what the login posted to the main thread before any screen is built.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private FileManagerActivity fileList() {
		FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class, new Intent(context, FileManagerActivity.class)).setup().get();
		// idleFor advances the looper clock by 500 ms. It runs callbacks posted with a delay up to
		// that point, not only those already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return activity;
	}

	@Test
	public void webBrowserRowOpensPolicyUrl() {
		FileManagerActivity activity = fileList();
		View row = activity.findViewById(R.id.webbrowser_ll);
		// The row is visible because the default server data has a web browser policy.
		assertEquals(View.VISIBLE, row.getVisibility());
		row.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		// WebBrowserFragment.browser is a static field. It being non-null after the click shows
		// the fragment's web view exists.
		assertNotNull(WebBrowserFragment.browser);
		// The expected URL is the server's amsUrl() followed by the file path from its policy.
		assertEquals(server.amsUrl() + "files/quarterly-report.txt", shadowOf(WebBrowserFragment.browser).getLastLoadedUrl());
	}

	@Test
	public void loggingOutInTheWebBrowserGoesBackToTheDocumentList() {
		FileManagerActivity activity = fileList();
		activity.findViewById(R.id.webbrowser_ll).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		activity.findViewById(R.id.login_ll).performClick(); // Logout, then confirm
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_two).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		// Logging out restarts FileManagerActivity rather than only refreshing the current one.
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(FileManagerActivity.class.getName(), restart.getComponent().getClassName());
		FileManagerActivity again = Robolectric.buildActivity(FileManagerActivity.class, restart).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// In the restarted list, while logged out, the browser row is hidden, the title is the
		// base list and the address bar is gone.
		assertEquals(View.GONE, again.findViewById(R.id.webbrowser_ll).getVisibility());
		assertEquals(context.getString(R.string.strBASELIST), ((TextView) again.findViewById(R.id.txtfileListViewTitle)).getText().toString());
		assertEquals(View.GONE, again.findViewById(R.id.et_url).getVisibility());
	}

	@Test
	public void nextUserOpensTheWebBrowserOnTheirOwnPolicyPage() throws Exception {
		server.stop(); // bob's company page is another one
		// A temporary copy of the server data with one extra line giving bob his own policy page.
		// The expected URL below shows that the server turns ${http} into amsUrl().
		File data = File.createTempFile("ds-server", ".properties");
		data.deleteOnExit();
		String text = new String(java.nio.file.Files.readAllBytes(new File("stubs/data/ds-server.properties").toPath()), java.nio.charset.StandardCharsets.UTF_8);
		java.nio.file.Files.write(data.toPath(), (text + "\nuser.bob.policy.DSM_USE_WEB_BROWSER=${http}files/meeting-notes.txt\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
		server = new DsServer(data).start(0, 0);
		// Ends the setUp session, so alice signs in again against the new server.
		new DSMLoginManager(context).setLogout();
		assertEquals(0, new DSMLoginManager(context, null, "alice", "Alice#2024", "127.0.0.1", Integer.toString(server.port())).doLogin());
		shadowOf(Looper.getMainLooper()).idle();

		FileManagerActivity activity = fileList();
		activity.findViewById(R.id.webbrowser_ll).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		String alicePage = shadowOf(WebBrowserFragment.browser).getLastLoadedUrl();
		// the page starts loading, as the web engine reports it
		shadowOf(WebBrowserFragment.browser).getWebViewClient().onPageStarted(WebBrowserFragment.browser, alicePage, null);
		activity.findViewById(R.id.login_ll).performClick(); // Logout, then confirm
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_two).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		assertEquals(0, new DSMLoginManager(context, null, "bob", "Bob!pass77", "127.0.0.1", Integer.toString(server.port())).doLogin());
		shadowOf(Looper.getMainLooper()).idle();
		FileManagerActivity bobs = fileList();
		bobs.findViewById(R.id.webbrowser_ll).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// bob gets his own page, not the one alice had loading.
		assertEquals(server.amsUrl() + "files/meeting-notes.txt", shadowOf(WebBrowserFragment.browser).getLastLoadedUrl());
	}

	@Test
	public void partnerSwitchingToTheNextUserOpensTheirPolicyPageNotThePreviousOne() throws Exception {
		FileManagerActivity activity = fileList();
		activity.findViewById(R.id.webbrowser_ll).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		((android.widget.EditText) activity.findViewById(R.id.et_url)).setText("intranet.example/alice/payroll");
		// alice opens an address of her own, and the engine's page-start report follows.
		activity.findViewById(R.id.btngo).performClick();
		// the page starts loading, as the web engine reports it
		shadowOf(WebBrowserFragment.browser).getWebViewClient().onPageStarted(WebBrowserFragment.browser, "http://intranet.example/alice/payroll", null);

		// the partner app signs bob in: alice is logged out first
		com.lantatro.dsmobile.manager.ssoagent.IDSMService partner = com.lantatro.dsmobile.manager.ssoagent.IDSMService.Stub.asInterface(
				Robolectric.setupService(com.lantatro.dsmobile.manager.ssoagent.DSMService.class).onBind(new Intent()));
		// The partner service is bound in the same process: Stub.asInterface turns the binder from
		// onBind into IDSMService, and its login for bob must return 0.
		assertEquals(0, partner.login("bob", "Bob!pass77", 11001, ""));
		shadowOf(Looper.getMainLooper()).idle();
		FileManagerActivity bobs = fileList();
		bobs.findViewById(R.id.webbrowser_ll).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// bob has no page of his own in the default data, so he gets the policy page rather than
		// alice's typed address.
		assertEquals(server.amsUrl() + "files/quarterly-report.txt", shadowOf(WebBrowserFragment.browser).getLastLoadedUrl());
	}

	@Test
	public void listKeptOnTheWebBrowserWhenTheSessionRunsOutShowsTheDocumentsAndTheNextUsersPage() throws Exception {
		// The controller is kept so the test can take the list through Home and back.
		ActivityController<FileManagerActivity> list = Robolectric.buildActivity(FileManagerActivity.class, new Intent(context, FileManagerActivity.class)).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		list.get().findViewById(R.id.webbrowser_ll).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		((android.widget.EditText) list.get().findViewById(R.id.et_url)).setText("intranet.example/alice/payroll");
		list.get().findViewById(R.id.btngo).performClick();
		// the page starts loading, as the web engine reports it
		shadowOf(WebBrowserFragment.browser).getWebViewClient().onPageStarted(WebBrowserFragment.browser, "http://intranet.example/alice/payroll", null);

		// Home; alice's keep time runs out; back to the list
		list.pause().stop();
		// alice's deadline is moved one second into the past while the list is stopped.
		Util.dsPreference.edit().putLong("preference_loginkeep_logout_time", System.currentTimeMillis() - 1000).commit();
		list.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// On return the list shows the base documents, and the address bar is hidden.
		assertEquals(context.getString(R.string.strBASELIST), ((TextView) list.get().findViewById(R.id.txtfileListViewTitle)).getText().toString());
		assertEquals(View.GONE, list.get().findViewById(R.id.et_url).getVisibility());

		// bob logs in from the menu and opens his web browser
		list.get().findViewById(R.id.login_ll).performClick();
		// The login row starts LoginActivity for a result, and the screen is built from that
		// intent.
		org.robolectric.shadows.ShadowActivity.IntentForResult toLogin = shadowOf(list.get()).getNextStartedActivityForResult();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
		logIn(login, "bob", "Bob!pass77");
		list.pause().stop();
		// The list is stopped before receiveResult and resumed after it, the order in which
		// Android hands a result to an activity that was in the background.
		shadowOf(list.get()).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		list.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		list.get().findViewById(R.id.webbrowser_ll).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// bob's page is the policy page, not alice's typed address.
		assertEquals(server.amsUrl() + "files/quarterly-report.txt", shadowOf(WebBrowserFragment.browser).getLastLoadedUrl());
	}

	@Test
	public void noWebBrowserRowWithoutTheWebBrowserPolicy() throws Exception {
		server.stop(); // the company gives no web browser page
		java.io.File data = java.io.File.createTempFile("ds-server", ".properties");
		data.deleteOnExit();
		String text = new String(java.nio.file.Files.readAllBytes(new File("stubs/data/ds-server.properties").toPath()), java.nio.charset.StandardCharsets.UTF_8);
		// The (?m) flag makes ^ and $ match at each line, so only the policy line is blanked and
		// the rest of the data stays.
		java.nio.file.Files.write(data.toPath(), text.replaceAll("(?m)^policy.DSM_USE_WEB_BROWSER=.*$", "").getBytes(java.nio.charset.StandardCharsets.UTF_8));
		server = new DsServer(data).start(0, 0);
		new DSMLoginManager(context).setLogout();
		assertEquals(0, new DSMLoginManager(context, null, "alice", "Alice#2024", "127.0.0.1", Integer.toString(server.port())).doLogin());
		shadowOf(Looper.getMainLooper()).idle();

		FileManagerActivity activity = fileList();
		// Without the policy the row stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.webbrowser_ll).getVisibility());
	}

	@Test
	public void policyPageWithoutSchemeThatNamesHttpOpensOverHttp() throws Exception {
		server.stop(); // the company page is given without http://
		File data = File.createTempFile("ds-server", ".properties");
		data.deleteOnExit();
		String text = new String(java.nio.file.Files.readAllBytes(new File("stubs/data/ds-server.properties").toPath()), java.nio.charset.StandardCharsets.UTF_8);
		// The policy address has no scheme, but has http inside its path.
		java.nio.file.Files.write(data.toPath(), text.replaceAll("(?m)^policy.DSM_USE_WEB_BROWSER=.*$", "policy.DSM_USE_WEB_BROWSER=intranet.example/http-guide").getBytes(java.nio.charset.StandardCharsets.UTF_8));
		server = new DsServer(data).start(0, 0);
		new DSMLoginManager(context).setLogout();
		assertEquals(0, new DSMLoginManager(context, null, "alice", "Alice#2024", "127.0.0.1", Integer.toString(server.port())).doLogin());
		shadowOf(Looper.getMainLooper()).idle();
		FileManagerActivity.sFilelistFlag = "BASELIST"; // the app just started: the list shown, no page opened yet
		// The static current URL is emptied too, so nothing an earlier test left in the same JVM
		// is reopened.
		WebBrowserFragment.sCur_url = "";

		FileManagerActivity activity = fileList();
		activity.findViewById(R.id.webbrowser_ll).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("http://intranet.example/http-guide", shadowOf(WebBrowserFragment.browser).getLastLoadedUrl());
	}

	@Test
	public void sevenQuickTapsSwitchDebugModeOnAndSixDoNot() {
		FileManagerActivity activity = fileList();
		View debug = activity.findViewById(R.id.debug_imageview);
		// DSMLogs.DSM_debug is static and may carry over from an earlier test, so each check is
		// made relative to its starting value.
		boolean before = DSMLogs.DSM_debug;
		for (int i = 0; i < 6; i++)
			debug.performClick();
		// Six quick taps leave the mode unchanged.
		assertEquals(before, DSMLogs.DSM_debug);
		debug.performClick();
		assertEquals(!before, DSMLogs.DSM_debug);
		// The seventh tap flips the mode, and a toast names the new state.
		assertEquals(before ? "Debug mode OFF" : "Debug mode ON", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapsMoreThanASecondApartStartTheCountAgain() throws InterruptedException {
		FileManagerActivity activity = fileList();
		View debug = activity.findViewById(R.id.debug_imageview);
		boolean before = DSMLogs.DSM_debug;
		for (int i = 0; i < 6; i++)
			debug.performClick();
		Thread.sleep(1100); // the handler reads the wall clock
		// Coming over a second after the sixth tap, this tap starts a new count instead of being
		// the seventh, so nothing switches. The six taps that follow make seven within the second.
		debug.performClick();
		assertEquals(before, DSMLogs.DSM_debug);
		for (int i = 0; i < 6; i++)
			debug.performClick();
		assertEquals(!before, DSMLogs.DSM_debug);
	}

	@Test
	public void debugModeSwitchedOnStaysOnAfterTheUserSignsInAgain() throws Exception {
		FileManagerActivity activity = fileList();
		View debug = activity.findViewById(R.id.debug_imageview);
		if (DSMLogs.DSM_debug) // start from debug mode off
			for (int i = 0; i < 7; i++)
				debug.performClick();
		// Seven taps from off, so the mode ends on.
		for (int i = 0; i < 7; i++)
			debug.performClick();
		assertEquals("Debug mode ON", ShadowToast.getTextOfLatestToast());

		// A fresh login screen signs alice in again while debug mode is on.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(context, LoginActivity.class).putExtra("callBy", 2)).setup().get();
		logInAsAlice(login);

		// Today's debug log file under the app's external files directory.
		File log = new File(context.getExternalFilesDir(null), "log/DSMLog_" + com.lantatro.DSforMobileSDK.utils.DSMLog.getCurrentDay() + ".txt");
		String text = new String(java.nio.file.Files.readAllBytes(log.toPath()), java.nio.charset.StandardCharsets.UTF_8);
		assertTrue("the login's policy step is in the debug log", text.contains("setCustomPolicy() done!"));
	}

	@Test
	public void approvalRowOpensTheWaitingListWithoutATestMessage() {
		FileManagerActivity activity = fileList();
		// Clears toasts shown while the list was set up, so the count below covers only what the
		// click shows.
		ShadowToast.reset();
		activity.findViewById(R.id.ams_waitingList_ll).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AMSViewActivity.class.getName(), started.getComponent().getClassName());
		// The waiting list is opened with callBy D, and no toast may appear.
		assertEquals("D", started.getStringExtra("callBy"));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/** A finger drawn to the right across the middle of the screen; true when the side menu opens. */
	private static boolean swipeOpensTheMenu(SlidingMenu menu) {
		// Starts at the centre. Ten moves of 30 px, 10 ms apart, carry the finger 300 px right in
		// 100 ms, and it lifts at x+300 at 200 ms.
		float x = menu.getWidth() / 2f, y = menu.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			menu.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * 30, y, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + 300, y, 0));
		// Half a second of looper time lets any open or close animation settle before the ratio is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// mOpenRatio is private in SlidingMenu, so it is read by reflection. Any value above zero
		// counts as open, even a partly open menu.
		return (float) ReflectionHelpers.getField(menu, "mOpenRatio") > 0f;
	}

	@Test
	public void webPageSwipedAfterAVisitToTheApprovalListStaysOnThePage() throws Exception {
		ActivityController<FileManagerActivity> list = Robolectric.buildActivity(FileManagerActivity.class, new Intent(context, FileManagerActivity.class)).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		list.get().findViewById(R.id.ams_waitingList_ll).performClick();
		list.pause().stop();
		// The approval screen is built from the for-result intent the click queued, left with back
		// and destroyed before the list resumes.
		ActivityController<AMSViewActivity> approvals = Robolectric.buildActivity(AMSViewActivity.class, shadowOf(list.get()).getNextStartedActivityForResult().intent).setup();
		approvals.get().onBackPressed();
		approvals.pause().stop().destroy();
		list.restart().start().resume();

		list.get().findViewById(R.id.webbrowser_ll).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// On the web page a right swipe must stay with the page and not open the menu.
		assertFalse(swipeOpensTheMenu(list.get().getSlidingMenu()));
	}

	@Test
	public void webPageSwipedAfterTurningThePhoneStaysOnThePage() throws Exception {
		ActivityController<FileManagerActivity> list = Robolectric.buildActivity(FileManagerActivity.class, new Intent(context, FileManagerActivity.class)).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		list.get().findViewById(R.id.webbrowser_ll).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		// recreate() destroys the activity and builds a new one, as a rotation does. The swipe
		// then goes to the new instance's menu.
		list.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(swipeOpensTheMenu(list.get().getSlidingMenu()));
	}

	/** alice's id and password typed on the login screen and sent; the screen has finished. */
	private static void logInAsAlice(LoginActivity login) throws InterruptedException {
		logIn(login, "alice", "Alice#2024");
	}

	/** The id and password typed on the login screen and sent; the screen has finished. */
	private static void logIn(LoginActivity login, String id, String password) throws InterruptedException {
		((android.widget.EditText) login.findViewById(R.id.login_ds_id)).setText(id);
		((android.widget.EditText) login.findViewById(R.id.password_txt)).setText(password);
		login.findViewById(R.id.email_sign_in_button).performClick();
		// Polls up to 200 times, idling before each 25 ms sleep, about 5 seconds in all. It then
		// asserts the screen finished, so unlike LoginJobsTest's helper this one does its own
		// waiting.
		for (int i = 0; i < 200 && !login.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(login.isFinishing());
	}

	@Test
	public void userInfoRowWhileLoggedOutShowsTheUserInfoAfterTheLogin() throws Exception {
		// Logged out first, so the user info row asks for a login.
		new DSMLoginManager(context).setLogout();
		FileManagerActivity list = fileList();
		list.findViewById(R.id.userinfo_ll).performClick();
		((com.lantatro.dsmobile.activities.modules.DSMCustomDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
		// The OK button of the dialog leads to LoginActivity, started for a result.
		shadowOf(Looper.getMainLooper()).idle();
		org.robolectric.shadows.ShadowActivity.IntentForResult toLogin = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
		logInAsAlice(login);
		while (shadowOf(list).getNextStartedActivity() != null) ; // the login screen itself
		// Hands the login's result code and intent back to the list, as if the screen had returned
		// to it. The list must then start the user info screen.
		shadowOf(list).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(list).getNextStartedActivity();
		assertNotNull("the user info screen", next);
		assertEquals(LoginUserInfoActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void addressWithoutSchemeThatNamesHttpOpensOverHttp() {
		FileManagerActivity activity = fileList();
		activity.findViewById(R.id.webbrowser_ll).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		((android.widget.EditText) activity.findViewById(R.id.et_url)).setText("wiki.example/http-guide");
		activity.findViewById(R.id.btngo).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		assertEquals("http://wiki.example/http-guide", shadowOf(WebBrowserFragment.browser).getLastLoadedUrl());
		assertEquals("http://wiki.example/http-guide", ((TextView) activity.findViewById(R.id.et_url)).getText().toString());
	}
}
