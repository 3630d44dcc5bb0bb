/*
 * Opens files as an outside caller would and checks the screen each one lands on. open() writes
 * the bytes to a temporary folder, calls OfficeAPI.OpenDocument from a bare host activity, builds
 * the launcher from the intent that call starts, steps past its licence check, and shows whichever
 * viewer activity the launcher starts next. setUp gives each test a fresh interface singleton
 * carrying the licence CID before any file opens. The tests then work the viewer through action
 * bar buttons, menu popups, settings dialogs, touches and wheel events, and check the engine's
 * state, its recorded calls or the screens that follow.
 */
package com.privenex.document.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.component.FileInfoViewActivity;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.view.DefaultViewFragment;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.document.word.WordJobsTest;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.engine.ShadowEvNative;

/**
 * The image, RTF and default viewers, reached as the DRM app reaches them: OfficeAPI.OpenDocument,
 * the launcher (whose licence check refuses), and from behind that check the launcher's choice of
 * activity, started with the extras it passed; the device then gives the view its surface.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerJobsTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private Application app;
	private Activity host;

	@Before
	public void setUp() {
		app = OfficeTestDevice.device();
		OfficeTestDevice.allFilesAccess(app);
		OfficeTestDevice.online(app);
		// Releasing the singleton first keeps config written by an earlier test from carrying
		// over; the CID is then set on the fresh instance.
		InterfaceManager.releaseInstance();
		InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strCID = app.getString(com.lantatro.dsmobile.R.string.dsm_license_cid);
		// A bare activity is the caller whose started intents open() reads back.
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private PolarisBaseActivity open(String name, byte[] content) throws Exception {
		File file = new File(dir.getRoot(), name);
		Files.write(file.toPath(), content);
		OfficeAPI.OpenDocument(host, file.getPath(), 2020);
		// The launcher is created from the very intent OpenDocument handed to the host, so it sees
		// the same path and extras.
		OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class, shadowOf(host).getNextStartedActivity()).setup().get();
		// Calling openDocumentAfterLicense directly moves past the licence step; the launcher then
		// starts the viewer it picked for the file.
		OfficeLauncher.openDocumentAfterLicense(launcher);
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		// The launcher's intent names the viewer class; asSubclass throws ClassCastException if
		// that class is not a PolarisBaseActivity, failing the test there.
		Class<? extends PolarisBaseActivity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(PolarisBaseActivity.class);
		return OfficeTestDevice.show(cls, intent);
	}

	/**
	 * The engine's record of the bytes of the last document opened, used to check the viewer
	 * passed the file's content on.
	 */
	private static byte[] opened() {
		return OfficeTestDevice.engine().getOpenedDocument();
	}

	@Test
	public void imageRtfAndOtherFilesOpenInTheirViewers() throws Exception {
		// Each row is file name, expected activity class, expected fragment class and expected
		// action bar title; the zip row has no title, so its title check is skipped.
		Object[][] table = {
				{ "photo.png", ImageActivity.class, ImageViewerFragment.class, "photo.png" },
				{ "memo.rtf", RtfActivity.class, RtfViewerFragment.class, "memo.rtf" },
				{ "archive.zip", ViewerActivity.class, DefaultViewFragment.class, null } };
		for (Object[] row : table) {
			// Each file's bytes differ, "content of photo.png" and so on, so the byte comparison
			// proves that file reached the engine.
			byte[] content = ("content of " + row[0]).getBytes();
			PolarisBaseActivity activity = open((String) row[0], content);
			DocumentFragment fragment = activity.getMainFragment();
			assertEquals(row[1], activity.getClass());
			assertEquals(row[2], fragment.getClass());
			assertSame(fragment, OfficeAPI.getCurrentViewer());
			assertArrayEquals(content, opened());
			assertFalse(activity.isFinishing());
			if (row[3] != null)
				assertEquals(row[3], ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void viewerBarButtonsStandInTheMiddleOfTheBarOnAPhone() throws Exception {
		PolarisBaseActivity activity = open("memo.rtf", "{\\rtf1 memo}".getBytes());
		View bar = activity.findViewById(R.id.main_actionbar_layout);
		// no empty band under the buttons: each stands as far from the bar's bottom as from its top
		int[] top = new int[2], at = new int[2];
		bar.getLocationInWindow(top);
		for (int id : new int[] { R.id.actionbar_save, R.id.actionbar_menu }) {
			activity.findViewById(id).getLocationInWindow(at);
			// The button's top offset from the bar's top, doubled, must equal the bar's height
			// less the button's, within 2 pixels; a 56-pixel bar holding a 40-pixel button, for
			// instance, needs an 8-pixel offset.
			assertEquals(bar.getHeight() - activity.findViewById(id).getHeight(), 2 * (at[1] - top[1]), 2);
		}
	}

	@Test
	public void defaultViewerGivesTheEngineTheTurnedScreen() throws Exception {
		PolarisBaseActivity activity = open("archive.dat", "content of archive.dat".getBytes());
		// the device turns to landscape, and the page's surface takes the new size
		RuntimeEnvironment.setQualifiers("+land");
		// The page view reports a surface of 1184 by 720; after idling, the engine's screen
		// position must hold exactly that width and height.
		OfficeTestDevice.surfaceReady(activity.findViewById(R.id.EvBaseView), 1184, 720);
		OfficeTestDevice.idle();

		assertEquals(1184, EvInterface.getInterface().IGetScreenPos().nWidth);
		assertEquals(720, EvInterface.getInterface().IGetScreenPos().nHeight);
	}

	@Test
	public void imageViewerInfoMenuOpensTheFileInfoScreen() throws Exception {
		// 1536 zero bytes, so the info screen's size row must show FileUtils' size string for that
		// byte count.
		PolarisBaseActivity activity = open("scan.jpg", new byte[1536]);
		activity.findViewById(R.id.actionbar_save).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView menu = popup.getContentView().findViewById(R.id.actionbar_file_listview);
		int info = -1;
		for (int i = 0; i < menu.getCount(); i++) {
			// Labels are compared, ignoring case, with the app's own strings rather than fixed
			// text.
			String label = menu.getItemAtPosition(i).toString();
			// sending is off unless the host's config allows sharing
			assertFalse(label.equalsIgnoreCase(app.getString(R.string.cm_btn_send)));
			if (label.equalsIgnoreCase(app.getString(R.string.cm_information)))
				info = i;
		}
		menu.performItemClick(null, info, info);
		shadowOf(Looper.getMainLooper()).idle();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FileInfoViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(new File(dir.getRoot(), "scan.jpg").getPath(), intent.getStringExtra("key_current_file"));
		Activity screen = Robolectric.buildActivity(FileInfoViewActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("scan.jpg\u00A0", ((TextView) screen.findViewById(R.id.dv_info_name)).getText().toString());
		View size = screen.findViewById(R.id.dv_info_size);
		assertEquals(FileUtils.getSizeString(1536), ((TextView) size.findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void rtfInfoCountsTheCharactersLinesAndParagraphs() throws Exception {
		PolarisBaseActivity activity = open("memo.rtf", "{\\rtf1 Dear team,\\par see the plan\\par}".getBytes());
		WordJobsTest.fileMenuRow(activity, R.string.cm_information);
		Activity screen = Robolectric.buildActivity(FileInfoViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The counts follow from the paragraphs "Dear team," and "see the plan": five words; 10
		// plus 12 makes 22 characters with spaces, and less their 1 and 2 spaces, 19 without; 2
		// for the dv_info_short and line rows, one per \par; 0 selected words.
		int[][] rows = { { R.id.dv_info_words, 5 }, { R.id.dv_info_character_space, 22 }, { R.id.dv_info_character_no_space, 19 },
				{ R.id.dv_info_short, 2 }, { R.id.dv_info_line, 2 }, { R.id.dv_info_select_word, 0 } };
		for (int[] row : rows)
			assertEquals(row[1] + "\u00A0", ((TextView) screen.findViewById(row[0]).findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void rtfReflowedFromViewSettingsIsNotPrinted() throws Exception {
		PolarisBaseActivity activity = open("memo.rtf", "{\\rtf1 Dear team,\\par see the plan\\par}".getBytes());
		// the menu's View settings: Reflow text ticked, then Done
		activity.findViewById(R.id.actionbar_menu).performClick();
		OfficeTestDevice.idle();
		// The menu row is found by its numeric view id, the same id viewSettings uses to reach the
		// View settings dialog.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(121).performClick();
		OfficeTestDevice.idle();
		AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView rows = settings.findViewById(android.R.id.list);
		// Row 1 of the settings list is clicked to tick it before Done applies the dialog.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		OfficeTestDevice.idle();

		// the reflowed text is not printed
		WordJobsTest.fileMenuRow(activity, R.string.dm_print);
		assertEquals(app.getString(R.string.toastpopup_cannot_print_for_reflow_text), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapAndWheelOnAnRtfPageReachTheEngine() throws Exception {
		PolarisBaseActivity activity = open("memo.rtf", "{\\rtf1 memo}".getBytes());
		View page = activity.findViewById(R.id.EvBaseView);
		// Clearing the recorded calls makes list indexes count from this test's first event.
		ShadowEvNative.calls.clear();
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The second recorded call must be this HID action, carrying the tapped point and the up
		// event's time, now plus 50.
		assertEquals("IHIDAction(2, 100, 100, 0, " + (now + 50) + ", 1000)", ShadowEvNative.calls.get(1));

		// the wheel turned down scrolls the page down
		MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		// A negative vertical scroll value is how Android reports a wheel turned to scroll down.
		coords.setAxisValue(MotionEvent.AXIS_VSCROLL, -1);
		// The long form of obtain builds a single-pointer scroll event marked as coming from a
		// mouse, delivered as a generic motion event rather than a touch.
		page.dispatchGenericMotionEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_SCROLL, 1,
				new MotionEvent.PointerProperties[] { pointer }, new MotionEvent.PointerCoords[] { coords }, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_MOUSE, 0));
		assertEquals("IScroll(6, 40, 0, 27, 0)", ShadowEvNative.calls.get(ShadowEvNative.calls.size() - 1));
	}

	/** A workbook opened for viewing shows no formula field to type into, nor its function and enter buttons. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void workbookInViewModeShowsNoFormulaFieldToTypeInto() throws Exception {
		java.io.ByteArrayOutputStream workbook = new java.io.ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(workbook)) {
			zip.putNextEntry(new java.util.zip.ZipEntry("xl/workbook.xml"));
			zip.write("<workbook><sheets><sheet name=\"Sales\" sheetId=\"1\"/></sheets></workbook>".getBytes("UTF-8"));
		}
		PolarisBaseActivity activity = open("sales.xlsx", workbook.toByteArray());
		assertEquals(true, activity.getMainFragment().isViewMode());
		// Each view's resource entry name is the failure message, so a failing check names the
		// field still shown.
		for (int id : new int[] { R.id.sheet_function_edit, R.id.sheet_function_button, R.id.sheet_function_save_button })
			assertFalse(activity.getResources().getResourceEntryName(id), activity.findViewById(id).isShown());
	}

	/** A deck's comments shown from View settings in view mode leave its smart guides on: edit mode's View settings still ticks them. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void commentsShownInADecksViewModeLeaveItsSmartGuidesOn() throws Exception {
		java.io.ByteArrayOutputStream deck = new java.io.ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(deck)) {
			zip.putNextEntry(new java.util.zip.ZipEntry("ppt/slides/slide1.xml"));
		}
		PolarisBaseActivity activity = open("agenda.pptx", deck.toByteArray());
		AlertDialog settings = viewSettings(activity, activity.findViewById(R.id.actionbar_menu));
		ListView rows = settings.findViewById(android.R.id.list);
		// Row 0 must read as the comments-on row before it is clicked, so a reordered list fails
		// here instead of toggling another row.
		assertEquals(app.getString(R.string.dm_memo_on), ((TextView) rows.getChildAt(0).findViewById(R.id.txt)).getText().toString());
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		OfficeTestDevice.idle();

		// edit mode, then its View settings
		activity.findViewById(R.id.actionbar_menu).performClick();
		OfficeTestDevice.idle();
		// Another row reached by numeric id from the view-mode menu; once it has run, the edit
		// action bar's own menu button is used.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(281).performClick();
		OfficeTestDevice.idle();
		// Both bars hold a view with the actionbar_menu id, so the edit one is looked up under
		// actionbar_edit_root.
		settings = viewSettings(activity, activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu));
		rows = settings.findViewById(android.R.id.list);
		View guides = rows.getChildAt(1);
		assertEquals(app.getString(R.string.dm_show_smart_guides), ((TextView) guides.findViewById(R.id.txt)).getText().toString());
		assertEquals(true, ((android.widget.CheckBox) guides.findViewById(R.id.check)).isChecked());
		// The dialog is cancelled rather than confirmed, and the looper idled so its dismissal
		// runs before the test ends.
		settings.cancel();
		OfficeTestDevice.idle();
	}

	/** The document menu opened from its button, and its View settings row. */
	private AlertDialog viewSettings(Activity activity, View menuButton) {
		menuButton.performClick();
		// Each idle runs the click's posted work, so the popup and then the dialog exist before
		// they are fetched as the latest ones.
		OfficeTestDevice.idle();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(121).performClick();
		OfficeTestDevice.idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
