/*
 * Draws a horizontal number picker: a strip of integer values shown as centred text cells, where
 * the cell nearest the scroll offset of the attached WheelScroll is drawn in the selected color
 * and size. init supplies the values, format type, text sizes and colors, and setParentWidth has
 * no effect until init has set visibleCount. setParentWidth then splits the visible width into
 * itemWidth cells and widens the view to hold every value plus blank padding cells. onDraw maps
 * scrollX to an index, and drawItem and isTextOverflowing share one Paint whose color and size
 * they reset for each item.
 */
package com.privenex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.Locale;

public class WheelView extends TextView
{
    protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;

    /**
     * Raw integers behind each cell; for FLOAT and FLOAT2 they are scaled by 10 and 100, and
     * formatValue divides them back.
     */
    public ArrayList<Integer> values;
    public WheelScroll scroll = null;
    public Paint paint = null;
    public int startX;

    public int itemWidth = 0;
    public int visibleCount = 0;
    public int parentWidth = 0;

    public int currentPosition;
    public int dataCount;

    public CommonNumberInputPopupWindow.INPUT_TYPE inputType;

    public Context context;

    public int normalColor;
    public int selectedColor;

    public int selectedTextSize;
    public int normalTextSize;

    public void setStyleType(GUIStyleInfo.StyleType styletype)
    {
        mStyleType = styletype;
    }

    public WheelView(Context context)
    {
        super(context);
        this.context = context;
    }

    public WheelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Returns true when any item within visibleCount-1 cells of currentPosition is wider than
     * itemWidth, measured at the size it would be drawn with. Indices outside values are skipped,
     * and drawItem sets the paint style again afterwards.
     */
    public final boolean isTextOverflowing(int currentPosition)
    {
        int iShowCount = visibleCount-1;
        // Example: visibleCount 5 and position 2 check indices -2 to 6, but only those inside
        // values are measured.
        for (int j = currentPosition - iShowCount; j <= currentPosition + iShowCount; j++) {
            if(j >= 0 && j <= values.size() - 1) {
                int x;

                if(j == currentPosition) {
                    paint.setColor(selectedColor);
                    paint.setTextSize(selectedTextSize);
                } else {
                    paint.setColor(normalColor);
                    paint.setTextSize(normalTextSize);
                }

                String content = formatValue(j);

                x = (int) paint.measureText(content);

                // the text of a visible item is wider than one item
                if (x > itemWidth)
                    return true;
            }
        }

        return false;
    }

    /**
     * Draws one value at its fixed place in the strip, startX plus position*itemWidth, independent
     * of scrolling. Positions outside values draw nothing, so callers may pass neighbours of the
     * first or last item.
     */
    public final void drawItem(Canvas canvas, int position, boolean isSelected) {
        if(position < 0 || position > values.size() - 1)
            return;

        if(isSelected) {
            paint.setColor(selectedColor);
            paint.setTextSize(selectedTextSize);
        } else {
            paint.setColor(normalColor);
            paint.setTextSize(normalTextSize);
        }

        // get rect to calculate text height
        Rect bounds = new Rect();
        // The bounds of the digit 1 give the glyph height, and the baseline centres that height
        // vertically: a 40 px view and a 10 px glyph give y = 24.
        paint.getTextBounds("1", 0, 1, bounds);
        int y = (bounds.height()+getHeight()) / 2 -1;

        // calculate text position
        String content = formatValue(position);
        // Centres the text in its cell: startX 120, itemWidth 60, position 3 and text 30 px wide
        // give 120 + 180 + 15 = 315.
        int x = startX + position*itemWidth + (itemWidth- (int) paint.measureText(content))/2;
        canvas.drawText(content, x, y, paint);
    }

    /**
     * Returns null for any input type other than the three handled. String.format uses the default
     * locale, so the decimal separator follows device settings.
     */
    public final String formatValue(int position) {
        String content = null;
        int value = values.get(position);
        switch(inputType)
        {
            case INTEGER:
                // print direct value
                content = String.format(Locale.getDefault(), "%d", values.get(position));
                break;
            // FLOAT values hold tenths: 125 shows as 12.5 and 120 as 12.
            case FLOAT:
                value = values.get(position);
                if (value%10 == 0) // if the 1st digit after dot is 0
                    content = String.format(Locale.getDefault(), "%d", value/10); // remove dot
                else
                    content = String.format(Locale.getDefault(), "%1.1f", value / (float)10);
                break;
            // FLOAT2 values hold hundredths: 12500 shows as 125, 1250 as 12.5 and 1234 as 12.34.
            case FLOAT2:
                value = values.get(position);
                if (value%100 == 0) // if both digits after dot are 0
                    content = String.format(Locale.getDefault(), "%d", value/100);
                else if (value%10 == 0) // if the 2nd digit after dot is 0, show one digit after dot.
                    content = String.format(Locale.getDefault(), "%1.1f", value/100.0f);
                else // show all digits
                    content = String.format(Locale.getDefault(), "%1.2f", value/100.0f);
                break;
            default:
                content = null;
                break;
        }
        return content;
    }

