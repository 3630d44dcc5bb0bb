/*
 * Edits the stored document author name in a single-line text field. onStart builds the field on
 * the first start only, fills it from UserName.getDocAuthor, and places it in the dialog before
 * the base class starts. Done saves the text through UserName.setDocAuthor unless it is empty. As
 * the user types, the Done button is turned off whenever the text holds only spaces.
 */
package com.privenex.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.privenex.common.UserName;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.util.Utils;

public class UserNameEditDialog extends PhBaseDialog implements TextWatcher {

	/**
	 * Stays null until the first onStart; onStart uses this to tell a first start from a later
	 * one.
	 */
	public ExEditText nameEditText = null;

	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... args) {

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		mPositiveId = R.string.cm_btn_done;
		mNegativeId = R.string.cm_btn_cancel;

		mTitleId = R.string.string_user_name;

		// Only the positive button acts; empty text returns without saving. Text made only of
		// spaces never gets here, because onTextChanged disables the button.
		mClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					if (nameEditText != null) {
						String userName = nameEditText.getText().toString();

						if (TextUtils.isEmpty(userName))
							return;

						UserName.setDocAuthor(getActivity(), userName);
					}
				}
			}
		};

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onStart() {
		// The field is built and placed into the dialog before super.onStart on the first start
		// only; a later start (coming back to the app) keeps the shown field and what is typed in it.
		if (nameEditText != null) {
			super.onStart();
			return;
		}
		nameEditText = new ExEditText(getActivity());
		nameEditText
				.setBackgroundResource(R.drawable.textfield_selector_common);

		nameEditText.setTextColor(getActivity().getResources().getColor(
				R.color.cm_edit_text_normal));
		nameEditText.setTextSize(16);

		// Caps input at 128 characters and applies the emoji filter from Utils.
		InputFilter[] fFilterArray = { new InputFilter.LengthFilter(128),
				Utils.getEmojiFilter() };
		nameEditText.setFilters(fFilterArray);

		nameEditText.setSingleLine();

		// Padding of 10 dp on the left and right and 20 dp on the top and bottom, converted to
		// pixels.
		int leftPadding =  Utils.dipToPixel(getActivity(), 10);
		int vPadding = Utils.dipToPixel(getActivity(), 20);
		mDialog.setView(nameEditText, leftPadding, vPadding, leftPadding,
				vPadding);

		String userName = UserName.getDocAuthor(getActivity());
		nameEditText.setText(userName);

		// The watcher is attached after the prefill, so the stored name is not checked when it is
		// loaded.
		nameEditText.addTextChangedListener(this);

		// This comes after setView so the base start sees the field already in place.
		super.onStart();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (s == null)
			return;

		// Only the space character is stripped, so "   " disables Done, while a tab or " a "
		// leaves it enabled.
		String str = s.toString();
		if (str == null)
			return;

		// 공백만 입력된 경우 확인 버튼을 비활성화한다
		if (TextUtils.isEmpty(str.replaceAll(" ", ""))) {
			// getButton may return null if the buttons are not created yet, so each branch checks
			// before enabling or disabling.
			View view = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if (view != null) {
				view.setEnabled(false);
			}
		} else {
			View view = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if (view != null) {
				view.setEnabled(true);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

}
