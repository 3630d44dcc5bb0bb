/*
 * Declares the conditional-format API as an abstract class with a lazily created shared instance,
 * together with the mutable holders that carry rule data between a caller and its implementation.
 * getConditionalFormatInfo returns a ConditionalFormatInfo whose pCFList holds SheetEditCF
 * entries, and replaceConditionalFormat takes such an array back. Each SheetEditCF owns one holder
 * for every rule kind. Clearing a ConditionalFormatInfo cascades through SheetEditCF.clear to each
 * holder's reset, which zeroes numbers and empties strings in place. All holders are non-static
 * inner classes, so creating one needs an enclosing ConditionalFormatAPI instance.
 */
package com.privenex.engine.api.conditionalfomat;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.engine.api.sheet.CellRange;

public abstract class ConditionalFormatAPI extends BaseEngineAPI implements CellRange.SheetCellRange{
	
	/**
	 * Volatile so that a thread which sees a non-null reference in the unlocked check also sees a
	 * fully constructed object.
	 */
	public static volatile ConditionalFormatAPI instance = null;
	
	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from each creating a
	 * ConditionalFormatEditor.
	 */
	public static ConditionalFormatAPI getInstance() {
		if(instance == null) {
			synchronized(ConditionalFormatAPI.class) {
				if(instance == null)
					instance = new ConditionalFormatEditor();
			}
		}
		return instance;
	}
	
	/**
	 * Plain int constants grouped in an interface; NONE is -1 so it stays apart from the values 0
	 * to 5.
	 */
	public interface CONDITION_TYPE
	{
		int NONE = -1;
		int CELL_HIGHLIGHT = 0;
		int PARENT_CHILD_RULE = 1;
		int DATA_BAR = 2;
		int HUE = 3;
		int ICON = 4;
		int CLEAR = 5;
	}

	public abstract void setConditionalFormat(SheetCFData data, CellRange range);
	public abstract void replaceConditionalFormat(SheetEditCF[] pCFInfo);
	public abstract ConditionalFormatInfo getConditionalFormatInfo();
	public abstract int getAppliedRuleCount();

	
	/**
	 * nAverageValue and bDisplayRuleInfoByWholeSheet are not set in the constructor, so they start
	 * at the Java defaults of 0 and false, the same values clear writes.
	 */
	public class ConditionalFormatInfo{
		public float nAverageValue;
		public int nEditOption;
		public int nDeleteRuleIndex;
		public SheetEditCF[] pCFList;
		public int nCfListSize;
		public boolean bDisplayRuleInfoByWholeSheet;
		
		public ConditionalFormatInfo(){
			nEditOption = 0;
			nDeleteRuleIndex = 0;
			pCFList = null;
			nCfListSize = 0;
		}
		
		/**
		 * Resets every non-null SheetEditCF before dropping the array, so a caller still holding
		 * one of those entries sees it emptied rather than keeping its old rule; null slots are
		 * skipped.
		 */
		public void clear(){
			nAverageValue = 0;
			nEditOption = 0;
			nDeleteRuleIndex = 0;
			nCfListSize = 0 ;
			
			if(pCFList != null){
				for(SheetEditCF cf : pCFList){
					if(cf != null){
						cf.clear();
					}
				}
			}
			pCFList = null;
			bDisplayRuleInfoByWholeSheet = false;
		}
	}
	
	public class SheetEditCF {
		public boolean bStopIfTrue;
		public int  nRuleType;
		public CellRange 	tCFtargetRuleRange;		/**	*	첨가된 Rule Range        */		
		public String 		strRangeText;
		
		public CF_CELL_VALUE_BASE cellValueBaseProperty;
		public CF_CONTAIN_FORMAT_OPTION containFormatOptionProperty;
		public CF_TOP10	top10Property;
		public CF_ABOVE_AVERAGE aboveAverageProperty;
		public CF_DUP_UNIQUE_VAL_FORMAT dupUniqueProperty;
		public CF_EXPRESSION expressionProperty;
		
