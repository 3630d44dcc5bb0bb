package com.privenex.document.sheet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.ShadowEvNative;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetJobsTest {

	private Application app;
	private File doc;
	private byte[] content;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01a9e34d77");
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		B2BConfig.setConfig(app);
		ShadowEvNative.calls.clear();
		File dir = app.getExternalFilesDir(null);
		dir.mkdirs();
		doc = new File(dir, "sales.xlsx");
		content = "PK\3\4 sales by quarter".getBytes("UTF-8");
		try (FileOutputStream out = new FileOutputStream(doc)) {
			out.write(content);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static SheetActivity open(File file) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SheetActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("INTCMD", 0);
		intent.putExtra("key_filename", file.getAbsolutePath());
		intent.putExtra("key_new_file", "");
		intent.putExtra("key_auto_save_test", 0);
		SheetActivity activity = Robolectric.buildActivity(SheetActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	static ShadowEvNative engine() {
		return Shadow.extract(ReflectionHelpers.getField(EvInterface.getInterface(), "mNative"));
	}

	@Test
	public void sheetJobs() throws Exception {
		SheetActivity activity = open(doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		System.out.println("DBG finishing=" + activity.isFinishing() + " frag=" + fragment + " calls=" + ShadowEvNative.calls + " opened=" + engine().getOpenedDocument());
		assertTrue(fragment.isTotalLoadComplete());
		assertArrayEquals(content, engine().getOpenedDocument());
		System.out.println("CALLS " + ShadowEvNative.calls);
	}
}
