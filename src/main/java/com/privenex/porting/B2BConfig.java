/*
 * Decides, for each feature the editor can switch on or off, whether it is enabled in this build.
 * Most answers come from a switch on the COMPANY constant fixed at build time, from flags on the
 * user config held by InterfaceManager's SdkInterface, or from whether a callback object is
 * registered there. That SdkInterface, its mIUserConfig, and the static isLibraryMode and appType
 * fields are the shared state. Getters that read mIUserConfig dereference it without a null check,
 * and setConfig is the method here that assigns it, so it runs first; isLibraryMode reads true
 * until setLibraryMode runs. A few methods forward CONFIG_TYPE keys to EnterpriseConfig, and the
 * notify methods pass editor events to registered listeners.
 */
package com.privenex.porting;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.BuildConfig;
import com.privenex.polarisoffice6.R;
import com.privenex.sdk.INotification;
import com.privenex.sdk.ISecureFileImpl;
import com.privenex.sdk.IUserConfig;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.IUserCustomView;
import com.privenex.sdk.IUserResponse;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SClipData;
import com.privenex.sdk.SdkInterface;

import java.util.Locale;

public class B2BConfig extends EnterpriseConfig {
	/**
	 * Starts true and changes here only in setLibraryMode, so any method that branches on it
	 * before that call takes the library path; it is public and non-final, so other code can also
	 * reassign it.
	 */
	public static boolean isLibraryMode = true;

	/**
	 * COMPANY
	 */
	public static final B2BConfig.COMPANY_LIST COMPANY = BuildConfig.TARGET_COMPANY;
	
	
	/*****************************************************	
	* 기능 설정
	****************************************************/
	// 등록앱별 Title Name
	public static int getAppLabelRes() {
    	// Every branch returns the same string resource, so the result does not depend on COMPANY.
    	switch ( COMPANY ) {
			case DEFAULT:
				return R.string.app_name;
			case BLACKBERRY:
			case BLACKBERRY_VIEWER:
				return R.string.app_name; 
			default :
				return R.string.app_name;
		}
    }
	
	// Certification 설정 유무.
	public static boolean USE_LicenseCheck() {
        // The listed constants return false and any other returns true, so a newly added enum
        // constant gets license checking unless it is also added to this list.
        switch( COMPANY) {
			case DEFAULT:
			case POLARIS_Office_TRIAL:
			case ACRONIS:
			case AIRWATCH_OFFICE:
			case BLACKBERRY:
			case BLACKBERRY_VIEWER:
			case CHECKPOINT:
			case CITRIX_SDK:
			case DELL:
			case DOORAY:
			case E_JAN:
			case FASOO:
			case FUJI:
			case GOLDMANSACHS:
			case IBM:
			case JISU:
			case MOBILITYLAB_OFFICE:
			case SYNCPLICITY:
				return false;
        	default:
        		return true;
        }
    }
	
	// Certification 화면 처리
	public static boolean USE_LicenseCheckActivty() {
	    // Five constants return true; every other constant, including any added later, falls to
	    // false.
	    switch( COMPANY ) {
			case ACOSTA:
			case MOBILEIRON :
			case CITRIX:
			case KB_VIEWER:
			case MOBILEIRON_DT:
			return true;

			default:
			return false;
		}
	}

	// 로드 실패 처리 사용 여부
	public static boolean USE_LoadFail() {
	    // Three constants return true and the rest fall to false.
	    switch( COMPANY ) {
			case FASOO:
			case CITRIX_SDK:
			case MARKANY:
			return true;

			default:
			return false;
		}
	}
	
	
	// SystemStr를 통한 External 연동
	public static boolean USE_SystemStrExternalCopy() {
		// Inverted list: one constant returns false and every other build, including new ones,
		// returns true.
		switch( COMPANY ) {
		case FASOO:
			return false;

			default:
			return true;
		}
	}

	
	// Office Version Check
	public static boolean USE_OfficeResume(){
		// Depends on registration rather than COMPANY: true in any build once mIOfficeResume has
		// been set on the SDK interface.
		return InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null;
	}
	
	
	// GetServiceCount
	public static int getServiceListCount(Context context) {
		// Passes key 63 and the context to EnterpriseConfig, which produces the count.
		return EnterpriseConfig.getServieListCount(CONFIG_TYPE.GOOD_SERVICE_COUNT, context);
	}	

	
	// GetServiceId
	public static String getEditServiceId() {
		// Reads string key 58 from EnterpriseConfig; getTransferServiceId below does the same with
		// key 59.
		return EnterpriseConfig.getStringConfigData(CONFIG_TYPE.GOOD_EDIT_SERVICE_ID);
	}

	public static String getTransferServiceId() {
		return EnterpriseConfig.getStringConfigData(CONFIG_TYPE.GOOD_TRANSFER_SERVICE_ID);
	}

	
	// SendFile
	public static void sendFile(Context context) {
		// Sends key 60 as an event through EnterpriseConfig instead of storing a value.
		EnterpriseConfig.sendEvent(CONFIG_TYPE.GOOD_SEND_FILE, context);
	}

	
	// SaveBack
	public static void setSaveBack(boolean isSaveBack) {
		// Stores the flag under key 56; isSaveBack reads it back only in the two builds matched by
		// the two-constant app-family check below.
		EnterpriseConfig.setConfigData(CONFIG_TYPE.GOOD_SAVEBACK, isSaveBack);
	}

	public static boolean isSaveBack(){
		// Outside those two builds the stored value is not read here and the result is always
		// false.
		if ( isBlackBerryApp() ) {
			return EnterpriseConfig.getBooleanConfigData(CONFIG_TYPE.GOOD_SAVEBACK);
		}
		return false;
	}

	
	// ICC send event 
	public static void setICCEvent() {
		// Always writes false under key 55; with no parameter, this method can only set that flag
		// to false.
		EnterpriseConfig.setConfigData(CONFIG_TYPE.GOOD_ICC_EVENT, false);
	}

	
	// Set SendFileInfo
	public static void setSendFileInfo(String fileUri, String fileType) {
		// Packs the pair into a two-element array, uri at index 0 and type at index 1, before
		// storing it under key 57, so any reader of that key must use the same index order.
		String[] fileInfo = new String[2];
		fileInfo[0] = fileUri;
		fileInfo[1] = fileType;
		
		EnterpriseConfig.setConfigData(CONFIG_TYPE.GOOD_FILE_INFO, fileInfo);
	}

/*************************************************
* 내부 사용 메소드 및 변수
*************************************************/
	
	public class CONFIG_TYPE {
		/**
		 * Integer keys passed to EnterpriseConfig. ENT_COPY_PASTE (5) is read when the
		 * two-constant app-family check is false, while keys from 51 up serve that family and the
		 * service, file, event and save-back calls above.
		 */
		static final int ENT_GALLERY = 1 ;
		static final int ENT_CAMERA = 2 ;
		static final int ENT_HYPERLINK = 3 ;
		static final int ENT_PRINT = 4 ;
		static final int ENT_COPY_PASTE = 5;
		
		static final int GOOD_GALLERY = 51 ;
		static final int GOOD_CAMERA = 52 ;
		static final int GOOD_HYPERLINK = 53 ;
		static final int GOOD_PRINT = 54 ;
		static final int GOOD_ICC_EVENT = 55; 
		static final int GOOD_SAVEBACK = 56;	
		static final int GOOD_FILE_INFO = 57; 
		static final int GOOD_EDIT_SERVICE_ID = 58; 
		static final int GOOD_TRANSFER_SERVICE_ID = 59; 
		static final int GOOD_SEND_FILE = 60; 
		static final int GOOD_COPY_PASTE_IN_TO_OUT = 61; 
		static final int GOOD_COPY_PASTE_OUT_TO_IN = 62; 
		static final int GOOD_SERVICE_COUNT = 63;	
	}
	
	/**
	 * Two app kinds; resolveAppType picks one from COMPANY and isViewerApp reports it.
	 */
	public enum AppType {
		EDITOR,
		VIEWER,
	}
	
	/**
	 * Computed once at class initialization. Static fields initialize in textual order, so
	 * COMPANY, declared above, is already set when this switch reads it.
	 */
	public static final AppType appType = resolveAppType();
	
	/**
	 * Starts at EDITOR and changes to VIEWER only for the two viewer constants; that case has no
	 * break and falls into default, which just breaks, so the VIEWER result stays. Example:
	 * DEFAULT or any unlisted constant keeps EDITOR.
	 */
	public static AppType resolveAppType() {
		AppType appType = AppType.EDITOR;
		
    	switch ( COMPANY ) {
			case BLACKBERRY: 
			case DEFAULT:
				break;
			case BLACKBERRY_VIEWER:
			case KB_VIEWER:
				appType = AppType.VIEWER;
			default :
				break;
    	}
    	return appType;
	}

	
	/**
	 * True for exactly two constants; several getters below use it to choose between
	 * EnterpriseConfig keys from 51 up and the SDK user config.
	 */
	public static boolean isBlackBerryApp(){
		boolean isBlackBerryApp = false;
		
		switch( COMPANY ) {
			case BLACKBERRY: 
			case BLACKBERRY_VIEWER:
				isBlackBerryApp = true;
				break;
			default :
				break;
		}
		
		return isBlackBerryApp;
	}
	
