package com.privenex.polarisoffice6.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.widget.GridView;

import com.privenex.document.word.WordActivity;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.document.word.WordJobsTest;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.engine.ShadowEvNative;

/**
 * The Word editor's insert panel (shape, chart and symbol tabs), opened from the action bar's
 * insert menu rows of a document opened as the launcher opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InsertPanelJobsTest {

	private WordActivity activity;
	private WordEditorFragment fragment;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01a9e34d77");
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		B2BConfig.setConfig(app);
		// the panels inflate through an AsyncTask: its background step runs in line
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		File doc = new File(app.getExternalFilesDir(null), "notes.docx");
		doc.getParentFile().mkdirs();
		Files.write(doc.toPath(), "PK\3\4 notes".getBytes("UTF-8"));
		activity = WordJobsTest.open(WordActivity.class, doc);
		fragment = (WordEditorFragment) activity.getMainFragment();
		ShadowEvNative.calls.clear();
	}

	private void tap(int gridId, int position) {
		GridView grid = activity.findViewById(gridId);
		assertTrue(grid.isShown());
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(position), position, position);
		WordJobsTest.idle();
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
		WordJobsTest.idle();
		tap(R.id.grid_chart_list, 0);
		assertEquals("IChartCreateModify(true)", WordJobsTest.lastCall("IChartCreateModify"));
	}

	@Test
	public void symbolMenuInsertsTheChosenSymbol() {
		WordJobsTest.menu(fragment, 96);
		tap(R.id.grid_symbol_list_portrait1, 0);
		assertEquals("ICharInsert(0, 167)", WordJobsTest.lastCall("ICharInsert"));
	}
}
