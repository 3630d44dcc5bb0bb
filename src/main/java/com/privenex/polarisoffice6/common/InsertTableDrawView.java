/*
 * Draws a grid preview sized by rows and cols. setRowCol chooses one of three grid scales (4x6,
 * 10x15 or 20x30 cells) and the matching background image. It moves to the next scale once a count
 * reaches the current scale's limit. draw scales the view size by that scale's pixel edge tables,
 * paints the nine-patch into the top-left rectangle, then runs the normal View drawing.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.privenex.polarisoffice6.R;

public class InsertTableDrawView extends View
{
	/**
	 * Resource decoded into the nine-patch by both constructors; setBGPresedColor swaps the
	 * nine-patch later.
	 */
	public int backgroundResId = R.drawable.bg01_p;
	/**
	 * Cell edges in pixels on a 425-pixel reference grid. draw takes (edge[n-1]+1)/(last edge+1)
	 * as the fraction that n cells cover.
	 */
	public final int[] cols4Edges = new int[]{108,213,318,425};
	public final int[] rows6Edges = new int[]{73,143,213,283,353,425};
	public final int[] cols10Edges = new int[]{45,87,129,171,213,255,297,339,381,425};
	public final int[] rows15Edges = new int[]{31,59,87,115,143,171,199,227,255,283,311,339,367,395,425};
	public final int[] cols20Edges = new int[]{24,45,66,87,108,129,150,171,192,213,234,255,276,297,318,339,360,381,402,425};
	public final int[] rows30Edges = new int[]{17,31,45,59,73,87,101,115,129,143,157,171,185,199,213,227,241,255,269,283,297,311,325,339,353,367,381,395,409,425};

	/**
	 * Scale selectors for the 4x6, 10x15 and 20x30 grids, in that order.
	 */
	public static final int DRAWING_COL_4 = 0;
	public static final int DRAWING_COL_10 = 1;
	public static final int DRAWING_COL_20 = 2;

	public NinePatch ninePatch = null;

 	public int drawingCol = InsertTableDrawView.DRAWING_COL_4;



    public InsertTableDrawView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // create ninepatch set default color
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), backgroundResId);
		ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), "");

    }

    public InsertTableDrawView(Context context)
    {
       super(context, null);
       // create ninepatch set default color
       Bitmap bitmap = BitmapFactory.decodeResource(getResources(), backgroundResId);
       ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), "");
    }

	public float dipToPx(float dpi)
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, getResources().getDisplayMetrics() );
	}

	 @Override
	 public void onDraw(Canvas canvas)
	 {
		 super.onDraw(canvas);
	 }

	 @Override
	 public void draw(Canvas canvas) 
	 {
		int viewWidth = this.getWidth();
		int viewHeight = this.getHeight();
		Rect ret = new Rect();
		if(drawingCol == InsertTableDrawView.DRAWING_COL_4)
		{
			// With cols 2 on this scale, width becomes round(w*214/426), which is 214 for a
			// 426-pixel view. More than 3 columns or 5 rows keeps the full size.
			int tempCol = cols;
			int tempRow = rows;
			if(tempCol >3)
				viewWidth = Math.round(viewWidth);
			else
				viewWidth = Math.round((float)viewWidth *(float)(cols4Edges[tempCol-1]+1)/(float)(cols4Edges[3]+1));
			if(tempRow >5)
				viewHeight = Math.round(viewHeight);
			else
				viewHeight = Math.round((float)viewHeight *(float)(rows6Edges[tempRow-1]+1)/(float)(rows6Edges[5]+1));
		}
		else if(drawingCol == InsertTableDrawView.DRAWING_COL_10)
		{
			// This scale uses the full size past 9 columns or 14 rows; the next scale does so past
			// 19 or 29.
			int tempCol = cols;
			int tempRow = rows;
			if(tempCol >9)
				viewWidth = Math.round(viewWidth);
			else				
				viewWidth = Math.round((float)viewWidth *(float)(cols10Edges[tempCol-1]+1)/(float)(cols10Edges[9]+1));
			if(tempRow >14)
				viewHeight = Math.round(viewHeight);
			else
				viewHeight = Math.round((float)viewHeight *(float)(rows15Edges[tempRow-1]+1)/(float)(rows15Edges[14]+1));
		}
		else
		{
			int tempCol = cols;
			int tempRow = rows;
			if(tempCol >19)
				viewWidth = Math.round(viewWidth);
			else
				viewWidth = Math.round((float)viewWidth *(float)(cols20Edges[tempCol-1]+1)/(float)(cols20Edges[19]+1));
			if(tempRow >29)
				viewHeight = Math.round(viewHeight);
			else
				viewHeight = Math.round((float)viewHeight *(float)(rows30Edges[tempRow-1]+1)/(float)(rows30Edges[29]+1));
		}
		
		// The painted region is anchored at the top-left corner of the view.
		ret.set(0, 0, viewWidth, viewHeight);
		ninePatch.draw(canvas, ret);
		// The nine-patch is painted before super.draw, so the background and content are drawn
		// after it.
		super.draw(canvas);
	 }
	 
	 
	public int getDrawingCol() {
		return drawingCol;
	}

	public void setBGPresedColor( int resId )
	{
		// Replaces the nine-patch with one decoded from resId; nothing is invalidated here.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId );
		ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), "");
	}
	
	/**
	 * Cell counts that draw uses as 1-based indexes into the edge tables.
	 */
	public int rows = 2;
	public int cols = 2;
 	
	/**
	 * Always stores the counts and invalidates, but chooses the scale and background only when
	 * calledUpdate is true. A count touching the current limit moves to the next scale early: cols
	 * 4 with rows 3 picks the 10-column scale, and cols 11 picks the 20-column scale.
	 */
	public void setRowCol( int rows, int cols, boolean calledUpdate )
	{
		this.rows = rows;
		this.cols = cols;

		if( calledUpdate )
		{
			if( (cols <= 4) && (rows <= 6) )
			{
				if(cols == 4 || rows == 6)
				{
					this.setBackgroundResource( R.drawable.insert_table_preview_02 );
					drawingCol = DRAWING_COL_10;
				}
				else
				{
					this.setBackgroundResource( R.drawable.insert_table_preview_01 );
					drawingCol = DRAWING_COL_4;
				}
			}
			else if( (cols <= 10) && (rows <= 15))
			{
				if(cols == 10 || rows == 15)
				{
					this.setBackgroundResource( R.drawable.insert_table_preview_03 );
					drawingCol = DRAWING_COL_20;
				}
				else
				{
					this.setBackgroundResource( R.drawable.insert_table_preview_02 );
					drawingCol = DRAWING_COL_10;
				}
			}
			else
			{
				// Beyond 10x15 the background is reset only when the scale actually changes.
				if(drawingCol != DRAWING_COL_20)
				{
					this.setBackgroundResource( R.drawable.insert_table_preview_03 );
					drawingCol = DRAWING_COL_20;
				}
			}
		}
		this.invalidate();
			
	}
}
