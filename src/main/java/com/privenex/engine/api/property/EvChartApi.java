/*
 * Reads chart state from the engine interface into info objects kept as fields, and sends chart
 * edits either straight to the engine or to one of the delegate objects. Each getter refills the
 * same field instance and returns it, so a caller that keeps a returned object sees its values
 * replaced on the next call to that getter. Cell edits are batched: setChartCellEditData queues
 * entries in bwpValueInfo, and setChartBWPValue sends the whole queue in one engine call and then
 * starts an empty one. getSheetChartType turns the engine's main and sub type codes into a single
 * chart-type index through three chained switches. The data-range calls act only when getDocType()
 * is 2, and startSheetChartDataRange pairs with endSheetChartDataRange.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.sheet.CellRange;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

/**
 * Chart property API backed by the engine interface.
 */
public class EvChartApi extends ChartAPI
{
	/**
	 * Setters below are routed by area: typeDelegate takes type changes, row/column swap, title
	 * visibility and the hidden-cell query; layoutDelegate takes titles, axes, labels and legend;
	 * formatDelegate takes decimals, negatives, effects, fonts, borders and original-data display;
	 * styleDelegate takes style selection and style counts.
	 */
	public ChartTypeDelegate 	typeDelegate 	= new ChartTypeDelegate();
	public ChartLayoutDelegate 	layoutDelegate 	= new ChartLayoutDelegate();
	public ChartFormatDelagate 	formatDelegate 	= new ChartFormatDelagate();
	public ChartStyleDelegate 	styleDelegate 	= new ChartStyleDelegate();
	
	/**
	 * Each of these info objects is created once and refilled by its getter, so every call returns
	 * the same instance. chartInfo is written by both getWordSlideChart and getChartRawData.
	 */
	public ChartInfo chartInfo = new ChartAPI.ChartInfo();
	public SheetChartInfo sheetChartInfo = new SheetChartInfo();
	public ChartDataLabelInfo dataLabelInfo = new ChartDataLabelInfo();
	public ChartAxesInfo axesInfo = new ChartAxesInfo();
	public ChartTitleInfo titleInfo = new ChartTitleInfo();
	public ChartFontDataInfo fontDataInfo = new ChartFontDataInfo();
	public ChartStyleListInfo styleListInfo = new ChartStyleListInfo();
	/**
	 * Only setAlign is forwarded to this object.
	 */
	public ShapeFormatApi alignDelegate = new ShapeFormatApi();
	/**
	 * Its pDataArray holds cell edits queued by setChartCellEditData until setChartBWPValue sends
	 * them, after which it is replaced by a new empty list.
	 */
	public ChartBwpValueInfo bwpValueInfo = new ChartBwpValueInfo();
	
	@Override
	public float get3dFormatDepth() {
		return 0;
	}

	@Override
	public ObjectAPI.Object3dFormat get3dFormatPreset() {
		return null;
	}

	@Override
	public ObjectAPI.Object3dRotation get3dRotationPreset() {
		return null;
	}

	@Override
	public long getFillColor() {
		return 0;
	}

	@Override
	public ObjectAPI.ObjectFillSelector getFillSelector() {
		return null;
	}

	@Override
	public ObjectAPI.NeonInfo getNeonInfo() {
		return null;
	}

	@Override
	public int getOpaticy() {
		return 0;
	}

	@Override
	public ObjectAPI.ReflectionInfo getReflectionInfo() {
		return null;
	}

	@Override
	public ObjectAPI.ObjectReflection getReflectionPreset() {
		return null;
	}

	@Override
	public ObjectAPI.ObjectShadow getShadowStyle() {
		return null;
	}

	@Override
	public void set3dFormat(ObjectAPI.Object3dFormat preset) {
		
	}

	@Override
	public void set3dFormatDepth(int nSelector) {
		
	}

	@Override
	public void set3dRotation(ObjectAPI.Object3dRotation preset) {
		
	}

	@Override
	public void setFillColor(long nColor) {
		
	}

