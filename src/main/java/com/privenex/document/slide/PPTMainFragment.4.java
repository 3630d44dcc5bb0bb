package com.privenex.document.slide;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.InsertOnlineVideoDialog;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.toast.ToastManager;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.SpellCheckManager;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;
import java.util.ArrayList;

public class PPTMainFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener,
                                                                                                EvListener.PptEditorListener,
                                                                                                AbsListView.OnScrollListener,
                                                                                                EvEditConstants.EV_SCREENMODE_TYPE,
                                                                                                EvEditConstants.EV_SLIDE_TEMPLATE_TYPE,
                                                                                                EvEditConstants.EV_MOVE_TYPE,
                                                                                                APIDef.VIDEO_STATUS,
                                                                                                BTKeypadEventController.onBTKeyListener,
                                                                                                View.OnLongClickListener, PPTMainFunction, View.OnClickListener {

    /**
     * Passed as the quality argument when slide object rendering starts for thumbnails. It is
     * public, static and not final, so any code can change it.
     */
    public static float THUMBNAIL_QUALITY = 0.4f;

    public ArrayList<MasterPageItem> masterPageItems;

    protected ImageButton mSlideManageOpenCloseBtn; // 슬라이드 관리 열기/닫기 버튼

    public boolean masterMode;

    public LinearLayout horizontalListContainer;
    public LinearLayout headerLayout;
    public LinearLayout footerLayout;
    public View divider;
    public HorizontalListView horizontalSlideList;
    public ListView verticalSlideList;
    public SlideDragNDropAdapter slideAdapter;

    public PopupWindow popupWindow; // 메모 팝업 창.

    public int lastActionCode;

    public View mSlideManageLayout;

    public ExEditText noteEditText;
    public TextView infoTextView;
    public TranslateAnimation slideAnimation;

    public int thumbnailWidth;
    public int thumbnailHeight;

    public boolean dragging;
    public boolean animating;

    public int lastTouchY;

    public boolean mbPopupDismissed; // 아웃사이드 터치로 팝업이 dismiss 된 후, 사용자의 실제 터치가 해당 메뉴나 버튼을 터치하더라도 무시하기 위한 플래이그.

    public boolean slidePanelHidden;
    public boolean drawSmartGuides;

    public ImageView mSlideShowButton;
    public ImageView addSlideBtnPortrait;
    public ImageView lSlideManageLeftButton;
    public ImageView addSlideBtnLandscape;

    // screen mode saved before the slide show starts
    protected int mbeforeSlideShowForScreenMode;

    public int startPageNum;
    public int lastPageNum;

    public SlideLayoutImageView layoutImage11;

    public Animation.AnimationListener panelHideAnimationListener;

    public MasterThumbnailHandler masterThumbnailHandler;
    public ThumbnailHandler thumbnailHandler;
    public MainHandler mainHandler;

    public final int listItemWidth;
    public final int listItemHeight;

    /** drag & drop 리스너 */
    public SlideDragNDropListView.SlideDragNDropListener dragDropListener;

    public View.OnTouchListener outsideTouchLayout;

    public boolean masterThumbnailRefreshPending;
    public boolean isMemoPanelShown;


    /**
     * Called back to render one slide thumbnail; engine page numbers are 1-based and adapter slots
     * 0-based, so page 3 maps to slot 2. A zero width or height returns null before the adapter is
     * touched. The returned bitmap is the same instance stored in the adapter, so both share one
     * buffer.
     */
    @Override
    public Bitmap OnPptGetSlidesBitmap(int bForSlideshow, int nPageNum, int thumbnail_width, int thumbnail_height, boolean bReRendering, String szFullpath) {
        if(thumbnail_width == 0 || thumbnail_height == 0) {
            CMLog.d("PPTMainFragment","OnPptGetSlidesBitmap 1" + nPageNum);
            return null;

        }

        CMLog.d("PPTMainFragment", "OnPptGetSlidesBitmap pageNum:" + nPageNum);
        Bitmap recyclableBitmap = slideAdapter.getItemImage(nPageNum-1);
        // A Bitmap cannot change size, so a cached bitmap of another size is recycled and
        // replaced. For example, a cached 160x120 bitmap with a 200x150 request is freed and a new
        // 200x150 one is created; a matching size is reused as is.
        if(recyclableBitmap != null && (recyclableBitmap.getWidth() != thumbnail_width || recyclableBitmap.getHeight() != thumbnail_height)) {
            recyclableBitmap.recycle();
            recyclableBitmap = null;
        }

        if(recyclableBitmap == null)
            recyclableBitmap = Bitmap.createBitmap(thumbnail_width, thumbnail_height, B2BConfig.USE_BITMAP_CONFIG());

        // Any nonzero bForSlideshow counts as true.
        slideAdapter.changeListItems(nPageNum -1, bForSlideshow != 0, recyclableBitmap, bReRendering);

        return recyclableBitmap;
    }

    @Override
    public void OnPptSlideexInsert() {
        slideAdapter.onInsert();
    }


    @Override
    public void OnReadEmbedChart(int nType, int left, int top, boolean bPngxDefine) {
        CMLog.e("LOG_CAT", "OnReadEmbedChart(" + nType + ", " + left + ", " + top + ", " + bPngxDefine);
    }

    @Override
    public void OnResultResizeObjActivity(Intent data){
        super.OnResultResizeObjActivity(data);
        String fromType = data.getStringExtra("type");
        if(fromType.equals("table"))
            mEvInterface.IEditPageRedrawBitmap();
    }



    @Override
    public void OnSpellCheck(String rWord, int nGroup ,int left, int top, int right, int bottom, int nID, int nSec, int nSpellCount) {
        if(mbSpellCheck) {
            mSpellCheckMgr = SpellCheckManager.getInstance();
            mSpellCheckMgr.setActivity(getActivity());
            mSpellCheckMgr.setWord(rWord, nGroup, left, top, right, bottom, nID, nSec, 0);
        }
    }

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
     * Applies an engine undo or redo to the thumbnail list. nPage and nTargetPage are 1-based and
     * shifted to 0-based slots. undoAction values other than 1, 2, 3, 6 and 12 leave the list
     * unchanged.
     */
    public void PreOnUndoOrRedo(boolean value, int undoAction, int nPage, int nTargetPage) {

        // instanceof is also false for null, so a missing adapter returns here too.
        if(slideAdapter instanceof SlideDragNDropAdapter == false)
            return;

        final SlideDragNDropAdapter slideAdapter = this.slideAdapter;

    switch(undoAction) {
        case 1: // insert slide
            slideAdapter.onInsertAtLocation(nPage - 1);

            AdapterView<ListAdapter> listview = getCurrentSlideListView();

            if (listview != null) {
                if (listview instanceof SlideDragNDropListView)
                    ((SlideDragNDropListView) listview).setSelectedItem(slideAdapter.getSelectedPosition());
                if (listview instanceof SlideDragNDropHorizontalListView)
                    ((SlideDragNDropHorizontalListView) listview).setSelectedItem(slideAdapter.getSelectedPosition());

                // Only re-inserting a slide redraws thumbnails and moves the engine to the
                // restored page. Other cases only edit the list.
                thumbnailHandler.setDrawAllThumbnail(false);
                thumbnailHandler.request(0);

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
     * Rebuilds the slide list with one empty item per page; thumbnails are filled in later by the
     * refresh. The row layout depends on orientation and on whether the memo panel is shown. Any
     * orientation other than portrait uses the landscape layouts.
     */
    public final void initSlideView() {

        if(slideAdapter instanceof SlideDragNDropAdapter) {
            slideAdapter.onListClear();
            ((SlideDragNDropAdapter)slideAdapter).setSlideView(true);


            long nHandle = 0;
            if(mEvInterface != null)
                nHandle = mEvInterface.getJNIInterfaceHandleValue();

            // Order is view, image, page number, hidden-page flag.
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

            // Landscape shows the vertical list and portrait the horizontal one. An undefined
            // orientation refreshes neither list.
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                refreshSlideListWithThumbnails( verticalSlideList);
            }
            else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                refreshSlideListWithThumbnails( horizontalSlideList);
            }
        }
    }

    /**
     * Master counterpart of initSlideView. A null adapter leaves the list untouched; otherwise
     * items are rebuilt with one empty item per master page. Non-portrait orientations use the
     * vertical list.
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

        // Master rows bind five views, including a layout image; slide rows use four.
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
     * Returns true only if the panel was visible and the hide animation was started. The listener
     * is attached before the animation starts so that it receives the end callback.
     * slidePanelHidden is set before the layout updates so they see the new state.
     */
    public final boolean hideSlideManagePanel() {
        if(mSlideManageLayout.getVisibility() == View.VISIBLE) {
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
     * Phones open a full activity; other devices show a dialog hosted by the DocumentFragment in
     * R.id.fragment. Both use the same request code, so one result path handles both.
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
     * Portrait switches the engine screen mode, while landscape only marks the side panel hidden.
     * Both then relayout for the current orientation.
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
            slidePanelHidden = true;
        }
        onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
        updateLayoutForOrientation(configuration.orientation);
        mainHandler.sendEmptyMessage(4);
        updateNoteText();
        updateEditMenu();
    }

    /**
     * Flicking and pending thumbnail messages are stopped before the slide show activity starts,
     * so this editor does not keep rendering thumbnails while the slide show runs.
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
        slideShowIntent.putExtra("START_PAGE_NUM", startPageNum);
        slideShowIntent.putExtra("LAST_PAGE_NUM", lastPageNum);
        slideShowIntent.putExtra("START_CURRENT_PAGE", startCurrentPage);
        slideShowIntent.putExtra("SLIDE_THUMBNAIL_IMAGE_WIDTH", thumbnailWidth);
        slideShowIntent.putExtra("SLIDE_THUMBNAIL_IMAGE_HEIGHT", thumbnailHeight);
        slideShowIntent.putExtra("ORIENTATION", getOrientation());
        slideShowIntent.putExtra("INTERFACE_HANDLE", getInterfaceHandle());
        slideShowIntent.putExtra("PASSWORD_DOCUMENT", mDocInfo.isPassword());
        slideShowIntent.putExtra("PEN_SHOW", mEvInterface.IsPenDrawFrameShow());
        // Saved so the editor's screen mode can be restored after the slide show returns.
        mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
        // The adapter is handed over through a static holder rather than the intent.
        SlideDragNDropAdapter.keepInstance(slideAdapter);
        slideShowIntent.putExtra("INTCMD", ((PhDocEditInfo)mDocInfo).getOpenType());
        startActivityForResult(slideShowIntent, 11);
    }

    public final void toggleGuides() {
        // XOR with true flips the flag.
        drawSmartGuides ^= true;
        mEvInterface.ISetGuides(drawSmartGuides);
        updateGuidesMenu();
    }

    public boolean canRequestThumbnail() {
        CMLog.d("PPTMainFragment", "[canRequestThumbnail]");
        if(slideAdapter != null && getActionMode() != PhBaseDefine.PhActionMode.CROP) {
            // && binds tighter than ||, so this reads as (an active gesture on a non-null
            // processor) or dragging or animating; any one of these blocks the request.
            if(mView.getGestureProc() != null && !mView.getGestureProc().isNoneGestureEvent() || dragging || animating) {
                CMLog.e("PPTMainFragment", "[canRequestThumbnail] can not request [2]");
                return false;
            }
            // A lastTouchY of 0 means no touch is being tracked, so only a recorded touch with an
            // unfinished scroll blocks the request.
            if(lastTouchY != 0 && !isScrollFinished()) {
                CMLog.e("PPTMainFragment", "[canRequestThumbnail] can not request [3]");
                return false;
            }
            // Only the default branch can return true, and only when no content search is active.
            // Codes 538 and 542 start slide object rendering for the current page directly and
            // still return false, so the caller does not request a thumbnail as well.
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
     * onDuplicate returns a 0-based slot and the engine takes 1-based pages, so slot 4 becomes
     * page 5. The engine then moves to the adapter's selected slide, and thumbnails are requested
     * again.
     */
    public void copyCurrentSlideByShortcut() {
        int duplicatedPosition = slideAdapter.onDuplicate();
        EV.PPTSLIDE_PAGE_LIST pptslidePageList = mEvInterface.EV().getPptslidePageList();
        mEvInterface.ISlideManage(0, duplicatedPosition + 1, 7, 0, 0, pptslidePageList);
        EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, slideAdapter.getSelectedPosition() + 1);
        thumbnailHandler.setDrawAllThumbnail(false);
        thumbnailHandler.request(0);
    }

    public final void showColorPicker(int colorType, int colorValue) {
        Intent intent = new Intent(getActivity(), ColorPickerActivity.class);
        intent.putExtra("color_type", colorType);
        intent.putExtra("color_value", colorValue);
        intent.putExtra("style_type", GUIStyleInfo.StyleType.eSlide.getInt());
        startActivityForResult(intent, 21);
    }

    /**
     * Only ACTION_DOWN is swallowed, and only while the popup is still showing; that clears the
     * flag. If the popup is already gone, the flag stays set and the touch passes through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // swallow the touch that follows a popup dismissed by an outside touch
        if(event.getAction() == MotionEvent.ACTION_DOWN && mbPopupDismissed) {
            if(popupWindow != null && popupWindow.isShowing()) {
                mbPopupDismissed = false;
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Re-inflates row resources for the current orientation without rebuilding items, then
     * rebinds. The adapter is attached only if the list has none, and the selection is reapplied
     * in either case.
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
     * Does nothing until loading is complete. When the selected slide already matches the engine
     * page and that page is unmodified, it returns without any refresh.
     */
    public final void updateCurrentSlideThumbnail() {
        if(!mIsTotalLoadComplete)
            return;

        if(mSlideManageLayout.getVisibility() == View.VISIBLE)
            updateNoteText();

        if(slideAdapter instanceof SlideDragNDropAdapter) {
            int selectedPage = slideAdapter.getSelectedPosition() + 1;
            int nCurPage = mEvInterface.IGetConfig().nCurPage;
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
                // Engine page is 1-based and the adapter selection is 0-based.
                slideAdapter.setSelectedPosition(nCurPage - 1, true);
                if(divider.getVisibility() == View.VISIBLE) {
                    ((SlideDragNDropListView)verticalSlideList).setSelectedItem(slideAdapter.getSelectedPosition());
                }
                if(horizontalListContainer.getVisibility() == View.VISIBLE) {
                    // Posted so the horizontal selection is applied on a later pass of the list's
                    // message queue, after pending work on the list has run.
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
                    // Master thumbnails are requested with argument 0 and slide thumbnails with
                    // 250, both only when the page reports a modification.
                    masterThumbnailRefreshPending = true;
                    requestMasterThumbnails(0);
                }
            } else if(mEvInterface.IPageModified_Editor(nCurPage)) {
                thumbnailHandler.setDrawAllThumbnail(false);
                thumbnailHandler.request(250);
            }
        }
    }

    /**
     * Releases views and listeners only when the memory-leak check flag is on; otherwise the
     * fields are kept. Listeners are detached before each reference is cleared.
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
                // The root view is taken before the list field is cleared so that unbindDrawables
                // can still walk the whole tree.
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

    @Override
    public void finish(){
        super.finish();
        if(slideAdapter != null) {
            slideAdapter.onClear();
        }
    }
}
