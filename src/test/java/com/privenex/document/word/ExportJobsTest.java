/*
 * Runs exports end to end: a document opened through the test device reaches Export, the export
 * screen is started for a result, a format is picked from its format button's popup, the action
 * bar button confirms, and the screen's result intent is handed back to the document's activity.
 * The path to write comes from that result's key_new_file extra, and the test creates its parent
 * folder before returning the result and reading the output. The Word tests check the PDF's page
 * objects and a folder chosen through the folder screen; the PDF tests check the formats offered
 * and one PNG per page. pickFormat and exportPdf are public so other tests can repeat these steps.
 */
package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.filemanager.FileItem;
import com.privenex.filemanager.FileListActivity;
import com.privenex.filemanager.FileSelectFolderDialogFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExportActivity;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import stubs.engine.ShadowEvNative;

/** Export from the file menus: a three-page Word document is written as a PDF with its pages; a PDF opens the export screen for page images and writes one image a page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportJobsTest {

	/** The export screen's format button, then the popup's row that reads the format. */
	public static void pickFormat(ExportActivity export, String format) {
		export.findViewById(R.id.saveas_editformat).performClick();
		ArrayList<View> rows = new ArrayList<>();
		// findViewsWithText matches any text containing the string, ignoring case, so "pdf" finds
		// a ".pdf" row; get(0) takes the first match and throws when none matches.
		shadowOf(export.getApplication()).getLatestPopupWindow().getContentView().findViewsWithText(rows, format, View.FIND_VIEWS_WITH_TEXT);
		rows.get(0).performClick();
	}

	/** The file menu's Export, PDF, OK: the engine's calls cleared, the result handed back; the file to be written. */
	public static File exportPdf(PolarisBaseActivity activity) {
		WordJobsTest.fileMenuRow(activity, R.string.dm_actionbar_export);
		ExportActivity export = WordJobsTest.startedFor(activity, ExportActivity.class, 29);
		OfficeTestDevice.idle();
		// The popup is skipped when the button already reads .pdf, so the helper works whatever
		// format the screen starts with.
		if (!".pdf".contentEquals(((Button) export.findViewById(R.id.saveas_editformat)).getText()))
			pickFormat(export, "pdf");
		export.findViewById(R.id.common_actionbar_image_button).performClick();
		OfficeTestDevice.idle();
		File written = new File(shadowOf(export).getResultIntent().getStringExtra("key_new_file"));
		written.getParentFile().mkdirs(); // the device's Documents folder
		// Clearing the engine's recorded calls here leaves only those made while the returned
		// result is handled, for the caller to inspect.
		ShadowEvNative.calls.clear();
		WordJobsTest.returnResult(activity, export);
		return written;
	}

	@Test
	public void exportWritesThePdf() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		File doc = new File(app.getExternalFilesDir(null), "minutes.docx");
		doc.getParentFile().mkdirs();
		// The document is a zip whose only entry, docProps/app.xml, declares three pages, the
		// count the PDF must end up with.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(doc))) {
			zip.putNextEntry(new ZipEntry("docProps/app.xml"));
			zip.write("<Properties><Pages>3</Pages></Properties>".getBytes(StandardCharsets.UTF_8));
		}
		WordActivity activity = OfficeTestDevice.open(WordActivity.class, doc);
		WordEditorFragment fragment = (WordEditorFragment) activity.getMainFragment();

		// The action bar event goes straight to the fragment rather than through the file menu,
		// and must start the export screen checked next.
		fragment.onActionBarEvent(2);
		ExportActivity export = WordJobsTest.startedFor(activity, ExportActivity.class, 29);
		OfficeTestDevice.idle();
		// The name field starts with the document's name without its extension.
		assertEquals("minutes", ((EditText) export.findViewById(R.id.saveas_editname)).getText().toString());
		// the format button's popup: PDF
		pickFormat(export, "pdf");
		export.findViewById(R.id.common_actionbar_image_button).performClick();
		OfficeTestDevice.idle();
		String path = shadowOf(export).getResultIntent().getStringExtra("key_new_file");
		new File(path).getParentFile().mkdirs(); // the device's Documents folder
		WordJobsTest.returnResult(activity, export);

		String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.US_ASCII);
		assertTrue(text, text.startsWith("%PDF-") && text.trim().endsWith("%%EOF"));
		// The pattern needs a space and slash after Page, so it counts page objects but not a
		// "/Type /Pages" node; three declared pages give a count of 3.
		Matcher pages = Pattern.compile("/Type /Page /").matcher(text);
		int count = 0;
		while (pages.find())
			count++;
		assertEquals(3, count);
		// The document info's export flag must be off again once the export is done.
		assertFalse(fragment.getDocInfo().isExport());
	}

	/**
	 * The file menu's Export, PDF, then the folder under its Location label: the folder picked in
	 * the folder screen is where the PDF is written.
	 */
	@Test
	public void exportWritesThePdfInTheFolderPickedUnderLocation() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		File doc = new File(app.getExternalFilesDir(null), "minutes.docx");
		doc.getParentFile().mkdirs();
		// The octal escapes \3 and \4 make the bytes start with PK 03 04, the zip local header
		// signature, though the rest is plain text.
		Files.write(doc.toPath(), "PK\3\4 budget minutes".getBytes(StandardCharsets.UTF_8));
		WordActivity activity = OfficeTestDevice.open(WordActivity.class, doc);
		WordJobsTest.fileMenuRow(activity, R.string.dm_actionbar_export);
		ExportActivity export = WordJobsTest.startedFor(activity, ExportActivity.class, 29);
		OfficeTestDevice.idle();
		if (!".pdf".contentEquals(((Button) export.findViewById(R.id.saveas_editformat)).getText()))
			pickFormat(export, "pdf");

		// the label names the folder row right under it
		View label = export.findViewById(R.id.saveas_location);
		TextView folder = export.findViewById(R.id.saveas_folder);
		// The folder row's top equals the label's bottom, so nothing sits between them.
		assertEquals(label.getBottom(), folder.getTop());
		folder.performClick();
		IntentForResult pick = shadowOf(export).getNextStartedActivityForResult();
		// The Minutes folder is made inside the folder the picker starts in, before the folder
		// screen is built, so it appears in the list.
		File minutes = new File(pick.intent.getStringExtra("key_current_folder"), "Minutes");
		minutes.mkdirs();
		FileListActivity folders = Robolectric.buildActivity(FileListActivity.class, pick.intent).setup().get();
		OfficeTestDevice.idle();
		FileSelectFolderDialogFragment dialog = (FileSelectFolderDialogFragment) folders.getFragmentManager().findFragmentByTag("FileSelectFolderDialogFragment");
		ListView rows = dialog.getDialog().findViewById(R.id.select_folder_listview);
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (((FileItem) rows.getAdapter().getItem(i)).m_strName.equals("Minutes"))
				rows.performItemClick(null, i, i);
		dialog.getDialog().findViewById(R.id.select_button).performClick();
		OfficeTestDevice.idle();
		// The folder screen's result code and intent are delivered to the export screen as its
		// activity result, which is how the pick reaches the Location row.
		shadowOf(export).receiveResult(pick.intent, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
		// The row shows the picked folder relative to the picker's starting folder.
		assertEquals("/Minutes", folder.getText().toString());

		export.findViewById(R.id.common_actionbar_image_button).performClick();
		OfficeTestDevice.idle();
		WordJobsTest.returnResult(activity, export);
		// The PDF keeps the document's base name, minutes.pdf, inside the picked folder.
		File written = new File(minutes, "minutes.pdf");
		assertTrue(new String(Files.readAllBytes(written.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF-"));
	}

	@Test
	public void exportRowOfThePdfFileMenuOpensTheExportScreen() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		OfficeTestDevice.libraryMode(app);
		File doc = new File(Environment.getExternalStorageDirectory(), "Documents/manual.pdf");
		doc.getParentFile().mkdirs();
		Files.write(doc.toPath(), "%PDF-1.4\n1 0 obj <</Type /Page>> endobj\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
		PdfActivity activity = OfficeTestDevice.open(PdfActivity.class, doc);

		WordJobsTest.fileMenuRow(activity, R.string.dm_actionbar_export);
		ExportActivity export = WordJobsTest.startedFor(activity, ExportActivity.class, 29);
		OfficeTestDevice.idle();
		assertEquals("manual", ((EditText) export.findViewById(R.id.saveas_editname)).getText().toString());
		// the PDF's formats: page images, so the screen does not call itself an export to PDF
		String title = ((TextView) export.findViewById(R.id.common_actionbar_title)).getText().toString();
		// This screen exports a PDF's pages as images, so its title must not mention PDF.
		assertFalse(title, title.contains("PDF"));
		export.findViewById(R.id.saveas_editformat).performClick();
		ArrayList<View> png = new ArrayList<>();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewsWithText(png, "png", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, png.size());
	}

	@Test
	public void pdfExportedAsPngWritesAnImageAPage() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		OfficeTestDevice.libraryMode(app);
		File doc = new File(Environment.getExternalStorageDirectory(), "Documents/manual.pdf");
		doc.getParentFile().mkdirs();
		Files.write(doc.toPath(), "%PDF-1.4\n1 0 obj <</Type /Page>> endobj\n2 0 obj <</Type /Page>> endobj\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
		PdfActivity activity = OfficeTestDevice.open(PdfActivity.class, doc);

		WordJobsTest.fileMenuRow(activity, R.string.dm_actionbar_export);
		ExportActivity export = WordJobsTest.startedFor(activity, ExportActivity.class, 29);
		OfficeTestDevice.idle();
		pickFormat(export, "png");
		export.findViewById(R.id.common_actionbar_image_button).performClick();
		OfficeTestDevice.idle();
		// two pages: the range dialog, all pages
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		OfficeTestDevice.idle();
		File folder = new File(shadowOf(export).getResultIntent().getStringExtra("key_new_file")).getParentFile();
		folder.mkdirs(); // the device's Documents folder
		WordJobsTest.returnResult(activity, export);

		// Images are named after the document with a four-digit page number from 0001, one file
		// per page.
		for (String page : new String[] { "manual_0001.png", "manual_0002.png" }) {
			byte[] image = Files.readAllBytes(new File(folder, page).toPath());
			// Bytes 1 to 3 of a PNG file are the ASCII letters PNG, after the signature's leading
			// 0x89 byte.
			assertEquals(page, "PNG", new String(image, 1, 3, StandardCharsets.US_ASCII));
		}
		// After the export, no progress fragment tagged for PDF export may remain and the
		// requested orientation must be unspecified.
		assertNull(activity.getFragmentManager().findFragmentByTag(ProgressViewType.PDF_EXPORT.getString()));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
	}
}
