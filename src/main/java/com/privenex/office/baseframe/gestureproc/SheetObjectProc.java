/*
 * Draws the spreadsheet-specific overlays on top of the base object drawing. These are the
 * row-height and column-width drag handles, the cell-selection or autofill handles, and paired
 * markers for numbered ranges. Both overriding draw methods first let BaseObjectProc draw and stop
 * as soon as it reports the work handled. Range markers come from two parallel int arrays held by
 * the base class: the range rectangles and the matching cursor rectangles. For a cell object
 * outside range mode, drawObjectProc clears both arrays and the count, so later passes draw no
 * markers until new values are set.
 */
package com.privenex.office.baseframe.gestureproc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.polarisoffice6.R;

public class SheetObjectProc extends BaseObjectProc {
	
	/**
	 * Passes no document or surface view to the base and leaves mDocumentFragment unset.
	 */
	public SheetObjectProc(Context context) {
		super(context, null, null);
	}	
	
	/**
	 * The fragment serves as both the base document and mDocumentFragment, which drawBaseCell
	 * casts to EvBaseViewerFragment for the left-top handle check.
	 */
	public SheetObjectProc(DocumentFragment document) {
		super(document.getActivity(), document, document.getSurfaceView());
		mDocumentFragment = document;
	}
	
	/**
	 * Unlike the overriding variant, this skips the base pass and the range-mode test, so markers
	 * are drawn whenever both arrays exist and the count is positive.
	 */
	public void drawObjectProc(Canvas canvas) {
		
		Resources res = mContext.getResources();
		if (mSheetCursorRangeInfo == null || mSheetRangeInfo == null || getSheetRangeCount() <= 0)
			return;
		drawSheetCursorRange(canvas, res);
	}
	
	@Override
	public boolean drawObjectProc(Canvas canvas, PhSurfaceView _surfaceView) {
		
		// When the base reports the object handled, no sheet overlay is drawn and true is passed
		// on.
		if(super.drawObjectProc(canvas, _surfaceView))
			return true;
		
		Resources res = mContext.getResources();
		// base type 1: cell
		if (mObjectInfo.mBaseType == 1) {
			
			// While the cursor flag is set, no range markers are drawn and the range state is left
			// untouched.
			if(mIsCursor)
				;
			else if (mSheetCursorRangeInfo != null && mSheetRangeInfo != null && getSheetRangeCount() > 0) {
				
				// Outside range mode, the stale ranges are cleared, so the guard above fails on
				// later passes until new ranges arrive.
				if(isSheetRangeMode())
					drawSheetCursorRange(canvas, res);
				else
				{
					setSheetCursorRangeRect(null);
					setSheetRangeRect(null);
					setSheetRangeCount(0);
				}
			}
		}
		
		// Reached only after the base pass declined, so the sheet drawing never reports the object
		// as handled.
		return false;
	}
	
