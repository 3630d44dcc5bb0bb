/*
 * Lets the user choose a transition for the current slide (an effect, a direction option, and
 * advance-on-click or advance-after-time) and previews it. setEffectType and setOptionType map
 * button clicks to TRANSITION_EFFECT_TYPE and TRANSITION_OPTION_TYPE. The choice is written into a
 * TransitionInfo through SlideAPI.setTransitionInfo, read back by getTranstionInfo and played by
 * playPage. setSelectFromEngine, with setEffect, setOptionLayout and selectOptionButton, rebuilds
 * the tab, effect and option highlights from the engine's data at start-up and after each play.
 * Frames go to a GL surface or a static surface chosen by m_usePPTGL, and messageHandler moves
 * callback work onto the activity's thread.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE.BaseActivityEventType;
import com.privenex.base.baseframe.EvBaseE.EV_ACTIONBAR_EVENT;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar.ActionItemListener;
import com.privenex.document.slide.SlideShowGLRenderer.SlideShowGLRendererListener;
import com.privenex.document.slide.SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener;
import com.privenex.document.slide.SlideShowSurfaceView.SlideShowSurfaceViewListener;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.engine.api.slide.SlideAPI.SLIDE_EFFECT_STOP_TYPE;
import com.privenex.engine.api.slide.SlideAPI.SLIDE_SHOW_PLAY_TYPE;
import com.privenex.engine.api.slide.SlideAPI.SlideShowData;
import com.privenex.engine.api.slide.SlideAPI.TRANSITION_EFFECT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.TRANSITION_OPTION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.TransitionInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener.EngineDrawListener;
import com.privenex.office.evengine.EvListener.PptEditorListener;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the engine's draw listener and PPT editor listener as well as the action bar's event
 * target, so the engine calls back into this screen for bitmaps and slide show events.
 */
public class SlideTransitionActivity extends CommonActivity implements EngineDrawListener, EV_ACTIONBAR_EVENT, BaseActivityEventType, PptEditorListener, ActionItemListener{

	public static Object m_synObj = new Object();	

	/**
	 * Used two ways: OnPptSlideShowEffectEnd compares the ended effect id with it, and the
	 * apply-all button passes it as the page number to setTransitionInfo.
	 */
	static final int ALL_EFFECT = 0;
	
	/**
	 * mEffect1 toggles mAniAdvClick and mEffect2 toggles mAniAdvTime in onChecked. mTimeSet opens
	 * the time picker, shows the formatted advance time, and is enabled only while mAniAdvTime is
	 * 1.
	 */
	public RadioButton mEffect1 = null;
	public RadioButton mEffect2 = null;
	public Button mApplyAll = null;
	public Button mTimeSet = null;
	
	/**
	 * Engine facade taken in InitLayer. It is used for page counts, screen size changes, GL sync
	 * and listener registration.
	 */
	public EvInterface mEvInterface = null;
	
	//각각의 슬라이드애니메이션효과 버튼이 정의되어잇다.
	public ImageButton m_icosubtle_1 = null;
	public ImageButton m_icosubtle_2 = null;
	public ImageButton m_icosubtle_3 = null;
	public ImageButton m_icosubtle_4 = null;
	public ImageButton m_icosubtle_5 = null;
	public ImageButton m_icosubtle_6 = null;
	public ImageButton m_icosubtle_7 = null;
	public ImageButton m_icosubtle_8 = null;
	public ImageButton m_icosubtle_9 = null;
	public ImageButton m_icosubtle_10 = null;
	public ImageButton m_icosubtle_11 = null;
	public ImageButton m_icosubtle_12 = null;
	
	/**
	 * The exciting and dynamic "none" buttons have no slot in mEffectButton. setEffect highlights
	 * one of them only for NONE while its tab is selected, and setSelectFromEngine reads which one
	 * is highlighted to choose the tab.
	 */
	public ImageButton m_icoexciting_none = null;
	public ImageButton m_icoexciting_1 = null;
	public ImageButton m_icoexciting_2 = null;
	public ImageButton m_icoexciting_3 = null;
	public ImageButton m_icoexciting_4 = null;
	public ImageButton m_icoexciting_5 = null;
	public ImageButton m_icoexciting_6 = null;
	public ImageButton m_icoexciting_7 = null;
	public ImageButton m_icoexciting_8 = null;
	public ImageButton m_icoexciting_9 = null;
	public ImageButton m_icoexciting_10 = null;
	public ImageButton m_icoexciting_11 = null;
	public ImageButton m_icoexciting_12 = null;
	public ImageButton m_icoexciting_13 = null;
	public ImageButton m_icoexciting_14 = null;
	public ImageButton m_icoexciting_15 = null;
	public ImageButton m_icoexciting_16 = null;
	public ImageButton m_icoexciting_17 = null;
	public ImageButton m_icoexciting_18 = null;
	public ImageButton m_icoexciting_19 = null;
	public ImageButton m_icoexciting_20 = null;
	public ImageButton m_icoexciting_21 = null;
	public ImageButton m_icoexciting_22 = null;
	public ImageButton m_icoexciting_23 = null;
	public ImageButton m_icoexciting_24 = null;
	public ImageButton m_icoexciting_25 = null;
	public ImageButton m_icoexciting_26 = null;
	public ImageButton m_icoexciting_27 = null;
	
	public ImageButton m_icodynamic_none = null;
	public ImageButton m_icodynamic_1 = null;
	public ImageButton m_icodynamic_2 = null;
	public ImageButton m_icodynamic_3 = null;
	public ImageButton m_icodynamic_4 = null;
	public ImageButton m_icodynamic_5 = null;
	public ImageButton m_icodynamic_6 = null;
	public ImageButton m_icodynamic_7 = null;

	/**
	 * Each effect that has options owns one group of these buttons. setOption clears every one of
	 * them, setOptionType maps each id to an option value, and groups reuse values: wipe_01,
	 * uncover_01 and cover_01 all map to FROM_RIGHT.
	 */
	public ImageButton m_icosubtle_cut_option1 = null;
	public ImageButton m_icosubtle_cut_option2 = null;
	
	public ImageButton m_icosubtle_fade_option1 = null;
	public ImageButton m_icosubtle_fade_option2 = null;
	
	public ImageButton m_icosubtle_push_option1 = null;
	public ImageButton m_icosubtle_push_option2 = null;
	public ImageButton m_icosubtle_push_option3 = null;
	public ImageButton m_icosubtle_push_option4 = null;
	
	public ImageButton m_icosubtle_wipe_option1 = null;
	public ImageButton m_icosubtle_wipe_option2 = null;
	public ImageButton m_icosubtle_wipe_option3 = null;
	public ImageButton m_icosubtle_wipe_option4 = null;
	public ImageButton m_icosubtle_wipe_option5 = null;
	public ImageButton m_icosubtle_wipe_option6 = null;
	public ImageButton m_icosubtle_wipe_option7 = null;
	public ImageButton m_icosubtle_wipe_option8 = null;
	
	public ImageButton m_icosubtle_spilt_option1 = null;
	public ImageButton m_icosubtle_spilt_option2 = null;
	public ImageButton m_icosubtle_spilt_option3 = null;
	public ImageButton m_icosubtle_spilt_option4 = null;
	
	public ImageButton m_icosubtle_reveal_option1 = null;
	public ImageButton m_icosubtle_reveal_option2 = null;
	public ImageButton m_icosubtle_reveal_option3 = null;
	public ImageButton m_icosubtle_reveal_option4 = null;
	
	public ImageButton m_icosubtle_randombar_option1 = null;
	public ImageButton m_icosubtle_randombar_option2 = null;
	
	public ImageButton m_icosubtle_shape_option1 = null;
	public ImageButton m_icosubtle_shape_option2 = null;
	public ImageButton m_icosubtle_shape_option3 = null;
	public ImageButton m_icosubtle_shape_option4 = null;
	public ImageButton m_icosubtle_shape_option5 = null;
	
	public ImageButton m_icosubtle_uncover_option1 = null;
	public ImageButton m_icosubtle_uncover_option2 = null;
	public ImageButton m_icosubtle_uncover_option3 = null;
	public ImageButton m_icosubtle_uncover_option4 = null;
	public ImageButton m_icosubtle_uncover_option5 = null;
	public ImageButton m_icosubtle_uncover_option6 = null;
	public ImageButton m_icosubtle_uncover_option7 = null;
	public ImageButton m_icosubtle_uncover_option8 = null;
	
	public ImageButton m_icosubtle_cover_option1 = null;
	public ImageButton m_icosubtle_cover_option2 = null;
	public ImageButton m_icosubtle_cover_option3 = null;
	public ImageButton m_icosubtle_cover_option4 = null;
	public ImageButton m_icosubtle_cover_option5 = null;
	public ImageButton m_icosubtle_cover_option6 = null;
	public ImageButton m_icosubtle_cover_option7 = null;
	public ImageButton m_icosubtle_cover_option8 = null;
	
	public ImageButton m_icoexciting_checkerboard_option1 = null;
	public ImageButton m_icoexciting_checkerboard_option2 = null;
	
	public ImageButton m_icoexciting_blinds_option1 = null;
	public ImageButton m_icoexciting_blinds_option2 = null;
	
	public ImageButton m_icoexciting_clock_option1 = null;
	public ImageButton m_icoexciting_clock_option2 = null;
	public ImageButton m_icoexciting_clock_option3 = null;
	
	public ImageButton m_icoexciting_ripple_option1 = null;
	public ImageButton m_icoexciting_ripple_option2 = null;
	public ImageButton m_icoexciting_ripple_option3 = null;
	public ImageButton m_icoexciting_ripple_option4 = null;
	public ImageButton m_icoexciting_ripple_option5 = null;
	
	public ImageButton m_icoexciting_glitter_option1 = null;
	public ImageButton m_icoexciting_glitter_option2 = null;
	public ImageButton m_icoexciting_glitter_option3 = null;
	public ImageButton m_icoexciting_glitter_option4 = null;
	public ImageButton m_icoexciting_glitter_option5 = null;
	public ImageButton m_icoexciting_glitter_option6 = null;
	public ImageButton m_icoexciting_glitter_option7 = null;
	public ImageButton m_icoexciting_glitter_option8 = null;
	
	public ImageButton m_icoexciting_vortex_option1 = null;
	public ImageButton m_icoexciting_vortex_option2 = null;
	public ImageButton m_icoexciting_vortex_option3 = null;
	public ImageButton m_icoexciting_vortex_option4 = null;
	
	public ImageButton m_icoexciting_shred_option1 = null;
	public ImageButton m_icoexciting_shred_option2 = null;
	public ImageButton m_icoexciting_shred_option3 = null;
	public ImageButton m_icoexciting_shred_option4 = null;
	
	public ImageButton m_icoexciting_switch_option1 = null;
	public ImageButton m_icoexciting_switch_option2 = null;
	
	public ImageButton m_icoexciting_flip_option1 = null;
	public ImageButton m_icoexciting_flip_option2 = null;
	
	public ImageButton m_icoexciting_gallery_option1 = null;
	public ImageButton m_icoexciting_gallery_option2 = null;
	
	public ImageButton m_icoexciting_cube_option1 = null;
	public ImageButton m_icoexciting_cube_option2 = null;
	public ImageButton m_icoexciting_cube_option3 = null;
	public ImageButton m_icoexciting_cube_option4 = null;
	
	public ImageButton m_icoexciting_doors_option1 = null;
	public ImageButton m_icoexciting_doors_option2 = null;
	
	public ImageButton m_icoexciting_box_option1 = null;
	public ImageButton m_icoexciting_box_option2 = null;
	public ImageButton m_icoexciting_box_option3 = null;
	public ImageButton m_icoexciting_box_option4 = null;
	
	public ImageButton m_icoexciting_zoom_option1 = null;
	public ImageButton m_icoexciting_zoom_option2 = null;
	
	public ImageButton m_icodynamic_pan_option1 = null;
	public ImageButton m_icodynamic_pan_option2 = null;
	public ImageButton m_icodynamic_pan_option3 = null;
	public ImageButton m_icodynamic_pan_option4 = null;
	
	public ImageButton m_icodynamic_ferriswheel_option1 = null;
	public ImageButton m_icodynamic_ferriswheel_option2 = null;
	
	public ImageButton m_icodynamic_conveyor_option1 = null;
	public ImageButton m_icodynamic_conveyor_option2 = null;
	
	public ImageButton m_icodynamic_rotate_option1 = null;
	public ImageButton m_icodynamic_rotate_option2 = null;
	public ImageButton m_icodynamic_rotate_option3 = null;
	public ImageButton m_icodynamic_rotate_option4 = null;
	
	public ImageButton m_icodynamic_window_option1 = null;
	public ImageButton m_icodynamic_window_option2 = null;
	
	public ImageButton m_icodynamic_orbit_option1 = null;
	public ImageButton m_icodynamic_orbit_option2 = null;
	public ImageButton m_icodynamic_orbit_option3 = null;
	public ImageButton m_icodynamic_orbit_option4 = null;
	
	public ImageButton m_icodynamic_flythrough_option1 = null;
	public ImageButton m_icodynamic_flythrough_option2 = null;
	public ImageButton m_icodynamic_flythrough_option3 = null;
	public ImageButton m_icodynamic_flythrough_option4 = null;
	
	public ImageButton m_icoexciting_fall_option1 = null;
	public ImageButton m_icoexciting_fall_option2 = null;
	
	public ImageButton m_icoexciting_increased_option1 = null;
	public ImageButton m_icoexciting_increased_option2 = null;
	
	public ImageButton m_icoexciting_wind_option1 = null;
	public ImageButton m_icoexciting_wind_option2 = null;
	
	public ImageButton m_icoexciting_peel_option1 = null;
	public ImageButton m_icoexciting_peel_option2 = null;
	
	public ImageButton m_icoexciting_page_option1 = null;
	public ImageButton m_icoexciting_page_option2 = null;
	public ImageButton m_icoexciting_page_option3 = null;
	public ImageButton m_icoexciting_page_option4 = null;
	
	public ImageButton m_icoexciting_airplane_option1 = null;
	public ImageButton m_icoexciting_airplane_option2 = null;
	
	public ImageButton m_icoexciting_origami_option1 = null;
	public ImageButton m_icoexciting_origami_option2 = null;
	
	/**
	 * Both navigation buttons start GONE in InitLayer and are shown only by updatePageNavButtons.
	 * mPageNum stays INVISIBLE until refreshPageNumberView first runs.
	 */
	public ImageButton mNextSlidePrev = null;
	public ImageButton mPrevSlidePrev = null;
	protected TextView mPageNum = null;
		
	//각탭별 버튼이 정의되어있다.
	public Button mSubtleTab = null;
	/**
	 * The selected state of these tab buttons doubles as the record of the active tab. setEffect
	 * reads it to decide which none button to highlight.
	 */
	public Button mExcitingTab = null;
	public Button mDynamicTab = null;
	
	//각 애니메이션 효과별 레이아웃
	public LinearLayout mSubtleLayout = null;
	/**
	 * Only one of these effect groups is visible at a time; onTabclck and setSelectFromEngine hide
	 * all three and then show one.
	 */
	public LinearLayout mExcitingLayout = null;
	public LinearLayout mDynamicLayout = null;
	
	//옵션효과가 나오는 레이아웃
	public LinearLayout mTransitionOptionLayout = null;
	
	//애니메이션 효과별 레이아웃
	public LinearLayout mCutOptionLayout = null;
	/**
	 * At most one option group is visible, chosen by setOptionLayout from the current effect. The
	 * container mTransitionOptionLayout is hidden when the effect has no group.
	 */
	public LinearLayout mFadeOptionLayout = null;
	public LinearLayout mPushOptionLayout = null;
	public LinearLayout mWipeOptionLayout = null;
	public LinearLayout mSpiltOptionLayout = null;
	public LinearLayout mRevealOptionLayout = null;
	public LinearLayout mRandombarOptionLayout = null;
	public LinearLayout mShapeOptionLayout = null;
	public LinearLayout mUncoverOptionLayout = null;
	public LinearLayout mCoverOptionLayout = null;
	public LinearLayout mCheckerboartOptionLayout = null;
	public LinearLayout mBlindOptionLayout = null;
	public LinearLayout mClockOptionLayout = null;
	public LinearLayout mRippleOptionLayout = null;
	public LinearLayout mGlitterOptionLayout = null;
	public LinearLayout mVortexOptionLayout = null;
	public LinearLayout mShredOptionLayout = null;
	public LinearLayout mSwitchOptionLayout = null;
	public LinearLayout mFlipOptionLayout = null;
	public LinearLayout mGalleryOptionLayout = null;
	public LinearLayout mCubeOptionLayout = null;
	public LinearLayout mDoorsOptionLayout = null;
	public LinearLayout mBoxOptionLayout = null;
	public LinearLayout mZoomOptionLayout = null;
	public LinearLayout mFallOptionLayout = null;
	public LinearLayout mIncreasedOptionLayout = null;
	public LinearLayout mWindOptionLayout = null;
	public LinearLayout mPeelOptionLayout = null;
	public LinearLayout mPageOptionLayout = null;
	public LinearLayout mAirplaneOptionLayout = null;
	public LinearLayout mOrigamiOptionLayout = null;
	public LinearLayout mPanOptionLayout = null;
	public LinearLayout mFerriswheelOptionLayout = null;
	public LinearLayout mConveyorOptionLayout = null;
	public LinearLayout mRotateOptionLayout = null;
	public LinearLayout mWindowOptionLayout = null;
	public LinearLayout mOrbitOptionLayout = null;
	public LinearLayout mFlythroughOptionLayout = null;
	
	/*=================================Data========================================*/

	public TRANSITION_EFFECT_TYPE mAniEffectType = TRANSITION_EFFECT_TYPE.NONE;
	/**
	 * Current effect and option, both set by button clicks and reloaded from the engine by
	 * getTranstionInfo. ETC is what setEffectType gives for an id it does not know, and it
	 * disables the highlight and the option row.
	 */
	public TRANSITION_OPTION_TYPE mAniOptionType = TRANSITION_OPTION_TYPE.NONE;
	
	/**
	 * mAniAdvClick and mAniAdvTime are 0/1 flags and mAniAdvTimeToMilli is the advance time in
	 * milliseconds. Every write to the engine sets nDuration to 0, so mAniDuration is only ever
	 * read back.
	 */
	public int mAniDuration = 0;
	public int mAniAdvClick = 0;
	public int mAniAdvTime = 0;
	public int mAniAdvTimeToMilli = 0;
	
	/**
	 * Pages are counted from 1: pageClicks stops at 1 and at TotalPages, and updatePageNavButtons
	 * hides the buttons at those ends.
	 */
	public int CurrentPage = 0;
	public int TotalPages = 0;
	
	/**
	 * Tracks the last page drawn by onDrawBitmap; it starts at -1 so the first drawn page always
	 * differs.
	 */
	public int oldPage = -1;
	
