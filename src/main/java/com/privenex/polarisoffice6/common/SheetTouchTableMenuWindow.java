/*
 * Runs the spreadsheet version of the touch table menu. updateUI switches the four arrow buttons
 * between insert icons (plus mode) and delete icons. Excute turns a button code into a TableAPI
 * insert or delete call. updateButtonVisibility decides which insert arrows appear, based on where
 * the active cell range sits inside the table range. In plus mode both updateUI and showAtLocation
 * recompute visibility so the arrows follow the current selection.
 */
package com.privenex.polarisoffice6.common;

import android.view.View;

import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;

public class SheetTouchTableMenuWindow extends TouchTableMenuWindow {

	public SheetTouchTableMenuWindow(EvBaseViewerFragment viewer) {
		super(viewer);
	}

	/**
	 * Codes 21 to 24 each call insertRowColumn with a different argument (1, 3, 0, 2). Codes 1 and
	 * 2 delete the column, and codes 3 and 4 delete the row.
	 */
	@Override
	public void Excute(int which) {
		switch(which)
		{
		case 21:
			TableAPI.getInstance().insertRowColumn(1);
			break;
		
		case 22:
			TableAPI.getInstance().insertRowColumn(3);
			break;			
			
		case 23:
			TableAPI.getInstance().insertRowColumn(0);
			break;
			
		case 24:
			TableAPI.getInstance().insertRowColumn(2);
			break;
			
		case 1:
		case 2:
			TableAPI.getInstance().deleteColumn();
			break;
		case 3:
		case 4:
			TableAPI.getInstance().deleteRow();
			break;
		}
		// Runs for every code, including codes no case matches, so any press sets table guides to
		// 0 and closes the window.
		screenView.setTableGuides(0);
		dismiss();
	}
	
	/**
	 * mLeft is always made visible, and mRight only when the active range ends on the table's last
	 * column. The branches differ only in how they set mTop and mBottom.
	 */
	public final void updateButtonVisibility() {
		SheetCellAPI.SheetCellInfo infoCell = SheetCellAPI.getInstance().getSheetCellInfo();
		TableAPI.TableInfo infoTable = TableAPI.getInstance().getTableInfo();
		
		// Bit 0x2 sets nextCellExist and bit 0x1 sets previousCellExist. For example,
		// nTableStyleAtt 3 sets both, and the first branch below then wins if the range starts on
		// the table's first row.
		boolean nextCellExist = (infoTable.nTableStyleAtt&2) != 0x00; 
		boolean previousCellExist = (infoTable.nTableStyleAtt&1) != 0x00;
		boolean onFirstTableRow = infoCell.tActiveRange.nRow1 == infoTable.tableRange.nRow1;
		boolean onLastTableRow = infoCell.tActiveRange.nRow2 == infoTable.tableRange.nRow2;
		boolean onPenultimateTableRow = infoCell.tActiveRange.nRow2 == (infoTable.tableRange.nRow2 - 1);
		boolean onLastColumn = infoCell.tActiveRange.nCol2 == infoTable.tableRange.nCol2;
		
		
		// Branch order settles overlaps: the previous-cell bit on the first row hides both top and
		// bottom, even when the next-cell bit is also set.
		if( previousCellExist && onFirstTableRow ) {
			mLeft.setVisibility(View.VISIBLE);
			mTop.setVisibility(View.INVISIBLE);
			
			if( onLastColumn )	{
				mRight.setVisibility(View.VISIBLE);
			} else {
				mRight.setVisibility(View.INVISIBLE);
			}	
			mBottom.setVisibility(View.INVISIBLE);

		}
		else if( nextCellExist ) {
			mLeft.setVisibility(View.VISIBLE);
			mTop.setVisibility(View.VISIBLE);
			
			if( onLastColumn ) {
				mRight.setVisibility(View.VISIBLE);
			} else {	
				mRight.setVisibility(View.INVISIBLE);
			}
			
			// Bottom shows only when the active range ends one row above the table's last row, for
			// example a range ending at row 9 in a table ending at row 10.
			if( onPenultimateTableRow ) {
				mBottom.setVisibility(View.VISIBLE);
			} else {
				mBottom.setVisibility(View.INVISIBLE);
			}
				
		}
		else if( onLastTableRow ) {
			// Reached only when neither style-bit case applied and the range ends on the table's
			// last row; bottom is shown here.
			mLeft.setVisibility(View.VISIBLE);
			mTop.setVisibility(View.VISIBLE);
			
			if(onLastColumn) {
				mRight.setVisibility(View.VISIBLE);
			} else {	
				mRight.setVisibility(View.INVISIBLE);
			}
			mBottom.setVisibility(View.VISIBLE);						
		}
		else {
			mLeft.setVisibility(View.VISIBLE);
			mTop.setVisibility(View.VISIBLE); 
			
			if( onLastColumn ) {
				mRight.setVisibility(View.VISIBLE);
			} else {	
				mRight.setVisibility(View.INVISIBLE);
			}	
			mBottom.setVisibility(View.INVISIBLE);				
		}
	}
	
	
	/**
	 * In plus mode, visibility is recomputed from the current cell and table before the superclass
	 * shows the window, so the arrows never reflect a stale selection.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		if(mIsPlusMode)
			updateButtonVisibility();
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void updateUI() {
		if(mIsPlusMode)
		{
			screenView.setTableGuides(0);
			mLeft.setImageResource(R.drawable.touch_table_insertcolumn_left);
			mTop.setImageResource(R.drawable.touch_table_insertcolumn_top);
			
			mRight.setVisibility(View.VISIBLE);
			mRight.setImageResource(R.drawable.touch_table_insertcolumn_right);
			mBottom.setVisibility(View.VISIBLE);
			mBottom.setImageResource(R.drawable.touch_table_insertcolumn_bottom);
			
			mCenter.setImageResource(R.drawable.touch_table_center_minus);
			// Runs last so it can override the VISIBLE settings just made for mRight and mBottom.
			updateButtonVisibility();
		}
		else
		{
			// In delete mode the guides switch to 1, and right and bottom stay hidden, so only the
			// row and column delete buttons can be pressed.
			screenView.setTableGuides(1);
			mLeft.setImageResource(R.drawable.touch_table_deletecell_row);
			mTop.setImageResource(R.drawable.touch_table_deletecell_column);
			
			mRight.setVisibility(View.INVISIBLE);
			mRight.setImageResource(R.drawable.touch_table_deletecell_row);
			mBottom.setVisibility(View.INVISIBLE);
			mBottom.setImageResource(R.drawable.touch_table_deletecell_column);
			
			mCenter.setImageResource(R.drawable.touch_table_center_plus);
		}
		//HideRunnable 관리.
		update();
		updateHideRunnable();
	}
}