	@Override
	public void setLineColor(long nColor) {
		
	}

	@Override
	public void setLineDash(int nStyle) {
		
	}

	@Override
	public void setLineOpacity(int nOpacity) {
		
	}

	@Override
	public void setLineStyle(int nStyle, int nSize) {
		
	}

	@Override
	public void setLineWidth(int nWidth) {
		
	}

	@Override
	public void setNeonColor(int nColor) {
		
	}

	@Override
	public void setNeonSize(int nColor) {
		
	}

	@Override
	public void setObjectGroup(boolean isGrouping) {
		
	}

	@Override
	public void setOpacity(int nOpacity) {
		
	}

	@Override
	public void setOrder(ObjectAPI.ObjectOrder nOrder) {
		
	}

	@Override
	public void setReflectionOpacity(int nOpacity) {
		
	}

	@Override
	public void setReflectionPreset(ObjectAPI.ObjectReflection preset) {
		
	}

	@Override
	public void setReflectionSize(int nPercent) {
		
	}

	@Override
	public void setResize(int nWidth, int nHeight, boolean isRatio) {
		
	}

	@Override
	public void setRotation(int nRotateX, int nRotateY) {
		
	}

	@Override
	public void setShadowPreset(ObjectAPI.ObjectShadow preset) {
		
	}

	@Override
	public void setTextWrap(ObjectAPI.ObjectTextWrap preset) {
		
	}

	/**
	 * Does nothing unless the document type is 2; it closes the range edit opened by
	 * startSheetChartDataRange.
	 */
	@Override
	public void endSheetChartDataRange() 
	{
		// 2: sheet document
		if( getDocType() == 2 )
			mEvInterface.IChartDataRangeEnd();
	}

	@Override
	public ChartAxesInfo getChartAxesInfo() 
	{
		
		// Only the fields listed below are copied from the engine snapshot; anything else in
		// axesInfo keeps the value it had before.
		EV.CHART_AXES tCAI = mEvInterface.IGetChartAxesInfo();
		
		axesInfo.nChart 		= tCAI.nChart;			// Chart Type
		axesInfo.bExistAxes 		= tCAI.bExistAxes;		// Exist XYZAxes

		axesInfo.bAxesInfo	= tCAI.bAxesInfo;		// XYZAxes 정보 유무.
		axesInfo.nAlignment 	= tCAI.nAlignment;		// Align the axis
		axesInfo.bScaleInfo	= tCAI.bScaleInfo;		// XYZAxes Scale 정보 유무.
		axesInfo.dLogBase 	= tCAI.dLogBase;			// logarithm base
		axesInfo.nUnitIndex 	= tCAI.nUnitIndex;
		axesInfo.bHasMinusValue		= tCAI.bHasMinusValue;		// value has minus or not
		
		return axesInfo;
	}

	@Override
	public boolean getChartBorder(int nType) {
		// The border type code is passed to the engine unchanged and the engine's answer is
		// returned as is.
		return mEvInterface.IGetPPTChartBorder(nType);
	}

	@Override
	public ChartDataLabelInfo getChartDataLabelInfo() 
	{
		// Copies the engine's data-label settings into the shared dataLabelInfo field by field.
		EV.CHART_DATALABEL tCDLI = mEvInterface.IGetChartDataLabelInfo();
		dataLabelInfo.nFlag = tCDLI.nFlag;
		dataLabelInfo.nLabelPos = tCDLI.nLabelPos;
		dataLabelInfo.bEnableNumFmt = tCDLI.bEnableNumFmt;
		dataLabelInfo.nDecPlaces = tCDLI.nDecPlaces;
		dataLabelInfo.nNegativeType = tCDLI.nNegativeType;
		dataLabelInfo.nSeperatePos = tCDLI.nSeperatePos;
		dataLabelInfo.nShowOption = tCDLI.nShowOption;
		
		return dataLabelInfo;
	}

	@Override
	public int getChartEffectType() {
		return mEvInterface.IGetChartEffect();
	}

