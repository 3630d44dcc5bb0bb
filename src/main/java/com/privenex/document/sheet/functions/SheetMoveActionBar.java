/*
 * Sheet version of the move action bar: the user types a cell reference, and the next button sends
 * it to SheetAPI to jump there. It supplies the hint, title and accessibility strings and gives
 * the text field sheet styling. On dismiss, it re-enables the sheet tab bar's add button through
 * the owning editor fragment.
 */
package com.privenex.document.sheet.functions;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.text.InputType;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.BaseMoveActionBar;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.R;

@SuppressLint("ValidFragment")
public class SheetMoveActionBar extends BaseMoveActionBar {

	public SheetMoveActionBar(DocumentFragment documentFragment) {
		super(documentFragment);
		mStyleType = GUIStyleInfo.StyleType.eSheet;
	}

	@Override
	public int getHintResourceId() {
		return R.string.sheet_reference;
	}

	@Override
	public int getTitleId() {
		return R.string.sheet_move_to_cell;
	}

	@Override
	public int getNextButtonDescriptionStringId() {
		return R.string.sheet_move_to_cell;
	}

	@Override
	public void clickNextButton() {
		String strReference = mEditText.getText().toString();
		// The raw text goes to the engine as typed, with false as the second argument; nothing
		// here checks it first.
		SheetAPI.getInstance().sheetGoToCell(strReference, false);
	}

	/** The add-sheet button, turned off as the dialog opened (SheetEditActionBar, row 293), is turned on again. */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The cast below requires that this bar was built with a SheetEditorFragment.
		super.onDismiss(dialog);
		((SheetEditorFragment) mFragment).onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
	}

	@Override
	public void applyStyleType() {
		mEditText.setBackgroundResource(R.drawable.textfield_selector_sheet);
		// The same left-padding dimension is applied to both sides, with no vertical padding.
		int padding = mActivity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding);
		mEditText.setPadding(padding,  0,  padding,  0);
	}

	@Override
	public void initEditTextSetting() {
		// The visible-password variation together with the no-suggestions flag keeps the keyboard
		// from offering words or corrections for references such as B12.
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		mEditText.setImeOptions(268959760);

	}

	@Override
	public void setDescription() {
		// The button's accessibility label reuses the title string.
		mNextButton.setContentDescription(mActivity.getString( getNextButtonDescriptionStringId()));
	}
}
