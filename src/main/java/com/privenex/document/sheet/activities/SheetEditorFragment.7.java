package com.privenex.document.sheet.activities;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.document.sheet.keypad.SheetTextfieldCurrencyPercentage;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.util.Utils;
import java.util.ArrayList;

/**
 * Sheet editor fragment: binds the formula bar, cell inline edit, textbox edit and function
 * keypad, and routes activity events and engine messages for sheets.
 */
public class SheetEditorFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction {

	protected ImageButton	mFunctionButton;
	protected ImageButton	mFunctionSaveButton;
	protected ImageButton	mFunctionSaveOkButton;
	protected ExEditText	mMainFunctionEditText;

	public LinearLayout		functionMenuLayout;				// function menu layer
	public LinearLayout		cellEditLayout;					// cell edit layout
	public ExEditText		cellEditText;					// cell edit text
	public LinearLayout		textboxLayout;					// main textbox edit layout
	public LinearLayout		bottomLayout;					// sub textbox edit layout
	public ExEditText		textboxEditText;				// textbox edit text
	public ExEditText		formulaEditText;				// function edit text
	public FrameLayout	functionEditLayout;				// function edit text layout
	/**
	 * Null after a new or template document event.
	 */
	public ArrayList<Integer> loadedPages;					// Page Loaded List Check

	// Sheet KeyPad Function
	public ImageButton		keypadToggleButton;
	public RelativeLayout	keypadLayout;
	public LinearLayout		buttonContainer;
	public LinearLayout		formulaButtonRow;
	public Button           funcKey1;
	public Button           avgButton;
	public Button           funcKey3;
	public Button           countFormulaButton;
	public Button           funcKey5;
	public Button           funcKey6;
	public Button           funcKey7;
	public Button           equalsButton;
	public Button           equalsButton2;
	public Button           deleteButton;
	public Button           altKey1;
	public Button           altKey2;
	public Button           altKey3;
	public Button           altKey4;
	public Button           altKey5;
	public Button           altKey6;
	public Button           altKey7;
	public Button           altKey8;
	public Button           altKey9;
	public Button           altKey10;
	public SheetTextfieldCurrencyPercentage currencyPercentageKeypad;

	public int activeSheetIndex = -1;										// active sheet viewed index
	public int editMode = 0;												// text edit mode ( Input , Edit )
	public int localeType = 0;											// locale type
	public String formulaText = "";										// formula text
	public String baseText = "";
	public AlertDialog alertDialog = null;
	public SheetTabBar sheetTabBar = null;
	public FormulaInputMode currentCategory = FormulaInputMode.FX_OPERATOR;
	public GestureDetector gestureDetector = null;
	public LinearLayout chartDataRangeLayout= null;
	public EditText cellEditTextAlt = null;
	
	/**
	 * Written only by message 70 in onActivityMsgProc.
	 */
	public boolean deferredUpdate = false;
	public int deferredArg3 = 0;
	public int currentMode = 0;
	public int deferredArg2 = 0;

	public View anchorView;
	public View subAnchorView;
	public EV.SHEET_OUTLINE_GRP_RENDERING_DOT outlineGroupDot;
	public EV.SHEET_OUTLINE_GRP_RENDERING_DOT outlineGroupSubDot;
	public ArrayList<Button> toolbarButtons;
	protected Handler mEventHandler;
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
	public View.OnTouchListener touchListener;
	public GestureDetector.SimpleOnGestureListener gestureListener;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// If base initialisation fails, the fragment finishes before any view lookup, so none of
		// the fields below are set.
		try {
			super.onActivityCreated(savedInstanceState);
		} catch (DocumentFragment.InitException e) {
			finish();
			return;
		}

		localeType = Utils.getCurrentLocaleType(getResources());
		functionMenuLayout = (LinearLayout) findViewById(AppResources.id.sheet_function_menu);
		mFunctionButton = (ImageButton) findViewById(AppResources.id.sheet_function_button);
		mFunctionSaveButton = (ImageButton) findViewById(AppResources.id.sheet_function_save_button);
		mFunctionSaveOkButton = (ImageButton) findViewById(AppResources.id.sheet_function_save_ok_button);
		formulaEditText = (ExEditText) findViewById(AppResources.id.sheet_function_edit_def);

		// cell edit , function menu 
		cellEditLayout = (LinearLayout)findViewById(AppResources.id.sheetCellEdit);
		cellEditText = (ExEditText)findViewById(AppResources.id.sheet_cell_inline_edit);
		textboxLayout = (LinearLayout)findViewById(AppResources.id.sheetTextboxEdit);
		bottomLayout = (LinearLayout)findViewById(AppResources.id.sheetSubTextboxEdit);
		textboxEditText = (ExEditText)findViewById(AppResources.id.sheet_Textbox_inline_edit);

