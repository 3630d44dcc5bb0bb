/*
 * Slide version of the go-to-page bar. Its edit text accepts up to four digits, checkValue clamps
 * the entry to the range from 1 to the engine's total page count, and clickNextButton asks the
 * edit API to jump to the entered page. The remaining overrides supply the slide styling, the
 * hint, the title and the next button's accessibility description.
 */
package com.privenex.document.slide;

import android.annotation.SuppressLint;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.BaseMoveActionBar;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

@SuppressLint("ValidFragment")
public class SlideMoveActionBar extends BaseMoveActionBar implements EvEditConstants.EV_MOVE_TYPE {

	public SlideMoveActionBar(DocumentFragment frag) {
		super(frag);
		
		mStyleType = GUIStyleInfo.StyleType.eSlide;
	}
	
	
	@Override
	public void checkValue() {
		int value = 1;
		int pageSize = EvInterface.getInterface().IGetConfig().nTotalPages;
		
		// A document reporting fewer than one page still gets 1 as its upper bound, so the allowed
		// range is never empty.
		if(pageSize < 1)
			pageSize = 1;

		// Text that does not parse, such as an empty field, becomes 1. That value is in range, so
		// it raises no warning.
		try {
			value = Integer.parseInt(mEditText.getText().toString());
		} catch(NumberFormatException e) {
			value = 1;
		}

		// An out-of-range value is replaced by the nearer bound and fully selected, so the next
		// keystroke overwrites it. Example: with 12 pages, 15 warns and becomes 12, and 0 warns
		// and becomes 1.
		if(value < 1) {
			warning(pageSize);
			mEditText.setText(String.valueOf(1));
			mEditText.setSelection(0, mEditText.getText().length());
		} else if(value > pageSize) {
			warning(pageSize);
			mEditText.setText(String.valueOf(pageSize));
			mEditText.setSelection(0, mEditText.getText().length());
		}
	}
	
	@Override
	public void initEditTextSetting() {
		int inputType = mEditText.getInputType();
		// Digits only, and LengthFilter(4) caps the entry at 9999. IME_FLAG_NO_EXTRACT_UI keeps
		// the keyboard from switching to its full-screen editor in landscape.
		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
		inputType = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
		mEditText.setImeOptions(inputType);
	}

	@Override
	public void applyStyleType() {
		mEditText.setBackgroundResource(R.drawable.textfield_selector_slide);
		
		int paddingSize = mActivity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding);

		mEditText.setPadding(paddingSize, 0, paddingSize, 0);
	}

	@Override
	public void clickNextButton() {
		// Parses the field again on its own. Unparseable text moves to page 1, and the value is
		// passed on without clamping.
		int value = 1;
		try {
			value = Integer.parseInt(mEditText.getText().toString());
		} catch(NumberFormatException e) {
			value = 1;
		}
		EditAPI calls = EditAPI.getInstance();
		calls.setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, value);
	}
	
	@Override
	public void setDescription() {
		mNextButton.setContentDescription( mActivity.getResources().getString(getNextButtonDescriptionStringId()) );		
	}
	
	@Override
	public int getHintResourceId() {
		return R.string.dm_slide;
	}
	
	@Override
	public int getTitleId() {
		return R.string.dm_view_slide_move;
	}
	
	@Override
	public int getNextButtonDescriptionStringId() {
		return R.string.dm_page_move;
	}
}
