/*
 * Builds the spreadsheet find/replace bar on top of PhReplaceActionBar. It restyles the inherited
 * views, fills the option list from the current FindReplaceAPI state, and writes each option tap
 * back to FindReplaceAPI, so the list only mirrors engine-held values. When the bar switches to
 * replace, or the replace bar is hidden, the find type passes through the saved sheet find mode.
 * This lets replace force formula search while find gets its earlier choice back.
 */
package com.privenex.document.sheet;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import com.privenex.common.MultiAdapter;
import com.privenex.common.MultiAdapter.STATE_RIGHT_BUTTON;
import com.privenex.common.MultiListItem;
import com.privenex.document.extension.actionbar.PhReplaceActionBar;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;

/**
 * Sheet variant of the find/replace bar. Options are stored in FindReplaceAPI, and the settings
 * list has a fixed order (0 current sheet, 1 entire sheet, 2 formula, 3 value, 4 memo, 5 match
 * case, 6 whole cell, 7 half/full width) that later code addresses by index.
 */
public class SheetFindActionBar extends PhReplaceActionBar
{

	/**
	 * Radio drawable for the two exclusive groups (range and find type); the checkbox options use
	 * the inherited mCheckBoxDrawable.
	 */
	public int radioDrawable;
	/**
	 * These labels double as keys: onItemClickProcess identifies a tapped option by comparing its
	 * text with them, so each must differ from the others and from the inherited match-case and
	 * half/full-width strings.
	 */
	public String currentSheetLabel;
	public String entireSheetLabel;
	public String formulaLabel;
	public String valueLabel;
	public String memoLabel;
	public String wholeCellLabel;

	/**
	 * Values stored through setSheetFindType; createItems and onItemClickProcess map 0, 1 and 2 to
	 * list items 2, 3 and 4.
	 */
	public interface SheetFindType
	{
		public int FOMULA = 0;
		public int VALUE = 1;
		public int MEMO = 2;
	}

	/**
	 * Values stored through setSheetFindRange; they map to list items 0 and 1.
	 */
	public interface SheetFindRange
	{
		public int CURRENT_SHEET = 0;
		public int WHOLE_SHEET = 1;
	}

	/**
	 * Runs after the parent has created the inherited views. It swaps their backgrounds to sheet
	 * drawables, gives all three text fields the same horizontal padding and loads the option
	 * labels once.
	 */
	public SheetFindActionBar(EvBaseViewerFragment fragment)
	{
		super(fragment);

		mCheckBoxDrawable = R.drawable.checkbox_selector_sheet;
		radioDrawable = R.drawable.radio_selector_sheet;

		mFindReplaceModeBtn.setBackgroundResource(R.drawable.btn_default_selector_sheet);

		mFindBar.setBackgroundResource(R.drawable.title_bg_xlsx);
		mReplaceBG.setBackgroundResource(R.drawable.title_bg_xlsx);

		mEtFind.setBackgroundResource(R.drawable.textfield_selector_sheet);
		fragment.findViewById(R.id.replace_src_edit).setBackgroundResource(R.drawable.textfield_selector_sheet);
		fragment.findViewById(R.id.replace_dst_edit).setBackgroundResource(R.drawable.textfield_selector_sheet);

		int leftPadding = mActivity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding);
		mEtFind.setPadding(leftPadding, 0, leftPadding, 0);
		fragment.findViewById(R.id.replace_src_edit).setPadding(leftPadding, 0, leftPadding, 0);
		fragment.findViewById(R.id.replace_dst_edit).setPadding(leftPadding, 0, leftPadding, 0);

