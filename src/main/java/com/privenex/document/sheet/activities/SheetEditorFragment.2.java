package com.privenex.document.sheet.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.sheet.SheetFunctionHelper.SheetFunctionHelperController;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.document.sheet.popupwindows.ShTableTotalsRowPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetFunctionListPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetFunctionPopupWindow;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.ColOutLineView;
import com.privenex.office.docview.RowOutLineView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;
import java.util.ArrayList;

/**
 * This is the sheet editor fragment. It holds the formula bar, function keypad, outline buttons
 * and dialog listeners, and forwards edits to the sheet engine singletons.
 */
public class SheetEditorFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction
{
    /**
     * These are the three keypad key sets that a horizontal fling cycles through, in declaration
     * order.
     */
    public enum FormulaInputMode
    {
        FX_NUMBER, FX_OPERATOR, FX_SIMBOL
    }

    public AlertDialog alertDialog = null;
    protected SheetFunctionPopupWindow mFunctionPopup = null;
    protected SheetFunctionListPopupWindow mFunctionListPopup = null;
    protected ExEditText mMainFunctionEditText;

    public SheetFunctionHelperController functionHelperController = null;
    public RelativeLayout keypadLayout;

    public LinearLayout formulaButtonRow;
    public Button funcKey1;
    public Button funcKey2;
    public Button equalsButton;
    public ImageButton keypadToggleButton;
    public Button countFormulaButton;
    public Button funcKey5;
    public Button funcKey6;
    public Button equalsButton2;
    public Button deleteButton;
    public LinearLayout buttonContainer;
    public Button altKey1;
    public Button altKey2;
    public Button altKey3;
    public ExEditText cellEditText;
    public Button altKey5;
    public Button altKey6;
    public Button altKey7;
    public Button altKey8;
    public Button altKey9;
    public Button altKey10;
    public ArrayList<Integer> loadedPages;
    public int curTableId;
    public ShTableTotalsRowPopupWindow totalsRowPopup = null;
    public boolean isFormulaEditing;
    public boolean filterProcessing = false;
    public boolean isFormulaMode = false;
    public boolean isCellSelected = false;

    public boolean editBlocked = false;
    /** sheet 탭바 **/
    public SheetTabBar sheetTabBar = null;
    public String currentSheetName;
    public FormulaInputMode currentCategory = FormulaInputMode.FX_OPERATOR;
    protected ImageButton mFunctionButton;
    protected ImageButton mFunctionSaveButton;
    protected ImageButton mFunctionSaveOkButton;
    public boolean editViewEnabled = true;
    public boolean altKeypadMode = false;
    public boolean autoCompleteEnabled = true;
    public boolean formulaDirty = false;

    public final short keyUpCode = 0;
    public final short keyDownCode = 1;
    public final short keyLeftCode = 1;
    public final short keyRightCode = 2;
    public final short keyEnterCode = 3;
    public boolean formulaVisible = false;
    public boolean togglePending = false;
    public int activeSheetIndex = -1;

    public boolean isFormulaBarFocused = false;

    public boolean focusSuppressed = false;
    public boolean hasFormulaError = false;

    public boolean formulaSelection = false;
    public boolean hidActionUp = false;

    public RelativeLayout functionBarLayout = null;
    public RelativeLayout colOutlineButtonLayout = null;
    public View auxView = null;
    public View bottomSeparatorView = null;
   	public RowOutLineView rowOutlineView = null;
   	public ColOutLineView colOutLineView = null;

   	/**
   	 * These are eight row outline button ids. colButtonIds below keeps the same count and order
   	 * for columns.
   	 */
   	public int[] outlinePadding = new int[] {
   			AppResources.id.row_btn_1,
   			AppResources.id.row_btn_2,
   			AppResources.id.row_btn_3,
   			AppResources.id.row_btn_4,
   			AppResources.id.row_btn_5,
   			AppResources.id.row_btn_6,
   			AppResources.id.row_btn_7,
   			AppResources.id.row_btn_8
   	};

