package com.privenex.document.sheet.functions.sheettabbar;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.dialog.DialogEditType;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.sheet.functions.SheetNameFilter;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.util.ImmManager;

/**
 * Sheet tab bar of the sheet editor: a tab per sheet and, in edit mode, a button that adds a
 * sheet. Clicks are reported to the editor through onSheetTabBarEvent. A long press on a tab opens
 * its popup (rename, delete); dragging on from the long press moves the tab. Each ends in
 * setSheetEdit with the sheet's index: type 0 insert, 1 delete, 2 rename, 3 move (nValue1 is the
 * new index).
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

        // 롱 프레스: 탭 팝업 메뉴, 이어서 끌면 탭 이동
        sheetButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isViewMode() || isPivotTableInDoc() || mFragment.getDocInfo().isPassword() || IsSheetTabEditMode())
                    return false;
                mDragPosition = (Integer) v.getTag();
                showTabPopupMenu(v);
                return true;
            }
        });

        sheetButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mDragPosition == -1)
                    return false;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        // Leaving the pressed tab starts the drag; the popup closes.
                        if (event.getX() < 0 || event.getX() >= v.getWidth()) {
                            if (mTabPopupMenu != null && mTabPopupMenu.isShowing())
                                mTabPopupMenu.dismiss();
                            v.setVisibility(View.INVISIBLE);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (v.getVisibility() == View.INVISIBLE) {
                            int from = mDragPosition;
                            // x in the tab area, where the tabs lie side by side
                            int to = getTabPositionAt(v.getLeft() + (int) event.getX());
                            cancelDrag();
                            if (to != from)
                                SheetAPI.getInstance().setSheetEdit(3, null, from, to, 0, 0);
                            return true;
                        }
                        mDragPosition = -1;
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                        cancelDrag();
                        return false;
                }
                return false;
            }
        });
    }

    /** Index of the tab under x (in the tab area); past the last tab, the last one. */
    private int getTabPositionAt(int x) {
        int last = mArrayListSheetItem.size() - 1;
        for (int i = 0; i < last; i++) {
            if (x < mArrayListSheetItem.get(i).tabButton.getRight())
                return i;
        }
        return last;
    }

    /** 탭 위에 이름 바꾸기 / 삭제 팝업을 띄운다 */
    private void showTabPopupMenu(final View tabButton) {
        final int position = (Integer) tabButton.getTag();
        View menuView = View.inflate(mActivity, R.layout.sheet_tab_popup, null);
        mTabPopupMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mTabPopupMenu.setOutsideTouchable(true);

        menuView.findViewById(R.id.sheet_tab_popup_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabPopupMenu.dismiss();
                mDragPosition = -1;
                startSheetTabEdit(position);
            }
        });
        menuView.findViewById(R.id.sheet_tab_popup_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabPopupMenu.dismiss();
                mDragPosition = -1;
                SheetAPI.getInstance().setSheetEdit(1, null, position, 0, 0, 0);
            }
        });

        // 탭 바로 위에 띄운다
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] xy = new int[2];
        tabButton.getLocationInWindow(xy);
        mTabPopupMenu.showAtLocation(tabButton, Gravity.NO_GRAVITY, xy[0], Math.max(0, xy[1] - menuView.getMeasuredHeight()));
    }

    /** Puts an edit field with the sheet's name in place of the tab's text. */
    private void startSheetTabEdit(final int position) {
        SheetTabItem item = mArrayListSheetItem.get(position);
        final EditText edit = new EditText(mActivity);
        edit.setFilters(new SheetNameFilter(mActivity).getFilters());
        edit.setSingleLine(true);
        edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edit.setText(item.tabName);
        edit.selectAll();
        edit.setTag(position);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                confirmSheetTabEdit();
                return true;
            }
        });
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    confirmSheetTabEdit();
            }
        });

        item.tabText.setVisibility(View.GONE);
        item.tabButton.addView(edit, item.tabButton.indexOfChild(item.tabText));
        mCurSheetTabEdit = edit;
        edit.requestFocus();
        ImmManager.showDisposableIme(mActivity);
    }

    /**
     * Renames the sheet to the typed name; an empty name or one another sheet has is refused with
     * the rename dialog (state 0 asks for a name, 1 says it exists) and the field stays.
     */
    private void confirmSheetTabEdit() {
        EditText edit = mCurSheetTabEdit;
        if (edit == null)
            return;
        String name = edit.getText().toString().trim();
        int position = (Integer) edit.getTag();
        int state = name.length() == 0 ? 0 : -1;
        for (int i = 0; i < mArrayListSheetItem.size(); i++)
            if (i != position && name.equalsIgnoreCase(mArrayListSheetItem.get(i).tabName))
                state = 1;
        if (state != -1) {
            mFragment.onDialog(DialogEditType.MODIFY_SHEET_TAP, state, null, null);
            return;
        }
        mCurSheetTabEdit = null;
        ImmManager.hideDisposableIme(mActivity);
        if (!name.equals(mArrayListSheetItem.get(position).tabName))
            SheetAPI.getInstance().setSheetEdit(2, name, position, 0, 0, 0);
        mFragment.onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
    }

    /** A rebuild drops an unfinished name edit. */
    @Override
    public void constructSheetbar() {
        mCurSheetTabEdit = null;
        super.constructSheetbar();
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
