/*
 * Each test opens one tool screen of the office app under Robolectric and checks what it shows or
 * returns. The screens covered are the file information screen and dialog, the colour picker's
 * fields, labels, digit filter and hue bar, the export screen's PDF name, and the go-to-page
 * dialog across leaving the app. setUp takes the device from OfficeTestDevice with permissions,
 * device id and all-files access, and documents are written into a TemporaryFolder as small zips
 * or raw bytes. Document screens start from OfficeTestDevice's launcher intent and surface
 * bring-up, and WordJobsTest's helpers drive their menus and read back the engine calls made.
 */
package com.privenex.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.define.CMDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExportActivity;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.document.word.WordJobsTest;
import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The document screens' tools: file info and the colour picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentToolsJobsTest {

	/**
	 * A fresh folder for each test, removed afterwards, so documents written in one test never
	 * meet another.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private Application app;

	@Before
	public void setUp() {
		app = OfficeTestDevice.device();
		OfficeTestDevice.allFilesAccess(app);
	}

	/**
	 * Joins a row's title and content with "=", so one assertEquals checks label and value
	 * together; both views are looked up inside that row, not across the screen.
	 */
	private static String row(Activity activity, int rowId) {
		View row = activity.findViewById(rowId);
		return ((TextView) row.findViewById(R.id.title)).getText() + "=" + ((TextView) row.findViewById(R.id.content)).getText();
	}

	@Test
	public void fileInfoShowsTheFile() throws Exception {
		File doc = new File(dir.getRoot(), "report.docx");
		// 2048 zero bytes, so the size row can be compared with FileUtils.getSizeString(2048)
		// rather than a fixed text.
		Files.write(doc.toPath(), new byte[2048]);
		Activity info = Robolectric.buildActivity(FileInfoViewActivity.class,
				new Intent(app, FileInfoViewActivity.class).putExtra("key_current_file", doc.getPath())
						.putExtra("key_current_file_doc_type", 1).putExtra("key_current_file_doc_page", 3)).setup().get();
		// Runs the work the screen posted while starting, before its fields are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("report.docx\u00A0", ((TextView) info.findViewById(R.id.dv_info_name)).getText().toString());
		assertEquals(app.getString(R.string.fm_property_item_location) + "=" + dir.getRoot().getPath() + "\u00A0", row(info, R.id.dv_info_location));
		assertEquals(app.getString(R.string.dm_size) + "=" + FileUtils.getSizeString(2048), row(info, R.id.dv_info_size));
		assertEquals(app.getString(R.string.fm_property_item_page) + "=3\u00A0", row(info, R.id.dv_info_page));
		assertEquals(View.VISIBLE, info.findViewById(R.id.dv_info_page).getVisibility());
	}

	/** On a tablet the file menu's Information shows in a dialog titled so; for a deck its page row counts slides. */
	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void informationOnATabletNamesADecksSlides() throws Exception {
		B2BConfig.setConfig(app);
		File deck = new File(dir.getRoot(), "review.pptx");
		// A minimal deck: a zip holding just two slide entries, which the page row's 2 matches.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(deck))) {
			for (String slide : new String[] { "ppt/slides/slide1.xml", "ppt/slides/slide2.xml" }) {
				zip.putNextEntry(new ZipEntry(slide));
				zip.write("<p:sld/>".getBytes("UTF-8"));
			}
		}
		PPTActivity activity = OfficeTestDevice.open(PPTActivity.class, deck);
		WordJobsTest.fileMenuRow(activity, R.string.cm_information);
		// On this tablet qualifier Information shows a dialog, so the row is read from the latest
		// dialog.
		View page = ShadowDialog.getLatestDialog().findViewById(R.id.dv_info_page);
		assertEquals(app.getString(R.string.dm_slides) + "=2\u00A0",
				((TextView) page.findViewById(R.id.title)).getText() + "=" + ((TextView) page.findViewById(R.id.content)).getText());
	}

	@Test
	public void colourPickerReturnsTheEditedColour() {
		ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class,
				new Intent(app, ColorPickerActivity.class).putExtra("color_type", 2).putExtra("color_value", 0xff336699)).setup().get();
		EditText red = picker.findViewById(R.id.colorpicker_red_inputfield);
		EditText green = picker.findViewById(R.id.colorpicker_green_inputfield);
		EditText blue = picker.findViewById(R.id.colorpicker_blue_inputfield);
		// 0xff336699 gives red 0x33 = 51, green 0x66 = 102 and blue 0x99 = 153.
		assertEquals("51 102 153", red.getText() + " " + green.getText() + " " + blue.getText());

		// 200 is 0xc8, so confirming should return 0xff33c899, with colour type 2 handed back
		// unchanged.
		green.setText("200");
		picker.findViewById(R.id.common_actionbar_image_button).performClick();

		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(2, result.getIntExtra("color_type", -1));
		assertEquals(0xff33c899, result.getIntExtra("color_value", 0));
	}

	/** Each colour field shows the name of its colour beside it, also once it holds a number. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void colourPickerNamesEachColourField() {
		ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class,
				new Intent(app, ColorPickerActivity.class).putExtra("color_type", 2).putExtra("color_value", 0xff336699)).setup().get();
		View screen = picker.getWindow().getDecorView();
		// 720 by 1280 pixels is the 360dp by 640dp screen at xhdpi's factor of two; the explicit
		// measure and layout give each view a real position.
		screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 720, 1280);
		int[][] fields = { { R.id.colorpicker_red_inputfield, R.string.dm_color_red },
				{ R.id.colorpicker_green_inputfield, R.string.dm_color_green }, { R.id.colorpicker_blue_inputfield, R.string.dm_color_blue } };
		for (int[] field : fields) {
			View input = picker.findViewById(field[0]);
			int[] at = new int[2];
			input.getLocationOnScreen(at);
			ArrayList<View> found = new ArrayList<>();
			screen.findViewsWithText(found, app.getString(field[1]), View.FIND_VIEWS_WITH_TEXT);
			boolean beside = false;
			for (View label : found) {
				int[] l = new int[2];
				label.getLocationOnScreen(l);
				// A label counts as beside the field when it is shown, is not the field itself,
				// and overlaps it vertically: with the field at y 400 and 100 high, a label at y
				// 420 and 40 high gives 420 < 500 and 460 > 400.
				beside |= label != input && label.isShown() && l[1] < at[1] + input.getHeight() && l[1] + label.getHeight() > at[1];
			}
			assertTrue(app.getString(field[1]), beside);
		}
	}

	/** The colour fields take digits only: a letter pressed in the red field leaves the colour as it was. */
	@Test
	public void colourFieldsTakeOnlyDigits() {
		ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class,
				new Intent(app, ColorPickerActivity.class).putExtra("color_type", 2).putExtra("color_value", 0xff336699)).setup().get();
		EditText red = picker.findViewById(R.id.colorpicker_red_inputfield);
		red.requestFocus();
		// Caret at the end, so a key that got through would be appended after 51.
		red.setSelection(red.length());
		red.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		red.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		assertEquals("51", red.getText().toString());
		picker.findViewById(R.id.common_actionbar_image_button).performClick();
		assertEquals(0xff336699, shadowOf(picker).getResultIntent().getIntExtra("color_value", 0));
	}

	@Test
	public void exportToPdfNamesThePdfInTheBrowserRoot() {
		// export runs from an open document, whose engine interface exists
		EvInterface.getInterface(app);
		// the extras the document's export function passes: engine extension type, open file, save type
		Activity export = Robolectric.buildActivity(ExportActivity.class, new Intent(app, ExportActivity.class)
				.putExtra("key_filename", 3).putExtra("key_current_file", "/sdcard/Docs/quarterly report.xls")
				.putExtra("key_content_mode", 7)).setup().get();
		// Lets the screen fill its name and format fields from the extras before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		EditText name = export.findViewById(R.id.saveas_editname);
		TextView format = export.findViewById(R.id.saveas_editformat);
		// The open file's name with its extension dropped and its space kept; the format names the
		// target type, not the .xls it came from.
		assertEquals("quarterly report", name.getText().toString());
		assertEquals(".pdf", format.getText().toString());
		export.findViewById(R.id.common_actionbar_image_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(export.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(export).getResultCode());
		// Drops one trailing slash, so joining with "/quarterly report.pdf" gives no doubled
		// slash.
		String root = CMDefine.OfficeDefaultPath.getBrowserRootPath().replaceAll("/$", "");
		assertEquals(root + "/quarterly report.pdf", shadowOf(export).getResultIntent().getStringExtra("key_new_file"));
	}

	/** Go to page in a three-page document, 2 typed, the app left and come back to: Done is still offered and goes to page 2. */
	@Test
	public void goToPageKeepsTheTypedPageWhenComeBackTo() throws Exception {
		B2BConfig.setConfig(app);
		File doc = new File(dir.getRoot(), "manual.docx");
		// The docx holds only a docProps/app.xml declaring 3 pages.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(doc))) {
			zip.putNextEntry(new ZipEntry("docProps/app.xml"));
			zip.write("<Properties><Pages>3</Pages></Properties>".getBytes("UTF-8"));
		}
		// Kept as a controller rather than just the activity, so the lifecycle can be driven
		// below.
		ActivityController<WordActivity> screen = Robolectric.buildActivity(WordActivity.class,
				OfficeTestDevice.launch(WordActivity.class, doc.getAbsolutePath(), "")).setup();
		WordActivity activity = screen.get();
		OfficeTestDevice.idle();
		// The same bring-up as OfficeTestDevice.open, done by hand to keep the controller.
		OfficeTestDevice.surfaceReady(activity.findViewById(R.id.EvBaseView));
		OfficeTestDevice.idle();
		// Called before the edit action bar's menu button is pressed; the popup's item with view
		// id 297 then opens the dialog read below.
		WordJobsTest.menu((WordEditorFragment) activity.getMainFragment(), 281);
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
		OfficeTestDevice.idle();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(297).performClick();
		OfficeTestDevice.idle();
		AlertDialog move = (AlertDialog) ShadowDialog.getLatestDialog();
		WordJobsTest.editTextOf(move.getWindow().getDecorView()).setText("2");

		// Leaving the app and coming back; the dialog object is kept and checked after the screen
		// resumes.
		screen.pause().stop().restart().start().resume();
		OfficeTestDevice.idle();
		assertTrue(move.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		move.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		OfficeTestDevice.idle();
		// The 2 in the recorded IMovePage call is the page typed before leaving.
		assertEquals("IMovePage(6, 2)", WordJobsTest.lastCall("IMovePage"));
	}

	/** On a phone, a new Word document not saved yet: the file menu's Information names it and its place as not saved, not as none. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void informationOfANewDocumentSaysItIsNotSaved() throws Exception {
		B2BConfig.setConfig(app);
		File untitled = new File(dir.getRoot(), "Untitled 1.docx");
		// The file is never created; its path is passed as both the file name and the new-file
		// name, with INTCMD set to 1 in place of the 0 that launch() puts in.
		WordActivity activity = OfficeTestDevice.open(WordActivity.class,
				OfficeTestDevice.launch(WordActivity.class, untitled.getPath(), untitled.getPath()).putExtra("INTCMD", 1));
		WordJobsTest.fileMenuRow(activity, R.string.cm_information);
		// On a phone Information starts FileInfoEditActivity, which is built here from the intent
		// the document screen started.
		Activity info = Robolectric.buildActivity(FileInfoEditActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		String notSaved = app.getString(R.string.fm_property_no_save) + "\u00A0";
		assertEquals(notSaved, ((TextView) info.findViewById(R.id.dv_info_name)).getText().toString());
		// Name and location both show the not-saved text with the same trailing no-break space.
		assertEquals(app.getString(R.string.fm_property_item_location) + "=" + notSaved, row(info, R.id.dv_info_location));
	}

	/** On a phone held sideways, a tap a third of the way along the colour picker's hue bar, which spans the screen, picks green. */
	@Test
	@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
	public void colourPickerHueBarHeldSidewaysFollowsItsLength() {
		// visible() attaches the window, so the touch events below reach the view.
		ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class,
				new Intent(app, ColorPickerActivity.class).putExtra("color_type", 2).putExtra("color_value", 0xff336699)).setup().visible().get();
		View screen = picker.getWindow().getDecorView();
		// 1280 by 720 pixels is the 640dp by 360dp landscape screen at xhdpi.
		screen.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 1280, 720);
		View hue = picker.findViewById(R.id.colorpicker_hue);
		// Held sideways the bar runs along the width, so the tap's x position picks the hue.
		assertTrue(hue.getWidth() > hue.getHeight());
		long now = SystemClock.uptimeMillis();
		hue.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, hue.getWidth() / 3f, hue.getHeight() / 4f, 0));
		hue.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, hue.getWidth() / 3f, hue.getHeight() / 4f, 0));

		EditText red = picker.findViewById(R.id.colorpicker_red_inputfield);
		EditText green = picker.findViewById(R.id.colorpicker_green_inputfield);
		EditText blue = picker.findViewById(R.id.colorpicker_blue_inputfield);
		// 51 153 51 is 0x339933: a third of the bar is hue 120, green, with the start colour's
		// lowest and highest channels, 51 and 153, kept.
		assertEquals("51 153 51", red.getText() + " " + green.getText() + " " + blue.getText());
	}

	/** On a tablet, a PDF's Information dialog still open when the app is left and the device then ends its screen: the screen ends without a crash. */
	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void informationDialogOpenWhenTheLeftScreenIsEnded() throws Exception {
		File pdf = new File(dir.getRoot(), "manual.pdf");
		// Just a PDF header and end marker.
		Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
		OfficeTestDevice.libraryMode(app);
		// null as the new-file name, where open() passes "".
		ActivityController<PdfActivity> screen = Robolectric.buildActivity(PdfActivity.class,
				OfficeTestDevice.launch(PdfActivity.class, pdf.getAbsolutePath(), null)).setup();
		OfficeTestDevice.surfaceReady(screen.get().findViewById(R.id.EvBaseView));
		OfficeTestDevice.idle();
		WordJobsTest.fileMenuRow(screen.get(), R.string.cm_information);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Leaves the app with the dialog still open, saves state, then stops and destroys the
		// screen; the test passes if none of these throws.
		screen.pause().saveInstanceState(new Bundle()).stop().destroy();
	}
}
