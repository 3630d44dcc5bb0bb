package com.privenex.document.slide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.ShadowEvNative;

/**
 * The slide jobs, each started with the extras the launcher or the slide editor passes, driven
 * through the screens' own handlers down to the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideJobsTest {

	private Application app;
	private File dir;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01a9e34d77");
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
				app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		dir = new File(Environment.getExternalStorageDirectory(), "Documents");
		dir.mkdirs();
		// what the launcher does before it starts a document screen
		B2BConfig.setLibraryMode();
		EvInterface.getInterface(app).ISetAppInfo(app, true, B2BConfig.COMPANY.ordinal(), B2BConfig.COMPANY_LIST.END_OF_LIST.ordinal());
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void newSlideDocumentStartsWithTheChosenLayout() {
		String path = new File(dir, "new.pptx").getAbsolutePath();
		Intent launch = new Intent(app, SecSlideLayoutActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("EV_DOCEXTENSION_TYPE", 6).putExtra("zero_byte_ppt_document", false)
				.putExtra("INTCMD", 1).putExtra("key_filename", path).putExtra("key_new_file", "new.pptx").putExtra("key_auto_save_test", 0);
		Activity layouts = Robolectric.buildActivity(SecSlideLayoutActivity.class, launch).setup().get();
		idle();

		layouts.findViewById(R.id.slide_layout_template04).performClick();

		Intent editor = shadowOf(layouts).getNextStartedActivity();
		assertEquals(PPTActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(4, editor.getIntExtra("key_ppt_template", 0));
		assertEquals(path, editor.getStringExtra("key_filename"));
		assertEquals(1, editor.getIntExtra("INTCMD", 0));
	}

	@Test
	public void slideShowOfAShowFileOpensItAndStarts() throws Exception {
		File file = new File(dir, "talk.ppsx");
		Files.write(file.toPath(), "PK\3\4 show".getBytes(StandardCharsets.US_ASCII));
		EvInterface.getInterface().CheckOpenedFileList(file.getAbsolutePath());
		Intent launch = new Intent(app, SecSlideShowActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("key_pps_file", true).putExtra("key_pps_file_path", file.getAbsolutePath())
				.putExtra("INTCMD", 0).putExtra("key_filename", file.getAbsolutePath()).putExtra("key_new_file", (String) null)
				.putExtra("key_auto_save_test", 0);
		SlideShowActivity show = Robolectric.buildActivity(SecSlideShowActivity.class, launch).setup().get();
		idle();

		ShadowEvNative engine = Shadow.extract(ReflectionHelpers.getField(EvInterface.getInterface(), "mNative"));
		assertArrayEquals(Files.readAllBytes(file.toPath()), engine.getOpenedDocument());
	}

	/** Opens a slide document as the launcher does and lets the device bring its surface up. */
	private PPTActivity openDeck() throws Exception {
		File file = new File(dir, "deck.pptx");
		Files.write(file.toPath(), "PK\3\4 slides".getBytes(StandardCharsets.US_ASCII));
		EvInterface.getInterface().CheckOpenedFileList(file.getAbsolutePath());
		Intent intent = new Intent(app, PPTActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("INTCMD", 0).putExtra("key_filename", file.getAbsolutePath()).putExtra("key_new_file", (String) null)
				.putExtra("key_auto_save_test", 0);
		PPTActivity deck = Robolectric.buildActivity(PPTActivity.class, intent).setup().get();
		SurfaceView surface = deck.findViewById(R.id.EvBaseView);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1184);
		}
		idle();
		ShadowEvNative engine = Shadow.extract(ReflectionHelpers.getField(EvInterface.getInterface(), "mNative"));
		assertArrayEquals(Files.readAllBytes(file.toPath()), engine.getOpenedDocument());
		ShadowEvNative.calls.clear();
		return deck;
	}

	/** The editor's menu item with this event id, as the action bar's popover menu hands it over. */
	private void menu(PPTActivity deck, int eventId) {
		View item = new View(deck);
		item.setId(eventId);
		((SlideEditActionBar) ReflectionHelpers.getField(ReflectionHelpers.getField(deck.getMainFragment(), "mActionBar"), "mBaseActionBar"))
				.onActionMenu(item);
		idle();
	}

	private Intent started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started", next);
		return next;
	}

	@Test
	public void slideShowStartsFromTheFirstSlide() throws Exception {
		PPTActivity deck = openDeck();
		menu(deck, 339);
		Intent show = started(deck);
		System.out.println("PROBE show " + show + " " + show.getExtras() + ShadowEvNative.calls);
	}

	@Test
	public void transitionsOpenForTheSlide() throws Exception {
		PPTActivity deck = openDeck();
		menu(deck, 117);
		Intent t = started(deck);
		System.out.println("PROBE transition " + t + " " + t.getExtras() + ShadowEvNative.calls);
	}

	@Test
	public void pageAllocation() throws Exception {
		PPTActivity deck = openDeck();
		menu(deck, 341);
		Intent t = started(deck);
		System.out.println("PROBE alloc " + t + " " + t.getExtras() + ShadowEvNative.calls);
	}

	@Test
	public void notes() throws Exception {
		PPTActivity deck = openDeck();
		menu(deck, 49);
		System.out.println("PROBE notes " + ShadowEvNative.calls + " " + deck.findViewById(R.id.slide_note_layout).getVisibility()+ " " + deck.findViewById(R.id.slide_manage).getVisibility());
	}

	@Test
	public void master() throws Exception {
		PPTActivity deck = openDeck();
		menu(deck, 338);
		System.out.println("PROBE master " + ShadowEvNative.calls + " " + deck.findViewById(R.id.actionbar_master_actionbar).isShown()+ " " + deck.findViewById(R.id.actionbar_master_title).isShown());
	}

	@Test
	public void addSlide() throws Exception {
		PPTActivity deck = openDeck();
		deck.findViewById(R.id.slide_manage_add_btn_portrait).performClick();
		idle();
		System.out.println("PROBE add " + ShadowEvNative.calls);
	}

	@Test
	public void video() throws Exception {
		PPTActivity deck = openDeck();
		menu(deck, 295);
		System.out.println("PROBE video " + shadowOf(deck).getNextStartedActivity() + ShadowEvNative.calls);
	}
}
