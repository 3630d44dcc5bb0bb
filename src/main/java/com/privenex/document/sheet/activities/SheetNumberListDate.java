/*
 * Shows a list of date, time or fraction formats for a sheet cell and applies the one the user
 * picks. The "number_type" extra decides which list is built. The cell's current SheetFormatInfo
 * decides which row is marked at start, and buttonHandler moves that mark as rows are tapped. Any
 * action bar event writes the selected index through SheetCellAPI with the stored locale, then
 * finishes with RESULT_OK and the same type in the result intent.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE.EV_ACTIONBAR_EVENT;
import com.privenex.base.baseframe.EvBaseE.EV_WHEEL_BUTTON_TYPE;
import com.privenex.base.baseframe.EvBaseE.PopupDialogEventType;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.SheetCellAPI.SheetCellFormatType;
import com.privenex.engine.api.property.SheetCellAPI.SheetDateFormatType;
import com.privenex.engine.api.property.SheetCellAPI.SheetFormatInfo;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.kit.PanelList;
import com.privenex.util.Utils;

public class SheetNumberListDate extends CommonActivity implements PopupDialogEventType, EV_ACTIONBAR_EVENT, EV_WHEEL_BUTTON_TYPE, PhTitleViewActionBar.ActionItemListener {

	public int							numberType = 0;
	public PanelList					panelList = null;
	public SheetFormatInfo				formatInfo;

	public int							localeType;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.sheet_numbers_list_date );

		// Snapshot of the cell's current format. It is assigned only here, so its nDate, nTime,
		// nFraction and nFormat fields drive only the initial highlight.
		formatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();

		panelList = (PanelList)findViewById( R.id.sheetNumberList );
		panelList.setStyleType( StyleType.eSheet );

		// Kept for onActionBarEvent; setupFormatPanel looks up the locale again on its own when it
		// builds the lists.
		localeType = Utils.getCurrentLocaleType(getResources());

		// Must run after panelList and formatInfo are set, since it fills that panel and selects
		// rows from that snapshot.
		setupFormatPanel();
	}

	@Override
	public void onDestroy() {
		// Cleanup runs only when the action title bar is present; its root view is the topmost
		// view of the hierarchy, so drawables under all of it are unbound before super.onDestroy.
		View v = this.findViewById(R.id.actiontitlebar_layout);
		if(v != null) {
			Utils.unbindDrawables(v.getRootView());
		}
		super.onDestroy();
	}

	/**
	 * Zero-based row indices for nine buttons, BUTTON_1 at 0 through BUTTON_9 at 8.
	 */
	public interface ButtonId{
		public final int BUTTON_1 = 0 ;
		public final int BUTTON_2 = 1 ;
		public final int BUTTON_3 = 2 ;
		public final int BUTTON_4 = 3 ;
		public final int BUTTON_5 = 4 ;
		public final int BUTTON_6 = 5 ;
		public final int BUTTON_7 = 6 ;
		public final int BUTTON_8 = 7 ;
		public final int BUTTON_9 = 8 ;
	}

	@Override
	public void onLocaleChanged(int newLocaleType) {
		// The argument is not used; the locale is re-read from the current resources so that later
		// format writes in onActionBarEvent use it.
		this.localeType = Utils.getCurrentLocaleType(getResources());
		if(this.panelList!=null) {
			this.panelList.onLocaleChanged();
		}
	}

	/**
	 * Clears the selected state on every row, then selects the row given by msg.arg1, which is
	 * 1-based: arg1 = 3 marks list index 2. Null entries in the button list are skipped both
	 * times.
	 */
	public Handler buttonHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			for(LinearLayout btn:getPanelList(SheetNumberListDate.this).getLinearBtnList()) {
				if (btn != null) {
					btn.setSelected(false);
				}
			}

			LinearLayout btn = (LinearLayout)getPanelList(SheetNumberListDate.this).getLinearBtnList().get(msg.arg1-1);
			if (btn != null) {
				btn.setSelected(true);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Static accessor that lets the anonymous handler reach the panel of its enclosing activity.
	 */
	public static PanelList getPanelList(SheetNumberListDate sheetNumberListDate) {
		return sheetNumberListDate.panelList;
	}

	private void setupFormatPanel() 	{
		// The launching intent must carry extras. numberType is compared with the engine's date,
		// time and fraction values; a value matching none of them leaves the panel unfilled, but
		// the action bar is still shown.
		numberType = getIntent().getExtras().getInt("number_type");
		mActionBar = new PhEditActionBar(this, this, ActionBarType.SHEET_NUMBER_LIST_DATE, StyleType.eSheet);

		SheetCellAPI tempApi = SheetCellAPI.getInstance();

		// Date list: locale-specific codes from category 0, initialised with -1 where the time
		// list passes -2. The saved nDate always goes to setSelection, but a row is highlighted
		// only when nDate is inside the list; for example, nDate 12 with 10 codes highlights
		// nothing.
		if (numberType == tempApi.getCellFormatValue( SheetCellFormatType.SHEET_FORMAT_DATE)) {
			mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.po_menu_item_sort_date);

			int locale = Utils.getCurrentLocaleType(getResources());
			int formatCount = SheetCellAPI.getInstance().getSheetDateFormatCodeCount(locale, 0);
			String[] formatCode = SheetCellAPI.getInstance().getSheetDateFormatCodeList(locale, 0);

			panelList.initializeSheetCellFormatArray(R.layout.edit_panel_common_list_sheet_date, formatCount, -1, formatCode);
			panelList.setSelection(formatInfo.nDate);

			if(formatInfo.nDate < formatCount)
				((LinearLayout)panelList.getLinearBtnList().get(formatInfo.nDate)).setSelected(true);

			// Links taps on this panel to buttonHandler, tagged with the current format type.
			panelList.addHandler(buttonHandler, numberType);
		} else if (numberType == tempApi.getCellFormatValue( SheetCellFormatType.SHEET_FORMAT_TIME)) {
			mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_format_time);

			int locale = Utils.getCurrentLocaleType(getResources());
			int formatCount = SheetCellAPI.getInstance().getSheetTimeFormatCodeCount(locale);
			String[] formatCode = SheetCellAPI.getInstance().getSheetTimeFormatCodeList(locale);

			// Time list built from the locale's time codes; its row count is whatever the engine
			// reports for this locale.
			panelList.initializeSheetCellFormatArray(R.layout.edit_panel_common_list_sheet_time, formatCount, -2, formatCode);

			// When the cell already has a date format, only SHEET_DATE_12 and SHEET_DATE_13 map to
			// time rows 7 and 8. Any other date format selects the cell's time row. The time list must
			// therefore have at least 9 rows.
			if (formatInfo.nFormat == tempApi.getCellFormatValue(SheetCellFormatType.SHEET_FORMAT_DATE) ) {
				if(formatInfo.nDate == SheetCellAPI.getInstance().getDateFormatValue(SheetDateFormatType.SHEET_DATE_12)) {
					panelList.setSelection(7);
					((LinearLayout)panelList.getLinearBtnList().get(7)).setSelected(true);
				}
				else if(formatInfo.nDate == SheetCellAPI.getInstance().getDateFormatValue(SheetDateFormatType.SHEET_DATE_13)) {
					panelList.setSelection(8);
					((LinearLayout)panelList.getLinearBtnList().get(8)).setSelected(true);
				}
				else {
					panelList.setSelection(formatInfo.nTime);
					((LinearLayout)panelList.getLinearBtnList().get(formatInfo.nTime)).setSelected(true);
				}
			} else {
				// When the cell is not in a date format, the stored time index chooses the row.
				panelList.setSelection(formatInfo.nTime);
				((LinearLayout)panelList.getLinearBtnList().get(formatInfo.nTime)).setSelected(true);
			}

			panelList.addHandler(buttonHandler, numberType);
		} else if (numberType == tempApi.getCellFormatValue( SheetCellFormatType.SHEET_FORMAT_FRACTION)) {
			mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_fraction);
			// The fraction list has a fixed nine rows, with labels from R.array.fraction. The
			// guard below keeps nFraction values of 9 and above from indexing past the last row,
			// while setSelection still receives them.
			panelList.initializeSheetCellFormatArray(R.layout.edit_panel_common_list_sheet_fraction, 9, R.array.fraction);
			panelList.setSelection(formatInfo.nFraction);

			if (formatInfo.nFraction < 9) {
				((LinearLayout)panelList.getLinearBtnList().get(formatInfo.nFraction)).setSelected(true);
			}

			panelList.addHandler(buttonHandler, numberType);
		}

		// Shown for every numberType, including one that matched no branch.
		mActionBar.show();
	}

	@Override
	public void onActionBarEvent( int eventType ) {
		// eventType is not checked, so every action bar event commits. The value written is the
		// panel's current selection index, with localeType from onCreate or the latest locale
		// change. A numberType outside the three cases writes nothing but still returns RESULT_OK.
		switch (SheetCellAPI.getInstance().getSheetCellFormatType(numberType)) {
			case SHEET_FORMAT_DATE:
				SheetCellAPI.getInstance().setCellDateFormat(panelList.getSelection(), localeType);
				break;

			case SHEET_FORMAT_TIME:
				SheetCellAPI.getInstance().setCellTimeFormat(panelList.getSelection(), localeType);
				break;

			case SHEET_FORMAT_FRACTION:
				SheetCellAPI.getInstance().setCellFractionFormat(panelList.getSelection(), localeType);
				break;
		}

		// Reuses the launching intent, so the caller gets back its own extras plus "type" set to
		// the format category handled here.
		Intent intent = getIntent();
		intent.putExtra("type", numberType);
		setResult( RESULT_OK, intent );
		finish();
	}
}