	/**
	 * The option button that setOptionLayout found selected in the visible group. onClicks
	 * converts it into mAniOptionType as the default option for a newly picked effect.
	 */
	public View mSelectAniOption = null;
	/**
	 * Every option group layout. onClicks and setSelectFromEngine select child 0 of each so every
	 * group has a default option before setOptionLayout scans the visible one.
	 */
	final static public int[] mEffectOptionLayout= {
		R.id.ico_ani_option_fade_layout,
		R.id.ico_ani_option_push_layout,
		R.id.ico_ani_option_wipe_layout,
		R.id.ico_ani_option_split_layout,
		R.id.ico_ani_option_reveal_layout,
		R.id.ico_ani_option_randombar_layout,
		R.id.ico_ani_option_shape_layout,
		R.id.ico_ani_option_uncover_layout,
		R.id.ico_ani_option_cover_layout,
		R.id.ico_ani_option_checkerboard_layout,
		R.id.ico_ani_option_blinds_layout,
		R.id.ico_ani_option_clock_layout,
		R.id.ico_ani_option_ripple_layout,
		R.id.ico_ani_option_glitter_layout,
		R.id.ico_ani_option_vortex_layout,
		R.id.ico_ani_option_shred_layout,
		R.id.ico_ani_option_switch_layout,
		R.id.ico_ani_option_flip_layout,
		R.id.ico_ani_option_gallery_layout,
		R.id.ico_ani_option_cube_layout,
		R.id.ico_ani_option_cut_layout,
		R.id.ico_ani_option_doors_layout,
		R.id.ico_ani_option_box_layout,
		R.id.ico_ani_option_zoom_layout,
		R.id.ico_ani_option_pan_layout,
		R.id.ico_ani_option_ferriswheel_layout,
		R.id.ico_ani_option_conveyor_layout,
		R.id.ico_ani_option_rotate_layout,
		R.id.ico_ani_option_window_layout,
		R.id.ico_ani_option_orbit_layout,
		R.id.ico_ani_option_flythrough_layout,
		R.id.ico_ani_option_fall_layout,
		R.id.ico_ani_option_increased_layout,
		R.id.ico_ani_option_wind_layout,
		R.id.ico_ani_option_peel_layout,
		R.id.ico_ani_option_page_layout,
		R.id.ico_ani_option_airplane_layout,
		R.id.ico_ani_option_origami_layout
	};
	
	/**
	 * Read at mEffectButton[mAniEffectType.ordinal()] by setEffect and setOptionLayout, so slot i
	 * must hold the button that setEffectType maps to the effect with ordinal i. The slots
	 * therefore follow the enum order, not the on-screen groups, which puts exciting_17 to
	 * exciting_27 after the dynamic buttons. ico_slide_subtle_02 sits at index 1 and maps to CROP,
	 * so that round trip needs CROP.ordinal() == 1.
	 */
	final static public int[] mEffectButton = {
		R.id.ico_slide_subtle_01,
		R.id.ico_slide_subtle_02, 
		R.id.ico_slide_subtle_03,
		R.id.ico_slide_subtle_04,
		R.id.ico_slide_subtle_05,
		R.id.ico_slide_subtle_06, 
		R.id.ico_slide_subtle_07,
		R.id.ico_slide_subtle_08,
		R.id.ico_slide_subtle_09,
		R.id.ico_slide_subtle_10,
		R.id.ico_slide_subtle_11, 
		R.id.ico_slide_subtle_12,
		R.id.ico_slide_exciting_01, 
		R.id.ico_slide_exciting_02, 
		R.id.ico_slide_exciting_03,
		R.id.ico_slide_exciting_04, 
		R.id.ico_slide_exciting_05, 
		R.id.ico_slide_exciting_06,
		R.id.ico_slide_exciting_07,
		R.id.ico_slide_exciting_08, 
		R.id.ico_slide_exciting_09, 
		R.id.ico_slide_exciting_10,
		R.id.ico_slide_exciting_11,
		R.id.ico_slide_exciting_12, 
		R.id.ico_slide_exciting_13, 
		R.id.ico_slide_exciting_14,
		R.id.ico_slide_exciting_15,
		R.id.ico_slide_exciting_16,
		R.id.ico_slide_dynamic_01, 
		R.id.ico_slide_dynamic_02,
		R.id.ico_slide_dynamic_03,
		R.id.ico_slide_dynamic_04, 
		R.id.ico_slide_dynamic_05, 
		R.id.ico_slide_dynamic_06,
		R.id.ico_slide_dynamic_07,
		R.id.ico_slide_exciting_17,
		R.id.ico_slide_exciting_18,
		R.id.ico_slide_exciting_19,
		R.id.ico_slide_exciting_20,
		R.id.ico_slide_exciting_21,
		R.id.ico_slide_exciting_22,
		R.id.ico_slide_exciting_23,
		R.id.ico_slide_exciting_24,
		R.id.ico_slide_exciting_25,
		R.id.ico_slide_exciting_26,
		R.id.ico_slide_exciting_27
	};	
	
	/**
	 * Option button ids grouped per effect, in the same group order as the option button fields.
	 */
	final static public int[] mEffectOptionButton = {
		R.id.ico_ani_option_cut_01, 
		R.id.ico_ani_option_cut_02, 
		R.id.ico_ani_option_fade_01, 
		R.id.ico_ani_option_fade_02,
		R.id.ico_ani_option_push_01,
		R.id.ico_ani_option_push_02, 
		R.id.ico_ani_option_push_03,
		R.id.ico_ani_option_push_04,
		R.id.ico_ani_option_wipe_01, 
		R.id.ico_ani_option_wipe_02, 
		R.id.ico_ani_option_wipe_03, 
		R.id.ico_ani_option_wipe_04,
		R.id.ico_ani_option_wipe_05,
		R.id.ico_ani_option_wipe_06, 
		R.id.ico_ani_option_wipe_07, 
		R.id.ico_ani_option_wipe_08, 
		R.id.ico_ani_option_spilt_01, 
		R.id.ico_ani_option_spilt_02, 
		R.id.ico_ani_option_spilt_03, 
		R.id.ico_ani_option_spilt_04,
		R.id.ico_ani_option_reveal_01, 
		R.id.ico_ani_option_reveal_02, 
		R.id.ico_ani_option_reveal_03,
		R.id.ico_ani_option_reveal_04, 
		R.id.ico_ani_option_randombar_01, 
		R.id.ico_ani_option_randombar_02,
		R.id.ico_ani_option_shape_01,
		R.id.ico_ani_option_shape_02, 
		R.id.ico_ani_option_shape_03, 
		R.id.ico_ani_option_shape_04,
		R.id.ico_ani_option_shape_05,
		R.id.ico_ani_option_uncover_01, 
		R.id.ico_ani_option_uncover_02, 
		R.id.ico_ani_option_uncover_03, 
		R.id.ico_ani_option_uncover_04,
		R.id.ico_ani_option_uncover_05, 
		R.id.ico_ani_option_uncover_06, 
		R.id.ico_ani_option_uncover_07, 
		R.id.ico_ani_option_uncover_08,
		R.id.ico_ani_option_cover_01, 
		R.id.ico_ani_option_cover_02, 
		R.id.ico_ani_option_cover_03, 
		R.id.ico_ani_option_cover_04,
		R.id.ico_ani_option_cover_05,
		R.id.ico_ani_option_cover_06, 
		R.id.ico_ani_option_cover_07, 
		R.id.ico_ani_option_cover_08, 
		R.id.ico_ani_option_checkerboard_01, 
		R.id.ico_ani_option_checkerboard_02,
		R.id.ico_ani_option_blinds_01, 
		R.id.ico_ani_option_blinds_02,
		R.id.ico_ani_option_clock_01,
		R.id.ico_ani_option_clock_02,
		R.id.ico_ani_option_clock_03,
		R.id.ico_ani_option_ripple_01,
		R.id.ico_ani_option_ripple_02,
		R.id.ico_ani_option_ripple_03,
		R.id.ico_ani_option_ripple_04,
		R.id.ico_ani_option_ripple_05,
		R.id.ico_ani_option_glitter_01,
		R.id.ico_ani_option_glitter_02,
		R.id.ico_ani_option_glitter_03,
		R.id.ico_ani_option_glitter_04,
		R.id.ico_ani_option_glitter_05,
		R.id.ico_ani_option_glitter_06,
		R.id.ico_ani_option_glitter_07,
		R.id.ico_ani_option_glitter_08,
		R.id.ico_ani_option_vortex_01,
		R.id.ico_ani_option_vortex_02,
		R.id.ico_ani_option_vortex_03,
		R.id.ico_ani_option_vortex_04,
		R.id.ico_ani_option_shred_01,
		R.id.ico_ani_option_shred_02,
		R.id.ico_ani_option_shred_03,
		R.id.ico_ani_option_shred_04,
		R.id.ico_ani_option_switch_01, 
		R.id.ico_ani_option_switch_02, 
		R.id.ico_ani_option_flip_01, 
		R.id.ico_ani_option_flip_02,
		R.id.ico_ani_option_gallery_01, 
		R.id.ico_ani_option_gallery_02, 
		R.id.ico_ani_option_cube_01,
		R.id.ico_ani_option_cube_02, 
		R.id.ico_ani_option_cube_03, 
		R.id.ico_ani_option_cube_04, 
		R.id.ico_ani_option_doors_01,
		R.id.ico_ani_option_doors_02, 
		R.id.ico_ani_option_box_01, 
		R.id.ico_ani_option_box_02,
		R.id.ico_ani_option_box_03, 
		R.id.ico_ani_option_box_04,
		R.id.ico_ani_option_zoom_01,
		R.id.ico_ani_option_zoom_02, 
		R.id.ico_ani_option_pan_01,
		R.id.ico_ani_option_pan_02,
		R.id.ico_ani_option_pan_03, 
		R.id.ico_ani_option_pan_04,
		R.id.ico_ani_option_ferriswheel_01, 
		R.id.ico_ani_option_ferriswheel_02, 
		R.id.ico_ani_option_conveyor_01,
		R.id.ico_ani_option_conveyor_02, 
		R.id.ico_ani_option_rotate_01, 
		R.id.ico_ani_option_rotate_02, 
		R.id.ico_ani_option_rotate_03, 
		R.id.ico_ani_option_rotate_04,
		R.id.ico_ani_option_window_01,
		R.id.ico_ani_option_window_02, 
		R.id.ico_ani_option_orbit_01,
		R.id.ico_ani_option_orbit_02, 
		R.id.ico_ani_option_orbit_03, 
		R.id.ico_ani_option_orbit_04, 
		R.id.ico_ani_option_flythrough_01,
		R.id.ico_ani_option_flythrough_02,
		R.id.ico_ani_option_flythrough_03,
		R.id.ico_ani_option_flythrough_04,
		R.id.ico_ani_option_fall_01,
		R.id.ico_ani_option_fall_02,		
		R.id.ico_ani_option_increased_01, 
		R.id.ico_ani_option_increased_02,
		R.id.ico_ani_option_wind_01, 
		R.id.ico_ani_option_wind_02,
		R.id.ico_ani_option_peel_01,
		R.id.ico_ani_option_peel_02, 
		R.id.ico_ani_option_page_01, 
		R.id.ico_ani_option_page_02, 
		R.id.ico_ani_option_page_03, 
		R.id.ico_ani_option_page_04,
		R.id.ico_ani_option_airplane_01, 
		R.id.ico_ani_option_airplane_02, 
		R.id.ico_ani_option_origami_01, 
		R.id.ico_ani_option_origami_02
	};

	/**
	 * Text views relabelled by onLocaleChanged, paired by index with mEffectTextStringId. Both
	 * arrays hold 47 entries and must keep the same length and order, since the loop runs over
	 * this array's length.
	 */
	final static public int[] mEffectTextId= {
		R.id.ico_slide_subtle_01_txt,
		R.id.ico_slide_subtle_02_txt, 
		R.id.ico_slide_subtle_03_txt,
		R.id.ico_slide_subtle_04_txt,
		R.id.ico_slide_subtle_05_txt,
		R.id.ico_slide_subtle_06_txt, 
		R.id.ico_slide_subtle_07_txt,
		R.id.ico_slide_subtle_08_txt,
		R.id.ico_slide_subtle_09_txt,
		R.id.ico_slide_subtle_10_txt,
		R.id.ico_slide_subtle_11_txt, 
		R.id.ico_slide_subtle_12_txt,
		R.id.ico_slide_exciting_01_txt, 
		R.id.ico_slide_exciting_02_txt, 
		R.id.ico_slide_exciting_03_txt,
		R.id.ico_slide_exciting_04_txt, 
		R.id.ico_slide_exciting_05_txt, 
		R.id.ico_slide_exciting_06_txt,
		R.id.ico_slide_exciting_07_txt, 
		R.id.ico_slide_exciting_08_txt, 
		R.id.ico_slide_exciting_09_txt, 
		R.id.ico_slide_exciting_10_txt,
		R.id.ico_slide_exciting_11_txt, 
		R.id.ico_slide_exciting_12_txt, 
		R.id.ico_slide_exciting_13_txt,
		R.id.ico_slide_exciting_14_txt, 
		R.id.ico_slide_exciting_15_txt, 
		R.id.ico_slide_exciting_16_txt,
		R.id.ico_slide_exciting_17_txt, 
		R.id.ico_slide_exciting_18_txt, 
		R.id.ico_slide_exciting_19_txt,
		R.id.ico_slide_exciting_20_txt, 
		R.id.ico_slide_exciting_21_txt, 
		R.id.ico_slide_exciting_22_txt,
		R.id.ico_slide_exciting_23_txt, 
		R.id.ico_slide_exciting_24_txt, 
		R.id.ico_slide_exciting_25_txt,
		R.id.ico_slide_exciting_26_txt,
		R.id.ico_slide_exciting_27_txt,
		R.id.ico_slide_dynamic_01_txt, 
		R.id.ico_slide_dynamic_02_txt, 
		R.id.ico_slide_dynamic_03_txt,
		R.id.ico_slide_dynamic_04_txt,
		R.id.ico_slide_dynamic_05_txt,
		R.id.ico_slide_dynamic_06_txt,
		R.id.ico_slide_dynamic_07_txt,
		R.id.ico_slide_transition_title_txt4,
	};
	
	/**
	 * Label string for each view in mEffectTextId at the same index; the last entry labels the
	 * time-picker title view.
	 */
	final static public int[] mEffectTextStringId = {
		R.string.dm_none,
		R.string.dm_cut,
		R.string.slide_ani_ico_entrance_02,
		R.string.slide_show_transition_subtle_txt4,
		R.string.slide_ani_ico_entrance_06,
		R.string.dm_word_pagelayout_dividing,
		R.string.slide_ani_ico_entrance_01,
		R.string.slide_ani_ico_entrance_09,
		R.string.slide_ani_ico_entrance_07,
		R.string.slide_show_transition_subtle_txt10,
		R.string.slide_show_transition_subtle_txt11,
		R.string.slide_show_transition_subtle_txt12,
		R.string.slide_show_transition_exciting_txt1,
		R.string.slide_show_transition_exciting_txt2,
		R.string.slide_show_transition_exciting_txt3,
		R.string.slide_show_transition_exciting_txt4,
		R.string.slide_show_transition_exciting_txt5,
		R.string.slide_show_transition_exciting_txt6,
		R.string.slide_show_transition_exciting_txt7,
		R.string.slide_show_transition_exciting_txt8,
		R.string.slide_show_transition_exciting_txt9,
		R.string.slide_show_transition_exciting_txt10,
		R.string.slide_show_transition_exciting_txt11,
		R.string.dm_insert_gallery,
		R.string.slide_ani_frame_cube,
		R.string.slide_show_transition_exciting_txt14,
		R.string.dm_box,
		R.string.dm_zoom,
		R.string.slide_show_transition_exciting_txt17,
		R.string.slide_show_transition_exciting_txt18,
		R.string.slide_show_transition_exciting_txt19,
		R.string.slide_show_transition_exciting_txt20,
		R.string.slide_show_transition_exciting_txt21,
		R.string.slide_show_transition_exciting_txt22,
		R.string.slide_show_transition_exciting_txt23,
		R.string.slide_show_transition_exciting_txt24,
		R.string.slide_show_transition_exciting_txt25,
		R.string.slide_show_transition_exciting_txt26,
		R.string.slide_show_transition_exciting_txt27,
		R.string.slide_show_transition_dynamic_txt1,
		R.string.slide_show_transition_dynamic_txt2,
		R.string.slide_show_transition_dynamic_txt3,
		R.string.dm_rotate,
		R.string.slide_show_transition_dynamic_txt5,
		R.string.slide_show_transition_dynamic_txt6,
		R.string.slide_show_transition_dynamic_txt7,
		R.string.dm_slide_show_timepicker_title,
	};
	
	// Slide GLSurfaceView, Slide Image, Slide Image 그리기 전 동기화 필요 여부
	protected LinearLayout mRootView = null;
	/**
	 * Filled once, on the first renderer onStart; its being null is also how onStart tells the
	 * first start from later ones.
	 */
	public Rect m_curSlideAreaSize = null;
	protected SlideShowSurfaceView mSlideImage = null;
	protected SlideShowGLSurfaceView mSlideGLImage = null;
	/**
	 * Set by the GL surface's onSurfaceChanged and cleared by changeScreenForSlideShow(true). It
	 * is volatile because the GL surface callbacks and the UI code both touch it.
	 */
	public volatile boolean m_syncPPTSlideGL = false;
	/**
	 * True while the GL surface is the one shown. It starts true to match InitLayer leaving the
	 * static surface invisible, and only setViewMode changes it.
	 */
	public boolean m_usePPTGL = true;
	/**
	 * Stays false until the GL renderer's onStart. Until then onDrawBitmap ignores frames and
	 * getBitmap returns null.
	 */
	public boolean m_LoadingSlideIdle = false;
	/**
	 * Set once by onFinish; it makes later onFinish calls and renderer onPlay calls return early.
	 */
	public boolean m_bFinish = false;
	public boolean m_bRefreshOnResume = false;
	
	public final String TAG = "SlideTransitionActivity";

