package com.privenex.document.sheet.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.gesture.PhGestureEditCtrl;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.sheet.SheetFunctionHelper.SheetFunctionHelperController;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.document.sheet.keypad.SheetTextfieldCurrencyPercentage;
import com.privenex.document.sheet.popupwindows.ShAutofilterPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetDataValidationPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetFunctionListPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetFunctionPopupWindow;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.ColOutLineView;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.RowOutLineView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.office.util.FragmentInflatorFactory;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.MemoView;
import com.privenex.polarisoffice6.panel.EditPanelMain;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

/**
 * Editor fragment for sheet documents. It handles activity results, back-key flow, edit-mode
 * switches and rotation for the cell, formula and text box fields. Several methods cast
 * mDocFunction to PhDocEditFunction, which holds because onCreateBase creates that type.
 */
public class SheetEditorFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction {
    protected ImageButton           mFunctionButton;
    protected ExEditText            mMainFunctionEditText;
    protected ImageButton           mFunctionSaveButton;
    protected ImageButton           mFunctionSaveOkButton;


    /**
     * Caret range inside mMainFunctionEditText. Case 0 of onActivityResult collapses it to the end
     * of the inserted formula.
     */
    public int 					formulaSelectionStart = 0;
    public int 					formulaSelectionEnd = 0;
    /**
     * Kept equal to the formula field text so characters from case 36 can be appended and the
     * whole field rewritten.
     */
    public String 					formulaText 		= "";

    public AlertDialog				alertDialog = null;
    protected SheetFunctionPopupWindow		mFunctionPopup = null;
    protected SheetFunctionListPopupWindow	mFunctionListPopup = null;
    public SheetFunctionHelperController functionHelperController 	= null;

    public InputMethodManager 		inputMethodManager;

    protected MemoView	    mMemoView 					= null;
    public SheetTabBar		sheetTabBar 				= null;
    public boolean 		focusSuppressed				= false;
    public SheetTextfieldCurrencyPercentage currencyPercentageKeypad;
    public ShAutofilterPopupWindow autofilterPopup;
    public SheetDataValidationPopupWindow    dataValidationPopup;
    public SheetFormulaErrInfoPopupWindow formulaErrInfoPopup = null;
    public SheetCellAPI.SheetCellInfo cellInfo;
    public LinearLayout chartDataRangeLayout = null;
    public EditText cellEditTextAlt = null;
    public ExEditText textboxEditText;
    public ExEditText formulaEditText;

    public ExEditText cellEditText;

    public LinearLayout cellEditLayout;
    public LinearLayout functionMenuLayout;
    public RelativeLayout functionBarLayout;
    public RelativeLayout colOutlineButtonLayout;
    public View auxView, bottomSeparatorView;
    public RowOutLineView rowOutlineView;
    public ColOutLineView colOutLineView;
    public int cellCount;
    protected Handler mEventHandler;
    public View.OnFocusChangeListener focusChangeListener;
    public TextView.OnEditorActionListener editorActionListener;
    public TextWatcher textWatcher;
    public ExEditText.OnKeyPreImeListener keyPreImeListener;
    public View.OnClickListener clickListener;
    public View.OnKeyListener keyListener;
    public View.OnTouchListener touchListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case 5:
            case 21:
            case 23:
            case 26:
            case 29:
                // These codes, like 63, 17 and 18 below, are handed to the document function
                // unchanged.
                mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
                break;
            case 0: {
                // a function was picked from the function list: start a formula with it
                Bundle functionBundle = data.getBundleExtra("android.intent.extra.INTENT");
                if (functionBundle != null) {
                    // With functionTitle "SUM" this builds "=SUM(", whose length is 5. The caret
                    // then sits right after the open parenthesis.
                    String formula = "=" + functionBundle.getString("functionTitle") + "(";
                    int length = formula.length();
                    mMainFunctionEditText.requestFocus();
                    SheetAPI.getInstance().sheetFocus();
                    // Start and end are equal, so nothing is selected and typing continues after
                    // the parenthesis.
                    formulaSelectionEnd = length;
                    formulaSelectionStart = length;
                    setEditMode(16, false);
                    mMainFunctionEditText.setText(formula);
                    // A failing setSelection is only logged. The text and formulaText are still
                    // updated.
                    try {
                        mMainFunctionEditText.setSelection(formulaSelectionStart, formulaSelectionEnd);
                    } catch (Exception e) {
                        CMLog.e("SheetEditorFragment", "Error occured : " + e.getMessage());
                    }
                    formulaText = formula;
                }
            }
            break;
            case 46:
                CMLog.e("jaesun", "MSG_RESULT_SHEET_CELLFORMAT_ACTIVITY RESULt_OK");