	/**
	 * Reads the cached appType rather than COMPANY, so it reports the value fixed when the class
	 * was initialized.
	 */
	public static boolean isViewerApp() {
		boolean isViewer = false;
		switch( appType ) {
			case VIEWER:
				isViewer = true;
				break;
			default :
				isViewer = false;
				break;
		}
		
		return isViewer;
	}
	
	public static boolean isWrappedByMI() {
		switch( COMPANY ) {
			case MOBILEIRON:
			case MOBILEIRON_DT:
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * The ten listed constants clear isLibraryMode and every other constant sets it. Methods such
	 * as USE_ShareMenu, USE_PrintSDK, USE_RecentFileDB and isOdtSupported branch on the field, so
	 * they give build-correct answers only after this has run.
	 */
	public static void setLibraryMode() {
		switch( COMPANY ) {
			case BLACKBERRY:
			case BLACKBERRY_VIEWER:
			case DEFAULT:
			case POLARIS_Office_TRIAL:
			case ACOSTA:
			case CITRIX:
			case DOORAY:
			case KB_VIEWER:
			case MOBILEIRON:
			case MOBILEIRON_DT:
				isLibraryMode = false;
				break;
			default:
				isLibraryMode = true;
				break;
		}
	}
	
	/**
	 * Assigns a newly constructed IUserConfig to the SDK interface, replacing whatever config
	 * object it held, so every getter below that reads mIUserConfig sees this object's field
	 * values from here on.
	 */
	public static void setConfig(Context context) {
		IUserConfig config = new IUserConfig();
		SdkInterface sdkInterface = InterfaceManager.getInstance().getSdkInterface();
		
		// Only the two app-family builds get an ISecureFileImpl here, which makes USE_MemoryOpen
		// true for them because that method tests mISecureFile for non-null.
		switch( COMPANY ) {
			case BLACKBERRY:
			case BLACKBERRY_VIEWER:
				sdkInterface.mISecureFile = new ISecureFileImpl();
				break;
			default:
				break;
		}
		
		sdkInterface.mIUserConfig = config;
		// Writes the updated interface back to the manager before the engine is touched.
		InterfaceManager.getInstance().setSdkInterface(sdkInterface);
		EvInterface.getInterface(context);
		// Sends the build's position in COMPANY_LIST plus the END_OF_LIST position, 35 with the
		// current enum. Both are ordinals, so reordering or inserting enum constants changes the
		// numbers the engine receives.
		EvInterface.getInterface().ISetAppInfo(context, true, COMPANY.ordinal(), COMPANY_LIST.END_OF_LIST.ordinal());
	}
	
	/**
	 * The app-family builds read key 62 and others the shared key 5; getExternalCopyPasteFlag
	 * reads key 61 or the same key 5, so outside that family these two getters always return the
	 * same value.
	 */
	public static boolean getInternalCopyPasteFlag() {
		boolean isInternalCopyPasteFlag = false;
		
    	if ( isBlackBerryApp() ) {
    		isInternalCopyPasteFlag = EnterpriseConfig.getBooleanConfigData(CONFIG_TYPE.GOOD_COPY_PASTE_OUT_TO_IN);
    	} else {
    		isInternalCopyPasteFlag = EnterpriseConfig.getBooleanConfigData(CONFIG_TYPE.ENT_COPY_PASTE);
    	}
		
		return isInternalCopyPasteFlag;
	}
	
	public static boolean getExternalCopyPasteFlag() {
		boolean isExternalCopyPasteFlag = false;
		
    	if ( isBlackBerryApp() ) {
    		isExternalCopyPasteFlag = EnterpriseConfig.getBooleanConfigData(CONFIG_TYPE.GOOD_COPY_PASTE_IN_TO_OUT);
    	} else {
    		isExternalCopyPasteFlag = EnterpriseConfig.getBooleanConfigData(CONFIG_TYPE.ENT_COPY_PASTE);
    	}
		
		return isExternalCopyPasteFlag;
	}
	
	/**
	 * App-family builds read key 51 from EnterpriseConfig; all others fall back to the SDK config
	 * flag through USE_Gallery.
	 */
	public static boolean useGallery(){
		if ( isBlackBerryApp() ) {
			return EnterpriseConfig.getBooleanConfigData(CONFIG_TYPE.GOOD_GALLERY);
		}
		return USE_Gallery();
	}
	
	/**
	 * Same split as useGallery: key 52 for the two listed builds, USE_Camera for every other.
	 */
	public static boolean useCamera(){
		boolean useCamera = false;
		
    	switch( COMPANY ) {
			case BLACKBERRY : 
			case BLACKBERRY_VIEWER:
				useCamera = EnterpriseConfig.getBooleanConfigData(CONFIG_TYPE.GOOD_CAMERA);
    			break;

			default :
				useCamera = USE_Camera();
    			break;
    	}
    	return useCamera;
	}
	
	/**
	 * App-family builds read key 54; others go through USE_PrintSDK, which also weighs COMPANY and
	 * isLibraryMode.
	 */
	public static boolean usePrint(){
		if ( isBlackBerryApp() ) {
			return EnterpriseConfig.getBooleanConfigData(CONFIG_TYPE.GOOD_PRINT);
		}
		return USE_PrintSDK();
	}
	
	public static boolean useMedia(){
		boolean useMedia = false;
		
    	switch( COMPANY ) {
			case BLACKBERRY : 
			case BLACKBERRY_VIEWER:
				useMedia = EnterpriseConfig.getBooleanConfigData(CONFIG_TYPE.GOOD_CAMERA);
    			break;

			default :
				useMedia = USE_Media();
    			break;
    	}
    	return useMedia;
	}
	
	/**
	 * App-family builds read key 53; others use USE_RunHyperlink, which is false for only one
	 * constant.
	 */
	public static boolean useHyperlink(){
		if ( isBlackBerryApp() ) {
			return EnterpriseConfig.getBooleanConfigData(CONFIG_TYPE.GOOD_HYPERLINK);
		}
		return USE_RunHyperlink();
	}
	
	/**
	 * Three constants turn auto recovery off; every other build keeps the initial true.
	 */
	public static boolean useAutoRecovery(){
		boolean isAutoRecovery = true;
		
    	switch( COMPANY ) {
			case BLACKBERRY : 
			case BLACKBERRY_VIEWER:
			case DOORAY:
				isAutoRecovery = false;
    			break;

			default :
				isAutoRecovery = true;
    			break;
    	}
    	
    	return isAutoRecovery;
	}
	
	// Load Lib Path
	public static String getLoadLibPath() {
		// Returns the configured path as stored; USE_ExtLibPath exposes it for two builds and
		// returns null for all others.
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strLoadLibPath;
	}


/*************************************************
* 고객사별 추가 리소스 User Data
*************************************************/
	
	// User Memo Author
	public static String getMemoAuthor() {
		// Read directly from the SDK config; USE_SetMemoAuthor below just forwards here.
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strMemoAuthor;
	}
	
	// Print Path
	public static String getUserPrintPath() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserPrintPath;
	}
	
	/**
	 * Still reached through USE_UserRootFolderPath, which returns this path for one build.
	 */
	@Deprecated
	public static String getUserSaveRootFolderPath() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserSaveRootFolderPath;
	}
	
