package com.privenex.engine.api.property;

import com.privenex.engine.api.sheet.CellRange;
import com.privenex.office.evengine.EV;

import java.util.ArrayList;

/**
 * Inner classes here are not static, so each instance must be created through a ChartAPI object
 * (outer.new Inner()).
 */
public abstract class ChartAPI extends ObjectAPI implements CellRange.SheetCellRange {
    public class ChartBwpValueInfo {
        /** 각 차트 셀 데이터 */
        public ArrayList<EV.CHART_BWP_CELL_EDIT_DATA> pDataArray;

        /**
         * The list starts empty, so a new instance never holds a null pDataArray.
         */
        public ChartBwpValueInfo() {
            pDataArray = new ArrayList<EV.CHART_BWP_CELL_EDIT_DATA>();
        }
    };

    public enum CHART_LEGEND {
        /* 범례를 출력하지 않음 */
        CHART_LEGEND_NONE,
        /* 범례를 좌측에 출력 */
        CHART_LEGEND_ON_LEFT,
        /* 범례를 상단에 출력 */
        CHART_LEGEND_ON_TOP,
        /* 범례를 우측에 출력 */
        CHART_LEGEND_ON_RIGHT,
        /* 범례를 하단에 출력 */
        CHART_LEGEND_ON_BOTTOM
    }

    /**
     * Each sub-type enum ends with SHEET_CHART_TYPE_UNKNOWN as the value for chart kinds that are
     * not supported.
     */
    public enum SHEET_SURFACE_SUB_CHART_TYPE {
        /* 표면(3D 표면) */
        SHEET_CHART_3D_SURFACE,
        /* 표면(3D 등고선) */
        SHEET_CHART_3D_WIRE_SURFACE,
        /* 표면(위쪽에서 본 등고선) */
        SHEET_CHART_CONTOUR,
        /* 표면(위쪽에서 본 표면) */
        SHEET_CHART_WIRE_CONTOUR,
        /* 지원되지 않는 차트 종류 */
        SHEET_CHART_TYPE_UNKNOWN;
    }

    public enum SHEET_RADAR_SUB_CHART_TYPE {
        /* 방사형 */
        SHEET_CHART_RADAR,
        /* 방사형(데이터 포인트) */
        SHEET_CHART_MARKER_RADAR,
        /* 채워진 방사형 */
        SHEET_CHART_FILLED_RADAR,
        /* 지원되지 않는 차트 종류 */
        SHEET_CHART_TYPE_UNKNOWN;
    }

    public enum SHEET_AREA_SUB_CHART_TYPE {
        /* 영역형 */
        SHEET_CHART_AREA,
        /* 누적 영역형 */
        SHEET_CHART_STACKED_AREA,
        /* 100% 기준 누적 영역형 */
        SHEET_CHART_PERCENT_AREA,
        /* 영역형(3D 영역형) */
        SHEET_CHART_3D_AREA,
        /* 영역형(3D 누적 영역형) */
        SHEET_CHART_3D_STACKED_AREA,
        /* 지원되지 않는 차트 종류 */
        SHEET_CHART_TYPE_UNKNOWN;
    }

    public enum SHEET_BAR_SUB_CHART_TYPE {
        /* 묶은 가로 막대형 */
        SHEET_CHART_CLUSTERD_BAR,
        /* 누적 가로 막대형 */
        SHEET_CHART_STACKED_BAR,
        /* 100% 기준 누적 가로 막대형 */
        SHEET_CHART_PERCENT_BAR,
        /* 묶은 가로 막대형(3D 묶은 가로 막대형) */
        SHEET_CHART_3D_CLUSTERD_BAR,
        /* 묶은 가로 막대형(3D 누적 가로 막대형) */
        SHEET_CHART_3D_STACKED_BAR,
        /* 묶은 가로 막대형(3D 100% 기준 누적 가로 막대형) */
        SHEET_CHART_3D_PERCENT_BAR,
        /* 지원되지 않는 차트 종류 */
        SHEET_CHART_TYPE_UNKNOWN;
    }

    public enum SHEET_PIE_SUB_CHART_TYPE {
        /* 원형 */
        SHEET_CHART_PIE,
        /* 원형(3D 원형) */
        SHEET_CHART_3D_PIE,
        /* 지원되지 않는 차트 종류 */
        SHEET_CHART_TYPE_UNKNOWN;
    }

    public enum SHEET_LINE_SUB_CHART_TYPE {
        /* 표식이 있는 꺾은선형 */
        SHEET_CHART_LINE_WITH_MARKERS,
        /* 스택형 */
        SHEET_CHART_STACKED_LINE,
        /* 쌓이는 꺾은선형 */
        SHEET_CHART_STACKED_LINE_WITH_MARKERS,
        /* 3d */
        SHEET_CHART_3D_LINE,
        /* 지원되지 않는 차트 종류 */
        SHEET_CHART_TYPE_UNKNOWN;
    }

