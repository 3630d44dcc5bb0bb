/*
 * Shows a slide's animations as a list taken from the editing engine, and lets the user reorder
 * them by drag and drop in move mode or check and delete them in delete mode. onCreate and
 * reloadAnimationList copy each engine animation sequence into the adapter. The drag listener
 * reorders locally, sends the move to the engine and then rebuilds the list from it. Tapping a row
 * opens SlideAnimationAddActivity for a result, and onActivityResult writes the returned values
 * back through SlideAPI before rebuilding. The mode field is shared by the adapter, the list view
 * and the action bar, and markCurrentFrameItems must run after every rebuild or removal.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.base.BaseViewListActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

/**
 * Registers itself with the engine as the PPT editor listener. Most editor callbacks below do
 * nothing here, and the key, scroll and action bar hooks drive the list.
 */
public class SlideAnimationListActivity extends BaseViewListActivity implements EvListener.PptEditorListener, AbsListView.OnScrollListener, EvEditConstants.EV_SLIDE_TEMPLATE_TYPE, EvEditConstants.EV_MOVE_TYPE, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.BaseActivityEventType, PhTitleViewActionBar.ActionItemListener, View.OnKeyListener {
    public final String tag = "SlideAnimationListActivity";

    /**
     * The two values the mode field can hold. toggleSelectionMode copies each change to both the
     * adapter and the list view so they agree.
     */
    public interface AnimationModes {
        int ANIMATION_MOVE_MODE = 1;
        int ANIMATION_DELETE_MODE = 2;
    }

    /**
     * Fetched in onCreate. It is registered again with this activity as listener whenever a child
     * activity returns.
     */
    public EvInterface evInterface = null;

    public SlideAnimationDragNDropAdapter adapter = null;
    public ListView listView = null;

    public int mode = AnimationModes.ANIMATION_MOVE_MODE;
    public TextView deleteButton = null;
    public LinearLayout layout = null;

    public ExSlideInterface exSlideInterface = new ExSlideInterface();

