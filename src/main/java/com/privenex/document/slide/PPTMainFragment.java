/*
 * Runs the slide editor screen. It binds the engine's slides to one drag-and-drop thumbnail
 * adapter, shown as a horizontal strip in portrait and a vertical column in landscape, and it
 * keeps the per-slide note field, builds the slide and master popup menus, and starts the slide
 * show and its helper screens. Engine callbacks such as OnPptGetSlidesBitmap and
 * OnPptDrawSlidesBitmap give bitmaps to the adapter, while ThumbnailHandler and
 * MasterThumbnailHandler ask for one page at a time and wait for each draw callback before asking
 * for the next. The engine counts pages from 1 and the lists count positions from 0, so most calls
 * add or subtract one. masterMode switches the same list and adapter between ordinary slides and
 * the master and layout entries that getSlideMasterPreData reads, and several weakly held handlers
 * send delayed work back to this fragment.
 */
package com.privenex.document.slide;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.widget.CommonNotificationPopupWindow;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.slide.dualview.ExternalDisplayManager;
import com.privenex.document.slide.functions.SlideMemoManager;
import com.privenex.engine.api.APIDef;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.marker.ColorPaletteLinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.AdapterView;
import com.privenex.base.CMLog;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.polarisoffice6.common.ViewSettEventDlg;
import com.privenex.polarisoffice6.panel.EditPanelMain;
import com.privenex.porting.B2BConfig;
import com.privenex.util.ImmManager;
import com.privenex.util.Utils;
import android.content.Intent;
import android.net.Uri;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.InsertOnlineVideoDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.polarisoffice6.common.SpellCheckManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.office.util.FragmentInflatorFactory;
import com.privenex.util.PhImmUtil;
import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.polarisoffice6.common.SymbolGridView;
import android.graphics.drawable.Drawable;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.baseframe.gesture.PhGestureEditCtrl;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.office.docview.EvBaseView;
import android.app.Dialog;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.TooltipUtil;
import android.content.DialogInterface;
import android.text.InputFilter;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.document.slide.dualview.SlideShowExternalDisplayActivity;
import com.privenex.document.slide.dualview.SlideShowSettingsAdapter;
import com.privenex.polarisoffice6.common.InlineMenu.SlideEditorMainInlineMenu;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.BaseAdapter;

