/*
 * Page color fragment variant that offers four two-color gradient presets, each color pair in both
 * orders, tied by position to four gradient views. setGradientStyle turns a preset into
 * mPageGradientInfo with colors read from resources, evenly spaced stops and fixed gradient type 1
 * and angle 0.
 */
package com.privenex.document.word.fragment;

import com.privenex.polarisoffice6.R;

public class PageHwpBackgroundPageColor extends PageBackgroundPageColor {
	
	public GRADIENT_STYLE[] gradientStyles2	= new GRADIENT_STYLE[] {
			new GRADIENT_STYLE(new int[] { R.color.pagebackground_gradient_template_01_start, R.color.pagebackground_gradient_template_01_end }, 0),
			new GRADIENT_STYLE(new int[] { R.color.pagebackground_gradient_template_01_end, R.color.pagebackground_gradient_template_01_start }, 0),
			new GRADIENT_STYLE(new int[] { R.color.pagebackground_gradient_template_02_start, R.color.pagebackground_gradient_template_02_end }, 0),
			new GRADIENT_STYLE(new int[] { R.color.pagebackground_gradient_template_02_end, R.color.pagebackground_gradient_template_02_start }, 0),
	};

	/**
	 * Same order as gradientStyles2, so view i applies style i.
	 */
	public int[] gradientViewIds2	= new int[] {
			R.id.page_color_gradient_01, R.id.page_color_gradient_02, R.id.page_color_gradient_05, R.id.page_color_gradient_06
	};

	@Override
	public GRADIENT_STYLE[] getGradientStyleList()
	{
		return gradientStyles2;
	}

	@Override
	public int[] getGradientViewIdList()
	{
		return gradientViewIds2;
	}

	@Override
	public void setGradientStyle(GRADIENT_STYLE gradientStyle)
	{
		// Stops are interval*i except the last, forced to 100; two colors give interval 50 and
		// stops 0, 100, three give 33 and stops 0, 33, 100. A preset needs at least one color id.
		int interval = 100/gradientStyle.nGradientColorsId.length;
		for (int i = 0; i < gradientStyle.nGradientColorsId.length; i++)
		{
			mPageGradientInfo.nColor[i] = getResources().getColor(gradientStyle.nGradientColorsId[i]);

			if(i == gradientStyle.nGradientColorsId.length - 1)
				mPageGradientInfo.nGradientStopLocation[i] = 100;
			else
				mPageGradientInfo.nGradientStopLocation[i] = interval*i;
		}
		
		mPageGradientInfo.nGradientDirection = gradientStyle.nGradientDirection;
		mPageGradientInfo.nGradientType = 1;
		mPageGradientInfo.nGradientAngle = 0;
		mPageGradientInfo.nCount = gradientStyle.nGradientColorsId.length;
	}
}
