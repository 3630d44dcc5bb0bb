/*
 * Shows a bottom-anchored popup with an on-screen numeric keypad for entering one bounded number
 * and confirming it. Callers set type, title, bounds, default value and listeners through chained
 * setters, then call show(), which inflates the layout in onCreateView, binds text and listeners
 * in initEvent, and places the window at the bottom of the activity's decor view. Values are held
 * as scaled integers: INTEGER as typed, FLOAT in tenths and FLOAT2 in hundredths, and min, max,
 * defaultValue and currentValue all share that scale. Each keypad press rebuilds the text, clamps
 * it to the bounds and enables OK only when currentValue is in range. OK reports an in-range value
 * that differs from the default through InputNumberListener, and the static mPopup keeps the
 * latest instance for configuration changes and memory-leak cleanup.
 */
package com.privenex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;

import java.util.Locale;

/**
 * A PopupWindow subclass whose content view is inflated anew on every show(), so the cached view
 * fields refer to the latest inflation only.
 */
public class CommonNumberInputPopupWindow extends PopupWindow {
    private static final String LOG_TAG = "CommonNumberInputPopupWindow";
    
    /**
     * Popup types only choose which layout onCreateView inflates; 1 selects the spinner layout and
     * any other value the default one.
     */
    public static final int POPUP_TYPE_DEFAULT = 0;
    public static final int POPUP_TYPE_SPINNER = 1;
    
    /**
     * onConfirmed receives the scaled integer currentValue widened to float, so a FLOAT entry of
     * 12.5 arrives as 125.0.
     */
    public interface InputNumberListener {
        public void onConfirmed(float value);
    }
    
    public interface PopupKeypad {
        public void showPopKeyPad(View view, MotionEvent event);
    }
    
    private Activity activity = null;
    private TextView titleView;
    private ImageButton okButton;
    private Button key0Button;
    private Button key1Button;
    private Button key2Button;
    private Button key3Button;
    private Button key4Button;
    private Button key5Button;
    private Button key6Button;
    private Button key7Button;
    private Button key8Button;
    private Button key9Button;
    private Button deleteButton;
    private Button symbolButton;
    private EditText editText;
    private boolean idleFlag = false;
    private boolean spareFlag = false;
    private boolean reserveFlag = false;
    /**
     * Set by initEvent from whether the field opened empty; the symbol key reads it to allow a
     * leading minus sign.
     */
    private boolean isTextEmpty = false;   
    private int spareCounter = 0;
    private boolean extraFlag = false;
    
    private int popupType;
    
    /**
     * Bounds and values share the field type's scale; for FLOAT, min 5 and max 100 mean 0.5 to
     * 10.0.
     */
    private int min;
    private int max;
    private int currentValue;
    private int defaultValue;
    /**
     * -1 is set by initDefaults and means no title; initEvent then leaves the title view
     * untouched.
     */
    private int titleRes;
    private INPUT_TYPE fieldType;
    
    private InputNumberListener numberListener;
    private OnKeyListener keyListener = null;
    
    /**
     * Read by onCreateView, so it must be set before show(); when false the layout's input area is
     * hidden and editText is not taken from the layout.
     */
    private boolean inputLayoutEnabled = true;
    private boolean blankButtonEnabled = true;
    /**
     * Both are recomputed in initEvent from the digit counts of max and min and drive the keypad's
     * length checks.
     */
    private int maxLength;
    private int minLength;
    protected  GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
    
    /**
     * Throws NullPointerException for a null activity because initDefaults and every later step
     * need its resources and window.
     */
    public CommonNumberInputPopupWindow(Activity context) {
        super();
        activity = context;
        if (activity == null) {
            throw new NullPointerException("CommonNumberInputPopupWindow create failed, activity is NULL");
        }
        initDefaults();
    }


    /* Info : Static method Area*/
    public static CommonNumberInputPopupWindow mPopup;
    
    /**
     * Dismisses the shared instance only if it is showing, swallowing any exception from dismiss,
     * and always replaces mPopup with a fresh popup that has only the defaults set.
     */
    public static CommonNumberInputPopupWindow createInputNumberPopupWindow(Activity activity) {
        if (mPopup != null && mPopup.isShowing()) {
            try {
                mPopup.dismiss();
                mPopup = null;
            } catch (Exception e) {
            }
        }
        mPopup = new CommonNumberInputPopupWindow(activity);
        return mPopup;
    }

