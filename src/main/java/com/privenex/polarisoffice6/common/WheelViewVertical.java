/*
 * Draws a list of integers as centered text rows for the wheel scroll view, sized so that a scroll
 * offset of position times item height centers that item. The scroll view passes in its height
 * through setParentHeight, which fixes the item height, the top padding and this view's own total
 * height. onDraw then paints only the rows around the rounded scroll offset and highlights the
 * middle one. Values are shown as integers or, when bInteger is false, divided by ten with one
 * decimal.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.Locale;

public class WheelViewVertical extends TextView {
    
    public ArrayList<Integer> data = null;
    public boolean bInteger;
    /**
     * The scroll view whose offset onDraw reads; set by init.
     */
    public WheelScrollVertical parent = null;
    public int currentPos;
    public int dataCount;
    public int itemHeight = 0;
    public int padding;
    public int visibleItemCount = 0;
    public Paint paint = null;
    public int sTextSize;
    public int nTextSize;
    
    public int sColor;
    public int nColor;
    /**
     * Height of the parent scroll view, not of this view. getVisibleHeight returns it for the
     * scroll animation.
     */
    public int height = 0;

    protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
    
    public WheelViewVertical(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public WheelViewVertical(Context context) {
        super(context);
    }
    
    public WheelViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Must run before drawing. It sets the data, paint and colors, and resets the current position
     * to -1, meaning nothing is selected.
     */
    public void init(WheelScrollVertical parent, ArrayList<Integer> data , boolean bInteger, int sTextSize, int nTextSize, int visibleItemCount , CommonNumberInputPopupWindow.INPUT_TYPE type) {

        this.visibleItemCount = visibleItemCount;
        this.parent = parent;
        this.data = data;
        this.dataCount = data.size();
        this.currentPos = -1;
        this.bInteger = bInteger;
        int nSelectedTextColorRes = GUIStyleInfo.getSpinTextColorRes(mStyleType);
        sColor = getContext().getResources().getColor(nSelectedTextColorRes);
        nColor = getContext().getResources().getColor(R.color.spin_tcolor_n);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        this.sTextSize = sTextSize;
        this.nTextSize = nTextSize;
    }
    
    /**
     * Example: a 300-pixel scroll view showing 5 items gives 60-pixel items and 120 pixels of
     * padding; with 10 values the total height is 840 pixels. The 540-pixel scroll range is then
     * exactly 9 items, so offset position*60 centers that item. Any count other than 5 gets one
     * item of padding, and a zero count or height leaves everything unchanged.
     */
    public void setParentHeight(int height) {
        
        this.height = height;
        
        if(visibleItemCount != 0 && height > 0) {
            itemHeight = height / visibleItemCount;
            
            int totalHeight;
            if (visibleItemCount == 5) {
                totalHeight = itemHeight * (data.size() + 4);
                padding = itemHeight * 2;
            } else {
                totalHeight = itemHeight * (data.size() + 2);
                padding = itemHeight;
            }
            
            setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight));
        }
    }

    public void setStyleType( GUIStyleInfo.StyleType styleType ){
        mStyleType = styleType;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if(paint == null)
            return;
        
        final WheelScrollVertical sv = parent;
        if(sv == null)
            return;
        
        if(itemHeight == 0)
            return;
        
        // Offset 95 with 60-pixel rows gives 1.58, which rounds to row 2, so row 2 is drawn as the
        // selected one.
        float fOriginPos = sv.getScrollY() / (float)itemHeight;
        
        int pos = (int)(fOriginPos + 0.5f);
        
        // The third row on each side is drawn only when more than four rows are visible.
        if(visibleItemCount > 4)
            drawItem(canvas, pos - 3, false);
        drawItem(canvas, pos - 2, false);
        drawItem(canvas, pos - 1, false);
        drawItem(canvas, pos    , true);
        drawItem(canvas, pos + 1, false);
        drawItem(canvas, pos + 2, false);
        if(visibleItemCount > 4)
            drawItem(canvas, pos + 3, false);
    }
   
    public final void drawItem(Canvas canvas, int pos, boolean selected) {
        
        // Rows outside the data are skipped, so the ends of the wheel show only padding.
        if(pos < 0)
            return;
        
        if(pos > data.size() - 1)
            return;

        if(selected) {
            paint.setColor(sColor);
            paint.setTextSize(sTextSize);
        } else {
            paint.setColor(nColor);
            paint.setTextSize(nTextSize);
        }
        
        Rect rect = new Rect();
        // The bounds height of a digit is used to center the text baseline within its row.
        paint.getTextBounds("1", 0, 1, rect);
        int tHeight = rect.height();
        
        // With bInteger false the values are tenths, so 125 is shown as 12.5.
        String text;
        if(bInteger)
            text = String.format(Locale.getDefault(), "%d", data.get(pos));
        else
            text = String.format(Locale.getDefault(), "%1.1f", (float)data.get(pos) / 10);
        
        // Rows start below the padding, one item height apart, which matches the offsets from
        // getChildScrollDistance.
        int startY = padding + pos * itemHeight + ((itemHeight + tHeight) / 2);
        
        int width = (int) paint.measureText(text);
        
        int centerX = (getWidth() - width) / 2;
        
        canvas.drawText(text, centerX - 1, startY, paint);
    }
    
    public int getCurrentPosition() {
        return currentPos;
    }

    public int getDataCount() {
        return dataCount;
    }
    
    public int getData(int pos) {
        return data.get(pos);
    }
    
    public int indexOf(int value) {
        return data.indexOf(value);
    }
    
    public void setCurrentPosition(int pos) {
        currentPos = pos;
    }
    
    /**
     * Rounds an offset to the nearest row, with ties going down: with 60-pixel rows, 150 gives 2
     * and 155 gives 3. setParentHeight must set itemHeight first, or the division throws.
     */
    public int getChildPosition(int y) {
        
        int remain = y % itemHeight;
        int index = y / itemHeight;
        
        if(remain > (itemHeight - remain)) {
            index++;
        }
        
        return index;
    }
    
    public int getChildScrollDistance(int position) {
        return position * itemHeight;
    }
	public int getVisibleHeight() {
		return height;
	}
}