    public enum SHEET_COLUMN_SUB_CHART_TYPE {
        /* 막대형 */
        SHEET_CHART_CLUSTERD_COLUMN,
        /* 누적 세로 막대형 */
        SHEET_CHART_STACKED_COLUMN,
        /* 100% 기준 누적 세로 막대형 */
        SHEET_CHART_PERCENT_COLUMN,
        /* 세로 막대형(묶은 막대형(3D)) */
        SHEET_CHART_3D_CLUSTERD_COLUMN,
        /* 세로 막대형(누적 세로 막대형(3D)) */
        SHEET_CHART_3D_STACKED_COLUMN,
        /* 세로 막대형(100% 기준 누적 세로 막대형(3D) */
        SHEET_CHART_3D_PERCENT_COLUMN,
        /* 세로 막대형(3차원 세로 막대형) */
        SHEET_CHART_3D_COLUMN,
        /* 지원되지 않는 차트 종류 */
        SHEET_CHART_TYPE_UNKNOWN;
    }

    /**
     * The last constant, SHEET_CHART_TYPE_UNKNOWN, covers chart kinds that are not supported.
     */
    public enum SHEET_CHART_TYPE {
        /* 세로 막대형 */
        SHEET_CHART_TYPE_COLUMN,
        /* 가로 막대형 */
        SHEET_CHART_TYPE_BAR,
        /* 원형 */
        SHEET_CHART_TYPE_PIE,
        /* 꺾은선형 */
        SHEET_CHART_TYPE_LINE,
        /* 분산형 */
        SHEET_CHART_TYPE_SCATTER,
        /* 영역형 */
        SHEET_CHART_TYPE_AREA,
        /* 도넛형 */
        SHEET_CHART_TYPE_DOUGHNUT,
        /* 방사형 */
        SHEET_CHART_TYPE_RADAR,
        /* 표면 */
        SHEET_CHART_TYPE_SURFACE,
        /* 지원되지 않는 차트 종류 */
        SHEET_CHART_TYPE_UNKNOWN;
    }

    public class ChartStyleInfo {
        /* 차트 스타일 정보 */
        /* 차트 스타일  */
        public int nChartStyle;

        /* 차트 스타일 엠보싱 또는 그림자 효과 */
        public int nCharteffect;

        /* 3D 차트 지원 정보 */
        public boolean bChartSupportBevel;

    }

    /**
     * nChartStyleCnt is stored apart from the array and is not checked against
     * nChartStyleList.length.
     */
    public class ChartStyleListInfo {
        /* 차트 스타일  구할때 필요한 인자*/
        public int nChartStyleCnt;

        /**
         * Null until assigned.
         */
        public int[] nChartStyleList;
    }

    public class ChartTypeInfo {
        /* 차트 종류*/
        public int nMainType;

        /* 차트 세부 종류*/
        public int nSubType;
    }

    /**
     * fNames always has six slots, and each slot is null until filled.
     */
    public class ChartFontDataInfo {

        /* 차트 폰트 정보 구할때 필요한 인자*/
        public String[] fNames = new String[6];
        /* 비율 */
        public float fRatio;

    }

    public class ChartTitleInfo {
        /* 차트 타이틀 및 축타이틀 변경정보*/
        public String szTitle;

        public String szXTitle;

        public String szYTitle;

        public int nModifyMask;

    }

    /**
     * serialData, strSerialName and strItemName stay null until assigned, so readers must check
     * for null before use.
     */
    public class ChartInfo {
        /* replace관련 */
        public boolean isReplace;
        /* 차트 옵션 */
        public boolean bSeriesInRows;

        public boolean bExistHideCell;

        public boolean bPlotVisOnly;

        public boolean bPlaceHolder;
        public boolean bTitleOverlay;
        public int nDimension;

        /* 차트 종류 */
        public int nChartType;

        /* 차트 적용 첫행 데이터 정보*/
        public String[] serialData = null;
        /* 레전드 값 */
        public int nLegend;

        /* 막대형 용*/
        /* 막대형 종류 */
        public int nBarType;

        /* 계열항목*/
        public int nRowCount;
        public int nColCount;
        public String[] strSerialName = null;
        public String[] strItemName = null;

        public int nSeriesIn;

        /* 차트 및 축 제목 */
        public String szTitle;
        public String szXAxis;
        public String szYAxis;
        public int nStyleID;

    }

    public enum ChartModifyType {
        /* 차트 타이틀 */
        MODIFY_CHART_TITLE,
        /* X축  타이틀*/
        MODIFY_CHART_XTITLE,
        /* Y축  타이틀*/
        MODIFY_CHART_YTITLE,
        /**
         * Legend changes share this enum with the title changes above.
         */
        MODIFY_CHART_LEGEND;
    }

    /**
     * The strings start as "" rather than null, and every instance gets its own CellRange.
     */
    public class SheetChartInfo {
         /* SHEET_CHART_TYPE */

        public int nMainType;
        /* 세부 차트 종류 (SHEET_*_SUB_CHART_TYPE) */

        public int nSubType;
        /* 결과 */

        public int nResult;
        /* 레전드 값 */

        public int nLegend;
        /* 계열항목*/

        public int nSeriesIn;

        public boolean bPlotVisOnly;

        public boolean bExternData;
        /* 셀 범위 정보*/

