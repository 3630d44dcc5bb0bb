/*
 * Turns one engine conditional format rule into the flat display values of a list row. The
 * constructor branches on the rule kind, reads only that kind's property group off the engine
 * object, and picks a title string resource; the private helpers copy formulas, convert colors and
 * resolve titles and icons. Fields a kind does not use keep their initial values: 0 for numbers,
 * an empty string for texts and -1 for icon slots.
 */
package com.privenex.document.sheet.SheetCFRuleList;

import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

/**
 * What the rule manage list shows for one conditional format rule, read off the engine's rule.
 * nRuleType is the engine rule kind (1 above average ... 18 unique values) and nRuleSubType the
 * cell-value operator (258 between ... 268 not equal). Colors come from the engine in BGR order
 * and are kept here as opaque RGB.
 */
public class SheetRuleItem {
	public int		nRuleType;
	public int		nRuleSubType;
	public int		nRuleTitleResId;
	public int		nStdDev;
	public String	strFomula1 = "";
	public String	strFomula2 = "";
	public String	strRange = "";

	public int		nFillColor;
	public int		nBorderColor;
	public int		nTextColor;

	// color scale
	public int		nGradientDirection = 0;
	public int		nGradientStartColor;
	public int		nGradientMiddleColor;
	public int		nGradientEndColor;

	// data bar
	public boolean	isGradientDatabar;

	// icon set, -1 marks an unused slot
	public int[]	nIconSetRedIds = new int[] { -1, -1, -1, -1, -1 };

	/**
	 * Only case 3 sets nRuleSubType, and each case reads its own property group of cf, so the
	 * other groups are not touched for that kind.
	 */
	public SheetRuleItem(ConditionalFormatAPI.SheetEditCF cf) {
		nRuleType = cf.nRuleType;
		strRange = cf.strRangeText;

		switch (nRuleType) {
		case 1: // above, below average
			nStdDev = cf.aboveAverageProperty.nStdDev;
			// A standard deviation of 0 means a plain average rule, where bEqualAverage picks the
			// or-equal title; with any other value the rule is a deviation rule and bEqualAverage
			// is not read.
			if (nStdDev == 0) {
				if (cf.aboveAverageProperty.bAboveAverage)
					nRuleTitleResId = cf.aboveAverageProperty.bEqualAverage ? R.string.sheet_cf_rule_above_equal_average : R.string.sheet_cf_rule_above_average;
				else
					nRuleTitleResId = cf.aboveAverageProperty.bEqualAverage ? R.string.sheet_cf_rule_below_equal_average : R.string.sheet_cf_rule_below_average;
			} else {
				nRuleTitleResId = cf.aboveAverageProperty.bAboveAverage ? R.string.sheet_cf_rule_std_dev_above : R.string.sheet_cf_rule_std_dev_below;
			}
			setColors(cf.aboveAverageProperty.nFillColor, cf.aboveAverageProperty.nBorderColor, cf.aboveAverageProperty.nTextColor);
			break;
		case 3: // cell value
			nRuleSubType = cf.containFormatOptionProperty.nOperatorType;
			nRuleTitleResId = getCellValueTitle(nRuleSubType);
			setFormulas(cf.containFormatOptionProperty);
			break;
		case 4: // color scale
			nRuleTitleResId = R.string.sheet_cf_rule_color_scale;
			ConditionalFormatAPI.CF_COLORSCALE scale = cf.cellValueBaseProperty.colorScaleCustomAttr;
			// Each scale color is made opaque by toRGB; when the scale has no middle point
			// nGradientMiddleColor stays 0, which as a color int has zero alpha.
			nGradientStartColor = toRGB(scale.nMinColor);
			// a two color scale has no middle point
			if (scale.nCfvoMidType != 0 || (scale.szCFRuleValueMid != null && scale.szCFRuleValueMid.length() > 0))
				nGradientMiddleColor = toRGB(scale.nMidColor);
			nGradientEndColor = toRGB(scale.nMaxColor);
			break;
		case 8: // data bar
			nRuleTitleResId = R.string.sheet_cf_rule_data_bar;
			ConditionalFormatAPI.CF_DATABAR bar = cf.cellValueBaseProperty.databarCustomAttr;
			isGradientDatabar = bar.bGradiant;
			nFillColor = toRGB(bar.nFillColor);
			// Without a drawn border the border takes the fill color, so border and fill are then
			// equal.
			nBorderColor = bar.bDrawBorder ? toRGB(bar.nBorderColor) : nFillColor;
			break;
		case 9:
		case 18: // duplicate, unique values
			// Both kinds share dupUniqueProperty; only the title depends on which of the two it
			// is.
			nRuleTitleResId = nRuleType == 9 ? R.string.dm_conditional_format_duplicate_value : R.string.sheet_cf_rule_unique;
			setColors(cf.dupUniqueProperty.nFillColor, cf.dupUniqueProperty.nBorderColor, cf.dupUniqueProperty.nTextColor);
			break;
		case 11: // formula
			nRuleTitleResId = R.string.sheet_cf_rule_formula;
			strFomula1 = cf.expressionProperty.szCFRuleExpression;
			setColors(cf.expressionProperty.nFillColor, cf.expressionProperty.nBorderColor, cf.expressionProperty.nTextColor);
			break;
		case 12: // icon set
			nRuleTitleResId = R.string.sheet_cf_rule_icon_set;
			setIconSet(cf.cellValueBaseProperty.iconsetCustomAttr);
			break;
		case 17: // top, bottom
			nRuleTitleResId = cf.top10Property.bBottom ? R.string.sheet_cf_rule_bottom : R.string.sheet_cf_rule_top;
			// The rank becomes the first formula text: a rank of 10 gives "10%" for a percent rule
			// and "10" otherwise.
			strFomula1 = cf.top10Property.bPercent ? cf.top10Property.nRank + "%" : Integer.toString(cf.top10Property.nRank);
			setColors(cf.top10Property.nFillColor, cf.top10Property.nBorderColor, cf.top10Property.nTextColor);
			break;
		// Every kind not listed above lands here, including unknown ones, which read
		// containFormatOptionProperty and get the generic title from getTextTitle.
		default: // text and date rules
			nRuleTitleResId = getTextTitle(nRuleType);
			setFormulas(cf.containFormatOptionProperty);
			break;
		}
	}

