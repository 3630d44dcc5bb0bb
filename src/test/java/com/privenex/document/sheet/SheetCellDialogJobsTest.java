/*
 * Opens a one-sheet workbook, picks menu item 22 on the editor fragment, and clicks the first row
 * of the list dialog that opens. The test then expects the engine to receive ISheetInsertCell(0,
 * 0). Recorded engine calls are cleared after opening, so the assertion sees only the calls made
 * by the menu and the row click.
 */
package com.privenex.document.sheet;

import static com.privenex.OfficeTestDevice.idle;
import static com.privenex.document.sheet.SheetJobsTest.lastCall;
import static com.privenex.document.sheet.SheetJobsTest.menu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.ListView;

import com.privenex.OfficeTestDevice;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.engine.ShadowEvNative;

/** The cell list dialog: the sheet bar's insert-cells item, its shift-right row, down to the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetCellDialogJobsTest {

	@Test
	public void insertCellsDialogShiftsRight() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		File doc = new File(app.getExternalFilesDir(null), "stock.xlsx");
		doc.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(doc))) {
			zip.putNextEntry(new ZipEntry("xl/workbook.xml"));
			zip.write("<workbook><sheets><sheet name=\"Stock\" sheetId=\"1\"/></sheets></workbook>".getBytes("UTF-8"));
			zip.closeEntry();
		}
		SheetEditorFragment fragment = (SheetEditorFragment) OfficeTestDevice.open(SheetActivity.class, doc).getMainFragment();
		// Clearing here keeps calls made while the workbook opens out of the lookup below.
		ShadowEvNative.calls.clear();

		menu(fragment, 22);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView rows = dialog.findViewById(android.R.id.list);
		// A null view is passed, so the row is picked by position 0 alone, the dialog's first row.
		rows.performItemClick(null, 0, 0);
		idle();

		assertEquals("ISheetInsertCell(0, 0)", lastCall("ISheetInsertCell"));
	}
}
