/*
 * Moves conditional-format rules between the API's SheetEditCF objects and the engine's rule
 * structures reached through mEvInterface. Reading goes through getConditionalFormatInfo, which
 * copies each engine rule field by field into fresh API objects held in the shared cachedInfo.
 * Writing goes two ways: replaceConditionalFormat turns each API rule back with
 * convertSheetEditCF, and setConditionalFormat builds a single preset rule. For a preset,
 * getRuleType first maps a menu type and index to a preset number, then a branch fills a rule
 * started by createSheetEditCF with that preset's constants. Both write paths end by handing a
 * filled SHEET_EDIT_CFS_INFO to ISetSheetEditCF with nEditOption set to 2 for a replace, 1 for
 * most presets, and 3 or 4 for two presets.
 */
package com.privenex.engine.api.conditionalfomat;

import com.privenex.engine.api.sheet.CellRange;
import com.privenex.office.evengine.EV;
import com.privenex.util.Utils;

public class ConditionalFormatEditor extends ConditionalFormatAPI
{
	/**
	 * One instance is reused by every getConditionalFormatInfo call. Its fields and pCFList are
	 * overwritten in place and the same object is returned, so a caller holding an earlier result
	 * sees it change on the next read. Because it is public it can be read without a new fetch; it
	 * then holds the last read, or whatever ConditionalFormatInfo starts with before the first
	 * read.
	 */
	public ConditionalFormatInfo cachedInfo = new ConditionalFormatInfo();

