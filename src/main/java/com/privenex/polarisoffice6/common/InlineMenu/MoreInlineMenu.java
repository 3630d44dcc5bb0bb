/*
 * Builds and runs a scrolling popup of extra context actions that opens beside the main inline
 * menu and acts on the current selection. preProcess starts each cycle: it clears earlier state,
 * reads hyperlink info, and lets the subclass pick item ids through addDocumentButtons. Those ids
 * pass through the AddButton filters into the fixed arrays, and layoutButtons then turns them into
 * buttons and sizes the window. A click sends the button's id to Excute, which runs the action,
 * clears the items and closes both this popup and the main menu.
 */
package com.privenex.polarisoffice6.common.InlineMenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseEditorFunction;
import com.privenex.office.docview.inlineMenu.MoreInlineMenuDefine;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SpellCheckManager;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

/**
 * Subclasses decide which ids are offered by implementing addButtonofText and addDocumentButtons.
 * This class owns the filtering, layout, dispatch and key handling for those ids.
 */
public abstract class MoreInlineMenu extends PopupWindow implements EvEditConstants.EV_EDIT_OBJECT_TYPE, EvEditConstants.EV_EDIT_CURSOR_MODE,
		EvEditConstants.EV_STATUS, EvEditConstants.EV_DOCTYPE, BTKeyEventListener.onBTKeyListener, MoreInlineMenuDefine.MoreInlineMenuCmd
{
	/**
	 * Sets the capacity of the three parallel item arrays. AddButton quietly drops any id offered
	 * after this many are stored.
	 */
	private static final int INLINEPOPUP_MAX_ITEM_SIZE = 15;
	/**
	 * itemIds, itemEnabled and itemButtons are parallel arrays, and only indices 0 to mItemSize-1
	 * are valid. itemButtons is filled only by layoutButtons.
	 */
	public int[] itemIds = new int[INLINEPOPUP_MAX_ITEM_SIZE];
	public boolean[] itemEnabled = new boolean[INLINEPOPUP_MAX_ITEM_SIZE];
	public View[] itemButtons = new View[INLINEPOPUP_MAX_ITEM_SIZE];
	public Activity activity = null;
	public EvBaseViewerFragment viewerFragment = null;
	public EvInterface evInterface = null;
	public FrameLayout rootLayout = null;
	public LinearLayout menuLayout = null;
	public ScrollView scrollView = null;

	protected EvGestureCallback mCallbackListener = null;
	public HyperLinkAPI.HyperLinkInfo hyperLinkInfo;
	protected boolean isHyperlink = false;

	/**
	 * Counts the stored items and is also the next free slot. InitItem resets it to zero.
	 */
	public int mItemSize = 0;
	protected Rect motionEventRect;
	protected BaseObjectProc mObjectProc = null;
	protected SpellCheckManager mSpellCheckMgr = null;
	/**
	 * Holds the misspelled word for the spell-suggestion action. Excute case 68 reads it and then
	 * sets it to null, so each stored word is used once.
	 */
	protected String mWrongSpell = null;
	/**
	 * Cached once from the fragment's document info. preProcess and the search action compare it
	 * with 2 to choose between the sheet branches.
	 */
	protected int mDocType;

	/**
	 * The main menu must be non-null, because isViewMode and Excute call it without a check. The
	 * fragment is used both as the activity source and as the gesture callback that receives
	 * action messages.
	 */
	public MoreInlineMenu(EvBaseViewerFragment viewerFragment, MainInlineMenu mainMenu)
	{
		super(viewerFragment.getActivity());

		mPopupMenu = mainMenu;
		this.viewerFragment = viewerFragment;
		mDocType = viewerFragment.getDocInfo().getDocType();
		activity = this.viewerFragment.getActivity();
		mCallbackListener = this.viewerFragment;
		evInterface = EvInterface.getInterface();

		setOutsideTouchable(true);
		setFocusable(true);

		// Builds the view tree rootLayout → scrollView → menuLayout. The buttons are later added
		// to menuLayout, so the scroll view can scroll long lists.
		scrollView = new ScrollView(activity);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		menuLayout = new LinearLayout(activity);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		menuLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		// Dismiss the popup when a touch lands outside its bounds
		rootLayout = new FrameLayout(activity);
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		rootLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{

				// Only the first touch down is checked. Coordinates are relative to rootLayout, so
				// a point such as x = -5 or y greater than the popup height lies outside the
				// content and closes the popup.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					int x = (int) event.getX();
					int y = (int) event.getY();

					if (x < 0 || y < 0 || x > getWidth() || y > getHeight())
					{
						dismiss();
					}
				}

				// Returns false so the touch is not consumed and the normal touch handling still
				// runs.
				return false;
			}

		});

		rootLayout.addView(scrollView);

		scrollView.addView(menuLayout);
		scrollView.setBackgroundResource(R.drawable.inlinepopup_bg_more_n);

		// The background is cleared here because the scroll view draws its own background resource
		// set above.
		setOutsideTouchable(true);
		setBackgroundDrawable(null);

		setContentView(rootLayout);

		// Gets a key listener from the fragment that sends Bluetooth key events back to this
		// object's onBTKey. Each button made by layoutButtons reuses the same listener.
		keyListener = this.viewerFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);

		// Makes the menu layout able to take focus in touch mode, so it can receive key events as
		// soon as the popup opens.
		menuLayout.setFocusableInTouchMode(true);
		menuLayout.requestFocusFromTouch();
		menuLayout.setOnKeyListener(keyListener);
		// Each container gets a one-space content description instead of none.
		rootLayout.setContentDescription(" ");
		scrollView.setContentDescription(" ");
		menuLayout.setContentDescription(" ");
	}

    /**
     * Maps an item id to its localized label. An id not listed here gives an empty string and so
     * an empty button. Some ids share a label: 20 and 67, 21 and 48, 23 and 62, 30 and 94, 78, 85
     * and 89, and 79, 86 and 90.
     */
    private String getItemTitle(int id) {
        String title = "";
        Resources r = activity.getResources();

        switch(id) {

            case 19:
                title = r.getString(R.string.dm_clear_formats);
                break;
            case 20:
                title = r.getString(R.string.dm_copy_format);
                break;
            case 21:
                title = r.getString(R.string.dm_format_paste);
                break;
            case 22:
                title = r.getString(R.string.dm_comment_edit);
                break;
            case 23:
                title = r.getString(R.string.dm_run_hyperlink);
                break;
            case 24:
                title = r.getString(R.string.dm_edit_hyperlink);
                break;
            case 25:
                title = r.getString(R.string.dm_remove_hyperlink);
                break;
            case 26:
                title = r.getString(R.string.dm_call);
                break;
            case 27:
                title = r.getString(R.string.dm_sms);
                break;
            case 28:
                title = r.getString(R.string.dm_add_contact);
                break;
            case 29:
                title = r.getString(R.string.te_tts_title_selected);
                break;
            case 30:
                title = r.getString(R.string.cm_btn_send);
                break;
            case 31:
                title = r.getString(R.string.dm_google_search);
                break;
            case 32:
                title = r.getString(R.string.dm_wikipedia_search);
                break;
            case 33:
                title = r.getString(R.string.dm_replace);
                break;
            case 34:
                title = r.getString(R.string.dm_size);
                break;
            case 35:
                title = r.getString(R.string.dm_rotate);
                break;
            case 36:
                title = r.getString(R.string.dm_crop);
                break;
            case 37:
                title = r.getString(R.string.dm_distribute_rows);
                break;
            case 38:
                title = r.getString(R.string.dm_distribute_columns);
                break;

            case 39:
                title = r.getString(R.string.dm_select_all_cells);
                break;
            case 40:
                title = r.getString(R.string.dm_insert);
                break;
            case 41:
                title = r.getString(R.string.dm_split);
                break;
            case 42:
                title = r.getString(R.string.dm_select_row);
                break;
            case 43:
                title = r.getString(R.string.dm_select_column);
                break;
            case 44:
                title = r.getString(R.string.dm_merge);
                break;
            case 45:
                title = r.getString(R.string.dm_group);
                break;
            case 46:
                title = r.getString(R.string.dm_ungroup);
                break;
            case 47:
                title = r.getString(R.string.dm_paste_value);
                break;
            case 48:
                title = r.getString(R.string.dm_format_paste);
                break;
            case 49:
                title = r.getString(R.string.dm_filter);
                break;
            case 50:
                title = r.getString(R.string.dm_delete_cells);
                break;
            case 51:
                title = r.getString(R.string.dm_clear);
                break;
            case 52:
                title = r.getString(R.string.dm_hide_columns);
                break;
            case 53:
                title = r.getString(R.string.dm_autofit_columns_width);
                break;
            case 54:
                title = r.getString(R.string.dm_column_width);
                break;
            case 55:
                title = r.getString(R.string.dm_hide_rows);
                break;
            case 56:
                title = r.getString(R.string.dm_autofit_rows_height);
                break;
            case 57:
                title = r.getString(R.string.dm_row_height);
                break;
            case 58:
                title = r.getString(R.string.dm_unhide_columns);
                break;
            case 59:
                title = r.getString(R.string.dm_unhide_rows);
                break;
            case 60:
                title = r.getString(R.string.dm_multi_selection);
                break;
            case 62:
                title = r.getString(R.string.dm_run_hyperlink);
                break;
            case 65:
                title = r.getString(R.string.dm_conditional_format);
                break;
            case 67:
                title = r.getString(R.string.dm_copy_format);
                break;
            case 68:
                title = r.getString(R.string.dm_spell_sugestions);
                break;
            case 70:
                title = r.getString(R.string.dm_data_sheet);
                break;
            case 71:
                title = r.getString(R.string.slide_ani_action_bar_02);
                break;
            case 72:
                title = r.getString(R.string.dm_animation_edit_title);
                break;
            case 74:
                title = r.getString(R.string.dm_paste_formula);
                break;

            case 75:
                title = r.getString(R.string.dm_insert_cells);
                break;
            case 76:
                title = r.getString(R.string.dm_insert_row);
                break;
            case 77:
                title = r.getString(R.string.dm_insert_col);
                break;
            case 78:
                title = r.getString(R.string.dm_delete_rows);
                break;
            case 79:
                title = r.getString(R.string.dm_delete_columns);
                break;

            case 80:
                title = r.getString(R.string.dm_comment_insert);
                break;
            case 81:
                title = r.getString(R.string.string_filemanager_search_hint);
                break;
            case 82:
            	title = r.getString(R.string.dm_chart_data_range);
            	break;
            case 83:
            	title = r.getString(R.string.dm_pdf_note_title);
            	break;
            case 84:
            	title = r.getString(R.string.po_menu_item_property);
            	break;

            case 85:
            	title = r.getString(R.string.dm_delete_rows);
            	break;

            case 86:
            	title = r.getString(R.string.dm_delete_columns);
            	break;

            case 87:
            	title = r.getString(R.string.dm_select_cells);
            	break;

            case 88:
            	title = r.getString(R.string.dm_memo_on);
            	break;

            case 89:
            	title = r.getString(R.string.dm_delete_rows);
            	break;

            case 90:
            	title = r.getString(R.string.dm_delete_columns);
            	break;

            case 91:
                title = r.getString(R.string.cm_btn_select);
                break;

            case 92:
                title = r.getString(R.string.sheet_more_popup_resize_table);
                break;

            case 93:
                title = r.getString(R.string.common_more_popup_show_selected_area);
                break;

            case 94:
                title = r.getString(R.string.cm_btn_send);
                break;

            case 95:
                title = r.getString(R.string.word_trace_inline_menu);
                break;

            case 100:
                title = r.getString(R.string.dm_duplicate_slide);
                break;
        }

        return title;
    }
	/**
	 * Set in the constructor and attached to menuLayout and to every button.
	 * finalizePopupMoreWindow sets it to null.
	 */
	public View.OnKeyListener keyListener = null;
	protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
	protected MainInlineMenu mPopupMenu;
	/**
	 * The number of characters after the caret that isWordCountAvailable requests when it checks
	 * whether text follows the caret.
	 */
	private static final int CHECK_TTS_AFTER_TEXT_COUNT_BUFFER = 10;

	/**
	 * Records an id as an enabled item only if it passes every gate below, in order. Build-config
	 * and custom-dialog flags come first, then lasso mode, then the password rule in
	 * isItemAllowed, then capacity, then the action-bar state. An id that fails any gate is
	 * dropped with no signal to the caller.
	 */
	public void AddButton(int id)
	{
		if(!B2BConfig.USE_TTSMenu() && id == 29)
				return;

		if( (id == 30 || id == 94) && !B2BConfig.USE_ShareMenu())
		    return;

		if( id == 33 && !(CMModelDefine.CustomDialogFlags.USE_Gallery() || CMModelDefine.CustomDialogFlags.USE_Camera() ))
		    return;

		if( (id == 23 || id == 62 ) && CMModelDefine.CustomDialogFlags.BLOCK_RUN_HYPERLINK() )
			return;

		if( id == 81 &&  (!B2BConfig.USE_WebSearchMenu()) )
		    return;

		// The hyperlink items 23, 24 and 25 need hyperlinks turned on and the hyperlink-menu
		// disable flag turned off. If either condition fails, all three are blocked. Item 23 was
		// already checked above against the run-hyperlink block flag.
		if( !(CMModelDefine.CustomDialogFlags.USE_HYPERLINK() && !B2BConfig.USE_DisableHyperLinkMenu())
		        && (id == 24 || id == 23 || id == 25))
			return;

		if( (id == 88 || id == 22 || id == 80) && (!B2BConfig.USE_MemoMenu()) )
			return;

		// Item 60 is left out while the editor is in lasso view mode.
		if (evInterface.IsLassoViewMode_Editor()) {
			if (id == 60)
				return;
		}

		if(!isItemAllowed(id))
			return;
		// Once 15 items are stored, any further id is ignored. An id offered sixteenth never
		// appears.
		if(mItemSize == INLINEPOPUP_MAX_ITEM_SIZE)
			return;

        // Item 81 is also removed when the action bar's edit value equals either of the two
        // constants. The action bar is null-checked before its value is read.
        if(viewerFragment.getMainActionBar() != null)
        {
            if( (viewerFragment.getMainActionBar().getOnEdit() == 0x4000000 ||
                 viewerFragment.getMainActionBar().getOnEdit() == 0x8000000) && (id == 81))
            {
                return;
            }
        }

		// This overload always stores false in itemEnabled. The two-argument overload below takes
		// the flag from the caller.
		itemIds[mItemSize] = id;
		itemEnabled[mItemSize] = false;
		mItemSize++;
	}

    // Editing items are hidden for password-protected documents.
    public final boolean isItemAllowed(int id) {
        if( viewerFragment.getDocInfo().isPassword() ) {
            switch (id) {
                case 19:
                case 21:
                case 22:
                case 24:
                case 25:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 40:
                case 41:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                case 62:
                case 67:
                case 71:
                case 72:
                case 74:
                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                    return false;
                default:
                    break;
            }
        }

        return true;
    }

	/**
	 * Runs the action for a button id, mostly by sending a message code through the fragment's
	 * callback. Ids without a case go to the fragment's onInlineMenuEvent. Whatever the id, the
	 * method then clears the items, closes this popup and the main menu, and returns false.
	 */
	public boolean Excute(int id)
	{

		switch (id)
		{

		case 24:
			if (activity != null)
				viewerFragment.onInlineMenuEvent(id);
			break;

		// Removes the hyperlink only when preProcess found one. Otherwise the click does nothing
		// except close the menus.
		case 25:
			if (isHyperlink)
			{
				if (activity != null)
				{
					HyperLinkAPI.getInstance().setLinkDelete();
				}
			}
			break;

		case 21:
			 mCallbackListener.onActivityMsgProc(17, 0, 0, 0, 0, 0);
             break;

		case 23:
			if (isHyperlink)
			{
				if (activity != null)
				{
					String szHyperLink = hyperLinkInfo.szHyperLink;
					String szURL = szHyperLink.toLowerCase();

					if (szURL.startsWith("http:"))
					{
						szHyperLink = "http" + szHyperLink.substring(4);
					}
					else if (szURL.startsWith("https:"))
					{
						szHyperLink = "https" + szHyperLink.substring(5);
					}
					else if (szURL.startsWith("mailto://"))
					{
						szHyperLink = "mailto:" + szHyperLink.substring(9);
					}
					else if (szURL.startsWith("mailto:"))
					{
						szHyperLink = "mailto" + szHyperLink.substring(6);
					}
					else if (szURL.startsWith("file:"))
					{
						szHyperLink = "file" + szHyperLink.substring(4);
					}

					HyperLinkAPI.getInstance().runHyperlink(activity, szHyperLink);

				}
			}
			break;
			
		case 19:
			mCallbackListener.onActivityMsgProc(60, 0, 0, 0, 0, 0);
			break;

		case 20:
			mCallbackListener.onActivityMsgProc(16, 0, 0, 0, 0, 0);
			break;

		// The comment items 22 and 88 share one message, and the last argument passes 22. Item 80
		// below sends the same message with 80, so the receiver can tell the two apart.
		case 22:
		case 88:
			mCallbackListener.onActivityMsgProc(15, 0, 0, 0, 0, 22);
			break;
			
		// The call, SMS and add-contact items pass the raw hyperlink text without the scheme
		// rewrite used by case 23. Each runs only when a hyperlink was found.
		case 26:
			if (isHyperlink)
			{
				if (activity != null)
				{
					ExternalAPI.getInstance().runCall(activity, hyperLinkInfo.szHyperLink);
				}
			}
			break;

		case 27:
			if (isHyperlink)
			{
				if (activity != null)
				{
					ExternalAPI.getInstance().runSMS(activity, hyperLinkInfo.szHyperLink);
				}
			}
			break;

		case 28:
			if (isHyperlink)
			{
				if (activity != null)
				{
					ExternalAPI.getInstance().addContact(activity, hyperLinkInfo.szHyperLink);
				}
			}
			break;

		case 29:
			mCallbackListener.onActivityMsgProc(42, 0, 0, 0, 0, 0);
			break;

		case 30:
		{
			String markingText = null;
			// When the document type is 2, the text comes from the current cell. Otherwise it is
			// the marked selection from the edit API. The search items below use the same rule.
			if (viewerFragment.getDocInfo().getDocType() == 2)
			{
				markingText = viewerFragment.getCellText();
			}
			else
			{
				markingText = EditAPI.getInstance().getMarkingText();
			}
			ExternalAPI.getInstance().runTextShare(activity, markingText);
		}
			break;

		case 94:
			if (activity != null)
				ExternalAPI.getInstance().runImageShare(activity);
			break;
			
		case 31:
		{
			String markingText = null;
			if (viewerFragment.getDocInfo().getDocType() == 2)
			{
				markingText = viewerFragment.getCellText();
			}
			else
			{
				markingText = EditAPI.getInstance().getMarkingText();
			}
			ExternalAPI.getInstance().runGoogleSearch(activity, markingText);
		}
			break;

		case 32:
		{
			String markingText = null;
			if (viewerFragment.getDocInfo().getDocType() == 2)
			{
				markingText = viewerFragment.getCellText();
			}
			else
			{
				markingText = EditAPI.getInstance().getMarkingText();
			}
			ExternalAPI.getInstance().runWikipediaSearch(activity, markingText);
		}
			break;

		case 35:
			mCallbackListener.onActivityMsgProc(37, 0, 0, 0, 0, 0);
			break;

		case 34:
			mCallbackListener.onActivityMsgProc(34, 0, 0, 0, 0, 0);
			break;

		case 36:
			mCallbackListener.onActivityMsgProc(41, 0, 0, 0, 0, 0);
			break;

		case 37:
			mCallbackListener.onActivityMsgProc(26, 0, 0, 0, 0, 0);
			break;

		case 38:
			mCallbackListener.onActivityMsgProc(27, 0, 0, 0, 0, 0);
			break;

		case 39:
			mCallbackListener.onActivityMsgProc(28, 0, 0, 0, 0, 0);
			break;

		case 40:
			mCallbackListener.onActivityMsgProc(40, 0, 0, 0, 0, 0);
			break;

		case 41:
			mCallbackListener.onActivityMsgProc(29, 0, 0, 0, 0, 0);
			break;

		case 42:
			mCallbackListener.onActivityMsgProc(32, 0, 0, 0, 0, 0);
			break;

		case 43:
			mCallbackListener.onActivityMsgProc(31, 0, 0, 0, 0, 0);
			break;

		case 44:
			mCallbackListener.onActivityMsgProc(25, 0, 0, 0, 0, 0);
			break;

		case 45:
			mCallbackListener.onActivityMsgProc(38, 0, 0, 0, 0, 0);
			break;

		case 46:
			mCallbackListener.onActivityMsgProc(39, 0, 0, 0, 0, 0);
			break;

		// The three delete items 50, 78 and 79 all send the same message code.
		case 50:
		case 78:
		case 79:
			mCallbackListener.onActivityMsgProc(18, 0, 0, 0, 0, 0);
			break;

		case 51:
			mCallbackListener.onActivityMsgProc(30, 0, 0, 0, 0, 0);
			break;

		case 52:
			mCallbackListener.onActivityMsgProc(23, 0, 0, 0, 0, 0);
			break;

		case 58:
			mCallbackListener.onActivityMsgProc(35, 0, 0, 0, 0, 0);
			break;

		case 55:
			mCallbackListener.onActivityMsgProc(24, 0, 0, 0, 0, 0);
			break;

		case 59:
			mCallbackListener.onActivityMsgProc(36, 0, 0, 0, 0, 0);
			break;

		// These ids have no action of their own, but they still fall through to the common cleanup
		// that closes both menus.
		case 49:
		case 89:
		case 90:
		case 92:
		case 93:
			break;

		case 54:
			mCallbackListener.onActivityMsgProc(20, 0, 0, 0, 0, 0);
			break;

		case 57:
			mCallbackListener.onActivityMsgProc(19, 0, 0, 0, 0, 0);
			break;

		case 56:
			mCallbackListener.onActivityMsgProc(22, 0, 0, 0, 0, 0);
			break;

		case 53:
			mCallbackListener.onActivityMsgProc(21, 0, 0, 0, 0, 0);
			break;

		// Turns on multi-selection in the shape API and switches the fragment into multi-select
		// action mode, so later taps add shapes to the selection.
		case 60:
			ShapeAPI.getInstance().setMultiSelection(true);
			viewerFragment.setActionMode(PhBaseDefine.PhActionMode.MULTI_SELECT);
			break;

		// Sets up the shared spell-check manager with the stored word and the fragment's last
		// touch rectangle, then starts its worker. The word is then cleared so that it is not
		// reused.
		case 68:
			mSpellCheckMgr = SpellCheckManager.getInstance();
			mSpellCheckMgr.setActivity(activity);
			mSpellCheckMgr.setViewerFunction(viewerFragment);
			mSpellCheckMgr.setWord(mWrongSpell, 0, 0, 0, 0, 0, 0, 0, 1);
			mSpellCheckMgr.setRect(viewerFragment.getMotionEventRect());
			mSpellCheckMgr.runSpellCheckThread(1);
			mWrongSpell = null;
			break;

		case 70:
			// The cast needs the fragment to be an EvBaseEditorFunction. Any other type throws
			// ClassCastException here.
			EvBaseEditorFunction editFunction = (EvBaseEditorFunction) viewerFragment;
			editFunction.OnDataChart();
			break;

		case 71:
			mCallbackListener.onActivityMsgProc(53, 0, 0, 0, 0, 0);
			break;

		case 72:
			mCallbackListener.onActivityMsgProc(61, 0, 0, 0, 0, 0);
			break;

		case 65:
			mCallbackListener.onActivityMsgProc(50, 0, 0, 0, 0, 0);
			break;

		case 85:
			evInterface.ICellInsertDelete(1, 0);
			break;
		case 86:
			evInterface.ICellInsertDelete(1, 1);
			break;

		case 87:
			// After the caret is marked, the soft keyboard is hidden, but only when some view
			// holds focus to give a window token.
			evInterface.ICaretMark(2, 0);
			if (activity.getCurrentFocus() != null)
			{
				EvUtil.hideIme(activity, activity.getCurrentFocus().getWindowToken());
			}
			break;

		// Add Note
		case 80:
			mCallbackListener.onActivityMsgProc(15, 0, 0, 0, 0, 80);
			break;

		case 82:
            mCallbackListener.onActivityMsgProc(56, 0, 0, 0, 0, 0);
			break;

        case 81:
            // For one configured build, this item runs a web search on the selected text and
            // leaves the switch through the inner break. All other builds open the search dialog
            // instead.
            if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU)
            {
                String markingText = null;
                if (viewerFragment.getDocInfo().getDocType() == 2)
                {
                    markingText = viewerFragment.getCellText();
                }
                else
                {
                    markingText = EditAPI.getInstance().getMarkingText();
                }
                ExternalAPI.getInstance().runGoogleSearch(activity, markingText);
                break;
            }
            viewerFragment.onDialog(DialogViewType.SEARCH_MENU, mDocType, viewerFragment);
            break;

		default:
			viewerFragment.onInlineMenuEvent(id);
			break;
		}

		// Clears the items and calls the superclass dismiss directly, because InitItem has already
		// run. The main menu is then closed only if it is still showing.
		InitItem();
		super.dismiss();

		if (mPopupMenu.isShowing())
			mPopupMenu.dismiss();

		return false;
	}

	/**
	 * Clears the item count and the buttons. The stored ids stay in itemIds but are ignored,
	 * because reads stop at mItemSize.
	 */
	public void InitItem()
	{
		mItemSize = 0;
		menuLayout.removeAllViews();
	}

	/**
	 * @brief Decides whether the word count item can be shown for the current caret position.
	 * @return boolean
	 */
	public boolean isWordCountAvailable()
	{
		boolean nonParaLimitCharacters = false;
		
		long editmode = EditAPI.getInstance().getEditStauts();
		
		if( ((editmode & 0x10000000L) != 0L )||
				(editmode & ~0x7fffffffL) != 0L)
		{
			nonParaLimitCharacters = false;
		}
		else
		{
			nonParaLimitCharacters = true;
		}
		
		long lStatus = evInterface.IGetBWPOpInfo_Editor().nStatusOP;
		boolean bPageStatus;
		
		if( (lStatus & 0x4000000L) == 0x4000000L  || 
				(lStatus & 0x8000000L) == 0x8000000L )
			bPageStatus =true;
		else
			bPageStatus =false;
		
		EV.SUMMARY_DATA summaryData;
		summaryData = evInterface.IGetSummaryData();
		int checkCount = CHECK_TTS_AFTER_TEXT_COUNT_BUFFER;
		String afterString = EvInterface.getInterface().IGetCaretAfterString(checkCount);
		boolean wordCheck = false;
		if(null != afterString && 0 != afterString.length())
			wordCheck = true;
		// Because of the negation, a true result needs nonParaLimitCharacters to be false, which
		// happens only when one of the edit-status bits tested above is set.
		boolean allowWordCount = !nonParaLimitCharacters && wordCheck && !bPageStatus && (summaryData.nWords != 0);
		return allowWordCount;
	}

	/**
	 * Detaches the views and drops the references to the views, the activity, the engine, the ids
	 * and the key listener. After this, preProcess returns at once because activity is null.
	 */
	public void finalizePopupMoreWindow()
	{

		scrollView.removeAllViews();
		rootLayout.removeAllViews();
		menuLayout = null;
		scrollView = null;
		rootLayout = null;
		activity = null;
		evInterface = null;
		itemIds = null;
		mObjectProc = null;
		keyListener = null;
	}

	public abstract void addButtonofText();
	public abstract void addDocumentButtons(int type);

	/**
	 * Offers the insert-note item 80 and the edit-comment item 22 for the current selection.
	 * Nothing is added in view mode.
	 */
	public void insertWordMemoPopup(int selectType)
	{
	    if( isViewMode() ) return;

	    if( !viewerFragment.isReflowText() )
	    {
	        switch (selectType)
	        {
	            // Item 80 is offered for these selection types. For any other type, it is offered
	            // only when bit 0x40000 is set in the status returned by getBwpOpInfo. None of
	            // this applies to reflow text.
	            case 4:
	            case 5:
	            case 6:
	            case 8:
	            case 9:
	            case 10:
	                AddButton(80);
	                break;
	            default:
	                if ((EditAPI.getInstance().getBwpOpInfo().nStatusOP & 0x40000) == 0x40000)
	                	AddButton(80);
	                break;
	        }
	    }

	    // Item 22 depends only on whether the memo API reports an editable memo. It can be added
	    // even when item 80 was not.
	    if(MemoAPI.getInstance().isMemoEditable())
	    	AddButton(22);
	}

	public boolean isViewMode()
	{
		return mPopupMenu.isViewMode();
	}

	/**
	 * Returns true only when the marking value is 7.
	 */
	public boolean isOnlyView(int marking)
	{
		if (marking == 7)
		{
			return true;
		}

		return false;
	}

	/**
	 * Unlike the one-argument overload, this one skips the config and mode gates. It still applies
	 * the password rule and the 15-item capacity, and it stores the caller's flag in itemEnabled.
	 */
	public void AddButton(int id, boolean enabled)
	{
		if(!isItemAllowed(id))
			return;

		if(mItemSize == INLINEPOPUP_MAX_ITEM_SIZE)
			return;

		itemIds[mItemSize] = id;
		itemEnabled[mItemSize] = enabled;
		mItemSize++;
	}

	/**
	 * Makes one button per stored item in order, then sets the popup window size from the measured
	 * menu plus the scroll view's padding. An empty list gives a 0×0 window.
	 */
	@SuppressLint("NewApi")
	public void layoutButtons()
	{

		// All sizes are given in dp and scaled by the px-per-dp factor. At a factor of 2.0, the
		// width range is 264 to 438 px, the padding is 24 px, and the row heights are 85 px, or 86
		// px for the first and last rows.
		float density = Utils.dipToPx(activity, 1.0f);
		float maxWidth = 219.33f * density;
		float minWidth = 132.33f * density;
		float pad 	 = 12.0f * density;

		float height = 42.67f * density;
		float heightEdge = 43.33f * density;

		int focusback = GUIStyleInfo.getDefaultFocusSelector(mStyleType);

		for (int i = 0; i < mItemSize; ++i)
		{
			String title = getItemTitle(itemIds[i]);
			final Button btn = new Button(activity);
			itemButtons[i] = btn;
			btn.setText(title);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
			btn.setId(itemIds[i]);
			btn.setEnabled(true);

			// The first and last rows, or a single row, use the slightly taller edge height. The
			// middle rows go back to the standard height, because height is reused across
			// iterations.
			if (mItemSize == 1 || i == 0 || i == mItemSize - 1)
			{
				height = heightEdge;
			}
			else
			{
				height = 42.67f * density;
			}
			if( focusback != 0 )
			{
				btn.setBackgroundResource(focusback);
			}
			else
				btn.setBackground(null);

			if (itemEnabled[i] == true)
			{
				btn.setEnabled(false);
			}

			btn.setTextColor(activity.getResources().getColorStateList(R.color.inlinepopup_tcolor_selector));
			btn.setSingleLine(false);
			btn.setPadding((int) pad, (int) pad, (int) pad, (int) pad);
			btn.setHeight((int) height);
			btn.setMaxWidth((int) maxWidth);
			btn.setMinWidth((int) minWidth);
			LinearLayout.LayoutParams md = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			btn.setLayoutParams(md);
			btn.setClickable(true);

			// Text is aligned to the right in right-to-left locales and to the left in all others,
			// and is centered vertically in both cases.
			if (Utils.isRtolLocaleType(activity.getResources().getConfiguration().locale))
				btn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			else
				btn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

			// The button id is the item id, so the click handler passes it directly to Excute.
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Excute(v.getId());
				}
			});

			btn.setOnKeyListener(keyListener);

			menuLayout.addView(btn);
		}

		// Measuring with UNSPECIFIED lets the menu report its natural size within each button's
		// minimum and maximum width. The size is read before the window has been laid out.
		menuLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		int menuLayoutWidth = menuLayout.getMeasuredWidth();
		int menuLayoutHeight = menuLayout.getMeasuredHeight();

		int paddingWidth = scrollView.getPaddingLeft() + scrollView.getPaddingRight();
		int paddingHeight = scrollView.getPaddingTop() + scrollView.getPaddingBottom();

		setWidth(menuLayoutWidth + paddingWidth);
		setHeight(menuLayoutHeight + paddingHeight);

		if (mItemSize == 0)
		{
			setHeight(0);
			setWidth(0);
		}
	}

	/**
	 * Every close, whether from an outside touch, the back key or a caller, clears the items
	 * first. The next preProcess call then starts with an empty list.
	 */
	@Override
	public void dismiss()
	{
		InitItem();
		super.dismiss();
	}

	@Override
	public boolean onBTKey(View v, int keyCode, KeyEvent event) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_UP:
				if(event.getAction() == KeyEvent.ACTION_DOWN && v == menuLayout) {
					View next ;
					next = menuLayout.getChildAt(0);
					if(next != null)
						next.requestFocus();

					return true;
				}
				break;

			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_ESCAPE:
				dismiss();
				return true;

		}

		return false;
	}

	/**
	 * Starts each cycle. The window size is reset to zero before the activity check, so a
	 * finalized popup stays at 0×0. Any showing popup is closed, and the hyperlink state is read
	 * again before the subclass adds items.
	 */
	public void preProcess(final BaseObjectProc objectProc, int type) {

		setWidth(0);
		setHeight(0);

		if (activity == null)
			return;

		mObjectProc = objectProc;

		if (isShowing())
			dismiss();

		InitItem();

		hyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();

		// For documents other than type 2, a link counts when bHLinkUsed is set. For type 2, it
		// counts when the sheet link type is not NONE. A null info object means there is no link.
		if (mDocType != 2) {
			isHyperlink = hyperLinkInfo != null && hyperLinkInfo.bHLinkUsed;
		} else {
			isHyperlink = hyperLinkInfo != null && hyperLinkInfo.oSheetLinkType != HyperLinkAPI.SHEET_LINKTYPE.NONE;
		}

		addDocumentButtons(type);

		// With no items, layout is skipped and the window stays at the 0×0 size set above.
		if (mItemSize == 0)
			return;

		layoutButtons();
	}
}
