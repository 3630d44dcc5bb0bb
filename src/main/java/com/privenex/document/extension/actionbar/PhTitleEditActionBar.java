/*
 * Chooses and builds the title bar for each edit-screen ActionBarType, and hands any other type to
 * the view-mode mapping of the parent. getActionbar creates a new inner BaseActionbar subclass for
 * the requested type. Each subclass constructor presets its title and tooltip resource ids. Its
 * inflate() then shows or hides the check image button and the done button and writes the title.
 * Some variants take update() calls that change the title, button image or tooltip later, and
 * several of those only store a title id that is read by the next inflate(). Click handlers cast
 * the host activity or fragment to one specific screen class, so those variants throw
 * ClassCastException on any other host.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;

import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.sheet.activities.SheetCFActivity;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.word.PageLayoutActivity;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

/**
 * Title action bar variants used by the edit screens.
 */
public class PhTitleEditActionBar extends PhTitleViewActionBar {

	/**
	 * Each constructor passes its host, either a fragment or an activity, and the type straight to
	 * the parent. The overloads differ only in the optional default resource id or style type.
	 */
	public PhTitleEditActionBar(DocumentFragment fragment, ActionBarType type) {
		super(fragment, type);
	}

	public PhTitleEditActionBar( Activity activity, ActionBarType type ){
		super( activity, type );
	}
	
	public PhTitleEditActionBar(DocumentFragment fragment, ActionBarType type, int defaultResourceId) {
		super(fragment, type, defaultResourceId);
	}
	
	public PhTitleEditActionBar( Activity activity, ActionBarType type, int defaultResourceId ) {
		super(activity, type, defaultResourceId);
	}

	public PhTitleEditActionBar(DocumentFragment fragment, ActionBarType type, StyleType styleType) {
		super(fragment, type, styleType);
	}
	
	public PhTitleEditActionBar( Activity activity, ActionBarType type, StyleType styleType ){
		super( activity, type, styleType );
	}
	
