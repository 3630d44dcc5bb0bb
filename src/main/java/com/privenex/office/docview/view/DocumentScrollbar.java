package com.privenex.office.docview.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.privenex.util.Utils;

/**
 * The thin scroll bars drawn over the document while it moves. The surface overlay switches them
 * on when a scroll or zoom is reported and off again 1.5 s later.
 */
public class DocumentScrollbar {

    private static boolean sIsDrawScrollbar = false;

    private final View mView;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mVerticalBar = new Rect();
    private final Rect mHorizontalBar = new Rect();
    private final int mThickness;
    private final int mMinLength;

    public DocumentScrollbar(View view) {
        mView = view;
        mThickness = Utils.dipToPixel(view.getContext(), 4);
        mMinLength = Utils.dipToPixel(view.getContext(), 24);
        mPaint.setARGB(0x80, 0x60, 0x60, 0x60);
    }

    public static void setIsDrawScrollbar(boolean draw) {
        sIsDrawScrollbar = draw;
    }

    /**
     * Places the bars for a document of docWidth x docHeight shown from (curPosX, curPosY). An
     * axis on which the whole document fits gets no bar.
     */
    public void getScrollBarRect(int curPosX, int curPosY, int docWidth, int docHeight) {
        int viewWidth = mView.getWidth();
        int viewHeight = mView.getHeight();

        mVerticalBar.setEmpty();
        if (docHeight > viewHeight && viewHeight > 0) {
            int length = Math.max(mMinLength, (int) ((long) viewHeight * viewHeight / docHeight));
            int top = (int) ((long) (viewHeight - length) * clamp(curPosY, 0, docHeight - viewHeight) / (docHeight - viewHeight));
            mVerticalBar.set(viewWidth - mThickness * 2, top, viewWidth - mThickness, top + length);
        }

        mHorizontalBar.setEmpty();
        if (docWidth > viewWidth && viewWidth > 0) {
            int length = Math.max(mMinLength, (int) ((long) viewWidth * viewWidth / docWidth));
            int left = (int) ((long) (viewWidth - length) * clamp(curPosX, 0, docWidth - viewWidth) / (docWidth - viewWidth));
            mHorizontalBar.set(left, viewHeight - mThickness * 2, left + length, viewHeight - mThickness);
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public void onDraw(Canvas canvas) {
        if (!sIsDrawScrollbar)
            return;
        float radius = mThickness / 2f;
        if (!mVerticalBar.isEmpty())
            canvas.drawRoundRect(new RectF(mVerticalBar), radius, radius, mPaint);
        if (!mHorizontalBar.isEmpty())
            canvas.drawRoundRect(new RectF(mHorizontalBar), radius, radius, mPaint);
    }
}
