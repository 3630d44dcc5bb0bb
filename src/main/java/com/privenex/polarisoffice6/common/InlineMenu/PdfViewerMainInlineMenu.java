/*
 * Runs the PDF viewer's main inline popup. Each recievePdf entry point closes open popups,
 * rebuilds the buttons and sets the anchor rectangle and mPdfAnnotType. It then sizes the more
 * popup and calls doAction only when some item can be shown. Excute lets the base class act first,
 * then sends ids 12, 14 and 20 to the PdfEditorFragment. AddButton drops those same ids when notes
 * cannot be added, there is no editor, or the build is read-only.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

import android.view.View;

import com.privenex.define.CMModelDefine;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

public class PdfViewerMainInlineMenu extends MainInlineMenu {

	public PdfViewerMainInlineMenu(EvBaseViewerFragment fragment, View parent, BaseObjectProc objectProc) {
		super(fragment, parent, objectProc);
	}

	/**
	 * Unlike the other constructor, this one installs a PdfViewerMoreInlineMenu as mPopupMore.
	 */
	public PdfViewerMainInlineMenu(EvBaseViewerFragment fragment, View parent) {
		super(fragment, parent);
		
		mPopupMore = new PdfViewerMoreInlineMenu(fragment, this);
	}
	
	@Override
	public boolean isShowEnabled() {
		return true;
	}

	/**
	 * The rectangle comes from the start and end range points only for a text object (type 3)
	 * whose selection bar is drawn, or while in find mode. In any other case, or when setRect
	 * rejects it, the method returns false.
	 */
	@Override
	public boolean updateSelectRect() {

		PhObjectDefine.OBJECT_INFO mData = mObjectProc.getObjectInfo();
		PhObjectDefine.OBJECT_TEXT_INFO textMarkInfo = mObjectProc.getTextMarkInfo_for_popup();

		if (mData.mObjectType == 3 && (textMarkInfo.mIsDrawBar || mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND)) {
			if (setRect(mData.startRangePoint.x, mData.startRangePoint.y,
					mData.endRangePoint.x, mData.endRangePoint.y)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void setMainInlineMenuItem(){
		PhObjectDefine.OBJECT_INFO mData = mObjectProc.getObjectInfo();
		PhObjectDefine.OBJECT_TEXT_INFO textMarkInfo = mObjectProc.getTextMarkInfo_for_popup();
		// Adds button 1 under the same condition that updateSelectRect uses.
		if (mData.mObjectType == 3 && (textMarkInfo.mIsDrawBar || mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND)) {
			AddButton(1);
		}
	}

	@Override
	public void disableMultiSelectionMode() {

	}

	@Override
	public void doRunHyperlink() {
		((PdfEditorFragment)mFragment).runHyperLink();
	}

	@Override
	public void Excute(int menuId) {
		// The base class handles every id first. Cases 12, 14 and 20 then close this popup before
		// calling the fragment, and that cast throws if the fragment is not a PdfEditorFragment.
		super.Excute(menuId);
		switch( menuId){
			case 12:
				dismiss();
				((PdfEditorFragment)mFragment).addStickyNote();
				break;
			case 14:
				dismiss();
				((PdfEditorFragment)mFragment).deleteAnnot();
				break;
			case 20:
				dismiss();
				((PdfEditorFragment)mFragment).addBookmark();
			default :
				break;
		}
	}

	/**
	 * A tap is anchored as a zero-size rectangle at the tap point. 12 is requested only when bEdit
	 * is true, and both 12 and 20 still pass through the AddButton filter.
	 */
	public void recievePdfSingleTap(int left, int top, boolean bEdit) {
		dismissAll();
		InitItem();
		AddButton(16);
		if( bEdit == true) {
			AddButton(12);
		}
		AddButton(20);
		setRect(left, top, left, top);
		morePopupSize= morePopupPreprocess(mPdfAnnotType);

		if( isEnalbeShowItems() == false) {
			return ;
		}
		doAction();
	}

	public void recievePdfHyperLink(int left, int top, int right, int bottom) {
		dismissAll();
		InitItem();
		AddButton(18);
		setRect(left, top, right, bottom);
		morePopupSize= morePopupPreprocess(mPdfAnnotType);

		if( isEnalbeShowItems() == false) {
			return ;
		}
		doAction();
	}

	/**
	 * Annotation type 3 is set before morePopupPreprocess reads it.
	 */
	public void recievePdfSelectAnnots(int left, int top, int right, int bottom ) {
		dismissAll();
		InitItem();
		AddButton(14);
		mPdfAnnotType = 3;
		setRect(left, top, right, bottom);
		morePopupSize= morePopupPreprocess(mPdfAnnotType);

		if( isEnalbeShowItems() == false) {
			return ;
		}
		doAction();
	}

	public void recievePdfAnnot( int left, int top, int right, int bottom, boolean bHyperLink) {
		dismissAll();
		InitItem();
		// mPdfAnnotType ends as 2 for a hyperlink annotation and 1 otherwise, before
		// morePopupPreprocess reads it.
		mPdfAnnotType = 1;
		AddButton(14);
		if( bHyperLink == true){
			mPdfAnnotType = 2;
		}
		setRect(left, top, right, bottom);
		morePopupSize= morePopupPreprocess(mPdfAnnotType);

		if( isEnalbeShowItems() == false) {
			return ;
		}
		doAction();
	}

	@Override
	public void AddButton(int button) {
		switch(button) {
			// these buttons are only shown when annotations can be edited
			case 20:
			case 14:
			case 12: {
				if (EvInterface.getInterface().IIsPDFAddnoteAble() == false ||
						CMModelDefine.CustomDialogFlags.HAS_EDITOR() == false || B2BConfig.USE_ReadOnly() == true) {
					break;
				}
			}
			default:
				super.AddButton(button);
				break;
		}
	}
}
