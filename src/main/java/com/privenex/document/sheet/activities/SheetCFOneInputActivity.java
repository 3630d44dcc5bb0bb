/*
 * Lets the user enter one whole number for a spreadsheet conditional-format rule and returns it to
 * the caller as a SheetCFData result. onCreate reads the field type, title, description and
 * starting value from the launching intent, picks the allowed range from the title, sets a length
 * filter from that range and attaches a numeric keypad popup to the EditText. A TextWatcher parses
 * and clamps each edit, and disables the action-bar button when the text is empty or made only of
 * spaces, dots or minus signs. The sign is kept apart from the text, in the toggle button's tag,
 * which survives state restore and is applied when the action bar fires.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.Locale;

public class SheetCFOneInputActivity extends CommonActivity implements CommonNumberInputPopupWindow.PopupKeypad, PhTitleViewActionBar.ActionItemListener {
    /**
     * Read from the intent; only the value 35 turns on range clamping in afterTextChanged.
     */
    public int fieldType;
    public int titleResId;
    public int descriptionResId;
    /**
     * The allowed range, chosen in onCreate from the title resource and also passed to the keypad
     * and the error toast.
     */
    public int minValue;
    public int maxValue;
    /**
     * Signed value sent back to the caller, set in onActionBarEvent.
     */
    public int resultValue;

    public String fieldValue;
    /**
     * Character counts of minValue and maxValue as decimal text, filled in by updateInputFilter.
     */
    public int minLength;
    public int maxLength;

    public TextView descriptionTextView;
    protected EditText mEditNumber;

    public CommonNumberInputPopupWindow numberPopup;

    /**
     * Bundle key under which the toggle button's tag is saved.
     */
    public interface ToggleButtonKeys {
        String TOGGLE_BUTTON = "toggle_button";
    }

    /**
     * Tag values stored on the plus/minus toggle button; the minus tag makes the result negative.
     */
    public interface TOGGLE {
        String MINUS = "-";
        String PLUS = "";
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.sheet_cf_one_input);

        Intent intent = getIntent();
        fieldType = intent.getIntExtra( "key_filed_type", 0 );
        titleResId = intent.getIntExtra( "key_title_text", 0 );
        descriptionResId = intent.getIntExtra( "key_description_text", 0);
        // Must be present, since it is searched for a minus sign below without a null check.
        fieldValue = intent.getStringExtra( "key_filed_get_value" );

        mActionBar = new PhEditActionBar (this, this, ActionBarDefine.ActionBarType.SHEET_CF_ONE_INPUT, GUIStyleInfo.StyleType.eSheet);
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, this.titleResId);
        mActionBar.show();

        descriptionTextView = (TextView) findViewById( R.id.edit_name );
        descriptionTextView.setText( descriptionResId );
        mEditNumber = (EditText) findViewById( R.id.edit_num );

        final ImageButton plusMinusToggleButton = (ImageButton)findViewById(R.id.plus_minus_toggle_image_button_1);
        // A negative starting value is shown as its digits, with the sign moved onto the toggle
        // button.
        if(fieldValue.contains(TOGGLE.MINUS)) {
            fieldValue = fieldValue.replace(TOGGLE.MINUS,"");
            plusMinusToggleButton.setImageResource(R.drawable.btn_minus);
            plusMinusToggleButton.setTag(TOGGLE.MINUS);
        }
        // The text is set before the watcher is attached, so this first value is not parsed or
        // clamped.
        mEditNumber.setText(fieldValue);
        mEditNumber.addTextChangedListener(textWatcher);
        if (mEditNumber.getText().toString().length() == 0) {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
        } else {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
        }

        // The title picks the range: top/bottom 10 allows 0 to 1000 and top/bottom 10 percent
        // allows 0 to 100, both with the sign toggle hidden, and the percent case also shows a
        // percent label. Any other title allows -65565 to 65565.
        if (titleResId == R.string.dm_conditional_format_top_10 ||
                titleResId == R.string.dm_conditional_format_bottom_10) {
            minValue = 0;
            maxValue = 1000;
            plusMinusToggleButton.setVisibility(View.GONE);
        } else if (titleResId == R.string.dm_conditional_format_top_10_percent ||
                titleResId == R.string.dm_conditional_format_bottom_10_percent) {
            minValue = 0;
            maxValue = 100;
            plusMinusToggleButton.setVisibility(View.GONE);
            ((TextView)findViewById(R.id.percent_textview)).setVisibility(View.VISIBLE);
        } else {
            minValue = -65565;
            maxValue = 65565;
        }
        // Must run after minValue and maxValue are set, because the filter lengths are derived
        // from them.
        updateInputFilter();

        numberPopup = CommonNumberInputPopupWindow.createInputNumberPopupWindow(this);
        // When the text already equals the maximum, the whole text is selected, so the next key
        // replaces it.
        CommonNumberInputPopupWindow.OnKeyListener keyListener = new CommonNumberInputPopupWindow.OnKeyListener() {
            @Override
            public void onKey(String key) {
                if(mEditNumber.getText().toString().equals(String.valueOf(maxValue))) {
                    int length = mEditNumber.getText().toString().length();
                    mEditNumber.setSelection(0, length);
                }
                mEditNumber.requestFocus();
            }
        };
        numberPopup.setOnKeyListener(keyListener);
        numberPopup.setInputLayout(false);
        // The keypad writes into mEditNumber as an integer field limited to the same range the
        // watcher enforces.
        numberPopup.setDefaultValue(0)
                .setBlankButton(false)
                .setEditText(mEditNumber)
                .setMin(minValue)
                .setMax(maxValue)
                .setFieldType(CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER);

        mEditNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                return onTouchEditNumber(view, motionEvent);
            }
        });

        // Posted so that the focus, the selection and the popup are applied after the view is
        // attached and laid out.
        mEditNumber.post(new Runnable() {
            @Override
            public void run() {
                postEditNumber();
            }
        });
    }

    @Override
    public void showPopKeyPad( final View view, final MotionEvent event ) {
        view.requestFocus();

        numberPopup.setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener() {
            @Override
            public void onConfirmed(float value) {
                int index = EvUtil.getTextIndex((EditText)view, event, SheetCFOneInputActivity.this );
                ((EditText)view).setSelection(index);

            }
        })
                .show();
    }

    /**
     * Puts the cursor where the user touched and opens the keypad if it is hidden; returning true
     * consumes the touch, so the EditText's own touch handling does not run.
     */
    public boolean onTouchEditNumber(View editView, MotionEvent event) {
        EditText editText = (EditText)editView;
        int index = EvUtil.getTextIndex( editText, event, this );
        editText.setSelection( index );

        if(!numberPopup.isShowing()) {
            numberPopup.show();
        }
        return true;
    }

    /**
     * Selects the first fieldValue.length() characters, which is the whole starting text because
     * fieldValue no longer holds the minus sign.
     */
    public void postEditNumber() {
        mEditNumber.requestFocus();
        mEditNumber.setSelection( 0, fieldValue.length() );
        numberPopup.show();
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Calling setText here runs this method again on the new text. Clamped or defaulted text
        // is in range, so that second pass does not change it again.
        @Override
        public void afterTextChanged(Editable s) {
            int value = 0;
            boolean error = false;

            if(s.length() != 0) {
                int textLength = mEditNumber.getText().toString().length();
                // With the top/bottom 10 range, minLength is 1, so any non-empty text is parsed.
                // With a negative minimum, text one character shorter than minLength is also
                // parsed.
                boolean isLastMinusDeletionAtNegativeInputType = minValue < 0 && (textLength == minLength-1);
                // parse and clamp only once the text reaches the minimum's length (or one less for a negative range)
                if(textLength >= minLength || isLastMinusDeletionAtNegativeInputType) {
                    try {
                        value = Integer.valueOf(mEditNumber.getText().toString());
                    } catch(NumberFormatException e) {
                        // Text that does not parse as an int becomes the minimum if it holds a
                        // minus sign, otherwise the maximum, and the error toast is shown.
                        if (mEditNumber.getText().toString().contains("-")) {
                            mEditNumber.setText(""+minValue);
                        } else {
                            mEditNumber.setText(""+maxValue);
                        }
                        showRangeErrorToast();
                        value = 0;
                        error = true;
                    }
                    if (!error && fieldType == 35) {
                        // Example with the 0 to 100 range: typing "150" clamps to 100, puts the
                        // cursor at the end and shows the toast.
                        if (value < minValue || value > maxValue ) {
                            value = Math.min(Math.max(value, minValue), maxValue);
                            mEditNumber.setText(String.format(Locale.getDefault(), "%d", value));
                            mEditNumber.setSelection(mEditNumber.getText().toString().length());
                            showRangeErrorToast();
                        }
                    }
                }
            }
            String text = mEditNumber.getText().toString();
            // Emptied text is refilled with value, which is 0 at this point, then selected so the
            // next key replaces it. The button is disabled first; the refill runs this method
            // again, which enables it.
            if (TextUtils.isEmpty(text)) {
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
                mEditNumber.setText(String.format(Locale.getDefault(), "%d", value));
                mEditNumber.setSelection(0,mEditNumber.getText().length());
                showRangeErrorToast();

            } else if(text.matches("^\\s*$") || text.matches("^\\.*$") || text.matches("^-*$")) {
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
            } else {
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
            }
        }
    };

    @Override
    public void onActionBarEvent(int actionBarItem) {
        if (!TextUtils.isEmpty(mEditNumber.getText().toString())) {
            ImageButton plusMinusToggleButton = (ImageButton) findViewById(R.id.plus_minus_toggle_image_button_1);
            String toggle = (String) plusMinusToggleButton.getTag();
            // The minus tag makes the parsed field value negative; a minus already in the text is
            // kept: "" with "42" gives 42, "-" with "42" or "-42" gives -42. The tag must be a
            // String for the cast to work.
            resultValue = TOGGLE.MINUS.equals(toggle) ? -Math.abs(Integer.parseInt(mEditNumber.getText().toString())) : Integer.parseInt(mEditNumber.getText().toString());

            // Only value1 is set on the result data before it is returned with RESULT_OK.
            SheetCFData cfData = new SheetCFData();
            cfData.setValue1(resultValue);
            Intent intent = new Intent();
            intent.putExtra("key_sheet_cf_data", cfData);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Drawables under the root view are unbound before the base class finishes tearing down.
        if(mEditNumber != null)
            Utils.unbindDrawables(mEditNumber.getRootView());
        super.onDestroy();
    }

    /**
     * The message resource is formatted with the minimum and maximum as its two arguments.
     */
    public final void showRangeErrorToast() {
        String lpMsg = getResources().getString(R.string.dm_value_field_err);
        if (lpMsg != null) {
            ToastManager.INSTANCE.onMessageCenter(this, String.format(lpMsg, minValue, maxValue));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ImageButton plusMinusToggleButton = (ImageButton)findViewById(R.id.plus_minus_toggle_image_button_1);
        outState.putString(ToggleButtonKeys.TOGGLE_BUTTON,(String)plusMinusToggleButton.getTag());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        ImageButton plusMinusToggleButton = (ImageButton)findViewById(R.id.plus_minus_toggle_image_button_1);
        // Any saved value other than the plus tag restores the minus image and tag.
        if(savedInstanceState.getString(ToggleButtonKeys.TOGGLE_BUTTON).equals(TOGGLE.PLUS)) {
            plusMinusToggleButton.setImageResource(R.drawable.btn_plus);
            plusMinusToggleButton.setTag(TOGGLE.PLUS);
        } else {
            plusMinusToggleButton.setImageResource(R.drawable.btn_minus);
            plusMinusToggleButton.setTag(TOGGLE.MINUS);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Flips the tag and image between plus and minus, then reopens the keypad only if it is hidden
     * and the number field has focus.
     */
    public void onClickPlusMinusToggleButton(View v) {
        if(((String)v.getTag()).equals(TOGGLE.PLUS)){
            ((ImageButton)v).setImageResource(R.drawable.btn_minus);
            v.setTag(TOGGLE.MINUS);
        } else {
            ((ImageButton)v).setImageResource(R.drawable.btn_plus);
            v.setTag(TOGGLE.PLUS);
        }
        if(!numberPopup.isShowing() && mEditNumber.isFocused()) {
            numberPopup.show();
        }
    }

    public final void updateInputFilter() {
        // Example: for the 0 to 1000 range, maxLength is 4 and minLength is 1; for -65565 to
        // 65565, maxLength is 5 and minLength is 6.
        maxLength = String.format(Locale.getDefault(), "%d", maxValue).length();
        minLength = String.format(Locale.getDefault(), "%d", minValue).length();

        InputFilter[] filerArray = new InputFilter[1];
        // The only filter on the field caps the typed text at maxLength characters.
        filerArray[0] = new InputFilter.LengthFilter(maxLength);
        mEditNumber.setFilters(filerArray);
    }
}
