/*
 * Decides for the HWP editor whether the inline menu may show, where it sits and which buttons it
 * offers, reading the engine's op info through EditAPI on each pass. In edit mode
 * setMainInlineMenuItem branches on the caret mode. Modes 1 and 2, mode 4 or a type-2 object, and
 * mode 6 each have their own rules, gating buttons on op-status bits and on the fragment's
 * clipboard. It also overrides the base cut and select-all follow-ups.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

import android.view.View;

import com.privenex.document.hwp.HwpEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.evengine.EvInterface;

/**
 * Main menu of the HWP editor, the word editor's rules on the HWP fragment: in view mode the
 * viewer menu; otherwise the edit buttons the engine's op status allows.
 */
public class HwpEditorMainInlineMenu extends CommonViewerMainInlineMenu {

    /**
     * The same object as mFragment, cast once so hasClipboardData can be called; the cast throws
     * ClassCastException for any other fragment class.
     */
    public HwpEditorFragment hwpFragment;

    public HwpEditorMainInlineMenu(EvBaseViewerFragment fragment, View parentView) {
        super(fragment, parentView);
        // Only this constructor attaches a more popup; with the other one mPopupMore stays null,
        // so no more button is ever offered.
        mPopupMore = new HwpEditorMoreInlineMenu(fragment, this);
        hwpFragment = (HwpEditorFragment) fragment;
    }

    public HwpEditorMainInlineMenu(EvBaseViewerFragment fragment, View parentView, BaseObjectProc objectProc) {
        super(fragment, parentView, objectProc);
        hwpFragment = (HwpEditorFragment) fragment;
    }

    @Override
    public void doCut() {
        // Called by Excute right after EditAPI cut, to update the caret position; skipped when the
        // screen view has no key input processor.
        if( mFragment.getScreenView().getInputOnKeyProc() != null )
            mFragment.getScreenView().getInputOnKeyProc().updateCaretPos(true, true);
    }

    @Override
    public void doSelectAll() {
        EditAPI.getInstance().selectAll();
        // show() runs the whole pass again, so the menu reappears for the selection that select
        // all made.
        show();
    }

    @Override
    public boolean isShowEnabled() {
        if(isViewMode()) return super.isShowEnabled();

        // no menu while a text box is edited, except while finding
        if(mFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND && mFragment.IsEditInTextboxMode()) {
            // Cleared so the memo/hyperlink flag does not carry into the next pass.
            mIsMemoAndHyperlink = false;
            return false;
        }

        return true;
    }

    @Override
    public boolean updateSelectRect() {
        if(isViewMode()) return super.updateSelectRect();

        boolean bResult = super.updateSelectRect();
        // with only a caret the menu sits at the middle of the page view
        if( EditAPI.getInstance().getBwpOpInfo().nCaretMode == 0 && mParentView != null ) {
            int x = mParentView.getWidth() / 2;
            int y = mParentView.getHeight() / 2;
            bResult = setRect(x, y, x, y);
        }
        return bResult;
    }

    @Override
    public void setMainInlineMenuItem() {
        if (isViewMode()) {
            super.setMainInlineMenuItem();
            return;
        }

        EditAPI.BwpOpInfo info = EditAPI.getInstance().getBwpOpInfo();
        int nStatus = info.nStatusOP;
        // Needs bit 0x400 of nStatusOP set and bit 1 of nStatusOPEx clear; e.g. nStatusOPEx 3
        // blocks select all, 2 allows it.
        boolean canSelectAll = (nStatus & 0x400) != 0 && (info.nStatusOPEx & 1) != 1;

        if( info.nCaretMode == 1 || info.nCaretMode == 2 ) {
            // While finding, copy is queued without a status check (AddButton's own filters still
            // apply) and select all is not offered.
            if( mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND ) {
                if( (nStatus & 0x800000) != 0 )
                    AddButton( 2 );
                AddButton( 1 );
            } else {
                if( canSelectAll )
                    AddButton( 16 );
                if( (nStatus & 0x800000) != 0 )
                    AddButton( 2 );
                if( (nStatus & 0x400000) != 0 )
                    AddButton( 1 );
            }
            // In caret modes 1 and 2, paste needs both bit 0x200 and data on the fragment's
            // clipboard.
            if( (nStatus & 0x200) != 0 && hwpFragment.hasClipboardData() )
                AddButton( 4 );
        } else if( info.nCaretMode == 4 || mObjectProc.getObjectType() == 2 ) {
            // Here delete is always queued, and paste depends only on object type 2 and the
            // clipboard, not on bit 0x200.
            if( (nStatus & 0x800000) != 0 )
                AddButton( 2 );
            if( (nStatus & 0x400000) != 0 )
                AddButton( 1 );
            if( mObjectProc.getObjectType() == 2 && hwpFragment.hasClipboardData() )
                AddButton( 4 );
            AddButton( 3 );
        } else if( info.nCaretMode == 6 ) {
            // With a caret reported in mode 6, at most paste is offered and the object rules below
            // are skipped.
            if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
                if( hwpFragment.hasClipboardData() )
                    AddButton( 4 );
                return;
            }

            int objectType = mObjectProc.getObjectType();
            switch(objectType) {
            // These types queue no button and turn the more popup off, so isEnalbeShowItems is
            // false and show() draws nothing.
            case 14:
            case 194:
            case 768:
            case 769:
            case 770:
                // objects without commands
                mIsShowMoreWindow = false;
                return;
            default:
                break;
            }

            // Type 19 gets none of select all, cut, copy or paste, only delete. Select all is
            // limited to types 0, 6, 113 and 196.
            if( objectType != 19 ) {
                if( (objectType == 0 || objectType == 6 || objectType == 113 || objectType == 196) && canSelectAll )
                    AddButton( 16 );
                if( (nStatus & 0x800000) != 0 )
                    AddButton( 2 );
                if( (nStatus & 0x400000) != 0 )
                    AddButton( 1 );
                if( (nStatus & 0x200) != 0 && hwpFragment.hasClipboardData() )
                    AddButton( 4 );
            }
            // Any selected object (non-zero type) gets delete; type 0 does not.
            if( objectType != 0 )
                AddButton( 3 );

            // a protected document offers no more popup for objects
            if( objectType != 0 && objectType != 8 && mFragment.getDocInfo().isPassword() )
                mIsShowMoreWindow = false;
        }
    }
}