	// DRM Document WaterMark Tab
	public static boolean isWaterMarkTabEnabled() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseWaterMarkTab;
	}
	
	// 추가 Font Path
	public static String[] getExtFontPaths() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.aExtFontPath;
	}

	public static String[] GET_ExtFontPath() {
		return getExtFontPaths();
	}


	/**********************************************************
	 * Text Size Limit
	 ***********************************************************/
	public static int getTxtSizeLimit() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.nTxtSizeLimit;
	}
	
	// -1 : 제한 없음
	public static int USE_TxtSizeLimit() {
		// Only one build returns the configured limit; every other returns -1 whatever the config
		// holds. Example: a configured 1024 comes back as 1024 for that build and as -1 for the
		// rest.
		switch( COMPANY ) {
			case SYNCPLICITY:
				return getTxtSizeLimit();
			default:
				return -1;
		}
	}
	
	
	// User Root Folder Path(Create External)
	public static boolean USE_UserOfficeRootPath() {
		// Only tests the path for null; its contents are not checked here. The thumbnail and
		// clipboard path checks below follow the same rule.
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserOfficeRootPath != null;
	}
	
	
	// User Thumbnail Folder Path(Create External)
	public static boolean USE_UserThumbnailFolderPath() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserThumbnailFolderPath != null;
	}
	
	// User Clipboard Path
	public static boolean USE_UserClipboardPath() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserClipboardPath != null;
	}
	

	/*****************************************************	
	* Customizing User Data - Common
	****************************************************/
	public static boolean USE_CustomizingUI() {
		// Registration of mIUserCustomizingAPI alone decides this, in any build.
		return InterfaceManager.getInstance().getSdkInterface().mIUserCustomizingAPI != null;
	}
	
	/**
	 * Asks the registered custom-view provider for its LAYOUT view; null means either no provider
	 * or a provider that returned null, and the caller cannot tell which.
	 */
	public static View USE_CustomLayout() {
		if(InterfaceManager.getInstance().getSdkInterface().mIUserCustomView != null)
			return InterfaceManager.getInstance().getSdkInterface().mIUserCustomView.getCustomView(IUserCustomView.CUSTOM_VIEW_TYPE.LAYOUT);
		
		return null;
	}
	
	// 사용자 정의 우측 옵션 메뉴
	public static boolean  USE_UserOptionMenu() {
		// Only the DEFAULT build can enable this, and only with an option-menu object registered;
		// setUserTitleImage below checks the registration without the COMPANY gate.
		switch( COMPANY ) {
			case DEFAULT :
				if(InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu != null) {
					return true;
				} 
				return false;
				
			default :
				return false;
		}
	}

	/**
	 * Does nothing when no option-menu object is registered, leaving the view's background
	 * unchanged; when one is registered, view must be non-null.
	 */
	public static void setUserTitleImage(View view) {
		if(InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu != null) {
			view.setBackgroundResource(InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getIconResId());
		}
	}
	
	public static boolean USE_CustomMoreMenu(){
		if(InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu != null)
			return true;
		
		return false;
	}
	
	public static boolean USE_CustomMoreMenuLeft(){
		if(InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenuLeft != null)
			return true;
		
		return false;
	}
	
	/*****************************************************	
	* Customizing User Data - Log
	****************************************************/
	public static boolean USE_UserLog() {
		// Same shape as USE_UserOptionMenu: the DEFAULT build plus a registered logger.
		switch( COMPANY ) {
			case DEFAULT :
				if(InterfaceManager.getInstance().getSdkInterface().mIUserLogger != null) {
					return true;
				} 
				return false;
				
			default :
				return false;		
		}
	}
	
	/*****************************************************	
	* Customizing User Data - Activity
	****************************************************/
	public static boolean USE_UserCustomSaveAs(){
		// Both tests are needed: the provider must exist and must return a non-null SAVEAS entry;
		// the && skips the provider call when it is null. The SAVE, PDFEXPORT and BACK checks
		// below work the same way.
		if(InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity != null
				&& InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVEAS) != null)
			return true;

		return false;
	}
	
	// Start User's Custom SaveAs at BackKeyPressed
	public static boolean USE_BackKey_UserCustomSave(){
		// Hard-coded false; no config or COMPANY value changes it.
		return false;
	}

	public static boolean USE_UserCustomSave(){
		if(InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity != null
				&& InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVE) != null)
			return true;
		
		return false;
	}

	public static boolean USE_UserCustomExportPDF(){
		if(InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity != null
				&& InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.PDFEXPORT) != null)
			return true;

		return false;
	}
	
	public static boolean USE_UserCustomBackActivity(){
		if(InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity != null
				&& InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.BACK) != null)
			return true;
		
		return false;
	}
	
	
	/*****************************************************	
	* Customizing User Data - ISecure
	****************************************************/
	// 고객사 전용 ISecurFile 사용 여부
	public static boolean USE_MemoryOpen(){
		// True whenever any ISecureFile is set, regardless of COMPANY.
		return InterfaceManager.getInstance().getSdkInterface().mISecureFile != null;
	}
	
	// 고객사 전용 ISaveFile 사용 여부
	public static boolean USE_MemorySave(){
		// The listed build returns true only when an ISaveFile is registered, otherwise the break
		// reaches the final false; every other build returns false at once.
		switch( COMPANY ) {
			case CHECKPOINT :
				if(InterfaceManager.getInstance().getSdkInterface().mISaveFile != null)
					return true;
				break;
			default :
				return false;
		}
		return false;
	}
	
	// 고객사 전용 ISecurCallBack Failed, Success 사용 여부
	public static boolean USE_ISecureCallBack(){
		// Same shape as USE_MemorySave, gated on a different build and on mISecureCallBack.
		switch( COMPANY ) {
			case AIRWATCH_OFFICE :
				if(InterfaceManager.getInstance().getSdkInterface().mISecureCallBack != null)
					return true;
				break;
			default :
				return false;
		}
		return false;
	}
	
	/*****************************************************	
	* Customizing User Data - File Manager
	****************************************************/
	public static boolean USE_UserBrowserRootPath(){
		if(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserBrowserRootPath != null){
			return true;
		}
		return false;
	}
	
	public static String getUserFileProviderPath() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserFileProviderPath;
	}
	
	/**
	 * Returns the same field as getUserFileProviderPath.
	 */
	public static String GET_UserFileProviderPath(){
		//FileProvider 사용.
		return getUserFileProviderPath();
	}
	
	/**
	 * Two builds keep their temp folder; any other constant, including new ones, returns true.
	 */
	public static boolean Delete_TempFolder() {
		switch( COMPANY ) {
			case AIRWATCH_OFFICE:
			case IBM_MAAS360_OFFICE:
				return false;
			default:
				return true;
		}
	}
	
	/*****************************************************	
	* Customizing User Data - Save/Save As/Open
	****************************************************/
	
	public static boolean USE_UserSaveRootFolderPath(){
		if(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserSaveRootFolderPath != null){
			return true;
		}
		return false;
	}
	
	@Deprecated
	public static String USE_UserRootFolderPath() {
    	// Returns a path for one build only, so null here means either another build or an unset
    	// config path.
    	switch( COMPANY ) {
    		case DELL:
    			return getUserSaveRootFolderPath();
			default :
				return null;
    	}
    }


	
	public static boolean USE_OpenEditMode(){
		if(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bOpenEditMode){
			return true;
		}
		return false;
	}
	
	// Save menu 사용여부 설정
	public static boolean USE_SaveMenu() {
		// The two app-family builds always show Save regardless of config; all others follow
		// bSave.
		switch ( COMPANY ) {
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
			return true;
		default :
			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bSave;
		}
	}
	// SaveAs menu 사용여부 설정
	public static boolean USE_SaveAsMenu() {
		// One build forces SaveAs off; all others follow bSaveAs.
		switch ( COMPANY ) {
		case DOORAY:
			return false;
		default :
			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bSaveAs;
		}
	}
	// 종료 시 자동저장 사용 설정
	public static boolean USE_AutoSaveInExit(){
		// True for one build only.
		switch( COMPANY ) {
		case NTT :
		return  true;

		default:
		return false;
		}
	}

	/**
	 * Three builds turn templates off; the rest, including new constants, keep them.
	 */
	public static boolean USE_TemplateDocument() {
    	switch ( COMPANY ) {
    	case SYNCPLICITY:
    	case AIRWATCH_OFFICE:
    	case IBM:
    		return false;
    	default :
    		return true;
    	}
    }
	//Save 진행바 유무 설정.
	public static boolean USE_SaveProgress() {
    	// Only one build hides the save progress.
    	switch ( COMPANY ) {
    	case IBM:
    		return false;
    	default :
    		return true;
    	}
    }
	
	public static boolean USE_CustomSaveAs() {
		switch ( COMPANY ) {
		case DELL:
			return true;
		default :
			return false;
		}
	}
	
	/**
	 * Tied to isLibraryMode, so before setLibraryMode runs this returns false for every build.
	 */
	public static boolean USE_RecentFileDB() {
		return !isLibraryMode;
	}
	/*****************************************************	
	* Customizing User Data - External Doc Editor
	****************************************************/
	public static boolean USE_ExternalBrowser() {
		// Registration of mIUserHyperLink alone decides this.
		return InterfaceManager.getInstance().getSdkInterface().mIUserHyperLink != null; 
	}
	
	// Share option
	public static boolean USE_ShareMenu() {
		// Library builds follow bShare from the SDK config; non-library builds decide by COMPANY,
		// where three constants hide Share. Example: DEFAULT, which setLibraryMode takes out of
		// library mode, returns true without reading the config.
		if (isLibraryMode) {
			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bShare;
		} else {
	    	switch ( COMPANY ) {
    		case BLACKBERRY:
    		case BLACKBERRY_VIEWER:
    		case KB_VIEWER:
    			return false;
    		default :
    			return true;
	    	}
    	}
    }
	// web search option
	public static boolean USE_WebSearchMenu() {
		// Same rule as USE_ShareMenu, with the bWebSearch flag.
		if (isLibraryMode) {
			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bWebSearch;
		} else {
	    	switch ( COMPANY ) {
    		case BLACKBERRY:
    		case BLACKBERRY_VIEWER:
    		case KB_VIEWER:
    			return false;
    		default :
    			return true;
	    	}
    	}
    }
	
	public static boolean isPrintEnabled() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bPrint;
	}
	
	public static boolean isEmailEnabled() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseEmail;
	}
	
	// option menu
	public static boolean USE_PrintSDK() {
    	// Two builds always block printing; the rest follow bPrint through isPrintEnabled in
    	// library mode and return true otherwise.
    	switch ( COMPANY ) {
    	case DOORAY:
		case KB_VIEWER:	//block print menu
			return false;
		default :
			if (isLibraryMode) {
				return isPrintEnabled();
			}
			return true;
		}
    }

    /**
     * Same pattern as USE_PrintSDK, using bUseEmail through isEmailEnabled.
     */
    public static boolean USE_SendDocument(){
    	switch ( COMPANY ) {
		case KB_VIEWER:	//block email menu
    	case DOORAY:
			return false;
		default :
			if (isLibraryMode) {
				return isEmailEnabled();
			}
			return true;
    	}
    }
    
 // Editor menu
    public static boolean USE_TTSMenu() {
    	// One build is always off; library builds read bUseTTS and others return true.
    	switch ( COMPANY ) {
    		case KB_VIEWER:
    			return false;
    		default :
    			if (isLibraryMode) {
    				return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseTTS;
    			}
    			return true;
    	}
	}
    
	public static boolean USE_DisableGoogleVoice() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bDisableGoogleVoice;
	}
    
    // Editor menu
    public static boolean USE_RunHyperlink() {
		switch ( COMPANY ) {
		case KB_VIEWER:
			return false;
		default :
			return true;
    	}
	}

	// Contents   
    public static boolean USE_Gallery() {
    	return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseGallery;
	}
    
    //Contents   
    public static boolean USE_GalleryInWorkProfile() {
    	return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseWorkProfile;
	}
	
    // Contents
    public static boolean USE_MediaGallery() {
    	return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseMediaGallery;
	}
    
    // 동영상 Memory Play 지원 여부
    public static boolean USE_VideoPlayInMemoryOpen(){
    	// Only two builds consult bMemoryPlay; every other returns false whatever the config
    	// holds.
    	switch ( COMPANY ) {
	    	case AIRWATCH_OFFICE:
	    	case IBM_MAAS360_OFFICE:
	    		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bMemoryPlay;
	    	default :
	    		return false;
    	}
    }
    
	/**
	 * Four builds skip the broadcast; every other returns true.
	 */
	public static boolean USE_MediaDBBroadCast()	{
		switch ( COMPANY ) {
		
		case MOBILEIRON:
		case MOBILEIRON_DT:
		case IBM:
		case SYNCPLICITY:
			return false;
		default :
			return true;
		}
	}
	
	/*****************************************************	
	* Customizing User Data - Licence Key
	****************************************************/
	// CID Hard 사용여부 설정
	public static boolean USE_CID() {
		// TextUtils.isEmpty treats both null and a zero-length string as empty, so only a CID with
		// at least one character enables this.
		return !TextUtils.isEmpty(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strCID);
	}
	
	// Use Extern Lic
	public static boolean USE_HardLicenseKey() {
		switch( COMPANY ) {
		case ACOSTA:
		case CITRIX:
		case KB_VIEWER:
			return true;

		default:
			return false;
		}
	}
	
	// Use MIServer Config License
	public static boolean USE_MIServerLicenseKey() {
		switch( COMPANY ) {
		case MOBILEIRON:
		case MOBILEIRON_DT:
			return true;

		default:
			return false;
		}
	}
	
	// Password Type Key
	public static boolean USE_PasswordTypeForLicenseKey() {
		switch( COMPANY ) {
		case ACOSTA:
		case MOBILEIRON_DT:
			return true;

		default:
			return false;
		}
	}

    // 2 : 편집, 1 : 보기, 0 : 미지원
    public static int USE_HWP_Support() {
		// Editable is tested first, so a build in both lists reports 2. The two constants in
		// isHwpEditable also appear in isHwpViewable and get 2, the two that only isHwpViewable
		// adds get 1, and every other build gets 0.
		if (isHwpEditable())
			return 2;
    	else if (isHwpViewable())
    		return 1;
    	else
    		return 0;
    }

	public static boolean isHwpEditable() {
    	switch ( COMPANY ) {
    	case DEFAULT:
    	case POLARIS_Office_TRIAL:
    		return true;
    	default :
    		return false;
    	}
    }

    public static boolean isHwpViewable() {
    	switch ( COMPANY ) {
    	case DEFAULT:
		case CITRIX:
		case KB_VIEWER:
		case POLARIS_Office_TRIAL:
    		return true;
    	default :
    		return false;
    	}
    }

    // 1 : 지원, 0 : 미지원
    public static int USE_ODT_Support() {
		if (isOdtSupported()) {
			return 1;
		}

		return 0;
	}

	/**
	 * Three steps, each able to override the last: start from bUseODTEditor, force false outside
	 * library mode, then force true for DEFAULT and one more constant. Example: DEFAULT is outside
	 * library mode, yet returns true because the last step wins.
	 */
	public static boolean isOdtSupported() {
		boolean bSupport = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseODTEditor;

		if (!isLibraryMode) {
			bSupport = false;
		}

		switch(COMPANY) {
			case DEFAULT:
			case POLARIS_Office_TRIAL:
				bSupport = true;
				break;
			default:
				break;
		}

		return bSupport;
	}

    
	/**
	 * Only library builds can get true, and only the three listed; USE_PptmViewSupport below uses
	 * the same list.
	 */
	public static boolean USE_DocmViewSupport() {
		if (isLibraryMode) {
			switch ( COMPANY ) {
			case SYNCPLICITY:
			case AIRWATCH_OFFICE:
			case IONIC_OFFICE:
				return true;
			default:
		    	return false;
			}
		}
		return false;
    }
    
    
    public static boolean USE_PptmViewSupport() {
		if (isLibraryMode) {
			switch ( COMPANY ) {
			case SYNCPLICITY:
			case AIRWATCH_OFFICE:
			case IONIC_OFFICE:
				return true;
			default:
		    	return false;
			}
		}
		return false;
    }

    /**
     * Unlike the docm and pptm checks, a non-library build returns true here; in library mode only
     * the eight listed constants do.
     */
    public static boolean USE_XlsmViewSupport() {
    	if (isLibraryMode) {
    		switch ( COMPANY ) {
    		case SYNCPLICITY:
    		case GOLDMANSACHS:
    		case AIRWATCH_OFFICE:
    		case MOBILEIRON_SDK:
    		case MARKANY:
    		case IONIC_OFFICE:
    		case IBM_MAAS360_OFFICE:
    		case SOPHOS:
    			return true;
    		default:
    	    	return false;
    		}
    	}
    	return true;
    }
    
    /**
     * App-family builds take key 62 through getInternalCopyPasteFlag; others read
     * bCopyPasteToInternal, so that getter's key-5 branch is not reached from here.
     */
    public static boolean USE_InternalCopyPaste() {
		if (isBlackBerryApp()) {
			return getInternalCopyPasteFlag();
		}
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bCopyPasteToInternal;
	}
	
	
	/**
	 * Mirrors USE_InternalCopyPaste: key 61 for the app family, bCopyPasteToExternal for everyone
	 * else.
	 */
	public static boolean USE_ExternalCopyPaste() {
		if (isBlackBerryApp()) {
			return getExternalCopyPasteFlag();
		}
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bCopyPasteToExternal;
	}
    
	/**
	 * Two builds use the data directory; every other returns false.
	 */
	public static boolean USE_DataDirectory() {
    	switch( COMPANY ) {
    	case SYNCPLICITY:
    	case MOBILEIRON_SDK:
    		return true;
		default :
			return false;
    	}
    }
	
	public static boolean USE_ProgressCallback() {
		return InterfaceManager.getInstance().getSdkInterface().mIProgressCallback != null;
	}
	
	public static boolean USE_SaveCallBack() {
		return InterfaceManager.getInstance().getSdkInterface().mISaveCallBack != null;
	}
	
	/**
	 * Same non-null test as USE_MemoryOpen, but limited to one build.
	 */
	public static boolean USE_ProtectedDocCallback(){
		switch( COMPANY ) {
			case AIRWATCH_OFFICE:
				if(InterfaceManager.getInstance().getSdkInterface().mISecureFile != null)
					return true;
				break;
			default :
				return false;
		}
		return false;
	}
	
	/**
	 * True only in library mode with a non-null strDocAuthor; non-library builds return false
	 * without reading the config.
	 */
	public static boolean USE_ChangeDocAuthor() {
		if(isLibraryMode){
			if(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strDocAuthor != null)
				return true;
			
			return false;
		}
		return false;
	}
	
	
	/**********************************************************
	 * Camera
	 ***********************************************************/
	public static boolean USE_Camera() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseCamera;
	}

	
	/**********************************************************
	 * Screen Capture
	 ***********************************************************/
	public static boolean USE_ScreenCapture() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bScreenCapture;
	}
	
	/**********************************************************
	 * Media
	 ***********************************************************/
	public static boolean USE_Media() {
    	// One build is forced off; others read bUseMedia.
    	switch ( COMPANY ) {
    	case IBM:
    		return false;
    	default :
    		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseMedia;
    		
    	}
    }
	
	/**
	 * 앱에서 출력 동작을 수행할 시 print 상태를 알림
	 * **/
	public static void notifyPrintSelected() {
		// Sends PRINT with true and no payload; the listener's return value is discarded, unlike
		// notifyBackKeyStatus.
		INotification notify = InterfaceManager.getInstance().getSdkInterface().mINotification;
		if(notify != null){
			((INotification)notify).onNotificationChange(INotification.NOTI_TYPE.PRINT, true, null);
		}
	}
	
	/**
	 * Returns the listener's answer for BACKKEY, or false when none is registered, so a missing
	 * listener looks the same as one that returned false.
	 */
	public static boolean notifyBackKeyStatus() {
		INotification notify = InterfaceManager.getInstance().getSdkInterface().mINotification;
		if(notify != null){
			return notify.onNotificationChange(INotification.NOTI_TYPE.BACKKEY, true, null);
		}
		return false;
	}
	
	/**
	 * Does nothing when no interaction listener is registered.
	 */
	public static void notifyUserInteraction() {
		if(InterfaceManager.getInstance().getSdkInterface().mIUserInteraction != null){
			InterfaceManager.getInstance().getSdkInterface().mIUserInteraction.onUserInteraction();
		}
	}
	
