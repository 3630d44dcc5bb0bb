/*
 * Opens a .docx in WordActivity on the Robolectric test device, taps the action bar's save button
 * and reads the title text of every row in the file menu popup that appears. It checks that each
 * row carries a readable label, with a header row first and Close last. It then checks that
 * clicking the header dismisses only the popup and leaves the activity running.
 */
package com.privenex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.document.word.WordActivity;
import com.privenex.document.word.WordJobsTest;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The labels an office screen shows are words, not resource names. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfficeLabelsJobsTest {

	@Test
	public void wordFileMenuRowsReadAsWordsAndItsHeaderOnlyClosesTheMenu() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		File doc = new File(app.getExternalFilesDir(null), "minutes.docx");
		Files.write(doc.toPath(), "PK\3\4 minutes".getBytes("UTF-8"));
		WordActivity activity = OfficeTestDevice.open(WordActivity.class, doc);

		activity.findViewById(R.id.actionbar_save).performClick();
		// Idling first lets any posted work that shows the popup run before the most recent popup
		// window is fetched.
		OfficeTestDevice.idle();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(R.id.actionbar_file_listview);
		List<String> rows = new ArrayList<>();
		// Each row view is built fresh from the adapter with a null convertView, so every label is
		// read even if the list has laid out no children.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.menu_actionbar_title)).getText().toString());
		// Passing rows.toString() as the message prints the whole menu when an assertion fails.
		assertEquals(rows.toString(), "Close menu", rows.get(0));
		assertTrue(rows.toString(), rows.containsAll(List.of("Save", "Save as", "Export", "Information")));
		assertEquals(rows.toString(), "Close", rows.get(rows.size() - 1));

		// the header row shares no label with the last row, so it closes the menu and not the document
		list.performItemClick(null, 0, 0);
		OfficeTestDevice.idle();
		assertFalse(popup.isShowing());
		assertFalse(activity.isFinishing());
	}
}
