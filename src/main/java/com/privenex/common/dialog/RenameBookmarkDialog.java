/*
 * Asks for a new bookmark name in a single text field. setDialog stores the bookmark index, its
 * current name and a callback. onCreateDialog sets the OK, Cancel and title ids, and inflate
 * builds the field with this object registered as its TextWatcher. onStart fills in the current
 * name once, and each text change re-checks whether OK may be pressed. OK hands the index and the
 * typed text to OnRenameBookmark.onSetName.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;

public class RenameBookmarkDialog extends	PhBaseDialog implements	TextWatcher {
	public int bookmarkIndex;
	public String bookmarkName;
	public EditText nameEdit;
	public OnRenameBookmark renameListener;
	public AlertDialog alertDialog;
	/**
	 * Run-once flag for onStart, so restarting the dialog does not overwrite what the user typed.
	 */
	public boolean nameShown = false;
	
	public DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// BUTTON1 is the older constant for the positive button; any other button only
			// dismisses.
			if (which == DialogInterface.BUTTON1) {
				// The text is passed as typed, leading and trailing spaces included.
				renameListener.onSetName(bookmarkIndex, nameEdit.getText().toString());
			} else {
				dialog.dismiss();
			}
		}
	};

	public RenameBookmarkDialog() {
	}

	@Override
	public AlertDialog inflate() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.rename_dialog, null);

		nameEdit = (EditText) dialogView.findViewById(R.id.edit_name);
		nameEdit.addTextChangedListener(this);
		
		AlertDialog.Builder _builder = new PhAlertDialog.Builder(getActivity(), getAlertDialogTheme())
			.setPositiveButton(mPositiveId, clickListener)
			.setNegativeButton(mNegativeId,clickListener)
			.setView(dialogView);

		// mTitleId is applied only on the custom-title path; otherwise the builder gets no title
		// here.
		if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
			View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
			mCustomTitle = (TextView) titleView.findViewById(R.id.myTitle);
			mCustomTitle.setText(mTitleId);
			_builder.setCustomTitle(titleView);
		}

		alertDialog = _builder.create();
		return alertDialog;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Assigned before the base call; inflate reads all three fields when it builds the buttons
		// and title.
		mPositiveId = R.string.cm_btn_ok;
		mNegativeId = R.string.cm_btn_cancel;
		mTitleId = R.string.dm_rename;

		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// This runs once the dialog and its buttons exist. The first start fires onTextChanged
		// with the unchanged name, so OK starts disabled; a later start (back from another app)
		// keeps what was typed.
		if (!nameShown) {
			nameShown = true;
			nameEdit.setText(bookmarkName);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// The listener is attached in inflate before alertDialog is assigned, so early changes are
		// ignored.
		if( alertDialog == null)
			return;

		// OK is enabled only for a non-blank name that differs from the current one
		Button okButton = alertDialog.getButton(DialogInterface.BUTTON1);
		// getButton returns null until the dialog has been shown, so no button state is set before
		// then.
		if(okButton != null) {
			
			if(s == null) {
				return;
			}	
			
			String strTemp = s.toString();
			if(strTemp == null) {
				return;
			}

			// Only plain spaces are stripped for the blank check, and the comparison is exact;
			// with bookmarkName "Intro": "   " disables, "Intro" disables, "intro" or "Intro2"
			// enables.
			if (TextUtils.isEmpty(strTemp.replaceAll(" ","")) || TextUtils.isEmpty(s) || TextUtils.equals(s, bookmarkName)) {
				okButton.setEnabled(false);
			} else {
				okButton.setEnabled(true);
			}
		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {}
			
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... param) {
		// Expected order is Integer index, String name, listener; other types throw
		// ClassCastException and a null index throws NullPointerException on unboxing.
		bookmarkIndex = (Integer) param[0];
		bookmarkName = (String) param[1];
		renameListener = (OnRenameBookmark) param[2];
	}
	
	/**
	 * Implemented by the caller to apply the rename.
	 */
	public interface OnRenameBookmark {
		public void onSetName(int index, String name);
	}
}
