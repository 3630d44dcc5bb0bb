/*
 * All members are static and keep no state. An engine code comes in as an int, and
 * convertDocTypeToStyleType or convertDocExtensionTypeToStyleType turns it into a StyleType. Each
 * getter then switches on that StyleType to return a resource id, with eCOMMON's resource as the
 * fallback. The apply methods pass such an id straight to a View or CompoundButton. Several
 * getters ignore their type argument and return one resource for every style.
 */
package com.privenex.common.control;

import android.view.View;
import android.widget.CompoundButton;

import com.privenex.polarisoffice6.R;

/**
 * Picks the drawables and colours of the controls by document style: word and the other
 * documents use the common look, sheet, slide and PDF have their own.
 */
public class GUIStyleInfo {

	/**
	 * getInt() is the document type the style belongs to (the engine's 1 word, 2 sheet, 3 slide,
	 * 5 PDF), so a style handed on as an int comes back through convertDocTypeToStyleType.
	 */
	public enum StyleType {
		eCOMMON(1),
		eSheet(2),
		eSlide(3),
		/**
		 * The codes skip 4, so getInt never returns 4, and convertDocTypeToStyleType sends 4 to
		 * eCOMMON.
		 */
		ePDF(5);

		private final int mDocType;

		StyleType(int docType) {
			mDocType = docType;
		}

		public int getInt() {
			return mDocType;
		}
	}

	/**
	 * Engine document type: 2 sheet, 3 slide, 5 PDF, anything else common.
	 */
	public static StyleType convertDocTypeToStyleType(int docType) {
		// This is the inverse of getInt: eSlide.getInt() is 3 and 3 comes back as eSlide, while
		// eCOMMON's 1 reaches the default and so also round-trips.
		switch (docType) {
		case 2:
			return StyleType.eSheet;
		case 3:
			return StyleType.eSlide;
		case 5:
			return StyleType.ePDF;
		default:
			return StyleType.eCOMMON;
		}
	}

	/**
	 * Engine document extension type: 3, 4, 9, 10 and 17 are sheets, 5, 6, 11 and 12 slides, 15
	 * PDF; the rest are common.
	 */
	public static StyleType convertDocExtensionTypeToStyleType(int docExtType) {
		// Extension codes differ from document type codes: 3 is a sheet here but a slide in
		// convertDocTypeToStyleType, so the two converters must not be swapped.
		switch (docExtType) {
		case 3:
		case 4:
		case 9:
		case 10:
		case 17:
			return StyleType.eSheet;
		case 5:
		case 6:
		case 11:
		case 12:
			return StyleType.eSlide;
		case 15:
			return StyleType.ePDF;
		default:
			return StyleType.eCOMMON;
		}
	}

	public static int getButtonBGRes(StyleType type) {
		// A null type throws NullPointerException at this switch and at every switch below;
		// eCOMMON has no case and takes the default.
		switch (type) {
		case eSheet:
			return R.drawable.btn_default_selector_sheet;
		case eSlide:
			return R.drawable.btn_default_selector_slide;
		case ePDF:
			return R.drawable.btn_default_selector_pdf;
		default:
			return R.drawable.btn_default_selector_common;
		}
	}

	public static int getTextfieldBGRes(StyleType type) {
		switch (type) {
		case eSheet:
			return R.drawable.textfield_selector_sheet;
		case eSlide:
			return R.drawable.textfield_selector_slide;
		case ePDF:
			return R.drawable.textfield_selector_pdf;
		default:
			return R.drawable.textfield_selector_common;
		}
	}

	public static int getCheckBoxRes(StyleType type) {
		switch (type) {
		case eSheet:
			return R.drawable.checkbox_selector_sheet;
		case eSlide:
			return R.drawable.checkbox_selector_slide;
		case ePDF:
			return R.drawable.checkbox_selector_pdf;
		default:
			return R.drawable.cm_checkbox_selector_common;
		}
	}

	public static int getRadioRes(StyleType type) {
		// The type is compared with ==, so a null type returns the common radio instead of
		// throwing; slide and PDF also get the common one.
		if (type == StyleType.eSheet) {
			return R.drawable.radio_selector_sheet;
		}
		return R.drawable.radio_selector_common;
	}

	/**
	 * The type is ignored here, as in every getter that returns one resource unconditionally, so
	 * null is allowed.
	 */
	public static int getBtnMoreBGRes(StyleType type) {
		return R.drawable.btn_more_selector_common;
	}

	public static int getPanelItemBGRes(StyleType type) {
		// Only slide has its own panel item background; sheet and PDF share the common one, and
		// null falls to common.
		if (type == StyleType.eSlide) {
			return R.drawable.panel_item_bg_selector_slide;
		}
		return R.drawable.panel_item_bg_selector_common;
	}

	public static int getPopoverItemBGSelector(StyleType type) {
		return R.drawable.popover_bg_selector_common;
	}

	public static int getDefaultFocusSelector(StyleType type) {
		return R.drawable.default_focus_selector_common;
	}

