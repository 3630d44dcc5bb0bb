/*
 * Robolectric tests that open a small Word file in WordActivity and check the engine calls that
 * ShadowEvNative records, through the calls and lastCall helpers, for the replace options, the
 * view settings dialog, page breaks sent as dialog messages, and a missing file. Each test opens
 * its own activity on the file that setUp writes.
 */
package com.privenex.document.word;

import static com.privenex.OfficeTestDevice.idle;
import static com.privenex.OfficeTestDevice.open;
import static com.privenex.document.word.WordJobsTest.calls;
import static com.privenex.document.word.WordJobsTest.lastCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;

import com.privenex.OfficeTestDevice;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ViewSettEventDlg;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.ShadowEvNative;

/**
 * The rules the Word jobs rest on: the replace options the engine gets, the view settings
 * dialog's answer (no-margin view refuses the ruler), page breaks from the layout dialogs, and a
 * document path that is not there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordRulesTest {

	private Application app;
	private File doc;

	@Before
	public void setUp() throws Exception {
		app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		// The call log is static, so it is cleared here to let calls() and lastCall() see only the
		// calls made by this test.
		ShadowEvNative.calls.clear();
		File dir = app.getExternalFilesDir(null);
		dir.mkdirs();
		doc = new File(dir, "memo.docx");
		try (FileOutputStream out = new FileOutputStream(doc)) {
			out.write("PK\3\4 memo".getBytes("UTF-8"));
		}
	}

	/**
	 * Builds the Message a dialog would post to dialogHandler: what names the dialog, and arg1 and
	 * the Bundle carry its answer.
	 */
	private static Message answer(int what, Bundle data, int arg1) {
		Message message = Message.obtain();
		message.what = what;
		message.arg1 = arg1;
		message.setData(data);
		return message;
	}

	@Test
	public void replaceSendsMatchCaseAsCaseSensitiveAndWholeWordAsWholeWord() {
		WordActivity activity = open(WordActivity.class, doc);
		WordEditorFragment fragment = (WordEditorFragment) activity.getMainFragment();
		fragment.onActionBarEvent(5);
		idle();
		FindReplaceAPI.getInstance().setMatchCase(true);
		((EditText) activity.findViewById(R.id.replace_src_edit)).setText("Memo");
		((EditText) activity.findViewById(R.id.replace_dst_edit)).setText("Note");
		activity.findViewById(R.id.replace_btn).performClick();
		idle();
		// In the recorded ISetReplace call, the two flags after the search text are match case and
		// whole word, so this case expects 1 then 0.
		assertEquals("ISetReplace(Memo, 1, 0, 0, Note, 1, 0, 0, 0)", lastCall("ISetReplace"));

		// The texts typed stay in the fields, so the second click changes only the option flags
		// held by the FindReplaceAPI singleton, and the expected call flips to 0 then 1.
		FindReplaceAPI.getInstance().setMatchCase(false);
		FindReplaceAPI.getInstance().setMatchWhole(true);
		activity.findViewById(R.id.replace_btn).performClick();
		idle();
		assertEquals("ISetReplace(Memo, 0, 1, 0, Note, 1, 0, 0, 0)", lastCall("ISetReplace"));
	}

	/** Opens the view settings dialog (event 121), ticks the named items and presses Done. */
	private static void viewSettings(WordEditorFragment fragment, String... keys) {
		fragment.onActionBarEvent(121);
		ViewSettEventDlg dialog = fragment.viewSettDlg;
		// The dialog keeps its items and listView in private fields, read here by reflection; each
		// item's own key field names its row.
		List<Object> items = ReflectionHelpers.getField(dialog, "items");
		ListView list = ReflectionHelpers.getField(dialog, "listView");
		for (String key : keys) {
			int position = -1;
			// The loop keeps the last index whose key matches; a key with no row leaves -1 and
			// fails the assertTrue below.
			for (int i = 0; i < items.size(); i++)
				if (key.equals(ReflectionHelpers.getField(items.get(i), "key")))
					position = i;
			assertTrue(key, position >= 0);
			// Each click toggles its row, so naming a key that is already ticked unticks it.
			list.performItemClick(null, position, position);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void viewSettingsShowTheRulerButNotWithNoMarginView() {
		WordActivity activity = open(WordActivity.class, doc);
		WordEditorFragment fragment = (WordEditorFragment) activity.getMainFragment();
		// Event 281 leaves view mode, since the ruler is only tested in edit mode.
		if (fragment.isViewMode())
			WordJobsTest.menu(fragment, 281);
		assertFalse(fragment.isViewMode());

		viewSettings(fragment, "RULER");
		assertTrue(fragment.rulerView.isShown());
		// The ruler choice is stored under RULER in the preferences named by viewModeKey.
		assertTrue(fragment.getSharedPreferences(fragment.viewModeKey, 0).getBoolean("RULER", false));

		// no-margin view is taken first and then refuses the ruler
		viewSettings(fragment, "RULER");
		// A second tick on RULER unticks it and hides the ruler.
		assertFalse(fragment.rulerView.isShown());
		// Both rows ticked in one pass: no-margin view is set and the ruler stays hidden.
		viewSettings(fragment, "RULER", "NO_MARGIN_VIEW");
		assertTrue(fragment.noMarginView);
		assertFalse(fragment.rulerView.isShown());
	}

	@Test
	public void pageBreakZeroIsIgnoredAndLayoutItemZeroBreaksThePage() {
		WordActivity activity = open(WordActivity.class, doc);
		WordEditorFragment fragment = (WordEditorFragment) activity.getMainFragment();

		Bundle none = new Bundle();
		none.putInt("PAGE_DIVDING", 0);
		// Message 70 with a PAGE_DIVDING of 0 must send no ISetPageBreakEvent at all.
		fragment.dialogHandler.handleMessage(answer(70, none, 0));
		assertTrue(calls("ISetPageBreakEvent").isEmpty());

		Bundle column = new Bundle();
		column.putInt("PAGE_DIVDING", 2);
		// A non-zero PAGE_DIVDING such as 2 is passed on unchanged as ISetPageBreakEvent(2).
		fragment.dialogHandler.handleMessage(answer(70, column, 0));
		assertEquals("[ISetPageBreakEvent(2)]", calls("ISetPageBreakEvent").toString());

		// layout dialog item 0 is the page break (event 8)
		fragment.dialogHandler.handleMessage(answer(49, new Bundle(), 0));
		assertEquals("ISetPageBreakEvent(8)", lastCall("ISetPageBreakEvent"));
	}

	@Test
	public void aDocumentThatIsNotThereEndsInTheErrorDialog() {
		File missing = new File(doc.getParentFile(), "gone.docx");
		WordActivity activity = open(WordActivity.class, missing);
		WordEditorFragment fragment = (WordEditorFragment) activity.getMainFragment();
		// The file is never written, so loading never completes, and the latest dialog shown,
		// expected to be the error dialog, must still be showing.
		assertFalse(fragment.isTotalLoadComplete());
		assertNotNull(ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
