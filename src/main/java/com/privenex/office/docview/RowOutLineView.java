/*
 * A side strip for sheet row outline groups. It draws a vertical line for each group span and a
 * point for each dot entry, and when a tap lands inside a span it asks the engine to hide or show
 * that group. setValueRow supplies both lists. A line entry holds a column index, a start y and an
 * end y; a dot entry holds a column index and a y.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class RowOutLineView extends View
{
    ArrayList<int[]> mRowLineValue = new ArrayList<int[]>();
    ArrayList<int[]> mRowDotValue = new ArrayList<int[]>();
    /**
     * Width in pixels of one outline column. Lines and dots are centred in their column.
     */
    int btnSize = Utils.getOutlineBtnSize(getContext());

    public RowOutLineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setBackgroundColor(Color.GRAY);
    }

    public void drawRow(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(5);
        canvas.drawColor(Color.LTGRAY);

        if(mRowLineValue != null)
        {
            for(int i = 0 ; i < mRowLineValue.size() ; i++)
            {
                // Line entries use a 1-based column, so column 1 with btnSize 40 draws at x=20.
                // Spans with a zero start or end are skipped.
                if(mRowLineValue.get(i)[1] != 0 && mRowLineValue.get(i)[2] != 0)
                    canvas.drawLine(btnSize * (mRowLineValue.get(i)[0] - 1) + btnSize / 2, mRowLineValue.get(i)[1], btnSize * (mRowLineValue.get(i)[0] - 1) + btnSize / 2, mRowLineValue.get(i)[2], paint);    //세로선
            }
        }

        if(mRowDotValue != null)
        {
            for(int i = 0 ; i < mRowDotValue.size() ; i++)
            {
                // Dot entries use a 0-based column, so column 1 with btnSize 40 draws at x=60.
                canvas.drawPoint(btnSize * (mRowDotValue.get(i)[0]) + btnSize / 2, mRowDotValue.get(i)[1], paint);
            }
        }
    }

    public boolean isViewMode()
    {
        EvInterface ev = EvInterface.getInterface();

        int viewMode = ev.IGetSheetEditorMode();

        // Sheet editor modes 0 and 13 count as view mode, in which touches are consumed but
        // ignored.
        if (viewMode == 0 || viewMode == 13)
        {
            return true;
        }
        return false;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        drawRow(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        int motionX = (int)motionEvent.getX();
        int motionY = (int)motionEvent.getY();

        // Every event is consumed, but only ACTION_DOWN outside view mode can act.
        if (isViewMode() || motionEvent.getAction() != MotionEvent.ACTION_DOWN)
        {
            return true;
        }
        else
        {
            for(int i = 0 ; i < mRowLineValue.size() ; ++i)
            {
                if(motionY > mRowLineValue.get(i)[1] && motionY < mRowLineValue.get(i)[2])
                {
                    // The tap must lie strictly inside both the span and that entry's column band.
                    // The first match sends the span's end y and column to the engine and stops
                    // the search.
                    if(motionX > (mRowLineValue.get(i)[0] - 1) * btnSize && motionX < mRowLineValue.get(i)[0] * btnSize)
                    {
                        EvInterface.getInterface().ISheetHideShowOutlineGroup(1, mRowLineValue.get(i)[2], mRowLineValue.get(i)[0], true, false);
                        return true;
                    }
                }
            }
            return true;
        }
    }

    public void setValueRow(ArrayList<int[]> valueRow, ArrayList<int[]> value)
    {
        // Both lists are stored by reference, not copied, and no redraw is requested here.
        mRowLineValue = valueRow;
        mRowDotValue = value;
    }
}
