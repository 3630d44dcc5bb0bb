/*
 * An inline main menu for slide editing that chooses buttons from EditAPI's caret mode and status
 * bit masks, falling back to the slide viewer parent in view mode. setMainInlineMenuItem and
 * addEditModeButtons add buttons and may clear mIsShowMoreWindow, which morePopupPreprocess reads
 * to decide whether to measure the more popup. setMasterMode switches item building to
 * addEditModeButtons with the more window off. Command 19 inserts a memo; other commands go to the
 * parent.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

import android.view.View;

import com.privenex.document.slide.PPTMainFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

public class SlideEditorMainInlineMenu extends SlideViewerMainInlineMenu
{

	/**
	 * Set only through setMasterMode or direct field access; read by setMainInlineMenuItem and
	 * morePopupPreprocess.
	 */
	public boolean masterMode = false;	//마스터 모드 상태를 저장하기 위한 용도.
	/**
	 * Cast of the constructor's fragment; a non-PPTMainFragment throws ClassCastException.
	 */
	public PPTMainFragment pptFragment;

	public SlideEditorMainInlineMenu(EvBaseViewerFragment fragment, View parentView) {
		super(fragment, parentView);
		// Only this constructor installs the slide editor more-menu.
		mPopupMore = new SlideEditorMoreInlineMenu(fragment, this);

		pptFragment = (PPTMainFragment)fragment;
	}

	/**
	 * This constructor keeps whatever more popup the superclass created.
	 */
	public SlideEditorMainInlineMenu(EvBaseViewerFragment fragment, View parentView, BaseObjectProc objectProc) {
		super(fragment, parentView, objectProc);
		pptFragment = (PPTMainFragment)fragment;
	}
	@Override
	public void Excute(int id) {
		switch (id)
		{
		// The menu is dismissed before the memo is inserted, then message 15 with argument 80 is
		// sent to the fragment.
		case 19:
			dismiss();
			addMemo();
			mFragment.onActivityMsgProc(15, 0, 0, 0, 0, 80);
			break;
		default:
			super.Excute(id);
		}
	}

	public final void addMemo() {
		MemoAPI.getInstance().insertMemo(mActivity, null);

	}

	@Override
	public void doCut() {
		// Only asks the key input handler, when present, to update the caret position.
		if (mFragment.getScreenView().getInputOnKeyProc() != null)
		{
			mFragment.getScreenView().getInputOnKeyProc().updateCaretPos(true, true);
		}

	}

	@Override
	public void doSelectAll() {
		// Shows the menu again after selecting everything.
		EditAPI.getInstance().selectAll();
		show();
	}

	public final boolean isSpecialObjectType(int nObjectType)
	{
		// Only types 128 and 144 are special; setMainInlineMenuItem adds no buttons for them.
		if (nObjectType==128 ||
				nObjectType==144)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final void addEditModeButtons()
	{
		// Each status bit gates one button: 0x800000 adds 2, 0x400000 adds 1, 0x200 with clipboard
		// data adds 4.
		int nCaret = EditAPI.getInstance().getBwpOpInfo().nCaretMode;
		int nStatus = EditAPI.getInstance().getBwpOpInfo().nStatusOP;
		int nStatusEx = EditAPI.getInstance().getBwpOpInfo().nStatusOPEx;
		if( nCaret == 1 )
		{
			if( (nStatus & 0x800000) != 0 )
				AddButton(2);

			if( (nStatus & 0x400000) != 0 )
				AddButton(1);

			if( (nStatus & 0x200) != 0
					&& pptFragment.hasClipboardData() )
				AddButton(4);
		}
		else if(	nCaret == 2 	)
		{
			if( mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND )
			{
				if( ! mFragment.isViewMode() && (nStatus & 0x800000) != 0 )
					AddButton(2);

				AddButton(1);

				if( (!mFragment.isViewMode()) && (nStatus & 0x200) != 0
						&& pptFragment.hasClipboardData() )
					AddButton(4);
			}
			else
			{
				if( mDocType != 3 && (nStatus & 0x400) != 0 )
				{
					// Bit 0 of nStatusEx must be clear, e.g. nStatusEx 3 skips button 16 and 2
					// allows it.
					if( (nStatusEx & 1) != 1)
						AddButton(16);
				}

				if( (nStatus & 0x800000) != 0 )
					AddButton(2);

				if( (nStatus & 0x400000) != 0 )
					AddButton(1);

				if( (nStatus & 0x200) != 0
						&& pptFragment.hasClipboardData() )
					AddButton(4);
			}
		}
		else if(	nCaret == 4 	)
		{
			if( (nStatus & 0x800000) != 0 )
				AddButton(2);

			if( (nStatus & 0x400000) != 0 )
				AddButton(1);

			AddButton(3);
		}
		else if (mObjectProc.getObjectType() == 2)
		{
			if( (nStatus & 0x800000) != 0 )
				AddButton(2);

			if( (nStatus & 0x400000) != 0 )
				AddButton(1);

			if( pptFragment.hasClipboardData() )
				AddButton(4);

			AddButton(3);
		}
		else if( nCaret == 6 )
		{
			if( EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1 )
			{
				if( pptFragment.hasClipboardData() )
					AddButton(4);
			}
			else
			{
				int objectType = mObjectProc.getObjectType();

				// 더보기창을 활성화하지 않는 오브젝트
				if( objectType == 14 || objectType == 194 ||
						objectType == 768 || objectType == 769 || objectType == 770 )
				{
					mIsShowMoreWindow = false;
					return;
				}

				if( objectType != 19 )
				{
					if( (nStatus & 0x800000) != 0 )
						AddButton(2);

					if( (nStatus & 0x400000) != 0 )
						AddButton(1);

					if( (nStatus & 0x200) != 0 )
						AddButton(4);
				}

				if( objectType != 0 )
					AddButton(3);

				// Types 0, 8 and 17, and type 10 with wrap type 1 and rotation off, return before
				// the password check, leaving mIsShowMoreWindow unchanged.
				if( objectType == 0 || objectType == 8 || objectType == 17 )
					return;

				if ( objectType == 10 )
					if (EvInterface.getInterface().IGetTextWrapType() == 1 && mObjectProc.getRectInfo().bRotationEnabled == 0)
					{
						return;
					}


				if( mFragment.getDocInfo().isPassword() )
				{
					mIsShowMoreWindow = false;
					return;
				}
			}
		}

	}

	@Override
	public boolean isShowEnabled()
	{
		// In edit mode this is false only while editing inside a textbox outside FIND mode, which
		// also clears mIsMemoAndHyperlink.
		if( isViewMode() )
			return super.isShowEnabled();

		// 오브젝트내부 편집상태에는 인라인메뉴핸들을 활성화하지 않도록 처리
		if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND)
		{
			if( mFragment.IsEditInTextboxMode() )
			{
				mIsMemoAndHyperlink = false;
				return false;
			}
		}

		boolean bShow = true;

		return bShow;
	}

	/**
	 * 더보기팝업의 너비와 높이값을 반환한다.
	 */
	@Override
	public PopupSize morePopupPreprocess(int showMode)
	{
		PopupSize rectsize = new PopupSize();

		// Master mode empties the more popup's items before any preprocessing.
		if( masterMode  == true )
		{
			mPopupMore.InitItem();
		}

		// The popup is measured only when the more window is on or showMode is nonzero; otherwise
		// the returned PopupSize keeps its default width and height.
		if( (mIsShowMoreWindow == true) || (showMode != 0) )
		{
			mPopupMore.preProcess(mObjectProc, showMode);
			rectsize.width = mPopupMore.getWidth();
			rectsize.height = mPopupMore.getHeight();
		}

		return rectsize;
	}

	@Override
	public void setMainInlineMenuItem()
	{

		if( isViewMode() )
		{
			super.setMainInlineMenuItem();
			return;
		}

		if( masterMode == true )
		{
			addEditModeButtons();
			mIsShowMoreWindow = false;
			return;
		}

		int nCaret = EditAPI.getInstance().getBwpOpInfo().nCaretMode;
		int nStatus = EditAPI.getInstance().getBwpOpInfo().nStatusOP;
		int nStatusEx = EditAPI.getInstance().getBwpOpInfo().nStatusOPEx;

		if( nCaret == 1 ){
			if( mDocType != 3 && (nStatus & 0x400) != 0 )
			{
				if( (nStatusEx & 1) != 1)
					AddButton(16);
			}

			if( (nStatus & 0x800000) != 0 )
				AddButton(2);

			if( (nStatus & 0x400000) != 0 )
				AddButton(1);

			// Native clipboard data allows paste even when bit 0x200 is clear.
			if( ((nStatus & 0x200) != 0
					&& pptFragment.hasClipboardData()) || pptFragment.hasNativeClipboardData())
				AddButton(4);
		}
		else if(	nCaret == 2 	)
		{
			if( mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND )
			{
				if( ! mFragment.isViewMode() && (nStatus & 0x800000) != 0 )
					AddButton(2);

				AddButton(1);

				if( (!mFragment.isViewMode()) && (nStatus & 0x200) != 0
						&& pptFragment.hasClipboardData() )
					AddButton(4);
			}
			else
			{
				if( mDocType != 3 && (nStatus & 0x400) != 0 )
				{
					if( (nStatusEx & 1) != 1)
						AddButton(16);
				}

				if( (nStatus & 0x800000) != 0 )
					AddButton(2);

				if( (nStatus & 0x400000) != 0 )
					AddButton(1);

				if( (nStatus & 0x200) != 0
						&& pptFragment.hasClipboardData() )
					AddButton(4);
			}
		}
		else if(	nCaret == 4 	)
		{
			if( (nStatus & 0x800000) != 0 )
				AddButton(2);

			if( (nStatus & 0x400000) != 0 )
				AddButton(1);

			AddButton(3);
		}
		else if (mObjectProc.getObjectType() == 2)
		{
			if( (nStatus & 0x800000) != 0 )
				AddButton(2);

			if( (nStatus & 0x400000) != 0 )
				AddButton(1);

			if( pptFragment.hasClipboardData() )
				AddButton(4);

			AddButton(3);
		}
		else if( nCaret == 6 )
		{
			int objectType = mObjectProc.getObjectType();

			if( EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1 )
			{
				if( pptFragment.hasClipboardData() )
					AddButton(4);
			}
			else
			{
				if( isSpecialObjectType(objectType) == true )
				{
					return;
				}

				// A memo object gets button 19, plus 17 when the memo is editable, and nothing
				// else.
				if( objectType == 20 )
				{
					AddButton(19);

					if (MemoAPI.getInstance().isMemoEditable() == true)
					{
						AddButton(17);
					}

					return;
				}

				boolean bTextType = false;
				if( objectType == 0
						|| objectType == 6
						|| objectType == 113
						|| objectType == 196 )
				{
					bTextType = true;
				}

				boolean bp = true;

				if( bTextType == true )
				{
					if( (nStatus & 0x400) != 0 && (nStatusEx & 1) != 1 )
						AddButton(16);

					// 다중 선택된 오브젝트 중 하나라도 14, 19 타입이면 복사/잘라내기 제외
					if( objectType == 113 )
					{
						// For a multi-selection of types 6, 19 and 0, the loop stops at index 1
						// and sets bp false, so buttons 2 and 1 are skipped.
						int num = mObjectProc.getMultiInfo().nObjectCount;
						for( int i = 0; i < num; i++ )
						{
							int objtype = mObjectProc.getMultiInfo().mMultiItems[i].nObjectType;
							if( objtype == 14 || objtype == 19 )
							{
								bp = false;
								break;
							}
						}
					}
				}

				if( objectType != 14 && objectType != 19 )
				{
					if( bp == true )
					{
						if( (nStatus & 0x800000) != 0 )
							AddButton(2);

						if( (nStatus & 0x400000) != 0 )
							AddButton(1);
					}

					// Types 6, 15, 9 and 96, or a missing parent view, take the else branch, which
					// needs bit 0x200. Otherwise, with user paste enabled the secure clipboard
					// decides alone; else bit 0x200, or object type 0, adds paste.
					if( pptFragment.hasClipboardData() && mParentView != null && objectType != 6 && objectType != 15
							&& objectType != 9 && objectType != 96 )
					{
						if( B2BConfig.USE_UserPasteEnable() )
						{
							if( InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.hasContent() )
								AddButton(4);
						}
						else if( (nStatus & 0x200) != 0 )
							AddButton(4);
						else if( objectType == 0 )
							AddButton(4);
					}
					else if( (nStatus & 0x200) != 0 && pptFragment.hasClipboardData() )
						AddButton(4);
				}

				if( objectType == 0 )
					AddButton(19);

				if( objectType != 0 )
					AddButton(3);

				// Mirrors addEditModeButtons' early returns: a password-protected document turns
				// off the more window except for types 0, 8 and 17, and type 10 with wrap type 1
				// and rotation off.
				if( objectType != 8 && objectType != 17
						&& ( mObjectProc.getObjectType() != 10
							|| EvInterface.getInterface().IGetTextWrapType() != 1
							|| mObjectProc.getRectInfo().bRotationEnabled != 0 )
						&& objectType != 0 && mFragment.getDocInfo().isPassword() )
				{
					mIsShowMoreWindow = false;
				}
			}
		}
	}

	public void setMasterMode(boolean masterMode2) {

		masterMode = masterMode2;
	}

	@Override
	public boolean updateSelectRect()
	{
		// 보기 모드에서는 뷰어의 구현내용을 따라간다
		if( isViewMode() )
			return super.updateSelectRect();


		// The parent computes the base result first; caret mode 0 then overrides it.
		boolean bResult = super.updateSelectRect();

		int nCaret = EditAPI.getInstance().getBwpOpInfo().nCaretMode;

		// With a parent view of 1080 by 1920, both corners become (540, 960), a point rectangle at
		// the view centre, and the result is true.
		if( nCaret == 0	)
		{
			if( mParentView != null ){
				int nParentWidth = mParentView.getWidth();
				int nParentHeight = mParentView.getHeight();

				int nCenterX = nParentWidth/2;
				int nCenterY = nParentHeight/2;

				setRect( nCenterX , nCenterY, nCenterX, nCenterY );
				bResult = true;
			}
		}

		return bResult;
	}
}
