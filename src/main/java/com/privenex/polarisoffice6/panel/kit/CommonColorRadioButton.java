/*
 * Paints a colour swatch in place of the radio circle and background, all in onDraw. A colour with
 * alpha 0 becomes the "no colour" mark: a CommonInterface bitmap chosen by line type and
 * orientation, or a white box with a red diagonal when no usable bitmap is found. A gray outline
 * and, when checked, a frame in the margin around the swatch are drawn on top.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.privenex.base.CommonInterface;

/**
 * A colour swatch of the colour panels. Transparent draws the "no colour" mark (the crossed-out
 * line for a line colour); the checked swatch gets the pressed frame. The bitmaps come from the
 * screen's CommonInterface; without one, plain strokes are drawn.
 */
public class CommonColorRadioButton extends RadioButton {

    /**
     * Only the alpha of mColor decides between a fill and the "no colour" mark; the RGB part is
     * ignored when alpha is 0.
     */
    private int mColor = Color.WHITE;
    private boolean mLineType = false;
    private boolean mGrayOutline = false;
    /**
     * Source of the none and pressed bitmaps; while null, onDraw uses its stroke fallbacks.
     */
    private CommonInterface mCommonInterface = null;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mRect = new Rect();

    public CommonColorRadioButton(Context context) {
        super(context);
        init();
    }

    public CommonColorRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonColorRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Drops the radio circle and background so only what onDraw paints is visible.
     */
    private void init() {
        setButtonDrawable(null);
        setBackground(null);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public int getColor() {
        return mColor;
    }

    /**
     * The swatch stands for a line colour, so "no colour" is drawn as the no-line mark.
     */
    public void setLineType(boolean lineType) {
        mLineType = lineType;
        invalidate();
    }

    /**
     * Frames a light swatch in gray so it shows on the panel.
     */
    public void setGrayOutline(boolean grayOutline) {
        mGrayOutline = grayOutline;
        invalidate();
    }

    /**
     * Does not call invalidate, so the new bitmaps show at the next redraw.
     */
    public void setCommonInterface(CommonInterface commonInterface) {
        mCommonInterface = commonInterface;
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 48 px square view gives inset 4 and mRect (4,4,44,44); a 20 px wide one gives
        // 20 / 12 = 1, raised to 2.
        int inset = Math.max(2, getWidth() / 12);
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // A view no wider or taller than twice the inset draws nothing, not even the checked
        // frame.
        if (mRect.width() <= 0 || mRect.height() <= 0) {
            return;
        }

        if (Color.alpha(mColor) == 0) {
            Bitmap none = null;
            if (mCommonInterface != null) {
                if (mLineType)
                    none = isLandscape() ? mCommonInterface.getColorBitmapLineNone_land() : mCommonInterface.getColorBitmapLineNone_port();
                else
                    none = isLandscape() ? mCommonInterface.getColorBitmapNone_land() : mCommonInterface.getColorBitmapNone_port();
            }
            // A recycled bitmap cannot be drawn, so it falls through to the stroke fallback.
            if (none != null && !none.isRecycled()) {
                canvas.drawBitmap(none, null, mRect, null);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.WHITE);
                canvas.drawRect(mRect, mPaint);
                mPaint.setStyle(Paint.Style.STROKE);
                // Half the inset thick, at least 1 px.
                mPaint.setStrokeWidth(Math.max(1, inset / 2f));
                mPaint.setColor(Color.RED);
                canvas.drawLine(mRect.left, mRect.bottom, mRect.right, mRect.top, mPaint);
            }
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mColor);
            canvas.drawRect(mRect, mPaint);
        }

        if (mGrayOutline) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1);
            mPaint.setColor(Color.LTGRAY);
            canvas.drawRect(new RectF(mRect), mPaint);
        }

        // The fallback stroke is inset wide and centred inset / 2 from the edge, so with inset 4
        // it covers the outer 0 to 4 px band on each side, the margin left around mRect.
        if (isChecked()) {
            Bitmap pressed = (mCommonInterface != null) ? mCommonInterface.getColorBitmapPressedPanel() : null;
            if (pressed != null && !pressed.isRecycled()) {
                canvas.drawBitmap(pressed, null, new Rect(0, 0, getWidth(), getHeight()), null);
            } else {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(inset);
                mPaint.setColor(Color.rgb(0x33, 0x99, 0xFF));
                canvas.drawRect(inset / 2f, inset / 2f, getWidth() - inset / 2f, getHeight() - inset / 2f, mPaint);
            }
        }
    }
}
