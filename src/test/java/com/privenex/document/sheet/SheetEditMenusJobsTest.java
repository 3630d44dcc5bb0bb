package com.privenex.document.sheet;

import static com.privenex.OfficeTestDevice.idle;
import static com.privenex.OfficeTestDevice.open;
import static com.privenex.document.sheet.SheetJobsTest.cellMenu;
import static com.privenex.document.sheet.SheetJobsTest.goTo;
import static com.privenex.document.sheet.SheetJobsTest.lastCall;
import static com.privenex.document.sheet.SheetJobsTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Rect;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.common.control.custom.CheckedTextView;
import com.privenex.document.pdf.PdfJobsTest;
import com.privenex.document.sheet.activities.SheetCFActivity;
import com.privenex.document.sheet.activities.SheetCFOneInputActivity;
import com.privenex.document.sheet.activities.SheetCFRuleManageActivity;
import com.privenex.document.sheet.activities.SheetCFScopeChangeActivity;
import com.privenex.document.sheet.activities.SheetCFTextDateDuplicateActivity;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.sheet.activities.SheetSortActivity;
import com.privenex.document.word.WordJobsTest;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.print.OfficePrintManager;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.ShadowEvNative;

/**
 * A three-sheet workbook opened from behind the licence check and switched to editing: its sheet
 * tabs are long pressed, renamed, deleted and dragged, and a conditional format is set from the
 * cells' more-menu, as a user does, down to the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetEditMenusJobsTest {

	private SheetActivity activity;
	private SheetEditorFragment fragment;
	private LinearLayout tabs;

	@Before
	public void setUp() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		ShadowEvNative.calls.clear();
		File dir = app.getExternalFilesDir(null);
		dir.mkdirs();
		File doc = new File(dir, "budget.xlsx");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(doc))) {
			entry(zip, "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\"/>");
			entry(zip, "xl/workbook.xml", "<workbook><sheets><sheet name=\"Jan\" sheetId=\"1\"/><sheet name=\"Feb\" sheetId=\"2\"/>"
					+ "<sheet name=\"Mar\" sheetId=\"3\"/></sheets></workbook>");
			entry(zip, "xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"2\"><c r=\"B2\" t=\"inlineStr\"><is><t>Item</t></is></c></row>"
					+ "<row r=\"3\"><c r=\"B3\" t=\"inlineStr\"><is><t>Tea</t></is></c></row><row r=\"4\"><c r=\"B4\" t=\"inlineStr\"><is><t>Milk</t></is></c>"
					+ "<c r=\"C4\"><v>3</v></c></row></sheetData></worksheet>");
			entry(zip, "xl/worksheets/sheet2.xml", "<worksheet><sheetData><row r=\"2\"><c r=\"B2\"><v>40</v></c><c r=\"C2\"><v>7</v></c></row>"
					+ "<row r=\"3\"><c r=\"B3\"><v>15</v></c><c r=\"C3\"><v>2</v></c></row><row r=\"4\"><c r=\"B4\"><v>90</v></c><c r=\"C4\"><v>5</v></c></row>"
					+ "<row r=\"5\"><c r=\"B5\"><v>60</v></c><c r=\"C5\"><v>1</v></c></row></sheetData></worksheet>");
			entry(zip, "xl/worksheets/sheet3.xml", "<worksheet><sheetData/></worksheet>");
		}
		activity = open(SheetActivity.class, doc);
		fragment = (SheetEditorFragment) activity.getMainFragment();
		tabs = activity.findViewById(R.id.sheet_tab);
		// the document opens for viewing; the action bar's mode switch turns on editing
		menu(fragment, 281);
		assertEquals(4, tabs.getChildCount()); // three tabs and the add button
	}

	private static void entry(ZipOutputStream zip, String name, String text) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes("UTF-8"));
		zip.closeEntry();
	}

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Holds a finger on the tab until its popup opens. */
	private PopupWindow longPress(View tab) {
		touch(tab, MotionEvent.ACTION_DOWN, tab.getWidth() / 2f);
		idle();
		idle();
		PopupWindow popup = fragment.sheetTabBar.getTabPopupMenu();
		assertTrue(popup != null && popup.isShowing());
		return popup;
	}

	private String tabNames() {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View name = tabs.getChildAt(i).findViewById(R.id.text_sheet_name);
			if (name != null)
				names.append(names.length() > 0 ? " " : "").append(((TextView) name).getText());
		}
		return names.toString();
	}

	private void release(View tab) {
		touch(tab, MotionEvent.ACTION_UP, tab.getWidth() / 2f);
		idle();
	}

	@Test
	public void conditionalFormatFromTheCellsMoreMenu() {
		goTo(fragment, "B2:C4");
		// C3, among the cells gone to: its inline menu, More, conditional format
		cellMenu(fragment, 2, 2, 65);

		// conditional formatting: "greater than", then its value
		IntentForResult cfStarted = shadowOf(activity).getNextStartedActivityForResult();
		SheetCFActivity cf = Robolectric.buildActivity(SheetCFActivity.class, cfStarted.intent).setup().get();
		GridView highlight = cf.findViewById(R.id.grid_conditional_cell_highlight);
		shadowOf(highlight).populateItems();
		highlight.getChildAt(0).findViewById(R.id.ib_conditional_icon).performClick();
		idle();
		IntentForResult inputStarted = shadowOf(cf).getNextStartedActivityForResult();
		SheetCFOneInputActivity input = Robolectric.buildActivity(SheetCFOneInputActivity.class, inputStarted.intent).setup().get();
		// a value, not a share: no per cent sign after the field
		assertFalse(input.findViewById(R.id.percent_textview).isShown());
		((EditText) input.findViewById(R.id.edit_num)).setText("250");
		input.findViewById(R.id.plus_minus_toggle_image_button_1).performClick();
		input.onActionBarEvent(0);
		shadowOf(cf).receiveResult(inputStarted.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		assertTrue(cf.isFinishing());
		shadowOf(activity).receiveResult(cfStarted.intent, shadowOf(cf).getResultCode(), shadowOf(cf).getResultIntent());
		idle();
		assertEquals("ISetSheetEditCF(1, 1)", lastCall("ISetSheetEditCF"));
		// the engine holds a "greater than -250" rule over the cells gone to
		EV.SHEET_EDIT_C_F rule = EvInterface.getInterface().IGetSheetEditCF().pCFList[0];
		assertEquals(262, rule.containFormatOptionProperty.nOperatorType);
		assertEquals("-250", rule.containFormatOptionProperty.szCFRuleFormula1);
		EV.RANGE range = rule.tCFtargetRuleRange;
		assertEquals("1 1 3 2", range.nRow1 + " " + range.nCol1 + " " + range.nRow2 + " " + range.nCol2);
		// the rule list, from the screen's title button, names the rule with its value
		cellMenu(fragment, 2, 2, 65);
		cf = Robolectric.buildActivity(SheetCFActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
		cf.findViewById(R.id.common_actionbar_image_button).performClick();
		ListView rules = Robolectric.buildActivity(SheetCFRuleManageActivity.class, shadowOf(cf).getNextStartedActivity()).setup().get().findViewById(R.id.lv_rule_list);
		shadowOf(rules).populateItems();
		assertEquals("Cell value greater than -250", ((TextView) rules.getChildAt(0).findViewById(R.id.tv_rule_name)).getText().toString());
	}

	/** A data bar set on Jan's cells is Jan's: Feb's conditional format screen has no rule to list. */
	@Test
	public void conditionalFormatsKeptPerSheet() {
		goTo(fragment, "B2:C4");
		cellMenu(fragment, 2, 2, 65);
		IntentForResult cfStarted = shadowOf(activity).getNextStartedActivityForResult();
		SheetCFActivity cf = Robolectric.buildActivity(SheetCFActivity.class, cfStarted.intent).setup().get();
		GridView dataBars = cf.findViewById(R.id.grid_conditional_format_data_bar);
		shadowOf(dataBars).populateItems();
		dataBars.getChildAt(0).findViewById(R.id.ib_conditional_icon).performClick();
		idle();
		shadowOf(activity).receiveResult(cfStarted.intent, shadowOf(cf).getResultCode(), shadowOf(cf).getResultIntent());
		idle();
		tabs.getChildAt(1).performClick();
		idle();
		cellMenu(fragment, 2, 2, 65);
		cf = Robolectric.buildActivity(SheetCFActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
		assertFalse(cf.findViewById(R.id.common_actionbar_image_button).isEnabled());
	}

	/** "A date occurring" with its "This week" row, then "Duplicate values" with its duplicate row, down to the engine. */
	@Test
	public void dateOccurringAndDuplicateValuesPickedFromTheirLists() {
		EV.SHEET_EDIT_C_F rule = pickFromList(5, R.id.date_list, "This week");
		assertEquals("16 thisWeek", rule.eRuleType + " " + rule.containFormatOptionProperty.szCFRuleTimePeriod);
		assertEquals(9, pickFromList(6, R.id.duplicate_list, "Duplicate values").eRuleType);
	}

	/** Between with its first sign set to minus and -5 typed (the keypad's minus too), 3 in the second field: done gives -5 to 3. */
	@Test
	public void betweenWithAMinusTypedUnderTheMinusSignGivesTheNegativeValue() {
		cellMenu(fragment, 2, 2, 65);
		SheetCFActivity cf = Robolectric.buildActivity(SheetCFActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
		GridView highlight = cf.findViewById(R.id.grid_conditional_cell_highlight);
		shadowOf(highlight).populateItems();
		highlight.getChildAt(2).findViewById(R.id.ib_conditional_icon).performClick();
		idle();
		SheetCFTextDateDuplicateActivity input = Robolectric.buildActivity(SheetCFTextDateDuplicateActivity.class, shadowOf(cf).getNextStartedActivityForResult().intent).setup().get();
		input.findViewById(R.id.plus_minus_toggle_image_button_1).performClick();
		input.<EditText>findViewById(R.id.between_edit_text_1).setText("-5");
		input.<EditText>findViewById(R.id.between_edit_text_2).setText("3");
		input.onActionBarEvent(0);
		SheetCFData range = shadowOf(input).getResultIntent().getParcelableExtra("key_sheet_cf_data");
		assertEquals("-5 3", range.getValue1() + " " + range.getValue2());
	}

	/** A filter button's menu from the engine with its FilterCancel row off (no filter on the column yet): the popup lists all and the column's values. */
	@Test
	public void filterMenuWithNoFilterToCancelListsTheValues() {
		fragment.onSheetAutoFilterMenu(1, 1, new String[] { "All", "Ascending", "Descending", "FilterCancel", "Milk", "Tea" },
				new boolean[] { true, true, true, false, true, true }, new boolean[] { true, false, false, false, true, true }, 6, null);
		idle();
		ListView values = fragment.autofilterPopup.popupWindow.getContentView().findViewById(R.id.list_data);
		shadowOf(values).populateItems();
		assertEquals(3, values.getChildCount()); // all, Milk, Tea
		assertEquals("Tea", ((CheckedTextView) values.getChildAt(2).findViewById(R.id.autofilter_item)).getText().toString());
		assertFalse(fragment.autofilterPopup.clearButton.isEnabled());
	}

	/** The cells' More menu, conditional format, the rule at the position, its list row and done; the rule the engine then holds. */
	private EV.SHEET_EDIT_C_F pickFromList(int position, int list, String row) {
		ShadowEvNative.calls.clear();
		cellMenu(fragment, 2, 2, 65);
		IntentForResult cfStarted = shadowOf(activity).getNextStartedActivityForResult();
		SheetCFActivity cf = Robolectric.buildActivity(SheetCFActivity.class, cfStarted.intent).setup().get();
		GridView highlight = cf.findViewById(R.id.grid_conditional_cell_highlight);
		shadowOf(highlight).populateItems();
		highlight.getChildAt(position).findViewById(R.id.ib_conditional_icon).performClick();
		idle();
		IntentForResult inputStarted = shadowOf(cf).getNextStartedActivityForResult();
		SheetCFTextDateDuplicateActivity input = Robolectric.buildActivity(SheetCFTextDateDuplicateActivity.class, inputStarted.intent).setup().get();
		ViewGroup rows = (ViewGroup) ((ViewGroup) input.findViewById(list)).getChildAt(0);
		assertTrue(rows.isShown());
		for (int i = 0; i < rows.getChildCount(); i++)
			if (((TextView) rows.getChildAt(i)).getText().toString().equals(row))
				rows.getChildAt(i).performClick();
		input.onActionBarEvent(0);
		shadowOf(cf).receiveResult(inputStarted.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		shadowOf(activity).receiveResult(cfStarted.intent, shadowOf(cf).getResultCode(), shadowOf(cf).getResultIntent());
		idle();
		assertEquals("ISetSheetEditCF(1, 1)", lastCall("ISetSheetEditCF"));
		EV.SHEET_EDIT_C_F[] rules = EvInterface.getInterface().IGetSheetEditCF().pCFList;
		return rules[rules.length - 1];
	}

	/** Data bars on B2:C4 and on B5, then C3's conditional format screen's Delete rules: the rule over C3 goes, B5's stays. */
	@Test
	public void deleteRulesLeavesTheRulesOfOtherCells() {
		goTo(fragment, "B2:C4");
		// a data bar from C3's conditional format screen, then from B5's (a first tap selects it); then C3's Delete rules
		for (int[] cell : new int[][] { { 2, 2, 0 }, { 4, 1, 0 }, { 2, 2, 1 } }) {
			SheetJobsTest.tapCell(fragment, cell[0], cell[1]);
			cellMenu(fragment, cell[0], cell[1], 65);
			IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			SheetCFActivity cf = Robolectric.buildActivity(SheetCFActivity.class, started.intent).setup().get();
			GridView dataBars = cf.findViewById(R.id.grid_conditional_format_data_bar);
			shadowOf(dataBars).populateItems();
			(cell[2] == 0 ? dataBars.getChildAt(0).findViewById(R.id.ib_conditional_icon) : cf.findViewById(R.id.conditional_format_rules_delete_button)).performClick();
			idle();
			shadowOf(activity).receiveResult(started.intent, shadowOf(cf).getResultCode(), shadowOf(cf).getResultIntent());
			idle();
		}
		EV.SHEET_EDIT_C_F[] rules = EvInterface.getInterface().IGetSheetEditCF().pCFList;
		assertEquals(1, rules.length);
		assertEquals("B5", rules[0].pRangeText);
	}

	/** A data bar on B2 moved to D3 on the rule list's scope screen is D3's: D3's Delete rules deletes it. */
	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void ruleMovedOnTheScopeScreenCoversItsNewCells() {
		SheetJobsTest.tapCell(fragment, 1, 1);
		cellMenu(fragment, 1, 1, 65);
		SheetCFActivity cf = WordJobsTest.startedFor(activity, SheetCFActivity.class, 35);
		GridView dataBars = cf.findViewById(R.id.grid_conditional_format_data_bar);
		shadowOf(dataBars).populateItems();
		dataBars.getChildAt(0).findViewById(R.id.ib_conditional_icon).performClick();
		idle();
		WordJobsTest.returnResult(activity, cf);
		// B2's rule list: the rule's row, D3 tapped on the scope screen and done; the list left
		cellMenu(fragment, 1, 1, 65);
		cf = WordJobsTest.startedFor(activity, SheetCFActivity.class, 35);
		cf.findViewById(R.id.common_actionbar_image_button).performClick();
		SheetCFRuleManageActivity manage = Robolectric.buildActivity(SheetCFRuleManageActivity.class, shadowOf(cf).getNextStartedActivity()).setup().get();
		ListView list = manage.findViewById(R.id.lv_rule_list);
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		SheetCFScopeChangeActivity scope = WordJobsTest.startedFor(manage, SheetCFScopeChangeActivity.class, 1);
		int x = ShadowEvNative.HEADER_WIDTH + 3 * ShadowEvNative.CELL_WIDTH + 10, y = 3 * ShadowEvNative.CELL_HEIGHT + 10;
		long now = SystemClock.uptimeMillis();
		scope.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		scope.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
		scope.onActionBarEvent(0);
		WordJobsTest.returnResult(manage, scope);
		manage.finish();
		cf.onBackPressed();
		WordJobsTest.returnResult(activity, cf);
		assertEquals("D3", EvInterface.getInterface().IGetSheetEditCF().pCFList[0].pRangeText);
		// D3's conditional format screen: Delete rules
		SheetJobsTest.tapCell(fragment, 2, 3);
		cellMenu(fragment, 2, 3, 65);
		cf = WordJobsTest.startedFor(activity, SheetCFActivity.class, 35);
		cf.findViewById(R.id.conditional_format_rules_delete_button).performClick();
		idle();
		WordJobsTest.returnResult(activity, cf);
		assertEquals(0, EvInterface.getInterface().IGetSheetEditCF().pCFList.length);
	}

	/** On a 720 x 1280 phone the conditional format screen scrolls as a whole to the hue grid's last rule, shown whole there; picking it sets it. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void lastHueRuleShownOnAPhoneAfterScrollingTheScreen() {
		goTo(fragment, "B2:C4");
		cellMenu(fragment, 2, 2, 65);
		IntentForResult cfStarted = shadowOf(activity).getNextStartedActivityForResult();
		SheetCFActivity cf = Robolectric.buildActivity(SheetCFActivity.class, cfStarted.intent).setup().get();
		GridView hues = cf.findViewById(R.id.grid_conditional_hue);
		assertEquals(12, hues.getChildCount()); // the grid lays out all its rules, none left to scroll to inside it
		((ScrollView) hues.getParent().getParent()).fullScroll(View.FOCUS_DOWN);
		idle();
		View last = hues.getChildAt(11).findViewById(R.id.ib_conditional_icon);
		Rect shown = new Rect();
		assertTrue(last.getGlobalVisibleRect(shown));
		assertEquals(last.getHeight(), shown.height());
		last.performClick();
		idle();
		shadowOf(activity).receiveResult(cfStarted.intent, shadowOf(cf).getResultCode(), shadowOf(cf).getResultIntent());
		idle();
		assertEquals("ISetSheetEditCF(1, 1)", lastCall("ISetSheetEditCF"));
		// the last hue: a two-colour scale from green to yellow (colours as the engine keeps them, blue first)
		EV.SHEET_EDIT_C_F rule = EvInterface.getInterface().IGetSheetEditCF().pCFList[0];
		assertEquals(4, rule.eRuleType);
		assertEquals(0xFF7BBE63, rule.cellValueBaseProperty.colorScaleCustomAttr.nMinColor);
		assertEquals(0xFF9CEEFF, rule.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor);
	}

	@Test
	public void rowAndColumnHeadersMoreMenus() {
		cellMenu(fragment, 4, -1, 55);
		assertEquals("ISheetShowHideRowCol(0, 0, 0)", lastCall("ISheetShowHideRowCol"));
		// the hidden row's More menu offers to show it again
		cellMenu(fragment, 4, -1, 59);
		assertEquals("ISheetShowHideRowCol(0, 1, 0)", lastCall("ISheetShowHideRowCol"));
		// the row height window opens on the row's height: the default, then the one set there
		for (String height : new String[] { "15.00", "20.00" }) {
			cellMenu(fragment, 4, -1, 57);
			View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
			EditText field = popup.findViewById(R.id.edit_num);
			assertEquals(height, field.getText().toString());
			field.setText("20");
			popup.findViewById(R.id.btnOk).performClick();
			idle();
		}
		cellMenu(fragment, 4, -1, 76);
		assertEquals("ISheetInsertRows(0, 0, 1)", lastCall("ISheetInsertRows"));
		cellMenu(fragment, -1, 2, 79);
		assertEquals("ISheetInsertColumns(0, 1, 0)", lastCall("ISheetInsertColumns"));
	}

	/** Row 5 set 20 points high, then its More menu's autofit: the row height window shows one line's 15 points again. */
	@Test
	public void autofitRowHeightFitsOneLine() {
		cellMenu(fragment, 4, -1, 57);
		View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		popup.<EditText>findViewById(R.id.edit_num).setText("20");
		popup.findViewById(R.id.btnOk).performClick();
		idle();
		cellMenu(fragment, 4, -1, 56);
		cellMenu(fragment, 4, -1, 57);
		assertEquals("15.00", shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().<EditText>findViewById(R.id.edit_num).getText().toString());
	}

	/** Taps B2's filter button, on the right of the cell, and returns the value listed at the index in the popup that opens. */
	private CheckedTextView filterValue(int index) {
		return filterValueAt(2, 2, index);
	}

	/** The value list of the filter button at the right edge of the column before columnEnd, in row row (0-based). */
	private CheckedTextView filterValueAt(int columnEnd, int row, int index) {
		int x = ShadowEvNative.HEADER_WIDTH + columnEnd * ShadowEvNative.CELL_WIDTH - 5, y = row * ShadowEvNative.CELL_HEIGHT + 25;
		long now = SystemClock.uptimeMillis();
		fragment.getScreenView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		fragment.getScreenView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
		ListView values = fragment.autofilterPopup.popupWindow.getContentView().findViewById(R.id.list_data);
		shadowOf(values).populateItems();
		assertEquals(3, values.getChildCount()); // all, Milk, Tea
		return values.getChildAt(index).findViewById(R.id.autofilter_item);
	}

	/** The action bar menu's filter, freeze and recalculate rows, a filter button's value list, then the cells' merge and split, down to the engine. */
	@Test
	public void filterFreezeRecalculateAndMerge() {
		goTo(fragment, "B2:C4");
		for (int row : new int[] { 38, 35, 36 }) {
			activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
			idle();
			shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
			idle();
		}
		assertEquals("ISheetFilter()", lastCall("ISheetFilter"));
		assertEquals("ISheetFixFrame(1)", lastCall("ISheetFixFrame"));
		// the menu opened again marks the filter and freeze rows as on
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
		idle();
		PopupWindow shown = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(shown.getContentView().findViewById(38).findViewById(R.id.after_check).isShown());
		assertTrue(shown.getContentView().findViewById(35).findViewById(R.id.after_check).isShown());
		shown.dismiss();
		assertEquals(activity.getString(R.string.dm_recalculation_complete), ShadowToast.getTextOfLatestToast());
		// B2's filter button: the list of column B's values; Milk unchecked, OK hides its row
		CheckedTextView milk = filterValue(1);
		assertEquals("Milk", milk.getText().toString());
		milk.performClick();
		fragment.autofilterPopup.okButton.performClick();
		idle();
		assertEquals("ISheetFilterCommand(1, 0, false, [Tea])", lastCall("ISheetFilterCommand"));
		assertNull(fragment.autofilterPopup.popupWindow);
		assertTrue(fragment.IsHiddenRow());
		// the button again: Milk stays unchecked, and the clear button shows its row again
		assertFalse(filterValue(1).isChecked());
		fragment.autofilterPopup.clearButton.performClick();
		idle();
		assertFalse(fragment.IsHiddenRow());
		// merging the filled cells warns that only the top left value stays
		cellMenu(fragment, 2, 2, 44);
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.dm_merge_cells_msg), shadowOf(warning).getMessage().toString());
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("ISheetMerge(0)", lastCall("ISheetMerge"));
		// the merged cells' More menu offers the split
		cellMenu(fragment, 2, 2, 41);
		assertEquals(2, ShadowEvNative.calls.stream().filter(call -> call.startsWith("ISheetMerge")).count());
	}

	/** The filter turned on on Jan's cells is Jan's: on Feb the action bar menu's filter row is unchecked. */
	@Test
	public void filterKeptPerSheet() {
		goTo(fragment, "B2:C4");
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
		idle();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(38).performClick();
		idle();
		tabs.getChildAt(1).performClick();
		idle();
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
		idle();
		View filter = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(38);
		assertFalse(filter.findViewById(R.id.after_check).isShown());
	}

	/** The filter on B2:C4, then a row inserted at row 2: the buttons move to row 3 with the cells, B3's lists column B's values below it. */
	@Test
	public void insertedRowMovesTheFilterButtons() {
		goTo(fragment, "B2:C4");
		menu(fragment, 38);
		cellMenu(fragment, 1, -1, 76);
		assertEquals("Milk", filterValueAt(2, 3, 1).getText().toString());
		assertEquals("Tea", filterValueAt(2, 3, 2).getText().toString());
	}

	/** Column B filtered to hide Milk, then a column inserted at A: C2's filter button, now column B's, shows Milk still unchecked. */
	@Test
	public void insertedColumnKeepsTheColumnsFilter() {
		goTo(fragment, "B2:C4");
		menu(fragment, 38);
		filterValue(1).performClick();
		fragment.autofilterPopup.okButton.performClick();
		idle();
		cellMenu(fragment, -1, 0, 77);
		CheckedTextView milk = filterValueAt(3, 2, 1);
		assertEquals("Milk", milk.getText().toString());
		assertFalse(milk.isChecked());
	}

	/** With the filter on B2:C4, the Ascending button of B2's filter button sorts the rows below it by column B. */
	@Test
	public void filterButtonsAscendingSortsTheRows() {
		goTo(fragment, "B2:C4");
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
		idle();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(38).performClick();
		idle();
		filterValue(0);
		fragment.autofilterPopup.ascendingButton.performClick();
		idle();
		// Milk's row (with C4's 3) now comes before Tea's
		SheetJobsTest.tapCell(fragment, 6, 6);
		SheetJobsTest.tapCell(fragment, 2, 2);
		assertEquals("3", activity.<EditText>findViewById(R.id.sheet_function_edit).getText().toString());
		SheetJobsTest.tapCell(fragment, 3, 1);
		assertEquals("Tea", activity.<EditText>findViewById(R.id.sheet_function_edit).getText().toString());
	}

	/** The sort screen opened again on the sorted cells shows the key and direction last applied, also once rows moved them; on other cells its defaults. */
	@Test
	public void sortScreenShowsTheLastKeys() {
		tabs.getChildAt(1).performClick();
		idle();
		goTo(fragment, "B2:C5");
		menu(fragment, 37);
		SheetSortActivity screen = Robolectric.buildActivity(SheetSortActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		screen.findViewById(R.id.btn_sort_key1).performClick();
		ListView keys = screen.findViewById(R.id.sheetSortList);
		shadowOf(keys).populateItems();
		keys.performItemClick(keys.getChildAt(2), 2, 2);
		screen.findViewById(R.id.btn_sort_by1).findViewById(R.id.button_02).performClick();
		idle();
		screen.onActionBarEvent(0);
		assertEquals("ISheetSortExtend(false, [-2, 0, 0], 1)", lastCall("ISheetSortExtend"));
		menu(fragment, 37);
		screen = Robolectric.buildActivity(SheetSortActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("Column C", ((TextView) screen.findViewById(R.id.btn_sort_key1)).getText().toString());
		assertTrue(screen.findViewById(R.id.btn_sort_by1).findViewById(R.id.button_02).isSelected());
		// a narrower or shifted range opens with the defaults: its first column, ascending
		for (String range : new String[] { "C2:C5", "C2:D5" }) {
			screen.finish();
			goTo(fragment, range);
			menu(fragment, 37);
			screen = Robolectric.buildActivity(SheetSortActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
			assertEquals("Column C", ((TextView) screen.findViewById(R.id.btn_sort_key1)).getText().toString());
			assertTrue(screen.findViewById(R.id.btn_sort_by1).findViewById(R.id.button_01).isSelected());
		}
		// a row inserted at row 1: on the moved cells B3:C6 the key last applied again
		screen.finish();
		cellMenu(fragment, 0, -1, 76);
		goTo(fragment, "B3:C6");
		menu(fragment, 37);
		screen = Robolectric.buildActivity(SheetSortActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("Column C", ((TextView) screen.findViewById(R.id.btn_sort_key1)).getText().toString());
		assertTrue(screen.findViewById(R.id.btn_sort_by1).findViewById(R.id.button_02).isSelected());
	}

	/**
	 * Jan's B3 tapped, then Feb's tab: the formula bar shows Feb's own active cell, its empty A1, not
	 * Jan's Tea; Feb's C5 tapped, then Jan's tab again: Jan's own B3 again.
	 */
	@Test
	public void sheetTabShowsItsCellInTheFormulaBar() {
		SheetJobsTest.tapCell(fragment, 2, 1);
		tabs.getChildAt(1).performClick();
		idle();
		assertEquals("", activity.<EditText>findViewById(R.id.sheet_function_edit).getText().toString());
		SheetJobsTest.tapCell(fragment, 4, 2);
		tabs.getChildAt(0).performClick();
		idle();
		assertEquals("Tea", activity.<EditText>findViewById(R.id.sheet_function_edit).getText().toString());
	}

	/** On Feb's filled cells B2:C5 the action bar menu offers Sort; its screen's OK sorts them through the engine: 15 goes first. */
	@Test
	public void sortOfferedOnFilledCells() {
		tabs.getChildAt(1).performClick();
		idle();
		goTo(fragment, "B2:C5");
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
		idle();
		View sort = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(37);
		assertTrue(sort.isEnabled());
		sort.performClick();
		idle();
		SheetSortActivity screen = Robolectric.buildActivity(SheetSortActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// by the first column, ascending
		screen.onActionBarEvent(0);
		assertEquals("ISheetSortExtend(false, [1, 0, 0], 1)", lastCall("ISheetSortExtend"));
		SheetJobsTest.tapCell(fragment, 1, 1);
		assertEquals("15", activity.<EditText>findViewById(R.id.sheet_function_edit).getText().toString());
	}

	/** B3's More menu, insert cells shifting down: Tea moves on to B4 (Milk to B5), C4 keeps its value. */
	@Test
	public void insertCellsShiftsTheCellsDown() {
		cellMenu(fragment, 2, 1, 75);
		((AlertDialog) ShadowDialog.getLatestDialog()).<ListView>findViewById(android.R.id.list).performItemClick(null, 1, 1);
		idle();
		EditText formula = activity.findViewById(R.id.sheet_function_edit);
		SheetJobsTest.tapCell(fragment, 3, 1);
		assertEquals("Tea", formula.getText().toString());
		SheetJobsTest.tapCell(fragment, 3, 2);
		assertEquals("3", formula.getText().toString());
	}

	/** B3:C3 merged, row 4 hidden and row 6 20 points high, then a row inserted at row 2: the merge goes to B4:C4 with Tea, the hidden row to row 5 with Milk, the height to row 7. */
	@Test
	public void insertedRowMovesTheMergedAndHiddenCells() {
		goTo(fragment, "B3:C3");
		cellMenu(fragment, 2, 2, 44);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		cellMenu(fragment, 3, -1, 55);
		cellMenu(fragment, 5, -1, 57);
		View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		popup.<EditText>findViewById(R.id.edit_num).setText("20");
		popup.findViewById(R.id.btnOk).performClick();
		idle();
		cellMenu(fragment, 1, -1, 76);
		cellMenu(fragment, 6, -1, 57);
		assertEquals("20.00", shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().<EditText>findViewById(R.id.edit_num).getText().toString());
		SheetJobsTest.tapCell(fragment, 2, 1);
		assertFalse(fragment.IsMergeCells());
		SheetJobsTest.tapCell(fragment, 3, 1);
		assertEquals("Tea", activity.<EditText>findViewById(R.id.sheet_function_edit).getText().toString());
		assertTrue(fragment.IsMergeCells());
		assertFalse(fragment.IsHiddenRow());
		SheetJobsTest.tapCell(fragment, 4, 1);
		assertEquals("Milk", activity.<EditText>findViewById(R.id.sheet_function_edit).getText().toString());
		assertTrue(fragment.IsHiddenRow());
	}

	/** The action bar menu's go-to-cell row opens a dialog titled Go to cell; C4 typed there is selected. */
	@Test
	public void goToCellDialogTitledAndFollowed() {
		menu(fragment, 293);
		AlertDialog move = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.sheet_move_to_cell), shadowOf(move).getTitle().toString());
		SheetJobsTest.editTextOf(move.getWindow().getDecorView()).setText("C4");
		move.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("3", ((EditText) activity.findViewById(R.id.sheet_function_edit)).getText().toString());
	}

	/** After the go-to-cell dialog, the tab bar's add button, tapped, still adds a sheet. */
	@Test
	public void addSheetAfterGoToCell() {
		goTo(fragment, "C4");
		View add = fragment.sheetTabBar.getAddSheetBtn();
		touch(add, MotionEvent.ACTION_DOWN, add.getWidth() / 2f);
		touch(add, MotionEvent.ACTION_UP, add.getWidth() / 2f);
		idle();
		assertEquals("Jan Feb Mar Sheet4", tabNames());
	}

	/** Jan's B3 tapped, then a sheet added with the tab bar's add button: the formula bar shows the new sheet's empty B3. */
	@Test
	public void addedSheetShowsItsEmptyCellInTheFormulaBar() {
		SheetJobsTest.tapCell(fragment, 2, 1);
		View add = fragment.sheetTabBar.getAddSheetBtn();
		touch(add, MotionEvent.ACTION_DOWN, add.getWidth() / 2f);
		touch(add, MotionEvent.ACTION_UP, add.getWidth() / 2f);
		idle();
		assertEquals("", activity.<EditText>findViewById(R.id.sheet_function_edit).getText().toString());
	}

	/** The action bar menu's default width row shows the sheet's default column width; the width typed there is kept. */
	@Test
	public void defaultColumnWidthFromTheMenu() {
		SheetJobsTest.tapCell(fragment, 1, 1);
		for (String width : new String[] { "8.43", "12.00" }) {
			activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
			idle();
			shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(294).performClick();
			idle();
			View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
			EditText field = popup.findViewById(R.id.edit_num);
			assertEquals(width, field.getText().toString());
			field.setText("12");
			popup.findViewById(R.id.btnOk).performClick();
			idle();
		}
		assertEquals("ISheetSetColumnDefaultWidth(1200)", lastCall("ISheetSetColumnDefaultWidth"));
	}

	@Test
	public void renameTabThroughItsPopup() {
		View feb = tabs.getChildAt(1);
		PopupWindow popup = longPress(feb);
		release(feb);
		popup.getContentView().findViewById(R.id.sheet_tab_popup_rename).performClick();
		idle();
		EditText name = fragment.sheetTabBar.getCurSheetTabEdit();
		assertEquals("Feb", name.getText().toString());

		// an empty name is refused: nothing reaches the engine and the field stays open
		name.setText("");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertNull(lastCall("ISheetEdit"));
		assertTrue(fragment.sheetTabBar.IsSheetTabEditMode());

		// so is another sheet's name, whatever its case, with the rename dialog saying so
		name.setText("jan");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		AlertDialog exists = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.sheet_exist_tap_name), shadowOf(exists).getMessage().toString());
		exists.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(lastCall("ISheetEdit"));
		assertTrue(fragment.sheetTabBar.IsSheetTabEditMode());

		// the sheet name filter drops characters a sheet name can't hold
		name.setText("Q1/Plan");
		assertEquals("Q1Plan", name.getText().toString());
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals("ISheetEdit(2, Q1Plan, 1, 0, 0, 0)", lastCall("ISheetEdit"));
		assertNull(fragment.sheetTabBar.getCurSheetTabEdit());
		assertEquals("Jan Q1Plan Mar", tabNames());
	}

	@Test
	public void deleteTabThroughItsPopup() {
		View mar = tabs.getChildAt(2);
		PopupWindow popup = longPress(mar);
		release(mar);
		popup.getContentView().findViewById(R.id.sheet_tab_popup_delete).performClick();
		idle();
		assertEquals("ISheetEdit(1, null, 2, 0, 0, 0)", lastCall("ISheetEdit"));
		assertEquals("Jan Feb", tabNames());
	}

	/** With Feb shown, Jan deleted through its popup: Feb stays shown, its B2 in the formula bar. */
	@Test
	public void deleteAnEarlierTabKeepsTheSheetShown() {
		tabs.getChildAt(1).performClick();
		idle();
		View jan = tabs.getChildAt(0);
		PopupWindow popup = longPress(jan);
		release(jan);
		popup.getContentView().findViewById(R.id.sheet_tab_popup_delete).performClick();
		idle();
		assertTrue(tabs.getChildAt(0).isSelected());
		SheetJobsTest.tapCell(fragment, 1, 1);
		assertEquals("40", activity.<EditText>findViewById(R.id.sheet_function_edit).getText().toString());
	}

	@Test
	public void moveTabByDraggingIt() {
		View jan = tabs.getChildAt(0);
		View mar = tabs.getChildAt(2);
		PopupWindow popup = longPress(jan);
		// drag from Jan to over Mar: the popup closes and Jan goes to index 2
		float overMar = mar.getLeft() - jan.getLeft() + mar.getWidth() / 2f;
		touch(jan, MotionEvent.ACTION_MOVE, overMar);
		assertTrue(!popup.isShowing());
		touch(jan, MotionEvent.ACTION_UP, overMar);
		idle();
		assertEquals("ISheetEdit(3, null, 0, 2, 0, 0)", lastCall("ISheetEdit"));
		assertEquals("Feb Mar Jan", tabNames());
	}

	/** Find set to search values, then a visit to replace: find opened again still searches values. */
	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void findTypeValueComesBackAfterTheReplaceBarIsClosed() {
		menu(fragment, 4);
		activity.findViewById(R.id.find_match_button).performClick();
		PopupWindow options = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(fragment, "mActionBar"), "mFindActionBar"), "mOptionPopup");
		ListView rows = options.getContentView().findViewById(R.id.ListSearchOption);
		rows.layout(0, 0, 480, 800);
		// the options' fourth row: search in values
		rows.performItemClick(rows.getChildAt(3), 3, 3);
		activity.<EditText>findViewById(R.id.find_edit).setText("Tea");
		activity.findViewById(R.id.find_next_button).performClick();
		idle();
		assertEquals("ISheetFindReplace(Tea, null, 0)", lastCall("ISheetFindReplace"));
		// the options' replace button, then the replace bar's done button
		activity.findViewById(R.id.find_match_button).performClick();
		options.getContentView().findViewById(R.id.ListSearchOptionButton).performClick();
		idle();
		assertTrue(activity.findViewById(R.id.replace_bar).isShown());
		activity.findViewById(R.id.replace_completion).performClick();
		idle();
		// find again from the menu searches values, as picked
		menu(fragment, 4);
		activity.<EditText>findViewById(R.id.find_edit).setText("Tea");
		activity.findViewById(R.id.find_next_button).performClick();
		idle();
		assertEquals("ISheetFindReplace(Tea, null, 0)", lastCall("ISheetFindReplace"));
	}
	/** Tea found, then replaced by Coffee from the replace bar: the formula bar shows the cell's new text. */
	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void replacedCellShowsItsNewTextInTheFormulaBar() {
		menu(fragment, 4);
		activity.findViewById(R.id.find_match_button).performClick();
		PopupWindow options = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(fragment, "mActionBar"), "mFindActionBar"), "mOptionPopup");
		options.getContentView().findViewById(R.id.ListSearchOptionButton).performClick();
		idle();
		activity.<EditText>findViewById(R.id.replace_src_edit).setText("Tea");
		activity.<EditText>findViewById(R.id.replace_dst_edit).setText("Coffee");
		// the first Replace finds B3, the second replaces its text
		activity.findViewById(R.id.replace_btn).performClick();
		idle();
		EditText formula = activity.findViewById(R.id.sheet_function_edit);
		assertEquals("Tea", formula.getText().toString());
		activity.findViewById(R.id.replace_btn).performClick();
		idle();
		assertEquals("Coffee", formula.getText().toString());
		activity.findViewById(R.id.replace_completion).performClick();
		idle();
	}
	/** Print, the second of the workbook's three pages picked: the file written holds the pages the print service is told it holds. */
	@Test
	public void printOfAPickedPageReportsThePagesItsFileHolds() throws Exception {
		WordJobsTest.fileMenuRow(activity, R.string.dm_print);
		PrintDocumentAdapter job = (PrintDocumentAdapter) OfficePrintManager.getInstance().printJob;
		PrintDocumentInfo[] info = PdfJobsTest.laidOut(job, new PrintAttributes.Builder().build());
		assertEquals(3, info[0].getPageCount());
		File printed = new File(activity.getCacheDir(), "printed.pdf");
		PageRange[][] written = new PageRange[1][];
		job.onWrite(new PageRange[] { new PageRange(1, 1) }, ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE),
				new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
					@Override
					public void onWriteFinished(PageRange[] done) {
						written[0] = done;
					}
				});
		idle();
		int told = 0;
		for (PageRange range : written[0])
			told += range.equals(PageRange.ALL_PAGES) ? info[0].getPageCount() : range.getEnd() - range.getStart() + 1;
		assertEquals(told, new String(Files.readAllBytes(printed.toPath()), StandardCharsets.US_ASCII).split("/Type /Page /").length - 1);
		job.onFinish();
	}
}
