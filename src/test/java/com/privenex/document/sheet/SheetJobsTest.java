package com.privenex.document.sheet;

import static com.privenex.OfficeTestDevice.engine;
import static com.privenex.OfficeTestDevice.idle;
import static com.privenex.OfficeTestDevice.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.print.PrintAttributes;
import android.print.PrintDocumentInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.document.extension.actionbar.PopoverMenuItem;
import com.privenex.document.pdf.PdfJobsTest;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.sheet.activities.SheetInsertFunction;
import com.privenex.document.sheet.activities.SheetInsertFunctionList;
import com.privenex.document.sheet.activities.SheetSortActivity;
import com.privenex.document.word.ExportJobsTest;
import com.privenex.document.word.WordJobsTest;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.print.OfficePrintManager;
import com.privenex.polarisoffice6.print.google.GoogleSheetPrintAdapter;
import com.privenex.porting.B2BConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.ShadowEvNative;

/**
 * A two-sheet workbook opened as the launcher opens it (SheetActivity with INTCMD 0 and
 * key_filename, after B2BConfig.setConfig), driven through the sheet editor's own handlers down to
 * the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetJobsTest {

	private Application app;
	private File doc;
	private byte[] content;

	@Before
	public void setUp() throws Exception {
		app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		ShadowEvNative.calls.clear();
		File dir = app.getExternalFilesDir(null);
		dir.mkdirs();
		doc = new File(dir, "sales.xlsx");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			entry(zip, "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\"/>");
			entry(zip, "xl/workbook.xml", "<workbook><sheets><sheet name=\"Sales\" sheetId=\"1\"/><sheet name=\"Costs\" sheetId=\"2\"/></sheets></workbook>");
			entry(zip, "xl/sharedStrings.xml", "<sst><si><t>Deposit</t></si></sst>");
			entry(zip, "xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"4\"><c r=\"C4\" t=\"s\"><v>0</v></c></row></sheetData></worksheet>");
			entry(zip, "xl/worksheets/sheet2.xml", "<worksheet><sheetData/><sheetProtection sheet=\"1\"/></worksheet>");
		}
		content = bytes.toByteArray();
		try (FileOutputStream out = new FileOutputStream(doc)) {
			out.write(content);
		}
	}

	private static void entry(ZipOutputStream zip, String name, String text) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes("UTF-8"));
		zip.closeEntry();
	}

	static String lastCall(String name) {
		String last = null;
		for (String call : ShadowEvNative.calls)
			if (call.startsWith(name + "("))
				last = call;
		return last;
	}

	static void menu(SheetEditorFragment fragment, int id) {
		View item = new View(fragment.getActivity());
		item.setId(id);
		((SheetEditActionBar) fragment.getMainActionBar()).onActionMenu(item);
		idle();
	}

	/** The action bar menu's go-to-cell row (293): the range typed in its dialog and confirmed. */
	static void goTo(SheetEditorFragment fragment, String range) {
		menu(fragment, 293);
		AlertDialog move = (AlertDialog) ShadowDialog.getLatestDialog();
		editTextOf(move.getWindow().getDecorView()).setText(range);
		move.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static EditText editTextOf(View view) {
		if (view instanceof EditText)
			return (EditText) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = editTextOf(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps the cell (zero-based; -1 for the header) on the engine stand-in's grid and waits past the double-tap time. */
	static void tapCell(SheetEditorFragment fragment, int row, int col) {
		int x = col < 0 ? ShadowEvNative.HEADER_WIDTH / 2 : ShadowEvNative.HEADER_WIDTH + col * ShadowEvNative.CELL_WIDTH + ShadowEvNative.CELL_WIDTH / 2;
		int y = (row + 1) * ShadowEvNative.CELL_HEIGHT + ShadowEvNative.CELL_HEIGHT / 2;
		long now = SystemClock.uptimeMillis();
		fragment.getScreenView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		fragment.getScreenView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Taps the cell twice in quick succession (zero-based row and column) and waits past the placing of its inline edit (1 s). */
	static void doubleTapCell(SheetEditorFragment fragment, int row, int col) {
		int x = ShadowEvNative.HEADER_WIDTH + col * ShadowEvNative.CELL_WIDTH + ShadowEvNative.CELL_WIDTH / 2;
		int y = (row + 1) * ShadowEvNative.CELL_HEIGHT + ShadowEvNative.CELL_HEIGHT / 2;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			fragment.getScreenView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		}
		idle();
		idle();
	}

	/** Taps the cell, then the More button of the inline menu that opens, then the popup's row. */
	static void cellMenu(SheetEditorFragment fragment, int row, int col, int rowId) {
		tapCell(fragment, row, col);
		MainInlineMenu inline = fragment.getScreenView().getGestureProc().getPopupMenuWindow();
		assertTrue(inline.isShowing());
		inline.getContentView().findViewById(MainInlineMenu.MORE_BUTTON_ID).performClick();
		idle();
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		more.getContentView().findViewById(rowId).performClick();
		idle();
	}

	@Test
	public void sheetJobs() throws Exception {
		SheetActivity activity = open(SheetActivity.class, doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		assertTrue(fragment.isTotalLoadComplete());
		assertArrayEquals(content, engine().getOpenedDocument());

		// sheet tabs: one tab per sheet of the workbook, the first selected
		LinearLayout tabs = activity.findViewById(R.id.sheet_tab);
		assertEquals("Sales", ((TextView) tabs.getChildAt(0).findViewById(R.id.text_sheet_name)).getText().toString());
		assertEquals("Costs", ((TextView) tabs.getChildAt(1).findViewById(R.id.text_sheet_name)).getText().toString());
		assertTrue(tabs.getChildAt(0).isSelected());

		// go to cell: the move dialog's field and its next button
		goTo(fragment, "B2:D9");
		assertEquals("ISheetGoToCell(B2:D9, false)", lastCall("ISheetGoToCell"));

		// sort: the sort screen keys the selected columns; Column C, descending
		menu(fragment, 37);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SheetSortActivity.class.getName(), started.getComponent().getClassName());
		SheetSortActivity sort = Robolectric.buildActivity(SheetSortActivity.class, started).setup().get();
		sort.findViewById(R.id.btn_sort_key1).performClick();
		ListView keys = sort.findViewById(R.id.sheetSortList);
		shadowOf(keys).populateItems();
		assertEquals(4, keys.getAdapter().getCount());
		assertEquals("Column C", keys.getAdapter().getItem(2));
		keys.performItemClick(keys.getChildAt(2), 2, 2);
		sort.findViewById(R.id.btn_sort_by1).findViewById(R.id.button_02).performClick();
		idle();
		sort.onActionBarEvent(0);
		assertTrue(sort.isFinishing());
		assertEquals("ISheetSortExtend(false, [-2, 0, 0], 1)", lastCall("ISheetSortExtend"));

		// cell edit through the formula bar: the engine reads the field's text when input ends
		EditText formula = activity.findViewById(R.id.sheet_function_edit);
		// its keypad opens with the bar's focus; the keypad button closes it and opens it again, keys and all
		View keypad = activity.findViewById(R.id.fx_keypad_toolbar), key = activity.findViewById(R.id.fx_toolbar_btn_01);
		assertFalse(keypad.isShown() || key.isShown());
		formula.requestFocus();
		activity.findViewById(R.id.fx_keypad_btn).performClick();
		assertFalse(keypad.isShown() || key.isShown());
		activity.findViewById(R.id.fx_keypad_btn).performClick();
		assertTrue(keypad.isShown() && key.isShown());
		formula.setText("=SUM(B2:B9)");
		formula.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals("ISheetInputField(0, 0, =SUM(B2:B9))", lastCall("ISheetInputField"));

		// functions: the function list, a category, then a function; the formula bar starts it
		activity.findViewById(R.id.sheet_function_button).performClick();
		IntentForResult listStarted = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(0, listStarted.requestCode);
		SheetInsertFunctionList list = Robolectric.buildActivity(SheetInsertFunctionList.class, listStarted.intent).setup().get();
		list.onListItemClick(null, null, 0, 0);
		IntentForResult funcStarted = shadowOf(list).getNextStartedActivityForResult();
		SheetInsertFunction func = Robolectric.buildActivity(SheetInsertFunction.class, funcStarted.intent).setup().get();
		ExpandableListView functions = func.findViewById(R.id.ListFunction);
		String title = String.valueOf(((java.util.Map<?, ?>) functions.getExpandableListAdapter().getGroup(0)).get("title"));
		functions.performItemClick(null, 0, 0);
		shadowOf(list).receiveResult(funcStarted.intent, shadowOf(func).getResultCode(), shadowOf(func).getResultIntent());
		assertTrue(list.isFinishing());
		shadowOf(activity).receiveResult(listStarted.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		idle();
		assertEquals("=" + title + "(", formula.getText().toString());
		assertEquals(title.length() + 2, formula.getSelectionStart());

		// insert rows
		menu(fragment, 21);
		assertEquals("ISheetInsertRows(0, 0, 1)", lastCall("ISheetInsertRows"));

		// editing, from C3's More menu (among the cells gone to): insert cells as an entire row, then delete cells shifting up
		menu(fragment, 281);
		cellMenu(fragment, 2, 2, 75);
		((AlertDialog) ShadowDialog.getLatestDialog()).<ListView>findViewById(android.R.id.list).performItemClick(null, 2, 2);
		idle();
		assertEquals("ISheetInsertCell(2, 0)", lastCall("ISheetInsertCell"));
		cellMenu(fragment, 2, 2, 50);
		((AlertDialog) ShadowDialog.getLatestDialog()).<ListView>findViewById(android.R.id.list).performItemClick(null, 1, 1);
		idle();
		assertEquals("ISheetInsertCell(1, 1)", lastCall("ISheetInsertCell"));

		// sheet tab change: the second tab moves the engine to sheet 2
		tabs.getChildAt(1).performClick();
		idle();
		assertTrue(lastCall("IMovePage"), lastCall("IMovePage").endsWith(", 2)"));
		assertTrue(tabs.getChildAt(1).isSelected());

		// free draw: Back leaves the formula bar's edit and brings the action bar back; its Draw
		// button opens the pen tool bar, a second press closes it
		activity.onBackPressed();
		idle();
		activity.findViewById(R.id.actionbar_draw2).performClick();
		idle();
		assertTrue(activity.findViewById(R.id.toolbar).isShown());
		activity.findViewById(R.id.actionbar_draw2).performClick();
		idle();
		assertFalse(activity.findViewById(R.id.toolbar).isShown());
	}

	/** A value typed into a cell enables the file menu's Save row, which writes the workbook back. */
	@Test
	public void typedCellIsSavedFromTheFileMenu() throws Exception {
		SheetActivity activity = open(SheetActivity.class, doc);
		EditText formula = activity.findViewById(R.id.sheet_function_edit);
		formula.requestFocus();
		formula.setText("Cash");
		formula.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		// with the file gone from disk, the Save row writes it again
		assertTrue(doc.delete());
		WordJobsTest.fileMenuRow(activity, R.string.dm_save);
		assertEquals("ISaveDocument(" + doc.getAbsolutePath() + ")", lastCall("ISaveDocument"));
		assertArrayEquals(content, Files.readAllBytes(doc.toPath()));
	}

	/**
	 * File in view mode only opens the file menu: the workbook stays in view mode and unmodified
	 * with Save off, A1 keeps its text and the Menu still offers Edit mode.
	 */
	@Test
	public void fileMenuInViewModeLeavesTheWorkbookAsItWas() throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(doc))) {
			entry(zip, "xl/workbook.xml", "<workbook><sheets><sheet name=\"Customers\" sheetId=\"1\"/></sheets></workbook>");
			entry(zip, "xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"1\"><c r=\"A1\" t=\"inlineStr\"><is><t>Customer</t></is></c></row></sheetData></worksheet>");
		}
		SheetActivity activity = open(SheetActivity.class, doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		activity.findViewById(R.id.actionbar_save).performClick();
		idle();
		PopupWindow fileMenu = ReflectionHelpers.getField(fragment.getMainActionBar(), "mFileMenuPopupWindow");
		ListView rows = fileMenu.getContentView().findViewById(R.id.actionbar_file_listview);
		shadowOf(rows).populateItems();
		assertEquals(activity.getString(R.string.dm_save), rows.getItemAtPosition(1).toString());
		assertFalse(rows.getChildAt(1).isEnabled());
		fileMenu.dismiss();
		assertTrue(fragment.isViewMode());
		assertFalse(OfficeAPI.IsModified());
		tapCell(fragment, 0, 0);
		assertEquals("Customer", activity.<EditText>findViewById(R.id.sheet_function_edit).getText().toString());
		activity.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_menu).performClick();
		idle();
		PopoverMenuItem editMode = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(281);
		assertEquals(activity.getString(R.string.dm_edit_mode), editMode.middleText.getText().toString());
	}

	/** A cell tapped shows its text in the formula bar. */
	@Test
	public void tappedCellShowsItsTextInTheFormulaBar() throws Exception {
		SheetActivity activity = open(SheetActivity.class, doc);
		tapCell((SheetEditorFragment) activity.getMainFragment(), 3, 2);
		assertEquals("Deposit", activity.<EditText>findViewById(R.id.sheet_function_edit).getText().toString());
	}

	/**
	 * In edit mode a double tap on a cell puts its text in the focused formula bar with the caret
	 * after it, as F2 does; Done puts the text with what is typed there into the cell, Back leaves the
	 * cell as it was.
	 */
	@Test
	public void doubleTappedCellIsEditedInTheFormulaBar() throws Exception {
		SheetActivity activity = open(SheetActivity.class, doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		EditText formula = activity.findViewById(R.id.sheet_function_edit);
		menu(fragment, 281);
		doubleTapCell(fragment, 3, 2);
		assertTrue(formula.isFocused());
		assertEquals("Deposit", formula.getText().toString());
		formula.onCreateInputConnection(new EditorInfo()).commitText(" 40mm", 1);
		formula.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		tapCell(fragment, 3, 2);
		assertEquals("Deposit 40mm", formula.getText().toString());

		// F2 on the selected cell edits it as the double tap does
		tapCell(fragment, 3, 2);
		activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F2));
		idle();
		assertTrue(formula.isFocused());
		formula.setText("Loan");
		activity.onBackPressed();
		idle();
		tapCell(fragment, 3, 2);
		assertEquals("Deposit 40mm", formula.getText().toString());
	}

	/** A formula typed in a double-tapped cell's formula bar goes into the cell with the bar's OK button. */
	@Test
	public void formulaEnteredWithTheFormulaBarsOkButton() throws Exception {
		SheetActivity activity = open(SheetActivity.class, doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		EditText formula = activity.findViewById(R.id.sheet_function_edit);
		menu(fragment, 281);
		doubleTapCell(fragment, 5, 1);
		formula.onCreateInputConnection(new EditorInfo()).commitText("=C4", 1);
		idle();
		View ok = activity.findViewById(R.id.sheet_function_save_ok_button);
		assertTrue(ok.isShown());
		ok.performClick();
		idle();
		tapCell(fragment, 5, 1);
		assertEquals("=C4", formula.getText().toString());
	}

	/** The cell's More menu, Clear: clearing its formats keeps the cell's text, clearing its contents empties it. */
	@Test
	public void clearFromTheCellsMoreMenu() throws Exception {
		SheetActivity activity = open(SheetActivity.class, doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		menu(fragment, 281);
		for (int row : new int[] { 2, 1 }) {
			cellMenu(fragment, 3, 2, 51);
			((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(null, row, row);
			idle();
			assertEquals(row == 2 ? "Deposit" : "", activity.<EditText>findViewById(R.id.sheet_function_edit).getText().toString());
		}
	}

	/** In edit mode the Delete key empties the selected cell. */
	@Test
	public void deleteKeyEmptiesTheSelectedCell() throws Exception {
		SheetActivity activity = open(SheetActivity.class, doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		menu(fragment, 281);
		tapCell(fragment, 3, 2);
		activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_FORWARD_DEL));
		idle();
		tapCell(fragment, 3, 2);
		assertEquals("", activity.<EditText>findViewById(R.id.sheet_function_edit).getText().toString());
	}

	/** On the protected sheet a double-tapped cell is not edited: the protected-sheet message shows instead. */
	@Test
	public void protectedSheetRefusesTheCellEdit() throws Exception {
		SheetActivity activity = open(SheetActivity.class, doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		menu(fragment, 281);
		activity.<LinearLayout>findViewById(R.id.sheet_tab).getChildAt(1).performClick();
		idle();
		doubleTapCell(fragment, 1, 1);
		assertEquals(activity.getString(R.string.dm_cannot_modified_protect_sheet), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.findViewById(R.id.sheet_function_edit).isFocused());
	}

	/** On a tablet too a double-tapped (empty) cell is edited in the formula bar; Done keeps what is typed. */
	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void doubleTappedCellIsEditedInTheFormulaBarOnATablet() throws Exception {
		SheetActivity activity = open(SheetActivity.class, doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		EditText formula = activity.findViewById(R.id.sheet_function_edit);
		menu(fragment, 281);
		doubleTapCell(fragment, 1, 1);
		assertTrue(formula.isShown() && formula.isFocused());
		formula.setText("Cash");
		formula.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		tapCell(fragment, 1, 1);
		assertEquals("Cash", formula.getText().toString());
	}

	/** On a 720 x 1280 phone the go-to-cell dialog's field shows its whole hint. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void goToCellHintFitsItsFieldOnAPhone() throws Exception {
		SheetActivity activity = open(SheetActivity.class, doc);
		menu((SheetEditorFragment) activity.getMainFragment(), 293);
		EditText field = editTextOf(((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView());
		float room = field.getWidth() - field.getTotalPaddingLeft() - field.getTotalPaddingRight();
		assertTrue(field.getPaint().measureText(field.getHint().toString()) <= room);
	}

	/** A fling across the open keypad switches its key rows; a key of the row shown types into the formula bar. */
	@Test
	public void keypadFlingSwitchesTheKeyRows() throws Exception {
		SheetActivity activity = open(SheetActivity.class, doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		menu(fragment, 281);
		doubleTapCell(fragment, 0, 0);
		// this host's input method is never active (Robolectric), so the engine's redraw after the tap
		// hid the keypad that the bar's focus opened: its button closes it and opens it again
		activity.findViewById(R.id.fx_keypad_btn).performClick();
		activity.findViewById(R.id.fx_keypad_btn).performClick();
		View keys = activity.findViewById(R.id.fx_btn_container), operators = activity.findViewById(R.id.fx_btn_container_next);
		assertTrue(keys.isShown() && !operators.isShown());
		long now = SystemClock.uptimeMillis();
		keys.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, keys.getWidth() - 10, 10, 0));
		keys.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, keys.getWidth() / 2, 10, 0));
		keys.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 10, 0));
		idle();
		assertTrue(operators.isShown() && !keys.isShown());
		// the fling also moves the keys on to the symbols, whose first key types "&"
		operators.findViewById(R.id.fx_toolbar_btn_next_01).performClick();
		assertEquals("&", activity.<EditText>findViewById(R.id.sheet_function_edit).getText().toString());
	}

	/** Find selects the cell that holds the word; a word no cell holds is reported as not found. */
	@Test
	public void findSelectsTheCellHoldingTheWord() throws Exception {
		SheetActivity activity = open(SheetActivity.class, doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		menu(fragment, 4);
		EditText find = activity.findViewById(R.id.find_edit);
		find.setText("deposit");
		activity.findViewById(R.id.find_next_button).performClick();
		idle();
		PhObjectDefine.OBJECT_INFO selected = fragment.getScreenView().getGestureProc().GetObjectInfo();
		assertEquals(ShadowEvNative.HEADER_WIDTH + 2 * ShadowEvNative.CELL_WIDTH, selected.startRangePoint.x);
		assertEquals(4 * ShadowEvNative.CELL_HEIGHT, selected.startRangePoint.y);
		assertTrue(activity.findViewById(R.id.find_next_button).isClickable());

		find.setText("Withdrawal");
		activity.findViewById(R.id.find_next_button).performClick();
		idle();
		assertEquals(activity.getString(R.string.dm_result_search_fail), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The sheet info read for the cell shown is the engine's current sheet: the tab bar is rebuilt
	 * only when that sheet changes, and the protect toggle acts on the sheet shown.
	 */
	@Test
	public void sheetInfoFollowsTheSheetShown() throws Exception {
		SheetActivity activity = open(SheetActivity.class, doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		LinearLayout tabs = activity.findViewById(R.id.sheet_tab);
		assertEquals("Sales", fragment.getCurrentSheetInfo().szSheetName);
		idle();
		View first = tabs.getChildAt(0);
		assertEquals("Sales", fragment.getCurrentSheetInfo().szSheetName);
		idle();
		assertSame(first, tabs.getChildAt(0));
		assertFalse(fragment.IsProtectSheet());

		tabs.getChildAt(1).performClick();
		idle();
		assertEquals("Costs", fragment.getCurrentSheetInfo().szSheetName);
		assertTrue(fragment.IsProtectSheet());
		menu(fragment, 34);
		assertEquals("ISetSheetProtection(false)", lastCall("ISetSheetProtection"));
	}

	/**
	 * Sorting by rows names the keys by row; a direction picked before the key stays both shown and
	 * applied.
	 */
	@Test
	public void sortByRowsKeepsTheChosenDirection() throws Exception {
		SheetActivity activity = open(SheetActivity.class, doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		goTo(fragment, "B2:D9");

		menu(fragment, 37);
		SheetSortActivity sort = Robolectric.buildActivity(SheetSortActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		sort.findViewById(R.id.rbtn_orientation_02).performClick();
		idle();
		View direction = sort.findViewById(R.id.btn_sort_by1);
		direction.findViewById(R.id.button_02).performClick();
		idle();
		sort.findViewById(R.id.btn_sort_key1).performClick();
		ListView keys = sort.findViewById(R.id.sheetSortList);
		shadowOf(keys).populateItems();
		assertEquals(9, keys.getAdapter().getCount());
		assertEquals("Row 4", keys.getAdapter().getItem(3));
		keys.performItemClick(keys.getChildAt(3), 3, 3);
		idle();
		assertEquals("Row 4", ((TextView) sort.findViewById(R.id.btn_sort_key1)).getText().toString());
		assertTrue(direction.findViewById(R.id.button_02).isSelected());

		sort.onActionBarEvent(0);
		assertEquals("ISheetSortExtend(true, [-3, 0, 0], 1)", lastCall("ISheetSortExtend"));
	}

	/** The file menu's Print: the print service lays the workbook out in the pages its export writes, one a sheet. */
	@Test
	public void printLaysTheWorkbookOutInPages() throws Exception {
		SheetActivity activity = open(SheetActivity.class, doc);
		WordJobsTest.fileMenuRow(activity, R.string.dm_print);

		// the print service's side: start, then lay out
		GoogleSheetPrintAdapter job = (GoogleSheetPrintAdapter) OfficePrintManager.getInstance().printJob;
		PrintDocumentInfo[] info = PdfJobsTest.laidOut(job, new PrintAttributes.Builder().build());
		assertEquals(2, info[0].getPageCount());
	}

	/** The file menu's Export, OK: the workbook is written as a PDF once, not once again. */
	@Test
	public void exportWritesThePdfOnce() throws Exception {
		SheetActivity activity = open(SheetActivity.class, doc);
		ExportJobsTest.exportPdf(activity);

		assertEquals(ShadowEvNative.calls.toString(), 1, WordJobsTest.calls("IExportPDF").size());
	}
	/** A formula typed over a double-tapped cell's text, then Back: the cell keeps its text and the formula bar shows it again. */
	@Test
	public void formulaLeftWithBackShowsTheCellsTextAgain() throws Exception {
		SheetActivity activity = open(SheetActivity.class, doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		EditText formula = activity.findViewById(R.id.sheet_function_edit);
		menu(fragment, 281);
		doubleTapCell(fragment, 3, 2);
		formula.setSelection(0, formula.length());
		formula.onCreateInputConnection(new EditorInfo()).commitText("=1+", 1);
		idle();
		activity.onBackPressed();
		idle();
		assertEquals("Deposit", formula.getText().toString());
		tapCell(fragment, 3, 2);
		assertEquals("Deposit", formula.getText().toString());
	}
	/** A cell's edit left with Back (its keypad closed), then another cell tapped: the sheet tabs' add button is on again. */
	@Test
	public void addSheetButtonIsOnAgainOnceACellEditIsLeft() throws Exception {
		SheetActivity activity = open(SheetActivity.class, doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		menu(fragment, 281);
		doubleTapCell(fragment, 3, 2);
		View add = fragment.sheetTabBar.getAddSheetBtn();
		assertFalse(add.isEnabled());
		activity.onBackPressed();
		idle();
		tapCell(fragment, 1, 1);
		assertTrue(add.isEnabled());
	}
}
