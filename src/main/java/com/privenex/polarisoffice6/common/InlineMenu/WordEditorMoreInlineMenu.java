/*
 * Fills and runs the word editor's "more" popup. addDocumentButtons chooses numbered buttons for
 * the selected object type from the engine's graphic attributes, op info, caret info and table
 * cell status bits, and in view mode defers to the viewer version. Excute handles items 23 (open
 * hyperlink) and 80 (insert memo) itself and passes any other id to the viewer superclass.
 * Hyperlink buttons depend on the shared isHyperlink flag and on hyperLinkInfo, which is fetched
 * from HyperLinkAPI the first time it is null and then reused by openHyperlink. Spell check
 * lookups store their rectangle and result in motionEventRect and mWrongSpell.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

import android.graphics.Rect;

import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

public class WordEditorMoreInlineMenu extends WordViewerMoreInlineMenu {

    public WordEditorMoreInlineMenu(EvBaseViewerFragment fragment, MainInlineMenu parentView) {
        super(fragment, parentView);
    }

    @Override
    public boolean Excute(int itemId) {
        // ret true means the item was handled here and the menu must be closed below.
        boolean ret = false;

        // Any item except 35 ends the multi selection
        if ( this.activity != null && viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT ) {
            // Rotation (item 35) keeps the multi selection; every other item turns it off and
            // returns the action mode to NORMAL before running.
            if(itemId != 35) {
                ShapeAPI.getInstance().setMultiSelection(false);
                viewerFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            }
        }

        switch( itemId ) {
            // Hyperlink
            case 23:
                // Item 23 counts as handled even without a hyperlink or activity, so the
                // superclass never receives it.
                if(isHyperlink && this.activity != null){
                    openHyperlink();
                }
                ret = true;
                break;
            case 80:
                // a memo still shown is hidden first (message 54), so what was typed in it is kept
                // there and not given to the new one
                mCallbackListener.onActivityMsgProc(54, 0, 0, 0, 0, null);
                // Memo insertion runs only after message 54 has been sent.
                MemoAPI.getInstance().insertMemo(this.activity, null);
                // Message 15 then passes item id 80 to the activity.
                mCallbackListener.onActivityMsgProc(15, 0, 0, 0, 0, 80);
                ret = true;
                break;
        }

        // Unhandled ids go to the superclass; handled ones reset the item list and dismiss both
        // this menu and mPopupMenu if it is showing.
        if (!ret) {
            ret = super.Excute(itemId);
        } else {
            InitItem();
            super.dismiss();
            if (this.mPopupMenu.isShowing())
                this.mPopupMenu.dismiss();
        }
        return ret;
    }

    private void addTraceChangeButton()
    {
        // The change-tracking button appears only in ALL_MARKUP mode and only when the trace API
        // returns change data.
        if(TraceAPI.getInstance().getTraceMode() != TraceAPI.TRACE_MODE.ALL_MARKUP)
            return;

        if(TraceAPI.getInstance().getChangeData(true) == null)
            return;

        AddButton(95);
    }

    private void addEditorHyperlinkButtons()
    {
        // isHyperlink gates the whole method, so setting it to true below only keeps it true.
        if(isHyperlink == false)
            return;

        if(this.hyperLinkInfo == null) {
            this.hyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
            isHyperlink = true;
        }
        if(this.hyperLinkInfo != null && this.hyperLinkInfo.bHLinkUsed)
        {
            String szLink	= hyperLinkInfo.szHyperLink;
            szLink = szLink.toLowerCase();

            if(szLink.length() > 0) {
                // Web, file and mail links get button 23, plus 24 unless the link is an automatic
                // hyperlink; ftp links get only 24, bookmarks get both.
                if( szLink.startsWith("http:") || szLink.startsWith("https:") || szLink.startsWith("file:") || szLink.startsWith("mailto:") ) {
                    AddButton(23);
                    if( !this.hyperLinkInfo.bAutoHyper )
                        AddButton(24);
                } else if(szLink.startsWith("ftp:") ) {
                    if( !this.hyperLinkInfo.bAutoHyper )
                        AddButton(24);
                } else if(this.hyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK) {
                    AddButton(23);
                    AddButton(24);
                } else if(B2BConfig.USE_CustomScheme() && szLink.contains("://")) {
                    AddButton(23);

                    if( !this.hyperLinkInfo.bAutoHyper ) {
                        AddButton(24);
                    }
                }
            }
        }
    }

    private void openHyperlink()
    {
        if(this.hyperLinkInfo == null || this.hyperLinkInfo.bHLinkUsed == false)
            return;

        // The link is passed on in its original case; only the prefix tests use the lowercased
        // copy.
        String szLink = this.hyperLinkInfo.szHyperLink;
        if(szLink != null) {
            String szLink_lower = szLink.toLowerCase();	//대소문자 섞여 있을 수 있다.

            // 이메일, 전화번호, SMS, link는 폰 입장에서는 Hyperlink 접속으로 처리한다.
            if( szLink_lower.startsWith("http") ||
                    szLink_lower.startsWith("mailto:")   ||
                    szLink_lower.startsWith("sms:")		 ||
                    szLink_lower.startsWith("smsto:")	 ||
                    szLink_lower.startsWith("tel:")		 ||
                    szLink_lower.startsWith("telto:")    ||
                    szLink_lower.contains("://") ) {
                HyperLinkAPI.getInstance().runHyperlink(this.activity, szLink);
            } else if(this.hyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK) {
                EvInterface.getInterface().IBookmarkEditor(1, szLink);
            }
        }
    }

    @Override
    public void addButtonofText() {
        EV.BWP_OP_INFO op_info = evInterface.IGetBWPOpInfo_Editor();
        int nStatusOP   = op_info.nStatusOP;
        // Cell status bit 0x20 adds button 87; bit 0x8000 adds 20 and also 19 unless the document
        // extension type is 29, both only when editable; bit 0x10000 adds 21 even in view mode.
        int	nCellStatus = evInterface.IGetBWPCellStatusInfo();

        if((nCellStatus & 0x20) != 0)
            AddButton(87);

        if((nStatusOP & 0x8000) == 0x8000
                && !viewerFragment.isViewMode())
            AddButton(20);

        if((nStatusOP & 0x10000) == 0x10000)
            AddButton(21);

        if((nStatusOP & 0x8000) == 0x8000
                && !viewerFragment.isViewMode() && viewerFragment.getDocInfo().getDocExtType() != 29)
            AddButton(19);

        // The memo button 80 needs bit 0x40000 and is withheld while text is reflowed.
        if( !viewerFragment.isReflowText() ) {
            if((nStatusOP & 0x40000) == 0x40000)
                AddButton(80);
        }
    }

    @Override
    public void addDocumentButtons(int objectType) {
        if(isViewMode())
        {
            super.addDocumentButtons(objectType);
            return;
        }
        EV.BWP_GRAP_ATTR_INFO g_info = evInterface.IGetBWPGrapAttrInfo_Editor();
        // The parameter is overwritten, so the caller's object type is ignored and the object
        // processor's type is used.
        objectType = mObjectProc.getObjectType();
        EV.BWP_OP_INFO op_info = EvInterface.getInterface().IGetBWPOpInfo_Editor();
        EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();

        // A visible caret in caret mode 6 is handled like text
        if(objectType != 4 && op_info.nCaretMode == 6 && caretInfo.bCaret == 1)
            objectType = 0;

        switch( objectType ) {
            case 0:
            {
                addButtonofText();
                mObjectProc.getRectInfo();
                // With spell check on, the touch rectangle is kept in motionEventRect and the
                // misspelling at its top-left corner in mWrongSpell; button 68 appears only when
                // one is found.
                if(CMModelDefine.CustomDialogFlags.USE_SPELL_CHECK()
                        && (this.motionEventRect = viewerFragment.getMotionEventRect()) != null) {
                    ExternalAPI externalAPI = ExternalAPI.getInstance();
                    Rect motionEventRect = this.motionEventRect;
                    if((mWrongSpell = externalAPI.getWrongSpell(motionEventRect.left, motionEventRect.top)) != null)
                        AddButton(68);
                }
                addEditorHyperlinkButtons();
                addButtonTTS();
                addTraceChangeButton();
            }
            break;
            case 1:
            {
                // Buttons for object type 1 appear only when cell status bit 0x20 is set.
                int nCellStatus = evInterface.IGetBWPCellStatusInfo();
                if( (nCellStatus & 0x20) != 0 ) {
                    AddButton(40);
                    AddButton(41);
                    if( (nCellStatus & 0x20000000) != 0 )
                        AddButton(42);
                    if( (nCellStatus & 0x40000000) != 0 )
                        AddButton(43);
                    if( (nCellStatus & 0x400) != 0 )
                        AddButton(39);

                    int doctype = mDocType;
                    // Document types 1 and 6 get the memo popup helper; other types get button 80
                    // directly.
                    if(doctype != 1 && doctype != 6){
                        AddButton(80);
                    }else {
                        insertWordMemoPopup( objectType );
                    }
                }
            }
            break;
            case 2:
            {
                // For a view-only document, object type 2 gets at most buttons 42, 43 and 39, each
                // gated by its cell status bit.
                if( isOnlyView(mDocType) ) {
                    int nCellStatus = evInterface.IGetBWPCellStatusInfo();
                    if( (nCellStatus & 0x20000000) != 0 )
                        AddButton(42);
                    if( (nCellStatus & 0x40000000) != 0 )
                        AddButton(43);
                    if( (nCellStatus & 0x400) != 0 )
                        AddButton(39);
                    break;
                }

                int nCellStatus = evInterface.IGetBWPCellStatusInfo();
                if( (nCellStatus & 0x2000) != 0 )
                    AddButton(38);

                if( (nCellStatus & 0x4000) != 0 )
                    AddButton(37);

                AddButton(40);
                // Button 44 replaces 41 when cell status bit 0x100 is set.
                if( (nCellStatus & 0x100) != 0 )
                    AddButton(44);
                else
                    AddButton(41);

                if( (nCellStatus & 0x80) != 0 )
                    AddButton(85);
                if( (nCellStatus & 0x40) != 0 )
                    AddButton(86);

                if( (nCellStatus & 0x20000000) != 0 )
                    AddButton(42);

                if( (nCellStatus & 0x40000000) != 0 )
                    AddButton(43);

                if( (nCellStatus & 0x400) != 0 )
                    AddButton(39);

                insertWordMemoPopup( objectType );
            }
            break;
            case 3:
            {
                // In find mode, object type 3 gets only 30, 81 and the spell check button, without
                // checking for marked text.
                if( viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND ) {
                    AddButton(30);
                    AddButton(81);
                    if(CMModelDefine.CustomDialogFlags.USE_SPELL_CHECK()
                            && (this.motionEventRect = viewerFragment.getMotionEventRect()) != null) {
                        ExternalAPI externalAPI = ExternalAPI.getInstance();
                        Rect motionEventRect = this.motionEventRect;
                        if((mWrongSpell = externalAPI.getWrongSpell(motionEventRect.left, motionEventRect.top)) != null)
                            AddButton(68);
                    }
                    break;
                }

                addButtonofText();
                addEditorHyperlinkButtons();
                addButtonTTS();
                String szMarkingText = EditAPI.getInstance().getMarkingText();
                // Word count, 30 and 81 need non-empty marked text; for example an empty string
                // adds none of them.
                if(szMarkingText != null && szMarkingText.length() > 0) {
                    if( isWordCountAvailable() )
                        AddButton(29);
                    AddButton(30);
                    AddButton(81);
                }
                if(CMModelDefine.CustomDialogFlags.USE_SPELL_CHECK()
                        && (this.motionEventRect = viewerFragment.getMotionEventRect()) != null) {
                    ExternalAPI externalAPI = ExternalAPI.getInstance();
                    Rect motionEventRect = this.motionEventRect;
                    if((mWrongSpell = externalAPI.getWrongSpell(motionEventRect.left, motionEventRect.top)) != null)
                        AddButton(68);
                }
                addTraceChangeButton();
            }
            break;
            case 4:
            {
                if( !isOnlyView(mDocType) )
                    AddButton(34);

                if( (evInterface.IGetBWPCellStatusInfo() & 0x400) != 0 )
                    AddButton(39);

                insertWordMemoPopup(objectType);
            }
            break;
            case 5:
            {
                // Button 60 needs a single selection and a text wrap type other than 1.
                if( viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT && evInterface.IGetTextWrapType() != 1) {
                    AddButton(60);
                }

                insertWordMemoPopup(objectType);
                addEditorHyperlinkButtons();

                // Button 33 needs the graphic attributes to allow replacement and an editable
                // document.
                if(g_info.bReplacementAllowed != 0 && !isOnlyView(mDocType))
                    AddButton(33);

                AddButton(34);

                if(mObjectProc.getRectInfo().bRotationEnabled != 0 )
                    AddButton(35);

                AddButton(36);
                AddButton(94);
            }
            break;
            case 6:
            case 7:
            case 9:
            case 18:
            case 96:
            case 196:
            {
                if( viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT && evInterface.IGetTextWrapType() != 1) {
                    AddButton(60);
                }
                insertWordMemoPopup( objectType );
                addEditorHyperlinkButtons();

                // Button 34 is withheld when the screen view's object control type is 9.
                if( viewerFragment.getScreenView().GetObjCtrlType() != 9 )
                    AddButton(34);

                if(mObjectProc.getRectInfo().bRotationEnabled != 0)
                    AddButton(35);
            }
            break;
            case 8:
            {
                if( EvInterface.getInterface().IGetTextWrapType() != 1)
                    AddButton(60);

                AddButton(70);
                insertWordMemoPopup(objectType);
                AddButton(34);
            }
            break;
            case 10:
            {
                // In a multi selection, type 10 skips both button 60 and the group button 46.
                if( viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT ) {
                    if( evInterface.IGetTextWrapType() != 1) {
                        AddButton(60);
                    }

                    if( evInterface.IGetTextWrapType() != 1) {
                        // Both tests add the same button 46: a group inside a multi selection, or
                        // a single group.
                        if( mObjectProc.isGroupInMulti() )  {
                            AddButton(46);
                        } else if( mObjectProc.isGroup() )
                            AddButton(46);
                    }
                }

                // Rotation here uses isRotatable, not the rect info's bRotationEnabled flag used
                // by other types.
                if(mObjectProc.isRotatable())
                    AddButton(35);

                addEditorHyperlinkButtons();

                insertWordMemoPopup(objectType);
            }
            break;
            case 13:
            {
                AddButton(34);
            }
            break;
            case 15:
            {
                if( viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT && evInterface.IGetTextWrapType() != 1) {
                    AddButton(60);
                }
                AddButton(34);
                if(mObjectProc.getRectInfo().bRotationEnabled != 0)
                    AddButton(35);
            }
            break;
            case 16:
            {
                AddButton(60);
                AddButton(34);
            }
            break;
            case 113:
            {
                // Button 45 depends on isGroupEnable; 46 follows the same group test as type 10.
                if( mObjectProc.isGroupEnable() )
                    AddButton(45);

                if( mObjectProc.isGroupInMulti() )  {
                    AddButton(46);
                } else if( mObjectProc.isGroup() )
                    AddButton(46);

                insertWordMemoPopup(objectType);

                if(mObjectProc.isRotatable())
                    AddButton(35);
            }
            break;

            // Any other object type adds no document buttons.
            default:
                break;
        }
    }
}
