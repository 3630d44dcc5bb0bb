package com.privenex.document.sheet.functions.sheettabbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.R;

/**
 * Sheet tab bar of the sheet editor: a tab per sheet and, in edit mode, a button that adds a
 * sheet. Clicks are reported to the editor through onSheetTabBarEvent.
 */
public class SheetTabBar extends BaseSheetTabBar {

    private SheetEditorFragment mFragment;
    // 시트 추가 버튼
    private ImageButton mAddSheetBtn;
    // 탭 이름 편집, 탭 팝업 메뉴 (열려 있을 때만 null 이 아님)
    private EditText mCurSheetTabEdit;
    private PopupWindow mTabPopupMenu;
    // 탭 드래그 중인 위치, 없으면 -1
    private int mDragPosition = -1;

    public SheetTabBar(SheetEditorFragment fragment) {
        super(fragment);
        mFragment = fragment;
        constructSheetbar();
    }

    @Override
    public void setSheetButtonListener(LinearLayout sheetButton) {
        // 시트 탭 이벤트 설정
        sheetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shape multi-selection ends before the sheet changes.
                if (mFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT) {
                    ShapeAPI.getInstance().setMultiSelection(false);
                    mFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
                }

                int position = (Integer) v.getTag();
                if (position != mCurrentSheetPosition) {
                    // The tag holds a 0-based index, while the engine's page numbers start at 1.
                    EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, position + 1);
                    mCurrentSheetPosition = position;
                    setSelectedSheet(position);
                }

                // 잠금 시트에서는 키패드를 숨긴다
                if (mArrayListSheetItem != null && mArrayListSheetItem.get(position).locked) {
                    mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
                }

                mFragment.onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.CLICK_TAB_BUTTON);
            }
        });
    }

    /**
     * Puts the add button after the last tab. lastTabWidth is not needed because the button
     * follows the tabs in the same row.
     */
    @Override
    public void addSheetButton(boolean bInsertOuter, int lastTabWidth) {
        if (mSheetTabButtonArea == null)
            return;

        if (mAddSheetBtn == null) {
            mAddSheetBtn = new ImageButton(mActivity);
            mAddSheetBtn.setImageResource(R.drawable.sheet_tab_add_selector);
            mAddSheetBtn.setBackgroundResource(0);
            mAddSheetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.CLICK_ADD_BUTTON);
                }
            });
        }

        if (mAddSheetBtn.getParent() != null)
            ((ViewGroup) mAddSheetBtn.getParent()).removeView(mAddSheetBtn);
        mSheetTabButtonArea.addView(mAddSheetBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean isViewMode() {
        return mFragment.isViewMode();
    }

    @Override
    public boolean isPivotTableInDoc() {
        return mFragment.IsPivotTableInDoc();
    }

    public View getAddSheetBtn() {
        return mAddSheetBtn;
    }

    public boolean IsSheetTabEditMode() {
        return mCurSheetTabEdit != null;
    }

    public EditText getCurSheetTabEdit() {
        return mCurSheetTabEdit;
    }

    public PopupWindow getTabPopupMenu() {
        return mTabPopupMenu;
    }

    public void cancelDrag() {
        if (mDragPosition != -1 && mArrayListSheetItem != null && mDragPosition < mArrayListSheetItem.size())
            mArrayListSheetItem.get(mDragPosition).tabButton.setVisibility(View.VISIBLE);
        mDragPosition = -1;
    }

    public void requestFocusSheetTabButton() {
        if (mArrayListSheetItem == null || mCurrentSheetPosition < 0 || mCurrentSheetPosition >= mArrayListSheetItem.size())
            return;
        LinearLayout tabButton = mArrayListSheetItem.get(mCurrentSheetPosition).tabButton;
        tabButton.setFocusable(true);
        tabButton.requestFocus();
    }

    /** 시트 추가 후 마지막 탭이 보이도록 오른쪽 끝으로 스크롤 */
    public void fullScrollRight() {
        if (mSheetTabScrollViewArea == null)
            return;
        // The new tab is built on the surface view's queue, so the scroll waits behind it.
        mSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                if (mSheetTabScrollViewArea != null)
                    mSheetTabScrollViewArea.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }
}