   	public int[] colButtonIds = new int[] {
   			AppResources.id.col_btn_1,
   			AppResources.id.col_btn_2,
   			AppResources.id.col_btn_3,
   			AppResources.id.col_btn_4,
   			AppResources.id.col_btn_5,
   			AppResources.id.col_btn_6,
   			AppResources.id.col_btn_7,
   			AppResources.id.col_btn_8};

    public boolean pivotTableInDoc = false;
    public boolean isOutlineVisible = false;
    public EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE fullLineRenderingW = null;
    public EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE colOutlineFullLine = null;
    public EV.SHEET_OUTLINE_GRP_RENDERING_DOT dotRowStyle = null;
    public EV.SHEET_OUTLINE_GRP_RENDERING_DOT colOutlineDot = null;
    public ArrayList<Button> rowOutlineButtons = new ArrayList<>();
    public ArrayList<Button> colOutlineButtons = new ArrayList<>();
    public int outlineButtonOffset = 0;
    public SheetFormulaErrInfoPopupWindow formulaErrInfoPopup = null;
	public LinearLayout chartDataRangeLayout = null;
	public int cellCount = 0;
    public int savedCellCount = 0;
    public EditText cellEditTextAlt = null;
    public boolean isKeypadSwitchEnabled = false;

    /**
     * This handler dispatches engine and UI requests by msg.what. 14 inserts cells in direction
     * arg1, 256 refreshes sheet state, and 512 goes to the reference under the "cell" key. 18
     * clears, 19 deletes cells, 58 selects a table part and 59 inserts a table row or column, all
     * using arg1. It is created without an explicit Looper, so it runs on the thread that built
     * the fragment.
     */
    protected Handler mEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int nInsertType = -1;

