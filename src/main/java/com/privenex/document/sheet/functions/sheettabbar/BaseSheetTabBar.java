/*
 * Builds and keeps a row of sheet tabs for the open spreadsheet, one button per sheet, inside a
 * horizontal scroll area. constructSheetbar queues a rebuild on the surface view: it clears the
 * old tabs, reads sheet names and protection flags from SheetAPI, and creates each tab through
 * createSheetButton. It then lets the subclass append an add button and selects the engine's
 * current page. Subclasses supply click handling, view mode, the pivot-table flag and the add
 * button. mArrayListSheetItem and the children of mSheetTabButtonArea are kept in the same order,
 * so a sheet's position is also its list index.
 */
package com.privenex.document.sheet.functions.sheettabbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public abstract class BaseSheetTabBar {

    // Sheet탭의 모든 Button
    protected ArrayList<SheetTabItem> mArrayListSheetItem;
    // 최상단 Layout
    protected LinearLayout mSheetTabLayout;
    // 스크롤 가능한 영역
    protected HorizontalScrollView mSheetTabScrollViewArea;
    // 시트탭의 버튼들이 들어가는 영역
    protected LinearLayout mSheetTabButtonArea;
    // 현재 문서의 시트 위치
    protected int mCurrentSheetPosition;

    /**
     * Used to inflate each tab, to convert dp to pixels and, in the constructor, to find the tab
     * bar views.
     */
    protected Activity mActivity;
    /**
     * Its post queue runs the rebuild in constructSheetbar.
     */
    protected SurfaceView mSurfaceView;
    // 시트탭 애니메이션 모드
    protected ANIMATION_SHEET_TAB mAnimationMode = ANIMATION_SHEET_TAB.NONE;

    /**
     * Only the four insert and duplicate modes change createSheetButton's behaviour: they hide the
     * current sheet's tab while it is created. TOUCH_ADD_BUTTON also makes it query the sheet
     * count.
     */
    public enum ANIMATION_SHEET_TAB {
        NONE, TOUCH_ADD_BUTTON, TOUCH_DELETE_BUTTON, TOUCH_INSERT_BUTTON, TOUCH_DUPLICATE_BUTTON, NOTIFY_ADD_BUTTON, NOTIFY_DELETE_BUTTON, NOTIFY_INSERT_BUTTON, NOTIFY_DUPLICATE_BUTTON
    }

    /**
     * Creates a sheet tab and sets tab name to the specified character(s) sequence
     * 
     * @param instance
     * @param tabName Character(s) tab sequence
     * @param count The position tab is inserted
     * @return The width of a created tab
     */
    public static int createSheetTab(BaseSheetTabBar instance, String tabName, int count, boolean bLocked) {
        // Delegates to the instance and returns the new tab's measured width.
        return instance.createSheetButton(tabName, count, bLocked);
    }

    /**
     * The activity must already show a layout with tabLayout, sheet_tab and sheet_tab_scroll, or
     * findViewById returns null for these fields.
     */
    public BaseSheetTabBar(Activity activity, SurfaceView surfaceView) {
        this.mActivity = activity;
        this.mSurfaceView = surfaceView;

        mArrayListSheetItem = new ArrayList<SheetTabItem>();
        mSheetTabLayout = (LinearLayout) mActivity.findViewById(R.id.tabLayout);
        mSheetTabButtonArea = (LinearLayout) mActivity.findViewById(R.id.sheet_tab);
        mSheetTabScrollViewArea = (HorizontalScrollView) mActivity.findViewById(R.id.sheet_tab_scroll);
    }

    public BaseSheetTabBar(SheetEditorFragment SheetEditorFragment) {
        // The fragment must be attached, so that getActivity returns an activity.
        this(SheetEditorFragment.getActivity(), SheetEditorFragment.getSurfaceView());
    }

    /**
     * constructSheetbar passes the last created tab's width as the second argument, not a
     * position.
     */
    public abstract void addSheetButton(boolean bInsertOuter, int position);

    /**
     * Called by createSheetButton before the button is added. The button's tag holds its Integer
     * sheet position.
     */
    public abstract void setSheetButtonListener(LinearLayout sheetButton);

    public abstract boolean isViewMode();

    public abstract boolean isPivotTableInDoc();

    /* **********************************************************************
     * Sheet tab 위치들 정보를 가진 class
     * ********************************************************************** */
    public class SheetTabItem {
        public String tabName; // 탭 명
        public LinearLayout tabButton; // 탭 버튼
        public TextView tabText; // 탭 버튼의 Text
        public int position; // 탭 위치
        public boolean selected; // 선택되었는지?
        public boolean locked; // 잠금 탭인지?
        public LinearLayout indicatorFront; // 앞쪽 인디케이터
        public LinearLayout indicatorBack; // 뒤쪽 인디케이터

        public SheetTabItem(String tabName, LinearLayout tabButton, TextView tabText, int position, boolean locked,
                LinearLayout indicatorFront, LinearLayout indicatorBack) {
            this.tabName = tabName;
            this.tabButton = tabButton;
            this.tabText = tabText;
            // Every item starts unselected; only setSelectedSheet changes this.
            this.selected = false;
            this.position = position;
            this.locked = locked;
            this.indicatorFront = indicatorFront;
            this.indicatorBack = indicatorBack;
        }
    }

    /**
     * Creates a sheet button and sets tab name to the specified character sequence
     * 
     * @param tabName Character sequence tab
     * @param position The position tab is inserted
     * @return The width of a created tab
     */
    public final int createSheetButton(String tabName, final int position, boolean bLocked) {

        LinearLayout tabButton;
        LinearLayout.LayoutParams layLayoutParam;
        int margin;

        // The layout is inflated with no parent, so its root layout params are not applied; the
        // params built below are used instead.
        tabButton = (LinearLayout) View.inflate(mActivity, R.layout.sheet_tab_button, null);
        layLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The first tab gets no margin. Every later tab gets a -8dp left margin, so it overlaps
        // the tab before it by 8dp. For positions 0, 1 and 2, the margins are 0, -8dp and -8dp.
        margin = (int) (position == 0 ? 0 : Utils.dipToPx(mActivity, -8));
        layLayoutParam.setMargins(margin, 0, 0, 0);

        // 첫탭인경우 별도로 background설정
        if (position == 0)
            tabButton.setBackgroundResource(R.drawable.sheet_tab_btn_background_behind);

        // 해당 sheet의 position을 tag에 저장
        tabButton.setTag(position);

        // sheet button들에 대한 event처리를 위한 listener등록
        setSheetButtonListener(tabButton);

        // 탭 이름 표시
        TextView textInTab = (TextView) tabButton.findViewById(R.id.text_sheet_name);

        textInTab.setText(tabName);

        // A locked tab shows the lock drawable left of its name, with a 3dp gap, and its text is
        // aligned to the start. An unlocked tab has no drawable and centred text.
        if (bLocked) {
            textInTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sheet_lock_img_selector, 0, 0, 0);
            textInTab.setCompoundDrawablePadding(Utils.dipToPixel(mActivity, 3));
            textInTab.setGravity(Gravity.START);
        }
        else {
            textInTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textInTab.setCompoundDrawablePadding(0);
            textInTab.setGravity(Gravity.CENTER);
        }

        // 탭을 추가한다.
        mSheetTabButtonArea.addView(tabButton, position, layLayoutParam);
        // 추가된 탭의 Width크기등을 측정한다.
        tabButton.measure(0, 0);
        // 앞쪽 인디케이터
        LinearLayout indicatorFront = (LinearLayout) tabButton.findViewById(R.id.sheet_tab_indicator_front);
        // 뒤쪽 인디케이터
        LinearLayout indicatorBack = (LinearLayout) tabButton.findViewById(R.id.sheet_tab_indicator_back);
        // 새로 추가된 탭을 배열에 추가한다.
        SheetTabItem newItem = new SheetTabItem(tabName, tabButton, textInTab, position, bLocked, indicatorFront, indicatorBack);

        // The list appends, while addView inserts at position. The list index equals position only
        // if tabs are created in order from 0 after a clear, as constructSheetbar does. The
        // get(position) calls below rely on this.
        mArrayListSheetItem.add(newItem);

        // 삽입/복제 중인 현재 탭은 보이지 않게 한다
        if (mAnimationMode == ANIMATION_SHEET_TAB.TOUCH_INSERT_BUTTON
                || mAnimationMode == ANIMATION_SHEET_TAB.TOUCH_DUPLICATE_BUTTON
                || mAnimationMode == ANIMATION_SHEET_TAB.NOTIFY_INSERT_BUTTON
                || mAnimationMode == ANIMATION_SHEET_TAB.NOTIFY_DUPLICATE_BUTTON) {
            // Only the tab of the current sheet is hidden, so it can appear once the animation
            // runs.
            if (mCurrentSheetPosition == position) {
                mArrayListSheetItem.get(position).tabButton.setVisibility(View.INVISIBLE);
            }
            else {
                mArrayListSheetItem.get(position).tabButton.setVisibility(View.VISIBLE);
            }
        }
        else {
            mArrayListSheetItem.get(position).tabButton.setVisibility(View.VISIBLE);
        }

        // 애니메이션에 대한 Clear처리
        tabButton.clearAnimation();

        switch (mAnimationMode) {
            case TOUCH_ADD_BUTTON: {
                SheetAPI.getInstance().getSheetCount();
                break;
            }
            default: {
            }
        }

        final LinearLayout mgButton = tabButton;

        // measure(0, 0) measures with an UNSPECIFIED spec, so this is the tab's natural content
        // width. It does not include the negative margin.
        return mgButton.getMeasuredWidth();
    }

    /** 현재 시트탭 Display Thread에서 시트탭 재구성하도록 요청 */
    public void constructSheetbar() {
        // The rebuild runs later from the surface view's queue, so the tabs do not exist yet when
        // this method returns.
        mSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                // Clearing the list and the views together keeps them in step, so each index
                // matches a sheet position.
                if (mArrayListSheetItem != null)
                    mArrayListSheetItem.clear();
                if (mSheetTabButtonArea != null)
                    mSheetTabButtonArea.removeAllViews();

                String[] sheetNameList = SheetAPI.getInstance().getSheetNameList();

                if (sheetNameList != null) {
                    try {
                        // An empty name array or a null first name stops the rebuild and leaves
                        // the bar empty. A null array gets past this check and is handled below.
                        if (sheetNameList[0] == null)
                            return;
                    } catch (ArrayIndexOutOfBoundsException e) {
                        CMLog.trace(e.getStackTrace());
                        return;
                    }
                }

                // nCurPage is 1-based, so page 1 becomes position 0. A value of 0 means there is
                // no current page, and the rebuild stops after clearing.
                mCurrentSheetPosition = EvInterface.getInterface().IGetConfig().nCurPage - 1;
                if (mCurrentSheetPosition == -1) // 현재 페이지가 없음
                    return;

                if (sheetNameList == null)
                    return;

                int nSheetTabWidth = 0;
                // One SheetInfo object is reused and refilled for each sheet index.
                SheetAPI.SheetInfo sheetInfo = SheetAPI.getInstance().getSheetInfo();

                for (int index = 0; index < sheetNameList.length; index++) {
                    SheetAPI.getInstance().getSheetInfo(index, sheetInfo);
                    // A protected sheet is shown as locked. If the document contains a pivot
                    // table, every tab is shown as locked.
                    boolean bLocked = sheetInfo.bProtectSheet > 0;
                    if (isPivotTableInDoc()) {
                        bLocked = true;
                    }

                    // Only the width of the last tab survives the loop; it is passed to
                    // addSheetButton.
                    nSheetTabWidth = BaseSheetTabBar.createSheetTab(BaseSheetTabBar.this, sheetNameList[index], index, bLocked);

                }

                // The add button is created only in edit mode and only when the document has no
                // pivot table.
                if (!isViewMode() && !isPivotTableInDoc())
                    addSheetButton(false, nSheetTabWidth);

                // The engine's current page must be within the sheet count, or the list lookup in
                // setSelectedSheet goes out of range.
                setSelectedSheet(mCurrentSheetPosition);
            }
        });
    }

    /**
     * sheet tab resource 해제
     */
    public void destroy() {
        // After this call, setSelectedSheet returns at once because the list is null. show
        // dereferences mSheetTabLayout, so it must not run after destroy.
        if (mArrayListSheetItem != null && mArrayListSheetItem.size() > 0)
            mArrayListSheetItem.clear();
        mArrayListSheetItem = null;

        if (mSheetTabLayout != null)
            mSheetTabLayout.destroyDrawingCache();
        mSheetTabLayout = null;

        if (mSheetTabScrollViewArea != null)
            mSheetTabScrollViewArea.destroyDrawingCache();
        mSheetTabScrollViewArea = null;

        if (mSheetTabButtonArea != null)
            mSheetTabButtonArea.destroyDrawingCache();
        mSheetTabButtonArea = null;
    }

    /**
     * position must be a valid index. With an empty list the method does nothing.
     */
    public void setSelectedSheet(int position) {
        if (mArrayListSheetItem == null || mArrayListSheetItem.isEmpty()) {
            return;
        }

        for (int i = 0; i < mArrayListSheetItem.size(); i++) {
            mArrayListSheetItem.get(i).tabButton.setSelected(false);
            mArrayListSheetItem.get(i).selected = false;

            // 잠금 탭은 Text를 선택 상태로 만든다
            if (mArrayListSheetItem.get(i).locked) {
                // Locked tabs that are not selected have their text marked selected. The selected
                // locked tab has its text unselected below, so the lock text state is the inverse
                // of the tab state.
                mArrayListSheetItem.get(i).tabText.setSelected(true);
            }
        }

        // 선택된 탭의 색상 처리
        mArrayListSheetItem.get(position).tabButton.setSelected(true);
        mArrayListSheetItem.get(position).selected = true;

        // 선택된 잠금 탭의 Text 선택 상태를 해제한다
        if (mArrayListSheetItem.get(position).locked) {
            mArrayListSheetItem.get(position).tabText.setSelected(false);
        }
    }

    /**
     * 시트탭을 보여주거나 숨김
     * 
     * @param status Show:true, Hide:false
     */
    public void show(boolean status) {
        // Visibility is changed only when it differs from the requested state.
        if (status) {
            if (mSheetTabLayout.getVisibility() != View.VISIBLE)
                mSheetTabLayout.setVisibility(View.VISIBLE);
        }
        else {
            if (mSheetTabLayout.getVisibility() != View.GONE)
                mSheetTabLayout.setVisibility(View.GONE);
        }
    }
}
