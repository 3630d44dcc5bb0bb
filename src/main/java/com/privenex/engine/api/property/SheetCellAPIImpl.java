/*
 * Bridges the sheet cell property API to the engine interface. Reads copy the engine's cell and
 * format structures field by field into the API's own info objects. Writes build an engine format
 * structure, fill only the fields the chosen format uses, and hand it to ISheetFormat. Row,
 * column, merge, insert, delete and hide calls forward fixed mode codes to the engine. The only
 * state is the format info read last, which currentSheetFormatInfo serves until getSheetFormatInfo
 * runs again; index-to-enum lookups share one bounds-checked helper, and the reverse direction is
 * the enum's ordinal.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.sheet.CellRange;
import com.privenex.office.evengine.EV;

/**
 * Cell info, cell formats, row/column sizes and cell insertion for sheets. The format, date,
 * time, fraction, locale and style codes of the engine are the ordinals of the SheetCellAPI
 * enums; an index outside an enum reads as its first constant.
 */
public class SheetCellAPIImpl extends SheetCellAPI {

	/**
	 * Kind codes passed as the first argument to ISheetSetRowColSize and ISheetShowHideRowCol to
	 * say whether rows or columns are meant.
	 */
	private static final int KIND_ROW = 0;
	private static final int KIND_COLUMN = 1;

	/** Format info read last by getSheetFormatInfo. */
	private SheetFormatInfo mFormatInfo;

	/**
	 * Copies all eight fields, both the cell bounds and the screen rectangle, into a target the
	 * caller already holds. It allocates nothing, so a null target throws NullPointerException,
	 * and every earlier value of the target is overwritten.
	 */
	private static void copyRange(EV.RANGE source, CellRange target) {
		target.nRow1 = source.nRow1;
		target.nCol1 = source.nCol1;
		target.nRow2 = source.nRow2;
		target.nCol2 = source.nCol2;
		target.nLeft = source.nLeft;
		target.nTop = source.nTop;
		target.nRight = source.nRight;
		target.nBottom = source.nBottom;
	}

	/**
	 * Every index-to-enum conversion here goes through this lookup. With five constants, index 3
	 * gives values[3], while 5 or -1 both give values[0]. An empty array has no first element, so
	 * it would throw ArrayIndexOutOfBoundsException.
	 */
	private static <T> T valueAt(T[] values, int index) {
		return (index >= 0 && index < values.length) ? values[index] : values[0];
	}

	@Override
	public void viewSelectionArea() {
		mEvInterface.ISetSheetScreenFirstSelection();
	}

	@Override
	public int getCellType() {
		return mEvInterface.IGetCellType();
	}

	@Override
	public SheetCellInfo getSheetCellInfo() {
		// The engine returns its own structure here, unlike getSheetFormatInfo, which passes one
		// in to be filled. Each call builds a new SheetCellInfo, and this object keeps nothing
		// from it.
		EV.SHEET_CELL_INFO engineInfo = mEvInterface.IGetCellInfo();
		SheetCellInfo info = new SheetCellInfo();
		info.wRowHeight = engineInfo.wRowHeight;
		info.wColWidth = engineInfo.wColWidth;
		copyRange(engineInfo.tRowHeader, info.tRowHeader);
		copyRange(engineInfo.tColumnHeader, info.tColumnHeader);
		copyRange(engineInfo.tActiveRange, info.tActiveRange);
		copyRange(engineInfo.tSelectedRange, info.tSelectedRange);
		copyRange(engineInfo.tEditTextRange, info.tEditTextRange);
		// The engine's flat formula error fields go into the nested oFormulaErrInfo: the error
		// type is assigned directly and the indicator position goes through copyRange.
		info.oFormulaErrInfo.nErrorType = engineInfo.nFormulaErrorType;
		copyRange(engineInfo.tIndicatorPos, info.oFormulaErrInfo.tIndicatorPos);
		info.bProtectedRange = engineInfo.bProtectedRange;
		return info;
	}

