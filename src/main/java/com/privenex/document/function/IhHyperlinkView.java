/*
 * Acts on the hyperlink the engine reports once onStart has stored the object, document and
 * extension types and fetched the link info from HyperLinkAPI. onStart then branches by document
 * type, and only the slide branch does work here. That branch moves to a page for page-navigation
 * links and otherwise hands the link, with its scheme lowercased, to HyperLinkAPI.runHyperlink for
 * the fragment's activity. runLinkByType uses the link info stored by the last onStart call, so it
 * must run after onStart.
 */
package com.privenex.document.function;

import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

public class IhHyperlinkView implements PhFuntionable, EvEditConstants.EV_EDIT_OBJECT_TYPE, EvEditConstants.EV_EDIT_CURSOR_MODE {

    protected DocumentFragment mFragment;
    protected EvInterface mInterface;
    protected int mObjType;
    protected int mDocType;
    protected int mDocExtType;
    protected int mode;
    protected HyperLinkAPI.HyperLinkInfo mHyperLinkInfo;

    public IhHyperlinkView(DocumentFragment fragment) {

        mFragment = fragment;
        mInterface = EvInterface.getInterface();
    }

    /**
     * True for the five page-navigation link types (first, last, next, previous and go-to-page),
     * which runSlideHyperLink turns into page moves instead of opening a target.
     */
    private boolean isPageLink() {

        if (mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.FIRST_PAGE
            || mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.LAST_PAGE
            || mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.NEXT_PAGE
            || mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.PREV_PAGE
            || mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.SLIDE_GOTO_PAGE)
            return true;

        return false;
    }

    public final void runLinkByType() {

        if(mHyperLinkInfo == null || !mHyperLinkInfo.bHLinkUsed) {
            return;
        }

        if(mHyperLinkInfo.szHyperLink == null)
            return;

        String szStringLink = mHyperLinkInfo.szHyperLink;

        String szCheckableLink = szStringLink.toLowerCase();
        boolean checked = szCheckableLink.startsWith("http");
        checked = checked || szCheckableLink.startsWith("mailto:");
        checked = checked || szCheckableLink.startsWith("sms:") || szCheckableLink.startsWith("smsto:");
        checked = checked || szCheckableLink.startsWith("tel:") || szCheckableLink.startsWith("telto:");

        if (checked) {
            HyperLinkAPI.getInstance().runHyperlink(mFragment.getActivity(), szStringLink);
        } else if(mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK) {
            EvInterface.getInterface().IBookmarkEditor(1, szStringLink);
        }
    }

    @Override
    public boolean onStart(Object... param) {

        // The params are read by position (object type, document type, extension type), each as a
        // boxed Integer; fewer than three params or another type throws.
        mObjType = (Integer)param[0];
        mDocType = (Integer)param[1];
        mDocExtType = (Integer)param[2];

        // Fetched again on each start, so the run methods act on the link current at this call.
        mHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();

        // 3: slide, 1: word, 2: sheet
        if (mDocType == 3) {
            runSlideHyperLink();
        } else if (mDocType == 1) {
            runWordHyperLink();
        } else if (mDocType == 2) {
            runSheetHyperLink();
        }

        return true;
    }

    @Override
    public void onResult(Intent intent) {}

    @Override
    public void onFinalize() {}

    public void runSheetHyperLink() {

    }

    /**
     * Go-to-page passes the stored nPageNum with SETPAGE, while first, last, next and previous
     * pass 0. Any other link type goes through runExternalHyperLink.
     */
    public void runSlideHyperLink() {
        if (isPageLink()){
            if (mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.SLIDE_GOTO_PAGE)
                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, mHyperLinkInfo.nPageNum);
            else if (mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.FIRST_PAGE)
                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.FIRST, 0);
            else if (mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.LAST_PAGE)
                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.LAST, 0);
            else if (mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.NEXT_PAGE)
                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.NEXT, 0);
            else if (mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.PREV_PAGE)
                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.PREV, 0);
        } else
            runExternalHyperLink();
    }

    public void runWordHyperLink() {

    }

    public void runExternalHyperLink() {

        String szHyperLink = mHyperLinkInfo.szHyperLink;
        String lowerLink = szHyperLink.toLowerCase();

        if (lowerLink.startsWith("http:")) {
            szHyperLink = "http" + szHyperLink.substring(4);
        } else if (lowerLink.startsWith("https:")) {
            szHyperLink = "https" + szHyperLink.substring(5);
        } else if (lowerLink.startsWith("mailto://")) {
            szHyperLink = "mailto:" + szHyperLink.substring(9);
        } else if (lowerLink.startsWith("mailto:")) {
            szHyperLink = "mailto" + szHyperLink.substring(6);
        } else if (lowerLink.startsWith("file:")) {
            if(Utils.isAboveN())
                return;
            szHyperLink = "file" + szHyperLink.substring(4);
        }

        runHyperlinkCallManager(szHyperLink);
    }

    public void runHyperlinkCallManager(String szHyperLink) {
        HyperLinkAPI.getInstance().runHyperlink(mFragment.getActivity(), szHyperLink);
    }

}