    /**
     * Releases the shared popup's views and listeners when memory-leak checks are enabled.
     */
    public static void finalizeCommonNumberInputPopupWindow() {
        // Cleanup runs only when the memory-leak check flag is on; otherwise the shared instance
        // keeps all its references.
        if ( CMModelDefine.CustomDialogFlags.USE_CHECK_MEMORYLEAK() == false) {
            return;
        }

        // Drops the shared popup's view and listener references and then the static reference
        // itself; the window is not dismissed here, so callers dismiss first if it may still be
        // showing.
        if (null != mPopup) {
            if (null != mPopup.editText) {
                mPopup.editText.removeTextChangedListener(null);
                mPopup.editText = null;
            }
            if (null != mPopup.okButton) {
                mPopup.okButton.setOnClickListener(null);
                mPopup.okButton = null;
            }
            if (null != mPopup.numberListener) {
                mPopup.numberListener = null;
            }
            if (null != mPopup.keyListener) {
                mPopup.keyListener = null;
            }
            mPopup.keypadClickListener = null;
            mPopup.okClickListener = null;
            mPopup = null; 
        }
    }
/**
 * Rebuilds a showing popup after a configuration change: syncValueFromText first copies the typed
 * text into currentValue so the rebuilt field shows what the user had typed, then the window is
 * dismissed and shown again; show() runs prepareView, which inflates and binds once more and
 * applies the style.
 */
public static void configurationChanged() {
        
        if(mPopup != null && mPopup.isShowing()) {
            mPopup.syncValueFromText();
            mPopup.dismiss();
            mPopup.onCreateView();       
            mPopup.initEvent();       
            mPopup.update();
            mPopup.show();
        }
    }
    /**
     * Inflates the layout for popupType and caches its views; the window is made focusable only
     * when the input field is shown, and otherwise editText keeps whatever setEditText last
     * supplied.
     */
    public void onCreateView() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        
        if( popupType == POPUP_TYPE_SPINNER) {
            view = inflater.inflate(R.layout.common_input_number_popup_spinner, null);
        } else {
            view = inflater.inflate(R.layout.common_input_number_popup, null);
        }
        
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        okButton = (ImageButton) view.findViewById(R.id.btnOk);
        
        if (inputLayoutEnabled) {
            editText = (EditText) view.findViewById(R.id.edit_num);
            setFocusable(true);
        } else {
            view.findViewById(R.id.inputLayout).setVisibility(View.GONE);
        }
        
