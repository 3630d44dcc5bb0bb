/*
 * Draws column outline group bars and dots on a light gray panel and lets a tap on a bar ask the
 * engine to hide or show that group. setValueCol supplies the line entries [level, start x, end x]
 * and the dot entries [level, x]. onDraw renders them through drawCol. Touches do nothing while
 * the sheet editor is in a view mode.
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

public class ColOutLineView extends View
{
	/**
	 * Pixel height of one outline level row, read once at construction.
	 */
	int btnSize;
	ArrayList<int[]> mColLineValue = new ArrayList<int[]>();
	ArrayList<int[]> mColDotValue = new ArrayList<int[]>();

	public ColOutLineView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		btnSize = Utils.getOutlineBtnSize(getContext());
		this.setBackgroundColor(Color.GRAY);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		drawCol(canvas);
	}

	public void drawCol(Canvas canvas)
	{
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(5.0f);

		canvas.drawColor(Color.LTGRAY);
		if (mColLineValue != null) {
			for (int i = 0; i < mColLineValue.size(); i++) {
				// Entries with a zero start or end x are skipped.
				if (mColLineValue.get(i)[1] == 0 || mColLineValue.get(i)[2] == 0)
					continue;

				// The bar sits mid-row for its level. For example, level 2 with btnSize 40 gives y
				// = 1*40 + 20 = 60.
				canvas.drawLine(mColLineValue.get(i)[1], (mColLineValue.get(i)[0] - 1) * btnSize + (btnSize / 2), mColLineValue.get(i)[2], (mColLineValue.get(i)[0] - 1)
						* btnSize + (btnSize / 2), paint);
			}
		}
		
		if (mColDotValue != null) {
			for (int i = 0; i < mColDotValue.size(); i++) {
				// Dots use level*btnSize without the minus one, so with btnSize 40 a level 1 dot
				// lands at y = 60.
				canvas.drawPoint(mColDotValue.get(i)[1], mColDotValue.get(i)[0] * btnSize + (btnSize / 2), paint);
			}
		}
	}

	/**
	 * Stores the given list references and does not invalidate, so the new values show at the next
	 * draw.
	 */
	public void setValueCol(ArrayList<int[]> rect, ArrayList<int[]> point)
	{
		mColLineValue = rect;
		mColDotValue = point;
	}

	/**
	 * Editor modes 0 and 13 count as view mode.
	 */
	public boolean isViewMode()
	{
		int nViewMode = EvInterface.getInterface().IGetSheetEditorMode();

		switch (nViewMode) {
			case 0:
			case 13:
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int curX = (int) event.getX();
		int curY = (int) event.getY();
		int action = event.getAction();

		if (isViewMode())
			return true;

		if (action == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < mColLineValue.size(); i++) {

				// The hit test is strict on both axes. For example, level 2 with btnSize 40
				// accepts y only between 40 and 80. Only the first matching bar is sent to the
				// engine.
				if (curX > mColLineValue.get(i)[1] && curX < mColLineValue.get(i)[2] && (curY > ((mColLineValue.get(i)[0] - 1) * btnSize) && curY < (mColLineValue.get(i)[0] * btnSize))) {
					EvInterface.getInterface().ISheetHideShowOutlineGroup(1, mColLineValue.get(i)[2], mColLineValue.get(i)[0], false, false);
					break;
				}
			}
			// Every touch is consumed, so this view keeps receiving the rest of the gesture.
			return true;
		}
		return true;

	}

}
