package com.privenex.document.word;

import static com.privenex.OfficeTestDevice.tap;
import static com.privenex.OfficeTestDevice.engine;
import static com.privenex.OfficeTestDevice.idle;
import static com.privenex.OfficeTestDevice.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.define.CMDefine;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.function.insert.InsertTableActivity;
import com.privenex.document.function.insert.InsertTableActivity.TableDefine;
import com.privenex.document.hwp.HwpActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SplitCellActivity;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.SpellCheckPopupWindow;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkActivity;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.ShadowEvNative;

/**
 * Word documents opened as the launcher opens them (WordActivity with INTCMD 0 and key_filename,
 * after the launcher's B2BConfig.setConfig), driven through the editor's own action handlers down
 * to the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordJobsTest {

	private Application app;
	private File doc;
	private byte[] content;

	@Before
	public void setUp() throws Exception {
		app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		ShadowEvNative.calls.clear();
		File dir = app.getExternalFilesDir(null);
		dir.mkdirs();
		doc = new File(dir, "report.docx");
		content = "PK\3\4 quarterly budget 2/3? report".getBytes("UTF-8");
		try (FileOutputStream out = new FileOutputStream(doc)) {
			out.write(content);
		}
	}

	public static List<String> calls(String name) {
		List<String> found = new ArrayList<>();
		for (String call : ShadowEvNative.calls)
			if (call.startsWith(name + "("))
				found.add(call);
		return found;
	}

	public static EditText editTextOf(View view) {
		if (view instanceof EditText)
			return (EditText) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = editTextOf(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	public static String lastCall(String name) {
		String last = null;
		for (String call : ShadowEvNative.calls)
			if (call.startsWith(name + "("))
				last = call;
		return last;
	}

	/** Follows the sub-activity the fragment started: builds it, lets it answer, hands the result back. */
	public static <T extends Activity> T startedFor(Activity host, Class<T> type, int requestCode) {
		IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertNotNull(started);
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	public static void returnResult(Activity host, Activity sub) {
		assertTrue(sub.isFinishing());
		shadowOf(host).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		idle();
	}

	/** The insert menu's table row, then the table screen's done: its default table is put in. */
	static void insertTable(WordActivity activity, WordEditorFragment fragment) {
		menu(fragment, 18);
		InsertTableActivity table = startedFor(activity, InsertTableActivity.class, 23);
		idle();
		table.onActionBarEvent(0);
		returnResult(activity, table);
	}

	public static void menu(WordEditorFragment fragment, int id) {
		View item = new View(fragment.getActivity());
		item.setId(id);
		((WordEditActionBar) fragment.getMainActionBar()).onActionMenu(item);
		idle();
	}

	/** Opens the action bar's file menu and clicks the row that reads the string. */
	public static void fileMenuRow(PolarisBaseActivity activity, int stringId) {
		activity.findViewById(R.id.actionbar_save).performClick();
		idle();
		PopupWindow fileMenu = ReflectionHelpers.getField(((EvBaseViewerFragment) activity.getMainFragment()).getMainActionBar(), "mFileMenuPopupWindow");
		ListView rows = fileMenu.getContentView().findViewById(R.id.actionbar_file_listview);
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (activity.getString(stringId).equals(rows.getItemAtPosition(i).toString()))
				rows.performItemClick(null, i, i);
		idle();
	}

	@Test
	public void wordViewFindReplaceMovePageLayoutTableUndoSave() throws Exception {
		WordActivity activity = open(WordActivity.class, doc);
		WordEditorFragment fragment = (WordEditorFragment) activity.getMainFragment();

		// view: the engine got the file's bytes and reported the whole load
		assertTrue(fragment.isTotalLoadComplete());
		assertArrayEquals(content, engine().getOpenedDocument());

		// find
		fragment.onActionBarEvent(4);
		idle();
		((EditText) activity.findViewById(R.id.find_edit)).setText("budget 2/3?");
		activity.findViewById(R.id.find_next_button).performClick();
		idle();
		assertTrue(lastCall("ISearchStart"), lastCall("ISearchStart").startsWith("ISearchStart(budget 2/3?, false, false"));
		// the engine's answer: the match is selected, and the bar takes the next search
		assertEquals("budget 2/3?", EditAPI.getInstance().getMarkingText());
		assertEquals(3, fragment.getScreenView().getGestureProc().getObjectProc().getObjectType());
		assertTrue(activity.findViewById(R.id.find_next_button).isClickable());

		// replace
		fragment.onActionBarEvent(5);
		idle();
		((EditText) activity.findViewById(R.id.replace_src_edit)).setText("budget");
		((EditText) activity.findViewById(R.id.replace_dst_edit)).setText("plan");
		activity.findViewById(R.id.replace_btn).performClick();
		idle();
		assertEquals("ISetReplace(budget, 0, 0, 0, plan, 1, 0, 0, 0)", lastCall("ISetReplace"));

		// go to page: the move dialog's field and its next button
		menu(fragment, 297);
		AlertDialog move = (AlertDialog) ShadowDialog.getLatestDialog();
		editTextOf(move.getWindow().getDecorView()).setText("1");
		move.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("IMovePage(6, 1)", lastCall("IMovePage"));

		// page layout: the layout screen picks A5 landscape and answers request 33
		fragment.onActionBarEvent(9);
		PageLayoutActivity layout = startedFor(activity, PageLayoutActivity.class, 33);
		layout.findViewById(R.id.pagelayout_size_a5).performClick();
		layout.findViewById(R.id.pagelayout_orientation_horizontal).performClick();
		layout.onActionBarEvent(0);
		returnResult(activity, layout);
		assertTrue(lastCall("ISetPaperInfo"), lastCall("ISetPaperInfo").startsWith("ISetPaperInfo(") && lastCall("ISetPaperInfo").contains(", 15, 1, "));

		// insert table: the table screen's rows and columns go to the engine
		fragment.onActionBarEvent(18);
		InsertTableActivity table = startedFor(activity, InsertTableActivity.class, 23);
		idle();
		table.onActionBarEvent(0);
		Intent size = shadowOf(table).getResultIntent();
		returnResult(activity, table);
		assertTrue(lastCall("ICreateTable"), lastCall("ICreateTable").startsWith("ICreateTable(" + size.getIntExtra(TableDefine.EXTRA_ROW, -1)
				+ ", " + size.getIntExtra(TableDefine.EXTRA_COL, -1) + ", "));

		// header/footer: layout dialog item 1, then the template screen's centred page number at the bottom
		Message layoutItem = Message.obtain();
		layoutItem.what = 49;
		layoutItem.arg1 = 1;
		fragment.dialogHandler.handleMessage(layoutItem);
		HeaderFooterActivity headerFooter = startedFor(activity, HeaderFooterActivity.class, 39);
		headerFooter.findViewById(R.id.bottomPageCenter).performClick();
		returnResult(activity, headerFooter);
		assertEquals("ISetHeaderFooterTemplate(2, 0, 4)", lastCall("ISetHeaderFooterTemplate"));

		// undo and redo buttons of the edit bar
		View editBar = activity.findViewById(R.id.actionbar_edit_root);
		editBar.findViewById(R.id.actionbar_undo).performClick();
		editBar.findViewById(R.id.actionbar_redo).performClick();
		assertEquals("[IRedoUndo(1), IRedoUndo(0)]", calls("IRedoUndo").toString());

		// track changes on
		ShadowEvNative.calls.clear();
		fragment.onActionBarEvent(320);
		assertTrue(ShadowEvNative.calls.toString(), calls("ISetTrackChangesMode").get(0).startsWith("ISetTrackChangesMode(true, "));

		// save
		fragment.onActionBarEvent(1);
		idle();
		assertEquals("ISaveDocument(" + doc.getAbsolutePath() + ")", lastCall("ISaveDocument"));
		assertArrayEquals(content, Files.readAllBytes(doc.toPath()));
	}

	/**
	 * Android 10+ scoped storage with the user's folder given as a tree: a save whose copy into
	 * that folder fails (no saved copy to take it from) says the file could not be written.
	 */
	@Test
	public void saveWhoseCopyIntoTheUsersFolderFailsSaysSo() throws Exception {
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		OfficeTestDevice.allFilesAccess(app);
		File file = new File(android.os.Environment.getExternalStorageDirectory(), "Documents/report.docx");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		com.privenex.sdk.InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserBrowserRootUri =
				Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADocuments");
		try {
			WordActivity activity = open(WordActivity.class, file);
			((WordEditorFragment) activity.getMainFragment()).onActionBarEvent(1);
			idle();

			assertEquals("ISaveDocument(" + file.getAbsolutePath() + ")", lastCall("ISaveDocument"));
			assertEquals(app.getString(R.string.cm_err_file_write), ShadowToast.getTextOfLatestToast());
		} finally {
			com.privenex.sdk.InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserBrowserRootUri = null;
		}
	}

	/** A finger held on the page at (x, y). */
	public static void longPress(Activity activity, int x, int y) {
		View page = activity.findViewById(R.id.EvBaseView);
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * A 2x3 table from the insert menu's table screen (its columns' next button), a long
	 * press in its first cell, the inline menu's More, Insert, and the row below: the table is 3x3.
	 */
	@Test
	public void tableCellMenuInsertsARowBelow() throws Exception {
		WordActivity activity = open(WordActivity.class, doc);
		WordEditorFragment fragment = (WordEditorFragment) activity.getMainFragment();
		menu(fragment, 281);
		menu(fragment, 18);
		InsertTableActivity table = startedFor(activity, InsertTableActivity.class, 23);
		idle();
		table.colsButton.findViewById(R.id.sb_next).performClick();
		idle();
		table.onActionBarEvent(0);
		returnResult(activity, table);
		assertTrue(lastCall("ICreateTable"), lastCall("ICreateTable").startsWith("ICreateTable(2, 3, "));

		longPress(activity, 180, 125);
		MainInlineMenu inline = fragment.getScreenView().getGestureProc().getPopupMenuWindow();
		assertTrue(inline.isShowing());
		inline.getContentView().findViewById(MainInlineMenu.MORE_BUTTON_ID).performClick();
		idle();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(40).performClick();
		idle();
		ListView rows = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
		assertEquals("Insert row below", rows.getItemAtPosition(3));
		rows.performItemClick(null, 3, 3);
		idle();
		assertEquals("ICellInsertDelete(2, 3)", lastCall("ICellInsertDelete"));
		assertEquals("[3, 3]", Arrays.asList(engine().placed().get(0).rows, engine().placed().get(0).cols).toString());
	}

	/** A table put in in Edit mode, its cell held, then the inline menu's More, Split. */
	private WordActivity splitFromTheCellsInlineMenu() throws Exception {
		return splitFromTheCellsInlineMenu(open(WordActivity.class, doc));
	}

	private WordActivity splitFromTheCellsInlineMenu(WordActivity activity) throws Exception {
		WordEditorFragment fragment = (WordEditorFragment) activity.getMainFragment();
		menu(fragment, 281);
		insertTable(activity, fragment);
		longPress(activity, 180, 125);
		fragment.getScreenView().getGestureProc().getPopupMenuWindow().getContentView().findViewById(MainInlineMenu.MORE_BUTTON_ID).performClick();
		idle();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(41).performClick();
		idle();
		return activity;
	}

	/** A table cell's inline menu More, Split: its columns field takes digits only, and the split asked for goes to the engine. */
	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void tableCellSplitFieldsTakeOnlyDigits() throws Exception {
		WordActivity activity = splitFromTheCellsInlineMenu();
		AlertDialog split = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText columns = split.findViewById(R.id.split_cell_columns_edittext);
		columns.setText("");
		columns.requestFocus();
		for (int key : new int[] { KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_3 }) {
			columns.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			columns.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertEquals("3", columns.getText().toString());
		split.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("ICellMergeSeparate(1, 1, 3)", lastCall("ICellMergeSeparate"));
	}

	/** On a phone the split screen keeps the columns typed when it is come back to (another app between), and Done splits into them. */
	@Test
	public void tableCellSplitScreenKeepsWhatIsTypedWhenComeBackTo() throws Exception {
		WordActivity activity = splitFromTheCellsInlineMenu();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(25, started.requestCode);
		org.robolectric.android.controller.ActivityController<SplitCellActivity> split = Robolectric.buildActivity(SplitCellActivity.class, started.intent).setup();
		((EditText) split.get().findViewById(R.id.split_cell_columns_edittext)).setText("3");
		split.pause().stop().restart().start().resume();
		idle();
		split.get().findViewById(R.id.common_actionbar_image_button).performClick();
		returnResult(activity, split.get());
		assertEquals("ICellMergeSeparate(1, 1, 3)", lastCall("ICellMergeSeparate"));
	}

	/** On a tablet the split dialog keeps the columns typed when the editor is come back to (another app between), and OK splits into them. */
	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void tableCellSplitDialogKeepsWhatIsTypedWhenComeBackTo() throws Exception {
		ActivityController<WordActivity> editor = Robolectric.buildActivity(WordActivity.class, OfficeTestDevice.launch(WordActivity.class, doc.getAbsolutePath(), "")).setup();
		idle();
		OfficeTestDevice.surfaceReady(editor.get().findViewById(R.id.EvBaseView));
		idle();
		splitFromTheCellsInlineMenu(editor.get());
		AlertDialog split = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) split.findViewById(R.id.split_cell_columns_edittext)).setText("3");
		editor.pause().stop().restart().start().resume();
		idle();
		split.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("ICellMergeSeparate(1, 1, 3)", lastCall("ICellMergeSeparate"));
	}

	/** A table put in from the insert menu's table screen is offered to undo at once, and Undo takes it back. */
	@Test
	public void insertedTableIsUndoneFromTheEditBar() throws Exception {
		WordActivity activity = open(WordActivity.class, doc);
		WordEditorFragment fragment = (WordEditorFragment) activity.getMainFragment();
		menu(fragment, 281);
		insertTable(activity, fragment);
		View undo = activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_undo);
		assertTrue(undo.isShown() && undo.isEnabled());
		undo.performClick();
		idle();
		assertEquals("IRedoUndo(1)", lastCall("IRedoUndo"));
	}

	/**
	 * A link put on a selected word from the hyperlink screen is found on the word again: its
	 * inline menu offers Open and Edit link; Edit changes the address kept, Remove takes it away.
	 */
	@Test
	public void linkOnAWordIsOfferedEditedAndRemoved() throws Exception {
		WordActivity activity = open(WordActivity.class, doc);
		WordEditorFragment fragment = (WordEditorFragment) activity.getMainFragment();
		menu(fragment, 281);
		longPress(activity, 6 * ShadowEvNative.CHAR_WIDTH, 20);
		fragment.onActionBarEvent(16);
		InsertHyperlinkActivity insert = startedFor(activity, InsertHyperlinkActivity.class, 20);
		idle();
		assertEquals("quarterly", ((EditText) insert.findViewById(R.id.text_showing_edittext)).getText().toString());
		((EditText) insert.findViewById(R.id.address_edittext)).setText("http://docs.example/q3");
		insert.findViewById(R.id.common_actionbar_image_button).performClick();
		returnResult(activity, insert);

		// on the word again: Open and Edit link; Edit shows the address and takes a new one
		View more = linkMore(activity, fragment);
		assertNotNull(more.findViewById(23));
		more.findViewById(24).performClick();
		idle();
		InsertHyperlinkActivity edit = startedFor(activity, InsertHyperlinkActivity.class, 20);
		idle();
		EditText address = edit.findViewById(R.id.address_edittext);
		assertEquals("http://docs.example/q3", address.getText().toString());
		address.setText("http://docs.example/q4");
		edit.findViewById(R.id.common_actionbar_image_button).performClick();
		returnResult(activity, edit);

		// the edit screen shows the new address; its Remove leaves the word without link rows
		linkMore(activity, fragment).findViewById(24).performClick();
		idle();
		InsertHyperlinkActivity remove = startedFor(activity, InsertHyperlinkActivity.class, 20);
		idle();
		assertEquals("http://docs.example/q4", ((EditText) remove.findViewById(R.id.address_edittext)).getText().toString());
		remove.findViewById(R.id.hyperlink_delete_button).performClick();
		returnResult(activity, remove);
		more = linkMore(activity, fragment);
		assertEquals(null, more.findViewById(23));
		assertEquals(null, more.findViewById(24));
	}

	/** A mail address typed with two slashes after the mail scheme is put on the word in the plain mail form. */
	@Test
	public void mailLinkTypedWithSlashesIsKeptInThePlainMailForm() throws Exception {
		WordActivity activity = open(WordActivity.class, doc);
		WordEditorFragment fragment = (WordEditorFragment) activity.getMainFragment();
		menu(fragment, 281);
		longPress(activity, 6 * ShadowEvNative.CHAR_WIDTH, 20);
		fragment.onActionBarEvent(16);
		InsertHyperlinkActivity insert = startedFor(activity, InsertHyperlinkActivity.class, 20);
		idle();
		((EditText) insert.findViewById(R.id.address_edittext)).setText("mailto://ann@example.com");
		insert.findViewById(R.id.common_actionbar_image_button).performClick();
		returnResult(activity, insert);
		assertEquals("ISetHyperLinkInfo(0, quarterly, mailto:ann@example.com)", lastCall("ISetHyperLinkInfo"));
	}

	/** A long press on the linked word and the inline menu's More: the rows it offers. */
	private View linkMore(WordActivity activity, WordEditorFragment fragment) {
		longPress(activity, 6 * ShadowEvNative.CHAR_WIDTH, 20);
		MainInlineMenu inline = fragment.getScreenView().getGestureProc().getPopupMenuWindow();
		assertTrue(inline.isShowing());
		inline.getContentView().findViewById(MainInlineMenu.MORE_BUTTON_ID).performClick();
		idle();
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	/** The device gets a gallery that answers a picture pick; the 240x160 picture it gives is written in the folder. */
	static File gallery(File folder) throws Exception {
		ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.PickActivity");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
		IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
		pick.addCategory(Intent.CATEGORY_DEFAULT);
		pick.addDataType("image/*");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, pick);
		File photo = new File(folder, "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return photo;
	}

	/**
	 * In Word and HWP edit mode a 240x160 picture picked in the gallery from the insert menu's image
	 * row reaches the engine at its size and is selected, and the file menu then offers Save.
	 */
	@Test
	public void pictureFromTheGalleryIsInsertedAndSaveOffered() throws Exception {
		File photo = gallery(doc.getParentFile());
		for (Class<? extends PolarisBaseActivity> type : Arrays.asList(WordActivity.class, HwpActivity.class)) {
			File file = new File(doc.getParentFile(), type == WordActivity.class ? "pictured.docx" : "pictured.hwp");
			Files.write(file.toPath(), content);
			PolarisBaseActivity activity = open(type, file);
			ShadowEvNative.calls.clear();
			for (int id : new int[] { 281, 23 }) {
				View item = new View(activity);
				item.setId(id);
				((EvBaseViewerFragment) activity.getMainFragment()).getMainActionBar().onActionMenu(item);
				idle();
			}
			IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(17, chooser.requestCode);
			shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(photo), "image/png"));
			idle();
			assertTrue(ShadowEvNative.calls.toString(), lastCall("IImageInsert").startsWith("IImageInsert(null, 240x160, "));
			// the engine reports the picture selected
			assertEquals(5, ((EvBaseViewerFragment) activity.getMainFragment()).getScreenView().getGestureProc().getObjectProc().getObjectType());

			activity.findViewById(R.id.actionbar_save).performClick();
			idle();
			PopupWindow fileMenu = ReflectionHelpers.getField(((EvBaseViewerFragment) activity.getMainFragment()).getMainActionBar(), "mFileMenuPopupWindow");
			ListView rows = fileMenu.getContentView().findViewById(R.id.actionbar_file_listview);
			shadowOf(rows).populateItems();
			int save = 0;
			while (!activity.getString(R.string.dm_save).equals(rows.getItemAtPosition(save).toString()))
				save++;
			assertTrue(rows.getChildAt(save).isEnabled());
		}
	}

	/**
	 * The edit bar after the changes: Undo shows at once; Undo then offers Redo, Redo brings Undo
	 * back, and Undo with nothing left changes nothing.
	 */
	public static void undoRedo(View undo, View redo, int changes) {
		assertEquals("[true, true, false]", Arrays.asList(undo.isShown(), undo.isEnabled(), redo.isEnabled()).toString());
		undo.performClick();
		idle();
		assertEquals("[true, " + (changes > 1) + ", true]", Arrays.asList(undo.isShown(), undo.isEnabled(), redo.isEnabled()).toString());
		redo.performClick();
		idle();
		assertEquals("[true, true, false]", Arrays.asList(undo.isShown(), undo.isEnabled(), redo.isEnabled()).toString());
		for (int i = 0; i <= changes; i++) {
			undo.performClick();
			idle();
		}
		assertEquals("[true, false, true]", Arrays.asList(undo.isShown(), undo.isEnabled(), redo.isEnabled()).toString());
	}

	/** In Word, HWP and slide edit mode a letter typed on the page can be undone and redone from the edit bar. */
	@Test
	public void typedLetterIsUndoneAndRedoneFromTheEditBar() throws Exception {
		for (Class<? extends PolarisBaseActivity> type : Arrays.asList(WordActivity.class, HwpActivity.class, PPTActivity.class)) {
			File file = new File(doc.getParentFile(), type == WordActivity.class ? "typed.docx" : type == HwpActivity.class ? "typed.hwp" : "typed.pptx");
			Files.write(file.toPath(), content);
			PolarisBaseActivity activity = open(type, file);
			View item = new View(activity);
			item.setId(281);
			((EvBaseViewerFragment) activity.getMainFragment()).getMainActionBar().onActionMenu(item);
			idle();
			activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
			idle();
			View editBar = activity.findViewById(R.id.actionbar_edit_root);
			undoRedo(editBar.findViewById(R.id.actionbar_undo), editBar.findViewById(R.id.actionbar_redo), 1);
		}
	}

	@Test
	public void replaceAllFromTheFindBarsModeButtonSaysHowManyAndFindsNoneLeft() throws Exception {
		Files.write(doc.toPath(), "PK\3\4 budget one, budget two".getBytes("UTF-8"));
		WordActivity activity = open(WordActivity.class, doc);
		WordEditorFragment fragment = (WordEditorFragment) activity.getMainFragment();
		menu(fragment, 281);
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
		idle();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(4).performClick();
		idle();
		// the find bar's option popup switches it to replace
		activity.findViewById(R.id.find_match_button).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ListSearchOptionButton).performClick();
		idle();
		((EditText) activity.findViewById(R.id.replace_src_edit)).setText("budget");
		((EditText) activity.findViewById(R.id.replace_dst_edit)).setText("plan");
		activity.findViewById(R.id.replaceall_btn).performClick();
		idle();
		assertEquals("ISetReplace(budget, 0, 0, 0, plan, 2, 0, 0, 0)", lastCall("ISetReplace"));
		assertEquals(app.getString(R.string.dm_result_allreplace, 2), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Replace again finds none left
		activity.findViewById(R.id.replace_btn).performClick();
		idle();
		assertEquals(app.getString(R.string.dm_result_search_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.findViewById(R.id.replaceall_btn).isClickable());
	}

	@Test
	public void contentSearchFindsTheLaunchersSearchKey() throws Exception {
		open(WordActivity.class, OfficeTestDevice.launch(WordActivity.class, doc.getAbsolutePath(), "").putExtra("search-key", "budget"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(lastCall("ISearchStart"), lastCall("ISearchStart").startsWith("ISearchStart(budget, false, false"));
		assertEquals("budget", EditAPI.getInstance().getMarkingText());
	}

	@Test
	public void contentSearchOfAMissingSearchKeySaysSo() throws Exception {
		WordActivity activity = open(WordActivity.class, OfficeTestDevice.launch(WordActivity.class, doc.getAbsolutePath(), "").putExtra("search-key", "forecast"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(lastCall("ISearchStart"), lastCall("ISearchStart").startsWith("ISearchStart(forecast, "));
		assertEquals(app.getString(R.string.dm_result_search_fail), ShadowToast.getTextOfLatestToast());
		// next and prev take a new search again
		assertTrue(activity.findViewById(R.id.find_next_button).isClickable());
		assertTrue(activity.findViewById(R.id.cm_action_bar_prev_find).isClickable());
	}

	/** The edit bar's menu, and its item of that id. */
	private static void editMenu(WordActivity activity, int id) {
		activity.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_menu).performClick();
		idle();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		idle();
	}

	/** The edit bar's menu opens View settings; the row that reads the string is clicked, then Done. */
	private static void viewSettingsRow(WordActivity activity, int stringId) {
		editMenu(activity, 121);
		AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView rows = settings.findViewById(android.R.id.list);
		int row = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (activity.getString(stringId).equals(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.txt)).getText().toString()))
				row = i;
		assertTrue(activity.getString(stringId), row >= 0);
		rows.performItemClick(null, row, row);
		settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** On a phone in edit mode, a tap on View settings' Ruler row ticks it, and Done shows the ruler. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void viewSettingsRulerRowTappedShowsTheRuler() {
		WordActivity activity = open(WordActivity.class, doc);
		WordEditorFragment fragment = (WordEditorFragment) activity.getMainFragment();
		menu(fragment, 281);
		editMenu(activity, 121);
		AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView rows = settings.findViewById(android.R.id.list);
		TextView ruler = rows.getChildAt(0).findViewById(R.id.txt);
		assertEquals(activity.getString(R.string.dm_ruler_on), ruler.getText().toString());
		tap(ruler);
		assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.check)).isChecked());

		settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(fragment.rulerView.isShown());
	}

	/** Two quick taps at one place of the page. */
	private static void doubleTap(View page, int x, int y) {
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now + 100, now + 100, MotionEvent.ACTION_DOWN, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now + 100, now + 150, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * Spell check from View settings: the device's spell checker finds the typo among the words the
	 * engine reports, a tap on it offers the spelling row, whose suggestion replaces it in the text.
	 */
	@Test
	public void spellCheckFindsTheTypoAndItsSuggestionReplacesIt() throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(doc))) {
			zip.putNextEntry(new ZipEntry("word/document.xml"));
			zip.write("<w:document><w:body><w:p><w:r><w:t>The crane will recieve new brake pads</w:t></w:r></w:p></w:body></w:document>".getBytes("UTF-8"));
		}
		WordActivity activity = open(WordActivity.class, doc);
		WordEditorFragment fragment = (WordEditorFragment) activity.getMainFragment();
		menu(fragment, 281);
		viewSettingsRow(activity, R.string.dm_spell_check);
		assertEquals("ISpellCheckScreen(true)", lastCall("ISpellCheckScreen"));
		// the words reported are checked in a batch about half a second after the last one
		for (int i = 0; i < 100 && lastCall("ISpellCheckWrongList") == null; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("ISpellCheckWrongList([recieve])", lastCall("ISpellCheckWrongList"));
		// a double tap on it selects it; on the selection, the menu's More offers the spelling row
		View page = activity.findViewById(R.id.EvBaseView);
		doubleTap(page, 16 * ShadowEvNative.CHAR_WIDTH, 20);
		assertEquals("recieve", EditAPI.getInstance().getMarkingText());
		doubleTap(page, 16 * ShadowEvNative.CHAR_WIDTH, 20);
		MainInlineMenu inline = fragment.getScreenView().getGestureProc().getPopupMenuWindow();
		inline.getContentView().findViewById(MainInlineMenu.MORE_BUTTON_ID).performClick();
		idle();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(68).performClick();
		// the device's spell checker answers on its own thread; its suggestions show in a popup
		for (int i = 0; i < 100 && !(shadowOf(app).getLatestPopupWindow() instanceof SpellCheckPopupWindow); i++) {
			Thread.sleep(50);
			idle();
		}
		SpellCheckPopupWindow suggestions = (SpellCheckPopupWindow) shadowOf(app).getLatestPopupWindow();
		Button receive = (Button) suggestions.contentLayout.getChildAt(0);
		assertEquals("receive", receive.getText().toString());
		receive.performClick();
		idle();
		assertEquals("IReplaceWrongSpell(recieve, receive)", lastCall("IReplaceWrongSpell"));

		// unticked, checking stops; the find bar finds the word put in
		viewSettingsRow(activity, R.string.dm_spell_check);
		assertEquals("ISpellCheckScreen(false)", lastCall("ISpellCheckScreen"));
		editMenu(activity, 4);
		((EditText) activity.findViewById(R.id.find_edit)).setText("receive");
		activity.findViewById(R.id.find_next_button).performClick();
		idle();
		assertEquals("receive", EditAPI.getInstance().getMarkingText());
	}

	/**
	 * Save as of a macro document, whose name is taken by a file of its type in the folder shown:
	 * the name is marked as taken and Save waits for another, where the screen looked for a .docx
	 * of that name and let the .docm be saved over.
	 */
	@Test
	public void saveAsOfAMacroDocumentSeesItsNameTakenInTheFolder() throws Exception {
		File macro = new File(doc.getParentFile(), "macro.docm");
		Files.write(macro.toPath(), content);
		File root = new File(CMDefine.OfficeDefaultPath.getBrowserRootPath());
		root.mkdirs();
		Files.write(new File(root, "macro.docm").toPath(), content);
		WordActivity activity = open(WordActivity.class, macro);

		fileMenuRow(activity, R.string.dm_save_as);
		SaveAsEditActivity saveAs = startedFor(activity, SaveAsEditActivity.class, 12);
		assertEquals("macro.docm", ((TextView) saveAs.findViewById(R.id.saveas_editname)).getText() + ((TextView) saveAs.findViewById(R.id.saveas_editformat)).getText().toString());
		assertTrue(saveAs.findViewById(R.id.save_attention_layout).isShown());
		assertFalse(saveAs.findViewById(R.id.common_actionbar_image_button).isEnabled());
	}

	@Test
	public void templateSavesAsItsBaseFormat() throws Exception {
		File template = new File(doc.getParentFile(), "letter.dotx");
		Files.write(template.toPath(), content);
		WordActivity activity = open(WordActivity.class, template);

		// file menu, save as: a template is saved as a .docx
		fileMenuRow(activity, R.string.dm_save_as);
		SaveAsEditActivity saveAs = startedFor(activity, SaveAsEditActivity.class, 12);
		assertEquals(".docx", ((TextView) saveAs.findViewById(R.id.saveas_editformat)).getText().toString());
		new File(CMDefine.OfficeDefaultPath.getBrowserRootPath()).mkdirs();
		saveAs.findViewById(R.id.common_actionbar_image_button).performClick();
		returnResult(activity, saveAs);

		File saved = new File(CMDefine.OfficeDefaultPath.getBrowserRootPath(), "letter.docx");
		assertEquals("ISaveDocument(" + saved.getPath() + ")", lastCall("ISaveDocument"));
		assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void documentStaysOpenWhenTheClipboardIsCleared() throws Exception {
		WordActivity activity = open(WordActivity.class, doc);

		// another app, or the system after a while, empties the clipboard
		activity.getSystemService(ClipboardManager.class).clearPrimaryClip();
		idle();

		assertFalse(activity.isFinishing());
		assertTrue(((WordEditorFragment) activity.getMainFragment()).isTotalLoadComplete());
	}
}