	@Override
	public ChartFontDataInfo getChartFontData() 
	{
		EV.CHART_FONT tCFDI = mEvInterface.IGetChartFontData();
		// The engine reports one font name, and every slot of fNames receives it; with a
		// three-slot array all three entries hold tCFDI.fName. The number of slots comes from
		// ChartFontDataInfo, not from this method.
		for( int i = 0; i < fontDataInfo.fNames.length; ++i )
			fontDataInfo.fNames[i] = tCFDI.fName;
		
		fontDataInfo.fRatio = tCFDI.fRatio;
		return fontDataInfo;
	}

	@Override
	public String[] getChartFontNameList() {
		return mEvInterface.IGetUseFontNames();
	}

	@Override
	public EV.CHART_DATA getChartInfo(boolean bSheet) {
		return mEvInterface.IGetChartInfo(bSheet);
	}

	@Override
	public String[] getChartRawData(int nRow, int nCol) 
	{
		// The engine returns every cell value in one tab-separated string. String.split drops
		// trailing empty entries, so "A\tB\t" yields ["A", "B"]. The result is also stored in
		// chartInfo.strSerialName; when the string is null, null is returned and strSerialName
		// keeps its earlier value.
		String strCellDataList = mEvInterface.IGetChartRawData(nRow, nCol).strCellDataList;
				
		if(	strCellDataList != null)
		{
			String szData[] = strCellDataList.split("\t");
			chartInfo.strSerialName = szData;
			return szData;
		}
		
		return null;
	}

	@Override
	public int getChartStyleCount(int nStyleType, int nDepth, int nLine) 
	{
		// Counting is left entirely to styleDelegate with the same three arguments.
		return styleDelegate.getChartStyleCount(nStyleType, nDepth, nLine);
	}

	@Override
	public int getChartStyleInfo() {
		return mEvInterface.IGetChartStyleInfo();
	}

	@Override
	public ChartStyleListInfo getChartStyleListInfo() 
	{
		// Style count and list are taken from the engine as they are returned.
		EV.CHART_STYLE_LIST_INFO tCSLI = mEvInterface.IGetChartStyleListInfo();
		styleListInfo.nChartStyleCnt = tCSLI.nChartStyleCnt;
		styleListInfo.nChartStyleList = tCSLI.nChartStyleList;		
		
		return styleListInfo;
	}

	@Override
	public int getChartStyleNumber() {
		return mEvInterface.IGetBWPChartStyle();
	}

	@Override
	public ChartTitleInfo getChartTitleInfo() 
	{
		// Copies the modify mask and the chart, X-axis and Y-axis titles; null titles stay null
		// here, unlike in getWordSlideChart.
		EV.CHART_TITLE tCTI = mEvInterface.IGetChartTitleInfo();
		titleInfo.nModifyMask = tCTI.nModifyMask;
		titleInfo.szTitle = tCTI.szTitle;
		titleInfo.szXTitle = tCTI.szXTitle;
		titleInfo.szYTitle = tCTI.szYTitle;
		
		return titleInfo;
	}

