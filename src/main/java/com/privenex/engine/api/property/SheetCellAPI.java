/*
 * Declares the spreadsheet cell operations that callers reach through one shared instance: reading
 * the current cell and format state, applying number, date, time and other formats and styles,
 * merging, resizing, inserting, deleting and hiding rows and columns. It also converts between the
 * enums declared here and plain ints. getInstance creates the instance on first use.
 * getSheetCellInfo and the format getters hand back the holder classes defined inside this class.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.engine.api.sheet.CellRange;

public abstract class SheetCellAPI extends BaseEngineAPI  implements CellRange.SheetCellRange{

	/**
	 * Marked volatile so that a thread reading it outside the lock in getInstance sees a fully
	 * built object. It is public and not final, so any code can replace or clear it; getInstance
	 * builds a new one only while it reads null.
	 */
	public static volatile SheetCellAPI instance = null;

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from each building one. The thread that
	 * creates it returns from inside the block, and every other caller returns at the end.
	 */
	public static SheetCellAPI getInstance() {
		if (instance == null) {
			synchronized (SheetCellAPI.class) {
				if (instance == null) {
					instance = new SheetCellAPIImpl();
					return instance;
				}
			}
		}
		return instance;
	}

	public enum SheetCellStylePreset {
		CELL_STYLE_STANDARD,
		CELL_STYLE_COMMA,
		CELL_STYLE_CURRENCY,
		CELL_STYLE_PERCENT,
		CELL_STYLE_COMMA_0,
		CELL_STYLE_CURRENCY_0,
		CELL_STYLE_FOLLOWRED_HYPERLINK,
		CELL_STYLE_HYPERLINK,
		CELL_STYLE_MEMO,
		CELL_STYLE_WARNNING,
		CELL_STYLE_TITLE,
		CELL_STYLE_TITLE1,
		CELL_STYLE_TITLE2,
		CELL_STYLE_TITLE3,
		CELL_STYLE_TITLE4,
		CELL_STYLE_INPUT,
		CELL_STYLE_OUTPUT,
		CELL_STYLE_CALC,
		CELL_STYLE_CELL_CONFIRM,
		CELL_STYLE_LINKED_CELL,
		CELL_STYLE_SUMMARY,
		CELL_STYLE_GOOD,
		CELL_STYLE_BAD,
		CELL_STYLE_NORMAL,
		CELL_STYLE_BLUE_EMPHA_100,
		CELL_STYLE_BLUE_EMPHA_20,
		CELL_STYLE_BLUE_EMPHA_40,
		CELL_STYLE_BLUE_EMPHA_60,
		CELL_STYLE_RED_EMPHA_100,
		CELL_STYLE_RED_EMPHA_20,
		CELL_STYLE_RED_EMPHA_40,
		CELL_STYLE_RED_EMPHA_60,
		CELL_STYLE_PURPLE_EMPHA_100,
		CELL_STYLE_PURPLE_EMPHA_20,
		CELL_STYLE_PURPLE_EMPHA_40,
		CELL_STYLE_PURPLE_EMPHA_60,
		CELL_STYLE_ORANGE_EMPHA_100,
		CELL_STYLE_ORANGE_EMPHA_20,
		CELL_STYLE_ORANGE_EMPHA_40,
		CELL_STYLE_ORANGE_EMPHA_60,
		CELL_STYLE_SKY_EMPHA_100,
		CELL_STYLE_SKY_EMPHA_20,
		CELL_STYLE_SKY_EMPHA_40,
		CELL_STYLE_SKY_EMPHA_60,
		CELL_STYLE_GREEN_EMPHA_100,
		CELL_STYLE_GREEN_EMPHA_20,
		CELL_STYLE_GREEN_EMPHA_40,
		CELL_STYLE_GREEN_EMPHA_60,
		CELL_STYLE_INFO_TEXT
	}

    /**
     * The last constant has ordinal 12, one past the eleventh real format. getCellFormatValue maps
     * a constant to an int, and getSheetCellFormatType maps an int index back to a constant.
     */
    public enum SheetCellFormatType {
	    SHEET_FORMAT_GENERAL,
	    SHEET_FORMAT_NUMBER,
	    SHEET_FORMAT_CURRENCY,
	    SHEET_FORMAT_ACCOUNTING,
	    SHEET_FORMAT_DATE,
	    SHEET_FORMAT_TIME,
	    SHEET_FORMAT_PERCENTAGE,
	    SHEET_FORMAT_FRACTION,
	    SHEET_FORMAT_SCIENTIFIC,
	    SHEET_FORMAT_TEXT,
	    SHEET_FORMAT_ETC,
	    SHEET_FORMAT_USERCUSTOM,
	    SHEET_FORMAT_MAX
	}

	/**
	 * Twenty-two numbered date formats, followed by a last constant with ordinal 22. The
	 * conversions go through getDateFormatValue and getSheetDateFormatType.
	 */
	public enum SheetDateFormatType {
		 SHEET_DATE_1,
		 SHEET_DATE_2,
		 SHEET_DATE_3,
		 SHEET_DATE_4,
		 SHEET_DATE_5,
		 SHEET_DATE_6,
		 SHEET_DATE_7,
		 SHEET_DATE_8,
		 SHEET_DATE_9,
		 SHEET_DATE_10,
		 SHEET_DATE_11,
		 SHEET_DATE_12,
		 SHEET_DATE_13,
		 SHEET_DATE_14,
		 SHEET_DATE_15,
		 SHEET_DATE_16,
		 SHEET_DATE_17,
		 SHEET_DATE_18,
		 SHEET_DATE_19,
		 SHEET_DATE_20,
		 SHEET_DATE_21,
		 SHEET_DATE_22,
		 SHEET_DATE_MAX
	}

	/**
	 * No method here converts this enum. setCellNumberFormat and setCellCurrencyFormat take the
	 * negative form as a bare int.
	 */
	public enum SheetNumFormNegativeType {
		 SHEET_NEGATIVE_BRACKETS_RED,
		 SHEET_NEGATIVE_BRACKETS_BLACK,
		 SHEET_NEGATIVE_RED,
		 SHEET_NEGATIVE_SIGN_BLACK,
		 SHEET_NEGATIVE_SIGN_RED,
		 SHEET_NEGATIVE_MAX
	}

	/**
	 * Converted to an int by getDateFormatTermValue.
	 */
	public enum SheetDateFormatTermType {
		 SHEET_DATE_TERM_BC,
		 SHEET_DATE_TERM_AC
	}

	/**
	 * Converted to an int by getLocaleValue.
	 */
	public enum LocaleType {
		 LOCALE_KOREAN,
		 LOCALE_RUSSIAN,
		 LOCALE_S_CHINESE,
		 LOCALE_US_ENGLISH
	}

	/**
	 * Unlike the date enum, this one has no trailing sentinel constant. It maps to an int through
	 * getTimeFormatValue and back through getSheetTimeFormatType.
	 */
	public enum SheetTimeFormatType {
		 SHEET_TIME_1,
		 SHEET_TIME_2,
		 SHEET_TIME_3,
		 SHEET_TIME_4,
		 SHEET_TIME_5,
		 SHEET_TIME_6,
		 SHEET_TIME_7,
		 SHEET_TIME_8,
		 SHEET_TIME_9,
		 SHEET_TIME_10,
		 SHEET_TIME_11,
		 SHEET_TIME_12,
		 SHEET_TIME_13
	}

	/**
	 * Only the int-to-enum direction is declared, through getSheetFractionType.
	 */
	public enum SheetFractionType {
		 SHEET_FRACTION_UPTO_1_DIGIT,
		 SHEET_FRACTION_UPTO_2_DIGIT,
		 SHEET_FRACTION_UPTO_3_DIGIT,
		 SHEET_FRACTION_BY_2,
		 SHEET_FRACTION_BY_4,
		 SHEET_FRACTION_BY_8,
		 SHEET_FRACTION_BY_16,
		 SHEET_FRACTION_BY_10,
		 SHEET_FRACTION_BY_100
	}

	/**
	 * SheetCellInfo
	 **/

	public class SheetFormulaErrInfo {
	    public int nErrorType;
	    /**
	     * Starts as a new CellRange, so a fresh holder never has a null indicator position.
	     */
	    public CellRange tIndicatorPos = new CellRange();
	}

	/**
	 * This is a non-static inner class, so creating one needs an enclosing SheetCellAPI, for
	 * example instance.new SheetCellInfo(). Each range field starts as its own CellRange, so none
	 * is null unless a caller assigns null.
	 */
	public class SheetCellInfo {
	    public int wRowHeight;
	    public int wColWidth;
	    public CellRange tRowHeader = new CellRange();
	    public CellRange tColumnHeader = new CellRange();
	    public CellRange tActiveRange = new CellRange();
	    public CellRange tSelectedRange = new CellRange();
	    public CellRange tEditTextRange = new CellRange();
	    public SheetFormulaErrInfo		oFormulaErrInfo = new SheetFormulaErrInfo();
        public boolean bProtectedRange;

	    /**
	     * Returns true only when both ranges are non-null and all four bounds match. For example,
	     * an active range of row 1 to 1, column 2 to 2 against a selected range of rows 1 to 3,
	     * column 2 to 2 gives false, because nRow2 differs. The null checks are needed because the
	     * fields are public and can be reassigned.
	     */
	    public boolean isEqualActiveSelectedRange() {
            if((tActiveRange != null) &&
                    (tSelectedRange != null) &&
                    tActiveRange.nRow1 == tSelectedRange.nRow1 &&
                    tActiveRange.nRow2 == tSelectedRange.nRow2 &&
                    tActiveRange.nCol1 == tSelectedRange.nCol1 &&
                    tActiveRange.nCol2 == tSelectedRange.nCol2) {
                // At this point the active range and the selected range cover the same rectangle.
                return true;
            }
            return false;
        }
	}


	/**
	 * SheetFormatInfo
	 **/

	public class SheetFormatInfo {
		/**
		 * No field here has an initializer, so on a new instance szFontName and szFormatCode are
		 * null and every numeric field is zero until the holder is filled in.
		 */
		public		long  dwCellType;		// cell type
		public		String szFontName;		// string type
		public		int	wAccounting;		// accouunting index
		public		int  wFormat;			// wFormat flag
		public		long dwFillColor;		// Fill Color
		public		long dwFontColor;		// Font Color
		public		long dwFontMask;
		/**
		 * The style flags, from bBold through bSubScript, are ints rather than booleans.
		 */
		public		int  bBold;
		public		int  bItalic;
		public		int  bUnderLine;
		public		int  bDoubleUnderLine;
		public		int  bStrikeout;
		public		int  bSuperScript;
		public		int  bSubScript;
		public		int nFontSize;
		public		int    wHorizontalAlignment;
		public		int    wVerticalAlignment;
		public		int  bWrap;
		public		int  bUndo;
		public		int  bProtectionLocked; /* TRUE on lock */
		public		int  nFormat;         /* format type */
		public		int  nDateTerm;
		public		int  nDate;
		public		int  nTime;
		public		int  nAccounting;
		public		int  nCurrency;
		public		int  nNegative;
		public		int  nDecimalPlaces;
		public		int  nFraction;
		public		int  nEtc;
		public		int  nSeparate;
		public		String szFormatCode;     /* format code */
		public		int  nUserCustom;
		public		int  nLanguage;
	}

	public abstract void viewSelectionArea();

	public abstract int getCellType();
	public abstract SheetCellInfo getSheetCellInfo();
	public abstract SheetFormatInfo getSheetFormatInfo();
	public abstract SheetFormatInfo currentSheetFormatInfo();
    public abstract void setCellGenernalTextFormat(int nLanguage);
    public abstract void setCellNumberFormat(int nDecimalPointNum, int bUsedNumberSeparator, int nNegetiveNum);
    public abstract void setCellCurrencyFormat(int nCurrencyIndex, int nDecimalPointNum, int nNegetiveNum);
    public abstract void setCellAccountFormat(int nDecimalPoint, int nCurrencyIndex);
    public abstract void setCellDateFormat(int nDateFormat, int nLocale);
    public abstract void setCellTimeFormat(int nTimeFormat, int nLocale);
    public abstract void setCellPercentFormat(int nPercentFormatIndex);
    public abstract void setCellScientificFormat(int nScientificFormatIndex);
    public abstract void setCellFractionFormat(int nFractionFormat, int nFractionType);
    public abstract void setSheetCellStyle(int nStyle);


    public abstract void mergeSplitCells();

    public abstract void setRowSize(int nRowSize);
    public abstract void setColumnSize(int nColumnSize);

    
    public abstract void autoFitRow();
    public abstract void autoFitColumn();
    
    public abstract void insertCell(int nDirect);
    public abstract void deleteCell(int nDirect);
    public abstract void insertRows(int nCellCount);
    public abstract void deleteRow();
    public abstract void insertColumns(int nCellCount);
    public abstract void deleteColumn();
    /**
     * This returns a boolean, while deleteRow returns nothing, so this method is the only declared
     * way to learn beforehand whether a row deletion applies.
     */
    public abstract boolean isPossibleToDeleteRow();
   

    public abstract void hideRow();
    public abstract void unhideRow();
    public abstract void hideColumn();
    public abstract void unhideColumn();
    
    public abstract SheetCellStylePreset getSheetCellStylePreset();
    
    
   public abstract  SheetCellFormatType getSheetCellFormatType(int nFormatIndex);
   public abstract  SheetDateFormatType getSheetDateFormatType(int nDateFormatIndex);
   public abstract  SheetTimeFormatType getSheetTimeFormatType(int nTimeFormatIndex);
   public abstract  SheetFractionType getSheetFractionType(int nFractionFormatIndex);
   /**
    * The count and list methods come in pairs for dates and for times. The date pair is keyed by a
    * language index as well as a format index, while the time pair takes only a format index.
    */
   public abstract  int getSheetDateFormatCodeCount(int nLanguageIndex, int nDateFormatIndex);
   public abstract  String[] getSheetDateFormatCodeList(int nLanguageIndex, int nDateFormatIndex);
   public abstract  int getSheetTimeFormatCodeCount(int nTimeFormaIndex);
   public abstract  String[] getSheetTimeFormatCodeList(int nTimeFormaIndex);
   
    /**
     * These converters take the enums declared above and return ints. The getSheet...Type methods
     * go the other way, from an int index to an enum.
     */
    public abstract int getLocaleValue(LocaleType eLocaleType);
    public abstract int getDateFormatTermValue(SheetDateFormatTermType eDateFormatTermType);
    public abstract int getTimeFormatValue(SheetTimeFormatType eTimeFormatType);
    public abstract int getCellFormatValue(SheetCellFormatType eCellFormatType);
    public abstract int getDateFormatValue(SheetDateFormatType eDateFormatType);
	
}