	@Override
	public boolean drawBaseCell(Canvas canvas, Resources res, PhSurfaceView _surfaceView) {
	
    	if(super.drawBaseCell(canvas, res, _surfaceView))
    		return true;
    	
    	Bitmap curBm = null;
    	// Index 0 is compared with x and index 1 with y, so a resize handle whose point lies
    	// within the header band is not drawn.
    	int sheetSize[] = getSheetRowColHdrSize();
    	
		switch (mObjectInfo.mObjectType) {
			
			// row height handle
			case 11:
			{
				EvBaseView sv = (EvBaseView)mSurfaceView;
				// A protected sheet (bProtectSheet > 0) shows no row resize handle, and case 12
				// applies the same rule to columns.
				if(((SheetEditorFunction)mBaseFragment).getCurrentSheetInfo().bProtectSheet > 0)
					break;
				if(mCellInfo.BottomPoint.y > sheetSize[1]) {
					// Selected image 2 picks the pressed row bitmap, and case 12 uses value 1 for
					// the pressed column bitmap.
					if (mObjectInfo.mSelectedImage == 2)
						curBm = getSheetCellResoruce().getSheetHeightPressBitmap(res);	 
					else
						curBm = getSheetCellResoruce().getSheetHeightNormalBitmap(res);
				}
				// The icon is centred on the point by subtracting the half size. For example, a
				// point at (200, 300) with a half size of 16 draws at (184, 284).
				if(null != curBm)
					canvas.drawBitmap(curBm, mCellInfo.BottomPoint.x - mCellInfo.halfSheetIconSize, mCellInfo.BottomPoint.y - mCellInfo.halfSheetIconSize, null);
			}
				break;
				
			// column width handle
			case 12:
			{
				EvBaseView sv = (EvBaseView)mSurfaceView;
				if(((SheetEditorFunction)mBaseFragment).getCurrentSheetInfo().bProtectSheet > 0)
					break;
				if(mCellInfo.RightPoint.x > sheetSize[0]) {
					if (mObjectInfo.mSelectedImage == 1)
						curBm = getSheetCellResoruce().getSheetWidthPressBitmap(res);	 
					else
						curBm = getSheetCellResoruce().getSheetWidthNormalBitmap(res);
				}
				if(null != curBm)
					canvas.drawBitmap(curBm, mCellInfo.RightPoint.x - mCellInfo.halfSheetIconSize, mCellInfo.RightPoint.y - mCellInfo.halfSheetIconSize, null);
			}
				break;
				
			// cell selection handles
			case 1:
				
				// Selected image values 3 and 4 both count as a press on a selection handle.
				boolean bClick = (mObjectInfo.mSelectedImage == 3 || mObjectInfo.mSelectedImage == 4);
				
				if(bClick)
				{
					// An autofill flag on either corner switches both corners to the autofill
					// icon, because one bitmap serves both handles.
					if(mCellInfo.bLTAutoFill || mCellInfo.bRBAutoFill)
						curBm = getSheetCellResoruce().getTouchAutoFillPressBitmap(res);
					else
						curBm = getSheetCellResoruce().getTouchScalePressBitmap(res);
				}
				else
				{
					if(mCellInfo.bLTAutoFill || mCellInfo.bRBAutoFill)
						curBm = getSheetCellResoruce().getTouchAutoFillNormalBitmap(res);
					else
						curBm = getSheetCellResoruce().getTouchScaleNormalBitmap(res);
				}
				if(null != curBm)
				{	
					// The left-top handle needs x over 47, y over 44, a painted cell rect and no
					// formula selection. The right-bottom handle below needs only the coordinate
					// test.
					if (mCellInfo.LTRegionPoint.x > 47 && mCellInfo.LTRegionPoint.y > 44 && ((EvBaseViewerFragment)mDocumentFragment).IsPaintedCellRect() && !mDocumentFragment.isFormulaSelection())
						canvas.drawBitmap(curBm, mCellInfo.LTRegionPoint.x - mCellInfo.halfIconSize, mCellInfo.LTRegionPoint.y - mCellInfo.halfIconSize, null);
					if (mCellInfo.RBRegionPoint.x > 47 && mCellInfo.RBRegionPoint.y > 44)
						canvas.drawBitmap(curBm, mCellInfo.RBRegionPoint.x - mCellInfo.halfIconSize, mCellInfo.RBRegionPoint.y - mCellInfo.halfIconSize, null);
				}
				break;
		}
    	
    	return false;
	}
	
