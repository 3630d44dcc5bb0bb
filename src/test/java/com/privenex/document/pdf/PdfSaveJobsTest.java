package com.privenex.document.pdf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

import stubs.engine.ShadowEvNative;

/**
 * Job 23/29: a note added in the PDF editor is saved through OfficeAPI.SaveDocument, from behind
 * the licence check (PdfActivity started with the launcher's extras).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfSaveJobsTest {

	@Test
	public void noteAddedInTheEditorIsSavedThroughOfficeApi() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
				app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		File file = new File(Environment.getExternalStorageDirectory(), "Documents/manual.pdf");
		file.getParentFile().mkdirs();
		byte[] pdf = "%PDF-1.4\n1 0 obj <</Type /Page>> endobj\ntrailer <<>>\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
		Files.write(file.toPath(), pdf);
		B2BConfig.setLibraryMode();
		EvInterface.getInterface(app).ISetAppInfo(app, true, B2BConfig.COMPANY.ordinal(), B2BConfig.COMPANY_LIST.END_OF_LIST.ordinal());
		Intent intent = new Intent(app, PdfActivity.class).putExtra("INTCMD", 0).putExtra("key_filename", file.getAbsolutePath());
		PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
		SurfaceView page = activity.findViewById(R.id.EvBaseView);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(page).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1184);
		}
		idle();
		assertFalse(OfficeAPI.IsModified());

		// the action bar's note button opens the annotation tools; the sticky note, then a tap on the page
		activity.findViewById(R.id.actionbar_draw1).performClick();
		idle();
		activity.findViewById(R.id.toolbar_freedraw_StickyNote).performClick();
		idle();
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 300, 400, 0));
		idle();
		assertTrue(ShadowEvNative.calls.toString(), OfficeAPI.IsModified());

		ShadowEvNative.calls.clear();
		OfficeAPI.SaveDocument(file.getAbsolutePath());
		idle();
		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("ISaveDocument(" + file.getAbsolutePath() + ")"));
		assertFalse(OfficeAPI.IsModified());
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}
