/*
 * Wheel picker for decimal values that works in hundredths. The float bounds, step and default are
 * scaled by 100 and truncated to int, a value list is built from them, and the wheel is positioned
 * on the default. updateData rebuilds the list later for new bounds or a new current value.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;

import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;

import java.util.ArrayList;

public class WheelButtonColumnCustom extends WheelButton
{
	public int	step;

	public WheelButtonColumnCustom(Context context) {
		super(context);
	}

	public WheelButtonColumnCustom(Context context, AttributeSet attrs)
    {
		super(context, attrs);
    }

	public void initColumnFloat2(float start, float end, float step, float def, int title)
	{
		setupFloatGallery(start, end, step, def, title, mFontSizeCenter, mFontSizeSide, mVisibleViews);
	}

    public final void setupFloatGallery(float start, float end, float step, float def, int title, int fontCount, int fontCenter, int viewCount)
    {
        ArrayList<Integer>  getdata;

        m_nType = CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2;

        if( title != -1 )
        {
            m_nTitle = title;
            setTitle(title, 0);
        }

        // Values are truncated rather than rounded when scaled, so every later comparison uses
        // these integer hundredths.
        int s = (int) (start * 100);
        int e = (int) (end * 100);
        int d = (int) (def * 100);
        this.step = (int) (step * 100);

        m_nMin = s;
        m_nMax = e;

        getdata = buildValueList(s, e, this.step, d);

        mCurrentSelection = mPrevSelectionIndex = getdata.indexOf(d);
        mGallery.initView(getContext(), getdata, m_nType, fontCount, fontCenter, viewCount, m_nWheelType);
        mGallery.setOnItemSelectListener(this);
        mGallery.setOnItemScrollListener(this);
        m_bNeedCallHandler = false;
        mGallery.getView().setCurrentPosition(mCurrentSelection);
        mGallery.setSelectionDirect(mCurrentSelection);

		return;
    }


	/**
	 * For non-negative s, returns s, then the first multiple of 50 above s followed by every step
	 * after it up to e, with d inserted in order and e appended if it is missing. A positive step
	 * is required. Example: s=100, e=300, step=50, d=175 gives [100, 150, 175, 200, 250, 300].
	 */
	public final ArrayList<Integer>  buildValueList(int s, int e, int step, int d)
	{
		ArrayList<Integer>   out   = new ArrayList<Integer>();
		
		out.add(s);
		int t = ((s / 50) * 50) + 50;
		int i = 0;
		while( true )
		{
			int v = (i * step) + t;
			// Here s holds the previous value, so d is added only when it lies strictly between
			// two neighbours. A d that is already on the grid is therefore not duplicated.
			if( s < d && v > d )
			{
				out.add(d);
			}
			
			if( v > e )
			{
				if( out.contains(e) == false )
				{
					out.add(e);
				}
				break;						
			}			
			out.add(v);
			
			s = v;
			i++;
		}
		
		return out;							
	}	

    /**
     * Builds the list from m_nMin and m_nMax rather than from the s and e arguments, so callers
     * set those fields first, as updateData(min, max, cur) does. The width update is posted so it
     * runs after the view has been laid out.
     */
    public final void refreshValues(int s, int e, float def)
    {
		int d = (int) (def * 100);
		ArrayList<Integer>   getdata   = buildValueList(m_nMin, m_nMax, step, d);

		mCurrentSelection = getdata.indexOf(d);
		mGallery.getView().setData(getdata);

		m_bNeedCallHandler = false;
		mGallery.getView().setCurrentPosition(mCurrentSelection);
        mGallery.setSelectionDirect(mCurrentSelection);

        this.post(new Runnable() {

            @Override
            public void run() {

                if(getGallery().getView() == null) {
                    return;
                }
                getGallery().getView().setParentWidth(getGallery().getWidth());
            }
        });
	}
	
	public void updateData(float min, float max, float cur)
	{
		int s = (int) (min * 100);
		int e = (int) (max * 100);

		m_nMin = s;
		m_nMax = e;
		refreshValues(s, e, cur);
	}

	public void updateData(float cur)
	{
		refreshValues(m_nMin, m_nMax, cur);
	}
}
