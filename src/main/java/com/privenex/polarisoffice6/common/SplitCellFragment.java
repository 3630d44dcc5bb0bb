/*
 * Lets the user pick how many columns and rows to split a cell into, with each count kept between
 * 1 and 7, and returns both as the string extras "rows" and "cols". On phones, initView builds an
 * edit action bar whose events reach onActionBarEvent. On tablets, the host passes an AlertDialog,
 * and its positive button is enabled or disabled instead. A single TextWatcher clamps out-of-range
 * entries, shows a toast, and enables confirm only while both fields hold text. initView must run
 * before the watcher, setConfirmEnabled, onActionBarEvent or applyStyleType, since they use the
 * fields it sets; onStart calls it once on phones.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PLFragment;
import com.privenex.util.Utils;

import java.util.Locale;

public class SplitCellFragment extends PLFragment implements EvBaseE.EV_ACTIONBAR_EVENT, PhTitleViewActionBar.ActionItemListener
{
	/**
	 * An inclusive range, enforced for both counts and quoted in the range-error toast.
	 */
	static final int		MIN_CELLSIZE	= 1;	// 최소 선택cell 개수
	static final int		MAX_CELLSIZE	= 7;	// 최대 선택cell 개수

	public EditText		rowsEdit;				// 세로 cell 개수
	public EditText		columnsEdit;			// 가로 cell 개수
	/**
	 * Supplies only the initial text of the fields; the watcher never writes typed values back
	 * here.
	 */
	public int				rowCount		= 1;	// 세로 cell 개수
	public int				columnCount		= 2;	// 가로 cell 개수
	public PhViewActionBar	actionBar;
	/**
	 * The tablet host's dialog, whose positive button acts as confirm. Null until setBaseDialog is
	 * called.
	 */
	public AlertDialog		baseDialog		= null;

	// GUI 스타일 관련
	public GUIStyleInfo.StyleType		styleType		= GUIStyleInfo.StyleType.eCOMMON;

	/**
	 * One watcher serves both fields, so isInputMethodTarget decides which field the edited text
	 * belongs to.
	 */
	public TextWatcher inputWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Empty text skips clamping but still disables confirm below.
			if ( s.length() != 0 )
			{
				if ( columnsEdit.isInputMethodTarget() )
				{
					int nValue = Integer.parseInt(s.toString());
					if ( nValue <= 0 || MAX_CELLSIZE < nValue )
					{
						// Out-of-range values are clamped: 9 gives min(max(9,1),7) = 7, and 0
						// gives max(0,1) = 1. The setText call re-enters this watcher with an
						// in-range value, so the recursion stops there.
						int nRPointValue = Math.max(nValue, MIN_CELLSIZE);
						nRPointValue = Math.min(nRPointValue, MAX_CELLSIZE);
						columnsEdit.setText(String.format(Locale.getDefault(), "%d", nRPointValue));
						// Moves the cursor after the replaced digits.
						columnsEdit.setSelection(columnsEdit.length());
						
						// 입력값 이상 알림
						showRangeErrorToast();
					}
				}
				
				if ( rowsEdit.isInputMethodTarget() )
				{
					int nValue = Integer.parseInt(s.toString());
					if ( nValue <= 0 || MAX_CELLSIZE < nValue)
					{
						int nRPointValue = Math.max(nValue, MIN_CELLSIZE);
						nRPointValue = Math.min(nRPointValue, MAX_CELLSIZE);
						rowsEdit.setText(String.format(Locale.getDefault(), "%d", nRPointValue));
						rowsEdit.setSelection(rowsEdit.length());
						
						// 입력값 이상 알림
						showRangeErrorToast();
					}
				}
			}
			
			String strEdit = columnsEdit.getText().toString();
			String strRedit = rowsEdit.getText().toString();
			
			// Confirm stays enabled only while both fields hold text.
			if ( strEdit.length() != 0 && strRedit.length() != 0 )
				setConfirmEnabled(true);
			else
				setConfirmEnabled(false);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.split_cell_fragment, container, false);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		// On tablets this method does not call initView; on phones it is built once (initView sets
		// the bar), so coming back keeps what was typed.
		if(Utils.isPhone(getActivity()) == true && actionBar == null)
		{
			initView();
		}
	}
	
	private void initEditTexts()
	{
		columnsEdit = (EditText)getView().findViewById(R.id.split_cell_columns_edittext);
		// The text is set before the watcher is attached, so the initial values trigger no
		// clamping or toast.
		columnsEdit.setText(String.format(Locale.getDefault(), "%d", columnCount));
		columnsEdit.addTextChangedListener(inputWatcher);
		
		rowsEdit = (EditText)getView().findViewById(R.id.split_cell_rows_edittext);
		rowsEdit.setText(String.format(Locale.getDefault(), "%d", rowCount));
		rowsEdit.addTextChangedListener(inputWatcher);
		
		// Sets the confirm state for the initial values. On phones this needs actionBar, which is
		// why initView builds the bar first.
		if ( columnsEdit.getText().toString().length() != 0 && rowsEdit.getText().toString().length() != 0 )
			setConfirmEnabled(true);
		else
			setConfirmEnabled(false);
	}

	private void showRangeErrorToast()
	{
		String strMessage = getResources().getString(R.string.dm_value_field_err);
		// The message format takes the two limits, so it is filled with 1 and 7.
		if ( strMessage != null )
			ToastManager.INSTANCE.onMessageCenter(getActivity(), String.format(strMessage, MIN_CELLSIZE, MAX_CELLSIZE));
	}
	
	/**
	 * <pre>
	 * [완료] 버튼 활성화에 따른
	 * 액션바 버튼 컨트롤
	 * </pre>
	 * @param _isEnable
	 */
	public final void setConfirmEnabled(boolean _isEnable)
	{
		if(_isEnable == true)
		{
			// On phones, actionBar must already be set by initView before any call reaches here.
			if(Utils.isPhone(getActivity()))
			{
				actionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
			}
			else
			{
				// The dialog or its button may not exist yet; in that case the tablet path does
				// nothing.
				if(baseDialog != null && baseDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
				{
					baseDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
				}
			}
		}
		else
		{
			if(Utils.isPhone(getActivity()))
			{
				actionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
			}
			else
			{
				if(baseDialog != null && baseDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
				{
					baseDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
				}
			}
		}
	}
	
	@Override
	public void onDestroy()
	{
		// columnsEdit is null when initView never ran, so there is no view tree to unbind.
		if(columnsEdit != null)
		{
			Utils.unbindDrawables(columnsEdit.getRootView());
		}
		super.onDestroy();
	}
	
	/**
	 * 베이스 다이얼로그 입력
	 * @param _BaseDialog 입력 베이스 다이얼로그
	 */
	public void setBaseDialog(AlertDialog _BaseDialog)
	{
		baseDialog = _BaseDialog;
	}
	
	/**
	 * GUI 스타일 타입 입력
	 * @param _StyleType
	 */
	public void setStyleType(GUIStyleInfo.StyleType _StyleType)
	{
		styleType = _StyleType;
	}
	
	/**
	 * 뷰 초기화
	 */
	public void initView()
	{
		if(Utils.isPhone(getActivity()) == true)
		{
			//바 생성
			actionBar = new PhEditActionBar(getActivity(), this, ActionBarDefine.ActionBarType.SPLIT_CELL, styleType);
			actionBar.show();
		}
		
		//뷰 생성
		initEditTexts();
		
		//GUI 스타일 적용
		applyStyleType();
	}
	
	/**
	 * 액션버튼 이벤트 처리 콜백( PHONE / TABLET )
	 */
	@Override
	public void onActionBarEvent(int _iMenuID)
	{
		// The menu id is not examined, so any action bar event returns the current field values.
		String strRow	= rowsEdit.getText().toString();
		String strCol	= columnsEdit.getText().toString();
		// Empty fields are reported as "0", and both values are sent as strings.
		String nRow		= (strRow.length() != 0) ? strRow : "0";
		String nCol		= (strCol.length() != 0) ? strCol : "0";
		
		Intent resultIntent = new Intent();
		resultIntent.putExtra("rows", nRow);
		resultIntent.putExtra("cols", nCol);
		
		if(Utils.isPhone(getActivity()) == true)
		{
			// Phone: the result goes back to the launching activity, which is then closed.
			getActivity().setResult(Activity.RESULT_OK, resultIntent);
			getActivity().finish();
		}
		else
		{
			// Tablet: the result goes to the open document fragment with request code 25, or to
			// the hosting activity when no such fragment exists.
			DocumentFragment fragment = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(R.id.fragment);
			if(fragment != null)
			{
				// 문서를 열고 있었을 경우
				fragment.onActivityResult(25, Activity.RESULT_OK, resultIntent);
			}
			else
			{
				//문서가 없는 경우
				((CommonActivity)getActivity()).onActivityResultByDialog(25, Activity.RESULT_OK, resultIntent);
			}
		}
	}
	
	/**
	 * GUI 스타일 적용
	 */
	public void applyStyleType()
	{
		//텍스트필드
		int nResTextfield = GUIStyleInfo.getTextfieldBGRes(styleType);
		// Requires initEditTexts to have run. Both fields get the same style background.
		columnsEdit.setBackgroundResource(nResTextfield);
		rowsEdit.setBackgroundResource(nResTextfield);
	}
}
