/*
 * Takes a request to open or create a document, checks storage space, the license and any
 * documents already open, works out a local file path and starts the document screen that matches
 * the file's extension, then finishes itself. Control runs from onCreate through an optional
 * permission screen to startLaunch, then an optional license check, font loading on a worker
 * thread, openRequestedFile and finally processOpen. processOpen builds mLaunchIntent and either
 * starts it at once or, when another document holds the same instance slot, asks the user through
 * checkMultipleLaunch. Results for request codes 4228, 4101 and 4227 pick the flow up again in
 * onActivityResult. multiLaunchHandler ends the multi-instance path: message 1 closes the document
 * that holds the slot, and message 2 starts the stored mLaunchIntent and finishes.
 */
package com.privenex.polarisoffice6;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.privenex.PolarisApplication;
import com.privenex.base.BaseActivity;
import com.privenex.base.CMLog;
import com.privenex.common.DeviceConfig;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.hwp.HwpActivity;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.slide.SecSlideLayoutActivity;
import com.privenex.document.slide.SecSlideShowActivity;
import com.privenex.document.text.TextOpenFileList;
import com.privenex.document.text.TextViewActivity;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.document.text.fragment.TextViewFragment;
import com.privenex.document.viewer.ImageActivity;
import com.privenex.document.viewer.RtfActivity;
import com.privenex.document.viewer.ViewerActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.font.ExtraFontLoadManager;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.license.LicenseCheckActivity;
import com.privenex.office.license.OfficeLicenseManager;
import com.privenex.office.permissions.NotifyPermissionsActivity;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.ISecureFileImpl;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OfficeLauncherActivity extends BaseActivity
{
	public static final String LOG_CAT = "OfficeLauncherActivity";

	/**
	 * Path from the key_new_file extra. processOpen forwards it, and multiLaunchHandler message 2
	 * replaces it with a name from FileUtils.decideFileName before starting a new document (INTCMD
	 * 1).
	 */
	protected String mNewFilePath = null;

	// Broadcast
	protected boolean m_bBroadcastMode = false;
	protected boolean m_bBroadcastMaster = false;
	protected boolean m_bBroadcastAutoSave = false;	// Auto Save

	/**
	 * INTCMD from the launch intent: 1 reads key_new_file, 2 and 3 read key_template_file, and -1
	 * (absent) resolves an existing file. It also picks the instance slot: -1 uses slot 1, and any
	 * other value uses slot 0.
	 */
	protected int mOpenType = -1;

	/**
	 * Value of the key_auto_save_test extra. Only the value 4 is passed on to the document screen;
	 * every other value, including -1 when the extra is absent, is sent as 0.
	 */
	protected int mAutoSaveTest = -1;

	/**
	 * Intent to the document screen, built by processOpen. It is kept as a field because
	 * multiLaunchHandler starts it later, after the document in the slot has been told to finish.
	 */
	protected Intent mLaunchIntent;

	/**
	 * Two open-document slots from PolarisApplication, fetched in processOpen only when the
	 * multi-instance check is on. onActivityResult and multiLaunchHandler read them again with the
	 * same slot index rule.
	 */
	protected PolarisApplication.OpenInfoItem[] mListOpenInfoItems;

	//Text String. text file multiple open check.
	protected String mStrTxtOpenFilePath ;

	static final String DM_GMAIL_URI = "gmail-ls";							// Gmail 첨부파일 Uri
	static final String DM_GMAIL_CONTENT_URI = "content://gmail-ls/messages/";		// Gmail uri
	static final String DM_GMAIL_ATTINFO = "joinedAttachmentInfos";				// Gmail Attachment Info
	static final String DM_EMAIL_URI = "com.android.email.attachmentprovider";	// 이메일 Uri
	static final String DM_EMAIL_CONTENT_URI = "content://com.android.email.provider/attachment"; // 이메일 Uri
	static final String DM_EMAIL_FILENAME = "fileName";							// 첨부파일 name

	/**
	 * Lower-case extensions with a leading dot. processOpen compares them against the lower-cased
	 * file suffix, and resolveOpenFilePath appends them to the names of copied files.
	 */
	static final String DM_EXT_WORD 	= ".doc";
	static final String DM_EXT_WORD_X 	= ".docx";
	static final String DM_EXT_DOT 	= ".dot";
	static final String DM_EXT_DOTX 	= ".dotx";
	static final String DM_EXT_SHEET 	= ".xls";
	static final String DM_EXT_SHEET_X 	= ".xlsx";
	static final String DM_EXT_XLT 	= ".xlt";
	static final String DM_EXT_XLTX 	= ".xltx";
	static final String DM_EXT_PPS 	= ".pps";
	static final String DM_EXT_PPSX 	= ".ppsx";
	static final String DM_EXT_SLIDE 	= ".ppt";
	static final String DM_EXT_SLIDE_X 	= ".pptx";
	static final String DM_EXT_POT 	= ".pot";
	static final String DM_EXT_POTX 	= ".potx";
	static final String DM_EXT_HWP 	= ".hwp";
	static final String DM_EXT_PDF 	= ".pdf";
	static final String DM_EXT_TXT 	= ".txt";
	static final String DM_EXT_ASC 	= ".asc";
	static final String DM_EXT_RTF 	= ".rtf";
	static final String DM_EXT_CSV 	= ".csv";
	static final String DM_EXT_XML 	= ".xml";

	/**
	 * B2BConfig.setConfig runs first because every later branch reads its flags. When the
	 * permissions notice is enabled and boolean preference 218 is still false, the notice screen
	 * runs first and request 4228 resumes startLaunch in onActivityResult; otherwise launching
	 * starts at once.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_dummy_view);

		B2BConfig.setConfig(OfficeLauncherActivity.this);
		if(B2BConfig.USE_NotifyPermissions()) {
			if(!RuntimeConfig.getInstance().getBooleanPreference(this, 218, false)) {
				Intent it = new Intent(this, NotifyPermissionsActivity.class);
				it.putExtra("open_in", true);
				startActivityForResult(it, 4228);
			} else {
				startLaunch();
			}
		} else {
			startLaunch();
		}
	}

	/**
	 * Returns true unless at least one external folder exists, can be listed and has at least
	 * 1,048,576 bytes (1 MiB) free. When no folders are returned, the loop never runs and the
	 * result stays true.
	 */
	private boolean isExternalStorageUnavailable() {
		boolean isAllUnavailable =  true;

		String[] strPaths = DeviceConfig.ExternalSD.getFolderPath();
		for(int i=0; i<strPaths.length; ++i) {
			PLFile externalFile = new PLFile( strPaths[i]);
			if( externalFile.exists() ) {
				if( externalFile.listFiles() != null && FileUtils.getFreeSize(strPaths[i]) >= 1048576L) {
					isAllUnavailable = false;
				}
			}
		}
		return isAllUnavailable;
	}

	/**
	 * True when the office root path has at least 1 MiB free, the same threshold the external
	 * check uses.
	 */
	private boolean hasEnoughInternalSpace() {
		boolean hasEnoughInternalSpace =  false;

		PLFile fileRoot = new PLFile(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH);
		String strRoot = fileRoot.getPath();
		if( FileUtils.getFreeSize(strRoot) >= 1048576L) {
			hasEnoughInternalSpace = true;
		}

		return hasEnoughInternalSpace;
	}

	/**
	 * Gate before opening: a storage check, optional full screen, then the license check, and
	 * finally either opening the file or asking whether to close the documents already open. Each
	 * failing step ends in a dialog instead of an open.
	 */
	public final void startLaunch(){

		boolean hasEnoughInternalSpace = hasEnoughInternalSpace();

		// In this build variant only internal space counts. Elsewhere, launching stops only when
		// internal space and every external folder are all short; for example, 0.5 MiB internal
		// plus one card with 10 MiB free still launches.
		if( B2BConfig.isBlackBerryApp()) {
			if(!hasEnoughInternalSpace) {
				showUnavailableStorageDialog(this);
				return;
			}
		} else {
			// check space.
			boolean isAllUnavailable = isExternalStorageUnavailable();

			if(!hasEnoughInternalSpace && isAllUnavailable) {
				showUnavailableStorageDialog(this);
				return;
			}
		}

		if(CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR()){
			Utils.fullScreenActivity(this);
		}

		OfficeLicenseManager lcs = OfficeLicenseManager.getInstance(this);
		final int nLicense = lcs.getLicenseValue();

		// A license value of 2 goes straight on to opening, as licenseHandler does for arg1 2. Any
		// other value goes through runLicenseCheck when the license screen is in use.
		if (B2BConfig.USE_LicenseCheckActivty() && nLicense != 2) {
			runLicenseCheck(nLicense);
		} else {
			// With no viewer, text editor or slide show on record, nothing needs closing, so the
			// file opens without asking.
			if( ActFragManager.getInstance().getCurrentViewer() == null
					&& ActFragManager.getInstance().getTextEditor() == null
					&& ActFragManager.getInstance().getSlideShow() == null){
				// The logo layout shows while extra fonts load. The manager is created only in
				// such a branch, so the worker thread below waits only when one of them ran.
				if(B2BConfig.USE_ExtraFont()) {
					setContentView(R.layout.po_main_logo);
					extraFontLoadManager = new ExtraFontLoadManager();
					extraFontLoadManager.loadExtraFont(OfficeLauncherActivity.this);
				}
				// Polls every 200 ms on a worker thread until extra fonts finish loading, then opens
				// the file on the UI thread, where its toasts and dialogs can show. With extra fonts
				// off, the manager stays null and the loop ends at once.
				new Thread(new Runnable() {
					public void run() {
						while(extraFontLoadManager!=null && !extraFontLoadManager.isExtraFontLoadComplete() ){
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						runOnUiThread(new Runnable() {
							public void run() {
								openRequestedFile();
							}
						});
					}
				}).start();
			}else if ( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY ) {
				if(B2BConfig.USE_ExtraFont()) {
					setContentView(R.layout.po_main_logo);
					extraFontLoadManager = new ExtraFontLoadManager();
					extraFontLoadManager.loadExtraFont(OfficeLauncherActivity.this);
				}
				new Thread(new Runnable() {
					public void run() {
						while(extraFontLoadManager!=null && !extraFontLoadManager.isExtraFontLoadComplete() ){
							try {
								Thread.sleep(200);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
						}
						runOnUiThread(new Runnable() {
							public void run() {
								openRequestedFile();
							}
						});
					}
				}).start();
			}else {
				// Dialog 1 is built by onCreateDialog: Yes finishes every open activity and then
				// opens the file, while No finishes the launcher.
				showDialog(1);
			}
		}
	}
	/**
	 * Reads the launch extras into fields, then picks the path by INTCMD: key_new_file for 1,
	 * key_template_file for 2 and 3, and resolveOpenFilePath otherwise. Only that last path is
	 * checked for existence before processOpen.
	 */
	private void openRequestedFile(){
		String strFileName = null;
		Intent intent = getIntent();

		Bundle b = intent.getExtras();
		if (b != null){
			mNewFilePath = b.getString("key_new_file");
		}

		mAutoSaveTest = intent.getIntExtra("key_auto_save_test", -1);

		mOpenType = intent.getIntExtra("INTCMD", -1);

		// This variant takes its save-back choice from key_save_back, default false, and stores it
		// in B2BConfig for later screens.
		if(B2BConfig.isBlackBerryApp()) { // BlackBerry SaveBack
			boolean bSaveBack = intent.getBooleanExtra("key_save_back", false);
			B2BConfig.setSaveBack(bSaveBack);
		}

		// In this company configuration, a kboffice extra equal to "ok" installs ISecureFileImpl
		// on the shared SDK interface before processOpen runs.
		if ( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER ){
			String strEncVal = intent.getStringExtra("kboffice");
			if( TextUtils.equals(strEncVal, "ok")) {
				SdkInterface sdkItf = InterfaceManager.getInstance().getSdkInterface();
				sdkItf.mISecureFile = new ISecureFileImpl();
				InterfaceManager.getInstance().setSdkInterface(sdkItf);
			}
		}
		if(mOpenType == 1) {
			strFileName = b.getString("key_new_file");
			processOpen(strFileName, mOpenType, b);
		} else if(mOpenType == 2 || mOpenType == 3) {
			strFileName = b.getString("key_template_file");
			processOpen(strFileName, mOpenType, b);
		}else {

			strFileName = resolveOpenFilePath(intent, b);

			// Null, empty and nonexistent paths all end here with a toast and finish, so
			// processOpen never sees them.
			if(strFileName == null || strFileName.length() == 0 || !FileUtils.isExist(strFileName)) {//invalid File Path.
				if( (b!=null) && b.getBoolean("key_home_recent_file", false)) {
					// 조회 파일이 없습니다.(아래와 메세지 구분)
					ToastManager.INSTANCE.onMessage(OfficeLauncherActivity.this, R.string.fm_err_src_removed);
				} else {
					ToastManager.INSTANCE.onMessage(OfficeLauncherActivity.this, R.string.dm_file_open_err);
				}
				finish();
			}
			else {
				processOpen(strFileName, mOpenType, b);
			}
		}
	}

	/**
	 * Resumes the flow after screens started for a result: 4227 passes a save-as result to the
	 * document in the current slot, 4228 follows the permission notice, and 4101 follows the
	 * license screen. In each case a result other than RESULT_OK finishes the launcher.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	if (requestCode == 4227)
    	{
    		if (resultCode != RESULT_OK)
    		{
    			finish();
    		}
    		else
    		{
    			// The slot choice mirrors processOpen: slot 1 for INTCMD -1, and slot 0 otherwise.
    			int viewIndex = 0;
    			if (mOpenType == -1)
    				viewIndex = 1;

				PolarisApplication.OpenInfoItem infoItem = mListOpenInfoItems[viewIndex];
				if (infoItem != null)
				{
					Object activityObject = infoItem.getOwnerObject();

					if (activityObject != null)
					{
						// Engine documents take the result as an ON_SAVEAS_RESULT_MULTIINSTANCE
						// event, and text owners take it through setResultSaves. Both are handed
						// multiLaunchHandler.
						if (activityObject instanceof PolarisOfficeOpenInfoInterface.OpenInfoInterface)
						{
							((PolarisOfficeOpenInfoInterface.OpenInfoInterface)activityObject).onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVEAS_RESULT_MULTIINSTANCE, 0, 0, 0, 0, data, multiLaunchHandler);
						}
						else if (activityObject instanceof PolarisOfficeOpenInfoInterface.TextOpenInfoInterface)
						{
							((PolarisOfficeOpenInfoInterface.TextOpenInfoInterface)activityObject).setResultSaves(data, multiLaunchHandler);
						}
					}
				}
    		}
    	}
    	else if (requestCode == 4228) {
			if(resultCode == RESULT_OK) {
				startLaunch();
			} else {
    			finish();
			}
		}
    	else if (requestCode == 4101) {
    		if (resultCode == RESULT_OK) {
    			// This is the same open path startLaunch takes after a passed license check,
    			// except that there is no company branch: any open document leads to dialog 1.
    			if( ActFragManager.getInstance().getCurrentViewer() == null
            			&& ActFragManager.getInstance().getTextEditor() == null
            			&& ActFragManager.getInstance().getSlideShow() == null){
            		if(B2BConfig.USE_ExtraFont()) {
                		setContentView(R.layout.po_main_logo);
                		extraFontLoadManager = new ExtraFontLoadManager();
                		extraFontLoadManager.loadExtraFont(OfficeLauncherActivity.this);
                	}
            		new Thread(new Runnable() {
            			public void run() {
            				while(extraFontLoadManager!=null && !extraFontLoadManager.isExtraFontLoadComplete() ){
        						try {
        							Thread.sleep(200);
        						} catch (InterruptedException e) {
        							e.printStackTrace();
        						}
        					}
                        	runOnUiThread(new Runnable() {
                        		public void run() {
                        			openRequestedFile();
                        		}
                        	});
                    	}
                    }).start();
            	}
            	else
            		showDialog(1);
    		}
			else
			{
    			finish();
    		}
    	}
    }

	/**
	 * Builds the same confirmation dialog whatever dialogId is passed. It is not cancelable, so
	 * one of the two buttons must close it.
	 */
	@Override
	public Dialog onCreateDialog(int dialogId, Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setMessage(R.string.str_previous_doc_delete);
		builder.setCancelable( false );
		builder.setPositiveButton( R.string.cm_btn_yes, new DialogInterface.OnClickListener(){
			public void onClick( DialogInterface dialog, int whichButton )
			{
				dialog.dismiss();
				ActFragManager.getInstance().finishAllActivity();
				openRequestedFile();
			}
		});
		builder.setNegativeButton( R.string.cm_btn_no, new DialogInterface.OnClickListener(){
			public void onClick( DialogInterface dialog, int whichButton )
			{
				dialog.dismiss();
				finish();
			}
		});
		return builder.create();
	}

	public void processEnd()
	{
		finish();
		overridePendingTransition(0, 0);	//startActivityForResult를 이용 하기에 화면 전환 되는 모션은 무시하게 한다.
	}

	/**
	 * Set only when extra fonts are enabled. The opening threads poll it every 200 ms until
	 * loading completes, and null means there is nothing to wait for.
	 */
	public ExtraFontLoadManager extraFontLoadManager = null;
	/**
	 * Checks the path, refuses a file that is already open, chooses the document screen from the
	 * lower-cased extension and fills mLaunchIntent. It then starts that intent directly or
	 * through the multi-instance check, and finishes the launcher unless a multi-instance dialog
	 * is still waiting.
	 */
	public void processOpen(final String strFileName, final int type, Bundle b)
	{
		// This start time reaches the document screen as key_open_start_time, but only when the
		// launch had extras.
		long opentime = CMLog.startTimeTrace("OPEN");

		if(strFileName == null) {
			processEnd();
			return;
		}

		// A path without a dot has no extension to route by, so the launcher just ends. For
		// example, "notes" gives -1, while "b.Report.DOCX" uses the last dot and yields ".docx".
		int position = strFileName.lastIndexOf('.');
		if (position < 0)
		{
			processEnd();
			return;
		}

		boolean bAddte = true;
		// The engine interface is obtained with the application context before the no-argument
		// getInterface call in the duplicate check below.
		EvInterface.getInterface(getApplicationContext());

		String extendexString = strFileName.substring(position).toLowerCase();
		// Text files are tracked in TextOpenFileList rather than by the engine, and a false result
		// is handled as already open. For a new file (INTCMD 1) that result is ignored and opening
		// continues. The path is kept in mStrTxtOpenFilePath so the cancel paths can remove it
		// again.
		if (extendexString.equals(".txt") || extendexString.equals(".asc"))
		{
			bAddte = TextOpenFileList.addTextOpenPath(strFileName);
			mStrTxtOpenFilePath = strFileName;
			if (!bAddte && type != 1) {
				ToastManager.INSTANCE.onMessage(OfficeLauncherActivity.this, R.string.po_already_open);
				processEnd();
				return;
			}
		}
		else
		{
			// Other formats ask the engine instead. Here a false result is refused for every
			// INTCMD value.
			bAddte = EvInterface.getInterface().CheckOpenedFileList(strFileName);
			if (!bAddte){
				ToastManager.INSTANCE.onMessage(OfficeLauncherActivity.this, R.string.po_already_open);
				processEnd();
				return;
			}
		}

		// The first matching group wins, comparing exactly on the lower-cased extension. For
		// example, "Budget.XLSM" gives ".xlsm" and SheetActivity, while ".zip" matches nothing and
		// falls through to ViewerActivity.
		if (extendexString.compareTo(DM_EXT_WORD) == 0 || extendexString.compareTo(DM_EXT_WORD_X) == 0 ||
			extendexString.compareTo(DM_EXT_DOT) == 0 || extendexString.compareTo(DM_EXT_DOTX) == 0 ||
			extendexString.compareTo(".odt") == 0 ||  extendexString.compareTo(".docm") == 0 )
		{
			mLaunchIntent = new Intent(this, WordActivity.class);
		}
		else if (extendexString.compareTo(DM_EXT_SLIDE) == 0 || extendexString.compareTo(DM_EXT_SLIDE_X) == 0 ||
				 extendexString.compareTo(DM_EXT_POT) == 0 || extendexString.compareTo(DM_EXT_POTX) == 0 ||
				 extendexString.compareTo(".pptm") == 0 )
		{
			// A new presentation (INTCMD 1) opens the layout chooser instead of the editor.
			if (type == 1)
			{
				mLaunchIntent = new Intent(this, SecSlideLayoutActivity.class);
				if(extendexString.compareTo(DM_EXT_SLIDE) == 0)
					mLaunchIntent.putExtra("EV_DOCEXTENSION_TYPE", 5);	// DOCUMENT_TYPE_PPT = 5;
				else
					mLaunchIntent.putExtra("EV_DOCEXTENSION_TYPE", 6);	// DOCUMENT_TYPE_PPTX = 6;
			}
			else
			{
				mLaunchIntent = new Intent(this, PPTActivity.class);
			}
		}
		else if (extendexString.compareTo(DM_EXT_PPS) == 0 || extendexString.compareTo(DM_EXT_PPSX) == 0)
		{
			// Show files go straight to the slide show, which also receives the path under its own
			// keys.
			mLaunchIntent = new Intent(this, SecSlideShowActivity.class);
			mLaunchIntent.putExtra("key_pps_file", true);
			mLaunchIntent.putExtra("key_pps_file_path", strFileName);
		}
		else if (extendexString.compareTo(DM_EXT_SHEET) == 0 || extendexString.compareTo(DM_EXT_SHEET_X) == 0 ||
				 extendexString.compareTo(DM_EXT_XLT) == 0 || extendexString.compareTo(DM_EXT_XLTX) == 0 ||
				 extendexString.compareTo(DM_EXT_CSV) == 0 || extendexString.compareTo(".xlsm") == 0)
		{
			mLaunchIntent = new Intent(this, SheetActivity.class);
		}
		else if (extendexString.compareTo(DM_EXT_PDF) == 0)
		{
			mLaunchIntent = new Intent(this, PdfActivity.class);
		}
		else if (extendexString.compareTo(DM_EXT_TXT) == 0 || extendexString.compareTo(DM_EXT_ASC) == 0)
		{
			mLaunchIntent = new Intent(this, TextActivity.class);
		}
		else if (extendexString.compareTo(DM_EXT_HWP) == 0)
		{
			mLaunchIntent = new Intent(this, HwpActivity.class);
		}
		else if (extendexString.compareTo(DM_EXT_RTF) == 0)
		{
			mLaunchIntent = new Intent(this, RtfActivity.class);
		}
		else if (extendexString.compareTo(".jpg") == 0 || extendexString.compareTo(".jpeg") == 0 ||
				 extendexString.compareTo(".bmp") == 0 || extendexString.compareTo(".dib") == 0 ||
				 extendexString.compareTo(".wbmp") == 0 || extendexString.compareTo(".tiff") == 0 ||
				 extendexString.compareTo(".tif") == 0 || extendexString.compareTo(".gif") == 0 ||
				 extendexString.compareTo(".png") == 0 || extendexString.compareTo(".wmf") == 0 ||
				 extendexString.compareTo(".emf") == 0 || extendexString.compareTo(".pcx") == 0)
		{
			mLaunchIntent = new Intent(this, ImageActivity.class);
		} else {
			// Any extension not listed above, including .xml, opens in the generic viewer.
			mLaunchIntent = new Intent(this, ViewerActivity.class);
        }

        // NO_ANIMATION and CLEAR_TOP are set on every route. The path goes in key_filename, and
        // key_new_file carries mNewFilePath even when it is null.
        mLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		mLaunchIntent.putExtra("INTCMD", type);
		mLaunchIntent.putExtra("key_filename", strFileName);
		mLaunchIntent.putExtra("key_new_file", mNewFilePath);
		mLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if(mAutoSaveTest == 4) {
			mLaunchIntent.putExtra("key_auto_save_test", 4);
			// 다시 0으로 초기화
			RuntimeConfig.getInstance().setIntPreference(this, 214, 0);
		} else
			mLaunchIntent.putExtra("key_auto_save_test", 0);

		// sync parameters
		String strCurrentFile = null;
		String strSyncFilePath = null;
		String strSyncTragetId = null;
		String strSyncFileId = null;
		String strSyncStorageId = null;
		String strContentSrc = null;
		int nSyncServiceType = -1;
		long lsynUpdateTime = 0;
		long lSynSize = 0;

		// Sync values are read only when extras exist, and a service type of -1 (missing) keeps
		// them off the intent. search-key and the start time, by contrast, are forwarded whenever
		// extras exist.
		if ( b != null ) {
			strCurrentFile = b.getString("key_sync_current_file");
			strSyncFilePath = b.getString("key_sync_file_path");
			strSyncTragetId = b.getString("key_sync_target_id");
			strSyncFileId = b.getString("key_sync_file_id");
			strSyncStorageId = b.getString("key_sync_storage_id");
			strContentSrc = b.getString("key_contentsrc");
			nSyncServiceType = b.getInt("key_sync_service_type", -1);
			lsynUpdateTime = b.getLong("key_sync_updatetime");
			lSynSize = b.getLong("key_sync_size");

			String strFindKey = b.getString("search-key", null);
	         if(strFindKey != null){
	             mLaunchIntent.putExtra("search-key", strFindKey);
	         }

			 mLaunchIntent.putExtra("key_open_start_time", opentime);
		}

		if ( nSyncServiceType != -1 )
		{
			mLaunchIntent.putExtra("key_sync_current_file",
					strCurrentFile);
			mLaunchIntent.putExtra("key_sync_file_path",
					strSyncFilePath);
			mLaunchIntent.putExtra("key_sync_target_id",
					strSyncTragetId);
			mLaunchIntent.putExtra("key_sync_file_id", strSyncFileId);
			mLaunchIntent.putExtra("key_sync_storage_id", strSyncStorageId);
			mLaunchIntent.putExtra("key_contentsrc", strContentSrc);
			mLaunchIntent.putExtra("key_sync_service_type", nSyncServiceType);
			// add update time
			mLaunchIntent.putExtra("key_sync_updatetime", lsynUpdateTime);
			// add update size
			mLaunchIntent.putExtra("key_sync_size", lSynSize);
		}

		// Without the multi-instance check the intent is started, and the processEnd call at the
		// end finishes the launcher.
		if ( !CMModelDefine.CustomDialogFlags.USE_CHECK_MULTI_INSTANCE() )
		{
			startActivity(mLaunchIntent);
		}
		else
		{
			mListOpenInfoItems = ((PolarisApplication) getApplication())
					.getOpenInfoItem();
			// With both slots empty, nothing competes, so the intent is started and the launcher
			// finishes.
			if (mListOpenInfoItems[0] == null
					&& mListOpenInfoItems[1] == null)
			{
				if(mLaunchIntent!=null){
					startActivity(mLaunchIntent);
					processEnd();
				}
			}
			else
			{
				// Slot 1 serves INTCMD -1 and slot 0 serves the rest; an empty slot, or an
				// interface handle of 0 or less, counts as free. For example, opening an existing
				// file while a new document sits in slot 0 uses slot 1 and, if that slot is free,
				// starts at once.
				int viewIndex = 0;
				if (type == -1)
					viewIndex = 1;
				PolarisApplication.OpenInfoItem infoItem = mListOpenInfoItems[viewIndex];
				if (infoItem == null
						|| infoItem.getInterfaceHandle() <= 0)
				{
					startActivity(mLaunchIntent);
					processEnd();
				}
				else
				{
					// With a live owner the user decides. The return below skips processEnd, so
					// the launcher stays open until the dialog or multiLaunchHandler finishes it.
					if (mListOpenInfoItems[viewIndex].getOwnerObject() != null)
					{
						checkMultipleLaunch(viewIndex);
					}
				}
				return;
			}
		}
		processEnd();
	}

	/**
	 * Asks whether to close the document that holds slot index, showing its file name. Yes closes
	 * it, saving first if it has changes, and then opens the new file; No or Back finishes the
	 * launcher and removes the text path that processOpen added.
	 */
	public void checkMultipleLaunch(final int index)
	{
		Object activityObject = null;

		try
		{
			activityObject = mListOpenInfoItems[index].getOwnerObject();
		}
		catch (ClassCastException e)
		{
			return;
		}

		final Object ownerObject = activityObject;
		final int internalType = mListOpenInfoItems[index].getInternalType();

		DialogInterface.OnClickListener onSingleListClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case DialogInterface.BUTTON_POSITIVE:
					// A text editor is no engine document: it is closed as multiLaunchHandler case 1
					// closes it, saving on its way out and posting message 2 itself.
					if (ownerObject instanceof PolarisOfficeOpenInfoInterface.TextOpenInfoInterface)
					{
						((PolarisOfficeOpenInfoInterface.TextOpenInfoInterface)ownerObject).fisnishbyMultipleLauncher(internalType, multiLaunchHandler);
						break;
					}
					EvInterface.getInterface().SetInterfaceHandleAddress(mListOpenInfoItems[index].getInterfaceHandle());
					// An unmodified document is told to finish without asking, and message 2
					// follows after getFinishDelay (300 ms) to start mLaunchIntent.
					if (EditAPI.getInstance().isModifiedDocument())
					{
						showMultiLaunchSaveDialog(ownerObject, internalType);
					}
					else
					{
						((PolarisOfficeOpenInfoInterface.OpenInfoInterface)ownerObject).finishByMultipleLauncher(internalType);
						multiLaunchHandler.sendEmptyMessageDelayed(2, getFinishDelay());
					}
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					finish();
					TextOpenFileList.removeTextOpenPathList(mStrTxtOpenFilePath);
					break;
				}
			}
		};

		    // This returns false even after handling Back, so the dialog's own key handling still
		    // runs.
		    DialogInterface.OnKeyListener onkeyListener = new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event)
				{
					boolean result = false;
					switch (keyCode)
					{
						case KeyEvent.KEYCODE_BACK:
						{
							finish();
							TextOpenFileList.removeTextOpenPathList(mStrTxtOpenFilePath);
						}
					}
					return result;
				}
			};

		// The owner is an engine document (OpenInfoInterface) or a text editor, activity or
		// fragment, which keeps its path itself.
		String strOpenPath;
		// The casts expect the owner to be one of these three kinds. Only the file name from
		// getFileName, not the whole path, appears in the dialog.
		if (ownerObject instanceof PolarisOfficeOpenInfoInterface.OpenInfoInterface)
			strOpenPath = ( (PolarisOfficeOpenInfoInterface.OpenInfoInterface) ownerObject).getDocInfo().getOpenPath();
		else if (ownerObject instanceof TextViewActivity)
			strOpenPath = ((TextViewActivity) ownerObject).getOpenFilePath();
		else
			strOpenPath = ((TextViewFragment) ownerObject).getOpenFilePath();
		String strFilename = FileUtils.getFileName(strOpenPath);
		onDialog(DialogViewType.MULTI_LAUNCH, strFilename, onSingleListClick, onkeyListener);
	}

	/**
	 * Ends the multi-instance path on the main thread. Message 1 closes the owner of the current
	 * slot: an engine document is told to finish and message 2 follows after 300 ms, while a text
	 * owner is handed this handler. Message 2 starts mLaunchIntent and finishes the launcher.
	 */
	public Handler multiLaunchHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if( msg == null)
				return;

			switch (msg.what)
			{
			case 1:
				int index = 0;
				if (mOpenType == -1)
				{
					index = 1;
				}

				PolarisApplication.OpenInfoItem infoItem = mListOpenInfoItems[index];
				if (infoItem != null) {
					Object activityObject = infoItem.getOwnerObject();
					if (activityObject != null) {
						int internalType = mListOpenInfoItems[index].getInternalType();
						if (activityObject instanceof PolarisOfficeOpenInfoInterface.OpenInfoInterface)
						{
							((PolarisOfficeOpenInfoInterface.OpenInfoInterface) activityObject).finishByMultipleLauncher(internalType);
							sendEmptyMessageDelayed(2, getFinishDelay());
						}
						else if (activityObject instanceof PolarisOfficeOpenInfoInterface.TextOpenInfoInterface)
						{
							((PolarisOfficeOpenInfoInterface.TextOpenInfoInterface) activityObject).fisnishbyMultipleLauncher(internalType, multiLaunchHandler);
						}
					}
				}
				break;

			case 2:
				// A new document gets a fresh name in its folder before it starts. For example,
				// "/sdcard/Doc/New.docx" gives the extension ".docx" and the folder "/sdcard/Doc",
				// and the name decideFileName returns goes into both key_filename and
				// key_new_file.
				if(mNewFilePath != null && mOpenType == 1) {
					String strExt = mNewFilePath.substring(mNewFilePath.lastIndexOf('.')).toLowerCase();
					String strDir = mNewFilePath.substring(0,mNewFilePath.lastIndexOf("/"));
					mNewFilePath = FileUtils.decideFileName(OfficeLauncherActivity.this, strExt, strDir);
					mLaunchIntent.putExtra("key_filename", mNewFilePath);
					mLaunchIntent.putExtra("key_new_file", mNewFilePath);
				}
				startActivity(mLaunchIntent);
				finish();
				break;
			}
		}
	};

	/**
	 * Delay in milliseconds between telling a document to finish and starting the next one through
	 * message 2.
	 */
	public final int getFinishDelay()
	{
		return 300;
	}



	/**
	 * The context must be an Activity, since both OK and Back cast it in order to finish it. Back
	 * returns true to consume the key, and touches outside the dialog are ignored.
	 */
	public void showUnavailableStorageDialog( final Context hostContext) {
		AlertDialog alertDialog = new AlertDialog.Builder( hostContext )
			.setTitle( B2BConfig.getAppLabelRes() )
			.setMessage( R.string.fm_err_insufficient_memory )
			.setPositiveButton( R.string.cm_btn_ok, new DialogInterface.OnClickListener()
			{
				public void onClick( DialogInterface dialog, int which )
				{
					dialog.dismiss();
					if( hostContext!= null)
						((Activity)hostContext).finish();
				}
			}).setOnKeyListener(new DialogInterface.OnKeyListener(){
				@Override
				public boolean onKey(DialogInterface dialog,int keyCode, KeyEvent event){

					if(keyCode == KeyEvent.KEYCODE_BACK){
						dialog.dismiss();
						if( hostContext != null)
							((Activity)hostContext).finish();
						return true;
					}
					return false;
				}
			}).create();

		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	/**
	 * Fixed legacy storage prefix, trailing slash included, used by remapToBrowserRoot.
	 */
	public final String getLegacySdcardPath(){
		return "/storage/sdcard0/";
	}

	/**
	 * Rewrites paths that begin with the legacy prefix to the browser root. Other paths come back
	 * unchanged, as do all paths when the root equals the prefix ignoring case. For example,
	 * "/storage/sdcard0/Doc/a.txt" with root "/storage/emulated/0/" becomes
	 * "/storage/emulated/0/Doc/a.txt".
	 */
	public final String remapToBrowserRoot( String strFileName){

		if( strFileName.indexOf( getLegacySdcardPath()) != 0) {
			return strFileName;
		}

		String strBrowserRoot = CMDefine.OfficeDefaultPath.getBrowserRootPath();
		if( 	getLegacySdcardPath().equalsIgnoreCase(strBrowserRoot))
		{
			return strFileName;
		} else {
			strFileName = strFileName.replace( getLegacySdcardPath(), strBrowserRoot);
		}

		return strFileName;
	}

	/**
	 * OK reruns runLicenseCheck(0), which always opens the license screen under request 4101. The
	 * dialog has no other button, and touches outside it are ignored.
	 */
	private void showLicenseDialog(final String strErrorMsg)
	{
		AlertDialog alertDialog = new AlertDialog.Builder( OfficeLauncherActivity.this )
				.setTitle( R.string.license_checking )
				.setMessage( strErrorMsg )
				.setPositiveButton( R.string.cm_btn_ok, new DialogInterface.OnClickListener()
				{
					public void onClick( DialogInterface dialog, int which )
					{
						runLicenseCheck(0);
					}
				}).create();

		alertDialog.setOwnerActivity(OfficeLauncherActivity.this);
		alertDialog.setCanceledOnTouchOutside( false );
		alertDialog.show();
	}

	/**
	 * License results arrive as message 2002 with the status in arg1: 2 opens the file, the listed
	 * codes show a fixed or server-supplied error, and any other code does nothing. For the
	 * server-message codes, an empty message shows no dialog, and the launcher keeps waiting.
	 */
	public Handler licenseHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 2002:
				{
					switch (msg.arg1)
					{
						case 2:
							openRequestedFile();
							break;

						case 0:
						case 3:
						case 4:
						case 4101:
							showLicenseDialog(getResources().getString(R.string.str_license_error_invalid_license));
							break;
						case 1:
							showLicenseDialog(getResources().getString(R.string.str_license_error_license_expired));
							break;

						case 10002:
							showLicenseDialog(getResources().getString(R.string.str_license_error_internal_error));
							break;

						case 4000:
						case 4002:
						case 7000:
						case 7001:
						case 7002:
						case 3000:
						case 3101:
							OfficeLicenseManager manager = OfficeLicenseManager.getInstance();
							String errMessage = manager.getErrorMessage();
							if(!TextUtils.isEmpty(errMessage))
								showLicenseDialog( errMessage );

							break;

						default:
							break;
					}
					break;
				}
			}
		}
	};

	/**
	 * Value 3 retries online: with network state 0 it shows the network error; otherwise it saves
	 * the stored key again, registers licenseHandler and requests the license, whose result
	 * arrives as message 2002. Any other value opens LicenseCheckActivity, which resumes through
	 * request 4101.
	 */
	private void runLicenseCheck(int nLicense)
	{
		if(nLicense == 3)
		{
			OfficeLicenseManager manager = OfficeLicenseManager.getInstance(this);
			if(manager.getNetworkState() == 0)
			{
				showLicenseDialog(getResources().getString(R.string.license_network_error));
			}
			else
			{
				String strKey = manager.getSavedLicensKey();
				manager.saveLicenseKey(strKey);

				manager.setHandler(licenseHandler);
				manager.getLicense();
			}
		}
		else
		{
			Intent j = new Intent(OfficeLauncherActivity.this, LicenseCheckActivity.class);
			startActivityForResult(j, 4101);
		}
	}

	/**
	 * Shown when the document to close has changes. Yes asks it to save through
	 * ON_SAVE_MULTIINSTANCE with multiLaunchHandler, the neutral button closes it unsaved and
	 * sends message 2 after 300 ms, and No or Back abandons the launch.
	 */
	public final void showMultiLaunchSaveDialog(final Object object, final int type)
	{
		DialogInterface.OnKeyListener onkeyListener = new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				boolean result = false;
				switch (keyCode)
				{
					case KeyEvent.KEYCODE_BACK:
					{
						finish();
						TextOpenFileList.removeTextOpenPathList(mStrTxtOpenFilePath);
						break;
					}
				}

				return result;
			}
		};

		DialogInterface.OnClickListener onSingleListClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case DialogInterface.BUTTON_POSITIVE:
					((PolarisOfficeOpenInfoInterface.OpenInfoInterface)object).onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVE_MULTIINSTANCE, 0, 0, 0, 0, multiLaunchHandler);

					break;
				case DialogInterface.BUTTON_NEUTRAL:
					((PolarisOfficeOpenInfoInterface.OpenInfoInterface)object).finishByMultipleLauncher(type);
					multiLaunchHandler.sendEmptyMessageDelayed(2, getFinishDelay());
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					finish();
					TextOpenFileList.removeTextOpenPathList(mStrTxtOpenFilePath);
					break;
				}
			}
		};

		onDialog(DialogViewType.MULTI_LAUNCH_SAVE, onSingleListClick, onkeyListener);
	}

	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved first. The separator
	 * suffix keeps "/data/files2/a" from matching "/data/files", and the directory itself does not
	 * count as inside. Any IOException counts as outside.
	 */
	private static boolean isInsideDirectory(String strPath, String strDir) {
		try {
			String strBase = new File(strDir).getCanonicalPath();
			String strTarget = new File(strPath).getCanonicalPath();
			return strTarget.startsWith(strBase + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	// get Document file path from content Resolver.

	public final String resolveOpenFilePath( Intent intent, Bundle b){

		// Returns a local path for the open request. A key_filename inside the app's external
		// files folder is used as is; otherwise the intent's data URI is copied into the app's
		// private files folder. Null means there is no usable path, which openRequestedFile
		// reports as an open error.
		InputStream is = null;
		OutputStream os = null;
		if( b != null){
			String strFile = b.getString("key_filename");
			if( strFile != null){
				 String szDir = getExternalFilesDir(null).toString();
				 if(isInsideDirectory(strFile, szDir)){
					 return strFile;
				 }
			}
		}

		// Without a data URI or a scheme there is nothing to copy.
		Uri uri = intent.getData();
		if( uri == null ){
			return null;
		}

		String szScheme = uri.getScheme();
		if( szScheme == null ){
			return null;
		}

		// A provider that refuses access throws SecurityException; that and IOException both give
		// null.
		try {
			is = getContentResolver().openInputStream(uri);
		} catch (SecurityException e) {
			return null;
		} catch (IOException e) {
			CMLog.trace(new Throwable().getStackTrace());
			return null;
		}
		if (is == null) {
			try {
				if( is!=null) { is.close(); }
			} catch (IOException e) {
				CMLog.trace(new Throwable().getStackTrace());
			}
			return null;
		}

		try {
			String szExt;
			// The extension comes from the intent's MIME type, not from the URI, and a missing
			// type gives null. Matching ignores case, and the first matching branch wins.
			String szType = (uri == null)? null : intent.getType();
			if (szType == null){
				return null;
			}

			if( szType.compareToIgnoreCase("application/msword")==0 || szType.compareToIgnoreCase("application/vnd.ms-word")==0 ){
				szExt = DM_EXT_WORD;
			}
			else if( szType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document")==0 ){
				szExt = DM_EXT_WORD_X;
			}
			else if( szType.compareToIgnoreCase("application/vnd.ms-excel")==0 ){
				szExt = DM_EXT_SHEET;
			}
			else if( szType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")==0 ){
				szExt = DM_EXT_SHEET_X;
			}
			else if( szType.compareToIgnoreCase("application/vnd.ms-powerpoint")==0 ){
				szExt = DM_EXT_SLIDE;
			}
			else if( szType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation")==0 ){
				szExt = DM_EXT_SLIDE_X;
			}
			else if( szType.compareToIgnoreCase("application/pdf")==0 ){
				szExt = DM_EXT_PDF;
			}
			else if( szType.compareToIgnoreCase("application/hwp")==0 || szType.compareToIgnoreCase("application/x-hwp")==0 ||
					 szType.compareToIgnoreCase("application/haansofthwp")==0){
				szExt = DM_EXT_HWP;
			}
			else if( szType.compareToIgnoreCase("text/plain")==0 ){
				szExt = DM_EXT_TXT;
			}
			else if( szType.compareToIgnoreCase("text/plain")==0 ){
				szExt = DM_EXT_ASC;
			}
			else if( szType.compareToIgnoreCase("text/comma-separated-values")==0 || szType.compareToIgnoreCase("text/csv")==0 ){
				szExt = DM_EXT_CSV;
			}
			else if( szType.compareToIgnoreCase("text/rtf")==0 || szType.compareToIgnoreCase("application/rtf")==0 ){
				szExt = DM_EXT_RTF;
			}
			else if( szType.compareToIgnoreCase("application/vnd.ms-powerpoint")==0 ){
				szExt = DM_EXT_PPS;
			}
			else if( szType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow")==0 ){
				szExt = DM_EXT_PPSX;
			}
			else if( szType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template")==0 ){
				szExt = DM_EXT_DOTX;
			}
			else if( szType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template")==0 ){
				szExt = DM_EXT_XLTX;
			}
			else if( szType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template")==0 ){
				szExt = DM_EXT_POTX;
			}
			else if( CMModelDefine.isSupportDocument("xml") &&  szType.compareToIgnoreCase("text/xml")==0 ){
				szExt = DM_EXT_XML;
			}
			else{
				szExt = null;
			}

			// The copy is named from the current time plus the extension. For example,
			// "application/pdf" at time 1234 gives "download-1234.pdf".
			szExt = "download-"+ System.currentTimeMillis()+szExt;

			PLFile tempFile = new PLFile( getFilesDir().getAbsolutePath() + "/"+szExt);
			os = new PLFileOutputStream(tempFile);
			// Copies in 1 KiB chunks until read returns no more bytes. The finally block closes
			// both streams whichever way this try block exits.
			byte[] bytes = new byte[1024];
			int len = 0;

			while ((len = is.read(bytes)) > 0) {
				os.write(bytes, 0, len);
			}

			return tempFile.getAbsolutePath();

		} catch (IOException e) {
			CMLog.trace(new Throwable().getStackTrace());
			return null;
		} finally {
			try {
				if( is != null){
					is.close();
				}
				if( os != null){
					os.close();
				}
			} catch (IOException e) {
				CMLog.trace(new Throwable().getStackTrace());
			}
		}

	} // resolveOpenFilePath
}
