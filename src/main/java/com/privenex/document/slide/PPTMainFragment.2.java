package com.privenex.document.slide;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.slide.dualview.ExternalDisplayManager;
import com.privenex.document.slide.functions.SlideMemoManager;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.marker.ColorPaletteLinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Editor fragment for slide documents. Adapter positions here are 0-based, while page numbers
 * passed to the engine and SlideManagerAPI are 1-based, so most calls add 1 to a position.
 */
public class PPTMainFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.PptEditorListener,
AbsListView.OnScrollListener, EvEditConstants.EV_SCREENMODE_TYPE, EvEditConstants.EV_SLIDE_TEMPLATE_TYPE, EvEditConstants.EV_MOVE_TYPE, APIDef.VIDEO_STATUS, BTKeypadEventController.onBTKeyListener, View.OnLongClickListener, PPTMainFunction, View.OnClickListener {

	public final String fragmentTag = "PPTMainFragment";

	protected ExternalDisplayManager mExternalDisplayManager = null;

	/************************************************************************
    * Slide Manage
    ************************************************************************/
	protected ImageButton mSlideManageOpenCloseBtn = null;
	protected boolean mbPSlideMangeOpen = true; 
	public boolean mbPSlideMangeOpenOption = false; 
	protected boolean mbWaitingPSlideManageShow = false;
	
	public boolean masterMode = false;
	
	public View portraitSlideManageView = null;
	public LinearLayout horizontalListContainer = null;
	public LinearLayout headerLayout = null;
	public LinearLayout footerLayout = null;
	public View divider = null;
	
	public HorizontalListView horizontalSlideList = null;
	public ListView verticalSlideList = null;
	public SlideDragNDropAdapter slideAdapter = null;
	public PopupWindow popupWindow = null;
	public PopupWindow mSlideLayoutPopup = null;
	public View anchorView = null;
	public int lastSlideIndex = -1;
	public int anchorX = 0;
	public int anchorY = 0;
	public boolean thumbnailVisible = true;
	public int lastActionCode = 65535;
	public View mSlideManageLayout = null;
	public View mEmptyView = null;
	public FrameLayout mNoteContainer = null;
	public ExEditText noteEditText = null;
	public TextView infoTextView = null;
	public TranslateAnimation slideAnimation = null;
	public Bitmap slideBitmap = null;
	public String slideTitle = null;
	
	public int thumbnailWidth = 0;
	public int thumbnailHeight = 0;
	public boolean animating = false;
	public boolean dragging = false;
	
	public int pageCount = 0;
	
	public int noteLeftPadding = 0;
	public int marginX = 0;
	public int marginY = 0;
	public int memoPanelSmallHeight = 0;
	public int lastTouchY = 0;
	
	/************************************************************************
	 * Slide Settings
	 ************************************************************************/
	protected int mPointerColor = 0;
	
	protected int mMarkerType = 2;
	protected int mMarkerThickness = 5;
	protected int mMarkerColor = 0;
	
	public int mPenThickness = 5;
	public int highlightThickness = 31;
	public int mRulerThickness = 5;
	protected int mHDMIResolution = 0;
	protected int mWIFIDisplayResolution = 0;
	
	public int eraserSize = 1;
	public boolean isSettingChanged = false;
	
	public boolean isSlideShowRunning = false;
	
	public boolean mbPopupDismissed = false;
	public boolean isPanelOpening = false;

	public boolean isPanelAnimating = false;
	public boolean drawSmartGuides = true;
	
	public ImageView mSlideShowButton = null;
	public ImageView addSlideBtnPortrait = null;
	public ImageView lSlideManageLeftButton = null;
	public ImageView addSlideBtnLandscape = null;
	
	public AlertDialog slideAlertDialog = null;
	public boolean canPaste = false;
	public boolean keepThumbnail = false;
	
	protected int mbeforeSlideShowForScreenMode = 0;
	
	/************************************************************************
	 * Master
	 ************************************************************************/
	public int masterPopupIndex = -1;
	
	public int lastPageNum = -1;
	
	public int deleteTargetIndex = -1;
	public int copyTargetIndex = -1;
	public SlideLayoutImageView layoutImage1 = null;
	public SlideLayoutImageView contentLayoutView = null;
	public SlideLayoutImageView layoutImage3 = null;
	public SlideLayoutImageView layoutImage4 = null;
	public SlideLayoutImageView blankLayoutView = null;
	public SlideLayoutImageView comparisonLayoutView = null;
	public SlideLayoutImageView captionLayoutView = null;
	public SlideLayoutImageView layoutImage8 = null;
	public SlideLayoutImageView layoutImage9 = null;
	public SlideLayoutImageView layoutImage10 = null;
	public SlideLayoutImageView layoutImage11 = null;

	public ExSlideInterface slideInterface = new ExSlideInterface();

	/************************************************************************
	 * Memo Manager
	 ************************************************************************/
	public SlideMemoManager mMemoManager = null;

	/************************************************************************
	 * Conetnt Panel
	 ************************************************************************/
	public TextContentPanel textContentPanel = null;
	
	public boolean isSlideShowPending = false;
	public final int invisibleSlideOffset = 0;

	public final int defaultLayoutType = 3000;

	public View.OnKeyListener keyListener = null;

	public Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		// The panel is set to GONE only when the hide animation ends, so it stays visible while it
		// slides out.
		@Override
		public void onAnimationEnd(Animation animation) {
			if(getSlidePanelView(PPTMainFragment.this) != null)
				getSlidePanelView(PPTMainFragment.this).setVisibility(View.GONE);
		}
	};
	
	public Animation.AnimationListener mMasterAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if(getMasterPanelView(PPTMainFragment.this) != null)
				getMasterPanelView(PPTMainFragment.this).setVisibility(View.GONE);
		}
	};

	public DelayHandler delayHandler = new DelayHandler(this);
	public MasterThumbnailHandler masterThumbnailHandler = new MasterThumbnailHandler();
	public ThumbnailHandler thumbnailHandler = new ThumbnailHandler();
	public MainHandler mainHandler = new MainHandler(this);

	/**
	 * Each handler is static and holds the fragment through a WeakReference, so a queued message
	 * does not keep the fragment alive. A message that arrives after the fragment is collected is
	 * dropped.
	 */
	public static class MasterHandler extends Handler {
		public final WeakReference<PPTMainFragment> fragmentRef;

		public MasterHandler(PPTMainFragment fragment) {
			fragmentRef = new WeakReference<PPTMainFragment>(fragment);
		}

		@Override
		public void handleMessage(Message message) {
			PPTMainFragment fragment = fragmentRef.get();
			if (fragment != null) {
				fragment.pptMasterHandleMessage(message);
			}
		}
	}

	public static class DialogHandler extends Handler {
		public final WeakReference<PPTMainFragment> fragmentRef;

		public DialogHandler(PPTMainFragment fragment) {
			fragmentRef = new WeakReference<PPTMainFragment>(fragment);
		}

		@Override
		public void handleMessage(Message message) {
			PPTMainFragment fragment = fragmentRef.get();
			if (fragment != null) {
				fragment.pptDlgHandleMessage(message);
			}
		}
	}

	public static class MainHandler extends Handler {
		public final WeakReference<PPTMainFragment> fragmentRef;

		public MainHandler(PPTMainFragment fragment) {
			fragmentRef = new WeakReference<PPTMainFragment>(fragment);
		}

		@Override
		public void handleMessage(Message message) {
			PPTMainFragment fragment = fragmentRef.get();
			if (fragment != null) {
				fragment.pptMainHandleMessage(message);
			}
		}
	}

	public static class DelayHandler extends Handler {
		public final WeakReference<PPTMainFragment> fragmentRef;

		public DelayHandler(PPTMainFragment fragment) {
			fragmentRef = new WeakReference<PPTMainFragment>(fragment);
		}

		@Override
		public void handleMessage(Message message) {
			PPTMainFragment fragment = fragmentRef.get();
			if (fragment != null) {
				fragment.pptDelayHandleMessage(message);
			}
		}
	}
	
	public final int popupTypeSlide = 4;
	public final int mLayoutFlags = 5;
	public final int popupTypeNote = 6;

	public SlideNoteTextWatcher slideNoteTextWatcher = new SlideNoteTextWatcher();

	protected boolean surfaceBackUp = false; 
	public DialogHandler dialogHandler = new DialogHandler(this);;
	public int initialSlideIndex = -1;

	protected MasterHandler mMasterHandler = new MasterHandler(this);

	public SlideDragNDropListView.SlideDragNDropListener dragDropListener = new SlideDragNDropListView.SlideDragNDropListener() {

		@Override
		public void onStartAnimation() {
			CMLog.d(fragmentTag, "SlideDragNDropListener.onStartAnimation");
			setDragAnimating(PPTMainFragment.this, true);
		}

		@Override
		public void onEndAnimation(int moveTo) {
			CMLog.d(fragmentTag, "SlideDragNDropListener.onEndAnimation");
			if ( getSlideAdapter(PPTMainFragment.this) instanceof SlideDragNDropAdapter ) {
				if (moveTo != -1) {
					getSlideAdapter(PPTMainFragment.this).setSelectedPosition(moveTo, true);
					if (mEvInterface != null) {
						// The engine takes the 1-based page, so position 0 becomes page 1.
						EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, moveTo + 1);
					}
				} else {
					if (getThumbnailLoader(PPTMainFragment.this).getUpdateThumbnail()) {
						getSlideAdapter(PPTMainFragment.this).notifyDataSetChanged();
						CMLog.d(fragmentTag, "notifyDataSetChanged");
					}
				}
			}
			setDragAnimating(PPTMainFragment.this, false);
			getThumbnailLoader(PPTMainFragment.this).setUpdateThumbnail(false);
		}


		@Override
		public void onMoveNext() {
			if ( !(getSlideAdapter(PPTMainFragment.this) instanceof SlideDragNDropAdapter) )
				return;

			// Advances only while the selection is before the last item. With 5 slides, positions
			// 0 to 3 advance and position 4 moves focus away.
			if (getSlideAdapter(PPTMainFragment.this).getCount() - 1 > getSlideAdapter(PPTMainFragment.this).getSelectedPosition()) {
				getSlideAdapter(PPTMainFragment.this).setSelectedPosition( getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1, true);
				AdapterView list = getSlideListView(PPTMainFragment.this);
				if (list != null) {
					list.setSelection( getSlideAdapter(PPTMainFragment.this).getSelectedPosition() );
				}

				if (mEvInterface != null) {
					EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1);
					onSlidePageChanged(PPTMainFragment.this);
				}

			} else if (getSlideAdapter(PPTMainFragment.this).getCount() - 1 == getSlideAdapter(PPTMainFragment.this).getSelectedPosition()) {
				getNextFocusView(PPTMainFragment.this).requestFocus();
			}
		}

		@Override
		public void onMovePrevious() {
			if ( !(getSlideAdapter(PPTMainFragment.this) instanceof SlideDragNDropAdapter) )
				return;

			if ( getSlideAdapter(PPTMainFragment.this).getCount() > 0
					&& getSlideAdapter(PPTMainFragment.this).getSelectedPosition() > 0) {
				getSlideAdapter(PPTMainFragment.this).setSelectedPosition( getSlideAdapter(PPTMainFragment.this).getSelectedPosition() - 1, true);
				AdapterView list = getSlideListView(PPTMainFragment.this);
				if (list != null) {
					list.setSelection( getSlideAdapter(PPTMainFragment.this).getSelectedPosition() );
				}

				if (mEvInterface != null) {
					EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1);
					onSlidePageChanged(PPTMainFragment.this);
				}

			} else if ( getSlideAdapter(PPTMainFragment.this).getSelectedPosition() == 0) {
				moveToActionbar();
			}
		}

		@Override
		public void onSelect(View v, int index) {
			CMLog.d(fragmentTag, "SlideDragNDropListener.onSelect index:" + index);
			if ( !(getSlideAdapter(PPTMainFragment.this) instanceof SlideDragNDropAdapter) )
				return;

			if(getSlidePanelView(PPTMainFragment.this).getVisibility() == View.VISIBLE) {
				hideSlidePanel(PPTMainFragment.this);
			}

			if ( getSlideAdapter(PPTMainFragment.this).getSelectedPosition() == index) {
				if(!getDocumentInfo(PPTMainFragment.this).isPassword()){
					if(isMasterMode()) {
						onCreateMasterPopupMenu(v, index);
					} else {
						onCreatePopupMenu(v, index);
					}
				}
			} else {
				getSlideAdapter(PPTMainFragment.this).setSelectedPosition(index, true);
				if (mEvInterface != null) {
					EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, index + 1);
					onSlidePageChanged(PPTMainFragment.this);
				}
			}
		}

		@Override
		public boolean isMasterView(){
			try{
				if(isMasterMode())
					return getSlideAdapter(PPTMainFragment.this).getItem(getSlideAdapter(PPTMainFragment.this).getSelectedPosition()).isMasterSlide();
			}catch(Exception e){
				e.printStackTrace();
				return false;
			}
			return false;
		}

		@Override
		public boolean isMasterMode() {
			return isMasterModeEnabled(PPTMainFragment.this);
		} 

		@Override
		public void onDrop(int from, int to) {
			CMLog.d(fragmentTag, "SlideDragNDropListener.onDrop from:" + from + ", to:" + to);
			if ( !(getSlideAdapter(PPTMainFragment.this) instanceof SlideDragNDropAdapter) )
				return;

			if(!isDropAllowed(to)){
				return;
			}
			
			if( isMasterModeEnabled(PPTMainFragment.this ) ){
				moveMasterSlide(PPTMainFragment.this, from, to);
				
			}
			getSlideAdapter(PPTMainFragment.this).onDrop(from, to);

			// the engine moves the slide one position per call
			if (to < from) {
				// Moving toward the start uses command 4, starting at the slide's 1-based page.
				// For from=5 and to=2, index runs 6, 5, 4, which is three single steps that leave
				// the slide on page 3.
				for (int index = from + 1; index > to + 1; index--) {
					if (mEvInterface != null) {
						EV.PPTSLIDE_PAGE_LIST tmp_slidePage = mEvInterface.EV().getPptslidePageList();
						mEvInterface.ISlideManage(4, index, 7, 0, 0, tmp_slidePage);
					}
				}
			} else if (to > from) {
				// Moving toward the end uses command 3. For from=2 and to=5, index runs 3, 4, 5,
				// which is three single steps that leave the slide on page 6.
				for (int index = from + 1; index < to + 1; index++) {
					if (mEvInterface != null) {
						EV.PPTSLIDE_PAGE_LIST tmp_slidePage = mEvInterface.EV().getPptslidePageList();
						mEvInterface.ISlideManage(3, index, 7, 0, 0, tmp_slidePage);
					}
				}
			}
		}

		// in master mode, only a selected master slide may be dropped at position 0
		public final boolean isDropAllowed(int position) {
			if(!isMasterMode())
				return true;
			else{
				return getSlideAdapter(PPTMainFragment.this).getItem(getSlideAdapter(PPTMainFragment.this).getSelectedPosition()).isMasterSlide() || position != 0;
			}

		}
	};

	public ScrollView layoutScrollView = null;
	/**
	 * A press clears the touch-outside flag. A release outside the view's own drawing rect sets
	 * it. The event is never consumed, so the view still handles it normally.
	 */
	public View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setTouchOutside(PPTMainFragment.this, false);
				v.setEnabled(true);
				break;
			case MotionEvent.ACTION_UP:
				Rect rect = new Rect();
				v.getDrawingRect(rect);
				// getDrawingRect and the event coordinates are both relative to the view, so they
				// can be compared directly.
				if (!rect.contains((int) event.getX(), (int) event.getY())) {
					setTouchOutside(PPTMainFragment.this, true);
				}
			}

			return false;
		}
	};
	
	public ColorPaletteLinearLayout.OnClickListener backgroundColorListener = new ColorPaletteLinearLayout.OnClickListener()
	{
		@Override
		public void onClick(int type, int color)
		{
			// Type 11 opens the color dialog, preloaded with the selected slide's current
			// background color. Any other type applies the picked color at once. The popup is
			// closed in both cases.
			if(type == 11) {
				int slideNumber = getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1;
				int ColorIdx = mEvInterface.IGetSlideBackgroundColor(slideNumber);
				showColorDialog(PPTMainFragment.this, 101, ColorIdx );
			} else {
				mEvInterface.ISetSlideBackgroundColor(color);
			}

			getCurrentPopup(PPTMainFragment.this).dismiss();
			setCurrentPopup(PPTMainFragment.this, null);
			setPopupShown(PPTMainFragment.this, false);
			
		}
	};
	
	public View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			// Background, layout and the more actions return early without closing the current
			// popup, because each of them opens another popup. Every other action falls through to
			// the dismiss below.
			if (viewId == AppResources.id.slide_manage_popup_background ){
				onCreatePopupBackgroundColor();
				return;
			}else if (viewId == AppResources.id.slide_manage_popup_cut ){
				CMLog.d(fragmentTag, "Copy : " + (getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1));
				// Cut and delete act on the index that the adapter's onDelete returns, not on the
				// selection read before the call.
				int index = getSlideAdapter(PPTMainFragment.this).onDelete();
				SlideManagerAPI.getInstance().slideCut(index + 1);
				setMasterClipboard(PPTMainFragment.this, false);
			}else if (viewId == AppResources.id.slide_manage_popup_copy ){
				CMLog.d(fragmentTag, "Copy : " + (getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1));
				SlideManagerAPI.getInstance().slideCopy(getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1);
				setMasterClipboard(PPTMainFragment.this, false);
			}else if (viewId == AppResources.id.slide_manage_popup_paste ){
				CMLog.d(fragmentTag, "Paste : " + (getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1));
				SlideManagerAPI.getInstance().slidePaste(getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1);
			}else if (viewId == AppResources.id.slide_manage_popup_delete ){
				int index = getSlideAdapter(PPTMainFragment.this).onDelete();
				// The second argument is the selection after the adapter's delete, plus 1.
				SlideManagerAPI.getInstance().slideDelete(index + 1,getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1);
			}
			else if( viewId == AppResources.id.slide_manage_popup_duplication ){
				int index = getSlideAdapter(PPTMainFragment.this).onDuplicate();
				// After duplication, thumbnails are requested again from index 0.
				SlideManagerAPI.getInstance().slideDuplication(index + 1, getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1 );
				getThumbnailLoader(PPTMainFragment.this).setDrawAllThumbnail(false);
				getThumbnailLoader(PPTMainFragment.this).request(0);
			}
			else if (viewId == AppResources.id.slide_manage_popup_hide ){
				int index = getSlideAdapter(PPTMainFragment.this).onHide();
				// The hide flag is read after onHide, so the engine receives the state the adapter
				// now shows.
				boolean isHided = getSlideAdapter(PPTMainFragment.this).getItem(index).isHideSlide();
				SlideManagerAPI.getInstance().slideHide(index + 1, isHided );
				((PhEditActionBar)getEditActionBar(PPTMainFragment.this)).onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
				getThumbnailLoader(PPTMainFragment.this).request(0);
				getThumbnailLoader(PPTMainFragment.this).setDrawAllThumbnail(false);
			}
			else if( viewId == AppResources.id.slide_manage_popup_layout){
				setLayoutPopupFlag(PPTMainFragment.this, false);
				onCreatePopupLayout();
				return;
			}
			else if( viewId == AppResources.id.slide_manage_popup_more ){
				onCreatePopupMoreMenu();
				return;
			}
			//master
			else if( viewId == AppResources.id.slide_master_popup_cut ){
				int index = getSlideAdapter(PPTMainFragment.this).onDelete();
				// Master cut and paste change the master list, so the preview data, the list and
				// its thumbnails are all reloaded afterwards.
				SlideManagerAPI.getInstance().masterSlideCut(index + 1, getMasterIndex(index), getMasterLayoutIndex(index));
				setMasterClipboard(PPTMainFragment.this, true);
				getSlideMasterPreData();
				refreshMasterList(PPTMainFragment.this);
				requestMasterThumbnails(PPTMainFragment.this, 0);
			}else if( viewId == AppResources.id.slide_master_popup_copy ){
				SlideManagerAPI.getInstance().masterSlideCopy(getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1, getMasterIndex(getSlideAdapter(PPTMainFragment.this).getSelectedPosition()), getMasterLayoutIndex(getSlideAdapter(PPTMainFragment.this).getSelectedPosition()));
				setMasterClipboard(PPTMainFragment.this, true);
			}else if( viewId == AppResources.id.slide_master_popup_paste ){
				// The adapter inserts its item first. The paste then uses the selection that
				// results from that insert.
				getSlideAdapter(PPTMainFragment.this).onInsert();
				SlideManagerAPI.getInstance().masterSlidePaste(getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1, getMasterIndex(getSlideAdapter(PPTMainFragment.this).getSelectedPosition()), getMasterLayoutIndex(getSlideAdapter(PPTMainFragment.this).getSelectedPosition()));
				getSlideMasterPreData();
				refreshMasterList(PPTMainFragment.this);
				requestMasterThumbnails(PPTMainFragment.this, 0);
			}else if( viewId == AppResources.id.slide_master_popup_delete ){
				int pos = getSlideAdapter(PPTMainFragment.this).getSelectedPosition();
				// A layout slide and a slide master are removed through different paths in the
				// fragment, the adapter and the engine.
				if(isMasterLayoutSlide(PPTMainFragment.this, pos)){
					deleteMasterLayout(PPTMainFragment.this, pos);
					getSlideAdapter(PPTMainFragment.this).onDelete();
					SlideManagerAPI.getInstance().masterSlideLayoutDelete();
				} else {
					deleteSlideMaster(PPTMainFragment.this, pos);
					getSlideAdapter(PPTMainFragment.this).onSlideMasterDelete();
					SlideManagerAPI.getInstance().masterSlideDelete();
				}
				
			}else if( viewId == AppResources.id.slide_master_popup_master_layout ){
				showMasterLayoutPopup(PPTMainFragment.this);
			}else if( viewId == AppResources.id.slide_master_popup_object_insert ){
				showObjectInsertPopup(PPTMainFragment.this);
			}else if( viewId == AppResources.id.slide_master_popup_more ){	// slide master popup에서 More선택시 
				onCreateMasterMoreMenu();
				return;
			}
			
			// Every action that reaches this point closes the current popup and clears the popup
			// state.
			getCurrentPopup(PPTMainFragment.this).dismiss();
			setCurrentPopup(PPTMainFragment.this, null);
			setPopupShown(PPTMainFragment.this, false);
			
			//Dissmiss시 초기화
			if (viewId == AppResources.id.slide_manage_popup_cut
			||  viewId == AppResources.id.slide_manage_popup_copy
			||  viewId == AppResources.id.slide_manage_popup_delete
			||  viewId == AppResources.id.slide_manage_popup_duplication
			||  viewId == AppResources.id.slide_manage_popup_hide)
			{
				tempVariableInit();
			}
		}
	};

	public List<ImageAdapter> imageAdapters = new ArrayList<ImageAdapter>();


	public boolean layoutChanged = false;
	
	public boolean firstLoad = true;

}
