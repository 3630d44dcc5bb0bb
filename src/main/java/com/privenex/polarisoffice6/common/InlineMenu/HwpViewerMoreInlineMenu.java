/*
 * Builds the HWP viewer "more" popup. addDocumentButtons maps the engine's object type to
 * hyperlink, memo, word-count and selection buttons. Excute and the empty addButtonofText leave
 * their work to MoreInlineMenu or a subclass. The hyperlink helpers cache hyperLinkInfo lazily in
 * a shared field that the editor subclass reads too.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;

public class HwpViewerMoreInlineMenu extends MoreInlineMenu {

	public HwpViewerMoreInlineMenu(EvBaseViewerFragment fragment, MainInlineMenu mainInlineMenu) {
		super(fragment, mainInlineMenu );
	}

	@Override
	public boolean Excute(int menuId) {
		return super.Excute(menuId);
	}
	
	@Override
	public void addButtonofText(){}
	
	/**
	 * Adds 29 only when the caret mode is 1 and word count is available.
	 */
	public void addButtonTTS() {
		EV.BWP_OP_INFO opInfo = evInterface.IGetBWPOpInfo_Editor();

		if( opInfo.nCaretMode == 1 && isWordCountAvailable())		
			AddButton(29);
	}

	/**
	 * Object types not listed add no buttons. Type 5 adds 94 after the hyperlink and memo buttons.
	 */
	@Override
	public void addDocumentButtons(int mTouchStatus) {

		int iObjType = mObjectProc.getObjectType();
		switch (iObjType)
		{
		case 5:
			addHyperlinkButtons();
			insertWordMemoPopup(iObjType);
			AddButton(94);
			break;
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
			addHyperlinkButtons();
			insertWordMemoPopup(iObjType);
			break;
		// The hyperlink buttons are worked out inline, as in addHyperlinkButtons. In find mode 80,
		// 22 and 29 are held back, but 30 and 81 still appear for a non-empty marked text.
		case 3:
			if (isHyperlink == true) {
				if(hyperLinkInfo == null) {
					hyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
					isHyperlink = true;
				}

				if( hyperLinkInfo != null && hyperLinkInfo.bHLinkUsed != false ) {
					String lower_string = hyperLinkInfo.szHyperLink.toLowerCase();

					if(lower_string.startsWith("tel:")) {
						AddButton(26);
						AddButton(27);
						AddButton(28);
					}
					else if(lower_string.length() > 0){
						if(lower_string.startsWith("http:") || lower_string.startsWith("https:") ||
							lower_string.startsWith("file:") || lower_string.startsWith("mailto:")) {
							AddButton(23);
						}
						else if( hyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK ) {
							AddButton(23);
						}
					}
				}
			}

			int nRET = evInterface.IGetBWPOpInfo_Editor().nStatusOP;
			if( viewerFragment.isReflowText() == false) {
				if (((nRET & 0x40000) == 0x40000) &&
						viewerFragment.getActionMode() !=  PhBaseDefine.PhActionMode.FIND) {
					AddButton(80);
				}
			}
			
			if( MemoAPI.getInstance().isMemoEditable() == true &&
					viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND) {
				AddButton(22);
			}

			String markingText = EditAPI.getInstance().getMarkingText();
			if( markingText != null && markingText.length() > 0 ) {
				if( viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND && isWordCountAvailable() == true)
					AddButton(29);
				AddButton(30);
				AddButton(81);
			}
			break;
		}
	}

	/**
	 * Loads hyperLinkInfo on first use when isHyperlink is set. A tel: target adds 26, 27 and 28.
	 * http, https, file or mailto targets, or bookmark links, add 23. An empty target adds
	 * nothing.
	 */
	public final void addHyperlinkButtons(){

		if(isHyperlink == true) { 
			if(hyperLinkInfo == null) {
				hyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
				isHyperlink = true;
			}
			// Check hyperlink was saved
			if( hyperLinkInfo != null && hyperLinkInfo.bHLinkUsed != false ) {
				String lower_string = hyperLinkInfo.szHyperLink.toLowerCase();

				if(lower_string.startsWith("tel:")) {
					AddButton(26);
					AddButton(27);
					AddButton(28);
				}
				else if(lower_string.length() > 0) {
					if(lower_string.startsWith("http:") || lower_string.startsWith("https:") ||
						lower_string.startsWith("file:") || lower_string.startsWith("mailto:")) {
						AddButton(23);
					}
					else if( hyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK ) {
						AddButton(23);
					}
				}
			}
		}
	}
}
