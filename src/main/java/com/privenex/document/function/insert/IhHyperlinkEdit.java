/*
 * Builds an Intent that describes the hyperlink at the current selection and opens the insert or
 * edit hyperlink screen with it. onStart unpacks the object type, document type and extension type
 * from its arguments, snapshots the engine's hyperlink info and then calls
 * OnInsertHyperlinkActivity. That method branches first on document type: type 2 works from sheet
 * link types, and every other type works from the editor caret type and WS link types. Each branch
 * fills the shared extra keys, such as text, url, bookmark, mode and link type, which form the
 * contract with the receiving screen. The method then launches the screen with the same request
 * code on phone and non-phone paths.
 */
package com.privenex.document.function.insert;

import android.content.Intent;
import android.text.TextUtils;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.InsertHyperlinkDialog;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.IhHyperlinkView;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkActivity;
import com.privenex.util.Utils;

public class IhHyperlinkEdit extends IhHyperlinkView {
    /**
    * Constructor.
    *
    * @param docFragment The DocumentFragment instance
    */
    public IhHyperlinkEdit(DocumentFragment docFragment) {
        super(docFragment);
    }

    @Override
    public boolean onStart(Object... param) {
        // The mode is assigned just before the check below, so onStart goes on to open the screen.
        super.mode = 24;
        // Precondition: param holds at least three Integer values in the order object type,
        // document type, extension type. Fewer values throw ArrayIndexOutOfBoundsException, and a
        // null value throws NullPointerException on unboxing.
        mObjType = (Integer)param[0];
        mDocType = (Integer)param[1];
        mDocExtType = (Integer)param[2];
        // Stored in the inherited field; OnInsertHyperlinkActivity asks the API again for its own
        // copy.
        mHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();

        if(super.mode == 24) {
            OnInsertHyperlinkActivity();
        }
        // Reports success whether or not a screen was actually opened.
        return true;
    }

