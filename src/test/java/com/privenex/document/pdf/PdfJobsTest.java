package com.privenex.document.pdf;

import static com.privenex.OfficeTestDevice.tap;
import static com.privenex.OfficeTestDevice.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Checkable;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.document.slide.AllocatePageActivity;
import com.privenex.document.slide.AllocatePageFragment;
import com.privenex.document.word.WordJobsTest;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.print.OfficePrintManager;
import com.privenex.polarisoffice6.print.google.GooglePdfPrintAdapter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.engine.ShadowEvNative;

/**
 * The PDF viewer's jobs, each started as the launcher starts PdfActivity, driven through the
 * viewer's own handlers, down to the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfJobsTest {

	private Application app;
	private PdfActivity activity;
	private Intent show;
	private PdfEditorFragment viewer;
	private File file;

	@Before
	public void setUp() throws Exception {
		app = OfficeTestDevice.device();
		OfficeTestDevice.allFilesAccess(app);
		File dir = new File(Environment.getExternalStorageDirectory(), "Documents");
		dir.mkdirs();
		file = new File(dir, "manual.pdf");
		Files.write(file.toPath(), "%PDF-1.4\n1 0 obj <<>> endobj\ntrailer <<>>\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
		// what the launcher does before it starts the viewer
		OfficeTestDevice.libraryMode(app);
		EvInterface.getInterface().CheckOpenedFileList(file.getAbsolutePath());
		Intent intent = OfficeTestDevice.launch(PdfActivity.class, file.getAbsolutePath(), null);
		activity = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
		viewer = (PdfEditorFragment) activity.getMainFragment();
		// the device's side: the document view's surface comes up
		OfficeTestDevice.surfaceReady(activity.findViewById(R.id.EvBaseView), 720, 1184);
		idle();
		ShadowEvNative.calls.clear();
	}

	/** The viewer's menu item with this event id, as the action bar's popover menu hands it over. */
	private void menu(int eventId) {
		View item = new View(activity);
		item.setId(eventId);
		((PdfEditActionBar) ReflectionHelpers.getField(ReflectionHelpers.getField(viewer, "mActionBar"), "mBaseActionBar")).onActionMenu(item);
		idle();
	}

	/** The row with this event id in the action bar's menu, opened from its button. */
	private void menuRow(int eventId) {
		activity.findViewById(R.id.actionbar_menu).performClick();
		idle();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(eventId).performClick();
		idle();
	}

	private Intent started() {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started", next);
		return next;
	}

	/** The print service's side: start, then lay out; the document info laid out, once the layout ends. */
	public static PrintDocumentInfo[] laidOut(PrintDocumentAdapter job, PrintAttributes attributes) {
		PrintDocumentInfo[] info = new PrintDocumentInfo[1];
		job.onStart();
		job.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
			@Override
			public void onLayoutFinished(PrintDocumentInfo result, boolean changed) {
				info[0] = result;
			}
		}, null);
		return info;
	}

	@Test
	public void openHandsTheFileToTheEngineAndShowsItsName() throws Exception {
		assertArrayEquals(Files.readAllBytes(file.toPath()), OfficeTestDevice.engine().getOpenedDocument());
		TextView title = activity.findViewById(R.id.actionbar_title);
		assertTrue(title.getText().toString(), title.getText().toString().contains("manual.pdf"));
		// nothing to undo yet: the undo/redo pair is not shown beside it
		assertFalse(activity.findViewById(R.id.view_actionbar_undo).isShown());
	}

	@Test
	public void pageModeSwitchesBetweenSingleAndContinuous() {
		assertEquals(PdfEditorFragment.PAGE_MODE_SINGLE, viewer.getPageMode());
		menu(152);
		assertEquals(PdfEditorFragment.PAGE_MODE_CONTINUOUS, viewer.getPageMode());
		menu(152);
		assertEquals(PdfEditorFragment.PAGE_MODE_SINGLE, viewer.getPageMode());
		assertEquals(Arrays.asList("ISetScreenMode(1)", "ISetScreenMode(0)"), ShadowEvNative.calls);
	}

	@Test
	public void reflowTextTurnsTheNoteButtonOffAndBackOn() {
		View note = activity.findViewById(R.id.actionbar_draw1);
		assertTrue(note.isEnabled());
		menuRow(57);
		assertTrue(viewer.isReflowText());
		assertFalse(note.isEnabled());
		menuRow(57);
		assertFalse(viewer.isReflowText());
		assertTrue(note.isEnabled());
	}

	@Test
	public void thumbnailsListEveryPageWithItsDrawnImage() {
		menu(512);
		assertEquals(View.VISIBLE, viewer.mPageListPort.getVisibility());
		assertEquals(1, viewer.mPageListAdapter.getCount());
		assertEquals(ShadowEvNative.calls.toString(), 1, ShadowEvNative.calls.size());
		assertTrue(ShadowEvNative.calls.get(0), ShadowEvNative.calls.get(0).startsWith("IGetPageThumbnail(0, 1, "));
		// the engine drew the page: its item has its image and no page is pending
		assertTrue(viewer.mPageListAdapter.getItem(0).getExistImage());
		assertEquals(0, viewer.mThumbnailRequestPage);
	}

	@Test
	public void bookmarksOpenTheTableOfContents() {
		menu(100);
		Intent bookmarks = started();
		assertEquals(PdfBookmarkActivity.class.getName(), bookmarks.getComponent().getClassName());
		Robolectric.buildActivity(PdfBookmarkActivity.class, bookmarks).setup();
		idle();
		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("IGetPDFBookmarkCount(0)"));
	}

	/** Contents of a PDF without bookmarks say there are none. */
	@Test
	public void contentsOfAPdfWithoutBookmarksSaySo() {
		menu(100);
		PdfBookmarkActivity bookmarks = Robolectric.buildActivity(PdfBookmarkActivity.class, started()).setup().get();
		idle();
		ArrayList<View> said = new ArrayList<>();
		bookmarks.findViewById(R.id.pdf_toc_empty_layout).findViewsWithText(said, bookmarks.getString(R.string.dm_bookmark_list_empty), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, said.size());
		assertTrue(said.get(0).isShown());
	}

	/** A tap on the page shown, at (100, 100). */
	private void tapPage() {
		View page = activity.findViewById(R.id.EvBaseView);
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		idle();
	}

	/** A tap on the page opens its menu, whose bookmark row (20) adds a bookmark there. */
	private void addBookmarkFromThePageMenu() {
		tapPage();
		assertTrue(viewer.getInlineMenu().isShowing());
		viewer.getInlineMenu().getContentView().findViewById(20).performClick();
	}

	/** On a tablet too the contents are a screen of their own: the row tapped goes to its page and leaves the PDF open. */
	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void bookmarkAddedFromThePageMenuIsListedAndGoneTo() {
		addBookmarkFromThePageMenu();
		assertEquals("IPDFBmkCmd(1, 0, 1, 0)", ShadowEvNative.calls.get(ShadowEvNative.calls.size() - 1));

		menu(100);
		PdfBookmarkActivity bookmarks = Robolectric.buildActivity(PdfBookmarkActivity.class, started()).setup().get();
		idle();
		// a finger on the first row goes to its page
		TextView row = bookmarks.findViewById(R.id.toc_item_text);
		assertEquals("1", row.getText().toString());
		tap(row);

		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("IGotoPDFBookmark(1)"));
		assertTrue(bookmarks.isFinishing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void bookmarkCheckedInDeleteModeIsDeleted() {
		addBookmarkFromThePageMenu();

		// the edit button turns on delete mode, where alone the rows show check boxes; the first
		// row, below the title bar, is checked
		menuRow(100);
		PdfBookmarkActivity bookmarks = Robolectric.buildActivity(PdfBookmarkActivity.class, started()).setup().get();
		idle();
		assertFalse(bookmarks.findViewById(R.id.toc_item_check).isShown());
		tap(bookmarks.findViewById(R.id.common_actionbar_image_button));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(bookmarks.findViewById(R.id.toc_item_check).isShown());
		tap(bookmarks.findViewById(R.id.toc_item_check));
		tap(bookmarks.findViewById(R.id.common_actionbar_image_button2));

		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.stream().anyMatch(call -> call.startsWith("IPDFBmkCmd(5, ")));
		assertTrue(bookmarks.isFinishing());
	}

	@Test
	public void annotationListOpens() {
		menu(112);
		Intent list = started();
		assertEquals(PdfAnnotListActivity.class.getName(), list.getComponent().getClassName());
		PdfAnnotListActivity annotations = Robolectric.buildActivity(PdfAnnotListActivity.class, list).setup().get();
		idle();
		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("IGetPDFAnnotationCount()"));

		// the engine's reply: the document has no annotations
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(EvInterface.getInterface(), "mNative"), "OnPDFAnnotationCount",
				ClassParameter.from(int.class, 0));
		idle();
		TextView none = annotations.findViewById(R.id.no_annot_text);
		assertEquals(View.VISIBLE, none.getVisibility());
		assertEquals(annotations.getString(R.string.dm_annot_list_no_annot), none.getText().toString());
	}

	/** A sticky note placed from the note button; the back key closes the page's menu, then the note tool bar. */
	private void note() {
		activity.findViewById(R.id.actionbar_draw1).performClick();
		idle();
		activity.findViewById(R.id.toolbar_freedraw_StickyNote).performClick();
		View page = activity.findViewById(R.id.EvBaseView);
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 300, 400, 0));
		idle();
		activity.onBackPressed();
		idle();
		activity.onBackPressed();
		idle();
		assertEquals(View.GONE, activity.findViewById(R.id.annotaion_scrollview).getVisibility());
	}

	/** With the highlighter picked from the note tools' Text button, a tap on the page is the tool's, and opens no page menu. */
	@Test
	public void tapWithTheHighlighterPickedOpensNoPageMenu() {
		activity.findViewById(R.id.actionbar_draw1).performClick();
		idle();
		activity.findViewById(R.id.toolbar_freedraw_Text).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(134).performClick();
		idle();
		assertTrue(activity.findViewById(R.id.toolbar_freedraw_Text).isSelected());

		tapPage();

		assertFalse(viewer.getInlineMenu().isShowing());
	}

	/** A note put with the note tool, its panel opened by a double tap on the page, and words typed in it. */
	private void typedNote(String words) {
		note();
		View page = activity.findViewById(R.id.EvBaseView);
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < 2; i++) {
			page.dispatchTouchEvent(MotionEvent.obtain(now + i * 100, now + i * 100, MotionEvent.ACTION_DOWN, 300, 400, 0));
			page.dispatchTouchEvent(MotionEvent.obtain(now + i * 100, now + i * 100 + 50, MotionEvent.ACTION_UP, 300, 400, 0));
		}
		idle();
		assertTrue(viewer.isShowAnnot());
		EditText text = activity.findViewById(R.id.content_text);
		text.requestFocus();
		text.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), words, 0, 0));
	}

	@Test
	public void noteAddedWithTheNoteToolIsTypedListedAndGoneTo() {
		typedNote("Check the totals");
		// the back key keeps what was typed
		activity.onBackPressed();
		idle();
		assertFalse(viewer.isShowAnnot());
		// the note placed and its text can be undone and redone: the undo/redo pair now shows beside the title
		WordJobsTest.undoRedo(activity.findViewById(R.id.view_actionbar_undo), activity.findViewById(R.id.view_actionbar_redo), 2);

		menu(112);
		PdfAnnotListActivity annotations = Robolectric.buildActivity(PdfAnnotListActivity.class, started()).setup().get();
		idle();
		assertEquals(View.INVISIBLE, annotations.findViewById(R.id.no_annot_text).getVisibility());
		TextView row = annotations.findViewById(R.id.annot_item_page);
		assertEquals("1" + annotations.getString(R.string.dm_annot_list_info_page), row.getText().toString());
		assertEquals("Check the totals", ((TextView) annotations.findViewById(R.id.annot_item_text)).getText().toString());
		String today = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM/dd/yyyy")).format(new Date());
		assertEquals(today, ((TextView) annotations.findViewById(R.id.annot_item_time)).getText().toString());

		// a tap on the row goes to the note's page and closes the list
		annotations.findViewById(R.id.annot_item_indicator).performClick();
		idle();
		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("IGotoAnnotation(1, 0)"));
		assertTrue(annotations.isFinishing());
	}

	/** Annotations hidden from the menu while a note is open: the note closes and keeps what was typed. */
	@Test
	public void noteTypedThenAnnotationsHiddenKeepsItsText() {
		typedNote("Check the totals");

		menuRow(54);

		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("IModifyPDFAnnotation(1, Check the totals)"));
	}

	/** A three-page file of its own opened, each page gone to with the move dialog and given what onEachPage does there. */
	private void threePages(String name, Runnable onEachPage) throws Exception {
		File pages = new File(file.getParentFile(), name);
		Files.write(pages.toPath(), "%PDF-1.4\n1 0 obj <</Type /Page>> endobj\n2 0 obj <</Type /Page>> endobj\n3 0 obj <</Type /Page>> endobj\n%%EOF\n"
				.getBytes(StandardCharsets.US_ASCII));
		activity = OfficeTestDevice.open(PdfActivity.class, pages);
		viewer = (PdfEditorFragment) activity.getMainFragment();
		for (int page = 1; page <= 3; page++) {
			menu(297);
			AlertDialog move = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) move.getCurrentFocus()).setText(String.valueOf(page));
			move.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			onEachPage.run();
		}
	}

	@Test
	public void annotationRowsGoToAndDeleteTheirOwnNotes() throws Exception {
		// a three-page file of its own, a note on each page, gone to with the move dialog
		threePages("notes.pdf", this::note);

		// a finger on the first row's text goes to the first note's page
		menu(112);
		PdfAnnotListActivity annotations = Robolectric.buildActivity(PdfAnnotListActivity.class, started()).setup().get();
		idle();
		tap(annotations.findViewById(R.id.annot_item_text));
		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("IGotoAnnotation(1, 0)"));
		assertTrue(annotations.isFinishing());

		// the first row checked in delete mode and deleted: the notes on pages 2 and 3 are left;
		// the rows' check boxes show only in delete mode
		menu(112);
		annotations = Robolectric.buildActivity(PdfAnnotListActivity.class, started()).setup().get();
		idle();
		assertFalse(annotations.findViewById(R.id.annot_check).isShown());
		tap(annotations.findViewById(R.id.common_actionbar_image_button));
		assertTrue(annotations.findViewById(R.id.annot_check).isShown());
		tap(annotations.findViewById(R.id.annot_check));
		tap(annotations.findViewById(R.id.annot_btn_delete_text));
		LinearLayout rows = annotations.annotListView.listLayout;
		assertEquals(2, rows.getChildCount());
		for (int i = 0; i < 2; i++)
			assertEquals((i + 2) + annotations.getString(R.string.dm_annot_list_info_page),
					((TextView) rows.getChildAt(i).findViewById(R.id.annot_item_page)).getText().toString());
	}

	@Test
	public void presentationStartsFromTheFirstPage() {
		menu(339);
		Intent show = started();
		assertEquals(PdfPresentationActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(1, show.getIntExtra("START_PAGE_NUM", 0));
		assertEquals(0, show.getIntExtra("LAST_PAGE_NUM", -1));
		assertTrue(show.getBooleanExtra("SHOW_ANNOTATION", false));

		// the show's mode menu picks the pointer, its settings open the pointer colours, and
		// next on the last page brings up the end screen
		PdfPresentationActivity screen = Robolectric.buildActivity(PdfPresentationActivity.class, show).setup().get();
		idle();
		// the mode button names the slide mode the show starts in
		assertEquals(R.drawable.show_mode_btn_slide_selector,
				shadowOf(((ImageView) screen.findViewById(R.id.slide_show_mode)).getDrawable()).getCreatedFromResId());
		tap(screen.findViewById(R.id.slide_show_mode_pointer));
		tap(screen.findViewById(R.id.slide_show_settings));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.slide_show_pointer_option).getVisibility());
		tap(screen.findViewById(R.id.slide_show_pointer_color03));
		assertEquals(View.GONE, screen.findViewById(R.id.slide_show_pointer_option).getVisibility());
		tap(screen.findViewById(R.id.slide_show_page_next));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.slide_show_finished).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.slide_show_close).getVisibility());
	}

	/** Page Up on the presentation's end screen (a presenter remote's back key) leaves it, as the left key does. */
	@Test
	public void pageUpOnTheEndScreenLeavesIt() {
		PdfPresentationActivity screen = present();
		tap(screen.findViewById(R.id.slide_show_page_next));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.slide_show_finished).getVisibility());

		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_UP));
		idle();
		assertEquals(View.GONE, screen.findViewById(R.id.slide_show_finished).getVisibility());
	}

	/** Home and End on the presentation's end screen leave it for the page they go to. */
	@Test
	public void homeAndEndOnTheEndScreenLeaveIt() {
		PdfPresentationActivity screen = present();
		for (int key : new int[] { KeyEvent.KEYCODE_MOVE_HOME, KeyEvent.KEYCODE_MOVE_END }) {
			tap(screen.findViewById(R.id.slide_show_page_next));
			assertEquals(View.VISIBLE, screen.findViewById(R.id.slide_show_finished).getVisibility());
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			idle();
			assertEquals(View.GONE, screen.findViewById(R.id.slide_show_finished).getVisibility());
		}
	}

	/** The page menu's presentation row: the presentation screen started with the intent handed to it (kept in show). */
	private PdfPresentationActivity present() {
		menu(339);
		show = started();
		PdfPresentationActivity screen = Robolectric.buildActivity(PdfPresentationActivity.class, show).setup().get();
		idle();
		return screen;
	}

	/** Close in the presentation: its result goes back to the PDF. */
	private void closeShow(PdfPresentationActivity screen) {
		screen.findViewById(R.id.slide_show_close).performClick();
		idle();
		shadowOf(activity).receiveResult(show, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
	}

	/** A stroke drawn with the presentation's marker is offered for keeping when the show is closed, and Done keeps it. */
	@Test
	public void markerInkOfThePresentationIsKeptOnClose() {
		PdfPresentationActivity screen = present();
		tap(screen.findViewById(R.id.slide_show_mode_marker));
		View page = screen.findViewById(R.id.slide_show_image);
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 160, 120, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 200, 140, 0));
		idle();
		assertTrue(screen.findViewById(R.id.slide_show_eraserall).isEnabled());

		screen.findViewById(R.id.slide_show_close).performClick();
		idle();
		AlertDialog keep = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(keep.isShowing());
		keep.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowEvNative.calls.contains("IPDFApplySlideAnnot()"));
		assertTrue(screen.isFinishing());
	}

	/** A show closed without the marker hands its marker back as it got it: the next show's marker draws as thin as the first's. */
	@Test
	public void markerThicknessIsKeptAcrossShows() {
		closeShow(present());
		PdfPresentationActivity screen = present();
		ShadowEvNative.calls.clear();
		tap(screen.findViewById(R.id.slide_show_mode_marker));

		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("ISetPenSize(2)"));
	}

	@Test
	public void findSearchesTheTypedText() {
		viewer.onActionBarEvent(4);
		idle();
		assertEquals(PhBaseDefine.PhActionMode.FIND, viewer.getActionMode());
		EditText find = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(viewer, "mActionBar"), "mFindActionBar"), "mEtFind");
		find.setText("chapter");

		find.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

		assertEquals(ShadowEvNative.calls.toString(), 1, ShadowEvNative.calls.size());
		assertTrue(ShadowEvNative.calls.get(0), ShadowEvNative.calls.get(0).startsWith("ISearchStart(chapter, "));
	}

	@Test
	public void tapOnALinkOffersToOpenIt() throws Exception {
		File linked = new File(file.getParentFile(), "linked.pdf");
		Files.write(linked.toPath(), ("%PDF-1.4\n1 0 obj <</Type /Page /Annots [2 0 R]>> endobj\n"
				+ "2 0 obj <</Type /Annot /Subtype /Link /Rect [50 80 250 120] /A <</S /URI /URI (https://example.org/manual)>> >> endobj\n%%EOF\n")
				.getBytes(StandardCharsets.US_ASCII));
		activity = OfficeTestDevice.open(PdfActivity.class, linked);
		tapPage();

		// the page's menu at the link holds the row that runs it
		viewer = (PdfEditorFragment) activity.getMainFragment();
		viewer.getInlineMenu().getContentView().findViewById(18).performClick();

		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/manual", view.getDataString());
	}

	@Test
	public void pageAllocationPicksThePresentationRange() {
		menu(341);
		Intent allocate = started();
		assertEquals(AllocatePageActivity.class.getName(), allocate.getComponent().getClassName());
		assertEquals(1, allocate.getIntExtra("LAST_PAGE", 0));
		AllocatePageActivity screen = Robolectric.buildActivity(AllocatePageActivity.class, allocate).setup().get();
		idle();
		AllocatePageFragment range = (AllocatePageFragment) screen.getFragmentManager().findFragmentById(R.id.allocate_page_fragment);
		range.columnsInput.setText("1");
		range.rowsInput.setText("1");
		range.onActionBarEvent(0);
		assertTrue(screen.isFinishing());

		shadowOf(activity).receiveResult(allocate, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

		Intent show = started();
		assertEquals(PdfPresentationActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(1, show.getIntExtra("START_PAGE_NUM", 0));
		assertEquals(1, show.getIntExtra("LAST_PAGE_NUM", 0));
	}

	/** A presentation of page 2 of three, picked on the range screen: Home and End stay on it, the show's first and last page. */
	@Test
	public void homeAndEndInARangePresentationStayInTheRange() throws Exception {
		File three = new File(file.getParentFile(), "three.pdf");
		Files.write(three.toPath(), "%PDF-1.4\n1 0 obj <</Type /Page>> endobj\n2 0 obj <</Type /Page>> endobj\n3 0 obj <</Type /Page>> endobj\n%%EOF\n"
				.getBytes(StandardCharsets.US_ASCII));
		activity = OfficeTestDevice.open(PdfActivity.class, three);
		viewer = (PdfEditorFragment) activity.getMainFragment();
		menu(341);
		Intent allocate = started();
		AllocatePageActivity screen = Robolectric.buildActivity(AllocatePageActivity.class, allocate).setup().get();
		AllocatePageFragment range = (AllocatePageFragment) screen.getFragmentManager().findFragmentById(R.id.allocate_page_fragment);
		range.columnsInput.setText("2");
		range.rowsInput.setText("2");
		range.onActionBarEvent(0);
		shadowOf(activity).receiveResult(allocate, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		PdfPresentationActivity show = Robolectric.buildActivity(PdfPresentationActivity.class, started()).setup().get();
		idle();
		assertEquals(2, EvInterface.getInterface().IGetConfig().nCurPage);

		for (int key : new int[] { KeyEvent.KEYCODE_MOVE_HOME, KeyEvent.KEYCODE_MOVE_END }) {
			show.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			idle();
			assertEquals(2, EvInterface.getInterface().IGetConfig().nCurPage);
		}
	}

	@Test
	public void thumbnailMenuHidesAnOpenList() {
		menu(512);
		menu(512);
		assertEquals(View.GONE, viewer.mPageListPort.getVisibility());
	}

	@Test
	public void presentationResultRestoresTheViewAndKeepsThePenSettings() {
		menu(152);
		ShadowEvNative.calls.clear();
		menu(339);
		Intent show = started();
		Intent result = new Intent().putExtra("PEN_SHOW", false).putExtra("MARKER_COLOR", 0xFF00FF00);

		shadowOf(activity).receiveResult(show, Activity.RESULT_OK, result);

		assertEquals(Arrays.asList("ISetScreenMode(1)", "IAnnotationShow(true)"), ShadowEvNative.calls);
		menu(339);
		Intent again = started();
		assertEquals(0xFF00FF00, again.getIntExtra("MARKER_COLOR", 0));
		assertFalse(again.getBooleanExtra("SHOW_ANNOTATION", true));
	}

	@Test
	public void printFromTheFileMenuHandsThePagesToThePrintService() throws Exception {
		File pages = new File(file.getParentFile(), "pages.pdf");
		Files.write(pages.toPath(), "%PDF-1.4\n1 0 obj <</Type /Page>> endobj\n2 0 obj <</Type /Page>> endobj\n3 0 obj <</Type /Page>> endobj\n%%EOF\n"
				.getBytes(StandardCharsets.US_ASCII));
		activity = OfficeTestDevice.open(PdfActivity.class, pages);
		WordJobsTest.fileMenuRow(activity, R.string.dm_print);

		// the print service's side: start, lay out, then write pages 2 and 3
		GooglePdfPrintAdapter job = (GooglePdfPrintAdapter) OfficePrintManager.getInstance().printJob;
		PrintDocumentInfo[] info = laidOut(job, new PrintAttributes.Builder().build());
		assertEquals(3, info[0].getPageCount());
		File printed = new File(app.getCacheDir(), "printed.pdf");
		PageRange[][] written = new PageRange[1][];
		job.onWrite(new PageRange[] { new PageRange(1, 2) }, ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE),
				new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
					@Override
					public void onWriteFinished(PageRange[] done) {
						written[0] = done;
					}
				});
		idle();
		assertNotNull(written[0]);
		assertEquals(ShadowEvNative.calls.toString(), 2, new String(Files.readAllBytes(printed.toPath()), StandardCharsets.US_ASCII).split("/Type /Page /").length - 1);
	}

	/** Print, then the paper changed from A4 to A3 in the print dialog: the layout is told changed, and laid out again on A3 unchanged. */
	@Test
	public void printLayoutOnOtherPaperIsReportedChanged() {
		WordJobsTest.fileMenuRow(activity, R.string.dm_print);
		PrintDocumentAdapter job = (PrintDocumentAdapter) OfficePrintManager.getInstance().printJob;
		PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build();
		PrintAttributes a3 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A3).build();
		ArrayList<Boolean> changed = new ArrayList<>();
		PrintDocumentAdapter.LayoutResultCallback callback = new PrintDocumentAdapter.LayoutResultCallback() {
			@Override
			public void onLayoutFinished(PrintDocumentInfo info, boolean layoutChanged) {
				changed.add(layoutChanged);
			}
		};
		job.onStart();
		job.onLayout(null, a4, new CancellationSignal(), callback, null);
		job.onLayout(a4, a3, new CancellationSignal(), callback, null);
		job.onLayout(a3, a3, new CancellationSignal(), callback, null);
		assertEquals(Arrays.asList(true, true, false), changed);
	}

	/** The contents left in delete mode and come back to: the button beside the title still selects all, not edit. */
	@Test
	public void bookmarksInDeleteModeKeepTheirSelectAllButtonWhenComeBackTo() {
		addBookmarkFromThePageMenu();
		menu(100);
		ActivityController<PdfBookmarkActivity> screen = Robolectric.buildActivity(PdfBookmarkActivity.class, started()).setup();
		idle();
		ImageView button = screen.get().findViewById(R.id.common_actionbar_image_button);
		tap(button);

		screen.pause().stop().restart().start().resume();
		idle();

		assertTrue(screen.get().findViewById(R.id.toc_item_check).isShown());
		assertEquals(R.drawable.title_ico_uncheck_n, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	/** A new name typed in a bookmark's rename box, the contents left for another app and come back to: the name typed is still there, OK on. */
	@Test
	public void bookmarkNameTypedKeepsWhenTheContentsAreComeBackTo() {
		addBookmarkFromThePageMenu();
		menu(100);
		ActivityController<PdfBookmarkActivity> screen = Robolectric.buildActivity(PdfBookmarkActivity.class, started()).setup();
		idle();
		// in delete mode a tap on the row renames it
		tap(screen.get().findViewById(R.id.common_actionbar_image_button));
		tap(screen.get().findViewById(R.id.toc_item_text));
		AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText name = rename.findViewById(R.id.edit_name);
		assertEquals("1", name.getText().toString());
		name.setText("Introduction");

		screen.pause().stop().restart().start().resume();
		idle();

		assertEquals("Introduction", name.getText().toString());
		assertTrue(rename.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
	}

	/** A finger held on the handle of the contents' row, then moved down by rows (up when negative) in two steps; where it is, in the list. */
	private static float[] dragHandle(ListView list, int row, float rows) {
		int[] listAt = new int[2], at = new int[2];
		list.getLocationOnScreen(listAt);
		View handle = list.getChildAt(row).findViewById(R.id.toc_item_list_move);
		handle.getLocationOnScreen(at);
		float x = at[0] - listAt[0] + handle.getWidth() / 2f, y = at[1] - listAt[1] + handle.getHeight() / 2f;
		float by = rows * list.getChildAt(0).getHeight();
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		for (int step = 1; step <= 2; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + 800 + step * 20, MotionEvent.ACTION_MOVE, x, y + step * by / 2, 0));
			idle();
		}
		return new float[] { x, y + by };
	}

	/** The finger lifted there. */
	private static void letGo(ListView list, float[] at) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0], at[1], 0));
		idle();
	}

	/** A bookmark dragged by its handle up over the first row: the rows stay put, and the drop line shows under the first row. */
	@Test
	public void bookmarkDraggedUpShowsItsDropLineBetweenRowsThatStayPut() {
		for (int i = 0; i < 3; i++)
			addBookmarkFromThePageMenu();
		menu(100);
		PdfBookmarkActivity bookmarks = Robolectric.buildActivity(PdfBookmarkActivity.class, started()).setup().get();
		idle();
		ListView list = bookmarks.findViewById(R.id.toc_list_view);
		int[] at = new int[2];
		list.getLocationOnScreen(at);
		int top = at[1];

		float[] finger = dragHandle(list, 2, -1.1f);

		list.getLocationOnScreen(at);
		assertEquals(top, at[1]);
		View line = bookmarks.findViewById(R.id.pdf_list_indicator);
		assertTrue(line.isShown());
		line.getLocationOnScreen(at);
		assertEquals(top + list.getChildAt(0).getBottom(), at[1] + line.getHeight() / 2);
		letGo(list, finger);
	}

	/** The first of three bookmarks dragged down till the drop line shows under the second, and let go below its title: it moves there. */
	@Test
	public void bookmarkDraggedUnderTheSecondRowMovesThere() throws Exception {
		threePages("chapters.pdf", this::addBookmarkFromThePageMenu);
		menu(100);
		PdfBookmarkActivity bookmarks = Robolectric.buildActivity(PdfBookmarkActivity.class, started()).setup().get();
		idle();
		ListView list = bookmarks.findViewById(R.id.toc_list_view);

		letGo(list, dragHandle(list, 0, 1.9f));

		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++)
			titles.append(((TextView) list.getChildAt(i).findViewById(R.id.toc_item_text)).getText());
		assertEquals("213", titles.toString());
	}

	/** The contents left and come back to, then closed: the launcher's close of the document, when another opens, ends no screen that is gone. */
	@Test
	public void contentsComeBackToThenClosedLeaveNoListenerForTheDocumentsClose() {
		addBookmarkFromThePageMenu();
		menu(100);
		Intent contents = started();
		ActivityController<PdfBookmarkActivity> screen = Robolectric.buildActivity(PdfBookmarkActivity.class, contents).setup();
		screen.pause().stop().restart().start().resume();
		screen.get().onBackPressed();
		screen.pause().stop().destroy();

		// what the launcher has the viewer send when another document takes its place
		app.sendBroadcast(new Intent("com.privenex.polarisoffice7.CLOSE").putExtra("INTCMD", contents.getIntExtra("INTCMD", -1)));
		idle();
	}

	/** The pointer colour picked in one show is the one marked in the next show's pointer colours, and alone. */
	@Test
	public void pointerColourOfTheLastShowIsTheOneMarked() {
		PdfPresentationActivity screen = present();
		tap(screen.findViewById(R.id.slide_show_mode_pointer));
		tap(screen.findViewById(R.id.slide_show_settings));
		tap(screen.findViewById(R.id.slide_show_pointer_color03));
		closeShow(screen);
		screen = present();
		tap(screen.findViewById(R.id.slide_show_mode_pointer));
		tap(screen.findViewById(R.id.slide_show_settings));

		assertTrue(screen.findViewById(R.id.slide_show_pointer_color03).isSelected());
		assertFalse(screen.findViewById(R.id.slide_show_pointer_color01).isSelected());
	}

	/** The free line's options left open when Back closes the note tools: opened again, the tools show only panning picked, not the options button. */
	@Test
	public void freeLineOptionsClosedByBackLeaveTheirButtonUnpickedNextTime() {
		activity.findViewById(R.id.actionbar_draw1).performClick();
		idle();
		activity.findViewById(R.id.toolbar_freedraw_FreeLine).performClick();
		activity.findViewById(R.id.toolbar_freedraw_FreeLineSet).performClick();
		idle();
		assertTrue(activity.findViewById(R.id.freedraw_pendraw_option).isShown());
		activity.onBackPressed();
		idle();

		activity.findViewById(R.id.actionbar_draw1).performClick();
		idle();

		assertTrue(activity.findViewById(R.id.toolbar_freedraw_Panning).isSelected());
		assertFalse(activity.findViewById(R.id.toolbar_freedraw_FreeLineSet).isSelected());
	}

	/** The annotation list left in delete mode and come back to: the row stays checked and no search progress is left over the list. */
	@Test
	public void annotationListInDeleteModeComeBackToLeavesNoProgressUp() {
		note();
		menu(112);
		ActivityController<PdfAnnotListActivity> screen = Robolectric.buildActivity(PdfAnnotListActivity.class, started()).setup();
		idle();
		tap(screen.get().findViewById(R.id.common_actionbar_image_button));
		tap(screen.get().findViewById(R.id.annot_check));

		screen.pause().stop().restart().start().resume();
		idle();

		assertTrue(((Checkable) screen.get().findViewById(R.id.annot_check)).isChecked());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A note typed and still open when File, Save is picked: its words are saved with the document. */
	@Test
	public void noteTypedThenSavedFromTheFileMenuKeepsItsText() {
		typedNote("Check the totals");
		ShadowEvNative.calls.clear();

		WordJobsTest.fileMenuRow(activity, R.string.dm_save);

		int typed = ShadowEvNative.calls.indexOf("IModifyPDFAnnotation(1, Check the totals)");
		assertTrue(ShadowEvNative.calls.toString(), typed >= 0);
		assertTrue(ShadowEvNative.calls.toString(), typed < ShadowEvNative.calls.indexOf("ISaveDocument(" + file.getAbsolutePath() + ")"));
	}

	/** A note typed and still open when the annotation list is picked from the menu: the list shows its words. */
	@Test
	public void noteTypedThenAnnotationListShowsItsText() {
		typedNote("Check the totals");

		menuRow(112);
		PdfAnnotListActivity annotations = Robolectric.buildActivity(PdfAnnotListActivity.class, started()).setup().get();
		idle();

		assertEquals("Check the totals", ((TextView) annotations.findViewById(R.id.annot_item_text)).getText().toString());
	}

	/** A note typed and still open when a note tool is picked: the note closes and keeps what was typed. */
	@Test
	public void noteTypedThenANoteToolPickedKeepsItsText() {
		typedNote("Check the totals");
		activity.findViewById(R.id.actionbar_draw1).performClick();
		idle();

		activity.findViewById(R.id.toolbar_freedraw_FreeLine).performClick();
		idle();

		assertFalse(viewer.isShowAnnot());
		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("IModifyPDFAnnotation(1, Check the totals)"));
		activity.onBackPressed();
		idle();
	}

	/** The free line's options open when the phone is turned: they close, and the free line, still drawing, is the button picked. */
	@Test
	public void freeLineOptionsClosedByTurningThePhoneLeaveTheFreeLinePicked() {
		activity.findViewById(R.id.actionbar_draw1).performClick();
		idle();
		activity.findViewById(R.id.toolbar_freedraw_FreeLine).performClick();
		activity.findViewById(R.id.toolbar_freedraw_FreeLineSet).performClick();
		idle();

		RuntimeEnvironment.setQualifiers("+land");
		activity.onConfigurationChanged(activity.getResources().getConfiguration());
		idle();

		assertFalse(activity.findViewById(R.id.freedraw_pendraw_option).isShown());
		assertTrue(activity.findViewById(R.id.toolbar_freedraw_FreeLine).isSelected());
		assertFalse(activity.findViewById(R.id.toolbar_freedraw_FreeLineSet).isSelected());
		activity.onBackPressed();
		idle();
	}

	/** The presentation button's menu closed by the row picked: the button no longer shows as picked. */
	@Test
	public void presentationButtonIsUnpickedWhenItsMenuCloses() {
		View button = activity.findViewById(R.id.actionbar_full);
		button.performClick();
		idle();
		assertTrue(button.isSelected());

		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(339).performClick();
		idle();

		assertEquals(PdfPresentationActivity.class.getName(), started().getComponent().getClassName());
		assertFalse(button.isSelected());
	}

	/** A show started with the free line picked in the note tools: back from it, the tools are closed, not left showing a pen the show took away. */
	@Test
	public void showStartedWithTheFreeLinePickedClosesTheNoteTools() {
		activity.findViewById(R.id.actionbar_draw1).performClick();
		idle();
		activity.findViewById(R.id.toolbar_freedraw_FreeLine).performClick();
		idle();

		closeShow(present());

		assertEquals(View.GONE, activity.findViewById(R.id.annotaion_scrollview).getVisibility());
		// opened again, they show the panning the engine is left in
		activity.findViewById(R.id.actionbar_draw1).performClick();
		idle();
		assertTrue(activity.findViewById(R.id.toolbar_freedraw_Panning).isSelected());
		assertFalse(activity.findViewById(R.id.toolbar_freedraw_FreeLine).isSelected());
		activity.onBackPressed();
		idle();
	}

	/** A colour of its own for the free line, made in the colour picker from the pen options: a touch on the page closes the options and the line draws in it. */
	@Test
	public void freeLineColourMadeInThePickerIsThePensColour() {
		activity.findViewById(R.id.actionbar_draw1).performClick();
		idle();
		activity.findViewById(R.id.toolbar_freedraw_FreeLine).performClick();
		activity.findViewById(R.id.toolbar_freedraw_FreeLineSet).performClick();
		idle();
		tap(activity.findViewById(R.id.pendraw_color12));
		ColorPickerActivity picker = WordJobsTest.startedFor(activity, ColorPickerActivity.class, 21);
		((EditText) picker.findViewById(R.id.colorpicker_green_inputfield)).setText("200");
		picker.findViewById(R.id.common_actionbar_image_button).performClick();
		WordJobsTest.returnResult(activity, picker);
		int picked = shadowOf(picker).getResultIntent().getIntExtra("color_value", 0);
		ShadowEvNative.calls.clear();

		View screen = viewer.getView();
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0));
		idle();

		assertFalse(activity.findViewById(R.id.freedraw_pendraw_option).isShown());
		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("ISetPenColor(" + Color.red(picked) + ", " + Color.green(picked) + ", " + Color.blue(picked) + ")"));
		activity.onBackPressed();
		idle();
	}
}