	// Copies a rule of the API into a new engine rule.
	public final EV.SHEET_EDIT_C_F convertSheetEditCF(SheetEditCF cf)
	{
		// The target comes from getNewSheetCF. Every nested part written below must already exist
		// on it, since this method assigns into them without creating them: tCFtargetRuleRange,
		// cellValueBaseProperty with its three attribute blocks, and the option blocks. In the
		// same way, cf must have all those nested parts set, as getConditionalFormatInfo builds
		// them.
		EV.SHEET_EDIT_C_F CFList = mEvInterface.EV().getNewSheetCF();

		// Both forms of the range are copied: the row and column pair (nRow1, nCol1 to nRow2,
		// nCol2) and the nLeft, nTop, nRight, nBottom set. No check ties one form to the other, so
		// they reach the engine exactly as the caller left them.
		CFList.tCFtargetRuleRange.nRow1 = cf.tCFtargetRuleRange.nRow1;
		CFList.tCFtargetRuleRange.nCol1 = cf.tCFtargetRuleRange.nCol1;
		CFList.tCFtargetRuleRange.nRow2 = cf.tCFtargetRuleRange.nRow2;
		CFList.tCFtargetRuleRange.nCol2 = cf.tCFtargetRuleRange.nCol2;

		CFList.tCFtargetRuleRange.nLeft = cf.tCFtargetRuleRange.nLeft;
		CFList.tCFtargetRuleRange.nTop = cf.tCFtargetRuleRange.nTop;
		CFList.tCFtargetRuleRange.nRight = cf.tCFtargetRuleRange.nRight;
		CFList.tCFtargetRuleRange.nBottom = cf.tCFtargetRuleRange.nBottom;

		// The API names differ from the engine ones here: nRuleType becomes eRuleType and
		// strRangeText becomes pRangeText. getConditionalFormatInfo maps them back the other way,
		// so a rule that is read and then written keeps these values.
		CFList.eRuleType = cf.nRuleType;
		CFList.bStopIfTrue = cf.bStopIfTrue;
		CFList.pRangeText = cf.strRangeText;

		//CFVO_COLORSCALE_CUSTOM
		CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType;
		// Each option block is copied whatever eRuleType is, so fields that belong to other rule
		// kinds travel along unchanged rather than being cleared. A scale that uses no mid point
		// still carries its mid fields here.
		CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType;
		CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType;

		CFList.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = cf.cellValueBaseProperty.colorScaleCustomAttr.nMinColor;
		CFList.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = cf.cellValueBaseProperty.colorScaleCustomAttr.nMidColor;
		CFList.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = cf.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor;

		CFList.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMin = cf.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMin;
		CFList.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = cf.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid;
		CFList.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMax = cf.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMax;

		//CFVO_DATABAR_CUSTOM
		CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = cf.cellValueBaseProperty.databarCustomAttr.nCfvoMinType;
		// Data-bar settings, including the negative-value colors and the two bSameAsPositive
		// flags, are copied one by one. A field added to the data-bar type needs a line both here
		// and in getConditionalFormatInfo, or it will not carry over when a list is replaced.
		CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = cf.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType;
		CFList.cellValueBaseProperty.databarCustomAttr.nFillColor = cf.cellValueBaseProperty.databarCustomAttr.nFillColor;
		CFList.cellValueBaseProperty.databarCustomAttr.nBorderColor = cf.cellValueBaseProperty.databarCustomAttr.nBorderColor;
		CFList.cellValueBaseProperty.databarCustomAttr.bGradiant = cf.cellValueBaseProperty.databarCustomAttr.bGradiant;
		CFList.cellValueBaseProperty.databarCustomAttr.bDrawBorder = cf.cellValueBaseProperty.databarCustomAttr.bDrawBorder;
		CFList.cellValueBaseProperty.databarCustomAttr.bRTL = cf.cellValueBaseProperty.databarCustomAttr.bRTL;
		CFList.cellValueBaseProperty.databarCustomAttr.bShowValue = cf.cellValueBaseProperty.databarCustomAttr.bShowValue;
		CFList.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = cf.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor;
		CFList.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = cf.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor;
		CFList.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = cf.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor;
		CFList.cellValueBaseProperty.databarCustomAttr.nAxisType = cf.cellValueBaseProperty.databarCustomAttr.nAxisType;
		CFList.cellValueBaseProperty.databarCustomAttr.nAxisColor = cf.cellValueBaseProperty.databarCustomAttr.nAxisColor;
		CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill;
		CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder;

		CFList.cellValueBaseProperty.databarCustomAttr.szCFRuleValueMin = cf.cellValueBaseProperty.databarCustomAttr.szCFRuleValueMin;
		CFList.cellValueBaseProperty.databarCustomAttr.szCFRuleValueMax = cf.cellValueBaseProperty.databarCustomAttr.szCFRuleValueMax;

		//CFVO_ICONSET_CUSTOM
		CFList.cellValueBaseProperty.iconsetCustomAttr.nIconType = cf.cellValueBaseProperty.iconsetCustomAttr.nIconType;

		// Icon sets carry up to four thresholds: nCfvoType1 to 4 with szCFRuleValue1 to 4 and the
		// bIconsetGte1 to 4 flags. All of them are copied regardless of how many the icon type
		// uses.
		CFList.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1;
		CFList.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2;
		CFList.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3;
		CFList.cellValueBaseProperty.iconsetCustomAttr.nCfvoType4 = cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType4;

		CFList.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte1 = cf.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte1;
		CFList.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2 = cf.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2;
		CFList.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3 = cf.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3;
		CFList.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4 = cf.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4;

		CFList.cellValueBaseProperty.iconsetCustomAttr.bIconsetReverse = cf.cellValueBaseProperty.iconsetCustomAttr.bIconsetReverse;
		CFList.cellValueBaseProperty.iconsetCustomAttr.bShowValue = cf.cellValueBaseProperty.iconsetCustomAttr.bShowValue;

		CFList.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1;
		CFList.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2;
		CFList.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3;
		CFList.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4 = cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4;

		//CONDFMT_CONTAIN_FORMAT_OPTION
		CFList.containFormatOptionProperty.nOperatorType = cf.containFormatOptionProperty.nOperatorType;
		// Text, fill and border colors are copied as stored, with no Utils.BGRtoRGB call. Only the
		// constants written by the setConditionalFormat presets pass through that call.
		CFList.containFormatOptionProperty.nTextColor = cf.containFormatOptionProperty.nTextColor;
		CFList.containFormatOptionProperty.nFillColor = cf.containFormatOptionProperty.nFillColor;
		CFList.containFormatOptionProperty.nBorderColor = cf.containFormatOptionProperty.nBorderColor;

		// Formula strings are passed on as they are and no "=" is added here. The engine therefore
		// receives the formula text exactly as the caller holds it, including any text read
		// earlier through getConditionalFormatInfo.
		CFList.containFormatOptionProperty.szCFRuleFormula1 = cf.containFormatOptionProperty.szCFRuleFormula1;
		CFList.containFormatOptionProperty.szCFRuleFormula2 = cf.containFormatOptionProperty.szCFRuleFormula2;
		CFList.containFormatOptionProperty.szCFRuleTimePeriod = cf.containFormatOptionProperty.szCFRuleTimePeriod;

		//CONDFMT_TOP10
		CFList.top10Property.bPercent = cf.top10Property.bPercent;
		// The rank and its two flags are copied together with the three colors.
		// setConditionalFormat presets 7 to 10 show the four combinations of bBottom and bPercent
		// that these fields carry.
		CFList.top10Property.nRank = cf.top10Property.nRank;
		CFList.top10Property.bBottom = cf.top10Property.bBottom;
		CFList.top10Property.nTextColor = cf.top10Property.nTextColor;
		CFList.top10Property.nFillColor = cf.top10Property.nFillColor;
		CFList.top10Property.nBorderColor = cf.top10Property.nBorderColor;

		//CONDFMT_ABOVE_AVERAGE
		CFList.aboveAverageProperty.bAboveAverage = cf.aboveAverageProperty.bAboveAverage;
		// nStdDev is copied as is. Both presets that set it, 11 and 12, write 0 there.
		CFList.aboveAverageProperty.bEqualAverage = cf.aboveAverageProperty.bEqualAverage;
		CFList.aboveAverageProperty.nStdDev = cf.aboveAverageProperty.nStdDev;
		CFList.aboveAverageProperty.nTextColor = cf.aboveAverageProperty.nTextColor;
		CFList.aboveAverageProperty.nFillColor = cf.aboveAverageProperty.nFillColor;
		CFList.aboveAverageProperty.nBorderColor = cf.aboveAverageProperty.nBorderColor;

		//CONDFMT_DUP_UNIQUE_VAL_FORMAT
		CFList.dupUniqueProperty.nTextColor = cf.dupUniqueProperty.nTextColor;
		// This block holds colors only. Preset 6 in setConditionalFormat varies its rule through
		// eRuleType (9 or 18) rather than through any field here.
		CFList.dupUniqueProperty.nFillColor = cf.dupUniqueProperty.nFillColor;
		CFList.dupUniqueProperty.nBorderColor = cf.dupUniqueProperty.nBorderColor;

		//CONDFMT_EXPRESSION
		CFList.expressionProperty.nTextColor = cf.expressionProperty.nTextColor;
		// The expression text is copied along with its colors. Unlike the two contain-format
		// formulas, it is not stripped of a leading "=" when read, so it round-trips unchanged.
		CFList.expressionProperty.nFillColor = cf.expressionProperty.nFillColor;
		CFList.expressionProperty.nBorderColor = cf.expressionProperty.nBorderColor;
		CFList.expressionProperty.szCFRuleExpression = cf.expressionProperty.szCFRuleExpression;

		// The caller receives the filled rule; replaceConditionalFormat places it straight into
		// the array it sends to the engine.
		return CFList;
	}