	public static int getMultiLeftButtonBackground(StyleType type) {
		// Sheet has no case, so a sheet gets the common left background; the center and right
		// getters follow the same pattern, which keeps a three-part group matched.
		switch (type) {
		case eSlide:
			return R.drawable.btn_multi_left_selector_slide;
		case ePDF:
			return R.drawable.btn_multi_left_selector_pdf;
		default:
			return R.drawable.btn_multi_left_selector_common;
		}
	}

	public static int getMultiCenterButtonBackground(StyleType type) {
		switch (type) {
		case eSlide:
			return R.drawable.btn_multi_center_selector_slide;
		case ePDF:
			return R.drawable.btn_multi_center_selector_pdf;
		default:
			return R.drawable.btn_multi_center_selector_common;
		}
	}

	public static int getMultiRightButtonBackground(StyleType type) {
		switch (type) {
		case eSlide:
			return R.drawable.btn_multi_right_selector_slide;
		case ePDF:
			return R.drawable.btn_multi_right_selector_pdf;
		default:
			return R.drawable.btn_multi_right_selector_common;
		}
	}

	public static void applyMultiLeftButtonBackground(View view, StyleType type) {
		view.setBackgroundResource(getMultiLeftButtonBackground(type));
	}

	public static void applyMultiCenterButtonBackground(View view, StyleType type) {
		view.setBackgroundResource(getMultiCenterButtonBackground(type));
	}

	public static void applyMultiRightButtonBackground(View view, StyleType type) {
		view.setBackgroundResource(getMultiRightButtonBackground(type));
	}

	/**
	 * Vertical groups have one look for every style.
	 */
	public static void applyMultiTopButtonBackground(View view, StyleType type) {
		view.setBackgroundResource(R.drawable.btn_multi_top_selector_sheet);
	}

	public static void applyMultiMiddleButtonBackground(View view, StyleType type) {
		view.setBackgroundResource(R.drawable.btn_multi_middle_selector_sheet);
	}

	public static void applyMultiBottomButtonBackground(View view, StyleType type) {
		view.setBackgroundResource(R.drawable.btn_multi_bottom_selector_sheet);
	}

	public static void applyActionBarBackground(View view, StyleType type) {
		// Only the view is checked: a null type with a non-null view still throws at the switch.
		if (view == null) {
			return;
		}
		switch (type) {
		case eSheet:
			view.setBackgroundResource(R.drawable.title_bg_xlsx);
			break;
		case eSlide:
			view.setBackgroundResource(R.drawable.title_bg_pptx);
			break;
		case ePDF:
			view.setBackgroundResource(R.drawable.title_bg_pdf);
			break;
		default:
			view.setBackgroundResource(R.drawable.title_bg_common);
			break;
		}
	}

	/**
	 * Gives the check box the check mark of the document type's style.
	 */
	public static void applyCheckBox(CompoundButton checkBox, int docType) {
		// The document type code is converted first, so 5 becomes ePDF and gets
		// checkbox_selector_pdf.
		checkBox.setButtonDrawable(getCheckBoxRes(convertDocTypeToStyleType(docType)));
	}

	public static void applyCheckBox(CompoundButton checkBox, StyleType type) {
		checkBox.setButtonDrawable(getCheckBoxRes(type));
	}

	/**
	 * As applyCheckBox, with the mark drawn at the start of the text.
	 */
	public static void applyLeftCheckBox(CompoundButton checkBox, int docType) {
		// Clearing the button drawable first leaves the mark only as the start compound drawable;
		// the zeros leave top, end and bottom empty.
		checkBox.setButtonDrawable(null);
		checkBox.setCompoundDrawablesRelativeWithIntrinsicBounds(getCheckBoxRes(convertDocTypeToStyleType(docType)), 0, 0, 0);
	}

	public static int getSpinTextColorRes(StyleType type) {
		// One colour serves every style, and the type is ignored.
		return R.color.spin_tcolor_n;
	}

	public static int getTabTextColorRes(StyleType type) {
		// PDF has no case and takes the common tab colour.
		switch (type) {
		case eSheet:
			return R.color.panel_tab_tcolor_selector_sheet;
		case eSlide:
			return R.color.panel_tab_tcolor_selector_slide;
		default:
			return R.color.panel_tab_tcolor_selector_common;
		}
	}

	public static int getWheelLeftBGRes(StyleType type) {
		return R.drawable.wheel_left_bg_selector_common;
	}

	public static int getWheelRightBGRes(StyleType type) {
		return R.drawable.wheel_right_bg_selector_common;
	}

	/**
	 * The six pen size images, thinnest first.
	 */
	public static int[] getPensizeBtn(StyleType type) {
		// A new array is built on each call, so a caller may change its copy without affecting
		// other callers.
		return new int[] {
				R.drawable.pensize_btn_01,
				R.drawable.pensize_btn_02,
				R.drawable.pensize_btn_03,
				R.drawable.pensize_btn_04,
				R.drawable.pensize_btn_05,
				R.drawable.pensize_btn_06 };
	}

	/**
	 * The seekbar progress and thumb ignore the type, like the wheel backgrounds above.
	 */
	public static int getPensizeSeekbar(StyleType type) {
		return R.drawable.pensize_seekbar_progress;
	}

	public static int getPensizeSeekbarThumb(StyleType type) {
		return R.drawable.pensize_seekbar_thumb;
	}
}
