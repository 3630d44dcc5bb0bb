/*
 * Builds and runs the action bar of the word-processor editor fragment. It puts its own title,
 * save, menu and draw buttons over a shared PhCommonEditActionBar, which it creates and wires to
 * the base class listeners. User input arrives through onActionMenu, onToolbar, onCommand and
 * onKeyAction, which open popover menus, switch between view and edit mode, or hand work to the
 * fragment and the EvInterface engine. Engine status bits read in updateMainActionBar drive header
 * and footer editing: changeBodyHeaderFooter records the top undo and redo entries on entry, and
 * changeUndoRedoLayout keeps undo inactive until the stack moves past that mark.
 * checkPopoverItemEnable decides, id by id, which popover items are enabled.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.component.PasswordFragment;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhBaseActionBar;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBarMenu;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.document.extension.actionbar.PopoverMenuItem;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.util.Locale;

/**
 * The header state 67108864 equals 0x4000000 and the footer state 134217728 equals 0x8000000, the
 * same bits that changeBodyHeaderFooter tests in the engine status; an onEdit of 0 means body
 * editing.
 */
public class WordEditActionBar extends PhBaseActionBar implements ActionBarDefine.onActionModeListener {
	
	/**
	 * Typed reference to the fragment passed to the constructor, used for word-specific calls such
	 * as OnHeaderFooterOption without casts.
	 */
	public WordEditorFragment editorFragment;
	public Activity activity;
	
	/**
	 * Looked up once in the constructor from the actionbar_edit_root layout;
	 * changeBodyHeaderFooter rewrites their text, icons and visibility when header or footer
	 * editing starts or ends.
	 */
	public TextView titleView;
	public ImageButton saveButton;
	public ImageButton menuButton;
	public ImageButton drawButton;
	
	/**
	 * Top entries of the engine's undo and redo stacks, captured when header or footer editing
	 * starts from the body; later compared with live values so undo stays inactive until a header
	 * or footer change is made.
	 */
	public int topUndoInfo = 0;
	public int topRedoInfo = 0;
	
	/**
	 * Set by the SHOW_ACTIONBAR_FILENAME command. While true, updateMainActionBar only refreshes
	 * the header/footer title, and it clears this flag once status bit 0x10 appears.
	 */
	protected boolean mFileNameShow = false;
	
	/**
	 * True from header/footer entry until the undo or redo top differs from the saved marks or
	 * editing returns to the body; while true, updateMainActionBar skips undo/redo layout
	 * refreshes.
	 */
	public boolean headerFooterUndoSaved = false;
	
	
	/**
	 * Order matters: the common edit bar must exist before its listeners, title and icons are set,
	 * and the buttons must be found before the B2B configuration branches change them. The docx
	 * icons are set first and replaced for extension types 29 and 32; the later LeftMenu flags can
	 * override these icons again.
	 */
	public WordEditActionBar(WordEditorFragment parentFragment, ActionBarDefine.onActionBarListener actionbarListener, String fileName) {
		super(parentFragment, actionbarListener, fileName);
		
		this.editorFragment = parentFragment;
		activity = editorFragment.getActivity();
		mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_docx_selector);
		
		mCommonEditActionbar = getPhCommonEditActionBar(editorFragment);
		mCommonEditActionbar.setTitle(mStrTitle);
		mCommonEditActionbar.setTitleResource(R.drawable.title_ico_edit_docx_selector);
		