	@Override
	public SheetFormatInfo getSheetFormatInfo() {
		// The engine fills a structure allocated here through its EV instance. Every field is then
		// copied one to one, with no conversion, into the API record.
		EV.SHEET_FORMAT_INFO f = mEvInterface.EV().new SHEET_FORMAT_INFO();
		mEvInterface.IGetFormatInfo(f, false);
		SheetFormatInfo info = new SheetFormatInfo();
		info.dwCellType = f.dwCellType;
		info.szFontName = f.szFontName;
		info.wAccounting = f.wAccounting;
		info.wFormat = f.wFormat;
		info.dwFillColor = f.dwFillColor;
		info.dwFontColor = f.dwFontColor;
		info.dwFontMask = f.dwFontMask;
		info.bBold = f.bBold;
		info.bItalic = f.bItalic;
		info.bUnderLine = f.bUnderLine;
		info.bDoubleUnderLine = f.bDoubleUnderLine;
		info.bStrikeout = f.bStrikeout;
		info.bSuperScript = f.bSuperScript;
		info.bSubScript = f.bSubScript;
		info.nFontSize = f.nFontSize;
		info.wHorizontalAlignment = f.wHorizontalAlignment;
		info.wVerticalAlignment = f.wVerticalAlignment;
		info.bWrap = f.bWrap;
		info.bUndo = f.bUndo;
		info.bProtectionLocked = f.bProtectionLocked;
		info.nFormat = f.nFormat;
		info.nDateTerm = f.nDateTerm;
		info.nDate = f.nDate;
		info.nTime = f.nTime;
		info.nAccounting = f.nAccounting;
		info.nCurrency = f.nCurrency;
		info.nNegative = f.nNegative;
		info.nDecimalPlaces = f.nDecimalPlaces;
		info.nFraction = f.nFraction;
		info.nEtc = f.nEtc;
		info.nSeparate = f.nSeparate;
		info.szFormatCode = f.szFormatCode;
		info.nUserCustom = f.nUserCustom;
		info.nLanguage = f.nLanguage;
		// Stored so that currentSheetFormatInfo can answer without another engine call. The set
		// methods below never touch it, so after a format change only a new getSheetFormatInfo
		// call brings it up to date.
		mFormatInfo = info;
		return info;
	}

	/** The format info read last, or read now if there is none yet. */
	@Override
	public SheetFormatInfo currentSheetFormatInfo() {
		// Only a call made while nothing is stored goes to the engine, and that call also stores
		// its result for later calls.
		if (mFormatInfo == null)
			return getSheetFormatInfo();
		return mFormatInfo;
	}

	/*************************************************************************
	 * Cell formats
	 *************************************************************************/
	private EV.SHEET_FORMAT newFormat(SheetCellFormatType type) {
		// Only nFormat is set here. Each set method then fills the fields its format needs, such
		// as decimal places or currency, before it passes the structure to ISheetFormat.
		EV.SHEET_FORMAT format = mEvInterface.EV().new SHEET_FORMAT();
		format.nFormat = type.ordinal();
		return format;
	}

	@Override
	public void setCellGenernalTextFormat(int nFormatIndex) {
		// The raw index goes through getSheetCellFormatType and back to an ordinal. An
		// out-of-range index such as 99 is therefore sent as format 0, not 99.
		EV.SHEET_FORMAT format = newFormat(getSheetCellFormatType(nFormatIndex));
		mEvInterface.ISheetFormat(format);
	}

	@Override
	public void setCellNumberFormat(int nDecimalPointNum, int bUsedNumberSeparator, int nNegetiveNum) {
		EV.SHEET_FORMAT format = newFormat(SheetCellFormatType.SHEET_FORMAT_NUMBER);
		format.nDecimalPlaces = nDecimalPointNum;
		format.nSeparate = bUsedNumberSeparator;
		format.nNegative = nNegetiveNum;
		mEvInterface.ISheetFormat(format);
	}

	@Override
	public void setCellCurrencyFormat(int nCurrencyIndex, int nDecimalPointNum, int nNegetiveNum) {
		EV.SHEET_FORMAT format = newFormat(SheetCellFormatType.SHEET_FORMAT_CURRENCY);
		format.nCurrency = nCurrencyIndex;
		format.nDecimalPlaces = nDecimalPointNum;
		format.nNegative = nNegetiveNum;
		mEvInterface.ISheetFormat(format);
	}

