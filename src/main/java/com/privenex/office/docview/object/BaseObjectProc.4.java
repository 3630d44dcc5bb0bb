package com.privenex.office.docview.object;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.APIDef;
import com.privenex.office.docview.theme.DocViewTheme;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.util.Utils;

public class BaseObjectProc extends PhObjectProc implements OnCursorListener, EvEditConstants.EV_EDIT_OBJECT_TYPE, EvEditConstants.EV_EDIT_OBJECT_BASE_TYPE, EvEditConstants.EV_EDIT_OBJECT_POINT_TYPE, EvEditConstants.EV_CARET_DIRECTION_TYPE, EvEditConstants.EV_TEXTMARK_DIRECTION_TYPE, APIDef.VIDEO_STATUS {
	
	/**
	 * Starts at (-1,-1), outside any range with non-negative corners.
	 */
	private Point mTouchDown = new Point(-1, -1);
	
	/**
	 * Number of polygon points; the text rect buffer is read as that many x/y pairs.
	 */
	private int mObjectPointCnt;
	
	protected int mDocType = 4;

	private void drawInfraPenMulti( Canvas canvas, Resources res ) {
		for( int i=0 ; i<mMultiInfo.nObjectCount ; i++ )	{
			EV.POINT_INFO ptItem = mMultiInfo.mMultiItems[i];

			int iSel = ptItem.nObjectType;
			
			Point top_left, bottom_right;
			// Editing states 1 and 2 draw the in-progress frame instead of the committed one.
			if( mMultiInfo.eEditing == 1 || mMultiInfo.eEditing == 2 )	{
				top_left		= ptItem.ptEditingStart;
				bottom_right	= ptItem.ptEditingEnd;
			} else {
				top_left		= ptItem.startPoint;
				bottom_right	= ptItem.endPoint;
			}
			
			PointF left_top = new PointF( top_left.x, top_left.y );
			PointF right_top = new PointF( bottom_right.x, top_left.y );
			PointF right_bottom = new PointF( bottom_right.x, bottom_right.y );
			PointF left_bottom = new PointF( top_left.x, bottom_right.y );
			
			if ( !CMModelDefine.Features.USE_TEXTMARK_REVERSE() ) 
			{
				Paint infraPaint = new Paint();
				infraPaint.setStyle( Paint.Style.FILL );
				// Type 5 gets a slightly stronger fill alpha.
				if ( iSel == 5 )
					infraPaint.setARGB( 0x40, 0x77, 0xB5, 0xF0 );
				else
					infraPaint.setARGB( 0x30, 0x77, 0xB5, 0xF0 );
				
				Path path = new Path();
				path.setFillType( Path.FillType.WINDING );
				path.moveTo(left_top.x, left_top.y);
				path.lineTo(right_top.x, right_top.y);
				path.lineTo(right_bottom.x, right_bottom.y);
				path.lineTo(left_bottom.x, left_bottom.y);
				path.lineTo(left_top.x, left_top.y);
				path.close();
				
				canvas.drawPath( path, infraPaint );
			}
			float strokeWidth = 1.0f;
			
			Paint linePaint = new Paint();
			if ( !CMModelDefine.Features.USE_TEXTMARK_REVERSE() ) {
				linePaint.setColor( mContext.getResources().getColor(AppResources.color.draw_rect_angle_textmark_reverse_color) );
				linePaint.setStrokeWidth( strokeWidth );
				canvas.drawLine( left_top.x, left_top.y, right_top.x, right_top.y, linePaint ); 
				canvas.drawLine( right_bottom.x, right_bottom.y, left_bottom.x, left_bottom.y, linePaint ); 
				canvas.drawLine( right_top.x, right_top.y, right_bottom.x, right_bottom.y, linePaint ); 
				canvas.drawLine( left_bottom.x, left_bottom.y, left_top.x, left_top.y, linePaint ); 
			}
			else {
				strokeWidth = 1.0f;
				strokeWidth = Utils.dipToPx( mContext, strokeWidth );
			
				// The white strokes and dots are wider than the coloured ones drawn after them,
				// leaving a white halo. Swapping the order hides the coloured frame.
				float strokeWidthBack2 = strokeWidth * 3;
				float strokeWidthBack = strokeWidth * 1.5f;
				float strokeWidthFront = strokeWidth * 1.5f;
				
				linePaint.setColor( mContext.getResources().getColor(AppResources.color.color_white) );
				linePaint.setStrokeWidth( strokeWidthBack2 );
				canvas.drawCircle(left_top.x, left_top.y, strokeWidthBack, linePaint);
				canvas.drawCircle(right_top.x, right_top.y, strokeWidthBack, linePaint);
				canvas.drawCircle(right_bottom.x, right_bottom.y, strokeWidthBack, linePaint);
				canvas.drawCircle(left_bottom.x, left_bottom.y, strokeWidthBack, linePaint);
				
				canvas.drawLine( left_top.x, left_top.y, right_top.x, right_top.y, linePaint ); 
				canvas.drawLine( right_bottom.x, right_bottom.y, left_bottom.x, left_bottom.y, linePaint ); 
				canvas.drawLine( right_top.x, right_top.y, right_bottom.x, right_bottom.y, linePaint ); 
				canvas.drawLine( left_bottom.x, left_bottom.y, left_top.x, left_top.y, linePaint ); 
				
				linePaint.setColor( mContext.getResources().getColor(AppResources.color.draw_rect_angle_color) );
				linePaint.setStrokeWidth( strokeWidth*2 );
				canvas.drawCircle(left_top.x, left_top.y, strokeWidthFront, linePaint);
				canvas.drawCircle(right_top.x, right_top.y, strokeWidthFront, linePaint);
				canvas.drawCircle(right_bottom.x, right_bottom.y, strokeWidthFront, linePaint);
				canvas.drawCircle(left_bottom.x, left_bottom.y, strokeWidthFront, linePaint);
				
				canvas.drawLine( left_top.x, left_top.y, right_top.x, right_top.y, linePaint ); 
				canvas.drawLine( right_bottom.x, right_bottom.y, left_bottom.x, left_bottom.y, linePaint ); 
				canvas.drawLine( right_top.x, right_top.y, right_bottom.x, right_bottom.y, linePaint ); 
				canvas.drawLine( left_bottom.x, left_bottom.y, left_top.x, left_top.y, linePaint );
			}
			
			// Corner icons are shifted by half their size so each is centred on its corner and
			// rotates about it.
			int edgeImageHalf_of_Width 		= mRectInfo.iconSize.x/2;
			int edgeImageHalf_of_Height 	= mRectInfo.iconSize.y/2;
			Bitmap draw_img1	= mRectInfo.getEdgeImageNormalBitmap01( res );
			Bitmap draw_img2	= mRectInfo.getEdgeImageNormalBitmap02( res );
			
			// Diagonally opposite corners share a bitmap: img2 at top-left and bottom-right, img1
			// at the other two.
			drawBitmapRotate( canvas, draw_img2, left_top.x - edgeImageHalf_of_Width, left_top.y - edgeImageHalf_of_Height, null, mRectInfo.rotateAngle, left_top.x, left_top.y );
			drawBitmapRotate( canvas, draw_img1, right_top.x - edgeImageHalf_of_Width, right_top.y - edgeImageHalf_of_Height, null, mRectInfo.rotateAngle, right_top.x, right_top.y );
			drawBitmapRotate( canvas, draw_img2, right_bottom.x - edgeImageHalf_of_Width, right_bottom.y - edgeImageHalf_of_Height, null, mRectInfo.rotateAngle, right_bottom.x, right_bottom.y );
			drawBitmapRotate( canvas, draw_img1, left_bottom.x - edgeImageHalf_of_Width, left_bottom.y - edgeImageHalf_of_Height, null, mRectInfo.rotateAngle, left_bottom.x, left_bottom.y );
		}
	}
	
