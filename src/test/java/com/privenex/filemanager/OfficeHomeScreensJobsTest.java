/*
 * Robolectric tests that drive the office home screen, its settings screen and the favorites
 * database through their real views and classes. Most tests build an activity with setup(), idle
 * the main looper so posted work runs, and click or tap a row. They then check one of four things:
 * the intent the click started, a boolean stored in RuntimeConfig, whether a dialog is still
 * showing, or where views sit after layout. Popups and action lists that the activities keep
 * private are read by field name with ReflectionHelpers. The last two tests write favorites
 * directly or as a version 2 table, then read them back through the helper's cursor loader.
 */
package com.privenex.filemanager;

import static com.privenex.OfficeTestDevice.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.privenex.OfficeTestDevice;
import com.privenex.base.file.FileActionBarItem;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.document.word.WordActivity;
import com.privenex.filemanager.home.OfficeHomeActivity;
import com.privenex.filemanager.setting.SettingActivity;
import com.privenex.filemanager.setting.info.OfficeProductInfo;
import com.privenex.polarisoffice6.OfficeLauncherActivity;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** The office home's title-bar menus and the settings' list popups, through their own rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfficeHomeScreensJobsTest {

	/**
	 * The Application from OfficeTestDevice, set again before each test; it resolves strings and
	 * is the context for preferences and the database.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = OfficeTestDevice.device();
	}

	/** On a phone the New button's menu shows all its rows; its first starts the Word templates. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void newDocumentMenuStartsTheWordTemplates() {
		OfficeHomeActivity home = Robolectric.buildActivity(OfficeHomeActivity.class).setup().get();
		// Runs work that the activity posted during setup, so the title buttons are ready before
		// the click.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.title_menu_new).performClick();

		// Read by the field name "popupWindow", so renaming that field breaks this test at run
		// time, not at compile time.
		PopupWindow popup = ReflectionHelpers.getField(home, "popupWindow");
		ListView rows = popup.getContentView().findViewById(R.id.fm_more_list);
		// Lays the list out at 480 by 800 so its row views are created and measured; until then
		// getChildAt returns no rows.
		rows.layout(0, 0, 480, 800);
		// Every row must fit: for example, five rows of 96 px each need a popup at least 480 px
		// tall.
		assertTrue(popup.getHeight() >= rows.getCount() * rows.getChildAt(0).getHeight());
		TextView first = rows.getChildAt(0).findViewById(R.id.popup_menu_icon_name);
		assertEquals(app.getString(R.string.po_menu_item_new_doc), first.getText().toString());
		// Passes the first row view with 0 as both position and id, as a tap on that row would.
		rows.performItemClick(rows.getChildAt(0), 0, 0);

		// Takes the intent the click handed to startActivityForResult; the -1 defaults make a
		// missing extra fail the check.
		Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(6, started.getIntExtra("key_list_type", -1));
		assertEquals(4, started.getIntExtra("key_content_type", -1));
	}

	/** On a phone, the home's More menu (its row whole), Settings, then the Information row: the screen's title stands above the version it names. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void informationFromTheSettingsShowsItsTitleAboveTheVersion() {
		OfficeHomeActivity home = Robolectric.buildActivity(OfficeHomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// the home's buttons ignore a tap within half a second of another
		SystemClock.sleep(1000);
		home.findViewById(R.id.title_menu_more).performClick();
		PopupWindow popup = ReflectionHelpers.getField(home, "popupWindow");
		ListView rows = popup.getContentView().findViewById(R.id.fm_more_list);
		rows.layout(0, 0, 480, 800);
		// Only one row's height is required here, unlike the New menu, which must show all of its
		// rows.
		assertTrue(popup.getHeight() >= rows.getChildAt(0).getHeight());
		// Rows are matched to actions by index, so this relies on the list's children being in the
		// same order as m_oActionList; if no action has menu id 8, nothing is clicked and the next
		// line fails.
		ArrayList<FileActionBarItem> actions = ReflectionHelpers.getField(home, "m_oActionList");
		for (int i = 0; i < actions.size(); i++)
			if (actions.get(i).m_nMenuId == 8)
				rows.performItemClick(rows.getChildAt(i), i, i);
		// Robolectric does not start the next activity itself, so the started intent is used to
		// build SettingActivity by hand.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
		// the title stands in the title bar, not under an empty bar
		assertTrue(settings.titleText.getBottom() <= settings.titleBar.getHeight());
		ListView list = settings.findViewById(R.id.cm_setting_list);
		// Rows are found by itemId in the activity's items and clicked with a null view, using the
		// index as both position and id.
		for (int i = 0; i < settings.items.size(); i++)
			if (settings.items.get(i).itemId == SettingActivity.SETTING_ABOUT)
				list.performItemClick(null, i, i);

		// The Information screen is built from the intent that Settings passed to startActivity;
		// the idle lets its posted work finish before positions are read.
		Activity info = Robolectric.buildActivity(OfficeProductInfo.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		TextView title = info.findViewById(R.id.cm_title_text);
		TextView version = info.findViewById(R.id.tv_about_version);
		assertEquals(app.getString(R.string.cm_information), title.getText().toString());
		// getLocationInWindow fills each array with x then y, so index 1 holds the top edge in
		// window coordinates.
		int[] titleAt = new int[2], versionAt = new int[2];
		title.getLocationInWindow(titleAt);
		version.getLocationInWindow(versionAt);
		// The title's bottom edge, its top plus its height, must not reach below the version's top
		// edge.
		assertTrue(titleAt[1] + title.getHeight() <= versionAt[1]);
	}

	@Test
	public void viewModeRowStoresTheChosenMode() {
		// The same boolean extra is passed by the three Settings tests below.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
				new Intent(app, SettingActivity.class).putExtra("key_interanl_mode", true)).setup().get();
		ListView list = settings.findViewById(R.id.cm_setting_list);
		for (int i = 0; i < settings.items.size(); i++)
			if (settings.items.get(i).itemId == SettingActivity.SETTING_DEFAULT_VIEWMODE)
				list.performItemClick(null, i, i);

		// The click is expected to show a dialog, which is fetched as the latest dialog
		// ShadowAlertDialog saw.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView modes = dialog.findViewById(R.id.cm_menu_list);
		modes.layout(0, 0, 480, 800);
		// Index 1 must be the edit mode row before it is chosen, so a reordered menu fails here
		// and not at the preference check.
		assertEquals(app.getString(R.string.dm_edit_mode), ((TextView) modes.getChildAt(1).findViewById(R.id.cm_menu_name)).getText().toString());
		modes.performItemClick(modes.getChildAt(1), 1, 1);

		// Read with a default of true, so the check passes only if false was actually stored under
		// key 135.
		assertFalse(RuntimeConfig.getInstance().getBooleanPreference(app, 135, true));
		assertFalse(dialog.isShowing());
	}

	/** On a phone, a tap on the Create backup row's title turns backups on and checks its box. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void createBackupRowTappedTurnsBackupsOn() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
				new Intent(app, SettingActivity.class).putExtra("key_interanl_mode", true)).setup().get();
		ListView list = settings.findViewById(R.id.cm_setting_list);
		View row = null;
		// Scans the laid-out children rather than the items, because the tap needs the row view;
		// the last match wins, and if nothing matches, row stays null and the tap throws.
		for (int i = 0; i < list.getChildCount(); i++)
			if (app.getString(R.string.cm_setting_create_backup).equals(((TextView) list.getChildAt(i).findViewById(R.id.settings_item_title)).getText().toString()))
				row = list.getChildAt(i);
		// Taps the title text, not the whole row, so the title must pass the tap on to the
		// setting.
		tap(row.findViewById(R.id.settings_item_title));

		// A default of false means only a stored true passes.
		assertTrue(RuntimeConfig.getInstance().getBooleanPreference(app, 12, false));
		assertTrue(((CheckBox) row.findViewById(R.id.settings_item_selected)).isChecked());
	}

	/** On a phone, a tap on Centimetres in the Unit popup stores centimetres and closes the popup. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void unitPopupRowTappedStoresTheUnit() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
				new Intent(app, SettingActivity.class).putExtra("key_interanl_mode", true)).setup().get();
		// Finds the Unit row by its visible text instead of by item id.
		shadowOf((ListView) settings.findViewById(R.id.cm_setting_list)).clickFirstItemContainingText(app.getString(R.string.str_unit));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Idling after the dialog opens fills its list before row 0 is read.
		shadowOf(Looper.getMainLooper()).idle();
		TextView centimetres = ((ListView) dialog.findViewById(R.id.cm_menu_list)).getChildAt(0).findViewById(R.id.cm_menu_name);
		assertEquals(app.getString(R.string.str_unit_cm), centimetres.getText().toString());
		tap(centimetres);

		// As with the view mode, the true default means the check passes only if false was stored
		// under key 136.
		assertFalse(RuntimeConfig.getInstance().getBooleanPreference(app, 136, true));
		assertFalse(dialog.isShowing());
	}

	/** On a phone held sideways, the home's samples stand side by side on their page, each whole. */
	@Test
	@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
	public void homeSamplesStandSideBySideOnAPhoneHeldSideways() {
		OfficeHomeActivity home = Robolectric.buildActivity(OfficeHomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The first page of the ViewPager holds the samples grid.
		GridView grid = ((ViewPager) home.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.home_grid);

		assertEquals(3, grid.getChildCount());
		// The first and third samples share a top edge, so all three stand in one row.
		assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
		// The third sample's bottom must lie inside the grid, so no sample is cut off.
		assertTrue(grid.getChildAt(2).getBottom() <= grid.getHeight());
	}

	/** On a phone, the home's Word sample tapped opens in the Word screen under the sample's name, not its temp copy's. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void homeWordSampleOpensUnderTheSampleName() throws Exception {
		// StatFs on "/" reports 1 << 20 = 1,048,576 blocks, with 1 << 19 = 524,288 of them free
		// and available, rather than an empty disk.
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
		OfficeHomeActivity home = Robolectric.buildActivity(OfficeHomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = ((ViewPager) home.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.home_grid);
		tap(grid.getChildAt(0));

		Activity launcher = Robolectric.buildActivity(OfficeLauncherActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// Polls at most 100 times, 20 ms apart (about 2 seconds), idling the main looper each
		// round so results posted from other threads are handled, until the launcher finishes.
		for (int i = 0; i < 100 && !launcher.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The Word screen is built through OfficeTestDevice from the intent the launcher started.
		WordActivity word = OfficeTestDevice.show(WordActivity.class, shadowOf(launcher).getNextStartedActivity());
		// Expects the sample's display name plus ".docx" as the title.
		assertEquals(app.getString(R.string.fm_sample_name) + ".docx", ((TextView) word.findViewById(R.id.actionbar_title)).getText().toString());
	}

	/** The favorites' cursor loader lists the rows of the favorites table that are marked favorite. */
	@Test
	public void favoritesLoaderListsTheFavoriteRows() {
		com.privenex.filemanager.database.FmFavoriteDbHelper favorites = new com.privenex.filemanager.database.FmFavoriteDbHelper(app);
		favorites.InsertFavorite(new com.privenex.filemanager.database.FavoriteItem.Builder().path("/sdcard/Docs/plan.docx").title("plan.docx")
				.isFavorite(com.privenex.filemanager.database.FmFavoriteDbHelper.FAVORITE_VALUE_TRUE).modified("1700000000").build());

		// Calls loadInBackground directly on the test thread, without a LoaderManager, so the
		// query runs at once.
		android.database.Cursor rows = favorites.getCursorLoader(app).loadInBackground();
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		// Looked up by the helper's column constant, so a renamed column still resolves.
		assertEquals("/sdcard/Docs/plan.docx", rows.getString(rows.getColumnIndex(com.privenex.filemanager.database.FmFavoriteDbHelper.Columns.FILE_PATH)));
		rows.close();
	}

	/** A favorites table from version 2 (folder in path, name in filename, no modified date): the upgrade adds the missing columns and the favorite is listed with its full path. */
	@Test
	public void favoritesFromAnEarlierVersionAreUpgradedAndListed() {
		// Creates the file at the helper's own database path before the helper exists, so the
		// helper opens this old file instead of making a new one.
		android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(
				app.getDatabasePath(com.privenex.filemanager.database.FmFavoriteDbHelper.FAVORITE_FILE_DB_NAME), null);
		old.execSQL("CREATE TABLE FavoriteFiles (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT UNIQUE NOT NULL, mime_type TEXT, size LONG, filename TEXT NOT NULL, last_accessed LONG)");
		// The folder and the file name are stored apart; the check below expects them joined with
		// a slash.
		old.execSQL("INSERT INTO FavoriteFiles (path, filename) VALUES ('/sdcard/Docs', 'plan.docx')");
		// Stamping version 2 makes the helper's first open run its upgrade from version 2.
		old.setVersion(2);
		// Closed so the helper opens the file with its own connection.
		old.close();

		com.privenex.filemanager.database.FmFavoriteDbHelper favorites = new com.privenex.filemanager.database.FmFavoriteDbHelper(app);
		android.database.Cursor rows = favorites.getCursorLoader(app).loadInBackground();
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals("/sdcard/Docs/plan.docx", rows.getString(rows.getColumnIndex(com.privenex.filemanager.database.FmFavoriteDbHelper.Columns.FILE_PATH)));
		rows.close();
	}
}
