package com.privenex.document.hwp;

import static com.privenex.OfficeTestDevice.engine;
import static com.privenex.OfficeTestDevice.idle;
import static com.privenex.OfficeTestDevice.open;
import static com.privenex.document.word.WordJobsTest.calls;
import static com.privenex.document.word.WordJobsTest.lastCall;
import static com.privenex.document.word.WordJobsTest.returnResult;
import static com.privenex.document.word.WordJobsTest.startedFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.office.PhBaseDefine;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.document.word.PageLayoutActivity;
import com.privenex.document.word.WordJobsTest;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.WheelButtonOutlineCustom;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.panel.EditPanelTextFont;
import com.privenex.polarisoffice6.panel.kit.CommonColorRadioButton;
import com.privenex.polarisoffice6.panel.kit.PanelKitFill;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import stubs.engine.ShadowEvNative;

/**
 * An HWP document opened as the launcher opens it (HwpActivity, INTCMD 0, key_filename), viewed
 * and edited through the HWP editor's own handlers down to the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HwpJobsTest {

	@Test
	public void hwpViewFindPageLayoutUndoSave() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		ShadowEvNative.calls.clear();
		File dir = app.getExternalFilesDir(null);
		dir.mkdirs();
		File doc = new File(dir, "minutes.hwp");
		byte[] content = "HWP Document File minutes".getBytes("UTF-8");
		try (FileOutputStream out = new FileOutputStream(doc)) {
			out.write(content);
		}

		HwpActivity activity = open(HwpActivity.class, doc);
		HwpEditorFragment fragment = (HwpEditorFragment) activity.getMainFragment();
		assertTrue(fragment.isTotalLoadComplete());
		assertArrayEquals(content, engine().getOpenedDocument());

		fragment.onActionBarEvent(4);
		idle();
		((EditText) activity.findViewById(R.id.find_edit)).setText("agenda");
		activity.findViewById(R.id.find_next_button).performClick();
		idle();
		assertTrue(lastCall("ISearchStart"), lastCall("ISearchStart").startsWith("ISearchStart(agenda, "));
		assertEquals(app.getString(R.string.dm_result_search_fail), ShadowToast.getTextOfLatestToast());

		fragment.onActionBarEvent(9);
		PageLayoutActivity layout = startedFor(activity, PageLayoutActivity.class, 33);
		layout.findViewById(R.id.pagelayout_size_a3).performClick();
		layout.onActionBarEvent(0);
		returnResult(activity, layout);
		assertTrue(lastCall("ISetPaperInfo"), lastCall("ISetPaperInfo").contains(", 13, "));

		View editBar = activity.findViewById(R.id.actionbar_edit_root);
		editBar.findViewById(R.id.actionbar_undo).performClick();
		assertEquals("[IRedoUndo(1)]", calls("IRedoUndo").toString());

		fragment.onActionBarEvent(1);
		idle();
		assertEquals("ISaveDocument(" + doc.getAbsolutePath() + ")", lastCall("ISaveDocument"));
		assertArrayEquals(content, Files.readAllBytes(doc.toPath()));
	}

	/** Edit mode (if not in it yet), then the edit bar's right menu and its row of that id. */
	static void menuRow(HwpActivity activity, int id) {
		View item = new View(activity);
		item.setId(281);
		if (((HwpEditorFragment) activity.getMainFragment()).isViewMode())
			((HwpEditorFragment) activity.getMainFragment()).getMainActionBar().onActionMenu(item);
		idle();
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
		idle();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		idle();
	}

	/**
	 * The insert menu's text box row asks for the box to be drawn; the touch on the page draws it
	 * and ends the drawing, so the next touch is a plain one again. Back while drawing ends the
	 * drawing too, and leaves the document open.
	 */
	@Test
	public void textBoxDrawnOnThePageEndsTheDrawing() throws Exception {
		HwpActivity activity = openHwp("box");
		HwpEditorFragment fragment = (HwpEditorFragment) activity.getMainFragment();
		View item = new View(activity);
		item.setId(281);
		fragment.getMainActionBar().onActionMenu(item);
		idle();
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_insert).performClick();
		idle();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(119).performClick();
		idle();
		assertEquals(activity.getString(R.string.toastpopup_draw_textbox), ShadowToast.getTextOfLatestToast());
		assertEquals("IInsertTextBox(false, false)", lastCall("IInsertTextBox"));

		View page = activity.findViewById(R.id.EvBaseView);
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 200, 0));
		idle();
		assertEquals("IHIDAction(2, 100, 200, 0, 1, 1)", lastCall("IHIDAction"));
		assertEquals(PhBaseDefine.PhActionMode.NORMAL, fragment.getActionMode());

		// the text box row again, and Back before drawing: the drawing ends and the document stays
		// open; Back again asks to save the box drawn
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_insert).performClick();
		idle();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(119).performClick();
		idle();
		activity.onBackPressed();
		idle();
		assertEquals(PhBaseDefine.PhActionMode.NORMAL, fragment.getActionMode());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		idle();
		assertFalse(activity.isFinishing());
		ArrayList<View> asked = new ArrayList<>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(asked, activity.getString(R.string.dm_save_changes_confirm), View.FIND_VIEWS_WITH_TEXT);
		assertTrue(ShadowDialog.getLatestDialog().isShowing() && !asked.isEmpty());
	}

	/** An HWP document of that name, opened. */
	private static HwpActivity openHwp(String name) throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		File doc = new File(app.getExternalFilesDir(null), name + ".hwp");
		doc.getParentFile().mkdirs();
		Files.write(doc.toPath(), ("HWP Document File " + name).getBytes("UTF-8"));
		return open(HwpActivity.class, doc);
	}

	/**
	 * The insert menu's Etc dialog lists HWP's five rows (no header and footer); after a turn of
	 * the device it lists the same five, where it showed the Word list's first five by position.
	 */
	@Test
	public void etcDialogKeepsItsRowsWhenTheDeviceTurns() throws Exception {
		HwpActivity activity = openHwp("etc");
		Application app = activity.getApplication();
		View item = new View(activity);
		item.setId(281);
		activity.getMainFragment().getMainActionBar().onActionMenu(item);
		idle();
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_insert).performClick();
		idle();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(133).performClick();
		idle();
		ListView list = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
		RuntimeEnvironment.setQualifiers("+land");
		activity.onConfigurationChanged(activity.getResources().getConfiguration());
		idle();
		List<Object> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(list.getAdapter().getItem(i));
		assertEquals(java.util.Arrays.asList(app.getString(R.string.str_insert_new_page), app.getString(R.string.dm_hyperlink),
				app.getString(R.string.dm_bookmark), app.getString(R.string.dm_footnote), app.getString(R.string.dm_endnote)), rows);
	}

	/** The view settings dialog's first row (Memo) ticked and done: the dialog opened again shows it ticked. */
	@Test
	public void commentsShownFromViewSettingsStayTicked() throws Exception {
		HwpActivity activity = openHwp("review");
		Application app = activity.getApplication();
		HwpEditorFragment fragment = (HwpEditorFragment) activity.getMainFragment();
		for (boolean ticked : new boolean[] { false, true }) {
			fragment.onActionBarEvent(121);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			ListView rows = dialog.findViewById(android.R.id.list);
			shadowOf(rows).populateItems();
			CheckBox memo = rows.getChildAt(0).findViewById(R.id.check);
			assertEquals(app.getString(R.string.dm_memo_on), ((TextView) rows.getChildAt(0).findViewById(R.id.txt)).getText().toString());
			assertEquals(ticked, memo.isChecked());
			rows.performItemClick(rows.getChildAt(0), 0, 0);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}
	}

	@Test
	public void pageBreakMenuOffersOneSectionBreakAndSendsIt() throws Exception {
		HwpActivity activity = openHwp("breaks");

		menuRow(activity, 352);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.findViewById(R.id.pagelayout_page_dividing_1).isShown());
		assertFalse(dialog.findViewById(R.id.pagelayout_section_dividing_2).isShown());
		dialog.findViewById(R.id.pagelayout_section_dividing_1).performClick();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("ISetPageBreakEvent(3)", lastCall("ISetPageBreakEvent"));
	}

	/** The page background screen's colour tab shows the four gradients HWP applies, and no box that does nothing. */
	@Test
	public void pageColourTabShowsOnlyTheGradientsHwpApplies() throws Exception {
		HwpActivity activity = openHwp("cover");
		menuRow(activity, 329);
		PageBackgroundActivity background = Robolectric.buildActivity(PageBackgroundActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		idle();
		List<Integer> shown = new ArrayList<>();
		int[] boxes = { R.id.page_color_gradient_01, R.id.page_color_gradient_02, R.id.page_color_gradient_03, R.id.page_color_gradient_04,
				R.id.page_color_gradient_05, R.id.page_color_gradient_06, R.id.page_color_gradient_07, R.id.page_color_gradient_08 };
		for (int i = 0; i < boxes.length; i++)
			if (background.findViewById(boxes[i]).isShown())
				shown.add(i + 1);
		assertEquals("[1, 2, 5, 6]", shown.toString());
	}

	/** Gradient box 2, then box 5, picked with Done: the page gets its gradient, and the tab opened again has it ticked. */
	@Test
	public void gradientPickedIsThePagesAndTickedWhenTheTabOpensAgain() throws Exception {
		HwpActivity activity = openHwp("poster");
		int[][] picks = { { R.id.page_color_gradient_02, R.color.pagebackground_gradient_template_01_end, R.color.pagebackground_gradient_template_01_start },
				{ R.id.page_color_gradient_05, R.color.pagebackground_gradient_template_02_start, R.color.pagebackground_gradient_template_02_end } };
		for (int[] pick : picks) {
			PageBackgroundActivity background = pageBackground(activity);
			background.findViewById(pick[0]).performClick();
			background.findViewById(R.id.common_actionbar_image_button).performClick();
			EV.SHAPE_FILL page = EvInterface.getInterface().IGetPageColor();
			assertEquals(2, page.nFillSelector);
			assertEquals(activity.getColor(pick[1]), (int) page.stGradientFill.stGradientStop[0].nGradientStopColor.nColor);
			assertEquals(activity.getColor(pick[2]), (int) page.stGradientFill.stGradientStop[1].nGradientStopColor.nColor);
			assertTrue(((CheckBox) pageBackground(activity).findViewById(pick[0])).isChecked());
		}
	}

	/** The page border tab: a line style picked turns the border on, and Done gives the page the width its wheel shows. */
	@Test
	public void pageBorderLineStyleKeepsTheWidthShown() throws Exception {
		HwpActivity activity = openHwp("frame");
		PageBackgroundActivity background = pageBackground(activity);
		((TabHost) background.findViewById(android.R.id.tabhost)).setCurrentTabByTag("pageoutline");
		idle();
		View border = background.getFragmentManager().findFragmentByTag("pageoutline").getView();
		border.findViewById(R.id.hwp_border_line_04).performClick();
		idle();
		int width = ((WheelButtonOutlineCustom) border.findViewById(R.id.page_color_outline_width)).getIntData();
		assertEquals(10, width);
		background.findViewById(R.id.common_actionbar_image_button).performClick();
		assertTrue(lastCall("ISetWordBorder"), lastCall("ISetWordBorder").startsWith("ISetWordBorder(2, 1, 7, " + width + ", "));
	}

	/** The page background screen from the edit bar menu's row. */
	private static PageBackgroundActivity pageBackground(HwpActivity activity) {
		menuRow(activity, 329);
		PageBackgroundActivity background = Robolectric.buildActivity(PageBackgroundActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		idle();
		return background;
	}

	/** Property with the caret in the text: the text panel names the text's font; a colour picked there, or from the colour picker, is the text's colour. */
	@Test
	public void colourPickedInTheTextPanelIsTheTextsColour() throws Exception {
		HwpActivity activity = openHwp("notes");
		// the panels inflate through an AsyncTask: its background step runs in line
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		HwpEditorFragment fragment = (HwpEditorFragment) activity.getMainFragment();
		View edit = new View(activity);
		edit.setId(281);
		fragment.getMainActionBar().onActionMenu(edit);
		View page = activity.findViewById(R.id.EvBaseView);
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 20, 0));
		idle();
		View property = activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property);
		assertTrue(property.isShown());
		property.performClick();
		idle();
		EditPanelTextFont text = ((PhDocEditFunction) fragment.getDocFunction()).getPanelMain().mTextFontPanel;
		assertEquals("Arial", text.fontFaceNames.get(text.fontFacePanel.getSelection()));
		CommonColorRadioButton colour = text.fontColorPanel.findViewById(R.id.CommonColorRadioButton4);
		colour.performClick();
		idle();
		assertEquals("ISetFontAttribute(Arial, 11.0, 4000, 0, " + Integer.toHexString(colour.getColor()) + ")", lastCall("ISetFontAttribute"));
		// the font tab shown again shows the colour picked
		activity.findViewById(R.id.panel_head_item2).performClick();
		activity.findViewById(R.id.panel_head_item1).performClick();
		idle();
		assertTrue(colour.isChecked());

		// a colour of its own from the colour picker: the text takes it
		text.fontColorPanel.findViewById(R.id.button_color_picker).performClick();
		ColorPickerActivity picker = startedFor(activity, ColorPickerActivity.class, 21);
		((EditText) picker.findViewById(R.id.colorpicker_green_inputfield)).setText("200");
		picker.findViewById(R.id.common_actionbar_image_button).performClick();
		returnResult(activity, picker);
		int picked = shadowOf(picker).getResultIntent().getIntExtra("color_value", 0);
		assertEquals("ISetFontAttribute(Arial, 11.0, 4000, 0, " + Integer.toHexString(picked) + ")", lastCall("ISetFontAttribute"));
	}

	/** On a phone the rectangle put from the insert menu's shape panel is shown above the panel, still open. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void shapePutOnAPhoneIsShownAboveThePanel() throws Exception {
		// the panels inflate through an AsyncTask: its background step runs in line
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		HwpActivity activity = openHwp("sketch");
		for (int id : new int[] { 281, 17 }) {
			View item = new View(activity);
			item.setId(id);
			((HwpEditorFragment) activity.getMainFragment()).getMainActionBar().onActionMenu(item);
			idle();
		}
		GridView shapes = activity.findViewById(R.id.grid_shape_rectangle);
		shadowOf(shapes).populateItems();
		shapes.performItemClick(shapes.getChildAt(0), 0, 0);
		idle();
		assertTrue(shapes.isShown());
		Rect page = new Rect();
		assertTrue(activity.findViewById(R.id.EvBaseView).getGlobalVisibleRect(page));
		assertTrue(page.toShortString(), page.height() > 300);
	}

	/** A shape from the insert menu, Property's Format tab: a fill colour picked there is shown picked when the tab is shown again. */
	@Test
	public void fillPickedForAShapeStaysPicked() throws Exception {
		// the panels inflate through an AsyncTask: its background step runs in line
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		HwpActivity activity = openHwp("drawing");
		HwpEditorFragment fragment = (HwpEditorFragment) activity.getMainFragment();
		for (int id : new int[] { 281, 17 }) {
			View item = new View(activity);
			item.setId(id);
			fragment.getMainActionBar().onActionMenu(item);
			idle();
		}
		GridView shapes = activity.findViewById(R.id.grid_shape_rectangle);
		shadowOf(shapes).populateItems();
		shapes.performItemClick(shapes.getChildAt(1), 1, 1);
		idle();
		View property = activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property);
		// the first press closes the insert panel
		property.performClick();
		idle();
		property.performClick();
		idle();
		activity.findViewById(R.id.panel_head_item3).performClick();
		idle();
		PanelKitFill fill = ((PhDocEditFunction) fragment.getDocFunction()).getPanelMain().mShapeFormatPanel.fillKit;
		CommonColorRadioButton colour = fill.findViewById(R.id.CommonColorRadioButton4);
		assertTrue(colour.isShown());
		colour.performClick();
		idle();
		activity.findViewById(R.id.panel_head_item1).performClick();
		activity.findViewById(R.id.panel_head_item3).performClick();
		idle();
		assertTrue(colour.isChecked());
	}

	/** Read aloud from the edit bar's menu shows the read-aloud bar and speaks the document's line; back ends it. */
	@Test
	public void readAloudSpeaksTheDocument() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		// more lines, still to read when back is pressed
		File doc = new File(app.getExternalFilesDir(null), "agenda.hwp");
		doc.getParentFile().mkdirs();
		Files.write(doc.toPath(), "HWP Document File agenda\nitems\nend".getBytes("UTF-8"));
		HwpActivity activity = open(HwpActivity.class, doc);
		menuRow(activity, 7);
		assertTrue(activity.findViewById(R.id.tts_bar).isShown());
		ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.getDefault());
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		idle();
		assertTrue(tts.getSpokenTextList().toString(), tts.getSpokenTextList().get(0).endsWith("HWP Document File agenda"));
		// back ends it: the read-aloud bar goes
		assertTrue(activity.findViewById(R.id.tts_bar).isShown());
		activity.onBackPressed();
		idle();
		assertFalse(activity.findViewById(R.id.tts_bar).isShown());
	}

	/** The edit bar's edit mode; the comment panel it types into. */
	private static TextContentPanel editMode(HwpActivity activity) {
		View item = new View(activity);
		item.setId(281);
		((HwpEditorFragment) activity.getMainFragment()).getMainActionBar().onActionMenu(item);
		idle();
		return activity.findViewById(R.id.text_content_view);
	}

	/** A finger held on the first line at the character given, then the inline menu's More and its row. */
	private static void moreRow(HwpActivity activity, int at, int row) {
		WordJobsTest.longPress(activity, at * ShadowEvNative.CHAR_WIDTH, 20);
		((HwpEditorFragment) activity.getMainFragment()).getScreenView().getGestureProc().getPopupMenuWindow().getContentView().findViewById(MainInlineMenu.MORE_BUTTON_ID).performClick();
		idle();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
		idle();
	}

	/** A comment being typed, then the inline menu's Edit comment on the text again: the comment stays open, as typed. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void commentEditedFromTheInlineMenuStaysOpen() throws Exception {
		HwpActivity activity = openHwp("budget");
		HwpEditorFragment fragment = (HwpEditorFragment) activity.getMainFragment();
		TextContentPanel panel = editMode(activity);
		moreRow(activity, 6, 80);
		((EditText) panel.getContentTextView()).setText("Check the totals");
		moreRow(activity, 6, 22);
		assertTrue(fragment.mMemoManager.isShown());
		assertEquals("Check the totals", panel.getText());
		activity.onBackPressed();
		idle();
		assertFalse(fragment.mMemoManager.isShown());
	}

	/** A comment being typed, then Insert comment on other text: the new comment opens empty, and the first keeps what was typed. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void commentInsertedWhileAnotherIsOpenKeepsBothTexts() throws Exception {
		HwpActivity activity = openHwp("budget minutes");
		TextContentPanel panel = editMode(activity);
		moreRow(activity, 6, 80);
		((EditText) panel.getContentTextView()).setText("Check the totals");
		moreRow(activity, 15, 80);
		assertEquals("", panel.getText());
		panel.findViewById(R.id.prev_btn).performClick();
		assertEquals("Check the totals", panel.getText());
		activity.onBackPressed();
		idle();
	}

	/**
	 * Comments on two words, each closed with Back: a finger held on the first word offers Edit
	 * comment in the inline menu's More, which opens that word's comment; after Back a tap in text
	 * without a comment opens none.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void editCommentOnALongPressedWordOpensItsComment() throws Exception {
		HwpActivity activity = openHwp("rings survey");
		HwpEditorFragment fragment = (HwpEditorFragment) activity.getMainFragment();
		TextContentPanel panel = editMode(activity);
		moreRow(activity, 19, 80);
		((EditText) panel.getContentTextView()).setText("Ring the bells");
		activity.onBackPressed();
		idle();
		moreRow(activity, 26, 80);
		((EditText) panel.getContentTextView()).setText("Send the survey");
		activity.onBackPressed();
		idle();
		assertFalse(fragment.mMemoManager.isShown());
		moreRow(activity, 19, 22);
		assertTrue(fragment.mMemoManager.isShown());
		assertEquals("Ring the bells", panel.getText());
		activity.onBackPressed();
		idle();
		// a tap on "Document", which holds no comment
		View page = activity.findViewById(R.id.EvBaseView);
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 6 * ShadowEvNative.CHAR_WIDTH, 20, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 6 * ShadowEvNative.CHAR_WIDTH, 20, 0));
		idle();
		assertFalse(fragment.mMemoManager.isShown());
	}

	/**
	 * View settings' Ruler ticked, then Fit to width, which hides the ruler: after a turn of the
	 * device the ruler stays hidden over the page without margins, where the turn showed it again.
	 */
	@Test
	public void rulerStaysHiddenUnderFitToWidthWhenTheDeviceTurns() throws Exception {
		HwpActivity activity = rulerThenFitToWidth("wide");
		View ruler = activity.findViewById(R.id.ruler_view);
		assertFalse(ruler.isShown());
		RuntimeEnvironment.setQualifiers("+land");
		activity.onConfigurationChanged(activity.getResources().getConfiguration());
		idle();
		assertFalse(ruler.isShown());
	}

	/** An HWP document of that name, opened, and its view settings' Ruler row ticked and done, then its Fit to width row. */
	private static HwpActivity rulerThenFitToWidth(String name) throws Exception {
		HwpActivity activity = openHwp(name);
		for (int label : new int[] { R.string.dm_ruler_on, R.string.dm_full_width_view }) {
			menuRow(activity, 121);
			AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
			ListView rows = settings.findViewById(android.R.id.list);
			shadowOf(rows).populateItems();
			for (int i = 0; i < rows.getChildCount(); i++)
				if (activity.getString(label).equals(((TextView) rows.getChildAt(i).findViewById(R.id.txt)).getText().toString()))
					rows.performItemClick(rows.getChildAt(i), i, i);
			settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}
		return activity;
	}

	/**
	 * Ruler, then Fit to width, with the device on its side: the text panel opened from Property
	 * and closed with Back leaves the ruler hidden over the page without margins, where closing
	 * the panel showed it again.
	 */
	@Test
	public void rulerStaysHiddenUnderFitToWidthWhenAPanelCloses() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		HwpActivity activity = rulerThenFitToWidth("narrow");
		PhDocEditFunction function = (PhDocEditFunction) ((HwpEditorFragment) activity.getMainFragment()).getDocFunction();
		RuntimeEnvironment.setQualifiers("+land");
		activity.onConfigurationChanged(activity.getResources().getConfiguration());
		idle();
		View page = activity.findViewById(R.id.EvBaseView);
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 20, 0));
		idle();
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
		idle();
		assertTrue(function.getPanelMain().isShown());
		activity.onBackPressed();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(function.getPanelMain().isShown());
		assertFalse(activity.findViewById(R.id.ruler_view).isShown());
	}
}
