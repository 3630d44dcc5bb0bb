package com.privenex.define;

import android.content.Context;

import com.privenex.common.config.RuntimeConfig;

import java.util.Locale;

/**
 * Model flags of the office module for this build's target (B2BConfig.COMPANY). Host-specific
 * switches live in B2BConfig; these are the product's own.
 */
public class CMModelDefine {

	/**
	 * Only the formats the launcher and the engine open are supported; "xml" is not among them.
	 */
	public static boolean isSupportDocument(String ext) {
		if (ext == null) {
			return false;
		}
		String lower = ext.toLowerCase(Locale.US);
		if (lower.startsWith(".")) {
			lower = lower.substring(1);
		}
		switch (lower) {
		case "doc": case "docx": case "dot": case "dotx": case "docm": case "odt":
		case "ppt": case "pptx": case "pot": case "potx": case "pptm": case "pps": case "ppsx":
		case "xls": case "xlsx": case "xlt": case "xltx": case "xlsm": case "csv":
		case "pdf": case "hwp": case "rtf": case "txt": case "asc":
			return true;
		default:
			return false;
		}
	}

	public static class CustomDialogFlags {

		/**
		 * True while the office runs as fragments inside a host view (OfficeView), false when it
		 * runs its own activities (OfficeLauncher).
		 */
		public static boolean UseFragment = false;

		public static boolean USE_FRAGMENT() {
			return UseFragment;
		}

		public static boolean HAS_EDITOR() {
			return true;
		}

		public static boolean HIDE_INDICATOR_BAR() {
			return false;
		}

		/**
		 * 0 unsupported, 1 view only, 2 view and edit.
		 */
		public static int HWP_SUPPORT_MODE() {
			return 2;
		}

		/**
		 * 0 unsupported, 1 opened and edited as a word document.
		 */
		public static int ODT_SUPPORT_MODE() {
			return 1;
		}

		public static boolean BLOCK_RUN_HYPERLINK() {
			return false;
		}

		public static boolean SHOW_RESUME_KEYPAD() {
			return false;
		}

		public static boolean SHOW_USE_NETWORK_POPUP() {
			return false;
		}

		public static boolean USE_ANDROID_KEYPAD() {
			return true;
		}

		public static boolean USE_ANIMATION_COMPONENT() {
			return true;
		}

		public static boolean USE_CHECK_MEMORYLEAK() {
			return false;
		}

		public static boolean USE_CHECK_MULTI_INSTANCE() {
			return false;
		}

		public static boolean USE_CUSTOM_DIALOG() {
			return false;
		}

		public static boolean USE_Camera() {
			return true;
		}

		public static boolean USE_Gallery() {
			return true;
		}

		public static boolean USE_Media() {
			return true;
		}

		/**
		 * Password documents open in the editor (rather than read only) only where the host asks
		 * for it; this build does not.
		 */
		public static boolean USE_EDITOR_FOR_ENCRYPTED_DOC(String ext) {
			return false;
		}

		public static boolean USE_FILE_MANAGER() {
			return false;
		}

		public static boolean USE_FILE_MANAGER_CLOUD() {
			return false;
		}

		public static boolean USE_FUNCTION_POPUP() {
			return false;
		}

		public static boolean USE_GOOGLE_PRINT() {
			return true;
		}

		public static boolean USE_PRINT() {
			return true;
		}

		public static boolean USE_HYPERLINK() {
			return true;
		}

		/**
		 * The unit setting (preference 136); until it is set, inches on US devices and
		 * centimetres elsewhere.
		 */
		public static boolean USE_INCH_UNIT(Context context) {
			boolean isUsLocale = context.getResources().getConfiguration().locale.getCountry().equals(Locale.US.getCountry());
			return RuntimeConfig.getInstance().getBooleanPreference(context, 136, isUsLocale);
		}

		public static boolean USE_SHEET_FOUR_LINE_EDIT() {
			return false;
		}

		public static boolean USE_SLIDE_ANIMATION() {
			return true;
		}

		public static boolean USE_SLIDE_MASTER() {
			return true;
		}

		public static boolean USE_SPELL_CHECK() {
			return true;
		}

		public static boolean USE_SPL() {
			return false;
		}

		public static boolean USE_TAB_VIEW_LIST() {
			return true;
		}

		public static boolean USE_TEXTMARK_REVERSE() {
			return false;
		}

		public static boolean USE_THUMBNAIL_WITH_ANNOTATION() {
			return false;
		}

		/**
		 * True for the binary formats doc, xls and ppt (and their templates). Takes an extension
		 * or a path.
		 */
		public static boolean isBinaryDoc(String ext) {
			if (ext == null) {
				return false;
			}
			String lower = ext.toLowerCase(Locale.US);
			int dot = lower.lastIndexOf('.');
			if (dot >= 0) {
				lower = lower.substring(dot + 1);
			}
			return lower.equals("doc") || lower.equals("dot")
					|| lower.equals("xls") || lower.equals("xlt")
					|| lower.equals("ppt") || lower.equals("pot") || lower.equals("pps");
		}
	}

	public static class RecentConfig {
		public static int MAX_RECENT_COUNT() {
			return 20;
		}
	}

	public static class IntDefines {
		/**
		 * Theme of the plain (non custom) dialogs.
		 */
		public static int DIALOG_THEME() {
			return android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
		}
	}
}
