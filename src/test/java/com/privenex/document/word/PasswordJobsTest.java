/*
 * Opens a Word file that the engine shadow ties to a password and works the password dialog.
 * enter() types into the latest dialog's field, presses OK and idles the looper so the engine's
 * answer is handled before the next check. Loading stays incomplete while a wrong password leaves
 * the dialog up with its incorrect notice, and completes once the right one is entered.
 */
package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.privenex.OfficeTestDevice;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.engine.ShadowEvNative;

/** A password-protected document: the password dialog refuses a wrong password and opens it with the right one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasswordJobsTest {

	private static AlertDialog enter(String password) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.password_edittext)).setText(password);
		// Idling runs the password check and any dialog that follows, so the next getLatestDialog
		// sees the outcome.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		OfficeTestDevice.idle();
		return dialog;
	}

	@Test
	public void wrongThenRightPassword() throws Exception {
		Application app = OfficeTestDevice.device();
		B2BConfig.setConfig(app);
		File doc = new File(app.getExternalFilesDir(null), "salary.docx");
		doc.getParentFile().mkdirs();
		Files.write(doc.toPath(), "PK\3\4 salaries".getBytes("UTF-8"));
		// The engine shadow holds s3cret under the document's absolute path, so only that password
		// counts as right here.
		ShadowEvNative.passwords.put(doc.getAbsolutePath(), "s3cret");

		WordActivity activity = OfficeTestDevice.open(WordActivity.class, doc);
		WordEditorFragment fragment = (WordEditorFragment) activity.getMainFragment();
		assertFalse(fragment.isTotalLoadComplete());
		// the prompt stands above the field, which hides what is typed
		AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText field = asked.findViewById(R.id.password_edittext);
		// The message's bottom equals the field's top, so the prompt sits directly above it.
		assertEquals(asked.findViewById(R.id.pass_alert_message).getBottom(), field.getTop());
		assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);

		AlertDialog wrong = enter("guess");
		assertFalse(fragment.isTotalLoadComplete());
		// After the wrong try the latest dialog must still be showing, now with the
		// incorrect-password text visible.
		AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(again.isShowing());
		assertEquals(View.VISIBLE, again.findViewById(R.id.incorrect_text).getVisibility());

		enter("s3cret");
		assertTrue(fragment.isTotalLoadComplete());
	}
}