	@Override
	public SheetChartInfo getSheetChartInfo(boolean bSheet) 
	{
		// The CellRange is newly created on each call, so a range object returned by an earlier
		// call is not changed by this one. The integer flags bExternData and bPlotVisOnly become
		// true for any nonzero value; bSeriesInRows is copied into nSeriesIn without conversion.
		EV.CHART_DATA chartData = mEvInterface.IGetChartInfo(bSheet);
		
		sheetChartInfo.nMainType = 	chartData.nMainType;
		sheetChartInfo.nSubType = 	chartData.nSubType;
		sheetChartInfo.tRange = new CellRange();
		sheetChartInfo.tRange.nRow1 = chartData.tRange.nRow1 ;
		sheetChartInfo.tRange.nCol1 = chartData.tRange.nCol1 ;
		sheetChartInfo.tRange.nRow2 = chartData.tRange.nRow2 ;
		sheetChartInfo.tRange.nCol2 = chartData.tRange.nCol2;
		sheetChartInfo.tRange.nLeft = chartData.tRange.nLeft ;
		sheetChartInfo.tRange.nTop = chartData.tRange.nTop ;
		sheetChartInfo.tRange.nRight = chartData.tRange.nRight ;
		sheetChartInfo.tRange.nBottom = chartData.tRange.nBottom;
		sheetChartInfo.szRange 	= 	chartData.szRange;
		sheetChartInfo.nSeriesIn 	= 	chartData.bSeriesInRows;
		sheetChartInfo.szTitle 	= 	chartData.szTitle;
		sheetChartInfo.szXAxis 	= 	chartData.szXAxisTitle;
		sheetChartInfo.szYAxis 	= 	chartData.szYAxisTitle;
		sheetChartInfo.nLegend 	= 	chartData.nLegend;
		sheetChartInfo.nChartStyle 	= 	chartData.nStyleID;
		sheetChartInfo.bExternData 	= 	chartData.bExternData != 0 ? true : false;
		sheetChartInfo.bPlotVisOnly = 	chartData.bPlotVisOnly != 0 ? true : false;
		
		return sheetChartInfo;
	}
	
