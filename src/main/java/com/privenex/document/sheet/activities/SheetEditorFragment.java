/*
 * Edits a spreadsheet through a native engine. Input from the function (formula) bar, the inline
 * cell editor, the textbox editor, the formula keypad and the outline buttons goes to singleton
 * engine APIs. Engine callbacks (onDrawBitmap, onSetFormulaField*, the onSheet methods) refresh
 * the cached cellInfo and cellFormatInfo and the widgets. editMode holds bit flags (1 view, 4 cell
 * text, 0x10 formula selection, 0x40 textbox) that most handlers test, and setEditMode replaces
 * the whole value. mEventHandler runs deferred UI work: what 256 refreshes protect and menu state,
 * and error toasts post their string resource id as what. onActivityCreated binds every view and
 * listener, so the rest depends on it having run.
 */
package com.privenex.document.sheet.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.memo.UiMemoDialog;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.sheet.SheetFunctionHelper.SheetFunctionHelperController;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.document.sheet.keypad.SheetTextfieldCurrencyPercentage;
import com.privenex.document.sheet.popupwindows.ShAutofilterPopupWindow;
import com.privenex.document.sheet.popupwindows.ShTableTotalsRowPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetDataValidationPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetFunctionListPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetFunctionPopupWindow;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.ColOutLineView;
import com.privenex.office.docview.RowOutLineView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.MemoView;
import java.util.ArrayList;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import com.privenex.base.CMLog;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;
import android.text.format.DateFormat;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.engine.api.sheet.CellRange;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.panel.EditPanelMain;
import java.text.SimpleDateFormat;
import java.util.Locale;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.engine.api.property.SheetCellAPI.SheetCellFormatType;
import com.privenex.engine.api.property.SheetCellAPI.SheetFormatInfo;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.porting.PLFile;
import java.io.File;
import java.io.FileOutputStream;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.docview.object.PhObjectDefine;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.InlineMenu.SheetEditorMainInlineMenu;
import android.content.res.Resources;
import android.os.Bundle;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.porting.B2BUtils;
import android.app.Activity;
import android.view.LayoutInflater;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.baseframe.gesture.PhGestureEditCtrl;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.office.util.FragmentInflatorFactory;
import com.privenex.document.sheet.SheetEditGesture;
import com.privenex.office.docview.object.ObjectStatusMonitor;
import android.widget.CheckBox;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.polarisoffice6.panel.EditPanelChartLayout;
import com.privenex.util.ImmManager;
import android.app.Fragment;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;

/**@brief 스프레드 시트 에디터
 * */