	/**
	 * Returns a new instance on every call, so the caller always gets the constructor defaults
	 * rather than state left over from an earlier bar. Unlisted types are resolved by the parent's
	 * mapping.
	 */
	@Override
	public BaseActionbar getActionbar(ActionBarType eType) {
		BaseActionbar actionbar = null;
		switch(eType)
		{
			case INSERT_HYPERLINK:
			{
				actionbar = new InsertHyperlinkActionbar();
			}
			break;
			case CHART_LIST:
			{
				actionbar = new ChartListActionbar();
			}
			break;
			case PAGE_BACKGROUND_OUTLINE_OPTION:
			{
				actionbar = new PageBackgroundOutlineOptionActionbar();
			}
			break;
			case HEADER_FOOTER:
			{
				actionbar = new HeaderFooterActionbar();
			}
			break;
			case BOOKMARK:
			{
				actionbar = new BookmarkActionbar();
			}
			break;
			case SLIDE_LAYOUT:
			{
				actionbar = new SlideLayoutActionbar();
			}
			break;
			case SHEET_INSERT_FUNCTION:
			{
				actionbar = new SheetInsertFunctionActionbar();
			}
			break;
			case SHEET_CHART_DATA_RANGE:
			{
				actionbar = new SheetChartDataRangeActionbar();
			}
			break;
			case SHEET_RESIZE_TABLE:
			{
				actionbar = new ResizeTableActionbar();
			}
			break;
			case INSERT_TABLE:
			{
				actionbar = new InsertTableActionbar();
			}
			break;
			case RESIZE_IMAGE:
			{
				actionbar = new ResizeImageActionbar();
			}
			break;
			case ROTATE_OBJ:
			{
				actionbar = new RotateObjActionbar();
			}
			break;
			case SPLIT_CELL:
			{
				actionbar = new SplitCellActionbar();
			}
			break;
			case PAGE_LAYOUT:
			{
				actionbar = new PageLayoutActionbar();
			}
			break;
			case SHEET_SORT:
			{
				actionbar = new SheetSortActionbar();
			}
			break;
			case CONDITIONAL_FORMAT_ACTIONBAR:
			{
				actionbar = new ConditionalFormatActionbar();
			}
			break;
			case PAGE_COLUMN:
			{
				actionbar = new PageColumnActionbar();
			}
			break;
			case PAGE_USER_WATERMARK:
			{
				actionbar = new PageUserWatermarkActionbar();
			}
			break;
			case PAGE_BACKGROUND:
			{
				actionbar = new PageBackgroundActionbar();
			}
			break;
			case ALLOCATE_PAGE:
			{
				actionbar = new AllocatePageActionbar();
			}
			break;
			case INSERT_ONLINE_VIDEO:
			{
				actionbar = new InsertOnlineVideoActionbar();
			}
			break;
			case TRACE_SETTINGS:
			{
				actionbar = new TraceSettingsActionbar();
			}
			break;
			case SLIDE_ANIMATION_EFFECT:
			{
				actionbar = new SlideAnimationEffectActionbar();
			}
			break;
			// Both animation types share one class. Its constructor reads the current action bar
			// type to choose between the add title and the edit title.
			case SLIDE_ANIMATION_ADD:
			case SLIDE_ANIMATION_EDIT:
			{
				actionbar = new SlideAnimationEditActionbar();
			}
			break;
			case SLIDE_ANIMATION_LIST:
			{
				actionbar = new SlideAnimationListActionbar();
			}
	    	break;	
	    	case COMMON_BOOKMARK_SELECT_LIST:
	    	{
	    		actionbar = new CommonBookmarkSelectListActionbar();
	    	}
			break;	
			case CF_TEXT_DATE_DUPLICATE:
			{
				actionbar = new CfTextDateDuplicateActionbar();
			}
			break;
			case SLIDE_BOOKMARK_SELECT_LIST:
			{
				actionbar = new SlideBookmarkSelectListActionbar();
			}
			break;
			// Three number-list types share one class with no preset title. The caller must supply
			// the title id through update() before inflate().
			case SHEET_NUMBER_LIST:
			case SHEET_NUMBER_LIST_CURRENCY:
			case SHEET_NUMBER_LIST_DATE:
			{
				actionbar = new SheetNumberListActionbar();
			}
			break;
			case SHEET_CF_ONE_INPUT:
			{
				actionbar = new SheetCfOneInputActionbar();
			}
			break;
			case EXPORT:
			{
				actionbar = new ExportActionbar();
			}
			break;
			case CF_MANAGE_RULE:
			{
				actionbar = new CfManageRuleActionbar();
			}
			break;
			case CF_SCOPE_CHANGE:
			{
				actionbar = new CfScopeChangeActionbar();
			}
			break;
			case SLIDE_TRANSITION:
			{
				actionbar = new SlideTransitionActionbar();
			}
			break;
			case PDF_ANNOT_LIST:
			{
				actionbar = new PdfAnnotListActionbar();
			}
			break;
			default:
			{
				actionbar = super.getActionbar( eType );
			}
			break;
		}
		return actionbar;
	}
	
