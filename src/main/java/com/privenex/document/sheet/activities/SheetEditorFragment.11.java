package com.privenex.document.sheet.activities;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.memo.UiMemoDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.sheet.keypad.SheetTextfieldCurrencyPercentage;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEngineConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.Utils;
import java.util.ArrayList;

public class SheetEditorFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction {

    public enum InsertDeleteCellMode {
        DELETE,
        INSERT,
        TABLE_INSERT,
        DELETE_ROW,
        DELETE_COL
    };

    public LinearLayout functionMenuLayout;

    public SheetCellAPI.SheetFormatInfo     cellFormatInfo = null;
    public int                      curTableId;
    public int                      errMsgResId = 0;

    protected ExEditText mMainFunctionEditText;
    protected ImageButton mFunctionButton;
    protected ImageButton mFunctionSaveButton;
    protected ImageButton mFunctionSaveOkButton;
    public ExEditText cellEditText;
    public ExEditText textboxEditText;
    public FrameLayout functionEditLayout;

    public Button funcKey5;

    public int formulaSelectionStart = 0;
    public int formulaSelectionEnd   = 0;
    public int editMode = 0;
    public int localeType = 0;

    public int[] prevCellSelectedRange;
    protected Handler mEventHandler;

    public String formulaText = "";
    public String baseText = "";

    public ArrayList<Button> colOutlineButtons;
    public int				cellCount;

    public boolean filterProcessing = false;
    public boolean formulaSelection = false;

    public SheetTextfieldCurrencyPercentage currencyPercentageKeypad;

    public EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE colOutlineFullLine;
    public boolean hidActionUp = false;
    public boolean flickEnabled;
    public boolean customXmlIncluded = false;
    public SheetFormulaErrInfoPopupWindow	formulaErrInfoPopup		= null;
    public LinearLayout chartDataRangeLayout        = null;
    public UiMemoDialog mUiMemoDialog               = null;
    public boolean isKeypadSwitchEnabled            = false;
    public boolean commentSearchFinished            = false;
    public TextView.OnEditorActionListener editorActionListener;
    public View.OnClickListener clickListener;

    public interface OutlineEventType
    {
        int	BR_SHEET_HIDE_OUTLINEGROUP_BYLINETOUCH_EVENT		= 0;
        int BR_SHEET_HIDESHOW_OUTLINEGROUP_BYBUTTONTOUCH_EVENT  = 1;
        int BR_SHEET_HIDESHOW_DETAILOUTLINEGROUP_EVENT			= 2;
        int	BR_SHEET_HIDE_EACHLEVELOUTLINEGROUP_EVENT			= 3;

    }

    public interface SHEET_STOCK_ERROR
    {
        int NOT_HLE_STOCK 	= -2;
        int	NOT_MHLE_STOCK 	= -3;
        int	NOT_VHLE_STOCK 	= -4;
        int	NOT_VMHLE_STOCK = -5;
    }

    public enum FormulaInputMode
    {
        FX_NUMBER,
        FX_OPERATOR,
        FX_SIMBOL
    }

    @Override
    public void setEngineListener()
    {
        SheetAPI.getInstance().setSheetListener(this, this, mDocFunction);
    }

    @Override
    public void setEngineClearListener()
    {
        // Clears all three listeners registered by setEngineListener.
        SheetAPI.getInstance().setSheetListener(null,null,null);
    }