	/**
	 * Builds the action bar, registers with the engine, looks up every view and wires the surface
	 * listeners. It runs after setLayoutOrientation has set the content view;
	 * onConfigurationChanged calls the pair again.
	 */
	public void InitLayer() {
		
		// A new action bar is made on each call, so a layout rebuild gets one bound to the new
		// content view.
		mActionBar = new PhEditActionBar(this , this, ActionBarType.SLIDE_TRANSITION, StyleType.eSlide);
		mActionBar.show();
		 
		
		mEvInterface = EvInterface.getInterface();
		// Registers this activity for engine draw callbacks and editor callbacks; onResume and
		// onWindowFocusChanged repeat the ISetListener call.
		mEvInterface.ISetEngineListener(null, this, null);
		mEvInterface.ISetListener(null, this, null);

		// Page counts come from the engine config, so CurrentPage starts at the page open in the
		// editor.
		CurrentPage = EvInterface.getInterface().IGetConfig().nCurPage;
		TotalPages = EvInterface.getInterface().IGetConfig().nTotalPages;
				
		//각 root 레이아웃
		mRootView = (LinearLayout)findViewById(R.id.root_view);

		//각탭별 세팅
		mSubtleTab = (Button)findViewById(R.id.slide_transition_subtle);
		mExcitingTab = (Button)findViewById(R.id.slide_transition_exciting);
		mDynamicTab = (Button)findViewById(R.id.slide_transition_dynamic);
		
		m_icosubtle_1 = (ImageButton)findViewById(R.id.ico_slide_subtle_01);
		m_icosubtle_2 = (ImageButton)findViewById(R.id.ico_slide_subtle_02);
		m_icosubtle_3 = (ImageButton)findViewById(R.id.ico_slide_subtle_03);
		m_icosubtle_4 = (ImageButton)findViewById(R.id.ico_slide_subtle_04);
		m_icosubtle_5 = (ImageButton)findViewById(R.id.ico_slide_subtle_05);
		m_icosubtle_6 = (ImageButton)findViewById(R.id.ico_slide_subtle_06);
		m_icosubtle_7 = (ImageButton)findViewById(R.id.ico_slide_subtle_07);
		m_icosubtle_8 = (ImageButton)findViewById(R.id.ico_slide_subtle_08);
		m_icosubtle_9 = (ImageButton)findViewById(R.id.ico_slide_subtle_09);
		m_icosubtle_10 = (ImageButton)findViewById(R.id.ico_slide_subtle_10);
		m_icosubtle_11 = (ImageButton)findViewById(R.id.ico_slide_subtle_11);
		m_icosubtle_12 = (ImageButton)findViewById(R.id.ico_slide_subtle_12);
		
		m_icoexciting_none = (ImageButton)findViewById(R.id.ico_slide_exciting_none);
		m_icoexciting_1 = (ImageButton)findViewById(R.id.ico_slide_exciting_01);
		m_icoexciting_2 = (ImageButton)findViewById(R.id.ico_slide_exciting_02);
		m_icoexciting_3 = (ImageButton)findViewById(R.id.ico_slide_exciting_03);
		m_icoexciting_4 = (ImageButton)findViewById(R.id.ico_slide_exciting_04);
		m_icoexciting_5 = (ImageButton)findViewById(R.id.ico_slide_exciting_05);
		m_icoexciting_6 = (ImageButton)findViewById(R.id.ico_slide_exciting_06);
		m_icoexciting_7 = (ImageButton)findViewById(R.id.ico_slide_exciting_07);
		m_icoexciting_8 = (ImageButton)findViewById(R.id.ico_slide_exciting_08);
		m_icoexciting_9 = (ImageButton)findViewById(R.id.ico_slide_exciting_09);
		m_icoexciting_10 = (ImageButton)findViewById(R.id.ico_slide_exciting_10);
		m_icoexciting_11 = (ImageButton)findViewById(R.id.ico_slide_exciting_11);
		m_icoexciting_12 = (ImageButton)findViewById(R.id.ico_slide_exciting_12);
		m_icoexciting_13 = (ImageButton)findViewById(R.id.ico_slide_exciting_13);
		m_icoexciting_14 = (ImageButton)findViewById(R.id.ico_slide_exciting_14);
		m_icoexciting_15 = (ImageButton)findViewById(R.id.ico_slide_exciting_15);
		m_icoexciting_16 = (ImageButton)findViewById(R.id.ico_slide_exciting_16);
		m_icoexciting_17 = (ImageButton)findViewById(R.id.ico_slide_exciting_17);
		m_icoexciting_18 = (ImageButton)findViewById(R.id.ico_slide_exciting_18);
		m_icoexciting_19 = (ImageButton)findViewById(R.id.ico_slide_exciting_19);
		m_icoexciting_20 = (ImageButton)findViewById(R.id.ico_slide_exciting_20);
		m_icoexciting_21 = (ImageButton)findViewById(R.id.ico_slide_exciting_21);
		m_icoexciting_22 = (ImageButton)findViewById(R.id.ico_slide_exciting_22);
		m_icoexciting_23 = (ImageButton)findViewById(R.id.ico_slide_exciting_23);
		m_icoexciting_24 = (ImageButton)findViewById(R.id.ico_slide_exciting_24);
		m_icoexciting_25 = (ImageButton)findViewById(R.id.ico_slide_exciting_25);
		m_icoexciting_26 = (ImageButton)findViewById(R.id.ico_slide_exciting_26);
		m_icoexciting_27 = (ImageButton)findViewById(R.id.ico_slide_exciting_27);
		
		m_icodynamic_none = (ImageButton)findViewById(R.id.ico_slide_dynamic_none);
		m_icodynamic_1 = (ImageButton)findViewById(R.id.ico_slide_dynamic_01);
		m_icodynamic_2 = (ImageButton)findViewById(R.id.ico_slide_dynamic_02);
		m_icodynamic_3 = (ImageButton)findViewById(R.id.ico_slide_dynamic_03);
		m_icodynamic_4 = (ImageButton)findViewById(R.id.ico_slide_dynamic_04);
		m_icodynamic_5 = (ImageButton)findViewById(R.id.ico_slide_dynamic_05);
		m_icodynamic_6 = (ImageButton)findViewById(R.id.ico_slide_dynamic_06);
		m_icodynamic_7 = (ImageButton)findViewById(R.id.ico_slide_dynamic_07);

		m_icosubtle_cut_option1 = (ImageButton)findViewById(R.id.ico_ani_option_cut_01);
		m_icosubtle_cut_option2 = (ImageButton)findViewById(R.id.ico_ani_option_cut_02);
		
		m_icosubtle_fade_option1 = (ImageButton)findViewById(R.id.ico_ani_option_fade_01);
		m_icosubtle_fade_option2 = (ImageButton)findViewById(R.id.ico_ani_option_fade_02);
		
		m_icosubtle_push_option1 = (ImageButton)findViewById(R.id.ico_ani_option_push_01);
		m_icosubtle_push_option2 = (ImageButton)findViewById(R.id.ico_ani_option_push_02);
		m_icosubtle_push_option3 = (ImageButton)findViewById(R.id.ico_ani_option_push_03);
		m_icosubtle_push_option4 = (ImageButton)findViewById(R.id.ico_ani_option_push_04);
		
		m_icosubtle_wipe_option1 = (ImageButton)findViewById(R.id.ico_ani_option_wipe_01);
		m_icosubtle_wipe_option2 = (ImageButton)findViewById(R.id.ico_ani_option_wipe_02);
		m_icosubtle_wipe_option3 = (ImageButton)findViewById(R.id.ico_ani_option_wipe_03);
		m_icosubtle_wipe_option4 = (ImageButton)findViewById(R.id.ico_ani_option_wipe_04);
		m_icosubtle_wipe_option5 = (ImageButton)findViewById(R.id.ico_ani_option_wipe_05);
		m_icosubtle_wipe_option6 = (ImageButton)findViewById(R.id.ico_ani_option_wipe_06);
		m_icosubtle_wipe_option7 = (ImageButton)findViewById(R.id.ico_ani_option_wipe_07);
		m_icosubtle_wipe_option8 = (ImageButton)findViewById(R.id.ico_ani_option_wipe_08);
		
		m_icosubtle_spilt_option1 = (ImageButton)findViewById(R.id.ico_ani_option_spilt_01);
		m_icosubtle_spilt_option2 = (ImageButton)findViewById(R.id.ico_ani_option_spilt_02);
		m_icosubtle_spilt_option3 = (ImageButton)findViewById(R.id.ico_ani_option_spilt_03);
		m_icosubtle_spilt_option4 = (ImageButton)findViewById(R.id.ico_ani_option_spilt_04);
		
		m_icosubtle_reveal_option1 = (ImageButton)findViewById(R.id.ico_ani_option_reveal_01);
		m_icosubtle_reveal_option2 = (ImageButton)findViewById(R.id.ico_ani_option_reveal_02);
		m_icosubtle_reveal_option3 = (ImageButton)findViewById(R.id.ico_ani_option_reveal_03);
		m_icosubtle_reveal_option4 = (ImageButton)findViewById(R.id.ico_ani_option_reveal_04);
		
		m_icosubtle_randombar_option1 = (ImageButton)findViewById(R.id.ico_ani_option_randombar_01);
		m_icosubtle_randombar_option2 = (ImageButton)findViewById(R.id.ico_ani_option_randombar_02);
		
		m_icosubtle_shape_option1 = (ImageButton)findViewById(R.id.ico_ani_option_shape_01);
		m_icosubtle_shape_option2 = (ImageButton)findViewById(R.id.ico_ani_option_shape_02);
		m_icosubtle_shape_option3 = (ImageButton)findViewById(R.id.ico_ani_option_shape_03);
		m_icosubtle_shape_option4 = (ImageButton)findViewById(R.id.ico_ani_option_shape_04);
		m_icosubtle_shape_option5 = (ImageButton)findViewById(R.id.ico_ani_option_shape_05);
		
		m_icosubtle_uncover_option1 = (ImageButton)findViewById(R.id.ico_ani_option_uncover_01);
		m_icosubtle_uncover_option2 = (ImageButton)findViewById(R.id.ico_ani_option_uncover_02);
		m_icosubtle_uncover_option3 = (ImageButton)findViewById(R.id.ico_ani_option_uncover_03);
		m_icosubtle_uncover_option4 = (ImageButton)findViewById(R.id.ico_ani_option_uncover_04);
		m_icosubtle_uncover_option5 = (ImageButton)findViewById(R.id.ico_ani_option_uncover_05);
		m_icosubtle_uncover_option6 = (ImageButton)findViewById(R.id.ico_ani_option_uncover_06);
		m_icosubtle_uncover_option7 = (ImageButton)findViewById(R.id.ico_ani_option_uncover_07);
		m_icosubtle_uncover_option8 = (ImageButton)findViewById(R.id.ico_ani_option_uncover_08);
		
		m_icosubtle_cover_option1 = (ImageButton)findViewById(R.id.ico_ani_option_cover_01);
		m_icosubtle_cover_option2 = (ImageButton)findViewById(R.id.ico_ani_option_cover_02);
		m_icosubtle_cover_option3 = (ImageButton)findViewById(R.id.ico_ani_option_cover_03);
		m_icosubtle_cover_option4 = (ImageButton)findViewById(R.id.ico_ani_option_cover_04);
		m_icosubtle_cover_option5 = (ImageButton)findViewById(R.id.ico_ani_option_cover_05);
		m_icosubtle_cover_option6 = (ImageButton)findViewById(R.id.ico_ani_option_cover_06);
		m_icosubtle_cover_option7 = (ImageButton)findViewById(R.id.ico_ani_option_cover_07);
		m_icosubtle_cover_option8 = (ImageButton)findViewById(R.id.ico_ani_option_cover_08);
		
		m_icoexciting_checkerboard_option1 = (ImageButton)findViewById(R.id.ico_ani_option_checkerboard_01);
		m_icoexciting_checkerboard_option2 = (ImageButton)findViewById(R.id.ico_ani_option_checkerboard_02);
		
		m_icoexciting_blinds_option1 = (ImageButton)findViewById(R.id.ico_ani_option_blinds_01);
		m_icoexciting_blinds_option2 = (ImageButton)findViewById(R.id.ico_ani_option_blinds_02);
		
		m_icoexciting_clock_option1 = (ImageButton)findViewById(R.id.ico_ani_option_clock_01);
		m_icoexciting_clock_option2 = (ImageButton)findViewById(R.id.ico_ani_option_clock_02);
		m_icoexciting_clock_option3 = (ImageButton)findViewById(R.id.ico_ani_option_clock_03);
		
		m_icoexciting_ripple_option1 = (ImageButton)findViewById(R.id.ico_ani_option_ripple_01);
		m_icoexciting_ripple_option2 = (ImageButton)findViewById(R.id.ico_ani_option_ripple_02);
		m_icoexciting_ripple_option3 = (ImageButton)findViewById(R.id.ico_ani_option_ripple_03);
		m_icoexciting_ripple_option4 = (ImageButton)findViewById(R.id.ico_ani_option_ripple_04);
		m_icoexciting_ripple_option5 = (ImageButton)findViewById(R.id.ico_ani_option_ripple_05);
		
		m_icoexciting_glitter_option1 = (ImageButton)findViewById(R.id.ico_ani_option_glitter_01);
		m_icoexciting_glitter_option2 = (ImageButton)findViewById(R.id.ico_ani_option_glitter_02);
		m_icoexciting_glitter_option3 = (ImageButton)findViewById(R.id.ico_ani_option_glitter_03);
		m_icoexciting_glitter_option4 = (ImageButton)findViewById(R.id.ico_ani_option_glitter_04);
		m_icoexciting_glitter_option5 = (ImageButton)findViewById(R.id.ico_ani_option_glitter_05);
		m_icoexciting_glitter_option6 = (ImageButton)findViewById(R.id.ico_ani_option_glitter_06);
		m_icoexciting_glitter_option7 = (ImageButton)findViewById(R.id.ico_ani_option_glitter_07);
		m_icoexciting_glitter_option8 = (ImageButton)findViewById(R.id.ico_ani_option_glitter_08);
		
		m_icoexciting_vortex_option1 = (ImageButton)findViewById(R.id.ico_ani_option_vortex_01);
		m_icoexciting_vortex_option2 = (ImageButton)findViewById(R.id.ico_ani_option_vortex_02);
		m_icoexciting_vortex_option3 = (ImageButton)findViewById(R.id.ico_ani_option_vortex_03);
		m_icoexciting_vortex_option4 = (ImageButton)findViewById(R.id.ico_ani_option_vortex_04);
		
		m_icoexciting_shred_option1 = (ImageButton)findViewById(R.id.ico_ani_option_shred_01);
		m_icoexciting_shred_option2 = (ImageButton)findViewById(R.id.ico_ani_option_shred_02);
		m_icoexciting_shred_option3 = (ImageButton)findViewById(R.id.ico_ani_option_shred_03);
		m_icoexciting_shred_option4 = (ImageButton)findViewById(R.id.ico_ani_option_shred_04);
		
		m_icoexciting_switch_option1 = (ImageButton)findViewById(R.id.ico_ani_option_switch_01);
		m_icoexciting_switch_option2 = (ImageButton)findViewById(R.id.ico_ani_option_switch_02);
		
		m_icoexciting_flip_option1 = (ImageButton)findViewById(R.id.ico_ani_option_flip_01);
		m_icoexciting_flip_option2 = (ImageButton)findViewById(R.id.ico_ani_option_flip_02);
		
		m_icoexciting_gallery_option1 = (ImageButton)findViewById(R.id.ico_ani_option_gallery_01);
		m_icoexciting_gallery_option2 = (ImageButton)findViewById(R.id.ico_ani_option_gallery_02);
		
		m_icoexciting_cube_option1 = (ImageButton)findViewById(R.id.ico_ani_option_cube_01);
		m_icoexciting_cube_option2 = (ImageButton)findViewById(R.id.ico_ani_option_cube_02);
		m_icoexciting_cube_option3 = (ImageButton)findViewById(R.id.ico_ani_option_cube_03);
		m_icoexciting_cube_option4 = (ImageButton)findViewById(R.id.ico_ani_option_cube_04);
		
		m_icoexciting_doors_option1 = (ImageButton)findViewById(R.id.ico_ani_option_doors_01);
		m_icoexciting_doors_option2 = (ImageButton)findViewById(R.id.ico_ani_option_doors_02);
		
		m_icoexciting_box_option1 = (ImageButton)findViewById(R.id.ico_ani_option_box_01);
		m_icoexciting_box_option2 = (ImageButton)findViewById(R.id.ico_ani_option_box_02);
		m_icoexciting_box_option3 = (ImageButton)findViewById(R.id.ico_ani_option_box_03);
		m_icoexciting_box_option4 = (ImageButton)findViewById(R.id.ico_ani_option_box_04);
		
		m_icoexciting_zoom_option1 = (ImageButton)findViewById(R.id.ico_ani_option_zoom_01);
		m_icoexciting_zoom_option2 = (ImageButton)findViewById(R.id.ico_ani_option_zoom_02);
		
		m_icodynamic_pan_option1 = (ImageButton)findViewById(R.id.ico_ani_option_pan_01);
		m_icodynamic_pan_option2 = (ImageButton)findViewById(R.id.ico_ani_option_pan_02);
		m_icodynamic_pan_option3 = (ImageButton)findViewById(R.id.ico_ani_option_pan_03);
		m_icodynamic_pan_option4 = (ImageButton)findViewById(R.id.ico_ani_option_pan_04);
		
		m_icodynamic_ferriswheel_option1 = (ImageButton)findViewById(R.id.ico_ani_option_ferriswheel_01);
		m_icodynamic_ferriswheel_option2 = (ImageButton)findViewById(R.id.ico_ani_option_ferriswheel_02);
		
		m_icodynamic_conveyor_option1 = (ImageButton)findViewById(R.id.ico_ani_option_conveyor_01);
		m_icodynamic_conveyor_option2 = (ImageButton)findViewById(R.id.ico_ani_option_conveyor_02);
		
		m_icodynamic_rotate_option1 = (ImageButton)findViewById(R.id.ico_ani_option_rotate_01);
		m_icodynamic_rotate_option2 = (ImageButton)findViewById(R.id.ico_ani_option_rotate_02);
		m_icodynamic_rotate_option3 = (ImageButton)findViewById(R.id.ico_ani_option_rotate_03);
		m_icodynamic_rotate_option4 = (ImageButton)findViewById(R.id.ico_ani_option_rotate_04);
		
		m_icodynamic_window_option1 = (ImageButton)findViewById(R.id.ico_ani_option_window_01);
		m_icodynamic_window_option2 = (ImageButton)findViewById(R.id.ico_ani_option_window_02);
		
		m_icodynamic_orbit_option1 = (ImageButton)findViewById(R.id.ico_ani_option_orbit_01);
		m_icodynamic_orbit_option2 = (ImageButton)findViewById(R.id.ico_ani_option_orbit_02);
		m_icodynamic_orbit_option3 = (ImageButton)findViewById(R.id.ico_ani_option_orbit_03);
		m_icodynamic_orbit_option4 = (ImageButton)findViewById(R.id.ico_ani_option_orbit_04);
		
		m_icodynamic_flythrough_option1 = (ImageButton)findViewById(R.id.ico_ani_option_flythrough_01);
		m_icodynamic_flythrough_option2 = (ImageButton)findViewById(R.id.ico_ani_option_flythrough_02);
		m_icodynamic_flythrough_option3 = (ImageButton)findViewById(R.id.ico_ani_option_flythrough_03);
		m_icodynamic_flythrough_option4 = (ImageButton)findViewById(R.id.ico_ani_option_flythrough_04);

		m_icoexciting_fall_option1 = (ImageButton)findViewById(R.id.ico_ani_option_fall_01);
		m_icoexciting_fall_option2 = (ImageButton)findViewById(R.id.ico_ani_option_fall_02);
		
		m_icoexciting_increased_option1 = (ImageButton)findViewById(R.id.ico_ani_option_increased_01);
		m_icoexciting_increased_option2 = (ImageButton)findViewById(R.id.ico_ani_option_increased_02);
		
		m_icoexciting_wind_option1 = (ImageButton)findViewById(R.id.ico_ani_option_wind_01);
		m_icoexciting_wind_option2 = (ImageButton)findViewById(R.id.ico_ani_option_wind_02);
		
		m_icoexciting_peel_option1 = (ImageButton)findViewById(R.id.ico_ani_option_peel_01);
		m_icoexciting_peel_option2 = (ImageButton)findViewById(R.id.ico_ani_option_peel_02);
		
		m_icoexciting_page_option1 = (ImageButton)findViewById(R.id.ico_ani_option_page_01);
		m_icoexciting_page_option2 = (ImageButton)findViewById(R.id.ico_ani_option_page_02);
		m_icoexciting_page_option3 = (ImageButton)findViewById(R.id.ico_ani_option_page_03);
		m_icoexciting_page_option4 = (ImageButton)findViewById(R.id.ico_ani_option_page_04);
		
		m_icoexciting_airplane_option1 = (ImageButton)findViewById(R.id.ico_ani_option_airplane_01);
		m_icoexciting_airplane_option2 = (ImageButton)findViewById(R.id.ico_ani_option_airplane_02);
		
		m_icoexciting_origami_option1 = (ImageButton)findViewById(R.id.ico_ani_option_origami_01);
		m_icoexciting_origami_option2 = (ImageButton)findViewById(R.id.ico_ani_option_origami_02);		
		
		mNextSlidePrev = (ImageButton)findViewById(R.id.slide_next_btn);
		mPrevSlidePrev = (ImageButton)findViewById(R.id.slide_previous_btn);
		mPageNum = (TextView)findViewById(R.id.slide_preview_pagenum);
		// Hidden until updatePageNavButtons runs for a drawn frame, so no navigation shows before
		// the preview starts.
		mPrevSlidePrev.setVisibility(View.GONE);
		mNextSlidePrev.setVisibility(View.GONE);

		mEffect1 = (RadioButton)findViewById(R.id.slide_transition_effec1);
		mEffect2 = (RadioButton)findViewById(R.id.slide_transition_effec2);
		mApplyAll = (Button)findViewById(R.id.slide_transition_effec_all);
		mTimeSet = (Button)findViewById(R.id.slide_transition_effec2_button);

		mSubtleTab = (Button)findViewById(R.id.slide_transition_subtle);
		mExcitingTab = (Button)findViewById(R.id.slide_transition_exciting);
		mDynamicTab = (Button)findViewById(R.id.slide_transition_dynamic);
		
		//애니메이션 효과별 레이아웃
		mSubtleLayout= (LinearLayout)findViewById(R.id.slide_subtle_layout);
		mExcitingLayout= (LinearLayout)findViewById(R.id.slide_exciting_layout);
		mDynamicLayout= (LinearLayout)findViewById(R.id.slide_dynamic_layout);
		
		//옵션 레이아웃
		mTransitionOptionLayout = (LinearLayout)findViewById(R.id.slide_transition_option_layout);
		
		//애니메이션 효과별 레이아웃
		mCutOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_cut_layout);
		mFadeOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_fade_layout);
		mPushOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_push_layout);
		mWipeOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_wipe_layout);
		mSpiltOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_split_layout);
		mRevealOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_reveal_layout);
		mRandombarOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_randombar_layout);
		mShapeOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_shape_layout);
		mUncoverOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_uncover_layout);
		mCoverOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_cover_layout);
		mCheckerboartOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_checkerboard_layout);
		mBlindOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_blinds_layout);
		mClockOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_clock_layout);
		mRippleOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_ripple_layout);
		mGlitterOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_glitter_layout);
		mVortexOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_vortex_layout);
		mShredOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_shred_layout);
		mSwitchOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_switch_layout);
		mFlipOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_flip_layout);
		mGalleryOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_gallery_layout);
		mCubeOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_cube_layout);
		mDoorsOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_doors_layout);
		mBoxOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_box_layout);
		mZoomOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_zoom_layout);
		mFallOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_fall_layout);
		mIncreasedOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_increased_layout);
		mWindOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_wind_layout);
		mPeelOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_peel_layout);
		mPageOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_page_layout);
		mAirplaneOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_airplane_layout);
		mOrigamiOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_origami_layout);
		
		mPanOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_pan_layout);
		mFerriswheelOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_ferriswheel_layout);
		mConveyorOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_conveyor_layout);
		mRotateOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_rotate_layout);
		mWindowOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_window_layout);
		mOrbitOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_orbit_layout);
		mFlythroughOptionLayout = (LinearLayout)findViewById(R.id.ico_ani_option_flythrough_layout);	

		mSlideGLImage = (SlideShowGLSurfaceView)findViewById(R.id.slide_preview_gl_image);

		mSlideImage = (SlideShowSurfaceView)findViewById(R.id.slide_preview_image);
		// The static surface is set as a media overlay and starts invisible, matching m_usePPTGL
		// starting true.
		mSlideImage.setZOrderMediaOverlay(true);
		mSlideImage.setVisibility(View.INVISIBLE);

		// Size changes on either surface reach the engine through these listeners, and the
		// renderer listener drives starting and playing the slide show.
		mSlideGLImage.setSlideShowSurfaceViewListener(mGLSurfaceListener);
		mSlideImage.setSlideShowSurfaceViewListener(mSurfaceListener);
		
		mSlideGLImage.myRenderer.setSlideShowGLRendererListener(mGLRendererListener);
		mPageNum.setVisibility(View.INVISIBLE);	
	}

	public final void convertTimeUnits() {
		// hour to milliseconds:
		long hours = TimeUnit.HOURS.toMillis(1);
		// minute to milliseconds:
		long minutes = TimeUnit.MINUTES.toMillis(1);
		// second to milliseconds:
		long seconds = TimeUnit.SECONDS.toMillis(1);
	}

	/**
	 * normalViewModeCode, glViewModeCode and startSlideShowCode repeat 1 to 3 as final instance
	 * ints with constant initialisers. Java treats those as constants, so messageHandler can use
	 * them as case labels. MSG_NORMAL_VIEW_MODE and its siblings must keep the same values.
	 */
	public static final int MSG_NORMAL_VIEW_MODE = 1;
	public static final int MSG_GL_VIEW_MODE = 2;
	public static final int MSG_START_SLIDE_SHOW = 3;
	public final int normalViewModeCode = 1;
	public final int glViewModeCode= 2;
	public final int startSlideShowCode= 3;
	public static final int MSG_CHANGE_SET = 5;
	public static final int MSG_PAGE_SET = 6;
	public static final int MSG_PAGE_NEXT = 7;
	public static final int MSG_DISPLAY_BUTTON = 8;
	
	/**
	 * Created with no looper argument while the activity is built, so it runs on the activity's
	 * main thread. Engine and renderer callbacks send codes here instead of touching views
	 * directly.
	 */
	public Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case normalViewModeCode:
			{
				setViewMode(false);
			}
			break;
			case glViewModeCode:
			{
				setViewMode(true);
			}
			break;
			case startSlideShowCode:
			{
			    mSlideImage.setVisibility(View.VISIBLE);
			}
			break;
			
			// Reloads the page's transition, resyncs tabs, highlights and check boxes, then falls
			// through so the page number is shown and updated.
			case MSG_CHANGE_SET:
			{
				getTranstionInfo();
				setSelectFromEngine();
				setChecked();
				// Only a page whose transition is not none restarts the GL preview. For none, the
				// current surface is left as it is.
				if (!SlideAPI.getInstance().isNoneEffect(SLIDE_SHOW_PLAY_TYPE.PAGE, CurrentPage))
				{
					mSlideGLImage.myRenderer.onPlaySlideShow(5, CurrentPage);
					setViewMode(true);
					mSlideGLImage.requestRender();
				}				
			}
			// falls through
			case MSG_PAGE_SET:
			{
				refreshPageNumberView();
			}
			// falls through
			case MSG_PAGE_NEXT:
			{
				mPageNum.setText(Integer.toString(CurrentPage));
			}
			break;
			// Sent from onDrawBitmap on each drawn frame, so the arrows follow the page the engine
			// reports.
			case MSG_DISPLAY_BUTTON:			
			{
				updatePageNavButtons();
			}
			break;
			
			}
		}
	};
	
	/**
	 * Receives the time picker's result under the key "millisecond". Bundle.getLong gives 0 when
	 * the key is missing.
	 */
	public Handler timeHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			long time = msg.getData().getLong("millisecond");

            TransitionInfo sTransitionInfo = SlideAPI.getInstance().getTransitionInfo(CurrentPage);
    		sTransitionInfo.oEffectType = mAniEffectType;
    		sTransitionInfo.oOptionType = mAniOptionType;
    		sTransitionInfo.bAdvClick   = mAniAdvClick;
    		sTransitionInfo.nDuration   = 0;
    		// The long is narrowed to int because TransitionInfo holds the advance time as an int.
    		// Every other field is rebuilt from the current state.
    		sTransitionInfo.nAdvTime    = (int)time; 
    		sTransitionInfo.bAdvTime    = mAniAdvTime;
    		SlideAPI.getInstance().setTransitionInfo(CurrentPage, sTransitionInfo);

    		// Reloading sets mAniAdvTimeToMilli from the engine, so updateTimeLabel shows what the
    		// engine stored.
    		getTranstionInfo();
			
			updateTimeLabel();
		}
	};
	
	/**
	 * Only the end of effect id ALL_EFFECT switches back to the static view. It goes through
	 * messageHandler so the view change runs on the main thread.
	 */
	@Override
	public void OnPptSlideShowEffectEnd(int nEffectID) {
		if(nEffectID == ALL_EFFECT)
			messageHandler.sendEmptyMessage(normalViewModeCode);
	}

	/**
	 * Click handler for an option button: stops any running preview, records the new option for
	 * CurrentPage and replays the page.
	 */
	public void OptionClicks(View v) {
		// The GL preview is stopped only when it is both visible and the active mode;
		// setViewMode(false) then shows the static surface.
		if(mSlideGLImage.getVisibility() == View.VISIBLE && m_usePPTGL == true)
		{
			SlideAPI.getInstance().stopSlideEffect(SLIDE_EFFECT_STOP_TYPE.END_WAITING);
			setViewMode(false);
		}
		
		// setOption clears every option highlight before the clicked one is selected again, so
		// only one option shows as chosen.
		setOptionType(v);
		setOption();
		((ImageButton)findViewById(v.getId())).setSelected(true);
		
		// The engine's TransitionInfo for the page is fetched and overwritten field by field from
		// this activity's state before being stored back.
		TransitionInfo sTransitionInfo = SlideAPI.getInstance().getTransitionInfo(CurrentPage);
		sTransitionInfo.oEffectType = mAniEffectType;
		sTransitionInfo.oOptionType = mAniOptionType;
		sTransitionInfo.bAdvClick   = mAniAdvClick;
		sTransitionInfo.nDuration   = 0;
		sTransitionInfo.nAdvTime    = mAniAdvTimeToMilli; 
		sTransitionInfo.bAdvTime    = mAniAdvTime;		
		SlideAPI.getInstance().setTransitionInfo(CurrentPage, sTransitionInfo );
		
		// Reading back lets the fields hold whatever the engine kept before playPage starts the
		// preview.
		getTranstionInfo();
		playPage();
	}

	/**
	 * Copies the engine's TransitionInfo for CurrentPage into the six fields and returns the
	 * option's ordinal.
	 */
	public int getTranstionInfo() {
		TransitionInfo sTransitionInfo = SlideAPI.getInstance().getTransitionInfo(CurrentPage);
		mAniEffectType     = sTransitionInfo.oEffectType;
		mAniOptionType     = sTransitionInfo.oOptionType;
		mAniAdvClick       = sTransitionInfo.bAdvClick;
		mAniDuration       = sTransitionInfo.nDuration;
		mAniAdvTimeToMilli = sTransitionInfo.nAdvTime;
		mAniAdvTime        = sTransitionInfo.bAdvTime;
		return mAniOptionType.ordinal();
	}

	/**
	 * No page list is supplied to the engine from this screen; the count below matches the empty
	 * array.
	 */
	@Override
	public int[] GetPageList() {
		return new int[0];
	}

	@Override
	public int GetPageListCount() {
		return 0;
	}
		
	/**
	 * Forwards released to the engine's GL sync only after onSurfaceChanged has armed
	 * m_syncPPTSlideGL. playPage passes false and keeps it armed; the renderer's onPlay passes
	 * true and disarms it, so later calls do nothing until the surface changes again.
	 */
	public final void changeScreenForSlideShow(boolean released)
	{
		CMLog.d(TAG, "changeScreenForSlideShow");
		
		if(m_syncPPTSlideGL)
		{
			mEvInterface.ISetPPTSlideGLSync(released);
			if(released)
			{
				m_syncPPTSlideGL = false;
			}
		}
	}
	
	
	/**
	 * Click handler for the two advance radios, apply-all and the time button. It stops the GL
	 * preview whenever the GL view is visible, without checking m_usePPTGL.
	 */
	public void onChecked(View v) {
        if(mSlideGLImage.getVisibility() == View.VISIBLE)
        {
    		SlideAPI.getInstance().stopSlideEffect(SLIDE_EFFECT_STOP_TYPE.END_WAITING);
    		setViewMode(false);
        }
        
        // Built from the current fields so each case changes only its own part before storing.
        TransitionInfo sTransitionInfo = SlideAPI.getInstance().getTransitionInfo(CurrentPage);
        sTransitionInfo.oEffectType = mAniEffectType;
        sTransitionInfo.oOptionType = mAniOptionType;
        sTransitionInfo.bAdvClick   = mAniAdvClick;
        sTransitionInfo.nDuration   = 0;
        sTransitionInfo.nAdvTime    = mAniAdvTimeToMilli;
        sTransitionInfo.bAdvTime    = mAniAdvTime;
	        
		switch (v.getId())
        {
		case R.id.slide_transition_effec1:

			// The field, not the radio's own state, decides the toggle, so a click on a checked
			// radio unchecks it and the field flips between 0 and 1.
			if (mAniAdvClick == 1) {
				mEffect1.setChecked(false);
				mAniAdvClick = 0;
			} else {
				mEffect1.setChecked(true);
				mAniAdvClick = 1;
			}
			
			sTransitionInfo.bAdvClick = mAniAdvClick; 
			SlideAPI.getInstance().setTransitionInfo(CurrentPage, sTransitionInfo );
			break;
			
		case R.id.slide_transition_effec2:
			
			// Turning timed advance off also disables the time button; turning it on enables it
			// and moves focus there.
			if (mAniAdvTime == 1) {
				mEffect2.setChecked(false);
				mTimeSet.setEnabled(false);
				mAniAdvTime = 0;
			} else {
				mEffect2.setChecked(true);
				mTimeSet.setEnabled(true);
				mTimeSet.requestFocus();
				mAniAdvTime = 1;
			}
			
			sTransitionInfo.nAdvTime    = mAniAdvTimeToMilli; 
			sTransitionInfo.bAdvTime    = mAniAdvTime;
			SlideAPI.getInstance().setTransitionInfo(CurrentPage, sTransitionInfo );
			
			break;
			
		// Stores the current page's settings under ALL_EFFECT rather than CurrentPage.
		case R.id.slide_transition_effec_all:			
			SlideAPI.getInstance().setTransitionInfo(ALL_EFFECT, sTransitionInfo); 
			break;
			
		// Opening the picker changes nothing here; the result arrives later through timeHandler.
		case R.id.slide_transition_effec2_button:
			showTimePickerDialog();
			break;

		default:
			break;
        }
	}

	/**
	 * Opens the time dialog with the current advance time in milliseconds as its starting value
	 * and timeHandler as the receiver of the chosen value.
	 */
	public final void showTimePickerDialog() {
		onDialog(DialogEditType.SLIDE_TRANSITION_TIME, mAniAdvTimeToMilli, timeHandler);
	}


	/**
	 * Click handler for an effect button. It records the effect, gives it the first option of its
	 * group as default, stores both for CurrentPage and replays the page.
	 */
	public void onClicks(View v) {
		if(mSlideGLImage.getVisibility() == View.VISIBLE && m_usePPTGL == true)
		{
			SlideAPI.getInstance().stopSlideEffect(SLIDE_EFFECT_STOP_TYPE.END_WAITING);
			setViewMode (false);
		}
		
		setEffectType(v);
		setEffect();
		setOption();
		
		// Child 0 of every option group is selected so that setOptionLayout finds a default in
		// whichever group it shows.
		for (int layout : mEffectOptionLayout) {
			((LinearLayout) findViewById(layout)).getChildAt(0).setSelected(true);
		}
		
		// Shows the new effect's option group and records its selected child, here the child just
		// selected, in mSelectAniOption.
		setOptionLayout();
		
		// The default option view becomes mAniOptionType. v is the effect button, so the effect
		// highlight is what gets set again after setOption clears options.
		if (mSelectAniOption != null) {
			setOptionType(mSelectAniOption);
			setOption();
			((ImageButton)findViewById(v.getId())).setSelected(true);
		}
		
		TransitionInfo sTransitionInfo = SlideAPI.getInstance().getTransitionInfo(CurrentPage);
		sTransitionInfo.oEffectType = mAniEffectType;
		sTransitionInfo.oOptionType = mAniOptionType;
		sTransitionInfo.bAdvClick   = mAniAdvClick;
		sTransitionInfo.nDuration   = 0;
		sTransitionInfo.nAdvTime    = mAniAdvTimeToMilli; 
		sTransitionInfo.bAdvTime    = mAniAdvTime;	
		SlideAPI.getInstance().setTransitionInfo(CurrentPage, sTransitionInfo);
		
		getTranstionInfo();
		playPage();
	}

	
	/**
	 * Moves CurrentPage one step and leaves it unchanged at either end, e.g. previous on page 1
	 * stays on 1. The page is then replayed.
	 */
	public void pageClicks(View v) {
		switch (v.getId())
		{
		case R.id.slide_previous_btn:
			if(CurrentPage!=1)
			{
				CurrentPage--;
			}
			break;
		
		case R.id.slide_next_btn:
			if(CurrentPage!=TotalPages)
			{
				CurrentPage++;
			}
			break;
		
		default :
		}
		
		// updatePageNavButtons reads the page from the engine, not from CurrentPage.
		updatePageNavButtons();
		playPage();
	}
	
	/**
	 * Tab click handler: shows only the clicked tab's effect group, and shows the option row only
	 * if the current effect belongs to that tab.
	 */
	public void onTabclck(View v)
	{
		mSubtleLayout.setVisibility(View.GONE);
		mExcitingLayout.setVisibility(View.GONE);
		mDynamicLayout.setVisibility(View.GONE);
		mSubtleTab.setSelected(false);
		mExcitingTab.setSelected(false);
		mDynamicTab.setSelected(false);
		
		switch (v.getId()) 
		{
		case R.id.slide_transition_subtle:
			// getEffectGroup returns 1 for subtle effects; any other group hides the option row on
			// this tab.
			if(getEffectGroup(mAniEffectType.ordinal()) != 1)
			{
				mTransitionOptionLayout.setVisibility(View.GONE);
			}
			else
			{
				setOptionLayout();				
			}
			
			mSubtleLayout.setVisibility(View.VISIBLE);
			mSubtleTab.setSelected(true);
			break;
		case R.id.slide_transition_exciting:
			if (getEffectGroup(mAniEffectType.ordinal()) != 2) {
				mTransitionOptionLayout.setVisibility(View.GONE);
			} else {
				setOptionLayout();
			}
			
			mExcitingLayout.setVisibility(View.VISIBLE);
			mExcitingTab.setSelected(true);
			break;
		case R.id.slide_transition_dynamic:
			if (getEffectGroup(mAniEffectType.ordinal()) != 3) {
				mTransitionOptionLayout.setVisibility(View.GONE);
			} else {
				setOptionLayout();
			}
			
			mDynamicLayout.setVisibility(View.VISIBLE);
			mDynamicTab.setSelected(true);
			break;
		}
	}
	
	/**
	 * Switches between the GL preview and the static surface, doing nothing if that mode is
	 * already active. Showing the static surface redraws its contents at once.
	 */
	public void setViewMode(boolean isGLView)
	{
		if (m_usePPTGL == isGLView)
			return;
		
		m_usePPTGL = isGLView;
		
		if(isGLView)
		{
			mSlideImage.setVisibility(View.INVISIBLE);
		}
		else
		{
			mSlideImage.setVisibility(View.VISIBLE);
			mSlideImage.drawAllContents();
		}
	}
	
	/**
	 * Starts the engine preview of CurrentPage with play type 5, the same value the renderer's
	 * onPlay accepts. It then queues a page-number update followed by a full resync.
	 */
	public void playPage(){
		changeScreenForSlideShow(false);
		SlideAPI.getInstance().playSlideShow(5, CurrentPage, -1, false);
		// MSG_PAGE_NEXT is queued before MSG_CHANGE_SET; the second also ends by falling into the
		// page-number cases.
		messageHandler.sendEmptyMessage(MSG_PAGE_NEXT);		
		messageHandler.sendEmptyMessage(MSG_CHANGE_SET);
	}
	
	/**
	 * Ends the engine slide show on the GL thread and then waits 500 ms on the calling thread. The
	 * wait is a fixed delay, not a check that the queued end has run.
	 */
	public void releaseSlideGL(){
		if(mSlideGLImage != null)
		{
	        // queueEvent runs the runnable on the GL view's render thread, so slideShowEnd happens
	        // on the thread that owns the GL context.
	        mSlideGLImage.queueEvent(new Runnable() {

	      		@Override
	      		public void run() {
	      			SlideShowData sSlideShowData = SlideAPI.getInstance().getEmptySlideShowData();
	    			sSlideShowData.nWidth 			= mSlideGLImage.getWidth();
	    			sSlideShowData.nHeight 			= 1024;
	    			sSlideShowData.nStartPage 		= 0;
	    			sSlideShowData.nDualViewWidth 	= 0;
	    			sSlideShowData.nDualViewHeight 	= 0;
	    			sSlideShowData.nPreview			= 1;
	    			sSlideShowData.bExternalGL		= true;
	    			
	    			SlideAPI.getInstance().slideShowEnd(sSlideShowData);	
	      		}    			
	        });
	        
	        // An interrupt cuts the wait short and is swallowed.
	        try {
				Thread.sleep(500);
			}
	        catch(InterruptedException e){}
		}
	}

	/**
	 * Tears down the preview once and closes the screen; m_bFinish makes repeat calls from back,
	 * the action bar or onActivityResult return at once.
	 */
	private void onFinish()
	{
		if(m_bFinish)
			return;		
		m_bFinish = true;    		
		// The static surface enters end mode and the GL slide show is ended before super.finish()
		// closes the activity.
		System.gc();
		mSlideImage.EnableEndMode();		
		releaseSlideGL();

		super.finish();
	}	
	

	/**
	 * Every action bar event closes the screen with RESULT_OK, stopping any running GL preview
	 * first.
	 */
	@Override
	public void onActionBarEvent(int eventId) {
		
		if(mSlideGLImage.getVisibility() == View.VISIBLE)
		{
    		SlideAPI.getInstance().stopSlideEffect(SLIDE_EFFECT_STOP_TYPE.END_WAITING);
    		setViewMode(false);
		}
		setResult(RESULT_OK, new Intent());
		onFinish();
	}

	/**
	 * A result for request code 45 closes this screen as well, with RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 45) {
			setResult(RESULT_OK, new Intent());
			onFinish();
		}
	}

	/**
	 * onFinish already calls super.finish(), and super.onBackPressed() then runs the default back
	 * handling.
	 */
	@Override
	public void onBackPressed() {
		if(mSlideGLImage.getVisibility() == View.VISIBLE)
		{
    		SlideAPI.getInstance().stopSlideEffect(SLIDE_EFFECT_STOP_TYPE.END_WAITING);
    		setViewMode (false);
		}
		setResult(RESULT_OK, new Intent());
		onFinish();
		
	    super.onBackPressed();
	}
	

	/**
	 * Stops the preview and queues the switch to the static view. On API 26 and higher it also
	 * rebuilds the whole layout, repeating onCreate's set-up and restarting the preview.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		SlideAPI.getInstance().stopSlideEffect(SLIDE_EFFECT_STOP_TYPE.END_WAITING);		
		// Calling with 0 queues the normal-view message, exactly as an engine report of ALL_EFFECT
		// ending would.
		OnPptSlideShowEffectEnd(0);
		refreshPageNumberView();
		CommonNumberInputPopupWindow.configurationChanged();
		super.onConfigurationChanged(newConfig);

		// Below API 26 the existing layout is kept; from API 26 the content view is replaced, so
		// every view field is looked up again by InitLayer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			setLayoutOrientation();				//setContentView
			InitLayer();
		
			getTranstionInfo();
			setSelectFromEngine();
			restoreAdvTime();
			setChecked();
			
			// A running slide show is ended with a preview request of zero size before the restart
			// below.
			if(SlideAPI.getInstance().isSlideShow(true)){
				SlideShowData sSlideShowData = SlideAPI.getInstance().getEmptySlideShowData();
				sSlideShowData.nWidth           = 0;
				sSlideShowData.nHeight          = 0;
				sSlideShowData.nStartPage       = 0;
				sSlideShowData.nDualViewWidth   = 0;
				sSlideShowData.nDualViewHeight  = 0;
				sSlideShowData.nPreview         = 1;
				sSlideShowData.bExternalGL      = true;

				SlideAPI.getInstance().slideShowEnd(sSlideShowData);
			}

			// Same three-way restart as onRestart, except a transitioned page is replayed through
			// playPage.
			if(mSlideImage.getVisibility() == View.VISIBLE)
			{
				setViewMode(false);
			}
			else if (mAniEffectType == TRANSITION_EFFECT_TYPE.NONE)
			{
				messageHandler.sendEmptyMessageDelayed(startSlideShowCode, 500);
			}
			else
			{
				playPage();
			}
		}
	}	

	/**
	 * Order matters: the layout must exist before InitLayer finds views, and the engine's
	 * transition must be loaded before the UI is synced to it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutOrientation();
		InitLayer();

		getTranstionInfo();
		setSelectFromEngine();
		// Runs after getTranstionInfo so a retained timed-advance flag from before a configuration
		// change replaces the engine's value.
		restoreAdvTime();
		setChecked();

		// Any slide show still running is ended before this screen starts its own preview.
		if(SlideAPI.getInstance().isSlideShow(true)){
			SlideShowData sSlideShowData = SlideAPI.getInstance().getEmptySlideShowData();
			sSlideShowData.nWidth           = 0;
			sSlideShowData.nHeight          = 0;
			sSlideShowData.nStartPage       = 0;
			sSlideShowData.nDualViewWidth   = 0;
			sSlideShowData.nDualViewHeight  = 0;
			sSlideShowData.nPreview         = 1;
			sSlideShowData.bExternalGL      = true;

			SlideAPI.getInstance().slideShowEnd(sSlideShowData);
		}
	}

	/**
	 * Stops the preview, then either keeps the static view, shows it after 500 ms for a page with
	 * no transition, or replays the page on the GL surface.
	 */
	@Override
	public void onRestart() {
		SlideAPI.getInstance().stopSlideEffect(SLIDE_EFFECT_STOP_TYPE.END_WAITING);

		if(mSlideImage.getVisibility() == View.VISIBLE)
		{
			setViewMode(false);
		}
		else if (mAniEffectType == TRANSITION_EFFECT_TYPE.NONE)
		{
			// startSlideShowCode makes the static surface visible directly, without going through
			// setViewMode, so m_usePPTGL keeps its value.
			messageHandler.sendEmptyMessageDelayed(startSlideShowCode, 500);
		}
		else
		{
			// The renderer is asked to play CurrentPage with play type 5 and the GL view is shown.
			mSlideGLImage.myRenderer.onPlaySlideShow(5, CurrentPage);
			setViewMode(true);
			mSlideGLImage.requestRender();
		}

		super.onRestart();
	}
	
	/**
	 * Maps an effect button id to its effect. The three "none" buttons, one per tab, all give
	 * NONE, and any other id gives ETC.
	 */
	public void setEffectType(View v) {
		switch (v.getId()) {
		// NONE can come from any tab, which is why setEffect and setSelectFromEngine look at the
		// tabs to find which none button to show.
		case R.id.ico_slide_subtle_01:
		case R.id.ico_slide_exciting_none:
		case R.id.ico_slide_dynamic_none:
			mAniEffectType = TRANSITION_EFFECT_TYPE.NONE;
			break;
		case R.id.ico_slide_subtle_02:
			mAniEffectType = TRANSITION_EFFECT_TYPE.CROP;
			break;
		case R.id.ico_slide_subtle_03:
			mAniEffectType = TRANSITION_EFFECT_TYPE.FADE;
			break;
		case R.id.ico_slide_subtle_04:
			mAniEffectType = TRANSITION_EFFECT_TYPE.PUSH;
			break;
		case R.id.ico_slide_subtle_05:
			mAniEffectType = TRANSITION_EFFECT_TYPE.WIPE;
			break;
		case R.id.ico_slide_subtle_06:
			mAniEffectType = TRANSITION_EFFECT_TYPE.BREAKS;
			break;
		case R.id.ico_slide_subtle_07:
			mAniEffectType = TRANSITION_EFFECT_TYPE.APPEAR;
			break;
		case R.id.ico_slide_subtle_08:
			mAniEffectType = TRANSITION_EFFECT_TYPE.RANDOMBARS;
			break;
		case R.id.ico_slide_subtle_09:
			mAniEffectType = TRANSITION_EFFECT_TYPE.SHAPES;
			break;
		case R.id.ico_slide_subtle_10:
			mAniEffectType = TRANSITION_EFFECT_TYPE.UNCOVER;
			break;
		case R.id.ico_slide_subtle_11:
			mAniEffectType = TRANSITION_EFFECT_TYPE.COVER;
			break;
		case R.id.ico_slide_subtle_12:
			mAniEffectType = TRANSITION_EFFECT_TYPE.BLINK;
			break;
		case R.id.ico_slide_exciting_01:
			mAniEffectType = TRANSITION_EFFECT_TYPE.DISSOLVE;
			break;
		case R.id.ico_slide_exciting_02:
			mAniEffectType = TRANSITION_EFFECT_TYPE.CHECKERBOARD;
			break;
		case R.id.ico_slide_exciting_03:
			mAniEffectType = TRANSITION_EFFECT_TYPE.BLINDS;
			break;
		case R.id.ico_slide_exciting_04:
			mAniEffectType = TRANSITION_EFFECT_TYPE.CLOCK;
			break;
		case R.id.ico_slide_exciting_05:
			mAniEffectType = TRANSITION_EFFECT_TYPE.WATER;
			break;
		case R.id.ico_slide_exciting_06:
			mAniEffectType = TRANSITION_EFFECT_TYPE.HONEYCOMB;
			break;
		case R.id.ico_slide_exciting_07:
			mAniEffectType = TRANSITION_EFFECT_TYPE.GLITTER;
			break;
		case R.id.ico_slide_exciting_08:
			mAniEffectType = TRANSITION_EFFECT_TYPE.MAIZE;
			break;
		case R.id.ico_slide_exciting_09:
			mAniEffectType = TRANSITION_EFFECT_TYPE.SHRED;
			break;
		case R.id.ico_slide_exciting_10:
			mAniEffectType = TRANSITION_EFFECT_TYPE.SWITCH;
			break;
		case R.id.ico_slide_exciting_11:
			mAniEffectType = TRANSITION_EFFECT_TYPE.FLIP;
			break;
		case R.id.ico_slide_exciting_12:
			mAniEffectType = TRANSITION_EFFECT_TYPE.GALLERY;
			break;
		case R.id.ico_slide_exciting_13:
			mAniEffectType = TRANSITION_EFFECT_TYPE.CUBE;
			break;
		case R.id.ico_slide_exciting_14:
			mAniEffectType = TRANSITION_EFFECT_TYPE.DOORS;
			break;
		case R.id.ico_slide_exciting_15:
			mAniEffectType = TRANSITION_EFFECT_TYPE.BOX;
			break;
		case R.id.ico_slide_exciting_16:
			mAniEffectType = TRANSITION_EFFECT_TYPE.ZOOM;
			break;
		case R.id.ico_slide_exciting_17:
			mAniEffectType = TRANSITION_EFFECT_TYPE.FALLOVER;
			break;
		case R.id.ico_slide_exciting_18:
			mAniEffectType = TRANSITION_EFFECT_TYPE.DRAPE;
			break;
		case R.id.ico_slide_exciting_19:
			mAniEffectType = TRANSITION_EFFECT_TYPE.CURTAINS;
			break;
		case R.id.ico_slide_exciting_20:
			mAniEffectType = TRANSITION_EFFECT_TYPE.WIND;
			break;
		case R.id.ico_slide_exciting_21:
			mAniEffectType = TRANSITION_EFFECT_TYPE.PRESTIGE;
			break;
		case R.id.ico_slide_exciting_22:
			mAniEffectType = TRANSITION_EFFECT_TYPE.FRACTURE;
			break;
		case R.id.ico_slide_exciting_23:
			mAniEffectType = TRANSITION_EFFECT_TYPE.CRUSH;
			break;
		case R.id.ico_slide_exciting_24:
			mAniEffectType = TRANSITION_EFFECT_TYPE.PEELOFF;
			break;
		case R.id.ico_slide_exciting_25:
			mAniEffectType = TRANSITION_EFFECT_TYPE.PAGECURL;
			break;
		case R.id.ico_slide_exciting_26:
			mAniEffectType = TRANSITION_EFFECT_TYPE.AIRPLANE;
			break;
		case R.id.ico_slide_exciting_27:
			mAniEffectType = TRANSITION_EFFECT_TYPE.ORIGAMI;
			break;
		case R.id.ico_slide_dynamic_01:
			mAniEffectType = TRANSITION_EFFECT_TYPE.GOTO;
			break;
		case R.id.ico_slide_dynamic_02:
			mAniEffectType = TRANSITION_EFFECT_TYPE.FERRISWHEEL;
			break;
		case R.id.ico_slide_dynamic_03:
			mAniEffectType = TRANSITION_EFFECT_TYPE.CONVEYOR;
			break;
		case R.id.ico_slide_dynamic_04:
			mAniEffectType = TRANSITION_EFFECT_TYPE.ROTATE;
			break;
		case R.id.ico_slide_dynamic_05:
			mAniEffectType = TRANSITION_EFFECT_TYPE.WINDOW;
			break;
		case R.id.ico_slide_dynamic_06:
			mAniEffectType = TRANSITION_EFFECT_TYPE.ORBIT;
			break;
		case R.id.ico_slide_dynamic_07:
			mAniEffectType = TRANSITION_EFFECT_TYPE.FLYTHROUGH;
			break;
		// ETC makes setEffect leave every effect button unselected and setOptionLayout hide the
		// option row.
		default:
			mAniEffectType = TRANSITION_EFFECT_TYPE.ETC;
		}
	}

	/**
	 * Clears all effect buttons, then highlights the one for mAniEffectType. For NONE it picks the
	 * none button of the selected tab, using the subtle one when no tab is selected.
	 */
	public void setEffect() {
		m_icosubtle_1.setSelected(false);
		m_icosubtle_2.setSelected(false);
		m_icosubtle_3.setSelected(false);
		m_icosubtle_4.setSelected(false);
		m_icosubtle_5.setSelected(false);
		m_icosubtle_6.setSelected(false);
		m_icosubtle_7.setSelected(false);
		m_icosubtle_8.setSelected(false);
		m_icosubtle_9.setSelected(false);
		m_icosubtle_10.setSelected(false);
		m_icosubtle_11.setSelected(false);
		m_icosubtle_12.setSelected(false);	
			
		m_icoexciting_none.setSelected(false);
		m_icoexciting_1.setSelected(false);
		m_icoexciting_2.setSelected(false);
		m_icoexciting_3.setSelected(false);
		m_icoexciting_4.setSelected(false);
		m_icoexciting_5.setSelected(false);
		m_icoexciting_6.setSelected(false);
		m_icoexciting_7.setSelected(false);
		m_icoexciting_8.setSelected(false);
		m_icoexciting_9.setSelected(false);
		m_icoexciting_10.setSelected(false);
		m_icoexciting_11.setSelected(false);
		m_icoexciting_12.setSelected(false);
		m_icoexciting_13.setSelected(false);
		m_icoexciting_14.setSelected(false);
		m_icoexciting_15.setSelected(false);
		m_icoexciting_16.setSelected(false);
		m_icoexciting_17.setSelected(false);
		m_icoexciting_18.setSelected(false);
		m_icoexciting_19.setSelected(false);
		m_icoexciting_20.setSelected(false);
		m_icoexciting_21.setSelected(false);
		m_icoexciting_22.setSelected(false);
		m_icoexciting_23.setSelected(false);
		m_icoexciting_24.setSelected(false);
		m_icoexciting_25.setSelected(false);
		m_icoexciting_26.setSelected(false);
		m_icoexciting_27.setSelected(false);
		
		m_icodynamic_none.setSelected(false);
		m_icodynamic_1.setSelected(false);
		m_icodynamic_2.setSelected(false);
		m_icodynamic_3.setSelected(false);
		m_icodynamic_4.setSelected(false);
		m_icodynamic_5.setSelected(false);
		m_icodynamic_6.setSelected(false);
		m_icodynamic_7.setSelected(false);

		// The tab is checked rather than the effect because NONE has three buttons.
		if (mAniEffectType == TRANSITION_EFFECT_TYPE.NONE) {
			if (mSubtleTab.isSelected()){ 
				m_icosubtle_1.setSelected(true);
			}
			else if(mExcitingTab.isSelected()){
				m_icoexciting_none.setSelected(true);
			}
			else if(mDynamicTab.isSelected()){
				m_icodynamic_none.setSelected(true);
			}
			else {
				m_icosubtle_1.setSelected(true);
			}
		} else if (mAniEffectType == TRANSITION_EFFECT_TYPE.ETC) {

		}
		else {
			// The range check skips effects whose ordinal has no slot, e.g. an ordinal of 46 or
			// more with the 46 slots in mEffectButton. Focus follows the highlight so the chosen
			// effect is scrolled into view.
			if (mEffectButton.length > mAniEffectType.ordinal()) {
				ImageButton effectButton = (ImageButton) findViewById(mEffectButton[mAniEffectType
						.ordinal()]);
				effectButton.setSelected(true);
				effectButton.requestFocus();
			}
		}
	}

	/**
	 * Maps an option button id to its option value. An id not listed leaves mAniOptionType
	 * unchanged.
	 */
	public void setOptionType(View v) {
		switch (v.getId()) {

		case R.id.ico_ani_option_cut_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.NONE;
			break;

		case R.id.ico_ani_option_cut_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.THROUGH_BLACK;
			break;

		case R.id.ico_ani_option_fade_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.SOFTEN;
			break;

		case R.id.ico_ani_option_fade_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.THROUGH_BLACK;
			break;

		// The push buttons run bottom, left, right, top, while wipe, uncover and cover run right,
		// top, left, bottom. selectOptionButton has to mirror each order exactly.
		case R.id.ico_ani_option_push_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
			break;

		case R.id.ico_ani_option_push_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
			break;

		case R.id.ico_ani_option_push_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
			break;

		case R.id.ico_ani_option_push_04:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
			break;

		case R.id.ico_ani_option_wipe_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
			break;

		case R.id.ico_ani_option_wipe_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
			break;

		case R.id.ico_ani_option_wipe_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
			break;

		case R.id.ico_ani_option_wipe_04:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
			break;
			
		case R.id.ico_ani_option_wipe_05:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOPRIGHT;
			break;
			
		case R.id.ico_ani_option_wipe_06:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMRIGHT;
			break;
			
		case R.id.ico_ani_option_wipe_07:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOPLEFT;
			break;
			
		case R.id.ico_ani_option_wipe_08:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMLEFT;
			break;

		case R.id.ico_ani_option_spilt_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.VERTICAL_OUT;
			break;

		case R.id.ico_ani_option_spilt_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL_IN;
			break;

		case R.id.ico_ani_option_spilt_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL_OUT;
			break;

		case R.id.ico_ani_option_spilt_04:
			mAniOptionType = TRANSITION_OPTION_TYPE.VERTICAL_IN;
			break;

		case R.id.ico_ani_option_reveal_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.SMOOTHLY_FROM_RIGHT;
			break;

		case R.id.ico_ani_option_reveal_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.SMOOTHLY_FROM_LEFT;
			break;

		case R.id.ico_ani_option_reveal_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.THROUGH_BLACK_FROM_RIGHT;
			break;

		case R.id.ico_ani_option_reveal_04:
			mAniOptionType = TRANSITION_OPTION_TYPE.THROUGH_BLACK_FROM_LEFT;
			break;

		case R.id.ico_ani_option_randombar_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.VERTICAL;
			break;

		case R.id.ico_ani_option_randombar_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL;
			break;

		case R.id.ico_ani_option_shape_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.CIRCLE;
			break;

		case R.id.ico_ani_option_shape_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.DIAMOND;
			break;

		case R.id.ico_ani_option_shape_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.PLUS;
			break;

		case R.id.ico_ani_option_shape_04:
			mAniOptionType = TRANSITION_OPTION_TYPE.IN;
			break;

		case R.id.ico_ani_option_shape_05:
			mAniOptionType = TRANSITION_OPTION_TYPE.OUT;
			break;

		case R.id.ico_ani_option_uncover_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
			break;

		case R.id.ico_ani_option_uncover_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
			break;

		case R.id.ico_ani_option_uncover_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
			break;

		case R.id.ico_ani_option_uncover_04:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
			break;
			
		case R.id.ico_ani_option_uncover_05:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOPRIGHT;
			break;
			
		case R.id.ico_ani_option_uncover_06:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMRIGHT;
			break;
			
		case R.id.ico_ani_option_uncover_07:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOPLEFT;
			break;
			
		case R.id.ico_ani_option_uncover_08:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMLEFT;
			break;


		case R.id.ico_ani_option_cover_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
			break;

		case R.id.ico_ani_option_cover_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
			break;

		case R.id.ico_ani_option_cover_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
			break;

		case R.id.ico_ani_option_cover_04:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
			break;

		case R.id.ico_ani_option_cover_05:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOPRIGHT;
			break;

		case R.id.ico_ani_option_cover_06:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMRIGHT;
			break;

		case R.id.ico_ani_option_cover_07: 
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOPLEFT;
			break;

		case R.id.ico_ani_option_cover_08:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMLEFT;
			break;

		case R.id.ico_ani_option_checkerboard_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
			break;

		case R.id.ico_ani_option_checkerboard_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
			break;

		case R.id.ico_ani_option_blinds_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.VERTICAL;
			break;

		case R.id.ico_ani_option_blinds_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL;
			break;

		case R.id.ico_ani_option_clock_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.CLOCKWISE;
			break;

		case R.id.ico_ani_option_clock_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.COUNTER_CLOCKWISE;
			break;

		case R.id.ico_ani_option_clock_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.WEDGE;
			break;

		case R.id.ico_ani_option_ripple_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.CENTER;
			break;

		case R.id.ico_ani_option_ripple_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMLEFT;
			break;

		case R.id.ico_ani_option_ripple_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMRIGHT;
			break;

		case R.id.ico_ani_option_ripple_04:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOPRIGHT;
			break;

		case R.id.ico_ani_option_ripple_05:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOPLEFT;
			break;

		case R.id.ico_ani_option_glitter_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.HEXAGONS_FROM_LEFT;
			break;

		case R.id.ico_ani_option_glitter_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.HEXAGONS_FROM_TOP;
			break;

		case R.id.ico_ani_option_glitter_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.HEXAGONS_FROM_RIGHT;
			break;

		case R.id.ico_ani_option_glitter_04:
			mAniOptionType = TRANSITION_OPTION_TYPE.HEXAGONS_FROM_BOTTOM;
			break;

		case R.id.ico_ani_option_glitter_05:
			mAniOptionType = TRANSITION_OPTION_TYPE.DIAMONDS_FROM_LEFT;
			break;

		case R.id.ico_ani_option_glitter_06:
			mAniOptionType = TRANSITION_OPTION_TYPE.DIAMONDS_FROM_TOP;
			break;

		case R.id.ico_ani_option_glitter_07:
			mAniOptionType = TRANSITION_OPTION_TYPE.DIAMONDS_FROM_RIGHT;
			break;

		case R.id.ico_ani_option_glitter_08:
			mAniOptionType = TRANSITION_OPTION_TYPE.DIAMONDS_FROM_BOTTOM;
			break;
			
		case R.id.ico_ani_option_vortex_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
			break;
			
		case R.id.ico_ani_option_vortex_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
			break;
			
		case R.id.ico_ani_option_vortex_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
			break;
			
		case R.id.ico_ani_option_vortex_04:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
			break;
			
		case R.id.ico_ani_option_shred_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.STRIPS_IN;
			break;
			
		case R.id.ico_ani_option_shred_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.STRIPS_OUT;
			break;
			
		case R.id.ico_ani_option_shred_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.PARTICLES_IN;
			break;
			
		case R.id.ico_ani_option_shred_04:
			mAniOptionType = TRANSITION_OPTION_TYPE.PARTICLES_OUT;
			break;

		case R.id.ico_ani_option_switch_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.RIGHT;
			break;

		case R.id.ico_ani_option_switch_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.LEFT;
			break;

		case R.id.ico_ani_option_flip_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.RIGHT;
			break;

		case R.id.ico_ani_option_flip_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.LEFT;
			break;

		case R.id.ico_ani_option_gallery_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
			break;

		case R.id.ico_ani_option_gallery_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
			break;

		case R.id.ico_ani_option_cube_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
			break;

		case R.id.ico_ani_option_cube_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
			break;

		case R.id.ico_ani_option_cube_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
			break;

		case R.id.ico_ani_option_cube_04:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
			break;

		case R.id.ico_ani_option_doors_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.VERTICAL;
			break;

		case R.id.ico_ani_option_doors_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL;
			break;

		case R.id.ico_ani_option_box_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
			break;

		case R.id.ico_ani_option_box_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
			break;

		case R.id.ico_ani_option_box_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
			break;

		case R.id.ico_ani_option_box_04:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
			break;

		case R.id.ico_ani_option_zoom_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.IN;
			break;

		case R.id.ico_ani_option_zoom_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.OUT;
			break;
		
		case R.id.ico_ani_option_pan_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
			break;

		case R.id.ico_ani_option_pan_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
			break;
			
		case R.id.ico_ani_option_pan_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
			break;
			
		case R.id.ico_ani_option_pan_04:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
			break;			

		case R.id.ico_ani_option_ferriswheel_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
			break;

		case R.id.ico_ani_option_ferriswheel_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
			break;

		case R.id.ico_ani_option_conveyor_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
			break;

		case R.id.ico_ani_option_conveyor_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
			break;

		case R.id.ico_ani_option_rotate_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
			break;

		case R.id.ico_ani_option_rotate_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
			break;

		case R.id.ico_ani_option_rotate_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
			break;

		case R.id.ico_ani_option_rotate_04:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
			break;

		case R.id.ico_ani_option_window_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.VERTICAL;
			break;

		case R.id.ico_ani_option_window_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL;
			break;

		case R.id.ico_ani_option_orbit_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
			break;

		case R.id.ico_ani_option_orbit_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
			break;

		case R.id.ico_ani_option_orbit_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
			break;

		case R.id.ico_ani_option_orbit_04:
			mAniOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
			break;

		case R.id.ico_ani_option_flythrough_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.IN;
			break;

		case R.id.ico_ani_option_flythrough_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.OUT;
			break;

		case R.id.ico_ani_option_flythrough_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.IN_WITH_BOUNCE;
			break;

		case R.id.ico_ani_option_flythrough_04:
			mAniOptionType = TRANSITION_OPTION_TYPE.OUT_WITH_BOUNCE;
			break;
			
		case R.id.ico_ani_option_fall_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.RIGHT;
			break;

		case R.id.ico_ani_option_fall_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.LEFT;
			break;
			
		case R.id.ico_ani_option_increased_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.RIGHT;
			break;

		case R.id.ico_ani_option_increased_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.LEFT;
			break;
			
		case R.id.ico_ani_option_wind_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.RIGHT;
			break;

		case R.id.ico_ani_option_wind_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.LEFT;
			break;
			
		// Peel is the reverse of its neighbours: peel_01 means LEFT and peel_02 means RIGHT.
		case R.id.ico_ani_option_peel_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.LEFT;
			break;
			
		case R.id.ico_ani_option_peel_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.RIGHT;
			break;
			
		case R.id.ico_ani_option_page_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.PAGECURLDOUBLE_LEFT;
			break;
			
		case R.id.ico_ani_option_page_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.PAGECURLDOUBLE_RIGHT;
			break;
			
		case R.id.ico_ani_option_page_03:
			mAniOptionType = TRANSITION_OPTION_TYPE.PAGECURLSINGLE_LEFT;
			break;
			
		case R.id.ico_ani_option_page_04:
			mAniOptionType = TRANSITION_OPTION_TYPE.PAGECURLSINGLE_RIGHT;
			break;
			
		case R.id.ico_ani_option_airplane_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.RIGHT;
			break;
			
		case R.id.ico_ani_option_airplane_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.LEFT;
			break;
			
		case R.id.ico_ani_option_origami_01:
			mAniOptionType = TRANSITION_OPTION_TYPE.RIGHT;
			break;
			
		case R.id.ico_ani_option_origami_02:
			mAniOptionType = TRANSITION_OPTION_TYPE.LEFT;
			break;
		}
	}

	/**
	 * Clears the highlight of every option button, across all groups, so that one can then be set
	 * on its own.
	 */
	public void setOption() {

		m_icosubtle_cut_option1.setSelected(false);
		m_icosubtle_cut_option2.setSelected(false);

		m_icosubtle_fade_option1.setSelected(false);
		m_icosubtle_fade_option2.setSelected(false);

		m_icosubtle_push_option1.setSelected(false);
		m_icosubtle_push_option2.setSelected(false);
		m_icosubtle_push_option3.setSelected(false);
		m_icosubtle_push_option4.setSelected(false);

		m_icosubtle_wipe_option1.setSelected(false);
		m_icosubtle_wipe_option2.setSelected(false);
		m_icosubtle_wipe_option3.setSelected(false);
		m_icosubtle_wipe_option4.setSelected(false);
		m_icosubtle_wipe_option5.setSelected(false);
		m_icosubtle_wipe_option6.setSelected(false);
		m_icosubtle_wipe_option7.setSelected(false);
		m_icosubtle_wipe_option8.setSelected(false);
		
		m_icosubtle_spilt_option1.setSelected(false);
		m_icosubtle_spilt_option2.setSelected(false);
		m_icosubtle_spilt_option3.setSelected(false);
		m_icosubtle_spilt_option4.setSelected(false);

		m_icosubtle_reveal_option1.setSelected(false);
		m_icosubtle_reveal_option2.setSelected(false);
		m_icosubtle_reveal_option3.setSelected(false);
		m_icosubtle_reveal_option4.setSelected(false);
		
		m_icosubtle_randombar_option1.setSelected(false);
		m_icosubtle_randombar_option2.setSelected(false);

		m_icosubtle_shape_option1.setSelected(false);
		m_icosubtle_shape_option2.setSelected(false);
		m_icosubtle_shape_option3.setSelected(false);
		m_icosubtle_shape_option4.setSelected(false);
		m_icosubtle_shape_option5.setSelected(false);

		m_icosubtle_uncover_option1.setSelected(false);
		m_icosubtle_uncover_option2.setSelected(false);
		m_icosubtle_uncover_option3.setSelected(false);
		m_icosubtle_uncover_option4.setSelected(false);
		m_icosubtle_uncover_option5.setSelected(false);
		m_icosubtle_uncover_option6.setSelected(false);
		m_icosubtle_uncover_option7.setSelected(false);
		m_icosubtle_uncover_option8.setSelected(false);
		
		m_icosubtle_cover_option1.setSelected(false);
		m_icosubtle_cover_option2.setSelected(false);		
		m_icosubtle_cover_option3.setSelected(false);
		m_icosubtle_cover_option4.setSelected(false);		
		m_icosubtle_cover_option5.setSelected(false);		
		m_icosubtle_cover_option6.setSelected(false);		
		m_icosubtle_cover_option7.setSelected(false);		
		m_icosubtle_cover_option8.setSelected(false);
		
		m_icoexciting_checkerboard_option1.setSelected(false);
		m_icoexciting_checkerboard_option2.setSelected(false);

		m_icoexciting_blinds_option1.setSelected(false);
		m_icoexciting_blinds_option2.setSelected(false);

		m_icoexciting_clock_option1.setSelected(false);
		m_icoexciting_clock_option2.setSelected(false);
		m_icoexciting_clock_option3.setSelected(false);

		m_icoexciting_ripple_option1.setSelected(false);
		m_icoexciting_ripple_option2.setSelected(false);
		m_icoexciting_ripple_option3.setSelected(false);
		m_icoexciting_ripple_option4.setSelected(false);
		m_icoexciting_ripple_option5.setSelected(false);

		m_icoexciting_glitter_option1.setSelected(false);
		m_icoexciting_glitter_option2.setSelected(false);
		m_icoexciting_glitter_option3.setSelected(false);
		m_icoexciting_glitter_option4.setSelected(false);
		m_icoexciting_glitter_option5.setSelected(false);
		m_icoexciting_glitter_option6.setSelected(false);
		m_icoexciting_glitter_option7.setSelected(false);
		m_icoexciting_glitter_option8.setSelected(false);
		
		m_icoexciting_vortex_option1.setSelected(false);
		m_icoexciting_vortex_option2.setSelected(false);
		m_icoexciting_vortex_option3.setSelected(false);
		m_icoexciting_vortex_option4.setSelected(false);
		
		m_icoexciting_shred_option1.setSelected(false);
		m_icoexciting_shred_option2.setSelected(false);
		m_icoexciting_shred_option3.setSelected(false);
		m_icoexciting_shred_option4.setSelected(false);
		
		m_icoexciting_switch_option1.setSelected(false);
		m_icoexciting_switch_option2.setSelected(false);

		m_icoexciting_flip_option1.setSelected(false);
		m_icoexciting_flip_option2.setSelected(false);

		m_icoexciting_gallery_option1.setSelected(false);
		m_icoexciting_gallery_option2.setSelected(false);

		m_icoexciting_cube_option1.setSelected(false);
		m_icoexciting_cube_option2.setSelected(false);
		m_icoexciting_cube_option3.setSelected(false);
		m_icoexciting_cube_option4.setSelected(false);

		m_icoexciting_doors_option1.setSelected(false);
		m_icoexciting_doors_option2.setSelected(false);

		m_icoexciting_box_option1.setSelected(false);
		m_icoexciting_box_option2.setSelected(false);
		m_icoexciting_box_option3.setSelected(false);
		m_icoexciting_box_option4.setSelected(false);
		
		m_icoexciting_zoom_option1.setSelected(false);
		m_icoexciting_zoom_option2.setSelected(false);
		
		m_icodynamic_pan_option1.setSelected(false);
		m_icodynamic_pan_option2.setSelected(false);
		m_icodynamic_pan_option3.setSelected(false);
		m_icodynamic_pan_option4.setSelected(false);

		m_icodynamic_ferriswheel_option1.setSelected(false);
		m_icodynamic_ferriswheel_option2.setSelected(false);

		m_icodynamic_conveyor_option1.setSelected(false);
		m_icodynamic_conveyor_option2.setSelected(false);
		
		m_icodynamic_rotate_option1.setSelected(false);
		m_icodynamic_rotate_option2.setSelected(false);
		m_icodynamic_rotate_option3.setSelected(false);
		m_icodynamic_rotate_option4.setSelected(false);
	
		m_icodynamic_window_option1.setSelected(false);
		m_icodynamic_window_option2.setSelected(false);

		m_icodynamic_orbit_option1.setSelected(false);
		m_icodynamic_orbit_option2.setSelected(false);
		m_icodynamic_orbit_option3.setSelected(false);
		m_icodynamic_orbit_option4.setSelected(false);
		
		m_icodynamic_flythrough_option1.setSelected(false);
		m_icodynamic_flythrough_option2.setSelected(false);
		m_icodynamic_flythrough_option3.setSelected(false);
		m_icodynamic_flythrough_option4.setSelected(false);
		
		m_icoexciting_fall_option1.setSelected(false);
		m_icoexciting_fall_option2.setSelected(false);
		
		m_icoexciting_increased_option1.setSelected(false);
		m_icoexciting_increased_option2.setSelected(false);
		
		m_icoexciting_wind_option1.setSelected(false);
		m_icoexciting_wind_option2.setSelected(false);
		
		m_icoexciting_peel_option1.setSelected(false);
		m_icoexciting_peel_option2.setSelected(false);
		
		m_icoexciting_page_option1.setSelected(false);
		m_icoexciting_page_option2.setSelected(false);
		m_icoexciting_page_option3.setSelected(false);
		m_icoexciting_page_option4.setSelected(false);
		
		m_icoexciting_airplane_option1.setSelected(false);
		m_icoexciting_airplane_option2.setSelected(false);
		
		m_icoexciting_origami_option1.setSelected(false);
		m_icoexciting_origami_option2.setSelected(false);
	}

	/**
	 * Syncs the two advance radios and the time button with mAniAdvClick and mAniAdvTime, then
	 * refreshes the time label.
	 */
	public void setChecked() {

		mEffect1.setChecked(false);
		mEffect2.setChecked(false);
		// Everything is reset first so a flag of 0 always shows unchecked.
		mTimeSet.setEnabled(false);

		if (mAniAdvClick == 1)
			mEffect1.setChecked(true);

		if (mAniAdvTime == 1) {
			mEffect2.setChecked(true);
			mTimeSet.setEnabled(true);
		}

		updateTimeLabel();
		
	}

	/**
	 * Inverse of setOptionType: from the effect and option it finds the option button to
	 * highlight. effectButtonId stays 0 when the pair has no button.
	 */
	public final void selectOptionButton() {
		int effectButtonId = 0;

		switch (mAniEffectType) {
		case CROP: {
			switch (mAniOptionType) {
			// Each inner switch must mirror setOptionType for that group; for CROP, NONE maps back
			// to cut_01 and THROUGH_BLACK to cut_02.
			case NONE:
				effectButtonId = R.id.ico_ani_option_cut_01;
				break;
			case THROUGH_BLACK:
				effectButtonId = R.id.ico_ani_option_cut_02;
				break;
			default:
				break;
			}
		}
			break;
		case FADE: {
			switch (mAniOptionType) {
			case SOFTEN:
				effectButtonId = R.id.ico_ani_option_fade_01;
				break;
			case THROUGH_BLACK:
				effectButtonId = R.id.ico_ani_option_fade_02;
				break;
			default:
				break;
			}
		}
			break;
		case PUSH: {
			switch (mAniOptionType) {
			case FROM_BOTTOM:
				effectButtonId = R.id.ico_ani_option_push_01;
				break;
			case FROM_LEFT:
				effectButtonId = R.id.ico_ani_option_push_02;
				break;
			case FROM_RIGHT:
				effectButtonId = R.id.ico_ani_option_push_03;
				break;
			case FROM_TOP:
				effectButtonId = R.id.ico_ani_option_push_04;
				break;
			default:
				break;
			}
		}
			break;
		case WIPE: {
			switch (mAniOptionType) {
			case FROM_BOTTOM:
				effectButtonId = R.id.ico_ani_option_wipe_04;
				break;
			case FROM_LEFT:
				effectButtonId = R.id.ico_ani_option_wipe_03;
				break;
			case FROM_RIGHT:
				effectButtonId = R.id.ico_ani_option_wipe_01;
				break;
			case FROM_TOP:
				effectButtonId = R.id.ico_ani_option_wipe_02;
				break;
			case FROM_TOPRIGHT: 
				effectButtonId = R.id.ico_ani_option_wipe_05;
				break;
			case FROM_BOTTOMRIGHT: 
				effectButtonId = R.id.ico_ani_option_wipe_06;
				break;	
			case FROM_TOPLEFT:
				effectButtonId = R.id.ico_ani_option_wipe_07;
				break;
			case FROM_BOTTOMLEFT: 
				effectButtonId = R.id.ico_ani_option_wipe_08;
				break;						
			default:
				break;
			}
		}
			break;
		case BREAKS: {
			switch (mAniOptionType) {
			case VERTICAL_OUT:
				effectButtonId = R.id.ico_ani_option_spilt_01;
				break;
			case HORIZONTAL_IN:
				effectButtonId = R.id.ico_ani_option_spilt_02;
				break;
			case HORIZONTAL_OUT:
				effectButtonId = R.id.ico_ani_option_spilt_03;
				break;
			case VERTICAL_IN:
				effectButtonId = R.id.ico_ani_option_spilt_04;
				break;
			default:
				break;
			}
		}
			break;
		case APPEAR: {
			switch (mAniOptionType) {
			case SMOOTHLY_FROM_RIGHT:
				effectButtonId = R.id.ico_ani_option_reveal_01;
				break;
			case SMOOTHLY_FROM_LEFT:
				effectButtonId = R.id.ico_ani_option_reveal_02;
				break;
			case THROUGH_BLACK_FROM_RIGHT:
				effectButtonId = R.id.ico_ani_option_reveal_03;
				break;
			case THROUGH_BLACK_FROM_LEFT:
				effectButtonId = R.id.ico_ani_option_reveal_04;
				break;
			default:
				break;
			}
		}
			break;
		case RANDOMBARS: {
			switch (mAniOptionType) {
			case VERTICAL:
				effectButtonId = R.id.ico_ani_option_randombar_01;
				break;
			case HORIZONTAL:
				effectButtonId = R.id.ico_ani_option_randombar_02;
				break;
			default:
				break;
			}
		}
			break;
		case SHAPES: {
			switch (mAniOptionType) {
			case CIRCLE:
				effectButtonId = R.id.ico_ani_option_shape_01;
				break;
			case DIAMOND:
				effectButtonId = R.id.ico_ani_option_shape_02;
				break;
			case PLUS:
				effectButtonId = R.id.ico_ani_option_shape_03;
				break;
			case IN:
				effectButtonId = R.id.ico_ani_option_shape_04;
				break;
			case OUT:
				effectButtonId = R.id.ico_ani_option_shape_05;
				break;
			default:
				break;
			}
		}
			break;
		case UNCOVER: {
			switch (mAniOptionType) {
			case FROM_BOTTOM:
				effectButtonId = R.id.ico_ani_option_uncover_04;
				break;
			case FROM_LEFT :
				effectButtonId = R.id.ico_ani_option_uncover_03;
				break;
			case FROM_RIGHT:
				effectButtonId = R.id.ico_ani_option_uncover_01;
				break;
			case FROM_TOP:
				effectButtonId = R.id.ico_ani_option_uncover_02;
				break;
			case FROM_TOPRIGHT : 
				effectButtonId = R.id.ico_ani_option_uncover_05;
				break;
			case FROM_BOTTOMRIGHT:
				effectButtonId = R.id.ico_ani_option_uncover_06;
				break;
			case FROM_TOPLEFT :
				effectButtonId = R.id.ico_ani_option_uncover_07;
				break;
			case FROM_BOTTOMLEFT:
				effectButtonId = R.id.ico_ani_option_uncover_08;
				break;
			default:
				break;
			}
		}
			break;
		case COVER: {
			switch (mAniOptionType) {
			case FROM_BOTTOM:
				effectButtonId = R.id.ico_ani_option_cover_04;
				break;
			case FROM_LEFT:
				effectButtonId = R.id.ico_ani_option_cover_03;
				break;
			case FROM_RIGHT:
				effectButtonId = R.id.ico_ani_option_cover_01;
				break;
			case FROM_TOP:
				effectButtonId = R.id.ico_ani_option_cover_02;
				break;
			case FROM_TOPRIGHT :
				effectButtonId = R.id.ico_ani_option_cover_05;
				break;
			case FROM_BOTTOMRIGHT:
				effectButtonId = R.id.ico_ani_option_cover_06;
				break;
			case FROM_TOPLEFT :
				effectButtonId = R.id.ico_ani_option_cover_07;
				break;
			case FROM_BOTTOMLEFT :
				effectButtonId = R.id.ico_ani_option_cover_08;
				break;
			default:
				break;
			}
		}
			break;
		case CHECKERBOARD: {
			switch (mAniOptionType) {
			case FROM_LEFT:
				effectButtonId = R.id.ico_ani_option_checkerboard_01;
				break;
			case FROM_TOP:
				effectButtonId = R.id.ico_ani_option_checkerboard_02;
				break;
			default:
				break;
			}
		}
			break;
		case BLINDS: {
			switch (mAniOptionType) {
			case VERTICAL:
				effectButtonId = R.id.ico_ani_option_blinds_01;
				break;
			case HORIZONTAL:
				effectButtonId = R.id.ico_ani_option_blinds_02;
				break;
			default:
				break;
			}
		}
			// falls through to the clock options
		case CLOCK: {
			// BLINDS reaches this switch too. An option outside these three values keeps the id
			// chosen by the blinds switch, e.g. VERTICAL keeps blinds_01.
			switch (mAniOptionType) {
			case CLOCKWISE:
				effectButtonId = R.id.ico_ani_option_clock_01;
				break;
			case COUNTER_CLOCKWISE:
				effectButtonId = R.id.ico_ani_option_clock_02;
				break;
			case WEDGE:
				effectButtonId = R.id.ico_ani_option_clock_03;
				break; 
			default:
				break;
			}
		}
			break;
			
		case WATER: {
			// The ripple options are matched on raw ordinal values rather than names, so these
			// cases depend on the option enum's declaration order.
			switch (mAniOptionType.ordinal()) {
			case 11:
				effectButtonId = R.id.ico_ani_option_ripple_01;
				break;
			case 9:
				effectButtonId = R.id.ico_ani_option_ripple_02;
				break;
			case 10:
				effectButtonId = R.id.ico_ani_option_ripple_03;
				break;
			case 7:
				effectButtonId = R.id.ico_ani_option_ripple_04;
				break;
			case 8:
				effectButtonId = R.id.ico_ani_option_ripple_05;
				break;
			default:
				break;
			}
		}
			break;
		case GLITTER: {
			switch (mAniOptionType) {
			case HEXAGONS_FROM_LEFT:
				effectButtonId = R.id.ico_ani_option_glitter_01;
				break;
			case HEXAGONS_FROM_TOP:
				effectButtonId = R.id.ico_ani_option_glitter_02;
				break;
			case HEXAGONS_FROM_RIGHT:
				effectButtonId = R.id.ico_ani_option_glitter_03;
				break;
			case HEXAGONS_FROM_BOTTOM:
				effectButtonId = R.id.ico_ani_option_glitter_04;
				break;
			case DIAMONDS_FROM_LEFT:
				effectButtonId = R.id.ico_ani_option_glitter_05;
				break;
			case DIAMONDS_FROM_TOP:
				effectButtonId = R.id.ico_ani_option_glitter_06;
				break;
			case DIAMONDS_FROM_RIGHT:
				effectButtonId = R.id.ico_ani_option_glitter_07;
				break;
			case DIAMONDS_FROM_BOTTOM:
				effectButtonId = R.id.ico_ani_option_glitter_08;
				break;
			default:
				break;
			}
		}
			break;
		
		case MAIZE: {
			switch (mAniOptionType) {
			case FROM_BOTTOM:
				effectButtonId = R.id.ico_ani_option_vortex_04;
				break;
			case FROM_LEFT:
				effectButtonId = R.id.ico_ani_option_vortex_01;
				break;
			case FROM_RIGHT:
				effectButtonId = R.id.ico_ani_option_vortex_03;
				break;
			case FROM_TOP:
				effectButtonId = R.id.ico_ani_option_vortex_02;
				break;
			default:
				break;
			}
		}
			break;
			
		case SHRED: {
			switch (mAniOptionType) {
			case STRIPS_IN:
				effectButtonId = R.id.ico_ani_option_shred_01;
				break;
			case STRIPS_OUT:
				effectButtonId = R.id.ico_ani_option_shred_02;
				break;
			case PARTICLES_IN:
				effectButtonId = R.id.ico_ani_option_shred_03;
				break;
			case PARTICLES_OUT:
				effectButtonId = R.id.ico_ani_option_shred_04;
				break;
			default:
				break;
			}
		}
			break;
		
		case SWITCH: {
			switch (mAniOptionType) {
			case RIGHT:
				effectButtonId = R.id.ico_ani_option_switch_01;
				break;
			case LEFT:
				effectButtonId = R.id.ico_ani_option_switch_02;
				break;
			default:
				break;
			}
		}
			break;
		case FLIP: {
			switch (mAniOptionType) {
			case RIGHT:
				effectButtonId = R.id.ico_ani_option_flip_01;
				break;
			case LEFT:
				effectButtonId = R.id.ico_ani_option_flip_02;
				break;
			default:
				break;
			}
		}
			break;
		case GALLERY: {
			switch (mAniOptionType) {
			case FROM_LEFT:
				effectButtonId = R.id.ico_ani_option_gallery_02;
				break;
			case FROM_RIGHT:
				effectButtonId = R.id.ico_ani_option_gallery_01;
				break;
			default:
				break;
			}
		}
			break;
		case CUBE: {
			switch (mAniOptionType) {
			case FROM_BOTTOM:
				effectButtonId = R.id.ico_ani_option_cube_02;
				break;
			case FROM_LEFT:
				effectButtonId = R.id.ico_ani_option_cube_03;
				break;
			case FROM_RIGHT:
				effectButtonId = R.id.ico_ani_option_cube_01;
				break;
			case FROM_TOP:
				effectButtonId = R.id.ico_ani_option_cube_04;
				break;
			default:
				break;
			}
		}
			break;
		case DOORS: {
			switch (mAniOptionType) {
			case VERTICAL:
				effectButtonId = R.id.ico_ani_option_doors_01;
				break;
			case HORIZONTAL:
				effectButtonId = R.id.ico_ani_option_doors_02;
				break;
			default:
				break;
			}
		}
			break;
		case BOX: {
			switch (mAniOptionType) {
			case FROM_BOTTOM:
				effectButtonId = R.id.ico_ani_option_box_02;
				break;
			case FROM_LEFT:
				effectButtonId = R.id.ico_ani_option_box_03;
				break;
			case FROM_RIGHT:
				effectButtonId = R.id.ico_ani_option_box_01;
				break;
			case FROM_TOP:
				effectButtonId = R.id.ico_ani_option_box_04;
				break;
			default:
				break;
			}
		}
			break;	
		case ZOOM: {
			switch (mAniOptionType) {
			case IN:
				effectButtonId = R.id.ico_ani_option_zoom_01;
				break;
			case OUT:
				effectButtonId = R.id.ico_ani_option_zoom_02;
				break;
			default:
				break;
			}
		}
			break;
		
		case GOTO: {
			switch (mAniOptionType) {
			case FROM_BOTTOM:
				effectButtonId = R.id.ico_ani_option_pan_01;
				break;
			case FROM_LEFT:
				effectButtonId = R.id.ico_ani_option_pan_02;
				break;
			case FROM_RIGHT:
				effectButtonId = R.id.ico_ani_option_pan_03;
				break;
			case FROM_TOP:
				effectButtonId = R.id.ico_ani_option_pan_04;
				break;
			default:
				break;
			}
		}
			break;
		
		case FERRISWHEEL: {
			switch (mAniOptionType) {
			case FROM_LEFT:
				effectButtonId = R.id.ico_ani_option_ferriswheel_02;
				break;
			case FROM_RIGHT:
				effectButtonId = R.id.ico_ani_option_ferriswheel_01;
				break;
			default:
				break;
			}
		}
			break;
		case CONVEYOR: {
			switch (mAniOptionType) {
			case FROM_LEFT:
				effectButtonId = R.id.ico_ani_option_conveyor_02;
				break;
			case FROM_RIGHT:
				effectButtonId = R.id.ico_ani_option_conveyor_01;
				break;
			default:
				break;
			}
		}
			break;
			
		case ROTATE: {
			switch (mAniOptionType) {
			case FROM_LEFT:
				effectButtonId = R.id.ico_ani_option_rotate_03;
				break;
			case FROM_RIGHT:
				effectButtonId = R.id.ico_ani_option_rotate_01;
				break;
			case FROM_BOTTOM:
				effectButtonId = R.id.ico_ani_option_rotate_02;
				break;
			case FROM_TOP:
				effectButtonId = R.id.ico_ani_option_rotate_04;
				break;
			default:
				break;
			}
		}
			break;
		
		case WINDOW: {
			switch (mAniOptionType) {
			case VERTICAL:
				effectButtonId = R.id.ico_ani_option_window_01;
				break;
			case HORIZONTAL:
				effectButtonId = R.id.ico_ani_option_window_02;
				break;
			default:
				break;
			}
		}
			break;
		case ORBIT: {
			switch (mAniOptionType) {
			case FROM_BOTTOM:
				effectButtonId = R.id.ico_ani_option_orbit_02;
				break;
			case FROM_LEFT:
				effectButtonId = R.id.ico_ani_option_orbit_03;
				break;
			case FROM_RIGHT:
				effectButtonId = R.id.ico_ani_option_orbit_01;
				break;
			case FROM_TOP:
				effectButtonId = R.id.ico_ani_option_orbit_04;
				break;
			default:
				break;
			}
		}
			break;
		
		case FLYTHROUGH: {
			switch (mAniOptionType) {
			case IN:
				effectButtonId = R.id.ico_ani_option_flythrough_01;
				break;
			case OUT:
				effectButtonId = R.id.ico_ani_option_flythrough_02;
				break;
			case IN_WITH_BOUNCE:
				effectButtonId = R.id.ico_ani_option_flythrough_03;
				break;
			case OUT_WITH_BOUNCE:
				effectButtonId = R.id.ico_ani_option_flythrough_04;
				break;
			default:
				break;
			}
		}
			break;
			
		case FALLOVER: {
			switch (mAniOptionType) {
			case RIGHT:
				effectButtonId = R.id.ico_ani_option_fall_01;
				break;
			case LEFT:
				effectButtonId = R.id.ico_ani_option_fall_02;
				break;
			default:
				break;
			}
		}
			break;
		case DRAPE: {
			switch (mAniOptionType) {
			case RIGHT:
				effectButtonId = R.id.ico_ani_option_increased_01;
				break;
			case LEFT:
				effectButtonId = R.id.ico_ani_option_increased_02;
				break;
			default:
				break;
			}
		}
			break;
		case WIND: {
			switch (mAniOptionType) {
			case RIGHT:
				effectButtonId = R.id.ico_ani_option_wind_01;
				break;
			case LEFT:
				effectButtonId = R.id.ico_ani_option_wind_02;
				break;
			default:
				break;
			}
		}
			break;
		case PEELOFF: {
			switch (mAniOptionType) {
			case RIGHT:
				effectButtonId = R.id.ico_ani_option_peel_02;
				break;
			case LEFT:
				effectButtonId = R.id.ico_ani_option_peel_01;
				break;
			default:
				break;
			}
		}
			break;
		case PAGECURL: {
			switch (mAniOptionType) {
			case PAGECURLDOUBLE_LEFT:
				effectButtonId = R.id.ico_ani_option_page_01;
				break;
			case PAGECURLDOUBLE_RIGHT:
				effectButtonId = R.id.ico_ani_option_page_02;
				break;
			case PAGECURLSINGLE_LEFT:
				effectButtonId = R.id.ico_ani_option_page_03;
				break;
			case PAGECURLSINGLE_RIGHT:
				effectButtonId = R.id.ico_ani_option_page_04;
				break;
			default:
				break;
			}
		}
			break;	
		case AIRPLANE: {
			switch (mAniOptionType) {
			case RIGHT:
				effectButtonId = R.id.ico_ani_option_airplane_01;
				break;
			case LEFT:
				effectButtonId = R.id.ico_ani_option_airplane_02;
				break;
			default:
				break;
			}
		}
			break;
		case ORIGAMI: {
			switch (mAniOptionType) {
			case RIGHT:
				effectButtonId = R.id.ico_ani_option_origami_01;
				break;
			case LEFT:
				effectButtonId = R.id.ico_ani_option_origami_02;
				break;
			default:
				break;
			}
		}
			break;				
		default:
			break;
		} // end switch

		// Zero means no button was found, so nothing is selected.
		if (effectButtonId != 0) {
			((ImageButton) findViewById(effectButtonId)).setSelected(true);
		}
	}

	/**
	 * Hands the engine a bitmap from the static surface, but only after the renderer's onStart;
	 * before that it returns null.
	 */
	@Override
	public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean isReserved) {
		if(m_LoadingSlideIdle == true)
			return mSlideImage.getBitmap(width, height, config);
		return null;		
	}

	/**
	 * Hides all 38 option groups, then shows the one for mAniEffectType and records its selected
	 * child in mSelectAniOption.
	 */
	public void setOptionLayout() {
		mTransitionOptionLayout.setVisibility(View.VISIBLE);
		mCutOptionLayout.setVisibility(View.GONE);
		mFadeOptionLayout.setVisibility(View.GONE);
		mPushOptionLayout.setVisibility(View.GONE);
		mWipeOptionLayout.setVisibility(View.GONE);
		mSpiltOptionLayout.setVisibility(View.GONE);
		mRevealOptionLayout.setVisibility(View.GONE);
		mRandombarOptionLayout.setVisibility(View.GONE);
		mShapeOptionLayout.setVisibility(View.GONE);
		mUncoverOptionLayout.setVisibility(View.GONE);
		mCoverOptionLayout.setVisibility(View.GONE);
		mCheckerboartOptionLayout.setVisibility(View.GONE);
		mBlindOptionLayout.setVisibility(View.GONE);
		mClockOptionLayout.setVisibility(View.GONE);
		mRippleOptionLayout.setVisibility(View.GONE);
		mGlitterOptionLayout.setVisibility(View.GONE);
		mVortexOptionLayout.setVisibility(View.GONE);
		mShredOptionLayout.setVisibility(View.GONE);
		mSwitchOptionLayout.setVisibility(View.GONE);
		mFlipOptionLayout.setVisibility(View.GONE);
		mGalleryOptionLayout.setVisibility(View.GONE);
		mCubeOptionLayout.setVisibility(View.GONE);
		mDoorsOptionLayout.setVisibility(View.GONE);
		mBoxOptionLayout.setVisibility(View.GONE);
		mZoomOptionLayout.setVisibility(View.GONE);
		mFallOptionLayout.setVisibility(View.GONE);
		mIncreasedOptionLayout.setVisibility(View.GONE);
		mWindOptionLayout.setVisibility(View.GONE);
		mPeelOptionLayout.setVisibility(View.GONE);
		mPageOptionLayout.setVisibility(View.GONE);
		mAirplaneOptionLayout.setVisibility(View.GONE);
		mOrigamiOptionLayout.setVisibility(View.GONE);
		mPanOptionLayout.setVisibility(View.GONE);
		mFerriswheelOptionLayout.setVisibility(View.GONE);
		mConveyorOptionLayout.setVisibility(View.GONE);
		mRotateOptionLayout.setVisibility(View.GONE);
		mWindowOptionLayout.setVisibility(View.GONE);
		mOrbitOptionLayout.setVisibility(View.GONE);
		mFlythroughOptionLayout.setVisibility(View.GONE);
		
		// The effect's ordinal goes through mEffectButton to a button id, and that id picks the
		// group.
		int optionLayoutId = 0;
		if (mAniEffectType != TRANSITION_EFFECT_TYPE.ETC) {
			if (mEffectButton.length > mAniEffectType.ordinal()) {
				optionLayoutId = mEffectButton[mAniEffectType.ordinal()];
			}
		} else {
			// With ETC the row is hidden and no group is looked up.
			mTransitionOptionLayout.setVisibility(View.GONE);
		}
		
		if (mAniEffectType != TRANSITION_EFFECT_TYPE.ETC) {
			ViewGroup optionButtonList = null;
			
			// Worked case: WIPE is set from ico_slide_subtle_05, so mEffectButton[WIPE.ordinal()]
			// is that id and mWipeOptionLayout is shown.
			switch (optionLayoutId) {
			case R.id.ico_slide_subtle_02: {
				optionButtonList = mCutOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;
			case R.id.ico_slide_subtle_03: {
				optionButtonList = mFadeOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;
			case R.id.ico_slide_subtle_04: {
				optionButtonList = mPushOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;
			case R.id.ico_slide_subtle_05: {
				optionButtonList = mWipeOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);						
			}
				break;
			case R.id.ico_slide_subtle_06: {
				optionButtonList = mSpiltOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);							
			}
				break;
			case R.id.ico_slide_subtle_07: {
				optionButtonList = mRevealOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);							
			}
				break;
			case R.id.ico_slide_subtle_08: {
				optionButtonList = mRandombarOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);							
			}
				break;
			case R.id.ico_slide_subtle_09: {
				optionButtonList = mShapeOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);							
			}
				break;
			case R.id.ico_slide_subtle_10: {
				optionButtonList = mUncoverOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);							
			}
				break;
			case R.id.ico_slide_subtle_11: {
				optionButtonList = mCoverOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);							
			}
				break;
			case R.id.ico_slide_exciting_02: {
				optionButtonList = mCheckerboartOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);							
			}
				break;
			case R.id.ico_slide_exciting_03: {
				optionButtonList = mBlindOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);							
			}
				break;
			case R.id.ico_slide_exciting_04: {
				optionButtonList = mClockOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);							
			}
				break;
			case R.id.ico_slide_exciting_05: {
				optionButtonList = mRippleOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);							
			}
				break;
			case R.id.ico_slide_exciting_07: {
				optionButtonList = mGlitterOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);							
			}
				break;
			case R.id.ico_slide_exciting_08: {
				optionButtonList = mVortexOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);							
			}
				break;				
			case R.id.ico_slide_exciting_09: {
				optionButtonList = mShredOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);							
			}
				break;	
			case R.id.ico_slide_exciting_10: {
				optionButtonList = mSwitchOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;
			case R.id.ico_slide_exciting_11: {
				optionButtonList = mFlipOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;
			case R.id.ico_slide_exciting_12: {
				optionButtonList = mGalleryOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;
			case R.id.ico_slide_exciting_13: {
				optionButtonList = mCubeOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;
			case R.id.ico_slide_exciting_14: {
				optionButtonList = mDoorsOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;
			case R.id.ico_slide_exciting_15: {
				optionButtonList = mBoxOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;
			case R.id.ico_slide_exciting_16: {
				optionButtonList = mZoomOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;
			case R.id.ico_slide_exciting_17: {
				optionButtonList = mFallOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;	
			case R.id.ico_slide_exciting_18: {
				optionButtonList = mIncreasedOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;	
			case R.id.ico_slide_exciting_20: {
				optionButtonList = mWindOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;	
				
			case R.id.ico_slide_exciting_24: {
				optionButtonList = mPeelOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;	
			case R.id.ico_slide_exciting_25: {
				optionButtonList = mPageOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;	
			case R.id.ico_slide_exciting_26: {
				optionButtonList = mAirplaneOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;	
			case R.id.ico_slide_exciting_27: {
				optionButtonList = mOrigamiOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;	
			case R.id.ico_slide_dynamic_01: {
				optionButtonList = mPanOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;
			case R.id.ico_slide_dynamic_02: {
				optionButtonList = mFerriswheelOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;
			case R.id.ico_slide_dynamic_03: {
				optionButtonList = mConveyorOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;	
			case R.id.ico_slide_dynamic_04: {
				optionButtonList = mRotateOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;	
			case R.id.ico_slide_dynamic_05: {
				optionButtonList = mWindowOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;
			case R.id.ico_slide_dynamic_06: {
				optionButtonList = mOrbitOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;	
			case R.id.ico_slide_dynamic_07: {
				optionButtonList = mFlythroughOptionLayout;
				optionButtonList.setVisibility(View.VISIBLE);
			}
				break;	
			// Effects with no option group, such as the buttons subtle_01, subtle_12, exciting_01,
			// 06, 19 and 21 to 23, hide the row and return. mSelectAniOption then keeps its
			// earlier value.
			default:
				mTransitionOptionLayout.setVisibility(View.GONE);
				return;
			}

			// The first selected child wins. If none is selected, mSelectAniOption keeps its
			// earlier value.
			for (int i = 0; i < optionButtonList.getChildCount(); i++) {
				if (optionButtonList.getChildAt(i).isSelected()) {
					mSelectAniOption = optionButtonList.getChildAt(i);
					break;
				}
			}
		}
	}

	@Deprecated
	public void onCloseDoc() {
	}


	/**
	 * Callbacks from the GL preview surface: creation sizes the engine screen and starts the
	 * renderer, and a size change arms the GL sync.
	 */
	public SlideShowGLSurfaceViewListener mGLSurfaceListener = new SlideShowGLSurfaceViewListener() {

		@Override
		public void onSurfaceCreated(int w, int h) {
			
			// The engine screen is sized to the new surface before the renderer starts, and one
			// frame is requested.
			mEvInterface.IChangeScreen(1, w, h, 0);
			mSlideGLImage.myRenderer.onStartSlideShow(w, h);
			mSlideGLImage.requestRender();			
		}

		@Override
		public void onSurfaceChanged(int w, int h) {
			// Arms changeScreenForSlideShow so the next play call forwards the sync state to the
			// engine.
			m_syncPPTSlideGL = true;
			mSlideGLImage.myRenderer.setGlsync(true);
			
			// An effect running on the GL surface is stopped when the static surface is hidden.
			if (mSlideImage.getVisibility() != View.VISIBLE) {
				SlideAPI.getInstance().stopSlideEffect(SLIDE_EFFECT_STOP_TYPE.END_WAITING);
			}
		}

		@Override
		public void onSurfaceDestroyed() {
		}
	};
		
	/**
	 * Only size changes on the static surface matter; they resize the engine screen in the same
	 * way as the GL surface does.
	 */
	public SlideShowSurfaceViewListener mSurfaceListener = new SlideShowSurfaceViewListener(){
		@Override
		public void onWindowFocusChanged() {
		}
		
		@Override
		public void onSurfaceCreated(int w, int h) {
		}

		@Override
		public void onSurfaceChanged(int w, int h) {
			mEvInterface.IChangeScreen(1, w, h, 0);
			
		}
	};
	
	/**
	 * Renderer callbacks that start the engine's preview slide show and forward play and continue
	 * requests to it.
	 */
	public SlideShowGLRendererListener mGLRendererListener = new SlideShowGLRendererListener() {
		
		@Override
		public void onUpdateSeekBar() {
		}
		
		@Override
		public void onStart(int width, int height) {
			// Set before slideShowStart so frames the engine draws from then on are accepted by
			// onDrawBitmap and getBitmap.
			m_LoadingSlideIdle = true;
			SlideShowData sSlideShowData = SlideAPI.getInstance().getEmptySlideShowData();
			sSlideShowData.nWidth 			= width;
			sSlideShowData.nHeight 			= height;
			sSlideShowData.nStartPage 		= CurrentPage;
			sSlideShowData.nDualViewWidth 	= 0;
			sSlideShowData.nDualViewHeight 	= 0;
			sSlideShowData.nPreview			= 1;
			sSlideShowData.bExternalGL		= true;
			
			// The show starts as a preview at CurrentPage with the renderer's size and the
			// external GL flag set.
			SlideAPI.getInstance().slideShowStart(sSlideShowData);		
			
			// On the first start the slide area is fetched once and MSG_PAGE_SET makes the page
			// number visible; later starts only update its text.
			if (m_curSlideAreaSize == null)
			{
				m_curSlideAreaSize = new Rect();
				mEvInterface.IGetSlideAreaForSlideShow(m_curSlideAreaSize);
				messageHandler.sendEmptyMessage(MSG_PAGE_SET);
			}
			else
			{
				messageHandler.sendEmptyMessage(MSG_PAGE_NEXT);
			}
		}
			
		// Only play type 5, the one playPage and MSG_CHANGE_SET use, is acted on, and nothing
		// plays once the screen is finishing.
		@Override
		public void onPlay(int play_type, int playStartPage) {
			if (play_type == 5)
			{
				if(m_bFinish)
				{
					return;
				}   
				
				// The GL sync is released and m_syncPPTSlideGL is disarmed before the engine plays
				// from playStartPage.
				changeScreenForSlideShow(true);
				SlideAPI.getInstance().playSlideShow(5, playStartPage, -1, false);
			}
		}
		
		// Continuation is passed straight to the engine.
		@Override
		public void onContinue() {
			SlideAPI.getInstance().continueSlideShow();
		}
	};
	 
	/**
	 * Engine frame callback. Once onStart has run, it syncs CurrentPage with the engine, updates
	 * the arrows and redraws whichever surface m_usePPTGL selects.
	 */
	@Override
	public void onDrawBitmap(int width, int height, int x, int y, int[] bufPixels) {
		if(m_LoadingSlideIdle == true)
		{
			// CurrentPage follows the engine here, so a page change made by the engine shows up in
			// the arrows and in later writes.
			CurrentPage = EvInterface.getInterface().IGetConfig().nCurPage;
			messageHandler.sendEmptyMessage(MSG_DISPLAY_BUTTON);
			
			if (oldPage != CurrentPage)
			{
				oldPage = CurrentPage;
			}
			
			// The GL view is marked ready on every accepted frame, even when the static surface is
			// the one drawn.
			mSlideGLImage.setSlideShowReadyFromEngine();
			if (m_usePPTGL==true) {				
				mSlideGLImage.drawAllContents();
			} else {	
				mSlideImage.drawAllContents();
			}
		}
		
	}

	/**
	 * Editor callbacks this preview screen does not act on are left empty.
	 */
	@Override
	public void OnPptSlideMovePrev() {
	}

	@Override
	public void OnSpellCheck(String oldText, int startPos, int oldLength, int newLength,
			int bInputMode, int wordCount, int totalCount, int x, int y) {
	}

	@Override
	public void OnSpuitColor(int nMode, long RGBValue) {
	}

	@Override
	public void OnPptDrawMasterLayoutBitmap(int masterIndex, int noteIndex) {
	}
	
	@Override
	public void OnPptSlideShowDrawBitmap() {
	}


	/**
	 * No slide show bitmap is supplied through this callback; getBitmap is the path that returns
	 * one.
	 */
	@Override
	public Bitmap OnPptSlideShowGetBitmap(int width, int height) {
		return null;
	}


	@Override
	public void OnPptSlideAnimationPreview() {
	}
	

	/**
	 * Restores the timed-advance flag kept across a configuration change. The map from
	 * onRetainNonConfigurationInstance always holds "bAdvTime", so unboxing gets a value.
	 */
	public final void restoreAdvTime()
	{
		Object obj = getLastNonConfigurationInstance();
		if(obj != null)
		{
			HashMap<String, Integer> savedData = (HashMap<String, Integer>)obj;
			mAniAdvTime = savedData.get("bAdvTime");
		}
	}
	
	/**
	 * Only mAniAdvTime is carried over; the other settings are reloaded from the engine.
	 */
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		HashMap<String, Integer> saveData = new HashMap<String, Integer>();
		saveData.put("bAdvTime", mAniAdvTime);
		return saveData;
	}
	
	/**
	 * An open time dialog is dismissed before saving, and the flag asks onRestoreInstanceState to
	 * reopen it.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if(mDialog != null && mDialog.getDialog() != null && mDialog.getDialog().isShowing())
		{
			mDialog.dismiss();
			outState.putBoolean("RESOTRE_TIME_DIALOG", true);
		}
		
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * The key must match the one written in onSaveInstanceState character for character.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
				
		if(savedInstanceState.getBoolean("RESOTRE_TIME_DIALOG"))
			showTimePickerDialog();
	}
	
	/**
	 * On regaining focus the activity registers again as the engine's listener so editor callbacks
	 * come back to this instance.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if(hasFocus == true)
		{
			if(mEvInterface != null){
				mEvInterface.ISetListener(null, this, null);
			}
		}
	}
	
	/**
	 * Same re-registration as on focus; mEvInterface is set by InitLayer in onCreate, before any
	 * onResume.
	 */
	@Override
	public void onResume() 
	{
		super.onResume();
		
		mEvInterface.ISetListener(null, this, null);
	}

	/**
	 * Unbinds drawables from the whole view tree, skipped when views were never looked up.
	 */
	@Override
    public void onDestroy()
	{
		if(mSubtleTab!=null)
			Utils.unbindDrawables(mSubtleTab.getRootView());
 		super.onDestroy();    
	}

	@Override
	public void OnPptSlidenoteStart() {
	}

	@Override
	public void OnPptSlideDelete() {
	}

	@Override
	public void OnPptSlideMoveNext() {
	}

	@Override
	public void OnPptSlideexInsert() {
	}

	@Override
	public void OnPptInsertchart(int sel) {
	}

	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean isMaster, int rId,
			int nType, int pw, int ph, int page, boolean bCustom, String orgPath) {
		return null;
	}
	
	@Override
	public void OnPptOnDrawSlidenote(int nObjectID) {
		
	}
	
	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int nObjectId, int nIndex) {
		return null;
		
	}
	
	@Override
	public Bitmap OnPptGetSlidesBitmap(int page,
			int nType, int pw, int ph, boolean bUseCache , String orgPath) {
		return null;
	}
	
	@Override
	public void OnPptDrawSlidesBitmap(int page, int nType) {
		
	}

	/**
	 * Reloads every label in the current locale: the paired effect text arrays, the tabs, the
	 * radios, apply-all and the title.
	 */
	@Override
	public void onLocaleChanged(int nLocale) {

		// Index i of mEffectTextId gets string i of mEffectTextStringId, so both arrays must stay
		// the same length.
		final int count = mEffectTextId.length;
		for (int i = 0; i < count; i++) {
			((TextView) findViewById(mEffectTextId[i]))
					.setText(mEffectTextStringId[i]);
		}
		
		mSubtleTab.setText(R.string.slide_show_transition_title);
		mExcitingTab.setText(R.string.slide_show_transition_title2);
		mDynamicTab.setText(R.string.slide_show_transition_title3);
		mEffect1.setText(R.string.slide_ani_effect_01);
		mEffect2.setText(R.string.slide_show_transition_effect_timing);
		mApplyAll.setText(R.string.slide_show_transition_effect_all);
		
		// findViewById returns null when the current layout has no such view, hence the check.
		TextView txt = (TextView)findViewById(R.id.ico_slide_transition_title_txt);
		if(txt != null)
		    txt.setText(R.string.dm_word_pagebackground_outline_applies_to_options);
        
		super.onLocaleChanged(nLocale);
	}
	

	@Override
	public void OnPPTPreviewTimerStop() {
		
	}

	@Override
	public void OnPPTSlideHideCheck(boolean hide) {
		
	}
	
	/**
	 * Posts to the label's queue, so the text shows CurrentPage as it is when the runnable runs,
	 * not when it was posted. The first call also makes the label visible.
	 */
	public final void refreshPageNumberView() {
		mPageNum.post(new Runnable(){
			@Override
			public void run() {
				if(mPageNum.getVisibility() == View.INVISIBLE)
				{
					mPageNum.setVisibility(View.VISIBLE);
				}
				
				mPageNum.setText(Integer.toString(CurrentPage));
			} 
		});
	}

	/**
	 * Picks the portrait or landscape layout. From API 24 it compares dp sizes, using landscape
	 * only when width is at least 1.5 times height; older versions use the orientation flag.
	 */
	public void setLayoutOrientation() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Example: 1000 by 700 dp gives 1000 < 1050, so the portrait layout is used; 1200 by
			// 700 gives the landscape one.
			if (getResources().getConfiguration().screenWidthDp < getResources().getConfiguration().screenHeightDp * 1.5)
			{
				setContentView(R.layout.slide_show_transition);
			}
			else
			{
				setContentView(R.layout.slide_show_transition_landscape);
			}	
		} else {
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				setContentView(R.layout.slide_show_transition);
			}
			else
			{
				setContentView(R.layout.slide_show_transition_landscape);
			}
		}
	}

	// Shows the advance time as "minutes : seconds : hundredths of a second".
	public final void updateTimeLabel() {
		// All whole minutes are shown, and hundredths come from the leftover milliseconds divided by 10.
		// Example: 83450 ms gives 1 minute, 83 - 60 = 23 seconds and (83450 - 83000) / 10 = 45,
		// shown as "01 : 23 : 45". 3725000 ms is 62 minutes, shown as "62 : 05 : 00".
		String timeString = String.format(Locale.getDefault(), "%02d : %02d : %02d",
		    	TimeUnit.MILLISECONDS.toMinutes((long)mAniAdvTimeToMilli),
		    	TimeUnit.MILLISECONDS.toSeconds((long)mAniAdvTimeToMilli) - 
		    	TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long)mAniAdvTimeToMilli)),    			
		    	(TimeUnit.MILLISECONDS.toMillis((long)mAniAdvTimeToMilli) - 
		    	TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds((long)mAniAdvTimeToMilli)))/10);
		// The formatted time becomes the text of the button that opens the picker.
		mTimeSet.setText(timeString);
	}	
	
	// 1: subtle, 2: exciting, 3: dynamic
	public final int getEffectGroup(int effect)
	{
		// Example: any ordinal up to BLINK's gives 1, one from GOTO's through FLYTHROUGH's gives
		// 3, and every other ordinal gives 2.
		if (effect <= TRANSITION_EFFECT_TYPE.BLINK.ordinal())
			return 1;
		else if (effect >= TRANSITION_EFFECT_TYPE.GOTO.ordinal()
				&& effect <= TRANSITION_EFFECT_TYPE.FLYTHROUGH.ordinal())
			return 3;
		
		return 2;
	}
	
	/**
	 * Shows or hides the arrows from the engine's current page, touching a view only when its
	 * visibility changes. With 5 pages, page 1 hides previous and page 5 hides next; a one-page
	 * deck hides both.
	 */
	public final void updatePageNavButtons() {
		int p = EvInterface.getInterface().IGetConfig().nCurPage;
		int prev = (p == 1) ? View.GONE : View.VISIBLE;
		int next = (p == TotalPages) ? View.GONE : View.VISIBLE;

		if (mNextSlidePrev.getVisibility() != next)
			mNextSlidePrev.setVisibility(next);
		if (mPrevSlidePrev.getVisibility() != prev)
			mPrevSlidePrev.setVisibility(prev);
	}	
	
	/**
	 * Syncs the whole UI with the engine's transition: picks the tab, highlights the effect, shows
	 * the option group and highlights the stored option.
	 */
	public void setSelectFromEngine() {
		mSubtleLayout.setVisibility(View.GONE);
		mExcitingLayout.setVisibility(View.GONE);
		mDynamicLayout.setVisibility(View.GONE);
		mSubtleTab.setSelected(false);
		mExcitingTab.setSelected(false);
		mDynamicTab.setSelected(false);
		
		// For NONE the tab is the one whose none button setEffect left highlighted, or subtle when
		// none is.
		if (mAniEffectType == TRANSITION_EFFECT_TYPE.NONE) {
			if (m_icosubtle_1.isSelected()) {
				mSubtleLayout.setVisibility(View.VISIBLE);
				mSubtleTab.setSelected(true);
			} else if (m_icoexciting_none.isSelected()) {
				mExcitingLayout.setVisibility(View.VISIBLE);
				mExcitingTab.setSelected(true);
			} else if (m_icodynamic_none.isSelected()) {
				mDynamicLayout.setVisibility(View.VISIBLE);
				mDynamicTab.setSelected(true);
			} else {
				mSubtleLayout.setVisibility(View.VISIBLE);
				mSubtleTab.setSelected(true);
			}
		} else if (mAniEffectType.ordinal() > TRANSITION_EFFECT_TYPE.BLINK
				.ordinal()) {
			// ETC is shown under the subtle tab.
			if (mAniEffectType == TRANSITION_EFFECT_TYPE.ETC) {
				mSubtleLayout.setVisibility(View.VISIBLE);
				mSubtleTab.setSelected(true);
			} else {
				// Ordinals above ZOOM's split into FALLOVER through ORIGAMI, which are exciting
				// effects, and the rest, which are shown as dynamic.
				if (mAniEffectType.ordinal() > TRANSITION_EFFECT_TYPE.ZOOM.ordinal()) {
					if (mAniEffectType.ordinal() >= TRANSITION_EFFECT_TYPE.FALLOVER.ordinal()
							&& mAniEffectType.ordinal() <= TRANSITION_EFFECT_TYPE.ORIGAMI.ordinal()) {
						mExcitingLayout.setVisibility(View.VISIBLE);
						mExcitingTab.setSelected(true);
					} else {
						mDynamicLayout.setVisibility(View.VISIBLE);
						mDynamicTab.setSelected(true);
					}
				} else {
					mExcitingLayout.setVisibility(View.VISIBLE);
					mExcitingTab.setSelected(true);
				}
			}
		} else {
			mSubtleLayout.setVisibility(View.VISIBLE);
			mSubtleTab.setSelected(true);
		}

		// setEffect runs after the tab is chosen because for NONE it reads the tab selection.
		setEffect();

		// Each group gets child 0 selected so setOptionLayout has a selected child to record.
		for (int layout : mEffectOptionLayout) {
			((LinearLayout) findViewById(layout)).getChildAt(0).setSelected(true);
		}
		
		// setOptionLayout records the selection before setOption clears every option, and
		// selectOptionButton then highlights the engine's stored option.
		setOptionLayout();
		setOption();
		selectOptionButton();
	}	

    @Override
    public void OnPPTMasterFuncEvent(int id, boolean state) {
        
    }
	
}
