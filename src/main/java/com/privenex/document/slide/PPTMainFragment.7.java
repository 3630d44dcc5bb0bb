package com.privenex.document.slide;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.gesture.PhGestureEditCtrl;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.slide.dualview.ExternalDisplayManager;
import com.privenex.document.slide.functions.SlideMemoManager;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.FragmentInflatorFactory;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SymbolGridView;
import com.privenex.polarisoffice6.common.marker.ColorPaletteLinearLayout;
import com.privenex.util.ImmManager;
import com.privenex.util.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * Slide editor screen. It shows at most one popup at a time through popupWindow, and every popup's
 * dismiss path must set that field back to null, because the create methods refuse to open a new
 * one while it is set.
 */
public class PPTMainFragment extends EvBaseEditorFragment
									implements PhCommonEditActionBar.onChangeEditListener,
									EvListener.PptEditorListener, AbsListView.OnScrollListener, EvEditConstants.EV_SCREENMODE_TYPE, EvEditConstants.EV_SLIDE_TEMPLATE_TYPE,
									EvEditConstants.EV_MOVE_TYPE, APIDef.VIDEO_STATUS, BTKeypadEventController.onBTKeyListener, View.OnLongClickListener, PPTMainFunction, View.OnClickListener
{
	protected ExternalDisplayManager mExternalDisplayManager;
	public final String fragmentTag;
	
	public LinearLayout horizontalListContainer; 
	public ListView verticalSlideList;
	public SlideDragNDropAdapter slideAdapter;
	public PopupWindow popupWindow;
	public View anchorView; 
	public int lastSlideIndex;
	public int anchorX;
	public int anchorY;
	
	public View mSlideManageLayout;

	public View mEmptyView;
	public int mPenThickness;
	public int highlightThickness;
	public int mRulerThickness;
	public int eraserSize;
	public boolean isSlideShowRunning;
	protected Button startFirstPage;
	protected Button startCurrentPage;
	protected Button startAllocatePage;
	public boolean mbPopupDismissed;
	public ImageView mSlideShowButton;
	public ImageView addSlideBtnPortrait;
	public ImageView lSlideManageLeftButton;
	public boolean canPaste;

	public SlideLayoutImageView layoutImage4;
	
	public ScrollView layoutScrollView;
	public SlideMemoManager mMemoManager;	
	
	public final int defaultLayoutType;
	public View.OnKeyListener keyListener;
	public ThumbnailHandler thumbnailHandler;
	public MainHandler mainHandler;
	public int mSelectedPageIndex;
	public SlideDragNDropListView.SlideDragNDropListener dragNDropListener;
	public ColorPaletteLinearLayout.OnClickListener backgroundColorListener;
	public View.OnClickListener clickListener;
	public List<ImageAdapter> imageAdapters;
	public boolean isSlideListReady;
	
	@Override
	public View onCreateView( LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState )
	{
		mStyleType = GUIStyleInfo.StyleType.eSlide;
		View root = FragmentInflatorFactory.inflatorFor(_inflater, this).inflate( R.layout.main_slide_view, _container, false );
		// The root must be an OfficeRootFrameLayout so that touch dispatch is routed to this
		// fragment. Any other layout root fails at once.
		if(root instanceof OfficeRootFrameLayout){
			((OfficeRootFrameLayout)root).setOnDispatchTouchEvent(this);
		}else{
			throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
		}
		
		return root;
	}
	
	@Override
	public void onCreateBase()
	{
		EvBaseView evBaseView = (EvBaseView)findViewById( R.id.EvBaseView );
		mSurfaceView = evBaseView;
		mView = evBaseView;
		
		onCreateBaseExt();
		
		mDocFunction = new PhDocEditFunction( this );
		mGestureCtrl = new PhGestureEditCtrl( this );
		mPrintHelper = new PrintHelper( this );
	}
	
	@Override
	public void onCreateExtension()
	{
		// 초기화
		mActionBar = new PhEditActionBar( this, mDocInfo.getOpenPath() );
		// This uses mDocFunction from onCreateBase, so onCreateBase must run first.
		mPanelEditMain = ((PhDocEditFunction)mDocFunction).getPanelMain();
	}
	
	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );
		
		// The memo height is adjusted only while the slide manager is showing.
		if(mSlideManageLayout.getVisibility() == View.VISIBLE) {
			setMemoLayoutHeight(newConfig.orientation);
		}
		
		mMemoManager.onConfigurationChanged(getResources().getConfiguration().orientation);
	}
		
	/*
	 * Click Listener
	 */
	public void onClickSlideManageOpenCloseBtn(View _view) {
		
		// Any playing video is stopped before the screen layout changes.
		onStopVideo();
		
		if(horizontalListContainer.getVisibility() == View.VISIBLE) {
			CMLog.i("PPTMainFragment", "***onClickSlideManageOpenCloseBtn calling onShowPSlideManage(true)");
			int view_orientazion = 0;
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				view_orientazion = 1;
			
			int cx = getScreenView().getBitmapWidth();
			// The list container is about to be hidden, so the screen height grows by its height.
			// The orientation argument is 1 for landscape and 0 otherwise.
			int cy = getScreenView().getBitmapHeight() + horizontalListContainer.getHeight();
			mEvInterface.IChangeScreen(view_orientazion, cx, cy, 0);
			
			onHidePSlideManage(true, true);
		} else {
			CMLog.i("PPTMainFragment", "***OnActionBarEvent calling onShowPSlideManage()");
			if(mPanelEditMain.isShown())
				mPanelEditMain.hidePanel();
			
			final ImageView dumimgview = (ImageView)findViewById(R.id.EvBaseView_dummy_imgview);
			Bitmap tempBitmap = null;
			Bitmap _bitmap = null;
			
			// The engine's bitmap is read and copied under mView.mSyncObject, so nothing can
			// change it in the middle of the copy. A recycled bitmap is skipped because
			// Bitmap.createBitmap throws on one.
			synchronized(mView.mSyncObject) {
				tempBitmap = mView.getPrivateBitmap();
			
				if(tempBitmap != null && !tempBitmap.isRecycled()) {
					_bitmap = Bitmap.createBitmap(tempBitmap);
				}
			}

			// The copy is shown in the dummy view as a frozen frame while the slide manager layout
			// is built. If there was no bitmap, nothing is shown.
			if(_bitmap != null) {
				dumimgview.setImageBitmap(_bitmap);
				dumimgview.setScaleType(ImageView.ScaleType.MATRIX);
				dumimgview.setVisibility(View.VISIBLE);
			}
		
			final Bitmap snapshot = _bitmap;
			// This is posted so the manager opens after the dummy frame is on screen. The copy is
			// recycled only after the dummy view is set to GONE.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					onShowPSlideManage();
					
					ImageView dummyview = (ImageView)findViewById(R.id.EvBaseView_dummy_imgview);
					if(dummyview != null) {
						dummyview.setVisibility(View.GONE);
					}
					
					if(snapshot != null) {
						snapshot.recycle();
					}
				}
			});
		}
	}
	
	public void onClickSlideShow(View _view) {
		if(mActionBar.isChildShowing())
			mActionBar.hideChild();

		onStopVideo();
		
		// A second tap on the button closes the open popup and returns instead of opening a new
		// one.
		if(popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
			popupWindow = null;
			mbPopupDismissed = true;
			return;
		}
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View menuView = inflater.inflate(R.layout.slide_show_start_page_popup, null);
		
		popupWindow = new PopupWindow(menuView);
		Drawable d = getResources().getDrawable(R.drawable.popover_bg);
		popupWindow.setBackgroundDrawable( d ) ;
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// Both buttons are deselected, because which one was selected depends on the
				// orientation at the time the popup opened.
				getSlideShowButton(PPTMainFragment.this).setSelected(false);
				getSlideManageLeftButton(PPTMainFragment.this).setSelected(false);
				setPopupWindow(PPTMainFragment.this, null);
				setPopupDismissed(PPTMainFragment.this, true);
			}
		});
		
		startFirstPage = ((Button)menuView.findViewById(R.id.slide_show_start_first_page));
		startCurrentPage = ((Button)menuView.findViewById(R.id.slide_show_start_current_page));
		startAllocatePage = ((Button)menuView.findViewById(R.id.slide_show_start_allocate_page));
		startFirstPage.setSingleLine();
		startCurrentPage.setSingleLine();
		startAllocatePage.setSingleLine();
		
		// 메뉴 아이템크기를 계산한다.
		menuView.measure(0, 0);
		int menuWidth = menuView.getMeasuredWidth();
		int menuHeight = menuView.getMeasuredHeight();
		Rect p=new Rect();
		popupWindow.getBackground().getPadding(p);
		popupWindow.setWidth(menuWidth+p.left+p.right);
		popupWindow.setHeight(menuHeight+p.top+p.bottom);
		
		startFirstPage.setOnClickListener(new View.OnClickListener() {
			@Override		
			public void onClick(View v) {
				// The popup is dismissed before the slide show starts, and its dismiss listener
				// clears popupWindow.
				getPopupWindow(PPTMainFragment.this).dismiss();
				if( mExternalDisplayManager.hasExternalDisplay() )
				{				
					setSlideShowRange(-1, -1);
					showSlideShowSettingsDialog( 0 );
				}
				else
					onSlideShowStart(0);
			}
		});
		startCurrentPage.setOnClickListener(new View.OnClickListener() {
			@Override		
			public void onClick(View v) {
				getPopupWindow(PPTMainFragment.this).dismiss();				
				if( mExternalDisplayManager.hasExternalDisplay() )
				{
					setSlideShowRange(-1, -1);
					showSlideShowSettingsDialog( mEvInterface.IGetConfig().nCurPage );
				}
				else
				{
					setSlideShowRange(-1, -1);
					onSlideShowStart(mEvInterface.IGetConfig().nCurPage);
				}
			}
		});
		startAllocatePage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPopupWindow(PPTMainFragment.this).dismiss();
				onPageAllocateActivity();
			}
		});
		
		int[] xy = new int[2];
		_view.getLocationInWindow(xy);
		
		if(getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			// In portrait, the menu's right edge lines up with the button's right edge, and the
			// menu sits its own height plus 10dp above the button.
			popupWindow.showAtLocation(menuView, Gravity.TOP | Gravity.LEFT, xy[0]+_view.getWidth()-menuWidth, xy[1]-menuHeight-Utils.dipToPixel(this, 10.0f));
			mSlideShowButton.setSelected(true);
		} else {
			// In landscape, the menu sits to the right of the button with its bottom level with
			// the button's bottom.
			popupWindow.showAtLocation(menuView, Gravity.TOP | Gravity.LEFT, xy[0]+_view.getWidth(), xy[1]+_view.getHeight()-menuHeight);
			lSlideManageLeftButton.setSelected(true);
		}
		if(isSlideShowAvailable())
			setOnHover();
	}

	public void onCreateMasterMoreMenu() {
		View anchorView = this.anchorView;
		
		if(popupWindow != null) {
			popupWindow.dismiss();
		}
		
		// The height is 43.33dp + 6.67dp = 50dp, and only one of the two buttons is shown: layout
		// for a normal slide, insert for a master slide.
		int menuHeight = Utils.dipToPixel(this, 43.33f) + Utils.dipToPixel(this, 6.67f);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mEmptyView = inflater.inflate(R.layout.slide_master_more_popup, null);
		Button slideMasterLayout = (Button)mEmptyView.findViewById(R.id.slide_master_popup_master_layout);
		Button slideMasterInsert = (Button)mEmptyView.findViewById(R.id.slide_master_popup_object_insert);
		
		int index = slideAdapter.getSelectedPosition();
		boolean bLayoutIndex = isMasterSlide(index);
		if(bLayoutIndex == false) {
			slideMasterInsert.setVisibility(View.GONE);
		} else {
			slideMasterLayout.setVisibility(View.GONE);
		}
		
		popupWindow = getPopupInstance(mEmptyView, ViewGroup.LayoutParams.WRAP_CONTENT, menuHeight);
		
		int xy[] = new int[2];
		getPopupLocationOnScreen(xy, anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, menuHeight, 0);
		popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, xy[0], xy[1]);
		
		mEmptyView.findViewById(R.id.slide_master_popup_master_layout).setOnClickListener(clickListener);
		mEmptyView.findViewById(R.id.slide_master_popup_object_insert).setOnClickListener(clickListener);
		
	}
	
	public void onCreateMasterPopupMenu(View anchorView, int currentPosition) {
		// No popup opens while another is open, for a password document, or in view mode.
		if(anchorView == null || popupWindow != null || mDocInfo.isPassword() || isViewMode())
			return;	
		
		this.anchorView = anchorView;
		this.lastSlideIndex = currentPosition;
		
		int xy[] = new int[2];
		anchorView.getLocationInWindow(xy);
		
		this.anchorX = xy[0];
		this.anchorY = xy[1];
		
		// Each hidden button removes 55dp from the 322.33dp width. With copy, cut and paste always
		// hidden the width is 157.33dp, and it is 102.33dp if delete is hidden too.
		int menuWidth = Utils.dipToPixel(this, 322.33f);
		int menuHeight = Utils.dipToPixel(this, 40.0f);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = inflater.inflate(R.layout.slide_master_popup, null);
		if(isMasterSlide(currentPosition) == false) {
			if(hasMultipleSlides() == false) {
				menuView.findViewById(R.id.slide_master_popup_delete).setVisibility(View.GONE);
				menuWidth -= Utils.dipToPixel(this, 55.0f);
			}
		} else {
			// Whether a master layout can be deleted is decided by the engine for each master and
			// layout index pair.
			int masterIndex = getMasterIndex(currentPosition);
			int masterSlideIndex = getMasterLayoutIndex(currentPosition);
			if(SlideManagerAPI.getInstance().canMasterSlideDelete(masterIndex, masterSlideIndex) == false) {
				menuView.findViewById(R.id.slide_master_popup_delete).setVisibility(View.GONE);
				menuWidth -= Utils.dipToPixel(this, 55.0f);
			}
		}		
		
		menuView.findViewById(R.id.slide_master_popup_copy).setVisibility(View.GONE);
		menuWidth -= Utils.dipToPixel(this, 55.0f);	
		menuView.findViewById(R.id.slide_master_popup_cut).setVisibility(View.GONE);
		menuWidth -= Utils.dipToPixel(this, 55.0f);	
		menuView.findViewById(R.id.slide_master_popup_paste).setVisibility(View.GONE);
		menuWidth -= Utils.dipToPixel(this, 55.0f);		
		
		popupWindow = getPopupInstance(menuView, menuWidth, menuHeight);
		
		int[] popupLocation = new int[2];
		getPopupLocationOnScreen(popupLocation, anchorView, menuWidth, menuHeight, 0);
		popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, popupLocation[0], popupLocation[1]);
		
		// Listeners are still set on the hidden buttons. They cannot be clicked while GONE.
		menuView.findViewById(R.id.slide_master_popup_cut).setOnClickListener(clickListener);
		menuView.findViewById(R.id.slide_master_popup_copy).setOnClickListener(clickListener);
		menuView.findViewById(R.id.slide_master_popup_paste).setOnClickListener(clickListener);
		menuView.findViewById(R.id.slide_master_popup_delete).setOnClickListener(clickListener);
		menuView.findViewById(R.id.slide_master_popup_more).setOnClickListener(clickListener);
	}
	
	public void onCreatePopupMenu(View anchorView, int currentPosition) {
		if(anchorView == null || popupWindow != null || mDocInfo.isPassword() || isViewMode())
			return;	
		
		this.anchorView = anchorView;
		this.lastSlideIndex = currentPosition;
		
		int xy[] = new int[2];
		anchorView.getLocationInWindow(xy);
		
		this.anchorX = xy[0];
		this.anchorY = xy[1];
		
		// With one slide, cut and delete are hidden, giving 322.33 - 110 = 212.33dp. If paste is
		// also unavailable the width is 157.33dp.
		int menuWidth = Utils.dipToPixel(this, 322.33f);
		int menuHeight = Utils.dipToPixel(this, 40.0f);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = inflater.inflate(R.layout.slide_manage_popup, null);
		if(slideAdapter.getCount() == 1) {
			menuView.findViewById(R.id.slide_manage_popup_cut).setVisibility(View.GONE);
			menuWidth -= Utils.dipToPixel(this, 55.0f);
			menuView.findViewById(R.id.slide_manage_popup_delete).setVisibility(View.GONE);
			menuWidth -= Utils.dipToPixel(this, 55.0f);
		}
		
		if(canPaste == false) {
			menuView.findViewById(R.id.slide_manage_popup_paste).setVisibility(View.GONE);
			menuWidth -= Utils.dipToPixel(this, 55.0f);
		}
		
		popupWindow = getPopupInstance(menuView, menuWidth, menuHeight);
		
		int[] popupLocation = new int[2];
		getPopupLocationOnScreen(popupLocation, anchorView, menuWidth, menuHeight, 0);
		popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, popupLocation[0], popupLocation[1]);
		
		menuView.findViewById(R.id.slide_manage_popup_cut).setOnClickListener(clickListener);
		menuView.findViewById(R.id.slide_manage_popup_copy).setOnClickListener(clickListener);
		menuView.findViewById(R.id.slide_manage_popup_paste).setOnClickListener(clickListener);
		menuView.findViewById(R.id.slide_manage_popup_delete).setOnClickListener(clickListener);
		menuView.findViewById(R.id.slide_manage_popup_more).setOnClickListener(clickListener);
	}
	
	public void onCreatePopupMoreMenu() {
		View anchorView = this.anchorView;
		int currentPosition = this.lastSlideIndex;
		
		if(popupWindow != null) {
			popupWindow.dismiss();
		}
		
		// The height is 174.01dp + 6.67dp = 180.68dp.
		int menuWidth = Utils.dipToPixel(this, 132.33f);
		int menuHeight = Utils.dipToPixel(this, 174.01f) + Utils.dipToPixel(this, 6.67f);		
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mEmptyView = inflater.inflate(R.layout.slide_manage_more_popup, null);
		// For a hidden slide, the hide button's label is switched to its cancel text.
		if(slideAdapter.getItem(currentPosition).isHideSlide()) {
			Button hideButton = (Button)mEmptyView.findViewById(R.id.slide_manage_popup_hide);
			hideButton.setText(getResources().getString(R.string.popup_str_slide_hide_cancel));
		}
		
		popupWindow = getPopupInstance(mEmptyView, menuWidth, menuHeight);
		
		int[] xy = new int[2];
		getPopupLocationOnScreen(xy, anchorView, menuWidth, menuHeight, 0);
		popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, xy[0], xy[1]);
		
		mEmptyView.findViewById(R.id.slide_manage_popup_duplication).setOnClickListener(clickListener);
		mEmptyView.findViewById(R.id.slide_manage_popup_hide).setOnClickListener(clickListener);
		mEmptyView.findViewById(R.id.slide_manage_popup_layout).setOnClickListener(clickListener);
		mEmptyView.findViewById(R.id.slide_manage_popup_background).setOnClickListener(clickListener);
	}
	
	public void onCreatePopupLayout() {
		ArrayList<MasterPageItem> pageItems = new ArrayList<MasterPageItem>();
		
		ImmManager.hideDisposableIme(getActivity());
		
		if(popupWindow != null) {
			popupWindow.dismiss();
		}
		
		// Only document types 5 and 6 get a layout popup. The popup is dismissed before this
		// check, so for other types the tap simply closes it.
		boolean isPPTX = (mDocInfo.getDocExtType() == 6);
		boolean isPPT = (mDocInfo.getDocExtType() == 5);
		if(!isPPTX && !isPPT) return;
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The selected position is passed plus one, as in the background colour call below. Keep
		// the two in step.
		mEvInterface.IGetSlideLayout(slideAdapter.getSelectedPosition() + 1);
		
		if(CMModelDefine.CustomDialogFlags.USE_SLIDE_MASTER()) {
			// Pending thumbnail messages are dropped. Master data is fetched again when it is not
			// ready or when isSlideListReady is set, and the flag is then cleared.
			thumbnailHandler.removeAllMessage();
			boolean masterReady = isMasterPreDataReady();
			if(masterReady == false || isSlideListReady == true) {
				getSlideMasterPreData();				
				requestMasterThumbnail(0);
				isSlideListReady = false;
			}
			
			View view = inflater.inflate(R.layout.slide_layout_popup, null);
			LinearLayout viewLayout = (LinearLayout)view.findViewById(R.id.view_attach_layout);
			layoutScrollView = (ScrollView) view.findViewById(R.id.scrollview);
			
			int masterCount = mEvInterface.IGetPPTMasterCount();
			for(int index=0; index<masterCount; index++) {
				View gridList = inflater.inflate(R.layout.slide_layout_popup_gridview_item, null);
				SymbolGridView gridView = (SymbolGridView) gridList.findViewById(R.id.gridview);
				TextView layoutTitle = (TextView) gridList.findViewById(R.id.layout_title);
				gridView.setHorizontalSpacing(Utils.dipToPixel(this, 1.33f));
				gridView.setVerticalSpacing(Utils.dipToPixel(this, 1.33f));
				gridView.setExpanded(true);
				
				// The first master takes the theme name. The others take the user design name
				// followed by their index, so the second master is shown as "… 1".
				if(index == 0) {
					layoutTitle.setText(getString(R.string.string_slide_master_name_office_theme));
				} else {
					layoutTitle.setText(getString(R.string.string_slide_master_name_user_design) + " " + Integer.toString(index));
				}
				layoutTitle.setPadding(Utils.dipToPixel(getApplicationContext(), 6.67f) , 0, 0, 0);
				
				// pageItems is replaced on every pass, so after the loop it holds only the last
				// master's layouts. That is the list the height check below uses.
				pageItems = new ArrayList<MasterPageItem>();
				collectMasterPages(index, pageItems);
				
				// The adapter is stored at the master's index so that findAdapterIndex can map a
				// clicked grid back to its master. A negative result means the grid was not found.
				imageAdapters.add(index, new ImageAdapter(getActivity(), pageItems));
				gridView.setAdapter(imageAdapters.get(index));
				
				gridView.setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							ImageAdapter parentAdapter = (ImageAdapter) parent.getAdapter();
							int nAdapterIndex = findAdapterIndex(PPTMainFragment.this, parentAdapter);
							if(nAdapterIndex > (-1)) {
								handleMasterItemClick(PPTMainFragment.this, nAdapterIndex, position);
							}
						}
				});
				
				viewLayout.addView(gridList);
			}

			int menuWidth = Utils.dipToPixel(this, 292.0f);
			int menuHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
			int docExtType = mDocInfo.getDocExtType();
			// Type 5 always wraps its content. Other types are capped at 309.33dp when the last
			// master has more than 10 layouts.
			if(docExtType == 5) {
				popupWindow = new PopupWindow(view, menuWidth, menuHeight);
			} else {
				if(pageItems.size() > 10) {
					menuHeight = Utils.dipToPixel(this, 309.33f);
				}
				popupWindow = new PopupWindow(view, menuWidth, menuHeight);
			}
			
			// A background must be set for outside touches to dismiss the popup. A drawable with
			// no bitmap keeps it invisible.
			popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			popupWindow.setOutsideTouchable(true);			
			// The popup is focusable so that it receives key events, including back.
			popupWindow.setFocusable(true);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setPopupWindow(PPTMainFragment.this, null);
					setPopupDismissed(PPTMainFragment.this, true);
				}
			});
			
			// In landscape the popup sits at the bottom left, 64dp in. In portrait it sits at the
			// bottom right, 100dp up.
			if(getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
				popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, Utils.dipToPixel(this, 64.0f), Utils.dipToPixel(this, 0.0f));
			} else {
				popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.BOTTOM, Utils.dipToPixel(this, 0.0f), Utils.dipToPixel(this, 100.0f));
			}
			
			// This is posted so the scroll runs after the first layout pass, when the scroll view
			// has a size.
			layoutScrollView.post(new Runnable() {
                @Override
                public void run() {
                	getLayoutScrollView(PPTMainFragment.this).pageScroll(ScrollView.FOCUS_UP);
                }
			});	
			
		}
	}
	
	public void onCreatePopupBackgroundColor() {
		View anchorView = this.anchorView;
		
		if(popupWindow != null) {
			popupWindow.dismiss();
		}
		
		int menuWidth = Utils.dipToPixel(this, 274.67f);
		int menuHeight = Utils.dipToPixel(this, 103.33f);
		
		ColorPaletteLinearLayout colorPicker = new ColorPaletteLinearLayout(getActivity());
		colorPicker.setOnClickListener(backgroundColorListener);
		
        colorPicker.setSelectedColor(mEvInterface.IGetSlideBackgroundColor(slideAdapter.getSelectedPosition()+1));
		
		// The popup wraps its content, but its position is computed with the fixed 103.33dp
		// height.
		popupWindow = getPopupInstance(colorPicker, menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		int xy[] = new int[2];
		getPopupLocationOnScreen(xy, anchorView, menuWidth, menuHeight, 2);
		popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, xy[0], xy[1]);
	}
}