	private void drawPdfPolyObject( Canvas canvas, Resources res ) {
		Paint linePaint = new Paint();
		
		float strokeWidth = 1.0f;
		strokeWidth = Utils.dipToPx( mContext, strokeWidth );

		linePaint.setColor( mContext.getResources().getColor(AppResources.color.draw_rect_angle_color) );
		linePaint.setStrokeWidth( strokeWidth*3 );

		// the engine fills the buffer with x/y pairs of the polygon points
		short rect_info[] = mTextInfo.mTextRectInfos;
		// Asks for mObjectPointCnt x/y pairs, so the buffer must hold at least twice that many
		// shorts.
		EvInterface.getInterface().IGetPolygonAnnotInfo(rect_info, mObjectPointCnt * 2);
		
		int imgSize = mObjectPointCnt;

		Bitmap normalPoint = getSheetCellResoruce().getTouchScaleNormalBitmap( res );
		Bitmap pressPoint = getSheetCellResoruce().getTouchScalePressBitmap( res );

		for ( int nLoopIndex = 0; nLoopIndex < imgSize; nLoopIndex++ ) {
			canvas.drawBitmap( normalPoint, rect_info[nLoopIndex*2] - mLineInfo.pointImageSize / 2, rect_info[nLoopIndex*2 + 1] - mLineInfo.pointImageSize / 2, null );

			// mSelectedImage is 1-based, so 0 means no point is pressed. The pressed bitmap is
			// drawn over the normal one.
			if (  ( mObjectInfo.mSelectedImage - 1 == nLoopIndex ) ) {
				canvas.drawBitmap( pressPoint, rect_info[nLoopIndex*2] - mLineInfo.pointImageSize / 2, rect_info[nLoopIndex*2 + 1] - mLineInfo.pointImageSize / 2, null );
			}
		}
	}
	
	
	private void drawBaseTextMark( Canvas canvas, Resources res, PhSurfaceView surfaceView ) {
		Paint paint;		
		if ( !CMModelDefine.Features.USE_TEXTMARK_REVERSE() ) 
		{
			paint = new Paint();
			
			if ( com.privenex.engine.api.findreplace.FindReplaceAPI.getInstance().getSearchMarking() )
				paint.setARGB(0x4D, 0xFF, 0xDC, 0x7F);
			else if(mTextInfo.mIsDrawBar)
				paint.setARGB(0x4D, 0x00, 0x8F, 0xE1 );
			else
				paint.setARGB(0x7F, 0x00, 0x8F, 0xE1 );
			paint.setStyle( Paint.Style.FILL );
		}
		 
		else {
			// inverts the colours of the marked area
			paint = new Paint( Paint.ANTI_ALIAS_FLAG );
			// Each colour channel becomes 255 minus itself and alpha is kept, e.g. (0x20, 0x80,
			// 0xFF) becomes (0xDF, 0x7F, 0x00).
			ColorMatrix matrix = new ColorMatrix(
					new float[]
					{
						-1,  0,  0, 0, 255,
						 0, -1,  0, 0, 255,
						 0,  0, -1, 0, 255,
						 0,  0,  0, 1, 0
					});
			paint.setColorFilter( new ColorMatrixColorFilter( matrix ) );			  
		}
		
		// Every marked rectangle takes four shorts in order: left, top, right, bottom.
		for ( int idx_textinfo = 0; idx_textinfo < mTextInfo.nTextRectCount; idx_textinfo++ ) 
		{
			short left		= mTextInfo.mTextRectInfos[idx_textinfo*4];
			short top		= mTextInfo.mTextRectInfos[idx_textinfo*4 + 1];
			short right		= mTextInfo.mTextRectInfos[idx_textinfo*4 + 2];
			short bottom	= mTextInfo.mTextRectInfos[idx_textinfo*4 + 3];
			if ( !CMModelDefine.Features.USE_TEXTMARK_REVERSE() ) 
				canvas.drawRect( left, top, right, bottom, paint );	
			else 
			{
				// Clamp to the canvas so the source rectangle stays inside the surface's private
				// bitmap. The casts back to short are safe because the bound is only applied when
				// the edge already exceeds it.
				if ( left < 0 ) left = 0;
				if ( top < 0 ) top = 0;
				if ( right > canvas.getWidth() ) right = (short)canvas.getWidth();
				if ( bottom > canvas.getHeight() ) bottom = (short)canvas.getHeight();
				// A rectangle clamped to zero or negative width or height is skipped, e.g. left -5
				// and right -1 become 0 and -1.
				if ( ( right - left ) > 0 && ( bottom - top ) > 0 ) {
					Rect rectsrc = new Rect( left, top, right, bottom );
					canvas.drawBitmap( surfaceView.getPrivateBitmap(), rectsrc, rectsrc, paint );
				}
				
			}	   
		}
	    
		if( mTextInfo.mIsDrawBar )
	    {
	    	Bitmap drawimg1;
	    	Bitmap drawimg2;
	    	
	    	// Pressing either handle (1 or 2) shows both handles in their pressed state.
	    	if ( mObjectInfo.mSelectedImage == 1 || mObjectInfo.mSelectedImage == 2 )
	    	{
				drawimg1	= DocViewTheme.getInstance().getImage( res, mTextInfo.startPressedId );
				drawimg2	= DocViewTheme.getInstance().getImage( res, mTextInfo.endPressedId );
				canvas.drawBitmap( drawimg1, mTextInfo.startImageRect.left, mTextInfo.startImageRect.top, null);
	    		canvas.drawBitmap( drawimg2, mTextInfo.endImageRect.left, mTextInfo.endImageRect.top, null);
	    	}
	    	else
	    	{
				drawimg1	= DocViewTheme.getInstance().getImage( res, mTextInfo.startNormalId );
				drawimg2	= DocViewTheme.getInstance().getImage( res, mTextInfo.endNormalId );
	    		canvas.drawBitmap( drawimg1, mTextInfo.startImageRect.left, mTextInfo.startImageRect.top, null);
	    		canvas.drawBitmap( drawimg2, mTextInfo.endImageRect.left, mTextInfo.endImageRect.top, null);
	    	} 
	    }
	}
	
