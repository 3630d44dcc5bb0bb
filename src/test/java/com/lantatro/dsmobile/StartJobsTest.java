/*
 * Drives DSMobileBaseActivity under Robolectric the way the device starts it: as the launcher
 * entry, and as the target of SEND and VIEW intents from other apps. Each test builds the activity
 * with an intent and advances the main looper. It then takes the started intents from the
 * activity's shadow and passes results back with receiveResult, stepping through intro, file list,
 * login and viewer. setUp gives the app a fixed Android id, storage and phone permissions, an
 * external dir and the all-files app-op, then starts a DsServer from the stub properties; tearDown
 * stops it. Incoming documents are checked as copies in the app's "Documents" folder under its
 * files dir.
 */
package com.lantatro.dsmobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;

import com.lantatro.DSforMobileSDK.utils.JNICallManager;
import com.lantatro.dsmobile.activities.FileManagerActivity;
import com.lantatro.dsmobile.activities.IntroActivity;
import com.lantatro.dsmobile.activities.LoginActivity;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.manager.DSMLoginManager;
import com.lantatro.dsmobile.utils.DSMPreference;
import com.lantatro.dsmobile.utils.Util;
import com.privenex.polarisoffice6.OfficeLauncher;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.drm.DrmContainer;
import stubs.dsserver.DsServer;

