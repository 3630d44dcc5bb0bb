package com.privenex.document.slide;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.base.CMLog;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.porting.B2BConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The class define the function of PPT editor related to UI
 *
 */
public class PPTMainFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener,
        EvListener.PptEditorListener, AbsListView.OnScrollListener, EvEditConstants.EV_SCREENMODE_TYPE,
        EvEditConstants.EV_SLIDE_TEMPLATE_TYPE, EvEditConstants.EV_MOVE_TYPE, APIDef.VIDEO_STATUS,
        BTKeypadEventController.onBTKeyListener, View.OnLongClickListener, PPTMainFunction, View.OnClickListener {

    /**
     * The first five values line up with the item order of showMasterObjectInsertDialog.
     */
    public interface MASTER_LAYOUT_FRAME {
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

    public final String fragmentTag;

    protected boolean mbPSlideMangeOpen;

    /**
     * The quality passed to ISlideObjStartEx for every slide thumbnail. It is static, so a change
     * affects all instances.
     */
    public static float THUMBNAIL_QUALITY = 0.4f;

    public boolean m_bMasterMode;

    public View m_evEmptyView;
    public LinearLayout m_ll_H_Layer;
    public LinearLayout m_ll_Header;
    public View m_showMenuView;

    public int lastSlideIndex;
    public int m_nX;
    public int m_nY;

    public boolean m_keyboardShow;

    protected MasterHandler mMasterHandler;

    public ThumbnailHandler m_oHandler_Thumbnail;
    public MasterThumbnailHandler mMasterThumbnailHandler;

    public ExEditText m_etNote;
    public FrameLayout m_ll_Note_Container_H;

    public SlideLayoutImageView commonContentsImg;
    public SlideLayoutImageView verticalContentsImg;
    public SlideLayoutImageView commonTextImg;
    public SlideLayoutImageView verticalTextImg;
    public final int commonLayoutType;

    public BTKeypadEventController m_evBTController;

    public View.OnKeyListener m_oNoteKeyListener;
    public Animation.AnimationListener m_oHideAnimationListener;
    public Animation.AnimationListener m_oShowAnimationListener;

    public List<ImageAdapter> imageAdapters;

    public ArrayList<MasterPageItem> m_oPageList;

    public final void invokeUpdate() {
        updateInternal();
    }

    public void tempVariableInit() {
        m_showMenuView = null;
        // -1 marks that no slide index has been recorded yet.
        lastSlideIndex = -1;
        m_nX = 0;
        m_nY = 0;
    }

    // Each checked item maps to one bit of the master page element flags.
    public final void showMasterElementDialog() {
        CharSequence[] items = {getString(AppResources.string.fm_property_item_title),
                getString(AppResources.string.dm_text), getString(AppResources.string.po_menu_item_sort_date),
                getString(AppResources.string.dm_slide_number), getString(AppResources.string.dm_page_footer)};
        // Bits 1, 2, 4, 8 and 0x10 map to the five items in the order of the items array; higher
        // bits are ignored.
        int elements = mEvInterface.IGetPPTMasterPageElement();
        // The array is captured by the listener below and updated in place, so it always holds the
        // current state of the dialog.
        final boolean[] checkedItems = new boolean[5];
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
        builder.setTitle(AppResources.string.dm_slide_master_layout);
        // The change is applied on every tick, not on OK. Each click rebuilds the whole flag set
        // from the shared checkedItems array. For example, items 0 and 3 checked send 1 | 8 = 9.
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
                SlideManagerAPI.getInstance().masterSlideElementInsert(elementFlags);
            }
        });
        // OK and Cancel have no listeners, so Cancel does not undo ticks already sent to the
        // engine.
        builder.setPositiveButton(AppResources.string.cm_btn_ok, null);
        builder.setNegativeButton(AppResources.string.cm_btn_cancel, null);
        builder.show();
    }

    public void updateMasterThumbnail() {
        // Data is read before the list is rebuilt, and the list is rebuilt before thumbnails are
        // requested from page 0.
        getSlideMasterPreData();
        updateMasterPageList();
        requestMasterThumbnail(0);
    }

    public void onHidePSlideManage() {

        // Hides only when the manager is open. The config check below can hide it again even when
        // it was already closed.
        if(mbPSlideMangeOpen) {
            onHidePSlideManage(true, false);
        }

        // KB 제품군은 thumbnail bar가 항상 보여야 한다.
        if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER) {
            onHidePSlideManage(true, false);
        }
    }

    public final void notifyImageAdapterChanged(int layoutPosition) {
        // Positions past the end of the list are ignored, as is a null list.
        if(imageAdapters != null && imageAdapters.size() > layoutPosition)
            imageAdapters.get(layoutPosition).notifyDataSetChanged();
    }

    // ppt 파일의 master page count를 반환한다.
    public final int getMasterPageCount() {
        int count = 0;
        // Counts every item, master layouts included; 0 when there is no list.
        if(m_oPageList != null) {
            count = m_oPageList.size();
        }
        return count;
    }

    // ppt 파일의 page count를 반한한다.
    public final int getPSlideCount() {
        int count = 0;
        if(m_oPageList != null) {
            for(int i = 0; i < m_oPageList.size(); i++) {
                MasterPageItem item = m_oPageList.get(i);
                // Only items that are not master layouts are counted.
                if(item.isMasterLayout() == false)
                    count++;
            }
        }
        return count;
    }

    public final boolean hasMultiplePSlides() {
        // True from two non-layout items upward.
        return getPSlideCount() >= 2;
    }

    // Slide index of a layout: the index of the first item of the master plus the layout offset.
    public final int getLayoutSlideIndex(int masterIndex, int layoutIndex) {
        if(m_oPageList != null) {
            for(MasterPageItem item : m_oPageList) {
                if(item.getMasterIndex() == masterIndex) {
                    // Only the first item of the master counts. If that item has index 4,
                    // layoutIndex 1 gives 4 and layoutIndex 3 gives 6.
                    return item.m_nIndex + layoutIndex - 1;
                }
            }
        }
        // -1 when the list is null or no item belongs to the master.
        return -1;
    }

    public final void showMasterObjectInsertDialog() {
        CharSequence[] items = {getString(AppResources.string.dm_content),
                getString(AppResources.string.dm_content_port), getString(AppResources.string.dm_text),
                getString(AppResources.string.dm_text_port), getString(AppResources.string.slide_ani_frame_picture)};
        PhAlertDialog.Builder builder = new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme());
        builder.setTitle(AppResources.string.dm_slide_master_object_insert);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The item position is sent as the message code. Positions 0 to 4 equal the
                // MASTER_LAYOUT_FRAME values of the same order, from INSERT_CONTENTS to
                // INSERT_IMAGE.
                PPTMainFragment.this.mMasterHandler.sendEmptyMessage(which);
            }
        });
        builder.show();
    }

    // master slide list item 클래스
    public static class MasterPageItem {
        public boolean m_bSelected;
        public int m_nSlideLayoutIndex;
        public Bitmap m_oThumbnail;
        public boolean m_bIndicatorSelected = false;
        public int m_nIndex;
        public int m_nSlideMasterIndex;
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

    public final void collectMasterPages(int masterIndex, ArrayList<MasterPageItem> pageList) {
        if(m_oPageList == null )
            return;

        // Ext type 5 collects the non-layout items of the master; every other type collects its
        // layout items.
        if(mDocInfo.getDocExtType() == 5)
        {
            for(MasterPageItem item : m_oPageList) {
                if(item.m_nSlideMasterIndex == masterIndex && item.m_bMasterLayout == false) {
                    // Items are appended, not replaced, so the caller passes an empty list to get
                    // only this master's pages.
                    pageList.add(item);
                }
            }
        }
        else{
            for(MasterPageItem item : m_oPageList ) {
                if(item.m_nSlideMasterIndex == masterIndex && item.m_bMasterLayout == true) {
                    pageList.add(item);
                }
            }
        }
    }

    public final void requestSlideThumbnail() {
        // The busy flag is cleared so the new request is not dropped by handleMessage.
        m_oHandler_Thumbnail.removeAllMessage();
        m_oHandler_Thumbnail.setMakingThumbnail(false);
        m_oHandler_Thumbnail.request(0);
    }

    public final void requestMasterThumbnail(int nPage) {
        // Pending messages are removed and the busy flag is cleared first, so the walk restarts
        // cleanly from nPage after 250 ms.
        mMasterThumbnailHandler.removeAllMessage();
        mMasterThumbnailHandler.setMakingThumbnail(false);
        mMasterThumbnailHandler.setPage(nPage);
        mMasterThumbnailHandler.request(250);
    }

    @Override
    public int GetPageListCount() {
        // Always 1, whatever the page list holds.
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
            if (convertView == null) {
                preview = new ImageView(m_oContext);
                preview.setLayoutParams(new AbsListView.LayoutParams(PPTMainFragment.this.getResources()
                        .getDimensionPixelSize(AppResources.dimen.slidemaster_layout_item_width),
                        PPTMainFragment.this.getResources()
                        .getDimensionPixelSize(AppResources.dimen.slidemaster_layout_item_height)));
                int dataPadding = PPTMainFragment.this.getResources()
                        .getDimensionPixelSize(AppResources.dimen.slidemaster_layout_item_padding);
                preview.setPadding(dataPadding, dataPadding, dataPadding, dataPadding);
            } else {
                preview = (ImageView) convertView;
            }
            // A null thumbnail leaves the image view as it is.
            Bitmap m_oThumbnail = m_oLayoutList.get(position).m_oThumbnail;
            preview.setBackgroundResource(AppResources.drawable.slide_layout_add_selector);
            if (m_oThumbnail != null) {
                preview.setImageBitmap(m_oThumbnail);
            }
            preview.setFocusable(false);
            // The position is stored as the tag, so click handlers can find the item without an
            // item id.
            preview.setTag(Integer.valueOf(position));
            preview.setFocusableInTouchMode(false);
            preview.setClickable(false);
            return preview;
        }

        @Override
        public long getItemId(int position) {
            // Every item shares id 0, so ids cannot tell items apart.
            return 0L;
        }
    }

    public class SlideNoteTextWatcher implements TextWatcher {
        public boolean isKeyboardInput = true;
        public boolean isEdited = false;

        @Override
        public void afterTextChanged(Editable editable) {
            // Text set with isKeyboardInput false is not cut.
            if (!isKeyboardInput) {
                return;
            }
            String text = editable.toString();
            // Notes are cut to 3000 chars outside view mode. The setText call runs this watcher
            // again, but the text is then at the limit, so it does not loop.
            if (text.length() > 3000 && !PPTMainFragment.this.isViewMode()) {
                PPTMainFragment.accessNoteEditText(PPTMainFragment.this).setText(text.substring(0, 3000));
                PPTMainFragment.accessNoteEditText(PPTMainFragment.this).setSelection(3000);
            }
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // The toast shows on each change while the text is over the limit; cutting the text
            // happens in afterTextChanged.
            if (text.length() > 3000 && !PPTMainFragment.this.isViewMode()) {
                ToastManager.INSTANCE.onMessageCenter(PPTMainFragment.this.getActivity(),
                        String.format(PPTMainFragment.this.getString(AppResources.string.fm_err_limit_filelength),
                        Integer.valueOf(3000)));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
    }

    // Thumbnail 제작 요청용 timer
    public class ThumbnailTimer {
        /**
         * Milliseconds the busy flag may stay set after a request before it is cleared.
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
                    if( PPTMainFragment.accessThumbnailHandler(PPTMainFragment.this) != null )
                        PPTMainFragment.accessThumbnailHandler(PPTMainFragment.this).setMakingThumbnail(false);
                }
            };
        }

        public void cancelTimer(){
            mHandler.removeCallbacks(mResetRunnable);
        }

        public void startTimer(){
            // Pending resets are removed first, so at most one reset is queued and each start
            // pushes the deadline 5 s forward.
            mHandler.removeCallbacks(mResetRunnable);
            mHandler.postDelayed(mResetRunnable, mTimeout);
        }
    }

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

                // A message that arrives while a request is in flight is dropped, not retried.
                if(isFinishing() || mbMakingThumbnail){
                    CMLog.e("PPTMainFragment", "[MasterThumbnailHandler] finishing or can not make flag");
                    return;
                }

                // The engine is not ready, so the same message code is posted again after
                // mUpdateDelay (100 ms) until it is.
                if(canRequestThumbnail() == false){
                    Message rMsg = this.obtainMessage();
                    rMsg.what = msg.what;
                    this.sendMessageDelayed(rMsg, mUpdateDelay);
                    return;
                }

                // end of slide?
                if(mCurrentPage >= PPTMainFragment.accessTotalPageCount(PPTMainFragment.this))
                {
                    setDrawAllThumbnail(true);
                    setUpdateThumbnail(true);
                    return;
                }

                // make request thumbnail.
                setMakingThumbnail(true);

                CMLog.d("PPTMainFragment", "[MasterThumbnailHandler] mCurrentPage : " + mCurrentPage);

                if(PPTMainFragment.accessIsMasterLayoutPage(PPTMainFragment.this, mCurrentPage))
                {
                    mEvInterface.IGetPPTLayoutPageInfo(getMasterIndex(mCurrentPage), getMasterLayoutIndex(mCurrentPage),
                            PPTMainFragment.accessThumbnailWidth(PPTMainFragment.this),
                            PPTMainFragment.accessThumbnailHeight(PPTMainFragment.this));
                }
                else
                {
                    // A result of 0 returns before mCurrentPage is advanced, so the same page is
                    // asked for again on the next request.
                    if(mEvInterface.IGetPPTMasterPageInfo(getMasterIndex(mCurrentPage),
                            PPTMainFragment.accessThumbnailWidth(PPTMainFragment.this),
                            PPTMainFragment.accessThumbnailHeight(PPTMainFragment.this)) == 0)
                    {
                        CMLog.e("PPTMainFragment", "[MasterThumbnailHandler] IGetPPTMasterPageInfo result : 0");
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

        /**
         * All three codes are removed, so a new request replaces anything queued instead of adding
         * to it.
         */
        public void removeAllMessage() {
            CMLog.d("MasterThumbnailRequester ", "cancel thumbnail request");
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

        /**
         * The time is a delay in milliseconds before the first message.
         */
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

        public int mThumbnailPage = 0;
        public boolean mDrawAllThumbnail = false;
        public boolean mUpdateThumbnail = false;
        public boolean mMakingThumbnail = false;

        public ThumbnailTimer mTimer = new ThumbnailTimer();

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

                if(PPTMainFragment.accessIsReadyForThumbnail(PPTMainFragment.this) == false){
                    return;
                }

                if(canRequestThumbnail() == false){
                    Message rMsg = this.obtainMessage();
                    rMsg.what = msg.what;
                    this.sendMessageDelayed(rMsg, mUpdateDelay);
                    return;
                }

                // get current visible page.
                int page = mThumbnailPage;
                // A stored thumbnail page other than 0 is used as it is. Otherwise the visible
                // slide is asked for.
                if(page == 0){
                    if(msg.what == MSG_ADD_THUMBNAIL || (msg.what == MSG_UPDATE_SLIDE_LIST)) {
                        page = getVisibleSlideImage();
                    }
                }

                // The delayed code always takes an invisible slide and overrides the choice above.
                if(msg.what == MSG_ADD_THUMBNAIL_DELAYED) {
                    page = getInvisibleSlideImage();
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
                    if(PPTMainFragment.accessIsSlideObjectBusy(PPTMainFragment.this) == false) {
                        // The timer is started before the engine call. If no completion clears the
                        // busy flag within 5 s, the timer clears it so later requests are not
                        // dropped forever.
                        onRestTimer();
                        int hr = mEvInterface.ISlideObjStartEx(PPTMainFragment.accessThumbnailWidth(PPTMainFragment.this),
                                PPTMainFragment.accessThumbnailHeight(PPTMainFragment.this), THUMBNAIL_QUALITY, page);
                        // -262 drops the busy flag and retries after 250 ms, replacing any queued
                        // message.
                        if(hr == -262)
                        {
                            CMLog.d("ThumbnailRequester", "kPoErrEventETC : "+hr);
                            PPTMainFragment.accessThumbnailHandler(PPTMainFragment.this).setMakingThumbnail(false);
                            PPTMainFragment.accessThumbnailHandler(PPTMainFragment.this).request(250);
                        }
                    }
                }
            }
        }

        /**
         * All three codes are removed, so a new request replaces anything queued instead of adding
         * to it.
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

        /**
         * The time is a delay in milliseconds before the first message.
         */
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


        public void onRestTimer(){
            mTimer.startTimer();
        }

        public void onFinalizeTimer() {
            mTimer.cancelTimer();
        }
    }

    public static class MainHandler extends Handler {
        /**
         * The weak reference lets the fragment be collected while messages are queued. Messages
         * that arrive after it is gone are dropped.
         */
        public final WeakReference<PPTMainFragment> fragmentRef;
        public MainHandler(PPTMainFragment fragment) {
            super();
            fragmentRef = new WeakReference<PPTMainFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PPTMainFragment fragment = fragmentRef.get();
            if(fragment != null) {
                fragment.pptMainHandleMessage(msg);
            }
        }
    }

    public static class DialogHandler extends Handler {
        /**
         * The weak reference lets the fragment be collected while messages are queued. Messages
         * that arrive after it is gone are dropped.
         */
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

    public static class DelayHandler extends Handler {
        /**
         * The weak reference lets the fragment be collected while messages are queued. Messages
         * that arrive after it is gone are dropped.
         */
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

    public static class MasterHandler extends Handler {
        /**
         * The weak reference lets the fragment be collected while messages are queued. Messages
         * that arrive after it is gone are dropped.
         */
        public final WeakReference<PPTMainFragment> fragmentRef;
        public MasterHandler(PPTMainFragment fragment) {
            super();
            fragmentRef = new WeakReference<PPTMainFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PPTMainFragment fragment = fragmentRef.get();
            if(fragment != null) {
                fragment.pptMasterHandleMessage(msg);
            }
        }
    }
}
