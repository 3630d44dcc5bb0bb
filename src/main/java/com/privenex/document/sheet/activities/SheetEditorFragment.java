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

/**@brief 스프레드 시트 에디터
 * */
public class SheetEditorFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener,
		EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction {

	/********************************* Common ******************************************************/
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	private static final String LOG_CAT = "SheetEditorFragment";
	protected static final int REQUEST_OK = 0;
	/**
	 * 0x200 (512) and 0x100 (256) differ from each other and from REQUEST_OK (0), so a handler can
	 * tell all three codes apart.
	 */
	protected static final int GOTO_CELL = 0x200;
	protected static final int CHECK_MENU = 0x100;

	/**
	 * Static, so one value is shared by every instance of this fragment in the process. Setting it
	 * from one editor changes what all others read.
	 */
	public static String mCurRefArea;

	/**
	 * Seven entries. Any lookup that picks an entry by a running count must wrap the index so it
	 * stays within 0 to 6.
	 */
	public static final int[] formulaRangeColors = {-10515219, -1352096, -7511614, -13789639, -4240239, -1867230, -13140066};

	public Button equalsButton, equalsButton2;
	public ImageButton keypadToggleButton;
	public RelativeLayout keypadLayout;

	public LinearLayout buttonContainer, formulaButtonRow;

	public Button funcKey1, funcKey5, funcKey6, funcKey7;

	public Button deleteButton;

	public Button avgButton, sumFormulaButton, countFormulaButton;

	public Button altKey1, altKey2, altKey3, altKey4, altKey5, altKey6, altKey7, altKey8, altKey9, altKey10;

	/**
	 * Both start at 0, a value shared with REQUEST_OK.
	 */
	public int editMode = 0;
	public int errMsgResId = 0;

	public SheetCellAPI.SheetCellInfo cellInfo;
	public SheetCellAPI.SheetFormatInfo cellFormatInfo = null;
	public SheetAPI.AutofilterContext autofilterContext = null;

	public ShAutofilterPopupWindow autofilterPopup;
	public SheetDataValidationPopupWindow dataValidationPopup;
	public ShTableTotalsRowPopupWindow totalsRowPopup = null;
	public SheetFormulaErrInfoPopupWindow formulaErrInfoPopup = null;
	public SheetTextfieldCurrencyPercentage currencyPercentageKeypad;
	public SheetTabBar sheetTabBar = null;

	public InputMethodManager inputMethodManager;
	public AlertDialog alertDialog = null;

	public String currentSheetName;
	/**
	 * Formula and base text start as empty strings rather than null, so string operations on them
	 * work before any text is loaded.
	 */
	public String formulaText = "";
	public String baseText = "";

	/**
	 * Start and end both begin at 0, an empty selection at the start of the text. End should stay
	 * at or after start when a range is set.
	 */
	public int formulaSelectionStart = 0;
	public int formulaSelectionEnd = 0;
	public int[] prevCellSelectedRange;
	public int curTableId;
	public int cellRowIndex;
	public int localeType = 0;
	/**
	 * Starts at -1, which never equals a zero-based index, so no real sheet matches until an index
	 * is assigned.
	 */
	public int activeSheetIndex = -1;
	public int cellCount;

	public ArrayList<Integer> loadedPages;

	public boolean isAddingSheet;
	public boolean isFormulaEditing;
	public boolean touchConsumed;
	public boolean inputRestored = false;
	public boolean filterProcessing = false;
	public boolean isFormulaMode = false;
	public boolean isCellSelected = false;
	public boolean editBlocked = false;
	public boolean isFormulaBarFocused = false;
	public boolean formulaDirty = false;
	public boolean focusSuppressed = false;
	public boolean isScrollingRows = false;
	public boolean hasFormulaError = false;
	public boolean formulaSelection = false;
	public boolean hidActionUp = false;
	public boolean pivotTableInDoc = false;
	public boolean isOutlineVisible = false;
	public boolean pivotTableInSheet = false;
	public boolean customXmlIncluded = false;
	public boolean commentSearchFinished = false;
	public boolean deferredUpdate = false;

	/**
	 * Starts at 0 together with deferredArg2. Both are read alongside deferredUpdate, which starts
	 * false.
	 */
	public int deferredArg3 = 0;
	public int currentMode = 0;
	public int deferredArg2 = 0;

	/**
	 * These five key codes are final with no initializer, so every constructor must assign each
	 * one exactly once, or the class will not compile.
	 */
	public final short keyUpCode;
	public final short keyDownCode;
	public final short keyLeftCode;
	public final short keyRightCode;
	public final short keyEnterCode;

	public LinearLayout functionMenuLayout;
	public RelativeLayout functionBarLayout;
	public FrameLayout functionEditLayout;
	public LinearLayout cellEditLayout;
	public RelativeLayout colOutlineButtonLayout;
	public LinearLayout textboxLayout;
	public LinearLayout bottomLayout;
	public LinearLayout chartDataRangeLayout = null;

	public View auxView;
	public View bottomSeparatorView;

	public ExEditText cellEditText;
	public ExEditText formulaEditText;
	public EditText cellEditTextAlt = null;

	public ArrayList<Button> rowOutlineButtons;
	public ArrayList<Button> colOutlineButtons;
	public ExEditText textboxEditText;

	public RowOutLineView rowOutlineView;
	public ColOutLineView colOutLineView;

	public int[] outlinePadding;
	public int[] outlineOffset;
	public EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE colOutlineFullLine;
	public EV.SHEET_OUTLINE_GRP_RENDERING_DOT colOutlineDot;
	public EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE fullLineRenderingW;
	public EV.SHEET_OUTLINE_GRP_RENDERING_DOT dotRowStyle;

	public View.OnFocusChangeListener focusChangeListener;
	public TextView.OnEditorActionListener editorActionListener;
	public TextWatcher textWatcher;
	public ExEditText.OnKeyPreImeListener keyPreImeListener;
	public View.OnClickListener clickListener;
	public View.OnClickListener keypadClickListener;
	public View.OnClickListener functionButtonClickListener;
	public View.OnClickListener constantClickListener;
	public View.OnClickListener clickListener2;
	public View.OnKeyListener keyListener;
	protected SheetFunctionListPopupWindow.OnSheetFunctionListPopupWindowListener mFunctionListPopupListener;
	protected SheetFunctionPopupWindow.OnSheetFunctionPopupWindowListener mFunctionPopupListener;
	public DialogInterface.OnClickListener confirmDialogListener;
	public DialogInterface.OnClickListener cancelDialogListener;
	public DialogInterface.OnClickListener neutralDialogListener;
	public View.OnTouchListener touchListener;
	public GestureDetector.SimpleOnGestureListener gestureListener;
	public Animation.AnimationListener slideAnimationListener;
	public DialogInterface.OnClickListener confirmClickListener;
	public View.OnClickListener onSheetTabClick;
	public View.OnClickListener colOutlineButtonClickListener;
	public View.OnClickListener onRowHeaderClick;
	public View.OnClickListener colOutlineLevelClickListener;

	public UiMemoDialog mUiMemoDialog = null;
	protected Handler mEventHandler;

	public enum FormulaInputMode {FX_NUMBER, FX_OPERATOR, FX_SIMBOL}

	/**
	 * The starting category is FX_OPERATOR, not the first enum constant.
	 */
	public FormulaInputMode currentCategory = FormulaInputMode.FX_OPERATOR;

	public boolean editViewEnabled = true;
	public boolean altKeypadMode = false;
	public boolean isKeypadSwitchEnabled = false;
	public GestureDetector gestureDetector = null;
	public boolean autoCompleteEnabled2 = true;

	protected SheetFunctionPopupWindow mFunctionPopup = null;
	protected SheetFunctionListPopupWindow mFunctionListPopup = null;
	public SheetFunctionHelperController functionHelperController = null;
	protected MemoView mMemoView = null;
	/**
	 * Defaults to true while its paired string stays null until set, so code reading the flag
	 * cannot assume the string is filled.
	 */
	protected boolean m_bSheetFormatMerge = true;
	protected String m_strSheetFormatMerge = null;

	protected ImageButton mFunctionButton;
	protected ExEditText mMainFunctionEditText;
	protected ImageButton mFunctionSaveButton;
	protected ImageButton mFunctionSaveOkButton;

	/**
	 * Declared without an initializer, so it stays null until assigned. Callers must set it before
	 * handing it to a popup.
	 */
	protected PopupWindow.OnDismissListener mDismissListener;
}