    public int animationCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_animation_list);

        deleteButton = (TextView) findViewById(R.id.annot_btn_delete_text);
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Read before removal, because the checks are gone afterwards. If every row was
                // checked the list ends up empty, so the activity closes with RESULT_OK.
                boolean isAllSelected = adapter.isAllSelected();

                adapter.removeSelectedList();
                // Rows shift after a removal, so the current-frame marks are set again before the
                // redraw.
                markCurrentFrameItems();
                adapter.notifyDataSetChanged();

                refreshDeleteButton();
                refreshActionBar();

                if (isAllSelected) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
        });

        // Hidden at start because the screen opens in move mode. toggleSelectionMode shows it on
        // entering delete mode.
        deleteButton.setVisibility(View.GONE);

        layout = (LinearLayout) findViewById(R.id.slideanimationlist_layout);

        // create actionbar
        mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.SLIDE_ANIMATION_LIST, GUIStyleInfo.StyleType.eSlide);
        mActionBar.show();

        evInterface = EvInterface.getInterface();
        // Only the PPT editor slot is filled, so this activity receives the PptEditorListener
        // callbacks.
        evInterface.ISetListener(null, this, null);

        adapter = new SlideAnimationDragNDropAdapter(this);
        // The handler lets the adapter post move commands, which the handler field forwards to the
        // list view's setMove.
        adapter.initResources(R.layout.slide_animation_list_item, new int[] { R.id.slide_animation_list_item, R.id.slide_animation_list_number, R.id.slide_animation_list_ico, R.id.slide_animation_list_name, R.id.slide_animation_list_move, R.id.slide_animation_list_check }, handler);

        SlideAnimationDragNDropListItem itemAdapter = null;
        // Rows are flattened sequence by sequence, and a null sequence adds nothing. The rest of
        // the code treats list position p as engine animation index p + 1.
        int nCount = evInterface.IGetAnimationSeqCount();

        for (int i = 0; i < nCount; i++) {
            EV.ANIMATION_INFO[] info = evInterface.IGetAnimationList(i);

            if (info != null) {
                for (EV.ANIMATION_INFO infoItem : info) {
                    itemAdapter = new SlideAnimationDragNDropListItem(true, SlideAPI.getInstance().setAnimationListInfo(infoItem));
                    adapter.addItem(itemAdapter);
                }
            }
        }

        // Needs the rows already added, because it marks adapter items by index.
        markCurrentFrameItems();

        adapter.setSelectedPosition(0);

        listView = getListView();
        ((SlideAnimationDragNDropListView) listView).setSlideAnimationDragNDropListener(dragListener);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnKeyListener(this);
        listView.setSelector(R.drawable.panel_item_bg_selector_slide);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Taps only toggle checks in delete mode. In move mode, opening an item goes
                // through dragListener.onSelect instead.
                if (mode == AnimationModes.ANIMATION_DELETE_MODE) {
                    adapter.onCheck(position);
                    refreshDeleteButton();
                    adapter.notifyDataSetChanged();

                    refreshActionBar();
                }
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * that thread. msg.what is passed as is to setMove.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ((SlideAnimationDragNDropListView) listView).setMove(msg.what);
        }
    };

    public SlideAnimationDragNDropListView.SlideAnimationDragNDropListener dragListener = new SlideAnimationDragNDropListView.SlideAnimationDragNDropListener() {

        @Override
        public void onPrepareDrag(int position) {
            if (adapter instanceof SlideAnimationDragNDropAdapter) {
                // Highlights the row being dragged so the user can see which one moves.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onDrop(int from, int to) {
            if (adapter instanceof SlideAnimationDragNDropAdapter) {
                // The adapter is reordered first so the list updates at once. The engine counts
                // from 1, so dragging row 0 to row 2 sends (1, 3). The list is then rebuilt from
                // the engine so both orders match, and the moved row stays selected.
                adapter.onDrop(from, to);
                listView.invalidateViews();

                if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()) {
                    evInterface.ISetSlideAnimationMove(from + 1, to + 1);
                } else {
                    evInterface.ISetSlideAnimationMove(from + 1, to + 1);
                }

                reloadAnimationList();

                adapter.setSelectedPosition(to);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onStopDrag(View itemView) {
            // A null view means nothing was dragged, so no redraw is needed.
            if (itemView != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSelect(View view, int position) {
            // Rows showing the unknown animation icon only show a toast. All other rows open the
            // editor.
            if (adapter.getItem(position).getResId() == R.drawable.ico_ani_unknown) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.slide_ani_unknown), Toast.LENGTH_SHORT).show();
            } else {
                onSlideAnimationAddActivity(position);
            }
        }
    };

    @Override
    public void onDestroy() {
        if (listView != null) {
            // Releases drawables held by the whole view tree before the activity goes away.
            Utils.unbindDrawables(listView.getRootView());
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back in delete mode only returns to move mode. In move mode it closes the screen with
        // RESULT_OK.
        if (mode == AnimationModes.ANIMATION_DELETE_MODE) {
            toggleSelectionMode();
        } else {
            setResult(RESULT_OK, new Intent());
            finish();

            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (listView instanceof SlideAnimationDragNDropListView) {
            ((SlideAnimationDragNDropListView) listView).onStopDrag();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onLocaleChanged(int nLocaleType) {
        setTitle(R.string.dm_slides_list);
    }

    /**
     * The event type is ignored, so every action bar event acts the same way. In move mode it
     * enters delete mode, and in delete mode it checks or unchecks all rows.
     */
    @Override
    public void onActionBarEvent(int nEventType) {
        if (mode == AnimationModes.ANIMATION_MOVE_MODE) {
            toggleSelectionMode();
        } else {
            adapter.selecteOrUnselecteAll();
            refreshDeleteButton();
            adapter.notifyDataSetChanged();

            refreshActionBar();
        }
    }

    private void onUpKey() {
    }

    public final void onDownKey() {
    }

    public void setMode() {
    }

    /**
     * Switching modes resets the action bar icon, title and tooltip. Entering delete mode shows a
     * selected count of 0, and leaving it clears every check so none carries over to the next
     * delete session.
     */
    private void toggleSelectionMode() {
        if (mode == AnimationModes.ANIMATION_MOVE_MODE) {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_uncheck_n);
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, String.format(getString(R.string.fm_msg_item_select_plural), 0));
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.dm_select_all);

            mode = AnimationModes.ANIMATION_DELETE_MODE;
            adapter.setListManagerMode(mode);
            deleteButton.setVisibility(View.VISIBLE);

            adapter.setListManagerMode(mode);
            ((SlideAnimationDragNDropListView) listView).setListManagerMode(mode);

            refreshDeleteButton();
        } else {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_delete_n);
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, getString(R.string.dm_animation_manage_title));
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.cm_btn_delete);

            mode = AnimationModes.ANIMATION_MOVE_MODE;
            adapter.setListManagerMode(mode);
            deleteButton.setVisibility(View.GONE);

            adapter.setListManagerMode(mode);
            ((SlideAnimationDragNDropListView) listView).setListManagerMode(mode);

            adapter.unSelectAll();
        }
    }

    public final void refreshDeleteButton() {
        // The button is enabled only while at least one row is checked.
        if (adapter.isCheckedAtleastOneItem()) {
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setEnabled(false);
        }
    }

    public final void refreshActionBar() {
        // The title shows the checked count. For example, with 3 rows checked the plural format
        // string is filled with 3. When all rows are checked, the button switches to the check
        // icon and the deselect-all tooltip.
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, String.format(getString(R.string.fm_msg_item_select_plural), adapter.getSelectedListCount()));

        if (adapter.isAllSelected()) {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_check_n);
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.fm_msg_deselect_all);
        } else {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_uncheck_n);
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.dm_select_all);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled. The method returns false so the list still does its
        // default handling, such as moving the selection.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    onUpKey();
                    break;
                }

                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    onDownKey();
                    break;
                }

                case KeyEvent.KEYCODE_FORWARD_DEL: {
                    // getSelectedItemPosition returns -1 when no row is selected. Delete acts only
                    // on the list's own key events.
                    if( v == listView && listView.getSelectedItemPosition() != -1 ) {
                        removeAnimationAt( listView.getSelectedItemPosition() );
                    }
                    break;
                }

                default:
                    break;
            }
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            int[] arrType = null;

            // Registers as listener again, ends the slide show with all size fields zeroed and the
            // preview and external GL flags set as shown, then rebuilds the list.
            if( requestCode == 42 ) {
                evInterface.ISetListener(null, this, null);
                SlideAPI.SlideShowData out = SlideAPI.getInstance().getEmptySlideShowData();
                out.nWidth = 0;
                out.nHeight = 0;
                out.nStartPage = 0;
                out.nDualViewWidth = 0;
                out.nDualViewHeight = 0;
                out.nPreview = 2;
                out.bExternalGL = true;
                SlideAPI.getInstance().slideShowEnd( out );

                reloadAnimationList();
                adapter.notifyDataSetChanged();
            } else if( requestCode == 43 ) {
                evInterface.ISetListener(null, this, null);
                arrType = intent.getIntArrayExtra( "animation_effect" );

                if( CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT() ){
                    if( arrType != null ){
                        // 12-value layout: 0 page, 1 to 3 preset class, id and sub type ordinals,
                        // 4 trigger, 5 duration, 6 delay, 7 color, 8 transparency, 9 and 10 scale
                        // X and Y, 11 rotation. An ordinal outside its enum's range throws
                        // ArrayIndexOutOfBoundsException, and an array of any other length is
                        // skipped.
                        if( arrType.length == 12 ) {
                            // The info object taken from index 0 has every field listed here
                            // overwritten before it is added.
                            SlideAPI.AnimationInfo info = SlideAPI.getInstance().getAnimationInfo(0);

                            info.nPage = arrType[0];
                            info.oPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.values()[arrType[1]];
                            info.oPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[arrType[2]];
                            info.oPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[arrType[3]];
                            info.oTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[arrType[4]];
                            info.nDuration = arrType[5];
                            info.nDelay = arrType[6];
                            info.nColor = arrType[7];
                            info.oTranparent = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[arrType[8]];
                            info.oScaleX = SlideAPI.ANIMATION_SCALE_TYPE.values()[arrType[9]];
                            info.oScaleY = SlideAPI.ANIMATION_SCALE_TYPE.values()[arrType[10]];
                            info.oAngle = SlideAPI.ANIMATION_ROTATE_TYPE.values()[arrType[11]];

                            SlideAPI.getInstance().addAnimationInfo(info, false);
                        }
                    }
                }else{
                    if( arrType != null ){
                        // 15-value layout: 0 page, then ordinals for animation type, direction,
                        // shape, spokes, vanishing point, preset and trigger at 1 to 7, 8
                        // duration, 9 delay, 10 color, 11 transparency, 12 and 13 scale X and Y,
                        // 14 rotation.
                        if( arrType.length == 15 ) {
                            SlideAPI.AnimationInfo info = SlideAPI.getInstance().getAnimationInfo(0);

                            info.nPage = arrType[0];
                            info.oAnimationType = SlideAPI.ANIMATION_TYPE.values()[arrType[1]];
                            info.oDirection = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[arrType[2]];
                            info.oShapeType = SlideAPI.ANIMATION_SHAPE_TYPE.values()[arrType[3]];
                            info.oSpokes = SlideAPI.ANIMATION_SPOKES_TYPE.values()[arrType[4]];
                            info.oPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[arrType[5]];
                            info.oPreset = SlideAPI.ANIMATION_PRESET_TYPE.values()[arrType[6]];
                            info.oTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[arrType[7]];
                            info.nDuration = arrType[8];
                            info.nDelay = arrType[9];
                            info.nColor = arrType[10];
                            info.oTranparent = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[arrType[11]];
                            info.oScaleX = SlideAPI.ANIMATION_SCALE_TYPE.values()[arrType[12]];
                            info.oScaleY = SlideAPI.ANIMATION_SCALE_TYPE.values()[arrType[13]];
                            info.oAngle = SlideAPI.ANIMATION_ROTATE_TYPE.values()[arrType[14]];

                            SlideAPI.getInstance().addAnimationInfo(info, false);
                        }
                    }
                }

                // The list is rebuilt even when the array was null or the wrong length.
                reloadAnimationList();
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onSlideAnimationAddActivity(int position) {
        SlideAPI slideApi = SlideAPI.getInstance();
        // The list counts from 0 and the engine from 1, so row 2 becomes index 3.
        int nSelectedIndex = position+1;
        SlideAPI.AnimationInfo info = slideApi.getAnimationInfo(nSelectedIndex);

        if(info != null) {

            // A positive frame id makes the engine select that frame before the editor opens. Zero
            // or less leaves the selection as it was.
            if( info.nFrameID > 0 )
            	SlideAPI.getInstance().setSlideAnimationFrameSelect( info.nFrameID );
        }


        Intent intent = new Intent(this, SlideAnimationAddActivity.class);
        // Opens the editor for the existing animation rather than a new one. Its result comes back
        // to onActivityResult with code 43.
        intent.putExtra("CREATE_MODE", false);
        intent.putExtra("ANIMATION_INDEX", nSelectedIndex);
        startActivityForResult(intent, 43 );
    }

    /**
     * The remaining editor callbacks do nothing. Bitmap getters return null, and the page list is
     * empty with a count of 0.
     */
    @Override
    public void OnPPTPreviewTimerStop() {
    }

    @Deprecated
    public void OnDrawBitmap() {

    }

    @Override
    public Bitmap OnPptGetSlidesBitmap(int nType, int nFrameWidth, int nFrameHeight, int nScale, boolean PageDraw, String strBlankScrPathPage) {
        return null;
    }

    @Override
    public void OnPptDrawSlidesBitmap(int nFrameWidth, int nFrameHeight) {

    }

    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean isMaster, int frameWidth, int frameHeight, int nPageSlide, int nScale, int nReserved, boolean PageDraw, String strBlankScrPathPage) {
        return null;
    }

    @Override
    public void OnPptDrawMasterLayoutBitmap(int frameWidth, int frameHeight) {

    }

    @Override
    public void OnSpellCheck(String oldWord, int userSelect, int wordStart, int wordLength, int startPoint, int paraCount, int cellCount, int isBookmarkCount, int isCheckChar) {

    }

    @Override
    public void OnSpuitColor(int color, long eventTime) {
    }

    @Override
    public void OnPPTSlideHideCheck(boolean isCheck) {

    }

    @Override
    @Deprecated
    public Bitmap OnPptGetSlidenoteBitmap(int frameWidth, int frameHeight) {
        return null;
    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int width, int height) {
        return null;
    }

    @Override
    public int[] GetPageList() {
        return new int[0];
    }

    @Override
    public int GetPageListCount() {
        return 0;
    }

    @Override
    @Deprecated
    public void OnPptSlideMoveNext() {

    }

    @Override
    @Deprecated
    public void OnPptSlideMovePrev() {

    }

    @Override
    @Deprecated
    public void OnPptSlideexInsert() {

    }

    @Override
    public void OnPptInsertchart(int chartNum) {

    }

    @Override
    @Deprecated
    public void OnPptOnDrawSlidenote(int frameWidth) {

    }

    @Override
    public void OnPPTMasterFuncEvent(int funcEvent, boolean isMasterSlide) {

    }

    @Override
    @Deprecated
    public void OnPptSlidenoteStart() {

    }

    @Override
    @Deprecated
    public void OnPptSlideDelete() {

    }

    @Override
    public void OnPptSlideShowDrawBitmap() {

    }

    @Override
    public void OnPptSlideShowEffectEnd(int timerID) {

    }

    @Override
    public void OnPptSlideAnimationPreview() {

    }

    public final void reloadAnimationList() {
        // Rebuilds the rows the same way onCreate does, but does not notify the adapter. Callers
        // call notifyDataSetChanged themselves.
        adapter.clearListItems();

        SlideAnimationDragNDropListItem itemAdapter = null;
        int nCount = evInterface.IGetAnimationSeqCount();

        for (int i = 0; i < nCount; i++) {
            EV.ANIMATION_INFO[] info = evInterface.IGetAnimationList(i);

            if (info != null) {
                for (EV.ANIMATION_INFO infoItem : info) {
                    itemAdapter = new SlideAnimationDragNDropListItem(true, SlideAPI.getInstance().setAnimationListInfo(infoItem));
                    adapter.addItem(itemAdapter);
                }
            }
        }

        markCurrentFrameItems();
    }

    public final void removeAnimationAt( int position ) {
        // Unlike the delete button, this checks the engine's list count after removal, and closes
        // with RESULT_OK once that count is 0.
        adapter.removeFocusAnimation(position);
        markCurrentFrameItems();
        adapter.notifyDataSetChanged();

        if (SlideAPI.getInstance().getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.LIST, 0) == 0) {
            setResult(RESULT_OK, new Intent());
            this.finish();
        }
    }

    /**
     * Counts how many times each order value is seen. For example, setOrder(2), setOrder(5),
     * setOrder(2) leaves the entries (2, 2) and (5, 1), kept in first-seen order.
     */
    public class AnimationOrderManager {

        public ArrayList<AnimationOrderEntry> orderEntries = new ArrayList<AnimationOrderEntry>();

        public void setOrder( int order ){
            boolean bSet = false;

            // Linear search, since at most one entry exists per order value.
            for( int i=0;i<orderEntries.size();i++ ){
                if( orderEntries.get(i).getOrder() == order ) {
                    orderEntries.get(i).incrementCount();
                    bSet = true;
                    break;
                }
            }

            if( bSet == false ) {
                // A new entry starts at count 1, because initOrder also calls incrementCount.
                AnimationOrderEntry entry = new AnimationOrderEntry();
                entry.initOrder(order);
                orderEntries.add(entry);
            }
        }

        /**
         * Holds one order value and its occurrence count, both starting at 0 until initOrder runs.
         */
        public class AnimationOrderEntry{
            public int order = 0;
            public int count = 0;

            public void initOrder( int order ){
                this.order = order;
                incrementCount();
            }

            public void incrementCount(){
                count++;
            }

            public int getOrder() {
                return order;
            }

            public int getCount() {
                return count;
            }
        }
    }

    /**
     * For each frame from 1 to the FRAME count whose FRAME_INDEX value is positive, fetches the
     * animation info at that value and wraps it in a list item.
     */
    public final void computeAnimationOrders() {

        SlideAPI.AnimationInfo info = null;
        SlideAnimationDragNDropListItem itemAdapter = null;
        int nFameCount = SlideAPI.getInstance().getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME, 0);

        for( int i=1;i<=nFameCount;i++ ){
            int nAnimationCount = SlideAPI.getInstance().getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME_INDEX, i);

            if( nAnimationCount > 0 ){
                info = SlideAPI.getInstance().getAnimationInfo( nAnimationCount );
                itemAdapter = new SlideAnimationDragNDropListItem(false,info);

                itemAdapter.getOrder();
            }
        }

    }

    public final void markCurrentFrameItems() {
        // Frames are numbered from 1. If the FRAME count is 0 no row is marked.
        int nFrameCount = SlideAPI.getInstance().getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME, 0);

        for (int i = 1; i <= nFrameCount; i++) {
            int nCurrentFrameIndex = SlideAPI.getInstance().getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME_INDEX, i);

            // Zero or less means the frame has nothing to mark. Positive values are the adapter
            // item indices passed to setCurrentFrameItem.
            if (nCurrentFrameIndex > 0)
                adapter.setCurrentFrameItem(nCurrentFrameIndex);
        }
    }
}
