/*
 * Builds and drives the spreadsheet editor's action bar on top of an inherited base action bar.
 * The constructor creates a common edit action bar, passes it the inherited listeners, looks up
 * the insert, menu, property and draw buttons, and then applies the configuration flags. Menu
 * clicks go to the common edit bar first and then to sheet commands on the editor fragment.
 * Popover menus are filled by setActionbarRightMenu and setPopoverItemInsert, with each item's
 * enabled state taken from checkPopoverItemEnable. Undo and redo availability comes from bits of
 * the engine edit status, and the undoRedoChecked flag stops updateMainActionBar from refreshing
 * while it is set.
 */
package com.privenex.document.sheet;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.component.PasswordFragment;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhBaseActionBar;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBarMenu;
import com.privenex.document.extension.actionbar.PhTitleEditActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.FileUtils;

/**
 * Fields such as mCommonEditActionbar, mActionBarMenu, mIbViewLeftMenu and mDocExtType are not
 * declared here, so they are inherited and shared with the base class; onChangeActionMode is the
 * action-mode callback this class provides.
 */
public class SheetEditActionBar extends PhBaseActionBar implements ActionBarDefine.onActionModeListener
{
	/**
	 * While true, updateMainActionBar returns at once. It is set only through setUndoRedoCheck,
	 * which also hides the title undo/redo buttons when it sets the flag.
	 */
	public boolean undoRedoChecked = false;

	/**
	 * The four buttons below are looked up in the constructor inside actionbar_edit_root;
	 * SET_BTN_ENABLE re-enables all four together.
	 */
	public ImageButton insertButton;
	public ImageButton menuButton;
	public ImageButton propertyButton;
	public ImageButton drawButton;
	/**
	 * Assigned only when the left menu is turned off by configuration; otherwise it stays null.
	 */
	public ImageButton saveButton;
	
	/**
	 * Set by the SHOW_ACTIONBAR_FILENAME command. While true, updateMainActionBar skips the button
	 * refresh until the edit status has bit 0x10 set, which clears it.
	 */
	protected boolean mFileNameShow = false;

	public Activity activity;
	public SheetEditorFragment editorFragment;
	/**
	 * The order matters: super runs first so the inherited views exist. The common edit bar is
	 * created before its listeners are attached. The buttons are looked up before setSheetCustomUI
	 * styles them. Later icon settings override earlier ones, so type 30 replaces the default
	 * sheet icons, and the left-menu-as-exit flag, applied last, wins over both.
	 */
	public SheetEditActionBar(final SheetEditorFragment baseFragment, ActionBarDefine.onActionBarListener actionbarListener, final String strTitle)
	{
		super( baseFragment, actionbarListener, strTitle );
		editorFragment = baseFragment;
		activity = baseFragment.getActivity();
		
		mIbViewLeftMenu.setImageResource( R.drawable.title_ico_view_sheet_selector );
		// For document type 17 the free-write button is hidden and find is shown instead; the same
		// type also changes results in checkPopoverItemEnable and onCommand.
		if ( mDocExtType == 17 )
		{
			mIbFreeWrite.setVisibility( View.GONE );
			mIbFind.setVisibility( View.VISIBLE );
		}
		mCommonEditActionbar = getPhCommonEditActionBar(editorFragment);
		mCommonEditActionbar.setTitle( mStrTitle );
		mCommonEditActionbar.setTitleResource(R.drawable.title_ico_edit_sheet_selector);
		
		if ( mDocExtType == 30 )
			 {
				  mIbViewLeftMenu.setImageResource( R.drawable.title_ico_view_xlsm_selector );
				  mCommonEditActionbar.setTitleResource( R.drawable.title_ico_edit_xlsm_selector );
			}
		
		mCommonEditActionbar.setActionBarListener( actionbarListener );
		mCommonEditActionbar.setActionToolbarListener( mActionToolbarListener );
		mCommonEditActionbar.setPopoverListener( mPopoverListener );
		mCommonEditActionbar.setActionPopupListener(mActionPopupListener);
		mCommonEditActionbar.setUndoListener(mActionBarUndoListener);
		mCommonEditActionbar.setRedoListener(mActionBarRedoListener);
		mCommonEditActionbar.setPropertiesListener(mActionBarPropertiesListener);
		mCommonEditActionbar.setKeyListener(mKeyListener);

		// Every button is looked up inside this layout, so an id missing from it leaves that field
		// null.
		RelativeLayout layout = (RelativeLayout) mLlActionBar.findViewById(R.id.actionbar_edit_root);
		
		insertButton = (ImageButton) layout.findViewById(R.id.actionbar_insert);
		menuButton = (ImageButton) layout.findViewById(R.id.actionbar_menu);
		propertyButton = (ImageButton) layout.findViewById(R.id.actionbar_property);
		drawButton = (ImageButton) layout.findViewById(R.id.actionbar_draw2);	
		
		this.mLlActionBar.requestLayout();
		
		if(B2BConfig.USE_CustomizingUI()){
			setSheetCustomUI(layout);
		}
		
		// With the left menu turned off, both the left menu button and the save button get a fixed
		// icon and are disabled, and long-press is turned off on each.
		if(!B2BConfig.USE_LeftMenu()){		
			mIbViewLeftMenu.setImageResource( R.drawable.title_ico_view_xlsx_more_n );
			mIbViewLeftMenu.setEnabled(false);
			mIbViewLeftMenu.setLongClickable(false);
		    
			saveButton = (ImageButton) layout.findViewById(R.id.actionbar_save);
			saveButton.setImageResource( R.drawable.title_ico_edit_xlsx_more_n );  

			saveButton.setEnabled(false);
			saveButton.setLongClickable(false);		    
		}
		
		if(B2BConfig.USE_LeftMenuAsExit()){
			mIbViewLeftMenu.setImageResource( R.drawable.title_ico_back );
			mCommonEditActionbar.setTitleResource(R.drawable.title_ico_back);
		}
		
	}

	
	 
