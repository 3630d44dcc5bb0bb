/*
 * Chart formatting changes are sent to the engine through mEvInterface. The data-label setters
 * read the current label settings from the ChartAPI singleton, overwrite only their own fields,
 * then send the whole record back through applyDataLabelInfo. Effect and border calls branch on
 * whether getDocType() returns 2.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;

public class ChartFormatDelagate extends BaseEngineAPI {

    /**
     * 0 maps to the plot border and 1 to the frame border; any other value returns null, so
     * callers must handle a null result.
     */
    public final ChartAPI.ChartBorderType toChartBorderType(int nType) {
        switch (nType) {
            case 0: return ChartAPI.ChartBorderType.CHART_BORDER_PLOT;
            case 1: return ChartAPI.ChartBorderType.CHART_BORDER_FRAME;
            default: return null;
        }
    }

    public final void applyDataLabelInfo(ChartAPI.ChartDataLabelInfo rChartDataLabelInfo) {
        // The engine takes the arguments in a different order from the fields: decimal places
        // comes before negative type, and the separator position comes last.
        mEvInterface.IChartDataLabelModify(
                rChartDataLabelInfo.nFlag,
                rChartDataLabelInfo.nLabelPos,
                rChartDataLabelInfo.bEnableNumFmt,
                rChartDataLabelInfo.nDecPlaces,
                rChartDataLabelInfo.nNegativeType,
                rChartDataLabelInfo.nShowOption,
                rChartDataLabelInfo.nSeperatePos);
    }

    public void setChartDecimalInfo(int bEnableNumFmt, int nDecPlaces) {
        // Reading first keeps every field not passed here unchanged when the full record is
        // written back.
        ChartAPI.ChartDataLabelInfo tDataLabelInfo =  ChartAPI.getInstance().getChartDataLabelInfo();
        tDataLabelInfo.bEnableNumFmt = bEnableNumFmt;
        tDataLabelInfo.nDecPlaces = nDecPlaces;

        applyDataLabelInfo(tDataLabelInfo);
    }

    public void setChartEffect(int nEffect) {
        // For doc type 2 the effect goes through the style-info call with 0 as its first argument.
        if(getDocType() == 2)
            mEvInterface.IChartStyleInfo( 0, nEffect);
        else
            mEvInterface.ISetPPTChartEffect( nEffect);
    }

    public void setChartFontInfo(String szFont, float fSize) {
        mEvInterface.IChartFontModify(szFont, fSize);
    }

    public void setChartFormatBorder(int nType, boolean bVisible) {
        // The third argument is false only for doc type 2.
        if(getDocType() == 2)	{
            mEvInterface.ISetChartBorder(nType, bVisible, false);
        } else {
            mEvInterface.ISetChartBorder(nType, bVisible, true);
        }
    }

    public void setChartNegativeInfo(int nNegativeType) {
        ChartAPI.ChartDataLabelInfo tDataLabelInfo =  ChartAPI.getInstance().getChartDataLabelInfo();
        tDataLabelInfo.nNegativeType = nNegativeType;

        applyDataLabelInfo(tDataLabelInfo);
    }

    public void showChartOriginalData(int bEnableNumFmt, int nNegativeType, int nDecPlaces) {
        // Sets all three number-format fields in one engine call instead of two separate
        // read-modify-write rounds.
        ChartAPI.ChartDataLabelInfo tDataLabelInfo =  ChartAPI.getInstance().getChartDataLabelInfo();
        tDataLabelInfo.bEnableNumFmt = bEnableNumFmt;
        tDataLabelInfo.nNegativeType = nNegativeType;
        tDataLabelInfo.nDecPlaces = nDecPlaces;

        applyDataLabelInfo(tDataLabelInfo);
    }
}