		if(mDocExtType == 29) {
			mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_odt_selector);
			mCommonEditActionbar.setTitleResource(R.drawable.title_ico_edit_odt_selector);
		} else if(mDocExtType == 32) {
			mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_docm_selector);
		}

		mCommonEditActionbar.setActionBarListener(actionbarListener);
		mCommonEditActionbar.setActionToolbarListener(mActionToolbarListener);
		mCommonEditActionbar.setPopoverListener(mPopoverListener);
		mCommonEditActionbar.setActionPopupListener(mActionPopupListener);
		mCommonEditActionbar.setUndoListener(mActionBarUndoListener);
		mCommonEditActionbar.setRedoListener(mActionBarRedoListener);
		mCommonEditActionbar.setPropertiesListener(mActionBarPropertiesListener);
		mCommonEditActionbar.setKeyListener(mKeyListener);
		
		// titleView, saveButton, menuButton and drawButton all come from this one edit root inside
		// mLlActionBar.
		RelativeLayout actionbar = (RelativeLayout)mLlActionBar.findViewById(R.id.actionbar_edit_root);
		titleView = (TextView)actionbar.findViewById(R.id.actionbar_title);
		saveButton = (ImageButton)actionbar.findViewById(R.id.actionbar_save);
		menuButton = (ImageButton)actionbar.findViewById(R.id.actionbar_menu);
		drawButton = (ImageButton)actionbar.findViewById(R.id.actionbar_draw2);
		
		mLlActionBar.requestLayout();
		
    	if(B2BConfig.USE_CustomizingUI()) {
    		setWordCustomUI(actionbar);
    	}
    	
		mlbViewMode = (ImageButton) actionbar.findViewById(R.id.actionbar_view_mode);
		if(B2BConfig.USE_ViewModeChangeOnActionBarButton()) {
			mlbViewMode.setVisibility(View.VISIBLE);
			mlbViewMode.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// If a child popup of the action bar is open, it is closed first and the mode
					// switch is posted 500 ms later on a Handler for the clicking thread, so the
					// close is handled before the switch runs.
					if(editorFragment.isActionbarChildShowinig() == true) {
						editorFragment.onClickActionBarMenu(true);
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								switchEditMode();
							}
						}, 500);
					} else {
						switchEditMode();
					}
				}
			});
			
			// Read-only configurations hide the button again, although its click listener stays
			// attached.
			if(B2BConfig.USE_ReadOnly()) {
				mlbViewMode.setVisibility(View.GONE);
			}
		}

		// Without a left menu, both the view-mode left button and the edit-mode save button are
		// greyed out and made non-interactive; the LeftMenuAsExit check below can still swap their
		// icons to a back arrow.
		if(!B2BConfig.USE_LeftMenu()) {
			mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_docx_more_n);
			mIbViewLeftMenu.setEnabled(false);
			mIbViewLeftMenu.setLongClickable(false);
			saveButton.setImageResource(R.drawable.title_ico_edit_docx_more_n);
			saveButton.setEnabled(false);
			saveButton.setLongClickable(false);
		}
		if(B2BConfig.USE_LeftMenuAsExit()) {
			mIbViewLeftMenu.setImageResource(R.drawable.title_ico_back);
			saveButton.setImageResource(R.drawable.title_ico_back);
		}
	}
	
	/**
	 * Toggles between view and edit mode. The extension is the text after the last dot of the open
	 * path: "a.docx" gives "docx", and with no dot lastIndexOf returns -1, so the whole path is
	 * used. onChangeEditMode can veto the switch, and then the bar is left as it is. Otherwise the
	 * bar follows the fragment's resulting mode, with mIsRightFling set false for view mode and
	 * true for edit mode.
	 */
	private void switchEditMode() {
		final PhDocViewInfo docInfo = editorFragment.getDocInfo();
		final String mDocPath = docInfo.getOpenPath();
		final int beginIndex = docInfo.getOpenPath().lastIndexOf(".");
		final String strFilePath = mDocPath.substring(beginIndex + 1);

		// for RIM
		if (B2BConfig.isBlackBerryApp() && docInfo.isPassword() && CMModelDefine.CustomDialogFlags.isBinaryDoc(strFilePath)) {
			editorFragment.onDialog(DialogViewType.EDIT_ENCRYPTED_DOCUMENT, editorFragment.getDialogEventListener());
		} else {
			boolean isViewMode = !mBaseFragment.isViewMode();

			if(!editorFragment.onChangeEditMode(isViewMode))
				return;

			if (editorFragment.isViewMode()) {
				mCommonEditActionbar.mIsRightFling = false;
				onChangeActionMode(true, false);
			} else {
				mCommonEditActionbar.mIsRightFling = true;
				onChangeActionMode(false, false);
			}
		}
	}
	
	/**
	 * Fills the header/footer settings popover. The first-page and odd/even items show the option
	 * block fetched with index 0. The link-to-previous item that matches the current header or
	 * footer state is enabled only when the document has more than one section and the current
	 * page lies past section 1. For example, 3 sections with the page in section 2 enable it,
	 * while section 1 disables it.
	 */
	private void addHeaderFooterMenus() {
		EV.CONFIG_INFO mConfigInfo = EvInterface.getInterface().IGetConfig();
		EV.SECTION_INFO sectionInfo = EvInterface.getInterface().IGetSectionInfo(mConfigInfo.nCurPage);
		EV.HEADER_FOOTER_OPTION sectionOption = EvInterface.getInterface().IGetHeaderFooterOption(0);
		
		boolean secState = false;
		if(sectionInfo.nTotalSectionNum > 1 && sectionInfo.nSectionNum > 1) {
			secState = true;
		}
		mActionBarMenu.addMenu(288, 0, sectionOption.bOptionDifferentFirstPage, true);
		mActionBarMenu.addMenu(289, 0, sectionOption.bOptionDifferentOddEvenPage, true);
		
		if(getOnEdit() == 67108864) {
			mActionBarMenu.addMenu(290, 0, sectionOption.bHeaderLinkedToPreviousSection, secState);
		} else if(getOnEdit()  == 134217728) {
			mActionBarMenu.addMenu(291, 0, sectionOption.bFooterLinkedToPreviousSection, secState);
		}
	}
	
	/**
	 * Cancels a pending mode-switch toast before an edit toolbar runs; it does nothing before the
	 * common bar exists.
	 */
	public void PreRunEditToolbar() {
		if(mCommonEditActionbar != null) {
			mCommonEditActionbar.mSwitchToast.cancel();
		}
	}
	
	/**
	 * Keeps the view-mode property button and the edit bar's property button in the same selected
	 * state.
	 */
	public void PropertyBtnEnabled(boolean selected){
		mIbProperty.setSelected(selected);
		mCommonEditActionbar.PropertyBtnEnabled(selected);
	}
	

	/**
	 * Works as a toggle: if a menu is already showing, the call only dismisses it and returns
	 * false. A null anchor also returns false. The header/footer settings item builds a fresh edit
	 * menu anchored on v and filled by addHeaderFooterMenus; every other item gets the menu the
	 * common edit bar creates. Any other path returns true, even when no menu was created.
	 */
	public boolean actionBarPopupWindow(ActionBarDefine.ActionBarItem actionBarItem, View v) {
		mCommonEditActionbar.mSwitchToast.cancel();
		if(mActionBarMenu != null) {
			if(mActionBarMenu.isShowing() == true) {
				dismissMenu();
				return false;
			}
		}
		
		if(v == null) {
			return false;
		}

		switch (actionBarItem) {
		case SETTING_HEADERFOOTER:
			int id = v.getId();
			mActionBarMenu = getActionBarMenu(v);
			mActionBarMenu.setMenuType(actionBarItem, v);
			mActionBarMenu.setOutsideTouchable(true);
			addHeaderFooterMenus();
			break;
			
		default:
			mActionBarMenu = mCommonEditActionbar.createActionBarMenu(v);
			break;
		}
		
		if(mActionBarMenu != null) {
			runActionBarMenu();
		}
		
		return true;
	}

	/**
	 * Redo availability is bit 0x1 of a status word. In view mode the word is EditAPI's edit
	 * status; otherwise it is the engine's nStatusOP. For example, a status of 3 enables both redo
	 * and undo, and 2 enables only undo.
	 */
	@Override
    public boolean canActivateRedo(){
    	if(editorFragment.isViewMode()){
        	if((EditAPI.getInstance().getEditStauts() & 0x1) == 1){
        		return true;
        	}
        	else{
        		return false;
        	}
    	}
    	else{
        	if((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 1) == 1){
        		return true;
        	}
        	else{
        		return false;
        	}
    	}
    	
    }

	/**
	 * Same scheme as canActivateRedo, but tests bit 0x2.
	 */
	@Override
    public boolean canActivateUndo(){
    	if(editorFragment.isViewMode()){
        	if((EditAPI.getInstance().getEditStauts() & 0x2) == 2){
        		return true;
        	}
        	else{
        		return false;
        	}
    	}
    	else{
        	if((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 2) == 2){
        		return true;
        	}
        	else{
        		return false;
        	}
    	}
    	
    }
	
	@Override
	public void cancelSwitchToast(){
		if(mCommonEditActionbar != null){
			mCommonEditActionbar.mSwitchToast.cancel();
		}
	}
	
	/**
	 * Switches the title area between header, footer and body editing from bits 0x4000000 and
	 * 0x8000000 of the engine status; the header bit wins if both are set. Only leaving body
	 * editing (onEdit 0) shows the title and snapshots the undo/redo tops, so moving between
	 * header and footer keeps the first snapshot. Header and footer states hide save, enlarge and
	 * pad the title, and show the settings and check icons; body state restores the document title
	 * and the normal icons.
	 */
	public void changeBodyHeaderFooter(long statusOP){
		if((statusOP & 0x4000000L) == 0x4000000L){
			if(getOnEdit() == 0){
				showTitle(true);
				topUndoInfo = EvInterface.getInterface().IGetTopUndoDataInfo();
				topRedoInfo = EvInterface.getInterface().IGetTopRedoDataInfo();
				headerFooterUndoSaved = true;
			}
			setOnEdit(67108864);
			saveButton.setVisibility(View.GONE);
			titleView.setText(R.string.dm_page_header_edit);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			titleView.setPadding(Utils.dipToPixel(activity, 13), titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingBottom());
			drawButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.title_ico_setting));
			menuButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.actionbar_ico_check));
			
		}
		else if((statusOP & 0x8000000L) == 0x8000000L){
			if(getOnEdit() == 0){
				showTitle(true);
				topUndoInfo = EvInterface.getInterface().IGetTopUndoDataInfo();
				topRedoInfo = EvInterface.getInterface().IGetTopRedoDataInfo();
				headerFooterUndoSaved = true;
			}
			setOnEdit(134217728);
			saveButton.setVisibility(View.GONE);
			titleView.setText(R.string.dm_page_footer_edit);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			titleView.setPadding(Utils.dipToPixel(activity, 13), titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingBottom());
			drawButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.title_ico_setting));
			menuButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.actionbar_ico_check));
		}
		else{
			setOnEdit(0);
			saveButton.setVisibility(View.VISIBLE);
			titleView.setText(mStrTitle);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			titleView.setPadding(0, titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingBottom());
			drawButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.actionbar_write));
			menuButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.title_ico_menu_selector));
		}
		// Runs after the branches, so the view receives the updated state, including 0 on return
		// to the body.
		EvBaseView view = editorFragment.getScreenView();
		if(view != null){
			view.setHedaerFooterEditMode(getOnEdit());
		}
	}
	
	/**
	 * View mode defers to the base class. In edit mode the undo and redo buttons follow
	 * canActivateUndo and canActivateRedo. During header or footer editing, undo is then forced
	 * inactive while the engine's top undo entry still equals the snapshot taken on entry. The
	 * title undo/redo area is hidden only when both buttons are disabled.
	 */
	@Override
	public void changeUndoRedoLayout() {
		if(editorFragment.isViewMode()) {
			super.changeUndoRedoLayout();
		} else {
			if(canActivateUndo()){
				mCommonEditActionbar.setUndoActivate(true);
			} else {
				mCommonEditActionbar.setUndoActivate(false);
			}
			if(canActivateRedo()){
				mCommonEditActionbar.setRedoActivate(true);
			} else {
				mCommonEditActionbar.setRedoActivate(false);
			}
			
			if(getOnEdit() == 67108864 || getOnEdit() == 134217728){
				int undo = EvInterface.getInterface().IGetTopUndoDataInfo();
				if(mCommonEditActionbar.isUndoEnable() && undo == topUndoInfo){
					mCommonEditActionbar.setUndoActivate(false);
				}
			}
			
			if( mCommonEditActionbar.getUndoRedoBothDisabled() )
			{
				mCommonEditActionbar.showTitleUndoRedo(false);
			}
			else
			{
				mCommonEditActionbar.showTitleUndoRedo(true);
			}
		}
	}
	
	/**
	 * Returns whether popover item keyID should be enabled. Ids without a case, and cases that
	 * reach break, are enabled. Most checks read engine state at call time, so the result reflects
	 * the moment the menu is built.
	 */
	@Override
    public boolean checkPopoverItemEnable(int keyID){
    	switch(keyID){
    	// Disabled until the whole document has loaded, when engine status bit 0x10 is clear, for
    	// an editable encrypted document in the BlackBerry build, or for extension types 7 and 8.
    	case 1:
			if( (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x10) != 0x10
					|| !mBaseFragment.isTotalLoadComplete()
					|| (B2BConfig.isBlackBerryApp() && mBaseFragment.getDocInfo().IsEditableEncryptedDoc() )
					|| editorFragment.getDocInfo().getDocExtType() == 7
					|| editorFragment.getDocInfo().getDocExtType() == 8 ){
    			return false;
    		} else if(!mBaseFragment.isTotalLoadComplete()) {
    			return false;
    		}
    		break;
		// For these ids the result depends only on isTotalLoadComplete: both branches return false
		// while loading is incomplete.
		case 2:
		case 326:
			if((EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) != 4 && !mBaseFragment.isTotalLoadComplete()) {
				return false;
			}
			else if(!mBaseFragment.isTotalLoadComplete()) {
				return false;
			}
			break;
    	// Extension type 32 with SaveMacroDocument is always enabled. A password document outside
    	// read-only password mode depends on protect status bit 0x20. Otherwise the ternary
    	// reduces to isTotalLoadComplete, whatever bit 4 holds.
    	case 3:
			if(B2BConfig.USE_SaveMacroDocument() && mDocExtType == 32) {
				return true;
			}
			if(editorFragment.getDocInfo().isPassword() && !PasswordFragment.bIsReadOnlyMode) {
				return (EvInterface.getInterface().IGetBWPProtectStatusInfo() & 0x20) == 0x20;
			}
			return (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 4) != 4 && !mBaseFragment.isTotalLoadComplete() ? false : mBaseFragment.isTotalLoadComplete();
    	// Disabled while IsWebMode returns 1.
    	case 6:
    		return EvInterface.getInterface().IsWebMode() != 1;
    	// Needs a non-zero word count in the summary data.
    	case 7:
    		return EvInterface.getInterface().IGetSummaryData().nWords != 0;
    	case 8:
    		return !editorFragment.isReflowText();
    	// Like item 8 it is off for reflowed text, and it is also off for any password document.
    	case 9:
    		if(editorFragment.getDocInfo().isPassword()) {
    			return false;
    		}
    		return !editorFragment.isReflowText();
    	// The item is off when the hyperlink flag is off or the B2B config disables it. Then the
    	// selected object type decides: types 5 to 8 and 18 enable it outright, type 3 requires
    	// HyperLinkAPI to allow it, and any type other than 0 or 3 disables it. Types 0 and 3 then
    	// fall through to the caret check, which needs a caret state of 1 or 2.
    	case 16:
    		if(!CMModelDefine.CustomDialogFlags.USE_HYPERLINK() || B2BConfig.USE_DisableHyperLinkMenu())
    			return false;
    		
    		int subType = editorFragment.getScreenView().GetObjCtrlType();
    		
    		switch(subType)
    		{
    		case 0:
    			break;
    		case 3:
    			if(HyperLinkAPI.getInstance().getHyperLinkInfo_Enable() == false)
    				return false;
    			break;
    		case 5:
    		case 6:
    		case 7:
    		case 8:
    		case 18:
    			return true;
    		default:
    			return false;
    		}    		
    		
    		int caret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
    		return caret == 1 || caret == 2;
    	// The mask ~0x7fffffffL keeps bit 31 and above of the long status, so a status of
    	// 0x80000000 enables these items and 0x7fffffff does not.
    	case 17:
    	case 25:
    	case 119:
    	case 120:
    		// only the upper bits of the edit status tell whether an object may be inserted
    		return (EditAPI.getInstance().getEditStauts() & ~0x7fffffffL) != 0L;
    	// Enabled only in portrait orientation; landscape and undefined orientations disable these
    	// items.
    	case 41:
    	case 48:
    		if(activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT){
    			return false;
    		}
    		break;
    	// Needs at least one bookmark in the document.
    	case 53:
    		if(EvInterface.getInterface().IGetBookmarkCount_Editor() == 0)
    			return false;
    		
    		break;
    	case 81:
    		return PrintHelper.isSupportPrint();
    	// Symbol insertion needs caret state 1 or 2, the same test the hyperlink item ends with.
    	case 96:
			int isInsertSymbol = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
			if (isInsertSymbol == 1 || isInsertSymbol == 2) {
				return true;
			} else {
				return false;
			}
    	// Probes for an English spell checker by requesting a session with a no-op listener, since
    	// no suggestions are ever asked for. A null session, which TextServicesManager returns
    	// when no checker is available, disables the item; otherwise the session is closed at
    	// once.
    	case 259:
    		{
    			TextServicesManager textServicesManager = (TextServicesManager)activity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
				SpellCheckerSession.SpellCheckerSessionListener listener = new SpellCheckerSession.SpellCheckerSessionListener() {
					@Override
					public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
					}
					@Override
					public void onGetSuggestions(SuggestionsInfo[] results) {
					}
				};
				SpellCheckerSession session = textServicesManager.newSpellCheckerSession(null, Locale.ENGLISH, listener, false);  
				if (session == null) {
					return false;
				} else {
					session.close();
					return true;
				}
    		}
    	// Page move needs more than one page; a single-page document disables it.
    	case 297:
    		return (EvInterface.getInterface().IGetConfig().nTotalPages == 1) ? false : true;
    	default:
    		break;
    	}
    	return true;
    }

	/**
	 * Acts only in MULTI_SELECT mode: it clears the shape multi-selection in ShapeAPI and returns
	 * the fragment to NORMAL. Other modes are left alone.
	 */
	public void disableMultiSelectionMode() {
		if (editorFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT) {
			ShapeAPI.getInstance().setMultiSelection(false);
			editorFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
		}
	}

	/**
	 * Every menu made here is a PhEditActionBarMenu that reports to mActionBarMenuListener.
	 */
	@Override
	public PhViewActionBarMenu getActionBarMenu(View anchorView) {
		PhEditActionBarMenu actionbarMenu =  new PhEditActionBarMenu(mBaseFragment, anchorView, mActionBarMenuListener);
		return actionbarMenu;
	}
	
	/**
	 * The header/footer state lives in the common edit bar; this class reads and writes it only
	 * through getOnEdit and setOnEdit.
	 */
	@Override
	public int getOnEdit() {
		return mCommonEditActionbar.getOnEdit();
	}
	
	/**
	 * Called once from the constructor; the fragment fills the first two constructor parameters
	 * and this bar the third.
	 */
	public PhCommonEditActionBar getPhCommonEditActionBar(WordEditorFragment editFragment)
	{
		return new PhCommonEditActionBar(editFragment, editFragment, this);
	}
	
	/**
	 * Handles a tapped menu item. Edit mode first leaves multi-selection. The common edit bar gets
	 * the first chance; only items it does not consume are handled here by view id, and unknown
	 * ids go to the base class. The menu is dismissed on every path, including when the common bar
	 * consumed the item.
	 */
	@Override
	public void onActionMenu(View v){
		
		if(!editorFragment.isViewMode()) {
			disableMultiSelectionMode();
		}
		
		 if(mCommonEditActionbar.onActionMenu(v)){
			 
		 }	else {
			 int id =v.getId();
			 switch (id) {
			 case 281:
				 switchEditMode(); // view<->edit
					break;
				 
			case 4: 
				onChangeActionbar(R.id.actionbar_find);
				break;
				
			// Header/footer option checkboxes send their new checked state to the fragment, which
			// applies it at once; an item that is not a PopoverMenuItem is ignored.
			case 288:
			case 289:
			case 290:
			case 291:
				if(v instanceof PopoverMenuItem) {
					PopoverMenuItem menuItem = (PopoverMenuItem)v; // Checkbox
					editorFragment.OnHeaderFooterOption(id, menuItem.isChecked());
					editorFragment.OnHeaderFooterOptionApply();
				}
				break;
				
			case 297:
				onChangeActionbar(297);
				break;
				
			default:
				super.onActionMenu(v);
				break;
			}
		 }
		dismissMenu();
	}
	
	/**
	 * Returns true on every path. It does nothing while loading is incomplete under
	 * USE_ChangeModeInTotalLoadComplete, for a password document in view mode, or in edit mode
	 * with a header/footer session active. Otherwise the mode change is announced when configured
	 * and the common bar switches. A forced switch skips the multi-selection reset and the menu
	 * dismissal.
	 */
	@Override
	public boolean onChangeActionMode(boolean isViewMode, boolean isForce) {
		
		if(B2BConfig.USE_ChangeModeInTotalLoadComplete() && mBaseFragment.isTotalLoadComplete() == false) {
			return true;
		}
		
		boolean isPrevViewMode = editorFragment.isViewMode();
		
		// A non-zero onEdit means header or footer editing is active.
		boolean isEditEnabled = getOnEdit() == 0 ? false : true;
		// Password Doc
		PhDocEditInfo docInfo = (PhDocEditInfo)editorFragment.getDocInfo();
		if (docInfo.isPassword() && editorFragment.isViewMode()) {
			return true;
		}
		
		if (!isPrevViewMode && isEditEnabled) {
			return true;
		}
		if(B2BConfig.USE_ModeChange_Notification()) {
			B2BConfig.notifyModeChange(!isViewMode); //notify Edit mode
		}
		
		if(isForce){
			mCommonEditActionbar.changeActionbarMode(isViewMode, isForce);
			return true;
		}
		
		if(!isViewMode){ // <- edit mode
			disableMultiSelectionMode(); // multi selection --> normal mode
		}		
		dismissMenu();
		mCommonEditActionbar.changeActionbarMode(isViewMode, isForce);
		
		return true;
	}
	
	/**
	 * Types 7 and 343 hide the main bar and show a new title bar of the matching TTS type. Type 66
	 * hides and drops that title bar and shows the main bar again. Other types go to the base
	 * class.
	 */
	@Override
	public void onChangeActionbar(int NewActionbarType) {
		switch(NewActionbarType) {
			case 7:
				mLlActionBar.setVisibility(View.GONE);
				mTitleActionbar = new PhTitleViewActionBar(mBaseFragment , ActionBarDefine.ActionBarType.TTS);
				mTitleActionbar.show();
				break;
			case 343:
				mLlActionBar.setVisibility(View.GONE);
				mTitleActionbar = new PhTitleViewActionBar(mBaseFragment , ActionBarDefine.ActionBarType.MORE_TTS);
				mTitleActionbar.show();
				break;
			case 66:
				if(mTitleActionbar != null) {
					mTitleActionbar.hide(true);
				}
				mTitleActionbar = null;
				mLlActionBar.setVisibility(View.VISIBLE);
				break;
			default:
				super.onChangeActionbar(NewActionbarType);
				break;
		}
	}
	
	/**
	 * Closes the keyboard, the edit panel and the gesture popup menu. During header or footer
	 * editing, the menu button (showing the check icon then) clears its selection, applies the
	 * pending options and sends navigation command 2 to the engine.
	 */
	public void onClickActionBarMenu(View v)
	{
		editorFragment.getScreenView().onShowIme(false);
		if (mCommonEditActionbar!=null)
		{
			mCommonEditActionbar.hideEditPanel(false);
		}
		if (editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
		{
			editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
		}
		if(getOnEdit() != 0){
			mCommonEditActionbar.setEditRightMenuSelected(false);
			mIbViewRightMenu.setSelected(false);

			editorFragment.OnHeaderFooterOptionApply();
			EvInterface.getInterface().ISetHeaderFooterNavigation(2);
		}
	}
	
	/**
	 * Handles the word-specific part of each command, then always passes the same command to the
	 * base class, so the base handling also runs for the default case. Callers must pass the
	 * argument types each case casts to; for example, CHANGE_MODE needs two Booleans, view mode
	 * and force.
	 */
	@Override
	public void onCommand(ActionBarDefine.ActionBarCmd eActionBarCmd, Object... objects) {
		switch (eActionBarCmd) {
		case CHANGE_SCREEN_FIRST:
			mCommonEditActionbar.changeActionbarMode();
			break;
		case CLICK_RIGHT_MENU:
			mBaseFragment.onClickActionBarMenu(true);
			onCreateActionPopup((View) objects[0]);
			break;
		case UPDATE_ACTIONBAR_NAME:
			setTitle(FileUtils.getFileName((String) objects[0]));
			break;
		case ACTION_PRE_RUN_EDIT_TOOLBAR:
			PreRunEditToolbar();
			break;
		case SHOW_ACTIONBAR_FILENAME:
			mFileNameShow = (Boolean) objects[0];
			break;
		case UPDATE_ACTIONBAR:
			updateMainActionBar();
			break;
		case NAVI_SCREEN:
			mCommonEditActionbar.onCommand(eActionBarCmd);
			break;
		case CHANGE_MODE:
			// Extension types 7 and 8 skip the mode change here.
			if(mBaseFragment.getDocInfo().getDocExtType() != 7 && mBaseFragment.getDocInfo().getDocExtType() != 8 ){
				mCommonEditActionbar.changeActionbarMode( (Boolean) objects[0], (Boolean) objects[1]);
			}
			break;
		case UPDATE_ACTIONBAR_EDITREDOUNDOSTATE:
			mCommonEditActionbar.showRedoUndoLayout((Boolean) objects[0]);
			break;
		case UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT:
			updateNormalMode();
			onChangeActionMode(true, false);
			break;
		case SET_ACTIONBAR_FOCUS:
			setActionBarFocus((Boolean) objects[0]);
			break;
		case DOC_REFLOW:
			if((Boolean)objects[0] == true){
				drawButton.setEnabled(true);
			} else {
				drawButton.setEnabled(false);
			}
			break;
		default:
			break;
		}
		
		super.onCommand(eActionBarCmd, objects);
	}
	
	/**
	 * Rebuilds the popover for the tapped button. It cancels the switch toast, dismisses any open
	 * menu, clears a still-selected button and creates a menu through the common bar. Insert hides
	 * input UI and adds the insert items. In body editing the menu button fills the right menu; in
	 * header/footer editing it adds no items and applies the options like onClickActionBarMenu
	 * before runActionBarMenu.
	 */
	@Override
	public void onCreateActionPopup(View v) {
		onPreOnClick();
		dismissMenu();

		if(mActionBarMenu != null && mActionBarMenu.isButtonSelected()) {
			mActionBarMenu.onButtonSelectDisable();
		}
		mActionBarMenu = mCommonEditActionbar.createActionBarMenu(v);
		int id = v.getId();
		if(id == R.id.actionbar_insert){
			editorFragment.getScreenView().onShowIme(false);
			mCommonEditActionbar.hideEditPanel(false);
			if (editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing()){
				editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismiss();
			}
			
			setPopoverItemInsert();
		} else if(id == R.id.actionbar_menu){
			if(getOnEdit() == 0){
				setActionbarRightMenu();
			}else{
				v.setSelected(false);
				editorFragment.OnHeaderFooterOptionApply();
				EvInterface.getInterface().ISetHeaderFooterNavigation(2);
			}
		}
		runActionBarMenu();
	}
	
	/**
	 * Performs the same steps as onCreateActionPopup, as a separate entry point that overrides
	 * nothing.
	 */
	public void onCreateSlidingPopup(View v) {
		onPreOnClick();
		dismissMenu();

		if(mActionBarMenu != null && mActionBarMenu.isButtonSelected()) {
			mActionBarMenu.onButtonSelectDisable();
		}
		mActionBarMenu = mCommonEditActionbar.createActionBarMenu(v);
		int id = v.getId();
		if(id == R.id.actionbar_insert){
			editorFragment.getScreenView().onShowIme(false);
			mCommonEditActionbar.hideEditPanel(false);
			if (editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing()){
				editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismiss();
			}
			
			setPopoverItemInsert();
		} else if(id == R.id.actionbar_menu){
			if(getOnEdit() == 0){
				setActionbarRightMenu();
			}else{
				v.setSelected(false);
				editorFragment.OnHeaderFooterOptionApply();
				EvInterface.getInterface().ISetHeaderFooterNavigation(2);
			}
		}
		runActionBarMenu();
	}

	/**
	 * The return value says whether the key was consumed. Enter, center, soft-right and F2 are not
	 * consumed; F2 also focuses the document. Back and Tab move focus from the right menus back to
	 * the document. Escape is consumed only when it closes an open menu. Up and down are not
	 * consumed, left and right close an open menu without consuming the key, and every other key
	 * is consumed.
	 */
	@Override
	public boolean onKeyAction(final View view, final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_SOFT_RIGHT:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			break;
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_TAB:
			mIbViewRightMenu.clearFocus();
			mCommonEditActionbar.viewRightMenuClearFocus();
			editorFragment.setFocus();
			return false;
		case KeyEvent.KEYCODE_F2:
			editorFragment.setFocus();
			break;
		case KeyEvent.KEYCODE_ESCAPE:
			if (mActionBarMenu != null && mActionBarMenu.isShowing()){
				mActionBarMenu.dismiss();
				mIbViewRightMenu.clearFocus();
				mCommonEditActionbar.viewRightMenuClearFocus();
				editorFragment.setFocus();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
			return false;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (mActionBarMenu != null && mActionBarMenu.isShowing()){
				mActionBarMenu.dismiss();
			}
			break;
		default:
			return true;
		}
		return false;
	}

	@Override
	public void onLocaleChanged(int activeLangType) {
		super.onLocaleChanged(activeLangType);
		mCommonEditActionbar.onLocaleChanged();
	}
	
	/**
	 * Same effect as cancelSwitchToast, run before a popup is built.
	 */
	public void onPreOnClick(){
		if(mCommonEditActionbar != null){
			mCommonEditActionbar.mSwitchToast.cancel();
		}
	}

	/**
	 * Closes menus, leaves multi-selection in edit mode and opens edit panel 0 there; the gesture
	 * popup is dismissed last.
	 */
	@Override
	public void onProperties(View v){
		dismissMenu();
		if(!editorFragment.isViewMode()){
			disableMultiSelectionMode();
		}
		if (!mBaseFragment.isViewMode()) {
			mCommonEditActionbar.showEditPanel(0);
		}
		if (editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing()){
			editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismiss();
		}
	}
	
	/**
	 * The fragment is notified first; onRedo passes 0 and onUndo passes 1 to the same IRedoUndo
	 * engine call.
	 */
	@Override
	public void onRedo(View v){
		editorFragment.onClickActionBarUndoRedo();
		if(!editorFragment.isViewMode()){
			disableMultiSelectionMode();
		}
		EvInterface.getInterface().IRedoUndo(0);
	}

	/**
	 * The draw button has two roles. In body editing it hides input UI, forces the soft keyboard
	 * hidden and reports the toggled selection to the listener, then returns true. In
	 * header/footer editing, where it shows the settings icon, it opens the header/footer settings
	 * popover and returns false. Other ids go to the base class.
	 */
	@Override
	public boolean onToolbar(int id) {
		if (id == R.id.actionbar_draw2) {
			if(!mBaseFragment.isViewMode()){
				disableMultiSelectionMode();
			}
			editorFragment.getScreenView().onShowIme(false);
			if(getOnEdit() == 0){
				activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				mCommonEditActionbar.hideEditPanel(false);
				if (editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
				{
					editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
				}
				boolean isSelected = !drawButton.isSelected();
				mActionBarListener.onToolbar(id, isSelected);
				return true;
			}else{
				mCommonEditActionbar.hideEditPanel(false);
				if (editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
				{
					editorFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismiss();
				}
				actionBarPopupWindow(ActionBarDefine.ActionBarItem.SETTING_HEADERFOOTER, drawButton);
				return false;
			}
		}
		return super.onToolbar(id);
	}

	@Override
	public void onUndo(View v){
		editorFragment.onClickActionBarUndoRedo();
		if(!editorFragment.isViewMode()){
			disableMultiSelectionMode();
		}
		EvInterface.getInterface().IRedoUndo(1);
	}
	
	/**
	 * Only an init call moves focus. The first choice is the view right menu when shown, then the
	 * edit right menu, then a showing Done button on the title bar; false leaves focus unchanged.
	 */
	public void setActionBarFocus(boolean isInit) {
		if (isInit) {
			if (mIbViewRightMenu.isShown()) {
				setActionBarRightMenuFocus(true);
				mCommonEditActionbar.setActionBarRightEditMenuFocus(false);
			} else if (mCommonEditActionbar.isRightEditMenuShown()) {
				setActionBarRightMenuFocus(false);
				mCommonEditActionbar.setActionBarRightEditMenuFocus(true);
			} else if (mTitleActionbar != null && mTitleActionbar.isBtnDoneShowing()) {
				mTitleActionbar.setBtnDoneFocus(true);
			}
		}
	}
	
	/**
	 * Fills the right popover. With LeftMenuAsExit, the save, save-as, export, share, print and
	 * info items come first, each behind its config flag. Edit mode adds a fixed list with view
	 * mode, find, layout, page items, TTS and optional tracking. View mode adds the edit-mode item
	 * only for documents that may be edited. The base class appends its items last, and item 281
	 * is then removed when a dedicated view-mode button exists.
	 */
	@Override
	public void setActionbarRightMenu() {
		
		if(B2BConfig.USE_LeftMenuAsExit()) {
			if(B2BConfig.USE_SaveMenu() && !B2BConfig.USE_ReadOnly()) {
				mActionBarMenu.addMenu(1, R.drawable.popover_ico_save, false, checkPopoverItemEnable(1));
			}
			if(B2BConfig.USE_SaveAsMenu()) {
				mActionBarMenu.addMenu(3, R.drawable.popover_ico_saveas, false, checkPopoverItemEnable(3));
			}
			if(B2BConfig.USE_ExportPdfMenu()) {
				mActionBarMenu.addMenu(2, R.drawable.popover_ico_export, false, checkPopoverItemEnable(2));
			}
			if(B2BConfig.USE_ShareMenu()) {
				mActionBarMenu.addMenu(326, R.drawable.popover_ico_send, false, checkPopoverItemEnable(326));
			}
			if(B2BConfig.USE_PrintSDK()) {
				mActionBarMenu.addMenu(81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));
			}
			if(B2BConfig.USE_InfoMenu()) {
				mActionBarMenu.addMenu(87, R.drawable.popover_icon_info_n, false, checkPopoverItemEnable(87));
			}
		}
		
		if(!mBaseFragment.isViewMode()){
			mActionBarMenu.addMenu(281, R.drawable.menu_icon_viewmode, false, checkPopoverItemEnable(281));
			
			if(EvInterface.getInterface().IIsPenDataForFreeDraw() != 0 && this.mDocExtType != 29){
				mActionBarMenu.addMenu(337, R.drawable.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), checkPopoverItemEnable(337));
			}
			
			mActionBarMenu.addMenu(4, R.drawable.menu_icon_findreplace, false, checkPopoverItemEnable(4));			
			mActionBarMenu.addMenu(9, R.drawable.menu_icon_pagelayout, false, checkPopoverItemEnable(9));
			mActionBarMenu.addMenu(352, R.drawable.menu_icon_pagebreak, false, true);
			mActionBarMenu.addMenu(329, R.drawable.menu_icon_pagebackground, false, true);

			mActionBarMenu.addMenu(7, R.drawable.menu_icon_tts, false, checkPopoverItemEnable(7));
			
			// Adds 320 while tracking is off and 321 while it is on, plus the tracking settings
			// item 322; type 29 gets none of these.
			if( B2BConfig.USE_TrackChange() && this.mDocExtType != 29) {
				if(!TraceAPI.getInstance().isTraceEnabled()) {
					mActionBarMenu.addMenu(320, R.drawable.menu_icon_trace, false, true);
				} else {
					mActionBarMenu.addMenu(321, R.drawable.menu_icon_trace, false, true);
				}
				mActionBarMenu.addMenu(322, R.drawable.menu_icon_trace_setting, false, true);
			}
			
			mActionBarMenu.addMenu(297, R.drawable.menu_icon_pagemove, false, checkPopoverItemEnable(297));
			mActionBarMenu.addMenu(121, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(121));
			
		}else{
			// In view mode, extension type 18 gets only the view settings item before the base
			// class items.
			if(this.mDocExtType == 18){
				mActionBarMenu.addMenu(121, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(121));
			}else{
				PhDocViewInfo docInfo = (PhDocViewInfo)editorFragment.getDocInfo();
				final String mDocPath = docInfo.getOpenPath();
				final int beginIndex = docInfo.getOpenPath().lastIndexOf(".");
				String strFilePath = mDocPath.substring(beginIndex + 1);

				// The edit-mode item needs a document that is not kept as original and that is
				// either not password protected or, in the BlackBerry build, a file isBinaryDoc
				// accepts; && binds tighter than ||, so the BlackBerry check pairs with
				// isBinaryDoc. Type 29 also needs ODT_SUPPORT_MODE to be 1.
				if (!((PhDocEditInfo)docInfo).isOriginalKeep()
						&& (B2BConfig.isBlackBerryApp() && CMModelDefine.CustomDialogFlags.isBinaryDoc(strFilePath) || !docInfo.isPassword()))
						{
					if (CMModelDefine.CustomDialogFlags.HAS_EDITOR())
					{
						if (mDocExtType != 29
							|| (mDocExtType == 29 && CMModelDefine.CustomDialogFlags.ODT_SUPPORT_MODE() == 1))
						{
							mActionBarMenu.addMenu(281, R.drawable.menu_icon_editmode, false, checkPopoverItemEnable(281));
						}
					}
				}
				if(EvInterface.getInterface().IIsPenDataForFreeDraw() != 0 && this.mDocExtType != 29)
				{
					mActionBarMenu.addMenu(337, R.drawable.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), checkPopoverItemEnable(337));
				}
				mActionBarMenu.addMenu(53, R.drawable.menu_icon_bookmark, false, checkPopoverItemEnable(53));
				mActionBarMenu.addMenu(297,R.drawable.menu_icon_pagemove, false, checkPopoverItemEnable(297));
				// For type 29 with spell checking on, the view settings item is added only when an
				// English spell-checker session can be opened, probed the same way as item 259.
				if(this.mDocExtType == 29 && CMModelDefine.CustomDialogFlags.USE_SPELL_CHECK() )
				{
					SpellCheckerSession.SpellCheckerSessionListener listener = new SpellCheckerSession.SpellCheckerSessionListener() {
	
						@Override
						public void onGetSentenceSuggestions(
								SentenceSuggestionsInfo[] results) {
						}
	
						@Override
						public void onGetSuggestions(SuggestionsInfo[] results) {
						}
					};
					TextServicesManager tsm = (TextServicesManager)editorFragment.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
					SpellCheckerSession session = tsm.newSpellCheckerSession(null, Locale.ENGLISH, listener, false);  
					if (session != null)
					{
						session.close();
						mActionBarMenu.addMenu(121, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(121));
					}
				}
				else
				{
					mActionBarMenu.addMenu(121, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(121));
				}
			}
		}
		super.setActionbarRightMenu();
		
		if(B2BConfig.USE_ViewModeChangeOnActionBarButton()) {
			mActionBarMenu.deleteMenu(281);
		}
	}

	/**
	 * The value is stored in the common bar; changeBodyHeaderFooter is the main writer.
	 */
	public void setOnEdit(int onEdit) {
		mCommonEditActionbar.setOnEdit(onEdit);
	}
	
	/**
	 * Gallery and camera items follow the custom dialog flags. Body editing also offers text
	 * boxes, shapes, tables, charts (not for type 29), symbols and more; header/footer editing
	 * adds only symbols.
	 */
	public void setPopoverItemInsert(){
		if( CMModelDefine.CustomDialogFlags.USE_Gallery() ) {
			mActionBarMenu.addMenu(23, R.drawable.popover_ico_image, false, true);
		}
		if( CMModelDefine.CustomDialogFlags.USE_Camera() ) {
			mActionBarMenu.addMenu(24, R.drawable.popover_ico_camera, false, true);
		}
		
		if(getOnEdit() == 0){
			mActionBarMenu.addMenu(119, R.drawable.popover_ico_textbox, false, checkPopoverItemEnable(119));
			mActionBarMenu.addMenu(120, R.drawable.popover_ico_textbox_vertical, false, checkPopoverItemEnable(120));
			mActionBarMenu.addMenu(17, R.drawable.popover_ico_shape, false, checkPopoverItemEnable(17));
			mActionBarMenu.addMenu(18, R.drawable.popover_ico_table, false, true);
			if(mDocExtType != 29)
				mActionBarMenu.addMenu(19, R.drawable.popover_ico_chart, false, true);
			
		    mActionBarMenu.addMenu(96, R.drawable.popover_ico_symbol, false, checkPopoverItemEnable(96));
			mActionBarMenu.addMenu(133, R.drawable.popover_ico_etc, false, true);
			
		} else {
			mActionBarMenu.addMenu(96, R.drawable.popover_ico_symbol, false, checkPopoverItemEnable(96));
		}		
	}
	
	/**
	 * mStrTitle is read after the base call, so the common bar gets the value the base class left
	 * there.
	 */
	@Override
	public void setTitle(String strTitle) {
		super.setTitle(strTitle);
		mCommonEditActionbar.setTitle(mStrTitle);
	}
	
	/**
	 * Applies CustomizingAPI colours to the button backgrounds, the title font and the bar
	 * background; Color.parseColor throws IllegalArgumentException on a malformed colour string.
	 * The white icon theme swaps the menu and draw icons.
	 */
	public void setWordCustomUI(RelativeLayout actionbarLayout) {
		CustomizingAPI mCustomAPI = CustomizingAPI.getInstance();
		saveButton.setBackground(mCustomAPI.getCustomButtonBackgroundColorSelector(false));
		menuButton.setBackground(mCustomAPI.getCustomButtonBackgroundColorSelector(false));
		drawButton.setBackground(mCustomAPI.getCustomButtonBackgroundColorSelector(false));
		titleView.setTextColor(Color.parseColor(mCustomAPI.getActionbarFontColor()));
		actionbarLayout.setBackgroundColor(Color.parseColor(mCustomAPI.getActionbarBackgroundColor()));
		if(mCustomAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
			menuButton.setImageResource(R.drawable.title_ico_menu_selector_whitetheme);
			drawButton.setImageResource(R.drawable.actionbar_write_whitetheme);
		}
	}
	
	/**
	 * Re-enables the common bar's menu each time the bar is shown.
	 */
	@Override
	public void show(){
		super.show();
		if(mCommonEditActionbar != null) {
			mCommonEditActionbar.setMenuEnabled(true);
		}		
	}
	
	@Override
	public void showTitle(boolean bShow){
		super.showTitle(bShow);
		mCommonEditActionbar.showTitle(bShow);
	}

	/**
	 * Refreshes the bar from the engine's current op info. While mFileNameShow is set, only the
	 * header/footer title is updated, and status bit 0x10 ends that phase within the same call, so
	 * the full refresh below runs right away. The full refresh sets the property button (off for
	 * object type 14), updates the header/footer state, drops the undo snapshot when needed and
	 * rebuilds undo/redo for status bits 1, 2 or 0x10.
	 */
	public void updateMainActionBar(){
		EV.BWP_OP_INFO info = EvInterface.getInterface().IGetBWPOpInfo_Editor();
		if(mFileNameShow){
			changeBodyHeaderFooter(info.nStatusOP);
			if((info.nStatusOP & 0x10) != 0){
				mFileNameShow = false;
			}
		}
		
		if(!mFileNameShow){
			if(editorFragment.getScreenView().GetObjCtrlType() == 14){
				PropertyBtnEnabled(false);
			} else {
				PropertyBtnEnabled(true);
			}
			
			changeBodyHeaderFooter(info.nStatusOP);
			// Example: on entering header editing the tops are saved and headerFooterUndoSaved is
			// true, so the undo/redo layout is left alone. After the first header edit the undo
			// top differs, the flag drops and changeUndoRedoLayout runs. Returning to the body
			// also drops the flag.
			if(getOnEdit() == 67108864 || getOnEdit() == 134217728){
				if(headerFooterUndoSaved){
					int undo = EvInterface.getInterface().IGetTopUndoDataInfo();
					int redo = EvInterface.getInterface().IGetTopRedoDataInfo();
					if(undo != topUndoInfo || redo != topRedoInfo){
						headerFooterUndoSaved = false;
					}
				}
			} else {
				headerFooterUndoSaved = false;
			}
			if(!headerFooterUndoSaved){
				if((info.nStatusOP & 2) == 2 || (info.nStatusOP & 1) == 1){
					changeUndoRedoLayout();
				}
				if((info.nStatusOP & 0x10) != 0){
					changeUndoRedoLayout();
				}
			}
		}
	}
	
	@Override
	public void updateNormalMode() {
		super.updateNormalMode();
		mCommonEditActionbar.updateNormalMode();
	}
	
	@Override
	public void updatePasswordMode() {
		super.updatePasswordMode();
		mCommonEditActionbar.updatePasswordMode();
	}
}