	// Maps a menu element and sub element to a preset index, -1 if there is none.
	public final int getRuleType(int nElement, int nSubElement, String szTimePeriod)
	{
		// -1 is the no-match result. It stays when nElement is outside 0 to 5 or nSubElement has
		// no case in that element's table, and setConditionalFormat returns without calling the
		// engine when it sees it.
		int nRuleType = -1;

		// Each element has its own sub-index table. Elements 0 to 3 give consecutive numbers in
		// order, so element 1 index 2 gives 9 and element 3 index 11 gives 36. Element 4 gives 37,
		// 48 or 53 and element 5 gives 57 or 58, skipping the numbers between.
		switch(nElement)
		{
			case 0:
			{
				switch ( nSubElement )
				{
				case 0:
					nRuleType = 0;
					break;
				case 1:
					nRuleType = 1;
					break;
				case 2:
					nRuleType = 2;
					break;
				case 3:
					nRuleType = 3;
					break;
				case 4:
					nRuleType = 4;
					break;
				case 5:
					// Sub-index 5 of element 0 needs a non-empty time period. With szTimePeriod ""
					// it keeps -1 and the request is dropped. szTimePeriod must be non-null
					// whenever this case is reached, since length() is called on it.
					if(szTimePeriod.length() > 0)
						nRuleType = 5;
					break;
				case 6:
					nRuleType = 6;
					break;
				}
			}
			break;

			case 1:
			{
				switch ( nSubElement )
				{
				case 0:
					nRuleType = 7;
					break;
				case 1:
					nRuleType = 8;
					break;
				case 2:
					nRuleType = 9;
					break;
				case 3:
					nRuleType = 10;
					break;
				case 4:
					nRuleType = 11;
					break;
				case 5:
					nRuleType = 12;
					break;
				}
			}
			break;

			case 2:
			{
				switch ( nSubElement )
				{
				case 0:
					nRuleType = 13;
					break;
				case 1:
					nRuleType = 14;
					break;
				case 2:
					nRuleType = 15;
					break;
				case 3:
					nRuleType = 16;
					break;
				case 4:
					nRuleType = 17;
					break;
				case 5:
					nRuleType = 18;
					break;
				case 6:
					nRuleType = 19;
					break;
				case 7:
					nRuleType = 20;
					break;
				case 8:
					nRuleType = 21;
					break;
				case 9:
					nRuleType = 22;
					break;
				case 10:
					nRuleType = 23;
					break;
				case 11:
					nRuleType = 24;
					break;
				}
			}
			break;

			case 3:
			{
				switch ( nSubElement )
				{
				case 0:
					nRuleType = 25;
					break;
				case 1:
					nRuleType = 26;
					break;
				case 2:
					nRuleType = 27;
					break;
				case 3:
					nRuleType = 28;
					break;
				case 4:
					nRuleType = 29;
					break;
				case 5:
					nRuleType = 30;
					break;
				case 6:
					nRuleType = 31;
					break;
				case 7:
					nRuleType = 32;
					break;
				case 8:
					nRuleType = 33;
					break;
				case 9:
					nRuleType = 34;
					break;
				case 10:
					nRuleType = 35;
					break;
				case 11:
					nRuleType = 36;
					break;
				}
			}
			break;

			case 4:
			{
				switch ( nSubElement )
				{
				case 0:
					nRuleType = 37;
					break;
				case 1:
					// Sub-indexes 1 and 2 map to 48 and 53, not 38 and 39. setConditionalFormat
					// has branches for exactly 37, 48 and 53, so these values must stay in step
					// with those case labels.
					nRuleType = 48;
					break;
				case 2:
					nRuleType = 53;
					break;
				}
			}
			break;

			case 5:
			{
				switch ( nSubElement )
				{
				case 0:
					// Element 5's results, 57 and 58, select setConditionalFormat branches that
					// send only a target range and change nEditOption to 4 and 3.
					nRuleType = 57;
					break;
				case 1:
					nRuleType = 58;
					break;
				}
			}
			break;
		}

	// Example: nElement 2 with nSubElement 3 falls into the third table and returns 16. nElement 0
	// with nSubElement 5 and an empty period returns -1.
	return nRuleType;
	}

	/**
	 * Starts a preset rule from the object getSheetEditCF returns and sets both forms of its
	 * target range from tCFTargetRange. Every other field is left as that object holds it, and the
	 * setConditionalFormat branches then set the rest. This differs from convertSheetEditCF, which
	 * starts from getNewSheetCF. tCFTargetRange must be non-null because its fields are read
	 * directly.
	 */
	public final EV.SHEET_EDIT_C_F createSheetEditCF(CellRange tCFTargetRange)
	{
		EV.SHEET_EDIT_C_F CFList = mEvInterface.EV().getSheetEditCF();
		
		CFList.tCFtargetRuleRange.nRow1 = tCFTargetRange.nRow1;
		CFList.tCFtargetRuleRange.nCol1 = tCFTargetRange.nCol1;
		CFList.tCFtargetRuleRange.nRow2 = tCFTargetRange.nRow2;
		CFList.tCFtargetRuleRange.nCol2 = tCFTargetRange.nCol2;
		CFList.tCFtargetRuleRange.nLeft = tCFTargetRange.nLeft;
		CFList.tCFtargetRuleRange.nTop = tCFTargetRange.nTop;
		CFList.tCFtargetRuleRange.nRight = tCFTargetRange.nRight;
		CFList.tCFtargetRuleRange.nBottom = tCFTargetRange.nBottom;	
		
		return CFList;
	}

	/**
	 * Returns the engine flag read with IBrGetFlag(259) unchanged. It asks the engine directly and
	 * does not look at cachedInfo.
	 */
	@Override
	public int getAppliedRuleCount()
	{
		return mEvInterface.IBrGetFlag(259);
	}

