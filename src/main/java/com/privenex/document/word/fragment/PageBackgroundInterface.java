package com.privenex.document.word.fragment;

/**
 * Groups of the page-background screens: border types, watermark types and the result keys of the
 * outline-option and user-watermark screens. The screens use the values as literals, so the groups
 * only mark which set a class takes part in.
 */
public interface PageBackgroundInterface {

	public interface EV_BORDER_TYPE {
	}

	public interface EV_WATERMARK_TYPE {
	}

	public interface PAGE_BG_OUTLINE_OPTION_RESULT {
	}

	public interface PAGE_BG_WATERMARK_USER_RESULT {
	}
}
