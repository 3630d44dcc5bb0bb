/*
 * Wheel picker over a caller-supplied list of integer values. The first and last entries become
 * the minimum and maximum, and the current value is truncated to int and looked up in the list to
 * choose the selection. buttonEnable is then given the bounds and the value. updateData swaps in a
 * new list the same way and redraws the wheel.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;

import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;

import java.util.ArrayList;

public class WheelButtonOutlineCustom extends WheelButton
{
	public WheelButtonOutlineCustom(Context context) {
		super(context);
	}

	public WheelButtonOutlineCustom(Context context, AttributeSet attrs)
    {
		super(context, attrs);
    }

	public void initOutLineFloat(ArrayList<Integer> data, float cur, int title)
	{
		setupGallery(data, cur, title, mFontSizeCenter, mFontSizeSide, mVisibleViews);
		buttonEnable(m_nMin, m_nMax, cur);
	}

	public final void setupGallery(ArrayList<Integer> data, float cur, int title, int fontCount, int fontCenter, int viewCount)
	{
        m_nType = CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2;

        if( title != -1 )
        {
			m_nTitle = title;
			setTitle(title, 0);
        }

        // The current value is truncated, so 12.9 selects the entry 12.
        int     c = (int) cur;

		// Only the two ends are read, so the list must be non-empty and in order for them to be
		// the real bounds.
		m_nMin		 = data.get(0);
		m_nMax		 = data.get(data.size() -1);
        mCurrentSelection = mPrevSelectionIndex = data.indexOf(c);

        mGallery.initView(getContext(), data, m_nType, fontCount, fontCenter, viewCount, m_nWheelType);
        mGallery.setOnItemSelectListener(this);
        mGallery.setOnItemScrollListener(this);
        m_bNeedCallHandler = false;
        mGallery.getView().setCurrentPosition(mCurrentSelection);
        mGallery.setSelectionDirect(mCurrentSelection);

		return;
	}

    public void updateData(ArrayList<Integer> data, float cur)
	{
		m_nMin = data.get(0);
		m_nMax = data.get(data.size() -1);
        int c = (int) cur;
        mPrevSelectionIndex = mCurrentSelection = data.indexOf(c);

        mGallery.getView().setData(data);		
		mGallery.getView().requestLayout();
		mGallery.getView().invalidate();
        m_bNeedCallHandler = false;
        mGallery.getView().setCurrentPosition(mCurrentSelection);
		buttonEnable(m_nMin, m_nMax, c);
        mGallery.setSelectionDirect(mCurrentSelection);

        // Posted so the gallery's width is read after the view has been laid out with the new
        // data.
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
}
