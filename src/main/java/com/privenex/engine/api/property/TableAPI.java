package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.engine.api.sheet.CellRange;

abstract public class TableAPI extends BaseEngineAPI implements CellRange.SheetCellRange {

	public static volatile TableAPI instance = null;

	/**
	 * TableAPIImpl is created lazily on the first call and returned on every later call. Assigning
	 * the public field directly changes what all callers receive.
	 */
	public static TableAPI getInstance() {
		if (instance == null) {
			synchronized (TableAPI.class) {
				if (instance == null) {
					instance = new TableAPIImpl();
					return instance;
				}
			}
		}
		return instance;
	}

	/**
	 * Table Info structure
	 */
	public class TableInfo {
		/**
		 * TableInfo is an inner class, so it is created through a TableAPI instance. tableRange is
		 * allocated at construction and is non-null unless reassigned.
		 */
		public int nID;
		public String szTableName;
		public boolean isTableCell;
		public CellRange tableRange = new CellRange();
		public int nTableStyleID;
		public int nTableStyleAtt;
	}

	public abstract void setTableDrawMode();

	public abstract void setTableEraseMode();

	public abstract void setTableCancleMode();

	public abstract void startTableRangeInputSetRange(boolean excute, String tableRange);

	public abstract void startTableRangeInput(boolean excute);

	public abstract void stopTableRangeInput();

	/**
	 * get count in selection (select block)
	 *
	 * @return block count
	 */
	public abstract int getTableCntInSelection();


	public abstract TableInfo getTableInfo();

	public abstract void select(int index);

	public abstract void resizeTable(int index, String szRangeName);

	public abstract void setTableStyle(int nIndex, int hasHeaderRow, int hasHeaderCol);

	public abstract void resetTableStyle();

	// set table property
	public abstract void setTableAlign(int alignType);

	/*
	 * set table border line
	 *
	 * @param target
	 * @param lineType
	 * @param lineColor
	 * @param lineWidth
	 */
	public abstract void setBorderStyleOn(int nTarget, int nType, long nColor, int nWidth);

	public abstract void setBorderStyleOff(int nTarget);

	public abstract void setFillColor(long nColor);

	// insert
	public abstract void insertRowColumn(int type);

	// delete option
	public abstract void deleteRow();

	// delete option
	public abstract void deleteColumn();

	// edit cell(for Copy & Paste)
	public abstract void editCell(int nOwnerTableID, int nSticksThatOutTareaNum);



	// Table 지원 여부를 Docversion type에 따른 구분.
	@Override
	public abstract boolean checkWord2007();
}
