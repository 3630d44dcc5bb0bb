package com.privenex.document.sheet;

import static com.privenex.OfficeTestDevice.idle;
import static com.privenex.document.sheet.SheetJobsTest.cellMenu;
import static com.privenex.document.sheet.SheetJobsTest.lastCall;
import static com.privenex.document.sheet.SheetJobsTest.tapCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.sheet.activities.SheetNumberList;
import com.privenex.document.sheet.activities.SheetNumberListDate;
import com.privenex.document.sheet.activities.SheetNumberListCurrency;
import com.privenex.document.word.WordJobsTest;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.MemoView;
import com.privenex.polarisoffice6.panel.EditPanelCellNumber;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.polarisoffice6.panel.kit.PanelList;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.engine.ShadowEvNative;

/**
 * The sheet editor's cell panel (number list) and comment panel, opened from the action bar's
 * property button and the cell's inline menu of a workbook opened for editing as the launcher
 * opens it, down to the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetPanelsJobsTest {

	private SheetActivity activity;
	private SheetEditorFragment fragment;

	@Before
	public void setUp() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bOpenEditMode = true;
		// the panels inflate through an AsyncTask: its background step runs in line
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		File doc = new File(app.getExternalFilesDir(null), "hours.xlsx");
		doc.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(doc))) {
			zip.putNextEntry(new ZipEntry("xl/workbook.xml"));
			zip.write("<workbook><sheets><sheet name=\"Hours\" sheetId=\"1\"/></sheets></workbook>".getBytes("UTF-8"));
		}
		activity = OfficeTestDevice.open(SheetActivity.class, doc);
		fragment = (SheetEditorFragment) activity.getMainFragment();
		ShadowEvNative.calls.clear();
	}

	@Test
	public void dateFormatFromTheCellPanelsNumberList() {
		// B2, then the cell panel from the edit bar's property button (the view bar has none), its
		// number tab and the date row
		tapCell(fragment, 1, 1);
		assertEquals(View.GONE, activity.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_property).getVisibility());
		View property = activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property);
		assertTrue(property.isShown());
		property.performClick();
		idle();
		activity.findViewById(R.id.panel_head_item3).performClick();
		idle();
		ListView numbers = activity.findViewById(R.id.panelNumberList);
		shadowOf(numbers).populateItems();
		int date = rowOf(numbers, R.string.po_menu_item_sort_date);
		SheetNumberListDate dates = opened(numbers, date, SheetNumberListDate.class);
		// the date list shows the engine's date format codes; the third is picked and applied
		assertEquals("m/d/yyyy", ((TextView) dates.panelList.getLinearBtnList().get(2).findViewById(R.id.button_text)).getText().toString());
		dates.panelList.getLinearBtnList().get(2).performClick();
		// its done button stands on the screen, above the long list
		assertTrue(dates.findViewById(R.id.common_actionbar_image_button).getGlobalVisibleRect(new Rect()));
		done(dates);
		// a date format (4), the third code, for the device's language
		assertEquals("ISheetFormat(4, 0, 0, 0, 0, 0, 2, 0, 0, 0, 5)", lastCall("ISheetFormat"));
		// the panel's list reads the cell's format back
		assertEquals(date, ((EditPanelCellNumber.NumberAdapter) numbers.getAdapter()).selectedPosition);
		// the panel closed, B2's More menu, Clear, its formats row: the panel opened again reads the general format, its first row
		property.performClick();
		idle();
		cellMenu(fragment, 1, 1, 51);
		((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(null, 2, 2);
		idle();
		property.performClick();
		idle();
		assertEquals(0, ((EditPanelCellNumber.NumberAdapter) numbers.getAdapter()).selectedPosition);
	}

	/** On a 720 x 1280 phone the cell panel's tab row holds its five labels side by side, each on one line, the Number tab's too once picked. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void cellPanelTabsKeepTheirLabelsOnOneLine() {
		tapCell(fragment, 1, 1);
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
		idle();
		activity.findViewById(R.id.panel_head_item3).performClick();
		idle();
		for (int tab : new int[] { R.id.panel_head_item1, R.id.panel_head_item2, R.id.panel_head_item3, R.id.panel_head_item4, R.id.panel_head_item5 }) {
			TextView label = activity.findViewById(tab);
			assertEquals(label.getText() + " lines", 1, label.getLineCount());
			assertEquals(label.getText() + " top", 0, label.getTop());
		}
	}

	/** On a phone the grid stays shown above B2's cell panel, opened from the edit bar's property button. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void cellPanelOnAPhoneLeavesTheGridShown() {
		tapCell(fragment, 1, 1);
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
		idle();
		assertTrue(activity.findViewById(R.id.panel_head_item1).isShown());
		Rect grid = new Rect();
		assertTrue(activity.findViewById(R.id.EvBaseView).getGlobalVisibleRect(grid));
		assertTrue(grid.toShortString(), grid.height() > 300);
	}

	/** B2 tapped, the edit bar's property button, then the cell panel's tab of that id. */
	private void cellPanelTab(int tab) {
		tapCell(fragment, 1, 1);
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
		idle();
		activity.findViewById(tab).performClick();
		idle();
	}

	/** B2's cell panel from the edit bar's property button, on its number tab: the number list. */
	private ListView numberList() {
		cellPanelTab(R.id.panel_head_item3);
		ListView numbers = activity.findViewById(R.id.panelNumberList);
		shadowOf(numbers).populateItems();
		return numbers;
	}

	/** The position of the number list's row of that label. */
	private int rowOf(ListView numbers, int label) {
		int row = 0;
		while (!activity.getString(label).equals(((TextView) numbers.getChildAt(row).findViewById(R.id.panel_txt_numbersList)).getText().toString()))
			row++;
		return row;
	}

	/** The screen that the number list's row opens, as the editor starts it. */
	private <T extends android.app.Activity> T opened(ListView numbers, int row, Class<? extends T> type) {
		numbers.performItemClick(numbers.getChildAt(row), row, row);
		idle();
		return WordJobsTest.startedFor(activity, type, 46);
	}

	/** The screen's done button, and its result back to the editor. */
	private void done(android.app.Activity screen) {
		screen.findViewById(R.id.common_actionbar_image_button).performClick();
		WordJobsTest.returnResult(activity, screen);
	}

	/** The percentage screen, from B2's cell panel number list, offers decimal places only: no 1000 separator box, no negative rows. */
	@Test
	public void percentageFormatShowsNoSeparatorBox() {
		ListView numbers = numberList();
		int percentage = rowOf(numbers, R.string.dm_format_percentage);
		SheetNumberList screen = opened(numbers, percentage, SheetNumberList.class);
		assertFalse(screen.findViewById(R.id.check_seperator).isShown());
		done(screen);
		assertEquals("ISheetFormat(6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)", lastCall("ISheetFormat"));
	}

	/** On a cell of a date format that has no time row, the time screen picks the cell's time row and its done button applies it. */
	@Test
	public void timeFormatOnADateCell() {
		ListView numbers = numberList();
		int date = rowOf(numbers, R.string.po_menu_item_sort_date), time = rowOf(numbers, R.string.dm_format_time);
		SheetNumberListDate screen = opened(numbers, date, SheetNumberListDate.class);
		screen.panelList.getLinearBtnList().get(2).performClick(); // m/d/yyyy
		done(screen);
		screen = opened(numbers, time, SheetNumberListDate.class);
		assertTrue(screen.panelList.getLinearBtnList().get(0).isSelected()); // h:mm
		done(screen);
		// a time format (5), its first code
		assertEquals("ISheetFormat(5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5)", lastCall("ISheetFormat"));
	}

	/** The date screen, from B2's cell panel number list, still shows each date format once after the language changes while it is open. */
	@Test
	public void dateListShowsEachFormatOnceAfterALanguageChange() {
		ListView numbers = numberList();
		SheetNumberListDate screen = opened(numbers, rowOf(numbers, R.string.po_menu_item_sort_date), SheetNumberListDate.class);
		List<String> shown = formatsShown(screen);
		assertEquals("yyyy-mm-dd", shown.get(0));
		// the device's language set to Korean, its resources first, then the screen told of it
		Configuration korean = new Configuration(screen.getResources().getConfiguration());
		korean.setLocale(Locale.KOREA);
		screen.getResources().updateConfiguration(korean, screen.getResources().getDisplayMetrics());
		screen.onConfigurationChanged(korean);
		idle();
		List<String> after = formatsShown(screen);
		// the engine's date codes are the same for every language: the same rows, once each
		assertEquals(shown, after);
	}

	/** The format texts the date screen's list shows, top to bottom. */
	private static List<String> formatsShown(SheetNumberListDate screen) {
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < screen.panelList.getChildCount(); i++) {
			TextView text = screen.panelList.getChildAt(i).findViewById(R.id.button_text);
			if (text != null && text.isShown())
				shown.add(text.getText().toString());
		}
		return shown;
	}

	/** A sheet-format list of 24 rows, as the date screen builds for an engine of 24 date codes: a tap on its last row sends position 24, picked. */
	@Test
	public void lastOfTwentyFourFormatRowsSendsItsPosition() {
		PanelList list = new PanelList(activity, null);
		String[] formats = new String[24];
		Arrays.fill(formats, "m/d/yyyy");
		list.initializeSheetCellFormatArray(R.layout.edit_panel_common_list_sheet_date, 24, -1, formats);
		Message[] sent = new Message[1];
		list.addHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				sent[0] = Message.obtain(msg);
			}
		}, 4);
		list.getLinearBtnList().get(23).performClick();
		idle();
		assertEquals(24, sent[0].arg1);
		assertEquals(1, sent[0].arg2);
	}

	/** The percentage screen's, then the currency screen's done button leaves the cell panel's number list on the format just applied. */
	@Test
	public void appliedFormatPickedInTheNumberList() {
		ListView numbers = numberList();
		int[] rows = { rowOf(numbers, R.string.dm_format_percentage), rowOf(numbers, R.string.dm_symbol_currency) };
		for (int row : rows) {
			done(opened(numbers, row, row == rows[0] ? SheetNumberList.class : SheetNumberListCurrency.class));
			assertEquals(row, ((EditPanelCellNumber.NumberAdapter) numbers.getAdapter()).selectedPosition);
		}
	}

	/** The currency screen, from B2's cell panel number list: the symbol and the decimal places picked reach the engine as such and read back. */
	@Test
	public void currencyFormatSendsTheSymbolAndTheDecimalPlaces() {
		ListView numbers = numberList();
		int currency = rowOf(numbers, R.string.dm_symbol_currency);
		// '$' with the wheel at 0, then '€' with the wheel turned up to 2
		String[] symbols = { "$", "€" };
		for (int pick = 0; pick < 2; pick++) {
			SheetNumberListCurrency screen = opened(numbers, currency, SheetNumberListCurrency.class);
			View symbol = screen.symbolList.getLinearBtnList().get(pick + 1);
			assertEquals(symbols[pick], ((TextView) symbol.findViewById(R.id.button_text)).getText().toString());
			symbol.performClick();
			for (int i = 0; i < pick * 2; i++)
				screen.decimalWheel.findViewById(R.id.sb_next).performClick();
			done(screen);
			// a currency format (2), its decimal places, its symbol ('$' 2, '€' 3)
			assertEquals("ISheetFormat(2, " + pick * 2 + ", 0, 0, " + (pick + 2) + ", 0, 0, 0, 0, 0, 0)", lastCall("ISheetFormat"));
			// opened again, the screen shows the symbol and the places picked
			screen = opened(numbers, currency, SheetNumberListCurrency.class);
			assertTrue(screen.symbolList.getLinearBtnList().get(pick + 1).isSelected());
			assertEquals(pick * 2, screen.decimalWheel.getIntData());
			screen.finish();
		}
	}

	@Test
	public void cellStylePickedInTheCellPanelsStyleTab() {
		tapCell(fragment, 1, 1);
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
		idle();
		activity.findViewById(R.id.panel_head_item5).performClick();
		idle();
		View good = activity.findViewById(R.id.cell_style_button_04);
		assertEquals(activity.getString(R.string.sheet_highlight_3), ((TextView) ((ViewGroup) good).getChildAt(1)).getText().toString());
		good.performClick();
		idle();
		// the Good style (21 of the engine's cell styles)
		assertEquals("ICellStyle(21)", lastCall("ICellStyle"));
		// opened again, the tab shows the cell's style picked
		activity.findViewById(R.id.panel_head_item3).performClick();
		idle();
		activity.findViewById(R.id.panel_head_item5).performClick();
		idle();
		assertTrue(activity.findViewById(R.id.cell_style_button_04).isSelected());
		assertFalse(activity.findViewById(R.id.cell_style_button_01).isSelected());
	}

	/** On a 720 x 1280 phone the insert menu's chart row shows the chart types three to a row, from the top of the panel. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void chartTypesFillTheInsertPanel() {
		tapCell(fragment, 1, 1);
		SheetJobsTest.menu(fragment, 19);
		GridView charts = activity.findViewById(R.id.grid_chart_list);
		assertTrue(charts.getChildCount() >= 9);
		assertEquals(charts.getChildAt(0).getTop(), charts.getChildAt(2).getTop());
		assertTrue(charts.getChildAt(0).findViewById(R.id.chart_image).getTop() < charts.getHeight() / 4);
	}

	@Test
	public void chartDataRangePickedFromTheSheet() {
		// a chart made from B2 (insert menu's chart row), then its More menu's data range
		chartFromB2();
		cellMenu(fragment, 2, 2, 82);
		EditText range = activity.findViewById(R.id.chartDataRangeEditText);
		assertTrue(range.isShown());
		assertEquals("B2", range.getText().toString());
		// a cell tapped beside the chart is the range picked; the check button applies it
		tapCell(fragment, 3, 6);
		assertEquals("G4", range.getText().toString());
		activity.findViewById(R.id.common_actionbar_image_button).performClick();
		idle();
		assertFalse(range.isShown());
		cellMenu(fragment, 2, 2, 82);
		assertEquals("G4", range.getText().toString());
		// a row inserted at row 1: the data range moves down with its cells
		activity.findViewById(R.id.common_actionbar_image_button).performClick();
		idle();
		cellMenu(fragment, 0, -1, 76);
		cellMenu(fragment, 2, 2, 82);
		assertEquals("G5", range.getText().toString());
	}

	/** A chart made from B2: B2 tapped, the insert menu's chart row, the first chart type. */
	private void chartFromB2() {
		tapCell(fragment, 1, 1);
		SheetJobsTest.menu(fragment, 19);
		GridView charts = activity.findViewById(R.id.grid_chart_list);
		shadowOf(charts).populateItems();
		charts.performItemClick(charts.getChildAt(0), 0, 0);
		idle();
	}

	/** A chart made from B2 (the first chart type), then Property with the chart selected. */
	private void chartPanel() {
		chartFromB2();
		activity.onBackPressed();
		idle();
		tapCell(fragment, 2, 2);
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
		idle();
	}

	/** A chart made from B2, then Property on it: its Chart tab lists the chart types, and the one picked is the chart's. */
	@Test
	public void chartTypePickedInTheChartPanel() {
		chartPanel();
		assertEquals("Chart", ((TextView) activity.findViewById(R.id.panel_head_item1)).getText().toString());

		View pie = activity.findViewById(R.id.ico_insert_chart_18);
		assertTrue(pie.isShown());
		pie.performClick();
		idle();
		assertEquals("IChartCreateModify(false)", lastCall("IChartCreateModify"));
		assertTrue(pie.isSelected());
	}

	@Test
	public void chartLayoutFormatAndStylePickedInTheChartPanel() {
		chartPanel();

		// Layout: the column chart's axes show their lines and Y gridlines; X gridlines picked
		activity.findViewById(R.id.panel_head_item2).performClick();
		idle();
		assertTrue(((CheckBox) activity.findViewById(R.id.checkAxisLine)).isChecked());
		CheckBox gridlinesX = activity.findViewById(R.id.checkGuideslinesX);
		assertFalse(gridlinesX.isChecked());
		gridlinesX.performClick();
		idle();
		assertEquals("IChartAxesModify(4b, 4b, 0)", lastCall("IChartAxesModify"));

		// Format: the chart's font is ticked; the row named Courier New picked
		activity.findViewById(R.id.panel_head_item3).performClick();
		idle();
		View fonts = activity.findViewById(R.id.chartfontface);
		assertTrue(fonts.findViewById(R.id.button_02).isSelected());
		fonts.findViewById(R.id.button_04).performClick();
		idle();
		assertEquals("IChartFontModify(Courier New, 1.0)", lastCall("IChartFontModify"));

		// Style: the engine's previews, the chart's style checked; the fifth picked
		activity.findViewById(R.id.panel_head_item4).performClick();
		idle();
		GridView styles = activity.findViewById(R.id.panel_edit_chart_style);
		shadowOf(styles).populateItems();
		assertEquals(48, styles.getCount());
		assertEquals(1, styles.getCheckedItemPosition());
		styles.performItemClick(styles.getChildAt(4), 4, 4);
		idle();
		assertEquals("IChartStyleInfo(5, 0)", lastCall("IChartStyleInfo"));

		// each pick reads back
		activity.findViewById(R.id.panel_head_item2).performClick();
		idle();
		assertTrue(gridlinesX.isChecked());
		activity.findViewById(R.id.panel_head_item3).performClick();
		idle();
		assertTrue(fonts.findViewById(R.id.button_04).isSelected());
		activity.findViewById(R.id.panel_head_item4).performClick();
		idle();
		assertEquals(4, styles.getCheckedItemPosition());
	}

	@Test
	public void commentTypedInTheCommentPanel() {
		// C4's inline menu, More, insert comment: the comment panel opens to insert one
		cellMenu(fragment, 3, 2, 80);
		MemoView memo = activity.findViewById(R.id.memo_view);
		assertTrue(memo.isShown());
		assertEquals(activity.getString(R.string.dm_comment_insert), ((TextView) memo.findViewById(R.id.title)).getText().toString());
		// it reads top down: its title, then the prev, next and delete buttons in a row, then the field
		int[] title = new int[2], prev = new int[2], delete = new int[2], field = new int[2];
		memo.findViewById(R.id.title).getLocationInWindow(title);
		memo.findViewById(R.id.prev_btn).getLocationInWindow(prev);
		memo.findViewById(R.id.delete_btn).getLocationInWindow(delete);
		memo.findViewById(R.id.content_text).getLocationInWindow(field);
		assertTrue(title[1] + memo.findViewById(R.id.title).getHeight() <= prev[1]);
		assertEquals(prev[1], delete[1]);
		assertTrue(prev[1] + memo.findViewById(R.id.prev_btn).getHeight() <= field[1]);
		((EditText) memo.findViewById(R.id.content_text)).setText("Overtime from June");
		// back closes the panel and hands the comment to the cell
		activity.onBackPressed();
		idle();
		assertEquals("ISheetInsertCommentText(C4, Overtime from June)", lastCall("ISheetInsertCommentText"));
		assertFalse(memo.isShown());
	}

	@Test
	public void plainTapOpensNoCommentPanel() {
		// B2 is selected; the comment panel stays closed and the sheet tabs stay
		tapCell(fragment, 1, 1);
		View comment = activity.findViewById(R.id.memo_view).findViewById(R.id.content_text);
		assertTrue(comment == null || !comment.isShown());
		assertTrue(activity.findViewById(R.id.sheet_tab).isShown());
	}

	@Test
	public void nextPastTheLastCommentAsksToGoOnFromTheFirst() {
		// a comment on C4, from its More menu
		cellMenu(fragment, 3, 2, 80);
		MemoView memo = activity.findViewById(R.id.memo_view);
		((EditText) memo.findViewById(R.id.content_text)).setText("Overtime from June");
		activity.onBackPressed();
		idle();
		// C4's comment, the only one: More, edit comment, then next asks; OK goes on from the first
		cellMenu(fragment, 3, 2, 22);
		View next = memo.findViewById(R.id.next_btn);
		assertTrue(next.isEnabled());
		next.performClick();
		idle();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals(activity.getString(R.string.memo_next), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Overtime from June", memo.getText());
	}

	/** On a tablet, B2's comment edited in its comment window, then Next and Prev: the window shows B2's comment as edited. */
	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void commentEditedBeforeNextIsKeptOnATablet() {
		// comments on B2 and C4, each from its More menu's insert comment
		for (int[] cell : new int[][] { { 1, 1 }, { 3, 2 } }) {
			cellMenu(fragment, cell[0], cell[1], 80);
			Dialog window = ShadowDialog.getLatestDialog();
			window.<EditText>findViewById(R.id.dialog_memo_text).setText("Shift " + cell[0]);
			window.dismiss();
			idle();
		}
		// B2's edit comment: its text changed, then Next (C4's) and Prev
		cellMenu(fragment, 1, 1, 22);
		Dialog window = ShadowDialog.getLatestDialog();
		window.<EditText>findViewById(R.id.dialog_memo_text).setText("Night shift");
		window.findViewById(R.id.memo_next_btn).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.memo_prev_btn).performClick();
		idle();
		assertEquals("Night shift", ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.dialog_memo_text).getText().toString());
	}

	/** On a tablet in view mode, B2's comment shown from its More menu and closed: nothing is written to the workbook. */
	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void commentViewedOnATabletLeavesTheWorkbookAsItWas() {
		cellMenu(fragment, 1, 1, 80);
		ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.dialog_memo_text).setText("Shift");
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		SheetJobsTest.menu(fragment, 281);
		ShadowEvNative.calls.clear();
		cellMenu(fragment, 1, 1, 88);
		Dialog window = ShadowDialog.getLatestDialog();
		assertEquals("Shift", window.<EditText>findViewById(R.id.dialog_memo_text).getText().toString());
		window.dismiss();
		idle();
		assertEquals(null, lastCall("ISheetInsertCommentText"));
	}

	/** The cell panel's Align tab: centre and middle picked for B2 are shown picked when the panel opens again. */
	@Test
	public void alignmentPickedInTheCellPanelIsShownWhenItOpensAgain() {
		cellPanelTab(R.id.panel_head_item2);
		View property = activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property);
		((PanelButtonImage) activity.findViewById(R.id.btn_horizontal_align)).buttons.get(1).performClick();
		((PanelButtonImage) activity.findViewById(R.id.btn_vertical_align)).buttons.get(1).performClick();
		idle();
		assertEquals("ISheetSetAlignment(2, 1, 0, 1)", lastCall("ISheetSetAlignment"));
		// closed and opened again from the property button, the Align tab reads B2's alignment back
		property.performClick();
		idle();
		property.performClick();
		idle();
		activity.findViewById(R.id.panel_head_item2).performClick();
		idle();
		assertEquals(1, ((PanelButtonImage) activity.findViewById(R.id.btn_horizontal_align)).getSelection());
		assertEquals(1, ((PanelButtonImage) activity.findViewById(R.id.btn_vertical_align)).getSelection());
	}

	/** The cell panel's Font tab reads the cell shown: B2 made bold there shows bold when the panel opens on B2 again after D5. */
	@Test
	public void boldPickedInTheFontTabIsShownForThatCellOnly() {
		cellPanelTab(R.id.panel_head_item1);
		View property = activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property);
		((PanelButtonImage) activity.findViewById(R.id.fontSizeEffect_1)).buttons.get(0).performClick();
		idle();
		assertEquals("400", lastCall("ISetFontAttribute").split(", ")[3]);
		// the panel closed, D5 and then B2 picked, each time the panel opened from the property button
		property.performClick();
		idle();
		tapCell(fragment, 4, 4);
		property.performClick();
		idle();
		assertFalse(((PanelButtonImage) activity.findViewById(R.id.fontSizeEffect_1)).isSelected(0));
		property.performClick();
		idle();
		tapCell(fragment, 1, 1);
		property.performClick();
		idle();
		assertTrue(((PanelButtonImage) activity.findViewById(R.id.fontSizeEffect_1)).isSelected(0));
	}

	/** The number list's Text row, applied at once, makes B2 a text cell: the panel opened again shows the Text row. */
	@Test
	public void textFormatFromTheCellPanelsNumberList() {
		ListView numbers = numberList();
		// the last row, below the fold of the list
		int text = numbers.getAdapter().getCount() - 1;
		assertEquals(activity.getString(R.string.dm_text), ((EditPanelCellNumber.NumberAdapter) numbers.getAdapter()).items.get(text).text);
		numbers.performItemClick(null, text, text);
		idle();
		assertEquals("ISheetFormat(9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)", lastCall("ISheetFormat"));
		View property = activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property);
		property.performClick();
		idle();
		property.performClick();
		idle();
		assertEquals(text, ((EditPanelCellNumber.NumberAdapter) numbers.getAdapter()).selectedPosition);
	}

	/** The cell panel's Cell tab: the first border line style picked for B2 stays shown picked. */
	@Test
	public void borderLineStylePickedInTheCellTabStaysPicked() {
		cellPanelTab(R.id.panel_head_item4);
		View line = activity.findViewById(R.id.tableLine);
		line.performClick();
		idle();
		PanelButtonImage styles = line.findViewById(R.id.lineType2);
		styles.buttons.get(1).performClick();
		idle();
		assertEquals(1, styles.getSelection());
	}

	/** A comment typed for C4, then B2 tapped with the panel still open: the comment stays with C4. */
	@Test
	public void commentTypedThenAnotherCellTappedStaysWithItsCell() {
		cellMenu(fragment, 3, 2, 80);
		MemoView memo = activity.findViewById(R.id.memo_view);
		((EditText) memo.findViewById(R.id.content_text)).setText("Overtime from June");
		tapCell(fragment, 1, 1);
		activity.onBackPressed();
		idle();
		assertEquals("ISheetInsertCommentText(C4, Overtime from June)", lastCall("ISheetInsertCommentText"));
	}
	/** A chart's data range is picked on the sheet: its field, tapped and typed into, keeps showing the range the chart takes. */
	@Test
	public void chartDataRangeFieldShowsOnlyTheRangePicked() {
		chartFromB2();
		cellMenu(fragment, 2, 2, 82);
		EditText range = activity.findViewById(R.id.chartDataRangeEditText);
		long now = android.os.SystemClock.uptimeMillis();
		range.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		range.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
		idle();
		activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_5));
		activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_5));
		idle();
		assertEquals("B2", range.getText().toString());
		activity.findViewById(R.id.common_actionbar_image_button).performClick();
		idle();
		cellMenu(fragment, 2, 2, 82);
		assertEquals("B2", range.getText().toString());
		activity.findViewById(R.id.common_actionbar_image_button).performClick();
		idle();
	}
}
