package com.privenex.engine.api.sheet;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;

/**
 * Sheet-level calls: sheets and their info, cell input, text boxes, filters and sorting.
 */
public class SheetAPI extends BaseEngineAPI {

	public static volatile SheetAPI instance;

	public static SheetAPI getInstance() {
		if( instance == null ) {
			synchronized( SheetAPI.class ) {
				if( instance == null )
					instance = new SheetAPI();
			}
		}
		return instance;
	}

	public static class SheetInfo {
		public String szSheetName;
		public int bProtectSheet;
		public int bFreeze;
		public int bArabic;
	}

	/** Ranges of the auto filter of the current sheet, filled by the sheet editor. */
	public static class AutofilterContext {
		public CellRange tFilterRange = new CellRange();
		public CellRange tIndexRange = new CellRange();
		public CellRange tDataRange = new CellRange();
		public CellRange tStartRange = new CellRange();
	}

	public static class SortingInfo {
		/** Whether the engine had sort keys for the selection. */
		public boolean bGetSortKeyInfo;
		public boolean bColumnSort;
		/** Table handle; above 0 when the selection is a table. */
		public int nHandle;
		public int[] nKeyArray;
	}

	/** Shared info record, refilled for the current sheet on each getSheetInfo(). */
	private SheetInfo mSheetInfo;

	public void setSheetListener(EvListener.EngineSheetListener sheetListener, EvListener.EngineDrawListener drawListener, EvListener.EngineViewListener viewListener) {
		mEvInterface.ISetSheetListener(sheetListener, drawListener, viewListener);
	}

	/*************************************************************************
	 * Sheets
	 *************************************************************************/
	public int getSheetCount() {
		return mEvInterface.IGetSheetCount();
	}

	public int getCurrentSheetIndex() {
		return mEvInterface.IGetCurrentSheetIndex();
	}

	public String[] getSheetNameList() {
		return mEvInterface.IGetSheetNameList(false, true);
	}

	public SheetInfo getSheetInfo() {
		if( mSheetInfo == null )
			mSheetInfo = new SheetInfo();
		getSheetInfo(mSheetInfo);
		return mSheetInfo;
	}

	/** Refills info for the current sheet. */
	public void getSheetInfo(SheetInfo info) {
		getSheetInfo(getCurrentSheetIndex(), info);
	}

	public void getSheetInfo(int nSheetIndex, SheetInfo info) {
		EV.SHEET_INFO engineInfo = mEvInterface.EV().new SHEET_INFO();
		mEvInterface.IGetSheetInfo(engineInfo, nSheetIndex);
		info.szSheetName = engineInfo.szSheetName;
		info.bProtectSheet = engineInfo.bProtectSheet;
		info.bFreeze = engineInfo.bFreeze;
		info.bArabic = engineInfo.bArabic;
	}

	/** Sheet command (insert, delete, rename, ...) with its name and values. */
	public void setSheetEdit(int nType, String szName, int nIndex, int nValue1, int nValue2, int nValue3) {
		EV.SHEET_EDIT edit = mEvInterface.EV().new SHEET_EDIT();
		edit.nType = nType;
		edit.szName = szName;
		edit.nIndex = nIndex;
		edit.nValue1 = nValue1;
		edit.nValue2 = nValue2;
		edit.nValue3 = nValue3;
		mEvInterface.ISheetEdit(edit);
	}

	public void setSheetProtection(boolean bProtect) {
		EV.SHEET_PROTECT_OPTION option = mEvInterface.EV().new SHEET_PROTECT_OPTION();
		mEvInterface.IGetSheetProtection(option);
		option.bProtect = bProtect;
		mEvInterface.ISetSheetProtection(option);
	}

	/** Freezes the panes at the selection, or unfreezes a frozen sheet. */
	public void setSheetFixFrame() {
		SheetInfo info = new SheetInfo();
		getSheetInfo(info);
		mEvInterface.ISheetFixFrame(info.bFreeze != 0 ? 0 : 1);
	}

	public void sheetRecalculate() {
		mEvInterface.ISheetCalculateNow(true);
	}

	public void setSheetFunction(int nKeyID) {
		mEvInterface.ISheetFunction(nKeyID);
	}

	public int getColumnDefaultWidth() {
		return mEvInterface.ISheetGetColumnDefaultWidth();
	}

	public void setColumnDefaultWidth(int nWidth) {
		mEvInterface.ISheetSetColumnDefaultWidth(nWidth);
	}

