package com.privenex.document.slide;

import static com.privenex.OfficeTestDevice.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.engine.ShadowEvNative;

/**
 * Slide screens opened from the editor of a deck opened as the launcher opens it: the slide show's
 * controls, the transition's timing controls, the slide manager's thumbnails, the master list, the
 * add-slide layouts and the animation list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideScreensJobsTest {

	private PPTActivity deck;

	@Before
	public void setUp() throws Exception {
		Application app = OfficeTestDevice.device();
		OfficeTestDevice.allFilesAccess(app);
		File dir = new File(Environment.getExternalStorageDirectory(), "Documents");
		dir.mkdirs();
		OfficeTestDevice.libraryMode(app);
		File file = new File(dir, "deck.pptx");
		Files.write(file.toPath(), "PK\3\4 slides".getBytes(StandardCharsets.US_ASCII));
		EvInterface.getInterface().CheckOpenedFileList(file.getAbsolutePath());
		Intent intent = OfficeTestDevice.launch(PPTActivity.class, file.getAbsolutePath(), null);
		deck = Robolectric.buildActivity(PPTActivity.class, intent).setup().get();
		OfficeTestDevice.surfaceReady(deck.findViewById(R.id.EvBaseView), 720, 1184);
		idle();
		ShadowEvNative.calls.clear();
	}

	private void menu(int eventId) {
		View item = new View(deck);
		item.setId(eventId);
		((SlideEditActionBar) ReflectionHelpers.getField(ReflectionHelpers.getField(deck.getMainFragment(), "mActionBar"), "mBaseActionBar"))
				.onActionMenu(item);
		idle();
	}

	@Test
	public void slideShowControlsSwitchModesPickAColourAndClose() {
		menu(339);
		SlideShowActivity show = Robolectric.buildActivity(SlideShowActivity.class, shadowOf(deck).getNextStartedActivity()).setup().get();
		idle();
		show.findViewById(R.id.slide_show_page_next).performClick();
		show.findViewById(R.id.slide_show_mode).performClick();
		assertEquals(View.VISIBLE, show.findViewById(R.id.slide_show_mode_option).getVisibility());

		show.findViewById(R.id.slide_show_mode_pointer).performClick();
		show.findViewById(R.id.slide_show_settings).performClick();
		assertEquals(View.VISIBLE, show.findViewById(R.id.slide_show_pointer_option).getVisibility());
		idle();
		View colour = show.findViewById(R.id.slide_show_pointer_color03);
		colour.performClick();
		assertTrue(colour.isSelected());
		// the picked swatch is drawn framed
		Bitmap drawn = Bitmap.createBitmap(colour.getWidth(), colour.getHeight(), Bitmap.Config.ARGB_8888);
		colour.draw(new Canvas(drawn));
		assertEquals(0xFF1565C0, drawn.getPixel(1, 1));

		show.findViewById(R.id.slide_show_mode).performClick();
		show.findViewById(R.id.slide_show_mode_marker).performClick();
		show.findViewById(R.id.slide_show_eraser).performClick();
		assertTrue(show.findViewById(R.id.slide_show_eraser).isSelected());
		show.findViewById(R.id.slide_show_eraserall).performClick();
		assertEquals(4, show.mCurrentMode);

		show.findViewById(R.id.slide_show_close).performClick();
		assertTrue(show.isFinishing());
	}

	@Test
	public void transitionTimingGoesToTheSlideAndThenToAll() {
		menu(117);
		SlideTransitionActivity effects = Robolectric.buildActivity(SlideTransitionActivity.class, shadowOf(deck).getNextStartedActivity()).setup().get();
		idle();
		ShadowEvNative.calls.clear();

		// advance after a time, on this slide, then on every slide
		effects.findViewById(R.id.slide_transition_effec2).performClick();
		effects.findViewById(R.id.slide_transition_effec_all).performClick();
		idle();

		assertEquals(Arrays.asList("ISetSlideShowEffect(1, 0, 0, 0, 1, 1, 0)", "ISetSlideShowEffect(0, 0, 0, 0, 1, 1, 0)"), ShadowEvNative.calls);
	}

	/** The transition screen's choice that makes a click move the show on says so, is ticked as the slide moves on with a click, and a tap sets that off on the slide. */
	@Test
	public void transitionChoiceNamedOnMouseClickTurnsAdvanceOnAClickOff() {
		menu(117);
		SlideTransitionActivity effects = Robolectric.buildActivity(SlideTransitionActivity.class, shadowOf(deck).getNextStartedActivity()).setup().get();
		idle();
		ShadowEvNative.calls.clear();
		ArrayList<View> named = new ArrayList<>();
		effects.getWindow().getDecorView().findViewsWithText(named, "On mouse click", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, named.size());
		assertTrue(((RadioButton) named.get(0)).isChecked());

		named.get(0).performClick();
		idle();
		assertEquals(Arrays.asList("ISetSlideShowEffect(1, 0, 0, 0, 0, 0, 0)"), ShadowEvNative.calls);
	}

	/** On a phone a finger drawn up the transition screen brings its Apply to all into view, which applies the slide's timing to every slide. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void transitionApplyToAllIsReachedOnAPhone() {
		menu(117);
		SlideTransitionActivity effects = Robolectric.buildActivity(SlideTransitionActivity.class, shadowOf(deck).getNextStartedActivity()).setup().get();
		idle();
		ShadowEvNative.calls.clear();
		View all = effects.findViewById(R.id.slide_transition_effec_all);
		View screen = effects.getWindow().getDecorView();
		for (int swipe = 0; swipe < 10 && !all.getGlobalVisibleRect(new Rect()); swipe++) {
			long now = SystemClock.uptimeMillis();
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, 1100, 0));
			for (int y = 1050; y >= 200; y -= 50)
				screen.dispatchTouchEvent(MotionEvent.obtain(now, now += 20, MotionEvent.ACTION_MOVE, 360, y, 0));
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 360, 200, 0));
			idle();
		}
		assertTrue(all.getGlobalVisibleRect(new Rect()));

		all.performClick();
		idle();
		assertEquals(Arrays.asList("ISetSlideShowEffect(0, 0, 0, 0, 1, 0, 0)"), ShadowEvNative.calls);
	}

	/** On a phone the Exciting tab shows its effects in place of the subtle ones, and the effect picked there is the slide's transition, its options shown with its tab only. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void excitingTabShowsItsEffectsAndOneIsPicked() {
		menu(117);
		SlideTransitionActivity effects = Robolectric.buildActivity(SlideTransitionActivity.class, shadowOf(deck).getNextStartedActivity()).setup().get();
		idle();
		View checkerboard = effects.findViewById(R.id.ico_slide_exciting_02);
		assertFalse(checkerboard.isShown());

		effects.findViewById(R.id.slide_transition_exciting).performClick();
		assertTrue(checkerboard.isShown());
		assertFalse(effects.findViewById(R.id.ico_slide_subtle_03).isShown());

		checkerboard.performClick();
		idle();
		View options = effects.findViewById(R.id.ico_ani_option_checkerboard_layout);
		assertTrue(options.isShown());
		assertEquals(SlideAPI.TRANSITION_EFFECT_TYPE.CHECKERBOARD, SlideAPI.getInstance().getTransitionInfo(1).oEffectType);
		// its options leave with its tab
		effects.findViewById(R.id.slide_transition_subtle).performClick();
		assertFalse(options.isShown());
	}

	@Test
	public void thumbnailTapOpensItsMenuAndHidesTheSlide() {
		menu(281);
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		ViewGroup list = deck.findViewById(R.id.slide_manage_port_list);
		View row = list.getChildAt(0);
		assertEquals("1", ((TextView) row.findViewById(R.id.slide_listitem_pagenum)).getText().toString());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.slide_listitem_ishidepage).getVisibility());

		// a tap on the thumbnail of the slide shown opens its menu
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
		editor.popupWindow.getContentView().findViewById(R.id.slide_manage_popup_more).performClick();
		editor.popupWindow.getContentView().findViewById(R.id.slide_manage_popup_hide).performClick();
		idle();

		assertEquals("ISetSlideHide(1, true)", ShadowEvNative.calls.get(ShadowEvNative.calls.size() - 1));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.slide_listitem_ishidepage).getVisibility());
	}

	/** On a phone a tap on a thumbnail shows its menu's rows by name, side by side and whole: Copy, then Paste in the menu opened again, adds the slide. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void thumbnailMenuShowsItsRowsByName() {
		menu(281);
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		ViewGroup list = deck.findViewById(R.id.slide_manage_port_list);
		View row = list.getChildAt(0);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		for (String name : new String[] { "Copy", "Paste" }) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
			idle();
			ArrayList<View> named = new ArrayList<>();
			editor.popupWindow.getContentView().findViewsWithText(named, name, View.FIND_VIEWS_WITH_TEXT);
			assertEquals(name, 1, named.size());
			Rect shown = new Rect();
			assertTrue(name, named.get(0).getGlobalVisibleRect(shown));
			assertTrue(name, ((TextView) named.get(0)).getLayout().getLineWidth(0) <= shown.width());
			assertTrue(name, shown.height() >= ((TextView) named.get(0)).getLineHeight());
			named.get(0).performClick();
			idle();
		}
		assertEquals(2, editor.slideAdapter.getCount());
	}

	/** On a phone the thumbnail menu's More shows Duplicate slide whole beside its other rows, and it duplicates the slide. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void thumbnailMoreMenuDuplicatesTheSlide() {
		menu(281);
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		ViewGroup list = deck.findViewById(R.id.slide_manage_port_list);
		View row = list.getChildAt(0);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
		editor.popupWindow.getContentView().findViewById(R.id.slide_manage_popup_more).performClick();
		idle();
		TextView duplicate = editor.popupWindow.getContentView().findViewById(R.id.slide_manage_popup_duplication);
		assertEquals(deck.getString(R.string.dm_duplicate_slide), duplicate.getText().toString());
		Rect shown = new Rect();
		assertTrue(duplicate.getGlobalVisibleRect(shown));
		assertEquals(duplicate.getHeight(), shown.height());
		assertEquals(1, duplicate.getLineCount());

		duplicate.performClick();
		idle();
		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("ISlideManage(0, 1)"));
		assertEquals(2, editor.slideAdapter.getCount());
	}

	/** On a phone the thumbnail menu's Layout offers every layout inside its popup, and the last one picked is the slide's. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void layoutPopupShowsEveryLayoutAndChangesTheSlides() {
		menu(281);
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		editor.onCreatePopupMenu(deck.findViewById(R.id.slide_manage_port_list), 0);
		editor.popupWindow.getContentView().findViewById(R.id.slide_manage_popup_more).performClick();
		editor.popupWindow.getContentView().findViewById(R.id.slide_manage_popup_layout).performClick();
		idle();
		GridView layouts = editor.popupWindow.getContentView().findViewById(R.id.gridview);
		assertEquals(11, layouts.getChildCount());
		View last = layouts.getChildAt(10);
		assertTrue(last.getGlobalVisibleRect(new Rect()));

		layouts.performItemClick(last, 10, 0);
		idle();
		assertEquals(((PPTMainFragment.MasterPageItem) layouts.getAdapter().getItem(10)).getMasterLayoutIndex(), EvInterface.getInterface().IGetSlideLayout(1));
	}

	@Test
	public void masterViewListsTheMasterAndItsLayoutsWithThumbnails() {
		menu(338);
		AdapterView<?> list = deck.findViewById(R.id.slide_manage_port_list);
		// one master with the eleven standard layouts
		assertEquals(12, list.getAdapter().getCount());
		View master = list.getChildAt(0), layout = list.getChildAt(1);
		assertEquals(View.VISIBLE, master.findViewById(R.id.slide_listitem_master_view).getVisibility());
		assertEquals("1", ((TextView) master.findViewById(R.id.slide_listitem_pagenum)).getText().toString());
		assertNotNull(((ImageView) master.findViewById(R.id.slide_listitem_image)).getDrawable());
		assertEquals(View.VISIBLE, layout.findViewById(R.id.slide_listitem_master_layout_view).getVisibility());
		assertNotNull(((ImageView) layout.findViewById(R.id.slide_listitem_layoutimage)).getDrawable());
	}

	@Test
	public void masterBarAddsALayoutAndThenAMasterAndIsDone() {
		menu(281);
		menu(338);
		AdapterView<?> list = deck.findViewById(R.id.slide_manage_port_list);

		tap(R.id.actionbar_layout_insert);
		assertEquals(13, list.getAdapter().getCount());
		// a new master comes with its own row
		tap(R.id.actionbar_marster_insert);
		assertEquals(14, list.getAdapter().getCount());
		// Done leaves master view: the bar goes and the list shows the slide again
		tap(R.id.actionbar_master_done);
		assertFalse(deck.findViewById(R.id.actionbar_master_actionbar).isShown());
		assertEquals(1, list.getAdapter().getCount());
	}

	private void tap(int id) {
		View button = deck.findViewById(id);
		assertTrue(button.isShown());
		button.performClick();
		idle();
	}

	/** A master inserted from the master bar: a tap on its row selects it, a second tap opens its popup, whose Delete deletes it. */
	@Test
	public void insertedMasterIsSelectedFromItsRowAndDeleted() {
		menu(281);
		menu(338);
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		AdapterView<?> list = deck.findViewById(R.id.slide_manage_port_list);
		deck.findViewById(R.id.actionbar_marster_insert).performClick();
		idle();
		assertEquals(13, list.getAdapter().getCount());
		// a finger drawn across the list to its end brings the new master's row into view
		float y = list.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
		for (int x = list.getWidth() - 10; x > 0; x -= 50)
			list.dispatchTouchEvent(MotionEvent.obtain(now, now += 20, MotionEvent.ACTION_MOVE, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 0, y, 0));
		idle();
		for (int tap = 0; tap < 2; tap++) {
			View row = list.getChildAt(12 - list.getFirstVisiblePosition());
			float x = row.getLeft() + row.getWidth() / 2f;
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
			idle();
			assertEquals(12, editor.slideAdapter.getSelectedPosition());
		}
		editor.popupWindow.getContentView().findViewById(R.id.slide_master_popup_delete).performClick();
		idle();
		assertEquals("ISetMasterLayoutFunc(5, 0, null)", ShadowEvNative.calls.get(ShadowEvNative.calls.size() - 1));
		assertEquals(12, list.getAdapter().getCount());
		assertEquals(1, EvInterface.getInterface().IGetPPTMasterCount());
		// Done: back on the slide shown before master view
		deck.findViewById(R.id.actionbar_master_done).performClick();
		idle();
		assertEquals(1, EvInterface.getInterface().IGetConfig().nCurPage);
	}

	/** In master view the only master offers no Delete and its More offers its Master layout; a layout no slide uses is deleted from its row. */
	@Test
	public void onlyMasterIsKeptAndAnUnusedLayoutIsDeleted() {
		menu(281);
		menu(338);
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		AdapterView<?> list = deck.findViewById(R.id.slide_manage_port_list);
		for (int position = 0; position < 2; position++) {
			View row = list.getChildAt(position);
			float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
			while (editor.popupWindow == null) {
				list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
				list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
				idle();
			}
			View delete = editor.popupWindow.getContentView().findViewById(R.id.slide_master_popup_delete);
			assertEquals(position == 1, delete.isShown());
			if (position == 0) {
				editor.popupWindow.getContentView().findViewById(R.id.slide_master_popup_more).performClick();
				idle();
				View masterLayout = editor.popupWindow.getContentView().findViewById(R.id.slide_master_popup_master_layout);
				assertTrue(masterLayout.isShown());
				masterLayout.performClick();
				idle();
				ShadowDialog.getLatestDialog().dismiss();
			}
		}
		editor.popupWindow.getContentView().findViewById(R.id.slide_master_popup_delete).performClick();
		idle();
		assertEquals(11, list.getAdapter().getCount());
		assertEquals(11, EvInterface.getInterface().IGetPPTLayoutCount(0));
	}

	/** In master view the master's Master layout dialog shows the placeholders ticked there when it is opened again. */
	@Test
	public void masterLayoutTicksAreKept() {
		menu(281);
		menu(338);
		AlertDialog dialog = masterLayoutDialog();
		dialog.getListView().performItemClick(dialog.getListView().getChildAt(2), 2, 2);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		ListView rows = masterLayoutDialog().getListView();
		assertTrue(rows.isItemChecked(2));
		assertFalse(rows.isItemChecked(0));
	}

	/** The master's row tapped until its popup opens, More, Master layout: the dialog it shows. */
	private AlertDialog masterLayoutDialog() {
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		AdapterView<?> list = deck.findViewById(R.id.slide_manage_port_list);
		View row = list.getChildAt(0);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		while (editor.popupWindow == null) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
			idle();
		}
		editor.popupWindow.getContentView().findViewById(R.id.slide_master_popup_more).performClick();
		idle();
		editor.popupWindow.getContentView().findViewById(R.id.slide_master_popup_master_layout).performClick();
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void addSlideOffersTheLayoutsAndAddsTheChosenOne() {
		menu(281);
		deck.findViewById(R.id.slide_manage_add_btn_portrait).performClick();
		idle();
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		GridView layouts = editor.mSlideLayoutPopup.getContentView().findViewById(R.id.gridview);
		assertEquals(11, layouts.getAdapter().getCount());
		assertNotNull(((ImageView) layouts.getAdapter().getView(1, null, layouts)).getDrawable());

		layouts.performItemClick(null, 1, 0);
		idle();

		assertEquals("ISlideManage(1, 1)", ShadowEvNative.calls.get(0));
		assertEquals(2, editor.slideAdapter.getCount());
	}

	@Test
	public void animationPickedOnItsScreenReachesTheEngineAndIsListed() {
		menu(281);
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		for (int i = 0; i < 2; i++)
			addFlyInFromTheLeft(editor);

		// entrance class 2, fly-in preset 2, from the left 8
		String added = "ISetSlideAnimationAdd(1, 2, 2, 8, 0, 0)";
		assertEquals(Arrays.asList(added, added), ShadowEvNative.calls.stream().filter(c -> c.startsWith("ISetSlideAnimationAdd")).collect(Collectors.toList()));
		SlideAnimationListActivity list = animationList(editor);
		ListView rows = list.getListView();
		assertEquals(2, rows.getCount());
		assertEquals("2", ((TextView) rows.getChildAt(1).findViewById(R.id.slide_animation_list_number)).getText().toString());

		// the first one removed, the other one is the first
		list.onActionBarEvent(0);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		list.findViewById(R.id.annot_btn_delete_text).performClick();
		idle();
		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("ISetAnimationDelete(1)"));
		assertEquals(1, rows.getCount());
		assertEquals("1", ((TextView) rows.getChildAt(0).findViewById(R.id.slide_animation_list_number)).getText().toString());
	}

	/**
	 * Two rectangles, one on the other, each with an animation: a long press on them, More, offers
	 * Edit animation, whose list shows both, the number of the one on top marked. Deleting the other
	 * leaves its row, still marked; deleting that one too closes the list.
	 */
	@Test
	public void editAnimationUnderMoreListsTheShapesAnimations() {
		menu(281);
		PPTMainFragment editor = twoAnimatedRectangles();
		SlideJobsTest.touch(deck, 200, 200, true);
		editor.getScreenView().getGestureProc().getPopupMenuWindow().getContentView().findViewById(MainInlineMenu.MORE_BUTTON_ID).performClick();
		idle();
		View edit = shadowOf(deck.getApplication()).getLatestPopupWindow().getContentView().findViewById(72);
		assertNotNull(edit);
		edit.performClick();
		idle();
		SlideAnimationListActivity list = Robolectric.buildActivity(SlideAnimationListActivity.class, shadowOf(deck).getNextStartedActivity()).setup().get();
		idle();
		ListView rows = list.getListView();
		assertEquals(2, rows.getCount());
		assertFalse(marked(rows.getChildAt(0)));
		assertTrue(marked(rows.getChildAt(1)));

		list.onActionBarEvent(0);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		list.findViewById(R.id.annot_btn_delete_text).performClick();
		idle();
		assertFalse(list.isFinishing());
		assertEquals(1, rows.getCount());
		assertTrue(marked(rows.getChildAt(0)));

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		list.findViewById(R.id.annot_btn_delete_text).performClick();
		idle();
		assertTrue(list.isFinishing());
	}

	/** The forward-delete key on the list's selected row deletes that animation and leaves the other shape's row marked. */
	@Test
	public void forwardDeleteOnTheAnimationListKeepsTheMarks() {
		PPTMainFragment editor = twoAnimatedRectangles();
		SlideAnimationListActivity list = animationList(editor);
		ListView rows = list.getListView();
		ReflectionHelpers.callInstanceMethod(rows.getViewRootImpl(), "ensureTouchMode", ClassParameter.from(boolean.class, false));
		rows.requestFocus();
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_FORWARD_DEL })
			rows.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		idle();
		assertEquals(1, rows.getCount());
		assertTrue(marked(rows.getChildAt(0)));
	}

	/** An animation added on the slide shown: the slide's thumbnail wears the effect mark. */
	@Test
	public void animationAddedIsMarkedOnTheSlidesThumbnail() {
		menu(281);
		ViewGroup list = deck.findViewById(R.id.slide_manage_port_list);
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.slide_listitem_animation).getVisibility());
		addFlyInFromTheLeft((PPTMainFragment) deck.getMainFragment());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.slide_listitem_animation).getVisibility());
	}

	/** A tap on the row of the shape underneath opens its animation with that shape selected: back on the list, its row is the marked one. */
	@Test
	public void animationRowTappedSelectsItsShape() {
		PPTMainFragment editor = twoAnimatedRectangles();
		SlideAnimationListActivity list = animationList(editor);
		ListView rows = list.getListView();
		assertFalse(marked(rows.getChildAt(0)));

		SlideAnimationAddActivity effects = openRow(list);
		effects.onActionBarEvent(0);
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, shadowOf(effects).getResultCode(), shadowOf(effects).getResultIntent());
		idle();
		assertTrue(marked(rows.getChildAt(0)));
		assertFalse(marked(rows.getChildAt(1)));
	}

	/** In the list's delete mode a tapped row shows its box ticked. */
	@Test
	public void animationRowTickedForDeleteShowsItsTick() {
		menu(281);
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		addFlyInFromTheLeft(editor);
		SlideAnimationListActivity list = animationList(editor);
		list.onActionBarEvent(0);
		ListView rows = list.getListView();
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		idle();
		CheckBox tick = rows.getChildAt(0).findViewById(R.id.slide_animation_list_check);
		assertTrue(tick.isShown());
		assertTrue(tick.isChecked());
	}

	/** On a phone Spin, picked on the Emphasis tab, shows its own options in view, and no other effect's. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void spinShowsItsOwnOptions() {
		SlideAnimationAddActivity effects = emphasis(R.id.ico_ani_emphasis_04);
		assertTrue(effects.findViewById(R.id.ico_ani_option_rotate_01).getGlobalVisibleRect(new Rect()));
		assertFalse(effects.findViewById(R.id.ico_ani_option_8_fly_01).isShown());
	}

	/** On a phone Colour pulse shows its colours as swatches in their colours, with the timing choices still on screen under them. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void colourPulseShowsItsSwatchesAndTheTiming() {
		SlideAnimationAddActivity effects = emphasis(R.id.ico_ani_emphasis_02);
		View red = effects.findViewById(R.id.CommonColorRadioButton3);
		assertTrue(red.getGlobalVisibleRect(new Rect()));
		Bitmap drawn = Bitmap.createBitmap(red.getWidth(), red.getHeight(), Bitmap.Config.ARGB_8888);
		red.draw(new Canvas(drawn));
		assertEquals(0xFFFF0000, drawn.getPixel(red.getWidth() / 2, red.getHeight() / 2));
		assertTrue(effects.findViewById(R.id.slide_ani_effec1).getGlobalVisibleRect(new Rect()));
	}

	/** The animation screen with the effect picked on its Emphasis tab. */
	private SlideAnimationAddActivity emphasis(int effect) {
		SlideAnimationAddActivity effects = animationScreen();
		effects.findViewById(R.id.slide_animation_emphasis).performClick();
		effects.findViewById(effect).performClick();
		idle();
		return effects;
	}

	/** The animation screen opened from a long press on a rectangle, its inline menu's More, Add animation. */
	private SlideAnimationAddActivity animationScreen() {
		menu(281);
		insertRectangle();
		SlideJobsTest.touch(deck, 200, 200, true);
		((PPTMainFragment) deck.getMainFragment()).getScreenView().getGestureProc().getPopupMenuWindow().getContentView().findViewById(MainInlineMenu.MORE_BUTTON_ID).performClick();
		idle();
		shadowOf(deck.getApplication()).getLatestPopupWindow().getContentView().findViewById(71).performClick();
		idle();
		SlideAnimationAddActivity effects = Robolectric.buildActivity(SlideAnimationAddActivity.class, shadowOf(deck).getNextStartedActivityForResult().intent).setup().get();
		idle();
		return effects;
	}

	/** Whether a row of the animation list shows its number on the marked (orange) box. */
	private static boolean marked(View row) {
		View number = row.findViewById(R.id.slide_animation_list_number);
		Bitmap drawn = Bitmap.createBitmap(number.getWidth(), number.getHeight(), Bitmap.Config.ARGB_8888);
		number.draw(new Canvas(drawn));
		return drawn.getPixel(1, 1) == 0xFFCB604D;
	}

	/** Two rectangles, one on the other, each given a Fly in animation while selected; the editor they are in. */
	private PPTMainFragment twoAnimatedRectangles() {
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		for (int i = 0; i < 2; i++) {
			insertRectangle();
			addFlyInFromTheLeft(editor);
		}
		return editor;
	}

	/** A rectangle from the insert menu's shape panel (panels inflating in line), put on the slide and selected. */
	private void insertRectangle() {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		menu(17);
		GridView shapes = deck.findViewById(R.id.grid_shape_rectangle);
		shadowOf(shapes).populateItems();
		shapes.performItemClick(shapes.getChildAt(0), 0, 0);
		idle();
	}

	/** A tap on a row of the animation list opens the animation's screen; the effect picked there in its place is the one shown when the row is opened again. */
	@Test
	public void animationChangedFromItsRowIsShownWhenTheRowIsOpenedAgain() {
		menu(281);
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		addFlyInFromTheLeft(editor);
		SlideAnimationListActivity list = animationList(editor);

		// fly in changed to fade
		SlideAnimationAddActivity effects = openRow(list);
		effects.findViewById(R.id.ico_ani_entrance_02).performClick();
		effects.onActionBarEvent(0);
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, shadowOf(effects).getResultCode(), shadowOf(effects).getResultIntent());
		idle();

		effects = openRow(list);
		assertTrue(effects.findViewById(R.id.ico_ani_entrance_02).isSelected());
		assertFalse(effects.findViewById(R.id.ico_ani_entrance_03).isSelected());
	}

	/** On a phone an animation opened from its row shows its effect's options on screen, the one picked marked. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void animationOpenedFromItsRowShowsItsOptions() {
		menu(281);
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		addFlyInFromTheLeft(editor);
		SlideAnimationListActivity list = animationList(editor);

		View fromTheLeft = openRow(list).findViewById(R.id.ico_ani_option_8_fly_03);
		assertTrue(fromTheLeft.isSelected());
		Rect shown = new Rect();
		assertTrue(fromTheLeft.getGlobalVisibleRect(shown));
		assertEquals(fromTheLeft.getHeight(), shown.height());
		assertTrue(shown.height() > 0);
	}

	/** An exit effect, Zoom towards the slide's centre, opened again from its row shows Zoom picked on the Exit tab, with the slide's centre picked. */
	@Test
	public void exitAnimationOpenedFromItsRowShowsItsEffect() {
		menu(281);
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		addExit(editor, R.id.ico_ani_exit_11, R.id.ico_ani_option_zoom_02);

		SlideAnimationAddActivity again = openRow(animationList(editor));
		assertTrue(again.findViewById(R.id.slide_animation_exit).isSelected());
		assertTrue(again.findViewById(R.id.ico_ani_exit_11).isSelected());
		View centre = again.findViewById(R.id.ico_ani_option_zoom_02);
		assertTrue(centre.isShown());
		assertTrue(centre.isSelected());
	}

	/** Fly out to the right, opened again from its row, shows that direction picked, not the opposite one. */
	@Test
	public void flyOutOpenedFromItsRowShowsTheDirectionPicked() {
		menu(281);
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		addExit(editor, R.id.ico_ani_exit_03, R.id.ico_ani_option_8_fly_03);

		SlideAnimationAddActivity again = openRow(animationList(editor));
		assertTrue(again.findViewById(R.id.ico_ani_option_8_fly_03).isSelected());
		assertFalse(again.findViewById(R.id.ico_ani_option_8_fly_07).isSelected());
	}

	/** The exit effect and its option picked on the Exit tab of the animation screen the editor opens, and Done. */
	private void addExit(PPTMainFragment editor, int effect, int option) {
		editor.onActivityMsgProc(53, 0, 0, 0, 0, null);
		IntentForResult add = shadowOf(deck).getNextStartedActivityForResult();
		SlideAnimationAddActivity effects = Robolectric.buildActivity(SlideAnimationAddActivity.class, add.intent).setup().get();
		idle();
		effects.findViewById(R.id.slide_animation_exit).performClick();
		effects.findViewById(effect).performClick();
		effects.findViewById(option).performClick();
		effects.onActionBarEvent(0);
		shadowOf(deck).receiveResult(add.intent, shadowOf(effects).getResultCode(), shadowOf(effects).getResultIntent());
		idle();
	}

	/** The right menu's Slides row wears its tick beside its label while the slide list shows, and none once the row has hidden the list. */
	@Test
	public void slidesRowIsTickedWhileTheSlideListShows() {
		menu(281);
		assertTrue(deck.findViewById(R.id.slide_manage_port_list).isShown());
		View slides = rightMenu().findViewById(41);
		View tick = slides.findViewById(R.id.after_check);
		float dp = deck.getResources().getDisplayMetrics().density;
		assertTrue(tick.isShown());
		assertTrue(tick.getWidth() >= 16 * dp && tick.getHeight() >= 16 * dp);
		assertTrue(tick.getLeft() >= slides.findViewById(R.id.middle_text).getRight() && tick.getBottom() <= slides.getHeight());

		slides.performClick();
		idle();
		assertFalse(deck.findViewById(R.id.slide_manage_port_list).isShown());
		assertFalse(rightMenu().findViewById(41).findViewById(R.id.after_check).isShown());
	}

	/** The edit bar's right menu, opened from its button. */
	private View rightMenu() {
		deck.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
		idle();
		return shadowOf(deck.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Fly in, from the left, picked on the animation screen the editor opens, and Done. */
	private void addFlyInFromTheLeft(PPTMainFragment editor) {
		editor.onActivityMsgProc(53, 0, 0, 0, 0, null);
		IntentForResult add = shadowOf(deck).getNextStartedActivityForResult();
		SlideAnimationAddActivity effects = Robolectric.buildActivity(SlideAnimationAddActivity.class, add.intent).setup().get();
		idle();
		effects.findViewById(R.id.ico_ani_entrance_03).performClick();
		effects.findViewById(R.id.ico_ani_option_8_fly_03).performClick();
		effects.onActionBarEvent(0);
		shadowOf(deck).receiveResult(add.intent, shadowOf(effects).getResultCode(), shadowOf(effects).getResultIntent());
		idle();
	}

	/** The animation list the editor opens. */
	private SlideAnimationListActivity animationList(PPTMainFragment editor) {
		editor.onActivityMsgProc(61, 0, 0, 0, 0, null);
		SlideAnimationListActivity list = Robolectric.buildActivity(SlideAnimationListActivity.class, shadowOf(deck).getNextStartedActivity()).setup().get();
		idle();
		return list;
	}

	/** The animation list in a window placed lower on the screen (a split screen's lower half): the second row, held by its handle and dragged above the first, moves there. */
	@Test
	public void animationDraggedByItsHandleInAWindowLowerOnTheScreenMoves() {
		PPTMainFragment editor = twoAnimatedRectangles();
		SlideAnimationListActivity list = animationList(editor);
		ListView rows = list.getListView();
		// the device's side: the window stands 600 pixels down the screen
		ReflectionHelpers.setField(ReflectionHelpers.getField(rows, "mAttachInfo"), "mWindowTop", 600);
		View row = rows.getChildAt(1);
		View handle = row.findViewById(R.id.slide_animation_list_move);
		int[] listAt = new int[2], at = new int[2];
		rows.getLocationInWindow(listAt);
		handle.getLocationInWindow(at);
		float x = at[0] - listAt[0] + handle.getWidth() / 2f, y = at[1] - listAt[1] + handle.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		for (int step = 1; step <= 3; step++) {
			rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 800 + step * 20, MotionEvent.ACTION_MOVE, x, y - step * row.getHeight() / 2f, 0));
			idle();
		}
		rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 900, MotionEvent.ACTION_UP, x, y - 1.5f * row.getHeight(), 0));
		idle();

		assertTrue(ShadowEvNative.calls.toString(), ShadowEvNative.calls.contains("ISetAnimationMove(2, 1)"));
	}

	/** Fly in from the left, opened on the effect options screen, from the top picked and confirmed with the bar's check: the animation flies in from the top. */
	@Test
	public void directionPickedOnTheEffectScreenAndConfirmedIsKept() {
		menu(281);
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		addFlyInFromTheLeft(editor);
		SlideAnimationEffectActivity effect = Robolectric.buildActivity(SlideAnimationEffectActivity.class, new Intent(deck, SlideAnimationEffectActivity.class).putExtra("INDEX_NUM", 1)).setup().get();
		idle();
		effect.findViewById(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP.ordinal()).performClick();
		effect.findViewById(R.id.common_actionbar_image_button).performClick();
		idle();

		assertTrue(effect.isFinishing());
		assertEquals(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP, SlideAPI.getInstance().getAnimationInfo(1).oPresetSubType);
	}

	/** A finger on the first row of the animation list: the animation's screen it opens. */
	private SlideAnimationAddActivity openRow(SlideAnimationListActivity list) {
		ListView rows = list.getListView();
		View row = rows.getChildAt(0);
		rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getWidth() / 4f, row.getHeight() / 2f, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, row.getWidth() / 4f, row.getHeight() / 2f, 0));
		idle();
		IntentForResult edit = shadowOf(list).peekNextStartedActivityForResult();
		SlideAnimationAddActivity effects = Robolectric.buildActivity(SlideAnimationAddActivity.class, edit.intent).setup().get();
		idle();
		return effects;
	}

	/** The slide's only animation ticked and deleted on the animation list: back on the editor, the slide's thumbnail no longer wears the effect mark. */
	@Test
	public void animationDeletedOnItsListIsNoLongerMarkedOnTheThumbnail() {
		menu(281);
		PPTMainFragment editor = (PPTMainFragment) deck.getMainFragment();
		ViewGroup slides = deck.findViewById(R.id.slide_manage_port_list);
		addFlyInFromTheLeft(editor);
		assertEquals(View.VISIBLE, slides.getChildAt(0).findViewById(R.id.slide_listitem_animation).getVisibility());

		SlideAnimationListActivity list = animationList(editor);
		ListView rows = list.getListView();
		list.onActionBarEvent(0);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		list.findViewById(R.id.annot_btn_delete_text).performClick();
		idle();
		assertTrue(list.isFinishing());
		shadowOf(deck).receiveResult(shadowOf(deck).getNextStartedActivityForResult().intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		idle();
		assertEquals(View.GONE, slides.getChildAt(0).findViewById(R.id.slide_listitem_animation).getVisibility());
	}
}
