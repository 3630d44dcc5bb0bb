package com.lantatro.dsmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.lantatro.dsmobile.activities.FileManagerActivity;
import com.lantatro.dsmobile.activities.IntroActivity;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.dsserver.DsServer;

/**
 * Job 1 (start) and job 2 (a file shared by another app), from the launcher activity as the
 * device starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	private Application app;
	private DsServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01a9e34d77");
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.CAMERA);
		ShadowEnvironment.addExternalDir("sdcard");
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
				app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		server = new DsServer(new File("stubs/data/ds-server.properties")).start(0, 0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void launcherShowsIntroThenFileList() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, DSMobileBaseActivity.class);
		DSMobileBaseActivity base = Robolectric.buildActivity(DSMobileBaseActivity.class, launch).setup().get();

		Intent next = shadowOf(base).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
		shadowOf(intro.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(intro.isFinishing());
		assertEquals(10, shadowOf(intro).getResultCode());

		shadowOf(base).receiveResult(next, 10, shadowOf(intro).getResultIntent());
		Intent list = shadowOf(base).getNextStartedActivity();
		assertEquals(FileManagerActivity.class.getName(), list.getComponent().getClassName());
		FileManagerActivity files = Robolectric.buildActivity(FileManagerActivity.class, list).setup().get();
		ShadowLooper.idleMainLooper();
		assertNotNull(files.getWindow().getDecorView());
	}
}
