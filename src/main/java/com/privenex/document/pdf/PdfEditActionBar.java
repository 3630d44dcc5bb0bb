/*
 * Builds the PDF editor's action bar and routes its buttons, popup menu items, hardware keys and
 * commands to the PdfEditorFragment. The constructor sets up a sticky-note button and a
 * presentation button, then applies config flags that can hide, restyle or disable them. Tapping
 * the presentation button or the right menu goes through openRightMenu to onCreateActionPopup,
 * which fills the popup. Picking an entry calls onActionMenu with the item id, which runs the
 * fragment action and then closes the popup. Other screens drive updates through onCommand, and
 * every command is also passed to the base class.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhBaseActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBarMenu;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.FileUtils;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

public class PdfEditActionBar extends PhBaseActionBar {

    /**
     * The fragment this bar acts on; menu state such as page mode, reflow and annotation display
     * is read from it each time the menu is built.
     */
    public PdfEditorFragment editorFragment;

    public ImageButton stickyButton;
    public ImageButton presentationButton;

    public Activity activity;

    /**
     * The left menu icon set first can be replaced later: USE_LeftMenu false swaps it and disables
     * the button, and USE_LeftMenuAsExit swaps it again, so the last matching flag wins.
     */
    public PdfEditActionBar(PdfEditorFragment _fragment, ActionBarDefine.onActionBarListener actionListener, String _title) {
        super(_fragment, actionListener, _title);

        this.editorFragment = _fragment;
        this.activity = _fragment.getActivity();

        mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_pdf_selector);

        this.stickyButton = (ImageButton) mLlActionBar.findViewById(R.id.actionbar_draw1);
        this.stickyButton.setOnLongClickListener(this);
        this.stickyButton.setOnClickListener(mActionToolbarListener);
        this.stickyButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.title_ico_sticky));
        this.stickyButton.setContentDescription(activity.getResources().getString(R.string.cm_action_bar_add_annot));

        // The sticky button shows only when an editor is present, annotations are enabled and the
        // document is not read-only; otherwise GONE removes it from the layout.
        if(CMModelDefine.CustomDialogFlags.HAS_EDITOR() && B2BConfig.USE_Annotation() && !B2BConfig.USE_ReadOnly())
            this.stickyButton.setVisibility(View.VISIBLE);
        else
            this.stickyButton.setVisibility(View.GONE);

        this.presentationButton = (ImageButton) mLlActionBar.findViewById(R.id.actionbar_full);
        this.presentationButton.setContentDescription(activity.getResources().getString(R.string.cm_actionbar_presentation));
        this.presentationButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.title_ico_presentation));
        this.presentationButton.setVisibility(View.VISIBLE);
        this.presentationButton.setLongClickable(true);
        this.presentationButton.setOnLongClickListener(this);
        // A click on presentation opens the popup anchored on this button, which
        // onCreateActionPopup recognises to show the presentation entries.
        this.presentationButton.setOnClickListener(rightMenuClickListener);

        // Enables or disables the sticky button according to whether reflow is on.
        updateStickyEnabled();

        mLlActionBar.requestLayout();

        // Runs after both buttons have their default icons, so the white theme can overwrite them.
        if(B2BConfig.USE_CustomizingUI())
            applyWhiteIconTheme();

        if(B2BConfig.USE_LeftMenu() == false){
            mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_pdf_more_n);
            mIbViewLeftMenu.setEnabled(false);
            mIbViewLeftMenu.setLongClickable(false);
        }

        if(B2BConfig.USE_LeftMenuAsExit() == true)
            mIbViewLeftMenu.setImageResource(R.drawable.title_ico_back);
    }

    /**
     * Without an editor the undo/redo buttons are never refreshed.
     */
    @Override
    public void changeUndoRedoLayout() {
        if (!CMModelDefine.CustomDialogFlags.HAS_EDITOR())
            return ;
        super.changeUndoRedoLayout();
    }

    /**
     * Undo is available when bit mask 2 is set in the engine's edit status; for example a status
     * of 3 sets both undo and redo, and 1 sets only redo.
     */
    @Override
    public boolean canActivateUndo() {
        long lStatus = EditAPI.getInstance().getEditStauts();
        return ( (lStatus & 2L) == 2L);
    }

    /**
     * Redo uses mask 1 of the same status value.
     */
    @Override
    public boolean canActivateRedo() {
        long lStatus = EditAPI.getInstance().getEditStauts();
        return ( (lStatus & 1L) == 1L);
    }

    public void PreRunEditToolbar() {

    }

    @Override
    public PhViewActionBarMenu getActionBarMenu(View anchor) {
        return new PhEditActionBarMenu(mBaseActivity, anchor, mActionBarMenuListener);
    }

    /**
     * Only key-down events are processed. All listed keys return false; ESC returns true only when
     * it closes an open popup. Any key not listed returns true.
     */
    @Override
    public boolean onKeyAction(View _vw, int _nRequest, KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        switch (_nRequest) {
            // Back and Tab take focus from the right menu button and give it back to the document
            // view.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_TAB:
                mIbViewRightMenu.clearFocus();
                editorFragment.setFocus();
                return false;
            case KeyEvent.KEYCODE_ESCAPE:
                if(mActionBarMenu != null && mActionBarMenu.isShowing()) {
                    mActionBarMenu.dismiss();
                    mIbViewRightMenu.clearFocus();
                    editorFragment.setFocus();
                    return true;
                }
                return false;
            // Left and right arrows close an open popup but still return false.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if(mActionBarMenu != null && mActionBarMenu.isShowing())
                    mActionBarMenu.dismiss();
                return false;
            case KeyEvent.KEYCODE_SOFT_RIGHT:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return false;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return false;
            case KeyEvent.KEYCODE_F2:
                editorFragment.setFocus();
                return false;
        }

        return true;
    }

    public static void dispatchRightMenuClick(PdfEditActionBar actionBar, View view) {
        actionBar.openRightMenu(view);
    }

    /**
     * Tells the base fragment a menu was clicked before building and showing the popup for this
     * anchor.
     */
    public final void openRightMenu(View anchor) {
        mBaseFragment.onClickActionBarMenu(true);
        onCreateActionPopup(anchor);
    }

    /**
     * Adds the PDF items, each with a checked state from the fragment and an enabled state from
     * checkPopoverItemEnable, then lets the base class finish the menu. Ids match the cases in
     * onActionMenu.
     */
    @Override
    public void setActionbarRightMenu() {
        boolean bPageMode = (editorFragment.getPageMode() == 2);
        boolean bReflowText = editorFragment.isReflowText();
        boolean bShowAnnotationList = editorFragment.getAnnotShow();
        boolean isThumbnailOpen = editorFragment.mbPageThumbnailOpenOption;

        mActionBarMenu.addMenu(152,	R.drawable.menu_icon_viewpage, 			bPageMode, 			checkPopoverItemEnable(152));
        mActionBarMenu.addMenu(54,		R.drawable.menu_icon_annotation,		bShowAnnotationList,checkPopoverItemEnable(54));
        mActionBarMenu.addMenu(112,	R.drawable.menu_icon_annotationlist,	false, 				checkPopoverItemEnable(112));
        // The reflow item is left out when the USE_NoReFlowText flag is set.
        if (!B2BConfig.USE_NoReFlowText())
            mActionBarMenu.addMenu(57,		R.drawable.menu_icon_realignment,		bReflowText, 		checkPopoverItemEnable(57));
        mActionBarMenu.addMenu(100,				R.drawable.menu_icon_toc, 				false, 				checkPopoverItemEnable(100));
        mActionBarMenu.addMenu(297,		R.drawable.menu_icon_pagemove, 			false, 				checkPopoverItemEnable(297));

        // The thumbnail item is added only for one COMPANY configuration value.
        if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER){
            mActionBarMenu.addMenu(512,		R.drawable.menu_icon_thumbnail, 		isThumbnailOpen,	checkPopoverItemEnable(512));
        }
        super.setActionbarRightMenu();
    }

    /**
     * The three presentation entries have no icon, are unchecked and are always enabled.
     */
    public void setActionbarPresentationMenu(){
        mActionBarMenu.addMenu(339,			0, false, true);
        mActionBarMenu.addMenu(340,	0, false, true);
        mActionBarMenu.addMenu(341,			0, false, true);
    }

    public void PropertyBtnEnabled(boolean enable) {
        mIbProperty.setSelected(enable);
    }

    /**
     * Shows a tooltip for the two PDF buttons and consumes the long press. The sticky button's
     * text depends on whether the device is a phone. Other views go to the base class.
     */
    @Override
    public boolean onLongClick(View v) {
        int resId = v.getId();

        if(resId == R.id.actionbar_draw1){
            if (Utils.isPhone(mBaseActivity)){
                TooltipUtil.showActionBarToolTip(activity, mLlActionBar, this.stickyButton, R.string.cm_action_bar_add_annot);
            }else{
                TooltipUtil.showActionBarToolTip(activity, mLlActionBar, this.stickyButton, R.string.cm_action_bar_draw);
            }
            return true;
        }
        else if( resId == R.id.actionbar_full ){
            TooltipUtil.showActionBarToolTip(activity, mLlActionBar, this.presentationButton, R.string.cm_actionbar_presentation);
            return true;
        }
        return super.onLongClick(v);
    }

    /**
     * The base popup is built first. Only for the presentation button is the menu type switched,
     * the button marked selected and the three presentation entries added before showing.
     */
    @Override
    public void onCreateActionPopup(View anchor) {
        super.onCreateActionPopup(anchor);

        if(anchor == this.presentationButton){
            mActionBarMenu.setMenuType(ActionBarDefine.ActionBarItem.INSERT_MENU, anchor);
            this.presentationButton.setSelected(true);
            setActionbarPresentationMenu();
            runActionBarMenu();
        }
    }

    /**
     * Hides the soft keyboard and closes any popup opened by the screen view's gesture handler.
     */
    public void onClickActionBarMenu(View view) {
        editorFragment.getScreenView().onShowIme(false);
        if( editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing()) {
            editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
        }
    }

    /**
     * Every path, including the base-class default, ends by closing the popup.
     */
    @Override
    public void onActionMenu(View anchor) {
        switch (anchor.getId()) {
            case 152:
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                // This item switches layout: page mode 2 goes to continuous layout, any other mode
                // to single layout.
                if (editorFragment.getPageMode() == 2)
                    editorFragment.onContinuousLayout();
                else
                    editorFragment.onSingleLayout();
                break;

            case 54:
                editorFragment.OnAnnotationEvent();
                break;
            case 112:
                editorFragment.OnAnnotationListEvent();
                break;

            // Flips the fragment's thumbnail flag, then shows or hides the page list for the
            // current orientation. For example, flag false becomes true, so in landscape
            // onShowPageListLand runs.
            case 512:
                if (editorFragment.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                    if (toggleThumbnailList())
                        editorFragment.onShowPageListLand();
                    else
                        editorFragment.onHidePageListLand();
                } else {
                    if (toggleThumbnailList())
                        editorFragment.onShowPageListPort();
                    else
                        editorFragment.onHidePageListPort(false, false);
                }
                break;

            case 100:
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                editorFragment.onBookmarkMenu();
                break;

            case 297:
                onChangeActionbar(297);
                break;

            case 153:
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                editorFragment.onContinuousLayout();
                break;

            // Starts the presentation with arguments 1 and 0; 340 passes the engine's current page
            // and total page count instead.
            case 339:
                editorFragment.onPdfPresentationActivity(1, 0);
                break;
            case 340:
                editorFragment.onPdfPresentationActivity(EvInterface.getInterface().IGetConfig().nCurPage, EvInterface.getInterface().IGetConfig().nTotalPages);
                break;
            case 341:
                editorFragment.onPageAllocateActivity();
                break;
            default:
                super.onActionMenu(anchor);
                break;
        }
        dismissMenu();
    }

    /**
     * Handles the PDF-specific commands first, then always forwards the same command to the base
     * class. Each value[0] cast assumes the caller passed the matching type.
     */
    @Override
    public void onCommand(ActionBarDefine.ActionBarCmd cmd, Object... value) {
        switch (cmd) {
            case UPDATE_ACTIONBAR_EDITREDOUNDOSTATE:
                changeUndoRedoLayout();
                break;
            case UPDATE_ACTIONBAR_NAME:
                // The name is reduced to the part FileUtils.getFileName returns before it becomes
                // the title.
                String fileNameAndExt = (String)value[0];
                String fileName = FileUtils.getFileName(fileNameAndExt);
                setTitle(fileName);
                break;
            case UPDATE_ACTIONBAR_TITLE:
                setTitle((String)value[0]);
                break;
            case UPDATE_ACTIONBAR_BTN:
                updateStickyEnabled();
                break;
            case ACTION_PRE_RUN_EDIT_TOOLBAR:
                PreRunEditToolbar();
                break;
            case CLICK_RIGHT_MENU:
                openRightMenu((View) value[0]);
                break;
            case SET_ACTIONBAR_FOCUS:
                setActionBarFocus((Boolean) value[0]);
                break;

            // Uses INVISIBLE, not GONE, so the button keeps its place in the bar while hidden.
            case CHANGE_ANOTATION_LAYOUT: //change annotation icon
                setStickyVisible((Boolean) value[0]);
                break;
            default:
                break;
        }
        super.onCommand(cmd, value);
    }


    /**
     * Acts as a toggle: an open popup is closed and false returned. A null anchor returns false.
     * Otherwise the menu is shown if it exists and true is returned, even when mActionBarMenu is
     * null.
     */
    public boolean actionBarPopupWindow(ActionBarDefine.ActionBarItem item, View anchor) {
        if (this.mActionBarMenu != null && this.mActionBarMenu.isShowing()) {
            dismissMenu();
            return false;
        }
        else {
            if (anchor == null) {
                return false;
            }

            if (this.mActionBarMenu != null) {
                runActionBarMenu();
            }
            return true;
        }
    }

    /**
     * Focus is only moved to the right menu when asked for and the button is on screen; a false
     * request does nothing.
     */
    private void setActionBarFocus(boolean isFocus) {
        if (isFocus && mIbViewRightMenu.isShown())
            setActionBarRightMenuFocus(true);
    }

    /**
     * Annotation items 54 and 112 are disabled while reflow is on. Item 1 needs the engine to
     * report both IPDFUpdated and IIsPDFAddnoteAble. Any item that passes these checks still goes
     * through the base rules.
     */
    @Override
    public boolean checkPopoverItemEnable(int itemId) {
        switch (itemId) {
            case 54:
            case 112:
                if (editorFragment.isReflowText())
                    return false;
                break;
            case 1:
                if (!EvInterface.getInterface().IPDFUpdated() || !EvInterface.getInterface().IIsPDFAddnoteAble())
                    return false;
                break;
        }
        return super.checkPopoverItemEnable(itemId);
    }

    /**
     * Inverts the fragment's mbPageThumbnailOpenOption and returns its new value.
     */
    public final boolean toggleThumbnailList() {
        if (editorFragment.mbPageThumbnailOpenOption) {
            editorFragment.mbPageThumbnailOpenOption = false;
            return false;
        } else {
            editorFragment.mbPageThumbnailOpenOption = true;
            return true;
        }
    }

    public final void setStickyVisible(boolean isVisible) {
        this.stickyButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The sticky button is disabled during reflow and enabled otherwise.
     */
    public final void updateStickyEnabled() {
        this.stickyButton.setEnabled(!editorFragment.isReflowText());
    }

    public final void applyWhiteIconTheme() {
        if(CustomizingAPI.getInstance().getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
            presentationButton.setImageResource(R.drawable.title_ico_presentation_n_whitetheme);
            this.stickyButton.setImageDrawable(activity.getResources().getDrawable((R.drawable.title_ico_sticky_whitetheme)));
        }
    }

    /**
     * Marks the property button selected, and refreshes undo/redo only when at least one of them
     * is available.
     */
    public void updateMainActionBar() {
        PropertyBtnEnabled(true);
        if(canActivateUndo() || canActivateRedo()) {
            changeUndoRedoLayout();
        }
    }

    /**
     * Sends each presentation button click to openRightMenu with the clicked view as anchor.
     */
    public View.OnClickListener rightMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dispatchRightMenuClick(PdfEditActionBar.this, view);
        }
    };
}
