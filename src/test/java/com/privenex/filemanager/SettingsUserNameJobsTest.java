/*
 * Opens SettingActivity, clicks the row labelled with the user-name string and types a name into
 * the UserNameEditDialog it shows. It then cycles the activity through pause, stop, restart, start
 * and resume before pressing the dialog's positive button. It checks that the typed name reached
 * both the user-name preference read through OfficeAPI and the document author returned by
 * UserName.
 */
package com.privenex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.privenex.common.UserName;
import com.privenex.common.dialog.UserNameEditDialog;
import com.privenex.filemanager.setting.SettingActivity;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The office settings' user name row: the name typed in its dialog is the user name and the document author, also
 * when the app was left and come back to before Done.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsUserNameJobsTest {

	@Test
	public void theTypedUserNameIsTheAuthor() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class,
				new Intent(app, SettingActivity.class).putExtra("key_interanl_mode", true)).setup();
		SettingActivity settings = screen.get();
		ListView list = settings.findViewById(R.id.cm_setting_list);
		// The row is found by its visible text, so the test does not depend on where the row sits
		// in the settings list.
		shadowOf(list).clickFirstItemContainingText(app.getString(R.string.string_user_name));
		shadowOf(Looper.getMainLooper()).idle();

		// The dialog fragment is tagged with the same user-name string, which is how it is found
		// here.
		UserNameEditDialog dialog = (UserNameEditDialog) settings.getFragmentManager().findFragmentByTag(app.getString(R.string.string_user_name));
		dialog.nameEditText.setText("Kim Minji");
		// Leaving and returning with the text typed but not yet confirmed checks that the entry
		// survives the activity going to the background.
		screen.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Kim Minji", OfficeAPI.getStringPreference(app, OfficeAPI.PREFERENCE_TYPE.USER_NAME, null));
		assertEquals("Kim Minji", UserName.getDocAuthor(app));
	}
}