public class SheetEditorFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener,
		EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction {

	/********************************* Common ******************************************************/
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	private static final String LOG_CAT = "SheetEditorFragment";
	protected static final int REQUEST_OK = 0;
	/**
	 * GOTO_CELL is 0x200, which is 512, the what value mEventHandler handles by jumping to the
	 * cell named in the message bundle; CHECK_MENU is 0x100, which is 256, the value that
	 * refreshes the protect and menu state. The handler itself switches on the literal numbers.
	 */
	protected static final int GOTO_CELL = 0x200;
	protected static final int CHECK_MENU = 0x100;

	/**
	 * Static, so one value is shared by every instance of this fragment in the process. Setting it
	 * from one editor changes what all others read.
	 *
	 * Static, so the reference area is shared by every instance of this fragment.
	 */
	public static String mCurRefArea;

	/**
	 * Seven ARGB colours. drawFormulaRangeHighlight hands them to the engine, and the function-bar
	 * text watcher colours successive formula arguments with index colorcnt % 7, so the eighth
	 * argument takes the first colour again.
	 */
	public static final int[] formulaRangeColors = {-10515219, -1352096, -7511614, -13789639, -4240239, -1867230, -13140066};

	// Sheet KeyPad Function
	public ImageButton keypadToggleButton;
	public RelativeLayout keypadLayout;

	public Button funcKey10;

	public Button sumFormulaButton;

	/**
	 * Bit flags tested with & by IsEditViewMode (1), IsEditTextMode (4), IsSelectionFunctionMode
	 * (0x10) and IsEditInTextboxMode (0x40); IsSheetEditMode treats 0 as no edit state at all.
	 * setEditMode assigns rather than ORs, so entering one mode clears every other bit.
	 */
	public int editMode = 0;
	/**
	 * String resource id of the last editing error. setErrMsg, onSheetFunction and
	 * onSheetProtection store it and post the same id as a message; mEventHandler's default branch
	 * shows a toast only while it is above 0.
	 */
	public int errMsgResId = 0;

	/**
	 * Engine snapshot of the active, selected and edit-text ranges, fetched again from
	 * SheetCellAPI after most redraw commands. It is null until the first fetch, and IsSingleCell,
	 * SetCellLocation, makeCellRect and the format popups read it without a null check.
	 */
	public SheetCellAPI.SheetCellInfo cellInfo;

    /** 셀 서식 정보 (서식 종류와 종류별 설정값) */
    public SheetCellAPI.SheetFormatInfo cellFormatInfo = null;
	/**
	 * Fetched lazily by onSheetAutoFilterContext, which overwrites its four ranges on every call;
	 * the insert-cell message compares those ranges with the selection while a filter runs.
	 */
	public SheetAPI.AutofilterContext autofilterContext = null;

    /** Auto Filter */
    public ShAutofilterPopupWindow autofilterPopup;
	public SheetDataValidationPopupWindow dataValidationPopup;
	public ShTableTotalsRowPopupWindow totalsRowPopup = null;
	public SheetFormulaErrInfoPopupWindow formulaErrInfoPopup = null;
	public SheetTextfieldCurrencyPercentage currencyPercentageKeypad;
    /** sheet 탭바 **/
    public SheetTabBar sheetTabBar = null;

	public InputMethodManager inputMethodManager;
	public AlertDialog alertDialog = null;

	/**
	 * Name of the sheet whose info was last loaded. getCurrentSheetInfo compares it with the
	 * engine's current name to decide whether to reload the info and rebuild the tab bar.
	 */
	public String currentSheetName;
	/**
	 * Formula and base text start as empty strings rather than null, so string operations on them
	 * work before any text is loaded.
	 *
	 * Kept equal to the formula field text so characters from case 36 can be appended and the
	 * whole field rewritten.
	 */
	public String formulaText = "";
	public String baseText = "";

	/**
	 * Start and end both begin at 0, an empty selection at the start of the text. End should stay
	 * at or after start when a range is set.
	 *
	 * Caret range inside mMainFunctionEditText. Case 0 of onActivityResult collapses it to the end
	 * of the inserted formula.
	 */
	public int formulaSelectionStart = 0;
	public int formulaSelectionEnd = 0;
	/**
	 * Four values in the order col1, col2, row1, row2. getPrevCellSelectedRange creates the array
	 * filled with -1 and setPrevCellSelectedRange writes into it, so the getter must run first.
	 */
	public int[] prevCellSelectedRange;
	/**
	 * Id of the table being resized. setCurTableId stores it, and confirming the resize action bar
	 * passes it to resizeTable together with mCurRefArea.
	 */
	public int curTableId;
	public int cellRowIndex;
	/**
	 * Locale option stored by onLocaleChange and forwarded to the currency and percentage keypad.
	 */
	public int localeType = 0;
	/**
	 * Starts at -1, which never equals a zero-based index, so no real sheet matches until an index
	 * is assigned.
	 *
	 * Holds -1 while no page has been requested.
	 */
	public int activeSheetIndex = -1;
	/**
	 * Null after a new or template document event.
	 *
	 * Null until the first partial load, and reset to null when the whole document has loaded.
	 */
	public ArrayList<Integer> loadedPages;

	/**
	 * Set when the add-sheet button appends a sheet. The next onDrawBitmap command in the large
	 * refresh group clears it and scrolls the tab bar fully right, so the new tab is visible.
	 */
	public boolean isAddingSheet;
	/**
	 * Direction of the last keypad fling: true for right-to-left. It chooses the slide animation
	 * pair and is reached only through isRedrawPending and setRedrawPending.
	 */
	public boolean isFormulaEditing;
	public boolean touchConsumed;
	/**
	 * Set when a data-validation error answer restores the old text. The next
	 * onSetFormulaFieldSelection whose selection check fails consumes it by selecting the whole
	 * function-bar text.
	 */
	public boolean inputRestored = false;
	/**
	 * True while an auto-filter popup is in use. onSheetAutoFilterMenu sets it; closing a function
	 * popup clears it through setSelectionLocked, and setFilterProcessing can set it either way.
	 */
	public boolean filterProcessing = false;
	/**
	 * Read through isSelectionChanged and written through setSelectionChanged. When true, the next
	 * formula text change copies the caret range of the focused field into formulaSelectionStart
	 * and formulaSelectionEnd and clears the flag. DEL during formula entry sets it.
	 */
	public boolean isFormulaMode = false;
	/**
	 * Set by onSetFormulaFieldText, so the text change caused by engine-pushed text is not sent
	 * back with inputChar. The formula branch of the watcher clears it, and so does
	 * onSetFormulaSelectionEnabled with 0.
	 */
	public boolean isCellSelected = false;
	/**
	 * Set by onSheetEditBlock and reported by isSheetEditBlock; nothing shown here sets it back to
	 * false.
	 */
	public boolean editBlocked = false;
	/**
	 * Accessed through isScrollLocked and setScrollLocked. Deleting the leading '=' sets it, so
	 * the following onTextChanged makes one extra inputChar call and clears it.
	 */
	public boolean isFormulaBarFocused = false;
	/**
	 * Guard for the function-bar watcher while it rewrites the inline cell field or commits on a
	 * newline. The watcher resets it to false at the end of every call.
	 */
	public boolean formulaDirty = false;
	/**
	 * Raised while a character from the symbol picker (request 36) is inserted. During that time
	 * onSheetFocus returns at once instead of restyling the cell editor and re-entering text mode.
	 */
	public boolean focusSuppressed = false;
	public boolean isScrollingRows = false;
	public boolean hasFormulaError = false;
	/**
	 * Mirrors the engine's formula range selection state from onSetFormulaSelectionEnabled. While
	 * true, updateCellEditor and makeCellEdit leave the inline editor alone and
	 * updateFunctionButtonState still allows the function button.
	 */
	public boolean formulaSelection = false;
	public boolean hidActionUp = false;
	/**
	 * pivotTableInDoc and pivotTableInSheet come from onSheetPivotTableInDocument. A pivot table
	 * anywhere in the document forces view mode, blocks saving, refuses edit mode and disables the
	 * function menus.
	 */
	public boolean pivotTableInDoc = false;
	public boolean isOutlineVisible = false;
	public boolean pivotTableInSheet = false;
	/**
	 * Set by onSheetIncludeCustomXml. Unless the configuration allows editing such documents, it
	 * forces view mode, refuses onChangeEditMode and turns the protect status on.
	 */
	public boolean customXmlIncluded = false;
	/**
	 * Set on tablets when a comment search reaches the end. showMemoDialog consumes it once and
	 * returns without rebuilding the memo dialog.
	 */
	public boolean commentSearchFinished = false;
	
	/**
	 * deferredUpdate, deferredArg2, deferredArg3 and currentMode store a surface-change request
	 * from onActivityMsgProc type 70. The next onDrawBitmap passes them to the edit gesture's
	 * doEngineProcessOnSurfaceChanged and clears the flag.
	 */
	public boolean deferredUpdate = false;

	public int deferredArg3 = 0;
	public int currentMode = 0;
	public int deferredArg2 = 0;

	public LinearLayout functionMenuLayout;
	public FrameLayout functionEditLayout;
	public LinearLayout cellEditLayout;
	public LinearLayout textboxLayout;
	public LinearLayout bottomLayout;
	public LinearLayout chartDataRangeLayout = null;

	/**
	 * Inline editor drawn over the active cell. Its text mirrors the function bar, and
	 * cellInlineEditStyle, makeCellRect and SetCellLocation give it the cell's font, colours, size
	 * and position.
	 */
	public ExEditText cellEditText;
	/**
	 * Field bound to sheet_function_edit_def. Ending an edit moves focus here, so a focused
	 * function bar loses focus and its focus listener runs the leave path.
	 */
	public ExEditText formulaEditText;
	/**
	 * Text field of the chart data range bar. onSetDataRange writes the engine's range text into
	 * it, and leaving that mode clears it.
	 */
	public EditText cellEditTextAlt = null;
	/**
	 * Inline editor for sheet textboxes. SheetInputTextboxText sends its text to the engine and
	 * SheetTextboxHide clears it.
	 */
	public ExEditText textboxEditText;
	public int[] outlineOffset;

	public UiMemoDialog mUiMemoDialog = null;

    /**
     * Label set of the ten formula keypad buttons. setFunctionKeyLabels writes digits for
     * FX_NUMBER, arithmetic signs and separators for FX_OPERATOR, and comparison, logical and
     * brace symbols for FX_SIMBOL.
     */
    public enum FormulaInputMode
    {
        FX_NUMBER, FX_OPERATOR, FX_SIMBOL
    }

	/**
	 * Current keypad label set; a horizontal fling on the keypad moves it one step forward or
	 * backward.
	 */
	public FormulaInputMode currentCategory = FormulaInputMode.FX_OPERATOR;

	/**
	 * Whether the formula keypad rows are expanded. The keypad toggle button flips it, and
	 * onDrawBitmap shows the rows only while it is true.
	 */
	public boolean editViewEnabled = true;
	/**
	 * Chooses which keypad row is visible and relabelled: false uses funcKey1..10 in
	 * buttonContainer, true uses altKey1..10 in formulaButtonRow. Each fling inverts it.
	 */
	public boolean altKeypadMode = false;
	/**
	 * Set while the tablet memo dialog moves to the next or previous comment. ShowMemo returns
	 * before rebuilding the dialog while it is set, and showMemoDialog clears it.
	 */
	public boolean isKeypadSwitchEnabled = false;
	public GestureDetector gestureDetector = null;
	public boolean autoCompleteEnabled2 = true;

	/**
	 * Function category popup and per-category list popup. Each is created on demand and set back
	 * to null by mDismissListener; IsFunctionPopupShow reports whether either one exists.
	 */
	protected SheetFunctionPopupWindow mFunctionPopup = null;
	protected SheetFunctionListPopupWindow mFunctionListPopup = null;
	/**
	 * Created lazily by runFunctionHelperController and fed every function-bar text change for
	 * auto-complete and function guides.
	 */
	public SheetFunctionHelperController functionHelperController = null;
	protected MemoView mMemoView = null;
	/**
	 * Result of the last IsCanMergeCell call; m_strSheetFormatMerge holds the split or merge label
	 * chosen there.
	 */
	protected boolean m_bSheetFormatMerge = true;
	protected String m_strSheetFormatMerge = null;

	protected ImageButton mFunctionButton;
	/**
	 * The main function (formula) bar. Its text, caret range, focus and key events drive most of
	 * the editing flow, and its text is copied into cellEditText.
	 */
	protected ExEditText mMainFunctionEditText;
	/**
	 * mFunctionSaveButton inserts a line separator at the caret and mFunctionSaveOkButton commits
	 * the edit. The handlers swap them between VISIBLE and GONE so only one shows, the OK button
	 * while a formula is being typed.
	 */
	protected ImageButton mFunctionSaveButton;
	protected ImageButton mFunctionSaveOkButton;


    public LinearLayout formulaButtonRow;
    public Button funcKey1;
    public Button funcKey8;
    public Button funcKey4;
    public Button funcKey5;
    public Button funcKey6;
    public Button funcKey9;
    public LinearLayout buttonContainer;
    public Button altKey1;
    public Button altKey2;
    public Button altKey3;
    public Button altKey5;
    public Button altKey6;
    public Button altKey7;
    public Button altKey8;
    public Button altKey9;
    public Button altKey10;
    public boolean autoCompleteEnabled = true;

    public final short keyUpCode = 0;
    public final short keyDownCode = 1;
    public final short keyLeftCode = 1;
    public final short keyRightCode = 2;
    public final short keyEnterCode = 3;
    public boolean formulaVisible = false;
    public boolean togglePending = false;

    public RelativeLayout functionBarLayout = null;
    public RelativeLayout colOutlineButtonLayout = null;
    public View auxView = null;
    public View bottomSeparatorView = null;
	
    /*
	 * Scroll Outline View  
	 */
	public RowOutLineView rowOutlineView = null;
   	public ColOutLineView colOutLineView = null;

   	/**
   	 * Ids of the eight row outline level buttons, index i for level i+1. drawOutLine shows the
   	 * first nHighestOutlineLv+1 of them, so at most eight levels can be shown.
   	 */
   	public int[] outlinePadding = new int[] {
   			R.id.row_btn_1,
   			R.id.row_btn_2,
   			R.id.row_btn_3,
   			R.id.row_btn_4,
   			R.id.row_btn_5,
   			R.id.row_btn_6,
   			R.id.row_btn_7,
   			R.id.row_btn_8
   	};

   	/**
   	 * Ids of the eight column outline level buttons, used the same way as the row ids.
   	 */
   	public int[] colButtonIds = new int[] {
   			R.id.col_btn_1,
   			R.id.col_btn_2,
   			R.id.col_btn_3,
   			R.id.col_btn_4,
   			R.id.col_btn_5,
   			R.id.col_btn_6,
   			R.id.col_btn_7,
   			R.id.col_btn_8};
    /**
     * Buffers the engine fills in drawOutLine with the row and column outline lines and dots.
     */
    public EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE fullLineRenderingW = null;
    public EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE colOutlineFullLine = null;
    public EV.SHEET_OUTLINE_GRP_RENDERING_DOT dotRowStyle = null;
    public EV.SHEET_OUTLINE_GRP_RENDERING_DOT colOutlineDot = null;
    /**
     * Dynamic +/- buttons created by addButton. drawOutLine removes them from their layouts and
     * clears the lists before adding the current set, and the click listeners find the tapped
     * button here by id.
     */
    public ArrayList<Button> rowOutlineButtons = new ArrayList<>();
    public ArrayList<Button> colOutlineButtons = new ArrayList<>();
    public int outlineButtonOffset = 0;
	/**
	 * Edge length in pixels of one outline button, taken from Utils.getOutlineBtnSize when
	 * outlines are enabled and 0 otherwise. drawOutLine multiplies it by the number of levels to
	 * size the outline strips.
	 */
	public int cellCount = 0;
    public int savedCellCount = 0;

    /**
     * Runs engine commands and messages on the UI thread. It is passed to onDialog for the
     * cell-event dialogs, and its cases for insert, delete, clear and table commands read their
     * option from arg1.
     */
    protected Handler mEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int nInsertType = -1;

            switch ( msg.what )
            {
                // Insert cell: arg1 values 0 to 3 become the insert type unchanged, and any other
                // arg1 leaves it at -1 so nothing happens.
                case 14:
                    switch( msg.arg1 )
                    {
                        case 0:
                            nInsertType = 0;
                            break;
                        case 1:
                            nInsertType = 1;
                            break;
                        case 2:
                            nInsertType = 2;
                            break;
                        case 3:
                            nInsertType = 3;
                            break;
                        default:
                            break;
                    }
                    if(nInsertType !=-1)
                    {
                        boolean bHasHidden = false;
                        boolean bSingleCell = false;
                        boolean bhasHidden2 = false;
                        boolean bhasHidden3 = false;
                        boolean bhasHidden4 = false;
                        // While a filter is active, the filter rows limit insertion. bhasHidden3
                        // means the selection lies in the first row of the index range within its
                        // columns; bhasHidden4 means it starts in the first data column within the
                        // data rows. Example: index range row 0, columns 0..4, and selection row
                        // 0, columns 1..2 with type 0: bhasHidden3 is true and the selection
                        // equals neither range, so the error dialog opens. With type 2 every flag
                        // is false and the cell is inserted.
                        if(SheetAPI.getInstance().isRunningFilter())
                        {
                            bhasHidden2 = getAutofilterContext2(SheetEditorFragment.this).tIndexRange.isEqualRange(getSelectedCellInfo(SheetEditorFragment.this).tSelectedRange);
                            bhasHidden3 = getAutofilterContext2(SheetEditorFragment.this).tIndexRange.nRow1 == getSelectedCellInfo(SheetEditorFragment.this).tSelectedRange.nRow1 && getAutofilterContext2(SheetEditorFragment.this).tIndexRange.nCol1 <= getSelectedCellInfo(SheetEditorFragment.this).tSelectedRange.nCol1 && getAutofilterContext2(SheetEditorFragment.this).tIndexRange.nCol2 >= getSelectedCellInfo(SheetEditorFragment.this).tSelectedRange.nCol2 ;
                            bhasHidden4 = getAutofilterContext2(SheetEditorFragment.this).tDataRange.nCol1 == getSelectedCellInfo(SheetEditorFragment.this).tSelectedRange.nCol1 && getAutofilterContext2(SheetEditorFragment.this).tDataRange.nRow1 <= getSelectedCellInfo(SheetEditorFragment.this).tSelectedRange.nRow1 && getAutofilterContext2(SheetEditorFragment.this).tDataRange.nRow2 >= getSelectedCellInfo(SheetEditorFragment.this).tSelectedRange.nRow2 ;
                            bHasHidden = getAutofilterContext2(SheetEditorFragment.this).tFilterRange.isEqualRange(getSelectedCellInfo(SheetEditorFragment.this).tSelectedRange);
                            bhasHidden3 = bhasHidden3 && (nInsertType == 0 || nInsertType == 1);//RIGHT,DOWN, others are not available
                            bhasHidden4 = bhasHidden4 && nInsertType == 0; //only DOWN is available
                            // bSingleCell reads the first bhasHidden2 (the whole index range is
                            // selected and it spans more than one cell) before bhasHidden2 is
                            // narrowed to a single-cell index range with type 0 or 1.
                            bSingleCell = bhasHidden2 &&
                                            !IsSingleCell();
                            bhasHidden2 = bhasHidden2 && IsSingleCell() && (nInsertType == 0 || nInsertType == 1);  //only RIGHT, DOWN is available
                        }
                        // In a limited position the insert runs only when the selection is the
                        // whole filter range or the whole multi-cell index range; otherwise the
                        // insert-error dialog is shown.
                        if(bhasHidden3 || bhasHidden4 || bhasHidden2)
                        {
                            if(bSingleCell || bHasHidden)
                            {
                                SheetCellAPI.getInstance().insertCell( nInsertType );
                            }
                            else
                            {
                                onDialog(DialogEditType.SHEET_INSERT_CELL_ERR);
                            }
                        }
                        else
                        {
                            SheetCellAPI.getInstance().insertCell( nInsertType );
                        }
                    }
                    break;

                // Refreshes protect state and menu enablement through refreshSheetProtect; many
                // handlers post 256 after changing edit state.
                case 256:
                    refreshSheetState(SheetEditorFragment.this);
                    break;

                // Cell reference taken from the bundle key "cell"; a message without it does
                // nothing.
                case 512:
                    String mRef = msg.getData().getString( "cell" );
                    if( mRef != null ) {
                        SheetAPI.getInstance().sheetGoToCell( mRef, false );
                    }
                    break;

                case 18:
                    EditAPI.getInstance().sheetClear( msg.arg1 );
                    break;

                case 19:
                    SheetCellAPI.getInstance().deleteCell( msg.arg1 );
                    break;

                case 58:
                    TableAPI.getInstance().select( msg.arg1 );
                    break;

                case 59:
                    TableAPI.getInstance().insertRowColumn( msg.arg1 );
                    break;

                // Every other what value is treated as an error toast. setErrMsg, onSheetFunction
                // and onSheetProtection post the string resource id itself as what, so those ids
                // must differ from the case values above. Nothing is shown while errMsgResId is 0.
                default:
                    if( getRowStateFlags(SheetEditorFragment.this) > 0 )
                    {
                        Context ctx = getApplicationContext();
                        ToastManager.INSTANCE.onMessage(ctx, msg.what);

                        // After an invalid formula with the function bar focused, the keyboard is
                        // hidden and the stored caret range is restored; setSelection throws if
                        // that range exceeds the current text, and the exception is only logged.
                        if( getRowStateFlags(SheetEditorFragment.this) == R.string.dm_msg_invalid_formula &&
                                mMainFunctionEditText.isFocused() )
                        {
                            onChangeImm( false );
                            try
                            {
                                mMainFunctionEditText.setSelection(getSheetStatus(SheetEditorFragment.this), getSheetMode(SheetEditorFragment.this));
                            }
                            catch( Exception e )
                            {
                                CMLog.e("SheetEditorFragment", "Error occured : " + e.getMessage());
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Attached to the main function bar only. The id checks keep the enter and leave branches
     * specific to that field, but the tab bar and keypad handling in the leave path runs for any
     * view.
     */
    public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if( hasFocus )
            {
                // Gaining focus enters cell text mode (4), notifies the engine with sheetFocus and
                // inputChar, shows the keyboard, runs the function helpers and, in portrait, shows
                // the keypad toggle with one of its two rows.
                if( v.getId() == R.id.sheet_function_edit )
                {
                    if(CMModelDefine.CustomDialogFlags.USE_SHEET_FOUR_LINE_EDIT())
                    {
                        if(getOrientation() == Configuration.ORIENTATION_PORTRAIT)
                            mMainFunctionEditText.setMaxLines(4);
                        else
                            mMainFunctionEditText.setMaxLines(1);
                    }

                    if (getEditPanelMain(SheetEditorFragment.this) != null && getPanelForEdit(SheetEditorFragment.this).isShown() == true)
                        getEditorPanel(SheetEditorFragment.this).hidePanel();

                    getToolbarActionBar(SheetEditorFragment.this).onCommand(ActionBarDefine.ActionBarCmd.CANCEL_SWITCH_TOAST);
                    if(getScreenView().getGestureProc().getPopupMenuWindow() != null && getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
                    {
                        getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
                    }

                    // Passing false leaves the keypad and menus as they are; only true posts
                    // ON_SHEET_HIDE_KEYPAD.
                    setEditMode( 4, false );
                    SheetAPI.getInstance().sheetFocus();
                    // The saved caret range is restored only when both ends are positive and the
                    // end is not before the start. Example: start 3, end 5 selects two characters,
                    // while start 0 leaves the caret where the framework put it.
                    if( getSheetMode(SheetEditorFragment.this) > 0 && getSheetStatus(SheetEditorFragment.this) > 0 )
                    {
                        if( getSheetMode(SheetEditorFragment.this) >= getSheetStatus(SheetEditorFragment.this) )
                        {
                            try
                            {
                                mMainFunctionEditText.setSelection(getSheetStatus(SheetEditorFragment.this), getSheetMode(SheetEditorFragment.this));
                            }
                            catch( Exception e )
                            {
                                CMLog.e("SheetEditorFragment", "Error occured : " + e.getMessage());
                            }
                        }
                    }
                    SheetAPI.getInstance().inputChar();

                    /** Function 활성화 시에 IME에 대해 대응한다. */
                    onChangeImm( true );

                    runFunctionHelperController(mMainFunctionEditText.getText().toString());

                    // Same pairing as the keypad toggle: the keypad root is shown, and
                    // altKeypadMode picks either formulaButtonRow or buttonContainer.
                    if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        getToggleButton(SheetEditorFragment.this).setVisibility(View.VISIBLE);
                        if (isEditViewEnabled(SheetEditorFragment.this)) {
                            getRootLayout(SheetEditorFragment.this).setVisibility(View.VISIBLE);
                            if (isFormulaBarShown(SheetEditorFragment.this)) {
                                getFormulaLayout(SheetEditorFragment.this).setVisibility(View.GONE);
                                getFormulaButtonRow(SheetEditorFragment.this).setVisibility(View.VISIBLE);
                            } else {
                                getFormulaLayout(SheetEditorFragment.this).setVisibility(View.VISIBLE);
                                getFormulaButtonRow(SheetEditorFragment.this).setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            else
            {
                // Losing focus saves the caret range into formulaSelectionStart and
                // formulaSelectionEnd for the next focus gain or for an error handler to restore.
                if( v.getId() == R.id.sheet_function_edit )
                {
                    setSheetStatus(SheetEditorFragment.this, mMainFunctionEditText.getSelectionStart());
                    setSheetMode(SheetEditorFragment.this, mMainFunctionEditText.getSelectionEnd());

                    // GetFunctionStatus also reloads cellFormatInfo. For a formula the engine gets
                    // a final inputChar; otherwise the menu state is refreshed through
                    // updateButtonStates.
                    if(GetFunctionStatus())
                        SheetAPI.getInstance().inputChar();

                    if(CMModelDefine.CustomDialogFlags.USE_SHEET_FOUR_LINE_EDIT())
                    {
                        if(getOrientation() == Configuration.ORIENTATION_PORTRAIT)
                            mMainFunctionEditText.setMaxLines(4);
                        else
                            mMainFunctionEditText.setMaxLines(1);
                    }

                    if( !GetFunctionStatus() )
                        refreshPanel(SheetEditorFragment.this);

                    if(getFunctionHelperController(SheetEditorFragment.this) != null)
                    {
                        getFunctionHelperController(SheetEditorFragment.this).hideAllFuntionHelper();
                    }
                }
                // Outside formula entry the inline cell bar is hidden and the tab bar shown, for
                // whichever view lost focus.
                if( !GetFunctionStatus() )
                {
                    // F Key 영역 Hide.
                    getInputBarLayout(SheetEditorFragment.this).setVisibility(View.GONE);
                    getSheetTabBar(SheetEditorFragment.this).show(true);
                }
                // This later call sets the final line limit: 4 whenever the four-line option is
                // on, whatever the orientation, and 1 otherwise.
                if(CMModelDefine.CustomDialogFlags.USE_SHEET_FOUR_LINE_EDIT()) {
                    mMainFunctionEditText.setMaxLines(4);
                } else {
                    mMainFunctionEditText.setMaxLines(1);
                }

                if( IsEditTextMode() )
                    SheetAPI.getInstance().inputField( 6 );
            }

            // formulaText follows the function bar after both gain and loss, so getCellText
            // returns the latest text.
            if( v.getId() == R.id.sheet_function_edit)
            {
                setFormulaText(SheetEditorFragment.this, mMainFunctionEditText.getText().toString());
            }
        }
    };

    /**
     * Handles the keyboard Done action on the function bar.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            // Text and caret are read from whichever field was editing before the commit. The edit
            // is then committed with inputField(0), view mode is restored (true hides the keypad)
            // and focus moves to the default field.
            if(actionId == EditorInfo.IME_ACTION_DONE)
            {
                if(IsEditTextMode())
                {
                    setFormulaText(SheetEditorFragment.this, mMainFunctionEditText.getText().toString());
                    setSheetStatus(SheetEditorFragment.this, mMainFunctionEditText.getSelectionStart());
                    setSheetMode(SheetEditorFragment.this, mMainFunctionEditText.getSelectionEnd());
                }
                else if(getCellEditText(SheetEditorFragment.this).isFocused())
                {
                    setFormulaText(SheetEditorFragment.this, getCellEditText(SheetEditorFragment.this).getText().toString());
                    setSheetStatus(SheetEditorFragment.this, getCellEditText(SheetEditorFragment.this).getSelectionStart());
                    setSheetMode(SheetEditorFragment.this, getCellEditText(SheetEditorFragment.this).getSelectionEnd());
                }

                /** SheetTabBar 활성 */
                getInputBarLayout(SheetEditorFragment.this).setVisibility(View.GONE);
                onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                SheetAPI.getInstance().inputField( 0 );

                setEditMode( 1, true );
                getFormulaEditText(SheetEditorFragment.this).requestFocus();
            }
            // Returning false lets the framework's default Done handling continue.
            return false;
        }
    };

    // 함수 편집 바 TextWatcher 추가(컨텐츠 변경감지를 위함)
    public TextWatcher textWatcher = new TextWatcher()
    {
        // Catches deletion of a lone leading '=' (start 0, one character removed, none added).
        // Both caret ends are set to 0, the selection-changed flag is cleared and formula
        // selection mode is entered; isFormulaBarFocused makes the matching onTextChanged send one
        // extra inputChar.
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            if (s.length() > 0 && s.charAt(0) == '=' && start == 0 && after == 0 && count == 1)
            {
                setSheetStatus(SheetEditorFragment.this, setSheetMode(SheetEditorFragment.this, 0));
                setSelectionChanged( SheetEditorFragment.this, false );
                setScrollLocked( SheetEditorFragment.this, true );
                setEditMode( 16, false );
            }
        }

        // Runs for every change of the function bar, typed or set by code; text pushed by the
        // engine is recognised through isCellSelected.
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (mMainFunctionEditText.hasFocus())
            {
                // Typing returns to cell text mode unless a range is being picked for a formula.
                if (!IsSelectionFunctionMode() && !isFormulaSelection())
                {
                    setEditMode(4, false);
                }
                // On phones the main action bar gives way to the function menu once typing starts.
                if (getDocActionBar(SheetEditorFragment.this).isShowing() == true)
                {
                    if (Utils.isPhone(getActivity()))
                        getMainActionBar().hide(false);

                    setVisibilityFunctionMenu(View.VISIBLE);
                }

                // 함수편집바가 보이지 않는다.
                if (getInputBarLayout(SheetEditorFragment.this).getVisibility() == View.GONE)
                {
                    // refreshCells is updateCellEditor, which places the inline cell editor and
                    // shows the input bar after getDefaultDelay.
                    refreshCells(SheetEditorFragment.this);
                }
            }

            // Enables the function button only for empty text or text beginning with '='.
            setFormulaInputText(SheetEditorFragment.this, s);

            // One character inserted, with '\n' or '\r' as the last character, commits the edit.
            // Example: Enter after "=A1" leaves '\n' at the end with count 1, so the commit path
            // runs.
            if (s.length() > 0 && (s.charAt(s.length() - 1) == '\n' || s.charAt(s.length() - 1) == '\r') && count == 1)
            {
                // autoCompleteEnabled true with formulaDirty false is the idle state. The commit
                // sets the opposite pair, so a change made during the commit skips this block;
                // both are restored at the end of the call.
                if (isAutoCompleteEnabled(SheetEditorFragment.this) && !isFormulaDirty(SheetEditorFragment.this))
                {
                    setAutoCompleteEnabled(SheetEditorFragment.this, false);
                    setFormulaDirty(SheetEditorFragment.this, true);
                    // Formula commit: keyboard hidden, edit committed with inputField(0), focus
                    // moved to the default field, OK button swapped back for the save button and
                    // the tab bar add button re-enabled.
                    if (GetFunctionStatus())
                    {
                        onChangeImm(false);
                        SheetAPI.getInstance().inputField( 0 );
                        getFormulaEditText(SheetEditorFragment.this).requestFocus();
                        mFunctionSaveOkButton.setVisibility( View.GONE );
                        mFunctionSaveButton.setVisibility( View.VISIBLE );
                        mEventHandler.sendEmptyMessage(256);

                        /** SheetTabBar 활성 */
                        getInputBarLayout(SheetEditorFragment.this).setVisibility(View.GONE);
                        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                    }
                    else if (IsEditTextMode())
                    {
                        SheetCellAPI.getInstance().getCellType();

                        setFormulaText(SheetEditorFragment.this, mMainFunctionEditText.getText().toString());
                        setSheetStatus(SheetEditorFragment.this, mMainFunctionEditText.getSelectionStart());
                        setSheetMode(SheetEditorFragment.this, mMainFunctionEditText.getSelectionEnd());

                        SheetAPI.getInstance().inputField( 0 );
                        mMainFunctionEditText.requestFocus();
                        SheetAPI.getInstance().sheetFocus();
                    }
                    else
                    {
                        // Neither formula nor text mode: caret moves to position 0 and cell text
                        // mode starts; a setSelection failure is only logged.
                        try
                        {
                            mMainFunctionEditText.setSelection(0, 0);
                        }
                        catch( Exception e )
                        {
                            CMLog.e("SheetEditorFragment", "Error occured : " + e.getMessage());
                        }
                        mMainFunctionEditText.requestFocus();
                        SheetAPI.getInstance().sheetFocus();
                        setEditMode( 4, false );
                    }
                }
                else
                {
                    // A newline that arrives while the guard pair is not idle only restores
                    // autoCompleteEnabled.
                    setAutoCompleteEnabled(SheetEditorFragment.this, true);
                }
            }
            else
            {
                // The function bar is copied into the inline cell editor when the two differ.
                // formulaDirty stays true during the copy, so no further copy starts in this call.
                if (mMainFunctionEditText.getText().toString().compareTo(getCellEditText(SheetEditorFragment.this).getText().toString()) != 0
                        && !isFormulaDirty(SheetEditorFragment.this))
                {
                    if (mMainFunctionEditText.isFocused())
                    {
                        // While a currency or percentage icon is shown, the cell editor gets the
                        // formatted form from setInlineCellFormatText instead of the raw text.
                        setFormulaDirty(SheetEditorFragment.this, true);
                        if (getCurrencyPercentageKeypad(SheetEditorFragment.this).isVisibleCurrencyIcon() == false && getCurrencyPercentageKeypad(SheetEditorFragment.this).isVisiblePercentageIcon() == false)
                            getCellEditText(SheetEditorFragment.this).setText(mMainFunctionEditText.getText().toString());
                        else
                            setInlineCellFormatText();

                        setFormulaDirty(SheetEditorFragment.this, false);
                    }

                    // While a formula is typed the OK button replaces the save button and each
                    // argument gets its own colour.
                    if (GetFunctionStatus())
                    {
                        mFunctionSaveButton.setVisibility( View.GONE );
                        mFunctionSaveOkButton.setVisibility( View.VISIBLE );
                        mEventHandler.sendEmptyMessage(256);

                        // Arguments are coloured from the first '(' onward, each span ending at
                        // the next delimiter found by findNextOperatorIndex. Example
                        // "=SUM(A1+B2)": span 5..7 ("A1") in colour 0 and span 8..10 ("B2") in
                        // colour 1; start then reaches 11, the length, and the loop stops.
                        Spannable sText = (Spannable)mMainFunctionEditText.getText();
                        int openBarceIdximportant = mMainFunctionEditText.getText().toString().indexOf('(');
                        int closeBarceIdx = mMainFunctionEditText.getText().toString().length();
                        if (openBarceIdximportant != -1 && openBarceIdximportant != mMainFunctionEditText.getText().toString().length())
                        {
                            int start2 = 0;
                            int colorcnt = 0;

                            start2 = openBarceIdximportant + 1;
                            int next = getMappedSheetMode(SheetEditorFragment.this, start2);
                            while (start2 < closeBarceIdx) {
                                // No delimiter left: the rest of the text up to closeBarceIdx
                                // takes the next colour, unless nothing remains. Example
                                // "=SUM(A1": start 5 finds no delimiter, so 5..7 gets colour 0.
                                if (next == -1)
                                {
                                    if (mMainFunctionEditText.getText().toString().indexOf(')') != -1)
                                    {
                                        if (mMainFunctionEditText.getText().toString().indexOf(')') == closeBarceIdx)
                                        {
                                            closeBarceIdx = closeBarceIdx - 1;
                                        }
                                    }

                                    if(start2 != closeBarceIdx)
                                        sText.setSpan(new ForegroundColorSpan(getSheetPaletteColors()[colorcnt % 7]), start2, closeBarceIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    break;
                                }
                                else
                                {
                                    // Two delimiters side by side give start2 == next and no span,
                                    // so colorcnt counts only non-empty arguments.
                                    if ( start2 < next)
                                    {
                                        sText.setSpan(new ForegroundColorSpan(getSheetPaletteColors()[colorcnt % 7]), start2, next, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        ++colorcnt;
                                    }
                                    start2 = next + 1;

                                    next = getMappedSheetMode(SheetEditorFragment.this, start2);
                                }
                            }
                        }
                        else
                        {
                            // Without '(' colouring starts just after the leading '='. Example
                            // "=A1+B2": spans 1..3 and 4..6 in colours 0 and 1.
                            int start2 = 0;
                            int colorcnt = 0;

                            start2 = 1;
                            int next = getMappedSheetMode(SheetEditorFragment.this, start2);
                            while (start2 < closeBarceIdx) {
                                if (next == -1)
                                {
                                    if(start2 != closeBarceIdx)
                                        sText.setSpan(new ForegroundColorSpan(getSheetPaletteColors()[colorcnt % 7]), start2, closeBarceIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    break;
                                }
                                else
                                {
                                    if ( start2 < next)
                                    {
                                        sText.setSpan(new ForegroundColorSpan(getSheetPaletteColors()[colorcnt % 7]), start2, next, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        ++colorcnt;
                                    }
                                    start2 = next + 1;

                                    next = getMappedSheetMode(SheetEditorFragment.this, start2);
                                }
                            }
                        }
                        // When a DEL or an '=' deletion asked for it, the caret range is taken
                        // from the focused field, or set to the end of the text when neither field
                        // has focus.
                        if (isSelectionChanged(SheetEditorFragment.this))
                        {

                            if (getCellEditText(SheetEditorFragment.this).isFocused())
                            {
                                setSheetStatus(SheetEditorFragment.this, getCellEditText(SheetEditorFragment.this).getSelectionStart());
                                setSheetMode(SheetEditorFragment.this, getCellEditText(SheetEditorFragment.this).getSelectionEnd());
                            }
                            else if (mMainFunctionEditText.isFocused())
                            {
                                setSheetStatus(SheetEditorFragment.this, mMainFunctionEditText.getSelectionStart());
                                setSheetMode(SheetEditorFragment.this, mMainFunctionEditText.getSelectionEnd());
                            }
                            else
                            {
                                setSheetStatus(SheetEditorFragment.this, mMainFunctionEditText.getText().length());
                                setSheetMode(SheetEditorFragment.this, mMainFunctionEditText.getText().length());
                            }

                            setSelectionChanged(SheetEditorFragment.this, false);
                        }


                        // Text pushed by onSetFormulaFieldText has set isCellSelected; that one
                        // change is not sent back with inputChar and the flag is cleared.
                        if (!isCellSelected)
                        {
                            SheetAPI.getInstance().inputChar();
                        }
                        else
                        {
                            isCellSelected = false;
                        }
                    }
                    else if (getEditorView(SheetEditorFragment.this).hasFocus() && !GetFunctionStatus() && getActionMode() != PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE && getActionMode() != PhBaseDefine.PhActionMode.FIND )
                    {
                        // Typing while the document view has focus, outside formula, chart range
                        // and find modes, returns to view mode and hides the keypad.
                        setEditMode( 1, true );
                        mEventHandler.sendEmptyMessage(256);

                    }
                    else
                    {   //앞 if문에서 거르지 못한 case에 대한 예외처리
                        // Any other case restores the save button and refreshes the protect state.
                        mFunctionSaveOkButton.setVisibility( View.GONE );
                        mFunctionSaveButton.setVisibility( View.VISIBLE );
                        mEventHandler.sendEmptyMessage(256);

                    }
                }
            }
            // Both guards are reset at the end of every call, so they only affect work done while
            // one call is still running.
            setFormulaDirty(SheetEditorFragment.this, false);
            setAutoCompleteEnabled(SheetEditorFragment.this, true);

            // Second half of the lone '=' deletion handled in beforeTextChanged.
            if (isScrollLocked(SheetEditorFragment.this))
            {
                SheetAPI.getInstance().inputChar();
                setScrollLocked( SheetEditorFragment.this, false );
            }
            // Auto-complete and function guide popups are checked on every change.
            runFunctionHelperController(s.toString());

            // The change is reported as user activity when that notification is configured.
            if(B2BConfig.USE_UserInteraction_Notification()) {
                B2BConfig.notifyUserInteraction();
            }
        }

        public void afterTextChanged(Editable s){}
    };


    /**
     * Shared by the function bar, the textbox editor and the default field; it sees keys before
     * the input method does.
     */
    public ExEditText.OnKeyPreImeListener keyPreImeListener = new ExEditText.OnKeyPreImeListener()
        {
            public boolean onKeyPreIme(int keyCode, KeyEvent event)
            {
                // In textbox mode every key is consumed here; BACK or MENU also sends the textbox
                // text to the engine and closes the editor.
                if (IsEditInTextboxMode() == true)
                {
                    switch( keyCode )
                    {
                        case KeyEvent.KEYCODE_BACK:
                        case KeyEvent.KEYCODE_MENU:
                            SheetInputTextboxText();
                            SheetTextboxHide();
                            break;
                        default:
                            break;
                    }
                    return true;
                }

                // MENU is always consumed outside textbox mode.
                if( keyCode == KeyEvent.KEYCODE_MENU )
                {
                    return true;
                }

                // Outside formula range selection, every key that reaches this listener ends the
                // cell edit and is consumed, not only BACK. BACK also resets the caret range,
                // hides the function menu, shows the format action bar and commits with
                // inputField(0).
                if( IsSelectionFunctionMode() == false)
                {
                    getEvEditorView(SheetEditorFragment.this).requestFocus();

                    setFormulaText(SheetEditorFragment.this, mMainFunctionEditText.getText().toString());

                    if( keyCode == android.view.KeyEvent.KEYCODE_BACK )
                    {
                        setSheetStatus(SheetEditorFragment.this, setSheetMode(SheetEditorFragment.this, 0));
                        if( mMainFunctionEditText.isShown() == true )
                        {
                            setVisibilityFunctionMenu( View.GONE );

                            // format actionbar 활성
                            getFormatActionBar(SheetEditorFragment.this).show();
                        }
                        SheetAPI.getInstance().inputField( 0 );
                    }

                    setEditMode( 1, true );

                    // F Key 영역 Hide.
                    getInputBarLayout(SheetEditorFragment.this).setVisibility(View.GONE);
                    onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                    return true;
                }
                else
                {
                    // During formula range selection keys go on to the input method.
                    return false;
                }
            }

        };

    /**
     * Tapping the function bar re-enters cell text mode and asks for the soft keyboard.
     */
    public View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            setEditMode(4, false);
            onChangeImm( true );
        }
    };

    /**
     * Shared by the keypad toggle button and all twenty keypad buttons.
     */
    public View.OnClickListener keypadClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if (v.getId() == R.id.fx_keypad_btn)
            {
                // This toggles the keypad. Hiding it removes the root layout and both key rows.
                // Showing it restores the root layout and exactly one of the formula layout or
                // the formula button row, according to isFormulaBarShown, the same pairing used on focus gain
                // and in the fling handler.
                if (isEditViewEnabled(SheetEditorFragment.this))
                {
                    setEditViewEnabled(SheetEditorFragment.this, false);
                    getToggleButton(SheetEditorFragment.this).setImageDrawable(getResources().getDrawable(R.drawable.keypad_ico_open_selector));
                    getRootLayout(SheetEditorFragment.this).setVisibility(View.GONE);
                    getFormulaLayout(SheetEditorFragment.this).setVisibility(View.GONE);
                    getFormulaButtonRow(SheetEditorFragment.this).setVisibility(View.GONE);
                }
                else
                {
                    setEditViewEnabled(SheetEditorFragment.this, true);
                    getToggleButton(SheetEditorFragment.this).setImageDrawable(getResources().getDrawable(R.drawable.keypad_ico_close_selector));

                    getRootLayout(SheetEditorFragment.this).setVisibility(View.VISIBLE);
                    if (isFormulaBarShown(SheetEditorFragment.this)) {
                        getFormulaLayout(SheetEditorFragment.this).setVisibility(View.GONE);
                        getFormulaButtonRow(SheetEditorFragment.this).setVisibility(View.VISIBLE);
                    } else {
                        getFormulaLayout(SheetEditorFragment.this).setVisibility(View.VISIBLE);
                        getFormulaButtonRow(SheetEditorFragment.this).setVisibility(View.GONE);
                    }

                    // The inline cell editor is rebuilt after the keypad reappears;
                    // getOutlineCount returns getDefaultDelay, 300 ms.
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    makeCellEdit(false);
                                }
                            }, getOutlineCount(SheetEditorFragment.this));
                }
            }
            else
            {
                // A keypad button appends its lower-cased label at the end of the text, not at the
                // caret, and puts the caret at the end. Example: text "=A1" and the "True" key
                // give "=A1true".
                String tempText = mMainFunctionEditText.getText().toString();
                tempText += ((Button)(v)).getText().toString().toLowerCase();

                mMainFunctionEditText.getText().clear();
                mMainFunctionEditText.append( tempText );
                mMainFunctionEditText.setSelection( tempText.length() );
            }
        }
    };

    /**
     * Opens the function picker from the function button.
     */
    public View.OnClickListener functionButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            // With the popup option the category popup opens over the button. Otherwise the
            // function list activity starts with request code 0, which onActivityResult turns into
            // "=NAME(".
            if( CMModelDefine.CustomDialogFlags.USE_FUNCTION_POPUP() )
            {
                makeFunctionPopup();

                onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
            }
            else
            {
                int nType = ((PhDocEditInfo) getSheetDocInfo(SheetEditorFragment.this)).getOpenType();

                Intent intent = new Intent(getActivity(), SheetInsertFunctionList.class);
                intent.putExtra("INTCMD", nType);
                startActivityForResult(intent, 0);
            }
        }
    };

    /**
     * Attached to mFunctionSaveButton; inserts a line separator at the caret while the function
     * bar has focus.
     */
    public View.OnClickListener constantClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            if( mMainFunctionEditText.isFocused() == true )
            {
                // autoCompleteEnabled false keeps the watcher's newline commit from running for
                // the inserted separator.
                setAutoCompleteEnabled(SheetEditorFragment.this, false);

                // Example: text "ab", caret 1 and separator "\n" give "a\nb" with the caret at 2.
                // Once the text reaches 1024 characters the caret stays at the insertion point.
                int nStart = mMainFunctionEditText.getSelectionStart();
                mMainFunctionEditText.setText(mMainFunctionEditText.getText().insert(nStart, getLineSeparator()));

                if (mMainFunctionEditText.getText().length() < 1024)
                    mMainFunctionEditText.setSelection(nStart + getLineSeparator().length());
                else
                    mMainFunctionEditText.setSelection(nStart);
            }
        }
    };


    /**
     * Attached to the OK button: commits the edit and hides the keypad.
     */
    public View.OnClickListener functionDoneClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {

            SheetFunctionDone();

            onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        }
    };

    /**
     * Set on the function bar and the textbox editor. Only key-down events are handled, and it
     * returns true for the keys it handles fully.
     */
    public View.OnKeyListener keyListener = new View.OnKeyListener()
    {
        public boolean onKey( View v, int keyCode, KeyEvent event )
        {
            if ( event.getAction() == KeyEvent.ACTION_DOWN )
            {
                // Enter commits a formula, inserts a line separator in the textbox, commits plain
                // text through SheetKeypadFunctionDone, or else starts cell text editing at
                // position 0.
                if( keyCode == KeyEvent.KEYCODE_ENTER )
                {
                    setAutoCompleteEnabled(SheetEditorFragment.this, false);
                    // Formula commit: the same steps as the Done action, plus restoring the menu
                    // action bar and rebuilding the tab bar and menus.
                    if( GetFunctionStatus() )
                    {

                        SheetAPI.getInstance().inputField( 0 );
                        getFormulaEditText(SheetEditorFragment.this).requestFocus();

                        onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
                        getMenuActionBar(SheetEditorFragment.this).show();
                        setVisibilityFunctionMenu( View.GONE );
                        getSheetTabBar(SheetEditorFragment.this).show(true);
                        setEditMode(1, true);

                        mFunctionSaveOkButton.setVisibility( View.GONE );
                        mFunctionSaveButton.setVisibility( View.VISIBLE );
                        mEventHandler.sendEmptyMessage(256);

                        // 셀 편집줄 Hide.
                        getInputBarLayout(SheetEditorFragment.this).setVisibility(View.GONE);
                        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
                        refreshPanel(SheetEditorFragment.this);
                    }
                    else if( IsEditInTextboxMode() == true )
                    {
                        // Same separator insertion and 1024-character caret rule as the save
                        // button, applied to the textbox editor.
                        int nStart = getMemoEditText(SheetEditorFragment.this).getSelectionStart();
                        getMemoEditText(SheetEditorFragment.this).setText(getMemoEditText(SheetEditorFragment.this).getText().insert(nStart, getLineSeparator()));

                        if (getMemoEditText(SheetEditorFragment.this).getText().length() < 1024)
                            getMemoEditText(SheetEditorFragment.this).setSelection(nStart + getLineSeparator().length());
                        else
                            getMemoEditText(SheetEditorFragment.this).setSelection(nStart);
                    }
                    else if( IsEditTextMode() )
                    {
                        SheetKeypadFunctionDone();
                    }
                    else
                    {
                        try
                        {
                            mMainFunctionEditText.setSelection(0, 0);
                        }
                        catch( Exception e )
                        {
                            CMLog.e("SheetEditorFragment", "Error occured : " + e.getMessage());
                        }
                        mMainFunctionEditText.requestFocus();
                        SheetAPI.getInstance().sheetFocus();
                        setEditMode( 4, false );
                    }
                    return true;
                }
                else if( keyCode == KeyEvent.KEYCODE_DPAD_UP )
                {
                    // In text mode vertical arrows leave the cell: up sends input field code 4,
                    // down code 2, and the engine regains focus.
                    if( IsEditTextMode() )
                    {
                        SheetAPI.getInstance().inputField( 4 );
                        SheetAPI.getInstance().sheetFocus();
                        return true;
                    }
                }
                else if( keyCode == KeyEvent.KEYCODE_DPAD_LEFT )
                {
                    // Left leaves the cell with code 5 only when the caret is at position 0;
                    // outside text mode, left at position 0 is consumed and does nothing.
                    if( IsEditTextMode() && mMainFunctionEditText.getSelectionStart() == 0 )
                    {
                        SheetAPI.getInstance().inputField( 5 );
                        SheetAPI.getInstance().sheetFocus();
                        return true;
                    }
                    else if( mMainFunctionEditText.getSelectionStart() == 0 )
                    {
                        return true;
                    }
                }
                else if( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT )
                {
                    // Right leaves the cell with code 3 only when the caret end is at the end of
                    // the text; outside text mode it is then consumed and does nothing.
                    if( IsEditTextMode() && mMainFunctionEditText.getSelectionEnd() == mMainFunctionEditText.getText().toString().length() )
                    {
                        SheetAPI.getInstance().inputField( 3 );
                        SheetAPI.getInstance().sheetFocus();
                        return true;
                    }
                    else if( mMainFunctionEditText.getSelectionEnd() == mMainFunctionEditText.getText().toString().length() )
                    {
                        return true;
                    }
                }
                else if( keyCode == KeyEvent.KEYCODE_DPAD_DOWN )
                {
                    if( IsEditTextMode() )
                    {
                        SheetAPI.getInstance().inputField( 2 );
                        SheetAPI.getInstance().sheetFocus();
                        return true;
                    }
                }
                else if( keyCode == KeyEvent.KEYCODE_DEL )
                {
                    // DEL during formula entry asks the next text change to read the caret range
                    // again.
                    if( GetFunctionStatus() )
                    {
                        setSelectionChanged(SheetEditorFragment.this, true);
                    }
                }
            }
            // Keys not handled above go on to the field.
            return false;
        }
    };

    /**
     * Dismiss listener shared by both function popups.
     */
    protected PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener()
    {
        @Override
        public void onDismiss() {
            if (mFunctionButton != null) {
                if (mFunctionButton.isSelected() == true)
                    mFunctionButton.setSelected(false);
            }
            // Dropping both references makes the next makeFunctionPopup or
            // makeSelectedFunctionPopup build a new window; filterProcessing is cleared through
            // setSelectionLocked.
            mFunctionPopup = null;
            mFunctionListPopup = null;
            setSelectionLocked( SheetEditorFragment.this, false );
        }
    };

    protected SheetFunctionPopupWindow.OnSheetFunctionPopupWindowListener mFunctionPopupListener = new SheetFunctionPopupWindow.OnSheetFunctionPopupWindowListener()
    {
        @Override
        public void onClickFunctionItem(int categoryIOs, boolean makeChild)
        {
            // makeChild opens the function list for the category. Otherwise categories 1 to 5 set
            // an automatic formula: 1→0, 2→3, 3→4, 4→1, 5→2; e.g. category 2 calls
            // setAutoFormula(3).
            if (makeChild == true)
            {
                // 함수 카테고리별 리스트 PopupWindow를 생성
                makeSelectedFunctionPopup(categoryIOs);
            }
            else
            {
                setEditMode( 16, false );
                switch (categoryIOs)
                {
                    case 1:
                        SheetAPI.getInstance().setAutoFormula(0);
                        break;
                    case 2:
                        SheetAPI.getInstance().setAutoFormula(3);
                        break;
                    case 3:
                        SheetAPI.getInstance().setAutoFormula(4);
                        break;
                    case 4:
                        SheetAPI.getInstance().setAutoFormula(1);
                        break;
                    case 5:
                        SheetAPI.getInstance().setAutoFormula(2);
                        break;
                    // Other categories return without inputChar, though editMode is already 16.
                    default:
                        return;
                }

                SheetAPI.getInstance().inputChar();
            }
        }
    };
    protected SheetFunctionListPopupWindow.OnSheetFunctionListPopupWindowListener mFunctionListPopupListener = new SheetFunctionListPopupWindow.OnSheetFunctionListPopupWindowListener()
    {
        @Override
        public void onClickFunctionListItem( String function )
        {
            insertFunction( function );
        }
    };

    /**
     * The positive answer of the merge confirmation merges or splits the selected cells.
     */
    public DialogInterface.OnClickListener confirmDialogListener = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            switch (which)
            {
                case DialogInterface.BUTTON_POSITIVE:
                    SheetCellAPI.getInstance().mergeSplitCells();
                    break;
            }
        }
    };

    /**
     * Answer to the dialog shown when the previous-comment search finishes: positive moves the
     * engine on with sheetPreviousFinish, then phones show the memo view and tablets the memo
     * dialog.
     */
    public DialogInterface.OnClickListener cancelDialogListener = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            switch (which)
            {
                case DialogInterface.BUTTON_POSITIVE:
                    if (Utils.isPhone(getActivity()))
                    {
                        MemoAPI.getInstance().sheetPreviousFinish();
                        ShowMemo( isShowMemo(), false, 0 );
                    }
                    else
                    {
                        MemoAPI.getInstance().sheetPreviousFinish();
                        showMemoDialog();
                    }
                    break;
            }
        }
    };

    /**
     * Same as cancelDialogListener for the next-comment direction, using sheetNextFinish.
     */
    public DialogInterface.OnClickListener neutralDialogListener = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            switch (which)
            {
                case DialogInterface.BUTTON_POSITIVE:
                    if (Utils.isPhone(getActivity()))
                    {
                        MemoAPI.getInstance().sheetNextFinish();
                        ShowMemo( isShowMemo(), false, 0 );
                    }
                    else
                    {
                        MemoAPI.getInstance().sheetNextFinish();
                        showMemoDialog();
                    }
                    break;
            }
        }
    };

    /**
     * Set by onFlick mode 1 and cleared by mode 2. While true, the delayed input-bar checks keep
     * the inline cell editor hidden.
     */
    public boolean flickEnabled = false;
    // 제스쳐S
    public View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            return getGestureDetector(SheetEditorFragment.this).onTouchEvent(event);
        }
    };

    /**
     * A fling on the keypad switches rows and label sets.
     */
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
    {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {

            super.onFling(e1, e2, velocityX, velocityY);

            // Flings with horizontal speed or distance of 50 or less are ignored and not consumed.
            if (Math.abs(velocityX) <= 50 || Math.abs(e2.getX() - e1.getX()) <= 50)
                return false;

            // 양옆 Flick 동작감지시
            setFormulaBarShown(SheetEditorFragment.this, !isFormulaBarShown(SheetEditorFragment.this));

            // Right-to-left cycles NUMBER → OPERATOR → SIMBOL → NUMBER; left-to-right goes the
            // other way. Example: altKeypadMode false, OPERATOR, leftward fling: altKeypadMode
            // becomes true and altKey1..10 get the SIMBOL labels.
            if (e1.getX() > e2.getX())
            {
                setRedrawPending(SheetEditorFragment.this, true);
                if (getFormulaMode(SheetEditorFragment.this) == FormulaInputMode.FX_NUMBER)
                    setFormulaMode(SheetEditorFragment.this, FormulaInputMode.FX_OPERATOR);
                else if (getFormulaMode(SheetEditorFragment.this) == FormulaInputMode.FX_OPERATOR)
                    setFormulaMode(SheetEditorFragment.this, FormulaInputMode.FX_SIMBOL);
                else if (getFormulaMode(SheetEditorFragment.this) == FormulaInputMode.FX_SIMBOL)
                    setFormulaMode(SheetEditorFragment.this, FormulaInputMode.FX_NUMBER);
            }
            else
            {
                setRedrawPending(SheetEditorFragment.this, false);
                if (getFormulaMode(SheetEditorFragment.this) == FormulaInputMode.FX_NUMBER)
                    setFormulaMode(SheetEditorFragment.this, FormulaInputMode.FX_SIMBOL);
                else if (getFormulaMode(SheetEditorFragment.this) == FormulaInputMode.FX_OPERATOR)
                    setFormulaMode(SheetEditorFragment.this, FormulaInputMode.FX_NUMBER);
                else if (getFormulaMode(SheetEditorFragment.this) == FormulaInputMode.FX_SIMBOL)
                    setFormulaMode(SheetEditorFragment.this, FormulaInputMode.FX_OPERATOR);
            }

            // altKeypadMode was flipped first, so the labels go to the row about to be shown.
            applyFormulaMode(SheetEditorFragment.this, getFormulaMode(SheetEditorFragment.this));

            // 애니메이션 적용
            Animation out;
            Animation in;
            if (isRedrawPending(SheetEditorFragment.this))
            {
                out = AnimationUtils.loadAnimation(getActivity(), R.anim.actionbar_left_in);
                in = AnimationUtils.loadAnimation(getActivity(), R.anim.actionbar_left_out);
            }
            else
            {
                out = AnimationUtils.loadAnimation(getActivity(), R.anim.actionbar_right_in);
                in = AnimationUtils.loadAnimation(getActivity(), R.anim.actionbar_right_out);
            }
            // Both animations share the listener that makes the keypad buttons unclickable until
            // an animation ends.
            in.setAnimationListener(getSlideAnimationListener(SheetEditorFragment.this));
            out.setAnimationListener(getSlideAnimationListener(SheetEditorFragment.this));

            // The row chosen by altKeypadMode becomes visible while the other slides out.
            if (isFormulaBarShown(SheetEditorFragment.this))
            {
                getFormulaLayout(SheetEditorFragment.this).startAnimation(in);
                getFormulaButtonRow(SheetEditorFragment.this).startAnimation(out);
                getFormulaLayout(SheetEditorFragment.this).setVisibility(View.GONE);
                getFormulaButtonRow(SheetEditorFragment.this).setVisibility(View.VISIBLE);
            }
            else
            {
                getFormulaButtonRow(SheetEditorFragment.this).startAnimation(in);
                getFormulaLayout(SheetEditorFragment.this).startAnimation(out);
                getFormulaButtonRow(SheetEditorFragment.this).setVisibility(View.GONE);
                getFormulaLayout(SheetEditorFragment.this).setVisibility(View.VISIBLE);
            }

            return true;
        }
    };

    /**
     * Buttons become unclickable at animation start and clickable at end; two animations share
     * this listener, so the first end re-enables them.
     */
    public Animation.AnimationListener slideAnimationListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationEnd(Animation animation)
        {
            applyEditVisibility(SheetEditorFragment.this, true);
        }
        @Override
        public void onAnimationRepeat(Animation animation) {}
        @Override
        public void onAnimationStart(Animation animation)
        {
            applyEditVisibility(SheetEditorFragment.this, false);
        }
    };


    /**
     * Answer to the data-validation error dialog: positive sends 0 and negative sends 1 to the
     * engine; neutral sends nothing.
     */
    public DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            switch( which )
            {
                case DialogInterface.BUTTON_POSITIVE:
                    mEvInterface.ISheetDataValidationAnswerError( (short) 0 );
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    mEvInterface.ISheetDataValidationAnswerError( (short) 1 );
                    break;
            }
        }
    };

    /**
     * Attached by addButton to the row outline +/- buttons.
     */
    public View.OnClickListener onSheetTabClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            if( !isViewMode())
            {
                Button rbPrimary = null;
                // The clicked view is matched by id in rowOutlineButtons; the ids are the outline
                // entry indices drawOutLine passed to addButton.
                if (getButtonListPrimary(SheetEditorFragment.this) != null) {
                    for (int i = 0; i < getButtonListPrimary(SheetEditorFragment.this).size(); i++) {
                        if (getButtonListPrimary(SheetEditorFragment.this).get(i).getId() == v.getId()) {
                            rbPrimary = getButtonListPrimary(SheetEditorFragment.this).get(i);
                            break;
                        }
                    }
                }

                // isTap is true only for a button labelled "+".
                boolean isTap = false;

                if(rbPrimary != null) {
                    isTap = TextUtils.equals(rbPrimary.getText().toString(), "+");
                }

                // Event type 1 equals
                // OutlineEventType.BR_SHEET_HIDESHOW_OUTLINEGROUP_BYBUTTONTOUCH_EVENT. addButton
                // placed the button at pos - cellCount/2, so adding cellCount/2 gives pos back;
                // e.g. pos 200 with cellCount 30 gives Y 185, and 200 is sent.
                EvInterface.getInterface().ISheetHideShowOutlineGroup(1, (int) rbPrimary.getY() + (getCellIndex(SheetEditorFragment.this) / 2), 0, true, isTap);
            }
        }
    };

    public View.OnClickListener colOutlineButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            if (!isViewMode()) {
                Button rbSecondary = null;
                if (getButtonListSecondary(SheetEditorFragment.this) != null) {
                    for (int i = 0; i < getButtonListSecondary(SheetEditorFragment.this).size(); i++) {
                        if (getButtonListSecondary(SheetEditorFragment.this).get(i).getId() == v.getId()) {
                            rbSecondary = getButtonListSecondary(SheetEditorFragment.this).get(i);
                            break;
                        }
                    }
                }

                boolean isTap = false;

                if(rbSecondary != null) {
                    isTap = TextUtils.equals(rbSecondary.getText().toString(), "+");
                }

                // Column version of the row button click: the X position gives back pos and false
                // selects the column direction.
                EvInterface.getInterface().ISheetHideShowOutlineGroup(1, (int) rbSecondary.getX() + (getCellIndex(SheetEditorFragment.this) / 2), 0, false, isTap);

            }
        }
    };

   	/**
   	 * Row level buttons; each label is its level number.
   	 */
   	public View.OnClickListener onRowHeaderClick = new View.OnClickListener()
   	{
   		@Override
   		public void onClick(View v) {
   			if( !isViewMode())
   			{
   				Button rl = (Button) v;
   				int level = Integer.parseInt(rl.getText().toString());

   				// Event type 3 equals BR_SHEET_HIDE_EACHLEVELOUTLINEGROUP_EVENT; the level is
   				// parsed from the label, which must be a plain integer.
   				EvInterface.getInterface().ISheetHideShowOutlineGroup(3, 0, level, true, false);
   			}
   		}
   	};

   	public View.OnClickListener colOutlineLevelClickListener = new View.OnClickListener()
   	{
   		@Override
   		public void onClick(View v) {
   			if( !isViewMode())
   			{
   				Button rl = (Button) v;
   				int level = Integer.parseInt(rl.getText().toString());

   				EvInterface.getInterface().ISheetHideShowOutlineGroup(3, 0, level, false, false);
   			}
   		}
   	};

    public Button altKey4;
    public Button sumButton;
    public Button funcKey2;
    public int floatingPadWidth;
    public boolean hidOutlineVisible = false;
    public boolean isKeyboardShown = false;
    public boolean possiblePivotTableInDoc = false;

    public RelativeLayout rowOutlineButtonLayout;

    public EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE rowOutlineFullLine;

    /**
     * Static accessors used by the anonymous listeners and the inner popup class. Several use a
     * field other than the one their name suggests: getSheetStatus and setSheetStatus use
     * formulaSelectionStart, getSheetMode and setSheetMode use formulaSelectionEnd,
     * isFormulaBarShown uses altKeypadMode, getFormulaLayout returns buttonContainer,
     * getRootLayout keypadLayout, getInputBarLayout cellEditLayout and getMemoEditText
     * textboxEditText. Setters return the value they store, so setSheetStatus(this,
     * setSheetMode(this, 0)) zeroes both ends.
     */
    public static int getSheetStatus(SheetEditorFragment object){
        return object.formulaSelectionStart;
    }
    /**
     * Stores the fling direction in isFormulaEditing.
     */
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
    /**
     * Only changes whether the twenty keypad buttons are clickable.
     */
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
    public static ArrayList<Button> getButtonListPrimary(SheetEditorFragment object){
        return object.rowOutlineButtons;
    }
    public static boolean isEditViewEnabled(SheetEditorFragment object){
        return object.editViewEnabled;
    }
    /**
     * Returns cellCount, the outline button edge length, not an index.
     */
    public static int getCellIndex(SheetEditorFragment object){
        return object.cellCount;
    }
    public static boolean setEditViewEnabled(SheetEditorFragment object, boolean status){
        object.editViewEnabled = status;
        return status;
    }
    public static ArrayList<Button> getButtonListSecondary(SheetEditorFragment object){
        return object.colOutlineButtons;
    }
    public static RelativeLayout getRootLayout(SheetEditorFragment object){
        return object.keypadLayout;
    }
    public static PhViewActionBar getSheetActionBar(SheetEditorFragment object){
        return object.mActionBar;
    }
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
     * Reads isFormulaMode.
     */
    public static boolean isSelectionChanged(SheetEditorFragment object){
        return object.isFormulaMode;
    }
    public static boolean setSelectionChanged(SheetEditorFragment object, boolean status){
        object.isFormulaMode = status;
        return status;
    }
    /**
     * Reads isFormulaBarFocused.
     */
    public static boolean isScrollLocked(SheetEditorFragment object){
        return object.isFormulaBarFocused;
    }

    /**
     * Runs for a new document and for each load completion.
     */
    private void onSheetLoaded(int nReserved) {
        if (CMModelDefine.CustomDialogFlags.USE_TAB_VIEW_LIST()) {
            initSheetBar();
        }
        // Created on the first load, so isSheetPageLoaded reports loading in progress until
        // onTotalLoadComplete sets it back to null.
        if (loadedPages == null) {
            loadedPages = new ArrayList<Integer>();
        }
        // Stored one-based: engine index 0 is recorded as 1.
        int nCurrentIndex = SheetAPI.getInstance().getCurrentSheetIndex();
        nCurrentIndex++;
        loadedPages.add(nCurrentIndex);
        // Clears any pending page request.
        activeSheetIndex = -1;

        // Turns on formula range highlighting with the seven colours.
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

    /**
     * Runs updateCellEditor.
     */
    public static void refreshCells(SheetEditorFragment object){
        object.updateCellEditor();
    }

    /**
     * Runs updateFunctionButtonState; no text is set.
     */
    public static void setFormulaInputText(SheetEditorFragment object, CharSequence result){
        object.updateFunctionButtonState(result);
    }

    public static boolean isAutoCompleteEnabled(SheetEditorFragment object){ return object.autoCompleteEnabled; }

    public static boolean setAutoCompleteEnabled(SheetEditorFragment object, boolean status){
        object.autoCompleteEnabled = status;
        return status;
    }

    /**
     * Localised pattern that best fits the month, day and year skeleton for the locale.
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

    /**
     * Delegates to findNextOperatorIndex.
     */
    public static int getMappedSheetMode(SheetEditorFragment object, int index){
        return object.findNextOperatorIndex(index);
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
     * Returns getDefaultDelay(), not an outline count.
     */
    public static int getOutlineCount(SheetEditorFragment object){
        return object.getDefaultDelay();
    }

    public static PhDocViewInfo getSheetDocInfo(SheetEditorFragment object){
        return object.mDocInfo;
    }

    /**
     * Platform line separator inserted by the save button and the textbox Enter key.
     */
    public static String getLineSeparator(){
        return LINE_SEPARATOR;
    }

    public static PhViewActionBar getMenuActionBar(SheetEditorFragment object){
        return object.mActionBar;
    }

    public static ExEditText getMemoEditText(SheetEditorFragment object){
        return object.textboxEditText;
    }

    /**
     * Inserts the tablet memo text through insertTabletMemo.
     */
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

    /**
     * Reads isFormulaEditing.
     */
    public static boolean isRedrawPending(SheetEditorFragment object){
        return object.isFormulaEditing;
    }

    /**
     * Tables can't be inserted for document type 3 or when the selection already contains a table;
     * otherwise only object types 1, 2, 11 and 12 allow it.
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
     * Leaves cell, formula or textbox editing: the textbox editor closes, view mode returns with
     * the keypad hidden, input field code 1 goes to the engine and the inline editor is hidden.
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
     * True when the function bar starts with '=' and the format code is not 9. It also stores
     * fresh format info in cellFormatInfo. Example: "=1+2" with format 0 gives true; the same text
     * with format 9 gives false.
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
     * Saves the memo text to the engine, shows the tab bar, hides the memo and the keyboard; does
     * nothing before the memo view exists.
     */
    public void HideMemo() {
        if(mMemoView == null) return;

        mMemoView.sheetInsertCommentText();
        sheetTabBar.show(true);
        mMemoView.hide();
        onChangeImm(false);
    }

    /**
     * True when the active range's top-left is row 0, column 0.
     */
    public boolean IsA1Selected() {
        CellRange tRng = SheetCellAPI.getInstance().getSheetCellInfo().tActiveRange;
        if (tRng.nRow1 != 0 || tRng.nCol1 != 0) {
            return false;
        }
        return true;
    }

    /**
     * A merged selection gives true with the split label. Otherwise the label is merge, and a
     * single cell or no selection gives false while any other selection gives true.
     */
    public boolean IsCanMergeCell() {
        boolean isSingleCell = IsSingleCell();
        boolean isMergeCells = IsCellSelected();
        boolean bCanMergeCell = true;

        if (IsMergeCells()) {
            m_bSheetFormatMerge = true;
            m_strSheetFormatMerge = this.getString(R.string.dm_split);
        } else {
            m_strSheetFormatMerge = this.getString(R.string.dm_merge);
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
     * the document, and engine cell type 512.
     */
    public boolean IsCanSort() {
        if (isEmptyCellType() || !IsCellSelected() || IsSingleCell() || IsProtectSheet() || IsPivotTableInDoc() || SheetCellAPI.getInstance().getCellType() != 512) {
            return false;
        }
        return true;
    }

    /**
     * nCol1 of -1 means nothing is selected; a null cellInfo also gives false.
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
     * Textbox mode is bit 0x40.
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

    /**
     * Bit 0x80 of dwCellType marks a hidden column. -1 is excluded because it has every bit set
     * and would pass every test. Example: 0xA0 is a hidden column (0x80) and merged (0x20) but not
     * a hidden row (0x40).
     */
    public boolean IsHiddenCol() {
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

    /**
     * Merged is bit 0x20, with the same -1 rule.
     */
    public boolean IsMergeCells() {
        long nCellType = cellFormatInfo.dwCellType;
        if ((nCellType & 0x20L) != 0 && nCellType != -1) {
            return true;
        }
        return false;
    }

    /**
     * Painted when any edge of the active range is above 0; a null cellInfo gives false.
     */
    @Override
    public boolean IsPaintedCellRect() {
        SheetCellAPI.SheetCellInfo sInfo = cellInfo;
        if (sInfo == null) {
            return false;
        }
        CellRange tActiveRange = sInfo.tActiveRange;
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

    /**
     * Info is loaded again when the name differs, ignoring case. Unlike getCurrentSheetInfo, the
     * cached name is not updated and the tab bar is not rebuilt.
     */
    public boolean IsProtectSheet() {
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
     * Any non-zero mode counts as sheet edit mode.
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
     * Needs cellInfo to be non-null. A single cell has equal corners, or an active range equal to
     * the selected range, which also covers one merged block. Example: rows 2..2, columns 3..3
     * gives true; rows 2..4 gives true only if active equals selected.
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

    /**
     * A merged cell whose active range equals the selection.
     */
    public boolean IsSingleMergeCell() {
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

    /**
     * Runs a sheet command by eType code. For code 771, values outside 0..4 are rejected.
     */
    public void OnEVSheetFuction(int eType, int nCellStyleType, int nCount) {
        switch (eType) {
            case 771:
                if( nCellStyleType < 0 || nCellStyleType > 4 ) return;
                SheetAPI.getInstance().setSheetFunction(nCellStyleType);
                break;
            case 772:
                SheetAPI.getInstance().sheetRecalculate();
                ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.dm_recalculation_complete);
                break;
            case 773:
                SheetAPI.getInstance().setSheetEdit(nCellStyleType, null, 0, 0, 0, 0);
                break;
            case 774:
                SheetAPI.getInstance().setSheetFixFrame();
                break;
            case 776:
                // Toggles protection to the opposite of the current state.
                boolean isSheetProtect = IsProtectSheet();
                SheetAPI.getInstance().setSheetProtection(!isSheetProtect);
                break;
            case 778:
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
                // The merge confirmation opens when the selection is not merged, not empty and not
                // cell type 256, or else when the cell type is 512; any other case merges or
                // splits at once. Example: a merged cell of type 0 is split directly.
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
            case 792:
                SheetCellAPI.getInstance().mergeSplitCells();
                break;
            default:
                break;
        }
    }

    /**
     * Prompts for the default column width, starting from the engine's value and limited to
     * 100..25500; the confirmed float is cut to an int.
     */
    public void OnFormatDefaultWidth() {
        final int value = SheetAPI.getInstance().getColumnDefaultWidth();
        final CommonNumberInputPopupWindow inputNumberPopup = CommonNumberInputPopupWindow.createInputNumberPopupWindow(getActivity());
        inputNumberPopup.setDefaultValue(value).setMin(100).setMax(25500).setTitle(R.string.dm_column_default_width)
                        .setFieldType(CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2)
                        .setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener(){
                            @Override
                            public void onConfirmed(float value) {
                                SheetAPI.getInstance().setColumnDefaultWidth((int) value);
                            }
                        }).show();
    }

    /**
     * Row height prompt: starts from cellInfo.wRowHeight, limited to 100..40900; cellInfo must be
     * non-null.
     */
    public void OnFormatHeight() {
        final CommonNumberInputPopupWindow inputNumberPopup = CommonNumberInputPopupWindow.createInputNumberPopupWindow(getActivity());
        inputNumberPopup.setDefaultValue(cellInfo.wRowHeight).setMin(100).setMax(40900).setTitle(R.string.dm_row_height)
                        .setFieldType(CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2)
                        .setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener(){
                            @Override
                            public void onConfirmed(float nHeight) {
                                SheetCellAPI.getInstance().setRowSize((int) nHeight);
                            }
                        }).show();
    }

    /**
     * Column width prompt limited to 0..25500.
     */
    public void OnFormatWidth() {
        final CommonNumberInputPopupWindow inputNumberPopup = CommonNumberInputPopupWindow.createInputNumberPopupWindow(getActivity());
        inputNumberPopup.setDefaultValue(cellInfo.wColWidth).setMin(0).setMax(25500).setTitle(R.string.dm_column_width)
                        .setFieldType(CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2)
                        .setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener(){
                            @Override
                            public void onConfirmed(float value) {
                                SheetCellAPI.getInstance().setColumnSize((int) value);
                            }
                        }).show();
    }

    /**
     * Passes getDateFormat's pattern through SimpleDateFormat and returns it in that class's
     * pattern syntax.
     */
    @Override
    public String OnGetShortDateFormatString() {
        SimpleDateFormat sdf = new SimpleDateFormat(getDateFormat(Locale.getDefault()), Locale.getDefault());
        return sdf.toPattern();
    }

    public Button funcKey3;
    public Button funcKey7;
    public int sheetState = 0;
    public View.OnClickListener functionClickListener;


    /**
     * Actions for OnInsertDeleteCell; the first three open a dialog, the row and column deletes
     * act at once.
     */
    public enum InsertDeleteCellMode {
        DELETE,
        INSERT,
        TABLE_INSERT,
        DELETE_ROW,
        DELETE_COL
    }    public void OnInsertDeleteCell(InsertDeleteCellMode action) {

		// With neither whole columns nor whole rows selected, DELETE, INSERT and TABLE_INSERT open
		// the cell-event dialog with codes 19, 14 and 50 and mEventHandler, whose cases 19 and 14
		// delete and insert. When whole columns (checked first) or whole rows are selected, the
		// action is not read and those columns or rows are deleted.
		if(!SheetEditorFragment.this.IsWholeCols() && !SheetEditorFragment.this.IsWholeRows())
		{
			switch (action)
			{
				case DELETE:
					onDialog(DialogEditType.CELL_EVENT, 19, mEventHandler);
					break;
				case INSERT: 
					onDialog(DialogEditType.CELL_EVENT, 14, mEventHandler);
					break;
				case TABLE_INSERT:
					onDialog(DialogEditType.CELL_EVENT, 50, mEventHandler);
					break;
				case DELETE_ROW:
					SheetCellAPI cellAPI = SheetCellAPI.getInstance();
					cellAPI.deleteRow();
					break;
				case DELETE_COL:
					SheetCellAPI cellAPI2 = SheetCellAPI.getInstance();
					cellAPI2.deleteColumn();
					break;
				default :
					break; 
			}
		}
		else if(SheetEditorFragment.this.IsWholeCols())
		{
			SheetCellAPI cellAPI = SheetCellAPI.getInstance();
			cellAPI.deleteColumn();
		}
		else if(SheetEditorFragment.this.IsWholeRows())
		{
			SheetCellAPI cellAPI = SheetCellAPI.getInstance();
			cellAPI.deleteRow();
		}
    }
    
    /**
     * Code 58 matches the handler case that selects table parts.
     */
    public void OnSelectTableCell() {
       onDialog(DialogEditType.CELL_EVENT, 58, mEventHandler);
    }
	
   /**
    * Code 59 matches the handler case that inserts table rows or columns.
    */
   public void OnInsertTableCell() {
      onDialog(DialogEditType.CELL_EVENT, 59, mEventHandler);
	}

	public void OnShowSelectedArea() {
		SheetCellAPI cellAPI = SheetCellAPI.getInstance();
		cellAPI.viewSelectionArea();
	}

	/**
	 * Labels the row that altKeypadMode chooses; the other row keeps its labels.
	 */
	public final void setFunctionKeyLabels(FormulaInputMode mode) {
    	switch (mode) {
		case FX_NUMBER:
			if(altKeypadMode) {
				altKey1.setText("1");
				altKey2.setText("2");
				altKey3.setText("3");
				altKey4.setText("4");
				altKey5.setText("5");
				altKey6.setText("6");
				altKey7.setText("7");
				altKey8.setText("8");
				altKey9.setText("9");
				altKey10.setText("0");
			} else {
				funcKey1.setText("1");
				funcKey2.setText("2");
				funcKey3.setText("3");
				funcKey4.setText("4");
				funcKey5.setText("5");
				funcKey6.setText("6");
				funcKey7.setText("7");
				funcKey8.setText("8");
				funcKey9.setText("9");
				funcKey10.setText("0");
			}
			break;
		case FX_OPERATOR:
			if(altKeypadMode) {
				altKey1.setText("=");
				altKey2.setText("+");
				altKey3.setText("-");
				altKey4.setText("*");
				altKey5.setText("/");
				altKey6.setText(".");
				altKey7.setText(",");
				altKey8.setText(";");
				altKey9.setText("(");
				altKey10.setText(")");
			} else {
				funcKey1.setText("=");
				funcKey2.setText("+");
				funcKey3.setText("-");
				funcKey4.setText("*");
				funcKey5.setText("/");
				funcKey6.setText(".");
				funcKey7.setText(",");
				funcKey8.setText(";");
				funcKey9.setText("(");
				funcKey10.setText(")");
			}
			break;
		case FX_SIMBOL:
			if(altKeypadMode) {
				altKey1.setText("&");
				altKey2.setText("^");
				altKey3.setText("%");
				altKey4.setText(":");
				altKey5.setText("True");
				altKey6.setText("False");
				altKey7.setText("<");
				altKey8.setText(">");
				altKey9.setText("{");
				altKey10.setText("}");
			} else {
				funcKey1.setText("&");
				funcKey2.setText("^");
				funcKey3.setText("%");
				funcKey4.setText(":");
				funcKey5.setText("True");
				funcKey6.setText("False");
				funcKey7.setText("<");
				funcKey8.setText(">");
				funcKey9.setText("{");
				funcKey10.setText("}");
			}
			break;
		default:
			break;
		}

    }

	// 리소스 이미지들을 엔진 임시 폴더에 PNG 파일로 저장하고, 파일 경로 목록을 반환한다.
	public final String[] exportImageResources(TypedArray imageArray) {
		// One path per array entry, at the same index. Null is returned when the temp folder can't
		// be created; a failure on one image is logged and its path is still returned.
		String[] paths = new String[imageArray.length()];
		PLFile tempDir = new PLFile(mDocInfo.getEngineTempPath());
		if (!tempDir.exists() && !tempDir.mkdirs()) {
			CMLog.e("SheetEditorFragment", tempDir.getAbsolutePath() + " does not exist.");
			return null;
		}
		// Example: an array of two drawables writes two PNG files named after their resource
		// entries into the engine temp path; later calls keep existing files as they are.
		for (int i = 0; i < imageArray.length(); i++) {
			String entryName = getResources().getResourceEntryName(imageArray.getResourceId(i, 0));
			FileOutputStream stream = null;
			Bitmap bitmap = null;
			try {
				File imageFile = new PLFile(tempDir, entryName + ".png");
				paths[i] = imageFile.getAbsolutePath();
				if (imageFile.exists())
					continue;
				stream = new FileOutputStream(imageFile);
				bitmap = BitmapFactory.decodeResource(getResources(), imageArray.getResourceId(i, 0));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.flush();
			} catch (Exception e) {
				CMLog.trace(e.getStackTrace());
			} finally {
				if (bitmap != null)
					bitmap.recycle();
				if (stream != null) {
					try {
						stream.close();
					} catch (Exception e) {
						CMLog.trace(e.getStackTrace());
					}
				}
			}
		}
		return paths;
	}

	/**
	 * Delay in milliseconds used by the delayed focus and visibility checks.
	 */
	public final int getDefaultDelay() {
		return 300;
	}

	/**
	 * General and text formats are applied at once. The other formats open a picker activity with
	 * the current value and request code 46; its result updates the cell number panel.
	 */
	public void OnSheetNumbers(int cellIndex) {
		int nStartCmd = ((PhDocEditInfo)mDocInfo).getOpenType();
		cellFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
		SheetCellAPI api = SheetCellAPI.getInstance();
		SheetCellFormatType data = api.getSheetCellFormatType(cellIndex);
		Intent intent;
		switch (data) {
		case SHEET_FORMAT_GENERAL:
		case SHEET_FORMAT_TEXT:
			api.setCellGenernalTextFormat(cellIndex);
			break;
		case SHEET_FORMAT_NUMBER:
			int value1 = api.getCellFormatValue(SheetCellFormatType.SHEET_FORMAT_NUMBER);
			intent = new Intent(getActivity(), SheetNumberList.class);
			intent.putExtra("number_type", value1);
			intent.putExtra("INTCMD", nStartCmd);
			startActivityForResult(intent, 46);
			break;
		case SHEET_FORMAT_CURRENCY:
			int value2 = api.getCellFormatValue(SheetCellFormatType.SHEET_FORMAT_CURRENCY);
			intent = new Intent(getActivity(), SheetNumberListCurrency.class);
			intent.putExtra("number_type", value2);
			intent.putExtra("INTCMD", nStartCmd);
			startActivityForResult(intent, 46);
			break;
		case SHEET_FORMAT_ACCOUNTING:
			int value3 = api.getCellFormatValue(SheetCellFormatType.SHEET_FORMAT_ACCOUNTING);
			intent = new Intent(getActivity(), SheetNumberListCurrency.class);
			intent.putExtra("number_type", value3);
			intent.putExtra("INTCMD", nStartCmd);
			startActivityForResult(intent, 46);
			break;
		case SHEET_FORMAT_DATE:
			int value4 = api.getCellFormatValue(SheetCellFormatType.SHEET_FORMAT_DATE);
			intent = new Intent(getActivity(), SheetNumberListDate.class);
			intent.putExtra("number_type", value4);
			intent.putExtra("INTCMD", nStartCmd);
			startActivityForResult(intent, 46);
			break;
		case SHEET_FORMAT_TIME:
			int value5 = api.getCellFormatValue(SheetCellFormatType.SHEET_FORMAT_TIME);
			intent = new Intent(getActivity(), SheetNumberListDate.class);
			intent.putExtra("number_type", value5);
			intent.putExtra("INTCMD", nStartCmd);
			startActivityForResult(intent, 46);
			break;
		case SHEET_FORMAT_PERCENTAGE:
			int value6 = api.getCellFormatValue(SheetCellFormatType.SHEET_FORMAT_PERCENTAGE);
			intent = new Intent(getActivity(), SheetNumberList.class);
			intent.putExtra("number_type", value6);
			intent.putExtra("INTCMD", nStartCmd);
			startActivityForResult(intent, 46);
			break;
		case SHEET_FORMAT_FRACTION:
			int value7 = api.getCellFormatValue(SheetCellFormatType.SHEET_FORMAT_FRACTION);
			intent = new Intent(getActivity(), SheetNumberListDate.class);
			intent.putExtra("number_type", value7);
			intent.putExtra("INTCMD", nStartCmd);
			startActivityForResult(intent, 46);
			break;
		case SHEET_FORMAT_SCIENTIFIC:
			int value8 = api.getCellFormatValue(SheetCellFormatType.SHEET_FORMAT_SCIENTIFIC);
			intent = new Intent(getActivity(), SheetNumberList.class);
			intent.putExtra("number_type", value8);
			intent.putExtra("INTCMD", nStartCmd);
			startActivityForResult(intent, 46);
			break;
		default:
			break;
		}

	}

	/**
	 * nCmd 1 means success; any other value shows an error toast.
	 */
	@Override
	public void OnSheetDeleteTableRowCol(int nCmd) {
		if( nCmd != 1 )
			ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.sheet_delete_table_rowcol_error);
	}

	@Override
	public void OnSheetInsertTableRowCol(int nCmd) {
		if( nCmd != 1 )
			ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.sheet_insert_table_rowcol_error);

	}
	
	/**
	 * Only result 4 shows the delete-row error dialog.
	 */
	@Override
	public void OnSheetInsertDeleteCellResult(int nCmd) {
		if(nCmd == 4)
		{
			onDialog(DialogEditType.SHEET_DELETE_ROW_ERR);
		}
	}

	/**
	 * Shows the totals row function menu at the touched cell.
	 */
	@Override
	public void OnSheetTableTotalsRowMenu(final Rect cellRect, final int totalsRowFuncIndex) {

		// Ignored on protected sheets, without a rectangle, and in pen modes.
		if(IsProtectSheet())
			return;

		if(cellRect == null)
			return;

		if(getActionMode()==PhActionMode.PEN_DRAW || getActionMode()==PhActionMode.PEN_HIGHLIGHT || getActionMode()==PhActionMode.PEN_RULER
				|| getActionMode()==PhActionMode.PEN_LASSO|| getActionMode()==PhActionMode.PEN_EREASE)
			return;

		onActivityEvent(ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		totalsRowPopup = new ShTableTotalsRowPopupWindow(getActivity(), getSurfaceView(), new ShTableTotalsRowPopupWindow.ShTableTotalsRowPopupWindowListener() {
			@Override
			public void onSelected(int index) {
				EvInterface engineInterface = EvInterface.getInterface();
				engineInterface.ISheetTableTotalsRow(index);
			}
			@Override
			public void onCanceled() {
			}
		});
		
		// In portrait the popup moves down by the action bar height (when shown) plus the status
		// bar; in landscape by the action bar only. Example: portrait, cell top 300, action bar 56
		// shown, status bar 24 gives y 380.
		int adjustHeight = 0;
		int adjustWidth = 0;
		
		if(getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			if(getMainActionBar().isShowing())
				adjustHeight = getMainActionBar().getHeight();
			adjustHeight += Utils.getStatusBarHeight(getWindow());
		} else {
			if(getMainActionBar().isShowing())
				adjustHeight = getMainActionBar().getHeight();
			adjustWidth = 0;
		}
		
		int x  = cellRect.left + adjustWidth;
		int y  = cellRect.top + adjustHeight;
		
		totalsRowPopup.start(totalsRowFuncIndex, x, y);
	}

	/**
	 * Opens the textbox editor for the selected sheet textbox.
	 */
	public void OnSheetEditTextBox() {
		int objectType = getScreenView().GetObjCtrlType();
		// Object control types 10 and 113 skip the editor.
		if(objectType == 10 || objectType == 113){
			return;
		}
		// setErrMsg(0) true means editing is refused and a message was posted, so the editor stays
		// closed.
		if( IsSheetTextBox() && !setErrMsg(0) )
		{
			onActivityEvent(ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);

			// makeTextboxEdit(true) enters textbox mode (64) before the text is loaded; the caret
			// goes to the end of the existing text.
			makeTextboxEdit(true);

			String strTextBoxEdit = SheetAPI.getInstance().getTextBoxText();
			if(strTextBoxEdit != null)
			{
				textboxEditText.setText(strTextBoxEdit);
				textboxEditText.setSelection(strTextBoxEdit.length());
			}
			else
			{
				textboxEditText.setText("");
			}
			
			textboxEditText.requestFocus();
			textboxLayout.setVisibility(View.VISIBLE);
			
			// Closes the edit panel, memo and inline menu, which would otherwise overlap the
			// editor.
			EditPanelMain mPanelEditMain = this.mPanelEditMain;
			if (mPanelEditMain != null && mPanelEditMain.isShown())
				this.mPanelEditMain.hidePanel();
			
			if (isShowMemo())
				HideMemo();
			
			if(getInlineMenu().isShowing())
				getInlineMenu().dismiss();
		}
	}

	/**
	 * Places the inline cell edit layout over the cell.
	 */
	public void SetCellLocation(){

		int x = 0;
		int y = 0;
		CellRange tActiveRange = cellInfo.tActiveRange;
		// When the active range starts at pixel 1 or less on either axis, the selected range's
		// corner is used; otherwise the edit-text range's corner.
		if(tActiveRange.nLeft <= 1 || tActiveRange.nTop <= 1)
		{
			CellRange tSelectedRange = cellInfo.tSelectedRange;
			x = tSelectedRange.nLeft;
			y = tSelectedRange.nTop;
		}
		else
		{
			CellRange tEditTextRange = cellInfo.tEditTextRange;
			x = tEditTextRange.nLeft;
			y = tEditTextRange.nTop;
		}

		int cellPadding = getCellPadding();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cellEditLayout.getLayoutParams();
		// The corner moves back by the cell padding, 4, only when the coordinate exceeds it.
		// Example: x 120 becomes 116; x 3 stays 3.
		params.leftMargin = x > cellPadding ? x - cellPadding : x;
		params.topMargin = y > cellPadding ? y - cellPadding : y;
		cellEditLayout.setLayoutParams(params);

		// 2 px padding on every side.
		int cellMinSize = getMinCellSize();
		cellEditLayout.setPadding(cellMinSize, cellMinSize, cellMinSize, cellMinSize);
		
	}

	/**
	 * Shows the data-validation drop-down list; skipped in pen modes and view mode.
	 */
	@Override
	public void OnSheetDataValidationMenu(final String[] entrys, final int[] selectedIndex, final int x) {
		if(getActionMode()==PhActionMode.PEN_DRAW || getActionMode()==PhActionMode.PEN_HIGHLIGHT || getActionMode()==PhActionMode.PEN_RULER
				|| getActionMode()==PhActionMode.PEN_LASSO|| getActionMode()==PhActionMode.PEN_EREASE)
					return;
		if( isViewMode()) {
			return;
		}

		onActivityEvent(ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		
		dataValidationPopup = new SheetDataValidationPopupWindow(this, entrys, selectedIndex, x);
		dataValidationPopup.show();
		
	}


	@Override
	public void OnSheetDataValidationError(final short nErrorType, final String ErrorTitle, final String ErrorMessage) {
		// The current text is saved before the error dialog, so answer 2 can restore it.
		baseText = mMainFunctionEditText.getText().toString();

		// The dialog is posted 100 ms later on mDocHandler.
		mDocHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				onDialog(DialogEditType.SHEET_DATAVALIDATION_ERROR, SheetEditorFragment.getConfirmClickListener(SheetEditorFragment.this));
			}
		}, 100);
		
		
	}


	@Override
	public void OnSheetDataValidationAnswerError(int answer) {
		switch (answer) {
		// Answer 2 puts the saved text back in both fields, selects all of it, sets inputRestored
		// for the next selection callback and reopens the keypad. Answer 3 rebuilds the tab bar.
		case 2:
			inputRestored = true;
			mMainFunctionEditText.setText(baseText);
			cellEditText.setText(baseText);
			mMainFunctionEditText.setSelection(0, baseText.length());
			onShowKeypad();
			break;
		case 3:				
            onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);				
			break;
		default:
			break;
		}
		
	}

	/**
	 * Only warns on protected sheets; no pivot filter menu is built here.
	 */
	@Override
	public void OnSheetPivotFilterMenu(final int columnIndex, String caption, final int bDate, final String[] sortItemName, final boolean[] sortItemUse, final boolean[] sortItemChecked, final int nShapeID, final int[] nDateArrayUse) {
	
		
		if(IsProtectSheet())
		{
			ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.sheet_filter_warning);
		}
	}

	/**
	 * Defines engine colour slots once the sheet engine is ready; does nothing without an
	 * interface.
	 */
	@Override
	public void OnSheetInitComplete(int value) {
		if(mEvInterface == null)
			return;
		
		// With highlighting on, slots 0, 1, 2 and 4 get colour sets, and one build setting also
		// sets slot 7; otherwise slots 0 and 7 get all-zero components.
		if(B2BConfig.USE_SheetHighlight()){	
			mEvInterface.IDefineSheetColorSet(	0, 235, 250, 210, 112);
			mEvInterface.IDefineSheetColorSet(	1, 203, 232, 170, 255);
			mEvInterface.IDefineSheetColorSet(	2, 235, 250, 210, 255);
			mEvInterface.IDefineSheetColorSet(	4, 111, 159,  62, 255);

			if(B2BConfig.COMPANY_LIST.POLARIS_Office_TRIAL == B2BConfig.COMPANY)
			{
				mEvInterface.IDefineSheetColorSet(	7, 235, 250, 210, 112);
			}
		}
		else
		{//Defualt => Transparency
			mEvInterface.IDefineSheetColorSet(	0, 0,   0,   0,   0);
			mEvInterface.IDefineSheetColorSet(	7, 0,   0,   0,   0);			
		}
	}
	
	/**
	 * Ends partial loading, rebuilds the tab bar and stops the sheet progress.
	 */
	public void PreOnCoreNotify(final int nType) {
		loadedPages = null;
		onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
		onStopProgress(ProgressViewType.SHEET);

	}
	
	/**
	 * Enables the action bar buttons unless the sheet is protected; in page-move mode outside view
	 * mode it also re-enables the add-sheet button.
	 */
	public final void updateButtonStates() {
		if(!IsProtectSheet())
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
		if (getActionMode()==PhActionMode.PAGE_MOVE && !isViewMode()) {
			onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
		}
	}

	/**
	 * Ends function-bar editing and restores the normal sheet view.
	 */
	public void SheetFunctionDone() {
		
		if(IsEditTextMode()) {
			formulaText = mMainFunctionEditText.getText().toString();
		}		
		
		// The text is saved only in text mode. autoCompleteEnabled stays false until the next
		// watcher call resets it.
		autoCompleteEnabled=false;
		onChangeImm(false);
		SheetAPI.getInstance().inputField(0);
		mView.requestFocus();
		
		// View mode with true also hides the keypad through ON_SHEET_HIDE_KEYPAD.
		setEditMode(1, true);
		mActionBar.show();
		
		setVisibilityFunctionMenu(View.GONE);
		
		mFunctionSaveOkButton.setVisibility(View.GONE);
		mFunctionSaveButton.setVisibility(View.VISIBLE);
		
		// Protect state refreshed, inline editor hidden, tab bar rebuilt and shown.
		mEventHandler.sendEmptyMessage(256);
		cellEditLayout.setVisibility(View.GONE);
		onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
		sheetTabBar.constructSheetbar();
		sheetTabBar.show(true);
		
		
		updateButtonStates();

	}

  // Sheet editor fragment: input of cells and textboxes, the memo panel,
  // the outline (group) buttons and the function bar.
  public View.OnClickListener rowOutlineButtonClickListener;

  /**
   * Pixels by which SetCellLocation moves the inline editor back from the cell corner.
   */
  public final int getCellPadding()
  {
    return 4;
  }

  /**
   * Sends the textbox editor's text to the engine and redraws.
   */
  public void SheetInputTextboxText()
  {
    String textboxText = textboxEditText.getText().toString();
    int textLength = textboxText.length();
    if( textLength == 0 )
      textboxText = "";

    // The engine's textbox edit mode is on only around setTextboxText. Empty text is sent as ""
    // with length 0.
    SheetAPI.getInstance().setTextboxEditMode( 1 );
    SheetAPI.getInstance().setTextboxText( textboxText, textLength );
    SheetAPI.getInstance().setTextboxEditMode( 0 );
    EvInterface.getInterface().IReDraw();
  }

  /**
   * Commits the current text while keeping focus, or ends editing.
   */
  public void SheetKeypadFunctionDone()
  {
    // A non-zero check result or a protected sheet keeps the text in baseText and ends editing
    // through SheetFunctionDone; otherwise the text and caret are saved, the edit is committed
    // with inputField(0) and focus returns to the function bar.
    int nRet = mEvInterface.ICheckSelectionBeforeDataValidation();
    if( !IsProtectSheet() && nRet ==0)
    {
      formulaText = mMainFunctionEditText.getText().toString();
      formulaSelectionStart = mMainFunctionEditText.getSelectionStart();
      formulaSelectionEnd  = mMainFunctionEditText.getSelectionEnd();
      SheetAPI.getInstance().inputField( 0 );

      mMainFunctionEditText.requestFocus();
      SheetAPI.getInstance().sheetFocus();
    }
    else
    {
      baseText = mMainFunctionEditText.getText().toString();
      SheetFunctionDone();
    }
  }

  /**
   * Closes the textbox editor and returns to view mode.
   */
  @Override
  public void SheetTextboxHide()
  {
    updateButtonStates();
    onChangeImm( false );
    setEditMode( 1, true );
    textboxEditText.getText().clear();
    formulaEditText.requestFocus();
    textboxLayout.setVisibility( View.GONE );
    SheetAPI.getInstance().setTextboxEditMode( 0 );

    // The tab bar comes back unless the chart data range bar is on screen; chartDataRangeLayout
    // must be bound.
    if( !chartDataRangeLayout.isShown() )
    {
      if( sheetTabBar != null )
        sheetTabBar.show( true );
    }
  }

  /**
   * Redraws everything once no filter is running.
   */
  public void SupportUndoAutofilter()
  {
    if( !SheetAPI.getInstance().isRunningFilter() )
      getScreenView().drawAllContents();
  }

  /**
   * Styles the textbox editor from the engine's font info.
   */
  public void TextboxInlineEditStyle()
  {
    if(textboxEditText == null)
    {
      return;
    }

    try
    {
      // Paint flags are cleared first so attributes from an earlier textbox don't carry over.
      textboxEditText.setPaintFlags( 0 );

      textboxEditText.setImeOptions( textboxEditText.getImeOptions() );

      int nFontSize = 0;
      int nColor = 0;
      int nAtt = 0;

      TextAPI.DocFontInfo sFontInfo = TextAPI.getInstance().getFontInfo();
      nFontSize = (int)sFontInfo.fFSize;
      nColor = (int)sFontInfo.stFColor.nColor;
      // Alpha is forced to 0xff so the colour is opaque; e.g. 0x0000FF becomes 0xFF0000FF.
      nColor |= 0xff000000;
      // nFontAtt bits: 0x200 italic, 0x400 bold, 0x100 underline, 0x80 strikethrough.
      nAtt = sFontInfo.nFontAtt;

      // italic
      if( (nAtt & 0x200) != 0 )
      {
        textboxEditText.setTypeface( textboxEditText.getTypeface(), Typeface.ITALIC );
      }
      else
      {
        textboxEditText.setTypeface( null, Typeface.NORMAL );
      }

      // bold
      if( (nAtt & 0x400) != 0 )
      {
        textboxEditText.setPaintFlags( textboxEditText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG );
      }

      // underline
      if( (nAtt & 0x100) != 0 )
      {
        textboxEditText.setPaintFlags( textboxEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
      }

      // strikethrough
      if( (nAtt & 0x80) != 0 )
      {
        textboxEditText.setPaintFlags( textboxEditText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
      }

      textboxEditText.setPaintFlags( textboxEditText.getPaintFlags() | Paint.ANTI_ALIAS_FLAG );

      textboxEditText.setTextColor( nColor );

      // convert font size to px; inline edit is 1px bigger
      int textSizePx = (int)((nFontSize * 20 * (EvInterface.getInterface().IGetConfig().nZoomRatio / 100) * 200) / 144000 / getResources().getDisplayMetrics().density) + 1;
      // Integer arithmetic: zoom is divided by 100 first, so 150 counts as 1. Example: size 720,
      // zoom 100, density 2 gives 720*20*1*200/144000 = 20, then 10, plus 1 = 11.
      textboxEditText.setTextSize( textSizePx );
      textboxEditText.setBackgroundColor( Color.WHITE );
      // Position and size are set after the style.
      makeTextboxRect();
    }
    catch( NullPointerException e )
    {
      CMLog.w( "SheetEditorFragment", "NullPointerException" );
      CMLog.trace( new Throwable().getStackTrace() );
    }
  }

  /**
   * Shows the comment of the current cell.
   */
  public void ShowMemo( boolean popup, boolean enableTextbox, int comType )
  {
    // The memo view is bound on first use.
    if( mMemoView == null )
      initMemoView();

    String strComment = MemoAPI.getInstance().getMemo();

    if( IsProtectSheet() )
      mMemoView.setDeleteEnable( false );
    else
      mMemoView.setDeleteEnable( true );

    // Text is editable only on an unprotected sheet without password and outside view mode.
    mMemoView.setTextEnabled( !IsProtectSheet() && !mDocInfo.isPassword() && !isViewMode(), comType );

    // On phones without the popup flag the tab bar is hidden and the memo view shown; the argument
    // is false in view mode, !IsProtectSheet() when enableTextbox, else true only when the cell
    // has no comment.
    if( popup == false && Utils.isPhone(getActivity()) == true )
    {
      sheetTabBar.show( false );

      if( isViewMode() == true )
        mMemoView.show( false );
      else if( enableTextbox )
        mMemoView.show( !IsProtectSheet() );
      else
        mMemoView.show( strComment == null );
    }

    mMemoView.setText( strComment );
    mMemoView.setMemoModified( false );

    // While moving between comments on a tablet the dialog part is skipped; showMemoDialog
    // rebuilds it afterwards.
    if( isKeypadSwitchEnabled == true )
      return;

    // Tablets anchor the dialog at the selected object's end x and start y, sized from dimension
    // resources; mUiMemoDialog must exist.
    if( Utils.isTablet(getActivity()) == true )
    {
      PhObjectDefine.OBJECT_INFO pObjectInfo = getScreenView().getGestureProc().GetObjectInfo();

      if( mUiMemoDialog != null )
      {
        mUiMemoDialog.create( "", strComment, pObjectInfo.endRangePoint.x, pObjectInfo.startRangePoint.y,
            (int)(getActivity().getResources().getDimension( R.dimen.dialog_memo_width )),
            (int)(getActivity().getResources().getDimension( R.dimen.dialog_memo_height )),
            comType );
      }

      boolean isEnable = !isViewMode() && !IsProtectSheet();
      mUiMemoDialog.setTextEnabled( isEnable );
      if( isEnable == true )
        mUiMemoDialog.showIme();
    }
  }

  /**
   * Padding of the inline edit layout on every side.
   */
  public final int getMinCellSize()
  {
    return 2;
  }

  /**
   * Binds the memo view and creates the tablet memo dialog with its navigation callbacks.
   */
  public final void initMemoView()
  {
    mMemoView = (MemoView)findViewById( R.id.memo_view );
    mMemoView.init(this);

    if( mMainLinearLayout != null )
      mMainLinearLayout.setMemoView( getActivity(), mMemoView );

    mUiMemoDialog = new UiMemoDialog( this, new UiMemoDialog.onPanelHideListener()
    {
      @Override
      public void onMoveNext()
      {
        // The text typed goes to the memo shown before the engine moves to another (the dialog's
        // dismiss, which also inserts it, runs only after the move); the dialog is hidden, then
        // shown again for the new one.
        isKeypadSwitchEnabled = true;
        insertTabletMemo();
        mUiMemoDialog.hide();
        MemoAPI.getInstance().nextMemo();
        showMemoDialog();
      }

      @Override
      public void onMovePrev()
      {
        isKeypadSwitchEnabled = true;
        insertTabletMemo();
        mUiMemoDialog.hide();
        MemoAPI.getInstance().prevMemo();
        showMemoDialog();
      }

      @Override
      public void onDismiss()
      {
        // A dismiss after delete mode only turns that mode off; otherwise the typed text is
        // inserted.
        if( mUiMemoDialog.getDeleteMode() )
          mUiMemoDialog.setDeleteMode( false );
        else
        {
          refreshSelection( SheetEditorFragment.this );
        }
      }
    } );
  }

  /**
   * Turns on formula range drawing and hands over the colour palette.
   */
  public final void drawFormulaRangeHighlight()
  {
    SheetAPI.getInstance().drawFormulaRange( true, false );
    SheetAPI.getInstance().setFormulaRangeColor( formulaRangeColors );
  }

  /**
   * Places the inline cell editor again.
   */
  public final void updateCellEditor()
  {
    // Returns early while the function menu is hidden, during formula range selection, or when
    // neither edit field has focus.
    if( functionMenuLayout.getVisibility() == View.GONE )
      return;

    if( isFormulaSelection() )
      return;

    if( !cellEditText.isFocused() && !mMainFunctionEditText.isFocused() )
      return;

    onSheetTabBarEvent( SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON );
    // Cell info is fetched again before size and position are computed.
    cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
    makeCellRect();
    SetCellLocation();

    // Focus can change during the delay, so the input bar visibility is decided again when the
    // runnable runs. It stays hidden while flicking. The delay value is taken from
    // getDefaultDelay().
    new Handler().postDelayed( new Runnable()
    {
      @Override
      public void run()
      {
        if( (getCellEditText(SheetEditorFragment.this).isFocused() || mMainFunctionEditText.isFocused()) && !isFlicking() )
          getInputBarLayout(SheetEditorFragment.this).setVisibility( View.VISIBLE );
        else
          getInputBarLayout(SheetEditorFragment.this).setVisibility( View.GONE );
      }
    }, getDefaultDelay() );

    cellEditLayout.invalidate();
  }

  /**
   * Places the textbox editor after a delay, only in textbox mode.
   */
  public final void updateTextboxEditor()
  {
    if( !IsEditInTextboxMode() )
      return;

    // The layout becomes visible only if the editor has focus when the runnable runs.
    new Handler().postDelayed( new Runnable()
    {
      @Override
      public void run()
      {
        makeTextboxRect();
        getMemoEditText(SheetEditorFragment.this).requestFocus();

        if( getMemoEditText(SheetEditorFragment.this).isFocused() )
          getTextboxLayout(SheetEditorFragment.this).setVisibility( View.VISIBLE );
      }
    }, getDefaultDelay() );

    bottomLayout.invalidate();
  }

  /**
   * Example: "=SUM(" in text mode enables the button, "abc" disables it, and "" enables it on an
   * unprotected sheet.
   */
  public final void updateFunctionButtonState( CharSequence s )
  {
    if( !IsProtectSheet() && (s.length() == 0 || (s.length() > 0 && s.charAt( 0 ) == '=' && mFunctionButton != null && (IsEditTextMode() || isFormulaSelection() || IsSelectionFunctionMode()))) )
    {
      mFunctionButton.setEnabled( true );
    }
    else
    {
      mFunctionButton.setEnabled( false );
    }
  }

  /**
   * Creates one outline +/- button for an outline entry.
   */
  public void addButton( int id, boolean isRowButton, boolean bPlus, int lev, int pos )
  {
    Button tempButton = new Button( getApplicationContext() );
    String buttonText = "+";

    if( !bPlus )
      buttonText = "-";

    tempButton.setText( buttonText );
    tempButton.setTextSize( Utils.isPhone(getActivity()) ? 12 : 15 );
    tempButton.setTextColor( Color.BLACK );
    tempButton.setGravity( Gravity.CENTER );
    tempButton.setIncludeFontPadding( false );
    tempButton.setBackgroundResource( R.drawable.btn_default_selector_common );
    // Square button, cellCount pixels on each side.
    tempButton.setLayoutParams( new LinearLayout.LayoutParams( cellCount, cellCount ) );

    // An entry whose position is less than one button size is skipped after the button is built,
    // so that button is never added.
    if( pos < cellCount ) return;

    if( isRowButton )
    {
      // Row button: X steps by level, Y is centred on pos. Example: level 2, pos 200, cellCount 30
      // gives X 30, Y 185.
      tempButton.setX( (lev - 1) * cellCount );
      tempButton.setY(pos - cellCount / 2);
      rowOutlineButtons.add( tempButton );
      tempButton.setId( id );
      tempButton.setOnClickListener( onSheetTabClick );
      functionBarLayout.addView( tempButton );
    }
    else
    {
      // Column button: X is centred on pos, Y steps by level.
      tempButton.setX(pos - cellCount / 2);
      tempButton.setY( (lev - 1) * cellCount );
      colOutlineButtons.add( tempButton );
      tempButton.setId( id );
      tempButton.setOnClickListener( colOutlineButtonClickListener );
      colOutlineButtonLayout.addView( tempButton );
    }
  }

  /**
   * Changes visibility only when it differs, so setVisibilityFunctionMenu's focus clearing and
   * layout work run only on a real change.
   */
  public void functionMenuShow(boolean isShow)
  {
    if (isShow)
    {
      if (functionMenuLayout.getVisibility() == View.GONE)
        setVisibilityFunctionMenu( View.VISIBLE);
    }
    else
    {
      if (functionMenuLayout.getVisibility() == View.VISIBLE)
        setVisibilityFunctionMenu( View.GONE);
    }
  }

  /**
   * Used by the slide animation listener.
   */
  public final void setButtonsClickable(boolean val)
  {
    funcKey1.setClickable( val );
    funcKey2.setClickable( val );
    funcKey3.setClickable( val );
    funcKey4.setClickable( val );
    funcKey5.setClickable( val );
    funcKey6.setClickable( val );
    funcKey7.setClickable( val );
    funcKey8.setClickable( val );
    funcKey9.setClickable( val );
    funcKey10.setClickable( val );
    altKey1.setClickable( val );
    altKey2.setClickable( val );
    altKey3.setClickable( val );
    altKey4.setClickable( val );
    altKey5.setClickable( val );
    altKey6.setClickable( val );
    altKey7.setClickable( val );
    altKey8.setClickable( val );
    altKey9.setClickable( val );
    altKey10.setClickable( val );
  }

  public final void insertTabletMemo()
  {
    if(mMemoView == null || mUiMemoDialog == null) return;

    // Only a changed dialog text is inserted (a comment only viewed is left as it is), and an
    // empty one inserts nothing.
    if(!mUiMemoDialog.isContentModified()) return;
    mUiMemoDialog.clearContentModified();
    if(mUiMemoDialog.getText().length() == 0) return;

    mMemoView.insertMemoTablet(mUiMemoDialog.getText());
  }

  /**
   * Styles the inline cell editor from cellFormatInfo.
   */
  public void cellInlineEditStyle()
  {
    if( cellInfo != null && cellEditText != null )
    {
      try
      {
        // cellInfo is fetched again here, but cellFormatInfo keeps whatever the last callback or
        // GetFunctionStatus stored.
        cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
        cellEditText.setPaintFlags( 0 );

        cellEditText.setImeOptions( cellEditText.getImeOptions() );

        // A negative bItalic leaves the typeface unchanged.
        int bItalic = cellFormatInfo.bItalic;
        if( bItalic > 0 )
        {
          cellEditText.setTypeface( cellEditText.getTypeface(), Typeface.ITALIC );
        }
        else if( bItalic == 0 )
        {
          cellEditText.setTypeface( null, Typeface.NORMAL );
        }

        if( cellFormatInfo.bBold > 0 )
        {
          cellEditText.setPaintFlags( cellEditText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG );
        }

        if( cellFormatInfo.bUnderLine > 0 )
        {
          cellEditText.setPaintFlags( cellEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
        }

        if( cellFormatInfo.bStrikeout > 0 )
        {
          cellEditText.setPaintFlags( cellEditText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
        }

        cellEditText.setPaintFlags( cellEditText.getPaintFlags() | Paint.ANTI_ALIAS_FLAG );

        // The font colour is used directly as an ARGB int.
        cellEditText.setTextColor( (int)cellFormatInfo.dwFontColor );

        // no fill color: white background
        long dwFillColor = cellFormatInfo.dwFillColor;
        // A fill of 0 gives the white colour resource; any other value is used as the background
        // colour.
        if( dwFillColor == 0L )
          cellEditText.setBackgroundColor( getActivity().getResources().getColor( R.color.officeview_color_white ) );
        else
          cellEditText.setBackgroundColor( (int)dwFillColor );

        makeCellRect();
        SetCellLocation();
        // Padding is set after size and position: left 5, bottom 1.
        cellEditText.setPadding( 5, 0, 0, 1 );
      }
      catch( NullPointerException e )
      {
        CMLog.w( "SheetEditorFragment", "NullPointerException" );
        CMLog.trace( new Throwable().getStackTrace() );
      }
    }
  }

  /**
   * Reports the formula error indicator to the gesture processor.
   */
  public void checkFormulaErrInfo( int nValue )
  {
    // Only an error type above 0 with object control type 1 sets the indicator; anything else
    // clears it, and hasFormulaError follows.
    if( cellInfo.oFormulaErrInfo.nErrorType > 0 && getScreenView().getGestureProc().GetObjCtrlType() == 1 )
    {
      // Rectangle in the order left, top, right, bottom.
      int[] indicatorRect = new int[4];
      CellRange tIndicatorPos = cellInfo.oFormulaErrInfo.tIndicatorPos;
      indicatorRect[0] = tIndicatorPos.nLeft;
      indicatorRect[1] = tIndicatorPos.nTop;
      indicatorRect[2] = tIndicatorPos.nRight;
      indicatorRect[3] = tIndicatorPos.nBottom;
      getScreenView().getGestureProc().setFormulaErrInfoRect( cellInfo.oFormulaErrInfo.nErrorType, indicatorRect );
      hasFormulaError = true;
    }
    else
    {
      getScreenView().getGestureProc().setFormulaErrInfoRect( 0, null );
      hasFormulaError = false;
    }
  }

  /**
   * Returns true after moving focus and the keypad to the function bar.
   */
  public boolean checkMainFunctionEditFocus()
  {
    if( IsEditTextMode() && !isViewMode() && !IsProtectSheet() )
    {
      // Needs a single cell of object type 1 outside formula range selection.
      if( !isFormulaSelection() && getScreenView().GetObjectInfo().mObjectType == 1 && IsSingleCell() )
      {
        mMainFunctionEditText.requestFocus();
        onShowKeypad();
        return true;
      }

      // Other non-zero object types hide the keypad.
      if( getScreenView().GetObjectInfo().mObjectType != 1 && getScreenView().GetObjectInfo().mObjectType != 0 )
        onActivityEvent( PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0 );
    }
    return false;
  }

  @Override
  public void dismissFilterPopup()
  {
    if( autofilterPopup != null && autofilterPopup.isShowing() )
    {
      autofilterPopup.hide();
    }
  }

  /**
   * Rebuilds outline lines, dots and buttons from the engine.
   */
  public void drawOutLine()
  {
    fullLineRenderingW = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingFullLine();
    colOutlineFullLine = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingFullLine();
    dotRowStyle = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingDot();
    colOutlineDot = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingDot();

    // The engine fills the four buffers in place.
    EvInterface.getInterface().IGetOutlineGroupInfo( fullLineRenderingW, colOutlineFullLine, dotRowStyle, colOutlineDot );

    ArrayList<int[]> rowLines = new ArrayList<int[]>();
    ArrayList<int[]> rowDots = new ArrayList<int[]>();
    ArrayList<int[]> colLines = new ArrayList<int[]>();
    ArrayList<int[]> colDots = new ArrayList<int[]>();

    // No lines in either direction hides both strips.
    if( colOutlineFullLine.nSize == 0 && fullLineRenderingW.nSize == 0 )
    {
      functionBarLayout.setVisibility( View.GONE );
      colOutlineButtonLayout.setVisibility( View.GONE );
    }
    else
    {
      // The number of level buttons is the highest level plus one; e.g. highest level 2 gives 3
      // buttons and a strip 3*cellCount wide.
      int widthOfRow = fullLineRenderingW.nHighestOutlineLv + 1;
      int widthOfColumn = colOutlineFullLine.nHighestOutlineLv + 1;

      if( colOutlineFullLine.nSize != 0 )
      {
        colLines.clear();
        colDots.clear();

        // Old column buttons are removed before new ones are added.
        if( colOutlineButtons != null )
          for( int i = 0; i < colOutlineButtons.size(); i++ )
            colOutlineButtonLayout.removeView( colOutlineButtons.get( i ) );

        colOutlineButtons.clear();

        // colButtonIds has eight entries, so this loop needs at most eight levels. Entry i is read
        // only when i is below both nSize and widthOfColumn.
        for( int i = 0; i < widthOfColumn; ++i )
        {
          ((Button)bottomSeparatorView.findViewById( colButtonIds[i] )).setVisibility( View.VISIBLE );
          ((Button)bottomSeparatorView.findViewById( colButtonIds[i] )).setOnClickListener( colOutlineLevelClickListener );
          if( colOutlineFullLine.nSize > i )
          {
            // A line is stored as level, start, end; a button sits at the entry's end position.
            if( colOutlineFullLine.bRenderLine[i] )
              colLines.add( new int[]{ colOutlineFullLine.nOutlineLv[i], colOutlineFullLine.nStartPos[i], colOutlineFullLine.nEndPos[i] } );
            if( colOutlineFullLine.bRenderButton[i] )
              addButton( i, false, colOutlineFullLine.bPlus[i], colOutlineFullLine.nOutlineLv[i], colOutlineFullLine.nEndPos[i] );
          }
        }

        // Every dot is stored as level, position.
        for( int i = 0; i < colOutlineDot.nSize; ++i )
          colDots.add( new int[]{ colOutlineDot.nOutlineLv[i], colOutlineDot.nPos[i] } );
      }

      if( fullLineRenderingW.nSize != 0 )
      {
        rowLines.clear();
        rowDots.clear();

        if( rowOutlineButtons != null )
          for( int i = 0; i < rowOutlineButtons.size(); i++ )
            functionBarLayout.removeView( rowOutlineButtons.get( i ) );

        rowOutlineButtons.clear();

        for( int i = 0; i < widthOfRow; ++i )
        {
          ((Button)auxView.findViewById( outlinePadding[i] )).setVisibility( View.VISIBLE );
          ((Button)auxView.findViewById( outlinePadding[i] )).setOnClickListener( onRowHeaderClick );
          if( fullLineRenderingW.nSize > i )
          {
            if( fullLineRenderingW.bRenderLine[i] )
              rowLines.add( new int[]{ fullLineRenderingW.nOutlineLv[i], fullLineRenderingW.nStartPos[i], fullLineRenderingW.nEndPos[i] } );
            if( fullLineRenderingW.bRenderButton[i] )
              addButton( i, true, fullLineRenderingW.bPlus[i], fullLineRenderingW.nOutlineLv[i], fullLineRenderingW.nEndPos[i] );
          }
        }

        for( int i = 0; i < dotRowStyle.nSize; ++i )
          rowDots.add( new int[]{ dotRowStyle.nOutlineLv[i], dotRowStyle.nPos[i] } );
      }

      // Both outline views get their lists, even when one direction is empty.
      rowOutlineView.setValueRow( rowLines, rowDots );
      colOutLineView.setValueCol( colLines, colDots );

      // Column strip height is cellCount times the number of levels.
      LinearLayout.LayoutParams chPtr = (LinearLayout.LayoutParams)colOutlineButtonLayout.getLayoutParams();
      chPtr.height = cellCount * widthOfColumn;
      colOutlineButtonLayout.setLayoutParams( chPtr );
      colOutlineButtonLayout.setVisibility( View.VISIBLE );

      // Row strip width is cellCount times its levels, moved down by the column strip height so
      // the two don't overlap. Example: cellCount 30, three row levels and two column levels give
      // width 90 and top margin 60.
      LinearLayout.LayoutParams chPtr2 = (LinearLayout.LayoutParams)functionBarLayout.getLayoutParams();
      chPtr2.width = cellCount * widthOfRow;
      chPtr2.topMargin = cellCount * widthOfColumn;
      functionBarLayout.setLayoutParams( chPtr2 );
      functionBarLayout.setVisibility( View.VISIBLE );
    }
  }


    // Editor Info
    public SheetCellAPI.SheetCellInfo getCellInfo() {
        return cellInfo;
    }

    /**
     * VISIBLE if either the function menu or the function edit layout is visible.
     */
    @Override
    public int getVisibilityFunctionMenu() {
        return (functionMenuLayout.getVisibility() == View.VISIBLE || functionEditLayout.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE;
    }

    /**
     * Returns the last saved text, not the field's live text.
     */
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

    /**
     * Intent for the conditional format activity; callers add the extras.
     */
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

    /**
     * True when loadedPages is null, meaning no partial load is in progress.
     */
    public boolean isSheetPageLoaded() {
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

    /**
     * Info is loaded again and the tab bar rebuilt only when the sheet name changed since the last
     * call; the match is exact.
     */
    @Override
    public SheetAPI.SheetInfo getCurrentSheetInfo() {
        SheetAPI.SheetInfo clSheetInfo = SheetAPI.getInstance().getSheetInfo();

        if(currentSheetName == null || !currentSheetName.equals(clSheetInfo.szSheetName)) {
            SheetAPI.getInstance().getSheetInfo(clSheetInfo);
            currentSheetName = clSheetInfo.szSheetName;
            onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
        }

        return clSheetInfo;
    }

    /**
     * The tab bar is created once and then shown.
     */
    public void initSheetBar() {
        if(sheetTabBar == null)
            sheetTabBar = new SheetTabBar(this);

        sheetTabBar.show(true);
    }

    /**
     * Locked only when the flag equals 1.
     */
    public boolean isCellProtectionLocked() {
        SheetCellAPI.SheetFormatInfo formatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
        return (formatInfo.bProtectionLocked == 1) ? true : false;
    }

    /**
     * True when the text starts with '='; empty text gives false.
     */
    public boolean isFunctionInputMode() {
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

    /**
     * Puts a function into the function bar with the caret before its last character.
     */
    public void insertFunction(String insertedFunction){
        int insertedEndIndex = insertedFunction.length();

        mMainFunctionEditText.requestFocus();
        
        SheetAPI.getInstance().sheetFocus();
        
        // Example: "=SUM()" has length 6, so the caret goes to 5, between the parentheses.
        formulaSelectionStart = formulaSelectionEnd = insertedEndIndex - 1;
        // Formula selection mode is set before setText, so the watcher doesn't switch back to text
        // mode.
        setEditMode(16, false);
        
        mMainFunctionEditText.setText(insertedFunction);
        
        try {
            mMainFunctionEditText.setSelection(formulaSelectionStart, formulaSelectionEnd);
        } catch (Exception e1) {
            CMLog.e("SheetEditorFragment","Error occured : "+e1.getMessage());
        }
        
        // The save button gives way to the OK button.
        formulaText = insertedFunction;
        mFunctionSaveButton.setVisibility(View.GONE);
        mFunctionSaveOkButton.setVisibility(View.VISIBLE);
    }

    /**
     * Created on first use with every entry -1.
     */
    public int[] getPrevCellSelectedRange() {
        if(prevCellSelectedRange == null){
            prevCellSelectedRange = new int[4];
            prevCellSelectedRange[0] = -1;
            prevCellSelectedRange[1] = -1;
            prevCellSelectedRange[2] = -1;
            prevCellSelectedRange[3] = -1;
        }
        return prevCellSelectedRange;
    }

    /**
     * Syncs the inline cell editor with the function bar and schedules focus.
     */
    public void makeCellEdit(Boolean b) {

        cellInlineEditStyle();

        // No cell editor during formula range selection, or while the function bar shows a
        // formula.
        if(isFormulaSelection()) {
            return;
        }

        if(isShowingMainFunctionEditText() && GetFunctionStatus()) {
            return;
        }

        // With the function menu hidden only the icons are turned off.
        if(functionMenuLayout.getVisibility() == View.GONE) {

            currencyPercentageKeypad.disableCurrencyImageView();
            currencyPercentageKeypad.disablePercentageImageView();
            return;
        }
        else if(cellFormatInfo.wAccounting > 0 || cellFormatInfo.wFormat == 6) {
            // Accounting or format 6 shows the icons and the formatted text; any other format
            // copies the plain text.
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
        // The delay in milliseconds is the value of getDefaultDelay().
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Focus is requested before the check, so the bar normally shows unless a flick is
                // in progress.
                mMainFunctionEditText.requestFocus();
                if( (getCellEditText(SheetEditorFragment.this).isFocused() || mMainFunctionEditText.isFocused()) && !isFlicking()) {
                    getInputBarLayout(SheetEditorFragment.this).setVisibility(View.VISIBLE);
                }
                else {
                    getInputBarLayout(SheetEditorFragment.this).setVisibility(View.GONE);
                }
            }
        }, getDefaultDelay());

        cellEditLayout.invalidate();

    }

    /**
     * Enters textbox edit mode; false only restyles the editor.
     */
    public void makeTextboxEdit(Boolean b) {
        TextboxInlineEditStyle();

        if(b) {
            SheetAPI.getInstance().sheetFocus();
            SheetAPI.getInstance().setTextboxEditMode(1);
            EvInterface.getInterface().IReDraw();
            // 64 is the textbox bit 0x40.
            setEditMode(64, false);
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR_UNDOREDO_LAYOUT);

            // Keyboard and focus follow 100 ms later.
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


    /**
     * Sizes the inline cell editor from the cell ranges.
     */
    public void makeCellRect() {
        Point pizze = new Point();
        ((WindowManager) getSystemService("window")).getDefaultDisplay().getSize(pizze);
        int editWidth = 0;
        int editHeight = 0;
        int editMaxWidth = 0;
        // Integer zoom; e.g. 250 becomes 2.
        int zoomRatio = EvInterface.getInterface().IGetConfig().nZoomRatio / 100;
        // Same conversion as the textbox font: size 720, zoom 100, density 2 gives 10, and the
        // editor gets 11.
        int fontSize = (int)(((cellFormatInfo.nFontSize * 20 * zoomRatio * 200) / 144000) / getResources().getDisplayMetrics().density);
        cellEditText.setTextSize(fontSize + 1);

        // Width comes from whichever range reaches further right, plus 2. Example: active 100..180
        // and edit-text range 100..250 give 152.
        if(cellInfo.tEditTextRange.nRight > cellInfo.tActiveRange.nRight)
            editWidth = cellInfo.tEditTextRange.nRight - cellInfo.tEditTextRange.nLeft + 2;
        else
            editWidth = cellInfo.tActiveRange.nRight - cellInfo.tActiveRange.nLeft + 2;

        // Height adds 5; the maximum width runs from the cell's left edge to the screen edge plus
        // 2. Negative sizes become 0.
        editHeight = cellInfo.tActiveRange.nBottom - cellInfo.tActiveRange.nTop + 5;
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

        // zoomRatio/1000 is 0 for any zoomRatio below 1000, so the divisor is then fontSize + 1.
        // Example: height 45 with font 10 gives 45/11 = 4 lines; 0 becomes 1.
        int lineCount = (editHeight/((zoomRatio/1000)+fontSize+1));
        cellEditText.setMaxLines((lineCount > 0) ? lineCount : 1);

        cellEditText.setVisibility(View.VISIBLE);
    }

    /**
     * Places the textbox editor over the engine's textbox rectangle.
     */
    public void makeTextboxRect() {
        
        ViewGroup.LayoutParams param = textboxEditText.getLayoutParams();
        LinearLayout.LayoutParams pParams = (LinearLayout.LayoutParams) param;

        // Left, top, right, bottom in that order.
        int[] textboxRectInfo = SheetAPI.getInstance().getSheetTextboxRectInfo();

        setTextboxTextAlign();

        int action_bar_inset_left = 0;
        int action_bar_inset_top = 0;

        // Minimum left and top insets: 15 dp on phones, 17 dp on tablets.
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
        // Example: phone at density 2 (inset 30) and rect {10, 40, 210, 140}: left becomes 30,
        // margins 34 and 44, width 172, height 92.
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

    /**
     * Created once, the button marked selected, and shown on every call.
     */
    public void makeFunctionPopup() {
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
        // Reused while open, so a different category asked for at that time still shows the first
        // list.
        if (mFunctionListPopup == null) {
            mFunctionListPopup = new SheetFunctionListPopupWindow(getActivity(), mFunctionButton, functionListType);
            mFunctionListPopup.setOnFunctionListPopupWindowListener(mFunctionListPopupListener);
            mFunctionListPopup.setOnDismissListener(mDismissListener);
        }
        mFunctionListPopup.show();
    }

    /**
     * True when the selection equals the table range.
     */
    public boolean isSelectAllTable() {
        SheetCellAPI.SheetCellInfo cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
        TableAPI.TableInfo tableInfo = TableAPI.getInstance().getTableInfo();
        return (tableInfo.isTableCell && cellInfo.tSelectedRange.isEqualRange(tableInfo.tableRange));
    }

    public boolean isMaxColumn() {
        TableAPI.TableInfo tableInfo = TableAPI.getInstance().getTableInfo();
        int maxCol = 0;
        if(getDocInfo().getDocExtType() == 3 || getDocInfo().getDocExtType() == 4)
            maxCol = 16383;
        // Last column index 16383 for document types 3 and 4, else 0.
        return (tableInfo.isTableCell && tableInfo.tableRange.nCol2 == maxCol);
    }

    public boolean isMaxRow() {
        TableAPI.TableInfo tableInfo = TableAPI.getInstance().getTableInfo();
        int maxRow = 0;
        if(getDocInfo().getDocExtType() == 3)
            maxRow = 65535;
        else if(getDocInfo().getDocExtType() == 4)
            maxRow = 1048575;
        // Last row index 65535 for type 3 and 1048575 for type 4, else 0. Example: a type 4 table
        // ending at row 1048575 gives true.
        return (tableInfo.isTableCell && tableInfo.tableRange.nRow2 == maxRow);
    }

    /**
     * False before the memo view exists.
     */
    public boolean isShowMemo() {
        return (mMemoView == null) ? false : mMemoView.isShown();
    }

    public boolean isShowingMainFunctionEditText() {
        return (mMainFunctionEditText == null) ? false : mMainFunctionEditText.isShown();
    }

    /**
     * Disables the function controls; protected sheets keep OK and the function bar enabled, and
     * formula selection keeps OK as it is.
     */
    public void menuDisable() {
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
        // The function button stays enabled only if one cell is selected and it was already
        // enabled; only updateFunctionButtonState turns it on.
        mFunctionButton.setEnabled(formulaBtn && mFunctionButton.isEnabled());
        mFunctionSaveButton.setEnabled(true);
        mFunctionSaveOkButton.setEnabled(true);
        mMainFunctionEditText.setEnabled(true);
    }

    /**
     * Created on first use.
     */
    @Override
    public MainInlineMenu getInlineMenu() {
        if(mEditorInlineMenu == null)
            mEditorInlineMenu = new SheetEditorMainInlineMenu(this, mView);

        return mEditorInlineMenu;
    }

    /**
     * A new action bar on every call.
     */
    public PhEditActionBar getPhEditActionbar() {
        return new PhEditActionBar(this, mDocInfo.getOpenPath());
    }

    /**
     * Handles sheet-only action bar commands and passes the rest to the base class.
     */
    @Override
    public void onActionBarEvent(int eCmd) {
        switch (eCmd) {
        // Command 18 inserts a table.
        case 18:
            InsertAPI.getInstance().insertTable(null, false, 23);
            break;
        // Command 132 commits text editing and hides the function menu before the base class runs.
        case 132:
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
            // mCurRefArea is static, so it holds the last range set by any instance.
            TableAPI.getInstance().resizeTable(curTableId, mCurRefArea);
            break;
        case 294:
            OnFormatDefaultWidth();
            break;
        // Command 19 goes through the document function.
        case 19:
            mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIONBAR_EVENT, eCmd, false);
            break;
        default:
            super.onActionBarEvent(eCmd);
            break;
        }
    }


	public View anchorView;
	public View subAnchorView;
	public EV.SHEET_OUTLINE_GRP_RENDERING_DOT outlineGroupDot;
	public EV.SHEET_OUTLINE_GRP_RENDERING_DOT outlineGroupSubDot;
	public ArrayList<Button> toolbarButtons;
	
	/**
	 * Binds views and listeners; finishes when base setup fails.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			super.onActivityCreated(savedInstanceState);
		} catch (DocumentFragment.InitException e) {
			finish();
			return;
		}

		localeType = Utils.getCurrentLocaleType(getResources());
		functionMenuLayout = (LinearLayout) findViewById(R.id.sheet_function_menu);
		mFunctionButton = (ImageButton) findViewById(R.id.sheet_function_button);
		mFunctionSaveButton = (ImageButton) findViewById(R.id.sheet_function_save_button);
		mFunctionSaveOkButton = (ImageButton) findViewById(R.id.sheet_function_save_ok_button);
		formulaEditText = (ExEditText) findViewById(R.id.sheet_function_edit_def);

		// cell edit , function menu 
		cellEditLayout = (LinearLayout)findViewById(R.id.sheetCellEdit);
		cellEditText = (ExEditText)findViewById(R.id.sheet_cell_inline_edit);
		textboxLayout = (LinearLayout)findViewById(R.id.sheetTextboxEdit);
		bottomLayout = (LinearLayout)findViewById(R.id.sheetSubTextboxEdit);
		textboxEditText = (ExEditText)findViewById(R.id.sheet_Textbox_inline_edit);

		// sheet keypad control button 
		mMainFunctionEditText = (ExEditText)findViewById(R.id.sheet_function_edit);
		functionEditLayout = (FrameLayout)findViewById(R.id.sheet_function_edit_layout);
		keypadToggleButton = (ImageButton)findViewById(R.id.fx_keypad_btn);
		keypadLayout = (RelativeLayout)findViewById(R.id.fx_keypad_toolbar);
		buttonContainer = (LinearLayout)findViewById(R.id.fx_btn_container);
		formulaButtonRow = (LinearLayout)findViewById(R.id.fx_btn_container_next);
		
		funcKey1 = (Button)findViewById(R.id.fx_toolbar_btn_01);
		funcKey2 = (Button)findViewById(R.id.fx_toolbar_btn_02);
		funcKey3 = (Button)findViewById(R.id.fx_toolbar_btn_03);
		funcKey4 = (Button)findViewById(R.id.fx_toolbar_btn_04);
		funcKey5 = (Button)findViewById(R.id.fx_toolbar_btn_05);
		funcKey6 = (Button)findViewById(R.id.fx_toolbar_btn_06);
		funcKey7 = (Button)findViewById(R.id.fx_toolbar_btn_07);
		funcKey8 = (Button)findViewById(R.id.fx_toolbar_btn_08);
		funcKey9 = (Button)findViewById(R.id.fx_toolbar_btn_09);
		funcKey10 = (Button)findViewById(R.id.fx_toolbar_btn_10);
		altKey1 = (Button)findViewById(R.id.fx_toolbar_btn_next_01);
		altKey2 = (Button)findViewById(R.id.fx_toolbar_btn_next_02);
		altKey3 = (Button)findViewById(R.id.fx_toolbar_btn_next_03);
		altKey4 = (Button)findViewById(R.id.fx_toolbar_btn_next_04);
		altKey5 = (Button)findViewById(R.id.fx_toolbar_btn_next_05);
		altKey6 = (Button)findViewById(R.id.fx_toolbar_btn_next_06);
		altKey7 = (Button)findViewById(R.id.fx_toolbar_btn_next_07);
		altKey8 = (Button)findViewById(R.id.fx_toolbar_btn_next_08);
		altKey9 = (Button)findViewById(R.id.fx_toolbar_btn_next_09);
		altKey10 = (Button)findViewById(R.id.fx_toolbar_btn_next_10);

		// First labels for the default category, FX_OPERATOR.
		setFunctionKeyLabels(currentCategory);

		// keep the soft keyboard from opening when the formula edit gets focus
		try {
			TextView.class.getMethod("setShowSoftInputOnFocus",  boolean.class )
			.invoke( mMainFunctionEditText, Boolean.FALSE);
		} catch(Exception e) {
			CMLog.e("Error", e.toString());
		}
		
		// Multi-line but one line high; onLayoutChange may allow up to 4.
		mMainFunctionEditText.setSingleLine(false);
		mMainFunctionEditText.setLines(1);
		
		chartDataRangeLayout = (LinearLayout)findViewById(R.id.chartDataRangeLinearLayout);
		cellEditTextAlt = (EditText)findViewById(R.id.chartDataRangeEditText);

		// A long press on the cell editor or the function bar only moves focus there; the cell
		// editor consumes it.
		View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if((v.getId() == R.id.sheet_cell_inline_edit))
				{
					getCellEditText(SheetEditorFragment.this).requestFocus();
					return true;
				}
				else if(v.getId() == R.id.sheet_function_edit)
				{
					mMainFunctionEditText.requestFocus();
				}
				return false;
			}
		};
		
		cellEditText.setOnLongClickListener(onLongClickListener);
		mMainFunctionEditText.setOnLongClickListener(onLongClickListener);
		// One pre-IME listener serves all three fields.
		mMainFunctionEditText.setOnKeyPreImeListener(keyPreImeListener);
		textboxEditText.setOnKeyPreImeListener(keyPreImeListener);
		formulaEditText.setOnKeyPreImeListener(keyPreImeListener);
		mMainFunctionEditText.setOnFocusChangeListener(focusChangeListener);
		mMainFunctionEditText.setOnEditorActionListener(editorActionListener);
		mMainFunctionEditText.addTextChangedListener(textWatcher);
		mMainFunctionEditText.setOnKeyListener(keyListener);
		textboxEditText.setOnKeyListener(keyListener);
		mMainFunctionEditText.setOnClickListener(clickListener);
		// Detector for keypad flings, with long press off.
		gestureDetector = new GestureDetector(getActivity(), gestureListener);
		gestureDetector.setIsLongpressEnabled(false);

		/**
		 *  sheet keypad event button Listener set 
		 */
		keypadToggleButton.setOnClickListener(keypadClickListener);
		funcKey1.setOnClickListener(keypadClickListener);
		funcKey2.setOnClickListener(keypadClickListener);
		funcKey3.setOnClickListener(keypadClickListener);
		funcKey4.setOnClickListener(keypadClickListener);
		funcKey5.setOnClickListener(keypadClickListener);
		funcKey6.setOnClickListener(keypadClickListener);
		funcKey7.setOnClickListener(keypadClickListener);
		funcKey8.setOnClickListener(keypadClickListener);
		funcKey9.setOnClickListener(keypadClickListener);
		funcKey10.setOnClickListener(keypadClickListener);
		altKey1.setOnClickListener(keypadClickListener);
		altKey2.setOnClickListener(keypadClickListener);
		altKey3.setOnClickListener(keypadClickListener);
		altKey4.setOnClickListener(keypadClickListener);
		altKey5.setOnClickListener(keypadClickListener);
		altKey6.setOnClickListener(keypadClickListener);
		altKey7.setOnClickListener(keypadClickListener);
		altKey8.setOnClickListener(keypadClickListener);
		altKey9.setOnClickListener(keypadClickListener);
		altKey10.setOnClickListener(keypadClickListener);

		// onTouchEvent returns true only when onFling handles a fling, so ordinary taps still
		// reach the click listener.
		buttonContainer.setOnTouchListener(touchListener);
		formulaButtonRow.setOnTouchListener(touchListener);
		funcKey1.setOnTouchListener(touchListener);
		funcKey2.setOnTouchListener(touchListener);
		funcKey3.setOnTouchListener(touchListener);
		funcKey4.setOnTouchListener(touchListener);
		funcKey5.setOnTouchListener(touchListener);
		funcKey6.setOnTouchListener(touchListener);
		funcKey7.setOnTouchListener(touchListener);
		funcKey8.setOnTouchListener(touchListener);
		funcKey9.setOnTouchListener(touchListener);
		funcKey10.setOnTouchListener(touchListener);
		altKey1.setOnTouchListener(touchListener);
		altKey2.setOnTouchListener(touchListener);
		altKey3.setOnTouchListener(touchListener);
		altKey4.setOnTouchListener(touchListener);
		altKey5.setOnTouchListener(touchListener);
		altKey6.setOnTouchListener(touchListener);
		altKey7.setOnTouchListener(touchListener);
		altKey8.setOnTouchListener(touchListener);
		altKey9.setOnTouchListener(touchListener);
		altKey10.setOnTouchListener(touchListener);
		
		// Hardware keys on the document view go through onBTKey.
		View.OnKeyListener btOnKeyListener = getBTKeyEventListener().getBTKeyOnKeyListener(this);
		mView.setOnKeyListener(btOnKeyListener);

		mFunctionButton.setOnClickListener(functionButtonClickListener);
		mFunctionSaveButton.setOnClickListener(constantClickListener);
		mFunctionSaveOkButton.setOnClickListener(functionDoneClickListener);

		onLayoutChange();

        if (!B2BConfig.USE_CopyCutPaste()) {
            // when copy/cut/paste is disabled, block copying from the formula and cell edit texts
            B2BUtils.disableEditTextCopy(mMainFunctionEditText);
            B2BUtils.disableEditTextCopy(cellEditText);
        }

        // Helper that shows currency and percentage icons beside the function bar.
        currencyPercentageKeypad = new SheetTextfieldCurrencyPercentage(getActivity(), mMainFunctionEditText);
        
		// Open type 1 counts as fully loaded at once.
		if(((PhDocEditInfo)mDocInfo).getOpenType() == 1) {
			// 새문서(빈문서)를 여는 경우는 초기 업무실행이 완료됨과 동시에 로딩도 끝난 것으로 처리함.
			mIsTotalLoadComplete = true;
		}
		
		if (B2BConfig.USE_CustomizingUI())
			setSheetFunctionBarCustomUI();
	}
	
	/**
	 * Handles activity messages for the sheet and passes the rest to the base class.
	 */
	@Override
	public void onActivityEvent(PhBaseDefine.ActivityMsg eMsg, int arg1, int arg2, int arg3, int arg4, Object... obj) {
		switch(eMsg) {
			// New and template documents reset partial loading.
			case eOnTemplateDocument:
			case eOnNewDocument:
				loadedPages = null;
				activeSheetIndex = -1;
				break;
			// Exports the filter icons to files and gives their paths to the engine; the array is
			// recycled even if the export throws.
			case ON_INITIALIZED:
			{
				try {
					// Sheet Auto Filter 기능을 위해 NC Jar의 Auto Filter OFF Button icon을 설정한다.
					TypedArray images = getResources().obtainTypedArray(R.array.sheet_btn_filter);
					String[] filterIconPath;
					try {
						filterIconPath = exportImageResources(images);
					} finally {
						images.recycle();
					}
					// A null result returns without reaching the base class.
					if (filterIconPath == null) {
						CMLog.e("SheetEditorFragment", "[onActivityEvent] ON_INITIALIZED - filterIconPath == null");
						return;
					}
					SheetAPI.getInstance().setAutoFilterButton(filterIconPath);
				} catch (Resources.NotFoundException e) {
					CMLog.trace(e.getStackTrace());
				}
			}
				break;
			// A new document runs onSheetLoaded(0); a load completion passes arg1.
			case ON_NEW_DOCUMENT:
				onSheetLoaded(0);
				break;
			case ON_LOAD_COMPLETE:
				onSheetLoaded(arg1);
				break;

			// The keyboard is hidden if active. The action bar returns and the function menu
			// closes only outside formula entry, with no function popup and the menu visible; the
			// empty branch covers the rest.
			case ON_SHEET_HIDE_KEYPAD:
				if( getImm() != null && getImm().isActive() == true ) {
					onChangeImm(false);
				}
				if( GetFunctionStatus() == true || IsFunctionPopupShow() == true || getVisibilityFunctionMenu() != LinearLayout.VISIBLE ) {
				} else {
					getMainActionBar().show();
					functionMenuShow(false);
					onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
				}
				break;
			case SHEET_CLEAR_MAIN_FUNCTION_EDIT:
				mMainFunctionEditText.setText("");
				break;
			case SHEET_CLEAR_CELL_INLINE_EDIT:
				cellEditText.setText("");
				break;
			// obj[0] must be a Boolean.
			case ON_ACTIONBAR_HIDE_CHILD:
				if ( mActionBar.isChildShowing() ) {
					mActionBar.hideChild();
					if ( (Boolean) obj[0] ) {
						ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.dm_cannot_modified_protect_sheet);
					}
				}
				break;

			case REQUEST_FOCUS_MAIN_FUNCTION_EDIT:
				if( getVisibilityFunctionMenu() == LinearLayout.VISIBLE ) {
					mMainFunctionEditText.requestFocus();
				}
				break;
			case eOnHideEditPanel :
				mDocFunction.onCommand( PhBaseDefine.CmdFunction.DOC_PANEL_HIDE, arg1 );
				break;
			case eOnHideComponentEditPanel :
				mDocFunction.onCommand( PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_COMPONENT, arg1 );
				break;
			case eOnShowEditPanel :
				mDocFunction.onCommand( PhBaseDefine.CmdFunction.DOC_PANEL_SHOW, arg1 );
				break;
			case eOnLocaleChangedEditPanel :
				mDocFunction.onCommand( PhBaseDefine.CmdFunction.DOC_PANEL_ONOCALECHANGED );
				break;				
			case eOnSetFontStyleEditPanel :
				mDocFunction.onCommand( PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSTYLE, arg1, arg2  );
				break;
			case eOnSetFontSizeEditPanel :
				mDocFunction.onCommand( PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSIZE, arg1  );
				break;
			case eOnSetPAlignEditPanel :
				mDocFunction.onCommand( PhBaseDefine.CmdFunction.DOC_PANEL_SETPALIGN, arg1  );
				break;
			case eOnHidePPTCheckEditPanel :
				mDocFunction.onCommand( PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_PPT_CHECK );
				break;
			default:
				super.onActivityEvent(eMsg, arg1, arg2, arg3, arg4, obj);
				break;			
		}
	}
	
	/**
	 * Returns 1 when handled; 0 in find or chart range mode for type 1; other types go to the base
	 * class.
	 */
	@Override
	public int onActivityMsgProc(int wType, int wSubType, int lParam, int Param1, int Param2, Object pObject) {
		switch( wType )
		{
			case 1:
			{
				// Type 1 is ignored in find and chart range modes.
				if ( getActionMode() == PhBaseDefine.PhActionMode.FIND || getActionMode() == PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE ) {
					return 0;
				}
				
				// 오류 메세지가 발생되면 수식편집을 할수 없게 하자
				if( setErrMsg( 0 ) == true || isPenDrawMode() ) {
					break;
				}
				// Refused editing, pen mode or freeform shape mode leave without editing.
				if ( getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES ) {
					break;
				}				
				
				// Keypad shown, add-sheet disabled, and the cell editor built after 1000 ms.
				if ( IsSelectionFunctionMode() == false ) {
					onShowKeypadTemp();
					onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							makeCellEdit(false);
						}
					}, 1000);
					updateFunctionButtonState(mMainFunctionEditText.getText().toString());
				}
				else 
				{
					if( IsEditInTextboxMode() == true )	{
						makeTextboxEdit( true );
						if( getOrientation() == Configuration.ORIENTATION_LANDSCAPE ) {
							sheetTabBar.show(false);
							updateTextboxEditor();
						}
					}
				}
			}
			break;

			// Type 15 shows the memo with comType 80 when pObject is 80, else 0.
			case 15:
			{
				if ( ((Integer)pObject).intValue() == 80 ) {
					ShowMemo( false, true, 80 );
				} else {
					ShowMemo( false, true, 0 );
				}
			}
			break;

			// Type 41 goes to the base class except subtype 70, which is consumed.
			case 41:
				if ( wSubType != 70 ) {
					return super.onActivityMsgProc(wType,wSubType,lParam,Param1,Param2, pObject);
				}
				break;

			case 46:
				goToHyperLinkCell((HyperLinkAPI.HyperLinkInfo) pObject);
				break;

			case 56:
				startChartDataRangeInput();
				ChartAPI.getInstance().startSheetChartDataRange(false);
				mActionBar.hideChild();
				break;

			// Stored for the next onDrawBitmap.
			case 70:
			{
				deferredUpdate = true;
				deferredArg2 = wSubType;
				deferredArg3 = lParam;
				currentMode = Param1;
			}
			break;

			// Runs during formula entry or outside freeform shape mode: inline editor hidden; in
			// text mode focus goes to the default field, or editing ends on a protected sheet.
			case 3:
			{
				if ( GetFunctionStatus() || getActionMode() != PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES ) {
					cellEditLayout.setVisibility(View.GONE);
					if ( IsEditTextMode() ) {
						if( IsProtectSheet() == false )
							formulaEditText.requestFocus();
						else
							SheetFunctionDone();
					}
					else
						super.onActivityMsgProc(wType, wSubType, lParam, Param1, Param2, pObject);
				}
			}
			break;

			// Acts with the view bit or formula selection: selection keeps mode 16, otherwise mode
			// 2, which no Is-test matches. The event goes to IHIDAction unless a table cell or
			// chart range mode.
			case 4:
			{
				if ( (editMode & 1) != 0 || IsSelectionFunctionMode() )  {
					// 수식 바를 선택하여 편집하고 있거나 수식바 편집모드 일때
					if ( IsSelectionFunctionMode() ) {
						setEditMode(16, false);
					} else {
						setEditMode(2, false);
					}
					if ( IsTableCell() == false && getActionMode() != PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE )
						EvInterface.getInterface().IHIDAction(4, wSubType, lParam, 0, Param1, Param2);
				}
			}
			break;

			case 29:
			{
				OnEVSheetFuction(792, 0, 0);
			}
			break;

			case 30:
			{
				onDialog( DialogEditType.CELL_EVENT, 18, mEventHandler );
			}
			break;

			case 35:
			{
				SheetCellAPI.getInstance().unhideColumn();
			}
			break;
			
			case 36:
			{
				SheetCellAPI.getInstance().unhideRow();
			}
			break;

			case 50:
				startNewConditionalFormat();
				break;

			case 18:
				OnInsertDeleteCell(InsertDeleteCellMode.DELETE);
				break;

			case 51:
				OnSheetEditTextBox();
			break;

			case 19:
				OnFormatHeight();
				break;

			case 20:
				OnFormatWidth();
				break;

			case 21:
			{
				SheetCellAPI.getInstance().autoFitColumn();
			}
			break;
			
			case 22:
			{
				SheetCellAPI.getInstance().autoFitRow();
			}
			break;
			
			case 23:
			{
				SheetCellAPI.getInstance().hideColumn();
			}
			break;
				
			case 24:
			{
				SheetCellAPI.getInstance().hideRow();
			}
			break;
				
			case 25:
			{
				OnEVSheetFuction(791, 0, 0);
			}
			break;
				
			default:
				// hide the keypad when a sheet object is touched outside of textbox and tab edit modes
				if ( !IsEditInTextboxMode() && getActionMode() != PhBaseDefine.PhActionMode.FIND
						&& getActionMode() != PhBaseDefine.PhActionMode.PAGE_MOVE ) {
					SheetTabBar bar = sheetTabBar;
					if ( (bar == null || !bar.IsSheetTabEditMode())
							&& (getScreenView().getGestureProc().GetObjCtrlType() == 6
							|| getScreenView().getGestureProc().GetObjCtrlType() == 5
							|| getScreenView().getGestureProc().GetObjCtrlType() == 15) ) {
						onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
					}
				}
				// After the hide check the message still goes to the base class.
				return super.onActivityMsgProc(wType,wSubType,lParam,Param1,Param2, pObject);
		}
		
		// default success
		return 1;
	}


    /**
     * Handles results of the activities started here and by the document function.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than OK are ignored.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case 5:
            case 21:
            case 23:
            case 26:
                mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
                break;
            // Example: function "SUM" gives "=SUM(" of length 5 with the caret at 5; selection
            // mode is set before setText so the watcher keeps it.
            case 0: {
                // a function was picked from the function list: start a formula with it
                Bundle functionBundle = data.getBundleExtra("android.intent.extra.INTENT");
                if (functionBundle != null) {
                    String formula = "=" + functionBundle.getString("functionTitle") + "(";
                    int length = formula.length();
                    mMainFunctionEditText.requestFocus();
                    SheetAPI.getInstance().sheetFocus();
                    formulaSelectionEnd = length;
                    formulaSelectionStart = length;
                    setEditMode(16, false);
                    mMainFunctionEditText.setText(formula);
                    try {
                        mMainFunctionEditText.setSelection(formulaSelectionStart, formulaSelectionEnd);
                    } catch (Exception e) {
                        CMLog.e("SheetEditorFragment", "Error occured : " + e.getMessage());
                    }
                    formulaText = formula;
                }
            }
            break;
            // The cell format picker result updates the number panel.
            case 46:
                CMLog.e("jaesun", "MSG_RESULT_SHEET_CELLFORMAT_ACTIVITY RESULt_OK");

                int type = data.getIntExtra("type", 0);
                mPanelEditMain.getCellNumber().updateUI(type);
                break;

            // Symbol picker: wCode holds a code point.
            case 36:
                char[] cmd = Character.toChars(data.getIntExtra("wCode", 0));
                String result = new String(cmd);
                if (result.equals(""))
                    return;

                // onSheetFocus is held back while the symbol is inserted.
                focusSuppressed = true;

                // Cell object: the symbol is appended to formulaText (not the field's live text),
                // the field rewritten, and input field code 6 sent.
                if( getScreenView().GetObjCtrlType() == 1 ) {
                    formulaText += result;
                    SheetAPI.getInstance().sheetFocus();


                    mMainFunctionEditText.setText(formulaText);

                    SheetAPI.getInstance().inputField(6);
                }
                else {
                    // Textbox: the symbol is appended to the engine's text; the length argument is
                    // the old length plus 2.
                    if(IsSheetTextBox()) {
                        String textboxText = SheetAPI.getInstance().getTextBoxText();
                        if(textboxText == null) {
                            SheetAPI.getInstance().setTextboxText(result, 2);
                        }
                        else {
                            result = textboxText+result;
                            SheetAPI.getInstance().setTextboxText(result, textboxText.length() + 2);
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
            // Applies the returned conditional format to the current selection.
            case 35:
            {
                Bundle bundle = data.getExtras();
                SheetCFData cfData = bundle.getParcelable("key_sheet_cf_data");
                ConditionalFormatAPI.getInstance().setConditionalFormat(cfData, cellInfo.tSelectedRange);
            }
            break;
        }
    }

    /**
     * After saving, the engine screen is resized to the surface: orientation flag 1 in landscape,
     * else 0.
     */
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

    /**
     * Passes hardware key down and up to the view's key processor; false lets the view handle them
     * too.
     */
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

    /**
     * Back closes the topmost thing open, or leaves.
     */
    @Override
    public void onBackPressed() {
        if(getActionMode() == null) {
            super.onBackPressed();
            return;
        }

        // The function menu is hidden first in every case.
        if( functionMenuLayout != null ) {
            if( functionMenuLayout.getVisibility() == View.VISIBLE ) {
                setVisibilityFunctionMenu(View.GONE);
            }
        }

        // Resize table and chart range modes end and return here.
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

                // Chart range restarts with true and ends.
                ChartAPI.getInstance().startSheetChartDataRange(true);
                ChartAPI.getInstance().endSheetChartDataRange();
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
                onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.SHOW);
                return;
            }
        }

        // Text mode: keypad hidden, bars back; a formula is also committed with inputField(1).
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
            // Nothing else open: popup menu, memo, textbox and editing are closed in that order,
            // else the fragment is left unless in tab edit mode.
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CANCEL_SWITCH_TOAST);

            if(getScreenView().getGestureProc().getPopupMenuWindow() != null
                    && getScreenView().getGestureProc().getPopupMenuWindow().isShowing()) {
                getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
            } else if(isShowMemo()) {
                HideMemo();

            } else if(IsEditInTextboxMode()) {
                SheetInputTextboxText();
                SheetTextboxHide();

            } else if(IsEditTextMode()
                    || (GetFunctionStatus() && mMainFunctionEditText.hasFocus())
                    || IsSelectionFunctionMode()) {
                // Committed with inputField(0).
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
                if(!IsProtectSheet() && !mDocInfo.isPassword() && !IsPivotTableInDoc())
                    updateButtonStates();

                // Tab edit mode ends by rebuilding the tab bar instead of leaving.
                if(sheetTabBar != null
                        && sheetTabBar.IsSheetTabEditMode()) {
                    onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Refuses edit mode for custom XML, pivot tables, password documents, original-keep documents
     * or an open panel.
     */
    @Override
    public boolean onChangeEditMode(boolean isEditableMode) {
        if (!B2BConfig.USE_EditModeInCustomXml() && IsIncludeCustomXML())
			return false;

        if (IsPivotTableInDoc() || IsPivotTableInSheet())
            return false;

        if (mDocInfo.isPassword() && isEditableMode == true)
            return false;

        if (((PhDocEditInfo)mDocInfo).isOriginalKeep())
            return false;

        if (mPanelEditMain != null && mPanelEditMain.isShown())
            return false;

        // Crop ends, keypad and memo are hidden.
        if (getActionMode() == PhBaseDefine.PhActionMode.CROP) {
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            ImageAPI.getInstance().setImgCropMode(0, 1);
        }
        onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);

        HideMemo();

        return true;
    }

    /**
     * Input method manager fetched on first use.
     */
    public void onChangeImm(boolean isShowKeyboard) {
        if (inputMethodManager == null) {
            getActivity();
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        // Shows the keyboard for the textbox or text mode, else does nothing; hiding uses the
        // function bar's window token.
        if (true == isShowKeyboard) { //키패드가 나와야 할 경우 보여준다.
            if (IsEditInTextboxMode())
                inputMethodManager.showSoftInput(textboxEditText, 0);
            else if (IsEditTextMode())
                inputMethodManager.showSoftInput(mMainFunctionEditText, 0);
        } else {
            inputMethodManager.hideSoftInputFromWindow(mMainFunctionEditText.getWindowToken(), 0);
        }
    }

    /**
     * Closes memo, panel (show-only), crop, textbox and text editing.
     */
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

    /**
     * Restores the function menu while editing and dismisses popups, the tab popup and any drag.
     */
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

            // With the memo shown, portrait shows the action bar and landscape hides it.
            if (mMemoView != null && mMemoView.isShown()) {
                if (isPortrait) mActionBar.show();
                else mActionBar.hide();
            }
        }

        // Find mode hides the action bar; otherwise line limits are applied.
        if( getActionMode() == PhBaseDefine.PhActionMode.FIND)
            mActionBar.hide();
        else
            onLayoutChange();

    }

    /**
     * The engine view is both surface and editor view; mDocFunction must exist before
     * onCreateExtension reads it.
     */
    @Override
    public void onCreateBase() {
        EvBaseView bsSurface = (EvBaseView)findViewById(R.id.EvBaseView);
        mSurfaceView = bsSurface;
        mView = bsSurface;
        onCreateBaseExt();
        mDocFunction = new PhDocEditFunction(this);
        mGestureCtrl = new PhGestureEditCtrl(this);
        mPrintHelper = new PrintHelper(this);
    }

    @Override
    public void onCreateExtension() {
        mActionBar = getPhEditActionbar();
        mPanelEditMain = ((PhDocEditFunction) mDocFunction).getPanelMain();
    }

    /**
     * Inflates the sheet layout; the root must be an OfficeRootFrameLayout or this throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mStyleType = GUIStyleInfo.StyleType.eSheet;
        inflater = FragmentInflatorFactory.inflatorFor(inflater, this);
        View oView = inflater.inflate(R.layout.main_sheet, container, false);

        if( oView instanceof OfficeRootFrameLayout ) {
            ((OfficeRootFrameLayout)oView).setOnDispatchTouchEvent(this);
        }
        else {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }
        // Outline views are bound only when enabled; otherwise they stay null and cellCount stays
        // 0.
        if (B2BConfig.USE_SheetOutLine()) {
            FragmentInflatorFactory.inflatorFor(LayoutInflater.from(getActivity()), this);

            functionBarLayout = (RelativeLayout) oView.findViewById(R.id.docViewLayoutLeft);
            auxView = (View) oView.findViewById(R.id.rowbuttonlayout);
            rowOutlineView = (RowOutLineView) oView.findViewById(R.id.rowoutlineview);
            colOutlineButtonLayout = (RelativeLayout) oView.findViewById(R.id.docViewLayoutTop);
            bottomSeparatorView = (View) oView.findViewById(R.id.colbuttonlayout);
            colOutLineView = (ColOutLineView) oView.findViewById(R.id.coloutlineview);
            cellCount = Utils.getOutlineBtnSize(getApplicationContext());
        }
        return oView;
    }

    /**
     * Releases the tab bar and memo; with leak checks on, listeners are detached and references
     * cleared before the base class.
     */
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
                mMainFunctionEditText.removeTextChangedListener(textWatcher);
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

	public int								savedState;

	/**
	 * Engine redraw callback; cmd selects which cached state to refresh.
	 */
	@Override
	public void onDrawBitmap(int cmd, int Arg1, int Arg2, int Arg3, int[] rect)
	{
		// First draw time is recorded on cmd 2 or 3 or a new document.
		if((cmd == 2 || cmd == 3 || getDocInfo().getOpenType() == 1) && mSurfaceView.getFPS().m_bIsFirstOnDraw) {
			mSurfaceView.getFPS().setFirstOnDrawTime(System.currentTimeMillis());
		}

		if(mSurfaceView.getFirstDocDrawForSheet()){

			mSurfaceView.setFirstDocDrawForSheet();
		}

		// apply a pending surface change
        if (deferredUpdate) {
            // Runs the stored surface-change request once.
            deferredUpdate = false;
            ((SheetEditGesture) getScreenView().getGestureProc()).doEngineProcessOnSurfaceChanged(currentMode, deferredArg2, deferredArg3);
        }

        // on-screen keypad is shown only while the main function edit text has the input focus
        if (getOrientation() != 1 && !Utils.isTablet(getActivity()) || getImm() == null || !getImm().isActive()
        		|| !mMainFunctionEditText.hasFocus()) {
        	// Hidden on a phone outside orientation 1 (portrait), with no or inactive input
        	// manager, or with the function bar unfocused; tablets skip the orientation test. When
        	// shown, rows appear only with editViewEnabled.
        	keypadToggleButton.setVisibility(View.GONE);
        	keypadLayout.setVisibility(View.GONE);
        	buttonContainer.setVisibility(View.GONE);
        	formulaButtonRow.setVisibility(View.GONE);
        } else {
        	keypadToggleButton.setVisibility(View.VISIBLE);
        	if (editViewEnabled) {
        		keypadLayout.setVisibility(View.VISIBLE);
        		if (altKeypadMode) {
        			buttonContainer.setVisibility(View.GONE);
        			formulaButtonRow.setVisibility(View.VISIBLE);
        		} else {
        			buttonContainer.setVisibility(View.VISIBLE);
        			formulaButtonRow.setVisibility(View.GONE);
        		}
        	}
        }

		// Most commands fetch cellInfo again, update the formula error state and reload
		// cellFormatInfo.
		switch (cmd) {
			// Command 33 returns to view mode and hides the keypad.
			case 33:
				cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
				checkFormulaErrInfo(cmd);
				cellFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
				setEditMode(1, true);
				break;

			// Command 61 keeps the old active corner to hide the panel when the selection moved
			// for object type 1.
			case 61: {
				CellRange activeRange = cellInfo.tActiveRange;
				int prevRow = activeRange.nRow1;
				int prevCol = activeRange.nCol1;
				cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
				checkFormulaErrInfo(cmd);
				// hide the panel when the selected cell has moved
				if(getScreenView().getGestureProc().getObjectProc().getObjectType() == 1
						&& (getCellInfo().tSelectedRange.nRow1 != prevRow || getCellInfo().tSelectedRange.nCol1 != prevCol)
						&& mActionBar != null && ((PhDocEditFunction)mDocFunction).getPanelMain().isShown()){
					((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();
				}
				break;
			}

			// Refresh and post 256; 275 first hides an open panel.
			case 275:
			case 299:
			case 512:
			case 770:
			case 784:
			case 786:
			case 790:
			case 791: {
				if (cmd == 275 && ((PhDocEditFunction)mDocFunction).getPanelMain() != null
						&& ((PhDocEditFunction)mDocFunction).getPanelMain().isShown()) {
					((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();
					mView.invalidate();
				}
				cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
				checkFormulaErrInfo(cmd);
				cellFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
				mEventHandler.sendEmptyMessage(256);
				break;
			}

			// Refresh, sheet info, place the inline editor if visible and stop the engine focusing
			// the active cell; textbox placed when editable, closed in view mode.
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 44: {
            	cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
            	checkFormulaErrInfo(cmd);
            	cellFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
            	getCurrentSheetInfo();
       			if(cellEditLayout.getVisibility() == View.VISIBLE){
       				updateCellEditor();
       				mEvInterface.setFocusActiveCell(false);
				}

        		if(!isViewMode()) {
        			updateTextboxEditor();
            	} else {
		            if( IsEditInTextboxMode() ) {
		            	SheetTextboxHide();
		            }
            	}
            	break;
            }

			// Refresh only; 286 first hides an open panel.
			case 272:
			case 273:
			case 274:
			case 276:
			case 277:
			case 278:
			case 279:
			case 280:
			case 281:
			case 282:
			case 283:
			case 286:
			case 287:
			case 288:
			case 289:
			case 336:
			case 337:
			case 768:
			case 769:
			case 772:
			case 777:
			case 778:
			case 779:
			case 780:
			case 781:
			case 785:
			case 787: {
				if (cmd == 286 && ((PhDocEditFunction)mDocFunction).getPanelMain() != null
						&& ((PhDocEditFunction)mDocFunction).getPanelMain().isShown()) {
					((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();
					mView.invalidate();
				}
            	cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
            	checkFormulaErrInfo(cmd);
            	cellFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
            	break;
            }

			// Command 284 also rebuilds the tab bar in tab edit mode and refreshes buttons;
			// sheetTabBar must exist.
			case 284: {
				cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
				cellFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
				mEventHandler.sendEmptyMessage(256);
				checkFormulaErrInfo(cmd);
				if (sheetTabBar.IsSheetTabEditMode()) {
					onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
				}
				if (!isViewMode() && getActionMode() != PhBaseDefine.PhActionMode.FIND) {
					updateButtonStates();
				}
				break;
			}

			// Command 771 focuses the function bar during formula selection.
			case 771:
				if (IsSelectionFunctionMode()) {
					mMainFunctionEditText.requestFocus();
				}
				break;

			// Sheet info fetched; 776 rebuilds the tab bar and hides the keyboard on unprotected
			// sheets.
			case 774:
			case 775:
			case 776:
				getCurrentSheetInfo();
				if (cmd == 776) {
					if (!IsProtectSheet()) {
						onChangeImm(false);
					}
					onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
				}
				break;

			case 782:
			case 783:
				cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
				checkFormulaErrInfo(cmd);
				break;

			case 789:
				cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
				checkFormulaErrInfo(cmd);
				cellFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
				break;

			// Large refresh: view mode outside formula entry, textbox closed, state fetched,
			// protect status and tab bar updated, keypad focus checked.
			case 2:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 45:
			case 256:
			case 261:
			case 263:
			case 264:
			case 773:
            case 868: {
				if (!GetFunctionStatus() && mMainFunctionEditText.getVisibility() == View.GONE) {
					setEditMode(1, true);
				}

				if(textboxLayout.getVisibility() == View.VISIBLE) {
					SheetTextboxHide();
		        }

            	cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();

            	checkFormulaErrInfo(cmd);

            	cellFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();

            	getCurrentSheetInfo();
            	if (!IsProtectSheet() && !mDocInfo.isPassword() && !IsPivotTableInDoc()) {
            		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, Boolean.FALSE);
            	}

            	// Reads as protected, or (pivot and no formula selection), in find mode; e.g. a
            	// protected sheet in find mode hides the keypad.
            	if( (IsProtectSheet() || IsPivotTableInDoc() && isFormulaSelection() == false)
            			&& getActionMode() == PhBaseDefine.PhActionMode.FIND ){
            		onActivityEvent( PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD , 0 , 0 , 0 , 0 , 0 );
            	}

                mEventHandler.sendEmptyMessage(256);
                onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
                if (this.isAddingSheet) {
                	this.isAddingSheet = false;
                	this.sheetTabBar.fullScrollRight();
                }
                if( cmd == 773 ){
					EvInterface.getInterface().IReDraw();
                	mEventHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							EvInterface.getInterface().IReDraw();
						}
					},200L);
				}
                checkMainFunctionEditFocus();
                break;
            }

			default:
				break;
		}

		// Listed commands redraw the outlines on the UI thread when outlines are enabled.
		if( B2BConfig.USE_SheetOutLine() && (cmd == 11 || cmd == 833 || cmd == 12 || cmd == 13 || cmd == 14 || cmd == 15
				|| cmd == 284 || cmd == 780 || cmd == 781 || cmd == 782 || cmd == 783 || cmd == 263 || cmd == 264 || cmd == 773
				|| cmd == 61) ){
			getActivity().runOnUiThread( new Runnable() {
				@Override
				public void run() {
					SheetEditorFragment.this.drawOutLine();
				}
			});
		}

		super.onDrawBitmap(cmd, Arg1, Arg2, Arg3, rect);

		// Except 46 and 50, undo/redo buttons update on the next loop; 44 first reports a
		// background change.
		if( cmd != 46 && cmd != 50) {
			if (cmd == 44) {
				this.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, 0);
			}

			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if( SheetEditorFragment.getTabActionBar(SheetEditorFragment.this) != null
							&& SheetEditorFragment.getViewActionBarB(SheetEditorFragment.this) != null){
						SheetEditorFragment.getSheetActionBar(SheetEditorFragment.this)
								.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO);
					}
				}
			});
		}
	}

	/**
	 * Flick start (1) and end (2) notifications.
	 */
	@Override
	public void onFlick(int mode)
	{
		boolean isViewMode = mDocFunction.isViewMode();
		if( mode == 2 ){
			setFlick( false );
		}
		else if( mode == 1 ) {
			setFlick( true );
		}

		// The cell layout is updated only when editable.
		if( false == isViewMode ) {

		setSheetCellLayout(mode);
	}
	}

	/**
	 * A new two-element array on every call.
	 */
	@Override
	public int[] onGetFormulaFieldSelection() {
		int[] selection = new int[2];
		selection[0] = this.formulaSelectionStart;
		selection[1] = this.formulaSelectionEnd;
		return selection;
	}

	/**
	 * Reads the focused field (the cell editor first) and updates formulaText.
	 */
	@Override
	public String onGetFormulaFieldText() {
		if (this.cellEditText.isFocused()) {
			this.formulaText = this.cellEditText.getText().toString();
		} else {
			this.formulaText = this.mMainFunctionEditText.getText().toString();
		}
		String resultString = this.formulaText;
		return resultString != null ? resultString : null;
	}

	/**
	 * Chart label strings for ids 350 to 353; others from the base class.
	 */
	@Override
	public String onGetResId(int nResId)
	{
		switch(nResId)
		{
		//chart
		case 350:
			return getResources().getString(R.string.dm_chart_layout_title);
		case 351:
			return getResources().getString(R.string.dm_chart_layout_axis_title);
		case 352:
			return getResources().getString(R.string.string_chart_data_ver_column);
		case 353:
			return getResources().getString(R.string.dm_etc);
		default :
			return super.onGetResId( nResId );
		}
	}

	/**
	 * Inline menu commands.
	 */
	@Override
	public void onInlineMenuEvent(int cmdId)
	{
		switch(cmdId)
		{
			// Edit commands stop when setErrMsg(0) refuses editing.
			case 4:
			case 33:
			case 47:
			case 48:
			case 74:
			{
				if ( setErrMsg(0) == true ) {
					return;
				}

				mDocFunction.onCommand( PhBaseDefine.CmdType.INLINEMENU_EVENT, cmdId );
				break;
			}
			// Command 24 adds control type, 2 and document type.
			case 24:
			{
				mDocFunction.onCommand( PhBaseDefine.CmdType.INLINEMENU_EVENT, cmdId, getScreenView().GetObjCtrlType(), 2, mDocInfo.getDocExtType() );
				break;
			}
			case 75:
				OnInsertDeleteCell(InsertDeleteCellMode.INSERT);
				break;
			// Commands 76 and 77 insert one row or one column.
			case 76:
				OnEVSheetFuction(778, 1, 1);
				break;
			case 77:
				OnEVSheetFuction(779, 1, 1);
				break;
			default:
				super.onInlineMenuEvent( cmdId );
				break;

		}
	}

	/**
	 * While the inline editor shows, the cell rectangle is watched for 1000 ms to re-place it,
	 * then invalidated.
	 */
	@Override
	public void onOrientationChanged(int orientation)
	{
		if( cellEditLayout != null && cellEditLayout.getVisibility() == View.VISIBLE ) {
			final ObjectStatusMonitor.OnRectChangedListener rectChangeListener = new ObjectStatusMonitor.OnRectChangedListener() {

				@Override
				public void onChanged(Rect preRect, Rect curRect) {
					if( SheetEditorFragment.getInputBarLayout(SheetEditorFragment.this) != null
							&& SheetEditorFragment.getInputBarLayout(SheetEditorFragment.this).getVisibility() == View.VISIBLE ) {
						SheetEditorFragment.setSelectedCellInfo( SheetEditorFragment.this, SheetCellAPI.getInstance().getSheetCellInfo() );
						SheetEditorFragment.this.makeCellRect();
						SheetEditorFragment.this.SetCellLocation();
					}
				}
			};
			getScreenView().getGestureProc().getObjectProc().monitorCellSelectionArea(rectChangeListener, 0L, 1000L);

			cellEditLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					if( SheetEditorFragment.getInputBarLayout(SheetEditorFragment.this) != null
							&& SheetEditorFragment.getInputBarLayout(SheetEditorFragment.this).getVisibility() == View.VISIBLE ) {
						SheetEditorFragment.getInputBarLayout(SheetEditorFragment.this).invalidate();
					}
				}
			} , 1000L);
		}

		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CANCEL_SWITCH_TOAST);	// Switch Mode 설명 toast 제거

		super.onOrientationChanged( orientation );
	}

	/**
	 * Stores the locale option and passes it to the base, memo and keypad helper;
	 * currencyPercentageKeypad must exist.
	 */
	public void onLocaleChange(int nLocaleOption) {
		if(localeType != nLocaleOption) {
			localeType = nLocaleOption;
		}
		super.onLocaleChanged(nLocaleOption);

		if(mMemoView != null)
			mMemoView.onLocaleChanged();

		currencyPercentageKeypad.onLocaleChanged(localeType);
	}

	/**
	 * Four lines in portrait (orientation 1) when the four-line option is on, else one.
	 */
	public void onLayoutChange() {

		if (CMModelDefine.CustomDialogFlags.USE_SHEET_FOUR_LINE_EDIT()) {
			if (this.getOrientation() == 1) {
				this.mMainFunctionEditText.setMaxLines(4);
			}
			else {
				this.mMainFunctionEditText.setMaxLines(1);
			}
		}
	}

	/**
	 * Pausing ends editing: text mode commits with inputField(1); textbox closes without sending
	 * its text.
	 */
	@Override
	public void onPause() {
		if (IsEditTextMode()) {
			onActivityEvent( PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD , 0 , 0 , 0 , 0 , 0 );
			mActionBar.show();
			setVisibilityFunctionMenu(View.GONE);
			SheetAPI.getInstance().inputField(1);
			setEditMode(1, true);
			cellEditLayout.setVisibility(View.GONE);
			onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
		} else if( IsEditInTextboxMode() ) {
			SheetTextboxHide();
		}

		super.onPause();
	}

	/**
	 * Cleared first, then set to the engine's range.
	 */
	@Override
	public void onSetDataRange(String cellAddress) {
		this.cellEditTextAlt.setText(null);
		this.cellEditTextAlt.setText(cellAddress);
	}

	@Override
	public void onSetFormulaFieldSelection(int selStart, int selEnd) {

		// Negative ends become 0.
		if (selStart < 0) {
			selStart = 0;
		}
		if (selEnd < 0) {
			selEnd = 0;
		}

		// After a restore with a failing check the whole text is selected and the flag used up.
		int ckSel = mEvInterface.ICheckSelectionBeforeDataValidation();
		if( ckSel != 0 && inputRestored )
		{
			formulaSelectionStart = 0;
			formulaSelectionEnd = this.mMainFunctionEditText.getText().toString().length();
			inputRestored = false;
		}
		else
		{
			formulaSelectionStart = selStart;
			formulaSelectionEnd = selEnd;
		}

		// Applied to the focused function bar, or in selection mode, else the focused cell editor;
		// an out-of-range value sets both ends to 0.
		try {
			if (mMainFunctionEditText.isFocused()) {
				mMainFunctionEditText.setSelection(formulaSelectionStart, formulaSelectionEnd);
				return;
			} else if (IsSelectionFunctionMode()) {
				mMainFunctionEditText.setSelection(formulaSelectionStart, formulaSelectionEnd);
				return;
			} else if (cellEditText.isFocused()) {
				cellEditText.setSelection(formulaSelectionStart, formulaSelectionEnd);
			}

		} catch (IndexOutOfBoundsException e) {
			CMLog.trace(e.getStackTrace());
			formulaSelectionEnd = 0;
			formulaSelectionStart = 0;
		} catch (IllegalAccessError e) {
			CMLog.trace(e.getStackTrace());
			formulaSelectionEnd = 0;
			formulaSelectionStart = 0;
		}

	}

	/**
	 * The engine pushes cell text into both fields.
	 */
	@Override
	public void onSetFormulaFieldText(String formulaText) {

		if (mMainFunctionEditText == null) {
			return;
		}
		// isCellSelected is set before setText so the watcher skips the echo.
		isCellSelected = true;
		this.formulaText = formulaText;
		// Null empties both fields.
		if (formulaText == null) {
			mMainFunctionEditText.setText("");
			cellEditText.setText("");
		} else {
			// In chart range mode the function bar is emptied but the cell editor gets the text.
			if(getActionMode() == PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE){
				mMainFunctionEditText.setText("");
			} else {
				mMainFunctionEditText.setText(this.formulaText);
			}
			cellEditText.setText(this.formulaText);
		}
	}

	/**
	 * Above 0 turns formula selection on; otherwise inputChar, then both flags off.
	 */
	@Override
	public void onSetFormulaSelectionEnabled(int showSelection) {
		if (showSelection > 0) {
			formulaSelection = true;
		} else {
			SheetAPI.getInstance().inputChar();
			isCellSelected = false;
			formulaSelection = false;
		}
	}

	/**
	 * Stored in the static field shared by every instance.
	 */
	@Override
	public void onSetRangeInputFieldText(String cellAddress) {
		mCurRefArea = cellAddress;

	}

	/**
	 * Copies four ranges, each array ordered row1, col1, row2, col2; the context is fetched once
	 * and reused.
	 */
	@Override
	public void onSheetAutoFilterContext(int[] filterRange,
                                         int[] indexRange, int[] dataRange, int[] startRange) {
		SheetAPI.AutofilterContext context = this.autofilterContext;
		if (context == null) {
			context = SheetAPI.getInstance().getAutofilterContext();
			this.autofilterContext = context;
		}

		CellRange range = context.tFilterRange;
		range.nRow1 = filterRange[0];
		range.nCol1 = filterRange[1];
		range.nRow2 = filterRange[2];
		range.nCol2 = filterRange[3];

		range = context.tIndexRange;
		range.nRow1 = indexRange[0];
		range.nCol1 = indexRange[1];
		range.nRow2 = indexRange[2];
		range.nCol2 = indexRange[3];

		range = context.tDataRange;
		range.nRow1 = dataRange[0];
		range.nCol1 = dataRange[1];
		range.nRow2 = dataRange[2];
		range.nCol2 = dataRange[3];

		range = context.tStartRange;
		range.nRow1 = startRange[0];
		range.nCol1 = startRange[1];
		range.nRow2 = startRange[2];
		range.nCol2 = startRange[3];
	}

    public Button button;

    /***********************************************************************************************
     * AutoFilter
     ***********************************************************************************************/

    @Override
    public void onSheetAutoFilterMenu(int screenX, int screenY,
                                      String[] rgstrItem, boolean[] rgbChecked, boolean[] rgbEnabled,
                                      int interval_up, int[] interval) {
        // No filter popup on protected sheets (toast), when a pivot table may exist, or in pen
        // modes.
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

        // filterProcessing is set before the popup opens.
        this.filterProcessing = true;
        onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        this.autofilterPopup = new ShAutofilterPopupWindow(this, screenX, screenY, rgstrItem, rgbChecked, rgbEnabled, interval_up, interval);
        this.autofilterPopup.onStart();
    }

    @Override
    public void onSheetCircularReferenceWarning() {
        ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.dm_sheet_circular_reference_warning);
    }

    /**
     * Chart result: -1 toasts; -2 toasts if the log Y axis box is checked; target 808 with -2..-5
     * shows the stock dialog (SHEET_STOCK_ERROR).
     */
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
        if( target == 808 && (code == -5 || code == -4 || code == -3 || code == -2) ) {
            onDialog(DialogEditType.SHEET_INSERT_STOCK_ERR, code);
        }
    }

    /**
     * Range rectangles show only with a count in resize table mode; otherwise cleared.
     */
    @Override
    public void onSheetDateRangeInputRect(int count, int[] rgRectStart, int[] rgRectEnd) {
        if( count != 0 && getActionMode() == PhBaseDefine.PhActionMode.SHEET_RESIZE_TABLE ) {
            getScreenView().OnSheetDataRangeInputRect(count, rgRectStart, rgRectEnd);
        } else {
            getScreenView().OnSheetDataRangeInputRect(0, null, null);
        }
    }

    /**
     * 0 starts the sheet progress, 100 stops it.
     */
    @Override
    public void onSheetDynamicLoading(int state) {
        if(state == 0) {
            onProgress(ProgressViewType.SHEET);
        }
        else if(state == 100) {
            onStopProgress(ProgressViewType.SHEET);
        }
    }

    @Override
    public void onSheetEditBlock() {
        editBlocked = true;
    }

    /**
     * Results 0, 2, 3 and 4 show toasts; the filter popup always closes.
     */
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
        if( autofilterPopup != null ) {
            autofilterPopup.hide();
        }
    }

    /**
     * The engine asks for cell editing.
     */
    @Override
    public void onSheetFocus() {
        // Skipped while a picked symbol is inserted.
        if (focusSuppressed)
            return;

        // hAlign 265, 266, 267 map to left, centre, right and vAlign 269, 270, 271 to top, centre,
        // bottom; other codes leave gravity unchanged.
        int hAlign = cellFormatInfo.wHorizontalAlignment;
        int vAlign = cellFormatInfo.wVerticalAlignment;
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
        // Then text mode, add-sheet disabled and the cell editor rebuilt.
        setEditMode(4, false);
        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);
        makeCellEdit(false);
        mMainFunctionEditText.setSingleLine(false);
        mMainFunctionEditText.setLines(1);
        if(CMModelDefine.CustomDialogFlags.USE_SHEET_FOUR_LINE_EDIT()){
            if(getOrientation() ==1){
                mMainFunctionEditText.setMaxLines(4);
            }else{
                mMainFunctionEditText.setMaxLines(1);
            }
        }
        updateFunctionButtonState(mMainFunctionEditText.getText().toString());
        getSurfaceView().getHeight();

        cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();

        Configuration cf = getResources().getConfiguration();
        Utils.dipToPixel(this, cf.screenWidthDp);
        Utils.dipToPixel(this, cf.screenHeightDp);
    }

    /**
     * Formula ranges are drawn only for a formula in text or selection mode; otherwise cleared.
     */
    @Override
    public void onSheetFormulaRangeRect(int count, int[] rgRectStart,
                                        int[] rgRectEnd) {
        if( count != 0 && ( IsEditTextMode() || IsSelectionFunctionMode() ) && GetFunctionStatus() ) {
            getScreenView().OnSheetFormulaRangeRect(count, rgRectStart, rgRectEnd);
        } else {
            getScreenView().OnSheetFormulaRangeRect(0, null, null);
        }
    }

    /**
     * Result 16 with positive codes shows the invalid formula message and sends code 1. Otherwise
     * a focused field keeps text mode, else the inline editor closes.
     */
    @Override
    public void onSheetFunction(int result, int errCode, int fileErrDetailCode) {
        if(result == 16)
        {
            if(errCode > 0 && fileErrDetailCode > 0)
            {
                errMsgResId = R.string.dm_msg_invalid_formula;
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

    /**
     * 0 shows an input error toast; otherwise the current sheet's tab is selected.
     */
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

    /**
     * Only type 1: caret reset; progress 1 view mode and keypad hidden, 6 view mode keeping the
     * keypad, else keyboard hidden or text mode.
     */
    @Override
    public void onSheetInputField(int type, int progress) {
        if( type == 1 )
        {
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

            onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
        }
    }

    /**
     * Flag 1 shows the memo.
     */
    @Override
    public void onSheetMemoNavigate(int flag) {
        if(flag == 1) {
            ShowMemo(false, false, 0);
        }
    }

    /**
     * On tablets the flag keeps showMemoDialog from opening once.
     */
    @Override
    public void onSheetNextCommentSearchFinish() {
        if( Utils.isTablet(getActivity())) {
            commentSearchFinished = true;
        }
        onDialog(DialogViewType.MEMO_NEXT, neutralDialogListener);
    }

    /**
     * Stops progress once the requested page is at or below the loaded index; e.g. requested 3,
     * page 5 loaded stops it, and -1 never does.
     */
    @Override
    public void onSheetPartialLoad(int pageIndex) {
        if(loadedPages == null) {
            loadedPages = new ArrayList<Integer>();
        }
        loadedPages.add(pageIndex);


        if(activeSheetIndex != -1 && activeSheetIndex <= pageIndex) {
            onStopProgress(ProgressViewType.SHEET);
        }
    }

    /**
     * A pivot table sets the protect status and hides the keypad.
     */
    @Override
    public void onSheetPivotTableInDocument(boolean inDoc, boolean inSheet) {
        pivotTableInDoc = inDoc;
        pivotTableInSheet = inSheet;
        if( pivotTableInDoc ) {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, true);
            onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        }
    }

    @Override
    public void onSheetPivotTableInDocumentPossible() {
        possiblePivotTableInDoc = true;
    }

    @Override
    public void onSheetPrevCommentSearchFinish() {
        if( Utils.isTablet(getActivity()) ) {
            commentSearchFinished = true;
        }
        onDialog(DialogViewType.MEMO_PREV, cancelDialogListener);
    }

    /**
     * Default toasts the sheet name and state; nCurPage is one-based, so 2 reads names[1]. -5
     * posts via the handler, -22 toasts, 0 does nothing.
     */
    @Override
    public void onSheetProtection(int result) {
        switch( result ) {
            default:
                int sheetIdx = EvInterface.getInterface().IGetConfig().nCurPage;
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
                mEventHandler.sendEmptyMessage(errMsgResId);
                break;

            case -22:
                ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.dm_sheet_lock_protect);
                break;

            case 0:
                break;
        }
    }

    /**
     * 0 shows an error and leaves resize table mode.
     */
    @Override
    public void onSheetResizeTable(int result) {
        if (result == 0) {
            onDialog(DialogEditType.SHEET_RESIZE_TABLE_ERR);

            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0);
            onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.SHOW);

            TableAPI.getInstance().stopTableRangeInput();
        }
    }

    /**
     * 0 shows an input error toast.
     */
    @Override
    public void onSheetSetHyperLinkResult(int error) {
        if (error == 0) {
            ToastManager.INSTANCE.onMessage(getApplicationContext(), getResources().getString(R.string.cm_input_error));
        }
    }

    /**
     * Tab bar commands.
     */
    @Override
    public void onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd cmd) {
        switch( cmd ) {
            // Blocked for password documents and view mode. Multi-selection ends; the keyboard
            // hides outside find; a sheet is appended at index sheetCount; isAddingSheet set.
            case CLICK_ADD_BUTTON:
                if( mDocInfo.isPassword() ) {
                    break;
                }
                if( isViewMode() ) {
                    break;
                }
                if( getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT ) {
                    ShapeAPI.getInstance().setMultiSelection(false);
                    setActionMode(PhBaseDefine.PhActionMode.NORMAL);
                }
                if( getActionMode() != PhBaseDefine.PhActionMode.FIND ) {
                    ImmManager.hideDisposableIme(getActivity());
                }
                int sheetCount = SheetAPI.getInstance().getSheetCount();
                SheetAPI.getInstance().setSheetEdit(0, null, sheetCount, 0,0,0);
                isAddingSheet = true;
                // Outside formula entry the keypad, function menu and cell editor are hidden.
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

            // A tab click keeps find focus and hides the panel.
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

            // Hides the cell layout, sends code 6 and returns to view mode with the keypad hidden.
            case INPUT_CONFIRM_NONE:
                getSheetCellLayout().setVisibility(View.GONE);
                SheetAPI.getInstance().inputField(6);
                setEditMode(1, true);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the function menu with the keypad; OK replaces save for a formula.
     */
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

    /**
     * Like onShowKeypad but hides the action bar only on phones and posts a focus request.
     */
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
        mMainFunctionEditText.post(new Runnable() {
            public void run() {
                if(!mMainFunctionEditText.isFocused()){
                    mMainFunctionEditText.requestFocus();
                }
            }
        });
    }

    /**
     * Refreshes thumbnails and navigation, then posts the first-screen command.
     */
    @Override
    public void onSyncEngineBitmap() {
        super.onSyncEngineBitmap();

        mDocFunction.onCommand(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);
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

    /**
     * Full load completion.
     */
    @Override
    public void onTotalLoadComplete() {

        // Possible pivot cleared unless the sheet has one.
        if( !IsPivotTableInSheet() ) {
            possiblePivotTableInDoc = false;
        }

        // Partial loading is over.
        loadedPages = null;
        activeSheetIndex = -1;

        // Open progress stopped unless content search; a failure is only logged.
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

        // Pivot warning shown after 500 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (IsPivotTableInDoc()) {
                    ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.dm_cannot_modified_pivottable_sheet);
                }
            }
        }, 500);

        if( B2BConfig.USE_SheetOutLine() ) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    drawOutLine();
                }
            });
        }
    }

    /**
     * Losing window focus sets view mode directly, without hiding the keypad.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if( !hasFocus ) {
            editMode = 1;
        }
    }

    /**
     * Switches between the function menu and the action bar.
     */
    public final void updateFunctionMenu() {
        // Formula in selection shows the function menu with OK; formula outside it, bar hidden,
        // not text mode, restores the action bar.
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

        // Protected or pivot sheets disable the function controls.
        if( IsProtectSheet() || IsPivotTableInDoc() ) {
            menuDisable();
        } else {
            menuEnable();
        }
    }

    /**
     * Page index that onSheetPartialLoad waits for.
     */
    public void requestSheetPageIndex(int pageIndex) {
        activeSheetIndex = pageIndex;
    }

    /**
     * Controller created on first use; auto-complete checked before the guide.
     */
    public void runFunctionHelperController(String text) {

        if(functionHelperController == null) {
            functionHelperController = new SheetFunctionHelperController(this);
        }

        functionHelperController.checkFunctionAutoComplete(text);
        functionHelperController.checkFunctionGuide(text);

    }