	/**
	 * Three stages: the engine main type picks a sheet chart type, the engine sub type picks a sub
	 * type within it, and the pair picks an index. For example, main 1 with sub 3 gives BAR, then
	 * PERCENT_BAR, then 9; main 3 with sub 4 gives LINE, then LINE_WITH_MARKERS, then 31.
	 */
	@Override
	public int	getSheetChartType(boolean bSheet) {
		
		SheetChartInfo chartInfo = getSheetChartInfo(bSheet);
		if (chartInfo == null) {
			return -1;
		}
		
		// Every sub type starts as UNKNOWN, so only the branch for the chosen main type can set
		// one; the other six stay UNKNOWN.
		SHEET_CHART_TYPE 		editCchartType 		= SHEET_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
		SHEET_COLUMN_SUB_CHART_TYPE editCchartColumnType 	= SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
		SHEET_LINE_SUB_CHART_TYPE 	  editCchartLineType 	= SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
		SHEET_PIE_SUB_CHART_TYPE 	editCchartPieType 	= SHEET_PIE_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
		SHEET_BAR_SUB_CHART_TYPE editCchartBarType 	= SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
		SHEET_AREA_SUB_CHART_TYPE editCchartAreaType 	= SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
		SHEET_RADAR_SUB_CHART_TYPE editCchartRadarType 	= SHEET_RADAR_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
		SHEET_SURFACE_SUB_CHART_TYPE editCchartSurfaceType 	= SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
		
		// engine main type -> sheet chart type
		switch (chartInfo.nMainType)
		{
			// The engine codes are not in the same order as the sheet types: 2 maps to pie and 3
			// maps to line.
			case 0:			editCchartType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_COLUMN;	break;
			case 1:			editCchartType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_BAR;	break;
			case 3:			editCchartType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_LINE;	break;
			case 2:			editCchartType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_PIE;	break;
			case 4:		editCchartType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_SCATTER;	break;
			case 5:			editCchartType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_AREA;	break;
			case 6:		editCchartType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_DOUGHNUT;	break;
			case 7:			editCchartType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_RADAR;	break;
			case 8:		editCchartType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_SURFACE;	break;
			default:
				break;
		}
		
		// engine sub type -> sheet sub chart type
		switch (editCchartType)
		{
			// A sub type code not listed in the branch leaves that sub type UNKNOWN; the third
			// stage then finds no match.
			case SHEET_CHART_TYPE_COLUMN :
			{
				switch (chartInfo.nSubType)
				{
					case 1:
						editCchartColumnType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_CLUSTERD_COLUMN;
						break;
					case 2:
						editCchartColumnType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_STACKED_COLUMN;
						break;	
					case 3:
						editCchartColumnType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_PERCENT_COLUMN;
						break;	
					case 4:
						editCchartColumnType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_3D_CLUSTERD_COLUMN;
						break;	
					case 5:
						editCchartColumnType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_3D_STACKED_COLUMN;
						break;	
					case 6:
						editCchartColumnType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_3D_PERCENT_COLUMN;
						break;	
					case 7:
						editCchartColumnType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_3D_COLUMN;
						break;	
				}
			}
				break;
			case SHEET_CHART_TYPE_BAR :
			{
				switch (chartInfo.nSubType)
				{
					case 1:
						editCchartBarType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_CLUSTERD_BAR;
						break;
					case 2:
						editCchartBarType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_STACKED_BAR;
						break;	
					case 3:
						editCchartBarType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_PERCENT_BAR;
						break;	
					case 4:
						editCchartBarType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_3D_CLUSTERD_BAR;
						break;	
					case 5:
						editCchartBarType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_3D_STACKED_BAR;
						break;	
					case 6:
						editCchartBarType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_3D_PERCENT_BAR;
						break;	
				}
			}
				break;
			case SHEET_CHART_TYPE_LINE :
			{
				switch (chartInfo.nSubType)
				{
					// Only line sub codes 4 to 7 are recognised; codes 1 to 3 leave the line sub
					// type UNKNOWN, so main 3 with sub 1 ends at -1.
					case 4:
						editCchartLineType = SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_LINE_WITH_MARKERS;
						break;
					case 5:
						editCchartLineType = SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_STACKED_LINE;
						break;	
					case 7:
						editCchartLineType = SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_3D_LINE;
						break;	
					case 6:
						editCchartLineType = SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_STACKED_LINE_WITH_MARKERS;
						break;	
				}
			}
				break;
			case SHEET_CHART_TYPE_PIE :
			{
				switch (chartInfo.nSubType)
				{
					case 1:
						editCchartPieType = SHEET_PIE_SUB_CHART_TYPE.SHEET_CHART_PIE;
						break;
					case 2:
						editCchartPieType = SHEET_PIE_SUB_CHART_TYPE.SHEET_CHART_3D_PIE;
						break;			
				}
			}
				break;
					
			case SHEET_CHART_TYPE_AREA :
			{
				switch (chartInfo.nSubType)
				{
					case 1 :
						editCchartAreaType = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_AREA;
						break;
					case 2 :
						editCchartAreaType = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_STACKED_AREA;
						break;
					// For area charts, code 3 is percent, while 4 and 5 are the 3D variants.
					case 4:
						editCchartAreaType = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_3D_AREA;
						break;
					case 5:
						editCchartAreaType = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_3D_STACKED_AREA;
						break;
					case 3:
						editCchartAreaType = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_PERCENT_AREA;
						break;
				}
			}
			break;
			case SHEET_CHART_TYPE_RADAR :
			{
				switch (chartInfo.nSubType)
				{
					case 1:
						editCchartRadarType = SHEET_RADAR_SUB_CHART_TYPE.SHEET_CHART_RADAR;
						break;
					case 2:
						editCchartRadarType = SHEET_RADAR_SUB_CHART_TYPE.SHEET_CHART_MARKER_RADAR;
						break;
					case 3:
						editCchartRadarType = SHEET_RADAR_SUB_CHART_TYPE.SHEET_CHART_FILLED_RADAR;
						break;
				}
			}
			break;
			case SHEET_CHART_TYPE_SURFACE :
			{
				switch (chartInfo.nSubType)
				{
					case 1:
						editCchartSurfaceType = SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_3D_SURFACE;
						break;
					case 2:
						editCchartSurfaceType = SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_3D_WIRE_SURFACE;
						break;
					case 3:
						editCchartSurfaceType = SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_CONTOUR;
						break;
					case 4:
						editCchartSurfaceType = SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_WIRE_CONTOUR;
						break;
				}
			}
			break;
		}
		
		// sheet chart type -> chart type index
		switch (editCchartType)
		{
		case SHEET_CHART_TYPE_PIE :
			switch (editCchartPieType)
			{
			case SHEET_CHART_PIE :		return 17;
			case SHEET_CHART_3D_PIE :		return 18;
			default : break;
			}
			break;
		case SHEET_CHART_TYPE_COLUMN :
			switch (editCchartColumnType)
			{
			case SHEET_CHART_CLUSTERD_COLUMN : 		return 0;
			case SHEET_CHART_STACKED_COLUMN : 		return 1;
			case SHEET_CHART_PERCENT_COLUMN : 		return 2;
			case SHEET_CHART_3D_CLUSTERD_COLUMN : 	return 3;
			case SHEET_CHART_3D_STACKED_COLUMN : 	return 4;
			case SHEET_CHART_3D_PERCENT_COLUMN : 	return 5;
			case SHEET_CHART_3D_COLUMN : 			return 6;
			default : break;
			}
			break;
		case SHEET_CHART_TYPE_BAR :
			switch (editCchartBarType)
			{
			case SHEET_CHART_CLUSTERD_BAR :		return 7;
			case SHEET_CHART_STACKED_BAR : 		return 8;
			case SHEET_CHART_PERCENT_BAR : 		return 9;
			case SHEET_CHART_3D_CLUSTERD_BAR : 		return 10;
			case SHEET_CHART_3D_STACKED_BAR : 		return 11;
			case SHEET_CHART_3D_PERCENT_BAR : 		return 12;
			default : break;
			}
			break;
		case SHEET_CHART_TYPE_LINE :
			switch (editCchartLineType)
			{
			// Line indices are 31 to 34 and sit after radar, not next to the other two-dimensional
			// types.
			case SHEET_CHART_LINE_WITH_MARKERS : 		return 31;
			case SHEET_CHART_STACKED_LINE : 		return 32;
			case SHEET_CHART_STACKED_LINE_WITH_MARKERS : 		return 33;
			case SHEET_CHART_3D_LINE : 		return 34;
			default : break;
			}
			break;
		case SHEET_CHART_TYPE_AREA :
			switch (editCchartAreaType)
			{
			case SHEET_CHART_AREA :		return 13;
			case SHEET_CHART_STACKED_AREA : 		return 14;
			// The percent-area sub type set above has no case here, so main 5 with sub 3 falls
			// through to -1.
			case SHEET_CHART_3D_AREA : 		return 15;
			case SHEET_CHART_3D_STACKED_AREA : 		return 16;
			default : break;
			}
			break;
		case SHEET_CHART_TYPE_RADAR :
			switch (editCchartRadarType)
			{
			case SHEET_CHART_RADAR :		return 28;
			case SHEET_CHART_MARKER_RADAR : 		return 29;
			case SHEET_CHART_FILLED_RADAR : 		return 30;
			default : break;
			}
			break;
		case SHEET_CHART_TYPE_SURFACE :
			switch (editCchartSurfaceType)
			{
			case SHEET_CHART_3D_SURFACE :		return 24;
			case SHEET_CHART_3D_WIRE_SURFACE : 		return 25;
			case SHEET_CHART_CONTOUR : 		return 26;
			case SHEET_CHART_WIRE_CONTOUR : 		return 27;
			default : break;
			}
			break;
		// Scatter and doughnut ignore the sub type completely; any sub code gives 20 or 19.
		case SHEET_CHART_TYPE_SCATTER :		
		{
			return 20;		
		}
		case SHEET_CHART_TYPE_DOUGHNUT :		
		{
			return 19;		
		}
		// A main type the first stage did not recognise leaves the type UNKNOWN and returns 0, the
		// same index as clustered column.
		default : return 0;
		}
		
		// Reached only when the main type was recognised but its sub type matched no case, for
		// example main 0 with sub 9.
		return -1;
	}
	