	@Override
	public void setCellAccountFormat(int nDecimalPoint, int nCurrencyIndex) {
		EV.SHEET_FORMAT format = newFormat(SheetCellFormatType.SHEET_FORMAT_ACCOUNTING);
		format.nDecimalPlaces = nDecimalPoint;
		format.nAccounting = nCurrencyIndex;
		mEvInterface.ISheetFormat(format);
	}

	@Override
	public void setCellDateFormat(int nDateFormat, int nLocale) {
		EV.SHEET_FORMAT format = newFormat(SheetCellFormatType.SHEET_FORMAT_DATE);
		format.nDate = nDateFormat;
		format.nLanguage = nLocale;
		mEvInterface.ISheetFormat(format);
	}

	@Override
	public void setCellTimeFormat(int nTimeFormat, int nLocale) {
		EV.SHEET_FORMAT format = newFormat(SheetCellFormatType.SHEET_FORMAT_TIME);
		format.nTime = nTimeFormat;
		format.nLanguage = nLocale;
		mEvInterface.ISheetFormat(format);
	}

	@Override
	public void setCellPercentFormat(int nPercentFormatIndex) {
		EV.SHEET_FORMAT format = newFormat(SheetCellFormatType.SHEET_FORMAT_PERCENTAGE);
		// The index is sent as the number of decimal places; the scientific format below does the
		// same.
		format.nDecimalPlaces = nPercentFormatIndex;
		mEvInterface.ISheetFormat(format);
	}

	@Override
	public void setCellScientificFormat(int nScientificFormatIndex) {
		EV.SHEET_FORMAT format = newFormat(SheetCellFormatType.SHEET_FORMAT_SCIENTIFIC);
		format.nDecimalPlaces = nScientificFormatIndex;
		mEvInterface.ISheetFormat(format);
	}

	@Override
	public void setCellFractionFormat(int nFractionFormat, int nFractionType) {
		EV.SHEET_FORMAT format = newFormat(SheetCellFormatType.SHEET_FORMAT_FRACTION);
		format.nFraction = nFractionFormat;
		// The fraction type goes into the nEtc field rather than into a field of its own.
		format.nEtc = nFractionType;
		mEvInterface.ISheetFormat(format);
	}

	@Override
	public void setSheetCellStyle(int nStyle) {
		mEvInterface.ICellStyle(nStyle);
	}

	@Override
	public SheetCellStylePreset getSheetCellStylePreset() {
		EV.SHEET_CELL_STYLE style = mEvInterface.EV().new SHEET_CELL_STYLE();
		// The engine's return value is the preset index, mapped to the enum with the same fallback
		// to the first constant.
		return valueAt(SheetCellStylePreset.values(), mEvInterface.IGetCellStyleInfo(style));
	}

	/*************************************************************************
	 * Cells, rows and columns
	 *************************************************************************/
	@Override
	public void mergeSplitCells() {
		mEvInterface.ISheetMerge(0);
	}

	@Override
	public void setRowSize(int nRowSize) {
		mEvInterface.ISheetSetRowColSize(KIND_ROW, nRowSize, 0);
	}

	@Override
	public void setColumnSize(int nColumnSize) {
		mEvInterface.ISheetSetRowColSize(KIND_COLUMN, nColumnSize, 0);
	}

	/** true fits the rows, false the columns of the selection. */
	@Override
	public void autoFitRow() {
		mEvInterface.ISheetSetFitAuto(true);
	}

	@Override
	public void autoFitColumn() {
		mEvInterface.ISheetSetFitAuto(false);
	}

	/** Kind 0 inserts cells in the direction, kind 1 deletes them. */
	@Override
	public void insertCell(int nDirect) {
		mEvInterface.ISheetInsertCell(nDirect, 0);
	}

	@Override
	public void deleteCell(int nDirect) {
		mEvInterface.ISheetInsertCell(nDirect, 1);
	}

