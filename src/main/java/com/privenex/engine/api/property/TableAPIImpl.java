/*
 * Maps table commands from the API onto engine calls. The three pen modes differ only in the first
 * ITablePenCmd argument and keep the other seven fixed. Range input, cell edit, resize and
 * selection-count calls pass straight through. Fill, border and alignment go to a
 * TableFormatDelegate, and applying or resetting styles goes to a TableStyleDelegate. Row and
 * column insert or delete first refresh the engine's shared EV.TABLE_INFO through IGetTableInfo,
 * so the current table's nID is passed on. getTableInfo copies that structure into an API-level
 * TableInfo.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.sheet.CellRange;
import com.privenex.office.evengine.EV;

public class TableAPIImpl extends TableAPI {
    
    /**
     * Format delegate handles fill, borders, alignment and the checkWord2007 query; the style
     * delegate below handles setting and resetting table styles.
     */
    public TableFormatDelegate formatDelegate = new TableFormatDelegate();
    public TableStyleDelegate styleDelegate = new TableStyleDelegate();
    
    @Override
    public void setTableEraseMode() {
        // Pen command 4 with fixed trailing arguments; draw and cancel send 3 and 1 with the same
        // trailing values.
        mEvInterface.ITablePenCmd(4, true, 1, 20, 1, 0, 0, 0);
    }

    @Override
    public void setTableDrawMode() {
        mEvInterface.ITablePenCmd(3, true, 1, 20, 1, 0, 0, 0);
    }

    @Override
    public void setTableCancleMode() {
        mEvInterface.ITablePenCmd(1, true, 1, 20, 1, 0, 0, 0);
    }

    @Override
    public void startTableRangeInput(boolean bTitle) {
        mEvInterface.IRangeInputStart(bTitle);
    }

    @Override
    public void startTableRangeInputSetRange(boolean bTitle, String range) {
        mEvInterface.IRangeInputStartSetRange(bTitle, range);
    }

    @Override
    public void stopTableRangeInput() {
        mEvInterface.IRangeInputStop();
    }

    @Override
    public void setFillColor(long color) {
        formatDelegate.setFillColor(color);
    }

    @Override
    public void setBorderStyleOn(int which, int nLineStyleOn, long color, int width) {
        formatDelegate.setBorderStyleOn(which, nLineStyleOn, color, width);
    }

    @Override
    public void setTableAlign(int nTableAlign) {
		formatDelegate.setTableAlign(nTableAlign);
    }

    @Override
    public void setTableStyle(int id, int attribute, int count) {
        styleDelegate.setTableStyle(id, attribute, count);        	
    }

    @Override
    public boolean checkWord2007() {
        return formatDelegate.checkWord2007();
    }

    @Override
	public void setBorderStyleOff(int which) {
    	formatDelegate.setBorderStyleOff(which);
	}

    /**
     * Fills the engine's shared TABLE_INFO and keeps IGetTableInfo's boolean result as
     * isTableCell. It then copies the id, name, style and range fields into newly created objects,
     * so the returned TableInfo holds its own CellRange.
     */
    @Override
    public TableInfo getTableInfo() {
        TableAPI.TableInfo pTableInfo = new TableAPI.TableInfo();
        EV.TABLE_INFO tableInfo = mEvInterface.EV().getTableInfo();
        pTableInfo.isTableCell = mEvInterface.IGetTableInfo(tableInfo);

        pTableInfo.nID = tableInfo.nID;
        pTableInfo.szTableName = tableInfo.szTableName;
        pTableInfo.nTableStyleID = tableInfo.nTableStyleID;
        pTableInfo.nTableStyleAtt = tableInfo.nTableStyleAtt;

        pTableInfo.tableRange = new CellRange();
        pTableInfo.tableRange.nRow1 = tableInfo.tableRange.nRow1;
        pTableInfo.tableRange.nCol1 = tableInfo.tableRange.nCol1;
        pTableInfo.tableRange.nRow2 = tableInfo.tableRange.nRow2;
        pTableInfo.tableRange.nCol2 = tableInfo.tableRange.nCol2;
        pTableInfo.tableRange.nLeft = tableInfo.tableRange.nLeft;
        pTableInfo.tableRange.nTop = tableInfo.tableRange.nTop;
        pTableInfo.tableRange.nRight = tableInfo.tableRange.nRight;
        pTableInfo.tableRange.nBottom = tableInfo.tableRange.nBottom;

        return pTableInfo;
    }

    @Override
    public void editCell(final int pos, final int length) {
        mEvInterface.ICellEdit(pos, length);
    }

    /**
     * nType 0, 1 and 2 are passed as the second selection argument, with 0 as the first; any other
     * value does nothing.
     */
    @Override
    public void select(int nType){
        switch (nType) {
            case 0:
                mEvInterface.ISetTableSelection(0, 0);
                break;
            case 1:
                mEvInterface.ISetTableSelection(0, 1);
                break;
            case 2:
                mEvInterface.ISetTableSelection(0, 2);
                break;
            default:
                break;
        }
    }

    /**
     * The table info is refreshed first so nID names the current table. The API type is then
     * remapped for the engine: 0 becomes 2, 1 becomes 0, 2 becomes 3 and 3 becomes 1; other values
     * are ignored.
     */
    @Override
    public void insertRowColumn(int nType) {
        EV.TABLE_INFO tableInfo = mEvInterface.EV().getTableInfo();
        mEvInterface.IGetTableInfo(tableInfo);
        switch (nType) {
            case 0:
                mEvInterface.IInsertTableRowCol(tableInfo.nID, 2);
                break;
            case 1:
                mEvInterface.IInsertTableRowCol(tableInfo.nID, 0);
                break;
            case 2:
                mEvInterface.IInsertTableRowCol(tableInfo.nID, 3);
                break;
            case 3:
                mEvInterface.IInsertTableRowCol(tableInfo.nID, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes TABLE_INFO for the current nID, then deletes with engine code 1, whereas deleteRow
     * below uses 0.
     */
    @Override
    public void deleteColumn() {
        EV.TABLE_INFO tableInfo = mEvInterface.EV().getTableInfo();
        mEvInterface.IGetTableInfo(tableInfo);
        mEvInterface.IDeleteTableRowCol(tableInfo.nID, 1);
    }

    @Override
    public void deleteRow() {
        EV.TABLE_INFO tableInfo = mEvInterface.EV().getTableInfo();
        mEvInterface.IGetTableInfo(tableInfo);
        mEvInterface.IDeleteTableRowCol(tableInfo.nID, 0);
    }

    @Override
    public int getTableCntInSelection() {
        return mEvInterface.IGetTableCntInSelection();
    }

    @Override
    public void resizeTable(int nID, String szTableName) {
        mEvInterface.IResizeTable(nID, szTableName);
    }

    @Override
    public void resetTableStyle() {
        styleDelegate.resetTableStyle();
    }


}
