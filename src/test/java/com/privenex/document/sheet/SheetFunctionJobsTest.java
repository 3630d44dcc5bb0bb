package com.privenex.document.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.sheet.activities.SheetInsertFunction;
import com.privenex.document.sheet.activities.SheetInsertFunctionList;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The sheet editor's function button: the category list, a category's functions with their syntax
 * and what they do, and the picked function started in the formula bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetFunctionJobsTest {

	@Test
	public void aFinancialFunctionGoesIntoTheFormulaBarWithItsSyntax() throws Exception {
		SheetActivity activity = openLoan();

		activity.findViewById(R.id.sheet_function_button).performClick();
		IntentForResult listStarted = shadowOf(activity).getNextStartedActivityForResult();
		SheetInsertFunctionList list = Robolectric.buildActivity(SheetInsertFunctionList.class, listStarted.intent).setup().get();
		ListAdapter categories = list.getListView().getAdapter();
		assertEquals(13, categories.getCount());
		assertEquals("Financial", categories.getItem(2));
		list.onListItemClick(list.getListView(), null, 2, 2);

		IntentForResult funcStarted = shadowOf(list).getNextStartedActivityForResult();
		SheetInsertFunction func = Robolectric.buildActivity(SheetInsertFunction.class, funcStarted.intent).setup().get();
		ExpandableListView functions = func.findViewById(R.id.ListFunction);
		ExpandableListAdapter rows = functions.getExpandableListAdapter();
		int pmt = -1;
		for (int i = 0; i < rows.getGroupCount(); i++)
			if ("PMT".equals(((Map<?, ?>) rows.getGroup(i)).get("title")))
				pmt = i;
		View row = rows.getGroupView(pmt, false, null, functions);
		assertTrue(((TextView) row.findViewById(R.id.TextFunctionDef)).getText().toString().startsWith("PMT(rate,nper,pv,[fv],[type])\n"));
		// its Details button opens the row below it, which shows what the function does
		row.findViewById(R.id.icon_DetailFunction).performClick();
		functions.setSelectedGroup(pmt);
		OfficeTestDevice.idle();
		TextView detail = functions.findViewById(R.id.TextFunctionDetail);
		assertTrue(detail.isShown() && detail.getText().toString().endsWith("\nReturns the periodic payment of a loan"));
		functions.performItemClick(row, pmt, pmt);

		shadowOf(list).receiveResult(funcStarted.intent, shadowOf(func).getResultCode(), shadowOf(func).getResultIntent());
		shadowOf(activity).receiveResult(listStarted.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		OfficeTestDevice.idle();
		EditText formula = activity.findViewById(R.id.sheet_function_edit);
		assertEquals("=PMT(", formula.getText().toString());
		assertEquals(5, formula.getSelectionStart());
	}

	/** A function name begun in a cell's formula bar lists the functions it starts; the one picked goes in with its brackets. */
	@Test
	public void typedFunctionNameListsTheMatchingFunctions() throws Exception {
		SheetActivity activity = openLoan();
		EditText formula = formulaBar(activity);
		formula.onCreateInputConnection(new EditorInfo()).commitText("=sum", 1);
		OfficeTestDevice.idle();
		ListView matches = activity.findViewById(R.id.function_list);
		assertTrue(matches.isShown());
		// the list stands under the formula bar, on its own background, so what is typed stays readable
		Rect bar = new Rect(), list = new Rect();
		formula.getGlobalVisibleRect(bar);
		matches.getGlobalVisibleRect(list);
		assertTrue(bar + " " + list, list.top >= bar.bottom);
		assertTrue(((View) matches.getParent()).getBackground() != null);
		shadowOf(matches).populateItems();
		assertEquals("SUM(number1,[number2],...)\nAdds its arguments", ((TextView) matches.getChildAt(0).findViewById(R.id.functionFormat)).getText().toString());
		matches.performItemClick(matches.getChildAt(0), 0, 0);
		OfficeTestDevice.idle();
		assertEquals("=SUM()", formula.getText().toString());
	}

	/** The function list's first function, picked: the guide under the formula bar shows its syntax with its first argument, where the caret is, in bold. */
	@Test
	public void pickedFunctionsGuideMarksItsFirstArgument() throws Exception {
		SheetActivity activity = openLoan();
		formulaBar(activity);
		activity.findViewById(R.id.sheet_function_button).performClick();
		IntentForResult listStarted = shadowOf(activity).getNextStartedActivityForResult();
		SheetInsertFunctionList list = Robolectric.buildActivity(SheetInsertFunctionList.class, listStarted.intent).setup().get();
		list.onListItemClick(list.getListView(), null, 0, 0);
		IntentForResult funcStarted = shadowOf(list).getNextStartedActivityForResult();
		SheetInsertFunction func = Robolectric.buildActivity(SheetInsertFunction.class, funcStarted.intent).setup().get();
		func.<ExpandableListView>findViewById(R.id.ListFunction).performItemClick(null, 0, 0);
		shadowOf(list).receiveResult(funcStarted.intent, shadowOf(func).getResultCode(), shadowOf(func).getResultIntent());
		shadowOf(activity).receiveResult(listStarted.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		OfficeTestDevice.idle();
		assertEquals("=ABS(", activity.<EditText>findViewById(R.id.sheet_function_edit).getText().toString());
		TextView guide = activity.findViewById(R.id.textview_guide);
		assertTrue(guide.isShown());
		Spanned syntax = (Spanned) guide.getText();
		StyleSpan[] bold = syntax.getSpans(0, syntax.length(), StyleSpan.class);
		assertEquals(1, bold.length);
		assertEquals("number", syntax.subSequence(syntax.getSpanStart(bold[0]), syntax.getSpanEnd(bold[0])).toString());
	}

	/** A function name typed with its digit (=1+log1) lists the functions it starts; the one picked takes its place after what comes before. */
	@Test
	public void typedFunctionNameWithADigitListsItsFunctions() throws Exception {
		SheetActivity activity = openLoan();
		EditText formula = formulaBar(activity);
		// typed key by key
		for (char key : "=1+log1".toCharArray())
			formula.onCreateInputConnection(new EditorInfo()).commitText(String.valueOf(key), 1);
		OfficeTestDevice.idle();
		ListView matches = activity.findViewById(R.id.function_list);
		assertTrue(matches.isShown());
		shadowOf(matches).populateItems();
		assertTrue(((TextView) matches.getChildAt(0).findViewById(R.id.functionFormat)).getText().toString().startsWith("LOG10("));
		matches.performItemClick(matches.getChildAt(0), 0, 0);
		OfficeTestDevice.idle();
		assertEquals("=1+LOG10()", formula.getText().toString());
	}

	/** Edit mode, then a double tap on a cell: the formula bar that types into it. */
	private static EditText formulaBar(SheetActivity activity) {
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		SheetJobsTest.menu(fragment, 281);
		SheetJobsTest.doubleTapCell(fragment, 5, 1);
		return activity.findViewById(R.id.sheet_function_edit);
	}

	/** The workbook loan.xlsx opened in the sheet editor. */
	private static SheetActivity openLoan() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		File doc = new File(app.getExternalFilesDir(null), "loan.xlsx");
		doc.getParentFile().mkdirs();
		Files.write(doc.toPath(), "PK\3\4 loan".getBytes("UTF-8"));
		return OfficeTestDevice.open(SheetActivity.class, doc);
	}
}
