package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;

public class ChartStyleDelegate extends BaseEngineAPI {

    /**
     * Asks the engine for the style thumbnails of the selected chart at the given size (they come
     * back through the chart thumbnail callbacks) and returns the number of styles asked for.
     */
    public final int getChartStyleCount(int nStyleCount, int nWidth, int nHeight) {
        mEvInterface.IChartThumbnail(nWidth, nHeight);
        return nStyleCount;
    }

    /** Style index with colour 0, which keeps the current colour. */
    public final void setChartStyle(int nIdx) {
        mEvInterface.IChartStyleInfo(nIdx, 0);
    }
}
