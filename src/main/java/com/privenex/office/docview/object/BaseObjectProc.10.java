package com.privenex.office.docview.object;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import com.privenex.engine.api.APIDef;
import com.privenex.office.docview.theme.DocViewTheme;
import com.privenex.office.docview.theme.TouchScaleSet;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;

public class BaseObjectProc extends PhObjectProc implements OnCursorListener, EvEditConstants.EV_EDIT_OBJECT_TYPE,  EvEditConstants.EV_EDIT_OBJECT_BASE_TYPE,
														EvEditConstants.EV_EDIT_OBJECT_POINT_TYPE, EvEditConstants.EV_CARET_DIRECTION_TYPE, EvEditConstants.EV_TEXTMARK_DIRECTION_TYPE, APIDef.VIDEO_STATUS
{
	protected	int[]	mSheetRangeInfo			= null;
	protected	int[]	mSheetCursorRangeInfo	= null;
	protected	int		m_nSheetRangeCount		= 0;
	protected	int[]	mSheetFormulaErrInfoRect= null;
	protected	int		m_nSheetFormulaErrInfoType		= 0;
	boolean	bPressedFormulraErrInfoBtn	= false;

	// Sheet
	public void setPressedFormulaErrInfo(boolean b)			{	bPressedFormulraErrInfoBtn = b;		}
	
	/**
	 * The array is kept by reference, not copied, so later changes by the caller are seen here;
	 * the same holds for the other array setters.
	 */
	public void setSheetCursorRangeRect(int[] cursorRangeRect) {		mSheetCursorRangeInfo = cursorRangeRect;	}

	public void setSheetFormulaErrInfoRect(int[] arg) {	mSheetFormulaErrInfoRect = arg;	}
	public void setSheetFormulaErrInfoType(int arg)		{	m_nSheetFormulaErrInfoType = arg;	}
	public void setSheetRangeCount(int arg)		{	m_nSheetRangeCount = arg;	}
	public void setSheetRangeRect(int[] arg)	{	mSheetRangeInfo = arg;	}

	public void unsetObjetInfo()
	{
		switch(mObjectInfo.mBaseType)
		{
			case 1:
				mCellInfo.SetInit();
				break;
			case 2:
				mRectInfo.SetInit();
				break;
			case 3:
				mTextInfo.SetInit();
				break;
			case 4:
				mLineInfo.SetInit();
				break;
			case 5:
				mMultiInfo.SetInit();
				break;
		}
		
		// These resets run after the switch, which has to read mObjectInfo.mBaseType before
		// mObjectInfo.SetInit() runs. Base types outside 1..5 reset only the caret, object and
		// graphic attribute info.
		mCaretInfo.SetInit();
		mObjectInfo.SetInit();
		mGrapAttInfo.SetInit();
	}	
	
	public boolean isPointInObject(int x, int y)
	{
		Rect rect = new Rect();
		switch ( mObjectInfo.mBaseType )
		{
		// Cell hit area spans the selection and extends halfIconSize past each edge, so the corner
		// handles also count as hits. E.g. start (100,50), end (200,80), halfIconSize 10 gives
		// (90,40)-(210,90). Cell object types other than 1, 2, 11 and 12 never hit.
		case 1:
			{
				if ( mObjectInfo.mObjectType == 1 )
				{					
					rect.set( mCellInfo.startSelectPoint.x - (int)mCellInfo.halfIconSize,
							mCellInfo.startSelectPoint.y - (int)mCellInfo.halfIconSize,
							mCellInfo.endSelectPoint.x + (int)mCellInfo.halfIconSize,
							mCellInfo.endSelectPoint.y + (int)mCellInfo.halfIconSize);
					// Rect.contains counts the left and top edges but not the right and bottom,
					// and is false for an empty or inverted rect.
					if ( rect.contains( x, y ) )
						return true;
				}
				else if ( mObjectInfo.mObjectType == 2 )
				{
					rect.set( mCellInfo.startSelectPoint.x - (int)mCellInfo.halfIconSize,
							mCellInfo.startSelectPoint.y - (int)mCellInfo.halfIconSize,
							mCellInfo.endSelectPoint.x + (int)mCellInfo.halfIconSize,
							mCellInfo.endSelectPoint.y + (int)mCellInfo.halfIconSize);
					if ( rect.contains( x, y ) )
						return true;
				}
				else if ( mObjectInfo.mObjectType == 11 )
				{
					rect.set( mCellInfo.startSelectPoint.x - (int)mCellInfo.halfIconSize,
							mCellInfo.startSelectPoint.y - (int)mCellInfo.halfIconSize,
							mCellInfo.endSelectPoint.x + (int)mCellInfo.halfIconSize,
							mCellInfo.endSelectPoint.y + (int)mCellInfo.halfIconSize);
					if ( rect.contains( x, y ) )
						return true;
				}
				else if ( mObjectInfo.mObjectType == 12 )
				{
					rect.set( mCellInfo.startSelectPoint.x - (int)mCellInfo.halfIconSize,
							mCellInfo.startSelectPoint.y - (int)mCellInfo.halfIconSize,
							mCellInfo.endSelectPoint.x + (int)mCellInfo.halfIconSize,
							mCellInfo.endSelectPoint.y + (int)mCellInfo.halfIconSize);
					if ( rect.contains( x, y ) )
						return true;
				}
			}
			break;
		// Rect objects are tested against mRectInfo's range, while base types 3 and 4 use
		// mObjectInfo's range.
		case 2:
			rect.set(mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y, mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y);
			if ( rect.contains( x, y ) )
				return true;
			break;
		case 3:
			rect.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y, mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
			if ( rect.contains( x, y ) )
				return true;
			break;
		case 4:
			rect.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y, mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
			if ( rect.contains( x, y ) )
				return true;
			break;
		// A hit on any item counts; with nObjectCount 0 nothing is tested and the result is false.
		case 5:
			for(int i=0 ; i<mMultiInfo.nObjectCount ; ++i )
			{
				rect.set(mMultiInfo.mMultiItems[i].startPoint.x, mMultiInfo.mMultiItems[i].startPoint.y,
						mMultiInfo.mMultiItems[i].endPoint.x, mMultiInfo.mMultiItems[i].endPoint.y);
				if ( rect.contains( x, y ) )
					return true;
			}			
			break;
		}
		return false;
	}
		
	// Maps an engine object type (lower 12 bits) to its base type
	private int GetObjectBaseType(int nObjectType)
	{
		// Only the lower 12 bits pick the base type, so flag bits above them are ignored; e.g.
		// 0x1002 masks to 2 and maps to base type 1. Any type not listed returns 0.
		switch (nObjectType & 0xfff)
		{	
			case 1:
			case 2:
			case 11:
			case 12:
			case 32:
			case 48:
			case 64:
			case 80:
				return 1;
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 10:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 25:
			case 26:
			case 27:
			case 96:
			case 144:
			case 196:
			case 512:
				return 2;
			case 3:
			case 20:
				return 3;
			case 9:
			case 128:
				return 4;
			case 19:
				return 6;
			case 768:
			case 769:
			case 770:
				return 9;
		}
		return 0;
	}
	
	public boolean isDrawSmartGuides()
	{
		// Smart guides are always drawn at this level.
		return true;
	}
	
	/**
	 * Near-horizontal angles, within 15 degrees of 0 or 180 but not equal to them, get width 2
	 * unless zoomed down. Near-vertical angles get 2 only when zoomed down. Exact axis angles,
	 * everything else and values outside 0..359 give 1. E.g. angle 10 unzoomed gives 2, and angle
	 * 80 zoomed down gives 2.
	 */
	public static int getOnePixelStrokeWidth(int angle, boolean isZoomDown)
	{
		if ((angle > 345 && angle < 360) || (angle > 0 && angle < 15) || (angle > 165 && angle < 180) || (angle > 180 && angle < 195))
		{
			if (isZoomDown)
			{
				return 1;
			}
			else
			{
				return 2;
			}
		}
		else if ((angle > 75 && angle < 90) || (angle > 90 && angle < 105) || (angle > 255 && angle < 270) || (angle > 270 && angle < 285))
		{
			if (isZoomDown)
				return 2;
		}	
		return 1;
	}
	
	/**
	 * Non-static inner class, so it needs an enclosing BaseObjectProc instance. Every getter asks
	 * the DocViewTheme singleton for the image on each call.
	 */
	public class SheetBaseCellBitmap
	{
		private final TouchScaleSet.TABLE_THEME	touch_scale_n = TouchScaleSet.TABLE_THEME.SCALE_NORMAL;				//	Table Touch Scale
		private final TouchScaleSet.TABLE_THEME	touch_scale_p = TouchScaleSet.TABLE_THEME.SCALE_PRESS;				//	Table Touch Scale		touched
		private final TouchScaleSet.TABLE_THEME	touch_scale_oneway_n = TouchScaleSet.TABLE_THEME.SCALE_VERTICAL_NORMAL;	//	Grid Size Change
		private final TouchScaleSet.TABLE_THEME	touch_scale_oneway_p = TouchScaleSet.TABLE_THEME.SCALE_VERTICAL_PRESSED;	//	Grid Size Change		touched
		private final TouchScaleSet.TABLE_THEME	touch_selection_n = TouchScaleSet.TABLE_THEME.SELECTION_NORMAL;	//	Table Touch selection
		private final TouchScaleSet.TABLE_THEME	touch_selection_p = TouchScaleSet.TABLE_THEME.SELECTION_PRESSED;	//	Table Touch selection		touched
		private final TouchScaleSet.TABLE_THEME	touch_autofill_n = TouchScaleSet.TABLE_THEME.AUTOFILL_NORMAL;		//	Table Auto Fill
		private final TouchScaleSet.TABLE_THEME	touch_autofill_p = TouchScaleSet.TABLE_THEME.AUTOFILL_PRESSED;		//	Table Auto Fill			touched 
		private final TouchScaleSet.TABLE_THEME	sheet_width_n = TouchScaleSet.TABLE_THEME.SHEET_WIDTH_NORMAL;				//	Sheet width
		private final TouchScaleSet.TABLE_THEME	sheet_width_p = TouchScaleSet.TABLE_THEME.SHEET_WIDTH_PRESSED;			//	Sheet width				touched
		private final TouchScaleSet.TABLE_THEME	sheet_height_n = TouchScaleSet.TABLE_THEME.SHEET_HEIGHT_NORMAL;			//	Sheet height
		private final TouchScaleSet.TABLE_THEME	sheet_height_p = TouchScaleSet.TABLE_THEME.SHEET_HEIGHT_PRESSED;			//	Sheet height				touched
	
		private Bitmap getImage(final Resources res, final TouchScaleSet.TABLE_THEME type)
		{
			return DocViewTheme.getInstance().getImage(res, type);
		}
		
		public Bitmap getSheetHeightNormalBitmap(final Resources res) {
			return getImage(res, sheet_height_n);
		}
		
		public Bitmap getSheetHeightPressBitmap(final Resources res){
			return getImage(res, sheet_height_p);
		}
		
		public Bitmap getSheetWidthNormalBitmap(final Resources res){
			return getImage(res, sheet_width_n);
		}
		
		public Bitmap getSheetWidthPressBitmap(final Resources res){
			return getImage(res, sheet_width_p);
		}
		
		public Bitmap getTouchAutoFillNormalBitmap(final Resources res){			
			return getImage(res, touch_autofill_n);
		}
		
		public Bitmap getTouchAutoFillPressBitmap(final Resources res){
			return getImage(res, touch_autofill_p);
		}
		
		public Bitmap getTouchScaleNormalBitmap(final Resources res){
			return getImage(res, touch_scale_n);
		}
		
		public Bitmap getTouchScaleOnewayNormalBitmap(final Resources res){
			return getImage(res, touch_scale_oneway_n);
		}
		
		public Bitmap getTouchScaleOnewayPressBitmap(final Resources res){
			return getImage(res, touch_scale_oneway_p);
		}
		
		public Bitmap getTouchScalePressBitmap(final Resources res){
			return getImage(res, touch_scale_p);
		}
		
		public Bitmap getTouchSelectionNormalBitmap(final Resources res){
			return getImage(res, touch_selection_n);
		}
		
		public Bitmap getTouchSelectionPressBitmap(final Resources res){
			return getImage(res, touch_selection_p);
		}		
	}
	
	/**
	 * No-op at this level.
	 */
	public void initVideoInfo(int nPageIndex) {		}
	public void drawVideo(Canvas canvas) {	}

	public void drawAnimationOrderView(Canvas canvas) {	}	
}
