/*
 * A LinearLayout panel that edits paragraph spacing: the space before and after a paragraph, and
 * the line spacing, either as one of three preset multiples or as a typed value (percentage, at
 * least, fixed, multiple) set on a wheel. initLayer must run first, because it stores the
 * fragment, looks up and wires the widgets, then styles them; postInflate and onLayout then create
 * the handlers the wheels report to. cmdUI copies the engine's current paragraph attributes into
 * the controls, and user input goes back out through TextAPI setters. paraAttInfo is the snapshot
 * shared by these paths, replaced on each read.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.WheelButtonColumnCustom;
import com.privenex.polarisoffice6.panel.EditPanelCommand;

/**
 * Both constructors inflate the same layout, but no child is looked up until initLayer.
 */
public class PanelKitSpacing extends LinearLayout implements LocaleChangeListener, EvBaseE.EV_WHEEL_BUTTON_TYPE, EvEditConstants.EV_PARAGRAPH_MASK
{
	public PanelKitSpacing(Context context)
	{
		super(context);
		
		// Inflate Layout
		LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the layout's children its own, so the later findViewById
		// calls find them.
		layoutInflater.inflate(R.layout.edit_panel_kit_spacing, this, true);
	}

	public PanelKitSpacing(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Inflate Layout
		LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.edit_panel_kit_spacing, this, true);
	}

	// 테마 지원을 위해 컨트롤들을 현재 스타일에 맞춰서 설정
	public void applyStyleType() {
		// 줄 간격 버튼 모양 설정
		GUIStyleInfo.applyMultiLeftButtonBackground(singleSpacingButton, styleType);
		GUIStyleInfo.applyMultiCenterButtonBackground(singleHalfSpacingButton, styleType);
		GUIStyleInfo.applyMultiRightButtonBackground(doubleSpacingButton, styleType);

		// The radio buttons are looked up on each call rather than kept in fields;
		// documentFragment must already be set by initLayer or the doc type checks below throw.
		RadioButton typePercentage = (RadioButton)findViewById(R.id.line_type_percentage);
		RadioButton typeMinimum = (RadioButton)findViewById(R.id.line_type_min);
		RadioButton typeFixed = (RadioButton)findViewById(R.id.line_type_fix);
		RadioButton typeExact = (RadioButton)findViewById(R.id.line_type_multiple);

		// 라디오 버튼 모양 설정
		GUIStyleInfo.applyMultiTopButtonBackground(typePercentage, styleType);
		GUIStyleInfo.applyMultiMiddleButtonBackground(typeMinimum, styleType);
		GUIStyleInfo.applyMultiMiddleButtonBackground(typeFixed, styleType);
		GUIStyleInfo.applyMultiBottomButtonBackground(typeExact, styleType);
		// Hidden line types move the top background to the first visible button
		if (documentFragment.getDocInfo().getDocType() == 3) {
			// Matches initWidgets: doc type 3 hides percentage and at least, so fixed is first;
			// doc type 1 hides only percentage, so at least is first.
			GUIStyleInfo.applyMultiTopButtonBackground(typeFixed, styleType);
		} else if (documentFragment.getDocInfo().getDocType() == 1) {
			GUIStyleInfo.applyMultiTopButtonBackground(typeMinimum, styleType);
		}

		// The same radio drawable goes on the left of all four buttons; the zeros leave the other
		// sides without a drawable.
		int radioBackgroundId = GUIStyleInfo.getRadioRes(styleType);
		typePercentage.setCompoundDrawablesWithIntrinsicBounds(radioBackgroundId, 0, 0, 0);
		typeMinimum.setCompoundDrawablesWithIntrinsicBounds(radioBackgroundId, 0, 0, 0);
		typeFixed.setCompoundDrawablesWithIntrinsicBounds(radioBackgroundId, 0, 0, 0);
		typeExact.setCompoundDrawablesWithIntrinsicBounds(radioBackgroundId, 0, 0, 0);
	}

	/**
	 * The wheels must already be found by initWidgets. scheduleRefreshParaAtt needs
	 * refreshHandler, which is created here.
	 */
	public void postInflate() {
		refreshHandler = new Handler();

		paraBeforeWheel.postInflate();

		paraAfterWheel.postInflate();

		lineSpacingWheel.postInflate();
	}

	/**
	 * Setup views
	 */
	private void initWidgets()
	{
		// Update paragraph attribute info
		paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();

		// Paragraph spacing wheel
		paraBeforeWheel = (WheelButton)findViewById(R.id.fontParaSpacing_before);
		// The style is set before initLayout so the wheel is laid out with it.
		paraBeforeWheel.setStyleType(styleType);
		// The third argument, 9 here, 10 for the after wheel and 8 for the line spacing wheel,
		// matches the buttonType cases in updateByWheelButton.
		paraBeforeWheel.initLayout(getContext(), 4, 9);
		paraBeforeWheel.setTitle(R.string.dm_para_before_pt, 0);
		// The before wheel covers 0 to 316 and starts from the engine's current top value; the
		// after wheel below does the same with the bottom value.
		paraBeforeWheel.addIntData(MIN_BSPACE, MAX_BSPACE, MAX_BSPACE+1, 1, paraAttInfo.a_ParaTopValue, 5, R.string.dm_para_before_pt, false);
		
		paraAfterWheel = (WheelButton)findViewById(R.id.fontParaSpacing_after);
		paraAfterWheel.setStyleType(styleType);
		paraAfterWheel.initLayout(getContext(), 4, 10);
		paraAfterWheel.setTitle(R.string.dm_para_after_pt, 0);
		paraAfterWheel.addIntData(MIN_ASPACE, MAX_ASPACE, MAX_ASPACE+1, 1, paraAttInfo.a_ParaBottomValue, 5, R.string.dm_para_after_pt, true);
		
		lineSpacingUnitView = (TextView) findViewById(R.id.line_spacing_uint_textview);
		
		lineSpacingWheel = (WheelButtonColumnCustom) findViewById(R.id.fontParaSpacing_linespacing);
		lineSpacingWheel.setStyleType(styleType);
		lineSpacingWheel.initLayout(getContext(), 4, 8);
		
		singleSpacingButton = (Button) findViewById(R.id.button_single);
		singleSpacingButton.setOnClickListener(spacingButtonListener);
		singleHalfSpacingButton = (Button) findViewById(R.id.button_single_half);
		singleHalfSpacingButton.setOnClickListener(spacingButtonListener);
		doubleSpacingButton = (Button) findViewById(R.id.button_double);
		doubleSpacingButton.setOnClickListener(spacingButtonListener);
		
		lineTypeGroup = (RadioGroup) findViewById(R.id.rg_line_type);
		lineTypeGroup.setOnCheckedChangeListener(lineTypeChangeListener);

		// 문서 종류에 따라 지원하지 않는 줄 간격 종류는 숨김
		if (documentFragment.getDocInfo().getDocType() == 3) {
			// Other doc types show all four line types.
			findViewById(R.id.line_type_percentage).setVisibility(View.GONE);
			findViewById(R.id.line_type_min).setVisibility(View.GONE);
		} else if(documentFragment.getDocInfo().getDocType() == 1) {
			findViewById(R.id.line_type_percentage).setVisibility(View.GONE);
		}

		// Until cmdUI or a radio change calls setLineTypeColumn, the wheel shows the multiple
		// column, 0.25 to 100.
		lineSpacingWheel.initColumnFloat2(minPercentSpacing, maxPercentSpacing, minPercentSpacing, percentSpacingStep, R.string.dm_para_line_spacing_percent);
		lineSpacingWheel.setTitleVisibility(View.GONE);
		
		lineTypeValuesView = (TextView) findViewById(R.id.line_type_values);
		
		return;
	}

	// 잦은 호출 최소화용 Runnable & Handler
	private void scheduleRefreshParaAtt() {
		// Runnable이 없으면 생성
		if ( null == refreshRunnable )
			refreshRunnable = new Runnable() {
				// The first call only creates this runnable and posts nothing. Each later call
				// cancels any pending run and posts it again UPDATE_WAIT_TIME (500 ms) later, so a
				// burst of calls gives one refresh, 500 ms after the last.
				@Override
				public void run() {
					// Only the before and after wheels are synced here; the line spacing values
					// are only logged.
					paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
					CMLog.v("WWWW","LS Uint:"+ paraAttInfo.a_LineSpace +"LS Value"+paraAttInfo.a_LineSpaceValue+","+ lineSpacingWheel.getIntData());
					// set Values
					if (paraBeforeWheel.getIntData() != paraAttInfo.a_ParaTopValue)
						paraBeforeWheel.setData(paraAttInfo.a_ParaTopValue, false);
					if (paraAfterWheel.getIntData() != paraAttInfo.a_ParaBottomValue)
						paraAfterWheel.setData(paraAttInfo.a_ParaBottomValue, false);

				}
			};
		else {
			// 이미 예약된 데이타가 있다면 삭제.
			refreshHandler.removeCallbacks(refreshRunnable);
			// UPDATE_WAIT_TIME 이후 다시 예약
			refreshHandler.postDelayed(refreshRunnable, UPDATE_WAIT_TIME);
		}
	}
	
	/**
	 * Copies the engine's paragraph attributes into the controls. All selections are cleared
	 * first, and the radio listener is kept off while a radio is checked, so showing a value does
	 * not send it back to the engine.
	 */
	public void cmdUI() {

		// Update paragraph attribute info
		paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
		
		resetLineTypeSelection();
		// resetLineTypeSelection re-attaches the listener, so it is removed again here and
		// restored only after the check below.
		lineTypeGroup.setOnCheckedChangeListener(null);
		
		// a_LineSpace codes map to radios as 4 multiple, 3 at least, 2 fixed, 1 percentage; any
		// other code leaves no radio checked and the wheel as it was.
		if(paraAttInfo.a_LineSpace == 4)		// 배수
		{
			// Exact equality picks a preset: 1.5 selects the 1.5 button and disables the wheel,
			// while 1.75 falls through to the custom multiple branch.
			if ( paraAttInfo.a_LineSpaceValue == singleSpacingValue )
			{
				singleSpacingButton.setSelected(true);
				lineSpacingWheel.setEnabled(false);
			} else if (paraAttInfo.a_LineSpaceValue ==  singleHalfSpacingValue)
			{
				singleHalfSpacingButton.setSelected(true);
				lineSpacingWheel.setEnabled(false);
			} else if (paraAttInfo.a_LineSpaceValue ==  doubleSpacingValue)
			{
				doubleSpacingButton.setSelected(true);
				lineSpacingWheel.setEnabled(false);
			} else {
				setLineTypeColumn(4);
				lineTypeGroup.check(R.id.line_type_multiple);
				lineSpacingWheel.setData((float)(paraAttInfo.a_LineSpaceValue), false);
				lineSpacingWheel.setEnabled(true);
				// Values off the 0.25 grid are replaced by the wheel's value
				if( ( (int)(  paraAttInfo.a_LineSpaceValue * 100 ) ) % 25 != 0 ) {
					// For example 1.1 gives (int)110, and 110 % 25 = 10, so the wheel's value is
					// sent back without the last flag set; 1.75 gives 175 % 25 = 0 and is left
					// alone.
					float fData = lineSpacingWheel.getFloatData();
					TextAPI.getInstance().setLineSpacing( TextAPI.LINE_SPACING_TYPE.MULTIPLE, fData , false );
				}
			}

		}
		else if(paraAttInfo.a_LineSpace == 3)
		{
			setLineTypeColumn(3);
			lineTypeGroup.check(R.id.line_type_min);
			// The integer line types truncate the engine value before it goes into the wheel's
			// integer column.
			lineSpacingWheel.setData((int)(paraAttInfo.a_LineSpaceValue), false);
		}
		else if(paraAttInfo.a_LineSpace == 2)
		{
			// Fixed and percentage pass the code constants while at least and multiple pass
			// literals 3 and 4; all four match setLineTypeColumn's cases.
			setLineTypeColumn(lineTypeFixCode);
			lineTypeGroup.check(R.id.line_type_fix);
			lineSpacingWheel.setData((int)(paraAttInfo.a_LineSpaceValue), false);
		}
		else if(paraAttInfo.a_LineSpace == 1)
		{
			setLineTypeColumn(lineTypePercentageCode);
			lineTypeGroup.check(R.id.line_type_percentage);
			lineSpacingWheel.setData((int)(paraAttInfo.a_LineSpaceValue), false);
		}
		
		lineTypeGroup.setOnCheckedChangeListener(lineTypeChangeListener);
			
		// The before and after wheels are always set, with no check against their current values.
		paraBeforeWheel.setData(paraAttInfo.a_ParaTopValue, false);
		paraAfterWheel.setData(paraAttInfo.a_ParaBottomValue, false);

		return;
	}
	
	/**
	 * Entry point that must come before applyStyleType, cmdUI or any listener. Fields are stored
	 * first because initWidgets reads documentFragment, and styling follows because it needs the
	 * widgets initWidgets finds.
	 */
	public void initLayer(DocumentFragment documentFragment, EditPanelCommand editPanelCommand)
	{
		this.documentFragment = documentFragment;
		this.activity = documentFragment.getActivity();
		this.editPanelCommand = editPanelCommand;

		initWidgets();
		applyStyleType();
	}
	
	/* Spacing value properties ============================= */
	private static final int MIN_BSPACE = 0;		/* Paragraph before spacing minimum	(pt) */
	/**
	 * The wheels receive MAX_BSPACE + 1 and MAX_ASPACE + 1 as their third argument.
	 */
	private static final int MAX_BSPACE = 316;		/* Paragraph before spacing maximum */
	
	private static final int MIN_ASPACE = 0;		/* Paragraph after spacing minimum	(pt) */
	private static final int MAX_ASPACE = 316;		/* Paragraph after spacing maximum */
	
	public final int initialValue = 0;
	/**
	 * Used by setLineTypeColumn: percentage runs 0 to 500 with default 160, fixed runs 1 to 200
	 * with default 12, and at least runs 12 to 200 with default 12.
	 */
	public final int maxPointSpacing = 500;
	public final int defaultPointSpacing = 160;
	public final int minPointSpacing = 12;
	public final int maxFixSpacing = 200;
	public final int minAtLeastSpacing = 12;
	public final int spacingStep = 1;
	public final int maxAtLeastSpacing = 200;
	public final int defaultIntSpacing = 12;
	
	/**
	 * Bounds of the multiple column passed to initColumnFloat2; the step value goes in as its
	 * fourth argument.
	 */
	public final float minPercentSpacing = .25f;
	public final float maxPercentSpacing = 100f;
	public final float percentSpacingStep = 3f;
	
	/**
	 * cmdUI compares against these by exact equality; the click listener writes the same three
	 * values as literals.
	 */
	public final double singleSpacingValue = 1.0;
	public final double singleHalfSpacingValue = 1.5;
	public final double doubleSpacingValue = 2.0;
	
	// Line type code
	public final int lineTypeNoneCode = 0;
	/**
	 * These codes equal setLineTypeColumn's cases 1 and 2.
	 */
	public final int lineTypePercentageCode = 1;
	public final int lineTypeFixCode = 2;
	
	public Activity activity = null;
	public DocumentFragment documentFragment = null;
	
	public EditPanelCommand editPanelCommand = null;
	
	/**
	 * Overwritten by initWidgets, cmdUI and the refresh runnable; messageHandler reads its own
	 * fresh copy instead.
	 */
	public EV.PARAATT_INFO paraAttInfo;
	
	public WheelButtonColumnCustom lineSpacingWheel;
	public WheelButton paraBeforeWheel;
	public WheelButton paraAfterWheel;	
	
	public Button singleSpacingButton;
	public Button singleHalfSpacingButton;
	public Button doubleSpacingButton;

	public TextView lineTypeValuesView;
	public TextView lineSpacingUnitView;
	
	public RadioGroup lineTypeGroup;

	// 휠 버튼 값 변경 처리 핸들러
	public Handler messageHandler;
	// 호출 최소화용 Runnable & Handler
	public Handler refreshHandler = null;
	public Runnable refreshRunnable = null;
	/**
	 * Delay in milliseconds before a scheduled refresh runs.
	 */
	static final int UPDATE_WAIT_TIME = 500;
	
	/**
	 * A new messageHandler is created and registered with all three wheels on each layout pass.
	 * Each wheel reports with its own what code: 0 line spacing, 1 before, 2 after.
	 */
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message m) {
				switch(m.what) {
				case 0: {
					// Line spacing
					TextAPI.LINE_SPACING_TYPE lsType = TextAPI.LINE_SPACING_TYPE.NONE;
					float curLineMultiple = 0;
					// If no radio is checked, for instance while a preset button is selected, the
					// type stays NONE and the value 0, and those are what get compared and sent.
					if ( lineTypeGroup.getCheckedRadioButtonId() == R.id.line_type_percentage ) {
						lsType = TextAPI.LINE_SPACING_TYPE.PERCENTAGE;
						curLineMultiple = lineSpacingWheel.getIntData();
					} else if ( lineTypeGroup.getCheckedRadioButtonId() == R.id.line_type_min ) {
						lsType = TextAPI.LINE_SPACING_TYPE.ATLEAST;
						curLineMultiple = lineSpacingWheel.getIntData();
					} else if ( lineTypeGroup.getCheckedRadioButtonId() == R.id.line_type_fix ) {
						lsType = TextAPI.LINE_SPACING_TYPE.FIX;
						curLineMultiple = lineSpacingWheel.getIntData();
					} else if ( lineTypeGroup.getCheckedRadioButtonId() == R.id.line_type_multiple ) {
						lsType = TextAPI.LINE_SPACING_TYPE.MULTIPLE;
						// Only multiple reads the float column; the integer types widen the
						// wheel's int to float.
						curLineMultiple =  lineSpacingWheel.getFloatData();
					}

					EV.PARAATT_INFO paraInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
					// The engine is written only when the wheel differs from its current value;
					// with the engine at 12 and the wheel at 12, nothing is sent.
					if(	Float.compare((float)paraInfo.a_LineSpaceValue, curLineMultiple) != 0 ) {
						TextAPI.getInstance().setLineSpacing(lsType, curLineMultiple, true );
					}
				}
				break;
				case 1: {
					// Paragraph before spacing
					int uiBsp = paraBeforeWheel.getIntData();

					EV.PARAATT_INFO paraInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
					// The before and after cases follow the same rule, writing only when the wheel
					// differs from the engine.
					if (paraInfo.a_ParaTopValue	!= uiBsp) {
						TextAPI.getInstance().setParaBefore(uiBsp);
					}
				}
				break;
				case 2 : {
					// Paragraph after spacing
					int uiAsp = paraAfterWheel.getIntData();
					if (EvInterface.getInterface().IGetParaAttInfo_Editor().a_ParaBottomValue != uiAsp) {
						TextAPI.getInstance().setParaAfter(uiAsp);
					}
				}
				break;
				}	// #switch
			}	// #handleMessage
		};	// #Handler

		// These codes must match the switch cases above.
		paraBeforeWheel.addHandler(messageHandler, 1);
		paraAfterWheel.addHandler(messageHandler, 2);
		lineSpacingWheel.addHandler(messageHandler, 0);
	}

	@Override
	public void onLocaleChanged() {
		// The four string resources are reloaded so the texts follow the new locale; the wheel
		// titles use index 0 as in initWidgets.
		lineSpacingUnitView.setText(R.string.dm_line_spacing);
		lineTypeValuesView.setText(R.string.string_editpanel_value_line);
		paraBeforeWheel.setTitle(R.string.dm_para_before_pt, 0);
		paraAfterWheel.setTitle(R.string.dm_para_after_pt, 0);
	}

	public View.OnClickListener spacingButtonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View sender) {

			// If the sender is none of the three buttons, value stays 0.0 and is still sent.
			double value = 0.0;
			
			int id = sender.getId();
			if(id == R.id.button_single)
			{
				value = 1.0;
			}
			else if(id == R.id.button_single_half)
			{
				value = 1.5;
			}
			else if(id == R.id.button_double)
			{
				value = 2.0;
			}
			
			lineSpacingWheel.setEnabled(false);
			// The radio is cleared with its listener detached, so only the setLineSpacing call
			// below reaches the engine.
			resetLineTypeSelection();
			sender.setSelected(true);

			TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.MULTIPLE , value, true);
		}
	};
	
	public RadioGroup.OnCheckedChangeListener lineTypeChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// The preset buttons are cleared, the wheel column is rebuilt for the new type, and
			// the wheel's value after that rebuild is sent at once. The id -1 from a clear matches
			// no branch.
			clearSpacingButtonSelection();
			
			if(checkedId == R.id.line_type_percentage)
			{	
				setLineTypeColumn(1);
				
				TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.PERCENTAGE , lineSpacingWheel.getIntData(), true);
			}
			else if(checkedId == R.id.line_type_min)
			{
				setLineTypeColumn(3);
				
				TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.ATLEAST , lineSpacingWheel.getIntData(), true );
			}
			else if(checkedId == R.id.line_type_fix)
			{
				setLineTypeColumn(2);
				TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.FIX , lineSpacingWheel.getIntData() , true);
			}
			else if(checkedId == R.id.line_type_multiple)
			{
				setLineTypeColumn(4);
				TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.MULTIPLE , lineSpacingWheel.getFloatData() , true);
			}
		}
		
	};
	
	/**
	 * RadioGroup.clearCheck reports a change to the listener, so the listener is detached around
	 * it to keep the clear from reaching the engine.
	 */
	public final void resetLineTypeSelection()
	{
		clearSpacingButtonSelection();
		
		lineTypeGroup.setOnCheckedChangeListener(null);
		lineTypeGroup.clearCheck();
		lineTypeGroup.setOnCheckedChangeListener(lineTypeChangeListener);
	}
	
	/**
	 * Deselects all three preset buttons; isSelected is checked first so buttons already clear are
	 * not touched.
	 */
	public final void clearSpacingButtonSelection()
	{
		if(singleSpacingButton.isSelected()) singleSpacingButton.setSelected(false);
		if(singleHalfSpacingButton.isSelected()) singleHalfSpacingButton.setSelected(false);
		if(doubleSpacingButton.isSelected()) doubleSpacingButton.setSelected(false);
	}
	
	/**
	 * The wheel is enabled for any type, even one that matches no case; for example, type 3 gives
	 * an integer column from 12 to 200 with step 1 and default 12.
	 */
	public final void setLineTypeColumn(int type)
	{
		lineSpacingWheel.setEnabled(true);
		
		switch(type)
		{
		case 1:		// percentage
			lineSpacingWheel.addIntData(initialValue, maxPointSpacing, maxPointSpacing+spacingStep, spacingStep, defaultPointSpacing, spacingStep, R.string.dm_para_line_spacing_percent, false);
			lineSpacingWheel.setTitleVisibility(View.GONE);
			break;
			
		case 2:		// fixed
			lineSpacingWheel.addIntData(1, maxFixSpacing, maxFixSpacing+spacingStep, spacingStep, defaultIntSpacing, spacingStep, R.string.dm_para_line_spacing_percent, false);
			lineSpacingWheel.setTitleVisibility(View.GONE);
			break;
			
		case 3:		// at least
			lineSpacingWheel.addIntData(minAtLeastSpacing, maxAtLeastSpacing, maxAtLeastSpacing+spacingStep, spacingStep, defaultIntSpacing, spacingStep, R.string.dm_para_line_spacing_percent, false);
			lineSpacingWheel.setTitleVisibility(View.GONE);
			break;
			
		case 4:		// multiple
			lineSpacingWheel.initColumnFloat2(minPercentSpacing, maxPercentSpacing, minPercentSpacing, percentSpacingStep, R.string.dm_para_line_spacing_percent);
			lineSpacingWheel.setTitleVisibility(View.GONE);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Must be called before initLayer, because initWidgets and applyStyleType read styleType when
	 * they set up the widgets.
	 */
	public void setStyleType(GUIStyleInfo.StyleType type) {
		styleType = type;
	}

	public GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

	/**
	 * buttonType is the code given to initLayout. The before and after cases update both the wheel
	 * and the engine; the line spacing case only moves the wheel.
	 */
	public void updateByWheelButton(int buttonType, int value) {
		switch(buttonType) {
			case 9 :	// paragraph before spacing
				paraBeforeWheel.setData(value, false);
				TextAPI.getInstance().setParaBefore(value);
				break;

			case 10 :	// paragraph after spacing
				paraAfterWheel.setData(value, false);
				TextAPI.getInstance().setParaAfter(value);
				break;

			case 8 :	// line spacing
				lineSpacingWheel.setData(value, false);
				break;

			default:
				break;
		}
	}
}
