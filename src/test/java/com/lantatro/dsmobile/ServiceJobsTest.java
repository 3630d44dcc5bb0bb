/*
 * Runs the app's offline-log, crash, root-check and partner-service code against a local DS server
 * and reads back what the server recorded. setUp points the preferences at the server. Tests that
 * need the network down repoint them at a port nobody listens on, then point them back. A log that
 * cannot be sent is written to a per-day file under offlog on external storage, which
 * DSMOffLogSender later sends and deletes, so tests poll for that file to vanish. System exits are
 * caught by a temporary security manager so the process end can be asserted, and field 913 of a
 * recorded log holds its category.
 */
package com.lantatro.dsmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;

import com.lantatro.DSforMobileSDK.DSMPolicyManager;
import com.lantatro.DSforMobileSDK.modules.DSMNetworkManager;
import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.DSforMobileSDK.utils.JNICallManager;
import com.lantatro.dsmobile.activities.LoginActivity;
import com.lantatro.dsmobile.manager.ssoagent.DSMService;
import com.lantatro.dsmobile.manager.ssoagent.IDSMService;
import com.lantatro.dsmobile.utils.DSMOffLogSender;
import com.lantatro.dsmobile.utils.DSMPreference;
import com.lantatro.dsmobile.utils.DSMUncaughtExceptionManager;
import com.lantatro.dsmobile.utils.RootingCheck;
import com.lantatro.packet.PacketException;
import com.lantatro.util.Util;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubs.dsserver.DsServer;

