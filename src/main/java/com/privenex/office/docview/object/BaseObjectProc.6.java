package com.privenex.office.docview.object;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.APIDef;
import com.privenex.office.docview.theme.DocViewTheme;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvEditConstants;

public class BaseObjectProc extends PhObjectProc implements
		OnCursorListener,
		EvEditConstants.EV_EDIT_OBJECT_TYPE,
		EvEditConstants.EV_EDIT_OBJECT_BASE_TYPE,
		EvEditConstants.EV_EDIT_OBJECT_POINT_TYPE,
		EvEditConstants.EV_CARET_DIRECTION_TYPE,
		EvEditConstants.EV_TEXTMARK_DIRECTION_TYPE,
		APIDef.VIDEO_STATUS
{
	protected int	mDocType			= 4;

	/**
	 * Every path returns false, including the early returns for document type 2.
	 */
	public boolean drawBaseCell(Canvas canvas, Resources r, PhSurfaceView surface) {
		int[] array = this.getSheetRowColHdrSize();
		switch(mObjectInfo.mObjectType){
		// scale / auto fill handle at the right bottom corner of the selected cells
		case 1:
		{
			if(mSurfaceView.getDocInfo().getDocType() == 2)
				return false;

			Bitmap imgScale;
			int selImage	= mObjectInfo.mSelectedImage;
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
			// The handle is drawn only when the corner lies right of array[0] and below array[1],
			// the sheet header sizes.
			if (imgScale != null && mCellInfo.RBRegionPoint.x > array[0] && mCellInfo.RBRegionPoint.y > array[1]) {
				// Subtracting halfIconSize centres the icon on the point. A point at (200,150)
				// with a half size of 12 draws at (188,138).
				canvas.drawBitmap(imgScale, mCellInfo.RBRegionPoint.x - mCellInfo.halfIconSize, mCellInfo.RBRegionPoint.y - mCellInfo.halfIconSize, null);
			}
		}
		break;
		// marked cell rectangles and the selection handles
		case 2:
		{
			Paint paint;
			if(!CMModelDefine.Feature.USE_TEXTMARK_REVERSE()) {
				paint = new Paint();
				// An alpha of 77 out of 255 gives about 30% opacity, so the cell text stays
				// readable under the fill.
				paint.setARGB(77, 0, 143, 225);
				paint.setStyle(Paint.Style.FILL);
			} else {
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				// This matrix maps each colour channel c to 255 - c and keeps alpha unchanged. For
				// example, (0,143,225) becomes (255,112,30), so marked cells show in inverted
				// colours.
				ColorMatrix cm = new ColorMatrix(new float[]{
						-1,0,0,0,255,
						0,-1,0,0,255,
						0,0,-1,0,255,
						0,0,0,1,0,
				});
				paint.setColorFilter(new ColorMatrixColorFilter(cm));
			}
			// mCellRectInfos packs four ints per rectangle (left, top, right, bottom). Rectangle 2
			// sits at indices 8..11, so the array needs at least 4 * nCellRectCount entries.
			for(int i = 0; i < mCellInfo.nCellRectCount; i++)
			{
				int l = mCellInfo.mCellRectInfos[i * 4];
				int t = mCellInfo.mCellRectInfos[i * 4 + 1];
				int r2 = mCellInfo.mCellRectInfos[i * 4 + 2];
				int b = mCellInfo.mCellRectInfos[i * 4 + 3];
				if(!CMModelDefine.Feature.USE_TEXTMARK_REVERSE())
				{
					canvas.drawRect(l, t, r2, b, paint);
				}
				else
				{
					// draw the covered part of the view bitmap again through the inverting filter
					synchronized(surface.mSyncObject)
					{
						Bitmap bitmap = surface.getPrivateBitmap();
						if(bitmap != null)
						{
							// Rect.intersect shrinks clipRect in place to its overlap with the
							// cell rectangle, so the copied region always stays inside the source
							// bitmap. A cell that misses the bitmap entirely is skipped.
							Rect clipRect = new Rect(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1);
							if(clipRect.intersect(l, t, r2, b) && clipRect.width() > 0 && clipRect.height() > 0)
							{
								try
								{
									Bitmap region = Bitmap.createBitmap(bitmap, clipRect.left, clipRect.top, clipRect.width(), clipRect.height());
									// Bitmap.createBitmap can hand back the source bitmap itself
									// when the region covers all of it, so the copy is recycled
									// only when it is a separate bitmap. Recycling the surface's
									// own bitmap would break later draws.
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

			int selImage	= mObjectInfo.mSelectedImage;
			// For selImage 1 and 2, the pressed icon goes on RightPoint and BottomPoint
			// respectively. For 3 and 4, it goes on endSelectPoint and startSelectPoint.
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
			// In view mode the scale handles are hidden, but both selection handles are still
			// drawn.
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
			// This check reads the mDocType field (4 unless changed), whereas case 1 asks the
			// surface's document info.
			if(mDocType == 2)
				return false;
			{
				Bitmap imgHeight = null;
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
			if(!CMModelDefine.Feature.USE_TEXTMARK_REVERSE())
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
			if(!CMModelDefine.Feature.USE_TEXTMARK_REVERSE())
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
			if(!CMModelDefine.Feature.USE_TEXTMARK_REVERSE())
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
			if(!CMModelDefine.Feature.USE_TEXTMARK_REVERSE())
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

	public void drawBitmapRotate(Canvas canvas, Bitmap bitmap, float left, float top, Paint p, int angle, float cx, float cy)
	{
		if(angle == 0)
		{
			canvas.drawBitmap(bitmap, left, top, p);
		}
		else
		{
			Bitmap region = rotate(bitmap, angle);
			// When the bitmap is rotated, left and top are ignored and the result is centred on
			// (cx, cy).
			canvas.drawBitmap(region, (int)(cx - region.getWidth() / 2), (int)(cy - region.getHeight() / 2), p);
			// Only a bitmap created by rotate is recycled; the caller's bitmap is left intact.
			if(!region.equals(bitmap))
				region.recycle();
		}
	}

	public void drawCaret(Canvas canvas, Resources r)
	{
		if(isViewMode())
			return;

		Paint paint = new Paint();
		paint.setARGB(0xff, 89, 152, 207);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(mCaretInfo.barRect, paint);
		int selImage = mObjectInfo.mSelectedImage;
		// Selected images 1 and 2 show the pressed indicator; any other value shows the normal
		// one.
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
}
