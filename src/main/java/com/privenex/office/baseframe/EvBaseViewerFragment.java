/*
 * Base fragment for document viewers that host the native office engine: it binds the fragment to
 * the shared EvInterface, exposes the screen view and action bar, and routes key, configuration,
 * locale and lifecycle events to popups and the action bar. onCreate records the SDK interface id
 * and registers this fragment as the current viewer, and onActivityCreated builds the main layout
 * and panel animations. finish() or, failing that, onDestroy closes the engine and clears temp and
 * clipboard folders; mbFinishCalled is the state they share so that engine teardown runs only
 * once. When the resume option is on, a timer polls the open activity count and reports foreground
 * and background changes. Subclasses supply the inline menu and the engine listeners.
 */
package com.privenex.office.baseframe;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.PolarisApplication;
import com.privenex.base.CMLog;
import com.privenex.common.dialog.ConfigurationChangeNotifier;
import com.privenex.define.CMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.gesture.PhGestureEditCtrlFunction;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhBaseActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBarFunction;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewExtInfo;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.EvBaseViewerFunction;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.PhExternalClassUtil;
import com.privenex.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Office Engine가 포함 된 메인화면
 */
public abstract class EvBaseViewerFragment extends DocumentFragment implements EvGestureCallback, EvBaseViewerFunction
{
	private final String LOG_CAT = "EvBaseViewerFragment";
	protected static final int HANDLE_MODE_CLOSE_DIALOG = 3;
	protected static final int HANDLE_MODE_PASSWORD_OPEN = 6;
	
	protected static final String dialogId = "DIALOG_ID";
	
	
    public boolean mbInsertFreeformShapeReady = false;
    
	public EvInterface mEvInterface = null;
	
	protected EvBaseView mView = null;
	protected MainLinearLayout mMainLinearLayout = null;
	
	/**
	 * SDK interface id captured in onCreate, saved in the instance state and compared in
	 * onDestroy; it stays 0 when the app-build check in onCreate skips the capture.
	 */
	private long mSdkInterfaceId = 0;	
	private Rect mRect;
	
	/**
	 * Handler() binds to the looper of the thread that constructs the fragment, so the timer below
	 * posts its resume and pause callbacks onto that thread instead of the timer thread.
	 */
	private Handler mHandler = new Handler();
	private TimerTask mForeTimer = null;
	private Timer mForeTimerThread = null;
	
	/**
	 * Last state the foreground timer reported; it starts false, so the first tick with no open
	 * activity sends a pause and the first tick with activities sends nothing.
	 */
	private boolean mBackground = false;
	
	/**
	 * Set once by finish(); onDestroy reads it to skip closing the engine and clearing the current
	 * viewer a second time.
	 */
	protected boolean mbFinishCalled = false;
	
	private boolean mbScroll = true;
	protected MainInlineMenu mViewerInlineMenu = null;
    
    public ConfigurationChangeNotifier mConfigurationChangeNotifier = null;
	
	public EvBaseViewerFragment()
	{
		mEvInterface		= EvInterface.getInterface();
		mConfigurationChangeNotifier = new ConfigurationChangeNotifier();
	}
	
	
	/**
	 * 화면 뷰(EvBaseView)를 얻어온다.
	 * @return
	 */
	@Override
	public EvBaseView getScreenView()
	{
		return mView;
	}
	
	/**
	 * inline menu를 얻어온다.
	 */
	abstract public MainInlineMenu getInlineMenu();
	
	/**
	 * @warning 상속 오버라이딩 필
	 */
	@Override
	public void setEngineListener()
	{
		//No implementation
	}
	
	/**
	 * @warning 상속 오버라이딩 필
	 */
	@Override
	public void setEngineClearListener()
	{
		//No implementation
	}	
	
	/**
	 * engine handle값이 현재 변경하려는 값과 다른지 체크한다.
	 * 다르면 handle을 바꾸고 listener를 다시 등록한다.
	 */
	public boolean checkAndSwitchEngine()
	{
		if(mEvInterface == null)
			return false;
		// Compares this fragment's own handle with the one the shared engine holds. Example:
		// engine on handle A and this fragment on B switches to B, re-registers listeners and
		// returns true; an immediate second call returns false.
		long nLocalHandle = getInterfaceHandle();
		if( mEvInterface.getJNIInterfaceHandleValue()==nLocalHandle )
		{
			return false;
		}
		else
		{
			mEvInterface.SetInterfaceHandleAddress( nLocalHandle );
			
			setEngineListener();
		}
		return true;
	}
	
