/*
 * Lets the user pick a first and last page from two number fields: columnsInput holds the start
 * page and rowsInput the last page. On phones, onStart calls initView once. initView reads the
 * starting range from the activity intent, creates the edit action bar and decides whether the
 * on-screen digit keypad replaces the system keyboard. bindViews then fills the fields and wires
 * rangeTextWatcher and keypadClickListener, and the watcher resets out-of-range values and toggles
 * the OK button of a dialog handed in through setBaseDialog. The range is checked and delivered
 * either by onActionBarEvent, which sets the activity result and finishes, or by
 * onActionForDialogEvent, which passes it to the DocumentFragment directly.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFragment;
import com.privenex.util.Utils;

import java.util.Locale;

public class AllocatePageFragment extends PLFragment implements EvBaseE.EV_ACTIONBAR_EVENT, PhTitleViewActionBar.ActionItemListener
{
    /**
     * Last page of the range, read from the LAST_PAGE extra in initView; it falls back to the
     * engine's total page count when that extra is absent.
     */
    public int lastPage = 1;
    /**
     * First page of the range, from the START_PAGE extra or 1 when absent; rangeTextWatcher also
     * uses it as the lower clamp for an out-of-range last page.
     */
    public int startPage = 1;
    /**
     * Both stay null until bindViews finds them, and bindViews stops early, leaving rowsInput
     * null, if the start field is missing from the layout.
     */
    public EditText columnsInput, rowsInput;
    /**
     * Set by the delete key so the same click skips the digit-insertion step; the click handler
     * resets it to false before returning, so it never carries over to the next click.
     */
    public boolean clearPending = false;

    // #Custom keypad#
    public AlertDialog baseDialog = null;
    /**
     * Passed to the action bar in initView, so setStyleType must be called before initView for
     * another style to take effect.
     */
    public GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eSlide;
    /**
     * Created once in initView on phones; onStart takes null here to mean initView has not run
     * yet.
     */
    protected PhViewActionBar mActionBar;
    /**
     * True only on phones when the Android keypad flag is off; it decides whether the keypad
     * layout is shown and whether the fields handle touches themselves.
     */
    public boolean useCustomKeypad = false;
    // ~#Custom keypad#

    public View.OnClickListener keypadClickListener = new View.OnClickListener()
    {
        // Both texts are reloaded from the fields at every click; a digit key then replaces the
        // focused field's text, so that variable holds just the one character to insert.
        public String columnsText = null;
        public String rowsText = null;

        @Override
        public void onClick(View view)
        {
            columnsText = columnsInput.getText().toString();
            rowsText = rowsInput.getText().toString();

            final int id = view.getId();
            // Digit keys pick the target by focus: the start field if it is focused, otherwise the
            // last-page field.
            if( id == R.id.key0)
            {
                if (columnsInput.isFocused()) columnsText = "0";
                else rowsText = "0";
            }
            else if( id == R.id.key1 ) {
                if(columnsInput.isFocused())
                    columnsText = "1";
                else
                    rowsText = "1";
            }
            else if( id == R.id.key2 ) {
                if(columnsInput.isFocused())
                    columnsText = "2";
                else
                    rowsText = "2";
            }
            else if( id == R.id.key3 ) {
                if(columnsInput.isFocused())
                    columnsText = "3";
                else
                    rowsText = "3";
            }
            else if( id == R.id.key4 ) {
                if(columnsInput.isFocused())
                    columnsText = "4";
                else
                    rowsText = "4";
            }
            else if( id == R.id.key5 ) {
                if(columnsInput.isFocused())
                    columnsText = "5";
                else
                    rowsText = "5";
            }
            else if( id == R.id.key6 ) {
                if(columnsInput.isFocused())
                    columnsText = "6";
                else
                    rowsText = "6";
            }
            else if( id == R.id.key7 ) {
                if(columnsInput.isFocused())
                    columnsText = "7";
                else
                    rowsText = "7";
            }
            else if( id == R.id.key8 ) {
                if(columnsInput.isFocused())
                    columnsText = "8";
                else
                    rowsText = "8";
            }
            else if( id == R.id.key9 ) {
                if(columnsInput.isFocused())
                    columnsText = "9";
                else
                    rowsText = "9";
            }
            else if( id == R.id.button_del  ) {

                // A full selection clears the field; this includes an empty field with the cursor
                // at 0. Otherwise the character before the selection start is removed. Example:
                // "123" with the cursor at 2 gives strFront "1" and strBack "3", so the text
                // becomes "13" and the cursor moves to 1.
                if (columnsInput.isFocused()) {

                    if (columnsInput.getSelectionStart() == 0 && columnsInput.getSelectionEnd() == columnsInput.getText().toString().length())
                        columnsInput.setText("");
                    else if (columnsText.length() > 0 && columnsInput.getSelectionStart() > 0) {
                        String strBack = columnsText.substring(columnsInput.getSelectionStart(), columnsInput.getText().toString().length());
                        String strFront = columnsText.substring(0, columnsInput.getSelectionStart() - 1);
                        columnsText = strFront + strBack;

                        // The selection end is saved before setText so the cursor can be put back
                        // one place left of where it was.
                        int nIndex = columnsInput.getSelectionEnd();
                        columnsInput.setText(columnsText);

                        if (nIndex > 0) {
                            int nStr = columnsInput.getSelectionEnd();
                            if (nStr == 1)
                                columnsInput.setSelection(nStr);
                            else
                                columnsInput.setSelection(nIndex - 1);
                        }
                    }
                } else {

                    // Same deletion on the last-page field whenever the start field is not
                    // focused.
                    if (rowsInput.getSelectionStart() == 0 && rowsInput.getSelectionEnd() == rowsInput.getText().toString().length())
                        rowsInput.setText("");
                    else if (rowsText.length() > 0 && rowsInput.getSelectionStart() > 0) {
                        String strBack = rowsText.substring(rowsInput.getSelectionStart(), rowsInput.getText().toString().length());
                        String strFront = rowsText.substring(0, rowsInput.getSelectionStart() - 1);
                        rowsText = strFront + strBack;

                        int nIndex = rowsInput.getSelectionEnd();
                        rowsInput.setText(rowsText);

                        if (nIndex > 0) {
                            int nStr = rowsInput.getSelectionEnd();

                            if (nStr == 1)
                                rowsInput.setSelection(nStr);
                            else
                                rowsInput.setSelection(nIndex - 1);
                        }
                    }

                }
                // Marks this click as a delete so the insertion block below is skipped.
                clearPending = true;
            }

            // Insertion picks the field by isInputMethodTarget, not by focus as the digit step
            // did.
            if(!clearPending) {
                // #Custom keypad#
                if (columnsInput.isInputMethodTarget())
                {
                    // A field holding just "0" gets the digit put in front, so pressing 5 turns
                    // "0" into "50"; rangeTextWatcher then checks the new value.
                    if( columnsInput.getText().toString().equals("0") )
                        columnsInput.getText().insert(0, columnsText);
                    else
                    {
                        // Any selection is dropped by clearing the whole field, and the digit is
                        // always appended at the end, whatever the cursor position, with the
                        // cursor moved after it.
                        if(columnsInput.getSelectionStart() != columnsInput.getSelectionEnd())
                            columnsInput.setText("");

                        columnsInput.getText().insert(columnsInput.length(), columnsText);

                        columnsInput.setSelection(columnsInput.length());
                    }
                } else
                {
                    // Same insertion rules for the last-page field.
                    if( rowsInput.getText().toString().equals("0") )
                        rowsInput.getText().insert(0, rowsText);
                    else
                    {
                        if(rowsInput.getSelectionStart() != rowsInput.getSelectionEnd())
                            rowsInput.setText("");

                        rowsInput.getText().insert(rowsInput.length(), rowsText);

                        rowsInput.setSelection(rowsInput.length());
                    }
                }
                // #Custom keypad#
            }
            else
            {
                // Resets the flag set by this delete click.
                clearPending = false;
            }
        }
    };

    /**
     * Shared by both fields; the edited field is found through isInputMethodTarget, while s is the
     * text that changed.
     */
    public TextWatcher rangeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s)
        {
            // 범위 에러 처리.
            if(s.length() != 0)
            {
                // A start page outside 1 to the total page count is replaced by 1 with a toast;
                // the setText re-enters this watcher, but 1 passes the check, so it stops there.
                if (columnsInput.isInputMethodTarget())
                {
                    int nUserInput = Integer.parseInt(s.toString());
                    if( nUserInput <= 0 || nUserInput > getTotalPages() )
                    {
                        final String strCount = String.format(Locale.getDefault(), "%d", 1);
                        columnsInput.setText(strCount);
                        columnsInput.setSelection(columnsInput.length());
                        showRangeError();
                    }
                }

                if (rowsInput.isInputMethodTarget())
                {
                    int nUserInput = Integer.parseInt(s.toString());
                    if( nUserInput <= 0 || nUserInput > getTotalPages() )
                    {
                        // An out-of-range last page is clamped to the span from startPage to the
                        // total. Example with 10 pages and startPage 3: typing 15 gives
                        // max(15,3)=15, then min(15,10)=10; typing 0 gives max(0,3)=3.
                        int nTempInput = Math.max(nUserInput, startPage);
                        nTempInput = Math.min(nTempInput, getTotalPages());
                        final String strCount = String.format(Locale.getDefault(), "%d", nTempInput);
                        rowsInput.setText(strCount);
                        rowsInput.setSelection(rowsInput.length());
                        showRangeError();
                    }
                }
            }

            // OK stays enabled only while both fields hold text; this runs after every change,
            // including the resets above.
            if (columnsInput.getText().toString().length() == 0
                || rowsInput.getText().toString().length() == 0)
            {
                setOkButtonEnabled(false);
            }
            else
            {
                setOkButtonEnabled(true);
            }
        }
    };

    /**
     * Read from the engine config on every call, so it follows whichever document the engine has
     * loaded.
     */
    public final int getTotalPages()
    {
        return EvInterface.getInterface().IGetConfig().nTotalPages;
    }

    public void initView()
    {
        // -1 marks a missing extra: the start page then falls back to 1 and the last page to the
        // total page count.
        startPage = getActivity().getIntent().getIntExtra("START_PAGE", -1);
        if( startPage == -1 )
            startPage = 1;

        lastPage = getActivity().getIntent().getIntExtra("LAST_PAGE", -1);
        if( lastPage == -1 )
            lastPage = EvInterface.getInterface().IGetConfig().nTotalPages;

        // #Custom keypad#
        if( Utils.isPhone(getActivity()) )
        {
            // The action bar and custom keypad exist only on phones, and onStart also calls
            // initView only on phones, the first time.
            mActionBar = new PhEditActionBar(getActivity(), this, ActionBarDefine.ActionBarType.ALLOCATE_PAGE, styleType);
            mActionBar.show();

            // The custom keypad is used unless the model flag asks for the Android keypad; on
            // non-phones useCustomKeypad stays false.
            if(!CMModelDefine.CustomDialogFlags.USE_ANDROID_KEYPAD())
            {
                useCustomKeypad = true;
            }
        }
        // ~#Custom keypad#

        bindViews();
    }

    private void bindViews()
    {
        // The keypad layout is hidden when the system keyboard is used, but its keys still get the
        // click listener below.
        View keypadLayout = (LinearLayout) getView().findViewById(R.id.keypadlayout);
        if (!useCustomKeypad && keypadLayout != null) {
            keypadLayout.setVisibility(View.GONE);
        }

        columnsInput = (EditText) getView().findViewById(R.id.split_cell_columns_edittext);
        // Without the start field nothing else is bound, neither the OK state nor the keypad keys.
        if (columnsInput == null)
        {
            return;
        }

        if(useCustomKeypad)
        {
            // The touch is consumed by returning true, so the EditText's default touch handling
            // does not run; the handler focuses the field and puts the cursor at the index EvUtil
            // computes from the touch point.
            columnsInput.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    v.requestFocus();
                    final EditText thisEditText = (EditText) v;
                    int nIndex = EvUtil.getTextIndex( thisEditText, event, getActivity() );
                    thisEditText.setSelection(nIndex);
                    return true;
                }

            });
        }
        
        // The initial value is set before the watcher is added, so it is not range-checked and
        // raises no toast.
        columnsInput.setText(String.format(Locale.getDefault(), "%d", startPage));
        columnsInput.addTextChangedListener(rangeTextWatcher);

        rowsInput = (EditText) getView().findViewById(R.id.split_cell_rows_edittext);
        
        if(useCustomKeypad)
        {
            rowsInput.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    v.requestFocus();
                    final EditText thisEditText = (EditText) v;
                    int nIndex = EvUtil.getTextIndex( thisEditText, event, getActivity() );
                    thisEditText.setSelection(nIndex);
                    return true;
                }

            });
        }

        // Same order for the last page: text first, then the watcher.
        rowsInput.setText(String.format(Locale.getDefault(), "%d", lastPage));
        rowsInput.addTextChangedListener(rangeTextWatcher);

        // Initial OK state; both fields were just filled from integers, so they are normally
        // non-empty here.
        if (columnsInput.getText().toString().length() == 0
            || rowsInput.getText().toString().length() == 0)
        {
            setOkButtonEnabled(false);
        }
        else
        {
            setOkButtonEnabled(true);
        }

        // All digit keys and delete share one listener, which tells them apart by view id. These
        // views must exist in the layout even when the keypad is hidden, since findViewById's
        // result is used without a null check.
        getView().findViewById(R.id.key0).setOnClickListener(keypadClickListener);
        getView().findViewById(R.id.key1).setOnClickListener(keypadClickListener);
        getView().findViewById(R.id.key2).setOnClickListener(keypadClickListener);
        getView().findViewById(R.id.key3).setOnClickListener(keypadClickListener);
        getView().findViewById(R.id.key4).setOnClickListener(keypadClickListener);
        getView().findViewById(R.id.key5).setOnClickListener(keypadClickListener);
        getView().findViewById(R.id.key6).setOnClickListener(keypadClickListener);
        getView().findViewById(R.id.key7).setOnClickListener(keypadClickListener);
        getView().findViewById(R.id.key8).setOnClickListener(keypadClickListener);
        getView().findViewById(R.id.key9).setOnClickListener(keypadClickListener);
        getView().findViewById(R.id.button_del).setOnClickListener(keypadClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.slideshow_page_fragment, container, false);
    }

    @Override
    public void onStart(){
        super.onStart();

        // built once (initView sets the bar): coming back keeps the range typed
        if( Utils.isPhone(getActivity()) && mActionBar == null )
            initView();
    }

    @Override
    public void onDestroy(){
        // The root view is reached through columnsInput, which is null if bindViews never ran;
        // nothing is unbound then.
        final View bindedView = columnsInput;
        if( bindedView != null )
            Utils.unbindDrawables( bindedView.getRootView() );

        super.onDestroy();
    }

    private void showRangeError()
    {
        // The message is formatted with the allowed range, 1 to the total page count.
        String msg = getResources().getString(R.string.dm_value_field_err);
        if( msg != null )
            ToastManager.INSTANCE.onMessageCenter(getActivity(), String.format(msg, 1, getTotalPages()));
    }

    // #ActionBar Event ##################################################
    @Override
    public void onActionBarEvent(int nEventType)
    {
        // Empty or unparsable text leaves the value at 0. nEventType is not examined, so every
        // action bar event submits the range.
        int userStartPage = 0;
        int userEndPage = 0;
        try { userStartPage = Integer.parseInt(columnsInput.getText().toString()); }
        catch (NumberFormatException e) { }

        try { userEndPage = Integer.parseInt(rowsInput.getText().toString()); }
        catch (NumberFormatException e) { }

        // An emptied start field is not returned as page 0: unlike the dialog's OK, the bar's check
        // stays enabled while a field is empty.
        if(userStartPage <= 0)
        {
            showSlideshowPageError();
            return;
        }

        // An end page below the start, including an empty end field read as 0, either shows a
        // range toast when the precheck config is on or copies the end value into the start field.
        // Either way nothing is returned.
        if(userStartPage > userEndPage)
        {
            if(B2BConfig.USE_CustomRangePrecheck())
            {
                showSlideshowPageRangeError();  // 페이지 목록에 잘못된 값을 입력함
            }
            else
            {
                columnsInput.setText(userEndPage+"");
            }
            return;
        }

        // The range goes back to the calling activity under START_PAGE_NUM and LAST_PAGE_NUM, and
        // the activity closes.
        Intent i = new Intent();
        i.putExtra("START_PAGE_NUM", userStartPage);
        i.putExtra("LAST_PAGE_NUM", userEndPage);

        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    /**
     * Same range validation as onActionBarEvent (an empty field cannot get here, as OK is disabled
     * then), but the result goes straight to the DocumentFragment in R.id.fragment and the
     * activity stays open.
     */
    public void onActionForDialogEvent()
    {
        // Parse failures leave 0; unlike onActionBarEvent there is no check for a start page of 0
        // or less.
        int userStartPage = 0;
        int userEndPage = 0;
        try { userStartPage = Integer.parseInt(columnsInput.getText().toString()); }
        catch (NumberFormatException e) { }

        try { userEndPage = Integer.parseInt(rowsInput.getText().toString()); }
        catch (NumberFormatException e) { }

        if(userStartPage > userEndPage)
        {
            if(B2BConfig.USE_CustomRangePrecheck())
            {
                showSlideshowPageRangeError();  // 페이지 목록에 잘못된 값을 입력함
            }
            else
            {
                columnsInput.setText(userEndPage+"");
            }
            return;
        }

        Intent i = new Intent();
        i.putExtra("START_PAGE_NUM", userStartPage);
        i.putExtra("LAST_PAGE_NUM", userEndPage);


        // The range reaches the fragment in R.id.fragment through a direct onActivityResult call
        // with request code 66, not through setResult.
        DocumentFragment fragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);
        fragment.onActivityResult(66,  Activity.RESULT_OK, i);
    }

    /**
     * Shown when the start page is empty or 0 or less.
     */
    public final void showSlideshowPageError()
    {
        ToastManager.INSTANCE.onMessageCenter(getActivity(), R.string.dm_value_slidshowpage_field_err);
    }

    /**
     * Shown when the start page exceeds the end page and the custom range precheck is on.
     */
    public final void showSlideshowPageRangeError()
    {
        ToastManager.INSTANCE.onMessageCenter(getActivity(), R.string.dm_value_slidshowpage_field_err2);
    }

    // #ActionBar Event ##################################################
    
    // #Custom keypad#
    // OK 버튼 활성화
    public final void setOkButtonEnabled(boolean flag)
    {
    	// Does nothing until setBaseDialog has supplied a dialog whose positive button exists, so
    	// on the action-bar path it has no effect.
    	if (flag)
    	{
    		if (baseDialog != null && baseDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
    			baseDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
    	}
    	else 
    	{
    		if (baseDialog != null && baseDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
    			baseDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    	}
    }

    public void setBaseDialog(AlertDialog dialog)
    {
    	// Must be set for setOkButtonEnabled to reach the dialog's OK button; the watcher calls
    	// that on every edit.
    	this.baseDialog = dialog;
    }
    
    public void setStyleType(GUIStyleInfo.StyleType styleType)
    {
    	// Read only by initView when it builds the action bar.
    	this.styleType = styleType;
    }
    // ~#Custom keypad#    

}
