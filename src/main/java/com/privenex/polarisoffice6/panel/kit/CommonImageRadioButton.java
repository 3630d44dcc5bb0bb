/*
 * Paints a picture swatch in place of the radio circle and background: each onDraw loads the
 * drawable for the current orientation, draws it inside the inset margin and frames it when
 * checked or selected.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A picture swatch of the fill panel (texture patterns), with one picture for portrait and one
 * for landscape.
 */
public class CommonImageRadioButton extends RadioButton {

    /**
     * 0 means no picture for that orientation; only the frame can be drawn then.
     */
    private int mPortraitResId = 0;
    private int mLandscapeResId = 0;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CommonImageRadioButton(Context context) {
        super(context);
        init();
    }

    public CommonImageRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonImageRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setButtonDrawable(null);
        setBackground(null);
    }

    public void initResId(int portraitResId, int landscapeResId) {
        mPortraitResId = portraitResId;
        mLandscapeResId = landscapeResId;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int inset = Math.max(2, getWidth() / 12);
        // The orientation is read on every draw, so a rotation picks the other picture without a
        // new initResId call.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int resId = landscape ? mLandscapeResId : mPortraitResId;
        if (resId != 0) {
            Drawable drawable = getContext().getDrawable(resId);
            if (drawable != null) {
                drawable.setBounds(inset, inset, getWidth() - inset, getHeight() - inset);
                // Disabled swatches are drawn at alpha 77 of 255, about 30% opaque.
                drawable.setAlpha(isEnabled() ? 255 : 77);
                drawable.draw(canvas);
            }
        }

        // The frame is inset wide and centred inset / 2 in, so it fills the margin left around the
        // picture.
        if (isChecked() || isSelected()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(inset);
            mPaint.setColor(Color.rgb(0x33, 0x99, 0xFF));
            canvas.drawRect(inset / 2f, inset / 2f, getWidth() - inset / 2f, getHeight() - inset / 2f, mPaint);
        }
    }
}
