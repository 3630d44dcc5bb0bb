package com.privenex.document.sheet.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.base.CMLog;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.document.sheet.SheetFunctionHelper.SheetFunctionHelperController;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.document.sheet.keypad.SheetTextfieldCurrencyPercentage;
import com.privenex.document.sheet.popupwindows.ShTableTotalsRowPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetFunctionListPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetFunctionPopupWindow;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.engine.api.sheet.CellRange;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.RowOutLineView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.MemoView;
import com.privenex.polarisoffice6.panel.EditPanelMain;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SheetEditorFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener,
        EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction {
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static final int[] formulaRangeColors = {-10515219, -1352096, -7511614, -13789639, -4240239, -1867230, -13140066};

    public int cellRowIndex;
    public String currentSheetName;
    public boolean isFormulaEditing;

    public ImageButton keypadToggleButton;
    public RelativeLayout keypadLayout;
    public LinearLayout buttonContainer;
    public LinearLayout formulaButtonRow;

    public Button altKey1;
    public Button altKey2;
    public Button altKey3;
    public Button altKey4;
    public Button altKey5;
    public Button altKey6;
    public Button altKey7;
    public Button altKey8;
    public Button altKey9;
    public Button altKey10;

    public Button funcKey1;
    public Button sumButton;
    public Button avgButton;
    public Button countFormulaButton;
    public Button funcKey5;
    public Button funcKey6;
    public Button equalsButton;
    public Button equalsButton2;
    public Button deleteButton;

    public LinearLayout cellEditLayout;
    public LinearLayout textboxLayout;

    public ExEditText cellEditText;
    public ExEditText formulaEditText;
    public ExEditText textboxEditText;

    public SheetCellAPI.SheetCellInfo cellInfo;
    public ArrayList<Integer> loadedPages;
    public SheetTextfieldCurrencyPercentage currencyPercentageKeypad;
    public int floatingPadWidth;

    public SheetAPI.AutofilterContext autofilterContext = null;
    public SheetCellAPI.SheetFormatInfo cellFormatInfo = null;
    public int errMsgResId = 0;
    public int formulaSelectionStart = 0;
    public int formulaSelectionEnd = 0;
    public int editMode = 0;
    public String formulaText = "";
    public AlertDialog alertDialog = null;

    protected SheetFunctionPopupWindow mFunctionPopup = null;
    protected SheetFunctionListPopupWindow mFunctionListPopup = null;
    public SheetFunctionHelperController functionHelperController = null;
    public ShTableTotalsRowPopupWindow totalsRowPopup = null;

    protected MemoView mMemoView = null;
    public boolean filterProcessing = false;

    protected boolean m_bSheetFormatMerge = true; //Cell 합치기
    protected String m_strSheetFormatMerge = null;

    public boolean isFormulaMode = false;
    public boolean isCellSelected = false;
    public boolean editBlocked = false;

    public SheetTabBar sheetTabBar = null;

    public FormulaInputMode currentCategory = FormulaInputMode.FX_OPERATOR;

    public boolean editViewEnabled = true;
    public boolean altKeypadMode = false;
    public GestureDetector gestureDetector = null;

    public boolean autoCompleteEnabled = true;
    public boolean formulaDirty = false;
    public boolean isFormulaBarFocused = false;
    public boolean focusSuppressed = false;

    public int activeSheetIndex = -1;

    public boolean isOutlineVisible = false;
    public boolean hidOutlineVisible = false;
    public boolean isKeyboardShown = false;
    public boolean hidActionUp = false;
    public boolean pivotTableInDoc = false;
    public boolean possiblePivotTableInDoc = false;
    public boolean pivotTableInSheet = false;
    public boolean customXmlIncluded = false;

    public SheetFormulaErrInfoPopupWindow formulaErrInfoPopup = null;
    public LinearLayout chartDataRangeLayout = null;
    public EditText cellEditTextAlt = null;
    public boolean isKeypadSwitchEnabled = false;
    public boolean commentSearchFinished = false;

    public boolean deferredUpdate = false;
    public int deferredArg3 = 0;
    public int deferredArg2 = 0;
    public int currentMode = 0;

    public final short keyUpCode;
    public final short keyDownCode;
    public final short keyLeftCode;
    public final short keyRightCode;
    public final short keyEnterCode;

    public RelativeLayout rowOutlineButtonLayout;
    public RelativeLayout colOutlineButtonLayout;
    public View auxView;
    public RowOutLineView rowOutlineView;

    public EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE rowOutlineFullLine;
    public EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE colOutlineFullLine;
    public EV.SHEET_OUTLINE_GRP_RENDERING_DOT colOutlineDot;

    public ArrayList<Button> rowOutlineButtons;
    public ArrayList<Button> colOutlineButtons;
    public int cellCount;

    public TextWatcher textWatcher;

    public DialogInterface.OnClickListener confirmDialogListener;

    public Animation.AnimationListener slideAnimationListener;

    public DialogInterface.OnClickListener confirmClickListener;

    public enum FormulaInputMode {
        FX_NUMBER,
        FX_OPERATOR,
        FX_SIMBOL
    }

    /**
     * Static accessors for code outside this class. Names do not always match the field they
     * touch: getSheetStatus and setSheetStatus use formulaSelectionStart, getSheetMode and
     * setSheetMode use formulaSelectionEnd, and isRedrawPending and setRedrawPending use
     * isFormulaEditing. Setters return the value they were given, so a call can be used inside an
     * expression.
     */
    public static int getSheetStatus(SheetEditorFragment object){
        return object.formulaSelectionStart;
    }
    public static boolean setRedrawPending(SheetEditorFragment object, boolean status){
        object.isFormulaEditing = status;
        return status;
    }
    public static int setSheetStatus(SheetEditorFragment object, int status){
        object.formulaSelectionStart = status;
        return status;
    }
    public static PhViewActionBar getViewActionBarB(SheetEditorFragment object){
        return object.mActionBar;
    }
    public static int getSheetMode(SheetEditorFragment object){
        return object.formulaSelectionEnd;
    }
    public static SheetEditorFragment.FormulaInputMode getFormulaMode(SheetEditorFragment object){
        return object.currentCategory;
    }
    public static int setSheetMode(SheetEditorFragment object, int status){
        object.formulaSelectionEnd = status;
        return status;
    }
    public static SheetEditorFragment.FormulaInputMode setFormulaMode(SheetEditorFragment object, SheetEditorFragment.FormulaInputMode mode){
        object.currentCategory = mode;
        return mode;
    }
    public static EditPanelMain getEditPanelMain(SheetEditorFragment object){
        return object.mPanelEditMain;
    }
    public static void applyFormulaMode(SheetEditorFragment object, SheetEditorFragment.FormulaInputMode mode){
        object.setFunctionKeyLabels(mode);
    }
    public static EditPanelMain getPanelForEdit(SheetEditorFragment object){
        return object.mPanelEditMain;
    }
    public static Animation.AnimationListener getSlideAnimationListener(SheetEditorFragment object){
        return object.slideAnimationListener;
    }
    public static EditPanelMain getEditorPanel(SheetEditorFragment object){
        return object.mPanelEditMain;
    }
    public static void applyEditVisibility(SheetEditorFragment object, boolean status){
        object.setButtonsClickable(status);
    }
    public static PhViewActionBar getToolbarActionBar(SheetEditorFragment object){
        return object.mActionBar;
    }
    public static DialogInterface.OnClickListener getConfirmClickListener(SheetEditorFragment object){
        return object.confirmClickListener;
    }
    public static ImageButton getToggleButton(SheetEditorFragment object){
        return object.keypadToggleButton;
    }
    /**
     * Row outline buttons; getButtonListSecondary returns the column outline buttons.
     */
    public static ArrayList getButtonListPrimary(SheetEditorFragment object){
        return object.rowOutlineButtons;
    }
    public static boolean isEditViewEnabled(SheetEditorFragment object){
        return object.editViewEnabled;
    }
    public static int getCellIndex(SheetEditorFragment object){
        return object.cellCount;
    }
    public static boolean setEditViewEnabled(SheetEditorFragment object, boolean status){
        object.editViewEnabled = status;
        return status;
    }
    public static ArrayList getButtonListSecondary(SheetEditorFragment object){
        return object.colOutlineButtons;
    }
    public static RelativeLayout getRootLayout(SheetEditorFragment object){
        return object.keypadLayout;
    }
    public static PhViewActionBar getSheetActionBar(SheetEditorFragment object){
        return object.mActionBar;
    }
    /**
     * Reads and writes altKeypadMode, not a separate formula bar flag.
     */
    public static boolean isFormulaBarShown(SheetEditorFragment object){
        return object.altKeypadMode;
    }
    public static void refreshSheetState(SheetEditorFragment object){
        object.refreshSheetProtect();
    }
    public static boolean setFormulaBarShown(SheetEditorFragment object, boolean status){
        object.altKeypadMode = status;
        return status;
    }
    public static SheetAPI.AutofilterContext getAutofilterContext2(SheetEditorFragment object){
        return object.autofilterContext;
    }
    /**
     * Returns errMsgResId.
     */
    public static int getRowStateFlags(SheetEditorFragment object){
        return object.errMsgResId;
    }
    public static SheetCellAPI.SheetCellInfo getSelectedCellInfo(SheetEditorFragment object){
        return object.cellInfo;
    }
    public static LinearLayout getFormulaLayout(SheetEditorFragment object){
        return object.buttonContainer;
    }
    public static SheetCellAPI.SheetCellInfo setSelectedCellInfo(SheetEditorFragment object, SheetCellAPI.SheetCellInfo info){
        object.cellInfo = info;
        return info;
    }
    public static LinearLayout getFormulaButtonRow(SheetEditorFragment object){
        return object.formulaButtonRow;
    }
    public static void refreshPanel(SheetEditorFragment object){
        object.updateButtonStates();
    }
    public static SheetFunctionHelperController getFunctionHelperController(SheetEditorFragment object){
        return object.functionHelperController;
    }
    public static SheetTabBar getSheetTabBar(SheetEditorFragment object){
        return object.sheetTabBar;
    }
    public static String setFormulaText(SheetEditorFragment object, String text){
        object.formulaText = text;
        return text;
    }
    public static ExEditText getFormulaEditText(SheetEditorFragment object){
        return object.formulaEditText;
    }
    /**
     * Reads isFormulaMode; setSelectionChanged writes the same field.
     */
    public static boolean isSelectionChanged(SheetEditorFragment object){
        return object.isFormulaMode;
    }
    public static boolean setSelectionChanged(SheetEditorFragment object, boolean status){
        object.isFormulaMode = status;
        return status;
    }
    /**
     * Reads isFormulaBarFocused; setScrollLocked writes the same field.
     */
    public static boolean isScrollLocked(SheetEditorFragment object){
        return object.isFormulaBarFocused;
    }

    /**
     * The list is created on first use and never cleared here. The index is stored one-based:
     * engine sheet 0 is recorded as 1. Nothing checks for duplicates, so loading the same sheet
     * again adds another entry. activeSheetIndex goes back to -1 after every load.
     */
    private void onSheetLoaded(int nReserved) {
        if (CMModelDefine.CustomDialogFlags.USE_TAB_VIEW_LIST()) {
            initSheetBar();
        }
        if (loadedPages == null) {
            loadedPages = new ArrayList<Integer>();
        }
        int nCurrentIndex = SheetAPI.getInstance().getCurrentSheetIndex();
        nCurrentIndex++;
        loadedPages.add(nCurrentIndex);
        activeSheetIndex = -1;

        drawFormulaRangeHighlight();
        CMLog.endTimeTrace("onLoadComplete", mStartTime);
    }

    public static boolean setScrollLocked(SheetEditorFragment object, boolean status){
        object.isFormulaBarFocused = status;
        return status;
    }
    public static PhViewActionBar getDocActionBar(SheetEditorFragment object){
        return object.mActionBar;
    }
    public static PhViewActionBar getCellActionBar(SheetEditorFragment object){
        return object.mActionBar;
    }

    public static void refreshCells(SheetEditorFragment object){
        object.updateCellEditor();
    }

    public static void setFormulaInputText(SheetEditorFragment object, CharSequence result){
        object.updateFunctionButtonState(result);
    }

    public static boolean isAutoCompleteEnabled(SheetEditorFragment object){ return object.autoCompleteEnabled; }

    public static boolean setAutoCompleteEnabled(SheetEditorFragment object, boolean status){
        object.autoCompleteEnabled = status;
        return status;
    }

    /**
     * Returns the locale's best pattern for month, day and four-digit year. Field order and
     * separators follow the locale, so the result is not always "MM/dd/yyyy".
     */
    public static String getDateFormat(Locale locale)
    {
        return DateFormat.getBestDateTimePattern(locale, "MM/dd/yyyy");
    }

    public static boolean isFormulaDirty(SheetEditorFragment object){
        return object.formulaDirty;
    }

    public static boolean setFormulaDirty(SheetEditorFragment object, boolean status){
        object.formulaDirty = status;
        return status;
    }

    public static SheetTextfieldCurrencyPercentage getCurrencyPercentageKeypad(SheetEditorFragment object){
        return object.currencyPercentageKeypad;
    }

    public static int getMappedSheetMode(SheetEditorFragment object, int index){
        return object.indexOfNextOperator(index);
    }

    public static int[] getSheetPaletteColors(){
        return formulaRangeColors;
    }

    public static EvBaseView getEditorView(SheetEditorFragment object){
        return object.mView;
    }

    public static EvBaseView getEvEditorView(SheetEditorFragment object){
        return object.mView;
    }

    public static PhViewActionBar getFormatActionBar(SheetEditorFragment object){
        return object.mActionBar;
    }

    public static PhViewActionBar getTabActionBar(SheetEditorFragment object){
        return object.mActionBar;
    }

    /**
     * Returns getDefaultPopupWidth(), not an outline count.
     */
    public static int getOutlineCount(SheetEditorFragment object){
        return object.getDefaultPopupWidth();
    }

    public static PhDocViewInfo getSheetDocInfo(SheetEditorFragment object){
        return object.mDocInfo;
    }

    public static String getLineSeparator(){
        return LINE_SEPARATOR;
    }

    public static PhViewActionBar getMenuActionBar(SheetEditorFragment object){
        return object.mActionBar;
    }

    public static ExEditText getMemoEditText(SheetEditorFragment object){
        return object.textboxEditText;
    }

    public static void refreshSelection(SheetEditorFragment object){
        object.insertTabletMemo();
    }

    public static LinearLayout getTextboxLayout(SheetEditorFragment object){
        return object.textboxLayout;
    }

    /**
     * Writes filterProcessing.
     */
    public static boolean setSelectionLocked(SheetEditorFragment object, boolean status){
        object.filterProcessing = status;
        return status;
    }

    public static ExEditText getCellEditText(SheetEditorFragment object){
        return object.cellEditText;
    }

    public static GestureDetector getGestureDetector(SheetEditorFragment object){
        return object.gestureDetector;
    }

    public static LinearLayout getInputBarLayout(SheetEditorFragment object){
        return object.cellEditLayout;
    }

    public static boolean isRedrawPending(SheetEditorFragment object){
        return object.isFormulaEditing;
    }

    /**
     * Extension type 3 always blocks insertion, and so does any table in the selection. Otherwise
     * only object types 1, 2, 11 and 12 allow a table.
     */
    public boolean CanInsertTable() {
        if (mDocInfo.getDocExtType() == 3) {
            return false;
        }
        int nTblCnt = TableAPI.getInstance().getTableCntInSelection();  // table이 선택된 경우 해당 table 포함 명령 사용불가
        if (nTblCnt > 0) {
            return false;
        }

        int mObjType = getScreenView().GetObjectInfo().mObjectType;
        if (mObjType == 1 || mObjType == 2 || mObjType == 11 || mObjType == 12) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing unless a text, selection function or textbox edit mode is active. The textbox
     * is hidden before the mode drops to 1. Focus returns to the sheet view before the engine
     * input field is reset and the cell edit bar is hidden.
     */
    public void DisableCurrentSheetStatus() {
        if ( IsEditTextMode() || IsSelectionFunctionMode() || IsEditInTextboxMode()) {
            if (IsEditInTextboxMode()) {
                SheetTextboxHide();
            }

            setEditMode(1, true);
            mView.requestFocus();
            SheetAPI.getInstance().inputField(1);
            cellEditLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Side effect: caches the current format info in cellFormatInfo. IsHiddenCol, IsHiddenRow,
     * IsMergeCells and IsSingleMergeCell read that cache without a null check. At least one call
     * like this must run before them. Returns true only in function input mode when wFormat is not
     * 9.
     */
    public boolean GetFunctionStatus() {
        SheetCellAPI sheetCellAPI = SheetCellAPI.getInstance();
        SheetCellAPI.SheetFormatInfo sFormatinfo = sheetCellAPI.getSheetFormatInfo();
        cellFormatInfo = sFormatinfo;

        if (isFunctionInputMode() && sFormatinfo.wFormat != 9) {
            return true;
        }
        return false;
    }

    /**
     * The comment text is written back to the sheet before the memo view is hidden, while the view
     * still holds it. The tab bar is shown again and the input method is switched off.
     */
    public void HideMemo() {
        if(mMemoView == null) return;

        mMemoView.sheetInsertCommentText();
        sheetTabBar.show(true);
        mMemoView.hide();
        onChangeImm(false);
    }

    /**
     * Checks only the top-left corner of the active range, zero-based. Any range that starts at
     * row 0, column 0 counts, whatever its size.
     */
    public boolean IsA1Selected() {
        CellRange tRng = SheetCellAPI.getInstance().getSheetCellInfo().tActiveRange;
        if (tRng.nRow1 != 0 || tRng.nCol1 != 0) {
            return false;
        }
        return true;
    }

    /**
     * Updates both m_bSheetFormatMerge and its menu label. If the cells are already merged, the
     * result is true with the split label. Otherwise merging needs a selection of more than one
     * cell. bCanMergeCell is always true.
     */
    public boolean IsCanMergeCell() {
        boolean isSingleCell = IsSingleCell();
        boolean isMergeCells = IsCellSelected();
        boolean bCanMergeCell = true;

        if (IsMergeCells()) {
            m_bSheetFormatMerge = true;
            m_strSheetFormatMerge = this.getString(AppResources.string.dm_split);
        } else {
            m_strSheetFormatMerge = this.getString(AppResources.string.dm_merge);
            if (isSingleCell || !isMergeCells) {
                m_bSheetFormatMerge = false;
            } else {
                m_bSheetFormatMerge = bCanMergeCell;
            }
        }

        return m_bSheetFormatMerge;
    }

    /**
     * Sorting needs a non-empty, multi-cell selection on an unprotected sheet, no pivot table in
     * the document, and cell type 512.
     */
    public boolean IsCanSort() {
        if (isEmptyCellType() || !IsCellSelected() || IsSingleCell() || IsProtectSheet() || IsPivotTableInDoc() || SheetCellAPI.getInstance().getCellType() != 512) {
            return false;
        }
        return true;
    }

    /**
     * nCol1 of -1 marks no selection. A null cellInfo also counts as no selection.
     */
    public boolean IsCellSelected() {
        if (cellInfo != null) {
            if (cellInfo.tSelectedRange.nCol1 != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * editMode is a bit set: 0x40 textbox edit, 4 text edit, 1 view, 0x10 selection function.
     * Several bits can be set at once, so each test masks a single bit.
     */
    @Override
    public boolean IsEditInTextboxMode() {
        if ((editMode & 0x40) !=0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean IsEditTextMode() {
        if ((editMode & 4) != 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean IsEditViewMode() {
        if ((editMode & 1) != 0) {
            return true;
        }
        return false;
    }

    public boolean IsFreezeSheet() {
        SheetAPI.SheetInfo sInfo = getCurrentSheetInfo();
        if (sInfo.bFreeze != 0) {
            return true;
        }

        return false;
    }

    public boolean IsFunctionPopupShow() {
        return mFunctionPopup != null || mFunctionListPopup != null;
    }

    public boolean IsHiddenCol() {
        // dwCellType of -1 has every bit set and would match every mask. It is excluded so that it
        // never reads as hidden or merged.
        long nCellType = cellFormatInfo.dwCellType;
        if ((nCellType & 0x80L) != 0 && nCellType != -1) {
            return true;
        }
        return false;
    }

    public boolean IsHiddenRow() {
        long nCellType = cellFormatInfo.dwCellType;
        if ((nCellType & 0x40L) != 0 && nCellType != -1) {
            return true;
        }
        return false;
    }

    public boolean IsIncludeCustomXML() {
        return customXmlIncluded;
    }

    public boolean IsMergeCells() {
        long nCellType = cellFormatInfo.dwCellType;
        if ((nCellType & 0x20L) != 0 && nCellType != -1) {
            return true;
        }
        return false;
    }

    @Override
    public boolean IsPaintedCellRect() {
        SheetCellAPI.SheetCellInfo sInfo = cellInfo;
        if (sInfo == null) {
            return false;
        }
        CellRange tActiveRange = sInfo.tActiveRange;
        // A rectangle whose four edges are all zero or negative is treated as not painted.
        if (tActiveRange.nLeft <= 0 && tActiveRange.nTop <= 0 && tActiveRange.nRight <= 0 && tActiveRange.nBottom <= 0) {
            return false;
        }
        return true;
    }

    public boolean IsPivotTableInDoc() {
        return pivotTableInDoc;
    }

    public boolean IsPivotTableInSheet() {
        return pivotTableInSheet;
    }

    public boolean IsPossiblePivotTableInDoc() {
        return possiblePivotTableInDoc;
    }

    public boolean IsProtectSheet() {
        // If the cached sheet name is null or differs from the returned name (ignoring case),
        // sInfo is refilled through getSheetInfo(sInfo) before the protection flag is read.
        SheetAPI.SheetInfo sInfo = SheetAPI.getInstance().getSheetInfo();
        if (currentSheetName == null || !(currentSheetName.equalsIgnoreCase(sInfo.szSheetName))) {
            SheetAPI.getInstance().getSheetInfo(sInfo);
        }
        if (sInfo.bProtectSheet != 0) {
            return true;
        }

        return false;
    }

    @Override
    public boolean IsSelectionFunctionMode() {
        if ((editMode & 0x10) != 0) {
            return true;
        }
        return false;
    }

    /**
     * True for any nonzero editMode, whichever bits are set.
     */
    public boolean IsSheetEditMode() {
        boolean retValue = true;
        if (editMode == 0)
            retValue = false;

        return retValue;
    }

    public boolean IsSheetTextBox() {
        return SheetAPI.getInstance().isTextBox();
    }

    /**
     * Unlike IsCellSelected, this dereferences cellInfo without a null check, so cellInfo must be
     * set. It also counts as single when the active range equals the selected range, even if the
     * selection corners differ.
     */
    public boolean IsSingleCell() {
        CellRange tRng = null;
        SheetCellAPI.SheetCellInfo sInfo = cellInfo;
        tRng = sInfo.tSelectedRange;
        if (tRng.nCol1 == -1) {
            return false;
        }
        if (((tRng.nRow2 == tRng.nRow1) && (tRng.nCol2 == tRng.nCol1))
            || sInfo.isEqualActiveSelectedRange())  {
            return true;
        }
        return false;
    }

    public boolean IsSingleMergeCell() {
        // Needs both cellFormatInfo (through IsMergeCells) and cellInfo to be non-null.
        return (IsMergeCells() && cellInfo.isEqualActiveSelectedRange()) ;
    }

    public boolean IsTableCell() {
        return TableAPI.getInstance().getTableInfo().isTableCell;
    }

    public boolean IsWholeCols() {
        return SheetAPI.getInstance().isWholeColumns();
    }

    public boolean IsWholeRows() {
        return SheetAPI.getInstance().isWholeRows();
    }

    public void OnEVSheetFuction(int eType, int nCellStyleType, int nCount) {
        switch (eType) {
            case 771:
                // Only styles 0 to 4 are passed on. Anything outside that range is dropped
                // silently.
                if( nCellStyleType < 0 || nCellStyleType > 4 ) return;
                SheetAPI.getInstance().setSheetFunction(nCellStyleType);
                break;
            case 772:
                SheetAPI.getInstance().sheetRecalculate();
                ToastManager.INSTANCE.onMessage(getApplicationContext(), AppResources.string.dm_recalculation_complete);
                break;
            case 773:
                SheetAPI.getInstance().setSheetEdit(nCellStyleType, null, 0, 0, 0, 0);
                break;
            case 774:
                SheetAPI.getInstance().setSheetFixFrame();
                break;
            case 776:
                // Toggles protection: the new state is the opposite of the current one.
                boolean isSheetProtect = IsProtectSheet();
                SheetAPI.getInstance().setSheetProtection(!isSheetProtect);
                break;
            case 778:
                // nCount is used only by the row and column insert cases. The size cases take
                // their value from nCellStyleType.
                SheetCellAPI.getInstance().insertRows(nCount);
                break;
            case 779:
                SheetCellAPI.getInstance().insertColumns(nCount);
                break;
            case 782:
                SheetCellAPI.getInstance().setRowSize(nCellStyleType);
                break;
            case 783:
                SheetCellAPI.getInstance().setColumnSize(nCellStyleType);
                break;
            case 791:
                // The merge dialog is shown when the cells are unmerged, non-empty and not type
                // 256. Otherwise it is shown only for type 512; every other case merges or splits
                // at once.
                if (!IsMergeCells() && !isEmptyCellType() && SheetCellAPI.getInstance().getCellType() != 256) {
                    onDialog(DialogEditType.SHEET_MERGE, confirmDialogListener);
                } else {
                    if (SheetCellAPI.getInstance().getCellType() == 512) {
                        onDialog(DialogEditType.SHEET_MERGE, confirmDialogListener);
                    } else {
                        SheetCellAPI.getInstance().mergeSplitCells();
                    }
                }
                break;
            // Merges or splits at once, without a dialog.
            case 792:
                SheetCellAPI.getInstance().mergeSplitCells();
                break;
            default:
                break;
        }
    }

    public void OnFormatDefaultWidth() {
        final int value = SheetAPI.getInstance().getColumnDefaultWidth();
        final CommonNumberInputPopupWindow inputNumberPopup = CommonNumberInputPopupWindow.createInputNumberPopupWindow(getActivity());
        // Accepted range is 100 to 25500. The confirmed float is truncated by the int cast, so
        // 150.75 is applied as 150.
        inputNumberPopup.setDefaultValue(value).setMin(100).setMax(25500).setTitle(AppResources.string.dm_column_default_width)
                        .setFieldType(CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2)
                        .setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener(){
                            @Override
                            public void onConfirmed(float value) {
                                SheetAPI.getInstance().setColumnDefaultWidth((int) value);
                            }
                        }).show();
    }

    public void OnFormatHeight() {
        final CommonNumberInputPopupWindow inputNumberPopup = CommonNumberInputPopupWindow.createInputNumberPopupWindow(getActivity());
        // Row height accepts 100 to 40900 and starts from the current row height. The value is
        // truncated to int on confirm.
        inputNumberPopup.setDefaultValue(cellInfo.wRowHeight).setMin(100).setMax(40900).setTitle(AppResources.string.dm_row_height)
                        .setFieldType(CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2)
                        .setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener(){
                            @Override
                            public void onConfirmed(float nHeight) {
                                SheetCellAPI.getInstance().setRowSize((int) nHeight);
                            }
                        }).show();
    }

    public void OnFormatWidth() {
        final CommonNumberInputPopupWindow inputNumberPopup = CommonNumberInputPopupWindow.createInputNumberPopupWindow(getActivity());
        // Unlike the default width, column width accepts 0 as its minimum. The value is truncated
        // to int on confirm.
        inputNumberPopup.setDefaultValue(cellInfo.wColWidth).setMin(0).setMax(25500).setTitle(AppResources.string.dm_column_width)
                        .setFieldType(CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2)
                        .setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener(){
                            @Override
                            public void onConfirmed(float value) {
                                SheetCellAPI.getInstance().setColumnSize((int) value);
                            }
                        }).show();
    }

    @Override
    public String OnGetShortDateFormatString() {
        // The pattern is passed through SimpleDateFormat and read back with toPattern, so callers
        // receive the locale pattern string, not a formatted date.
        SimpleDateFormat sdf = new SimpleDateFormat(getDateFormat(Locale.getDefault()), Locale.getDefault());
        return sdf.toPattern();
    }
}