    /**
     * Fills the hyperlink intent from the current selection and opens the
     * insert/edit hyperlink screen (activity on phones, dialog otherwise).
     */
    public void OnInsertHyperlinkActivity() {
        Intent hyperIntent;

        // The same phone test is repeated before launching, so the Intent's target class and the
        // launch path always agree.
        if(Utils.isPhone(mFragment.getApplicationContext()))
            hyperIntent = new Intent(mFragment.getActivity(), InsertHyperlinkActivity.class);
        else
            hyperIntent = new Intent(mFragment.getActivity(), InsertHyperlinkDialog.class);

        // Only the non-phone dialog path uses the tab name. Only the non-sheet branch switches it
        // to edit_hyperlink, when an existing link is found.
        String tabName = "insert_hyperlink";
        // On docType basis.
        if(mDocType == 2)
        {
            int objTypeForWheelDlg;
            boolean isTextUseHyperlinkState = false;
            HyperLinkAPI.HyperLinkInfo hypInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();

            // A null info object counts as "no link", as does a sheet link type of NONE.
            if(hypInfo != null  &&  hypInfo.oSheetLinkType != HyperLinkAPI.SHEET_LINKTYPE.NONE)
                isTextUseHyperlinkState = true;

            // On ObjectType basis.
            switch(mObjType)
            {
                // Existing link: pass its text, then either the sheet index plus cell reference
                // (SHEETCELL or CURBOOK) or the URL, in mode 3. Without a link, the current cell
                // text is prefilled in mode 0.
                case 1:
                    if(isTextUseHyperlinkState) {
                        hyperIntent.putExtra("hyperlink_string_text", hypInfo.szHyperText);
                        if(hypInfo.oSheetLinkType == HyperLinkAPI.SHEET_LINKTYPE.SHEETCELL
                                || hypInfo.oSheetLinkType == HyperLinkAPI.SHEET_LINKTYPE.CURBOOK) {

                            hyperIntent.putExtra("hyperlink_int_bookmark_info_1", hypInfo.nSheet);
                            // For example, a stored cell of "Sheet1!A1" becomes "A1"; the sheet
                            // itself travels separately as nSheet.
                            String ref = extractCellReference(hypInfo.szHyperCell);
                            hyperIntent.putExtra("hyperlink_string_bookmark_info_2", ref);

                        }
                        else {

                            hyperIntent.putExtra("hyperlink_string_url", hypInfo.szHyperLink);

                        }

                        objTypeForWheelDlg = 3;
                    }
                    else
                    {
                        hyperIntent.putExtra("hyperlink_string_text", mFragment.getCellText());
                        objTypeForWheelDlg = 0;
                    }
                    break;

                // These object types follow the same link split as case 1 but pass no display
                // text. The mode is 4 with a link and 1 without.
                case 5:
                case 6:
                case 7:
                case 8:
                case 18:
                    if(isTextUseHyperlinkState) {
                        if(hypInfo.oSheetLinkType == HyperLinkAPI.SHEET_LINKTYPE.SHEETCELL
                                || hypInfo.oSheetLinkType == HyperLinkAPI.SHEET_LINKTYPE.CURBOOK) {

                            hyperIntent.putExtra("hyperlink_int_bookmark_info_1", hypInfo.nSheet);
                            String ref = extractCellReference(hypInfo.szHyperCell);
                            hyperIntent.putExtra("hyperlink_string_bookmark_info_2", ref);

                        }
                        else {

                            hyperIntent.putExtra("hyperlink_string_url", hypInfo.szHyperLink);

                        }

                        objTypeForWheelDlg = 4;
                    }
                    else
                    {
                        objTypeForWheelDlg = 1;
                    }
                    break;

                default:
                    // Any other object type leaves without launching anything and without adding
                    // the common extras.
                    return;
            }

            // Every case that falls through to here assigns objTypeForWheelDlg, so the mode is
            // always set for sheets.
            hyperIntent.putExtra("hyperlink_int_mode", objTypeForWheelDlg);
        } else {
            HyperLinkAPI.HyperLinkInfo hypInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
            int caretType = mInterface.IGetCaretInfo_Editor().bCaret;

            // On ObjectType basis.
            switch(mObjType)
            {
                case 0:
                case 3:
                    // Text object types open the screen only for caret types 1 or 2; any other
                    // caret state silently returns.
                    if(caretType != 1 && caretType != 2)
                        return;

                    if(hypInfo != null  &&  hypInfo.bHLinkUsed)
                    {
                        String szHyperText = hypInfo.szHyperText;
                        String szHyperLink = hypInfo.szHyperLink;
                        String szHyperLinkLower = null;

                        // The link is lowercased only for the prefix tests; the original-case
                        // string is what goes into the extras.
                        if (szHyperLink != null) {
                            szHyperLinkLower = szHyperLink.toLowerCase();
                        }

                        // A non-empty link that does not start with "tel:" takes the edit path. A
                        // null link, an empty link or a tel link falls to the slide-navigation
                        // check below.
                        if(szHyperLinkLower != null  &&  szHyperLinkLower.length() > 0
                                &&  !szHyperLinkLower.startsWith("tel:"))
                        {
                            hyperIntent.putExtra("hyperlink_string_text", szHyperText);

                            // Prefixes are matched case-insensitively, so "MailTo:x" is treated as
                            // a URL. A link like "Intro" matches none of them and is passed as
                            // bookmark info instead.
                            if(szHyperLinkLower.startsWith("http")
                                    || szHyperLinkLower.startsWith("mailto")
                                    || szHyperLinkLower.startsWith("file")
                                    || szHyperLinkLower.startsWith("ftp")
                                    )
                                hyperIntent.putExtra("hyperlink_string_url", szHyperLink);
                            else
                                hyperIntent.putExtra("hyperlink_string_bookmark_info_2", szHyperLink);

                            hyperIntent.putExtra("hyperlink_int_mode", 3);
                            // Link types travel as enum ordinals, so the receiver must use the
                            // same WS_LINKTYPE order; reordering that enum changes their meaning.
                            hyperIntent.putExtra("hyperlink_int_hyperlink_type", hypInfo.oWSLinkType.ordinal());
                            hyperIntent.putExtra("hyperlink_int_slide_num", hypInfo.nPageNum);
                            hyperIntent.putExtra("hyperlink_boolean_auto", hypInfo.bAutoHyper);
                            tabName = "edit_hyperlink";
                        }
                        else	// Slide number.
                        {
                            // Only slide-navigation link types get edit mode here. For any other
                            // type the Intent carries just the common extras, with no mode, and
                            // the tab stays insert_hyperlink.
                            HyperLinkAPI.WS_LINKTYPE oWSLink = hypInfo.oWSLinkType;

                            if(		oWSLink == HyperLinkAPI.WS_LINKTYPE.SLIDE_GOTO_PAGE ||
                                    oWSLink == HyperLinkAPI.WS_LINKTYPE.FIRST_PAGE 		||
                                    oWSLink == HyperLinkAPI.WS_LINKTYPE.LAST_PAGE 		||
                                    oWSLink == HyperLinkAPI.WS_LINKTYPE.NEXT_PAGE 		||
                                    oWSLink == HyperLinkAPI.WS_LINKTYPE.PREV_PAGE
                                    )
                            {
                                hyperIntent.putExtra("hyperlink_int_hyperlink_type", oWSLink.ordinal());
                                hyperIntent.putExtra("hyperlink_int_slide_num", hypInfo.nPageNum);
                                hyperIntent.putExtra("hyperlink_string_text", szHyperText);
                                hyperIntent.putExtra("hyperlink_int_mode", 3);
                                tabName = "edit_hyperlink";
                            }
                        }
                    }
                    else
                    {
                        String strSelect;
                        // Caret type 2 with empty link text shows a "<<...>>" placeholder from
                        // resources; otherwise the currently marked text is prefilled.
                        if( caretType == 2 &&
                                hypInfo != null &&
                                TextUtils.isEmpty(hypInfo.szHyperText) ) {
                            strSelect = "<<" + mFragment.getActivity().getResources().getString(R.string.dm_hyperlink_select_from_document) + ">>";
                        } else {
                            strSelect = EditAPI.getInstance().getMarkingText();
                        }

                        hyperIntent.putExtra("hyperlink_string_text", strSelect);
                        hyperIntent.putExtra("hyperlink_int_mode", 0);
                    }
                    break;

                case 6:
                case 7:
                {
                    // The caret is read through EvInterface.getInterface() here rather than the
                    // inherited mInterface. Caret 0 gives mode 4 or 1, like the object types
                    // below. Caret 1 or 2 with a link repeats the text-link handling. Caret 1 or 2
                    // without a link adds no mode at all.
                    int objCaretType = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
                    if(objCaretType == 0)
                    {
                        if(hypInfo != null  &&  hypInfo.bHLinkUsed)
                        {
                            hyperIntent.putExtra("hyperlink_string_url", hypInfo.szHyperLink);
                            hyperIntent.putExtra("hyperlink_int_mode", 4);
                            hyperIntent.putExtra("hyperlink_int_hyperlink_type", hypInfo.oWSLinkType.ordinal());
                            hyperIntent.putExtra("hyperlink_int_slide_num", hypInfo.nPageNum);
                        }
                        else
                        {
                            hyperIntent.putExtra("hyperlink_int_mode", 1);
                        }
                    }
                    else if((objCaretType == 1 || objCaretType == 2)
                            && hypInfo != null  &&  hypInfo.bHLinkUsed)
                    {
                        String szHyperLink = hypInfo.szHyperLink;
                        String szHyperLinkLower = null;

                        if (szHyperLink != null) {
                            szHyperLinkLower = szHyperLink.toLowerCase();
                        }

                        if(szHyperLinkLower != null  &&  szHyperLinkLower.length() > 0
                                &&  !szHyperLinkLower.startsWith("tel:"))
                        {
                            if(szHyperLinkLower.startsWith("http")
                                    || szHyperLinkLower.startsWith("mailto")
                                    || szHyperLinkLower.startsWith("file")
                                    || szHyperLinkLower.startsWith("ftp")
                                    )
                                hyperIntent.putExtra("hyperlink_string_url", hypInfo.szHyperLink);
                            else
                                hyperIntent.putExtra("hyperlink_string_bookmark_info_2", hypInfo.szHyperLink);

                            hyperIntent.putExtra("hyperlink_string_text", hypInfo.szHyperText);
                            hyperIntent.putExtra("hyperlink_int_mode", 3);
                            hyperIntent.putExtra("hyperlink_int_hyperlink_type", hypInfo.oWSLinkType.ordinal());
                            hyperIntent.putExtra("hyperlink_int_slide_num", hypInfo.nPageNum);
                            hyperIntent.putExtra("hyperlink_boolean_auto", hypInfo.bAutoHyper);
                            tabName = "edit_hyperlink";
                        }
                        else	// Slide number.
                        {
                            HyperLinkAPI.WS_LINKTYPE oWSLink = hypInfo.oWSLinkType;

                            if(		oWSLink == HyperLinkAPI.WS_LINKTYPE.SLIDE_GOTO_PAGE ||
                                    oWSLink == HyperLinkAPI.WS_LINKTYPE.FIRST_PAGE 		||
                                    oWSLink == HyperLinkAPI.WS_LINKTYPE.LAST_PAGE 		||
                                    oWSLink == HyperLinkAPI.WS_LINKTYPE.NEXT_PAGE 		||
                                    oWSLink == HyperLinkAPI.WS_LINKTYPE.PREV_PAGE
                                    )
                            {
                                hyperIntent.putExtra("hyperlink_int_hyperlink_type", oWSLink.ordinal());
                                hyperIntent.putExtra("hyperlink_int_slide_num", hypInfo.nPageNum);
                                hyperIntent.putExtra("hyperlink_string_text", hypInfo.szHyperText);
                                hyperIntent.putExtra("hyperlink_int_mode", 3);
                                // In this branch the tab switches to edit, as it does in the
                                // matching slide branch for object types 0 and 3.
                                tabName = "edit_hyperlink";
                            }
                        }
                    }
                    break;
                }

                // These object types ignore the caret: with a link they pass the URL and link type
                // in mode 4, and without one they use mode 1.
                case 5:
                case 8:
                case 10:
                case 18:
                    if(hypInfo != null  &&  hypInfo.bHLinkUsed)
                    {
                        hyperIntent.putExtra("hyperlink_string_url", hypInfo.szHyperLink);
                        hyperIntent.putExtra("hyperlink_int_mode", 4);
                        hyperIntent.putExtra("hyperlink_int_hyperlink_type", hypInfo.oWSLinkType.ordinal());
                        hyperIntent.putExtra("hyperlink_int_slide_num", hypInfo.nPageNum);
                    }
                    else
                    {
                        hyperIntent.putExtra("hyperlink_int_mode", 1);
                    }
                    break;

                default:
                    // Other object types are passed on without a mode.
                    break;
            }
        }

        // Pass doc type, object type and extension type.
        hyperIntent.putExtra("hyperlink_int_doctype", mDocType);
        // These three extras are added on every path that reaches the launch, including object
        // types that got no mode.
        hyperIntent.putExtra("hyperlink_int_object_type", mObjType);
        hyperIntent.putExtra("hyperlink_int_exttype", mDocExtType);

        // Both paths use request code 20. The reply is routed through the fragment, since this
        // class's onResult does nothing.
        if(Utils.isPhone(mFragment.getApplicationContext()))
            mFragment.startActivityForResult(hyperIntent, 20);
        else
            mFragment.onDialogWithIntent(DialogViewType.INSERT_HYPERLINK, hyperIntent, 20, tabName );
    }

    /**
     * Returns the text between the first and second "!". "Sheet1!B2" gives "B2" and "a!b!c" gives
     * "b". Null, empty or "!"-free input gives "", and so does "Sheet1!", because split drops the
     * trailing empty part.
     */
    public final String extractCellReference(String fullReference) {
        if (TextUtils.isEmpty(fullReference)) return "";

        String[] parts = fullReference.split("!");
        if (parts.length > 1) {
            return parts[1]; // cell part after the sheet name
        }

        return "";
    }

    @Override
    public void onResult(Intent intent) { }

    @Override
    public void onFinalize() { }
}
