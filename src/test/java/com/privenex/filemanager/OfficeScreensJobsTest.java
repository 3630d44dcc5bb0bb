/*
 * Drives the office file manager's own activities under Robolectric against a per-test temporary
 * folder. The settings screen's start-folder row starts FileListActivity for a result. Its
 * folder-picker dialog fragment lists only subfolders and returns the chosen one, which the test
 * hands back for SettingActivity to store. Other tests inspect the home activity's recent-file
 * list and the recovery activity, whose prompt either copies a kept recovery file next to its
 * document or, through the home and launcher, ends with a cannot-open toast. Each test registers
 * the preferences and StatFs numbers before building the activity that reads them.
 */
package com.privenex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.privenex.OfficeTestDevice;
import com.privenex.base.file.FileListItem;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.define.CMDefine;
import com.privenex.filemanager.home.OfficeHomeActivity;
import com.privenex.filemanager.recovery.OfficeRecoveryActivity;
import com.privenex.filemanager.setting.SettingActivity;
import com.privenex.filemanager.setting.SettingItem;
import com.privenex.polarisoffice6.OfficeLauncherActivity;
import com.privenex.polarisoffice6.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The office file manager's own screens: settings with the folder picker, the home and its recovery prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfficeScreensJobsTest {

	/**
	 * A fresh folder per test keeps the folders and files one test creates out of the next test's
	 * listings.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private Application app;

	@Before
	public void setUp() {
		app = OfficeTestDevice.device();
		OfficeTestDevice.allFilesAccess(app);
	}

	@Test
	public void settingsStartFolderIsChosenInTheFolderPicker() throws Exception {
		File reports = dir.newFolder("Reports");
		dir.newFolder("Photos");
		dir.newFile("notes.txt");
		// Preference 15 is what the picker is told to open in: the assertions below check it
		// arrives as key_current_folder and holds the chosen folder after the pick.
		RuntimeConfig.getInstance().setStringPreference(app, 15, dir.getRoot().getPath());

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
				new Intent(app, SettingActivity.class).putExtra("key_interanl_mode", true)).setup().get();
		ListView list = settings.findViewById(R.id.cm_setting_list);
		// Positions in settings.items are used as list positions, which relies on the list showing
		// items in that same order.
		int row = -1;
		for (int i = 0; i < settings.items.size(); i++)
			if (settings.items.get(i).itemId == SettingActivity.SETTING_START_FOLDER)
				row = i;
		list.performItemClick(null, row, row);

		// The row starts the picker for a result, so the intent is taken from the
		// started-for-result queue rather than the plain started-activity queue.
		Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(FileListActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals(dir.getRoot().getPath(), picker.getStringExtra("key_current_folder"));

		// The picker is built from the very intent settings sent; idling the main looper lets its
		// dialog fragment get attached before it is looked up by tag.
		FileListActivity folders = Robolectric.buildActivity(FileListActivity.class, picker).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		FileSelectFolderDialogFragment dialog = (FileSelectFolderDialogFragment) folders.getFragmentManager()
				.findFragmentByTag("FileSelectFolderDialogFragment");
		ListView rows = dialog.getDialog().findViewById(R.id.select_folder_listview);
		ArrayList<String> names = new ArrayList<>();
		int reportsRow = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			FileItem item = (FileItem) rows.getAdapter().getItem(i);
			names.add(item.m_strName);
			if (item.m_strName.equals("Reports"))
				reportsRow = i;
		}
		// Of the two folders and one file created, only folders may be listed: Photos and Reports
		// in, notes.txt out.
		assertTrue(names.toString(), names.contains("Photos") && names.contains("Reports") && !names.contains("notes.txt"));
		// Clicking the row selects Reports and the select button confirms it; the idle runs
		// whatever the click posted before the result is read.
		rows.performItemClick(null, reportsRow, reportsRow);
		dialog.getDialog().findViewById(R.id.select_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(folders.isFinishing());
		Intent chosen = shadowOf(folders).getResultIntent();
		assertEquals(reports.getPath(), chosen.getStringExtra("key_new_folder"));
		// Robolectric does not route results between separately built activities, so the picker's
		// result code and intent are handed to SettingActivity by hand.
		shadowOf(settings).receiveResult(picker, shadowOf(folders).getResultCode(), chosen);
		assertEquals(reports.getPath(), RuntimeConfig.getInstance().getStringPreference(app, 15, null));
	}

	/** A folder removed from the storage after the picker listed it: tapping it shows an empty list, no crash. */
	@Test
	public void folderPickerEntersAFolderRemovedSinceItWasListed() throws Exception {
		File photos = dir.newFolder("Photos");
		dir.newFolder("Reports");
		RuntimeConfig.getInstance().setStringPreference(app, 15, dir.getRoot().getPath());

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
				new Intent(app, SettingActivity.class).putExtra("key_interanl_mode", true)).setup().get();
		ListView list = settings.findViewById(R.id.cm_setting_list);
		for (int i = 0; i < settings.items.size(); i++)
			if (settings.items.get(i).itemId == SettingActivity.SETTING_START_FOLDER)
				list.performItemClick(null, i, i);
		FileListActivity folders = Robolectric.buildActivity(FileListActivity.class,
				shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		FileSelectFolderDialogFragment dialog = (FileSelectFolderDialogFragment) folders.getFragmentManager()
				.findFragmentByTag("FileSelectFolderDialogFragment");
		ListView rows = dialog.getDialog().findViewById(R.id.select_folder_listview);
		// A fixed 480x800 layout gives the list real child positions before a row is clicked.
		rows.layout(0, 0, 480, 800);
		int photosRow = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (((FileItem) rows.getAdapter().getItem(i)).m_strName.equals("Photos"))
				photosRow = i;
		// Photos is deleted after it was listed but before it is clicked, so the picker enters a
		// path that no longer exists.
		assertTrue(photos.delete());
		rows.performItemClick(null, photosRow, photosRow);
		// Laying out again makes the list show the entered folder's contents; a vanished folder
		// must give a count of zero.
		rows.requestLayout();
		rows.layout(0, 0, 480, 800);

		assertEquals(0, rows.getCount());
	}

	@Test
	public void homeListsTheSamplesAfterTheRecentFiles() {
		OfficeHomeActivity home = Robolectric.buildActivity(OfficeHomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The recent list is private, so it is read by field name; entries with an empty path are
		// counted as the bundled samples.
		ArrayList<FileListItem> recent = ReflectionHelpers.getField(home, "mRecentFileListItems");
		ArrayList<String> samples = new ArrayList<>();
		for (FileListItem item : recent)
			if (item.path.isEmpty())
				samples.add(item.getFullFileName());
		String name = app.getString(R.string.fm_sample_name);
		// The samples must come in docx, pptx, xlsx order and all share the localized sample name.
		assertEquals("[" + name + ".docx, " + name + ".pptx, " + name + ".xlsx]", samples.toString());
	}

	@Test
	public void recoverySavesTheRecoveredCopyBesideTheDocument() throws Exception {
		File docs = dir.newFolder("Docs");
		// The recovery folder comes from the default path helper and may not exist yet, so it is
		// created before the kept copy is written.
		File recoveryDir = new File(CMDefine.OfficeDefaultPath.getRecoveryPath());
		recoveryDir.mkdirs();
		File recovered = new File(recoveryDir, "Budget.xlsx");
		Files.write(recovered.toPath(), "unsaved work".getBytes());
		// what the document fragment records when it keeps a recovery copy
		RuntimeConfig.getInstance().setStringPreference(app, recovered.getAbsolutePath(), new File(docs, "Budget.xlsx").getPath());
		// StatFs for the root reports 2^20 blocks with 2^19 free and available, enough room for
		// the copy; the next test registers 0 free to force the opposite case.
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);

		OfficeRecoveryActivity recovery = Robolectric.buildActivity(OfficeRecoveryActivity.class).setup().get();
		// Building the recovery activity shows its prompt; the positive button takes the save
		// path.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The copy keeps the document's name and adds the localized auto-recovery label in square
		// brackets before the extension, Budget[label].xlsx in Docs.
		File copy = new File(docs, "Budget[" + app.getString(R.string.cm_default_auto_recovery_name) + "].xlsx");
		assertEquals("unsaved work", new String(Files.readAllBytes(copy.toPath())));
		// Saving moves the content: the kept file in the recovery folder must be gone afterwards.
		assertFalse(recovered.exists());
		assertTrue(recovery.isFinishing());
		// The screen finishes with RESULT_CANCELED even after a successful save.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(recovery).getResultCode());
	}

	/** Save when the storage has no room for the copy: the screen closes without saying the files were saved. */
	@Test
	public void recoverySaveWithNoRoomDoesNotSayTheFilesAreSaved() throws Exception {
		File docs = dir.newFolder("Docs");
		File recoveryDir = new File(CMDefine.OfficeDefaultPath.getRecoveryPath());
		recoveryDir.mkdirs();
		File recovered = new File(recoveryDir, "Budget.xlsx");
		// 64 KiB of data against zero free and available blocks means the copy cannot fit.
		Files.write(recovered.toPath(), new byte[64 * 1024]);
		RuntimeConfig.getInstance().setStringPreference(app, recovered.getAbsolutePath(), new File(docs, "Budget.xlsx").getPath());
		ShadowStatFs.registerStats("/", 1 << 20, 0, 0);

		OfficeRecoveryActivity recovery = Robolectric.buildActivity(OfficeRecoveryActivity.class).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(recovery.isFinishing());
		// No toast at all may have been shown during the test, so no saved message either.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recoveryOpenOfADeletedDocumentSaysItCannotBeOpened() throws Exception {
		File recoveryDir = new File(CMDefine.OfficeDefaultPath.getRecoveryPath());
		recoveryDir.mkdirs();
		File recovered = new File(recoveryDir, "Plan.docx");
		Files.write(recovered.toPath(), "unsaved work".getBytes());
		// the document the recovery copy was kept for, deleted since
		RuntimeConfig.getInstance().setStringPreference(app, recovered.getAbsolutePath(), new File(app.getExternalFilesDir(null), "Plan.docx").getPath());
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);

		// The home activity starts the recovery screen for a result on its own; that request is
		// then built into a real recovery activity.
		OfficeHomeActivity home = Robolectric.buildActivity(OfficeHomeActivity.class).setup().get();
		ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		OfficeRecoveryActivity recovery = Robolectric.buildActivity(OfficeRecoveryActivity.class, asked.intent).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// the dialog's button answers through the main looper
		shadowOf(Looper.getMainLooper()).idle();
		// The recovery result is handed back to home by hand, after which home starts the intent
		// used to build the launcher.
		shadowOf(home).receiveResult(asked.intent, shadowOf(recovery).getResultCode(), shadowOf(recovery).getResultIntent());

		Activity launcher = Robolectric.buildActivity(OfficeLauncherActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// The launcher finishes asynchronously, so the loop sleeps 20 ms and idles up to 100
		// times, about 2 s in all, until it is finishing.
		for (int i = 0; i < 100 && !launcher.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(launcher.isFinishing());
		assertEquals(app.getString(R.string.dm_file_open_err), ShadowToast.getTextOfLatestToast());
	}
}