	/**
	 * Walks four-int groups (start x, start y, end x, end y). The group count comes from the
	 * cursor array's length, while mSheetRangeInfo is read at the same offsets. i and k stay equal
	 * throughout.
	 */
	private void drawSheetCursorRange(Canvas canvas, Resources res) {
		
		int i = 0;
		int k = 0;
		for (int j = 0; j < mSheetCursorRangeInfo.length / 4; j++, i += 4, k += 4) {
			Bitmap curHBm;
			Bitmap curVBm;
			// The group index modulo 7 picks one of seven bitmap pairs, so the eighth range reuses
			// the first pair.
			if (((i / 4) % 7) == 0) {
				curHBm = BitmapFactory.decodeResource(res, R.drawable.touch_fx_01_n);
				curVBm = BitmapFactory.decodeResource(res, R.drawable.touch_fx_01_p);
			} else if (((i / 4) % 7) == 1) {
				curHBm = BitmapFactory.decodeResource(res, R.drawable.touch_fx_02_n);
				curVBm = BitmapFactory.decodeResource(res, R.drawable.touch_fx_02_p);
			} else if (((i / 4) % 7) == 2) {
				curHBm = BitmapFactory.decodeResource(res, R.drawable.touch_fx_03_n);
				curVBm = BitmapFactory.decodeResource(res, R.drawable.touch_fx_03_p);
			} else if (((i / 4) % 7) == 3) {
				curHBm = BitmapFactory.decodeResource(res, R.drawable.touch_fx_04_n);
				curVBm = BitmapFactory.decodeResource(res, R.drawable.touch_fx_04_p);
			} else if (((i / 4) % 7) == 4) {
				curHBm = BitmapFactory.decodeResource(res, R.drawable.touch_fx_05_n);
				curVBm = BitmapFactory.decodeResource(res, R.drawable.touch_fx_05_p);
			} else if (((i / 4) % 7) == 5) {
				curHBm = BitmapFactory.decodeResource(res, R.drawable.touch_fx_06_n);
				curVBm = BitmapFactory.decodeResource(res, R.drawable.touch_fx_06_p);
			} else if (((i / 4) % 7) == 6) {
				curHBm = BitmapFactory.decodeResource(res, R.drawable.touch_fx_07_n);
				curVBm = BitmapFactory.decodeResource(res, R.drawable.touch_fx_07_p);
			} else {
				return;
			}
			
			
			int startRangeX = 0;
			int startRangeY = 0;
			int endRangeX	= 0;
			int endRangeY	= 0;

			startRangeX = mSheetRangeInfo[i + 0];
			startRangeY = mSheetRangeInfo[i + 1];
			endRangeX	= mSheetRangeInfo[i + 2];
			endRangeY	= mSheetRangeInfo[i + 3];
			
			// The marker is centred on the rectangle's midpoint. For example, start (100, 40) and
			// end (300, 60) give a centre of (200, 50).
			int centerX = (startRangeX + endRangeX) / 2;
			int centerY = (startRangeY + endRangeY) / 2;
			
			// The half sizes measured here also offset the second bitmap at the cursor range.
			int curW = curHBm.getWidth();
			int curH = curHBm.getHeight();
			int halfW = curW / 2;
			int halfH = curH / 2;
			
			canvas.drawBitmap(curHBm, centerX - halfW, centerY - halfH, null);
			
			// The second marker of the pair sits at the centre of the cursor rectangle with the
			// same group index.
			startRangeX = mSheetCursorRangeInfo[k + 0];
			startRangeY = mSheetCursorRangeInfo[k + 1];
			endRangeX	= mSheetCursorRangeInfo[k + 2];
			endRangeY	= mSheetCursorRangeInfo[k + 3];
			
			centerX = (startRangeX + endRangeX) / 2;
			centerY = (startRangeY + endRangeY) / 2;
			
			canvas.drawBitmap(curVBm, centerX - halfW, centerY - halfH, null);
			
			// Both bitmaps are decoded anew for every range and recycled right after drawing.
			curHBm.recycle();
			curVBm.recycle();
		}
	}
	
	/**
	 * Returns true in the table-resize action mode, even without a fragment. Otherwise it asks the
	 * fragment about selection-function or edit-text mode, and returns false when there is no
	 * fragment.
	 */
	private boolean isSheetRangeMode() {
		
		if(getActionMode() == PhBaseDefine.PhActionMode.SHEET_RESIZE_TABLE)
			return true;
		
		if(mBaseFragment != null)
			return (((SheetEditorFunction)mBaseFragment).IsSelectionFunctionMode() || ((SheetEditorFunction)mBaseFragment).IsEditTextMode());
		return false;
	}
	
	/**
	 * Set only by the DocumentFragment constructor.
	 */
	private DocumentFragment mDocumentFragment;
}
