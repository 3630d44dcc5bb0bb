/*
 * A screen that collects one conditional-format rule for a sheet and hands it back to the caller
 * as a SheetCFData result. The title resource ID from the intent chooses which part of the layout
 * is shown: two signed integer fields with popup keypads for a range, a free-text field, a list of
 * date periods, or a duplicate-value list. Text watchers keep the numbers within
 * minLimit..maxLimit and enable the action bar button only when both fields hold usable text.
 * Click handlers record the chosen option in timePeriod. onActionBarEvent reads the visible
 * section, packs value1, value2 and timePeriod into the result intent and finishes.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.util.ImmManager;

import java.util.Locale;

public class SheetCFTextDateDuplicateActivity extends CommonActivity implements CommonNumberInputPopupWindow.PopupKeypad, PhTitleViewActionBar.ActionItemListener {

    /**
     * String resource ID from the intent. It is compared with four resource IDs to choose the
     * visible section, the lifecycle keyboard handling and how the result is built.
     */
    protected int mTitle;
    protected EditText mEditText1;
    protected EditText mEditText2;
    /**
     * Each keypad is bound to one field. The touch handlers dismiss the other keypad, so only one
     * is normally open.
     */
    public CommonNumberInputPopupWindow popupWindow1;
    public CommonNumberInputPopupWindow popupWindow2;

    /**
     * The string sent back as the time period. It holds a date key, a duplicate-list tag or the
     * typed include text, depending on the section, and stays "" if nothing was chosen.
     */
    public String timePeriod = "";
    /**
     * Set only in the between section. The watchers, both keypads and the range error message read
     * these bounds.
     */
    public int minLimit;
    public int maxLimit;
    /**
     * The option view currently highlighted in the date or duplicate list. It is deselected when
     * another option is clicked.
     */
    public View selectedView;
    /**
     * Lower and upper bounds put into the result. They are assigned only for the between section
     * and otherwise stay 0.
     */
    public int value1;
    public int value2 ;
    /**
     * Initial text for both range fields. Any hyphens are removed from it and shown through the
     * sign buttons instead.
     */
    public String fieldValue;

    public TextView descriptionTextView;
    public int descriptionResId;

    /**
     * Bundle keys under which the two sign-button tags survive activity recreation.
     */
    public interface ToggleButtonKeys {
        String TOGGLE_BUTTON_1 = "toggle_button_1";
        String TOGGLE_BUTTON_2 = "toggle_button_2";
    }

    /**
     * Tag values for the sign buttons. MINUS makes the field's parsed value negative and PLUS keeps
     * it, so "12" gives 12 with PLUS and -12 with MINUS.
     */
    public interface TOGGLE {
        String PLUS = "";
        String MINUS = "-";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sheet_conditional_format_text_date_duplicate);

        // Missing int extras read as 0. The title decides everything below, while fieldValue is
        // used only by the between branch.
        mTitle = getIntent().getIntExtra("key_title_text", 0);
        descriptionResId = getIntent().getIntExtra("key_description_text", 0);
        fieldValue = getIntent().getStringExtra("key_filed_get_value");
        mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.CF_TEXT_DATE_DUPLICATE, GUIStyleInfo.StyleType.eSheet);
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, mTitle);
        mActionBar.show();

        // The date-of-occurrence section has its own description view; every other section shares
        // one.
        if (mTitle == R.string.dm_conditional_format_date_of_occurrence) {
            descriptionTextView = (TextView) findViewById(R.id.description_text_view_data_list);
        } else {
            descriptionTextView = (TextView) findViewById(R.id.description_text_view);
        }
        descriptionTextView.setVisibility(View.VISIBLE);
        updateDescriptionText();

        if (mTitle == R.string.dm_conditional_format_between) {
            LinearLayout betweenLayout = (LinearLayout) findViewById(R.id.Between);
            betweenLayout.setVisibility(View.VISIBLE);
            mEditText1 = (EditText) findViewById(R.id.between_edit_text_1);
            mEditText2 = (EditText) findViewById(R.id.between_edit_text_2);
            ImageButton toggleButton1 = (ImageButton) findViewById(R.id.plus_minus_toggle_image_button_1);
            ImageButton toggleButton2 = (ImageButton) findViewById(R.id.plus_minus_toggle_image_button_2);

            // A minus anywhere in the initial value moves to both sign buttons. For example, "-7"
            // shows "7" in both fields with both buttons set to minus.
            if(fieldValue.contains("-")){
                fieldValue = fieldValue.replace("-", "");
                toggleButton1.setImageResource(R.drawable.btn_minus);
                toggleButton2.setImageResource(R.drawable.btn_minus);
                toggleButton1.setTag(TOGGLE.MINUS);
                toggleButton2.setTag(TOGGLE.MINUS);
            }

            mEditText1.setText(fieldValue);
            mEditText2.setText(fieldValue);


            // The watchers are attached after setText, so filling in the initial value does not
            // trigger clamping or the button-state check.
            mEditText1.addTextChangedListener(editText1Watcher);
            mEditText2.addTextChangedListener(editText2Watcher);

            // The range is -65565..65565. The keypads, the watchers and the text of the range
            // error all use it.
            minLimit = -65565;
            maxLimit = 65565;

            //numberKeyPad
            popupWindow1 = CommonNumberInputPopupWindow.createInputNumberPopupWindow(this);
            CommonNumberInputPopupWindow.OnKeyListener popupOnKeyListener1 = new CommonNumberInputPopupWindow.OnKeyListener() {

                @Override
                public void onKey(String outputMsg) {
                    // When the field holds exactly maxLimit, for example "65565", all of it is
                    // selected so the next key replaces the text instead of appending to it.
                    if (mEditText1.getText().toString().equals(String.valueOf(maxLimit))) {
                        int selectMax = mEditText1.getText().toString().length();
                        mEditText1.setSelection(0, selectMax);
                    }
                    mEditText1.requestFocus();
                }
            };
            popupWindow1.setOnKeyListener(popupOnKeyListener1);
            // Keypad setup: default 0, integers only, the same bounds as the watchers, and input
            // written into mEditText1.
            popupWindow1.setInputLayout(false);
            popupWindow1.setDefaultValue(0).setBlankButton(false).setEditText(mEditText1).setMin(minLimit).setMax(maxLimit).setFieldType(CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER);

            // Touches go to onTouchEditText1, which places the cursor and switches keypads.
            mEditText1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return onTouchEditText1(v,event);
                }
            });

            popupWindow2 = CommonNumberInputPopupWindow.createInputNumberPopupWindow(this);
            CommonNumberInputPopupWindow.OnKeyListener popupOnKeyListener2 = new CommonNumberInputPopupWindow.OnKeyListener() {

                @Override
                public void onKey(String outputMsg) {
                    if (mEditText2.getText().toString().equals(String.valueOf(maxLimit))) {
                        int selectMax = mEditText2.getText().toString().length();
                        mEditText2.setSelection(0, selectMax);
                    }
                    mEditText2.requestFocus();
                }
            };
            popupWindow2.setOnKeyListener(popupOnKeyListener2);
            popupWindow2.setInputLayout(false);
            popupWindow2.setDefaultValue(0).setBlankButton(false).setEditText(mEditText2).setMin(minLimit).setMax(maxLimit).setFieldType(CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER);

            mEditText2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return onTouchEditText2(v,event);
                }
            });

            // Posted so it runs on the UI thread after onCreate returns. It then opens the first
            // field's keypad with that field's text selected.
            mEditText1.post(new Runnable() {
                @Override
                public void run() {
                    postEditText1();
                }
            });


        } else if (mTitle == R.string.dm_conditional_format_include_text ) {
            // The include-text section uses the system keyboard. The button starts enabled only if
            // the field already has text.
            EditText editText = (EditText) findViewById(R.id.include_text);
            editText.setVisibility(View.VISIBLE);
            editText.requestFocus();
            ImmManager.showDisposableIme(this);

            if (editText.length() == 0) {
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
            } else {
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
            }

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The button is enabled only while the text is non-empty. Both getters return
                    // the same mActionBar.
                    if (editable.length() == 0) {
                        getActionBarForText().onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
                    } else {
                        getActionBarAlt().onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
                    }
                }
            });
        } else if (mTitle == R.string.dm_conditional_format_date_of_occurrence) {
            // The date list. Its option clicks arrive at onClickDate.
            ScrollView dateList = (ScrollView) findViewById(R.id.date_list);
            dateList.setVisibility(View.VISIBLE);
        } else if (mTitle == R.string.dm_conditional_format_duplicate_value) {
            ScrollView duplicateList = (ScrollView) findViewById(R.id.duplicate_list);
            duplicateList.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Applies the description resource again; onLocaleChanged calls this so the text follows the
     * new language.
     */
    private void updateDescriptionText() {
        descriptionTextView.setText(descriptionResId);
    }

    /**
     * Clamps the first field to the range, then recomputes the button state from both fields.
     */
    public TextWatcher editText1Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Empty text skips parsing and only falls through to the button check below.
            if (editable.length() != 0) {
                int inputLength = mEditText1.getText().toString().length();
                if (inputLength >= minLimit || (minLimit < 0 && inputLength == minLimit - 1)) {
                    int value = 0;
                    boolean isError = false;
                    // Text too large for an int throws. For example, "99999999999" becomes "65565"
                    // and "-99999999999" becomes "-65565". That setText re-enters this watcher,
                    // which then parses an in-range value and stops.
                    try {
                        value = Integer.valueOf(mEditText1.getText().toString());
                    } catch (NumberFormatException e) {
                        isError = true;
                        if(mEditText1.getText().toString().contains("-")){
                            mEditText1.setText("" + minLimit);
                        }else{
                            mEditText1.setText("" + maxLimit);
                        }
                        showRangeError();
                    }
                    if (!isError && (value < minLimit || value > maxLimit)) {

                        // Clamp example: 70000 gives min(65565, max(70000, -65565)) = 65565, and
                        // -70000 gives -65565. The cursor is then moved to the end of the new
                        // text.
                        int limitedValue = Math.min(maxLimit, (Math.max(value, minLimit)));

                        mEditText1.setText(String.format(Locale.getDefault(), "%d", limitedValue));
                        mEditText1.setSelection(mEditText1.getText().toString().length());
                        showRangeError();
                    }
                }
            }

            // The button is disabled if either field is empty or consists only of spaces, only
            // dots or only hyphens. For example, "--" or "..." disables it.
            String editText1Value = mEditText1.getText().toString();
            String editText2Value = mEditText2.getText().toString();

            if ((editText1Value.length() == 0 || editText1Value.matches("^\\s*$") || editText1Value.matches("^\\.*$")|| editText1Value.matches("^-*$")) ||
                    (editText2Value.length() == 0 || editText2Value.matches("^\\s*$") || editText2Value.matches("^\\.*$") || editText2Value.matches("^-*$"))) {
                getActionBarForEditText1Disable().onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
            } else {
                getActionBarForEditText1Enable().onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
            }
        }
    };

    /**
     * Same checks as editText1Watcher, applied to the second field.
     */
    public TextWatcher editText2Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Clamping for the second field. Its setText calls re-enter this watcher once with an
            // in-range value.
            if (editable.length() != 0) {
                int inputLength = mEditText2.getText().toString().length();
                if (inputLength >= minLimit || (minLimit < 0 && inputLength == minLimit - 1)) {
                    int value = 0;
                    boolean isError = false;
                    try {
                        value = Integer.valueOf(mEditText2.getText().toString());
                    } catch (NumberFormatException e) {
                        isError = true;
                        if(mEditText2.getText().toString().contains("-")){
                            mEditText2.setText("" + minLimit);
                        }else{
                            mEditText2.setText("" + maxLimit);
                        }
                        showRangeError();
                    }
                    if (!isError && (value < minLimit || value > maxLimit)) {

                        int limitedValue = Math.min(maxLimit, (Math.max(value, minLimit)));

                        mEditText2.setText(String.format(Locale.getDefault(), "%d", limitedValue));
                        mEditText2.setSelection(mEditText2.getText().toString().length());
                        showRangeError();
                    }
                }
            }

            String editText1Value = mEditText1.getText().toString();
            String editText2Value = mEditText2.getText().toString();

            // Both watchers use the same rule, so the button reflects both fields whichever one
            // changed.
            if ((editText1Value.length() == 0 || editText1Value.matches("^\\s*$") || editText1Value.matches("^\\.*$")|| editText1Value.matches("^-*$")) ||
                    (editText2Value.length() == 0 || editText2Value.matches("^\\s*$") || editText2Value.matches("^\\.*$") || editText2Value.matches("^-*$"))) {
                getActionBarForEditText2Disable().onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
            } else {
                getActionBarForEditText2Enable().onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
            }
        }
    };

    /**
     * All six getters return the same mActionBar.
     */
    private PhViewActionBar getActionBarForText() {
        return mActionBar;
    }

    private PhViewActionBar getActionBarAlt() {
        return mActionBar;
    }

    private PhViewActionBar getActionBarForEditText1Disable() {
        return mActionBar;
    }

    private PhViewActionBar getActionBarForEditText1Enable() {
        return mActionBar;
    }

    private PhViewActionBar getActionBarForEditText2Disable() {
        return mActionBar;
    }

    private PhViewActionBar getActionBarForEditText2Enable() {
        return mActionBar;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In the include-text section the keyboard is reopened each time the screen resumes, and
        // onPause hides it before calling the superclass.
        if (this.mTitle == R.string.dm_conditional_format_include_text ) {
            EditText editText = (EditText) findViewById(R.id.include_text);
            editText.requestFocus();
            ImmManager.showDisposableIme(this);
        }
    }

    @Override
    public void onPause() {
        if (this.mTitle == R.string.dm_conditional_format_include_text  ) {
            ImmManager.hideDisposableIme(this);
        }
        super.onPause();
    }

    @Override
    public void onLocaleChanged(int nLcID) {
        super.onLocaleChanged(nLcID);

        // Title and description are set again so their resource strings load in the new language.
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, mTitle);
        updateDescriptionText();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Sign tags are saved as strings: PLUS is the empty string and MINUS is "-".
        ImageButton toggleButton1 = (ImageButton) findViewById(R.id.plus_minus_toggle_image_button_1);
        ImageButton toggleButton2 = (ImageButton) findViewById(R.id.plus_minus_toggle_image_button_2);
        String toggle1 = (String) toggleButton1.getTag();
        String toggle2 = (String) toggleButton2.getTag();

        outState.putString(ToggleButtonKeys.TOGGLE_BUTTON_1, toggle1);
        outState.putString(ToggleButtonKeys.TOGGLE_BUTTON_2, toggle2);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        ImageButton toggleButton1 = (ImageButton) findViewById(R.id.plus_minus_toggle_image_button_1);
        ImageButton toggleButton2 = (ImageButton) findViewById(R.id.plus_minus_toggle_image_button_2);

        String toggle1 = savedInstanceState.getString(ToggleButtonKeys.TOGGLE_BUTTON_1);
        String toggle2 = savedInstanceState.getString(ToggleButtonKeys.TOGGLE_BUTTON_2);
        // Any saved value other than PLUS is restored as minus. Image and tag are set together, so
        // the image matches the tag that onActionBarEvent reads.
        if (toggle1.equals(TOGGLE.PLUS)) {
            toggleButton1.setImageResource(R.drawable.btn_plus);
            toggleButton1.setTag(TOGGLE.PLUS);
        } else {
            toggleButton1.setImageResource(R.drawable.btn_minus);
            toggleButton1.setTag(TOGGLE.MINUS);
        }

        if (toggle2.equals(TOGGLE.PLUS)) {
            toggleButton2.setImageResource(R.drawable.btn_plus);
            toggleButton2.setTag(TOGGLE.PLUS);
        } else {
            toggleButton2.setImageResource(R.drawable.btn_minus);
            toggleButton2.setTag(TOGGLE.MINUS);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Maps a date list position to its key. For example, 3 gives "last7Days"; positions outside
     * 0..9 give "".
     */
    public final String getDateRangeKey(int position) {

        String key = "";

        switch (position) {
            case 0:
                key = "yesterday";
                break;
            case 1:
                key = "today";
                break;
            case 2:
                key = "tomorrow";
                break;
            case 3:
                key = "last7Days";
                break;
            case 4:
                key = "lastWeek";
                break;
            case 5:
                key = "thisWeek";
                break;
            case 6:
                key = "nextWeek";
                break;
            case 7:
                key = "lastMonth";
                break;
            case 8:
                key = "thisMonth";
                break;
            case 9:
                key = "nextMonth";
                break;
        }
        return key;
    }

    public void onClickPlusMinusToggleButton(View view) {

        // Flips the sign, changing image and tag together.
        if (((String) view.getTag()).equals(TOGGLE.PLUS)) {
            ((ImageButton) view).setImageResource(R.drawable.btn_minus);
            view.setTag(TOGGLE.MINUS);
        } else {
            ((ImageButton) view).setImageResource(R.drawable.btn_plus);
            view.setTag(TOGGLE.PLUS);
        }

        // If neither keypad is showing, shows the one whose field has focus. Checking both popups
        // keeps the two from opening at once.
        if (!popupWindow1.isShowing() && mEditText1.isFocused() && !popupWindow2.isShowing()) {
            popupWindow1.show();
        }
        if (!popupWindow2.isShowing() && mEditText2.isFocused() && !popupWindow1.isShowing()) {
            popupWindow2.show();
        }
    }

    /**
     * Single selection in the date list. The view tag must be a decimal integer string, for
     * example "1", which gives "today".
     */
    public void onClickDate(View view) {

        if(selectedView != null)
            selectedView.setSelected(false);
        view.setSelected(true);
        selectedView = view;
        int i = Integer.parseInt(view.getTag().toString());
        timePeriod = getDateRangeKey(i);
    }

    /**
     * In the duplicate list, the tag text itself is stored as timePeriod.
     */
    public void onClickDuplicate(View view) {

        if(selectedView != null)
            selectedView.setSelected(false);
        view.setSelected(true);
        selectedView = view;
        timePeriod = view.getTag().toString();
    }

    @Override
    public void onActionBarEvent(int actionId) {

        // For the between section, parses both fields and applies the sign tags.
        if(mTitle == R.string.dm_conditional_format_between){

            EditText value1 = (EditText)findViewById(R.id.between_edit_text_1);
            EditText value2 = (EditText)findViewById(R.id.between_edit_text_2);

            View toggleButton1 = findViewById(R.id.plus_minus_toggle_image_button_1);
            View toggleButton2 = findViewById(R.id.plus_minus_toggle_image_button_2);

            String toggle1 = (String) toggleButton1.getTag();
            String toggle2 = (String) toggleButton2.getTag();

            // The minus tag makes the parsed field value negative; a minus already in the text is
            // kept. For example, "-" with "5" or "-5" gives -5 and "" with "3" gives 3.
            int int1 = TOGGLE.MINUS.equals(toggle1) ? -Math.abs(Integer.parseInt(value1.getText().toString())) : Integer.parseInt(value1.getText().toString());
            int int2 = TOGGLE.MINUS.equals(toggle2) ? -Math.abs(Integer.parseInt(value2.getText().toString())) : Integer.parseInt(value2.getText().toString());


            // Orders the pair so value1 ≤ value2 whatever order the fields hold. For example, 10
            // and -3 give value1 -3 and value2 10.
            this.value1 = Math.min(int1, int2);
            this.value2 = Math.max(int1, int2);
        }

        else if(mTitle == R.string.dm_conditional_format_include_text) {

            // Include text is returned through timePeriod.
            EditText includeText = (EditText)findViewById(R.id.include_text);

            timePeriod = includeText.getText().toString();
        }

        // value1 and value2 here are the fields, so they are 0 unless the between branch ran. The
        // data goes back with RESULT_OK and the screen closes.
        SheetCFData sheetCFData = new SheetCFData();
        sheetCFData.setValue1(value1);
        sheetCFData.setValue2(value2);
        sheetCFData.setTimePeriod(timePeriod);

        Intent intent = new Intent();
        intent.putExtra("key_sheet_cf_data", sheetCFData);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Fills the message with minLimit and maxLimit, which here are -65565 and 65565.
     */
    private void showRangeError() {
        String errMsg = getResources().getString(R.string.dm_value_field_err);
        if (errMsg != null) {
            ToastManager.INSTANCE.onMessageCenter(this, String.format(errMsg, minLimit, maxLimit));
        }
    }

    @Override
    public void showPopKeyPad(final View view, final MotionEvent event) {
        if (view.getId() == R.id.between_edit_text_1) {
            popupWindow1.setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener() {
                @Override
                public void onConfirmed(float checkedButtonId) {
                    int index = EvUtil.getTextIndex((EditText) view, event, SheetCFTextDateDuplicateActivity.this);
                    ((EditText) view).setSelection(index);
                }
            }).show();
        } else if (view.getId() == R.id.between_edit_text_2) {
            popupWindow2.setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener() {
                @Override
                public void onConfirmed(float checkedButtonId) {
                    int index = EvUtil.getTextIndex((EditText) view, event, SheetCFTextDateDuplicateActivity.this);
                    ((EditText) view).setSelection(index);
                }
            }).show();
        }

    }
    /**
     * Places the cursor at the touched character. If this field's keypad is hidden, it dismisses
     * the other keypad, moves focus here and shows this one. Returning true consumes the touch, so
     * the EditText's own touch handling does not run.
     */
    public boolean onTouchEditText1(View v, MotionEvent event){

        EditText edittext = (EditText)v;

        int index = EvUtil.getTextIndex(edittext, event,this);

        edittext.setSelection(index);

        if (!popupWindow1.isShowing()) {
            popupWindow2.dismiss();
            mEditText2.clearFocus();
            popupWindow1.show();
            mEditText1.requestFocus();
        }

        return true;
    }
    /**
     * Mirror of onTouchEditText1 for the second field and keypad.
     */
    public boolean onTouchEditText2(View v, MotionEvent event){

        EditText edittext = (EditText)v;

        int index = EvUtil.getTextIndex(edittext, event,this);

        edittext.setSelection(index);

        if (!popupWindow2.isShowing()) {
            popupWindow1.dismiss();
            mEditText1.clearFocus();
            popupWindow2.show();
            mEditText2.requestFocus();
        }

        return true;
    }

    /**
     * Selects the whole text so the first key pressed replaces the initial value.
     */
    public void postEditText1(){
        mEditText1.requestFocus();
        popupWindow1.show();
        mEditText1.setSelection(0, mEditText1.length());
    }
}