	public boolean isEngineOccupied()
	{
		
		if(mEvInterface == null)
			return false;
		
		long nLocalHandle = getInterfaceHandle();
		// True only when the shared engine currently points at this fragment's handle; unlike
		// checkAndSwitchEngine this never changes the handle.
		if( mEvInterface.getJNIInterfaceHandleValue() == nLocalHandle )
		{
			return true;
		}

		return false;
	}
	
	/**
	 * 프래그먼트의 뷰에 focus를 준다
	 */
	public void setFocus() 
	{
		mView.requestFocus();
	}
	
	public void ShowIme()
	{
		// The keyboard is not raised for password-protected documents.
		if(mDocInfo.isPassword() == false)
		{
			EvUtil.showIme(mView , getScreenView());
		}
	}
	
	public boolean IsEditInTextboxMode()
	{
		return false;
	}
	
	public void SheetTextboxHide()
	{		
	}
	
	public boolean IsEditTextMode()
	{
		return false;
	}
	
	public LinearLayout getSheetCellLayout()
	{
		return null;
	}
	
	public boolean isInsertFreeformShapeReady()
	{
		return mbInsertFreeformShapeReady;
	}
	
	// 멀티 선택된 개체 수를 반환
	public int getMulticount()
	{
		// Reads the count from the gesture processor's multi-selection info, so mView must already
		// be set.
		return mView.getGestureProc().GetMultiInfo().nObjectCount;
	}
	
	//===============================================================================================================================================================	
			
