package com.privenex.office.docview.object;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import com.privenex.engine.api.APIDef;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.theme.DocViewTheme;
import com.privenex.office.docview.theme.SheetSet;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

/**
 * Draws the current object selection according to its base type, and answers hit tests and
 * geometry queries against the object info held by PhObjectProc.
 */
public class BaseObjectProc extends PhObjectProc implements OnCursorListener, EvEditConstants.EV_EDIT_OBJECT_TYPE,
		EvEditConstants.EV_EDIT_OBJECT_BASE_TYPE, EvEditConstants.EV_EDIT_OBJECT_POINT_TYPE,
		EvEditConstants.EV_CARET_DIRECTION_TYPE, EvEditConstants.EV_TEXTMARK_DIRECTION_TYPE, APIDef.VIDEO_STATUS {

	private boolean mIsCaretDisplay = false;

	protected int[] mSheetRangeInfo = null;
	protected int[] mSheetCursorRangeInfo = null;
	protected int m_nSheetRangeCount = 0;

	protected int[] mSheetFormulaErrInfoRect = null;
	protected int m_nSheetFormulaErrInfoType = 0;
	boolean bPressedFormulraErrInfoBtn = false;

	private SheetBaseCellBitmap mSheetCellBitmap;

	protected boolean mIsCursor;
	
	/**
	 * Video 전용 변수들
	 */
	protected int mDocType = 4; //DOC Type
	public Rect rcVideoPlayBtn = null;
	
	public boolean drawObjectProc(Canvas canvas, PhSurfaceView surfaceView) {		
		
		// video 문서이면 status 초기화
		if(mDocType == 3) {
			initVideoInfo(0);
		}
		
		// clip stays null unless clipping was applied above, and the check after drawing relies on
		// that.
		Rect clip = null;
		if(mObjectInfo.bClipEnable)
		{			
			clip = canvas.getClipBounds();
			canvas.clipRect( mObjectInfo.clipStartPoint.x, 
							 mObjectInfo.clipStartPoint.y, 
						     mObjectInfo.clipEndPoint.x, 
						     mObjectInfo.clipEndPoint.y);
		}
				
		Resources res = mContext.getResources();		

		switch(mObjectInfo.mBaseType) {			
			case 2: {
				if (!mIsCursor) {
					drawBaseRectAngle(canvas, res);
				}
			}
			break;

			case 4: {
				if (!mIsCursor) {
					drawBaseLine(canvas, res);
				}
			}
			break;
			case 1: {
				// A cell selection is drawn here only when no sheet range info is present;
				// otherwise this case draws nothing.
				if (!mIsCursor && (mSheetCursorRangeInfo == null || mSheetRangeInfo == null || getSheetRangeCount() <= 0)) {
					drawBaseCell(canvas, res, surfaceView);
				}
			}
			break;
			case 3: {
				if (!mIsCursor) {
					drawBaseTextMark(canvas, res, surfaceView);
				}
			}
			break;
			case 5: {
				if (!mIsCursor) {
					drawBaseMulti(canvas, res);
				}
			}
			break;
			case 6: {
				// Cases 6 and 7 draw even while mIsCursor is set, unlike the other base types.
				drawBaseInfraPen(canvas, res);
			}
			break;
			case 7:{
				drawInfraPenMulti(canvas, res);
			}

			break;
			default:{
				// PDF poly object
				if (mObjectInfo.mObjectType == 112) {
					drawPdfPolyObject(canvas, res);
				}
			}
		}
		
		
		
		// The caret is drawn only while the surface view has focus.
		if ( mIsCaretDisplay && mSurfaceView.hasFocus())
			drawCaret(canvas, res);

		if (clip != null) {
			canvas.clipRect(clip);
		}


		// This button is drawn after the clip call below, so the object clip does not cut it off.
		if (mSheetFormulaErrInfoRect != null && isViewMode() != true && getSheetFormulaErrInfoType() > 0) {
			drawSheetFormulaErrInfo(canvas, res);
		}
		return false;
	}

	public void drawSheetFormulaErrInfo(Canvas canvas, Resources res) {
		Bitmap bmpBtn;
		if (bPressedFormulraErrInfoBtn) {
			bmpBtn = DocViewTheme.getInstance().getImage(res, SheetSet.SHEET_THEME.FUNCTION_ERROR_MORE_PRESSED);
		}
		else {
			bmpBtn = DocViewTheme.getInstance().getImage(res, SheetSet.SHEET_THEME.FUNCTION_ERROR_MORE_NORMAL);
		}

		int nLeft = mSheetFormulaErrInfoRect[0];
		int nTop = mSheetFormulaErrInfoRect[1];
		// The rect is widened to the bitmap size on every draw, so it also serves as the tap area
		// afterwards. With left 100 and a 24 px wide bitmap, right becomes 124. The bitmap is
		// drawn 2 px higher than this stored rect.
		mSheetFormulaErrInfoRect[2] = nLeft + bmpBtn.getWidth();
		mSheetFormulaErrInfoRect[3] = nTop + bmpBtn.getHeight();

		canvas.drawBitmap(bmpBtn, nLeft, nTop - 2, null);
	}

	public void drawSmartGuides(Canvas canvas) {

		if(mRectInfo == null)
			return;

		if(!isDrawSmartGuides())
			return;

		if(mObjectInfo.mBaseType == 2 || mObjectInfo.mBaseType == 4
				|| mObjectInfo.mObjectType == 16) {
			if(mRectInfo.nSmartGuidesCnt > 0) {
				Paint paint4Line = new Paint();
				paint4Line.setPathEffect(new DashPathEffect(new float[] { 5, 2 }, 1));
				paint4Line.setARGB(255, 208, 138, 120);
				paint4Line.setStyle(Paint.Style.FILL);
				paint4Line.setStrokeWidth(3);
				paint4Line.setAntiAlias(true);
				for(int i = 0; i < mRectInfo.nSmartGuidesCnt; i++)
				{
					// The start and end arrays must hold at least nSmartGuidesCnt points each.
					canvas.drawLine(mRectInfo.ptSmartGuidesStart[i].x, mRectInfo.ptSmartGuidesStart[i].y, mRectInfo.ptSmartGuidesEnd[i].x, mRectInfo.ptSmartGuidesEnd[i].y, paint4Line);

				}

				// Guides can lie outside the object's bounds, so the whole surface is redrawn.
				mSurfaceView.setFullScreenUpdate();
			}
		}
	}

	public void drawTransBlueFillRect(Canvas canvas, Point[] mGrapPoint) {

		Paint blueFill = new Paint();
		blueFill.setStyle(Paint.Style.FILL);
		
		if(getActionMode() == PhBaseDefine.PhActionMode.CROP) {
			// In crop mode the fill alpha is 0, so nothing is visible.
			blueFill.setARGB(0, 0, 0, 0);
		} else if (mObjectInfo.mObjectType == 5) {
			blueFill.setARGB(64, 119, 181, 240);
		} else {
			blueFill.setARGB(48, 119, 181, 240);
		}

		Path selPath = new Path();
		selPath.setFillType(Path.FillType.WINDING);
		// Only points 1 to 4 are used, so mGrapPoint needs at least five entries. The path returns
		// to point 1 to close the quad.
		selPath.moveTo(mGrapPoint[1].x, mGrapPoint[1].y);
		selPath.lineTo(mGrapPoint[2].x, mGrapPoint[2].y);
		selPath.lineTo(mGrapPoint[3].x, mGrapPoint[3].y);
		selPath.lineTo(mGrapPoint[4].x, mGrapPoint[4].y);
		selPath.lineTo(mGrapPoint[1].x, mGrapPoint[1].y);
		selPath.close();
		
		canvas.drawPath(selPath, blueFill);
	}
	
	public void drawViewerVideo(Canvas canvas) {
		switch (mObjectInfo.mBaseType) {
			case 2: {
				drawBaseRectAngle(canvas, mContext.getResources());
			}
			break;
		}
	}

	public Point getObecjtCenter() {
		
		Point p = new Point();

		int x = (mCellInfo.startSelectPoint.x + mCellInfo.endSelectPoint.x) / 2;
		int y = (mCellInfo.startSelectPoint.y + mCellInfo.endSelectPoint.y) / 2;
		
		p.set(x, y);
		return p;
	}
	
	public boolean isCellObjMarkArea(int x, int y) {
		Rect u = null;
		if( mObjectInfo.mObjectType == 1 ||
			mObjectInfo.mObjectType == 2 ||
			mObjectInfo.mObjectType == 11 ||
			mObjectInfo.mObjectType == 12 ) {
				u = new Rect(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y, mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y );			

				if (u.contains(x, y))
					return true;
		}
		return false;
	}
	
	@Override
	public int getRotateAngle() {
		int angle = 0;
        if(mObjectInfo.mBaseType == 2)
            angle = mRectInfo.rotateAngle;
        else if(mObjectInfo.mBaseType == 4)
            angle = mLineInfo.rotateAngle;
        
        else if(mObjectInfo.mBaseType == 5)	// multi 객채 전체에 대한 per/non per 구별
        {
        	// This reads item 0 before checking nObjectCount, so a multi selection needs at least
        	// one item. It returns -1 when the items have different angles.
        	angle = mMultiInfo.mMultiItems[0].nRotateAngle;
        	for(int i = 1; i<mMultiInfo.nObjectCount ; i++) {
        		if(angle != mMultiInfo.mMultiItems[i].nRotateAngle) {
        			return -1;	// non-per
        		}
        	}
        }
        else
        	return 0;

        return angle;		
	}
	
	public PhObjectDefine.OBJECT_RECT_INFO getRectInfo() {
		return mRectInfo;
	}
	
	public PhObjectDefine.OBJECT_CARET_INFO getCaretInfo_for_popup() {
		return mCaretInfo;
	}
	
	
	public PhObjectDefine.OBJECT_TEXT_INFO getTextMarkInfo_for_popup()	{
		return mTextInfo;
	}
	
	public int getObjectEditingInfo() {
		if(mObjectInfo == null)
			return 0;
		
		return mObjectInfo.eEditing;
	}
	
	// Returns the placeholder icon hit at (x, y), or 0 if none
	public int getPlaceHolderIcon(int x, int y) {

		// For example, if dipToPx(1.0f) returns 3 and getDensity returns 2, every offset below is
		// scaled by 1.5.
		double density = Utils.dipToPx(mContext, 1.0f) / Utils.getDensity(mContext);
		Point point1 = new Point();

		// The centre is truncated by integer division: (10 + 15) / 2 gives 12.
		Point c = new Point((mRectInfo.startRangePoint.x + mRectInfo.endRangePoint.x) / 2, (mRectInfo.startRangePoint.y + mRectInfo.endRangePoint.y) / 2);

		if (Utils.isTablet(mContext)) {
			if (mObjectInfo.mObjectType == 17) {
				int r = (int) (40 * density);
				point1.set(c.x - r, c.y - r);
				Rect selectRect = new Rect(point1.x, point1.y, point1.x + r + r, point1.y + r + r);

				if (selectRect.contains(x,y))
					return 1;

			} else if (mObjectInfo.mObjectType == 18) {
				if (mSurfaceView.getDocInfo().getDocExtType() == 6) {
					Rect selArea = null;

					// These are six regions, with codes 5, 6 and 1 above the centre and 2, 3 and 4
					// below it. The first match wins. Rect.contains includes the left and top
					// edges but not the right and bottom ones, so a point on a shared edge goes to
					// the region right of or below it.
					selArea = new Rect(c.x - (int) (60 * 2 * density), c.y - (int) (40 * 2 * density), c.x - (int) (20 * 2 * density), c.y);
					if (selArea.contains(x,y))
						return 5;

					selArea.set(c.x - (int) (20 * 2 * density), c.y - (int) (40 * 2 * density), c.x + (int) (20 * 2 * density), c.y);
					if (selArea.contains(x, y))
						return 6;

					selArea.set(c.x + (int) (20 * 2 * density), c.y - (int) (60 * 2 * density), c.x + (int) (80 * 2 * density), c.y);
					if (selArea.contains(x,y))
						return 1;

					selArea.set(c.x - (int) (60 * 2 * density), c.y, c.x - (int) (20 * 2 * density), c.y + (int) (40 * 2 * density));
					if (selArea.contains(x,y))
						return 2;

					selArea.set(c.x - (int) (20 * 2 * density), c.y, c.x + (int) (20 * 2 * density), c.y + (int) (40 * 2 * density));
					if (selArea.contains(x,y))
						return 3;

					selArea.set(c.x + (int) (20 * 2 * density), c.y, c.x + (int) (60 * 2 * density), c.y + (int) (40 * 2 * density));
					if (selArea.contains(x,y))
						return 4;

				} else {
					Rect selArea = null;

					// 2x2 grid of r*r cells around the center
					int r = (int) (80 * density);
					// Codes 5 and 6 are in the upper row, 1 and 2 in the lower row.
					point1.set(c.x - r, c.y - r);
					selArea = new Rect(point1.x, point1.y, point1.x + r, point1.y + r);
					if (selArea.contains(x,y))
						return 5;

					selArea.set(point1.x + r, point1.y, point1.x + r + r, point1.y + r);
					if (selArea.contains(x,y))
						return 6;

					selArea.set(point1.x, point1.y + r, point1.x + r, point1.y + r + r);
					if (selArea.contains(x,y))
						return 1;

					selArea.set(point1.x + r, point1.y + r, point1.x + r + r, point1.y + r + r);
					if (selArea.contains(x,y))
						return 2;
				}
			}
		} else {
			if (mObjectInfo.mObjectType == 17) {
				int rx = (int) (100 * density);
				int ry = (int) (80 * density);
				point1.set(c.x - rx, c.y - ry);
				Rect selectRect = new Rect(point1.x, point1.y, point1.x + rx + rx, point1.y + ry + ry);

				if (selectRect.contains(x, y))
					return 1;

			} else if (mObjectInfo.mObjectType == 18) {

				if (mSurfaceView.getDocInfo().getDocExtType() == 6) {
					Rect selArea = null;

					selArea = new Rect(c.x - (int) (240 * density), c.y - (int) (120 * density), c.x - (int) (80 * density), c.y);
					if (selArea.contains(x, y))
						return 5;

					selArea.set(c.x - (int) (40 * density), c.y - (int) (120 * density), c.x + (int) (40 * density), c.y);
					if (selArea.contains(x, y))
						return 6;

					selArea.set(c.x + (int) (80 * density), c.y - (int) (120 * density), c.x + (int) (240 * density), c.y);
					if (selArea.contains(x, y))
						return 1;

					selArea.set(c.x - (int) (240 * density), c.y, c.x - (int) (80 * density), c.y + (int) (160 * density));
					if (selArea.contains(x, y))
						return 2;

					selArea.set(c.x - (int) (40 * density), c.y, c.x + (int) (40 * density), c.y + (int) (160 * density));
					if (selArea.contains(x, y))
						return 3;

					selArea.set(c.x + (int) (80 * density), c.y, c.x + (int) (240 * density), c.y + (int) (160 * density));
					if (selArea.contains(x, y))
						return 4;

				} else {
					Rect selArea = null;

					int rw = (int) (160 * density);
					int rh = (int) (120 * density);
					selArea = new Rect(c.x - rw, c.y - rh, c.x, c.y);
					if (selArea.contains(x, y))
						return 5;

					selArea.set(c.x, c.y - rh, c.x + rw, c.y);
					if (selArea.contains(x, y))
						return 6;

					// The lower row is rw tall, not rh, so with density 1 it spans 160 px below
					// the centre against 120 px above it.
					selArea.set(c.x - rw, c.y, c.x, c.y + rw);
					if (selArea.contains(x, y))
						return 1;

					selArea.set(c.x, c.y, c.x + rw, c.y + rw);
					if (selArea.contains(x, y))
						return 2;
				}
			}
		}

		// Returns 0 for a miss and for object types other than 17 and 18.
		return 0;
	}

	public boolean isCaretDisplay() {
		return mIsCaretDisplay;
	}

	public PhBaseDefine.PhActionMode getActionMode() {
		return mSurfaceView.getActionMode();
	}
	
	public int getSheetFormulaErrInfoType() {
		return m_nSheetFormulaErrInfoType;
	}

	public int getSheetRangeCount() {
		return m_nSheetRangeCount;
	}

	public int[] getSheetFormulaErrInfoRect() {
		return mSheetFormulaErrInfoRect;
	}

	public SheetBaseCellBitmap getSheetCellResoruce() {
		// Created on first use, and the same instance is then reused.
		if (mSheetCellBitmap == null) {
			mSheetCellBitmap = new SheetBaseCellBitmap();
		}
		return mSheetCellBitmap;
	}

	public int[] getSheetRowColHdrSize() {
		int[] nHeaderSize = new int[2];
		EV.SHEET_SCROLLINFO_EDITOR sheetScrollInfo = EvInterface.getInterface().EV().getSheetScrollInfo();
		EvInterface.getInterface().IGetSheetScrollInfo_Editor(sheetScrollInfo);
		// Each header size is reported one pixel larger than the engine's value.
		nHeaderSize[0] = sheetScrollInfo.nRowHdrSize + 1;
		nHeaderSize[1] = sheetScrollInfo.nColHdrSize + 1;

		return nHeaderSize;
	}

	public int getObjectEditInfo() {
		return mObjectInfo.mObjectEditInfo;
	}

	@Override
	public int getObjectType() {
		if (mObjectInfo == null)
			return 0;
		else if(mObjectInfo.mObjectType == 512)
			return 6;
		else
			return mObjectInfo.mObjectType;
	}

	@Override
	public PhObjectDefine.OBJECT_INFO getObjectInfo() {
		return mObjectInfo;
	}

	public int getObjectBaseType() {
		return mObjectInfo.mBaseType;
	}

	public PhObjectDefine.OBJECT_GRAPATT_INFO getGrapAttInfo() {
		return mGrapAttInfo;
	}

	@Override
	public PhObjectDefine.OBJECT_MULTI_INFO getMultiInfo() {
		return mMultiInfo;
	}
	
	public boolean isAnimationApplied() {
		// Returns false when no rect info exists.
		if(mRectInfo != null && mRectInfo.nAnimationCount > 0) {
			return true;
		}
		else 
			return false;
	}
	
	@Override
	public Point getObjectSize(){
		return mObjectInfo.sObjectSize;
	}

	public Rect getVideoPlayBtnRc() {
		return rcVideoPlayBtn;
	}

	public Rect getMultiSelectRect(){
		// Stays (0,0,0,0) for other base types or when there are no items. The first item seeds
		// the box and later items only widen it.
		Rect rc = new Rect(0,0,0,0);

		if(mObjectInfo.mBaseType == 5 || mObjectInfo.mBaseType == 7){
			for(int i = 0; i < mMultiInfo.nObjectCount; i++){
				if(i == 0){
					rc.set(mMultiInfo.mMultiItems[i].startPoint.x, mMultiInfo.mMultiItems[i].startPoint.y, mMultiInfo.mMultiItems[i].endPoint.x, mMultiInfo.mMultiItems[i].endPoint.y);
				}
				else{
					if(mMultiInfo.mMultiItems[i].startPoint.x < rc.left)
						rc.left = mMultiInfo.mMultiItems[i].startPoint.x ;
					if(mMultiInfo.mMultiItems[i].startPoint.y < rc.top)
						rc.top = mMultiInfo.mMultiItems[i].startPoint.y ;
					if(mMultiInfo.mMultiItems[i].endPoint.x > rc.right)
						rc.right = mMultiInfo.mMultiItems[i].endPoint.x ;
					if(mMultiInfo.mMultiItems[i].endPoint.y > rc.bottom)
						rc.bottom = mMultiInfo.mMultiItems[i].endPoint.y ;
				}
			}
		}
		return rc;
	}

}