	/**
	 * Reads the rule list with IGetSheetEditCF and rebuilds cachedInfo from it. The five header
	 * fields are copied, then pCFList is replaced by a new array holding one fresh SheetEditCF per
	 * engine rule, each with new nested parts. Because the parts are new and hold only primitives
	 * and strings, editing a returned rule does not change the engine until it is written back
	 * through replaceConditionalFormat.
	 */
	@Override
	public ConditionalFormatInfo getConditionalFormatInfo()
	{
		EV.SHEET_EDIT_CFS_INFO info;

		info = mEvInterface.IGetSheetEditCF();

		// nCfListSize is copied from the engine header, but the array below is sized by
		// pCFList.length. The loop goes by the array length, not by this count.
		cachedInfo.nCfListSize = info.nCfListSize;
		cachedInfo.nAverageValue = info.nAverageValue;
		cachedInfo.nDeleteRuleIndex = info.nDeleteRuleIndex;
		cachedInfo.nEditOption = info.nEditOption;
		cachedInfo.bDisplayRuleInfoByWholeSheet = info.bDisplayRuleInfoByWholeSheet;
		// A new array is built on each call, so a list returned earlier is detached from
		// cachedInfo rather than cleared.
		cachedInfo.pCFList = new SheetEditCF[info.pCFList.length];

		for ( int i = 0; i < info.pCFList.length; i++)
		{
			// Each nested object is created before any field is written into it. Leaving one out
			// would leave a null part, and the assignments into it below would throw.
			cachedInfo.pCFList[i] = new SheetEditCF();
			cachedInfo.pCFList[i].tCFtargetRuleRange = new CellRange();

			//SHEET_EDIT_C_F
			cachedInfo.pCFList[i].tCFtargetRuleRange.nRow1 = info.pCFList[i].tCFtargetRuleRange.nRow1;
			cachedInfo.pCFList[i].tCFtargetRuleRange.nRow2 = info.pCFList[i].tCFtargetRuleRange.nRow2;
			cachedInfo.pCFList[i].tCFtargetRuleRange.nCol1 = info.pCFList[i].tCFtargetRuleRange.nCol1;
			cachedInfo.pCFList[i].tCFtargetRuleRange.nCol2 = info.pCFList[i].tCFtargetRuleRange.nCol2;

			cachedInfo.pCFList[i].tCFtargetRuleRange.nLeft = info.pCFList[i].tCFtargetRuleRange.nLeft;
			cachedInfo.pCFList[i].tCFtargetRuleRange.nRight = info.pCFList[i].tCFtargetRuleRange.nRight;
			cachedInfo.pCFList[i].tCFtargetRuleRange.nTop = info.pCFList[i].tCFtargetRuleRange.nTop;
			cachedInfo.pCFList[i].tCFtargetRuleRange.nBottom = info.pCFList[i].tCFtargetRuleRange.nBottom;

			// Engine eRuleType and pRangeText land in the API's nRuleType and strRangeText, the
			// reverse of convertSheetEditCF.
			cachedInfo.pCFList[i].nRuleType = info.pCFList[i].eRuleType;
			cachedInfo.pCFList[i].bStopIfTrue = info.pCFList[i].bStopIfTrue;
			cachedInfo.pCFList[i].strRangeText = info.pCFList[i].pRangeText;

			//CONDFMT_CELL_VALUE_BASE
			cachedInfo.pCFList[i].cellValueBaseProperty = new CF_CELL_VALUE_BASE();
			// All three attribute blocks are created for every rule, whatever its type, so a
			// caller can read any of them without a null check.
			cachedInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr = new CF_COLORSCALE();
			cachedInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr = new CF_DATABAR();
			cachedInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr = new CF_ICONSET();			

			//CFVO_COLORSCALE_CUSTOM			
			cachedInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMinColor = info.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMinColor;
			cachedInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMidColor = info.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMidColor;
			cachedInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = info.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMaxColor;
			
			cachedInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = info.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType;
			cachedInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = info.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType;
			cachedInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = info.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType;
			
			cachedInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMin = info.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMin;
			cachedInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = info.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid;
			cachedInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMax = info.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMax;

			//CFVO_DATABAR_CUSTOM
			cachedInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nFillColor = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.nFillColor;	
			cachedInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nBorderColor = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.nBorderColor;
			cachedInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bGradiant = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.bGradiant;
			cachedInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bDrawBorder = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.bDrawBorder;
			cachedInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bRTL = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.bRTL;
			cachedInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bShowValue = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.bShowValue;
			cachedInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeFillColor;
			cachedInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor;
			cachedInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor;
			cachedInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nAxisType = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.nAxisType;
			cachedInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nAxisColor = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.nAxisColor;
			cachedInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill;
			cachedInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder;
			cachedInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nCfvoMinType = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.nCfvoMinType;			
			cachedInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.nCfvoMaxType;
			cachedInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.szCFRuleValueMin = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.szCFRuleValueMin;
			cachedInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.szCFRuleValueMax = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.szCFRuleValueMax;
			
			//CFVO_ICONSET_CUSTOM
			cachedInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nIconType = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nIconType;
			
			cachedInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType1;
			cachedInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType2;
			cachedInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType3;
			cachedInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType4 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType4;

			cachedInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte1 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte1;
			cachedInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2;
			cachedInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3;
			cachedInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4;
			
			cachedInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetReverse = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetReverse;
			cachedInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bShowValue = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bShowValue;
			
			cachedInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1;
			cachedInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2;
			cachedInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3;
			cachedInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4;
			
			//CONDFMT_CONTAIN_FORMAT_OPTION
			cachedInfo.pCFList[i].containFormatOptionProperty = new CF_CONTAIN_FORMAT_OPTION();
			
			// The contain-format block is created and filled for every rule, including rules of
			// other types.
			cachedInfo.pCFList[i].containFormatOptionProperty.nOperatorType = info.pCFList[i].containFormatOptionProperty.nOperatorType;
			cachedInfo.pCFList[i].containFormatOptionProperty.nBorderColor = info.pCFList[i].containFormatOptionProperty.nBorderColor;
			cachedInfo.pCFList[i].containFormatOptionProperty.nFillColor = info.pCFList[i].containFormatOptionProperty.nFillColor;
			cachedInfo.pCFList[i].containFormatOptionProperty.nTextColor = info.pCFList[i].containFormatOptionProperty.nTextColor;

			// Formulas are handed out without their leading "="
			cachedInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula1 = info.pCFList[i].containFormatOptionProperty.szCFRuleFormula1;
			// Only one leading "=" is removed: "==A1" becomes "=A1" and "A1" is left as is. The
			// engine's formula strings must be non-null here, since startsWith is called on them.
			if ( cachedInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula1.startsWith("="))
			{
				cachedInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula1 = cachedInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula1.substring(1);
			}
			cachedInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula2 = info.pCFList[i].containFormatOptionProperty.szCFRuleFormula2;
			// The second formula is stripped on its own, independent of the first. An empty string
			// passes unchanged because it does not start with "=".
			if ( cachedInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula2.startsWith("="))
			{
				cachedInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula2 = cachedInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula2.substring(1);
			}
			// The time period string is copied without any change.
			cachedInfo.pCFList[i].containFormatOptionProperty.szCFRuleTimePeriod = info.pCFList[i].containFormatOptionProperty.szCFRuleTimePeriod;

			//CONDFMT_TOP10
			cachedInfo.pCFList[i].top10Property = new CF_TOP10();
			
			cachedInfo.pCFList[i].top10Property.nBorderColor = info.pCFList[i].top10Property.nBorderColor;
			cachedInfo.pCFList[i].top10Property.nFillColor = info.pCFList[i].top10Property.nFillColor;
			cachedInfo.pCFList[i].top10Property.nTextColor = info.pCFList[i].top10Property.nTextColor;
			// bBottom and bPercent read back the flags that presets 7 to 10 write. For example, a
			// rule made by preset 9 comes back with bBottom true and bPercent false.
			cachedInfo.pCFList[i].top10Property.bBottom = info.pCFList[i].top10Property.bBottom;
			cachedInfo.pCFList[i].top10Property.bPercent = info.pCFList[i].top10Property.bPercent;
			cachedInfo.pCFList[i].top10Property.nRank = info.pCFList[i].top10Property.nRank;

			//CONDFMT_ABOVE_AVERAGE
			cachedInfo.pCFList[i].aboveAverageProperty = new CF_ABOVE_AVERAGE();
			
			// These per-rule average fields are separate from cachedInfo.nAverageValue, which is
			// copied once per read from the header rather than once per rule.
			cachedInfo.pCFList[i].aboveAverageProperty.nBorderColor = info.pCFList[i].aboveAverageProperty.nBorderColor;
			cachedInfo.pCFList[i].aboveAverageProperty.nFillColor = info.pCFList[i].aboveAverageProperty.nFillColor;
			cachedInfo.pCFList[i].aboveAverageProperty.nTextColor = info.pCFList[i].aboveAverageProperty.nTextColor;
			cachedInfo.pCFList[i].aboveAverageProperty.bAboveAverage = info.pCFList[i].aboveAverageProperty.bAboveAverage;
			cachedInfo.pCFList[i].aboveAverageProperty.bEqualAverage = info.pCFList[i].aboveAverageProperty.bEqualAverage;
			cachedInfo.pCFList[i].aboveAverageProperty.nStdDev = info.pCFList[i].aboveAverageProperty.nStdDev;
			
			//CONDFMT_DUP_UNIQUE_VAL_FORMAT
			cachedInfo.pCFList[i].dupUniqueProperty = new CF_DUP_UNIQUE_VAL_FORMAT();
			
			cachedInfo.pCFList[i].dupUniqueProperty.nBorderColor = info.pCFList[i].dupUniqueProperty.nBorderColor;
			cachedInfo.pCFList[i].dupUniqueProperty.nFillColor = info.pCFList[i].dupUniqueProperty.nFillColor;
			cachedInfo.pCFList[i].dupUniqueProperty.nTextColor = info.pCFList[i].dupUniqueProperty.nTextColor;
			
			//CONDFMT_EXPRESSION
			cachedInfo.pCFList[i].expressionProperty = new CF_EXPRESSION();
			
			cachedInfo.pCFList[i].expressionProperty.nBorderColor = info.pCFList[i].expressionProperty.nBorderColor;
			cachedInfo.pCFList[i].expressionProperty.nFillColor = info.pCFList[i].expressionProperty.nFillColor;
			cachedInfo.pCFList[i].expressionProperty.nTextColor = info.pCFList[i].expressionProperty.nTextColor;
			cachedInfo.pCFList[i].expressionProperty.szCFRuleExpression = info.pCFList[i].expressionProperty.szCFRuleExpression;		
		}
		// With an empty engine list the result holds a zero-length pCFList, never null, because
		// the array is always built from pCFList.length.
		return cachedInfo;
	}

