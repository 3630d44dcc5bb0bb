package com.privenex.document.sheet.activities;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.document.sheet.popupwindows.ShTableTotalsRowPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetDataValidationPopupWindow;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.SheetCellAPI.SheetCellFormatType;
import com.privenex.engine.api.property.SheetCellAPI.SheetFormatInfo;
import com.privenex.engine.api.sheet.CellRange;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.ColOutLineView;
import com.privenex.office.docview.RowOutLineView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.panel.EditPanelMain;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class SheetEditorFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction {

    public Button funcKey1;
    public Button avgButton;
    public Button funcKey3;
    public Button countFormulaButton;
    public Button funcKey5;
    public Button funcKey6;
    public Button funcKey7;
    public Button equalsButton;
    public Button equalsButton2;
    public Button deleteButton;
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
    public LinearLayout cellEditLayout;
    public LinearLayout textboxLayout;
    public ExEditText cellEditText;
    public ExEditText textboxEditText;
    protected ImageButton mFunctionSaveButton;
    protected ImageButton mFunctionSaveOkButton;
    protected ExEditText mMainFunctionEditText;

    public boolean inputRestored = false;

    /** 셀 서식 정보 (서식 종류와 종류별 설정값) */
    public SheetFormatInfo cellFormatInfo = null;
    public enum FormulaInputMode {
        FX_NUMBER, FX_OPERATOR, FX_SIMBOL
    }
    
    public String formulaText = "";
    public String baseText="";
    public boolean autoCompleteEnabled = true;
    
    public ShTableTotalsRowPopupWindow totalsRowPopup = null;
    public SheetTabBar sheetTabBar = null;
    public SheetDataValidationPopupWindow dataValidationPopup;

    public boolean altKeypadMode = false;	// 입력패드 변경
    public int sheetState = 0;
    
    protected Handler mEventHandler;
    public TextView.OnEditorActionListener editorActionListener;
    public View.OnClickListener keypadClickListener;
    public View.OnClickListener functionClickListener;
	
    /*
	 * Scroll Outline View  
	 */
	public RowOutLineView rowOutlineView;
	public ColOutLineView colOutLineView;	
	public View bottomSeparatorView;
	public View auxView;
	public RelativeLayout colOutlineButtonLayout;
	public int[] outlinePadding;
	
	public SheetCellAPI.SheetCellInfo cellInfo;
    public enum InsertDeleteCellMode {
    	DELETE, INSERT, TABLE_INSERT, DELETE_ROW, DELETE_COL,
    }
    public void OnInsertDeleteCell(InsertDeleteCellMode action) {

		// Whole-column or whole-row selections skip the dialogs and delete at once, without
		// consulting the action. Columns are tested first, so a selection that is both whole
		// columns and whole rows deletes columns.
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
    
    public void OnSelectTableCell() {
       onDialog(DialogEditType.CELL_EVENT, 58, mEventHandler);
    }
	
   public void OnInsertTableCell() {
      onDialog(DialogEditType.CELL_EVENT, 59, mEventHandler);
	}

	public void OnShowSelectedArea() {
		SheetCellAPI cellAPI = SheetCellAPI.getInstance();
		cellAPI.viewSelectionArea();
	}

	public final void setFunctionKeyLabels(FormulaInputMode mode) {
    	switch (mode) {
		case FX_NUMBER:
			// The alternate keypad and the main keys take the same ten labels in the same order.
			// Only the set of buttons differs.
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
				avgButton.setText("2");
				funcKey3.setText("3");
				countFormulaButton.setText("4");
				funcKey5.setText("5");
				funcKey6.setText("6");
				funcKey7.setText("7");
				equalsButton.setText("8");
				equalsButton2.setText("9");
				deleteButton.setText("0");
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
				avgButton.setText("+");
				funcKey3.setText("-");
				countFormulaButton.setText("*");
				funcKey5.setText("/");
				funcKey6.setText(".");
				funcKey7.setText(",");
				equalsButton.setText(";");
				equalsButton2.setText("(");
				deleteButton.setText(")");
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
				avgButton.setText("^");
				funcKey3.setText("%");
				countFormulaButton.setText(":");
				funcKey5.setText("True");
				funcKey6.setText("False");
				funcKey7.setText("<");
				equalsButton.setText(">");
				equalsButton2.setText("{");
				deleteButton.setText("}");
			}
			break;
		// Any other mode leaves the labels as they are.
		default:
			break;
		}

    }

	// 리소스 이미지들을 엔진 임시 폴더에 PNG 파일로 저장하고, 파일 경로 목록을 반환한다.
	public final String[] exportImageResources(TypedArray imageArray) {
		// The array has one slot per resource, so the paths line up with the resource order of
		// imageArray.
		String[] paths = new String[imageArray.length()];
		PLFile tempDir = new PLFile(mDocInfo.getEngineTempPath());
		// Returns null, not a partial array, when the engine temp folder is missing and cannot be
		// created.
		if (!tempDir.exists() && !tempDir.mkdirs()) {
			CMLog.e("SheetEditorFragment", tempDir.getAbsolutePath() + " does not exist.");
			return null;
		}
		for (int i = 0; i < imageArray.length(); i++) {
			String entryName = getResources().getResourceEntryName(imageArray.getResourceId(i, 0));
			FileOutputStream stream = null;
			Bitmap bitmap = null;
			try {
				File imageFile = new PLFile(tempDir, entryName + ".png");
				// The path is recorded before the existence check, so a PNG left by an earlier
				// call is still reported and is not written again.
				paths[i] = imageFile.getAbsolutePath();
				if (imageFile.exists())
					continue;
				stream = new FileOutputStream(imageFile);
				bitmap = BitmapFactory.decodeResource(getResources(), imageArray.getResourceId(i, 0));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.flush();
			} catch (Exception e) {
				// A failure on one entry is logged and the loop goes on with the next one.
				CMLog.trace(e.getStackTrace());
			} finally {
				// The bitmap and stream are released for each entry, so one bad resource leaks
				// nothing into later iterations.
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

	public final int getDefaultDelay() {
		return 300;
	}

	public void OnSheetNumbers(int cellIndex) {
		int nStartCmd = ((PhDocEditInfo)mDocInfo).getOpenType();
		// cellFormatInfo is refreshed before any branch, so the format screens opened below see
		// the current values.
		cellFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
		SheetCellAPI api = SheetCellAPI.getInstance();
		SheetCellFormatType data = api.getSheetCellFormatType(cellIndex);
		Intent intent;
		switch (data) {
		// General and text are applied at once. Every other known type opens a list screen under
		// request code 46, passing the current value and the open type.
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
		// Accounting shares the currency screen. Time and fraction share the date screen, and
		// percentage and scientific share the number screen.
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

	@Override
	public void OnSheetDeleteTableRowCol(int nCmd) {
		// Only 1 counts as success here. Any other result shows the error toast.
		if( nCmd != 1 )
			ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.sheet_delete_table_rowcol_error);
	}

	@Override
	public void OnSheetInsertTableRowCol(int nCmd) {
		if( nCmd != 1 )
			ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.sheet_insert_table_rowcol_error);

	}
	
	@Override
	public void OnSheetInsertDeleteCellResult(int nCmd) {
		// Only result 4 is handled. Other results show nothing.
		if(nCmd == 4)
		{
			onDialog(DialogEditType.SHEET_DELETE_ROW_ERR);
		}
	}

	@Override
	public void OnSheetTableTotalsRowMenu(final Rect cellRect, final int totalsRowFuncIndex) {

		// Protected sheets, a null rectangle and any pen mode all return before the keypad is
		// hidden, so nothing on screen changes.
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
		
		int adjustHeight = 0;
		int adjustWidth = 0;
		
		// Portrait adds the status bar height to the action bar height, and landscape uses the
		// action bar alone. A cell top of 300 with a 56 bar and a 24 status bar gives y = 380.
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

	public void OnSheetEditTextBox() {
		// Object types 10 and 113 never open the text box editor.
		int objectType = getScreenView().GetObjCtrlType();
		if(objectType == 10 || objectType == 113){
			return;
		}
		if( IsSheetTextBox() && !setErrMsg(0) )
		{
			onActivityEvent(ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);

			makeTextboxEdit(true);

			String strTextBoxEdit = SheetAPI.getInstance().getTextBoxText();
			// A null text gives an empty editor. Otherwise the caret goes to the end of the text.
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
			
			EditPanelMain mPanelEditMain = this.mPanelEditMain;
			if (mPanelEditMain != null && mPanelEditMain.isShown())
				this.mPanelEditMain.hidePanel();
			
			if (isShowMemo())
				HideMemo();
			
			if(getInlineMenu().isShowing())
				getInlineMenu().dismiss();
		}
	}

	public void SetCellLocation(){

		int x = 0;
		int y = 0;
		// If the active range starts at column or row index 1 or lower, the selected range gives
		// the position; otherwise the edit text range does.
		CellRange tActiveRange = cellInfo.tActiveRange;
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
		// Padding is subtracted only when the coordinate is larger than it, so the margin never
		// goes negative. With padding 8, x = 20 gives 12 and x = 5 stays 5.
		params.leftMargin = x > cellPadding ? x - cellPadding : x;
		params.topMargin = y > cellPadding ? y - cellPadding : y;
		cellEditLayout.setLayoutParams(params);

		int cellMinSize = getMinCellSize();
		cellEditLayout.setPadding(cellMinSize, cellMinSize, cellMinSize, cellMinSize);
		
	}

	@Override
	public void OnSheetDataValidationMenu(final String[] entrys, final int[] selectedIndex, final int x) {
		// Pen modes and view mode ignore the menu. The keypad is hidden before the popup opens.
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
		// The current function text is kept so that answer 2 in OnSheetDataValidationAnswerError
		// can put it back.
		baseText = mMainFunctionEditText.getText().toString();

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
		// Answer 2 restores the text captured on the error, selects all of it and reopens the
		// keypad. inputRestored records that this happened.
		case 2:
			inputRestored = true;
			mMainFunctionEditText.setText(baseText);
			cellEditText.setText(baseText);
			mMainFunctionEditText.setSelection(0, baseText.length());
			onShowKeypad();
			break;
		// Answer 3 only refreshes the sheet tab bar.
		case 3:				
            onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);				
			break;
		default:
			break;
		}
		
	}

	@Override
	public void OnSheetPivotFilterMenu(final int columnIndex, String caption, final int bDate, final String[] sortItemName, final boolean[] sortItemUse, final boolean[] sortItemChecked, final int nShapeID, final int[] nDateArrayUse) {
	
		
		// This only warns on protected sheets. No filter menu is shown here in either case.
		if(IsProtectSheet())
		{
			ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.sheet_filter_warning);
		}
	}

	@Override
	public void OnSheetInitComplete(int value) {
		// Without an engine interface no colour sets are defined.
		if(mEvInterface == null)
			return;
		
		if(B2BConfig.USE_SheetHighlight()){	
			mEvInterface.IDefineSheetColorSet(	0, 235, 250, 210, 112);
			mEvInterface.IDefineSheetColorSet(	1, 203, 232, 170, 255);
			mEvInterface.IDefineSheetColorSet(	2, 235, 250, 210, 255);
			mEvInterface.IDefineSheetColorSet(	4, 111, 159,  62, 255);

			// Set 7 is defined in highlight mode only for this one configured company value.
			if(B2BConfig.COMPANY_LIST.POLARIS_Office_TRIAL == B2BConfig.COMPANY)
			{
				mEvInterface.IDefineSheetColorSet(	7, 235, 250, 210, 112);
			}
		}
		else
		{//Defualt => Transparency
			// Without highlighting only sets 0 and 7 are zeroed. Sets 1, 2 and 4 are left as they
			// were.
			mEvInterface.IDefineSheetColorSet(	0, 0,   0,   0,   0);
			mEvInterface.IDefineSheetColorSet(	7, 0,   0,   0,   0);			
		}
	}
	
	public void PreOnCoreNotify(final int nType) {
		// Dropping loadedPages comes before the tab bar refresh.
		loadedPages = null;
		onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
		onStopProgress(ProgressViewType.SHEET);

	}
	
	public final void updateButtonStates() {
		// Action bar buttons are enabled only on unprotected sheets. The add-sheet button needs
		// page move mode outside view mode.
		if(!IsProtectSheet())
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
		if (getActionMode()==PhActionMode.PAGE_MOVE && !isViewMode()) {
			onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
		}
	}
	
	public ArrayList<Integer> loadedPages;

	public void SheetFunctionDone() {
		
		// The typed formula is saved only while in edit text mode, and before the input field is
		// reset below.
		if(IsEditTextMode()) {
			formulaText = mMainFunctionEditText.getText().toString();
		}		
		
		// Autocomplete stays off after this until something turns it back on.
		autoCompleteEnabled=false;
		onChangeImm(false);
		SheetAPI.getInstance().inputField(0);
		mView.requestFocus();
		
		setEditMode(1, true);
		mActionBar.show();
		
		setVisibilityFunctionMenu(View.GONE);
		
		mFunctionSaveOkButton.setVisibility(View.GONE);
		mFunctionSaveButton.setVisibility(View.VISIBLE);
		
		mEventHandler.sendEmptyMessage(256);
		cellEditLayout.setVisibility(View.GONE);
		onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
		// The tab bar is rebuilt and shown before updateButtonStates, so the add button it enables
		// exists.
		sheetTabBar.constructSheetbar();
		sheetTabBar.show(true);
		
		
		updateButtonStates();

	}

}