/**
 * Job 1 (start) and job 2 (a file shared by another app), from the launcher activity as the
 * device starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * Each test gets a fresh folder for its source documents and DRM containers; JUnit deletes it
	 * after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;
	/**
	 * One server per test, started in setUp; some tests stop it part-way to make the server
	 * unreachable, and tearDown stops it again.
	 */
	private DsServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Set before any activity is built, so every code path that reads the Android id sees this
		// one value.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01a9e34d77");
		// Granted before the activities are built, so their permission checks find these
		// permissions already held.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.CAMERA);
		ShadowEnvironment.addExternalDir("sdcard");
		// Marks the all-files storage app-op as allowed for this app's uid and package, so a check
		// of that op passes.
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
				app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		// The server takes its users, policies and keys from the stub properties file; tests reach
		// it through port().
		server = new DsServer(new File("stubs/data/ds-server.properties")).start(0, 0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void launcherShowsIntroThenFileList() {
		// An ordinary launcher intent, as the home screen sends it.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DSMobileBaseActivity.class);
		DSMobileBaseActivity base = Robolectric.buildActivity(DSMobileBaseActivity.class, launch).setup().get();

		// getNextStartedActivity removes the intent it returns, so a second call gives the next
		// one or null.
		Intent next = shadowOf(base).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
		// idleFor moves Robolectric's clock forward 3 seconds and runs the tasks due in that time,
		// without real waiting.
		shadowOf(intro.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(intro.isFinishing());
		assertEquals(10, shadowOf(intro).getResultCode());

		// Robolectric never delivers activity results by itself; receiveResult hands the intro's
		// code and intent to the base activity.
		shadowOf(base).receiveResult(next, 10, shadowOf(intro).getResultIntent());
		Intent list = shadowOf(base).getNextStartedActivity();
		assertEquals(FileManagerActivity.class.getName(), list.getComponent().getClassName());
		FileManagerActivity files = Robolectric.buildActivity(FileManagerActivity.class, list).setup().get();
		// Runs the file list's posted work; the list must still be open afterwards.
		ShadowLooper.idleMainLooper();
		assertFalse(files.isFinishing());
	}

	@Test
	public void sharedContentIsCopiedAndHandedToTheOpenManager() throws Exception {
		// Non-ASCII text, so the byte-for-byte comparison below fails if the copy changes the
		// encoding.
		byte[] text = "분기 실적 메모\n".getBytes("UTF-8");
		Uri uri = Uri.parse("content://com.example.mail.provider/attachments/7");
		// The shadow resolver returns this stream for the URI; nothing supplies a display name.
		shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(text));
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, uri)
				.setClass(app, DSMobileBaseActivity.class);
		DSMobileBaseActivity base = Robolectric.buildActivity(DSMobileBaseActivity.class, send).setup().get();
		// 500 ms of looper time for the copy and the hand-off to finish.
		shadowOf(base.getMainLooper()).idleFor(Duration.ofMillis(500));

		// listFiles gives null when the folder was never made, and the length check then fails
		// with an exception.
		File[] copies = new File(app.getFilesDir(), "Documents").listFiles();
		assertEquals(1, copies.length);
		// With no name from the provider, the ".txt" suffix can only come from the intent's
		// text/plain type.
		assertTrue(copies[0].getName().endsWith(".txt"));
		assertArrayEquals(text, Files.readAllBytes(copies[0].toPath()));
		Intent viewer = shadowOf(base).getNextStartedActivity();
		assertNotNull(viewer);
		// The whole intent, written as a URI string, is the failure message; it must mention the
		// copy's file name.
		assertTrue(viewer.toUri(0), viewer.toUri(0).contains(copies[0].getName()));
	}

	@Test
	public void viewedContentKeepsTheTypeTheSenderGave() throws Exception {
		// the provider answers no name and no type: the VIEW intent's type names the document
		Uri uri = Uri.parse("content://com.example.files/documents/31");
		// The bytes begin with "PK", the signature a zip-based .docx file starts with.
		shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("PK 보고서".getBytes("UTF-8")));
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document")
				.setClass(app, DSMobileBaseActivity.class);
		DSMobileBaseActivity base = Robolectric.buildActivity(DSMobileBaseActivity.class, view).setup().get();
		shadowOf(base.getMainLooper()).idleFor(Duration.ofMillis(500));

		File[] copies = new File(app.getFilesDir(), "Documents").listFiles();
		assertEquals(1, copies.length);
		// The ".docx" suffix must come from the VIEW intent's MIME type.
		assertTrue(copies[0].getName(), copies[0].getName().endsWith(".docx"));
		Intent viewer = shadowOf(base).getNextStartedActivity();
		assertEquals(OfficeLauncher.class.getName(), viewer.getComponent().getClassName());
		// The viewer receives the copy's full path in the "key_filename" extra.
		assertEquals(copies[0].getPath(), viewer.getStringExtra("key_filename"));
	}

	@Test
	public void viewedFileUriWithoutAuthorityOpensAndTheLauncherFinishesWhenTheViewerCloses() throws Exception {
		// file:/path, as java.io.File.toURI() writes it: no "//", so the URI has no authority
		File doc = tmp.newFile("minutes.docx");
		Files.write(doc.toPath(), "PK 회의록".getBytes("UTF-8"));
		// Parsing doc.toURI() gives "file:/..." with a single slash, so the Uri has a path but no
		// authority.
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(doc.toURI().toString()),
				"application/vnd.openxmlformats-officedocument.wordprocessingml.document").setClass(app, DSMobileBaseActivity.class);
		DSMobileBaseActivity base = Robolectric.buildActivity(DSMobileBaseActivity.class, view).setup().get();
		shadowOf(base.getMainLooper()).idleFor(Duration.ofMillis(500));

		// Started for a result: the base activity learns that the viewer has closed from that
		// result.
		IntentForResult viewer = shadowOf(base).getNextStartedActivityForResult();
		assertNotNull("the viewer opens", viewer);
		assertEquals(doc.getPath(), viewer.intent.getStringExtra("key_filename"));
		// Delivers RESULT_OK as the viewer closing; the next 600 ms let the base react.
		shadowOf(base).receiveResult(viewer.intent, Activity.RESULT_OK, null);
		shadowOf(base.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(base.isFinishing());
		// The user's own file is not deleted when the viewer closes.
		assertTrue(doc.exists());
	}

	/** bob logged in through the login manager, then the app started again: his session's settings kept, no login state. */
	private void bobsLastSession() throws Exception {
		// The native-call bridge, the key store and both preference stores are set up before the
		// login runs.
		JNICallManager.setContext(app);
		com.lantatro.util.Util.initKeyStore();
		Util.initDSMPreference(app);
		DSMPreference.initDsPreference(app);
		// doLogin returns 0 here against the stub server; the second argument is null.
		assertEquals(0, new DSMLoginManager(app, null, "bob", "Bob!pass77", "127.0.0.1", Integer.toString(server.port())).doLogin());
		ShadowLooper.idleMainLooper();
		// Only the login flag is cleared, as on a restart; the settings stored by the login stay.
		Util.setLoginStatus(false);
	}

	@Test
	public void introLogsInAgainWhenThePolicySaysAutoLogin() throws Exception {
		// bob's last session: the server's policy for him turns auto-login on
		bobsLastSession();
		assertTrue(new DSMCustomPolicyManager(app).isDsmAutoLogin());
		// Log entries counted now, so the checks below look only at requests made by the launch.
		int before = server.logs().size();

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DSMobileBaseActivity.class);
		DSMobileBaseActivity base = Robolectric.buildActivity(DSMobileBaseActivity.class, launch).setup().get();
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, shadowOf(base).getNextStartedActivity()).setup().get();
		shadowOf(intro.getMainLooper()).idleFor(Duration.ofSeconds(3));

		assertEquals(10, shadowOf(intro).getResultCode());
		assertTrue(server.logs().size() > before);
		// The latest server log entry must carry "bob" at key 1 and "E00" at key 913.
		assertEquals("bob", server.logs().get(server.logs().size() - 1).get(1));
		assertEquals("E00", server.logs().get(server.logs().size() - 1).get(913));
		assertTrue(Util.isLoggedIn(app));
	}

	@Test
	public void viewedDrmFileWhileTheServerIsDownAsksForTheLoginInsteadOfSayingLoggedIn() throws Exception {
		// bob's last session (his policy: auto-login), its keep time left; the app started again
		bobsLastSession();
		File plain = tmp.newFile("memo-plain.txt");
		Files.write(plain.toPath(), "회의록 원문\n".getBytes("UTF-8"));
		File drm = new File(tmp.getRoot(), "memo.txt");
		// Encrypts the plain file into memo.txt with the master key read from the same properties
		// the server uses.
		DrmContainer.make(plain, drm, DrmContainer.masterKey(new File("stubs/data/ds-server.properties")), new DrmContainer());
		// The server goes down before the launch, so the auto-login must fail.
		server.stop();

		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(drm)).setClass(app, DSMobileBaseActivity.class);
		DSMobileBaseActivity base = Robolectric.buildActivity(DSMobileBaseActivity.class, view).setup().get();
		Intent login = shadowOf(base).getNextStartedActivity();
		// The test expects callBy 5 on this path, unlike the 0 in the test below.
		assertEquals(5, login.getIntExtra("callBy", -1));
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		// Real sleeps let the login's background work run, and each idle runs what it posted. The
		// loop stops when the screen finishes or the password field shows, or after 400 rounds of
		// 25 ms.
		for (int i = 0; i < 400 && !screen.isFinishing() && !screen.findViewById(R.id.password_txt).isShown(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}

		// the auto-login failed: the form asks for the password, nothing says logged in
		assertFalse(Util.isLoggedIn(app, false));
		assertFalse(screen.isFinishing());
		assertTrue(screen.findViewById(R.id.password_txt).isShown());
		// The latest toast, if any, must not be the logged-in message.
		assertFalse(app.getString(R.string.msg_login_done).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void viewedDrmFileWaitsForTheLoginThenOpens() throws Exception {
		File plain = tmp.newFile("memo-plain.txt");
		Files.write(plain.toPath(), "회의록 원문\n".getBytes("UTF-8"));
		File drm = new File(tmp.getRoot(), "memo.txt");
		DrmContainer.make(plain, drm, DrmContainer.masterKey(new File("stubs/data/ds-server.properties")), new DrmContainer());
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(drm)).setClass(app, DSMobileBaseActivity.class);
		DSMobileBaseActivity base = Robolectric.buildActivity(DSMobileBaseActivity.class, view).setup().get();

		Intent login = shadowOf(base).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent carries callBy 0 and the path of the DRM file waiting to be opened.
		assertEquals(0, login.getIntExtra("callBy", -1));
		assertEquals(drm.getPath(), login.getStringExtra("fileName"));

		com.lantatro.util.Util.initKeyStore();
		// The server address is stored before LoginActivity is built, so the login goes to the
		// stub server.
		DSMPreference.dsPreference.edit().putString("preference_server_ip", "127.0.0.1").putInt("preference_server_port", server.port()).commit();
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) screen.findViewById(R.id.login_ds_id)).setText("alice");
		((EditText) screen.findViewById(R.id.password_txt)).setText("Alice#2024");
		screen.findViewById(R.id.email_sign_in_button).performClick();
		for (int i = 0; i < 400 && !screen.isFinishing(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(2, shadowOf(screen).getResultCode());

		shadowOf(base).receiveResult(login, 2, shadowOf(screen).getResultIntent());
		ShadowLooper.idleMainLooper();
		// After the result, the base shows a progress dialog and holds the DRM file's path in
		// fileInfo.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals(drm.getPath(), base.fileInfo.getFilefullpath());
		// the open manager takes it from here (decrypt and viewer: the DRM open job); let it finish
		shadowOf(base.getMainLooper()).idleFor(Duration.ofMillis(300));
		IntentForResult opened = null;
		// Intents for other components are dropped until one for OfficeLauncher appears, or 400
		// rounds of 25 ms run out.
		for (int i = 0; i < 400 && opened == null; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
			IntentForResult next = shadowOf(base).getNextStartedActivityForResult();
			if (next != null && OfficeLauncher.class.getName().equals(next.intent.getComponent().getClassName()))
				opened = next;
		}
		assertNotNull(opened);
	}

	/** The partner app's provider: a document with its display name, as a FileProvider answers. */
	public static class PartnerProvider extends android.content.ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance; viewShared sets the file
		 * before creating it.
		 */
		static File doc;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One row with the display name and size in OpenableColumns, so the app can name its
			// copy "contract.docx".
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] { android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE });
			cursor.addRow(new Object[] { doc.getName(), doc.length() });
			return cursor;
		}

		@Override
		public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// Each open gets a fresh read-only descriptor on the same file.
			return android.os.ParcelFileDescriptor.open(doc, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			// No type from the provider, so the app must use the type in the VIEW intent.
			return null;
		}

		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** contract.docx holding this text, viewed from the app whose provider has this authority: the launcher it starts, once settled. */
	private DSMobileBaseActivity viewShared(String authority, String content) throws Exception {
		// Writing the content into the file lets each caller choose what the document looks like
		// inside.
		PartnerProvider.doc = tmp.newFile("contract.docx");
		Files.write(PartnerProvider.doc.toPath(), content.getBytes("UTF-8"));
		// Registers the provider under the given authority, so the content URI below resolves to
		// it.
		Robolectric.buildContentProvider(PartnerProvider.class).create(authority);
		Uri uri = Uri.parse("content://" + authority + "/docs/contract.docx");
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document")
				.setClass(app, DSMobileBaseActivity.class);
		DSMobileBaseActivity base = Robolectric.buildActivity(DSMobileBaseActivity.class, view).setup().get();
		// Returns after 500 ms of looper time, once the copy and the viewer start have settled.
		shadowOf(base.getMainLooper()).idleFor(Duration.ofMillis(500));
		return base;
	}

	@Test
	public void partnerDocumentCopyIsDeletedWhenTheViewerCloses() throws Exception {
		// This authority stands for a partner app whose shared copies are removed after viewing.
		DSMobileBaseActivity base = viewShared("com.lantatro.maxeonfx.fileprovider", "PK 계약서");
		File copy = new File(new File(app.getFilesDir(), "Documents"), "contract.docx");
		IntentForResult viewer = shadowOf(base).getNextStartedActivityForResult();
		// The viewer gets the copy inside "Documents", named from the provider's display name.
		assertEquals(copy.getPath(), viewer.intent.getStringExtra("key_filename"));
		assertTrue(copy.exists());

		shadowOf(base).receiveResult(viewer.intent, Activity.RESULT_OK, null);
		shadowOf(base.getMainLooper()).idleFor(Duration.ofMillis(600));

		// Closing the viewer removes the copy and leaves the folder empty, and the base activity
		// finishes.
		assertFalse(copy.exists());
		assertEquals(0, new File(app.getFilesDir(), "Documents").listFiles().length);
		assertTrue(base.isFinishing());
	}

	@Test
	public void turningThePhoneDuringTheIntroShowsNoSecondIntro() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DSMobileBaseActivity.class);
		org.robolectric.android.controller.ActivityController<DSMobileBaseActivity> base = Robolectric.buildActivity(DSMobileBaseActivity.class, launch).setup();
		Intent next = shadowOf(base.get()).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
		// Paused and stopped, as when the intro covers the start screen.
		base.pause().stop(); // the intro covers the start screen

		android.content.res.Configuration turned = new android.content.res.Configuration(app.getResources().getConfiguration());
		turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
		// configurationChange recreates the activity unless it handles orientation itself; either
		// way, no second intro may start.
		base.configurationChange(turned);
		ShadowLooper.idleMainLooper();

		assertEquals(null, shadowOf(base.get()).getNextStartedActivity());
	}

	@Test
	public void sharedFileTheViewerCannotTakeLeavesNoSecondCopy() throws Exception {
		// a mail app shares a MIP-labelled document; the Office app it needs is not installed
		DSMobileBaseActivity base = viewShared("com.example.mail.provider", "PK ... Microsoft Rights Label ...");

		// The base finishes without a viewer, and exactly one copy, named contract.docx, is left
		// in the folder.
		assertTrue(base.isFinishing());
		assertArrayEquals(new String[] { "contract.docx" }, new File(app.getFilesDir(), "Documents").list());
	}
}