        public CellRange tRange = new CellRange();

        public int nChartStyle;

        public String szRange="";
        public String szTitle="";
        public String szXAxis="";
        public String szYAxis="";

    }

    /**
     * Each array has five slots. Until set, they hold '\0', 0 or 0.0.
     */
    public class ChartAxesInfo {
        public char[] bExistAxes = new char[5];
        /* Chart Axes Information. */
        public int[] bAxesInfo = new int[5];
        public int[] nAlignment = new int[5];

        public char[] bScaleInfo = new char[5];
        public double[] dLogBase = new double[5];
        public int[] nUnitIndex = new int[5];

        public int nChart;
        public char bHasMinusValue;
    }

    public enum ChartSlopeType {
        DATALABEL_XAXIS_SLOPE,
        DATALABEL_YAXIS_SLOPE;
    }

    public class ChartDataLabelInfo {
        public int nFlag;
        public int nLabelPos;
        public int nSeperatePos;
        /* 통화 소수 정보 모두 처리*/
        public int bEnableNumFmt;
        /*음수 표시 항목 제어 value number*/
        public int nNegativeType;
        public int nDecPlaces;
        /* 항목과 표시 선택*/
        public int nShowOption;
    }

    public enum ChartDataLabelType {
        DATALABEL_TYPE1,
        DATALABEL_TYPE2,
        DATALABEL_TYPE3,
        DATALABEL_TYPE4,
        DATALABEL_TYPE5,
        DATALABEL_TYPE6;
    }

    /**
     * The order matters: ChartFormatDelagate.toChartBorderType maps 0 to PLOT and 1 to FRAME.
     */
    public enum ChartBorderType {
        CHART_BORDER_PLOT, CHART_BORDER_FRAME;
    }

    /**
     * This field is public, so code outside this class can also assign it.
     */
    public static volatile ChartAPI instance = null;

    /**
     * Creates EvChartApi on first use. The null check is repeated inside the lock, so threads that
     * race past the first check still create only one object.
     */
    public static ChartAPI getInstance() {
        if (instance == null) {
            synchronized (ChartAPI.class) {
                if (instance == null) {
                    instance = new EvChartApi();
                }
            }
            // Both return paths give back the same field.
            return instance;
        }
        return instance;
    }
    public abstract void setChartDecimalInfo(int bEnableNumFmt, int nDecPlaces);
    public abstract void setChartNegativeInfo(int nNegativeType);
    public abstract void showChartOriginalData(int bEnableNumFmt, int nNegativeType, int nDecPlaces);
    public abstract void setChartCellEditData(int iRow, int iCol, String szText);
    public abstract void setChartBWPValue();
    public abstract void setChartAxisTitle(ChartModifyType ct, String strTitle);
    public abstract void setChartTitle(String title);
    public abstract void startSheetChartDataRange(boolean isMakeEmptyData);
    public abstract void endSheetChartDataRange();
    public abstract void setChartModifyDataRange(String szRange);
    public abstract String [] getChartRawData(int iMainType, int iSubType);
    public abstract ChartInfo getWordSlideChart( );
    public abstract boolean isExistHideCell();
    public abstract void setChartType(int nMainType, int nSubType);
    public abstract void setChartFormatBorder(int nType, boolean bVisible);
    public abstract void setChangeChartRowCol();
    public abstract SheetChartInfo getSheetChartInfo(boolean isMakeEmptyData);
    public abstract void setChartTitleInfo(boolean bIsMakeEmptyData);
    public abstract void setChartStyle(int nStyle);
    public abstract int getChartStyleNumber();
    public abstract int getChartStyleCount(int nMainType, int nSubType, int nStyleHeader);
    public abstract int getChartStyleInfo();
    public abstract void setChartEffect(int effectId);
    public abstract boolean getChartBorder(int nBorderType);
    public abstract void setLayoutLegend(int nLegend);
    public abstract void setLayoutAxisLabel(boolean bXAxis);
    public abstract void setLayoutAxisGuideLine(int nXIndex, boolean bXAxis);
    public abstract void setLayoutAxisMajorTick(boolean bAxis);
    public abstract void showChartAxis(int nMainAxis, boolean bAxis);
    public abstract void setLayoutLabel(int nLabelPos, int nLabelDigit);
    public abstract void setLabelSlope(int nAxisType, int nSlope);
    public abstract void setLayoutAxisLine(boolean bAxis);
    public abstract void setChartFontInfo(String szFont, float fSize);
    public abstract void setLayoutYAxisLog(boolean bYAxis);
    public abstract EV.CHART_DATA getChartInfo(boolean isMakeEmptyData);
    public abstract int getSheetChartType(boolean bCreateNewChart);
    public abstract String[] getChartFontNameList();
    public abstract ChartFontDataInfo getChartFontData();
    public abstract ChartTitleInfo getChartTitleInfo();
    public abstract ChartAxesInfo getChartAxesInfo();
    public abstract int getChartEffectType();
    public abstract ChartDataLabelInfo getChartDataLabelInfo();
    public abstract ChartStyleListInfo getChartStyleListInfo();
}