	/**
	 * Sends the whole given list to the engine in one ISetSheetEditCF call, with nEditOption 2 and
	 * nCfListSize equal to the array length. Each API rule goes through convertSheetEditCF, so the
	 * engine receives new objects in the same order as pCFData. An empty array sends a count of 0
	 * and an empty list. A null array or a null element throws before ISetSheetEditCF is reached.
	 */
	@Override
	public void replaceConditionalFormat(SheetEditCF[] pCFData)
	{
		// The array is built in full before the info header is fetched, so a failure in any
		// conversion stops the method before ISetSheetEditCF is called.
		EV.SHEET_EDIT_C_F[] NewCFList = new EV.SHEET_EDIT_C_F[pCFData.length];
		
		for ( int i = 0 ; i < pCFData.length ; i++)
		{
			NewCFList[i] = convertSheetEditCF(pCFData[i]);
		}
		
		
		EV.SHEET_EDIT_CFS_INFO InfoCF;
		// The header comes from getSheetEditCFSInfo. Only nEditOption, nCfListSize and pCFList are
		// set here, so its other fields go out as that call left them.
		InfoCF = mEvInterface.EV().getSheetEditCFSInfo();

		InfoCF.nEditOption = 2;
		InfoCF.nCfListSize = NewCFList.length;
		InfoCF.pCFList = NewCFList;

		mEvInterface.ISetSheetEditCF(InfoCF);
	}
	