		// sheet keypad control button 
		mMainFunctionEditText = (ExEditText)findViewById(AppResources.id.sheet_function_edit);
		functionEditLayout = (FrameLayout)findViewById(AppResources.id.sheet_function_edit_layout);
		keypadToggleButton = (ImageButton)findViewById(AppResources.id.fx_keypad_btn);
		keypadLayout = (RelativeLayout)findViewById(AppResources.id.fx_keypad_toolbar);
		buttonContainer = (LinearLayout)findViewById(AppResources.id.fx_btn_container);
		formulaButtonRow = (LinearLayout)findViewById(AppResources.id.fx_btn_container_next);
		
		funcKey1 = (Button)findViewById(AppResources.id.fx_toolbar_btn_01);
		avgButton = (Button)findViewById(AppResources.id.fx_toolbar_btn_02);
		funcKey3 = (Button)findViewById(AppResources.id.fx_toolbar_btn_03);
		countFormulaButton = (Button)findViewById(AppResources.id.fx_toolbar_btn_04);
		funcKey5 = (Button)findViewById(AppResources.id.fx_toolbar_btn_05);
		funcKey6 = (Button)findViewById(AppResources.id.fx_toolbar_btn_06);
		funcKey7 = (Button)findViewById(AppResources.id.fx_toolbar_btn_07);
		equalsButton = (Button)findViewById(AppResources.id.fx_toolbar_btn_08);
		equalsButton2 = (Button)findViewById(AppResources.id.fx_toolbar_btn_09);
		deleteButton = (Button)findViewById(AppResources.id.fx_toolbar_btn_10);
		altKey1 = (Button)findViewById(AppResources.id.fx_toolbar_btn_next_01);
		altKey2 = (Button)findViewById(AppResources.id.fx_toolbar_btn_next_02);
		altKey3 = (Button)findViewById(AppResources.id.fx_toolbar_btn_next_03);
		altKey4 = (Button)findViewById(AppResources.id.fx_toolbar_btn_next_04);
		altKey5 = (Button)findViewById(AppResources.id.fx_toolbar_btn_next_05);
		altKey6 = (Button)findViewById(AppResources.id.fx_toolbar_btn_next_06);
		altKey7 = (Button)findViewById(AppResources.id.fx_toolbar_btn_next_07);
		altKey8 = (Button)findViewById(AppResources.id.fx_toolbar_btn_next_08);
		altKey9 = (Button)findViewById(AppResources.id.fx_toolbar_btn_next_09);
		altKey10 = (Button)findViewById(AppResources.id.fx_toolbar_btn_next_10);

		// Labels follow the default category FX_OPERATOR until another category is chosen.
		setFunctionKeyLabels(currentCategory);

		// keep the soft keyboard from opening when the formula edit gets focus
		try {
			TextView.class.getMethod("setShowSoftInputOnFocus",  boolean.class )
			.invoke( mMainFunctionEditText, Boolean.FALSE);
		} catch(Exception e) {
			CMLog.e("Error", e.toString());
		}
		
		// Keeps the edit out of single-line mode while showing one visible row.
		mMainFunctionEditText.setSingleLine(false);
		mMainFunctionEditText.setLines(1);
		
		chartDataRangeLayout = (LinearLayout)findViewById(AppResources.id.chartDataRangeLinearLayout);
		cellEditTextAlt = (EditText)findViewById(AppResources.id.chartDataRangeEditText);