	public static PointF getRotatePoint( PointF pt, PointF rotateCenter, int nAngle )
	{
		PointF newPointF = new PointF();
		
		float sX = pt.x - rotateCenter.x;
		float sY = pt.y - rotateCenter.y;
		
		// nAngle is in degrees. With y pointing down, a positive angle turns clockwise, e.g.
		// (10,0) about (0,0) by 90 gives about (0,10).
		double rad = nAngle * Math.PI / 180.0;	
		
		newPointF.x = (float)( rotateCenter.x + ( sX * Math.cos( rad ) - sY * Math.sin( rad ) ) );
		newPointF.y = (float)( rotateCenter.y + ( sX * Math.sin( rad ) + sY * Math.cos( rad ) ) );
		
		return newPointF;
	}	
	
	/**
	 * Returns the input bitmap unchanged for 0 degrees, null input, out-of-memory or a recycled
	 * result. Callers must not assume a new bitmap and then recycle the original.
	 */
	public static Bitmap rotate( Bitmap bitmap, int degree ) {
		Bitmap retBitmap = null;		
		
		if( 0 == degree || bitmap == null ) { 
			return bitmap;
		}		
		
		Matrix m = new Matrix();
		
		m.setRotate( degree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f );
		
		try {
			retBitmap = Bitmap.createBitmap( bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true );					
		} catch ( OutOfMemoryError e ) {
			retBitmap = null;				
		}
		
		if( null == retBitmap ) { 
			return bitmap;
		}
		
		if( retBitmap.isRecycled() ) {
			return bitmap;
		}
		
		return retBitmap;
	}
	
