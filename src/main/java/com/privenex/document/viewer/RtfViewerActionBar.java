/*
 * Sets up the RTF viewer's action bar on top of the base action bar. It swaps the left menu icon,
 * shows find, hides free-write, and puts two items in the right-side menu. Menu item 297 and the
 * UPDATE_ACTIONBAR_NAME and SET_ACTIONBAR_FOCUS commands are handled here, and everything else
 * goes to the base class. Undo and redo are reported as unavailable, and the undo/redo layout is
 * refreshed only in view mode.
 */
package com.privenex.document.viewer;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhBaseActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBarMenu;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;

public class RtfViewerActionBar extends PhBaseActionBar {

    public RtfViewerActionBar(EvBaseViewerFragment baseFragment, ActionBarDefine.onActionBarListener listener, String defaultTitle) {
        super(baseFragment, listener, defaultTitle);

        mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_rtf_selector);

        // When the config uses the left menu as exit, the back icon overwrites the RTF icon set
        // just above.
        if( B2BConfig.USE_LeftMenuAsExit() )
        	mIbViewLeftMenu.setImageResource(R.drawable.title_ico_back);

        mIbFind.setVisibility(View.VISIBLE);
        mIbFreeWrite.setVisibility(View.GONE);
        // Asks for a new layout after the visibility changes above.
        mLlActionBar.requestLayout();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // ************************************************************************
    // Action Bar Override Method ( Layout Method )
    // ************************************************************************
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void changeUndoRedoLayout()
    {
        if( mBaseFragment.isViewMode() )
            super.changeUndoRedoLayout();
    }

    @Override
    public PhViewActionBarMenu getActionBarMenu(View parent) {
        // Builds the edit menu class and returns it through its PhViewActionBarMenu type.
        PhViewActionBarMenu actionBarMenu = new PhEditActionBarMenu(mBaseActivity, parent, mActionBarMenuListener);
        return actionBarMenu;
    }

    @Override
    public void onActionMenu( View menuitem ) {
        int menuId = menuitem.getId();

        // Item 297 switches the action bar, and other items go to the base class. The menu is
        // dismissed after either branch.
        switch( menuId ) {
        case 297:
        	onChangeActionbar( menuId );
            break;

        default:
            super.onActionMenu( menuitem );
            break;
        }
        dismissMenu();
    }
    
    @Override
    public void onCommand( ActionBarDefine.ActionBarCmd command , Object... args ) {
        
        switch ( command ) {
        case UPDATE_ACTIONBAR_NAME :
            // args[0] must be a String path; only its file name becomes the title.
            setTitle( FileUtils.getFileName((String)args[0] ) );
            break;
        case SET_ACTIONBAR_FOCUS :
            // args[0] must be a Boolean; a null would fail on unboxing.
            setActionBarFocus( (Boolean)args[0] );
            break;
            
        default :
            super.onCommand( command, args );
            break;
        }
    }

    public void setActionBarFocus( boolean set ) {
        // Focus moves only when asked to set it and the right menu button is visible; passing
        // false does nothing.
        if ( set && mIbViewRightMenu.isShown() ) {
            setActionBarRightMenuFocus( true );
        }
    }

    @Override
    public void setActionbarRightMenu() {
        // Item 297 is the one onActionMenu handles here. Each item's enabled state comes from
        // checkPopoverItemEnable.
        mActionBarMenu.addMenu(297, R.drawable.menu_icon_pagemove, false, checkPopoverItemEnable(297));
        mActionBarMenu.addMenu(121, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(121));
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // ************************************************************************
    // Action Bar Override Method ( Enable Mehotd )
    // ************************************************************************
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean canActivateUndo() {
        // Undo and redo both always report false.
        return false;
    }

    @Override
    public boolean canActivateRedo() {
        return false;
    }
}
