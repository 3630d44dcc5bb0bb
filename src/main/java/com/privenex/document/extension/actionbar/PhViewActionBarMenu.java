package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.base.CommonFragment;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.util.ArrayList;

/**
 * Popover menu of an action bar button. The bar adds its entries with addMenu (menu id, icon,
 * checked, enabled) and shows it; each row's view id is its menu id, which the click listener sends
 * on as an action bar event. Labels come from the menu id.
 */
public class PhViewActionBarMenu extends PopupWindow {

	/**
	 * Entries past this count are dropped.
	 */
	public static final int MAX_MENU_COUNT = 32;

	/**
	 * First ids of the SDK's custom menu entries (right menu) and option menu entries.
	 */
	public static final int CUSTOM_MENU_BASE_ID = 1280;
	public static final int OPTION_MENU_BASE_ID = 4096;

	protected Activity mActivity;
	protected CommonFragment mFragment;
	protected View mAnchorView;
	protected View.OnClickListener mMenuListener;
	protected ActionBarDefine.ActionBarItem mMenuType = ActionBarDefine.ActionBarItem.RIGHT_MENU;

	protected int mMenuCount = 0;
	protected int[] mMenuIds = new int[MAX_MENU_COUNT];
	protected int[] mResIds = new int[MAX_MENU_COUNT];
	protected boolean[] mChecks = new boolean[MAX_MENU_COUNT];
	protected boolean[] mEnables = new boolean[MAX_MENU_COUNT];
	protected int[] mBackResIds = new int[MAX_MENU_COUNT];

	protected ScrollView mScrollView;
	protected LinearLayout mMenuContainer;

	public PhViewActionBarMenu(CommonFragment fragment, View anchorView, View.OnClickListener menuListener) {
		this(fragment.getActivity(), anchorView, menuListener);
		mFragment = fragment;
	}

	public PhViewActionBarMenu(Activity activity, View anchorView, View.OnClickListener menuListener) {
		super(activity);
		mActivity = activity;
		mAnchorView = anchorView;
		mMenuListener = menuListener;

		mScrollView = new ScrollView(activity);
		mScrollView.setVerticalScrollBarEnabled(false);
		mScrollView.setBackgroundResource(R.drawable.popover_bg);
		mMenuContainer = new LinearLayout(activity);
		mMenuContainer.setOrientation(LinearLayout.VERTICAL);
		mScrollView.addView(mMenuContainer);
		setContentView(mScrollView);

		// Focusable so that keys reach the rows and back closes the menu.
		setFocusable(true);
	}

	/**
	 * The kind of menu decides where it opens and how its rows look.
	 */
	public void setMenuType(ActionBarDefine.ActionBarItem menuType, View anchorView) {
		mMenuType = menuType;
		mAnchorView = anchorView;
	}

	public void addMenu(int menuId, int resId, boolean checked, boolean enabled) {
		addMenu(menuId, resId, checked, enabled, 0);
	}

	/**
	 * backResId is an image shown after the label; 0 shows none.
	 */
	public void addMenu(int menuId, int resId, boolean checked, boolean enabled, int backResId) {
		if( mMenuCount >= MAX_MENU_COUNT )
			return;

		mMenuIds[mMenuCount] = menuId;
		mResIds[mMenuCount] = resId;
		mChecks[mMenuCount] = checked;
		mEnables[mMenuCount] = enabled;
		mBackResIds[mMenuCount] = backResId;
		mMenuCount++;
	}

	/**
	 * Removes the first entry with this id; an unknown id changes nothing.
	 */
	public void deleteMenu(int menuId) {
		for( int i = 0; i < mMenuCount; i++ ) {
			if( mMenuIds[i] != menuId )
				continue;
			for( int j = i; j < mMenuCount - 1; j++ ) {
				mMenuIds[j] = mMenuIds[j + 1];
				mResIds[j] = mResIds[j + 1];
				mChecks[j] = mChecks[j + 1];
				mEnables[j] = mEnables[j + 1];
				mBackResIds[j] = mBackResIds[j + 1];
			}
			mMenuCount--;
			return;
		}
	}

	/**
	 * The document type of the owning document, which picks the check mark; -1 without one.
	 */
	public int getDocType() {
		if( mFragment instanceof DocumentFragment && ((DocumentFragment)mFragment).getDocInfo() != null )
			return ((DocumentFragment)mFragment).getDocInfo().getDocType();
		return -1;
	}

