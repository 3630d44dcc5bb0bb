package com.privenex.document.hwp;

import static com.privenex.OfficeTestDevice.idle;
import static com.privenex.OfficeTestDevice.open;
import static com.privenex.document.word.WordJobsTest.fileMenuRow;
import static com.privenex.document.word.WordJobsTest.lastCall;
import static com.privenex.document.word.WordJobsTest.returnResult;
import static com.privenex.document.word.WordJobsTest.startedFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.define.CMDefine;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.word.ExportJobsTest;
import com.privenex.document.word.WordJobsTest;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.engine.ShadowEvNative;

/** Save-as and export from the HWP editor's file menu: the save-as screen takes a new name and the editor goes on with the new file; export writes the PDF once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HwpSaveAsJobsTest {

	@Test
	public void fileMenuSaveAsWritesTheTypedName() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		// The call log is shared through a static field, so it is cleared to keep only the calls
		// this test makes.
		ShadowEvNative.calls.clear();
		File dir = app.getExternalFilesDir(null);
		dir.mkdirs();
		File doc = new File(dir, "minutes.hwp");
		byte[] content = "HWP Document File minutes".getBytes("UTF-8");
		// The saved copy is compared with these exact bytes at the end.
		Files.write(doc.toPath(), content);

		HwpActivity activity = open(HwpActivity.class, doc);
		HwpEditorFragment fragment = (HwpEditorFragment) activity.getMainFragment();
		fileMenuRow(activity, R.string.dm_save_as);

		SaveAsEditActivity saveAs = startedFor(activity, SaveAsEditActivity.class, 12);
		assertFalse(saveAs.isFinishing());
		// The format label already carries the extension, so the typed name has none;
		// "minutes-final" plus ".hwp" gives the name checked later.
		assertEquals(".hwp", ((TextView) saveAs.findViewById(R.id.saveas_editformat)).getText().toString());
		// the name goes in the field right under its label
		EditText name = saveAs.findViewById(R.id.saveas_editname);
		int[] label = new int[2], field = new int[2];
		saveAs.findViewById(R.id.saveas_filename).getLocationInWindow(label);
		name.getLocationInWindow(field);
		// This is the gap from the label's bottom edge to the field's top: a label at y 100 and 40
		// high, with the field at y 150, gives 10, which passes only if the field is over 20 high.
		int under = field[1] - label[1] - saveAs.findViewById(R.id.saveas_filename).getHeight();
		assertTrue(under >= 0 && under < name.getHeight() / 2);
		name.setText("minutes-final");
		// the device's documents folder, where the screen saves by default
		new File(CMDefine.OfficeDefaultPath.getBrowserRootPath()).mkdirs();
		saveAs.findViewById(R.id.common_actionbar_image_button).performClick();
		// The save-as screen's result goes back to the editor, and idle lets the work it starts
		// finish before the checks.
		returnResult(activity, saveAs);
		idle();

		// The path is read back from the editor's document info, so the checks below are about the
		// file the editor now holds open.
		File saved = new File(fragment.getDocInfo().getOpenPath());
		assertEquals("minutes-final.hwp", saved.getName());
		assertEquals("ISaveDocument(" + saved.getPath() + ")", lastCall("ISaveDocument"));
		assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
		assertFalse(activity.isFinishing());
		assertEquals("minutes-final.hwp", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
	}

	@Test
	public void fileMenuExportWritesThePdfOnce() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		File doc = new File(app.getExternalFilesDir(null), "minutes.hwp");
		doc.getParentFile().mkdirs();
		Files.write(doc.toPath(), "HWP Document File minutes".getBytes("UTF-8"));
		HwpActivity activity = open(HwpActivity.class, doc);

		File written = ExportJobsTest.exportPdf(activity);

		// Exactly one IExportPDF call is expected; a second would write the PDF twice.
		assertEquals(1, WordJobsTest.calls("IExportPDF").size());
		// The written file is read as ASCII and must begin with the PDF header.
		assertTrue(new String(Files.readAllBytes(written.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF-"));
	}
}
