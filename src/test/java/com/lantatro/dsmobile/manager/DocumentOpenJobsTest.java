/*
 * Opens documents from the file list of a DocumentJobsDevice and follows them into the viewer.
 * tapRow clicks a row and awaits the start-for-result the open manager issues. The intent's
 * key_filename extra and the SdkInterface held by InterfaceManager show how the document was
 * prepared. launcher then runs OfficeLauncher and checks that it does not start the document
 * activity. word opens WordActivity with the launcher's extras, so the engine's opened bytes, the
 * secure window flag, the watermark drawable and the save can be checked. Logged-out taps go
 * through the login dialog and LoginActivity or FingerPrintActivity, whose result is handed back
 * to the list with receiveResult.
 */
package com.lantatro.dsmobile.manager;

import static com.lantatro.dsmobile.DocumentJobsDevice.await;
import static com.lantatro.dsmobile.DocumentJobsDevice.idle;
import static com.privenex.OfficeTestDevice.engine;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.dsmobile.DocumentJobsDevice;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.utils.DSMErrorMessages;
import com.lantatro.dsmobile.utils.DSMPreference;
import com.lantatro.dsmobile.activities.FileListJobsTest;
import com.lantatro.dsmobile.activities.FileManagerActivity;
import com.lantatro.dsmobile.activities.FingerPrintActivity;
import com.lantatro.dsmobile.activities.LoginActivity;
import com.lantatro.dsmobile.activities.modules.DSMCustomDialog;
import com.lantatro.dsmobile.activities.filelist_module.FilelistFragment;
import com.privenex.OfficeTestDevice;
import com.privenex.document.word.WordActivity;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

import stubs.drm.DrmContainer;
import stubs.engine.ShadowEvNative;