	/**
	 * Row with a check box, for option entries that are switched on and off.
	 */
	public PopoverMenuItem getPopoverMenuItem(int index) {
		return new PopoverMenuItem(mActivity, mMenuIds[index], getResString(mMenuIds[index]), mChecks[index], mEnables[index]);
	}

	/**
	 * Row with the entry's icon, its label and a check mark when checked.
	 */
	public PopoverMenuItem getPopoverMenuItem1(int index) {
		return new PopoverMenuItem(mActivity, mMenuIds[index], mResIds[index], getResString(mMenuIds[index]), mChecks[index], mEnables[index], getDocType(), mBackResIds[index]);
	}

	/**
	 * Builds the rows and opens the menu under its anchor: the right-hand menu is aligned to the
	 * anchor's right edge, the others to its left edge. An empty menu is not shown.
	 */
	public void show() {
		if( mAnchorView == null || mMenuCount == 0 )
			return;

		layoutItems();

		int xOffset = 0;
		if( mMenuType == ActionBarDefine.ActionBarItem.RIGHT_MENU )
			xOffset = mAnchorView.getWidth() - getWidth();

		showAsDropDown(mAnchorView, xOffset, 0);
		mAnchorView.setSelected(true);
	}

	/**
	 * Rebuilds an open menu, for example after the screen size changed.
	 */
	public void refresh() {
		if( !isShowing() || mAnchorView == null )
			return;

		layoutItems();
		int xOffset = 0;
		if( mMenuType == ActionBarDefine.ActionBarItem.RIGHT_MENU )
			xOffset = mAnchorView.getWidth() - getWidth();
		update(mAnchorView, xOffset, 0, getWidth(), getHeight());
	}

