/*
 * Shows a drop-down popup of search option check rows (match case, whole word) for the find or
 * replace bar, with a button below the list that switches between the two bars. optionPopupwindow
 * drives the build: it inflates the layout, fills popupitem through buildPopupItems, sizes the
 * list in setupListView and creates the window in commonCreatePopupWindow, and each step relies on
 * fields the previous one set. Row clicks and the button pass numeric ids to the editor's
 * optionPopupItemEvent, while setCheckMatchCase and setCheckWholeWord only redraw the check marks.
 * Hardware key events arrive through onBTKey, which moves the list selection and wraps around at
 * the ends.
 */
package com.privenex.document.text.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.MultiAdapter;
import com.privenex.common.MultiListItem;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.ImmManager;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class EditFindOptionMenu implements TEConstant.Flag, TEConstant.StringReference,
        BTKeyEventListener.onBTKeyListener {
    /**
     * Null whenever no popup exists; dismissPopupWindow clears it, and isShowing checks it before
     * asking the window.
     */
    public PopupWindow popupWindow = null;
    protected Activity mParent = null;
    protected TextEditorInterface mEditorContainer = null;

    public ListView listView = null;
    public RelativeLayout listLayout = null;

    public Button optionButton = null;
    public View popupView = null;
    public MultiAdapter adapter = null;
    /**
     * Set when the list selection already sits on its first or last row, so the next arrow press
     * in the same direction wraps to the other end instead of stopping.
     */
    public boolean edgeReached = false;
    /**
     * Rebuilt on each buildPopupItems call; in both modes index 0 is the match-case row and index
     * 1 the whole-word row, which the check setters rely on.
     */
    protected ArrayList<MultiListItem> popupitem;

    // 2 shows the find options, 3 the replace options
    public int mode = 0;

    public boolean checkMatchCase = false;
    public boolean checkWholeWord = false;

    /**
     * Field initializers, including touchListener and buttonClickListener, run before this body,
     * so the key listener assigned here replaces the null from its declaration.
     */
    public EditFindOptionMenu(Activity parent, TextEditorInterface mTextEditor, int mode) {
        mParent = parent;
        mEditorContainer = mTextEditor;
        this.mode = mode;
        keyListener = mTextEditor.getBTKeyEventListener().getBTKeyOnKeyListener(this);
    }

    public View.OnKeyListener keyListener = null;

    /**
     * Requires listView and popupitem to be set, and returns {width, height} in pixels for
     * commonCreatePopupWindow. Height is one row plus one divider per row, and in view mode the
     * trailing divider is dropped. Example with a 64 px row, a 1 px divider and two rows: view
     * mode gives 65*2-1 = 129, edit mode gives 130.
     */
    private int[] setupListView() {
        adapter = getMultiAdapter();

        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnKeyListener(keyListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly onto popupitem because the adapter was built from
                // that same list.
                int opt = popupitem.get(position).getItemId();
                switch (opt) {
                // Ids 9 and 11 are the find-mode match-case and whole-word rows, and 10 and 12
                // their replace-mode twins; 13 and 14 are the button's ids, also accepted here.
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    mEditorContainer.optionPopupItemEvent(opt, view);
                    break;
                default:
                    break;
                }
            }
        });

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        int itemHeight = (int)Utils.dipToPx(mParent, PopupDimens.ITEM_HEIGHT);
        int dividerHeight = (int)Utils.dipToPx(mParent, PopupDimens.DIVIDER_HEIGHT);
        if (isViewMode()) {
            params.height = ((itemHeight + dividerHeight) * popupitem.size() - dividerHeight);
        } else {
            params.height = (itemHeight + dividerHeight) * popupitem.size();
        }

        int[] ret = {params.width, params.height};

        return ret;
    }

    /**
     * Needs optionButton already found in the inflated layout. Each mode gets two rows that differ
     * only in their ids; a mode other than 2 or 3 leaves the list empty. The button visibility set
     * here is overridden later by commonCreatePopupWindow.
     */
    public final void buildPopupItems(int viewMode) {
        if (popupitem != null) {
            popupitem = null;
        }

        popupitem = new ArrayList<MultiListItem>();

        MultiListItem matchCase = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03, R.drawable.cm_checkbox_selector_common,
                mParent.getResources().getString(R.string.dm_searchdlg_matchcase), 9, true);
        matchCase.setDividerColor(mParent.getResources().getColor(R.color.cm_menu_list_divider));
        MultiListItem wholeWord = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03, R.drawable.cm_checkbox_selector_common,
                mParent.getResources().getString(R.string.dm_searchdlg_wholeword), 11, true);
        wholeWord.setDividerColor(mParent.getResources().getColor(R.color.cm_menu_list_divider));

        MultiListItem replaceMatchCase = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03, R.drawable.cm_checkbox_selector_common,
                mParent.getResources().getString(R.string.dm_searchdlg_matchcase), 10, true);
        replaceMatchCase.setDividerColor(mParent.getResources().getColor(R.color.cm_menu_list_divider));
        MultiListItem replaceWholeWord = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03, R.drawable.cm_checkbox_selector_common,
                mParent.getResources().getString(R.string.dm_searchdlg_wholeword), 12, true);
        replaceWholeWord.setDividerColor(mParent.getResources().getColor(R.color.cm_menu_list_divider));

        switch (viewMode) {
        case 0:
            if (mode == 2) {
                popupitem.add(matchCase);
                popupitem.add(wholeWord);
                optionButton.setVisibility(View.VISIBLE);
            } else if (mode == 3) {
                popupitem.add(replaceMatchCase);
                popupitem.add(replaceWholeWord);
                optionButton.setVisibility(View.VISIBLE);
            }
            break;
        case 1:
            if (mode == 2) {
                popupitem.add(matchCase);
                popupitem.add(wholeWord);
                optionButton.setVisibility(View.GONE);
            } else if (mode == 3) {
                popupitem.add(replaceMatchCase);
                popupitem.add(replaceWholeWord);
                optionButton.setVisibility(View.GONE);
            }
            break;
        case 2:
            if (mode == 2) {
                popupitem.add(matchCase);
                popupitem.add(wholeWord);
                optionButton.setVisibility(View.GONE);
            } else if (mode == 3) {
                popupitem.add(replaceMatchCase);
                popupitem.add(replaceWholeWord);
                optionButton.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * posze and lsize are the list width and height from setupListView. The window height adds the
     * button height, the vertical padding of the background drawable and a 9.5 dp margin; for
     * example button 120, list 130, padding 20 and margin 14 px give 284 px. In view mode or
     * read-only builds the button is hidden and the height shrinks to list plus padding.
     */
    public void commonCreatePopupWindow(int posze, int lsize) {
        final int mButtonHeight = optionButton.getLayoutParams().height;
        int resBgId = isViewMode() ? R.drawable.popover_bg : R.drawable.popover_bg_01;

        listLayout.setBackgroundResource(resBgId);
        Drawable popoverBg = mParent.getResources().getDrawable(resBgId);
        Rect popoverBug_rect = new Rect();
        popoverBg.getPadding(popoverBug_rect);
        int heighCorrection = popoverBug_rect.top + popoverBug_rect.bottom;
        final int popButtonHeight = mButtonHeight + lsize + heighCorrection
                + (int)Utils.dipToPx(mParent, PopupDimens.HEIGHT_CORRECTION_VALUE);

        popupWindow = new PopupWindow(popupView, posze, popButtonHeight);
        // A non-null background lets the outside-touch setting below dismiss the window on taps
        // outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Clears every menu icon highlight, whichever icon opened this popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mEditorContainer.setMenuButtonSelected(false);
                mEditorContainer.setFormatIconSelected(false);
                mEditorContainer.setFindOptionIconSelected(false);
                mEditorContainer.setReplaceOptionIconSelected(false);
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setOnKeyListener(keyListener);
        popupWindow.setAnimationStyle(R.style.CustomLeftPopupAnimation);

        // Made visible here first so that the view-mode and read-only check below alone decides
        // whether it is hidden.
        optionButton.setVisibility(View.VISIBLE);
        optionButton.setOnClickListener(buttonClickListener);
        if (mEditorContainer.isOver5mb()) {
            optionButton.setEnabled(false);
        }
        if (isViewMode() || B2BConfig.USE_ReadOnly()) {
            optionButton.setVisibility(View.GONE);
            popupWindow.setHeight(lsize + heighCorrection);
        }
        if (mode == 2) {
            optionButton.setText(R.string.dm_replace_mode);
        }
        if (mode == 3) {
           optionButton.setText(R.string.dm_find_mode);
        }
    }

    /**
     * Consumes the touch only when an open popup was actually closed.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            return dismissPopupWindow();
        }
    };

    /**
     * Also dismisses any alert dialog the edit control holds. Returns true when a popup was open
     * and has been closed, and false when there was none, so callers can use the result as a
     * consumed flag.
     */
    public boolean dismissPopupWindow() {
        Dialog dlg = mEditorContainer.getEditCtrl().getAlertDialog();
        if (dlg != null) {
            dlg.dismiss();
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            System.gc();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scans the whole adapter and returns the highest enabled position, or -1 when the adapter is
     * empty or has no enabled row.
     */
    public final int getLastEnabledIndex() {
        int lastEna = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.isEnabled(i))
                lastEna = i;
        }
        return lastEna;
    }

    /**
     * Returns the lowest enabled position, or -1 when none is enabled.
     */
    public final int getFirstEnabledIndex() {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.isEnabled(i))
                return i;
        }
        return -1;
    }

    public class PopupSize {
        public int width;
        public int height;
    }

    /**
     * Width: the list's measured width minus the first row's text width leaves the non-text part
     * of a row, and the widest text, 10 dp and the background's side padding are added to it,
     * capped at screen width minus 10 px. Example: measured 300, first text 120, widest 150, 10 dp
     * = 15 px and padding 20 give 180+150+15+20 = 365. Height: the measured height times the row
     * count, plus the dividers between rows and the vertical padding, capped to the space below
     * the btnMenu view.
     */
    public final PopupSize measurePopupSize() {
        PopupSize ps = new PopupSize();
        listView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredWidth = listView.getMeasuredWidth();
        int listSize = popupitem.size();

        int maxWidth = 0;
        TextView textView = new TextView(mParent);
        // Text is measured at 16 sp, so the computed width matches only rows drawn at that size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        for (int i = 0; i < listSize; i++) {
            int itemWidth = (int)textView.getPaint().measureText(popupitem.get(i).getTextView());
            if (i == 0) {
                measuredWidth -= itemWidth;
            }
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }

        Drawable popoverBg = mParent.getResources().getDrawable(R.drawable.popover_bg);
        Rect popoverBug_rect = new Rect();
        popoverBg.getPadding(popoverBug_rect);

        maxWidth += measuredWidth + Utils.dipToPx(mParent, 10);
        maxWidth += popoverBug_rect.left + popoverBug_rect.right;

        int screenWidth = Utils.getScreenWidthPixels(mParent) - 10;
        if (screenWidth < maxWidth) {
            maxWidth = screenWidth;
        }

        int maxHeight = 0;
        // With no rows the height stays 0, which also skips the negative divider count listSize -
        // 1.
        if (popupitem.size() != 0)
            maxHeight = listView.getMeasuredHeight() * listSize + listView.getDividerHeight() * (listSize - 1)
                    + popoverBug_rect.top + popoverBug_rect.bottom;

        View anchorView = mParent.findViewById(R.id.btnMenu);

        final Rect screenRect = new Rect();

        anchorView.getGlobalVisibleRect(screenRect);
        int menuBotton = screenRect.bottom;

        anchorView = mParent.getWindow().getDecorView();

        int screenBotton = anchorView.getBottom();
        // Limits the height to the distance from the menu button's bottom to the decor view's
        // bottom; for example a bottom of 1800 and a menu bottom of 200 allow at most 1600 px.
        if ((screenBotton - menuBotton) <= maxHeight) {
            maxHeight = anchorView.getBottom() - menuBotton;
        }

        ps.width = maxWidth;
        ps.height = maxHeight;

        return ps;
    }

    public MultiAdapter getMultiAdapter() {
        return new MultiAdapter(mParent, popupitem, null, isViewMode());
    }

    public boolean isViewMode() {
        return (mEditorContainer.getViewMode() == 1 || mEditorContainer.getViewMode() == 2);
    }

    /**
     * Any open popup is closed first, so each call rebuilds everything from a fresh layout. The
     * order matters: the views must be found before buildPopupItems touches optionButton, and the
     * sizes come from setupListView before the window is created.
     */
    public void optionPopupwindow(View anchor) {
        dismissPopupWindow();

        LayoutInflater inflater = (LayoutInflater) mParent
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.search_case_window, null);

        popupView.setOnTouchListener(touchListener);
        listView = (ListView) popupView.findViewById(R.id.ListSearchOption);
        optionButton = (Button) popupView.findViewById(R.id.ListSearchOptionButton);
        listLayout = (RelativeLayout) popupView.findViewById(R.id.ListSearchOptionLayout);

        buildPopupItems(mEditorContainer.getViewMode());

        int[] sizes = setupListView();

        commonCreatePopupWindow(sizes[0], sizes[1]);
        switch (mode) {
        case 3:
            mEditorContainer.setReplaceOptionIconSelected(true);
            popupWindow.showAsDropDown(anchor, 0, 0);
            // In replace mode the soft keyboard is hidden 500 ms after the popup shows.
            Handler popupHandler = new Handler();
            popupHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ImmManager imm = new ImmManager(mParent);
                    imm.hideForcedIme();
                }
            }, 500);
            break;
        case 2:
            mEditorContainer.setFindOptionIconSelected(true);
            popupWindow.showAsDropDown(anchor, 0, 0);
            break;
        }

        // A mode other than 2 or 3 creates the window but never shows it.
        popupWindow.update();
    }

    /**
     * Sends 13 in find mode and 14 in replace mode to the editor with no view; any other mode does
     * nothing.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int buttonId = 0;

            if (mode == 2) {
                buttonId = 13;
            }
            if (mode == 3) {
                buttonId = 14;
            }
            switch (buttonId) {
                case 13:
                case 14: {
                    mEditorContainer.optionPopupItemEvent(buttonId, null);
                    break;
                }
            }
        }
    };

    public boolean isShowing() {
        return (popupWindow != null && popupWindow.isShowing());
    }

    /**
     * Measures even when nothing is showing, so listView and popupitem must already be set.
     */
    public void update() {
        PopupSize ps = measurePopupSize();

        if (popupWindow != null && isShowing()) {
            popupWindow.update(ps.width, ps.height);
        }
    }

    public boolean isCheckMatchCase() {
        return checkMatchCase;
    }

    /**
     * Needs buildPopupItems and setupListView to have run, since it reads popupitem and adapter.
     * The row state changes at once on the caller's thread, while the adapter refresh is posted to
     * the UI thread.
     */
    public void setCheckMatchCase(boolean enable) {
        checkMatchCase = enable;
        if (enable) {
            popupitem.get(0).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
        } else {
            popupitem.get(0).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
        }

        mParent.runOnUiThread(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public boolean isCheckWholeWord() {
        return checkWholeWord;
    }

    /**
     * Works like setCheckMatchCase, but on row 1.
     */
    public void setCheckWholeWord(boolean enable) {
        checkWholeWord = enable;
        if (enable) {
            popupitem.get(1).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
        } else {
            popupitem.get(1).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
        }

        mParent.runOnUiThread(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sizes are in dp and converted with Utils.dipToPx before use; NUMBER_OF_ITEM_IN_LANDSCAPE is
     * a count.
     */
    public interface PopupDimens {
        public static final float ITEM_WIDTH = 330;
        public static final float ITEM_HEIGHT = 42.67f;
        public static final int NUMBER_OF_ITEM_IN_LANDSCAPE = 3;
        public static final float HEIGHT_CORRECTION_VALUE = 9.5f;
        public static final float DIVIDER_HEIGHT = 0.67f;
    }

    @Override
    public boolean onBTKey(View view, int keyCode, KeyEvent event) {

        if (listView != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (edgeReached) {
                        listView.setSelection(getLastEnabledIndex());
                        edgeReached = false;

                    } else {
                        if (getFirstEnabledIndex() != -1
                                && listView.getSelectedItemPosition() == getFirstEnabledIndex()) {
                            edgeReached = true;
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (edgeReached) {
                        listView.setSelection(getFirstEnabledIndex());
                        edgeReached = false;

                    } else {
                        // Down compares with the last row rather than the last enabled row, unlike
                        // the up case.
                        if (listView.getSelectedItemPosition() == listView.getCount() - 1) {
                            edgeReached = true;
                        }
                    }
                    break;
                }
            }
            return false;
        }

        if (popupWindow != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    dismissPopupWindow();
                    mEditorContainer.setActionbarFocus(false);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    dismissPopupWindow();
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    listView.requestFocus();
                    listView.setSelection(getFirstEnabledIndex());
                    break;
                }
            }
        }

        return false;
    }

}
