/*
 * Page-number input bar for jumping to a page in a PDF. checkValue clamps the typed number to the
 * range 1 to the engine's page count and warns when it had to change it. clickNextButton asks the
 * edit engine to go to the entered page, then hides the keyboard. The other overrides supply PDF
 * styling, strings and numeric-only input settings.
 */
package com.privenex.document.pdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.BaseMoveActionBar;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.ImmManager;

@SuppressLint("ValidFragment")
public class PdfMoveActionBar extends BaseMoveActionBar implements EvEditConstants.EV_MOVE_TYPE{

    public PdfMoveActionBar(DocumentFragment _fragment){
        super(_fragment);
        mStyleType = GUIStyleInfo.StyleType.ePDF;
    }

    @Override
    public void applyStyleType() {
        EditText editText = this.mEditText;
        GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.ePDF;
        editText.setBackgroundResource(GUIStyleInfo.getTextfieldBGRes(styleType));
        int p = mActivity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding);
        // Only left padding is set.
        this.mEditText.setPadding(p, 0, 0, 0);
    }

    @Override
    public void checkValue() {
        int totalPageCount = EvInterface.getInterface().IGetConfig().nTotalPages;
        // At least 1, so a document reporting zero pages still allows page 1.
        int pageCount =  totalPageCount < 1 ? 1 : totalPageCount;

        // Text that is empty or not a number counts as 1, which is always in range, so no warning
        // is shown.
        int value = 1;
        try{
            value = Integer.parseInt(mEditText.getText().toString());
        }catch(NumberFormatException e){}

        // Out-of-range values are replaced and the whole text selected so the next keystroke
        // overwrites it. For example, with 10 pages, typing 15 warns and shows 10; typing 0 warns
        // and shows 1.
        if (value < 1) {
            warning(pageCount);
            mEditText.setText(String.valueOf(1));
            mEditText.setSelection(0, mEditText.getText().length());
        } else if (value > pageCount) {
            warning(pageCount);
            mEditText.setText(String.valueOf(pageCount));
            mEditText.setSelection(0, mEditText.getText().length());
        }
    }

    @Override
    public void clickNextButton() {
        // Unparseable input falls back to page 1; the value is not clamped here.
        int value = 1;
        try{
            value = Integer.parseInt(mEditText.getText().toString());
        }catch(NumberFormatException e){}
        EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, value);

        // Hiding the keyboard is posted to the edit text's message queue so it runs after the
        // current event finishes.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                ImmManager.hideDisposableIme(getHostActivity(PdfMoveActionBar.this));
            }
        });
    }

    /**
     * Lets the anonymous Runnable reach the protected mActivity of this bar.
     */
    public static Activity getHostActivity(PdfMoveActionBar view) {
        return view.mActivity;
    }

    @Override
    public int getTitleId() {
        return R.string.dm_page_move;
    }

    @Override
    public int getNextButtonDescriptionStringId() {
        return R.string.dm_page_move;
    }

    @Override
    public int getHintResourceId()  {
        return R.string.dm_view_word_move_hint;
    }

    @Override
    public void initEditTextSetting() {
        mEditText.getInputType();
        // Numeric keyboard with suggestions turned off, and no full-screen extract editor in
        // landscape.
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    @Override
    public void setDescription() {
        mNextButton.setContentDescription(mActivity.getResources().getString(getNextButtonDescriptionStringId()));
    }
}