    /**
     * Rounds a scroll distance to the nearest item index, and an exact half goes to the lower
     * index: with itemWidth 60, distance 150 gives 2 and 151 gives 3. itemWidth must be non-zero,
     * so setParentWidth must have run with a positive width.
     */
    public int getChildPosition(int scrollDistance)
    {
        int left = scrollDistance%itemWidth;
        int index = scrollDistance/itemWidth;

        int right = itemWidth- left;

        return (left>right) ? index+1: index;
    }

    /**
     * Inverse of getChildPosition: at this distance onDraw selects the given item.
     */
    public int getChildScrollDistance(int childPosition)
    {
        return itemWidth*childPosition;
    }

    public void init(WheelScroll scroll, ArrayList<Integer> values, CommonNumberInputPopupWindow.INPUT_TYPE inputType, int selectedTextSize, int normalTextSize, int visibleCount, int currentTheme)
    {
        this.visibleCount = visibleCount;
        this.scroll = scroll;
        this.values = values;
        dataCount = values.size();
        currentPosition = -1;

        this.inputType = inputType;

        // The selected color follows the current style type, so setStyleType must be called before
        // init for it to apply.
        int resId = GUIStyleInfo.getSpinTextColorRes(mStyleType);
        selectedColor = context.getResources().getColor(resId);
        normalColor = context.getResources().getColor(R.color.spin_tcolor_n);

        // Theme value 30 replaces both resource colors with fixed ARGB values.
        if(currentTheme == 30) {
            selectedColor = 0xff5cb4ff;
            normalColor = 0xffffffff;
        }


        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        this.selectedTextSize = selectedTextSize;
        this.normalTextSize = normalTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(paint == null)
            return;

        if(scroll == null)
            return;

        if(itemWidth == 0)
            return;


        // select current position with Rounding
        int currentPosition = (int) ((float)scroll.getScrollX()/itemWidth + 0.5f);

        // When any nearby label is too wide for its cell, only the selected label is drawn, so
        // neighbours cannot overlap it.
        if(isTextOverflowing(currentPosition))
        {
            drawItem(canvas, currentPosition, true);
            return;
        }

        // Two neighbours per side are always attempted, and more than four visible cells add a
        // third on each side.
        if(visibleCount > 4)
            drawItem(canvas, currentPosition-3, false);

        drawItem(canvas, currentPosition-2, false);
        drawItem(canvas, currentPosition-1, false);
        drawItem(canvas, currentPosition, true);
        drawItem(canvas, currentPosition+1, false);
        drawItem(canvas, currentPosition+2, false);

        if(visibleCount > 4)
            drawItem(canvas, currentPosition+3, false);
    }

    /**
     * Returns early before init, while visibleCount is still 0, and for a non-positive width.
     */
    public void setParentWidth(int parentWidth)
    {
        this.parentWidth = parentWidth;

        if(visibleCount == 0)
            return;

        if(parentWidth <= 0)
            return;

        // Example: parentWidth 300 and visibleCount 5 give itemWidth 60.
        itemWidth = parentWidth/visibleCount;

        // set wheel
        int itemCount = 0, width = 0;
        // With five cells, two blanks pad each end and item i starts at (2 + i) * itemWidth, so a
        // scroll of i * itemWidth puts it in the third of five cells; otherwise one blank pads
        // each end. Ten values at itemWidth 60 give a width of 14 * 60 = 840.
        if(visibleCount == 5)
        {
            itemCount = values.size() + 4;
            startX = itemWidth*2;
        }
        else
        {
            itemCount = values.size() + 2;
            startX = itemWidth;
        }

        width = itemWidth*itemCount;
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);

        setLayoutParams(params);
    }

    public void setCurrentPosition(int position)
    {
        currentPosition = position;
    }

    public int getCurrentPosition() { return currentPosition; }

    /**
     * Returns the index of the given value, or of the nearest value when it is absent, assuming
     * values ascend. On equal distance the larger value wins, and a target above every value
     * returns -1.
     */
    public int indexOf(int index) {
        int pos = values.indexOf(index);

        // when the value is not found, select the nearest index
        if(-1 == pos)
        {
            // With values 10, 20, 30: target 14 gives index 0, target 15 ties and gives 1, and
            // target 5 gives 0 because its negative delta2 is the minimum.
            for(int i =1;i<values.size();i++)
            {
                int tempValue = values.get(i);
                if(index < tempValue)
                {

                    // to calculate short distance
                    int delta1 = tempValue-index;
                    int delta2 = index-values.get(i-1);

                    int delta = Math.min(delta1, delta2);

                    if(delta1 != delta)
                        pos = i - 1;
                    else
                        pos = i;
                    break;
                }
            }
        }

        return pos;
    }

    public int getVisibleWidth() {
        return parentWidth;
    }

    public int getDataCount() {
        return dataCount;
    }

    public int getData(int position) {
        return values.get(position);
    }

    /**
     * Does not resize the strip; setParentWidth must run again when the number of values changes.
     */
    public void setData(ArrayList<Integer> data) {
        values = data;
        dataCount = values.size();
    }
}
