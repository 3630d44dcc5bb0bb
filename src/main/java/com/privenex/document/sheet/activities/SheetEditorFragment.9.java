package com.privenex.document.sheet.activities;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.base.CMLog;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.sheet.SheetEditGesture;
import com.privenex.document.sheet.SheetFunctionHelper.SheetFunctionHelperController;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.document.sheet.keypad.SheetTextfieldCurrencyPercentage;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.sheet.CellRange;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.object.ObjectStatusMonitor;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.MemoView;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public class SheetEditorFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener,
																		 EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction
{
	public static String 					mCurRefArea;
	public int								savedState;

	public ImageButton						keypadToggleButton;
	public RelativeLayout					keypadLayout;
	public LinearLayout						buttonContainer;
	public LinearLayout						formulaButtonRow;
	public Button							avgButton;

	public LinearLayout						cellEditLayout;

	public LinearLayout 					textboxLayout;								// textbox mode
	public ExEditText              			cellEditText;
	public boolean							isAddingSheet;
	public SheetCellAPI.SheetCellInfo 		cellInfo;

	protected ExEditText       				mMainFunctionEditText;
	public SheetTextfieldCurrencyPercentage currencyPercentageKeypad;
	public boolean							inputRestored			= false;
	public SheetAPI.AutofilterContext       autofilterContext		= null;
	public SheetCellAPI.SheetFormatInfo 	cellFormatInfo			= null;
	public int                              errMsgResId             = 0;
	public int 								formulaSelectionStart	= 0;
	public int 								formulaSelectionEnd		= 0;
	public int 								localeType				= 0;
	public String							formulaText				= "";
	public SheetFunctionHelperController   functionHelperController= null;

	protected MemoView	mMemoView	= null;

	public boolean	isCellSelected	= false;

	public SheetTabBar		sheetTabBar	= null;

	public boolean 	editViewEnabled 		= true;
	public boolean	altKeypadMode			= false;										// toggle mode on screen keypad
	public boolean 	isScrollingRows 		= false;

	public boolean 	formulaSelection		= false;

	public EditText	cellEditTextAlt			= null;

	public boolean 	deferredUpdate			= false;
	public int 		deferredArg2			= 0;
	public int 		deferredArg3			= 0;
	public int 		currentMode				= 0;
	public final short keyLeftCode;

	public EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE colOutlineFullLine;
	public EV.SHEET_OUTLINE_GRP_RENDERING_DOT dotRowStyle;

	protected Handler mEventHandler;							//	엔진 이벤트 처리 핸들러

	public View.OnClickListener clickListener;

	@Override
	public void onDrawBitmap(int cmd, int Arg1, int Arg2, int Arg3, int[] rect)
	{
		if((cmd == 2 || cmd == 3 || getDocInfo().getOpenType() == 1) && mSurfaceView.getFPS().m_bIsFirstOnDraw) {
			mSurfaceView.getFPS().setFirstOnDrawTime(System.currentTimeMillis());
		}

		if(mSurfaceView.getFirstDocDrawForSheet()){

			mSurfaceView.setFirstDocDrawForSheet();
		}

		// apply a pending surface change
        if (deferredUpdate) {
            // Cleared before processing so a pending surface change is applied exactly once, using
            // the mode and args stored when it was deferred.
            deferredUpdate = false;
            ((SheetEditGesture) getScreenView().getGestureProc()).doEngineProcessOnSurfaceChanged(currentMode, deferredArg2, deferredArg3);
        }

        // on-screen keypad is shown only while the main function edit text has the input focus
        if (getOrientation() != 1 && !Utils.isTablet(getActivity()) || getImm() == null || !getImm().isActive()
        		|| !mMainFunctionEditText.hasFocus()) {
        	// && binds tighter than ||, so this hides everything when orientation is not 1 on a
        	// non-tablet, when there is no IME or it is inactive, or when the main function field
        	// lacks focus. On a tablet, or in orientation 1, the keypad can show.
        	keypadToggleButton.setVisibility(View.GONE);
        	keypadLayout.setVisibility(View.GONE);
        	buttonContainer.setVisibility(View.GONE);
        	formulaButtonRow.setVisibility(View.GONE);
        } else {
        	keypadToggleButton.setVisibility(View.VISIBLE);
        	// With editing disabled only the toggle button is made visible; the other keypad parts
        	// keep whatever visibility they had.
        	if (editViewEnabled) {
        		keypadLayout.setVisibility(View.VISIBLE);
        		// Exactly one of the button container and the formula button row is shown, chosen
        		// by altKeypadMode.
        		if (altKeypadMode) {
        			buttonContainer.setVisibility(View.GONE);
        			formulaButtonRow.setVisibility(View.VISIBLE);
        		} else {
        			buttonContainer.setVisibility(View.VISIBLE);
        			formulaButtonRow.setVisibility(View.GONE);
        		}
        	}
        }

		switch (cmd) {
			case 33:
				cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
				checkFormulaErrInfo(cmd);
				cellFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
				setEditMode(1, true);
				break;

			case 61: {
				// Reads the previous active cell before cellInfo is replaced, so cellInfo must
				// already have been filled by an earlier event. The old top-left is then compared
				// with the new selected range's top-left.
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

			case 275:
			case 299:
			case 512:
			case 770:
			case 784:
			case 786:
			case 790:
			case 791: {
				// Of this group only cmd 275 closes an open main panel; the rest just refresh cell
				// data and notify the handler.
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
       			// The cell editor is refreshed only while it is visible, then focus on the active
       			// cell is switched off.
       			if(cellEditLayout.getVisibility() == View.VISIBLE){
       				updateCellEditor();
       				mEvInterface.setFocusActiveCell(false);
				}

        		// In view mode a textbox edit is closed instead of updated.
        		if(!isViewMode()) {
        			updateTextboxEditor();
            	} else {
		            if( IsEditInTextboxMode() ) {
		            	SheetTextboxHide();
		            }
            	}
            	break;
            }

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
				// Only cmd 286 closes the main panel here.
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

			case 284: {
				// Unlike the other cases, format info and the handler message come before the
				// formula error check. The tab bar is refreshed only while it is in tab edit mode.
				cellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
				cellFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
				mEventHandler.sendEmptyMessage(256);
				checkFormulaErrInfo(cmd);
				if (sheetTabBar.IsSheetTabEditMode()) {
					onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
				}
				if (!isViewMode() && getActionMode() != PhBaseDefine.PhActionMode.FIND) {
					updateEditState();
				}
				break;
			}

			case 771:
				// Focus returns to the main function field only in selection-function mode.
				if (IsSelectionFunctionMode()) {
					mMainFunctionEditText.requestFocus();
				}
				break;

			case 774:
			case 775:
			case 776:
				getCurrentSheetInfo();
				// Only 776 touches the IME and the tab bar; 774 and 775 only reload sheet info.
				// The IME is changed only on an unprotected sheet.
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
				// Enters edit mode 1 only when function status is off and the main function field
				// is hidden.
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
            	// The protect status is reset to false only when the sheet is unprotected, the
            	// document has no password and there is no pivot table.
            	if (!IsProtectSheet() && !mDocInfo.isPassword() && !IsPivotTableInDoc()) {
            		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, Boolean.FALSE);
            	}

            	// && binds tighter than ||. In FIND mode the keypad is hidden when the sheet is
            	// protected, or when a pivot table exists and no formula selection is active.
            	if( (IsProtectSheet() || IsPivotTableInDoc() && isFormulaSelection() == false)
            			&& getActionMode() == PhBaseDefine.PhActionMode.FIND ){
            		onActivityEvent( PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD , 0 , 0 , 0 , 0 , 0 );
            	}

                mEventHandler.sendEmptyMessage(256);
                onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
                // One-shot flag: after a sheet add the tab bar is scrolled to its right end once,
                // then the flag is cleared.
                if (this.isAddingSheet) {
                	this.isAddingSheet = false;
                	this.sheetTabBar.fullScrollRight();
                }
                if( cmd == 773 ){
					// For 773 the engine redraws now and again 200 ms later on the event handler.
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

		if( B2BConfig.USE_SheetOutLine() && (cmd == 11 || cmd == 833 || cmd == 12 || cmd == 13 || cmd == 14 || cmd == 15
				|| cmd == 284 || cmd == 780 || cmd == 781 || cmd == 782 || cmd == 783 || cmd == 263 || cmd == 264 || cmd == 773
				|| cmd == 61) ){
			// runOnUiThread runs the outline drawing at once if already on the UI thread,
			// otherwise it posts it there. This only happens when outlines are enabled and cmd is
			// in the list.
			getActivity().runOnUiThread( new Runnable() {
				@Override
				public void run() {
					SheetEditorFragment.this.drawOutLine();
				}
			});
		}

		// The base handling runs after the sheet-specific refresh, for every cmd.
		super.onDrawBitmap(cmd, Arg1, Arg2, Arg3, rect);

		// Commands 46 and 50 skip the undo/redo refresh. new Handler() binds to the calling
		// thread's Looper, so the refresh runs later on that thread.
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

	@Override
	public void onFlick(int mode)
	{
		// Mode 2 disables flick and mode 1 enables it; other modes leave it unchanged. The cell
		// layout is adjusted only outside view mode.
		boolean isViewMode = mDocFunction.isViewMode();
		if( mode == 2 ){
			setFlick( false );
		}
		else if( mode == 1 ) {
			setFlick( true );
		}

		if( false == isViewMode ) {

		setSheetCellLayout(mode);
	}
	}

	@Override
	public int[] onGetFormulaFieldSelection() {
		int[] b = new int[2];
		b[0] = this.formulaSelectionStart;
		b[1] = this.formulaSelectionEnd;
		return b;
	}

	@Override
	public String onGetFormulaFieldText() {
		// Text comes from the cell editor when it has focus, otherwise from the main function
		// field.
		if (this.cellEditText.isFocused()) {
			this.formulaText = this.cellEditText.getText().toString();
		} else {
			this.formulaText = this.mMainFunctionEditText.getText().toString();
		}
		String resultString = this.formulaText;
		return resultString != null ? resultString : null;
	}

	@Override
	public String onGetResId(int nResId)
	{
		// Chart resource ids 350 to 353 are resolved here; all other ids go to the base class.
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

	@Override
	public void onInlineMenuEvent(int cmdId)
	{
		switch(cmdId)
		{
			case 4:
			case 33:
			case 47:
			case 48:
			case 74:
			{
				// When setErrMsg(0) returns true the command is not forwarded.
				if ( setErrMsg(0) == true ) {
					return;
				}

				mDocFunction.onCommand( PhBaseDefine.CmdType.INLINEMENU_EVENT, cmdId );
				break;
			}
			case 24:
			{
				mDocFunction.onCommand( PhBaseDefine.CmdType.INLINEMENU_EVENT, cmdId, getScreenView().GetObjCtrlType(), 2, mDocInfo.getDocExtType() );
				break;
			}
			default:
				super.onInlineMenuEvent( cmdId );
				break;

		}
	}

	@Override
	public void onOrientationChanged(int orientation)
	{
		// Only while the cell edit layout is visible: cell rect and location are recomputed
		// whenever the monitored selection area changes and the input bar is visible. The input
		// bar is invalidated once after 1000 ms.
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

	public void onLocaleChange(int nLocaleOption) {
		if(localeType != nLocaleOption) {
			localeType = nLocaleOption;
		}
		super.onLocaleChanged(nLocaleOption);

		if(mMemoView != null)
			mMemoView.onLocaleChanged();

		// mMemoView may be null, but currencyPercentageKeypad is used without a check.
		currencyPercentageKeypad.onLocaleChanged(localeType);
	}

	public void onLayoutChange() {

		// Four lines in orientation 1, one line otherwise.
		if (CMModelDefine.CustomDialogFlags.USE_SHEET_FOUR_LINE_EDIT()) {
			if (this.getOrientation() == 1) {
				this.mMainFunctionEditText.setMaxLines(4);
			}
			else {
				this.mMainFunctionEditText.setMaxLines(1);
			}
		}
	}

	@Override
	public void onPause() {
		// Leaving text edit on pause: hide the keypad, show the action bar, hide the function
		// menu, end field input, return to edit mode 1, hide the cell editor, then re-enable the
		// add-sheet button.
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

	@Override
	public void onSetDataRange(String cellAddress) {
		this.cellEditTextAlt.setText(null);
		this.cellEditTextAlt.setText(cellAddress);
	}

	@Override
	public void onSetFormulaFieldSelection(int selStart, int selEnd) {

		// Negative bounds are clamped to 0. There is no upper clamp; a bound past the text end is
		// caught below.
		if (selStart < 0) {
			selStart = 0;
		}
		if (selEnd < 0) {
			selEnd = 0;
		}

		int ckSel = mEvInterface.ICheckSelectionBeforeDataValidation();
		// Right after input is restored, a nonzero engine check selects the whole main field once.
		// For "=SUM(A1)" that gives 0..8. The flag is then cleared.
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

		try {
			// The selection goes to the main field when it is focused or in selection-function
			// mode, otherwise to the cell editor if focused. If neither applies it is only stored.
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
			// setSelection past the text length throws; the stored selection falls back to 0..0.
			CMLog.trace(e.getStackTrace());
			formulaSelectionEnd = 0;
			formulaSelectionStart = 0;
		} catch (IllegalAccessError e) {
			CMLog.trace(e.getStackTrace());
			formulaSelectionEnd = 0;
			formulaSelectionStart = 0;
		}

	}

	@Override
	public void onSetFormulaFieldText(String formulaText) {

		// Without the main field nothing is stored, formulaText included.
		if (mMainFunctionEditText == null) {
			return;
		}
		// Set even when the text is null.
		isCellSelected = true;
		this.formulaText = formulaText;
		if (formulaText == null) {
			mMainFunctionEditText.setText("");
			cellEditText.setText("");
		} else {
			// In chart data-range mode the main field stays empty while the cell editor still
			// receives the text.
			if(getActionMode() == PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE){
				mMainFunctionEditText.setText("");
			} else {
				mMainFunctionEditText.setText(this.formulaText);
			}
			cellEditText.setText(this.formulaText);
		}
	}

	@Override
	public void onSetFormulaSelectionEnabled(int showSelection) {
		// Zero or negative tells the engine a character was input and clears both selection flags.
		if (showSelection > 0) {
			formulaSelection = true;
		} else {
			SheetAPI.getInstance().inputChar();
			isCellSelected = false;
			formulaSelection = false;
		}
	}

	@Override
	public void onSetRangeInputFieldText(String cellAddress) {
		// Static, so the value is shared by every instance.
		mCurRefArea = cellAddress;

	}

	@Override
	public void onSheetAutoFilterContext(int[] context1,
                                         int[] context2, int[] context3, int[] context4) {
		// The context is fetched once and cached. Each array must hold at least four values in the
		// order row1, col1, row2, col2, which are written into the cached ranges in place.
		SheetAPI.AutofilterContext context = this.autofilterContext;
		if (context == null) {
			context = SheetAPI.getInstance().getAutofilterContext();
			this.autofilterContext = context;
		}

		CellRange range = context.tFilterRange;
		range.nRow1 = context1[0];
		range.nCol1 = context1[1];
		range.nRow2 = context1[2];
		range.nCol2 = context1[3];

		range = context.tIndexRange;
		range.nRow1 = context2[0];
		range.nCol1 = context2[1];
		range.nRow2 = context2[2];
		range.nCol2 = context2[3];

		range = context.tDataRange;
		range.nRow1 = context3[0];
		range.nCol1 = context3[1];
		range.nRow2 = context3[2];
		range.nCol2 = context3[3];

		range = context.tStartRange;
		range.nRow1 = context4[0];
		range.nCol1 = context4[1];
		range.nRow2 = context4[2];
		range.nCol2 = context4[3];
	}

}
