/*
 * Edits the currency or accounting format of sheet cells. onCreate reads the current format from
 * SheetCellAPI and builds a decimal-places wheel and a currency-symbol list. Currency also gets a
 * negative-number list; accounting hides that block and never creates it. Each list and the wheel
 * report taps through small static handlers. These reach the activity only through a weak
 * reference and then update the row highlights. An action bar event maps the symbol row back to
 * the engine's symbol index, calls the matching SheetCellAPI setter and returns RESULT_OK with a
 * "type" extra. onSaveInstanceState sets skipFinish first, so the format is applied without
 * closing the screen.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.kit.PanelList;
import com.privenex.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class SheetNumberListCurrency extends CommonActivity implements EvBaseE.PopupDialogEventType, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_WHEEL_BUTTON_TYPE, PhTitleViewActionBar.ActionItemListener  
{
	public SheetCellAPI.SheetFormatInfo	formatInfo;
	/**
	 * Null for the accounting type, which never calls initNegativeList.
	 */
	public PanelList				negativeList			= null;
	public WheelButton				decimalWheel				= null;
	public PanelList				symbolList				= null;
	
	public int						selectionIndex			= 0;
	/**
	 * Holds the engine's format value, taken from the "number_type" extra and compared with
	 * getCellFormatValue results.
	 */
	public int						numberType				= 0;	
	// set while saving state so the result is applied without finishing
	public boolean					skipFinish			    = false;
	
	/**
	 * These values match the handler ids passed to addHandler for the negative list (0) and the
	 * symbol list (1).
	 */
	static final int NEGATIVE_LIST = 0;
	static final int SYMBOL_LIST = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheet_numbers_list_currency);
		formatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
		
		initViews();
	}

	@Override
	public void onDestroy() {
		// The root view is reached through the action title bar; if that view is gone, drawables
		// are not unbound.
		View currentView = findViewById(R.id.actiontitlebar_layout);
		if (currentView != null) {
			View rootView = currentView.getRootView();
			Utils.unbindDrawables(rootView);
		}
		super.onDestroy();
	}
	
	private void initViews()
	{
		// The launching intent must carry extras, otherwise getExtras() returns null and this line
		// throws.
		numberType = getIntent().getExtras().getInt("number_type");
		
		GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eSheet;
		mActionBar = new PhEditActionBar( this, this, ActionBarDefine.ActionBarType.SHEET_NUMBER_LIST_CURRENCY, styleType );

		SheetCellAPI.SheetCellFormatType type = SheetCellAPI.getInstance().getSheetCellFormatType( numberType );
		
		if(type == SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_CURRENCY)
		{
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_symbol_currency );
		}	
		else if(type == SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_ACCOUNTING)
		{
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_format_accounting );
		}	
		mActionBar.show();
		
		decimalWheel = (WheelButton) findViewById(R.id.spin_decimalplaces_currency);
		decimalWheel.setStyleType(GUIStyleInfo.StyleType.eSheet);
		decimalWheel.initLayout(this, 4, 6);
		// The wheel starts at the cell's current number of decimal places.
		decimalWheel.addIntData(0, 30, 31, 1, formatInfo.nDecimalPlaces, -1);
		decimalWheel.addHandler(wheelHandler, 0);
		decimalWheel.postInflate();
		decimalWheel.setTitle(R.string.dm_decimal_places, 8);

		LinearLayout negativeLayout = (LinearLayout)findViewById(R.id.linear_negative);
			
		// Currency builds both lists. Accounting builds only the symbol list and hides the
		// negative block. Any other type builds neither, and onActionBarEvent then writes nothing.
		if(type == SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_CURRENCY)
		{
			negativeLayout.setVisibility(View.VISIBLE);
			
			initSymbolList();
			initNegativeList();
		}
		else if(type == SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_ACCOUNTING)
		{
			negativeLayout.setVisibility(View.GONE);
			
			initSymbolList();
		}
	}
	
	public final void initNegativeList()
	{
		negativeList = (PanelList)findViewById(R.id.sheetNumberList_currency);
		negativeList.initializeSheetCellFormatArray( R.layout.edit_panel_common_list_sheet_negative, 5, R.array.negative );
		negativeList.addHandler(negativeHandler,0);
		
		// nNegative is used directly as a zero-based row index, so it must be below the row count.
		int negativePos = formatInfo.nNegative;
		negativeList.setSelection(negativePos);
		
		ArrayList<LinearLayout> list = negativeList.getLinearBtnList();
		
		LinearLayout tmp_layout = list.get(negativePos);
		tmp_layout.setSelected(true);
	}
	
	public final void initSymbolList()
	{
		symbolList = (PanelList)findViewById(R.id.sheetNumberSymbolList);
		symbolList.initializeSheetCellFormatArray( R.layout.edit_panel_common_list_sheet_symbol, 8, R.array.symbol_str );
		symbolList.addHandler(symbolHandler,1);	
		
		int symbolPos = 0;
		
		SheetCellAPI sheetCellAPI = SheetCellAPI.getInstance();
		
		if(numberType == sheetCellAPI.getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_CURRENCY))
		{
			symbolPos = formatInfo.nCurrency;	
			// Engine symbol indexes of 2 and above sit one row higher in the list. For example,
			// stored 3 shows row 2, while stored 0 and 1 show rows 0 and 1. Stored 2 also lands on
			// row 1.
			symbolPos = symbolPos>=2?symbolPos-1:symbolPos;
			
			symbolList.setSelection(symbolPos);

			ArrayList<LinearLayout> tmp_list = symbolList.getLinearBtnList();
			LinearLayout tmp_layout = tmp_list.get(symbolPos);
			tmp_layout.setSelected(true);	
		}
		else if(numberType == sheetCellAPI.getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_ACCOUNTING))
		{	
			symbolPos = formatInfo.nAccounting;
			// Same index shift as for currency, applied to the accounting symbol.
			symbolPos = symbolPos>=2?symbolPos-1:symbolPos;	

			symbolList.setSelection(symbolPos);

			ArrayList<LinearLayout> tmp_list = symbolList.getLinearBtnList();
			LinearLayout tmp_layout = tmp_list.get(symbolPos);
			tmp_layout.setSelected(true);
		}	
	}
	
	/**
	 * Static and holding the activity only weakly, so a queued message does not keep the activity
	 * alive. Messages that arrive after it is collected are dropped.
	 */
	public static class WheelHandler extends Handler 
	{
		public final WeakReference<SheetNumberListCurrency> owner;
		public WheelHandler(SheetNumberListCurrency activity)
		{
			owner = new WeakReference<SheetNumberListCurrency>(activity);
		}
		@Override
		public void handleMessage( Message msg ) 
		{
			SheetNumberListCurrency owner = this.owner.get();
			if(owner != null)
			{	
				owner.sheetNumberWheelHandleMessage(msg);
			}
		}
	};
	
	public static class NegativeHandler extends Handler 
	{
		public final WeakReference<SheetNumberListCurrency> owner;
		public NegativeHandler(SheetNumberListCurrency activity)
		{
			owner = new WeakReference<SheetNumberListCurrency>(activity);
		}
		@Override
		public void handleMessage( Message msg ) 
		{
			SheetNumberListCurrency owner = this.owner.get();
			if(owner != null)
			{	
				owner.sheetNumberNegHandleMessage(msg);
			}
		}
	};
	
	public static class SymbolHandler extends Handler 
	{
		public final WeakReference<SheetNumberListCurrency> owner;
		public SymbolHandler(SheetNumberListCurrency activity)
		{
			owner = new WeakReference<SheetNumberListCurrency>(activity);
		}
		@Override
		public void handleMessage( Message msg ) 
		{
			SheetNumberListCurrency owner = this.owner.get();
			if(owner != null)
			{	
				owner.sheetNumberSymHandleMessage(msg);
			}
		}
	};
	
	/**
	 * Field initializers run when the activity object is constructed, so these handlers already
	 * exist when onCreate calls initViews and registers them.
	 */
	public WheelHandler wheelHandler	= new WheelHandler(SheetNumberListCurrency.this);
	public NegativeHandler negativeHandler	= new NegativeHandler(SheetNumberListCurrency.this);
	public SymbolHandler symbolHandler	= new SymbolHandler(SheetNumberListCurrency.this);	
	
	public void sheetNumberWheelHandleMessage( Message msg )
	{
		decimalWheel.setData( decimalWheel.getIntData(), false );
	}
	
	public void sheetNumberNegHandleMessage( Message msg )
	{
		// Clears the highlight on every negative row, then highlights the reported one.
		ArrayList<LinearLayout> list = negativeList.getLinearBtnList();
		
		Iterator<LinearLayout> iter = list.iterator();
		
		while(iter.hasNext())
		{	
			LinearLayout linearbtn = iter.next();
			if( linearbtn != null )
			{
				linearbtn.setSelected(false);
			}
		}
		
		// arg1 is one-based, so arg1 = 2 highlights row index 1; arg1 must be at least 1.
		LinearLayout tmp_layout = list.get(msg.arg1-1);	
		
		if( tmp_layout != null )
		{
			tmp_layout.setSelected(true);
		}
	}

	public void sheetNumberSymHandleMessage( Message msg )
	{
		ArrayList<LinearLayout> tmp_list = symbolList.getLinearBtnList();
		
		Iterator<LinearLayout> iter = tmp_list.iterator();

		while(iter.hasNext())
		{
			LinearLayout linearbtn = iter.next();
			if( linearbtn != null )
			{
				linearbtn.setSelected(false);
			}
		}

		// Same one-based mapping as the negative list: arg1 = 1 highlights the first symbol row.
		LinearLayout tmp_layout = tmp_list.get(msg.arg1-1);
		if( tmp_layout != null )
		{
			tmp_layout.setSelected(true);
		}
	}

	@Override
	public void onActionBarEvent(int actionID)
	{	
		SheetCellAPI sheetCellAPI = SheetCellAPI.getInstance();
		int decimalPlaces = decimalWheel.getIntData();
		
		if(numberType == sheetCellAPI.getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_CURRENCY))
		{
			int listPosition = symbolList.getSelection();
			// Reverses the display shift, so row 0 maps to 0, row 1 to 2 and row 2 to 3. Engine
			// index 1 is never produced here, so a cell stored with 1 is saved back as 2.
			listPosition = listPosition>=1?listPosition+1:listPosition;
			
			int negativePosition = negativeList.getSelection();
			// The currency setter takes the symbol first, then decimals, then the negative style.
			sheetCellAPI.setCellCurrencyFormat(listPosition, decimalPlaces, negativePosition);
		}
		else if(numberType == sheetCellAPI.getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_ACCOUNTING))
		{	
			int listPosition = symbolList.getSelection();
			listPosition = listPosition>=1?listPosition+1:listPosition;
			
			// The accounting setter takes decimals before the symbol, the reverse of the currency
			// call, and has no negative style.
			sheetCellAPI.setCellAccountFormat(decimalPlaces, listPosition);
		}
		
		// The result reports the format just applied.
		Intent takeIntent = getIntent();
		// Reuses the launching intent, so its original extras go back to the caller along with
		// "type".
		takeIntent.putExtra("type", numberType);
		
		setResult(RESULT_OK,takeIntent);
		
		if (skipFinish == false)
			finish();
		// Cleared afterwards so that a later action bar tap finishes normally.
		skipFinish = false;		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled. A result tagged with wheel type 6 sets the decimal wheel; a
		// missing extra reads as 0 and is ignored.
		switch( resultCode )
		{
		case RESULT_OK :
			
			int wheel_type = data.getIntExtra( "key_wheel_type", 0 );
			int wheel_value = data.getIntExtra( "key_value", 0 );	
			
			CMLog.d("#####", "SHEET NUM>" + "onActivityResult: wheel_type: "  +wheel_type+ "wheel_value: " + wheel_value);
			
			if(wheel_type == 6)
			{	
				 decimalWheel.setData( wheel_value, false );
			}
			
			break;
		}
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		CommonNumberInputPopupWindow.configurationChanged();
	}
	
	@Override
	public void onLocaleChanged(int nLastedLanguageType) 
	{
		// Reloads the static labels and then both lists. The lists are null-checked because
		// accounting never builds the negative list.
		TextView tv;
		tv = (TextView) findViewById(R.id.text_decimalplaces_currency);
		if (tv!=null) tv.setText(R.string.dm_decimal_places);

		tv = (TextView) findViewById(R.id.txt_symbol);
		if (tv!=null) tv.setText(R.string.dm_symbol);

		tv = (TextView) findViewById(R.id.txt_nagative_currency);
		if (tv!=null) tv.setText(R.string.dm_number_negative_numbers);	
		
		if (negativeList != null)
			negativeList.onLocaleChanged();
		if (symbolList != null)
			symbolList.onLocaleChanged();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Must be set before onActionBarEvent so the current choices are written and the result
		// set without finishing the activity.
		skipFinish = true;
		onActionBarEvent(0);
	}
}
