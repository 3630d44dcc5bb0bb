package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class SlideAnimationAddActivity extends CommonActivity
		implements EvBaseE.EV_ACTIONBAR_EVENT,
			RadioGroup.OnCheckedChangeListener,
			EvBaseE.BaseActivityEventType,
			EvListener.EngineDrawListener,
			EvListener.PptEditorListener,
			EvEditConstants.EV_SLIDESHOW_PLAY_TYPE,
			PhTitleViewActionBar.ActionItemListener{
	//	Animation Layer
	public int					currentPage			= 1;				// current page.
	public EvInterface			evInterface			= null;				// evInterface
	public boolean 			animationEnabled	= true;				// create or edit view mode
	
	public TranSitionPopupMenu	popupMenu;
	public int					currentSelection	= 0;					// selection	
	
	public ImageButton			effectButton		= null;				// effect
	public ImageButton			directionButton		= null;				// direction
	public ImageButton			entrance03Button	= null;				// entrance 03
	public ImageButton			entrance04Button	= null;				// entrance 04
	public ImageButton			entrance05Button	= null;				// entrance 05
	public ImageButton			entrance06Button	= null;				// entrance 06
	public ImageButton			delayButton			= null;				// effectDelay
	
	public ImageButton			emphasis13Button	= null;				// emphasis 13
	
	public ImageButton			effectButtonN		= null;
	public ImageButton			effectButtonO		= null;
	public ImageButton			exit10Button		= null;				// exit 10
	
	public LinearLayout		appealLayout		= null;				// entrance tab layout
	public LinearLayout		emphasisLayout		= null;				// emphasis tab layout
	public LinearLayout		exitLayout			= null;				// exit tab layout
	public LinearLayout		exitPanel			= null;				// motion path layout
	
	public Button						appealButton		= null;				// entrance button 
	public Button						emphasisButton		= null;				// emphasis button
	public Button						exitButton			= null;				// exit button
	public Button						pathButton			= null;				// motion button
	
	
	public SlideAPI.ANIMATION_TYPE 				animationType = SlideAPI.ANIMATION_TYPE.NONE;
	public SlideAPI.ANIMATION_PRESET_TYPE 			presetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
	
	public SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE 		extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	public SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE 			extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	
	public SlideAPI.ANIMATION_TRIGGER_TYPE 		triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;

	//Animation layer
	protected SlideShowSurfaceView 	mSlideImage;
	protected SlideShowGLSurfaceView 	mSlideGLImage;
	
	public int 							scaleMode;
	public boolean 						isPlaying = false;
	public boolean 						isPreviewing = false;
	public int 							effectDelay;
	public Handler							previewHandler;
	

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
        // Any running effect is stopped and its end handled before the content view is swapped.
        SlideAPI.getInstance().stopSlideEffect( SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING );
        OnPptSlideShowEffectEnd(0);
		CommonNumberInputPopupWindow.configurationChanged();
		super.onConfigurationChanged( newConfig );
		// Only from O onward is the layout rebuilt in place. Views, listener and page are
		// reloaded, so every view field is replaced by InitLayer.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			setLayoutOrientation();
			evInterface = EvInterface.getInterface();
			evInterface.ISetEngineListener( null, this, null );
			currentPage = evInterface.IGetConfig().nCurPage;
			
			InitLayer(); 
			
			setSelectFromEngine();
			
			// An open slide show is ended with zero sizes, preview mode 2 and an external GL
			// context before the preview starts again.
			if(SlideAPI.getInstance().isSlideShow(true)){
				SlideAPI.SlideShowData info = SlideAPI.getInstance().getEmptySlideShowData();
				info.nWidth = 0;
				info.nHeight = 0;
				info.nStartPage = 0; 
				info.nDualViewWidth = 0;
				info.nDualViewHeight = 0;
				info.nPreview = 2;
				info.bExternalGL = true;
				SlideAPI.getInstance().slideShowEnd(info);
			}
			if(mSlideImage.getVisibility() == View.VISIBLE){
				setViewMode(false);
			}else{
				// With the animation component the preview choice depends on extPresetIdType,
				// otherwise on animationType. NONE posts message 3 and anything else posts 8, both
				// after 500 ms.
				if( (CMModelDefine.B.USE_ANIMATION_COMPONENT() && extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE)
						|| (!CMModelDefine.B.USE_ANIMATION_COMPONENT() && animationType == SlideAPI.ANIMATION_TYPE.NONE) ){
					previewHandler.sendEmptyMessageDelayed(3, 500);
				}else{
					previewHandler.sendEmptyMessageDelayed(8, 500);
				}
			}
		}
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setLayoutOrientation(); 
		evInterface = EvInterface.getInterface();
		evInterface.ISetEngineListener( null, this, null );
		currentPage = evInterface.IGetConfig().nCurPage;
		
        Intent intent = getIntent();
        // A missing CREATE_MODE extra means create mode. Edit mode reads ANIMATION_INDEX with a
        // default of 1.
        animationEnabled = intent.getBooleanExtra("CREATE_MODE", true);
		
        if( !animationEnabled )
        {
        	currentSelection = intent.getIntExtra("ANIMATION_INDEX", 1);
	    	// findViewById works before InitLayer because setLayoutOrientation has already set the
	    	// content view.
	    	findViewById(R.id.ani_timing_layout).setVisibility(View.VISIBLE);
        }
        InitLayer(); 

		if( !animationEnabled )
		{
			// In edit mode the stored animation is loaded and reflected in the UI before its
			// preview is posted.
			loadAnimationInfo();
			setSelectFromEngine();
			// 다시 새로 load된 animation을 preview 해야 한다.
			previewHandler.sendEmptyMessageDelayed(8, 500);
		}
		else 
		{ 
			// Create mode starts with the effect options shown and the click trigger selected.
			showEffectOptions(); 
			selectClickTrigger();
		}
        if(SlideAPI.getInstance().isSlideShow(true)){
			SlideAPI.SlideShowData info = SlideAPI.getInstance().getEmptySlideShowData();
			info.nWidth = 0;
			info.nHeight = 0;
			info.nStartPage = 0; 
			info.nDualViewWidth = 0;
			info.nDualViewHeight = 0;
			info.nPreview = 2;
			info.bExternalGL = true;
			SlideAPI.getInstance().slideShowEnd(info);
		}
	}
	
	//choose the portrait or landscape animation layout
	public void setLayoutOrientation() 
	{
		// Wide screens only count as landscape when the width is at least 1.5 times the height.
		// For example, 900x700dp gives 900 < 1050, so it is portrait here. This test is used only
		// from N onward; older versions use the reported orientation.
		boolean 	portrait 	= getResources().getConfiguration().screenWidthDp < getResources().getConfiguration().screenHeightDp * 1.5;;	
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			if(portrait) setContentView(R.layout.slide_show_animation_add);
			else		setContentView(R.layout.slide_show_animation_add_landscape); 
		}else{
			if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) 	setContentView(R.layout.slide_show_animation_add); 
			else	setContentView(R.layout.slide_show_animation_add_landscape); 
		}
	}
	
	@Override
	public void onDestroy()
	{ 
		// effectButton stays null if InitLayer never ran. In that case no drawables are unbound.
		if( effectButton != null ) { 
			Utils.unbindDrawables( effectButton.getRootView() );
		}
		super.onDestroy();
	}
	
	@Override
	public void OnPptSlideShowDrawBitmap() {}
	@Override
	public void onDrawBitmap( int topToScrPos, int leftToScrPos, int viewPageWidth, int viewPageHeight, int[] backgroundColors ){
		// Engine draws are ignored unless a preview is running. The GL surface draws while
		// playing, otherwise the static image does.
		if(isPreviewing){
			mSlideGLImage.setSlideShowReadyFromEngine();
			if(isPlaying){
				mSlideGLImage.drawAllContents();
			}else{
				mSlideImage.drawAllContents();
			}
		}
	}
	@Override
	public Bitmap OnPptSlideShowGetBitmap(int width, int height){return null;}
	@Override
	public Bitmap OnPptGetSlidesBitmap(int nSlideNum, int bitmapWidth, int bitmapHeight, int nFlag, boolean bExport, String strFilePath) {return null;}
	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int bitmapWidth, int bitmapHeight) {return null;}
	@Override
	public void OnSpuitColor(int key, long color){};
	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean bJustSlideView, int nSlideNum, int bitmapWidth, int bitmapHeight, int nFlag, int nIndex, boolean bExport, String strFilePath) { return null; }
	
	@Override
	public void onRestart()
	{
		SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
		// If the static image is showing, this call returns early unless isPlaying was true.
		// Otherwise page currentPage is replayed on the GL renderer in mode 2.
		if(mSlideImage.getVisibility() == View.VISIBLE){
			setViewMode(false);
		}else{
			if( (CMModelDefine.B.USE_ANIMATION_COMPONENT() && extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE)
					|| (!CMModelDefine.B.USE_ANIMATION_COMPONENT() && animationType == SlideAPI.ANIMATION_TYPE.NONE) ){
				previewHandler.sendEmptyMessageDelayed(3, 500);
			}else{
				mSlideGLImage.myRenderer.onPlaySlideShow(2, currentPage);
				setViewMode(true);
				mSlideGLImage.requestRender();
			}
		}
		super.onRestart(); 
	}

	@Override
	public void onRestoreInstanceState( Bundle savedInstanceState )
	{
		int tab = savedInstanceState.getInt( "CURRENT_TAB", 0 );
		if(CMModelDefine.B.USE_ANIMATION_COMPONENT())
		{
			// Stored ordinals index straight into values(), so they rely on the enum order staying
			// the same between save and restore; a value outside the range throws instead of
			// falling back to the default 0.
			extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.values()[savedInstanceState.getInt( "CURRENT_PRESET_TYPE", 0 )];
			extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[savedInstanceState.getInt( "CURRENT_ANIMATION_TYPE", 0 )];
			triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[savedInstanceState.getInt( "CURRENT_TRIGGER_TYPE", 0 )];
		}
		else
		{
			presetType = SlideAPI.ANIMATION_PRESET_TYPE.values()[savedInstanceState.getInt( "CURRENT_PRESET_TYPE", 0 )];
			animationType = SlideAPI.ANIMATION_TYPE.values()[savedInstanceState.getInt( "CURRENT_ANIMATION_TYPE", 0 )];
			triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[savedInstanceState.getInt( "CURRENT_TRIGGER_TYPE", 0 )];
		}
		
		appealButton.setSelected( false );
		emphasisButton.setSelected( false );
		exitButton.setSelected( false );
		pathButton.setSelected( false );
		appealLayout.setVisibility( View.GONE );
		emphasisLayout.setVisibility( View.GONE );
		exitLayout.setVisibility( View.GONE );
		exitPanel.setVisibility( View.GONE );

		if(CMModelDefine.B.USE_ANIMATION_COMPONENT())
		{
			// The tab code is compared with the ordinal of the restored class. When they match,
			// the engine decides the selection. Otherwise the code opens a tab itself, and any
			// unlisted code, including the 4 that save writes as its default, opens the entrance
			// tab.
			if( tab != extPresetClassType.ordinal() )
			{
				if( tab == 1 )
				{
					emphasisButton.setSelected( true );
					emphasisLayout.setVisibility( View.VISIBLE );
				}
				else if( tab == 3 )
				{
					exitButton.setSelected( true );
					exitLayout.setVisibility( View.VISIBLE );
				}
				else if( tab == 5 )
				{
					pathButton.setSelected( true );
					exitPanel.setVisibility( View.VISIBLE );
				}
				else
				{
					appealButton.setSelected( true );
					appealLayout.setVisibility( View.VISIBLE );
				}
				
			}
			else
			{
				setSelectFromEngine();
			}			
		}		
		else 
		{
			// This branch has no case for tab 5, so a saved motion-path tab reopens as the
			// entrance tab.
			if( tab != presetType.ordinal() )
			{
				if( tab == 1 )
				{
					emphasisButton.setSelected( true );
					emphasisLayout.setVisibility( View.VISIBLE );
				}
				else if( tab == 3 )
				{
					exitButton.setSelected( true );
					exitLayout.setVisibility( View.VISIBLE );
				}
				else
				{
					appealButton.setSelected( true );
					appealLayout.setVisibility( View.VISIBLE );
				}
			}
			else
			{
				setSelectFromEngine();
			}			
		}

		super.onRestoreInstanceState( savedInstanceState );
	}

	@Override
	public void onResume()
	{
		super.onResume();
        // The engine listener is registered again on every resume and whenever focus returns.
        evInterface.ISetListener( null , this , null );
	}

	@Override
	public void onSaveInstanceState( Bundle outState )
	{
		if(CMModelDefine.B.USE_ANIMATION_COMPONENT())
		{
			// Tab codes 1, 3, 5 and 4 must stay in step with the values that
			// onRestoreInstanceState checks.
			if( emphasisButton.isSelected() )
				outState.putInt( "CURRENT_TAB", 1 );
			else if( exitButton.isSelected() )
				outState.putInt( "CURRENT_TAB", 3 );
			else if( pathButton.isSelected() )
				outState.putInt( "CURRENT_TAB", 5 );				
			else
				outState.putInt( "CURRENT_TAB", 4 );
			
			outState.putInt( "CURRENT_PRESET_TYPE", extPresetClassType.ordinal() );
			outState.putInt( "CURRENT_ANIMATION_TYPE", extPresetIdType.ordinal() );
			outState.putInt( "CURRENT_TRIGGER_TYPE", triggerType.ordinal() );
		}
		else
		{
			if( emphasisButton.isSelected() )
				outState.putInt( "CURRENT_TAB", 1 );
			else if( exitButton.isSelected() )
				outState.putInt( "CURRENT_TAB", 3 );
			else if( pathButton.isSelected() )
				outState.putInt( "CURRENT_TAB", 5 );				
			else
				outState.putInt( "CURRENT_TAB", 4 );
			
			outState.putInt( "CURRENT_PRESET_TYPE", presetType.ordinal() );
			outState.putInt( "CURRENT_ANIMATION_TYPE", animationType.ordinal() );
			outState.putInt( "CURRENT_TRIGGER_TYPE", triggerType.ordinal() );
		}
		

		super.onSaveInstanceState( outState );
	}
	
	public void onTabclick( View v )
	{
        // Every tap first stops the effect and resets all four tabs and the options. Only the
        // tapped tab is then shown.
        SlideAPI.getInstance().stopSlideEffect( SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL );
        
		// 모든 열을 닫고 탭을 false 한다.
		appealLayout.setVisibility( View.GONE );
		emphasisLayout.setVisibility( View.GONE );
		exitLayout.setVisibility( View.GONE );
		exitPanel.setVisibility( View.GONE );
		appealButton.setSelected( false );
		emphasisButton.setSelected( false );
		exitButton.setSelected( false );
		pathButton.setSelected( false );
		setOptionVisible(false);

		int id = v.getId();
		if(CMModelDefine.B.USE_ANIMATION_COMPONENT())
		{
	 		if( id == R.id.slide_animation_appeal )
	 		{
	 			appealLayout.setVisibility( View.VISIBLE );
	 			appealButton.setSelected( true );
	 			// Options appear only when the current animation's class matches the tapped tab.
	 			// The motion-path tab never shows them.
	 			if( extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE )
	 			{
		 			setOptionVisible(true);	 				
	 			}
	 		}
	 		else if( id == R.id.slide_animation_emphasis )
	 		{
	 			emphasisLayout.setVisibility( View.VISIBLE );
	 			emphasisButton.setSelected( true );
	 			if( extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS )
	 			{
	 				setOptionVisible(true);	 				
	 			}
	 		}
	 		else if( id == R.id.slide_animation_exit )
	 		{
	 			exitLayout.setVisibility( View.VISIBLE );
	 			exitButton.setSelected( true );
	 			if( extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT )
	 			{
	 				setOptionVisible(true);	 				
	 			}
	 		}
	 		else if( id == R.id.slide_animation_route )
	 		{
	 			exitPanel.setVisibility( View.VISIBLE );
	 			pathButton.setSelected( true );
	 		}			
		}
		else
		{
	 		// Without the animation component the route tab has no branch, so a tap on it leaves
	 		// every tab hidden.
	 		if( id == R.id.slide_animation_appeal )
	 		{
	 			appealLayout.setVisibility( View.VISIBLE );
	 			appealButton.setSelected( true );
	 			if( presetType == SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE )
	 			{
		 			setOptionVisible(true);	 				
	 			}
	 		}
	 		else if( id == R.id.slide_animation_emphasis )
	 		{
	 			emphasisLayout.setVisibility( View.VISIBLE );
	 			emphasisButton.setSelected( true );
	 			if( presetType == SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS )
	 			{
	 				setOptionVisible(true);	 				
	 			}
	 		}
	 		else if( id == R.id.slide_animation_exit )
	 		{
	 			exitLayout.setVisibility( View.VISIBLE );
	 			exitButton.setSelected( true );
	 			if( presetType == SlideAPI.ANIMATION_PRESET_TYPE.EXIT )
	 			{
	 				setOptionVisible(true);	 				
	 			}
	 		}
		}
	}

	@Override
	public void onWindowFocusChanged( boolean hasFocus )
	{
		super.onWindowFocusChanged( hasFocus );
		if( hasFocus )
		{
			// evInterface is only set in onCreate or onConfigurationChanged, hence the null check.
			if( evInterface != null )
	            evInterface.ISetListener( null , this , null );
		}
	}
	
	/**
	 * The end request runs on the GL thread. The calling thread then sleeps 500 ms to give it
	 * time, but completion is not awaited or checked.
	 */
	public void releaseSlideGL(){
		
		if(mSlideGLImage != null ){
			mSlideGLImage.queueEvent(new Runnable() {
				
				public void run() {
					SlideAPI.SlideShowData info = SlideAPI.getInstance().getEmptySlideShowData();
					info.nWidth = mSlideGLImage.getWidth();
					info.nHeight = mSlideGLImage.getHeight();
					info.nStartPage = 0; 
					info.nDualViewWidth = 0;
					info.nDualViewHeight = 0;
					info.nPreview = 2;
					info.bExternalGL = true;
					SlideAPI.getInstance().slideShowEnd(info);
				}
			});
			try {
				Thread.sleep( 500 );
			} catch (InterruptedException e) { }
			
		}
	}
	
	// switches between the GL preview and the static slide image
	public void setViewMode( boolean playing )
	{
		// The call does nothing when the mode is unchanged, so setViewMode(false) while already
		// stopped does not redraw the static image.
		if( isPlaying == playing )
			return;
		isPlaying = playing;
		if( playing )
		{
			// On the first GL draw the flag is cleared and the thread waits 200 ms before the
			// static image is hidden. A failure here is only printed.
			if( mSlideGLImage.isFistDraw() )
			{
				try {
					mSlideGLImage.setFirstDraw(false);
					Thread.sleep( 200 );
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mSlideImage.setVisibility( View.INVISIBLE );
		}
		else
		{
			mSlideImage.setVisibility( View.VISIBLE );
			mSlideImage.drawAllContents();
		}
	}
	
	@Override
	public int GetPageListCount()	{
		// No page list is kept here, so the count is always 0.
		return 0;
	}

	@Override
	public void OnPptOnDrawSlidenote(int arg0) {
	}

	@Override
	public void OnPptSlidenoteStart() {
	}

	@Override
	public void OnPptInsertchart(int arg0) {
	}

	@Override
	public void OnPptSlideDelete() {
	}

	@Override
	public void OnPptSlideexInsert() {
	}

	@Override
	public void OnPPTSlideHideCheck(boolean arg0) {		
	}
	
	@Override
	public void OnPptSlideMoveNext() {
	}

	@Override
	public void OnPptSlideMovePrev() {
	}
	
	@Override
	public void OnPPTMasterFuncEvent(int arg0,boolean arg1) {
	}

	@Override
	public void OnPptDrawMasterLayoutBitmap(int arg0, int arg1) {
	}

	@Override
	public void OnPptDrawSlidesBitmap(int nWidth, int nHeight) {	
	}	

	@Override
	public void OnSpellCheck(String arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8) {
	}

	@Deprecated
	public void onCloseDoc()	{}
	
	/**
	 * Each item array is fixed at 20 slots.
	 */
	public class TranSitionPopupMenu extends PopupWindow implements LocaleChangeListener{
		public View			anchorView;
		public ScrollView		scrollView 		= null;
		public LinearLayout	rootLayout 		= null;
		public int				menuCount 			= 0;
		public int[]			menuIds 			= new int[20];
		public int[]			menuTypes 			= new int[20];
		public boolean[]		menuSelected 		= new boolean[20];
		public boolean[]		menuEnabled 		= new boolean[20];
		public int[]			menuIcons 			= new int[20]; 
		public Activity 		activity;		
		public int				menuType;
		public LinearLayout	menuContainer;	
		public View.OnClickListener	itemClickListener;	
		 
		public TranSitionPopupMenu ( Activity activity, int type , View.OnClickListener itemClickListener)	{
			super( activity );
			this.activity = activity; 
			menuType = type; 
			scrollView = new ScrollView( activity );
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
			scrollView.setLayoutParams( params ); 
			menuContainer = new LinearLayout( activity );
			// itemClickListener is still null while setMenuType runs, and the container has no
			// orientation yet.
			setMenuType( type ); 
			menuContainer.setOrientation( LinearLayout.VERTICAL );
			menuContainer.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT ) );
			this.itemClickListener = itemClickListener;
			scrollView.addView( menuContainer );
			
			rootLayout = new LinearLayout( activity );
			LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
			rootLayout.setLayoutParams( rootParam );
			rootLayout.addView( scrollView );
			
			setContentView( rootLayout );
			// ACTION_OUTSIDE only arrives because outside touches are enabled below. Returning
			// false leaves the touch unconsumed.
			rootLayout.setOnTouchListener( new View.OnTouchListener()	{
				public boolean onTouch( View v, MotionEvent event )	{
					switch ( event.getAction() )	{
						case MotionEvent.ACTION_OUTSIDE: 
						{
							dismiss();
							break;
						}
					}
					return false;
				}
			} );
			setOutsideTouchable( true );
			// A non-focusable popup leaves key input with the activity.
			setFocusable( false );
		}
		
	}
	
}
