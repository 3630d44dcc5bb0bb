package com.privenex.office.docview.object;

import android.graphics.Point;
import android.graphics.Rect;
import com.privenex.engine.api.APIDef;
import com.privenex.office.docview.theme.TextSelectionSet;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;

public class BaseObjectProc extends PhObjectProc
								implements OnCursorListener,
											EvConstants.EV_EDIT_OBJECT_TYPE,
											EvConstants.EV_EDIT_OBJECT_BASE_TYPE,
											EvConstants.EV_EDIT_OBJECT_POINT_TYPE,
											EvConstants.EV_CARET_DIRECTION_TYPE,
											EvConstants.EV_TEXTMARK_DIRECTION_TYPE,
											APIDef.VIDEO_STATUS {
	
	// presses and releases the mouse 60 pixels above the given point
	public void moveCaret(EvInterface iBook, int x, int y)
	{
		// The same shifted y is used for both calls, so the press and the release land on the same
		// point.
		y -= 60 * 1;
		
		// The press call must come before the release call; swapping them sends a release with no
		// press before it.
		iBook.IHIDAction(0, x, y, 1000, 0, 0);
		iBook.IHIDAction(2, x, y , 0, 0, 0);		
	}
	
	public boolean isSelectedRect(int x, int y)
	{
		if (mRectInfo == null || mRectInfo.startRangePoint == null || mRectInfo.endRangePoint == null)
			return false;
		
		int left = mRectInfo.startRangePoint.x;
		int top = mRectInfo.startRangePoint.y;
		int right = mRectInfo.endRangePoint.x;
		int bottom = mRectInfo.endRangePoint.y;
		
		// A start point that is not above-left of the end point counts as no selection.
		if (left >= right || top >= bottom)
			return false;
		
		// Right and bottom edges are exclusive.
		if (x >= left && x < right && y >= top && y < bottom)
			return true;
		
		return false;
	}
	
	protected int mDocType = 4;		
	protected boolean mIsCursor;

	public boolean isGroup()
	{
		return (mObjectInfo.mObjectType == 10);
	}

	public boolean isGroupEnable()
	{
		return mMultiInfo.isGroupEnable();
	}
	
	public boolean isMultiImage()
	{
		// With no items, this returns true; the same holds for the other isMulti checks.
		for(int i=0; i < mMultiInfo.nObjectCount; ++i)
		{
			if (mMultiInfo.mMultiItems[i].nObjectType != 5)
				return false;
		}
		
		return true;
	}
	
	public boolean isMultiLine()
	{
		for(int i=0; i < mMultiInfo.nObjectCount; ++i)
		{
			if (mMultiInfo.mMultiItems[i].nObjectType != 9)
				return false;
		}
		
		return true;
	}
	
	public boolean isMultiVideo()
	{
		for(int i=0; i < mMultiInfo.nObjectCount; ++i)
		{
			if (mMultiInfo.mMultiItems[i].nObjectType != 16)
				return false;
		}
		
		return true;
	}
	
	public boolean isMultiShape()
	{
		for(int i=0; i < mMultiInfo.nObjectCount; ++i)
		{
			int nType = mMultiInfo.mMultiItems[i].nObjectType;
			
			if (nType != 6 && nType != 7)
				return false;
		}
		
		return true;
	}
	
	
	public boolean isImageInMulti()
	{
		if (mObjectInfo.mObjectType != 113)
			return false;
		
		for(int i=0; i < mMultiInfo.nObjectCount; ++i)
		{
			if (mMultiInfo.mMultiItems[i].nObjectType == 5)
				return true;
		}
		
		return false;
	}
	
	public boolean isGroupInMulti()
	{
		if (mObjectInfo.mObjectType != 113)
			return false;
		
		for(int i=0; i < mMultiInfo.nObjectCount; ++i)
		{
			if (mMultiInfo.mMultiItems[i].nObjectType == 10)
				return true;
		}
		
		return false;
	}
	
	public boolean isPointInErrInfo( int x, int y)
	{
		if ( mSheetFormulaErrInfoRect != null )
		{
			final Rect cellRect = new Rect();
				cellRect.set( mSheetFormulaErrInfoRect[0]
							, mSheetFormulaErrInfoRect[1]
							, mSheetFormulaErrInfoRect[2]
							, mSheetFormulaErrInfoRect[3]
							);
			
			// Rect.contains excludes right and bottom edges and is false for an empty rectangle.
			return cellRect.contains(x, y);
		}
		
		return false;
	}
	
	protected int[] mSheetFormulaErrInfoRect = null;
	boolean bPressedFormulraErrInfoBtn = false;
	
	public boolean isPressedFormulaErrInfo() 
	{
		return bPressedFormulraErrInfoBtn;
	}
	
	public boolean isPenDrawMode()
	{
		EvInterface ev = EvInterface.getInterface();
		
		if (ev.IGetPenType() > 0)
			return true;
		
		return false;
	}
	
	public boolean isMarkedArea(int px, int py)
	{
		if (mTextInfo == null || mTextInfo.nTextRectCount < 1)
			return false;
		
		for(int i = 0; i < mTextInfo.nTextRectCount; ++i)
		{			
			// mTextRectInfos is flat, with 4 ints per rectangle; rectangle 2 sits at 8..11.
			int nIndex = i * 4;
			int left = mTextInfo.mTextRectInfos[nIndex];
			int top = mTextInfo.mTextRectInfos[nIndex + 1];
			int right = mTextInfo.mTextRectInfos[nIndex + 2];
			int bottom = mTextInfo.mTextRectInfos[nIndex + 3];
			
			// Empty or inverted rectangles are skipped rather than ending the search.
			if (left >= right || top >= bottom)
				continue;
			
			if (px >= left && px < right && py >= top && py < bottom)
				return true;
		}
		
		return false;
	}
	
	public boolean isPointInObject(Point p)
	{
		return isPointInObject(p.x, p.y);
	}
	
	public boolean isRotatable()
	{
		// A group is rotatable only if the group and every item allow rotation.
		if (isGroup())
		{
			if (mRectInfo.bRotationEnabled == 0)
				return false;
		}
		
		for(int i=0; i < mMultiInfo.nObjectCount; ++i)
		{
			if (mMultiInfo.mMultiItems[i].bRotationEnabled == 0)
				return false;
		}
		
		return true;
	}
	
	private boolean mIsCaretDisplay = false;
	
	/**
	 * A null caret hides the caret and clears the selected image; a direction other than 0, 1 or 2
	 * updates only barRect and keeps the old indicator and theme ids.
	 */
	public void setCaretInfo(EV.CARET_INFO caretInfo)
	{
		if(caretInfo != null)
		{
			mIsCaretDisplay = true;
			if(caretInfo.nDirection == 0)
			{
				// The bar is 2 pixels wider than the caret and centred on nX, e.g. nWidth 2 gives
				// a 4-pixel bar from nX-2 to nX+2.
				int nBarWidth = caretInfo.nWidth + 2;
				mCaretInfo.barRect.set(caretInfo.nX - nBarWidth / 2, caretInfo.nY, caretInfo.nX - nBarWidth / 2 + nBarWidth, caretInfo.nY + caretInfo.nHeight);
				// The indicator starts barWidth above the caret bottom, so it overlaps the bar.
				mCaretInfo.indicatorRect.set(caretInfo.nX - mCaretInfo.iconSize.x / 2, caretInfo.nY + caretInfo.nHeight - mTextInfo.barWidth,
						caretInfo.nX - mCaretInfo.iconSize.x / 2 + mCaretInfo.iconSize.x, caretInfo.nY + caretInfo.nHeight - mTextInfo.barWidth + mCaretInfo.iconSize.y);
				
				mCaretInfo.normalId = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_BOTTOM_NORMAL;
				mCaretInfo.pressedId = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_BOTTOM_PRESSED;		
			}
			else
			{
				// For sideways carets, iconSize x and y are swapped because the indicator lies on
				// its side.
				int nBarHeight = caretInfo.nHeight + 2;
				mCaretInfo.barRect.set(caretInfo.nX, caretInfo.nY - nBarHeight / 2, caretInfo.nX + caretInfo.nWidth, caretInfo.nY - nBarHeight / 2 + nBarHeight);
				
				if(caretInfo.nDirection == 1)
				{
					mCaretInfo.indicatorRect.set(caretInfo.nX - mCaretInfo.iconSize.y + mTextInfo.barWidth, caretInfo.nY - mCaretInfo.iconSize.x / 2,
							caretInfo.nX + mTextInfo.barWidth, caretInfo.nY - mCaretInfo.iconSize.x / 2 + mCaretInfo.iconSize.x);
					mCaretInfo.normalId = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_LEFT_NORMAL;
					mCaretInfo.pressedId = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_LEFT_PRESSED;
				}
				else if(caretInfo.nDirection == 2)
				{
					mCaretInfo.indicatorRect.set(caretInfo.nX + caretInfo.nWidth - mTextInfo.barWidth, caretInfo.nY - mCaretInfo.iconSize.x / 2,
							caretInfo.nX + caretInfo.nWidth - mTextInfo.barWidth + mCaretInfo.iconSize.y, caretInfo.nY - mCaretInfo.iconSize.x / 2 + mCaretInfo.iconSize.x);
					mCaretInfo.normalId = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_RIGHT_NORMAL;
					mCaretInfo.pressedId = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_RIGHT_PRESSED;
				}
			}
		}
		else
		{
			mIsCaretDisplay = false;
			mObjectInfo.mSelectedImage = 0;
		}
	}
	
	public boolean isViewMode()
	{
		EvInterface ev = EvInterface.getInterface();
		
		// Any positive editor mode means editing; zero or below means view mode.
		if (ev.IGetEditorMode() > 0)
			return false;
		
		return true;		
	}
	
	@Override
	public void setCursor(boolean isCursor)
	{
		mIsCursor = isCursor;
	}

	public void setDocType(int docType)
	{
		mDocType = docType;
	}

	private ObjectStatusMonitor mStatusMonitor = new ObjectStatusMonitor();
	
	public void monitorCellSelectionArea(ObjectStatusMonitor.OnRectChangedListener listener, long lStartRow, long lStartCol)
	{
		// The start and end points are used as they are, without sorting.
		Rect cellRect = new Rect(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y,
				mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y);
		
		mStatusMonitor.doCellSelectionArea(listener, cellRect, lStartRow, lStartCol);
	}
	
	public void setFastMoveAction()
	{
		mObjectInfo.mSelectedImage = 0;
		mRectInfo.mIsMove = false;	
	}
	
}
