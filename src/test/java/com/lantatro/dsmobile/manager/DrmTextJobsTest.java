/*
 * Logs a user in, stores a DRM-wrapped memo.txt, taps its row in the file list and catches the
 * activity that tap starts for a result. The text editor is then built from the path in that
 * intent's "key_filename" extra. The test checks that the editor is the secure fragment, that it
 * shows the decrypted text, and that the watermark view is visible with the watermark manager's
 * text drawable as its background.
 */
package com.lantatro.dsmobile.manager;

import static com.lantatro.dsmobile.DocumentJobsDevice.await;
import static com.lantatro.dsmobile.DocumentJobsDevice.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.lantatro.dsmobile.DocumentJobsDevice;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.FileManagerActivity;
import com.lantatro.dsmobile.activities.filelist_module.FilelistFragment;
import com.privenex.OfficeTestDevice;
import com.privenex.document.text.fragment.SecTextEditorFragment;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.polarisoffice6.api.OfficeAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.drm.DrmContainer;

/** Job 13 for text documents: a DRM .txt opened from the file list shows in the text editor under the policy watermark. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class DrmTextJobsTest {

	private DocumentJobsDevice device;

	@Before
	public void setUp() throws Exception {
		device = new DocumentJobsDevice();
	}

	@After
	public void tearDown() {
		// The office engine's document is closed through a static call before the device stops, so
		// no document stays open into the next test.
		OfficeAPI.CloseDocument();
		device.stop();
	}

	@Test
	public void drmTextShowsTheWatermarkOverTheText() throws Exception {
		device.login("alice", "Alice#2024");
		device.drm("memo.txt", "quarterly memo\n", new DrmContainer());

		FileManagerActivity list = device.fileList();
		FilelistFragment rows = (FilelistFragment) list.newFragment;
		// Each row is built through the adapter with no recycled view and clicked directly, so no
		// list layout or scrolling is needed; every row named memo.txt gets a click.
		for (int i = 0; i < rows.mRowList.size(); i++)
			if (rows.mRowList.get(i).getFileName().equals("memo.txt"))
				rows.mAdapter.getView(i, null, rows.mListView).findViewById(R.id.list_row_layout).performClick();
		// The tap starts its activity asynchronously, so the intent is polled for until one
		// appears.
		IntentForResult open = await(() -> shadowOf(list).getNextStartedActivityForResult());

		// the licence check refuses; the text editor starts with the launcher's extras
		DocumentOpenJobsTest.launcher(open.intent);
		Intent intent = OfficeTestDevice.launch(TextActivity.class, open.intent.getStringExtra("key_filename"), null);
		TextActivity activity = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
		idle();

		assertTrue(activity.editorFragment instanceof SecTextEditorFragment);
		// The text loads after setup, so the comparison is polled through await rather than
		// asserted once.
		assertTrue(await(() -> activity.editorFragment.getEditCtrl().getText().toString().equals("quarterly memo\n")));
		View mark = activity.findViewById(com.privenex.polarisoffice6.R.id.userWaterMarkImageView);
		assertEquals(View.VISIBLE, mark.getVisibility());
		// The drawable's string form is the failure message, so a failed run shows which
		// background was set instead.
		assertTrue(String.valueOf(mark.getBackground()), mark.getBackground() instanceof DSMWaterMarkManager.TextDrawable);
	}
}