            switch ( msg.what )
            {
                // Only arg1 values 0 to 3 are accepted. Any other value leaves nInsertType at -1
                // and nothing is inserted.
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
                        // While an autofilter runs, the insert is checked against the filter's
                        // ranges. bhasHidden2 means the selection equals the index range,
                        // bhasHidden3 means it sits on the index range's first row within its
                        // columns, and bhasHidden4 means it sits in the data range's first column
                        // within its rows.
                        if(SheetAPI.getInstance().isRunningFilter())
                        {
                            bhasHidden2 = getAutofilterContext2(SheetEditorFragment.this).tIndexRange.isEqualRange(getSelectedCellInfo(SheetEditorFragment.this).tSelectedRange);
                            bhasHidden3 = getAutofilterContext2(SheetEditorFragment.this).tIndexRange.nRow1 == getSelectedCellInfo(SheetEditorFragment.this).tSelectedRange.nRow1 && getAutofilterContext2(SheetEditorFragment.this).tIndexRange.nCol1 <= getSelectedCellInfo(SheetEditorFragment.this).tSelectedRange.nCol1 && getAutofilterContext2(SheetEditorFragment.this).tIndexRange.nCol2 >= getSelectedCellInfo(SheetEditorFragment.this).tSelectedRange.nCol2 ;
                            bhasHidden4 = getAutofilterContext2(SheetEditorFragment.this).tDataRange.nCol1 == getSelectedCellInfo(SheetEditorFragment.this).tSelectedRange.nCol1 && getAutofilterContext2(SheetEditorFragment.this).tDataRange.nRow1 <= getSelectedCellInfo(SheetEditorFragment.this).tSelectedRange.nRow1 && getAutofilterContext2(SheetEditorFragment.this).tDataRange.nRow2 >= getSelectedCellInfo(SheetEditorFragment.this).tSelectedRange.nRow2 ;
                            bHasHidden = getAutofilterContext2(SheetEditorFragment.this).tFilterRange.isEqualRange(getSelectedCellInfo(SheetEditorFragment.this).tSelectedRange);
                            bhasHidden3 = bhasHidden3 && (nInsertType == 0 || nInsertType == 1);//RIGHT,DOWN, others are not available
                            bhasHidden4 = bhasHidden4 && nInsertType == 0; //only DOWN is available
                            // This must run before bhasHidden2 is narrowed on the next line,
                            // because it needs the plain "selection equals the index range" result
                            // combined with a multi-cell selection.
                            bSingleCell = bhasHidden2 &&
                                            !IsSingleCell();
                            bhasHidden2 = bhasHidden2 && IsSingleCell() && (nInsertType == 0 || nInsertType == 1);  //only RIGHT, DOWN is available
                        }
                        // If any filter case matches, the insert goes ahead only when the
                        // selection is exactly the filter range or is a multi-cell selection equal
                        // to the index range. Otherwise the insert-cell error dialog is shown and
                        // nothing is inserted.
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
                            // With no running filter, or when no filter case matches, the insert
                            // goes straight to the engine.
                            SheetCellAPI.getInstance().insertCell( nInsertType );
                        }
                    }
                    break;

                case 256:
                    refreshSheetState(SheetEditorFragment.this);
                    break;

                case 512:
                    String mRef = msg.getData().getString( "cell" );
                    // A message without a "cell" string is ignored.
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

                default:
                    // Any other msg.what is passed to the toast manager as the message, but only
                    // while getRowStateFlags is positive.
                    if( getRowStateFlags(SheetEditorFragment.this) > 0 )
                    {
                        Context ctx = getApplicationContext();
                        ToastManager.INSTANCE.onMessage(ctx, msg.what);

                        // For the invalid-formula message with the formula bar focused, the IME is
                        // hidden and the saved selection is put back so the bad part stays marked.
                        // An out-of-range selection is logged and ignored.
                        if( getRowStateFlags(SheetEditorFragment.this) == AppResources.string.dm_msg_invalid_formula &&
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

    public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if( hasFocus )
            {
                if( v.getId() == AppResources.id.sheet_function_edit )
                {
                    // With four-line editing on, the formula edit uses 4 lines in portrait and 1
                    // in landscape.
                    if(CMModelDefine.CustomDialogFlags.USE_SHEET_FOUR_LINE_EDIT())
                    {
                        if(getOrientation() == Configuration.ORIENTATION_PORTRAIT)
                            mMainFunctionEditText.setMaxLines(4);
                        else
                            mMainFunctionEditText.setMaxLines(1);
                    }

                    // The edit panel, the switch toast and any gesture popup menu are closed
                    // before the formula edit enters edit mode 4, so none stays over the keyboard.
                    if (getEditPanelMain(SheetEditorFragment.this) != null && getPanelForEdit(SheetEditorFragment.this).isShown() == true)
                        getEditorPanel(SheetEditorFragment.this).hidePanel();

                    getToolbarActionBar(SheetEditorFragment.this).onCommand(ActionBarDefine.ActionBarCmd.CANCEL_SWITCH_TOAST);
                    if(getScreenView().getGestureProc().getPopupMenuWindow() != null && getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
                    {
                        getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
                    }

                    setEditMode( 4, false );
                    SheetAPI.getInstance().sheetFocus();
                    // The saved selection is restored only when both positions are positive and
                    // end >= start. A saved start of 0 is never restored. setSelection can throw
                    // when saved positions exceed the current text length, so failures are logged
                    // and ignored.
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

                    // In portrait the keypad toggle is always shown. The root layout is shown only
                    // while the edit view is enabled, with one of the two key rows chosen by
                    // isFormulaBarShown.
                    if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        getKeypadToggleButton(SheetEditorFragment.this).setVisibility(View.VISIBLE);
                        if (isEditViewEnabled(SheetEditorFragment.this)) {
                            getRootLayout(SheetEditorFragment.this).setVisibility(View.VISIBLE);
                            if (isFormulaBarShown(SheetEditorFragment.this)) {
                                getFormulaLayout(SheetEditorFragment.this).setVisibility(View.GONE);
                                getFuncKey2(SheetEditorFragment.this).setVisibility(View.VISIBLE);
                            } else {
                                getFormulaLayout(SheetEditorFragment.this).setVisibility(View.VISIBLE);
                                getFuncKey2(SheetEditorFragment.this).setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            else
            {
                // Losing focus stores the selection start and end, so that regaining focus, or an
                // invalid-formula message, can restore them.
                if( v.getId() == AppResources.id.sheet_function_edit )
                {
                    setSheetStatus(SheetEditorFragment.this, mMainFunctionEditText.getSelectionStart());
                    setSheetMode(SheetEditorFragment.this, mMainFunctionEditText.getSelectionEnd());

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
                // This part applies to any view using this listener, not only the formula edit.
                if( !GetFunctionStatus() )
                {
                    // F Key 영역 Hide.
                    getInputBarLayout(SheetEditorFragment.this).setVisibility(View.GONE);
                    getSheetTabBar(SheetEditorFragment.this).show(true);
                }
                // This runs after the orientation-based setting above. After focus loss the
                // formula edit therefore has 4 lines whenever the flag is on, in either
                // orientation, and 1 line otherwise.
                if(CMModelDefine.CustomDialogFlags.USE_SHEET_FOUR_LINE_EDIT()) {
                    mMainFunctionEditText.setMaxLines(4);
                } else {
                    mMainFunctionEditText.setMaxLines(1);
                }

                if( IsEditTextMode() )
                    SheetAPI.getInstance().inputField( 6 );
            }

            // The formula text is stored on both focus gain and focus loss.
            if( v.getId() == AppResources.id.sheet_function_edit)
            {
                setFormulaText(SheetEditorFragment.this, mMainFunctionEditText.getText().toString());
            }
        }
    };

    /**
     * On the IME Done action, the text and selection are saved from whichever edit is active. The
     * input bar is then hidden, the sheet tab bar's add button is enabled, input ends with
     * inputField(0), and focus returns to the formula edit text in mode 1. Returning false leaves
     * the action unconsumed.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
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
            return false;
        }
    };

    // 함수 편집 바 TextWatcher 추가(컨텐츠 변경감지를 위함)
    public TextWatcher textWatcher = new TextWatcher()
    {
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            // This detects the deletion of a leading '=': one character removed at index 0 and
            // nothing added. It resets the saved selection, clears the selection-changed flag and
            // switches to edit mode 16. It also sets scroll lock, so the following onTextChanged
            // calls inputChar once and then releases the lock.
            if (s.length() > 0 && s.charAt(0) == '=' && start == 0 && after == 0 && count == 1)
            {
                setSheetStatus(SheetEditorFragment.this, setSheetMode(SheetEditorFragment.this, 0));
                setSelectionChanged( SheetEditorFragment.this, false );
                setScrollLocked( SheetEditorFragment.this, true );
                setEditMode( 16, false );
            }
        }

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (mMainFunctionEditText.hasFocus())
            {
                if (!IsSelectionFunctionMode() && !isFormulaSelection())
                {
                    setEditMode(4, false);
                }
                if (getDocActionBar(SheetEditorFragment.this).isShowing() == true)
                {
                    if (Utils.isPhone(getActivity()))
                        getMainActionBar().hide(false);

                    setVisibilityFunctionMenu(View.VISIBLE);
                }

                // 함수편집바가 보이지 않는다.
                if (getInputBarLayout(SheetEditorFragment.this).getVisibility() == View.GONE)
                {
                    refreshCells(SheetEditorFragment.this);
                }
            }

            setFormulaInputText(SheetEditorFragment.this, s);

            if (s.length() > 0 && s.charAt(s.length() - 1) == '\n' && s.charAt(s.length() - 1) == '\r' && count == 1)
            {
                if (isAutoCompleteEnabled(SheetEditorFragment.this) && !isFormulaDirty(SheetEditorFragment.this))
                {
                    setAutoCompleteEnabled(SheetEditorFragment.this, false);
                    setFormulaDirty(SheetEditorFragment.this, true);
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
                    setAutoCompleteEnabled(SheetEditorFragment.this, true);
                }
            }
            else
            {
                // This mirrors the formula-bar text into the in-cell edit when the two differ.
                // formulaDirty is held true around the copy, so a re-entrant change callback skips
                // this branch instead of copying back.
                if (mMainFunctionEditText.getText().toString().compareTo(getCellEditText(SheetEditorFragment.this).getText().toString()) != 0
                        && !isFormulaDirty(SheetEditorFragment.this))
                {
                    if (mMainFunctionEditText.isFocused())
                    {
                        setFormulaDirty(SheetEditorFragment.this, true);
                        // When the currency or percentage icon is visible, the text goes through
                        // setInlineCellFormatText instead of a plain copy.
                        if (getCurrencyPercentageKeypad(SheetEditorFragment.this).isVisibleCurrencyIcon() == false && getCurrencyPercentageKeypad(SheetEditorFragment.this).isVisiblePercentageIcon() == false)
                            getCellEditText(SheetEditorFragment.this).setText(mMainFunctionEditText.getText().toString());
                        else
                            setInlineCellFormatText();

                        setFormulaDirty(SheetEditorFragment.this, false);
                    }

                    if (GetFunctionStatus())
                    {
                        mFunctionSaveButton.setVisibility( View.GONE );
                        mFunctionSaveOkButton.setVisibility( View.VISIBLE );
                        mEventHandler.sendEmptyMessage(256);

                        // This colours formula argument segments. Scanning starts after the first
                        // '(' or, when there is none, at index 1 past the leading character.
                        // getMappedSheetMode gives the next break position or -1. Each non-empty
                        // segment takes the next palette colour, and the last one runs to
                        // closeBarceIdx. For example, if getMappedSheetMode(5) returns 7 for
                        // "=SUM(A1,B2)", then [5,7) gets colour 0 and scanning resumes at 8.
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
                        // The DEL key in function mode sets selectionChanged. This resyncs the
                        // saved selection from whichever edit has focus, or to the end of the
                        // formula text when neither does. The flag is then cleared.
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


                        // isCellSelected suppresses exactly one inputChar call and is cleared
                        // here, so it acts only once.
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
                        setEditMode( 1, true );
                        mEventHandler.sendEmptyMessage(256);

                    }
                    else
                    {   //앞 if문에서 거르지 못한 case에 대한 예외처리
                        mFunctionSaveOkButton.setVisibility( View.GONE );
                        mFunctionSaveButton.setVisibility( View.VISIBLE );
                        mEventHandler.sendEmptyMessage(256);

                    }
                }
            }
            // Both flags are reset after every change, so their values only steer the current
            // callback.
            setFormulaDirty(SheetEditorFragment.this, false);
            setAutoCompleteEnabled(SheetEditorFragment.this, true);

            // Scroll lock is one-shot. It is set only by the leading-'=' deletion in
            // beforeTextChanged and released right after the extra inputChar.
            if (isScrollLocked(SheetEditorFragment.this))
            {
                SheetAPI.getInstance().inputChar();
                setScrollLocked( SheetEditorFragment.this, false );
            }
            runFunctionHelperController(s.toString());

            if(B2BConfig.USE_UserInteraction_Notification()) {
                B2BConfig.notifyUserInteraction();
            }
        }

        public void afterTextChanged(Editable s){}
    };


    /**
     * This intercepts keys before the IME sees them. In textbox edit mode, BACK and MENU commit
     * the textbox text and hide it, and every key is consumed. MENU is always consumed. Outside
     * selection-function mode every key moves focus to the editor view and ends formula input. In
     * selection-function mode keys pass through to the IME.
     */
    public ExEditText.OnKeyPreImeListener keyPreImeListener = new ExEditText.OnKeyPreImeListener()
        {
            public boolean onKeyPreIme(int keyCode, KeyEvent event)
            {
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

                if( keyCode == KeyEvent.KEYCODE_MENU )
                {
                    return true;
                }

                if( IsSelectionFunctionMode() == false)
                {
                    getEvEditorView(SheetEditorFragment.this).requestFocus();

                    setFormulaText(SheetEditorFragment.this, mMainFunctionEditText.getText().toString());

                    // BACK also resets the saved selection, hides the function menu, shows the
                    // format action bar and sends inputField(0).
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
                    return false;
                }
            }

        };

    /**
     * Tapping the edit enters edit mode 4 and shows the IME.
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

    public View.OnClickListener keypadClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if (v.getId() == AppResources.id.fx_keypad_btn)
            {
                // This toggles the keypad. Hiding it removes the root layout and both key rows.
                // Showing it restores the root layout and exactly one of the formula layout or
                // funcKey2, according to isFormulaBarShown, the same pairing used on focus gain
                // and in the fling handler.
                if (isEditViewEnabled(SheetEditorFragment.this))
                {
                    setEditViewEnabled(SheetEditorFragment.this, false);
                    getKeypadToggleButton(SheetEditorFragment.this).setImageDrawable(getResources().getDrawable(AppResources.drawable.keypad_ico_open_selector));
                    getRootLayout(SheetEditorFragment.this).setVisibility(View.GONE);
                    getFormulaLayout(SheetEditorFragment.this).setVisibility(View.GONE);
                    getFuncKey2(SheetEditorFragment.this).setVisibility(View.GONE);
                }
                else
                {
                    setEditViewEnabled(SheetEditorFragment.this, true);
                    getKeypadToggleButton(SheetEditorFragment.this).setImageDrawable(getResources().getDrawable(AppResources.drawable.keypad_ico_close_selector));

                    getRootLayout(SheetEditorFragment.this).setVisibility(View.VISIBLE);
                    if (isFormulaBarShown(SheetEditorFragment.this)) {
                        getFormulaLayout(SheetEditorFragment.this).setVisibility(View.GONE);
                        getFuncKey2(SheetEditorFragment.this).setVisibility(View.VISIBLE);
                    } else {
                        getFormulaLayout(SheetEditorFragment.this).setVisibility(View.VISIBLE);
                        getFuncKey2(SheetEditorFragment.this).setVisibility(View.GONE);
                    }

                    // postDelayed takes milliseconds, so makeCellEdit runs getOutlineCount ms
                    // later on the calling thread's looper, after the keypad layout has been
                    // shown.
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
                // A keypad letter is always appended at the end of the text, ignoring the caret,
                // and lowercased. The caret is then moved to the end. clear() and append() each
                // count as a text change, so watchers on the edit see two changes per key.
                String tempText = mMainFunctionEditText.getText().toString();
                tempText += ((Button)(v)).getText().toString().toLowerCase();

                mMainFunctionEditText.getText().clear();
                mMainFunctionEditText.append( tempText );
                mMainFunctionEditText.setSelection( tempText.length() );
            }
        }
    };

    public View.OnClickListener functionButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            // When the function popup is enabled, a popup opens and the sheet keypad is hidden.
            // Otherwise the function list activity starts with the document's open type as
            // "INTCMD" and request code 0.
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

    public View.OnClickListener constantClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            if( mMainFunctionEditText.isFocused() == true )
            {
                setAutoCompleteEnabled(SheetEditorFragment.this, false);

                // The line separator is inserted at the cursor. As with ENTER in a textbox, the
                // cursor moves past it only while the text is under 1024 characters. Autocomplete
                // is turned off first so the insert is not completed.
                int nStart = mMainFunctionEditText.getSelectionStart();
                mMainFunctionEditText.setText(mMainFunctionEditText.getText().insert(nStart, getLineSeparator()));

                if (mMainFunctionEditText.getText().length() < 1024)
                    mMainFunctionEditText.setSelection(nStart + getLineSeparator().length());
                else
                    mMainFunctionEditText.setSelection(nStart);
            }
        }
    };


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
     * Only ACTION_DOWN is handled. ENTER is always consumed. In edit-text mode, UP and DOWN, LEFT
     * at position 0 and RIGHT at the end of text are sent to the engine as inputField 4, 2, 5 and
     * 3, which moves to the neighbouring cell. Outside edit-text mode, LEFT at 0 and RIGHT at the
     * end are swallowed so the caret stays in the edit. Every other case returns false for default
     * handling.
     */
    public View.OnKeyListener keyListener = new View.OnKeyListener()
    {
        public boolean onKey( View v, int keyCode, KeyEvent event )
        {
            if ( event.getAction() == KeyEvent.ACTION_DOWN )
            {
                if( keyCode == KeyEvent.KEYCODE_ENTER )
                {
                    setAutoCompleteEnabled(SheetEditorFragment.this, false);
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
                        // ENTER in a textbox inserts a line separator at the cursor. The cursor
                        // moves past it only while the text is under 1024 characters, and
                        // otherwise stays at the insert point.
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
                    if( IsEditTextMode() )
                    {
                        SheetAPI.getInstance().inputField( 4 );
                        SheetAPI.getInstance().sheetFocus();
                        return true;
                    }
                }
                else if( keyCode == KeyEvent.KEYCODE_DPAD_LEFT )
                {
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
                    // DEL in function mode flags a selection change, so onTextChanged resyncs the
                    // saved selection afterwards.
                    if( GetFunctionStatus() )
                    {
                        setSelectionChanged(SheetEditorFragment.this, true);
                    }
                }
            }
            return false;
        }
    };

    /**
     * Either popup closing clears both popup references and the function button's selected state,
     * and it unlocks selection.
     */
    protected PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener()
    {
        @Override
        public void onDismiss() {
            if (mFunctionButton != null) {
                if (mFunctionButton.isSelected() == true)
                    mFunctionButton.setSelected(false);
            }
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
            if (makeChild == true)
            {
                // 함수 카테고리별 리스트 PopupWindow를 생성
                makeSelectedFunctionPopup(categoryIOs);
            }
            else
            {
                // Categories 1 to 5 map to auto-formula codes 0, 3, 4, 1 and 2. Any other category
                // returns before inputChar, so nothing is sent.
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
     * Cells are merged or split only on the positive button.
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
     * The positive button finishes the previous memo. Phones then show it inline and other devices
     * show the memo dialog.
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
     * The positive button finishes the next memo, with the same phone and dialog split as the
     * previous-memo listener.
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

    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
    {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {

            super.onFling(e1, e2, velocityX, velocityY);

            // A fling counts only when horizontal speed exceeds 50 px/s and horizontal travel
            // exceeds 50 px. Anything smaller is left unconsumed.
            if (Math.abs(velocityX) <= 50 || Math.abs(e2.getX() - e1.getX()) <= 50)
                return false;

            // 양옆 Flick 동작감지시
            setFormulaBarShown(SheetEditorFragment.this, !isFormulaBarShown(SheetEditorFragment.this));

            // A right-to-left fling cycles NUMBER to OPERATOR to SIMBOL and back to NUMBER. A
            // left-to-right fling cycles the other way.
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

            applyFormulaMode(SheetEditorFragment.this, getFormulaMode(SheetEditorFragment.this));

            // 애니메이션 적용
            Animation out;
            Animation in;
            // in holds the *_out animation and out holds the *_in animation. in is always started
            // on the row being hidden and out on the row being shown.
            if (isRedrawPending(SheetEditorFragment.this))
            {
                out = AnimationUtils.loadAnimation(getActivity(), AppResources.anim.actionbar_left_in);
                in = AnimationUtils.loadAnimation(getActivity(), AppResources.anim.actionbar_left_out);
            }
            else
            {
                out = AnimationUtils.loadAnimation(getActivity(), AppResources.anim.actionbar_right_in);
                in = AnimationUtils.loadAnimation(getActivity(), AppResources.anim.actionbar_right_out);
            }
            in.setAnimationListener(getSlideAnimationListener(SheetEditorFragment.this));
            out.setAnimationListener(getSlideAnimationListener(SheetEditorFragment.this));

            if (isFormulaBarShown(SheetEditorFragment.this))
            {
                getFormulaLayout(SheetEditorFragment.this).startAnimation(in);
                getFuncKey2(SheetEditorFragment.this).startAnimation(out);
                getFormulaLayout(SheetEditorFragment.this).setVisibility(View.GONE);
                getFuncKey2(SheetEditorFragment.this).setVisibility(View.VISIBLE);
            }
            else
            {
                getFuncKey2(SheetEditorFragment.this).startAnimation(in);
                getFormulaLayout(SheetEditorFragment.this).startAnimation(out);
                getFuncKey2(SheetEditorFragment.this).setVisibility(View.GONE);
                getFormulaLayout(SheetEditorFragment.this).setVisibility(View.VISIBLE);
            }

            return true;
        }
    };

    /**
     * Edit visibility is turned off for the duration of each slide animation and back on when it
     * ends.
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
     * A data-validation error is answered with 0 for the positive button and 1 for the negative
     * button. The neutral button sends no answer.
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
     * This handles a row outline group button. The clicked view is looked up by id in the primary
     * button list, and a "+" label is sent as isTap true. The position passed is the button's y
     * plus half of getCellIndex, truncated to int, so y 120.0 with 40 gives 140.
     */
    public View.OnClickListener onSheetTabClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            if( !isViewMode())
            {
                Button rbPrimary = null;
                if (getButtonListPrimary(SheetEditorFragment.this) != null) {
                    for (int i = 0; i < getButtonListPrimary(SheetEditorFragment.this).size(); i++) {
                        if (getButtonListPrimary(SheetEditorFragment.this).get(i).getId() == v.getId()) {
                            rbPrimary = getButtonListPrimary(SheetEditorFragment.this).get(i);
                            break;
                        }
                    }
                }

                boolean isTap = false;

                if(rbPrimary != null) {
                    isTap = TextUtils.equals(rbPrimary.getText().toString(), "+");
                }

                EvInterface.getInterface().ISheetHideShowOutlineGroup(1, (int) rbPrimary.getY() + (getCellIndex(SheetEditorFragment.this) / 2), 0, true, isTap);
            }
        }
    };

    /**
     * This is the column counterpart of onSheetTabClick. It uses the secondary button list, the
     * button's x instead of y, and false for the row flag.
     */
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

                EvInterface.getInterface().ISheetHideShowOutlineGroup(1, (int) rbSecondary.getX() + (getCellIndex(SheetEditorFragment.this) / 2), 0, false, isTap);

            }
        }
    };

   	/**
   	 * The row level buttons' labels are parsed as the outline level, so a label must be a plain
   	 * integer or Integer.parseInt throws NumberFormatException. The mode is 3 and true selects
   	 * rows.
   	 */
   	public View.OnClickListener onRowHeaderClick = new View.OnClickListener()
   	{
   		@Override
   		public void onClick(View v) {
   			if( !isViewMode())
   			{
   				Button rl = (Button) v;
   				int level = Integer.parseInt(rl.getText().toString());

   				EvInterface.getInterface().ISheetHideShowOutlineGroup(3, 0, level, true, false);
   			}
   		}
   	};

   	/**
   	 * This is the same as onRowHeaderClick but for columns, with false as the row flag.
   	 */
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

}
