package com.privenex.office.docview.object;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.APIDef;
import com.privenex.office.docview.theme.DocViewTheme;
import com.privenex.office.docview.theme.RectangleControlSet;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.util.Utils;

/**
 * Draws selection decorations. For lines these are end handles, adjust handles and connection
 * guides. For a multi-selection each item gets a frame with corner, midpoint and rotation handles.
 */
public class BaseObjectProc extends PhObjectProc implements
    OnCursorListener,
    EvEditConstants.EV_EDIT_OBJECT_TYPE,
    EvEditConstants.EV_EDIT_OBJECT_BASE_TYPE,
    EvEditConstants.EV_EDIT_OBJECT_POINT_TYPE,
    EvEditConstants.EV_CARET_DIRECTION_TYPE,
    EvEditConstants.EV_TEXTMARK_DIRECTION_TYPE,
    APIDef.VIDEO_STATUS
{
    /**
     * Cached between draws; drawBaseLine reloads it when it is null or recycled.
     */
    private Bitmap                          mImgMagneticBitmap;
    private int                             mRotationControlBoxHeight;

    private void                            drawBaseLine(Canvas canvas, Resources res) {

        Bitmap imgNormalBitmap = getSheetCellResoruce().getTouchScaleNormalBitmap(res);
        Bitmap imgPressBitmap = getSheetCellResoruce().getTouchScalePressBitmap(res);

        // The bitmap is reloaded when recycled, because drawing a recycled Bitmap throws.
        if ( this.mImgMagneticBitmap == null || this.mImgMagneticBitmap.isRecycled() == true ) {
            this.mImgMagneticBitmap = DocViewTheme.getInstance().getImage(res, RectangleControlSet.RECTANGLE_CONTROL_THEME.IMG_MAGNETIC_NORMAL);
        }

        Point   startLine   =   new Point();
        Point   endLine     =   new Point();

        // A zero eEditing draws the committed end points; any other value draws the editing
        // points.
        if(this.mObjectInfo.eEditing == 0)
        {
            startLine.set(this.mLineInfo.startPoint.x, this.mLineInfo.startPoint.y);
            endLine.set(this.mLineInfo.endPoint.x, this.mLineInfo.endPoint.y);
        }
        else
        {
            startLine.set(this.mLineInfo.startEditingPoint.x, this.mLineInfo.startEditingPoint.y);
            endLine.set(this.mLineInfo.endEditingPoint.x, this.mLineInfo.endEditingPoint.y);
        }

        int nLockCount = 0;
        // A locked start point shows the magnetic image, which wins over the pressed image for
        // selection code 1. The end point does the same with code 2.
        if( this.mLineInfo.nIsLineStartPointLock > 0) // 붙잡힌 상태인가 ?
        {
            int nHalfWidth = this.mLineInfo.pointImageSize / 2;
            int nHalfHeight = this.mLineInfo.pointImageSize / 2;
            canvas.drawBitmap( this.mImgMagneticBitmap , startLine.x-nHalfWidth, startLine.y-nHalfHeight, null);
        }
        else  if( mObjectInfo.mSelectedImage == 1)
        {
            int nHalfWidth = this.mLineInfo.pointImageSize / 2;
            int nHalfHeight = this.mLineInfo.pointImageSize / 2;
            canvas.drawBitmap( imgPressBitmap , startLine.x-nHalfWidth, startLine.y-nHalfHeight, null);
        }
        else
        {
            int nHalfWidth = this.mLineInfo.pointImageSize / 2;
            int nHalfHeight = this.mLineInfo.pointImageSize / 2;
            canvas.drawBitmap( imgNormalBitmap , startLine.x-nHalfWidth, startLine.y-nHalfHeight, null);
        }

        if( this.mLineInfo.nIsLineEndPointLock > 0) // 붙잡힌 상태인가 ?
        {
            int nHalfWidth = this.mLineInfo.pointImageSize / 2;
            int nHalfHeight = this.mLineInfo.pointImageSize / 2;
            canvas.drawBitmap(this.mImgMagneticBitmap , endLine.x-nHalfWidth, endLine.y-nHalfHeight, null);
        }
        else  if( mObjectInfo.mSelectedImage == 2)
        {
            int nHalfWidth = this.mLineInfo.pointImageSize / 2;
            int nHalfHeight = this.mLineInfo.pointImageSize / 2;
            canvas.drawBitmap( imgPressBitmap , endLine.x-nHalfWidth, endLine.y-nHalfHeight, null);
        }
        else
        {
            int nHalfWidth = this.mLineInfo.pointImageSize / 2;
            int nHalfHeight = this.mLineInfo.pointImageSize / 2;
            canvas.drawBitmap( imgNormalBitmap , endLine.x-nHalfWidth, endLine.y-nHalfHeight, null);
        }
        if( this.mLineInfo.nAdjustHandleCnt > 0)
        {
            Bitmap bitmapNormal = mRectInfo.getAdjustImageNormalBitmap(res);
            Bitmap bitmapPress = mRectInfo.getAdjustImagePressBitmap(res);
            // The normal bitmap's size centres both the normal and the pressed image.
            int nHalfWidth = bitmapNormal.getWidth() / 2;
            int nHalfHeight = bitmapNormal.getHeight() / 2;
            for(int i = 0; i < mLineInfo.nAdjustHandleCnt; i++)
            {
                // Any selection code from 10 to 20 draws every adjust handle pressed, not only the
                // touched one.
                if( mObjectInfo.mSelectedImage >= 10 && mObjectInfo.mSelectedImage <= 20 )
                {
                    canvas.drawBitmap(bitmapPress, mLineInfo.ptAdjustControls[i].x-nHalfWidth, mLineInfo.ptAdjustControls[i].y-nHalfHeight, null);
                }
                else
                {
                    canvas.drawBitmap(bitmapNormal, mLineInfo.ptAdjustControls[i].x-nHalfWidth, mLineInfo.ptAdjustControls[i].y-nHalfHeight, null);
                }
            }
        }

        if ( this.mLineInfo.nConnectionPointCnt > 0 ) {
            if ( this.mLineInfo.nIsLineStartPointLock > 0 ) {
                ++nLockCount;
            }
            if ( this.mLineInfo.nIsLineEndPointLock > 0 ) {
                ++nLockCount;
            }

            Bitmap bmtNormal = this.mRectInfo.getConnectionImageGuideBitmap( res );
            Bitmap bmtPress = this.mRectInfo.getConnectionPressedImageGuideBitmap( res );

            int nHalfWidth = bmtNormal.getWidth() / 2;
            int nHalfHeight = bmtNormal.getHeight() / 2;

            for ( int i = 0 ; i < this.mLineInfo.nConnectionPointCnt ; ++i ) {
                // Guides turn pressed only when the count of locked ends rises above the count
                // saved before connection points appeared. For example, a saved count of 0 and a
                // locked start give 1 > 0, so the guides are pressed. An equal or lower count
                // draws normal guides.
                if ( this.mLineInfo.nOldLockCount < nLockCount ) {  // Lock Line이 증가한 경우
                    canvas.drawBitmap( bmtPress, this.mLineInfo.ptConnectionPoint[i].x-nHalfWidth, this.mLineInfo.ptConnectionPoint[i].y-nHalfHeight, null );
                }
                else {  // Lock Line이 감소한 경우
                    canvas.drawBitmap( bmtNormal, this.mLineInfo.ptConnectionPoint[i].x-nHalfWidth, this.mLineInfo.ptConnectionPoint[i].y-nHalfHeight, null );
                }
            }
            // the previous lock count is kept while connection points are shown
            return;
        }

        // Without connection points the saved count is rebuilt from zero as 0, 1 or 2 locked ends,
        // so the next frame that shows guides compares against the current lock state.
        this.mLineInfo.nOldLockCount = 0;
        if( this.mLineInfo.nIsLineStartPointLock > 0 )
            ++this.mLineInfo.nOldLockCount;
        if( this.mLineInfo.nIsLineEndPointLock > 0 )
            ++this.mLineInfo.nOldLockCount;
    }

    /**
     * Draws one decoration set per selected item, nObjectCount items in order.
     */
    private void drawBaseMulti(Canvas canvas, Resources res) {
        for(int objIdx = 0; objIdx<this.mMultiInfo.nObjectCount; objIdx++) {

            if(this.mMultiInfo.mMultiItems[objIdx].nObjectType == 9)
            {
                // Line items reuse drawBaseLine by overwriting the shared mLineInfo points with
                // this item's points, so mLineInfo keeps the last line item's values after the
                // loop.
                this.mLineInfo.startPoint.set(this.mMultiInfo.mMultiItems[objIdx].startPoint.x, this.mMultiInfo.mMultiItems[objIdx].startPoint.y);
                this.mLineInfo.endPoint.set(this.mMultiInfo.mMultiItems[objIdx].endPoint.x, this.mMultiInfo.mMultiItems[objIdx].endPoint.y);

                this.mLineInfo.startEditingPoint.set(this.mMultiInfo.mMultiItems[objIdx].ptEditingStart.x, this.mMultiInfo.mMultiItems[objIdx].ptEditingStart.y);
                this.mLineInfo.endEditingPoint.set(this.mMultiInfo.mMultiItems[objIdx].ptEditingEnd.x, this.mMultiInfo.mMultiItems[objIdx].ptEditingEnd.y);

                // drawBaseLine chooses committed or editing points from mObjectInfo.eEditing, not
                // mMultiInfo.eEditing, and takes its pressed state from
                // mObjectInfo.mSelectedImage.
                drawBaseLine(canvas, res);
            }
            else
            {
                Point start = null;
                Point end   = null;

                // An eEditing of 1 or 2 uses the editing points. Any other value uses the
                // committed points. The angle is chosen separately below.
                if(this.mMultiInfo.eEditing == 1 || this.mMultiInfo.eEditing == 2)
                {
                    start   = this.mMultiInfo.mMultiItems[objIdx].ptEditingStart;
                    end     = this.mMultiInfo.mMultiItems[objIdx].ptEditingEnd;
                }
                else
                {
                    start   = this.mMultiInfo.mMultiItems[objIdx].startPoint;
                    end     = this.mMultiInfo.mMultiItems[objIdx].endPoint;
                }

                int nAngle = 0;

                // An eEditing of 3 uses the angle being edited with the committed points; other
                // values use the stored rotation angle.
                if(this.mMultiInfo.eEditing == 3)
                {
                    nAngle = this.mMultiInfo.mMultiItems[objIdx].nEditingAngle;
                }
                else
                {
                    nAngle = this.mMultiInfo.mMultiItems[objIdx].nRotateAngle;
                }

                // The four corners come from two opposite points. startPoint is top-left, endPoint
                // top-right, ptEndPoint bottom-right and ptStartPoint bottom-left, despite the
                // names. Example: start (10,20) and end (110,80) give corners (10,20), (110,20),
                // (110,80) and (10,80).
                PointF startPoint   = new PointF(start.x, start.y);
                PointF endPoint     = new PointF(end.x, start.y);

                PointF ptEndPoint   = new PointF(end.x, end.y);
                PointF ptStartPoint = new PointF(start.x, end.y);

                // The rotation handle sits mRotationControlBoxHeight above the middle of the top
                // edge, at (60, 20 - height) in the example.
                PointF ptRotatePoint = new PointF((startPoint.x+endPoint.x)/2 ,startPoint.y - this.mRotationControlBoxHeight);

                if(nAngle != 0 )
                {
                    // This is the centre of the unrotated box, (60,50) in the example. The corners
                    // and the rotation handle turn about it before the edge midpoints are taken,
                    // so the midpoints follow the rotated edges.
                    PointF ptCenter     = new PointF((startPoint.x + endPoint.x)/2 ,(endPoint.y + ptEndPoint.y)/2);

                    startPoint      = getRotatePoint( startPoint    ,ptCenter, nAngle);
                    endPoint        = getRotatePoint( endPoint      ,ptCenter, nAngle);
                    ptEndPoint      = getRotatePoint( ptEndPoint    ,ptCenter, nAngle);
                    ptStartPoint    = getRotatePoint( ptStartPoint  ,ptCenter, nAngle);

                    ptRotatePoint   = getRotatePoint( ptRotatePoint ,ptCenter, nAngle);
                }

                // The midpoints run top, right, bottom, left. Their images alternate 01 and 02, so
                // opposite edges share a bitmap.
                PointF   pointCenter1 = new PointF((startPoint.x    +endPoint.x)/2,  (startPoint.y   +endPoint.y) / 2);
                PointF   pointCenter2 = new PointF((endPoint.x      +ptEndPoint.x)/2,(endPoint.y     +ptEndPoint.y) / 2);
                PointF   pointCenter3 = new PointF((ptEndPoint.x    +ptStartPoint.x)/2,(ptEndPoint.y +ptStartPoint.y) / 2);
                PointF   pointCenter4 = new PointF((ptStartPoint.x  +startPoint.x)/2,(ptStartPoint.y +startPoint.y) / 2);

                // The translucent fill is drawn only when USE_TEXTMARK_REVERSE is off. Alpha is 64
                // for type 5 and 48 for every other type.
                Paint baseGraphic = new Paint();
                if( !CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE() )
                {
                    baseGraphic.setStyle(Paint.Style.FILL);
                    if( this.mMultiInfo.mMultiItems[objIdx].nObjectType == 5)
                    {
                        baseGraphic.setARGB(64, 119, 181, 240);
                    }
                    else
                    {
                        baseGraphic.setARGB(48, 119, 181, 240);
                    }
                    Path path = new Path();
                    path.setFillType(Path.FillType.WINDING);

                    path.moveTo(startPoint.x  ,startPoint.y);
                    path.lineTo(endPoint.x    ,endPoint.y);
                    path.lineTo(ptEndPoint.x  ,ptEndPoint.y);
                    path.lineTo(ptStartPoint.x,ptStartPoint.y);
                    path.lineTo(startPoint.x  ,startPoint.y);

                    path.close();

                    canvas.drawPath(path, baseGraphic);
                }

                // A new Paint drops the fill colour and alpha set above.
                baseGraphic = new Paint();
                // 포인트 표시를 그리는 부분
                if( !CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE() )
                {
                    baseGraphic.setColor(this.mContext.getResources().getColor(AppResources.color.color_gray));
                    baseGraphic.setStrokeWidth(1);
                    canvas.drawLine(startPoint.x  ,startPoint.y  ,endPoint.x  ,endPoint.y  ,baseGraphic);
                    canvas.drawLine(endPoint.x    ,endPoint.y    ,ptEndPoint.x  ,ptEndPoint.y  ,baseGraphic);
                    canvas.drawLine(ptEndPoint.x  ,ptEndPoint.y  ,ptStartPoint.x  ,ptStartPoint.y  ,baseGraphic);
                    canvas.drawLine(ptStartPoint.x  ,ptStartPoint.y  ,startPoint.x  ,startPoint.y  ,baseGraphic);
                }
                else
                {
                    // Each outline is drawn twice: first a wide white pass, then a narrower
                    // coloured pass on top, so the coloured line gets a white border. The default
                    // Paint style fills the circles, so stroke width changes only the lines. The
                    // white dots have a 1.5 dp radius and the coloured dots 1 dp.
                    float circle_size = Utils.dipToPx(this.mContext, 1.0f);
                    float cur_circle_size = circle_size;
                    baseGraphic.setColor(this.mContext.getResources().getColor(AppResources.color.color_white));
                    baseGraphic.setStrokeWidth(3*circle_size);
                    canvas.drawCircle (startPoint.x ,startPoint.y , 1.5f*circle_size, baseGraphic);
                    canvas.drawCircle (endPoint.x ,endPoint.y , 1.5f*circle_size, baseGraphic);
                    canvas.drawCircle (ptEndPoint.x ,ptEndPoint.y , 1.5f*circle_size, baseGraphic);
                    canvas.drawCircle (ptStartPoint.x ,ptStartPoint.y , 1.5f*circle_size, baseGraphic);

                    canvas.drawLine(startPoint.x  ,startPoint.y  ,endPoint.x  ,endPoint.y  ,baseGraphic);
                    canvas.drawLine(ptStartPoint.x  ,ptStartPoint.y  ,ptEndPoint.x  ,ptEndPoint.y  ,baseGraphic);
                    canvas.drawLine(endPoint.x    ,endPoint.y    ,ptEndPoint.x  ,ptEndPoint.y  ,baseGraphic);
                    canvas.drawLine(ptStartPoint.x  ,ptStartPoint.y  ,startPoint.x  ,startPoint.y  ,baseGraphic);

                    baseGraphic.setColor(this.mContext.getResources().getColor(AppResources.color.draw_rect_angle_color));
                    baseGraphic.setStrokeWidth(2*circle_size);
                    canvas.drawCircle (startPoint.x ,startPoint.y , cur_circle_size, baseGraphic);
                    canvas.drawCircle (endPoint.x ,endPoint.y , cur_circle_size, baseGraphic);
                    canvas.drawCircle (ptEndPoint.x ,ptEndPoint.y , cur_circle_size, baseGraphic);
                    canvas.drawCircle (ptStartPoint.x ,ptStartPoint.y , cur_circle_size, baseGraphic);

                    canvas.drawLine(startPoint.x  ,startPoint.y  ,endPoint.x  ,endPoint.y  ,baseGraphic);
                    canvas.drawLine(ptStartPoint.x  ,ptStartPoint.y  ,ptEndPoint.x  ,ptEndPoint.y  ,baseGraphic);
                    canvas.drawLine(endPoint.x    ,endPoint.y    ,ptEndPoint.x  ,ptEndPoint.y  ,baseGraphic);
                    canvas.drawLine(ptStartPoint.x  ,ptStartPoint.y  ,startPoint.x  ,startPoint.y  ,baseGraphic);
                }
                // In view mode only the frame is drawn. This return ends the whole loop, so items
                // after this one are not drawn at all.
                if ( this.isViewMode() )
                    return;


                // The rotation connector appears only for items with rotation enabled and a type
                // other than 8 or 4. The same test guards the rotation icon below.
                if(this.mMultiInfo.mMultiItems[objIdx].bRotationEnabled != 0
                        && ( this.mMultiInfo.mMultiItems[objIdx].nObjectType != 8
                        && this.mMultiInfo.mMultiItems[objIdx].nObjectType != 4) )
                {
                    baseGraphic.setColor(this.mContext.getResources().getColor(AppResources.color.color_gray));
                    baseGraphic.setStrokeWidth(1);
                    canvas.drawLine(pointCenter1.x, pointCenter1.y, ptRotatePoint.x, ptRotatePoint.y, baseGraphic);
                }

                PointF   pointMiddle1 = pointCenter1;
                PointF   pointMiddle2 = pointCenter2;
                PointF   pointMiddle3 = pointCenter3;
                PointF   pointMiddle4 = pointCenter4;

                Point mIconSize = this.mRectInfo.iconSize;

                int halfWidth  = mIconSize.x/2;
                int halfHeight = mIconSize.y/2;

                Bitmap mEdgeImageNormalBitmap01 = null;
                Bitmap mEdgeImageNormalBitmap02 = null;
                Bitmap mEdgeImagePressBitmap01 = null;
                Bitmap mEdgeImagePressBitmap02 = null;

                mEdgeImageNormalBitmap01    = this.mRectInfo.getEdgeImageNormalBitmap01(res);
                mEdgeImageNormalBitmap02    = this.mRectInfo.getEdgeImageNormalBitmap02(res);
                mEdgeImagePressBitmap01     = this.mRectInfo.getEdgeImagePressBitmap01(res);
                mEdgeImagePressBitmap02     = this.mRectInfo.getEdgeImagePressBitmap02(res);

                // Handles turn by mRectInfo.rotateAngle about their own centre, not by the item's
                // nAngle. Diagonal corners share a bitmap: 02 for top-left and bottom-right, 01
                // for the other two. All four turn pressed together when eEditing is 1.
                if(this.mMultiInfo.eEditing == 1)
                {
                    drawBitmapRotate(canvas, mEdgeImagePressBitmap02, startPoint.x-halfWidth ,startPoint.y-halfHeight, null,this.mRectInfo.rotateAngle,startPoint.x,startPoint.y );
                    drawBitmapRotate(canvas, mEdgeImagePressBitmap01, endPoint.x-halfWidth ,endPoint.y-halfHeight, null,this.mRectInfo.rotateAngle,endPoint.x,endPoint.y );
                    drawBitmapRotate(canvas, mEdgeImagePressBitmap02, ptEndPoint.x-halfWidth ,ptEndPoint.y-halfHeight, null,this.mRectInfo.rotateAngle,ptEndPoint.x,ptEndPoint.y );
                    drawBitmapRotate(canvas, mEdgeImagePressBitmap01, ptStartPoint.x-halfWidth ,ptStartPoint.y-halfHeight, null,this.mRectInfo.rotateAngle,ptStartPoint.x,ptStartPoint.y );
                }
                else
                {
                    drawBitmapRotate(canvas, mEdgeImageNormalBitmap02, startPoint.x-halfWidth ,startPoint.y-halfHeight, null,this.mRectInfo.rotateAngle,startPoint.x,startPoint.y );
                    drawBitmapRotate(canvas, mEdgeImageNormalBitmap01, endPoint.x-halfWidth ,endPoint.y-halfHeight, null,this.mRectInfo.rotateAngle,endPoint.x,endPoint.y );
                    drawBitmapRotate(canvas, mEdgeImageNormalBitmap02, ptEndPoint.x-halfWidth ,ptEndPoint.y-halfHeight, null,this.mRectInfo.rotateAngle,ptEndPoint.x,ptEndPoint.y );
                    drawBitmapRotate(canvas, mEdgeImageNormalBitmap01, ptStartPoint.x-halfWidth ,ptStartPoint.y-halfHeight, null,this.mRectInfo.rotateAngle,ptStartPoint.x,ptStartPoint.y );
                }

                Bitmap mMidImageNormalBitmap01 = null;
                Bitmap mMidImageNormalBitmap02 = null;
                Bitmap mMidImagePressBitmap01 = null;
                Bitmap mMidImagePressBitmap02 = null;

                mMidImageNormalBitmap01         = this.mRectInfo.getMidImageNormalBitmap01(res);
                mMidImageNormalBitmap02         = this.mRectInfo.getMidImageNormalBitmap02(res);
                mMidImagePressBitmap01          = this.mRectInfo.getMidImagePressBitmap01(res);
                mMidImagePressBitmap02          = this.mRectInfo.getMidImagePressBitmap02(res);

                // The normal 01 bitmap's size centres all four midpoint images.
                int halfMidWidth  = mMidImageNormalBitmap01.getWidth()/2;
                int halfMidHeight = mMidImageNormalBitmap01.getHeight()/2;

                if(this.mMultiInfo.eEditing == 1)
                {
                    drawBitmapRotate(canvas, mMidImagePressBitmap01, pointMiddle1.x-halfMidWidth ,pointMiddle1.y-halfMidHeight, null,this.mRectInfo.rotateAngle,pointMiddle1.x,pointMiddle1.y );
                    drawBitmapRotate(canvas, mMidImagePressBitmap02, pointMiddle2.x-halfMidWidth ,pointMiddle2.y-halfMidHeight, null,this.mRectInfo.rotateAngle,pointMiddle2.x,pointMiddle2.y );
                    drawBitmapRotate(canvas, mMidImagePressBitmap01, pointMiddle3.x-halfMidWidth ,pointMiddle3.y-halfMidHeight, null,this.mRectInfo.rotateAngle,pointMiddle3.x,pointMiddle3.y );
                    drawBitmapRotate(canvas, mMidImagePressBitmap02, pointMiddle4.x-halfMidWidth ,pointMiddle4.y-halfMidHeight, null,this.mRectInfo.rotateAngle,pointMiddle4.x,pointMiddle4.y );
                }
                else
                {
                    drawBitmapRotate(canvas, mMidImageNormalBitmap01, pointMiddle1.x-halfMidWidth ,pointMiddle1.y-halfMidHeight, null,this.mRectInfo.rotateAngle,pointMiddle1.x,pointMiddle1.y );
                    drawBitmapRotate(canvas, mMidImageNormalBitmap02, pointMiddle2.x-halfMidWidth ,pointMiddle2.y-halfMidHeight, null,this.mRectInfo.rotateAngle,pointMiddle2.x,pointMiddle2.y );
                    drawBitmapRotate(canvas, mMidImageNormalBitmap01, pointMiddle3.x-halfMidWidth ,pointMiddle3.y-halfMidHeight, null,this.mRectInfo.rotateAngle,pointMiddle3.x,pointMiddle3.y );
                    drawBitmapRotate(canvas, mMidImageNormalBitmap02, pointMiddle4.x-halfMidWidth ,pointMiddle4.y-halfMidHeight, null, this.mRectInfo.rotateAngle,pointMiddle4.x,pointMiddle4.y );
                }

                if(this.mMultiInfo.mMultiItems[objIdx].bRotationEnabled != 0
                        && ( this.mMultiInfo.mMultiItems[objIdx].nObjectType != 8
                        && this.mMultiInfo.mMultiItems[objIdx].nObjectType != 4) )
                {
                    Bitmap imgBitmap = null;

                    // The rotation icon is pressed only while eEditing is 3, the same state that
                    // uses nEditingAngle.
                    if(this.mMultiInfo.eEditing == 3)
                    {
                        imgBitmap = this.mRectInfo.getRotateImagePressBitmap(res);
                    }
                    else
                    {
                        imgBitmap = this.mRectInfo.getRotateImageNormalBitmap(res);
                    }

                    // The rotation icon is centred with the corner icon size, not with its own
                    // bitmap size.
                    canvas.drawBitmap(imgBitmap, ptRotatePoint.x-halfWidth ,ptRotatePoint.y-halfHeight, null);

                }
            }
        }
    }

}
