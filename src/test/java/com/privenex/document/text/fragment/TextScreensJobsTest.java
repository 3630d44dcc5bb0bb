/*
 * Drives the plain-text editor screen: setUp writes a one-line file into the Documents folder,
 * starts TextActivity with the test device's launch intent for it, and keeps the activity and its
 * editor fragment. Two tests reach text-to-speech, one through the menu button's popup and one
 * through a double tap's selection popup, then finish the speech engine's start-up by hand and
 * wait on the paused main looper until something is spoken. A third types into an editor view made
 * in code.
 */
package com.privenex.document.text.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.OfficeTestDevice;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.ToastPopup;
import com.privenex.polarisoffice6.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** The text editor's menu and its selection popup, in a file started as the launcher starts TextActivity. */
@RunWith(RobolectricTestRunner.class)
public class TextScreensJobsTest {

	private Application app;
	private TextActivity activity;
	private TextEditorFragment editor;

	@Before
	public void setUp() throws Exception {
		app = OfficeTestDevice.device();
		OfficeTestDevice.allFilesAccess(app);
		// The shadow type map is given the txt extension so a lookup made while the file opens
		// answers text/plain.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
		// The default locale is marked available so the speech engine accepts it as a language.
		ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
		File dir = new File(Environment.getExternalStorageDirectory(), "Documents");
		dir.mkdirs();
		File file = new File(dir, "notes.txt");
		Files.write(file.toPath(), "Read this sentence aloud.\n".getBytes(StandardCharsets.UTF_8));
		Intent intent = OfficeTestDevice.launch(TextActivity.class, file.getAbsolutePath(), null);
		activity = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
		editor = activity.editorFragment;
		// Half a second of looper time lets the work posted while the file loads run before any
		// test touches the editor.
		idle(500);
	}

	/**
	 * Advances the main looper's clock by the given time and runs each task due by then; posted
	 * work stays queued until the looper is idled this way.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void menuButtonReadAloudRowSpeaksTheText() {
		activity.findViewById(R.id.btnMenu).performClick();
		// The popup is not exposed, so it is read by reflection, first the editor's m_optionMenu
		// field and then that object's popupWindow field; renaming either field breaks this
		// lookup.
		PopupWindow menu = ReflectionHelpers.getField(ReflectionHelpers.getField(editor, "m_optionMenu"), "popupWindow");
		menu.getContentView().findViewById(2).performClick();

		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// The shadow engine does not report its own start-up, so the test reports a successful
		// init through the listener it holds.
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// Polls at most 50 times at 50 ms, so up to 2.5 seconds of looper time, and stops as soon
		// as any text is spoken.
		for (int i = 0; i < 50 && tts.getLastSpokenText() == null; i++)
			idle(50);
		assertTrue(String.valueOf(tts.getLastSpokenText()), tts.getLastSpokenText().startsWith("Read this sentence aloud."));
	}

	private static void touch(View view, int action, float x, float y) {
		touch(view, SystemClock.uptimeMillis(), action, x, y);
	}

	private static void touch(View view, long time, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
	}

	@Test
	public void doubleTapPopupReadsTheSelectedWordAloud() {
		EditCtrl text = editor.m_EditText;
		// The point is the left edge of the second character on the first line, two pixels above
		// its baseline, so both taps land inside the word "Read".
		float x = text.getTotalPaddingLeft() + text.getLayout().getPrimaryHorizontal(1);
		float y = text.getTotalPaddingTop() + text.getLayout().getLineBaseline(0) - 2;
		long now = SystemClock.uptimeMillis();
		touch(text, now, MotionEvent.ACTION_DOWN, x, y);
		// The second tap comes 100 ms after the first lifts, close enough to count as a double tap
		// and select the word under it.
		touch(text, now + 50, MotionEvent.ACTION_UP, x, y);
		touch(text, now + 150, MotionEvent.ACTION_DOWN, x, y);
		touch(text, now + 200, MotionEvent.ACTION_UP, x, y);
		idle(700);
		assertEquals("Read", text.getText().subSequence(text.getSelectBegin(), text.getSelectEnd()).toString());

		// this build offers no copy, so the selection popup leads to the More panel and its read-aloud row
		PopupWindow popup = ((ToastPopup) ReflectionHelpers.getField(text, "mToastPopup")).getPopup();
		View more = popup.getContentView().findViewById(R.id.tvMore);
		touch(more, MotionEvent.ACTION_DOWN, 1, 1);
		touch(more, MotionEvent.ACTION_UP, 1, 1);
		idle(400);
		PopupWindow panel = ((ToastPopup) ReflectionHelpers.getField(text, "mMorePopup")).getPopup();
		panel.getContentView().findViewById(R.id.tvmoreTTS).performClick();

		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		for (int i = 0; i < 50 && tts.getLastSpokenText() == null; i++)
			idle(50);
		assertTrue(String.valueOf(tts.getLastSpokenText()), tts.getLastSpokenText().startsWith("Read"));
		assertEquals("Read selection", ((TextView) activity.findViewById(R.id.tvTTSTitle)).getText().toString());
	}

	/** An editor view made in code on the text editor's screen starts empty with nothing to undo, and once set up as the editor sets its own, it takes typing. */
	@Test
	public void editCtrlMadeInCodeStartsEmptyAndTakesTyping() {
		EditCtrl text = new EditCtrl(activity);
		assertEquals("", text.getText().toString());
		assertFalse(text.hasAnyUndoRedo());

		text.initialize(activity, editor);
		text.newInfo();
		// Typing goes through the input connection the view creates, the path a soft keyboard
		// uses; a new cursor position of 1 leaves the cursor after "ab".
		text.onCreateInputConnection(new EditorInfo()).commitText("ab", 1);
		assertEquals("ab", text.getText().toString());
	}
}
