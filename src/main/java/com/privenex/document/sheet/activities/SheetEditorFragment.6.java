package com.privenex.document.sheet.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.sheet.SheetFunctionHelper.SheetFunctionHelperController;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.document.sheet.keypad.SheetTextfieldCurrencyPercentage;
import com.privenex.document.sheet.popupwindows.SheetFunctionListPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetFunctionPopupWindow;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.RowOutLineView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.InlineMenu.SheetEditorMainInlineMenu;
import com.privenex.polarisoffice6.common.MemoView;
import com.privenex.util.Utils;
import java.util.ArrayList;

public class SheetEditorFragment extends EvBaseEditorFragment implements
PhCommonEditActionBar.onChangeEditListener,
EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction {

    /**
     * Static, so the reference area is shared by every instance of this fragment.
     */
    public static String mCurRefArea;
    public int[] prevCellSelectedRange;
    public ArrayList<Integer> loadedPages;

    public InputMethodManager inputMethodManager;

    public SheetCellAPI.SheetCellInfo cellInfo;

    public ExEditText textboxEditText;
    public ExEditText cellEditText;
    public SheetTextfieldCurrencyPercentage currencyPercentageKeypad;
    public LinearLayout functionMenuLayout;
    public FrameLayout functionEditLayout;
    public LinearLayout cellEditLayout;

    //cell format property
    public SheetCellAPI.SheetFormatInfo cellFormatInfo = null;

    public int formulaSelectionStart = 0;
    public int formulaSelectionEnd = 0;
    public String formulaText = "";
    public String currentSheetName;
    public AlertDialog alertDialog = null;

    protected SheetFunctionPopupWindow mFunctionPopup = null;
    protected SheetFunctionListPopupWindow mFunctionListPopup = null;
    public SheetFunctionHelperController functionHelperController = null;
    protected MemoView mMemoView = null;

    public boolean filterProcessing = false;
    public boolean editBlocked = false;

    protected ImageButton mFunctionButton;
    protected ImageButton mFunctionSaveButton;
    protected ImageButton mFunctionSaveOkButton;
    protected ExEditText mMainFunctionEditText;

    public SheetTabBar sheetTabBar = null;

    public boolean hasFormulaError = false;
    public boolean formulaSelection = false;
    public boolean hidActionUp = false;
    public SheetFormulaErrInfoPopupWindow formulaErrInfoPopup = null;
    public LinearLayout chartDataRangeLayout = null;
    public EditText cellEditTextAlt = null;

    public RowOutLineView rowOutlineView;
    public boolean isOutlineVisible = false;

    protected Handler mEventHandler;
    public TextView.OnEditorActionListener editorActionListener;
    protected PopupWindow.OnDismissListener mDismissListener;
    protected SheetFunctionPopupWindow.OnSheetFunctionPopupWindowListener mFunctionPopupListener;
    protected SheetFunctionListPopupWindow.OnSheetFunctionListPopupWindowListener mFunctionListPopupListener;

    // Editor Info
    public SheetCellAPI.SheetCellInfo getCellInfo() {
        return cellInfo;
    }

    @Override
    public int getVisibilityFunctionMenu() {
        // Reports VISIBLE if either the function menu or the function edit layout is visible, and
        // GONE otherwise, never INVISIBLE.
        return (functionMenuLayout.getVisibility() == View.VISIBLE || functionEditLayout.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE;
    }

    @Override
    public String getCellText() {
        return formulaText;
    }

    @Override
    public boolean getFilterProcessing() {
        return filterProcessing;
    }

    public ImageButton getFunctionBtn() {
        return mFunctionButton;
    }

    public SheetFormulaErrInfoPopupWindow getFormulaErrPopup() {
        return formulaErrInfoPopup;
    }

    public Intent getSheetCFIntent() {

        Intent cfIntent = new Intent(getActivity(), SheetCFActivity.class);

        return cfIntent;
    }

    public Handler getSheetHandler() {
        return mEventHandler;
    }

    @Override
    public LinearLayout getSheetCellLayout() {
        return cellEditLayout;
    }

    public boolean isShowFormulaErrInfo() {
        return hasFormulaError;
    }

    public boolean isSheetPageLoaded() {
        // Reports true only while loadedPages is null.
        return (loadedPages == null) ? true : false;
    }

    public boolean isSheetEditBlock() {
        return editBlocked;
    }

    @Override
    public boolean isFormulaSelection() {
        return formulaSelection;
    }

    public boolean hasClipboardData() {
        return ((PhDocEditFunction) mDocFunction).hasClipboardData();
    }

    @Override
    public SheetAPI.SheetInfo getCurrentSheetInfo() {
        SheetAPI.SheetInfo clSheetInfo = SheetAPI.getInstance().getSheetInfo();

        // A null name forces a refresh on the first call. After that, the tab bar is refreshed
        // only when the engine reports a different sheet name. getSheetInfo(clSheetInfo) refills
        // the same object that is returned.
        if(currentSheetName == null || !currentSheetName.equals(clSheetInfo.szSheetName)) {
            SheetAPI.getInstance().getSheetInfo(clSheetInfo);
            currentSheetName = clSheetInfo.szSheetName;
            onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
        }

        return clSheetInfo;
    }

    public void initSheetBar() {
        if(sheetTabBar == null)
            sheetTabBar = new SheetTabBar(this);

        sheetTabBar.show(true);
    }

    public boolean isCellProtectionLocked() {
        SheetCellAPI.SheetFormatInfo formatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
        return (formatInfo.bProtectionLocked == 1) ? true : false;
    }

    public boolean isFunctionInputMode() {
        // True only when the text is non-empty and starts with '='.
        return (mMainFunctionEditText.getText().toString().length() != 0 && mMainFunctionEditText.getText().toString().charAt(0) == '=') ? true : false;
    }

    public boolean isHIDActionUP() {
        return hidActionUp;
    }

    public InputMethodManager getImm() {
        return inputMethodManager;
    }

    public boolean isFlicking() {
        return flickEnabled;
    }

    public boolean isShowingFreeDraw() {
        if(mActionBar instanceof PhEditActionBar) {
            return ((PhEditActionBar) mActionBar).IsFreeDrawShowing();
        }
        return false;
    }

    public void insertFunction(String insertedFunction){
        int insertedEndIndex = insertedFunction.length();

        mMainFunctionEditText.requestFocus();
        
        SheetAPI.getInstance().sheetFocus();
        
        // The caret goes one character before the end of the inserted text. For "=SUM()" (length
        // 6) it lands at 5, between the parentheses. An empty string gives -1, which makes
        // setSelection throw; that is caught and logged below.
        formulaSelectionStart = formulaSelectionEnd = insertedEndIndex - 1;
        setEditMode(16, false);
        
        mMainFunctionEditText.setText(insertedFunction);
        
        try {
            mMainFunctionEditText.setSelection(formulaSelectionStart, formulaSelectionEnd);
        } catch (Exception e1) {
            CMLog.e("SheetEditorFragment","Error occured : "+e1.getMessage());
        }
        
        formulaText = insertedFunction;
        mFunctionSaveButton.setVisibility(View.GONE);
        mFunctionSaveOkButton.setVisibility(View.VISIBLE);
    }

    public int[] getPrevCellSelectedRange() {
        if(prevCellSelectedRange == null){
            // Built lazily with four -1 entries, meaning no earlier selection. The same array is
            // returned each time, so callers' writes persist.
            prevCellSelectedRange = new int[4];
            prevCellSelectedRange[0] = -1;
            prevCellSelectedRange[1] = -1;
            prevCellSelectedRange[2] = -1;
            prevCellSelectedRange[3] = -1;
        }
        return prevCellSelectedRange;
    }

    public void makeCellEdit(Boolean b) {

        // The inline style is applied on every call, even when one of the checks below returns
        // early.
        cellInlineEditStyle();

        if(isFormulaSelection()) {
            return;
        }

        if(isShowingMainFunctionEditText() && GetFunctionStatus()) {
            return;
        }

        if(functionMenuLayout.getVisibility() == View.GONE) {

            currencyPercentageKeypad.disableCurrencyImageView();
            currencyPercentageKeypad.disablePercentageImageView();
            return;
        }
        else if(cellFormatInfo.wAccounting > 0 || cellFormatInfo.wFormat == 6) {
            setFuncFormatText();
            setInlineCellFormatText();
        }
        else {
            currencyPercentageKeypad.disableCurrencyImageView();
            currencyPercentageKeypad.disablePercentageImageView();

            if(cellEditText != null && mMainFunctionEditText != null) {
                cellEditText.setText(mMainFunctionEditText.getText().toString());
            }
        }


        // The focus check is posted so it runs after the current focus changes have been handled.
        // The input bar shows only when either edit field holds focus and no flick is in progress.
        // The delay in milliseconds is the value of getDefaultPopupWidth().
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mMainFunctionEditText.requestFocus();
                if( (getCellEditText(SheetEditorFragment.this).isFocused() || mMainFunctionEditText.isFocused()) && !isFlicking()) {
                    getInputBarLayout(SheetEditorFragment.this).setVisibility(View.VISIBLE);
                }
                else {
                    getInputBarLayout(SheetEditorFragment.this).setVisibility(View.GONE);
                }
            }
        }, getDefaultPopupWidth());

        cellEditLayout.invalidate();

    }

    public void makeTextboxEdit(Boolean b) {
        TextboxInlineEditStyle();

        // Nothing happens when b is false.
        if(b) {
            SheetAPI.getInstance().sheetFocus();
            SheetAPI.getInstance().setTextboxEditMode(1);
            EvInterface.getInterface().IReDraw();
            setEditMode(64, false);
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR_UNDOREDO_LAYOUT);

            // Opening the keyboard and focusing the memo field are delayed by 100ms, so they run
            // after the edit mode and redraw above.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    onChangeImm(true);
                    getMemoEditText(SheetEditorFragment.this).requestFocus();

                }
            }, 100L);   

            currencyPercentageKeypad.disableCurrencyImageView();
            currencyPercentageKeypad.disablePercentageImageView();
            onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
        } 
    }


    public void makeCellRect() {
        Point pizze = new Point();
        ((WindowManager) getSystemService("window")).getDefaultDisplay().getSize(pizze);
        int editWidth = 0;
        int editHeight = 0;
        int editMaxWidth = 0;
        // The zoom percent is divided by 100 in integer arithmetic, so the fraction is dropped:
        // 150 gives 1 and 250 gives 2. The font size expression below is also all integer math and
        // only drops to float for the density division.
        int zoomRatio = EvInterface.getInterface().IGetConfig().nZoomRatio / 100;
        int fontSize = (int)(((cellFormatInfo.nFontSize * 20 * zoomRatio * 200) / 144000) / getResources().getDisplayMetrics().density);
        cellEditText.setTextSize(fontSize + 1);

        // The width follows whichever right edge reaches further, the edited text or the active
        // cell, plus 2. Example: an active range from 100 to 180 with shorter text gives 82.
        if(cellInfo.tEditTextRange.nRight > cellInfo.tActiveRange.nRight)
            editWidth = cellInfo.tEditTextRange.nRight - cellInfo.tEditTextRange.nLeft + 2;
        else
            editWidth = cellInfo.tActiveRange.nRight - cellInfo.tActiveRange.nLeft + 2;

        editHeight = cellInfo.tActiveRange.nBottom - cellInfo.tActiveRange.nTop + 5;
        // The maximum width runs from the cell's left edge to the screen's right edge, so long
        // text can grow to the edge of the display but not past it.
        editMaxWidth = pizze.x - cellInfo.tActiveRange.nLeft + 2;

        if(editWidth < 0)
            editWidth = 0;

        if(editHeight < 0)
            editHeight = 0;

        cellEditText.setMaxHeight(editHeight);
        cellEditText.setMaxWidth(editMaxWidth);
        cellEditText.setWidth(editWidth);
        cellEditText.setHeight(editHeight);
        cellEditText.setSingleLine(false);

        int lineCount = (editHeight/((zoomRatio/1000)+fontSize+1));
        // The line count is clamped to at least 1 so the field always shows one line, even in a
        // very short cell.
        cellEditText.setMaxLines((lineCount > 0) ? lineCount : 1);

        cellEditText.setVisibility(View.VISIBLE);
    }

    public void makeTextboxRect() {
        
        ViewGroup.LayoutParams param = textboxEditText.getLayoutParams();
        // The cast assumes the text box sits in a LinearLayout. Any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams pParams = (LinearLayout.LayoutParams) param;

        int[] textboxRectInfo = SheetAPI.getInstance().getSheetTextboxRectInfo();

        setTextboxTextAlign();

        int action_bar_inset_left = 0;
        int action_bar_inset_top = 0;

        if(Utils.isPhone(getActivity())) {
            action_bar_inset_left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            action_bar_inset_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        } else {
            action_bar_inset_left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics());
            action_bar_inset_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics());
        }

        if(action_bar_inset_left > textboxRectInfo[0]) {
            textboxRectInfo[0] = action_bar_inset_left;
        }
        if(action_bar_inset_top > textboxRectInfo[1]) {
            textboxRectInfo[1] = action_bar_inset_top;
        }
        // The engine rect is [left, top, right, bottom]. Left and top are first raised to at least
        // the 15dp (phone) or 17dp inset. The box is then moved in by 4 and shrunk by 8, leaving 4
        // pixels on each side. Example on a phone at density 2 with rect 10,20,210,120: the inset
        // is 30, so left and top become 30, the width is 210-30-8=172 and the height is
        // 120-30-8=82.
        pParams.setMargins(textboxRectInfo[0] + 4, textboxRectInfo[1] + 4, 0, 0);

        textboxEditText.setPadding(10, 0, 0, 1);

        int editWidth = textboxRectInfo[2] - textboxRectInfo[0] - 8;
        int editHeight = textboxRectInfo[3] - textboxRectInfo[1] - 8;

        param.width = editWidth;
        param.height = editHeight;
        textboxEditText.setSingleLine(false);
        textboxEditText.setLayoutParams(param);
        textboxEditText.setBackgroundColor(Color.TRANSPARENT);
    }

    public void makeFunctionPopup() {
        // The popup is created and the button marked selected only once. Later calls just show the
        // existing popup again.
        if (mFunctionPopup == null) {
            mFunctionPopup = new SheetFunctionPopupWindow(this, mFunctionButton);
            mFunctionPopup.setOnFunctionPopupWindowListener(mFunctionPopupListener);
            mFunctionPopup.setOnDismissListener(mDismissListener);

            // 버튼을 선택상태로 한다..
            mFunctionButton.setSelected(true);
        }
        mFunctionPopup.show();
    }

    // function popup을 생성하고 선택한 리스트의 function으로 셋팅
    public void makeSelectedFunctionPopup(int functionListType) {
        // The popup is built once, so functionListType takes effect only on the first call. Later
        // calls show the same popup with its original list type.
        if (mFunctionListPopup == null) {
            mFunctionListPopup = new SheetFunctionListPopupWindow(getActivity(), mFunctionButton, functionListType);
            mFunctionListPopup.setOnFunctionListPopupWindowListener(mFunctionListPopupListener);
            mFunctionListPopup.setOnDismissListener(mDismissListener);
        }
        mFunctionListPopup.show();
    }

    public boolean isSelectAllTable() {
        SheetCellAPI.SheetCellInfo cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
        TableAPI.TableInfo tableInfo = TableAPI.getInstance().getTableInfo();
        return (tableInfo.isTableCell && cellInfo.tSelectedRange.isEqualRange(tableInfo.tableRange));
    }

    public boolean isMaxColumn() {
        TableAPI.TableInfo tableInfo = TableAPI.getInstance().getTableInfo();
        int maxCol = 0;
        // Columns are compared by zero-based index. For document types other than 3 and 4 the
        // limit stays 0.
        if(getDocInfo().getDocExtType() == 3 || getDocInfo().getDocExtType() == 4)
            maxCol = 16383;
        return (tableInfo.isTableCell && tableInfo.tableRange.nCol2 == maxCol);
    }

    public boolean isMaxRow() {
        TableAPI.TableInfo tableInfo = TableAPI.getInstance().getTableInfo();
        int maxRow = 0;
        if(getDocInfo().getDocExtType() == 3)
            maxRow = 65535;
        else if(getDocInfo().getDocExtType() == 4)
            maxRow = 1048475;
        return (tableInfo.isTableCell && tableInfo.tableRange.nRow2 == maxRow);
    }

    public boolean isShowMemo() {
        // A memo view that was never created counts as not shown.
        return (mMemoView == null) ? false : mMemoView.isShown();
    }

    public boolean isShowingMainFunctionEditText() {
        return (mMainFunctionEditText == null) ? false : mMainFunctionEditText.isShown();
    }

    public void menuDisable() {
        // Save-ok is disabled first unless a formula range is being picked. On a protected sheet
        // it is turned back on, and the edit text stays usable.
        if(!isFormulaSelection())
            mFunctionSaveOkButton.setEnabled(false);
        mFunctionButton.setEnabled(false);

        if(IsProtectSheet()){
            mFunctionSaveOkButton.setEnabled(true);
            mMainFunctionEditText.setEnabled(true);
        }else{
            mFunctionSaveButton.setEnabled(false);
            mMainFunctionEditText.setEnabled(false);
        }
    }

    public void menuEnable() {
        boolean formulaBtn = IsSingleCell();
        // This can only keep or clear the enabled state: a button that is already disabled stays
        // disabled even for a single cell.
        mFunctionButton.setEnabled(formulaBtn && mFunctionButton.isEnabled());
        mFunctionSaveButton.setEnabled(true);
        mFunctionSaveOkButton.setEnabled(true);
        mMainFunctionEditText.setEnabled(true);
    }

    @Override
    public MainInlineMenu getInlineMenu() {
        if(mEditorInlineMenu == null)
            mEditorInlineMenu = new SheetEditorMainInlineMenu(this, mView);

        return mEditorInlineMenu;
    }

    public PhEditActionBar getPhEditActionbar() {
        return new PhEditActionBar(this, mDocInfo.getOpenPath());
    }

    @Override
    public void onActionBarEvent(int eCmd) {
        switch (eCmd) {
        case 18:
            InsertAPI.getInstance().insertTable(null, false, 23);
            break;
        case 132:
            // Any pending text-field input is committed to the engine before the function menu
            // closes and the default handling runs.
            if(IsEditTextMode()) {
                SheetAPI.getInstance().inputField(0);
            }
            if(functionMenuLayout.getVisibility() == View.VISIBLE) {
                setVisibilityFunctionMenu(View.GONE);
            }
            super.onActionBarEvent(eCmd);
            break;
        case 262:
            // leave chart data range input
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0);
            chartDataRangeLayout.setVisibility(View.GONE);
            cellEditTextAlt.setText(null);
            if(mActionBar != null)
                mActionBar.show();
            ChartAPI.getInstance().endSheetChartDataRange();
            onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.SHOW);
            break;
        case 328:
            // leave table range input and apply the new range
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0);
            onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.SHOW);
            TableAPI.getInstance().stopTableRangeInput();
            // Range input is stopped before the resize, and the resize uses the range held in the
            // static mCurRefArea together with curTableId.
            TableAPI.getInstance().resizeTable(curTableId, mCurRefArea);
            break;
        case 294:
            OnFormatDefaultWidth();
            break;
        case 19:
            mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIONBAR_EVENT, eCmd, false);
            break;
        default:
            super.onActionBarEvent(eCmd);
            break;
        }
    }
    
    public int curTableId;

    public boolean flickEnabled;
}
