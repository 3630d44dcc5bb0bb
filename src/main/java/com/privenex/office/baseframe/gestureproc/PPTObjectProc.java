/*
 * Draws the on-canvas decorations for a selected slide object: numbered boxes giving an object's
 * animation order, and a translucent frame with corner and side handles plus a centred play button
 * for video objects. drawVideo is the entry point for video and runs drawBaseRectAngleVideo, which
 * fills and outlines the frame, then draws the handles or smart guides, then the play button. The
 * handle and button helpers all read the same control points from mRectInfo.ptControls, where
 * indexes 1 to 4 are the corners and 5 to 8 the side midpoints. drawVideoBtn records the drawn
 * button bounds in rcVideoPlayBtn and initVideoInfo clears them, so the two share that field.
 */
package com.privenex.office.baseframe.gestureproc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.slide.ExSlideInterface;
import com.privenex.document.slide.PPTMainFunction;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class PPTObjectProc extends BaseObjectProc {
	
	

	public PPTObjectProc(DocumentFragment baseDocument) {
		super(baseDocument.getActivity(), baseDocument, baseDocument.getSurfaceView());
	}

	@Override
	public void drawAnimationOrderView(Canvas canvas)
	{
		if(mRectInfo == null)
			return;
		
		int nCount = mRectInfo.nAnimationCount;		
		if(nCount < 1)
			return;
		int i = 0;
		EV.ANIMATION_OBJECT tAniObj = EvInterface.getInterface().EV().getAnimationObject();
		int nOrderCount =0;
		
		for(i = 0; i < nCount; i++)
		{
			// tAniObj is reused and refilled on each pass; after the break it holds the matching
			// frame's data, which loadAnimationInfo reads below.
			EvInterface.getInterface().IGetFrameAnimationInfo(i, tAniObj);
			if(tAniObj.nFrameId == mRectInfo.nFrameID){		
				nOrderCount = tAniObj.nAnimationOrderCnt;
				break;
			}			
			
		}
		// Also reached when no entry matches the selected frame.
		if(nOrderCount == 0)
			return;
	
		
		Resources res = mContext.getResources();
		// Both bitmaps are decoded again on every call and recycled at the end of the method.
		Bitmap   bmpNumber = BitmapFactory.decodeResource(res, R.drawable.box_number_n);
		Bitmap   bmpNumberCustom = BitmapFactory.decodeResource(res,R.drawable.box_number_last);
		
		Rect rcObject = new Rect();
		PhObjectDefine.OBJECT_INFO objectInfo = this.getObjectInfo();
		Point ptStart = objectInfo.startRangePoint;
		Point ptEnd = objectInfo.endRangePoint;
	
		int xMin,yMin,xMax,yMax;
		
		// Start and end points can come in either order, so min and max are sorted here to get a
		// normal rectangle.
		if(ptStart.x > ptEnd.x)	{xMax = ptStart.x; xMin = ptEnd.x;}
		else			{xMax = ptEnd.x; xMin = ptStart.x;}
		if(ptStart.y > ptEnd.y)	{yMax = ptStart.y; yMin = ptEnd.y;}
		else			{yMax = ptEnd.y; yMin = ptStart.y;}
		rcObject.set(xMin,yMin,xMax,yMax);
		
		int nWidth  = bmpNumber.getWidth();
		int nHeight = bmpNumber.getHeight();
		
		ExSlideInterface slideInterface = new ExSlideInterface();
		slideInterface.loadAnimationInfo(tAniObj);

		// number of boxes to draw; at least one even if the object is too small
		int nOrderView = 1;
		// 1 when the last drawn box uses the "more" image
		int bOrderView = 0;
		// Number of 25dp slots that fit in the object height; for example a 110dp tall object
		// gives 4 slots.
		int nAnimationInfoCount = rcObject.height() / Utils.dipToPixel(mContext, 25); 
		if(nAnimationInfoCount > 100){
			nOrderView = 100;
		}else{
			// When there are more orders than slots, the last box drawn gets the "more" image;
			// with 4 slots and 6 orders, 4 boxes are drawn and the fourth is marked. With zero
			// slots one box is drawn, and it is marked only if there is more than one order.
			if(nAnimationInfoCount < nOrderCount && nOrderCount - nAnimationInfoCount > 0){
				if(nAnimationInfoCount == 0){
					if(nOrderCount == 1){
						bOrderView = 0;
					} else {
						bOrderView = 1;
					}
				} else {
					nOrderView = nAnimationInfoCount;
					bOrderView = 1;
				}
			} else {
				// When everything fits, the count can exceed the orders; the loop ends early
				// through the -1 order or the count check at its end.
				nOrderView = nAnimationInfoCount;
			}
		}
		for(i = 0; i < nOrderView; i++)
		{
			int nStartX = 0;
			int nStartY = 0;
			if(bmpNumberCustom != null)
			{
				// Places the box 6dp plus one box width to the left of the object, and each later
				// box 25dp lower.
				nStartX = xMin - Utils.dipToPixel(mContext, 6) - bmpNumber.getWidth();
				nStartY = yMin + Utils.dipToPixel(mContext, 25)*i;

				int nOrder = slideInterface.getAnimationOrder(i);
				if (nOrder == -1) break;
				
				boolean bMultiBoxAnimation = slideInterface.isAnimationMultibox(i);
				int nMultiBoxOrderCount = slideInterface.getAnimationMultibox(i);
				// The "more" image is used for the marked last box and for any entry that groups
				// several animations.
				if((nOrderView == (i + 1) && bOrderView == 1) || bMultiBoxAnimation)
				{
					if(!bmpNumberCustom.isRecycled())
					{
					    Paint paint = new Paint();
				        paint.setTextSize(Utils.dipToPx(mContext, 12));
				        int textSize = (int)paint.measureText(Integer.toString(nOrder));
						canvas.drawBitmap(bmpNumberCustom,nStartX,nStartY,null);
						// Centres the number on the box horizontally, and uses the measured text
						// width as the vertical offset.
						canvas.drawText(Integer.toString(nOrder), nStartX+(bmpNumber.getWidth()/2)-textSize/2, nStartY+(bmpNumber.getHeight()/2)+textSize/2, paint);

					}
				}
				else
				{
					if(!bmpNumber.isRecycled())
					{
						 Paint paint = new Paint();
					     paint.setTextSize(Utils.dipToPx(mContext, 12));
				         int textSize = (int)paint.measureText(Integer.toString(nOrder));
						canvas.drawBitmap(bmpNumber,nStartX,nStartY,null);
						canvas.drawText(Integer.toString(nOrder), nStartX+(bmpNumber.getWidth()/2)-textSize/2, nStartY+(bmpNumber.getHeight()/2)+textSize/2, paint);
					}
				}

				// Stops once the boxes drawn, plus the orders this entry groups, cover every order
				// of the frame.
				if(nOrderCount <= i + nMultiBoxOrderCount)
					break;
			}
		
		}
		 bmpNumber.recycle();
		 bmpNumberCustom.recycle();	
	}
	
	private void drawResizeVideoMidRcIndicator(Canvas canvas, Bitmap srcNormalMid, Bitmap srcRotateNormalMid, Resources res, Point ptControls[])
	{
		int x, y, wh = 0, ht = 0;
		Rect ObjectInfo = new Rect();
		ObjectInfo.set(ptControls[1].x, ptControls[1].y, ptControls[3].x, ptControls[3].y);
		wh = (int) ObjectInfo.width();
		ht = (int) ObjectInfo.height();
		
		Bitmap bmpEdge01 = mRectInfo.getEdgeImageNormalBitmap01(res);
		Bitmap bmpMid01 = mRectInfo.getMidImageNormalBitmap01(res);
		int sumWidth = bmpEdge01.getWidth() + bmpMid01.getWidth();
		int sumHeight = bmpEdge01.getHeight() + bmpMid01.getHeight();
		
		int edgeCenterW = srcNormalMid.getWidth()/2;
		int edgeCenterH = srcNormalMid.getHeight()/2;		

		// With both sides too short, no midpoint handle is drawn at all.
		if( wh <=  sumWidth && ht <=  sumHeight) //half size
			return;
		
		// A narrow frame keeps only the handles at points 6 and 8, drawn with the rotated image; a
		// short frame keeps only points 5 and 7, drawn with the normal image.
		if( wh <=  sumWidth){ 			//vertical draw
			x = ptControls[6].x;
			y = ptControls[6].y;			
			// Each image is centred on its control point and rotated by the object's angle about
			// that point.
			drawBitmapRotate(canvas, srcRotateNormalMid, x-edgeCenterW, y-edgeCenterH, null, mRectInfo.rotateAngle, x, y);
			
			x = ptControls[8].x;
			y = ptControls[8].y;	
			drawBitmapRotate(canvas, srcRotateNormalMid, x-edgeCenterW, y-edgeCenterH, null, mRectInfo.rotateAngle, x, y);

		} else if (ht <= sumHeight){	//horizontal draw
			x = ptControls[5].x;
			y = ptControls[5].y;			
			drawBitmapRotate(canvas, srcNormalMid, x-edgeCenterW, y-edgeCenterH, null, mRectInfo.rotateAngle, x, y);

			x = ptControls[7].x;
			y = ptControls[7].y;	
			drawBitmapRotate(canvas, srcNormalMid, x-edgeCenterW, y-edgeCenterH, null, mRectInfo.rotateAngle, x, y);

		}else{
			x = ptControls[5].x;
			y = ptControls[5].y;			
			drawBitmapRotate(canvas, srcNormalMid, x-edgeCenterW, y-edgeCenterH, null, mRectInfo.rotateAngle, x, y);
			
			x = ptControls[6].x;
			y = ptControls[6].y;			
			drawBitmapRotate(canvas, srcRotateNormalMid, x-edgeCenterW, y-edgeCenterH, null, mRectInfo.rotateAngle, x, y);

			x = ptControls[7].x;
			y = ptControls[7].y;			
			drawBitmapRotate(canvas, srcNormalMid, x-edgeCenterW, y-edgeCenterH, null, mRectInfo.rotateAngle, x, y);

			x = ptControls[8].x;
			y = ptControls[8].y;	
			drawBitmapRotate(canvas, srcRotateNormalMid, x-edgeCenterW, y-edgeCenterH, null, mRectInfo.rotateAngle, x, y);
		}	
		
	}
	

	
	private boolean drawTransBlueEdgeLine(Canvas canvas, Resources res, Point ptControls[]){
		
		Paint rectPaint = new Paint();
		rectPaint.setColor(mContext.getResources().getColor(R.color.officeview_ppt_object_blue_edge_color));
		
		int strokeWidth = getOnePixelStrokeWidth(mRectInfo.rotateAngle, false);
		int pressStrokeWidth = getOnePixelStrokeWidth(mRectInfo.rotateAngle, true);
		rectPaint.setStrokeWidth(strokeWidth);
		canvas.drawLine(ptControls[1].x, ptControls[1].y, ptControls[2].x, ptControls[2].y, rectPaint);
		canvas.drawLine(ptControls[3].x, ptControls[3].y, ptControls[4].x, ptControls[4].y, rectPaint);

		rectPaint.setStrokeWidth(pressStrokeWidth);
		canvas.drawLine(ptControls[2].x, ptControls[2].y, ptControls[3].x, ptControls[3].y, rectPaint);
		canvas.drawLine(ptControls[4].x, ptControls[4].y, ptControls[1].x, ptControls[1].y, rectPaint);
		
		// Returns true in view mode for any document type other than 5, and draws the video play
		// button itself in that case; the caller then skips the handles and its own button call.
		boolean bRet = false;
		if(isViewMode() && mDocType !=5 ){
			bRet = true;
			if(mObjectInfo.mObjectType == 16){ // video 
			    drawVideoBtn(canvas, res,  ptControls);
			}
		}
		return bRet;
	}
	
	private void drawVideoBtn(Canvas canvas,  Resources res, Point ptControls[]){
		
		Bitmap bmp = null;
		
		int nStatus = getVideoStatus();
		
		// Status 0, the default when no video manager exists, shows a 27dp play icon; status 3 and
		// any other status draw nothing and leave rcVideoPlayBtn unchanged.
		switch(nStatus){
		case 0:
			bmp = BitmapFactory.decodeResource(res, R.drawable.btn_play_n);
			bmp = Bitmap.createScaledBitmap(bmp, Utils.dipToPixel(mContext, 27), Utils.dipToPixel(mContext, 27), true);
			break;
		case 3:
			return;
		}
		
		if(bmp == null)
			return;

		Rect objectInfo = new Rect();

		int x1 = ptControls[1].x;
		int x2 = ptControls[3].x;
		int y1 = ptControls[1].y;
		int y2 = ptControls[3].y;
        if (x1 > x2){
        	x1 = ptControls[3].x; x2 = ptControls[1].x;
        }
        if (y1 > y2){ 
        	y1 = ptControls[3].y; y2 = ptControls[1].y;
        }

		objectInfo.set(x1, y1, x2, y2);		
		
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
        double m = 0.0;
        double n = 0.0;
        double o = 0.0;
        double p = 0.0;
		try{
			// The point coordinates are ints, so this is integer division; a vertical line from
			// point 5 to point 9 throws ArithmeticException and takes the catch path.
			double slope =  Math.abs(ptControls[9].y - ptControls[5].y) / Math.abs(ptControls[9].x - ptControls[5].x);
			
			// m and n are the lengths between opposite side midpoints, and which pair is which
			// depends on whether the line from 5 to 9 is steeper than 45 degrees.
			if(slope > 1){				
				m = Math.sqrt(Math.pow(Math.abs(ptControls[5].x -ptControls[7].x), 2) + Math.pow(Math.abs(ptControls[5].y -ptControls[7].y), 2));
				n = Math.sqrt(Math.pow(Math.abs(ptControls[8].x -ptControls[6].x), 2) + Math.pow(Math.abs(ptControls[8].y -ptControls[6].y), 2));
			}else{
				n = Math.sqrt(Math.pow(Math.abs(ptControls[5].x -ptControls[7].x), 2) + Math.pow(Math.abs(ptControls[5].y -ptControls[7].y), 2));
				m = Math.sqrt(Math.pow(Math.abs(ptControls[8].x -ptControls[6].x), 2) + Math.pow(Math.abs(ptControls[8].y -ptControls[6].y), 2));	
				
			}
			// Without an exception, both sides must fit the icon's diagonal; a 54 by 54 pixel icon
			// needs at least about 76.4 pixels on each side.
			o = Math.sqrt(Math.pow(bmpWidth, 2) + Math.pow(bmpHeight, 2));
 			p = o;
		}catch(ArithmeticException e) {
			//For the slope (y1 - y2 / x1 - x2), we prevent dividing by 0 error.
			m = Math.sqrt(Math.pow(Math.abs(ptControls[5].x -ptControls[7].x), 2) + Math.pow(Math.abs(ptControls[5].y -ptControls[7].y), 2));
			n = Math.sqrt(Math.pow(Math.abs(ptControls[8].x -ptControls[6].x), 2) + Math.pow(Math.abs(ptControls[8].y -ptControls[6].y), 2));	
			o = bmpWidth;
 			p  = bmpHeight;
		}

        // A frame too small for the button clears rcVideoPlayBtn so no stale hit area stays
        // behind.
        if(m < o) {
        	rcVideoPlayBtn = null;
        	return;
        }
        if(n < p) {
        	rcVideoPlayBtn = null;
        	return;
        }

        // Centres the icon in the sorted bounds, for example a 0 to 200 span and a 54 pixel icon
        // give a start of 73.
        x1 = x1 + ((x2 -x1)/2) - (bmpWidth/2);
        y1 = y1 + ((y2 -y1)/2) - (bmpHeight/2);
         
		canvas.drawBitmap(bmp, x1, y1, null);
		if(rcVideoPlayBtn == null){
			rcVideoPlayBtn = new Rect();
		}
		// Stores the on-screen bounds of the drawn button in rcVideoPlayBtn.
		rcVideoPlayBtn.set(x1, y1, bmp.getWidth() + x1, bmp.getHeight() + y1);
		
		bmp.recycle();
	}
	
	private void drawVideoCircleIndicator(Canvas canvas, Resources res, Point ptControls[]) 
	{
		int x, y;
		Bitmap bmpEdge01 		= mRectInfo.getEdgeImageNormalBitmap01(res);		
		Bitmap bmpEdge02 		= mRectInfo.getEdgeImageNormalBitmap02(res);
		Bitmap bmpPressEdge01 	= mRectInfo.getEdgeImagePressBitmap01(res);
		Bitmap bmpPressEdge02 	= mRectInfo.getEdgeImagePressBitmap02(res);
		
		int width = mRectInfo.iconSize.x / 2;
		int height = mRectInfo.iconSize.y / 2;
		
		// The pressed images are used while one of the corner handles 1 to 4 is selected or the
		// object is moving.
		if((mObjectInfo.mSelectedImage >= 1 && mObjectInfo.mSelectedImage <=4) || mRectInfo.mIsMove == true){
 			x = ptControls[1].x;
			y = ptControls[1].y;			
			drawBitmapRotate(canvas, bmpPressEdge02, x-width, y-height, null, mRectInfo.rotateAngle, x, y);
			
 			x = ptControls[2].x;
			y = ptControls[2].y;	
			drawBitmapRotate(canvas, bmpPressEdge01, x-width, y-height, null, mRectInfo.rotateAngle, x, y);

 			x = ptControls[3].x;
			y = ptControls[3].y;	
			drawBitmapRotate(canvas, bmpPressEdge02, x-width, y-height, null, mRectInfo.rotateAngle, x, y);
			
 			x = ptControls[4].x;
			y = ptControls[4].y;	
			drawBitmapRotate(canvas, bmpPressEdge01, x-width, y-height, null, mRectInfo.rotateAngle, x, y);
		}else{
 			x = ptControls[1].x;
			y = ptControls[1].y;			
			drawBitmapRotate(canvas, bmpEdge02, x-width, y-height, null, mRectInfo.rotateAngle, x, y);
			
 			x = ptControls[2].x;
			y = ptControls[2].y;	
			drawBitmapRotate(canvas, bmpEdge01, x-width, y-height, null, mRectInfo.rotateAngle, x, y);
 			

 			x = ptControls[3].x;
			y = ptControls[3].y;	
			drawBitmapRotate(canvas, bmpEdge02, x-width, y-height, null, mRectInfo.rotateAngle, x, y);
			
 			x = ptControls[4].x;
			y = ptControls[4].y;	
			drawBitmapRotate(canvas, bmpEdge01, x-width, y-height, null, mRectInfo.rotateAngle, x, y);
 			
		}
		
	}
	
	/**
	 * Draws the fill and outline first; when editing, it then draws either smart guides (editing
	 * state 1) or the corner and midpoint handles.
	 */
	public void drawBaseRectAngleVideo(Canvas canvas) {
		Resources res = mContext.getResources();
		Point ptControls[] = this.mRectInfo.ptControls;
		
		drawTransBlueFillRect(canvas, ptControls);		
		if(drawTransBlueEdgeLine(canvas, res, ptControls) == true) return;
		if(isViewMode() == false){
			if(this.getObjectEditingInfo() == 1)
				drawSmartGuides(canvas);
			else {
				drawVideoCircleIndicator(canvas, res, ptControls);
				
				Bitmap bmpMid01 		= mRectInfo.getMidImageNormalBitmap01(res);
				Bitmap bmpMid02 		= mRectInfo.getMidImageNormalBitmap02(res);
				Bitmap bmpPressMid01 	= mRectInfo.getMidImagePressBitmap01(res);
				Bitmap bmpPressMid02 	= mRectInfo.getMidImagePressBitmap02(res);
				
				// The pressed midpoint images are used while one of the side handles 5 to 8 is
				// selected or the object is moving.
				if((mObjectInfo.mSelectedImage >=5 && mObjectInfo.mSelectedImage <=8)|| mRectInfo.mIsMove == true){
					drawResizeVideoMidRcIndicator(canvas, bmpPressMid01, bmpPressMid02, res, ptControls);			
				}else{
					drawResizeVideoMidRcIndicator(canvas, bmpMid01, bmpMid02, res, ptControls);			
				}
			}
		}		

		// In multi-select mode the play button is not drawn, so rcVideoPlayBtn is not refreshed.
		if(this.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT)
			drawVideoBtn(canvas, res, ptControls);
	}
	
	@Override
	public void drawVideo(Canvas canvas) {
		// Only base type 2 objects get the video frame.
		if(mObjectInfo.mBaseType == 2)			
			drawBaseRectAngleVideo(canvas);			
	}	
	
	@Override
	public void initVideoInfo(int nPageIndex) {
		if(nPageIndex == 0){
			if(rcVideoPlayBtn != null) {
				
				((PPTMainFunction)mBaseFragment).onStopVideo();
				rcVideoPlayBtn.setEmpty();
				rcVideoPlayBtn = null;
			}
		}
	}
	
	@Override
	public boolean isDrawSmartGuides() {
		return ((PPTMainFunction)mBaseFragment).isDrawSmartGuides();
	}
	
	/**
	 * Asks the fragment's video manager for the status, and returns 0 when there is no manager.
	 */
	public int getVideoStatus(){		
		if(((EvBaseEditorFragment)mBaseFragment).getVideoManager() != null)
		{
			return ((EvBaseEditorFragment)mBaseFragment).getVideoManager().getVideoStatus();
		}			
		return 0;
	}

}
