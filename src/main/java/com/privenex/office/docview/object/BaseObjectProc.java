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
import com.privenex.polarisoffice6.AppResources;
import com.privenex.util.Utils;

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

	private Point mTouchDown = new Point(-1,-1);
	protected int mDocType = 4;		//문서타입
    public Rect rcVideoPlayBtn = null;

	private boolean mIsCaretDisplay = false;

	protected int[] mSheetRangeInfo = null;
	protected int[] mSheetCursorRangeInfo = null;
	protected int m_nSheetRangeCount = 0;
	protected int[] mSheetFormulaErrInfoRect = null;
	protected int m_nSheetFormulaErrInfoType = 0;
    
    protected boolean mIsCursor;
    
    private Bitmap mImgMagneticBitmap;
    
    private int mObjectPointCnt;

    private SheetBaseCellBitmap mSheetCellBitmap;

    boolean bPressedFilterBtn = false;
    boolean bPressedFormulraErrInfoBtn = false;

    private ObjectStatusMonitor mStatusMonitor = new ObjectStatusMonitor();
    
    private static final int ROTATION_CONTROL_BOX_DPI480 = 90;
    private static final int ROTATION_CONTROL_BOX_DPI160 = 25;
    private static final int ROTATION_CONTROL_BOX_NORMAL = 55;
    private int mRotationControlBoxHeight;

    public BaseObjectProc(Context context, PolarisOfficeOpenInfoInterface.OpenInfoInterface oii, PhSurfaceView pSurface) {
        super(context, oii, pSurface);
        Resources res = context.getResources();
        mObjectInfo = new PhObjectDefine.OBJECT_INFO();
        mTextInfo = new PhObjectDefine.OBJECT_TEXT_INFO();
        Bitmap mBar = DocViewTheme.getInstance().getImage(res, TextSelectionSet.TEXT_SELECTION_THEME.SELECTION_BAR);
        // The theme bitmaps are loaded only to read their sizes, which the hit and layout code use
        // as icon sizes.
        mTextInfo.barWidth = mBar.getWidth();
        Bitmap startTop = DocViewTheme.getInstance().getImage(res, TextSelectionSet.TEXT_SELECTION_THEME.START_TOP_NORMAL);
        mTextInfo.iconSize.x = startTop.getWidth();
        mTextInfo.iconSize.y = startTop.getHeight();
        mRectInfo = new PhObjectDefine.OBJECT_RECT_INFO();
        Bitmap button = getSheetCellResoruce().getTouchScaleNormalBitmap(res);
        mRectInfo.iconSize.x = button.getWidth();
        mRectInfo.iconSize.y = button.getHeight();
        mLineInfo = new PhObjectDefine.OBJECT_LINE_INFO();
        // Line endpoints reuse the width of the rectangle handle icon.
        mLineInfo.pointImageSize = mRectInfo.iconSize.x;
        mCellInfo = new PhObjectDefine.OBJECT_CELL_INFO();
        Bitmap touch = getSheetCellResoruce().getTouchSelectionNormalBitmap(res);
        // Integer halves: a 45 px wide icon gives 22.
        mCellInfo.halfIconSize = touch.getWidth()/2;
        Bitmap sheetWidth = getSheetCellResoruce().getSheetWidthNormalBitmap(res);
        mCellInfo.halfSheetIconSize = sheetWidth.getWidth()/2;
        mGrapAttInfo = new PhObjectDefine.OBJECT_GRAPATT_INFO();
        mMultiInfo = new PhObjectDefine.OBJECT_MULTI_INFO();
        mCaretInfo = new PhObjectDefine.OBJECT_CARET_INFO();
        Bitmap bottom = DocViewTheme.getInstance().getImage(res, TextSelectionSet.TEXT_SELECTION_THEME.CENTER_BOTTOM_NORMAL);
        mCaretInfo.iconSize.x = bottom.getWidth();
        mCaretInfo.iconSize.y = bottom.getHeight();

        // Only 480 and 160 dpi get their own rotation box height: 90 and 25. Every other density,
        // including 320, uses 55.
        if(Utils.getDensityDpi(mContext) == DisplayMetrics.DENSITY_XXHIGH){
        	mRotationControlBoxHeight = ROTATION_CONTROL_BOX_DPI480;
        }else if(Utils.getDensityDpi(mContext) ==  DisplayMetrics.DENSITY_MEDIUM){
        	mRotationControlBoxHeight = ROTATION_CONTROL_BOX_DPI160;
        }else{
        	mRotationControlBoxHeight = ROTATION_CONTROL_BOX_NORMAL;
        }
    }
    /**
     * Draws the selection frame of a rectangular object: four corners in ptControls[1..4], side
     * midpoints in [5..8], the rotation handle in [9]. ptControls must hold at least ten points.
     */
    private void drawBaseInfraPen(Canvas canvas, Resources res)
    {
        final Point[] ptControls = mRectInfo.ptControls;

        if( !CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE() )
        {
            Paint bodyPaint = new Paint();
            bodyPaint.setStyle(Paint.Style.FILL);
            // Object type 5 gets a slightly denser fill: alpha 64 instead of 48 out of 255.
            if(mObjectInfo.mObjectType == 5){
            	bodyPaint.setARGB(64, 119, 181, 240);
            }else{
            	bodyPaint.setARGB(48, 119, 181, 240);
            }
            Path path = new Path();
            path.setFillType(Path.FillType.WINDING);
            // The path runs 1→2→3→4→1, so the corners must be stored in order around the frame, or
            // the fill crosses itself.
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
            paint.setColor(mContext.getResources().getColor(AppResources.color.draw_rect_angle_textmark_reverse_color));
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
            // Every size in this branch is in dp, converted to pixels. At density 3.0 the white
            // stroke is 9 px and the colored stroke 6 px.
            final float devicePixelRatio = Utils.dipToPx(mContext, 1);

            // The wide white pass is drawn first and the narrower colored pass over it, leaving a
            // white outline around each edge and corner dot. Swapping the passes hides the colored
            // line.
            paint.setColor(mContext.getResources().getColor(AppResources.color.color_white));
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

            paint.setColor(mContext.getResources().getColor(AppResources.color.draw_rect_angle_color));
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
        // The line from the top midpoint to the rotation handle is drawn before the view-mode
        // return below, so it shows even when no handles do.
        if(mRectInfo.bRotationEnabled != 0){
            paint.setColor(mContext.getResources().getColor(AppResources.color.rect_rotation_disable_color));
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
        Point pt = info.iconSize;
        // Handles are centered on their control point and rotated around it by rotateAngle, so the
        // icon turns with the object.
        int lHalfWidth = (pt.x/2);
        int lHalfHeight = (pt.y/2);
        Bitmap normal1 = info.getEdgeImageNormalBitmap01(res);
        Bitmap normal2 = info.getEdgeImageNormalBitmap02(res);
        Bitmap push1 = info.getEdgeImagePressBitmap01(res);
        Bitmap push2 = info.getEdgeImagePressBitmap02(res);

        //1,2,3,4 모양방향이 동일 : 눌려있을 땐 전부 다 push
        if((mObjectInfo.mSelectedImage >= 1 && mObjectInfo.mSelectedImage <= 4) ||
            info.mIsMove){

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

        // Both midpoint images are centered using the size of normal1 only, so all four should
        // have the same size.
        int midHalfWidth = normal1.getWidth()/2;
        int midHalfHeight = normal1.getHeight()/2;


        // A pair of midpoints is hidden when the object is too narrow for them. At density 2.0
        // that is about 51 px of span.
        int minMovable = Utils.dipToPixel(mContext, 25.5f);

		// mDocType 5 에서는 중앙 크기 조절점을 그리지 않는다.
        if(mDocType != 5){
            if( (mObjectInfo.mSelectedImage >= 5 && mObjectInfo.mSelectedImage <= 8) ||
                info.mIsMove ){
                // The horizontal span gates the midpoints at 5 and 7, the vertical span those at 6
                // and 8.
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
			if(mObjectInfo.mSelectedImage == 9){
				//회전 누름
				Bitmap rotImge = info.getRotateImagePressBitmap(res);
				// The rotation handle is centered with the corner icon's half size and is drawn
				// without rotation.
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
	        Bitmap nomalImg = info.getAdjustImageNormalBitmap(res);
	        Bitmap pressImg = info.getAdjustImagePressBitmap(res);
	        // The half sizes are reused for the adjust image. They are only reassigned here, after
	        // the rotation handle has used the corner icon size.
	        lHalfWidth = nomalImg.getWidth()/2;
	        lHalfHeight = nomalImg.getHeight()/2;

	        // While the count is above zero, all ten entries of ptAdjustControls are drawn, so
	        // that array must hold ten points. If any adjust handle (10–20) is selected, every one
	        // shows as pressed.
	        for( int id=0; id < 10; id++ )
	        {
	            if( mObjectInfo.mSelectedImage >= 10 && mObjectInfo.mSelectedImage <= 20)
	                canvas.drawBitmap(pressImg, info.ptAdjustControls[id].x - lHalfWidth,	info.ptAdjustControls[id].y - lHalfHeight, null);
	            else
	                canvas.drawBitmap(nomalImg, info.ptAdjustControls[id].x - lHalfWidth,	info.ptAdjustControls[id].y - lHalfHeight, null);
	        }
        }
    }
}
