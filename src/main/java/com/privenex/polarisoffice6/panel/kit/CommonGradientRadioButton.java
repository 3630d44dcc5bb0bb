/*
 * Paints a gradient swatch in place of the radio circle and background: onDraw fills the inset
 * rectangle with a shader from createShader, then frames it when checked or selected. Type 0 with
 * any direction but 9 gives a linear gradient whose endpoints come from the direction; any other
 * type, or direction 9, gives a radial one from the centre, with the radius taken from the height
 * only for type 2.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A gradient swatch of the fill panel. Type 0 is linear, 1 and 2 radial (radius from the
 * width in portrait, from the height in landscape). Direction: 1 top to bottom, 2 bottom to top,
 * 3 left to right, 4 right to left, 5 top left to bottom right, 6 top right to bottom left,
 * 7 bottom left to top right, 8 bottom right to top left, 9 from the centre out.
 */
public class CommonGradientRadioButton extends RadioButton {

    private int mStartColor = Color.WHITE;
    private int mEndColor = Color.BLACK;
    /**
     * A non-zero type makes the direction ignored, since createShader goes radial before reading
     * it.
     */
    private int mType = 0;
    private int mDirection = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CommonGradientRadioButton(Context context) {
        super(context);
        init();
    }

    public CommonGradientRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonGradientRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setButtonDrawable(null);
        setBackground(null);
    }

    public void setGradientColors(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        invalidate();
    }

    public void setGradientType(int type, int direction) {
        mType = type;
        mDirection = direction;
        invalidate();
    }

    private Shader createShader(float left, float top, float right, float bottom) {
        float cx = (left + right) / 2;
        float cy = (top + bottom) / 2;
        // Example: for the rect 4,4 to 44,44 the centre is (24,24) and the radius 20; the radius
        // is held at 1 or more so RadialGradient always gets a positive radius.
        if (mType != 0 || mDirection == 9) {
            float radius;
            if (mType == 2)
                radius = (bottom - top) / 2;
            else
                radius = (right - left) / 2;
            return new RadialGradient(cx, cy, Math.max(1, radius), mStartColor, mEndColor, Shader.TileMode.CLAMP);
        }
        // Defaults to direction 1, top to bottom; directions outside 2 to 8 keep it. Only the axis
        // between the two points matters, so direction 3 varies left to right only.
        float x0 = left, y0 = top, x1 = left, y1 = bottom;
        switch (mDirection) {
        case 2: x0 = left; y0 = bottom; x1 = left; y1 = top; break;
        case 3: x0 = left; y0 = top; x1 = right; y1 = top; break;
        case 4: x0 = right; y0 = top; x1 = left; y1 = top; break;
        case 5: x0 = left; y0 = top; x1 = right; y1 = bottom; break;
        case 6: x0 = right; y0 = top; x1 = left; y1 = bottom; break;
        case 7: x0 = left; y0 = bottom; x1 = right; y1 = top; break;
        case 8: x0 = right; y0 = bottom; x1 = left; y1 = top; break;
        default: break;
        }
        return new LinearGradient(x0, y0, x1, y1, mStartColor, mEndColor, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int inset = Math.max(2, getWidth() / 12);
        float left = inset, top = inset, right = getWidth() - inset, bottom = getHeight() - inset;
        // With inset 2, a view 4 px wide or less has right <= left and draws nothing.
        if (right <= left || bottom <= top) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(createShader(left, top, right, bottom));
        canvas.drawRect(left, top, right, bottom, mPaint);
        // The shader is cleared so the frame below is painted in its plain colour, not the
        // gradient.
        mPaint.setShader(null);

        if (isChecked() || isSelected()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(inset);
            mPaint.setColor(Color.rgb(0x33, 0x99, 0xFF));
            canvas.drawRect(inset / 2f, inset / 2f, getWidth() - inset / 2f, getHeight() - inset / 2f, mPaint);
        }
    }
}
