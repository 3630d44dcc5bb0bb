package com.privenex.office.docview.object;

import android.graphics.PointF;

import com.privenex.base.CMLog;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.docview.theme.TextSelectionSet.TEXT_SELECTION_THEME;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;

/**
 * Turns the engine's description of the current selection into view state for text, rectangle,
 * cell, line, multi and pen selections. The handle positions are precomputed here so drawing and
 * hit-testing can use them directly.
 */
public class BaseObjectProc extends PhObjectProc implements OnCursorListener, EvEditConstants.EV_EDIT_OBJECT_TYPE, EvEditConstants.EV_EDIT_OBJECT_BASE_TYPE, EvEditConstants.EV_EDIT_OBJECT_POINT_TYPE, EvEditConstants.EV_CARET_DIRECTION_TYPE, EvEditConstants.EV_TEXTMARK_DIRECTION_TYPE, APIDef.VIDEO_STATUS
{
	private int mObjectPointCnt;
	protected int mDocType = 4;
	private boolean mIsCaretDisplay = false;

	private ObjectStatusMonitor mStatusMonitor = new ObjectStatusMonitor();
	private int mRotationControlBoxHeight;

	/**
	 * A null obj clears the object info and returns. Base type 0 updates only the caret and
	 * returns early. Every other base type copies the range, editing, clip and graphic attributes,
	 * then fills the per-type info.
	 */
	@Override
	public void setObjectInfo(EV.EDITOR_OBJECT_POINTARRAY obj)
	{
		// For text selections in document type 5, the selection range follows the marked text rectangles
		if(mTextInfo != null && obj != null) {
			// mObjectInfo.mBaseType here is still the base type from the previous call. mTextInfo
			// still holds that call's marked rectangles, so obj's range is rewritten from them
			// before anything is read from obj.
			if (mDocType == 5 && mObjectInfo.mBaseType == 3) {
				if (mTextInfo.nTextRectCount > 0) {
					obj.ptObjRange.startPoint.x = mTextInfo.mTextRectInfos[0];
					obj.ptObjRange.startPoint.y = mTextInfo.mTextRectInfos[1];
					// Each rectangle takes 4 ints, and the last two ints of the last rectangle are
					// its end corner. With 3 rectangles that is indices 10 and 11.
					obj.ptObjRange.endPoint.x = mTextInfo.mTextRectInfos[(mTextInfo.nTextRectCount * 4) - 2];
					obj.ptObjRange.endPoint.y = mTextInfo.mTextRectInfos[(mTextInfo.nTextRectCount * 4) - 1];
					// Both mark directions are reset to 0 unless the start direction is 6.
					if (obj.ptObjRange.startMarkDirection != 6) {
						obj.ptObjRange.startMarkDirection = 0;
						obj.ptObjRange.endMarkDirection = 0;
					}
				}
			}
		}
		if(obj == null)
		{
			unsetObjetInfo();
			return;
		}

		// Only the low 12 bits give the type; flags above them stay in the raw value. For example
		// 0x1002 & 0xFFF = 2, and the 0x1000 bit is tested on the raw value in the cell case.
		int objectType = obj.ptObjRange.nObjectType & 0x00000FFF;
		int baseType = GetObjectBaseType(objectType);

		mObjectInfo.mObjectEditInfo = obj.ptObjRange.nObjectEditInfo;

		// Several selected objects are handled as one multi-item object
		if( obj.nMultiObj > 1 && objectType != 1 )
		{
			objectType = 113;
			if( baseType == 6 )
				baseType = 7;
			else
				baseType = 5;
		}

		// This returns before mObjectInfo.mBaseType is updated, so the previous base type stays
		// stored. Caret info is kept only while the caret is shown with mSelectedImage 1;
		// otherwise both the object info and the caret are cleared.
		if (baseType == 0)
		{
			int prevBaseType = mObjectInfo.mBaseType;
			if ( mIsCaretDisplay && mObjectInfo.mSelectedImage == 1)
				setCaretInfo(EvInterface.getInterface().IGetCaretInfo_Editor());
			else {
				unsetObjetInfo();
				setCaretInfo(null);
			}

			// This is written again because unsetObjetInfo above runs after the first assignment.
			mObjectInfo.mObjectEditInfo = obj.ptObjRange.nObjectEditInfo;

			// The switch uses the raw type, so a value with any flag bit set falls to default.
			switch(obj.ptObjRange.nObjectType)
			{
				case 194:
				{
					mObjectInfo.mObjectType = 194;
					break;
				}
				case 112:
				{
					mObjectInfo.mObjectType = 112;

					int controlPointCnt = obj.nObjPointCnt;
					mObjectPointCnt = controlPointCnt;

					break;
				}
				default:
					break;
			}

			return;
		}

		// The caret display flag is cleared whenever a non-caret object is selected.
		mIsCaretDisplay = false;

		// State is reset only when the base type changes, so repeated updates of the same kind
		// keep fields not rewritten below.
		if ( mObjectInfo.mBaseType != baseType )
			unsetObjetInfo();

		// The engine is given the type after the multi-selection remap, for example 113.
		BaseEngineAPI.setObjectType( objectType );

		mObjectInfo.mObjectType = objectType;
		mObjectInfo.mBaseType = baseType;

		mObjectInfo.startRangePoint.set( obj.ptObjRange.startPoint.x, obj.ptObjRange.startPoint.y );
		mObjectInfo.endRangePoint.set( obj.ptObjRange.endPoint.x, obj.ptObjRange.endPoint.y );
		mObjectInfo.sObjectSize.set( obj.ptObjRange.sObjectSize.x, obj.ptObjRange.sObjectSize.y );

		mObjectInfo.eEditing = obj.ptObjRange.eEditing;
		mObjectInfo.editStartPoint.set(obj.ptObjRange.ptEditingStart.x, obj.ptObjRange.ptEditingStart.y);
		mObjectInfo.editEndPoint.set(obj.ptObjRange.ptEditingEnd.x, obj.ptObjRange.ptEditingEnd.y );

		mObjectInfo.clipStartPoint.set( obj.ptObjRange.ptClipStart.x, obj.ptObjRange.ptClipStart.y );
		mObjectInfo.clipEndPoint.set( obj.ptObjRange.ptClipEnd.x, obj.ptObjRange.ptClipEnd.y );

		mObjectInfo.bClipEnable = ( obj.ptObjRange.bClipEnabled != 0 ) ? true : false;
		mObjectInfo.bGroupEnabled = obj.ptObjRange.bGroupEnabled;

		// Each flag is true only when the engine value is exactly 1.
		mGrapAttInfo.setDML( obj.ptObjRange.GrapAtt.isDML == 1 );
		mGrapAttInfo.setSupport3D(obj.ptObjRange.GrapAtt.isSupport3D == 1);
		mGrapAttInfo.set2007DocxVML(obj.ptObjRange.GrapAtt.is2007DocxVML == 1);
		mGrapAttInfo.setSupport3DBevel(obj.ptObjRange.GrapAtt.isSupport3DBevel == 1);
		mGrapAttInfo.set3D(obj.ptObjRange.GrapAtt.is3D == 1);
		mGrapAttInfo.set3DBevel(obj.ptObjRange.GrapAtt.is3DBevel == 1);
		mGrapAttInfo.setSupportBgFillStyle(obj.ptObjRange.GrapAtt.isSupportBgFillStyle == 1);
		mGrapAttInfo.setSupportArtisticEffects(obj.ptObjRange.GrapAtt.isSupportArtisticEffects == 1);
		mGrapAttInfo.setSupportPerspectiveShadowForPPT(obj.ptObjRange.GrapAtt.isSupportPerspectiveShadowForPPT == 1);
		mGrapAttInfo.setSupportTxt3DRotate(obj.ptObjRange.GrapAtt.isSupportTxt3DRotate == 1);
		mGrapAttInfo.setODTFrame(obj.ptObjRange.GrapAtt.isODTFrame == 1);

		switch(mObjectInfo.mBaseType)
		{
			case 3: // text selection
			{
				int textRectCount = obj.ptObjRange.nMarkingRectCount;
				if(textRectCount > 0)
				{
					// The count is capped at 300 rectangles, or 1200 ints. The stored count is
					// whatever the engine returns, not the requested one.
					textRectCount = textRectCount > 300 ? 300 : textRectCount;
					mTextInfo.nTextRectCount = EvInterface.getInterface().IGetTextMarkRectInfo( mTextInfo.mTextRectInfos, textRectCount * 4 );
				}
				else
				{
					mTextInfo.nTextRectCount = 0;
				}

				int x = obj.ptObjRange.startPoint.x;
				int y = obj.ptObjRange.startPoint.y;
				int eStartDirect = obj.ptObjRange.startMarkDirection;

				// In document type 5 the start handle anchors to the first rectangle's top-left
				// instead of the range start.
				if (mDocType == 5 && mTextInfo.nTextRectCount > 0)
				{
					x = mTextInfo.mTextRectInfos[0];
					y = mTextInfo.mTextRectInfos[1];
				}

				// Direction 3 places the handle right-top, 6 hides it, 2 left-bottom and 4
				// left-top; any other value uses the default start-top. The sideways placements
				// take width from iconSize.y and height from iconSize.x, the reverse of the
				// default.
				if (eStartDirect == 3)
				{
					mTextInfo.startImageRect.set(x, y - mTextInfo.iconSize.x + mTextInfo.barWidth, x + mTextInfo.iconSize.y, y + mTextInfo.barWidth);
					mTextInfo.startNormalId = TEXT_SELECTION_THEME.RIGHT_TOP_NORMAL;
					mTextInfo.startPressedId = TEXT_SELECTION_THEME.RIGHT_TOP_PRESSED;
				}
				else if (eStartDirect == 6)
				{
					// With no handle shown, startImageRect keeps its previous value.
					mTextInfo.startNormalId = mTextInfo.startPressedId = TEXT_SELECTION_THEME.NONE;
				}
				else if (eStartDirect == 2)
				{
					mTextInfo.startImageRect.set(x - mTextInfo.iconSize.y, y - mTextInfo.barWidth, x, y - mTextInfo.barWidth + mTextInfo.iconSize.x);
					mTextInfo.startNormalId = TEXT_SELECTION_THEME.LEFT_BOTTOM_NORMAL;
					mTextInfo.startPressedId = TEXT_SELECTION_THEME.LEFT_BOTTOM_PRESSED;
				}
				else if (eStartDirect == 4)
				{
					mTextInfo.startImageRect.set(x - mTextInfo.iconSize.y, y - mTextInfo.iconSize.x + mTextInfo.barWidth, x, y + mTextInfo.barWidth);
					mTextInfo.startNormalId = TEXT_SELECTION_THEME.LEFT_TOP_NORMAL;
					mTextInfo.startPressedId = TEXT_SELECTION_THEME.LEFT_TOP_PRESSED;
				}
				else
				{
					mTextInfo.startImageRect.set(x - mTextInfo.iconSize.x + mTextInfo.barWidth, y - mTextInfo.iconSize.y, x + mTextInfo.barWidth, y);
					mTextInfo.startNormalId = TEXT_SELECTION_THEME.START_TOP_NORMAL;
					mTextInfo.startPressedId = TEXT_SELECTION_THEME.START_TOP_PRESSED;
				}

				int textRBPoint_x = obj.ptObjRange.endPoint.x;
				int textRBPoint_y = obj.ptObjRange.endPoint.y;
				int eEndDirect = obj.ptObjRange.endMarkDirection;

				// In document type 5 the end handle anchors to the last rectangle's final corner.
				if (mDocType == 5 && mTextInfo.nTextRectCount > 0)
				{
					textRBPoint_x = mTextInfo.mTextRectInfos[(mTextInfo.nTextRectCount * 4) - 2];
					textRBPoint_y = mTextInfo.mTextRectInfos[(mTextInfo.nTextRectCount * 4) - 1];
				}

				if (eEndDirect == 2)
				{
					mTextInfo.endImageRect.set(textRBPoint_x - mTextInfo.iconSize.y, textRBPoint_y - mTextInfo.barWidth, textRBPoint_x, textRBPoint_y - mTextInfo.barWidth + mTextInfo.iconSize.x);
					mTextInfo.endNormalId = TEXT_SELECTION_THEME.LEFT_BOTTOM_NORMAL;
					mTextInfo.endPressedId = TEXT_SELECTION_THEME.LEFT_BOTTOM_PRESSED;
				}
				else if (eEndDirect == 6)
				{
					mTextInfo.endPressedId = mTextInfo.endNormalId = TEXT_SELECTION_THEME.NONE;
				}
				else if (eEndDirect == 3)
				{
					mTextInfo.endImageRect.set(textRBPoint_x, textRBPoint_y - mTextInfo.iconSize.x + mTextInfo.barWidth, textRBPoint_x + mTextInfo.iconSize.y, textRBPoint_y + mTextInfo.barWidth);
					mTextInfo.endNormalId = TEXT_SELECTION_THEME.RIGHT_TOP_NORMAL;
					mTextInfo.endPressedId = TEXT_SELECTION_THEME.RIGHT_TOP_PRESSED;
				}
				else if (eEndDirect == 5)
				{
					mTextInfo.endImageRect.set(textRBPoint_x, textRBPoint_y - mTextInfo.barWidth, textRBPoint_x + mTextInfo.iconSize.y, textRBPoint_y - mTextInfo.barWidth + mTextInfo.iconSize.x);
					mTextInfo.endNormalId = TEXT_SELECTION_THEME.RIGHT_BOTTOM_NORMAL;
					mTextInfo.endPressedId = TEXT_SELECTION_THEME.RIGHT_BOTTOM_PRESSED;
				}
				else
				{
					mTextInfo.endImageRect.set(textRBPoint_x - mTextInfo.barWidth, textRBPoint_y, textRBPoint_x - mTextInfo.barWidth + mTextInfo.iconSize.x, textRBPoint_y + mTextInfo.iconSize.y);
					mTextInfo.endNormalId = TEXT_SELECTION_THEME.END_BOTTOM_NORMAL;
					mTextInfo.endPressedId = TEXT_SELECTION_THEME.END_BOTTOM_PRESSED;
				}

				// mIsDrawBar is only ever set to false in this method. Document type 5 checks the
				// range type; other types check the first object point.
				if (mDocType == 5) {
					if (obj.ptObjRange.nObjectType == 0)
						mTextInfo.mIsDrawBar = false;
				}
				else {
					if (obj.ptObjPoint[0].nObjectType == 0)
						mTextInfo.mIsDrawBar = false;
				}

				break;
			}
			case 2: // rectangle object
			{
				mRectInfo.bRotationEnabled = obj.ptObjRange.bRotationEnabled;
				mRectInfo.bPureImage = obj.ptObjRange.bPureImage;

				// Editing states 0 and 3 use the stored range; 1 and 2 use the editing range.
				// State 3 alone takes nEditingAngle. Any other state leaves the range and angle
				// from the previous call.
				if(mObjectInfo.eEditing == 0 )
				{
					mRectInfo.startRangePoint.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y);
					mRectInfo.endRangePoint.set(mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
					mRectInfo.rotateAngle = obj.ptObjRange.nRotateAngle;

				}else if(mObjectInfo.eEditing == 1 )
				{
					mRectInfo.startRangePoint.set(mObjectInfo.editStartPoint.x, mObjectInfo.editStartPoint.y);
					mRectInfo.endRangePoint.set(mObjectInfo.editEndPoint.x, mObjectInfo.editEndPoint.y);
					mRectInfo.rotateAngle = obj.ptObjRange.nRotateAngle;

				}else if(mObjectInfo.eEditing == 2 )
				{
					mRectInfo.startRangePoint.set(mObjectInfo.editStartPoint.x, mObjectInfo.editStartPoint.y);
					mRectInfo.endRangePoint.set(mObjectInfo.editEndPoint.x, mObjectInfo.editEndPoint.y);
					mRectInfo.rotateAngle = obj.ptObjRange.nRotateAngle;
				}
				else if(mObjectInfo.eEditing == 3 )
				{
					mRectInfo.startRangePoint.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y);
					mRectInfo.endRangePoint.set(mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
					mRectInfo.rotateAngle = obj.ptObjRange.nEditingAngle;
				}

				// The corners go around the rectangle in order: start, (end.x, start.y), end,
				// (start.x, end.y). ptControls[1..4] keep that order. The rotate handle sits above
				// the midpoint of the first edge.
				PointF rbPoint = new PointF(mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y);
				PointF rtPoint = new PointF(mRectInfo.endRangePoint.x, mRectInfo.startRangePoint.y);
				PointF ltPoint = new PointF(mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y);
				PointF rkPoint = new PointF(mRectInfo.startRangePoint.x, mRectInfo.endRangePoint.y);
				PointF rotatePoint = new PointF((rbPoint.x + rtPoint.x) / 2, rbPoint.y - mRotationControlBoxHeight);

				// Rotation is about the range centre. For start (0,0) and end (100,50), the centre
				// is (50,25).
				if(mRectInfo.rotateAngle != 0)
				{
					PointF centerPoint = new PointF(( rbPoint.x + rtPoint.x ) / 2, ( rtPoint.y + ltPoint.y ) / 2);
					rbPoint = getRotatePoint(rbPoint, centerPoint, mRectInfo.rotateAngle);
					rtPoint = getRotatePoint(rtPoint, centerPoint, mRectInfo.rotateAngle);
					ltPoint = getRotatePoint(ltPoint, centerPoint, mRectInfo.rotateAngle);
					rkPoint = getRotatePoint(rkPoint, centerPoint, mRectInfo.rotateAngle);
					rotatePoint = getRotatePoint(rotatePoint, centerPoint, mRectInfo.rotateAngle);
				}

				// Edge midpoints are taken from the already rotated corners, so they follow the
				// rotation. They go into ptControls[5..8].
				PointF ptRT = new PointF((rbPoint.x + rtPoint.x) / 2, (rbPoint.y + rtPoint.y) / 2);
				PointF ptLT = new PointF((rtPoint.x + ltPoint.x) / 2, (rtPoint.y + ltPoint.y) / 2);
				PointF ptLB = new PointF((ltPoint.x + rkPoint.x) / 2, (ltPoint.y + rkPoint.y) / 2);
				PointF ptRB = new PointF((rkPoint.x + rbPoint.x) / 2, (rkPoint.y + rbPoint.y) / 2);
				
				// Adding 0.5 and truncating rounds to nearest for non-negative values: 12.5 gives
				// 13. A negative value rounds toward zero instead: -2.7 gives -2.
				mRectInfo.ptControls[1].set((int)(rbPoint.x + 0.5F),(int)(rbPoint.y + 0.5F));
				mRectInfo.ptControls[2].set((int)(rtPoint.x + 0.5F),(int)(rtPoint.y + 0.5F));
				mRectInfo.ptControls[3].set((int)(ltPoint.x + 0.5F),(int)(ltPoint.y + 0.5F));
				mRectInfo.ptControls[4].set((int)(rkPoint.x + 0.5F),(int)(rkPoint.y + 0.5F));
				
				mRectInfo.ptControls[5].set((int)(ptRT.x + 0.5F), (int)(ptRT.y + 0.5F));
				mRectInfo.ptControls[6].set((int)(ptLT.x + 0.5F), (int)(ptLT.y + 0.5F));
				mRectInfo.ptControls[7].set((int)(ptLB.x + 0.5F), (int)(ptLB.y + 0.5F));
				mRectInfo.ptControls[8].set((int)(ptRB.x + 0.5F), (int)(ptRB.y + 0.5F));

				mRectInfo.ptControls[9].set((int)(rotatePoint.x + 0.5F), (int)(rotatePoint.y + 0.5F));

				// SmartGuide
				mRectInfo.nSmartGuidesCnt = obj.nSmartGuidesCnt;
				// All 20 slots are copied regardless of nSmartGuidesCnt, so both sides must hold
				// at least 20 entries. The adjust handle and animation copies likewise assume 10.
				for( int i = 0; i < 20; i++ )
				{
					mRectInfo.ptSmartGuidesType[i] = obj.ptSmartGuidesType[i].nSmartGuideType;
					mRectInfo.ptSmartGuidesStart[i].x = obj.ptSmartGuidesType[i].startPoint.x;
					mRectInfo.ptSmartGuidesStart[i].y = obj.ptSmartGuidesType[i].startPoint.y;
					mRectInfo.ptSmartGuidesEnd[i].x = obj.ptSmartGuidesType[i].endPoint.x;
					mRectInfo.ptSmartGuidesEnd[i].y = obj.ptSmartGuidesType[i].endPoint.y;
				}

				// Adjust Handle
				mRectInfo.nAdjustHandleCnt = obj.ptAdjustHandleCnt;
				for( int i = 0; i < 10; i++ )
				{
					mRectInfo.ptAdjustControls[i].x = obj.ptAdjustHandle[i].point.x;
					mRectInfo.ptAdjustControls[i].y = obj.ptAdjustHandle[i].point.y;
				}

				// Animation
				mRectInfo.nAnimationOrderCnt = obj.nAnimationOrderCnt;
				System.arraycopy( obj.ptAnimationOrder, 0, mRectInfo.ptAnimationOrder, 0, 10);

				mRectInfo.nAnimationCount = obj.nAnimationCount;
				mRectInfo.nFrameID = obj.ptObjRange.nFrameID;

				// The arrays stay copied, but during an edit their counts read -1 rather than 0.
				if( mObjectInfo.eEditing != 0)
				{
					mRectInfo.nAdjustHandleCnt = -1;
					mRectInfo.nAnimationOrderCnt = -1;
					mRectInfo.nAnimationCount = -1;
				}
				break;
			}
			case 1: // cell selection
			{
				mCellInfo.startSelectPoint.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y);
				mCellInfo.endSelectPoint.set(mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);

				// The area is reported before the per-type adjustments. Types 32, 80, 48 and 64
				// report it again.
				mStatusMonitor.setCellSelectionArea(mCellInfo.startSelectPoint, mCellInfo.endSelectPoint );

				switch(mObjectInfo.mObjectType)
				{
					case 1:
						mCellInfo.RBRegionPoint.set(obj.ptObjRange.endPoint.x, obj.ptObjRange.endPoint.y);
						mCellInfo.LTRegionPoint.set(obj.ptObjRange.startPoint.x, obj.ptObjRange.startPoint.y);

						mCellInfo.bRBChangeSelection = (obj.ptObjPoint[0].nObjectType == 9);
						mCellInfo.bLTChangeSelection = (obj.ptObjPoint[1].nObjectType == 6);

						// If either end point has type 4, autofill is enabled on both ends.
						if(	obj.ptObjPoint[0].nObjectType == 4
								|| obj.ptObjPoint[1].nObjectType == 4 )
						{
							mCellInfo.bLTAutoFill = true;
							mCellInfo.bRBAutoFill = true;
						}
						else
						{
							mCellInfo.bLTAutoFill = false;
							mCellInfo.bRBAutoFill = false;
						}
						break;
					case 2:
						mCellInfo.RBRegionPoint.set(mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y);
						// (-100,-100) is used for handles when the engine reports no object
						// points.
						if( obj.nObjPointCnt != 0 )
							mCellInfo.RightPoint.set(obj.ptObjPoint[0].point.x, obj.ptObjPoint[0].point.y);
						else
							mCellInfo.RightPoint.set(-100, -100);

						if( obj.nObjPointCnt != 0 )
							mCellInfo.BottomPoint.set(obj.ptObjPoint[1].point.x, obj.ptObjPoint[1].point.y);
						else
							mCellInfo.BottomPoint.set(-100, -100);

						// This flag is one of the bits masked off for objectType. mSelectedImage
						// is set to 3 here and never reset by this method.
						if( ( obj.ptObjRange.nObjectType & 0x1000 ) != 0 )
							mObjectInfo.mSelectedImage = 3;

						if( obj.ptObjRange.nMarkingRectCount > 0 )
						{
							int markingRectCount = obj.ptObjRange.nMarkingRectCount;

							// The count is capped at 600 rectangles, or 2400 ints.
							if( markingRectCount > 600 )
								markingRectCount = 600;

							mCellInfo.nCellRectCount = EvInterface.getInterface().IGetCellMarkRectInfo(mCellInfo.mCellRectInfos,markingRectCount * 4);
						}
						else
						{
							mCellInfo.nCellRectCount = 0;
						}
						break;
					case 11:
						// This reads ptObjPoint[0] without checking nObjPointCnt.
						mCellInfo.BottomPoint.set(obj.ptObjPoint[0].point.x, obj.ptObjPoint[0].point.y);
						break;
					case 12:
						mCellInfo.RightPoint.set(obj.ptObjPoint[0].point.x, obj.ptObjPoint[0].point.y);
						break;
					case 32:
					case 80:
						mCellInfo.startSelectPoint.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y);
						mCellInfo.endSelectPoint.set(mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
						mStatusMonitor.setCellSelectionArea(mCellInfo.startSelectPoint, mCellInfo.endSelectPoint );
						break;
					case 48:
					case 64:
						// An empty range is shifted so that it stays visible
						if( mObjectInfo.startRangePoint.x == mObjectInfo.endRangePoint.x )
						{
							// Both ends move by 2, so the size stays zero. The shift changes
							// mObjectInfo's range as well as the cell copy.
							mObjectInfo.startRangePoint.x -= 2;
							mObjectInfo.endRangePoint.x -= 2;
						}

						if( mObjectInfo.startRangePoint.y == mObjectInfo.endRangePoint.y )
						{
							mObjectInfo.startRangePoint.y -= 2;
							mObjectInfo.endRangePoint.y -= 2;
						}
						mCellInfo.startSelectPoint.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y);
						mCellInfo.endSelectPoint.set(mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);

						mStatusMonitor.setCellSelectionArea(mCellInfo.startSelectPoint, mCellInfo.endSelectPoint );
						break;
					default:
						break;
				}
				break;
			}
			case 4: // line
			{
				mLineInfo.rotateAngle = obj.ptObjRange.nRotateAngle;
				// mObjectInfo gets the normalized box, while mLineInfo keeps the real direction.
				// For start (80,10) and end (20,60), the range is (20,10)-(80,60).
				float left = Math.min( obj.ptObjRange.startPoint.x, obj.ptObjRange.endPoint.x );
				float right = Math.max( obj.ptObjRange.startPoint.x, obj.ptObjRange.endPoint.x );
				float top = Math.min( obj.ptObjRange.startPoint.y, obj.ptObjRange.endPoint.y );
				float bottom = Math.max( obj.ptObjRange.startPoint.y, obj.ptObjRange.endPoint.y );

				PointF startPoint = new PointF(obj.ptObjRange.startPoint.x, obj.ptObjRange.startPoint.y);
				PointF endPoint = new PointF(obj.ptObjRange.endPoint.x, obj.ptObjRange.endPoint.y);
				PointF centerPoint = new PointF((left + right)/2, (top + bottom)/2);
				
				mLineInfo.startPoint.set((int)startPoint.x, (int)startPoint.y);
				mLineInfo.endPoint.set((int)endPoint.x, (int)endPoint.y);

				mObjectInfo.startRangePoint.set((int)left, (int)top);
				mObjectInfo.endRangePoint.set((int)right, (int)bottom);

				left = Math.min( obj.ptObjRange.ptEditingStart.x, obj.ptObjRange.ptEditingEnd.x );
				right = Math.max( obj.ptObjRange.ptEditingStart.x, obj.ptObjRange.ptEditingEnd.x );
				top = Math.min( obj.ptObjRange.ptEditingStart.y, obj.ptObjRange.ptEditingEnd.y );
				bottom = Math.max( obj.ptObjRange.ptEditingStart.y, obj.ptObjRange.ptEditingEnd.y );

				startPoint = new PointF(obj.ptObjRange.ptEditingStart.x, obj.ptObjRange.ptEditingStart.y);
				endPoint = new PointF(obj.ptObjRange.ptEditingEnd.x, obj.ptObjRange.ptEditingEnd.y);
				centerPoint = new PointF((left + right)/2, (top + bottom)/2);
				
				mLineInfo.startEditingPoint.set((int)startPoint.x, (int)startPoint.y);
				mLineInfo.endEditingPoint.set((int)endPoint.x, (int)endPoint.y);
			
				// SmartGuide
				mRectInfo.nSmartGuidesCnt = obj.nSmartGuidesCnt;
				for( int i = 0; i < 20; i++ )
				{
					mRectInfo.ptSmartGuidesType[i] = obj.ptSmartGuidesType[i].nSmartGuideType;
					mRectInfo.ptSmartGuidesStart[i].x = obj.ptSmartGuidesType[i].startPoint.x;
					mRectInfo.ptSmartGuidesStart[i].y = obj.ptSmartGuidesType[i].startPoint.y;
					mRectInfo.ptSmartGuidesEnd[i].x = obj.ptSmartGuidesType[i].endPoint.x;
					mRectInfo.ptSmartGuidesEnd[i].y = obj.ptSmartGuidesType[i].endPoint.y;
				}
				// Adjust Handle
				mLineInfo.nAdjustHandleCnt = obj.ptAdjustHandleCnt;
				for( int i = 0; i < 10; i++ )
				{
					mLineInfo.ptAdjustControls[i].x = obj.ptAdjustHandle[i].point.x;
					mLineInfo.ptAdjustControls[i].y = obj.ptAdjustHandle[i].point.y;
				}

				// Animation
				mRectInfo.nAnimationOrderCnt = obj.nAnimationOrderCnt;
				System.arraycopy( obj.ptAnimationOrder, 0, mRectInfo.ptAnimationOrder, 0, 10);

				mRectInfo.nAnimationCount = obj.nAnimationCount;
				mRectInfo.nFrameID = obj.ptObjRange.nFrameID;

				// connection point
				mLineInfo.nConnectionPointCnt = obj.nConnectionPointCnt;
				// All 10 connection point slots are copied regardless of nConnectionPointCnt.
				for( int i = 0; i < 10; i++ )
				{
					mLineInfo.ptConnectionPoint[i].x = obj.ptConnectionPoint[i].point.x;
					mLineInfo.ptConnectionPoint[i].y = obj.ptConnectionPoint[i].point.y;
				}

				mLineInfo.nIsLineEndPointLock = obj.ptObjRange.nIsLineEndPointLock;
				mLineInfo.nIsLineStartPointLock = obj.ptObjRange.nIsLineStartPointLock;
				break;
			}
			case 5: // multi-selection
			case 7:
				mMultiInfo.nObjectCount = obj.nMultiObj;
				mMultiInfo.eEditing = obj.ptObjRange.eEditing;
				// The item list is fetched from the engine again on every update.
				mMultiInfo.mMultiItems = EvInterface.getInterface().IGetMultiSelectPointInfoEx();
				break;
			// The pen case has no rotation handle and applies no rotation to its corners, although
			// rotateAngle is stored. Editing state 3 leaves the range from the previous call.
			case 6: // pen
			{
				CMLog.d("OBJLOG", "eEV_OBJECT_INFRA_PEN ");
				// This logs the previous range, because it runs before mRectInfo is updated.
				CMLog.d("OBJLOG", "X = " + mRectInfo.startRangePoint.x + "   Y = " +  mRectInfo.startRangePoint.y);

				mRectInfo.bRotationEnabled = 0;

				if(mObjectInfo.eEditing == 0 )
				{
					mRectInfo.startRangePoint.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y);
					mRectInfo.endRangePoint.set(mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
					mRectInfo.rotateAngle = obj.ptObjRange.nRotateAngle;

				}else if(mObjectInfo.eEditing == 1 )
				{
					mRectInfo.startRangePoint.set(mObjectInfo.editStartPoint.x, mObjectInfo.editStartPoint.y);
					mRectInfo.endRangePoint.set(mObjectInfo.editEndPoint.x, mObjectInfo.editEndPoint.y);
					mRectInfo.rotateAngle = obj.ptObjRange.nRotateAngle;

				}else if(mObjectInfo.eEditing == 2 )
				{
					mRectInfo.startRangePoint.set(mObjectInfo.editStartPoint.x, mObjectInfo.editStartPoint.y);
					mRectInfo.endRangePoint.set(mObjectInfo.editEndPoint.x, mObjectInfo.editEndPoint.y);
					mRectInfo.rotateAngle = obj.ptObjRange.nRotateAngle;
				}

				PointF rbPoint = new PointF(mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y);
				PointF rtPoint = new PointF(mRectInfo.endRangePoint.x, mRectInfo.startRangePoint.y);
				PointF ltPoint = new PointF(mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y);
				PointF rkPoint = new PointF(mRectInfo.startRangePoint.x, mRectInfo.endRangePoint.y);

				PointF ptRT = new PointF((rbPoint.x + rtPoint.x) / 2, (rbPoint.y + rtPoint.y) / 2);
				PointF ptLT = new PointF((rtPoint.x + ltPoint.x) / 2, (rtPoint.y + ltPoint.y) / 2);
				PointF ptLB = new PointF((ltPoint.x + rkPoint.x) / 2, (ltPoint.y + rkPoint.y) / 2);
				PointF ptRB = new PointF((rkPoint.x + rbPoint.x) / 2, (rkPoint.y + rbPoint.y) / 2);

				mRectInfo.ptControls[1].set((int)(rbPoint.x + 0.5F),(int)(rbPoint.y + 0.5F));
				mRectInfo.ptControls[2].set((int)(rtPoint.x + 0.5F),(int)(rtPoint.y + 0.5F));
				mRectInfo.ptControls[3].set((int)(ltPoint.x + 0.5F),(int)(ltPoint.y + 0.5F));
				mRectInfo.ptControls[4].set((int)(rkPoint.x + 0.5F),(int)(rkPoint.y + 0.5F));

				mRectInfo.ptControls[5].set((int)(ptRT.x + 0.5F), (int)(ptRT.y + 0.5F));
				mRectInfo.ptControls[6].set((int)(ptLT.x + 0.5F), (int)(ptLT.y + 0.5F));
				mRectInfo.ptControls[7].set((int)(ptLB.x + 0.5F), (int)(ptLB.y + 0.5F));
				mRectInfo.ptControls[8].set((int)(ptRB.x + 0.5F), (int)(ptRB.y + 0.5F));

				// SmartGuide
				mRectInfo.nSmartGuidesCnt = obj.nSmartGuidesCnt;
				for( int i = 0; i < 20; i++ )
				{
					mRectInfo.ptSmartGuidesType[i] = obj.ptSmartGuidesType[i].nSmartGuideType;
					mRectInfo.ptSmartGuidesStart[i].x = obj.ptSmartGuidesType[i].startPoint.x;
					mRectInfo.ptSmartGuidesStart[i].y = obj.ptSmartGuidesType[i].startPoint.y;
					mRectInfo.ptSmartGuidesEnd[i].x = obj.ptSmartGuidesType[i].endPoint.x;
					mRectInfo.ptSmartGuidesEnd[i].y = obj.ptSmartGuidesType[i].endPoint.y;
				}

				// Adjust Handle
				mRectInfo.nAdjustHandleCnt = obj.ptAdjustHandleCnt;
				for( int i = 0; i < 10; i++ )
				{
					mRectInfo.ptAdjustControls[i].x = obj.ptAdjustHandle[i].point.x;
					mRectInfo.ptAdjustControls[i].y = obj.ptAdjustHandle[i].point.y;
				}

				// Animation
				mRectInfo.nAnimationOrderCnt = obj.nAnimationOrderCnt;
				System.arraycopy( obj.ptAnimationOrder, 0, mRectInfo.ptAnimationOrder, 0, 10);

				mRectInfo.nAnimationCount = obj.nAnimationCount;
				mRectInfo.nFrameID = obj.ptObjRange.nFrameID;

				break;
			}
			default:
				break;
		}
	} // END OF setObjectInfo(...)
}// END OF CLASS