                int type = data.getIntExtra("type", 0);
                mPanelEditMain.getCellNumber().updateUI(type);
                break;

            case 36:
                // A code point outside the basic plane becomes two chars, so result may hold a
                // surrogate pair.
                char[] cmd = Character.toChars(data.getIntExtra("wCode", 0));
                String result = new String(cmd);
                if (result.equals(""))
                    return;

                // Set only around the insertion and cleared at the end of this case. The early
                // return above happens before it is set, so no path leaves it true.
                focusSuppressed = true;

                // Object control type 1 appends to the formula text and resends the whole field.
                // Any other type only acts when a sheet text box is active.
                if( getScreenView().GetObjCtrlType() == 1 ) {
                    formulaText += result;
                    SheetAPI.getInstance().sheetFocus();


                    mMainFunctionEditText.setText(formulaText);

                    SheetAPI.getInstance().inputField(6);
                }
                else {
                    if(IsSheetTextBox()) {
                        String str = SheetAPI.getInstance().getTextBoxText();
                        if(str == null) {
                            SheetAPI.getInstance().setTextboxText(result, 2);
                        }
                        else {
                            // Existing "ab" plus "c" is sent as "abc" with 2 + 2 = 4 as the second
                            // argument.
                            result = str+result;
                            SheetAPI.getInstance().setTextboxText(result, str.length() + 2);
                        }
                        if(mPanelEditMain != null && mPanelEditMain.isShown())
                            mPanelEditMain.hidePanel();

                        if (isShowMemo())
                            HideMemo();

                    }
                }

