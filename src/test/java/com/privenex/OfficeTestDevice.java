package com.privenex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.ShadowEvNative;

/**
 * The device the office screens' tests run on, and a document activity started on it as the
 * launcher starts one once the licence passes (no test itself).
 */
public final class OfficeTestDevice {

	private OfficeTestDevice() {
	}

	/**
	 * The device's id, and the storage permissions granted to the app. The engine interface lives
	 * on from an earlier test; its timer, whose posts went with that test's looper, is stopped.
	 */
	public static Application device() {
		Application app = RuntimeEnvironment.getApplication();
		if (EvInterface.getInterface() != null)
			EvInterface.getInterface().OnTimerStop();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01a9e34d77");
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return app;
	}

	/** All-files access allowed to the app. */
	public static void allFilesAccess(Application app) {
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
				app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
	}

	/** A network with internet access, and free storage. */
	public static void online(Application app) {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
		shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
	}

	/** What the office launcher does before it starts a document screen: library mode, the app's details to the engine. */
	public static void libraryMode(Application app) {
		B2BConfig.setLibraryMode();
		EvInterface.getInterface(app).ISetAppInfo(app, true, B2BConfig.COMPANY.ordinal(), B2BConfig.COMPANY_LIST.END_OF_LIST.ordinal());
	}

	/** The launcher's intent for a document activity once the licence passes: open command, file name, new-file name. */
	public static Intent launch(Class<? extends Activity> type, String path, String newFile) {
		return new Intent(RuntimeEnvironment.getApplication(), type).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("INTCMD", 0).putExtra("key_filename", path).putExtra("key_new_file", newFile).putExtra("key_auto_save_test", 0);
	}

	/** The file opened with the launcher's intent, its new-file name empty. */
	public static <T extends Activity> T open(Class<T> type, File file) {
		return open(type, launch(type, file.getAbsolutePath(), ""));
	}

	/** The document activity started with the intent; once its window shows, the device brings up its view's surface. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		surfaceReady(activity.findViewById(R.id.EvBaseView));
		idle();
		return activity;
	}

	/** As open(type, intent), but before the surface comes up the looper runs only what is due (no time passes). */
	public static <T extends Activity> T show(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		surfaceReady(activity.findViewById(R.id.EvBaseView));
		idle();
		return activity;
	}

	/** What the device does once a surface view's window shows: its surface is created and sized. */
	public static void surfaceReady(SurfaceView surface, int width, int height) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		}
	}

	/** The same at the view's laid-out size. */
	public static void surfaceReady(SurfaceView surface) {
		surfaceReady(surface, surface.getWidth(), surface.getHeight());
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** A finger's tap at the middle of the view, through its window, then the time the screen takes to answer it. */
	public static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** The engine stand-in behind the SDK's interface. */
	public static ShadowEvNative engine() {
		return Shadow.extract(ReflectionHelpers.getField(EvInterface.getInterface(), "mNative"));
	}
}