    public void setVisibilityFunctionMenu(int visibility)
    {
        functionMenuLayout.setVisibility(visibility);
        mMainFunctionEditText.setVisibility(visibility);

        if(visibility == View.VISIBLE)
        {
            // On tablets the edit layout sits just under the function menu if it is already
            // visible, otherwise just under the action bar.
            if(Utils.isTablet(getActivity())) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) functionEditLayout.getLayoutParams();
                if (functionEditLayout.getVisibility() == View.VISIBLE) {
                    params.topMargin = functionMenuLayout.getTop();
                } else {
                    params.topMargin = mActionBar.getHeight();
                }
                functionEditLayout.setLayoutParams(params);
            }
            functionEditLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            // Focus is dropped before hiding, because refreshSheetProtect re-enables menus only
            // when this field is not focused.
            mMainFunctionEditText.clearFocus();
            functionEditLayout.setVisibility(visibility);
        }
    }

    public void setHIDActionUP(boolean state) {
        hidActionUp = state;
    }

    /**
     * With bShow set, the keypad-hide event is also sent after the mode is stored.
     */
    public void setEditMode(int mode, boolean bShow)
    {
        editMode = mode;

        if(bShow)
        {
            onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        }
    }

    public void setFuncFormatText()
    {
        // An accounting format takes precedence over the percentage format; cellFormatInfo must be
        // set before either call.
        if(cellFormatInfo.wAccounting > 0)
        {
            currencyPercentageKeypad.setCurrencyImageView(cellFormatInfo.wAccounting);
            currencyPercentageKeypad.enableCurrencyImageView();

        }
        else if( cellFormatInfo.wFormat == 6)					// 퍼센타지
        {
            currencyPercentageKeypad.setCurrencyImageView(cellFormatInfo.wAccounting);
            currencyPercentageKeypad.enablePercentageImageView();
        }
    }

    public void setInlineCellFormatText()
    {
        if(cellFormatInfo.wAccounting > 0)
        {
            CharSequence text = "";
            // Codes 7 and 8 share one currency. Unlisted codes leave the prefix empty, so only the
            // function bar text is copied.
            switch (cellFormatInfo.wAccounting)
            {
                case 2:	text = getText(R.string.dm_sheet_keypad_currency_krw);		break;
                case 3:	text = getText(R.string.dm_sheet_keypad_currency_usd);		break;
                case 4:	text = getText(R.string.dm_sheet_keypad_currency_gbp);		break;
                case 5:	text = getText(R.string.dm_sheet_keypad_currency_eur);		break;
                case 7:
                case 8:
                    text = getText(R.string.dm_sheet_keypad_currency_cny);
                    break;
            }
            cellEditText.setText(text+mMainFunctionEditText.getText().toString() );
        }
        else if( cellFormatInfo.wFormat == 6)					// 퍼센타지
        {
            cellEditText.setText(mMainFunctionEditText.getText().toString()+"%" );
        }
    }

    public void sheetFilter()
    {
        TableAPI.TableInfo info = TableAPI.getInstance().getTableInfo();

        // Inside a table whose style attribute lacks bit 0x1, the bit is set and the table style
        // re-applied instead of toggling the filter. The method returns before setFilter is
        // reached.
        if (info.isTableCell && (info.nTableStyleAtt & 0x00000001) != 1) {
            info.nTableStyleAtt |= 1;
            TableAPI.getInstance().setTableStyle(2, info.nTableStyleID, info.nTableStyleAtt);
            return;
        }

        // Read before setFilter so a failure can be told apart from switching an active filter
        // off. The toast shows only when the filter was off before and is still off. The redraw
        // happens whenever the filter ends up off.
        boolean oldState = SheetAPI.getInstance().isRunningFilter();

        SheetAPI.getInstance().setFilter();

        if(!SheetAPI.getInstance().isRunningFilter())
        {
            if(!oldState) {
                ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.sheet_filter_error);
            }
            getScreenView().drawAllContents();
        }
    }

    public void sheetSort()
    {
        int cmd = ((PhDocEditInfo)mDocInfo).getOpenType();
        Intent intent = new Intent(getActivity(), SheetSortActivity.class);
        intent.putExtra("INTCMD", cmd);
        startActivity(intent);
    }

    public void setFilterProcessing(boolean state)
    {
        filterProcessing = state;
    }

    public void setFlick(boolean state)
    {
        flickEnabled = state;
    }

    public void setFormulaSelectionEnabled(boolean state)
    {
        formulaSelection = state;
    }

    public boolean setErrMsg(int errorType)
    {
        // Order of precedence is pivot table, protected sheet, password, then errorType. On a
        // protected sheet with an unlocked cell, false is returned with no message posted. A
        // positive errorType is used directly as the string resource id. The id is posted as the
        // message code to mEventHandler, and true means a message was queued.
        if(IsProtectSheet() || mDocInfo.isPassword() || (IsPivotTableInDoc() || errorType > 0))
        {
            if(IsPivotTableInDoc())			errMsgResId = R.string.dm_cannot_modified_pivottable_sheet;
            else if(IsProtectSheet())
            {
                if(isCellProtectionLocked())	errMsgResId = R.string.dm_cannot_modified_protect_sheet;
                else			return false;
            }
            else if(mDocInfo.isPassword()) 										errMsgResId = R.string.dm_cannot_modified_protect_sheet;
            else if(errorType > 0)											errMsgResId = errorType;
            else															errMsgResId = R.string.dm_cannot_modified_over_memory_sheet;
            mEventHandler.sendEmptyMessage(errMsgResId);
            return true;
        }
        return false;
    }

    public boolean isEmptyCellType()
    {
        // A cell type of 0 counts as an empty cell.
        return cellFormatInfo.dwCellType == 0L;
    }

    public void setCurTableId()
    {
        curTableId = TableAPI.getInstance().getTableInfo().nID;
    }

    public boolean setBtInputMode()
    {
        if(isViewMode())
            return true;

        // Object type 1 enters function-bar editing. Type 6 is left alone, and any other type only
        // ends crop mode. The result is always true.
        if(mView.getGestureProc().GetObjectInfo().mObjectType == 1)
        {
            if(GetFunctionStatus())
            {
                mFunctionSaveButton.setVisibility(View.GONE);
                mFunctionSaveOkButton.setVisibility(View.VISIBLE);
            }
            // The action bar is hidden before the function menu is shown, so the tablet margin in
            // setVisibilityFunctionMenu reads the bar's current height.
            getMainActionBar().hide(false);
            setVisibilityFunctionMenu(View.VISIBLE);
            mMainFunctionEditText.requestFocus();
            SheetAPI.getInstance().sheetFocus();
            setEditMode(4,false);
            onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);
            makeCellEdit(false);
        }
        else if(mView.getGestureProc().GetObjectInfo().mObjectType != 6)
        {
            if(getActionMode() == PhBaseDefine.PhActionMode.CROP)
            {
                setEndCropMode();
            }
        }
        return true;
    }

    public void setSheetCellLayout(int action)
    {
        if(getVisibilityFunctionMenu() == View.VISIBLE)
        {
            // Action 2 shows the cell editor and action 1 hides it; other values, or a hidden
            // function menu, do nothing.
            if(action == 2)
            {
                if(!getSheetCellLayout().isShown())
                    updateCellEditor();
            }
            else if(action == 1)
            {
                if(getSheetCellLayout().isShown())
                    getSheetCellLayout().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setViewMode(boolean bView) {

        int docType = mDocInfo.getDocExtType();

        // Document types 9, 10, 17 and 30, pivot tables, and custom XML (unless the B2B config
        // allows editing) always force view mode. The caller's bView applies only otherwise.
        bView = (docType == 9 ||
                docType == 10 ||
                docType == 17 ||
                docType == 30 ||
                IsPivotTableInDoc() ||
                (IsIncludeCustomXML() && !B2BConfig.USE_EditModeInCustomXml())) ? true : bView;

        super.setViewMode(bView);
        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
    }

    public final void refreshSheetProtect()
    {
        // Uses the customXmlIncluded field, not IsIncludeCustomXML(), so the field must be current
        // before this runs.
        if(IsProtectSheet()
                || mDocInfo.isPassword()
                || (IsPivotTableInDoc()
                || (!B2BConfig.USE_EditModeInCustomXml() && customXmlIncluded)))
        {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, true);
        }
        else
        {
            // With no cell selected, menus are disabled and the protect status is left as it was.
            if(!IsCellSelected())
            {
                menuDisable();
                return;
            }

            if(mMainFunctionEditText != null)
            {
                // Menus come back only when both edit fields exist and neither has focus; if
                // either is null, nothing changes.
                if((!mMainFunctionEditText.isFocused()))
                {
                    if(cellEditText != null)
                    {
                        if((!cellEditText.isFocused()))
                        {
                            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS,false);
                            menuEnable();
                        }
                    }
                }
            }
        }
    }

    public void setPrevCellSelectedRange(SheetCellAPI.SheetCellInfo info)
    {
        // Stored order is col1, col2, row1, row2; the array must already hold at least four
        // entries.
        prevCellSelectedRange[0] = info.tSelectedRange.nCol1;
        prevCellSelectedRange[1] = info.tSelectedRange.nCol2;
        prevCellSelectedRange[2] = info.tSelectedRange.nRow1;
        prevCellSelectedRange[3] = info.tSelectedRange.nRow2;
    }

    public void setTextboxTextAlign()
    {
        EV.PARAATT_INFO a_sInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();

        // Horizontal codes 0, 3 and any unknown value fall back to left; vertical code 5 and
        // unknown values fall back to top.
        switch(a_sInfo.a_HAlign)
        {
            case 1 :		textboxEditText.setGravity(Gravity.CENTER_HORIZONTAL);					break;
            case 2 :			textboxEditText.setGravity(Gravity.RIGHT);						break;
            case 0 :
            case 3 :
            default : textboxEditText.setGravity(Gravity.LEFT);				break;
        }

        // Read back so the vertical switch below can keep the horizontal bits just set.
        int textGravity = textboxEditText.getGravity();

        // keep the horizontal part, replace the vertical part
        switch(a_sInfo.a_VAlign)
        {
            case 6 :	textboxEditText.setGravity((textGravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.CENTER);			break;
            case 7 :		textboxEditText.setGravity((textGravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.BOTTOM);		break;
            case 5 :
            default : textboxEditText.setGravity((textGravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);			break;
        }
    }

    /**
     * Returns the position of the first operator, comma or closing bracket at or after fromIndex
     * in the function bar text, or -1 if there is none.
     */
    public final int findNextOperatorIndex(int fromIndex)
    {
        String text = mMainFunctionEditText.getText().toString();
        char[] operators = { '-', '*', '/', ',', '&', '^', '%', '<', '>', ')' };

        int found = text.indexOf('+', fromIndex);
        for (char operator : operators)
        {
            int index = text.indexOf(operator, fromIndex);
            // Keeps the smallest non-negative index; while nothing has been found, any result
            // (even -1) is taken. For "=SUM(A1,B2)+3" from 0, ',' at 7 beats ')' at 10 and '+' at
            // 11, so 7 is returned.
            if (found == -1 || (found > index && index != -1))
                found = index;
        }
        return found;
    }

    public final void startChartDataRangeInput()
    {
        // The action mode is set before the action bar switches, and the range field is seeded
        // from the current chart's range.
        setActionMode(PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE);
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 261);
        chartDataRangeLayout.setVisibility(View.VISIBLE);
        onSetDataRange(ChartAPI.getInstance().getSheetChartInfo(false).szRange);
        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.HIDE);
    }

    public final void startNewConditionalFormat()
    {
        SheetCFData cfData = new SheetCFData();
        cfData.setType(0);
        cfData.setIndex(-1);
        ConditionalFormatAPI.ConditionalFormatInfo cfInfo = ConditionalFormatAPI.getInstance().getConditionalFormatInfo();
        // Both bounds start at the range's average; the int cast drops any fractional part.
        cfData.setValue1((int) cfInfo.nAverageValue);
        cfData.setValue2((int) cfInfo.nAverageValue);

        int cmd = ((PhDocEditInfo)mDocInfo).getOpenType();
        Intent intent = getSheetCFIntent();
        intent.putExtra("key_sheet_cf_data", cfData);
        intent.putExtra("INTCMD", cmd);
        // The result returns through onActivityResult under request code 35.
        startActivityForResult(intent, 35);
    }

    @Override
    public int[] onGetSheetScrollIInfo()
    {
        return null;
    }

    @Override
    public void onSetSheetScrollIInfo(int tRow, int tCol,int fRow,int fCol, int bDraw){}

    @Override
    public void OnReadEmbedChart(int chartId, int x, int y,boolean isAddEcma)
    {
    }

    @Override
    public boolean shouldQuickScrollShow() { return false; }

    @Override
    public void onSetNameBoxText(String cellString){}

    @Override
    public void onSheetAutoFilterStartStateCallBack(int index)
    {

    }

    @Override
    public void onSheetAutoFilterStatusChanged(int index)
    {

    }

    @Override
    public void OnSheetTableTotalsRow(int index) { }

    @Override
    public void onSheetEdit(int type, int value) { }

    @Override
    public void onSheetInsertTable(int result) { }

    @Override
    public void onSheetSort(int result) { }

    public void onClick(View view) { }

    @Override
    public String onGetSystemTime(int nHour, int nMin, double dsec) { return null; }

    @Override
    public String onGetSystemDate(int nY, int nM, int nD) { return null; }

    @Override
    public void OnSheetDataValidationDropDownInput(int curCell) {}

    @Override
    public EV.SHEET_CELL_MULTIFORMAT[] onGetTextFontList() { return null; }

    @Override
    public String OnGetLongDateFormatString() { return null; }

    @Override
    public String OnGetTimeFormatString() { return null; }

    public void setSheetFunctionBarCustomUI()
    {
        CustomizingAPI api = CustomizingAPI.getInstance();
        mFunctionButton.setBackground(api.getCustomButtonBackgroundColorSelector(false));
        mFunctionSaveButton.setBackground(api.getCustomButtonBackgroundColorSelector(false));
        functionMenuLayout.setBackgroundColor(Color.parseColor(api.getActionbarBackgroundColor()));

        if(api.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE)
        {
            mFunctionButton	.setImageResource(R.drawable.function_whitetheme);
            mFunctionSaveButton.setImageResource(R.drawable.btn_input_return_whitetheme);
        }
    }

    public void showSheetResizeTableActionBar()
    {
        setActionMode(PhBaseDefine.PhActionMode.SHEET_RESIZE_TABLE);
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 328);
        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.HIDE);
        // The tab bar is hidden while the table range is being picked.
        TableAPI.getInstance().startTableRangeInput(false);
    }

    public final void goToHyperLinkCell (HyperLinkAPI.HyperLinkInfo info)
    {
        SheetAPI.getInstance().sheetGoToCell(info.szHyperCell, false);
    }

    @Override
    public boolean shouldSave() {
        // Documents with a pivot table are never saved, whatever the base class decides.
        return !IsPivotTableInDoc() && super.shouldSave();
    }

    public void showFormulaErrInfoPopup(Fragment ownerFragment, int posX, int posY)
    {
        // The popup is built once, bound to the first owner fragment; later calls only move it.
        if(formulaErrInfoPopup == null)
            formulaErrInfoPopup = new SheetFormulaErrInfoPopupWindow(ownerFragment, posX, posY);
        else
            formulaErrInfoPopup.setLocationXY(posX, posY);

        // A call while the popup is showing dismisses it, so repeated calls toggle it.
        if(formulaErrInfoPopup.isShowing())
        {
            formulaErrInfoPopup.dismiss();
            return;
        }

        formulaErrInfoPopup.show();
    }

    public class SheetFormulaErrInfoPopupWindow extends PopupWindow implements EvEngineConstants.EV_SHEET_FORMULA_ERR_TYPE {

        public SheetEditorFragment 	ownerFragment = null;
        public int 					posX = 0;
        public int 					posY = 0;
        public TextView 				formulaErrText;

        public SheetFormulaErrInfoPopupWindow(Fragment ownerFragment, int posX, int posY) {
            this.ownerFragment = (SheetEditorFragment) ownerFragment;
            this.posX = posX;
            this.posY = posY;
            initWindowProperties();
            inflateContentView();
        }

        public final void initWindowProperties() {
            setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Resources res = ownerFragment.getResources();
            // A background drawable together with outside-touchable lets a tap outside the popup
            // close it.
            setBackgroundDrawable(res.getDrawable(R.drawable.sheet_error_bg));
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
        }

        public final void inflateContentView() {
            LayoutInflater inflater = (LayoutInflater) ownerFragment.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.sheet_formula_errinfo_popup, null);
            formulaErrText = (TextView) contentView.findViewById(R.id.formulaerrinfopopup);
            setContentView(contentView);
        }

        public void preShow() {
            formulaErrText.setSelected(false);
            setErrMsg();
        }

        public void setErrMsg() {
            SheetCellAPI.SheetCellInfo curCellInfo = SheetEditorFragment.getSelectedCellInfo(ownerFragment);
            int errorType = curCellInfo.oFormulaErrInfo.nErrorType;
        }

        public void setLocationXY(int posX, int posY) {
            this.posX = posX;
            this.posY = posY;
        }

        public void show() {
            // preShow refreshes the text before the window is placed; with NO_GRAVITY, posX and
            // posY are offsets from the screen view window's top-left.
            preShow();
            showAtLocation(ownerFragment.getScreenView(), Gravity.NO_GRAVITY, posX, posY);
            update();
        }

    }

    public void showMemoDialog() {
        isKeypadSwitchEnabled = false;

        // A finished comment search swallows exactly one call. The keypad switch flag is still
        // cleared first.
        if(commentSearchFinished){
            commentSearchFinished = false;
            return;
        }

        String comment = MemoAPI.getInstance().getMemo();

        // The memo dialog is only opened on tablets, anchored at the selected object's right edge
        // and top.
        if(Utils.isTablet(getActivity())){
            PhObjectDefine.OBJECT_INFO curObject = getScreenView().getGestureProc().GetObjectInfo();

            if(mUiMemoDialog != null){
                mUiMemoDialog.create("", comment, curObject.endRangePoint.x, curObject.startRangePoint.y,
                        (int)getActivity().getResources().getDimension(R.dimen.dialog_memo_width),
                        (int)getActivity().getResources().getDimension(R.dimen.dialog_memo_height),
                        0);
            }

            // In view mode or on a protected sheet, the memo text is disabled and no keyboard is
            // raised.
            boolean isMemoEditMode = isViewMode() || IsProtectSheet();

            mUiMemoDialog.setTextEnabled(!isMemoEditMode);

            if(!isMemoEditMode)		mUiMemoDialog.showIme();

        }
    }
}
