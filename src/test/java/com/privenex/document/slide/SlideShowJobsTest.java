package com.privenex.document.slide;

import static com.privenex.OfficeTestDevice.surfaceReady;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.document.slide.dualview.SlideShowExternalDisplayActivity;
import com.privenex.document.word.WordJobsTest;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The slide show of a three-slide deck, started from the slide editor's menu: it starts, goes to
 * slide 2 and back, and closes; a show of slides 2 to 3 then starts at slide 2 and ends after
 * slide 3 with its end notice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideShowJobsTest {

	/** Lets the main looper and the GL thread run until done holds. */
	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** A deck of three slides, each with its note, written to Documents/name.pptx and opened in the slide editor. */
	private static PPTActivity openDeck(String name) throws Exception {
		Application app = OfficeTestDevice.device();
		OfficeTestDevice.allFilesAccess(app);
		OfficeTestDevice.libraryMode(app);
		File file = new File(Environment.getExternalStorageDirectory(), "Documents/" + name + ".pptx");
		file.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			for (int i = 1; i <= 3; i++) {
				zip.putNextEntry(new ZipEntry("ppt/slides/slide" + i + ".xml"));
				zip.write("<p:sld/>".getBytes("UTF-8"));
				zip.putNextEntry(new ZipEntry("ppt/notesSlides/notesSlide" + i + ".xml"));
				zip.write(("<p:sp><p:ph type=\"body\"/><p:txBody><a:p>Note " + i + "</a:p></p:txBody></p:sp>").getBytes("UTF-8"));
			}
		}
		EvInterface.getInterface().CheckOpenedFileList(file.getAbsolutePath());
		Intent open = new Intent(app, PPTActivity.class).putExtra("INTCMD", 0).putExtra("key_filename", file.getAbsolutePath())
				.putExtra("key_new_file", (String) null).putExtra("key_auto_save_test", 0);
		PPTActivity deck = Robolectric.buildActivity(PPTActivity.class, open).setup().get();
		surfaceReady(deck.findViewById(R.id.EvBaseView), 720, 1184);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return deck;
	}

	/** The show the deck started, on its surfaces, once the engine plays it. */
	private static SlideShowActivity startShow(Intent started) throws InterruptedException {
		SlideShowActivity show = Robolectric.buildActivity(SlideShowActivity.class, started).setup().get();
		surfaceReady(show.findViewById(R.id.slide_show_image), 720, 1280);
		surfaceReady(show.findViewById(R.id.slide_show_gl_image), 720, 1280);
		until(() -> EvInterface.getInterface().IIsSlideShow() && settled(show));
		return show;
	}

	/** The editor's menu item of that id; the activity it starts, if any. */
	private static Intent menu(PPTActivity deck, int id) {
		View item = new View(deck);
		item.setId(id);
		((SlideEditActionBar) ReflectionHelpers.getField(ReflectionHelpers.getField(deck.getMainFragment(), "mActionBar"), "mBaseActionBar"))
				.onActionMenu(item);
		return shadowOf(deck).getNextStartedActivity();
	}

	/** Whether the show's renderer has served its last request, as a frame on screen shows. */
	private static boolean settled(SlideShowActivity show) {
		return show.mSlideGLImage.myRenderer.mStatus == SlideShowGLRenderer.SlideShowStatus.CONTINUE;
	}

	@Test
	public void slideShowStartsAndMovesToSlideTwo() throws Exception {
		PPTActivity deck = openDeck("deck");

		// the editor's slide show menu item
		Intent started = menu(deck, 339);
		assertEquals(SlideShowActivity.class.getName(), started.getComponent().getClassName());
		SlideShowActivity show = startShow(started);
		assertEquals(1, EvInterface.getInterface().IGetConfig().nCurPage);

		tap(show.findViewById(R.id.slide_show_page_next));
		until(() -> EvInterface.getInterface().IGetConfig().nCurPage == 2 && settled(show));
		tap(show.findViewById(R.id.slide_show_page_prev));
		until(() -> EvInterface.getInterface().IGetConfig().nCurPage == 1);

		// the device's back key closes the show; the GL thread ends it in the engine
		show.onBackPressed();
		until(() -> show.isFinishing() && !EvInterface.getInterface().IIsSlideShow());

		// a show of slides 2 to 3, chosen on the range screen, starts at slide 2
		Intent allocate = menu(deck, 341);
		AllocatePageActivity screen = Robolectric.buildActivity(AllocatePageActivity.class, allocate).setup().get();
		AllocatePageFragment range = (AllocatePageFragment) screen.getFragmentManager().findFragmentById(R.id.allocate_page_fragment);
		range.columnsInput.setText("2");
		range.rowsInput.setText("3");
		range.onActionBarEvent(0);
		shadowOf(deck).receiveResult(allocate, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		SlideShowActivity ranged = startShow(shadowOf(deck).getNextStartedActivity());
		assertEquals(2, EvInterface.getInterface().IGetConfig().nCurPage);

		// next past slide 3, the last of the range, ends the show with its notice
		tap(ranged.findViewById(R.id.slide_show_page_next));
		until(() -> EvInterface.getInterface().IGetConfig().nCurPage == 3 && settled(ranged));
		TextView finished = ranged.findViewById(R.id.slide_show_finished);
		assertFalse(finished.isShown());
		tap(ranged.findViewById(R.id.slide_show_page_next));
		until(finished::isShown);
		assertEquals(ranged.getString(R.string.dm_slideshow_finished), finished.getText().toString());
		assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);

		// Page up, a presenter remote's back key, leaves the notice for slide 3
		ranged.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_UP));
		until(() -> settled(ranged));
		assertFalse(finished.isShown());
		assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);

		// slide 3 typed on slide 2 is slide 3, though the range holds two slides
		tap(ranged.findViewById(R.id.slide_show_page_prev));
		until(() -> EvInterface.getInterface().IGetConfig().nCurPage == 2 && settled(ranged));
		ranged.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
		ranged.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		until(() -> settled(ranged));
		assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
	}

	/** A tap on the slide shown moves the show on to the next slide, as a deck's slides advance on a click. */
	@Test
	public void tapOnTheSlideMovesTheShowOn() throws Exception {
		PPTActivity deck = openDeck("tap");
		SlideShowActivity show = startShow(menu(deck, 339));
		View screen = show.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		show.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screen.getWidth() / 2f, screen.getHeight() / 2f, 0));
		show.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, screen.getWidth() / 2f, screen.getHeight() / 2f, 0));
		until(() -> EvInterface.getInterface().IGetConfig().nCurPage == 2 && settled(show));
	}

	/** Enter, as a presenter's remote sends it, moves the show on; a slide number typed before it goes to that slide. */
	@Test
	public void enterKeyMovesTheShowOnOrToTheSlideTyped() throws Exception {
		PPTActivity deck = openDeck("keys");
		SlideShowActivity show = startShow(menu(deck, 339));
		show.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		until(() -> settled(show));
		assertEquals(2, EvInterface.getInterface().IGetConfig().nCurPage);
		show.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
		show.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		until(() -> EvInterface.getInterface().IGetConfig().nCurPage == 3 && settled(show));
	}

	/** A finger swept across the screen, from x to x2 halfway down it. */
	private static void swipe(Activity screen, float x, float x2) {
		float y = screen.getWindow().getDecorView().getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, (x + x2) / 2, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x2, y, 0));
	}

	/** Next pressed past the deck's three slides: the end notice, shown. */
	private static TextView endNotice(SlideShowActivity show) throws InterruptedException {
		TextView finished = show.findViewById(R.id.slide_show_finished);
		for (int i = 0; i < 3; i++) {
			tap(show.findViewById(R.id.slide_show_page_next));
			until(() -> settled(show));
		}
		until(finished::isShown);
		return finished;
	}

	/** The show's mode button, then the mode given (marker or pointer). */
	private static void pickMode(Activity show, int mode) {
		show.findViewById(R.id.slide_show_mode).performClick();
		show.findViewById(mode).performClick();
	}

	/** A finger drawn across the slide. */
	private static void stroke(SlideShowActivity show) {
		long now = SystemClock.uptimeMillis();
		show.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 60, 200, 0));
		show.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 120, 230, 0));
		show.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 180, 260, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Past the last slide, a swipe to the right goes back to it from the end notice, and one to the left closes the show. */
	@Test
	public void swipeOnTheEndNoticeGoesBackOrCloses() throws Exception {
		PPTActivity deck = openDeck("end");
		SlideShowActivity show = startShow(menu(deck, 339));
		TextView finished = endNotice(show);

		swipe(show, 40, 280);
		until(() -> settled(show));
		assertFalse(finished.isShown());
		assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);

		tap(show.findViewById(R.id.slide_show_page_next));
		until(finished::isShown);
		swipe(show, 280, 40);
		until(() -> show.isFinishing() && !EvInterface.getInterface().IIsSlideShow());
	}

	/** Home, as a presenter's keyboard sends it, on the end notice leaves the notice for slide 1; so does a slide number typed there, then Enter. */
	@Test
	public void homeKeyOrATypedNumberOnTheEndNoticeShowsThatSlide() throws Exception {
		PPTActivity deck = openDeck("home");
		SlideShowActivity show = startShow(menu(deck, 339));
		for (int[] keys : new int[][] { { KeyEvent.KEYCODE_MOVE_HOME }, { KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_ENTER } }) {
			TextView finished = endNotice(show);
			for (int key : keys)
				show.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			until(() -> settled(show));
			assertFalse(finished.isShown());
			assertEquals(1, EvInterface.getInterface().IGetConfig().nCurPage);
		}
	}

	/** A stroke drawn with the show's pen can be erased, and Close asks whether to keep the drawings. */
	@Test
	public void penStrokeInTheShowCanBeErasedAndCloseAsksToKeepIt() throws Exception {
		PPTActivity deck = openDeck("ink");
		SlideShowActivity show = startShow(menu(deck, 339));
		pickMode(show, R.id.slide_show_mode_marker);
		View eraser = show.findViewById(R.id.slide_show_eraser);
		assertFalse(eraser.isEnabled());

		stroke(show);
		assertTrue(eraser.isEnabled());

		// Close asks whether to keep the drawings (the managed dialog 37) before it ends the show
		show.findViewById(R.id.slide_show_close).performClick();
		assertEquals(Integer.valueOf(37), shadowOf(show).getLastShownDialogId());
		assertFalse(show.isFinishing());
	}

	/** The marker picked, then slide 3 sought on the seek bar: some seconds later the marker still draws there. */
	@Test
	public void markerKeptAfterASeek() throws Exception {
		PPTActivity deck = openDeck("seek");
		SlideShowActivity show = startShow(menu(deck, 339));
		pickMode(show, R.id.slide_show_mode_marker);
		View bar = show.findViewById(R.id.slide_show_preview_seekbar);
		float y = bar.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, bar.getWidth() - 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, bar.getWidth() - 5, y, 0));
		until(() -> EvInterface.getInterface().IGetConfig().nCurPage == 3 && settled(show));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		stroke(show);
		assertEquals(1, EvInterface.getInterface().IIsPenDataForSlideShow(3));
	}

	/** The marker's settings: a colour and the largest size picked, then a tap beside the panel: the pen draws with them. */
	@Test
	public void markerColourAndSizePickedAreThePens() throws Exception {
		PPTActivity deck = openDeck("pen");
		SlideShowActivity show = startShow(menu(deck, 339));
		pickMode(show, R.id.slide_show_mode_marker);
		show.findViewById(R.id.slide_show_settings).performClick();
		MarkerColorImageView swatch = show.findViewById(R.id.pendraw_color03);
		swatch.performClick();
		show.findViewById(R.id.pendraw_size_6).performClick();
		long now = SystemClock.uptimeMillis();
		show.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 700, 1200, 0));
		shadowOf(Looper.getMainLooper()).idle();

		int colour = swatch.getColor();
		assertEquals("ISetPenColor(" + Color.red(colour) + ", " + Color.green(colour) + ", " + Color.blue(colour) + ")", WordJobsTest.lastCall("ISetPenColor"));
		assertEquals("ISetPenSize(360)", WordJobsTest.lastCall("ISetPenSize"));
	}

	/** The pointer, in each swatch picked from its settings, follows a finger moved on the slide with that swatch's image. */
	@Test
	public void pointerSwatchPickedShowsItsPointerImage() throws Exception {
		PPTActivity deck = openDeck("pointer");
		SlideShowActivity show = startShow(menu(deck, 339));
		pickMode(show, R.id.slide_show_mode_pointer);
		int[][] swatches = { { R.id.slide_show_pointer_color03, R.drawable.pointer_green }, { R.id.slide_show_pointer_color05, R.drawable.pointer_purple } };
		for (int[] swatch : swatches) {
			show.findViewById(R.id.slide_show_settings).performClick();
			show.findViewById(swatch[0]).performClick();
			long now = SystemClock.uptimeMillis();
			show.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
			show.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 260, 340, 0));
			shadowOf(Looper.getMainLooper()).idle();
			Drawable pointer = ReflectionHelpers.getField(show.mPointerDrawView, "mPointerDrawable");
			assertEquals(swatch[1], shadowOf(pointer).getCreatedFromResId());
			assertFalse(pointer.getBounds().isEmpty());
			show.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 260, 340, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void showFromTheCurrentSlideStartsThere() throws Exception {
		PPTActivity deck = openDeck("talk");
		Object actionBar = ReflectionHelpers.getField(deck.getMainFragment(), "mActionBar");
		SlideEditActionBar bar = ReflectionHelpers.getField(actionBar, "mBaseActionBar");
		View item = new View(deck);

		// go to slide 3
		item.setId(324);
		bar.onActionMenu(item);
		shadowOf(Looper.getMainLooper()).idle();
		EditText number = ReflectionHelpers.getField(ReflectionHelpers.getField(actionBar, "mMoveActionBar"), "mEditText");
		number.setText("3");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> EvInterface.getInterface().IGetConfig().nCurPage == 3);

		// the editor's "from the current slide" menu item
		item.setId(344);
		bar.onActionMenu(item);
		SlideShowActivity show = startShow(shadowOf(deck).getNextStartedActivity());
		assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
		show.onBackPressed();
		until(() -> show.isFinishing() && !EvInterface.getInterface().IIsSlideShow());
	}

	/** A slide hidden from its thumbnail's menu is passed over: next on slide 1 shows slide 3. */
	@Test
	public void hiddenSlideIsPassedOverInTheShow() throws Exception {
		PPTActivity deck = openDeck("deck");
		menu(deck, 281);
		shadowOf(Looper.getMainLooper()).idle();
		// slide 2's thumbnail, tapped to show it and again for its menu, whose Hide hides it
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		ViewGroup list = deck.findViewById(R.id.slide_manage_port_list);
		View row = list.getChildAt(1);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		for (int i = 0; i < 2; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
		editor.popupWindow.getContentView().findViewById(R.id.slide_manage_popup_more).performClick();
		editor.popupWindow.getContentView().findViewById(R.id.slide_manage_popup_hide).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.slide_listitem_ishidepage).getVisibility());

		SlideShowActivity show = startShow(menu(deck, 339));
		assertEquals(1, EvInterface.getInterface().IGetConfig().nCurPage);
		tap(show.findViewById(R.id.slide_show_page_next));
		until(() -> EvInterface.getInterface().IGetConfig().nCurPage != 1 && settled(show));
		assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
	}

	/** The displays the dialog offers after Show's first row, as the rows' texts; the row of that index is then tapped. */
	private static String pickDisplay(PPTActivity deck, int row) {
		deck.findViewById(R.id.actionbar_full).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(deck.getApplication()).getLatestPopupWindow().getContentView().findViewById(339).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++)
			texts.append(((TextView) rows.getChildAt(i).findViewById(R.id.slide_show_settings_listitem_text)).getText()).append(';');
		rows.performItemClick(rows.getChildAt(row), row, row);
		shadowOf(Looper.getMainLooper()).idle();
		return texts.toString();
	}

	/**
	 * With a second display attached, Show offers the main and the external display: the external
	 * one opens the controller on the deck, whose note and page follow its page buttons, and the
	 * main one still starts the show on the phone.
	 */
	@Test
	public void showOffersTheExternalDisplayWhenOneIsAttached() throws Exception {
		PPTActivity deck = openDeck("dual");
		ShadowDisplayManager.addDisplay("w1280dp-h720dp");
		assertEquals("Main display;External display;", pickDisplay(deck, 1));
		Intent started = shadowOf(deck).getNextStartedActivity();
		assertEquals(SlideShowExternalDisplayActivity.class.getName(), started.getComponent().getClassName());

		Activity controller = Robolectric.buildActivity(SlideShowExternalDisplayActivity.class, started).setup().get();
		surfaceReady(controller.findViewById(R.id.slide_show_image), 720, 800);
		EditText note = controller.findViewById(R.id.slide_show_note_edittext);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("Note 1", note.getText().toString());
		controller.findViewById(R.id.slide_show_controller_next).performClick();
		until(() -> EvInterface.getInterface().IGetConfig().nCurPage == 2 && "Note 2".equals(note.getText().toString()));
		controller.findViewById(R.id.slide_show_controller_previous).performClick();
		until(() -> EvInterface.getInterface().IGetConfig().nCurPage == 1 && "Note 1".equals(note.getText().toString()));
		// Back closes the note, then the controller
		controller.onBackPressed();
		controller.onBackPressed();
		assertTrue(controller.isFinishing());

		pickDisplay(deck, 0);
		startShow(shadowOf(deck).getNextStartedActivity());
	}

	/** On the external display's controller the marker, in its first (ink) kind, draws a stroke on the slide shown. */
	@Test
	public void markerOnTheExternalDisplaysControllerDraws() throws Exception {
		PPTActivity deck = openDeck("dualink");
		ShadowDisplayManager.addDisplay("w1280dp-h720dp");
		pickDisplay(deck, 1);
		Activity controller = Robolectric.buildActivity(SlideShowExternalDisplayActivity.class, shadowOf(deck).getNextStartedActivity()).setup().get();
		View slide = controller.findViewById(R.id.slide_show_image);
		surfaceReady(controller.findViewById(R.id.slide_show_image), 720, 800);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		pickMode(controller, R.id.slide_show_mode_marker);

		long now = SystemClock.uptimeMillis();
		slide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 60, 100, 0));
		slide.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 120, 130, 0));
		slide.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 180, 160, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, EvInterface.getInterface().IIsPenDataForSlideShow(1));
	}

	/** On the external display's controller the marker's settings open, and the colour picked there is the pen's once a tap beside them closes them. */
	@Test
	public void markerColourPickedOnTheExternalDisplaysControllerIsThePens() throws Exception {
		PPTActivity deck = openDeck("dualpen");
		ShadowDisplayManager.addDisplay("w1280dp-h720dp");
		pickDisplay(deck, 1);
		Activity controller = Robolectric.buildActivity(SlideShowExternalDisplayActivity.class, shadowOf(deck).getNextStartedActivity()).setup().get();
		surfaceReady(controller.findViewById(R.id.slide_show_image), 720, 800);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		pickMode(controller, R.id.slide_show_mode_marker);
		controller.findViewById(R.id.slide_show_settings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.findViewById(R.id.slide_show_marker_option).isShown());

		MarkerColorImageView swatch = controller.findViewById(R.id.pendraw_color03);
		swatch.performClick();
		long now = SystemClock.uptimeMillis();
		controller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 700, 1200, 0));
		shadowOf(Looper.getMainLooper()).idle();
		int colour = swatch.getColor();
		assertEquals("ISetPenColor(" + Color.red(colour) + ", " + Color.green(colour) + ", " + Color.blue(colour) + ")", WordJobsTest.lastCall("ISetPenColor"));
	}

	/** In a show of slide 2 alone, chosen on the range screen, Home and End, as a presenter's keyboard sends them, stay on slide 2. */
	@Test
	public void homeAndEndInARangeShowStayInTheRange() throws Exception {
		PPTActivity deck = openDeck("range");
		Intent allocate = menu(deck, 341);
		AllocatePageActivity screen = Robolectric.buildActivity(AllocatePageActivity.class, allocate).setup().get();
		AllocatePageFragment range = (AllocatePageFragment) screen.getFragmentManager().findFragmentById(R.id.allocate_page_fragment);
		range.columnsInput.setText("2");
		range.rowsInput.setText("2");
		range.onActionBarEvent(0);
		shadowOf(deck).receiveResult(allocate, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		SlideShowActivity show = startShow(shadowOf(deck).getNextStartedActivity());
		assertEquals(2, EvInterface.getInterface().IGetConfig().nCurPage);

		for (int key : new int[] { KeyEvent.KEYCODE_MOVE_HOME, KeyEvent.KEYCODE_MOVE_END }) {
			show.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			until(() -> settled(show));
			assertEquals(2, EvInterface.getInterface().IGetConfig().nCurPage);
		}
	}

	/** Ink hidden with the ink button in one show is hidden in the next: there the marker waits for the ink, and one tap on the button shows it again. */
	@Test
	public void inkHiddenInAShowIsOffInTheNextShow() throws Exception {
		PPTActivity deck = openDeck("inkoff");
		Intent first = menu(deck, 339);
		SlideShowActivity show = startShow(first);
		pickMode(show, R.id.slide_show_mode_ink);
		assertFalse(EvInterface.getInterface().IsPenDrawFrameShow());
		show.findViewById(R.id.slide_show_close).performClick();
		until(() -> show.isFinishing() && !EvInterface.getInterface().IIsSlideShow());
		shadowOf(deck).receiveResult(first, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
		deck.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();

		SlideShowActivity next = startShow(menu(deck, 339));
		assertFalse(next.findViewById(R.id.slide_show_mode_marker).isEnabled());
		pickMode(next, R.id.slide_show_mode_ink);
		assertTrue(EvInterface.getInterface().IsPenDrawFrameShow());
	}

	/** Ink hidden with the ink button on the external display's controller is hidden when the controller opens again: there the marker waits for the ink, and one tap on the button shows it. */
	@Test
	public void inkHiddenOnTheExternalDisplaysControllerIsOffWhenItOpensAgain() throws Exception {
		PPTActivity deck = openDeck("dualinkoff");
		ShadowDisplayManager.addDisplay("w1280dp-h720dp");
		pickDisplay(deck, 1);
		Intent first = shadowOf(deck).getNextStartedActivity();
		Activity controller = Robolectric.buildActivity(SlideShowExternalDisplayActivity.class, first).setup().get();
		surfaceReady(controller.findViewById(R.id.slide_show_image), 720, 800);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		pickMode(controller, R.id.slide_show_mode_ink);
		assertFalse(EvInterface.getInterface().IsPenDrawFrameShow());
		// Back closes the note, then the controller
		controller.onBackPressed();
		controller.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		deck.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();

		pickDisplay(deck, 1);
		Activity again = Robolectric.buildActivity(SlideShowExternalDisplayActivity.class, shadowOf(deck).getNextStartedActivity()).setup().get();
		surfaceReady(again.findViewById(R.id.slide_show_image), 720, 800);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(again.findViewById(R.id.slide_show_mode_marker).isEnabled());
		pickMode(again, R.id.slide_show_mode_ink);
		assertTrue(EvInterface.getInterface().IsPenDrawFrameShow());
	}

	/** End, as a presenter's keyboard sends it, on the end notice leaves the notice for the last slide. */
	@Test
	public void endKeyOnTheEndNoticeShowsTheLastSlide() throws Exception {
		PPTActivity deck = openDeck("endkey");
		SlideShowActivity show = startShow(menu(deck, 339));
		TextView finished = endNotice(show);
		show.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MOVE_END));
		until(() -> settled(show));
		assertFalse(finished.isShown());
		assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
	}
}
