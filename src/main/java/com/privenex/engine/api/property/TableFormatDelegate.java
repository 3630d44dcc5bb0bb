package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;

public class TableFormatDelegate extends BaseEngineAPI {

	/**
	 * Both property setters always pass true as the last engine argument, so callers cannot choose
	 * another value.
	 */
	public final void setTableProperty(int nMask, int nBorder, int nLineStyle,
			int nWidth, long uColor, int nFillColor, int nFillPattern) {

		mEvInterface.ISetTableProperty(nMask, nBorder, nLineStyle, nWidth,
				uColor, nFillColor, nFillPattern, true);
	}

	public final void setCellProperty(final int nMask, final int nBorder,
			final int nFillMode, final long fillColor, final int nFillPattern) {

		mEvInterface.ISetCellProperty(nMask, nBorder, nFillMode, fillColor,
				nFillPattern, true);
	}

	@Override
	public boolean checkWord2007() {
		return super.checkWord2007();
	}

	/*
	 * set table border line
	 *
	 * @param target
	 * @param lineType
	 * @param lineColor
	 * @param lineWidth
	 */
	public void setBorderStyleOn(int target, int lineType, long lineColor,
			int lineWidth) {
		// Two early returns leave the border unchanged. The first is in a sheet (doc type 2) when
		// line type 4 is used on target 64 or 128. The second is when checkWord2007() holds and
		// line type 2 or 4 is used on a target with bit 2 or 4 set, for example target 6.
		boolean disable_type_4 =  lineType == 4;
		boolean is_somthing_line = target == 64 || target == 128 ;

		// doc type 2 is a sheet document
		if(getDocType() == 2 && disable_type_4 && is_somthing_line){
			return;
		}
		if(checkWord2007() && (lineType == 4 || lineType == 2)
				&& (4 == (target & 4) || 2 == (target & 2) )){
			return;
		}

		// a color without a line type falls back to the document's default line type
		if(lineType == 0 && lineColor != 0){
			// Doc types other than 1, 3 and 6 keep line type 0 even when a color is given.
			if(getDocType() == 1 || getDocType() == 6){
				lineType = 1;
			}else if(getDocType() == 3)	{
				lineType = 31;
			}
		}

		if ( getDocType() == 2) {
			// In sheets the target is ORed into mask 0xE00, so target 0x40 becomes 0xE40.
			setCellProperty(0xe00 | target, lineType, lineWidth, lineColor, 0);

		} else {
			// Width is scaled by 0.2 and truncated, so 12 becomes 2 and any width below 5 becomes
			// 0.
			setTableProperty(5632, target, lineType, (int)(lineWidth*0.2F), lineColor, 0, lineType);
		}
	}

	/*
	 * remove table border line
	 *
	 * @param target
	 */
	public void setBorderStyleOff(int target) {// lineType is always 0

		// Mirrors setBorderStyleOn with every value zeroed. For tables the mask is 1024 instead of
		// 5632.
		if ( getDocType() == 2) {
			setCellProperty(0xe00 | target, 0, 0, 0, 0);

		} else {
			setTableProperty(1024, target, 0, 0, 0, 0, 0);
		}

	}


	/** set table background color	 */
	public void setFillColor(long fillColor) {
		// Outside sheets, color 0 uses the removal mask 65792 instead of setting color 0 through
		// mask 256.
		if(getDocType() == 2){
			mEvInterface.ISheetSetColor(fillColor, true);
		}else if(fillColor==0){
			final int nMaskNo_RemoveBGColor_Non_BG = 65792;
			mEvInterface.ISetTableProperty(nMaskNo_RemoveBGColor_Non_BG, 0, 0, 0, 0, fillColor, 0, true);
		}else{
			int nMaskNo_SetBgColor = 256;
			mEvInterface.ISetTableProperty(nMaskNo_SetBgColor, 0, 0, 0, 0, fillColor, 0, true);
		}
	}

	/**
	 * set table align left/center/right
	 * @param bAlign table alignment
	 */
	public void setTableAlign(int bAlign) {
		// The current attributes are read first, so the object sent back carries the table's
		// existing values along with the new alignment.
		EV.TABLE_ATT oReqAtt = mEvInterface.IGetTableAtt();
		// mask 2 applies only the alignment
		oReqAtt.nMask = 2;
		oReqAtt.bAlign = bAlign;

		mEvInterface.ISetTableAtt(oReqAtt);
	}

}