public class PPTMainFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener,
        EvListener.PptEditorListener, AbsListView.OnScrollListener, EvEditConstants.EV_SCREENMODE_TYPE,
        EvEditConstants.EV_SLIDE_TEMPLATE_TYPE, EvEditConstants.EV_MOVE_TYPE, APIDef.VIDEO_STATUS,
        BTKeypadEventController.onBTKeyListener, View.OnLongClickListener, PPTMainFunction, View.OnClickListener
{
    /**
     * Message codes of mainHandler. The values 1, 2 and 3 match cases 1, 2 and 3 of
     * pptMainHandleMessage: 1 reloads the note of the current slide, 2 dismisses the slide popup
     * and 3 closes the slide show target chooser.
     */
    public static final int MSG_UPDATE_SLIDE_NOTE = 1;
    public static final int POPUPMENU_DISMISS = 2;
    public static final int POPUPMENU_SHOWING_TIME = 2500;
    public static final int SLIDE_SHOW_DIALOG_DISMISS = 3;
    /**
     * This is static and not final, so a write from any instance changes the value every fragment
     * sees.
     *
     * Passed as the quality argument when slide object rendering starts for thumbnails. It is
     * public, static and not final, so any code can change it.
     *
     * The quality passed to ISlideObjStartEx for every slide thumbnail. It is static, so a change
     * affects all instances.
     */
    public static float THUMBNAIL_QUALITY = 0.4f;


	/***
	 *
	 * 	Variable Section
	 *
	 */
	////////////////////////////////////////////////////////////////

	public ArrayList<MasterPageItem> masterPageItems;
    /**
     * These are the three start buttons of the slide show popup. onClickSlideShow looks them up
     * again each time it builds that popup, and isSlideShowAvailable tests startFirstPage to tell
     * whether the popup has been built.
     */
    protected Button startAllocatePage;
    protected Button startCurrentPage;
    protected Button startFirstPage;
    /**
     * Shown by onTotalLoadComplete when the engine's bookmark info records a last opened page
     * greater than 0.
     */
    public CommonNotificationPopupWindow notificationPopup;
    /**
     * Supplies the key listener that onActivityCreated attaches to the landscape slide show
     * button, so keypad keys reach onKey.
     */
    public BTKeypadEventController btKeypadController;
    public int lastCursorPos;
    public int lastInsertPos;
    /**
     * Set by loadPageDirection to whether the engine's paper info reports nPageDirection 1. It
     * chooses the list row layouts, the thumbnail width in updateThumbnailSize and, when false,
     * the fixed panel sizes in applyPaperDirectionLayout.
     */
    public boolean isMemoPanelShown;
    /**
     * Set by every successful master function event. The next layout popup then reads the master
     * data and master thumbnails again before it builds its grids, and clears the flag.
     */
    public boolean isSlideListReady;
    public int mLastMemoPanelSelect;
    public SlideLayoutImageView layoutImage2;
    public SlideLayoutImageView layoutImage5;
    public SlideLayoutImageView layoutImage6;
    public SlideLayoutImageView layoutImage7;
    public int lastSelectedPage;
    public View.OnClickListener layoutClickListener;
    public boolean isMemoListRefreshPending;
    public boolean isGroupSelected;

    // Handlers hold the fragment weakly and forward their messages to it.
    public static class MainHandler extends Handler {
        /**
         * The reference is weak, so a message still queued does not keep a destroyed fragment in
         * memory.
         */
        public final WeakReference<PPTMainFragment> fragmentRef;

        public MainHandler(PPTMainFragment fragment) {
            fragmentRef = new WeakReference<PPTMainFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            PPTMainFragment srcFragment = fragmentRef.get();
            // Once the fragment has been collected, get() returns null and the message is dropped
            // without effect.
            if (srcFragment != null) {
                srcFragment.pptMainHandleMessage(msg);
            }
        }
    }

    /**
     * Receives the message that invalidateThumbnailDelayed posts 250 ms later. Any message
     * restarts the slide thumbnail requests through pptDelayHandleMessage.
     */
    public static class DelayHandler extends Handler {
        public final WeakReference<PPTMainFragment> fragmentRef;
        public DelayHandler(PPTMainFragment fragment) {
            super();
            fragmentRef = new WeakReference<PPTMainFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PPTMainFragment fragment = fragmentRef.get();
            if(fragment != null) {
                fragment.pptDelayHandleMessage(msg);
            }
        }
    }

    /**
     * Given to the view setting dialog by showViewSettingDialog. That dialog reports the chosen
     * switches as message 48, which pptDlgHandleMessage applies.
     */
    public static class DialogHandler extends Handler {
        public final WeakReference<PPTMainFragment> fragmentRef;
        public DialogHandler(PPTMainFragment fragment) {
            super();
            fragmentRef = new WeakReference<PPTMainFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PPTMainFragment fragment = fragmentRef.get();
            if(fragment != null) {
                fragment.pptDlgHandleMessage(msg);
            }
        }
    }

	/**
	 * Receives, as message what, the row picked in showMasterObjectInsertDialog.
	 * pptMasterHandleMessage passes that value to the engine as the placeholder type.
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



	public final String fragmentTag = "PPTMainFragment";

	/**
	 * Created and registered in onActivityCreated, registered again in onResume and unregistered
	 * in onPause. hasExternalDisplay decides whether starting a slide show first asks which screen
	 * to use.
	 */
	protected ExternalDisplayManager mExternalDisplayManager = null;

	/************************************************************************
    * Slide Manage
    ************************************************************************/
	protected ImageButton mSlideManageOpenCloseBtn = null;
	/**
	 * Records whether the portrait slide list should be open. onHidePSlideManage clears it when
	 * a_bChangeSetting is true and message 5 sets it. Orientation and surface changes reopen the
	 * list only while it is true.
	 */
	protected boolean mbPSlideMangeOpen = true; 
	/**
	 * Used only under one company configuration of B2BConfig. Showing a list sets it and hiding
	 * the portrait list clears it; it then decides whether the list reopens after a surface or
	 * orientation change.
	 */
	public boolean mbPSlideMangeOpenOption = false; 
	// 경우에 따라 슬라이드 매니져가 표시되는 시점이 달라(특히 Surface View Background), 이 시점을 추적하기 위한 Flags
	protected boolean mbWaitingPSlideManageShow = false;
	
	/**
	 * True while the list shows masters and layouts instead of slides. Only setSlideMasterMode
	 * assigns it, and thumbnail requests, list rebuilds and popups all branch on it.
	 */
	public boolean masterMode = false;
	
	public View portraitSlideManageView = null;
	/**
	 * Container of the portrait list. Its visibility is how the code tells whether the portrait
	 * list is open: getActiveListView, the open/close button and the thumbnail paths all test it.
	 */
	public LinearLayout horizontalListContainer = null;
	public LinearLayout headerLayout = null;
	public LinearLayout footerLayout = null;
	/**
	 * The inflated landscape list panel. Its visibility marks whether the landscape list is open,
	 * which getActiveListView and updateCurrentSlideThumbnail test.
	 */
	public View divider = null;
	
	public HorizontalListView horizontalSlideList = null;
	public ListView verticalSlideList = null;
	/**
	 * One adapter feeds both lists. onActivityCreated takes it from
	 * SlideDragNDropAdapter.getInstance, and it is refilled with slide rows by initSlideView or
	 * with master rows by createSlideMasterList.
	 */
	public SlideDragNDropAdapter slideAdapter = null;
	/**
	 * The slide list popup currently up, whether slide menu, more menu, layout picker, colour
	 * palette or slide show start. Each dismiss listener sets it back to null, and
	 * onCreatePopupMenu and onCreateMasterPopupMenu refuse to open while it is set.
	 */
	public PopupWindow popupWindow = null;
	/**
	 * Layout picker of the add button. Its own dismiss listener clears it, and onClickAdd toggles
	 * it.
	 */
	public PopupWindow mSlideLayoutPopup = null;
	/**
	 * The list item that the slide menu was opened on. The more menu, the master more menu and the
	 * colour palette are all placed against it.
	 */
	public View anchorView = null;
	/**
	 * Position the slide menu was opened for. onCreatePopupMoreMenu reads it, and tempVariableInit
	 * puts it back to -1 after a slide operation.
	 */
	public int lastSlideIndex = -1;
	public int anchorX = 0;
	public int anchorY = 0;
	public boolean thumbnailVisible = true;
	/**
	 * The last draw type that onDrawBitmap received, other than 46. canRequestThumbnail refuses
	 * thumbnail requests after types 276 to 279.
	 */
	public int lastActionCode = 65535;
	// Panal Layout
	public View mSlideManageLayout = null;
	/**
	 * Content of the latest more menu. onLocaleChanged relabels its hide, layout and background
	 * buttons.
	 */
	public View mEmptyView = null;
	public FrameLayout mNoteContainer = null;
	public ExEditText noteEditText = null;
	public TextView infoTextView = null;
	/**
	 * Moves the landscape list in from one parent width to the left over 300 ms. Message 6 plays
	 * it when the list opens.
	 */
	public TranslateAnimation slideAnimation = null;
	public Bitmap slideBitmap = null;
	/**
	 * The note text last loaded from or saved to the engine. saveSlideNote and the write-back step
	 * of loadSlideNoteText compare the field's text with it, so an unchanged note is never
	 * written.
	 */
	public String slideTitle = null;
	/** The slide whose note the note field was loaded with in edit mode, or 0. */
	public int notePage = 0;
	
	/**
	 * Pixel size used for every slide and master thumbnail request. updateThumbnailSize sets both
	 * values once the page direction is known.
	 */
	public int thumbnailWidth = 0;
	public int thumbnailHeight = 0;
	/**
	 * Both are set from the draw types in onDrawBitmap, 26 for animating and 61 for dragging.
	 * While either is true, canRequestThumbnail refuses.
	 */
	public boolean animating = false;
	public boolean dragging = false;
	
	/**
	 * The place where findFirstUnloadedIndex resumes its scan. It holds the 0-based position of
	 * the last slide handed out and returns to 0 when no slide is left.
	 */
	public int pageCount = 0;
	
	public int noteLeftPadding = 0;
	public int marginX = 0;
	public int marginY = 0;
	/**
	 * 65 dp, set in onActivityCreated. setMemoLayoutHeight gives the note container this height in
	 * landscape.
	 */
	public int memoPanelSmallHeight = 0;
	/**
	 * While nonzero, canRequestThumbnail also waits for the slide list to stop scrolling.
	 */
	public int lastTouchY = 0;
	
	/************************************************************************
	 * Slide Settings
	 ************************************************************************/
	protected int mPointerColor = 0;
	
	/**
	 * Pointer, marker and pen settings. makeSlideShowPenOptions sends them to the slide show, and
	 * the result of request 11 replaces them.
	 */
	protected int mMarkerType = 2;
	protected int mMarkerThickness = 5;
	protected int mMarkerColor = 0;
	
	public int mPenThickness = 5;
	public int highlightThickness = 31;
	public int mRulerThickness = 5;
	/**
	 * For the external display show, a nonzero mHDMIResolution picks the HDMI flags; otherwise a
	 * nonzero mWIFIDisplayResolution picks the Wi-Fi display flags.
	 */
	protected int mHDMIResolution = 0;
	protected int mWIFIDisplayResolution = 0;
	
	public int eraserSize = 1;
	public boolean isSettingChanged = false;
	
	/**
	 * While true, draw callbacks set the thumbnail handler's update flag instead of refreshing the
	 * list, and the thumbnail handler asks the engine for no new render.
	 */
	public boolean isSlideShowRunning = false;
	
	/**
	 * Set when a popup closes. dispatchTouchEvent swallows the next touch down only while it is
	 * set and a slide popup is still showing, and several paths clear it.
	 */
	public boolean mbPopupDismissed = false;
	public boolean isPanelOpening = false;

	/**
	 * Set by updateScreenLayout when the note panel changes. The next portrait surface change in
	 * onActivityMsgProc 5 or prepareChangeScreen clears it and sets the engine's screen mode.
	 */
	public boolean isPanelAnimating = false;
	/**
	 * Loaded from and saved to the viewsetting_preferences store under the key
	 * preferences_smartguide, and passed to the engine by applyGuides and toggleGuides.
	 */
	public boolean drawSmartGuides = true;

	// Control View
	public ImageView mSlideShowButton = null;
	public ImageView addSlideBtnPortrait = null;
	// LSlideMange Left Button (Orientation Portrait)
	public ImageView lSlideManageLeftButton = null;
	// SlideManage Add Button
	public ImageView addSlideBtnLandscape = null;
	
	/**
	 * The slide show target chooser built by showSlideShowSettingsDialog. Message 3 closes it with
	 * a toast when the external display goes away.
	 */
	public AlertDialog slideAlertDialog = null;
	/**
	 * False after a master slide was copied or cut. The slide menu then hides its Paste button.
	 */
	public boolean canPaste = false;
	public boolean keepThumbnail = false;

    // screen mode saved before the slide show starts
    protected int mbeforeSlideShowForScreenMode = 0;
	
	/************************************************************************
	 * Master
	 ************************************************************************/
	public int masterPopupIndex = -1;
	
	/**
	 * End page of the slide show range, sent to the slide show as LAST_PAGE_NUM.
	 */
	public int lastPageNum = -1;
	
	/**
	 * These two hold the slide show range as the engine stores it: deleteTargetIndex the start
	 * page and copyTargetIndex the end page. onPageAllocateActivity sends them as the preset
	 * range.
	 */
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

	/**
	 * onPlayVideo asks it whether the content is an online video and whether playback should
	 * repeat.
	 */
	public ExSlideInterface slideInterface = new ExSlideInterface();

	/************************************************************************
	 * Memo Manager
	 ************************************************************************/
	public SlideMemoManager mMemoManager = null;

	/************************************************************************
	 * Conetnt Panel
	 ************************************************************************/
	public TextContentPanel textContentPanel = null;
	
	/**
	 * Set when request 66 returns while an external display is present, just before the target
	 * chooser opens.
	 */
	public boolean isSlideShowPending = false;
	public final int invisibleSlideOffset = 0;

	public final int defaultLayoutType = 3000;

	public View.OnKeyListener keyListener = null;

	/**
	 * setupPanels installs this as panelHideAnimationListener. The note panel is set GONE only
	 * when the hide animation ends, so it stays visible while it slides out.
	 */
	public Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if(getSlideManageLayout(PPTMainFragment.this) != null)
				getSlideManageLayout(PPTMainFragment.this).setVisibility(View.GONE);
		}
	};
	
	/**
	 * Used when onHidePSlideManage animates the portrait list out. The container is set GONE at
	 * the animation's end.
	 */
	public Animation.AnimationListener mMasterAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if(getHorizontalListContainer(PPTMainFragment.this) != null)
				getHorizontalListContainer(PPTMainFragment.this).setVisibility(View.GONE);
		}
	};

	/**
	 * Each Handler here is built without a Looper argument, so it posts to the looper of the
	 * thread that creates the fragment. The two thumbnail handlers are inner classes and hold the
	 * fragment directly.
	 */
	public DelayHandler delayHandler = new DelayHandler(this);
	public MasterThumbnailHandler masterThumbnailHandler = new MasterThumbnailHandler();
	public ThumbnailHandler thumbnailHandler = new ThumbnailHandler();
	public MainHandler mainHandler = new MainHandler(this);
	
	public final int popupTypeSlide = 4;
	public final int mLayoutFlags = 5;
	public final int popupTypeNote = 6;

	/**
	 * Added to the note field in onActivityCreated. loadSlideNoteText turns its isKeyboardInput
	 * off while it sets the text.
	 */
	public SlideNoteTextWatcher slideNoteTextWatcher = new SlideNoteTextWatcher();

	/**
	 * Set when onBeforeSurfaceChanged closes an open portrait list because the surface grew. The
	 * delayed check in onSurfaceChanged then marks the list open again once and clears this flag.
	 */
	protected boolean surfaceBackUp = false; 
	public DialogHandler dialogHandler = new DialogHandler(this);;
	/**
	 * The memo id that showMemoPanel reads from the engine. With -1 no memo panel is opened.
	 */
	public int initialSlideIndex = -1;

	protected MasterHandler mMasterHandler = new MasterHandler(this);

    /** drag & drop 리스너 */
    public SlideDragNDropListView.SlideDragNDropListener dragDropListener = new SlideDragNDropListView.SlideDragNDropListener() {

		// Marks the drag animation as running; onEndAnimation clears the flag again.
		@Override
		public void onStartAnimation() {
			CMLog.d(fragmentTag, "SlideDragNDropListener.onStartAnimation");
			setDragAnimating(PPTMainFragment.this, true);
		}

		// moveTo is where the dragged slide came to rest, or -1 when nothing moved. With -1 the
		// list is refreshed only when the thumbnail handler's update flag is set. The flag is
		// cleared at the end in every case.
		@Override
		public void onEndAnimation(int moveTo) {
			CMLog.d(fragmentTag, "SlideDragNDropListener.onEndAnimation");
			if ( getSlideAdapter(PPTMainFragment.this) instanceof SlideDragNDropAdapter ) {
				if (moveTo != -1) {
					getSlideAdapter(PPTMainFragment.this).setSelectedPosition(moveTo, true);
					if (mEvInterface != null) {
						// The engine page is the list position plus one.
						EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, moveTo + 1);
					}
				} else {
					if (getThumbnailHandler(PPTMainFragment.this).getUpdateThumbnail()) {
						getSlideAdapter(PPTMainFragment.this).notifyDataSetChanged();
						CMLog.d(fragmentTag, "notifyDataSetChanged");
					}
				}
			}
			setDragAnimating(PPTMainFragment.this, false);
			getThumbnailHandler(PPTMainFragment.this).setUpdateThumbnail(false);
		}


		// A key move to the next slide. At the last slide, focus leaves the list for the view that
		// getNextFocusView picks.
		@Override
		public void onMoveNext() {
			if ( !(getSlideAdapter(PPTMainFragment.this) instanceof SlideDragNDropAdapter) )
				return;

			// Example: with 5 slides and position 3 selected, position 4 is selected and the
			// engine shows page 5. With position 4 selected nothing moves and focus leaves the
			// list.
			if (getSlideAdapter(PPTMainFragment.this).getCount() - 1 > getSlideAdapter(PPTMainFragment.this).getSelectedPosition()) {
				getSlideAdapter(PPTMainFragment.this).setSelectedPosition( getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1, true);
				AdapterView list = activeListViewOf(PPTMainFragment.this);
				if (list != null) {
					list.setSelection( getSlideAdapter(PPTMainFragment.this).getSelectedPosition() );
				}

				if (mEvInterface != null) {
					EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1);
					// onSlidePageChanged posts message 1, which loads the note of the slide now
					// shown.
					onSlidePageChanged(PPTMainFragment.this);
				}

			} else if (getSlideAdapter(PPTMainFragment.this).getCount() - 1 == getSlideAdapter(PPTMainFragment.this).getSelectedPosition()) {
				getNextFocusView(PPTMainFragment.this).requestFocus();
			}
		}

		// A key move to the previous slide. At position 0, focus goes to the action bar instead.
		@Override
		public void onMovePrevious() {
			if ( !(getSlideAdapter(PPTMainFragment.this) instanceof SlideDragNDropAdapter) )
				return;

			if ( getSlideAdapter(PPTMainFragment.this).getCount() > 0
					&& getSlideAdapter(PPTMainFragment.this).getSelectedPosition() > 0) {
				getSlideAdapter(PPTMainFragment.this).setSelectedPosition( getSlideAdapter(PPTMainFragment.this).getSelectedPosition() - 1, true);
				AdapterView list = activeListViewOf(PPTMainFragment.this);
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

		// A tap on the slide already selected opens its menu (the master menu in master mode),
		// except for password documents. A tap on another slide selects it and moves the engine
		// there. An open note panel is closed first, which also saves its text.
		@Override
		public void onSelect(View v, int index) {
			CMLog.d(fragmentTag, "SlideDragNDropListener.onSelect index:" + index);
			if ( !(getSlideAdapter(PPTMainFragment.this) instanceof SlideDragNDropAdapter) )
				return;

			if(getSlideManageLayout(PPTMainFragment.this).getVisibility() == View.VISIBLE) {
				hideSlideManagePanel();
			}

			if ( getSlideAdapter(PPTMainFragment.this).getSelectedPosition() == index) {
				if(!getDocInfo(PPTMainFragment.this).isPassword()){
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

		// True only in master mode when the selected row reports itself as a master slide. Any
		// exception, such as a selected position with no item, gives false.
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
			return PPTMainFragment.isMasterMode(PPTMainFragment.this);
		} 

		// isDropAllowed can refuse the drop. In master mode, masterPageItems is reordered first so
		// that its positions keep matching the list rows. The adapter is then reordered, and the
		// engine moves the slide one step at a time.
		@Override
		public void onDrop(int from, int to) {
			CMLog.d(fragmentTag, "SlideDragNDropListener.onDrop from:" + from + ", to:" + to);
			if ( !(getSlideAdapter(PPTMainFragment.this) instanceof SlideDragNDropAdapter) )
				return;

			if(!isDropAllowed(to)){
				return;
			}
			
			if( PPTMainFragment.isMasterMode(PPTMainFragment.this ) ){
				moveMasterPageItemOf(PPTMainFragment.this, from, to);
				
			}
			getSlideAdapter(PPTMainFragment.this).onDrop(from, to);

			// the engine moves the slide one position per call
			if (to < from) {
				// Example: moving from 4 to 1 calls code 4 for pages 5, 4 and 3. Each call moves
				// the slide back one place, so it goes from page 5 to page 2.
				for (int index = from + 1; index > to + 1; index--) {
					if (mEvInterface != null) {
						EV.PPTSLIDE_PAGE_LIST tmp_slidePage = mEvInterface.EV().getPptslidePageList();
						mEvInterface.ISlideManage(4, index, 7, 0, 0, tmp_slidePage);
					}
				}
			} else if (to > from) {
				// Example: moving from 1 to 3 calls code 3 for pages 2 and 3, taking the slide
				// from page 2 to page 4.
				for (int index = from + 1; index < to + 1; index++) {
					if (mEvInterface != null) {
						EV.PPTSLIDE_PAGE_LIST tmp_slidePage = mEvInterface.EV().getPptslidePageList();
						mEvInterface.ISlideManage(3, index, 7, 0, 0, tmp_slidePage);
					}
				}
			}
			// the moved slide, marked at its new place, stays the one shown
			EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, to + 1);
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
	 * Records whether a touch that started on the view was released outside the view's drawing
	 * bounds. The event's coordinates are relative to the view, which matches getDrawingRect.
	 * Returning false leaves the event to the view.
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
				if (!rect.contains((int) event.getX(), (int) event.getY())) {
					setTouchOutside(PPTMainFragment.this, true);
				}
			}

			return false;
		}
	};
	
	/**
	 * Type 11 opens the full colour picker with the slide's current background colour under colour
	 * type 101, and onActivityResult applies the colour picked there. Any other type applies the
	 * palette colour at once. The palette popup closes in both cases.
	 */
	public ColorPaletteLinearLayout.OnClickListener backgroundColorListener = new ColorPaletteLinearLayout.OnClickListener()
	{
		@Override
		public void onClick(int type, int color)
		{
			if(type == 11) {
				int slideNumber = getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1;
				// Engine slide numbers are 1-based, so the selected position plus one.
				int ColorIdx = mEvInterface.IGetSlideBackgroundColor(slideNumber);
				showColorPickerOf(PPTMainFragment.this, 101, ColorIdx );
			} else {
				mEvInterface.ISetSlideBackgroundColor(color);
			}

			getPopupWindow(PPTMainFragment.this).dismiss();
			setPopupWindow(PPTMainFragment.this, null);
			setPopupShown(PPTMainFragment.this, false);
			
		}
	};
	
	/**
	 * Handles every button of the slide and master menus. The branches that open another popup
	 * (background, layout, more and master more) return before the common dismiss below, because
	 * those builders dismiss and replace popupWindow themselves.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.slide_manage_popup_background ){
				onCreatePopupBackgroundColor();
				return;
			}else if (viewId == R.id.slide_manage_popup_cut ){
				CMLog.d(fragmentTag, "Copy : " + (getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1));
				// onDelete removes the selected row from the adapter and returns its position. The
				// engine then cuts that page, 1-based. The clipboard now holds a slide, so Paste
				// is offered again.
				int index = getSlideAdapter(PPTMainFragment.this).onDelete();
				SlideManagerAPI.getInstance().slideCut(index + 1);
				setMasterClipboard(PPTMainFragment.this, false);
			}else if (viewId == R.id.slide_manage_popup_copy ){
				CMLog.d(fragmentTag, "Copy : " + (getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1));
				SlideManagerAPI.getInstance().slideCopy(getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1);
				setMasterClipboard(PPTMainFragment.this, false);
			}else if (viewId == R.id.slide_manage_popup_paste ){
				CMLog.d(fragmentTag, "Paste : " + (getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1));
				SlideManagerAPI.getInstance().slidePaste(getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1);
			}else if (viewId == R.id.slide_manage_popup_delete ){
				int index = getSlideAdapter(PPTMainFragment.this).onDelete();
				// The second argument is the position selected after the removal, also converted
				// to 1-based.
				SlideManagerAPI.getInstance().slideDelete(index + 1,getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1);
			}
			else if( viewId == R.id.slide_manage_popup_duplication ){
				// The adapter adds the copy first and returns the copied position. The engine then
				// duplicates that page, and every thumbnail is asked for again from the start
				// because later pages shift.
				int index = getSlideAdapter(PPTMainFragment.this).onDuplicate();
				SlideManagerAPI.getInstance().slideDuplication(index + 1, getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1 );
				getThumbnailHandler(PPTMainFragment.this).setDrawAllThumbnail(false);
				getThumbnailHandler(PPTMainFragment.this).request(0);
			}
			else if (viewId == R.id.slide_manage_popup_hide ){
				// onHide toggles the row's hidden state. The engine receives the new state read
				// back from the item, and the action bar is refreshed.
				int index = getSlideAdapter(PPTMainFragment.this).onHide();
				boolean isHided = getSlideAdapter(PPTMainFragment.this).getItem(index).isHideSlide();
				SlideManagerAPI.getInstance().slideHide(index + 1, isHided );
				((PhEditActionBar)getActionBar(PPTMainFragment.this)).onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
				getThumbnailHandler(PPTMainFragment.this).request(0);
				getThumbnailHandler(PPTMainFragment.this).setDrawAllThumbnail(false);
			}
			else if( viewId == R.id.slide_manage_popup_layout){
				// The layout popup opens with layoutChanged cleared; handleMasterItemClick sets it
				// again when a layout is picked.
				setLayoutPopupFlag(PPTMainFragment.this, false);
				onCreatePopupLayout();
				return;
			}
			else if( viewId == R.id.slide_manage_popup_more ){
				onCreatePopupMoreMenu();
				return;
			}
			//master
			else if( viewId == R.id.slide_master_popup_cut ){
				// Master cut: the master data and the list are rebuilt from the engine afterwards,
				// and master thumbnails restart from entry 0.
				int index = getSlideAdapter(PPTMainFragment.this).onDelete();
				SlideManagerAPI.getInstance().masterSlideCut(index + 1, getMasterIndex(index), getMasterLayoutIndex(index));
				setMasterClipboard(PPTMainFragment.this, true);
				getSlideMasterPreData();
				initMasterView(PPTMainFragment.this);
				requestMasterThumbOf(PPTMainFragment.this, 0);
			}else if( viewId == R.id.slide_master_popup_copy ){
				SlideManagerAPI.getInstance().masterSlideCopy(getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1, getMasterIndex(getSlideAdapter(PPTMainFragment.this).getSelectedPosition()), getMasterLayoutIndex(getSlideAdapter(PPTMainFragment.this).getSelectedPosition()));
				setMasterClipboard(PPTMainFragment.this, true);
			}else if( viewId == R.id.slide_master_popup_paste ){
				// Master paste adds a row first; the engine then pastes at the selected entry, and
				// the master list is rebuilt.
				getSlideAdapter(PPTMainFragment.this).onInsert();
				SlideManagerAPI.getInstance().masterSlidePaste(getSlideAdapter(PPTMainFragment.this).getSelectedPosition() + 1, getMasterIndex(getSlideAdapter(PPTMainFragment.this).getSelectedPosition()), getMasterLayoutIndex(getSlideAdapter(PPTMainFragment.this).getSelectedPosition()));
				getSlideMasterPreData();
				initMasterView(PPTMainFragment.this);
				requestMasterThumbOf(PPTMainFragment.this, 0);
			}else if( viewId == R.id.slide_master_popup_delete ){
				// A layout entry removes only its own item. A master entry removes its item and
				// all of its layouts, and later masters are numbered down by one.
				int pos = getSlideAdapter(PPTMainFragment.this).getSelectedPosition();
				if(isMasterLayoutAtOf(PPTMainFragment.this, pos)){
					removeMasterPageItemOf(PPTMainFragment.this, pos);
					getSlideAdapter(PPTMainFragment.this).onDelete();
					SlideManagerAPI.getInstance().masterSlideLayoutDelete();
				} else {
					removeMasterPageItemsOf(PPTMainFragment.this, pos);
					getSlideAdapter(PPTMainFragment.this).onSlideMasterDelete();
					SlideManagerAPI.getInstance().masterSlideDelete();
				}
				
			}else if( viewId == R.id.slide_master_popup_master_layout ){
				showMasterLayoutDialogOf(PPTMainFragment.this);
			}else if( viewId == R.id.slide_master_popup_object_insert ){
				showMasterObjectInsertDialogOf(PPTMainFragment.this);
			}else if( viewId == R.id.slide_master_popup_more ){	// slide master popup에서 More선택시 
				onCreateMasterMoreMenu();
				return;
			}
			
			// Every other button ends in this common close. setPopupShown with false marks the
			// popup as dismissed.
			getPopupWindow(PPTMainFragment.this).dismiss();
			setPopupWindow(PPTMainFragment.this, null);
			setPopupShown(PPTMainFragment.this, false);
			
			//Dissmiss시 초기화
			if (viewId == R.id.slide_manage_popup_cut
			||  viewId == R.id.slide_manage_popup_copy
			||  viewId == R.id.slide_manage_popup_delete
			||  viewId == R.id.slide_manage_popup_duplication
			||  viewId == R.id.slide_manage_popup_hide)
			{
				// The slide menu's anchor state is reset only after these slide operations, not
				// after master ones.
				tempVariableInit();
			}
		}
	};

	/**
	 * One grid adapter per master. The list is rebuilt each time a layout popup opens, and a grid
	 * click finds its master as the adapter's index in this list.
	 */
	public List<ImageAdapter> imageAdapters = new ArrayList<ImageAdapter>();


	public boolean layoutChanged = false;
	
	public boolean firstLoad = true;

	public int currentSlideIndex;
	public TranslateAnimation noteAnimation;
	public boolean mIsLayoutChanged;
	public int scrollState;
	public boolean screenModeOn;
	public boolean isNoteShown;
	public boolean isMemoShown;
	public int popupX;
	public int popupY;
	public int popupWidth;
	public int popupHeight;
	public int memoPanelDuration;
	public Animation.AnimationListener showAnimationListener;
	public int thumbnailDelay;
	public int masterThumbnailDelay;
	public int loadDelay;
	public SlideDragNDropListView.SlideDragNDropListener slideDragNDropListener;
	public View.OnTouchListener slideTouchListener;
	public ColorPaletteLinearLayout.OnClickListener colorPaletteClickListener;

	public static TextContentPanel getTextContentPanel(PPTMainFragment thiz) {
		return thiz.textContentPanel;
	}

	public static boolean isSlideShowPending(PPTMainFragment thiz) {
		return thiz.isSlideShowPending;
	}

	/**
	 * Fills the note field with the note of the slide now current, after the text typed for the
	 * slide loaded earlier has been written back. notePage records which slide the field now
	 * belongs to; it is 0 in view mode, so nothing is written back there.
	 */
	private void loadSlideNoteText() {
		// A note typed since the last load in edit mode goes to the slide it was loaded for, before
		// a page move or a mode change loads another one over it.
		String typed = noteEditText.getText().toString();
		if (notePage > 0 && !typed.equals(slideTitle == null ? "" : slideTitle))
			mEvInterface.ISlideNoteInput(notePage, typed, Math.max(1, typed.length()));
		notePage = isViewMode() ? 0 : mEvInterface.IGetConfig().nCurPage;
		// slideTitle now holds the engine's note, which the field is compared with at the next
		// save.
		slideTitle = SlideAPI.getInstance().getSlideNoteString(0);
		int inputOption = noteEditText.getInputType();
		noteEditText.setInputType(inputOption | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		// The watcher is muted while code sets the text, so setting the loaded note does not run
		// the trim in afterTextChanged.
		slideNoteTextWatcher.isKeyboardInput = false;

		// Example: a 3500-character note is cut to 3000 characters; in view mode it reads as those
		// 3000 characters followed by "...".
		int maxLength = 3000;
		if (slideTitle != null && slideTitle.length() > maxLength) {
			slideTitle = slideTitle.substring(0, maxLength);
			if (isViewMode())
				slideTitle += "...";
		}

		noteEditText.setText(slideTitle);
		slideNoteTextWatcher.isKeyboardInput = true;
		if (!TextUtils.isEmpty(slideTitle)) {
			// The cursor goes to the end of the loaded text.
			noteEditText.setSelection(slideTitle.length());
		}
	}

	public static boolean setSlideShowPending(PPTMainFragment thiz,
			boolean isPending) {
		thiz.isSlideShowPending = isPending;
		return thiz.isSlideShowPending;
	}

	public static void saveNote(PPTMainFragment thiz) {
		thiz.saveSlideNote();
	}

	public static AlertDialog getSlideAlertDialog(PPTMainFragment thiz) {
		return thiz.slideAlertDialog;
	}

	public static boolean setSlideShowRunning(PPTMainFragment thiz,
			boolean isSlideShowRunning) {
		thiz.isSlideShowRunning = isSlideShowRunning;
		return thiz.isSlideShowRunning;
	}

	public static void moveMasterPageItemOf(PPTMainFragment thiz, int from, int to) {
		thiz.moveMasterPageItem(from, to);
	}

	public static PhDocViewInfo getDocInfo(PPTMainFragment thiz) {
		return thiz.mDocInfo;
	}

	public static void hideForcedIme(PPTMainFragment thiz) {
		thiz.hideForcedImeNow();
	}

	public static AdapterView activeListViewOf(PPTMainFragment thiz) {
		return thiz.getActiveListView();
	}

	public static ImageView getSlideManageLeftButton(PPTMainFragment thiz) {
		return thiz.lSlideManageLeftButton;
	}

	public static ImageView getSlideShowButton(PPTMainFragment thiz) {
		return thiz.mSlideShowButton;
	}

	public static PopupWindow getPopupWindow(PPTMainFragment thiz) {
		return thiz.popupWindow;
	}

	public static PopupWindow setPopupWindow(PPTMainFragment thiz, PopupWindow popup) {
		thiz.popupWindow = popup;
		return thiz.popupWindow;
	}

	public static PhViewActionBar getViewActionBar(PPTMainFragment thiz) {
		return thiz.mActionBar;
	}

	public static boolean setPopupDismissed(PPTMainFragment thiz, boolean dismissed) {
		thiz.mbPopupDismissed = dismissed;
		return thiz.mbPopupDismissed;
	}

	private boolean dismissMemoIfShown() {
		return hideMemoIfShown();
	}

	public static int getImageAdapterIndex(PPTMainFragment thiz, ImageAdapter adapter) {
		return thiz.indexOfImageAdapter(adapter);
	}

	public static void insertSlideOf(PPTMainFragment thiz, int at, int count) {
		thiz.insertSlideAt(at, count);
	}

	public static ImageView getAddSlideBtnPortrait(PPTMainFragment thiz) {
		return thiz.addSlideBtnPortrait;
	}

	/**
	 * Returns true only when a memo panel was showing and has now been hidden, which lets
	 * onBackPressed use it as one step of its chain.
	 */
	private boolean hideMemoIfShown() {
		if (mMemoManager == null || mMemoManager.isShown() == false)
			return false;

		mMemoManager.hide();
		return true;
	}

	public static ImageView getAddSlideBtnLandscape(PPTMainFragment thiz) {
		return thiz.addSlideBtnLandscape;
	}

	public static PopupWindow setSlideLayoutPopup(PPTMainFragment thiz, PopupWindow popup) {
		thiz.mSlideLayoutPopup = popup;
		return thiz.mSlideLayoutPopup;
	}

	public static ScrollView getLayoutScrollView(PPTMainFragment thiz) {
		return thiz.layoutScrollView;
	}

	/**
	 * Runs once the engine has the document. The page direction is read first, because the
	 * thumbnail size, the fixed panel sizes and the row layouts chosen in initSlideView all depend
	 * on isMemoPanelShown.
	 */
	private void handleLoadComplete(int nDocType) {
		CMLog.d("PPTMainFragment", "[onLoadComplete]");

		if (B2BConfig.USE_SlideMemoIconSize())
			mEvInterface.ISetMemoIconSize(35);

		loadPageDirection();
		updateThumbnailSize();
		applyPaperDirectionLayout();

		// Init the layout and state
		initSlideView();

		if (CMModelDefine.CustomDialogFlags.USE_SLIDE_MASTER())
			getSlideMasterPreData();

		ThumbnailHandler handler = thumbnailHandler;
		// A thumbnail still marked as in progress would block every later request, so the flag is
		// cleared here.
		if (handler != null && handler.mMakingThumbnail)
			thumbnailHandler.setMakingThumbnail(false);

		CMLog.endTimeTrace("onLoadComplete", mStartTime);
	}

	public static void setLayoutImagesEnabledOf(PPTMainFragment thiz, boolean enabled) {
		thiz.setLayoutImagesEnabled(enabled);
	}

	/**
	 * The dialog starts from the current memo, smart guide and spell check states. It reports back
	 * through dialogHandler as message 48, which pptDlgHandleMessage applies.
	 */
	private void showViewSettingDialog() {
		ViewSettEventDlg viewSettDlg = DlgFactory.getInstance().createViewSettDlg(this, 48);

		// Maintain check state.
		viewSettDlg.setDefaultChecked("MEMO", MemoAPI.getInstance().isShowMemo());
		viewSettDlg.setDefaultChecked("SMART_GUIDE", drawSmartGuides);
		viewSettDlg.setDefaultChecked("SPELL_CHECK", mbSpellCheck);

		// Set Handler
		viewSettDlg.setEventHandler(dialogHandler);
		viewSettDlg.show();
	}

	public static void showColorPickerOf(PPTMainFragment thiz, int option, int sub) {
		thiz.showColorPicker(option, sub);
	}

	public static void applyKeepThumbnail(PPTMainFragment thiz, boolean keep) {
		thiz.setKeepThumbnail(keep);
	}

	private void saveMemoSettings() {
		MemoAPI.getInstance().setMemoSetting();
	}

	public static int masterPageCountOf(PPTMainFragment thiz) {
		return thiz.getMasterPageCount();
	}

	/**
	 * In portrait the slide list closes first. Any open memo is closed, and nothing opens when the
	 * engine reports memo id -1. In landscape the keyboard is hidden and the panel shows 300 ms
	 * later. The keyboard opens again only in edit mode.
	 */
	private void showMemoPanel(int actionCode) {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			onHidePSlideManage(false, false);
		}
		dismissMemoIfShown();

		initialSlideIndex = MemoAPI.getInstance().getMemoId();
		if (initialSlideIndex == -1)
			return;

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			EvUtil.hideIme(getActivity(), mView.getWindowToken());
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mMemoManager.show();
					mMemoManager.setActiveMemoId(getInitialSlideIndex(PPTMainFragment.this), actionCode);
					mMemoManager.setTextEnabled(!isViewMode(), actionCode);
					if (!isViewMode())
						EvUtil.showIme(getTextContentPanel(PPTMainFragment.this), getScreenView());
				}
			}, 300);
		} else {
			mMemoManager.show();
			mMemoManager.setActiveMemoId(initialSlideIndex, actionCode);
			mMemoManager.setTextEnabled(!isViewMode(), actionCode);
			if (!isViewMode())
				EvUtil.showIme(textContentPanel, getScreenView());
		}
	}

	public static PhViewActionBar getActionBar(PPTMainFragment fragment) {
		return fragment.mActionBar;
	}

	public static boolean setThumbnailVisible(PPTMainFragment thiz, boolean visible) {
		thiz.thumbnailVisible = visible;
		return thiz.thumbnailVisible;
	}

	public static void initMasterView(PPTMainFragment thiz) {
		thiz.createSlideMasterList();
	}

	public static void requestMasterThumbOf(PPTMainFragment thiz, int position) {
		thiz.requestMasterThumbnail(position);
	}

	/**
	 * Closes both popups and clears mbPopupDismissed, so dispatchTouchEvent does not swallow the
	 * next touch.
	 */
	private void dismissPopup() {
		if (mSlideLayoutPopup != null && mSlideLayoutPopup.isShowing())
			mSlideLayoutPopup.dismiss();

		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();

		mbPopupDismissed = false;
	}

	public static void removeMasterPageItemOf(PPTMainFragment thiz, int position) {
		thiz.removeMasterPageItem(position);
	}

	public static void removeMasterPageItemsOf(PPTMainFragment thiz, int position) {
		thiz.removeMasterPageItems(position);
	}

	public static void showMasterLayoutDialogOf(PPTMainFragment thiz) {
		thiz.showMasterElementDialog();
	}

	public static void showMasterObjectInsertDialogOf(PPTMainFragment thiz) {
		thiz.showMasterObjectInsertDialog();
	}

	public static void moveSlideToPositionOf(PPTMainFragment thiz, int from, int to) {
		thiz.moveSlideToPosition(from, to);
	}

	public static boolean isMasterLayoutAtOf(PPTMainFragment thiz, int index) {
		return thiz.isMasterLayoutAt(index);
	}

	public static int getThumbnailWidth(PPTMainFragment thiz) {
		return thiz.thumbnailWidth;
	}

	/**
	 * Gives the page direction to the adapter and both lists. When isMemoPanelShown is false, it
	 * also sets fixed dp sizes on the portrait panel, its button header, the landscape panel and
	 * its footer. The casts require both lists to be the drag-and-drop subclasses.
	 */
	private void applyPaperDirectionLayout() {
		slideAdapter.setPaperDirection(isMemoPanelShown);
		((SlideDragNDropHorizontalListView) horizontalSlideList).setPaperDirection(isMemoPanelShown);
		((SlideDragNDropListView) verticalSlideList).setPaperDirection(isMemoPanelShown);
		horizontalSlideList.setItemWidth(false, isMemoPanelShown, false);
		if (!isMemoPanelShown) {
			LinearLayout.LayoutParams portraitSlideManageViewparams = (LinearLayout.LayoutParams) portraitSlideManageView.getLayoutParams();
			portraitSlideManageViewparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			portraitSlideManageViewparams.height = Utils.dipToPixel(PPTMainFragment.this, 126.66f);
			portraitSlideManageView.setLayoutParams(portraitSlideManageViewparams);

			LinearLayout.LayoutParams slideManageleftViewparams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
			slideManageleftViewparams.width = Utils.dipToPixel(PPTMainFragment.this, 40);
			slideManageleftViewparams.height = Utils.dipToPixel(PPTMainFragment.this, 126.66f);
			headerLayout.setLayoutParams(slideManageleftViewparams);

			RelativeLayout.LayoutParams slideManagerightViewparams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
			slideManagerightViewparams.width = Utils.dipToPixel(PPTMainFragment.this, 106);
			slideManagerightViewparams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			divider.setLayoutParams(slideManagerightViewparams);

			LinearLayout.LayoutParams footerLayoutParams = (LinearLayout.LayoutParams) footerLayout.getLayoutParams();
			footerLayoutParams.width = Utils.dipToPixel(PPTMainFragment.this, 106);
			footerLayoutParams.height = Utils.dipToPixel(PPTMainFragment.this, 39.5f);
			footerLayout.setLayoutParams(footerLayoutParams);
		}
	}

	public static int getThumbnailHeight(PPTMainFragment thiz) {
		return thiz.thumbnailHeight;
	}

	public static ThumbnailHandler getThumbnailHandler(PPTMainFragment thiz) {
		return thiz.thumbnailHandler;
	}

	public static View getSlideManageLayout(PPTMainFragment thiz) {
		return thiz.mSlideManageLayout;
	}

	public static LinearLayout getHorizontalListContainer(PPTMainFragment thiz) {
		return thiz.horizontalListContainer;
	}

	public static boolean isTotalLoadComplete(PPTMainFragment thiz) {
		return thiz.mIsTotalLoadComplete;
	}

	// Returns the 1-based page number of the next slide that needs a thumbnail, or 0 if none.
	private int findFirstUnloadedIndex() {
		AdapterView<ListAdapter> listView = getActiveListView();
		if (listView != null) {
			// The scan resumes at pageCount, so successive requests move forward instead of
			// checking earlier slides again. Example: with pageCount 3, when slide 3 has an image
			// and slide 4 has none, pageCount becomes 4 and page 5 is returned.
			for (int i = pageCount; i < listView.getCount(); i++) {
				SlideDragNDropListItem item = (SlideDragNDropListItem) listView.getItemAtPosition(i);
				// A slide needs rendering when it has no image yet or when the engine reports its
				// page as modified.
				if (item != null && (!item.getExistImage() || mEvInterface.IPageModified_Editor(i + 1))) {
					pageCount = i;
					return ++i;
				}
			}
		}

		// Reaching the end resets the scan, so the next round starts at the first slide again.
		pageCount = 0;
		return 0;
	}

	public static boolean isMasterMode(PPTMainFragment thiz) {
		return thiz.masterMode;
	}

	/**
	 * Like findFirstUnloadedIndex, but limited to the rows on screen and starting fresh each time.
	 * It returns the 1-based page, or 0 when every visible row is current or no list is showing.
	 */
	private int findFirstModifiedVisibleIndex() {
		AdapterView<ListAdapter> listView = getActiveListView();
		if (listView == null)
			return 0;

		boolean loadControl;
		for (int i = listView.getFirstVisiblePosition(); i <= listView.getLastVisiblePosition(); i++) {
			SlideDragNDropListItem item = (SlideDragNDropListItem) listView.getItemAtPosition(i);
			if (item != null) {
				// Outside master mode an edited page also needs a new image. In master mode, the
				// engine's layout-modified check on the next line is used instead.
				loadControl = ((!item.getExistImage() || (!masterMode && mEvInterface.IPageModified_Editor(i + 1))));
			} else
				loadControl = false;
			loadControl = loadControl || (masterMode && mEvInterface.IIsMasterLayoutPageModified(getMasterIndex(i), getMasterLayoutIndex(i)));
			// Example: with rows 2 to 6 visible and row 4 lacking an image, page 5 is returned.
			if (loadControl)
				return ++i;
		}
		return 0;
	}

	public static ExEditText getNoteEditText(PPTMainFragment thiz) {
		return thiz.noteEditText;
	}

	public static EditPanelMain getPanelEditMain(PPTMainFragment fragment) {
		return fragment.mPanelEditMain;
	}

	public static SlideDragNDropAdapter getSlideAdapter(PPTMainFragment fragment) {
		return fragment.slideAdapter;
	}

	public static HorizontalListView getHorizontalSlideList(PPTMainFragment fragment) {
		return fragment.horizontalSlideList;
	}

	public static int getInitialSlideIndex(PPTMainFragment fragment) {
		return fragment.initialSlideIndex;
	}

	public static boolean isSlideShowRangeSet(PPTMainFragment thiz) {
		return thiz.slideShowRangeSet;
	}

	public static boolean setSlideShowRangeSet(PPTMainFragment thiz, boolean rangeSet) {
		thiz.slideShowRangeSet = rangeSet;
		return thiz.slideShowRangeSet;
	}

	/**
	 * isAnimating is the drag animation flag. It is separate from animating, which onDrawBitmap
	 * sets.
	 */
	public static boolean setDragAnimating(PPTMainFragment thiz, boolean animating) {
		thiz.isAnimating = animating;
		return thiz.isAnimating;
	}

	// Set by outsideTouchListener: true after a release outside the touched view.
	public boolean touchOutside;

	public static boolean setTouchOutside(PPTMainFragment thiz, boolean outside) {
		thiz.touchOutside = outside;
		return thiz.touchOutside;
	}

	/**
	 * A popup closed by one of its own menu items counts as dismissed, as one closed by an
	 * outside touch does.
	 */
	public static boolean setPopupShown(PPTMainFragment thiz, boolean shown) {
		thiz.mbPopupDismissed = !shown;
		return !thiz.mbPopupDismissed;
	}

	/**
	 * Slides can be pasted from the slide popup only while the clipboard holds a slide, not a
	 * master slide.
	 */
	public static boolean setMasterClipboard(PPTMainFragment thiz, boolean isMaster) {
		thiz.canPaste = !isMaster;
		return thiz.canPaste;
	}

	public static boolean setLayoutPopupFlag(PPTMainFragment thiz, boolean changed) {
		thiz.layoutChanged = changed;
		return thiz.layoutChanged;
	}

	// The slide show renders slide objects itself, so no thumbnail is started meanwhile.
	public static boolean accessIsSlideObjectBusy(PPTMainFragment thiz) {
		return thiz.isSlideShowRunning;
	}

	// Message 1 reloads the note of the slide that is now current.
	public static void onSlidePageChanged(PPTMainFragment thiz) {
		thiz.mainHandler.sendEmptyMessage(1);
	}

	// Key focus leaving the end of the slide list goes to the slide show button of the list.
	public static View getNextFocusView(PPTMainFragment thiz) {
		if (thiz.getOrientation() == Configuration.ORIENTATION_LANDSCAPE)
			return thiz.lSlideManageLeftButton;
		return thiz.mSlideShowButton;
	}

	/**
	 * Layout popup of the add button: inserts a slide after the selected one with the clicked
	 * layout of master masterIndex and shows it. The engine takes 1-based pages.
	 */
	public static void selectMasterLayout(PPTMainFragment thiz, int masterIndex, int position) {
		MasterPageItem item = (MasterPageItem) thiz.imageAdapters.get(masterIndex).getItem(position);
		int page = thiz.slideAdapter.getSelectedPosition() + 1;
		EV.PPTSLIDE_PAGE_LIST pageList = thiz.mEvInterface.EV().getPptslidePageList();
		// Code 1 inserts after page, the selected slide's 1-based number, using the picked master
		// and layout. Example: with position 2 selected, page is 3; the new slide becomes position
		// 3, which is selected, and the engine moves to page 4.
		thiz.mEvInterface.ISlideManage(1, page, 7, item.getMasterIndex(), item.getMasterLayoutIndex(), pageList);
		thiz.slideAdapter.onInsert();
		thiz.slideAdapter.setSelectedPosition(page, true);
		EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, thiz.slideAdapter.getSelectedPosition() + 1);
		if (thiz.mSlideLayoutPopup != null)
			thiz.mSlideLayoutPopup.dismiss();
		// Every thumbnail is asked for again from the start, since the insert shifts all later
		// pages.
		thiz.thumbnailHandler.setDrawAllThumbnail(false);
		thiz.thumbnailHandler.request(0);
	}

	/**
	 * Layout popup of the slide menu: gives the selected slide the clicked layout of master
	 * masterIndex.
	 */
	public static void handleMasterItemClick(PPTMainFragment thiz, int masterIndex, int position) {
		MasterPageItem item = (MasterPageItem) thiz.imageAdapters.get(masterIndex).getItem(position);
		int page = thiz.slideAdapter.getSelectedPosition() + 1;
		EV.PPTSLIDE_PAGE_LIST pageList = thiz.mEvInterface.EV().getPptslidePageList();
		// Code 6 applies the picked layout to the selected page itself without adding a slide.
		thiz.mEvInterface.ISlideManage(6, page, 7, item.getMasterIndex(), item.getMasterLayoutIndex(), pageList);
		thiz.layoutChanged = true;
		if (thiz.popupWindow != null)
			thiz.popupWindow.dismiss();
		thiz.thumbnailHandler.setDrawAllThumbnail(false);
		thiz.thumbnailHandler.request(0);
	}

	public final void loadPageDirection() {
		isMemoPanelShown = (EvInterface.getInterface().IGetPPTPaperInfo().nPageDirection == 1);
	}

	/**
	 * Shows the guides when no choice has been saved yet.
	 */
	public final void loadSmartGuideSetting() {
		SharedPreferences settings = getSharedPreferences("viewsetting_preferences", Context.MODE_PRIVATE);
		drawSmartGuides = settings.getBoolean("preferences_smartguide", true);
	}

	/**
	 * Counts one entry per master plus its layouts after the first, which matches the number of
	 * items getSlideMasterPreData builds. Example: masters with 3 and 2 layouts give 2 + 2 + 1 =
	 * 5.
	 */
	public final int countMasterSlides() {
		int count = 0;
		int masterCount = mEvInterface.IGetPPTMasterCount();
		count += masterCount;
		for (int i = 0; i < masterCount; i++) {
			count += mEvInterface.IGetPPTLayoutCount(i) - 1;
		}
		return count;
	}

	public final void reloadSmartGuideSetting() {
		loadSmartGuideSetting();
	}

	/**
	 * Returns the portrait list when its container is visible, otherwise the landscape list when
	 * its panel is visible. It returns null when neither list is on screen, and callers check for
	 * that.
	 */
	public final AdapterView<ListAdapter> getActiveListView() {
		if (horizontalListContainer.getVisibility() == View.VISIBLE)
			return horizontalSlideList;
		else if (divider.getVisibility() == View.VISIBLE && verticalSlideList instanceof SlideDragNDropListView) {
			return verticalSlideList;
		}
		return null;
	}

	public final void hideForcedImeNow() {
		ImmManager manager = new ImmManager(getActivity());
		manager.hideForcedIme();
	}

	/**
	 * Reports the selected slide as the only page, 1-based; GetPageListCount returns 1 to match.
	 */
	@Override
	public int[] GetPageList() {
		int[] pageList = new int[1];
		pageList[0] = slideAdapter.getSelectedPosition() + 1;
		return pageList;
	}

	/**
	 * Puts the pen, highlighter and ruler thicknesses back to the field defaults.
	 */
	public final void initPenSettings() {
		mPenThickness = 5;
		highlightThickness = 31;
		mRulerThickness = 5;
	}

	/**
	 * Inserts a media object for path, with the bundled video placeholder image as its picture.
	 * Request 65 uses it for the entered online video URL.
	 */
	public final void insertVideo(String path) {
		BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.video_thumbnail);
		Bitmap bitmap = bitmapDrawable.getBitmap();
		mEvInterface.IMediaInsert(null, bitmap, 0, 0, false, path, true, false);
	}

	public final boolean canEditSlides() {
		return true;
	}

	public final boolean hasImageAdapters() {
		return (imageAdapters != null && imageAdapters.size() > 0);
	}

	/**
	 * Requires position to be inside masterPageItems, since ArrayList.get throws for any other
	 * index.
	 */
	public final boolean isMasterLayoutAt(int position) {
		return (masterPageItems != null && masterPageItems.get(position).isMasterLayout());
	}

	public final boolean isPopupShowing() {
		return ((popupWindow != null && popupWindow.isShowing()) || (mSlideLayoutPopup != null && mSlideLayoutPopup.isShowing()));
	}

	/**
	 * Removing and then inserting at to gives the same order as a list drop. Example: moving 1 to
	 * 3 in [A, B, C, D] gives [A, C, D, B].
	 */
	public final void moveMasterPageItem(int from, int to) {
		if (masterPageItems != null) {
			MasterPageItem item = masterPageItems.remove(from);
			masterPageItems.add(to, item);
		}
	}

	/**
	 * screenModeOn true means mode 0 was set last. Each call switches to the other mode, and a
	 * call in landscape does nothing.
	 */
	public final void toggleScreenMode() {
		// Screen Mode is toggled only in portrait
		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			if (screenModeOn) {
				mEvInterface.ISetScreenMode(1);
				screenModeOn = false;
			} else {
				mEvInterface.ISetScreenMode(0);
				screenModeOn = true;
			}
		}
	}

	/**
	 * Any success sets isSlideListReady, so the next layout popup reloads the master data. A
	 * failure shows a toast.
	 */
	@Override
	public void OnPPTMasterFuncEvent(int nFuncType, boolean success) {
		if (success)
			isSlideListReady = true;

		// Types 1, 6 and 8 change the set of masters, so the master data is read again. Type 6
		// adds a list row, type 8 restarts thumbnails at the selected entry, and type 1 rebuilds
		// the list.
		if ((nFuncType == 1 || nFuncType == 6 || nFuncType == 8) && success) {

			int index = 0;

			getSlideMasterPreData();
			if (nFuncType == 6) {
				slideAdapter.onInsert();
			} else if (nFuncType == 8) {
				index = slideAdapter.getSelectedPosition();
			} else {
				createSlideMasterList();
			}

			requestMasterThumbnail(index);
		}

		if (success == false) {
			Toast.makeText(getActivity(), "failure", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called when the engine has drawn a master or layout thumbnail. In master mode the list is
	 * refreshed; otherwise the grid of that master is refreshed only while a layout popup shows.
	 */
	@Override
	public void OnPptDrawMasterLayoutBitmap(int nMasterIndex, int nLayoutIndex) {
		CMLog.d("PPTMainFragment", "[OnPptDrawMasterLayoutBitmap]] nMasterIndex : " + nMasterIndex + ", nPageNum : " + nLayoutIndex);
		if (masterMode)
			slideAdapter.notifyDataSetChanged();
		else if (isPopupShowing())
			notifyImageAdapterChanged(nMasterIndex);

		// Clearing the busy flag and requesting at once moves the master thumbnail walk on to its
		// next entry.
		masterThumbnailHandler.setMakingThumbnail(false);
		masterThumbnailHandler.request(0);
	}

	/**
	 * Draw callback for the page requested with ISlideObjStartEx. With status 1 the handler starts
	 * a fresh search at once. With any other status the page is stored and message 2 is sent, so
	 * the handler asks for that same page again. The 5-second timer is cancelled and the busy flag
	 * cleared in both cases.
	 */
	@Override
	public void OnPptDrawSlidesBitmap(int nPageNum, int nStatus) {
		int pageNum = nPageNum;
		if (nStatus == 1) {
			thumbnailHandler.setThumbnailPage(0);
			// During a slide show the list is not refreshed; the update flag is set instead, which
			// onEndAnimation checks.
			if (isSlideShowRunning) {
				thumbnailHandler.setUpdateThumbnail(true);
				CMLog.d("PPTMainFragment", "OnPptDrawSlidesBitmap animation page " + pageNum);
			} else {
				slideAdapter.notifyDataSetChanged();
				CMLog.d("PPTMainFragment", "OnPptDrawSlidesBitmap notifyDataSetChanged = " + pageNum);
			}
			if (pageNum == 0) {
				CMLog.d("ThumbnailRequester", "OnPptDrawSlidesBitmap: ISlideObjStartEx() Event canceled (make thumbnail fail)");
			}
			thumbnailHandler.onFinalizeTimer();
			thumbnailHandler.setMakingThumbnail(false);
			thumbnailHandler.request(0);
		} else {
			thumbnailHandler.setThumbnailPage(pageNum);
			thumbnailHandler.onFinalizeTimer();
			thumbnailHandler.setMakingThumbnail(false);
			thumbnailHandler.sendEmptyMessage(2);
		}
		CMLog.d("ThumbnailRequester", "ISlideObjStartEx() Callback : " + pageNum);
	}

	/**
	 * Gives the engine a bitmap to draw a master or layout thumbnail into. The entry's current
	 * bitmap is reused when its size matches; otherwise it is recycled and a new nWidth x nHeight
	 * bitmap is created. A zero width or height returns null.
	 */
	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean bMaster, int nWidth, int nHeight, int nMasterIndex, int nLayoutIndex, int nReserved, boolean bSelect, String szLayoutName) {
		Bitmap bitmap = null;
		if (nWidth == 0 || nHeight == 0)
			return bitmap;

		// Maps the engine's master and layout numbers to a list entry; see getLayoutSlideIndex.
		int pageNum = getLayoutSlideIndex(nMasterIndex, nLayoutIndex);

		if (masterMode)
			bitmap = slideAdapter.getItemImage(pageNum);
		else if (masterPageItems.size() > pageNum)
			bitmap = masterPageItems.get(pageNum).getThumbnailBitmap();

		if (bitmap == null || (bitmap.getWidth() != nWidth || bitmap.getHeight() != nHeight)) {
			if (bitmap != null)
				bitmap.recycle();
			bitmap = null;
		}

		if (bitmap == null)
			bitmap = Bitmap.createBitmap(nWidth, nHeight, B2BConfig.USE_BITMAP_CONFIG());

		if (masterMode) {
			slideAdapter.changeListItems(pageNum, bMaster, bitmap);
			// nReserved 1 marks the row as a master page; the adapter receives the master number
			// converted to 1-based.
			if (nReserved == 1) {
				slideAdapter.setMasterPage(pageNum, true, nMasterIndex + 1);
			} else {
				slideAdapter.setMasterPage(pageNum, false, nMasterIndex + 1);
			}
		} else {
			masterPageItems.get(pageNum).setThumbnailBitmap(bitmap);
		}
		return bitmap;
	}


    public boolean slidePanelHidden;

    public int startPageNum;

    public Animation.AnimationListener panelHideAnimationListener;

    public int listItemWidth;
    public int listItemHeight;

    public View.OnTouchListener outsideTouchLayout;

    public boolean masterThumbnailRefreshPending;


    /**
     * Gives the engine the list row's bitmap for page nPageNum, which is row nPageNum - 1. The
     * bitmap is reused when its size matches and recreated otherwise. A zero size returns null. A
     * nonzero bForSlideshow reaches the adapter as true.
     */
    @Override
    public Bitmap OnPptGetSlidesBitmap(int bForSlideshow, int nPageNum, int thumbnail_width, int thumbnail_height, boolean bReRendering, String szFullpath) {
        if(thumbnail_width == 0 || thumbnail_height == 0) {
            CMLog.d("PPTMainFragment","OnPptGetSlidesBitmap 1" + nPageNum);
            return null;

        }

        CMLog.d("PPTMainFragment", "OnPptGetSlidesBitmap pageNum:" + nPageNum);
        Bitmap recyclableBitmap = slideAdapter.getItemImage(nPageNum-1);
        if(recyclableBitmap != null && (recyclableBitmap.getWidth() != thumbnail_width || recyclableBitmap.getHeight() != thumbnail_height)) {
            recyclableBitmap.recycle();
            recyclableBitmap = null;
        }

        if(recyclableBitmap == null)
            recyclableBitmap = Bitmap.createBitmap(thumbnail_width, thumbnail_height, B2BConfig.USE_BITMAP_CONFIG());

        slideAdapter.changeListItems(nPageNum -1, bForSlideshow != 0, recyclableBitmap, bReRendering);

        return recyclableBitmap;
    }

    /**
     * The engine reports an inserted slide, and the list gains a row to match.
     */
    @Override
    public void OnPptSlideexInsert() {
        slideAdapter.onInsert();
    }


    @Override
    public void OnReadEmbedChart(int nType, int left, int top, boolean bPngxDefine) {
        CMLog.e("LOG_CAT", "OnReadEmbedChart(" + nType + ", " + left + ", " + top + ", " + bPngxDefine);
    }

    /**
     * Only a resized table needs the editing page redrawn. data must carry a type extra.
     */
    @Override
    public void OnResultResizeObjActivity(Intent data){
        super.OnResultResizeObjActivity(data);
        String fromType = data.getStringExtra("type");
        if(fromType.equals("table"))
            mEvInterface.IEditPageRedrawBitmap();
    }



    /**
     * Passes the reported word and its bounds to the shared spell check manager, only while spell
     * checking is on.
     */
    @Override
    public void OnSpellCheck(String rWord, int nGroup ,int left, int top, int right, int bottom, int nID, int nSec, int nSpellCount) {
        if(mbSpellCheck) {
            mSpellCheckMgr = SpellCheckManager.getInstance();
            mSpellCheckMgr.setActivity(getActivity());
            mSpellCheckMgr.setWord(rWord, nGroup, left, top, right, bottom, nID, nSec, 0);
        }
    }

    /**
     * Notify type 7 lifts the lock that onActivityMsgProc message 41 applies when arg0 is 0.
     */
    public void PreOnCoreNotify(int notifyType) {
        // re-enable the slide lists and buttons
        if(notifyType == 7) {
            ((SlideDragNDropHorizontalListView)horizontalSlideList).setDragNDropEnable(true);
            ((SlideDragNDropHorizontalListView)horizontalSlideList).setSlideSelectEnable(true);
            ((SlideDragNDropHorizontalListView)horizontalSlideList).setSlideMoveEnable(true);
            ((SlideDragNDropListView)verticalSlideList).setDragNDropEnable(true);
            ((SlideDragNDropListView)verticalSlideList).setSlideSelectEnable(true);
            ((SlideDragNDropListView)verticalSlideList).setSlideMoveEnable(true);
            mSlideShowButton.setEnabled(true);
            addSlideBtnPortrait.setEnabled(true);
            lSlideManageLeftButton.setEnabled(true);
            addSlideBtnLandscape.setEnabled(true);
        }
    }

    /**
     * Keeps the list in step with an undone or redone slide operation. Engine pages are 1-based
     * and list rows 0-based. Only an insert also refreshes the selection and thumbnails and moves
     * the engine to the page.
     */
    public void PreOnUndoOrRedo(boolean value, int undoAction, int nPage, int nTargetPage) {

        if(slideAdapter instanceof SlideDragNDropAdapter == false)
            return;

        final SlideDragNDropAdapter slideAdapter = this.slideAdapter;

    switch(undoAction) {
        case 1: // insert slide
            slideAdapter.onInsertAtLocation(nPage - 1);

            AdapterView<ListAdapter> listview = getActiveListView();

            if (listview != null) {
                if (listview instanceof SlideDragNDropListView)
                    ((SlideDragNDropListView) listview).setSelectedItem(slideAdapter.getSelectedPosition());
                if (listview instanceof SlideDragNDropHorizontalListView)
                    ((SlideDragNDropHorizontalListView) listview).setSelectedItem(slideAdapter.getSelectedPosition());

                thumbnailHandler.setDrawAllThumbnail(false);
                thumbnailHandler.request(0);

                // These steps run only while a list is on screen.
                SlideManagerAPI.getInstance().slideMove(nPage);

            }
            break;
        case 2: // remove slide
            slideAdapter.onDeleteAtLocation(nPage - 1);
            break;
        case 3: // move slide
            slideAdapter.onDrop(nPage - 1, nTargetPage - 1);
            break;
        case 6: // hide / show slide
            slideAdapter.onUndoHide(nPage - 1);
            break;
        case 12: // transition
            slideAdapter.onUndoTransition(nPage - 1);
            break;
    }
    }


    /**
     * Rebuilds the slide list from nothing. It clears the adapter, picks the row layout for the
     * orientation and page direction, adds one empty row per engine page, and binds the list of
     * the current orientation, which also asks for thumbnails.
     */
    public final void initSlideView() {

        if(slideAdapter instanceof SlideDragNDropAdapter) {
            slideAdapter.onListClear();
            ((SlideDragNDropAdapter)slideAdapter).setSlideView(true);


            // The JNI handle lets the adapter reach the engine; it stays 0 without an interface.
            long nHandle = 0;
            if(mEvInterface != null)
                nHandle = mEvInterface.getJNIInterfaceHandleValue();

            int [] ids = {R.id.slide_listitem_view, R.id.slide_listitem_image, R.id.slide_listitem_pagenum, R.id.slide_listitem_ishidepage};
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                if (isMemoPanelShown)
                    ((SlideDragNDropAdapter)slideAdapter).initResources(nHandle, R.layout.slide_listitem, ids);
                else
                    ((SlideDragNDropAdapter)slideAdapter).initResources(nHandle, R.layout.slide_listitem_paper_port, ids);

            }else{
                if (isMemoPanelShown)
                    ((SlideDragNDropAdapter)slideAdapter).initResources(nHandle, R.layout.slide_listitem_land, ids);
                else
                    ((SlideDragNDropAdapter)slideAdapter).initResources(nHandle, R.layout.slide_listitem_land_paper_port, ids);
            }

            // 슬라이드의 총 갯수만큼 generate
            for(int i = 0; i < mEvInterface.IGetConfig().nTotalPages; i++) {
                ((SlideDragNDropAdapter)slideAdapter).onAdd(new SlideDragNDropListItem(false, null));
            }

            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                refreshSlideListWithThumbnails( verticalSlideList);
            }
            else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                refreshSlideListWithThumbnails( horizontalSlideList);
            }
        }
    }

    /**
     * The master-mode version of initSlideView: one row per masterPageItems entry with the master
     * row layouts. It returns at once while the adapter is unset.
     */
    public final void createSlideMasterList() {
        CMLog.d("PPTMainFragment", "[onCreateSlideMasterList]");
        if(slideAdapter == null)
            return;

        slideAdapter.onListClear();
        slideAdapter.setSlideView(false);

        long nHandle = 0;
        if(mEvInterface != null)
            nHandle = mEvInterface.getJNIInterfaceHandleValue();

        int [] ids = {R.id.slide_listitem_master_view, R.id.slide_listitem_master_layout_view,
                R.id.slide_listitem_image, R.id.slide_listitem_layoutimage, R.id.slide_listitem_pagenum};
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) {
            slideAdapter.initResources(nHandle,
                    isMemoPanelShown ? R.layout.slidemaster_listitem : R.layout.slidemaster_listitem_paper_port, ids);
        } else {
            slideAdapter.initResources(nHandle,
                    isMemoPanelShown ? R.layout.slidemaster_listitem_land : R.layout.slidemaster_listitem_land_paper_port, ids);
        }

        int masterCount = getMasterPageCount();
        for(int i = 0; i < masterCount; i++) {
            slideAdapter.onAdd(new SlideDragNDropListItem(false, null));
        }
        refreshMasterListWithThumbnails(isPortrait ? horizontalSlideList : verticalSlideList);
    }

    /**
     * Returns true only if the panel was visible and the hide animation was started. The typed
     * note is saved first, whatever closes the panel. The listener is attached before the
     * animation starts so that it receives the end callback. slidePanelHidden is set before the
     * layout updates so they see the new state.
     */
    public final boolean hideSlideManagePanel() {
        if(mSlideManageLayout.getVisibility() == View.VISIBLE) {
            saveNote(this);
            slidePanelHidden = true;
            mPanelHideAnimation.setAnimationListener(panelHideAnimationListener);
            mSlideManageLayout.startAnimation(mPanelHideAnimation);
            updateSlidePanelState();
            updateScreenLayout();
            return true;
        }
        return false;
    }

    /**
     * Phones open the URL entry as an activity; other devices show it as a dialog through the
     * document fragment. Both report back under request 65, where the URL is inserted.
     */
    public final void showInsertOnlineVideo() {
        // 65: request code for inserting an online video
        if(Utils.isPhone(getApplicationContext())) {
            startActivityForResult(new Intent(getActivity(), InsertOnlineVideoActivity.class), 65);
        } else {
            Intent intent = new Intent(getActivity(), InsertOnlineVideoDialog.class);
            ((DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment))
                    .onDialogWithIntent(DialogViewType.INSERT_ONLINEVIDEO, intent, 65, "insert_online_video");
        }
    }

    /**
     * Hands the URL to an installed video player. Without a network connection only a wait message
     * appears. When no activity resolves the intent, a toast says so and startActivity is not
     * called.
     */
    public final void playOnlineVideo(String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse(url), "video/*");
        if(!Utils.isNetworkConnected(getApplicationContext())) {
            ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.string_filemanager_webstorage_wait);
            return;
        }
        if(getApplicationContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            startActivity(intent);
        } else {
            ToastManager.INSTANCE.onMessage(getActivity(), R.string.toastpopup_cannot_video_import);
        }
    }

    /**
     * Prepares the screen for the keyboard. Panels and floating menus close and the portrait list
     * hides, with screen mode 1 set in portrait. Message 4 then opens the note panel, its text is
     * loaded, and the edit menu is refreshed.
     */
    public final void handleShowIme() {
        if(Utils.isTablet(getActivity())) {
            infoTextView.setVisibility(View.GONE);
        }
        mPanelEditMain.hidePanel();
        if(mActionBar != null && getScreenView().getGestureProc().getPopupMenuWindow().isShowing()) {
            getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
        }
        CMLog.i("PPTMainFragment", "***eOnShowIme calling onShowPSlideManage(false)");
        onHidePSlideManage(false, false);
        onHideSlideManageOpenButton();
        Configuration configuration = getResources().getConfiguration();
        if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mEvInterface.ISetScreenMode(1);
        } else {
            // In landscape the note panel is marked hidden instead, so updateLayoutForOrientation
            // closes the landscape list.
            slidePanelHidden = true;
        }
        onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
        updateLayoutForOrientation(configuration.orientation);
        mainHandler.sendEmptyMessage(4);
        loadSlideNoteText();
        updateEditMenu();
    }

    /**
     * Launches the slide show under request 11. Pending note loads and thumbnail requests are
     * cancelled first, so none reaches the engine during the show. The continuous-view state is
     * saved so the result can restore it, and the adapter is kept through keepInstance.
     */
    public final void startSlideShow(int startCurrentPage) {
        mEvInterface.IStopFlicking();
        mainHandler.removeMessages(1);
        thumbnailHandler.removeAllMessage();
        masterThumbnailHandler.removeAllMessage();
        Intent slideShowIntent = getSlideShowIntent();
        makeSlideShowPenOptions(slideShowIntent);
        slideShowIntent.putExtra("PPT_FILEPATH", mDocInfo.getOpenPath());
        slideShowIntent.putExtra("InterfaceHandleAddress", getInterfaceHandle());
        // The range that setSlideShowRange last stored.
        slideShowIntent.putExtra("START_PAGE_NUM", startPageNum);
        slideShowIntent.putExtra("LAST_PAGE_NUM", lastPageNum);
        slideShowIntent.putExtra("START_CURRENT_PAGE", startCurrentPage);
        slideShowIntent.putExtra("SLIDE_THUMBNAIL_IMAGE_WIDTH", thumbnailWidth);
        slideShowIntent.putExtra("SLIDE_THUMBNAIL_IMAGE_HEIGHT", thumbnailHeight);
        slideShowIntent.putExtra("ORIENTATION", getOrientation());
        slideShowIntent.putExtra("INTERFACE_HANDLE", getInterfaceHandle());
        slideShowIntent.putExtra("PASSWORD_DOCUMENT", mDocInfo.isPassword());
        slideShowIntent.putExtra("PEN_SHOW", mEvInterface.IsPenDrawFrameShow());
        mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
        SlideDragNDropAdapter.keepInstance(slideAdapter);
        slideShowIntent.putExtra("INTCMD", ((PhDocEditInfo)mDocInfo).getOpenType());
        startActivityForResult(slideShowIntent, 11);
    }

    /**
     * XOR with true flips the flag. The engine is told, and the choice is saved for later
     * documents.
     */
    public final void toggleGuides() {
        drawSmartGuides ^= true;
        mEvInterface.ISetGuides(drawSmartGuides);
        updateGuidesMenu();
    }

    /**
     * Decides whether a thumbnail may be requested now. It refuses in crop mode, without an
     * adapter, during a gesture, drag or animation, while the list is still scrolling after a
     * touch, and after draw types 276 to 279. For other types except 538 and 542 it allows the
     * request unless a content search runs. After 538 or 542 it starts rendering the current page
     * itself and returns false.
     */
    public boolean canRequestThumbnail() {
        CMLog.d("PPTMainFragment", "[canRequestThumbnail]");
        if(slideAdapter != null && getActionMode() != PhBaseDefine.PhActionMode.CROP) {
            if(mView.getGestureProc() != null && !mView.getGestureProc().isNoneGestureEvent() || dragging || animating) {
                CMLog.e("PPTMainFragment", "[canRequestThumbnail] can not request [2]");
                return false;
            }
            if(lastTouchY != 0 && !isScrollFinished()) {
                CMLog.e("PPTMainFragment", "[canRequestThumbnail] can not request [3]");
                return false;
            }
            if(lastActionCode != 538 && lastActionCode != 542) {
                switch(lastActionCode) {
                    case 276:
                    case 277:
                    case 278:
                    case 279:
                        return false;
                    default:
                        return !mIsContentSearch;
                }
            }
            if(mEvInterface != null) {
                mEvInterface.ISlideObjStartEx(thumbnailWidth, thumbnailHeight, THUMBNAIL_QUALITY, mEvInterface.IGetConfig().nCurPage);
            }
            return false;
        }
        CMLog.e("PPTMainFragment", "[canRequestThumbnail] can not request [1]");
        return false;
    }

    /**
     * The adapter duplicates the row first. Code 0 tells the engine to copy the matching page, the
     * engine moves to the selected row, and every thumbnail is requested again.
     */
    public void copyCurrentSlideByShortcut() {
        int duplicatedPosition = slideAdapter.onDuplicate();
        EV.PPTSLIDE_PAGE_LIST pptslidePageList = mEvInterface.EV().getPptslidePageList();
        mEvInterface.ISlideManage(0, duplicatedPosition + 1, 7, 0, 0, pptslidePageList);
        EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, slideAdapter.getSelectedPosition() + 1);
        thumbnailHandler.setDrawAllThumbnail(false);
        thumbnailHandler.request(0);
    }

    /**
     * The result arrives as request 21, where colour type 101 is applied as the slide background.
     */
    public final void showColorPicker(int colorType, int colorValue) {
        Intent intent = new Intent(getActivity(), ColorPickerActivity.class);
        intent.putExtra("color_type", colorType);
        intent.putExtra("color_value", colorValue);
        intent.putExtra("style_type", GUIStyleInfo.StyleType.eSlide.getInt());
        startActivityForResult(intent, 21);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // swallow the touch that follows a popup dismissed by an outside touch
        if(event.getAction() == MotionEvent.ACTION_DOWN && mbPopupDismissed) {
            if(popupWindow != null && popupWindow.isShowing()) {
                // Clearing the flag means only one press is swallowed.
                mbPopupDismissed = false;
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Applies the row layout for the current orientation and page direction again without clearing
     * rows. It then binds the adapter to that orientation's list if the list has none, and
     * restores the selection. onOrientationChanged calls it outside master mode.
     */
    public final void refreshSlideListResources() {
        if(slideAdapter instanceof SlideDragNDropAdapter) {
            long nHandle = 0;
            if(mEvInterface != null)
                nHandle = mEvInterface.getJNIInterfaceHandleValue();

            int [] ids = {R.id.slide_listitem_view, R.id.slide_listitem_image, R.id.slide_listitem_pagenum, R.id.slide_listitem_ishidepage};
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                if (isMemoPanelShown)
                    slideAdapter.initResources(nHandle, R.layout.slide_listitem, ids);
                else
                    slideAdapter.initResources(nHandle, R.layout.slide_listitem_paper_port, ids);
            }else{
                if (isMemoPanelShown)
                    slideAdapter.initResources(nHandle, R.layout.slide_listitem_land, ids);
                else
                    slideAdapter.initResources(nHandle, R.layout.slide_listitem_land_paper_port, ids);
            }
            slideAdapter.notifyDataSetChanged();

            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if(verticalSlideList instanceof SlideDragNDropListView) {
                    if(verticalSlideList.getAdapter() == null)
                        verticalSlideList.setAdapter(slideAdapter);
                    ((SlideDragNDropListView)verticalSlideList).setSelectedItem(slideAdapter.getSelectedPosition());
                }
            }
            else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if(horizontalSlideList instanceof HorizontalListView) {
                    if(horizontalSlideList.mAdapter == null)
                        horizontalSlideList.setAdapter(slideAdapter);
                    ((SlideDragNDropHorizontalListView)horizontalSlideList).setSelectedItem(slideAdapter.getSelectedPosition());
                }
            }
        }
    }

    /**
     * Runs after drawing. It keeps the list selection on the engine's current page and asks for
     * that page's thumbnail again when it was edited. Nothing runs before the document is fully
     * loaded, and a visible note panel is reloaded first.
     */
    public final void updateCurrentSlideThumbnail() {
        if(!mIsTotalLoadComplete)
            return;

        if(mSlideManageLayout.getVisibility() == View.VISIBLE)
            loadSlideNoteText();

        if(slideAdapter instanceof SlideDragNDropAdapter) {
            int selectedPage = slideAdapter.getSelectedPosition() + 1;
            int nCurPage = mEvInterface.IGetConfig().nCurPage;
            // Same page and no edit means there is nothing to refresh.
            if(selectedPage == nCurPage) {
                // nothing to refresh when the current page is unchanged
                if(masterMode) {
                    int pageIndex = nCurPage - 1;
                    if(!mEvInterface.IIsMasterLayoutPageModified(getMasterIndex(pageIndex), getMasterLayoutIndex(pageIndex)))
                        return;
                } else if(!mEvInterface.IPageModified_Editor(nCurPage)) {
                    return;
                }
            } else {
                slideAdapter.setSelectedPosition(nCurPage - 1, true);
                if(divider.getVisibility() == View.VISIBLE) {
                    ((SlideDragNDropListView)verticalSlideList).setSelectedItem(slideAdapter.getSelectedPosition());
                }
                if(horizontalListContainer.getVisibility() == View.VISIBLE) {
                    // The horizontal list sets its selection on a later loop pass, after any
                    // layout that the change of position started.
                    horizontalSlideList.post(new Runnable() {
                        @Override
                        public void run() {
                            ((SlideDragNDropHorizontalListView)horizontalSlideList)
                                    .setSelectedItem(slideAdapter.getSelectedPosition());
                        }
                    });
                }
            }

            if(masterMode) {
                int pageIndex = nCurPage - 1;
                if(mEvInterface.IIsMasterLayoutPageModified(getMasterIndex(pageIndex), getMasterLayoutIndex(pageIndex))) {
                    masterThumbnailRefreshPending = true;
                    requestMasterThumbnail(0);
                }
            } else if(mEvInterface.IPageModified_Editor(nCurPage)) {
                thumbnailHandler.setDrawAllThumbnail(false);
                // The 250 ms delay lets quick edits in a row share a single request.
                thumbnailHandler.request(250);
            }
        }
    }

    /**
     * Runs only with the memory-leak check flag. It drops listeners and view references and
     * unbinds the drawables under the landscape list's root view.
     */
    public void finalizePPTMainActivity(){
        if(CMModelDefine.CustomDialogFlags.USE_CHECK_MEMORYLEAK()){
            outsideTouchLayout = null;
            dragDropListener = null;

            if(mSlideShowButton != null){
                mSlideShowButton.setOnLongClickListener(null);
                mSlideShowButton = null;
            }
            if(addSlideBtnPortrait != null){
                addSlideBtnPortrait.setOnLongClickListener(null);
                addSlideBtnPortrait = null;
            }
            if(lSlideManageLeftButton != null){
                lSlideManageLeftButton.setOnLongClickListener(null);
                lSlideManageLeftButton = null;
            }
            if(addSlideBtnLandscape != null){
                addSlideBtnLandscape.setOnLongClickListener(null);
                addSlideBtnLandscape = null;
            }
            if(horizontalSlideList != null){
                ((SlideDragNDropHorizontalListView)horizontalSlideList).finalizeSlideDragNDropHorizontalListView();
                horizontalSlideList.setOnScrollListener(null);
                ((SlideDragNDropHorizontalListView)horizontalSlideList).setParent(null);
                horizontalSlideList = null;
            }
            if(slideAdapter != null){
                slideAdapter = null;
            }
            if(noteEditText != null){
                noteEditText = null;
            }
            if(verticalSlideList != null){
                verticalSlideList.setOnScrollListener(null);
                View rootView = verticalSlideList.getRootView();
                verticalSlideList = null;
                Utils.unbindDrawables(rootView);
            }
            mSlideManageOpenCloseBtn = null;
            footerLayout = null;
            headerLayout = null;
            infoTextView = null;
        }
    }

    /**
     * The adapter's contents are cleared after the base class has finished the screen.
     */
    @Override
    public void finish(){
        super.finish();
        if(slideAdapter != null) {
            slideAdapter.onClear();
        }
    }

	/**
	 * Read by onActivityMsgProc message 5: with the note panel hidden, false selects screen mode 1
	 * and true selects mode 0.
	 */
	public boolean						screenModeFlag;
	public boolean						mSlideShowState;

	/**
	 * Builds the slide manager views and wires their listeners once the base fragment has its
	 * views; a failed base init finishes the screen. Both list panels are inflated here, the note
	 * field and buttons are set up, the current orientation is applied, and the memo manager is
	 * created.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			super.onActivityCreated(savedInstanceState);
		} catch (DocumentFragment.InitException e) {
			finish();
			return;
		}

		mExternalDisplayManager = new ExternalDisplayManager(this,0);
		mExternalDisplayManager.registerListener();

		LayoutInflater inflater = FragmentInflatorFactory.inflatorFor(LayoutInflater.from(getActivity()), this);
		portraitSlideManageView = inflater.inflate(R.layout.slide_manage_portrait, null);
		
		// The listeners are attached only when the layout provides the drag-and-drop list type.
		horizontalSlideList = (HorizontalListView)portraitSlideManageView.findViewById(R.id.slide_manage_port_list);

		if (horizontalSlideList instanceof SlideDragNDropHorizontalListView) {
			horizontalSlideList.setOnScrollListener(PPTMainFragment.this);
			((SlideDragNDropHorizontalListView) horizontalSlideList).setParent(this);
			((SlideDragNDropHorizontalListView) horizontalSlideList).setSlideDragNDropListener(dragDropListener);
			((SlideDragNDropHorizontalListView) horizontalSlideList).setSlideIndicatorView(portraitSlideManageView.findViewById(R.id.slide_manage_indicator));
		}
		horizontalListContainer = (LinearLayout) findViewById(R.id.slide_manage);
		horizontalListContainer.addView(portraitSlideManageView);

		headerLayout =  (LinearLayout)portraitSlideManageView.findViewById(R.id.slide_manager_btn_layout_portrait);

		LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams)portraitSlideManageView.getLayoutParams();
		params.width = LinearLayout.LayoutParams.FILL_PARENT;
		// The portrait panel fills the width and is 100 dp high.
		params.height = Utils.dipToPixel(getActivity(), 100);;
		portraitSlideManageView.setLayoutParams(params);

		divider = inflater.inflate(R.layout.slide_manage_landscape, null);
		verticalSlideList = (ListView)divider.findViewById(R.id.slide_manage_land_list);
		footerLayout =  (LinearLayout)divider.findViewById(R.id.slide_manager_btn_layout_landscape);
		
		if (verticalSlideList instanceof SlideDragNDropListView) {
			verticalSlideList.setOnScrollListener(PPTMainFragment.this);
			((SlideDragNDropListView) verticalSlideList).setParent(this);
			((SlideDragNDropListView) verticalSlideList).setSlideDragNDropListener(dragDropListener);
			((SlideDragNDropListView) verticalSlideList).setSlideIndicatorView(divider.findViewById(R.id.slide_manage_indicator_landscape));
		}

		RelativeLayout docViewLayoutLeft = (RelativeLayout)findViewById(R.id.docViewLayoutLeft);
		// The landscape panel is inserted first in the left layout, 130 dp wide and full height.
		docViewLayoutLeft.addView(divider,0);

		RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams)divider.getLayoutParams();
		rParams.width = Utils.dipToPixel(this, 130);
		rParams.height = RelativeLayout.LayoutParams.FILL_PARENT;
		divider.setLayoutParams(rParams);

		slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideAnimation.setDuration(300);

		mSlideManageOpenCloseBtn = (ImageButton) findViewById(R.id.slide_manage_open_close_btn);
		mSlideManageOpenCloseBtn.setVisibility(View.VISIBLE);
		mSlideManageOpenCloseBtn.setOnLongClickListener(this);
		mSlideManageOpenCloseBtn.setOnClickListener(this);

		//slidenote
		mNoteContainer = (FrameLayout) findViewById(R.id.slide_note_layout);
		mSlideManageLayout = (View) findViewById(R.id.slide_note);
		noteEditText = (ExEditText) findViewById(R.id.slide_note_edittext);
		// Turns off suggestions in the note field.
		noteEditText.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		infoTextView = (TextView) findViewById(R.id.slide_note_text);

		noteEditText.addTextChangedListener(slideNoteTextWatcher);
		// When the note field loses focus, the note panel closes, which saves its text, and the
		// keyboard hides.
		noteEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					if (getSlideManageLayout(PPTMainFragment.this).getVisibility() == View.VISIBLE) {
						hideSlideManagePanel();
					}
					PhImmUtil.hideIme(PPTMainFragment.this, getSurfaceView().getWindowToken());
				}
			}
		});

		// Back while the keyboard is up also closes the note panel. Returning false lets the back
		// key go on and close the keyboard.
		noteEditText.setOnKeyPreImeListener(new ExEditText.OnKeyPreImeListener() {
			@Override
			public boolean onKeyPreIme(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (getSlideManageLayout(PPTMainFragment.this).getVisibility() == View.VISIBLE) {
						hideSlideManagePanel();
					}
				}
				return false;
			}
		});

		// IME_FLAG_NO_EXTRACT_UI keeps the note field in place rather than opening a full-screen
		// editor.
		noteEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		noteLeftPadding = Utils.dipToPixel(this, 0);
		marginX = Utils.dipToPixel(this,0); 
		marginY = Utils.dipToPixel(this, 86);
		memoPanelSmallHeight = Utils.dipToPixel(this, 65);

		mPointerColor = getResources().getColor(R.color.slideshow_pointer_color01);
		mMarkerColor = getResources().getColor(R.color.marker_color01);
		
		mSlideShowButton = (ImageView)findViewById(R.id.slide_manage_slideshow_btn_portrait);
		mSlideShowButton.setOnLongClickListener(this);
		mSlideShowButton.setOnClickListener(this);
		
		addSlideBtnPortrait = (ImageView)findViewById(R.id.slide_manage_add_btn_portrait);
		addSlideBtnPortrait.setOnLongClickListener(this);
		addSlideBtnPortrait.setOnClickListener(this);

		lSlideManageLeftButton = (ImageView)findViewById(R.id.slide_manage_slideshow_btn_landscape);
		btKeypadController = new BTKeypadEventController(this);
		keyListener = btKeypadController.getBTKeyOnKeyListener();
		lSlideManageLeftButton.setOnKeyListener(keyListener);
		lSlideManageLeftButton.setOnLongClickListener(this);
		lSlideManageLeftButton.setOnClickListener(this);

		addSlideBtnLandscape = (ImageView)findViewById(R.id.slide_manage_add_btn_landscape);
		addSlideBtnLandscape.setOnLongClickListener(this);
		addSlideBtnLandscape.setOnClickListener(this);

		// View mode hides both button bars.
		if (isViewMode()) {
			headerLayout.setVisibility(View.GONE);
			footerLayout.setVisibility(View.GONE);
		}

		// The current orientation is applied once here because no configuration change arrives at
		// start-up. It reads the overlay panel, which setupPanels below sets again.
		mOverlayPanel = findViewById(R.id.text_content_view);
		onOrientationChanged(getResources().getConfiguration().orientation);

		if (mMainLinearLayout != null)
			mMainLinearLayout.setMemoView(getActivity(), null);
		mView.requestFocus();
		// slideAdapter is still unset when onOrientationChanged runs above, so its list refresh
		// does nothing; initSlideView fills the list after loading.
		slideAdapter = SlideDragNDropAdapter.getInstance(getActivity());

		textContentPanel = (TextContentPanel)findViewById(R.id.text_content_view);
		mMemoManager = new SlideMemoManager(this);
		
        if (Utils.isBelowHdpiDensity(this))
        {
            mMemoManager.setSmallPanel();
        }
		if (mMainLinearLayout != null) {
			mMainLinearLayout.setMemoView(getActivity(), textContentPanel);
			
            if (Utils.isBelowHdpiDensity(this))
            {
                mMainLinearLayout.setSmallPanel();
            }
		}

		// Open type 1 counts as fully loaded straight away.
		if (((PhDocEditInfo)mDocInfo).getOpenType() == 1)
			mIsTotalLoadComplete = true;
		
		mMemoManager.onConfigurationChanged(getResources().getConfiguration().orientation);
		setupPanels();
		
		// One company configuration starts with the portrait list closed and recorded as closed.
		if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER)
		{
			onHidePSlideManage(true, false);
		}
	}

    /**
     * Dispatches activity events. Load completion builds the slide view, the slide manager and the
     * master previews. Insert requests go to the edit function with a swipe flag, panel events go
     * to the document function, and everything else goes to the base class.
     */
    @Override
	public void onActivityEvent(	final PhBaseDefine.ActivityMsg msgType, final int intParam1, final int intParam2, final int intParam3, final int intParam4, Object... objParm1)
    {
    	// Insert-blank-object messages are ignored in master mode.
    	if( masterMode && 
    			(	msgType == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_IMAGE
    			 || msgType == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_MOVIE
    			 || msgType == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_GALLERY
    			 || msgType == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CAMERA
    			 || msgType == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART
    			 || msgType == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_TABLE
    			 || msgType == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_VIDEO
    			)
    		) {
			return;
		}
    	
        switch(msgType)
        {
	        case ON_INITIALIZED:
	        	break;
	        case eOnTemplateDocument:
		        break;
	        case ON_NEW_DOCUMENT: {
	        		handleLoadComplete(intParam1);
	        	}
	            break;
	        case eOnNewDocument:
	        	break;
	        case ON_LOAD_COMPLETE:
	        	// After the slide view exists, the slide manager of the current orientation opens
	        	// and master previews start.
	        	handleLoadComplete(intParam1);
	        	initSlideManage();
	            refreshMasterPreview();
	            break;
           
            case ON_INSERT_BLANK_IMAGE: {
            	boolean swipe = false;
            	try {
            		// swipe comes from the first extra argument. A missing or non-Boolean value
            		// leaves it false.
            		swipe = (Boolean) objParm1[0];
				} catch (Exception e) {}
            	mDocFunction.onCommand( PhBaseDefine.CmdType.ACTIVITY_EVENT, msgType, swipe);           	
            	}
            	break;
            	
            case ON_INSERT_BLANK_MOVIE: {
            	boolean swipe = false;
            	try {
            		swipe = (Boolean) objParm1[0];
				} catch (Exception e) {}
            	
            	// Movies are inserted only into documents of extension type 6.
            	if( mDocInfo.getDocExtType() == 6)
            	((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msgType, swipe, false);
            	}
            	break;
  
            case ON_INSERT_BLANK_GALLERY: {
            	boolean swipe = false;
            	try {
            		swipe = (Boolean) objParm1[0];
				} catch (Exception e) {}
            	((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msgType, swipe, false);
            		
            	}
            	break;
            case ON_INSERT_BLANK_CAMERA:
            case ON_INSERT_BLANK_CHART:
            case ON_INSERT_BLANK_TABLE: {
            	boolean swipe = false;
            	try {
            		swipe = (Boolean) objParm1[0];
				} catch (Exception e) {}
            	((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msgType, swipe);
            	}
            	break;
            case ON_INSERT_BLANK_VIDEO: {
            	boolean swipe = false;
            	try {
            		swipe = (Boolean) objParm1[0];
				} catch (Exception e) {}
            	((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msgType, swipe, true);
            	
            	}
            	break;
		   case eOnInfraPenDrawing:
			   // Pen drawing state: value 1 re-enables only the two slide show buttons, and any
			   // other value re-enables all four slide manager buttons.
			   if(intParam1==1) {
				   mSlideShowButton.setEnabled(true);
			       lSlideManageLeftButton.setEnabled(true);
			   }
			   if(intParam1!=1) {
				   mSlideShowButton.setEnabled(true);
			       addSlideBtnPortrait.setEnabled(true);
			       lSlideManageLeftButton.setEnabled(true);
			       addSlideBtnLandscape.setEnabled(true);
			   }
			   break;
            
			case eOnHideEditPanel: 				mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE, intParam1); 					    break;
			case eOnHideComponentEditPanel: 	mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_COMPONENT, intParam1); 			break;
			case eOnShowEditPanel:				mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SHOW, intParam1); 						break;
			case eOnLocaleChangedEditPanel:		mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_ONOCALECHANGED);						break;
			case eOnSetFontStyleEditPanel:		mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSTYLE, intParam1, intParam2);	break;
			case eOnSetFontSizeEditPanel:		mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSIZE, intParam1);				break;
			case eOnSetPAlignEditPanel:			mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETPALIGN, intParam1);					break;
			case eOnHidePPTCheckEditPanel:		mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_PPT_CHECK,intParam1);				break;
           default :
           {

                   super.onActivityEvent(msgType, intParam1, intParam2, intParam3, intParam4, objParm1);

           }
           break;
        }
    }

	/**
	 * Handles messages from the view. It returns 1 for handled messages. Case 45 returns 0 when
	 * the adapter reports no change, cases 67 and 68 return their own results, and unknown ids go
	 * to the base class.
	 */
	@Override
	public int onActivityMsgProc(int msgId, int arg0, int arg1, int intParam3, int intParam4, Object etcObj)
    {
        switch(msgId)
        {
		case 12:
			// The surface is about to change, so the panels are adjusted before the base class
			// reacts.
			onBeforeSurfaceChanged(arg0, arg1, intParam3, intParam4);				
		    super.onActivityMsgProc(msgId, arg0, arg1, intParam3, intParam4, etcObj);
			return 1;
		case 5:
			onSurfaceChanged(arg0, arg1, intParam3, intParam4);

			// updateScreenLayout marked a note panel change. Once the surface has its new size,
			// the screen mode is set: 1 with the note panel open, otherwise chosen by
			// screenModeFlag.
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && isPanelAnimating ){
				isPanelAnimating =false;
				boolean isSlidePanelShown = (mSlideManageLayout.getVisibility() == View.VISIBLE)? true: false;
				if(isSlidePanelShown){
					mEvInterface.ISetScreenMode(1);
				}else{
					mEvInterface.ISetScreenMode((screenModeFlag == false)? 1 : 0);
				}
			}
            super.onActivityMsgProc(msgId, arg0, arg1, intParam3, intParam4, etcObj);

    		if(horizontalListContainer.getVisibility() == View.VISIBLE)
    		{
    			// While the portrait list is open, the note panel is laid out again on a later
    			// loop pass.
    			horizontalListContainer.post(new Runnable() {
					@Override
					public void run() {
						PPTMainFragment.getSlideManageLayout(PPTMainFragment.this).requestLayout();
					}
    			});
    		}
			break;
        case 9: {
			// Message 9 closes the note panel, the edit panel and any floating menu, and tells the
			// screen view that the keyboard replaces the panel.
			hideSlideManagePanel();
			if( CMModelDefine.CustomDialogFlags.USE_FRAGMENT() == false)
				{
				onHideSlideManageOnShowIme();
			}
			mPanelEditMain.hidePanel();
			if (mActionBar != null) {
				getScreenView().setChangekeyboradtoPanel(true);
				if (getScreenView().getGestureProc().getPopupMenuWindow().isShowing()) {
					getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
				}
			}
			super.onActivityMsgProc(msgId, arg0, arg1, intParam3, intParam4, etcObj);
		}
		break;
		case 41:

			// arg0 0 locks the slide manager: all four buttons are disabled and both lists lose
			// drag, select and move. Any other value unlocks the same parts.
			if (arg0 == 0) {
				mSlideShowButton.setEnabled(false);
				addSlideBtnPortrait.setEnabled(false);
				lSlideManageLeftButton.setEnabled(false);
				addSlideBtnLandscape.setEnabled(false);

				((SlideDragNDropHorizontalListView) horizontalSlideList).setDragNDropEnable(false);
				((SlideDragNDropHorizontalListView) horizontalSlideList).setSlideSelectEnable(false);
				((SlideDragNDropHorizontalListView) horizontalSlideList).setSlideMoveEnable(false);

				((SlideDragNDropListView) verticalSlideList).setDragNDropEnable(false);
				((SlideDragNDropListView) verticalSlideList).setSlideSelectEnable(false);
				((SlideDragNDropListView) verticalSlideList).setSlideMoveEnable(false);

	            super.onActivityMsgProc(msgId, arg0, arg1, intParam3, intParam4, etcObj);
			} else {

				((SlideDragNDropHorizontalListView) horizontalSlideList).setDragNDropEnable(true);
				((SlideDragNDropHorizontalListView) horizontalSlideList).setSlideSelectEnable(true);
				((SlideDragNDropHorizontalListView) horizontalSlideList).setSlideMoveEnable(true);

				((SlideDragNDropListView) verticalSlideList).setDragNDropEnable(true);
				((SlideDragNDropListView) verticalSlideList).setSlideSelectEnable(true);
				((SlideDragNDropListView) verticalSlideList).setSlideMoveEnable(true);

				mSlideShowButton.setEnabled(true);
				addSlideBtnPortrait.setEnabled(true);
				lSlideManageLeftButton.setEnabled(true);
				addSlideBtnLandscape.setEnabled(true);
			}
			break;
	    case 15:
		        hideSlideManagePanel();
		        // Message 15 opens the memo panel with the action code carried in etcObj, after
		        // closing the note panel.
		        showMemoPanel((Integer) etcObj);
				break;
		case 45:
			if (this.slideAdapter instanceof SlideDragNDropAdapter) {
                if(slideAdapter.isChangedDataSet() == false)
                    return 0;
            }
			break;
		case 49:
			// Re-layout the document view unless in landscape
			if (getOrientation() != 2) {
				if (getActionMode() != PhBaseDefine.PhActionMode.PEN_DRAW
						&& getActionMode() != PhBaseDefine.PhActionMode.PEN_HIGHLIGHT
						&& getActionMode() != PhBaseDefine.PhActionMode.PEN_RULER) {
					if (getActionMode() != PhBaseDefine.PhActionMode.FIND && mActionBar != null) {
						mView.requestLayout();
						mView.clearFocus();
					}
				} else {
					mView.requestLayout();
					mView.clearFocus();
				}
			}
			break;
		//Video Control
		case 67: // video status
			// Message 67 reports the video status, 0 without a video manager; message 69 sets the
			// status from etcObj.
			if (getVideoManager() != null)
				return getVideoManager().getVideoStatus();
			else
				return 0;
		case 69: // video status
			if (getVideoManager() != null) 
				getVideoManager().setVideoStatus((Integer) etcObj);
			break;
		case 68:
			// Message 68 plays a video and returns 1 when onPlayVideo reports success.
			return onPlayVideo(arg0, arg1) ? 1 : 0;
		case 61:
			onSlideAnimationActivity();
			break;
		case 53:
			onSlideAnimationAddActivity();
			break;
		case 54:
                 showNextObject();
			break;
        default :
                return super.onActivityMsgProc(msgId, arg0, arg1, intParam3, intParam4, etcObj);
        }
        return 1;
    }


	private static final String TAG = "PPTMainFragment";
	public LinearLayout mSlidePanelLinearLayout;
	public boolean mbThumbnailRequested;
	public int maxThumbnailCount;
	public PPTEditHelper mEditHelper;
	public SlideDragNDropListView.SlideDragNDropListener mSlideDragNDropListener;
	public boolean isMasterDataChanged;

	/**
	 * Results of the activities started here. A result that is not OK matters only for the slide
	 * show, which may ask to close the editor. OK results are routed by request code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CMLog.d(TAG, "[onActivityResult] requestCode : " + requestCode + ", resultCode : " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != Activity.RESULT_OK) {
			switch (requestCode) {
			case 11:
				if (data != null) {
					if (data.getBooleanExtra("need_terminate", false)) {
						this.finish();
					}
				}
				break;
			default:
				break;
			}
			return;
		}

		switch (requestCode) {
		case 5:
		case 17:
		case 18:
		case 23:
		case 26:
		case 37:
		case 38:
		case 63:
			// These requests are handled entirely by the document function.
			mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
			break;

		case 11:
			// Registers this fragment again as the engine's listener, as setEngineListener does.
			mEvInterface.ISetListener(null, this, null);

			if (data != null) {
				Bundle results = data.getExtras();
				int pc = getResources().getColor(R.color.slideshow_pointer_color01);
				// Missing values fall back to the defaults shown; the marker colour falls back to
				// the pointer colour.
				mPointerColor = results.getInt("POINTER_COLOR", pc);
				mMarkerType = results.getInt("MARKER_TYPE", 2);
				mMarkerThickness = results.getInt("MARKER_THICKNESS", 10);
				mMarkerColor = results.getInt("MARKER_COLOR", pc);
				mPenThickness = results.getInt("PEN_THICKNESS", 10);
				highlightThickness = results.getInt("HIGHLIGHT_THICKNESS", 31);
				mRulerThickness = results.getInt("RULER_THICKNESS", 5);
			}
			CMLog.d(TAG,
					"PPTMaintActivity  mView.getWidth() =" + mView.getWidth() + "mView.getHeight() = "
							+ mView.getHeight());
			// Restores the view saved at launch. A nonzero saved state with the engine now not
			// continuous in portrait sets screen mode 0; a zero saved state with the engine
			// continuous sets mode 1. The saved state is then cleared, and the same steps follow
			// under 41, 42 and 43.
			if (mbeforeSlideShowForScreenMode != 0) {
				if (mEvInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					mEvInterface.ISetScreenMode(0);
				}
			} else {
				if (mEvInterface.IIsContinuePageView_Editor() == 1)
					mEvInterface.ISetScreenMode(1);
			}
			mEvInterface.ISetViewMode(4);
			mbeforeSlideShowForScreenMode = 0;
			updateCurrentSlideThumbnail();
			mActionBar.hideChild();
			break;

		case 21:
			int colorValue = -1;
			int colorType = -1;
			if (data != null) {
				colorValue = data.getIntExtra("color_value", -1);
				colorType = data.getIntExtra("color_type", -1);
			}
			// Colour type 101 is the slide background asked for from the palette; other colour
			// types go to the document function.
			if (colorType == 101) {
				mEvInterface.ISetSlideBackgroundColor(colorValue);
			} else {
				mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
			}
			break;
		case 40:
			mVideoFrameLayout.setVideoStatus(0);
			break;
		case 41:
			mEvInterface.ISetListener(null, this, null);

			if (mbeforeSlideShowForScreenMode != 0) {
				if (mEvInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					mEvInterface.ISetScreenMode(0);
				}
			} else {
				if (mEvInterface.IIsContinuePageView_Editor() == 1)
					mEvInterface.ISetScreenMode(1);
			}
			mEvInterface.ISetViewMode(4);
			mbeforeSlideShowForScreenMode = 0;
			updateCurrentSlideThumbnail();
			slideAdapter.notifyDataSetChanged();
			break;
		case 42:
			mEvInterface.ISetListener(null, this, null);

			if (mbeforeSlideShowForScreenMode != 0) {
				if (mEvInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					mEvInterface.ISetScreenMode(0);
				}
			} else {
				if (mEvInterface.IIsContinuePageView_Editor() == 1)
					mEvInterface.ISetScreenMode(1);
			}
			mEvInterface.ISetViewMode(4);
			mbeforeSlideShowForScreenMode = 0;
			// The engine receives the screen size for both orientations: width by height for
			// orientation 0 and the swapped size for 1.
			mEvInterface.IChangeScreen(0, mView.getWidth(), mView.getHeight(), 0);
			mEvInterface.IChangeScreen(1, mView.getHeight(), mView.getWidth(), 0);
			updateCurrentSlideThumbnail();
			slideAdapter.notifyDataSetChanged();
			break;
		case 43:
			mEvInterface.ISetListener(null, this, null);
			
			// The animation screen returns one int per field: 12 values with the animation
			// component, 15 without. Enum fields are rebuilt by ordinal, so each value must come
			// from the same enum. An array of any other length is ignored.
			int[] animationInfo = data.getIntArrayExtra("animation_effect");
			if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()) {
				if (animationInfo != null && animationInfo.length == 12) {
					SlideAPI.AnimationInfo info = SlideAPI.getInstance().getAnimationInfo(0);
					info.nPage = animationInfo[0];
					info.oPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.values()[animationInfo[1]];
					info.oPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[animationInfo[2]];
					info.oPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[animationInfo[3]];
					info.oTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[animationInfo[4]];
					info.nDuration = animationInfo[5];
					info.nDelay = animationInfo[6];
					info.nColor = animationInfo[7];
					info.oTranparent = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[animationInfo[8]];
					info.oScaleX = SlideAPI.ANIMATION_SCALE_TYPE.values()[animationInfo[9]];
					info.oScaleY = SlideAPI.ANIMATION_SCALE_TYPE.values()[animationInfo[10]];
					info.oAngle = SlideAPI.ANIMATION_ROTATE_TYPE.values()[animationInfo[11]];
					SlideAPI.getInstance().addAnimationInfo(info, true);
				}
			} else {
				if (animationInfo != null && animationInfo.length == 15) {
					SlideAPI.AnimationInfo info = SlideAPI.getInstance().getAnimationInfo(0);
					info.nPage = animationInfo[0];
					info.oAnimationType = SlideAPI.ANIMATION_TYPE.values()[animationInfo[1]];
					info.oDirection = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[animationInfo[2]];
					info.oShapeType = SlideAPI.ANIMATION_SHAPE_TYPE.values()[animationInfo[3]];
					info.oSpokes = SlideAPI.ANIMATION_SPOKES_TYPE.values()[animationInfo[4]];
					info.oPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[animationInfo[5]];
					info.oPreset = SlideAPI.ANIMATION_PRESET_TYPE.values()[animationInfo[6]];
					info.oTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[animationInfo[7]];
					info.nDuration = animationInfo[8];
					info.nDelay = animationInfo[9];
					info.nColor = animationInfo[10];
					info.oTranparent = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[animationInfo[11]];
					info.oScaleX = SlideAPI.ANIMATION_SCALE_TYPE.values()[animationInfo[12]];
					info.oScaleY = SlideAPI.ANIMATION_SCALE_TYPE.values()[animationInfo[13]];
					info.oAngle = SlideAPI.ANIMATION_ROTATE_TYPE.values()[animationInfo[14]];
					SlideAPI.getInstance().addAnimationInfo(info, true);
				}
			}
			
			if (mbeforeSlideShowForScreenMode != 0) {
				if (mEvInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					mEvInterface.ISetScreenMode(0);
				}
			} else {
				if (mEvInterface.IIsContinuePageView_Editor() == 1)
					mEvInterface.ISetScreenMode(1);
			}
			mbeforeSlideShowForScreenMode = 0;
			slideAdapter.notifyDataSetChanged();
			break;
		case 65:
			// The URL entered for the online video.
			String url = data.getStringExtra("hyperlink_string_url");
			insertVideo(url);
			break;
		case 66:
			int startPage = data.getIntExtra("START_PAGE_NUM", 0);
			int endPage = data.getIntExtra("LAST_PAGE_NUM", 0);

			// With an external display, the range is stored and the target chooser opens;
			// slideShowRangeSet stops the chooser from resetting that range. Otherwise the show
			// starts from startPage 300 ms later.
			if (mExternalDisplayManager.hasExternalDisplay()) {
				isSlideShowPending = true;
				setSlideShowRange(startPage, endPage);
				slideShowRangeSet = true;
				showSlideShowSettingsDialog(startPage);
			} else {
				final int desirePage = startPage;
				getView().postDelayed(new Runnable() {
					@Override
					public void run() {
						setSlideShowRange(desirePage, endPage);
						onSlideShowStart(desirePage);
					}
				}, 300L);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each back press closes one layer, and the first match wins: leave master mode, stop a video,
	 * close the slide popup, the floating object menu, the layout popup, the note panel, then the
	 * memo panel. Only after that does the base handling run.
	 */
	@Override
	public void onBackPressed() {
		if (masterMode && !mPanelEditMain.isShown()){
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.HIDE_SLIDEMASTER);
		} else if (onVideoBackPressed()) {

		} else if (popupWindow != null) {
			popupWindow.dismiss();
			mbPopupDismissed = false;
		} else if (getScreenView() != null &&
				getScreenView().getGestureProc() != null &&
				getScreenView().getGestureProc().getPopupMenuWindow().isShowing()) {	// 롤링 객체 팝업 예외처리
			getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
		} else if (mSlideLayoutPopup != null) {
			mSlideLayoutPopup.dismiss();
			mbPopupDismissed = false;
		} else if (hideSlideManagePanel()) {
			if (CMModelDefine.CustomDialogFlags.USE_FRAGMENT()) {
				// With fragments, closing the note panel in portrait brings back the slide list
				// when it is meant to be open.
				if (getOrientation() == Configuration.ORIENTATION_PORTRAIT && mbPSlideMangeOpen) {
					onShowPSlideManage();
					onShowSlideManageOpenButton();
				}
			}
		} else if (hideMemoIfShown()) {
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Runs before the surface resizes, in portrait only. surfaceBackUp is reset first and set
	 * again only when an open list is closed here, so onSurfaceChanged reopens only that list.
	 */
	public void onBeforeSurfaceChanged(int widthSpec, int heightSpec, int oldWidth, int oldHeight) {
		surfaceBackUp = false;
		if( getOrientation() == Configuration.ORIENTATION_PORTRAIT ) {
		
			// 키보드가 열릴 경우 패널 닫기
			if(oldWidth == widthSpec && oldHeight < heightSpec) {
				// Example: with a 48-pixel button and 100 dp equal to 200 pixels, only growth of
				// more than 248 pixels counts.
				if (heightSpec - oldHeight > mSlideManageOpenCloseBtn.getHeight() + Utils.dipToPixel(this, 100.0f) ) {
					onHideSlideManageOpenButton();
					CMLog.i(TAG, "***onBeforeSurfaceChanged calling onShowPSlideManage(false)");
					if(mbPSlideMangeOpen) {
						surfaceBackUp = true;
						onHidePSlideManage(true , false );
					}
					if (mbPSlideMangeOpenOption && B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER ) {
						onShowPSlideManage();
					}
				}
			}
			
			// A width change means a rotation or resize. The list returns when the display height
			// beyond the old surface height is below the same threshold.
			if ( oldWidth != widthSpec ) {
				Display display = getWindowManager().getDefaultDisplay();  
				Point size = new Point();
				display.getSize(size);
				if(size.y - oldHeight < mSlideManageOpenCloseBtn.getHeight() + Utils.dipToPixel(this, 100.0f) ) { // 슬라이드 썸네일 origin height + 슬라이드 간의 여백
					onShowSlideManageOpenButton();
					if (mbPSlideMangeOpen) {
						CMLog.i(TAG, "***onBeforeSurfaceChanged calling onShowPSlideManage()");
						onShowPSlideManage();
					}
				}
			}
		}	
		
	}
	
	/**
	 * Drops queued slide and master thumbnail requests; a render that has already started still
	 * calls back.
	 */
	public void onCancelThumnailrequest() {
		thumbnailHandler.removeAllMessage();
		masterThumbnailHandler.removeAllMessage();
	}

	/**
	 * Refused while the edit panel is open. Otherwise crop mode ends, the popups close and any
	 * video stops before the switch.
	 */
	@Override
	public boolean onChangeEditMode(boolean on) {
		if (mPanelEditMain != null && mPanelEditMain.isShown()) {
			return false;
		}

		if (getActionMode() == PhBaseDefine.PhActionMode.CROP) {
			setActionMode(PhBaseDefine.PhActionMode.NORMAL);
			ImageAPI.getInstance().setImgCropMode(0, 1);
		}

		dismissPopup();
		onStopVideo();
		return true;
	}

	/**
	 * Both add buttons behave the same, as do both slide show buttons; the portrait and landscape
	 * bars each carry their own copy.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if( id == R.id.slide_manage_open_close_btn ){
			onClickSlideManageOpenCloseBtn(v);
		} else if( id == R.id.slide_manage_add_btn_landscape ){
			onClickAdd();
		} else if( id == R.id.slide_manage_add_btn_portrait ){
			onClickAdd();
		} else if( id == R.id.slide_manage_slideshow_btn_landscape ){
			onClickSlideShow(v);
		} else if( id == R.id.slide_manage_slideshow_btn_portrait ){
			onClickSlideShow(v);
		}
	}

	/**
	 * Opening the action bar menu cancels pending thumbnails and closes the note panel, the popups
	 * and any video. With isMenu the edit panel closes too, and crop mode ends.
	 */
	@Override
	public void onClickActionBarMenu(boolean isMenu) {

		super.onClickActionBarMenu(isMenu);

		thumbnailHandler.removeAllMessage();
		hideSlideManagePanel();
		dismissPopup();
		onStopVideo();
		if (isMenu) {
			if (((PhDocEditFunction) mDocFunction).getPanelMain().isShown()) {
				((PhDocEditFunction) mDocFunction).getPanelMain().hidePanel();
			}}
		if (getActionMode() == PhBaseDefine.PhActionMode.CROP) {
			setActionMode(PhBaseDefine.PhActionMode.NORMAL);
			ImageAPI.getInstance().setImgCropMode(0, 1);
		}
	}

	/**
	 * Pending thumbnail requests are dropped before undo or redo changes the pages;
	 * PreOnUndoOrRedo then updates the list.
	 */
	@Override
	public void onClickActionBarUndoRedo() {
		super.onClickActionBarUndoRedo();

		thumbnailHandler.removeAllMessage();
		masterThumbnailHandler.removeAllMessage();
		dismissPopup();
		if (((PhDocEditFunction) mDocFunction).getPanelMain().isShown()) {
			((PhDocEditFunction) mDocFunction).getPanelMain().hidePanel();
		}
	}

	/**
	 * The add button toggles the layout picker. A showing picker closes; a picker that exists but
	 * is not showing makes the call do nothing; otherwise one grid per master is built and shown.
	 * Only extension types 6 and 5 get a picker, and password documents get only a toast.
	 */
	public void onClickAdd() {
		hideSlideManagePanel();
		ImmManager.hideDisposableIme(getActivity());
		onStopVideo();

		if (mSlideLayoutPopup != null && mSlideLayoutPopup.isShowing()) {
			mSlideLayoutPopup.dismiss();
			mSlideLayoutPopup = null;
			mbPopupDismissed = true;

		}
		else if (mSlideLayoutPopup !=null) {
			return;
		} else {
			// slide layout popup.
			boolean ppt = (mDocInfo.getDocExtType() == 6);
			boolean potx = (mDocInfo.getDocExtType() == 5);

			// 열어도 문서상태가 없으면 동작 안한다.
			if (!ppt && !potx) {
				return;
			}
			if (mDocInfo.isPassword()) {
				Toast.makeText(getActivity(), getString(R.string.pn_protect_document_information), Toast.LENGTH_SHORT).show();
				return;
			}

			ArrayList<MasterPageItem> bitmaps = new ArrayList<MasterPageItem>();

			if (CMModelDefine.CustomDialogFlags.USE_SLIDE_MASTER()) {
				thumbnailHandler.removeAllMessage(); // 처리안된 메시지 제거
				// 최초 호출시에만 getSlideMasterPreData()를 호출한다.
				if (!hasSlideMasterData() || isSlideListReady) {
					getSlideMasterPreData();
					requestMasterThumbnail(0);
					isSlideListReady = false;
				}

				LayoutInflater ll = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View newView = ll.inflate(R.layout.slide_layout_popup, null);
				LinearLayout mll = (LinearLayout) newView.findViewById(R.id.view_attach_layout);
				layoutScrollView = (ScrollView) newView.findViewById(R.id.scrollview);

				int masterCnt = mEvInterface.IGetPPTMasterCount();

				for (int i = 0; i < masterCnt; i++) {
					View test_item = ll.inflate(R.layout.slide_layout_popup_gridview_item, null);
					SymbolGridView tgrid = (SymbolGridView) test_item.findViewById(R.id.gridview);
					TextView tname = (TextView) test_item.findViewById(R.id.layout_title);
					tgrid.setHorizontalSpacing(Utils.dipToPixel(this, 1.33f));
					tgrid.setVerticalSpacing(Utils.dipToPixel(this, 1.33f));
					tgrid.setExpanded(true);
					if (i == 0) {
						tname.setText(getString(R.string.string_slide_master_name_office_theme));
					} else {
						// Master 0 is titled with the office theme string; the others get the user
						// design string followed by their number.
						tname.setText(getString(R.string.string_slide_master_name_user_design) + " " + i);
					}
					tname.setPadding(Utils.dipToPixel(getApplicationContext(), 6.67f), 0, 0, 0);

					// grid view data
					bitmaps = new ArrayList<MasterPageItem>();
					collectMasterPages(i, bitmaps);
					if (i == 0)
						imageAdapters.clear();
					imageAdapters.add(i, new ImageAdapter(getActivity(), bitmaps));

					tgrid.setAdapter(imageAdapters.get(i));

					tgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
							ImageAdapter adapter = (ImageAdapter) parent.getAdapter();
							// The grid's adapter tells which master the tapped layout belongs to.
							int masterIndex = PPTMainFragment.getImageAdapterIndex(PPTMainFragment.this, adapter);
							// 유효한 마스터 인덱스일 때만 처리
							if (masterIndex > -1) {
								PPTMainFragment.selectMasterLayout(PPTMainFragment.this, masterIndex, position);
							}
						}
					});

					mll.addView(test_item);
				}

				int orientation = getOrientation();
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// The height follows the item count of the last master built. Above 10 items
					// the popup is 309.33 dp tall and scrolls; otherwise it wraps. In portrait,
					// for a type other than 5 on a screen view no taller than 406.67 dp, the
					// screen view's height is used instead.
					if (mDocInfo.getDocExtType() == 5)
						if (bitmaps.size() > 10)
							mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), Utils.dipToPixel(this, 309.33f));
						else
							mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
					else if (bitmaps.size() > 10)
						mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), Utils.dipToPixel(this, 309.33f));
					else
						mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), ViewGroup.LayoutParams.WRAP_CONTENT);

				} else {
					if (mDocInfo.getDocExtType() == 5)
						if (bitmaps.size() > 10)
							mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), Utils.dipToPixel(this, 309.33f));
						else
							mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
					else {
						if (getScreenView().getHeight() > Utils.dipToPixel(this, 406.67f))
							if (bitmaps.size() > 10)
								mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), Utils.dipToPixel(this, 309.33f));
							else
								mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
						else
							if (bitmaps.size() > 10)
								mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), Utils.dipToPixel(this, 309.33f));
							else
								mSlideLayoutPopup = new PopupWindow(newView, Utils.dipToPixel(this, 290.0f), getScreenView().getHeight());
					}
				}
				// Setting a background, even an empty one, is what lets an outside touch close the
				// popup.
				mSlideLayoutPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
				mSlideLayoutPopup.setOutsideTouchable(true);
				mSlideLayoutPopup.setFocusable(true);

				// Dismissing deselects both add buttons, clears the field and marks the popup as
				// dismissed.
				mSlideLayoutPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						PPTMainFragment.getAddSlideBtnLandscape(PPTMainFragment.this).setSelected(false);
						PPTMainFragment.getAddSlideBtnPortrait(PPTMainFragment.this).setSelected(false);
						PPTMainFragment.setSlideLayoutPopup(PPTMainFragment.this, null);
						PPTMainFragment.setPopupDismissed(PPTMainFragment.this, true);
					}
				});

				// 가로, 세로모드에 따른 위치 지정
				int tempOrientation = getOrientation();
				if (tempOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					// In landscape the picker sits at the bottom left, 64 dp in, beside the
					// landscape list. In portrait it sits at the bottom right, 100 dp up, above
					// the portrait list.
					mSlideLayoutPopup.showAtLocation(newView, Gravity.BOTTOM | Gravity.LEFT, Utils.dipToPixel(this, 64.0f), Utils.dipToPixel(this, 0.0f));
					addSlideBtnLandscape.setSelected(true);
				} else {
					mSlideLayoutPopup.showAtLocation(newView, Gravity.BOTTOM | Gravity.RIGHT, Utils.dipToPixel(this, 0.0f), Utils.dipToPixel(this, 100.0f));
					addSlideBtnPortrait.setSelected(true);
				}
				layoutScrollView.post(new Runnable() {
					@Override
					public void run() {
						// 33 is View.FOCUS_UP, so the picker opens scrolled to the first master.
						PPTMainFragment.getLayoutScrollView(PPTMainFragment.this).pageScroll(33);
					}
				});
			}
		}
	}

	public int mSelectedPageIndex;
	public SlideDragNDropListView.SlideDragNDropListener dragNDropListener;
	
	/**
	 * Inflates the slide layout. Its root must be an OfficeRootFrameLayout, because that root
	 * forwards touch dispatch to this fragment.
	 */
	@Override
	public View onCreateView( LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState )
	{
		mStyleType = GUIStyleInfo.StyleType.eSlide;
		View root = FragmentInflatorFactory.inflatorFor(_inflater, this).inflate( R.layout.main_slide_view, _container, false );
		if(root instanceof OfficeRootFrameLayout){
			((OfficeRootFrameLayout)root).setOnDispatchTouchEvent(this);
		}else{
			throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
		}
		
		return root;
	}
	
	/**
	 * The engine view acts as both surface and view, and then the edit function, gesture control
	 * and print helper are created for it.
	 */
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
	
	/**
	 * The edit panel is taken from the edit function created in onCreateBase.
	 */
	@Override
	public void onCreateExtension()
	{
		// 초기화
		mActionBar = new PhEditActionBar( this, mDocInfo.getOpenPath() );
		mPanelEditMain = ((PhDocEditFunction)mDocFunction).getPanelMain();
	}
	
	/**
	 * An open note panel takes the height for the new orientation, and the memo manager is told
	 * the orientation.
	 */
	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );
		
		if(mSlideManageLayout.getVisibility() == View.VISIBLE) {
			setMemoLayoutHeight(newConfig.orientation);
		}
		
		mMemoManager.onConfigurationChanged(getResources().getConfiguration().orientation);
	}
		
	/*
	 * Click Listener
	 */
	public void onClickSlideManageOpenCloseBtn(View _view) {
		
		// Toggles the portrait slide list. Closing gives the freed list height to the engine
		// screen at once and animates the list out. Opening first shows a copy of the page in a
		// dummy view, then shows the list and removes the dummy on the next message.
		onStopVideo();
		
		if(horizontalListContainer.getVisibility() == View.VISIBLE) {
			CMLog.i("PPTMainFragment", "***onClickSlideManageOpenCloseBtn calling onShowPSlideManage(true)");
			int view_orientazion = 0;
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				view_orientazion = 1;
			
			int cx = getScreenView().getBitmapWidth();
			// Example: a 1000-pixel page with a 200-pixel list gives cy 1200.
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
			
			// The view's private bitmap is copied under its sync lock. The copy stays valid while
			// the view redraws and is recycled once the dummy view is hidden.
			synchronized(mView.mSyncObject) {
				tempBitmap = mView.getPrivateBitmap();
			
				if(tempBitmap != null && !tempBitmap.isRecycled()) {
					_bitmap = Bitmap.createBitmap(tempBitmap);
				}
			}

			if(_bitmap != null) {
				dumimgview.setImageBitmap(_bitmap);
				dumimgview.setScaleType(ImageView.ScaleType.MATRIX);
				dumimgview.setVisibility(View.VISIBLE);
			}
		
			final Bitmap snapshot = _bitmap;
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
	
	/**
	 * Shows the slide show start choices, or closes them when already shown. First page starts at
	 * 0 and current page at the engine's page; with an external display both ask for a target
	 * screen first. The third choice opens the range selection.
	 */
	public void onClickSlideShow(View _view) {
		if(mActionBar.isChildShowing())
			mActionBar.hideChild();

		onStopVideo();
		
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
		// The popup is the measured menu plus the background's padding on each side.
		popupWindow.setWidth(menuWidth+p.left+p.right);
		popupWindow.setHeight(menuHeight+p.top+p.bottom);
		
		startFirstPage.setOnClickListener(new View.OnClickListener() {
			@Override		
			public void onClick(View v) {
				getPopupWindow(PPTMainFragment.this).dismiss();
				if( mExternalDisplayManager.hasExternalDisplay() )
				{				
					setSlideShowRange(-1, -1);
					showSlideShowSettingsDialog( 0 );
				}
				else
				{
					setSlideShowRange(-1, -1);
					onSlideShowStart(0);
				}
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
			// In portrait, the popup's right edge lines up with the button's right edge and it
			// sits 10 dp above the button. In landscape it sits right of the button with the
			// bottoms aligned.
			popupWindow.showAtLocation(menuView, Gravity.TOP | Gravity.LEFT, xy[0]+_view.getWidth()-menuWidth, xy[1]-menuHeight-Utils.dipToPixel(this, 10.0f));
			mSlideShowButton.setSelected(true);
		} else {
			popupWindow.showAtLocation(menuView, Gravity.TOP | Gravity.LEFT, xy[0]+_view.getWidth(), xy[1]+_view.getHeight()-menuHeight);
			lSlideManageLeftButton.setSelected(true);
		}
		if(isSlideShowAvailable())
			setOnHover();
	}

	/**
	 * Opens the master more menu at the slide menu's anchor. A master entry keeps only Master
	 * layout, and a layout entry keeps only Object insert.
	 */
	public void onCreateMasterMoreMenu() {
		View anchorView = this.anchorView;
		
		if(popupWindow != null) {
			popupWindow.dismiss();
		}
		
		// One row of 43.33 dp plus 6.67 dp.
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
	
	/**
	 * Menu for a master list entry. It does not open without an anchor, while another popup is up,
	 * for password documents or in view mode. Copy, cut and paste are always hidden. Delete stays
	 * for a master only while at least two masters exist, and for a layout only when the engine
	 * allows its deletion.
	 */
	public void onCreateMasterPopupMenu(View anchorView, int currentPosition) {
		if(anchorView == null || popupWindow != null || mDocInfo.isPassword() || isViewMode())
			return;	
		
		this.anchorView = anchorView;
		this.lastSlideIndex = currentPosition;
		
		int xy[] = new int[2];
		anchorView.getLocationInWindow(xy);
		
		this.anchorX = xy[0];
		this.anchorY = xy[1];
		
		int menuWidth = Utils.dipToPixel(this, 322.33f);
		int menuHeight = Utils.dipToPixel(this, 40.0f);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = inflater.inflate(R.layout.slide_master_popup, null);
		if(isMasterSlide(currentPosition) == false) {
			if(hasMultiplePSlides() == false) {
				menuView.findViewById(R.id.slide_master_popup_delete).setVisibility(View.GONE);
				menuWidth -= Utils.dipToPixel(this, 55.0f);
			}
		} else {
			int masterIndex = getMasterIndex(currentPosition);
			int masterSlideIndex = getMasterLayoutIndex(currentPosition);
			if(SlideManagerAPI.getInstance().canMasterSlideDelete(masterIndex, masterSlideIndex) == false) {
				menuView.findViewById(R.id.slide_master_popup_delete).setVisibility(View.GONE);
				menuWidth -= Utils.dipToPixel(this, 55.0f);
			}
		}		
		
		menuView.findViewById(R.id.slide_master_popup_copy).setVisibility(View.GONE);
		// Each hidden button takes 55 dp from the 322.33 dp width: with copy, cut and paste gone
		// the menu is 157.33 dp, and 102.33 dp when delete goes as well.
		menuWidth -= Utils.dipToPixel(this, 55.0f);	
		menuView.findViewById(R.id.slide_master_popup_cut).setVisibility(View.GONE);
		menuWidth -= Utils.dipToPixel(this, 55.0f);	
		menuView.findViewById(R.id.slide_master_popup_paste).setVisibility(View.GONE);
		menuWidth -= Utils.dipToPixel(this, 55.0f);		
		
		popupWindow = getPopupInstance(menuView, menuWidth, menuHeight);
		
		int[] popupLocation = new int[2];
		getPopupLocationOnScreen(popupLocation, anchorView, menuWidth, menuHeight, 0);
		popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, popupLocation[0], popupLocation[1]);
		
		menuView.findViewById(R.id.slide_master_popup_cut).setOnClickListener(clickListener);
		menuView.findViewById(R.id.slide_master_popup_copy).setOnClickListener(clickListener);
		menuView.findViewById(R.id.slide_master_popup_paste).setOnClickListener(clickListener);
		menuView.findViewById(R.id.slide_master_popup_delete).setOnClickListener(clickListener);
		menuView.findViewById(R.id.slide_master_popup_more).setOnClickListener(clickListener);
	}
	
	/**
	 * Menu for a slide. Cut and delete hide when only one slide is left, and paste hides while the
	 * clipboard holds a master slide. Example: one slide and no paste gives 322.33 - 3 x 55 =
	 * 157.33 dp.
	 */
	public void onCreatePopupMenu(View anchorView, int currentPosition) {
		if(anchorView == null || popupWindow != null || mDocInfo.isPassword() || isViewMode())
			return;	
		
		this.anchorView = anchorView;
		this.lastSlideIndex = currentPosition;
		
		int xy[] = new int[2];
		anchorView.getLocationInWindow(xy);
		
		this.anchorX = xy[0];
		this.anchorY = xy[1];
		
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
	
	/**
	 * Replaces the slide menu with the more menu at the same anchor. For a hidden slide, the hide
	 * button reads as cancel instead.
	 */
	public void onCreatePopupMoreMenu() {
		View anchorView = this.anchorView;
		int currentPosition = this.lastSlideIndex;
		
		if(popupWindow != null) {
			popupWindow.dismiss();
		}
		
		int menuWidth = Utils.dipToPixel(this, 132.33f);
		int menuHeight = Utils.dipToPixel(this, 174.01f) + Utils.dipToPixel(this, 6.67f);		
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mEmptyView = inflater.inflate(R.layout.slide_manage_more_popup, null);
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
	
	/**
	 * Like the picker in onClickAdd, but a tapped layout is applied to the selected slide. It
	 * replaces the slide menu in popupWindow, asks the engine for that slide's layout first, and
	 * is built only for extension types 6 and 5 when slide masters are enabled.
	 */
	public void onCreatePopupLayout() {
		ArrayList<MasterPageItem> pageItems = new ArrayList<MasterPageItem>();
		
		ImmManager.hideDisposableIme(getActivity());
		
		if(popupWindow != null) {
			popupWindow.dismiss();
		}
		
		boolean isPPTX = (mDocInfo.getDocExtType() == 6);
		boolean isPPT = (mDocInfo.getDocExtType() == 5);
		if(!isPPTX && !isPPT) return;
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mEvInterface.IGetSlideLayout(slideAdapter.getSelectedPosition() + 1);
		
		if(CMModelDefine.CustomDialogFlags.USE_SLIDE_MASTER()) {
			thumbnailHandler.removeAllMessage();
			boolean masterReady = hasSlideMasterData();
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
				
				if(index == 0) {
					layoutTitle.setText(getString(R.string.string_slide_master_name_office_theme));
				} else {
					layoutTitle.setText(getString(R.string.string_slide_master_name_user_design) + " " + Integer.toString(index));
				}
				layoutTitle.setPadding(Utils.dipToPixel(getApplicationContext(), 6.67f) , 0, 0, 0);
				
				pageItems = new ArrayList<MasterPageItem>();
				collectMasterPages(index, pageItems);
				
				if(index == 0)
					imageAdapters.clear();
				imageAdapters.add(index, new ImageAdapter(getActivity(), pageItems));
				gridView.setAdapter(imageAdapters.get(index));
				
				gridView.setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							ImageAdapter parentAdapter = (ImageAdapter) parent.getAdapter();
							int nAdapterIndex = getImageAdapterIndex(PPTMainFragment.this, parentAdapter);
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
			// Type 5 always wraps. For other types, more than 10 items in the last master give a
			// fixed scrolling height of 309.33 dp.
			if(docExtType == 5) {
				popupWindow = new PopupWindow(view, menuWidth, menuHeight);
			} else {
				if(pageItems.size() > 10) {
					menuHeight = Utils.dipToPixel(this, 309.33f);
				}
				popupWindow = new PopupWindow(view, menuWidth, menuHeight);
			}
			
			popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			popupWindow.setOutsideTouchable(true);			
			popupWindow.setFocusable(true);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setPopupWindow(PPTMainFragment.this, null);
					setPopupDismissed(PPTMainFragment.this, true);
				}
			});
			
			if(getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
				popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, Utils.dipToPixel(this, 64.0f), Utils.dipToPixel(this, 0.0f));
			} else {
				popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.BOTTOM, Utils.dipToPixel(this, 0.0f), Utils.dipToPixel(this, 100.0f));
			}
			
			layoutScrollView.post(new Runnable() {
                @Override
                public void run() {
                	getLayoutScrollView(PPTMainFragment.this).pageScroll(ScrollView.FOCUS_UP);
                }
			});	
			
		}
	}
	
	/**
	 * Palette for the selected slide's background, with its current colour preselected;
	 * backgroundColorListener applies the choice. It is placed against the slide menu's anchor
	 * with popup type 2.
	 */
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
		
		popupWindow = getPopupInstance(colorPicker, menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		int xy[] = new int[2];
		getPopupLocationOnScreen(xy, anchorView, menuWidth, menuHeight, 2);
		popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, xy[0], xy[1]);
	}



	public CommonNotificationPopupWindow mNotificationPopup;
	public PopupWindow mContextPopup;
	public PopupWindow mSubPopup;
	public View mOverlayPanel;
	public int mScrollState;

	/**
	 * A fragment whose document info never initialised runs only the base destroy. Otherwise
	 * pending messages are dropped, the video is stopped and freed, leak-check cleanup runs, and
	 * the panels and notification close before the base class.
	 */
	@Override
	public void onDestroy() {
		if (mIsNotDocInfoInit) {
			super.onDestroy();
			return;
		}
		mainHandler.removeMessages(1);
		thumbnailHandler.removeAllMessage();
		mainHandler = null;
		if (mVideoFrameLayout != null) {
			onStopVideo();
			mVideoFrameLayout.onDestroy();
			mVideoFrameLayout = null;
		}
		if (CMModelDefine.CustomDialogFlags.USE_CHECK_MEMORYLEAK()) {
			finalizePPTMainActivity();
		}
		if (textContentPanel != null) {
			textContentPanel.finallizeView();
			textContentPanel = null;
		}
		if (mNotificationPopup != null) {
			mNotificationPopup.dismiss();
			mNotificationPopup = null;
		}
		super.onDestroy();
	}

	/**
	 * Maps engine prompt ids to localised strings: slide placeholder prompts, master element
	 * names, master layout names, outline levels and chart labels. Other ids go to the base class.
	 */
	@Override
	public String onGetResId(int _promptId) {
		switch (_promptId) {
		case 1:
			return getResources().getString(R.string.po_new_ppt_add_title);
		case 2:
			return getResources().getString(R.string.po_new_ppt_add_subtitle);
		case 3:
			return getResources().getString(R.string.po_new_ppt_add_text);
		case 16:
			return getResources().getString(R.string.string_slide_type_chart);
		case 17:
			return getResources().getString(R.string.string_slide_type_table);
		case 18:
			return getResources().getString(R.string.string_slide_type_media);
		case 19:
			return getResources().getString(R.string.string_slide_type_picture);
		case 20:
			return getResources().getString(R.string.string_slide_type_camera);

		case 22:
			return getResources().getString(R.string.string_slide_master_type_master_title);
		case 23:
			return getResources().getString(R.string.string_slide_master_type_master_subtitle);
		case 24:
			return getResources().getString(R.string.dm_chart);
		case 25:
			return getResources().getString(R.string.dm_table);
		case 26:
			return getResources().getString(R.string.string_slide_master_type_media);
		case 27:
			return getResources().getString(R.string.slide_ani_frame_picture);
		case 28:
			return getResources().getString(R.string.string_slide_master_type_camera);

		// slide master layouts
		case 30:
			return getResources().getString(R.string.dm_page_footer);
		case 31:
			return getResources().getString(R.string.string_slide_master_name_office_theme);
		case 32:
			return getResources().getString(R.string.string_slide_master_name_title);
		case 33:
			return getResources().getString(R.string.string_slide_master_name_obj);
		case 34:
			return getResources().getString(R.string.string_slide_master_name_sechead);
		case 35:
			return getResources().getString(R.string.string_slide_master_name_twoobj);
		case 36:
			return getResources().getString(R.string.string_slide_master_name_twotext_twoobj);
		case 37:
			return getResources().getString(R.string.string_slide_master_name_titleonly);
		case 38:
			return getResources().getString(R.string.fm_msg_blank);
		case 39:
			return getResources().getString(R.string.string_slide_master_name_objtx);
		case 40:
			return getResources().getString(R.string.string_slide_master_name_pictx);
		case 41:
			return getResources().getString(R.string.string_slide_master_name_vertx);
		case 42:
			return getResources().getString(R.string.string_slide_master_name_vertitle_and_tx);
		case 44:
			return getResources().getString(R.string.string_slide_master_object_1_depth);
		case 45:
			return getResources().getString(R.string.string_slide_master_object_2_depth);
		case 46:
			return getResources().getString(R.string.string_slide_master_object_3_depth);
		case 47:
			return getResources().getString(R.string.string_slide_master_object_4_depth);
		case 48:
			return getResources().getString(R.string.string_slide_master_object_5_depth);
		case 49:
			return getResources().getString(R.string.string_slide_master_name_user_design);

		case 350:
			return getResources().getString(R.string.dm_chart_layout_title);
		case 351:
			return getResources().getString(R.string.dm_chart_layout_axis_title);
		case 352:
			return getResources().getString(R.string.string_chart_data_ver_column);
		case 353:
			return getResources().getString(R.string.dm_etc);
		}
		return super.onGetResId(_promptId);
	}

	/**
	 * Closes the portrait list if it is open and returns true in that case. Pending thumbnails are
	 * cancelled either way. a_bChangeSetting records the list as meant to stay closed;
	 * a_bShowAnimation animates it out, and the container is set GONE when the animation ends.
	 */
	public boolean onHidePSlideManage(boolean a_bChangeSetting, boolean a_bShowAnimation) {
		mbWaitingPSlideManageShow = false;

		thumbnailHandler.removeAllMessage();
		masterThumbnailHandler.removeAllMessage();

		if (horizontalListContainer.getVisibility() == View.VISIBLE) {

			if (a_bShowAnimation) {
				mPanelHideAnimation.setAnimationListener(mMasterAnimationListener);
				horizontalListContainer.startAnimation(mPanelHideAnimation);
			} else {
				horizontalListContainer.setVisibility(View.GONE);
			}

			if (a_bChangeSetting) {
				mbPSlideMangeOpen = false;
			}
			if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER && getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				mbPSlideMangeOpenOption = false;
			}

			// The button now shows the open icon with the matching description.
			mSlideManageOpenCloseBtn.setImageDrawable(getResources().getDrawable(R.drawable.slidemanage_open_btn_image));
			mSlideManageOpenCloseBtn.setContentDescription(getString(R.string.slide_ani_menu_out));
			return true;
		}
		return false;
	}

	/**
	 * Clearing mbWaitingPSlideManageShow also cancels a pending delayed reopen from
	 * onSurfaceChanged. Returns true only when the button was visible.
	 */
	public boolean onHideSlideManageOpenButton() {
		mbWaitingPSlideManageShow = false;
		if (mSlideManageOpenCloseBtn != null && mSlideManageOpenCloseBtn.getVisibility() == View.VISIBLE) {
			mSlideManageOpenCloseBtn.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * Applies again the text that code had set: the note hint, the note label on phones and the
	 * more menu labels. The engine also receives the screen size again for the current
	 * orientation.
	 */
	@Override
	public void onLocaleChanged(int a_locale) {
		noteEditText.setHint(R.string.dm_view_slide_note);
		if (Utils.isPhone(getActivity())) {
			infoTextView.setText(R.string.dm_view_slide_note);
		} else {
			infoTextView.setVisibility(View.GONE);
		}
		int screenWidth = 0;
		int screenHeight = 0;
		int orientaion = mView.getResources().getConfiguration().orientation;
		boolean isLandscape = (orientaion == Configuration.ORIENTATION_LANDSCAPE);
		screenWidth = mView.getWidth();
		screenHeight = mView.getHeight();
		mEvInterface.IChangeScreen((isLandscape) ? 1 : 0, screenWidth, screenHeight, 0);

		if (mEmptyView != null) {
			Button mBtnHide = (Button) mEmptyView.findViewById(R.id.slide_manage_popup_hide);
			if (mBtnHide != null) {
				mBtnHide.setText(R.string.popup_str_slide_hide);
			}
			Button mBtnLayout = (Button) mEmptyView.findViewById(R.id.slide_manage_popup_layout);
			if (mBtnLayout != null) {
				mBtnLayout.setText(R.string.dm_layout);
			}
			Button mBtnBgImg = (Button) mEmptyView.findViewById(R.id.slide_manage_popup_background);
			if (mBtnBgImg != null) {
				mBtnBgImg.setText(R.string.dm_word_page_background);
			}
		}
		if (mMemoManager != null && mMemoManager.isShown()) {
			mMemoManager.onLocaleChanged();
		}
		super.onLocaleChanged(a_locale);
	}

	/**
	 * Long presses show a tooltip. The open/close button's text follows mbPSlideMangeOpen.
	 */
	@Override
	public boolean onLongClick(View v) {
		int id = v.getId();
		if (id == R.id.slide_manage_slideshow_btn_landscape) {
			TooltipUtil.slideManagerShowToolTip(getActivity(), v, R.string.dm_slide_show);
			return true;
		} else if (id == R.id.slide_manage_add_btn_landscape) {
			TooltipUtil.slideManagerShowToolTip(getActivity(), v, R.string.dm_slide_insert);
			return true;
		} else if (id == R.id.slide_manage_add_btn_portrait) {
			TooltipUtil.slideManagerShowToolTip(getActivity(), v, R.string.dm_slide_insert);
			return true;
		} else if (id == R.id.slide_manage_slideshow_btn_portrait) {
			TooltipUtil.slideManagerShowToolTip(getActivity(), v, R.string.dm_slide_show);
			return true;
		} else if (id == R.id.slide_manage_open_close_btn) {
			if (mbPSlideMangeOpen) {
				TooltipUtil.slideManagerHideShowBtnToolTip(getActivity(), v, getString(R.string.popup_str_slide_hide));
			} else {
				TooltipUtil.slideManagerHideShowBtnToolTip(getActivity(), v, getString(R.string.slide_ani_menu_out));
			}
			return true;
		}
		return false;
	}

	/**
	 * When the engine handle in use no longer matches the JNI handle, the slide list is rebuilt
	 * after the base resume. The external display listener registers again, and any leftover
	 * dismissed flag is cleared.
	 */
	@Override
	public void onResume() {
		boolean isStart = false;

		long a_Next = 0x00;

		// The document function's handle is preferred, then the interface's native handle; when
		// both are 0 nothing is compared.
		if (mDocFunction.getEngineHandle() != 0L) {
			a_Next = mDocFunction.getEngineHandle();
		} else if (mEvInterface != null && mEvInterface.getNativeInterfaceHandle() != 0L) {
			a_Next = mEvInterface.getNativeInterfaceHandle();
		}

		// the engine handle changed, so the slide view is set up again
		if (a_Next != 0x00 && a_Next != mEvInterface.getJNIInterfaceHandleValue()) {
			isStart = true;
		}
		super.onResume();
		if (mExternalDisplayManager != null) {
			mExternalDisplayManager.registerListener();
		}
		if (isStart) {
			initSlideView();
		}

		mbPopupDismissed = false;
	}

	/**
	 * The external display listener, the context popup and the memo overlay are released before
	 * the base pause.
	 */
	@Override
	public void onPause() {
		if (mExternalDisplayManager != null) {
			mExternalDisplayManager.unRegisterListener();
		}
		if (mContextPopup != null && mContextPopup.isShowing()) {
			mContextPopup.dismiss();
		}
		if (mOverlayPanel.getVisibility() == View.VISIBLE) {
			hideOverlayPanel();
		}
		super.onPause();
	}

	/**
	 * One company configuration refuses playback for documents opened from memory, shows a toast
	 * and still returns true. Online videos go to an external player; local ones play in the video
	 * frame only while its status is 0.
	 */
	public boolean onPlayVideo(int a_nStartPos, int a_nRepeat) {
		boolean bResult = false;
		if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.FASOO && InterfaceManager.getInstance().isMemoryOpen()) {
			ToastManager.INSTANCE.onMessage(getActivity(), getString(R.string.string_not_support_playing_video));
			return true;
		}

		if (slideInterface.isOnlineVideoContent()) {
			boolean useMediaPlayer = B2BConfig.USE_VideoPlayInMemoryOpen();
			String VideoPath = mEvInterface.IGetVideoPath(useMediaPlayer);
			playOnlineVideo(VideoPath);
			bResult = true;
		} else {
			if (mVideoFrameLayout == null) {
				mVideoFrameLayout = (VideoFrameLayout) this.findViewById(R.id.video_framelayout);
			}
			mVideoFrameLayout.setFragment(this);

			if (mVideoFrameLayout.getVideoStatus() == 0) {
				boolean nRepeat = slideInterface.getVideoRepeatValue();
				mVideoFrameLayout.setRepeatition(nRepeat);
				bResult = mVideoFrameLayout.onPlayVideo(a_nStartPos, a_nRepeat);
			}
		}
		return bResult;
	}

	@Override
	public void onDrawBlockBitmap(int _type) {
		updateCurrentSlideThumbnail();
		super.onDrawBlockBitmap(_type);
	}

	/**
	 * Items 4 and 33 go to the edit function unchanged. Items 23 and 24 also carry the object
	 * control type, the value 3 and the extension type.
	 */
	@Override
	public void onInlineMenuEvent(int _id) {
		switch (_id) {
		case 4:
		case 33:
			mDocFunction.onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, _id);
			break;

		case 23:
			mDocFunction.onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, 23, getScreenView().GetObjCtrlType(), 3,
					mDocInfo.getDocExtType());
			break;

		case 24:
			mDocFunction.onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, 24, getScreenView().GetObjCtrlType(), 3,
					mDocInfo.getDocExtType());
			break;
		default:
			super.onInlineMenuEvent(_id);
		}

	}

	/**
	 * Only when the list comes to rest are thumbnails requested: master ones at once, slide ones
	 * after 250 ms.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		CMLog.d("PPTMainFragment", "onScrollStateChanged scrollState:" + scrollState);
		mScrollState = scrollState;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (isMasterMode()) {
				masterThumbnailHandler.removeAllMessage();
				masterThumbnailHandler.request();
				return;
			}
			thumbnailHandler.removeAllMessage();
			thumbnailHandler.request(250);
		}
	}

	/**
	 * Phones open the range screen with the engine's current range and receive it back as request
	 * 66; other devices show the range dialog.
	 */
	public void onPageAllocateActivity() {
		if (Utils.isPhone(getApplicationContext())) {
			EV.SLIDE_SHOW_SETTING setting = mEvInterface.IGetSlideShowSetting();
			copyTargetIndex = setting.nEndpage; // LastPage
			deleteTargetIndex = setting.nStartPage; // StartPage

			Intent intent = new Intent(getActivity(), AllocatePageActivity.class);
			intent.putExtra("START_PAGE", deleteTargetIndex);
			intent.putExtra("LAST_PAGE", copyTargetIndex);
			startActivityForResult(intent, 66);
		} else {
			onDialog(DialogViewType.ALLOCATE_PAGE, "");
		}
	}

	/**
	 * Moving to another page closes an open memo panel.
	 */
	@Override
	public void onPageMove(int currentPage, int pageCount, int moveType) {
		super.onPageMove(currentPage, pageCount, moveType);
		if (textContentPanel.isShown()) {
			if (mMemoManager != null) {
				mMemoManager.hide();
			}
		}
	}

	/**
	 * Hides the landscape list at once and cancels its thumbnail requests.
	 */
	public void onHideLSlideManage() {
		thumbnailHandler.removeAllMessage();
		masterThumbnailHandler.removeAllMessage();
		divider.setVisibility(View.GONE);
		divider.getParent().requestLayout();
		if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER)
		{
			mbPSlideMangeOpen = mbPSlideMangeOpenOption;
		}
	}

	/**
	 * Selecting animation mode is posted, so it runs after the base open handling has returned.
	 */
	@Override
	public void onOpenComplete() {
		CMLog.d("PPTMainFragment", "[onOpenComplete]");
		super.onOpenComplete();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				mEvInterface.ISelectAnimationMode(true);
			}
		});
	}

	/**
	 * Refreshes the list resources, stops any drag, closes the popups and the overlay, then shows
	 * the list for the new orientation. Portrait shows the open button and, once loaded, the list
	 * if it is meant to be open (on phones not while the edit panel is up). Landscape hides the
	 * portrait parts and shows the landscape list once loaded, unless the edit panel is open.
	 */
	@Override
	public void onOrientationChanged(int a_orientation) {
		onStopVideo();
		// Read before the refresh, so the drag stopped belongs to the list that was active.
		AdapterView<ListAdapter> v = getActiveListView();
		if (!masterMode) {
			refreshSlideListResources();
		} else {
			createSlideMasterList();
		}
		if (v instanceof SlideDragNDropListView) {
			SlideDragNDropListView list = (SlideDragNDropListView) v;
			if (list != null) {
				list.onStopDrag();
			}
		} else if (v instanceof SlideDragNDropHorizontalListView) {
			SlideDragNDropHorizontalListView list = (SlideDragNDropHorizontalListView) v;
			if (list != null) {
				list.onStopDrag();
			}
		}
		if (mContextPopup != null) {
			mContextPopup.dismiss();
			mbPopupDismissed = false;
		}
		if (mSubPopup != null) {
			mSubPopup.dismiss();
			mbPopupDismissed = false;
		}
		if (mOverlayPanel.getVisibility() == View.VISIBLE) {
			hideOverlayPanel();
		}
		if (a_orientation == Configuration.ORIENTATION_PORTRAIT) {
			onHideLSlideManage();
			if (mOverlayPanel.getVisibility() != View.VISIBLE) {
				onShowSlideManageOpenButton();
				if (Utils.isTablet(getActivity())) {
					if (mIsTotalLoadComplete && mbPSlideMangeOpen) {
						onShowPSlideManage();
					}
				} else if (mIsTotalLoadComplete && mbPSlideMangeOpen && !mPanelEditMain.isShown()) {
					onShowPSlideManage();
				}
			}
		} else {
			if (mbPSlideMangeOpenOption && B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER) {
				onShowLSlideManage();
			}
			mScrollState = 0;
			onHideSlideManageOpenButton();
			CMLog.i("PPTMainFragment", "***onChangeScreen: " + a_orientation);
			onHidePSlideManage(false, false);
			if (mIsTotalLoadComplete && B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.KB_VIEWER) {
				onShowLSlideManage();
			}
			if (mPanelEditMain.isShown()) {
				onHideLSlideManage();
			}
		}
		super.onOrientationChanged(a_orientation);
	}

	/**
	 * Tracks engine draw types. 1034 is ignored, 26 and 61 set animating and dragging, and 46 is
	 * not kept as the last action. Types 262, 292 and 293 cancel pending note and thumbnail work,
	 * and any other type except 44 and 522 refreshes the current thumbnail. Type 11 restarts the
	 * thumbnail chain after the base drawing.
	 */
	@Override
	public void onDrawBitmap(int _type, int _pageNum, int _viewing, int _editing, int[] _nComponent) {
		CMLog.d("PPTMainFragment", "[onDrawBitmap] a_callId : " + _type);
		if (_type == 1034) {
			CMLog.d("PPTMainFragment", "Invalid call : onDrawBitmap");
			return;
		}

		// With open type 1 in landscape, any draw except type 46 shows the landscape list.
		if (mDocInfo.getOpenType() == 1 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && _type != 46) {
			onShowLSlideManage();
		}

		if (2 == _type && mSurfaceView.getFPS().m_bIsFirstOnDraw) {
			mSurfaceView.getFPS().setFirstOnDrawTime(System.currentTimeMillis());
		}

		animating = (26 == _type);
		dragging = (61 == _type);
		if (46 != _type) {
			lastActionCode = _type;
		}
		if (_type == 262 || _type == 292 || _type == 293) {
			mainHandler.removeMessages(1);
			thumbnailHandler.removeAllMessage();
			masterThumbnailHandler.removeAllMessage();
		} else if (_type != 44 && _type != 522) {
			updateCurrentSlideThumbnail();
		}

		super.onDrawBitmap(_type, _pageNum, _viewing, _editing, _nComponent);

		long editStatus = EditAPI.getInstance().getEditStauts();
		if ((editStatus & 2L) == 2L || (editStatus & 1L) == 1L || (editStatus & 0x10L) != 0L) {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO);
		}
		if (_type == 11) {
			thumbnailHandler.onFinalizeTimer();
			thumbnailHandler.setMakingThumbnail(false);
			thumbnailHandler.request(0);
		}
	}

	/**
	 * Dialog 39 is removed as soon as it is prepared, so it is built anew the next time.
	 */
	@Override
	public void onPrepareDialog(int id, Dialog a_dialog) {
		super.onPrepareDialog(id, a_dialog);
		switch (id) {
		case 39:
			removeDialog(id);
			break;
		}
	}

	/**
	 * Key handling for the landscape buttons. Up moves focus to the list at the selected slide;
	 * left on the slide show button and right on the add button are left to the system; every
	 * other key is consumed.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean isConsumed = false;

		if (v.getId() == R.id.slide_manage_slideshow_btn_landscape) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				isConsumed = false;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				AdapterView<ListAdapter> a_list = getActiveListView();
				if (a_list != null) {
					a_list.setSelection(slideAdapter.getSelectedPosition());
					a_list.requestFocus();
				}
				isConsumed = true;
			} else {
				isConsumed = true;
			}
		} else if (v.getId() == R.id.slide_manage_add_btn_landscape) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				isConsumed = false;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				AdapterView<ListAdapter> a_list = getActiveListView();
				if (a_list != null) {
					a_list.setSelection(slideAdapter.getSelectedPosition());
					a_list.requestFocus();
				}
				isConsumed = true;
			} else {
				isConsumed = true;
			}
		}
		return isConsumed;
	}

	public void onHideSlideManageOnShowIme() {
		onHideSlideManageOpenButton();
		CMLog.i("PPTMainFragment", "***eOnShowIme calling onShowPSlideManage(false)");
		onHidePSlideManage(false, false);
	}


	public boolean isAnimating;
	public boolean singleSlideView;
	public boolean slideShowRangeSet;

	////////////////////////////////////////////////////////////////

	public void onShowLSlideManage() {
		// IF LSlideManage
		if (divider.getVisibility() == View.GONE) {
			// Shows the landscape list when it is hidden. The surface background is refreshed, the
			// list bound, and message 6 slides it in 250 ms later. A pending portrait open,
			// message 5, is dropped.
			onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			refreshSlideListWithThumbnails(verticalSlideList);

			mainHandler.removeMessages(5);
			mainHandler.sendEmptyMessageDelayed(6, 250L);


			if(B2BConfig.COMPANY== B2BConfig.COMPANY_LIST.KB_VIEWER) mbPSlideMangeOpenOption = true;
		}
	}

	/**
	 * Portrait counterpart of onShowLSlideManage: message 5 opens the list at once, and a pending
	 * landscape open is dropped.
	 */
	public void onShowPSlideManage() {
		// IF PSlideManage
		if (horizontalListContainer.getVisibility() == View.GONE) {
			onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			refreshSlideListWithThumbnails(horizontalSlideList);

			mainHandler.removeMessages(6);
			mainHandler.sendEmptyMessage(5);

			if(B2BConfig.COMPANY== B2BConfig.COMPANY_LIST.KB_VIEWER) mbPSlideMangeOpenOption = true;
		}
	}

	public boolean onShowSlideManageOpenButton() {
		// IF btn visibility is gone.
		if (null != mSlideManageOpenCloseBtn && mSlideManageOpenCloseBtn.getVisibility() != View.VISIBLE) {

			// 보기버튼 visibility update
			mSlideManageOpenCloseBtn.setVisibility(View.VISIBLE);

			// update complete
			return true;
		}

		return false;
	}

	// SlideAnimationListActivity.java
	public void onSlideAnimationActivity(){
		Intent intent = new Intent(getActivity(), SlideAnimationListActivity.class);
		// The continuous-view state is saved before each of these editors, so the result under
		// request 42, 43 or 41 can restore it.
		mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
		startActivityForResult(intent, 42);
	}

	public void onSlideAnimationAddActivity()
	{
		mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
		Intent intent = new Intent(getActivity(), SlideAnimationAddActivity.class);
		intent.putExtra("CREATE_MODE", true);
		startActivityForResult(intent, 43);
	}

	/**
	 * Starts the show on the external display under request 11. HDMI comes first; for Wi-Fi
	 * display the display's resolution is broadcast as well. The display size, start page, pen
	 * options and engine paths go with the intent.
	 */
	public void onSlideShowExternalDisplayActivity(int page)
	{
		Intent intent = new Intent(getActivity(), SlideShowExternalDisplayActivity.class);

		if(mHDMIResolution != 0)
		{
			intent.putExtra("HDMI_RESOLUTION", true);
			intent.putExtra("WIFIDISPLAY_RESOLUTION", false);
		}
		else if(mWIFIDisplayResolution != 0)
		{
			intent.putExtra("HDMI_RESOLUTION", false);
			intent.putExtra("WIFIDISPLAY_RESOLUTION", true);

			Intent wifiintent = new Intent("android.intent.action.WIFI_DISPLAY_REQ");
			wifiintent.putExtra("res", mExternalDisplayManager.getExternalDisplayResolution());
			getActivity().sendBroadcast(wifiintent);
		}
		intent.putExtra("WIDTH", mExternalDisplayManager.getExternalDisplayWidth());
		intent.putExtra("HEIGHT", mExternalDisplayManager.getExternalDisplayHeight());

        intent.putExtra("START_PAGE_NUM", page);
		intent.putExtra("PEN_SHOW", mEvInterface.IsPenDrawFrameShow());
        makeSlideShowPenOptions(intent);
        intent.putExtra("INTCMD", ((PhDocEditInfo)mDocInfo).getOpenType());
        intent.putExtra("TEMP_PATH", mDocInfo.getEngineTempPath());
        intent.putExtra("BOOKMARK_PATH", mDocInfo.getBookmarkPath());
		startActivityForResult(intent, 11);
	}


	public void onSlideShowStart(int page)
	{
		eraserSize = page;
		startSlideShow(page);
	}

	public void onSlideTransitionActivity()
	{
		Intent intent = new Intent(getActivity(), SlideTransitionActivity.class);
		mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
		intent.putExtra("INTCMD", ((PhDocEditInfo)mDocInfo).getOpenType());
		startActivityForResult(intent, 41);
	}

	/**
	 * Returns true only after stopping a video whose status was neither 0 nor 1;
	 * onVideoBackPressed relies on that result.
	 */
	@Override
	public boolean onStopVideo()
	{
		if (mVideoFrameLayout == null)
		{
			return false;
		}

		CMLog.e("PPTMainFragment", "mVideoFrameLayout.getVideoStatus() " + mVideoFrameLayout.getVideoStatus());

		if (mVideoFrameLayout.getVideoStatus() == 0 || mVideoFrameLayout.getVideoStatus() == 1)
		{
			return false;
		}

		mVideoFrameLayout.onStopVideo();
		return true;
	}

	/**
	 * Handles surface resizes in portrait. A height of exactly 100 dp, the portrait list's own
	 * height, is ignored. When the display space below the view is less than the button plus 100
	 * dp, a check 300 ms later reopens the list unless something cleared mbWaitingPSlideManageShow
	 * first.
	 */
	public void onSurfaceChanged(int l, int t, int r, int b) {
		if((b - t) == Utils.dipToPixel(this, 100.0F)) {
			return;
		}
		int displayHeight = getResources().getDisplayMetrics().heightPixels;
		int heightDiff = displayHeight - mView.getBottom();
		int slideManageVisibleNormalHeight = mSlideManageOpenCloseBtn.getHeight() + Utils.dipToPixel(this, 100.0F);

		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			if (r == l && heightDiff < slideManageVisibleNormalHeight) {		// Adjust 하면서 높이가 변경된 경우
				mbWaitingPSlideManageShow = true;
				// surface 이 보여지고 변경되는 시점과 하단 Panel이 보여지는 시점이 다른 경우가 있어 아래 핸들러로 한번 더 보여지는지 체크하여 조정
				mSlideManageOpenCloseBtn.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Open or Close, if mbWaitingPSlideManageShow true then..
						if (mbWaitingPSlideManageShow) {

							// 영역이 하나도 안보일 수도 있으므로 닫기 버튼이 visible 한지 체크
							onShowSlideManageOpenButton();

							// KB 에서는 mbPSlideMangeOpenOption 이 설정된 경우에만 펼친다.
							if(!mbPSlideMangeOpenOption && B2BConfig.COMPANY== B2BConfig.COMPANY_LIST.KB_VIEWER) return;

							// 임시로 기억해 둔 default visible 처리 로직 수행
							if ( surfaceBackUp && !mbPSlideMangeOpen ) {
								mbPSlideMangeOpen = true;
								surfaceBackUp = false;
							}
							// IF P SlideManage is Open
							if ( mbPSlideMangeOpen ) {

								CMLog.i("PPTMainFragment", "***onSurfaceChanged calling onShowPSlideManage()");

								if(!PPTMainFragment.getPanelEditMain(PPTMainFragment.this).isShown()){	// 이미 열려있을 수도 있다.
									onShowPSlideManage();
								}
								onHideLSlideManage();
							}
						}

					}
				}, 100 * 3);
			}
		}
	}

	/**
	 * After the first engine bitmap: open type 1 sets view mode 4 and page thumbnails are
	 * requested. The navigation screen command runs only for documents that are neither kept
	 * original nor password protected, and the action bar's first screen change is posted.
	 */
	@Override
	public void onSyncEngineBitmap() {
		super.onSyncEngineBitmap();

		if ( ((PhDocEditInfo)mDocInfo).getOpenType() == 1 ) {
			EvInterface.getInterface().ISetViewMode(4);
		}

		// Thumnail 요청
		mDocFunction.onCommand(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);

		if( !((PhDocEditInfo)mDocInfo).isOriginalKeep() && !mDocInfo.isPassword() )
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.NAVI_SCREEN);

		mDocHandler.post( new Runnable() {
			@Override
			public void run() {
				PPTMainFragment.getViewActionBar(PPTMainFragment.this).onCommand(ActionBarDefine.ActionBarCmd.CHANGE_SCREEN_FIRST);
			}
		} );

	}

	/**
	 * Applies the saved guide choice, closes the portrait list during a content search, and shows
	 * the landscape list. When the bookmark records a last page, a jump notification appears below
	 * the status bar and action bar.
	 */
	@Override
	public void onTotalLoadComplete() {
		super.onTotalLoadComplete();
		// the smart guide choice kept from the last document
		loadSmartGuideSetting();
		applyGuides();

		if ( mIsContentSearch && getOrientation()==Configuration.ORIENTATION_PORTRAIT )
			onHidePSlideManage(false, false);

		if(getOrientation() == Configuration.ORIENTATION_LANDSCAPE && B2BConfig.COMPANY!= B2BConfig.COMPANY_LIST.KB_VIEWER)
			onShowLSlideManage();

		//최근 편집 페이지로 가는 Notification
		mLastOpenPageNuminfo = EvInterface.getInterface().IBookmarkInfo().nPage;

		if(mLastOpenPageNuminfo > 0)
		{
			Intent intent = getIntent();
			String filePath = intent.getStringExtra("key_filename");
			int top = Utils.getStatusBarHeight(getWindow())+ mActionBar.getHeight() + getResources().getDimensionPixelSize(R.dimen.common_notification_top_margin);
			notificationPopup = new CommonNotificationPopupWindow(getActivity(), filePath, top, getDocInfo().getDocType());
			notificationPopup.show();
		}

	}

	/**
	 * After stopping the video, the document's modified flag is set back to the value the video
	 * frame saved.
	 */
	public boolean onVideoBackPressed()
	{
		if ( onStopVideo() )
		{
			mEvInterface.ISetForceDocumentModified(mVideoFrameLayout.m_bBackupDocModifiedFlag);
			return true;
		}
		return false;
	}

	/**
	 * Sets the note field's input rules. In edit mode, the second setFilters replaces the 3001
	 * length filter, so only the emoji filter stays and SlideNoteTextWatcher keeps the 3000 limit.
	 * In view mode the limit is at least 3000 or the note's length, and a null key listener makes
	 * the text read only.
	 */
	public final void initTextInput() {
		if (!isViewMode()) {
			noteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3001) });

			if (slideTitle != null) {
				noteEditText.setText(slideTitle);
			}

			int currentInputType = noteEditText.getInputType();
			int onlyTextNewInputType = currentInputType | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT;
			noteEditText.setInputType(onlyTextNewInputType);

			InputFilter emojiFilter = Utils.getEmojiFilter();
			noteEditText.setFilters(new InputFilter[] { emojiFilter });

		} else {
			int lengthLimitSize = 3000;
			// Example: a note cut to 3000 characters plus "..." is 3003 long, so the limit becomes
			// 3003.
			if (slideTitle != null && slideTitle.length() > 3000) {
				lengthLimitSize = slideTitle.length();
			}
			noteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(lengthLimitSize), Utils.getEmojiFilter() });

			noteEditText.setKeyListener(null);
			noteEditText.setText(slideTitle);
		}
	}

	public final void applyGuides() {
		mEvInterface.ISetGuides(drawSmartGuides);
	}

	public void pptDelayHandleMessage(Message msg) {
		requestSlideThumbnail();
	}

	/**
	 * Applies the view setting dialog's switches. Each setting changes only when the choice
	 * differs from the current state, because the calls used toggle rather than set.
	 */
	public void pptDlgHandleMessage(Message msg) {
		switch (msg.what) {
		case 48: {
			Bundle bundle = msg.getData();

			boolean tempSingleSlideView = bundle.getBoolean("SINGLE_SLIDE_VIEW");
			boolean tempSingleSlideViewValue = false;
			// View mode lists no Smart guides row, so the guides are kept as they are then.
			boolean smartGuideValue = bundle.getBoolean("SMART_GUIDE", drawSmartGuides);
			boolean spellCheckValue = bundle.getBoolean("SPELL_CHECK");
			boolean isMemoPanelValue = bundle.getBoolean("MEMO");

			if(tempSingleSlideView == true)
				tempSingleSlideViewValue = true;

			if(MemoAPI.getInstance().isShowMemo() != isMemoPanelValue)
				onActionBarEvent(8);

			if(singleSlideView != tempSingleSlideViewValue)
				toggleSingleSlideView();

			if(drawSmartGuides != smartGuideValue)
				toggleGuides();

			if(mbSpellCheck != spellCheckValue)
				onSpellCheck();

			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * Runs mainHandler messages unless the activity is finishing: 1 loads the note and its input
	 * rules, 2 closes the popup, 3 closes the target chooser after the display left, 4 shows the
	 * note panel, 5 opens the portrait list and 6 the landscape list.
	 */
	public void pptMainHandleMessage(Message msg) {

		if( isFinishing() ){
			return;
		}

		switch (msg.what) {
		case 1: {
			loadSlideNoteText();

			initTextInput();
			break;
		}
		case 2:
			if (popupWindow != null)
				popupWindow.dismiss();
			break;
		case 3:
			if (slideAlertDialog != null && slideAlertDialog.isShowing()) {
				ToastManager.INSTANCE.onMessage(getActivity(), R.string.external_display_disconnect);
				slideAlertDialog.dismiss();
			}
			break;
		case 4:
			if (mSlideManageLayout != null)
			{
				mSlideManageLayout.startAnimation(mPanelShowAnimation);
				mSlideManageLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 5:
			if (horizontalListContainer != null) {
				// openSlideManage
				horizontalListContainer.startAnimation(mPanelShowAnimation);
				horizontalListContainer.setVisibility(View.VISIBLE);
				// 슬라이드 매니저 버튼 Enable + 슬라이드 매니저 뷰 오픈, 버튼 이미지 및 상태 변경
				resetSlideManageButtonEnable();
				// Opening records the list as meant to be open.
				mbPSlideMangeOpen = true;
				mSlideManageOpenCloseBtn.setImageDrawable(getResources().getDrawable(R.drawable.slidemanage_close_btn_image));
				mSlideManageOpenCloseBtn.setContentDescription(getString(R.string.popup_str_slide_hide));
				// resize View
				portraitSlideManageView.getParent().requestLayout();
				// Slide 리스트에 썸네일 적용
				refreshSlideListWithThumbnails(horizontalSlideList);
			}
			break;
		case 6:
			if (divider != null) {
				divider.startAnimation(slideAnimation);
				divider.setVisibility(View.VISIBLE);

				// 슬라이드 매니저 버튼 Enable + 슬라이드 매니저 뷰 가로 오픈
				resetSlideManageButtonEnable();

				if(null != divider.getParent())
					divider.getParent().requestLayout();

				// Slide 리스트에 썸네일 적용
				refreshSlideListWithThumbnails(verticalSlideList);
			}
			break;
		}
	}

	public void pptMasterHandleMessage(Message msg) {
		// what 값이 곧 삽입할 placeholder 타입
		switch (msg.what) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			// The placeholder is 200 x 200, placed 100 left and 200 up from the view's centre. On
			// a 1080 x 1920 view it starts at 440, 760.
			mEvInterface.ISetInsertPlaceHolderType(msg.what, mView.getWidth() / 2 - 100, mView.getHeight() / 2 - 200, 200, 200);
			break;
		}
	}

	/**
	 * Follows the same screen mode rule as onActivityMsgProc message 5, but singleSlideView
	 * chooses the mode while the note panel is closed.
	 */
	public void prepareChangeScreen() {

		if ( (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) && isPanelAnimating ) {
			isPanelAnimating = false;

			if (mSlideManageLayout.getVisibility() == View.VISIBLE) {
				mEvInterface.ISetScreenMode(1);
			} else {
				mEvInterface.ISetScreenMode(singleSlideView == true ? 0 : 1);
			}
		}
	}

	/**
	 * Removes a master together with all its layouts, found by the master number of the entry at
	 * index. Scanning from the end keeps the remaining indexes valid during removal. Example:
	 * deleting master 1 of masters 0, 1 and 2 leaves master 2's entries numbered 1.
	 */
	public final void removeMasterPageItems(int index) {

		if (index >= 0 && index < masterPageItems.size()) {

			int nMasterIndex = masterPageItems.get(index).getMasterIndex();
			for(int nIndex = masterPageItems.size()-1; nIndex>=0; nIndex--) {
				int nValue = masterPageItems.get(nIndex).getMasterIndex();
				if (nValue == nMasterIndex) {
					masterPageItems.remove(nIndex);
				} else if (nValue > nMasterIndex) {
					// 삭제 되는 값보다 큰 값들은 하나씩 줄어야 됨.
					masterPageItems.get(nIndex).m_nSlideMasterIndex--;
				}
			}
		}
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE, the same store loadSmartGuideSetting reads. apply writes in
	 * the background.
	 */
	public final void saveSmartGuideSetting() {
		SharedPreferences setting = getSharedPreferences("viewsetting_preferences", 0);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean("preferences_smartguide", drawSmartGuides);
		editor.apply();
	}

	public final void removeMasterPageItem(int index) {
		if(index >= 0 && index < masterPageItems.size()) {
			masterPageItems.remove(index);
		}
	}

	public final void clearImageExistCache() {
		slideAdapter.clearImageExist();
	}

	///////////////////////////////////////////////////////////////////////////////
	public void resetSlideManageButtonEnable() {
		// 찾기 모드에서는 비활성화
		boolean enabled = getActionMode() != PhBaseDefine.PhActionMode.FIND;

		// Only the visible buttons of the current orientation are changed.
		if(getOrientation() == Configuration.ORIENTATION_PORTRAIT ) {
			if ( mSlideShowButton != null && mSlideShowButton.getVisibility() == View.VISIBLE )	mSlideShowButton.setEnabled( enabled );													// 하단의 슬라이드 탭 버튼
			if ( addSlideBtnPortrait != null && addSlideBtnPortrait.getVisibility() == View.VISIBLE )	addSlideBtnPortrait.setEnabled( enabled );											// 하단의 슬라이드 추가 버튼

		} else {
			if ( lSlideManageLeftButton != null && lSlideManageLeftButton.getVisibility() == View.VISIBLE )	lSlideManageLeftButton.setEnabled( enabled );											// 슬라이드 탭 버튼
			if ( addSlideBtnLandscape != null && addSlideBtnLandscape.getVisibility() == View.VISIBLE )	addSlideBtnLandscape.setEnabled( enabled );											// 슬라이드 추가 버튼
		}
	}

	/**
	 * Compares by identity. Returns the grid's master number, or -1 when the adapter is not in the
	 * list.
	 */
	public final int indexOfImageAdapter(ImageAdapter adapter) {
		if (imageAdapters == null) {
			return -1;
		}

		for (int i = 0; i < imageAdapters.size(); i++) {
			if (imageAdapters.get(i) == adapter) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Example at density 2: 240 x 180 pixels when isMemoPanelShown is true, 150 x 180 otherwise.
	 */
	public final void updateThumbnailSize() {
		thumbnailWidth = Utils.dipToPixel(this, isMemoPanelShown ? 120.0F : 75.0F);
		thumbnailHeight = Utils.dipToPixel(this, 90.0F);
	}

	@Override
	public void setEngineClearListener() {
		EvInterface.getInterface().ISetEngineListener(null, null, null);
	}

	/**
	 * Registers the fragment and the document function for engine callbacks.
	 */
	@Override
	public void setEngineListener() {
		EvInterface.getInterface().ISetEngineListener(this, this, mDocFunction);
		EvInterface.getInterface().ISetListener(null, this, null);
	}

	/**
	 * Switches the list between slides and master entries. Entering saves the continuous-view
	 * state, puts the engine in master layout mode and starts master thumbnails. Leaving restores
	 * the screen mode from the saved state, sets view mode 4 and rebuilds the slide list. Each
	 * side first cancels the other side's thumbnail requests.
	 */
	public void setSlideMasterMode(boolean enable) {
		masterMode = enable;

		updateLayoutVisibility();
		((SlideEditorMainInlineMenu) mEditorInlineMenu).setMasterMode(enable);

		if (enable) {
			thumbnailHandler.removeAllMessage();
			thumbnailHandler.setMakingThumbnail(false);
			mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
			mEvInterface.ISetMasterLayoutMode();
			horizontalSlideList.setItemWidth(enable, isMemoPanelShown, false);
			createSlideMasterList();
			requestMasterThumbnail(0);
		} else {
			masterThumbnailHandler.removeAllMessage();
			// With a nonzero saved state and the engine not continuous, portrait sets mode 0 and
			// landscape mode 1; a zero saved state sets mode 1.
			if ( mbeforeSlideShowForScreenMode != 0 ) {
				if ( (mEvInterface.IIsContinuePageView_Editor() == 0) && ( getOrientation() == Configuration.ORIENTATION_PORTRAIT ) ) {
					mEvInterface.ISetScreenMode(0);
				} else if ( (mEvInterface.IIsContinuePageView_Editor() == 0) && ( getOrientation() == Configuration.ORIENTATION_LANDSCAPE ) ) {
					mEvInterface.ISetScreenMode(1);
				}
			}
			else {
				mEvInterface.ISetScreenMode(1);
			}
			mEvInterface.ISetViewMode(4);
			mbeforeSlideShowForScreenMode = 0;
			horizontalSlideList.setItemWidth(enable, isMemoPanelShown, false);
			initSlideView();
		}
	}

	/**
	 * Stores the slide show range both in the engine and in startPageNum and lastPageNum.
	 */
	public void setSlideShowRange(int start,  int end) {
		EV.SLIDE_SHOW_SETTING settings;
		settings = mEvInterface.IGetSlideShowSetting();

		int prevStartPage	= settings.nStartPage;
		int prevEndPage 	= settings.nEndpage;

		// 전체 범위(-1, -1 또는 1 ~ 마지막 페이지)는 같은 설정으로 취급
		if ((start == -1 && end == -1) || (start == 1 && end == mEvInterface.IGetConfig().nTotalPages)) {
			// Example with 10 pages: asking for 1 to 10 while the engine holds -1, -1 writes
			// nothing, and startPageNum and lastPageNum become 1 and 10 either way.
			if ( !( (prevStartPage == -1 && prevEndPage == -1) || (prevStartPage == 1 && prevEndPage == mEvInterface.IGetConfig().nTotalPages) ) ) {
				settings.nStartPage = start;
				settings.nEndpage   = end;
				mEvInterface.ISetSlideShowSetting(settings);
			}
			startPageNum		= 1;
			lastPageNum			= mEvInterface.IGetConfig().nTotalPages;
		} else {
			// Only a real change is pushed to the engine. startPageNum, lastPageNum and the two
			// target indexes below are refreshed on every call.
			if (settings.nStartPage != start || settings.nEndpage != end) {
				settings.nStartPage = start;
				settings.nEndpage   = end;
				mEvInterface.ISetSlideShowSetting(settings);
			}
			startPageNum		= start;
			lastPageNum		    = end;

			deleteTargetIndex	= settings.nStartPage;
			copyTargetIndex		= settings.nEndpage;
		}
	}

	/**
	 * After the base switch, an open note panel saves its text and reloads through message 1 under
	 * the new mode. The button bars and the note field follow the mode.
	 */
	@Override
	public void setViewMode(boolean viewMode) {
		// 일부 문서 형식은 항상 보기 모드로 연다.
		int docExtType = mDocInfo.getDocExtType();
		if (docExtType == 11 || docExtType == 12 || docExtType == 31) {
			viewMode = true;
		}
		super.setViewMode(viewMode);

		if (mSlideManageLayout.getVisibility() == View.VISIBLE) {
			saveSlideNote();
			mainHandler.sendEmptyMessage(1);
		}

		headerLayout.setVisibility(viewMode ? View.GONE : View.VISIBLE);
		footerLayout.setVisibility(viewMode ? View.GONE : View.VISIBLE);
		noteEditText.setEnabled(!viewMode);
	}

	/**
	 * 슬라이드 쇼를 이 화면에서 시작할지 외부 디스플레이로 시작할지 고르는 dialog를 출력한다.
	 */
	public void showSlideShowSettingsDialog(int nStartPage) {
		final int startPage = nStartPage;

		SlideShowSettingsAdapter listadapter = new SlideShowSettingsAdapter(getActivity());
		PhAlertDialog.Builder builder = new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme());
		builder.setTitle(R.string.dm_slide_show);
		// Choice 0 starts here; any other choice starts on the external display if it is still
		// connected. The range is reset to all pages unless request 66 set it, and the flag is
		// cleared for the next show.
		builder.setSingleChoiceItems(listadapter, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if( which == 0) {
					if(!PPTMainFragment.isSlideShowRangeSet(PPTMainFragment.this))
						setSlideShowRange(-1, -1);
					PPTMainFragment.setSlideShowRangeSet(PPTMainFragment.this, false);
					onSlideShowStart(startPage);
				} else {
					if(!PPTMainFragment.isSlideShowRangeSet(PPTMainFragment.this))
						setSlideShowRange(-1, -1);
					PPTMainFragment.setSlideShowRangeSet(PPTMainFragment.this, false);
					if (mExternalDisplayManager.hasExternalDisplay())
						onSlideShowExternalDisplayActivity(startPage);
				}
				PPTMainFragment.getSlideAlertDialog(PPTMainFragment.this).dismiss();
			}

        });
		builder.setNegativeButton(R.string.cm_btn_cancel, null);

		slideAlertDialog = builder.show();
		slideAlertDialog.setCanceledOnTouchOutside(false);
	}

    /*
     * The class define the function of PPT editor related to UI
     *
     */


    public interface MASTER_LAYOUT_FRAME {
        /**
         * The first five values follow the row order of showMasterObjectInsertDialog, whose row
         * index pptMasterHandleMessage passes as the placeholder type.
         */
        int INSERT_CONTENTS = 0;
        int INSERT_CONTENTS_VERTICAL = 1;
        int INSERT_TEXT = 2;
        int INSERT_TEXT_VERTICAL = 3;
        int INSERT_IMAGE = 4;
        int INSERT_CHART = 5;
        int INSERT_TABLE = 6;
        int INSERT_MEDIA = 7;
        int INSERT_ONLINE_IMAGE = 8;
    }

    public boolean m_bMasterMode;

    public View m_evEmptyView;
    public LinearLayout m_ll_H_Layer;
    public LinearLayout m_ll_Header;
    public View m_showMenuView;
    public int m_nX;
    public int m_nY;

    public boolean m_keyboardShow;

    public ThumbnailHandler m_oHandler_Thumbnail;
    public MasterThumbnailHandler mMasterThumbnailHandler;

    public ExEditText m_etNote;
    public FrameLayout m_ll_Note_Container_H;

    public SlideLayoutImageView commonContentsImg;
    public SlideLayoutImageView verticalContentsImg;
    public SlideLayoutImageView commonTextImg;
    public SlideLayoutImageView verticalTextImg;
    public int commonLayoutType;

    public BTKeypadEventController m_evBTController;

    public View.OnKeyListener m_oNoteKeyListener;
    public Animation.AnimationListener m_oHideAnimationListener;
    public Animation.AnimationListener m_oShowAnimationListener;

    public ArrayList<MasterPageItem> m_oPageList;

    public final void invokeUpdate() {
        updateCurrentSlideThumbnail();
    }

    /**
     * Clears the slide menu's anchor state after a slide operation.
     */
    public void tempVariableInit() {
        m_showMenuView = null;
        lastSlideIndex = -1;
        m_nX = 0;
        m_nY = 0;
    }

    // Each checked item maps to one bit of the master page element flags.
    public final void showMasterElementDialog() {
        CharSequence[] items = {getString(R.string.fm_property_item_title),
                getString(R.string.dm_text), getString(R.string.po_menu_item_sort_date),
                getString(R.string.dm_slide_number), getString(R.string.dm_page_footer)};
        int elements = mEvInterface.IGetPPTMasterPageElement();
        final boolean[] checkedItems = new boolean[5];
        // Example: elements 21, which is 1 + 4 + 16, checks title, date and footer.
        if ((elements & 1) == 1) {
            checkedItems[0] = true;
        }
        if ((elements & 2) == 2) {
            checkedItems[1] = true;
        }
        if ((elements & 4) == 4) {
            checkedItems[2] = true;
        }
        if ((elements & 8) == 8) {
            checkedItems[3] = true;
        }
        if ((elements & 0x10) == 16) {
            checkedItems[4] = true;
        }
        PhAlertDialog.Builder builder = new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme());
        builder.setTitle(R.string.dm_slide_master_layout);
        builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                boolean[] checked = checkedItems;
                checked[which] = isChecked;
                int flags = checked[0] ? 1 : 0;
                if (checked[1]) {
                    flags |= 2;
                }
                if (checked[2]) {
                    flags |= 4;
                }
                if (checked[3]) {
                    flags |= 8;
                }
                int elementFlags = checked[4] ? flags | 0x10 : flags;
                // Each tap sends the whole new mask at once; OK and Cancel only close the dialog.
                SlideManagerAPI.getInstance().masterSlideElementInsert(elementFlags);
            }
        });
        builder.setPositiveButton(R.string.cm_btn_ok, null);
        builder.setNegativeButton(R.string.cm_btn_cancel, null);
        builder.show();
    }

    /**
     * Reads the master data again, rebuilds the list and restarts master thumbnails from entry 0.
     */
    public void updateMasterThumbnail() {
        getSlideMasterPreData();
        createSlideMasterList();
        requestMasterThumbnail(0);
    }

    /**
     * Closes the portrait list and records it as closed when it was meant to be open. Under one
     * company configuration it does so unconditionally.
     */
    public void onHidePSlideManage() {

        if(mbPSlideMangeOpen) {
            onHidePSlideManage(true, false);
        }

        // KB 제품군은 thumbnail bar가 항상 보여야 한다.
        if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER) {
            onHidePSlideManage(true, false);
        }
    }

    /**
     * layoutPosition is the grid's master number; an index past the last grid is ignored.
     */
    public final void notifyImageAdapterChanged(int layoutPosition) {
        if(imageAdapters != null && imageAdapters.size() > layoutPosition)
            imageAdapters.get(layoutPosition).notifyDataSetChanged();
    }

    // ppt 파일의 master page count를 반환한다.
    public final int getMasterPageCount() {
        int count = 0;
        if(masterPageItems != null) {
            // Counts every entry, masters and layouts alike, which equals the master list's row
            // count.
            count = masterPageItems.size();
        }
        return count;
    }

    // ppt 파일의 page count를 반한한다.
    public final int getPSlideCount() {
        int count = 0;
        if(masterPageItems != null) {
            for(int i = 0; i < masterPageItems.size(); i++) {
                MasterPageItem item = masterPageItems.get(i);
                // Only entries that are not layouts count, so one per master.
                if(item.isMasterLayout() == false)
                    count++;
            }
        }
        return count;
    }

    /**
     * A master can be deleted from the master menu only while this holds.
     */
    public final boolean hasMultiplePSlides() {
        return getPSlideCount() >= 2;
    }

    // Slide index of a layout: the index of the first item of the master plus the layout offset.
    public final int getLayoutSlideIndex(int masterIndex, int layoutIndex) {
        if(masterPageItems != null) {
            for(MasterPageItem item : masterPageItems) {
                if(item.getMasterIndex() == masterIndex) {
                    // Example: with masters of 3 and 2 layouts, master 1 starts at entry 3, so its
                    // layout 2 is entry 4.
                    return item.m_nIndex + layoutIndex - 1;
                }
            }
        }
        return -1;
    }

    /**
     * The chosen row index becomes mMasterHandler's message what, which pptMasterHandleMessage
     * handles.
     */
    public final void showMasterObjectInsertDialog() {
        CharSequence[] items = {getString(R.string.dm_content),
                getString(R.string.dm_content_port), getString(R.string.dm_text),
                getString(R.string.dm_text_port), getString(R.string.slide_ani_frame_picture)};
        PhAlertDialog.Builder builder = new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme());
        builder.setTitle(R.string.dm_slide_master_object_insert);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PPTMainFragment.this.mMasterHandler.sendEmptyMessage(which);
            }
        });
        builder.show();
    }

    // master slide list item 클래스
    public static class MasterPageItem {
        public boolean m_bSelected;
        /**
         * Layout number within its master, 1 for the master itself; getSlideMasterPreData sets it
         * after construction.
         */
        public int m_nSlideLayoutIndex;
        public Bitmap m_oThumbnail;
        public boolean m_bIndicatorSelected = false;
        /**
         * Position in masterPageItems at the time it was built.
         */
        public int m_nIndex;
        /**
         * Master number; removeMasterPageItems lowers it when an earlier master is deleted.
         */
        public int m_nSlideMasterIndex;
        /**
         * True for a layout entry, false for the master entry.
         */
        public boolean m_bMasterLayout;

        public MasterPageItem(int slideIndex, int masterIndex, boolean bMasterLayout) {
            m_nIndex = slideIndex;
            m_nSlideMasterIndex = masterIndex;
            m_bMasterLayout = bMasterLayout;
        }

        public void setIndicatorSelected(boolean bVisible) {
            m_bIndicatorSelected = bVisible;
        }
        public boolean getIndicatorSelected() { return m_bIndicatorSelected; }

        public void setThumbnailBitmap(Bitmap thumb) { m_oThumbnail = thumb; }
        public Bitmap getThumbnailBitmap() { return m_oThumbnail; }

        public int getMasterIndex() { return m_nSlideMasterIndex; }
        public int getMasterLayoutIndex() { return m_nSlideLayoutIndex; }

        public boolean isMasterLayout(){ return m_bMasterLayout;}

    }

    /**
     * Fills pageList with the popup entries of one master: for extension type 5 the master entry
     * itself, otherwise its layouts.
     */
    public final void collectMasterPages(int masterIndex, ArrayList<MasterPageItem> pageList) {
        if(masterPageItems == null )
            return;

        if(mDocInfo.getDocExtType() == 5)
        {
            for(MasterPageItem item : masterPageItems) {
                if(item.m_nSlideMasterIndex == masterIndex && item.m_bMasterLayout == false) {
                    pageList.add(item);
                }
            }
        }
        else{
            for(MasterPageItem item : masterPageItems ) {
                if(item.m_nSlideMasterIndex == masterIndex && item.m_bMasterLayout == true) {
                    pageList.add(item);
                }
            }
        }
    }

    /**
     * Starts the slide thumbnail chain over at once, even if a render was still marked as in
     * progress.
     */
    public final void requestSlideThumbnail() {
        thumbnailHandler.removeAllMessage();
        thumbnailHandler.setMakingThumbnail(false);
        thumbnailHandler.request(0);
    }

    /**
     * Starts the master thumbnail walk at entry nPage after 250 ms, replacing any queued request.
     */
    public final void requestMasterThumbnail(int nPage) {
        masterThumbnailHandler.removeAllMessage();
        masterThumbnailHandler.setMakingThumbnail(false);
        masterThumbnailHandler.setPage(nPage);
        masterThumbnailHandler.request(250);
    }

    @Override
    public int GetPageListCount() {
        return 1;
    }

    @Override
    public void OnPPTPreviewTimerStop() {}

    @Override
    public void OnPPTSlideHideCheck(boolean bHide) {}

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int width, int height) {
        return null;
    }

    @Override
    public void OnPptInsertchart(int type) {}

    @Override
    public void OnPptOnDrawSlidenote(int page) {}

    @Override
    public void OnPptSlideAnimationPreview() {}

    @Override
    public void OnPptSlideDelete() {}

    @Override
    public void OnPptSlideMoveNext() {}

    @Override
    public void OnPptSlideMovePrev() {}

    @Override
    public void OnPptSlideShowDrawBitmap() {}

    @Override
    public void OnPptSlideShowEffectEnd(int page) {}

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int width, int height) {
        return null;
    }

    @Override
    public void OnPptSlidenoteStart() {}

    @Override
    public void OnSpuitColor(int color, long handle) {}

    public void onChangeEditorMode() {}

    public void onChangeViewerMode() {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    public void setOnHover() {}

    public boolean isMasterMode() {
        return masterMode;
    }

    public boolean isPSlideMangeOpen() {
        return mbPSlideMangeOpen;
    }

    public PopupWindow getPopupmenu() {
        return popupWindow;
    }

    // The external display worker posts message 3 here when the second screen goes away.
    public Handler getHandler() {
        return mainHandler;
    }

    /**
     * Created on first use.
     */
    @Override
    public MainInlineMenu getInlineMenu() {
        if (mEditorInlineMenu == null)
            mEditorInlineMenu = new SlideEditorMainInlineMenu(this, mView);
        return mEditorInlineMenu;
    }

    public boolean hasClipboardData() {
        return ((PhDocEditFunction) mDocFunction).hasClipboardData();
    }

    public boolean hasNativeClipboardData() {
        return ((PhDocEditFunction) mDocFunction).hasNativeClipboardData();
    }

    @Override
    public boolean isDrawSmartGuides() {
        return drawSmartGuides;
    }

    /**
     * True when the engine reports continuous page view as 1.
     */
    @Override
    public boolean getContinuMode() {
        return mEvInterface.IIsContinuePageView_Editor() == 1;
    }

    /**
     * True when the selected slide is the last row.
     */
    @Override
    public boolean getLastThumbnail() {
        return slideAdapter != null && slideAdapter.getSelectedPosition() == slideAdapter.getCount() - 1;
    }

    @Override
    public void getSlideshowFocus() {
        getNextFocusView(this).requestFocus();
    }

    /**
     * Handles slide-specific action bar events and passes the rest to the base class. Event 338
     * reads the master data before it enters master mode, so the master list has entries.
     */
    @Override
    public void onActionBarEvent(int eventType) {
        switch (eventType) {
            case 8:
                saveMemoSettings();
                break;
            case 41:
                // slide manager of the current orientation, shown or hidden
                if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                    if (divider.getVisibility() == View.VISIBLE)
                        onHideLSlideManage();
                    else
                        onShowLSlideManage();
                } else if (horizontalListContainer.getVisibility() == View.VISIBLE) {
                    onHidePSlideManage(true, true);
                } else {
                    onShowSlideManageOpenButton();
                    onShowPSlideManage();
                }
                break;
            case 49:
                // slide note panel: a visible note closes (and is saved), otherwise message 1
                // loads the current slide's note and message 4 opens the panel
                if (mSlideManageLayout.getVisibility() == View.VISIBLE && !slidePanelHidden) {
                    hideSlideManagePanel();
                } else {
                    slidePanelHidden = false;
                    setMemoLayoutHeight(getOrientation());
                    mainHandler.sendEmptyMessage(1);
                    mainHandler.sendEmptyMessage(4);
                    updateSlidePanelState();
                    updateScreenLayout();
                }
                break;
            case 117:
                onSlideTransitionActivity();
                break;
            case 18:
            case 19:
                mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIONBAR_EVENT, eventType, false);
                break;
            case 121:
                showViewSettingDialog();
                break;
            case 295:
                showInsertOnlineVideo();
                break;
            case 338:
                getSlideMasterPreData();
                setSlideMasterMode(true);
                break;
            default:
                super.onActionBarEvent(eventType);
                break;
        }
    }

    public void insertMaster() {
        SlideManagerAPI.getInstance().masterSlideInsert();
    }

    public void insertMasterLayout() {
        SlideManagerAPI.getInstance().masterSlideLayoutInsert();
    }

    // The delay handler asks for the thumbnails again once a pen stroke has settled.
    public void invalidateThumbnailDelayed() {
        delayHandler.removeMessages(0);
        delayHandler.sendEmptyMessageDelayed(0, 250);
    }

    /**
     * Reads the masters and their layouts into masterPageItems. Each master comes first with
     * layout number 1 and its layouts follow from 2, which is the numbering getLayoutSlideIndex
     * and countMasterSlides rely on.
     */
    public void getSlideMasterPreData() {
        ArrayList<MasterPageItem> items = new ArrayList<MasterPageItem>();
        int masterCount = mEvInterface.IGetPPTMasterCount();
        for (int masterIndex = 0; masterIndex < masterCount; masterIndex++) {
            int layoutCount = mEvInterface.IGetPPTLayoutCount(masterIndex);
            for (int layoutIndex = 1; layoutIndex <= layoutCount; layoutIndex++) {
                // Example: layout counts 3 and 2 give entries 0 to 4, with entries 0 and 3 being
                // the masters.
                MasterPageItem item = new MasterPageItem(items.size(), masterIndex, layoutIndex > 1);
                item.m_nSlideLayoutIndex = layoutIndex;
                items.add(item);
            }
        }
        masterPageItems = items;
    }

    public boolean hasSlideMasterData() {
        return masterPageItems != null && !masterPageItems.isEmpty();
    }

    // -1 when the position is outside the master list.
    public int getMasterIndex(int position) {
        if (masterPageItems == null || position < 0 || position >= masterPageItems.size())
            return -1;
        return masterPageItems.get(position).getMasterIndex();
    }

    /**
     * Returns -1 likewise when the position is outside the master list.
     */
    public int getMasterLayoutIndex(int position) {
        if (masterPageItems == null || position < 0 || position >= masterPageItems.size())
            return -1;
        return masterPageItems.get(position).getMasterLayoutIndex();
    }

    // A slide of the master view that is one of a master's layouts, not the master itself: the
    // popups read true as a layout.
    public boolean isMasterSlide(int position) {
        return masterPageItems != null && position >= 0 && position < masterPageItems.size()
                && masterPageItems.get(position).isMasterLayout();
    }

    /**
     * Shows the slides in list, keeps its selection and asks for the missing thumbnails; in
     * master mode the master thumbnails are asked for.
     */
    public void refreshSlideListWithThumbnails(AdapterView<ListAdapter> list) {
        if (list == null || slideAdapter == null)
            return;

        // A list without an adapter is bound now; otherwise the adapter is told its data changed.
        if (list.getAdapter() == null)
            list.setAdapter(slideAdapter);
        else
            slideAdapter.notifyDataSetChanged();

        if (list instanceof SlideDragNDropListView)
            ((SlideDragNDropListView) list).setSelectedItem(slideAdapter.getSelectedPosition());
        else if (list instanceof SlideDragNDropHorizontalListView)
            ((SlideDragNDropHorizontalListView) list).setSelectedItem(slideAdapter.getSelectedPosition());

        if (masterMode) {
            requestMasterThumbnail(0);
        } else {
            thumbnailHandler.setDrawAllThumbnail(false);
            thumbnailHandler.request(250);
        }
    }

    /**
     * The same refresh; masterMode already decides which thumbnails are requested.
     */
    public void refreshMasterListWithThumbnails(AdapterView<ListAdapter> list) {
        refreshSlideListWithThumbnails(list);
    }

    // After loading, the slide manager of the current orientation is set up.
    public void initSlideManage() {
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            onShowSlideManageOpenButton();
            if (mbPSlideMangeOpen)
                onShowPSlideManage();
        } else {
            onHideSlideManageOpenButton();
        }
    }

    // The layout popups show the master thumbnails, so they are made once the document is loaded.
    public void refreshMasterPreview() {
        if (CMModelDefine.CustomDialogFlags.USE_SLIDE_MASTER() && hasSlideMasterData())
            requestMasterThumbnail(0);
    }

    // The note panel hides with hideAnimationListener; the memo panel is the overlay over the slide.
    public void setupPanels() {
        panelHideAnimationListener = hideAnimationListener;
        mOverlayPanel = textContentPanel;
    }

    /**
     * The overlay is the memo panel, so hiding it hides the memo.
     */
    public void hideOverlayPanel() {
        mMemoManager.hide();
    }

    /**
     * Keeps isNoteShown opposite to slidePanelHidden.
     */
    public void updateSlidePanelState() {
        isNoteShown = !slidePanelHidden;
    }

    // The surface size changes with the panel; onActivityMsgProc 5 then sets the screen mode.
    public void updateScreenLayout() {
        isPanelAnimating = true;
        if (mSlideManageLayout.getParent() != null)
            mSlideManageLayout.getParent().requestLayout();
    }

    // The note panel keeps its small height in landscape and wraps its text in portrait.
    public void setMemoLayoutHeight(int orientation) {
        ViewGroup.LayoutParams params = mNoteContainer.getLayoutParams();
        if (params == null)
            return;
        params.height = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? memoPanelSmallHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        mNoteContainer.setLayoutParams(params);
    }

    // In landscape a hidden slide panel gives its room to the keyboard.
    public void updateLayoutForOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && slidePanelHidden)
            onHideLSlideManage();
        mView.requestLayout();
    }

    public void updateEditMenu() {
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
    }

    // The smart guide choice is kept for the next document.
    public void updateGuidesMenu() {
        saveSmartGuideSetting();
    }

    // Master slides are not shown as a slide show and get new layouts from the master bar, so the
    // slide show and add buttons are hidden in master mode.
    public void updateLayoutVisibility() {
        int visibility = masterMode ? View.GONE : View.VISIBLE;
        mSlideShowButton.setVisibility(visibility);
        lSlideManageLeftButton.setVisibility(visibility);
        addSlideBtnPortrait.setVisibility(visibility);
        addSlideBtnLandscape.setVisibility(visibility);
        if (masterMode)
            hideSlideManagePanel();
    }

    /**
     * Single slide view uses screen mode 0, the other view mode 1.
     */
    public void toggleSingleSlideView() {
        singleSlideView = !singleSlideView;
        mEvInterface.ISetScreenMode(singleSlideView ? 0 : 1);
    }

    /**
     * True when the last reported list scroll state is idle; canRequestThumbnail uses it.
     */
    public boolean isScrollFinished() {
        return mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    // The slide show start buttons exist only while their popup is up.
    public boolean isSlideShowAvailable() {
        return popupWindow != null && popupWindow.isShowing() && startFirstPage != null;
    }

    // Message 54 moves to the next slide of the list, as the list's own key move does.
    public void showNextObject() {
        dragDropListener.onMoveNext();
    }

    // Key focus leaving the top of the slide list goes to the action bar.
    public void moveToActionbar() {
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
    }

    /**
     * Popup of the slide list menus. Dismissing it clears popupWindow, which the create methods
     * check before they open another one.
     */
    public PopupWindow getPopupInstance(View contentView, int width, int height) {
        PopupWindow popup = new PopupWindow(contentView, width, height);
        // Even an empty background lets an outside touch close the popup.
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setPopupWindow(PPTMainFragment.this, null);
                setPopupDismissed(PPTMainFragment.this, true);
            }
        });
        return popup;
    }

    /**
     * Window position for a popup of width x height at the slide anchor: above it in portrait,
     * where the list runs along the bottom, and beside it in landscape, where the list runs down
     * the left. A WRAP_CONTENT size counts as the anchor's size. The position is kept within the
     * screen. popupType (0 menu, 2 colour palette) places both kinds the same way.
     */
    public void getPopupLocationOnScreen(int[] xy, View anchor, int width, int height, int popupType) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        popupWidth = width < 0 ? anchor.getWidth() : width;
        popupHeight = height < 0 ? anchor.getHeight() : height;

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            popupX = location[0] + anchor.getWidth();
            popupY = location[1] + (anchor.getHeight() - popupHeight) / 2;
        } else {
            // Example in portrait: an anchor at (300, 1500) of 200 x 160 with a 400 x 100 popup
            // gives x 300 + (200 - 400) / 2 = 200 and y 1400, before clamping.
            popupX = location[0] + (anchor.getWidth() - popupWidth) / 2;
            popupY = location[1] - popupHeight;
        }
        // Example: on a 1080-pixel wide screen, a 400-pixel popup is kept between x 0 and x 680.
        popupX = Math.max(0, Math.min(popupX, screenWidth - popupWidth));
        popupY = Math.max(0, Math.min(popupY, screenHeight - popupHeight));

        xy[0] = popupX;
        xy[1] = popupY;
    }

    /**
     * The activity that startSlideShow launches under request 11.
     */
    public Intent getSlideShowIntent() {
        return new Intent(getActivity(), SlideShowActivity.class);
    }

    // The pointer, marker and pen settings the slide show reads, and returns under request 11.
    public void makeSlideShowPenOptions(Intent intent) {
        intent.putExtra("POINTER_COLOR", mPointerColor);
        intent.putExtra("MARKER_TYPE", mMarkerType);
        intent.putExtra("MARKER_THICKNESS", mMarkerThickness);
        intent.putExtra("MARKER_COLOR", mMarkerColor);
        intent.putExtra("PEN_THICKNESS", mPenThickness);
        intent.putExtra("HIGHLIGHT_THICKNESS", highlightThickness);
        intent.putExtra("RULER_THICKNESS", mRulerThickness);
    }

    // Inserts count blank slides after page at (1-based).
    public void insertSlideAt(int at, int count) {
        for (int i = 0; i < count; i++) {
            EV.PPTSLIDE_PAGE_LIST pageList = mEvInterface.EV().getPptslidePageList();
            // Example: at 2 and count 3 inserts after page 2, then after page 3 and page 4, each
            // time after the slide just added.
            mEvInterface.ISlideManage(1, at + i, 7, 0, 0, pageList);
            slideAdapter.onInsert();
        }
        thumbnailHandler.setDrawAllThumbnail(false);
        thumbnailHandler.request(0);
    }

    // Moves the slide at list position from to position to, one page per engine call.
    public void moveSlideToPosition(int from, int to) {
        for (int index = from + 1; index > to + 1; index--) {
            mEvInterface.ISlideManage(4, index, 7, 0, 0, mEvInterface.EV().getPptslidePageList());
        }
        // When from equals to, neither loop runs and only the adapter and the engine page are
        // updated.
        for (int index = from + 1; index < to + 1; index++) {
            mEvInterface.ISlideManage(3, index, 7, 0, 0, mEvInterface.EV().getPptslidePageList());
        }
        slideAdapter.onDrop(from, to);
        EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, to + 1);
    }

    // While thumbnails are kept, none is made again; letting go asks for the changed ones.
    public void setKeepThumbnail(boolean keep) {
        keepThumbnail = keep;
        if (!keep)
            requestSlideThumbnail();
    }

    /**
     * Images that were never set are skipped.
     */
    public void setLayoutImagesEnabled(boolean enabled) {
        SlideLayoutImageView[] layoutImages = { layoutImage1, contentLayoutView, layoutImage3, layoutImage4, blankLayoutView,
                comparisonLayoutView, captionLayoutView, layoutImage8, layoutImage9, layoutImage10, layoutImage11 };
        for (SlideLayoutImageView layoutImage : layoutImages) {
            if (layoutImage != null)
                layoutImage.setEnabled(enabled);
        }
    }

    // The note of the current slide is written back only when it differs from the loaded one.
    public void saveSlideNote() {
        // Nothing is saved in view mode or before the field exists.
        if (noteEditText == null || isViewMode())
            return;
        String note = noteEditText.getText().toString();
        if (note.equals(slideTitle))
            return;
        SlideAPI.getInstance().setSlideNoteString(note);
        slideTitle = note;
    }

    /**
     * Grid adapter of one master's layout thumbnails in the layout popups.
     */
    public class ImageAdapter extends BaseAdapter {
        public Context m_oContext;
        public ArrayList<MasterPageItem> m_oLayoutList;

        public ImageAdapter(Context context, ArrayList<MasterPageItem> layoutPageList) {
            m_oContext = context;
            m_oLayoutList = layoutPageList;
        }

        @Override
        public int getCount() {
            return m_oLayoutList.size();
        }

        @Override
        public Object getItem(int position) {
            return m_oLayoutList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView preview;
            // A recycled view keeps its size and padding; only a new one gets them here.
            if (convertView == null) {
                preview = new ImageView(m_oContext);
                preview.setLayoutParams(new AbsListView.LayoutParams(PPTMainFragment.this.getResources()
                        .getDimensionPixelSize(R.dimen.slidemaster_layout_item_width),
                        PPTMainFragment.this.getResources()
                        .getDimensionPixelSize(R.dimen.slidemaster_layout_item_height)));
                int dataPadding = PPTMainFragment.this.getResources()
                        .getDimensionPixelSize(R.dimen.slidemaster_layout_item_padding);
                preview.setPadding(dataPadding, dataPadding, dataPadding, dataPadding);
            } else {
                preview = (ImageView) convertView;
            }
            Bitmap m_oThumbnail = m_oLayoutList.get(position).m_oThumbnail;
            preview.setBackgroundResource(R.drawable.slide_layout_add_selector);
            if (m_oThumbnail != null) {
                preview.setImageBitmap(m_oThumbnail);
            }
            preview.setFocusable(false);
            preview.setTag(Integer.valueOf(position));
            preview.setFocusableInTouchMode(false);
            // The item view is not clickable, so the grid's item click listener receives the tap.
            preview.setClickable(false);
            return preview;
        }

        @Override
        public long getItemId(int position) {
            // All items share id 0; clicks are told apart by position.
            return 0L;
        }
    }

    /**
     * Keeps typed notes to 3000 characters while in edit mode.
     */
    public class SlideNoteTextWatcher implements TextWatcher {
        /**
         * False while loadSlideNoteText sets the text, which skips the trim.
         */
        public boolean isKeyboardInput = true;
        public boolean isEdited = false;

        @Override
        public void afterTextChanged(Editable editable) {
            if (!isKeyboardInput) {
                return;
            }
            String text = editable.toString();
            // Example: pasting up to 3005 characters leaves the first 3000 with the cursor at the
            // end. The setText call runs this watcher again, and 3000 passes the check.
            if (text.length() > 3000 && !PPTMainFragment.this.isViewMode()) {
                PPTMainFragment.getNoteEditText(PPTMainFragment.this).setText(text.substring(0, 3000));
                PPTMainFragment.getNoteEditText(PPTMainFragment.this).setSelection(3000);
            }
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // The toast appears on each change while the text is over the limit, before
            // afterTextChanged trims it.
            if (text.length() > 3000 && !PPTMainFragment.this.isViewMode()) {
                ToastManager.INSTANCE.onMessageCenter(PPTMainFragment.this.getActivity(),
                        String.format(PPTMainFragment.this.getString(R.string.fm_err_limit_filelength),
                        Integer.valueOf(3000)));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
    }

    // Thumbnail 제작 요청용 timer
    public class ThumbnailTimer {
        /**
         * 5 seconds: if no draw callback clears the busy flag by then, the timer clears it, so
         * later requests are not blocked.
         */
        public final int mTimeout = 5000;
        public Handler mHandler;
        public Runnable mResetRunnable;

        public ThumbnailTimer(){
            mHandler = new Handler();
            mResetRunnable = new Runnable(){
                @Override
                public void run(){
                    // rset timer
                    if( PPTMainFragment.getThumbnailHandler(PPTMainFragment.this) != null )
                        PPTMainFragment.getThumbnailHandler(PPTMainFragment.this).setMakingThumbnail(false);
                }
            };
        }

        public void cancelTimer(){
            mHandler.removeCallbacks(mResetRunnable);
        }

        /**
         * Restarting first drops any earlier pending reset.
         */
        public void startTimer(){
            mHandler.removeCallbacks(mResetRunnable);
            mHandler.postDelayed(mResetRunnable, mTimeout);
        }
    }

    /**
     * Walks masterPageItems from mCurrentPage and asks the engine for one master or layout
     * thumbnail per message. The busy flag stops further messages until
     * OnPptDrawMasterLayoutBitmap clears it and requests the next entry.
     */
    public class MasterThumbnailHandler extends Handler{

        public static final int MSG_ADD_THUMBNAIL = 0;
        public static final int MSG_ADD_THUMBNAIL_DELAYED = 1;
        public static final int MSG_UPDATE_SLIDE_LIST = 2;
        public static final int mUpdateDelay = 100;
        public boolean mbDrawAllThumbnail = false;
        public boolean mbUpdateThumbnail = false;
        public boolean mbMakingThumbnail = false;
        public int mCurrentPage = 0;

        @Override
        public void handleMessage(Message msg) {

            if(msg.what == MSG_ADD_THUMBNAIL
                    || (msg.what == MSG_UPDATE_SLIDE_LIST)
                    || (msg.what == MSG_ADD_THUMBNAIL_DELAYED))
            {

                if(isFinishing() || mbMakingThumbnail){
                    CMLog.e("PPTMainFragment", "[MasterThumbnailHandler] finishing or can not make flag");
                    return;
                }

                // When a request is not allowed now, the same message is queued again after 100
                // ms.
                if(canRequestThumbnail() == false){
                    Message rMsg = this.obtainMessage();
                    rMsg.what = msg.what;
                    this.sendMessageDelayed(rMsg, mUpdateDelay);
                    return;
                }

                // end of slide?
                if(mCurrentPage >= PPTMainFragment.masterPageCountOf(PPTMainFragment.this))
                {
                    setDrawAllThumbnail(true);
                    setUpdateThumbnail(true);
                    return;
                }

                // make request thumbnail.
                setMakingThumbnail(true);

                CMLog.d("PPTMainFragment", "[MasterThumbnailHandler] mCurrentPage : " + mCurrentPage);

                if(PPTMainFragment.isMasterLayoutAtOf(PPTMainFragment.this, mCurrentPage))
                {
                    // Layouts are requested through the layout info call and masters through the
                    // master info call.
                    mEvInterface.IGetPPTLayoutPageInfo(getMasterIndex(mCurrentPage), getMasterLayoutIndex(mCurrentPage),
                            PPTMainFragment.getThumbnailWidth(PPTMainFragment.this),
                            PPTMainFragment.getThumbnailHeight(PPTMainFragment.this));
                }
                else
                {
                    if(mEvInterface.IGetPPTMasterPageInfo(getMasterIndex(mCurrentPage),
                            PPTMainFragment.getThumbnailWidth(PPTMainFragment.this),
                            PPTMainFragment.getThumbnailHeight(PPTMainFragment.this)) == 0)
                    {
                        CMLog.e("PPTMainFragment", "[MasterThumbnailHandler] IGetPPTMasterPageInfo result : 0");
                        // When the engine cannot render a master, the walk stops here without
                        // advancing; a later request starts it again.
                        setMakingThumbnail(false);
                        return;
                    }
                }

                // increase page index for thumbnail length.
                mCurrentPage++;
            }
            else
            {
                CMLog.e("PPTMainFragment", "[MasterThumbnailHandler] wrong msg");
                return;
            }

        }

        public void removeAllMessage() {
            CMLog.d("MasterThumbnailRequester ", "cancel thumbnail request");
            this.removeMessages(MSG_UPDATE_SLIDE_LIST);
            this.removeMessages(MSG_ADD_THUMBNAIL);
            this.removeMessages(MSG_ADD_THUMBNAIL_DELAYED);
        }

        /**
         * Any queued request is replaced first, so requests never pile up.
         */
        public void request(){
            removeAllMessage();

            Message msg = obtainMessage();
            msg.what = MSG_ADD_THUMBNAIL;
            sendMessage(msg);
        }

        public void request(int time){
            removeAllMessage();

            Message msg = obtainMessage();
            msg.what = MSG_ADD_THUMBNAIL;
            sendMessageDelayed(msg, time);
        }

        public void setDrawAllThumbnail(boolean bflag)
        {
            mbDrawAllThumbnail = bflag;
        }

        public boolean getDrawAllThumbnail()
        {
            return mbDrawAllThumbnail;
        }

        public boolean getUpdateThumbnail()
        {
            return mbUpdateThumbnail;
        }


        public void setUpdateThumbnail(boolean bflag)
        {
            mbUpdateThumbnail = bflag;
        }


        public void setMakingThumbnail(boolean bflag)
        {
            mbMakingThumbnail = bflag;
        }

        public void setPage(int page)
        {
            mCurrentPage = page;
        }
    }

    // Thumbnail 제작요청 handler
    public class ThumbnailHandler extends Handler {

        public static final int MSG_ADD_THUMBNAIL = 0;
        public static final int MSG_ADD_THUMBNAIL_DELAYED = 1;
        public static final int MSG_UPDATE_SLIDE_LIST = 2;

        public static final int mUpdateDelay = 100;

        /**
         * Page from a draw callback that ended with a status other than 1. While it is nonzero,
         * messages 0 and 2 ask for that page again.
         */
        public int mThumbnailPage = 0;
        public boolean mDrawAllThumbnail = false;
        public boolean mUpdateThumbnail = false;
        /**
         * True from a render request until its callback or the timer clears it; no other request
         * is made meanwhile.
         */
        public boolean mMakingThumbnail = false;

        public ThumbnailTimer mTimer = new ThumbnailTimer();

        /**
         * Picks the next page and asks the engine to render it. Message 1 takes the next unloaded
         * page in list order; messages 0 and 2 take the stored page, or else the first visible
         * page that needs an image. With no page left, the chain stops and marks everything drawn.
         */
        @Override
        public void handleMessage(Message msg) {

            CMLog.d("ThumbnailRequester", "Thumbnail handleMessage()");
            // select add thumbnail message
            if(msg.what == MSG_ADD_THUMBNAIL || (msg.what == MSG_UPDATE_SLIDE_LIST)
                    || (msg.what == MSG_ADD_THUMBNAIL_DELAYED))
            {
                if(isFinishing()){
                    return;
                }

                if(mMakingThumbnail){
                    return;
                }

                if(PPTMainFragment.isTotalLoadComplete(PPTMainFragment.this) == false){
                    return;
                }

                // When a request is not allowed now, the same message comes back in 100 ms.
                if(canRequestThumbnail() == false){
                    Message rMsg = this.obtainMessage();
                    rMsg.what = msg.what;
                    this.sendMessageDelayed(rMsg, mUpdateDelay);
                    return;
                }

                // get current visible page.
                int page = mThumbnailPage;
                if(page == 0){
                    if(msg.what == MSG_ADD_THUMBNAIL || (msg.what == MSG_UPDATE_SLIDE_LIST)) {
                        page = findFirstModifiedVisibleIndex();
                    }
                }

                if(msg.what == MSG_ADD_THUMBNAIL_DELAYED) {
                    page = findFirstUnloadedIndex();
                }

                // end of slide?
                if(page == 0){
                    CMLog.d("ThumbnailRequester", "mbDrawAllThumbnail : true,  mbUpdateThumbnail : true");
                    onFinalizeTimer();

                    mDrawAllThumbnail = true;
                    mUpdateThumbnail = true;
                    return;
                }
                if(page != 0){
                    // make request thumbnail.
                    mMakingThumbnail = true;
                    CMLog.d("PPTMainFragment", "ISlideObjStartEx() Call, page num:" + page);
                    CMLog.d("PPTMainFragment","ISlideObjStartEx() Call, Modified = "+ mEvInterface.IPageModified_Editor(page));
                    // While a slide show runs the engine is not asked, and the busy flag drops
                    // again at once.
                    if(PPTMainFragment.accessIsSlideObjectBusy(PPTMainFragment.this) == false) {
                        onRestTimer();
                        int hr = mEvInterface.ISlideObjStartEx(PPTMainFragment.getThumbnailWidth(PPTMainFragment.this),
                                PPTMainFragment.getThumbnailHeight(PPTMainFragment.this), THUMBNAIL_QUALITY, page);
                        // Result -262 clears the busy flag and retries after 250 ms.
                        if(hr == -262)
                        {
                            CMLog.d("ThumbnailRequester", "kPoErrEventETC : "+hr);
                            PPTMainFragment.getThumbnailHandler(PPTMainFragment.this).setMakingThumbnail(false);
                            PPTMainFragment.getThumbnailHandler(PPTMainFragment.this).request(250);
                        }
                    } else {
                        mMakingThumbnail = false;
                    }
                }
            }
        }

        /**
         * A render already requested still calls back after this.
         */
        public void removeAllMessage() {
            this.removeMessages(MSG_UPDATE_SLIDE_LIST);
            this.removeMessages(MSG_ADD_THUMBNAIL);
            this.removeMessages(MSG_ADD_THUMBNAIL_DELAYED);
        }

        public void request(){
            removeAllMessage();

            Message msg = obtainMessage();
            msg.what = MSG_ADD_THUMBNAIL;
            sendMessage(msg);
        }

        public void request(int time){
            removeAllMessage();

            Message msg = obtainMessage();
            msg.what = MSG_ADD_THUMBNAIL;
            sendMessageDelayed(msg, time);
        }

        public boolean getDrawAllThumbnail(){
            return mDrawAllThumbnail;
        }

        public void setDrawAllThumbnail(boolean bflag){
            mDrawAllThumbnail = bflag;
        }

        public boolean getUpdateThumbnail(){
            return mUpdateThumbnail;
        }

        public void setUpdateThumbnail(boolean bflag){
            mUpdateThumbnail = bflag;
        }

        public void setMakingThumbnail(boolean bflag){
            mMakingThumbnail = bflag;
        }

        public void setThumbnailPage(int page){
            mThumbnailPage = page;
        }

        public int getThumbnailPage(){
            return mThumbnailPage;
        }


        /**
         * Started just before each render request; OnPptDrawSlidesBitmap and draw type 11 in
         * onDrawBitmap cancel it.
         */
        public void onRestTimer(){
            mTimer.startTimer();
        }

        public void onFinalizeTimer() {
            mTimer.cancelTimer();
        }
    }
}
