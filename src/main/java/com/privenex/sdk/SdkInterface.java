package com.privenex.sdk;

/**
 * The host's settings and callbacks for one open. Every field is public and read directly; a null
 * callback means the host did not register it. Only mIUserConfig is filled at construction.
 */
public class SdkInterface 
{
	/**
	 * Bitmap handed from the picture picker to the insert call.
	 */
	public static Object sObject = null;
	/**
	 * Picked video path; null when the pick was a picture.
	 */
	public static String strVideoPath = null;

	public IUserConfig mIUserConfig;
	public ISecureFile mISecureFile;
	public IUserWaterMark mIUserWaterMark;
	public INotification mINotification;
	public ILoadFail mILoadFail;
	public IProgressCallback mIProgressCallback;
	public ISecureCallBack mISecureCallBack;
	public IUserResponse mIUserResponse;
	public IUserCustomActivity mIUserCustomActivity;
	public IUserCustomDialog mIUserCustomDialog;
	public IUserCustomValue mIUserCustomValue;
	public IUserCustomView mIUserCustomView;
	public IUserCustomMenu mIUserCustomMenu;
	public IUserCustomMenuLeft mIUserCustomMenuLeft;
	public IUserCustomizingAPI mIUserCustomizingAPI;

	public ISaveCallBack mISaveCallBack;
	public IOfficeResume mIOfficeResume;
	public IActivityEvent mIActivityEvent;
	public ICopyPaste mICopyPaste;
	public IPageInfo mIPageInfo;
	public UIMenuClickListener mUIMenuClickListener;

	public ISecureClipboard mISecureClipboard;
	public IUserOptionMemu mIUserOptionMemu;
	public ICustomService mICustomService;
	public ISendDocument mISendDocument;
	public ISavePopup mISavePopup;
	public ISaveFile mISaveFile;
	public IUserInteraction mIUserInteraction;
	public IUserStoreData mIUserStoreData;
	public IUserHyperLink mIUserHyperLink;
	public IUserLogger mIUserLogger;
	public IPermissionCheck mIPermissionCheck;

	public SdkInterface()
	{
		mIUserConfig = new IUserConfig();
	}
}