		/**
		 * Allocates every property holder up front so that clear can call reset on each of them
		 * without null checks; only the three attributes inside cellValueBaseProperty stay
		 * unallocated.
		 */
		public SheetEditCF(){
			nRuleType = 0;
			bStopIfTrue = false;
			strRangeText = "";
			tCFtargetRuleRange = new CellRange();
			cellValueBaseProperty = new CF_CELL_VALUE_BASE();
			containFormatOptionProperty = new CF_CONTAIN_FORMAT_OPTION();
			top10Property = new CF_TOP10();
			aboveAverageProperty = new CF_ABOVE_AVERAGE();
			dupUniqueProperty = new CF_DUP_UNIQUE_VAL_FORMAT();
			expressionProperty = new CF_EXPRESSION();
		}
		
		/**
		 * Resets the existing holder objects in place instead of allocating new ones, so
		 * references handed out earlier stay valid and are emptied as well.
		 */
		public void clear(){
			nRuleType = 0;
			bStopIfTrue = false;
			strRangeText = "";
			tCFtargetRuleRange.clear();
			cellValueBaseProperty.reset();
			containFormatOptionProperty.reset();
			top10Property.reset();
			aboveAverageProperty.reset();
			dupUniqueProperty.reset();
			expressionProperty.reset();
		}
	}
	
	public class CF_CELL_VALUE_BASE {
		public CF_COLORSCALE colorScaleCustomAttr;
		public CF_DATABAR 	databarCustomAttr;
		public CF_ICONSET 	iconsetCustomAttr;
		
		// the attributes are not created here and may still be null
		public void reset(){
			if(colorScaleCustomAttr != null)
				colorScaleCustomAttr.reset();
			if(databarCustomAttr != null)
				databarCustomAttr.reset();
			if(iconsetCustomAttr != null)
				iconsetCustomAttr.reset();
		}
	}
	
	/**
	 * Three-point colour scale in which min, mid and max each have a rule value string, a colour
	 * int and a type int.
	 */
	public class CF_COLORSCALE {
		public String szCFRuleValueMin;
		public String szCFRuleValueMid;
		public String szCFRuleValueMax;
		public int nMinColor;
		public int nMidColor;
		public int nMaxColor;
		public int nCfvoMinType;
		public int nCfvoMidType;
		public int nCfvoMaxType;
		public CF_COLORSCALE(){
			szCFRuleValueMin = "";
			szCFRuleValueMid = "";
			szCFRuleValueMax = "";
		}
		/**
		 * Strings go back to "" rather than null, matching the constructor, so a reset holder is
		 * indistinguishable from a fresh one.
		 */
		public void reset(){
			nMaxColor = 0;
            nMidColor = 0;
            nMinColor = 0;
            nCfvoMaxType = 0;
            nCfvoMidType = 0;
            nCfvoMinType = 0;
            szCFRuleValueMax = "";
            szCFRuleValueMid = ""; 
            szCFRuleValueMin = "";
		}
	}
	
	public class CF_DATABAR{
		public boolean bSameAsPositiveBorder;
		public boolean bSameAsPositiveFill;
		public boolean bShowValue;
		public boolean bRTL;
		public boolean bDrawBorder;
		public boolean bGradiant;
		public int nNegativeAxisColor;
		public int nAxisColor;
		public int nAxisType;
		public int nNegativeBorderColor;
		public int nNegativeFillColor;
		public int nBorderColor;
		public int nFillColor;
		public int nCfvoMinType;
		public int nCfvoMaxType;
		public String szCFRuleValueMin;
		public String szCFRuleValueMax;
		
		/**
		 * Only the two strings need setting here; the flags and colours already start at false and
		 * 0, which is also what reset writes.
		 */
		public CF_DATABAR(){
			szCFRuleValueMin = "";
			szCFRuleValueMax = "";
		}	
		
		public void reset(){
			bSameAsPositiveBorder = false;
			bSameAsPositiveFill = false;
			bShowValue = false;
			bRTL = false;
			bDrawBorder = false;
			bGradiant = false;           
			nNegativeAxisColor = 0;
			nAxisColor = 0;
			nAxisType = 0;
			nNegativeBorderColor= 0;
			nNegativeFillColor = 0;			
			nBorderColor = 0;
			nFillColor = 0;
			nCfvoMinType = 0;			
			nCfvoMaxType = 0;		
			szCFRuleValueMax = "";
			szCFRuleValueMin = "";
		}
	}
	