	/**
	 * Builds one preset rule for tCFTargetRange from the menu choice in SetCF and sends it as a
	 * one-entry list. The preset number from getRuleType picks a branch that fills the rule type,
	 * operator, thresholds and colors with fixed constants. The caller supplies only the two
	 * integer values and the time period string. Nothing is sent when getRuleType gives -1.
	 */
	@Override
	public void setConditionalFormat(SheetCFData SetCF, CellRange tCFTargetRange)
	{
		// Always 1: the request carries exactly one rule, which is why pCFList is built with a
		// single element at the end.
		int nFlagCount = 1;	
		EV.SHEET_EDIT_CFS_INFO InfoCF;
		EV.SHEET_EDIT_C_F CFList = null;
		
		int nElement = SetCF.getType();
		int nSubElement = SetCF.getIndex();
		// Both values become decimal strings, the form the operator presets store as formula text.
		// The top-10 presets parse szNumber1 back, so a value of 10 goes to "10" and returns as
		// rank 10, and -3 returns as -3.
		String szNumber1 = Integer.toString(SetCF.getValue1());
		String szNumber2 = Integer.toString(SetCF.getValue2());
		String szTimePeriod = SetCF.getTimePeriod();
			
		// The time period is passed in because preset 5 is produced only when it is non-empty.
		int nRuleType = getRuleType(nElement, nSubElement, szTimePeriod);
		
		// An unmapped choice returns before getSheetEditCFSInfo is called, so the engine sees no
		// request at all.
		if (nRuleType == -1)
			return;
		
		InfoCF = mEvInterface.EV().getSheetEditCFSInfo();
		InfoCF.nCfListSize = nFlagCount;

		// Edit option 1 is the default for presets that build a rule. Branches 57 and 58 overwrite
		// it after this point, so this assignment must stay before the switch.
		InfoCF.nEditOption = 1;
				
		switch(nRuleType)
		{
			// Presets 0 to 3 build eRuleType 3 rules that differ only in operator (262, 264, 258
			// or 261), with preset 2 also setting a second formula. All four use border color 0
			// and the same fill and text constants.
			case 0:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 3;
				CFList.containFormatOptionProperty.nOperatorType = 262;
				CFList.containFormatOptionProperty.szCFRuleFormula1 = szNumber1;
				CFList.containFormatOptionProperty.nBorderColor = 0;
				// Color constants are written in hex and passed through Utils.BGRtoRGB before
				// being stored, as in every preset here that sets a color.
				// getConditionalFormatInfo later reads back the stored values without any
				// conversion.
				CFList.containFormatOptionProperty.nFillColor = Utils.BGRtoRGB(0xFFFFC7CE);
				CFList.containFormatOptionProperty.nTextColor = Utils.BGRtoRGB(0xFF9C0006);
			}
			break;

			case 1:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 3;
				CFList.containFormatOptionProperty.nOperatorType = 264;
				CFList.containFormatOptionProperty.szCFRuleFormula1 = szNumber1;
				CFList.containFormatOptionProperty.nBorderColor = 0;
				CFList.containFormatOptionProperty.nFillColor = Utils.BGRtoRGB(0xFFFFC7CE);
				CFList.containFormatOptionProperty.nTextColor = Utils.BGRtoRGB(0xFF9C0006);
			}
			break;

