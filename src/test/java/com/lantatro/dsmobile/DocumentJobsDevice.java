/*
 * Shared fixture for the document-job tests. Its constructor prepares one Robolectric device,
 * starts a DS server and resets the file list's static flags. Its helpers create documents, log
 * in, open file lists and run the main looper. Activities opened through fileList are remembered
 * so stop can halt their folder monitors along with the server. startApp is static and can be
 * called without building a device.
 */
package com.lantatro.dsmobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.lantatro.DSforMobileSDK.utils.JNICallManager;
import com.lantatro.dsmobile.activities.FileManagerActivity;
import com.lantatro.dsmobile.activities.filelist_module.FilelistFragment;
import com.lantatro.dsmobile.manager.DSMLoginManager;
import com.lantatro.dsmobile.utils.DSMPreference;
import com.lantatro.util.Util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.drm.DrmContainer;
import stubs.dsserver.DsServer;

/** The device and the DS server replacement the document jobs' tests share (no test itself). */
public final class DocumentJobsDevice {

	public static final File DATA = new File("stubs/data/ds-server.properties");

	public final Context context;
	public final DsServer server;
	/**
	 * Every file list opened by this device, kept so stop can reach their monitors.
	 */
	private final List<FileManagerActivity> lists = new ArrayList<>();
	public final File documents;

	/** A device with the grants, the app's preferences and a DS server started from data (extra policy lines appended). */
	public DocumentJobsDevice(String... extraPolicies) throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Storage permissions and mounted external storage are set before the app's startup code
		// runs.
		shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startApp(context);
		// With no extra lines the shared data file is used as is; otherwise a temp copy holds the
		// base text, a newline so the first extra line cannot join the last base line, the extra
		// lines, and a final newline.
		File data = DATA;
		if (extraPolicies.length > 0) {
			data = File.createTempFile("ds-server", ".properties");
			data.deleteOnExit();
			String text = new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8) + "\n" + String.join("\n", extraPolicies) + "\n";
			Files.write(data.toPath(), text.getBytes(StandardCharsets.UTF_8));
		}
		server = new DsServer(data).start(0, 0);
		// Committed before any login, so every later login reaches this server's loopback port.
		Util.dsPreference.edit().putString("preference_server_ip", "127.0.0.1").putInt("preference_server_port", server.port()).commit();
		documents = new File(context.getFilesDir(), "Documents");
		documents.mkdirs();
		// These statics outlive a single test, so each device puts them back to the file list's
		// starting state.
		FileManagerActivity.sFilelistFlag = "BASELIST";
		FileManagerActivity.sEditflag = false;
		FileManagerActivity.sCurPath = null;
		FileManagerActivity.isDoingFileOpen = false;
		FilelistFragment.sAterFlag = false;
	}

	/** The device's id, and the app's DRM side as it starts: the engine's context without server settings, the key store, the preferences. */
	public static void startApp(Context context) throws Exception {
		// A fixed device id in the secure settings keeps the device identity the same across
		// tests.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01a9e34d77");
		JNICallManager.setContext(context);
		// Clears server settings cached by an earlier test.
		JNICallManager.sByteDSSvrset = null;
		Util.initKeyStore();
		// Three preference stores are set up after the key store: the app's Util, the app's
		// DSMPreference and the SDK's DSMPreference.
		com.lantatro.dsmobile.utils.Util.initDSMPreference(context);
		DSMPreference.initDsPreference(context);
		com.lantatro.DSforMobileSDK.utils.DSMPreference.initDsPreference(context);
	}

	public void login(String id, String password) {
		// Logs in through the app's login manager against this server and requires 0; the idle
		// then runs what the login posted to the main thread.
		assertEquals(0, new DSMLoginManager(context, null, id, password, "127.0.0.1", Integer.toString(server.port())).doLogin());
		idle();
	}

	public File plain(String name, String text) throws Exception {
		File file = new File(documents, name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * The master key always comes from the base data file, which any temp copy starts with; the
	 * plain file is deleted so only the container is left.
	 */
	public File drm(String name, String text, DrmContainer header) throws Exception {
		File plain = new File(context.getCacheDir(), name + ".plain");
		Files.write(plain.toPath(), text.getBytes(StandardCharsets.UTF_8));
		File doc = new File(documents, name);
		DrmContainer.make(plain, doc, DrmContainer.masterKey(DATA), header);
		plain.delete();
		return doc;
	}

	public FileManagerActivity fileList() {
		// Builds the activity with an explicit intent and runs it through its lifecycle, then
		// idles so the work it posted can run.
		FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class, new Intent(context, FileManagerActivity.class)).setup().get();
		idle();
		lists.add(activity);
		return activity;
	}

	/**
	 * Advances the paused main looper by 500 ms of clock time and runs every task due in that
	 * window.
	 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Lets the main looper and the app's worker threads run until what is non-null / true. */
	public static <T> T await(Supplier<T> what) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T t = what.get();
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
			Thread.sleep(25);
		}
		return null;
	}

	/** Stops the server and the file lists' folder monitors, which would report into the next test. */
	public void stop() {
		server.stop();
		for (FileManagerActivity list : lists) {
			// A list whose fragment is not a FilelistFragment, or whose monitor never started,
			// throws here; that is ignored so the other lists still stop.
			try {
				((FilelistFragment) list.newFragment).monitor.stop();
			} catch (Exception notStarted) {
			}
		}
	}
}
