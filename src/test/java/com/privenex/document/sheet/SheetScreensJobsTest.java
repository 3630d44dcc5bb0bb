package com.privenex.document.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.document.sheet.activities.SheetCFActivity;
import com.privenex.document.sheet.activities.SheetCFRuleManageActivity;
import com.privenex.document.sheet.activities.SheetCFScopeChangeActivity;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.word.WordJobsTest;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.engine.ShadowEvNative;

/**
 * Sheet screens opened from the editor of a workbook opened for editing as the launcher opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetScreensJobsTest {

	@Test
	public void conditionalFormatAppliesTheChosenDataBarAndItsRuleListDeletesIt() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		// Set before the workbook is opened, so the open below already sees it.
		InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bOpenEditMode = true;
		File doc = new File(app.getExternalFilesDir(null), "prices.xlsx");
		doc.getParentFile().mkdirs();
		// The workbook is a zip with one entry naming one sheet. Try-with-resources closes the
		// zip, so the file is complete before it is opened.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(doc))) {
			zip.putNextEntry(new ZipEntry("xl/workbook.xml"));
			zip.write("<workbook><sheets><sheet name=\"Prices\" sheetId=\"1\"/></sheets></workbook>".getBytes("UTF-8"));
		}
		SheetActivity activity = OfficeTestDevice.open(SheetActivity.class, doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		// the cells B2:B9, picked through go to cell
		SheetJobsTest.goTo(fragment, "B2:B9");

		// B3, among them: its inline menu, More, conditional format
		SheetJobsTest.cellMenu(fragment, 2, 1, 65);
		SheetCFActivity formats = WordJobsTest.startedFor(activity, SheetCFActivity.class, 35);
		// no rule yet: the rule list button is off
		assertFalse(formats.findViewById(R.id.common_actionbar_image_button).isEnabled());
		GridView dataBars = formats.findViewById(R.id.grid_conditional_format_data_bar);
		// populateItems lays out the grid's children; without it getChildAt(0) has no view to
		// click.
		shadowOf(dataBars).populateItems();
		dataBars.getChildAt(0).findViewById(R.id.ib_conditional_icon).performClick();
		OfficeTestDevice.idle();
		// Feeds the screen's result back to the sheet activity, which then makes the engine call
		// checked below.
		WordJobsTest.returnResult(activity, formats);

		// one rule added
		assertEquals("ISetSheetEditCF(1, 1)", SheetJobsTest.lastCall("ISetSheetEditCF"));

		// the rule list, from the screen's title button, shows it over its cells; it is checked and deleted
		SheetJobsTest.cellMenu(fragment, 2, 1, 65);
		// The same cell menu again; now that a rule exists, the title button is expected to be
		// enabled.
		formats = WordJobsTest.startedFor(activity, SheetCFActivity.class, 35);
		View ruleList = formats.findViewById(R.id.common_actionbar_image_button);
		assertTrue(ruleList.isEnabled());
		ruleList.performClick();
		// The rule list is started without a result request, so it is built from
		// getNextStartedActivity.
		SheetCFRuleManageActivity rules = Robolectric.buildActivity(SheetCFRuleManageActivity.class, shadowOf(formats).getNextStartedActivity())
				.setup().get();
		ListView list = rules.findViewById(R.id.lv_rule_list);
		shadowOf(list).populateItems();
		assertEquals(1, list.getCount());
		assertEquals("B2:B9", ((TextView) list.getChildAt(0).findViewById(R.id.tv_rule_desc)).getText().toString());
		assertEquals(formats.getString(R.string.sheet_cf_rule_data_bar),
				((TextView) list.getChildAt(0).findViewById(R.id.tv_rule_name)).getText().toString());
		// its row opens the scope screen: D2 tapped there and done, the row shows D2
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The scope screen, unlike the rule list, is started for a result, which line-by-line
		// delivery below needs.
		IntentForResult scopeStarted = shadowOf(rules).getNextStartedActivityForResult();
		SheetCFScopeChangeActivity scope = Robolectric.buildActivity(SheetCFScopeChangeActivity.class, scopeStarted.intent).setup().get();
		// Three cell widths past the row header reach the fourth column, D, and two cell heights
		// reach row 2. The extra 10 pixels keep the tap inside the cell rather than on its border.
		int x = ShadowEvNative.HEADER_WIDTH + 3 * ShadowEvNative.CELL_WIDTH + 10, y = 2 * ShadowEvNative.CELL_HEIGHT + 10;
		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart make a tap, not a long press.
		scope.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		scope.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		OfficeTestDevice.idle();
		// Event 0 is the bar's done action, which sets the scope screen's result.
		scope.onActionBarEvent(0);
		// Robolectric does not route results between activities, so the scope's result is passed
		// to the rule list here.
		shadowOf(rules).receiveResult(scopeStarted.intent, shadowOf(scope).getResultCode(), shadowOf(scope).getResultIntent());
		shadowOf(list).populateItems();
		assertEquals("D2", ((TextView) list.getChildAt(0).findViewById(R.id.tv_rule_desc)).getText().toString());
		// The title button, then the row, checks the rule; the delete button then removes it.
		rules.findViewById(R.id.common_actionbar_image_button).performClick();
		list.performItemClick(list.getChildAt(0), 0, 0);
		rules.findViewById(R.id.annot_btn_delete_text).performClick();
		// leaving the screen (it finishes, as back does) writes the list back
		rules.finish();
		// Only the last ISetSheetEditCF call is compared, so earlier writes during the flow do not
		// affect this check.
		assertEquals("ISetSheetEditCF(2, 0)", SheetJobsTest.lastCall("ISetSheetEditCF"));
	}
}
