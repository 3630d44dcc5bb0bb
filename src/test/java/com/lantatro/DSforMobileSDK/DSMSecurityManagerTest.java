/*
 * Runs the SDK's document checks against a local DS server started from a properties file, after a
 * policy login in setUp before every test. A helper seals plain text into a DRM container under
 * the data file's master key. Each test then asks the document and security managers for integer
 * result codes, with 0 for success, and polls the server's recorded logs to see what was reported.
 * The header fields set on each container decide which refusal code comes back.
 */
package com.lantatro.DSforMobileSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.lantatro.DSforMobileSDK.utils.DSMPreference;
import com.lantatro.DSforMobileSDK.utils.JNICallManager;
import com.lantatro.util.Util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.drm.DrmContainer;
import stubs.dsserver.DsServer;

/**
 * DRM documents through DSMDocuManager and DSMSecurityManager after a login to the DS server
 * replacement: the checks, decrypt to the temp file with the open log, and the save that
 * encrypts again under the original's header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DSMSecurityManagerTest {

	/**
	 * One data file feeds both the server and DrmContainer.masterKey, so the containers built here
	 * and the server the app logs in to come from one source.
	 */
	private static final File DATA = new File("stubs/data/ds-server.properties");

	private Context context;
	private DsServer server;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// The app reads a device id from the secure settings, and a fixed value keeps that id the
		// same in every test.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01a9e34d77");
		JNICallManager.setContext(context);
		// Static engine state outlives a test, so cached server settings are cleared before the
		// next login.
		JNICallManager.sByteDSSvrset = null;
		Util.initKeyStore();
		DSMPreference.initDsPreference(context);
		// The server picks its own port, and port() reads it back so the preferences below can
		// point the app at it.
		server = new DsServer(DATA).start(0, 0);
		// commit writes synchronously, so the login on the next line already sees the loopback
		// address and this port.
		Util.dsPreference.edit().putString("preference_server_ip", "127.0.0.1")
				.putInt("preference_server_port", server.port()).commit();
		// Logs in the reading user that every check in the tests runs as; a nonzero result here
		// fails the setup itself.
		assertEquals(0, new DSMPolicyManager(context).setupDSMPolicy(context, "bob", "Bob!pass77"));
	}

	@After
	public void tearDown() {
		// Runs after every test, pass or fail, so no server is left running into the next one.
		server.stop();
	}

	/**
	 * Writes the text to a plain file in the cache folder, then seals it as the named document
	 * inside files/Documents with the given header; the plain file stays in the cache.
	 */
	private File drm(String name, String text, DrmContainer header) throws Exception {
		File plain = new File(context.getCacheDir(), name + ".plain");
		Files.write(plain.toPath(), text.getBytes(StandardCharsets.UTF_8));
		File doc = new File(new File(context.getFilesDir(), "Documents"), name);
		// The Documents folder does not exist on a fresh application, and the container needs it
		// before it can be written.
		doc.getParentFile().mkdirs();
		DrmContainer.make(plain, doc, DrmContainer.masterKey(DATA), header);
		return doc;
	}

	@Test
	public void readableDocumentDecryptsToTempAndIsLogged() throws Exception {
		DrmContainer header = new DrmContainer();
		header.writer = "alice";
		header.created = "2025-03-01 10:00:00";
		header.openCount = 2;
		File doc = drm("plan.docx", "launch plan", header);

		DSMDocuManager docu = new DSMDocuManager(context);
		// 0 from both checks marks a container this user may open; isReadable also copies the
		// header's writer and creation time into the shared preferences, as the next two lines
		// check.
		assertEquals(0, docu.isDRMFile(context, "bob", doc.getPath()));
		assertEquals(0, docu.isReadable(context, "bob", doc.getPath()));
		assertEquals("alice", Util.dsPreference.getString("preference_docinfo_writerid", null));
		assertEquals("2025-03-01 10:00:00", Util.dsPreference.getString("preference_docinfo_createtime", null));

		DSMSecurityManager security = new DSMSecurityManager(context);
		// Decrypting writes the plain content to a temp file and spends one open, so a header
		// count of 2 reads back as 1.
		assertEquals(0, security.decryptDocuFile(context, "bob", doc.getPath()));
		File temp = security.getDecTempfile("bob", doc.getPath());
		assertEquals("launch plan", new String(Files.readAllBytes(temp.toPath()), StandardCharsets.UTF_8));
		assertEquals(1, DrmContainer.read(doc).openCount);
		// The open log arrives in the background, so it is polled for by category; field 1 carries
		// the user and field 902 the document's file name.
		Map<Integer, String> log = waitForLog("E02");
		assertEquals("bob", log.get(1));
		assertEquals("plan.docx", log.get(902));
	}

	@Test
	public void otherReadersExpiryAndUsedOpensAreRefused() throws Exception {
		DrmContainer forAlice = new DrmContainer();
		forAlice.readers = "alice,영업1팀";
		File notMine = drm("salary.xlsx", "numbers", forAlice);
		DrmContainer old = new DrmContainer();
		old.expiry = "20240101";
		File expired = drm("old.pptx", "slides", old);
		DrmContainer once = new DrmContainer();
		once.openCount = 0;
		File used = drm("once.pdf", "pdf", once);

		DSMDocuManager docu = new DSMDocuManager(context);
		// The reader list leaves this user out, so isReadable and decryptDocuFile both give 2003,
		// and the refused decrypt sends a log whose category is E04.
		assertEquals(2003, docu.isReadable(context, "bob", notMine.getPath()));
		DSMSecurityManager security = new DSMSecurityManager(context);
		assertEquals(2003, security.decryptDocuFile(context, "bob", notMine.getPath()));
		assertEquals("E04", waitForLog("E04").get(913));

		docu = new DSMDocuManager(context);
		// An expiry in the past gives 11 and a header with no opens left gives 12; isReadable and
		// isExpired return the same code for each.
		assertEquals(11, docu.isReadable(context, "bob", expired.getPath()));
		assertEquals(11, docu.isExpired(context, "bob", expired.getPath()));
		docu = new DSMDocuManager(context);
		assertEquals(12, docu.isReadable(context, "bob", used.getPath()));
		assertEquals(12, docu.isExpired(context, "bob", used.getPath()));
	}

	@Test
	public void saveEncryptsEditedTempUnderOriginalHeader() throws Exception {
		DrmContainer header = new DrmContainer();
		header.writer = "alice";
		File doc = drm("memo.txt", "first draft", header);
		DSMSecurityManager security = new DSMSecurityManager(context);
		assertEquals(0, security.decryptDocuFile(context, "bob", doc.getPath()));
		// The temp path is looked up by user and original path, so the edited text lands where the
		// save reads it.
		String temp = security.getDecTempfilePath("bob", doc.getPath());
		Files.write(new File(temp).toPath(), "second draft".getBytes(StandardCharsets.UTF_8));
		File saveAs = new File(doc.getParentFile(), "memo2.txt");

		// A fresh manager is enough, because the save gets the temp, original and target paths as
		// arguments.
		assertEquals(0, new DSMSecurityManager(context).encryptDocuFileSaveAs("bob", temp, doc.getPath(), saveAs.getPath()));

		// The saved container keeps the original's writer, holds the edited text, and opens with
		// the same master key.
		DrmContainer saved = DrmContainer.read(saveAs);
		assertEquals("alice", saved.writer);
		assertEquals("second draft", new String(saved.decrypt(DrmContainer.masterKey(DATA)), StandardCharsets.UTF_8));
	}

	@Test
	public void noEditRightRefusesSave() throws Exception {
		DrmContainer header = new DrmContainer();
		header.edit = false;
		File doc = drm("fixed.docx", "final", header);
		// Reading stays allowed without the edit right: isEditable gives 10 while the decrypt
		// below still gives 0.
		assertEquals(10, new DSMDocuManager(context).isEditable(context, "bob", doc.getPath()));
		DSMSecurityManager security = new DSMSecurityManager(context);
		assertEquals(0, security.decryptDocuFile(context, "bob", doc.getPath()));
		String temp = security.getDecTempfilePath("bob", doc.getPath());
		File saveAs = new File(doc.getParentFile(), "fixed2.docx");

		// The save is refused with 3000 and no target file is created.
		assertEquals(3000, new DSMSecurityManager(context).encryptDocuFileSaveAs("bob", temp, doc.getPath(), saveAs.getPath()));
		assertFalse(saveAs.exists());
	}

	@Test
	public void openDocumentAsyncReturnsTheDecryptResult() throws Exception {
		DrmContainer forAlice = new DrmContainer();
		forAlice.readers = "alice";
		File notMine = drm("budget.xlsx", "numbers", forAlice);
		// openDocumentAsync takes an activity, so a bare one is built and run through its
		// lifecycle by Robolectric.
		android.app.Activity screen = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();

		// For a refused document the async open still hands the decrypt's code, 2003, back to the
		// caller.
		assertEquals(2003, new DSMSecurityManager(context).openDocumentAsync(screen, "bob", notMine.getPath()));
	}

	/**
	 * Polls the server's logs up to 100 times, 50 ms apart (about 5 seconds), and returns the
	 * first whose field 913 equals the category; if none arrives, the AssertionError fails the
	 * test.
	 */
	private Map<Integer, String> waitForLog(String category) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Map<Integer, String> log : server.logs())
				if (category.equals(log.get(913)))
					return log;
			Thread.sleep(50);
		}
		throw new AssertionError("no " + category + " log");
	}
}
