/*
 * Draws a thin bar over the image in a settable color while showMarker is true. Every constructor
 * calls initialize, which creates the paint and the bar rectangle in dp-based pixels.
 * onSizeChanged re-centres the bar inside a 36 dp box whenever the view is not square.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

/**
 * 현재 슬라이드시 마커모드인지를 보여주기 위함.
 *
 */
public class MarkerModeImageView extends ImageView {
    
    public Paint paint = null;
    public Rect markerRect = null;
    public boolean showMarker = false;
    
    public MarkerModeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initialize();
    }

    public MarkerModeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initialize();
    }

    public MarkerModeImageView(Context context) {
        super(context);
        
        initialize();
    }
    
    /**
     * The bar spans 6 to 32 dp across and 29.33 to 30.67 dp down from the top-left corner, so it
     * is about 1.33 dp tall.
     */
    public final void initialize() {
        
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getContext().getResources().getColor(R.color.market_mode_image_color_red));
        
        markerRect = new Rect();
        markerRect.set(
            Utils.dipToPixel(getContext(), 6), 
            Utils.dipToPixel(getContext(), 29.33f), 
            Utils.dipToPixel(getContext(), 32), 
            Utils.dipToPixel(getContext(), 30.67f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if(showMarker)
            canvas.drawRect(markerRect, paint);
            
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        if(null == markerRect)
            return;
        
        // Square views keep the bar at its unshifted position.
        if(w == h)
            return;
        
        int size = Utils.dipToPixel(getContext(), 36);
        
        // Example at density 1: a 100 by 36 view gives left 32 and top 0, which moves the bar to x
        // 38 to 64.
        int left = Math.round((w-size)/2.0f);
        int top = Math.round((h-size)/2.0f);
        
        // The rectangle is reset before the offset, so repeated size changes do not add up their
        // shifts.
        markerRect.set(
            Utils.dipToPixel(getContext(), 6), 
            Utils.dipToPixel(getContext(), 29.33f), 
            Utils.dipToPixel(getContext(), 32), 
            Utils.dipToPixel(getContext(), 30.67f));

        markerRect.offset(left, top);
    }

    /**
     * Like setMarker, this takes effect only on the next draw, because neither setter invalidates
     * the view.
     */
    public void setColor(int color)
    {
        paint.setColor(color);
    }
    
    public void setMarker(boolean show)
    {
        showMarker = show;
    }
}
