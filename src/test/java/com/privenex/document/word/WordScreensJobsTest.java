package com.privenex.document.word;

import static com.privenex.OfficeTestDevice.idle;
import static com.privenex.OfficeTestDevice.open;
import static com.privenex.document.word.WordJobsTest.fileMenuRow;
import static com.privenex.document.word.WordJobsTest.lastCall;
import static com.privenex.document.word.WordJobsTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.common.UserName;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.component.FileInfoEditActivity;
import com.privenex.document.function.insert.InsertTableActivity;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.word.fragment.PageBackgroundTextWatermark;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.EditPanelTextFont;
import com.privenex.polarisoffice6.panel.EditPanelTableStyle;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.polarisoffice6.common.WheelButtonOutlineCustom;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.hyperlink.CommonBookmarkSelectListActivity;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkActivity;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.ShadowEvNative;

/**
 * The Word editor's own screens, each opened from its menu event in a document started with the
 * launcher's extras, driven through one of its controls to the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordScreensJobsTest {

	private WordActivity activity;
	private WordEditorFragment fragment;
	private File doc;

	@Before
	public void setUp() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		File dir = app.getExternalFilesDir(null);
		dir.mkdirs();
		doc = new File(dir, "minutes.docx");
		try (FileOutputStream out = new FileOutputStream(doc)) {
			out.write("PK\3\4 budget minutes".getBytes("UTF-8"));
		}
		activity = open(WordActivity.class, doc);
		fragment = (WordEditorFragment) activity.getMainFragment();
		ShadowEvNative.calls.clear();
	}

	/** A preset watermark, done, goes to the engine; the next document, which has none, shows none ticked. */
	@Test
	public void pageBackgroundWatermarkPresetGoesToTheEngine() throws Exception {
		PageBackgroundActivity background = pageBackground();
		TabHost tabs = background.findViewById(android.R.id.tabhost);
		assertEquals("watermark", tabs.getCurrentTabTag());

		// the box applies what its label names
		TextView preset = background.findViewById(R.id.water_mark_sample_04);
		assertEquals("DO NOT COPY, horizontal", preset.getText().toString());
		preset.performClick();

		// custom text watermark: the ticked size box gives its point size
		background.findViewById(R.id.user_watermark).performClick();
		PageUserWatermarkActivity custom = WordJobsTest.startedFor(background, PageUserWatermarkActivity.class, 68);
		((EditText) custom.findViewById(R.id.watermark_text_inputfield)).setText("Board copy");
		TextView size = custom.findViewById(R.id.text_size_09);
		assertEquals("72", size.getText().toString());
		size.performClick();
		custom.findViewById(R.id.common_actionbar_image_button).performClick();
		assertEquals(72, shadowOf(custom).getResultIntent().getIntExtra("watermark_text_size", -1));

		background.findViewById(R.id.common_actionbar_image_button).performClick();
		assertTrue(background.isFinishing());
		assertTrue(ShadowEvNative.calls.toString(), lastCall("ISetWatermark").endsWith(", DO NOT COPY, false)"));

		openAgenda("agenda");
		assertFalse(((CheckBox) pageBackground().findViewById(R.id.water_mark_sample_04)).isChecked());
	}

	/** On the custom text watermark's sizes, 72 tapped and then 48 checked through the group: 48 alone is checked, and it is the size the group holds. */
	@Test
	public void watermarkSizeCheckedThroughItsGroupUnchecksTheOneTapped() {
		PageBackgroundActivity background = pageBackground();
		background.findViewById(R.id.user_watermark).performClick();
		PageUserWatermarkActivity custom = WordJobsTest.startedFor(background, PageUserWatermarkActivity.class, 68);
		custom.findViewById(R.id.user_text).performClick();
		idle();
		CheckBox size72 = custom.findViewById(R.id.text_size_09);
		size72.performClick();
		CheckBox size48 = custom.findViewById(R.id.text_size_05);
		assertEquals("48", size48.getText().toString());
		PageBackgroundTextWatermark text = (PageBackgroundTextWatermark) custom.getFragmentManager().findFragmentByTag("text");

		assertTrue(text.textSizeGroup.setCheck(size48, true));

		assertTrue(size48.isChecked());
		assertFalse(size72.isChecked());
		assertSame(size48, text.textSizeGroup.getCheckedView());
	}

	/** On a phone each watermark preset, picture and name, stands whole on the screen beside the next. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void watermarkPresetsStandWholeOnAPhone() {
		PageBackgroundActivity background = pageBackground();
		idle();
		int screenWidth = background.getWindow().getDecorView().getWidth();
		for (int row : new int[] { R.id.water_mark_urgency_01, R.id.water_mark_restricted_01, R.id.water_mark_sample_01 }) {
			ViewGroup presets = (ViewGroup) background.findViewById(row).getParent();
			int right = 0;
			for (int i = 0; i < presets.getChildCount(); i++) {
				View preset = presets.getChildAt(i);
				if (!(preset instanceof TextView))
					continue;
				Rect seen = new Rect();
				assertTrue(preset.getGlobalVisibleRect(seen));
				assertEquals(((TextView) preset).getText().toString(), preset.getWidth(), seen.width());
				assertTrue(seen.left >= right && seen.right <= screenWidth);
				right = seen.right;
			}
		}
	}

	@Test
	public void pageColourTabShowsSquareSwatchesAndMarksThePickedOne() {
		PageBackgroundActivity background = pageBackground();
		TabWidget tabs = ((TabHost) background.findViewById(android.R.id.tabhost)).getTabWidget();
		// the tab labels stand side by side
		assertTrue(tabs.getChildTabViewAt(1).getLeft() >= tabs.getChildTabViewAt(0).getRight());
		tabs.getChildTabViewAt(1).performClick();
		idle();

		View green = background.findViewById(R.id.CommonColorRadioButton4);
		green.performClick();
		Bitmap drawn = Bitmap.createBitmap(green.getWidth(), green.getHeight(), Bitmap.Config.ARGB_8888);
		green.draw(new Canvas(drawn));
		// a square of its colour, framed as the picked one
		assertEquals(green.getWidth(), green.getHeight());
		assertEquals(0xFF00B050, drawn.getPixel(green.getWidth() / 2, green.getHeight() / 2));
		assertEquals(0xFF3399FF, drawn.getPixel(1, 1));

		// confirmed with Done, the screen opened again marks it; so it does the next colour picked
		background.findViewById(R.id.common_actionbar_image_button).performClick();
		background = pageColourTab();
		assertTrue(((RadioButton) background.findViewById(R.id.CommonColorRadioButton4)).isChecked());
		background.findViewById(R.id.CommonColorRadioButton5).performClick();
		background.findViewById(R.id.common_actionbar_image_button).performClick();
		background = pageColourTab();
		assertTrue(((RadioButton) background.findViewById(R.id.CommonColorRadioButton5)).isChecked());
		assertFalse(((RadioButton) background.findViewById(R.id.CommonColorRadioButton4)).isChecked());
	}

	/** The page background screen from the edit menu's row. */
	private PageBackgroundActivity pageBackground() {
		menu(fragment, 329);
		return Robolectric.buildActivity(PageBackgroundActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	/** The page background screen, on its page colour tab. */
	private PageBackgroundActivity pageColourTab() {
		PageBackgroundActivity background = pageBackground();
		((TabHost) background.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
		idle();
		return background;
	}

	/**
	 * The page border tab's Box, done: the engine has the box round the page, and the tab opened
	 * again shows Box; the next document, which has no border, shows it unticked.
	 */
	@Test
	public void pageBorderBoxIsKeptWhenTheTabIsOpenedAgain() throws Exception {
		for (boolean again : new boolean[] { false, true }) {
			PageBackgroundActivity background = pageBackground();
			((TabHost) background.findViewById(android.R.id.tabhost)).setCurrentTabByTag("pageoutline");
			idle();
			View tab = background.getFragmentManager().findFragmentByTag("pageoutline").getView();
			RadioButton box = tab.findViewById(R.id.page_outline_settings_box);
			assertEquals(again, box.isChecked());
			box.performClick();
			background.findViewById(R.id.common_actionbar_image_button).performClick();
			assertTrue(ShadowEvNative.calls.toString(), lastCall("ISetWordBorder").startsWith("ISetWordBorder(2, 1, "));
		}

		openAgenda("agenda");
		PageBackgroundActivity background = pageBackground();
		((TabHost) background.findViewById(android.R.id.tabhost)).setCurrentTabByTag("pageoutline");
		idle();
		View tab = background.getFragmentManager().findFragmentByTag("pageoutline").getView();
		assertFalse(((RadioButton) tab.findViewById(R.id.page_outline_settings_box)).isChecked());
	}

	/** The page border tab's Box sets its colour panel to black; done, the page's border has the colour and width the tab shows. */
	@Test
	public void pageBorderBoxGoesToTheEngineAsShown() {
		PageBackgroundActivity background = pageBackground();
		((TabHost) background.findViewById(android.R.id.tabhost)).setCurrentTabByTag("pageoutline");
		idle();
		View tab = background.getFragmentManager().findFragmentByTag("pageoutline").getView();
		tab.findViewById(R.id.page_outline_settings_box).performClick();
		int shown = ((CommonPanelColor) tab.findViewById(R.id.PageColorSelection)).getColor();
		assertEquals(0xFF000000, shown);
		// the wheel shows points; the engine takes eighths of a point
		int width = ((WheelButtonOutlineCustom) tab.findViewById(R.id.page_color_outline_width)).getIntData() * 8 / 100;
		background.findViewById(R.id.common_actionbar_image_button).performClick();
		assertEquals(lastCall("ISetWordBorder"), "ISetWordBorder(2, 1, 1, " + width + ", " + Integer.toHexString(shown) + ")", lastCall("ISetWordBorder"));
	}

	/** The Border tab names its Apply to choice once, above Text and Paragraph. */
	@Test
	public void borderTabNamesApplyToOnce() {
		PageBackgroundActivity background = pageBackground();
		((TabHost) background.findViewById(android.R.id.tabhost)).setCurrentTabByTag("outline");
		idle();
		View tab = background.getFragmentManager().findFragmentByTag("outline").getView();
		assertTrue(tab.findViewById(R.id.apply_to_doc_text).isShown());
		ArrayList<View> named = new ArrayList<>();
		tab.findViewsWithText(named, activity.getString(R.string.dm_word_pagebackground_outline_applies_to), View.FIND_VIEWS_WITH_TEXT);
		named.removeIf(view -> !view.isShown());
		assertEquals(1, named.size());
	}

	@Test
	public void pictureWatermarkFromTheGalleryGoesToTheEngine() throws Exception {
		File picture = WordJobsTest.gallery(doc.getParentFile());

		PageBackgroundActivity background = pageBackground();
		((TabHost) background.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		background.findViewById(R.id.user_watermark).performClick();
		PageUserWatermarkActivity custom = WordJobsTest.startedFor(background, PageUserWatermarkActivity.class, 68);
		// the choices read what they are
		RadioButton image = custom.findViewById(R.id.user_image);
		assertEquals(custom.getString(R.string.dm_word_page_background_image_watermark), image.getText().toString());
		image.performClick();
		idle();
		custom.findViewById(R.id.insert_gallery).performClick();
		idle();
		Intent chooser = shadowOf(custom).getNextStartedActivityForResult().intent;
		shadowOf(custom).receiveResult(chooser, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(picture), "image/png"));
		idle();
		custom.findViewById(R.id.common_actionbar_image_button).performClick();
		assertTrue(new File(shadowOf(custom).getResultIntent().getStringExtra("watermark_image_path")).isFile());
		WordJobsTest.returnResult(background, custom);
		background.findViewById(R.id.common_actionbar_image_button).performClick();
		assertTrue(lastCall("ISetWatermark"), lastCall("ISetWatermark").startsWith("ISetWatermark(1, "));
	}

	/** A picture picked in the gallery, then the camera opened and its capture cancelled: Done hands on the gallery picture, where it handed on the camera's file, never written. */
	@Test
	public void pictureWatermarkFromTheGalleryIsKeptWhenTheCameraIsCancelled() throws Exception {
		File picture = WordJobsTest.gallery(doc.getParentFile());
		android.content.ComponentName camera = new android.content.ComponentName("com.example.camera", "com.example.camera.CaptureActivity");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
		android.content.IntentFilter capture = new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		capture.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);

		PageBackgroundActivity background = pageBackground();
		((TabHost) background.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		background.findViewById(R.id.user_watermark).performClick();
		PageUserWatermarkActivity custom = WordJobsTest.startedFor(background, PageUserWatermarkActivity.class, 68);
		custom.findViewById(R.id.user_image).performClick();
		idle();
		custom.findViewById(R.id.insert_gallery).performClick();
		idle();
		Intent chooser = shadowOf(custom).getNextStartedActivityForResult().intent;
		shadowOf(custom).receiveResult(chooser, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(picture), "image/png"));
		idle();
		custom.findViewById(R.id.insert_camera).performClick();
		idle();
		shadowOf(custom).receiveResult(shadowOf(custom).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		idle();
		custom.findViewById(R.id.common_actionbar_image_button).performClick();
		assertTrue(new File(shadowOf(custom).getResultIntent().getStringExtra("watermark_image_path")).isFile());
	}

	@Test
	public void customMarginsPageSettlesAndItsMarginsGoToTheEngine() {
		fragment.onActionBarEvent(9);
		PageLayoutActivity layout = WordJobsTest.startedFor(activity, PageLayoutActivity.class, 33);
		layout.findViewById(R.id.pagelayout_margins_custom).performClick();
		// each margin wheel keeps to the screen: it grew on every layout pass, and the page never settled
		View wheel = layout.findViewById(R.id.pagelayout_custom_top_spin).findViewById(R.id.sb_gallery);
		for (int i = 0; i < 100; i++)
			shadowOf(activity.getMainLooper()).runOneTask();
		assertTrue(String.valueOf(wheel.getWidth()), wheel.getWidth() <= layout.getWindow().getDecorView().getWidth());
		idle();
		// Done leaves the custom page, Done again sends its margins (one inch each)
		layout.findViewById(R.id.common_actionbar_image_button).performClick();
		idle();
		layout.findViewById(R.id.common_actionbar_image_button).performClick();
		WordJobsTest.returnResult(activity, layout);
		assertTrue(lastCall("ISetPaperInfo"), lastCall("ISetPaperInfo").endsWith(", 1440, 1440, 1440, 1440, 1, 0)"));
	}

	@Test
	public void pageLayoutFromTheMenuShowsItsHeadingsAndChoices() {
		menu(fragment, 9);
		PageLayoutActivity layout = WordJobsTest.startedFor(activity, PageLayoutActivity.class, 33);
		View screen = layout.getWindow().getDecorView();
		for (String label : new String[] { "Margins", "Normal", "Narrow", "Wide", "Custom", "Size", "Letter", "A4",
				"Orientation", "Portrait", "Landscape", "Columns", "3", "Options", "Apply to", "All pages" })
			assertTrue(label, shown(screen, label));
		// each margin choice reads whole, on one line
		for (int id : new int[] { R.id.pagelayout_margins_default, R.id.pagelayout_margins_narrow, R.id.pagelayout_margins_wide, R.id.pagelayout_margins_custom }) {
			TextView choice = layout.findViewById(id);
			assertEquals(choice.getText().toString(), 1, choice.getLineCount());
		}
		// the custom margins page: each wheel under its own label, with no second, unfilled title
		layout.findViewById(R.id.pagelayout_margins_custom).performClick();
		idle();
		assertTrue(shown(screen, "Top (inch)"));
		assertFalse(shown(screen, "%1$s"));
	}

	/** Three columns, then Options: each column's width and spacing wheels stand under its number, one column below the other, each reachable on a phone. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void columnOptionsShowEachColumnUnderItsNumber() {
		menu(fragment, 9);
		PageLayoutActivity layout = WordJobsTest.startedFor(activity, PageLayoutActivity.class, 33);
		layout.findViewById(R.id.pagelayout_columns_3).performClick();
		layout.findViewById(R.id.pagelayout_columns_custom).performClick();
		IntentForResult started = shadowOf(layout).getNextStartedActivityForResult();
		PageColumnActivity options = Robolectric.buildActivity(PageColumnActivity.class, started.intent).setup().get();
		idle();
		ViewGroup columns = options.findViewById(R.id.column_item_container);
		assertEquals(3, columns.getChildCount());
		int screenWidth = options.getWindow().getDecorView().getWidth();
		for (int i = 0; i < 3; i++) {
			View column = columns.getChildAt(i);
			View number = column.findViewById(R.id.column_number);
			View width = column.findViewById(R.id.column_width);
			assertEquals(String.valueOf(i + 1), ((TextView) number).getText().toString());
			column.requestRectangleOnScreen(new Rect(0, 0, column.getWidth(), column.getHeight()), true);
			idle();
			Rect seen = new Rect();
			assertTrue("column " + (i + 1), width.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.width() == width.getWidth() && seen.right <= screenWidth);
			int[] numberAt = new int[2], widthAt = new int[2];
			number.getLocationInWindow(numberAt);
			width.getLocationInWindow(widthAt);
			assertTrue(numberAt[1] < widthAt[1]);
		}
	}

	/** The page layout from the menu, two columns, and its Options button: the column options screen. */
	private static PageColumnActivity columnOptions(PageLayoutActivity layout) {
		layout.findViewById(R.id.pagelayout_columns_2).performClick();
		layout.findViewById(R.id.pagelayout_columns_custom).performClick();
		PageColumnActivity options = Robolectric.buildActivity(PageColumnActivity.class, shadowOf(layout).getNextStartedActivityForResult().intent).setup().get();
		idle();
		return options;
	}

	/**
	 * A line between the columns ticked in one document goes to the engine (style 1) and is that
	 * document's: Options opened there again shows it ticked, and unticking it sends style 0; the
	 * next document, which has none, shows it unticked.
	 */
	@Test
	public void columnLineTickedInOneDocumentIsNotShownInTheNext() throws Exception {
		PageColumnActivity options;
		for (int style : new int[] { 1, 0 }) {
			menu(fragment, 9);
			PageLayoutActivity layout = WordJobsTest.startedFor(activity, PageLayoutActivity.class, 33);
			options = columnOptions(layout);
			assertEquals(style == 0, ((CheckBox) options.findViewById(R.id.column_border)).isChecked());
			options.findViewById(R.id.column_border).performClick();
			options.onActionBarEvent(0);
			WordJobsTest.returnResult(layout, options);
			layout.onActionBarEvent(0);
			WordJobsTest.returnResult(activity, layout);
			// two columns, then the line style
			assertTrue(lastCall("ISetPaperInfo"), lastCall("ISetPaperInfo").endsWith(", 2, " + style + ")"));
		}

		openAgenda("agenda");
		menu(fragment, 9);
		options = columnOptions(WordJobsTest.startedFor(activity, PageLayoutActivity.class, 33));
		assertFalse(((CheckBox) options.findViewById(R.id.column_border)).isChecked());
	}

	/** A link typed in goes to the engine; in the next document, which has none, the screen opens as a new link. */
	@Test
	public void hyperlinkAddressGoesToTheEngine() throws Exception {
		tapText();
		fragment.onActionBarEvent(16);
		InsertHyperlinkActivity link = WordJobsTest.startedFor(activity, InsertHyperlinkActivity.class, 20);
		idle();
		((EditText) link.findViewById(R.id.text_showing_edittext)).setText("our site");
		((EditText) link.findViewById(R.id.address_edittext)).setText("http://docs.example/plan");
		link.findViewById(R.id.common_actionbar_image_button).performClick();
		WordJobsTest.returnResult(activity, link);

		assertTrue(ShadowEvNative.calls.toString(), lastCall("ISetHyperLinkInfo").endsWith(", our site, http://docs.example/plan)"));

		openAgenda("budget minutes");
		// a tap on its one line, where the link went in the first
		tapAt(100, 20);
		fragment.onActionBarEvent(16);
		link = WordJobsTest.startedFor(activity, InsertHyperlinkActivity.class, 20);
		idle();
		assertEquals(View.GONE, link.findViewById(R.id.hyperlink_delete_button).getVisibility());
	}

	/** A finger held on the page: the engine selects the word there. */
	private void longPress(int x, int y) {
		WordJobsTest.longPress(activity, x, y);
	}

	/** A key pressed with Ctrl on the keyboard, as the window hands it to the focused page. */
	private void ctrlKey(int keyCode) {
		KeyEvent key = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, KeyEvent.META_CTRL_ON);
		View window = activity.getWindow().getDecorView();
		if (!window.dispatchKeyEventPreIme(key))
			window.dispatchKeyEvent(key);
		idle();
	}

	/**
	 * Copy and paste are left out of the inline menu in this build (B2BConfig.USE_CopyCutPaste),
	 * so the keyboard's Ctrl+C and Ctrl+V carry them.
	 */
	@Test
	public void copiedWordIsPastedAtTheCaretAndTheChangeSaved() {
		menu(fragment, 281);
		longPress(6 * ShadowEvNative.CHAR_WIDTH, 20);
		ctrlKey(KeyEvent.KEYCODE_C);
		assertEquals(activity.getString(R.string.copy_has_done), ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		assertEquals("budget", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// the caret before "minutes" takes the copy
		tapAt(12 * ShadowEvNative.CHAR_WIDTH, 20);
		ctrlKey(KeyEvent.KEYCODE_V);
		longPress(14 * ShadowEvNative.CHAR_WIDTH, 20);
		assertEquals("budgetminutes", EditAPI.getInstance().getMarkingText());

		// the changed document's save row in the file menu saves it
		fileMenuRow(activity, R.string.dm_save);
		assertEquals("ISaveDocument(" + doc.getAbsolutePath() + ")", lastCall("ISaveDocument"));
	}

	@Test
	public void commentTypedIsReopened() {
		// as opened, no empty comment panel: the page the engine draws takes all under the bar
		assertFalse(activity.findViewById(R.id.text_content_view).isShown());
		assertEquals(activity.findViewById(R.id.mainLayout).getHeight() - activity.findViewById(R.id.actionbar_switcher).getHeight(),
				EvInterface.getInterface().IGetScreenPos().nHeight);
		menu(fragment, 281);
		longPress(6 * ShadowEvNative.CHAR_WIDTH, 20);
		insertComment();
		TextContentPanel panel = activity.findViewById(R.id.text_content_view);
		assertTrue(fragment.mMemoManager.isShown());
		((EditText) panel.getContentTextView()).setText("Check the totals");
		activity.onBackPressed();
		idle();
		assertFalse(fragment.mMemoManager.isShown());

		// a second and a third comment; the third opens empty, previous shows the second, the text
		// typed there goes to the second, and previous again shows the first as typed
		longPress(15 * ShadowEvNative.CHAR_WIDTH, 20);
		insertComment();
		((EditText) panel.getContentTextView()).setText("Ask finance");
		// the third inserted while the second is still open
		longPress(6 * ShadowEvNative.CHAR_WIDTH, 20);
		insertComment();
		assertEquals("", panel.getText());
		panel.findViewById(R.id.prev_btn).performClick();
		assertEquals("Ask finance", panel.getText());
		((EditText) panel.getContentTextView()).setText("Ask finance by Friday");
		panel.findViewById(R.id.prev_btn).performClick();
		assertEquals("Check the totals", panel.getText());
		assertTrue(ShadowEvNative.calls.contains("IMemoCommand(1, 2, Ask finance by Friday)"));
		assertEquals(UserName.getDocAuthor(activity), panel.authorName.getText().toString());
	}

	/** The comment panel's delete button offers just its two named rows; Delete comment takes the shown one away. */
	@Test
	public void commentDeletedFromThePanelsDeleteButton() {
		menu(fragment, 281);
		longPress(6 * ShadowEvNative.CHAR_WIDTH, 20);
		insertComment();
		TextContentPanel panel = activity.findViewById(R.id.text_content_view);
		((EditText) panel.getContentTextView()).setText("Check the totals");
		panel.findViewById(R.id.delete_btn).performClick();
		idle();
		ArrayList<String> rows = new ArrayList<>();
		ViewGroup popup = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < popup.getChildCount(); i++)
			if (popup.getChildAt(i).isShown())
				rows.add(((TextView) ((ViewGroup) popup.getChildAt(i)).getChildAt(0)).getText().toString());
		assertEquals("[" + activity.getString(R.string.memo_delete_current) + ", " + activity.getString(R.string.memo_delete_all) + "]", rows.toString());
		popup.findViewById(R.id.delete_current).performClick();
		idle();
		assertFalse(fragment.mMemoManager.isShown());
		assertEquals(null, EvInterface.getInterface().IGetMemoIDArray());
	}

	/** The inline menu's More, then its Insert comment row. */
	private void insertComment() {
		MainInlineMenu inline = fragment.getScreenView().getGestureProc().getPopupMenuWindow();
		assertTrue(inline.isShowing());
		inline.getContentView().findViewById(MainInlineMenu.MORE_BUTTON_ID).performClick();
		idle();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(80).performClick();
		idle();
	}

	/** Edit mode, the caret in the text, then the edit bar's Property: the text panel. */
	private void textPanel() {
		// the panels inflate through an AsyncTask: its background step runs in line
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		menu(fragment, 281);
		tapText();
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
		idle();
	}

	/** A second document, agenda.docx holding the text given, opened in place of the first. */
	private void openAgenda(String text) throws Exception {
		File agenda = new File(doc.getParentFile(), "agenda.docx");
		Files.write(agenda.toPath(), ("PK\3\4 " + text).getBytes("UTF-8"));
		activity = open(WordActivity.class, agenda);
		fragment = (WordEditorFragment) activity.getMainFragment();
	}

	/** A tap on the page: the engine puts the caret there. */
	private void tapText() {
		tapAt(100, 100);
	}

	private void tapAt(int x, int y) {
		View page = activity.findViewById(R.id.EvBaseView);
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** A word typed at the caret is in the text: the find bar finds it; after a backspace it finds the word as left. */
	@Test
	public void wordTypedAtTheCaretIsFound() {
		menu(fragment, 281);
		tapAt(0, 20);
		for (int key : new int[] { KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_DEL })
			activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		idle();
		menu(fragment, 4);
		((EditText) activity.findViewById(R.id.find_edit)).setText("plan");
		activity.findViewById(R.id.find_next_button).performClick();
		idle();
		assertEquals("plan", EditAPI.getInstance().getMarkingText());
		((EditText) activity.findViewById(R.id.find_edit)).setText("plans");
		activity.findViewById(R.id.find_next_button).performClick();
		idle();
		assertEquals(activity.getString(R.string.dm_result_search_fail), ShadowToast.getTextOfLatestToast());
	}

	/** Bookmarks of a document that has none, from the view mode menu: the screen says there are none. */
	@Test
	public void bookmarksOfADocumentWithoutAnySaySo() {
		menu(fragment, 53);
		BookmarkActivity bookmarks = WordJobsTest.startedFor(activity, BookmarkActivity.class, 8);
		idle();
		ArrayList<View> found = new ArrayList<>();
		bookmarks.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.dm_bookmark_list_empty), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		assertTrue(found.get(0).isShown());
	}

	@Test
	public void bookmarkAddedAtTheCaretIsListedGoneToAndDeleted() {
		menu(fragment, 281);
		tapText();
		menu(fragment, 53);
		BookmarkActivity add = WordJobsTest.startedFor(activity, BookmarkActivity.class, 8);
		idle();
		((EditText) add.findViewById(R.id.bookclip_edit)).setText("Summary");
		add.findViewById(R.id.bookclip_add_button).performClick();
		assertTrue(add.isFinishing());
		assertEquals("IBookmarkEditor(0, Summary)", lastCall("IBookmarkEditor"));

		// the list shows it; its row goes there
		menu(fragment, 53);
		BookmarkActivity go = WordJobsTest.startedFor(activity, BookmarkActivity.class, 8);
		idle();
		ListView list = go.findViewById(R.id.BookClipListView);
		assertEquals(View.VISIBLE, list.getVisibility());
		shadowOf(list).populateItems();
		View row = list.getChildAt(1);
		assertEquals("Summary", ((TextView) row.findViewById(R.id.ListItemText1)).getText().toString());
		list.performItemClick(row, 1, 1);
		WordJobsTest.returnResult(activity, go);
		assertEquals("IBookmarkEditor(1, Summary)", lastCall("IBookmarkEditor"));
		assertEquals("IMovePage(6, 1)", lastCall("IMovePage"));

		// its delete button, confirmed, leaves the list empty
		menu(fragment, 53);
		BookmarkActivity delete = WordJobsTest.startedFor(activity, BookmarkActivity.class, 8);
		idle();
		list = delete.findViewById(R.id.BookClipListView);
		shadowOf(list).populateItems();
		list.getChildAt(1).findViewById(R.id.RightButton).performClick();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("IBookmarkEditor(2, Summary)", lastCall("IBookmarkEditor"));
		assertEquals(View.VISIBLE, delete.findViewById(R.id.bookmark_ll_empty).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	/** Edit mode, a tap in the text, and a bookmark of each name added there from the bookmark screen. */
	private void bookmarksAtTheCaret(String... names) {
		menu(fragment, 281);
		tapText();
		for (String name : names) {
			menu(fragment, 53);
			BookmarkActivity add = WordJobsTest.startedFor(activity, BookmarkActivity.class, 8);
			idle();
			((EditText) add.findViewById(R.id.bookclip_edit)).setText(name);
			add.findViewById(R.id.bookclip_add_button).performClick();
		}
	}

	/** With a bookmark named bookmark01, the name the add screen suggests is added as it stands; it suggested Bookmark01, which Add refused as taken. */
	@Test
	public void suggestedBookmarkNameBesideOneDifferingInCaseIsAdded() {
		bookmarksAtTheCaret("bookmark01");
		menu(fragment, 53);
		BookmarkActivity add = WordJobsTest.startedFor(activity, BookmarkActivity.class, 8);
		idle();
		add.findViewById(R.id.bookclip_add_button).performClick();
		assertTrue(add.isFinishing());
		assertEquals("IBookmarkEditor(0, Bookmark02)", lastCall("IBookmarkEditor"));
	}

	/**
	 * The bookmark list left for another app and come back to: a tap on a row still goes to the
	 * bookmark it names, where each return added a blank row at the top and the tap took the one
	 * after it.
	 */
	@Test
	public void bookmarkRowTappedAfterTheListIsComeBackToGoesThere() {
		bookmarksAtTheCaret("Agenda", "Totals");
		menu(fragment, 53);
		org.robolectric.android.controller.ActivityController<BookmarkActivity> list = Robolectric.buildActivity(BookmarkActivity.class,
				shadowOf(activity).getNextStartedActivityForResult().intent).setup();
		list.pause().stop().restart().start().resume();
		idle();
		ListView rows = list.get().findViewById(R.id.BookClipListView);
		shadowOf(rows).populateItems();
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView name = rows.getChildAt(i).findViewById(R.id.ListItemText1);
			if (name != null && "Agenda".equals(name.getText().toString()))
				rows.performItemClick(rows.getChildAt(i), i, i);
		}
		idle();
		assertEquals("Agenda", shadowOf(list.get()).getResultIntent().getStringExtra("BOOKMAKRNAME"));
	}

	/**
	 * A link to a bookmark: the bookmark picked in the list, the list left for another app and
	 * come back to, Done gives the one picked, where coming back put the list's first pick back.
	 */
	@Test
	public void bookmarkPickedForALinkIsKeptWhenTheListIsComeBackTo() {
		bookmarksAtTheCaret("Totals", "Agenda");
		fragment.onActionBarEvent(16);
		InsertHyperlinkActivity link = WordJobsTest.startedFor(activity, InsertHyperlinkActivity.class, 20);
		idle();
		((TabHost) link.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		idle();
		link.findViewById(R.id.word_go_select_list_button).performClick();
		idle();
		org.robolectric.android.controller.ActivityController<CommonBookmarkSelectListActivity> list = Robolectric.buildActivity(
				CommonBookmarkSelectListActivity.class, shadowOf(link).getNextStartedActivityForResult().intent).setup();
		ListView rows = list.get().findViewById(android.R.id.list);
		shadowOf(rows).populateItems();
		assertEquals("Agenda", ((TextView) rows.getChildAt(1).findViewById(R.id.text_view)).getText().toString());
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		idle();
		list.pause().stop().restart().start().resume();
		idle();
		list.get().findViewById(R.id.common_actionbar_image_button).performClick();
		assertEquals(1, shadowOf(list.get()).getResultIntent().getIntExtra("bookmark_select_list_int_selected_position", -1));
	}

	@Test
	public void readAloudSpeaksTheLinesThenEnds() {
		assertTrue(((WordEditActionBar) fragment.getMainActionBar()).checkPopoverItemEnable(7));
		menu(fragment, 7);
		View bar = activity.findViewById(R.id.tts_bar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// the device has a voice for its language
		ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.getDefault());
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		idle();
		assertTrue(tts.getLastSpokenText(), tts.getLastSpokenText().endsWith("budget minutes"));

		// the document's one line was read: the next one is the end
		bar.findViewById(R.id.tts_next).performClick();
		idle();
		assertEquals("IGetTextToSpeachString(0)", lastCall("IGetTextToSpeachString"));
		assertEquals(View.GONE, bar.getVisibility());
	}

	/** Back while the document is read aloud stops it: the read-aloud bar goes and the edit bar is back. */
	@Test
	public void backKeyEndsReadingAloud() throws Exception {
		openAgenda("budget\nminutes\nactions");
		menu(fragment, 7);
		ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.getDefault());
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		idle();
		assertTrue(activity.findViewById(R.id.tts_bar).isShown());
		activity.onBackPressed();
		idle();
		assertTrue(tts.isShutdown());
		assertEquals(View.GONE, activity.findViewById(R.id.tts_bar).getVisibility());
		assertTrue(activity.findViewById(R.id.actionbar_save).isShown());
	}

	@Test
	public void findOptionMatchCaseReachesTheSearch() {
		fragment.onActionBarEvent(4);
		idle();
		activity.findViewById(R.id.find_match_button).performClick();
		Object findBar = ReflectionHelpers.getField(ReflectionHelpers.getField(fragment, "mActionBar"), "mFindActionBar");
		PopupWindow options = ReflectionHelpers.getField(findBar, "mOptionPopup");
		ListView rows = options.getContentView().findViewById(R.id.ListSearchOption);
		rows.layout(0, 0, 480, 800);
		rows.performItemClick(rows.getChildAt(0), 0, 0);

		((EditText) activity.findViewById(R.id.find_edit)).setText("Budget");
		activity.findViewById(R.id.find_next_button).performClick();
		idle();
		assertTrue(lastCall("ISearchStart"), lastCall("ISearchStart").startsWith("ISearchStart(Budget, true, false"));
	}

	/** Share from the action bar, then the PDF row of the share list. */
	private void shareAsPdf() {
		fragment.onActionBarEvent(326);
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView rows = dialog.findViewById(android.R.id.list);
		rows.performItemClick(null, 1, 1);
		idle();
	}

	@Test
	public void shareAsPdfSavesThePdfCopy() {
		shareAsPdf();

		assertTrue(ShadowEvNative.calls.toString(), lastCall("ISaveDocument").endsWith("/minutes.pdf)"));
	}

	/** A document whose file name has no extension, shared as PDF: the PDF copy is named after the whole name. */
	@Test
	public void shareAsPdfOfANameWithoutAnExtensionSavesThePdfCopy() throws Exception {
		File plain = new File(doc.getParentFile(), "agenda");
		Files.write(plain.toPath(), "PK\3\4 agenda".getBytes("UTF-8"));
		activity = open(WordActivity.class, plain);
		fragment = (WordEditorFragment) activity.getMainFragment();
		shareAsPdf();

		assertTrue(ShadowEvNative.calls.toString(), lastCall("ISaveDocument").endsWith("/agenda.pdf)"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void eraserThenPenAndThePenAgainShowsItsOptionsUnderTheToolBar() {
		menu(fragment, 281);
		View bar = activity.findViewById(R.id.actionbar_edit_root);
		bar.findViewById(R.id.actionbar_draw2).performClick();
		idle();
		activity.findViewById(R.id.toolbar_erase).performClick();
		assertEquals("ISetPenMode(10, true)", lastCall("ISetPenMode"));
		activity.findViewById(R.id.toolbar_pen).performClick();
		assertEquals("ISetPenMode(1, true)", lastCall("ISetPenMode"));
		activity.findViewById(R.id.toolbar_pen).performClick();
		idle();
		View options = activity.findViewById(R.id.freedraw_pendraw_option);
		assertTrue(options.isShown());
		assertEquals(bar.getBottom(), options.getTop());
		// the colours stand in rows, inside a phone's screen
		View last = options.findViewById(R.id.pendraw_color12);
		assertEquals(options.findViewById(R.id.pendraw_color11).getTop(), last.getTop());
		int[] at = new int[2];
		last.getLocationInWindow(at);
		assertTrue(at[1] + last.getHeight() <= activity.getWindow().getDecorView().getHeight());
	}

	@Test
	public void fileInfoShowsTheTitleAndModifiedByRows() throws Exception {
		// a document whose core properties name its title and last editor and no author
		File edited = new File(doc.getParentFile(), "edited.docx");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(edited))) {
			zip.putNextEntry(new ZipEntry("docProps/core.xml"));
			zip.write("<cp:coreProperties><dc:title>Budget plan</dc:title><cp:lastModifiedBy>Kim Minji</cp:lastModifiedBy></cp:coreProperties>".getBytes("UTF-8"));
		}
		activity = open(WordActivity.class, edited);
		// typed into in edit mode and saved: the saved document's title is kept for its information
		menu((WordEditorFragment) activity.getMainFragment(), 281);
		activity.findViewById(R.id.EvBaseView).onCreateInputConnection(new EditorInfo()).commitText("x", 1);
		fileMenuRow(activity, R.string.dm_save);
		WordJobsTest.fileMenuRow(activity, R.string.cm_information);
		Intent started = shadowOf(activity).getNextStartedActivity();
		FileInfoEditActivity info = Robolectric.buildActivity(FileInfoEditActivity.class, started).setup().get();
		idle();
		View row = info.findViewById(R.id.dv_info_modified_by);
		assertEquals(View.VISIBLE, row.getVisibility());
		assertEquals(info.getString(R.string.fm_property_item_modified_by), ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("Kim Minji\u00A0", ((TextView) row.findViewById(R.id.content)).getText().toString());
		assertEquals("Budget plan\u00A0", ((TextView) info.findViewById(R.id.dv_info_title).findViewById(R.id.content)).getText().toString());
		// it names no author, so no author row shows
		assertEquals(View.GONE, info.findViewById(R.id.dv_info_author).getVisibility());
	}

	/** The edit bar's right menu, then its row of that id. */
	private void rightMenuRow(int id) {
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
		idle();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		idle();
	}

	/** A page break from the Break menu makes a second page: Go to page is offered and goes there. */
	@Test
	public void pageBreakMakesASecondPageToGoTo() {
		menu(fragment, 281);
		tapText();
		rightMenuRow(352);
		AlertDialog breaks = (AlertDialog) ShadowDialog.getLatestDialog();
		// the device turned meanwhile, the dialog is still named for the breaks
		RuntimeEnvironment.setQualifiers("+land");
		activity.onConfigurationChanged(activity.getResources().getConfiguration());
		idle();
		assertEquals(activity.getString(R.string.dm_word_pagelayout_dividing), shadowOf(breaks).getTitle().toString());
		breaks.findViewById(R.id.pagelayout_page_dividing_1).performClick();
		breaks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("ISetPageBreakEvent(1)", lastCall("ISetPageBreakEvent"));

		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
		idle();
		View goTo = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(297);
		assertTrue(goTo.isEnabled());
		goTo.performClick();
		idle();
		AlertDialog move = (AlertDialog) ShadowDialog.getLatestDialog();
		WordJobsTest.editTextOf(move.getWindow().getDecorView()).setText("2");
		move.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("IMovePage(6, 2)", lastCall("IMovePage"));
	}

	@Test
	public void trackChangesRowStartsRecordingAndTheStopRowEndsIt() {
		menu(fragment, 281);
		rightMenuRow(320);
		assertEquals("ISetTrackChangesMode(true, 0)", lastCall("ISetTrackChangesMode"));
		rightMenuRow(321);
		assertEquals("ISetTrackChangesMode(false, 0)", lastCall("ISetTrackChangesMode"));
		rightMenuRow(320);
		assertEquals("ISetTrackChangesMode(true, 0)", lastCall("ISetTrackChangesMode"));
	}

	/** The layout menu's header/footer row: the template screen. */
	private HeaderFooterActivity headerFooterTemplates() {
		menu(fragment, 133);
		ListView layout = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
		layout.performItemClick(layout.getAdapter().getView(1, null, layout), 1, 1);
		idle();
		return WordJobsTest.startedFor(activity, HeaderFooterActivity.class, 39);
	}

	@Test
	public void headerOptionsShowWhileAHeaderIsEditedAndGoToTheEngine() {
		menu(fragment, 281);
		// the layout menu's header/footer row, then the template screen's header text
		HeaderFooterActivity headerFooter = headerFooterTemplates();
		headerFooter.findViewById(R.id.header_add).performClick();
		WordJobsTest.returnResult(activity, headerFooter);

		// the header is edited: the bar's settings button lists its options, and one goes to the engine
		View bar = activity.findViewById(R.id.actionbar_edit_root);
		assertEquals(activity.getString(R.string.dm_page_header_edit), ((TextView) bar.findViewById(R.id.actionbar_title)).getText().toString());
		bar.findViewById(R.id.actionbar_draw2).performClick();
		idle();
		View options = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(options.findViewById(288).isShown() && options.findViewById(289).isShown() && options.findViewById(290).isShown());
		options.findViewById(288).performClick();
		idle();
		assertEquals("ISetHeaderFooterOption(true, false, false, false)", lastCall("ISetHeaderFooterOption"));

		// the check button closes the header, and the bar is the body's again
		bar.findViewById(R.id.actionbar_menu).performClick();
		idle();
		assertEquals("ISetHeaderFooterNavigation(2)", lastCall("ISetHeaderFooterNavigation"));
		assertFalse(activity.getString(R.string.dm_page_header_edit).equals(((TextView) bar.findViewById(R.id.actionbar_title)).getText().toString()));
	}

	/** A letter typed in a new footer is offered to undo; Undo takes it back and stops there, offering Redo. */
	@Test
	public void letterTypedInTheFooterIsUndoneFromTheEditBar() {
		menu(fragment, 281);
		tapText();
		HeaderFooterActivity headerFooter = headerFooterTemplates();
		headerFooter.findViewById(R.id.footer_add).performClick();
		WordJobsTest.returnResult(activity, headerFooter);
		View bar = activity.findViewById(R.id.actionbar_edit_root);
		assertEquals(activity.getString(R.string.dm_page_footer_edit), ((TextView) bar.findViewById(R.id.actionbar_title)).getText().toString());

		activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
		idle();
		View undo = bar.findViewById(R.id.actionbar_undo), redo = bar.findViewById(R.id.actionbar_redo);
		assertTrue(undo.isShown() && undo.isEnabled());
		undo.performClick();
		idle();
		assertEquals("IRedoUndo(1)", lastCall("IRedoUndo"));
		assertFalse(undo.isEnabled());
		assertTrue(redo.isShown() && redo.isEnabled());
	}

	/** On a phone: a tap on the header's three-column template, where its labels stand, sends that template; the footer's page numbers scroll into view, each named. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void headerFooterTemplatesAreTappedWhereTheyAreNamed() {
		menu(fragment, 281);
		tapText();
		HeaderFooterActivity templates = headerFooterTemplates();
		View right = templates.findViewById(R.id.bottomPageRight);
		right.requestRectangleOnScreen(new Rect(0, 0, right.getWidth(), right.getHeight()), true);
		idle();
		assertTrue(right.getGlobalVisibleRect(new Rect()));
		assertEquals(activity.getString(R.string.cm_action_bar_hori_right), ((TextView) right).getText().toString());

		View label = templates.findViewById(R.id.header_add3_tv_2);
		label.requestRectangleOnScreen(new Rect(0, 0, label.getWidth(), label.getHeight()), true);
		idle();
		int[] at = new int[2];
		label.getLocationInWindow(at);
		View window = templates.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 4, at[1] + 4, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 4, at[1] + 4, 0));
		idle();
		WordJobsTest.returnResult(activity, templates);
		assertEquals("ISetHeaderFooterTemplate(1, 0, 2)", lastCall("ISetHeaderFooterTemplate"));
	}

	@Test
	public void traceSettingsShowTheReviewModeAndSendTheOnePicked() {
		menu(fragment, 281);
		rightMenuRow(322);
		TraceSettingsActivity settings = WordJobsTest.startedFor(activity, TraceSettingsActivity.class, 64);
		assertTrue(((RadioButton) settings.findViewById(R.id.simple_show)).isChecked());
		// the screen's title bar is its first row: the settings start below it, not under it
		assertTrue(settings.findViewById(R.id.common_actionbar_layout).getBottom() <= settings.findViewById(R.id.title_for_review).getTop());
		settings.findViewById(R.id.original_show).performClick();
		assertFalse(((RadioButton) settings.findViewById(R.id.simple_show)).isChecked());
		// a tap on Memo ticks it (the engine shows no markup yet), and Done sends it shown
		CheckedTextView memo = settings.findViewById(R.id.memo);
		assertFalse(memo.isChecked());
		memo.performClick();
		assertTrue(memo.isChecked());
		settings.findViewById(R.id.common_actionbar_image_button).performClick();
		WordJobsTest.returnResult(activity, settings);
		assertEquals("ISetTrackChangesMode(false, 3)", lastCall("ISetTrackChangesMode"));
		assertEquals("[ISetTrackMarkupShowState(true, 0), ISetTrackMarkupShowState(false, 1)]",
				WordJobsTest.calls("ISetTrackMarkupShowState").toString());
	}

	/** View settings' Ruler row ticked: the ruler shows over the page, and the page keeps the screen under it. */
	@Test
	public void rulerFromViewSettingsLeavesThePageItsScreen() {
		menu(fragment, 281);
		rightMenuRow(121);
		AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView rows = settings.findViewById(android.R.id.list);
		shadowOf(rows).populateItems();
		assertEquals(activity.getString(R.string.dm_ruler_on), ((TextView) rows.getChildAt(0).findViewById(R.id.txt)).getText().toString());
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		View ruler = activity.findViewById(R.id.ruler_view);
		View page = activity.findViewById(R.id.EvBaseView);
		assertTrue(ruler.isShown());
		assertTrue(ruler.getHeight() > 0 && ruler.getBottom() < page.getHeight());
		assertEquals(activity.findViewById(R.id.mainLayout).getHeight() - activity.findViewById(R.id.actionbar_switcher).getHeight() - ruler.getHeight(), page.getHeight());
	}

	/** View settings' Fit to width ticked and done: the dialog opened again shows it ticked. */
	@Test
	public void fitToWidthFromViewSettingsStaysTicked() {
		for (boolean ticked : new boolean[] { false, true }) {
			menu(fragment, 121);
			AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
			ListView rows = settings.findViewById(android.R.id.list);
			shadowOf(rows).populateItems();
			View fit = rows.getChildAt(0);
			assertEquals(activity.getString(R.string.dm_full_width_view), ((TextView) fit.findViewById(R.id.txt)).getText().toString());
			assertEquals(ticked, ((CheckBox) fit.findViewById(R.id.check)).isChecked());
			rows.performItemClick(fit, 0, 0);
			settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}
	}

	/** Track changes settings: a tap on the Comments row shows it ticked. */
	@Test
	public void traceSettingsCommentsRowShowsItsTick() {
		menu(fragment, 281);
		rightMenuRow(322);
		TraceSettingsActivity settings = WordJobsTest.startedFor(activity, TraceSettingsActivity.class, 64);
		View memo = settings.findViewById(R.id.memo);
		Bitmap before = drawn(memo);
		memo.performClick();
		assertFalse(before.sameAs(drawn(memo)));
	}

	private static Bitmap drawn(View view) {
		Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));
		return drawn;
	}

	/** Property with the caret in the text: the text panel names the text's font; a font picked there is the text's font. */
	@Test
	public void fontPickedInTheTextPanelIsTheTextsFont() {
		textPanel();
		EditPanelTextFont text = ((PhDocEditFunction) fragment.getDocFunction()).getPanelMain().mTextFontPanel;
		assertEquals("Arial", text.fontFaceNames.get(text.fontFacePanel.getSelection()));
		int verdana = text.fontFaceNames.indexOf("Verdana");
		text.fontFacePanel.getLinearBtnList().get(verdana).performClick();
		idle();
		assertEquals("ISetFontAttribute(Verdana, 11.0, 3, 0, ff000000)", lastCall("ISetFontAttribute"));
		// the font tab shown again names the font picked
		activity.findViewById(R.id.panel_head_item2).performClick();
		activity.findViewById(R.id.panel_head_item1).performClick();
		idle();
		assertEquals(verdana, text.fontFacePanel.getSelection());
	}

	/** A font colour picked in the text panel is one change: the edit bar's Undo takes it back at once. */
	@Test
	public void fontColourPickedInTheTextPanelIsOneUndo() {
		textPanel();
		EditPanelTextFont text = ((PhDocEditFunction) fragment.getDocFunction()).getPanelMain().mTextFontPanel;
		text.fontColorPanel.findViewById(R.id.CommonColorRadioButton4).performClick();
		idle();
		View editBar = activity.findViewById(R.id.actionbar_edit_root);
		WordJobsTest.undoRedo(editBar.findViewById(R.id.actionbar_undo), editBar.findViewById(R.id.actionbar_redo), 1);
	}

	/** The text panel's double strike, outline and strike buttons: each sets its own effect on the text, strike in place of outline. */
	@Test
	public void fontEffectsPickedInTheTextPanelSetTheirOwnBits() {
		textPanel();
		PanelButtonImage effects = activity.findViewById(R.id.fontSizeEffect_1);
		effects.buttons.get(4).performClick();
		idle();
		// double strike: mask 0x200, bit 0x20
		String[] sent = lastCall("ISetFontAttribute").split(", ");
		assertEquals("200 20", sent[2] + " " + sent[3]);
		effects.buttons.get(5).performClick();
		idle();
		// outline: mask 1 << 21, bit 0x4000, next to the double strike
		sent = lastCall("ISetFontAttribute").split(", ");
		assertEquals("200000 4020", sent[2] + " " + sent[3]);
		// strike then: mask 0x100 and the outline's, bit 0x80 on and the outline bit off
		effects.buttons.get(3).performClick();
		idle();
		sent = lastCall("ISetFontAttribute").split(", ");
		assertEquals("200100 a0", sent[2] + " " + sent[3]);
	}

	/** The font list names each font on its row: the text's font is the ticked row, and a tap on a row makes its font the text's. */
	@Test
	public void fontRowsShowTheFontsTheyApply() {
		textPanel();
		View fonts = activity.findViewById(R.id.fontfaceListView);
		assertTrue(fontRow(fonts, "Arial").isSelected());
		fontRow(fonts, "Courier New").performClick();
		idle();
		assertEquals("ISetFontAttribute(Courier New, 11.0, 3, 0, ff000000)", lastCall("ISetFontAttribute"));
	}

	/** On a phone the text panel scrolls down to its last section, the font list. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void textPanelScrollsDownToItsFontList() {
		textPanel();
		View fonts = activity.findViewById(R.id.fontfaceListView);
		View batang = fontRow(fonts, "Batang");
		assertFalse(batang.getGlobalVisibleRect(new Rect()));
		ScrollView body = activity.findViewById(R.id.panel_edit_scroll_view);
		body.scrollTo(0, 100000);
		idle();
		assertTrue(batang.getGlobalVisibleRect(new Rect()));
	}

	/** On a phone the page stays shown above the text panel opened from Property. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void textPanelOnAPhoneLeavesThePageShown() {
		textPanel();
		assertTrue(activity.findViewById(R.id.panel_edit_scroll_view).isShown());
		Rect page = new Rect();
		assertTrue(activity.findViewById(R.id.EvBaseView).getGlobalVisibleRect(page));
		assertTrue(page.toShortString(), page.height() > 300);
	}

	/** On a phone the paragraph panel scrolls down to its last section, the text direction. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void paragraphPanelScrollsDownToItsTextDirection() {
		textPanel();
		activity.findViewById(R.id.panel_head_item2).performClick();
		idle();
		View direction = activity.findViewById(R.id.textdirection01);
		assertFalse(direction.getGlobalVisibleRect(new Rect()));
		ScrollView body = (ScrollView) direction.getParent().getParent();
		body.scrollTo(0, 100000);
		idle();
		assertTrue(direction.getGlobalVisibleRect(new Rect()));
	}

	/** With the caret in the text, Property's third tab is named for what it holds: the paragraph styles. */
	@Test
	public void textPanelStyleTabIsNamedStyle() {
		textPanel();
		TextView styles = activity.findViewById(R.id.panel_head_item3);
		assertEquals("Style", styles.getText().toString());
	}

	/** A picture from the insert menu's image row, then Property's Style tab: the style picked is the picture's. */
	@Test
	public void pictureStylePickedOnTheStyleTabIsThePictures() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		File photo = WordJobsTest.gallery(doc.getParentFile());
		menu(fragment, 281);
		menu(fragment, 23);
		IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(photo), "image/png"));
		idle();
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
		idle();
		TextView style = activity.findViewById(R.id.panel_head_item2);
		assertEquals("Style", style.getText().toString());
		style.performClick();
		idle();

		activity.findViewById(R.id.style3).performClick();
		idle();
		// the picture style (frame type 6) number 3
		assertEquals("ISetShapeProperty(1, 6, 0, 0, 3)", lastCall("ISetShapeProperty"));
		assertTrue(activity.findViewById(R.id.style3).isSelected());
	}

	/** A table from the insert menu, then Property's Style tab: the engine's style previews are listed and the one picked is the table's. */
	@Test
	public void tableStylePickedOnTheStyleTabIsTheTables() {
		EditPanelTableStyle panel = tableStyles();
		assertEquals("Style", ((TextView) activity.findViewById(R.id.panel_head_item4)).getText().toString());

		GridView styles = activity.findViewById(R.id.panel_edit_table_style);
		assertEquals(24, styles.getCount());
		shadowOf(styles).populateItems();
		styles.performItemClick(styles.getChildAt(2), 2, 2);
		idle();
		assertEquals("ISetTableStyleInfo(1, " + panel.styleIds[2] + ", 0)", lastCall("ISetTableStyleInfo"));
	}

	/**
	 * A table from the insert menu, then Property's Style tab; a style preview the engine draws in
	 * its own time, after the grid is shown, is added to the grid.
	 */
	@Test
	public void tableStylePreviewDrawnAfterTheGridIsShownIsListed() {
		EditPanelTableStyle panel = tableStyles();
		GridView styles = activity.findViewById(R.id.panel_edit_table_style);
		assertEquals(24, styles.getCount());

		lateTableStylePreview(panel.styleIds[5]);
		idle();
		assertEquals(25, styles.getCount());
		shadowOf(styles).populateItems();
		ImageView late = styles.getChildAt(24).findViewById(R.id.style);
		assertEquals(Color.MAGENTA, ((BitmapDrawable) late.getDrawable()).getBitmap().getPixel(0, 0));
	}

	/**
	 * A table from the insert menu, then Property's Style tab; a preview the engine draws after the
	 * others, tapped, applies the style it shows.
	 */
	@Test
	public void tableStylePreviewDrawnLastAppliesItsOwnStyle() {
		EditPanelTableStyle panel = tableStyles();
		lateTableStylePreview(panel.styleIds[5]);
		idle();

		GridView styles = activity.findViewById(R.id.panel_edit_table_style);
		shadowOf(styles).populateItems();
		styles.performItemClick(styles.getChildAt(24), 24, 24);
		idle();
		assertEquals("ISetTableStyleInfo(1, " + panel.styleIds[5] + ", 0)", lastCall("ISetTableStyleInfo"));
	}

	/** A table from the insert menu, then Property's Style tab (the fourth head item) tapped: the table style panel. */
	private EditPanelTableStyle tableStyles() {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		menu(fragment, 281);
		WordJobsTest.insertTable(activity, fragment);
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
		idle();
		activity.findViewById(R.id.panel_head_item4).performClick();
		idle();
		return ((PhDocEditFunction) fragment.getDocFunction()).getPanelMain().mTableStylePanel;
	}

	/** The engine's table style preview (type 4) of this style, 120 x 120 in ARGB_8888, all magenta, delivered as pixels. */
	private static void lateTableStylePreview(int styleId) {
		byte[] pixels = new byte[120 * 120 * 4];
		for (int i = 0; i < pixels.length; i += 4) {
			pixels[i] = (byte) 0xFF;
			pixels[i + 2] = (byte) 0xFF;
			pixels[i + 3] = (byte) 0xFF;
		}
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(EvInterface.getInterface(), "mNative"), "OnDrawPreviewThumbnail",
				ReflectionHelpers.ClassParameter.from(int.class, 4), ReflectionHelpers.ClassParameter.from(int.class, styleId),
				ReflectionHelpers.ClassParameter.from(int.class, 120), ReflectionHelpers.ClassParameter.from(int.class, 120),
				ReflectionHelpers.ClassParameter.from(int.class, 5), ReflectionHelpers.ClassParameter.from(int.class, pixels.length),
				ReflectionHelpers.ClassParameter.from(byte[].class, pixels));
	}

	/** Whether a view on screen shows a text that holds this one. */
	private static boolean shown(View screen, String text) {
		ArrayList<View> found = new ArrayList<>();
		screen.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	/** The row of the font list that shows this name. */
	private static View fontRow(View fonts, String name) {
		ArrayList<View> shown = new ArrayList<>();
		fonts.findViewsWithText(shown, name, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(name, 1, shown.size());
		return (View) shown.get(0).getParent();
	}

	/**
	 * The bookmark screen left for another app with a name typed, and come back to: the name is
	 * still there and Add adds it, where coming back put the suggested name back over it.
	 */
	@Test
	public void bookmarkNameTypedIsKeptWhenTheScreenIsComeBackTo() {
		menu(fragment, 281);
		tapText();
		menu(fragment, 53);
		org.robolectric.android.controller.ActivityController<BookmarkActivity> add = Robolectric.buildActivity(BookmarkActivity.class,
				shadowOf(activity).getNextStartedActivityForResult().intent).setup();
		idle();
		((EditText) add.get().findViewById(R.id.bookclip_edit)).setText("Summary");
		add.pause().stop().restart().start().resume();
		idle();
		assertEquals("Summary", ((EditText) add.get().findViewById(R.id.bookclip_edit)).getText().toString());
		add.get().findViewById(R.id.bookclip_add_button).performClick();
		assertEquals("IBookmarkEditor(0, Summary)", lastCall("IBookmarkEditor"));
	}

	/**
	 * The link screen left for another app with the text to show typed over the selected word,
	 * and come back to: Done links the text typed, where coming back put the word back.
	 */
	@Test
	public void linkTextTypedIsKeptWhenTheScreenIsComeBackTo() {
		menu(fragment, 281);
		longPress(6 * ShadowEvNative.CHAR_WIDTH, 20);
		fragment.onActionBarEvent(16);
		org.robolectric.android.controller.ActivityController<InsertHyperlinkActivity> link = Robolectric.buildActivity(InsertHyperlinkActivity.class,
				shadowOf(activity).getNextStartedActivityForResult().intent).setup();
		idle();
		((EditText) link.get().findViewById(R.id.text_showing_edittext)).setText("our budget");
		((EditText) link.get().findViewById(R.id.address_edittext)).setText("http://docs.example/plan");
		link.pause().stop().restart().start().resume();
		idle();
		link.get().findViewById(R.id.common_actionbar_image_button).performClick();
		WordJobsTest.returnResult(activity, link.get());
		assertEquals("ISetHyperLinkInfo(0, our budget, http://docs.example/plan)", lastCall("ISetHyperLinkInfo"));
	}

	/** Comments on two words: in the comment panel Prev is off at the first comment and Next off at the last. */
	@Test
	public void commentPanelPrevIsOffAtTheFirstAndNextAtTheLast() {
		menu(fragment, 281);
		longPress(6 * ShadowEvNative.CHAR_WIDTH, 20);
		insertComment();
		TextContentPanel panel = activity.findViewById(R.id.text_content_view);
		((EditText) panel.getContentTextView()).setText("Check the totals");
		activity.onBackPressed();
		idle();
		longPress(15 * ShadowEvNative.CHAR_WIDTH, 20);
		insertComment();
		View prev = panel.findViewById(R.id.prev_btn);
		View next = panel.findViewById(R.id.next_btn);
		assertTrue(prev.isEnabled());
		assertFalse(next.isEnabled());
		prev.performClick();
		assertEquals("Check the totals", panel.getText());
		assertFalse(prev.isEnabled());
		assertTrue(next.isEnabled());
		activity.onBackPressed();
		idle();
	}

	/**
	 * View settings' Ruler ticked, then Fit to width, which hides the ruler: after a turn of the
	 * device the ruler stays hidden over the page without margins, where the turn showed it again.
	 */
	@Test
	public void rulerStaysHiddenUnderFitToWidthWhenTheDeviceTurns() {
		menu(fragment, 281);
		rulerThenFitToWidth();
		View ruler = activity.findViewById(R.id.ruler_view);
		assertFalse(ruler.isShown());
		RuntimeEnvironment.setQualifiers("+land");
		activity.onConfigurationChanged(activity.getResources().getConfiguration());
		idle();
		assertFalse(ruler.isShown());
	}

	/** View settings' Ruler row ticked and done, then its Fit to width row. */
	private void rulerThenFitToWidth() {
		for (int label : new int[] { R.string.dm_ruler_on, R.string.dm_full_width_view }) {
			rightMenuRow(121);
			AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
			ListView rows = settings.findViewById(android.R.id.list);
			shadowOf(rows).populateItems();
			for (int i = 0; i < rows.getChildCount(); i++)
				if (activity.getString(label).equals(((TextView) rows.getChildAt(i).findViewById(R.id.txt)).getText().toString()))
					rows.performItemClick(rows.getChildAt(i), i, i);
			settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}
	}

	/**
	 * Ruler, then Fit to width, with the device on its side: the text panel opened from Property
	 * and closed with Back leaves the ruler hidden over the page without margins, where closing
	 * the panel showed it again.
	 */
	@Test
	public void rulerStaysHiddenUnderFitToWidthWhenAPanelCloses() {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		menu(fragment, 281);
		rulerThenFitToWidth();
		RuntimeEnvironment.setQualifiers("+land");
		activity.onConfigurationChanged(activity.getResources().getConfiguration());
		idle();
		tapText();
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
		idle();
		assertTrue(((PhDocEditFunction) fragment.getDocFunction()).getPanelMain().isShown());
		activity.onBackPressed();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(((PhDocEditFunction) fragment.getDocFunction()).getPanelMain().isShown());
		assertFalse(activity.findViewById(R.id.ruler_view).isShown());
	}

	/** A bullet picked on the paragraph tab, the fourth (the check mark), is the one ticked when the tab is shown again. */
	@Test
	public void bulletPickedOnTheParagraphTabIsTickedWhenTheTabIsShownAgain() {
		textPanel();
		activity.findViewById(R.id.panel_head_item2).performClick();
		idle();
		activity.findViewById(R.id.fontParaListBullet).findViewById(R.id.button_04).performClick();
		idle();
		assertEquals("IBulletNumbering(0, 5)", lastCall("IBulletNumbering"));
		activity.findViewById(R.id.panel_head_item1).performClick();
		activity.findViewById(R.id.panel_head_item2).performClick();
		idle();
		View bullets = activity.findViewById(R.id.fontParaListBullet);
		assertTrue(bullets.findViewById(R.id.button_04).isSelected());
		assertFalse(bullets.findViewById(R.id.button_05).isSelected());
	}

	/** A page layout picked (narrow margins, A3) goes to the engine, and the progress shown meanwhile ends with it. */
	@Test
	public void pageLayoutDoneEndsItsProgress() {
		menu(fragment, 9);
		PageLayoutActivity layout = WordJobsTest.startedFor(activity, PageLayoutActivity.class, 33);
		layout.findViewById(R.id.pagelayout_margins_narrow).performClick();
		layout.findViewById(R.id.pagelayout_size_a3).performClick();
		layout.findViewById(R.id.common_actionbar_image_button).performClick();
		WordJobsTest.returnResult(activity, layout);
		assertTrue(lastCall("ISetPaperInfo"), lastCall("ISetPaperInfo").contains(", 13, "));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** On a tablet, the edit bar's Insert menu closed by its Table row leaves the Insert button unpressed, where it stayed lit. */
	@Test
	@Config(qualifiers = "sw800dp")
	public void insertButtonIsLetGoWhenItsMenuCloses() {
		menu(fragment, 281);
		tapText();
		View insert = activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_insert);
		insert.performClick();
		idle();
		PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing() && insert.isSelected());
		menu.getContentView().findViewById(18).performClick();
		idle();
		assertFalse(menu.isShowing());
		assertFalse(insert.isSelected());
		WordJobsTest.startedFor(activity, InsertTableActivity.class, 23).finish();
	}
}
