/*
 * Holds the editing engine's current selection, then draws and hit-tests its on-screen handles.
 * setObjectInfo receives an EV.EDITOR_OBJECT_POINTARRAY and maps the masked object type to a base
 * type through GetObjectBaseType. It then fills mObjectInfo and the holder for that kind of
 * selection: cell, rectangle, line, text mark, multi-selection or caret. drawObjectProc dispatches
 * on mBaseType to a drawBase* method, which reads those holders and picks pressed or normal
 * bitmaps from mObjectInfo.mSelectedImage. checkObjectPoint runs on touch down and on release: it
 * records the down point, sets mSelectedImage to the handle hit and asks mBaseFragment for a
 * redraw, so each frame reflects the last touch.
 */
package com.privenex.office.docview.object;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.APIDef;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.office.docview.theme.DocViewTheme;
import com.privenex.office.docview.theme.TextSelectionSet;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;
import android.graphics.PointF;
import com.privenex.office.docview.theme.RectangleControlSet;
import android.graphics.DashPathEffect;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import com.privenex.common.toast.ToastManager;
import com.privenex.office.docview.theme.SheetSet;
import com.privenex.base.CMLog;
import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.docview.theme.TextSelectionSet.TEXT_SELECTION_THEME;
import com.privenex.office.docview.theme.TouchScaleSet;