	public void sheetGoToCell(String szCell, boolean bMoveCaret) {
		mEvInterface.ISheetGoToCell(szCell, bMoveCaret);
	}

	public boolean isWholeRows() {
		return mEvInterface.ISheetIsWholeRows();
	}

	public boolean isWholeColumns() {
		return mEvInterface.ISheetIsWholeCols();
	}

	/*************************************************************************
	 * Cell input and formulas
	 *************************************************************************/
	/** Ends (0), leaves without keeping (1) or moves (2 to 5) the cell input; 6 is sent as the formula bar loses focus. */
	public void inputField(int nMode) {
		mEvInterface.ISheetInputField(nMode, 0);
	}

	public void inputChar() {
		mEvInterface.ICharInput();
	}

	public void sheetFocus() {
		mEvInterface.ISheetFocus();
	}

	public void setAutoFormula(int nType) {
		mEvInterface.ISheetSetAutoFormula(nType);
	}

	public void drawFormulaRange(boolean bDraw, boolean bFromExternal) {
		mEvInterface.ISheetDrawFormulaRange(bDraw, bFromExternal);
	}

	public void setFormulaRangeColor(int[] colors) {
		mEvInterface.ISheetSetFormulaRangeColor(colors);
	}

	public void sheetDropDownInput(String value) {
		mEvInterface.ISheetDataValidationDropDownInput(value);
	}

	/*************************************************************************
	 * Text boxes
	 *************************************************************************/
	public boolean isTextBox() {
		return mEvInterface.ISheetIsTextBox();
	}

	public void setTextboxEditMode(int nMode) {
		mEvInterface.ISheetSetTextboxEditMode(nMode);
	}

	public void setTextboxText(String text, int nLength) {
		mEvInterface.ISheetSetTextboxText(text, nLength);
	}

	public String getTextBoxText() {
		return mEvInterface.ISheetGetTextBoxText();
	}

	/** Left, top, right, bottom of the text box being edited. */
	public int[] getSheetTextboxRectInfo() {
		int[] rect = new int[4];
		mEvInterface.IGetSheetTextboxRectInfo(rect);
		return rect;
	}

	/*************************************************************************
	 * Filter and sort
	 *************************************************************************/
	public void setFilter() {
		mEvInterface.ISheetFilter();
	}

	public boolean isRunningFilter() {
		return mEvInterface.ISheetFilterIsRunning();
	}

	public AutofilterContext getAutofilterContext() {
		return new AutofilterContext();
	}

	public void setAutoFilterButton(String[] buttonImagePaths) {
		mEvInterface.ISetAutofilterButtonConfigurationEx(buttonImagePaths);
	}

	/**
	 * Filters the column of the current sheet by the checked item texts (or all of them); the
	 * sheet index names the sheet the popup was opened on, which is the current one.
	 */
	public void setFilterCommand(int nSheetIndex, int nColumnIndex, boolean bAll, String[] items) {
		mEvInterface.ISheetFilterCommand(nColumnIndex, 0, bAll, items, 0);
	}

	public CellRange getSortRange() {
		EV.RANGE range = mEvInterface.EV().new RANGE();
		mEvInterface.IGetSortRange(range, 0);
		CellRange cellRange = new CellRange();
		cellRange.nRow1 = range.nRow1;
		cellRange.nCol1 = range.nCol1;
		cellRange.nRow2 = range.nRow2;
		cellRange.nCol2 = range.nCol2;
		return cellRange;
	}

	public SortingInfo getSortingInfo() {
		EV.SORTING_INFO engineInfo = mEvInterface.EV().new SORTING_INFO();
		SortingInfo info = new SortingInfo();
		info.bGetSortKeyInfo = mEvInterface.ISheetGetSortKeyInfoExtend(engineInfo);
		info.bColumnSort = engineInfo.bColumnSort;
		info.nHandle = engineInfo.nHandle;
		info.nKeyArray = engineInfo.nKeyArray;
		return info;
	}

	/** Sorts by the keys (column numbers, negative for descending). */
	public void setSort(boolean bColumnSort, int[] keys, int nKeyCount) {
		EV.SORTING_INFO engineInfo = mEvInterface.EV().new SORTING_INFO();
		engineInfo.bColumnSort = bColumnSort;
		engineInfo.nKeyArray = keys;
		engineInfo.nKeyCount = nKeyCount;
		mEvInterface.ISheetSortExtend(engineInfo);
	}
}
