package com.privenex.office.docview.object;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.util.Utils;

/**
 * Draws the selection frame and its handles for the selected object. The many implemented
 * interfaces only bring engine constants into scope.
 */
public class BaseObjectProc extends PhObjectProc implements OnCursorListener, EvEditConstants.EV_EDIT_OBJECT_TYPE, EvEditConstants.EV_EDIT_OBJECT_BASE_TYPE, EvEditConstants.EV_EDIT_OBJECT_POINT_TYPE, EvEditConstants.EV_CARET_DIRECTION_TYPE, EvEditConstants.EV_TEXTMARK_DIRECTION_TYPE, APIDef.VIDEO_STATUS{
	
	/**
	 * Only the value 5 is tested in this file. It switches off the view-mode hyperlink exception
	 * and makes handle drawing depend on IIsPDFAddnoteAble().
	 */
	protected int mDocType = 4;

	/**
	 * Reads mRectInfo.ptControls at indices 1 to 9, so the array needs at least 10 entries; index
	 * 0 is not read here. Indices 1-4 are the corners in drawing order, 5-8 are the edge midpoints
	 * (5 top, 6 right, 7 bottom, 8 left) and 9 is the rotate handle.
	 */
	private void drawBaseRectAngle(Canvas c, Resources res) {
		final Point[] ptControls = mRectInfo.ptControls;

		if (getActionMode() != PhBaseDefine.PhActionMode.CROP) {
			// The caret state is read only to decide whether the area gets filled.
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

				// The path follows the four corner points rather than a rectangle, so the fill
				// stays inside a rotated frame too.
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
			// Sides 1-2 and 3-4 use the first width and sides 2-3 and 4-1 the second, so the two
			// pairs of sides can differ once the frame is rotated.
			int stroke = getOnePixelStrokeWidth(mRectInfo.rotateAngle, false);
			int stroke2 = getOnePixelStrokeWidth(mRectInfo.rotateAngle, true);
			
			if (!CMModelDefine.CustomDialogFlags.USE_TEXTMARK_REVERSE()) {
				paint.setColor(mContext.getResources().getColor(AppResources.color.draw_rect_angle_textmark_reverse_color));
				paint.setStrokeWidth(stroke);
				c.drawLine(ptControls[1].x, ptControls[1].y, ptControls[2].x, ptControls[2].y, paint);
				c.drawLine(ptControls[3].x, ptControls[3].y, ptControls[4].x, ptControls[4].y, paint);
				
				paint.setStrokeWidth(stroke2);
				c.drawLine(ptControls[2].x, ptControls[2].y, ptControls[3].x, ptControls[3].y, paint);
				c.drawLine(ptControls[4].x, ptControls[4].y, ptControls[1].x, ptControls[1].y, paint);
			} 
			else {
				// The dots have a radius of 1 dp, half the 2 dp line width, so they fill the gaps
				// where the thick lines meet at the corners. At density 3 that is a 6 px line with
				// 3 px dots.
				float draw_rect_width = Utils.dipToPx(mContext, 1.0f);

				paint.setColor(mContext.getResources().getColor(AppResources.color.draw_rect_angle_color));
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
				// Leaving here keeps the frame already drawn but skips the rotate line, the smart
				// guides and every handle, including the adjust points.
				return;
			}

			// For mDocType 5, handles are drawn only when the engine reports that add-note is
			// possible.
			if( mDocType == 5 && ! EvInterface.getInterface().IIsPDFAddnoteAble() ){
				return;
			}
			
			// draw rotate line
			if (mRectInfo.bRotationEnabled != 0 && 
					mSurfaceView.getUpdateActionType() != 2 &&
					mSurfaceView.getUpdateActionType() != 1) {
				// Joins the top midpoint to the rotate handle. It is hidden while the update
				// action type is 1 or 2.
				paint.setColor(mContext.getResources().getColor(AppResources.color.color_gray));
				paint.setStrokeWidth(stroke2);
				c.drawLine(ptControls[5].x, ptControls[5].y, ptControls[9].x, ptControls[9].y, paint);
			}

			if (isDrawSmartGuides()) {
				if (mRectInfo.bRotationEnabled != 0 && 
						mObjectInfo.mSelectedImage == 9) {
					
					// Shows the guide only at snap angles. For example, 20 and 90 pass through the
					// 10 test, 135 passes through the 45 test, and 15 passes neither.
					if ((mRectInfo.rotateAngle % 10 == 0) || (mRectInfo.rotateAngle % 45) == 0) {
						Paint pt = new Paint();
						DashPathEffect effects = new DashPathEffect(new float[] { 5, 2 }, 1);
						pt.setPathEffect(effects);

						pt.setARGB(255, 208, 138, 120);
						pt.setStyle(Paint.Style.FILL);

						pt.setStrokeWidth(3);
						pt.setAntiAlias(true);
						
						// The guide ends 120 px below the bottom edge of the unrotated range. It
						// is then turned by the frame angle about the range centre.
						PointF center = new PointF((mRectInfo.startRangePoint.x + mRectInfo.endRangePoint.x)/2, mRectInfo.endRangePoint.y+120);
						if (mRectInfo.rotateAngle != 0) 
							center = getRotatePoint(center, new PointF(center.x, (mRectInfo.startRangePoint.y + mRectInfo.endRangePoint.y)/2), mRectInfo.rotateAngle);
							
						// Adding 0.5 before the int cast rounds non-negative coordinates to the
						// nearest pixel, so 10.6 becomes 11.
						c.drawLine(ptControls[5].x, ptControls[5].y, (int)(center.x + 0.5), (int)(center.y + 0.5), pt);
						// A full-screen update is requested whenever this guide is drawn.
						mSurfaceView.setFullScreenUpdate();
					}
				}
			}
			
			// draw edge image
			Point iconSize = mRectInfo.iconSize;
			// Half the icon size centres each corner bitmap on its control point. A 40x40 icon is
			// shifted by 20 px each way.
			int horizon = iconSize.x / 2;
			int vertical = iconSize.y / 2;
			
			Bitmap edgeBitmapN1 = mRectInfo.getEdgeImageNormalBitmap01(res);
			Bitmap edgeBitmapN2 = mRectInfo.getEdgeImageNormalBitmap02(res);
			Bitmap edgeBitmapP1 = mRectInfo.getEdgeImagePressBitmap01(res);
			Bitmap edgeBitmapP2 = mRectInfo.getEdgeImagePressBitmap02(res);
			
			// While one corner is pressed, only that corner is drawn, using the pressed image.
			// Corners 1 and 3 share one image and corners 2 and 4 the other.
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
				// Normal corner handles are hidden during update action types 1, 2 and 3, and
				// while a middle handle (5-8) is pressed.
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

			// The offsets come from the first normal middle bitmap and are also used for the other
			// three, so all four must have the same size.
			int midHorizon = middleBitmapN1.getWidth() / 2;
			int midVertical = middleBitmapN1.getHeight() / 2;
			
			// Edge handles are shown only when the frame is wide or tall enough compared with this
			// length. Width controls the top and bottom handles; height controls the left and
			// right handles.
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
						// The absolute value keeps the width test working when the end point lies
						// left of the start point.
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
				// The rotate handle is drawn without rotation. It is centred using the corner icon
				// size, not its own bitmap size.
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

			// Smart guides are drawn after the handles, so they appear on top of them.
			drawSmartGuides(c);

			// adjust point
			if (mRectInfo.nAdjustHandleCnt > 0) {
				Bitmap adj_N = mRectInfo.getAdjustImageNormalBitmap(res);
				Bitmap adj_P = mRectInfo.getAdjustImagePressBitmap(res);
				// From here on, horizon and vertical hold the adjust bitmap's half size, not the
				// corner icon's.
				horizon = adj_N.getWidth() / 2;
				vertical = adj_N.getHeight() / 2;

				// ptAdjustControls must hold at least nAdjustHandleCnt points.
				for (int i = 0; i < mRectInfo.nAdjustHandleCnt; i++) {
					// Selected values 10 to 20 mean an adjust handle is pressed. In that case
					// every adjust handle uses the pressed image.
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
			// In crop mode the frame and all crop handles are always drawn; the view-mode,
			// hyperlink and add-note checks above do not apply here.
			Paint paint = new Paint();
			int stroke = getOnePixelStrokeWidth(mRectInfo.rotateAngle, false);
			int stroke2 = getOnePixelStrokeWidth(mRectInfo.rotateAngle, true);
			
			// crop 일때는 무조건 gray 색상
			paint.setColor(mContext.getResources().getColor(AppResources.color.color_gray));
			paint.setStrokeWidth(stroke);
			c.drawLine(ptControls[1].x, ptControls[1].y, ptControls[2].x, ptControls[2].y, paint);
			c.drawLine(ptControls[3].x, ptControls[3].y, ptControls[4].x, ptControls[4].y, paint);
			
			paint.setStrokeWidth(stroke2);
			c.drawLine(ptControls[2].x, ptControls[2].y, ptControls[3].x, ptControls[3].y, paint);
			c.drawLine(ptControls[4].x, ptControls[4].y, ptControls[1].x, ptControls[1].y, paint);

			// Crop edge handles use a larger minimum size (32.5 dp) than the normal ones (25.5
			// dp).
			int imageDisable = Utils.dipToPixel(mContext, 32.5f);
			int horizon;
			int vertical;

			// Pressing any corner, or moving the frame, switches all four corners to the pressed
			// images together.
			if (mObjectInfo.mSelectedImage >= 1 && mObjectInfo.mSelectedImage <= 4 || mRectInfo.mIsMove) {
				Bitmap cropBitmap1 = mRectInfo.getCrop1_pBitmap(res);
				Bitmap cropBitmap2 = mRectInfo.getCrop2_pBitmap(res);
				Bitmap cropBitmap3 = mRectInfo.getCrop3_pBitmap(res);
				Bitmap cropBitmap4 = mRectInfo.getCrop4_pBitmap(res);

				// All four corner images are centred using the first image's size.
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

			// The same rule applies to the edge handles: pressing any of 5-8, or moving the frame,
			// switches all four to the pressed images.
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

}