/**
 * Documents opened from the file list (jobs 9, 10, 13, 22): the open manager's checks and the
 * viewer settings it hands to OfficeAPI; then, from behind the licence check, the document
 * activity with the launcher's extras, the engine stand-in receiving the (decrypted) document,
 * the policy watermark over it and the save that encrypts the DRM document again; MIP-labelled
 * files go to the external viewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class DocumentOpenJobsTest {

	private DocumentJobsDevice device;
	/**
	 * The list the latest tap used; receiveResult and the started-activity checks must target this
	 * same instance.
	 */
	private FileManagerActivity list;

	@Before
	public void setUp() throws Exception {
		device = new DocumentJobsDevice();
		// ShadowEvNative records calls in a static list that would otherwise carry over from
		// earlier tests.
		ShadowEvNative.calls.clear();
		// each test's device has its own external files folder; FileProvider keeps the roots it read first
		ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
	}

	@After
	public void tearDown() {
		// Closes any document left open through OfficeAPI before the device stops.
		OfficeAPI.CloseDocument();
		device.stop();
	}

	/** Taps the document's row in the file list and returns what the open manager started. */
	private IntentForResult tapRow(String name) throws InterruptedException {
		// Builds a fresh list for every tap; the await returns the first start-for-result issued
		// from it, or null when nothing starts.
		list = device.fileList();
		FilelistFragment fragment = (FilelistFragment) list.newFragment;
		for (int i = 0; i < fragment.mRowList.size(); i++)
			if (fragment.mRowList.get(i).getFileName().equals(name))
				fragment.mAdapter.getView(i, null, fragment.mListView).findViewById(R.id.list_row_layout).performClick();
		return await(() -> shadowOf(list).getNextStartedActivityForResult());
	}

	/** The office launcher the open manager started: it sets up the engine, and its licence check refuses. */
	static void launcher(Intent started) {
		// setup runs the launcher through create, start and resume; idle then lets its posted work
		// run.
		OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class, started).setup().get();
		idle();
		// Drains every activity the launcher started and fails if any is WordActivity, so the
		// document activity below never comes from the launcher itself.
		for (Intent next; (next = shadowOf(launcher).getNextStartedActivity()) != null;)
			assertFalse(next.toString(), WordActivity.class.getName().equals(next.getComponent().getClassName()));
	}

	/** The document activity as the launcher starts it once the licence passes (its extras). */
	static WordActivity word(String path) {
		// The intent comes from OfficeTestDevice.launch for this path, and OfficeTestDevice.open
		// brings WordActivity up from it.
		return OfficeTestDevice.open(WordActivity.class, OfficeTestDevice.launch(WordActivity.class, path, null));
	}

	static SdkInterface sdk() {
		return InterfaceManager.getInstance().getSdkInterface();
	}

	/** A canvas that keeps the texts drawn on it. */
	static class TextCanvas extends Canvas {
		/**
		 * One entry per drawText call in drawing order, so two draws of a drawable give twice as
		 * many entries in both lists.
		 */
		final List<String> texts = new ArrayList<>();
		final List<Float> ys = new ArrayList<>();

		TextCanvas() {
			super(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// Records instead of drawing, so nothing reaches the bitmap.
			texts.add(text);
			ys.add(y);
		}
	}

	@Test
	public void drmDocumentDecryptsIntoViewerWithWatermarkAndSaveEncryptsAgain() throws Exception {
		device.login("alice", "Alice#2024");
		DrmContainer header = new DrmContainer();
		// bob as writer lets the save show that the header keeps its writer rather than taking the
		// logged-in user.
		header.writer = "bob";
		File doc = device.drm("plan.docx", "launch plan", header);
		// The encrypted bytes before opening, compared later to see that the save rewrote the
		// file.
		byte[] before = Files.readAllBytes(doc.toPath());

		IntentForResult open = tapRow("plan.docx");
		assertNotNull("the open manager started the office launcher", open);
		assertEquals(OfficeLauncher.class.getName(), open.intent.getComponent().getClassName());
		// The open manager starts the launcher for result with request code 2020.
		assertEquals(2020, open.requestCode);
		String temp = open.intent.getStringExtra("key_filename");
		// The decrypted copy goes under the app's files folder with the same file name, never over
		// the DRM file itself.
		assertTrue(temp, temp.startsWith(device.context.getFilesDir().getPath()) && temp.endsWith("plan.docx") && !temp.equals(doc.getPath()));
		assertEquals("launch plan", new String(Files.readAllBytes(new File(temp).toPath()), StandardCharsets.UTF_8));
		assertTrue(sdk().mISecureFile instanceof DSMISecureFileManager);
		assertFalse(sdk().mIUserConfig.bReadOnly);
		// For this DRM document the viewer may edit but not copy content outside; strCID must be a
		// non-empty string taken from the app's resources.
		assertFalse(sdk().mIUserConfig.bCopyPasteToExternal);
		assertEquals(device.context.getString(2131559508), sdk().mIUserConfig.strCID);
		assertFalse(sdk().mIUserConfig.strCID.isEmpty());

		// the licence check refuses (no stand-in passes it); the document activity starts with the launcher's extras
		launcher(open.intent);
		WordActivity activity = word(temp);
		WordEditorFragment fragment = (WordEditorFragment) activity.getMainFragment();
		assertTrue(fragment.isTotalLoadComplete());
		// The engine received the decrypted text, not the encrypted file.
		assertArrayEquals("launch plan".getBytes(StandardCharsets.UTF_8), engine().getOpenedDocument());
		// FLAG_SECURE keeps the window out of screenshots and non-secure displays while a DRM
		// document is shown.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

		// watermark: policy NID|4|40 -> name, id and date along the bottom
		View markView = activity.findViewById(com.privenex.polarisoffice6.R.id.userWaterMarkImageView);
		Drawable mark = markView.getBackground();
		assertTrue(String.valueOf(mark), mark instanceof DSMWaterMarkManager.TextDrawable);
		// The policy's last field, 40, becomes the paint's alpha.
		assertEquals(40, ((DSMWaterMarkManager.TextDrawable) mark).paint.getAlpha());
		TextCanvas canvas = new TextCanvas();
		mark.draw(canvas);
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
		// A single drawText call: name, id and today's date in yyyy-MM-dd, joined by spaces.
		assertEquals("[김하나 alice " + today + "]", canvas.texts.toString());
		// 1280 minus 10 gives 1270: the bottom line's baseline sits 10 pixels above the canvas
		// bottom, within half a pixel.
		assertEquals(1280 - 10, canvas.ys.get(0), 0.5);

		// save: the engine writes through the secure file, the original is encrypted again under its header
		fragment.onActionBarEvent(1);
		idle();
		// Repeats until the file's bytes differ from the snapshot taken before opening.
		assertNotNull(await(() -> !java.util.Arrays.equals(before, readQuietly(doc))));
		DrmContainer saved = DrmContainer.read(doc);
		assertEquals("bob", saved.writer);
		// Decrypting with the master key from DocumentJobsDevice.DATA returns the same text, so
		// the save encrypted the edited copy back into the DRM file.
		assertEquals("launch plan", new String(saved.decrypt(DrmContainer.masterKey(DocumentJobsDevice.DATA)), StandardCharsets.UTF_8));
	}

	static byte[] readQuietly(File file) {
		// Returns null instead of throwing, so it can be called inside an await supplier.
		try {
			return Files.readAllBytes(file.toPath());
		} catch (Exception e) {
			return null;
		}
	}

	@Test
	public void normalDocumentOpensAsIsInViewer() throws Exception {
		device.login("alice", "Alice#2024");
		File doc = device.plain("report.docx", "PK quarterly");

		IntentForResult open = tapRow("report.docx");
		assertEquals(OfficeLauncher.class.getName(), open.intent.getComponent().getClassName());
		// A plain document opens in place: key_filename is the file's own path, with no copy made.
		assertEquals(doc.getPath(), open.intent.getStringExtra("key_filename"));
		assertTrue(sdk().mISecureFile instanceof DSMNormalFileManager);
		// Plain documents keep log display on.
		assertTrue(sdk().mIUserConfig.bLogDisplay);

		launcher(open.intent);
		WordActivity activity = word(doc.getPath());
		assertTrue(((WordEditorFragment) activity.getMainFragment()).isTotalLoadComplete());
		assertArrayEquals("PK quarterly".getBytes(StandardCharsets.UTF_8), engine().getOpenedDocument());
		// Without DRM the window has no FLAG_SECURE.
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
	}

	@Test
	public void expiredDrmDocumentIsDeletedAndUnreadableOneShowsItsMessage() throws Exception {
		device.login("alice", "Alice#2024");
		DrmContainer old = new DrmContainer();
		// The expiry date set here is already past, so the open treats this document as expired.
		old.expiry = "20240101";
		File expired = device.drm("old.pptx", "slides", old);
		DrmContainer forBob = new DrmContainer();
		// Readers are limited to bob, so alice may not open it.
		forBob.readers = "bob";
		File notMine = device.drm("salary.xlsx", "numbers", forBob);

		// Nothing starts; the open manager deletes the file, shows the expiry message and drops
		// the row instead.
		assertNull(tapRow("old.pptx"));
		assertFalse(expired.exists());
		assertEquals(device.context.getString(2131559385), ShadowToast.getTextOfLatestToast());
		assertFalse(FileListJobsTest.names((FilelistFragment) list.newFragment).contains("old.pptx"));

		assertNull(tapRow("salary.xlsx"));
		assertTrue(notMine.exists());
		// A reader refusal shows error 2003's message and leaves the file on disk.
		assertEquals(DSMErrorMessages.getErrorMassage(device.context, 2003), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void drmRowWhoseFileTurnedPlainLeavesNoDialogAndOpensAsPlainOnTheNextTap() throws Exception {
		device.login("alice", "Alice#2024");
		device.drm("plan.docx", "launch plan", new DrmContainer());
		list = device.fileList();
		device.plain("plan.docx", "PK plain plan"); // replaced by a plain copy while the list shows it as DRM

		FilelistFragment fragment = (FilelistFragment) list.newFragment;
		FileListJobsTest.tap(fragment, "plan.docx", R.id.list_row_layout);
		// The first tap finds a plain file behind a DRM row and must not leave the progress dialog
		// showing.
		assertFalse("the progress dialog went away", fragment.progDlg.isShowing());
		Thread.sleep(600); // the list takes taps again
		FileListJobsTest.tap(fragment, "plan.docx", R.id.list_row_layout);
		IntentForResult open = await(() -> shadowOf(list).getNextStartedActivityForResult());
		assertNotNull("the document opens", open);
		assertTrue(open.intent.getStringExtra("key_filename").endsWith("plan.docx"));
		// The second tap opens the file through DSMNormalFileManager, as plain.
		assertTrue(sdk().mISecureFile instanceof DSMNormalFileManager);
	}

	@Test
	public void loginWithDebugLogsOnWhileNoLogFileCanBeMadeSucceeds() throws Exception {
		// Stops the device setUp made before replacing it, so only one device runs at a time.
		device.stop();
		device = new DocumentJobsDevice("policy.DSM_SET_DEBUGMODE=1"); // the debug log policy
		device.login("alice", "Alice#2024");
		// With external storage unmounted the log file cannot be created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);

		device.login("alice", "Alice#2024"); // the login task logs on its worker thread
		Thread.setDefaultUncaughtExceptionHandler(null); // the debug mode's crash handler
		// Turns debug logging back off so later tests do not write logs.
		DSMLog.setDebugMode(false, false, 0, 0);
		// The log file failure is reported only through this toast.
		assertEquals("Fail to make log file!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void drmRowOpensWithDebugLogsOnAndTheLogNamesTheDecryptThread() throws Exception {
		device.stop();
		device = new DocumentJobsDevice("policy.DSM_SET_DEBUGMODE=1"); // the debug log policy
		device.login("alice", "Alice#2024");
		Thread.setDefaultUncaughtExceptionHandler(null); // the debug mode's crash handler would end the test run
		device.drm("plan.docx", "launch plan", new DrmContainer());

		IntentForResult open = tapRow("plan.docx");
		// Debug logging is turned off before the asserts, so a failing assert leaves it off too.
		DSMLog.setDebugMode(false, false, 0, 0);
		assertNotNull("the document opens", open);
		// The day's log under log/ in the external files folder; DSMLog.getCurrentDay gives the
		// same day stamp the logger used.
		File log = new File(device.context.getExternalFilesDir(null), "log/DSMLog_" + DSMLog.getCurrentDay() + ".txt");
		// The entry names the decrypt thread's source file and method.
		assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("DrmOpenThread.java:run("));
	}

	@Test
	public void drmRowWhileLoggedOutGoesThroughLoginThenOpens() throws Exception {
		File doc = device.drm("plan.docx", "launch plan", new DrmContainer());
		// Nobody is logged in, so the tap leads to the login dialog and its OK to LoginActivity.
		IntentForResult toLogin = tapLockedRowAndLogIn();
		assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
		// The list starts the login with callBy set to 4.
		assertEquals(4, toLogin.intent.getIntExtra("callBy", 0));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
		((EditText) login.findViewById(R.id.login_ds_id)).setText("alice");
		((EditText) login.findViewById(R.id.password_txt)).setText("Alice#2024");
		login.findViewById(R.id.email_sign_in_button).performClick();
		assertNotNull(await(login::isFinishing));
		// The login ends with result code 1010; handing that result to the list with receiveResult
		// lets it go on with the pending open.
		assertEquals(1010, shadowOf(login).getResultCode());
		shadowOf(list).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

		IntentForResult open = await(() -> shadowOf(list).getNextStartedActivityForResult());
		assertNotNull(open);
		assertEquals(OfficeLauncher.class.getName(), open.intent.getComponent().getClassName());
		String temp = open.intent.getStringExtra("key_filename");
		// The document opens from a decrypted copy, not from its DRM file.
		assertTrue(temp, temp.endsWith("plan.docx") && !temp.equals(doc.getPath()));
		assertEquals("launch plan", new String(Files.readAllBytes(new File(temp).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void drmRowWhileLoggedOutOpensAfterTheFingerprintLogin() throws Exception {
		FingerPrintActivity fp = fingerprintScreenFromLockedRow();
		((ShadowFingerprintManager) Shadow.extract(device.context.getSystemService(FingerprintManager.class))).authenticationSucceeds();
		idle();
		assertTrue(fp.isFinishing());
		listOpensPlanWithResultOf(fp);
	}

	@Test
	public void fingerprintScreensLogInLinkThenPasswordOpensTheTappedRow() throws Exception {
		FingerPrintActivity fp = fingerprintScreenFromLockedRow();
		fp.findViewById(R.id.dsm_fpa_to_login).performClick();
		Intent toPassword = shadowOf(fp).getNextStartedActivity();
		// With FLAG_ACTIVITY_FORWARD_RESULT the password login's result goes to the list instead
		// of to the fingerprint screen.
		assertTrue("the login's result goes on to the file list", (toPassword.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toPassword).setup().get();
		((EditText) login.findViewById(R.id.login_ds_id)).setText("alice");
		((EditText) login.findViewById(R.id.password_txt)).setText("Alice#2025");
		login.findViewById(R.id.email_sign_in_button).performClick();
		// A wrong password first: the error toast shows and the screen stays open.
		assertNotNull(await(() -> device.context.getString(R.string.error_dsm_login).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(login.isFinishing());

		((EditText) login.findViewById(R.id.password_txt)).setText("Alice#2024");
		login.findViewById(R.id.email_sign_in_button).performClick();
		assertNotNull(await(login::isFinishing));
		listOpensPlanWithResultOf(login);
	}

	@Test
	public void drmRowWithAutoLoginWhileTheServerIsDownShowsTheFormThenOpens() throws Exception {
		device.login("bob", "Bob!pass77"); // bob's policy: auto-login
		com.lantatro.dsmobile.utils.Util.setLoginStatus(false); // the app started again, its keep time left
		// The port is kept so the server can come back on it; the stored preference still names
		// that port.
		int port = device.server.port();
		device.server.stop();
		device.drm("plan.docx", "launch plan", new DrmContainer());
		toLogin = tapRow("plan.docx");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
		// Auto-login cannot reach the server, so the test waits until the password form is shown.
		await(() -> login.findViewById(R.id.password_txt).isShown());
		assertTrue(login.findViewById(R.id.password_txt).isShown());
		assertTrue(login.findViewById(R.id.email_sign_in_button).isShown());

		device.server.start(port, 0); // the server back: the password logs in and the row opens
		((EditText) login.findViewById(R.id.login_ds_id)).setText("bob");
		((EditText) login.findViewById(R.id.password_txt)).setText("Bob!pass77");
		login.findViewById(R.id.email_sign_in_button).performClick();
		assertNotNull(await(login::isFinishing));
		listOpensPlanWithResultOf(login);
	}

	/** The login screen the locked row started (set by fingerprintScreenFromLockedRow and the auto-login test). */
	private IntentForResult toLogin;

	/** Alice's finger registered, plan.docx's row tapped while logged out: the fingerprint screen the login hands over to. */
	private FingerPrintActivity fingerprintScreenFromLockedRow() throws Exception {
		// Sets up fingerprint hardware with an enrolled finger, a secure keyguard and the
		// fingerprint permission.
		shadowOf((Application) device.context).grantPermissions(Manifest.permission.USE_FINGERPRINT);
		ShadowFingerprintManager sensor = Shadow.extract(device.context.getSystemService(FingerprintManager.class));
		sensor.setIsHardwareDetected(true);
		sensor.setHasEnrolledFingerprints(true);
		shadowOf(device.context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
		// These preferences turn fingerprint login on for alice, so the login screen hands over to
		// FingerPrintActivity at once.
		DSMPreference.dsPreference.edit().putBoolean("preference_fp_login_state", true).putString("preference_fp_saved_id", "alice").commit();
		device.drm("plan.docx", "launch plan", new DrmContainer());
		toLogin = tapLockedRowAndLogIn();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
		Intent toFingerprint = shadowOf(login).getNextStartedActivity();
		assertEquals(FingerPrintActivity.class.getName(), toFingerprint.getComponent().getClassName());
		return Robolectric.buildActivity(FingerPrintActivity.class, toFingerprint).setup().get();
	}

	/** The file list handed the result of the screen that logged in: it opens plan.docx. */
	private void listOpensPlanWithResultOf(Activity screen) throws Exception {
		shadowOf(list).clearNextStartedActivities(); // the screens the login went through: the await waits for the decrypt thread's viewer start
		// Delivers the screen's result code and data as the list's answer to the login it started,
		// recorded in toLogin.
		shadowOf(list).receiveResult(toLogin.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		IntentForResult open = await(() -> shadowOf(list).getNextStartedActivityForResult());
		assertNotNull("the document opens", open);
		assertEquals(OfficeLauncher.class.getName(), open.intent.getComponent().getClassName());
		assertEquals("launch plan", new String(Files.readAllBytes(new File(open.intent.getStringExtra("key_filename")).toPath()), StandardCharsets.UTF_8));
	}

	/** The file list's first row tapped while logged out, the login dialog's OK pressed: the login screen that starts. */
	private IntentForResult tapLockedRowAndLogIn() {
		list = device.fileList();
		FilelistFragment fragment = (FilelistFragment) list.newFragment;
		// Taps row 0, so the callers' document must be the only or first row.
		fragment.mAdapter.getView(0, null, fragment.mListView).findViewById(R.id.list_row_layout).performClick();
		idle();
		((DSMCustomDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
		idle();
		return shadowOf(list).getNextStartedActivityForResult();
	}

	@Test
	public void mipLabelledFileGoesToExternalViewer() throws Exception {
		device.login("alice", "Alice#2024");
		PackageInfo office = new PackageInfo();
		// Installs a package under the name the view intent must target.
		office.packageName = "com.microsoft.office.officehubrow";
		shadowOf(device.context.getPackageManager()).installPackage(office);
		// a name with a space and Korean letters
		device.plain("분기 보고서.xlsx", "PK ... Microsoft Rights Label ...");

		list = device.fileList();
		FilelistFragment fragment = (FilelistFragment) list.newFragment;
		// Row 0 is the only document created in this test.
		fragment.mAdapter.getView(0, null, fragment.mListView).findViewById(R.id.list_row_layout).performClick();
		Intent view = await(() -> shadowOf(list).getNextStartedActivity());

		// When nothing starts, the latest toast becomes the assert message and shows why.
		assertNotNull(ShadowToast.getTextOfLatestToast(), view);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("com.microsoft.office.officehubrow", view.getPackage());
		// The MIME type the intent must carry for an .xlsx file.
		assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", view.getType());
		assertEquals("content", view.getData().getScheme());
		// A content URI under the app's FileProvider authority, with read permission granted to
		// the viewer.
		assertEquals("com.lantatro.dsmobile.fileprovider", view.getData().getAuthority());
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// The file kept under the external files folder has the same name, spaces and letters
		// included.
		assertTrue(new File(device.context.getExternalFilesDir(null), "분기 보고서.xlsx").exists());
	}

	@Test
	public void longWatermarkAlongTheBottomLeavesTheCentreMarkItsSizeWhenThePageIsDrawnAgain() throws Exception {
		device.stop();
		// The user-scoped policy line applies only to alice.
		device = new DocumentJobsDevice("user.alice.policy.DSM_DOC_SCREEN_MARK=NIGD|6");
		device.login("alice", "Alice#2024");
		device.drm("plan.docx", "launch plan", new DrmContainer());
		IntentForResult open = tapRow("plan.docx");
		launcher(open.intent);
		WordActivity activity = word(open.intent.getStringExtra("key_filename"));
		View markView = activity.findViewById(com.privenex.polarisoffice6.R.id.userWaterMarkImageView);

		// name, id, group and date across the middle and, shrunk to fit, along the bottom; the page drawn twice
		List<Float> sizes = new ArrayList<>();
		TextCanvas canvas = new TextCanvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				super.drawText(text, x, y, paint);
				sizes.add(paint.getTextSize());
			}
		};
		markView.getBackground().draw(canvas);
		markView.getBackground().draw(canvas);
		// Two draws, each drawing a centre line and a bottom line, give four texts.
		assertEquals(4, canvas.texts.size());
		// The second draw's centre text is still 60, so the 40 used for the shrunk bottom line
		// does not carry into the next draw.
		assertEquals("middle, then the shrunk bottom, each time", "[60.0, 40.0, 60.0, 40.0]", sizes.toString());
	}
}
