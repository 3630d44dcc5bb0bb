/*
 * Builds and runs the slide "more" inline menu for an editable document, on top of the slide
 * viewer's version. When the menu is in view mode, addButtonofText and addDocumentButtons hand off
 * to the viewer superclass. Otherwise addDocumentButtons reads the selected object's type from
 * mObjectProc and picks button ids from engine status bit flags, the fragment's action mode and
 * the document type. It uses addButtonofText, addHyperlinkButtons and addAnimationButton as shared
 * helpers. Excute first leaves multi-select, then handles ids 80, 100 and 23 itself and passes
 * every other id to the viewer's Excute.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

public class SlideEditorMoreInlineMenu extends SlideViewerMoreInlineMenu{

    public SlideEditorMoreInlineMenu(EvBaseViewerFragment activity, MainInlineMenu inlineMainMenu) {
        super(activity, inlineMainMenu);
        // Set after the superclass constructor runs, so the slide style is the value this menu
        // keeps.
        mStyleType = GUIStyleInfo.StyleType.eSlide;
    }

    @Override
    public boolean Excute(int id) {
        boolean isExcuted = true;
        // Multi-select is switched off before the id is examined, even for ids that end up passed
        // to the superclass. The engine's multi-selection flag and the fragment's action mode are
        // reset together.
        if(viewerFragment!=null&&viewerFragment.getActionMode()==PhBaseDefine.PhActionMode.MULTI_SELECT)
        {
            ShapeAPI.getInstance().setMultiSelection(false);
            viewerFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        }
        switch(id)
        {
            // Id 80 inserts a memo and then sends message 15 to the callback with 80 as the last
            // argument, where the viewer's handling of 80 passes 0. Because this case is marked as
            // handled, the viewer's version of 80 is never reached from here.
            case 80: 	MemoAPI.getInstance().insertMemo(activity, null); mCallbackListener.onActivityMsgProc(15, 0, 0, 0, 0, 80);	break;
            case 100 : 	SlideManagerAPI.getInstance().doDuplicate();			break;
            case 23: viewerFragment.onInlineMenuEvent(id); break;
            default : 	isExcuted = false;	break;
        }
        // Unhandled ids go to the viewer's Excute, and its result is returned as is. Only ids
        // handled in this method reset the items and close the menus.
        if(!isExcuted)
            isExcuted = super.Excute(id);
        else
        {
            // Resets the items and closes this menu, then closes mPopupMenu only if it is still
            // showing.
            InitItem();
            super.dismiss();
            if(mPopupMenu.isShowing())
                mPopupMenu.dismiss();
        }
        return isExcuted;
    }

    @Override
    public void addButtonofText() {
        // In view mode the viewer's version runs, and it adds no buttons at all.
        if(isViewMode())
            super.addButtonofText();
        else
        {
            int textFlag = 0;
            // nStatusOP is a bit set, and each tested bit adds buttons on its own. For example, a
            // textFlag of 0x18000 has both 0x8000 and 0x10000 set, so outside view mode it yields
            // 20, 21 and 19 in that order.
            textFlag =  EditAPI.getInstance().getBwpOpInfo().nStatusOP;
            // Bit 0x20 for button 87 comes from the cell status query, not from textFlag.
            int ret =  evInterface.IGetBWPCellStatusInfo();
            if((ret&0x20)!=0)
            {
                AddButton(87);
            }
            // Buttons 20 and 19 need the 0x8000 bit and also a fragment that is not in view mode,
            // which is checked apart from the menu's own isViewMode above.
            if(((textFlag&0x8000)==0x8000 && !viewerFragment.isViewMode()))
            {
                AddButton(20);
            }
            if(((textFlag&0x10000)==0x10000))
                AddButton(21);
            if(((textFlag&0x8000)==0x8000 && !viewerFragment.isViewMode()))
            {
                AddButton(19);
            }

            // Button 80 is held back while reflow text is shown, even when bit 0x40000 is set.
            if(!viewerFragment.isReflowText() && (textFlag&0x40000)==0x40000)
                AddButton(80);

            if(MemoAPI.getInstance().isMemoEditable())
                AddButton(22);
        }
    }

    @Override
    public void addDocumentButtons( int nObjType )
    {
        // View mode uses the viewer's narrower button set and skips every editor query below.
        if ( isViewMode() ) {
            super.addDocumentButtons(nObjType);
            return;
        }

        EV.BWP_GRAP_ATTR_INFO grapAttrInfo = evInterface.IGetBWPGrapAttrInfo_Editor();
        // The switch uses this type from mObjectProc, which the caret check just below may replace
        // with 0.
        int objectType = mObjectProc.getObjectType();

        EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
        EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
        // An active caret in graphics mode is handled as if no object were selected
        if( objectType != 4 &&  opInfo.nCaretMode == 6 )
        {
            if( caretInfo.bCaret == 1 )
                objectType = 0;
        }

        switch( objectType )
        {
            // Type 113 adds 100 when the slide manager allows duplication, 45 when isGroupEnable
            // holds, 46 when the selection is a group or holds one, 80 always, and 35 only if
            // rotatable.
            case 113:
                if (SlideManagerAPI.getInstance().canDuplicate())
                    AddButton(100);
                if (mObjectProc.isGroupEnable())
                    AddButton(45);
                if (mObjectProc.isGroupInMulti() || mObjectProc.isGroup())
                    AddButton(46);

                AddButton(80);

                if( mObjectProc.isRotatable() )
                {
                    AddButton(35);
                }
                break;
            // Type 0 is also reached when an active caret overrode the type. It adds the text
            // buttons, 80 when caret mode is 1, and the hyperlink buttons, then returns the
            // fragment from multi-select to normal.
            case 0:
                addButtonofText();
                mObjectProc.getRectInfo();
                if (EditAPI.getInstance().getBwpOpInfo().nCaretMode == 1){
                    AddButton(80);
                }
                addHyperlinkButtons();
                if(viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT) {
                    viewerFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
                }
                break;
            case 6:
            case 7:
            case 9:
            case 18:
            case 96:
            case 196:
            {
                // In multi-select, or when the wrap type is 1, buttons 100 and 60 are left out.
                // Among these grouped types only type 6 may get 100.
                if (viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT && evInterface.IGetTextWrapType() != 1)
                {
                    if (6 == mObjectProc.getObjectType())
                    {
                        if (SlideManagerAPI.getInstance().canDuplicate())
                            AddButton(100);
                    }
                    AddButton(60);
                }
                AddButton(71);
                addAnimationButton();
                AddButton(80);

                addHyperlinkButtons();

                // Button 34 is left out when the screen view's object control type is 9.
                if (viewerFragment.getScreenView().GetObjCtrlType() != 9)
                    AddButton(34);

                if(mObjectProc.getRectInfo().bRotationEnabled != 0) {
                    AddButton(35);
                }
                break;
            }
            case 1:
            {
                int nStat = evInterface.IGetBWPCellStatusInfo();

                // Type 1 adds nothing unless cell status bit 0x20 is set. Within that, bits
                // 0x20000000, 0x40000000 and 0x400 each add one more button.
                if( ( nStat & 0x20 ) != 0)
                {
                    if (SlideManagerAPI.getInstance().canDuplicate())
                        AddButton(100);
                    AddButton(40);
                    AddButton(41);

                    if((nStat&0x20000000) != 0)
                    {
                        AddButton(42);
                    }
                    if((nStat&0x40000000) != 0)
                    {
                        AddButton(43);
                    }
                    if((nStat&0x400)!=0)
                    {
                        AddButton(39);
                    }
                    // Button 19 is limited to document types 1 and 3.
                    if( mDocType == 1 || mDocType == 3 )
                        AddButton(19);

                    AddButton(80);
                }
                break;
            }
            case 2:
            {
                // When isOnlyView holds for mDocType, only the bit-driven buttons 42, 43 and 39
                // can appear.
                if(isOnlyView(mDocType))
                {
                    int nStat = evInterface.IGetBWPCellStatusInfo();

                    if((nStat&0x20000000)!=0)
                    {
                        AddButton(42);
                    }

                    if((nStat&0x40000000)!=0)
                    {
                        AddButton(43);
                    }

                    if((nStat&0x400)!=0)
                    {
                        AddButton(39);
                    }

                }
                else
                {
                    int nStat = evInterface.IGetBWPCellStatusInfo();

                    if((nStat&0x2000)!=0)
                        AddButton(38);
                    if((nStat&0x4000)!=0)
                        AddButton(37);

                    AddButton(40);

                    // Bit 0x100 picks 44 in place of 41. For example, nStat 0x2100 gives 38, 40,
                    // 44 and then 80, with no 41.
                    if((nStat&0x100)!=0)
                    {
                        AddButton(44);
                    }
                    else {
                        AddButton(41);
                    }

                    if((nStat&0x80)!=0)
                    {
                        AddButton(85);
                    }

                    if((nStat&0x40)!=0)
                    {
                        AddButton(86);
                    }

                    if((nStat&0x20000000)!=0)
                    {
                        AddButton(42);
                    }

                    if((nStat&0x40000000)!=0)
                    {
                        AddButton(43);
                    }

                    if((nStat&0x400)!=0)
                    {
                        AddButton(39);
                    }

                    AddButton(80);
                }
                break;
            }
            case 3:
            {
                // In FIND mode, 30 and 81 are added without checking for marked text, unlike in
                // the branch below.
                if(viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND)
                {
                    AddButton(30);
                    AddButton(81);
                    if (CMModelDefine.CustomDialogFlags.USE_SPELL_CHECK()) {
                        // Button 68 needs a stored touch point and a wrong spelling found at it.
                        // The lookup result is kept in the mWrongSpell field.
                        motionEventRect =viewerFragment.getMotionEventRect();
                        if(motionEventRect!=null) {
                            mWrongSpell = ExternalAPI.getInstance().getWrongSpell(motionEventRect.left, motionEventRect.top);
                            if(mWrongSpell!=null)
                                AddButton(68);

                        }
                    }
                }
                else
                {
                    addButtonofText();
                    AddButton(80);
                    addHyperlinkButtons();
                    // A null or empty marking adds neither 30 nor 81.
                    String strMarking = EditAPI.getInstance().getMarkingText();
                    if ( strMarking != null && strMarking.length() > 0 ) {
                        AddButton(30);
                        AddButton(81);
                    }
                    if (CMModelDefine.CustomDialogFlags.USE_SPELL_CHECK()) {
                        motionEventRect =viewerFragment.getMotionEventRect();
                        if(motionEventRect!=null) {
                            mWrongSpell = ExternalAPI.getInstance().getWrongSpell(motionEventRect.left, motionEventRect.top);
                            if(mWrongSpell!=null)
                                AddButton(68);

                        }
                    }
                }
                break;
            }
            case 4:
            case 27:
            {
                // bCaret is tested here because type 4 is exempt from the caret override, so a
                // caret can be active in this case. Duplication is offered only without one.
                if (SlideManagerAPI.getInstance().canDuplicate() && caretInfo.bCaret == 0)
                    AddButton(100);
                // Buttons 60 and 34 are skipped for only-view document types. Button 39 depends on
                // cell status bit 0x400 either way.
                if (!isOnlyView(mDocType))
                {
                    AddButton(60);
                    AddButton(34);
                }
                if ((evInterface.IGetBWPCellStatusInfo() & 0x400) != 0)
                    AddButton(39);
                AddButton(80);
                break;
            }
            case 5:
            case 25:
            {
                if (SlideManagerAPI.getInstance().canDuplicate())
                    AddButton(100);
                if (viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT)
                    AddButton(60);
                AddButton(71);
                addAnimationButton();
                addHyperlinkButtons();
                // Button 33 needs both the graphic attribute bReplacementAllowed and a document
                // type that is not only-view.
                if (grapAttrInfo.bReplacementAllowed != 0 && !isOnlyView(mDocType))
                    AddButton(33);
                AddButton(34);
                if(mObjectProc.getRectInfo().bRotationEnabled != 0)
                    AddButton(35);
                AddButton(36);
                AddButton(80);
                AddButton(94);

                break;
            }
            case 8:
                if (SlideManagerAPI.getInstance().canDuplicate())
                    AddButton(100);
                if( viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT)
                    AddButton(60);
                AddButton(71);
                addAnimationButton();
                AddButton(70);
                AddButton(80);
                addHyperlinkButtons();
                AddButton(34);
                break;
            case 10:
                if (SlideManagerAPI.getInstance().canDuplicate())
                    AddButton(100);
                // Outside multi-select, type 10 adds 60, 35 if rotatable, 71 and the animation
                // button. Button 46 further needs a wrap type other than 1.
                if( viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT)
                {
                    AddButton(60);
                    if( mObjectProc.isRotatable() )
                        AddButton(35);
                    AddButton(71);
                    addAnimationButton();
                }
                if(evInterface.IGetTextWrapType() != 1)
                {
                    if (mObjectProc.isGroupInMulti() || mObjectProc.isGroup())
                        AddButton(46);
                }
                AddButton(80);
                break;
            case 13:
                AddButton(71);
                addAnimationButton();
                AddButton(80);
                AddButton(34);
                break;
            case 14:
                AddButton(34);
                break;
            case 15:
                // Type 15 never adds 80 or 100. It adds 60 only outside multi-select with a wrap
                // type other than 1.
                if( viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT && evInterface.IGetTextWrapType() != 1)
                    AddButton(60);
                AddButton(71);
                addAnimationButton();
                AddButton(34);
                if(mObjectProc.getRectInfo().bRotationEnabled != 0)
                    AddButton(35);
                break;
            case 16:
                if (SlideManagerAPI.getInstance().canDuplicate())
                    AddButton(100);
                // Type 16 adds 60 whatever the action mode.
                AddButton(60);
                AddButton(71);
                addAnimationButton();
                AddButton(34);
                AddButton(80);
                break;
            default:
                break;
        }
    }

    /**
     * Adds 23 and 24 for the selection's hyperlink, and adds nothing when isHyperlink is false.
     * The link info is fetched from HyperLinkAPI only while hyperLinkInfo is still null, then
     * reused.
     */
    public final void addHyperlinkButtons(){
        if(isHyperlink) {
            if (hyperLinkInfo == null) {
                hyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
                isHyperlink = true;
            }
            if (hyperLinkInfo != null&&hyperLinkInfo.bHLinkUsed) {
                // Lowercasing makes scheme matching case-insensitive, so a link beginning "HTTPS:"
                // matches "https:".
                String strHyperlink = hyperLinkInfo.szHyperLink.toLowerCase();
                if (strHyperlink.length() > 0)
                {
                    // Web, file and mail links get 23, plus 24 unless bAutoHyper is set. An
                    // auto-detected mailto link, for example, gets only 23.
                    if (strHyperlink.startsWith("http:") || strHyperlink.startsWith("https:") || strHyperlink.startsWith("file:") || strHyperlink.startsWith("mailto:")) {
                        AddButton(23);
                        if(!hyperLinkInfo.bAutoHyper)
                            AddButton(24);
                    }
                    else if (strHyperlink.startsWith("ftp:")) {
                        // ftp links never get 23, only 24 when not auto-detected.
                        if(!hyperLinkInfo.bAutoHyper)
                            AddButton(24);
                    }
                    else if (B2BConfig.USE_CustomScheme()&&strHyperlink.contains("://")) {
                        // Any other value containing "://" is treated like a web link only while
                        // B2BConfig.USE_CustomScheme() is on. Otherwise it adds nothing.
                        AddButton(23);
                        if(!hyperLinkInfo.bAutoHyper)
                            AddButton(24);
                    }
                }
                else{
                    // An empty link string adds buttons only for the slide navigation link types
                    // that isSlideLink checks. That method reads hyperLinkInfo, so it relies on
                    // the non-null test above.
                    if(isSlideLink()) {
                        AddButton(23);
                        if(!hyperLinkInfo.bAutoHyper)
                            AddButton(24);
                    }
                }
            }
        }
    }
    /**
     * Adds 72 when the FRAME animation count for index 0 is above zero. Each case here that adds
     * 71 calls this right after it.
     */
    public final void addAnimationButton(){
        if(SlideAPI.getInstance().getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME,0)>0)
            AddButton(72);
    }
}
