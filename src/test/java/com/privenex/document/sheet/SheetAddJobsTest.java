/*
 * Checks that the sheet tab bar's add button, on a workbook opened for editing, sends a sheet-add
 * edit to the engine and shows a fourth tab named Sheet4, selected. The workbook is a zip holding
 * only xl/workbook.xml with three sheets. It is opened through OfficeTestDevice.open, and the tab
 * bar is read from the fragment's sheetTabBar field by reflection.
 */
package com.privenex.document.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.ShadowEvNative;

/** The sheet tab bar's add button on a three-sheet workbook opened as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetAddJobsTest {

	@Test
	public void addSheetGetsTheNextIndex() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		// the embedding app opens documents for editing
		InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bOpenEditMode = true;
		File doc = new File(app.getExternalFilesDir(null), "budget.xlsx");
		doc.getParentFile().mkdirs();
		// The three sheet entries, Q1 to Q3, take indexes 0 to 2, so the add is expected with 3,
		// the next index, as its third argument.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(doc))) {
			zip.putNextEntry(new ZipEntry("xl/workbook.xml"));
			zip.write("<workbook><sheets><sheet name=\"Q1\" sheetId=\"1\"/><sheet name=\"Q2\" sheetId=\"2\"/><sheet name=\"Q3\" sheetId=\"3\"/></sheets></workbook>"
					.getBytes("UTF-8"));
		}
		SheetActivity activity = OfficeTestDevice.open(SheetActivity.class, doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		LinearLayout tabs = activity.findViewById(R.id.sheet_tab);
		SheetTabBar bar = ReflectionHelpers.getField(fragment, "sheetTabBar");

		bar.getAddSheetBtn().performClick();
		OfficeTestDevice.idle();

		// Only the latest ISheetEdit call is compared, so calls made while opening the workbook
		// don't affect the result.
		assertEquals("ISheetEdit(0, null, 3, 0, 0, 0)", SheetJobsTest.lastCall("ISheetEdit"));
		// After the add, child 3 of the tab layout is the new tab, because the three original tabs
		// fill children 0 to 2.
		assertEquals("Sheet4", ((TextView) tabs.getChildAt(3).findViewById(R.id.text_sheet_name)).getText().toString());
		assertTrue(tabs.getChildAt(3).isSelected());
	}
}
