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

/**
 * Implementing the EvEditConstants and APIDef constant interfaces puts their constants in scope
 * here and in subclasses without qualification.
 */
public class PPTMainFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener,
        EvListener.PptEditorListener, AbsListView.OnScrollListener, EvEditConstants.EV_SCREENMODE_TYPE,
        EvEditConstants.EV_SLIDE_TEMPLATE_TYPE, EvEditConstants.EV_MOVE_TYPE, APIDef.VIDEO_STATUS,
        BTKeypadEventController.onBTKeyListener, View.OnLongClickListener, PPTMainFunction, View.OnClickListener
{
    /**
     * These codes are 1, 2 and 3. Keep them distinct so that a handler switching on the code can
     * tell them apart.
     */
    public static final int MSG_UPDATE_SLIDE_NOTE = 1;
    public static final int POPUPMENU_DISMISS = 2;
    public static final int POPUPMENU_SHOWING_TIME = 2500;
    public static final int SLIDE_SHOW_DIALOG_DISMISS = 3;
    /**
     * This is static and not final, so a write from any instance changes the value every fragment
     * sees.
     */
    public static float THUMBNAIL_QUALITY = 0.4f;

    public ArrayList<MasterPageItem> masterPageItems;
    protected Button startAllocatePage;
    protected Button startCurrentPage;
    protected Button startFirstPage;
    public CommonNotificationPopupWindow notificationPopup;
    public BTKeypadEventController btKeypadController;
    /**
     * Blank final fields like this one must be assigned exactly once in every constructor and
     * cannot be reassigned afterwards.
     */
    public final String fragmentTag;
    protected ExternalDisplayManager mExternalDisplayManager;
    protected ImageButton mSlideManageOpenCloseBtn;
    protected boolean mbPSlideMangeOpen;
    public boolean mbPSlideMangeOpenOption;
    protected boolean mbWaitingPSlideManageShow;
    public boolean isSlideShowPending;
    public View portraitSlideManageView;
    public LinearLayout horizontalListContainer;
    public LinearLayout headerLayout;
    public LinearLayout footerLayout;
    public View divider;
    public HorizontalListView horizontalSlideList;
    public ListView verticalSlideList;
    public SlideDragNDropAdapter slideAdapter;
    public PopupWindow popupWindow;
    public PopupWindow mSlideLayoutPopup;
    public View anchorView;
    public int pageCount;
    public int anchorX;
    public int anchorY;
    public boolean dragging;
    public int lastSlideIndex;
    public View mSlideManageLayout;
    public View mEmptyView;
    public FrameLayout mNoteContainer;
    public ExEditText noteEditText;
    public TextView infoTextView;
    public TranslateAnimation slideAnimation;
    public Bitmap slideBitmap;
    public String slideTitle;
    public int thumbnailWidth;
    public int thumbnailHeight;
    public boolean isPanelAnimating;
    public boolean keepThumbnail;
    public int marginX;
    public int marginY;
    public int lastPageNum;
    public int deleteTargetIndex;
    public int copyTargetIndex;
    public int lastCursorPos;
    protected int mPointerColor;
    protected int mMarkerType;
    protected int mMarkerThickness;
    protected int mMarkerColor;
    public int mPenThickness;
    public int highlightThickness;
    public int eraserSize;
    protected int mHDMIResolution;
    protected int mWIFIDisplayResolution;
    public int lastInsertPos;
    public boolean masterMode;
    public boolean isSettingChanged;
    public boolean mbPopupDismissed;
    public boolean isSlideShowRunning;
    public boolean isMemoPanelShown;
    public boolean isSlideListReady;
    public ImageView mSlideShowButton;
    public ImageView addSlideBtnPortrait;
    public ImageView addSlideBtnLandscape;
    public ImageView lSlideManageLeftButton;
    public AlertDialog slideAlertDialog;
    public boolean canPaste;
    public boolean animating;
    protected int mbeforeSlideShowForScreenMode;
    public int memoPanelSmallHeight;
    public int lastTouchY;
    public int noteLeftPadding;
    public int mLastMemoPanelSelect;
    /**
     * There are eleven fixed slots, and a twelfth layout image would need a new field.
     */
    public SlideLayoutImageView layoutImage1;
    public SlideLayoutImageView layoutImage2;
    public SlideLayoutImageView layoutImage3;
    public SlideLayoutImageView layoutImage4;
    public SlideLayoutImageView layoutImage5;
    public SlideLayoutImageView layoutImage6;
    public SlideLayoutImageView layoutImage7;
    public SlideLayoutImageView layoutImage8;
    public SlideLayoutImageView layoutImage9;
    public SlideLayoutImageView layoutImage10;
    public SlideLayoutImageView layoutImage11;
    public ExSlideInterface slideInterface;
    public SlideMemoManager mMemoManager;
    public TextContentPanel textContentPanel;
    public boolean thumbnailVisible;
    public final int defaultLayoutType;
    public final int popupTypeNote;
    public View.OnKeyListener keyListener;
    public Animation.AnimationListener mMasterAnimationListener;
    public Animation.AnimationListener hideAnimationListener;
    public DelayHandler delayHandler;
    public MasterThumbnailHandler masterThumbnailHandler;
    public ThumbnailHandler thumbnailHandler;
    public MainHandler mainHandler;
    public final int popupTypeSlide;
    public final int mLayoutFlags;
    public final int invisibleSlideOffset;
    public SlideNoteTextWatcher slideNoteTextWatcher;
    protected boolean surfaceBackUp;
    public DialogHandler dialogHandler;
    public int lastSelectedPage;
    protected MasterHandler mMasterHandler;
    public SlideDragNDropListView.SlideDragNDropListener dragDropListener;
    public ScrollView layoutScrollView;
    public View.OnTouchListener outsideTouchListener;
    public ColorPaletteLinearLayout.OnClickListener backgroundColorListener;
    public View.OnClickListener layoutClickListener;
    public List<ImageAdapter> imageAdapters;
    public boolean isMemoListRefreshPending;
    public boolean isGroupSelected;

    // Handlers hold the fragment weakly and forward their messages to it.
    public static class MainHandler extends Handler {
        /**
         * Because this is final, each handler forwards to one fragment for its whole life; a new
         * fragment needs a new handler.
         */
        public final WeakReference<PPTMainFragment> fragmentRef;

        public MainHandler(PPTMainFragment fragment) {
            fragmentRef = new WeakReference<PPTMainFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            // This is null once the fragment has been garbage collected. The message is then
            // dropped without any work, and the sender gets no sign that it was ignored.
            PPTMainFragment srcFragment = fragmentRef.get();
            if (srcFragment != null) {
                // This runs on the handler's Looper thread, so the fragment method is called there
                // and not on the sender's thread.
                srcFragment.pptMainHandleMessage(msg);
            }
        }
    }
    public static class DelayHandler extends Handler {
        public final WeakReference<PPTMainFragment> fragmentRef;
        public DelayHandler(PPTMainFragment fragment) {
            fragmentRef = new WeakReference<PPTMainFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            PPTMainFragment srcFragment = fragmentRef.get();
            if (srcFragment != null) {
                srcFragment.pptDelayHandleMessage(msg);
            }
        }
    }
    public static class DialogHandler extends Handler {
        public final WeakReference<PPTMainFragment> fragmentRef;
        public DialogHandler(PPTMainFragment fragment) {
            fragmentRef = new WeakReference<PPTMainFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            PPTMainFragment srcFragment = fragmentRef.get();
            if (srcFragment != null) {
                srcFragment.pptDlgHandleMessage(msg);
            }
        }
    }

    public static class MasterHandler extends Handler {
        public final WeakReference<PPTMainFragment> fragmentRef;
        public MasterHandler(PPTMainFragment fragment) {
            fragmentRef = new WeakReference<PPTMainFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            PPTMainFragment srcFragment = fragmentRef.get();
            if (srcFragment != null) {
                srcFragment.pptMasterHandleMessage(msg);
            }
        }
    }
}
