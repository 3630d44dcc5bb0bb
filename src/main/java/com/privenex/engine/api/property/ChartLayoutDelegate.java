/*
 * Translates chart layout choices from the UI into engine calls on mEvInterface. Those choices
 * arrive as small integers and ChartAPI enums. Axis setters fetch a ChartAxesInfo from ChartAPI,
 * flip bits in its bAxesInfo, bScaleInfo or nAlignment arrays, then push the whole structure back
 * through applyChartAxes. Title and legend setters take one of two paths chosen by getDocType().
 * When it returns 2 they rebuild the chart from SheetChartInfo plus the current cell selection;
 * otherwise they edit an EV.CHART_DATA and recommit it with a modify mask. getModifyFlag,
 * getDataLabelType and getSlopeFlag are the lookup tables the setters share.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;

public class ChartLayoutDelegate extends BaseEngineAPI {

	/**
	 * Maps a modify type to a mask bit; the values are distinct single bits so they can be OR-ed,
	 * e.g. TITLE and XTITLE give 0x0002 | 0x0004 = 0x0006. Any other type yields 0, which adds
	 * nothing to a combined mask.
	 */
	public final int getModifyFlag(ChartAPI.ChartModifyType nFlag)
	{
		switch(nFlag)
		{
		case MODIFY_CHART_TITLE:
			return 0x0002;
		case MODIFY_CHART_XTITLE:
			return 0x0004;
		case MODIFY_CHART_YTITLE:
			return 0x0008;
		case MODIFY_CHART_LEGEND:
			return 0x0010;
		default:
			return 0x0000;
		}
	}

	/**
	 * Turns the 1-based label type number used by callers into a ChartDataLabelType; any number
	 * outside 1..6 yields null.
	 */
	public final ChartAPI.ChartDataLabelType getDataLabelType(int nLabelType)
	{
		switch (nLabelType)
		{
		case 1:
			return ChartAPI.ChartDataLabelType.DATALABEL_TYPE1;
		case 2:
			return ChartAPI.ChartDataLabelType.DATALABEL_TYPE2;
		case 3:
			return ChartAPI.ChartDataLabelType.DATALABEL_TYPE3;
		case 4:
			return ChartAPI.ChartDataLabelType.DATALABEL_TYPE4;
		case 5:
			return ChartAPI.ChartDataLabelType.DATALABEL_TYPE5;
		case 6:
			return ChartAPI.ChartDataLabelType.DATALABEL_TYPE6;
		}

		return null;
	}

	/**
	 * Gives the numeric slope selector that setLabelSlope compares against: Y axis is 1, X axis is
	 * 0, and any other enum value also falls through to 0.
	 */
	public final int getSlopeFlag(ChartAPI.ChartSlopeType flag) {

		switch (flag) {
		case DATALABEL_YAXIS_SLOPE:
			return 1;
		case DATALABEL_XAXIS_SLOPE:
			return 0;
		}

		return 0;
	}

	/**
	 * Sends every field of the axes info to the engine in one call, so callers must carry the full
	 * current state in the object, not just the bit they changed.
	 */
	public final void applyChartAxes(ChartAPI.ChartAxesInfo tChartAxesInfo) {
		mEvInterface.IChartAxesModify(tChartAxesInfo.nChart, tChartAxesInfo.bExistAxes, tChartAxesInfo.bAxesInfo, tChartAxesInfo.nAlignment, tChartAxesInfo.bScaleInfo, tChartAxesInfo.dLogBase, tChartAxesInfo.nUnitIndex, tChartAxesInfo.bHasMinusValue);
	}

	// SheetChart 적용
	public void setChartAxisTitle(ChartAPI.ChartModifyType nModifyFlag,  String szTitle) {
		// A doc type of 2 takes the sheet path, which recreates the chart through the long
		// IChartCreateModify overload instead of editing chart data.
		if (getDocType() == 2)
		{
			ChartAPI.SheetChartInfo tSheetChartInfo = ChartAPI.getInstance().getSheetChartInfo(false);
			EV.SHEET_CELL_INFO tCellInfo = mEvInterface.IGetCellInfo();

			// Only MODIFY_CHART_XTITLE replaces the X axis title; every other modify type,
			// including MODIFY_CHART_TITLE, is treated as a Y axis title. The other arguments come
			// unchanged from SheetChartInfo, and the fixed mask 0x0004 equals
			// getModifyFlag(MODIFY_CHART_XTITLE).
			if (nModifyFlag == ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE) {
				mEvInterface.IChartCreateModify(
						tSheetChartInfo.nMainType, tSheetChartInfo.nSubType,
						tCellInfo.tSelectedRange, tSheetChartInfo.nSeriesIn,
						tSheetChartInfo.szTitle, szTitle, tSheetChartInfo.szYAxis, tSheetChartInfo.nLegend,
						tSheetChartInfo.nChartStyle,
						tSheetChartInfo.bExternData ? 1 : 0,
						(char) (tSheetChartInfo.bPlotVisOnly ? 1 : 0),
						0x0004, false, false);
			} else {
				// Same call with the new text in the Y axis slot and mask 0x0008, the
				// MODIFY_CHART_YTITLE bit.
				mEvInterface.IChartCreateModify(
						tSheetChartInfo.nMainType, tSheetChartInfo.nSubType,
						tCellInfo.tSelectedRange, tSheetChartInfo.nSeriesIn,
						tSheetChartInfo.szTitle, tSheetChartInfo.szXAxis, szTitle, tSheetChartInfo.nLegend,
						tSheetChartInfo.nChartStyle,
						tSheetChartInfo.bExternData ? 1 : 0,
						(char) (tSheetChartInfo.bPlotVisOnly ? 1 : 0),
						0x0008, false, false);
			}
		}
		else
		{
			EV.CHART_DATA tChartData = mEvInterface.IGetChartInfo(true);
			int nFlag;

			if (nModifyFlag == ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE) {
				// The new title is stored before the mask is built, so the mask reflects it: a
				// null or empty szTitle leaves the XTITLE bit out, a non-empty one adds it.
				tChartData.szXAxisTitle = szTitle;

				// The mask lists every title that is non-empty after the edit, not only the one
				// changed; e.g. chart title "Sales", new X title "Month" and an empty Y title give
				// 0x0002 | 0x0004 = 0x0006.
				nFlag = 0;
				if (tChartData.szTitle != null && tChartData.szTitle.length() > 0) {
					nFlag = getModifyFlag(ChartAPI.ChartModifyType.MODIFY_CHART_TITLE);
				}

				if (tChartData.szXAxisTitle != null && tChartData.szXAxisTitle.length() > 0) {
					nFlag |= getModifyFlag(ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE);
				}

				if (tChartData.szYAxisTitle != null && tChartData.szYAxisTitle.length() > 0) {
					nFlag |= getModifyFlag(ChartAPI.ChartModifyType.MODIFY_CHART_YTITLE);
				}
			} else {
				// Mirror of the X branch: the Y title is written first, then the same three checks
				// rebuild the mask from all current titles.
				tChartData.szYAxisTitle = szTitle;

				nFlag = 0;
				if (tChartData.szTitle != null && tChartData.szTitle.length() > 0) {
					nFlag = getModifyFlag(ChartAPI.ChartModifyType.MODIFY_CHART_TITLE);
				}

				if (tChartData.szXAxisTitle != null && tChartData.szXAxisTitle.length() > 0) {
					nFlag |= getModifyFlag(ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE);
				}

				if (tChartData.szYAxisTitle != null && tChartData.szYAxisTitle.length() > 0) {
					nFlag |= getModifyFlag(ChartAPI.ChartModifyType.MODIFY_CHART_YTITLE);
				}
			}

			tChartData.bPlaceHolder = 0;
			// Commits with the mask built above; the true argument matches the true passed to
			// IGetChartInfo at the start of this branch.
			mEvInterface.IChartCreateModify(nFlag, tChartData, true, false);
		}
	}

	/**
	 * Reads the current title info, sets only the text and marks the change with mask 0x0002, the
	 * same bit getModifyFlag gives for MODIFY_CHART_TITLE.
	 */
	public void setChartTitle(String szTitle) {
		EV.CHART_TITLE tChartTitle = mEvInterface.IGetChartTitleInfo();

		tChartTitle.nModifyMask = 0x0002;
		tChartTitle.szTitle = szTitle;
		mEvInterface.IChartTitleModify(tChartTitle);
	}

	public void setLabelSlope(int nSloptType, int nVal) {
		ChartAPI.ChartAxesInfo tChartAxesInfo = ChartAPI.getInstance().getChartAxesInfo();

		// Type 0 (X) edits nAlignment[0] and type 1 (Y) edits nAlignment[1]; any other type
		// changes nothing and skips the engine call entirely.
		if (nSloptType == getSlopeFlag(ChartAPI.ChartSlopeType.DATALABEL_XAXIS_SLOPE) ||
				nSloptType == getSlopeFlag(ChartAPI.ChartSlopeType.DATALABEL_YAXIS_SLOPE)) {

			if (nSloptType == getSlopeFlag(ChartAPI.ChartSlopeType.DATALABEL_XAXIS_SLOPE)) {

				// nVal is copied only when it is 0..4, e.g. nVal 3 on type 0 sets nAlignment[0] =
				// 3. Other values leave the slot as it was, but the axes are still reapplied.
				switch (nVal) {
				case 0:
					tChartAxesInfo.nAlignment[0] = 0;
					break;
				case 1:
					tChartAxesInfo.nAlignment[0] = 1;
					break;
				case 2:
					tChartAxesInfo.nAlignment[0] = 2;
					break;
				case 3:
					tChartAxesInfo.nAlignment[0] = 3;
					break;
				case 4:
					tChartAxesInfo.nAlignment[0] = 4;
					break;
				}

			} else {

				switch (nVal) {
				case 0:
					tChartAxesInfo.nAlignment[1] = 0;
					break;
				case 1:
					tChartAxesInfo.nAlignment[1] = 1;
					break;
				case 2:
					tChartAxesInfo.nAlignment[1] = 2;
					break;
				case 3:
					tChartAxesInfo.nAlignment[1] = 3;
					break;
				case 4:
					tChartAxesInfo.nAlignment[1] = 4;
					break;
				}
			}

			applyChartAxes(tChartAxesInfo);
		}
	}

	/**
	 * nAxisFlag 0 selects bAxesInfo[0] and any other value selects bAxesInfo[1]. Showing sets bit
	 * 0x08; hiding clears it with mask 0xF7, keeping the other low bits.
	 */
	public void setLayoutAxisGuideLine(int nAxisFlag, boolean bShow) {
		ChartAPI.ChartAxesInfo tChartAxesInfo = ChartAPI.getInstance().getChartAxesInfo();

		if (bShow)
			if (nAxisFlag == 0)
				tChartAxesInfo.bAxesInfo[0] |= 0x08;
			else
				tChartAxesInfo.bAxesInfo[1] |= 0x08;
		else
			if (nAxisFlag == 0)
				tChartAxesInfo.bAxesInfo[0] &= 0xF7;
			else
				tChartAxesInfo.bAxesInfo[1] &= 0xF7;

		applyChartAxes(tChartAxesInfo);
	}

	/**
	 * Sets or clears bit 0x02 on both bAxesInfo entries at once, so both axes always change
	 * together; other bits are kept.
	 */
	public void setLayoutAxisLabel(boolean bShow) {
		ChartAPI.ChartAxesInfo tChartAxesInfo = ChartAPI.getInstance().getChartAxesInfo();

		if (bShow) {
			tChartAxesInfo.bAxesInfo[0] |= 0x02;
			tChartAxesInfo.bAxesInfo[1] |= 0x02;
		} else {
			tChartAxesInfo.bAxesInfo[0] &= ~0x02;
			tChartAxesInfo.bAxesInfo[1] &= ~0x02;
		}

		applyChartAxes(tChartAxesInfo);
	}

	/**
	 * Same pattern as setLayoutAxisLabel with bit 0x01, applied to both axes.
	 */
	public void setLayoutAxisLine(boolean bShow) {
		ChartAPI.ChartAxesInfo tChartAxesInfo = ChartAPI.getInstance().getChartAxesInfo();

		if (bShow) {
			tChartAxesInfo.bAxesInfo[0] |= 0x01;
			tChartAxesInfo.bAxesInfo[1] |= 0x01;
		} else {
			tChartAxesInfo.bAxesInfo[0] &= ~0x01;
			tChartAxesInfo.bAxesInfo[1] &= ~0x01;
		}

		applyChartAxes(tChartAxesInfo);
	}

	/**
	 * Same pattern with bit 0x40 on both axes.
	 */
	public void setLayoutAxisMajorTick(boolean bShow) {
		ChartAPI.ChartAxesInfo tChartAxesInfo = ChartAPI.getInstance().getChartAxesInfo();

		if (bShow) {
			tChartAxesInfo.bAxesInfo[0] |= 0x40;
			tChartAxesInfo.bAxesInfo[1] |= 0x40;
		} else {
			tChartAxesInfo.bAxesInfo[0] &= ~0x40;
			tChartAxesInfo.bAxesInfo[1] &= ~0x40;
		}

		applyChartAxes(tChartAxesInfo);
	}

	/**
	 * Converts a UI position index into nLabelPos with a different table per label type. For
	 * example, type 1 with nVal 2 gives 4, while type 2 with nVal 2 gives 2. An nVal missing from
	 * a type's table leaves nLabelPos unchanged, and type 6 has no case, so its position is kept.
	 */
	public void setLayoutLabel(int nLabelType, int nVal) {
		ChartAPI.ChartDataLabelInfo tChartDataLabelInfo = ChartAPI.getInstance().getChartDataLabelInfo();

		switch (getDataLabelType(nLabelType)) {
		case DATALABEL_TYPE1:
			switch (nVal) {
			case 0:
				tChartDataLabelInfo.nLabelPos = 0;
				break;
			case 1:
				tChartDataLabelInfo.nLabelPos = 1;
				break;
			case 2:
				tChartDataLabelInfo.nLabelPos = 4;
				break;
			case 3:
				tChartDataLabelInfo.nLabelPos = 2;
				break;
			case 4:
				tChartDataLabelInfo.nLabelPos = 3;
				break;
			}
			break;
		case DATALABEL_TYPE2:
			switch (nVal) {
			case 0:
				tChartDataLabelInfo.nLabelPos = 0;
				break;
			case 1:
				tChartDataLabelInfo.nLabelPos = 4;
				break;
			case 2:
				tChartDataLabelInfo.nLabelPos = 2;
				break;
			case 3:
				tChartDataLabelInfo.nLabelPos = 3;
				break;
			}
			break;
		case DATALABEL_TYPE3:
			switch (nVal) {
			case 0:
				tChartDataLabelInfo.nLabelPos = 0;
				break;
			case 1:
				tChartDataLabelInfo.nLabelPos = 3;
				break;
			case 2:
				tChartDataLabelInfo.nLabelPos = 2;
				break;
			case 3:
				tChartDataLabelInfo.nLabelPos = 1;
				break;
			case 4:
				tChartDataLabelInfo.nLabelPos = 9;
				break;
			}
			break;
		// Type 4 is a two-way choice: nVal 1 gives position 10 and any other value resets it to 0.
		case DATALABEL_TYPE4:
			if (nVal == 1) {
				tChartDataLabelInfo.nLabelPos = 10;
			} else {
				tChartDataLabelInfo.nLabelPos = 0;
			}
			break;
		case DATALABEL_TYPE5:
			switch (nVal) {
			case 0:
				tChartDataLabelInfo.nLabelPos = 0;
				break;
			case 1:
				tChartDataLabelInfo.nLabelPos = 3;
				break;
			case 2:
				tChartDataLabelInfo.nLabelPos = 7;
				break;
			case 3:
				tChartDataLabelInfo.nLabelPos = 8;
				break;
			case 4:
				tChartDataLabelInfo.nLabelPos = 5;
				break;
			case 5:
				tChartDataLabelInfo.nLabelPos = 6;
				break;
			}
			break;
		}

		// Whatever the type, bit 0x04 is added to nShowOption and nSeperatePos is reset;
		// show-option bits set earlier stay set.
		tChartDataLabelInfo.nShowOption |= 0x04;
		tChartDataLabelInfo.nSeperatePos = 0;

		// Passes nFlag, number format, decimal places and negative type from the info object
		// unchanged, alongside the new position and show options; the last argument is fixed at 0.
		mEvInterface.IChartDataLabelModify(tChartDataLabelInfo.nFlag, tChartDataLabelInfo.nLabelPos, tChartDataLabelInfo.bEnableNumFmt,
				tChartDataLabelInfo.nDecPlaces, tChartDataLabelInfo.nNegativeType, tChartDataLabelInfo.nShowOption, 0);
	}

	/**
	 * Inputs 0..4 are replaced by the ordinal of the matching CHART_LEGEND constant, so the value
	 * sent depends on that enum's declaration order; any other input is passed on as given.
	 */
	public void setLayoutLegend(int nLegendPos) {
		switch (nLegendPos) {
		case 0:
			nLegendPos = ChartAPI.CHART_LEGEND.CHART_LEGEND_NONE.ordinal();
			break;
		case 1:
			nLegendPos = ChartAPI.CHART_LEGEND.CHART_LEGEND_ON_LEFT.ordinal();
			break;
		case 2:
			nLegendPos = ChartAPI.CHART_LEGEND.CHART_LEGEND_ON_RIGHT.ordinal();
			break;
		case 3:
			nLegendPos = ChartAPI.CHART_LEGEND.CHART_LEGEND_ON_TOP.ordinal();
			break;
		case 4:
			nLegendPos = ChartAPI.CHART_LEGEND.CHART_LEGEND_ON_BOTTOM.ordinal();
			break;
		}

		// Sheet path: recreate the chart with the new legend and mask 0x0010, the
		// MODIFY_CHART_LEGEND bit; all other arguments come from SheetChartInfo.
		if (getDocType() == 2)
		{
			EV.SHEET_CELL_INFO tCellInfo = mEvInterface.IGetCellInfo();
			ChartAPI.SheetChartInfo tSheetChartInfo = ChartAPI.getInstance().getSheetChartInfo(false);

			mEvInterface.IChartCreateModify(
					tSheetChartInfo.nMainType, tSheetChartInfo.nSubType,
					tCellInfo.tSelectedRange, tSheetChartInfo.nSeriesIn,
					tSheetChartInfo.szTitle, tSheetChartInfo.szXAxis, tSheetChartInfo.szYAxis, nLegendPos,
					tSheetChartInfo.nChartStyle,
					tSheetChartInfo.bExternData ? 1 : 0,
							(char) (tSheetChartInfo.bPlotVisOnly ? 1 : 0),
					0x0010, false, false);
		}
		else
		{
			// Non-sheet path: store the legend on the chart data and commit with only the legend
			// bit (0x0010) in the mask.
			EV.CHART_DATA tChartData = mEvInterface.IGetChartInfo(true);
			tChartData.nLegend = (short)nLegendPos;

			mEvInterface.IChartCreateModify(getModifyFlag(ChartAPI.ChartModifyType.MODIFY_CHART_LEGEND), tChartData, true, false);
		}
	}

	/**
	 * Toggles bit 0x02 of bScaleInfo[1]; the clear mask 0xFD removes only that bit from the low
	 * byte. Index 1 is the same slot setLabelSlope uses for its Y case.
	 */
	public void setLayoutYAxisLog(boolean bLog) {
		ChartAPI.ChartAxesInfo tChartAxesInfo = ChartAPI.getInstance().getChartAxesInfo();

		if (bLog) {
			tChartAxesInfo.bScaleInfo[1] |= 0x02;
		} else {
			tChartAxesInfo.bScaleInfo[1] &= 0xFD;
		}

		applyChartAxes(tChartAxesInfo);
	}

	/**
	 * nAxisIndex indexes bAxesInfo directly, so it must be a valid index or Java throws
	 * ArrayIndexOutOfBoundsException before anything is applied. Showing sets bit 0x04.
	 */
	public void showChartAxis(int nAxisIndex, boolean bShow) {
		ChartAPI.ChartAxesInfo tChartAxesInfo = ChartAPI.getInstance().getChartAxesInfo();

		if (bShow) {
			tChartAxesInfo.bAxesInfo[nAxisIndex] |= 0x04;
		} else {
			tChartAxesInfo.bAxesInfo[nAxisIndex] &= 0xFFB;
		}

		applyChartAxes(tChartAxesInfo);
	}
}
