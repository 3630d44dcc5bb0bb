/*
 * An Android screen for editing the options of one slide animation: its direction, shape, spokes
 * or vanishing point, plus its trigger, with changes written back to the slide engine. On creation
 * it copies the animation at the intent's index from SlideAPI into its fields and fills a 20-slot
 * set of parallel menu arrays with the options for that animation's type. It then turns each slot
 * into a clickable row whose view id is the option's enum ordinal. A row click maps that id back
 * to an enum value according to menuMode, and the radio group sets the trigger. A runtime flag
 * chooses between preset sub types and the separate legacy enums in reading, labelling,
 * highlighting and clicking alike; an action bar event saves and closes, while back closes without
 * saving.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE.BaseActivityEventType;
import com.privenex.base.baseframe.EvBaseE.EV_ACTIONBAR_EVENT;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar.ActionItemListener;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_DIRECTION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SHAPE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SPOKES_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRIGGER_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_VANISHING_POINT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.AnimationInfo;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

/**
 * Holds both the picked values and the menu model. The same activity also handles the action bar,
 * radio group and item callbacks.
 */
public class SlideAnimationEffectActivity extends CommonActivity implements EV_ACTIONBAR_EVENT, OnCheckedChangeListener, BaseActivityEventType, ActionItemListener
{
	/**
	 * Set to this in onCreate. The label methods use it to read string resources, so they must not
	 * run before onCreate.
	 */
	public Context		context;

	/**
	 * Number of used slots in the five parallel menu arrays below. Slot i of each array describes
	 * the same entry, and slots at or past menuCount are ignored.
	 */
	public int menuCount = 0;
	/**
	 * Each entry holds an enum ordinal that later becomes the row's view id. The companion array
	 * menuCategories selects the label table in the label methods: 0 direction, 1 shape or preset
	 * id, 2 spokes, 3 vanishing point.
	 */
	public int[] menuIds = new int[20];
	public int[] menuCategories = new int[20];
	public boolean[] menuEnabled = new boolean[20];
	public boolean[] menuClickable = new boolean[20];
	public int[] menuIconIds = new int[20];

	/**
	 * Taken from the intent in InitLayer and used both to read the animation and to write it back.
	 */
	public int slideIndex = 0;

	/**
	 * Container the rows are added to. The click listener scans its children to move the
	 * highlight.
	 */
	public LinearLayout optionList = null;

	/**
	 * Its checked-change events arrive in onCheckedChanged, which keeps the three buttons below
	 * and triggerType in step.
	 */
	public RadioGroup	triggerGroup = null;

	public RadioButton clickEffectButton = null;
	public RadioButton withEffectButton = null;
	public RadioButton afterEffectButton = null;

	// Animation Information.
	public ANIMATION_TYPE				animationType = ANIMATION_TYPE.NONE;
	public ANIMATION_DIRECTION_TYPE	directionType = ANIMATION_DIRECTION_TYPE.NONE;
	public ANIMATION_SHAPE_TYPE		shapeType = ANIMATION_SHAPE_TYPE.NONE;
	public ANIMATION_SPOKES_TYPE		spokesType = ANIMATION_SPOKES_TYPE.NONE;
	public ANIMATION_VANISHING_POINT_TYPE	vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.NONE;

	/**
	 * Filled only when the animation-component flag is on; otherwise they stay NONE.
	 */
	public ANIMATION_EXT_PRESET_CLASS_TYPE	presetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	public ANIMATION_EXT_PRESET_ID_TYPE	presetIdType = ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	public ANIMATION_EXT_PRESET_SUB_TYPE	presetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.NONE;

	/**
	 * Default until getAnimationInfo overwrites it with the engine's value, then changed by the
	 * radio group.
	 */
	public ANIMATION_TRIGGER_TYPE		triggerType = ANIMATION_TRIGGER_TYPE.CLICKEFFECT;

	/* menuMode
	 * 0 : default
	 * 1 : direction Mode
	 * 2 : shape Mode
	 * 3 : spokes Mode
	 * 4 : point Mode
	 */
	public int menuMode = 0;

	/**
	 * One instance shared by every row. It is built in InitLayer before setList attaches it, so a
	 * row never gets a null listener.
	 */
	public OnClickListener itemClickListener = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		context = this;

