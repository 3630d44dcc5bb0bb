/*
 * Builds and shows an overflow popup for the text editor whose entries depend on the menu mode
 * given at construction and the editor's current view mode. The constructor creates one reusable
 * view tree (rootLayout holding scrollView holding itemContainer). optionPopupwindow rebuilds the
 * entry list through populateItems and createItems, turns each entry into a view via setPopupMenu,
 * sizes the window with computeSize and anchors it below the menu button. Clicks are forwarded by
 * view id to the editor's optionPopupItemEvent, and keys reach onBTKey through the listener taken
 * from the editor. dismissPopupWindow closes the window and sets popupWindow to null, so isShowing
 * and update treat a null window as closed.
 */
package com.privenex.document.text.control;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.common.MultiAdapter;
import com.privenex.common.MultiListItem;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PopoverMenuItem;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.util.ArrayList;

/**
 * The menu constants decide which entries populateItems adds. The class is also its own Bluetooth
 * key callback, so one instance handles both touch and key input for its popup.
 */
public class EditOptionMenu implements TEConstant.Flag, TEConstant.StringReference, BTKeyEventListener.onBTKeyListener {

    /**
     * Values of menuMode. In USERDEFINED_MENU no built-in entries are added. Apart from
     * DEFAULT_MENU, it is the only mode that optionPopupwindow places on screen.
     */
    private static final int DEFAULT_MENU = 0;
    private static final int GENERAL_MENU = 1;
    private static final int FIND_MENU = 2;
    private static final int REPLACE_MENU = 3;
    private static final int USERDEFINED_MENU = 4;

    /**
     * Non-null only between optionPopupwindow and dismissPopupWindow; isShowing and update check
     * it before using the window.
     */
    public PopupWindow popupWindow = null;
    protected android.app.Activity mParent = null;
    protected TextEditorInterface mEditorContainer = null;

    protected MultiListItem mTtsItem;
    protected MultiListItem mFindmatchcaseItem;
    protected MultiListItem mFindwholewordItem;
    protected MultiListItem mFindchangemodeItem;
    protected MultiListItem mReplacematchcaseItem;
    protected MultiListItem mReplacewholewordItem;
    protected MultiListItem mReplacechangemodeItem;
    public MultiListItem mShareItem;
    public MultiListItem mPrintItem;
    public MultiListItem mSaveItem;
    public MultiListItem mSaveasItem;
    protected MultiListItem mInfoItem;
    /**
     * Entries for the current show, rebuilt by each populateItems call. List order is display
     * order and fixes the positions that setCheckMatchCase and setCheckWholeWord rely on.
     */
    protected ArrayList<MultiListItem> popupitem;

    /**
     * Set to true when a click is forwarded to the editor, and reset to false each time the popup
     * is shown, so a true value refers to the current popup.
     */
    public boolean itemClicked = false;

    public boolean unusedFlag = false;

    /**
     * Holds one of the menu constants above and is fixed by the constructor's mode argument.
     */
    public int menuMode = DEFAULT_MENU;

    public LinearLayout itemContainer;
    public ScrollView scrollView;

    /**
     * State of the match-case and whole-word toggles; the setters also mirror it onto list entries
     * 0 and 1.
     */
    public boolean checkMatchCase = false;
    public boolean checkWholeWord = false;

    public FrameLayout rootLayout;
    /**
     * Routes keys to onBTKey through the editor's key dispatcher. It is attached to itemContainer,
     * to every item view and, in touch mode, to rootLayout.
     */
    public View.OnKeyListener keyListener = null;