	//===============================================================================================================================================================
	//		System Event
	//===============================================================================================================================================================
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{	
		super.onConfigurationChanged(newConfig);
		
		// Closes any open gesture popup menu on rotation or other configuration change;
		// getScreenView() and its gesture processor must be non-null here, as no null check is
		// made.
		if(getScreenView().getGestureProc().getPopupMenuWindow()!=null && 
				getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
			getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
		
		if(mActionBar != null && mActionBar.isShowing() && getScreenView().getGestureProc().getPopupMenuWindow()!=null
				&& getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
			getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
		
        // Observers hear about the new configuration only after super has handled it and popups
        // are dismissed.
        if(mConfigurationChangeNotifier != null)
            mConfigurationChangeNotifier.notifyObserver(newConfig);
	}
	
	
	@Override
	public void onLocaleChanged(int newLocale)
	{		
		// Unlike onConfigurationChanged, every link of the chain is null-checked, so a locale
		// change before the view exists is allowed.
		if(getScreenView()!=null && getScreenView().getGestureProc()!=null &&
				getScreenView().getGestureProc().getPopupMenuWindow()!=null &&
				getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
			getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
		
		super.onLocaleChanged(newLocale);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	// The interface id is taken before super.onCreate, and only when the app-build check is
    	// false.
    	if( !B2BConfig.isBlackBerryApp() )
    		mSdkInterfaceId = InterfaceManager.getInstance().getSdkInterfaceId();
    	
        super.onCreate(savedInstanceState);
        
        ActFragManager.getInstance().setCurrentViewer(this);
        // When the resume option and that company configuration are on and a resume callback is
        // registered, creating the viewer counts as the office resuming.
        if(B2BConfig.USE_OfficeResume() && 
                (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.IBM) && 
                    InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null) {
             InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
    	super.onActivityCreated(savedInstanceState);
    	
    	mMainLinearLayout = (MainLinearLayout)findViewById(R.id.mainLayout);
    	
    	View customLayout = B2BConfig.USE_CustomLayout();
    	// The custom layout goes in as child index 3 of the main layout, so the layout must
    	// already hold at least three children.
    	if(customLayout != null)
    		mMainLinearLayout.addView(customLayout, 3);
    	
		// Show animation slides the panel up from one panel height below its place to its place;
		// for a 200 px panel it starts 200 px lower and ends at offset 0 over 300 ms. The hide
		// animation is the reverse.
		mPanelShowAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, 
					Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		mPanelHideAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, 
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		
		mPanelShowAnimation.setDuration(SHOW_ANIMATION_DURATION);
		mPanelHideAnimation.setDuration(SHOW_ANIMATION_DURATION);
		
		// mView must be assigned by this point, since it is dereferenced here.
		mView.setOpenInfoInterface(this);
    }
    
	protected final int SHOW_ANIMATION_DURATION	= 300;	
    protected TranslateAnimation mPanelShowAnimation = null;
	protected TranslateAnimation mPanelHideAnimation = null;
	

	private void checkForeground()
	{
		// The null check keeps one timer per fragment no matter how often onResume runs; onDestroy
		// cancels both the task and the Timer.
		if(mForeTimer == null)
		{
			mForeTimer = new TimerTask()
			{
				@Override
				public void run() {
	                // Transitions are edge-triggered: a resume is posted only when going from
	                // background to at least one activity, and a pause only when the count drops
	                // to zero while in foreground.
	                if(ActFragManager.getInstance().getOfficeActivityCount() >= 1)
	                {	                    
	                    if(mBackground == true)
	                    {             
	                        mHandler.post(new Runnable()
	                        {
	                            public void run() {
	                                if(InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null)
	                                    InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
	                            }
	                        });
	                        mBackground = false;
	                    }
	                }
	                else
	                {	                    
	                    if(mBackground == false)
	                    {
	                        mHandler.post(new Runnable()
	                        {
	                            public void run() {
	                                if(InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null)
	                                    InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
	                            }
	                        });
	                        mBackground = true;
	                    }
	                }
				}
			};
	
			mForeTimerThread = new Timer();
			// First check after 500 ms, then once every 1000 ms on the Timer's own thread.
			mForeTimerThread.schedule(mForeTimer, 500, 1000);
		}
	}

    @Override
    public void onResume() 
    {
    	// The action bar updates its IME state before super.onResume runs.
    	if(mActionBar != null)
    		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_IME);
    	
        super.onResume();
        
        if(B2BConfig.USE_OfficeResume())
        	checkForeground();
    }
    
	@Override
    public boolean dispatchKeyEvent(KeyEvent e)
	{
        // Events the superclass consumes never reach the shortcuts below.
        if(super.dispatchKeyEvent(e))
        	return true;

		// Holds the key action (up or down), not a menu item id.
		final int itemId = e.getAction();
		final int keyCode = e.getKeyCode();

		if(itemId == KeyEvent.ACTION_UP)	
		{	
			// Releasing the hardware menu key opens the action bar's right menu, passing the menu
			// button view as the anchor.
			if(keyCode==KeyEvent.KEYCODE_MENU && getMainActionBar() != null)
			{
				ImageButton btnMenu = (ImageButton)findViewById(R.id.actionbar_menu);
				getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.CLICK_RIGHT_MENU, btnMenu);
				return true;
			}
		}
		else if(itemId == KeyEvent.ACTION_DOWN)		// Ctrl + Up Arrow
		{
			if(e.isCtrlPressed())
			{
				// Ctrl plus Up Arrow on key down moves focus into the action bar.
				if(keyCode == KeyEvent.KEYCODE_DPAD_UP && getMainActionBar() != null)
				{
					getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
					return true;
				}
			}
		}

		return false;
	}

	
	public void onSetting()
	{
    	// SettingActivity를 띄어준다
    	Class<?> cls = PhExternalClassUtil.getActivityClass( "com.privenex.filemanager.setting.SettingActivity" );
		Intent intent = new Intent( getActivity(), cls );
		intent.putExtra( "key_interanl_mode", true );
    	
    	// The settings screen is started for a result; the request code is what onActivityResult
    	// would match.
    	startActivityForResult( intent, 4117 );
	}
	
    @Override
    public void initDocFunction()
    {
        mDocFunction.setExtActionBar(mActionBar);
        mDocFunction.setPrintListener(mPrintHelper);
    }
    
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The open path and open type are stored only when document info exists; the interface id
        // is stored always.
        if(mDocInfo != null) {
            outState.putString("key_filename", mDocInfo.getOpenPath());
            outState.putInt("INTCMD", mDocInfo.getOpenType());
        }
        outState.putLong("bundle_key_Isdk_id", mSdkInterfaceId);
        super.onSaveInstanceState(outState);
    }
    @Override
	public void onBackPressed()
	{
        // Returns early while the shared button gate is closed and closes it before acting, so a
        // rapid second back press is ignored.
        if(!Utils.isButtonEnable()) return;
        
        Utils.setButtonDisable();
        // Back first dismisses an open popup menu; only with no popup showing does it reach the
        // superclass.
        if(mView.getGestureProc().getPopupMenuWindow() != null && mView.getGestureProc().getPopupMenuWindow().isShowing())
	    {
	        mView.getGestureProc().getPopupMenuWindow().dismissAll();
	    }
        else 
        {
            super.onBackPressed();
        }

        
	}
    
    @Override
    public void finish()
    {
    	CMLog.d(LOG_CAT, "Called finish");
    	// With document info never initialised there is no engine state to release, so the
    	// fragment finishes directly.
    	if(mIsNotDocInfoInit) {
    	    super.finish();
    	    return;
    	}
    	
    	// The guard makes the teardown block run once; the flag is also published to
    	// InterfaceManager.
    	if(mbFinishCalled == false && mEvInterface != null)
    	{
    		mbFinishCalled = true;
    		InterfaceManager.getInstance().setFinishCalled(mbFinishCalled);
    		
    		// A save-and-finish clears the load-fail flag and resets itself instead of making a
    		// thumbnail.
    		if(mIsSaveAndFinish)
    		{
    		    mDocInfo.setLoadFail(false);
    		    mIsSaveAndFinish = false;
    		}
    		else
    		{
    			//[THUMBNAIL]파일 종료시 썸네일 생성 ===========================================================================
    			if( mDocInfo != null && FileUtils.isSavableDirectory( mDocInfo.getOpenPath() ) == true
    					&& EditAPI.getInstance().isModifiedDocument() == false 
    					&& mDocInfo.isPassword() == false && mDocInfo.isAutoSaveTest() == false)
    				mDocFunction.onCommand( PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL_WITH_PEN );
    		}
     		
    		if(mEvInterface != null)
    		{	
				// The close order is: mark closed, close and finalize the engine, drop the path
				// from the opened list, delete the engine handle. Nulling mEvInterface afterwards
				// keeps onDestroy from closing it again.
				super.setClose( true );
    			mEvInterface.IClose();	
				mEvInterface.IFinalize();
    			if(mDocInfo.getOpenPath() != null)
    				mEvInterface.DeleteOpenedFileList(mDocInfo.getOpenPath());
				mDocFunction.onCommand(PhBaseDefine.CmdFunction.DELETE_ENGINE_HANDLE);
				mEvInterface = null;
				
    		}
    		
    		if(B2BConfig.Delete_TempFolder()) {
    		    // Temp folders are only deleted when the office root path is not user-supplied;
    		    // the app files directory is skipped in library mode.
    		    if(B2BConfig.USE_UserOfficeRootPath() == false) {
        		    FileUtils.deleteDirectory(mDocInfo.getEngineTempPath(), true);
        			FileUtils.deleteDirectory(CMDefine.OfficeDefaultPath.getUITempPath(), true);
        			if(B2BConfig.isLibraryMode == false)
        			    FileUtils.deleteDirectory(getFilesDir(), false);
        			FileUtils.deleteDirectory(mDocInfo.getPrintPath(), true);
        			FileUtils.deleteDirectory(mDocInfo.getProviderPath(), true);
        			FileUtils.deleteDirectory(CMDefine.OfficeDefaultPath.getThumbnailRootPath(), true);
        			if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU) {
        				FileUtils.deleteDirectory(mDocInfo.getBookmarkPath(), true);
        			}	
    		    }
    			if(B2BConfig.isLibraryMode == false && mDocInfo instanceof PhDocViewExtInfo)
    			{
    				int fileService = ((PhDocViewExtInfo)mDocInfo).getSyncFileServiceType(); 
    				// The cloud temp folder is cleared only when the document has a sync file
    				// service type other than -1.
    				if(fileService != -1)
    					FileUtils.deleteDirectory( CMDefine.OfficeDefaultPath.CLOUD_TEMP_PATH, true );
    			}
    				
    		}
			
			if(B2BConfig.USE_DeleteClipboard()) {
			    // The clipboard is deleted through the user store interface when that option is
			    // on, otherwise directly from disk.
			    if(B2BConfig.USE_UserStoreData()) {
			        InterfaceManager.getInstance().getSdkInterface().mIUserStoreData
			                .deleteFile(mDocInfo.getClipboardPath());
			    } else {
			        FileUtils.deleteDirectory(mDocInfo.getClipboardPath(), true);
			    }
			}
    	}
        // Runs on every finish call, not only the first: outside library mode it resets the
        // application's open-info item to a null path and 0 for this open type.
        if (B2BConfig.isLibraryMode == false) {
            int cmd = mDocInfo.getOpenType();
            PolarisApplication polarisApplication = (PolarisApplication) getApplication();
            polarisApplication.setOpeninfoItem(null, 0, cmd);
        }
        
        ActFragManager.getInstance().setCurrentViewer(null);
		super.finish();
    }
    
