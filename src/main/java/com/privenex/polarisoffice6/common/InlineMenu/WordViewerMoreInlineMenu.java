/*
 * Viewer "more" popup for word documents: addDocumentButtons offers hyperlink buttons for most
 * object types, adds word count, 30 and 81 for a non-empty text marking, and 94 for type 5, while
 * addButtonofText adds nothing and Excute defers to the superclass. addHyperlinkButtons reads the
 * same shared isHyperlink flag and lazily cached hyperLinkInfo as the editor subclass.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class WordViewerMoreInlineMenu extends MoreInlineMenu {

    public WordViewerMoreInlineMenu(EvBaseViewerFragment fragment, MainInlineMenu parentView) {
        super(fragment, parentView);
    }

    @Override
    public boolean Excute(int itemId) {
        return super.Excute(itemId);
    }

    @Override
    public void addButtonofText() {}


    public void addButtonTTS() {
        int	   nCaretMode;
        // Button 29 is added only in caret mode 1 and only when word count is available.
        nCaretMode = this.evInterface.IGetBWPOpInfo_Editor().nCaretMode;

        if(nCaretMode == 1) {
            if(isWordCountAvailable())
                AddButton( 29 );
        }
    }

    @Override
    public void addDocumentButtons(int objectType) {
        // The parameter is overwritten with the object processor's type, so the caller's value is
        // ignored.
        objectType 		 = this.mObjectProc.getObjectType();

        switch( objectType ) {

            case 0:
            case 1:
            case 2:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 18:
            case 96:
            case 113:
            case 196:
            {
                addHyperlinkButtons();
            }
            break;
            case 3:
            {
                addHyperlinkButtons();
                String szMarkingText = EditAPI.getInstance().getMarkingText();
                if(szMarkingText != null && szMarkingText.length() > 0) {

                    // Word count is withheld in find mode; 30 and 81 still appear for any
                    // non-empty marking.
                    if( viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND && isWordCountAvailable() )
                        AddButton(29);
                    AddButton(30);

                    AddButton(81);
                }
            }
            break;
            case 5:
            {
                addHyperlinkButtons();
                AddButton(94);
            }
            break;
            default:
                break;
        }
    }

    public final void addHyperlinkButtons()
    {
        if(isHyperlink == false)
            return;

        if(this.hyperLinkInfo == null) {
            this.hyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
            isHyperlink = true;
        }
        if(this.hyperLinkInfo != null && this.hyperLinkInfo.bHLinkUsed)
        {
            String szLink = this.hyperLinkInfo.szHyperLink.toLowerCase();

            // A "tel:" link gets buttons 26, 27 and 28 regardless of anything else; other links
            // get 23 only for web, file, mail or bookmark links.
            if(szLink.startsWith("tel:")) {
                AddButton(26);
                AddButton(27);
                AddButton(28);
            } else {
                if(szLink.length() > 0) {
                    if( szLink.startsWith("http:") || szLink.startsWith("https:") || szLink.startsWith("file:") || szLink.startsWith("mailto:") ) {
                        AddButton(23);
                    } else if( this.hyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK) {
                        AddButton(23);
                    }
                }
            }
        }
    }
}