		// Both branches inflate the same layout, so orientation does not change the view.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			setContentView(R.layout.slide_show_animation_effect);
		}
		else
		{
			setContentView(R.layout.slide_show_animation_effect);
		}

		// Must follow setContentView, because InitLayer looks up views in the inflated layout.
		InitLayer();
	}

	@Override
	public void onDestroy()
	{
		// Skipped when optionList was never assigned. The drawables are released from the whole
		// view tree before the activity is torn down.
		if(optionList != null)
			Utils.unbindDrawables(optionList.getRootView());
		super.onDestroy();
	}

	@Override
	public void onActionBarEvent(int nEventType)
	{
		// Any action bar event writes the options picked back to the animation at slideIndex, as
		// the animation list does for an edited one (its index in nPage), and closes the screen;
		// nEventType is not examined. Each mode's write reads only its own fields.
		AnimationInfo oAniInfo = SlideAPI.getInstance().getAnimationInfo(slideIndex);
		oAniInfo.nPage = slideIndex;
		// The info object comes from the engine, so fields not set here keep their fetched values:
		// the shape type, preset class and preset id.
		oAniInfo.oDirection = directionType;
		oAniInfo.oSpokes = spokesType;
		oAniInfo.oPointType = vanishingPointType;
		oAniInfo.oPresetSubType = presetSubType;
		oAniInfo.oTriggerType = triggerType;
		SlideAPI.getInstance().addAnimationInfo(oAniInfo, false);
		finish();
	}

	private void InitLayer()
	{
		// Created and shown before the list is filled.
		mActionBar = new PhEditActionBar(this, this, ActionBarType.SLIDE_ANIMATION_EFFECT, StyleType.eSlide);
		mActionBar.show();

		itemClickListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Legacy-mode rows carry legacy-enum ordinals and preset-mode rows carry preset
				// sub type ordinals, so the same flag must pick the enum used to decode the id.
				if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT())
				{
					switch(menuMode)
					{
						case 1 :
						case 2 :
						case 3 :
						case 4 :
							// The row's id is its option's ordinal, so values()[id] recovers the
							// option. For example, tapping the IN row of a shape menu stores
							// presetSubType IN. With menuMode 0 no case matches and nothing is
							// stored.
							presetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
						break;
					}
				}
				else
				{
					switch(menuMode)
					{
						// Modes 1 and 2 both store a direction, because shape menus list the IN
						// and OUT direction values. For example, in a FLY_IN menu, tapping the
						// FROM_LEFT row sets directionType to FROM_LEFT.
						case 1 : directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[v.getId()];
						break;

						case 2 : directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[v.getId()];
						break;

						case 3 : spokesType = SlideAPI.ANIMATION_SPOKES_TYPE.values()[v.getId()];
						break;

						case 4 : vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[v.getId()];
						break;
					}
				}

				// Clearing every child and then selecting v leaves exactly one highlighted row,
				// even when setList highlighted more than one.
				for ( int i = 0 ; i < optionList.getChildCount(); ++i)
				{
					optionList.getChildAt(i).setSelected(false);
				}
				v.setSelected(true);
			}
		};

		// Falls back to 1 when the intent carries no "INDEX_NUM" extra.
		slideIndex = getIntent().getIntExtra("INDEX_NUM", 1);

		optionList = (LinearLayout)findViewById(R.id.slide_ani_option_list);
		// Starts from an empty container so rows come only from setList.
		optionList.removeAllViews();

		// Order matters here. The fields must be loaded first, because the populate methods choose
		// entries from the loaded type and setList highlights rows from the loaded options.
		getAnimationInfo(slideIndex);

		if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT())
		{
			populatePresetMenu(presetIdType);
		}
		else
		{
			populateLegacyMenu(animationType);
		}

		// Turns the menu arrays into rows. When the type was NONE, menuCount is 0 and no rows are
		// added.
		setList();

		clickEffectButton = (RadioButton)findViewById(R.id.slide_ani_effec1);
		withEffectButton = (RadioButton)findViewById(R.id.slide_ani_effec2);
		afterEffectButton = (RadioButton)findViewById(R.id.slide_ani_effec3);

		triggerGroup = (RadioGroup)findViewById(R.id.slide_ani_group);
		// The buttons are looked up before the listener is attached, because onCheckedChanged
		// dereferences all three.
		triggerGroup.setOnCheckedChangeListener(this);
	}

	public void getAnimationInfo(int slide)
	{
		AnimationInfo oAniInfo = SlideAPI.getInstance().getAnimationInfo(slide);

		// Each branch copies only the fields its own mode uses, so the other family keeps its NONE
		// defaults. triggerType is copied in both modes.
		if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT())
		{
			this.presetClassType = oAniInfo.oPresetClassType;
			this.presetIdType = oAniInfo.oPresetIDType;
			this.presetSubType = oAniInfo.oPresetSubType;
		}
		else
		{
			this.animationType = oAniInfo.oAnimationType;
			this.directionType = oAniInfo.oDirection;
			this.shapeType = oAniInfo.oShapeType;
			this.spokesType = oAniInfo.oSpokes;
			this.vanishingPointType = oAniInfo.oPointType;
		}

		this.triggerType = oAniInfo.oTriggerType;
	}


	/**
	 * Maps an option ordinal to its display text. animfID chooses the enum: 0 direction, 1 shape,
	 * 2 spokes, 3 vanishing point. type must be a valid ordinal of that enum, otherwise
	 * values()[type] throws ArrayIndexOutOfBoundsException.
	 */
	public final String getOptionLabel(int type, int animfID)
	{
		Resources res = context.getResources();
		int resID = 0;

		if ( animfID == 0 )
		{
			switch ( ANIMATION_DIRECTION_TYPE.values()[type])
			{
				// Any value without its own case, NONE included, shows the "none" string rather
				// than null.
				default :				resID = R.string.dm_none; break;
				case FROM_BOTTOM :		resID = R.string.slide_ani_menu_from_down; break;
				case FROM_TOP :			resID = R.string.slide_ani_menu_from_up; break;
				case FROM_LEFT :		resID = R.string.slide_ani_menu_from_left; break;
				case FROM_RIGHT :		resID = R.string.slide_ani_menu_from_right; break;
				case FROM_BOTTOMLEFT :	resID = R.string.slide_ani_menu_from_left_down; break;
				case FROM_BOTTOMRIGHT :	resID = R.string.slide_ani_menu_from_right_down; break;
				case FROM_TOPLEFT :		resID = R.string.slide_ani_menu_from_left_up; break;
				case FROM_TOPRIGHT :	resID = R.string.slide_ani_menu_from_right_up; break;

				case TO_BOTTOM :		resID = R.string.slide_ani_menu_down; break;
				case TO_TOP :			resID = R.string.slide_ani_menu_up; break;
				case LEFT :				resID = R.string.cm_action_bar_hori_left; break;
				case RIGHT :			resID = R.string.cm_action_bar_hori_right; break;
				case TO_BOTTOMLEFT :	resID = R.string.slide_ani_menu_left_down; break;
				case TO_DOWNRIGHT :		resID = R.string.slide_ani_menu_right_down; break;
				case TO_TOPLEFT :		resID = R.string.slide_ani_menu_left_up; break;
				case TO_TOPRIGHT :		resID = R.string.slide_ani_menu_right_up; break;

				case FLOAT_UP :			resID = R.string.slide_ani_menu_float_up; break;
				case FLOAT_DOWN :		resID = R.string.slide_ani_menu_float_down; break;

				case VERTICAL :			resID = R.string.dm_direction_vertical; break;
				case HORIZONTAL :		resID = R.string.dm_direction_horizontal; break;

				case IN :				resID = R.string.slide_ani_menu_in; break;
				case OUT :				resID = R.string.slide_ani_menu_out; break;

				case VERTICAL_IN :		resID = R.string.slide_ani_menu_vertical_in; break;
				case VERTICAL_OUT :		resID = R.string.slide_ani_menu_vertical_out; break;

				case HORIZONTAL_IN :	resID = R.string.slide_ani_menu_horizonal_in; break;
				case HORIZONTAL_OUT :	resID = R.string.slide_ani_menu_horizonal_out; break;
			}
		}
		else if ( animfID == 1 )
		{
			switch ( ANIMATION_SHAPE_TYPE.values()[type])
			{
				default : resID = R.string.dm_none; break;
				case CIRCLE : resID = R.string.slide_ani_menu_round; break;
				case DIAMOND : resID = R.string.slide_ani_frame_diamond; break;
				case PLUS : resID = R.string.slide_ani_menu_shape_plus; break;
				case BOX : resID = R.string.slide_show_transition_exciting_txt14; break;
			}
		}
		else if ( animfID == 2 )
		{
			switch ( ANIMATION_SPOKES_TYPE.values()[type])
			{
				default :		resID = R.string.dm_none; break;
				case SPOKES_1 :	resID = R.string.slide_ani_menu_spoke_1; break;
				case SPOKES_2 :	resID = R.string.slide_ani_menu_spoke_2; break;
				case SPOKES_3 :	resID = R.string.slide_ani_menu_spoke_3; break;
				case SPOKES_4 :	resID = R.string.slide_ani_menu_spoke_4; break;
				case SPOKES_8 :	resID = R.string.slide_ani_menu_spoke_8; break;
			}
		}
		else if ( animfID == 3 )
		{
			switch ( ANIMATION_VANISHING_POINT_TYPE.values()[type])
			{
				default : resID = R.string.dm_none; break;
				case OBJECT_CENTER : resID = R.string.slide_ani_menu_vashing_object; break;
				case SLIDE_CENTER : resID = R.string.slide_ani_menu_vashing_slide; break;
			}
		}

		// resID stays 0 only when animfID is outside 0 to 3, and then null is returned as the
		// label.
		String strResult = null;
		if( resID != 0 )
		{
			strResult = res.getString( resID );
		}

		return strResult;
	}

	/**
	 * Preset-mode twin of getOptionLabel, with the same categories and strings. Categories 0, 2
	 * and 3 decode the ordinal as a preset sub type, and category 1 decodes it as a preset id
	 * type.
	 */
	public final String getPresetOptionLabel(int type, int animfID)
	{
		Resources res = context.getResources();
		int resID = 0;

		if ( animfID == 0 )
		{
			switch ( ANIMATION_EXT_PRESET_SUB_TYPE.values()[type])
			{
				default :				resID = R.string.dm_none; break;
				case FROM_BOTTOM :		resID = R.string.slide_ani_menu_from_down; break;
				case FROM_TOP :			resID = R.string.slide_ani_menu_from_up; break;
				case FROM_LEFT :		resID = R.string.slide_ani_menu_from_left; break;
				case FROM_RIGHT :		resID = R.string.slide_ani_menu_from_right; break;
				case FROM_BOTTOMLEFT :	resID = R.string.slide_ani_menu_from_left_down; break;
				case FROM_BOTTOMRIGHT :	resID = R.string.slide_ani_menu_from_right_down; break;
				case FROM_TOPLEFT :		resID = R.string.slide_ani_menu_from_left_up; break;
				case FROM_TOPRIGHT :	resID = R.string.slide_ani_menu_from_right_up; break;

				case TO_BOTTOM :		resID = R.string.slide_ani_menu_down; break;
				case TO_TOP :			resID = R.string.slide_ani_menu_up; break;
				case LEFT :				resID = R.string.cm_action_bar_hori_left; break;
				case RIGHT :			resID = R.string.cm_action_bar_hori_right; break;
				case TO_BOTTOMLEFT :	resID = R.string.slide_ani_menu_left_down; break;
				case TO_DOWNRIGHT :		resID = R.string.slide_ani_menu_right_down; break;
				case TO_TOPLEFT :		resID = R.string.slide_ani_menu_left_up; break;
				case TO_TOPRIGHT :		resID = R.string.slide_ani_menu_right_up; break;

				case FLOAT_UP :			resID = R.string.slide_ani_menu_float_up; break;
				case FLOAT_DOWN :		resID = R.string.slide_ani_menu_float_down; break;

				case VERTICAL :			resID = R.string.dm_direction_vertical; break;
				case HORIZONTAL :		resID = R.string.dm_direction_horizontal; break;

				case IN :				resID = R.string.slide_ani_menu_in; break;
				case OUT :				resID = R.string.slide_ani_menu_out; break;

				case VERTICAL_IN :		resID = R.string.slide_ani_menu_vertical_in; break;
				case VERTICAL_OUT :		resID = R.string.slide_ani_menu_vertical_out; break;

				case HORIZONTAL_IN :	resID = R.string.slide_ani_menu_horizonal_in; break;
				case HORIZONTAL_OUT :	resID = R.string.slide_ani_menu_horizonal_out; break;
			}
		}
		else if ( animfID == 1 )
		{
			// Unlike the other categories, this one reads the ordinal as a preset id, so the
			// caller must pass an id ordinal here.
			switch ( ANIMATION_EXT_PRESET_ID_TYPE.values()[type])
			{
				default : resID = R.string.dm_none; break;
				case CIRCLE : resID = R.string.slide_ani_menu_round; break;
				case DIAMOND : resID = R.string.slide_ani_frame_diamond; break;
				case PLUS : resID = R.string.slide_ani_menu_shape_plus; break;
				case BOX : resID = R.string.slide_show_transition_exciting_txt14; break;
			}
		}
		else if ( animfID == 2 )
		{
			switch ( ANIMATION_EXT_PRESET_SUB_TYPE.values()[type])
			{
				default :		resID = R.string.dm_none; break;
				case SPOKES_1 :	resID = R.string.slide_ani_menu_spoke_1; break;
				case SPOKES_2 :	resID = R.string.slide_ani_menu_spoke_2; break;
				case SPOKES_3 :	resID = R.string.slide_ani_menu_spoke_3; break;
				case SPOKES_4 :	resID = R.string.slide_ani_menu_spoke_4; break;
				case SPOKES_8 :	resID = R.string.slide_ani_menu_spoke_8; break;
			}
		}
		else if ( animfID == 3 )
		{
			switch ( ANIMATION_EXT_PRESET_SUB_TYPE.values()[type])
			{
				default : resID = R.string.dm_none; break;
				case OBJECT_CENTER : resID = R.string.slide_ani_menu_vashing_object; break;
				case SLIDE_CENTER : resID = R.string.slide_ani_menu_vashing_slide; break;
			}
		}

		String strResult = null;
		if( resID != 0 )
		{
			strResult = res.getString( resID );
		}

		return strResult;
	}

	/**
	 * One option row, built from an inflated layout that holds an icon, a title and a check image.
	 * It is an inner class, so it is created with this activity as the Activity argument.
	 */
	public class ListMenuItem extends LinearLayout {
		public TextView titleView = null;
		public ImageView beforeImageView = null;
		public ImageView afterCheckView = null;
		public int menuId = 0;

		public int getMenuId()
		{
			return menuId;
		}

		public ListMenuItem(Activity activity, int aMenuId, int beforeImage, String menuTitle, boolean aEnabled, boolean aClickable) {
			super(activity);

			// Attaching to this (true) makes the inflated children part of the row, which lets the
			// findViewById calls below find them.
			activity.getLayoutInflater().inflate(R.layout.slide_show_animation_effect_list_item, this, true);

			beforeImageView = (ImageView)findViewById(R.id.before_image);
			afterCheckView = (ImageView)findViewById(R.id.after_check);
			titleView = (TextView)findViewById(R.id.middle_text);

			menuId = aMenuId;

			// A zero resource id means no icon, so the image view is removed from the layout
			// instead of being left empty.
			if(beforeImage == 0)
			{
				beforeImageView.setVisibility(View.GONE);
			}
			else
			{
				beforeImageView.setImageResource(beforeImage);
			}

			titleView.setText(menuTitle);

			// Every row is made clickable, so taps reach itemClickListener.
			this.setClickable(true);
		}

		/**
		 * Forwards the enabled state to the three child views so they draw as disabled together
		 * with the row.
		 */
		@Override
		public void setEnabled(boolean enabled)
		{
			super.setEnabled(enabled);

			beforeImageView.setEnabled(enabled);
			afterCheckView.setEnabled(enabled);
			titleView.setEnabled(enabled);
		}
	}

	/**
	 * Appends one entry to the parallel arrays. Once 20 entries are held, further calls return
	 * without adding anything or signalling.
	 */
	public void addMenu(int menuWindowMenuId, int imageResourceId, int category, boolean enabled, boolean clickable) {
		if (menuCount >= 20) {
			return;
		}

		menuIds[menuCount] = menuWindowMenuId;
		menuEnabled[menuCount] = enabled;
		menuClickable[menuCount] = clickable;
		menuIconIds[menuCount] = imageResourceId;
		menuCategories[menuCount] = category;

		menuCount++;
	}

	/**
	 * Removes the first entry whose id matches by shifting later entries down one slot. For
	 * example, ids [5,7,9] after deleting 7 read [5,9,9] with menuCount 2, so the stale last slot
	 * falls outside the count. An id that is not found leaves everything unchanged.
	 */
	public void deleteMenu(int menuWindowMenuId) {
		int i;
		for (i = 0; i < menuCount; i++) {
			if (menuIds[i] == menuWindowMenuId) {
				break;
			}
		}
		// The loop ended without a match, so i equals menuCount. The -1 marker skips the shift
		// below.
		if (i >= menuCount) {
			i = -1;
		}

		if (i > -1) {
			for (int j = i; j < menuCount-1; j++) {
				menuIds[j] = menuIds[j+1];
				menuEnabled[j] = menuEnabled[j+1];
				menuClickable[j] = menuClickable[j+1];
				menuIconIds[j] = menuIconIds[j+1];
				menuCategories[j] = menuCategories[j+1];
			}
			menuCount--;
		}
	}

	/**
	 * Zeroes only the first menuCount slots, then resets the count. Both populate methods call
	 * this first so menus never accumulate.
	 */
	public void deleteallMenu() {
		for (int i = 0; i < menuCount; i++) {
			menuIds[i] = 0;
			menuEnabled[i] = false;
			menuClickable[i] = false;
			menuIconIds[i] = 0;
			menuCategories[i] = 0;
		}

		menuCount = 0;
	}

	/**
	 * Builds one row per menu entry, in array order, and appends it to optionList. Callers must
	 * have populated the arrays and created itemClickListener first.
	 */
	public void setList()
	{
		if(menuCount == 0)
		{
			return;
		}

		ListMenuItem listMenuItem = null;

		for(int i=0; i<menuCount; i++)
		{
			if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT())
			{
				// The label comes from the entry's ordinal and category, decoded by the enum
				// family the flag selects. An entry with a category outside 0 to 3 gets a null
				// title.
				listMenuItem  = new ListMenuItem(this, menuIds[i], menuIconIds[i], getPresetOptionLabel(menuIds[i], menuCategories[i]), menuEnabled[i], menuClickable[i]);
			} else
			{
				listMenuItem  = new ListMenuItem(this, menuIds[i], menuIconIds[i], getOptionLabel(menuIds[i], menuCategories[i]), menuEnabled[i], menuClickable[i]);
			}

			// The view id is the option's ordinal, which is how itemClickListener maps a tapped
			// row back to its enum value.
			listMenuItem.setId(menuIds[i]);

			if(CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT())
			{
				// Highlights the row that matches the loaded preset sub type, so the current
				// choice is visible on entry.
				if ( menuIds[i] == presetSubType.ordinal() )
				{
					listMenuItem.setSelected(true);
				}
			}
			else
			{
				// An id is matched against the ordinals of four different enums. A row is
				// highlighted if its ordinal equals that of any loaded option, so more than one
				// row can start highlighted.
				if ( menuIds[i] == directionType.ordinal() || menuIds[i] == vanishingPointType.ordinal() || menuIds[i] == spokesType.ordinal() || menuIds[i] == shapeType.ordinal()  )
				{
					listMenuItem.setSelected(true);
				}
			}


			listMenuItem.setBackgroundResource(R.drawable.common_default_btn);
			// itemClickListener updates the picked field and the highlight on each tap.
			listMenuItem.setOnClickListener(itemClickListener);
			optionList.addView(listMenuItem);
		}
	}

	/**
	 * Chooses the legacy options that fit the animation type and sets menuMode, which tells the
	 * click listener which field to write. NONE adds nothing and leaves menuMode unchanged.
	 */
	public final void populateLegacyMenu(ANIMATION_TYPE type)
	{
		deleteallMenu();

		switch( type )
		{
		case NONE :
			break;

		case FLY_IN :
			{
				// Every entry passes enabled false and clickable true. Category 0 makes the label
				// lookup decode these ordinals as directions.
				addMenu(ANIMATION_DIRECTION_TYPE.FROM_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.FROM_BOTTOMLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_02, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.FROM_LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.FROM_TOPLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_04, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.FROM_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.FROM_TOPRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_06, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.FROM_RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.FROM_BOTTOMRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_08, 0, false, true);

				menuMode = 1;
				break;
			}

		case FLY_OUT :
			{
				addMenu(ANIMATION_DIRECTION_TYPE.TO_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.TO_BOTTOMLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_02, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.TO_TOPLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_04, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.TO_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.TO_TOPRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_06, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.TO_DOWNRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_08, 0, false, true);

				menuMode = 1;
				break;
			}

		case FLOAT_IN :
		{
			addMenu(ANIMATION_DIRECTION_TYPE.FLOAT_UP.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
			addMenu(ANIMATION_DIRECTION_TYPE.FLOAT_DOWN.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true);

			menuMode = 1;
			break;
		}

		case FLOAT_OUT :
			{
				addMenu(ANIMATION_DIRECTION_TYPE.FLOAT_UP.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.FLOAT_DOWN.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true);

				menuMode = 1;
				break;
			}

		case BREAKS :
			{
				addMenu(ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN.ordinal(), R.drawable.ico_ani_option_animation_split_01, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT.ordinal(), R.drawable.ico_ani_option_animation_split_02, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.VERTICAL_IN.ordinal(), R.drawable.ico_ani_option_animation_split_03, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.VERTICAL_OUT.ordinal(), R.drawable.ico_ani_option_animation_split_04, 0, false, true);

				menuMode = 1;
				break;
			}

		case WIPE :
			{
				addMenu(ANIMATION_DIRECTION_TYPE.FROM_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.FROM_LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.FROM_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.FROM_RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true);

				menuMode = 1;
				break;
			}

		case SHAPES :
			{
				// Shape animations offer IN and OUT from the direction enum with category 0, so
				// mode 2 stores into directionType, not shapeType.
				addMenu(ANIMATION_DIRECTION_TYPE.IN.ordinal(), R.drawable.ico_ani_option_animation_shape_01, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.OUT.ordinal(), R.drawable.ico_ani_option_animation_shape_02, 0, false, true);

				menuMode = 2;
				break;
			}

		case WHEEL :
			{
				// Category 2 makes the label lookup decode these ordinals as spokes counts, and
				// mode 3 stores the pick in spokesType.
				addMenu(ANIMATION_SPOKES_TYPE.SPOKES_1.ordinal(), R.drawable.ico_ani_option_animation_wheel_01, 2, false, true);
				addMenu(ANIMATION_SPOKES_TYPE.SPOKES_2.ordinal(), R.drawable.ico_ani_option_animation_wheel_02, 2, false, true);
				addMenu(ANIMATION_SPOKES_TYPE.SPOKES_3.ordinal(), R.drawable.ico_ani_option_animation_wheel_03, 2, false, true);
				addMenu(ANIMATION_SPOKES_TYPE.SPOKES_4.ordinal(), R.drawable.ico_ani_option_animation_wheel_04, 2, false, true);
				addMenu(ANIMATION_SPOKES_TYPE.SPOKES_8.ordinal(), R.drawable.ico_ani_option_animation_wheel_05, 2, false, true);

				menuMode = 3;
				break;
			}

		case RANDOM_BARS :
			{
				addMenu(ANIMATION_DIRECTION_TYPE.HORIZONTAL.ordinal(), R.drawable.ico_ani_option_animation_randombar_01, 0, false, true);
				addMenu(ANIMATION_DIRECTION_TYPE.VERTICAL.ordinal(), R.drawable.ico_ani_option_animation_randombar_02, 0, false, true);

				menuMode = 1;
				break;
			}

		case ZOOM :
			{
				// Category 3 selects the vanishing-point labels, and mode 4 stores the pick in
				// vanishingPointType.
				addMenu(ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER.ordinal(), R.drawable.ico_ani_option_animation_zoom_01, 3, false, true);
				addMenu(ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER.ordinal(), R.drawable.ico_ani_option_animation_zoom_02, 3, false, true);

				menuMode = 4;
				break;
			}
		}
	}

	/**
	 * Preset-mode counterpart of populateLegacyMenu. It lists preset sub type ordinals for each
	 * preset id, and the click listener stores any pick in presetSubType whatever the mode.
	 */
	public final void populatePresetMenu(ANIMATION_EXT_PRESET_ID_TYPE type)
	{
		deleteallMenu();

		switch( type )
		{
			case NONE : 		break;

			case FLY_IN :
			{
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_02, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_04, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_06, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_08, 0, false, true);

				menuMode = 1;
				break;
			}

			case FLY_OUT :
			{
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOMLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_02, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_04, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_06, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.TO_DOWNRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_08, 0, false, true);

				menuMode = 1;
				break;
			}

			case FLOAT_IN :
			{
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true);

				menuMode = 1;
				break;
			}

			case FLOAT_OUT :
			{
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true);

				menuMode = 1;
				break;
			}

			case BREAKS :
			{
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN.ordinal(), R.drawable.ico_ani_option_animation_split_01, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT.ordinal(), R.drawable.ico_ani_option_animation_split_02, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN.ordinal(), R.drawable.ico_ani_option_animation_split_03, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT.ordinal(), R.drawable.ico_ani_option_animation_split_04, 0, false, true);

				menuMode = 1;
				break;
			}

			case WIPE :
			{
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true);

				menuMode = 1;
				break;
			}

			// The four shape presets share one IN and OUT menu. Which shape applies comes from the
			// preset id, which this screen does not change.
			case BOX :
			case DIAMOND :
			case CIRCLE :
			case PLUS :
			{
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.IN.ordinal(), R.drawable.ico_ani_option_animation_shape_01, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.OUT.ordinal(), R.drawable.ico_ani_option_animation_shape_02, 0, false, true);

				menuMode = 2;
				break;
			}

			case WHEEL :
			{
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1.ordinal(), R.drawable.ico_ani_option_animation_wheel_01, 2, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2.ordinal(), R.drawable.ico_ani_option_animation_wheel_02, 2, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3.ordinal(), R.drawable.ico_ani_option_animation_wheel_03, 2, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4.ordinal(), R.drawable.ico_ani_option_animation_wheel_04, 2, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8.ordinal(), R.drawable.ico_ani_option_animation_wheel_05, 2, false, true);

				menuMode = 3;
				break;
			}

			case RANDOM_BARS :
			{
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL.ordinal(), R.drawable.ico_ani_option_animation_randombar_01, 0, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL.ordinal(), R.drawable.ico_ani_option_animation_randombar_02, 0, false, true);

				menuMode = 1;
				break;
			}

			case ZOOM :
			{
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER.ordinal(), R.drawable.ico_ani_option_animation_zoom_01, 3, false, true);
				addMenu(ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER.ordinal(), R.drawable.ico_ani_option_animation_zoom_02, 3, false, true);

				menuMode = 4;
				break;
			}
		}
	}

	/**
	 * Closes the screen without calling addAnimationInfo, so picks made here are discarded. Only
	 * onActionBarEvent saves them.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}
	/**
	 * Ignores groups other than triggerGroup. Maps the three button ids to the click, with and
	 * after triggers; any other id leaves triggerType unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(group == triggerGroup)
		{
			// Clearing all three before checking the matching one leaves at most one trigger
			// button checked.
			afterEffectButton.setChecked(false);
			withEffectButton.setChecked(false);
			clickEffectButton.setChecked(false);

			if(checkedId == R.id.slide_ani_effec1)
			{
				triggerType = ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
				clickEffectButton.setChecked(true);
			}
			else if(checkedId == R.id.slide_ani_effec2)
			{
				triggerType = ANIMATION_TRIGGER_TYPE.WITHEFFECT;
				withEffectButton.setChecked(true);
			}
			else if(checkedId == R.id.slide_ani_effec3)
			{
				triggerType = ANIMATION_TRIGGER_TYPE.AFTETEFFECT;
				afterEffectButton.setChecked(true);
			}
		}
	}
}
