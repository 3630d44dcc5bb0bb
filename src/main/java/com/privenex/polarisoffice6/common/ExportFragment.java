/*
 * Runs an export screen that saves the open document under a new name, folder and format. It reads
 * the document path, open mode and type code from an intent, fills a name field, a format button
 * and a folder label, and returns the chosen target path. On phones it uses its activity's intent
 * and reports through setResult and finish. Otherwise it uses the intent and dialog given through
 * setIntent and setBaseDialog, and delivers request code 29 to the document fragment or the
 * activity. Every edit, folder pick, format pick and resume re-runs the name check, which toggles
 * the confirm button; multi-page image exports go through a range dialog first.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.base.file.FileError;
import com.privenex.base.file.FileListItem;
import com.privenex.common.DeviceConfig;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.ExportRangeDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.define.FMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.document.pdf.PdfSaveAsFileTypePopup;
import com.privenex.document.sheet.popupwindows.SlideSaveAsFileTypePopup;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.document.word.popupwindows.WordSaveAsFileTypePopup;
import com.privenex.file.FileInputFilter;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.popupwindow.SaveAsFileTypePopup;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFragment;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.PhExternalClassUtil;
import com.privenex.util.Utils;

import java.io.File;

public class ExportFragment extends PLFragment implements EvBaseE.EV_ACTIONBAR_EVENT, PhTitleViewActionBar.ActionItemListener
{
	public TextView		fileNameView	= null;

	public EditText		fileNameEdit	= null;
	
	/**
	 * Target of the export: folder in path, base name in name, format in ext without a dot; a null
	 * ext means no format has been picked yet, and then every name counts as unavailable.
	 */
	public FileListItem	fileItem		= null;
	/**
	 * Set from the open mode in initView; sent to the folder picker and checked for existence when
	 * media is unmounted.
	 */
	public String			currentFilePath	= null;
	public TextView		errorView		= null;
	public Button			formatButton	= null;
	public TextView		locationView	= null;
	public TextView		folderView		= null;
	public PhViewActionBar actionBar		= null;
	/**
	 * This class only reads this value, forwarding it to the folder picker as the INTCMD extra.
	 */
	public int				command			= 0;
	
	public FileNameWatcher	textWatcher		= null;
	
	public CheckBox		pendrawCheckBox = null;
	/**
	 * Document type code from the "key_filename" extra; it chooses which format popup initView
	 * builds and whether per-page image names are checked.
	 */
	public int			fileType		= 0;
	
	/**
	 * Kept so onConfigurationChanged can re-anchor a showing popup after rotation.
	 */
	public SaveAsFileTypePopup		extensionPopup				= null;
	
	/**
	 * When set, every result intent carries PDFSaveToEmail=true.
	 */
	public boolean			pdfSaveToEmail	= false;
	/**
	 * Becomes the format button's clickability in initView; true whenever a format popup is built
	 * or the email path is taken.
	 */
	public boolean			saveEnabled		= false;
	/**
	 * Intent used by initView when not on a phone; it must be set through setIntent before
	 * initView runs.
	 */
	public Intent			fragmentIntent	= null;
	
	/**
	 * Host dialog on non-phone layouts; setConfirmEnabled toggles its positive button.
	 */
	public AlertDialog		dialog			= null;
	
	public GUIStyleInfo.StyleType		styleType		= GUIStyleInfo.StyleType.eCOMMON;

	// last chosen save folder, remembered separately for pdf and txt exports
	public String pdfFolderPath = null;
	public String txtFolderPath = null;

	/**
	 * Joins folder, the untrimmed typed name and the button text, which already has its dot, e.g.
	 * "/s/Docs" + "/" + "report" + ".pdf" gives "/s/Docs/report.pdf".
	 */
	public String getExportFilePath()
	{
		return fileItem.getPath()+"/"+fileNameEdit.getText().toString()+formatButton.getText();
	}
	
	/**
	 * Needs the views bound by onActivityCreated, since it writes to formatButton and
	 * fileNameEdit; on phones onActivityCreated calls it itself.
	 */
	public void initView()
	{
		Intent intent = fragmentIntent;
		if(Utils.isPhone(getActivity()))
		{
			intent = getActivity().getIntent();
		}
		
		// With no intent, nothing is set up and the fields keep their defaults.
		if(intent == null)
		{
			return;
		}
		
		// initialize.
		fileType = intent.getIntExtra("key_filename", 0);
		
		// The action bar exists only on phones, and setConfirmEnabled relies on that same split.
		if(Utils.isPhone(getActivity()))
		{
			styleType = GUIStyleInfo.convertDocExtensionTypeToStyleType(fileType);
			actionBar = new PhEditActionBar(getActivity(), this, ActionBarDefine.ActionBarType.EXPORT, styleType);
			actionBar.show();
		}
		
		this.fileItem = new FileListItem();
		this.fileItem.type = 1;
		
		// upper 16 bits: open mode, lower 16 bits: document format
		int	nOpenType	= intent.getIntExtra("key_content_mode", 0);
		// Division and modulo by 0x10000 split the two halves for non-negative values, e.g.
		// 0x10003 gives open mode 1 and format 3.
		int	nOpenMode	= nOpenType/0x10000;
		nOpenType = nOpenType%0x10000;
		
		// Set Filename
		String filePath = null;
		filePath = intent.getStringExtra("key_current_file");
		
		// Splits "/a/b/report.docx" into folder "/a/b" and name "report.docx", cutting the name to
		// MAX_FILENAME_LENGTH characters.
		int nPathDirPos = filePath.lastIndexOf('/');
		if( nPathDirPos>=0 )
		{
			this.fileItem.path	= filePath.substring(0, nPathDirPos);
			filePath			= filePath.substring(nPathDirPos+1);
			if( filePath.length() > FMDefine.MAX_FILENAME_LENGTH )
				filePath = filePath.substring(0, FMDefine.MAX_FILENAME_LENGTH);
		}
		
		// Both branches replace the folder taken from the path; that folder only matters for the
		// startsWith test. The trailing slash is stripped because getExportFilePath adds its own
		// "/".
		if( B2BConfig.USE_UserSaveRootFolderPath() || B2BConfig.USE_UserBrowserRootPath() || (B2BConfig.isBlackBerryApp() && (!fileItem.path.startsWith(getSaveRootDir()))) ) {
			this.fileItem.path = getSaveRootDir();
		} else {
			this.fileItem.path = (CMDefine.OfficeDefaultPath.getBrowserRootPath());
			if (this.fileItem.path.endsWith("/")) {
				this.fileItem.path = this.fileItem.path.substring(0, this.fileItem.path.length() - 1);
			}
		}
		
		// The base name stops at the last dot, so "report.v2.docx" becomes "report.v2"; a name
		// without a dot is kept whole.
		int nFileDotPos = filePath.lastIndexOf('.');
		if(nFileDotPos >= 0)
		{
			this.fileItem.name = filePath.substring(0, nFileDotPos);
		}
		else
		{
			this.fileItem.name = filePath;
		}
		
		// A format code with no known extension cancels the export; off-phone it just returns,
		// leaving the name field and listeners unset.
		this.fileItem.ext = FileUtils.getFileExtension(nOpenType, false);
		if(this.fileItem.ext == null) {
			getActivity().setResult(Activity.RESULT_CANCELED);
			if(Utils.isPhone(getActivity()))
				getActivity().finish();
			
			return;
		}
		
		// The email path fixes the format to pdf without building a popup.
		if(intent.getBooleanExtra("PDFSaveToEmail", false))
		{
			this.pdfSaveToEmail = true;
			this.fileItem.ext = getDefaultExtension();
			this.formatButton.setText(".pdf");
			this.saveEnabled = true;
		}
		else
		{
			// choose the export formats offered for the document type
			switch(fileType)
			{
				case 1:
				case 2:
				case 7:
				case 8:
				case 16:
					showWordExtensionPopup();
					break;
				case 5:
				case 6:
				case 11:
				case 12:
					showSlideExtensionPopup();
					break;
				case 15:
					showPdfExtensionPopup();
					break;
				case 3:
				case 4:
				case 9:
				case 10:
				case 17:
				case 29:
					setPdfExtension();
					break;
				default:
					break;
			}
		}
		
		this.formatButton.setClickable(this.saveEnabled);
		
		// Mode 0 starts from the full file path and mode 1 from the folder only; any other mode
		// cancels, and off-phone that is reported to the document fragment under request code 29.
		switch(nOpenMode)
		{
			case 0:
				this.currentFilePath = this.fileItem.getAbsolutePath();
				break;
			case 1:
				this.currentFilePath = this.fileItem.getPath();
				break;
			default:
				if(Utils.isPhone(getActivity()))
				{
					getActivity().setResult(Activity.RESULT_CANCELED);
					getActivity().finish();
				}
				else
				{
					DocumentFragment doc = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);
					if(doc != null)
						doc.onActivityResult(29, Activity.RESULT_CANCELED, intent);
				}
				return;
		}
		
		this.fileNameEdit.setText(this.fileItem.name);
		
		this.fileNameEdit.setFilters(new FileInputFilter(getActivity()).getFilters());
		
		// Selecting the whole name lets the first keystroke replace it.
		this.fileNameEdit.setSelection(0, this.fileNameEdit.getText().length());
		this.fileNameEdit.requestFocus();
		// The watcher is attached after setText, so the initial name is checked by the explicit
		// validateNameText call below rather than by the watcher.
		this.textWatcher = new FileNameWatcher();
		this.fileNameEdit.addTextChangedListener(this.textWatcher);
		
		// refreshFolderLabel later overwrites this full path with a label relative to the save
		// root.
		this.folderView.setText(this.fileItem.path);
		this.folderView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DeviceConfig.SDCardList.getActionbarIcon(this.fileItem.path)), null, null, null);
		// In that company build the starting folder also seeds the remembered pdf folder.
		if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU ){
			pdfFolderPath = fileItem.path;
		}
		// Opens a folder picker; its answer comes back to onActivityResult under request code 50.
		this.folderView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Class classType = null;
				if(B2BConfig.isLibraryMode)
				{
					classType = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FileListActivity");
				}
				else
				{
					classType = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FmFileSelectActivity");
					
				}
				
				Intent nextIntent = new Intent(getActivity(), classType );
				nextIntent.putExtra( "key_current_file", currentFilePath );
				nextIntent.putExtra( "key_current_folder", fileItem.getPath());
				if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU ){
					nextIntent.putExtra( "key_file_ext", fileItem.ext);
				}
				nextIntent.putExtra( "key_interanl_mode", 13 );
				nextIntent.putExtra( "INTCMD", command );
				startActivityForResult( nextIntent, 50 );
			}
		});
		
		// When folder choice is turned off in B2BConfig, the whole location row is hidden and the
		// export goes to the default folder.
		if(! B2BConfig.USE_SaveAsFolderSelect())
		{
			locationView.setVisibility(View.GONE);
			folderView.setVisibility(View.GONE);
		}
		
		this.validateNameText(fileNameEdit.getText().toString());
		this.refreshFolderLabel();
		this.applyStyleType();
		
		// Posting defers opening the keyboard until the current UI pass, after the focus request
		// above.
		fileNameEdit.post(new Runnable()
		{
			@Override
			public void run()
			{
				EvUtil.showIme(fileNameEdit);
			}
		});
	}
	
	/**
	 * Drops one trailing slash, so "/s/Office/" becomes "/s/Office", which matches how
	 * fileItem.path is stored.
	 */
	private String getSaveRootDir(){
		String rootDir = CMDefine.OfficeDefaultPath.getSaveRootPath();
		if(rootDir.endsWith("/")){
			rootDir = rootDir.substring(0, rootDir.length()-1);
		}
		return rootDir;
	}
	
	/**
	 * With root "/s/Office", folder "/s/Office" shows "/", "/s/Office/Work" shows "/Work", and a
	 * folder outside the root shows the root path itself.
	 */
	private void refreshFolderLabel() {
		String rootSavedir = getSaveRootDir();
		String folderName = fileItem.path.equals(rootSavedir) ? "/" : fileItem.path.startsWith(rootSavedir) ? fileItem.path.substring(rootSavedir.length()) : rootSavedir;
		if (TextUtils.isEmpty(folderName)) {
			folderName = "/";
		}
		folderView.setText(folderName);
	}
	
	/**
	 * Only reacts to an unmount: it closes the phone screen if the source file is gone, or falls
	 * back to the browser root if only the target folder is gone.
	 */
	public void isSdCardAction(String action)
	{
		if(action.equals(Intent.ACTION_MEDIA_UNMOUNTED))
		{
			PLFile compareFile = new PLFile(currentFilePath);
			if(compareFile.exists() == false)
			{
				if(Utils.isPhone(getActivity()))
				{
					getActivity().finish();
				}
				
				return;
			}
			
			compareFile = new PLFile(fileItem.getPath());
			if(compareFile.exists() == false)
			{
				// The browser root is stored here without stripping a trailing slash, and the
				// label shows the full path.
				fileItem.path = CMDefine.OfficeDefaultPath.getBrowserRootPath();
				
				TextView textView = (TextView)getView().findViewById(R.id.saveas_folder);
				textView.setText(fileItem.path);
			}
		}
	}

	/**
	 * The id is ignored; every action bar event runs the export, branching on the format button
	 * text.
	 */
	@Override
	public void onActionBarEvent(int id)
	{
		String file = getExportFilePath();
		Intent intent;
		
		// Image formats skip the overwrite prompt; a name that already exists is rejected with a
		// toast.
		if( formatButton.getText().toString().contains("jpg") || formatButton.getText().toString().contains("png") ) {
			if( isFileNameAvailable(fileNameEdit.getText().toString()) )
			{
				final int nTotalPages = EvInterface.getInterface().IGetConfig().nTotalPages;
				
				// Several pages open the range dialog, whose choice arrives in rangeListener; one
				// page goes straight to the first-page state.
				if( nTotalPages > 1 ){
					DialogViewType type	= DialogViewType.EXPORT_RANGE;

					PhDialogFactory.newInstance(type, fileType, rangeListener, getActivity()).show(getFragmentManager(), type.getString());
				} else {	// Export 1st page only
					rangeListener.onSelectState(EXPORT_STATE_1ST_PAGE, getActivity());
				}
			}
			else
			{
				ToastManager.INSTANCE.onMessage(getActivity(), FileError.getErrorMessage(getActivity(), -3), Toast.LENGTH_SHORT, Gravity.CENTER_VERTICAL, 0, 0);
			}
		} else {
			// With memory open and save both on, existence is asked of the SDK save interface, and
			// an existing file brings an overwrite prompt instead of a rejection.
			if(B2BConfig.USE_MemoryOpen() && B2BConfig.USE_MemorySave() && InterfaceManager.getInstance().getSdkInterface().mISaveFile.isFileExist(file))
			{
				B2BUtils.showOverwriteDlg(getActivity(), file, new Runnable() {
					@Override
					public void run() {
						
						
						// Detaching the watcher stops further validation after the result has been
						// handed over.
						fileNameEdit.removeTextChangedListener(textWatcher);
						String file = getExportFilePath();

						Intent intent = new Intent();
						intent.putExtra("key_new_file", file);
						intent.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
						if(pdfSaveToEmail)
						{
							intent.putExtra("PDFSaveToEmail", true);
						}
						
						if(Utils.isPhone(getActivity()))
						{
							getActivity().setResult(Activity.RESULT_OK, intent);
						}
						else
						{
							// The document fragment gets the result first; without one, the
							// hosting CommonActivity receives it through onActivityResultByDialog.
							DocumentFragment docFragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);
							if(docFragment != null)
								docFragment.onActivityResult(29, Activity.RESULT_OK, intent);
							else
							{
								((CommonActivity)getActivity()).onActivityResultByDialog(29, Activity.RESULT_OK, intent);
							}
						}
						
						EvUtil.hideIme(getActivity(), fileNameEdit.getWindowToken());
						
						if(Utils.isPhone(getActivity()))
							getActivity().finish();
					}
				});
			}
			else
			{
				if( isFileNameAvailable(fileNameEdit.getText().toString()) )
				{
					fileNameEdit.removeTextChangedListener(textWatcher);
	
					intent = new Intent();
					intent.putExtra("key_new_file", file);
					intent.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
					if(pdfSaveToEmail)
					{
						intent.putExtra("PDFSaveToEmail", true);
					}
					
					if(Utils.isPhone(getActivity()))
					{
						getActivity().setResult(Activity.RESULT_OK, intent);
					}
					else
					{
						// Delivery is posted to run after the current event. The runnable rebuilds
						// its intent from the fields as they are when it runs.
						new Handler().post(new Runnable() {
							
							@Override
							public void run() {
								Intent intent = new Intent();
								intent.putExtra("key_new_file", fileItem.getPath()+"/"+fileNameEdit.getText().toString()+formatButton.getText());
								intent.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
								if(pdfSaveToEmail)
								{
									intent.putExtra("PDFSaveToEmail", true);
								}
								
								DocumentFragment doc = null;
								
								// The lookup depends on the dialog flag; if the activity is not a
								// PolarisBaseActivity, doc stays null and the activity fallback is
								// used.
								if(CMModelDefine.CustomDialogFlags.USE_FRAGMENT()){
									doc = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);
								}else{
									if(getActivity() instanceof PolarisBaseActivity){
										doc = ((PolarisBaseActivity)getActivity()).getMainFragment();
									}
								}
								if(doc != null)
									doc.onActivityResult(29, Activity.RESULT_OK, intent);
								else
								{
									((CommonActivity)getActivity()).onActivityResultByDialog(29, Activity.RESULT_OK, intent);
								}
								
							}
						});
					}
					
					// The keyboard is hidden only when the name field is the current input target.
					if(this.fileNameEdit.isInputMethodTarget() == true)
					{
						EvUtil.hideIme(getActivity(), this.fileNameEdit.getWindowToken());
					}
					
					if(Utils.isPhone(getActivity()))
						getActivity().finish();
				}
				else
				{
					ToastManager.INSTANCE.onMessage(getActivity(), FileError.getErrorMessage(getActivity(), -3), Toast.LENGTH_SHORT, Gravity.CENTER_VERTICAL, 0, 0);
				}
			}
		}
	}

	/**
	 * Binds every view field; without a view nothing is bound, and off-phone initView is left to
	 * whoever hosts the fragment.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		if(getView() == null)
		{
			return;
		}

		this.fileNameView = (TextView)getView().findViewById(R.id.saveas_filename);
		this.fileNameEdit = (EditText)getView().findViewById(R.id.saveas_editname);
		this.formatButton = (Button)getView().findViewById(R.id.saveas_editformat);
		this.errorView = (TextView)getView().findViewById(R.id.save_error);
		this.locationView = (TextView)getView().findViewById(R.id.saveas_location);
		this.folderView = (TextView)getView().findViewById(R.id.saveas_folder);
		this.pendrawCheckBox = (CheckBox)getView().findViewById(R.id.save_pendraw_checkbox);
		
		if(Utils.isPhone(getActivity())) {
			initView();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fm_export_fragment, container, false);
	}
	
	/**
	 * Drawables are released from the whole view tree, reached through errorView's root, before
	 * the base class tears down.
	 */
	@Override
	public void onDestroy()
	{
		if( this.errorView != null  )
		{
			Utils.unbindDrawables(errorView.getRootView());
		}
		super.onDestroy();
	}

	/**
	 * States handed to rangeListener; single-page documents use the first-page state directly.
	 */
	private final static int EXPORT_STATE_1ST_PAGE = 1;	 		// export only 1st page
	private final static int EXPORT_STATE_CURRENT_PAGE = 2;		// export current selected page

	/**
	 * Builds the result for image exports; a state other than 1 or 2 sends only the file path,
	 * without the pen-drawing extra. It uses the activity passed in rather than getActivity.
	 */
	public ExportRangeDialog.OnExportDialog rangeListener = new ExportRangeDialog.OnExportDialog() {
		@Override
		public void onSelectState(int state, Activity activity) {
			fileNameEdit.removeTextChangedListener(textWatcher);
			
			final String file = getExportFilePath();

			Intent intent = new Intent();
			switch (state) {
				case EXPORT_STATE_1ST_PAGE:
					intent.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
					break;
				case EXPORT_STATE_CURRENT_PAGE:
					intent.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
					intent.putExtra("key_export_current_page", true);
					break;
			}

			intent.putExtra("key_new_file", file);
			
			if(Utils.isPhone(activity)) {
				activity.setResult(Activity.RESULT_OK, intent);
			} else {
				DocumentFragment docFragment = (DocumentFragment)activity.getFragmentManager().findFragmentById(R.id.fragment);
				if(docFragment != null) {
					docFragment.onActivityResult(29, Activity.RESULT_OK, intent);
				} else {
					((CommonActivity)activity).onActivityResultByDialog(29, Activity.RESULT_OK, intent);
				}
			}
			
			EvUtil.hideIme(activity, fileNameEdit.getWindowToken());
			
			if(Utils.isPhone(activity)) {
				activity.finish();
			}
		}
	};
	
	/**
	 * Only successful folder picks (request 50) are handled; any other result is dropped.
	 */
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if ( resultCode != Activity.RESULT_OK )
			return;
		
		if(requestCode == 50) {
			
			fileItem.path = data.getStringExtra( "key_current_folder" );
			// In that company build the chosen folder is remembered per format: "txt" in
			// txtFolderPath, anything else in pdfFolderPath.
			if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU ) {
				if( "txt".equalsIgnoreCase(fileItem.ext) ){
					txtFolderPath = fileItem.path;
				}else {
					pdfFolderPath = fileItem.path;
				}
			}
			this.refreshFolderLabel();
			
			this.folderView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DeviceConfig.SDCardList.getActionbarIcon(this.fileItem.path)), null, null, null);
			// Revalidates because the same name may already exist in the new folder.
			this.validateNameInput();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Revalidates on return, since files may have been created or removed meanwhile.
		this.validateNameInput();
	}
	
	/**
	 * False for null, empty or blank names, a leading dot, no chosen format, or an existing
	 * target. The name is not trimmed here and the path uses "." plus ext.
	 */
	public final boolean isFileNameAvailable(final String name1)
	{
		String fileName = name1;
		if(fileName == null || fileName.equals("") || fileName.trim().length() == 0)
			return false;
		
		if(fileName.charAt(0) == '.')
			return false;
		
		if(this.fileItem.ext == null || this.fileItem.ext.length() == 0) {
			return false;
		}
		
		String file = this.fileItem.getPath()+"/"+fileName+"."+this.fileItem.ext;		
		
		// PDF documents exported as png or jpg get one file per page with a four-digit suffix:
		// page 1 is "_0001", page 12 (nPageNum 11) is "_0012", and page 150 is "_0150". For "scan"
		// with 3 pages, any existing scan_0001 to scan_0003 blocks the name.
		if(fileType == 15 && (TextUtils.equals(this.fileItem.ext, "png") || TextUtils.equals(this.fileItem.ext, "jpg"))) {
			
			int nTotalPage = EvInterface.getInterface().IGetConfig().nTotalPages;
			String pageAppendString = null;
			for( int nPageNum = 0; nPageNum < nTotalPage; nPageNum++ ) {
				if(nPageNum < 9)
					pageAppendString =  "_000" + String.valueOf( nPageNum + 1 );
				else if(nPageNum < 99)
					pageAppendString =  "_00" + String.valueOf( nPageNum + 1 );
				else if(nPageNum < 999)
					pageAppendString =  "_0" + String.valueOf( nPageNum + 1 );

				file = this.fileItem.getPath()+"/"+fileName+ pageAppendString +"."+ this.fileItem.ext;	
				if(new PLFile(file).exists()) {
					return false;
				}
			}
			
		} else {
			PLFile compareFile = new PLFile(file);
			if(compareFile.exists())
				return false;
		}
		
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		if(this.extensionPopup != null && this.extensionPopup.isShowing())
		{
			this.extensionPopup.updateAnchorView();
		}
	}
	
	/**
	 * The dialog must be shown before its positive button exists; until then setConfirmEnabled has
	 * no effect.
	 */
	public void setBaseDialog(AlertDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void setIntent(Intent intent)
	{
		this.fragmentIntent = intent;
	}
	
	/**
	 * Trims first; an empty name only disables confirm and hides the error, without checking the
	 * folder.
	 */
	public final void validateNameInput()
	{
		String typedName = fileNameEdit.getText().toString().trim();

		if (TextUtils.isEmpty(typedName)) {
			setConfirmEnabled(false);
			errorView.setVisibility(View.GONE);
		} else {
			validateNameText(typedName);
		}
	}

	/**
	 * Confirm is enabled only if the name is free and the format is allowed in the current mode.
	 */
	public final void validateNameText(String name)
	{
		boolean nameAvailable = isFileNameAvailable(name);

		if (nameAvailable && isExportAllowedMode()) {
			setConfirmEnabled(true);
			errorView.setVisibility(View.GONE);
		} else {
			setConfirmEnabled(false);

			// The error appears only for a non-empty name without a leading dot whose file already
			// exists, with a format chosen; otherwise errorView keeps its current visibility.
			if (!(fileItem.ext == null || nameAvailable
					|| name.length() == 0 || name.charAt(0) == '.')) {
				errorView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Phones switch the action bar button; other layouts change the dialog's positive button only
	 * if both exist.
	 */
	public final void setConfirmEnabled(boolean enabled)
	{
		if(enabled)
		{
			if(Utils.isPhone(getActivity()))
			{
				actionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
			}
			else
			{
				if(dialog != null)
				{
					if(dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
					{
						dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
					}
				}
			}
		}
		else
		{
			if(Utils.isPhone(getActivity()))
			{
				actionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
			}
			else
			{
				if(dialog != null)
				{
					if(dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
					{
						dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
					}
				}
			}
		}
	}
	
	/**
	 * onTextChanged runs before afterTextChanged for each edit. The first runs the full check on
	 * the raw text, and the second re-checks the trimmed text and can only disable.
	 */
	public class FileNameWatcher implements TextWatcher
	{
		@Override
		public void afterTextChanged(Editable s)
		{
			if( s.toString().trim().length() != 0 && !TextUtils.isEmpty(fileItem.ext) ) {
				if( !isFileNameAvailable(s.toString().trim()) ) {
					if(s.toString().trim().charAt(0) != '.') {
						errorView.setVisibility(View.VISIBLE);
					}
					setConfirmEnabled( false );
				}
			}
			else {
				errorView.setVisibility(View.GONE);
				setConfirmEnabled( false );
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// The dot test here uses the untrimmed text, so " .x" gets through. afterTextChanged
			// then trims it to ".x", finds it unavailable and disables confirm without showing the
			// error.
			String szNewText = s.toString();

			final int nLength = szNewText.trim().length(); 

			errorView.setVisibility(View.GONE);
			if(nLength == 0)
			{
				setConfirmEnabled(false);
				return;
			}
			else if( szNewText.charAt(0) == '.' ) {
				ToastManager.INSTANCE.onMessage(getActivity(), R.string.base_err_invalid_file_name);
				setConfirmEnabled(false);
				return;
			}
			
			validateNameText(s.toString());
		}
	}
	
	/**
	 * Returned without a dot; callers set ".pdf" on the button separately.
	 */
	public final String getDefaultExtension()
	{
		return "pdf";
	}
	
	/**
	 * Fixes the format to pdf, and saveEnabled false makes initView leave the format button
	 * unclickable.
	 */
	public final void setPdfExtension()
	{
		this.fileItem.ext = getDefaultExtension();
		this.formatButton.setText(".pdf");
		saveEnabled = false;
	}
	
	/**
	 * Clears ext so confirm stays off until a format is picked; each pick stores it, updates the
	 * button, shows a caution toast in web mode 1 and revalidates.
	 */
	public final void showPdfExtensionPopup()
	{
		fileItem.ext = null;
		
		SaveAsFileTypePopup.onExtensionSelectListener listener = new SaveAsFileTypePopup.onExtensionSelectListener() {

			@Override
			public void onItemSelect(String extension) {
				fileItem.ext = extension;
				formatButton.setText("." + extension);

				if(EvInterface.getInterface().IsWebMode() == 1)
					ToastManager.INSTANCE.onMessage(getActivity(), R.string.pdf_can_not_save_in_reflowtext);		// caution
				
				validateNameInput();
			}
		};
		
		saveEnabled = true;
		
		this.extensionPopup = new PdfSaveAsFileTypePopup(getActivity());			
		this.extensionPopup.initButtonProcess(formatButton, listener, fileNameView);
	}
	
	/**
	 * Padding is set after the background because a new background drawable can replace the view's
	 * padding.
	 */
	public void applyStyleType()
	{
		// apply background resource
		fileNameEdit.setBackgroundResource(GUIStyleInfo.getTextfieldBGRes(styleType));
		fileNameEdit.setPadding(getResources().getDimensionPixelSize(R.dimen.common_text_left_padding), 0, 
				getResources().getDimensionPixelSize(R.dimen.common_text_left_padding), 0);

		int resId = GUIStyleInfo.getBtnMoreBGRes(styleType);
		folderView.setBackgroundResource(resId);

		resId = GUIStyleInfo.getButtonBGRes(styleType);
		formatButton.setBackgroundResource(resId);
	}
		
	/**
	 * The popup variant follows the document's current extension: 1 for "ppt", 2 otherwise. Either
	 * way ext is cleared until a pick, and the pen-drawing box shows only for pdf.
	 */
	public final void showSlideExtensionPopup()
	{
		GUIStyleInfo.applyCheckBox(pendrawCheckBox, 3);
		
		SaveAsFileTypePopup.onExtensionSelectListener listener = new SaveAsFileTypePopup.onExtensionSelectListener() {

			@Override
			public void onItemSelect(String extension) {
				
				fileItem.ext = extension;
				formatButton.setText("." + extension);
				
				if(EvInterface.getInterface().IsWebMode() == 1)
				{
					ToastManager.INSTANCE.onMessage(getActivity(), R.string.pdf_can_not_save_in_reflowtext);
				}
				if(extension.equals("pdf"))
				{
					pendrawCheckBox.setVisibility(View.VISIBLE);
				}
				else
				{
					pendrawCheckBox.setVisibility(View.GONE);
				}
				
				validateNameInput();
			}
		};
		
		saveEnabled = true;
		
		if( TextUtils.equals(fileItem.ext.toLowerCase(), "ppt"))
		{
			fileItem.ext = null;
			this.extensionPopup = new SlideSaveAsFileTypePopup(getActivity(), 1);
			this.extensionPopup.initButtonProcess(formatButton, listener, fileNameView);
			
		}
		else
		{
			fileItem.ext = null;
			this.extensionPopup = new SlideSaveAsFileTypePopup(getActivity(), 2);
			this.extensionPopup.initButtonProcess(formatButton, listener, fileNameView);
		}
	}

	/**
	 * Each pick stores the format, warns when isExportAllowedMode is false, and revalidates.
	 */
	public final void showWordExtensionPopup()
	{
		fileItem.ext = null;
		
		SaveAsFileTypePopup.onExtensionSelectListener listener = new SaveAsFileTypePopup.onExtensionSelectListener() {

			@Override
			public void onItemSelect(String extension) {
				
				fileItem.ext = extension;
				formatButton.setText("." + extension);
				
				if(!isExportAllowedMode())
					ToastManager.INSTANCE.onMessage(getActivity(), R.string.pdf_can_not_save_in_reflowtext);		// caution
				
				// restore the folder remembered for the selected file type
				if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU ) {
					// In that company build the folder from the user config is created if missing.
					// A pdf pick restores the remembered pdf folder if there is one; any other
					// pick uses the remembered txt folder or else the configured folder.
					String folderPath = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strTxtExportFolderPath;
					if(folderPath != null)
					{
						File folder = new PLFile(folderPath);
						if(!folder.exists())
						{
							folder.mkdirs();
						}
						
						if(extension.equals("pdf")) {
							if( pdfFolderPath != null ){
								fileItem.path = pdfFolderPath;
								folderView.setText(fileItem.path);
							}
						} else {
							if(txtFolderPath != null) {
								fileItem.path = txtFolderPath;
							} else {
								fileItem.path = folderPath;
							}
							folderView.setText(fileItem.path);
						}
						// Replaces the full path just written to folderView with the label
						// relative to the save root.
						refreshFolderLabel();
					}
				}
				validateNameInput();
			}
		};
		
		saveEnabled = true;
		
		this.extensionPopup = new WordSaveAsFileTypePopup(getActivity());			
		this.extensionPopup.initButtonProcess(formatButton, listener, fileNameView);
	}

	/**
	 * False only in web mode 1 with ext "pdf" or "PDF"; e.g. web mode 1 with "txt" or a null ext
	 * gives true.
	 */
	public final boolean isExportAllowedMode() {
		if(EvInterface.getInterface().IsWebMode() != 1
				|| (!TextUtils.equals(fileItem.ext, "pdf") && !TextUtils.equals(fileItem.ext, "PDF"))) {
			return true;
		}

		return false;
	}
	
}
