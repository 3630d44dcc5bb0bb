package com.privenex.document.pdf;

import static com.privenex.OfficeTestDevice.idle;
import static com.privenex.document.word.WordJobsTest.fileMenuRow;
import static com.privenex.document.word.WordJobsTest.lastCall;
import static com.privenex.document.word.WordJobsTest.returnResult;
import static com.privenex.document.word.WordJobsTest.startedFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.define.CMDefine;
import com.privenex.document.function.save.SaveAsViewActivity;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeAPI;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.engine.ShadowEvNative;

/**
 * Job 23/29: a note added in the PDF editor is saved through OfficeAPI.SaveDocument, or from the
 * back key's save prompt, which then closes the document, or saved as a new name from the file
 * menu, from behind the licence check (PdfActivity started with the launcher's extras).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfSaveJobsTest {

	/** PdfActivity on a one-page PDF, started with the launcher's extras, with a sticky note placed on the page. */
	private static PdfActivity openAndAddNote(File file) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		OfficeTestDevice.allFilesAccess(app);
		file.getParentFile().mkdirs();
		byte[] pdf = "%PDF-1.4\n1 0 obj <</Type /Page>> endobj\ntrailer <<>>\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
		Files.write(file.toPath(), pdf);
		OfficeTestDevice.libraryMode(app);
		Intent intent = new Intent(app, PdfActivity.class).putExtra("INTCMD", 0).putExtra("key_filename", file.getAbsolutePath());
		PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
		SurfaceView page = activity.findViewById(R.id.EvBaseView);
		OfficeTestDevice.surfaceReady(page, 720, 1184);
		idle();
		assertFalse(OfficeAPI.IsModified());

		// the action bar's note button opens the annotation tools; the sticky note, then a tap on the page
		activity.findViewById(R.id.actionbar_draw1).performClick();
		idle();
		activity.findViewById(R.id.toolbar_freedraw_StickyNote).performClick();
		idle();
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 300, 400, 0));
		idle();
		assertTrue(ShadowEvNative.calls.toString(), OfficeAPI.IsModified());
		return activity;
	}

	@Test
	public void noteAddedInTheEditorIsSavedThroughOfficeApi() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "Documents/manual.pdf");
		openAndAddNote(file);

		ShadowEvNative.calls.clear();
		OfficeAPI.SaveDocument(file.getAbsolutePath());
		idle();
		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("ISaveDocument(" + file.getAbsolutePath() + ")"));
		assertFalse(OfficeAPI.IsModified());
	}

	@Test
	public void backThenSaveClosesTheDocumentAfterTheSave() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "Documents/manual.pdf");
		PdfActivity activity = openAndAddNote(file);
		// the back key closes the page's menu and the note tool bar, then asks to save the changes
		for (int i = 0; i < 3; i++) {
			activity.onBackPressed();
			idle();
		}
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		ShadowEvNative.calls.clear();

		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("ISaveDocument(" + file.getAbsolutePath() + ")"));
		assertFalse(OfficeAPI.IsModified());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fileMenuSaveAsWritesTheCopyUnderTheTypedName() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "Documents/manual.pdf");
		PdfActivity activity = openAndAddNote(file);
		byte[] original = Files.readAllBytes(file.toPath());

		// File, then the "Save as" row: the view save-as screen proposes a .pdf
		fileMenuRow(activity, R.string.dm_save_as);
		SaveAsViewActivity saveAs = startedFor(activity, SaveAsViewActivity.class, 12);
		assertEquals(".pdf", ((TextView) saveAs.findViewById(R.id.saveas_editformat)).getText().toString());
		((EditText) saveAs.findViewById(R.id.saveas_editname)).setText("manual-notes");
		new File(CMDefine.OfficeDefaultPath.getBrowserRootPath()).mkdirs();
		saveAs.findViewById(R.id.common_actionbar_image_button).performClick();
		returnResult(activity, saveAs);
		idle();

		File saved = new File(CMDefine.OfficeDefaultPath.getBrowserRootPath(), "manual-notes.pdf");
		assertEquals("ISaveDocument(" + saved.getPath() + ")", lastCall("ISaveDocument"));
		assertTrue(saved.exists());
		assertArrayEquals(original, Files.readAllBytes(file.toPath()));
		assertEquals("manual-notes.pdf", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
	}
}