//안드로이드 전용 Object Data 처리
public class BaseObjectProc extends PhObjectProc
    implements
    OnCursorListener,
    EvEditConstants.EV_EDIT_OBJECT_TYPE,
    EvEditConstants.EV_EDIT_OBJECT_BASE_TYPE,
    EvEditConstants.EV_EDIT_OBJECT_POINT_TYPE,
    EvEditConstants.EV_CARET_DIRECTION_TYPE,
    EvEditConstants.EV_TEXTMARK_DIRECTION_TYPE,
    APIDef.VIDEO_STATUS
{
    private static final int ACTION_DOWN_TEXT_ONLY = 1000;

	
	/**
	 * Last touch-down position, recorded by checkObjectPoint and reset to (-1,-1) on release.
	 * FlingObjCtrl and checkPopupShow compare against it, so their touch-down-relative answers
	 * only hold between a down and its release.
	 */
	private Point mTouchDown = new Point(-1,-1);

	
	/**
	 * Only the value 5 is tested in this file. It switches off the view-mode hyperlink exception
	 * and makes handle drawing depend on IIsPDFAddnoteAble().
	 *
	 * Video 전용 변수들
	 */
	protected int mDocType = 4;		//문서타입
    /**
     * Public field returned as is by getVideoPlayBtnRc; it starts null and this class never
     * assigns it.
     */
    public Rect rcVideoPlayBtn = null;

	/**
	 * True once setCaretInfo has received a non-null caret. setObjectInfo clears it for every
	 * selection with a non-zero base type. drawObjectProc draws the caret only while it is set and
	 * the surface has focus, and checkObjectPoint returns 1 for a caret indicator hit only while
	 * it is set.
	 */
	private boolean mIsCaretDisplay = false;

	/**
	 * Sheet range arrays passed in by setSheetRangeRect and setSheetCursorRangeRect. When both are
	 * non-null and m_nSheetRangeCount is above zero, drawObjectProc skips drawBaseCell for a cell
	 * selection.
	 */
	protected int[] mSheetRangeInfo = null;
	protected int[] mSheetCursorRangeInfo = null;
	protected int m_nSheetRangeCount = 0;
	/**
	 * Button rectangle as {left, top, right, bottom}, and the array must hold at least four ints.
	 * Callers provide left and top. drawSheetFormulaErrInfo overwrites right and bottom from the
	 * button bitmap size, so isPointInErrInfo only sees the real extent after the button has been
	 * drawn once.
	 */
	protected int[] mSheetFormulaErrInfoRect = null;
	/**
	 * A value above zero enables the error button. drawObjectProc draws it only when this holds,
	 * the rectangle is set and the document is not in view mode.
	 */
	protected int m_nSheetFormulaErrInfoType = 0;
    
    /**
     * Set through setCursor. While true, drawObjectProc skips the frames for base types 1 to 5;
     * pen frames (base types 6 and 7), polygon objects and the caret are still drawn.
     */
    protected boolean mIsCursor;

    /**
     * Loaded on first use by drawBaseLine and loaded again if the theme bitmap was recycled; it
     * marks a locked line end.
     */
    private Bitmap mImgMagneticBitmap;
	
	/**
	 * Polygon point count, stored by setObjectInfo for object type 112. drawPdfPolyObject and
	 * checkObjectPoint ask the engine for twice this many shorts (x then y for each point) into
	 * mTextInfo.mTextRectInfos.
	 */
	private int mObjectPointCnt;

    /**
     * Created on first use by getSheetCellResoruce; the constructor already calls that getter, so
     * the field is non-null after construction.
     */
    private SheetBaseCellBitmap mSheetCellBitmap;

    boolean bPressedFilterBtn = false;
    /**
     * Pressed state of the formula error button, set by setPressedFormulaErrInfo;
     * drawSheetFormulaErrInfo picks the pressed or normal bitmap from it.
     */
    boolean bPressedFormulraErrInfoBtn = false;

    /**
     * Receives the cell selection rectangle each time setObjectInfo handles a cell selection, and
     * reports changes through monitorCellSelectionArea.
     */
    private ObjectStatusMonitor mStatusMonitor = new ObjectStatusMonitor();
    
    /**
     * Pixel distances from the top edge to the rotation handle; the constructor picks one of them
     * according to screen density.
     */
    private static final int ROTATION_CONTROL_BOX_DPI480 = 90;
    private static final int ROTATION_CONTROL_BOX_DPI160 = 25;
    private static final int ROTATION_CONTROL_BOX_NORMAL = 55;
    /**
     * Used in setObjectInfo and drawBaseMulti: the rotation handle sits this many pixels above the
     * middle of the unrotated top edge and is then rotated together with the frame.
     */
    private int mRotationControlBoxHeight;

    /**
     * Creates one info holder per kind of selection and sizes each from theme bitmaps, so the
     * half-sizes used to centre handles and pad hit areas match the images actually drawn. The
     * bitmaps are fetched only for their dimensions. mRectInfo must exist before mLineInfo copies
     * its icon width.
     */
    public BaseObjectProc(Context context, PolarisOfficeOpenInfoInterface.OpenInfoInterface oii, PhSurfaceView pSurface) {
        super(context, oii, pSurface);
        Resources res = context.getResources();
        mObjectInfo = new PhObjectDefine.OBJECT_INFO();
        mTextInfo = new PhObjectDefine.OBJECT_TEXT_INFO();
        Bitmap mBar = DocViewTheme.getInstance().getImage(res, TextSelectionSet.TEXT_SELECTION_THEME.SELECTION_BAR);
        // Width of the selection bar. setObjectInfo and setCaretInfo shift text-mark handles and
        // the caret indicator by this width so that each handle overlaps its bar.
        mTextInfo.barWidth = mBar.getWidth();
        Bitmap startTop = DocViewTheme.getInstance().getImage(res, TextSelectionSet.TEXT_SELECTION_THEME.START_TOP_NORMAL);
        mTextInfo.iconSize.x = startTop.getWidth();
        mTextInfo.iconSize.y = startTop.getHeight();
        mRectInfo = new PhObjectDefine.OBJECT_RECT_INFO();
        Bitmap button = getSheetCellResoruce().getTouchScaleNormalBitmap(res);
        mRectInfo.iconSize.x = button.getWidth();
        mRectInfo.iconSize.y = button.getHeight();
        mLineInfo = new PhObjectDefine.OBJECT_LINE_INFO();
        // Line end handles use the same square size as the rectangle's touch scale image;
        // checkObjectPoint pads half of it by 5 px to form the hit box.
        mLineInfo.pointImageSize = mRectInfo.iconSize.x;
        mCellInfo = new PhObjectDefine.OBJECT_CELL_INFO();
        Bitmap touch = getSheetCellResoruce().getTouchSelectionNormalBitmap(res);
        // Half width of the cell selection handle, used to centre cell handles and to widen the
        // cell hit rectangle in isPointInObject.
        mCellInfo.halfIconSize = touch.getWidth()/2;
        Bitmap sheetWidth = getSheetCellResoruce().getSheetWidthNormalBitmap(res);
        mCellInfo.halfSheetIconSize = sheetWidth.getWidth()/2;
        mGrapAttInfo = new PhObjectDefine.OBJECT_GRAPATT_INFO();
        mMultiInfo = new PhObjectDefine.OBJECT_MULTI_INFO();
        mCaretInfo = new PhObjectDefine.OBJECT_CARET_INFO();
        Bitmap bottom = DocViewTheme.getInstance().getImage(res, TextSelectionSet.TEXT_SELECTION_THEME.CENTER_BOTTOM_NORMAL);
        mCaretInfo.iconSize.x = bottom.getWidth();
        mCaretInfo.iconSize.y = bottom.getHeight();

        // Density picks the rotation handle offset: XXHIGH (480 dpi) gives 90 px, MEDIUM (160 dpi)
        // gives 25 px, and every other density 55 px.
        if(Utils.getDensityDpi(mContext) == DisplayMetrics.DENSITY_XXHIGH){
        	mRotationControlBoxHeight = ROTATION_CONTROL_BOX_DPI480;
        }else if(Utils.getDensityDpi(mContext) ==  DisplayMetrics.DENSITY_MEDIUM){
        	mRotationControlBoxHeight = ROTATION_CONTROL_BOX_DPI160;
        }else{
        	mRotationControlBoxHeight = ROTATION_CONTROL_BOX_NORMAL;
        }
    }
    /**
     * Draws the frame of a pen object (base type 6) from ptControls: a translucent fill with 1 px
     * edges, or in the reverse text-mark theme a white outline under a coloured one with dots at
     * the corners. After the rotation line it returns in view mode unless the document type is 5
     * or pen drawing is active. Otherwise it adds corner handles, middle handles (skipped for
     * document type 5), the rotation handle, smart guides and adjust handles.
     */
    private void drawBaseInfraPen(Canvas canvas, Resources res)
    {
        // Layout filled by setObjectInfo: 1 to 4 are the corners clockwise from top-left, 5 to 8
        // the midpoints of the top, right, bottom and left edges, and 9 the rotation handle. Index
        // 0 is not drawn.
        final Point[] ptControls = mRectInfo.ptControls;

        if( !CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE() )
        {
            Paint bodyPaint = new Paint();
            bodyPaint.setStyle(Paint.Style.FILL);
            // Object type 5 gets alpha 64 of 255 instead of 48, a slightly stronger tint of the
            // same blue.
            if(mObjectInfo.mObjectType == 5){
            	bodyPaint.setARGB(64, 119, 181, 240);
            }else{
            	bodyPaint.setARGB(48, 119, 181, 240);
            }
            // The path runs through the four corners, which may be rotated, so the tint follows a
            // tilted frame instead of an axis-aligned box.
            Path path = new Path();
            path.setFillType(Path.FillType.WINDING);
            path.moveTo(ptControls[1].x, ptControls[1].y);
            path.lineTo(ptControls[2].x, ptControls[2].y);
            path.lineTo(ptControls[3].x, ptControls[3].y);
            path.lineTo(ptControls[4].x, ptControls[4].y);
            path.lineTo(ptControls[1].x, ptControls[1].y);
            path.close();
            canvas.drawPath(path,bodyPaint);
        }

        Paint paint = new Paint();
        if( !CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE() )
        {
            paint.setColor(mContext.getResources().getColor(R.color.draw_rect_angle_textmark_reverse_color));
            paint.setStrokeWidth(1);
            canvas.drawLine(ptControls[1].x, ptControls[1].y,
                            ptControls[2].x, ptControls[2].y, paint);

            canvas.drawLine(ptControls[3].x, ptControls[3].y,
                            ptControls[4].x, ptControls[4].y, paint);

            paint.setStrokeWidth(1);
            canvas.drawLine(ptControls[2].x, ptControls[2].y,
                            ptControls[3].x, ptControls[3].y, paint);

            canvas.drawLine(ptControls[4].x, ptControls[4].y,
                            ptControls[1].x, ptControls[1].y, paint);
        }
        else
        {
            // Reverse theme: a 3 dp white stroke goes down first and the 2 dp coloured stroke over
            // it, leaving a white rim around the coloured frame. On a screen where one dp is 2 px,
            // the white lines are 6 px and the coloured ones 4 px.
            final float devicePixelRatio = Utils.dipToPx(mContext, 1);

            paint.setColor(mContext.getResources().getColor(R.color.color_white));
            paint.setStrokeWidth(3 * devicePixelRatio);

            canvas.drawCircle(ptControls[1].x, ptControls[1].y, 1.5f*devicePixelRatio, paint);
            canvas.drawCircle(ptControls[2].x, ptControls[2].y, 1.5f*devicePixelRatio, paint);
            canvas.drawCircle(ptControls[3].x, ptControls[3].y, 1.5f*devicePixelRatio, paint);
            canvas.drawCircle(ptControls[4].x, ptControls[4].y, 1.5f*devicePixelRatio, paint);

            canvas.drawLine(ptControls[1].x, ptControls[1].y,
                    ptControls[2].x, ptControls[2].y, paint);

            canvas.drawLine(ptControls[3].x, ptControls[3].y,
                    ptControls[4].x, ptControls[4].y, paint);

            canvas.drawLine(ptControls[2].x, ptControls[2].y,
                    ptControls[3].x, ptControls[3].y, paint);

            canvas.drawLine(ptControls[4].x, ptControls[4].y,
                    ptControls[1].x, ptControls[1].y, paint);

            paint.setColor(mContext.getResources().getColor(R.color.draw_rect_angle_color));
            paint.setStrokeWidth(2 * devicePixelRatio);

            canvas.drawCircle(ptControls[1].x, ptControls[1].y, devicePixelRatio, paint);
            canvas.drawCircle(ptControls[2].x, ptControls[2].y, devicePixelRatio, paint);
            canvas.drawCircle(ptControls[3].x, ptControls[3].y, devicePixelRatio, paint);
            canvas.drawCircle(ptControls[4].x, ptControls[4].y, devicePixelRatio, paint);

            canvas.drawLine(ptControls[1].x, ptControls[1].y,
                    ptControls[2].x, ptControls[2].y, paint);

            canvas.drawLine(ptControls[3].x, ptControls[3].y,
                    ptControls[4].x, ptControls[4].y, paint);

            canvas.drawLine(ptControls[2].x, ptControls[2].y,
                    ptControls[3].x, ptControls[3].y, paint);

            canvas.drawLine(ptControls[4].x, ptControls[4].y,
                    ptControls[1].x, ptControls[1].y, paint);
        } //회전 사각형
        // Line from the top middle control (5) to the rotation handle (9). setObjectInfo sets
        // bRotationEnabled to 0 for base type 6, so for pen objects filled by it this line and the
        // rotation handle below stay hidden.
        if(mRectInfo.bRotationEnabled != 0){
            paint.setColor(mContext.getResources().getColor(R.color.rect_rotation_disable_color));
            paint.setStrokeWidth(1);

            canvas.drawLine(    ptControls[5].x,
            					ptControls[5].y,
                                ptControls[9].x,
                                ptControls[9].y, paint);
        }

        //view control
        if (!(mDocType == 5) && isViewMode() && !isPenDrawMode()) return;

        //모서리 조정
        PhObjectDefine.OBJECT_RECT_INFO info = mRectInfo;
        // Corner bitmaps are centred on each corner by subtracting half the icon size, and
        // drawBitmapRotate tilts them by rotateAngle about the corner itself.
        Point pt = info.iconSize;
        int lHalfWidth = (pt.x/2);
        int lHalfHeight = (pt.y/2);
        Bitmap normal1 = info.getEdgeImageNormalBitmap01(res);
        Bitmap normal2 = info.getEdgeImageNormalBitmap02(res);
        Bitmap push1 = info.getEdgeImagePressBitmap01(res);
        Bitmap push2 = info.getEdgeImagePressBitmap02(res);

        //1,2,3,4 모양방향이 동일 : 눌려있을 땐 전부 다 push
        if((mObjectInfo.mSelectedImage >= 1 && mObjectInfo.mSelectedImage <= 4) ||
            info.mIsMove){

            // When any corner (1 to 4) is pressed, or the whole object is being moved, all four
            // corners switch to their pressed images. Corners 1 and 3 share bitmap 02 and corners
            // 2 and 4 bitmap 01, one image per diagonal.
            drawBitmapRotate(canvas, push2, ptControls[1].x - lHalfWidth, ptControls[1].y - lHalfHeight, null, info.rotateAngle, ptControls[1].x, ptControls[1].y);
            drawBitmapRotate(canvas, push1, ptControls[2].x - lHalfWidth, ptControls[2].y - lHalfHeight, null, info.rotateAngle, ptControls[2].x, ptControls[2].y);
            drawBitmapRotate(canvas, push2, ptControls[3].x - lHalfWidth, ptControls[3].y - lHalfHeight, null, info.rotateAngle, ptControls[3].x, ptControls[3].y);
            drawBitmapRotate(canvas, push1, ptControls[4].x - lHalfWidth, ptControls[4].y - lHalfHeight, null, info.rotateAngle, ptControls[4].x, ptControls[4].y);
        } else {
            drawBitmapRotate(canvas, normal2, ptControls[1].x - lHalfWidth, ptControls[1].y - lHalfHeight, null, info.rotateAngle, ptControls[1].x, ptControls[1].y);
            drawBitmapRotate(canvas, normal1, ptControls[2].x - lHalfWidth, ptControls[2].y - lHalfHeight, null, info.rotateAngle, ptControls[2].x, ptControls[2].y);
            drawBitmapRotate(canvas, normal2, ptControls[3].x - lHalfWidth, ptControls[3].y - lHalfHeight, null, info.rotateAngle, ptControls[3].x, ptControls[3].y);
            drawBitmapRotate(canvas, normal1, ptControls[4].x - lHalfWidth, ptControls[4].y - lHalfHeight, null, info.rotateAngle, ptControls[4].x, ptControls[4].y);
        }

        //중간 조정
        normal1 = info.getMidImageNormalBitmap01(res);
        normal2 = info.getMidImageNormalBitmap02(res);
        push1 = info.getMidImagePressBitmap01(res);
        push2 = info.getMidImagePressBitmap02(res);

        // Middle handles are centred with half of the middle bitmap's own size, which can differ
        // from the corner icon size.
        int midHalfWidth = normal1.getWidth()/2;
        int midHalfHeight = normal1.getHeight()/2;


        // A middle handle is drawn only when its side of the unrotated range is longer than 25.5
        // dp. On a screen where one dp is 2 px that is about 51 px, so a 40 px wide frame gets no
        // top and bottom middle handles.
        int minMovable = Utils.dipToPixel(mContext, 25.5f);

		// mDocType 5 에서는 중앙 크기 조절점을 그리지 않는다.
        if(mDocType != 5){
            // All visible middle handles look pressed when any of 5 to 8 is pressed or the object
            // is moving. The width test governs the top and bottom handles, the height test the
            // left and right ones.
            if( (mObjectInfo.mSelectedImage >= 5 && mObjectInfo.mSelectedImage <= 8) ||
                info.mIsMove ){
                if(info.endRangePoint.x - info.startRangePoint.x > minMovable){
                    drawBitmapRotate(canvas, push1, ptControls[5].x - midHalfWidth, ptControls[5].y - midHalfHeight, null, info.rotateAngle, ptControls[5].x, ptControls[5].y);
                    drawBitmapRotate(canvas, push1, ptControls[7].x - midHalfWidth, ptControls[7].y - midHalfHeight, null, info.rotateAngle, ptControls[7].x, ptControls[7].y);
                }

                if(info.endRangePoint.y - info.startRangePoint.y > minMovable){
                    drawBitmapRotate(canvas, push2, ptControls[6].x - midHalfWidth, ptControls[6].y - midHalfHeight, null, info.rotateAngle, ptControls[6].x, ptControls[6].y);
                    drawBitmapRotate(canvas, push2, ptControls[8].x - midHalfWidth, ptControls[8].y - midHalfHeight, null, info.rotateAngle, ptControls[8].x, ptControls[8].y);
                }
			} else {
                if(info.endRangePoint.x - info.startRangePoint.x > minMovable){
                    drawBitmapRotate(canvas, normal1, ptControls[5].x - midHalfWidth, ptControls[5].y - midHalfHeight, null, info.rotateAngle, ptControls[5].x, ptControls[5].y);
                    drawBitmapRotate(canvas, normal1, ptControls[7].x - midHalfWidth, ptControls[7].y - midHalfHeight, null, info.rotateAngle, ptControls[7].x, ptControls[7].y);

                }

                if(info.endRangePoint.y - info.startRangePoint.y > minMovable)
                {
                    drawBitmapRotate(canvas, normal2, ptControls[6].x - midHalfWidth, ptControls[6].y - midHalfHeight, null, info.rotateAngle, ptControls[6].x, ptControls[6].y);
                    drawBitmapRotate(canvas, normal2, ptControls[8].x - midHalfWidth, ptControls[8].y - midHalfHeight, null, info.rotateAngle, ptControls[8].x, ptControls[8].y);
                }
            }
        }
        //회전
        if(mRectInfo.bRotationEnabled != 0){
			// mSelectedImage 9 is a rotation drag. The rotation bitmap is drawn unrotated and
			// centred with the corner icon's half size.
			if(mObjectInfo.mSelectedImage == 9){
				//회전 누름
				Bitmap rotImge = info.getRotateImagePressBitmap(res);
				canvas.drawBitmap(rotImge, ptControls[9].x - lHalfWidth, ptControls[9].y - lHalfHeight, null);
			}else{
				//회전 일반
				Bitmap rotImge = info.getRotateImageNormalBitmap(res);
				canvas.drawBitmap(rotImge, ptControls[9].x - lHalfWidth, ptControls[9].y - lHalfHeight, null);
			}
        }

        //smart guide
        drawSmartGuides(canvas);

        //조절점 그려주기
        if(info.nAdjustHandleCnt > 0){
	        // Any mSelectedImage from 10 to 20 draws every adjust handle pressed, since
	        // checkObjectPoint stores 10 plus the handle index. The half sizes are recomputed from
	        // the adjust bitmap.
	        Bitmap nomalImg = info.getAdjustImageNormalBitmap(res);
	        Bitmap pressImg = info.getAdjustImagePressBitmap(res);
	        lHalfWidth = nomalImg.getWidth()/2;
	        lHalfHeight = nomalImg.getHeight()/2;

	        for( int id=0; id < 10; id++ )
	        {
	            if( mObjectInfo.mSelectedImage >= 10 && mObjectInfo.mSelectedImage <= 20)
	                canvas.drawBitmap(pressImg, info.ptAdjustControls[id].x - lHalfWidth,	info.ptAdjustControls[id].y - lHalfHeight, null);
	            else
	                canvas.drawBitmap(nomalImg, info.ptAdjustControls[id].x - lHalfWidth,	info.ptAdjustControls[id].y - lHalfHeight, null);
	        }
        }
    }


    /**
     * Draws the two end handles of a line (base type 4), any adjust handles and, while the engine
     * supplies connection points, those points. During a drag (eEditing non-zero) end positions
     * come from the editing points, otherwise from the committed points. A locked end shows the
     * magnetic image instead of its pressed or normal handle. drawBaseMulti also calls this for
     * each line item after copying the item's points into mLineInfo.
     */
    private void                            drawBaseLine(Canvas canvas, Resources res) {

        Bitmap imgNormalBitmap = getSheetCellResoruce().getTouchScaleNormalBitmap(res);
        Bitmap imgPressBitmap = getSheetCellResoruce().getTouchScalePressBitmap(res);

        // Cached after the first load; the isRecycled test loads it again if the theme bitmap was
        // freed in between.
        if ( this.mImgMagneticBitmap == null || this.mImgMagneticBitmap.isRecycled() == true ) {
            this.mImgMagneticBitmap = DocViewTheme.getInstance().getImage(res, RectangleControlSet.RECTANGLE_CONTROL_THEME.IMG_MAGNETIC_NORMAL);
        }

        Point   startLine   =   new Point();
        Point   endLine     =   new Point();

        // eEditing 0 means no drag is in progress, so the committed end points are used; any other
        // value shows the end points being edited.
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
        // Order of precedence for each end: the lock image first, then pressed (mSelectedImage 1
        // for the start, 2 for the end, as set by checkObjectPoint), then normal.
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
        // Adjust handles use the rectangle's adjust bitmaps, and any mSelectedImage from 10 to 20
        // draws all of them pressed. setObjectInfo copies ten slots, so nAdjustHandleCnt must not
        // exceed 10.
        if( this.mLineInfo.nAdjustHandleCnt > 0)
        {
            Bitmap bitmapNormal = mRectInfo.getAdjustImageNormalBitmap(res);
            Bitmap bitmapPress = mRectInfo.getAdjustImagePressBitmap(res);
            int nHalfWidth = bitmapNormal.getWidth() / 2;
            int nHalfHeight = bitmapNormal.getHeight() / 2;
            for(int i = 0; i < mLineInfo.nAdjustHandleCnt; i++)
            {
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

        // Connection points look pressed when more ends are locked now than were counted at the
        // last draw without connection points. Example: nOldLockCount is 0 and the start end
        // becomes locked, so nLockCount is 1 > 0 and every point is drawn pressed. Once the lock
        // ends, the count falls back and the points return to normal.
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

        // Reached only when no connection points are on screen. The number of locked ends is
        // stored here as the baseline for the next connection-point draw.
        this.mLineInfo.nOldLockCount = 0;
        if( this.mLineInfo.nIsLineStartPointLock > 0 )
            ++this.mLineInfo.nOldLockCount;
        if( this.mLineInfo.nIsLineEndPointLock > 0 )
            ++this.mLineInfo.nOldLockCount;
    }

    /**
     * Draws every item of a multi-selection (base type 5). Line items (type 9) are copied into the
     * shared mLineInfo and drawn by drawBaseLine. Every other item gets its box rotated by the
     * item's angle, a tint and a frame, and outside view mode also corner, middle and rotation
     * handles.
     */
    private void drawBaseMulti(Canvas canvas, Resources res) {
        for(int objIdx = 0; objIdx<this.mMultiInfo.nObjectCount; objIdx++) {

            // Each line item overwrites the four point fields of mLineInfo before drawBaseLine
            // runs, so after the loop they hold the last line item. The lock, adjust and
            // connection data that drawBaseLine also reads are left as they were.
            if(this.mMultiInfo.mMultiItems[objIdx].nObjectType == 9)
            {
                this.mLineInfo.startPoint.set(this.mMultiInfo.mMultiItems[objIdx].startPoint.x, this.mMultiInfo.mMultiItems[objIdx].startPoint.y);
                this.mLineInfo.endPoint.set(this.mMultiInfo.mMultiItems[objIdx].endPoint.x, this.mMultiInfo.mMultiItems[objIdx].endPoint.y);

                this.mLineInfo.startEditingPoint.set(this.mMultiInfo.mMultiItems[objIdx].ptEditingStart.x, this.mMultiInfo.mMultiItems[objIdx].ptEditingStart.y);
                this.mLineInfo.endEditingPoint.set(this.mMultiInfo.mMultiItems[objIdx].ptEditingEnd.x, this.mMultiInfo.mMultiItems[objIdx].ptEditingEnd.y);

                drawBaseLine(canvas, res);
            }
            else
            {
                Point start = null;
                Point end   = null;

                // eEditing 1 or 2 draws the box being edited; other values draw the committed box.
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

                // eEditing 3 uses the live editing angle, otherwise the stored rotation angle.
                if(this.mMultiInfo.eEditing == 3)
                {
                    nAngle = this.mMultiInfo.mMultiItems[objIdx].nEditingAngle;
                }
                else
                {
                    nAngle = this.mMultiInfo.mMultiItems[objIdx].nRotateAngle;
                }

                // Corners of the unrotated box: startPoint is top-left, endPoint top-right,
                // ptEndPoint bottom-right and ptStartPoint bottom-left.
                PointF startPoint   = new PointF(start.x, start.y);
                PointF endPoint     = new PointF(end.x, start.y);

                PointF ptEndPoint   = new PointF(end.x, end.y);
                PointF ptStartPoint = new PointF(start.x, end.y);

                // Rotation handle, placed mRotationControlBoxHeight above the centre of the top
                // edge before rotation.
                PointF ptRotatePoint = new PointF((startPoint.x+endPoint.x)/2 ,startPoint.y - this.mRotationControlBoxHeight);

                if(nAngle != 0 )
                {
                    // All corners and the rotation handle turn about the box centre. Example:
                    // start (100,100) and end (300,200) give centre (200,150); at 90 degrees,
                    // getRotatePoint maps the top-left corner to (250,50).
                    PointF ptCenter     = new PointF((startPoint.x + endPoint.x)/2 ,(endPoint.y + ptEndPoint.y)/2);

                    startPoint      = getRotatePoint( startPoint    ,ptCenter, nAngle);
                    endPoint        = getRotatePoint( endPoint      ,ptCenter, nAngle);
                    ptEndPoint      = getRotatePoint( ptEndPoint    ,ptCenter, nAngle);
                    ptStartPoint    = getRotatePoint( ptStartPoint  ,ptCenter, nAngle);

                    ptRotatePoint   = getRotatePoint( ptRotatePoint ,ptCenter, nAngle);
                }

                // Edge midpoints are taken after rotation, so the middle handles stay on the
                // tilted edges.
                PointF   pointCenter1 = new PointF((startPoint.x    +endPoint.x)/2,  (startPoint.y   +endPoint.y) / 2);
                PointF   pointCenter2 = new PointF((endPoint.x      +ptEndPoint.x)/2,(endPoint.y     +ptEndPoint.y) / 2);
                PointF   pointCenter3 = new PointF((ptEndPoint.x    +ptStartPoint.x)/2,(ptEndPoint.y +ptStartPoint.y) / 2);
                PointF   pointCenter4 = new PointF((ptStartPoint.x  +startPoint.x)/2,(ptStartPoint.y +startPoint.y) / 2);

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

                baseGraphic = new Paint();
                // 포인트 표시를 그리는 부분
                if( !CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE() )
                {
                    baseGraphic.setColor(this.mContext.getResources().getColor(R.color.color_gray));
                    baseGraphic.setStrokeWidth(1);
                    canvas.drawLine(startPoint.x  ,startPoint.y  ,endPoint.x  ,endPoint.y  ,baseGraphic);
                    canvas.drawLine(endPoint.x    ,endPoint.y    ,ptEndPoint.x  ,ptEndPoint.y  ,baseGraphic);
                    canvas.drawLine(ptEndPoint.x  ,ptEndPoint.y  ,ptStartPoint.x  ,ptStartPoint.y  ,baseGraphic);
                    canvas.drawLine(ptStartPoint.x  ,ptStartPoint.y  ,startPoint.x  ,startPoint.y  ,baseGraphic);
                }
                else
                {
                    // Reverse theme: a white stroke 3 dp wide with dots of 1.5 dp, then the
                    // coloured frame 2 dp wide with dots of 1 dp on top.
                    float circle_size = Utils.dipToPx(this.mContext, 1.0f);
                    float cur_circle_size = circle_size;
                    baseGraphic.setColor(this.mContext.getResources().getColor(R.color.color_white));
                    baseGraphic.setStrokeWidth(3*circle_size);
                    canvas.drawCircle (startPoint.x ,startPoint.y , 1.5f*circle_size, baseGraphic);
                    canvas.drawCircle (endPoint.x ,endPoint.y , 1.5f*circle_size, baseGraphic);
                    canvas.drawCircle (ptEndPoint.x ,ptEndPoint.y , 1.5f*circle_size, baseGraphic);
                    canvas.drawCircle (ptStartPoint.x ,ptStartPoint.y , 1.5f*circle_size, baseGraphic);

                    canvas.drawLine(startPoint.x  ,startPoint.y  ,endPoint.x  ,endPoint.y  ,baseGraphic);
                    canvas.drawLine(ptStartPoint.x  ,ptStartPoint.y  ,ptEndPoint.x  ,ptEndPoint.y  ,baseGraphic);
                    canvas.drawLine(endPoint.x    ,endPoint.y    ,ptEndPoint.x  ,ptEndPoint.y  ,baseGraphic);
                    canvas.drawLine(ptStartPoint.x  ,ptStartPoint.y  ,startPoint.x  ,startPoint.y  ,baseGraphic);

                    baseGraphic.setColor(this.mContext.getResources().getColor(R.color.draw_rect_angle_color));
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
                // In view mode only the frame is drawn. This continue skips the handles of this
                // item, and the items after it are still drawn.
                if ( this.isViewMode() )
                    continue;


                // Object types 8 and 4 get neither the rotation line nor the rotation handle, even
                // with rotation enabled.
                if(this.mMultiInfo.mMultiItems[objIdx].bRotationEnabled != 0
                        && ( this.mMultiInfo.mMultiItems[objIdx].nObjectType != 8
                        && this.mMultiInfo.mMultiItems[objIdx].nObjectType != 4) )
                {
                    baseGraphic.setColor(this.mContext.getResources().getColor(R.color.color_gray));
                    baseGraphic.setStrokeWidth(1);
                    canvas.drawLine(pointCenter1.x, pointCenter1.y, ptRotatePoint.x, ptRotatePoint.y, baseGraphic);
                }

                PointF   pointMiddle1 = pointCenter1;
                PointF   pointMiddle2 = pointCenter2;
                PointF   pointMiddle3 = pointCenter3;
                PointF   pointMiddle4 = pointCenter4;

                Point mIconSize = this.mRectInfo.iconSize;

                // Corner bitmaps are centred with the rectangle icon size measured in the
                // constructor.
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

                // eEditing 1 draws every corner pressed; in a multi-selection the pressed look
                // follows the editing mode, not mSelectedImage.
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

                // Unlike drawBaseRectAngle, middle handles here are drawn with no minimum side
                // length.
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

                    // eEditing 3 marks a rotation in progress, so the rotation handle is drawn
                    // pressed.
                    if(this.mMultiInfo.eEditing == 3)
                    {
                        imgBitmap = this.mRectInfo.getRotateImagePressBitmap(res);
                    }
                    else
                    {
                        imgBitmap = this.mRectInfo.getRotateImageNormalBitmap(res);
                    }

                    canvas.drawBitmap(imgBitmap, ptRotatePoint.x-halfWidth ,ptRotatePoint.y-halfHeight, null);

                }
            }
        }
    }


	/**
	 * Draws the selection frame and handles of a rectangle object (base type 2); drawViewerVideo
	 * calls it as well. Outside crop mode it tints the area when there is no caret and strokes the
	 * edges with angle-dependent widths. It then stops in the cases tested below, or draws the
	 * rotation line, a rotation guide, corner, middle and rotation handles, smart guides and
	 * adjust handles. In crop mode it draws a gray frame with crop handle bitmaps instead.
	 */
	private void drawBaseRectAngle(Canvas c, Resources res) {
		final Point[] ptControls = mRectInfo.ptControls;

		if (getActionMode() != PhBaseDefine.PhActionMode.CROP) {
			// Caret state is read from the engine on every draw; bCaret 0 means there is no caret,
			// the only case in which the area is tinted.
			EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
			
			// fill the selected area only when there is no caret
			if (!CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE() && caretInfo.bCaret == 0) { 
				// area fill
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.FILL);
				// crop mode일때는 선택영역은 영역을 냅둔다.
				// if current mode is crop mode, the area stays transparent
				if (getActionMode() == PhBaseDefine.PhActionMode.CROP) 
					paint.setARGB(0, 0, 0, 0);				
				else if (mObjectInfo.mObjectType == 5)
					paint.setARGB(64, 119, 181, 240);
				else 
					paint.setARGB(48, 119, 181, 240);

				Path path = new Path();
				path.setFillType(Path.FillType.WINDING);
				path.moveTo(ptControls[1].x, ptControls[1].y);
				path.lineTo(ptControls[2].x, ptControls[2].y);
				path.lineTo(ptControls[3].x, ptControls[3].y);
				path.lineTo(ptControls[4].x, ptControls[4].y);
				path.lineTo(ptControls[1].x, ptControls[1].y);
				path.close();

				c.drawPath(path, paint);
			}

			// area stroke
			// 기존 사각형 그리는 부분
			Paint paint = new Paint();
			// getOnePixelStrokeWidth widens edges that are close to, but not exactly, horizontal
			// or vertical. Example: at 10 degrees stroke is 2 and stroke2 is 1; at 80 degrees
			// stroke is 1 and stroke2 is 2; at 0 or 90 both are 1. stroke draws the top and bottom
			// edges (1-2, 3-4), stroke2 the sides.
			int stroke = getOnePixelStrokeWidth(mRectInfo.rotateAngle, false);
			int stroke2 = getOnePixelStrokeWidth(mRectInfo.rotateAngle, true);
			
			if (!CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE()) {
				paint.setColor(mContext.getResources().getColor(R.color.draw_rect_angle_textmark_reverse_color));
				paint.setStrokeWidth(stroke);
				c.drawLine(ptControls[1].x, ptControls[1].y, ptControls[2].x, ptControls[2].y, paint);
				c.drawLine(ptControls[3].x, ptControls[3].y, ptControls[4].x, ptControls[4].y, paint);
				
				paint.setStrokeWidth(stroke2);
				c.drawLine(ptControls[2].x, ptControls[2].y, ptControls[3].x, ptControls[3].y, paint);
				c.drawLine(ptControls[4].x, ptControls[4].y, ptControls[1].x, ptControls[1].y, paint);
			} 
			else {
				// Reverse theme: a 2 dp coloured stroke with 1 dp dots at the corners; unlike
				// drawBaseInfraPen there is no white underlay.
				float draw_rect_width = Utils.dipToPx(mContext, 1.0f);

				paint.setColor(mContext.getResources().getColor(R.color.draw_rect_angle_color));
				paint.setStrokeWidth(2*draw_rect_width);
				
				c.drawCircle(ptControls[1].x, ptControls[1].y, draw_rect_width, paint);
				c.drawCircle(ptControls[2].x, ptControls[2].y, draw_rect_width, paint);
				c.drawCircle(ptControls[3].x, ptControls[3].y, draw_rect_width, paint);
				c.drawCircle(ptControls[4].x, ptControls[4].y, draw_rect_width, paint);
				
				c.drawLine(ptControls[1].x, ptControls[1].y, ptControls[2].x, ptControls[2].y, paint);
				c.drawLine(ptControls[3].x, ptControls[3].y, ptControls[4].x, ptControls[4].y, paint);
				c.drawLine(ptControls[2].x, ptControls[2].y, ptControls[3].x, ptControls[3].y, paint);
				c.drawLine(ptControls[4].x, ptControls[4].y, ptControls[1].x, ptControls[1].y, paint);
			}

			// no handles in view mode unless the hyperlink is in use
			if (!CMModelDefine.CustomDialogFlags.USE_HYPERLINK() || (isViewMode() && mDocType != 5 && isViewMode() && HyperLinkAPI.getInstance().getHyperLinkInfo() != null && !HyperLinkAPI.getInstance().getHyperLinkInfo().bHLinkUsed)) {
				// Reached when USE_HYPERLINK is off, or in view mode for a document type other
				// than 5 while hyperlink info exists and bHLinkUsed is false. When the hyperlink
				// info is null or in use, view mode still shows the handles.
				return;
			}

			// Document type 5 shows handles only while the engine reports IIsPDFAddnoteAble.
			if( mDocType == 5 && ! EvInterface.getInterface().IIsPDFAddnoteAble() ){
				return;
			}
			
			// draw rotate line
			if (mRectInfo.bRotationEnabled != 0 && 
					mSurfaceView.getUpdateActionType() != 2 &&
					mSurfaceView.getUpdateActionType() != 1) {
				// The rotation line is hidden while getUpdateActionType returns 1 or 2.
				paint.setColor(mContext.getResources().getColor(R.color.color_gray));
				paint.setStrokeWidth(stroke2);
				c.drawLine(ptControls[5].x, ptControls[5].y, ptControls[9].x, ptControls[9].y, paint);
			}

			if (isDrawSmartGuides()) {
				if (mRectInfo.bRotationEnabled != 0 && 
						mObjectInfo.mSelectedImage == 9) {
					
					// The guide shows while the rotation handle is held and the angle is a
					// multiple of 10 or of 45. Example: 90 and 135 draw it (90 % 10 == 0, 135 % 45
					// == 0) and 37 does not; 45 needs the second test because 45 % 10 is 5.
					if ((mRectInfo.rotateAngle % 10 == 0) || (mRectInfo.rotateAngle % 45) == 0) {
						Paint pt = new Paint();
						DashPathEffect effects = new DashPathEffect(new float[] { 5, 2 }, 1);
						pt.setPathEffect(effects);

						pt.setARGB(255, 208, 138, 120);
						pt.setStyle(Paint.Style.FILL);

						pt.setStrokeWidth(3);
						pt.setAntiAlias(true);
						
						// The guide runs from the top middle handle to a point 120 px below the
						// centre of the bottom edge. That point is turned with the frame about the
						// frame's centre, so the guide extends the object's vertical axis.
						PointF center = new PointF((mRectInfo.startRangePoint.x + mRectInfo.endRangePoint.x)/2, mRectInfo.endRangePoint.y+120);
						if (mRectInfo.rotateAngle != 0) 
							center = getRotatePoint(center, new PointF(center.x, (mRectInfo.startRangePoint.y + mRectInfo.endRangePoint.y)/2), mRectInfo.rotateAngle);
							
						c.drawLine(ptControls[5].x, ptControls[5].y, (int)(center.x + 0.5), (int)(center.y + 0.5), pt);
						// The guide reaches past the object, so a full screen update is requested
						// to repaint beyond the object's area.
						mSurfaceView.setFullScreenUpdate();
					}
				}
			}
			
			// draw edge image
			Point iconSize = mRectInfo.iconSize;
			int horizon = iconSize.x / 2;
			int vertical = iconSize.y / 2;
			
			Bitmap edgeBitmapN1 = mRectInfo.getEdgeImageNormalBitmap01(res);
			Bitmap edgeBitmapN2 = mRectInfo.getEdgeImageNormalBitmap02(res);
			Bitmap edgeBitmapP1 = mRectInfo.getEdgeImagePressBitmap01(res);
			Bitmap edgeBitmapP2 = mRectInfo.getEdgeImagePressBitmap02(res);
			
			// While a corner is pressed, only that corner is drawn (pressed) and the other three
			// are hidden.
			if (mObjectInfo.mSelectedImage == 1)
				drawBitmapRotate(c, edgeBitmapP2, ptControls[1].x - horizon, ptControls[1].y - vertical, null,
						mRectInfo.rotateAngle, ptControls[1].x, ptControls[1].y);
			else if (mObjectInfo.mSelectedImage == 2)
				drawBitmapRotate(c, edgeBitmapP1, ptControls[2].x - horizon, ptControls[2].y - vertical, null,
						mRectInfo.rotateAngle, ptControls[2].x, ptControls[2].y);
			else if (mObjectInfo.mSelectedImage == 3)
				drawBitmapRotate(c, edgeBitmapP2, ptControls[3].x - horizon, ptControls[3].y - vertical, null,
						mRectInfo.rotateAngle, ptControls[3].x, ptControls[3].y);
			else if (mObjectInfo.mSelectedImage == 4)
				drawBitmapRotate(c, edgeBitmapP1, ptControls[4].x - horizon, ptControls[4].y - vertical, null,
						mRectInfo.rotateAngle, ptControls[4].x, ptControls[4].y);
			else {
				// Idle corners appear only when getUpdateActionType is not 1, 2 or 3 and no middle
				// handle (5 to 8) is pressed.
				if (mSurfaceView.getUpdateActionType() != 2 &&
						mSurfaceView.getUpdateActionType() != 3 &&
						mSurfaceView.getUpdateActionType() != 1) {
					if ((mObjectInfo.mSelectedImage != 5)
							&& (mObjectInfo.mSelectedImage != 6)
							&& (mObjectInfo.mSelectedImage != 7)
							&& (mObjectInfo.mSelectedImage != 8)) {
						drawBitmapRotate(c, edgeBitmapN2, ptControls[1].x - horizon, ptControls[1].y - vertical, null,
								mRectInfo.rotateAngle, ptControls[1].x, ptControls[1].y);
						drawBitmapRotate(c, edgeBitmapN1, ptControls[2].x - horizon, ptControls[2].y - vertical, null,
								mRectInfo.rotateAngle, ptControls[2].x, ptControls[2].y);
						drawBitmapRotate(c, edgeBitmapN2, ptControls[3].x - horizon, ptControls[3].y - vertical, null,
								mRectInfo.rotateAngle, ptControls[3].x, ptControls[3].y);
						drawBitmapRotate(c, edgeBitmapN1, ptControls[4].x - horizon, ptControls[4].y - vertical, null,
								mRectInfo.rotateAngle, ptControls[4].x, ptControls[4].y);
					}
				}
			}
			
			// draw middle image
			Bitmap middleBitmapN1 = mRectInfo.getMidImageNormalBitmap01(res);
			Bitmap middleBitmapN2 = mRectInfo.getMidImageNormalBitmap02(res);
			Bitmap middleBitmapP1 = mRectInfo.getMidImagePressBitmap01(res);
			Bitmap middleBitmapP2 = mRectInfo.getMidImagePressBitmap02(res);

			int midHorizon = middleBitmapN1.getWidth() / 2;
			int midVertical = middleBitmapN1.getHeight() / 2;
			
			// Threshold for middle handles, 25.5 dp. A pressed middle handle needs its side to be
			// at least this long (>=), idle ones strictly longer (>). The idle checks use
			// Math.abs, so a range whose start lies past its end still qualifies.
			int imageDisable = Utils.dipToPixel(mContext, 25.5f);

			if (mObjectInfo.mSelectedImage == 5) {
				if (mRectInfo.endRangePoint.x - mRectInfo.startRangePoint.x >= imageDisable)
					drawBitmapRotate(c, middleBitmapP1, ptControls[5].x - midHorizon, ptControls[5].y - midVertical, null,
							mRectInfo.rotateAngle, ptControls[5].x, ptControls[5].y);
			} 
			else if (mObjectInfo.mSelectedImage == 6) {
				if (mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y >= imageDisable)
					drawBitmapRotate(c, middleBitmapP2, ptControls[6].x - midHorizon, ptControls[6].y - midVertical, null,
							mRectInfo.rotateAngle, ptControls[6].x, ptControls[6].y);
			} 
			else if (mObjectInfo.mSelectedImage == 7) {
				if (mRectInfo.endRangePoint.x - mRectInfo.startRangePoint.x >= imageDisable)
					drawBitmapRotate(c, middleBitmapP1, ptControls[7].x - midHorizon, ptControls[7].y - midVertical, null,
							mRectInfo.rotateAngle, ptControls[7].x, ptControls[7].y);
			} 
			else if (mObjectInfo.mSelectedImage == 8) {
				if (mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y >= imageDisable)
					drawBitmapRotate(c, middleBitmapP2, ptControls[8].x - midHorizon, ptControls[8].y - midVertical, null,
							mRectInfo.rotateAngle, ptControls[8].x, ptControls[8].y);
			} 
			else {
				if (mSurfaceView.getUpdateActionType() != 2 &&
						mSurfaceView.getUpdateActionType() != 3 &&
						mSurfaceView.getUpdateActionType() != 1) {
					if ((mObjectInfo.mSelectedImage != 1)
							&& (mObjectInfo.mSelectedImage != 2)
							&& (mObjectInfo.mSelectedImage != 3)
							&& (mObjectInfo.mSelectedImage != 4)) {
						if (Math.abs(mRectInfo.endRangePoint.x - mRectInfo.startRangePoint.x) > imageDisable) {
							// draw top center dot
							drawBitmapRotate(c, middleBitmapN1, ptControls[5].x - midHorizon,
									ptControls[5].y - midVertical, null, mRectInfo.rotateAngle,
									ptControls[5].x, ptControls[5].y);
							// draw bottom center dot
							drawBitmapRotate(c, middleBitmapN1, ptControls[7].x - midHorizon, ptControls[7].y - midVertical,
									null, mRectInfo.rotateAngle, ptControls[7].x, ptControls[7].y);
						}

						if (Math.abs(mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y) > imageDisable) {
							// draw right middle center dot
							drawBitmapRotate(c, middleBitmapN2, ptControls[6].x - midHorizon, ptControls[6].y - midVertical,
									null, mRectInfo.rotateAngle, ptControls[6].x, ptControls[6].y);
							// draw left middle center dot
							drawBitmapRotate(c, middleBitmapN2, ptControls[8].x - midHorizon, ptControls[8].y - midVertical,
									null, mRectInfo.rotateAngle, ptControls[8].x, ptControls[8].y);
						}
					}
				}
			}

			// draw rotate point image
			if (mRectInfo.bRotationEnabled != 0) {
				// A pressed rotation handle is always drawn; the idle one follows the same
				// update-action rule as the other idle handles.
				if (mObjectInfo.mSelectedImage == 9) {
					Bitmap rotate = mRectInfo.getRotateImagePressBitmap(res);
					c.drawBitmap(rotate, ptControls[9].x - horizon, ptControls[9].y - vertical, null);
				} else {
					if (mSurfaceView.getUpdateActionType() != 2 &&
							mSurfaceView.getUpdateActionType() != 3 &&
							mSurfaceView.getUpdateActionType() != 1) {
						Bitmap rotate = mRectInfo.getRotateImageNormalBitmap(res);
						c.drawBitmap(rotate, ptControls[9].x - horizon, ptControls[9].y - vertical, null);
					}
				}
			}

			// Smart guides go over the handles and under the adjust handles.
			drawSmartGuides(c);

			// adjust point
			if (mRectInfo.nAdjustHandleCnt > 0) {
				Bitmap adj_N = mRectInfo.getAdjustImageNormalBitmap(res);
				Bitmap adj_P = mRectInfo.getAdjustImagePressBitmap(res);
				horizon = adj_N.getWidth() / 2;
				vertical = adj_N.getHeight() / 2;

				// Loops over nAdjustHandleCnt; setObjectInfo sets it to -1 while eEditing is
				// non-zero, so no adjust handles appear during a drag.
				for (int i = 0; i < mRectInfo.nAdjustHandleCnt; i++) {
					if (mObjectInfo.mSelectedImage >= 10
							&& mObjectInfo.mSelectedImage <= 20) {
						c.drawBitmap(adj_P, mRectInfo.ptAdjustControls[i].x - horizon,
								mRectInfo.ptAdjustControls[i].y - vertical, null);
					} else {
						c.drawBitmap(adj_N, mRectInfo.ptAdjustControls[i].x - horizon,
								mRectInfo.ptAdjustControls[i].y - vertical, null);
					}
				}
			}
		} 
		else {
			// Crop mode: a gray frame with the same angle-dependent stroke widths, no tint, and
			// crop handle images in place of the edge images.
			Paint paint = new Paint();
			int stroke = getOnePixelStrokeWidth(mRectInfo.rotateAngle, false);
			int stroke2 = getOnePixelStrokeWidth(mRectInfo.rotateAngle, true);
			
			// crop 일때는 무조건 gray 색상
			paint.setColor(mContext.getResources().getColor(R.color.color_gray));
			paint.setStrokeWidth(stroke);
			c.drawLine(ptControls[1].x, ptControls[1].y, ptControls[2].x, ptControls[2].y, paint);
			c.drawLine(ptControls[3].x, ptControls[3].y, ptControls[4].x, ptControls[4].y, paint);
			
			paint.setStrokeWidth(stroke2);
			c.drawLine(ptControls[2].x, ptControls[2].y, ptControls[3].x, ptControls[3].y, paint);
			c.drawLine(ptControls[4].x, ptControls[4].y, ptControls[1].x, ptControls[1].y, paint);

			// Crop middle handles need a side longer than 32.5 dp, a larger threshold than the
			// 25.5 dp used outside crop mode.
			int imageDisable = Utils.dipToPixel(mContext, 32.5f);
			int horizon;
			int vertical;

			// Any pressed corner, or a move, switches all four crop corners to their pressed
			// images; each corner has its own image (crop1 to crop4).
			if (mObjectInfo.mSelectedImage >= 1 && mObjectInfo.mSelectedImage <= 4 || mRectInfo.mIsMove) {
				Bitmap cropBitmap1 = mRectInfo.getCrop1_pBitmap(res);
				Bitmap cropBitmap2 = mRectInfo.getCrop2_pBitmap(res);
				Bitmap cropBitmap3 = mRectInfo.getCrop3_pBitmap(res);
				Bitmap cropBitmap4 = mRectInfo.getCrop4_pBitmap(res);

				horizon = cropBitmap1.getWidth() / 2;
				vertical = cropBitmap1.getHeight() / 2;

				drawBitmapRotate(c, cropBitmap1, ptControls[1].x - horizon, ptControls[1].y - vertical, null,
						mRectInfo.rotateAngle, ptControls[1].x, ptControls[1].y);

				drawBitmapRotate(c, cropBitmap3, ptControls[3].x - horizon, ptControls[3].y - vertical, null,
						mRectInfo.rotateAngle, ptControls[3].x, ptControls[3].y);

				drawBitmapRotate(c, cropBitmap2, ptControls[2].x - horizon, ptControls[2].y - vertical, null,
						mRectInfo.rotateAngle, ptControls[2].x, ptControls[2].y);

				drawBitmapRotate(c, cropBitmap4, ptControls[4].x - horizon, ptControls[4].y - vertical, null,
						mRectInfo.rotateAngle, ptControls[4].x, ptControls[4].y);
			} 
			else {
				Bitmap cropBitmapN1 = mRectInfo.getCrop1_nBitmap(res);
				Bitmap cropBitmapN2 = mRectInfo.getCrop2_nBitmap(res);
				Bitmap cropBitmapN3 = mRectInfo.getCrop3_nBitmap(res);
				Bitmap cropBitmapN4 = mRectInfo.getCrop4_nBitmap(res);

				horizon = cropBitmapN1.getWidth() / 2;
				vertical = cropBitmapN1.getHeight() / 2;

				drawBitmapRotate(c, cropBitmapN1, ptControls[1].x - horizon, ptControls[1].y - vertical, null,
						mRectInfo.rotateAngle, ptControls[1].x, ptControls[1].y);

				drawBitmapRotate(c, cropBitmapN2, ptControls[2].x - horizon, ptControls[2].y - vertical, null,
						mRectInfo.rotateAngle, ptControls[2].x, ptControls[2].y);

				drawBitmapRotate(c, cropBitmapN3, ptControls[3].x - horizon, ptControls[3].y - vertical, null,
						mRectInfo.rotateAngle, ptControls[3].x, ptControls[3].y);

				drawBitmapRotate(c, cropBitmapN4, ptControls[4].x - horizon, ptControls[4].y - vertical, null,
						mRectInfo.rotateAngle, ptControls[4].x, ptControls[4].y);
			}

			// Same rule for the crop middle handles 5 to 8: all of them use pressed images when
			// any one is pressed or the object moves.
			if (mObjectInfo.mSelectedImage >= 5 && mObjectInfo.mSelectedImage <= 8
					|| mRectInfo.mIsMove) {
				Bitmap cropBitmap1 = mRectInfo.getCrop5_pBitmap(res);
				Bitmap cropBitmap2 = mRectInfo.getCrop6_pBitmap(res);
				Bitmap cropBitmap3 = mRectInfo.getCrop7_pBitmap(res);
				Bitmap cropBitmap4 = mRectInfo.getCrop8_pBitmap(res);

				horizon = cropBitmap1.getWidth() / 2;
				vertical = cropBitmap1.getHeight() / 2;

				if (mRectInfo.endRangePoint.x - mRectInfo.startRangePoint.x > imageDisable) {
					drawBitmapRotate(c, cropBitmap1, ptControls[5].x - horizon, ptControls[5].y - vertical, null,
							mRectInfo.rotateAngle, ptControls[5].x, ptControls[5].y);

					drawBitmapRotate(c, cropBitmap3, ptControls[7].x - horizon, ptControls[7].y - vertical, null,
							mRectInfo.rotateAngle, ptControls[7].x, ptControls[7].y);
				}

				if (mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y > imageDisable) {
					drawBitmapRotate(c, cropBitmap2, ptControls[6].x - horizon, ptControls[6].y - vertical, null,
							mRectInfo.rotateAngle, ptControls[6].x, ptControls[6].y);

					drawBitmapRotate(c, cropBitmap4, ptControls[8].x - horizon, ptControls[8].y - vertical, null,
							mRectInfo.rotateAngle, ptControls[8].x, ptControls[8].y);
				}
			} 
			else {
				Bitmap cropBitmapN1 = mRectInfo.getCrop5_nBitmap(res);
				Bitmap cropBitmapN2 = mRectInfo.getCrop6_nBitmap(res);
				Bitmap cropBitmapN3 = mRectInfo.getCrop7_nBitmap(res);
				Bitmap cropBitmapN4 = mRectInfo.getCrop8_nBitmap(res);

				horizon = cropBitmapN1.getWidth() / 2;
				vertical = cropBitmapN1.getHeight() / 2;

				// top - bottom
				if (mRectInfo.endRangePoint.x - mRectInfo.startRangePoint.x > imageDisable) {
					drawBitmapRotate(c, cropBitmapN1, ptControls[5].x - horizon, ptControls[5].y - vertical, null,
							mRectInfo.rotateAngle, ptControls[5].x, ptControls[5].y);

					drawBitmapRotate(c, cropBitmapN3, ptControls[7].x - horizon, ptControls[7].y - vertical, null,
							mRectInfo.rotateAngle, ptControls[7].x, ptControls[7].y);
				}

				// left - right
				if (mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y > imageDisable) {
					drawBitmapRotate(c, cropBitmapN2, ptControls[6].x - horizon, ptControls[6].y - vertical, null,
							mRectInfo.rotateAngle, ptControls[6].x, ptControls[6].y);
					drawBitmapRotate(c, cropBitmapN4, ptControls[8].x - horizon, ptControls[8].y - vertical, null,
							mRectInfo.rotateAngle, ptControls[8].x, ptControls[8].y);
				}
			}
		}
	}


	/**
	 * Draws each item of a pen multi-selection (base type 7) as an axis-aligned box with a tint, a
	 * frame and four corner handles. It applies no item rotation and draws no middle or rotation
	 * handles; eEditing 1 or 2 draws the boxes being edited.
	 */
	private void drawInfraPenMulti( Canvas canvas, Resources res ) {
		for( int i=0 ; i<mMultiInfo.nObjectCount ; i++ )	{
			EV.POINT_INFO ptItem = mMultiInfo.mMultiItems[i];

			int iSel = ptItem.nObjectType;
			
			Point top_left, bottom_right;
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
			
			if ( !CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE() ) 
			{
				Paint infraPaint = new Paint();
				infraPaint.setStyle( Paint.Style.FILL );
				// 0x40 and 0x30 are alpha 64 and 48, the same tints as the single-object frames;
				// item type 5 gets the stronger one.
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
			if ( !CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE() ) {
				linePaint.setColor( mContext.getResources().getColor(R.color.draw_rect_angle_textmark_reverse_color) );
				linePaint.setStrokeWidth( strokeWidth );
				canvas.drawLine( left_top.x, left_top.y, right_top.x, right_top.y, linePaint ); 
				canvas.drawLine( right_bottom.x, right_bottom.y, left_bottom.x, left_bottom.y, linePaint ); 
				canvas.drawLine( right_top.x, right_top.y, right_bottom.x, right_bottom.y, linePaint ); 
				canvas.drawLine( left_bottom.x, left_bottom.y, left_top.x, left_top.y, linePaint ); 
			}
			else {
				strokeWidth = 1.0f;
				strokeWidth = Utils.dipToPx( mContext, strokeWidth );
			
				// Reverse theme sizes in dp: a white stroke 3 wide with dots of radius 1.5, then
				// the coloured stroke 2 wide with dots of radius 1.
				float strokeWidthBack2 = strokeWidth * 3;
				float strokeWidthBack = strokeWidth * 1.5f;
				float strokeWidthFront = strokeWidth;
				
				linePaint.setColor( mContext.getResources().getColor(R.color.color_white) );
				linePaint.setStrokeWidth( strokeWidthBack2 );
				canvas.drawCircle(left_top.x, left_top.y, strokeWidthBack, linePaint);
				canvas.drawCircle(right_top.x, right_top.y, strokeWidthBack, linePaint);
				canvas.drawCircle(right_bottom.x, right_bottom.y, strokeWidthBack, linePaint);
				canvas.drawCircle(left_bottom.x, left_bottom.y, strokeWidthBack, linePaint);
				
				canvas.drawLine( left_top.x, left_top.y, right_top.x, right_top.y, linePaint ); 
				canvas.drawLine( right_bottom.x, right_bottom.y, left_bottom.x, left_bottom.y, linePaint ); 
				canvas.drawLine( right_top.x, right_top.y, right_bottom.x, right_bottom.y, linePaint ); 
				canvas.drawLine( left_bottom.x, left_bottom.y, left_top.x, left_top.y, linePaint ); 
				
				linePaint.setColor( mContext.getResources().getColor(R.color.draw_rect_angle_color) );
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
			
			// Corner bitmaps are centred with the rectangle icon size and tilted by
			// mRectInfo.rotateAngle.
			int edgeImageHalf_of_Width 		= mRectInfo.iconSize.x/2;
			int edgeImageHalf_of_Height 	= mRectInfo.iconSize.y/2;
			Bitmap draw_img1	= mRectInfo.getEdgeImageNormalBitmap01( res );
			Bitmap draw_img2	= mRectInfo.getEdgeImageNormalBitmap02( res );
			
			drawBitmapRotate( canvas, draw_img2, left_top.x - edgeImageHalf_of_Width, left_top.y - edgeImageHalf_of_Height, null, mRectInfo.rotateAngle, left_top.x, left_top.y );
			drawBitmapRotate( canvas, draw_img1, right_top.x - edgeImageHalf_of_Width, right_top.y - edgeImageHalf_of_Height, null, mRectInfo.rotateAngle, right_top.x, right_top.y );
			drawBitmapRotate( canvas, draw_img2, right_bottom.x - edgeImageHalf_of_Width, right_bottom.y - edgeImageHalf_of_Height, null, mRectInfo.rotateAngle, right_bottom.x, right_bottom.y );
			drawBitmapRotate( canvas, draw_img1, left_bottom.x - edgeImageHalf_of_Width, left_bottom.y - edgeImageHalf_of_Height, null, mRectInfo.rotateAngle, left_bottom.x, left_bottom.y );
		}
	}
	
	/**
	 * Draws a handle on every point of a polygon object (type 112). The points are fetched from
	 * the engine into mTextInfo.mTextRectInfos, the same buffer text marks use, so any text
	 * rectangles stored there are overwritten.
	 */
	private void drawPdfPolyObject( Canvas canvas, Resources res ) {
		Paint linePaint = new Paint();
		
		float strokeWidth = 1.0f;
		strokeWidth = Utils.dipToPx( mContext, strokeWidth );

		linePaint.setColor( mContext.getResources().getColor(R.color.draw_rect_angle_color) );
		linePaint.setStrokeWidth( strokeWidth*3 );

		// the engine fills the buffer with x/y pairs of the polygon points
		short rect_info[] = mTextInfo.mTextRectInfos;
		// Requests mObjectPointCnt x/y pairs, so point i sits at elements 2i and 2i+1; the buffer
		// must hold at least mObjectPointCnt * 2 shorts.
		EvInterface.getInterface().IGetPolygonAnnotInfo(rect_info, mObjectPointCnt * 2);
		
		int imgSize = mObjectPointCnt;

		Bitmap normalPoint = getSheetCellResoruce().getTouchScaleNormalBitmap( res );
		Bitmap pressPoint = getSheetCellResoruce().getTouchScalePressBitmap( res );

		for ( int nLoopIndex = 0; nLoopIndex < imgSize; nLoopIndex++ ) {
			// Every point first gets the normal image; the selected point is then drawn again with
			// the pressed image on top.
			canvas.drawBitmap( normalPoint, rect_info[nLoopIndex*2] - mLineInfo.pointImageSize / 2, rect_info[nLoopIndex*2 + 1] - mLineInfo.pointImageSize / 2, null );

			// mSelectedImage is one-based here, as stored by checkObjectPoint; 0 selects nothing,
			// because no index equals -1.
			if (  ( mObjectInfo.mSelectedImage - 1 == nLoopIndex ) ) {
				canvas.drawBitmap( pressPoint, rect_info[nLoopIndex*2] - mLineInfo.pointImageSize / 2, rect_info[nLoopIndex*2 + 1] - mLineInfo.pointImageSize / 2, null );
			}
		}
	}
	
	
	/**
	 * Draws a text selection (base type 3). Each marked rectangle is tinted, or in the reverse
	 * theme the surface bitmap under it is redrawn with inverted colours. The start and end
	 * handles follow when mIsDrawBar is set.
	 */
	private void drawBaseTextMark( Canvas canvas, Resources res, PhSurfaceView surfaceView ) {
		Paint paint;		
		if ( !CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE() ) 
		{
			paint = new Paint();
			
			// Colour choice: search results get a yellow tint, a selection with handles a lighter
			// blue (alpha 0x4D), and a selection without handles a stronger blue (alpha 0x7F).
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
			// Each colour channel becomes 255 minus itself and alpha is kept; for example (200,
			// 50, 0) becomes (55, 205, 255).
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
		
		for ( int idx_textinfo = 0; idx_textinfo < mTextInfo.nTextRectCount; idx_textinfo++ ) 
		{
			// Four shorts per rectangle: left, top, right, bottom.
			short left		= mTextInfo.mTextRectInfos[idx_textinfo*4];
			short top		= mTextInfo.mTextRectInfos[idx_textinfo*4 + 1];
			short right		= mTextInfo.mTextRectInfos[idx_textinfo*4 + 2];
			short bottom	= mTextInfo.mTextRectInfos[idx_textinfo*4 + 3];
			if ( !CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE() ) 
				canvas.drawRect( left, top, right, bottom, paint );	
			else 
			{
				// Clamped to the canvas because the same rectangle is the source area in the
				// surface bitmap, and a rectangle left with no width or height is skipped.
				// Example: left -10 and right 5 become left 0 and a 5 px wide area.
				if ( left < 0 ) left = 0;
				if ( top < 0 ) top = 0;
				if ( right > canvas.getWidth() ) right = (short)canvas.getWidth();
				if ( bottom > canvas.getHeight() ) bottom = (short)canvas.getHeight();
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
	    	
	    	// Pressing either handle (1 or 2) draws both handles with their pressed images.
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
	
	/**
	 * Rotates pt about rotateCenter by nAngle degrees with the standard rotation matrix; because
	 * screen y points down, a positive angle turns clockwise on screen. Example: (300,150) about
	 * (200,150) at 90 degrees gives (200,250).
	 */
	public static PointF getRotatePoint( PointF pt, PointF rotateCenter, int nAngle )
	{
		PointF newPointF = new PointF();
		
		float sX = pt.x - rotateCenter.x;
		float sY = pt.y - rotateCenter.y;
		
		double rad = nAngle * Math.PI / 180.0;	
		
		newPointF.x = (float)( rotateCenter.x + ( sX * Math.cos( rad ) - sY * Math.sin( rad ) ) );
		newPointF.y = (float)( rotateCenter.y + ( sX * Math.sin( rad ) + sY * Math.cos( rad ) ) );
		
		return newPointF;
	}	
	
	/**
	 * Returns a rotated copy of bitmap, or the bitmap itself when degree is 0, bitmap is null,
	 * memory runs out or the copy is already recycled. Callers compare the result with the input
	 * to learn whether they own a new bitmap; drawBitmapRotate recycles it only in that case.
	 */
	public static Bitmap rotate( Bitmap bitmap, int degree ) {
		Bitmap retBitmap = null;		
		
		if( 0 == degree || bitmap == null ) { 
			return bitmap;
		}		
		
		Matrix m = new Matrix();
		
		// The rotation is about the bitmap centre; createBitmap with this matrix returns a bitmap
		// sized to the rotated bounds, so the result can be larger than the input.
		m.setRotate( degree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f );
		
		try {
			retBitmap = Bitmap.createBitmap( bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true );					
		} catch ( OutOfMemoryError e ) {
			// On out-of-memory the caller falls back to the unrotated bitmap.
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
	
	/**
	 * Tells whether a fling belongs to the selected object. With an object type set, it does when
	 * the recorded touch-down lies in the object range, eEditing is 1, 2 or 3, or a handle is
	 * selected; with no object type, only a selected handle counts. After a release mTouchDown is
	 * (-1,-1), so the range test then fails unless the range covers that point.
	 */
	public Boolean FlingObjCtrl () {

		boolean bRet = false;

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
	
	/**
	 * Inclusive on all four edges, unlike Rect.contains, which excludes right and bottom: with
	 * right at 100, x = 100 counts as inside here.
	 */
	public boolean IsInFilterRect( Rect filterRect, int x, int y) {
		
		if( (filterRect.left <= x && x <= filterRect.right) && (filterRect.top <= y && y <= filterRect.bottom) ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Decides whether a long press at (x, y) hits the selected object. The area comes from
	 * mRectInfo for rectangle-like types, from mObjectInfo for lines (9) and from
	 * getMultiSelectRect for multi-selections (113); every other type returns false. Document type
	 * 1 with object type 4 also returns false.
	 */
	public Boolean LongPressObjCtrl(int x, int y) {
		Rect shape = null;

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
		if ( shape == null || (mDocType == 1 && mObjectInfo.mObjectType == 4) ) 
			return false;
		
		// The area is tested only for multi-selections, type 4, or when the engine's text wrap
		// type is not 1; with wrap type 1, other objects never take the long press.
		if ( mObjectInfo.mObjectType == 113 || mObjectInfo.mObjectType == 4 || EvInterface.getInterface().IGetTextWrapType() != 1 )
			return shape.contains( x, y );
		else return false;
	}


    /**
     * Hit-tests a touch against the handles of the current selection. On touch down (bDown true)
     * it stores the point and sets mSelectedImage to the handle hit; on release it clears the
     * selection. A redraw is requested unless nothing changed. Returns 1 when the caret is shown
     * and its indicator is selected, otherwise 0.
     */
    public int checkObjectPoint(int x, int y, Boolean bDown) {
        if (bDown) {
            mTouchDown.set(x, y);
        } else {
            mTouchDown.set(-1, -1);
        }
        // Base type 0 has no object handles, so any earlier selection is dropped before the caret
        // or polygon test.
        if (mObjectInfo.mBaseType == 0) {
            mObjectInfo.mSelectedImage = 0;
        }

        // set to false where nothing changed, so no redraw is requested
        boolean redraw = true;

        Rect rcPoint = new Rect(0, 0, 0, 0);
        Point point;
        switch (mObjectInfo.mBaseType) {
            case 0: {
                mObjectInfo.mSelectedImage = 0;
                if (bDown) {
                    if (mObjectInfo.mObjectType == 112) {
                        // Hit box half size is half the point image plus 5 px; with a 40 px image,
                        // each point covers a 50 x 50 px square.
                        int line_size = mLineInfo.pointImageSize / 2 + 5;
                        short[] textRectInfos = mTextInfo.mTextRectInfos;
                        EvInterface.getInterface().IGetPolygonAnnotInfo(textRectInfos, mObjectPointCnt * 2);
                        // polygon points are stored as x, y pairs
                        for (int i = 0; i < mObjectPointCnt; ++i) {
                            short pointX = textRectInfos[i * 2];
                            short pointY = textRectInfos[i * 2 + 1];
                            Rect rect = new Rect(pointX - line_size, pointY - line_size, pointX + line_size, pointY + line_size);
                            if (rect.contains(x, y)) {
                                // No break, so where point boxes overlap the highest index hit
                                // wins.
                                mObjectInfo.mSelectedImage = i + 1;
                            }
                        }
                    } else {
                        if (mIsCaretDisplay) {
                            Rect indicatorRect = mCaretInfo.indicatorRect;
                            // The caret indicator's hit area is its drawn rectangle grown by 5 px
                            // on each side.
                            Rect rect = new Rect(indicatorRect.left - 5, indicatorRect.top - 5, indicatorRect.right + 5, indicatorRect.bottom + 5);
                            if (rect.contains(x, y)) {
                                mObjectInfo.mSelectedImage = 1;
                            }
                        }
                        if (mObjectInfo.mSelectedImage == 0) {
                            redraw = false;
                        }
                    }
                } else if (mObjectInfo.mSelectedImage < 1) {
                    // A release with nothing selected changes nothing and skips the redraw; a
                    // release with a selection clears it and redraws.
                    redraw = false;
                } else {
                    mObjectInfo.mSelectedImage = 0;
                }
            }
            break;

            case 1: {
                // Half size is 25 px for type 2 and 20 px otherwise, giving square hit boxes of 50
                // or 40 px.
                int line_size = (mObjectInfo.mObjectType == 2 ? 25 : 20);

                if (bDown) {
                    point = mCellInfo.RightPoint;
                    Rect rc_right = new Rect(point.x - line_size, point.y - line_size, point.x + line_size, point.y + line_size); // right
                    point = mCellInfo.BottomPoint;
                    Rect rc_bottom = new Rect(point.x - line_size, point.y - line_size, point.x + line_size, point.y + line_size); // bottom
                    point = mCellInfo.RBRegionPoint;
                    Rect rc_right_bottom = new Rect(point.x - line_size, point.y - line_size, point.x + line_size, point.y + line_size); // right,bottom
                    point = mCellInfo.LTRegionPoint;
                    Rect rc_left_top = new Rect(point.x - line_size, point.y - line_size, point.x + line_size, point.y + line_size); // left,top

                    // Checked in this order, and the first hit wins: right handle 1, bottom handle
                    // 2, top-left region 3, bottom-right region 4. drawBaseCell draws the handle
                    // matching these numbers pressed.
                    if (rc_right.contains(x, y)) {
                        mObjectInfo.mSelectedImage = 1;
                        rcPoint.set(rc_right);

                    } else if (rc_bottom.contains(x, y)) {
                        mObjectInfo.mSelectedImage = 2;
                        rcPoint.set(rc_bottom);

                    } else if (rc_left_top.contains(x, y)) {
                        mObjectInfo.mSelectedImage = 3;
                        rcPoint.set(rc_left_top);

                    } else if (rc_right_bottom.contains(x, y)) {
                        mObjectInfo.mSelectedImage = 4;
                        rcPoint.set(rc_right_bottom);

                    } else {
                        redraw = false;
                    }

                } else if (mObjectInfo.mSelectedImage < 1) {
                    redraw = false;
                } else {
                    mObjectInfo.mSelectedImage = 0;
                }
            }
            break;

            case 2:
            case 6: {
                // Half icon plus 5 px, the same padding as for line points.
                int line_size = mRectInfo.iconSize.x / 2 + 5;

                if (bDown) {
                    mObjectInfo.mSelectedImage = 0;
                    // Adjust handles are tested first and stored as 10 plus their index; all ten
                    // slots are checked whatever the handle count.
                    for (int i = 0; i < 10; ++i) {
                        point = mRectInfo.ptAdjustControls[i];
                        Rect rect = new Rect(point.x - line_size, point.y - line_size, point.x + line_size, point.y + line_size);
                        if (rect.contains(x, y)) {
                            mObjectInfo.mSelectedImage = 10 + i;
                        }
                    }
                    // resize handles are checked only when no adjust handle was hit
                    if (mObjectInfo.mSelectedImage == 0) {
                        // If no adjust handle was hit, controls 1 to 9 are tested next. The last
                        // hit wins, so the rotation handle (9) beats an overlapping corner or
                        // middle handle.
                        for (int i = 1; i < 10; ++i) {
                            point = mRectInfo.ptControls[i];
                            Rect rect = new Rect(point.x - line_size, point.y - line_size, point.x + line_size, point.y + line_size);
                            if (rect.contains(x, y)) {
                                mObjectInfo.mSelectedImage = i;
                            }
                        }
                    }
                    // handle 9 is the rotation handle
                    if (mRectInfo.bRotationEnabled == 0 && mObjectInfo.mSelectedImage == 9) {
                        mObjectInfo.mSelectedImage = 0;
                    }
                    if (mObjectInfo.mSelectedImage == 0) {
                        // With no handle hit, a touch inside the object range starts a move
                        // (mIsMove), which drawBaseInfraPen and the crop frame show by pressing
                        // every handle. Outside the range nothing changes and no redraw is
                        // requested.
                        Rect range = new Rect(mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y,
                                mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y);
                        if (!range.contains(x, y)) {
                            redraw = false;
                        } else {
                            mRectInfo.mIsMove = true;
                        }
                    }
                } else {
                    // Any release ends a move, clears the handle and redraws.
                    mRectInfo.mIsMove = false;
                    mObjectInfo.mSelectedImage = 0;
                }
            }
            break;

            case 3: {
                if (bDown) {
                    Rect startImageRect = mTextInfo.startImageRect;
                    // Start handle hit area: 40 px wide, from 35 px left of the bar to 5 px right
                    // of it, and 55 px tall up to the image bottom. The end handle area mirrors
                    // it: 40 x 55 px starting at the end image's top.
                    Rect rc_start = new Rect(startImageRect.right - mTextInfo.barWidth - 35, startImageRect.bottom - 55,
                            startImageRect.right - mTextInfo.barWidth + 5, startImageRect.bottom);
                    Rect endImageRect = mTextInfo.endImageRect;
                    Rect rc_end = new Rect(endImageRect.left + mTextInfo.barWidth - 5, endImageRect.top,
                            endImageRect.left + mTextInfo.barWidth + 35, endImageRect.top + 55);

                    if (rc_start.contains(x, y)) {
                        mObjectInfo.mSelectedImage = 1;
                        rcPoint.set(rc_start);
                    } else if (rc_end.contains(x, y)) {
                        mObjectInfo.mSelectedImage = 2;
                        rcPoint.set(rc_end);
                    } else {
                        redraw = false;
                    }
                } else if (mObjectInfo.mSelectedImage < 1) {
                    redraw = false;
                } else {
                    mObjectInfo.mSelectedImage = 0;
                }
            }
            break;

            case 4: {
                // Adjust handles are tested first, then the two ends; an end hit replaces an
                // adjust handle hit.
                int line_size = mLineInfo.pointImageSize / 2 + 5;

                if (bDown) {
                    for (int i = 0; i < mLineInfo.nAdjustHandleCnt; ++i) {
                        point = mLineInfo.ptAdjustControls[i];
                        Rect rect = new Rect(point.x - line_size, point.y - line_size, point.x + line_size, point.y + line_size);
                        if (rect.contains(x, y)) {
                            mObjectInfo.mSelectedImage = 10 + i;
                        }
                    }

                    point = mLineInfo.startPoint;
                    Rect rc_left_top = new Rect(point.x - line_size, point.y - line_size, point.x + line_size, point.y + line_size); // left, top
                    point = mLineInfo.endPoint;
                    Rect rc_right_bottom = new Rect(point.x - line_size, point.y - line_size, point.x + line_size, point.y + line_size); // right, bottom

                    // The start end is handle 1 and the end is handle 2, the numbers drawBaseLine
                    // draws pressed.
                    if (rc_left_top.contains(x, y)) {
                        mObjectInfo.mSelectedImage = 1;
                        rcPoint.set(rc_left_top);
                    } else if (rc_right_bottom.contains(x, y)) {
                        mObjectInfo.mSelectedImage = 2;
                        rcPoint.set(rc_right_bottom);
                    } else {
                        redraw = false;
                    }

                } else if (mObjectInfo.mSelectedImage < 1) {
                    redraw = false;
                } else {
                    mObjectInfo.mSelectedImage = 0;
                }
            }
            break;

            default:
                break;
        }

        if (redraw) {
            // Asks the fragment to redraw so the pressed or released handle images appear.
            mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnNeedToRedraw, 0, 0, 0, 0);
        }

        // Returns 1 only for a caret indicator hit; drawCaret draws the indicator pressed while
        // mSelectedImage is 1.
        if (mIsCaretDisplay && mObjectInfo.mSelectedImage == 1) {
            return 1;
        }
        return 0;
    }

    /**
     * Decides whether a tap at (x, y) should open the object popup. The tests run in order and the
     * first conclusive one decides: multi-selection area, sheet types 11 and 12, a selected
     * handle, the centre icon of type 17, the padded area of rectangles and lines, pen and base
     * type 9 or type 20 objects, and last document type 3 with no object.
     */
    public boolean checkPopupShow(int x, int y) {

        // A multi-selection shows the popup only for taps inside the union of its items.
        if (mObjectInfo.mObjectType == 113) {
            Rect rect = getMultiSelectRect();
            if (rect != null) {
                if (rect.contains(x, y)) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }

        // Document type 2 with object type 11 or 12 and no handle selected always shows the popup.
        if (mObjectInfo.mSelectedImage == 0 && mDocType == 2 && mObjectInfo.mObjectType != 1) {
            if (mObjectInfo.mObjectType == 11 || mObjectInfo.mObjectType == 12) {
                return true;
            }
        }

        // With a handle selected the popup shows, except for rectangle objects (base type 2).
        if (mObjectInfo.mSelectedImage != 0) {
            return mObjectInfo.mBaseType != 2;
        }

        if (mObjectInfo.mObjectType == 17) {
            // Type 17 keeps an 80 x 80 px box around its centre free of the popup: a tap there
            // returns false and a tap anywhere else true.
            Point pt = new Point((mRectInfo.startRangePoint.x + mRectInfo.endRangePoint.x) / 2, (mRectInfo.startRangePoint.y + mRectInfo.endRangePoint.y) / 2);
            Rect rc = new Rect(pt.x - 40, pt.y - 40, pt.x + 40, pt.y + 40);
            if (rc.contains(x, y)) {
                return false;
            }
            return true;
        }

        if (mObjectInfo.mBaseType == 2 || mObjectInfo.mObjectType == 2 || mObjectInfo.mBaseType == 4) {
            // Object range widened by 20 px on each side.
            Rect rc = new Rect(mObjectInfo.startRangePoint.x - 20, mObjectInfo.startRangePoint.y - 20, mObjectInfo.endRangePoint.x + 20, mObjectInfo.endRangePoint.y + 20);
            if (rc.contains(x, y)) {
                if (mObjectInfo.mBaseType == 2) {
                    // Rectangles also need the release within 10 px of the touch-down point.
                    // Example: down at (100,100) and up at (112,100) falls outside the 20 x 20 px
                    // box, so it counts as a drag and returns false.
                    rc.set(mTouchDown.x - 10, mTouchDown.y - 10, mTouchDown.x + 10, mTouchDown.y + 10);
                    if (!rc.contains(x, y)) {
                        return false;
                    }
                }

                if (mObjectInfo.mBaseType != 4
                        && mObjectInfo.mObjectType != 8 && mObjectInfo.mObjectType != 5
                        && mObjectInfo.mObjectType != 17 && mObjectInfo.mObjectType != 18
                        && mObjectInfo.mObjectType != 13 && mObjectInfo.mObjectType != 10
                        && mObjectInfo.mObjectType != 7
                        && mDocType != 2) {
                    if (mObjectInfo.mBaseType == 2) {
                        // Shape types 112 and 0 return true before any hint toast.
                        int nShapeType = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().nShapeType;
                        if (nShapeType == 112 || nShapeType == 0) {
                            return true;
                        }
                    }
                    // Outside multi-select mode a hint toast is shown, but only when editable, not
                    // password protected and not of type 96, 15 or 144; the result is true either
                    // way.
                    if (getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT) {
                        boolean isShow = !isViewMode();
                        if (mBaseFragment.getDocInfo().isPassword()) {
                            isShow = false;
                        }

                        if (mObjectInfo.mObjectType != 96 && mObjectInfo.mObjectType != 15 && mObjectInfo.mObjectType != 144) {
                            if (isShow) {
                                ToastManager.INSTANCE.onMessage(mContext, R.string.po_new_ppt_add_text);
                            }
                        }
                    }
                }
                return true;
            }
        } else if (mObjectInfo.mBaseType == 6) {
            Rect rc = new Rect(mObjectInfo.startRangePoint.x - 20, mObjectInfo.startRangePoint.y - 20, mObjectInfo.endRangePoint.x + 20, mObjectInfo.endRangePoint.y + 20);
            if (rc.contains(x, y)) {
                return true;
            }
        } else {
            if (mObjectInfo.mBaseType == 9) {
                return true;
            }
            if (mObjectInfo.mObjectType == 20) {
                return true;
            }
        }
        // Fallback: document type 3 with no object returns true, everything else false.
        return mDocType == 3 && mObjectInfo.mBaseType == 0;
    }

    /**
     * Draws numbered animation order badges in a column left of the object, one per entry in
     * ptAnimationOrder, and stops when the next badge would pass the object's height. An order
     * number that occurs more than once uses the "add" badge image. If not all badges fit, the
     * last visible slot is redrawn with the add image and the first number that did not fit.
     */
    public void drawAppliedAnimationCount(Canvas canvas, Resources res) {
        if (mRectInfo.nAnimationOrderCnt <= 0) {
            return;
        }

        Bitmap normal = mRectInfo.getAnimtionOrderNomalBitmap(res);
        Bitmap animtionOrderAddBitmap = mRectInfo.getAnimtionOrderAddBitmap(res);

        Paint mPaint = new Paint();
        // Counts per order value; the values are used as indexes, so each must lie between 0 and
        // 9.
        int orderbuffer[] = new int[10];
        int orderSpace = (int) Utils.dipToPx(mSurfaceView.getContext(), 11.0f);
        // The badge column sits 12.5 dp plus one badge width left of the object's left edge.
        int nLeftPosition = mRectInfo.startRangePoint.x - (int) Utils.dipToPx(mContext, 12.5f) - normal.getWidth();
        int nIconStep = normal.getHeight() + orderSpace;
        int px = (int) Utils.dipToPx(mContext, 12.0f);

        Rect textBounds = new Rect();

        mPaint.setTextSize(px);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mContext.getResources().getColor(R.color.rect_animation_text_color));
        // The bounds of the single character "1" give the text height; half of it is added to the
        // badge centre so centre-aligned digits sit vertically centred.
        mPaint.getTextBounds("1234567890", 0, 1, textBounds);
        int htmlYOffset = (textBounds.bottom - textBounds.top) / 2;

        for (int i = 0; i < mRectInfo.nAnimationOrderCnt; i++) {
            orderbuffer[mRectInfo.ptAnimationOrder[i]]++;
        }

        int i = 0;
        for (; i < (mRectInfo.nAnimationOrderCnt); ++i) {
            // Fit test: badge i ends at step * (i + 1) minus the spacing. Example: badges 30 px
            // high, spacing 22, step 52, object 100 px high. Badges 0 (ends at 30) and 1 (ends at
            // 82) fit, and badge 2 (ends at 134) breaks the loop with i = 2.
            if ((nIconStep * (i + 1) - orderSpace) > mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y) {
                break;
            }
            // 같은 Oder값의 카운트가 1이면 그냥 해당 Oder값을 그려준다.
            if (orderbuffer[mRectInfo.ptAnimationOrder[i]] > 1) {
                canvas.drawBitmap(animtionOrderAddBitmap, nLeftPosition,
                        mRectInfo.startRangePoint.y + nIconStep * i, null);
                canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i]),
                        nLeftPosition + (normal.getWidth() / 2),
                        mRectInfo.startRangePoint.y + nIconStep * i
                                + normal.getHeight() / 2 + htmlYOffset,
                        mPaint);
            }
            else if (orderbuffer[mRectInfo.ptAnimationOrder[i]] == 1) {
                canvas.drawBitmap(normal, nLeftPosition,
                        mRectInfo.startRangePoint.y + nIconStep * i, null);
                canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i]),
                        nLeftPosition + (normal.getWidth() / 2),
                        mRectInfo.startRangePoint.y + nIconStep * i
                                + normal.getHeight() / 2 + htmlYOffset,
                        mPaint);
            }
        }

        // everything fitted: no overflow marker is needed
        if (i >= mRectInfo.nAnimationOrderCnt) {
            return;
        }

        // i is the first badge that did not fit; slot i - 1 is overdrawn with the add image and
        // that badge's number. If no badge fits, i is 0 and this marker is drawn one step above
        // the object.
        canvas.drawBitmap(animtionOrderAddBitmap, nLeftPosition,
                mRectInfo.startRangePoint.y + nIconStep * (i - 1), null);
        canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i]),
                nLeftPosition + (normal.getWidth() / 2),
                mRectInfo.startRangePoint.y + nIconStep * (i - 1)
                        + normal.getHeight() / 2 + htmlYOffset,
                mPaint);
    }


	/**
	 * Draws the sheet selection for the current cell object type. Type 1 gets the scale or
	 * autofill handle, type 2 the marked cell rectangles and four selection handles, 11 and 12 the
	 * row height and column width handles, and 32, 48, 64 and 80 coloured lines or a frame.
	 * Handles are drawn only past the header sizes from getSheetRowColHdrSize. Always returns
	 * false.
	 */
	public boolean drawBaseCell(Canvas canvas, Resources r, PhSurfaceView surface) {
		int[] array = this.getSheetRowColHdrSize();
		switch(mObjectInfo.mObjectType){
		// scale / auto fill handle at the right bottom corner of the selected cells
		case 1:
		{
			// Type 1 draws nothing when the surface reports document type 2; types 11 and 12 test
			// mDocType against the same value.
			if(mSurfaceView.getDocInfo().getDocType() == 2)
				return false;

			Bitmap imgScale;
			int selImage	= mObjectInfo.mSelectedImage;
			// Handles 3 and 4 pressed select the pressed image, and either autofill flag switches
			// both states to the autofill images.
			if(selImage == 3 || selImage == 4)
			{
				if(mCellInfo.bLTAutoFill || mCellInfo.bRBAutoFill)
					imgScale = this.getSheetCellResoruce().getTouchAutoFillPressBitmap(r);
				else
					imgScale = this.getSheetCellResoruce().getTouchScalePressBitmap(r);
			}
			else
			{
				if(mCellInfo.bLTAutoFill || mCellInfo.bRBAutoFill)
					imgScale = this.getSheetCellResoruce().getTouchAutoFillNormalBitmap(r);
				else
					imgScale = this.getSheetCellResoruce().getTouchScaleNormalBitmap(r);
			}
			// Drawn only when the bottom-right point lies past both header sizes, so the handle
			// never covers the headers.
			if (imgScale != null && mCellInfo.RBRegionPoint.x > array[0] && mCellInfo.RBRegionPoint.y > array[1]) {
				canvas.drawBitmap(imgScale, mCellInfo.RBRegionPoint.x - mCellInfo.halfIconSize, mCellInfo.RBRegionPoint.y - mCellInfo.halfIconSize, null);
			}
		}
		break;
		// marked cell rectangles and the selection handles
		case 2:
		{
			Paint paint;
			if(!CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE()) {
				paint = new Paint();
				paint.setARGB(77, 0, 143, 225);
				paint.setStyle(Paint.Style.FILL);
			} else {
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				ColorMatrix cm = new ColorMatrix(new float[]{
						-1,0,0,0,255,
						0,-1,0,0,255,
						0,0,-1,0,255,
						0,0,0,1,0,
				});
				paint.setColorFilter(new ColorMatrixColorFilter(cm));
			}
			for(int i = 0; i < mCellInfo.nCellRectCount; i++)
			{
				// Four ints per marked cell rectangle: left, top, right, bottom.
				int l = mCellInfo.mCellRectInfos[i * 4];
				int t = mCellInfo.mCellRectInfos[i * 4 + 1];
				int r2 = mCellInfo.mCellRectInfos[i * 4 + 2];
				int b = mCellInfo.mCellRectInfos[i * 4 + 3];
				if(!CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE())
				{
					canvas.drawRect(l, t, r2, b, paint);
				}
				else
				{
					// draw the covered part of the view bitmap again through the inverting filter
					synchronized(surface.mSyncObject)
					{
						// The surface bitmap is read under surface.mSyncObject so it is not
						// replaced while a region is copied.
						Bitmap bitmap = surface.getPrivateBitmap();
						if(bitmap != null)
						{
							// Source bounds stop one pixel short of the bitmap's width and height,
							// so the last row and column are never copied.
							Rect clipRect = new Rect(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1);
							if(clipRect.intersect(l, t, r2, b) && clipRect.width() > 0 && clipRect.height() > 0)
							{
								try
								{
									Bitmap region = Bitmap.createBitmap(bitmap, clipRect.left, clipRect.top, clipRect.width(), clipRect.height());
									// createBitmap can return the source itself when the region
									// covers all of it; recycling that would free the surface
									// bitmap, so only a real copy is recycled.
									boolean isSame = region == bitmap;
									if(region != null)
									{
										canvas.drawBitmap(region, clipRect.left, clipRect.top, paint);
										if(!isSame)
											region.recycle();
									}
								}
								catch(OutOfMemoryError err)
								{
								}
							}
						}
					}
				}
			}

			Bitmap imgRB	= null;
			Bitmap imgLB	= null;

			Bitmap imgFillOneRB	= null;
			Bitmap imgFillOneLT	= null;

			// Handle images by selection: 1 presses the right handle, 2 the bottom one, 3 the
			// handle at endSelectPoint and 4 the one at startSelectPoint; any other value leaves
			// all normal. The imgFillOne* variables let the pressed handle's partner keep a normal
			// image.
			int selImage	= mObjectInfo.mSelectedImage;
			if(selImage == 1)
			{
				imgRB = this.getSheetCellResoruce().getTouchScaleOnewayPressBitmap(r);
				imgFillOneRB = this.getSheetCellResoruce().getTouchScaleOnewayNormalBitmap(r);
				imgLB = this.getSheetCellResoruce().getTouchSelectionNormalBitmap(r);
			}
			else if(selImage == 2)
			{
				imgRB = this.getSheetCellResoruce().getTouchScaleOnewayNormalBitmap(r);
				imgFillOneRB = this.getSheetCellResoruce().getTouchScaleOnewayPressBitmap(r);
				imgLB = this.getSheetCellResoruce().getTouchSelectionNormalBitmap(r);
			}
			else if(selImage == 3)
			{
				imgRB = this.getSheetCellResoruce().getTouchScaleOnewayNormalBitmap(r);
				imgLB = this.getSheetCellResoruce().getTouchSelectionPressBitmap(r);
				imgFillOneLT = this.getSheetCellResoruce().getTouchSelectionNormalBitmap(r);
			}else if(selImage == 4){
				imgRB = this.getSheetCellResoruce().getTouchScaleOnewayNormalBitmap(r);
				imgLB = this.getSheetCellResoruce().getTouchSelectionNormalBitmap(r);
				imgFillOneLT = this.getSheetCellResoruce().getTouchSelectionPressBitmap(r);
			}else {
				imgRB = this.getSheetCellResoruce().getTouchScaleOnewayNormalBitmap(r);
				imgLB = this.getSheetCellResoruce().getTouchSelectionNormalBitmap(r);
			}
			// The right and bottom resize handles are hidden in view mode; the two selection
			// corner handles are drawn in both modes.
			if (!isViewMode()) {
				canvas.drawBitmap(imgRB, mCellInfo.RightPoint.x - mCellInfo.halfIconSize, mCellInfo.RightPoint.y - mCellInfo.halfIconSize, null);
				if (imgFillOneRB != null) {
					canvas.drawBitmap(imgFillOneRB, mCellInfo.BottomPoint.x - mCellInfo.halfIconSize, mCellInfo.BottomPoint.y - mCellInfo.halfIconSize, null);
				} else {
					canvas.drawBitmap(imgRB, mCellInfo.BottomPoint.x - mCellInfo.halfIconSize, mCellInfo.BottomPoint.y - mCellInfo.halfIconSize, null);
				}
			}
			canvas.drawBitmap(imgLB, mCellInfo.endSelectPoint.x - mCellInfo.halfIconSize,
					mCellInfo.endSelectPoint.y - mCellInfo.halfIconSize, null);
			if (imgFillOneLT != null) {
				canvas.drawBitmap(imgFillOneLT, mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize,
						mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize, null);
			} else {
				canvas.drawBitmap(imgLB, mCellInfo.startSelectPoint.x - mCellInfo.halfIconSize,
						mCellInfo.startSelectPoint.y - mCellInfo.halfIconSize, null);
			}
		}
		break;
		// row height handle
		case 11:
			if(mDocType == 2)
				return false;
			{
				Bitmap imgHeight = null;
				// The row height handle is drawn only below the second header size, so it never
				// covers the header.
				if (mCellInfo.BottomPoint.y > array[1]) {
					if (mObjectInfo.mSelectedImage == 2)
						imgHeight = this.getSheetCellResoruce().getSheetHeightPressBitmap(r);
					else
						imgHeight = this.getSheetCellResoruce().getSheetHeightNormalBitmap(r);
				}
				if (imgHeight != null) {
					canvas.drawBitmap(imgHeight, mCellInfo.BottomPoint.x - mCellInfo.halfSheetIconSize, mCellInfo.BottomPoint.y - mCellInfo.halfSheetIconSize, null);
				}
			}
			break;
		// column width handle
		case 12:
			if(mDocType == 2)
				return false;
			{
				Bitmap imgWidth = null;
				// The column width handle is drawn only right of the first header size.
				if (mCellInfo.RightPoint.x > array[0]) {
					if (mObjectInfo.mSelectedImage == 1)
						imgWidth = this.getSheetCellResoruce().getSheetWidthPressBitmap(r);
					else
						imgWidth = this.getSheetCellResoruce().getSheetWidthNormalBitmap(r);
				}
				if (imgWidth != null) {
					canvas.drawBitmap(imgWidth, mCellInfo.RightPoint.x - mCellInfo.halfSheetIconSize, mCellInfo.RightPoint.y - mCellInfo.halfSheetIconSize, null);
				}
			}
			break;
		case 64:
		{
			Paint paint = new Paint();
			// Types 64, 48 and 32 draw a straight line between the selection points, and 80 a
			// stroked rectangle. Alpha is 77 in the normal theme and 255 in the reverse theme.
			// Widths: 64 gray 5 px, 48 red 10 px, 32 blue 5 px, 80 blue 7 px.
			if(!CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE())
				paint.setARGB(77, 192, 192, 192);
			else
				paint.setARGB(255, 192, 192, 192);

			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(5);
			paint.setAntiAlias(true);
			canvas.drawLine(
					(float) mCellInfo.startSelectPoint.x,
					(float) mCellInfo.startSelectPoint.y,
					(float) mCellInfo.endSelectPoint.x,
					(float) mCellInfo.endSelectPoint.y, paint);
			}
			break;
		case 48:
		{
			Paint paint = new Paint();
			if(!CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE())
				paint.setARGB(77, 206, 40, 46);
			else
				paint.setARGB(255, 206, 40, 46);

			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(10);
			paint.setAntiAlias(true);
			canvas.drawLine(
					(float) mCellInfo.startSelectPoint.x,
					(float) mCellInfo.startSelectPoint.y,
					(float) mCellInfo.endSelectPoint.x,
					(float) mCellInfo.endSelectPoint.y, paint);
			}
			break;
		case 32:
		{
			Paint paint = new Paint();
			if(!CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE())
				paint.setARGB(77, 40, 130, 206);
			else
				paint.setARGB(255, 40, 130, 206);

			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(5);
			paint.setAntiAlias(true);

			canvas.drawLine(
					(float) mCellInfo.startSelectPoint.x,
					(float) mCellInfo.startSelectPoint.y,
					(float) mCellInfo.endSelectPoint.x,
					(float) mCellInfo.endSelectPoint.y, paint);
		}
		break;
		case 80:
		{
			Paint paint = new Paint();
			if(!CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE())
				paint.setARGB(77, 40, 130, 206);
			else
				paint.setARGB(255, 40, 130, 206);

			paint.setStrokeWidth(7.0f);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect((float) mCellInfo.startSelectPoint.x,
					(float) mCellInfo.startSelectPoint.y,
					(float) mCellInfo.endSelectPoint.x,
					(float) mCellInfo.endSelectPoint.y,
					paint);
		}
		break;
		}

		return false;
	}

	/**
	 * With angle 0 the bitmap is drawn at (left, top). Otherwise left and top are ignored: a
	 * rotated copy is centred on (cx, cy) and then recycled, unless rotate handed back the
	 * original.
	 */
	public void drawBitmapRotate(Canvas canvas, Bitmap bitmap, float left, float top, Paint p, int angle, float cx, float cy)
	{
		if(angle == 0)
		{
			canvas.drawBitmap(bitmap, left, top, p);
		}
		else
		{
			Bitmap region = rotate(bitmap, angle);
			// Centring keeps the handle on its point although the rotated copy has other
			// dimensions. Example: 40 x 20 rotated 90 degrees becomes 20 x 40 and is drawn at (cx
			// - 10, cy - 20).
			canvas.drawBitmap(region, (int)(cx - region.getWidth() / 2), (int)(cy - region.getHeight() / 2), p);
			if(!region.equals(bitmap))
				region.recycle();
		}
	}

	/**
	 * Draws the caret bar and its drag indicator from the rectangles prepared by setCaretInfo, and
	 * nothing in view mode. The indicator image is pressed while mSelectedImage is 1 or 2.
	 */
	public void drawCaret(Canvas canvas, Resources r)
	{
		if(isViewMode())
			return;

		Paint paint = new Paint();
		paint.setARGB(0xff, 89, 152, 207);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(mCaretInfo.barRect, paint);
		int selImage = mObjectInfo.mSelectedImage;
		if(selImage == 1 || selImage == 2)
		{
			Bitmap indicator = DocViewTheme.getInstance().getImage(r, mCaretInfo.pressedId);
			canvas.drawBitmap(indicator, mCaretInfo.indicatorRect.left, mCaretInfo.indicatorRect.top, null);
		}
		else
		{
			Bitmap indicator = DocViewTheme.getInstance().getImage(r, mCaretInfo.normalId);
			canvas.drawBitmap(indicator, mCaretInfo.indicatorRect.left, mCaretInfo.indicatorRect.top, null);
		}
	}

	
	/**
	 * Draws the current selection onto canvas by dispatching on mBaseType, then the caret and the
	 * formula error button. When the object has a clip, drawing is limited to it between a save
	 * and a restore. Always returns false.
	 */
	public boolean drawObjectProc(Canvas canvas, PhSurfaceView surfaceView) {		
		
		// video 문서이면 status 초기화
		if(mDocType == 3) {
			// initVideoInfo is empty in this class, so for document type 3 this call does nothing
			// unless a subclass overrides it.
			initVideoInfo(0);
		}
		
		Rect clip = null;
		if(mObjectInfo.bClipEnable)
		{			
			// getClipBounds returns a Rect, so clip is non-null exactly when save was called,
			// which keeps the restore below paired with it.
			clip = canvas.getClipBounds();
			canvas.save();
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
				// Cells are drawn here only when no separate sheet range is set: either array is
				// missing or the range count is not above zero.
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
				// Pen frames are drawn regardless of mIsCursor.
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
					// Base types without their own case reach here, and only polygon objects (type
					// 112) draw anything.
					drawPdfPolyObject(canvas, res);
				}
			}
		}
		
		
		
		// The caret is drawn inside the object clip, before the restore.
		if ( mIsCaretDisplay && mSurfaceView.hasFocus())
			drawCaret(canvas, res);

		if (clip != null) {
			canvas.restore();
		}


		// This button is drawn after the clip is restored above, so the object clip does not cut it off.
		if (mSheetFormulaErrInfoRect != null && isViewMode() != true && getSheetFormulaErrInfoType() > 0) {
			drawSheetFormulaErrInfo(canvas, res);
		}
		return false;
	}

	/**
	 * Draws the formula error button at the stored left and top, and writes its right and bottom
	 * back from the bitmap size so isPointInErrInfo tests the button's actual extent. The image is
	 * drawn 2 px above nTop, while the stored rectangle keeps nTop.
	 */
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
		mSheetFormulaErrInfoRect[2] = nLeft + bmpBtn.getWidth();
		mSheetFormulaErrInfoRect[3] = nTop + bmpBtn.getHeight();

		canvas.drawBitmap(bmpBtn, nLeft, nTop - 2, null);
	}

	/**
	 * Draws the dashed guide segments stored by setObjectInfo for rectangles (base 2), lines (base
	 * 4) and object type 16. It then requests a full screen update, because guides can reach past
	 * the object. isDrawSmartGuides returns true in this class.
	 */
	public void drawSmartGuides(Canvas canvas) {

		if(mRectInfo == null)
			return;

		if(!isDrawSmartGuides())
			return;

		if(mObjectInfo.mBaseType == 2 || mObjectInfo.mBaseType == 4
				|| mObjectInfo.mObjectType == 16) {
			// nSmartGuidesCnt must not exceed 20, the number of slots setObjectInfo copies.
			if(mRectInfo.nSmartGuidesCnt > 0) {
				Paint paint4Line = new Paint();
				paint4Line.setPathEffect(new DashPathEffect(new float[] { 5, 2 }, 1));
				paint4Line.setARGB(255, 208, 138, 120);
				paint4Line.setStyle(Paint.Style.FILL);
				paint4Line.setStrokeWidth(3);
				paint4Line.setAntiAlias(true);
				for(int i = 0; i < mRectInfo.nSmartGuidesCnt; i++)
				{
					canvas.drawLine(mRectInfo.ptSmartGuidesStart[i].x, mRectInfo.ptSmartGuidesStart[i].y, mRectInfo.ptSmartGuidesEnd[i].x, mRectInfo.ptSmartGuidesEnd[i].y, paint4Line);

				}

				mSurfaceView.setFullScreenUpdate();
			}
		}
	}

	/**
	 * Tints the quadrilateral through points 1 to 4 of mGrapPoint with the same fill
	 * drawBaseRectAngle uses; in crop mode the fill is fully transparent. mGrapPoint needs at
	 * least five entries.
	 */
	public void drawTransBlueFillRect(Canvas canvas, Point[] mGrapPoint) {

		Paint blueFill = new Paint();
		blueFill.setStyle(Paint.Style.FILL);
		
		if(getActionMode() == PhBaseDefine.PhActionMode.CROP) {
			blueFill.setARGB(0, 0, 0, 0);
		} else if (mObjectInfo.mObjectType == 5) {
			blueFill.setARGB(64, 119, 181, 240);
		} else {
			blueFill.setARGB(48, 119, 181, 240);
		}

		Path selPath = new Path();
		selPath.setFillType(Path.FillType.WINDING);
		selPath.moveTo(mGrapPoint[1].x, mGrapPoint[1].y);
		selPath.lineTo(mGrapPoint[2].x, mGrapPoint[2].y);
		selPath.lineTo(mGrapPoint[3].x, mGrapPoint[3].y);
		selPath.lineTo(mGrapPoint[4].x, mGrapPoint[4].y);
		selPath.lineTo(mGrapPoint[1].x, mGrapPoint[1].y);
		selPath.close();
		
		canvas.drawPath(selPath, blueFill);
	}
	
	/**
	 * Video viewing draws only the rectangle frame and handles; other base types draw nothing.
	 */
	public void drawViewerVideo(Canvas canvas) {
		switch (mObjectInfo.mBaseType) {
			case 2: {
				drawBaseRectAngle(canvas, mContext.getResources());
			}
			break;
		}
	}

	/**
	 * Centre of the cell selection, not of a shape range; integer division rounds toward zero.
	 */
	public Point getObecjtCenter() {
		
		Point p = new Point();

		int x = (mCellInfo.startSelectPoint.x + mCellInfo.endSelectPoint.x) / 2;
		int y = (mCellInfo.startSelectPoint.y + mCellInfo.endSelectPoint.y) / 2;
		
		p.set(x, y);
		return p;
	}
	
	/**
	 * Only cell types 1, 2, 11 and 12 are tested; Rect.contains excludes the right and bottom
	 * edges and is false for an empty rectangle.
	 */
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
	
	/**
	 * Angle of the current selection: the rectangle or line angle, or for a multi-selection the
	 * common angle of its items, or -1 when they differ (30 and 30 give 30; 30 and 45 give -1).
	 * Other base types give 0. A multi-selection must hold at least one item, because item 0 is
	 * read first.
	 */
	@Override
	public int getRotateAngle() {
		int angle = 0;
        if(mObjectInfo.mBaseType == 2)
            angle = mRectInfo.rotateAngle;
        else if(mObjectInfo.mBaseType == 4)
            angle = mLineInfo.rotateAngle;
        
        else if(mObjectInfo.mBaseType == 5)	// multi 객채 전체에 대한 per/non per 구별
        {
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
	
	/**
	 * Returns 0 when mObjectInfo is null, otherwise the editing state copied by setObjectInfo.
	 */
	public int getObjectEditingInfo() {
		if(mObjectInfo == null)
			return 0;
		
		return mObjectInfo.eEditing;
	}
	
	// Returns the placeholder icon hit at (x, y), or 0 if none
	public int getPlaceHolderIcon(int x, int y) {

		// Scale factor for the touch zones; every zone size below is multiplied by it and
		// truncated to int.
		double density = Utils.dipToPx(mContext, 1.0f) / Utils.getDensity(mContext);
		Point topLeft = new Point();

		// All zones are laid out around the centre of the rectangle range.
		Point c = new Point((mRectInfo.startRangePoint.x + mRectInfo.endRangePoint.x) / 2, (mRectInfo.startRangePoint.y + mRectInfo.endRangePoint.y) / 2);

		// Tablets and phones use different zone sizes. Type 17 has one zone (result 1); type 18
		// has six zones when getDocExtType is 6 and four otherwise; other types return 0.
		if (Utils.isTablet(mContext)) {
			if (mObjectInfo.mObjectType == 17) {
				// A square of side 2r around the centre; with density 1, an 80 x 80 square.
				int r = (int) (40 * density);
				topLeft.set(c.x - r, c.y - r);
				Rect selectRect = new Rect(topLeft.x, topLeft.y, topLeft.x + r + r, topLeft.y + r + r);

				if (selectRect.contains(x,y))
					return 1;

			} else if (mObjectInfo.mObjectType == 18) {
				if (mSurfaceView.getDocInfo().getDocExtType() == 6) {
					Rect selArea = null;

					// Six zones in two rows, the top row above the centre line and the bottom row
					// below it. Left to right they return 5, 6 and 1 on top and 2, 3 and 4 below,
					// and the checks stop at the first hit. Zone 1 reaches 120 * density px up,
					// higher than the others.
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
					// Results: top-left 5, top-right 6, bottom-left 1, bottom-right 2; with
					// density 1 each cell is 80 px square.
					topLeft.set(c.x - r, c.y - r);
					selArea = new Rect(topLeft.x, topLeft.y, topLeft.x + r, topLeft.y + r);
					if (selArea.contains(x,y))
						return 5;

					selArea.set(topLeft.x + r, topLeft.y, topLeft.x + r + r, topLeft.y + r);
					if (selArea.contains(x,y))
						return 6;

					selArea.set(topLeft.x, topLeft.y + r, topLeft.x + r, topLeft.y + r + r);
					if (selArea.contains(x,y))
						return 1;

					selArea.set(topLeft.x + r, topLeft.y + r, topLeft.x + r + r, topLeft.y + r + r);
					if (selArea.contains(x,y))
						return 2;
				}
			}
		} else {
			if (mObjectInfo.mObjectType == 17) {
				// Phone type 17: a box 2 * rx wide and 2 * ry tall around the centre, 200 x 160
				// with density 1.
				int rx = (int) (100 * density);
				int ry = (int) (80 * density);
				topLeft.set(c.x - rx, c.y - ry);
				Rect selectRect = new Rect(topLeft.x, topLeft.y, topLeft.x + rx + rx, topLeft.y + ry + ry);

				if (selectRect.contains(x, y))
					return 1;

			} else if (mObjectInfo.mObjectType == 18) {

				if (mSurfaceView.getDocInfo().getDocExtType() == 6) {
					Rect selArea = null;

					// Phone six-zone layout: a top row 120 units tall and a bottom row 160, with
					// the same result numbers as on tablets. Middle zones are 80 units wide and
					// outer ones 160, with 40-unit gaps between them where no zone is hit.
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

					// Four zones: rw by rh above the centre (5 left, 6 right) and rw by rw below
					// it (1 left, 2 right), so the lower zones are taller whenever rw exceeds rh.
					int rw = (int) (160 * density);
					int rh = (int) (120 * density);
					selArea = new Rect(c.x - rw, c.y - rh, c.x, c.y);
					if (selArea.contains(x, y))
						return 5;

					selArea.set(c.x, c.y - rh, c.x + rw, c.y);
					if (selArea.contains(x, y))
						return 6;

					selArea.set(c.x - rw, c.y, c.x, c.y + rw);
					if (selArea.contains(x, y))
						return 1;

					selArea.set(c.x, c.y, c.x + rw, c.y + rw);
					if (selArea.contains(x, y))
						return 2;
				}
			}
		}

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
		// Created on first call and then reused; the inner class instance belongs to this object.
		if (mSheetCellBitmap == null) {
			mSheetCellBitmap = new SheetBaseCellBitmap();
		}
		return mSheetCellBitmap;
	}

	/**
	 * Asks the engine to fill its shared scroll-info structure, then returns each header size plus
	 * one. drawBaseCell compares element 0 with x positions and element 1 with y positions.
	 */
	public int[] getSheetRowColHdrSize() {
		int[] nHeaderSize = new int[2];
		EV.SHEET_SCROLLINFO_EDITOR sheetScrollInfo = EvInterface.getInterface().EV().getSheetScrollInfo();
		EvInterface.getInterface().IGetSheetScrollInfo_Editor(sheetScrollInfo);
		nHeaderSize[0] = sheetScrollInfo.nRowHdrSize + 1;
		nHeaderSize[1] = sheetScrollInfo.nColHdrSize + 1;

		return nHeaderSize;
	}

	public int getObjectEditInfo() {
		return mObjectInfo.mObjectEditInfo;
	}

	@Override
	public int getObjectType() {
		// Null info reports 0, and type 512 is reported as 6; GetObjectBaseType maps both to base
		// type 2.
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
		// True only when rectangle info exists and nAnimationCount is positive; setObjectInfo sets
		// the count to -1 while editing, so this reads false during a drag.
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

	/**
	 * Union of the item boxes of a multi-selection (base type 5 or 7), taking startPoint as
	 * top-left and endPoint as bottom-right. Example: (10,10)-(50,40) and (30,5)-(80,20) give
	 * (10,5)-(80,40). For other base types, or with no items, the result is the empty rectangle
	 * (0,0,0,0), which Rect.contains never hits.
	 */
	public Rect getMultiSelectRect(){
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


	
	// presses and releases the mouse 60 pixels above the given point
	public void moveCaret(EvInterface iBook, int x, int y)
	{
		// Example: a request at (200,300) acts at (200,240).
		y -= 60 * 1;
		
		iBook.IHIDAction(0, x, y, 1000, 0, 0);
		iBook.IHIDAction(2, x, y , 0, 0, 0);		
	}
	
	/**
	 * Half-open test on the rectangle range: left and top are inclusive, right and bottom
	 * exclusive. An empty or inverted range, or missing range points, gives false.
	 */
	public boolean isSelectedRect(int x, int y)
	{
		if (mRectInfo == null || mRectInfo.startRangePoint == null || mRectInfo.endRangePoint == null)
			return false;
		
		int left = mRectInfo.startRangePoint.x;
		int top = mRectInfo.startRangePoint.y;
		int right = mRectInfo.endRangePoint.x;
		int bottom = mRectInfo.endRangePoint.y;
		
		if (left >= right || top >= bottom)
			return false;
		
		if (x >= left && x < right && y >= top && y < bottom)
			return true;
		
		return false;
	}

	public boolean isGroup()
	{
		return (mObjectInfo.mObjectType == 10);
	}

	public boolean isGroupEnable()
	{
		return mMultiInfo.isGroupEnable();
	}
	
	/**
	 * These isMulti* checks are true only if every item has the type, and with no items they
	 * return true.
	 */
	public boolean isMultiImage()
	{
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
	
	
	/**
	 * Unlike the isMulti* checks, these need a multi-selection (type 113) and at least one
	 * matching item.
	 */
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
		// Rect.contains excludes right and bottom; right and bottom hold the button's extent only
		// after drawSheetFormulaErrInfo has run.
		if ( mSheetFormulaErrInfoRect != null )
		{
			final Rect cellRect = new Rect();
				cellRect.set( mSheetFormulaErrInfoRect[0]
							, mSheetFormulaErrInfoRect[1]
							, mSheetFormulaErrInfoRect[2]
							, mSheetFormulaErrInfoRect[3]
							);
			
			return cellRect.contains(x, y);
		}
		
		return false;
	}
	
	public boolean isPressedFormulaErrInfo() 
	{
		return bPressedFormulraErrInfoBtn;
	}
	
	public boolean isPenDrawMode()
	{
		// Any pen type above 0 from the engine counts as pen drawing, and drawBaseInfraPen then
		// draws handles even in view mode.
		EvInterface ev = EvInterface.getInterface();
		
		if (ev.IGetPenType() > 0)
			return true;
		
		return false;
	}
	
	public boolean isMarkedArea(int px, int py)
	{
		// The same half-open test as isSelectedRect, applied to each marked text rectangle and
		// skipping empty ones; false when nothing is marked.
		if (mTextInfo == null || mTextInfo.nTextRectCount < 1)
			return false;
		
		for(int i = 0; i < mTextInfo.nTextRectCount; ++i)
		{			
			int nIndex = i * 4;
			int left = mTextInfo.mTextRectInfos[nIndex];
			int top = mTextInfo.mTextRectInfos[nIndex + 1];
			int right = mTextInfo.mTextRectInfos[nIndex + 2];
			int bottom = mTextInfo.mTextRectInfos[nIndex + 3];
			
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
	
	/**
	 * A group needs rotation enabled on its rectangle, and every multi-selection item needs it as
	 * well. A non-group with no items gives true.
	 */
	public boolean isRotatable()
	{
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
	
	/**
	 * Turns engine caret data into the bar and indicator rectangles that drawCaret draws and
	 * checkObjectPoint hit-tests. Direction 0 gives a vertical bar with the indicator below it,
	 * and 1 and 2 a horizontal bar with the indicator to the left or right. Other directions set
	 * only the bar. A null caret hides the caret and clears the selected handle.
	 */
	public void setCaretInfo(EV.CARET_INFO caretInfo)
	{
		if(caretInfo != null)
		{
			mIsCaretDisplay = true;
			if(caretInfo.nDirection == 0)
			{
				// The bar is 2 px wider than the caret and centred on nX. Example: nX 100 and
				// nWidth 2 give a 4 px bar from 98 to 102. With a 40 px icon the indicator spans
				// 80 to 120 and starts barWidth above the caret bottom, so it overlaps the bar.
				int nBarWidth = caretInfo.nWidth + 2;
				mCaretInfo.barRect.set(caretInfo.nX - nBarWidth / 2, caretInfo.nY, caretInfo.nX - nBarWidth / 2 + nBarWidth, caretInfo.nY + caretInfo.nHeight);
				mCaretInfo.indicatorRect.set(caretInfo.nX - mCaretInfo.iconSize.x / 2, caretInfo.nY + caretInfo.nHeight - mTextInfo.barWidth,
						caretInfo.nX - mCaretInfo.iconSize.x / 2 + mCaretInfo.iconSize.x, caretInfo.nY + caretInfo.nHeight - mTextInfo.barWidth + mCaretInfo.iconSize.y);
				
				mCaretInfo.normalId = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_BOTTOM_NORMAL;
				mCaretInfo.pressedId = TextSelectionSet.TEXT_SELECTION_THEME.CENTER_BOTTOM_PRESSED;		
			}
			else
			{
				// Horizontal bar 2 px taller than the caret, centred on nY; the indicator swaps
				// the icon's width and height, since the image is turned sideways.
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
		// Editor mode above 0 means editing; 0 or less means view mode.
		EvInterface ev = EvInterface.getInterface();
		
		if (ev.IGetEditorMode() > 0)
			return false;
		
		return true;		
	}
	
	@Override
	public void setCursor(boolean isCursor)
	{
		mIsCursor = isCursor;
	}

	/**
	 * The document type changes several behaviours here: 5 drops the middle handles of pen frames
	 * and needs IIsPDFAddnoteAble for rectangle handles, 2 changes the sheet handles and popup
	 * rules, 1 affects long presses on type 4, and 3 calls initVideoInfo on each draw.
	 */
	public void setDocType(int docType)
	{
		mDocType = docType;
	}
	
	/**
	 * Passes the current cell selection rectangle, with its starting row and column, to the status
	 * monitor, which reports to listener.
	 */
	public void monitorCellSelectionArea(ObjectStatusMonitor.OnRectChangedListener listener, long lStartRow, long lStartCol)
	{
		Rect cellRect = new Rect(mCellInfo.startSelectPoint.x, mCellInfo.startSelectPoint.y,
				mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y);
		
		mStatusMonitor.doCellSelectionArea(listener, cellRect, lStartRow, lStartCol);
	}
	
	/**
	 * Drops any pressed handle and ends a move, so the next draw shows idle handles.
	 */
	public void setFastMoveAction()
	{
		mObjectInfo.mSelectedImage = 0;
		mRectInfo.mIsMove = false;	
	}


	/**
	 * Copies a selection reported by the engine into this object's state; drawObjectProc and the
	 * hit tests read only what it stores. A null obj clears everything. Base type 0 keeps or
	 * clears the caret and records only polygon (112) and type 194 selections. Every other base
	 * type hides the caret and fills the holder for its kind.
	 */
	@Override
	public void setObjectInfo(EV.EDITOR_OBJECT_POINTARRAY obj)
	{
		// For text selections in document type 5, the selection range follows the marked text rectangles
		if(mTextInfo != null && obj != null) {
			// For document type 5 text selections, the range ends are taken from the first and
			// last stored marked rectangles. These are the rectangles and base type stored by the
			// previous call, since mTextInfo is refreshed further down. Mark directions are reset
			// to 0 unless the start direction is 6.
			if (mDocType == 5 && mObjectInfo.mBaseType == 3) {
				if (mTextInfo.nTextRectCount > 0) {
					obj.ptObjRange.startPoint.x = mTextInfo.mTextRectInfos[0];
					obj.ptObjRange.startPoint.y = mTextInfo.mTextRectInfos[1];
					obj.ptObjRange.endPoint.x = mTextInfo.mTextRectInfos[(mTextInfo.nTextRectCount * 4) - 2];
					obj.ptObjRange.endPoint.y = mTextInfo.mTextRectInfos[(mTextInfo.nTextRectCount * 4) - 1];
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

		// The lower 12 bits give the object type; bit 0x1000 carries a flag read in the cell case
		// below.
		int objectType = obj.ptObjRange.nObjectType & 0x00000FFF;
		int baseType = GetObjectBaseType(objectType);

		mObjectInfo.mObjectEditInfo = obj.ptObjRange.nObjectEditInfo;

		// Several selected objects are handled as one multi-item object
		if( obj.nMultiObj > 1 && objectType != 1 )
		{
			// Example: three selected shapes give type 113 with base type 5, and pen objects (base
			// 6) give base type 7. Cell selections (type 1) keep their type.
			objectType = 113;
			if( baseType == 6 )
				baseType = 7;
			else
				baseType = 5;
		}

		if (baseType == 0)
		{
			int prevBaseType = mObjectInfo.mBaseType;
			// A caret being dragged (indicator selected) keeps its state and is refreshed from the
			// engine; otherwise object and caret state are cleared.
			if ( mIsCaretDisplay && mObjectInfo.mSelectedImage == 1)
				setCaretInfo(EvInterface.getInterface().IGetCaretInfo_Editor());
			else {
				unsetObjetInfo();
				setCaretInfo(null);
			}

			mObjectInfo.mObjectEditInfo = obj.ptObjRange.nObjectEditInfo;

			// The unmasked type is compared here, so a type carrying flag bits above 0xFFF matches
			// neither case.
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
					// Point count for the polygon; drawPdfPolyObject and checkObjectPoint read
					// this many points.
					mObjectPointCnt = controlPointCnt;

					break;
				}
				default:
					break;
			}

			return;
		}

		mIsCaretDisplay = false;

		// Resetting only when the base type changes keeps mSelectedImage and mIsMove across
		// successive updates of the same kind, so a drag keeps its pressed handle.
		if ( mObjectInfo.mBaseType != baseType )
			unsetObjetInfo();

		// The object type is also passed to BaseEngineAPI.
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

		// Graphic attribute flags arrive as ints, and each is stored as true only when it equals
		// 1.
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
					// At most 300 rectangles (four shorts each) are requested; the engine's return
					// value becomes the count actually stored.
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

				if (mDocType == 5 && mTextInfo.nTextRectCount > 0)
				{
					// Document type 5 anchors the start handle at the top-left of the first marked
					// rectangle instead of the reported start point.
					x = mTextInfo.mTextRectInfos[0];
					y = mTextInfo.mTextRectInfos[1];
				}

				// The start direction picks the handle image and its placement: 3 right-top, 2
				// left-bottom, 4 left-top, 6 no handle. Any other value gets the default start-top
				// handle, placed up and left of the point and overlapping the bar by barWidth.
				if (eStartDirect == 3)
				{
					mTextInfo.startImageRect.set(x, y - mTextInfo.iconSize.x + mTextInfo.barWidth, x + mTextInfo.iconSize.y, y + mTextInfo.barWidth);
					mTextInfo.startNormalId = TEXT_SELECTION_THEME.RIGHT_TOP_NORMAL;
					mTextInfo.startPressedId = TEXT_SELECTION_THEME.RIGHT_TOP_PRESSED;
				}
				else if (eStartDirect == 6)
				{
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

				if (mDocType == 5 && mTextInfo.nTextRectCount > 0)
				{
					// Document type 5 anchors the end handle at the bottom-right of the last
					// marked rectangle.
					textRBPoint_x = mTextInfo.mTextRectInfos[(mTextInfo.nTextRectCount * 4) - 2];
					textRBPoint_y = mTextInfo.mTextRectInfos[(mTextInfo.nTextRectCount * 4) - 1];
				}

				// End direction codes: 2 left-bottom, 3 right-top, 5 right-bottom, 6 none; any
				// other value gets the default end-bottom handle below and right of the point.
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

				// A zero object type hides the handles; otherwise mIsDrawBar keeps the value it
				// already had.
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

				// The frame follows eEditing: 0 uses the committed range, 1 and 2 the range being
				// edited, and 3 the committed range with the live editing angle. Other values
				// leave the previous range and angle.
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

				// Whatever the names say, these are the corners clockwise from top-left: rbPoint
				// top-left, rtPoint top-right, ltPoint bottom-right, rkPoint bottom-left.
				PointF rbPoint = new PointF(mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y);
				PointF rtPoint = new PointF(mRectInfo.endRangePoint.x, mRectInfo.startRangePoint.y);
				PointF ltPoint = new PointF(mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y);
				PointF rkPoint = new PointF(mRectInfo.startRangePoint.x, mRectInfo.endRangePoint.y);
				// The rotation handle goes above the middle of the top edge, then all points turn
				// about the centre by rotateAngle.
				PointF rotatePoint = new PointF((rbPoint.x + rtPoint.x) / 2, rbPoint.y - mRotationControlBoxHeight);

				if(mRectInfo.rotateAngle != 0)
				{
					PointF centerPoint = new PointF(( rbPoint.x + rtPoint.x ) / 2, ( rtPoint.y + ltPoint.y ) / 2);
					rbPoint = getRotatePoint(rbPoint, centerPoint, mRectInfo.rotateAngle);
					rtPoint = getRotatePoint(rtPoint, centerPoint, mRectInfo.rotateAngle);
					ltPoint = getRotatePoint(ltPoint, centerPoint, mRectInfo.rotateAngle);
					rkPoint = getRotatePoint(rkPoint, centerPoint, mRectInfo.rotateAngle);
					rotatePoint = getRotatePoint(rotatePoint, centerPoint, mRectInfo.rotateAngle);
				}

				// Edge midpoints after rotation: ptRT top, ptLT right, ptLB bottom and ptRB left,
				// stored as controls 5 to 8.
				PointF ptRT = new PointF((rbPoint.x + rtPoint.x) / 2, (rbPoint.y + rtPoint.y) / 2);
				PointF ptLT = new PointF((rtPoint.x + ltPoint.x) / 2, (rtPoint.y + ltPoint.y) / 2);
				PointF ptLB = new PointF((ltPoint.x + rkPoint.x) / 2, (ltPoint.y + rkPoint.y) / 2);
				PointF ptRB = new PointF((rkPoint.x + rbPoint.x) / 2, (rkPoint.y + rbPoint.y) / 2);
				
				// Adding 0.5 before the int cast rounds non-negative coordinates to nearest, so
				// 12.6 becomes 13 and 12.4 becomes 12; negative values are truncated toward zero
				// after the shift.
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
				// All 20 guide slots are copied whatever the count; drawSmartGuides reads only the
				// first nSmartGuidesCnt.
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
				// Ten adjust handle slots are copied, and checkObjectPoint tests all ten for
				// rectangles.
				for( int i = 0; i < 10; i++ )
				{
					mRectInfo.ptAdjustControls[i].x = obj.ptAdjustHandle[i].point.x;
					mRectInfo.ptAdjustControls[i].y = obj.ptAdjustHandle[i].point.y;
				}

				// Animation
				mRectInfo.nAnimationOrderCnt = obj.nAnimationOrderCnt;
				// Ten animation order entries are copied; drawAppliedAnimationCount uses
				// nAnimationOrderCnt of them.
				System.arraycopy( obj.ptAnimationOrder, 0, mRectInfo.ptAnimationOrder, 0, 10);

				mRectInfo.nAnimationCount = obj.nAnimationCount;
				mRectInfo.nFrameID = obj.ptObjRange.nFrameID;

				// While editing, counts of -1 hide adjust handles and animation badges and make
				// isAnimationApplied false.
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

				// Every cell selection is reported to the status monitor.
				mStatusMonitor.setCellSelectionArea(mCellInfo.startSelectPoint, mCellInfo.endSelectPoint );

				switch(mObjectInfo.mObjectType)
				{
					case 1:
						// Type 1 sets the scale or autofill handle region. bRBChangeSelection
						// follows point 0 having type 9, and bLTChangeSelection point 1 having
						// type 6. Type 4 at either point turns autofill on for both ends, which
						// switches drawBaseCell to the autofill image.
						mCellInfo.RBRegionPoint.set(obj.ptObjRange.endPoint.x, obj.ptObjRange.endPoint.y);
						mCellInfo.LTRegionPoint.set(obj.ptObjRange.startPoint.x, obj.ptObjRange.startPoint.y);

						mCellInfo.bRBChangeSelection = (obj.ptObjPoint[0].nObjectType == 9);
						mCellInfo.bLTChangeSelection = (obj.ptObjPoint[1].nObjectType == 6);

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
						// Type 2 with no engine points moves the right and bottom handles to
						// (-100,-100), off screen, so they are neither seen nor hit.
						if( obj.nObjPointCnt != 0 )
							mCellInfo.RightPoint.set(obj.ptObjPoint[0].point.x, obj.ptObjPoint[0].point.y);
						else
							mCellInfo.RightPoint.set(-100, -100);

						if( obj.nObjPointCnt != 0 )
							mCellInfo.BottomPoint.set(obj.ptObjPoint[1].point.x, obj.ptObjPoint[1].point.y);
						else
							mCellInfo.BottomPoint.set(-100, -100);

						// Flag bit 0x1000 marks the handle at endSelectPoint as pressed (3).
						if( ( obj.ptObjRange.nObjectType & 0x1000 ) != 0 )
							mObjectInfo.mSelectedImage = 3;

						if( obj.ptObjRange.nMarkingRectCount > 0 )
						{
							int markingRectCount = obj.ptObjRange.nMarkingRectCount;

							// At most 600 marked cell rectangles are requested; the engine's
							// return value becomes the count.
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
							// Example: start.x and end.x both at 200 become 198.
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
				// The line's bounding box becomes the object range used by hit tests, while the
				// start and end points keep their order for the handles.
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
				
				// Editing end points are stored separately; drawBaseLine shows them while eEditing
				// is non-zero.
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
				for( int i = 0; i < 10; i++ )
				{
					mLineInfo.ptConnectionPoint[i].x = obj.ptConnectionPoint[i].point.x;
					mLineInfo.ptConnectionPoint[i].y = obj.ptConnectionPoint[i].point.y;
				}

				// A lock flag above 0 makes drawBaseLine show the magnetic image at that end.
				mLineInfo.nIsLineEndPointLock = obj.ptObjRange.nIsLineEndPointLock;
				mLineInfo.nIsLineStartPointLock = obj.ptObjRange.nIsLineStartPointLock;
				break;
			}
			case 5: // multi-selection
			case 7:
				mMultiInfo.nObjectCount = obj.nMultiObj;
				mMultiInfo.eEditing = obj.ptObjRange.eEditing;
				// The item array comes straight from the engine, and nObjectCount must not exceed
				// its length.
				mMultiInfo.mMultiItems = EvInterface.getInterface().IGetMultiSelectPointInfoEx();
				break;
			case 6: // pen
			{
				CMLog.d("OBJLOG", "eEV_OBJECT_INFRA_PEN ");
				CMLog.d("OBJLOG", "X = " + mRectInfo.startRangePoint.x + "   Y = " +  mRectInfo.startRangePoint.y);

				// Pen objects do not rotate: the rotation line and handle stay hidden and control
				// 9 is not updated. eEditing 3 has no branch here, so the previous range is kept.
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

				// Same corner layout as rectangles, but without rotation.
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


	// Sheet
	public void setPressedFormulaErrInfo(boolean b)			{	bPressedFormulraErrInfoBtn = b;		}
	
	public void setSheetCursorRangeRect(int[] cursorRangeRect) {		mSheetCursorRangeInfo = cursorRangeRect;	}

	public void setSheetFormulaErrInfoRect(int[] arg) {	mSheetFormulaErrInfoRect = arg;	}
	public void setSheetFormulaErrInfoType(int arg)		{	m_nSheetFormulaErrInfoType = arg;	}
	public void setSheetRangeCount(int arg)		{	m_nSheetRangeCount = arg;	}
	public void setSheetRangeRect(int[] arg)	{	mSheetRangeInfo = arg;	}

	/**
	 * Resets the holder of the current base type (cell, rectangle, text, line or multi), then
	 * resets the caret, object and graphic attribute info on every call. Base types 0, 6, 7 and 9
	 * reset no extra holder.
	 */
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
		
		mCaretInfo.SetInit();
		mObjectInfo.SetInit();
		mGrapAttInfo.SetInit();
	}	
	
	public boolean isPointInObject(int x, int y)
	{
		Rect rect = new Rect();
		switch ( mObjectInfo.mBaseType )
		{
		case 1:
			{
				if ( mObjectInfo.mObjectType == 1 )
				{					
					// All four cell types use the selection rectangle widened by half a handle on
					// each side, so touches on the corner handles count as inside.
					rect.set( mCellInfo.startSelectPoint.x - (int)mCellInfo.halfIconSize,
							mCellInfo.startSelectPoint.y - (int)mCellInfo.halfIconSize,
							mCellInfo.endSelectPoint.x + (int)mCellInfo.halfIconSize,
							mCellInfo.endSelectPoint.y + (int)mCellInfo.halfIconSize);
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
		case 2:
			// Rectangles use the unrotated range; text marks and lines use the object range, which
			// for lines is the bounding box of both ends.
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
		case 5:
			// A multi-selection is hit when any item box contains the point.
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
		// Masks again so a raw engine type can be passed in. Unknown types give 0, which
		// setObjectInfo treats as no object. Example: 0x1002 masks to 2, a cell type, so the base
		// type is 1.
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
	
	/**
	 * Always true in this class; drawBaseRectAngle and drawSmartGuides check it, so an override
	 * returning false turns the guides off.
	 */
	public boolean isDrawSmartGuides()
	{
		return true;
	}
	
	/**
	 * Chooses a 1 or 2 px stroke from the angle in degrees. Within 15 degrees of 0 or 180 (but not
	 * exactly) it returns 2 when isZoomDown is false and 1 when true; within 15 of 90 or 270 (not
	 * exactly) it returns 2 only when isZoomDown is true. Everything else, including exact
	 * multiples of 90 and angles outside 0 to 359, returns 1. Example: 10 gives 2 and 1; 100 gives
	 * 1 and 2.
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
	 * Maps each sheet handle state to its theme entry and asks DocViewTheme for the bitmap on
	 * every call; the constructor uses three of these getters only to measure sizes.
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
	 * Empty hooks in this class; drawObjectProc calls initVideoInfo(0) for document type 3.
	 */
	public void initVideoInfo(int nPageIndex) {		}
	public void drawVideo(Canvas canvas) {	}

	public void drawAnimationOrderView(Canvas canvas) {	}	
}// END OF CLASS