    /**
     * A touch that reaches rootLayout outside any item closes the popup. Returning
     * dismissPopupWindow's result consumes the touch only when a window was actually open.
     */
    public View.OnTouchListener dismissTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return dismissPopupWindow();
        }
    };

    /**
     * The view tree is built once here and reused across shows; optionPopupwindow only re-nests
     * and refills it. mode must be one of the menu constants.
     */
    public EditOptionMenu(android.app.Activity parent, TextEditorInterface container, int mode) {

        mParent = parent;
        mEditorContainer = container;
        menuMode = mode;

        // The editor container must already provide its Bluetooth key listener, since the key
        // listener is taken from it.
        keyListener = mEditorContainer.getBTKeyEventListener().getBTKeyOnKeyListener(this);

        itemContainer = new LinearLayout(mParent);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        itemContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        itemContainer.setContentDescription(mParent.getString(R.string.base_blank));
        itemContainer.setOnKeyListener(keyListener);

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        scrollView = new ScrollView(mParent);

        scrollView.setLayoutParams(containerParams);
        scrollView.setContentDescription(mParent.getString(R.string.base_blank));
        scrollView.setBackgroundResource(R.drawable.popover_bg);

        rootLayout = new FrameLayout(mParent);
        rootLayout.setLayoutParams(containerParams);
        rootLayout.setOnTouchListener(dismissTouchListener);
        rootLayout.setContentDescription(mParent.getString(R.string.base_blank));
    }

    /**
     * Entries are rebuilt from scratch each time so their enable states match the editor's current
     * text and change state. iMode 0 is edit mode and 1 or 2 are view modes; any other value adds
     * no built-in entries, leaving only SDK-supplied ones.
     */
    private void populateItems(int iMode) {

        if (this.popupitem != null)
            this.popupitem = null;

        this.popupitem = new ArrayList<MultiListItem>();

        // createItems must run before the switch, because the switch adds the freshly built item
        // objects.
        createItems();

        switch (iMode) {
            // view modes
            case 1:
            case 2:
                // View modes leave out Save and the find/replace mode-switch entries.
                switch (menuMode) {
                    case GENERAL_MENU:
                        popupitem.add(mSaveasItem);
                        popupitem.add(mShareItem);
                        // Print is added only when the print flag is on. checkEnable(3) reads the
                        // same flag, so a listed Print entry is also enabled.
                        if (CMModelDefine.CustomDialogFlags.USE_PRINT())
                            popupitem.add(mPrintItem);
                        popupitem.add(mInfoItem);
                        break;

                    case FIND_MENU:
                        popupitem.add(mFindmatchcaseItem);
                        popupitem.add(mFindwholewordItem);
                        break;

                    case REPLACE_MENU:
                        popupitem.add(mReplacematchcaseItem);
                        popupitem.add(mReplacewholewordItem);

                        break;
                    case DEFAULT_MENU:
                        popupitem.add(mTtsItem);
                        break;
                }
                break;

            // edit mode
            case 0:
                switch (menuMode) {
                    case GENERAL_MENU:
                        popupitem.add(mSaveItem);
                        popupitem.add(mSaveasItem);
                        popupitem.add(mShareItem);
                        if (CMModelDefine.CustomDialogFlags.USE_PRINT())
                            popupitem.add(mPrintItem);
                        popupitem.add(mInfoItem);
                        break;

                    case FIND_MENU:
                        popupitem.add(mFindmatchcaseItem);
                        popupitem.add(mFindwholewordItem);
                        popupitem.add(mFindchangemodeItem);
                        break;

                    case REPLACE_MENU:
                        popupitem.add(mReplacematchcaseItem);
                        popupitem.add(mReplacewholewordItem);
                        popupitem.add(mReplacechangemodeItem);
                        break;

                    case DEFAULT_MENU:
                        // In edit mode the default menu ends up with no built-in entries when
                        // neither the TTS option nor the left-menu-as-exit option is configured.
                        if (B2BConfig.USE_TTSMenu())
                            popupitem.add(mTtsItem);
                        if (B2BConfig.USE_LeftMenuAsExit()) {
                            popupitem.add(mSaveItem);
                            popupitem.add(mSaveasItem);
                            popupitem.add(mShareItem);
                            popupitem.add(mInfoItem);
                        }
                        break;
                }
                break;
        }

        //User Option Menu
        if (B2BConfig.USE_UserOptionMenu() && menuMode == USERDEFINED_MENU) {
            // Each SDK option name gets id 0x1000 plus its position, so the third name gets
            // 0x1002. itemClickListener forwards ids up to 0x1020, which covers positions 0
            // through 32.
            ArrayList<String> itemList = InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList();
            for (int i = 0; i < itemList.size(); i++)
                popupitem.add(new MultiListItem(MultiAdapter.ITEM_TYPE.LIST_TYPE_02, 0, itemList.get(i),
                        i + 0x1000));
        }

        //Custom More Menu
        if (B2BConfig.USE_CustomMoreMenu()) {

            // Custom entries are added in every menu mode, after the built-in ones, and only when
            // their add mode is ALL or EDIT. Each gets id 0x0500 plus its position in the full SDK
            // list, skipped entries included, and is created enabled. The click listener accepts
            // ids up to 0x0510, which covers positions 0 through 16.
            ArrayList<IUserCustomMenu.CustomMenuInfo> newItemList = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.getMenuList();
            for( int i = 0 ; i < newItemList.size() ; i++ ) {
                switch( newItemList.get(i).getAddMode() ) {
                    case ALL :
                    case EDIT :
                        popupitem.add(new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01, newItemList.get(i).getResId(), newItemList.get(i).getMenuName(), i + 0x0500, true));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // Walks the list backwards; ends on the lowest enabled index
    private int getLowestEnabledIndex() {
        // found is overwritten on every match, so the last write wins. For entries [disabled,
        // enabled, enabled] it returns 1, and it returns -1 when no entry is enabled.
        int idx = popupitem.size() - 1;
        int found = -1;
        for (; idx >= 0; idx--) {
            if (popupitem.get(idx).isEnable()) {
                found = idx;
            }
        }
        return found;
    }

    /**
     * Stops at the first enabled entry and returns the same index as getLowestEnabledIndex without
     * scanning the rest; returns -1 for an empty or fully disabled list.
     */
    private int getFirstEnabledIndex() {
        for (int idx = 0; idx < popupitem.size(); idx++) {
            if (popupitem.get(idx).isEnable()) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Builds a fresh item view from entry idx's ids, text and enable state. idx must be a valid
     * index into popupitem.
     */
    public PopoverMenuItem getPopoverMenuItem(int idx) {
        PopoverMenuItem popoverMenuItem = null;
        popoverMenuItem = new PopoverMenuItem(mParent, popupitem.get(idx).getItemId(), popupitem.get(idx).getButtonId(), popupitem.get(idx).getTextView(),
                false, popupitem.get(idx).isEnable());

        return popoverMenuItem;
    }


    /**
     * Each show gets new item objects, and the ids set here are what the click listener and
     * optionPopupItemEvent receive. Save, TTS, Share, Print and Info take their enable state from
     * checkEnable at creation time. The find and replace toggles use distinct ids (9/11/13 versus
     * 10/12/14), so the event handler receives a different value for each list.
     */
    public final void createItems() {

        mSaveItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01, R.drawable.popover_ico_save, mParent.getResources().getString(R.string.dm_save), 0, checkEnable(0));
        mSaveasItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01, R.drawable.popover_ico_saveas, mParent.getResources().getString(R.string.dm_save_as), 1);
        mTtsItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01, R.drawable.menu_icon_tts, mParent.getResources().getString(R.string.te_tts_title_whole), 2, checkEnable(2));
        mShareItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01, R.drawable.popover_ico_send, mParent.getResources().getString(R.string.cm_btn_send), 15, checkEnable(15));
        mPrintItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01, R.drawable.popover_ico_print, mParent.getResources().getString(R.string.dm_print), 3, checkEnable(3));
        mInfoItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_01, R.drawable.menu_icon_info, mParent.getResources().getString(R.string.cm_information), 8, checkEnable(8));

        //match case item
        mFindmatchcaseItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03_TEXT_EDITOR, mParent.getResources().getString(R.string.dm_searchdlg_matchcase), 9);
        //whole word
        mFindwholewordItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03_TEXT_EDITOR, mParent.getResources().getString(R.string.dm_searchdlg_wholeword), 11);
        //find mode
        mFindchangemodeItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03_TEXT_EDITOR, mParent.getResources().getString(R.string.dm_replace_mode), 13);
        //match case item
        mReplacematchcaseItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03_TEXT_EDITOR, mParent.getResources().getString(R.string.dm_searchdlg_matchcase), 10);
        //whole word
        mReplacewholewordItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03_TEXT_EDITOR, mParent.getResources().getString(R.string.dm_searchdlg_wholeword), 12);
        //find mode
        mReplacechangemodeItem = new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03_TEXT_EDITOR, mParent.getResources().getString(R.string.dm_find_mode), 14);

    }

    /**
     * Returns false whenever no window exists, including after dismissPopupWindow has cleared it.
     */
    public boolean isShowing()
    {
        if (popupWindow != null)
            return popupWindow.isShowing();

        return false;
    }

    /**
     * Id 0 (Save) is enabled only when the editor reports unsaved changes. Id 2 (TTS) is enabled
     * only when the text is non-blank after trimming, so whitespace-only text disables it. Id 3
     * (Print) follows the print flag. Every other id is enabled.
     */
    public boolean checkEnable(int itemId)
    {
        switch(itemId)
        {
            // save
            case 0:
                return mEditorContainer.getEditCtrl().isChanged();
            // text to speech
            case 2:
                return !(mEditorContainer.getEditCtrl().getText().toString().trim().equals(""));
            // print
            case 3:
                return CMModelDefine.CustomDialogFlags.USE_PRINT();
        }

        return true;
    }

    public boolean isCheckMatchCase() {
        return checkMatchCase;
    }

    public boolean isCheckWholeWord() {
        return checkWholeWord;
    }

    /**
     * Index 0 is the match-case entry only in FIND_MENU and REPLACE_MENU, so call this after
     * populateItems has run in one of those modes. The entry's right button is set to SELECTED or
     * FALSE to match the flag.
     */
    public void setCheckMatchCase(boolean check) {
        checkMatchCase = check;
        if( checkMatchCase )
            popupitem.get(0).setRightBtnState( MultiAdapter.STATE_RIGHT_BUTTON.SELECTED );
        else
            popupitem.get(0).setRightBtnState( MultiAdapter.STATE_RIGHT_BUTTON.FALSE );
    }

    /**
     * Same contract as setCheckMatchCase, but for entry 1, which is the whole-word toggle in both
     * the find and replace lists.
     */
    public void setCheckWholeWord(boolean check) {
        checkWholeWord = check;
        if( checkWholeWord )
            popupitem.get(1).setRightBtnState( MultiAdapter.STATE_RIGHT_BUTTON.SELECTED );
        else
            popupitem.get(1).setRightBtnState( MultiAdapter.STATE_RIGHT_BUTTON.FALSE );
    }

    /**
     * Only known ids are forwarded: built-in ids 0 to 5 and 8 to 15, SDK option ids 0x1000 to
     * 0x1020, and custom ids 0x0500 to 0x0510, the last two ranges only when their flags are on.
     * This listener does not dismiss the popup itself.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            switch (id) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    itemClicked = true;
                    mEditorContainer.optionPopupItemEvent(id, v);
                    break;
            }

            if (B2BConfig.USE_UserOptionMenu() && id >= 0x1000 && id <= 0x1020) {
                itemClicked = true;
                mEditorContainer.optionPopupItemEvent(id, v);
            }

            if (B2BConfig.USE_CustomMoreMenu() && id >= 0x0500 && id <= 0x0510) {
                itemClicked = true;
                mEditorContainer.optionPopupItemEvent(id, v);
            }

        }
    };

    /**
     * The view id is set to the entry's item id so that itemClickListener can map v.getId() back
     * to the action. Views are appended, so the order of calls is the display order.
     */
    public void setPopupMenu(int iPoint, int resId) {

        PopoverMenuItem tempmenu = getPopoverMenuItem(iPoint);
        tempmenu.setBackgroundResource(resId);
        tempmenu.setId(popupitem.get(iPoint).getItemId());

        tempmenu.setOnClickListener(itemClickListener);
        tempmenu.setOnKeyListener(keyListener);

        itemContainer.addView(tempmenu);

    }

    /**
     * Also dismisses the editor's alert dialog if one is open, even when no popup exists. Returns
     * true only when a popup was open; in that case its views are detached so the next
     * optionPopupwindow can re-nest scrollView and itemContainer.
     */
    public boolean dismissPopupWindow() {
        Dialog dlgInfo = mEditorContainer.getEditCtrl().getAlertDialog();
        if (dlgInfo != null) {
            dlgInfo.dismiss();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            scrollView.removeAllViews();
            rootLayout.removeAllViews();
            popupWindow = null;
            System.gc();
            return true;
        }
        return false;
    }

    /**
     * The steps run in order: close the previous window, rebuild the entries, re-nest and empty
     * the shared views, add the item views, and only then call computeSize. computeSize measures
     * itemContainer, whose size depends on the children just added.
     */
    public void optionPopupwindow() {
        this.dismissPopupWindow();
        this.populateItems(mEditorContainer.getViewMode());

        // The touch listener is reattached on each show, so a touch on rootLayout outside the
        // items still closes the popup.
        rootLayout.setOnTouchListener(dismissTouchListener);

        scrollView.removeAllViews();
        scrollView.addView(itemContainer);

        rootLayout.removeAllViews();
        rootLayout.addView(scrollView);

        itemContainer.removeAllViews();

        int resId = 0;

        resId = R.drawable.popover_bg_selector_common;

        int itemNum = popupitem.size();

        itemNum = this.popupitem.size();
        float fDensity = Utils.dipToPixel(mParent, 1);

        LinearLayout.LayoutParams lineViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (0.5 * fDensity));
        for (int i = 0; i < itemNum; i++) {
            setPopupMenu(i, resId);
        }

        final PopupSize popupSize = computeSize();

        // Marks as selected the toolbar icon that opened this mode. The dismiss listener below
        // clears all of these icons whatever the mode.
        switch (menuMode) {
            case DEFAULT_MENU:
                mEditorContainer.setMenuButtonSelected(true);
                break;

            case GENERAL_MENU:
                mEditorContainer.setFormatIconSelected(true);
                break;

            case FIND_MENU:
                mEditorContainer.setFindOptionIconSelected(true);
                break;

            case REPLACE_MENU:
                mEditorContainer.setReplaceOptionIconSelected(true);
                break;
        }

        if (menuMode == DEFAULT_MENU) {
            popupWindow = new PopupWindow(rootLayout, popupSize.width, popupSize.height);
        } else if (menuMode == GENERAL_MENU) {
            popupWindow = new PopupWindow(rootLayout, popupSize.width, popupSize.height);
        } else {
            popupWindow = new PopupWindow(rootLayout, popupSize.width, popupSize.height);
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mEditorContainer.setMenuButtonSelected(false);
                mEditorContainer.setFormatIconSelected(false);
                mEditorContainer.setFindOptionIconSelected(false);
                mEditorContainer.setReplaceOptionIconSelected(false);
                if (B2BConfig.USE_UserOptionMenu()) {
                    mEditorContainer.setUserMenuButtonSelected(false);
                }
            }
        });

        // The window background is transparent, so the visible frame comes from scrollView's
        // popover background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // Focusable lets the popup receive key input, and outside-touchable lets a touch outside
        // the window dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // In touch mode no item holds focus, so rootLayout becomes focusable and takes the key
        // listener to keep Back and Menu working. In key-navigation mode it gives this up so focus
        // stays on the item views.
        popupWindow.getContentView().getViewTreeObserver().addOnTouchModeChangeListener(new ViewTreeObserver.OnTouchModeChangeListener() {


            @Override
            public void onTouchModeChanged( boolean isInTouchMode ) {
                if(isInTouchMode) {
                    rootLayout.setFocusable(true);
                    rootLayout.setFocusableInTouchMode(true);
                    rootLayout.setOnKeyListener(keyListener);
                } else {
                    rootLayout.setFocusable(false);
                    rootLayout.setFocusableInTouchMode(false);
                    rootLayout.setOnKeyListener(null);
                }
            }

        });
        // Only DEFAULT_MENU and USERDEFINED_MENU are placed on screen by this switch.
        // USERDEFINED_MENU drops down from the user menu button with no offset.
        switch (menuMode) {
            case DEFAULT_MENU:

                // The popup's top edge is the menu button's y position in the window plus the
                // action bar's measured height, e.g. 48 + 120 = 168 px with yOffset 0.
                ImageButton btnMenu = (ImageButton) mParent.findViewById(R.id.btnMenu);
                int[]pos = new int[2];
                btnMenu.getLocationInWindow(pos);

                View layoutTopbar = mEditorContainer.getTextEditorActionBar();

                // Without an action bar view the default menu is not shown.
                if (layoutTopbar != null) {
                    layoutTopbar.measure(0, 0);

                    int gravity = Gravity.LEFT | Gravity.TOP;
                    int xOffset = 0;
                    int yOffset = 0;

                    boolean isOrientationLeft = false;
                    // In a right-to-left locale the window stays at the top left with xOffset 0.
                    if(Utils.isRtolLocaleType(mParent.getResources().getConfiguration().locale))
                        isOrientationLeft = true;

                    if(isOrientationLeft) {
                        // 왼쪽상단
                        // 위치는 동일한데, width 값이 필요없다.
                    }
                    else {
                        // 오른쪽상단
                        if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU)
                        {
                            // For this configured company value, x is computed instead of using
                            // RIGHT gravity: a decor right edge of 1080 minus a popup width of 400
                            // gives xOffset 680.
                            View decorView = mParent.getWindow().getDecorView();
                            int deviceMaxWidth = decorView.getRight(); // 전체사용 화면. 해상도 기준.
                            xOffset = deviceMaxWidth - popupSize.width;
                        }
                        else
                        {
                            // Otherwise RIGHT gravity with an x offset of 0 pins the window to the
                            // right edge.
                            gravity = Gravity.RIGHT | Gravity.TOP;
                        }
                    }

                    popupWindow.showAtLocation(btnMenu, gravity, xOffset, pos[1] + layoutTopbar.getMeasuredHeight() + yOffset);
                }
                break;

            case USERDEFINED_MENU:
                if (B2BConfig.USE_UserOptionMenu()) {
                    View btnUserMenu = mParent.findViewById(R.id.btnUserMenu);
                    popupWindow.showAsDropDown(btnUserMenu, 0, 0);
                }
                break;
        }

        popupWindow.update();

        // Reset after showing, so a true value seen later comes from a click in this popup.
        itemClicked = false;
        itemContainer.requestFocus();
        if(B2BConfig.USE_UserInteraction_Notification())
        {
            B2BConfig.notifyUserInteraction();
        }
    }

    /**
     * Re-measures and resizes a visible popup. When the window is closed nothing is resized,
     * though computeSize still measures the container.
     */
    public void update() {
        PopupSize popupSize = computeSize();
        if (popupWindow != null && this.isShowing()) {
            popupWindow.update(popupSize.width, popupSize.height);
        }
    }

    /**
     * Width is itemContainer's natural width plus scrollView's horizontal padding, with a minimum
     * of 141.33 dp (283 px at density 2). If it reaches the screen width it becomes screen width
     * minus 10, so 1100 on a 1080 screen gives 1070. Height is the content height, capped by the
     * space between the menu button's visible bottom and the decor view's bottom.
     */
    public final PopupSize computeSize() {
        PopupSize size = new PopupSize();

        float fDensity = Utils.dipToPixel(mParent, 1);

        int minWidth = (int) (141.33f * fDensity + 0.5);
        itemContainer.setMinimumWidth(minWidth);

        // measure(0, 0) passes UNSPECIFIED specs, so the container reports its natural size.
        itemContainer.measure(0, 0);

        int maxDeviceWidth = Utils.getScreenWidthPixels(mParent);  // 해상도기준
        int containerWidth = itemContainer.getMeasuredWidth() + scrollView.getPaddingLeft() + scrollView.getPaddingRight();

        int triWidth = 0;

        int width = containerWidth >= (maxDeviceWidth - triWidth) ? maxDeviceWidth - 10 : containerWidth;

        int containerHeight = itemContainer.getMeasuredHeight() + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
        int triHeight = 0;

        // btnMenu must exist in the activity layout even for the find, replace and user menus,
        // because the height cap is computed from it.
        View anchorView = mParent.findViewById(R.id.btnMenu);


        Rect r = new Rect();
        anchorView.getGlobalVisibleRect(r);
        int anchorViewBottom = r.bottom;

        View decorView = mParent.getWindow().getDecorView();
        // For example, a decor bottom of 1920 and a button bottom of 200 leave 1720 px. Content of
        // 600 px keeps 600; content of 2000 px is cut to 1720 and the ScrollView scrolls the rest.
        int hei = decorView.getBottom() - anchorViewBottom;

        int height = (hei > (containerHeight + triHeight)) ? containerHeight + triHeight : hei;

        size.width = width;
        size.height = height;

        return size;
    }

    /**
     * Pixel width and height returned by computeSize.
     */
    public class PopupSize {
        public int width;
        public int height;
    }

    /**
     * Handles keys from itemContainer, the item views and, in touch mode, rootLayout. Returns true
     * when the key is consumed.
     */
    @Override
    public boolean onBTKey(View view, int keyCode, KeyEvent event)
    {
        switch(keyCode)
        {
            // Menu closes the popup on key up, and only while it is showing. In touch mode focus
            // then returns to the editor text.
            case KeyEvent.KEYCODE_MENU:
                if (event.getAction() == KeyEvent.ACTION_UP && isShowing())
                {
                    dismissPopupWindow();
                    if( view.isInTouchMode() ) {
                        mEditorContainer.getEditCtrl().requestFocus();
                    }
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_ESCAPE:
            // Escape and Back close the popup on both down and up events and are always consumed.
            case KeyEvent.KEYCODE_BACK:
                dismissPopupWindow();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Up or down moves focus to the first item only while the container itself has
                // focus. Arrows pressed on an item return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN && view == itemContainer)
                {
                    View child = itemContainer.getChildAt(0);
                    if( child != null ) {
                        child.requestFocus();
                    }
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_MOVE_END:
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    // With no children, idx - 1 is -1 and getChildAt returns null, so the null
                    // check covers an empty menu.
                    int idx = itemContainer.getChildCount();
                    View child = itemContainer.getChildAt(idx - 1);
                    if( child != null ) {
                        child.requestFocus();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MOVE_HOME:
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    View child = itemContainer.getChildAt(0);
                    if( child != null ) {
                        child.requestFocus();
                    }
                    return true;
                }
                break;
            // Left and right arrows close the popup on key down.
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    dismissPopupWindow();
                    return true;
                }
                break;
        }
        return false;
    }
}
