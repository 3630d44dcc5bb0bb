/*
 * Exercises OfficeAPI the way an outside host activity calls it. Each call starts OfficeLauncher
 * with an intent whose extras are checked, the launcher is built from that intent, and
 * openDocumentAfterLicense is called directly to get the next intent the launcher starts. That
 * intent is then built into the document, template or slide-layout activity to check which screen
 * was picked and which bytes the engine received. Further tests cover the licence error dialog,
 * repeat opens, zero-byte PPT files, OfficeView, the preference accessors and the prompt before a
 * modified text document gives way to another.
 */
package com.privenex.polarisoffice6.api;

import static com.privenex.OfficeTestDevice.engine;
import static com.privenex.OfficeTestDevice.show;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.widget.GridView;

import com.privenex.OfficeTestDevice;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.document.hwp.HwpActivity;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.slide.SecSlideLayoutActivity;
import com.privenex.document.slide.SecSlideShowActivity;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.document.text.fragment.TextEditorFragment;
import com.privenex.document.text.fragment.TextJobsTest;
import com.privenex.document.viewer.ImageActivity;
import com.privenex.document.viewer.RtfActivity;
import com.privenex.document.viewer.RtfViewerFragment;
import com.privenex.document.viewer.SecImageViewerFragment;
import com.privenex.document.viewer.ViewerActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.R;
import com.privenex.sdk.InterfaceManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The office SDK's public API as the DRM app calls it: OfficeAPI.OpenDocument/NewDocument go to
 * OfficeLauncher, whose licence check refuses (the licence server stand-in). The document is then
 * followed from behind that check: the launcher's own post-licence entry
 * (openDocumentAfterLicense) picks the activity for the type, which is started with the extras the
 * launcher passed and opens the file in the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfficeApiJobsTest {

	/**
	 * A fresh folder per test, so file names such as notes.txt and plan.docx can be reused across
	 * tests.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private Application app;
	/**
	 * A bare activity plays the caller; the API starts its intents from it, so its shadow's
	 * started-activity queue yields the launcher intent.
	 */
	private Activity host;

	@Before
	public void setUp() {
		app = OfficeTestDevice.device();
		OfficeTestDevice.allFilesAccess(app);
		OfficeTestDevice.online(app);
		// the SDK interface the DRM app registers, with the licence CID it sets (DSMFileOpenManager)
		InterfaceManager.releaseInstance();
		InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strCID = app.getString(com.lantatro.dsmobile.R.string.dsm_license_cid);
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Writes the content as UTF-8 under the given name and returns the file; an empty string gives
	 * the zero-byte file that the empty-PPT test needs.
	 */
	private File file(String name, String content) throws Exception {
		File f = new File(dir.getRoot(), name);
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** The launcher intent the API call started, then the launcher built with it. */
	private OfficeLauncher launcher() {
		// Consumes the next intent the host started and fails if it targets anything but the
		// launcher.
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(OfficeLauncher.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(OfficeLauncher.class, intent).setup().get();
	}

	/** What the launcher starts once the licence is accepted. */
	private Intent afterLicence(OfficeLauncher launcher) {
		// Skips the licence check by calling the post-licence entry directly; the result is null
		// when the launcher starts nothing, as in the repeat-open case.
		OfficeLauncher.openDocumentAfterLicense(launcher);
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void openDocumentOpensTheFileInTheActivityForItsType() throws Exception {
		File rtf = file("memo.rtf", "{\\rtf1 hello}");
		OfficeAPI.OpenDocument(host, rtf.getPath(), 2020);

		Intent toLauncher = shadowOf(host).getNextStartedActivity();
		// An ordinary open carries INTCMD 0, the path in key_filename, and
		// FLAG_ACTIVITY_NO_HISTORY, so the launcher leaves no back-stack entry.
		assertEquals(0, toLauncher.getIntExtra("INTCMD", -1));
		assertEquals(rtf.getPath(), toLauncher.getStringExtra("key_filename"));
		assertTrue((toLauncher.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

		OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class, toLauncher).setup().get();
		Intent document = afterLicence(launcher);
		assertEquals(RtfActivity.class.getName(), document.getComponent().getClassName());
		assertEquals(rtf.getPath(), document.getStringExtra("key_filename"));
		assertEquals(0, document.getIntExtra("INTCMD", -1));
		// Once the launcher has started the document activity, it finishes with RESULT_OK.
		assertTrue(launcher.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(launcher).getResultCode());

		// The RTF viewer fragment must be what OfficeAPI reports as the current viewer, and the
		// engine must have been handed exactly the file's bytes.
		RtfActivity activity = show(RtfActivity.class, document);
		assertTrue(activity.getMainFragment() instanceof RtfViewerFragment);
		assertSame(activity.getMainFragment(), OfficeAPI.getCurrentViewer());
		assertArrayEquals(Files.readAllBytes(rtf.toPath()), engine().getOpenedDocument());
	}

	/** A document another app hands over as content, whose provider answers no name or size, is copied in and opened. */
	@Test
	public void openDocumentOpensContentWhoseProviderAnswersNoNameOrSize() throws Exception {
		byte[] rtf = "{\\rtf1 shared}".getBytes(StandardCharsets.UTF_8);
		// Only an input stream is registered for this uri, so the provider has no name or size to
		// answer.
		Uri uri = Uri.parse("content://com.example.files/shared/7");
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("rtf", "application/rtf");
		shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(rtf));
		OfficeAPI.OpenDocument(host, new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/rtf"), 2020);
		Intent document = afterLicence(launcher());
		assertEquals(RtfActivity.class.getName(), document.getComponent().getClassName());
		// The launched path must be a local file holding exactly the streamed bytes.
		assertArrayEquals(rtf, Files.readAllBytes(new File(document.getStringExtra("key_filename")).toPath()));
	}

	@Test
	public void saveWritesTheEditedDocumentThenCloseEndsIt() throws Exception {
		File txt = file("notes.txt", "first");
		OfficeAPI.OpenDocument(host, txt.getPath(), 2020);
		Intent document = afterLicence(launcher());
		assertEquals(TextActivity.class.getName(), document.getComponent().getClassName());
		TextActivity activity = Robolectric.buildActivity(TextActivity.class, document).setup().get();
		// Half a second of looper time lets the editor load the file before its modified state is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		TextEditorFragment editor = activity.editorFragment;
		assertFalse(OfficeAPI.IsModified());

		((android.widget.EditText) ReflectionHelpers.getField(editor, "m_EditText")).append(" and second");
		// Appending through the editor's private EditText is enough to mark the document modified.
		assertTrue(OfficeAPI.IsModified());
		File copy = new File(dir.getRoot(), "notes-copy.txt");
		OfficeAPI.SaveDocument(copy.getPath());
		TextJobsTest.saved(editor);
		// Saving to a new path writes the edited text there and clears the modified flag.
		assertEquals("first and second", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
		assertFalse(OfficeAPI.IsModified());

		OfficeAPI.CloseDocument();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newDocumentGoesThroughTheTemplateListToTheSlideLayout() throws Exception {
		File newFile = new File(dir.getRoot(), "deck.pptx");
		OfficeAPI.NewDocument(host, newFile.getPath(), 2021);
		OfficeLauncher launcher = launcher();

		Intent templates = afterLicence(launcher);
		assertEquals(TemplateListActivity.class.getName(), templates.getComponent().getClassName());
		// The template list gets a content type value and the path the new file is to take.
		assertEquals(5, templates.getIntExtra("key_content_type", -1));
		assertEquals(newFile.getPath(), templates.getStringExtra("key_current_file"));

		TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class, templates).setup().get();
		GridView grid = list.findViewById(R.id.fm_template_grid);
		assertEquals("Blank", ((com.privenex.filemanager.template.TemplateListItem) grid.getAdapter().getItem(0)).name);
		list.onListItemClick(grid, null, 0, 0);
		assertTrue(list.isFinishing());
		Intent picked = shadowOf(list).getResultIntent();
		assertEquals("Blank", picked.getStringExtra("key_content_name"));
		assertNull(picked.getStringExtra("key_template_file"));

		// The pick is delivered back to the launcher by hand, which then starts the slide layout
		// screen with INTCMD 1 and the new file path.
		shadowOf(launcher).receiveResult(templates, shadowOf(list).getResultCode(), picked);
		Intent layout = shadowOf(launcher).getNextStartedActivity();
		assertEquals(SecSlideLayoutActivity.class.getName(), layout.getComponent().getClassName());
		assertEquals(6, layout.getIntExtra("EV_DOCEXTENSION_TYPE", -1));
		assertEquals(1, layout.getIntExtra("INTCMD", -1));
		assertEquals(newFile.getPath(), layout.getStringExtra("key_new_file"));
	}

	@Test
	public void thumbnailAndPreferences() {
		// A .pptx path yields a thumbnail although no such file was created, while a path with no
		// extension or a non-office one gives null.
		assertNotNull(OfficeAPI.getThumbnail(app, new File(dir.getRoot(), "deck.pptx").getPath()));
		assertNull(OfficeAPI.getThumbnail(app, new File(dir.getRoot(), "README").getPath()));
		assertNull(OfficeAPI.getThumbnail(app, new File(dir.getRoot(), "song.mp3").getPath()));

		OfficeAPI.setBooleanPreference(app, OfficeAPI.PREFERENCE_TYPE.VIEW_MODE, true);
		OfficeAPI.setIntPreference(app, OfficeAPI.PREFERENCE_TYPE.RECOVERY_CYCLE, 10);
		OfficeAPI.setStringPreference(app, OfficeAPI.PREFERENCE_TYPE.START_FOLDER, "/sdcard/Docs");
		// The setters write through to RuntimeConfig: VIEW_MODE under boolean key 135 and
		// RECOVERY_CYCLE under int key 17, as asserted here.
		assertTrue(RuntimeConfig.getInstance().getBooleanPreference(app, 135, false));
		assertEquals(10, RuntimeConfig.getInstance().getIntPreference(app, 17, 0));
		assertEquals("/sdcard/Docs", OfficeAPI.getStringPreference(app, OfficeAPI.PREFERENCE_TYPE.START_FOLDER, null));
		assertTrue(OfficeAPI.getBooleanPreference(app, OfficeAPI.PREFERENCE_TYPE.VIEW_MODE, false));
		// selectors an accessor does not list answer 0 / "" / false, not the default given
		assertEquals(0, OfficeAPI.getIntPreference(app, OfficeAPI.PREFERENCE_TYPE.VIEW_MODE, 7));
		assertEquals("", OfficeAPI.getStringPreference(app, OfficeAPI.PREFERENCE_TYPE.RECOVERY_CYCLE, "x"));
	}

	/** The launcher's licence error dialog, once it is up. */
	private static AlertDialog licenceError(OfficeLauncher launcher) throws InterruptedException {
		AlertDialog dialog = null;
		// Polls up to 100 times, 50 ms apart (about 5 s), because the refusal arrives
		// asynchronously; it keeps only a showing dialog owned by this launcher, since the latest
		// dialog may belong to something else.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			if (latest != null && latest.isShowing() && latest.getOwnerActivity() == launcher)
				dialog = latest;
		}
		assertNotNull(dialog);
		return dialog;
	}

	@Test
	public void licenceRefusalShowsTheErrorAndOpensNothing() throws Exception {
		File doc = file("plan.docx", "PK");
		OfficeAPI.OpenDocument(host, doc.getPath(), 2020);
		OfficeLauncher launcher = launcher();

		AlertDialog dialog = licenceError(launcher);
		assertEquals(app.getString(R.string.license_error), shadowOf(dialog).getMessage().toString());
		// The refusal must start no document activity, neither before OK nor after it.
		assertNull(shadowOf(launcher).getNextStartedActivity());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(launcher.isFinishing());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void launcherPicksTheActivityByExtension() throws Exception {
		// Each row pairs a file name with the activity the launcher must start. Upper-case ODT and
		// PPTX check that extensions match regardless of case, and zip falls back to
		// ViewerActivity.
		Object[][] table = {
				{ "a.docx", WordActivity.class }, { "b.ODT", WordActivity.class }, { "c.PPTX", PPTActivity.class },
				{ "d.ppsx", SecSlideShowActivity.class }, { "e.csv", SheetActivity.class }, { "f.pdf", PdfActivity.class },
				{ "g.asc", TextActivity.class }, { "h.hwp", HwpActivity.class }, { "i.rtf", RtfActivity.class },
				{ "j.wmf", ImageActivity.class }, { "k.zip", ViewerActivity.class } };
		for (Object[] row : table) {
			File f = file((String) row[0], "x");
			OfficeAPI.OpenDocument(host, f.getPath(), 2020);
			Intent document = afterLicence(launcher());
			assertEquals(row[0].toString(), ((Class<?>) row[1]).getName(), document.getComponent().getClassName());
			// A slideshow file also carries the pps flag and its own path.
			if (row[1] == SecSlideShowActivity.class) {
				assertTrue(document.getBooleanExtra("key_pps_file", false));
				assertEquals(f.getPath(), document.getStringExtra("key_pps_file_path"));
			}
		}
	}

	@Test
	public void aFileAlreadyOpenIsNotOpenedTwice() throws Exception {
		File f = file("twice.pdf", "%PDF");
		OfficeAPI.OpenDocument(host, f.getPath(), 2020);
		// The first open goes through; the same path opened again starts nothing, and the second
		// launcher finishes after a toast.
		assertNotNull(afterLicence(launcher()));
		OfficeAPI.OpenDocument(host, f.getPath(), 2020);
		OfficeLauncher second = launcher();
		assertNull(afterLicence(second));
		// The toast is posted, so the looper is idled before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.po_already_open), ShadowToast.getTextOfLatestToast());
		assertTrue(second.isFinishing());
	}

	@Test
	public void anEmptyPptBecomesTheNextFreeUntitledPptx() throws Exception {
		File ppt = file("old.ppt", "");
		// With Untitled 0.pptx taken, the zero-byte .ppt is turned into a new-document request
		// (INTCMD 1) for the first free number, Untitled 1.pptx.
		file("Untitled 0.pptx", "PK");
		OfficeAPI.OpenDocument(host, ppt.getPath(), 2020);

		Intent toLauncher = shadowOf(host).getNextStartedActivity();
		assertEquals(1, toLauncher.getIntExtra("INTCMD", -1));
		assertEquals(new File(dir.getRoot(), "Untitled 1.pptx").getAbsolutePath(), toLauncher.getStringExtra("key_new_file"));
		assertTrue(toLauncher.getBooleanExtra("zero_byte_ppt_document", false));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.toast_zero_byte_ppt_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void officeViewShowsTheDocumentInItsFragment() throws Exception {
		File png = file("chart.png", "png-bytes");
		// OfficeView attaches the document fragment to the host's own fragment manager at
		// R.id.fragment instead of starting another activity.
		OfficeView view = new OfficeView(host);
		host.setContentView(view);
		view.OpenDocument(host, png.getPath(), 0);
		// behind the licence check (refused by the stand-in): the view's own continuation
		view.dispatchProcess();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(png.getPath(), host.getIntent().getStringExtra("key_filename"));
		assertTrue(view.getMainFragment() instanceof SecImageViewerFragment);
		assertSame(view.getMainFragment(), host.getFragmentManager().findFragmentById(R.id.fragment));
		OfficeTestDevice.surfaceReady(host.findViewById(R.id.EvBaseView));
		OfficeTestDevice.idle();
		assertArrayEquals(Files.readAllBytes(png.toPath()), engine().getOpenedDocument());
	}

	@Test
	public void aDocumentSavedThenChangedOpensAgain() throws Exception {
		File doc = file("plan.docx", "PK first");
		OfficeAPI.OpenDocument(host, doc.getPath(), 2020);
		show(WordActivity.class, afterLicence(launcher()));
		// saved through the API (its thumbnail is kept for the file), then closed
		OfficeAPI.SaveDocument(doc.getPath());
		// Idled twice so that work posted during the first idle also runs before the close.
		OfficeTestDevice.idle();
		OfficeTestDevice.idle();
		OfficeAPI.CloseDocument();
		OfficeTestDevice.idle();

		// the file is written again (a fresh copy), and opened again
		Files.write(doc.toPath(), "PK second".getBytes(StandardCharsets.UTF_8));
		// Moving the modified time 5 s later makes the rewritten file differ from the saved one in
		// time as well as content.
		assertTrue(doc.setLastModified(doc.lastModified() + 5000));
		OfficeAPI.OpenDocument(host, doc.getPath(), 2020);
		WordActivity word = show(WordActivity.class, afterLicence(launcher()));
		OfficeTestDevice.idle();
		// The reopened document must stay open, and the engine must get the new bytes rather than
		// the first session's.
		assertFalse(word.isFinishing());
		assertArrayEquals("PK second".getBytes(StandardCharsets.UTF_8), engine().getOpenedDocument());
	}

	/**
	 * A text document typed into, then a second document opened: the launcher asks before the
	 * typed one is closed (it does not tell of a close that has not happened), and No keeps it open.
	 */
	@Test
	public void aSecondDocumentAsksBeforeTheTypedOneIsClosed() throws Exception {
		File notes = file("notes.txt", "first");
		File plan = file("plan.txt", "second");
		OfficeAPI.OpenDocument(host, notes.getPath(), 2020);
		TextActivity activity = Robolectric.buildActivity(TextActivity.class, afterLicence(launcher())).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		((android.widget.EditText) ReflectionHelpers.getField(activity.editorFragment, "m_EditText")).append(" and more");

		OfficeAPI.OpenDocument(host, plan.getPath(), 2020);
		OfficeLauncher second = launcher();
		// The launcher's question is posted, so the looper is idled before the latest dialog is
		// taken.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog asked = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(asked.isShowing());
		String message = shadowOf(asked).getMessage().toString();
		// The message must ask before the close ("will be closed", ending in a question mark), not
		// report a close that already happened.
		assertTrue(message, message.contains("will be closed") && message.endsWith("?"));

		// The neutral button is No here: the second launcher finishes, and the first document
		// stays open with its changes.
		asked.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(second.isFinishing());
		assertFalse(activity.isFinishing());
		assertTrue(OfficeAPI.IsModified());
	}

	/** The licence refused, and the error put away with Back: the launcher closes with it, no empty screen is left up. */
	@Test
	public void licenceErrorPutAwayWithBackClosesTheLauncher() throws Exception {
		File doc = file("plan.docx", "PK");
		OfficeAPI.OpenDocument(host, doc.getPath(), 2020);
		OfficeLauncher launcher = launcher();
		AlertDialog dialog = licenceError(launcher);

		// A full Back press is a down event followed by an up; Android's dialog cancels on the up,
		// and the launcher must finish along with it.
		dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(launcher.isFinishing());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}
}
