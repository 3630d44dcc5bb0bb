/*
 * Drives one save-as end to end on a Robolectric device. A test user logs in, a DRM-wrapped .docx
 * is placed, and the file is picked from the file list. The word viewer opens it, and one of its
 * action-bar events starts the save-as screen, whose layout is checked before the viewer receives
 * an OK result naming the copy's path. The test then waits for the copy to appear, decrypts it
 * with the master key from the device's data, and checks that the created-time table marks it as
 * DRM. The device is created inside the test, and tearDown closes the open document before
 * stopping the device.
 */
package com.lantatro.dsmobile.manager;

import static com.lantatro.dsmobile.DocumentJobsDevice.await;
import static com.lantatro.dsmobile.DocumentJobsDevice.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.lantatro.dsmobile.DocumentJobsDevice;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.FileManagerActivity;
import com.lantatro.dsmobile.activities.filelist_module.FilelistFragment;
import com.lantatro.dsmobile.custom.DSMCreateTimeListDBHelper;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.polarisoffice6.api.OfficeAPI;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.drm.DrmContainer;

/**
 * Save-as of a DRM document (job 9): the viewer's save-as writes through DSMISecureFileManager,
 * which encrypts the copy under the original's header and records it in the file table as a DRM
 * document.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class SaveAsJobsTest {

	/**
	 * Set in the test body; tearDown stops it after each run.
	 */
	private DocumentJobsDevice device;

	@After
	public void tearDown() {
		OfficeAPI.CloseDocument();
		device.stop();
	}

	@Test
	public void saveAsEncryptsTheCopyAndRecordsItAsDrm() throws Exception {
		device = new DocumentJobsDevice();
		device.login("alice", "Alice#2024");
		device.drm("plan.docx", "launch plan", new DrmContainer());
		FileManagerActivity list = device.fileList();
		FilelistFragment fragment = (FilelistFragment) list.newFragment;
		// Finds the row whose name matches and clicks its row layout, which starts the open flow;
		// getView with no convertView builds a fresh row bound to that position.
		for (int i = 0; i < fragment.mRowList.size(); i++)
			if (fragment.mRowList.get(i).getFileName().equals("plan.docx"))
				fragment.mAdapter.getView(i, null, fragment.mListView).findViewById(R.id.list_row_layout).performClick();
		// Polls until the list has started an activity; its intent carries the file name the word
		// viewer is looked up by.
		Intent open = await(() -> shadowOf(list).getNextStartedActivity());
		DocumentOpenJobsTest.launcher(open);
		WordActivity activity = DocumentOpenJobsTest.word(open.getStringExtra("key_filename"));

		// Event 3 on the main fragment is the one that starts the save-as screen, as the next
		// assertion checks.
		activity.getMainFragment().onActionBarEvent(3);
		Intent saveAs = shadowOf(activity).getNextStartedActivity();
		assertEquals(SaveAsEditActivity.class.getName(), saveAs.getComponent().getClassName());
		// the save-as screen's title bar sits above the name field, not over it
		SaveAsEditActivity screen = Robolectric.buildActivity(SaveAsEditActivity.class, saveAs).setup().get();
		// Runs pending main-looper work so the views have been laid out before their positions and
		// heights are read.
		idle();
		View bar = screen.findViewById(R.id.common_actionbar_layout), name = screen.findViewById(R.id.saveas_editname);
		int[] barAt = new int[2], nameAt = new int[2];
		bar.getLocationInWindow(barAt);
		name.getLocationInWindow(nameAt);
		assertTrue(bar.isShown() && name.isShown() && bar.getHeight() > 0);
		// Index 1 of each location is the y coordinate, so the name field must start at or below
		// the bar's bottom edge: a bar at y 0 with height 56 needs the field at y 56 or more. The
		// message shows those three numbers when the check fails.
		assertTrue(barAt[1] + " + " + bar.getHeight() + " > " + nameAt[1], nameAt[1] >= barAt[1] + bar.getHeight());
		File copy = new File(device.documents, "plan-copy.docx");
		// Hands the viewer the result the save-as screen would return, naming the copy's path;
		// this is what drives the actual write.
		shadowOf(activity).receiveResult(saveAs, Activity.RESULT_OK, new Intent().putExtra("key_new_file", copy.getPath()));
		idle();

		// The copy may appear only after idle returns, so its existence is polled rather than
		// checked once.
		assertNotNull(await(copy::exists));
		// Decrypting the copy with the master key derived from the device's data must give back
		// the original's plain text.
		assertEquals("launch plan", new String(DrmContainer.read(copy).decrypt(DrmContainer.masterKey(DocumentJobsDevice.DATA)), StandardCharsets.UTF_8));
		Cursor record = new DSMCreateTimeListDBHelper(device.context).selectData(copy.getPath());
		// The copy must have a row keyed by its path, and that row's isDrm column must hold 1.
		assertTrue(record.moveToFirst());
		assertEquals("isDrm", 1, record.getInt(record.getColumnIndex("isDrm")));
	}
}
