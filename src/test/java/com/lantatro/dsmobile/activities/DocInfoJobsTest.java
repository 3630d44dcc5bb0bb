/*
 * Drives the document info screen under Robolectric on a DocumentJobsDevice that holds DRM-wrapped
 * documents. Each test seeds documents with device.drm and opens the file list. It taps a row's
 * info button and builds DocInfoActivity from the intent that tap started. The tests check the
 * labels the screen fills from the DRM header and the open button's decryption to a sibling file.
 * They also cover the detour through LoginActivity when the user is logged out, and that one
 * document's header fields do not show on the next one's screen. setUp logs in before every test
 * and tearDown stops the device after it, so each test starts from a new device.
 */
package com.lantatro.dsmobile.activities;

import static com.lantatro.dsmobile.DocumentJobsDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantatro.dsmobile.DocumentJobsDevice;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.filelist_module.FilelistFragment;
import com.lantatro.dsmobile.activities.modules.DSMCustomDialog;
import com.lantatro.dsmobile.manager.DSMLoginManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.drm.DrmContainer;

/**
 * The document info screen (job 11): from the row's info button, the writer and time the DRM
 * library reports, the user's rights; the open button decrypts to name_dec.ext as the policy
 * allows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocInfoJobsTest {

	/**
	 * A new device for each test; one test stops it and puts a device built with a policy setting
	 * in its place, which tearDown then stops.
	 */
	private DocumentJobsDevice device;

	@Before
	public void setUp() throws Exception {
		device = new DocumentJobsDevice();
		// Logged in here so the info button starts DocInfoActivity directly; the logged-out tests
		// call setLogout afterwards.
		device.login("alice", "Alice#2024");
	}

	@After
	public void tearDown() {
		device.stop();
	}

	/**
	 * Each info label holds a caption, then ":  ", then the value, so the tests compare only the
	 * part after that separator.
	 */
	static String text(DocInfoActivity info, int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	@Test
	public void infoShowsWriterTimeRightsAndDecryptsToFile() throws Exception {
		// The writer and creation time set on this header are the values the info screen is
		// expected to show for the document.
		DrmContainer header = new DrmContainer();
		header.writer = "bob";
		header.created = "2025-03-01 10:00:00";
		File doc = device.drm("budget.xlsx", "numbers", header);

		FileManagerActivity list = device.fileList();
		FilelistFragment fragment = (FilelistFragment) list.newFragment;
		// Row 0 is the only document, and list_row_item_button1 is its info button; getView builds
		// a new row view for the tap rather than using one on screen.
		fragment.mAdapter.getView(0, null, fragment.mListView).findViewById(R.id.list_row_item_button1).performClick();
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(DocInfoActivity.class.getName(), started.getComponent().getClassName());
		// The document is handed to the info screen as its path in the "filepath" extra.
		assertEquals(doc.getPath(), started.getStringExtra("filepath"));

		// setup() runs create, start and resume, so the labels are filled before the asserts read
		// them.
		DocInfoActivity info = Robolectric.buildActivity(DocInfoActivity.class, started).setup().get();
		assertTrue(text(info, R.id.docinfo_doc_name), text(info, R.id.docinfo_doc_name).endsWith(":  budget.xlsx"));
		assertTrue(text(info, R.id.docinfo_write_id), text(info, R.id.docinfo_write_id).endsWith(":  bob"));
		assertTrue(text(info, R.id.docinfo_doc_creat_time).endsWith(":  2025-03-01 10:00:00"));
		// The rights label must end with the string resource fetched by that numeric id.
		assertTrue(text(info, R.id.docinfo_doc_auth).endsWith(":  " + info.getString(2131560248)));
		// Open is shown for a document still on disk; the test whose login deletes the document
		// expects INVISIBLE instead.
		assertEquals(View.VISIBLE, info.findViewById(R.id.docinfo_open).getVisibility());

		info.findViewById(R.id.docinfo_open).performClick();
		// The decrypted copy goes next to the original with "_dec" before the extension:
		// budget.xlsx becomes budget_dec.xlsx.
		File decrypted = new File(device.documents, "budget_dec.xlsx");
		// Decryption does not finish on the test thread, so await polls until both the file exists
		// and the latest toast matches the resource string.
		assertNotNull(await(() -> decrypted.exists() && info.getString(2131559188).equals(ShadowToast.getTextOfLatestToast())));
		// The plaintext given to device.drm comes back byte for byte.
		assertEquals("numbers", new String(Files.readAllBytes(decrypted.toPath()), StandardCharsets.UTF_8));
	}

	/** On the logged-out list, the first row's info button, the login dialog's OK, and alice's login sent on the screen that opens: that screen, finished (its request left on the list). */
	private LoginActivity logInFromTheFirstInfoButton(FileManagerActivity list) throws Exception {
		// Same tap as in the logged-in test, but here it brings up the login dialog instead of the
		// info screen.
		FilelistFragment fragment = (FilelistFragment) list.newFragment;
		fragment.mAdapter.getView(0, null, fragment.mListView).findViewById(R.id.list_row_item_button1).performClick();
		((DSMCustomDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
		// Runs the posted work so the login request has been started before it is peeked at.
		DocumentJobsDevice.idle();
		// Peek leaves the request queued, so the caller can take it later with
		// getNextStartedActivityForResult and deliver the login's result to it.
		IntentForResult toLogin = shadowOf(list).peekNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
		((EditText) login.findViewById(R.id.login_ds_id)).setText("alice");
		((EditText) login.findViewById(R.id.password_txt)).setText("Alice#2024");
		login.findViewById(R.id.email_sign_in_button).performClick();
		// Sign-in completes asynchronously; the activity finishing marks that the login went
		// through and its result is set.
		assertNotNull(await(login::isFinishing));
		return login;
	}

	@Test
	public void infoButtonWhileLoggedOutShowsTheInfoAfterTheLogin() throws Exception {
		File doc = device.drm("budget.xlsx", "numbers", new DrmContainer());
		// Logs out after setUp's login so the info button asks for a login first.
		new DSMLoginManager(device.context).setLogout();
		FileManagerActivity list = device.fileList();
		LoginActivity login = logInFromTheFirstInfoButton(list);
		// Takes the request that logInFromTheFirstInfoButton left queued and hands the login
		// screen's result code and data back to the list, as Android does when LoginActivity
		// finishes.
		IntentForResult toLogin = shadowOf(list).getNextStartedActivityForResult();
		shadowOf(list).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		DocumentJobsDevice.idle();

		// The info intent is looked for only after the result has reached the list and the looper
		// has run; it must carry the same path as the original tap.
		Intent info = shadowOf(login).getNextStartedActivity();
		assertNotNull("the info screen", info);
		assertEquals(DocInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(doc.getPath(), info.getStringExtra("filepath"));
	}

	@Test
	public void infoOfADocumentThatReportsNoWriterDoesNotShowTheWriterOfTheOneBefore() throws Exception {
		DrmContainer header = new DrmContainer();
		header.writer = "bob";
		header.created = "2025-03-01 10:00:00";
		device.drm("budget.xlsx", "numbers", header);
		// A second document with an empty header, then truncated to its first 12 bytes.
		File cut = device.drm("minutes.docx", "notes", new DrmContainer());
		byte[] whole = Files.readAllBytes(cut.toPath());
		Files.write(cut.toPath(), java.util.Arrays.copyOf(whole, 12)); // a copy cut short: its header says DRM, the rest is gone

		FileManagerActivity list = device.fileList();
		FilelistFragment fragment = (FilelistFragment) list.newFragment;
		// The full document is opened first and the cut one second, so a screen that kept the
		// previous document's fields would show the first writer and time on the second.
		for (String name : new String[] { "budget.xlsx", "minutes.docx" }) {
			int row = 0;
			// Rows are found by name because the list's sort decides their positions; the loop has
			// no bound, so a missing name ends in an IndexOutOfBoundsException.
			while (!name.equals(fragment.mRowList.get(row).getFileName()))
				row++;
			fragment.mAdapter.getView(row, null, fragment.mListView).findViewById(R.id.list_row_item_button1).performClick();
			DocInfoActivity info = Robolectric.buildActivity(DocInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
			if (name.equals("minutes.docx")) {
				// Only negative checks for the cut document: whatever it shows in place of a
				// writer and time is left open.
				assertTrue(text(info, R.id.docinfo_write_id), !text(info, R.id.docinfo_write_id).endsWith("bob"));
				assertTrue(text(info, R.id.docinfo_doc_creat_time), !text(info, R.id.docinfo_doc_creat_time).endsWith("2025-03-01 10:00:00"));
			} else
				assertTrue(text(info, R.id.docinfo_write_id).endsWith(":  bob"));
			// OK closes this info screen before the next document's is opened.
			info.findViewById(R.id.docinfo_ok).performClick();
		}
	}

	/** The login the info button asks for deletes the documents (policy DSM_DEL_DOC_INFOLDER at login): the info screen still opens. */
	@Test
	public void infoOfADocumentTheLoginDeletedOpensWithoutTheDocument() throws Exception {
		// The device from setUp is stopped before being replaced, so that instance is not left
		// running.
		device.stop();
		// Built with this policy line, under which the login the info button asks for deletes the
		// Documents folder's files.
		device = new DocumentJobsDevice("policy.DSM_DEL_DOC_INFOLDER=3");
		File doc = device.drm("budget.xlsx", "numbers", new DrmContainer());
		new DSMLoginManager(device.context).setLogout();
		LoginActivity login = logInFromTheFirstInfoButton(device.fileList());
		// The document is already gone once the login screen has finished.
		assertFalse(doc.exists());

		DocInfoActivity info = Robolectric.buildActivity(DocInfoActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		assertTrue(text(info, R.id.docinfo_doc_name), text(info, R.id.docinfo_doc_name).endsWith(":  budget.xlsx"));
		// The name label is still filled from the path, but Open is INVISIBLE since there is
		// nothing to decrypt.
		assertEquals(View.INVISIBLE, info.findViewById(R.id.docinfo_open).getVisibility());
	}
}
