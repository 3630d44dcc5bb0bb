package com.privenex.office.docview.object;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import com.privenex.common.toast.ToastManager;
import com.privenex.engine.api.APIDef;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.util.Utils;

public class BaseObjectProc extends PhObjectProc implements OnCursorListener, EvEditConstants.EV_EDIT_OBJECT_TYPE, EvEditConstants.EV_EDIT_OBJECT_BASE_TYPE, EvEditConstants.EV_EDIT_OBJECT_POINT_TYPE, EvEditConstants.EV_CARET_DIRECTION_TYPE, EvEditConstants.EV_TEXTMARK_DIRECTION_TYPE, APIDef.VIDEO_STATUS {

    private int mObjectPointCnt;

    private Point mTouchDown = new Point(-1, -1);

    protected int mDocType = 4;

    private boolean mIsCaretDisplay = false;

    /**
     * Hit-tests a touch against the handles of the current object and stores the hit in
     * mSelectedImage, where 0 means no handle. A down touch selects a handle, and the matching up
     * touch clears it. It returns 1 only while the caret indicator is displayed and handle 1 is
     * selected, and 0 otherwise.
     */
    public int checkObjectPoint(int x, int y, Boolean bDown) {
        // The down point is kept so that checkPopupShow can tell a tap from a drag. An up call
        // resets it to (-1, -1), so any later popup check compares against that point instead.
        if (bDown) {
            mTouchDown.set(x, y);
        } else {
            mTouchDown.set(-1, -1);
        }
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
                        // Each hit box is half the point image plus a 5px margin. For example, a
                        // 30px image gives line_size 20, which is a 40px square around the point.
                        int line_size = mLineInfo.pointImageSize / 2 + 5;
                        short[] textRectInfos = mTextInfo.mTextRectInfos;
                        // This fills mObjectPointCnt x, y pairs, so mTextRectInfos must hold at
                        // least twice that many shorts.
                        EvInterface.getInterface().IGetPolygonAnnotInfo(textRectInfos, mObjectPointCnt * 2);
                        // polygon points are stored as x, y pairs
                        for (int i = 0; i < mObjectPointCnt; ++i) {
                            short pointX = textRectInfos[i * 2];
                            short pointY = textRectInfos[i * 2 + 1];
                            Rect rect = new Rect(pointX - line_size, pointY - line_size, pointX + line_size, pointY + line_size);
                            // There is no break, so where boxes overlap the last point wins.
                            // Selection is stored as index + 1, which keeps 0 free to mean none.
                            if (rect.contains(x, y)) {
                                mObjectInfo.mSelectedImage = i + 1;
                            }
                        }
                    } else {
                        if (mIsCaretDisplay) {
                            Rect indicatorRect = mCaretInfo.indicatorRect;
                            // The caret indicator gets a 5px margin on every side.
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
                    redraw = false;
                } else {
                    mObjectInfo.mSelectedImage = 0;
                }
            }
            break;

            case 1: {
                // Object type 2 gets larger hit boxes, 50px wide instead of 40px.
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

                    // The first match wins, in the order right, bottom, left-top, right-bottom.
                    // Where boxes overlap, the earlier handle takes the touch.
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
                int line_size = mRectInfo.iconSize.x / 2 + 5;

                if (bDown) {
                    mObjectInfo.mSelectedImage = 0;
                    // Adjust handles 0..9 map to selections 10..19, so they never clash with
                    // resize handles 1..9.
                    for (int i = 0; i < 10; ++i) {
                        point = mRectInfo.ptAdjustControls[i];
                        Rect rect = new Rect(point.x - line_size, point.y - line_size, point.x + line_size, point.y + line_size);
                        if (rect.contains(x, y)) {
                            mObjectInfo.mSelectedImage = 10 + i;
                        }
                    }
                    // resize handles are checked only when no adjust handle was hit
                    if (mObjectInfo.mSelectedImage == 0) {
                        // Index 0 of ptControls is never tested.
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
                        Rect range = new Rect(mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y,
                                mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y);
                        // A touch inside the object but on no handle starts a move. A touch
                        // outside it asks for no redraw.
                        if (!range.contains(x, y)) {
                            redraw = false;
                        } else {
                            mRectInfo.mIsMove = true;
                        }
                    }
                } else {
                    // An up touch always clears the move and the selection, and it always redraws
                    // for these base types.
                    mRectInfo.mIsMove = false;
                    mObjectInfo.mSelectedImage = 0;
                }
            }
            break;