                focusSuppressed = false;
                break;
            case 63:
            case 17:
            case 18:
                mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
                break;
            case 35:
            {
                Bundle bundle = data.getExtras();
                SheetCFData cfData = bundle.getParcelable("key_sheet_cf_data");
                // Applies the format to the range held in cellInfo, so cellInfo must already be
                // set when this result arrives.
                ConditionalFormatAPI.getInstance().setConditionalFormat(cfData, cellInfo.tSelectedRange);
            }
            break;
        }
    }

    @Override
    public void onAfterSaved(int type) {
        super.onAfterSaved(type);
        int width = mSurfaceView.getWidth();
        int height = mSurfaceView.getHeight();

        if (width >= 0 && height>= 0) {
            int newOrientation = 0;
            Configuration config = getResources().getConfiguration();
            if(config.orientation == Configuration.ORIENTATION_LANDSCAPE)
                newOrientation = 1;
            EvInterface.getInterface().IChangeScreen(newOrientation, width, height, 0);
        }
    }

    @Override
    public boolean onBTKey(View v, int keyCode, KeyEvent event) {
        if( event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mView.getInputOnKeyProc() != null)
                mView.getInputOnKeyProc().onKeyDown(keyCode, event);
        }
        else if( event.getAction() == KeyEvent.ACTION_UP ) {
            if (mView.getInputOnKeyProc() != null)
                mView.getInputOnKeyProc().onKeyUp(keyCode, event);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The switch below would throw on a null action mode, so the no-mode case goes to the base
        // handling first.
        if(getActionMode() == null) {
            super.onBackPressed();
            return;
        }

        // Closed before the mode cases so it is hidden even when those cases return early.
        if( functionMenuLayout != null ) {
            if( functionMenuLayout.getVisibility() == View.VISIBLE ) {
                setVisibilityFunctionMenu(View.GONE);
            }
        }

        // Both modes consume the back press and fall back to NORMAL with the default action bar
        // and the tab bar shown.
        switch (getActionMode()) {
            case SHEET_RESIZE_TABLE: {
                setActionMode(PhBaseDefine.PhActionMode.NORMAL);

                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0);
                onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.SHOW);
                // leave the table resize mode
                TableAPI.getInstance().stopTableRangeInput();
                return;
            }
            case SHEET_CHART_DATA_RANGE: {
                setActionMode(PhBaseDefine.PhActionMode.NORMAL);

                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0);
                chartDataRangeLayout.setVisibility(View.GONE);
                if (mActionBar != null)
                    mActionBar.show();

                ChartAPI.getInstance().startSheetChartDataRange(true);
                ChartAPI.getInstance().endSheetChartDataRange();
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
                onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.SHOW);
                return;
            }
        }

        // The keypad is hidden whenever text editing is active. The cell edit state is only left
        // when function status is set, using inputField(1). The fallback path below uses
        // inputField(0).
        if (IsEditTextMode() == true) {
            onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
            mActionBar.show();
            setVisibilityFunctionMenu(View.GONE);
            sheetTabBar.show(true);

            if( GetFunctionStatus()==true ) {
                setEditMode(1, true);
                formulaEditText.requestFocus();
                formulaText	= mMainFunctionEditText.getText().toString();

                SheetAPI.getInstance().inputField(1);
                cellEditLayout.setVisibility(View.GONE);
                onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);


                mFunctionSaveOkButton.setVisibility(View.GONE);
                mFunctionSaveButton.setVisibility(View.VISIBLE);
                updateButtonStates();

                mEventHandler.sendEmptyMessage(256);
                onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
            }
        } else if(mPanelEditMain != null && mPanelEditMain.isShown()) {
            mPanelEditMain.hidePanel();
        } else if(autofilterPopup != null
                && autofilterPopup.isShowing()) {
            autofilterPopup.hide();
        }
        else if(dataValidationPopup!=null && dataValidationPopup.isShowing()) {
            dataValidationPopup.hide();
        }
        else {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CANCEL_SWITCH_TOAST);

            // Popup menu, memo, text box and formula editing are checked in that order. Only the
            // first match is closed.
            if(getScreenView().getGestureProc().getPopupMenuWindow() != null
                    && getScreenView().getGestureProc().getPopupMenuWindow().isShowing()) {
                getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
            } else if(isShowMemo()) {
                HideMemo();

            } else if(IsEditInTextboxMode()) {
                // The text box content is passed to the sheet before the box is hidden.
                SheetInputTextboxText();
                SheetTextboxHide();

            } else if(IsEditTextMode()
                    || (GetFunctionStatus() && mMainFunctionEditText.hasFocus())
                    || IsSelectionFunctionMode()) {
                setEditMode(1, true);
                formulaEditText.requestFocus();
                formulaText	= mMainFunctionEditText.getText().toString();

                SheetAPI.getInstance().inputField(0);
                cellEditLayout.setVisibility(View.GONE);
                onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);

                mActionBar.show();
                sheetTabBar.show(true);
                setVisibilityFunctionMenu(View.GONE);
                mFunctionSaveOkButton.setVisibility(View.GONE);
                mFunctionSaveButton.setVisibility(View.VISIBLE);
                updateButtonStates();

                mEventHandler.sendEmptyMessage(256);
            } else {
                // Button states are refreshed only for an unprotected sheet in a document without
                // password or pivot table.
                if(!IsProtectSheet() && !mDocInfo.isPassword() && !IsPivotTableInDoc())
                    updateButtonStates();

                // While sheet tabs are being edited, back only refreshes the tab bar. Otherwise it
                // leaves through the base handling.
                if(sheetTabBar != null
                        && sheetTabBar.IsSheetTabEditMode()) {
                    onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public boolean onChangeEditMode(boolean isEditableMode) {
        if (!B2BConfig.USE_EditModeInCustomXml() && IsIncludeCustomXML())
			return false;

        if (IsPivotTableInDoc() || IsPivotTableInSheet())
            return false;

        if (mDocInfo.isPassword() && isEditableMode == true)
            return false;

        // mDocInfo must be a PhDocEditInfo here.
        if (((PhDocEditInfo)mDocInfo).isOriginalKeep())
            return false;

        if (mPanelEditMain != null && mPanelEditMain.isShown())
            return false;

        if (getActionMode() == PhBaseDefine.PhActionMode.CROP) {
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            ImageAPI.getInstance().setImgCropMode(0, 1);
        }
        onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);

        HideMemo();

        return true;
    }

    /**
     * The input method manager is fetched once and reused. The text box field takes priority over
     * the formula field. In neither mode, nothing is shown.
     */
    public void onChangeImm(boolean isShowKeyboard) {
        if (inputMethodManager == null) {
            getActivity();
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        if (true == isShowKeyboard) { //키패드가 나와야 할 경우 보여준다.
            if (IsEditInTextboxMode())
                inputMethodManager.showSoftInput(textboxEditText, 0);
            else if (IsEditTextMode())
                inputMethodManager.showSoftInput(mMainFunctionEditText, 0);
        } else {
            // Hiding uses the formula field's window token in every mode.
            inputMethodManager.hideSoftInputFromWindow(mMainFunctionEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void onClickActionBarMenu(boolean bShowOnly) {
        super.onClickActionBarMenu(bShowOnly);

        if (mMemoView != null && mMemoView.isShown())
            HideMemo();
        if (bShowOnly == true && ((PhDocEditFunction) mDocFunction).getPanelMain().isShown())
            ((PhDocEditFunction) mDocFunction).getPanelMain().hidePanel();
        if (getActionMode() == PhBaseDefine.PhActionMode.CROP) {
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            ImageAPI.getInstance().setImgCropMode(0, 1);
        }
        if (IsEditInTextboxMode()) {
            SheetInputTextboxText();
            SheetTextboxHide();
        }

        if (IsEditTextMode() == true) {
            SheetAPI.getInstance().inputField(0);
        }
    }

    @Override
    public void onClickActionBarUndoRedo() {
        super.onClickActionBarUndoRedo();

        if (mMemoView != null && mMemoView.isShown())
            HideMemo();

        if (((PhDocEditFunction) mDocFunction).getPanelMain().isShown())
            ((PhDocEditFunction) mDocFunction).getPanelMain().hidePanel();
    }

    public void onClickCellStyle(View anchor) {
        mPanelEditMain.getCellStylePanel().onClickCellStyle(anchor);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);

        boolean bEditMode = IsEditTextMode();

        if( bEditMode == true || (GetFunctionStatus()==true && isFormulaSelection()==true) ) {

            Context mContext = getActivity();
            if( Utils.isPhone(mContext) ){
                getMainActionBar().hide(false);
            }
            setVisibilityFunctionMenu(View.VISIBLE);
        }

        if( mFunctionPopup != null ) {
            mFunctionPopup.dismiss();
        }

        if( mFunctionListPopup != null ) {
            mFunctionListPopup.dismiss();
        }

        if (functionHelperController != null) {
            functionHelperController.hideAllFuntionHelper();
        }

        if(autofilterPopup!=null && autofilterPopup.isShowing())
            autofilterPopup.hide();
        if(dataValidationPopup!=null && dataValidationPopup.isShowing())
            dataValidationPopup.hide();

        if (formulaErrInfoPopup != null)
            formulaErrInfoPopup.dismiss();

        // stop the tab popup and any drag in progress on rotation
        if( sheetTabBar != null ) {
            if( sheetTabBar.getTabPopupMenu()!=null && sheetTabBar.getTabPopupMenu().isShowing() ) {
                sheetTabBar.getTabPopupMenu().dismiss();
            }

            sheetTabBar.cancelDrag();
        }
        boolean isPortrait = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);

        if (mActionBar != null) {
            if (mPanelEditMain != null && mPanelEditMain.getCellNumber() != null)
                mPanelEditMain.getCellNumber().refreshAdapter();

            if (mMemoView != null && mMemoView.isShown()) {
                if (isPortrait) mActionBar.show();
                else mActionBar.hide();
            }
        }

        // In FIND mode the action bar is hidden and onLayoutChange is skipped.
        if( getActionMode() == PhBaseDefine.PhActionMode.FIND)
            mActionBar.hide();
        else
            onLayoutChange();

    }

    @Override
    public void onCreateBase() {
        // One EvBaseView serves as both mSurfaceView and mView.
        EvBaseView bsSurface = (EvBaseView)findViewById(AppResources.id.EvBaseView);
        mSurfaceView = bsSurface;
        mView = bsSurface;
        // Runs before the function, gesture and print helpers below are created in this method.
        onCreateBaseExt();
        mDocFunction = new PhDocEditFunction(this);
        mGestureCtrl = new PhGestureEditCtrl(this);
        mPrintHelper = new PrintHelper(this);
    }

    @Override
    public void onCreateExtension() {
        mActionBar = getPhEditActionbar();
        // Taken from the doc function, so onCreateBase must have run first.
        mPanelEditMain = ((PhDocEditFunction) mDocFunction).getPanelMain();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mStyleType = GUIStyleInfo.StyleType.eSheet;
        inflater = FragmentInflatorFactory.inflatorFor(inflater, this);
        View oView = inflater.inflate(AppResources.layout.main_sheet, container, false);

        if( oView instanceof OfficeRootFrameLayout ) {
            ((OfficeRootFrameLayout)oView).setOnDispatchTouchEvent(this);
        }
        else {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }
        // The outline views and cellCount are looked up only when sheet outline is enabled.
        // Otherwise those fields keep their earlier values, null by default.
        if (B2BConfig.USE_SheetOutLine()) {
            FragmentInflatorFactory.inflatorFor(LayoutInflater.from(getActivity()), this);

            functionBarLayout = (RelativeLayout) oView.findViewById(AppResources.id.docViewLayoutLeft);
            auxView = (View) oView.findViewById(AppResources.id.rowbuttonlayout);
            rowOutlineView = (RowOutLineView) oView.findViewById(AppResources.id.rowoutlineview);
            colOutlineButtonLayout = (RelativeLayout) oView.findViewById(AppResources.id.docViewLayoutTop);
            bottomSeparatorView = (View) oView.findViewById(AppResources.id.colbuttonlayout);
            colOutLineView = (ColOutLineView) oView.findViewById(AppResources.id.coloutlineview);
            cellCount = Utils.getOutlineBtnSize(getApplicationContext());
        }
        return oView;
    }

    @Override
    public void onDestroy() {
        if (sheetTabBar != null) sheetTabBar.destroy();

        if(mMemoView != null) {
            mMemoView.finallizeMemoView();
            mMemoView = null;
        }

        if (CMModelDefine.CustomDialogFlags.USE_CHECK_MEMORYLEAK()) {
            if (cellEditText != null) {
                cellEditText.setOnLongClickListener(null);
                cellEditText = null;
            }
            if (mMainFunctionEditText != null) {
                mMainFunctionEditText.setOnLongClickListener(null);
                mMainFunctionEditText.setOnKeyPreImeListener(null);
                mMainFunctionEditText.setOnFocusChangeListener(null);
                mMainFunctionEditText.setOnEditorActionListener(null);
                mMainFunctionEditText.addTextChangedListener(null);
                mMainFunctionEditText.setOnKeyListener(null);
                mMainFunctionEditText.setOnClickListener(null);
                mMainFunctionEditText = null;
            }
            if (textboxEditText != null) {
                textboxEditText.setOnKeyPreImeListener(null);
                textboxEditText.setOnEditorActionListener(null);
                textboxEditText.setOnKeyListener(null);
                textboxEditText = null;
            }


            if (cellEditTextAlt != null) {
                cellEditTextAlt = null;
            }

            if (mFunctionSaveButton != null) {
                mFunctionSaveButton = null;
            }

            if (mFunctionSaveOkButton != null) {
                mFunctionSaveOkButton = null;
            }

            if (mFunctionButton != null) {
                mFunctionButton = null;
            }

            if (mFunctionSaveOkButton != null) {
                mFunctionSaveOkButton = null;
            }

            if (formulaEditText != null) {
                formulaEditText = null;
            }

            if (alertDialog != null) {
                alertDialog = null;
            }

            if (keyPreImeListener != null) {
                keyPreImeListener = null;
            }

            if (focusChangeListener != null) {
                focusChangeListener = null;
            }

            if (editorActionListener != null) {
                editorActionListener = null;
            }

            if (textWatcher != null) {
                textWatcher = null;
            }

            if (keyListener != null) {
                keyListener = null;
            }

            if (clickListener != null) {
                clickListener = null;
            }
        }
        super.onDestroy();
    }

}
