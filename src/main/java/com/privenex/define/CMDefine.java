package com.privenex.define;

import android.text.TextUtils;

import com.privenex.sdk.IUserConfig;
import com.privenex.sdk.InterfaceManager;

/**
 * Storage roots of the office module. The activities and the application set the roots from their
 * context before any document work starts; the office folders below are derived from them on each
 * call.
 */
public class CMDefine {

	/** Application's private root, getDir("") */
	public static String InternalRootPath = null;
	/** Application's files/Documents folder */
	public static String InternalFileRootPath = null;
	/** Application's external files folder, ending with "/" */
	public static String ExternalFileRootPath = null;
	/** Application's cache folder */
	public static String ProviderRootPath = null;
	/** Office working folder, getDir("polaris"), ending with "/" */
	public static String InternalPath = null;
	/** Application's external files folder, ending with "/" */
	public static String ExternalPath = null;
	/** Folder shared through the file provider, without a trailing "/" */
	public static String ProviderPath = null;

	/**
	 * What the media store knows of a content item. mediaType uses the media store's codes
	 * (1 image, 2 audio, 3 video, 0 other).
	 */
	public static class MimeInfo {
		public String mimeType = null;
		public int mediaType = 0;
		public String displayName = null;
	}

	/**
	 * Office folders. Every path ends with "/".
	 */
	public static class OfficeDefaultPath {

		/**
		 * Root of every office working folder: the host's office root when it set one, else
		 * InternalPath. Refreshed by each getter below.
		 */
		public static String OFFICE_ROOT_PATH = getOfficeRootPath();
		/** Downloads of cloud documents */
		public static String CLOUD_TEMP_PATH = OFFICE_ROOT_PATH + ".cloud_temp/";

		private static String getOfficeRootPath() {
			String root = null;
			IUserConfig config = getUserConfig();
			if (config != null && !TextUtils.isEmpty(config.strUserOfficeRootPath)) {
				root = config.strUserOfficeRootPath;
			} else {
				root = InternalPath;
			}
			root = withSeparator(root);

			OFFICE_ROOT_PATH = root;
			CLOUD_TEMP_PATH = root + ".cloud_temp/";
			return root;
		}

		private static IUserConfig getUserConfig() {
			if (InterfaceManager.getInstance().getSdkInterface() == null) {
				return null;
			}
			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
		}

		private static String withSeparator(String path) {
			if (path == null) {
				return "";
			}
			return path.endsWith("/") ? path : path + "/";
		}

		/**
		 * Folder the file browser starts in: the host's browser root, else files/Documents.
		 */
		public static String getBrowserRootPath() {
			getOfficeRootPath();
			IUserConfig config = getUserConfig();
			if (config != null && !TextUtils.isEmpty(config.strUserBrowserRootPath)) {
				return withSeparator(config.strUserBrowserRootPath);
			}
			return withSeparator(InternalFileRootPath);
		}

		/**
		 * Default folder of save as: the host's save root, else the browser root.
		 */
		public static String getSaveRootPath() {
			IUserConfig config = getUserConfig();
			if (config != null && !TextUtils.isEmpty(config.strUserSaveRootFolderPath)) {
				return withSeparator(config.strUserSaveRootFolderPath);
			}
			return getBrowserRootPath();
		}

		/** Engine work folder */
		public static String getTempPath() {
			return getOfficeRootPath() + ".temp/";
		}

		/** Copies made for the screens (templates, pictures, new text files) */
		public static String getUITempPath() {
			return getOfficeRootPath() + ".ui_temp/";
		}

		/** Files shared with other apps */
		public static String getProviderPath() {
			getOfficeRootPath();
			if (!TextUtils.isEmpty(ProviderPath)) {
				return withSeparator(ProviderPath);
			}
			return withSeparator(ProviderRootPath) + "po_shared/";
		}

		/** Backups kept for recovery */
		public static String getRecoveryPath() {
			return getOfficeRootPath() + ".recovery/";
		}

		/** Print output: the host's print folder, else a folder under the office root */
		public static String getPrintPath() {
			String root = getOfficeRootPath();
			IUserConfig config = getUserConfig();
			if (config != null && !TextUtils.isEmpty(config.strUserPrintPath)) {
				return withSeparator(config.strUserPrintPath);
			}
			return root + ".print/";
		}

		/** Asset folder of the bundled fonts */
		public static String getExtraFontsFolderName() {
			return "fonts";
		}

		/** Where the bundled fonts are copied for the engine */
		public static String getExtraFontsPath() {
			return getOfficeRootPath() + getExtraFontsFolderName() + "/";
		}

		/** Page thumbnails: the host's thumbnail folder, else a folder under the office root */
		public static String getThumbnailRootPath() {
			String root = getOfficeRootPath();
			IUserConfig config = getUserConfig();
			if (config != null && !TextUtils.isEmpty(config.strUserThumbnailFolderPath)) {
				return withSeparator(config.strUserThumbnailFolderPath);
			}
			return root + ".thumbnail/";
		}

		/** Engine clipboard: the host's clipboard folder, else a folder under the office root */
		public static String getClipboardPath() {
			String root = getOfficeRootPath();
			IUserConfig config = getUserConfig();
			if (config != null && !TextUtils.isEmpty(config.strUserClipboardPath)) {
				return withSeparator(config.strUserClipboardPath);
			}
			return root + ".clipboard/";
		}
	}
}
