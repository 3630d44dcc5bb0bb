/*
 * Secondary inline menu for slides in the viewer, and the base of the editor's version.
 * addDocumentButtons looks only at object types 5 and 3, offering link buttons from the cached
 * hyperLinkInfo and, for type 3, buttons for marked text; any other type adds nothing. Excute
 * handles id 80 by inserting a memo and hands other ids to MoreInlineMenu. isSlideLink is shared
 * with the editor subclass to recognise slide navigation links.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class SlideViewerMoreInlineMenu extends MoreInlineMenu {
    public SlideViewerMoreInlineMenu(EvBaseViewerFragment activity, MainInlineMenu inlineMainMenu) {
        super(activity, inlineMainMenu);
    }

    @Override
    public void addButtonofText() {
        // The viewer adds no text buttons.
    }
    @Override
    public void addDocumentButtons( int nObjType )
    {
        switch(mObjectProc.getObjectType())
        {
            case 5:
                if(isHyperlink) {
                    if (hyperLinkInfo == null) {
                        hyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
                        isHyperlink = true;
                    }
                    if (hyperLinkInfo != null&&hyperLinkInfo.bHLinkUsed) {
                        // Matching here is case-sensitive, so only the three listed spellings of
                        // "http" qualify, and each also matches https. Any other link falls back
                        // to the slide link check.
                        if (hyperLinkInfo.szHyperLink.startsWith("http") || hyperLinkInfo.szHyperLink.startsWith("Http") || hyperLinkInfo.szHyperLink.startsWith("HTTP") || hyperLinkInfo.szHyperLink.startsWith("mailto:")) {
                            AddButton(23);
                        }
                        else
                            if(isSlideLink())
                                AddButton(23);
                    }
                }
                // Type 5 gets 94 whether or not it has a link.
                AddButton(94);
                break;
            case 3:
                if(isHyperlink) {
                    if (hyperLinkInfo == null) {
                        hyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
                        isHyperlink = true;
                    }
                    if (hyperLinkInfo != null&&hyperLinkInfo.bHLinkUsed) {
                        String strHyperlink = hyperLinkInfo.szHyperLink.toLowerCase();
                        // tel links get 26, 27 and 28 but never 23.
                        if(strHyperlink.startsWith("tel:"))
                        {
                            AddButton(26);
                            AddButton(27);
                            AddButton(28);
                        }
                        else if (strHyperlink.length() > 0)
                        {
                            if (strHyperlink.startsWith("http:") || strHyperlink.startsWith("https:") || strHyperlink.startsWith("file:") || strHyperlink.startsWith("mailto:"))
                                AddButton(23);
                        }
                        else{
                            // An empty link string adds 23 only for slide navigation link types.
                            if(isSlideLink())
                                AddButton(23);
                        }
                    }
                }
                String strMarking = EditAPI.getInstance().getMarkingText();
                if ( strMarking != null && strMarking.length() > 0 ) {
                    AddButton(30);
                    AddButton(81);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public boolean Excute(int id) {
        boolean isExcuted = true;
        switch(id)
        {
            // After the memo is inserted, the shared tail below still resets the items and closes
            // both menus.
            case 80: {
                dismiss();
                MemoAPI.getInstance().insertMemo(activity, null);
                mCallbackListener.onActivityMsgProc(15, 0, 0, 0, 0, 0);
            }
            break;
            default : 	isExcuted = false;	break;
        }
        if(!isExcuted)
            isExcuted =  super.Excute(id);
        else
        {
            InitItem();
            super.dismiss();
            if(mPopupMenu.isShowing())
                mPopupMenu.dismiss();
        }
        return isExcuted;
    }
    /**
     * Returns true for the first, last, next, previous and go-to slide link types. It expects
     * hyperLinkInfo to be non-null, as both callers in these files ensure.
     */
    public boolean isSlideLink(){
        if(hyperLinkInfo.oWSLinkType== HyperLinkAPI.WS_LINKTYPE.FIRST_PAGE||hyperLinkInfo.oWSLinkType== HyperLinkAPI.WS_LINKTYPE.LAST_PAGE||
        hyperLinkInfo.oWSLinkType== HyperLinkAPI.WS_LINKTYPE.NEXT_PAGE||hyperLinkInfo.oWSLinkType== HyperLinkAPI.WS_LINKTYPE.PREV_PAGE||hyperLinkInfo.oWSLinkType== HyperLinkAPI.WS_LINKTYPE.SLIDE_GOTO_PAGE)
            return true;
        return false;
    }
}
