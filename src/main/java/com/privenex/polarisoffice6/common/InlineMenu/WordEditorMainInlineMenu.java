/*
 * Builds the word editor's main inline popup menu by adding numbered buttons according to the
 * engine's editor operation info, and falls back to the viewer behaviour whenever the view is in
 * view mode. setMainInlineMenuItem reads one BWP_OP_INFO snapshot and branches on its caret mode
 * (1, 2, 4, 6), or on the selected object type, testing nStatusOP bit masks before each AddButton
 * call. Along the way it sets mIsShowMoreWindow and mIsMemoAndHyperlink, which the inherited menu
 * reads. The first constructor installs a WordEditorMoreInlineMenu as the more popup; the second
 * takes an object processor and does not replace mPopupMore.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

import android.view.View;

import com.privenex.document.word.WordEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

public class WordEditorMainInlineMenu extends WordViewerMainInlineMenu {

    /**
     * Same fragment as mFragment, cast to the editor type so clipboard queries are reachable; the
     * cast throws ClassCastException if a non-editor fragment is passed.
     */
    public WordEditorFragment editorFragment;

    public WordEditorMainInlineMenu(EvBaseViewerFragment fragment, View parentView) {
        super(fragment, parentView);
        // The editor more popup adds editing items such as memo insertion on top of the viewer
        // ones.
        mPopupMore = new WordEditorMoreInlineMenu(fragment, this);
        this.editorFragment = (WordEditorFragment) fragment;
    }

    public WordEditorMainInlineMenu(EvBaseViewerFragment fragment, View parentView, BaseObjectProc objectProc) {
        super(fragment, parentView, objectProc);
        this.editorFragment = (WordEditorFragment) fragment;
    }

    @Override
    public void doCut() {
        // Only refreshes the caret position, and is skipped when the screen view has no key input
        // processor.
        if( mFragment.getScreenView().getInputOnKeyProc() != null )
            mFragment.getScreenView().getInputOnKeyProc().updateCaretPos(true, true);
    }

    @Override
    public void doSelectAll() {
        // The menu is shown again so its buttons match the new whole-document selection.
        EditAPI.getInstance().selectAll();
        show();
    }

    @Override
    public boolean isShowEnabled() {
        // In view mode the viewer rule applies; otherwise the menu is enabled unless the textbox
        // check below blocks it.
        if(isViewMode()) return super.isShowEnabled();

        // Editing inside a textbox hides the menu except in find mode, and the memo/hyperlink flag
        // is cleared so it does not carry over.
        if(mFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND && mFragment.IsEditInTextboxMode()) {
            mIsMemoAndHyperlink = false;
            return false;
        }

        return true;
    }

    @Override
    public void setMainInlineMenuItem() {
        if (isViewMode()) {
            super.setMainInlineMenuItem();
            return;
        }

        // Every branch below works from this one snapshot: the caret mode picks the layout and
        // nStatusOP bits gate each button.
        EV.BWP_OP_INFO info = EvInterface.getInterface().IGetBWPOpInfo_Editor();

        int	   nCaretMode;
        nCaretMode = info.nCaretMode;

        if(nCaretMode == 1){

            // Button 16 needs bit 0x400 of nStatusOP and bit 0 of nStatusOPEx clear; for example
            // nStatusOP 0x400 with nStatusOPEx 3 adds nothing, since 3 & 1 is 1.
            if ((info.nStatusOP & 0x400) != 0 && (info.nStatusOPEx & 1) != 1) {
                AddButton( 16 );
            }

            //편집 명령어
            if((info.nStatusOP & 0x800000) != 0)
                AddButton( 2 );

            if((info.nStatusOP & 0x400000) != 0)
                AddButton( 1 );

            // 붙이기 버튼.
            if ((info.nStatusOP & 0x200) != 0 && this.editorFragment.hasClipboardData()) {
                AddButton( 4 );
            }

        } else if( nCaretMode == 2 ) {

            // In find mode button 1 is always added, while 2 and 4 also require that the fragment
            // is not in view mode.
            if( mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND ) {
                if( !mFragment.isViewMode() &&(info.nStatusOP & 0x800000) != 0 ) {
                    AddButton( 2 );
                }

                AddButton( 1 );

                if( !mFragment.isViewMode() && (info.nStatusOP & 0x200) != 0 && this.editorFragment.hasClipboardData()) {
                    AddButton( 4 );
                }

            } else {
                if ( (info.nStatusOP & 0x400 ) != 0  && (info.nStatusOPEx & 1) != 1 ){
                    AddButton( 16 );
                }
                // Outside find mode buttons 2 and 1 are added without checking any status bit.
                AddButton( 2 );
                AddButton( 1 );
                // With user paste enabled, the secure clipboard decides whether paste is offered
                if(B2BConfig.USE_UserPasteEnable()){
                    // Here only the secure clipboard's content decides; bit 0x200 and the editor
                    // clipboard are not consulted.
                    if(InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.hasContent()){
                        AddButton( 4 );
                    }
                }
                else if ( ( info.nStatusOP & 0x200 ) != 0 && this.editorFragment.hasClipboardData() ) {
                    AddButton( 4 );
                }
            }
        } else if( nCaretMode == 4 ) {
            if((info.nStatusOP & 0x800000) != 0)
                AddButton( 2 );
            if((info.nStatusOP & 0x400000) != 0)
                AddButton( 1 );
            // Button 3 is added in caret mode 4 whatever the status bits.
            AddButton( 3 );

        } else if( this.mObjectProc.getObjectType() == 2 ) {

            // Reached only for caret modes other than 1, 2 and 4, and checked before caret mode 6,
            // so object type 2 in mode 6 lands here; paste needs clipboard data but not bit 0x200.
            if((info.nStatusOP & 0x800000) != 0)
                AddButton( 2 );

            if((info.nStatusOP & 0x400000) != 0)
                AddButton( 1 );

            if( this.editorFragment.hasClipboardData() )
                AddButton( 4 );

            AddButton( 3 );

        } else if( nCaretMode == 6 ) {
            // With a visible caret, mode 6 offers paste alone.
            if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
                if(this.editorFragment.hasClipboardData()){
                    AddButton( 4 );
                }
            } else {
                int objectType = mObjectProc.getObjectType();
                // These object types show no more window
                switch(objectType) {
                // These object types return at once with no buttons and the more window turned
                // off.
                case 14:
                case 194:
                case 768:
                case 769:
                case 770:
                    mIsShowMoreWindow = false;
                    return;
                default:
                    break;
                }

                // Type 19 skips the edit commands
                if (objectType != 19) {
                    //편집 명령어
                    if (objectType == 0 || objectType == 6 || objectType == 113 || objectType == 196) {
                        // Button 16 is offered only for object types 0, 6, 113 and 196, with the
                        // same bit test as the text caret case.
                        if (( info.nStatusOP & 0x400 ) != 0  && (info.nStatusOPEx & 1) != 1 ){
                            AddButton( 16 );
                        }
                    }

                    // flags stays 1 to allow copy and cut; the loop clears it if any member of a
                    // multi selection is a blocked type.
                    int flags = 1;
                    if (objectType == 113) {
                        // A multi selection holding any of these types gets no copy/cut
                        int nObjectCount = mObjectProc.getMultiInfo().nObjectCount;
                        // The loop does not stop at the first match; for example members of types
                        // 5 and 19 end with flags 0.
                        for( int i = 0; i < nObjectCount; i++ ) {
                            int type = mObjectProc.getMultiInfo().mMultiItems[i].nObjectType;
                            switch(type) {
                            case 14:
                            case 19:
                            case 768:
                            case 769:
                            case 770:
                                flags = 0;
                                break;
                            default:
                                break;
                            }
                        }
                    }

                    if (flags != 0) {
                        if( ( info.nStatusOP & 0x800000 ) != 0 )
                            AddButton( 2 );
                        if( ( info.nStatusOP & 0x400000 ) != 0 )
                            AddButton( 1 );
                    }

                    if(this.editorFragment.hasClipboardData()){
                        // Paste also requires a parent view and bit 0x200, on top of clipboard
                        // data.
                        if( mParentView != null) {
                            if ( ( info.nStatusOP & 0x200 ) != 0 ) {
                                AddButton( 4 );
                            }
                        }
                    }
                }
                // Type 19 skips the edit commands above but still gets button 3 here.
                if ( objectType != 0 ) {
                    AddButton( 3 );
                }
                // Types 0 and 8 leave the more window as it is; type 17, and type 10 with text
                // wrap type 1 and rotation disabled, return before the password check, so only the
                // remaining types hide the more window for password documents.
                if ( objectType != 0 && objectType != 8 ){
                    if ( objectType == 10 ) {
                        if ( EvInterface.getInterface().IGetTextWrapType() == 1
                                && mObjectProc.getRectInfo().bRotationEnabled == 0 ) {
                            return;
                        }
                    } else if ( objectType == 17 ) {
                        return;
                    }

                    if( mFragment.getDocInfo().isPassword() ) {
                        mIsShowMoreWindow = false;
                    }
                }
            }
        }
    }
}
