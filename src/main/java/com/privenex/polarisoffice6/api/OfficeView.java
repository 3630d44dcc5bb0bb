/*
 * Embeds the office document editors in a host activity as a view that swaps fragments. The
 * constructor sets the shared storage paths, prepares the engine and inflates the layout. Each
 * open or new-document call stores its command, path, flag and activity in fields, may ask before
 * discarding a modified document, may run a license check, and then posts processOpen or
 * processNew. Those calls write extras into the activity's intent and call openFragmentForFile,
 * which picks a fragment by extension. Template, layout and slide-show activities report back
 * through onActivityResult, which the host must forward; the other methods pass header, footer,
 * watermark, clipboard and DRM work to the engine.
 */
package com.privenex.polarisoffice6.api;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;

import com.privenex.base.ActivityFragment;
import com.privenex.base.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.docinterface.FragmentTransactionInterface;
import com.privenex.document.hwp.SecHwpEditFragment;
import com.privenex.document.pdf.SecPdfEditFragment;
import com.privenex.document.sheet.SecSheetEditFragment;
import com.privenex.document.slide.SecSlideEditFragment;
import com.privenex.document.slide.SecSlideLayoutActivity;
import com.privenex.document.slide.SlideShowActivity;
import com.privenex.document.text.fragment.SecTextEditorFragment;
import com.privenex.document.text.fragment.TextEditorFragment;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.viewer.SecImageViewerFragment;
import com.privenex.document.viewer.SecRtfViewerFragment;
import com.privenex.document.viewer.SecViewerFragment;
import com.privenex.document.word.SecWordEditFragment;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.filemanager.manager.TemplateManager;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.license.OfficeLicenseManager;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.IProgressCallback;
import com.privenex.sdk.IUpdatedDRMFileInfo;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class OfficeView extends RelativeLayout implements FragmentTransactionInterface, TEConstant.Flag
{
	/**
	 * Static, so it is shared by every instance; setClipboardData stores it and pushes it into
	 * whichever viewer or text editor is current.
	 */
	public static String m_ClipBoardData = null;

	/**
	 * Assigned only when still null, so the first view constructed keeps it; finalize clears it
	 * again.
	 */
	public static OfficeView mOfficeView = null;
	/**
	 * Chooses the branch in dispatchProcess: 1 runs processNew and any other value (0 from
	 * OpenDocument, 2 after a template pick, -1 before any call) runs processOpen; NewTemplate
	 * also copies it into the intent's "INTCMD" extra.
	 */
	public int			intCmd = -1;
	public String		filePath;
	public Uri fileUri;
	public Activity		activity;
	/**
	 * Static; while true, the first open or new call skips the modified-document check, and every
	 * entry point then sets it to false for good.
	 */
	public static boolean sFirstOpen = true;
	public int			openFlag;
	
	public static boolean setFirstOpen(boolean firstOpen)
	{
		sFirstOpen = firstOpen;
		
		return sFirstOpen;
	}
	
	/**
	 * Set by handleZeroBytePpt, then forwarded as "zero_byte_ppt_document" to the template list
	 * and slide layout activities; NewPPTLayout resets it, so it applies to a single launch.
	 */
	public boolean zeroBytePpt;

	private static final String LOG_CAT = "OfficeView";

	/**
	 * Fired from finish() and when the slide show activity started for request 4186 returns,
	 * whatever its result code.
	 */
	public interface OnOfficeFinishedListener
	{
		void onOfficeFinished();
	}

	public OnOfficeFinishedListener finishListener;
	/**
	 * Holds the last dialog built by showPopup so CloseDocument can dismiss it.
	 */
	public AlertDialog popupDialog = null;

	/**
	 * The one fragment hosted in container R.id.fragment; it is null when nothing is open and also
	 * while a pps or ppsx file plays, since those use a separate activity.
	 */
	public ActivityFragment currentFragment;
	
	/**
	 * Both shorter constructors chain down to the three-argument one, so all setup lives there.
	 */
	public OfficeView(Context context)
	{
		this(context, null);
	}
	
	public OfficeView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public OfficeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		CMLog.d(LOG_CAT, "PolarisOffice New R Version = " +
				context.getString(R.string.office_version));
		
		// These CMDefine paths are static, so each constructed view overwrites them and the
		// context of the most recent construction wins.
		CMDefine.InternalRootPath = context.getDir("", Context.MODE_PRIVATE).toString();
		CMDefine.InternalFileRootPath = context.getFilesDir().toString() + "/" + Environment.DIRECTORY_DOCUMENTS;
		CMDefine.ExternalFileRootPath = context.getExternalFilesDir(null).toString() + "/";
		CMDefine.ProviderRootPath = context.getCacheDir().toString();

		CMLog.i(LOG_CAT, "[OfficeView] InternalRootPath : " + CMDefine.InternalRootPath
				+ "\nInternalFileRootPath : " + CMDefine.InternalFileRootPath
				+ "\nExternalFileRootPath : " + CMDefine.ExternalFileRootPath
				+ "\nProviderRootPath : " + CMDefine.ProviderRootPath);
		
		
		// 연성화 소스에서 사용하는 전역 변수 초기화.
		CMDefine.InternalPath = context.getDir("polaris", Context.MODE_PRIVATE).toString() + "/";
		CMDefine.ExternalPath = context.getExternalFilesDir(null).toString() + "/";
		// A default only; registerSdkInterface replaces it with a user-configured path when one is
		// set.
		CMDefine.ProviderPath = context.getCacheDir() + "/po_shared";
		CMLog.e(LOG_CAT, "[OfficeView] InternalPath : " + CMDefine.InternalPath
				+ "\nExternalPath : " + CMDefine.ExternalPath
				+ "\nProviderPath : " + CMDefine.ProviderPath);

		// Library mode is set before the engine interface is obtained and given its app info
		// below.
		B2BConfig.setLibraryMode();
		
		// The context-taking call runs before the no-argument getInterface() call on the next
		// line.
		EvInterface.getInterface(context);
		
		EvInterface.getInterface().ISetAppInfo(context, true, B2BConfig.COMPANY.ordinal(), B2BConfig.COMPANY_LIST.END_OF_LIST.ordinal());
		
		CMModelDefine.CustomDialogFlags.UseFragment = true;

		TemplateManager.getInstance(context);

		// Inflates into this view itself; the static instance is registered only after the layout
		// exists.
		LayoutInflater.from(context).inflate(R.layout.office_view, this);
		if (mOfficeView == null) {
			mOfficeView = this;
		}
	}

	/**
	 * In memory-open mode the secure-file interface supplies the name. Otherwise the parent is the
	 * text before the last '/', or the whole string when there is none, and the first "Untitled
	 * N.pptx" that does not exist wins. Because of the pre-increment, the candidates run 0, 1, 2
	 * and so on: if "/d/Untitled 0.pptx" and "/d/Untitled 1.pptx" exist, "/d/deck.ppt" yields
	 * "/d/Untitled 2.pptx".
	 */
	public static String getUntitledFilePath(String fullPath)
	{
		if (B2BConfig.USE_MemoryOpen())
		{
			SdkInterface sdkInterface = InterfaceManager.getInstance().getSdkInterface();
			return sdkInterface.mISecureFile.getFileNameForZeroBytePPT(fullPath);
		}
		else
		{
			String parentPath = fullPath;
			if( fullPath.contains("/"))
				parentPath = fullPath.substring(0, fullPath.lastIndexOf("/"));

			int i = 0;
			File f = new PLFile(parentPath, "Untitled" + " 0" + ".pptx");

			while( f.exists() )
				f = new PLFile(parentPath, "Untitled" + " " + ++i + ".pptx");

			return f.getAbsolutePath();
		}
	}

	/*
	OfficeInterface Call Methods
	*/
	public void CloseDocument(){
		if (popupDialog != null) {
			popupDialog.dismiss();
		}
		removeCurrentFragment();
	}

	/**
	 * Returns false when there is no fragment manager or current viewer; otherwise the viewer is
	 * treated as a DocumentFragment and its own export result is returned.
	 */
	public boolean ExportPdf (String path) {

		boolean retVal = false;
		if (ActFragManager.getInstance() != null &&
				ActFragManager.getInstance().getCurrentViewer() != null) {
			DocumentFragment documentFragment = (DocumentFragment) ActFragManager.getInstance().getCurrentViewer();
			retVal = documentFragment.exportPdfForOfficeAPI(path);
		}

		return retVal;
	}

	/**
	 * Ignored in view-only mode. Otherwise it stores the request with intCmd 1 and follows the
	 * same gate as OpenDocument: a later call asks first when a document is modified. The license
	 * check runs only when CID and license checking are both enabled and the stored license value
	 * is not 2.
	 */
	public void NewDocument(Object act, String filePath, int openFlag)
	{
		if(B2BConfig.USE_ViewModeOnly())
			return;

		this.intCmd = 1;
		this.filePath = filePath;
		this.openFlag = openFlag;
		this.activity = (Activity) act;
		
		// checkModifyViewer has a side effect: when nothing is modified it finishes all activities
		// before returning false, so the old document is closed before the new one is dispatched.
		if(sFirstOpen == false && checkModifyViewer())
			showPopup(false);
		else
		{
			sFirstOpen = false;
			int licenseValue = OfficeLicenseManager.getInstance(activity).getLicenseValue();
			if(B2BConfig.USE_CID() && B2BConfig.USE_LicenseCheck() && licenseValue != 2){
				checkLicense();
			}
			else {
				dispatchProcess();
			}
		}
	}
	
	/**
	 * Starts the slide layout picker for request 4157. EV_DOCEXTENSION_TYPE is 5 for "ppt" and 6
	 * for "pptx" and is left out for any other extension; the result comes back to NewPPTTemplate
	 * through onActivityResult.
	 */
	public void NewPPTLayout(Activity activity, String currentFolder, String strExt){ // LAYOUT 템플릿
		
		EvInterface.getInterface(activity.getApplicationContext());
		Intent intent = new Intent(activity, SecSlideLayoutActivity.class);
		intent.putExtra("key_filename", currentFolder);

		if (strExt.equals("ppt")) {
			intent.putExtra("EV_DOCEXTENSION_TYPE", 5);
		}else if (strExt.equals("pptx")) {
			intent.putExtra("EV_DOCEXTENSION_TYPE", 6);
		}
		intent.putExtra("INTCMD", 1);

		intent.putExtra("zero_byte_ppt_document", zeroBytePpt);
		zeroBytePpt = false;

		activity.startActivityForResult(intent, 4157);
		
	}

	/**
	 * Copies the picked path into both "key_filename" and "key_new_file" of the activity's intent,
	 * creating one if the activity has none. The template type defaults to 1 when the result lacks
	 * TEMPLATE_TYPE, and the document is then opened from the same path.
	 */
	public void NewPPTTemplate(Activity activity, Intent data) {
		String currentFolder = data.getStringExtra("key_filename");

		if(activity.getIntent() == null)
		{
			Intent intent = new Intent();
			intent.putExtra("key_filename", currentFolder);
			intent.putExtra("key_new_file", currentFolder);
			intent.putExtra("INTCMD", 1);
			intent.putExtra("key_home_recent_file", true);
			intent.putExtra("key_ppt_template", data.getIntExtra("TEMPLATE_TYPE", 1));
			activity.setIntent(intent);
		}
		else
		{
			Intent intent = activity.getIntent();
			intent.putExtra("key_filename", currentFolder);
			intent.putExtra("key_new_file", currentFolder);
			intent.putExtra("INTCMD", 1);
			intent.putExtra("key_home_recent_file", true);
			intent.putExtra("key_ppt_template", data.getIntExtra("TEMPLATE_TYPE", 1));
			activity.setIntent(intent);
		}

		openFragmentForFile(activity, data.getStringExtra("key_filename"));
	}

	/**
	 * Relies on intCmd as onActivityResult set it: 1 for a blank document and 2 for a chosen
	 * template. "key_filename" carries the template and "key_new_file" the target path, and the
	 * fragment is opened for the target path, not the template.
	 */
	public void NewTemplate(Object act, String currentFolder, String filename) {//Word, Excel

		Activity activity = (Activity) act;

		if(activity.getIntent() == null)
		{
			Intent intent = new Intent();
			intent.putExtra("INTCMD", intCmd);
			intent.putExtra("key_filename", filename);
			intent.putExtra("key_new_file", currentFolder);
			activity.setIntent(intent);
		}
		else {
			Intent intent = activity.getIntent();
			intent.putExtra("INTCMD", intCmd);
			intent.putExtra("key_filename", filename);
			intent.putExtra("key_new_file", currentFolder);
		}

		if( currentFragment != null )
		{
			currentFragment.finish();
			activity.getFragmentManager().beginTransaction().remove(currentFragment).
					commitAllowingStateLoss();
		}
		openFragmentForFile(activity, currentFolder);

	}

	@TargetApi(Build.VERSION_CODES.Q)
	public void OpenDocument(Object act, @NonNull String filePath, int openFlag, @NonNull Uri fileUri)
	{
		// A zero-byte .ppt is turned into a new untitled .pptx document and the normal open stops
		// here.
		if(handleZeroBytePpt(act, filePath, openFlag))
			return;

		this.intCmd = 0;
		this.filePath = filePath;
		this.fileUri = fileUri;
		this.openFlag = openFlag;
		this.activity = (Activity) act;
		// On Android Q and above without legacy storage a Uri is required; the fields are already
		// stored, but a null Uri only shows a toast and nothing opens.
		if (Utils.isAboveQWithNonStorageLegacy() && fileUri == null && act instanceof Context) {
			ToastManager.INSTANCE.onMessage((Context) act, "treeUri is null.");
			return;
		}

		if(sFirstOpen == false && checkModifyViewer())
			showPopup(false);
		else
		{
			sFirstOpen = false;
			int licenseValue = OfficeLicenseManager.getInstance(activity).getLicenseValue();
			if(B2BConfig.USE_CID() && B2BConfig.USE_LicenseCheck() && licenseValue != 2)
				checkLicense();
			else
				dispatchProcess();
		}
	}

	/**
	 * Path-only variant: fileUri is not touched, so processOpen passes on whatever Uri an earlier
	 * call stored.
	 */
	public void OpenDocument(Object act, String filePath, int openFlag)
	{
		if(handleZeroBytePpt(act, filePath, openFlag))
			return;

		this.intCmd = 0;
		this.filePath = filePath;
		this.openFlag = openFlag;
		this.activity = (Activity) act;

		if(sFirstOpen == false && checkModifyViewer())
			showPopup(false);
		else
		{
			sFirstOpen = false;
			int licenseValue = OfficeLicenseManager.getInstance(activity).getLicenseValue();
			if(B2BConfig.USE_CID() && B2BConfig.USE_LicenseCheck() && licenseValue != 2)
				checkLicense();
			else
				dispatchProcess();
		}
	}
	
	/**
	 * Built with the no-argument Handler, so it runs on the looper of the thread that constructed
	 * this view. Only message 2002 is handled: arg1 0 to 3 proceeds to dispatchProcess, and 4 or
	 * 10002 shows the plain license error. Codes 3000 to 7002 append the code, so 7001 gives
	 * "<license error> [7001]". 4101 shows the invalid-license text, and any other code does
	 * nothing, so no document opens.
	 */
	public Handler licenseHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			
			if( msg.what == 2002 ){
				

				switch(msg.arg1)
				{
					case 0:
					case 1:
					case 2:
					case 3:
						dispatchProcess();
						break;
					case 4:
					case 10002:
					{
						showAlertDialog(getResources().getString(R.string.license_error));
					}
					break;
					case 3000:
					case 3101:
					case 4000:
					case 4002:
					case 7000:
					case 7001:
					case 7002:
					{
						String reason = getResources().getString(R.string.license_error) +
								" [" + Integer.toString(msg.arg1) + "]";
						
						showAlertDialog(reason);
					}
					break;
					case 4101:
					{
						showAlertDialog(getResources().getString(R.string.str_license_error_invalid_license));
					}
					break;
					default:
						
				}
			}
		}
	};
	
	/**
	 * Posts the open or new-document processing according to the current command.
	 */
	public final void dispatchProcess()
	{
		// Posting defers processOpen or processNew to a later pass of the calling thread's looper,
		// so the caller, for example a dialog click handler, returns before the fragment work
		// starts.
		if(intCmd != 1)
		{
			new Handler().post(new Runnable() {

				@Override
				public void run() {

					processOpen();
				}
			});
		}
		else
		{
			new Handler().post(new Runnable() {

				@Override
				public void run() {

					processNew();	
				}
			});
		}
	}
	
	/**
	 * When getNetworkState() is 0, the document opens only if B2BConfig allows a license without a
	 * network; otherwise an error dialog shows. With a network, the CID is saved as the key and
	 * licenseHandler is registered before getLicense(), so the reply reaches licenseHandler as
	 * message 2002.
	 */
	public final void checkLicense()
	{
		OfficeLicenseManager licenseManager = OfficeLicenseManager.getInstance(activity);
		
		if( licenseManager.getNetworkState() == 0 )
		{
			if(B2BConfig.USE_NotNetworkLicense()) {
				dispatchProcess();
			} else {
				showAlertDialog(getResources().getString(R.string.license_network_error));
			}
		}
		else
		{	
			licenseManager.saveLicenseKey(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strCID);
			licenseManager.setHandler(licenseHandler);
			licenseManager.getLicense();
		}	
	}
	
	/**
	 * Built on the activity field, so an entry point must have stored an activity first; OK only
	 * closes the dialog, and touching outside does not cancel it.
	 */
	public void showAlertDialog(String message) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setTitle(R.string.app_name);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		
		AlertDialog dialog = builder.create();
		
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.show();
	}

	/**
	 * Runs only when the view is collected, on the finalizer thread. It clears the shared static
	 * reference and hands the teardown of any fragment still hosted to the UI thread, while its
	 * activity lives; once the activity is destroyed, its destroy already tore the fragment down.
	 */
	@Override
	public void finalize() throws Throwable 
	{
		super.finalize();
		mOfficeView = null;
		if( currentFragment != null && activity != null && !activity.isDestroyed() )
		{
			final ActivityFragment fragment = currentFragment;
			final Activity host = activity;
			host.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fragment.finish();
					host.getFragmentManager().beginTransaction().remove(fragment).
							commitAllowingStateLoss();
				}
			});
			// The posted runnable works on its own copies taken above, so clearing the field here
			// does not affect the pending removal.
			currentFragment = null;
		}
	}

	/**
	 * Callback from the hosted fragment through FragmentTransactionInterface, forwarded to the
	 * listener when one is set; showPopup and checkModifyViewer detach the interface before
	 * finishing activities, so those finishes skip it.
	 */
	@Override
	public void finish()
	{
		if(finishListener != null)
			finishListener.onOfficeFinished();
	}

	public Fragment getFragment(){
		return currentFragment;
	}
	
	public Fragment getMainFragment() 
	{
		return currentFragment;
	}

	public OnOfficeFinishedListener getOnFinishOfficeListener()
	{
		return finishListener;
	}

	/**
	 * The extension is the text after the last '.', lowercased; with no dot it is the whole name.
	 * "Report.DOCX" becomes "docx" and gets SecWordEditFragment, while "readme" gets the default
	 * SecViewerFragment. Macro formats disabled in B2BConfig are rejected with a toast after the
	 * old fragment is already gone, leaving the container empty. The toasts and the slide show
	 * intent use the activity field, not the parameter.
	 */
	public final void openFragmentForFile(Activity activity, String file)
	{
		if (B2BConfig.USE_ProgressCallback()) {
			//open progress show
			SdkInterface sdkInterface = InterfaceManager.getInstance().getSdkInterface();
			// Signals the start of opening with true; this method never sends a matching false.
			sdkInterface.mIProgressCallback.onProgressCallback(IProgressCallback.CALLBACK_PROGRESS_TYPE.OPEN, true);
		}
		
		EvInterface.getInterface(activity.getApplicationContext());
		
		// The old fragment is finished and removed first, so only one document fragment is hosted
		// at a time. The removal runs before the new fragment is added: the old one's teardown
		// unbinds the root view it finds in the activity, which must not be the new document's.
		if( currentFragment != null )
		{
			currentFragment.finish();
			activity.getFragmentManager().beginTransaction().remove(currentFragment).
					commitAllowingStateLoss();
			activity.getFragmentManager().executePendingTransactions();
			currentFragment = null;
		}

		Intent pps_intent = null;
		String ext = file.substring(file.lastIndexOf(".") + 1);
		ext = ext.toLowerCase();

		if(ext.equals("xlsm") && !B2BConfig.USE_XlsmViewSupport()) {
			Toast.makeText(this.activity, R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
			return;
		}
		else if(ext.equals("pptm") && !B2BConfig.USE_PptmViewSupport()) {
			Toast.makeText(this.activity, R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
			return;
		}
		else if(ext.equals("docm") && !B2BConfig.USE_DocmViewSupport()) {
			Toast.makeText(this.activity, R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
			return;
		}

		switch(ext)
		{
			case "txt":
			case "asc":
				currentFragment = new SecTextEditorFragment();
				break;

			case "csv":
			case "xls":
			case "xlsx":
			case "xlt":
			case "xlsm":
			case "xltx":
				currentFragment = new SecSheetEditFragment();
				break;

			case "doc":
			case "dot":
			case "odt":
			case "docm":
			case "docx":
			case "dotx":
				currentFragment = new SecWordEditFragment();
				break;

			case "ppt":
			case "pot":
			case "pptm":
			case "pptx":
			case "potx":
				currentFragment = new SecSlideEditFragment();
				break;

			// slide show files are opened in a separate activity
			case "pps":
			case "ppsx":
			{
				// currentFragment stays null on this path, so nothing is committed; request 4186
				// later notifies the finish listener.
				pps_intent = new Intent(this.activity, SlideShowActivity.class);
				pps_intent.putExtra("key_pps_file", true);
				pps_intent.putExtra("key_pps_file_path", file);
			}
			break;

			case "rtf":
				currentFragment = new SecRtfViewerFragment();
				break;

			case "pdf":
				currentFragment = new SecPdfEditFragment();
				break;

			case "bmp":
			case "dib":
			case "emf":
			case "gif":
			case "jpg":
			case "pcx":
			case "png":
			case "tif":
			case "wmf":
			case "jpeg":
			case "tiff":
			case "wbmp":
				currentFragment = new SecImageViewerFragment();
				break;

			case "hwp":
				currentFragment = new SecHwpEditFragment();
				break;

			default:
				currentFragment = new SecViewerFragment();
				break;
		}

		if (pps_intent != null) {
			this.activity.startActivityForResult(pps_intent, 4186);
		} else {
			// 최종 실제로 Fragment를 추가하고 보여주게 된다.
			currentFragment.setFragmentTransactionInterface(OfficeView.this);
			// Tag "office" in container R.id.fragment. Allowing state loss lets this
			// commit run after the activity has saved its state.
			activity.getFragmentManager().beginTransaction().replace(R.id.fragment, currentFragment, "office").
					commitAllowingStateLoss();
		}
	}
	
	/**
	 * FileUtils types 4, 5 and 6 go to the template list for request 4156, types 1, 2 and 3 are
	 * refused with a toast, and any other type gets its intent extras and opens directly as a new
	 * file.
	 */
	public void processNew()
	{
		int docType = FileUtils.getTypeByFileName(filePath);
		
		Intent intent = null;
		
		switch (docType) {
		
		case 4:
		case 5:
		case 6:
		{
			intent = new Intent(activity, TemplateListActivity.class);
			intent.putExtra("key_content_type", docType);
			intent.putExtra("key_current_file", filePath);
			intent.putExtra("zero_byte_ppt_document", zeroBytePpt);
			activity.startActivityForResult(intent, 4156);
		}
		break;

		case 1:
		case 2:
		case 3:
			Toast.makeText(activity, "Can not create this format", Toast.LENGTH_SHORT).show();
			break;
			
		default:
		{
			if(activity.getIntent() == null)
			{
				Intent pIntent = new Intent();
				pIntent.putExtra("key_filename", filePath);
				pIntent.putExtra("key_new_file", filePath);
				pIntent.putExtra("INTCMD", 1);
				pIntent.putExtra("key_home_recent_file", true);

				activity.setIntent(pIntent);
			}
			else
			{
				Intent pIntent = activity.getIntent();
				pIntent.putExtra("key_filename", filePath);
				pIntent.putExtra("key_new_file", filePath);
				pIntent.putExtra("INTCMD", 1);
				pIntent.putExtra("key_home_recent_file", true);
			}
			
			openFragmentForFile(activity, filePath);
		}
		break;
		}
		
	}
	
	/**
	 * Writes the stored path, Uri (possibly null) and INTCMD 0 into the activity's intent before
	 * opening, creating an intent when the activity has none.
	 */
	public void processOpen()
	{
		if(activity.getIntent() == null)
		{
			Intent pIntent = new Intent();
			pIntent.putExtra("key_filename", filePath);
			pIntent.putExtra("key_fileURI", fileUri);
			pIntent.putExtra("INTCMD", 0);
			pIntent.putExtra("key_home_recent_file", true);
			activity.setIntent(pIntent);
		}
		else
		{
			Intent pIntent = activity.getIntent();
			pIntent.putExtra("key_filename", filePath);
			pIntent.putExtra("key_fileURI", fileUri);
			pIntent.putExtra("INTCMD", 0);
			pIntent.putExtra("key_home_recent_file", true);
		}

		openFragmentForFile(activity, filePath);
	}

	/**
	 * The host must forward its results here; the codes match the launches in this class. For 4156
	 * the extension comes from "key_current_folder". "/x/New.pptx" with no template goes to the
	 * layout picker, "/x/New.docx" with template "t.dotx" sets intCmd 2 and calls NewTemplate, and
	 * a null or empty template sets intCmd 1 with the target as its own file name.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 4156: {
				if (resultCode == Activity.RESULT_OK && data != null) {
					String currentFolder = data.getStringExtra("key_current_folder");
					String filename = data.getStringExtra("key_template_file");
					String strExt = currentFolder.substring(currentFolder.lastIndexOf(".") + 1);
					strExt = strExt.toLowerCase();
					if (strExt.compareTo("pptx") == 0 && filename == null) {
						NewPPTLayout(activity, currentFolder, strExt);
					} else {

						if (filename == null || filename.length() == 0) {
							intCmd = 1;
							filename = currentFolder;
						} else {
							intCmd = 2;
						}
						NewTemplate(activity, currentFolder, filename);
					}
				}
			}
			break;
			case 4157: {
				if (resultCode == Activity.RESULT_OK && data != null) {
					NewPPTTemplate(activity, data);
				}
			}
			break;
			case 4186: {
				if(finishListener != null)
					finishListener.onOfficeFinished();
			}
			break;
		}
	}

    /**
     * Fragment requests to add or replace do nothing here; fragments are hosted only through
     * openFragmentForFile.
     */
    @Override
    public void add(Fragment fragment) {

    }

    @Override
    public void replace(Fragment fragment) {

    }

	/**
	 * True means no fragment took the back press and the host may close.
	 */
	public boolean isAppFinish()
	{
		return onBackPressed();
    }

    /**
     * These header and footer queries pass straight through to the engine for the open word
     * document.
     */
    public boolean isHeaderFooterEditable() 
    {
    	return EvInterface.getInterface().IIsWordHeaderFooterEditable();
    }

    public void setHeaderFooterEditable(boolean isEditable) 
    {
    	EvInterface.getInterface().ISetWordHeaderFooterEditable(isEditable);
    }

    public boolean hasHeaderLabel() 
    {
    	return EvInterface.getInterface().IHasWordHeaderLabel();
    }

	public boolean hasFooterLabel()
	{
		return EvInterface.getInterface().IHasWordFooterLabel();
	}

	/**
	 * Writes the engine's current label back with bIsDelete set, in the header slot with null for
	 * the footer slot; deleteFooterLabel mirrors this with the slots swapped.
	 */
	public void deleteHeaderLabel()
	{
		EV.WORD_HDR_FTR_LABEL headerLabel = EvInterface.getInterface().EV().getWordHeaderFooterLabel();
		headerLabel.bIsDelete = true;

		EvInterface.getInterface().ISetWordHeaderFooterLabel(headerLabel, null);
	}

	public void deleteFooterLabel()
	{
		EV.WORD_HDR_FTR_LABEL footerLabel = EvInterface.getInterface().EV().getWordHeaderFooterLabel();
		footerLabel.bIsDelete = true;

		EvInterface.getInterface().ISetWordHeaderFooterLabel(null, footerLabel);
	}

	/**
	 * A null content leaves the label unchanged. The int size becomes the float font size, pos the
	 * alignment type and type the font name; setFooterLabel fills the same fields but passes them
	 * in the footer slot.
	 */
	public void setHeaderLabel(String content, int size, int color, int pos, String type)
	{
		if(content == null)
			return;

		EV.WORD_HDR_FTR_LABEL headerLabel = EvInterface.getInterface().EV().getWordHeaderFooterLabel();
		headerLabel.bIsDelete = false;
		headerLabel.strContent = content;
		headerLabel.fFontSize = size;
		headerLabel.nFontColor = color;
		headerLabel.nAlignmentType = pos;
		headerLabel.strFontName = type;
		EvInterface.getInterface().ISetWordHeaderFooterLabel(headerLabel, null);
	}

	public void setFooterLabel(String content, int size, int color, int pos, String type)
	{
		if(content == null)
			return;

		EV.WORD_HDR_FTR_LABEL headerLabel = EvInterface.getInterface().EV().getWordHeaderFooterLabel();
		headerLabel.bIsDelete = false;
		headerLabel.strContent = content;
		headerLabel.fFontSize = size;
		headerLabel.nFontColor = color;
		headerLabel.nAlignmentType = pos;
		headerLabel.strFontName = type;
		EvInterface.getInterface().ISetWordHeaderFooterLabel(null,headerLabel);
	}

	/**
	 * The footer and header deletions differ only in the second engine argument, 2 for the footer
	 * and 1 for the header.
	 */
	public void deleteExistFooter ()
	{
		EvInterface.getInterface().ISetHeaderFooterEdit(0, 2, 1);
	}

	public void deleteExistHeader ()
	{
		EvInterface.getInterface().ISetHeaderFooterEdit(0, 1, 1);
	}

	/**
	 * Only the text is cleared; every other watermark field is written back as read.
	 */
	public void deleteWatermarkLabel()
	{
		EV.WATERMARK wmark = EvInterface.getInterface().IGetWatermark();
		wmark.strText = null;
		EvInterface.getInterface().ISetWatermark(wmark);
	}

	/**
	 * The size is truncated to an int, so 12.7 becomes 12. The "transparent" value goes into the
	 * color, the watermark is always semitransparent, and the selector is fixed at 2.
	 */
	public void setWatermarkLabel(String text, float size, int transparent, String type, boolean isDiagonal)
	{
		EV.WATERMARK wmark = EvInterface.getInterface().IGetWatermark();
		wmark.strText = text;
		wmark.nTextSize = (int)size;
		wmark.nColor.nColor = transparent;
		wmark.strFont = type;
		wmark.bSemitransparent = true;

		wmark.bLayoutDiagonal = isDiagonal;
		wmark.nSelector = 2;

		EvInterface.getInterface().ISetWatermark(wmark);
	}
 
    /**
     * Casts getContext() to Activity, so the view must be created with an Activity context. Unlike
     * openFragmentForFile it neither finishes the fragment nor executes pending transactions, so
     * the removal completes later; it returns whether a fragment was held.
     */
    public final boolean removeCurrentFragment()
    {
    	if( currentFragment != null )
    	{
    		((Activity)this.getContext()).getFragmentManager().beginTransaction().remove(currentFragment).
					commitAllowingStateLoss();
    		currentFragment = null;
    		return true;
    	}
    	else
    		return false;
    }

	/**
	 * Returns false when the back press was consumed. A DocumentFragment handles it itself. A
	 * TextEditorFragment in show mode 5, 2 or 3 returns to mode 1, mode 4 ends text-to-speech, and
	 * otherwise a modified document gets the save or custom save dialog per B2BConfig, or the
	 * editor finishes. Any other fragment, or none, returns true.
	 */
	public boolean onBackPressed() {

		if(currentFragment instanceof DocumentFragment )
		{
			DocumentFragment cur = (DocumentFragment)currentFragment;
			if(cur != null)
			{
				cur.onBackPressed();
				return false;
			}
			else
				return true;
		}
		else if(currentFragment instanceof TextEditorFragment){
			TextEditorFragment textEditorFragment = (TextEditorFragment)currentFragment;
			if(textEditorFragment != null)
			{
				if(textEditorFragment.getShowMode() == 5) {
					textEditorFragment.setShowMode(1);
				} else if(textEditorFragment.getShowMode() == 2 || textEditorFragment.getShowMode() == 3) {
					textEditorFragment.setShowMode(1);

					// in landscape without the landscape action bar, hide the action bar again
					if(this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !textEditorFragment.getLandActionBar()) {
						if(textEditorFragment.getActionbar() != null)
							textEditorFragment.getActionbar().setVisibility(View.GONE);
					}
				}
				else if(textEditorFragment.getShowMode() == 4) {
					textEditorFragment.getTTSManager().doneTTS();
				}
				else {
					if(textEditorFragment.isDocModified() && B2BConfig.USE_SaveMenu())
					{
						textEditorFragment.showSaveDialog();
					}
					else if(textEditorFragment.isDocModified() && !B2BConfig.USE_SaveMenu() && B2BConfig.USE_CustomSaveMenu())
					{
						textEditorFragment.showCustomSaveDialog();
					}
					else {
						textEditorFragment.finish();
					}
				}
				
				return false;
			}
		}
			
			return true;
    }

	/**
	 * A null value is stored but not pushed, because instanceof String is false for null; both the
	 * current viewer and the text editor receive it when present.
	 */
	public void setClipboardData(String data)
	{
		OfficeView.m_ClipBoardData = data;

		CMLog.d(B2BConfig.COMPANY.toString(), "setClipboardData a_data = "+data);
		CMLog.d(B2BConfig.COMPANY.toString(), "getCurrentViewer = " + ActFragManager.getInstance().getCurrentViewer());
		if(ActFragManager.getInstance().getCurrentViewer() != null) {
			if ( OfficeView.m_ClipBoardData instanceof String && ActFragManager.getInstance().getCurrentViewer() instanceof DocumentFragment) {
				((DocumentFragment)ActFragManager.getInstance().getCurrentViewer()).setClipBoardData(m_ClipBoardData);
			}
		}

		if(ActFragManager.getInstance().getTextEditor() != null) {
			if ( OfficeView.m_ClipBoardData instanceof String && ActFragManager.getInstance().getTextEditor() instanceof TextEditorFragment) {
				((TextEditorFragment)ActFragManager.getInstance().getTextEditor()).setClipBoardData(m_ClipBoardData);
			}
		}
	}
	
	/**
	 * Builds "<name>_updated.<ext>" beside the source, so "/d/a.docx" yields "/d/a_updated.docx".
	 * It returns early without a path when there is no extension. With a Uri, the file is created
	 * through the document tree and its Uri stored, and a non-document tree leaves only the path
	 * set. Without one, an empty local file is created if absent, and an IOException is only
	 * printed.
	 */
	public final void prepareUpdatedDrmFile(IUpdatedDRMFileInfo updatedDRMFileInfo, Uri uri, String filePath) {
		String fileName = FileUtils.getFileName(filePath);
		String fileExt = FileUtils.getFileExt(filePath);
		String updateFileName = FileUtils.getFileNameWithoutExt(fileName) + "_updated." + fileExt;
		if (fileExt == null) {
			return;
		}

		updatedDRMFileInfo.updatedDRMFilePath = filePath.replace(fileName, updateFileName);

		if (uri != null) {
			DocumentFile documentFile = DocumentFile.fromTreeUri(activity, uri);
			if (documentFile == null || !DocumentsContract.isDocumentUri(activity.getApplicationContext(), documentFile.getUri())) {
				return;
			}

			DocumentFile documentFile2 = documentFile.createFile(FileUtils.getMimeTypeFromExtension(fileExt), updateFileName);
			if (documentFile2 != null) {
				updatedDRMFileInfo.updatedDRMFile = documentFile2.getUri();
			}
		} else {
			File file = new PLFile(updatedDRMFileInfo.updatedDRMFilePath);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Stores the activity, prepares the output file, and registers each non-null Uri with its path
	 * in the engine, including the new output file. The engine then gets the replace call, and the
	 * returned info carries the output path and, where one was created, its Uri.
	 */
	public IUpdatedDRMFileInfo replaceDRMfile(Object act, Uri pdrm_uri, String pdrm_path, Uri temp_uri, String temp_path, Uri drm_uri, String drm_path) {
		
		activity = (Activity)act;
		IUpdatedDRMFileInfo fileInfo = new IUpdatedDRMFileInfo();

		prepareUpdatedDrmFile(fileInfo, pdrm_uri, pdrm_path);

		if (pdrm_uri != null) {
			EvInterface.getInterface().ISetUriPath(pdrm_path, pdrm_uri.toString());
		}

		if (temp_uri != null) {
			EvInterface.getInterface().ISetUriPath(temp_path, temp_uri.toString());
		}

		if (drm_uri != null) {
			EvInterface.getInterface().ISetUriPath(drm_path, drm_uri.toString());
		}

		if (fileInfo.updatedDRMFile != null) {
			EvInterface.getInterface().ISetUriPath(fileInfo.updatedDRMFilePath, fileInfo.updatedDRMFile.toString());
		}

		EvInterface.getInterface().IReplaceDRMfile(pdrm_path, temp_path, drm_path, fileInfo.updatedDRMFilePath);

		return fileInfo;
	}

	public static Activity getActivity(OfficeView officeView) {
    	return officeView.activity;
	}

	/**
	 * The suffix test is case-sensitive, so only ".ppt" is checked. Length comes from the
	 * secure-file interface in memory-open mode, otherwise from the file, and a missing file
	 * counts as non-empty. On zero bytes it returns true whether or not a new untitled .pptx could
	 * be named, so the caller never opens the empty file; any other extension resets zeroBytePpt.
	 */
	public final boolean handleZeroBytePpt(Object act, String path, int openFlag) {
		if(path.endsWith(".ppt"))
		{
			if(InterfaceManager.getInstance().isMemoryOpen())
			{
				long zeroByteLength = InterfaceManager.getInstance().getSdkInterface().mISecureFile.length(path);
				if(zeroByteLength == 0)
					zeroBytePpt = true;
				else
					zeroBytePpt = false;
			}
			else
			{
				File zeroByteFile = new PLFile(path);

				if(zeroByteFile.exists())
				{
					if(zeroByteFile.length() == 0)
						zeroBytePpt = true;
					else
						zeroBytePpt = false;
				}
				else
					zeroBytePpt = false;
			}

			if(zeroBytePpt)
			{
				String newPath = getUntitledFilePath(path);
				if (!TextUtils.isEmpty(newPath) && newPath.endsWith(".pptx")) {
					ToastManager.INSTANCE.onMessage(((Activity)act), R.string.toast_zero_byte_ppt_message, Toast.LENGTH_LONG);
					// zeroBytePpt stays true here so the new-document path can forward it to the
					// template or layout activity.
					NewDocument(act, newPath, openFlag);
				} else {
					ToastManager.INSTANCE.onMessage(((Context)act), R.string.filemanager_file_fine_name_error, Toast.LENGTH_LONG);
				}
				return true;
			}
		}
		else
		{
			zeroBytePpt = false;
		}

		return false;
	}

	/**
	 * Must run before entry points that use the SDK interface for license keys, memory-open files,
	 * progress callbacks or save popups. The provider path falls back to cache/po_shared when no
	 * user path is configured.
	 */
	public void registerSdkInterface(Activity activity, SdkInterface sdkInterface) {
		InterfaceManager.getInstance().setSdkInterface(sdkInterface);

		// user File Provider Path
		CMDefine.ProviderPath = B2BConfig.GET_UserFileProviderPath();
		if (TextUtils.isEmpty(CMDefine.ProviderPath)) // User가 별도 지정이 없으면, default 위치에
			CMDefine.ProviderPath = activity.getCacheDir() + "/po_shared";
	}

	public void setOnFinishOfficeListener(OnOfficeFinishedListener myOnFinishListener) {
		this.finishListener = myOnFinishListener;
	}

	/**
	 * Yes closes every activity, then runs the license check or dispatch for the stored request.
	 * No and cancel only report onCancel, leaving the new request stored but not opened.
	 */
	public void showPopup(boolean isGoToDashBoard) {
		popupDialog = new AlertDialog.Builder(this.getContext())
				.setMessage(R.string.str_previous_doc_delete)
				.setPositiveButton(R.string.cm_btn_yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,int which) {
						// The replaced document is finished without telling the embedding app that the office finished.
						if( currentFragment != null ) currentFragment.setFragmentTransactionInterface(null);
						ActFragManager.getInstance().finishAllActivity();
						sFirstOpen = false;

						int licenseValue = OfficeLicenseManager.getInstance(OfficeView.getActivity(OfficeView.this)).getLicenseValue();
						if(B2BConfig.USE_CID() && B2BConfig.USE_LicenseCheck() && licenseValue != 2)
							OfficeView.startLicenseCheck(OfficeView.this);
						else
							OfficeView.dispatchProcessFor(OfficeView.this);
						// In the direct branch the open is only posted, so onDone runs before
						// processOpen or processNew starts.
						if (InterfaceManager.getInstance().getSdkInterface().mISavePopup != null) {
							InterfaceManager.getInstance().getSdkInterface().mISavePopup.onDone();
						}
					}
				})
				.setNeutralButton(R.string.cm_btn_no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,int which) {

						if (InterfaceManager.getInstance().getSdkInterface().mISavePopup != null) {
							InterfaceManager.getInstance().getSdkInterface().mISavePopup.onCancel();
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

						if (InterfaceManager.getInstance().getSdkInterface().mISavePopup != null) {
							InterfaceManager.getInstance().getSdkInterface().mISavePopup.onCancel();
						}
					}
				}).create();
		popupDialog.show();
	}

	/**
	 * Static forwarders used from the dialog's anonymous listener.
	 */
	public static void startLicenseCheck(OfficeView officeView) {
		officeView.checkLicense();
	}

	public static void dispatchProcessFor(OfficeView officeView) {
		officeView.dispatchProcess();
	}

	/**
	 * True when the engine editor is modified, when the current viewer is a PDF fragment that is
	 * savable and updated, or when the text editor is modified. A PDF viewer that is not updated
	 * skips the text editor check. When it returns false it also detaches the fragment's interface
	 * and finishes all activities, so calling it just to ask closes the current document.
	 */
	public boolean checkModifyViewer()
	{
		if(EvInterface.getInterface().IDocumentModified_Editor() == true)
		{
			return true;
		}
		else
		{
			if(ActFragManager.getInstance().getCurrentViewer() instanceof SecPdfEditFragment)
			{
				if(EvInterface.getInterface().IIsPDFSaveAble() && EvInterface.getInterface().IPDFUpdated())
					return true;
			}
			else if(ActFragManager.getInstance().getTextEditor() instanceof TextEditorFragment)
			{
				TextEditorFragment teFragment = (TextEditorFragment)ActFragManager.getInstance().getTextEditor();
				if(teFragment.isDocModified())
				{
					return true;
				}
			}

			if( currentFragment != null ) currentFragment.setFragmentTransactionInterface(null);
			ActFragManager.getInstance().finishAllActivity();
		}
		return false;
	}
}