		View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Long press is consumed only on the cell inline edit; on the formula edit false
				// is returned so default long-press handling still runs after focusing.
				if((v.getId() == AppResources.id.sheet_cell_inline_edit))
				{
					getCellEditText(SheetEditorFragment.this).requestFocus();
					return true;
				}
				else if(v.getId() == AppResources.id.sheet_function_edit)
				{
					mMainFunctionEditText.requestFocus();
				}
				return false;
			}
		};
		
		cellEditText.setOnLongClickListener(onLongClickListener);
		mMainFunctionEditText.setOnLongClickListener(onLongClickListener);
		// The listener fields are read at this moment; assigning them later does not rebind these
		// views.
		mMainFunctionEditText.setOnKeyPreImeListener(keyPreImeListener);
		textboxEditText.setOnKeyPreImeListener(keyPreImeListener);
		formulaEditText.setOnKeyPreImeListener(keyPreImeListener);
		mMainFunctionEditText.setOnFocusChangeListener(focusChangeListener);
		mMainFunctionEditText.setOnEditorActionListener(editorActionListener);
		mMainFunctionEditText.addTextChangedListener(textWatcher);
		mMainFunctionEditText.setOnKeyListener(keyListener);
		textboxEditText.setOnKeyListener(keyListener);
		mMainFunctionEditText.setOnClickListener(clickListener);
		// Long press is turned off in the detector; the listener receives taps, scrolls and flings
		// only.
		gestureDetector = new GestureDetector(getActivity(), gestureListener);
		gestureDetector.setIsLongpressEnabled(false);

		/**
		 *  sheet keypad event button Listener set 
		 */
		keypadToggleButton.setOnClickListener(keypadClickListener);
		funcKey1.setOnClickListener(keypadClickListener);
		avgButton.setOnClickListener(keypadClickListener);
		funcKey3.setOnClickListener(keypadClickListener);
		countFormulaButton.setOnClickListener(keypadClickListener);
		funcKey5.setOnClickListener(keypadClickListener);
		funcKey6.setOnClickListener(keypadClickListener);
		funcKey7.setOnClickListener(keypadClickListener);
		equalsButton.setOnClickListener(keypadClickListener);
		equalsButton2.setOnClickListener(keypadClickListener);
		deleteButton.setOnClickListener(keypadClickListener);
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

		// Both key rows also get the touch listener, so touches between keys reach it.
		buttonContainer.setOnTouchListener(touchListener);
		formulaButtonRow.setOnTouchListener(touchListener);
		funcKey1.setOnTouchListener(touchListener);
		avgButton.setOnTouchListener(touchListener);
		funcKey3.setOnTouchListener(touchListener);
		countFormulaButton.setOnTouchListener(touchListener);
		funcKey5.setOnTouchListener(touchListener);
		funcKey6.setOnTouchListener(touchListener);
		funcKey7.setOnTouchListener(touchListener);
		equalsButton.setOnTouchListener(touchListener);
		equalsButton2.setOnTouchListener(touchListener);
		deleteButton.setOnTouchListener(touchListener);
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
		
		// Bluetooth key events are taken on the root view.
		View.OnKeyListener btOnKeyListener = getBTKeyEventListener().getBTKeyOnKeyListener(this);
		mView.setOnKeyListener(btOnKeyListener);

		mFunctionButton.setOnClickListener(functionButtonClickListener);
		mFunctionSaveButton.setOnClickListener(constantClickListener);
		mFunctionSaveOkButton.setOnClickListener(clickListener2);

		// Runs after all views are found and wired, since layout changes touch them.
		onLayoutChange();

        if (!B2BConfig.USE_CopyCutPaste()) {
            // when copy/cut/paste is disabled, block copying from the formula and cell edit texts
            B2BUtils.disableEditTextCopy(mMainFunctionEditText);
            B2BUtils.disableEditTextCopy(cellEditText);
        }

        // Needs mMainFunctionEditText, so it must follow the lookup above.
        currencyPercentageKeypad = new SheetTextfieldCurrencyPercentage(getActivity(), mMainFunctionEditText);
        
		if(((PhDocEditInfo)mDocInfo).getOpenType() == 1) {
			// 새문서(빈문서)를 여는 경우는 초기 업무실행이 완료됨과 동시에 로딩도 끝난 것으로 처리함.
			mIsTotalLoadComplete = true;
		}
		
		// Custom UI is applied last, after every view is found and wired.
		if (B2BConfig.USE_CustomizingUI())
			setSheetFunctionBarCustomUI();
	}
	
	/**
	 * Handles sheet-specific activity events; any other event goes to the base fragment.
	 */
	@Override
	public void onActivityEvent(PhBaseDefine.ActivityMsg eMsg, int arg1, int arg2, int arg3, int arg4, Object... obj) {
		switch(eMsg) {
			case eOnTemplateDocument:
			case eOnNewDocument:
				// A new or template document clears the loaded page list and sets the active index
				// back to -1, no sheet viewed.
				loadedPages = null;
				activeSheetIndex = -1;
				break;
			case ON_INITIALIZED:
			{
				try {
					// Sheet Auto Filter 기능을 위해 NC Jar의 Auto Filter OFF Button icon을 설정한다.
					TypedArray images = getResources().obtainTypedArray(AppResources.array.sheet_btn_filter);
					String[] filterIconPath = extractResourceImages(images);
					// This return leaves the whole method, not just this case.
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
			case ON_NEW_DOCUMENT:
				// A new document is treated as sheet 0 loaded; a loaded file passes arg1.
				onSheetLoaded(0);
				break;
			case ON_LOAD_COMPLETE:
				onSheetLoaded(arg1);
				break;

			case ON_SHEET_HIDE_KEYPAD:
				if( getImm() != null && getImm().isActive() == true ) {
					onChangeImm(false);
				}
				// The empty branch leaves things as they are. The keypad UI is torn down only when
				// no function is active, no function popup is shown, and the function menu is
				// visible.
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
			case ON_ACTIONBAR_HIDE_CHILD:
				if ( mActionBar.isChildShowing() ) {
					mActionBar.hideChild();
					// obj[0] must be a Boolean; a null or other type throws here. The
					// protected-sheet toast shows only when a child was open and the flag is true.
					if ( (Boolean) obj[0] ) {
						ToastManager.INSTANCE.onMessage(getApplicationContext(), AppResources.string.dm_cannot_modified_protect_sheet);
					}
				}
				break;

			case REQUEST_FOCUS_MAIN_FUNCTION_EDIT:
				// Focus is requested only while the function menu is visible.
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
	 * Cases that break return 1. Case 1 may return 0, and delegated cases return super's result.
	 */
	@Override
	public int onActivityMsgProc(int wType, int wSubType, int lParam, int Param1, int Param2, Object pObject) {
		switch( wType )
		{
			case 1:
			{
				// Find and chart-data-range modes return 0; the other early exits below only break
				// and return 1 without starting an edit.
				if ( getActionMode() == PhBaseDefine.PhActionMode.FIND || getActionMode() == PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE ) {
					return 0;
				}
				
				// 오류 메세지가 발생되면 수식편집을 할수 없게 하자
				if( setErrMsg( 0 ) == true || isPenDrawMode() ) {
					break;
				}
				if ( getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES ) {
					break;
				}				
				
				if ( IsSelectionFunctionMode() == false ) {
					onShowKeypadTemp();
					onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);
					// makeCellEdit(false) runs 1000 ms later on a Handler bound to the calling
					// thread, so updateFunctionButtonState below always runs first, on the current
					// formula text.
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
						// In landscape the tab bar is hidden while the textbox editor is open.
						if( getOrientation() == Configuration.ORIENTATION_LANDSCAPE ) {
							sheetTabBar.show(false);
							updateTextboxEditor();
						}
					}
				}
			}
			break;

			case 15:
			{
				// pObject must be an Integer; 80 passes through and every other value becomes 0.
				if ( ((Integer)pObject).intValue() == 80 ) {
					ShowMemo( false, true, 80 );
				} else {
					ShowMemo( false, true, 0 );
				}
			}
			break;

			case 41:
				// Only subtype 70 is swallowed; every other subtype goes to super and returns its
				// result.
				if ( wSubType != 70 ) {
					return super.onActivityMsgProc(wType,wSubType,lParam,Param1,Param2, pObject);
				}
				break;

			case 46:
				goToHyperLinkCell((HyperLinkAPI.HyperLinkInfo) pObject);
				break;

			case 56:
				// Local chart-range input starts before the engine call, then the open action bar
				// child is closed.
				startChartDataRangeInput();
				ChartAPI.getInstance().startSheetChartDataRange(false);
				mActionBar.hideChild();
				break;

			case 70:
			{
				// Message 70 only records its arguments and raises deferredUpdate; no view changes
				// here. The values stay until message 70 arrives again.
				deferredUpdate = true;
				deferredArg2 = wSubType;
				deferredArg3 = lParam;
				currentMode = Param1;
			}
			break;

			case 3:
			{
				// Runs whenever function status is on, or the action mode is anything but freeform
				// shapes. A protected sheet finishes the function instead of focusing the formula
				// edit.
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

			case 4:
			{
				// editMode is tested as a bit set: bit 1 means formula-bar editing. The engine
				// receives the HID action only outside table cells and chart-data-range mode.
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
				openConditionalFormat();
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
					// A null tab bar counts as not editing tabs. Only object control types 6, 5
					// and 15 close the keypad, and super handles the message either way.
					if ( (bar == null || !bar.IsSheetTabEditMode())
							&& (getScreenView().getGestureProc().GetObjCtrlType() == 6
							|| getScreenView().getGestureProc().GetObjCtrlType() == 5
							|| getScreenView().getGestureProc().GetObjCtrlType() == 15) ) {
						onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
					}
				}
				return super.onActivityMsgProc(wType,wSubType,lParam,Param1,Param2, pObject);
		}
		
		// default success
		return 1;
	}
}
