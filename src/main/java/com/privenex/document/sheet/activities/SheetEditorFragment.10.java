package com.privenex.document.sheet.activities;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.sheet.SheetFunctionHelper.SheetFunctionHelperController;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.document.sheet.popupwindows.ShAutofilterPopupWindow;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.panel.EditPanelChartLayout;
import com.privenex.polarisoffice6.panel.EditPanelMain;
import com.privenex.porting.B2BConfig;
import com.privenex.util.ImmManager;
import com.privenex.util.Utils;
import java.util.ArrayList;

/**
 * Editor fragment for spreadsheets. It reacts to engine sheet callbacks and keeps the cell editor,
 * function bar and sheet tab bar in step with them.
 */
public class SheetEditorFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener , SheetEditorFunction {

    public LinearLayout cellEditLayout;
    public Button button;
    public ExEditText cellEditText;
    public ExEditText formulaEditText;
    public boolean isAddingSheet;
    public SheetCellAPI.SheetCellInfo cellInfo;

    /** Auto Filter */
    public ShAutofilterPopupWindow autofilterPopup;

    protected ImageButton mFunctionSaveButton;
    protected ImageButton mFunctionSaveOkButton;
    protected ExEditText mMainFunctionEditText;

    /**
     * Null until the first partial load, and reset to null when the whole document has loaded.
     */
    public ArrayList<Integer> loadedPages;

    public SheetCellAPI.SheetFormatInfo cellFormatInfo = null;

    public int errMsgResId = 0;

    public int      editMode = 0;

    public String          formulaText = "";

    public SheetFunctionHelperController functionHelperController = null;

    public boolean filterProcessing = false;

    public boolean editBlocked = false;

    public SheetTabBar sheetTabBar = null;

    public boolean focusSuppressed = false;

    /**
     * Holds -1 while no page has been requested.
     */
    public int activeSheetIndex = -1;

    public boolean pivotTableInDoc = false;
    public boolean isOutlineVisible = false;
    public boolean pivotTableInSheet = false;

    public boolean customXmlIncluded = false;

    public boolean commentSearchFinished = false;

    public ArrayList<Button> rowOutlineButtons;

    protected Handler mEventHandler;

    public TextView.OnEditorActionListener editorActionListener;
    public DialogInterface.OnClickListener cancelDialogListener;
    public DialogInterface.OnClickListener neutralDialogListener;
    public View.OnTouchListener touchListener;

    /***********************************************************************************************
     * AutoFilter
     ***********************************************************************************************/

    @Override
    public void onSheetAutoFilterMenu(int screenX, int screenY,
                                      String[] rgstrItem, boolean[] rgbChecked, boolean[] rgbEnabled,
                                      int interval_up, int[] interval) {
        // Order of the guards: a protected sheet gets a warning toast, while a pivot table or any
        // pen mode drops the request silently.
        if( IsProtectSheet() ) {

            ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.sheet_filter_warning);
            return;
        }

        if( IsPossiblePivotTableInDoc() ) {
            return;
        }

        if (getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW || getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT ||
                getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER || getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO ||
                getActionMode() == PhBaseDefine.PhActionMode.PEN_EREASE) {
            return;
        }

