/*
 * Draws one color swatch, either a solid rounded rectangle with a thin border or a bitmap. A
 * nine-patch frame goes over the swatch and changes when the view is selected, pressed or focused.
 * One of the two initResource overloads must run first: each loads the frames and the border
 * paint, and each sets one of fillPaint and bitmapDrawable while clearing the other, which is how
 * onDraw chooses the fill. onSizeChanged computes the inset rectangles the fill uses, and
 * onTouchEvent keeps the pressed flag in step with the finger.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.privenex.base.CMLog;
import com.privenex.polarisoffice6.R;

public class MarkerColorImageView extends ImageView {
    public MarkerColorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarkerColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkerColorImageView(Context context) {
        super(context);
    }
    /** 색 채우기 */
    public Paint fillPaint = null;
    /** 미리 정의된 Drawable */
    public BitmapDrawable bitmapDrawable = null;
    /** 색 값 */
    public int color = 0;
    /** 버튼 눌렀는지 여부 */
    public boolean pressed = false;

    public int getColor() { return color; }

    /** 선택되었을 때 Drawable */
    public NinePatchDrawable selectedDrawable = null;
    /** 보여줄 Drawable */
    public NinePatchDrawable outlineDrawable = null;

    public NinePatchDrawable focusDrawable = null;

    /**
     * Computed in onSizeChanged once the view has a positive size, and null until then; onDraw
     * relies on them, so a size must be known before a fill is drawn.
     */
    public Rect bounds;
    public RectF roundRect;

    public Paint borderPaint = null;
    public int borderWidth = 0;

    /**
     * 색 리소스를 초기화한다.
     * @param color
     */
    public void initResource(int color) {

        selectedDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.color_p);
        outlineDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.color_outline);
        focusDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.common_common_f);

        // Half a dp truncated to whole pixels gives 0 below density 2 and 1 at densities 2 and 3;
        // with a stroke width of 0, Android draws a one-pixel hairline.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());

        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.slide_marker_color_imageview_border));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);

        this.color = color;
        bitmapDrawable = null;

    }

    /**
     * 색 리소스를 초기화한다.
     * @param drawable 미리 정의된 Drawable
     */
    public void initResource(BitmapDrawable drawable) {
        this.bitmapDrawable = drawable;

        selectedDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.color_p);
        outlineDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.color_outline);
        focusDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.common_common_f);

        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());

        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.slide_marker_color_imageview_border));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint = null;
    }

    @Override
    public void onDraw(Canvas canvas) {

        if(null != bitmapDrawable && fillPaint == null) {
            // if bitmap exists, draw it.
            canvas.drawBitmap(bitmapDrawable.getBitmap(), null, bounds, null);
        }

        if(fillPaint != null && bitmapDrawable == null) {
            // if don't have bitmap, draw color.
            canvas.drawRoundRect(roundRect, 3, 3, fillPaint);
            // The border is stroked on the same rounded rectangle after the fill, so the fill does
            // not cover it.
            canvas.drawRoundRect(roundRect, 3, 3, borderPaint);
        }

        // If initResource has not run, the frames are null, and the resulting exception is logged
        // instead of thrown.
        try {
            // 선택된 상태일 때
            if (this.isSelected() || pressed) {

                // 선택된 상태 Drawable을 설정한다.
                selectedDrawable.setBounds(0, 0, getWidth(), getHeight());

                // Drawable을 그린다.
                selectedDrawable.draw(canvas);

            } else {

                // 보여줄 Drawble을 설정한다.
                outlineDrawable.setBounds(0, 0, getWidth(), getHeight());

                // Drawble을 그린다.
                outlineDrawable.draw(canvas);
            }

            // Focus is checked separately from the selected and outline frames, so it can appear
            // together with either one.
            if(isFocused())
            {
                // 보여줄 Drawble을 설정한다.
                focusDrawable.setBounds(0, 0, getWidth(), getHeight());

                // Drawble을 그린다.
                focusDrawable.draw(canvas);
            }

        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A zero size keeps the previous rectangles.
        if(w <= 0 || h <= 0)
            return;

        // Both rectangles are the view inset by borderWidth on every side: a 40 by 40 view with
        // borderWidth 1 gives 1, 1, 39, 39.
        bounds = new Rect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);
        roundRect = new RectF(bounds);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pressed is set on down and cleared on up, on cancel, or when the finger leaves the view;
        // moving back inside does not set it again. Every event still goes to ImageView, so click
        // handling continues.
        final int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if(!new Rect(0, 0, getWidth(), getHeight()).contains((int)event.getX(), (int)event.getY())) {
                    pressed = false;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Changes only the value getColor returns; fillPaint keeps the color from initResource, and no
     * redraw is requested.
     */
    public void setColor(int color) {
        this.color = color;
    }
}