		currentSheetLabel = mActivity.getResources().getText(R.string.sheet_find_the_current_sheet).toString();
		entireSheetLabel = mActivity.getResources().getText(R.string.sheet_find_in_entire_sheet).toString();
		formulaLabel = mActivity.getResources().getText(R.string.sheet_find_in_fomula).toString();
		valueLabel = mActivity.getResources().getText(R.string.sheet_find_in_value).toString();
		memoLabel = mActivity.getResources().getText(R.string.sheet_find_in_memo).toString();
		wholeCellLabel = mActivity.getResources().getText(R.string.dm_searchdlg_wholecell).toString();

	}

	/*==========================================================
	 *  1. Sheet Find 
	  --------------------------------------------------------*/
	@Override
	public void FindText(boolean bDirection)
	{
		// Closes any open option list before searching for the find-field text in the given
		// direction.
		dismissOption();

		Editable pEditable = mEtFind.getText();
		String strText = pEditable.toString();
		if (strText == null)
			return;

		// If the engine reports that no find is possible, nothing happens. Otherwise the search is
		// issued and both arrows are made unclickable.
		if (FindReplaceAPI.getInstance().isPossibleFind())
		{
			FindReplaceAPI.getInstance().doFind(strText, bDirection);

			mIbFindPrev.setClickable(false);
			mIbfindNext.setClickable(false);
		}

	}

	/**
	 * Uses the replace bar's source and target text. Type 0 searches again with direction false, 1
	 * replaces one match and 2 replaces all; any other value issues no engine call.
	 */
	@Override
	public void ReplaceText(int type)
	{
		Editable pe_Org = mReplace_OrgTxt.getEditableText();
		Editable pe_Dst = mReplace_DstTxt.getEditableText();
		String strOrg = pe_Org.toString();
		String strDst = pe_Dst.toString();

		switch (type){
			case 0: // search again
				FindReplaceAPI.getInstance().doFind(strOrg, false);
				break;

			case 1: // replace
				FindReplaceAPI.getInstance().doReplace(strOrg, strDst, false);
				break;

			case 2: // replace all
				FindReplaceAPI.getInstance().doReplace(strOrg, strDst, true);
				break;
		}

		// The three replace buttons are made unclickable after every call, even for an unknown
		// type.
		mReplaceNextBtn.setClickable(false);
		mReplaceBtn.setClickable(false);
		mReplaceAllBtn.setClickable(false);
	}

	/**
	 * Runs after the parent has switched bars, so visibility here reflects the new mode. For
	 * example, with VALUE (1) chosen, entering replace stores mode 1 and sets type 0; returning to
	 * find sets type back to 1.
	 */
	@Override
	public void changeFindReplaceMode()
	{
		super.changeFindReplaceMode();
		if (mLlFind != null && mLlFind.getVisibility() == View.VISIBLE)
		{
			FindReplaceAPI.getInstance().setSheetFindType(FindReplaceAPI.getInstance().getSheetFindMode());
		}
		else if (mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE)
		{
			FindReplaceAPI.getInstance().setSheetFindMode(FindReplaceAPI.getInstance().getSheetFindType());
			FindReplaceAPI.getInstance().setSheetFindType(SheetFindType.FOMULA);

			//Find type not change on the Replace Menu.
			mFindSettingItems.get(2).setRightBtnState(STATE_RIGHT_BUTTON.SELECTED);
			mFindSettingItems.get(3).setRightBtnState(STATE_RIGHT_BUTTON.FALSE);
			mFindSettingItems.get(4).setRightBtnState(STATE_RIGHT_BUTTON.FALSE);
		}
	}

	@Override
	public void createItems()
	{
		MultiListItem current = createItem(currentSheetLabel, radioDrawable, mDividerColor1);
		MultiListItem entire = createItem(entireSheetLabel, radioDrawable, mDividerColor2);
		// A stored range other than 0 or 1 leaves both range items in the state createItem gave
		// them.
		if (FindReplaceAPI.getInstance().getSheetFindRange() == SheetFindRange.CURRENT_SHEET)
		{
			current.setRightBtnState(STATE_RIGHT_BUTTON.SELECTED);
			entire.setRightBtnState(STATE_RIGHT_BUTTON.FALSE);
		}
		else if (FindReplaceAPI.getInstance().getSheetFindRange() == SheetFindRange.WHOLE_SHEET)
		{
			current.setRightBtnState(STATE_RIGHT_BUTTON.FALSE);
			entire.setRightBtnState(STATE_RIGHT_BUTTON.SELECTED);
		}

		MultiListItem fomula = createItem(formulaLabel, radioDrawable, mDividerColor1);
		MultiListItem value;
		MultiListItem memo;

		// The value and memo items get an extra flag that is true when the find bar is visible and
		// false when the replace bar is; with neither visible, the three-argument createItem is
		// used.
		if (mLlFind != null && mLlFind.getVisibility() == View.VISIBLE)
		{
			value = createItem(valueLabel, radioDrawable, mDividerColor1, true);
			memo = createItem(memoLabel, radioDrawable, mDividerColor2, true);
		}
		else if (mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE)
		{
			value = createItem(valueLabel, radioDrawable, mDividerColor1, false);
			memo = createItem(memoLabel, radioDrawable, mDividerColor2, false);
		}
		else
		{
			value = createItem(valueLabel, radioDrawable, mDividerColor1);
			memo = createItem(memoLabel, radioDrawable, mDividerColor2);
		}

		// One type item is selected when the stored type is 0, 1 or 2; any other value leaves all
		// three as created.
		if (FindReplaceAPI.getInstance().getSheetFindType() == SheetFindType.FOMULA)
		{
			fomula.setRightBtnState(STATE_RIGHT_BUTTON.SELECTED);
			value.setRightBtnState(STATE_RIGHT_BUTTON.FALSE);
			memo.setRightBtnState(STATE_RIGHT_BUTTON.FALSE);
		}
		else if (FindReplaceAPI.getInstance().getSheetFindType() == SheetFindType.VALUE)
		{
			fomula.setRightBtnState(STATE_RIGHT_BUTTON.FALSE);
			value.setRightBtnState(STATE_RIGHT_BUTTON.SELECTED);
			memo.setRightBtnState(STATE_RIGHT_BUTTON.FALSE);
		}
		else if (FindReplaceAPI.getInstance().getSheetFindType() == SheetFindType.MEMO)
		{
			fomula.setRightBtnState(STATE_RIGHT_BUTTON.FALSE);
			value.setRightBtnState(STATE_RIGHT_BUTTON.FALSE);
			memo.setRightBtnState(STATE_RIGHT_BUTTON.SELECTED);
		}

		// The three checkbox items map the match-case, whole-cell and half/full-width flags
		// directly: true gives SELECTED and false gives FALSE.
		MultiListItem mCaseItem = createItem(mStringMatchCase, mCheckBoxDrawable, mDividerColor1);
		if (FindReplaceAPI.getInstance().getMatchCase() == false)
		{
			mCaseItem.setRightBtnState(STATE_RIGHT_BUTTON.FALSE);
		}
		else
		{
			mCaseItem.setRightBtnState(STATE_RIGHT_BUTTON.SELECTED);
		}

		MultiListItem wholeCell = createItem(wholeCellLabel, mCheckBoxDrawable, mDividerColor1);
		if (FindReplaceAPI.getInstance().getMatchWhole() == false)
			wholeCell.setRightBtnState(STATE_RIGHT_BUTTON.FALSE);
		else
			wholeCell.setRightBtnState(STATE_RIGHT_BUTTON.SELECTED);
		
		MultiListItem halfFullWidth = createItem(mStringHalfFullWidth, mCheckBoxDrawable, mDividerColor1);
		if (FindReplaceAPI.getInstance().getHalfFullWidth() == false)
			halfFullWidth.setRightBtnState(STATE_RIGHT_BUTTON.FALSE);
		else
			halfFullWidth.setRightBtnState(STATE_RIGHT_BUTTON.SELECTED);

		// changeFindReplaceMode and onItemClickProcess set items 0 to 4 by position, so moving
		// these calls would update the wrong rows.
		addFindSettingItem(current);
		addFindSettingItem(entire);

		addFindSettingItem(fomula);
		addFindSettingItem(value);
		addFindSettingItem(memo);

		addFindSettingItem(mCaseItem);
		addFindSettingItem(wholeCell);
		addFindSettingItem(halfFullWidth);
	}

	/**
	 * mFragment must be a SheetEditorFragment, or the cast throws ClassCastException. The mode
	 * button's enabled and focusable state is refreshed each time the popup is created: off for a
	 * protected sheet, on otherwise.
	 */
	@Override
	public void createPopupWindow(int nWidth, int nHeight)
	{
		commonCreatePopupWindow(nWidth, nHeight);

		if(((SheetEditorFragment) mFragment).IsProtectSheet())
		{
			mFindReplaceModeBtn.setEnabled(false);
			mFindReplaceModeBtn.setFocusable(false);
		}
		else
		{
			mFindReplaceModeBtn.setEnabled(true);
			mFindReplaceModeBtn.setFocusable(true);
		}
	}

	/**
	 * Items reporting isEnable() false are ignored. Otherwise the tapped item's state flips, and
	 * isClicked holds the new state, which is stored for the three checkbox options.
	 */
	@Override
	public void onItemClickProcess(AdapterView<?> parent, View view, int position, long id)
	{
		if (mFindSettingItems.get(position).isEnable() == false)
			return;

		boolean isClicked = false;
		if (MultiAdapter.STATE_RIGHT_BUTTON.SELECTED == mFindSettingItems.get(position).getRightBtnState())
		{
			isClicked = false;
			mFindSettingItems.get(position).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
		}
		else
		{
			isClicked = true;
			mFindSettingItems.get(position).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
		}

		if (mFindSettingItems.get(position).getTextView().equals(mStringMatchCase))
		{
			FindReplaceAPI.getInstance().setMatchCase(isClicked);
		}
		else if (mFindSettingItems.get(position).getTextView().equals(wholeCellLabel))
		{
			FindReplaceAPI.getInstance().setMatchWhole(isClicked);
		}
		else if (mFindSettingItems.get(position).getTextView().equals(mStringHalfFullWidth))
		{
			FindReplaceAPI.getInstance().setHalfFullWidth(isClicked);
		}

		// For radio groups the flip above is overridden: the tapped item is forced to SELECTED and
		// its siblings to FALSE.
		if (mFindSettingItems.get(position).getTextView().equals(currentSheetLabel))
		{

			FindReplaceAPI.getInstance().setSheetFindRange(SheetFindRange.CURRENT_SHEET);
			mFindSettingItems.get(0).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
			mFindSettingItems.get(1).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);

		}
		else if (mFindSettingItems.get(position).getTextView().equals(entireSheetLabel))
		{
			FindReplaceAPI.getInstance().setSheetFindRange(SheetFindRange.WHOLE_SHEET);

			mFindSettingItems.get(0).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
			mFindSettingItems.get(1).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
		}

		// For example, tapping a selected value item (item 3) first flips it to FALSE, then this
		// chain stores VALUE and sets item 3 back to SELECTED.
		if (mFindSettingItems.get(position).getTextView().equals(formulaLabel))
		{
			FindReplaceAPI.getInstance().setSheetFindType(SheetFindType.FOMULA);

			mFindSettingItems.get(2).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
			mFindSettingItems.get(3).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
			mFindSettingItems.get(4).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
		}
		else if (mFindSettingItems.get(position).getTextView().equals(valueLabel))
		{
			FindReplaceAPI.getInstance().setSheetFindType(SheetFindType.VALUE);

			mFindSettingItems.get(2).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
			mFindSettingItems.get(3).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
			mFindSettingItems.get(4).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);

		}
		else if (mFindSettingItems.get(position).getTextView().equals(memoLabel))
		{
			FindReplaceAPI.getInstance().setSheetFindType(SheetFindType.MEMO);

			mFindSettingItems.get(2).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
			mFindSettingItems.get(3).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
			mFindSettingItems.get(4).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);

		}

	}

	@Override
	public boolean hide(boolean bAnimate)
	{
		// Closing the replace bar gives find back the type saved when replace was entered, as the
		// mode button does.
		if (mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE)
			FindReplaceAPI.getInstance().setSheetFindType(FindReplaceAPI.getInstance().getSheetFindMode());
		return super.hide(bAnimate);
	}

	@Override
	public void show(boolean useAnimation, boolean autoHide)
	{
		// The find field's background is set after the parent shows the bar. View mode gets the
		// common style and editing gets the sheet style, overriding the constructor's choice.
		super.show(useAnimation, autoHide);
		if (mBaseFragment.isViewMode())
		{
			mEtFind.setBackgroundResource(R.drawable.textfield_selector_common);
		}
		else
		{
			mEtFind.setBackgroundResource(R.drawable.textfield_selector_sheet);
		}
	}
}