	/**
	 * Replaces the check button image with the settings selector and presets a tooltip. Clicks go
	 * to the conditional-format activity.
	 */
	public class ConditionalFormatActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setImageResource(R.drawable.slideshow_settings_selector);
			mIbCheck.setVisibility(View.VISIBLE);		
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}	
		public ConditionalFormatActionbar() {
			super();
			mTitleResId		= R.string.dm_conditional_format;			
			mTooltipResId 	= R.string.dm_conditional_format_rule_manage;
		}
		
	    /**
	     * Ignores which view was clicked and forwards every click. The host activity must be a
	     * SheetCFActivity, or the cast throws ClassCastException.
	     */
	    @Override
	    public void onClick(View view)
	    {
	    	((SheetCFActivity)mActivity).actionTitleBarButtonClick();
	    }		
	}
	
	/**
	 * Like the next several page variants, shows the check button with whatever image the base
	 * set, hides the done button and shows a fixed title.
	 */
	public class PageColumnActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);		
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}	
		public PageColumnActionbar() {
			super();
			mTitleResId		= R.string.dm_word_pagebackground_outline_applies_to_options;
		}
	}	
	
	public class PageBackgroundActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);		
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}	
		public PageBackgroundActionbar() {
			super();
			mTitleResId		= R.string.dm_word_page_background;
		}
	}	
	
	public class PageUserWatermarkActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);		
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}	
		public PageUserWatermarkActionbar() {
			super();
			mTitleResId		= R.string.dm_word_page_background_user_watermark;
		}
	}
	
	public class AllocatePageActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);		
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}	
		public AllocatePageActionbar() {
			super();
			mTitleResId		= R.string.dm_print_custom_range;
		}
	}
	/**
	 * Hides both buttons and shows only the title, so this bar offers no confirm action. The slide
	 * layout, transition, header/footer and insert-function variants below use the same setup.
	 */
	public class ChartListActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.GONE);		
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}	
		public ChartListActionbar() {
			super();
			mTitleResId		= R.string.dm_sheet_insert_chart;
		}
	}
	
	public class SlideLayoutActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.GONE);		
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}	
		public SlideLayoutActionbar() {
			super();
			mTitleResId		= R.string.dm_layout;
		}
	}
	
	public class SlideTransitionActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.GONE);		
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}
		public SlideTransitionActionbar() {
			super();
			mTitleResId		= R.string.slide_show_transition_layout;
		}
	}

	/**
	 * Shows the check button and a fixed title, and shrinks the title for some locales.
	 */
	public class TraceSettingsActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);		
			mBtnDone.setVisibility(View.GONE);
			mTvTitle.setText(mTitleResId);

			// Smaller title text for Greek and Croatian
			String langage = mActivity.getResources().getConfiguration().locale.getLanguage();
			// getLanguage gives the ISO language code, and equalsIgnoreCase tolerates any case.
			// The 15 is in dp because of COMPLEX_UNIT_DIP. Any other language keeps the text size
			// from the layout. The size is set after the text, and the order does not change the
			// result.
			if( langage.equalsIgnoreCase("el") || langage.equalsIgnoreCase("hr") ){
				mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);	
			}
		}
		public TraceSettingsActionbar() {
			super();
			mTitleResId		= R.string.dm_word_trace_settings;
		}
	}
	
	public class InsertOnlineVideoActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);		
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}	
		public InsertOnlineVideoActionbar() {
			super();
			mTitleResId		= R.string.dm_onlinevideo;
		}
	}
	
	/**
	 * Starts with both image buttons and the done button hidden. The check button only appears
	 * after update(UPDATE_ACTIONBAR_BTN, imageId, true). The done button only appears after
	 * UPDATE_ACTIONBAR_DONE_BTN.
	 */
	public class BookmarkActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			// The edit icon and delete tooltip are applied even though the button is hidden next,
			// so they are in place if update later shows it without changing them.
			mIbCheck.setImageResource( R.drawable.title_ico_edit );
			mTooltipResId = R.string.cm_btn_delete;
			mIbCheck.setVisibility(View.GONE);	
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
			mIbCheck2.setVisibility(View.GONE);
		}	
		public BookmarkActionbar() {
			super();
			mTitleResId = R.string.dm_bookmark;
		}
	
		/**
		 * Dispatches by view identity: the check button sends 8230 and the second button sends
		 * 8229 to the item listener. Clicks on any other view are ignored.
		 */
		@Override
		public void onClick(View view) {
			if(view == mIbCheck)
			{
				// edit
				mActionItemListener.onActionBarEvent(8230);
			}
			else if(view == mIbCheck2)
			{
				// done
				mActionItemListener.onActionBarEvent(8229);
			}
		}
		
		@Override
		public void update(ActionBarCmd cmd, Object... params) {
			switch (cmd) {
			case UPDATE_ACTIONBAR_BTN:
				// params[0] must be an Integer drawable id, or the cast throws ClassCastException.
				mIbCheck.setImageResource((Integer)params[0]);
				
				// An optional second parameter makes the button visible
				if( params.length > 1 && (Boolean) params[1] )
					mIbCheck.setVisibility(View.VISIBLE);
				else
					mIbCheck.setVisibility(View.GONE);
				break;
			case UPDATE_ACTIONBAR_TITLE:
				// This title is a String, not a resource id, so mTitleResId keeps its old value. A
				// later inflate() would bring back the preset title.
				mTvTitle.setText((String) params[0]);
				break;
			case UPDATE_ACTIONBAR_TOOLTIP:
				mTooltipResId = (Integer) params[0];
				break;
			case SET_DONE_BTN_GONE:
				mIbCheck2.setVisibility(View.GONE);
				break;
			case UPDATE_ACTIONBAR_DONE_BTN:
				mIbCheck2.setImageResource((Integer)params[0] );
				mIbCheck2.setVisibility(View.VISIBLE);
				break;
			}		
		}
	}
	
	public class HeaderFooterActionbar extends BaseActionbar {
		
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.GONE);	
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}	
		public HeaderFooterActionbar() {
			super();
			mTitleResId = R.string.dm_page_header_footer;
		}
	}	
	
	public class PageBackgroundOutlineOptionActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);	
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}	
		public PageBackgroundOutlineOptionActionbar() {
			super();
			mTitleResId = R.string.dm_word_outline_options_actionbar_title;
		}
	}	
	
	/**
	 * Runs the base inflate first, then forces the check button visible and the done button gone,
	 * so these two settings override whatever the base applied. The title id is only set in the
	 * constructor here.
	 */
	public class ResizeTableActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			super.inflate();
			mIbCheck.setVisibility(View.VISIBLE);	
			mBtnDone.setVisibility(View.GONE);		
		}	
		public ResizeTableActionbar() {
			super();
			mTitleResId = R.string.sheet_more_popup_resize_table;
		}
		
	    /**
	     * Every click becomes event 328 on the host fragment, which must be a SheetEditorFragment.
	     */
	    @Override
	    public void onClick(View view)
	    {
	        ((SheetEditorFragment)mFragment).onActionBarEvent(328);
	    }
	}
	
	public class InsertTableActionbar extends BaseActionbar {	
		@Override
		public void inflate() {

			mIbCheck.setVisibility(View.VISIBLE);	
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}
		
		/**
		 * Re-reads the stored title id after a locale change, so whichever step title is current
		 * is shown in the new language.
		 */
		@Override
		public void onLocaleChanged() {
			mTvTitle.setText(mTitleResId);
		}
		
		public InsertTableActionbar() {
			super();
			mTitleResId		= R.string.dm_table_insert;
		}
		
		/**
		 * Ignores cmd and treats params[0] as a step number.
		 */
		@Override
		public void update(ActionBarCmd cmd, Object... params) {
			int nStep = (Integer)params[0];
			
			// Step 0 hides the check button and shows the change-style title. Step 2 shows the
			// check button and restores the insert title. Example: update(cmd, 1) changes neither
			// visibility nor the title id, and only sets the current title again.
			if(nStep == 0) {
				mIbCheck.setVisibility(View.GONE);	
				mBtnDone.setVisibility(View.GONE);
				mTitleResId = R.string.dm_change_style;
			} else if(nStep == 2) { 
				mIbCheck.setVisibility(View.VISIBLE);	
				mBtnDone.setVisibility(View.GONE);
				mTitleResId = R.string.dm_table_insert;
			}
			
			// Stores the id in mTitleResId as well as showing it, so onLocaleChanged and any later
			// inflate keep the title of the latest step.
			mTvTitle.setText(mTitleResId);
		}
	}	
	
	public class ResizeImageActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);	
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}
		
		public ResizeImageActionbar() {
			super();
			mTitleResId		= R.string.dm_size;
		}
	}	
	
	public class RotateObjActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);	
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}
		
		public RotateObjActionbar() {
			super();
			mTitleResId		= R.string.dm_rotate;
		}
	}	
	
	public class SplitCellActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);	
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}
		
		public SplitCellActionbar() {
			super();
			mTitleResId		= R.string.dm_split;
		}
	}
	
	public class PageLayoutActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);	
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}
		
		public PageLayoutActionbar() {
			super();
			mTitleResId		= R.string.dm_page_layout;
		}
		
	    /**
	     * Every click sends event 0 to the host activity, which must be a PageLayoutActivity.
	     */
	    @Override
		public void onClick(View view)
		{			
			((PageLayoutActivity)mActivity).onActionBarEvent(0);
		}	
		
		@Override
		public void update(ActionBarCmd cmd, Object... params) {
			// params[0] is used as a string resource id for the title, whatever cmd is. It is
			// stored as well, so a later inflate() shows the same title.
			int nId = (Integer)params[0];			
			mTitleResId = nId;		
			mTvTitle.setText(mTitleResId);
		}
	}
	
	public class SheetSortActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);	
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}
		
		public SheetSortActionbar() {
			super();
			mTitleResId		= R.string.dm_sort;
		}
		
		@Override
		public void update(ActionBarCmd cmd, Object... params) {
			// As in the page layout bar, the new title id is kept in mTitleResId as well as shown,
			// so the title survives a later inflate().
			int nId = (Integer)params[0];			

			mTitleResId = nId;
			mTvTitle.setText(mTitleResId);
		}
	}	
	
	public class SheetInsertFunctionActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.GONE);	
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}
		
		public SheetInsertFunctionActionbar() {
			super();
			mTitleResId		= R.string.dm_function;
		}
	}
	
	public class SheetChartDataRangeActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);	
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}
		
		public SheetChartDataRangeActionbar() {
			super();
			mTitleResId		= R.string.dm_chart_data_range;
		}
		
	    /**
	     * Every click becomes event 262 on the host fragment, which must be a SheetEditorFragment.
	     */
	    @Override
		public void onClick(View view)
	    {		    	
	    	((SheetEditorFragment)mFragment).onActionBarEvent(262);			
	    }
		
	}	
	
	public class SheetCfOneInputActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);	
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}
		
		/**
		 * No title id is preset, so update() must supply one before inflate() writes the title.
		 */
		public SheetCfOneInputActionbar() {
			super();
		}

		/**
		 * Only stores the id and does not refresh mTvTitle. Calling it after inflate() has no
		 * visible effect until the next inflate().
		 */
		@Override
		public void update(ActionBarCmd cmd, Object... params) {
			mTitleResId = (Integer)params[0];
		}
	}
	
	public class SheetNumberListActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);	
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}
		
		public SheetNumberListActionbar() {
			super();
		}

		/**
		 * Same contract as the one-input bar: cmd is ignored, and the id only takes effect on the
		 * next inflate().
		 */
		@Override
		public void update(ActionBarCmd cmd, Object... params) {
			mTitleResId = (Integer)params[0];
		}
	}

	public class InsertHyperlinkActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			// Writes the title before setting visibility. The title must already have come through
			// update(), because the constructor presets none.
			mTvTitle.setText(mTitleResId);
			mIbCheck.setVisibility(View.VISIBLE);	
			mBtnDone.setVisibility(View.GONE);		
		}
		
		public InsertHyperlinkActionbar() {
			super();
		}

		@Override
		public void update(ActionBarCmd cmd, Object... params) {
			mTitleResId = (Integer)params[0];
		}
	}
	public class CommonBookmarkSelectListActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			mTvTitle.setText(mTitleResId);
		}
		
		public CommonBookmarkSelectListActionbar() {
			super();
		}

		/**
		 * Stores the title id only, so the caller has to call update() before inflate().
		 */
		@Override
		public void update(ActionBarCmd cmd, Object... params) {
			mTitleResId = (Integer)params[0];
		}
	}
	
	public class CfScopeChangeActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			// Swaps the check image for the done selector so the button reads as a confirm action.
			mIbCheck.setImageResource(R.drawable.cm_title_ico_done_selector);
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			mTvTitle.setText(mTitleResId);

		}
		
		public CfScopeChangeActionbar() {
			super();
			mTitleResId = R.string.sheet_scope_change;
		}
	}
		
	public class CfManageRuleActionbar extends BaseActionbar {
		/**
		 * Leaves the title alone. This bar gets its text only through
		 * update(UPDATE_ACTIONBAR_TITLE, String).
		 */
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);

		}
		
		public CfManageRuleActionbar() {
			super();
		}

		@Override
		public void update(ActionBarCmd cmd, Object... params) {
			switch (cmd) {
			case UPDATE_ACTIONBAR_BTN:
				mIbCheck.setImageResource((Integer)params[0]);
				break;
			case UPDATE_ACTIONBAR_TITLE:
				// The title is a String, not a resource id, and mTitleResId is not changed.
				mTvTitle.setText((String)params[0]);
				break;
			case UPDATE_ACTIONBAR_TOOLTIP:
				mTooltipResId = (Integer)params[0];
				break;
			default:
				break;
			}
			// Runs after every command, including unknown ones, so any update also makes the check
			// button visible and the done button gone.
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
		}
	}

	public class ExportActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setImageResource( mTitleBtnResId );
			mIbCheck.setVisibility(View.VISIBLE);	
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}
		
		/**
		 * The save icon is chosen once, at construction. When B2BConfig.USE_CustomizingUI() is
		 * true, the white-theme icon replaces the default before inflate() applies mTitleBtnResId.
		 */
		public ExportActionbar() {
			super();
			mTitleResId = R.string.dm_actionbar_export;
			mTooltipResId = R.string.dm_save;
			mTitleBtnResId =  R.drawable.actionbar_save;
			if( B2BConfig.USE_CustomizingUI() ){
				mTitleBtnResId = R.drawable.actionbar_save_whitetheme;
			}
		}
	}
	
	public class SlideAnimationEffectActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);	
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}
		
		public SlideAnimationEffectActionbar() {
			super();
			mTitleResId = R.string.dm_effect;
		}
	}
	
	public class SlideAnimationEditActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mTvTitle.setText(mTitleResId);
			mIbCheck.setVisibility(View.VISIBLE);	
			mBtnDone.setVisibility(View.GONE);		
		}
		
		/**
		 * Starts from the add title and switches to the edit title only when the type is
		 * SLIDE_ANIMATION_EDIT. The type must already be set when this constructor runs, because
		 * it is read right after super().
		 */
		public SlideAnimationEditActionbar() {
			super();
			mTitleResId = R.string.slide_ani_action_bar_02;
			if(mActionbarType == ActionBarType.SLIDE_ANIMATION_EDIT)
			{
				mTitleResId = R.string.dm_animation_edit_title;
			}
		}
	}
	
	public class SlideAnimationListActionbar extends BaseActionbar {
		/**
		 * Always resets the button image to the delete icon and the tooltip to delete. A later
		 * inflate() therefore undoes any image or tooltip that update() set earlier.
		 */
		@Override
		public void inflate() {
			mIbCheck.setImageResource( R.drawable.title_ico_delete_n );
			mTooltipResId = R.string.cm_btn_delete;
			mIbCheck.setVisibility(View.VISIBLE);	
			mBtnDone.setVisibility(View.GONE);		
			mTvTitle.setText(mTitleResId);
		}
		
		public SlideAnimationListActionbar() {
			super();
			mTitleResId = R.string.dm_animation_manage_title;
		}

		@Override
		public void update(ActionBarCmd cmd, Object... params) {
			// Handles only image, String title and tooltip commands and leaves visibility as it
			// is. Other commands do nothing.
			switch (cmd) {
			case UPDATE_ACTIONBAR_BTN:
				mIbCheck.setImageResource((Integer)params[0]);
				break;
			case UPDATE_ACTIONBAR_TITLE:
				mTvTitle.setText((String)params[0]);
				break;
			case UPDATE_ACTIONBAR_TOOLTIP:
				mTooltipResId = (Integer)params[0];
				break;
			default:
				break;
			}
		}
	}
	
	public class SlideBookmarkSelectListActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			mTvTitle.setText(mTitleResId);
		}
		
		public SlideBookmarkSelectListActionbar() {
			super();
			mTitleResId = R.string.dm_slide_position;
		}
	}
	
	public class CfTextDateDuplicateActionbar extends BaseActionbar {
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			mTvTitle.setText(mTitleResId);
		}
		
		/**
		 * No preset title. update() stores the id, and inflate() shows it, so update() must be
		 * called first.
		 */
		public CfTextDateDuplicateActionbar() {
			super();
		}

		@Override
		public void update(ActionBarCmd cmd, Object... params) {
			mTitleResId = (Integer)params[0];
		}
	}

	public class PdfAnnotListActionbar extends BaseActionbar {
		/**
		 * Does not write a title. The text comes only from update(UPDATE_ACTIONBAR_TITLE, String),
		 * and the tooltip is preset to delete in the constructor.
		 */
		@Override
		public void inflate() {
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
		}

		public PdfAnnotListActionbar() {
			super();
			mTooltipResId = R.string.cm_btn_delete;
		}

		@Override
		public void update(ActionBarCmd cmd, Object... params) {
			// Image and tooltip ids must be Integers, and the title a String. Other commands do
			// nothing.
			switch (cmd) {
			case UPDATE_ACTIONBAR_BTN:
				mIbCheck.setImageResource((Integer)params[0]);
				break;
			case UPDATE_ACTIONBAR_TITLE:
				mTvTitle.setText((String)params[0]);
				break;
			case UPDATE_ACTIONBAR_TOOLTIP:
				mTooltipResId = (Integer)params[0];
				break;
			default:
				break;
			}
		}
	}

}