	/**
	 * The extension is the text after the last dot; "a/b.xls" gives "xls". A path with no dot
	 * makes lastIndexOf return -1, so the whole path is used. On BlackBerry, a password-protected
	 * binary document opens a dialog instead of switching modes. Otherwise the opposite of the
	 * current mode is requested. When the fragment refuses, nothing else changes. When it accepts,
	 * the mode is read again, and the fling flag and action mode are set to match it.
	 */
	private void toggleEditMode()
	{
		PhDocViewInfo docInfo = editorFragment.getDocInfo();
		String filePath = docInfo.getOpenPath();
		String fileExt = filePath.substring( filePath.lastIndexOf(".") + 1);

		if(B2BConfig.isBlackBerryApp() 
				&& docInfo.isPassword() 
				&& CMModelDefine.CustomDialogFlags.isBinaryDoc(fileExt)){

			editorFragment.onDialog(DialogViewType.EDIT_ENCRYPTED_DOCUMENT, editorFragment.getDialogEventListener());
		}else {
			boolean bIsViewMode = !mBaseFragment.isViewMode();	
			if(!editorFragment.onChangeEditMode( bIsViewMode )){	
				return;
			}
			if(editorFragment.isViewMode())
			{
				mCommonEditActionbar.mIsRightFling = false;
				this.onChangeActionMode(true, false);
			}
			else
			{
				mCommonEditActionbar.mIsRightFling = true;
				this.onChangeActionMode(false, false);
			}
		}

	}
	
	
	/**
	 * The toast is cancelled and the keypad hidden first. Then, if a textbox is being edited, its
	 * text is committed before the box is hidden, so the typed text is applied before a toolbar
	 * action runs.
	 */
	public void PreRunEditToolbar() // toolbar를 누루기전 toast 초기화 및 키패드 해제 등
	{
		if(mCommonEditActionbar != null)
			mCommonEditActionbar.mSwitchToast.cancel();
		editorFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		
		if(editorFragment.IsEditInTextboxMode())
		{
			editorFragment.SheetInputTextboxText();
			editorFragment.SheetTextboxHide();
		}
	}
	
	/**
	 * Keeps this bar's property button and the common edit bar's property button in the same
	 * state.
	 */
	public void PropertyBtnEnabled(boolean bMenuEnable)
	{
		propertyButton.setEnabled(bMenuEnable);
		mCommonEditActionbar.PropertyBtnEnabled(bMenuEnable);
	}
	
	
	//-----------------------------------------------------------
	// PopupWindow 생성
	// 새로운 형태로 생성 및 show 한뒤 runActionBarMenu 호출
	//-----------------------------------------------------------
	public boolean actionBarPopupWindow(ActionBarDefine.ActionBarItem resItem, View anchor)
	{		
		mCommonEditActionbar.mSwitchToast.cancel();
		editorFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		
		if( mActionBarMenu != null && mActionBarMenu.isShowing() )
		{
			dismissMenu();
			return false;
		}
		if(anchor == null ) return false;
		mActionBarMenu = mCommonEditActionbar.createActionBarMenu(anchor);
		if(mActionBarMenu != null) 	
			runActionBarMenu();
		return true;
	}
	
	/**
	 * Redo needs bit value 1 of the edit status and undo needs bit value 2; both are blocked while
	 * a textbox is being edited. A status of 3 enables both, and a status of 2 enables only undo.
	 */
	@Override
	public boolean canActivateRedo()
	{
		return(((EditAPI.getInstance().getEditStauts() & 1L) == 1L) 
				&& !editorFragment.IsEditInTextboxMode());
	}
	
	@Override
	public boolean canActivateUndo()
	{
		return(((EditAPI.getInstance().getEditStauts() & 2L) == 2L) 
				&&!editorFragment.IsEditInTextboxMode());
	}
	
	@Override	
	public void cancelSwitchToast()
	{
		if(mCommonEditActionbar != null)
		{
			mCommonEditActionbar.mSwitchToast.cancel();
		}
	}
	
	/**
	 * In view mode the base class handles the layout. In edit mode each button's state is
	 * refreshed, and the title undo/redo area is hidden only when both buttons are disabled.
	 */
	@Override
	public void changeUndoRedoLayout()
	{
		if(editorFragment.isViewMode())
			super.changeUndoRedoLayout();
		else
		{
			mCommonEditActionbar.setUndoActivate(canActivateUndo());
			mCommonEditActionbar.setRedoActivate(canActivateRedo());

			if(mCommonEditActionbar.getUndoRedoBothDisabled())
				mCommonEditActionbar.showTitleUndoRedo(false);
			else
				mCommonEditActionbar.showTitleUndoRedo(true);
		}
	}

