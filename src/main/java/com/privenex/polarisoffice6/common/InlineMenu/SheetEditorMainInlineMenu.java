/*
 * Drives the main inline menu while a sheet is being edited, and defers to the sheet viewer menu
 * in view mode. In edit mode it decides whether the menu may show, which buttons fit the selected
 * object, and where the menu is anchored. The fields sheetFragment and activity are set in both
 * constructors; the fragment must be a SheetEditorFragment or the cast fails. Only the first
 * constructor replaces mPopupMore with the editor's more-menu.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

import android.app.Activity;
import android.view.View;

import com.privenex.document.sheet.SheetEditGesture;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.object.PhObjectDefine;

public class SheetEditorMainInlineMenu extends SheetViewerMainInlineMenu
{
	public SheetEditorFragment sheetFragment;
	public Activity activity;
	public SheetEditorMainInlineMenu(EvBaseViewerFragment viewFragment, View parentView)
	{
		super(viewFragment, parentView);
		mPopupMore = new SheetEditorMoreInlineMenu(viewFragment, this);
		sheetFragment = (SheetEditorFragment)viewFragment;
		activity = viewFragment.getActivity();
	}

	public SheetEditorMainInlineMenu(EvBaseViewerFragment viewFragment, View parentView, BaseObjectProc objectProc)
	{
		super(viewFragment, parentView, objectProc);
		sheetFragment = (SheetEditorFragment)viewFragment;
		activity = viewFragment.getActivity();
	}

	@Override
	public void doSelectAll()
	{
		// Selects everything, then shows the menu again for the new selection.
		EditAPI.getInstance().selectAll();
		show();	
	}

	@Override
	public boolean isShowEnabled()
	{
		if(isViewMode() == true)
		{
			return super.isShowEnabled();
		}
		
		// In FIND mode the menu is always allowed. Otherwise, editing inside a text box suppresses
		// it and clears mIsMemoAndHyperlink.
		if( mFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND )
		{
			if(mFragment.IsEditInTextboxMode() == true)
			{
				mIsMemoAndHyperlink = false;
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public void setMainInlineMenuItem()
	{
		if(isViewMode() == false && sheetFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND )
		{
			// The soft keypad is hidden before the edit buttons are chosen.
			sheetFragment.onActivityEvent( PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0 );
			
			// A protected sheet, or a document containing a pivot table, gets button 1 only.
			if(sheetFragment.IsProtectSheet() == true || sheetFragment.IsPivotTableInDoc() == true)
			{
				AddButton(1);
				return;
			}
			
			int nObj = mObjectProc.getObjectType();
			boolean bMemoObject = true;
			switch (nObj)
			{
			// These object types get no main buttons and also turn off the more window.
			case 14:
			case 194:
			case 768:
			case 769:
			case 770:
				mIsShowMoreWindow = false;
				return;
			}
			
			// Type 19 skips buttons 16, 2 and 1 entirely.
			if(nObj != 19) {
				if(nObj == 6 || nObj == 113 || nObj == 196)
					AddButton(16);
				// For a multi-selection, any item of type 14, 19, 768, 769 or 770 removes buttons
				// 2 and 1. For example, items of types 5, 19 and 6 clear bMemoObject at the second
				// item.
				if(nObj == 113) {
					int nObjectCnt = mObjectProc.getMultiInfo().nObjectCount;

					for( int nIndex = 0; nIndex < nObjectCnt; ++nIndex ) {
						int nObjectType = mObjectProc.getMultiInfo().mMultiItems[nIndex].nObjectType;
						switch( nObjectType ) {
						case 14:
						case 19:
						case 768:
						case 769:
						case 770:
							bMemoObject = false;
							break;
						}
					}
				}
				
				if(bMemoObject) {
					AddButton(2);
					AddButton(1);
				}
			}
			
			// Paste button 4 always needs clipboard data. When the base type is not 1, and the
			// view is not in FIND mode on a single cell, it is limited to the listed object types.
			if( mObjectProc.getObjectInfo().mBaseType != 1
					&& (mFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND || !sheetFragment.IsSingleCell()) )
			{
				switch (nObj)
				{
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 15:
				case 18:
				case 96:
				case 113:
				case 196:
				case 512:
					if(sheetFragment.hasClipboardData() == true)
						AddButton(4);
					break;
				}
			}
			else
			{
				if(sheetFragment.hasClipboardData() == true)
					AddButton(4);
			}

			// Button 3 is added for every non-zero base type.
			if( mObjectProc.getObjectInfo().mBaseType != 0 ) {
				AddButton(3);
			}
		}
		else {
			super.setMainInlineMenuItem();
		}
	}
	
	@Override
	public boolean updateSelectRect()
	{
		if(isViewMode() == true)
		{
			return super.updateSelectRect();
		}
		
		boolean bRet = false;
		
		PhObjectDefine.OBJECT_INFO info = mObjectProc.getObjectInfo();
		switch(info.mObjectType)
		{
			// Types 11 and 12 anchor to a single point taken from the sheet gesture handler,
			// giving a zero-size rectangle.
			case 11:
			case 12:
			{
				int nCursorX = ((SheetEditGesture)super.mFragment.getScreenView().getGestureProc()).getXforPopup();
				int nCursorY = ((SheetEditGesture)super.mFragment.getScreenView().getGestureProc()).getYforPopup();
				
				bRet = setRect(nCursorX, nCursorY, nCursorX, nCursorY);
			}
			break;
			default:
				if( sheetFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND )
				{
					// In FIND mode the anchor is the horizontal middle of the active range's
					// bottom edge. For example, left 100, right 300 and bottom 50 give the point
					// (200, 50).
					int nMidX = (sheetFragment.getCellInfo().tActiveRange.nLeft + sheetFragment.getCellInfo().tActiveRange.nRight)/2;
					int nTop = sheetFragment.getCellInfo().tActiveRange.nBottom;
					
					bRet = setRect(nMidX, nTop, nMidX, nTop);
				}
				else
				{
					// Otherwise the rectangle spans from the selection's start point to its end
					// point.
					bRet = setRect(info.startRangePoint.x, info.startRangePoint.y, info.endRangePoint.x, info.endRangePoint.y);
				}
				break;
		}
		
		return bRet;
	}

}