	public class CF_ICONSET{
		public boolean	bIconsetReverse;
		public boolean	bIconsetGte4;
		public boolean	bIconsetGte3;
		public boolean	bIconsetGte2;
		public boolean	bIconsetGte1;
		public boolean 	bShowValue;
		public int		nIconType;
		public int      nCfvoType1;
		public int      nCfvoType2;
		public int      nCfvoType3;
		public int      nCfvoType4;
		public String	szCFRuleValue4;
		public String	szCFRuleValue3;
		public String	szCFRuleValue2;
		public String	szCFRuleValue1;
		
		/**
		 * The four threshold strings start empty rather than null, and reset restores them to the
		 * same state.
		 */
		public CF_ICONSET(){
			szCFRuleValue4 = "";
			szCFRuleValue3 = "";
			szCFRuleValue2 = "";
			szCFRuleValue1 = "";
		}
		
		public void reset(){
			bIconsetReverse = false;
			bIconsetGte4 = false;
			bIconsetGte3 = false;
			bIconsetGte2  = false;
			bIconsetGte1  = false;
			nCfvoType4 = 0;
			nCfvoType3 = 0;
			nCfvoType2 = 0;
			nCfvoType1 = 0;
			nIconType = 0;		
			szCFRuleValue4 = "";
			szCFRuleValue3 = "";
			szCFRuleValue2 = "";
			szCFRuleValue1 = "";
		}		
	}
	
	public class CF_EXPRESSION {
		public String	szCFRuleExpression;
		public int	 nTextColor;
		public int	 nBorderColor;
		public int	 nFillColor;
		
		/**
		 * Only the expression string needs initialising; the three colour ints default to 0, as
		 * reset sets them.
		 */
		public CF_EXPRESSION(){
			szCFRuleExpression = "";
		}
		public void reset(){
			szCFRuleExpression = "";
			nBorderColor = 0;
			nFillColor = 0;
			nTextColor = 0;
		}
		
	}

	/**
	 * Has no constructor, so its ints start at 0, the same state reset restores.
	 */
	public class CF_DUP_UNIQUE_VAL_FORMAT {
		public int nTextColor;
		public int nBorderColor;		
		public int nFillColor;
		public void reset(){
			nBorderColor = 0;
			nFillColor = 0;
			nTextColor = 0;
		}
	}


	/**
	 * No constructor: flags start false and ints start at 0, matching what reset writes.
	 */
	public class CF_ABOVE_AVERAGE {
		public boolean bAboveAverage;
		public boolean bEqualAverage;
		public int nStdDev;
		public int nTextColor; 
		public int nBorderColor;	
		public int nFillColor;
		public void reset(){
			nStdDev = 0;
			nBorderColor = 0;
			nFillColor = 0;
			nTextColor = 0;
			bEqualAverage = false;
			bAboveAverage = false;
		}	
	}

	/**
	 * nRank and the two flags start at 0 and false because there is no constructor, and reset
	 * returns them to those values.
	 */
	public class CF_TOP10 {
		public int	nRank; 
		public boolean bPercent; 
		public boolean bBottom;	
		public int nTextColor;
		public int nBorderColor;		
		public int nFillColor;
		public void reset(){
			nRank = 0;
			nBorderColor = 0;
			nFillColor = 0;
			nTextColor = 0;
			bBottom = false;
			bPercent = false;
		}
	}

	public class CF_CONTAIN_FORMAT_OPTION {
		public String	szCFRuleFormula1;
		public String	szCFRuleFormula2;
		public String	szCFRuleTimePeriod; 
		public int	nOperatorType; 
		public int	nTextColor; 
		public int	nBorderColor; 
		public int	nFillColor;
		
		/**
		 * All three strings start empty, so code reading them never meets null on a fresh or reset
		 * holder.
		 */
		public CF_CONTAIN_FORMAT_OPTION(){
			szCFRuleFormula1 = "";
			szCFRuleFormula2 = "";
			szCFRuleTimePeriod = "";
		}
		public void reset(){
			nBorderColor = 0;
			nFillColor = 0;
			nTextColor = 0;
			nOperatorType = 0;
			szCFRuleTimePeriod = "";
			szCFRuleFormula2 = "";
			szCFRuleFormula1 = "";
		}
	}
}
