package com.privenex.document.slide;

import static com.privenex.OfficeTestDevice.engine;
import static com.privenex.OfficeTestDevice.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.function.insert.InsertTableActivity;
import com.privenex.document.slide.dualview.SlideShowExternalDisplayActivity;
import com.privenex.document.word.ExportJobsTest;
import com.privenex.document.word.WordJobsTest;
import com.privenex.engine.api.slide.SlideAPI.TRANSITION_EFFECT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.TRANSITION_OPTION_TYPE;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ViewSettEventDlg;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkActivity;
import com.privenex.polarisoffice6.common.hyperlink.SlideBookmarkSelectListActiity;
import com.privenex.polarisoffice6.common.marker.ColorPaletteLinearLayout;
import com.privenex.polarisoffice6.panel.EditPanelMain;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.ShadowEvNative;

/**
 * The slide jobs, each started with the extras the launcher or the slide editor passes, driven
 * through the screens' own handlers down to the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideJobsTest {

	private Application app;
	private File dir;

	@Before
	public void setUp() {
		app = OfficeTestDevice.device();
		OfficeTestDevice.allFilesAccess(app);
		dir = new File(Environment.getExternalStorageDirectory(), "Documents");
		dir.mkdirs();
		// what the launcher does before it starts a document screen
		OfficeTestDevice.libraryMode(app);
	}

	@Test
	public void newSlideDocumentStartsWithTheChosenLayout() {
		// two new decks, each from its own tile: the tile names its layout, and the deck opens
		// with it on slide 1 (the engine numbers a master's layouts from 2, after the master)
		int[][] tiles = { { R.id.slide_layout_template04, 4 }, { R.id.slide_layout_template09, 9 } };
		String[] words = { "Two content", "Picture with caption" };
		for (int i = 0; i < tiles.length; i++) {
			String path = new File(dir, "new" + i + ".pptx").getAbsolutePath();
			Intent launch = new Intent(app, SecSlideLayoutActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.putExtra("EV_DOCEXTENSION_TYPE", 6).putExtra("zero_byte_ppt_document", false)
					.putExtra("INTCMD", 1).putExtra("key_filename", path).putExtra("key_new_file", "new" + i + ".pptx").putExtra("key_auto_save_test", 0);
			Activity layouts = Robolectric.buildActivity(SecSlideLayoutActivity.class, launch).setup().get();
			idle();

			View tile = layouts.findViewById(tiles[i][0]);
			assertEquals(words[i], ((TextView) ((ViewGroup) tile.getParent()).getChildAt(1)).getText().toString());
			tile.performClick();

			Intent editor = shadowOf(layouts).getNextStartedActivity();
			assertEquals(PPTActivity.class.getName(), editor.getComponent().getClassName());
			assertEquals(tiles[i][1], editor.getIntExtra("key_ppt_template", 0));
			assertEquals(path, editor.getStringExtra("key_filename"));
			assertEquals(1, editor.getIntExtra("INTCMD", 0));
			OfficeTestDevice.open(PPTActivity.class, editor);
			assertEquals(tiles[i][1] + 1, EvInterface.getInterface().IGetSlideLayout(1));
		}
	}

	@Test
	public void showFileFromTheLauncherOpensInTheSlideShow() throws Exception {
		File file = new File(dir, "talk.ppsx");
		Files.write(file.toPath(), "PK\3\4 show".getBytes(StandardCharsets.US_ASCII));
		EvInterface.getInterface().CheckOpenedFileList(file.getAbsolutePath());
		Intent launch = OfficeTestDevice.launch(SecSlideShowActivity.class, file.getAbsolutePath(), null)
				.putExtra("key_pps_file", true).putExtra("key_pps_file_path", file.getAbsolutePath());
		Robolectric.buildActivity(SecSlideShowActivity.class, launch).setup();
		idle();

		assertArrayEquals(Files.readAllBytes(file.toPath()), engine().getOpenedDocument());
	}

	/** Opens a slide document as the launcher does and lets the device bring its surface up. */
	private PPTActivity openDeck() throws Exception {
		return openDeck("PK\3\4 slides".getBytes(StandardCharsets.US_ASCII));
	}

	private PPTActivity openDeck(byte[] content) throws Exception {
		File file = new File(dir, "deck.pptx");
		Files.write(file.toPath(), content);
		EvInterface.getInterface().CheckOpenedFileList(file.getAbsolutePath());
		PPTActivity deck = Robolectric.buildActivity(PPTActivity.class, OfficeTestDevice.launch(PPTActivity.class, file.getAbsolutePath(), null)).setup().get();
		OfficeTestDevice.surfaceReady(deck.findViewById(R.id.EvBaseView), 720, 1184);
		idle();
		assertArrayEquals(Files.readAllBytes(file.toPath()), engine().getOpenedDocument());
		ShadowEvNative.calls.clear();
		return deck;
	}

	/** A .pptx of three slides. */
	private static byte[] threeSlides() throws Exception {
		ByteArrayOutputStream three = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(three)) {
			for (int i = 1; i <= 3; i++)
				zip.putNextEntry(new ZipEntry("ppt/slides/slide" + i + ".xml"));
		}
		return three.toByteArray();
	}

	/** The editor's menu item with this event id, as the action bar's popover menu hands it over. */
	private void menu(PPTActivity deck, int eventId) {
		View item = new View(deck);
		item.setId(eventId);
		((SlideEditActionBar) ReflectionHelpers.getField(ReflectionHelpers.getField(deck.getMainFragment(), "mActionBar"), "mBaseActionBar"))
				.onActionMenu(item);
		idle();
	}

	private Intent started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started", next);
		return next;
	}

	@Test
	public void slideShowStartsFromTheFirstSlide() throws Exception {
		PPTActivity deck = openDeck();
		menu(deck, 339);

		Intent show = started(deck);
		assertEquals(SlideShowActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(1, show.getIntExtra("START_PAGE_NUM", -1));
		assertEquals(1, show.getIntExtra("LAST_PAGE_NUM", -1));
		assertEquals(((PPTMainFragment) deck.getMainFragment()).getDocInfo().getOpenPath(), show.getStringExtra("PPT_FILEPATH"));
	}

	@Test
	public void transitionSetsTheChosenEffectOnTheSlide() throws Exception {
		PPTActivity deck = openDeck();
		menu(deck, 117);

		Intent transition = started(deck);
		assertEquals(SlideTransitionActivity.class.getName(), transition.getComponent().getClassName());
		assertEquals(0, transition.getIntExtra("INTCMD", -1));
		SlideTransitionActivity effects = Robolectric.buildActivity(SlideTransitionActivity.class, transition).setup().get();
		idle();
		ShadowEvNative.calls.clear();
		// the fade effect for this slide, then its preview
		effects.findViewById(R.id.ico_slide_subtle_03).performClick();
		idle();
		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.get(0).startsWith("ISetSlideShowEffect(1, " + TRANSITION_EFFECT_TYPE.FADE.ordinal() + ", "));
		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.get(1).startsWith("ISlideShowPlay("));
	}

	/** Cube picked after Push goes to the slide with its own first direction, not Push's. */
	@Test
	public void cubePickedAfterPushTakesItsOwnDirection() throws Exception {
		PPTActivity deck = openDeck();
		menu(deck, 117);
		SlideTransitionActivity effects = Robolectric.buildActivity(SlideTransitionActivity.class, started(deck)).setup().get();
		idle();
		effects.findViewById(R.id.ico_slide_subtle_04).performClick();
		effects.findViewById(R.id.ico_slide_exciting_13).performClick();
		idle();
		assertTrue(ShadowEvNative.calls.toString(), WordJobsTest.lastCall("ISetSlideShowEffect").startsWith("ISetSlideShowEffect(1, "
				+ TRANSITION_EFFECT_TYPE.CUBE.ordinal() + ", " + TRANSITION_OPTION_TYPE.FROM_RIGHT.ordinal() + ", "));
	}

	@Test
	public void transitionAppliedToAllIsOnTheLastSlideToo() throws Exception {
		PPTActivity deck = openDeck(threeSlides());
		menu(deck, 281);
		menu(deck, 117);
		SlideTransitionActivity effects = Robolectric.buildActivity(SlideTransitionActivity.class, started(deck)).setup().get();
		idle();
		effects.findViewById(R.id.ico_slide_subtle_03).performClick();
		effects.findViewById(R.id.slide_transition_effec_all).performClick();
		effects.onBackPressed();

		// the screen opened on slide 3 shows the effect picked
		goToSlide(deck, 3);
		menu(deck, 117);
		effects = Robolectric.buildActivity(SlideTransitionActivity.class, started(deck)).setup().get();
		idle();
		assertTrue(effects.findViewById(R.id.ico_slide_subtle_03).isSelected());
	}

	/** The transition screen's next arrow moves its preview to slide 2, and the effect picked there is slide 2's. */
	@Test
	public void transitionPreviewNextArrowPicksTheNextSlidesEffect() throws Exception {
		PPTActivity deck = openDeck(threeSlides());
		menu(deck, 117);
		SlideTransitionActivity effects = Robolectric.buildActivity(SlideTransitionActivity.class, started(deck)).setup().get();
		OfficeTestDevice.surfaceReady(effects.findViewById(R.id.slide_preview_image), 600, 400);
		OfficeTestDevice.surfaceReady(effects.findViewById(R.id.slide_preview_gl_image), 600, 400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		View next = effects.findViewById(R.id.slide_next_btn);
		assertTrue(next.isShown());
		next.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("2", ((TextView) effects.findViewById(R.id.slide_preview_pagenum)).getText().toString());

		effects.findViewById(R.id.ico_slide_subtle_03).performClick();
		idle();
		assertTrue(ShadowEvNative.calls.toString(), WordJobsTest.lastCall("ISetSlideShowEffect").startsWith("ISetSlideShowEffect(2, " + TRANSITION_EFFECT_TYPE.FADE.ordinal() + ", "));
	}

	/** Back from the transition screen, where Fade went to every slide, each thumbnail of the slide manager wears the effect mark. */
	@Test
	public void transitionAppliedToAllIsMarkedOnEveryThumbnail() throws Exception {
		PPTActivity deck = openDeck(threeSlides());
		menu(deck, 281);
		menu(deck, 117);
		Intent transition = started(deck);
		SlideTransitionActivity effects = Robolectric.buildActivity(SlideTransitionActivity.class, transition).setup().get();
		idle();
		effects.findViewById(R.id.ico_slide_subtle_03).performClick();
		effects.findViewById(R.id.slide_transition_effec_all).performClick();
		effects.onBackPressed();
		shadowOf(deck).receiveResult(transition, shadowOf(effects).getResultCode(), shadowOf(effects).getResultIntent());
		idle();

		ViewGroup list = deck.findViewById(R.id.slide_manage_port_list);
		for (int row = 0; row < 3; row++)
			assertEquals(View.VISIBLE, list.getChildAt(row).findViewById(R.id.slide_listitem_animation).getVisibility());
	}

	@Test
	public void animationsOpenTheSlidesAnimationList() throws Exception {
		PPTActivity deck = openDeck();
		((PPTMainFragment) deck.getMainFragment()).onActivityMsgProc(61, 0, 0, 0, 0, null);

		Intent list = started(deck);
		assertEquals(SlideAnimationListActivity.class.getName(), list.getComponent().getClassName());
		SlideAnimationListActivity animations = Robolectric.buildActivity(SlideAnimationListActivity.class, list).setup().get();
		idle();
		assertEquals(Arrays.asList("IGetAnimationSeqCount()"), ShadowEvNative.calls);
		assertEquals(0, animations.getListView().getCount());
	}

	@Test
	public void pageAllocationRunsTheShowOverTheChosenSlides() throws Exception {
		PPTActivity deck = openDeck();
		menu(deck, 341);
		Intent allocate = started(deck);
		assertEquals(AllocatePageActivity.class.getName(), allocate.getComponent().getClassName());
		AllocatePageActivity screen = Robolectric.buildActivity(AllocatePageActivity.class, allocate).setup().get();
		idle();
		AllocatePageFragment range = (AllocatePageFragment) screen.getFragmentManager().findFragmentById(R.id.allocate_page_fragment);
		// no range given: the whole deck
		assertEquals("1", range.columnsInput.getText().toString());
		assertEquals("1", range.rowsInput.getText().toString());
		range.onActionBarEvent(0);

		shadowOf(deck).receiveResult(allocate, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		Intent show = started(deck);
		assertEquals(SlideShowActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(1, show.getIntExtra("LAST_PAGE_NUM", -1));
	}

	/** A show of slides 2 to 3 (typed, the range screen left and come back to); after it the slide list's show button, From beginning, shows the whole deck from slide 1. */
	@Test
	public void showFromBeginningAfterARangeShowsTheWholeDeck() throws Exception {
		PPTActivity deck = openDeck(threeSlides());
		menu(deck, 281);
		menu(deck, 341);
		Intent allocate = started(deck);
		org.robolectric.android.controller.ActivityController<AllocatePageActivity> shown = Robolectric.buildActivity(AllocatePageActivity.class, allocate).setup();
		AllocatePageActivity screen = shown.get();
		AllocatePageFragment range = (AllocatePageFragment) screen.getFragmentManager().findFragmentById(R.id.allocate_page_fragment);
		range.columnsInput.setText("2");
		// the range typed stays when the screen is left for another app and come back to
		shown.pause().stop().restart().start().resume();
		idle();
		range.onActionBarEvent(0);
		shadowOf(deck).receiveResult(allocate, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(2, started(deck).getIntExtra("START_PAGE_NUM", -1));

		deck.findViewById(R.id.slide_manage_slideshow_btn_portrait).performClick();
		((PPTMainFragment) deck.getMainFragment()).popupWindow.getContentView().findViewById(R.id.slide_show_start_first_page).performClick();
		Intent show = started(deck);
		assertEquals(1, show.getIntExtra("START_PAGE_NUM", -1));
		assertEquals(3, show.getIntExtra("LAST_PAGE_NUM", -1));
	}

	/** The range screen names its two fields, takes only digits in them, and shows no key that does nothing. */
	@Test
	public void rangeScreenNamesItsFieldsAndTakesDigits() throws Exception {
		PPTActivity deck = openDeck(threeSlides());
		menu(deck, 341);
		AllocatePageActivity screen = Robolectric.buildActivity(AllocatePageActivity.class, started(deck)).setup().get();
		idle();
		AllocatePageFragment range = (AllocatePageFragment) screen.getFragmentManager().findFragmentById(R.id.allocate_page_fragment);
		ViewGroup form = (ViewGroup) range.rowsInput.getParent();
		TextView label = (TextView) form.getChildAt(form.indexOfChild(range.rowsInput) - 1);
		assertTrue(label.isShown());
		assertEquals("Last slide", label.getText().toString());
		assertFalse(screen.findViewById(R.id.button_del).isShown());

		range.rowsInput.setText("");
		range.rowsInput.requestFocus();
		range.rowsInput.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "a2", 0, 0));
		assertEquals("2", range.rowsInput.getText().toString());
	}

	@Test
	public void notesShowTheSlidesNote() throws Exception {
		PPTActivity deck = openDeck();
		menu(deck, 49);

		assertEquals(Arrays.asList("IGetSlideNoteString(1)"), ShadowEvNative.calls);

		// in edit mode a note typed in the panel is kept when the panel closes
		menu(deck, 281);
		EditText note = deck.findViewById(R.id.slide_note_edittext);
		assertTrue(note.isShown());
		note.requestFocus();
		note.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "Thank the team", 0, 0));

		// the back key closes the panel; the note row opens it again
		deck.onBackPressed();
		idle();
		assertFalse(note.isShown());
		menu(deck, 49);
		assertTrue(note.isShown());
		assertEquals("Thank the team", note.getText().toString());
		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("ISlideNoteInput(1, Thank the team)"));
	}

	/** A note typed on slide 1 and saved from the file menu is in the notes panel when the deck is opened again. */
	@Test
	public void noteSavedIsShownWhenTheDeckIsReopened() throws Exception {
		PPTActivity deck = openDeck(threeSlides());
		typeNote(deck, "Thank the team");
		WordJobsTest.fileMenuRow(deck, R.string.dm_save);
		File file = new File(dir, "deck.pptx");
		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("ISaveDocument(" + file.getAbsolutePath() + ")"));
		deck.finish();
		idle();

		// the saved file opened in a new screen
		EvInterface.getInterface().CheckOpenedFileList(file.getAbsolutePath());
		PPTActivity reopened = Robolectric.buildActivity(PPTActivity.class, OfficeTestDevice.launch(PPTActivity.class, file.getAbsolutePath(), null)).setup().get();
		OfficeTestDevice.surfaceReady(reopened.findViewById(R.id.EvBaseView), 720, 1184);
		idle();
		menu(reopened, 49);
		EditText shown = reopened.findViewById(R.id.slide_note_edittext);
		assertTrue(shown.isShown());
		assertEquals("Thank the team", shown.getText().toString());
	}

	/**
	 * With the notes panel open, a note typed on slide 1 stays slide 1's after Go to slide moves to
	 * slide 3, and one typed on slide 3 stays slide 3's after View mode: each panel shows its own.
	 */
	@Test
	public void noteTypedBeforeGoToSlideOrViewModeIsKept() throws Exception {
		PPTActivity deck = openDeck(threeSlides());
		menu(deck, 281);
		menu(deck, 49);
		EditText note = deck.findViewById(R.id.slide_note_edittext);
		note.requestFocus();
		note.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "Thank the team", 0, 0));
		menu(deck, 324);
		EditText number = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(deck.getMainFragment(), "mActionBar"), "mMoveActionBar"), "mEditText");
		number.setText("3");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
		assertEquals("", note.getText().toString());
		note.requestFocus();
		note.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "Ask for questions", 0, 0));

		menu(deck, 281);
		menu(deck, 49);
		assertTrue(note.isShown());
		assertEquals("Ask for questions", note.getText().toString());
		goToSlide(deck, 1);
		menu(deck, 49);
		assertEquals("Thank the team", note.getText().toString());
	}

	/** The note of the slide shown typed in the notes panel opened from the view menu, then the panel closed with Back. */
	private void typeNote(PPTActivity deck, String text) {
		menu(deck, 49);
		menu(deck, 281);
		EditText note = deck.findViewById(R.id.slide_note_edittext);
		note.requestFocus();
		note.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, 0, 0));
		deck.onBackPressed();
		idle();
	}

	/** A finger on the slide at (x, y), held for a second when long, else lifted at once. */
	static void touch(PPTActivity deck, int x, int y, boolean longPress) {
		View slide = deck.findViewById(R.id.EvBaseView);
		long now = SystemClock.uptimeMillis();
		slide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(longPress ? 1000 : 0, TimeUnit.MILLISECONDS);
		slide.dispatchTouchEvent(MotionEvent.obtain(now, now + (longPress ? 1000 : 50), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** A tap on the slide manager's thumbnail of the slide. */
	private void goToSlide(PPTActivity deck, int page) {
		ViewGroup list = deck.findViewById(R.id.slide_manage_port_list);
		View row = list.getChildAt(page - 1);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** OK on the dialog shown. */
	private void confirm() {
		idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * A comment on each of three slides through the Comment row: the panel opens to insert it and
	 * keeps what is typed. Next on the last one, then OK, shows the first comment; Prev there, then
	 * OK, shows the last, and Prev goes on to the one before.
	 */
	@Test
	public void nextAfterTheLastCommentGoesOnFromTheFirst() throws Exception {
		PPTActivity deck = openDeck(threeSlides());
		menu(deck, 281);
		TextContentPanel panel = deck.findViewById(R.id.text_content_view);
		String[] texts = { "Open with the numbers", "Ask for questions", "Thank the team" };
		for (int i = 0; i < texts.length; i++) {
			if (i > 0) {
				// Back closes the panel, and so does a tap away from the comment
				if (i == 1)
					deck.onBackPressed();
				else
					touch(deck, 40, 40, false);
				idle();
				assertFalse(panel.isShown());
				goToSlide(deck, i + 1);
			}
			touch(deck, 200, 150, true);
			((PPTMainFragment) deck.getMainFragment()).getScreenView().getGestureProc().getPopupMenuWindow().getContentView().findViewById(19).performClick();
			idle();
			assertTrue(panel.isShown());
			assertEquals(deck.getString(R.string.dm_comment_insert), ((TextView) panel.findViewById(R.id.title)).getText().toString());
			((EditText) panel.getContentTextView()).setText(texts[i]);
		}

		panel.findViewById(R.id.next_btn).performClick();
		confirm();
		assertEquals(texts[0], panel.getText());
		assertEquals(1, EvInterface.getInterface().IGetConfig().nCurPage);
		panel.findViewById(R.id.prev_btn).performClick();
		confirm();
		assertEquals(texts[2], panel.getText());
		panel.findViewById(R.id.prev_btn).performClick();
		assertEquals(texts[1], panel.getText());
		assertEquals(2, EvInterface.getInterface().IGetConfig().nCurPage);
	}

	/** On a tablet, a comment typed in its dialog, then Next at the last comment and OK: the comment shown again keeps what was typed. */
	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void commentTypedInTheDialogIsKeptWhenNextGoesRound() throws Exception {
		PPTActivity deck = openDeck(threeSlides());
		menu(deck, 281);
		touch(deck, 200, 150, true);
		((PPTMainFragment) deck.getMainFragment()).getScreenView().getGestureProc().getPopupMenuWindow().getContentView().findViewById(19).performClick();
		idle();
		Dialog comment = ShadowDialog.getLatestDialog();
		((EditText) comment.findViewById(R.id.dialog_memo_text)).setText("Open with the numbers");
		comment.findViewById(R.id.memo_next_btn).performClick();
		confirm();
		assertEquals("Open with the numbers", ((EditText) comment.findViewById(R.id.dialog_memo_text)).getText().toString());
	}

	/** Three comments put through long presses, then Delete comment on a pressed mark deletes that one only, twice. */
	@Test
	public void deleteCommentOnALongPressedMarkDeletesThatComment() throws Exception {
		PPTActivity deck = openDeck();
		menu(deck, 281);
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		for (int x : new int[] { 100, 200, 300 }) {
			touch(deck, x, 150, true);
			editor.getScreenView().getGestureProc().getPopupMenuWindow().getContentView().findViewById(19).performClick();
			idle();
			((EditText) ((TextContentPanel) deck.findViewById(R.id.text_content_view)).getContentTextView()).setText("Comment at " + x);
			deck.onBackPressed();
			idle();
		}
		touch(deck, 210, 160, true);
		editor.getScreenView().getGestureProc().getPopupMenuWindow().getContentView().findViewById(17).performClick();
		idle();
		assertArrayEquals(new int[] { 1, 3 }, EvInterface.getInterface().IGetMemoIDArray());
		touch(deck, 110, 160, true);
		editor.getScreenView().getGestureProc().getPopupMenuWindow().getContentView().findViewById(17).performClick();
		idle();
		assertArrayEquals(new int[] { 3 }, EvInterface.getInterface().IGetMemoIDArray());
	}

	/** A deck in edit mode with a rectangle from the insert menu's shape panel (panels inflating in line). */
	private PPTActivity deckWithARectangle() throws Exception {
		// the panels inflate through an AsyncTask: its background step runs in line
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		PPTActivity deck = openDeck();
		menu(deck, 281);
		menu(deck, 17);
		GridView shapes = deck.findViewById(R.id.grid_shape_rectangle);
		shadowOf(shapes).populateItems();
		shapes.performItemClick(shapes.getChildAt(0), 0, 0);
		idle();
		return deck;
	}

	/** A position picked in a tapped rectangle's slide link list stays picked when the list is left for another app and come back to. */
	@Test
	public void slidePositionPickedForALinkIsKeptWhenTheListIsComeBackTo() throws Exception {
		PPTActivity deck = deckWithARectangle();
		touch(deck, 200, 200, false);
		((PPTMainFragment) deck.getMainFragment()).onActionBarEvent(16);
		InsertHyperlinkActivity link = WordJobsTest.startedFor(deck, InsertHyperlinkActivity.class, 20);
		idle();
		((TabHost) link.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		idle();
		link.findViewById(R.id.slide_go_select_list_button).performClick();
		idle();
		org.robolectric.android.controller.ActivityController<SlideBookmarkSelectListActiity> list = Robolectric.buildActivity(
				SlideBookmarkSelectListActiity.class, shadowOf(link).getNextStartedActivityForResult().intent).setup();
		ListView rows = list.get().findViewById(android.R.id.list);
		shadowOf(rows).populateItems();
		assertEquals("Last slide", ((TextView) rows.getChildAt(2).findViewById(R.id.text_view)).getText().toString());
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		idle();
		list.pause().stop().restart().start().resume();
		idle();
		list.get().findViewById(R.id.common_actionbar_image_button).performClick();
		assertEquals(2, shadowOf(list.get()).getResultIntent().getIntExtra("bookmark_select_list_int_selected_position", -1));
	}

	/**
	 * A rectangle from the insert menu's shape panel, then a tap on it: the edit bar's Property
	 * opens the shape's panel, and a long press's inline More adds an animation to it.
	 */
	@Test
	public void insertedShapeTappedOpensItsPanelAndTakesAnAnimation() throws Exception {
		PPTActivity deck = deckWithARectangle();
		assertEquals("IInsertShapeStyle(201, 50)", ShadowEvNative.calls.get(ShadowEvNative.calls.size() - 1));

		touch(deck, 200, 200, false);
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		deck.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
		idle();
		EditPanelMain panel = ((PhDocEditFunction) editor.getDocFunction()).getPanelMain();
		assertTrue(panel.isShown());
		assertEquals(EditPanelMain.EDIT_PANEL_TYPE_SHAPE, panel.getPanelType());

		// Back closes the panel
		deck.onBackPressed();
		idle();
		touch(deck, 200, 200, true);
		MainInlineMenu inline = editor.getScreenView().getGestureProc().getPopupMenuWindow();
		assertTrue(inline.isShowing());
		inline.getContentView().findViewById(MainInlineMenu.MORE_BUTTON_ID).performClick();
		idle();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(71).performClick();
		idle();
		IntentForResult add = shadowOf(deck).getNextStartedActivityForResult();
		SlideAnimationAddActivity effects = Robolectric.buildActivity(SlideAnimationAddActivity.class, add.intent).setup().get();
		idle();
		effects.findViewById(R.id.ico_ani_entrance_03).performClick();
		effects.onActionBarEvent(0);
		shadowOf(deck).receiveResult(add.intent, shadowOf(effects).getResultCode(), shadowOf(effects).getResultIntent());
		idle();
		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.stream().anyMatch(c -> c.startsWith("ISetSlideAnimationAdd(1, 2, 2, ")));
		assertEquals(1, EvInterface.getInterface().IGetAnimationSeqTotalCount());
	}

	/**
	 * The insert menu's Table row on a phone: a finger drawn over the table screen's grid to its third
	 * column and row, then the rows wheel's next button (inside the screen) and Done: a 4x3 table is put on the slide.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void tableFromTheInsertMenuIsPutOnTheSlide() throws Exception {
		PPTActivity deck = openDeck();
		menu(deck, 281);
		menu(deck, 18);
		InsertTableActivity table = WordJobsTest.startedFor(deck, InsertTableActivity.class, 23);
		idle();
		View screen = table.getWindow().getDecorView();
		int[] grid = new int[2];
		table.drawView.getLocationInWindow(grid);
		float cellWidth = table.drawView.getWidth() / 4f, cellHeight = table.drawView.getHeight() / 6f;
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, grid[0] + cellWidth / 2, grid[1] + cellHeight / 2, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, grid[0] + cellWidth * 2.5f, grid[1] + cellHeight * 2.5f, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, grid[0] + cellWidth * 2.5f, grid[1] + cellHeight * 2.5f, 0));
		idle();
		View nextRow = table.rowsButton.findViewById(R.id.sb_next);
		int[] at = new int[2];
		nextRow.getLocationInWindow(at);
		assertTrue(at[1] + nextRow.getHeight() <= screen.getHeight());
		nextRow.performClick();
		idle();
		table.findViewById(R.id.common_actionbar_image_button).performClick();
		WordJobsTest.returnResult(deck, table);
		assertTrue(ShadowEvNative.calls.toString(), WordJobsTest.lastCall("ICreateTable").startsWith("ICreateTable(4, 3, "));
		assertEquals("[4, 3]", Arrays.asList(engine().placed().get(0).rows, engine().placed().get(0).cols).toString());
	}

	/** On a phone the rectangle put from the shape panel is shown above the panel, still open, and a long press on it opens its inline menu. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void shapePutOnAPhoneIsShownAboveThePanel() throws Exception {
		PPTActivity deck = deckWithARectangle();
		assertTrue(deck.findViewById(R.id.grid_shape_rectangle).isShown());
		Rect slide = new Rect();
		assertTrue(deck.findViewById(R.id.EvBaseView).getGlobalVisibleRect(slide));
		assertTrue(slide.toShortString(), slide.height() > 300);

		touch(deck, 200, 200, true);
		assertTrue(((PPTMainFragment) deck.getMainFragment()).getScreenView().getGestureProc().getPopupMenuWindow().isShowing());
	}

	/** The shape panel's Style tab, opened on an inserted rectangle: the style picked is the shape's. */
	@Test
	public void shapeStylePickedOnTheStyleTabIsTheShapes() throws Exception {
		PPTActivity deck = deckWithARectangle();
		touch(deck, 200, 200, false);
		deck.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
		idle();
		TextView style = deck.findViewById(R.id.panel_head_item4);
		assertEquals("Style", style.getText().toString());
		style.performClick();
		idle();

		deck.findViewById(R.id.style5).performClick();
		idle();
		// the theme style (frame type 4) number 5
		assertEquals("ISetShapeProperty(1, 4, 0, 5, 0)", ShadowEvNative.calls.get(ShadowEvNative.calls.size() - 1));
		assertTrue(deck.findViewById(R.id.style5).isSelected());
	}

	/** In a .ppt, a rectangle tapped and its panel's font tab's Underline picked: the text gets a single underline. */
	@Test
	public void underlinePickedInASlide2003FontTabIsSingle() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		File file = new File(dir, "deck.ppt");
		Files.write(file.toPath(), "slides".getBytes(StandardCharsets.US_ASCII));
		EvInterface.getInterface().CheckOpenedFileList(file.getAbsolutePath());
		PPTActivity deck = Robolectric.buildActivity(PPTActivity.class, OfficeTestDevice.launch(PPTActivity.class, file.getAbsolutePath(), null)).setup().get();
		OfficeTestDevice.surfaceReady(deck.findViewById(R.id.EvBaseView), 720, 1184);
		idle();
		menu(deck, 281);
		menu(deck, 17);
		GridView shapes = deck.findViewById(R.id.grid_shape_rectangle);
		shadowOf(shapes).populateItems();
		shapes.performItemClick(shapes.getChildAt(0), 0, 0);
		idle();
		touch(deck, 200, 200, false);
		deck.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
		idle();
		deck.findViewById(R.id.panel_head_item1).performClick();
		idle();
		// bold, italic, underline
		((PanelButtonImage) deck.findViewById(R.id.fontSizeEffect_1)).buttons.get(2).performClick();
		idle();
		assertEquals(1, EvInterface.getInterface().IGetFontAttInfo_Editor().fontAtt.nUNum);
	}

	@Test
	public void masterViewSwitchesTheEngineToTheMasterLayouts() throws Exception {
		PPTActivity deck = openDeck();
		menu(deck, 338);

		assertEquals(Arrays.asList("ISetMasterLayoutMode()"), ShadowEvNative.calls);
	}

	@Test
	public void slideManagerCopiesPastesAndHidesASlide() throws Exception {
		PPTActivity deck = openDeck();
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		assertTrue(editor.isViewMode());
		menu(deck, 281);
		View thumbnail = deck.findViewById(R.id.slide_manage_port_list);

		editor.onCreatePopupMenu(thumbnail, 0);
		editor.popupWindow.getContentView().findViewById(R.id.slide_manage_popup_copy).performClick();
		editor.onCreatePopupMenu(thumbnail, 0);
		editor.popupWindow.getContentView().findViewById(R.id.slide_manage_popup_paste).performClick();
		idle();
		// the pasted slide gets its row in the slide manager
		assertEquals(2, editor.slideAdapter.getCount());
		editor.onCreatePopupMenu(thumbnail, 0);
		editor.popupWindow.getContentView().findViewById(R.id.slide_manage_popup_more).performClick();
		editor.popupWindow.getContentView().findViewById(R.id.slide_manage_popup_hide).performClick();
		idle();

		assertEquals(Arrays.asList("ISlideManage(7, 1)", "ISlideManage(9, 1)", "ISetSlideHide(1, true)"), ShadowEvNative.calls);
		assertTrue(editor.slideAdapter.getItem(0).isHideSlide());

		// and so does a duplicate
		editor.onCreatePopupMenu(thumbnail, 0);
		editor.popupWindow.getContentView().findViewById(R.id.slide_manage_popup_more).performClick();
		editor.popupWindow.getContentView().findViewById(R.id.slide_manage_popup_duplication).performClick();
		idle();
		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("ISlideManage(0, 1)"));
		assertEquals(3, editor.slideAdapter.getCount());
	}

	/** On slide 2 of three, the add button's layout picked: the new slide 3 is the one shown and marked. */
	@Test
	public void slideAddedFromTheLayoutsIsTheSlideShown() throws Exception {
		PPTActivity deck = openDeck(threeSlides());
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		menu(deck, 281);
		goToSlide(deck, 2);
		deck.findViewById(R.id.slide_manage_add_btn_portrait).performClick();
		idle();
		((GridView) editor.mSlideLayoutPopup.getContentView().findViewById(R.id.gridview)).performItemClick(null, 1, 0);
		idle();

		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("ISlideManage(1, 2)"));
		assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
		assertEquals(2, editor.slideAdapter.getSelectedPosition());
	}

	/** A background colour picked from slide 1's thumbnail menu is slide 1's: slide 2's menu shows its own, none picked. */
	@Test
	public void slideBackgroundPickedIsTheSlidesOwn() throws Exception {
		PPTActivity deck = openDeck(threeSlides());
		menu(deck, 281);
		ColorPaletteLinearLayout colours = backgroundColours(deck, 1);
		assertTrue(colours.colorView07.isSelected());
		colours.colorView03.performClick();
		idle();

		assertFalse(backgroundColours(deck, 2).colorView03.isSelected());
		((PPTMainFragment) deck.getMainFragment()).popupWindow.dismiss();
		assertTrue(backgroundColours(deck, 1).colorView03.isSelected());
	}

	/** The slide's thumbnail tapped until its menu opens, then More, Page background: the colours offered. */
	private ColorPaletteLinearLayout backgroundColours(PPTActivity deck, int page) {
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		while (editor.popupWindow == null)
			goToSlide(deck, page);
		editor.popupWindow.getContentView().findViewById(R.id.slide_manage_popup_more).performClick();
		editor.popupWindow.getContentView().findViewById(R.id.slide_manage_popup_background).performClick();
		idle();
		return (ColorPaletteLinearLayout) editor.popupWindow.getContentView();
	}

	/** Smart guides turned off in View settings stay off in the next deck opened: its engine is told, and its View settings show them off. */
	@Test
	public void smartGuidesTurnedOffStayOffInTheNextDeck() throws Exception {
		PPTActivity deck = openDeck();
		menu(deck, 281);
		ListView rows = viewSettings(deck);
		View row = (View) guides(rows).getParent();
		assertTrue(guides(rows).isChecked());
		rows.performItemClick(row, rows.indexOfChild(row), 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("ISetGuides(false)", WordJobsTest.lastCall("ISetGuides"));
		deck.finish();
		idle();

		// the next deck, opened as the launcher opens it
		File file = new File(dir, "next.pptx");
		Files.write(file.toPath(), threeSlides());
		EvInterface.getInterface().CheckOpenedFileList(file.getAbsolutePath());
		PPTActivity next = Robolectric.buildActivity(PPTActivity.class, OfficeTestDevice.launch(PPTActivity.class, file.getAbsolutePath(), null)).setup().get();
		OfficeTestDevice.surfaceReady(next.findViewById(R.id.EvBaseView), 720, 1184);
		idle();
		assertEquals("ISetGuides(false)", WordJobsTest.lastCall("ISetGuides"));
		menu(next, 281);
		assertFalse(guides(viewSettings(next)).isChecked());
	}

	/** The view menu's View settings: its rows. */
	private ListView viewSettings(PPTActivity deck) {
		ShadowEvNative.calls.clear();
		menu(deck, 121);
		return ((ViewSettEventDlg) ShadowDialog.getLatestDialog()).listView;
	}

	/** The Smart guides row's check box. */
	private static CheckBox guides(ListView rows) {
		for (int i = 0; i < rows.getChildCount(); i++)
			if ("Smart guides".equals(((TextView) rows.getChildAt(i).findViewById(R.id.txt)).getText().toString()))
				return rows.getChildAt(i).findViewById(R.id.check);
		throw new AssertionError("no Smart guides row");
	}

	@Test
	public void drawPressedTwiceTurnsFreeDrawOnAndOff() throws Exception {
		PPTActivity deck = openDeck();
		menu(deck, 281);
		deck.findViewById(R.id.actionbar_draw2).performClick();
		idle();
		assertTrue(deck.findViewById(R.id.toolbar).isShown());
		deck.findViewById(R.id.actionbar_draw2).performClick();
		idle();
		assertFalse(deck.findViewById(R.id.toolbar).isShown());
	}

	@Test
	public void slideManagerMenuOfASingleSlideOffersNoCutOrDelete() throws Exception {
		PPTActivity deck = openDeck();
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		View thumbnail = deck.findViewById(R.id.slide_manage_port_list);

		editor.onCreatePopupMenu(thumbnail, 0);
		assertNull("no slide editing in view mode", editor.popupWindow);

		menu(deck, 281);
		editor.onCreatePopupMenu(thumbnail, 0);
		View popup = editor.popupWindow.getContentView();
		assertEquals(View.GONE, popup.findViewById(R.id.slide_manage_popup_cut).getVisibility());
		assertEquals(View.GONE, popup.findViewById(R.id.slide_manage_popup_delete).getVisibility());
		assertEquals(View.VISIBLE, popup.findViewById(R.id.slide_manage_popup_copy).getVisibility());
	}

	@Test
	public void onlineVideoInsertsTheLinkedVideo() throws Exception {
		PPTActivity deck = openDeck();
		menu(deck, 281);
		menu(deck, 295);
		Intent pick = started(deck);
		assertEquals(InsertOnlineVideoActivity.class.getName(), pick.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(InsertOnlineVideoActivity.class, pick).setup().get();
		idle();
		InsertOnlineVideoFragment url = (InsertOnlineVideoFragment) screen.getFragmentManager().findFragmentById(R.id.insert_onlinevideo_fragment);
		((EditText) screen.findViewById(R.id.insert_onlinevideo_layer01_edittext)).setText("HTTPS://www.youtube.com/watch?v=abc123");
		url.onActionBarEvent(0);
		assertTrue(screen.isFinishing());

		shadowOf(deck).receiveResult(pick, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		idle();

		assertEquals(Arrays.asList("IMediaInsert(null, 0, 0, false, https://www.youtube.com/watch?v=abc123, true, false)"), ShadowEvNative.calls);
	}

	/**
	 * On a phone the external display's controller gives the slide the screen above its note and
	 * buttons; the pointer colours are shown once the pointer's settings are pressed.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void externalDisplayControllerShowsTheSlideAndThePointerColoursOnAPhone() throws Exception {
		PPTActivity deck = openDeck();
		ShadowDisplayManager.addDisplay("w1280dp-h720dp");
		menu(deck, 339);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		idle();
		Activity controller = Robolectric.buildActivity(SlideShowExternalDisplayActivity.class, started(deck)).setup().get();
		idle();
		View slide = controller.findViewById(R.id.slide_show_image);
		assertTrue(slide.getHeight() > controller.getWindow().getDecorView().getHeight() / 2);
		View colour = controller.findViewById(R.id.slide_show_pointer_color05);
		assertFalse(colour.isShown());

		controller.findViewById(R.id.slide_show_mode).performClick();
		controller.findViewById(R.id.slide_show_mode_pointer).performClick();
		controller.findViewById(R.id.slide_show_settings).performClick();
		idle();
		assertTrue(colour.getGlobalVisibleRect(new Rect()));
	}

	/** On a phone the external display's controller shows a long note of the slide whole, wrapped over its lines, and names the note field. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void externalDisplayControllerShowsTheWholeNote() throws Exception {
		PPTActivity deck = openDeck();
		typeNote(deck, "Thank the team, then show the sales figures for each region and the plan for next year");
		ShadowDisplayManager.addDisplay("w1280dp-h720dp");
		menu(deck, 339);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		idle();
		Activity controller = Robolectric.buildActivity(SlideShowExternalDisplayActivity.class, started(deck)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		EditText note = controller.findViewById(R.id.slide_show_note_edittext);
		assertTrue(note.isShown());
		assertEquals(deck.getString(R.string.dm_view_slide_note), note.getHint().toString());
		assertTrue(note.getText().toString(), note.getText().toString().endsWith("next year"));
		for (int line = 0; line < note.getLineCount(); line++)
			assertTrue(note.getLayout().getLineWidth(line) <= note.getWidth());
	}

	/** A thumbnail held and drawn onto the third slide's place moves its slide there, and the moved slide stays the one shown and marked. */
	@Test
	public void slideDraggedInTheSlideManagerStaysTheSlideShown() throws Exception {
		PPTActivity deck = openDeck(threeSlides());
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		menu(deck, 281);
		ViewGroup list = deck.findViewById(R.id.slide_manage_port_list);
		View first = list.getChildAt(0), third = list.getChildAt(2);
		float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
		float to = third.getLeft() + third.getWidth() * 0.75f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		for (int step = 1; step <= 10; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000 + step * 20, MotionEvent.ACTION_MOVE, x + (to - x) * step / 10, y, 0));
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1300, MotionEvent.ACTION_UP, to, y, 0));
		idle();

		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.containsAll(Arrays.asList("ISlideManage(3, 1)", "ISlideManage(3, 2)")));
		assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
		assertEquals(2, editor.slideAdapter.getSelectedPosition());
	}

	/** The file menu's Export, PDF, OK: the deck is written as a PDF once, not once again. */
	@Test
	public void exportWritesThePdfOnce() throws Exception {
		PPTActivity deck = openDeck(threeSlides());
		ExportJobsTest.exportPdf(deck);

		assertEquals(ShadowEvNative.calls.toString(), 1, WordJobsTest.calls("IExportPDF").size());
	}

	/** The range screen's start field emptied and confirmed from its bar: no range goes back, and the screen asks for a valid slide number. */
	@Test
	public void rangeWithTheStartEmptiedIsNotReturned() throws Exception {
		PPTActivity deck = openDeck(threeSlides());
		menu(deck, 341);
		AllocatePageActivity screen = Robolectric.buildActivity(AllocatePageActivity.class, started(deck)).setup().get();
		idle();
		AllocatePageFragment range = (AllocatePageFragment) screen.getFragmentManager().findFragmentById(R.id.allocate_page_fragment);
		range.columnsInput.setText("");
		range.onActionBarEvent(0);
		idle();

		assertFalse(screen.isFinishing());
		assertNull(shadowOf(screen).getResultIntent());
		assertEquals(screen.getString(R.string.dm_value_slidshowpage_field_err), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
