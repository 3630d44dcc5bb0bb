package com.privenex.engine.api.sheet;

/**
 * A cell range (rows and columns) with its screen rectangle.
 */
public class CellRange {
	/** Marker of the APIs that work on sheet cell ranges. */
	public interface SheetCellRange {
	}

	public int nRow1;
	public int nCol1;
	public int nRow2;
	public int nCol2;

	public int nLeft;
	public int nTop;
	public int nRight;
	public int nBottom;

	public void clear() {
		nRow1 = nCol1 = nRow2 = nCol2 = 0;
		nLeft = nTop = nRight = nBottom = 0;
	}

	/** Same rows and columns; the screen rectangle is not compared. */
	public boolean isEqualRange(CellRange range) {
		return range != null && nRow1 == range.nRow1 && nCol1 == range.nCol1
				&& nRow2 == range.nRow2 && nCol2 == range.nCol2;
	}
}
