/*
 * Drives the slide-master variant of the document action bar, looking up once in the constructor
 * views that already exist in the activity's main action bar layout. show() and hide() swap the
 * normal edit bar (save button, title, right layout) for the master bar (master title, master
 * button row) and record which one is up in shown. Click handling comes from outside through
 * setPropertiesListener and setSlideMasterMenuListener. Long presses on the four master buttons
 * show tooltips through longClickListener. Right-to-left handling reverses the master button row
 * and realigns its title, and mIsRTL remembers the last direction applied so that onLocaleChanged
 * reverses the row only when the direction actually flips.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SlideMasterActionBar
{
	public final String tag = "SlideMasterActionBar";

	public PPTMainFragment fragment;
	public Activity activity;

	public ImageButton saveButton;
	public RelativeLayout editRoot;
	public TextView titleView;
	public LinearLayout rightLayout;

	/**
	 * True between show() and hide(), and read back through isshow().
	 */
	public boolean 		shown = false;
	public int 			displayMode = 0;

	/**
	 * Direction last applied to the master row. The reversal in setRtlLayout undoes itself when
	 * run twice, so this flag must match the row's current order for onLocaleChanged to decide
	 * correctly.
	 */
	protected boolean 	mIsRTL 		= false;

	public ImageButton insertMasterButton;
	public ImageButton insertLayoutButton;
	public ImageButton objectEditButton;
	public ImageButton masterDoneButton;

	public TextView masterTitleView;
	public LinearLayout masterRightLayout;

	/**
	 * Needs the fragment attached to its activity and the main action bar layout already inflated,
	 * since every view is found by id here and a missing one fails on first use. longClickListener
	 * is a field initializer, so it is already assigned when the constructor body attaches it to
	 * the buttons.
	 */
	public SlideMasterActionBar(PPTMainFragment frag) {
		fragment = frag;
		activity = frag.getActivity();

		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.main_actionbar_layout);

		editRoot = (RelativeLayout) layout.findViewById(R.id.actionbar_edit_root);
		saveButton = (ImageButton) editRoot.findViewById(R.id.actionbar_save);
		titleView = (TextView) editRoot.findViewById(R.id.actionbar_title);
		masterTitleView = (TextView) editRoot.findViewById(R.id.actionbar_master_title);
		rightLayout = (LinearLayout) editRoot.findViewById(R.id.actionbar_rightlayout);

		masterTitleView.setText(R.string.dm_slide_master);

		masterRightLayout = (LinearLayout) editRoot.findViewById(R.id.actionbar_master_rightlayout);

		insertMasterButton = (ImageButton) editRoot.findViewById(R.id.actionbar_marster_insert);
		insertLayoutButton = (ImageButton) editRoot.findViewById(R.id.actionbar_layout_insert);
		objectEditButton = (ImageButton) editRoot.findViewById(R.id.actionbar_object_edit);
		masterDoneButton = (ImageButton) editRoot.findViewById(R.id.actionbar_master_done);

		insertMasterButton.setLongClickable(true);
		insertMasterButton.setOnLongClickListener(longClickListener);

		insertLayoutButton.setLongClickable(true);
		insertLayoutButton.setOnLongClickListener(longClickListener);

		objectEditButton.setLongClickable(true);
		objectEditButton.setOnLongClickListener(longClickListener);

		masterDoneButton.setLongClickable(true);
		masterDoneButton.setOnLongClickListener(longClickListener);

		// Custom colors and icons are applied before the RTL pass. That pass only reorders
		// children, so the styling carries over.
		if(B2BConfig.USE_CustomizingUI() == true)
			setSlideMasterCustomUI();

		boolean isRtl = Utils.isRtolLocaleType(activity.getResources().getConfiguration().locale);

		// The row is reversed here only for RTL. In the other case, recording false keeps mIsRTL
		// in step with the row, which is left untouched.
		if(isRtl == true) {
			setRtlLayout(isRtl);
		} else {
			mIsRTL = isRtl;
		}
	}

	/**
	 * Reverses the master button row on every call, whatever isRtl is, so it must only run when
	 * the direction really changes, as the constructor and onLocaleChanged ensure; two calls
	 * restore the first order. The title gravity, by contrast, is set outright from isRtl.
	 */
	public final void setRtlLayout(boolean isRtl) {

		if(masterRightLayout != null) {
			removeAddView(masterRightLayout);
		}
		if(isRtl == true) {
			masterTitleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else {
			masterTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}

		mIsRTL = isRtl;
	}

	/**
	 * Restores the normal edit bar: the master container, its title and its buttons are hidden,
	 * and the save button, title and right layout come back.
	 */
	public void hide()
	{
		shown = false;
		editRoot.findViewById(R.id.actionbar_master_actionbar).setVisibility(View.GONE);

		saveButton.setVisibility(View.VISIBLE);
		rightLayout.setVisibility(View.VISIBLE);

		masterRightLayout.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
		masterTitleView.setVisibility(View.GONE);
	}

	/**
	 * Mirror of hide(): each view that hide() shows is set GONE here, and each view it hides is
	 * made visible.
	 */
	public void show()
	{
		shown = true;
		editRoot.findViewById(R.id.actionbar_master_actionbar).setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.GONE);
		rightLayout.setVisibility(View.GONE);

		masterRightLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.GONE);
		masterTitleView.setVisibility(View.VISIBLE);
	}

	public boolean isshow() {
		return shown;
	}

	public void setPropertiesListener(View.OnClickListener listener){
		objectEditButton.setOnClickListener(listener);
	}

	/**
	 * One listener serves all three buttons, so it has to tell them apart by the clicked view's
	 * id. The properties button is wired separately through setPropertiesListener.
	 */
	public void setSlideMasterMenuListener(View.OnClickListener listener){
		insertMasterButton.setOnClickListener(listener);
		insertLayoutButton.setOnClickListener(listener);
		masterDoneButton.setOnClickListener(listener);
	}

	/**
	 * Changes the existing layout params in place and sets them back so the view requests a new
	 * layout. The width is in pixels or a LayoutParams constant such as MATCH_PARENT.
	 */
	public void setmastertitlewidth(int width) {
		ViewGroup.LayoutParams params = masterTitleView.getLayoutParams();
		params.width = width;
		masterTitleView.setLayoutParams(params);
	}

	// Re-adds the children of the group in reverse order
	public void removeAddView(ViewGroup Viewgroup)
	{
		// The children are copied out first because removeAllViews empties the group. Example:
		// children A, B, C give the list [A, B, C]; after removal, i = 0 adds item 2 (C) at index
		// 0, then B, then A, leaving C, B, A.
		int count = Viewgroup.getChildCount();
		List<View> childItem = new ArrayList<View>();
		View childChild = null;

		for(int i=0; i<count; i++) {
			childChild = Viewgroup.getChildAt(i);
			if(childChild != null)
				childItem.add(childChild);
		}

		Viewgroup.removeAllViews();

		count = childItem.size();
		for(int i=0; i<count; i++) {
			childChild = childItem.get(count-1-i);
			if(childChild != null)
				Viewgroup.addView(childChild, i);
		}
	}

	/**
	 * Compares the current locale's direction with mIsRTL and reverses the row only when they
	 * differ, so repeated calls with the same locale leave the order alone.
	 */
	public void onLocaleChanged() {
		if(activity != null)
		{
			Locale currentLocale = activity.getResources().getConfiguration().locale;
			boolean isRtl = Utils.isRtolLocaleType(currentLocale);
			if(mIsRTL != isRtl) {
				setRtlLayout(isRtl);
			}
		}
	}

	/**
	 * Shows a tooltip anchored to the pressed master button and returns true to consume the long
	 * press. Any other view id returns false, so the press is not treated as handled. The action
	 * bar layout is looked up again on each press rather than kept in a field.
	 */
	public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View view) {
			CMLog.v(tag, "onLongClick : " + view.getId());

			LinearLayout mainActionBaLayout = (LinearLayout)activity.findViewById(R.id.main_actionbar_layout);
			int viewId = view.getId();

			if( viewId == R.id.actionbar_marster_insert ) {
				TooltipUtil.showActionBarToolTip(activity, mainActionBaLayout, insertMasterButton, R.string.dm_insert_slidemaster);

			}else if( viewId == R.id.actionbar_layout_insert ) {
				TooltipUtil.showActionBarToolTip(activity, mainActionBaLayout, insertLayoutButton, R.string.dm_slide_master_insert_layout);

			}else if( viewId == R.id.actionbar_object_edit ) {
				TooltipUtil.showActionBarToolTip(activity, mainActionBaLayout, objectEditButton, R.string.dm_slide_master_object_edit);

			}else if( viewId == R.id.actionbar_master_done) {
				TooltipUtil.showActionBarToolTip(activity, mainActionBaLayout, masterDoneButton, R.string.cm_btn_done);

			}else{
				return false;
			}

			return true;
		}
	};


	/**
	 * The buttons, title views and bar backgrounds take their colors from the customizing API.
	 * Color.parseColor throws IllegalArgumentException if a returned string is not a valid color,
	 * and that would abort the constructor that calls this.
	 */
	public void setSlideMasterCustomUI() {
		CustomizingAPI calls = CustomizingAPI.getInstance();
		saveButton.setBackground(calls.getCustomButtonBackgroundColorSelector(false));

		insertMasterButton.setBackground(calls.getCustomButtonBackgroundColorSelector(false));
		insertLayoutButton.setBackground(calls.getCustomButtonBackgroundColorSelector(false));
		objectEditButton.setBackground(calls.getCustomButtonBackgroundColorSelector(false));
		masterDoneButton.setBackground(calls.getCustomButtonBackgroundColorSelector(false));

		titleView.setTextColor(Color.parseColor(calls.getActionbarFontColor()));
		masterTitleView.setTextColor(Color.parseColor(calls.getActionbarFontColor()));

		editRoot.setBackgroundColor(Color.parseColor(calls.getActionbarBackgroundColor()));

		masterRightLayout.setBackgroundColor(Color.parseColor(calls.getActionbarBackgroundColor()));
		rightLayout.setBackgroundColor(Color.parseColor(calls.getActionbarBackgroundColor()));

		// Icons change only for the white theme; any other theme keeps the drawables set by the
		// layout.
		if(calls.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE)
		{
			insertMasterButton.setImageResource(R.drawable.title_ico_insertmaster_selector_whitetheme);
			insertLayoutButton.setImageResource(R.drawable.title_ico_insertlayout_selector_whitetheme);
			objectEditButton.setImageResource(R.drawable.title_ico_insertlayout_selector_whitetheme);
			masterDoneButton.setImageResource(R.drawable.cm_title_ico_done_selector_whitetheme);
		}
	}
}
