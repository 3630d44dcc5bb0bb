package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.widget.ListView;

import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.LayoutDlg;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.engine.ShadowEvNative;

/**
 * Word's insert "Etc" menu item: the dialog lists its six rows, and each row starts its own screen
 * or engine call (the hyperlink row needs a caret, which the engine stand-in never reports).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordEtcJobsTest {

	@Test
	public void etcDialogRowsStartTheirScreens() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01a9e34d77");
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		B2BConfig.setConfig(app);
		File doc = new File(app.getExternalFilesDir(null), "notes.docx");
		doc.getParentFile().mkdirs();
		Files.write(doc.toPath(), "PK\3\4 notes".getBytes("UTF-8"));
		WordActivity activity = WordJobsTest.open(WordActivity.class, doc);
		WordEditorFragment fragment = (WordEditorFragment) activity.getMainFragment();

		String[] rows = { app.getString(R.string.str_insert_new_page), app.getString(R.string.dm_page_header_footer),
				app.getString(R.string.dm_hyperlink), app.getString(R.string.dm_bookmark), app.getString(R.string.dm_footnote),
				app.getString(R.string.dm_endnote) };
		for (int row = 0; row < rows.length; row++) {
			ShadowEvNative.calls.clear();
			WordJobsTest.menu(fragment, 133);
			LayoutDlg dialog = (LayoutDlg) ShadowDialog.getLatestDialog();
			ListView list = dialog.findViewById(android.R.id.list);
			assertEquals(rows.length, list.getAdapter().getCount());
			assertEquals(rows[row], list.getAdapter().getItem(row));
			list.performItemClick(null, row, row);
			WordJobsTest.idle();
			switch (row) {
			case 0:
				assertEquals("ISetPageBreakEvent(8)", WordJobsTest.lastCall("ISetPageBreakEvent"));
				break;
			case 1:
				WordJobsTest.startedFor(activity, HeaderFooterActivity.class, 39);
				break;
			case 2:
				// a link is made from the text at the caret, and the engine stand-in reports none:
				// the row is shown disabled and nothing opens
				assertFalse(list.getAdapter().getView(row, null, list).findViewById(R.id.txt).isEnabled());
				assertNull(shadowOf(activity).getNextStartedActivityForResult());
				break;
			case 3:
				WordJobsTest.startedFor(activity, BookmarkActivity.class, 8);
				break;
			default:
				assertEquals("ISetRefNote(" + (row == 4 ? 0 : 3) + ", -1)", WordJobsTest.lastCall("ISetRefNote"));
			}
		}
	}
}