    @Override
    public void onPause()
    {
    	if(getMainActionBar() != null)
    		getMainActionBar().cancelSwitchToast();
    	
    	super.onPause();
    }
    
	@Override
	public void onDestroy() 
	{
		// Toasts and menus are closed before super.onDestroy, and the layout reference is dropped
		// so isKeyboardShown returns false afterwards.
		if(getMainActionBar() != null){
			getMainActionBar().cancelSwitchToast();
			getMainActionBar().dismissMenu();
		}

		mMainLinearLayout = null;
    	super.onDestroy();
    	
    	if(mIsNotDocInfoInit) return;
    	
		CMLog.d(LOG_CAT, "onDestroy");
		// Fallback teardown when finish() never ran: the engine is closed here and its native
		// search handle is deleted and reset to 0.
		if(mbFinishCalled == false && mEvInterface != null)
		{
			mEvInterface.IClose();
			mEvInterface.IFinalize();
			
			mEvInterface.DeleteOpenedFileList(mDocInfo.getOpenPath());
			long searchHandle = mEvInterface.getNativeInterfaceHandle();
			if(searchHandle!=0)
			{
				mEvInterface.deleteInterfaceHandle( searchHandle );
				mEvInterface.setNativeInterfaceHandle( 0 );	
			}
			
			mEvInterface = null;
		}
		//for Resume
        if(B2BConfig.USE_OfficeResume() && mForeTimer != null)
        {
            mForeTimer.cancel();
            mForeTimerThread.cancel();
        }
		
        // Open-info reset mirrors finish(), done here only when finish() did not already do it.
        if (B2BConfig.isLibraryMode == false && mbFinishCalled == false) {
            int cmd = mDocInfo.getOpenType();
            PolarisApplication polarisApplication = (PolarisApplication) getApplication();
            polarisApplication.setOpeninfoItem(null, 0, cmd);
        }
		if(mViewerInlineMenu != null)
		{
			mViewerInlineMenu.finalizePopupMenuWindow();
			mViewerInlineMenu = null;
		}
		
        // Pen mode preferences are cleared on every destroy that gets past the early return.
        if(getSharedPreferences("PENMODE", 0) != null)
		    getSharedPreferences("PENMODE", 0).edit().clear().apply();
        
        if(mbFinishCalled == false)
            ActFragManager.getInstance().setCurrentViewer(null);
		
        // library 모드에서는 이 화면이 만든 sdk interface일 때만 해제
        if(B2BConfig.isLibraryMode) {
            long interfaceId = InterfaceManager.getInstance().getSdkInterfaceId();
            // The interface manager is released only when the current id equals the one this
            // fragment captured, so a viewer does not release an interface another screen made.
            if(mSdkInterfaceId == interfaceId) {
                CMLog.d(LOG_CAT, "InterfaceManager release! mSdkInterfaceId:" + mSdkInterfaceId + "  getSdkInterfaceId:" + interfaceId);
                InterfaceManager.releaseInstance();
            }
        }
        
        // Same company-specific condition as in onCreate, this time reporting a pause.
        if(B2BConfig.USE_OfficeResume() && 
                (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.IBM) && 
                    InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null) {
            InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
        }
        
		if( B2BConfig.isBlackBerryApp() )
		{
			//blackBerry icc close
			B2BConfig.setICCEvent();
		}
		
		System.gc();
	}
	