	public Boolean FlingObjCtrl () {

		boolean bRet = false;

		// With an object, a fling is taken when the touch-down lies in its range, while editing
		// states 1 to 3, or while a handle is selected. Without one, only a selected handle
		// counts.
		if( mObjectInfo.mObjectType != 0 ) {
			Rect shape = new Rect( mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y, mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y );

			if( shape.contains( mTouchDown.x, mTouchDown.y ) ) {
				bRet = true;
			} else if( ( mObjectInfo.eEditing == 2 ) || ( mObjectInfo.eEditing == 1 ) || ( mObjectInfo.eEditing == 3 ) || ( mObjectInfo.mSelectedImage > 0 ) ) {
				bRet = true;
			}
		} else if( mObjectInfo.mSelectedImage > 0 ) {
			bRet = true;
		}

		return bRet;
	}
	
	public boolean IsInFilterRect( Rect filterRect, int x, int y) {
		
		// Inclusive on all four edges, unlike Rect.contains which excludes right and bottom. For a
		// rect of 0,0,10,10, x=10 is inside here.
		if( (filterRect.left <= x && x <= filterRect.right) && (filterRect.top <= y && y <= filterRect.bottom) ) {
			return true;
		}
		return false;
	}
	
	public Boolean LongPressObjCtrl(int x, int y) {
		Rect shape = null;

		// Types 9 and 113 take their bounds from other sources than mRectInfo.
		switch ( mObjectInfo.mObjectType ) {
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 10:
		case 96:
			shape = new Rect( 0, 0, 0, 0 );
			shape.set( mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y, mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y );
			break;
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
			shape = new Rect( 0, 0, 0, 0 );
			shape.set( mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y, mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y );
			break;
		case 9:
			shape = new Rect( 0, 0, 0, 0 );
			shape.set( mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y, mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y );
			break;
		case 113:
			shape = getMultiSelectRect();
			break;
		}
		// Unlisted object types get no shape and never take the long press. Type 4 is also refused
		// when mDocType is 1.
		if ( shape == null || (mDocType == 1 && mObjectInfo.mObjectType == 4) ) 
			return false;
		
		// Multi-selection and type 4 are always hit-tested. Other types are hit-tested only when
		// the text wrap type is not 1.
		if ( mObjectInfo.mObjectType == 113 || mObjectInfo.mObjectType == 4 || EvInterface.getInterface().IGetTextWrapType() != 1 )
			return shape.contains( x, y );
		else return false;
	}
}
