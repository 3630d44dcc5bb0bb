/*
 * Page-jump bar for Word documents, built on the generic move action bar. The user types a page
 * number, checkValue clamps it to the document's page count, and the next button asks EditAPI to
 * move to that page and then hides the keyboard. The text field takes only digits, without
 * suggestions or the full-screen extract UI. The title, hint and button description all use
 * page-move strings.
 */
package com.privenex.document.word;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.privenex.document.baseframe.BaseMoveActionBar;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.ImmManager;

/*******************************************************************************
 *
 *	CLASS			WordMoveActionBar
 *
 *******************************************************************************/
@SuppressLint("ValidFragment")
public class WordMoveActionBar extends BaseMoveActionBar implements EvEditConstants.EV_MOVE_TYPE
{

	public WordMoveActionBar(DocumentFragment docFragment)
	{

		super(docFragment);
	}

	@Override
	public void setDescription()
	{

		mNextButton.setContentDescription(mActivity.getResources().getString(getNextButtonDescriptionStringId()));
	}

	@Override
	public void initEditTextSetting()
	{

		mEditText.getInputType();
		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// Four characters cap the typed page number at 9999.
		mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}

	@Override
	public void applyStyleType()
	{

			// The custom title may be absent, so it is styled only when present.
			if(mCustomTitle != null){
				mCustomTitle.setBackgroundResource(R.drawable.title_bg_common);
				mCustomTitle.setTextColor(Color.WHITE);
			}
			
			mEditText.setBackgroundResource(R.drawable.textfield_selector_common);
			final int pad = mActivity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding);
			mEditText.setPadding(pad, 0, pad, 0);

	}

	@Override
	public void checkValue()
	{

		// The page total comes from the engine config and is raised to at least 1, so a document
		// reporting zero pages still has a valid range of 1 to 1.
		int pageTotal = EvInterface.getInterface().IGetConfig().nTotalPages;
		if(pageTotal < 1) pageTotal = 1;

		int page = 1;
		try{
			page = Integer.parseInt(mEditText.getText().toString());
		} catch(NumberFormatException ex){
			// Empty or non-numeric text counts as page 1. That is in range, so no warning or
			// rewrite follows.
			page = 1;
		}

		// An out-of-range value triggers a warning with the total and is replaced by the nearest
		// bound, fully selected so the next keystroke overwrites it. For example, 0 becomes 1, and
		// 250 in a 120-page document becomes 120.
		if(page < 1)
		{
			warning(pageTotal);
			mEditText.setText(String.valueOf(1));
			mEditText.setSelection(0, mEditText.getText().length());
		}
		else if(page > pageTotal)
		{
			warning(pageTotal);
			mEditText.setText(String.valueOf(pageTotal));
			mEditText.setSelection(0, mEditText.getText().length());
		}
	}

	@Override
	public void clickNextButton()
	{

		int page = 1;
		try{
			// Parses the text the same way as checkValue, so unparsable text sends page 1.
			page = Integer.parseInt(mEditText.getText().toString());
		} catch(NumberFormatException ex){
			page = 1;
		}
		
		EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, page);
		// Hiding the keyboard is posted to the field's queue, so it runs after the current click
		// handling returns.
		mEditText.post(new Runnable(){
			
			@Override
			public void run() {
				
				ImmManager.hideDisposableIme(WordMoveActionBar.this.mActivity);
				
			}
		});
	
	}

	@Override
	public int getNextButtonDescriptionStringId() {
		
		return R.string.dm_page_move;
	}

	@Override
	public int getHintResourceId() {
		
		return R.string.dm_view_word_move_hint;
	}

	@Override
	public int getTitleId() {
		
		return R.string.dm_page_move;
	}
}
