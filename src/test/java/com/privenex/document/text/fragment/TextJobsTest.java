package com.privenex.document.text.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.print.PrintDocumentInfo;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.component.FileInfoEditActivity;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.pdf.PdfJobsTest;
import com.privenex.document.text.main.PreferencesActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.polarisoffice6.print.OfficePrintManager;
import com.privenex.polarisoffice6.print.google.GoogleTextPrintAdapter;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/**
 * The text editor's jobs, each started as the launcher starts TextActivity and driven through the
 * editor's own buttons and menu items; the editor works on the real file.
 */
@RunWith(RobolectricTestRunner.class)
public class TextJobsTest {

	private Application app;
	private File dir;
	private TextActivity activity;
	private TextEditorFragment editor;
	private ActivityController<TextActivity> controller;

	@Before
	public void setUp() {
		app = OfficeTestDevice.device();
		OfficeTestDevice.allFilesAccess(app);
		// what the device knows: the text type, a speech engine in the device's language
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
		ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
		dir = new File(Environment.getExternalStorageDirectory(), "Documents");
		dir.mkdirs();
	}

	/** Starts the text editor as the launcher does: open command, file name, no new name. */
	private File open(String name, byte[] content) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), content);
		Intent intent = OfficeTestDevice.launch(TextActivity.class, file.getAbsolutePath(), null);
		controller = Robolectric.buildActivity(TextActivity.class, intent).setup();
		activity = controller.get();
		editor = activity.editorFragment;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return file;
	}

	/** Lets the editor's worker threads and the main looper run until done holds. */
	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Lets the save just started run to its end: its progress dialog dismissed and what the dismissal runs (the thumbnail) done, so none of it reaches the next test. */
	public static void saved(TextEditorFragment editor) throws InterruptedException {
		Dialog saving = ShadowDialog.getLatestDialog();
		until(() -> !editor.isDocModified() && !saving.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private String text() {
		return editor.m_EditText.getText().toString();
	}

	private void type(int at, String s) {
		editor.m_EditText.getText().insert(at, s);
	}

	@Test
	public void openDetectsTheEncodingOfAKoreanFile() throws Exception {
		String korean = "한글 문서의 인코딩을 자동으로 찾습니다. 둘째 문장도 있습니다.\n";
		open("euckr.txt", korean.getBytes(Charset.forName("EUC-KR")));

		assertTrue(editor.m_bFileLoaded);
		assertEquals(korean, text());
	}

	@Test
	public void editMarksTheDocumentChanged() throws Exception {
		open("memo.txt", "first line\n".getBytes(StandardCharsets.UTF_8));
		assertFalse(editor.isDocModified());

		type(0, "new ");

		assertEquals("new first line\n", text());
		assertTrue(editor.isDocModified());
		assertTrue(activity.findViewById(R.id.btnUndo).isEnabled());
	}

	@Test
	public void findNextSelectsTheMatch() throws Exception {
		open("find.txt", "alpha beta gamma beta\n".getBytes(StandardCharsets.UTF_8));
		click(R.id.btnFind);
		editor.m_actionBar.m_edtFindModeSearch.setText("beta");

		click(R.id.btnFindNextFind);
		until(() -> editor.m_EditText.getSelectEnd() > 0);

		assertEquals(6, editor.m_EditText.getSelectBegin());
		assertEquals(10, editor.m_EditText.getSelectEnd());
	}

	/** In a file long enough to be loaded in parts, find previous goes back from the last part to a match in the first. */
	@Test
	public void findPreviousGoesBackToAMatchInAnEarlierPart() throws Exception {
		StringBuilder content = new StringBuilder("xx needle first\n");
		for (int i = 0; i < 3000; i++)
			content.append("line ").append(i).append('\n');
		open("parts.txt", content.append("needle last\n").toString().getBytes(StandardCharsets.UTF_8));
		click(R.id.btnFind);
		editor.m_actionBar.m_edtFindModeSearch.setText("needle");

		click(R.id.btnFindNextFind);
		until(() -> selectedWith(6).equals("needle first"));
		click(R.id.btnFindNextFind);
		until(() -> selectedWith(5).equals("needle last"));
		click(R.id.btnFindPrevFind);
		until(() -> selectedWith(6).equals("needle first"));
	}

	/** Find next after a find previous steps on from the match shown, and past the last match comes back to the first. */
	@Test
	public void findNextAfterFindPreviousStepsOnFromTheMatchShown() throws Exception {
		open("both.txt", "one two one two one\n".getBytes(StandardCharsets.UTF_8));
		click(R.id.btnFind);
		editor.m_actionBar.m_edtFindModeSearch.setText("one");

		int[][] steps = { { R.id.btnFindNextFind, 0 }, { R.id.btnFindNextFind, 8 }, { R.id.btnFindPrevFind, 0 }, { R.id.btnFindNextFind, 8 },
				{ R.id.btnFindNextFind, 16 }, { R.id.btnFindNextFind, 0 } };
		for (int[] step : steps) {
			click(step[0]);
			until(() -> editor.m_EditText.getSelectBegin() == step[1] && editor.m_EditText.getSelectEnd() == step[1] + 3);
		}
	}

	/** The selected text and the extra characters after it. */
	private String selectedWith(int extra) {
		int begin = editor.m_EditText.getSelectBegin();
		int end = Math.min(text().length(), editor.m_EditText.getSelectEnd() + extra);
		return editor.m_EditText.getSelectEnd() > begin ? text().substring(begin, end) : "";
	}

	@Test
	public void replaceAllReplacesEveryMatch() throws Exception {
		open("replace.txt", "cat dog cat bird cat\n".getBytes(StandardCharsets.UTF_8));
		click(R.id.btnFind);
		menuRow(R.id.btnFindOption, R.string.dm_replace_mode);
		editor.m_actionBar.m_edtReplaceModeSearch.setText("cat");
		editor.m_actionBar.m_edtReplaceModeReplaceWord.setText("fox");

		click(R.id.btnReplaceAll);
		until(() -> text().equals("fox dog fox bird fox\n"));
	}

	@Test
	public void undoThenRedo() throws Exception {
		open("undo.txt", "abc\n".getBytes(StandardCharsets.UTF_8));
		type(3, "XYZ");
		assertEquals("abcXYZ\n", text());

		click(R.id.btnUndo);
		until(() -> text().equals("abc\n") && activity.findViewById(R.id.btnRedo).isEnabled());

		click(R.id.btnRedo);
		until(() -> text().equals("abcXYZ\n"));
	}

	/** In a file long enough to be loaded in parts, Undo takes back a word typed in a later part there, and the save writes the file as it was. */
	@Test
	public void undoInALaterPartTakesBackTheEditThere() throws Exception {
		StringBuilder content = new StringBuilder();
		for (int i = 0; i < 3000; i++)
			content.append("line ").append(i).append('\n');
		String original = content.append("needle last\n").toString();
		File file = open("later.txt", original.getBytes(StandardCharsets.UTF_8));
		click(R.id.btnFind);
		editor.m_actionBar.m_edtFindModeSearch.setText("needle");
		click(R.id.btnFindNextFind);
		until(() -> selectedWith(5).equals("needle last"));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		String shown = text();
		type(editor.m_EditText.getSelectBegin(), "ZZ ");

		click(R.id.btnUndo);
		until(() -> text().equals(shown));
		menuRow(R.id.tvFormatIcon, R.string.dm_save);
		saved(editor);

		assertEquals(original, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/** Typing on after a redo, where the last undone change is still to be redone, leaves nothing to redo. */
	@Test
	public void typingAfterARedoLeavesNothingToRedo() throws Exception {
		open("redo.txt", "abc\n".getBytes(StandardCharsets.UTF_8));
		type(3, "de");
		editor.m_EditText.getText().delete(4, 5);
		for (String undone : new String[] { "abcde\n", "abc\n" }) {
			click(R.id.btnUndo);
			until(() -> text().equals(undone));
		}
		click(R.id.btnRedo);
		until(() -> text().equals("abcde\n"));

		type(5, "x");

		assertEquals("abcdex\n", text());
		until(() -> !activity.findViewById(R.id.btnRedo).isEnabled());
	}

	@Test
	public void saveWritesTheOpenedFileInPlace() throws Exception {
		File file = open("save.txt", "one\n".getBytes(StandardCharsets.UTF_8));
		type(0, "zero ");

		menuRow(R.id.tvFormatIcon, R.string.dm_save);
		saved(editor);

		assertEquals("zero one\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void saveWithBackupsOnKeepsTheFileAsItWas() throws Exception {
		OfficeAPI.setBooleanPreference(app, OfficeAPI.PREFERENCE_TYPE.CREATE_BACKUP, true);
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
		File file = open("kept.txt", "old\n".getBytes(StandardCharsets.UTF_8));
		type(0, "new ");

		menuRow(R.id.tvFormatIcon, R.string.dm_save);
		saved(editor);

		assertEquals("new old\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertEquals("old\n", new String(Files.readAllBytes(new File(dir, "kept_backup.txt").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void saveAsWritesTheChosenFile() throws Exception {
		File file = open("orig.txt", "body\n".getBytes(StandardCharsets.UTF_8));
		type(4, " text");

		menuRow(R.id.tvFormatIcon, R.string.dm_save_as);
		Intent saveAs = shadowOf(activity).getNextStartedActivity();
		assertEquals(SaveAsEditActivity.class.getName(), saveAs.getComponent().getClassName());
		assertEquals(file.getAbsolutePath(), saveAs.getStringExtra("key_current_file"));

		File copy = new File(dir, "copy.txt");
		shadowOf(activity).receiveResult(saveAs, Activity.RESULT_OK, new Intent().putExtra("key_new_file", copy.getAbsolutePath()));
		until(copy::exists);
		saved(editor);

		assertEquals("body text\n", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
		assertEquals("body\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertEquals(copy.getAbsolutePath(), editor.getOpenFilePath());
	}

	/** Save as after the edited file was sent: the copy is saved as the document, under its new name in the title. */
	@Test
	public void saveAsAfterSendingAnEditedFileSavesTheDocument() throws Exception {
		open("sent.txt", "body\n".getBytes(StandardCharsets.UTF_8));
		type(4, " text");
		fileRow(15);
		until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

		menuRow(R.id.tvFormatIcon, R.string.dm_save_as);
		Intent saveAs = shadowOf(activity).getNextStartedActivity();
		File copy = new File(dir, "copy.txt");
		shadowOf(activity).receiveResult(saveAs, Activity.RESULT_OK, new Intent().putExtra("key_new_file", copy.getAbsolutePath()));
		saved(editor);

		assertEquals("body text\n", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
		assertEquals("copy.txt", editor.m_actionBar.m_tvTitle.getText().toString());
	}

	@Test
	public void readAloudSpeaksTheText() throws Exception {
		open("tts.txt", "Read this sentence aloud.\n".getBytes(StandardCharsets.UTF_8));

		menuRow(R.id.btnMenu, R.string.te_tts_title_whole);
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		until(() -> tts.getLastSpokenText() != null);

		assertTrue(tts.getLastSpokenText(), tts.getLastSpokenText().startsWith("Read this sentence aloud."));
	}

	/** The row with this id in the menu of the file button beside the title. */
	private void fileRow(int id) {
		click(R.id.tvFormatIcon);
		PopupWindow menu = ReflectionHelpers.getField(ReflectionHelpers.getField(editor, "m_formaticonMenu"), "popupWindow");
		menu.getContentView().findViewById(id).performClick();
	}

	/** Presses the button on screen, then the row showing this word in the menu it opens. */
	private void menuRow(int button, int word) {
		click(button);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertTrue("no menu shown", menu != null && menu.isShowing());
		ArrayList<View> found = new ArrayList<>();
		menu.getContentView().findViewsWithText(found, activity.getString(word), View.FIND_VIEWS_WITH_TEXT);
		View row = found.stream().filter(v -> ((TextView) v).getText().toString().equals(activity.getString(word))).findFirst().orElse(null);
		assertNotNull("no row " + activity.getString(word), row);
		while (!(row.getParent() instanceof ListView) && !row.hasOnClickListeners())
			row = (View) row.getParent();
		if (row.getParent() instanceof ListView) {
			ListView list = (ListView) row.getParent();
			int at = list.getPositionForView(row);
			list.performItemClick(row, at, list.getItemIdAtPosition(at));
		} else
			row.performClick();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void fileButtonSendsTheFileAndShowsItsInformation() throws Exception {
		// a .docx with an author opened and closed before
		File docx = new File(dir, "notes.docx");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(docx))) {
			zip.putNextEntry(new ZipEntry("docProps/core.xml"));
			zip.write("<cp:coreProperties><dc:creator>Noor Haddad</dc:creator></cp:coreProperties>".getBytes(StandardCharsets.UTF_8));
		}
		B2BConfig.setConfig(app);
		WordActivity word = OfficeTestDevice.open(WordActivity.class, docx);
		word.onBackPressed();
		OfficeTestDevice.idle();
		assertTrue(word.isFinishing());

		File file = open("share.txt", "to share\n".getBytes(StandardCharsets.UTF_8));

		// the Send row
		fileRow(15);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertNotNull(chooser);
		Intent send = chooser.getAction().equals(Intent.ACTION_CHOOSER) ? chooser.getParcelableExtra(Intent.EXTRA_INTENT) : chooser;
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

		// the Information row
		fileRow(8);
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(FileInfoEditActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(file.getAbsolutePath(), info.getStringExtra("key_current_file"));
		// the information names no author: the closed document's is not the text file's
		Activity screen = Robolectric.buildActivity(FileInfoEditActivity.class, info).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, screen.findViewById(R.id.dv_info_author).getVisibility());
	}

	@Test
	public void preferencesChangeTheEncodingAndReload() throws Exception {
		String text = "ünïcödé\n";
		open("latin.txt", text.getBytes(StandardCharsets.ISO_8859_1));

		click(R.id.btnProperties);
		Intent prefs = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreferencesActivity.class.getName(), prefs.getComponent().getClassName());

		// the screen: its font size heading stands over the sizes, the encoding heading under them
		PreferencesActivity screen = Robolectric.buildActivity(PreferencesActivity.class, prefs).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.fontSizeLabel.getBottom() <= screen.fontSizeOption1.getTop());
		assertTrue(screen.fontSizeOption6.getBottom() <= screen.encodingLabel.getTop());

		// 14 points and ISO-8859-1 picked, then Done
		int latin1 = editor.getCharsetList().indexOf("ISO-8859-1") + 1;
		screen.fontSizeOption5.performClick();
		screen.encodingList.performItemClick(null, latin1, latin1);
		shadowOf(Looper.getMainLooper()).idle();
		screen.doneButton.performClick();
		shadowOf(activity).receiveResult(prefs, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		until(() -> text().equals(text));
	}

	/** The font size picked on the preferences screen stands out from the other sizes; Done leaves the caret where it was. */
	@Test
	public void preferencesShowTheFontSizePicked() throws Exception {
		open("sizes.txt", "some text\n".getBytes(StandardCharsets.UTF_8));
		editor.m_EditText.setSelection(5);
		click(R.id.btnProperties);
		Intent prefs = shadowOf(activity).getNextStartedActivity();
		PreferencesActivity screen = Robolectric.buildActivity(PreferencesActivity.class, prefs).setup().get();

		screen.fontSizeOption5.performClick();

		assertNotEquals(colour(screen.fontSizeOption1), colour(screen.fontSizeOption5));
		// the encoding stays on automatic: the text is not loaded again from its start
		screen.doneButton.performClick();
		shadowOf(activity).receiveResult(prefs, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(5, editor.m_EditText.getSelectBegin());
	}

	private static int colour(View view) {
		assertNotNull(view.getBackground());
		return ((GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor();
	}

	@Test
	public void printLaysTheTextOutInPages() throws Exception {
		StringBuilder text = new StringBuilder();
		// long enough to be loaded in parts
		for (int i = 1; i <= 3000; i++)
			text.append("line ").append(i).append('\n');
		open("print.txt", text.toString().getBytes(StandardCharsets.UTF_8));

		menuRow(R.id.tvFormatIcon, R.string.dm_print);
		GoogleTextPrintAdapter job = (GoogleTextPrintAdapter) OfficePrintManager.getInstance().printJob;
		// the print service's side: start, then lay out on A4
		final PrintDocumentInfo[] info = PdfJobsTest.laidOut(job, job.attributes);
		until(() -> info[0] != null);

		assertEquals("print.pdf", info[0].getName());
		// 31 lines to an A4 page: each line printed once fills 97 pages
		assertEquals(97, info[0].getPageCount());
	}

	@Test
	public void utf16WithoutByteOrderMarkIsDetected() throws Exception {
		open("wide.txt", "plain ascii in utf-16\n".getBytes(StandardCharsets.UTF_16LE));

		assertEquals("plain ascii in utf-16\n", text());
	}

	@Test
	public void saveKeepsTheFileEncodingAndByteOrderMark() throws Exception {
		byte[] content = "\uFEFF메모 내용입니다\n".getBytes(StandardCharsets.UTF_16LE);
		File file = open("bom.txt", content);
		assertEquals("메모 내용입니다\n", text());
		type(0, "새 ");

		menuRow(R.id.tvFormatIcon, R.string.dm_save);
		saved(editor);

		assertArrayEquals("\uFEFF새 메모 내용입니다\n".getBytes(StandardCharsets.UTF_16LE), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void saveClearsTheUndoHistory() throws Exception {
		open("history.txt", "abc\n".getBytes(StandardCharsets.UTF_8));
		type(3, "d");
		assertTrue(activity.findViewById(R.id.btnUndo).isEnabled());

		menuRow(R.id.tvFormatIcon, R.string.dm_save);

		// the save thread hands the refresh of the bar back to the main thread
		saved(editor);
		assertFalse(activity.findViewById(R.id.btnUndo).isEnabled());
	}

	@Test
	public void matchCaseSkipsOtherCase() throws Exception {
		open("case.txt", "beta Beta\n".getBytes(StandardCharsets.UTF_8));
		click(R.id.btnFind);
		click(R.id.btnFindOption);
		shadowOf(Looper.getMainLooper()).idle();
		// the options popup shows its rows, and its Match case row is ticked
		View options = editor.m_findopMenu.popupWindow.getContentView();
		ListView rows = options.findViewById(R.id.ListSearchOption);
		assertEquals(2, rows.getChildCount());
		assertTrue(rows.getTop() + rows.getChildAt(0).getBottom() <= options.getHeight());
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		editor.m_actionBar.m_edtFindModeSearch.setText("Beta");

		click(R.id.btnFindNextFind);
		until(() -> editor.m_EditText.getSelectEnd() > 0);

		assertEquals(5, editor.m_EditText.getSelectBegin());
		// next again, past the only match of that case: the search comes round to it, not to beta
		click(R.id.btnFindNextFind);
		until(() -> !editor.m_EditText.getLoadingProgress());
		assertEquals("Beta", text().substring(editor.m_EditText.getSelectBegin(), editor.m_EditText.getSelectEnd()));
	}

	/** On a phone the find options' last row, Whole words only, stands whole in the popup; ticked, the search passes the letters inside a longer word. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void wholeWordsOnlyPassesTheLettersInsideAWord() throws Exception {
		open("words.txt", "alphabet bet\n".getBytes(StandardCharsets.UTF_8));
		click(R.id.btnFind);
		click(R.id.btnFindOption);
		shadowOf(Looper.getMainLooper()).idle();
		View options = editor.m_findopMenu.popupWindow.getContentView();
		ListView rows = options.findViewById(R.id.ListSearchOption);
		View wholeWords = rows.getChildAt(1);
		assertEquals(activity.getString(R.string.dm_searchdlg_wholeword), ((TextView) wholeWords.findViewById(R.id.ListItemText1)).getText().toString());
		assertTrue(wholeWords.getBottom() <= rows.getHeight() && rows.getBottom() <= options.getHeight());
		rows.performItemClick(wholeWords, 1, 1);
		editor.m_actionBar.m_edtFindModeSearch.setText("bet");

		click(R.id.btnFindNextFind);
		until(() -> editor.m_EditText.getSelectEnd() > 0);

		assertEquals(9, editor.m_EditText.getSelectBegin());
	}

	/** With Whole words only ticked, Find previous from the caret just after a word finds that word. */
	@Test
	public void wholeWordsFindPreviousFindsTheWordJustBeforeTheCaret() throws Exception {
		open("back.txt", "bet alphabet bet one\n".getBytes(StandardCharsets.UTF_8));
		editor.m_EditText.setSelection(16);
		click(R.id.btnFind);
		click(R.id.btnFindOption);
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = editor.m_findopMenu.popupWindow.getContentView().findViewById(R.id.ListSearchOption);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		editor.m_actionBar.m_edtFindModeSearch.setText("bet");

		click(R.id.btnFindPrevFind);
		until(() -> editor.m_EditText.getSelectEnd() > editor.m_EditText.getSelectBegin() && !editor.m_EditText.getLoadingProgress());

		assertEquals(13, editor.m_EditText.getSelectBegin());
	}

	@Test
	public void encodingIsNotChangedUnderUnsavedEdits() throws Exception {
		open("edited.txt", "ünï\n".getBytes(StandardCharsets.UTF_8));
		type(0, "x");

		click(R.id.btnProperties);
		Intent prefs = shadowOf(activity).getNextStartedActivity();
		int latin1 = editor.getCharsetList().indexOf("ISO-8859-1") + 1;
		shadowOf(activity).receiveResult(prefs, Activity.RESULT_OK,
				new Intent().putExtra("FontSize", 10).putExtra("Theme", 0).putExtra("Encoding", latin1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		assertEquals("xünï\n", text());
	}

	/** 40 lines of one figure, together narrower than a printed line, still take 31 lines to a page: two pages. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void printOfManyShortLinesFillsAPageAndGoesOn() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 40; i++)
			text.append("1\n");
		open("short.txt", text.toString().getBytes(StandardCharsets.UTF_8));

		menuRow(R.id.tvFormatIcon, R.string.dm_print);
		GoogleTextPrintAdapter job = (GoogleTextPrintAdapter) OfficePrintManager.getInstance().printJob;
		final PrintDocumentInfo[] info = PdfJobsTest.laidOut(job, job.attributes);
		until(() -> info[0] != null);

		assertEquals(2, info[0].getPageCount());
	}

	/** 40 blank lines print on two pages; 31 lines that end in a newline fill one page and leave no empty page after it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void printOfBlankLinesOrAFinalNewlineCountsOnlyTheLines() throws Exception {
		StringBuilder wide = new StringBuilder();
		for (int i = 1; i <= 31; i++)
			wide.append("line ").append(i).append('\n');
		String[] texts = { "\n".repeat(40), wide.toString() };
		for (int pages = 2; pages >= 1; pages--) {
			open("lines.txt", texts[2 - pages].getBytes(StandardCharsets.UTF_8));
			menuRow(R.id.tvFormatIcon, R.string.dm_print);
			GoogleTextPrintAdapter job = (GoogleTextPrintAdapter) OfficePrintManager.getInstance().printJob;
			final PrintDocumentInfo[] info = PdfJobsTest.laidOut(job, job.attributes);
			until(() -> info[0] != null);

			assertEquals(pages, info[0].getPageCount());
		}
	}

	/** In a file long enough to be loaded in parts, a word at the 3000th character is replaced whole and saved so. */
	@Test
	public void replaceOfAWordAtThe3000thCharacterIsSavedWhole() throws Exception {
		StringBuilder content = new StringBuilder();
		while (content.length() < 2990)
			content.append("line ").append(content.length()).append('\n');
		content.append("xxneedle tail\n");
		for (int i = 0; i < 600; i++)
			content.append("more ").append(i).append('\n');
		File file = open("cut.txt", content.toString().getBytes(StandardCharsets.UTF_8));
		click(R.id.btnFind);
		menuRow(R.id.btnFindOption, R.string.dm_replace_mode);
		editor.m_actionBar.m_edtReplaceModeSearch.setText("needle");
		editor.m_actionBar.m_edtReplaceModeReplaceWord.setText("pin");

		click(R.id.btnReplaceNextFind);
		until(() -> selectedWith(0).equals("needle") && !editor.m_EditText.getLoadingProgress());
		click(R.id.btnReplace);
		until(() -> !editor.m_EditText.getLoadingProgress());
		menuRow(R.id.tvFormatIcon, R.string.dm_save);
		saved(editor);

		assertEquals(content.toString().replace("needle", "pin"), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/** In a file long enough to be loaded in parts, lines deleted across the end of its first part (about 3000 characters) are gone from the saved file. */
	@Test
	public void linesDeletedAcrossTheEndOfAPartAreGoneFromTheSavedFile() throws Exception {
		StringBuilder content = new StringBuilder();
		for (int i = 0; i < 1000; i++)
			content.append("line ").append(i).append('\n');
		File file = open("across.txt", content.toString().getBytes(StandardCharsets.UTF_8));
		int from = content.indexOf("line 343\n"), to = content.indexOf("line 347\n");

		editor.m_EditText.getText().delete(from, to);
		menuRow(R.id.tvFormatIcon, R.string.dm_save);
		saved(editor);

		assertEquals(content.delete(from, to).toString(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/** Reading aloud stopped by leaving the app goes on when the app is come back to. */
	@Test
	public void readAloudGoesOnWhenTheAppIsComeBackTo() throws Exception {
		StringBuilder lines = new StringBuilder();
		for (int i = 1; i <= 40; i++)
			lines.append("Line ").append(i).append(" is read aloud.\n");
		open("again.txt", lines.toString().getBytes(StandardCharsets.UTF_8));
		menuRow(R.id.btnMenu, R.string.te_tts_title_whole);
		TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(first).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		until(() -> shadowOf(first).getLastSpokenText() != null);

		controller.pause().stop();
		controller.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		TextToSpeech again = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertNotEquals(first, again);
		shadowOf(again).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		until(() -> shadowOf(again).getLastSpokenText() != null);

		assertTrue(shadowOf(again).getLastSpokenText(), shadowOf(again).getLastSpokenText().startsWith("Line "));
	}

	/** Pause on the read-aloud bar right after a line is read: no further line is read until Play. */
	@Test
	public void pauseRightAfterALineReadsNoFurtherLine() throws Exception {
		StringBuilder lines = new StringBuilder();
		for (int i = 1; i <= 40; i++)
			lines.append("Line ").append(i).append(".\n");
		open("pause.txt", lines.toString().getBytes(StandardCharsets.UTF_8));
		menuRow(R.id.btnMenu, R.string.te_tts_title_whole);
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		until(() -> tts.getLastSpokenText() != null);
		String read = tts.getLastSpokenText();

		click(R.id.tts_play_pause);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

		assertEquals(read, tts.getLastSpokenText());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Pause and then Play on the read-aloud bar before its first line is read: reading starts with the first line. */
	@Test
	public void pauseAndPlayBeforeTheFirstLineReadFromTheFirstLine() throws Exception {
		StringBuilder lines = new StringBuilder();
		for (int i = 1; i <= 40; i++)
			lines.append("Line ").append(i).append(" is read.\n");
		open("replay.txt", lines.toString().getBytes(StandardCharsets.UTF_8));
		menuRow(R.id.btnMenu, R.string.te_tts_title_whole);
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());

		click(R.id.tts_play_pause);
		click(R.id.tts_play_pause);
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);

		until(() -> tts.getSpokenTextList().contains("Line 1 is read."));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** A long file prints every word once in order and Find next steps through its matches, one at a part's first character, and comes round; a word at the 3000th character of a long line is replaced in its place. */
	@Test
	public void longFilePrintsWholeFindsEachMatchAndReplacesAtAPartStart() throws Exception {
		StringBuilder content = new StringBuilder("Harbour log\n");
		for (int i = 0; i < 1500; i++)
			content.append(i == 100 ? "tern1" : i == 500 ? "tern2" : i == 1000 ? "tern3" : i == 1200 ? "tern4" : String.format("w%04d", i)).append(' ');
		open("long.txt", content.append("\nEnd of report\n").toString().getBytes(StandardCharsets.UTF_8));
		menuRow(R.id.tvFormatIcon, R.string.dm_print);
		GoogleTextPrintAdapter job = (GoogleTextPrintAdapter) OfficePrintManager.getInstance().printJob;
		final PrintDocumentInfo[] info = PdfJobsTest.laidOut(job, job.attributes);
		until(() -> info[0] != null);
		assertEquals(content.toString().trim().replaceAll("\\s+", " "), String.join(" ", Files.readAllLines(new File(job.lines.filePath).toPath())).trim().replaceAll("\\s+", " "));
		click(R.id.btnFind);
		editor.m_actionBar.m_edtFindModeSearch.setText("tern");
		for (String match : new String[] { "tern1", "tern2", "tern3", "tern4", "tern1" }) {
			click(R.id.btnFindNextFind);
			until(() -> selectedWith(1).equals(match) && !editor.m_EditText.getLoadingProgress());
		}

		String line = content.substring(12, 4512);
		File file = open("line.txt", line.getBytes(StandardCharsets.UTF_8));
		click(R.id.btnFind);
		menuRow(R.id.btnFindOption, R.string.dm_replace_mode);
		editor.m_actionBar.m_edtReplaceModeSearch.setText("tern2");
		editor.m_actionBar.m_edtReplaceModeReplaceWord.setText("WORD");
		click(R.id.btnReplaceNextFind);
		until(() -> selectedWith(0).equals("tern2") && !editor.m_EditText.getLoadingProgress());
		click(R.id.btnReplace);
		until(() -> !editor.m_EditText.getLoadingProgress());
		menuRow(R.id.tvFormatIcon, R.string.dm_save);
		saved(editor);

		assertEquals(line.replace("tern2", "WORD"), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * In long files drawn as on a device: Find previous steps back through each match from one at a part's start and comes round;
	 * a word at a part's end replaced by a longer one, and text typed after it, are saved where they were.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void longFileFindsBackFromAPartStartAndKeepsEditsAtAPartEnd() throws Exception {
		StringBuilder line = new StringBuilder();
		while (line.length() < 9100)
			line.append(line.length() == 2000 || line.length() == 6000 || line.length() == 8980 ? "gull " : "wave ");
		open("gull.txt", line.toString().getBytes(StandardCharsets.UTF_8));
		click(R.id.btnFind);
		editor.m_actionBar.m_edtFindModeSearch.setText("gull");
		int[][] steps = { { R.id.btnFindNextFind, 2000 }, { R.id.btnFindNextFind, 6000 }, { R.id.btnFindPrevFind, 2000 }, { R.id.btnFindPrevFind, 8980 },
				{ R.id.btnFindPrevFind, 6000 }, { R.id.btnFindPrevFind, 2000 } };
		for (int[] step : steps) {
			click(step[0]);
			until(() -> !editor.m_EditText.getLoadingProgress() && selectedWith(0).equals("gull")
					&& editor.m_EditText.getBlockOffsetInFile(editor.m_EditText.getCurBlock()) - editor.m_EditText.getBlockStartOffset() + editor.m_EditText.getSelectBegin() == step[1]);
		}

		StringBuilder log = new StringBuilder();
		for (int i = 0; i < 450; i++)
			log.append(String.format(i == 149 ? "crane %04d oilcheck\n" : "crane %04d serviced\n", i));
		File file = open("crane.txt", log.toString().getBytes(StandardCharsets.UTF_8));
		click(R.id.btnFind);
		menuRow(R.id.btnFindOption, R.string.dm_replace_mode);
		editor.m_actionBar.m_edtReplaceModeSearch.setText("oilcheck");
		editor.m_actionBar.m_edtReplaceModeReplaceWord.setText("oil-and-brake-check");
		click(R.id.btnReplaceNextFind);
		until(() -> selectedWith(0).equals("oilcheck") && !editor.m_EditText.getLoadingProgress());
		click(R.id.btnReplace);
		until(() -> !editor.m_EditText.getLoadingProgress());
		editor.m_EditText.setSelection(text().indexOf("-check") + 6);
		for (String keys : new String[] { " ok", " 12 bar" }) {
			editor.m_EditText.onCreateInputConnection(new EditorInfo()).commitText(keys, 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		menuRow(R.id.tvFormatIcon, R.string.dm_save);
		saved(editor);

		assertEquals(log.toString().replace("oilcheck", "oil-and-brake-check ok 12 bar"), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}
}