	@Override
	public ChartInfo getWordSlideChart() {
		
		// Always asks the engine for chart info with the flag set to true, then fills the shared
		// chartInfo from it together with the raw-data size.
		EV.CHART_DATA trData = mEvInterface.IGetChartInfo(true);
		
		// get scroll size of chart raw-data from lower engine.
		EV.CHART_RAW_DATA_SIZE trdSize = mEvInterface.IGetChartRawDataSize();

		// serialData is cleared on every call, while strSerialName set by getChartRawData is left
		// untouched.
		chartInfo.serialData = null;
		// Row and column counts come from the raw-data size. For example, nRBCol 4 and nLTCol 1
		// give a column count of 4 - 1 + 1 = 4.
		chartInfo.nRowCount =  trdSize.nRowCount;
		// The row count is used as reported, while the column count is derived from the two corner
		// columns, inclusive of both ends.
		chartInfo.nColCount =  trdSize.nRBCol - trdSize.nLTCol+ 1;
		chartInfo.nChartType = trData.nMainType;
		chartInfo.nSeriesIn = trData.bSeriesInRows;
		// Null titles from the engine become empty strings, so callers of this method always
		// receive non-null title, X-axis and Y-axis text.
		if(trData.szTitle != null) 
			chartInfo.szTitle = trData.szTitle;
		else 
			chartInfo.szTitle = "";
		
		if(trData.szXAxisTitle != null) 
			chartInfo.szXAxis = trData.szXAxisTitle;
		else 
			chartInfo.szXAxis = "";
		
		if(trData.szYAxisTitle != null)
			chartInfo.szYAxis = trData.szYAxisTitle;
		else 
			chartInfo.szYAxis = "";
		
		chartInfo.nLegend = trData.nLegend;
		// The engine sub type is stored in nBarType whatever the main chart type is.
		chartInfo.nBarType = trData.nSubType;			
		chartInfo.nStyleID = trData.nStyleID;	

		// Engine integer flags become booleans, true for any nonzero value. bSeriesInRows is kept
		// both raw in nSeriesIn and as a boolean here.
		chartInfo.bPlotVisOnly = trData.bPlotVisOnly != 0;	
		chartInfo.bSeriesInRows = trData.bSeriesInRows != 0;	
		chartInfo.bPlaceHolder = trData.bPlaceHolder != 0;	
		chartInfo.bTitleOverlay = trData.bTitleOverlay != 0;
		
		return chartInfo;

	}