	public Rect getMotionEventRect()
	{
		return mRect;
	}
	
	/**
	 * The stored rectangle ends up as the caller's object, so later changes the caller makes to it
	 * show through getMotionEventRect.
	 */
	public void setMotionEventRect(Rect rect)
	{
		mRect = new Rect();
		mRect = rect;
	}
	
	public PhBaseActionBar getMainActionBar()
	{		
		// Returns null unless the action bar implements PhEditActionBarFunction; callers here
		// null-check before use.
		if(mActionBar instanceof PhEditActionBarFunction){
			return ((PhEditActionBarFunction)mActionBar).getMainActionBar();
		}
		
		return null;
	}
    
    public boolean getScroll()
    {
        return mbScroll;
    }
    
    /**
     * Setter for the scroll flag read by getScroll, despite its name.
     */
    public void isScroll(boolean bScroll)
    {
        mbScroll = bScroll;
    }
    
    public boolean isKeyboardShown()
    {
        if(mMainLinearLayout == null)
            return false;
        return mMainLinearLayout.isKeyboardShown();
    }
    
    @Override
    public void showSpellPopup(Rect rcFocusArea, String strExcelSheetName, String[] strSuggest) {}
    
    public boolean isMbFinishCalled()
    {
        return mbFinishCalled;
    }
    
    //===============================================================================================================================================================	
    //      Gesture Callback
    //===============================================================================================================================================================  
    @Override
    public void onUpdateGesture()
    {
        // Only edit-capable gesture controllers reload their gesture configuration; others ignore
        // the update.
        if(mGestureCtrl instanceof PhGestureEditCtrlFunction)
            ((PhGestureEditCtrlFunction)mGestureCtrl).onUpdateGestureConfigInfo();
    }
    @Override
    public void onCreateBase() {}
    @Override
    public void onCreateExtension() {}

    
}
