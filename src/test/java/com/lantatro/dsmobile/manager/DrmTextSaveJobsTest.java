package com.lantatro.dsmobile.manager;

import static com.lantatro.dsmobile.DocumentJobsDevice.await;
import static com.lantatro.dsmobile.DocumentJobsDevice.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantatro.dsmobile.DocumentJobsDevice;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.FileManagerActivity;
import com.lantatro.dsmobile.activities.modules.DSMCustomDialog;
import com.lantatro.dsmobile.activities.filelist_module.FilelistFragment;
import com.privenex.OfficeTestDevice;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.document.text.fragment.TextEditorFragment;
import com.privenex.document.text.fragment.TextJobsTest;
import com.privenex.document.word.WordActivity;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.api.OfficeAPI;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import stubs.drm.DrmContainer;

/** A DRM text document opened from the file list, edited in the text editor and saved: the edit is in the re-encrypted file, and a save-as copy is encrypted too. The unsaved changes dialog of another row: No saves, Yes opens the row and leaves the edited text or Word document as it was. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class DrmTextSaveJobsTest {

	private DocumentJobsDevice device;

	@After
	public void tearDown() {
		OfficeAPI.CloseDocument();
		device.stop();
	}

	/** Taps a row of the list once it takes taps again (half a second after the last open). */
	private static void tap(FileManagerActivity list, int row) throws InterruptedException {
		FilelistFragment fragment = (FilelistFragment) list.newFragment;
		await(() -> !fragment.bDoFileOpen);
		fragment.mAdapter.getView(row, null, fragment.mListView).findViewById(R.id.list_row_layout).performClick();
	}

	/** Taps a row of the list and returns the path the office launcher it starts opens. */
	private static String tapRow(FileManagerActivity list, int row) throws InterruptedException {
		tap(list, row);
		IntentForResult open = await(() -> shadowOf(list).getNextStartedActivityForResult());
		assertNotNull(open);
		DocumentOpenJobsTest.launcher(open.intent);
		return open.intent.getStringExtra("key_filename");
	}

	/** Taps the list's first row and returns the text editor as the launcher starts it once the licence passes (its extras). */
	private TextActivity openFirstRow(FileManagerActivity list) throws InterruptedException {
		return textEditor(tapRow(list, 0)).get();
	}

	/** The text editor of a path, started with the launcher's extras. */
	private ActivityController<TextActivity> textEditor(String path) {
		Intent intent = new Intent(device.context, TextActivity.class).putExtra("INTCMD", 0)
				.putExtra("key_filename", path).putExtra("key_new_file", (String) null)
				.putExtra("key_auto_save_test", 0);
		return Robolectric.buildActivity(TextActivity.class, intent).setup();
	}

	/** Taps the list's second row and returns the open manager's dialog. */
	private static DSMCustomDialog tapSecondRow(FileManagerActivity list) throws InterruptedException {
		tap(list, 1);
		idle();
		return shownDialog();
	}

	/** The open manager's dialog on screen, or null. */
	private static DSMCustomDialog shownDialog() {
		DSMCustomDialog dialog = null;
		for (Dialog shown : ShadowDialog.getShownDialogs())
			if (shown instanceof DSMCustomDialog && shown.isShowing())
				dialog = (DSMCustomDialog) shown;
		return dialog;
	}

	/** Yes in the unsaved changes dialog of the second row: the row's file opens at once, no dialog is left. */
	private static void yesOpensSecondRow(FileManagerActivity list, File second) throws InterruptedException {
		tapSecondRow(list).okButton.performClick();
		IntentForResult open = await(() -> shadowOf(list).getNextStartedActivityForResult());
		assertNotNull("the tapped file opens", open);
		assertEquals(second.getPath(), open.intent.getStringExtra("key_filename"));
		assertNull("no dialog left", shownDialog());
	}

	@Test
	public void drmTextEditSurvivesSave() throws Exception {
		device = new DocumentJobsDevice();
		device.login("alice", "Alice#2024");
		File doc = device.drm("memo.txt", "first line\n", new DrmContainer());

		TextActivity activity = openFirstRow(device.fileList());
		TextEditorFragment editor = activity.editorFragment;
		assertNotNull(await(() -> editor.m_bFileLoaded));
		EditText text = activity.findViewById(com.privenex.polarisoffice6.R.id.edtTextEdit);
		assertEquals("first line\n", text.getText().toString());

		text.getText().insert(0, "new ");
		editor.optionPopupItemEvent(0, null);
		TextJobsTest.saved(editor);

		DrmContainer saved = DrmContainer.read(doc);
		assertEquals("new first line\n", new String(saved.decrypt(DrmContainer.masterKey(DocumentJobsDevice.DATA)), StandardCharsets.UTF_8));

		// save as: the copy is encrypted as well
		text.getText().append("v4\n");
		editor.optionPopupItemEvent(1, null);
		Intent saveAs = shadowOf(activity).getNextStartedActivity();
		File copy = new File(doc.getParentFile(), "memo-v4.txt");
		shadowOf(activity).receiveResult(saveAs, Activity.RESULT_OK, new Intent().putExtra("key_new_file", copy.getPath()));
		assertNotNull(await(copy::exists));
		TextJobsTest.saved(editor);
		assertEquals("new first line\nv4\n", new String(DrmContainer.read(copy).decrypt(DrmContainer.masterKey(DocumentJobsDevice.DATA)), StandardCharsets.UTF_8));
	}

	@Test
	public void savingFromTheUnsavedChangesDialogKeepsTheDocumentEncrypted() throws Exception {
		device = new DocumentJobsDevice();
		device.login("alice", "Alice#2024");
		File doc = device.drm("memo.txt", "first line\n", new DrmContainer());
		device.plain("notes.txt", "other");
		FileManagerActivity list = device.fileList();
		TextActivity activity = openFirstRow(list);
		assertNotNull(await(() -> activity.editorFragment.m_bFileLoaded));
		((EditText) activity.findViewById(com.privenex.polarisoffice6.R.id.edtTextEdit)).getText().insert(0, "new ");

		// another row while the edit is unsaved: the dialog says which button saves
		DSMCustomDialog dialog = tapSecondRow(list);
		assertEquals("No", dialog.neutralButton.getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.text_content)).getText().toString().contains("No: save them"));
		dialog.neutralButton.performClick();
		TextJobsTest.saved(activity.editorFragment);
		assertNotNull(shadowOf(list).getNextStartedActivityForResult());

		DrmContainer saved = DrmContainer.read(doc);
		assertNotNull("still a DRM document", saved);
		assertEquals("new first line\n", new String(saved.decrypt(DrmContainer.masterKey(DocumentJobsDevice.DATA)), StandardCharsets.UTF_8));
	}

	@Test
	public void yesInTheUnsavedChangesDialogOpensTheTappedFileAndLeavesTheEditedOneAsItWas() throws Exception {
		device = new DocumentJobsDevice();
		device.login("alice", "Alice#2024");
		File memo = device.drm("memo.txt", "first line\n", new DrmContainer());
		File notes = device.plain("notes.txt", "other");
		File plan = device.drm("plan.docx", "launch plan", new DrmContainer());
		byte[] memoBefore = Files.readAllBytes(memo.toPath());
		byte[] planBefore = Files.readAllBytes(plan.toPath());
		FileManagerActivity list = device.fileList();

		// a text document
		TextActivity activity = openFirstRow(list);
		assertNotNull(await(() -> activity.editorFragment.m_bFileLoaded));
		((EditText) activity.findViewById(com.privenex.polarisoffice6.R.id.edtTextEdit)).getText().insert(0, "new ");
		yesOpensSecondRow(list, notes);
		assertArrayEquals(memoBefore, Files.readAllBytes(memo.toPath()));

		// a Word document, edited in its edit mode (menu 281)
		WordActivity word = DocumentOpenJobsTest.word(tapRow(list, 2));
		View edit = new View(word);
		edit.setId(281);
		((EvBaseViewerFragment) word.getMainFragment()).getMainActionBar().onActionMenu(edit);
		idle();
		word.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
		idle();
		assertTrue(OfficeAPI.IsModified());
		yesOpensSecondRow(list, notes);
		assertArrayEquals(planBefore, Files.readAllBytes(plan.toPath()));
	}

	@Test
	public void theTextFileYesOpensFromAnEditedWordDocumentSurvivesAPauseAfterTheWordScreenIsDestroyed() throws Exception {
		device = new DocumentJobsDevice();
		device.login("alice", "Alice#2024");
		device.drm("plan.docx", "launch plan", new DrmContainer());
		File todo = device.drm("todo.txt", "first line\n", new DrmContainer());
		FileManagerActivity list = device.fileList();
		ActivityController<WordActivity> word = Robolectric.buildActivity(WordActivity.class, OfficeTestDevice.launch(WordActivity.class, tapRow(list, 0), null)).setup();
		idle();
		OfficeTestDevice.surfaceReady(word.get().findViewById(com.privenex.polarisoffice6.R.id.EvBaseView));
		idle();
		View edit = new View(word.get());
		edit.setId(281);
		((EvBaseViewerFragment) word.get().getMainFragment()).getMainActionBar().onActionMenu(edit);
		idle();
		word.get().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
		idle();
		tapSecondRow(list).okButton.performClick();
		IntentForResult open = await(() -> shadowOf(list).getNextStartedActivityForResult());
		DocumentOpenJobsTest.launcher(open.intent);

		// as on a device, the Word screen is destroyed after the text editor has come up; then Home and back
		word.pause();
		ActivityController<TextActivity> editor = textEditor(open.intent.getStringExtra("key_filename"));
		assertNotNull(await(() -> editor.get().editorFragment.m_bFileLoaded));
		word.stop().destroy();
		editor.pause().stop().restart().start().resume();
		((EditText) editor.get().findViewById(com.privenex.polarisoffice6.R.id.edtTextEdit)).getText().insert(0, "new ");
		editor.get().editorFragment.optionPopupItemEvent(0, null);
		TextJobsTest.saved(editor.get().editorFragment);
		assertEquals("new first line\n", new String(DrmContainer.read(todo).decrypt(DrmContainer.masterKey(DocumentJobsDevice.DATA)), StandardCharsets.UTF_8));
	}

	@Test
	public void anEditInTheTextFileThatYesOpenedIsAskedAboutAtTheNextRow() throws Exception {
		device = new DocumentJobsDevice();
		device.login("alice", "Alice#2024");
		device.drm("memo.txt", "first line\n", new DrmContainer());
		File notes = device.plain("notes.txt", "other");
		FileManagerActivity list = device.fileList();
		ActivityController<TextActivity> memo = textEditor(tapRow(list, 0));
		assertNotNull(await(() -> memo.get().editorFragment.m_bFileLoaded));
		((EditText) memo.get().findViewById(com.privenex.polarisoffice6.R.id.edtTextEdit)).getText().insert(0, "new ");
		yesOpensSecondRow(list, notes);

		// as on a device, the finished memo editor is destroyed after notes.txt has opened
		memo.pause();
		TextActivity activity = textEditor(notes.getPath()).get();
		assertNotNull(await(() -> activity.editorFragment.m_bFileLoaded));
		memo.stop().destroy();
		((EditText) activity.findViewById(com.privenex.polarisoffice6.R.id.edtTextEdit)).getText().insert(0, "new ");
		tap(list, 0);
		idle();
		assertNotNull("the unsaved changes dialog", shownDialog());
	}
}
