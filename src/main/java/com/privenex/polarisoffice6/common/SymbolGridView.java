package com.privenex.polarisoffice6.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SymbolGridView extends GridView 
{
	public boolean expanded = true;
	
	public SymbolGridView(Context context) 
	{
		super(context);
	}
	
	public SymbolGridView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public SymbolGridView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{	
		// When expanded, the grid is measured at its full content height instead of scrolling
		// internally.
		if (isExpanded()) 
		{
	        // Calculate entire height by providing a very large height hint.
	        // But do not use the highest 2 bits of this integer; those are
	        // reserved for the MeasureSpec mode.
			if(this.getStretchMode() == NO_STRETCH || this.getLayoutParams().width == LayoutParams.WRAP_CONTENT)
			{
				// 열 전체 너비가 주어진 너비보다 작으면 그 너비로 제한한다.
				int width = getColumnWidth() * getNumColumns() +
	                			getHorizontalSpacing() * (getNumColumns() -1) +
	                			getListPaddingLeft() + getListPaddingRight();
				
				if(width < MeasureSpec.getSize(widthMeasureSpec))
				{
					widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
				}
			}
			
	        // 0x1FFFFFFF is the largest size that stays clear of the two mode bits.
	        int expandSpec = MeasureSpec.makeMeasureSpec(0x1FFFFFFF, MeasureSpec.AT_MOST);
	        super.onMeasure(widthMeasureSpec, expandSpec);
	    } 
		else 
	    {
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    }
	}
	
	public boolean isExpanded() 
	{
		return expanded;
	}
	
	public void setExpanded(boolean expanded) 
	{
	    this.expanded = expanded;
	}
}