	@Override
	public boolean isClickedSheetObject() {
		return mEvInterface.ISheetIsObjClicked();
	}

	@Override
	public boolean isExistHideCell() 
	{
		return typeDelegate.isExistHideCell();
	}

	@Override
	public void setAlign(ObjectAPI.ObjectAlign nAlign) {
		alignDelegate.setAlign(nAlign);

	}

	@Override
	public void setChangeChartRowCol() 
	{
		typeDelegate.setChangeChartRowCol();
	}

	@Override
	public void setChartAxisTitle(ChartModifyType nModifyMask, String pAxisTitle) 
	{
		layoutDelegate.setChartAxisTitle(nModifyMask, pAxisTitle);
	}

	@Override
	public void setChartBWPValue() 
	{
		// The value structure is created through the static EvInterface accessor rather than
		// through mEvInterface.
		EV.CHART_BWP_SET_VALUE bwpsv = EvInterface.getInterface().EV().getChartBwpSetValue();
		// An empty queue produces a zero-length array, and the engine call still happens. If the
		// engine call throws, the line that resets the list is not reached, so the queued edits
		// remain.
		bwpsv.pDataArray = bwpValueInfo.pDataArray.toArray(new EV.CHART_BWP_CELL_EDIT_DATA[0]);
		
		mEvInterface.IChartBWPSetValueEx(bwpsv);
		
		// A new list rather than clearing the old one, so the array already handed to the engine
		// is not affected and the next batch starts empty.
		bwpValueInfo.pDataArray = new ArrayList<EV.CHART_BWP_CELL_EDIT_DATA>();
	}