	/** Flag 0 inserts the given number of rows or columns, flag 1 deletes the selected ones. */
	@Override
	public void insertRows(int nCellCount) {
		mEvInterface.ISheetInsertRows(0, 0, nCellCount);
	}

	@Override
	public void deleteRow() {
		mEvInterface.ISheetInsertRows(0, 1, 0);
	}

	@Override
	public void insertColumns(int nCellCount) {
		mEvInterface.ISheetInsertColumns(0, 0, nCellCount);
	}

	@Override
	public void deleteColumn() {
		mEvInterface.ISheetInsertColumns(0, 1, 0);
	}

	@Override
	public boolean isPossibleToDeleteRow() {
		return mEvInterface.IIsPossibleToDeleteRow();
	}

	/** Kind (row or column), then 0 to hide or 1 to show the selected ones. */
	@Override
	public void hideRow() {
		mEvInterface.ISheetShowHideRowCol(KIND_ROW, 0, 0);
	}

	@Override
	public void unhideRow() {
		mEvInterface.ISheetShowHideRowCol(KIND_ROW, 1, 0);
	}

	@Override
	public void hideColumn() {
		mEvInterface.ISheetShowHideRowCol(KIND_COLUMN, 0, 0);
	}

	@Override
	public void unhideColumn() {
		mEvInterface.ISheetShowHideRowCol(KIND_COLUMN, 1, 0);
	}

	/*************************************************************************
	 * Format codes and their enums
	 *************************************************************************/
	@Override
	public SheetCellFormatType getSheetCellFormatType(int nFormatIndex) {
		// For every constant t, getSheetCellFormatType(getCellFormatValue(t)) gives back t, so
		// these lookups undo the ordinal conversions further down.
		return valueAt(SheetCellFormatType.values(), nFormatIndex);
	}

	@Override
	public SheetDateFormatType getSheetDateFormatType(int nDateFormatIndex) {
		return valueAt(SheetDateFormatType.values(), nDateFormatIndex);
	}

	@Override
	public SheetTimeFormatType getSheetTimeFormatType(int nTimeFormatIndex) {
		return valueAt(SheetTimeFormatType.values(), nTimeFormatIndex);
	}

	@Override
	public SheetFractionType getSheetFractionType(int nFractionFormatIndex) {
		return valueAt(SheetFractionType.values(), nFractionFormatIndex);
	}

	@Override
	public int getSheetDateFormatCodeCount(int nLanguageIndex, int nDateFormatIndex) {
		return mEvInterface.IGetSheetDateFormatCodeCount(nLanguageIndex, nDateFormatIndex);
	}

	@Override
	public String[] getSheetDateFormatCodeList(int nLanguageIndex, int nDateFormatIndex) {
		return mEvInterface.IGetSheetDateFormatCodeList(nLanguageIndex, nDateFormatIndex);
	}

	@Override
	public int getSheetTimeFormatCodeCount(int nTimeFormaIndex) {
		return mEvInterface.IGetSheetTimeFormatCodeCount(nTimeFormaIndex);
	}

	@Override
	public String[] getSheetTimeFormatCodeList(int nTimeFormaIndex) {
		return mEvInterface.IGetSheetTimeFormatCodeList(nTimeFormaIndex);
	}

	@Override
	public int getLocaleValue(LocaleType eLocaleType) {
		// These ordinal conversions reverse the index lookups above. Because ordinal() is called
		// directly, a null argument throws NullPointerException.
		return eLocaleType.ordinal();
	}

	@Override
	public int getDateFormatTermValue(SheetDateFormatTermType eDateFormatTermType) {
		return eDateFormatTermType.ordinal();
	}

	@Override
	public int getTimeFormatValue(SheetTimeFormatType eTimeFormatType) {
		return eTimeFormatType.ordinal();
	}

	@Override
	public int getCellFormatValue(SheetCellFormatType eCellFormatType) {
		return eCellFormatType.ordinal();
	}

	@Override
	public int getDateFormatValue(SheetDateFormatType eDateFormatType) {
		return eDateFormatType.ordinal();
	}
}
