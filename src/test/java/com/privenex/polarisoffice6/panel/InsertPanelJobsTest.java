package com.privenex.polarisoffice6.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.document.word.WordActivity;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.document.word.WordJobsTest;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.ResizeImageActivity;
import com.privenex.polarisoffice6.common.ResizeImageFragment;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.engine.ShadowEvNative;

/**
 * The Word editor's insert panel (shape, chart and symbol tabs), opened from the action bar's
 * insert menu rows of a document opened as the launcher opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InsertPanelJobsTest {

	private ActivityController<WordActivity> editor;
	private WordActivity activity;
	private WordEditorFragment fragment;

	@Before
	public void setUp() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		// the panels inflate through an AsyncTask: its background step runs in line
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		File doc = new File(app.getExternalFilesDir(null), "notes.docx");
		doc.getParentFile().mkdirs();
		Files.write(doc.toPath(), "PK\3\4 notes".getBytes("UTF-8"));
		editor = Robolectric.buildActivity(WordActivity.class, OfficeTestDevice.launch(WordActivity.class, doc.getAbsolutePath(), "")).setup();
		OfficeTestDevice.idle();
		OfficeTestDevice.surfaceReady(editor.get().findViewById(R.id.EvBaseView));
		OfficeTestDevice.idle();
		activity = editor.get();
		fragment = (WordEditorFragment) activity.getMainFragment();
		ShadowEvNative.calls.clear();
	}

	private void tap(int gridId, int position) {
		GridView grid = activity.findViewById(gridId);
		if (grid == null) // on a tablet the panel is a popup window
			grid = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(gridId);
		assertTrue(grid.isShown());
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(position), position, position);
		OfficeTestDevice.idle();
	}

	/** A tap on a line of the page's text: the engine puts the caret there. */
	private void tapText() {
		View page = activity.findViewById(R.id.EvBaseView);
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 40, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 40, 0));
		OfficeTestDevice.idle();
	}

	@Test
	public void insertMenuInsertsTheChosenShapeTextBoxAndChart() {
		WordJobsTest.menu(fragment, 17);
		tap(R.id.grid_shape_rectangle, 0);
		assertEquals("IInsertShapeStyle(201, 50)", WordJobsTest.lastCall("IInsertShapeStyle"));

		// the text box heads the basic shapes
		tap(R.id.grid_shape_basic, 0);
		assertEquals("IInsertTextBox(false, true)", WordJobsTest.lastCall("IInsertTextBox"));

		WordJobsTest.menu(fragment, 17);
		activity.findViewById(R.id.panel_head_item2).performClick();
		OfficeTestDevice.idle();
		tap(R.id.grid_chart_list, 0);
		assertEquals("IChartCreateModify(true)", WordJobsTest.lastCall("IChartCreateModify"));
	}

	/** Edit mode, a tap in the text, Insert > Shape's rectangle, then a hold on it. */
	private void rectangleHeldAfterATapInTheText() {
		WordJobsTest.menu(fragment, 281);
		tapText();
		WordJobsTest.menu(fragment, 17);
		tap(R.id.grid_shape_rectangle, 0);
		WordJobsTest.longPress(activity, 150, 150);
	}

	/** A shape put in at the caret of a tap in the text, held on the page: its inline menu's Delete takes it out. */
	@Test
	public void shapeHeldOnThePageIsDeletedFromItsInlineMenu() {
		rectangleHeldAfterATapInTheText();
		assertEquals(1, OfficeTestDevice.engine().placed().size());
		MainInlineMenu inline = fragment.getScreenView().getGestureProc().getPopupMenuWindow();
		assertTrue(inline.isShowing());
		inline.getContentView().findViewById(3).performClick();
		OfficeTestDevice.idle();
		assertEquals(0, OfficeTestDevice.engine().placed().size());
	}

	/** A shape put in, held on the page, then its inline menu's More, Size. */
	private void sizeOfTheHeldRectangle() {
		rectangleHeldAfterATapInTheText();
		fragment.getScreenView().getGestureProc().getPopupMenuWindow().getContentView().findViewById(MainInlineMenu.MORE_BUTTON_ID).performClick();
		OfficeTestDevice.idle();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(34).performClick();
		OfficeTestDevice.idle();
	}

	/** A shape put in, held on the page: More, Size shows its size, and the size typed there is the shape's. */
	@Test
	public void shapeResizedFromItsInlineMenusSizeRow() {
		sizeOfTheHeldRectangle();
		ResizeImageActivity size = WordJobsTest.startedFor(activity, ResizeImageActivity.class, 27);
		OfficeTestDevice.idle();
		EditText width = size.findViewById(R.id.resize_width_edittext);
		EditText height = size.findViewById(R.id.resize_height_edittext);
		// the stand-in's 200 pixel square, at 96 to the inch
		assertEquals("2.09\"", width.getText().toString());
		width.setText("3");
		height.setText("2");
		((ResizeImageFragment) size.getFragmentManager().findFragmentById(R.id.resize_image_fragment)).onActionBarEvent(0);
		WordJobsTest.returnResult(activity, size);
		// 76 by 51 millimetres
		ShadowEvNative.Placed shape = OfficeTestDevice.engine().placed().get(0);
		assertEquals("287 x 193", (shape.right - shape.left) + " x " + (shape.bottom - shape.top));
	}

	/** The Size screen keeps the size typed when it is come back to (another app between), and Done gives the shape that size. */
	@Test
	public void shapeSizeScreenKeepsWhatIsTypedWhenComeBackTo() {
		sizeOfTheHeldRectangle();
		ActivityController<ResizeImageActivity> size = Robolectric.buildActivity(ResizeImageActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup();
		OfficeTestDevice.idle();
		((EditText) size.get().findViewById(R.id.resize_width_edittext)).setText("3");
		((EditText) size.get().findViewById(R.id.resize_height_edittext)).setText("2");
		size.pause().stop().restart().start().resume();
		OfficeTestDevice.idle();
		size.get().findViewById(R.id.common_actionbar_image_button).performClick();
		WordJobsTest.returnResult(activity, size.get());
		ShadowEvNative.Placed shape = OfficeTestDevice.engine().placed().get(0);
		assertEquals("287 x 193", (shape.right - shape.left) + " x " + (shape.bottom - shape.top));
	}

	/** On a tablet the Size dialog keeps the size typed when the editor is come back to (another app between), and OK gives the shape that size. */
	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void shapeSizeDialogKeepsWhatIsTypedWhenComeBackTo() {
		sizeOfTheHeldRectangle();
		AlertDialog size = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) size.findViewById(R.id.resize_width_edittext)).setText("3");
		((EditText) size.findViewById(R.id.resize_height_edittext)).setText("2");
		editor.pause().stop().restart().start().resume();
		OfficeTestDevice.idle();
		size.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		OfficeTestDevice.idle();
		ShadowEvNative.Placed shape = OfficeTestDevice.engine().placed().get(0);
		assertEquals("287 x 193", (shape.right - shape.left) + " x " + (shape.bottom - shape.top));
	}

	/** A chart from the insert menu's chart row is selected: Property opens its tabs, the Layout tab with its axis labels on. */
	@Test
	public void chartFromTheInsertMenuIsSelectedAndItsLayoutTabShown() {
		WordJobsTest.menu(fragment, 281);
		WordJobsTest.menu(fragment, 19);
		tap(R.id.grid_chart_list, 0);
		assertEquals("IChartCreateModify(true)", WordJobsTest.lastCall("IChartCreateModify"));
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
		OfficeTestDevice.idle();
		assertEquals(activity.getString(R.string.dm_layout), ((TextView) activity.findViewById(R.id.panel_head_item2)).getText().toString());
		activity.findViewById(R.id.panel_head_item2).performClick();
		OfficeTestDevice.idle();
		CheckBox axisLabels = activity.findViewById(R.id.checkAxisLabel);
		assertTrue(axisLabels.isShown());
		assertTrue(axisLabels.isChecked());
	}

	/** Seven rectangles put in, then the fourth again: the recent shapes kept are the six newest, most recent first. */
	@Test
	public void recentShapesKeepTheSixNewest() {
		WordJobsTest.menu(fragment, 17);
		for (int shape = 0; shape < 7; shape++)
			tap(R.id.grid_shape_rectangle, shape);
		assertEquals("207 206 205 204 203 202", recentShapes());
		tap(R.id.grid_shape_rectangle, 3);
		assertEquals("204 207 206 205 203 202", recentShapes());
	}

	/** The recent shapes as stored (one of four keys, by document kind and shape layout), one number each. */
	private String recentShapes() {
		StringBuilder shapes = new StringBuilder();
		for (int key = 210; key <= 213; key++)
			for (char shape : RuntimeConfig.getInstance().getStringPreference(activity, key, "").toCharArray())
				shapes.append(shapes.length() == 0 ? "" : " ").append((int) shape);
		return shapes.toString();
	}

	@Test
	public void symbolMenuInsertsTheChosenSymbol() {
		WordJobsTest.menu(fragment, 96);
		tap(R.id.grid_symbol_list_portrait1, 0);
		assertEquals("ICharInsert(0, 167)", WordJobsTest.lastCall("ICharInsert"));
	}

	/** Two symbols put in: the recent row shows just those two, and its second button puts in the older one again. */
	@Test
	public void recentSymbolRowShowsOnlyTheSymbolsUsed() {
		WordJobsTest.menu(fragment, 96);
		tap(R.id.grid_symbol_list_portrait1, 0);
		tap(R.id.grid_symbol_list_portrait2, 2);
		assertEquals("ICharInsert(0, 163)", WordJobsTest.lastCall("ICharInsert"));
		assertTrue(activity.findViewById(R.id.symbol_recent_02).isShown());
		assertFalse(activity.findViewById(R.id.symbol_recent_03).isShown());
		activity.findViewById(R.id.symbol_recent_02).performClick();
		assertEquals("ICharInsert(0, 167)", WordJobsTest.lastCall("ICharInsert"));
	}

	/** A chart's Layout tab: Axis line unticked and ticked again leaves Major tick marks on, as shown when the tab is opened again. */
	@Test
	public void chartAxisLineTickedAgainKeepsTheMajorTickMarks() {
		WordJobsTest.menu(fragment, 281);
		WordJobsTest.menu(fragment, 19);
		tap(R.id.grid_chart_list, 0);
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
		OfficeTestDevice.idle();
		activity.findViewById(R.id.panel_head_item2).performClick();
		OfficeTestDevice.idle();
		CheckBox axisLine = activity.findViewById(R.id.checkAxisLine);
		axisLine.performClick();
		OfficeTestDevice.idle();
		axisLine.performClick();
		OfficeTestDevice.idle();
		activity.findViewById(R.id.panel_head_item1).performClick();
		OfficeTestDevice.idle();
		activity.findViewById(R.id.panel_head_item2).performClick();
		OfficeTestDevice.idle();
		assertTrue(((CheckBox) activity.findViewById(R.id.checkAxisMajorTick)).isChecked());
	}

	/** A chart's Layout tab used, a tap on a line, then Insert > Chart again: the second chart is put in and its Layout tab shows its axes. */
	@Test
	public void secondChartInsertedAfterTheFirstsLayoutTabWasUsed() {
		WordJobsTest.menu(fragment, 281);
		for (int chart = 0; chart < 2; chart++) {
			WordJobsTest.menu(fragment, 19);
			tap(R.id.grid_chart_list, 0);
			assertEquals(chart + 1, WordJobsTest.calls("IChartCreateModify").size());
			activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick();
			OfficeTestDevice.idle();
			activity.findViewById(R.id.panel_head_item2).performClick();
			OfficeTestDevice.idle();
			CheckBox axisLine = activity.findViewById(R.id.checkAxisLine);
			assertTrue(axisLine.isChecked());
			axisLine.performClick();
			OfficeTestDevice.idle();
			assertEquals("IChartAxesModify(42, 4a, 0)", WordJobsTest.calls("IChartAxesModify").get(chart));
			tapText();
		}
	}
}
