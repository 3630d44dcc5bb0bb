package com.privenex.sdk;

/**
 * Menu item 컨트롤.
 */
public enum UIMenu
{
	/**
	 * Export 메뉴 아이템
	 */
	EXPORT,
	
	/**
	 * Save As 메뉴 아이템
	 */
	SAVE_AS,
	
	/**
	 * PDF 자유 그리기 메뉴 아이템
	 */
	FREE_DRAW,
}