;

    /**
     * Type values for ISheetHideShowOutlineGroup; 1 and 3 are used.
     */
    public interface OutlineEventType
    {
        int	BR_SHEET_HIDE_OUTLINEGROUP_BYLINETOUCH_EVENT		= 0;
        int BR_SHEET_HIDESHOW_OUTLINEGROUP_BYBUTTONTOUCH_EVENT  = 1;
        int BR_SHEET_HIDESHOW_DETAILOUTLINEGROUP_EVENT			= 2;
        int	BR_SHEET_HIDE_EACHLEVELOUTLINEGROUP_EVENT			= 3;

    }

    /**
     * Codes matching onSheetChart's -2..-5 stock errors.
     */
    public interface SHEET_STOCK_ERROR
    {
        int NOT_HLE_STOCK 	= -2;
        int	NOT_MHLE_STOCK 	= -3;
        int	NOT_VHLE_STOCK 	= -4;
        int	NOT_VMHLE_STOCK = -5;
    }

    /**
     * Registers this fragment as sheet listener; setEngineClearListener passes nulls.
     */
    @Override
    public void setEngineListener()
    {
        SheetAPI.getInstance().setSheetListener(this, this, mDocFunction);
    }

    @Override
    public void setEngineClearListener()
    {
        SheetAPI.getInstance().setSheetListener(null,null,null);
    }

    /**
     * Shows or hides the function menu and bar together.
     */
    public void setVisibilityFunctionMenu(int visibility)
    {
        functionMenuLayout.setVisibility(visibility);
        mMainFunctionEditText.setVisibility(visibility);

        if(visibility == View.VISIBLE)
        {
            // Tablets put the function edit layout below the menu top if visible, else below the
            // action bar.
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
            // Hiding clears focus so the focus listener's leave path runs.
            mMainFunctionEditText.clearFocus();
            functionEditLayout.setVisibility(visibility);
        }
    }

    public void setHIDActionUP(boolean state) {
        hidActionUp = state;
    }

    /**
     * Replaces the mode; true also hides the keypad.
     */
    public void setEditMode(int mode, boolean bShow)
    {
        editMode = mode;

        if(bShow)
        {
            onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        }
    }

    /**
     * Accounting shows the currency icon; format 6 shows the percentage icon.
     */
    public void setFuncFormatText()
    {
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

    /**
     * Accounting codes 2, 3, 4, 5, 7, 8 add a prefix (others none); format 6 adds '%'. Example:
     * format 6 with "50" gives "50%".
     */
    public void setInlineCellFormatText()
    {
        if(cellFormatInfo.wAccounting > 0)
        {
            CharSequence text = "";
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

    /**
     * Turns a filter on or off.
     */
    public void sheetFilter()
    {
        TableAPI.TableInfo info = TableAPI.getInstance().getTableInfo();

        // A table without filter bit 1 gets it, applied with style option 2.
        if (info.isTableCell && (info.nTableStyleAtt & 0x00000001) != 1) {
            info.nTableStyleAtt |= 1;
            TableAPI.getInstance().setTableStyle(2, info.nTableStyleID, info.nTableStyleAtt);
            return;
        }

        // Toast only if off before and after; redraw whenever off after.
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

    /**
     * Opens the sort activity without a result.
     */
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

    /**
     * Returns true and posts a message when editing is refused.
     */
    public boolean setErrMsg(int errorType)
    {
        // Order: pivot, protected (unlocked cell returns false, no message), password, errorType;
        // e.g. protected with an unlocked cell gives false.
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
        return cellFormatInfo.dwCellType == 0L;
    }

    public void setCurTableId()
    {
        curTableId = TableAPI.getInstance().getTableInfo().nID;
    }

    /**
     * View mode gives true; a cell starts editing; types other than 1 and 6 end crop. Always true.
     */
    public boolean setBtInputMode()
    {
        if(isViewMode())
            return true;

        if(mView.getGestureProc().GetObjectInfo().mObjectType == 1)
        {
            if(GetFunctionStatus())
            {
                mFunctionSaveButton.setVisibility(View.GONE);
                mFunctionSaveOkButton.setVisibility(View.VISIBLE);
            }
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

    /**
     * Flick end shows a hidden editor; flick start hides it.
     */
    public void setSheetCellLayout(int action)
    {
        if(getVisibilityFunctionMenu() == View.VISIBLE)
        {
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

    /**
     * Types 9, 10, 17, 30, pivot tables or disallowed custom XML force view mode.
     */
    @Override
    public void setViewMode(boolean bView) {

        int docType = mDocInfo.getDocExtType();

        bView = (docType == 9 ||
                docType == 10 ||
                docType == 17 ||
                docType == 30 ||
                IsPivotTableInDoc() ||
                (IsIncludeCustomXML() && !B2BConfig.USE_EditModeInCustomXml())) ? true : bView;

        super.setViewMode(bView);
        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
    }

    /**
     * Protect status on for protected, password, pivot or disallowed custom XML. No selection
     * disables; neither field focused enables; a focused field leaves menus.
     */
    public final void refreshSheetProtect()
    {
        if(IsProtectSheet()
                || mDocInfo.isPassword()
                || (IsPivotTableInDoc()
                || (!B2BConfig.USE_EditModeInCustomXml() && customXmlIncluded)))
        {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, true);
        }
        else
        {
            if(!IsCellSelected())
            {
                menuDisable();
                return;
            }

            if(mMainFunctionEditText != null)
            {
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

    /**
     * Needs the array from getPrevCellSelectedRange.
     */
    public void setPrevCellSelectedRange(SheetCellAPI.SheetCellInfo info)
    {
        prevCellSelectedRange[0] = info.tSelectedRange.nCol1;
        prevCellSelectedRange[1] = info.tSelectedRange.nCol2;
        prevCellSelectedRange[2] = info.tSelectedRange.nRow1;
        prevCellSelectedRange[3] = info.tSelectedRange.nRow2;
    }

    /**
     * HAlign 1 centre, 2 right, else left; VAlign 6 centre, 7 bottom, else top.
     */
    public void setTextboxTextAlign()
    {
        EV.PARAATT_INFO a_sInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();

        switch(a_sInfo.a_HAlign)
        {
            case 1 :		textboxEditText.setGravity(Gravity.CENTER_HORIZONTAL);					break;
            case 2 :			textboxEditText.setGravity(Gravity.RIGHT);						break;
            case 0 :
            case 3 :
            default : textboxEditText.setGravity(Gravity.LEFT);				break;
        }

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
        // Example: "=A1*B2+C3" from 1 finds '+' at 6 and '*' at 3, giving 3. '(', ';', ':' and '='
        // are not delimiters, so "=SUM(A1:B2)" from 5 finds ')' at 10.
        String text = mMainFunctionEditText.getText().toString();
        char[] operators = { '-', '*', '/', ',', '&', '^', '%', '<', '>', ')' };

        int found = text.indexOf('+', fromIndex);
        for (char operator : operators)
        {
            int index = text.indexOf(operator, fromIndex);
            // Keeps the smallest non-negative index; -1 only when none is found.
            if (found == -1 || (found > index && index != -1))
                found = index;
        }
        return found;
    }

    /**
     * Starts chart data range input.
     */
    public final void startChartDataRangeInput()
    {
        setActionMode(PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE);
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 261);
        chartDataRangeLayout.setVisibility(View.VISIBLE);
        // Shows the chart's current range.
        onSetDataRange(ChartAPI.getInstance().getSheetChartInfo(false).szRange);
        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.HIDE);
    }

    /**
     * Default conditional format: type 0, index -1, both values the average cut to int; request
     * 35.
     */
    public final void startNewConditionalFormat()
    {
        SheetCFData cfData = new SheetCFData();
        cfData.setType(0);
        cfData.setIndex(-1);
        ConditionalFormatAPI.ConditionalFormatInfo cfInfo = ConditionalFormatAPI.getInstance().getConditionalFormatInfo();
        cfData.setValue1((int) cfInfo.nAverageValue);
        cfData.setValue2((int) cfInfo.nAverageValue);

        int cmd = ((PhDocEditInfo)mDocInfo).getOpenType();
        Intent intent = getSheetCFIntent();
        intent.putExtra("key_sheet_cf_data", cfData);
        intent.putExtra("INTCMD", cmd);
        startActivityForResult(intent, 35);
    }

    /**
     * Returns null; the callbacks after it do nothing or return null or false.
     */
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

    /**
     * Applies custom button and menu colours; the white icon theme also swaps icons.
     */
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

    /**
     * Resize table mode; action bar 328 matches the confirm command, and the tab bar is hidden.
     */
    public void showSheetResizeTableActionBar()
    {
        setActionMode(PhBaseDefine.PhActionMode.SHEET_RESIZE_TABLE);
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 328);
        onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.HIDE);
        TableAPI.getInstance().startTableRangeInput(false);
    }

    /**
     * Jumps to the hyperlink's target cell.
     */
    public final void goToHyperLinkCell (HyperLinkAPI.HyperLinkInfo info)
    {
        SheetAPI.getInstance().sheetGoToCell(info.szHyperCell, false);
    }

    /**
     * Documents with a pivot table are never saved.
     */
    @Override
    public boolean shouldSave() {
        return !IsPivotTableInDoc() && super.shouldSave();
    }

    /**
     * Shows the error popup or closes it if open; an existing popup is moved.
     */
    public void showFormulaErrInfoPopup(Fragment ownerFragment, int posX, int posY)
    {
        if(formulaErrInfoPopup == null)
            formulaErrInfoPopup = new SheetFormulaErrInfoPopupWindow(ownerFragment, posX, posY);
        else
            formulaErrInfoPopup.setLocationXY(posX, posY);

        if(formulaErrInfoPopup.isShowing())
        {
            formulaErrInfoPopup.dismiss();
            return;
        }

        formulaErrInfoPopup.show();
    }

    /**
     * Popup that shows the formula error of the selected cell.
     */
    public class SheetFormulaErrInfoPopupWindow extends PopupWindow implements EvEditConstants.EV_SHEET_FORMULA_ERR_TYPE {

        public SheetEditorFragment 	ownerFragment = null;
        public int 					posX = 0;
        public int 					posY = 0;
        public TextView 				formulaErrText;

        /**
         * ownerFragment must be a SheetEditorFragment.
         */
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
            setBackgroundDrawable(res.getDrawable(R.drawable.sheet_error_bg));
            // Focusable with outside touch, so a tap outside closes it.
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

        /**
         * Fills the content, then shows at the stored offset over the screen view.
         */
        public void show() {
            preShow();
            showAtLocation(ownerFragment.getScreenView(), Gravity.NO_GRAVITY, posX, posY);
            update();
        }

    }

    /**
     * Rebuilds the tablet memo dialog for the current comment.
     */
    public void showMemoDialog() {
        isKeypadSwitchEnabled = false;

        // After a search end the dialog is skipped once.
        if(commentSearchFinished){
            commentSearchFinished = false;
            return;
        }

        String comment = MemoAPI.getInstance().getMemo();

        if(Utils.isTablet(getActivity())){
            PhObjectDefine.OBJECT_INFO curObject = getScreenView().getGestureProc().GetObjectInfo();

            if(mUiMemoDialog != null){
                mUiMemoDialog.create("", comment, curObject.endRangePoint.x, curObject.startRangePoint.y,
                        (int)getActivity().getResources().getDimension(R.dimen.dialog_memo_width),
                        (int)getActivity().getResources().getDimension(R.dimen.dialog_memo_height),
                        0);
            }

            // Read-only in view mode or on a protected sheet; the keyboard opens only when
            // editable.
            boolean isMemoEditMode = isViewMode() || IsProtectSheet();

            mUiMemoDialog.setTextEnabled(!isMemoEditMode);

            if(!isMemoEditMode)		mUiMemoDialog.showIme();

        }
    }
}