        // filterProcessing is set and the keypad hidden before the popup is built, so the popup
        // never opens over the keypad.
        this.filterProcessing = true;
        onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        this.autofilterPopup = new ShAutofilterPopupWindow(this, screenX, screenY, rgstrItem, rgbChecked, rgbEnabled, interval_up, interval);
        this.autofilterPopup.onStart();
    }

    @Override
    public void onSheetCircularReferenceWarning() {
        ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.dm_sheet_circular_reference_warning);
    }

    @Override
    public void onSheetChart(int target, int code) {
        if(code == -1) {
            ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.toastpopup_chart_surface);
        }
        else if(code == -2) {
            PhDocEditFunction docFunc = (PhDocEditFunction) mDocFunction;
            EditPanelMain panelMain = docFunc.getPanelMain();
            if( panelMain != null ) {
                EditPanelChartLayout panelChart = (EditPanelChartLayout)panelMain.getPanel(11);
                if( panelChart != null ) {
                    CheckBox CheckBoxYLog = (CheckBox) panelChart.findViewById(R.id.checkAxisYLog);
                    if (CheckBoxYLog != null && CheckBoxYLog.isChecked() == true) {
                        ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.toastpopup_chart_logY_axis);
                    }
                }
            }
        }
        // This check is separate from the chain above. A code of -2 with target 808 can therefore
        // show the log-axis toast and also open the stock error dialog.
        if( target == 808 && (code == -5 || code == -4 || code == -3 || code == -2) ) {
            onDialog(DialogEditType.SHEET_INSERT_STOCK_ERR, code);
        }
    }

    @Override
    public void onSheetDateRangeInputRect(int count, int[] rgRectStart, int[] rgRectEnd) {
        // A zero count, or any mode other than table resize, clears the highlighted ranges by
        // passing 0 and null arrays.
        if( count != 0 && getActionMode() == PhBaseDefine.PhActionMode.SHEET_RESIZE_TABLE ) {
            getScreenView().OnSheetDataRangeInputRect(count, rgRectStart, rgRectEnd);
        } else {
            getScreenView().OnSheetDataRangeInputRect(0, null, null);
        }
    }

    @Override
    public void onSheetDynamicLoading(int arg1) {
        // Only 0 and 100 have an effect; progress values in between are ignored.
        if(arg1 == 0) {
            onProgress(ProgressViewType.SHEET);
        }
        else if(arg1 == 100) {
            onStopProgress(ProgressViewType.SHEET);
        }
    }

    @Override
    public void onSheetEditBlock() {
        editBlocked = true;
    }

    @Override
    public void onSheetFilterCommandResult(int iResultFromDS) {

        switch (iResultFromDS) {
            case 0:
                ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.fm_err_unknown);
                break;
            case 2:
                ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.sheet_filter_multi_seletion_err);
                break;
            case 3:
                ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.sheet_filter_protection_err);
                break;
            case 4:
                ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.sheet_filter_merged_cell_err);
                break;
            default:
                break;
        }
        // The popup closes for every result, including the values that show no toast.
        if( autofilterPopup != null ) {
            autofilterPopup.hide();
        }
    }

    @Override
    public void onSheetFocus() {
        // A suppressed focus event returns before any view or mode is touched.
        if (focusSuppressed)
            return;

        int hAlign = cellFormatInfo.wHorizontalAlignment;
        int vAlign = cellFormatInfo.wVerticalAlignment;
        // Gravity is set only for the listed horizontal and vertical pairs. Any other pair keeps
        // whatever gravity the edit text already had.
        switch(hAlign) {
            // 가로 alignment
            case 265:
                if( vAlign == 269 ){
                    cellEditText.setGravity(Gravity.LEFT | Gravity.TOP);
                }else if (vAlign == 270 ){
                    cellEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }else if ( vAlign == 271){
                    cellEditText.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                }
                break;

            case 266:
                if( vAlign == 269 ){
                    cellEditText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                }else if (vAlign == 270 ){
                    // CENTER already includes vertical centering, so this gives the same result as
                    // Gravity.CENTER.
                    cellEditText.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
                }else if ( vAlign == 271){
                    cellEditText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                }
                break;

            case 267:
                if( vAlign == 269 ){
                    cellEditText.setGravity(Gravity.RIGHT | Gravity.TOP);
                }else if (vAlign == 270 ){
                    cellEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }else if ( vAlign == 271){
                    cellEditText.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                }
                break;

            default:
                break;
        }
        setEditMode(4, false);
        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);
        makeCellEdit(false);
        // The box is made multi-line but starts at one line. The max-line limit below then decides
        // how far it can grow.
        mMainFunctionEditText.setSingleLine(false);
        mMainFunctionEditText.setLines(1);
        if(CMModelDefine.CustomDialogFlags.USE_SHEET_FOUR_LINE_EDIT()){
            // In four-line mode, the box can grow to four lines only when getOrientation() returns
            // 1; otherwise it stays at one line.
            if(getOrientation() ==1){
                mMainFunctionEditText.setMaxLines(4);
            }else{
                mMainFunctionEditText.setMaxLines(1);
            }
        }
        updateFunctionButtonState(mMainFunctionEditText.getText().toString());
        getSurfaceView().getHeight();

        // The cell info is read again on every focus event, so it always matches the cell that now
        // has focus.
        cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();

        Configuration cf = getResources().getConfiguration();
        Utils.dipToPixel(this, cf.screenWidthDp);
        Utils.dipToPixel(this, cf.screenHeightDp);
    }

    @Override
    public void onSheetFormulaRangeRect(int count, int[] rgRectStart,
                                        int[] rgRectEnd) {
        // Ranges are drawn only while a formula is being edited or selected; otherwise they are
        // cleared.
        if( count != 0 && ( IsEditTextMode() || IsSelectionFunctionMode() ) && GetFunctionStatus() ) {
            getScreenView().OnSheetFormulaRangeRect(count, rgRectStart, rgRectEnd);
        } else {
            getScreenView().OnSheetFormulaRangeRect(0, null, null);
        }
    }

    @Override
    public void onSheetFunction(int result, int errCode, int fileErrDetailCode) {
        if(result == 16)
        {
            // The invalid-formula message is raised only when both codes are positive; result 16
            // with any other codes does nothing.
            if(errCode > 0 && fileErrDetailCode > 0)
            {
                errMsgResId = R.string.dm_msg_invalid_formula;
                // The string resource id is also used as the message code sent to mEventHandler,
                // so its handler receives the resource id itself.
                mEventHandler.sendEmptyMessage(errMsgResId);
                SheetAPI.getInstance().inputField(1);
            }
        }

        else if( mMainFunctionEditText.isFocused() || cellEditText.isFocused() ) {
            setEditMode(4, false);
        } else {
            cellEditLayout.setVisibility(LinearLayout.GONE);
            onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
            formulaEditText.requestFocus();
            setEditMode(1, true);
        }
    }

    @Override
    public void onSheetGoToCell(int result) {
        if (result == 0) {
            ToastManager.INSTANCE.onMessage(getApplicationContext(), getResources().getString(R.string.cm_input_error));
        } else

        {
            int sheetIdx = SheetAPI.getInstance().getCurrentSheetIndex();
            sheetTabBar.setSelectedSheet(sheetIdx);
        }
    }

    @Override
    public void onSheetIncludeCustomXml() {
        customXmlIncluded = true;
    }

    @Override
    public void onSheetInputField(int type, int progress) {
        if( type == 1 )
        {
            // A failed selection reset is only logged, so the progress handling below still runs.
            try {
                mMainFunctionEditText.setSelection(0, 0);
            }catch(Exception e)
            {
                CMLog.e("SheetEditorFragment","Error occured : " + e.getMessage());
            }
            switch( progress ) {
                case 1:
                    cellEditLayout.setVisibility(LinearLayout.GONE);
                    setEditMode(1, true);
                    mView.requestFocus();
                    break;

                case 6:
                    cellEditLayout.setVisibility(LinearLayout.GONE);
                    onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                    setEditMode(1, false);
                    break;

                default:
                    if( IsSelectionFunctionMode() ) {
                        onChangeImm(false);
                    } else {
                        setEditMode(4, false);
                    }
                    break;
            }

            // The tab bar is rebuilt after every type-1 input event, whatever the progress value.
            onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
        }
    }

    @Override
    public void onSheetMemoNavigate(int flag) {
        if(flag == 1) {
            ShowMemo(false, false, 0);
        }
    }

    @Override
    public void onSheetNextCommentSearchFinish() {
        // Only tablets record that the search finished, but the dialog is shown on every device.
        if( Utils.isTablet(getActivity())) {
            commentSearchFinished = true;
        }
        onDialog(DialogViewType.MEMO_NEXT, neutralDialogListener);
    }

    @Override
    public void onSheetPartialLoad(int pageIndex) {
        if(loadedPages == null) {
            loadedPages = new ArrayList<Integer>();
        }
        loadedPages.add(pageIndex);


        // Progress stops only when a page at or past the requested index arrives; -1 means no
        // request is pending. For example, with activeSheetIndex 3, pages 1 and 2 keep the
        // progress up, and page 3 or higher stops it.
        if(activeSheetIndex != -1 && activeSheetIndex <= pageIndex) {
            onStopProgress(ProgressViewType.SHEET);
        }
    }

    @Override
    public void onSheetPivotTableInDocument(boolean inDoc, boolean inSheet) {
        pivotTableInDoc = inDoc;
        pivotTableInSheet = inSheet;
        // A pivot table anywhere in the document marks the sheet as protected in the action bar
        // and hides the keypad. The in-sheet flag is stored either way.
        if( pivotTableInDoc ) {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, true);
            onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        }
    }

    @Override
    public void onSheetPivotTableInDocumentPossible() {
        isOutlineVisible = true;
    }

    @Override
    public void onSheetPrevCommentSearchFinish() {
        if( Utils.isTablet(getActivity()) ) {
            commentSearchFinished = true;
        }
        onDialog(DialogViewType.MEMO_PREV, cancelDialogListener);
    }

    @Override
    public void onSheetProtection(int result) {
        // The default branch is listed first, but Java matches case labels regardless of their
        // order, so only results other than -5, -22 and 0 build the name-and-status toast.
        switch( result ) {
            default:
                int sheetIdx = EvInterface.getInterface().IGetConfig().nCurPage;
                // nCurPage is treated as 1-based, so page 1 reads index 0 of the sheet name list.
                String sheetName = "" + SheetAPI.getInstance().getSheetNameList()[sheetIdx-1];
                sheetName += " ";
                if( this.IsProtectSheet() ) {
                    sheetName += getResources().getString(R.string.dm_sheet_protected);
                } else {
                    sheetName += getResources().getString(R.string.dm_sheet_unprotected);
                }
                ToastManager.INSTANCE.onMessage(getApplicationContext(), sheetName);
                break;

            case -5:
                errMsgResId = R.string.dm_sheet_lock_protect;
                // As in onSheetFunction, the resource id doubles as the handler message code.
                mEventHandler.sendEmptyMessage(errMsgResId);
                break;

            case -22:
                ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.dm_sheet_lock_protect);
                break;

            case 0:
                break;
        }
    }

    @Override
    public void onSheetResizeTable(int result) {
        // A failed resize shows the error dialog and then leaves resize mode: the mode goes back
        // to NORMAL, the action bar and tab bar are restored, and range input stops last.
        if (result == 0) {
            onDialog(DialogEditType.SHEET_RESIZE_TABLE_ERR);

            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0);
            onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.SHOW);

            TableAPI.getInstance().stopTableRangeInput();
        }
    }

    @Override
    public void onSheetSetHyperLinkResult(int error) {
        if (error == 0) {
            ToastManager.INSTANCE.onMessage(getApplicationContext(), getResources().getString(R.string.cm_input_error));
        }
    }

    @Override
    public void onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd cmd) {
        switch( cmd ) {
            case CLICK_ADD_BUTTON:
                // Adding a sheet is ignored for password documents and in view mode.
                if( mDocInfo.isPassword() ) {
                    break;
                }
                if( isViewMode() ) {
                    break;
                }
                // Multi-selection is turned off before the sheet is added, so the new sheet does
                // not start in multi-select mode.
                if( getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT ) {
                    ShapeAPI.getInstance().setMultiSelection(false);
                    setActionMode(PhBaseDefine.PhActionMode.NORMAL);
                }
                // In FIND mode the IME stays open, so the find field keeps its keyboard.
                if( getActionMode() != PhBaseDefine.PhActionMode.FIND ) {
                    ImmManager.hideDisposableIme(getActivity());
                }
                int sheetCount = SheetAPI.getInstance().getSheetCount();
                SheetAPI.getInstance().setSheetEdit(0, null, sheetCount, 0,0,0);
                isAddingSheet = true;
                // When the function bar is not active, the keypad, function menu and cell editor
                // are all hidden for the new sheet.
                if( !GetFunctionStatus()) {
                    onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
                    setVisibilityFunctionMenu(View.GONE);
                    cellEditText.setVisibility(View.GONE);
                }
                switch( getActionMode() ) {
                    case FIND:
                        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.REQUEST_FOCUS_FIND);
                        break;
                    default:
                        mActionBar.hideChild();
                        break;
                }
                break;

            case CLICK_TAB_BUTTON:
                switch( getActionMode() ) {
                    case FIND:
                        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.REQUEST_FOCUS_FIND);
                        break;
                    default:
                        break;
                }
                ((PhDocEditFunction) mDocFunction).getPanelMain().hidePanel();
                break;

            case ENABLE_ADD_BUTTON:
                if( sheetTabBar != null && sheetTabBar.getAddSheetBtn() != null) {
                    sheetTabBar.getAddSheetBtn().setEnabled(true);
                }
                break;

            case DISABLE_ADD_BUTTON:
                if( sheetTabBar != null && sheetTabBar.getAddSheetBtn() != null) {
                    sheetTabBar.getAddSheetBtn().setEnabled(false);
                }
                break;

            case SHOW:
                if (sheetTabBar != null) {
                    sheetTabBar.show(true);
                }
                break;

            case HIDE:
                if (sheetTabBar != null) {
                    sheetTabBar.show(false);
                }
                break;

            case REFRESH:
                if (sheetTabBar != null) {
                    sheetTabBar.constructSheetbar();
                }
                break;

            case REQUEST_FOCUS_CURRENT_SHEET_TAB:
                this.getScreenView().requestFocus();
                sheetTabBar.requestFocusSheetTabButton();
                break;

            case REQUEST_FOCUS_SURFACE_VIEW:
                this.getScreenView().requestFocus();
                break;

            case CLEAR_FOCUS_CURRENT_SHEET_TAB:
                if (sheetTabBar.getCurSheetTabEdit() != null) {
                    sheetTabBar.getCurSheetTabEdit().clearFocus();
                }
                break;

            case INPUT_CONFIRM_NONE:
                // Confirming with no input hides the cell layout, tells the engine through
                // inputField(6), and returns to edit mode 1.
                getSheetCellLayout().setVisibility(View.GONE);
                SheetAPI.getInstance().inputField(6);
                setEditMode(1, true);
                break;

            default:
                break;
        }
    }

    public void onShowKeypad() {

        if( GetFunctionStatus() ) {
            mFunctionSaveButton.setVisibility(View.GONE);
            mFunctionSaveOkButton.setVisibility(View.VISIBLE);

            mEventHandler.sendEmptyMessage(256);
        }

        getMainActionBar().hide(false);
        setVisibilityFunctionMenu(View.VISIBLE);
        setEditMode(4, false);
    }

    public void onShowKeypadTemp() {

        if( GetFunctionStatus() ) {
            mFunctionSaveButton.setVisibility(View.GONE);
            mFunctionSaveOkButton.setVisibility(View.VISIBLE);

            mEventHandler.sendEmptyMessage(256);
        }
        if(Utils.isPhone(getActivity()))
        {
            getMainActionBar().hide(false);
        }
        setVisibilityFunctionMenu(View.VISIBLE);

        setEditMode(4, false);
        // The focus request is posted, so it runs after the calls above have been handled on the
        // UI queue. The isFocused check avoids a repeated request.
        mMainFunctionEditText.post(new Runnable() {
            public void run() {
                if(!mMainFunctionEditText.isFocused()){
                    mMainFunctionEditText.requestFocus();
                }
            }
        });
    }

    @Override
    public void onSyncEngineBitmap() {
        super.onSyncEngineBitmap();

        mDocFunction.onCommand(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);
        // The navigation screen command is sent only for documents that are not original-keep, not
        // password-protected and have no pivot table.
        if( !((PhDocEditInfo)mDocInfo).isOriginalKeep() && !mDocInfo.isPassword() &&
            !IsPivotTableInDoc()) {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.NAVI_SCREEN);
        }

        mDocHandler.post(new Runnable() {
            public void run() {
                getCellActionBar(SheetEditorFragment.this).onCommand(ActionBarDefine.ActionBarCmd.CHANGE_SCREEN_FIRST);
            }
        });
    }

    @Override
    public void onTotalLoadComplete() {

        if( !IsPivotTableInSheet() ) {
            isOutlineVisible = false;
        }

        // Clearing both fields here makes the next partial load start a fresh list, and leaves no
        // stale page request behind.
        loadedPages = null;
        activeSheetIndex = -1;

        // A failure to close the open progress is only logged. This lets the sheet progress below
        // still be stopped before the base class runs.
        if( mIsContentSearch == false ) {
            try {
                onStopProgress(ProgressViewType.OPEN);
            }catch(Exception ex)
            {
                CMLog.w("SheetEditorFragment","Can't dismiss open progress ");
            }
        }
        onStopProgress(ProgressViewType.SHEET);
        super.onTotalLoadComplete();

        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);

        // new Handler() binds to the calling thread's Looper. The pivot table toast appears 500 ms
        // later, after the load-complete handling.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (IsPivotTableInDoc()) {
                    ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.dm_cannot_modified_pivottable_sheet);
                }
            }
        }, 500);

        if( B2BConfig.USE_SheetOutLine() ) {
            // drawOutLine always runs on the UI thread; if this method is already on that thread,
            // it runs at once.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    drawOutLine();
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing window focus always puts editMode back to 1.
        if( !hasFocus ) {
            editMode = 1;
        }
    }

    public final void updateFunctionMenu() {
        // If neither branch matches, the function menu and save buttons keep their current
        // visibility. The menu enable or disable step below always runs.
        if ((isFormulaSelection() || IsSelectionFunctionMode()) && GetFunctionStatus() ) {
            if(Utils.isPhone(getActivity())) {
                getMainActionBar().hide(false);
            }
            this.setVisibilityFunctionMenu(View.VISIBLE);

            this.mFunctionSaveButton.setVisibility(View.GONE);
            this.mFunctionSaveOkButton.setVisibility(View.VISIBLE);
        } else if (!isFormulaSelection() && !mActionBar.isShowing()
                && !IsEditTextMode() && GetFunctionStatus() ) {
            mActionBar.show();
            setVisibilityFunctionMenu(View.GONE);

            mFunctionSaveButton.setVisibility(View.VISIBLE);
            mFunctionSaveOkButton.setVisibility(View.GONE);
        }

        // A protected sheet or a document with a pivot table always disables the menu.
        if( IsProtectSheet() || IsPivotTableInDoc() ) {
            menuDisable();
        } else {
            menuEnable();
        }
    }

    public void requestSheetPageIndex(int pageIndex) {
        // Records the page that onSheetPartialLoad waits for before stopping the sheet progress.
        activeSheetIndex = pageIndex;
    }

    public void runFunctionHelperController(String text) {

        // Created once on first use and reused for every later text check.
        if(functionHelperController == null) {
            functionHelperController = new SheetFunctionHelperController(this);
        }

        functionHelperController.checkFunctionAutoComplete(text);
        functionHelperController.checkFunctionGuide(text);

    }
}
