package com.privenex.document.sheet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.provider.Settings;
import android.widget.GridView;

import com.privenex.document.sheet.activities.SheetCFActivity;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.word.WordJobsTest;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.InlineMenu.MoreInlineMenu;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sheet screens opened from the editor of a workbook opened for editing as the launcher opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetScreensJobsTest {

	@Test
	public void conditionalFormatAppliesTheChosenDataBar() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01a9e34d77");
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		B2BConfig.setConfig(app);
		InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bOpenEditMode = true;
		File doc = new File(app.getExternalFilesDir(null), "prices.xlsx");
		doc.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(doc))) {
			zip.putNextEntry(new ZipEntry("xl/workbook.xml"));
			zip.write("<workbook><sheets><sheet name=\"Prices\" sheetId=\"1\"/></sheets></workbook>".getBytes("UTF-8"));
		}
		SheetActivity activity = SheetJobsTest.open(doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		// the cells B2:B9, picked through go to cell
		SheetJobsTest.menu(fragment, 293);
		AlertDialog move = (AlertDialog) ShadowDialog.getLatestDialog();
		SheetJobsTest.editTextOf(move.getWindow().getDecorView()).setText("B2:B9");
		move.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		SheetJobsTest.idle();

		// the conditional format row of the cells' more menu
		((MoreInlineMenu) ReflectionHelpers.getField(fragment.getInlineMenu(), "mPopupMore")).Excute(65);
		SheetCFActivity formats = WordJobsTest.startedFor(activity, SheetCFActivity.class, 35);
		GridView dataBars = formats.findViewById(R.id.grid_conditional_format_data_bar);
		shadowOf(dataBars).populateItems();
		dataBars.getChildAt(0).findViewById(R.id.ib_conditional_icon).performClick();
		SheetJobsTest.idle();
		WordJobsTest.returnResult(activity, formats);

		// one rule added
		assertEquals("ISetSheetEditCF(1, 1)", SheetJobsTest.lastCall("ISetSheetEditCF"));
	}
}
