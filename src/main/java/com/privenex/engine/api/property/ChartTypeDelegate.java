/*
 * Thin wrappers forward chart type, row/column swap and plot visibility changes to the engine, and
 * read the hidden-cell flag from ChartAPI's word/slide chart.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;

public class ChartTypeDelegate extends BaseEngineAPI implements EvEditConstants.EV_CHART_SERIES {

	public boolean isExistHideCell() {
		return ChartAPI.getInstance().getWordSlideChart().bExistHideCell;
	}

	public void setChangeChartRowCol() {
		mEvInterface.IChartRowColChange();
	}

	public void setChartTitleInfo(boolean bShow) {
		mEvInterface.IChartPlotVisModify(bShow);
	}

	/**
	 * Overwrites both type fields on the fetched chart data, narrowing them to short, and commits
	 * with mask 1. The same boolean picks both the read variant and the commit variant.
	 */
	public void setChartType(int nMainType, int nSubType, boolean isWordSlidePowerPoint) {
		final EV.CHART_DATA tChartData = mEvInterface.IGetChartInfo(isWordSlidePowerPoint);

		tChartData.nMainType = (short)nMainType;
		tChartData.nSubType = (short)nSubType;

		mEvInterface.IChartCreateModify(1, tChartData, isWordSlidePowerPoint, false);
	}
}