	public final void layoutItems() {
		mMenuContainer.removeAllViews();

		float density = Utils.dipToPx(mActivity, 1.0f);
		for( int i = 0; i < mMenuCount; i++ ) {
			// A divider goes between rows, never above the first one.
			if( i > 0 ) {
				ImageView divider = new ImageView(mActivity);
				divider.setBackgroundColor(0xFF373C44);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int)(density * 0.5f)));
				divider.setLayoutParams(params);
				mMenuContainer.addView(divider);
			}

			PopoverMenuItem item;
			if( mMenuType == ActionBarDefine.ActionBarItem.SETTING_HEADERFOOTER )
				item = getPopoverMenuItem(i);
			else
				item = getPopoverMenuItem1(i);

			// The row carries the menu id, which the listener sends as the event.
			item.setId(mMenuIds[i]);
			item.setBackgroundResource(R.drawable.cm_bg_pressed_selector);
			item.setOnClickListener(mMenuListener);
			mMenuContainer.addView(item);
		}

		mMenuContainer.setMinimumWidth((int)(density * 141.33f + 0.5f));
		mMenuContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		int width = mMenuContainer.getMeasuredWidth() + mScrollView.getPaddingLeft() + mScrollView.getPaddingRight();
		int height = mMenuContainer.getMeasuredHeight() + mScrollView.getPaddingTop() + mScrollView.getPaddingBottom();

		// A list taller than the room under the anchor scrolls inside that room.
		Rect anchorRect = new Rect();
		mAnchorView.getGlobalVisibleRect(anchorRect);
		int bottomSpace = mActivity.getResources().getDisplayMetrics().heightPixels - anchorRect.bottom;
		if( bottomSpace > 0 && height > bottomSpace )
			height = bottomSpace - 1;

		setWidth(width);
		setHeight(height);
	}

	/**
	 * True while the button that opened the menu is shown as pressed.
	 */
	public boolean isButtonSelected() {
		return mAnchorView != null && mAnchorView.isSelected();
	}

	public void onButtonSelectDisable() {
		if( mAnchorView != null )
			mAnchorView.setSelected(false);
	}

	/**
	 * A menu that closes lets go of the button that opened it.
	 */
	@Override
	public void dismiss() {
		if( isShowing() )
			onButtonSelectDisable();
		super.dismiss();
	}

	/**
	 * Label of a menu id. The SDK's custom and option entries bring their own names.
	 */
	public String getResString(int menuId) {
		if( menuId >= OPTION_MENU_BASE_ID ) {
			ArrayList<String> options = InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList();
			int index = menuId - OPTION_MENU_BASE_ID;
			return index < options.size() ? options.get(index) : "";
		}
		if( menuId >= CUSTOM_MENU_BASE_ID ) {
			ArrayList<IUserCustomMenu.CustomMenuInfo> menus = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.getMenuList();
			int index = menuId - CUSTOM_MENU_BASE_ID;
			return index < menus.size() ? menus.get(index).getMenuName() : "";
		}

		int resId = getResId(menuId);
		return resId != 0 ? mActivity.getString(resId) : "";
	}

	/**
	 * The string of each action bar menu id; 0 for an unknown id.
	 */
	public int getResId(int menuId) {
		switch( menuId ) {
			case 1:		return R.string.dm_save;
			case 2:		return R.string.dm_actionbar_export;
			case 3:		return R.string.dm_save_as;
			case 4:		return R.string.cm_action_bar_find_replace;
			case 7:		return R.string.dm_tts;
			case 9:		return R.string.dm_page_layout;
			case 16:	return R.string.dm_hyperlink;
			case 17:	return R.string.dm_shape;
			case 18:	return R.string.dm_table;
			case 19:	return R.string.dm_chart;
			case 23:	return R.string.dm_insert_image;
			case 24:	return R.string.dm_camera;
			case 34:	return R.string.dm_sheet_lock_protect;
			case 35:	return R.string.dm_freeze;
			case 36:	return R.string.dm_recalculation;
			case 37:	return R.string.dm_sort;
			case 38:	return R.string.dm_filter;
			case 41:	return R.string.dm_slides_list;
			case 49:	return R.string.dm_view_slide_note;
			case 53:	return R.string.dm_bookmark;
			case 54:	return R.string.dm_show_annotation;
			case 57:	return R.string.dm_reflow_text;
			case 81:	return R.string.dm_print;
			case 87:	return R.string.cm_information;
			case 96:	return R.string.dm_symbol;
			case 100:	return R.string.dm_contents;
			case 112:	return R.string.dm_annotation_list;
			case 117:	return R.string.slide_show_transition_title;
			case 118:	return R.string.dm_video;
			case 119:	return R.string.dm_insert_textbox;
			case 120:	return R.string.dm_insert_vertical_textbox;
			case 121:	return R.string.dm_view_setting;
			case 133:	return R.string.dm_etc;
			case 134:	return R.string.dm_highlight;
			case 135:	return R.string.dm_font_underline;
			case 136:	return R.string.dm_strikethrough;
			case 137:	return R.string.dm_shape_rectangle;
			case 144:	return R.string.dm_oval;
			case 145:	return R.string.dm_arrow;
			case 146:	return R.string.dm_line;
			case 152:	return R.string.dm_page_view;
			case 281:
				// The entry switches to the other mode.
				if( mFragment instanceof DocumentFragment && ((DocumentFragment)mFragment).isViewMode() )
					return R.string.dm_edit_mode;
				return R.string.dm_view_mode;
			case 288:	return R.string.dm_different_first_page;
			case 289:	return R.string.dm_different_odd_even;
			case 290:	return R.string.dm_header_link_to_previous;
			case 291:	return R.string.dm_footer_link_to_previous;
			case 293:	return R.string.sheet_move_to_cell;
			case 294:	return R.string.dm_column_default_width;
			case 295:	return R.string.dm_onlinevideo;
			case 297:	return R.string.dm_page_move;
			case 320:	return R.string.dm_trace_on;
			case 321:	return R.string.dm_trace_off;
			case 322:	return R.string.dm_word_trace_settings;
			case 323:	return R.string.cm_action_bar_text_annot;
			case 324:	return R.string.dm_view_slide_move;
			case 326:	return R.string.cm_btn_send;
			case 329:	return R.string.dm_word_page_background;
			case 337:	return R.string.dm_show_pen;
			case 338:	return R.string.dm_slide_master;
			case 339:	return R.string.dm_from_beginning;
			case 340:
			case 344:	return R.string.dm_from_current_page;
			case 341:	return R.string.dm_print_custom_range;
			case 352:	return R.string.dm_page_break;
			case 512:	return R.string.dm_thumbnail;
			default:	return 0;
		}
	}
}
