/*
 * Builds and drives the action bar for a slide (presentation) document, in both view and edit
 * mode, on top of the shared base action bar. The constructor creates a common edit action bar and
 * a slide-master action bar, wires them to the base listeners and sets up a slide-show button.
 * Popup menus are rebuilt on every open: onCreateActionPopup picks an item set, and
 * checkPopoverItemEnable decides from engine status bits which items are enabled. onActionMenu
 * dispatches chosen items to the main fragment. Undo, redo and mode changes check the engine's
 * master-mode flag and update undo/redo layout, so the slide-master bar stays in step with the
 * engine.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.component.PasswordFragment;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhBaseActionBar;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBarMenu;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.FileUtils;
import com.privenex.util.TooltipUtil;

/**
 * Also receives action-mode callbacks. Most edit-mode UI work is forwarded to
 * mCommonEditActionbar, and master-slide editing is forwarded to mSlideMasterActionBar.
 */
public class SlideEditActionBar extends PhBaseActionBar implements ActionBarDefine.onActionModeListener
{
    /**
     * Found in the inherited layout under R.id.actionbar_full. A click opens the presentation
     * popup and a long click shows a tooltip.
     */
    public ImageButton mSlideShowButton;
    /**
     * Shown while the engine reports master mode and hidden again by hideSlideMaster. Its
     * visibility also changes how changeUndoRedoLayout lays out the title.
     */
    public SlideMasterActionBar mSlideMasterActionBar;
    /**
     * The same fragment that the base class holds as mBaseFragment, kept here with its
     * slide-specific type.
     */
    public PPTMainFragment mMainFragment;
    public Activity mActivity;

    /**
     * Set only through the SHOW_ACTIONBAR_FILENAME command. While true, updateMainActionBar skips
     * the property and undo/redo refresh until engine status bit 0x10 appears, and that bit clears
     * the flag.
     */
    protected boolean mFileNameShow = false;

    /**
     * Order matters: super must build mLlActionBar and the left-menu button first, because the
     * icon, listener and configuration steps below all use them.
     */
    public SlideEditActionBar(PPTMainFragment editFragment, ActionBarDefine.onActionBarListener actionBarListener, String strTitle)
    {
        super(editFragment, actionBarListener, strTitle);
        mMainFragment = editFragment;
        mActivity = mMainFragment.getActivity();

        // This default icon is replaced further down when the extension type is 31 or when
        // left-menu configuration flags are set. The last assignment wins.
        mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_ppt_selector);

        // The edit-mode bar shares the base class's toolbar, popover, popup, undo, redo,
        // properties and key listeners, so its events go to the same handlers as the view-mode
        // bar.
        mCommonEditActionbar = getPhCommonEditActionBar(editFragment);
        mCommonEditActionbar.setTitle(mStrTitle);
        mCommonEditActionbar.setTitleResource(R.drawable.title_ico_edit_ppt_selector);

