package com.privenex.porting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.privenex.polarisoffice6.R;

import java.io.File;

/**
 * Helpers for the host-specific branches.
 */
public class B2BUtils {

	/**
	 * Set when the text editor saves changed text, read and cleared when it finishes.
	 */
	public static boolean mIsEdited = false;

	/**
	 * Asks before a save replaces the file at filePath. OK runs onOverwrite on the main thread;
	 * cancel and back do nothing.
	 */
	public static void showOverwriteDlg(Activity activity, String filePath, final Runnable onOverwrite)
	{
		if( activity == null || activity.isFinishing() )
			return;

		new AlertDialog.Builder(activity)
				.setTitle(new File(filePath).getName())
				.setMessage(R.string.filemanager_file_exist_error_msg)
				.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if( onOverwrite != null )
							onOverwrite.run();
					}
				})
				.setNegativeButton(R.string.cm_btn_cancel, null)
				.create()
				.show();
	}

	/**
	 * Keeps the text of editText from being selected for copy or cut: no selection or insertion
	 * menu is shown and long press does nothing.
	 */
	public static void disableEditTextCopy(EditText editText)
	{
		if( editText == null )
			return;

		ActionMode.Callback blockCallback = new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}
		};
		editText.setCustomSelectionActionModeCallback(blockCallback);
		editText.setCustomInsertionActionModeCallback(blockCallback);
		editText.setLongClickable(false);
	}
}
