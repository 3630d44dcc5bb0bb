/*
 * Checks the document deletion policies on a DocumentJobsDevice started with the given policy
 * lines. The period tests age a document by moving its modification time back ten days and open it
 * through the file list. They then fire the trigger the policy selects: the Home key, a start of
 * IntroActivity, a second open, or a direct call to DSMCustomPolicyManager. The folder tests
 * create their files before logging in, so the login itself must remove them. Outcomes are read
 * from the file system, the list rows, the latest toast and DSMCreatTimeManager's records.
 */
package com.lantatro.dsmobile.custom;

import static com.lantatro.dsmobile.DocumentJobsDevice.await;
import static com.lantatro.dsmobile.DocumentJobsDevice.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lantatro.dsmobile.DocumentJobsDevice;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.FileManagerActivity;
import com.lantatro.dsmobile.activities.IntroActivity;
import com.lantatro.dsmobile.activities.filelist_module.DSMFileBaseInfo;
import com.lantatro.dsmobile.activities.filelist_module.FilelistFragment;
import com.lantatro.dsmobile.utils.Util;
import com.privenex.polarisoffice6.api.OfficeAPI;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.drm.DrmContainer;

/**
 * Policy deletion (job 12): documents kept longer than the server's DSM_DELETE_DOCFILE_PERIOD are
 * deleted at the trigger DSM_DELETE_DOCFILE_POLICY names (Home key, open), keeping DRM documents
 * when DSM_DELETE_TARGET_TYPE is 1; DSM_DEL_DOC_INFOLDER deletes the documents of Documents and of
 * the DSM_SELECT_FOLDER folders at login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PolicyDeletionJobsTest {

	/**
	 * Fixed once when the class loads; against a 7-day period a file stamped with it is 3 days
	 * past its limit, while files created during a test stay fresh.
	 */
	private static final long TEN_DAYS_AGO = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10);

	private DocumentJobsDevice device;
	private FileManagerActivity list;

	/**
	 * The device takes the policies when it is built, so they must be given here, before the
	 * login.
	 */
	private void start(String... policies) throws Exception {
		device = new DocumentJobsDevice(policies);
		device.login("alice", "Alice#2024");
	}

	@After
	public void tearDown() {
		// Closes whatever document the opens left with OfficeAPI before the device stops, so the
		// next test starts with none open.
		OfficeAPI.CloseDocument();
		device.stop();
	}

	/** Taps the document in a fresh file list; returns the intent the open started (null for none). */
	private Intent open(File doc) throws InterruptedException {
		// A new list on each call, so its rows reflect the files as they are now; the field keeps
		// the latest one for tests that inspect its rows afterwards.
		list = device.fileList();
		FilelistFragment fragment = (FilelistFragment) list.newFragment;
		// Clicks every row whose name matches; with no match nothing is clicked and the await
		// below yields null.
		for (int i = 0; i < fragment.mRowList.size(); i++)
			if (fragment.mRowList.get(i).getFileName().equals(doc.getName()))
				fragment.mAdapter.getView(i, null, fragment.mListView).findViewById(R.id.list_row_layout).performClick();
		Intent started = await(() -> shadowOf(list).getNextStartedActivity());
		// Runs four seconds of main looper time after the start so the open's delayed work
		// finishes before the next step.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
		return started;
	}

	static boolean listed(FilelistFragment fragment, File doc) {
		for (DSMFileBaseInfo row : fragment.mRowList)
			if (row.getFileName().equals(doc.getName()))
				return true;
		return false;
	}

	@Test
	public void homeKeyDeletesDocumentsOlderThanThePeriod() throws Exception {
		start("policy.DSM_DELETE_DOCFILE_POLICY=3", "policy.DSM_DELETE_DOCFILE_PERIOD=7");
		File old = device.plain("old.docx", "old");
		old.setLastModified(TEN_DAYS_AGO);
		File fresh = device.plain("fresh.docx", "fresh");
		// Both documents are opened before the trigger fires, so the deletion has to choose
		// between two handled documents and remove only the older one.
		assertNotNull(open(old));
		assertNotNull(open(fresh));

		ActivityController<FileManagerActivity> controller = Robolectric.buildActivity(FileManagerActivity.class,
				new Intent(device.context, FileManagerActivity.class)).setup();
		idle();
		// Pausing with userLeaving delivers the user-leave hint a Home key press gives, the
		// trigger policy 3 selects.
		controller.pause().userLeaving();
		idle();

		assertFalse(old.exists());
		assertTrue(fresh.exists());
		assertEquals(device.context.getString(R.string.has_expired_and_deleted), ShadowToast.getTextOfLatestToast());
		// The deleted path must also be dropped from the file list DSMCreatTimeManager keeps.
		assertFalse(new DSMCreatTimeManager(device.context).getFilelistFromDB().contains(old.getPath()));
	}

	@Test
	public void introTriggerDeletesOldDocumentAndSaysSo() throws Exception {
		start("policy.DSM_DELETE_DOCFILE_POLICY=2", "policy.DSM_DELETE_DOCFILE_PERIOD=7");
		File old = device.plain("old.docx", "old");
		old.setLastModified(TEN_DAYS_AGO);
		assertNotNull(open(old));

		Robolectric.buildActivity(IntroActivity.class, new Intent(device.context, IntroActivity.class)).setup();
		// the intro deletes on its own thread; the toast tells of it on the screen
		assertNotNull(await(() -> device.context.getString(R.string.has_expired_and_deleted).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(old.exists());
	}

	@Test
	public void openTriggerDeletesExpiredDocumentInsteadOfOpeningIt() throws Exception {
		start("policy.DSM_DELETE_DOCFILE_POLICY=4", "policy.DSM_DELETE_DOCFILE_PERIOD=7");
		File old = device.plain("old.docx", "old");
		assertNotNull(open(old));
		// Aged only after a successful first open, then recorded with setFileToDB, so the next
		// open meets an expired entry.
		old.setLastModified(TEN_DAYS_AGO);
		new DSMCreatTimeManager(device.context).setFileToDB(old.getPath(), true);

		// null means the second tap started nothing.
		assertNull(open(old));
		assertFalse(old.exists());
		// list is the fresh list the second open built, so its rows reflect the deletion.
		assertFalse(listed((FilelistFragment) list.newFragment, old));
	}

	@Test
	public void targetTypeOneKeepsDrmDocumentsAndDeletesPlainOnes() throws Exception {
		start("policy.DSM_DELETE_DOCFILE_POLICY=3", "policy.DSM_DELETE_DOCFILE_PERIOD=7", "policy.DSM_DELETE_TARGET_TYPE=1");
		File plain = device.plain("plain.docx", "plain");
		plain.setLastModified(TEN_DAYS_AGO);
		File drm = device.drm("secret.docx", "secret", new DrmContainer());
		drm.setLastModified(TEN_DAYS_AGO);
		assertNotNull(open(plain));
		assertNotNull(open(drm));

		// Runs the expiry deletion directly instead of through a trigger; with target type 1 only
		// the plain document may go.
		new DSMCustomPolicyManager(device.context).doDelExpireDocPolicy();

		assertFalse(plain.exists());
		assertTrue(drm.exists());
	}

	@Test
	public void enabledPolicyWithEmptyValueStillLogsIn() throws Exception {
		// Both policies are present but empty; the login must still succeed and the trigger reads
		// as -1.
		start("policy.DSM_DELETE_DOCFILE_POLICY=", "policy.DSM_DEL_DOC_TYPE=");

		assertTrue(Util.isLoggedIn(device.context));
		assertEquals(-1, new DSMCustomPolicyManager(device.context).getDelExpiredDocPolicy());
	}

	@Test
	public void folderPolicyAtLoginDeletesPlainDocumentsAndKeepsDrmOnes() throws Exception {
		// Built but not yet logged in, so the files below exist when the login's folder cleanup
		// runs.
		device = new DocumentJobsDevice("policy.DSM_DEL_DOC_INFOLDER=3", "policy.DSM_DEL_DOC_TYPE=1");
		File plain = device.plain("plain.docx", "plain");
		File drm = device.drm("secret.docx", "secret", new DrmContainer());
		// A .jpg is not a document, so the cleanup must leave it in place.
		File photo = device.plain("photo.jpg", "not a document");

		device.login("alice", "Alice#2024");

		assertFalse(plain.exists());
		assertTrue(drm.exists());
		assertTrue(photo.exists());
	}

	@Test
	public void folderPolicyAtLoginAlsoCleansTheChosenFolders() throws Exception {
		File reports = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "reports");
		File minutes = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "minutes");
		// DSM_SELECT_FOLDER lists the two absolute folder paths joined by '*', as in
		// .../reports*.../minutes.
		device = new DocumentJobsDevice("policy.DSM_DEL_DOC_INFOLDER=3", "policy.DSM_SELECT_FOLDER=" + reports + "*" + minutes);
		// The folders are created after the device and before the login that must empty them.
		reports.mkdirs();
		minutes.mkdirs();
		File report = new File(reports, "q1.xlsx");
		File notes = new File(minutes, "march.hwp");
		Files.write(report.toPath(), "q1".getBytes(StandardCharsets.UTF_8));
		Files.write(notes.toPath(), "notes".getBytes(StandardCharsets.UTF_8));

		device.login("alice", "Alice#2024");

		assertFalse(report.exists());
		assertFalse(notes.exists());
	}
}