/**********************************************************
 * Custom Paste Enable
 ***********************************************************/
	public static boolean USE_UserPasteEnable() {
		// Two builds, and only with a secure clipboard registered; USE_SecureClipboard below
		// allows four builds with the same check, and USE_SecureClipboardForEditText the same two
		// as here.
		switch(COMPANY) {
		case E_JAN:
		case VIRTUALSOLUTION:
			return InterfaceManager.getInstance().getSdkInterface().mISecureClipboard != null;
		default:
			return false;
		}
	}
	
	/**********************************************************
	 * isFile Password Clipboard
	 ***********************************************************/
		public static boolean USE_SecureClipboard() {
			switch(COMPANY) {
			case E_JAN:
			case IONIC_OFFICE:
			case GOLDMANSACHS:
			case VIRTUALSOLUTION:
				return InterfaceManager.getInstance().getSdkInterface().mISecureClipboard != null;
			default:
				return false;
			}
			
		}
		
		public static boolean USE_SecureClipboardForEditText() {
			switch(COMPANY) {
			case E_JAN:
			case VIRTUALSOLUTION:
				return InterfaceManager.getInstance().getSdkInterface().mISecureClipboard != null;
			default:
				return false;
			}
			
		}
	/**********************************************************
	 * KeyboardType
	 ***********************************************************/
	public static boolean USE_KeyInputTypeInEditText() {
		// One build, and only with mIUserCustomValue registered.
		switch(COMPANY) {
		case GOLDMANSACHS:
			return InterfaceManager.getInstance().getSdkInterface().mIUserCustomValue != null;
		default:
			return false;
		}
		
	}

	/**********************************************************
	 * Custom Callback
	 ***********************************************************/
	public static boolean USE_ClipboardCallBack() {
		// One build, and only with mICopyPaste registered.
		switch(COMPANY) {
		case AIRWATCH_OFFICE:
			return InterfaceManager.getInstance().getSdkInterface().mICopyPaste != null;
		default:
			return false;
		}
	}

	/**********************************************************
	 * Disable IDD memu
	 ***********************************************************/
	public static boolean USE_DisableHyperLinkMenu() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bIsDisableHyperlink;
	}
	/**********************************************************
	 * Use Memory Clipboard Image
	 ***********************************************************/
	public static boolean USE_MemoryClipboardImage(){
		// Two builds read bUseMemoryClipImage; all others are false regardless of config.
		switch(COMPANY){
		case GOLDMANSACHS:
		case VIRTUALSOLUTION:
			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseMemoryClipImage;
		default:
			return false;	
		}
	}
	
	/**
	 * One build with a registered INotification; USE_EditCheck_Notification below applies the same
	 * test to the same build.
	 */
	public static boolean USE_ModeChange_Notification() {
		switch( COMPANY ) {
			case MOBILEIRON_SDK:
				if(InterfaceManager.getInstance().getSdkInterface().mINotification != null)
					return true;
				break;

			default :
				return false;
		}
		return false;
	}
	
	public static boolean USE_EditModeSize() {
		switch( COMPANY ) {
			case IBM:
			case GOLDMANSACHS:
			case AIRWATCH_OFFICE:
				return true;

			default :
				return false;
		}
	}
	public static boolean USE_CheckTxtFontSize() {
		switch( COMPANY ) {
			case CHECKPOINT:
				return true;

			default :
				return false;
		}
	}
	
	/**
	 * Two builds are explicitly false, five return true only with an INotification registered and
	 * otherwise break to the last false, and every unlisted build is false.
	 */
	public static boolean USE_Clipboard_Notification() {
		switch( COMPANY ) {
			case AIRWATCH_OFFICE:
			case IONIC_OFFICE:
				return false;
			case IBM:
			case FASOO:
			case CHECKPOINT: 
			case IBM_MAAS360_OFFICE:
			case GIGATRUST:
				if(InterfaceManager.getInstance().getSdkInterface().mINotification != null){
					return true;	
				}
				break;
			default :
				return false;
		}
		return false;
	}
	
	/**
	 * Only one build can return true, and only with an INotification registered; the two explicit
	 * cases and every other build are false.
	 */
	public static boolean USE_BackKey_Notification() {
		switch( COMPANY ) {
			case AIRWATCH_OFFICE:
			case IBM_MAAS360_OFFICE:
				return false;
			case IBM:
				if(InterfaceManager.getInstance().getSdkInterface().mINotification != null){
					return true;	
				}
				break;
			default :
				return false;
		}
		return false;
	}

	public static boolean USE_EditCheck_Notification() {
		switch( COMPANY ) {
			case MOBILEIRON_SDK:
				if(InterfaceManager.getInstance().getSdkInterface().mINotification != null){
					return true;	
				}
				break;
			default :
				return false;
		}
		return false;
	}

	/**
	 * Two builds need mICustomService registered; all others are false.
	 */
	public static boolean USE_CustomClipboard() {
		switch( COMPANY ) {
			case AIRWATCH_OFFICE:
				return false;
			case IBM:
			case IBM_MAAS360_OFFICE:
				if(InterfaceManager.getInstance().getSdkInterface().mICustomService != null)
					return true;
				break;
			default :
				return false;
		}
		return false;
	}
	

	public static boolean USE_UserInteraction_Notification() {
		if(InterfaceManager.getInstance().getSdkInterface().mIUserInteraction != null){
			return true;	
		}
		return false;
	}

	
	/**********************************************************
	 * User Store Data
	 ***********************************************************/
		public static boolean USE_UserStoreData() {
			// Two builds, and only with mIUserStoreData registered.
			switch( COMPANY ) {
				case GOLDMANSACHS:
				case VIRTUALSOLUTION:
					if(InterfaceManager.getInstance().getSdkInterface().mIUserStoreData != null)
						return true;
					break;
				default:
					return false;
			}
			return false;
		}

	/**********************************************************
	 * 에디터 기능 Customizing 사용 (ex.Smart Art copy,cat)
	 ***********************************************************/
	public static boolean USE_SmartArtCopyCut() {
		// Hard-coded false for every build.
		return false;
	}

	/**********************************************************
	 * 에디터 기능 Customizing 사용 (ex.SecureReadOnly Mode 진입)
	 ***********************************************************/
	public static boolean USE_ReadOnlyWithoutCheckCanWrite() {
		// One build returns the config's bReadOnly through isReadOnly; all others are false.
		switch( COMPANY ) {
		case VERADOCS:
			if(isReadOnly())
				return true;
			break;

			default :
				return false;
		}
		return false;
	}
	
	/**
	 * A switch with only a default, so every build gets true; USE_RightMenu, USE_ViewEditModePopup
	 * and USE_ShowTxtSetting work the same way.
	 */
	public static boolean USE_EditModeInCustomXml() {
		switch( COMPANY ) {

		default :
			return true;
		}
	}
	
	/**********************************************************
	 * Custom Menu
	 ***********************************************************/
	@Deprecated
	public static boolean USE_UserCustomGallery(){
		switch( COMPANY ) {
			case DELL:
				return true;

			default :
				return false;
		}
	}

    public static boolean USE_OnlineVideo()
    {
        return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseOnlineVideo;
    }
    /**********************************************************
     * ExtLib Path
     ***********************************************************/
    public static String USE_ExtLibPath() {
    	// Two builds get the configured library path; all others get null.
    	switch(COMPANY){
    	case CHECKPOINT:
    	case AIRWATCH_OFFICE:
    		return getLoadLibPath();
    	default:
    		return null;
    	}
	}

	/**********************************************************
	 * Network License 미사용
	 ***********************************************************/
	public static boolean USE_NotNetworkLicense() {
		// True for one build only.
		switch(COMPANY){
			case LANTATRO:
			return true;

			default:
			return false;
		}
	}

    public static boolean USE_AlwaysShowSaveAsPopup()
    {
        // For one build the registered IUserResponse is asked on every call rather than cached;
        // without that object, or in any other build, the result is false.
        switch (COMPANY)
        {
	        case AIRWATCH_OFFICE:
	            if(InterfaceManager.getInstance().getSdkInterface().mIUserResponse != null)
					return InterfaceManager.getInstance().getSdkInterface().mIUserResponse.getUserResponse(IUserResponse.RESPONSE_TYPE.ALWAYS_SHOW_SAVEAS_POPUP);
				break;
            default:
                return false;
        }
		return false;
    }

    /**
     * Same as USE_AlwaysShowSaveAsPopup, asking for ONLY_SAVE_IN_CLOSE.
     */
    public static boolean USE_OnlySaveInBackKey()
    {
		switch( COMPANY ) {
		case AIRWATCH_OFFICE:
			if (InterfaceManager.getInstance().getSdkInterface().mIUserResponse != null) {
				return  InterfaceManager.getInstance().getSdkInterface().mIUserResponse.getUserResponse(IUserResponse.RESPONSE_TYPE.ONLY_SAVE_IN_CLOSE);
			}
			break;
			
		default: // Default : false
			return  false;
		}
		return  false;
    }
    
    /**
     * One build forces false; others read bDeleteClipboardData in library mode, and non-library
     * builds break out to the final false.
     */
    public static boolean USE_DeleteClipboard(){
    	switch( COMPANY ) {
    		case AIRWATCH_OFFICE:
    			return false;
    			
    		default:
    			if(isLibraryMode)
    				return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bDeleteClipboardData;
    			else
    				break;
    	}
    	return false;
    }
    
    
    /**
     * The app-family builds always get PDF export, one build never does, and the rest read
     * bExportToPdf.
     */
    public static boolean USE_ExportPdfMenu(){
    	switch( COMPANY ){
    		case BLACKBERRY:
    		case BLACKBERRY_VIEWER:
    			return true;
    		case DOORAY:
				return false;
    		default:
    			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bExportToPdf;
    	}
    }
    
    public static boolean USE_LeftMenu(){
    	switch (COMPANY) {
    	case IBM:
    		return false;
    	default:
    		return true;
    	}
    }
    
    public static boolean USE_RightMenu(){
    	switch (COMPANY) {
    	default:
    		return true;
    	}
    }
    
    public static boolean USE_1ClickZoom(){
    	switch (COMPANY) {
    	case JISU:
    		return true;
    		
    	default:
    		return false;
    	}
    }
    
    /**
     * Three builds are blocked outright, one follows bCopyCutPaste, and all others allow copy, cut
     * and paste.
     */
    public static boolean USE_CopyCutPaste(){
    	switch (COMPANY) {
    	case KB_VIEWER:
    	case LANTATRO:
    	case VIRTUALSOLUTION:
    		return false;
    		
    	case GIGATRUST:
    		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bCopyCutPaste; 
    	
    	default:
    		return true;
    	}
    }

	/**
	 * Also used by USE_ReadModeGuideHand as the default-branch test.
	 */
	public static boolean USE_Switcher() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseSwitcher;
	}

	/**
	 * Several methods here turn this flag into a per-build decision.
	 */
	public static boolean isReadOnly() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bReadOnly;
	}

	public static boolean USE_ReadOnly() {
		return isReadOnly();
	}

	/**
	 * One build hides the popup when the config is read-only; every other case returns true.
	 */
	public static boolean USE_ReadOnlyPopup(){
		switch (COMPANY) {
		case FUJI:
			if (isReadOnly()) {
				return false;
			}
			return true;
		default:
			return true;
		}
	}

	public static boolean USE_ReadModeSwitcher(){
		// The listed case has no return after its if, so when not read-only it falls into default
		// and returns true; the net result is false only for that build in read-only mode.
		// USE_ReadModeFreedraw below behaves the same way.
		switch (COMPANY) {
		case FASOO:
			if (isReadOnly()) {
				return false;
			}
		default:
			return true;
		}
	}

	/**
	 * One build returns the inverse of isReadOnly, one is always false, and every other build
	 * returns true only when bUseSwitcher is set, reaching the final false otherwise.
	 */
	public static boolean USE_ReadModeGuideHand(){
		switch (COMPANY) {
		case FASOO:
			if (isReadOnly()) {
				return false;
			}
			return true;
		case JISU:
			return false;

		default:
			if (USE_Switcher()) {
				return true;
			}
		}

		return  false;
	}

	public static boolean USE_ReadModeFreedraw(){
		switch (COMPANY) {
		case FASOO:
			if (isReadOnly()) {
				return false;
			}
		default:
			return true;
		}
	}
    
    public static boolean USE_ViewModeChangeOnActionBarButton(){
    	switch( COMPANY ) {
    		case JISU:
    			return true;
    		default:
    			return false;
    	}
    }
    /**
     * The ten listed constants are the same set that setLibraryMode takes out of library mode, but
     * the two lists are kept separately, so editing one does not change the other.
     */
    public static boolean USE_OLE(){
    	switch(COMPANY){
    	case KB_VIEWER:
    	case DEFAULT:
    	case ACOSTA:
    	case CITRIX:
		case DOORAY:
    	case MOBILEIRON:
    	case MOBILEIRON_DT:
    	case POLARIS_Office_TRIAL:
    	case BLACKBERRY:
    	case BLACKBERRY_VIEWER:
    		return true;
    		
    	default:
    		return false;	
    	}
    }
    
    /**
     * One build reads bUseReCalculationInSheet; all others are false.
     */
    public static boolean USE_ReCalculationOptionInSheet(){
    	switch(COMPANY){
    	case AIRWATCH_OFFICE:
    		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseReCalculationInSheet;
    	default:
    		return false;
    	}
    }
    
    public static boolean USE_ViewerFreedraw(){
		switch(COMPANY){
		
		case MOBILEIRON_SDK:
			return false;
			
		default:
			return true;
		}
	}

	public static boolean USE_SaveAsDialogInDisable(){
		switch( COMPANY ){
			case MOBILITYLAB_OFFICE:
				return false;
			default:	// default : true
				return true;		
		}
	}
	
    /**
     * One build hides memos, one follows bUseMemo through isMemoEnabled, and every other build
     * shows the menu.
     */
    public static boolean USE_MemoMenu(){
    	switch( COMPANY ) {
			case KB_VIEWER:
			return false;
    		case SYNCPLICITY:
    			return isMemoEnabled();
			default:
				return true;
    	}
    }
    
    	/**
    	 * Sends EDIT_CHECK with the editable flag; nothing happens without a listener.
    	 */
    	public static void notifyDocEditStatus(boolean isEditable) {
		INotification notify = InterfaceManager.getInstance().getSdkInterface().mINotification;
		if(notify != null){
			// mINotification에서 가져와서 송신
			((INotification)notify).onNotificationChange(INotification.NOTI_TYPE.EDIT_CHECK, isEditable, null);
		}
	}
    	
	/**
	 * Sends VIEWMODE_CHANGE with the view-mode flag; nothing happens without a listener.
	 */
	public static void notifyModeChange(boolean isViewMode) {
		INotification notify = InterfaceManager.getInstance().getSdkInterface().mINotification;
		if(notify != null){
			// mINotification에서 가져와서 송신
			((INotification)notify).onNotificationChange(INotification.NOTI_TYPE.VIEWMODE_CHANGE, isViewMode, null);
		}	
	}

	/**
	 * Every build but one forwards the copy flag and the raw param with CLIPBOARD and returns the
	 * listener's answer; that one build wraps the event in SClipData instead. Without a listener
	 * the result is false in every build.
	 */
	public static boolean notifyClipboardStatus(final boolean bIsCopy, final int beginID, final boolean bIsBefore, final Object param) {
		 INotification notify = InterfaceManager.getInstance().getSdkInterface().mINotification;
		 
		 if(notify != null){
			 if(COMPANY != COMPANY_LIST.FASOO){
				 return notify.onNotificationChange(INotification.NOTI_TYPE.CLIPBOARD, bIsCopy, param);
			 }else{
	 			 // This path uses the two-argument onNotificationChange overload with the clip,
	 			 // not the NOTI_TYPE form.
	 			 SClipData clip = new SClipData();
	
				 // AFTER is the default; bIsBefore true switches it to BEFORE.
				 INotification.CLIP_TIME time = INotification.CLIP_TIME.AFTER;
				 if(bIsBefore)
					 time = INotification.CLIP_TIME.BEFORE;
				 clip.time = time;

				 String data = "";

				 // A param that is not a String is not forwarded; data keeps its initial value.
				 if(param instanceof String) {
				 	data = (String)param;
				 }
				 clip.data = data;

				 // Only beginID 0 or 1 keeps the clip. Example: beginID 2 sets clip to null, and
				 // the && below then returns false without calling the listener.
				 if( beginID != 0 && beginID != 1 )
			 		clip = null;

				 return clip != null && notify.onNotificationChange(bIsCopy, clip);
			}
		}
		return false;
	}

	public static boolean USE_SheetHighlight(){
		switch(COMPANY){
			case JISU:
				return true;
            default:
                return false;
		}
	}
	
	public static boolean USE_SheetOutLine(){
		switch(COMPANY){
			case AIRWATCH_OFFICE:
				return true;
            default:
                return false;
		}
	}
	
	public static boolean USE_ViewCopyCutPaste(){
		switch (COMPANY) {
		case FASOO:
			return false;
		default:
			return true;
		}
	}
	
	public static boolean USE_ViewEditModePopup(){
		switch (COMPANY) {
		default:
			return true;
		}
	}
	
	public static boolean USE_ViewModeOnly(){
		switch (COMPANY) {
		default:
			return false;
		}
	}
	
	/**
	 * Library builds follow bUseViewModeDrawing; non-library builds always allow it.
	 */
	public static boolean USE_ViewModeDrawing(){
		if (isLibraryMode) {
			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseViewModeDrawing;
		}
		return true;
	}
	
	public static boolean USE_UndoRedoAfterSave(){
		switch (COMPANY) {
		case IBM:
			return true;
		default:
			return false;
		}
	}
	
	public static boolean USE_HighlightAllSearchResult(){
		switch (COMPANY) {
		case JISU:
			return true;
			
		default:
			return false;
		}
	}
	
	public static boolean USE_LeftMenuAsExit(){
		switch (COMPANY) {
		case JISU:
			return true;
			
		default:
			return false;
		}
	}
	
	public static boolean USE_ZoomOption(){
		switch (COMPANY) {
		case IBM:
			return true;
		default:
			return false;
		}
	}
	
	public static boolean isInfoEnabled() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseInfo;
	}

	/**
	 * The two app-family builds always show Info; the rest follow bUseInfo.
	 */
	public static boolean USE_InfoMenu() {
		switch (COMPANY) {
			case BLACKBERRY:
				return true;
			case BLACKBERRY_VIEWER:
				return true;
			default:
				return isInfoEnabled();
		}
	}
	
	public static boolean isMemoEnabled() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseMemo;
	}

	public static String USE_SetMemoAuthor() {
		return getMemoAuthor();
	}
	
	public static boolean USE_OneClickRunHyperlink() {
		switch( COMPANY ) {
			case AIRWATCH_OFFICE:
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * Only a default branch, so every build returns false.
	 */
	public static boolean USE_PALM_REJECTION_EX() {
		switch(COMPANY) {
		default:
			return false;
		}
	}
	
	public static boolean USE_PALM_REJECTION() {
		switch(COMPANY) {
		case LANTATRO:
			return true;
		default:
			return false;
		}
	}
	/**
	 * True for two builds only.
	 */
	public static boolean USE_NotDeleteTmpSlide() {
		switch(COMPANY) {
		case MOBILEIRON:
		case MOBILEIRON_DT:
			return true;
		default:
			return false;
		}
	}
	
	public static boolean USE_CheckSaveAsPath() {
		switch(COMPANY) {
		case CHECKPOINT:
			return false;
		default:
			return true;
		}
	}
	
	/**
	 * Starts true; one build turns it off, three defer to bUseThumbnailDB, and all others keep
	 * true.
	 */
	public static boolean USE_ThumbnailDB() {
		boolean isUseThumbDB = true; 
		
		switch(COMPANY) {
		case JISU:
			isUseThumbDB = false;
			break;
		case GOLDMANSACHS:
		case IONIC_OFFICE:
		case VIRTUALSOLUTION:
			isUseThumbDB = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseThumbnailDB;
			break;
		default:
			break;
		}
		
    	return isUseThumbDB;	
    }
	
	public static boolean USE_ThumbnailPageListView() {
		switch(COMPANY) {
		case FASOO:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * True for one build only; USE_SaveMacroDocument and USE_SaveRTF below use the same single
	 * build.
	 */
	public static boolean USE_SaveCSV() {
		boolean isUseSaveCSV = false;
		
		switch (COMPANY) {
		case AIRWATCH_OFFICE:
			isUseSaveCSV = true;
			break;
		default:
			break;
		}
		
		return isUseSaveCSV;
	}
	public static boolean USE_SaveMacroDocument() {
		boolean isUseSaveMacroDoc = false;
    	switch ( COMPANY ) {
		case AIRWATCH_OFFICE:
			isUseSaveMacroDoc = true;
			break;
		default :
			break;
    	}
		return isUseSaveMacroDoc;
	}
	
	public static boolean USE_SaveRTF() {
		boolean isUseSaveRTF = false;
		
		switch (COMPANY) {
		case AIRWATCH_OFFICE:
			isUseSaveRTF = true;
			break;
		default:
			break;
		}
		
		return isUseSaveRTF;
	}
	
	/**
	 * One build reads a config flag and every other returns true; USE_PdfThumbnailView,
	 * USE_EditPassWordDoc, USE_DrawingInfraPen and USE_WaterMarkTab follow the same pattern.
	 */
	public static boolean USE_PDFWidget() {
		switch (COMPANY) {
		case AIRWATCH_OFFICE:
			return isPdfWidgetEnabled();
		default:
			return true;
		}
	}
	
	public static boolean isPdfWidgetEnabled() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUsePDFWidget;
	}
	
	public static boolean USE_PdfThumbnailView() {
		switch (COMPANY) {
		case AIRWATCH_OFFICE:
			return isPdfThumbnailViewEnabled();
		default:
			return true;
		}
	}
	
	public static boolean isPdfThumbnailViewEnabled() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUsePdfThumbnailView;
	}
	
	public static boolean USE_EditPassWordDoc() {
		switch (COMPANY) {
		case AIRWATCH_OFFICE:
			return isEditPasswordDocEnabled();
		default:
			return true;
		}
	}
	
	public static boolean isEditPasswordDocEnabled() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseEditPassWordDoc;
	}
	
	public static boolean USE_CustomSaveMenu() {
		switch (COMPANY) {
		case AIRWATCH_OFFICE:
			return true;
		default:
			return false;
		}
	}
	
	public static boolean USE_CustomScheme() {
		switch (COMPANY) {
		case AIRWATCH_OFFICE:
			return true;
		default:
			return false;
		}
	}
	
	public static boolean USE_AllMarkUpInTrackChange() {
		switch (COMPANY) {
		case AIRWATCH_OFFICE:
			return true;
		default:
			return false;
		}
	}
	
	public static boolean USE_TrackChange() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseTrackChange;
	}
	
	public static boolean USE_CloudFileType(){
		return false;
	}
	
	public static boolean USE_CloudFolder(){
		switch(COMPANY){
			case DEFAULT:
				return true;
			default:
				return false;
		}
	}
	
	public static boolean USE_ChangeModeInTotalLoadComplete(){
		switch(COMPANY){
			case VERADOCS:
				return true;
			default:
				return false;
		}
	}
	
	public static boolean USE_Drawing2003Format() {
		switch(COMPANY) {
		case AIRWATCH_OFFICE:
			return false;
		default:
			return true;
		}
	}
	
	public static boolean USE_DrawingInfraPen() {
		switch(COMPANY) {
		case AIRWATCH_OFFICE:
			return isDrawingEnabled();
		default:
			return true;
		}
	}
	
	public static boolean isDrawingEnabled() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseDrawing;
	}
	
	/**
	 * Only one build returns true.
	 */
	public static boolean USE_SystemFontList() {
		//default : System Font List.
		
		switch( COMPANY) {		
			case JISU:
			return true;
			
			default:
			return false;
		}
	}

    public static boolean USE_WaterMarkTab() {
        switch (COMPANY) {
            case AIRWATCH_OFFICE:
                return isWaterMarkTabEnabled();
            default:
                return true;
        }
    }
	
	public static boolean USE_ExtraFont() {
		switch(COMPANY) {
			case KB_VIEWER:
			case MOBILEIRON_DT:
				return true;
			default:
				return false;					
		}
	}
	
	/**
	 * Starts from the inverse of isLibraryMode and three builds force false. The rest take
	 * USE_KoreanParagraghSDK in library mode, true for one build, and keep the initial true
	 * otherwise. Example: DEFAULT, outside library mode, returns true; an unlisted library build
	 * returns false.
	 */
	public static boolean USE_KoreanParagragh() {
		boolean isKoreanParagraph = !isLibraryMode;
		
		switch(COMPANY) {
			case BLACKBERRY:
			case BLACKBERRY_VIEWER:
			case JISU:
				isKoreanParagraph = false;
				break;
			default:
				if (isLibraryMode) {
					isKoreanParagraph = USE_KoreanParagraghSDK();
				}
				break;
		}
		return isKoreanParagraph;
	}
	
	public static boolean USE_KoreanParagraghSDK() {
		switch(COMPANY) {
			case LANTATRO:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Four builds never offer folder selection; all others read bUseSaveAsFolderSelect.
	 */
	public static boolean USE_SaveAsFolderSelect() {
		switch( COMPANY) {
			case SYNCPLICITY:
			case CHECKPOINT:
			case GOLDMANSACHS:
			case MOBILEIRON_SDK:
				return false;
			default:
				return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseSaveAsFolderSelect;
		}
	}
	
	public static boolean USE_NoReFlowText() {
		switch( COMPANY ) {
			case KB_VIEWER:
				return true;
			default:
				return false;
		}
	}
	
	public static boolean USE_ShowTxtMenu() {
		switch( COMPANY ) {
			case FASOO:
				return false;
			default:
				return true;
		}
	}
	
	public static boolean USE_ShowTxtSetting() {
		switch( COMPANY ) {
			default:
				return true;
		}
	}
	
	public static boolean USE_SlideMemoIconSize() {
		switch( COMPANY ) {
			case SYNCPLICITY:
				return true;
			default:
				return false;
		}
	}
	
	public static boolean USE_SlideShowProgress() {
		switch( COMPANY ) {
			case SYNCPLICITY:
				return true;
			default:
				return false;
		}
	}

	public static boolean USE_PdfBookMark() {
		if(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUsePdfBookMark)
			return true;
		else
			return false;

	}

	public static boolean USE_PdfBookMarklistMenu() {
		if(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUsePdfBookMarklist)
			return true;
		else
			return false;
	}

	public static boolean USE_BookMarklistMenu() {
		if(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseBookMarklist)
			return true;
		else
			return false;
	}

	public static boolean USE_AssistMenu() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bAssist;
	}

	public static boolean USE_AnnotationlistMenu() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseAnnotationlist;
	}

	public static boolean USE_Annotation() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseAnnotation;
	}
	
	public static boolean USE_ShowAnnotation() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseShowAnnotation;
	}
	
	// 1 : ARGB_8888, 4 : 그 외
	public static int USE_BITMAP_FORMAT() {
		// USE_BITMAP_CONFIG returns ARGB_8888, so this evaluates to 1.
		return USE_BITMAP_CONFIG() == Bitmap.Config.ARGB_8888 ? 1 : 4;
	}

	public static Bitmap.Config USE_BITMAP_CONFIG(){
		return Bitmap.Config.ARGB_8888;
	}
	
	public static boolean USE_CustomPermission(){
		// Two builds, and only with mIPermissionCheck registered.
		if( (COMPANY_LIST.CITRIX_SDK == COMPANY ||	COMPANY_LIST.AIRWATCH_OFFICE == COMPANY ) &&
				InterfaceManager.getInstance().getSdkInterface().mIPermissionCheck != null)
			return true;
		
		return false;
	}


	/**
	 * With the object registered the listed build returns true; otherwise it falls into default
	 * and returns false, like every other build.
	 */
	public static boolean USE_UserPrintDialog(){
		switch( COMPANY ){
			case IBM_MAAS360_OFFICE:
				if(InterfaceManager.getInstance().getSdkInterface().mIUserCustomDialog != null)
					return true;

			default:
				return false;
		}
	}

	/**
	 * One build gets the configured print path; all others get null.
	 */
	public static String USE_UserPrintPath(){
		switch( COMPANY ){
			case IBM_MAAS360_OFFICE:
				return getUserPrintPath();

			default:
				return null;
		}
	}

	/**
	 * One build always starts with annotations shown; all others read bUseStartShowAnnotation.
	 */
	public static boolean USE_StartShowAnnotation(){
		if( COMPANY == COMPANY_LIST.AIRWATCH_OFFICE ) {
			return true;
		} else {
			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseStartShowAnnotation;
		}
	}
	    
    /**
     * Two builds, and only with mISendDocument registered.
     */
    public static boolean USE_SendDocumentCallBack() {
        switch (COMPANY) {
            case AIRWATCH_OFFICE:
            case JISU:
                if (InterfaceManager.getInstance().getSdkInterface().mISendDocument != null)
                    return true;
                break;
            default:
                return false;
        }
        return false;
    }
	
	public static boolean USE_CustomRangePrecheck(){
		switch( COMPANY ){
			case SYNCPLICITY:
				return false;
			default:
				return true;
		}
	}

	/**
	 * Six builds are enabled only when the default locale's country matches Locale.KOREA. The
	 * break sits inside the if, so a mismatch falls into default and sets false. Example: a listed
	 * build with country "KR" returns true, and the same build with "US" returns false.
	 */
	public static boolean USE_NotifyPermissions() {
		boolean isEnabled = false;
		
		switch(COMPANY) {
			case BLACKBERRY:
			case BLACKBERRY_VIEWER:
			case MOBILEIRON:
			case MOBILEIRON_DT:
			case DOORAY:
			case CITRIX:
				if (TextUtils.equals(Locale.getDefault().getCountry(), Locale.KOREA.getCountry())) {
					isEnabled = true;
					break;
		    	}
			default:
				isEnabled = false;
				break;
		}
		return isEnabled;
	}


	public static boolean USE_PolarisAuthorOfMemo(){
    	switch ( COMPANY ) {
			case IBM:
    		return false;

			default:
    		return true;
    	}
	}

	/**
	 * Six builds use the package name; all others return false.
	 */
	public static boolean USE_PackageNameForLicense() {
		switch( COMPANY ) {
			case FUJI:
			case IBM:
			case FASOO:
			case MOBILITYLAB_OFFICE:
			case E_JAN:
			case CITRIX_SDK:
				return true;
		default :
			return false;
		}
	}

	public static boolean USE_CropMark() {
        // Crop Mark 메뉴 사용 여부
        switch( COMPANY ) {
            case SYNCPLICITY:
    		case IONIC_OFFICE:
		        return false;
            default:
                return true;
        }
	}	

	/**
	 * Three builds hide the mark; USE_CropMark above hides its menu for two of them.
	 */
	public static boolean USE_CRMark() {
        // cr,lf Mark 메뉴 사용 여부
        switch( COMPANY ) {
            case SYNCPLICITY:
    		case IONIC_OFFICE:
    		case IBM_MAAS360_OFFICE:
		        return false;
            default:
                return true;
        }
	}

	/**
	 * setConfig sends ordinals of this enum to the engine, so order matters. END_OF_LIST sits
	 * last; its ordinal, 35 now, equals the number of constants before it. A new constant added
	 * before it takes each method's default branch until listed.
	 */
	public enum COMPANY_LIST {
		DEFAULT,
		DEFAULT_SDK,
		POLARIS_Office_TRIAL,
		ACRONIS,
		ACOSTA,
		AIRWATCH_OFFICE,
		BLACKBERRY,
		BLACKBERRY_VIEWER,
		CHECKPOINT,
		CITRIX,
		CITRIX_SDK,
		DELL,
		DOORAY,
		E_JAN,
		EBF,
		FASOO,
		FUJI,
		GIGATRUST,
		GOLDMANSACHS,
		IBM,
		IBM_MAAS360_OFFICE,
		IONIC_OFFICE,
		JISU,
		KB_VIEWER,
		MARKANY,
		MOBILEIRON,
		MOBILEIRON_DT,
		MOBILEIRON_SDK,
		MOBILITYLAB_OFFICE,
		NTT,
		LANTATRO,
		SOPHOS,
		SYNCPLICITY,
		VERADOCS,
		VIRTUALSOLUTION,
		END_OF_LIST
	}

}
