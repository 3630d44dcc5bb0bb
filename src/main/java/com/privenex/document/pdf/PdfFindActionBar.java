/*
 * Restyles the inherited find/replace bar with PDF backgrounds and padding, and builds its
 * settings list from two checkbox items, match case and whole word. Each item's checked state is
 * copied from FindReplaceAPI when the list is created. Popup creation and item clicks go to the
 * shared base helpers.
 */
package com.privenex.document.pdf;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.common.MultiAdapter;
import com.privenex.common.MultiListItem;
import com.privenex.document.extension.actionbar.PhReplaceActionBar;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;

public class PdfFindActionBar extends PhReplaceActionBar {
    public PdfFindActionBar(EvBaseViewerFragment _fragment) {
        super(_fragment);

        mCheckBoxDrawable  = R.drawable.checkbox_selector_pdf;
        mFindReplaceModeBtn.setBackgroundResource(R.drawable.btn_default_selector_pdf);
        mFindBar.setBackgroundResource(R.drawable.title_bg_pdf);
        mReplaceBG.setBackgroundResource(R.drawable.title_bg_pdf);
        mEtFind.setBackgroundResource(R.drawable.textfield_selector_pdf);
        // Same padding on left and right, none at top and bottom.
        int p = mActivity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding);
        mEtFind.setPadding(p, 0, p, 0);
    }

    /**
     * The items are added match case first, then whole word, which sets their order in the list.
     * Each one is marked SELECTED when the engine setting is on and FALSE otherwise.
     */
    @Override
    public void createItems() {
        MultiListItem matchCase = createItem(mStringMatchCase, mCheckBoxDrawable, mDividerColor1);
        if( !FindReplaceAPI.getInstance().getMatchCase() )
            matchCase.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
        else
            matchCase.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);

        MultiListItem wholeWord = createItem(mStringWholeWord,	mCheckBoxDrawable, mDividerColor1);
        if( !FindReplaceAPI.getInstance().getMatchWhole() )
            wholeWord.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
        else
            wholeWord.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);

        addFindSettingItem(matchCase);
        addFindSettingItem(wholeWord);
    }

    /**
     * No PDF-specific popup layout; the shared implementation handles the coordinates.
     */
    @Override
    public void createPopupWindow(int cx, int cy) {
        commonCreatePopupWindow(cx, cy);
    }

    @Override
    public void onItemClickProcess(AdapterView<?> parent, View view, int position, long id) {
        commonOnItemClickProcess(parent, view, position, id);
    }
}
