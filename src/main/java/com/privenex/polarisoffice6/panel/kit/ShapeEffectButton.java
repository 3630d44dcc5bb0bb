/*
 * Shows a tabbed Android panel for a selected shape's effects: shadow, reflection, neon glow, 3D
 * bevel (solid) and 3D rotation. The panel mode and the DML flag decide which of the five tab
 * buttons appear. initLayer inflates the frame and wires the tab buttons, and each tab's content
 * is inflated from a ViewStub the first time that tab is shown. Refresh methods read current
 * values through ShapeAPI and mirror them into buttons, check boxes and wheels, while click, check
 * and wheel handlers write changes back through ImageAPI, ShapeAPI or VideoAPI. solid3dFormat and
 * current3dRotation remember the last 3D choice, so unchecking a "none" box can restore it. The
 * calls are meant to run in this order: constructor, setStyleType, postInflate, then initLayer,
 * because styles are applied and wheelHandler is captured while views are built.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.property.ObjectAPI.NeonInfo;
import com.privenex.engine.api.property.ObjectAPI.Object3dFormat;
import com.privenex.engine.api.property.ObjectAPI.Object3dRotation;
import com.privenex.engine.api.property.ObjectAPI.ObjectReflection;
import com.privenex.engine.api.property.ObjectAPI.ObjectShadow;
import com.privenex.engine.api.property.ObjectAPI.ReflectionInfo;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.property.VideoAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.EditPanelCommand;

import java.util.ArrayList;

public class ShapeEffectButton extends LinearLayout implements LocaleChangeListener, EvBaseE.EV_WHEEL_BUTTON_TYPE, EvEditConstants.EV_SHAPE_FORMAT_SELECTOR, EvEditConstants.EV_SHAPE_SHADOW_PRESET, EvEditConstants.EV_SHAPE_REFLECTION_PRESET, EvEditConstants.EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET, EvEditConstants.EV_SHAPE_3DROTATION_PRESET {
	// from activity
	public DocumentFragment							documentFragment			= null;
	public Activity									activity					= null;
	public EditPanelCommand							panelCommand				= null;

	// layout
	public LinearLayout								tab1Button					= null;
	/**
	 * Tab buttons stay null when addEvent hides that tab or the mode matches no branch, which is
	 * why initTap, refreshTap and checkSupport3D test them for null.
	 */
	public LinearLayout								tab2Button					= null;
	public LinearLayout								tab3Button					= null;
	public LinearLayout								tab4Button					= null;
	public LinearLayout								tab5Button					= null;

	/**
	 * Content containers are null until the matching init*Layout inflates that tab's ViewStub, so
	 * a null value doubles as the "not built yet" flag that initTap and selectTab test.
	 */
	public LinearLayout								tab1Contents				= null;
	public LinearLayout								tab2Contents				= null;
	public LinearLayout								tab3Contents				= null;
	public LinearLayout								tab4Contents				= null;
	public LinearLayout								tab5Contents				= null;

	// list item
	public PanelButtonImage							panelButtonImage			= null;

	/**
	 * Shadow tab widgets, filled by initShadowLayout; the container is dimmed to 0.3 alpha while
	 * shadow is set to none.
	 */
	public LinearLayout								shadowContainer				= null;
	public CheckBox									shadowNoneCheck				= null;
	public ArrayList<ImageButton>					outerShadowButtons			= null;
	public ArrayList<ImageButton>					innerShadowButtons			= null;
	public ArrayList<ImageButton>					perspectiveButtons			= null;
	/**
	 * Starts true and updateShadowFlags can only clear it; when false, innerShadowButtons is never
	 * built and every inner-shadow loop is skipped.
	 */
	public boolean									showShadowIn				= true;
	/**
	 * Loop bounds for disableShadowOptions (and perspectiveCount also for selectShadowPreset), so
	 * they must not exceed the number of buttons actually found; initShadowLayout resets both for
	 * each layout variant.
	 */
	public int										outerShadowCount			= 9;
	public int										perspectiveCount			= 5;

	/**
	 * Reflection tab widgets, filled by initReflectionLayout; the preset buttons carry tags 1 to
	 * 6.
	 */
	public LinearLayout								reflectContainer			= null;
	public LinearLayout								reflectOptionList			= null;
	public ArrayList<ImageButton>					reflectionButtons			= null;
	public WheelButton								reflectionTransWheel		= null;
	public WheelButton								reflectionSizeWheel			= null;
	/**
	 * Serves only as the initial capacity of reflectionButtons.
	 */
	public int										reflectionOptionCount		= 6;

	public LinearLayout								neonContainer				= null;
	/**
	 * Neon tab widgets from initNeonLayout; the color panel's change callback enables or disables
	 * neonSizeWheel.
	 */
	public CommonPanelColor							neonColorPanel				= null;
	public WheelButton								neonSizeWheel				= null;

	public LinearLayout								solidContainer				= null;
	public CheckBox									solidNoneCheck				= null;
	public ArrayList<ImageButton>					solidButtons				= null;
	/**
	 * Last chosen bevel preset. It is kept while "none" is checked, so unchecking solidNone
	 * restores it, or CIRCLE if it is still NONE; updateSolidSelection turns it into a button
	 * index.
	 */
	public Object3dFormat							solid3dFormat				= Object3dFormat.NONE;
	public WheelButton								solidDepthWheel				= null;

	public LinearLayout								rotationContainer			= null;
	public CheckBox									rotationNoneCheck			= null;
	public ArrayList<ImageButton>					rotationButtons				= null;
	/**
	 * Last chosen rotation, kept across "none" the same way; unchecking rotationNone falls back to
	 * AXIS_2_LEFT (button ddde1) only when it is still NONE.
	 */
	public Object3dRotation							current3dRotation			= Object3dRotation.NONE;

	/**
	 * Created by postInflate. Each wheel is handed this reference when its tab is built, so a
	 * wheel built before postInflate keeps a null handler.
	 */
	public Handler									wheelHandler				= null;

	/**
	 * Caller-supplied mode number. Modes 9 and 16 give three tabs, modes 3, 4 and 10 give five,
	 * and modes 2 and 19 give every tab but solid; mode 9 also skips checkSupport3D, and mode 16
	 * selects the video shadow layout and shows the reflection option list.
	 */
	public int										panelMode					= 0;
	/**
	 * Id of the tab last selected; it starts at the shadow tab, which is what initLayer shows
	 * first.
	 */
	public int										selectedTab					= R.id.effrect_tab1;
	/**
	 * When false only the shadow tab is offered, the effect header is hidden, and the shadow tab
	 * uses the non-DML layouts without inner shadows.
	 */
	public boolean									supportDml					= true;
	public PanelEffectButtonListener				effectButtonListener		= null;
	
	/**
	 * Neon color that stands for "no neon", compared with the color panel's current color. The
	 * HANDLER_* values are the Message.what codes that wheels send to wheelHandler.
	 */
	static final int								NONE_NEON_COLOR				= 0;
	static final int								HANDLER_REFLCET_TRANS		= 1;
	static final int								HANDLER_REFLCET_SIZE		= 2;
	static final int								HANDLER_NEON_COLOR			= 3;
	static final int								HANDLER_NEON_SIZE			= 4;
	static final int								HANDLER_3DFORMAT_DEAPTH		= 5;
	
	/**
	 * Construction context; the init*Layout methods cast it to Activity to get a layout inflater,
	 * so this view must be created with an Activity context.
	 */
	public Context _context;
	/**
	 * Style read while tabs, wheels and buttons are built; setStyleType only stores it, so it must
	 * be set before initLayer to affect those views.
	 */
	protected StyleType mStyleType = StyleType.eCOMMON;
	
	/**
	 * Shared handler for the three "none" check boxes, told apart by view id. Checking writes the
	 * NONE value to the engine and greys the tab; unchecking restores a preset: shadow goes back
	 * to OFFSET_LEFT_TOP, while solid and rotation reuse the remembered choice or fall back to a
	 * default. Refresh code detaches this listener around its own setChecked calls, so reading
	 * state never writes it back to the engine.
	 */
	public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// None 처리.
			if (isChecked) {
				int id = buttonView.getId();

				if (id == R.id.shadowNone) {
					ImageAPI.getInstance().setShadowPreset(ObjectShadow.NONE);
					// disableShadowOptions calls setChecked(true) on a box that is already
					// checked, so this listener does not fire a second time.
					disableShadowOptions();

				} else if (id == R.id.solidNone) {
					ShapeAPI.getInstance().set3dFormat(Object3dFormat.NONE);
					setSolidEnabled(false);

				} else if (id == R.id.rotationNone) {
					ShapeAPI.getInstance().set3dRotation(Object3dRotation.NONE);
					current3dRotation = Object3dRotation.NONE;
					updateRotationSelection();
				}

			} else {
				int id = buttonView.getId();

				if (id == R.id.shadowNone) {
					ImageAPI.getInstance().setShadowPreset(ObjectShadow.OFFSET_LEFT_TOP);
					// Position 1 is the tag of shadowOut1, the button for the OFFSET_LEFT_TOP
					// preset written just above, so the highlight and the engine agree.
					selectShadowPreset(1); // set default
				} else if (id == R.id.solidNone) {
					// Reuse the bevel that was active before "none" was checked; CIRCLE is used
					// only when no bevel was ever chosen.
					if (solid3dFormat == Object3dFormat.NONE) { // no default
						solid3dFormat = Object3dFormat.CIRCLE;
					}
					ShapeAPI.getInstance().set3dFormat(solid3dFormat);
					setSolidEnabled(true);
				} else if (id == R.id.rotationNone) {
					// Same rule for rotation: restore the last rotation, or AXIS_2_LEFT if none
					// was ever picked.
					if (current3dRotation == Object3dRotation.NONE) {
						current3dRotation = Object3dRotation.AXIS_2_LEFT;
					}

					ShapeAPI.getInstance().set3dRotation(current3dRotation);
					updateRotationSelection();
				}
			}

			// Runs after every toggle so the solid and rotation tabs are re-enabled or dimmed to
			// match 3D support, and then the owner is notified.
			ShapeEffectButton.this.checkEffectCtrl();

			if (effectButtonListener != null) {
				effectButtonListener.onCheckCtrl();
			}
		}
	};

	/**
	 * initTap rebuilds visibility only when the tab really changes. refreshTap then re-marks the
	 * selection, and cmdUI reloads that tab's values from the engine, so clicking the current tab
	 * still refreshes its values.
	 */
	public OnClickListener tabClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (selectedTab != v.getId()) {
				ShapeEffectButton.this.initTap(v.getId());
			}

			selectedTab = v.getId();
			refreshTap();
			cmdUI(selectedTab);
		}
	};

	/**
	 * Maps the clicked button's id to a preset position: 1–9 outer, 10–18 inner, 19–23
	 * perspective. These are the same numbers stored as tags in initShadowLayout and decoded by
	 * toShadowPreset; for example, shadowIn3 gives 12, which toShadowPreset turns into
	 * INSIDE_RIGHT_TOP. An unmatched id stays 0 and writes NONE.
	 */
	public OnClickListener shadowPresetListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			int shadowPos = 0;

			if (id == R.id.shadowOut1)
				shadowPos = 1;
			else if (id == R.id.shadowOut2)
				shadowPos = 2;
			else if (id == R.id.shadowOut3)
				shadowPos = 3;
			else if (id == R.id.shadowOut4)
				shadowPos = 4;
			else if (id == R.id.shadowOut5)
				shadowPos = 5;
			else if (id == R.id.shadowOut6)
				shadowPos = 6;
			else if (id == R.id.shadowOut7)
				shadowPos = 7;
			else if (id == R.id.shadowOut8)
				shadowPos = 8;
			else if (id == R.id.shadowOut9)
				shadowPos = 9;
			else if (id == R.id.shadowIn1)
				shadowPos = 10;
			else if (id == R.id.shadowIn2)
				shadowPos = 11;
			else if (id == R.id.shadowIn3)
				shadowPos = 12;
			else if (id == R.id.shadowIn4)
				shadowPos = 13;
			else if (id == R.id.shadowIn5)
				shadowPos = 14;
			else if (id == R.id.shadowIn6)
				shadowPos = 15;
			else if (id == R.id.shadowIn7)
				shadowPos = 16;
			else if (id == R.id.shadowIn8)
				shadowPos = 17;
			else if (id == R.id.shadowIn9)
				shadowPos = 18;
			else if (id == R.id.pers1)
				shadowPos = 19;
			else if (id == R.id.pers2)
				shadowPos = 20;
			else if (id == R.id.pers3)
				shadowPos = 21;
			else if (id == R.id.pers4)
				shadowPos = 22;
			else if (id == R.id.pers5)
				shadowPos = 23;

			if (outerShadowButtons != null) {
				for (int i = 0; i < outerShadowButtons.size(); i++) {
					outerShadowButtons.get(i).setSelected(false);
				}
			}

			// Inner buttons are cleared only when they exist; with showShadowIn false,
			// innerShadowButtons stays null.
			if (showShadowIn && innerShadowButtons != null) {
				for (int i = 0; i < innerShadowButtons.size(); i++) {
					innerShadowButtons.get(i).setSelected(false);
				}
			}

			if (perspectiveButtons != null) {
				for (int i = 0; i < perspectiveButtons.size(); i++) {
					perspectiveButtons.get(i).setSelected(false);
				}
			}

			v.setSelected(true);
			// Choosing a real preset must clear "none" so the check box and the highlighted button
			// agree.
			shadowNoneCheck.setChecked(false);
			shadowContainer.setAlpha(1f);

			ImageAPI.getInstance().setShadowPreset(toShadowPreset(shadowPos));
		}
	};

	/**
	 * Maps reflectoption1..6 to positions 1..6, which toReflectionPreset turns into
	 * SHAPE_REFLECT_STYLE1..6; an unmatched id leaves 0 and passes null.
	 */
	public OnClickListener reflectionPresetListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			int reflectionPos = 0;

			if (id == R.id.reflectoption1)
				reflectionPos = 1;
			else if (id == R.id.reflectoption2)
				reflectionPos = 2;
			else if (id == R.id.reflectoption3)
				reflectionPos = 3;
			else if (id == R.id.reflectoption4)
				reflectionPos = 4;
			else if (id == R.id.reflectoption5)
				reflectionPos = 5;
			else if (id == R.id.reflectoption6)
				reflectionPos = 6;
			
			if (reflectionButtons != null) {
				for (int i = 0; i < reflectionButtons.size(); i++) {
					reflectionButtons.get(i).setSelected(false);
				}
			}

			v.setSelected(true);
			// cmdUI for the reflection tab then reads the preset, opacity and size back from
			// ShapeAPI, so the wheels show the values the chosen preset produced.
			VideoAPI.getInstance().setReflectionPreset(toReflectionPreset(reflectionPos));
			
			// Tab2를 갱신하기 위함.
			cmdUI(R.id.effrect_tab2);
		}
	};
	
	/**
	 * Maps solid1..solid12 to a bevel preset in the same order as solidButtons, then clears the
	 * old highlight and writes the preset. An unmatched id keeps the previous solid3dFormat, which
	 * is also what unchecking "none" restores.
	 */
	public OnClickListener solidPresetListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.solid1) 		solid3dFormat = Object3dFormat.CIRCLE;
			else if (id == R.id.solid2) solid3dFormat = Object3dFormat.RELAXED_INSERT;
			else if (id == R.id.solid3) solid3dFormat = Object3dFormat.CROSS;
			else if (id == R.id.solid4) solid3dFormat = Object3dFormat.COOL_SLANT;
			else if (id == R.id.solid5) solid3dFormat = Object3dFormat.ANGLE;
			else if (id == R.id.solid6) solid3dFormat = Object3dFormat.SOFT_ROUND;
			else if (id == R.id.solid7) solid3dFormat = Object3dFormat.CONVEX;
			else if (id == R.id.solid8) solid3dFormat = Object3dFormat.SLOPE;
			else if (id == R.id.solid9) solid3dFormat = Object3dFormat.DIVOT;
			else if (id == R.id.solid10) solid3dFormat = Object3dFormat.RIBLET;
			else if (id == R.id.solid11) solid3dFormat = Object3dFormat.HARD_EDGE;
			else if (id == R.id.solid12) solid3dFormat = Object3dFormat.ART_DECO;
			
			// resetSolidState unchecks "none" with the listener detached, so no extra engine write
			// happens before the preset below.
			resetSolidState();
			v.setSelected(true);
			ShapeAPI.getInstance().set3dFormat(solid3dFormat);
		}
	};
	
	/**
	 * ddde1..ddde10 map to ten rotations in list order; get3DRotationButtonIndex does the inverse
	 * mapping back to list index 0..9.
	 */
	public OnClickListener rotationPresetListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ddde1) current3dRotation = Object3dRotation.AXIS_2_LEFT;
			else if (id == R.id.ddde2) current3dRotation = Object3dRotation.AXIS_1_RIGHT;
			else if (id == R.id.ddde3) current3dRotation = Object3dRotation.ISOMETRIC_LEFT_DOWN;
			else if (id == R.id.ddde4) current3dRotation = Object3dRotation.ISOMETRIC_RIGHT_UP;
			else if (id == R.id.ddde5) current3dRotation = Object3dRotation.AXIS_1_LEFT;
			else if (id == R.id.ddde6) current3dRotation = Object3dRotation.AXIS_2_RIGHT;
			else if (id == R.id.ddde7) current3dRotation = Object3dRotation.ISOMETRIC_TOP_UP;
			else if (id == R.id.ddde8) current3dRotation = Object3dRotation.ISOMETRIC_BOTTOM_DOWN;
			else if (id == R.id.ddde9) current3dRotation = Object3dRotation.AXIS_2_TOP;
			else if (id == R.id.ddde10) current3dRotation = Object3dRotation.AXIS_1_TOP;
			
			// resetRotationState clears the "none" box silently and removes the old highlight
			// before the new one is set.
			resetRotationState();	
			v.setSelected(true);
			ShapeAPI.getInstance().set3dRotation(current3dRotation);
		}
	};

	/**
	 * Only stores the context; no child views exist until initLayer inflates the panel.
	 */
	public ShapeEffectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
	}

	/**
	 * Call once with a non-null fragment, after setStyleType and postInflate. It inflates the
	 * frame layout into this view, wires the tab buttons for the mode, and builds and shows the
	 * tab in selectedTab (the shadow tab on first use).
	 */
	public void initLayer(DocumentFragment documentFragment, EditPanelCommand panelCommand, int panelModeAll, boolean supDML) {
		this.documentFragment = documentFragment;
		this.activity = documentFragment.getActivity();
		this.panelCommand = panelCommand;
		this.panelMode = panelModeAll;
		this.supportDml = supDML;

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.edit_panel_kit_shape_effect, this, true);

		// addEvent has to come first because selectTab highlights the tab buttons that addEvent
		// looks up.
		this.addEvent();
		selectTab(selectedTab);

		// Without DML only the shadow tab is left, so the whole tab header is hidden.
		if (!supportDml) {
			this.findViewById(R.id.effrect_head).setVisibility(View.GONE);
		}
		
		// ODT 문서에서는 앞의 세 탭을 비활성화한다.
		this.disableUnsupportedTabs();
	}

	/**
	 * Non-DML panels keep only the shadow tab; tabs 2 to 5 are hidden and their button fields stay
	 * null.
	 */
	public void addEvent() {
		if (supportDml)
			showSupportDMLEffect();
		else {
			tab1Button = (LinearLayout) this.findViewById(R.id.effrect_tab1);
			tab1Button.setOnClickListener(tabClickListener);

			this.findViewById(R.id.effrect_tab2).setVisibility(View.GONE);
			this.findViewById(R.id.effrect_tab3).setVisibility(View.GONE);
			this.findViewById(R.id.effrect_tab4).setVisibility(View.GONE);
			this.findViewById(R.id.effrect_tab5).setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up and wires the tab buttons this mode shows. The first button gets a left background,
	 * the last a right one and any between a center one.
	 */
	public void showSupportDMLEffect() {
		if (panelMode == 9 || panelMode == 16) {
			tab1Button = (LinearLayout) this.findViewById(R.id.effrect_tab1);
			GUIStyleInfo.applyMultiLeftButtonBackground(tab1Button, mStyleType);
			tab1Button.setOnClickListener(tabClickListener);

			tab2Button = (LinearLayout) this.findViewById(R.id.effrect_tab2);
			GUIStyleInfo.applyMultiCenterButtonBackground(tab2Button, mStyleType);
			tab2Button.setOnClickListener(tabClickListener);

			tab3Button = (LinearLayout) this.findViewById(R.id.effrect_tab3);
			GUIStyleInfo.applyMultiRightButtonBackground(tab3Button, mStyleType);
			tab3Button.setOnClickListener(tabClickListener);

			this.findViewById(R.id.effrect_tab4).setVisibility(View.GONE);
			this.findViewById(R.id.effrect_tab5).setVisibility(View.GONE);

		} else if (panelMode == 3 || panelMode == 4 || panelMode == 10) {

			// Five-tab layout: tab5 closes the row with the right-hand background and tabs 2 to 4
			// take the center one.
			tab1Button = (LinearLayout) this.findViewById(R.id.effrect_tab1);
			GUIStyleInfo.applyMultiLeftButtonBackground(tab1Button, mStyleType);
			tab1Button.setOnClickListener(tabClickListener);

			tab2Button = (LinearLayout) this.findViewById(R.id.effrect_tab2);
			GUIStyleInfo.applyMultiCenterButtonBackground(tab2Button, mStyleType);
			tab2Button.setOnClickListener(tabClickListener);

			tab3Button = (LinearLayout) this.findViewById(R.id.effrect_tab3);
			GUIStyleInfo.applyMultiCenterButtonBackground(tab3Button, mStyleType);
			tab3Button.setOnClickListener(tabClickListener);

			tab4Button = (LinearLayout) this.findViewById(R.id.effrect_tab4);
			GUIStyleInfo.applyMultiCenterButtonBackground(tab4Button, mStyleType);
			tab4Button.setOnClickListener(tabClickListener);

			tab5Button = (LinearLayout) this.findViewById(R.id.effrect_tab5);
			GUIStyleInfo.applyMultiRightButtonBackground(tab5Button, mStyleType);
			tab5Button.setOnClickListener(tabClickListener);

		} else if (panelMode == 2 || panelMode == 19) {
			// No Solid
			tab1Button = (LinearLayout) this.findViewById(R.id.effrect_tab1);
			// The solid tab is hidden here, so tab3 takes a center background and tab5 closes the
			// row; refreshSolidTab also returns early for these modes.
			GUIStyleInfo.applyMultiLeftButtonBackground(tab1Button, mStyleType);
			tab1Button.setOnClickListener(tabClickListener);

			tab2Button = (LinearLayout) this.findViewById(R.id.effrect_tab2);
			GUIStyleInfo.applyMultiCenterButtonBackground(tab2Button, mStyleType);
			tab2Button.setOnClickListener(tabClickListener);

			tab3Button = (LinearLayout) this.findViewById(R.id.effrect_tab3);
			GUIStyleInfo.applyMultiCenterButtonBackground(tab3Button, mStyleType);
			tab3Button.setOnClickListener(tabClickListener);

			this.findViewById(R.id.effrect_tab4).setVisibility(View.GONE);

			tab5Button = (LinearLayout) this.findViewById(R.id.effrect_tab5);
			GUIStyleInfo.applyMultiRightButtonBackground(tab5Button, mStyleType);
			tab5Button.setOnClickListener(tabClickListener);
		}
	}
	
	/**
	 * ODT 문서에서는 앞의 세 탭을 비활성화한다.
	 */
	public final void disableUnsupportedTabs() {
		// Extension type 29 is compared directly, and tab buttons left null by the mode are
		// skipped. Because initLayer calls this after selectTab, the shadow content already shown
		// stays visible while its tab button is disabled.
		if (documentFragment.getDocInfo().getDocExtType() == 29) {
			if (tab1Button != null)
				tab1Button.setEnabled(false);
			
			if (tab2Button != null)
				tab2Button.setEnabled(false);
			
			if (tab3Button != null)
				tab3Button.setEnabled(false);
		}
	}

	/**
	 * Reloads the currently selected tab.
	 */
	public void cmdUI() {
		this.cmdUI(selectedTab);
	}

	/**
	 * Reloads one tab's values from the engine. The tab is marked selected and made visible only
	 * when it is also selectedTab, so handlers can refresh a tab without switching to it. The
	 * tab's content must already be built, because the refresh methods use its widgets; the call
	 * ends with checkEffectCtrl to resync the 3D tabs.
	 */
	public void cmdUI(int cmdID) {
		int panelPos = cmdID;

		if (panelPos == R.id.effrect_tab1) {
			refreshShadowTab();

			if (selectedTab == panelPos) {
				tab1Button.setSelected(true);
				tab1Contents.setVisibility(View.VISIBLE);
			}
		} else if (panelPos == R.id.effrect_tab2) {
			refreshReflectionTab();

			if (selectedTab == panelPos) {
				tab2Button.setSelected(true);
				tab2Contents.setVisibility(View.VISIBLE);
			}
		} else if (panelPos == R.id.effrect_tab3) {
			refreshNeonTab();

			if (selectedTab == panelPos) {
				tab3Button.setSelected(true);
				tab3Contents.setVisibility(View.VISIBLE);
			}

		} else if (panelPos == R.id.effrect_tab4) {
			refreshSolidTab();

			if (selectedTab == panelPos) {
				tab4Button.setSelected(true);
				tab4Contents.setVisibility(View.VISIBLE);
			}
		} else if (panelPos == R.id.effrect_tab5) {
			refreshRotationTab();

			if (selectedTab == panelPos) {
				tab5Button.setSelected(true);
				tab5Contents.setVisibility(View.VISIBLE);
			}
		}

		this.checkEffectCtrl();
	}

	/**
	 * Applies a color picked elsewhere: isUISync refreshes the panel's recent colors, and the
	 * color is applied only when colorType equals the neon panel's type. Does nothing before the
	 * neon tab is built.
	 */
	public void updateByColorPicker(boolean isUISync, int colorType, int color) {
		if (neonColorPanel != null) {
			if (isUISync) {
				neonColorPanel.updateRecentColor();
			}
			if (colorType == neonColorPanel.getType()) {
				neonColorPanel.setColor(color, true);
			}
		}
	}

	/**
	 * Applies a value entered for a wheel. The type numbers are the ids given to each wheel's
	 * initLayout: 16 reflection opacity, 17 reflection size, 18 neon size, 32 depth. Unlike
	 * wheelHandler, this path writes reflection and neon values through ShapeAPI. The wheel for
	 * that type must be built, and other types are ignored.
	 */
	public void updateByWheelButton(int type, int value) {
		switch (type) {
		case 16:
			reflectionTransWheel.setData(value, false);
			ShapeAPI.getInstance().setReflectionOpacity(value);
			break;

		case 17:
			reflectionSizeWheel.setData(value, false);
			ShapeAPI.getInstance().setReflectionSize(value);
			break;

		case 18:
			neonSizeWheel.setData(value, false);
			ShapeAPI.getInstance().setNeonSize(value);
			break;

		case 32:
			solidDepthWheel.setData(value, false);
			ShapeAPI.getInstance().set3dFormatDepth(value);
			break;
		}
	}

	// No Select(tab selec -> tab select)
	public void initTap(int tab) {
		// Hides every built tab content and clears every tab highlight, then builds the requested
		// tab if needed and shows it. It does not refresh values; the tab click path calls cmdUI
		// afterwards for that.
		if (tab1Contents != null)
			tab1Contents.setVisibility(View.GONE);
		if (tab2Contents != null)
			tab2Contents.setVisibility(View.GONE);
		if (tab3Contents != null)
			tab3Contents.setVisibility(View.GONE);
		if (tab4Contents != null)
			tab4Contents.setVisibility(View.GONE);
		if (tab5Contents != null)
			tab5Contents.setVisibility(View.GONE);

		if (tab1Button != null)
			tab1Button.setSelected(false);
		if (tab2Button != null)
			tab2Button.setSelected(false);
		if (tab3Button != null)
			tab3Button.setSelected(false);
		if (tab4Button != null)
			tab4Button.setSelected(false);
		if (tab5Button != null)
			tab5Button.setSelected(false);

		if (tab == R.id.effrect_tab1) {
			if (tab1Contents == null)
				initShadowLayout();

			tab1Button.setSelected(true);
			tab1Contents.setVisibility(View.VISIBLE);
		} else if (tab == R.id.effrect_tab2) {
			if (tab2Contents == null)
				initReflectionLayout();

			tab2Button.setSelected(true);
			tab2Contents.setVisibility(View.VISIBLE);
		} else if (tab == R.id.effrect_tab3) {
			if (tab3Contents == null)
				initNeonLayout();

			tab3Button.setSelected(true);
			tab3Contents.setVisibility(View.VISIBLE);

		} else if (tab == R.id.effrect_tab4) {
			if (tab4Contents == null)
				initSolidLayout();

			tab4Button.setSelected(true);
			tab4Contents.setVisibility(View.VISIBLE);
		} else if (tab == R.id.effrect_tab5) {
			if (tab5Contents == null)
				initRotationLayout();

			tab5Button.setSelected(true);
			tab5Contents.setVisibility(View.VISIBLE);
		}

		this.checkEffectCtrl();
	}

	/**
	 * Sets selectedTab and hides each built tab's content, building content only for the requested
	 * tab, then refreshes and shows that tab. Only the solid and rotation branches finish with
	 * checkEffectCtrl.
	 */
	public final void selectTab(int tab) {
		selectedTab = tab;

		// A tab whose button is null because the mode hides it is neither hidden nor built.
		if (tab1Button != null) {
			tab1Button.setSelected(false);

			if (tab1Contents != null)
				tab1Contents.setVisibility(View.GONE);
			else if (tab == R.id.effrect_tab1)
				initShadowLayout();
		}

		if (tab3Button != null) {
			tab3Button.setSelected(false);

			if (tab3Contents != null)
				tab3Contents.setVisibility(View.GONE);
			else if (tab == R.id.effrect_tab3)
				initNeonLayout();
		}

		if (tab2Button != null) {
			tab2Button.setSelected(false);

			if (tab2Contents != null)
				tab2Contents.setVisibility(View.GONE);
			else if (tab == R.id.effrect_tab2)
				initReflectionLayout();
		}

		if (tab4Button != null) {
			tab4Button.setSelected(false);

			if (tab4Contents != null)
				tab4Contents.setVisibility(View.GONE);
			else if (tab == R.id.effrect_tab4)
				initSolidLayout();
		}

		if (tab5Button != null) {
			tab5Button.setSelected(false);

			if (tab5Contents != null)
				tab5Contents.setVisibility(View.GONE);
			else if (tab == R.id.effrect_tab5)
				initRotationLayout();
		}

		if (tab == R.id.effrect_tab1) {
			this.refreshShadowTab();

			tab1Button.setSelected(true);
			tab1Contents.setVisibility(View.VISIBLE);
		} else if (tab == R.id.effrect_tab2) {
			this.refreshReflectionTab();

			tab2Button.setSelected(true);
			tab2Contents.setVisibility(View.VISIBLE);
		} else if (tab == R.id.effrect_tab3) {
			this.refreshNeonTab();

			tab3Button.setSelected(true);
			tab3Contents.setVisibility(View.VISIBLE);
		} else if (tab == R.id.effrect_tab4) {
			this.refreshSolidTab();

			tab4Button.setSelected(true);
			tab4Contents.setVisibility(View.VISIBLE);
			this.checkEffectCtrl();
		} else if (tab == R.id.effrect_tab5) {
			this.refreshRotationTab();

			tab5Button.setSelected(true);
			tab5Contents.setVisibility(View.VISIBLE);
			this.checkEffectCtrl();
		}
	}

	/**
	 * Re-applies selectedTab to the highlights and visibility without reading engine values; a tab
	 * is cleared only when both its button and its content exist.
	 */
	public void refreshTap() {
		if (tab1Button != null && tab1Contents != null) {
			tab1Button.setSelected(false);
			tab1Contents.setVisibility(View.GONE);
		}
		if (tab2Button != null && tab2Contents != null) {
			tab2Button.setSelected(false);
			tab2Contents.setVisibility(View.GONE);
		}
		if (tab3Button != null && tab3Contents != null) {
			tab3Button.setSelected(false);
			tab3Contents.setVisibility(View.GONE);
		}

		if (tab5Button != null && tab5Contents != null) {
			tab5Button.setSelected(false);
			tab5Contents.setVisibility(View.GONE);
		}

		// The selected tab's button and content must exist here, which holds after initTap has
		// built it.
		if (selectedTab == R.id.effrect_tab1) {
			tab1Button.setSelected(true);
			tab1Contents.setVisibility(View.VISIBLE);
		} else if (selectedTab == R.id.effrect_tab2) {
			tab2Button.setSelected(true);
			tab2Contents.setVisibility(View.VISIBLE);
		} else if (selectedTab == R.id.effrect_tab3) {
			tab3Button.setSelected(true);
			tab3Contents.setVisibility(View.VISIBLE);
		} else if (selectedTab == R.id.effrect_tab4) {
			tab4Button.setSelected(true);
			tab4Contents.setVisibility(View.VISIBLE);
		} else if (selectedTab == R.id.effrect_tab5) {
			tab5Button.setSelected(true);
			tab5Contents.setVisibility(View.VISIBLE);
		}

		this.checkEffectCtrl();
	}

	/**
	 * Builds the shadow tab once; later calls return false. It picks one of four shadow layouts
	 * from the panel mode, DML support and extension type 29, and sets the counts that the other
	 * shadow methods use as loop bounds. For example, a non-DML document of another type gets the
	 * 2003 layout with 4 outer and 4 perspective buttons, or 0 perspective buttons in modes 16 and
	 * 2.
	 */
	public final boolean initShadowLayout() {
		if (tab1Contents != null)
			return false;

		// The stub is gone from the hierarchy after its first inflate, so the content is found by
		// its own id rather than through the stub's return value.
		ViewStub stub = (ViewStub) this.findViewById(R.id.stub_tab1_contents);
		if (stub != null) {
			stub.inflate();
		}
		tab1Contents = (LinearLayout) this.findViewById(R.id.tab1_contents);
		LayoutInflater inflater = ((Activity) _context).getLayoutInflater();

		// Has to run before the inner-button block below, which reads showShadowIn.
		updateShadowFlags();
		outerShadowCount = 9;
		perspectiveCount = 5;

		// DML variants: mode 16 uses the video layout with the 9 and 5 defaults, and type 29 uses
		// the reduced layout with 8 outer and 4 perspective buttons.
		if (supportDml) {
			if (panelMode == 16) {
				inflater.inflate(R.layout.edit_panel_kit_shape_effect_video_shadow, this.tab1Contents, true);
			} else if (documentFragment.getDocInfo().getDocExtType() == 29) {
				inflater.inflate(R.layout.edit_panel_kit_shape_effect_odt_shadow, this.tab1Contents, true);
				outerShadowCount = 8;
				perspectiveCount = 4;
			} else {
				inflater.inflate(R.layout.edit_panel_kit_shape_effect_shadow, this.tab1Contents, true);
			}
		} else {
			if (documentFragment.getDocInfo().getDocExtType() == 29) {
				inflater.inflate(R.layout.edit_panel_kit_shape_effect_odt_shadow, this.tab1Contents, true);
				outerShadowCount = 8;
			} else {
				inflater.inflate(R.layout.edit_panel_kit_shape_effect_2003_shadow, this.tab1Contents, true);
				outerShadowCount = 4;
			}
			perspectiveCount = 4;

			if (panelMode == 16 || panelMode == 2) {
				perspectiveCount = 0;
			}
		}

		shadowContainer = (LinearLayout) this.tab1Contents.findViewById(R.id.shadowMain);

		// The check box is styled by document type before its listener is attached.
		shadowNoneCheck = (CheckBox)this.tab1Contents.findViewById(R.id.shadowNone);
		GUIStyleInfo.applyLeftCheckBox(shadowNoneCheck, documentFragment.getDocInfo().getDocType());
		shadowNoneCheck.setOnCheckedChangeListener(checkedChangeListener);

		// Outer Shadow
		outerShadowButtons = new ArrayList<ImageButton>(outerShadowCount);
		// Each outer button is tagged with its position 1 to 9 so selectShadowPreset can match by
		// tag. Buttons absent from the chosen layout are skipped, so the list is only as long as
		// the layout.
		ImageButton outerButton = (ImageButton) this.tab1Contents.findViewById(R.id.shadowOut1);
		if (outerButton != null) {
			outerButton.setTag(1);
			outerShadowButtons.add(outerButton);
		}
		outerButton = (ImageButton) this.tab1Contents.findViewById(R.id.shadowOut2);
		if (outerButton != null) {
			outerButton.setTag(2);
			outerShadowButtons.add(outerButton);
		}
		outerButton = (ImageButton) this.tab1Contents.findViewById(R.id.shadowOut3);
		if (outerButton != null) {
			outerButton.setTag(3);
			outerShadowButtons.add(outerButton);
		}
		outerButton = (ImageButton) this.tab1Contents.findViewById(R.id.shadowOut4);
		if (outerButton != null) {
			outerButton.setTag(4);
			outerShadowButtons.add(outerButton);
		}
		outerButton = (ImageButton) this.tab1Contents.findViewById(R.id.shadowOut5);
		if (outerButton != null) {
			outerButton.setTag(5);
			outerShadowButtons.add(outerButton);
		}
		outerButton = (ImageButton) this.tab1Contents.findViewById(R.id.shadowOut6);
		if (outerButton != null) {
			outerButton.setTag(6);
			outerShadowButtons.add(outerButton);
		}
		outerButton = (ImageButton) this.tab1Contents.findViewById(R.id.shadowOut7);
		if (outerButton != null) {
			outerButton.setTag(7);
			outerShadowButtons.add(outerButton);
		}
		outerButton = (ImageButton) this.tab1Contents.findViewById(R.id.shadowOut8);
		if (outerButton != null) {
			outerButton.setTag(8);
			outerShadowButtons.add(outerButton);
		}
		outerButton = (ImageButton) this.tab1Contents.findViewById(R.id.shadowOut9);
		if (outerButton != null) {
			outerButton.setTag(9);
			outerShadowButtons.add(outerButton);
		}
		
		for (int i = 0; i < outerShadowButtons.size(); i++) {
			outerShadowButtons.get(i).setOnClickListener(shadowPresetListener);
		}

		// Inner Shadow
		if (showShadowIn) {
			// Inner buttons get tags 10 to 18; disableShadowOptions expects nine of them whenever
			// showShadowIn is true.
			innerShadowButtons = new ArrayList<ImageButton>(9);
			ImageButton innterButton = (ImageButton) this.tab1Contents.findViewById(R.id.shadowIn1);
			if (innterButton != null) {
				innterButton.setTag(10);
				innerShadowButtons.add(innterButton);
			}
			innterButton = (ImageButton) this.tab1Contents.findViewById(R.id.shadowIn2);
			if (innterButton != null) {
				innterButton.setTag(11);
				innerShadowButtons.add(innterButton);
			}
			innterButton = (ImageButton) this.tab1Contents.findViewById(R.id.shadowIn3);
			if (innterButton != null) {
				innterButton.setTag(12);
				innerShadowButtons.add(innterButton);
			}
			innterButton = (ImageButton) this.tab1Contents.findViewById(R.id.shadowIn4);
			if (innterButton != null) {
				innterButton.setTag(13);
				innerShadowButtons.add(innterButton);
			}
			innterButton = (ImageButton) this.tab1Contents.findViewById(R.id.shadowIn5);
			if (innterButton != null) {
				innterButton.setTag(14);
				innerShadowButtons.add(innterButton);
			}
			innterButton = (ImageButton) this.tab1Contents.findViewById(R.id.shadowIn6);
			if (innterButton != null) {
				innterButton.setTag(15);
				innerShadowButtons.add(innterButton);
			}
			innterButton = (ImageButton) this.tab1Contents.findViewById(R.id.shadowIn7);
			if (innterButton != null) {
				innterButton.setTag(16);
				innerShadowButtons.add(innterButton);
			}
			innterButton = (ImageButton) this.tab1Contents.findViewById(R.id.shadowIn8);
			if (innterButton != null) {
				innterButton.setTag(17);
				innerShadowButtons.add(innterButton);
			}
			innterButton = (ImageButton) this.tab1Contents.findViewById(R.id.shadowIn9);
			if (innterButton != null) {
				innterButton.setTag(18);
				innerShadowButtons.add(innterButton);
			}

			for (int i = 0; i < innerShadowButtons.size(); i++) {
				innerShadowButtons.get(i).setOnClickListener(shadowPresetListener);
			}
		}
		
		// Perspective
		if (perspectiveCount == 0) {
			// With no perspective buttons the caption and the 2003 perspective row are hidden and
			// perspectiveButtons stays null; loops bounded by perspectiveCount then never touch
			// it.
			TextView persView = (TextView)this.tab1Contents.findViewById(R.id.perspective_tv);
			if (persView != null) {
				persView.setVisibility(View.GONE);
			}

			LinearLayout persList2003 = (LinearLayout)this.tab1Contents.findViewById(R.id.perspective_shadow_2003);
			if (persList2003 != null) {
				persList2003.setVisibility(View.GONE);
			}

		} else {
			// Perspective buttons take tags 19 to 23, continuing the numbering used by
			// toShadowPreset.
			perspectiveButtons = new ArrayList<ImageButton>(perspectiveCount);

			ImageButton pbutton = (ImageButton) this.tab1Contents.findViewById(R.id.pers1);
			if (pbutton != null) {
				pbutton.setTag(19);
				perspectiveButtons.add(pbutton);
			}
			pbutton = (ImageButton) this.tab1Contents.findViewById(R.id.pers2);
			if (pbutton != null) {
				pbutton.setTag(20);
				perspectiveButtons.add(pbutton);
			}
			pbutton = (ImageButton) this.tab1Contents.findViewById(R.id.pers3);
			if (pbutton != null) {
				pbutton.setTag(21);
				perspectiveButtons.add(pbutton);
			}
			pbutton = (ImageButton) this.tab1Contents.findViewById(R.id.pers4);
			if (pbutton != null) {
				pbutton.setTag(22);
				perspectiveButtons.add(pbutton);
			}
			pbutton = (ImageButton) this.tab1Contents.findViewById(R.id.pers5);
			if (pbutton != null) {
				pbutton.setTag(23);
				perspectiveButtons.add(pbutton);
			}

			for (int i = 0; i < perspectiveButtons.size(); i++) {
				perspectiveButtons.get(i).setOnClickListener(shadowPresetListener);
			}
		}

		// Backgrounds are applied last, once every list that this layout uses exists.
		applyStyleTypeForShadowLayout();
		return true;
	}

	/**
	 * Builds the reflection tab once and returns false on later calls. The opacity and size wheels
	 * report to wheelHandler, and their type ids 16 and 17 are the cases updateByWheelButton
	 * switches on.
	 */
	public final boolean initReflectionLayout() {
		if (tab2Contents != null) {
			return false;
		} else {
			ViewStub stub = (ViewStub) this.findViewById(R.id.stub_tab2_contents);
			if (stub != null) {
				stub.inflate();
			}

			tab2Contents = (LinearLayout) this.findViewById(R.id.tab2_contents);
			LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
			inflater.inflate(R.layout.edit_panel_kit_shape_effect_reflect, this.tab2Contents, true);
		}

		// view
		reflectOptionList = (LinearLayout) this.tab2Contents.findViewById(R.id.reflectoptionlist);
		reflectContainer = (LinearLayout) this.tab2Contents.findViewById(R.id.reflectMain);

		// list
		if (16 == panelMode) {
			// The preset option list is visible only in mode 16.
			reflectOptionList.setVisibility(View.VISIBLE);
		} else {
			reflectOptionList.setVisibility(View.GONE);
		}

		// Transparency - Opacity
		reflectionTransWheel = (WheelButton) this.tab2Contents.findViewById(R.id.reflectTrans);
		reflectionTransWheel.setStyleType(mStyleType);
		reflectionTransWheel.initLayout(getContext(), 4, 16);
		reflectionTransWheel.addIntData(0, 100, 101, 1, 0, 10, R.string.dm_opaticy_per);
		// Passes wheelHandler as it is at this moment; it is null unless postInflate ran first.
		reflectionTransWheel.addHandler(this.wheelHandler, HANDLER_REFLCET_TRANS);
		reflectionTransWheel.postInflate();

		// Size
		reflectionSizeWheel = (WheelButton) this.tab2Contents.findViewById(R.id.reflectSize);
		reflectionSizeWheel.setStyleType(mStyleType);
		reflectionSizeWheel.initLayout(getContext(), 4, 17);
		reflectionSizeWheel.addIntData(0, 100, 101, 1, 0, 10, R.string.dm_size_per, true);
		reflectionSizeWheel.addHandler(this.wheelHandler, HANDLER_REFLCET_SIZE);
		reflectionSizeWheel.postInflate();

		// Presets are tagged 1 to 6 in display order; updateReflectionSelection indexes the list
		// directly, so it relies on all six being present in that order.
		reflectionButtons = new ArrayList<ImageButton>(reflectionOptionCount);
		ImageButton reflectOption = (ImageButton) this.tab2Contents.findViewById(R.id.reflectoption1);
		if (reflectOption != null) {
			reflectOption.setTag(1);
			reflectionButtons.add(reflectOption);
		}

		reflectOption = (ImageButton) this.tab2Contents.findViewById(R.id.reflectoption2);
		if (reflectOption != null) {
			reflectOption.setTag(2);
			reflectionButtons.add(reflectOption);
		}

		reflectOption = (ImageButton) this.tab2Contents.findViewById(R.id.reflectoption3);
		if (reflectOption != null) {
			reflectOption.setTag(3);
			reflectionButtons.add(reflectOption);
		}

		reflectOption = (ImageButton) this.tab2Contents.findViewById(R.id.reflectoption4);
		if (reflectOption != null) {
			reflectOption.setTag(4);
			reflectionButtons.add(reflectOption);
		}

		reflectOption = (ImageButton) this.tab2Contents.findViewById(R.id.reflectoption5);
		if (reflectOption != null) {
			reflectOption.setTag(5);
			reflectionButtons.add(reflectOption);
		}

		reflectOption = (ImageButton) this.tab2Contents.findViewById(R.id.reflectoption6);
		if (reflectOption != null) {
			reflectOption.setTag(6);
			reflectionButtons.add(reflectOption);
		}

		for (int i = 0; i < reflectionButtons.size(); i++) {
			reflectionButtons.get(i).setOnClickListener(reflectionPresetListener);
		}

		applyStyleTypeForReflectionLayout();
		return true;
	}

	/**
	 * Builds the neon tab once. Its color panel change callback keeps the size wheel in step: a
	 * "no color" choice disables it, and any other color re-enables it and re-sends its size
	 * before the color itself is written.
	 */
	public final boolean initNeonLayout() {
		if (tab3Contents != null) {
			return false;
		} else {
			ViewStub stub = (ViewStub) this.findViewById(R.id.stub_tab3_contents);
			if (stub != null) {
				stub.inflate();
			}

			tab3Contents = (LinearLayout) this.findViewById(R.id.tab3_contents);
			LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
			inflater.inflate(R.layout.edit_panel_kit_shape_effect_neon, this.tab3Contents, true);
		}

		neonContainer = (LinearLayout) this.tab3Contents.findViewById(R.id.neonMain);
		neonColorPanel = (CommonPanelColor) this.tab3Contents.findViewById(R.id.neonColor);
		neonColorPanel.setFragment(documentFragment);
		neonColorPanel.setType(CommonPanelColor.SHAPE_NEON_COLOR);
		neonColorPanel.setColor(0xffffffff, false);
		neonColorPanel.setStyleType(mStyleType);
		neonColorPanel.setOnChangeColorHandler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// No color: disable the neon size wheel
				if (neonColorPanel.getColor() == NONE_NEON_COLOR) {

					// When neon is off the wheel is parked at 1 and disabled; refreshNeonTab parks
					// it at 0 instead when it reads a preset of 0.
					neonSizeWheel.setData(1, false);
					neonSizeWheel.setUIEnable(false);
				} else {
					neonSizeWheel.setUIEnable(true);
					ImageAPI.getInstance().setNeonSize(neonSizeWheel.getIntData());
				}

				// The color written is msg.arg1 from the panel's message, sent after the size so
				// the engine receives both.
				ImageAPI.getInstance().setNeonColor(msg.arg1);
				return true;
			}
		});

		neonSizeWheel = (WheelButton) this.tab3Contents.findViewById(R.id.neonSize);
		neonSizeWheel.setStyleType(mStyleType);
		// Type id 18 matches the neon case in updateByWheelButton.
		neonSizeWheel.initLayout(getContext(), 4, 18);
		neonSizeWheel.addIntData(1, 100, 100, 1, 1, 10, R.string.dm_size_pt, true);
		neonSizeWheel.addHandler(this.wheelHandler, HANDLER_NEON_SIZE);
		neonSizeWheel.postInflate();
		return true;
	}

	/**
	 * Builds the bevel tab once. The twelve buttons are added by fixed id without null checks and
	 * every solid method loops a fixed 12, so the layout must hold all twelve, from solid1 to
	 * solid12.
	 */
	public final boolean initSolidLayout() {
		if (tab4Contents != null) 
			return false;
		
		ViewStub stub = (ViewStub) this.findViewById(R.id.stub_tab4_contents);
		if (stub != null) {
			stub.inflate();
		}
		
		tab4Contents = (LinearLayout) this.findViewById(R.id.tab4_contents);
		LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
		inflater.inflate(R.layout.edit_panel_kit_shape_effect_solid, this.tab4Contents, true);
		solidContainer = (LinearLayout) this.tab4Contents.findViewById(R.id.solidMain);
		
		solidNoneCheck = (CheckBox)this.tab4Contents.findViewById(R.id.solidNone);
		solidNoneCheck.setOnCheckedChangeListener(checkedChangeListener);
		
		solidButtons = new ArrayList<ImageButton>(12);
		solidButtons.add((ImageButton)this.tab4Contents.findViewById(R.id.solid1));
		solidButtons.add((ImageButton)this.tab4Contents.findViewById(R.id.solid2));
		solidButtons.add((ImageButton)this.tab4Contents.findViewById(R.id.solid3));
		solidButtons.add((ImageButton)this.tab4Contents.findViewById(R.id.solid4));
		solidButtons.add((ImageButton)this.tab4Contents.findViewById(R.id.solid5));
		solidButtons.add((ImageButton)this.tab4Contents.findViewById(R.id.solid6));
		solidButtons.add((ImageButton)this.tab4Contents.findViewById(R.id.solid7));
		solidButtons.add((ImageButton)this.tab4Contents.findViewById(R.id.solid8));
		solidButtons.add((ImageButton)this.tab4Contents.findViewById(R.id.solid9));
		solidButtons.add((ImageButton)this.tab4Contents.findViewById(R.id.solid10));
		solidButtons.add((ImageButton)this.tab4Contents.findViewById(R.id.solid11));
		solidButtons.add((ImageButton)this.tab4Contents.findViewById(R.id.solid12));
		
		for (int i=0; i < 12; i++) {
			solidButtons.get(i).setOnClickListener(solidPresetListener);
		}
		
		solidDepthWheel = (WheelButton)this.tab4Contents.findViewById(R.id.solid_depth);
		solidDepthWheel.setStyleType(mStyleType);
		// Type id 32 pairs with updateByWheelButton; the wheel is then set to 0 until
		// refreshSolidTab reads the real depth.
		solidDepthWheel.initLayout(getContext(), 4, 32);
		solidDepthWheel.addIntData(0, 200, 201, 1, 5, 10, R.string.dm_depth_pt, true);
		solidDepthWheel.addHandler(this.wheelHandler, HANDLER_3DFORMAT_DEAPTH);
		solidDepthWheel.postInflate();
		solidDepthWheel.setData(0, false);
		
		applyStyleTypeFor3DFormatLayout();
		return true;
	}
	

	/**
	 * Builds the rotation tab once; like the solid tab it needs all ten ddde buttons, because the
	 * rotation loops use a fixed 10.
	 */
	public final boolean initRotationLayout() {
		if (tab5Contents != null) 
			return false;
		
		ViewStub stub = (ViewStub) this.findViewById(R.id.stub_tab5_contents);
		if (stub != null) {
			stub.inflate();
		}
		
		tab5Contents = (LinearLayout) this.findViewById(R.id.tab5_contents);
		LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
		inflater.inflate(R.layout.edit_panel_kit_shape_effect_rotation, this.tab5Contents, true);
		rotationContainer = (LinearLayout) this.tab5Contents.findViewById(R.id.rotationMain);
		
		rotationNoneCheck = (CheckBox)this.tab5Contents.findViewById(R.id.rotationNone);
		rotationNoneCheck.setOnCheckedChangeListener(checkedChangeListener);
		
		rotationButtons = new ArrayList<ImageButton>(10);
		rotationButtons.add((ImageButton)this.tab5Contents.findViewById(R.id.ddde1));
		rotationButtons.add((ImageButton)this.tab5Contents.findViewById(R.id.ddde2));
		rotationButtons.add((ImageButton)this.tab5Contents.findViewById(R.id.ddde3));
		rotationButtons.add((ImageButton)this.tab5Contents.findViewById(R.id.ddde4));
		rotationButtons.add((ImageButton)this.tab5Contents.findViewById(R.id.ddde5));
		rotationButtons.add((ImageButton)this.tab5Contents.findViewById(R.id.ddde6));
		rotationButtons.add((ImageButton)this.tab5Contents.findViewById(R.id.ddde7));
		rotationButtons.add((ImageButton)this.tab5Contents.findViewById(R.id.ddde8));
		rotationButtons.add((ImageButton)this.tab5Contents.findViewById(R.id.ddde9));
		rotationButtons.add((ImageButton)this.tab5Contents.findViewById(R.id.ddde10));
		
		for (int i=0; i < 10; i++) {
			rotationButtons.get(i).setOnClickListener(rotationPresetListener);
		}
		
		applyStyleTypeFor3DRoatationLayout();
		return true;
	}
	
	/**
	 * Re-applies localized captions and lets each built wheel relabel itself. Tab captions and
	 * check boxes are null-checked, but shadowContainer is read directly, so this expects the
	 * shadow tab to be built.
	 */
	@Override
	public void onLocaleChanged() {
		TextView tabTV = (TextView) this.findViewById(R.id.effrect_tab1_text);
		if (tabTV != null) {
			tabTV.setText(R.string.dm_shadow);
		}

		if (shadowNoneCheck != null) {
			shadowNoneCheck.setText(R.string.dm_shadow_none);
		}

		// shadow outer, inner, perspective
		TextView shadowTV = (TextView)shadowContainer.findViewById(R.id.outter_tv);
		if (shadowTV != null) {
			shadowTV.setText(R.string.dm_outter);
		}

		shadowTV = (TextView)shadowContainer.findViewById(R.id.inner_tv);
		if (shadowTV != null) {
			shadowTV.setText(R.string.dm_inner);
		}
		
		shadowTV = (TextView)shadowContainer.findViewById(R.id.perspective_tv);
		if (shadowTV != null) {
			shadowTV.setText(R.string.dm_perspective);
		}
		
		//TAB 2
		tabTV = (TextView) this.findViewById(R.id.effrect_tab2_text);
		if (tabTV != null) {
			tabTV.setText(R.string.dm_reflect);
		}

		if (reflectionTransWheel != null) {
			reflectionTransWheel.onLocaleChanged();
		}

		if (reflectionSizeWheel != null) {
			reflectionSizeWheel.onLocaleChanged();
		}

		// TAB 3
		tabTV = (TextView) this.findViewById(R.id.effrect_tab3_text);
		if (tabTV != null) {
			tabTV.setText(R.string.dm_neon);
		}

		if (neonSizeWheel != null) {
			neonSizeWheel.onLocaleChanged();
		}
		
		// TAB 4
		tabTV = (TextView)this.findViewById(R.id.effrect_tab4_text);
		if (tabTV != null) {
			tabTV.setText(R.string.dm_solid);
		}
		
		if (solidNoneCheck != null) {
			solidNoneCheck.setText(R.string.dm_solid_none);
		}
		
		if (solidDepthWheel != null) {
			solidDepthWheel.onLocaleChanged();
		}
		
		// TAB 5
		tabTV = (TextView)this.findViewById(R.id.effrect_tab5_text);
		if (tabTV != null) {
			tabTV.setText(R.string.dm_3d_rotate);
		}
		
		if (rotationNoneCheck != null) {
			rotationNoneCheck.setText(R.string.dm_3drotation_none);
		}
	}
	
	/**
	 * Gives each reflection button the panel item background for the current style;
	 * reflectionButtons must already be built.
	 */
	public void applyStyleTypeForReflectionLayout() {
		int resId = GUIStyleInfo.getPanelItemBGRes(mStyleType);
		for (ImageButton imgBtn : reflectionButtons) {
			imgBtn.setBackgroundResource(resId);
		}
	}

	/**
	 * Applies the same background to the shadow buttons, skipping any list that this layout never
	 * built.
	 */
	public void applyStyleTypeForShadowLayout() {
		int resId = GUIStyleInfo.getPanelItemBGRes(mStyleType);
		if (outerShadowButtons != null) {
			for (ImageButton imgBtn : outerShadowButtons) {
				imgBtn.setBackgroundResource(resId);
			}
		}
		
		if (innerShadowButtons != null) {
			for (ImageButton imgBtn : innerShadowButtons) {
				imgBtn.setBackgroundResource(resId);
			}
		}
		
		if (perspectiveButtons != null) {
			for (ImageButton imgBtn : perspectiveButtons) {
				imgBtn.setBackgroundResource(resId);
			}
		}
	}

	/**
	 * Owner callback, invoked after a "none" box toggles and after each solid or rotation tab
	 * refresh.
	 */
	public interface PanelEffectButtonListener {

		public void onCheckCtrl();
	}

	/**
	 * Sets the "none" box's left drawable and the bevel buttons' backgrounds from mStyleType.
	 */
	public void applyStyleTypeFor3DFormatLayout() {
		int resId = GUIStyleInfo.getCheckBoxRes(mStyleType);
		solidNoneCheck.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		
		resId = GUIStyleInfo.getPanelItemBGRes(mStyleType);
		for (ImageButton imgBtn : solidButtons) {
			imgBtn.setBackgroundResource(resId);
		}
	}
	
	/**
	 * Sets the "none" box's left drawable and the rotation buttons' backgrounds from mStyleType.
	 */
	public void applyStyleTypeFor3DRoatationLayout() {
		int resId = GUIStyleInfo.getCheckBoxRes(mStyleType);
		rotationNoneCheck.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		
		resId = GUIStyleInfo.getPanelItemBGRes(mStyleType);
		for (ImageButton imgBtn : rotationButtons) {
			imgBtn.setBackgroundResource(resId);
		}
	}
	
	/**
	 * Creates wheelHandler, which turns wheel messages into engine writes: msg.what picks the
	 * setting and msg.arg1 carries the value. Reflection changes then re-evaluate which preset
	 * button matches, while neon size and depth reload their tab through cmdUI. The no-argument
	 * Handler binds to the calling thread's Looper, so call this on the UI thread before any wheel
	 * is built.
	 */
	public void postInflate() {
		wheelHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case HANDLER_REFLCET_TRANS:
					ImageAPI.getInstance().setReflectionOpacity(msg.arg1);
					updateReflectionSelection();
					break;
				case HANDLER_REFLCET_SIZE:
					ImageAPI.getInstance().setReflectionSize(msg.arg1);
					updateReflectionSelection();
					break;
				case HANDLER_NEON_SIZE:
					ImageAPI.getInstance().setNeonSize(msg.arg1);
					ShapeEffectButton.this.cmdUI(R.id.effrect_tab3);
					break;
				case HANDLER_3DFORMAT_DEAPTH:
					ShapeAPI.getInstance().set3dFormatDepth(msg.arg1);
					ShapeEffectButton.this.cmdUI(R.id.effrect_tab4);
					break;
				}
			}
		};

	}
	
	/**
	 * Mode 9 never builds the solid or rotation tab buttons, so their availability check is
	 * skipped there.
	 */
	public void checkEffectCtrl() {
		if (panelMode == 9) {
			return;
		}
		checkSupport3D();
	}

	/**
	 * Turns off inner shadows for mode 16, for non-DML panels and for extension type 29. It never
	 * sets the flag back to true, so once cleared it stays off for this view.
	 */
	public final void updateShadowFlags() {
		if (panelMode == 16) {
			showShadowIn = false;
		}

		if (!supportDml) {
			showShadowIn = false;
		}

		if (documentFragment.getDocInfo().getDocExtType() == 29) {
			showShadowIn = false;
		}
	}

	public boolean getShowShadowIn() {
		return showShadowIn;
	}

	/**
	 * Enables or dims the two 3D tabs from what the gesture processor reports. Rotation needs 3D
	 * support and an extension type other than 29, and bevel also needs 3D bevel support. Disabled
	 * parts drop to 0.3 alpha, lose their tab highlight and stop taking input; the controls inside
	 * a tab are touched only if that tab has been built.
	 */
	public void checkSupport3D() {
		// Any exception, including a failed cast of the fragment or its gesture processor, is
		// printed, and the rest of the update is skipped.
		try {
			if (((EvEditGestureProc) ((EvBaseViewerFragment) documentFragment).getScreenView().getGestureProc()).isSupport3D()
					&& documentFragment.getDocInfo().getDocExtType() != 29) {
				if (tab5Button != null) {
					tab5Button.setEnabled(true);
					tab5Button.setAlpha(1f);
					if (rotationNoneCheck != null) {
						rotationNoneCheck.setEnabled(true);
						rotationNoneCheck.setAlpha(1f);
						// The rotation grid is re-enabled only while "none" is unchecked, so an
						// active "none" keeps it dimmed.
						if (!rotationNoneCheck.isChecked()) {
							rotationContainer.setEnabled(true);
							rotationContainer.setAlpha(1f);
						}
					}
				}
				
				if (((EvEditGestureProc) ((EvBaseViewerFragment) documentFragment).getScreenView().getGestureProc()).isSupport3DBevel()) {
					if (tab4Button != null) {
						tab4Button.setEnabled(true);
						tab4Button.setAlpha(1f);
						if (solidNoneCheck != null) {
							solidNoneCheck.setEnabled(true);
							solidNoneCheck.setAlpha(1f);
							if (!solidNoneCheck.isChecked()) {
								solidContainer.setEnabled(true);
								solidContainer.setAlpha(1f);
								solidDepthWheel.setUIEnable(true);
							} else 
								solidDepthWheel.setUIEnable(false);
						}
					}
				} else {
					// Without bevel support the solid tab is deselected and disabled, even though
					// 3D rotation stays available.
					if (tab4Button != null) {
						if (tab4Button.isSelected())
							tab4Button.setSelected(false);
						tab4Button.setEnabled(false);
						if (solidNoneCheck != null) {
							solidNoneCheck.setEnabled(false);
							solidNoneCheck.setAlpha(0.3f);
							solidContainer.setEnabled(false);
							solidContainer.setAlpha(0.3f);
							solidDepthWheel.setUIEnable(false);
						}
					}
				}
			} else {
				if (tab5Button != null) {
					if (tab5Button.isSelected())
						tab5Button.setSelected(false);
					tab5Button.setEnabled(false);
					if (rotationNoneCheck != null) {
						rotationNoneCheck.setEnabled(false);
						rotationNoneCheck.setAlpha(0.3f);
						rotationContainer.setEnabled(false);
						rotationContainer.setAlpha(0.3f);
					}
				}
				if (tab4Button != null) {
					if (tab4Button.isSelected())
						tab4Button.setSelected(false);
					tab4Button.setEnabled(false);
					if (solidNoneCheck != null) {
						solidNoneCheck.setEnabled(false);
						solidNoneCheck.setAlpha(0.3f);
						solidContainer.setEnabled(false);
						solidContainer.setAlpha(0.3f);
						solidDepthWheel.setUIEnable(false);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public void setStyleType(StyleType style) {
		mStyleType = style;
	}

	public void setPanelEffectButtonListener(PanelEffectButtonListener listener) {
		this.effectButtonListener = listener;
	}

	/**
	 * Decodes the 1–23 positions shared with the button tags; 0 or any other value yields NONE.
	 * For example, 21 gives PERSPECTIVE_BOTTOM, the third perspective button.
	 */
	public final ObjectShadow toShadowPreset(int type) {
		ObjectShadow preset = ObjectShadow.NONE;
		switch (type) {
		case 0:
			break;

		case 1:
			preset = ObjectShadow.OFFSET_LEFT_TOP;
			break;

		case 2:
			preset = ObjectShadow.OFFSET_TOP;
			break;

		case 3:
			preset = ObjectShadow.OFFSET_RIGHT_TOP;
			break;

		case 4:
			preset = ObjectShadow.OFFSET_LEFT;
			break;

		case 5:
			preset = ObjectShadow.OFFSET_CENTER;
			break;

		case 6:
			preset = ObjectShadow.OFFSET_RIGHT;
			break;

		case 7:
			preset = ObjectShadow.OFFSET_LEFT_BOTTOM;
			break;

		case 8:
			preset = ObjectShadow.OFFSET_BOTTOM;
			break;

		case 9:
			preset = ObjectShadow.OFFSET_RIGHT_BOTTOM;
			break;

		case 10:
			preset = ObjectShadow.INSIDE_LEFT_TOP;
			break;

		case 11:
			preset = ObjectShadow.INSIDE_TOP;
			break;

		case 12:
			preset = ObjectShadow.INSIDE_RIGHT_TOP;
			break;

		case 13:
			preset = ObjectShadow.INSIDE_LEFT;
			break;

		case 14:
			preset = ObjectShadow.INSIDE_CENTER;
			break;

		case 15:
			preset = ObjectShadow.INSIDE_RIGHT;
			break;

		case 16:
			preset = ObjectShadow.INSIDE_LEFT_BOTTOM;
			break;

		case 17:
			preset = ObjectShadow.INSIDE_BOTTOM;
			break;

		case 18:
			preset = ObjectShadow.INSIDE_RIGHT_BOTTOM;
			break;

		case 19:
			preset = ObjectShadow.PERSPECTIVE_UPPER_LEFT;
			break;

		case 20:
			preset = ObjectShadow.PERSPECTIVE_UPPER_RIGHT;
			break;

		case 21:
			preset = ObjectShadow.PERSPECTIVE_BOTTOM;
			break;

		case 22:
			preset = ObjectShadow.PERSPECTIVE_LOWER_LEFT;
			break;

		case 23:
			preset = ObjectShadow.PERSPECTIVE_LOWER_RIGHT;
			break;
		}

		return preset;
	}
	
	/**
	 * Decodes positions 1 to 6; 0 or an unknown value returns null rather than a NONE constant,
	 * and that null is what reaches VideoAPI.
	 */
	public final ObjectReflection toReflectionPreset(int type) {
		ObjectReflection preset = null;
		switch (type) {
		case 0:
			break;
		case 1:
			preset = ObjectReflection.SHAPE_REFLECT_STYLE1;
			break;
		case 2:
			preset = ObjectReflection.SHAPE_REFLECT_STYLE2;
			break;
		case 3:
			preset = ObjectReflection.SHAPE_REFLECT_STYLE3;
			break;
		case 4:
			preset = ObjectReflection.SHAPE_REFLECT_STYLE4;
			break;
		case 5:
			preset = ObjectReflection.SHAPE_REFLECT_STYLE5;
			break;
		case 6:
			preset = ObjectReflection.SHAPE_REFLECT_STYLE6;
			break;
		default:
			break;
		}
		return preset;
	}
	
	/**
	 * Inverse of rotationPresetListener: returns the list index of current3dRotation. AXIS_2_LEFT,
	 * NONE and any unlisted value all give 0, so callers must handle NONE first, as
	 * updateRotationSelection does.
	 */
	private int get3DRotationButtonIndex() {
		int index = 0;
		switch (current3dRotation) {
		case AXIS_1_RIGHT:
			index = 1;
			break;
		case ISOMETRIC_LEFT_DOWN:
			index = 2;
			break;
		case ISOMETRIC_RIGHT_UP:
			index = 3;
			break;
		case AXIS_1_LEFT:
			index = 4;
			break;
		case AXIS_2_RIGHT:
			index = 5;
			break;
		case ISOMETRIC_TOP_UP:
			index = 6;
			break;
		case ISOMETRIC_BOTTOM_DOWN:
			index = 7;
			break;
		case AXIS_2_TOP:
			index = 8;
			break;
		case AXIS_1_TOP:
			index = 9;
			break;
		default:
			break;
		}
		return index;
	}

	/*
	 * Opacity 50과 각 Size 값에 해당하는 reflection preset 버튼을 선택 표시한다.
	 */
	public final void updateReflectionSelection() {
		// Needs the six-button list. For example, opacity 50 with size 45 selects index 2,
		// reflectoption3, while opacity 50 with size 40, or any other opacity, leaves every button
		// deselected.
		if (reflectionButtons == null)
			return;

		for (int i = 0; i < reflectionButtons.size(); i++) {
			reflectionButtons.get(i).setSelected(false);
		}

		int iOpacity = 0;
		int iSize = 0;

		if (reflectionTransWheel != null)
			iOpacity = reflectionTransWheel.getIntData();
		if (reflectionSizeWheel != null)
			iSize = reflectionSizeWheel.getIntData();

		if (iOpacity == 50) {
			// size
			switch (iSize) {
			case 15:
				reflectionButtons.get(0).setSelected(true);
				break;
			case 30:
				reflectionButtons.get(1).setSelected(true);
				break;
			case 45:
				reflectionButtons.get(2).setSelected(true);
				break;
			case 60:
				reflectionButtons.get(3).setSelected(true);
				break;
			case 75:
				reflectionButtons.get(4).setSelected(true);
				break;
			case 90:
				reflectionButtons.get(5).setSelected(true);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Highlights the button whose view id matches the engine's current preset, then copies
	 * transparency and size into the wheels. An unmatched preset keeps itemId 0, which no
	 * generated view id equals, so every button ends up deselected; the reflection tab must be
	 * built.
	 */
	public final void refreshReflectionTab() {
		ObjectReflection type = ShapeAPI.getInstance().getReflectionPreset();
		int itemId = 0;

		switch (type) {
		case SHAPE_REFLECT_STYLE1:
			itemId = R.id.reflectoption1;
			break;
		case SHAPE_REFLECT_STYLE2:
			itemId = R.id.reflectoption2;
			break;
		case SHAPE_REFLECT_STYLE3:
			itemId = R.id.reflectoption3;
			break;
		case SHAPE_REFLECT_STYLE4:
			itemId = R.id.reflectoption4;
			break;
		case SHAPE_REFLECT_STYLE5:
			itemId = R.id.reflectoption5;
			break;
		case SHAPE_REFLECT_STYLE6:
			itemId = R.id.reflectoption6;
			break;
		default:
			break;
		}

		// Preset
		if (reflectionButtons != null) {
			for (int i = 0; i < reflectionButtons.size(); i++) {
				ImageButton reflectbtn = reflectionButtons.get(i);
				if (reflectbtn.getId() == itemId) {
					reflectbtn.setSelected(true);
				} else {
					reflectbtn.setSelected(false);
				}
			}
		}

		// value
		ReflectionInfo itemInfo = ShapeAPI.getInstance().getReflectionInfo();
		// nSize is narrowed to int before it reaches the wheel.
		setReflectionValues(itemInfo.nTransparency, (int)itemInfo.nSize);
	}

	/**
	 * Undims the reflection area and enables both wheels with the given values.
	 */
	public final void setReflectionValues(int trans, int size) {
		reflectContainer.setAlpha(1f);

		reflectionTransWheel.setData(trans, false);
		reflectionSizeWheel.setData(size, false);
		reflectionTransWheel.setEnabled(true);
		reflectionSizeWheel.setEnabled(true);
	}

	/**
	 * Counterpart of setReflectionValues: dims the area, then zeroes and disables both wheels.
	 */
	public final void disableReflectionControls() {
		reflectContainer.setAlpha(0.3f);
		reflectionTransWheel.setData(0, false);
		reflectionSizeWheel.setData(0, false);
		reflectionTransWheel.setEnabled(false);
		reflectionSizeWheel.setEnabled(false);
	}

	/**
	 * Reads the engine's shadow style and converts it to the 1–23 position used by the tags. The
	 * labeled block lets each match jump straight out, and NONE or any unlisted style leaves 0.
	 * For example, INSIDE_TOP gives 11, which highlights shadowIn2.
	 */
	public final void refreshShadowTab() {
		int selectedPos = 0;

		lookup: {
			ObjectShadow type = ShapeAPI.getInstance().getShadowStyle();

			// outer
			if (type == ObjectShadow.OFFSET_LEFT) {
				selectedPos = 4;
				break lookup;
			} else if (type == ObjectShadow.OFFSET_RIGHT) {
				selectedPos = 6;
				break lookup;
			} else if (type == ObjectShadow.OFFSET_TOP) {
				selectedPos = 2;
				break lookup;
			} else if (type == ObjectShadow.OFFSET_BOTTOM) {
				selectedPos = 8;
				break lookup;
			} else if (type == ObjectShadow.OFFSET_RIGHT_BOTTOM) {
				selectedPos = 9;
				break lookup;
			} else if (type == ObjectShadow.OFFSET_LEFT_BOTTOM) {
				selectedPos = 7;
				break lookup;
			} else if (type == ObjectShadow.OFFSET_RIGHT_TOP) {
				selectedPos = 3;
				break lookup;
			} else if (type == ObjectShadow.OFFSET_LEFT_TOP) {
				selectedPos = 1;
				break lookup;
			} else if (type == ObjectShadow.OFFSET_CENTER) {
				selectedPos = 5;
				break lookup;
			}

			// and .Inner
			else if (type == ObjectShadow.INSIDE_LEFT) {
				selectedPos = 13;
				break lookup;
			} else if (type == ObjectShadow.INSIDE_RIGHT) {
				selectedPos = 15;
				break lookup;
			} else if (type == ObjectShadow.INSIDE_TOP) {
				selectedPos = 11;
				break lookup;
			} else if (type == ObjectShadow.INSIDE_BOTTOM) {
				selectedPos = 17;
				break lookup;
			} else if (type == ObjectShadow.INSIDE_RIGHT_BOTTOM) {
				selectedPos = 18;
				break lookup;
			} else if (type == ObjectShadow.INSIDE_LEFT_BOTTOM) {
				selectedPos = 16;
				break lookup;
			} else if (type == ObjectShadow.INSIDE_RIGHT_TOP) {
				selectedPos = 12;
				break lookup;
			} else if (type == ObjectShadow.INSIDE_LEFT_TOP) {
				selectedPos = 10;
				break lookup;
			} else if (type == ObjectShadow.INSIDE_CENTER) {
				selectedPos = 14;
				break lookup;
			}

			// and .Perspective
			if (type == ObjectShadow.PERSPECTIVE_UPPER_LEFT) {
				selectedPos = 19;
				break lookup;
			} else if (type == ObjectShadow.PERSPECTIVE_UPPER_RIGHT) {
				selectedPos = 20;
				break lookup;
			} else if (type == ObjectShadow.PERSPECTIVE_BOTTOM) {
				selectedPos = 21;
				break lookup;
			} else if (type == ObjectShadow.PERSPECTIVE_LOWER_LEFT) {
				selectedPos = 22;
				break lookup;
			} else if (type == ObjectShadow.PERSPECTIVE_LOWER_RIGHT) {
				selectedPos = 23;
				break lookup;
			}
		}

		// preset
		if (shadowNoneCheck != null && checkedChangeListener != null) {
			// listener를 떼어 두고 상태만 갱신한다.
			shadowNoneCheck.setOnCheckedChangeListener(null);

			// Position 0 greys the whole tab; any other position highlights the button carrying
			// that tag.
			if (selectedPos == 0)
				disableShadowOptions();

			else
				selectShadowPreset(selectedPos);

			shadowNoneCheck.setOnCheckedChangeListener(checkedChangeListener);
		}
	}

	/**
	 * Checks "none", dims the area, and deselects and disables each shadow button, using
	 * outerShadowCount, perspectiveCount and a fixed 9 inner buttons as bounds. It is called from
	 * the "none" listener, and from refreshShadowTab with that listener detached.
	 */
	public final void disableShadowOptions() { // only used NONE case
		shadowNoneCheck.setChecked(true);
		shadowContainer.setAlpha(0.3f);

		// outer
		for (int i = 0; i < outerShadowCount; i++) {
			outerShadowButtons.get(i).setSelected(false);
			outerShadowButtons.get(i).setEnabled(false);
		}

		// inner
		if (showShadowIn) {
			for (int i = 0; i < 9; i++) {
				innerShadowButtons.get(i).setSelected(false);
				innerShadowButtons.get(i).setEnabled(false);
			}
		}

		// Perspective
		for (int i = 0; i < perspectiveCount; i++) {
			perspectiveButtons.get(i).setSelected(false);
			perspectiveButtons.get(i).setEnabled(false);
		}
	}

	/**
	 * Unchecks "none", enables each shadow button and highlights only the one whose tag equals
	 * selectedPos. A position with no button in the layout, such as an inner preset when
	 * showShadowIn is false, highlights nothing.
	 */
	public final void selectShadowPreset(int selectedPos) {
		// highlight
		shadowNoneCheck.setChecked(false);
		shadowContainer.setAlpha(1f);

		// outer
		for (int i = 0; i < outerShadowButtons.size(); i++) {
			ImageButton btn = outerShadowButtons.get(i);

			btn.setSelected(false);
			btn.setEnabled(true);

			// The Integer tag is unboxed before ==, so the numbers are compared, not the objects.
			if (btn.getTag() != null && btn.getTag() instanceof Integer && ((Integer) btn.getTag()) == selectedPos)
				btn.setSelected(true);
		}

		// inner
		if (showShadowIn) {
			for (int i = 0; i < innerShadowButtons.size(); i++) {
				ImageButton btn = innerShadowButtons.get(i);

				innerShadowButtons.get(i).setSelected(false);
				innerShadowButtons.get(i).setEnabled(true);

				if (btn.getTag() != null && btn.getTag() instanceof Integer && ((Integer) btn.getTag()) == selectedPos)
					btn.setSelected(true);
			}
		}

		// Perspective
		for (int i = 0; i < perspectiveCount; i++) {
			ImageButton btn = perspectiveButtons.get(i);

			btn.setSelected(false);
			btn.setEnabled(true);

			if (btn.getTag() != null && btn.getTag() instanceof Integer && ((Integer) btn.getTag()) == selectedPos)
				btn.setSelected(true);
		}
	}

	/**
	 * Modes 2 and 19 have no solid tab, so nothing is read there. Otherwise the old highlight is
	 * cleared, the engine's bevel preset and depth are loaded, and updateSolidSelection redraws
	 * the tab with the "none" listener detached so its setChecked does not write back.
	 */
	public final void refreshSolidTab() {
		if (panelMode == 2 || panelMode == 19) {
			return;
		}
		
		solid3dFormat = Object3dFormat.NONE;
		resetSolidState();
		
		if (solidDepthWheel != null) {
			solidDepthWheel.setAlwaysReport(true);
		}
		
		solid3dFormat = ShapeAPI.getInstance().get3dFormatPreset();
		if (solidDepthWheel != null) {
			solidDepthWheel.setData((int)ShapeAPI.getInstance().get3dFormatDepth(), false);
		}
		
		solidNoneCheck.setOnCheckedChangeListener(null);
		updateSolidSelection();
		checkEffectCtrl();
		
		if (effectButtonListener != null) {
			effectButtonListener.onCheckCtrl();
		}
		solidNoneCheck.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	/**
	 * Unchecks "none" silently by detaching the listener for the setChecked call, undims the grid
	 * and clears all twelve highlights; the enabled state is left to the caller.
	 */
	public final void resetSolidState() {
		solidNoneCheck.setOnCheckedChangeListener(null);
		solidNoneCheck.setChecked(false);
		solidNoneCheck.setOnCheckedChangeListener(checkedChangeListener);
		solidContainer.setAlpha(1f);
		
		for (int i=0; i < 12; i++) {
			solidButtons.get(i).setSelected(false);
		}
	}

	/**
	 * Draws solid3dFormat: NONE checks "none" and disables the grid; otherwise the grid is enabled
	 * and the button at ordinal()-1 is highlighted. That index assumes NONE is the enum's first
	 * constant, followed by the twelve presets in solid1..solid12 order, so CIRCLE at ordinal 1
	 * maps to index 0.
	 */
	public final void updateSolidSelection() {
		if (solid3dFormat == Object3dFormat.NONE) {
			solidNoneCheck.setChecked(true);
			solidContainer.setAlpha(0.3f);
			for (int i=0; i < 12; i++) {
				solidButtons.get(i).setSelected(false);
				solidButtons.get(i).setEnabled(false);
			}
		} else {
			solidNoneCheck.setChecked(false);
			solidContainer.setAlpha(1f);
			for (int i=0; i < 12; i++) {
				solidButtons.get(i).setEnabled(true);
			}
			
			solidButtons.get(solid3dFormat.ordinal()-1).setSelected(true);
		}
	}
	
	/**
	 * Called from the "none" listener. Enabling while solid3dFormat is still NONE changes nothing,
	 * which is why the listener replaces NONE with CIRCLE before it calls this.
	 */
	public final void setSolidEnabled(boolean enabled) {
		if (!enabled) {
			solidNoneCheck.setChecked(true);
			solidContainer.setAlpha(0.3f);
			for (int i=0; i < 12; i++) {
				solidButtons.get(i).setSelected(false);
				solidButtons.get(i).setEnabled(false);
			}
		} else {
			if (solid3dFormat != Object3dFormat.NONE) {
				solidNoneCheck.setChecked(false);
				solidContainer.setAlpha(1f);
				for (int i=0; i < 12; i++) {
					solidButtons.get(i).setEnabled(true);
				}
				
				solidButtons.get(solid3dFormat.ordinal()-1).setSelected(true);
			}
		}
	}
	
	/**
	 * Loads the engine rotation into current3dRotation, clears the highlights and redraws.
	 * updateRotationSelection reattaches the "none" listener at its end, so the detach here covers
	 * only the setChecked inside it.
	 */
	public final void refreshRotationTab() {
		current3dRotation = ShapeAPI.getInstance().get3dRotationPreset();
		resetRotationState();
		
		rotationNoneCheck.setOnCheckedChangeListener(null);
		updateRotationSelection();
		checkEffectCtrl();
		if (effectButtonListener != null) {
			effectButtonListener.onCheckCtrl();
		}
		rotationNoneCheck.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	public final void resetRotationState() {
		rotationNoneCheck.setOnCheckedChangeListener(null);
		rotationNoneCheck.setChecked(false);
		rotationNoneCheck.setOnCheckedChangeListener(checkedChangeListener);
		rotationContainer.setAlpha(1f);
		
		for (int i=0; i < 10; i++) {
			rotationButtons.get(i).setSelected(false);
		}
	}
	
	/**
	 * NONE checks "none", then dims and disables the ten buttons; otherwise they are enabled and
	 * the button from get3DRotationButtonIndex is highlighted. Either way the rotation tab button
	 * ends up selected and the "none" listener attached.
	 */
	public final void updateRotationSelection() {
		if (current3dRotation == Object3dRotation.NONE) {
			rotationNoneCheck.setChecked(true);
			rotationContainer.setAlpha(0.3f);
			for (int i=0; i < 10; i++) {
				rotationButtons.get(i).setSelected(false);
				rotationButtons.get(i).setEnabled(false);
			}
		} else {
			for (int i=0; i < 10; i++) {
				rotationButtons.get(i).setEnabled(true);
			}
			
			rotationButtons.get(get3DRotationButtonIndex()).setSelected(true);
			rotationContainer.setAlpha(1.0f);
		}
		
		tab5Button.setSelected(true);
		rotationNoneCheck.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	/**
	 * A preset of 0 means no neon: the size wheel shows 0 and is disabled, and the color panel is
	 * set to 0, the same NONE_NEON_COLOR value its callback tests. Otherwise the size and color
	 * come from NeonInfo, narrowed to int.
	 */
	public final void refreshNeonTab() {
		NeonInfo neonInfo = ShapeAPI.getInstance().getNeonInfo();
		
		if (neonInfo.nPreset == 0) {
			neonSizeWheel.setData(0, false);
			neonSizeWheel.setUIEnable(false);
			neonColorPanel.setColor(0, false);
		} else {
			neonSizeWheel.setUIEnable(true);
			neonSizeWheel.setData((int)neonInfo.nSize, false);
			neonColorPanel.setColor((int)neonInfo.nColor, false);
		}
		
	}
}