	/**
	 * Maps a menu id to its enabled state. Ids not listed here return true, so items added in
	 * setActionbarRightMenu with ids such as 326, 87, 281, 337 or 4 are always enabled.
	 */
	@Override
	public boolean checkPopoverItemEnable(int resItem)
	{
		switch(resItem)
		{
			// The checks run in order and the first failure returns false. Saving needs the
			// document fully loaded, no pivot table and no blocking custom XML. It also needs bit
			// 0x10 set in the edit status; the comparison with 16 is true only when that bit is
			// clear. Password documents, editable encrypted documents on BlackBerry, and types 9
			// and 10 are refused.
			case 1:
				{
					if(editorFragment.IsPivotTableInDoc())
						return false;
					
					if(editorFragment.IsPossiblePivotTableInDoc())
						return false;
					
					if(editorFragment.IsIncludeCustomXML() && !B2BConfig.USE_EditModeInCustomXml())
						return false;
					
					if(!mBaseFragment.isTotalLoadComplete())
						return false;
					
					if((EditAPI.getInstance().getEditStauts() & 0x10L) != 16L)
					{
						return false;
					}
					if( editorFragment.getDocInfo().isPassword()
							|| (B2BConfig.isBlackBerryApp() && 
									mBaseFragment.getDocInfo().IsEditableEncryptedDoc())
							|| editorFragment.getDocInfo().getDocExtType() == 9
							|| editorFragment.getDocInfo().getDocExtType() == 10
							)
					{
						return false;
					}
					
					return true;
				}
			// The macro-document flag with type 30 enables save-as before any other check. A
			// password document disables it unless the password screen's read-only mode is set.
			// With the CSV flag, type 17 is enabled before the save-type check; otherwise a save
			// doc type of 0 disables it.
			case 3:
				{
					if(B2BConfig.USE_SaveMacroDocument() && mDocExtType == 30)
						return true;
					
					if(editorFragment.IsPivotTableInDoc())
						return false;
					
					if(editorFragment.IsPossiblePivotTableInDoc())
						return false;
					
					if(editorFragment.IsIncludeCustomXML() && !B2BConfig.USE_EditModeInCustomXml())
						return false;
					
					if(!editorFragment.getDocInfo().isPassword()
							|| PasswordFragment.bIsReadOnlyMode)
					{
						if(!mBaseFragment.isTotalLoadComplete())
							return false;
						
						if(B2BConfig.USE_SaveCSV() && mDocExtType == 17)
							return true;
						
						if(editorFragment.getDocInfo().getSaveDocType() == 0)
						{
							return false;
						}
						
					}else{

						return false;
					}
					return true;
					
				}
			// Depends only on the save doc type: 0 disables the item and any other value enables
			// it.
			case 2:
				{
					if( editorFragment.getDocInfo().getSaveDocType() == 0)
					{
						return false;
					}
					return true;
				}
			case 81:
				{
					if(!PrintHelper.isSupportPrint() || mDocExtType == 17)
						return false;
					return true;
				}
			// Defers to the fragment's table-insert check.
			case 18:			
				{
					if(	!editorFragment.CanInsertTable()	)
					{
						return false;
					}
					return true;
				}

			// The block only returns false when no cell is selected; otherwise it falls through to
			// return true.
			case 19:
				{
					if(!editorFragment.IsCellSelected())	
						return false;	
				}
				return true;
			// Needs the hyperlink feature on and the disable flag off. Control types 1, 18, 5, 6,
			// 7 and 8 are enabled directly. Type 3 asks HyperLinkAPI, and any other type is
			// disabled.
			case 16:
				{
					if(!CMModelDefine.CustomDialogFlags.USE_HYPERLINK()
							|| B2BConfig.USE_DisableHyperLinkMenu())
						return false;
					int ObjectType = editorFragment.getScreenView().GetObjCtrlType();
					if( ObjectType == 1
							|| ObjectType == 18
							|| ObjectType == 5
							|| ObjectType == 6
							|| ObjectType == 7
							|| ObjectType == 8
					)
						return true;

					if( ObjectType == 3 )
					{
						HyperLinkAPI hyperLink;
						hyperLink = HyperLinkAPI.getInstance();
						
						return hyperLink.getHyperLinkInfo_Enable();
					}
					return false;
				}
			// Uses mObjectType from the gesture processor; only types 1 and 6 enable the item.
			case 96:
				{
					int GetObjectType = editorFragment.getScreenView().getGestureProc().GetObjectInfo().mObjectType;
					
					if(GetObjectType == 1
							|| GetObjectType == 6)
					{
						return true;
					}
					return false;
				}	
			// Returns whatever the engine reports for its filter-changed-by-command state.
			case 39:
				{
					return EvInterface.getInterface().ISheetFilterStateIsChangedByCommand();

				}
			// Sheet protection is unavailable in password documents and in documents containing a
			// pivot table.
			case 34:
				{
					if(editorFragment.getDocInfo().isPassword())
						return false;
					if(editorFragment.IsPivotTableInDoc())
						return false;
					return true;
				}
			case 36:
				return !editorFragment.IsProtectSheet() && !editorFragment.getDocInfo().isPassword() && !editorFragment.IsPivotTableInDoc();
			// This case and case 38 test mBaseType rather than mObjectType, and both require it to
			// be 1. Case 38 additionally refuses protected sheets, password documents and pivot
			// tables.
			case 294:
				{
					if(editorFragment.IsProtectSheet())
						return false;

					int ObjectType = editorFragment.getScreenView().getGestureProc().GetObjectInfo().mBaseType;

					if(ObjectType != 1)
					{
						return false;
					}
					return true;
				}
				
			case 38:
				{
					int ObjectType = editorFragment.getScreenView().getGestureProc().GetObjectInfo().mBaseType;

					if(ObjectType != 1)
					{
						return false;
					}
					
					if(editorFragment.IsProtectSheet() 
							|| editorFragment.getDocInfo() .isPassword()
							|| editorFragment.IsPivotTableInDoc() )
					{
						return false;
					}
					return true;
				
				}
			// Disabled when whole rows are selected; case 21 does the same for whole columns.
			case 20:
				{
					return !editorFragment.IsWholeRows();
				}
			case 21 :
				{
					return !editorFragment.IsWholeCols();
				}
			case 37 :
				return editorFragment.IsCanSort();
			default:
				return true;
		}
	}
	/**
	 * Does nothing unless the fragment is in MULTI_SELECT. In that mode, engine multi-selection is
	 * turned off first and then the fragment's action mode goes back to NORMAL.
	 */
	public void disableMultiSelectionMode()
	{
		if(editorFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT)
		{
			ShapeAPI shapeAPI = ShapeAPI.getInstance();
			shapeAPI.setMultiSelection(false);
			editorFragment.setActionMode( PhBaseDefine.PhActionMode.NORMAL);
		}
	}