        key0Button = (Button) view.findViewById(R.id.key0);
        key1Button = (Button) view.findViewById(R.id.key1);
        key2Button = (Button) view.findViewById(R.id.key2);
        key3Button = (Button) view.findViewById(R.id.key3);
        key4Button = (Button) view.findViewById(R.id.key4);
        key5Button = (Button) view.findViewById(R.id.key5);
        key6Button = (Button) view.findViewById(R.id.key6);
        key7Button = (Button) view.findViewById(R.id.key7);
        key8Button = (Button) view.findViewById(R.id.key8);
        key9Button = (Button) view.findViewById(R.id.key9);
        deleteButton = (Button) view.findViewById(R.id.button_del);
        symbolButton = (Button) view.findViewById(R.id.button_empty);

    }

    /**
     * Parses the field into currentValue using the type's scale, truncating toward zero, so FLOAT
     * "12.5" gives 125 and FLOAT2 "2.5" gives 250; empty text or a parse failure leaves
     * currentValue unchanged.
     */
    private void syncValueFromText() {
        try {
            if(editText.getText().toString().length() > 0) {
                // Any type not matched here is read at the FLOAT scale of tenths.
                switch(fieldType) {
                    case INTEGER:
                        currentValue = Integer.valueOf(editText.getText().toString());
                        break;

                    case FLOAT2:
                        currentValue = (int)(Float.valueOf(editText.getText().toString()) * 100.0f);
                        break;

                    case FLOAT:
                    default:
                        currentValue = (int)(Float.valueOf(editText.getText().toString()) * 10.0f);
                        break;
                }
            }
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
        }
    }
    /**
     * Takes effect at the next onCreateView, that is, the next show().
     */
    public void setInputLayout(boolean enabled) {
        inputLayoutEnabled = enabled;
    }

    /**
     * When false, the symbol key keeps its layout label and background, though initEvent still
     * binds it for float types or a negative min.
     */
    public CommonNumberInputPopupWindow setBlankButton(boolean enabled) {
        blankButtonEnabled = enabled;
        return this;
    }
    
    /**
     * show()를 호출하기 전에 스타일을 설정해야 한다.
     */
    public CommonNumberInputPopupWindow setStyleType(GUIStyleInfo.StyleType styleType) {
        mStyleType = styleType;
        return this;
    }
    
    public CommonNumberInputPopupWindow setPopupType(int type) {
        popupType = type;
        return this;
    }
    
    public CommonNumberInputPopupWindow setTitle(int resource) {
        titleRes = resource;
        return this;
    }
    
    /**
     * Chooses the scale (1, 10 or 100) used to format and parse every value, and whether the
     * symbol key offers a decimal point.
     */
    public CommonNumberInputPopupWindow setFieldType(INPUT_TYPE type) {
        fieldType = type;
        return this;
    }
    
    public CommonNumberInputPopupWindow setMax(int max) {
        this.max =  max;
        return this;
    }

    public CommonNumberInputPopupWindow setMin(int min) {
        this.min = min;
        return this;
    }
    
    /**
     * <pre>
     * Function : setDefaultValue(), setValue() 
     * Desc : 기본 설정값, 현재 설정값
     * </pre>
     */
    public CommonNumberInputPopupWindow setDefaultValue(int value) {
        // Setting both makes the field open on the default value, and confirming it unchanged
        // skips the listener.
        defaultValue = value;
        currentValue = value;
        return this;
    }
    /**
     * Writes the field at once, so editText must already exist, either after show() or via
     * setEditText; values below min show an empty field, and FLOAT 125 shows as "12.5" formatted
     * with the default locale.
     */
    public void setValue(int value) {
        currentValue = value;
        if (inputLayoutEnabled) {
            switch(fieldType) {
                case INTEGER:
                    if(currentValue < min) {
                        editText.setText("");                    
                    } else {
                        editText.setText(String.format(Locale.getDefault(), "%d", currentValue));
                    }
                    break;

                case FLOAT:
                    if(currentValue < min) {
                        editText.setText("");
                    } else {
                        editText.setText(String.format(Locale.getDefault(), "%.1f", currentValue / 10.0f));
                    }
                    break;

                case FLOAT2:
                    if(currentValue < min) {
                        editText.setText("");
                    } else {
                        editText.setText(String.format(Locale.getDefault(), "%.2f", currentValue / 100.0f));
                    }
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * Parses like syncValueFromText but returns the result without touching currentValue, and
     * returns 0 for empty or unparsable text.
     */
    public int getValue() {
        int intValue = 0;
        try {
            if(editText.getText().toString().length() > 0) {
                switch(fieldType) {
                    case INTEGER:
                        intValue = Integer.valueOf(editText.getText().toString());
                        break;

                    case FLOAT2:
                        intValue = (int)(Float.valueOf(editText.getText().toString()) * 100.0f);
                        break;

                    case FLOAT:
                    default:
                        intValue = (int)(Float.valueOf(editText.getText().toString()) * 10.0f);
                        break;
                }
            }
        } catch(Exception e) {
            CMLog.trace(e.getStackTrace());
        }         
        return intValue;
    }

    /**
     * Overwritten by onCreateView when the input layout is enabled, so a supplied field is only
     * kept when setInputLayout(false) was called.
     */
    public CommonNumberInputPopupWindow setEditText(EditText editText) {
        this.editText = editText;
        return this;
    }
    
    public CommonNumberInputPopupWindow setInputNumberListener(InputNumberListener listener) {
        numberListener = listener;
        return this;
    }
    
    public void setOnKeyListener(OnKeyListener listener) {
        keyListener = listener;
    }
    
    public int getMin() {
        return min;
    }
    
    public int getMax() {
        return max;
    }
    
    public INPUT_TYPE getFiledType() {
        return fieldType;
    }
    
    public int getPopupType() {
        return popupType;
    }
    
    public int getTitleRes() {
        return titleRes;
    }
    
    public int getDefaultValue() {
        return defaultValue;
    }
    
    public InputNumberListener getInputNumberListener() {
        return numberListener;
    }
    
    /**
     * A BadTokenException, raised when the activity's window can no longer host a popup, is logged
     * and the popup is simply not shown.
     */
    public void show() {
        this.prepareView();
        try {
            showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.BOTTOM,
                    0, 0);
        } catch(WindowManager.BadTokenException e) {
            CMLog.i("[popup]", "BadTokenException.....");
        }
    }

    /**
     * Inflates and binds through onCreateView and initEvent, then styles the field; editText is
     * dereferenced here, so with the input layout disabled it must come from setEditText.
     */
    private void prepareView() {
        CMLog.i(LOG_TAG, "show input number popup");
        CMLog.i(LOG_TAG, "popup type : " + popupType + 
                                " , input type : " + fieldType + 
                                " , default value : " + defaultValue +
                                " , min : " + min + 
                                " , mMax : " + max +
                                " , title id : " + titleRes);
        
        this.onCreateView();
        this.initEvent();

        // The field background depends on mStyleType, which is why the style must be set before
        // show().
        int resId = GUIStyleInfo.getTextfieldBGRes(mStyleType);
        
        editText.setBackgroundResource(resId);
        
        // Padding is set after the background because a background drawable can set its own
        // padding; only left and right are changed, top and bottom are kept.
        int paddingLeftRight = activity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding);
        
        editText.setPadding(paddingLeftRight, editText.getPaddingTop(), 
                            paddingLeftRight, editText.getPaddingBottom());
    }
    
    /**
     * Binds the title, the input field and the keypad listeners.
     */
    public void initEvent() {
        // Skipped when no title was set, leaving the layout's own title text.
        if (titleRes != -1) {
            // The four margin titles take one format argument, the unit name: the inch string
            // lowercased when the inch-unit flag is on for this context, otherwise the centimetre
            // abbreviation.
            if (titleRes == R.string.dm_top || titleRes == R.string.dm_bottom || titleRes == R.string.dm_left || titleRes == R.string.dm_right) {
                
                if(CMModelDefine.CustomDialogFlags.USE_INCH_UNIT(activity.getBaseContext())) {
                    titleView.setText(String.format(
                            activity.getBaseContext().getResources().getString(titleRes),
                            activity.getBaseContext().getResources().getString(R.string.str_unit_inch).toLowerCase()
                            ));
                } else {
                    titleView.setText(String.format(
                            activity.getBaseContext().getResources().getString(titleRes),
                            activity.getBaseContext().getResources().getString(R.string.str_unit_cm_ab)
                            ));
                }
            } else {
                titleView.setText(titleRes);
            }
        }
        
        // ORs the cap-characters flag into the field's existing input type bits rather than
        // replacing them.
        int inputType = editText.getInputType();
        inputType = inputType | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
        editText.setInputType(inputType);
        
        // The length limit is the digit count of max plus one character for a minus sign or
        // decimal point; FLOAT with max 100 gives 3 + 1 = 4, room for "10.0".
        maxLength = String.format(Locale.getDefault(), "%d", max).length();
        minLength = String.format(Locale.getDefault(), "%d", min).length();
        if (min < 0 || fieldType == INPUT_TYPE.FLOAT || fieldType == INPUT_TYPE.FLOAT2) {
            maxLength += 1;
            minLength += 1;
        }
        
        // setFilters replaces any filters the field had with this single length filter.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(filterArray);
        
        // Fills the field from currentValue the same way setValue does, leaving it empty when the
        // value is below min.
        if (inputLayoutEnabled) {
            switch(fieldType) {
                case INTEGER:
                    if(currentValue < min) {
                        editText.setText("");                    
                    } else {
                        editText.setText(String.format(Locale.getDefault(), "%d", currentValue));
                    }
                    break;

                case FLOAT:
                    if(currentValue < min) {
                        editText.setText("");
                    } else {
                        editText.setText(String.format(Locale.getDefault(), "%.1f", currentValue / 10.0f));
                    }
                    break;

                case FLOAT2:
                    if(currentValue < min) {
                        editText.setText("");
                    } else {
                        editText.setText(String.format(Locale.getDefault(), "%.2f", currentValue / 100.0f));
                    }
                    break;

                default:
                    break;
            }
        }
       
        // All digit keys and delete share keypadClickListener, which tells them apart by view id.
        key0Button.setOnClickListener(keypadClickListener);
        key1Button.setOnClickListener(keypadClickListener);
        key2Button.setOnClickListener(keypadClickListener);
        key3Button.setOnClickListener(keypadClickListener);
        key4Button.setOnClickListener(keypadClickListener);
        key5Button.setOnClickListener(keypadClickListener);
        key6Button.setOnClickListener(keypadClickListener);
        key7Button.setOnClickListener(keypadClickListener);
        key8Button.setOnClickListener(keypadClickListener);
        key9Button.setOnClickListener(keypadClickListener);
        key0Button.setOnClickListener(keypadClickListener);
        deleteButton.setOnClickListener(keypadClickListener);
        
        activity.getResources();
        // The minus check runs second, so when a float type also has a negative min the key is
        // labelled "-".
        if((fieldType == INPUT_TYPE.FLOAT || fieldType == INPUT_TYPE.FLOAT2) && blankButtonEnabled) {
            symbolButton.setText(".");
            symbolButton.setBackgroundResource(R.drawable.sheet_keypad_btn_symbol_bg);
        }
        if (min < 0 && blankButtonEnabled){
            symbolButton.setText("-");
            symbolButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26.33f);
            symbolButton.setBackgroundResource(R.drawable.sheet_keypad_btn_symbol_bg);
        }
        
        // The symbol key starts inert and is bound only when a decimal point or a sign can be
        // typed.
        symbolButton.setFocusable(false);
        symbolButton.setClickable(false);
        
        if(fieldType == INPUT_TYPE.FLOAT || fieldType == INPUT_TYPE.FLOAT2 || min < 0) {
            symbolButton.setOnClickListener(keypadClickListener);
            symbolButton.setFocusable(true);
            symbolButton.setClickable(true);
        }
        
        // OK starts disabled for an empty field, and isTextEmpty records that state for the symbol
        // key.
        if (editText.getText().toString().length() == 0) {
            okButton.setEnabled(false);
            isTextEmpty = true;
        } else {
            okButton.setEnabled(true);
            isTextEmpty = false;
        }
        okButton.setOnClickListener(okClickListener);
    }
    

    /**
     * Sets INTEGER with bounds 0 and no title, sizes the window to full width and content height,
     * keeps the soft keyboard from appearing, and dismisses the popup when a touch lands outside
     * it.
     */
    private void initDefaults() {
        
        fieldType = INPUT_TYPE.INTEGER;
        
        min = 0;
        max = 0;
        defaultValue = 0;
        popupType = POPUP_TYPE_DEFAULT;
        titleRes = -1;
 
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(),(Bitmap)null));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        
        setTouchable( true);
        setOutsideTouchable( true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() ==  MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }

                return false;
            }
        });
    }
    
    /**
     * INTEGER keeps values as typed, FLOAT stores tenths and FLOAT2 stores hundredths.
     */
    public enum INPUT_TYPE {
        INTEGER, FLOAT, FLOAT2;
    }
    

    /**
     * onKey receives the whole field text after each keypad press, except on the first character
     * typed into an empty field, which returns early.
     */
    public interface OnKeyListener{
        public void onKey( String key);
        
    }
    
    private View.OnClickListener okClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            confirmValue();
        }
    };
    
    /**
     * A NumberFormatException, such as for empty text or a lone "-", leaves the previous
     * currentValue in place. An in-range value is reported only if it differs from defaultValue
     * and the popup closes; otherwise validateAndCorrect rewrites the field and the popup stays.
     * For example, INTEGER with min 1 and max 10 and text "12" shows the range toast and sets the
     * field to "10".
     */
    private void confirmValue() {
        try {
            switch(fieldType) {
                case INTEGER:
                    currentValue = Integer.valueOf(editText.getText().toString());
                    break;

                case FLOAT:
                    currentValue = (int)(Float.valueOf(editText.getText().toString()) * 10.0f);
                    break;

                case FLOAT2:
                    currentValue = (int)(Float.valueOf(editText.getText().toString()) * 100.0f);
                    break;

                default:
                    break;
            }
        } catch(NumberFormatException e) {
            CMLog.trace(new Throwable().getStackTrace());
        }
        
        if((currentValue >= min) && (currentValue <= max)) {
            if(currentValue != defaultValue) {
                if(numberListener != null)
                    numberListener.onConfirmed(currentValue);
            }
            dismiss();
        } else {
            validateAndCorrect();
        }
    }
    
    /**
     * Shows the range toast with the bounds scaled back to display units, replaces the text with
     * the nearer bound, selects it all so the next key replaces it, and re-reads currentValue. For
     * FLOAT with min 5 and max 100, a low entry becomes "0.5" through Float.toString, and a high
     * one becomes "10" through integer division.
     */
    private void validateAndCorrect() {
        String message = null;
        
        switch(fieldType) {
            case INTEGER:
                // Only the INTEGER branch checks the message for null before formatting it.
                message = activity.getResources().getString(R.string.dm_value_field_err);    
                if(message != null) {
                    ToastManager.INSTANCE.onMessageCenter(activity.getBaseContext(), String.format(message, min, max));
                }
                if(currentValue < min) {
                    editText.setText(Integer.toString(min));
                } else if(currentValue > max) {
                    editText.setText(Integer.toString(max));
                }
                break;
                
            case FLOAT:
                message = activity.getResources().getString(R.string.dm_value_field_err_float);
                ToastManager.INSTANCE.onMessageCenter(activity.getBaseContext(), String.format(message, min/10.0f, max/10.0f));
                if(currentValue < min) {
                    editText.setText(Float.toString(min / 10.0f));
                } else if(currentValue > max) {
                    editText.setText(Integer.toString(max / 10));
                }
                break;

            case FLOAT2:
                message = activity.getResources().getString(R.string.dm_value_field_err_float2);
                ToastManager.INSTANCE.onMessageCenter(activity.getBaseContext(), String.format(message, min/100.0f, max/100.0f));
                if(currentValue < min) {
                    editText.setText(Float.toString(min / 100.0f));
                } else if(currentValue >= max) {
                    editText.setText(Integer.toString(max / 100));
                }
                break;

            default:
                break;
        }
        editText.setSelection(0,editText.length());
        syncValueFromText();
    }

    
    /**
     * inputText, a field of this listener, is reset at the start of every click and holds the text
     * to append, or an empty string for nothing.
     */
    private View.OnClickListener keypadClickListener = new View.OnClickListener() {
        
        String inputText = null;
        
        @Override
        public void onClick(View v) {
            boolean isIntError = false;
            boolean isLimitOver = false;

            
            // inputText starts as the whole current text and is replaced for every key id handled
            // below; the symbol key on an INTEGER field with min >= 0 keeps it.
            inputText = editText.getText().toString();

            int id = v.getId();
            
            if(id == R.id.key0) {
                // Pressing 0 right after a leading minus appends nothing, so "-0" cannot be typed.
                if (editText.getText().toString().startsWith("-") && editText.getSelectionStart() == 1) {
                    inputText = "";
                } else {
                    inputText = String.format(Locale.getDefault(), "%d", 0);
                }
            } else if(id == R.id.key1) {
                inputText = String.format(Locale.getDefault(), "%d", 1);
            } else if(id == R.id.key2) {
                inputText = String.format(Locale.getDefault(), "%d", 2);
            } else if(id == R.id.key3) {
                inputText = String.format(Locale.getDefault(), "%d", 3);
            } else if(id == R.id.key4) {
                inputText = String.format(Locale.getDefault(), "%d", 4);
            } else if(id == R.id.key5) {
                inputText = String.format(Locale.getDefault(), "%d", 5);
            } else if(id == R.id.key6) {
                inputText = String.format(Locale.getDefault(), "%d", 6);
            } else if(id == R.id.key7) {
                inputText = String.format(Locale.getDefault(), "%d", 7);
            } else if(id == R.id.key8) {
                inputText = String.format(Locale.getDefault(), "%d", 8);
            } else if(id == R.id.key9) {
                inputText = String.format(Locale.getDefault(), "%d", 9);
            } else if(id == R.id.button_del) {
                // Delete removes the character before the cursor only when nothing is selected; a
                // selected range is cleared by the replace step below, and nothing is appended.
                if(editText.getText().length() != 0) {
                    if(editText.getSelectionStart() > 0 &&
                        editText.getSelectionStart() == editText.getSelectionEnd()) {
                        
                        editText.getText().delete(editText.getSelectionStart() - 1, editText.getSelectionStart());
                    }
                } 
                inputText = "";
            } else if(id == R.id.button_empty) {
                // A decimal point is offered once and only after at least one character; a minus
                // sign only into an empty field or over a fully selected text.
                if(fieldType == INPUT_TYPE.FLOAT || fieldType == INPUT_TYPE.FLOAT2) {
                    if(editText.getText().toString().contains(".")) {
                        inputText = "";
                    } else {
                        if(inputText.length() >= 1) {
                            inputText = ".";
                        }
                    }
                } else if(min < 0) {
                    if (isTextEmpty || editText.getSelectionStart() == 0 && editText.getSelectionEnd() == editText.getText().length()){
                        inputText = "-";
                    } else {
                        inputText = "";
                    }
                }
            }
            
            // The append path handles a non-empty field shorter than maxLength; an empty field or
            // one already at full length goes to the else branch.
            if(editText.getText().toString().length() > 0 && editText.getText().toString().length() < maxLength) {
                // Clearing the selection first makes a key pressed after a clamp or select-all
                // start a new number instead of appending to the old one.
                if(editText.getSelectionStart() != editText.getSelectionEnd()) {
                    editText.getText().replace(editText.getSelectionStart(), editText.getSelectionEnd(), "");
                }
                // A lone "0" is dropped before a digit, so "0" followed by 5 becomes "5", not
                // "05".
                if (editText.getText().length() == 1 && editText.getText().charAt(0) == '0' && !inputText.matches("") && Character.isDigit(inputText.charAt(0))) {
                    editText.getText().clear();
                }

                // Input is always appended at the end of the text, not at the cursor, and the
                // cursor is moved to the end.
                String resultText = editText.getText().toString() + inputText;
                editText.setText(resultText);
                editText.setSelection(resultText.length());

                try {
                    // A lone "-" is not parsed, since it is the start of a negative number.
                    if (!editText.getText().toString().equalsIgnoreCase("-")) {

                        int inputLength = editText.getText().toString().length();
                        switch (fieldType) {
                            // Text above max always flags over-limit; negative text below min
                            // flags at once, but non-negative text below min flags only once it
                            // reaches minLength. With min 10 and max 500, a partial "1" is not
                            // clamped.
                            case INTEGER:
                                int intValue = Integer.valueOf(editText.getText().toString());
                                if (intValue > max) {
                                    isLimitOver = true;
                                }
                                if (editText.getText().toString().contains("-")) { // negative

                                    if (intValue < min) {
                                        isIntError = true;
                                    }
                                } else {
                                    if (inputLength >= minLength && intValue < min) {
                                        isIntError = true;
                                    }
                                }
                                break;

                            case FLOAT:
                                float floatValue = Float.valueOf(editText.getText().toString());
                                if (floatValue > max / 10.0f) {
                                    isLimitOver = true;
                                }
                                if (inputLength >= minLength && floatValue < min / 10.0f) {
                                    isIntError = true;
                                }
                                break;

                            case FLOAT2:
                                float floatValue2 = Float.valueOf(editText.getText().toString());
                                if (floatValue2 > max / 100.0f) {
                                    isLimitOver = true;
                                }
                                if (inputLength >= minLength &&  Float.compare(floatValue2, 0.2F) != 0 && floatValue2 < min / 100.0f) {
                                    isIntError = true;
                                }
                                break;

                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    isLimitOver = true;
                }

                syncValueFromText();
                
                // Over-limit text becomes max in whole units (FLOAT max 105 gives "10") and
                // under-min text becomes min with its decimals; either way it is selected and
                // validateAndCorrect then shows the range toast and re-checks the new value.
                if(editText.getText().toString().length() > 0 && (isIntError || isLimitOver)) {
                    if(isLimitOver) {
                        switch(fieldType) {
                            case INTEGER:
                                editText.setText(String.format(Locale.getDefault(), "%d", max));
                                break;

                            case FLOAT:
                                editText.setText(String.format(Locale.getDefault(), "%d", max / 10));
                                break;

                            case FLOAT2:
                                editText.setText(String.format(Locale.getDefault(), "%d", max / 100));
                                break;

                            default:
                                break;
                        }
                      editText.setSelection(0, editText.getText().toString().length()); //선택한
                    } else if(isIntError) {
                        switch(fieldType) {
                            case INTEGER:
                                editText.setText(String.format(Locale.getDefault(), "%d", min));
                                break;

                            case FLOAT:
                                editText.setText(String.format(Locale.getDefault(), "%.1f", min / 10.0));
                                break;

                            case FLOAT2:
                                editText.setText(String.format(Locale.getDefault(), "%.2f", min / 100.0));
                                break;

                            default:
                                break;
                        }
                        editText.setSelection(0, editText.getText().toString().length());
                    }
                    syncValueFromText();
                    validateAndCorrect();
                } else if(editText.getText().toString().length() == 0) {
                    editText.setText("0");
                    editText.setSelection(0, 1);
                }
            } else {
                // With a selection, the selected text is replaced in place by inputText at the
                // cursor, with no range check in this branch.
                if(editText.getSelectionStart() != editText.getSelectionEnd()) {
                    editText.getText().replace(editText.getSelectionStart(), editText.getSelectionEnd(), "");
                    editText.getText().insert(editText.getSelectionStart(), inputText);
                } else {
                    if(editText.getText().toString().length() == 0) {
                        if(inputText.equals("")) {
                            editText.setText("0");
                            editText.setSelection(0, 1);
                        } else {
                            // For the first character typed into an empty field, OK is enabled
                            // only if that digit times the type's scale lies in range, e.g. FLOAT
                            // "3" gives 30, inside 5 to 100. The early return skips the key
                            // listener and the final OK check.
                            editText.setText(inputText);
                            editText.setSelection(inputText.length());
                            
                            try {
                                int typedValue = Integer.valueOf(editText.getText().toString()).intValue()
                                        * (fieldType == INPUT_TYPE.FLOAT2 ? 100 : (fieldType == INPUT_TYPE.FLOAT ? 10 : 1));
                                if(typedValue >= min && typedValue <= max) {
                                    okButton.setEnabled(true);
                                } else {
                                    okButton.setEnabled(false);
                                }
                            } catch (NumberFormatException e) {
                                // a lone sign is not a number yet
                                okButton.setEnabled(false);
                            }

                            return;
                        }
                    } else {
                        // With the field full and nothing selected, any key rewrites it to max in
                        // whole units and selects it; INTEGER max 250 turns a full "120" into
                        // "250".
                        switch(fieldType) {
                            case INTEGER:
                                editText.setText(String.format(Locale.getDefault(), "%d", max));
                                break;

                            case FLOAT:
                                editText.setText(String.format(Locale.getDefault(), "%d", max / 10));
                                break;

                            case FLOAT2:
                                editText.setText(String.format(Locale.getDefault(), "%d", max / 100));
                                break;

                            default:
                                break;
                        }
                        editText.setSelection(0, editText.getText().toString().length());
                    }
                    // Shows the range toast and rewrites the field from currentValue, which this
                    // branch has not re-read from the text.
                    validateAndCorrect();
                }
            }
            if(keyListener != null) {
                keyListener.onKey(editText.getText().toString());
            }
            // currentValue here comes from the last syncValueFromText call, so OK follows the
            // parsed text except on paths that skipped syncing.
            if(editText.getText().toString().length() != 0
               && !editText.getText().toString().equalsIgnoreCase("-")
               && currentValue >= min
               && currentValue <= max) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        }
        
    };
    
}
