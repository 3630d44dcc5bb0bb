/*
 * A more-popup menu for sheet documents. addDocumentButtons picks hyperlink and memo buttons from
 * the selected object's type, the action mode, view mode and sheet protection. Excute runs the
 * sheet hyperlink for commands 23 and 62 and passes other commands to the parent class.
 * hyperLinkInfo and isHyperlink are shared with the parent; addSheetHyperlinkButton fills them and
 * Excute(23) reads isHyperlink.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

import com.privenex.define.CMModelDefine;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public class SheetViewerMoreInlineMenu extends MoreInlineMenu
{
	/**
	 * The same fragment passed to super, cast once in the constructor, which throws
	 * ClassCastException for any other fragment type.
	 */
	protected SheetEditorFragment mSheetFragment;

	public SheetViewerMoreInlineMenu(EvBaseViewerFragment fragment, MainInlineMenu mainInlineMenu)
	{
		super(fragment, mainInlineMenu);
		mSheetFragment = (SheetEditorFragment) fragment;
	}

	// 버튼 클릭시 프로세스 동작처리
	@Override
	public boolean Excute(int nCommand)
	{
		// Only command 23 counts as handled here; it then resets items and closes this popup and
		// mPopupMenu even when no hyperlink ran, while 62 runs the link and still falls through to
		// super.Excute.
		boolean isDocumentMenu = false;

		switch (nCommand)
		{
			case 23:
				if (isHyperlink == true && activity != null)
				{
					excuteSheetHyperlink();
				}
				isDocumentMenu = true;
				break;
			case 62:
				excuteSheetHyperlink();
				break;
		}

		if (isDocumentMenu == false)
			isDocumentMenu = super.Excute(nCommand);
		else
		{
			InitItem();
			super.dismiss();

			if ( mPopupMenu.isShowing() == true )
				mPopupMenu.dismiss();
		}

		return isDocumentMenu;
	}

	public void addSheetHyperlinkButton(boolean isMobileLayout)
	{
		// Hyperlink info is fetched only while the field is null; later calls reuse the stored
		// object.
		if ( hyperLinkInfo == null )
		{
			hyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
			isHyperlink = true;
		}

		if (hyperLinkInfo.oSheetLinkType != HyperLinkAPI.SHEET_LINKTYPE.NONE)
		{
			AddButton(23);
			// Button 24 additionally needs a non-mobile layout, the hyperlink dialog flag on, and
			// the B2B hyperlink-menu switch off.
			if (!isMobileLayout)
			{
				if (CMModelDefine.CustomDialogFlags.USE_HYPERLINK())
				{
					if (!B2BConfig.USE_DisableHyperLinkMenu())
						AddButton(24);
				}
			}
		}
	}

	public void addSheetMemoButton()
	{
		// Documents whose extension type is 17 get no memo button.
		if( mSheetFragment.getDocInfo().getDocExtType() == 17 ){
			return;
		}
		
		boolean isViewMode = mSheetFragment.isViewMode();
		// A memo on a protected sheet, or any memo in view mode, gives 88; an editable sheet gives
		// 22 with a memo or 80 without.
		boolean bMemoEdit = mSheetFragment.IsProtectSheet();

		if(isViewMode) // View 모드일때는
		{
			if(isMemo())
			{
				AddButton(88);
			}
		}
		else
		{
			if (isMemo())
			{
				if (bMemoEdit)
				{
					AddButton(88);
				}
				else
				AddButton(22);
			} else if ( !bMemoEdit )
			{
	        	AddButton(80);
			}
		}
	}

	@Override
	public void addDocumentButtons(int nObjectProc)
	{
		// The switch reads mObjectProc's type, not the nObjectProc argument.
		int objectType = mObjectProc.getObjectType();

		switch (objectType)
		{
			case 0:
				if( viewerFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND )
				{
					if( isHyperlink ) addSheetHyperlinkButton(true);
					addSheetMemoButton();
				}
				break;
			case 1:
			case 2:
				if( isHyperlink ) addSheetHyperlinkButton(true);
				addSheetMemoButton();
				break;
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 18:
			case 96:
			case 196:
				if( isHyperlink ) addSheetHyperlinkButton(true);
				break;
		}
	}

	public void excuteSheetHyperlink()
	{
		HyperLinkAPI.HyperLinkInfo hyperinfo = HyperLinkAPI.getInstance().getHyperLinkInfo();

		// When Utils.isAboveN() is true, "file:" links are ignored, compared case-insensitively.
		if (hyperinfo != null && Utils.isAboveN() && hyperinfo.szHyperLink.toLowerCase().startsWith("file:"))
			return;

		if (hyperinfo != null && hyperinfo.oSheetLinkType != HyperLinkAPI.SHEET_LINKTYPE.NONE)
		{
			switch (hyperinfo.oSheetLinkType)
			{
				case URL:
					HyperLinkAPI.getInstance().runHyperlink(activity, hyperinfo.szHyperLink);
					break;

				case MAIL:
					ExternalAPI.getInstance().runEmail(activity, hyperinfo.szHyperLink);
					break;

				case PHONE:
					ExternalAPI.getInstance().runSMS(activity, hyperinfo.szHyperLink);
					break;

				// A same-workbook link is handed to the callback as message 46 with the info
				// object; a cell link jumps and then refreshes the tab bar.
				case CURBOOK:
					mCallbackListener.onActivityMsgProc(46, 0, 0, 0, 0, hyperinfo);
					break;

				case SHEETCELL:
					HyperLinkAPI.getInstance().runHyperLinkInSheetCell();
					mSheetFragment.onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.REFRESH);

					break;
			}
		}
	}

	public boolean isMemo()
	{
		// A null or empty memo string counts as no memo.
		String strMemo = MemoAPI.getInstance().getMemo();
		return (strMemo != null && strMemo.length() > 0);
	}

	@Override
	public void addButtonofText() {
		
	}
}
