/*
 * Builds and runs the editing variant of the HWP inline "more" popup on top of the viewer variant.
 * addDocumentButtons reads the engine's object type, caret info and cell and op status bits, and
 * adds button ids through AddButton. In view mode it uses the viewer's list instead. Excute
 * handles ids 80 and 23 itself: on success it clears the popup state, and for any other id it
 * hands over to the viewer's Excute. The inherited hyperLinkInfo and isHyperlink fields are
 * shared: addEditHyperlinkButtons fills hyperLinkInfo lazily, and openHyperlink later reads it.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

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

public class HwpEditorMoreInlineMenu extends HwpViewerMoreInlineMenu {

	public HwpEditorMoreInlineMenu(EvBaseViewerFragment fragment, MainInlineMenu mainInlineMenu) {
		super(fragment, mainInlineMenu);
	}

	/**
	 * Returns true when this class handled menuId, after resetting the items and closing both
	 * popups. Otherwise it returns whatever the viewer's Excute returns for the same id.
	 */
	@Override
	public boolean Excute(int menuId) {
		boolean result;  //true : 메뉴이벤트 처리 완료, false :메뉴이벤트 처리 아직 안됨 (하위 메뉴에서 처리 필요)
		// The do/while(false) body runs exactly once; the breaks inside the switch only leave the
		// switch, so the code after the loop always runs.
		do {
			result = true;

			// When an activity exists and multi-select is on, any id except 35 ends the
			// multi-selection in both the engine and the fragment before the action runs. Id 35
			// keeps the selection.
			if(activity != null && viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT) {
				if(menuId != 35) {
					ShapeAPI.getInstance().setMultiSelection(false);
					viewerFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
				}
			}

			switch (menuId){
			case 80:
				// a memo still shown is hidden first (message 54), so what was typed in it is kept
				// there and not given to the new one
				mCallbackListener.onActivityMsgProc( 54, 0, 0, 0, 0, null);
				MemoAPI.getInstance().insertMemo(activity, null);
				// Message 15 carries 80 as its payload and is sent only after insertMemo has
				// returned.
				mCallbackListener.onActivityMsgProc( 15, 0, 0, 0, 0, 80);
				break;

			case 23:
				// openHyperlink does nothing unless hyperLinkInfo was filled earlier, which
				// happens in addEditHyperlinkButtons or addHyperlinkButtons while the popup was
				// built.
				if( isHyperlink == true && activity != null)
					openHyperlink();
				break;

			default:
				result = false;
			}
		} while( false );

		if(result) { //이벤트 처리 완료시 팝업정리
			InitItem();
			super.dismiss();
			if (true == mPopupMenu.isShowing())
				mPopupMenu.dismiss();
		} else if(!result) { //현재 페이지에서 처리 안됨 - 하위 페이지에 처리 요청
			result = super.Excute(menuId);
		}
		return result;
	}

	/**
	 * Adds buttons in this order. Cell status bit 0x20 gives 87. Op bit 0x8000 gives 20, and later
	 * 19, but only outside view mode. Op bit 0x10000 gives 21. Op bit 0x40000 gives 80 unless
	 * reflow text is on. An editable memo gives 22.
	 */
	@Override
	public void addButtonofText() {
		EV.BWP_OP_INFO opInfo = evInterface.IGetBWPOpInfo_Editor();
		int nRET = evInterface.IGetBWPCellStatusInfo();

		if ((nRET & 0x20) != 0) {
			AddButton(87);
			
		}

		if ((opInfo.nStatusOP & 0x8000) == 0x8000) {
			if( viewerFragment.isViewMode() == false ) {
				AddButton(20);
			}
		}

		if ((opInfo.nStatusOP & 0x10000) == 0x10000) {
			AddButton(21);
		}

		if ((opInfo.nStatusOP & 0x8000) == 0x8000) {
			if( viewerFragment.isViewMode() == false ) {
				AddButton(19);
			}
		}

		if( viewerFragment.isReflowText() == false) {
			if ((opInfo.nStatusOP & 0x40000) == 0x40000) {
				AddButton(80);
			}
		}
		
		if( MemoAPI.getInstance().isMemoEditable() == true)	{
			AddButton(22);
		}
	}
	
	/**
	 * Outside view mode the object type picks one branch, and types not listed add nothing.
	 * Example: for type 15, outside multi-select and with wrap type 2, the buttons added are 60,
	 * then 34, then 35 if rotation is enabled.
	 */
	@Override
	public void addDocumentButtons(int mTouchStatus) {
		if( isViewMode() == true ) {
			super.addDocumentButtons(mTouchStatus);
			return;
		}
		EV.BWP_GRAP_ATTR_INFO grapHAttrInfo = evInterface.IGetBWPGrapAttrInfo_Editor();
		int iObjType = mObjectProc.getObjectType();
		EV.CARET_INFO caretInfo;
		EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
		caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();

		// In caret mode 6 with a real caret, every object type except 4 is handled as text (0).
		if (iObjType != 4) {
			if (opInfo.nCaretMode == 6 && caretInfo.bCaret == 1)
				iObjType = 0;
		}
		
		// Object types and button ids are the engine's numeric codes.
		switch (iObjType) {
		case 13:
			AddButton(34);
			break;
		case 113:
			insertWordMemoPopup(iObjType);
			if (mObjectProc.isRotatable())
				AddButton(35);
			break;
		case 15:
			if(viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT &&
				evInterface.IGetTextWrapType() != 1){
				AddButton(60);
			}
			AddButton(34);
			if (mObjectProc.getRectInfo().bRotationEnabled != 0) {
				AddButton(35);
			}
			break;
		case 16:
			AddButton(60);
			AddButton(34);
			break;
		case 0:
			addButtonofText();
			mObjectProc.getRectInfo();
			// The misspelled word is looked up at the motion rect's top-left corner. When the rect
			// is null, mWrongSpell keeps its earlier value and 68 is not added.
			if (CMModelDefine.CustomDialogFlags.USE_SPELL_CHECK()) {
				motionEventRect = viewerFragment.getMotionEventRect();
				if(motionEventRect != null){
					mWrongSpell = ExternalAPI.getInstance().getWrongSpell(motionEventRect.left, motionEventRect.top);
					if (mWrongSpell != null) {
						AddButton(68);
					}
				}
			}
			addEditHyperlinkButtons();
			addButtonTTS();
			addTraceButton();
			break;
		case 1:
		{
			int nRET = evInterface.IGetBWPCellStatusInfo();
			// For type 1, no button is added unless cell status bit 0x20 is set. Doc types 1 and 6
			// then get the memo popup, and every other doc type gets 80 directly.
			if ((nRET & 0x20) != 0) {
				AddButton(40);
				AddButton(41);

				if ((nRET & 0x20000000) != 0) {
					AddButton(42);
				}
				if ((nRET & 0x40000000) != 0) {
					AddButton(43);
				}
				if ((nRET & 0x400) != 0) {
					AddButton(39);
				}
				if(mDocType == 1 || mDocType == 6){
					insertWordMemoPopup(iObjType);
				}else{
					AddButton(80);
				}
			}
		}
		break;
		case 2:
		{
			int cellStatus;
			// Document types that are only viewed get 42, 43 and 39 from their status bits and
			// skip all the editing buttons below.
			if (isOnlyView(mDocType) == true) {
				cellStatus = evInterface.IGetBWPCellStatusInfo();
				if ((cellStatus & 0x20000000) != 0) {
					AddButton(42);
				}
				if ((cellStatus & 0x40000000) != 0) {
					AddButton(43);
				}
				if ((cellStatus & 0x400) != 0) {
					AddButton(39);
				}
				break;
			}
			cellStatus = evInterface.IGetBWPCellStatusInfo();
			if ((cellStatus & 0x2000) != 0) {
				AddButton(38);
			}
			if ((cellStatus & 0x4000) != 0) {
				AddButton(37);
			}

			AddButton(40);
			// Exactly one of 44 and 41 is added, chosen by bit 0x100.
			if ((cellStatus & 0x100) != 0) {
				AddButton(44);
			} else {
				AddButton(41);
			}
			if ((cellStatus & 0x80) != 0) {
				AddButton(85);
			}
			if ((cellStatus & 0x40) != 0) {
				AddButton(86);
			}
			if ((cellStatus & 0x20000000) != 0) {
				AddButton(42);
			}
			if ((cellStatus & 0x40000000) != 0) {
				AddButton(43);
			}
			if ((cellStatus & 0x400) != 0) {
				AddButton(39);
			}
			insertWordMemoPopup(iObjType);
		}
		break;
		case 3:
		{
			// In find mode a text selection gets only 30, 81 and the spell button, with none of
			// the editing buttons below.
			if (viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND) {
				AddButton(30);
				AddButton(81);
				if (CMModelDefine.CustomDialogFlags.USE_SPELL_CHECK()) {
					motionEventRect = viewerFragment.getMotionEventRect();
					if(motionEventRect != null){
						mWrongSpell = ExternalAPI.getInstance().getWrongSpell(motionEventRect.left, motionEventRect.top);
						if (mWrongSpell != null) {
							AddButton(68);
						}
					}
				}
				break;
			}
			addButtonofText();
			addEditHyperlinkButtons();
			addButtonTTS();
			String markingText = EditAPI.getInstance().getMarkingText();
			// A null or empty marked text adds none of 29, 30 or 81. A non-empty one adds 30 and
			// 81, plus 29 when word count is available.
			if( markingText != null && markingText.length() > 0 ) {
				if( isWordCountAvailable() == true)
					AddButton(29);
				AddButton(30);
				AddButton(81);
			}
			if (CMModelDefine.CustomDialogFlags.USE_SPELL_CHECK()) {
				motionEventRect = viewerFragment.getMotionEventRect();
				if(motionEventRect != null){
					mWrongSpell = ExternalAPI.getInstance().getWrongSpell(motionEventRect.left, motionEventRect.top);
					if (mWrongSpell != null) {
						AddButton(68);
					}
				}
			}
			addTraceButton();
		}
		break;
		case 4:
			if (isOnlyView(mDocType) == false) {
				AddButton(34);
			}
			if ((evInterface.IGetBWPCellStatusInfo() & 0x400) != 0) {
				AddButton(39);
			}
			insertWordMemoPopup(iObjType);
			break;
		case 5:
			if(viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT &&
				evInterface.IGetTextWrapType() != 1){
				AddButton(60);
			}
			insertWordMemoPopup(iObjType);
			addEditHyperlinkButtons();

			// 33 needs both the engine's replacement flag and a document type that is not only
			// viewed.
			if (grapHAttrInfo.bReplacementAllowed != 0 && isOnlyView(mDocType) == false) {
				AddButton(33);
			}

			AddButton(34);
			if (mObjectProc.getRectInfo().bRotationEnabled != 0) {
				AddButton(35);
			}
			AddButton(36);
			AddButton(94);
			break;
		case 8:
			if (EvInterface.getInterface().IGetTextWrapType() != 1) {
				AddButton(60);
			}
			AddButton(70);
			insertWordMemoPopup(iObjType);
			AddButton(34);
			break;
		case 10:
		{
			// 46 is added for a group inside a multi-selection or for a plain group, but only
			// outside multi-select mode and when the wrap type is not 1. Rotation (35) ignores
			// both conditions.
			if (viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT) {
				if (evInterface.IGetTextWrapType() != 1) {
					AddButton(60);
				}
				if (evInterface.IGetTextWrapType() != 1) {
					if (mObjectProc.isGroupInMulti()) {
						AddButton(46);
					}
					else if (mObjectProc.isGroup()) {
						AddButton(46);
					}
				}
			}
			// set rotate
			if (mObjectProc.isRotatable())
				AddButton(35);

			addEditHyperlinkButtons();

			insertWordMemoPopup(iObjType);
		}
		break;
		case 6:
		case 7:
		case 9:
		case 18:
		case 96:
			if(viewerFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT &&
				evInterface.IGetTextWrapType() != 1){
				AddButton(60);
			}
			insertWordMemoPopup(iObjType);
			addEditHyperlinkButtons();
			// 34 is left out while the screen view's object control type is 9.
			if (viewerFragment.getScreenView().GetObjCtrlType() != 9) {
				AddButton(34);
			}
			if (mObjectProc.getRectInfo().bRotationEnabled != 0) {
				AddButton(35);
			}
			break;
		}
	}

	/**
	 * Adds 95 only when the trace mode is ALL_MARKUP and getChangeData(true) returns non-null. Any
	 * other mode, or a null result, adds nothing.
	 */
	public final void addTraceButton() {
		// 추적모드 상태여부 판단하여 해제 버튼 출력
		if (TraceAPI.getInstance().getTraceMode() != TraceAPI.TRACE_MODE.ALL_MARKUP)
			return;

		if (TraceAPI.getInstance().getChangeData(true) == null)	
			return;
		AddButton(95);
	}

	/**
	 * Chooses buttons by the lowercased target. http, https, file and mailto give 23, plus 24 when
	 * the link is not automatic. ftp gives only 24, and only when not automatic. Any other target
	 * gives 23 and 24 only for a BOOKMARK link. An empty target adds nothing.
	 */
	public final void addEditHyperlinkButtons(){

		if( isHyperlink == true) {
			if(hyperLinkInfo == null) {
				hyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
				isHyperlink = true;
			}
			// Check hyperlink was saved
			if( hyperLinkInfo != null && hyperLinkInfo.bHLinkUsed == true ) {
				String lower_string = hyperLinkInfo.szHyperLink.toLowerCase();

				if(lower_string.length() > 0) {
					if(lower_string.startsWith("http:") || lower_string.startsWith("https:") ||
						lower_string.startsWith("file:") || lower_string.startsWith("mailto:")) {
						AddButton(23);
						if( hyperLinkInfo.bAutoHyper == false) {
							AddButton(24);
						}
					}
					else if(lower_string.startsWith("ftp:")) {
						if( hyperLinkInfo.bAutoHyper == false) {
							AddButton(24);
						}
					}
					else if( hyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK )	{
						AddButton(23);
						AddButton(24);
					}
				}
			}
		}
	}

	/**
	 * Targets starting with http (which also covers https), mailto, sms, smsto, tel or telto are
	 * run with their original casing. Other targets go to the engine's bookmark editor only for
	 * BOOKMARK links and are otherwise ignored.
	 */
	public final void openHyperlink() {
		if(hyperLinkInfo != null && hyperLinkInfo.bHLinkUsed == true) {
			if(hyperLinkInfo.szHyperLink != null) {
				String lower_string = hyperLinkInfo.szHyperLink.toLowerCase();
				if(lower_string.startsWith("http") ||
					lower_string.startsWith("mailto:") ||
					lower_string.startsWith("sms:") ||
					lower_string.startsWith("smsto:") ||
					lower_string.startsWith("tel:") ||
					lower_string.startsWith("telto:")) {
					HyperLinkAPI.getInstance().runHyperlink(activity, hyperLinkInfo.szHyperLink);
				} else {
					if(hyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK)	{
						EvInterface.getInterface().IBookmarkEditor( 1, hyperLinkInfo.szHyperLink);
					}
				}
			}
		}
	}
}
