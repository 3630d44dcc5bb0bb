package com.privenex.base.baseframe;

/**
 * Groups of the screens' event and type codes. The screens use the codes as literals; these
 * interfaces only mark which groups a class deals in.
 */
public interface EvBaseE {

	interface BaseActivityEventType {
	}

	interface PopupDialogEventType {
	}

	interface EV_ACTIONBAR_EVENT {
	}

	interface EV_ACTIONBAR_TYPE {
	}

	interface EV_WHEEL_BUTTON_TYPE {
	}

	interface EV_LINE_TYPE {
	}

	interface EV_ETC_TYPE {
	}

	interface BORDER_LINE_STYLE {
	}
}