	private void setFormulas(ConditionalFormatAPI.CF_CONTAIN_FORMAT_OPTION option) {
		strFomula1 = option.szCFRuleFormula1;
		strFomula2 = option.szCFRuleFormula2;
		setColors(option.nFillColor, option.nBorderColor, option.nTextColor);
	}

	private void setColors(int fill, int border, int text) {
		nFillColor = toRGB(fill);
		nBorderColor = toRGB(border);
		nTextColor = toRGB(text);
	}

	/**
	 * The top byte is forced to 0xFF, so the returned color is fully opaque whatever alpha bits
	 * the converted value had.
	 */
	private static int toRGB(int bgr) {
		return 0xFF000000 | Utils.BGRtoRGB(bgr);
	}

	/**
	 * Operators not in the list, such as 259, 260 or 267, get the generic conditional format
	 * title.
	 */
	private static int getCellValueTitle(int operator) {
		switch (operator) {
		case 258: return R.string.sheet_cf_rule_between;
		case 261: return R.string.sheet_cf_rule_equal;
		case 262: return R.string.sheet_cf_rule_greater_than;
		case 263: return R.string.sheet_cf_rule_greater_equal;
		case 264: return R.string.sheet_cf_rule_less_than;
		case 265: return R.string.sheet_cf_rule_less_equal;
		case 266: return R.string.sheet_cf_rule_not_between;
		case 268: return R.string.sheet_cf_rule_not_equal;
		default: return R.string.dm_conditional_format;
		}
	}

	private static int getTextTitle(int ruleType) {
		switch (ruleType) {
		case 2: return R.string.sheet_cf_rule_begins_with;
		case 5: return R.string.sheet_cf_rule_blanks;
		case 6: return R.string.sheet_cf_rule_errors;
		case 7: return R.string.sheet_cf_rule_contains;
		case 10: return R.string.sheet_cf_rule_ends_with;
		case 13: return R.string.sheet_cf_rule_no_blanks;
		case 14: return R.string.sheet_cf_rule_no_errors;
		case 15: return R.string.sheet_cf_rule_not_contains;
		case 16: return R.string.dm_conditional_format_date_of_occurrence;
		default: return R.string.dm_conditional_format;
		}
	}

	/**
	 * Icon set types are 512 + the set number: sets 1 to 8 have three icons, 9 to 13 four and 14 to
	 * 17 five. Icons run from the lowest to the highest value unless the set is reversed.
	 */
	private void setIconSet(ConditionalFormatAPI.CF_ICONSET iconSet) {
		// Sets are compared by upper bound only: nIconType 521 gives set 9 and four icons, while
		// any type at or below 520 gives three and any above 525 gives five.
		int set = iconSet.nIconType - 512;
		int[] icons;
		if (set <= 8)
			icons = new int[] { R.drawable.sheet_cf_iconset_3_1, R.drawable.sheet_cf_iconset_3_2, R.drawable.sheet_cf_iconset_3_3 };
		else if (set <= 13)
			icons = new int[] { R.drawable.sheet_cf_iconset_4_1, R.drawable.sheet_cf_iconset_4_2, R.drawable.sheet_cf_iconset_4_3, R.drawable.sheet_cf_iconset_4_4 };
		else
			icons = new int[] { R.drawable.sheet_cf_iconset_5_1, R.drawable.sheet_cf_iconset_5_2, R.drawable.sheet_cf_iconset_5_3, R.drawable.sheet_cf_iconset_5_4, R.drawable.sheet_cf_iconset_5_5 };

		// Only the first icons.length slots are written, so a three-icon set leaves slots 3 and 4
		// at -1. Reversed, a four-icon set puts iconset_4_4 in slot 0 and iconset_4_1 in slot 3.
		for (int i = 0; i < icons.length; i++)
			nIconSetRedIds[i] = iconSet.bIconsetReverse ? icons[icons.length - 1 - i] : icons[i];
	}
}
