package com.privenex.document.slide;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PopoverMenuItem;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.AppResources;
import com.privenex.util.Utils;

public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, RadioGroup.OnCheckedChangeListener,
                                                                                EvBaseE.BaseActivityEventType, EvListener.EngineDrawListener, EvListener.PptEditorListener, EvEditConstants.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener {


    public interface AnimationDefaults {
        SlideAPI.ANIMATION_TRIGGER_TYPE defaultTrigger = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
        int DEFALUT_DURATION = 1000;
        int DEFALUT_DELAY = 0;
    }

    public int currentPage = 1;

    public EvInterface evInterface = null;

    public int currentSelection = 0;

    public int effectSpeed;
    public int repeatCount;


    /**
     * Popup list of animation options. Entries are kept in parallel arrays that share one index,
     * and only the first menuCount slots are live.
     */
    public class TranSitionPopupMenu extends PopupWindow implements LocaleChangeListener
    {
        public Activity activity;
        public LinearLayout menuContainer;

        public ScrollView scrollView = null;

        public int menuCount = 0;
        /**
         * All five arrays hold 20 slots. addMenu ignores entries past that count.
         */
        public int[] menuIds = new int[20];
        public int[] menuTypes = new int[20];
        public boolean[] menuSelected = new boolean[20];
        public boolean[] menuEnabled = new boolean[20];
        public int[] menuIcons = new int[20];

        public View.OnClickListener itemClickListener;

        public View anchorView;
        public int menuType;

        /**
         * Marks only the first entry with this id as selected and leaves the others unchanged.
         * Returns false if no live entry has the id.
         */
        public boolean PopSetSelect(int item) {
            for (int i = 0; i < menuCount; i++) {
                if (menuIds[i] == item) {
                    menuSelected[i] = true;
                    return true;
                }
            }
            return false;
        }

        /**
         * The popover background goes on the scroll view, and the window's own background is
         * cleared, so the two are not drawn together.
         */
        public void setMenuType(int newMenuType) {
            menuType = newMenuType;
            scrollView.setBackgroundResource(AppResources.drawable.popover_bg);
            this.setBackgroundDrawable(null);
        }

        /**
         * A sixth and later call past 20 entries is dropped without an error, and the count stays
         * at 20.
         */
        public void addMenu(int menuId, int menuIcon, int menuType, boolean selected, boolean enabled) {
            if (menuCount < 20) {
                menuIds[menuCount] = menuId;
                menuSelected[menuCount] = selected;
                menuEnabled[menuCount] = enabled;
                menuIcons[menuCount] = menuIcon;
                menuTypes[menuCount] = menuType;
                menuCount++;
            }
        }


        /**
         * Removes the first entry with this id by shifting the later entries down one slot.
         * Unknown ids are a no-op. The old last slot keeps its values but falls outside menuCount.
         */
        public void deleteMenu(int Menuid) {

            int pos = -1;

            for (int i=0 ; i<menuCount ; i++) {
                if (menuIds[i] == Menuid) {
                    pos = i;
                    break;
                }
            }

            if (pos > -1) {
                //delete elements
                for (int j=pos ; j<menuCount-1 ; j++) {
                    menuIds[j] = menuIds[j+1];
                    menuSelected[j] = menuSelected[j+1];
                    menuEnabled[j] = menuEnabled[j+1];
                    menuIcons[j] = menuIcons[j+1];
                    menuTypes[j] = menuTypes[j+1];
                }

                menuCount--;
            }
        }

        /**
         * Zeroes only the live slots and then empties the list. Slots beyond menuCount were
         * already outside the list.
         */
        public void deleteallMenu() {
            //delete elements

            for (int i = 0; i < menuCount; i++) {
                menuIds[i] = 0;
                menuSelected[i] = false;
                menuEnabled[i] = false;
                menuIcons[i] = 0;
                menuTypes[i] = 0;
            }

            menuCount = 0;
        }



        /**
         * Rebuilds every row from the arrays on each call, so labels and selection always reflect
         * the current entries and locale.
         */
        public void show(View anchor)
        {
            // An open popup is closed first, even when the list is empty, so calling show with no
            // entries hides the menu.
            if(isShowing())
            {
                this.dismiss();
            }

            if(menuCount == 0)
                return;

            float mmTopixel;
            // Pixel size of one dip as returned by Utils.dipToPixel. All divider, margin and width
            // sizes below scale from it.
            mmTopixel = Utils.dipToPixel(activity, 1.0f);

            this.anchorView = anchor;
            menuContainer.removeAllViews();

            for(int i=0;i<menuCount; i++)
            {
                // A divider goes between rows, never above the first one.
                if(i > 0)
                {
                    ImageView divider = new ImageView(activity);
                    divider.setBackgroundColor( 0xFF373C44 );
                    // The divider is half a dip tall, truncated to whole pixels. For example, a
                    // factor of 2.0 gives 1 px.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (mmTopixel * 0.5) );
                    params.setMargins( (int)mmTopixel, 0, (int)mmTopixel, 0 );
                    divider.setLayoutParams( params );
                    menuContainer.addView(divider);
                }

                PopoverMenuItem item;
                // This flag picks which label table and which current-type getters drive the rows.
                // The two branches otherwise build the same layout.
                if (CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT()) {
                    item = new PopoverMenuItem(activity, menuIds[i], menuIcons[i], getExtPresetLabel( menuIds[i], menuTypes[i] ), menuSelected[i], menuEnabled[i]);
                    item.setBackgroundResource(AppResources.drawable.cm_bg_pressed_selector);
                    // Menu ids are enum ordinals, so the row matching the current ext-preset sub
                    // type is drawn as selected.
                    if (menuIds[i] == SlideAnimationAddActivity.getExtPresetSubType(SlideAnimationAddActivity.this).ordinal())
                        item.setSelected(true);
                    item.setId(menuIds[i]);
                    item.setOnClickListener(itemClickListener);
                    // A section header and its divider are inserted before the row whose label
                    // text equals the "in" label. The match is by label text, so any row with the
                    // same localized text also gets a header.
                    if(getExtPresetLabel( menuIds[i], menuTypes[i] ).equals(getExtPresetLabel( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN.ordinal(), 0 ))) {
                        MenuList menuList = new  MenuList(activity,AppResources.string.dm_sort_direction);
                        menuContainer.addView(menuList);
                        ImageView divider = new ImageView(activity);
                        divider.setBackgroundColor( 0xFF373C44 );
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (mmTopixel * 0.5) );
                        params.setMargins( (int)mmTopixel, 0, (int)mmTopixel, 0 );
                        divider.setLayoutParams( params );
                        menuContainer.addView(divider);
                    } else if(getExtPresetLabel( menuIds[i], menuTypes[i] ).equals(getExtPresetLabel( SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE.ordinal(), 1 ))) {
                        MenuList menuList = new  MenuList(activity,AppResources.string.slide_ani_ico_entrance_07);
                        menuContainer.addView(menuList);
                        ImageView divider = new ImageView(activity);
                        divider.setBackgroundColor( 0xFF373C44 );
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (mmTopixel * 0.5) );
                        params.setMargins( (int)mmTopixel, 0, (int)mmTopixel, 0 );
                        divider.setLayoutParams( params );
                        menuContainer.addView(divider);
                    }
                    menuContainer.addView(item);
                } else {
                    item = new PopoverMenuItem(activity, menuIds[i], menuIcons[i], getMenuLabel( menuIds[i], menuTypes[i] ), menuSelected[i], menuEnabled[i]);

                    item.setBackgroundResource(AppResources.drawable.cm_bg_pressed_selector);
                    // Ids are compared by ordinal only, without the row's menu type. A row is
                    // marked when its ordinal equals the current direction, shape, spokes or
                    // vanishing-point ordinal.
                    if (menuIds[i] == SlideAnimationAddActivity.getDirectionType(SlideAnimationAddActivity.this).ordinal()||menuIds[i] == SlideAnimationAddActivity.getShapeType(SlideAnimationAddActivity.this).ordinal()
                            ||menuIds[i] == SlideAnimationAddActivity.getSpokesType(SlideAnimationAddActivity.this).ordinal()||menuIds[i] == SlideAnimationAddActivity.getVanishingPointType(SlideAnimationAddActivity.this).ordinal())
                        item.setSelected(true);
                    item.setId(menuIds[i]);
                    item.setOnClickListener(itemClickListener);
                    // Each row is added after its header, so the order is divider, header, header
                    // divider, then the row.
                    if(getMenuLabel( menuIds[i], menuTypes[i] ).equals(getMenuLabel( SlideAPI.ANIMATION_DIRECTION_TYPE.IN.ordinal(), 0 ))) {
                        MenuList menuList = new  MenuList(activity,AppResources.string.dm_sort_direction);
                        menuContainer.addView(menuList);
                        ImageView divider = new ImageView(activity);
                        divider.setBackgroundColor( 0xFF373C44 );
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (mmTopixel * 0.5) );
                        params.setMargins( (int)mmTopixel, 0, (int)mmTopixel, 0 );
                        divider.setLayoutParams( params );
                        menuContainer.addView(divider);
                    } else if(getMenuLabel( menuIds[i], menuTypes[i] ).equals(getMenuLabel( SlideAPI.ANIMATION_SHAPE_TYPE.CIRCLE.ordinal(), 1 ))) {
                        MenuList menuList = new  MenuList(activity,AppResources.string.slide_ani_ico_entrance_07);
                        menuContainer.addView(menuList);
                        ImageView divider = new ImageView(activity);
                        divider.setBackgroundColor( 0xFF373C44 );
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (mmTopixel * 0.5) );
                        params.setMargins( (int)mmTopixel, 0, (int)mmTopixel, 0 );
                        divider.setLayoutParams( params );
                        menuContainer.addView(divider);
                    }
                    menuContainer.addView(item);
                }
            }

            // Minimum width is 141.33 dip, rounded to the nearest pixel. For example, a factor of
            // 2.0 gives 282.66 + 0.5, which truncates to 283 px.
            menuContainer.setMinimumWidth( (int) ((mmTopixel*141.33f)+0.5) );

            int measuredWidth = 0;
            int measuredHeight = 0;

            // A measure spec of 0 is UNSPECIFIED, so the container reports its natural size with
            // no parent limit.
            menuContainer.measure(0, 0);

            measuredWidth = menuContainer.getMeasuredWidth();

            // The popup is sized to the rows plus the scroll view's padding on each side, so the
            // padding does not clip the content.
            measuredHeight = menuContainer.getMeasuredHeight() + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
            measuredWidth += scrollView.getPaddingLeft() + (scrollView.getPaddingRight());

            this.setWidth(measuredWidth);
            this.setHeight(measuredHeight);


            Rect anchorRect = new Rect();
            // Window-relative bounds of the anchor. The popup opens under its bottom edge, aligned
            // to its left edge.
            anchorView.getGlobalVisibleRect(anchorRect);

            int x = anchorRect.left;
            int y = anchorRect.bottom;
            int menuX = x;
            int menuY = y;
            // Fallback x that lines the popup's right edge up with the anchor's right edge.
            int rightAlignX = (x + anchorRect.width() - measuredWidth);

            Configuration cfg = activity.getResources().getConfiguration();
            // Screen size comes from the configuration in dip and is converted with the same
            // helper, so it is in the same pixel units as the measured sizes.
            int ScreenWidth = Utils.dipToPixel(activity, cfg.screenWidthDp);
            int ScreenHeight = Utils.dipToPixel(activity, cfg.screenHeightDp);

            // Despite the name, this is the room from the anchor's left edge to the right side of
            // the screen.
            int LeftSpace = ScreenWidth-x;
            int BottomSpace = ScreenHeight-y;

            // A list taller than the room below the anchor is cut to that room minus one pixel,
            // and the scroll view then scrolls the rest.
            if(measuredHeight > BottomSpace) {
                this.setHeight(BottomSpace-1);
            }

            // When the popup would run past the right screen edge, it is right-aligned to the
            // anchor instead. For example, with a screen 1080 wide, an anchor at x 900 that is 100
            // wide, and a popup 300 wide, only 180 px remain, so x becomes 900 + 100 - 300 = 700.
            if(measuredWidth > LeftSpace) {
                menuX = rightAlignX;
            }
            this.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, menuX, menuY);
        }

        /**
         * Rebuilds the popup so its labels are reloaded in the new locale. It shows the popup even
         * if it was closed, and uses the anchor from the last show call.
         */
        @Override
        public void onLocaleChanged() {
            if(isShowing())
                this.dismiss();
            show(anchorView);
        }


        /**
         * Maps a row to its label. The type picks the table: 0 is direction, 1 is shape, 2 is
         * spokes, 3 is vanishing point. The sub value is an ordinal into that enum, and an ordinal
         * outside the enum's range throws.
         */
        private String getMenuLabel(int sub,int type) {

            Resources resources = activity.getResources();
            int labelResId = 0;

            if(type==0) {
                switch (SlideAPI.ANIMATION_DIRECTION_TYPE.values()[sub]) {
                    case TO_TOP:
                        labelResId = AppResources.string.slide_ani_menu_up;
                        break;
                    case TO_BOTTOM:
                        labelResId = AppResources.string.slide_ani_menu_down;
                        break;
                    case LEFT:
                        labelResId = AppResources.string.cm_action_bar_hori_left;
                        break;
                    case RIGHT:
                        labelResId = AppResources.string.cm_action_bar_hori_right;
                        break;
                    case TO_TOPLEFT:
                        labelResId = AppResources.string.slide_ani_menu_left_up;
                        break;
                    case TO_TOPRIGHT:
                        labelResId = AppResources.string.slide_ani_menu_right_up;
                        break;
                    case TO_BOTTOMLEFT:
                        labelResId = AppResources.string.slide_ani_menu_left_down;
                        break;
                    case TO_DOWNRIGHT:
                        labelResId = AppResources.string.slide_ani_menu_right_down;
                        break;
                    case FLOAT_UP:
                        labelResId = AppResources.string.slide_ani_menu_float_up;
                        break;
                    case FLOAT_DOWN:
                        labelResId = AppResources.string.slide_ani_menu_float_down;
                        break;
                    case IN:
                        labelResId = AppResources.string.slide_ani_menu_in;
                        break;
                    case OUT:
                        labelResId = AppResources.string.slide_ani_menu_out;
                        break;
                    case VERTICAL_IN:
                        labelResId = AppResources.string.slide_ani_menu_vertical_in;
                        break;
                    case VERTICAL_OUT:
                        labelResId = AppResources.string.slide_ani_menu_vertical_out;
                        break;
                    case HORIZONTAL_IN:
                        labelResId = AppResources.string.slide_ani_menu_horizonal_in;
                        break;
                    case HORIZONTAL_OUT:
                        labelResId = AppResources.string.slide_ani_menu_horizonal_out;
                        break;
                    case HORIZONTAL:
                        labelResId = AppResources.string.dm_direction_horizontal;
                        break;
                    case VERTICAL:
                        labelResId = AppResources.string.dm_direction_vertical;
                        break;
                    case FROM_LEFT:
                        labelResId = AppResources.string.slide_ani_menu_from_left;
                        break;
                    case FROM_RIGHT:
                        labelResId = AppResources.string.slide_ani_menu_from_right;
                        break;
                    case FROM_TOP:
                        labelResId = AppResources.string.slide_ani_menu_from_up;
                        break;
                    case FROM_BOTTOM:
                        labelResId = AppResources.string.slide_ani_menu_from_down;
                        break;
                    case FROM_BOTTOMLEFT:
                        labelResId = AppResources.string.slide_ani_menu_from_left_down;
                        break;
                    case FROM_BOTTOMRIGHT:
                        labelResId = AppResources.string.slide_ani_menu_from_right_down;
                        break;
                    case FROM_TOPLEFT:
                        labelResId = AppResources.string.slide_ani_menu_from_left_up;
                        break;
                    case FROM_TOPRIGHT:
                        labelResId = AppResources.string.slide_ani_menu_from_right_up;
                        break;

                    default:
                        // Enum values with no label of their own show the "none" text.
                        labelResId = AppResources.string.dm_none;
                        break;
                }
            }
            else if(type==1) {
                switch (SlideAPI.ANIMATION_SHAPE_TYPE.values()[sub]) {
                    case BOX:
                        labelResId = AppResources.string.slide_show_transition_exciting_txt14;
                        break;
                    case DIAMOND:
                        labelResId = AppResources.string.slide_ani_frame_diamond;
                        break;
                    case CIRCLE:
                        labelResId = AppResources.string.slide_ani_menu_round;
                        break;
                    case PLUS:
                        labelResId = AppResources.string.slide_ani_menu_shape_plus;
                        break;
                    default:
                        labelResId = AppResources.string.dm_none;
                        break;
                }
            }
            else if(type==2) {
                switch (SlideAPI.ANIMATION_SPOKES_TYPE.values()[sub]) {
                    case SPOKES_1:
                        labelResId = AppResources.string.slide_ani_menu_spoke_1;
                        break;
                    case SPOKES_2:
                        labelResId = AppResources.string.slide_ani_menu_spoke_2;
                        break;
                    case SPOKES_3:
                        labelResId = AppResources.string.slide_ani_menu_spoke_3;
                        break;
                    case SPOKES_4:
                        labelResId = AppResources.string.slide_ani_menu_spoke_4;
                        break;
                    case SPOKES_8:
                        labelResId = AppResources.string.slide_ani_menu_spoke_8;
                        break;
                    default:
                        labelResId = AppResources.string.dm_none;
                        break;
                }
            }
            else if(type==3) {
                switch (SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[sub]) {
                    case OBJECT_CENTER:
                        labelResId = AppResources.string.slide_ani_menu_vashing_object;
                        break;
                    case SLIDE_CENTER:
                        labelResId = AppResources.string.slide_ani_menu_vashing_slide;
                        break;
                    default:
                        labelResId = AppResources.string.dm_none;
                        break;
                }
            }



            // labelResId 가 없을 경우
            if ( labelResId != 0) {

                return resources.getString(labelResId);

            } else {
                return null;
            }

        }



        /**
         * Same mapping as getMenuLabel, but for ext presets. Types 0, 2 and 3 all index the
         * ext-preset sub-type enum, and type 1 indexes the ext-preset id enum.
         */
        private String getExtPresetLabel(int sub,int type) {

            Resources resources = activity.getResources();
            int labelResId = 0;

            if(type==0) {
                switch (SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[sub]) {
                    case TO_TOP:
                        labelResId = AppResources.string.slide_ani_menu_up;
                        break;
                    case TO_BOTTOM:
                        labelResId = AppResources.string.slide_ani_menu_down;
                        break;
                    case LEFT:
                        labelResId = AppResources.string.cm_action_bar_hori_left;
                        break;
                    case RIGHT:
                        labelResId = AppResources.string.cm_action_bar_hori_right;
                        break;
                    case TO_TOPLEFT:
                        labelResId = AppResources.string.slide_ani_menu_left_up;
                        break;
                    case TO_TOPRIGHT:
                        labelResId = AppResources.string.slide_ani_menu_right_up;
                        break;
                    case TO_BOTTOMLEFT:
                        labelResId = AppResources.string.slide_ani_menu_left_down;
                        break;
                    case TO_DOWNRIGHT:
                        labelResId = AppResources.string.slide_ani_menu_right_down;
                        break;
                    case FLOAT_UP:
                        labelResId = AppResources.string.slide_ani_menu_float_up;
                        break;
                    case FLOAT_DOWN:
                        labelResId = AppResources.string.slide_ani_menu_float_down;
                        break;
                    case IN:
                        labelResId = AppResources.string.slide_ani_menu_in;
                        break;
                    case OUT:
                        labelResId = AppResources.string.slide_ani_menu_out;
                        break;
                    case VERTICAL_IN:
                        labelResId = AppResources.string.slide_ani_menu_vertical_in;
                        break;
                    case VERTICAL_OUT:
                        labelResId = AppResources.string.slide_ani_menu_vertical_out;
                        break;
                    case HORIZONTAL_IN:
                        labelResId = AppResources.string.slide_ani_menu_horizonal_in;
                        break;
                    case HORIZONTAL_OUT:
                        labelResId = AppResources.string.slide_ani_menu_horizonal_out;
                        break;
                    case HORIZONTAL:
                        labelResId = AppResources.string.dm_direction_horizontal;
                        break;
                    case VERTICAL:
                        labelResId = AppResources.string.dm_direction_vertical;
                        break;
                    case FROM_LEFT:
                        labelResId = AppResources.string.slide_ani_menu_from_left;
                        break;
                    case FROM_RIGHT:
                        labelResId = AppResources.string.slide_ani_menu_from_right;
                        break;
                    case FROM_TOP:
                        labelResId = AppResources.string.slide_ani_menu_from_up;
                        break;
                    case FROM_BOTTOM:
                        labelResId = AppResources.string.slide_ani_menu_from_down;
                        break;
                    case FROM_BOTTOMLEFT:
                        labelResId = AppResources.string.slide_ani_menu_from_left_down;
                        break;
                    case FROM_BOTTOMRIGHT:
                        labelResId = AppResources.string.slide_ani_menu_from_right_down;
                        break;
                    case FROM_TOPLEFT:
                        labelResId = AppResources.string.slide_ani_menu_from_left_up;
                        break;
                    case FROM_TOPRIGHT:
                        labelResId = AppResources.string.slide_ani_menu_from_right_up;
                        break;
                    default:
                        labelResId = AppResources.string.dm_none;
                        break;
                }
            }
            else if(type==1) {
                switch (SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[sub]) {
                    case BOX:
                        labelResId = AppResources.string.slide_show_transition_exciting_txt14;
                        break;
                    case DIAMOND:
                        labelResId = AppResources.string.slide_ani_frame_diamond;
                        break;
                    case CIRCLE:
                        labelResId = AppResources.string.slide_ani_menu_round;
                        break;
                    case PLUS:
                        labelResId = AppResources.string.slide_ani_menu_shape_plus;
                        break;
                    default:
                        labelResId = AppResources.string.dm_none;
                        break;
                }
            }
            else if(type==2) {
                switch (SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[sub]) {
                    case SPOKES_1:
                        labelResId = AppResources.string.slide_ani_menu_spoke_1;
                        break;
                    case SPOKES_2:
                        labelResId = AppResources.string.slide_ani_menu_spoke_2;
                        break;
                    case SPOKES_3:
                        labelResId = AppResources.string.slide_ani_menu_spoke_3;
                        break;
                    case SPOKES_4:
                        labelResId = AppResources.string.slide_ani_menu_spoke_4;
                        break;
                    case SPOKES_8:
                        labelResId = AppResources.string.slide_ani_menu_spoke_8;
                        break;
                    default:
                        labelResId = AppResources.string.dm_none;
                        break;
                }
            }
            else if(type==3) {
                switch (SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[sub]) {
                    case OBJECT_CENTER:
                        labelResId = AppResources.string.slide_ani_menu_vashing_object;
                        break;
                    case SLIDE_CENTER:
                        labelResId = AppResources.string.slide_ani_menu_vashing_slide;
                        break;
                    default:
                        labelResId = AppResources.string.dm_none;
                        break;
                }
            }

            // labelResId 가 없을 경우
            if ( labelResId != 0) {

                return resources.getString(labelResId);

            } else {
                return null;
            }

        }


    }

    /**
     * Non-clickable section header row that shows a single title string. It is placed above a
     * group of rows in the popup.
     */
    public class MenuList extends LinearLayout {

        public TextView titleText = null;

        public MenuList(Activity activity,int title) {
            super(activity);

            int layoutResId = AppResources.layout.slide_show_animation_list_item;
            LayoutInflater inflater = activity.getLayoutInflater();
            // The layout is inflated straight into this view, so the title field can be looked up
            // on this view.
            inflater.inflate(layoutResId, this, true);

            titleText = (TextView)findViewById(AppResources.id.slide_middle_text_1);
            titleText.setText(title);

            // Header rows do not take clicks, so only the option rows below them respond.
            this.setClickable(false);
        }

    }

    public ImageButton effectButton = null;
    public ImageButton directionButton = null;
    public ImageButton entrance03Button = null;
    public ImageButton entrance04Button = null;
    public ImageButton entrance05Button = null;
    public ImageButton entrance06Button = null;
    public ImageButton entrance07Button = null;
    public ImageButton delayButton = null;
    public ImageButton deleteButton = null;

    public TranSitionPopupMenu popupMenu;

    public SlideAPI.ANIMATION_ROTATE_TYPE rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;

    public int selectedEffectIndex;


}