			case 2:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 3;
				// Preset 2 is the only one in this group that takes two values. SetCF value1 and
				// value2 become formula 1 and 2, so 5 and 10 give "5" and "10".
				CFList.containFormatOptionProperty.nOperatorType = 258;
				CFList.containFormatOptionProperty.szCFRuleFormula1 = szNumber1;
				CFList.containFormatOptionProperty.szCFRuleFormula2 = szNumber2;
				CFList.containFormatOptionProperty.nBorderColor = 0;
				CFList.containFormatOptionProperty.nFillColor = Utils.BGRtoRGB(0xFFFFC7CE);
				CFList.containFormatOptionProperty.nTextColor = Utils.BGRtoRGB(0xFF9C0006);
			}
			break;

			case 3:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 3;
				CFList.containFormatOptionProperty.nOperatorType = 261;
				CFList.containFormatOptionProperty.szCFRuleFormula1 = szNumber1;
				CFList.containFormatOptionProperty.nBorderColor = 0;
				CFList.containFormatOptionProperty.nFillColor = Utils.BGRtoRGB(0xFFFFC7CE);
				CFList.containFormatOptionProperty.nTextColor = Utils.BGRtoRGB(0xFF9C0006);
			}
			break;

			case 4:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				// Preset 4 uses eRuleType 7 with operator 259 and puts the time period string into
				// formula 1, not into szCFRuleTimePeriod.
				CFList.eRuleType = 7;
				CFList.containFormatOptionProperty.nOperatorType = 259;
				CFList.containFormatOptionProperty.szCFRuleFormula1 = szTimePeriod;
				CFList.containFormatOptionProperty.nBorderColor = 0;
				CFList.containFormatOptionProperty.nFillColor = Utils.BGRtoRGB(0xFFFFC7CE);
				CFList.containFormatOptionProperty.nTextColor = Utils.BGRtoRGB(0xFF9C0006);
			}
			break;

			case 5:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				// Preset 5 uses eRuleType 16 and stores the time period in szCFRuleTimePeriod,
				// leaving the operator and formulas as createSheetEditCF left them. getRuleType
				// yields this preset only for a non-empty period.
				CFList.eRuleType = 16;
				CFList.containFormatOptionProperty.szCFRuleTimePeriod = szTimePeriod;
				CFList.containFormatOptionProperty.nBorderColor = 0;
				CFList.containFormatOptionProperty.nFillColor = Utils.BGRtoRGB(0xFFFFC7CE);
				CFList.containFormatOptionProperty.nTextColor = Utils.BGRtoRGB(0xFF9C0006);
			}
			break;

			case 6:
			{
				// Preset 6 reads the time period string as a selector: exactly "0" gives eRuleType
				// 9, and any other text, including "", gives 18. Its colors go into
				// dupUniqueProperty.
				CFList = createSheetEditCF(tCFTargetRange);
				
				if (szTimePeriod.equals("0"))
					CFList.eRuleType = 9;
				else
					CFList.eRuleType = 18;
				CFList.dupUniqueProperty.nBorderColor = 0;
				CFList.dupUniqueProperty.nFillColor = Utils.BGRtoRGB(0xFFFFC7CE);
				CFList.dupUniqueProperty.nTextColor = Utils.BGRtoRGB(0xFF9C0006);
			}
			break;

			case 7:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				// Presets 7 to 10 share eRuleType 17 and take the rank from value1. They cover the
				// four bBottom and bPercent pairs: 7 is false and false, 8 is false and true, 9 is
				// true and false, and 10 is true and true.
				CFList.eRuleType = 17;
				// Integer.parseInt cannot fail here, because szNumber1 was produced by
				// Integer.toString.
				CFList.top10Property.nRank = Integer.parseInt(szNumber1);
				CFList.top10Property.bBottom = false;
				CFList.top10Property.bPercent = false;					
				CFList.top10Property.nBorderColor = 0;
				CFList.top10Property.nFillColor = Utils.BGRtoRGB(0xFFFFC7CE);
				CFList.top10Property.nTextColor = Utils.BGRtoRGB(0xFF9C0006);
			}
			break;

			case 8:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 17;
				CFList.top10Property.nRank = Integer.parseInt(szNumber1);
				CFList.top10Property.bBottom = false;
				CFList.top10Property.bPercent = true;					
				CFList.top10Property.nBorderColor = 0;
				CFList.top10Property.nFillColor = Utils.BGRtoRGB(0xFFFFC7CE);
				CFList.top10Property.nTextColor = Utils.BGRtoRGB(0xFF9C0006);
			}
			break;

			case 9:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 17;
				CFList.top10Property.nRank = Integer.parseInt(szNumber1);
				CFList.top10Property.bBottom = true;
				CFList.top10Property.bPercent = false;					
				CFList.top10Property.nBorderColor = 0;
				CFList.top10Property.nFillColor = Utils.BGRtoRGB(0xFFFFC7CE);
				CFList.top10Property.nTextColor = Utils.BGRtoRGB(0xFF9C0006);
			}
			break;

			case 10:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 17;
				CFList.top10Property.nRank = Integer.parseInt(szNumber1);
				CFList.top10Property.bBottom = true;
				CFList.top10Property.bPercent = true;					
				CFList.top10Property.nBorderColor = 0;
				CFList.top10Property.nFillColor = Utils.BGRtoRGB(0xFFFFC7CE);
				CFList.top10Property.nTextColor = Utils.BGRtoRGB(0xFF9C0006);
			}
			break;

			case 11:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				// Presets 11 and 12 use eRuleType 1 with nStdDev 0 and bEqualAverage false. They
				// differ only in bAboveAverage, which is true for 11 and false for 12.
				CFList.eRuleType = 1;
				CFList.aboveAverageProperty.nStdDev = 0;
				CFList.aboveAverageProperty.bAboveAverage = true;
				CFList.aboveAverageProperty.bEqualAverage = false;					
				CFList.aboveAverageProperty.nBorderColor = 0;
				CFList.aboveAverageProperty.nFillColor = Utils.BGRtoRGB(0xFFFFC7CE);
				CFList.aboveAverageProperty.nTextColor = Utils.BGRtoRGB(0xFF9C0006);
			}
			break;

			case 12:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 1;
				CFList.aboveAverageProperty.nStdDev = 0;
				CFList.aboveAverageProperty.bAboveAverage = false;
				CFList.aboveAverageProperty.bEqualAverage = false;					
				CFList.aboveAverageProperty.nBorderColor = 0;
				CFList.aboveAverageProperty.nFillColor = Utils.BGRtoRGB(0xFFFFC7CE);
				CFList.aboveAverageProperty.nTextColor = Utils.BGRtoRGB(0xFF9C0006);
			}
			break;

			case 13:
			{
				CFList = createSheetEditCF(tCFTargetRange);

				// Presets 13 to 24 build eRuleType 8 data bars with min value type 7, max value
				// type 8, no border, bRTL false and bShowValue true. Presets 13 to 18 set
				// bGradiant true and 19 to 24 set it false. Otherwise they differ only in fill
				// color: 14 to 18 use the same fill constants as 20 to 24 in order, while 13 and
				// 19 use different ones.
				CFList.eRuleType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
				CFList.cellValueBaseProperty.databarCustomAttr.bRTL = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
				
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;

				CFList.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xFF638EC6);
				// The negative fill, border and axis constants are the same in all twelve data-bar
				// presets, and bSameAsPositiveFill and bSameAsPositiveBorder are always false.
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xFF000000);
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			}
			break;

			case 14:
			{
				CFList = createSheetEditCF(tCFTargetRange);

				CFList.eRuleType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
				CFList.cellValueBaseProperty.databarCustomAttr.bRTL = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
				
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;

				CFList.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xFF63C384);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xFF000000);
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			}
			break;

			case 15:
			{
				CFList = createSheetEditCF(tCFTargetRange);

				CFList.eRuleType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
				CFList.cellValueBaseProperty.databarCustomAttr.bRTL = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
				
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;

				CFList.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xFFFF545A);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xFF000000);
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			}
			break;

			case 16:
			{
				CFList = createSheetEditCF(tCFTargetRange);

				CFList.eRuleType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
				CFList.cellValueBaseProperty.databarCustomAttr.bRTL = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
				
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;

				CFList.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xFFFFB629);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xFF000000);
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			}
			break;

			case 17:
			{
				CFList = createSheetEditCF(tCFTargetRange);

				CFList.eRuleType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
				CFList.cellValueBaseProperty.databarCustomAttr.bRTL = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
				
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;

				CFList.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xFF008AEF);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xFF000000);
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			}
			break;

			case 18:
			{
				CFList = createSheetEditCF(tCFTargetRange);

				CFList.eRuleType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
				CFList.cellValueBaseProperty.databarCustomAttr.bRTL = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
				
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;

				CFList.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xFFD6007A);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xFF000000);
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			}
			break;

			case 19:
			{
				CFList = createSheetEditCF(tCFTargetRange);

				CFList.eRuleType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bRTL = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
				
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;

				CFList.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xFF648FC6);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xFF000000);
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			}
			break;

			case 20:
			{
				CFList = createSheetEditCF(tCFTargetRange);

				CFList.eRuleType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bRTL = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
				
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;

				CFList.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xFF63C384);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xFF000000);
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			}
			break;

			case 21:
			{
				CFList = createSheetEditCF(tCFTargetRange);

				CFList.eRuleType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bRTL = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
				
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;

				CFList.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xFFFF545A);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xFF000000);
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			}
			break;

			case 22:
			{
				CFList = createSheetEditCF(tCFTargetRange);

				CFList.eRuleType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bRTL = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
				
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;

				CFList.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xFFFFB629);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xFF000000);
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			}
			break;

			case 23:
			{
				CFList = createSheetEditCF(tCFTargetRange);

				CFList.eRuleType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bRTL = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
				
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;

				CFList.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xFF008AEF);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xFF000000);
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			}
			break;

			case 24:
			{
				CFList = createSheetEditCF(tCFTargetRange);

				CFList.eRuleType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bRTL = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
				
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
				CFList.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;

				CFList.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xFFD6007A);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xFFFF0000);
				CFList.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xFF000000);
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
				CFList.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
			}
			break;

			case 25:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				// Presets 25 to 30 are eRuleType 4 scales that set min type 3, mid type 6 and max
				// type 2, with a mid value string of "50". They come in pairs whose min and max
				// colors are swapped: 25 with 26, 27 with 28, and 29 with 30.
				CFList.eRuleType = 4;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;

				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xFF63BE7B);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = Utils.BGRtoRGB(0xFFFFEE9C);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xFFF8696B);
				// Only the mid value string is set; the min and max strings stay as
				// createSheetEditCF left them.
				CFList.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
			}
			break;

			case 26:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 4;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;

				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xFFF8696B);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = Utils.BGRtoRGB(0xFFFFEE9C);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xFF63BE7B);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
			}
			break;

			case 27:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 4;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;

				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xFF63BE7B);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = Utils.BGRtoRGB(0xFFFFFFFF);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xFFF8696B);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
			}
			break;

			case 28:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 4;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;

				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xFFF8696B);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = Utils.BGRtoRGB(0xFFFFFFFF);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xFF63BE7B);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
			}
			break;

			case 29:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 4;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;

				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xFF5A8BC6);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = Utils.BGRtoRGB(0xFFFFFFFF);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xFFF8696B);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
			}
			break;

			case 30:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 4;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;

				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xFFF8696B);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = Utils.BGRtoRGB(0xFFFFFFFF);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xFF5A8BC6);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
			}
			break;

			case 31:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				// Presets 31 to 36 set only the min and max types and colors, leaving each mid
				// field as createSheetEditCF left it. They pair up with swapped colors as 31 with
				// 32, 33 with 34, and 35 with 36.
				CFList.eRuleType = 4;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;

				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xFFFFFFFF);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xFFF8696B);
			}
			break;

			case 32:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 4;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;

				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xFFF8696B);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xFFFFFFFF);
			}
			break;

			case 33:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 4;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;

				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xFF63BE7B);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xFFFFFFFF);
			}
			break;

			case 34:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 4;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;

				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xFFFFFFFF);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xFF63BE7B);
			}
			break;

			case 35:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 4;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;

				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xFF63BE7B);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xFFFFEE9C);
			}
			break;

			case 36:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 4;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;

				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xFFFFEE9C);
				CFList.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xFF63BE7B);
			}
			break;

			case 37:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				// Presets 37, 48 and 53 build eRuleType 12 icon sets with bShowValue true and
				// value type 5 on each threshold they use. They set bIconsetGte2, bIconsetGte3 or
				// bIconsetGte4, with two, three or four ascending threshold strings (33 and 67;
				// 25, 50 and 75; 20, 40, 60 and 80). Their icon types are 513, 525 and 528.
				CFList.eRuleType = 12;
				CFList.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2 = true;
				CFList.cellValueBaseProperty.iconsetCustomAttr.bShowValue = true;
				CFList.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = 5;
				CFList.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = 5;
				CFList.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = "33";
				CFList.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = "67";
				CFList.cellValueBaseProperty.iconsetCustomAttr.nIconType = 513;
			}
			break;

			case 48:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 12;
				CFList.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3 = true;
				CFList.cellValueBaseProperty.iconsetCustomAttr.bShowValue = true;
				CFList.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = 5;
				CFList.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = 5;
				CFList.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = 5;
				CFList.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = "25";
				CFList.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = "50";
				CFList.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = "75";
				CFList.cellValueBaseProperty.iconsetCustomAttr.nIconType = 525;
			}
			break;

			case 53:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				CFList.eRuleType = 12;
				CFList.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4 = true;
				CFList.cellValueBaseProperty.iconsetCustomAttr.bShowValue = true;
				CFList.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = 5;
				CFList.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = 5;
				CFList.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = 5;
				CFList.cellValueBaseProperty.iconsetCustomAttr.nCfvoType4 = 5;
				CFList.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = "20";
				CFList.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = "40";
				CFList.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = "60";
				CFList.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4 = "80";
				CFList.cellValueBaseProperty.iconsetCustomAttr.nIconType = 528;
			}
			break;

			// Presets 57 and 58 add no rule fields. The rule carries only the target range, and
			// the header's nEditOption changes from 1 to 4 for 57 or to 3 for 58.
			case 57:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				InfoCF.nEditOption = 4;
			}
			break;

			case 58:
			{
				CFList = createSheetEditCF(tCFTargetRange);
				
				InfoCF.nEditOption = 3;
			}
			break;
					
			default:
				break;
		}

	// The list always has one entry, matching nCfListSize taken from nFlagCount. When no branch
	// filled CFList, the object from getSheetEditCF is sent in its place.
	if (null != CFList)
		{
			InfoCF.pCFList = new EV.SHEET_EDIT_C_F[]{CFList};
		} else
		{
			InfoCF.pCFList = new EV.SHEET_EDIT_C_F[]{mEvInterface.EV().getSheetEditCF()};
		}
		
		// A single engine call applies the request. Header and rule fields not set above go out as
		// getSheetEditCFSInfo and getSheetEditCF left them.
		mEvInterface.ISetSheetEditCF(InfoCF);
	}
}
