/*
 * Shows a save-as form with an editable base name, a fixed extension label and a target folder,
 * and hands the chosen full path back as the "key_new_file" extra. initView reads the launching
 * intent, fills the form and wires a text watcher. The watcher, the folder-picker result and
 * onActionBarEvent all use isNewFileName to decide whether saving is allowed. On phones the result
 * goes back through setResult and finish. Elsewhere it goes to a listener, the host document
 * fragment or the hosting CommonActivity, and setIntent and setBaseDialog must be called before
 * initView runs.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.file.FileError;
import com.privenex.base.file.FileInputFilter;
import com.privenex.base.file.FileListItem;
import com.privenex.common.DeviceConfig;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.FMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFragment;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.PhExternalClassUtil;
import com.privenex.util.Utils;

public class SaveAsViewFragment extends PLFragment implements PhTitleViewActionBar.ActionItemListener
{
    /**
     * Upper and lower halves of the "key_content_mode" extra, split in initView.
     */
    public int contentModeHigh;
    public int contentModeLow;
    /**
     * Static, so it is shared by every instance; onCreateView detaches it from its old parent
     * before inflating again, and onDestroy clears it.
     */
    public static View cachedView = null;

    protected ImageView mIvLocation;

    protected String mStrSyncPath;
    protected String mStrStorageId;
    protected String mStrTargetId;

    protected TextView mTvFolderPath;
    protected FileListItem mFileItems;
    protected PhViewActionBar mActionBar;

    public String mSavePath;
    /**
     * Replaced in initView by "key_sync_service_type" (-1 when absent) and later by the picker's
     * "key_storage_type"; it is forwarded to the folder picker.
     */
    protected int mServiceType = 1;
    public Intent mIntent = null;
    
    /**
     * Kept so the watcher can be removed before the result is delivered; the text is then no
     * longer re-checked.
     */
    protected SaveNameWatcher m_oTextWatcher = null;
    
    protected TextView mExtentionType = null;
    public EditText mEditName;
    
    public FileInputFilter mFileInputFilter = null;

    public TextView mErrorView = null;
    public AlertDialog mBaseDialog = null;
    public LinearLayout mAttentionLayout = null;
    public int mCommandId = -1;
    protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
    /**
     * Stays true until the folder picker returns a folder in onActivityResult.
     */
    public boolean mFolderUnchanged = true;
    /**
     * When set, it receives the result for txt files on non-phone devices instead of the hosting
     * activity.
     */
    protected PhBaseDialog.DialogResultIntentListener mDialogResultIntentListener = null;
     
    public SaveAsViewFragment() {

    }
    
    @Override
    public void onActionBarEvent(int status)
    {
    	// Handles the save command: it builds "<folder>/<trimmed name><extension label>" and
    	// delivers it, asks about overwriting first, or shows an error toast.
    	final EditText editText = (EditText) getView().findViewById(R.id.saveas_editname);

    	String newfile = editText.getText().toString().trim();
		// For example, folder "/sdcard/docs", text " plan " and label ".docx" give
		// "/sdcard/docs/plan.docx".
		newfile = mFileItems.getPath() + "/" + newfile + mExtentionType.getText();
    	
    	// SD에 동일한 파일명이 있는지 여부 - memory 전용
    	if(B2BConfig.USE_MemoryOpen() && B2BConfig.USE_MemorySave() && InterfaceManager.getInstance().getSdkInterface().mISaveFile.isFileExist(newfile)) {
    		
    		// Only in memory open/save mode the SDK decides whether the file exists, and the
    		// result is delivered only after the user confirms the overwrite.
    		final String filePath = newfile;
    		
    		B2BUtils.showOverwriteDlg(getActivity(), newfile, new Runnable() {
				@Override
				public void run() {
					EditText editText = (EditText) getView().findViewById(R.id.saveas_editname);
					editText.removeTextChangedListener(m_oTextWatcher);

					Intent i = new Intent();
					i.putExtra("key_new_file", filePath);
					
					if (Utils.isPhone(getActivity()) == true) {
		    			getActivity().setResult(Activity.RESULT_OK, i);
		    			getActivity().finish();
					} else {
						
						// 텍스트 파일은 리스너로 결과 전달
						if (mFileItems != null && mFileItems.ext.equalsIgnoreCase("txt")) {
							// Text files report to the listener if one is set, otherwise to the
							// activity's dialog-result hook.
							if(mDialogResultIntentListener != null)
								mDialogResultIntentListener.onDialogResult(getRequestCode(), Activity.RESULT_OK, i);
							else
								((CommonActivity) getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, i);
						} else {
							// Other types go to the base activity's main fragment, or else to the
							// fragment tagged "office"; when neither is found, the activity hook
							// is used.
							DocumentFragment handler = (getActivity() instanceof PolarisBaseActivity) ? ((PolarisBaseActivity)getActivity()).getMainFragment() : (DocumentFragment) getActivity().getFragmentManager().findFragmentByTag("office");
							if(handler != null)
								handler.onActivityResult(getRequestCode(), Activity.RESULT_OK, i);
							else
								((CommonActivity) getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, i);
						}
					}
				}
			});
    	} 
	    else if(this.isNewFileName(editText.getText().toString().trim()) == true)
	    {
			// Same delivery path as the overwrite case, reached when isNewFileName finds no file
			// with that name on disk.
			editText.removeTextChangedListener(m_oTextWatcher);
			Intent intent = new Intent();
			intent.putExtra("key_new_file", newfile);
			if (Utils.isPhone(getActivity()) == true) {
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else {
				
				// 텍스트 파일은 리스너로 결과 전달
				if (mFileItems != null && mFileItems.ext.equalsIgnoreCase("txt")) {
					if(mDialogResultIntentListener != null)
						mDialogResultIntentListener.onDialogResult(getRequestCode(), Activity.RESULT_OK, intent);
					else 
						((CommonActivity) getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, intent);
				} else {
					DocumentFragment handler = null;
					if(getActivity() instanceof PolarisBaseActivity){
						handler = ((PolarisBaseActivity)getActivity()).getMainFragment();
					}else{
						handler = (DocumentFragment) getActivity().getFragmentManager().findFragmentByTag("office");
					}
	
					if(handler != null) handler.onActivityResult(getRequestCode(), Activity.RESULT_OK, intent);
					else ((CommonActivity) getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, intent);
				}
			}
   		}
		else
		{
			// Reached for a blank name or one that already exists, outside memory mode.
			ToastManager.INSTANCE.onMessage(getActivity(), FileError.getErrorMessage(getActivity(),-3), 0, 16,0,0);
		}
	}
    
    public int getRequestCode(){
    	return mRequestCode;
    }
    
    /**
     * Returns false for a blank name; otherwise it returns true only when no file exists at the
     * composed path.
     */
    public final boolean isNewFileName(String newfilename)
    {
    	if(isBlankName(newfilename) == true) {
        	return false;
        }
    	
    	// The existence check uses the extension label, as onActionBarEvent does for the path it
    	// returns (a .docm saves as .docm, though its content mode is that of .docx).
    	String path = mFileItems.getPath() + "/" + newfilename + mExtentionType.getText();
  		PLFile file = new PLFile(path);

   		return file.exists() == false;
    }
    
    /**
     * Drops one trailing slash so paths can be compared and joined with "/", for example
     * "/storage/Office/" becomes "/storage/Office".
     */
    public final String getSaveRootPath() {
    	String retPath = CMDefine.OfficeDefaultPath.getSaveRootPath();
    	if(retPath.endsWith("/")) {
    		retPath = retPath.substring(0, retPath.length() - 1);
    	}

    	return retPath;
    }

    /**
     * Reads the intent and sets up the form. On phones the intent is the activity's own; otherwise
     * it is the one given to setIntent, and a null intent leaves the form unset.
     */
    public void initView()
    {
    	ActionBarDefine.ActionBarType actionBarType = ActionBarDefine.ActionBarType.SAVE; 
		
    	Intent intent = null;
    	// On phones the intent is the activity's own; elsewhere it is the one given to setIntent.
    	if(Utils.isPhone(getActivity()))
    		intent = getActivity().getIntent();
    	else
    		intent = mIntent;
    	
    	// A null intent returns here and leaves the form unset.
    	if(intent == null){
    		return;
    	}
    	
    	// A missing extra reads as 0, so it selects the SAVE_AS action bar; every value other than
    	// 0 or 1 selects SAVE.
    	int nIntCMD = intent.getIntExtra("key_save_menu", 0);
    	if(nIntCMD == 0 || nIntCMD == 1)
    	{
    		actionBarType = ActionBarDefine.ActionBarType.SAVE_AS;
    	}
    	
    	mServiceType = intent.getIntExtra("key_sync_service_type", -1);
    	mStrSyncPath = intent.getStringExtra("key_sync_file_path");
    	mStrStorageId = intent.getStringExtra("key_sync_storage_id");
    	mStrTargetId = intent.getStringExtra("key_sync_target_id");
    	
    	mCommandId = intent.getIntExtra("INTCMD", -1); 
		
		
    	// ActionBar -----------------------------
    	int documentId = intent.getIntExtra("key_filename", 0);
    	// Only phones build their own action bar and style type; on other devices mStyleType stays
    	// eCOMMON and the dialog's positive button acts as the save button.
    	if(Utils.isPhone(getActivity()))
    	{
    		mStyleType = GUIStyleInfo.convertDocExtensionTypeToStyleType(documentId);
    		mActionBar = new PhViewActionBar(getActivity(), this, actionBarType, mStyleType);
    		mActionBar.show();
    	}
    	
		// Type 1 marks the item as a file entry; its fields are filled below from the intent.
		mFileItems = new FileListItem();
		mFileItems.type = 1;
		mAttentionLayout.setVisibility(View.GONE);
		
		// Each document id picks the extension label shown after the name; ids not listed leave
		// the label as it is in the layout.
		switch(documentId)  // Type별
		{
	    		// Word
			case 1:
			case 7:
						mExtentionType.setText(".doc");
						break;
			case 2:
			case 8:
						mExtentionType.setText(".docx");
						break;
						
					// Presentation
			case 5:
			case 11:
						mExtentionType.setText(".ppt");
						break;
			case 6:
			case 12:
						mExtentionType.setText(".pptx");
						break;
			case 13:
						mExtentionType.setText(".pps");
						break;
			case 14:
						mExtentionType.setText(".ppsx");
						break;
						
					// Sheet
			case 3:
			case 9:
						mExtentionType.setText(".xls");
						break;
			case 4:
			case 10:
						mExtentionType.setText(".xlsx");
						break;

					// Hwp
			case 16:
						mExtentionType.setText(".hwp");
						break;
	   		case 15:
	   					mExtentionType.setText(".pdf");
	   					break;

			case 17:
						mExtentionType.setText(".csv");
						break;
			case 18:
						mExtentionType.setText(".rtf");
						break;
					// Text
			case 19:
						mExtentionType.setText(".txt");
						break;

			case 32:
						mExtentionType.setText(".docm");
						break;
			case 29:
						mExtentionType.setText(".odt");
						break;
			case 31:
						mExtentionType.setText(".pptm");
						break;
			case 30:
						mExtentionType.setText(".xlsm");
						break;
		}
			
		// ContentsMode 설정
		int nContentsMode = intent.getIntExtra("key_content_mode", 0);
		// For example, 65538 gives high 1 (absolute path) and low 2; the low half picks the file
		// extension further down.
		this.contentModeHigh = nContentsMode / 65536;
		this.contentModeLow = nContentsMode % 65536;			
			
		// File경로와 이름설정
		String fileName = intent.getStringExtra("key_current_file");
		// "/sdcard/docs/report.v2.docx" gives folder "/sdcard/docs" and file name
		// "report.v2.docx"; the name is truncated only when a slash was found.
		int nLastSlash = fileName.lastIndexOf('/');
		
		if(nLastSlash >= 0)
		{
			mFileItems.path = fileName.substring(0, nLastSlash);
			fileName = fileName.substring(nLastSlash + 1);
	
			if(fileName.length() > FMDefine.MAX_FILENAME_LENGTH)
				fileName = fileName.substring(0, FMDefine.MAX_FILENAME_LENGTH);
		}
		
		// 저장 기본 경로 설정
		if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU)
		{
			// For one configured company, the stored preference (falling back to the save root) is
			// used only when the SDK user config has saving turned off; otherwise the folder stays
			// the one from the current file.
			if(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bSave == false)
				mFileItems.path = RuntimeConfig.getInstance().getStringPreference(getActivity(), 15, getSaveRootPath());
		}
		else if(B2BConfig.USE_UserSaveRootFolderPath() == false 
				&& B2BConfig.USE_UserBrowserRootPath() == false
				&& (B2BConfig.isBlackBerryApp() == false || mFileItems.path.startsWith(getSaveRootPath())))
		{
			// The browser root is used unless a user save root or browser root is configured; in
			// the isBlackBerryApp variant, the folder must also already lie under the save root.
			mFileItems.path = CMDefine.OfficeDefaultPath.getBrowserRootPath();
			if(mFileItems.path.endsWith("/")) {
				mFileItems.path = mFileItems.path.substring(0, mFileItems.path.length() - 1);
			}
		}
		else
		{
			// The save root replaces the current file's folder here.
			mFileItems.path = getSaveRootPath();
		}
		
		// Only the last dot is cut off, so "report.v2.docx" keeps the name "report.v2".
		int nLastDot = fileName.lastIndexOf('.');
		if(nLastDot >= 0)
		{
			mFileItems.name = fileName.substring(0, nLastDot);
		}
		else 
		{
			mFileItems.name = fileName;
		}
		// An unknown lower content mode gives a null extension, and the save is then cancelled.
		mFileItems.ext = FileUtils.getFileExtension(contentModeLow, false);

		if(mFileItems.ext == null)
		{
			getActivity().setResult(Activity.RESULT_CANCELED);
			if (Utils.isPhone(getActivity()) == true) {
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
				return;
			} else {
	        	// On non-phone devices the fragment in R.id.fragment is told of the cancel, and
	        	// setup still continues below.
	        	DocumentFragment handler = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(R.id.fragment);
	        	if(handler != null) handler.onActivityResult(getRequestCode(), Activity.RESULT_CANCELED, null);
	        }
		}

		// 절대경로와 상대경로
		if(this.contentModeHigh == 1) // absolute
		{
			mSavePath = mFileItems.getAbsolutePath();			
		}
		else if(this.contentModeHigh == 0) // relative
		{
			mSavePath = mFileItems.getPath();
		}
		else
		{
			// Any upper half other than 0 or 1 cancels in the same way as a null extension.
			if (Utils.isPhone(getActivity()) == true) {
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
				return;
			} else {
				DocumentFragment handler = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(R.id.fragment);
				if(handler != null){
					handler.onActivityResult(getRequestCode(), Activity.RESULT_CANCELED, null);
				}
			}
		}

		// Filters are cleared before setText because InputFilter also applies to setText; the
		// loaded name is therefore shown unchanged, and the filters are installed afterwards for
		// typing.
		mEditName.setFilters(new InputFilter[]{});
		mEditName.setText(mFileItems.name);
		mEditName.setHighlightColor(getResources().getColor(R.color.cm_edit_text_highlight));
		mEditName.setNextFocusUpId(R.id.common_actionbar_image_button);
		
		mEditName.setSelection(0, mEditName.getText().length());
		mEditName.requestFocus();

		// The filters come from FileInputFilter and apply only to what the user types from here
		// on.
		mFileInputFilter = new FileInputFilter(getActivity());
		mEditName.setFilters(mFileInputFilter.getFilters());
		
		mTvFolderPath.setText(mFileItems.path);
		
		// 저장경로 
		mIvLocation.setImageResource(DeviceConfig.SDCardList.getActionbarIcon(mFileItems.path));
    		
    	// The folder row opens a file-picker activity with request code 50; onActivityResult
    	// handles the folder it returns.
    	final LinearLayout layout_folders = (LinearLayout) getView().findViewById(R.id.saveas_btn);  
    	layout_folders.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				
				// Library mode opens the file list activity; otherwise the file-select activity is
				// used.
				Class<?> pCls = null;
				if(B2BConfig.isLibraryMode == true) {
					pCls = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FileListActivity");
				} else {
					pCls = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FmFileSelectActivity");
				}

				Intent i = new Intent(getActivity(), pCls);
				i.putExtra("key_current_file", mSavePath); 
				i.putExtra("key_service_type", mServiceType);
				i.putExtra("key_interanl_mode", 13);
				i.putExtra("key_storage_type", 1);
				i.putExtra("key_current_folder", mFileItems.path);
				i.putExtra("INTCMD", mCommandId);
				startActivityForResult(i, 50);
			}
		});
    	
    	// When folder selection is turned off, both the folder row and its location label are
    	// hidden.
    	if(!B2BConfig.USE_SaveAsFolderSelect()) {
    		layout_folders.setVisibility(View.GONE);
    		View location = getView().findViewById(R.id.saveas_location);
    		location.setVisibility(View.GONE);
    	}
    	
    	// 버튼 활성화
		Button buttonSave = (Button) getView().findViewById(R.id.common_actionbar_text_button);
    	// The watcher is attached after the initial setText, so the first check is done by hand
    	// just below.
    	SaveNameWatcher textWatcher = m_oTextWatcher = new SaveNameWatcher(buttonSave);
    	mEditName.addTextChangedListener(textWatcher);
		// The attention notice is shown only for a non-blank name that already exists.
		if(isNewFileName(mEditName.getText().toString())) 
		{
			setSaveEnabled(true);
		}
		else
		{
			mAttentionLayout.setVisibility(isBlankName(mEditName.getText().toString())?View.GONE:View.VISIBLE);
			setSaveEnabled(false);
		}
		
		updateFolderPath();

		applyStyleType();
    }
    
    /**
     * Re-checks the name on every edit and switches the save button and the "already exists"
     * notice.
     */
    public class SaveNameWatcher implements TextWatcher
    {
		/**
		 * The button argument is not stored; enabling goes through setSaveEnabled.
		 */
		public SaveNameWatcher(Button button)
		{
			
		}
    	/**
    	 * Runs after onTextChanged and can only disable; it checks the untrimmed text, so a
    	 * collision of that form also blocks saving.
    	 */
    	@Override
    	public void afterTextChanged(Editable s)
    	{
    		
    		// Component 처리
    		if(isNewFileName(s.toString()) == false)
    		{
    			mAttentionLayout.setVisibility(isBlankName(s.toString())?View.GONE:View.VISIBLE);
    			setSaveEnabled(false);
    		}
    	}

    	@Override
    	public void beforeTextChanged(CharSequence s, int start, int count, int after)
    	{

    	}

    	@Override
    	public void onTextChanged(CharSequence s, int start, int before, int count)
    	{
    		// The name is trimmed here, matching the trimmed name that onActionBarEvent saves.
    		String strName = s.toString().trim();
    		int nLength = strName.trim().length();
    		
    		mEditName.setTextColor(Color.BLACK);
    		// An empty or all-space name hides the notice, because there is nothing to collide
    		// with.
    		if(nLength == 0) 
    		{
    			mAttentionLayout.setVisibility(View.GONE);
    			setSaveEnabled(false);
    			return;
    		}
    		
    		// A leading dot is rejected with a toast before any file check.
    		if(strName.charAt(0) == '.')
    		{
    			ToastManager.INSTANCE.onMessage( getActivity() , R.string.base_err_invalid_file_name);
    			setSaveEnabled(false);
    			return;
    		}
    		
    		mAttentionLayout.setVisibility(View.GONE);
    		
			// Only this branch can turn saving back on after a rejected name.
			if(isNewFileName(strName) == true) 
			{
				setSaveEnabled(true);
			}
			else
			{
				if(isBlankName(strName) == false) mAttentionLayout.setVisibility(View.VISIBLE);
				setSaveEnabled(false);
			}
    	}

	};
	
	/**
	 * getCurrentFocus can be null, so the keyboard is hidden only when a view has focus.
	 */
	public final void hideKeyboard() {
    	//SoftKeyword 감추기
		if(getActivity().getWindow().getCurrentFocus() != null ) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
		}
    }
	
	/**
	 * True for null, "" or whitespace-only text.
	 */
	public final boolean isBlankName(String newName) {
		return TextUtils.isEmpty(newName) || TextUtils.isEmpty(newName.trim());
	}

	/**
	 * Phones toggle the action-bar button; elsewhere the dialog's positive button is toggled only
	 * once the dialog and its button exist.
	 */
	public final void setSaveEnabled(boolean enabled){
		if(enabled == true){
			if(Utils.isPhone(getActivity()) == true) {
				mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
			}else{
				if(mBaseDialog != null && mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE)!=null){
					mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
				}
			}
			return;
		}
		
		if(Utils.isPhone(getActivity()) == true) {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
		}else{
			if(mBaseDialog != null && mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE)!=null){
				mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			}
		}
	}

	/**
	 * Must be called before initView on non-phone devices, because initView otherwise finds no
	 * intent.
	 */
	public void setIntent(Intent intent){
		mIntent = intent;
	}
	
	/**
	 * Shows the folder relative to the save root: with root "/r", "/r" shows "/" and "/r/a/b"
	 * shows "/a/b". A folder outside the root shows the root path itself.
	 */
	public final void updateFolderPath()
	{
		// 상대경로 표시
		String rootPath = getSaveRootPath();
		String viewPath = rootPath;
		
		// Checking for rootPath + "/" keeps a sibling such as "/r2" from counting as being inside
		// "/r".
		if(mFileItems.path.equals(rootPath)) {
			viewPath = "/";
		} else if(mFileItems.path.startsWith(rootPath + "/")) {
			viewPath = mFileItems.path.substring(rootPath.length());
		}

		// An empty result falls back to "/".
		if(TextUtils.isEmpty(viewPath)) {
			viewPath = "/";
		}
		
		mTvFolderPath.setText(viewPath);
		
		
	}
	
	/**
	 * Looks up the form views once the fragment's view exists; on phones it also runs initView,
	 * which needs these views.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mExtentionType = (TextView) getView().findViewById(R.id.saveas_editformat);
		mIvLocation = (ImageView) getView().findViewById(R.id.save_location_icon);
		mErrorView = (TextView) getView().findViewById(R.id.save_error);
		mAttentionLayout = (LinearLayout) getView().findViewById(R.id.save_attention_layout);
		mEditName = (EditText) getView().findViewById(R.id.saveas_editname);
		mTvFolderPath = (TextView) getView().findViewById(R.id.saveas_folder);
		
		if(Utils.isPhone(getActivity()))
			initView();
		
	}
	
	/**
	 * Reuses the static cachedView slot: any previous view is detached from its parent, then a
	 * fresh layout is inflated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if(cachedView != null) {
			ViewGroup parent = (ViewGroup) cachedView.getParent();
			if(parent != null) {
				parent.removeView(cachedView);
			}
		}
		
		// If inflation throws, the previous cachedView, possibly null, is returned instead.
		try {
			cachedView = inflater.inflate(R.layout.fm_saveas_dialog, container, false);
		} catch (InflateException e) {}
		
		return cachedView;
	}
	
	@Override
	public void onStart()
    {
		super.onStart();
    }
	
	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard();
	}
	
	/**
	 * Unbinds drawables from the whole root view and clears the static cache, so a later instance
	 * inflates its own view.
	 */
	@Override
	public void onDestroy()
	{
		if(mErrorView != null)
			Utils.unbindDrawables(mErrorView.getRootView());
		cachedView = null;
		
		super.onDestroy();
	}
	
	/**
	 * Resets the title, labels, error text and hint after a locale change.
	 */
	public void onLocaleChanged(int nLocaleType)
	{
		getActivity().setTitle(R.string.dm_save_as);
		((TextView) getView().findViewById(R.id.saveas_filename)).setText(R.string.cm_hint_filename);
		((TextView) getView().findViewById(R.id.saveas_location)).setText(R.string.fm_property_item_location);
		if(mErrorView != null)
			mErrorView.setText(R.string.filemanager_file_exist_error_msg);
		if(mEditName != null)
			mEditName.setHint(R.string.cm_hint_filename);
	}
	
	/**
	 * Only an OK result for request 50, the folder picker, is handled; cancels and other codes
	 * change nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(resultCode)
		{
			case Activity.RESULT_OK:
			{
				switch(requestCode)
				{
					case 50:
					{
						if(data == null) 
						{
							return;
						}
						
						Bundle bundle = data.getExtras();
	
						// Takes the chosen folder and storage type, then re-checks the current
						// name against the new folder, since a name can be free in one folder and
						// taken in another.
						mFileItems.path = bundle.getString("key_current_folder");
						mServiceType = bundle.getInt("key_storage_type");
						mFolderUnchanged = false;

						updateFolderPath();
				   	    mIvLocation.setImageResource(DeviceConfig.SDCardList.getActionbarIcon(mFileItems.path));
				   	    
				   	    // 버튼 활성화
						final String strName = mEditName.getText().toString();
						if(isNewFileName(strName)) 
						{
							setSaveEnabled(true);
							mAttentionLayout.setVisibility(View.GONE);
						}
						else
						{
							mAttentionLayout.setVisibility(isBlankName(strName)?View.GONE:View.VISIBLE);
							setSaveEnabled(false);
						}
						
					}
					break;
				}
			}
			break;
			default:
			break;
		}	
	}
	
	/**
	 * On non-phone devices, setSaveEnabled changes this dialog's positive button.
	 */
	public void setBaseDialog(AlertDialog dialog){
		mBaseDialog = dialog;
	}
	
	/**
	 * Backgrounds follow mStyleType, so on non-phone devices they always use the eCOMMON style.
	 */
	public void applyStyleType() {
		final int nBgResId = GUIStyleInfo.getTextfieldBGRes(mStyleType);
		mEditName.setBackgroundResource(nBgResId);
		mEditName.setPadding(getResources().getDimensionPixelSize(R.dimen.common_text_left_padding), 0, getResources().getDimensionPixelSize(R.dimen.common_text_left_padding), 0);
		
		LinearLayout llBtnMore = (LinearLayout)getView().findViewById( R.id.saveas_btn );
		
		final int nBtnMoreBgResId = GUIStyleInfo.getBtnMoreBGRes(mStyleType);
		llBtnMore.setBackgroundResource(nBtnMoreBgResId);
		
	}
	
	/**
	 * The code passed with every delivered or cancelled result; getRequestCode returns it.
	 */
	public void setRequestCode(int requestCode) {
		this.mRequestCode = requestCode;
	}

	public void setResultIntentListener(PhBaseDialog.DialogResultIntentListener listener) {
		this.mDialogResultIntentListener = listener;
	}
	
	/**
	 * Defaults to 0 until setRequestCode is called.
	 */
	public int mRequestCode;
}