	@Override
	public void setChartCellEditData(int nRow, int nCol, String szValue) 
	{
		// Only queues the edit; nothing reaches the engine until setChartBWPValue. Editing the
		// same cell twice queues two entries, in call order.
		EV.CHART_BWP_CELL_EDIT_DATA bwp = EvInterface.getInterface().EV().getChartBwpCellEditData();
		bwp.nCol = nCol;
		bwp.nRow = nRow;
		bwp.szValue = szValue;
		bwpValueInfo.pDataArray.add(bwp);
	}

	@Override
	public void setChartDecimalInfo(int nDecimal, int nFlag) {
		formatDelegate.setChartDecimalInfo(nDecimal, nFlag);
	}

	@Override
	public void setChartEffect(int nEffectID) {
		formatDelegate.setChartEffect(nEffectID);
	}

	@Override
	public void setChartFontInfo(String pFontName, float fSizeRatio) {
		formatDelegate.setChartFontInfo(pFontName, fSizeRatio);
	}

	@Override
	public void setChartFormatBorder(int nBordertype, boolean bValue) 
	{
		formatDelegate.setChartFormatBorder(nBordertype, bValue);
	}

	@Override
	public void setChartModifyDataRange(String szRange) {
		// The range text is passed to the engine without any parsing or checking here.
		mEvInterface.IChartModifyDataRange(szRange);
	}

	@Override
	public void setChartNegativeInfo(int nStatus) {
		formatDelegate.setChartNegativeInfo(nStatus);
	}

	@Override
	public void setChartStyle(int nIdx) {
		styleDelegate.setChartStyle(nIdx);
	}

	@Override
	public void setChartTitle(String pChartTitle) {
		layoutDelegate.setChartTitle(pChartTitle);
	}

	@Override
	public void setChartTitleInfo(boolean bShow) {
		typeDelegate.setChartTitleInfo(bShow);
	}
	
	@Override
	public void setChartType(int nMainType, int nSubType) {
		
		// The third argument is true for every document type except 2, the sheet document.
		typeDelegate.setChartType(nMainType, nSubType, (getDocType() != 2));
	}

	@Override
	public void setLabelSlope(int nAxisType, int nSlope) {
		layoutDelegate.setLabelSlope(nAxisType, nSlope);
	}

	@Override
	public void setLayoutAxisGuideLine(int nOption, boolean bShow) {
		layoutDelegate.setLayoutAxisGuideLine(nOption, bShow);
	}

	@Override
	public void setLayoutAxisLabel(boolean bShow) {
		layoutDelegate.setLayoutAxisLabel(bShow);
	}

	@Override
	public void setLayoutAxisLine(boolean bShow) {
		layoutDelegate.setLayoutAxisLine(bShow);
	}
	
	@Override
	public void setLayoutAxisMajorTick(boolean bShow) {
		layoutDelegate.setLayoutAxisMajorTick(bShow);
	}
	
	@Override
	public void setLayoutLabel(int nX, int nY) {
		layoutDelegate.setLayoutLabel(nX, nY);
	}

	@Override
	public void setLayoutLegend(int nLegend) {
		layoutDelegate.setLayoutLegend(nLegend);
	}

	@Override
	public void setLayoutYAxisLog(boolean bLog) {
		layoutDelegate.setLayoutYAxisLog(bLog);
	}

	@Override
	public void setMultiSelection(boolean bMultiSelection) 
	{
		// The engine takes an integer flag, so true is sent as 1 and false as 0.
		if( bMultiSelection )
			mEvInterface.ISetMultiSelect(1);
		else
			mEvInterface.ISetMultiSelect(0);
	}

	@Override
	public void showChartAxis(int nYAxis, boolean bView) {
		layoutDelegate.showChartAxis(nYAxis, bView);
	}

	@Override
	public void showChartOriginalData(int nTableType, int nDataType, int nShowData) 
	{
		formatDelegate.showChartOriginalData(nTableType, nDataType, nShowData);
	}

	@Override
	public void startSheetChartDataRange(boolean bShow) 
	{
		// Like endSheetChartDataRange, does nothing for document types other than 2; bShow is
		// forwarded as given.
		if( getDocType() == 2 )
			mEvInterface.IChartDataRangeModify(bShow);
	}

}