        if (mDocExtType == 31)
            mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_pptm_selector);

        mCommonEditActionbar.setActionBarListener(actionBarListener);
        mCommonEditActionbar.setActionToolbarListener(mActionToolbarListener);
        mCommonEditActionbar.setPopoverListener(mPopoverListener);
        mCommonEditActionbar.setActionPopupListener(mActionPopupListener);
        mCommonEditActionbar.setUndoListener(mActionBarUndoListener);
        mCommonEditActionbar.setRedoListener(mActionBarRedoListener);
        mCommonEditActionbar.setPropertiesListener(mActionBarPropertiesListener);
        mCommonEditActionbar.setKeyListener(this.mKeyListener);

        // The slide-master bar's own insert and done buttons go to
        // mSlideMasterActionBarPropertiesListener. Its properties button uses the common
        // properties listener.
        mSlideMasterActionBar = new SlideMasterActionBar(editFragment);
        mSlideMasterActionBar.setSlideMasterMenuListener(this.mSlideMasterActionBarPropertiesListener);
        mSlideMasterActionBar.setPropertiesListener(mActionBarPropertiesListener);

        mSlideShowButton = (ImageButton)mLlActionBar.findViewById(R.id.actionbar_full);
        mSlideShowButton.setContentDescription(editFragment.getResources().getString(R.string.dm_slide_show));
        mSlideShowButton.setImageResource(R.drawable.title_ico_presentation_n);
        mSlideShowButton.setVisibility(View.VISIBLE);
        mSlideShowButton.setLongClickable(true);
        mSlideShowButton.setOnLongClickListener(this);
        // A click goes to mRightMenuClickListener, which opens a popup anchored on this button.
        // onCreateActionPopup recognises the button by reference and fills the presentation items.
        mSlideShowButton.setOnClickListener(mRightMenuClickListener);
        mLlActionBar.requestLayout();

        // UI customization
        if(B2BConfig.USE_CustomizingUI())
            setSlideCustomUI();

        // With the left menu turned off, the button shows a different icon and cannot be clicked
        // or long-clicked.
        if( B2BConfig.USE_LeftMenu() == false )
        {
            mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_pptx_more_n);
            mIbViewLeftMenu.setEnabled(false);
            mIbViewLeftMenu.setLongClickable(false);
            mCommonEditActionbar.setTitleResource(R.drawable.title_ico_edit_pptx_more_n);
        }
        // Checked after USE_LeftMenu, so when both flags apply the back icon replaces the
        // disabled-menu icon. Note that the button is still disabled.
        if( B2BConfig.USE_LeftMenuAsExit() == true )
        {
            mIbViewLeftMenu.setImageResource(R.drawable.title_ico_back);
            mCommonEditActionbar.setTitleResource(R.drawable.title_ico_back);
        }

    }


    /**
     * The common bar is null-checked here, but its toast is assumed to be non-null.
     */
    @Override
    public void cancelSwitchToast() {
        if (mCommonEditActionbar != null)
            mCommonEditActionbar.mSwitchToast.cancel();
    }

    /**
     * Switches between view and edit mode through the fragment, then updates the action bar to
     * match whatever mode the fragment actually ended in.
     */
    private void toggleEditMode()
    {
        PhDocViewInfo viewInfo = mMainFragment.getDocInfo();
        String originalFilePath = viewInfo.getOpenPath();

        // Takes the text after the last '.', so "/docs/a.ppt" gives "ppt". A path with no '.'
        // gives lastIndexOf -1 and so the whole path.
        String type = originalFilePath.substring((originalFilePath.lastIndexOf(".") +	1));

        // On the BlackBerry build, a password-protected binary document is not switched. A dialog
        // is shown instead and the mode stays as it is.
        if( B2BConfig.isBlackBerryApp() && viewInfo.isPassword() && CMModelDefine.CustomDialogFlags.isBinaryDoc(type) )
        {
            mMainFragment.onDialog(DialogViewType.EDIT_ENCRYPTED_DOCUMENT, mMainFragment.getDialogEventListener());
            return;
        }

        boolean toViewMode = !mBaseFragment.isViewMode();

        // The fragment may refuse the switch. In that case the action bar is left untouched.
        if ( mMainFragment.onChangeEditMode(toViewMode) == false) return;

        // The mode is read back from the fragment after the switch rather than from toViewMode, so
        // the action bar follows the state that was really applied.
        if(mMainFragment.isViewMode() == true) // to ViewMode
        {
            mCommonEditActionbar.mIsRightFling = false;
            this.onChangeActionMode(true, false);
        }
        else // to EditMode
        {
            mCommonEditActionbar.mIsRightFling = true;
            this.onChangeActionMode(false, false);
        }

    }


    /**
     * Fills the main popup for the current mode. Items are added in order, then the base items are
     * appended, and finally item 281 may be removed.
     */
    @Override
    public void setActionbarRightMenu()
    {
        // When the left button acts as exit, file actions such as save, save-as, export, share,
        // print and info go into this menu, each behind its own configuration flag.
        if( B2BConfig.USE_LeftMenuAsExit() == true )
        {
            if( B2BConfig.USE_SaveMenu() && B2BConfig.USE_ReadOnly() == false )
                mActionBarMenu.addMenu(1,		R.drawable.popover_ico_save, false, checkPopoverItemEnable(1));
            if( B2BConfig.USE_SaveAsMenu() )
                mActionBarMenu.addMenu(3,		R.drawable.popover_ico_saveas, false, checkPopoverItemEnable(3));
            if( B2BConfig.USE_ExportPdfMenu() )
                mActionBarMenu.addMenu(2,		R.drawable.popover_ico_export, false, checkPopoverItemEnable(2));
            if( B2BConfig.USE_ShareMenu() )
                mActionBarMenu.addMenu(326,		R.drawable.popover_ico_send, false, checkPopoverItemEnable(326));
            if( B2BConfig.USE_PrintSDK() )
                mActionBarMenu.addMenu(81,		R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));
            if( B2BConfig.USE_InfoMenu() )
                mActionBarMenu.addMenu(87,		R.drawable.popover_icon_info_n, false, checkPopoverItemEnable(87));
        }

        // Edit-mode item set. Each item's enabled state comes from checkPopoverItemEnable unless
        // it is given explicitly.
        if(!mBaseFragment.isViewMode()) {
            mActionBarMenu.addMenu(281,			R.drawable.menu_icon_viewmode, false, checkPopoverItemEnable(281));
            // The pen item appears only when the engine reports free-draw pen data. Its checked
            // state reflects whether the pen frame is shown.
            if(EvInterface.getInterface().IIsPenDataForFreeDraw() != 0)
                mActionBarMenu.addMenu(337, R.drawable.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), checkPopoverItemEnable(337));
            mActionBarMenu.addMenu(49,				R.drawable.menu_icon_slidenote, false, checkPopoverItemEnable(49));
            mActionBarMenu.addMenu(4,				R.drawable.menu_icon_findreplace, false, checkPopoverItemEnable(4));
            if( CMModelDefine.CustomDialogFlags.USE_SLIDE_ANIMATION() )
            {
                mActionBarMenu.addMenu(117,	R.drawable.menu_icon_screentransition, false, checkPopoverItemEnable(117));
            }
            // The slide-manager item is shown as checked only when it is enabled, which means
            // portrait (see case 41), and the portrait slide manager is open.
            mActionBarMenu.addMenu(41,	R.drawable.menu_icon_slidemanager, checkPopoverItemEnable(41)&& mMainFragment.isPSlideMangeOpen(), checkPopoverItemEnable(41));
            // Item 324 is always listed, but it is enabled only when the document has more than
            // one page. With one page it is shown disabled.
            if (EvInterface.getInterface().IGetConfig().nTotalPages>1) {
                mActionBarMenu.addMenu(324,			R.drawable.menu_icon_slide_move, false, true);
            } else {
                mActionBarMenu.addMenu(324,			R.drawable.menu_icon_slide_move, false, false);
            }

            // The item for entering the slide-master bar (338) is offered only for extension type
            // 6.
            if( mMainFragment.getDocInfo().getDocExtType() == 6) {
                mActionBarMenu.addMenu(338,	R.drawable.menu_icon_slidemarster, false, true);
            }
            mActionBarMenu.addMenu(121,			R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(121));
        } else { // view mode
            // View-mode item set. The cast below assumes that the document info object is a
            // PhDocEditInfo.
            PhDocViewInfo viewInfo = mMainFragment.getDocInfo();
            String originalFilePath = viewInfo.getOpenPath();
            String type = originalFilePath.substring((originalFilePath.lastIndexOf(".") +					1));

            PhDocEditInfo editinfo = (PhDocEditInfo)viewInfo;

            // By Java precedence this reads: not original-keep, and (BlackBerry binary document,
            // or not password-protected), and an editor exists. Only then is the mode-switch item
            // 281 offered.
            if(!editinfo.isOriginalKeep() && (B2BConfig.isBlackBerryApp() && CMModelDefine.CustomDialogFlags.isBinaryDoc(type) || !viewInfo.isPassword() )
                    && CMModelDefine.CustomDialogFlags.HAS_EDITOR())
            {
                mActionBarMenu.addMenu(281,		R.drawable.menu_icon_editmode, false, checkPopoverItemEnable(281));
            }
            if(EvInterface.getInterface().IIsPenDataForFreeDraw() != 0)
                mActionBarMenu.addMenu(337, R.drawable.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), checkPopoverItemEnable(337));
            mActionBarMenu.addMenu(49,				R.drawable.menu_icon_slidenote, false, checkPopoverItemEnable(49));
            if (EvInterface.getInterface().IGetConfig().nTotalPages>1) {
                mActionBarMenu.addMenu(324,			R.drawable.menu_icon_slide_move, false, true);
            } else {
                mActionBarMenu.addMenu(324,			R.drawable.menu_icon_slide_move, false, false);
            }
            mActionBarMenu.addMenu(121,			R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(121));

            // For one COMPANY configuration value, a thumbnail item is added that is checked when
            // the fragment's slide-manage option is on. Selecting it goes to case 512 in
            // onActionMenu.
            if(  B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER ) {
                boolean checked = mMainFragment.mbPSlideMangeOpenOption;
                mActionBarMenu.addMenu(512, R.drawable.menu_icon_thumbnail, checked, checkPopoverItemEnable(512));
            }
        }
        // Base items are appended after the slide-specific ones.
        super.setActionbarRightMenu();

        // When the mode change lives on an action-bar button, item 281 is removed after all items
        // are added, including any the base class added.
        if( B2BConfig.USE_ViewModeChangeOnActionBarButton() )
            mActionBarMenu.deleteMenu(281);
    }


    /**
     * Cancels the common bar's switch toast before an edit toolbar runs. It is reached through
     * ACTION_PRE_RUN_EDIT_TOOLBAR.
     */
    public void PreRunEditToolbar()
    {
        if (mCommonEditActionbar != null)
            mCommonEditActionbar.mSwitchToast.cancel();
    }

    /**
     * Shared click handler for the slide-show button. It tells the fragment a menu was clicked and
     * then builds the popup anchored on the clicked view.
     */
    public final View.OnClickListener mRightMenuClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mBaseFragment.onClickActionBarMenu(true);
            onCreateActionPopup(v);
        }
    };

    /**
     * Flips the fragment's slide-manage option and returns its new value, so callers can show the
     * panel on true and hide it on false.
     */
    public final boolean toggleSlideManageOption() {
        if(mMainFragment.mbPSlideMangeOpenOption) {
            mMainFragment.mbPSlideMangeOpenOption = false;
            return false;
        } else {
            mMainFragment.mbPSlideMangeOpenOption = true;
        }
        return true;
    }

    /**
     * Closes any open popup, creates a fresh menu anchored on v, fills it according to which
     * button v is, and runs it.
     */
    @Override
    public void onCreateActionPopup(View v)
    {
        onPreOnClick();
        dismissMenu();

        // A button left in the selected state by the previous menu is deselected before that menu
        // reference is replaced.
        if (mActionBarMenu != null && mActionBarMenu.isButtonSelected()) {
            mActionBarMenu.onButtonSelectDisable();
        }
        // A new menu object is created on every call, so items added earlier never carry over.
        mActionBarMenu = mCommonEditActionbar.createActionBarMenu(v);

        // The main menu button gets the mode-dependent item set. The insert button first hides the
        // IME, the edit panel and the gesture popup so they do not overlap the insert menu.
        if (v.getId() == R.id.actionbar_menu)
        {
            setActionbarRightMenu();
        }
        else if (v.getId() == R.id.actionbar_insert)
        {
            mMainFragment.getScreenView().onShowIme(false);
            mCommonEditActionbar.hideEditPanel(false);
            if (mMainFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
                mMainFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismiss();


            setPopoverItemInsert();
        }
        // For views other than these two buttons, this runs a menu with no items added in this
        // method.
        runActionBarMenu();

        // For the slide-show button, the menu is set to the insert type, the button is marked
        // selected and the three presentation items are added. The menu is then run again so that
        // it shows them.
        if (v == mSlideShowButton) {
            mActionBarMenu.setMenuType(ActionBarDefine.ActionBarItem.INSERT_MENU, v);
            mSlideShowButton.setSelected(true);

            setActionbarPresentationMenu();
            runActionBarMenu();
        }
    }

    /**
     * Cancels the switch toast and closes the fragment's popup menu if it is showing. It is called
     * before any action popup is built.
     */
    public void onPreOnClick()
    {
        if (mCommonEditActionbar != null)
            mCommonEditActionbar.mSwitchToast.cancel();

        if (mMainFragment.getPopupmenu()!=null)
            if (mMainFragment.getPopupmenu().isShowing())
                mMainFragment.getPopupmenu().dismiss();
    }

    /**
     * Leaves multi-selection only when it is active. It turns it off in the shape engine and
     * returns the fragment to NORMAL action mode, and it does nothing in any other mode.
     */
    public void disableMultiSelectionMode()
    {
        if( mMainFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT )
        {
            ShapeAPI.getInstance().setMultiSelection(false);
            mMainFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        }
    }

    /**
     * Adds insert items only in edit mode, so in view mode the insert popup stays empty. Gallery,
     * camera, media, online video and hyperlink items depend on flags, and the rest are always
     * added.
     */
    public void setPopoverItemInsert()
    {
        if (!mBaseFragment.isViewMode())
        {
            if( CMModelDefine.CustomDialogFlags.USE_Gallery() )
                mActionBarMenu.addMenu(23,		R.drawable.popover_ico_image, false, true);
            if( CMModelDefine.CustomDialogFlags.USE_Camera() )
                mActionBarMenu.addMenu(24,		R.drawable.popover_ico_camera, false, true);
            // Media insertion is offered for every extension type except 5, and only when the
            // media flag is on.
            if ((mMainFragment.getDocInfo().getDocExtType() != 5) && CMModelDefine.CustomDialogFlags.USE_Media())
                mActionBarMenu.addMenu(118,		R.drawable.popover_ico_video, false, true);
            if( B2BConfig.USE_OnlineVideo() )
                mActionBarMenu.addMenu(295,		R.drawable.popover_ico_onlinevideo, false, true);
            mActionBarMenu.addMenu(119,		R.drawable.popover_ico_textbox, false, true);
            mActionBarMenu.addMenu(120,	R.drawable.popover_ico_textbox_vertical, false, true);
            mActionBarMenu.addMenu(17,		R.drawable.popover_ico_shape, false, true);
            mActionBarMenu.addMenu(18,		R.drawable.popover_ico_table, false, true);
            mActionBarMenu.addMenu(19,		R.drawable.popover_ico_chart, false, true);
            mActionBarMenu.addMenu(96,			R.drawable.popover_ico_symbol, false, checkPopoverItemEnable(96));

            if( CMModelDefine.CustomDialogFlags.USE_HYPERLINK() && !B2BConfig.USE_DisableHyperLinkMenu() )
                mActionBarMenu.addMenu(16,		R.drawable.popover_ico_hyperlink, false, checkPopoverItemEnable(16));

        }
    }

    /**
     * Presentation popup items: 339 and 344 start a slide show, and 341 opens the fragment's
     * page-allocation screen (see onActionMenu). No icon resource is passed (0).
     */
    public void setActionbarPresentationMenu()
    {
        mActionBarMenu.addMenu(339,	0, false, true);
        mActionBarMenu.addMenu(344,		0, false, true);
        mActionBarMenu.addMenu(341,	0, false, true);
    }

    /**
     * Clears competing UI before an action-bar menu opens: it hides the soft keyboard, the edit
     * panel and every gesture popup window.
     */
    public void onClickActionBarMenu(View v)
    {
        mMainFragment.getScreenView().onShowIme(false);
        if (mCommonEditActionbar!=null)
            mCommonEditActionbar.hideEditPanel(false);
        if (mMainFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
            mMainFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
    }

    /**
     * Works as a toggle. If a menu is showing, it is dismissed and false is returned. Otherwise a
     * menu anchored on popupView is created and run, and true is returned.
     */
    public boolean actionBarPopupWindow(ActionBarDefine.ActionBarItem itemBtn, View popupView)
    {
        mCommonEditActionbar.mSwitchToast.cancel();
        if (mActionBarMenu != null && mActionBarMenu.isShowing())
        {
            dismissMenu();
            return false;
        }

        // With no anchor view, nothing is created and false is returned.
        if ( popupView == null) return false;

        mActionBarMenu = mCommonEditActionbar.createActionBarMenu(popupView);

        if ( mActionBarMenu != null )
            runActionBarMenu();

        return true;
    }

    /**
     * Marks the property button selected in both this bar and the common edit bar, so they agree
     * whichever bar is visible.
     */
    public void PropertyBtnEnabled(boolean bEnable)
    {
        mIbProperty.setSelected(bEnable);
        mCommonEditActionbar.PropertyBtnEnabled(bEnable);
    }
    /**
     * Hides the portrait slide manager before the base find bar opens.
     */
    @Override
    public void onFind(View view)
    {
        mMainFragment.onHidePSlideManage();
        super.onFind(view);
    }
    /**
     * Handles a chosen popup item. The common edit bar gets the first chance to handle it, then
     * slide-specific IDs are handled here, then the base class gets the rest. The menu is
     * dismissed at the end in every case.
     */
    @Override
    public void onActionMenu(View v)
    {
        // Leaving multi-selection first means the action does not act on a stale multi-object
        // selection.
        if(mMainFragment.isViewMode() == false)
            disableMultiSelectionMode();

        // If the common edit bar consumed the item, this method stops here after dismissing the
        // menu.
        if (mCommonEditActionbar.onActionMenu(v) ) {
            dismissMenu();
            return;
        }


        switch(v.getId())
        {
            case 341 :
                mMainFragment.onPageAllocateActivity();
                break;
            case 4 :
                mMainFragment.onHidePSlideManage();
                onChangeActionbar(R.id.actionbar_find);
                break;

            // Shows or hides the slide manager for the current orientation based on the toggled
            // option. Portrait hiding passes false, false to onHidePSlideManage.
            case 512:
                if(mMainFragment.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                    if(toggleSlideManageOption())
                        mMainFragment.onShowLSlideManage();
                    else
                        mMainFragment.onHideLSlideManage();

                } else {
                    if(toggleSlideManageOption())
                        mMainFragment.onShowPSlideManage();
                    else
                        mMainFragment.onHidePSlideManage(false, false);
                }
                break;

            case 281 :
                toggleEditMode();
                break;

            case 324:
            {
                onChangeActionbar(324);
            }
            break;

            case 338:
                onChangeActionbar(338);
                mMainFragment.onActionBarEvent(v.getId());
                break;

            // Start from the first slide: the range is reset with -1, -1 and the show starts at
            // index 0. With an external display, the settings dialog is opened at that index
            // instead.
            case 339 :
            {

                if( mMainFragment.mExternalDisplayManager.hasExternalDisplay() )
                {
                    mMainFragment.setSlideShowRange(-1, -1);
                    mMainFragment.showSlideShowSettingsDialog(0);
                }
                else
                {
                    mMainFragment.setSlideShowRange(-1, -1);
                    mMainFragment.onSlideShowStart(0);
                }
            }
            break;

            // Same as 339, but starting from the engine's current page.
            case 344 :
            {
                if( mMainFragment.mExternalDisplayManager.hasExternalDisplay() )
                {
                    mMainFragment.setSlideShowRange(-1, -1);
                    mMainFragment.showSlideShowSettingsDialog(EvInterface.getInterface().IGetConfig().nCurPage);
                }
                else
                {
                    mMainFragment.setSlideShowRange(-1, -1);
                    mMainFragment.onSlideShowStart(EvInterface.getInterface().IGetConfig().nCurPage);
                }
            }
            break;

            // IDs not listed here are passed to the base class, which handles shared items such as
            // save or share.
            default :
                super.onActionMenu(v);
                break;
        }

        dismissMenu();
    }

    /**
     * Only 338 is handled here: it shows the slide-master bar in place of a base action-bar
     * change. Every other ID goes to the base class.
     */
    @Override
    public void onChangeActionbar(int nActionbar)
    {
        switch(nActionbar) {
            case 338:
                dismissMenu();
                mSlideMasterActionBar.show();
                break;
            default:
                super.onChangeActionbar(nActionbar);
                break;
        }
    }

    /**
     * Handles the two free-draw toolbar buttons by asking the listener to toggle them to the
     * opposite of their current selected state. Always returns true.
     */
    @Override
    public boolean onToolbar(int nId)
    {
        if (nId == R.id.actionbar_draw2)
        {
            if (mBaseFragment.isViewMode() == false)
                disableMultiSelectionMode();

            // An active image crop is ended before drawing starts, and the engine crop mode is
            // reset with arguments (0, 1).
            if( mMainFragment.getActionMode() == PhBaseDefine.PhActionMode.CROP )
            {
                mMainFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
                ImageAPI.getInstance().setImgCropMode(0, 1);
            }

            mMainFragment.getScreenView().onShowIme(false);
            // The keyboard is hidden on both the screen view and the window, so it does not reopen
            // while drawing.
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            mCommonEditActionbar.hideEditPanel(false);
            if (mMainFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
                mMainFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();

            // The selected state is read before the listener call. The listener receives the
            // inverse, which is the state being requested.
            ImageButton mIbfreeWriteRight = (ImageButton)mLlActionBar.findViewById(R.id.actionbar_draw2);
            boolean isSelected = mIbfreeWriteRight.isSelected();
            mActionBarListener.onToolbar(nId, !isSelected);

            // UI customization
            if(B2BConfig.USE_CustomizingUI() == true)
            {
                CustomizingAPI customAPI = CustomizingAPI.getInstance();
                mIbfreeWriteRight.setBackground(customAPI.getCustomButtonBackgroundColorSelector(false));
                if(customAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE)
                    mIbfreeWriteRight.setImageResource(R.drawable.actionbar_write_whitetheme);
            }

            // When drawing is turned on (it was unselected before), a delayed thumbnail refresh is
            // scheduled and the button takes focus.
            if(isSelected == false)
            {
                mMainFragment.invalidateThumbnailDelayed();
                mIbfreeWriteRight.requestFocus();
            }
        }
        else if (nId == R.id.actionbar_draw1) {
            // The other draw button only toggles, and schedules a thumbnail refresh when it is
            // turned on.
            boolean isSelected = mIbFreeWrite.isSelected();
            mActionBarListener.onToolbar(nId, !isSelected);
            if(isSelected == false)
                mMainFragment.invalidateThumbnailDelayed();
        }
        return true;
    }

    /**
     * Applies a mode change to the fragment and the action bar. It returns true on every path,
     * including when the change is skipped.
     */
    @Override
    public boolean onChangeActionMode(boolean bReturnViewMode, boolean bOnlyChangeView)
    {
        // Under this flag, mode changes are ignored until the whole document has loaded.
        if( B2BConfig.USE_ChangeModeInTotalLoadComplete() )
        {
            if(!mBaseFragment.isTotalLoadComplete())
                return true;
        }

        // Password-protected or original-keep documents stay in view mode.
        if (((PhDocEditInfo)mMainFragment.getDocInfo()).isPassword() && mMainFragment.isViewMode())
            return true;
        // Original-keep documents in view mode are also left as they are.
        if (((PhDocEditInfo)mMainFragment.getDocInfo()).isOriginalKeep() && mMainFragment.isViewMode())
            return true;


        // bReturnViewMode true calls onChangeEditorMode and false calls onChangeViewerMode. The
        // notification below passes the inverse of the flag.
        if (bReturnViewMode)
            mMainFragment.onChangeEditorMode();
        else
            mMainFragment.onChangeViewerMode();

        if( B2BConfig.USE_ModeChange_Notification() )
            B2BConfig.notifyModeChange(!bReturnViewMode);

        // A view-only change updates the common bar's mode and skips the selection reset and menu
        // dismissal below.
        if( bOnlyChangeView )
        {
            mCommonEditActionbar.changeActionbarMode(bReturnViewMode, bOnlyChangeView);
            return true;
        }

        // Multi-selection is cleared only when bReturnViewMode is false.
        if (bReturnViewMode == false)
            disableMultiSelectionMode();

        dismissMenu();

        mCommonEditActionbar.changeActionbarMode(bReturnViewMode, bOnlyChangeView);
        return true;
    }

    /**
     * Stops video, cancels pending thumbnail work in edit mode, then asks the engine to undo
     * (argument 1; redo passes 0).
     */
    @Override
    public void onUndo(View view)
    {
        mMainFragment.onClickActionBarUndoRedo();
        mMainFragment.onStopVideo();
        if (mMainFragment.isViewMode() ==false)
        {
            disableMultiSelectionMode();
            mMainFragment.onCancelThumnailrequest();
        }
        EvInterface.getInterface().IRedoUndo(1);

        // An undo can move the engine into or out of master mode, so the slide-master bar is
        // resynchronised afterwards.
        if (mMainFragment.isViewMode() == false)
            updateSlideMasterMode();
    }

    /**
     * Hides the master bar and clears the fragment's master-mode flag together, so
     * updateSlideMasterMode sees them as matching.
     */
    public final void hideSlideMaster()
    {
        mSlideMasterActionBar.hide();
        mMainFragment.setSlideMasterMode(false);
    }

    /**
     * Handles the slide-master bar's buttons: inserting a master, inserting a layout, or finishing
     * master editing.
     */
    protected View.OnClickListener mSlideMasterActionBarPropertiesListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int nId = view.getId();
            mBaseFragment.onClickActionBarMenu(true);

            if (R.id.actionbar_marster_insert == nId) {
                mMainFragment.insertMaster();
            }
            else if (R.id.actionbar_layout_insert == nId) {
                mMainFragment.insertMasterLayout();
            }
            else if (R.id.actionbar_master_done == nId) {
                hideSlideMaster();
            }
        }
    };

    /**
     * Entry point for outside callers to resync master-mode UI with the engine.
     */
    public void onExtCheckMasterMode()
    {
        updateSlideMasterMode();
    }

    /**
     * Mirror of onUndo: the engine is called with argument 0, then master mode is resynced in edit
     * mode.
     */
    @Override
    public void onRedo(View view)
    {
        mMainFragment.onClickActionBarUndoRedo();
        mMainFragment.onStopVideo();
        if (mMainFragment.isViewMode() ==false)
        {
            disableMultiSelectionMode();
            mMainFragment.onCancelThumnailrequest();
        }
        EvInterface.getInterface().IRedoUndo(0);
        if (mMainFragment.isViewMode() == false)
            updateSlideMasterMode();
    }

    /**
     * Compares the engine's master-mode flag with the fragment's. A mismatch shows or hides the
     * master bar. When both report master mode, only the master thumbnails are refreshed.
     */
    public final void updateSlideMasterMode()
    {
        boolean enable = EvInterface.getInterface().IIsPPTMasterMode();
        // Example: engine true and fragment false means master mode was entered, so the bar is
        // shown, master data is loaded and the fragment flag is set to true.
        if(mMainFragment.isMasterMode() != enable)
        {
            if(enable == true)
            {
                showSlideMaster();
                mMainFragment.getSlideMasterPreData();
                mMainFragment.setSlideMasterMode(true);
            }
            else
            {
                hideSlideMaster();
            }
        }
        else
        {
            if(enable == true)
                mMainFragment.updateMasterThumbnail();
        }
    }

    /**
     * Any open popup is dismissed before the master bar appears.
     */
    public final void showSlideMaster()
    {
        dismissMenu();
        mSlideMasterActionBar.show();
    }

    /**
     * Moves focus to whichever right menu is visible, the view-mode one first, and clears focus on
     * the other. A false argument does nothing.
     */
    public void setActionBarFocus(boolean requestFocus)
    {
        if(requestFocus)
        {
            if (mIbViewRightMenu.isShown())
            {
                setActionBarRightMenuFocus(true);
                mCommonEditActionbar.setActionBarRightEditMenuFocus(false);
            }
            else if (mCommonEditActionbar.isRightEditMenuShown())
            {
                setActionBarRightMenuFocus(false);
                mCommonEditActionbar.setActionBarRightEditMenuFocus(true);
            }
        }
    }

    /**
     * Key handling for action-bar buttons. Any key press stops video. Only ACTION_DOWN events are
     * processed, and unlisted keys are consumed.
     */
    @Override
    public boolean onKeyAction(View view, int keyCode, KeyEvent event)
    {
        mMainFragment.onStopVideo();

        // Key-up and other actions are never consumed, so each key is handled once, on press.
        if( event.getAction() != KeyEvent.ACTION_DOWN )
            return false;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_SOFT_RIGHT:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                break;

            // Left or right arrow closes an open menu. Pressing left on the save button is
            // consumed so focus does not leave it that way.
            case KeyEvent.KEYCODE_DPAD_LEFT:
            {
                if(mActionBarMenu != null && mActionBarMenu.isShowing())
                    mActionBarMenu.dismiss();

                if (view.getId() == R.id.actionbar_save)
                    return true;
                break;
            }

            case KeyEvent.KEYCODE_DPAD_RIGHT:
            {
                if(mActionBarMenu != null && mActionBarMenu.isShowing())
                    mActionBarMenu.dismiss();

                // Pressing right on save moves focus to the save button's left neighbour in
                // whichever bar matches the current mode.
                if(view.getId() == R.id.actionbar_save)
                {
                    focusSaveButtonLeft();
                    return true;
                }
                break;
            }

            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                break;

            // Escape is consumed only when it closes an open menu. Focus then returns to the
            // document.
            case KeyEvent.KEYCODE_ESCAPE:
                if (mActionBarMenu != null && mActionBarMenu.isShowing())
                {
                    mActionBarMenu.dismiss();
                    mIbViewRightMenu.clearFocus();
                    mCommonEditActionbar.viewRightMenuClearFocus();
                    mMainFragment.setFocus();
                    return true;
                }
                break;

            // Back and Tab return focus to the document but are not consumed, so normal handling
            // still runs.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_TAB:
                mIbViewRightMenu.clearFocus();
                mCommonEditActionbar.viewRightMenuClearFocus();
                mMainFragment.setFocus();
                return false;

            // Key code 132 returns focus to the fragment without being consumed.
            case 132:
                mMainFragment.setFocus();
                return false;

            // Any key not listed above is consumed and does nothing.
            default:
                return true;
        }

        return false;
    }

    /**
     * Asks whichever bar matches the current mode to focus the control left of its save button.
     */
    public final void focusSaveButtonLeft()
    {
        if(mMainFragment.isViewMode())
            setSaveBtnLeftFocus();
        else
            mCommonEditActionbar.setSaveBtnLeftFocus();
    }

    /**
     * Decides whether a popup item is enabled from engine and fragment state. Any ID that does not
     * return inside the switch, including cases that reach break, is enabled.
     */
    @Override
    public boolean checkPopoverItemEnable(int itemId)
    {
        switch(itemId)
        {
            // Item 1 requires status bit 0x10 set (e.g. nStatusOP 0x14 passes, 0x04 fails), the
            // whole document loaded and an extension type other than 11 or 12. An editable
            // encrypted document in the BlackBerry build disables it.
            case 1 :
            {
                EV.BWP_OP_INFO Info = EvInterface.getInterface().IGetBWPOpInfo_Editor();

                if((Info.nStatusOP & 0x10) == 16)
                {
                    if (B2BConfig.isBlackBerryApp() == true && mBaseFragment.getDocInfo().IsEditableEncryptedDoc() == true)
                        return false;

                    if (!mBaseFragment.isTotalLoadComplete())
                        return false;
                    if (mMainFragment.getDocInfo().getDocExtType() == 11 || mMainFragment.getDocInfo().getDocExtType() == 12)
                        return false;
                    else
                        return true;
                }
                else
                {
                    return false;
                }
            }

            case 2 :
            {
                if (!mBaseFragment.isTotalLoadComplete())
                    return false;

                EV.BWP_OP_INFO Info = EvInterface.getInterface().IGetBWPOpInfo_Editor();

                if ((Info.nStatusOP & 0x04) != 0x04)
                {
                    if (!mBaseFragment.isTotalLoadComplete())
                        return false;
                }
            }
            break;
            case 3 :
            {
                // When macro saving is allowed, extension type 31 enables item 3 before any other
                // check.
                if (B2BConfig.USE_SaveMacroDocument() && mDocExtType == 31) {
                    return true;
                }
                // A password-protected document disables item 3 unless the password screen put it
                // in read-only mode.
                if(mMainFragment.getDocInfo().isPassword() && PasswordFragment.bIsReadOnlyMode == false)
                    return false;
                if (!mBaseFragment.isTotalLoadComplete())
                    return false;
                EV.BWP_OP_INFO Info = EvInterface.getInterface().IGetBWPOpInfo_Editor();

                if ((Info.nStatusOP & 0x04) != 0x04)
                    if (!mBaseFragment.isTotalLoadComplete())
                        return false;
            }
            break;

            case 6 :
            {
                if (EvInterface.getInterface().IsWebMode() == 1)
                    return false;
            }
            break;

            // Item 53 ignores the USE_HYPERLINK flag, but both items obey the disable-hyperlink
            // setting.
            case 16 :
            case 53 :
            {
                if(itemId == 16 && !CMModelDefine.CustomDialogFlags.USE_HYPERLINK())
                    return false;

                if( B2BConfig.USE_DisableHyperLinkMenu() )
                    return false;

                // an object is selected
                int objCtrlType = mMainFragment.getScreenView().GetObjCtrlType();
                // With an object selected, type 3 depends on the engine's hyperlink-enable flag.
                // Types 18, 25, 5, 6, 7 and 8 are enabled outright, and any other type is
                // disabled.
                if(objCtrlType != 0)
                {
                    if(objCtrlType == 3)
                    {
                        if( HyperLinkAPI.getInstance().getHyperLinkInfo_Enable() == false )
                            return false;
                    }
                    else if(objCtrlType == 18 || objCtrlType == 25 || objCtrlType == 5 ||  objCtrlType == 6 || objCtrlType == 7 || objCtrlType == 8)
                        return true;
                    else
                        return false;
                }

                // With no object selected, or with type 3 passing, the caret state must be 1 or 2.
                int nResult = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
                if (nResult != 1 && nResult != 2)
                    return false;
            }
            break;
            case 96 :
            {
                int nResult = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
                if (nResult != 1 && nResult != 2)
                    return false;
            }
            break;
            // Example: status 0x80000000 leaves a nonzero result and enables the item, while any
            // status up to 0x7fffffff gives 0 and disables it.
            case 17 :
            case 25 :
            case 119 :
            case 120 :
            {
                // enabled only when any of the high status bits is set
                return ((EditAPI.getInstance().getEditStauts() & ~0x7fffffffL) != 0);
            }

            // These items are enabled only while the activity is in portrait.
            case 41 :
            case 48 :
                return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

            case 81 :
                return PrintHelper.isSupportPrint();

            case 8 :
                return !mMainFragment.isReflowText();

            case 9 :
            {
                if (mMainFragment.getDocInfo().isPassword())
                    return false;
                return !mMainFragment.isReflowText();
            }
        }

        return true;
    }

    /**
     * Refreshes the property button and the undo/redo layout from engine status, unless the file
     * name is being shown.
     */
    public void updateMainActionBar()
    {
        EV.BWP_OP_INFO info = EvInterface.getInterface().IGetBWPOpInfo_Editor();

        // The file-name display lasts only until status bit 0x10 appears. After that, the normal
        // refresh resumes in this same call.
        if( mFileNameShow == true )
        {
            if( (info.nStatusOP & 0x10) != 0 )
                mFileNameShow = false;
        }

        if( mFileNameShow == false )
        {
            // Object-control type 14 disables the property button, and any other type enables it.
            if(mMainFragment.getScreenView().GetObjCtrlType() == 14)
                PropertyBtnEnabled(false);
            else
                PropertyBtnEnabled(true);
            // Relayout happens when undo (bit 2) or redo (bit 1) is available, and again when bit
            // 0x10 is set.
            if((info.nStatusOP & 2) == 2 || (info.nStatusOP & 1) == 1)
                changeUndoRedoLayout();
            if ((info.nStatusOP & 0x10) != 0) {
                changeUndoRedoLayout();
            }
        }
    }

    /**
     * View mode uses the base layout. Edit mode delegates to the common bar and, while the master
     * bar is visible, sizes the master title to wrap content when undo or redo is available.
     */
    @Override
    public void changeUndoRedoLayout()
    {
        if (mMainFragment.isViewMode())
            super.changeUndoRedoLayout();
        else
        {
            if (mSlideMasterActionBar != null)
            {
                if (mSlideMasterActionBar.isshow())
                {
                    if (canActivateUndo() || canActivateRedo()) {
                        if(mMainFragment.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                            mSlideMasterActionBar.setmastertitlewidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        } else {
                            mSlideMasterActionBar.setmastertitlewidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                    }
                }
            }
            // The common bar's title is hidden after its relayout whenever the master bar is
            // visible, so the two titles do not both show.
            mCommonEditActionbar.changeUndoRedoLayout();
            if (mSlideMasterActionBar.isshow())
                mCommonEditActionbar.showTitle(false);
        }
    }

    /**
     * Two different sources: in view mode the EditAPI status bit 2 is used, and in edit mode the
     * engine op-info bit 2. Example: status 3 has both bits 2 and 1 set, so both undo and redo are
     * available.
     */
    @Override
    public boolean canActivateUndo()
    {
        if (mMainFragment.isViewMode())
            return (EditAPI.getInstance().getEditStauts() & 2L) == 2L;
        else
        {
            return (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 2) == 2;
        }
    }

    @Override
    public boolean canActivateRedo()
    {
        if (mMainFragment.isViewMode())
            return (EditAPI.getInstance().getEditStauts() & 1L) == 1L;
        else
        {
            return (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 1) == 1;
        }
    }

    /**
     * Keeps the title of the common edit bar equal to this bar's title.
     */
    @Override
    public void setTitle(String title)
    {
        super.setTitle(title);
        mCommonEditActionbar.setTitle(mStrTitle);
    }

    @Override
    public void show()
    {
        super.show();
        if (mCommonEditActionbar != null)
            mCommonEditActionbar.setMenuEnabled(true);
    }

    @Override
    public void showTitle(boolean show)
    {
        super.showTitle(show);
        mCommonEditActionbar.showTitle(show);
    }

    @Override
    public void onLocaleChanged(int nLocale)
    {
        super.onLocaleChanged(nLocale);
        mCommonEditActionbar.onLocaleChanged();
        if(mSlideMasterActionBar != null)
            mSlideMasterActionBar.onLocaleChanged();
    }

    /**
     * Handles slide-specific commands, then always passes the command to the base class as well.
     * Arguments are cast without checks, so each command must receive the argument types shown.
     */
    @Override
    public void onCommand(ActionBarDefine.ActionBarCmd cmd, Object... args)
    {
        switch (cmd)
        {
        case UPDATE_ACTIONBAR_EDITREDOUNDOSTATE:
            mCommonEditActionbar.showRedoUndoLayout((Boolean)args[0]);
            break;
        case UPDATE_ACTIONBAR_NAME:
            setTitle(FileUtils.getFileName((String)args[0]));
            break;
        case CHANGE_MODE:
            // Extension types 11 and 12 do not switch the common bar's mode on CHANGE_MODE.
            if( mBaseFragment.getDocInfo().getDocExtType() != 11 && mBaseFragment.getDocInfo().getDocExtType() != 12 )
                mCommonEditActionbar.changeActionbarMode((Boolean)args[0], (Boolean)args[1]);
            break;
        case CHANGE_SCREEN_FIRST:
            mCommonEditActionbar.changeActionbarMode();
            break;
        case ACTION_PRE_RUN_EDIT_TOOLBAR:
            PreRunEditToolbar();
            break;
        case SHOW_ACTIONBAR_FILENAME:
            // Expects a Boolean in args[0]. See mFileNameShow for how it is cleared.
            mFileNameShow = (Boolean)args[0];
            break;
        case CLICK_RIGHT_MENU:
            mBaseFragment.onClickActionBarMenu(true);
            onCreateActionPopup((View)args[0]);
            break;
        case SET_ACTIONBAR_FOCUS:
            setActionBarFocus((Boolean)args[0]);
            break;
        case NAVI_SCREEN:
            mCommonEditActionbar.onCommand(cmd);
            break;
        case HIDE_SLIDEMASTER:
            hideSlideMaster();
            break;
        // Returns the bar to normal mode, then applies a mode change with bReturnViewMode true.
        case UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT:
            updateNormalMode();
            onChangeActionMode(true, false);
            break;
        default:
            break;
        }

        super.onCommand(cmd, args);
    }

    /**
     * Creates the edit-mode bar with the fragment in two roles and this bar as owner. The
     * constructor calls this method once.
     */
    public PhCommonEditActionBar			getPhCommonEditActionBar(PPTMainFragment fragment)			{ return new PhCommonEditActionBar(fragment, fragment, this); }
    /**
     * For the slide-show button, a long click shows the slide-show tooltip and is consumed. Other
     * buttons use the base behaviour.
     */
    @Override
    public boolean onLongClick(View v)
    {
        int nId = v.getId();
        if( nId == R.id.actionbar_full )
            TooltipUtil.showActionBarToolTip( mBaseActivity, mLlActionBar, mIbFullView, R.string.dm_slide_show );
        else
            return super.onLongClick(v);
        return true;
    }
    /**
     * In edit mode, component panels are closed before edit panel 0 opens. In any mode the gesture
     * popup is closed.
     */
    @Override
    public void onProperties(View v)
    {
        dismissMenu();
        if (mBaseFragment.isViewMode() == false)
        {
            mCommonEditActionbar.hideComponentEditPanel(true);
            mCommonEditActionbar.showEditPanel(0);
        }
        if (mMainFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
            mMainFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismiss();
    }
    /**
     * Menus are always the edit-menu subclass, even in view mode, and share the base menu
     * listener.
     */
    @Override
    public PhViewActionBarMenu getActionBarMenu(View v)
    {
        return new PhEditActionBarMenu(mBaseFragment, v, mActionBarMenuListener);
    }

    // UI customization
    public void setSlideCustomUI()
    {
        // Applies the custom button background and, for the white icon theme, the matching
        // slide-show icon. The draw button in onToolbar is customised the same way.
        CustomizingAPI customAPI = CustomizingAPI.getInstance();
        mSlideShowButton.setBackground(customAPI.getCustomButtonBackgroundColorSelector(false));
        if(customAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE)
            mSlideShowButton.setImageResource(R.drawable.title_ico_presentation_n_whitetheme);
    }
}