            case 3: {
                if (bDown) {
                    Rect startImageRect = mTextInfo.startImageRect;
                    // The start handle box is 40px wide and 55px tall and sits above the bottom of
                    // the start image, shifted left by the bar width. The end box mirrors it below
                    // the top of the end image.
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
                int line_size = mLineInfo.pointImageSize / 2 + 5;

                if (bDown) {
                    // Adjust handles are tested first. An endpoint hit that follows overwrites the
                    // selection with 1 or 2. When only an adjust handle is hit, the 10 + i value
                    // stays, but redraw is turned off because no endpoint matched.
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
            mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnNeedToRedraw, 0, 0, 0, 0);
        }

        // Only the caret handle produces a nonzero return.
        if (mIsCaretDisplay && mObjectInfo.mSelectedImage == 1) {
            return 1;
        }
        return 0;
    }

    /**
     * Decides whether a touch at (x, y) should bring up the object popup.
     */
    public boolean checkPopupShow(int x, int y) {

        // For a multi-selection, only a touch inside the combined selection rectangle shows the
        // popup. A null rectangle shows nothing.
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

        if (mObjectInfo.mSelectedImage == 0 && mDocType == 2 && mObjectInfo.mObjectType != 1) {
            if (mObjectInfo.mObjectType == 11 || mObjectInfo.mObjectType == 12) {
                return true;
            }
        }

        // While a handle is selected the popup shows, except for base type 2.
        if (mObjectInfo.mSelectedImage != 0) {
            return mObjectInfo.mBaseType != 2;
        }

        if (mObjectInfo.mObjectType == 17) {
            Point pt = new Point((mRectInfo.startRangePoint.x + mRectInfo.endRangePoint.x) / 2, (mRectInfo.startRangePoint.y + mRectInfo.endRangePoint.y) / 2);
            // An 80px square at the centre of the object suppresses the popup, while a touch
            // anywhere else shows it.
            Rect rc = new Rect(pt.x - 40, pt.y - 40, pt.x + 40, pt.y + 40);
            if (rc.contains(x, y)) {
                return false;
            }
            return true;
        }

        if (mObjectInfo.mBaseType == 2 || mObjectInfo.mObjectType == 2 || mObjectInfo.mBaseType == 4) {
            // The object bounds are widened by 20px on every side to accept touches near the edge.
            Rect rc = new Rect(mObjectInfo.startRangePoint.x - 20, mObjectInfo.startRangePoint.y - 20, mObjectInfo.endRangePoint.x + 20, mObjectInfo.endRangePoint.y + 20);
            if (rc.contains(x, y)) {
                if (mObjectInfo.mBaseType == 2) {
                    // For base type 2 the touch must stay within 10px of the down point. A drag
                    // therefore shows no popup.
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
                        int nShapeType = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().nShapeType;
                        // Shape types 112 and 0 show the popup without the add-text toast.
                        if (nShapeType == 112 || nShapeType == 0) {
                            return true;
                        }
                    }
                    if (getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT) {
                        boolean isShow = !isViewMode();
                        // Password-protected documents never show the toast, even outside view
                        // mode.
                        if (mBaseFragment.getDocInfo().isPassword()) {
                            isShow = false;
                        }

                        if (mObjectInfo.mObjectType != 96 && mObjectInfo.mObjectType != 15 && mObjectInfo.mObjectType != 144) {
                            if (isShow) {
                                ToastManager.INSTANCE.onMessage(mContext, AppResources.string.po_new_ppt_add_text);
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
        // This is the fallback when no other rule matched: only doc type 3 with base type 0 shows
        // the popup.
        return mDocType == 3 && mObjectInfo.mBaseType == 0;
    }

    /**
     * Draws the animation order badges in a column to the left of the object. A repeated order
     * value uses the "add" bitmap, and when the column runs out of height the last badge that fits
     * is redrawn with the "add" bitmap.
     */
    public void drawAppliedAnimationCount(Canvas canvas, Resources res) {
        if (mRectInfo.nAnimationOrderCnt <= 0) {
            return;
        }

        Bitmap normal = mRectInfo.getAnimtionOrderNomalBitmap(res);
        Bitmap animtionOrderAddBitmap = mRectInfo.getAnimtionOrderAddBitmap(res);

        Paint mPaint = new Paint();
        // Counts how often each order value occurs. The values must lie in 0..9, or indexing this
        // array throws ArrayIndexOutOfBoundsException.
        int orderbuffer[] = new int[10];
        int orderSpace = (int) Utils.dipToPx(mSurfaceView.getContext(), 11.0f);
        int nLeftPosition = mRectInfo.startRangePoint.x - (int) Utils.dipToPx(mContext, 12.5f) - normal.getWidth();
        // Each badge takes its icon height plus an 11dp gap. For example, a 30px icon with an 11px
        // gap gives a step of 41.
        int nIconStep = normal.getHeight() + orderSpace;
        int px = (int) Utils.dipToPx(mContext, 12.0f);

        Rect textBounds = new Rect();

        mPaint.setTextSize(px);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mContext.getResources().getColor(AppResources.color.rect_animation_text_color));
        // The height of the glyph "1" is measured and halved to centre the digits vertically on
        // the icon.
        mPaint.getTextBounds("1234567890", 0, 1, textBounds);
        int htmlYOffset = (textBounds.bottom - textBounds.top) / 2;

        for (int i = 0; i < mRectInfo.nAnimationOrderCnt; i++) {
            orderbuffer[mRectInfo.ptAnimationOrder[i]]++;
        }

        int i = 0;
        for (; i < (mRectInfo.nAnimationOrderCnt); ++i) {
            // Stops when the badge's bottom edge would pass the object's height. With a step of
            // 41, an 11px gap and a height of 100, the bottoms fall at 30, 71 and 112, so two
            // badges fit.
            if ((nIconStep * (i + 1) - orderSpace) > mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y) {
                break;
            }
            // 같은 Oder값의 카운트가 1이면 그냥 해당 Oder값을 그려준다.
            if (orderbuffer[mRectInfo.ptAnimationOrder[i]] > 1) {
                canvas.drawBitmap(animtionOrderAddBitmap, nLeftPosition,
                        mRectInfo.startRangePoint.y + nIconStep * i, null);
                canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[(i + 1)]),
                        nLeftPosition + (normal.getWidth() / 2),
                        mRectInfo.startRangePoint.y + nIconStep * i
                                + normal.getHeight() / 2 + htmlYOffset,
                        mPaint);
            }
            else if (orderbuffer[mRectInfo.ptAnimationOrder[i]] == 1) {
                canvas.drawBitmap(normal, nLeftPosition,
                        mRectInfo.startRangePoint.y + nIconStep * i, null);
                canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[(i + 1)]),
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

        // The last badge that fitted is overdrawn at slot i - 1 to mark that more orders were
        // hidden.
        canvas.drawBitmap(animtionOrderAddBitmap, nLeftPosition,
                mRectInfo.startRangePoint.y + nIconStep * (i - 1), null);
        canvas.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i]),
                nLeftPosition + (normal.getWidth() / 2),
                mRectInfo.startRangePoint.y + nIconStep * (i - 1)
                        + normal.getHeight() / 2 + htmlYOffset,
                mPaint);
    }
}
