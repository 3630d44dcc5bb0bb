/*
 * Exercises FileManagerActivity and its FilelistFragment under Robolectric on a
 * DocumentJobsDevice. Files are seeded with device.plain, the activity is built by device.fileList
 * or an ActivityController, and views are tapped directly or inside row views built by the
 * fragment's adapter. The helpers run the main looper with idle after each action, so posted work
 * has completed before asserts read mRowList. The tests cover the folder monitor's polling thread,
 * rotation through recreate, folder creation and navigation, sharing and deleting in edit mode,
 * the recent list's order and the size labels. Tests that build their own controller stop the
 * fragment's monitor themselves in a finally block.
 */
package com.lantatro.dsmobile.activities;

import static com.lantatro.dsmobile.DocumentJobsDevice.await;
import static com.lantatro.dsmobile.DocumentJobsDevice.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantatro.dsmobile.DocumentJobsDevice;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.filelist_module.DSMFileBaseInfo;
import com.lantatro.dsmobile.activities.filelist_module.FilelistFragment;
import com.lantatro.dsmobile.activities.filelist_module.FolderCreateDialog;
import com.lantatro.dsmobile.activities.modules.DSMCustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The file list (job 8): the Documents folder, a new folder, into it and home again, edit mode
 * with share and delete of the checked documents; the recent list from the menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileListJobsTest {

	/**
	 * A new device for each test, logged in by setUp so the list opens without asking for a login.
	 */
	private DocumentJobsDevice device;

	@Before
	public void setUp() throws Exception {
		device = new DocumentJobsDevice();
		device.login("alice", "Alice#2024");
	}

	@After
	public void tearDown() {
		device.stop();
	}

	/**
	 * Row names in the fragment's current order, so a test can compare the whole listing, order
	 * included, as one string such as "[team, notes.txt, report.docx]".
	 */
	public static List<String> names(FilelistFragment list) {
		List<String> names = new ArrayList<>();
		for (DSMFileBaseInfo row : list.mRowList)
			names.add(row.getFileName());
		return names;
	}

	/** Taps the row's view with the given id, as built by the list's adapter. */
	public static void tap(FilelistFragment list, String name, int id) {
		// Finds the row's index by name, then clicks the view with that id inside a row view the
		// adapter builds anew; with list_row_layout this opens a folder or a document, or in edit
		// mode toggles the row's check.
		for (int i = 0; i < list.mRowList.size(); i++)
			if (list.mRowList.get(i).getFileName().equals(name)) {
				list.mAdapter.getView(i, null, list.mListView).findViewById(id).performClick();
				// Lets the click's posted work run before the caller looks at the list.
				idle();
				return;
			}
		// No row of that name: fails and shows the listing it saw, rather than clicking nothing.
		throw new AssertionError(name + " not in " + names(list));
	}

	/** Edit mode on, then the named row checked. */
	static void checkInEditMode(FileManagerActivity activity, FilelistFragment list, String name) {
		// btnFileEdit toggles edit mode: this click enters it, and a second click leaves it, as
		// leavingEditModeDropsTheCheckedDocuments shows.
		activity.findViewById(R.id.btnFileEdit).performClick();
		idle();
		tap(list, name, R.id.list_row_layout);
	}

	/** Delete pressed: nothing is checked, so no dialog offers to delete and the file stays. */
	static void deleteFindsNothingChecked(FileManagerActivity activity, File kept) {
		// With nothing checked, the activity only shows the str_no_selected_files toast.
		activity.findViewById(R.id.btnDelete).performClick();
		assertEquals(activity.getString(R.string.str_no_selected_files), ShadowToast.getTextOfLatestToast());
		// instanceof is also false when no dialog has been shown at all.
		assertFalse(ShadowDialog.getLatestDialog() instanceof DSMCustomDialog);
		assertTrue(kept.exists());
	}

	/** The folder monitor looks at the folder every 10 seconds: waits until the list shows the name. */
	static void awaitListed(FilelistFragment list, String name) throws InterruptedException {
		// Up to 60 rounds of 250 ms, 15 seconds in all, longer than one 10-second monitor period;
		// on timeout it returns quietly and the caller's assert fails instead.
		for (int i = 0; i < 60 && !names(list).contains(name); i++) {
			Thread.sleep(250);
			idle();
		}
	}

	@Test
	public void folderMonitorStopsWhenTheListCloses() throws Exception {
		// Built directly rather than through device.fileList so the test can drive the lifecycle
		// itself.
		ActivityController<FileManagerActivity> controller = Robolectric.buildActivity(FileManagerActivity.class,
				new Intent(device.context, FileManagerActivity.class)).setup();
		idle();
		FilelistFragment list = (FilelistFragment) controller.get().newFragment;
		assertNotNull(list.monitor);
		// The monitor's private "thread" field, read by reflection so its liveness can be checked
		// after destroy.
		Thread polling = ReflectionHelpers.getField(list.monitor, "thread");
		assertTrue(polling.isAlive());

		// Pause, stop and destroy in order; the monitor's thread must end as a result.
		controller.pause().stop().destroy();

		// The thread may take a while to end, so await polls for it.
		assertNotNull(await(() -> !polling.isAlive()));
	}

	@Test
	public void listShowsADocumentArrivingAfterAVisitToTheWebBrowser() throws Exception {
		FileManagerActivity activity = device.fileList();
		FilelistFragment list = (FilelistFragment) activity.newFragment;
		// Web browser and back to the document list first; the document is written only after the
		// return, so it can reach the list only through the monitor.
		activity.findViewById(R.id.webbrowser_ll).performClick();
		idle();
		activity.findViewById(R.id.doclist_ll).performClick();
		idle();

		device.plain("arrived.docx", "new");
		awaitListed(list, "arrived.docx");
		// The Documents folder was empty before, so this is the whole listing.
		assertEquals("[arrived.docx]", names(list).toString());
	}

	/** The file list's web browser row, then the phone turned: the screen made again. */
	private ActivityController<FileManagerActivity> webBrowserTurned() {
		ActivityController<FileManagerActivity> controller = Robolectric.buildActivity(FileManagerActivity.class,
				new Intent(device.context, FileManagerActivity.class)).setup();
		idle();
		controller.get().findViewById(R.id.webbrowser_ll).performClick();
		idle();
		controller.recreate();
		idle();
		return controller;
	}

	@Test
	public void documentListAfterTurningThePhoneInTheWebBrowserShowsTheDocuments() throws Exception {
		device.plain("report.docx", "quarterly");
		ActivityController<FileManagerActivity> controller = webBrowserTurned();
		// In the rebuilt activity, the document list row must bring the Documents listing back.
		controller.get().findViewById(R.id.doclist_ll).performClick();
		idle();
		// newFragment is read from the rebuilt activity after the click, not kept from before the
		// rotation.
		FilelistFragment list = (FilelistFragment) controller.get().newFragment;
		try {
			assertEquals("[report.docx]", names(list).toString());
		} finally {
			// Stops the polling thread this controller's fragment started, so it does not keep
			// running after the test.
			list.monitor.stop();
		}
	}

	@Test
	public void turningThePhoneInTheWebBrowserKeepsTheAddressBar() throws Exception {
		ActivityController<FileManagerActivity> controller = webBrowserTurned();
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.et_url).getVisibility());
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.btngo).getVisibility());
		// The address bar and Go are shown while the Edit button is hidden.
		assertEquals(View.GONE, controller.get().findViewById(R.id.btnFileEdit).getVisibility());
	}

	@Test
	public void turningThePhoneInAFolderKeepsTheFolder() throws Exception {
		new File(device.documents, "team").mkdirs();
		device.plain("team/inner.docx", "minutes");
		device.plain("report.docx", "quarterly");
		ActivityController<FileManagerActivity> controller = Robolectric.buildActivity(FileManagerActivity.class,
				new Intent(device.context, FileManagerActivity.class)).setup();
		idle();
		// Enters the team folder before the rotation.
		tap((FilelistFragment) controller.get().newFragment, "team", R.id.list_row_layout);

		controller.recreate();
		idle();
		FilelistFragment list = (FilelistFragment) controller.get().newFragment;
		try {
			// The folder's listing starts with the " . . ." parent row, then its own files; the
			// parent's report.docx is absent.
			assertEquals("[ . . ., inner.docx]", names(list).toString());
			assertEquals(new File(device.documents, "team").getPath(), ((TextView) controller.get().findViewById(R.id.filelist_path_text)).getText().toString());
		} finally {
			list.monitor.stop();
		}
	}

	@Test
	public void browseCreateFolderHomeEditShareDelete() throws Exception {
		// photo.jpg is seeded as a non-document, and the expected listing leaves it out.
		File report = device.plain("report.docx", "quarterly");
		device.plain("notes.txt", "minutes");
		device.plain("photo.jpg", "not a document");

		FileManagerActivity activity = device.fileList();
		FilelistFragment list = (FilelistFragment) activity.newFragment;
		assertEquals("[notes.txt, report.docx]", names(list).toString());
		assertEquals(device.documents.getAbsolutePath(), ((TextView) activity.findViewById(R.id.filelist_path_text)).getText().toString());

		// create folder: the dialog makes it, the list shows it
		activity.findViewById(R.id.menu_create_directory).performClick();
		// The latest dialog is the folder dialog the menu item opened.
		FolderCreateDialog folderDialog = (FolderCreateDialog) ShadowDialog.getLatestDialog();
		((EditText) folderDialog.findViewById(R.id.edit_foldername)).setText("team");
		folderDialog.findViewById(R.id.btn_create).performClick();
		idle();
		assertTrue(new File(device.documents, "team").isDirectory());
		assertEquals("Folder team created.", ShadowToast.getTextOfLatestToast());
		// The new folder is listed first, ahead of the files.
		assertEquals("[team, notes.txt, report.docx]", names(list).toString());

		// into the folder, then home
		tap(list, "team", R.id.list_row_layout);
		// sCurPath is a static field, read here as the current folder; Home puts it back to the
		// Documents path.
		assertEquals(new File(device.documents, "team").getPath(), FileManagerActivity.sCurPath);
		activity.findViewById(R.id.btnHome).performClick();
		idle();
		assertEquals(device.documents.getAbsolutePath(), FileManagerActivity.sCurPath);
		assertEquals("[team, notes.txt, report.docx]", names(list).toString());

		// edit mode: check the report, share it
		activity.findViewById(R.id.btnFileEdit).performClick();
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnDelete).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSendFile).getVisibility());
		tap(list, "report.docx", R.id.list_row_layout);
		// Checking the row records the file's absolute path in mArrayCheckedfileList.
		assertEquals("[" + report.getAbsolutePath() + "]", activity.mArrayCheckedfileList.toString());
		activity.findViewById(R.id.btnSendFile).performClick();
		idle();
		// Share wraps an ACTION_SEND_MULTIPLE intent inside a chooser.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(1, streams.size());
		// Each stream is a content URI under the app's fileprovider authority rather than a file
		// URI.
		assertEquals("content", streams.get(0).getScheme());
		assertEquals("com.lantatro.dsmobile.fileprovider", streams.get(0).getAuthority());
		// A copy of the shared document is expected in the app's external files directory.
		assertTrue(new File(device.context.getExternalFilesDir(null), "report.docx").exists());

		// delete: the confirmation's OK removes the file and its row
		activity.findViewById(R.id.btnDelete).performClick();
		DSMCustomDialog confirm = (DSMCustomDialog) ShadowDialog.getLatestDialog();
		confirm.okButton.performClick();
		// Deletion completes asynchronously; await waits until both the file and its row are gone.
		assertNotNull(await(() -> !report.exists() && !names(list).contains("report.docx")));
		assertEquals("[team, notes.txt]", names(list).toString());
		assertFalse(report.exists());
	}

	@Test
	public void recentListShowsOpenedDocumentAndTakesNoNewFolder() throws Exception {
		device.plain("report.docx", "quarterly");
		device.plain("notes.txt", "minutes");
		FileManagerActivity activity = device.fileList();
		FilelistFragment list = (FilelistFragment) activity.newFragment;
		tap(list, "notes.txt", R.id.list_row_layout);
		// Opening notes.txt starts an activity for a result; the test waits for that start before
		// checking the recent list.
		assertNotNull(await(() -> shadowOf(activity).getNextStartedActivityForResult()));

		activity.findViewById(R.id.recentlist_ll).performClick();
		idle();
		assertEquals(activity.getString(R.string.strRECENTLIST), ((TextView) activity.findViewById(R.id.txtfileListViewTitle)).getText().toString());
		// Only the opened document appears in the recent list.
		assertEquals("[notes.txt]", names(list).toString());

		activity.findViewById(R.id.menu_create_directory).performClick();
		// In the recent list, the create-folder item shows this toast and no folder dialog.
		assertEquals("Folders can be created only in the document list.", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof FolderCreateDialog);
	}

	@Test
	public void listAfterHomeAndLogoutIsTitledDocuments() throws Exception {
		device.plain("report.docx", "quarterly");
		FileManagerActivity activity = device.fileList();
		// Home before logging out, so the title checked below is the one after Home and then
		// logout.
		activity.findViewById(R.id.btnHome).performClick();
		idle();

		// log out from the side menu: the file list starts again
		activity.findViewById(R.id.login_ll).performClick();
		((DSMCustomDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
		idle();
		// Logging out starts FileManagerActivity again, and the test builds the new instance from
		// that intent.
		Intent again = shadowOf(activity).getNextStartedActivity();
		assertEquals(FileManagerActivity.class.getName(), again.getComponent().getClassName());
		FileManagerActivity restarted = Robolectric.buildActivity(FileManagerActivity.class, again).setup().get();
		idle();
		try {
			assertEquals("[report.docx]", names((FilelistFragment) restarted.newFragment).toString());
			// The title is strBASELIST, not the recent list's title.
			assertEquals(restarted.getString(R.string.strBASELIST), ((TextView) restarted.findViewById(R.id.txtfileListViewTitle)).getText().toString());
		} finally {
			((FilelistFragment) restarted.newFragment).monitor.stop();
		}
	}

	@Test
	public void backToTheParentFolderInEditModeDropsTheCheckedDocuments() throws Exception {
		new File(device.documents, "team").mkdirs();
		File inner = device.plain("team/inner.docx", "minutes");
		FileManagerActivity activity = device.fileList();
		FilelistFragment list = (FilelistFragment) activity.newFragment;
		tap(list, "team", R.id.list_row_layout);
		checkInEditMode(activity, list, "inner.docx");

		// Back shows the Documents folder, nothing in it checked: Delete has nothing to delete
		activity.onBackPressed();
		idle();
		assertEquals("[team]", names(list).toString());
		// inner.docx is no longer checked: Delete finds nothing and the file stays.
		deleteFindsNothingChecked(activity, inner);
	}

	@Test
	public void aDocumentArrivingInEditModeDropsTheCheckedDocuments() throws Exception {
		File report = device.plain("report.docx", "quarterly");
		FileManagerActivity activity = device.fileList();
		FilelistFragment list = (FilelistFragment) activity.newFragment;
		checkInEditMode(activity, list, "report.docx");

		// the list comes back with every row unchecked
		device.plain("arrived.docx", "new");
		// The monitor reloads the list with the new file, and the reload leaves every row
		// unchecked.
		awaitListed(list, "arrived.docx");
		assertEquals("[arrived.docx, report.docx]", names(list).toString());
		deleteFindsNothingChecked(activity, report);
	}

	@Test
	public void leavingEditModeDropsTheCheckedDocuments() throws Exception {
		File report = device.plain("report.docx", "quarterly");
		FileManagerActivity activity = device.fileList();
		FilelistFragment list = (FilelistFragment) activity.newFragment;
		checkInEditMode(activity, list, "report.docx");

		// OK leaves edit mode, Edit enters it again with every row unchecked: Delete has nothing to delete
		activity.findViewById(R.id.btnFileEdit).performClick();
		idle();
		// Two clicks: the first leaves edit mode, the second enters it again.
		activity.findViewById(R.id.btnFileEdit).performClick();
		idle();
		deleteFindsNothingChecked(activity, report);
	}

	@Test
	public void aDocumentOfTwoGigabytesShowsItsSize() throws Exception {
		try (java.io.RandomAccessFile big = new java.io.RandomAccessFile(new File(device.documents, "scan.pdf"), "rw")) {
			// 2L << 30 is 2147483648; written as the int expression 2 << 30 it would overflow to
			// Integer.MIN_VALUE. Divided by 1024 three times it gives 2.0, hence "2.0GB".
			big.setLength(2L << 30); // sparse: no disk space taken
		}
		FileManagerActivity activity = device.fileList();
		FilelistFragment list = (FilelistFragment) activity.newFragment;

		// Row 0 is scan.pdf, the only file.
		View row = list.mAdapter.getView(0, null, list.mListView);
		assertEquals("2.0GB", ((TextView) row.findViewById(R.id.list_row_size)).getText().toString());
	}

	@Test
	public void aDocumentOfNearlyTwoMegabytesShowsTheFraction() throws Exception {
		try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(new File(device.documents, "scan.pdf"), "rw")) {
			// 1992294 / 1048576 = 1.89999..., just under 1.9 MB; the label must round it to
			// "1.9MB", where cutting after one decimal would give 1.8.
			file.setLength(1992294);
		}
		FileManagerActivity activity = device.fileList();
		FilelistFragment list = (FilelistFragment) activity.newFragment;

		View row = list.mAdapter.getView(0, null, list.mListView);
		assertEquals("1.9MB", ((TextView) row.findViewById(R.id.list_row_size)).getText().toString());
	}

	@Test
	public void editInAFolderEnteredAfterHomeStaysInTheFolder() throws Exception {
		new File(device.documents, "team").mkdirs();
		device.plain("team/inner.docx", "minutes");
		device.plain("report.docx", "quarterly");
		FileManagerActivity activity = device.fileList();
		FilelistFragment list = (FilelistFragment) activity.newFragment;
		// Home first, then into team; edit mode must keep the folder that was entered after Home.
		activity.findViewById(R.id.btnHome).performClick();
		idle();
		tap(list, "team", R.id.list_row_layout);

		// Edit in the folder: its rows stay, ready to be checked
		activity.findViewById(R.id.btnFileEdit).performClick();
		idle();
		// Edit mode keeps the folder's listing, parent row included.
		assertEquals("[ . . ., inner.docx]", names(list).toString());
		assertEquals(new File(device.documents, "team").getPath(), FileManagerActivity.sCurPath);
	}

	/** In the recent list, a document opened from it and closed again comes first, the most recent. */
	@Test
	public void documentOpenedFromTheRecentListComesFirstWhenItsViewerCloses() throws Exception {
		device.plain("report.docx", "quarterly");
		device.plain("notes.txt", "minutes");
		FileManagerActivity activity = device.fileList();
		FilelistFragment list = (FilelistFragment) activity.newFragment;
		for (String name : new String[] { "notes.txt", "report.docx" }) {
			Thread.sleep(600); // the list takes taps again
			tap(list, name, R.id.list_row_layout);
			// await returns the started request; receiveResult delivers RESULT_OK to the list as
			// if the viewer had closed.
			ShadowActivity.IntentForResult viewer = await(() -> shadowOf(activity).getNextStartedActivityForResult());
			shadowOf(activity).receiveResult(viewer.intent, Activity.RESULT_OK, null);
			idle();
		}
		activity.findViewById(R.id.recentlist_ll).performClick();
		idle();
		// The most recently closed comes first: report.docx was opened second.
		assertEquals("[report.docx, notes.txt]", names(list).toString());

		Thread.sleep(600);
		tap(list, "notes.txt", R.id.list_row_layout);
		ShadowActivity.IntentForResult viewer = await(() -> shadowOf(activity).getNextStartedActivityForResult());
		shadowOf(activity).receiveResult(viewer.intent, Activity.RESULT_OK, null);
		idle();
		// notes.txt, reopened from the recent list, moves ahead of report.docx.
		assertEquals("[notes.txt, report.docx]", names(list).toString());
	}
}
