/*
 * Built once from a SheetRuleItem by copying each display field; it adds a title string, left
 * empty here, and the check flag that getCheck reads and changeCheck flips.
 */
package com.privenex.document.sheet.SheetCFRuleList;

/**
 * One row of the conditional format rule manage list: the rule's display values and the row's
 * check state in delete mode.
 */
public class SheetRuleManageDragNDropListItem {
	public int		nRuleType;
	public int		nRuleSubType;
	public int		nRuleTitleResId;
	public int		nStdDev;
	public String	strTitle = "";
	public String	strFomula1;
	public String	strFomula2;
	public String	strRange;

	public int		nFillColor;
	public int		nBorderColor;
	public int		nTextColor;

	public int		nGradientDirection;
	public int		nGradientStartColor;
	public int		nGradientMiddleColor;
	public int		nGradientEndColor;
	public boolean	isGradientDatabar;
	public int[]	nIconSetRedIds;

	public boolean	m_bChecked = false;

	public SheetRuleManageDragNDropListItem(SheetRuleItem item) {
		nRuleType = item.nRuleType;
		nRuleSubType = item.nRuleSubType;
		nRuleTitleResId = item.nRuleTitleResId;
		nStdDev = item.nStdDev;
		strFomula1 = item.strFomula1;
		strFomula2 = item.strFomula2;
		strRange = item.strRange;
		nFillColor = item.nFillColor;
		nBorderColor = item.nBorderColor;
		nTextColor = item.nTextColor;
		nGradientDirection = item.nGradientDirection;
		nGradientStartColor = item.nGradientStartColor;
		nGradientMiddleColor = item.nGradientMiddleColor;
		nGradientEndColor = item.nGradientEndColor;
		isGradientDatabar = item.isGradientDatabar;
		// The icon array is assigned, not copied, so this row and the source item share one array
		// and a change to a slot shows in both.
		nIconSetRedIds = item.nIconSetRedIds;
	}

	public boolean getCheck() {
		return m_bChecked;
	}

	/**
	 * Each call flips the flag, so two calls restore it; the flag starts false.
	 */
	public void changeCheck() {
		m_bChecked = !m_bChecked;
	}
}