	/**
	 * Returns a new menu instance on every call.
	 */
	@Override
	public PhViewActionBarMenu getActionBarMenu(View anchor)
	{	return new PhEditActionBarMenu(mBaseFragment, anchor, mActionBarMenuListener); }
	
	public PhCommonEditActionBar getPhCommonEditActionBar(SheetEditorFragment baseFragment)
	{	return new PhCommonEditActionBar(baseFragment, baseFragment, this); }
	
	/**
	 * The common edit bar gets the first chance to handle the anchor. Only when it returns false
	 * is the anchor's view id dispatched here; the ids match the numbers passed to addMenu by the
	 * popover builders. Unhandled ids go to the base class, and the menu is dismissed in every
	 * case.
	 */
	@Override
	public void onActionMenu( View anchor)	
	{
		//multi selection 모드 일경우 해제한다
		if(!editorFragment.isViewMode()) // view모드가 아닐때만 multi select 모드 해제
		{
			disableMultiSelectionMode();
		}
		if(!mCommonEditActionbar.onActionMenu(anchor))
		{
			int id = anchor.getId();
			
			switch(id)
			{
				case 281:
					toggleEditMode();
					break;
				
				case 4:
						onChangeActionbar(R.id.actionbar_find);
						break;
						
				case 293 : 
					{
						// In edit mode the sheet tab bar's add button is disabled before switching
						// to action bar 297.
						if(!editorFragment.isViewMode()) editorFragment.onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);
						onChangeActionbar(297);
						break;
					}
				// Ids 33 and 39 are consumed with no action, so they never reach the base class.
				case 33:
				case 39:
					break;
				case 37:
					editorFragment.sheetSort();
					break;
					
				case 38:
					editorFragment.sheetFilter();
					break;
				// Engine function 776 is sent first. For non-password documents, protection is
				// then read from the fragment, and the protect or unprotect button states are
				// applied to match what it reports at that point.
				case 34:
					{
						editorFragment.OnEVSheetFuction(776, 0, 0);
						if( !editorFragment.getDocInfo().isPassword() )
						{
							if( editorFragment.IsProtectSheet() )
							{
								sheetProtect();
							}
							else
							{
								sheetUnProtect();
							}	
						}
						break;
					}				
				case 35:	
				{
					editorFragment.OnEVSheetFuction( 774, 0, 0);
					break;
				}
				case 36:
				{
					editorFragment.OnEVSheetFuction( 772, 0, 0);
					break;
				}
				case 32:
				{
					editorFragment.OnEVSheetFuction( 773, 0, 0);
					break;
				}
				// Ids 20 and 21 send engine functions 779 and 778, both with arguments 1 and 1.
				case 20:	
				{
					editorFragment.OnEVSheetFuction( 779, 1, 1);
					break;
				}
				case 21:
				{
					editorFragment.OnEVSheetFuction( 778, 1, 1);
					break;
				}		
				case 22:
				{
					editorFragment.OnInsertDeleteCell(SheetEditorFragment.InsertDeleteCellMode.INSERT);
					break;
				}	
				case 294:
				{
					editorFragment.onActionBarEvent(id);
					break;
				}
				default:
					super.onActionMenu(anchor);
			}
		}
		dismissMenu();
	}

	/**
	 * bViewMode true means switching to view mode, and every path returns true. The method returns
	 * early when the document is not fully loaded and the flag requires it, or when a password
	 * document is already in view mode. With bLayout set, only the bar layout changes: the
	 * multi-select cleanup, menu dismissal and undo/redo refresh are skipped.
	 */
	@Override
	public boolean onChangeActionMode(boolean bViewMode, boolean bLayout)
	{
		if( B2BConfig.USE_ChangeModeInTotalLoadComplete() 
				&& !mBaseFragment.isTotalLoadComplete() )
		{
			return true;
		}
		
		if(((PhDocEditInfo)editorFragment.getDocInfo()).isPassword() 
				&& editorFragment.isViewMode())
			return true;

		if(B2BConfig.USE_ModeChange_Notification()){
			B2BConfig.notifyModeChange(!bViewMode);
		}
		
		if(bLayout)
		{	
			mCommonEditActionbar.changeActionbarMode(bViewMode,bLayout);
			return true;
		}

		if(!bViewMode)
		{
			disableMultiSelectionMode();
		}

		dismissMenu();
		mCommonEditActionbar.changeActionbarMode(bViewMode,bLayout);
		changeUndoRedoLayout();
		
		return true;
	}
	
	/**
	 * Ids 261 and 328 hide the main bar and show a sheet title bar of the matching type. For 328,
	 * the current table id is recorded after that bar is shown. Other ids go to the base class.
	 */
	@Override
	public void onChangeActionbar( final int resId)
	{
		switch( resId)
		{
			case 261:
				mLlActionBar.setVisibility(View.GONE );	
				mTitleActionbar = new PhTitleEditActionBar(mBaseFragment, ActionBarDefine.ActionBarType.SHEET_CHART_DATA_RANGE, GUIStyleInfo.StyleType.eSheet);
				mTitleActionbar.show();
				break;
			case 328:
				mLlActionBar.setVisibility(View.GONE );	
				mTitleActionbar = new PhTitleEditActionBar(mBaseFragment, ActionBarDefine.ActionBarType.SHEET_RESIZE_TABLE, GUIStyleInfo.StyleType.eSheet);
				mTitleActionbar.show();
				editorFragment.setCurTableId();
				break;
			default:
				super.onChangeActionbar( resId);
		}
	}
	
	/**
	 * Hides the soft keyboard and the edit panel, then dismisses every gesture popup if one is
	 * showing.
	 */
	public void onClickActionBarMenu(View v)
	{
		editorFragment.getScreenView().onShowIme(false);
		if(mCommonEditActionbar != null)
		{
			mCommonEditActionbar.hideEditPanel(false);		
		}
		if(editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
		{
			editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
		}

	}
	/**
	 * Arguments are read by position and cast. A missing, wrongly typed or null Boolean argument
	 * throws from the cast, the array index or the unboxing.
	 */
	@Override
	public void onCommand(ActionBarDefine.ActionBarCmd cmd, Object... args)
	{
		switch(cmd)
		{
			case UPDATE_ACTIONBAR_EDITREDOUNDOSTATE:	mCommonEditActionbar.showRedoUndoLayout((Boolean)args[0]);			break;
			case UPDATE_ACTIONBAR:						updateMainActionBar();												break;
			case UPDATE_ACTIONBAR_NAME:					setTitle(FileUtils.getFileName((String)args[0]));					break;
			case CHANGE_ACTIONBAR:						onChangeActionbar((Integer) args[0]);								break;
			case CHANGE_MODE:								
				// The if guards only the mode change, so type 17 documents and pivot-table
				// documents ignore CHANGE_MODE, and break is still reached.
				if(mBaseFragment.getDocInfo().getDocExtType() != 17 && !((SheetEditorFragment)mBaseFragment).IsPivotTableInDoc() )
			mCommonEditActionbar.changeActionbarMode((Boolean)args[0], (Boolean)args[1]);	break;
			case CHANGE_SCREEN_FIRST:					mCommonEditActionbar.changeActionbarMode();						break;
			case SET_BTN_ENABLE:
				{		
					insertButton.setEnabled(true);
					menuButton.setEnabled(true);
					propertyButton.setEnabled( true);
					drawButton.setEnabled(true);	
					break;
				}
			case CHANGE_ACTIONBAR_UNDOREDO_LAYOUT:		changeUndoRedoLayout();										break;	
			case CANCEL_SWITCH_TOAST:					cancelSwitchToast();												break;
			case SET_SHEET_PROTECT_STATUS:				
						
				if( (Boolean)args[0] )
				{
					sheetProtect();
				}
				else
				{
					sheetUnProtect();
				}
				break;
			// Normal mode is restored before the request to switch to view mode.
			case UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT:	updateNormalMode();onChangeActionMode(true, false);		break;
			case ACTION_PRE_RUN_EDIT_TOOLBAR:			PreRunEditToolbar();												break;
			case SHOW_ACTIONBAR_FILENAME:				mFileNameShow = (Boolean)args[0];									break;
			case CLICK_RIGHT_MENU:
			{
				// When a title bar is showing, this return skips the call to super.onCommand that
				// every other case reaches.
				if( mTitleActionbar != null && mTitleActionbar.isShowing() ) return;
				mBaseFragment.onClickActionBarMenu(true);
				onCreateActionPopup((View) args[0] );
				break;
			}
			case SET_ACTIONBAR_FOCUS:
			{
				setActionBarFocus((Boolean)args[0]);
				break;	
			}
			case NAVI_SCREEN:	mCommonEditActionbar.onCommand(cmd);	break;
			default:											break;
		}
		super.onCommand(cmd, args);
	}
	

	/**
	 * Cleans up first, dismisses any open menu, and clears the old menu's button selection before
	 * replacing it. The new menu is then filled by anchor id: the menu button gets the right-menu
	 * items, and the insert button gets the insert items after the keyboard, edit panel and
	 * gesture popup are hidden. Any other anchor runs with whatever the created menu holds.
	 */
	@Override
	public void onCreateActionPopup(View anchor)
	{
		onPreOnClick();
		dismissMenu();
		
		if(mActionBarMenu != null) 
		{
			if(mActionBarMenu.isButtonSelected())
				mActionBarMenu.onButtonSelectDisable();
		}
		
		mActionBarMenu = mCommonEditActionbar.createActionBarMenu(anchor);
	
		int id = anchor.getId();
		if( id == R.id.actionbar_menu )
		{
			setActionbarRightMenu();		
		}
		else if(id == R.id.actionbar_insert)
		{
			editorFragment.getScreenView().onShowIme(false);
			mCommonEditActionbar.hideEditPanel(false);		
			if(editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
			{
				editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismiss();
			}
			setPopoverItemInsert();		
		}

		runActionBarMenu();
	}
	
	/**
	 * Only key-down events are handled. Navigation keys, back, tab, F2 and left/right return
	 * false, so they keep propagating. Escape is consumed only when it closes an open menu, and
	 * every other key is consumed.
	 */
	@Override
	public boolean onKeyAction(View v,  int keyCode,KeyEvent event)
	{
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return false;
		
		boolean bConsumed = false;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_SOFT_RIGHT:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		{
			break;
		}
		case KeyEvent.KEYCODE_BACK:
		{
			mIbViewRightMenu.clearFocus();
			mCommonEditActionbar.viewRightMenuClearFocus();
			editorFragment.setFocus();
			break;
		}
		case KeyEvent.KEYCODE_TAB:
		{
			mIbViewRightMenu.clearFocus();
			mCommonEditActionbar.viewRightMenuClearFocus();
			editorFragment.setFocus();
			break;
		}
		case KeyEvent.KEYCODE_F2:
		{
			editorFragment.setFocus();
			break;
		}
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		{
			if( mActionBarMenu != null && mActionBarMenu.isShowing() )
			{
				mActionBarMenu.dismiss();
			}
			break;
		}
		case KeyEvent.KEYCODE_ESCAPE:
		{
			if( mActionBarMenu != null && mActionBarMenu.isShowing() )
			{
				mActionBarMenu.dismiss();
				mIbViewRightMenu.clearFocus();
				mCommonEditActionbar.viewRightMenuClearFocus();
				editorFragment.setFocus();
				bConsumed = true;
			}
			break;
		}
		default:
			bConsumed = true;
			break;
		}			
		
		return bConsumed;
	}
	
	
	/**
	 * The base class updates first, then the common edit bar.
	 */
	@Override
	public void onLocaleChanged(int newConfig)
	{
		super.onLocaleChanged(newConfig);
		
		mCommonEditActionbar.onLocaleChanged();
	}
	
	/**
	 * Same cleanup as PreRunEditToolbar, plus clearing focus from the current sheet tab. Only the
	 * toast cancel is guarded against a null common bar.
	 */
	public void onPreOnClick()
	{
		if(mCommonEditActionbar != null)
		{
			mCommonEditActionbar.mSwitchToast.cancel();
		}
		editorFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		editorFragment.onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.CLEAR_FOCUS_CURRENT_SHEET_TAB);

		if( editorFragment.IsEditInTextboxMode() )
		{
			editorFragment.SheetInputTextboxText();				// Textbox 처리 및
			editorFragment.SheetTextboxHide();					// 이를 통한 텍스트 및 다른 글씨객체에서 필요한 처리사항 적용
		}
		
	}
	
	/**
	 * Order: dismiss the menu, leave multi-select in edit mode, hide the memo, then in edit mode
	 * swap to panel 0. The textbox is hidden in both edit-mode branches, but its text is committed
	 * only while it is being edited. Unlike the other handlers, this one dismisses the gesture
	 * popup with dismiss rather than dismissAll.
	 */
	@Override
	public void onProperties(View anchor)
	{
		dismissMenu();
		if ( !mBaseFragment.isViewMode() )
		{
			disableMultiSelectionMode();
		}
        if(editorFragment.isShowMemo())
            editorFragment.HideMemo();
		if ( !mBaseFragment.isViewMode() )
		{
			mCommonEditActionbar.hideComponentEditPanel(true);
			mCommonEditActionbar.showEditPanel(0);

			if( editorFragment.IsEditInTextboxMode() )
			{
				editorFragment.SheetInputTextboxText();				// Textbox 처리 및
				editorFragment.SheetTextboxHide();					// 이를 통한 텍스트 및 다른 글씨객체에서 필요한 처리사항 적용
			}
			else
			{
				editorFragment.SheetTextboxHide();
			}
		}			
		if(editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
		{
			editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismiss();
		}
	}
	
	/**
	 * Redo sends 0 to IRedoUndo and undo sends 1. The autofilter support runs after the engine
	 * call, and only in edit mode.
	 */
	@Override
	public void onRedo(View anchor)
	{	
		editorFragment.onClickActionBarUndoRedo();
		if(!editorFragment.isViewMode()) // view모드가 아닐때만 multi select 모드 해제 
		{
			disableMultiSelectionMode();
		}
		EvInterface.getInterface().IRedoUndo(0);	
		if(!editorFragment.isViewMode()){
			editorFragment.SupportUndoAutofilter();
		}
	}
	

	/**
	 * Only the draw2 button is handled here. Its selection state before the call sets the
	 * direction: a selected button tells the listener false, otherwise true, and the button takes
	 * focus. Crop mode is left first by resetting the action mode and then the engine crop mode.
	 * setEditMode(1, true) runs in both directions.
	 */
	@Override
	public boolean onToolbar(int resId)
	{
		if(resId == R.id.actionbar_draw2 )
		{
			if(!mBaseFragment.isViewMode())
				disableMultiSelectionMode();
			if( editorFragment.getActionMode() == PhBaseDefine.PhActionMode.CROP)
			{
				editorFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
				ImageAPI imageAPI = ImageAPI.getInstance();
				imageAPI.setImgCropMode(0, 1);
			}		
			mCommonEditActionbar.hideEditPanel(false);
			editorFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
			if(editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
			{
				editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
			}		
			boolean bOnDraw = false;			
			ImageButton button = (ImageButton) mLlActionBar.findViewById(R.id.actionbar_draw2);
			bOnDraw = button.isSelected();
			mActionBarListener.onToolbar(resId, bOnDraw ? false : true);
			if(!bOnDraw)
				button.requestFocus();
		   
			editorFragment.setEditMode(1, true);	
	
			return true;
		}
		
		return super.onToolbar(resId);
	}

	@Override
	public void onUndo(View anchor)
	{
		editorFragment.onClickActionBarUndoRedo();
		
		if(!editorFragment.isViewMode()) // view모드가 아닐때만 multi select 모드 해제
		{
			disableMultiSelectionMode();
		}
		EvInterface.getInterface().IRedoUndo(1);
		if(!editorFragment.isViewMode()){
			editorFragment.SupportUndoAutofilter();
		}
	}
	
	/**
	 * Passing false does nothing. When true, focus goes to the right view menu if it is shown,
	 * otherwise to the right edit menu if that is shown; if neither is shown, nothing happens.
	 */
	public void setActionBarFocus(boolean bFocus)
	{
		if(bFocus)
		{
			if(mIbViewRightMenu.isShown())
			{
				setActionBarRightMenuFocus(true);
				
				mCommonEditActionbar.setActionBarRightEditMenuFocus(false);
			
			}
			else
			{
				if(mCommonEditActionbar.isRightEditMenuShown())
				{
					setActionBarRightMenuFocus(false);
										
					mCommonEditActionbar.setActionBarRightEditMenuFocus(true);
				}
			}
		}
	}
		
	
	/**
	 * Needs mActionBarMenu already created, as onCreateActionPopup does first. File items are
	 * added only when the left menu acts as exit. The third addMenu argument marks a checked
	 * state, here from filter running, protection, freeze or pen-frame display. Id 281 is deleted
	 * after the base class adds its items, so the mode toggle is removed whichever branch added
	 * it.
	 */
	@Override
	public void setActionbarRightMenu()
	{

		if(B2BConfig.USE_LeftMenuAsExit()){
			if(B2BConfig.USE_SaveMenu() && !B2BConfig.USE_ReadOnly())
				mActionBarMenu.addMenu( 1,R.drawable.popover_ico_save,false , checkPopoverItemEnable(1));
			
			if(B2BConfig.USE_SaveAsMenu())
				mActionBarMenu.addMenu( 3,R.drawable.popover_ico_saveas,false , checkPopoverItemEnable(3));
			
			if(B2BConfig.USE_ExportPdfMenu())
				mActionBarMenu.addMenu( 2, R.drawable.popover_ico_export, false ,checkPopoverItemEnable(2));
			
			if(B2BConfig.USE_ShareMenu())
				mActionBarMenu.addMenu( 326,R.drawable.popover_ico_send,false , checkPopoverItemEnable(326));
			
			if(B2BConfig.USE_PrintSDK())
				mActionBarMenu.addMenu(81,R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));
			
			if(B2BConfig.USE_InfoMenu())
				mActionBarMenu.addMenu( 87,R.drawable.popover_icon_info_n,false , checkPopoverItemEnable(87));

		}
		
		if ( !mBaseFragment.isViewMode() )
		{
			mActionBarMenu.addMenu(281, R.drawable.menu_icon_viewmode, false , checkPopoverItemEnable(281));
			if ( EvInterface.getInterface().IIsPenDataForFreeDraw() != 0 )
			{
				mActionBarMenu.addMenu( 337, R.drawable.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), checkPopoverItemEnable(337));
			}
			mActionBarMenu.addMenu( 4, R.drawable.menu_icon_findreplace,false , checkPopoverItemEnable(4));			
			
			mActionBarMenu.addMenu( 38, R.drawable.menu_icon_filter,	SheetAPI.getInstance().isRunningFilter(), checkPopoverItemEnable(38));
			mActionBarMenu.addMenu( 37, R.drawable.menu_icon_range,	false, checkPopoverItemEnable(37));
			mActionBarMenu.addMenu( 34, R.drawable.menu_icon_protectworksheet ,	editorFragment.IsProtectSheet(), checkPopoverItemEnable(34));
			mActionBarMenu.addMenu( 35, R.drawable.menu_icon_freeze,	editorFragment.IsFreezeSheet(), true);
			mActionBarMenu.addMenu( 36, R.drawable.menu_icon_recalculation,	false, checkPopoverItemEnable(36));
			mActionBarMenu.addMenu( 293, R.drawable.popover_ico_cellmove,false , true);
			mActionBarMenu.addMenu( 294, R.drawable.popover_ico_defaultwidth,	false, checkPopoverItemEnable(294));

		}
		else
		{
			
			// The edit toggle appears only when the document is not kept as original, has no pivot
			// table and an editor exists. A password document also needs BlackBerry and a binary
			// extension; for example, a password document on other builds gets no toggle.
			PhDocEditInfo docInfo = (PhDocEditInfo)editorFragment.getDocInfo();
			String filePath = docInfo.getOpenPath();
			String fileExt = filePath.substring( filePath.lastIndexOf(".") + 1);

			if(	!docInfo.isOriginalKeep()
					&& !editorFragment.IsPivotTableInDoc()
					&&  ( (B2BConfig.isBlackBerryApp() && CMModelDefine.CustomDialogFlags.isBinaryDoc(fileExt))
							|| !docInfo.isPassword() ) 
							&& CMModelDefine.CustomDialogFlags.HAS_EDITOR()) {
				mActionBarMenu.addMenu(281, R.drawable.menu_icon_editmode, false , checkPopoverItemEnable(281));
			}

			if ( EvInterface.getInterface().IIsPenDataForFreeDraw() != 0 )
			{
				mActionBarMenu.addMenu( 337, R.drawable.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), checkPopoverItemEnable(337));
			}
			
			mActionBarMenu.addMenu( 35, R.drawable.menu_icon_freeze,	editorFragment.IsFreezeSheet(), true);
			mActionBarMenu.addMenu( 293, R.drawable.popover_ico_cellmove,false , true);
		}

		super.setActionbarRightMenu();
		
		if(B2BConfig.USE_ViewModeChangeOnActionBarButton()){
			mActionBarMenu.deleteMenu(281);
		}
	}
	
	/**
	 * Adds nothing in view mode. The vertical textbox appears only for the trial company value.
	 * The hyperlink entry is gated by the same two flags that case 16 of checkPopoverItemEnable
	 * checks again.
	 */
	public void setPopoverItemInsert()
	{
		if ( !mBaseFragment.isViewMode() )
		{
			if(CMModelDefine.CustomDialogFlags.USE_Gallery())
			mActionBarMenu.addMenu( 23, R.drawable.popover_ico_image,false , true);		
			if(CMModelDefine.CustomDialogFlags.USE_Camera())
					mActionBarMenu.addMenu( 24, R.drawable.popover_ico_camera,false , true);	
				
			mActionBarMenu.addMenu( 119, R.drawable.popover_ico_textbox,false , true);	
			if(B2BConfig.COMPANY_LIST.POLARIS_Office_TRIAL == B2BConfig.COMPANY)
				mActionBarMenu.addMenu( 120, R.drawable.popover_ico_textbox_vertical,false , true);	
			
			mActionBarMenu.addMenu( 17, R.drawable.popover_ico_shape,false , true);
			mActionBarMenu.addMenu( 18, R.drawable.popover_ico_table,	false, checkPopoverItemEnable(18));
			mActionBarMenu.addMenu( 19, R.drawable.popover_ico_chart,	false, checkPopoverItemEnable(19));
			mActionBarMenu.addMenu( 96, R.drawable.popover_ico_symbol ,	false, checkPopoverItemEnable(96));
			
			if(	CMModelDefine.CustomDialogFlags.USE_HYPERLINK() 
					&& !B2BConfig.USE_DisableHyperLinkMenu())
			mActionBarMenu.addMenu( 16, R.drawable.popover_ico_hyperlink,	false, checkPopoverItemEnable(16));
			
		}
	}

	
	/**
	 * Each button gets its own selector from a separate call. Color.parseColor throws
	 * IllegalArgumentException if the configured background string cannot be parsed. Only the
	 * white icon theme swaps the icons; other themes keep the defaults.
	 */
	public void setSheetCustomUI(RelativeLayout layout)
	{
		CustomizingAPI customizingAPI = CustomizingAPI.getInstance();
		
		insertButton.setBackground(customizingAPI.getCustomButtonBackgroundColorSelector(false));
		menuButton.setBackground(customizingAPI.getCustomButtonBackgroundColorSelector(false));
		propertyButton.setBackground(customizingAPI.getCustomButtonBackgroundColorSelector(false));
		drawButton.setBackground(customizingAPI.getCustomButtonBackgroundColorSelector(false));

		layout.setBackgroundColor(Color.parseColor(customizingAPI.getActionbarBackgroundColor()));
		
		if(customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE){

			insertButton.setImageResource(R.drawable.actionbar_insert_whitetheme);
			menuButton.setImageResource(R.drawable.title_ico_menu_selector_whitetheme);
			propertyButton.setImageResource(R.drawable.actionbar_property_whitetheme);
			drawButton.setImageResource(R.drawable.actionbar_write_whitetheme);
		
		}
		
	}
	
	/**
	 * After the base call, the mStrTitle field is forwarded to the common bar rather than the
	 * argument.
	 */
	@Override
	public void setTitle(String title)
	{
		super.setTitle(title);
		mCommonEditActionbar.setTitle(mStrTitle);
	}
	
	/**
	 * True hides the title undo/redo buttons and blocks later refreshes. False lifts the block and
	 * refreshes immediately through updateMainActionBar.
	 */
	public void setUndoRedoCheck(boolean bUndoRedoChecked)
	{
		if(bUndoRedoChecked)
		{
			undoRedoChecked = true;
			mCommonEditActionbar.showTitleUndoRedo(false);
		}
		else
		{
			undoRedoChecked = false;
			updateMainActionBar();
		}
	}
	
	/**
	 * Disables and unfocuses free-write and the property button (which is also deselected), then
	 * the common bar's controls and the fragment's menus.
	 */
	public void sheetProtect()
	{
		mIbFreeWrite.setEnabled(false);
		mIbFreeWrite.setFocusable(false);
		
		propertyButton.setSelected(false);
		propertyButton.setEnabled(false);
		propertyButton.setFocusable(false);
		
		mCommonEditActionbar.sheetProtect();
		
		editorFragment.menuDisable();
	}
	
	/**
	 * Reverses sheetProtect, and also clears undoRedoChecked, which triggers a main action bar
	 * refresh.
	 */
	public void sheetUnProtect()
	{
		mIbFreeWrite.setEnabled(true);
		mIbFreeWrite.setFocusable(true);

		propertyButton.setEnabled(true);
		propertyButton.setFocusable(true);
		
		mCommonEditActionbar.sheetUnProtect();
		editorFragment.menuEnable();

		setUndoRedoCheck(false);
	}
	
	@Override
	public void show()
	{
		// After the base class shows the bar, the common bar's menus are re-enabled.
		super.show();
		if(mCommonEditActionbar != null)
			mCommonEditActionbar.setMenuEnabled(true);
	}
	@Override
	public void showTitle(boolean bShow)
	{
		super.showTitle(bShow);
		mCommonEditActionbar.showTitle(bShow);
	}
	
	/**
	 * The status from the first read is discarded. When bit 0x10 is set, mFileNameShow is cleared
	 * and the refresh continues in the same call. Control type 14 disables the property button.
	 * The undo/redo layout is refreshed only when at least one action is available; when neither
	 * is, it is left as it was.
	 */
	public void updateMainActionBar()
	{
		if(undoRedoChecked) return;

		EditAPI.getInstance().getEditStauts();
		
		if( mFileNameShow && ( EditAPI.getInstance().getEditStauts() & 0x10L ) != 0 )
		{
			mFileNameShow = false;
		}
		
		if( !mFileNameShow )
		{
			if(editorFragment.getScreenView().GetObjCtrlType() == 14)
			{
				PropertyBtnEnabled(false);
			}
			else
			{
				PropertyBtnEnabled(true);
			}

			if(canActivateUndo() || canActivateRedo())
				changeUndoRedoLayout();
		}

	}
	
	/**
	 * The base class updates first, then the common edit bar; updatePasswordMode below follows the
	 * same order.
	 */
	@Override
	public void updateNormalMode()
	{
		super.updateNormalMode();
		
		mCommonEditActionbar.updateNormalMode();
	}
	
	@Override
	public void updatePasswordMode() {

		super.updatePasswordMode();

		mCommonEditActionbar.updatePasswordMode();
	}
	
}