/**
 * Offline logs and crash logs (job 14, also a crash while offline), the root/hook check (17) and
 * the partner binding service DSMService (20, with a partner's logs), against the DS server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceJobsTest {

	private Context context;
	private DsServer server;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01a9e34d77");
		JNICallManager.setContext(context);
		JNICallManager.sByteDSSvrset = null;
		Util.initKeyStore();
		DSMPreference.initDsPreference(context);
		com.lantatro.DSforMobileSDK.utils.DSMPreference.initDsPreference(context);
		server = new DsServer(new File("stubs/data/ds-server.properties")).start(0, 0);
		pointAt(server.port());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Both values go through one synchronous commit, so the very next network call uses the new
	 * port.
	 */
	private void pointAt(int port) {
		Util.dsPreference.edit().putString("preference_server_ip", "127.0.0.1").putInt("preference_server_port", port).commit();
	}

	private Map<Integer, String> lastLog() {
		// The latest recorded log; with nothing recorded this throws rather than returning null.
		return server.logs().get(server.logs().size() - 1);
	}

	@Test
	public void logKeptWhileOfflineIsSentLaterByOffLogSender() throws Exception {
		// Offline logs are written to external storage, so it is mounted first.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		int closed;
		// Binding port 0 takes a free port, and closing it leaves the port unused, so a connection
		// there is refused at once.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		pointAt(closed);
		try {
			// The failed send throws with 61000 and keeps the entry in the current day's offline
			// file, its third field prefixed with [OFFLINE].
			new DSMNetworkManager(context).sendLog("E02", "report.docx", "alice", "doc-7", "/Documents/report.docx", "0", "opened\npage 2");
			fail("nobody listens");
		} catch (PacketException e) {
			assertEquals(61000, e.getExceptionNo());
		}
		File log = new File(context.getExternalFilesDir(null), "offlog/DSMLog_" + DSMLog.getCurrentDay() + ".txt");
		assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("E02||report.docx||[OFFLINE] "));

		pointAt(server.port());
		assertEquals(0, new DSMPolicyManager(context).setupDSMPolicy(context, "alice", "Alice#2024"));
		Robolectric.buildService(DSMOffLogSender.class).create().startCommand(0, 1);
		// Polls up to 100 times, 50 ms apart; the sender deletes the file once its entries are
		// sent.
		for (int i = 0; i < 100 && log.exists(); i++) {
			Thread.sleep(50);
		}

		assertFalse(log.exists());
		Map<Integer, String> sent = lastLog();
		assertEquals("E02", sent.get(913));
		assertEquals("report.docx", sent.get(1));
		// The [OFFLINE] prefix survives into field 901, which ends with the user id.
		assertTrue(sent.get(901).startsWith("[OFFLINE] ") && sent.get(901).endsWith(" alice"));
		assertEquals("a text of two lines is kept on one", "opened page 2", sent.get(921));
	}

	/** The app's crash handler on an uncaught throwable: it sends the E02 log, then ends the process. */
	private void crash(Throwable throwable) {
		SecurityManager previous = System.getSecurityManager();
		// checkExit throws instead of allowing the exit, so System.exit in the handler unwinds
		// back here; checkPermission does nothing, so every other action stays allowed, including
		// restoring the previous manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			new DSMUncaughtExceptionManager(context).uncaughtException(Thread.currentThread(), throwable);
			fail("the handler ends the process");
		} catch (SecurityException e) {
			// The crash handler ends the process with status 10.
			assertEquals("exit 10", e.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void crashIsSentAsE02LogBeforeTheProcessEnds() throws Exception {
		assertEquals(0, new DSMPolicyManager(context).setupDSMPolicy(context, "alice", "Alice#2024"));
		// Exactly one log arrives per crash, and field 901 holds the exception's class and
		// message.
		int before = server.logs().size();
		crash(new IllegalStateException("list adapter broke"));
		assertEquals(before + 1, server.logs().size());
		assertEquals("E02", lastLog().get(913));
		assertTrue(lastLog().get(901).contains("IllegalStateException: list adapter broke"));
	}

	@Test
	public void partnerAppBindsSetsServerLogsInAndOut() throws Exception {
		// asInterface on the in-process binder from onBind gives the service's own object, so the
		// calls below run directly on the test thread.
		IDSMService service = IDSMService.Stub.asInterface(Robolectric.setupService(DSMService.class).onBind(new Intent()));
		service.setIp("127.0.0.1");
		service.setPort(server.port());

		int result = service.login("alice", "Alice#2024", 11001, "");
		// Runs what the login posted to the main looper before the login state is read.
		ShadowLooper.idleMainLooper();

		assertEquals(0, result);
		// isLoggedIn is checked per user id, so a second id stays logged out.
		assertTrue(service.isLoggedIn("alice"));
		assertFalse(service.isLoggedIn("bob"));
		// Checks the session against the server address and port as well, with the port passed as
		// text.
		assertTrue(service.isLoggedInWithServer("alice", "127.0.0.1", Integer.toString(server.port())));
		assertTrue(service.getMobileId().startsWith("MB"));

		service.logout();
		assertFalse(service.isLoggedIn("alice"));
	}

	@Test
	public void partnerLoginWhoseWaitIsInterruptedIsNotReportedAsLoggedIn() throws Exception {
		IDSMService service = IDSMService.Stub.asInterface(Robolectric.setupService(DSMService.class).onBind(new Intent()));
		service.setIp("127.0.0.1");
		int result;
		// a DS server that takes the connection and does not answer yet
		try (ServerSocket slow = new ServerSocket(0)) {
			// The accept thread adds sockets while this thread later closes them, hence a
			// concurrent list.
			java.util.List<java.net.Socket> held = new java.util.concurrent.CopyOnWriteArrayList<>();
			new Thread(() -> {
				try {
					// Accepts and holds every connection without answering; closing the server
					// socket at the end of the try makes accept throw, which ends this thread.
					while (true)
						held.add(slow.accept());
				} catch (Exception closed) {
				}
			}).start();
			service.setPort(slow.getLocalPort());
			// the partner's calling thread is interrupted while it waits for the login
			Thread caller = Thread.currentThread();
			// After one second this thread interrupts the test thread, which is blocked inside
			// login by then.
			new Thread(() -> {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				caller.interrupt();
			}).start();
			try {
				result = service.login("alice", "Alice#2024", 11001, "");
			} finally {
				// Clears the interrupt flag if the login left it set, so it cannot break the later
				// steps or tests.
				Thread.interrupted();
				for (java.net.Socket s : held)
					s.close();
			}
		}

		// An interrupted wait gives 10 instead of 0, so the partner is not told it is logged in.
		assertEquals(10, result);
	}

	@Test
	public void hostDeviceIsNotRooted() {
		// Both the app's check and the RootBeer library report an unrooted device on the
		// Robolectric host.
		assertFalse(RootingCheck.isRootedOrHooked(context));
		assertFalse(new com.scottyab.rootbeer.RootBeer(context).isRooted());
	}

	@Test
	public void testKeysBuildEndsTheProcess() {
		// A test-keys entry among the build tags is enough for the check to treat the device as
		// rooted.
		ShadowBuild.setTags("release-keys,test-keys");
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			RootingCheck.checkRootingDevice(context);
			fail("a test-keys build is treated as rooted");
		} catch (SecurityException e) {
			// This path exits with status 0, unlike the crash handler's 10, and also kills the
			// process and shows a warning toast.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("루팅/후킹"));
	}

	@Test
	public void crashWhileOfflineIsSentWithItsStackTraceWhenTheServerIsBack() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		pointAt(closed);
		// With the server unreachable, the crash handler writes its E02 log to the offline file
		// instead.
		crash(new IllegalStateException("viewer broke"));
		File log = new File(context.getExternalFilesDir(null), "offlog/DSMLog_" + DSMLog.getCurrentDay() + ".txt");
		assertTrue(log.exists());

		pointAt(server.port());
		assertEquals(0, new DSMPolicyManager(context).setupDSMPolicy(context, "alice", "Alice#2024"));
		int before = server.logs().size();
		Robolectric.buildService(DSMOffLogSender.class).create().startCommand(0, 1);
		for (int i = 0; i < 100 && log.exists(); i++) {
			Thread.sleep(50);
		}

		assertEquals(before + 1, server.logs().size());
		assertEquals("E02", lastLog().get(913));
		// The stack trace is flattened into field 901: the message is followed by " at " and a
		// frame of this test class.
		assertTrue(lastLog().get(901).contains("IllegalStateException: viewer broke at com.lantatro.dsmobile.ServiceJobsTest"));
	}

	@Test
	public void partnerLogReachesTheServer() throws Exception {
		IDSMService service = IDSMService.Stub.asInterface(Robolectric.setupService(DSMService.class).onBind(new Intent()));
		service.setIp("127.0.0.1");
		service.setPort(server.port());
		assertEquals(0, service.login("alice", "Alice#2024", 11001, ""));
		int before = server.logs().size();

		// The partner log lands as an E02 log with the user in field 1, the mobile id in 901, the
		// session in 902, the address in 903 and the text in 921.
		service.sendLog("MB-partner-7", "alice", "sess-42", DSMService.LTI_OPEN_DOCUMENT, "계약서 열람", "10.0.0.7");
		// Idles the main looper on each pass so posted work can run, for up to about 5 seconds.
		for (int i = 0; i < 100 && server.logs().size() == before; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}

		assertEquals(before + 1, server.logs().size());
		Map<Integer, String> sent = lastLog();
		assertEquals("E02", sent.get(913));
		assertEquals("alice", sent.get(1));
		assertEquals("MB-partner-7", sent.get(901));
		assertEquals("sess-42", sent.get(902));
		assertEquals("10.0.0.7", sent.get(903));
		assertEquals("계약서 열람", sent.get(921));
	}

	@Test
	public void logKeptWhileOfflineIsSentAfterTheUserLogsInOnTheLoginScreen() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		com.lantatro.dsmobile.utils.Util.initDSMPreference(context);
		// A ready-made offline file holding one seven-field entry, written before the login screen
		// opens.
		File log = new File(context.getExternalFilesDir(null), "offlog/DSMLog_20250301.txt");
		log.getParentFile().mkdirs();
		Files.write(log.toPath(), "E02||memo.hwp||[OFFLINE] 2025-03-01 alice||d-1||/m.hwp||0||opened\r\n".getBytes(StandardCharsets.UTF_8));

		// Opens the login screen with callBy set to 2, then submits the id and password through
		// its own views.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(context, LoginActivity.class).putExtra("callBy", 2)).setup().get();
		((EditText) login.findViewById(R.id.login_ds_id)).setText("alice");
		((EditText) login.findViewById(R.id.password_txt)).setText("Alice#2024");
		login.findViewById(R.id.email_sign_in_button).performClick();
		String sender = DSMOffLogSender.class.getName();
		Intent started = null;
		// Takes started-service intents off the queue one at a time until the log sender's
		// appears, idling the main looper between tries for up to 400 × 25 ms (about 10 seconds).
		for (int i = 0; i < 400 && (started == null || !sender.equals(started.getComponent().getClassName())); i++) {
			ShadowLooper.idleMainLooper();
			started = Shadows.shadowOf((Application) context).getNextStartedService();
			Thread.sleep(25);
		}
		assertEquals("the login starts the log sender", sender, started == null ? null : started.getComponent().getClassName());
		// Robolectric only records that the service was started, so the found intent is delivered
		// to a service built here.
		Robolectric.buildService(DSMOffLogSender.class, started).create().startCommand(0, 1);
		for (int i = 0; i < 100 && log.exists(); i++) {
			Thread.sleep(50);
		}

		assertFalse(log.exists());
		assertEquals("memo.hwp", lastLog().get(1));
	}

	@Test
	public void offlineEntryWithoutSevenFieldsIsDroppedNotSent() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		assertEquals(0, new DSMPolicyManager(context).setupDSMPolicy(context, "alice", "Alice#2024"));
		int before = server.logs().size();
		File dir = new File(context.getExternalFilesDir(null), "offlog");
		dir.mkdirs();
		File log = new File(dir, "DSMLog_20250301.txt");
		// Split on ||, the first line has two fields and the second has seven.
		Files.write(log.toPath(), ("E04||broken line\nE02||memo.hwp||[OFFLINE] 2025-03-01 alice||d-1||/m.hwp||0||ok\n").getBytes(StandardCharsets.UTF_8));

		Robolectric.buildService(DSMOffLogSender.class).create().startCommand(0, 1);
		for (int i = 0; i < 100 && log.exists(); i++) {
			Thread.sleep(50);
		}

		assertFalse(log.exists());
		// Only the seven-field line is sent, and the whole file is still deleted, short line
		// included.
		assertEquals(before + 1, server.logs().size());
		assertEquals("memo.hwp", lastLog().get(1));
	}

	@Test
	public void partnerMovingTheServerPortLogsOutAndDropsTheMobileId() throws Exception {
		IDSMService service = IDSMService.Stub.asInterface(Robolectric.setupService(DSMService.class).onBind(new Intent()));
		service.setIp("127.0.0.1");
		service.setPort(server.port());
		assertEquals(0, service.login("bob", "Bob!pass77", 11001, ""));
		ShadowLooper.idleMainLooper();
		assertTrue(service.isLoggedIn("bob"));

		// Setting the same port again keeps the session; only a different port logs the user out.
		service.setPort(server.port());
		assertTrue(service.isLoggedIn("bob"));
		service.setPort(server.port() + 1);
		assertFalse(service.isLoggedIn("bob"));
		// Moving the port clears the stored mobile id and saves the new port in the preferences.
		assertEquals("", Util.dsPreference.getString("preference_mobile_id", ""));
		assertEquals(server.port() + 1, Util.dsPreference.getInt("preference_server_port", 0));
	}

	@Test
	public void offLogSenderStopsWhenTheServerDoesNotAnswerAndKeepsTheLog() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		assertEquals(0, new DSMPolicyManager(context).setupDSMPolicy(context, "alice", "Alice#2024"));
		File dir = new File(context.getExternalFilesDir(null), "offlog");
		dir.mkdirs();
		File log = new File(dir, "DSMLog_20250301.txt");
		// One seven-field entry ending in CRLF, compared byte for byte at the end.
		String entry = "E02||alice||[OFFLINE] 2025-03-01 MB-1||memo.hwp||memo.hwp||2025-03-01||bob\r\n";
		Files.write(log.toPath(), entry.getBytes(StandardCharsets.UTF_8));
		// a DS server that takes each connection and drops it without an answer
		java.util.concurrent.atomic.AtomicInteger tries = new java.util.concurrent.atomic.AtomicInteger();
		try (ServerSocket mute = new ServerSocket(0)) {
			Thread accept = new Thread(() -> {
				try {
					while (true) {
						// Closes each connection at once with no reply.
						mute.accept().close();
						tries.incrementAndGet();
					}
				} catch (Exception closed) {
				}
			});
			accept.start();
			pointAt(mute.getLocalPort());

			Robolectric.buildService(DSMOffLogSender.class).create().startCommand(0, 1);
			// 1.5 seconds leaves room for retries to show in the count; the server socket then
			// closes, which ends the accept thread.
			Thread.sleep(1500);
		}

		// The sender connects once, gives up, and leaves the file exactly as written.
		assertEquals(1, tries.get());
		assertEquals(entry, new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void offLogSenderSendsTheLogsBesideAFolderAndEnds() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		assertEquals(0, new DSMPolicyManager(context).setupDSMPolicy(context, "alice", "Alice#2024"));
		File dir = new File(context.getExternalFilesDir(null), "offlog");
		new File(dir, "DSMLog_20250300").mkdirs(); // a folder among the logs
		// Two log files, each with its own name as the last field, so their entries differ.
		File[] logs = { new File(dir, "DSMLog_20250301.txt"), new File(dir, "DSMLog_20250302.txt") };
		for (File log : logs)
			Files.write(log.toPath(), ("E02||alice||[OFFLINE] 2025-03-01 MB-1||memo.hwp||memo.hwp||2025-03-01||" + log.getName() + "\r\n").getBytes(StandardCharsets.UTF_8));

		Robolectric.buildService(DSMOffLogSender.class).create().startCommand(0, 1);
		for (int i = 0; i < 100 && (logs[0].exists() || logs[1].exists()); i++) {
			Thread.sleep(50);
		}
		assertFalse(logs[0].exists());
		assertFalse(logs[1].exists());
		boolean sending = true; // the sender's thread ends once the logs are sent
		// Up to 40 passes, 50 ms apart, scan every live thread's stack for a frame of a nested or
		// anonymous class of DSMOffLogSender; the loop stops at the first pass that finds none.
		for (int i = 0; i < 40 && sending; i++) {
			Thread.sleep(50);
			sending = false;
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
				for (StackTraceElement frame : stack)
					sending |= frame.getClassName().startsWith(DSMOffLogSender.class.getName() + "$");
		}
		assertFalse("the sender still runs", sending);
	}

	@Test
	public void offlineLogTheSenderCouldNotDeliverReachesTheServerOnce() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		assertEquals(0, new DSMPolicyManager(context).setupDSMPolicy(context, "alice", "Alice#2024"));
		File dir = new File(context.getExternalFilesDir(null), "offlog");
		dir.mkdirs();
		Files.write(new File(dir, "DSMLog_20250301.txt").toPath(), "E02||memo.hwp||[OFFLINE] 2025-03-01 alice||d-1||/m.hwp||0||opened\r\n".getBytes(StandardCharsets.UTF_8));
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		pointAt(closed); // the DS server is down when the sender first runs
		Robolectric.buildService(DSMOffLogSender.class).create().startCommand(0, 1);
		// This first run fails against the closed port and leaves the file in place.
		Thread.sleep(1000);

		pointAt(server.port());
		int before = server.logs().size();
		Robolectric.buildService(DSMOffLogSender.class).create().startCommand(0, 1);
		// Waits until the offlog folder is empty, then 300 ms more so that a second send would
		// also be counted.
		for (int i = 0; i < 100 && dir.list().length > 0; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(300);

		assertEquals(0, dir.list().length);
		// Exactly one log arrives, and field 901 keeps its stored text with a single [OFFLINE]
		// prefix, not a second one.
		assertEquals(before + 1, server.logs().size());
		assertEquals("[OFFLINE] 2025-03-01 alice", lastLog().get(901));
	}
}
