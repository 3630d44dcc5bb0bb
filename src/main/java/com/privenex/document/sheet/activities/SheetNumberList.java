/*
 * Edits the number, percentage or scientific format of sheet cells. onCreate reads the current
 * format from SheetCellAPI and builds a decimal-places wheel. For the number type it also shows a
 * thousands-separator check box and a negative-number list, both preselected from that format. An
 * action bar event reads the controls back and passes them to the SheetCellAPI setter that matches
 * numberType. It then returns RESULT_OK with a "type" extra and finishes. onSaveInstanceState
 * raises skipFinish before calling the same path, so the choices are applied without closing the
 * screen.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import java.util.ArrayList;
import java.util.Iterator;

public class SheetNumberList extends CommonActivity implements EvBaseE.PopupDialogEventType, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_WHEEL_BUTTON_TYPE, PhTitleViewActionBar.ActionItemListener 
{
	/**
	 * Only looked up for the number type; stays null for percentage and scientific.
	 */
	public PanelList negativeList = null;
	public LinearLayout sheetListLayer = null;
	public WheelButton wheelButton = null;
	public CheckBox separatorCheckBox = null;
	/**
	 * Holds the engine's format value, taken from the "number_type" extra and compared with
	 * getCellFormatValue results.
	 */
	public int numberType = 0;
	public SheetCellAPI.SheetFormatInfo formatInfo;
	// set while saving state so the result is applied without finishing
	public boolean skipFinish = false;

	/**
	 * Mirrors the checked state into the selected state, so the check box's selected look follows
	 * every change to its check.
	 */
	public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{
			if(isChecked)
				separatorCheckBox.setSelected(true);
			else
				separatorCheckBox.setSelected(false);
		}
	};		

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheet_numbers_list);
		// Must run before initView, which reads nDecimalPlaces, nNegative and nSeparate from this
		// object.
		formatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();

		initView();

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
	
	public final void initView()
	{
		// The launching intent must carry extras, otherwise getExtras() returns null and this line
		// throws.
		numberType = getIntent().getExtras().getInt("number_type");
		
		sheetListLayer = (LinearLayout) findViewById( R.id.sheet_list_layer );
		
		wheelButton = (WheelButton) findViewById(R.id.spin_decimalplaces);
		wheelButton.setStyleType(GUIStyleInfo.StyleType.eSheet);
		wheelButton.initLayout(this, 4, 6);
		// The wheel starts at the cell's current number of decimal places.
		wheelButton.addIntData(0, 30, 31, 1, formatInfo.nDecimalPlaces, -1);
		wheelButton.setTitle(R.string.dm_decimal_places, 8);
		wheelButton.addHandler(wheelHandler, 0);
		wheelButton.postInflate();

		GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eSheet;
		mActionBar = new PhEditActionBar( this, this, ActionBarDefine.ActionBarType.SHEET_NUMBER_LIST, styleType );

		SheetCellAPI.SheetCellFormatType type = SheetCellAPI.getInstance().getSheetCellFormatType( numberType );

		// Only the number type shows the separator and negative-number block. A type with no case
		// here leaves the title and layer visibility as the layout set them.
		switch( type )
		{
		case SHEET_FORMAT_NUMBER :
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_number );
			sheetListLayer.setVisibility(View.VISIBLE);
			
			separatorCheckBox = (CheckBox) findViewById(R.id.check_seperator);
			separatorCheckBox.setChecked(false);
			separatorCheckBox.setSelected(false);
			separatorCheckBox.setPressed(false);
			
			separatorCheckBox.setOnCheckedChangeListener(checkedChangeListener);
			
			negativeList = (PanelList)findViewById(R.id.sheetNumberList);
			negativeList.setStyleType(styleType);
			negativeList.initializeSheetCellFormatArray(R.layout.edit_panel_common_list_sheet_negative, 5, R.array.negative);
			negativeList.addHandler(negativeListHandler, SheetCellAPI.getInstance().getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_FRACTION) );

			separatorCheckBox.setNextFocusDownId(R.id.button_01);
			
			// nNegative is used directly as a zero-based row index, so it must be below the row
			// count.
			int negativePos =formatInfo.nNegative;
			negativeList.setSelection(negativePos);
			
			ArrayList<LinearLayout> list = negativeList.getLinearBtnList();
			
			LinearLayout tmp_layout = list.get(negativePos);
			tmp_layout.setSelected(true);
			
			// Any positive nSeparate counts as on; for example 2 ticks the box just as 1 does.
			boolean checkValue = (formatInfo.nSeparate > 0)?true:false;
			
			// The box was reset to false above, so a true value here changes the state and fires
			// checkedChangeListener, which also sets it selected.
			separatorCheckBox.setChecked(checkValue);
			
			break;
			
		case SHEET_FORMAT_PERCENTAGE :
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_format_percentage );
			sheetListLayer.setVisibility(View.GONE);
			
			break;	
			
		case SHEET_FORMAT_SCIENTIFIC :
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_format_scientific );
			sheetListLayer.setVisibility(View.GONE);
			
			break;				
		}
		
		mActionBar.show();
	}
		
	public Handler wheelHandler = new Handler() 
	{
		@Override
		public void handleMessage( Message msg )
		{
			wheelButton.setData(wheelButton.getIntData(), true);

		}
	};
	
	public Handler negativeListHandler = new Handler() 
	{
		@Override
		public void handleMessage( Message msg )
		{
			// Clears the highlight on every row, then highlights the reported one.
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
			
			// arg1 is one-based, so arg1 = 3 highlights row index 2; arg1 must be at least 1.
			LinearLayout tmp_layout = list.get(msg.arg1-1);
			if( tmp_layout != null )
			{
				tmp_layout.setSelected(true);
			}

			super.handleMessage( msg );
		}
	};

	@Override
	public void onActionBarEvent(int actionID) 
	{
		
		SheetCellAPI sheetCellAPI = SheetCellAPI.getInstance();
		int wheelvalue = wheelButton.getIntData();
		
		// Picks the setter by comparing numberType with each format's engine value. If none
		// matches, nothing is written but the result is still set.
		if(numberType == sheetCellAPI.getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_NUMBER))
		{
			// The engine receives the separator flag as 1 or 0.
			int checkvalue = (separatorCheckBox.isChecked())?1:0;
			int listPosition = negativeList.getSelection();
			
			sheetCellAPI.setCellNumberFormat(wheelvalue, checkvalue, listPosition);
		}
		else if(numberType == sheetCellAPI.getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_PERCENTAGE))
		{
			sheetCellAPI.setCellPercentFormat(wheelvalue);
		}
		else if(numberType == sheetCellAPI.getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_SCIENTIFIC))
		{
			sheetCellAPI.setCellScientificFormat(wheelvalue);
		}
		
		// The result reports the format just applied.
		Intent takeIntent = getIntent();
		// Reuses the launching intent, so its original extras go back to the caller along with
		// "type".
		takeIntent.putExtra("type", numberType);
		
		setResult(RESULT_OK,takeIntent);
		
		// Cleared afterwards so that a later action bar tap finishes normally.
		if (skipFinish == false)
			finish();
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
			int wheel_value = data.getIntExtra("key_value", 0);		
			
			CMLog.d("#####", "SHEET>" + "onActivityResult: wheel_type: "  +wheel_type+ "wheel_value: " + wheel_value);
			
			if(wheel_type == 6)
			{	
				wheelButton.setData( wheel_value, false );
			}
			
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		CommonNumberInputPopupWindow.configurationChanged();
	}
	
	@Override
	public void onLocaleChanged(int nLastedLanguageType) 
	{

		// Reloads the three static labels in the new language; any label not found is skipped.
		TextView tv;
		tv = (TextView) findViewById(R.id.text_decimalplaces);
		if (tv!=null) tv.setText(R.string.dm_decimal_places);

		tv = (TextView) findViewById(R.id.text_seperator);
		if (tv!=null) tv.setText(R.string.dm_number_1000_seperator);

		tv = (TextView) findViewById(R.id.txt_nagative);
		if (tv!=null) tv.setText(R.string.dm_number_negative_numbers);	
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
