/*
 * Opens a small .docx through OfficeTestDevice, taps the page, then walks the six rows of the
 * dialog that menu id 133 opens. Each pass reopens the dialog, checks the row's label, count and
 * enabled text, and clicks it. It then checks either the engine call recorded by ShadowEvNative
 * or, through WordJobsTest.startedFor, the screen started and its request code.
 */
package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.privenex.OfficeTestDevice;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.LayoutDlg;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkActivity;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.engine.ShadowEvNative;

/**
 * Word's insert "Etc" menu item: after a tap on the page puts the caret there, the dialog lists its
 * six rows enabled, and each row starts its own screen or engine call.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordEtcJobsTest {

	@Test
	public void etcDialogRowsStartTheirScreens() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		File doc = new File(app.getExternalFilesDir(null), "notes.docx");
		doc.getParentFile().mkdirs();
		Files.write(doc.toPath(), "PK\3\4 notes".getBytes("UTF-8"));
		WordActivity activity = OfficeTestDevice.open(WordActivity.class, doc);
		WordEditorFragment fragment = (WordEditorFragment) activity.getMainFragment();
		View page = activity.findViewById(R.id.EvBaseView);
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// A down and an up 50 ms apart at one point make a tap; idle runs the queued main-looper
		// work so it is handled before the first menu opens.
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		OfficeTestDevice.idle();

		// Labels in adapter order, so each index is both the position checked and the position
		// clicked.
		String[] rows = { app.getString(R.string.str_insert_new_page), app.getString(R.string.dm_page_header_footer),
				app.getString(R.string.dm_hyperlink), app.getString(R.string.dm_bookmark), app.getString(R.string.dm_footnote),
				app.getString(R.string.dm_endnote) };
		for (int row = 0; row < rows.length; row++) {
			// Cleared each pass so lastCall sees only the call made by this row's click.
			ShadowEvNative.calls.clear();
			WordJobsTest.menu(fragment, 133);
			LayoutDlg dialog = (LayoutDlg) ShadowDialog.getLatestDialog();
			ListView list = dialog.findViewById(android.R.id.list);
			assertEquals(rows.length, list.getAdapter().getCount());
			assertEquals(rows[row], list.getAdapter().getItem(row));
			View label = list.getAdapter().getView(row, null, list);
			// The failure message names the row whose text view is disabled.
			assertTrue(rows[row], label.findViewById(R.id.txt).isEnabled());
			list.performItemClick(label, row, row);
			OfficeTestDevice.idle();
			switch (row) {
			case 0:
				assertEquals("ISetPageBreakEvent(8)", WordJobsTest.lastCall("ISetPageBreakEvent"));
				break;
			case 1:
				// startedFor only checks and builds the screen; no result is handed back to the
				// editor here.
				WordJobsTest.startedFor(activity, HeaderFooterActivity.class, 39);
				break;
			case 2:
				WordJobsTest.startedFor(activity, InsertHyperlinkActivity.class, 20);
				break;
			case 3:
				WordJobsTest.startedFor(activity, BookmarkActivity.class, 8);
				break;
			default:
				// Rows 4 and 5 both end in ISetRefNote and differ by the first argument: row 5
				// expects "ISetRefNote(3, -1)".
				assertEquals("ISetRefNote(" + (row == 4 ? 0 : 3) + ", -1)", WordJobsTest.lastCall("ISetRefNote"));
			}
		}
	}
}
