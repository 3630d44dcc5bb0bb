/*
 * Drives the login's update check against a local DsServer whose properties are a copy of the
 * shared file with update.version rewritten. Each test either signs in through LoginActivity or
 * restarts at IntroActivity after a saved auto-login session. It then waits, with await idling the
 * main looper between polls, for the update dialog, a toast or the activity finishing. Pressing
 * the dialog's second button either starts a view intent on the package URL the server sent or,
 * when that package is missing, leaves only a download error toast.
 */
package com.lantatro.dsmobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lantatro.dsmobile.DocumentJobsDevice;
import com.lantatro.dsmobile.R;
import com.lantatro.util.Util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.dsserver.DsServer;

/**
 * Update check at login (job 16): the DS server offers a newer version (11013), the login ends in
 * 62000, LoginActivity shows the update dialog, and its OK starts DSMDownloadTask on the URL the
 * server sent (the loopback server's package).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateJobsTest {

	/**
	 * Gives each test a fresh folder for the rewritten properties and the package file; newFile
	 * fails if the name already exists, so serverOffers and the inline copy in the 404 test can
	 * each run only once per test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Context context;
	/**
	 * Stays null until a test starts a server, which is why tearDown checks it before stopping.
	 */
	private DsServer server;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		DocumentJobsDevice.startApp(context);
	}

	/** The DS server replacement offering the given client version. */
	private void serverOffers(String version) throws Exception {
		String data = new String(Files.readAllBytes(new File("stubs/data/ds-server.properties").toPath()), StandardCharsets.UTF_8);
		File offer = tmp.newFile("ds-server.properties");
		// The replace matches the exact text update.version=2.5.174; for serverOffers("2.6.0") the
		// copy offers 2.6.0, and if the shared file held any other version the copy would keep it
		// unchanged.
		Files.write(offer.toPath(), data.replace("update.version=2.5.174", "update.version=" + version).getBytes(StandardCharsets.UTF_8));
		// Writes files/DSforMobile.apk next to the copied properties, the name the first test
		// expects after server.amsUrl().
		Files.write(new File(tmp.newFolder("files"), "DSforMobile.apk").toPath(), "package".getBytes(StandardCharsets.UTF_8)); // the package the server offers
		server = new DsServer(offer).start(0, 0);
		// The port is read back from the running server and stored with the loopback address, so
		// the login connects to this server instance.
		Util.dsPreference.edit().putString("preference_server_ip", "127.0.0.1").putInt("preference_server_port", server.port()).commit();
	}

	private LoginActivity signIn() {
		// Built without the callBy extra; the click starts the login and returns at once, so each
		// caller waits for the outcome itself.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(context, LoginActivity.class)).setup().get();
		((EditText) login.findViewById(R.id.login_ds_id)).setText("alice");
		((EditText) login.findViewById(R.id.password_txt)).setText("Alice#2024");
		login.findViewById(R.id.email_sign_in_button).performClick();
		return login;
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
	}

	/**
	 * Polls up to 200 times with 50 ms sleeps, about ten seconds, idling the main looper first so
	 * posted work can run.
	 */
	private <T> T await(Supplier<T> what) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T t = what.get();
			// A result counts when it is non-null and not Boolean.FALSE, so boolean suppliers end
			// on TRUE and object suppliers on any object; on timeout the method returns null,
			// which the callers' assertNotNull turns into a failure.
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void newerVersionAtLoginOffersUpdateAndOpensServerPackage() throws Exception {
		serverOffers("2.6.0");
		LoginActivity login = signIn();

		// Takes the latest dialog only while it is showing, so a dialog already dismissed does not
		// end the wait.
		Dialog dialog = await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
		assertNotNull("update dialog", dialog);
		assertEquals(context.getString(R.string.force_update), ((android.widget.TextView) dialog.findViewById(R.id.text_title)).getText().toString());
		// The second button accepts the update; the view intent awaited next comes from this
		// click.
		dialog.findViewById(R.id.btn_two).performClick();

		Intent view = await(() -> shadowOf((Application) context).getNextStartedActivity());
		assertNotNull(view);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.amsUrl() + "files/DSforMobile.apk", view.getDataString());
		assertTrue(login.downloadTask != null);
	}

	@Test
	public void versionsCompareByNumberSo2_5_99IsOlderAndLoginEndsNormally() throws Exception {
		// Against 2.5.174, comparing part by part gives 2 = 2, 5 = 5, then 99 < 174, so the offer
		// is older; compared as text, "99" would sort after "174" and count as newer.
		serverOffers("2.5.99");
		LoginActivity login = signIn();

		// await yields Boolean.TRUE once the login finishes, or null after its limit.
		assertNotNull(await(() -> login.isFinishing()));
		assertEquals(2, shadowOf(login).getResultCode());
		// Robolectric resets its shadow state between tests, so null here means this test's login
		// showed no dialog at all.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void updatePackageMissingOnTheServerSaysSoInsteadOfOpeningItsAddress() throws Exception {
		String data = new String(Files.readAllBytes(new File("stubs/data/ds-server.properties").toPath()), StandardCharsets.UTF_8);
		File offer = tmp.newFile("ds-server.properties");
		// Points update.url at DSforMobile-2.6.0.apk while no package file is written, so the
		// download requests a name the server does not have and gets 404.
		Files.write(offer.toPath(), data.replace("update.version=2.5.174", "update.version=2.6.0")
				.replace("update.url=${http}files/DSforMobile.apk", "update.url=${http}files/DSforMobile-2.6.0.apk").getBytes(StandardCharsets.UTF_8));
		server = new DsServer(offer).start(0, 0);
		Util.dsPreference.edit().putString("preference_server_ip", "127.0.0.1").putInt("preference_server_port", server.port()).commit();
		signIn();

		Dialog dialog = await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
		assertNotNull("update dialog", dialog);
		dialog.findViewById(R.id.btn_two).performClick();

		String said = await(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null && org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Download error") ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : null);
		assertEquals("Download error: Server returned HTTP 404 Not Found", said);
		// Nothing was started: the toast takes the place of the view intent.
		assertEquals(null, shadowOf((Application) context).getNextStartedActivity());
	}

	@Test
	public void autoLoginAtTheIntroShowsTheUpdateNoticeAndGoesOnFromIt() throws Exception {
		// bob's last session (his policy: auto-login) on the current version
		DsServer current = new DsServer(new File("stubs/data/ds-server.properties")).start(0, 0);
		// Logs bob in directly through DSMLoginManager against a server on the unchanged
		// properties; the test requires 0 here, and this login leaves the saved session the intro
		// reuses.
		assertEquals(0, new com.lantatro.dsmobile.manager.DSMLoginManager(context, null, "bob", "Bob!pass77", "127.0.0.1", Integer.toString(current.port())).doLogin());
		shadowOf(Looper.getMainLooper()).idle();
		// Stopped before serverOffers, which starts a new server and overwrites the stored port.
		current.stop();
		// the app starts again and the server now offers a newer version
		serverOffers("2.6.0");
		// Marks the app as not logged in, as after a restart, so the intro must log in again from
		// the saved session.
		com.lantatro.dsmobile.utils.Util.setLoginStatus(false);
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, new Intent(context, IntroActivity.class)).setup().get();
		// Advances the main looper clock three seconds so the intro's delayed steps run.
		shadowOf(intro.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));

		Dialog dialog = await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
		assertNotNull("update dialog", dialog);
		assertTrue(!intro.isFinishing());
		dialog.findViewById(R.id.btn_two).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(intro).getNextStartedActivity().getAction());
		assertTrue(intro.isFinishing());
		// After OK the intro finishes with result code 10 besides starting the view intent.
		assertEquals(10, shadowOf(intro).getResultCode());
	}
}
