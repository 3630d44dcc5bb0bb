/*
 * Builds and runs the image-format edit panel: brightness and contrast wheels, a reset button, and
 * line, effect and arrange sub-controls. onDoInflate registers the section anchors and sets
 * showDml from the document's extension type. onPostInflate then calls initUI to find and
 * configure the widgets, creates the handler and attaches it to both wheels. cmdUI reads the
 * picture correction from the engine and pushes it into the wheels. Wheel and line events are
 * turned into engine values here and sent through ImageAPI or command; with showDml false the
 * wheels show 0..100 while the engine side uses -100..100.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.PanelKitArrange;
import com.privenex.polarisoffice6.panel.kit.PanelLineButton;
import com.privenex.polarisoffice6.panel.kit.ShapeEffectButton;

public class EditPanelImageFormat extends EditPanelContentBase implements LocaleChangeListener, EvEditConstants.EV_IMAGE_MASK, EvBaseE.EV_WHEEL_BUTTON_TYPE, EvEditConstants.EV_SHAPE_LINE_ARROW_TYPE, EvEditConstants.EV_SHAPE_LINE_STYLE_DASH
{

    public final String TAG = "EditPanelImageFormat";

    /**
     * ZERO and ONE are the message codes the brightness and contrast wheels post to handler, and
     * also its case labels.
     */
    public final int ZERO = 0;
    public final int ONE = 1;
    public final int MIDVALUE = 50;

	public WheelButton brightWheel;
	public WheelButton contrastWheel;
	public Button resetButton;
	/**
	 * brightness and contrast are the last values sent to ImageAPI, in -100..100. During cmdUI on
	 * the showDml false path they briefly hold the 0..100 wheel scale instead, before being passed
	 * to setData.
	 */
	public int brightness;
	public int contrast;
	public PanelLineButton lineButton;
	public ShapeEffectButton effectButton;
	public PanelKitArrange arrange;
	public Handler handler;
	/**
	 * Taken from the constructor's docType; the value 16 hides the whole adjust section in initUI.
	 */
	public int panelMode;
	


	/**
	 * 생성자
	 * 
	 * @param fragment
	 *            Document Fragment
	 * @param command
	 *            Edit Panel Command
	 */
	public EditPanelImageFormat(DocumentFragment fragment, EditPanelCommand command, int docType) {
		super(fragment, command, R.layout.panel_edit_image_format);
		this.panelMode = docType;
		
	}

	/**
	 * Starts true and is reset by checkShowDML in onDoInflate, which must run before initUI reads
	 * it to choose wheel ranges and effect mode.
	 */
	public boolean showDml = true;

	public void checkShowDML() {
		// Extension types 1, 3 and 5 select the showDml false path with 0..100 wheels; every other
		// type keeps the -100..100 ranges.
		switch( fragment.getDocInfo().getDocExtType() )
		{
			case 1:
			case 3:
			case 5:
				showDml = false;
				break;

			default:
				showDml  = true;
				break;
		} 
	}

	@Override
	public void cmdUI() {
		
		
		// Until post-inflation has run, the wheels and sub-controls are still null, so refreshing
		// is skipped.
		if(!alreadyPostInflated) return;
		
		// The map returned for the 1024 mask is read under the same key, and the cast assumes it
		// holds a SHAPE_PICTURE_CORRECTION.
		EV.SHAPE_PICTURE_CORRECTION picture = (EV.SHAPE_PICTURE_CORRECTION)EvShapeInterfaceUtil.getShapeInfo(1024).get(1024);
		

		if( !showDml )
		{
			// With a non-null picture these calls convert engine values to wheel positions, e.g.
			// brightness -40 becomes -20+50 = 30.
			changeBrightValueForVML(false, picture);
			changeContrastValueForVML(false, picture);
		}
		else
		{
			brightness	= (int)picture.nBrightness;
			contrast	= (int)picture.nContrast;

		}
		
		brightWheel.setData(brightness, false);	
		contrastWheel.setData(contrast, false);



		// Enable states are rechecked before each sub-control refreshes its own values.
		checkImageCtrl();
		lineButton.cmdUI();
		effectButton.cmdUI();
		arrange.cmdUI();

	
		
	}

	public void checkImageCtrl() {
		if(lineButton!=null) lineButton.checkLineCtrl();
		if(effectButton!=null) effectButton.checkEffectCtrl();
		
	}

	/**
	 * Stores the new mode and rebuilds the widgets; the null command is harmless because the
	 * two-argument initUI reads this.command.
	 */
	public void initUI(EditPanelCommand command,int panelMode) {
		this.panelMode = panelMode;
		initUI(fragment, null);
	}

	public void initUI(DocumentFragment fragment, EditPanelCommand command) {
		
		if (inflatedLayout == null)
			return;

		// brightness wheel
		brightWheel = (WheelButton) inflatedLayout.findViewById(R.id.imageFormatAdjust01);
		brightWheel.setStyleType(mStyleType);
		// 14 here and 15 for the contrast wheel are the wheel types updateByWheelButton tells
		// apart.
		brightWheel.initLayout(getContext(), 4, 14);
		brightWheel.setTitle(R.string.dm_brightness, 0);
		if(!showDml)
		{
			// The third argument matches the count of whole values in the range, 0..100 giving 101
			// and -100..100 giving 201, and the fifth is the neutral point, 50 or 0.
			brightWheel.addIntData(0, 100, 101, 1, 50.0, 10, R.string.dm_brightness, false);
		}
		else
		{
			brightWheel.addIntData(-100, 100, 201, 1, 0.0, 10, R.string.dm_brightness, false);
		}
		// contrast wheel
		contrastWheel = (WheelButton) inflatedLayout.findViewById(R.id.imageFormatAdjust02);
		contrastWheel.setStyleType(mStyleType);
		contrastWheel.initLayout(getContext(), 4, 15);
		contrastWheel.setTitle(R.string.dm_contrast, 0);
		if(!showDml)
		{
			contrastWheel.addIntData(0, 100, 101, 1, 50.0, 10, R.string.dm_contrast, false);	
		}
		else
		{
			contrastWheel.addIntData(-100, 100, 201, 1, 0.0, 10, R.string.dm_contrast, false);	
		}

		// When called from onPostInflate, handler has not been created yet, so onPostInflate
		// attaches it again afterwards.
		brightWheel.addHandler(handler, ZERO);
		contrastWheel.addHandler(handler, ONE);

		// reset image effect button
		resetButton = (Button) inflatedLayout.findViewById(R.id.imageFormatAdjust_reset_image);

		int styleButton = GUIStyleInfo.getButtonBGRes( mStyleType );
		resetButton.setBackgroundResource(styleButton);

		resetButton.setOnClickListener(resetClickListener);
		
		// Mode 16 hides only the adjust header, both wheels and the reset button; line, effect and
		// arrange stay visible.
		if(panelMode == 16)
		{
			inflatedLayout.findViewById(R.id.anchor_image_adjust).setVisibility(View.GONE);
			brightWheel.setVisibility(View.GONE);
			contrastWheel.setVisibility(View.GONE);
			resetButton.setVisibility(View.GONE);
		}
		// 스타일 적용
		lineButton = (PanelLineButton) inflatedLayout.findViewById(R.id.imageLine);
		lineButton.setStyleType(mStyleType);

		lineButton.initLayer(fragment, panelMode, 28, CommonPanelColor.IMAGE_LINE_COLOR, true, false, true);
		lineButton.setPanelLineButtonListener(lineListener);

		effectButton = (ShapeEffectButton) inflatedLayout.findViewById(R.id.shapeEffect);
		effectButton.setStyleType(mStyleType);
		effectButton.initLayer(this.fragment, this.command, panelMode, showDml);
		// On the showDml false path the effect header is relabelled with the shadow-effect string.
		if(!showDml)
		{
			TextView 	etcText  		= (TextView) inflatedLayout.findViewById(R.id.anchor_image_effect);
			etcText.setText(R.string.dm_shadow_effect);
		}
		effectButton.setPanelEffectButtonListener(effectListener);

		arrange = (PanelKitArrange) inflatedLayout.findViewById(R.id.imageFormatArrange);
		arrange.setStyleType(mStyleType);
		arrange.initLayer(this.fragment, this.command, panelMode);

		checkImageCtrl();
		
		
		// Document type 6 hides the effect section entirely; the same type also selects the
		// kind-and-pattern line style in lineListener.
		if( this.fragment.getDocInfo().getDocType() == 6 )
		{
			TextView 	etcText  		= (TextView) inflatedLayout.findViewById(R.id.anchor_image_effect);
			etcText.setVisibility( View.GONE );
			effectButton.setVisibility( View.GONE );
		}
	}

	@Override
	public void onDoInflate() {
		super.onDoInflate();

		int line_anchor 			= R.id.anchor_image_line;
		int effect_anchor 			= R.id.anchor_image_effect;
		int arrange_anchor 			= R.id.anchor_image_arrange;
		int adjust_anchor 			= R.id.anchor_image_adjust;
		// The reset slot gets 0 for both its anchor id and its string, unlike the four sections.
		int reset_anchor 			= 0;

		int line_res				= R.string.dm_line;
		int effect_res 				= R.string.dm_effect;
		int arrange_res 			= R.string.dm_arrange;
		int adjust_res 				= R.string.dm_adjust;
		int reset_res 				= 0;

		super.setAncherText( line_anchor,
							 effect_anchor,
							 arrange_anchor,
							 adjust_anchor,
							 reset_anchor);

		super.setAncherTextRes( line_res,
							 	effect_res,
							 	arrange_res,
							 	adjust_res,
							 	reset_res);

		// Must run here, before onPostInflate calls initUI, or the wheels would be built with the
		// default -100..100 ranges.
		checkShowDML();		/// VML 대응 코드

		// Only the four section headers become scroll-view subtitles.
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(line_anchor));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(effect_anchor));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(arrange_anchor));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(adjust_anchor));

	}

	@Override
	public void onLocaleChanged() {
		// Before post-inflation there are no widgets to relabel.
		if(!alreadyPostInflated) return;
		
		
		
		super.onLocaleChanged();
		if( resetButton != null )
		{
			resetButton.setText( R.string.dm_reset_image_effect );
		}

		if ( brightWheel != null ) {
			brightWheel.setTitle(R.string.dm_brightness, 0);
			brightWheel.onLocaleChanged();
		}
		if ( contrastWheel != null ) {
			contrastWheel.setTitle(R.string.dm_contrast, 0);
			contrastWheel.onLocaleChanged();
		}
		if(lineButton!=null) lineButton.onLocaleChanged();
		if(effectButton!=null) effectButton.onLocaleChanged();
		if(arrange!=null) arrange.onLocaleChanged();	
	}

	@Override
	public void onPostInflate() {
		super.onPostInflate();

		// Widgets are built first because the handler below reads brightWheel and contrastWheel.
		initUI(fragment, command);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// On the showDml false path both fields are recomputed from the wheels as
				// (position-50)*2, e.g. 70 gives 40, but only the wheel that posted is sent to
				// ImageAPI.
				switch (msg.what) {
				case ZERO:
					if( !showDml )
					{
						changeBrightValueForVML(false, null);
						changeContrastValueForVML(true, null);
					}
					else
					{
						brightness = brightWheel.getIntData();
						contrast = contrastWheel.getIntData();
					}

					ImageAPI.getInstance().setImgBright(brightness);
		
					break;

				case ONE:

					if( !showDml )
					{
						changeBrightValueForVML(true, null);
						changeContrastValueForVML(false, null);
					}
					else
					{
						contrast = contrastWheel.getIntData();
						brightness = brightWheel.getIntData();
					}
					
					ImageAPI.getInstance().setImgContrast(contrast);

					break;
				default:
				}
			}
		};

		// Attaches the handler created above, replacing the null one passed during initUI.
		brightWheel.addHandler(handler,ZERO);
		contrastWheel.addHandler(handler,ONE);
		
		// Sub-controls finish inflating only after both wheels have a live handler.
		brightWheel.postInflate();
		contrastWheel.postInflate();
		
		lineButton.postInflate();
		effectButton.postInflate();
		arrange.postInflate();
	}

	/** VML 대응 코드 */
	public void changeBrightValueForVML(boolean isWheel, EV.SHAPE_PICTURE_CORRECTION picture)
	{
		// With isWheel true, a 0..100 position becomes -100..100, e.g. 75 gives 50; the three
		// special cases give the same numbers as the formula.
		if( isWheel )
		{
			if( brightWheel.getIntData() == 50 ) brightness = 0;
			else if( brightWheel.getIntData() == 100 ) brightness = 100;
			else if( brightWheel.getIntData() == 0 ) brightness = -100;
			else brightness	= (brightWheel.getIntData()-50)*2;
		}
		else
		{
			// The cast applies before the division, so odd engine values truncate toward zero: -25
			// gives -12+50 = 38.
			if( picture != null )
			{
				if( picture.nBrightness == 0 ) brightness = 50;
				else if( picture.nBrightness == 100  ) brightness = 100;
				else if( picture.nBrightness == -100 ) brightness = 0;
				else brightness	=  (int)picture.nBrightness/2+50;
			}
			else
			{
				// Without a picture this gives the same wheel-to-engine result as the isWheel
				// branch.
				brightness	= (brightWheel.getIntData()-50)*2;
			}
		}
	}
	
	/** VML 대응 코드 */
	public void changeContrastValueForVML(boolean isWheel, EV.SHAPE_PICTURE_CORRECTION picture)
	{
		// Uses the same two-way mapping as changeBrightValueForVML, applied to contrast and
		// contrastWheel.
		if( isWheel )
		{
			if( contrastWheel.getIntData() == 50 ) contrast = 0;
			else if( contrastWheel.getIntData() == 100 ) contrast = 100;
			else if( contrastWheel.getIntData() == 0 ) contrast = -100;
			else	contrast		= (contrastWheel.getIntData()-50)*2;
		}
		else
		{
			if( picture != null )
			{
				if( picture.nContrast == 0 ) contrast = 50;
				else if( picture.nContrast == 100  ) contrast = 100;
				else if( picture.nContrast == -100 ) contrast = 0;
				else contrast	= (int)picture.nContrast/2+50;
			}
			else
			{
				contrast	= (contrastWheel.getIntData()-50)*2;
			}
		}		
	}

	/**
	 * Moves the wheel with setData(value, true), refreshes both fields so they match the wheels,
	 * and sends only the changed property to ImageAPI.
	 */
	public void updateByWheelButton(int wheelType, int value) {

		// 14: brightness wheel, 15: contrast wheel
		if (wheelType == 14) {
			if(!showDml)
			{
				brightWheel.setData(value, true);
				changeBrightValueForVML(true, null);
				changeContrastValueForVML(false, null);
			}
			else
			{
				brightWheel.setData(value, true);
				brightness = value;
				contrast = contrastWheel.getIntData();
			}
			
			ImageAPI.getInstance().setImgBright(brightness);

		} else if (wheelType == 15) {
			if(!showDml)
			{
				contrastWheel.setData(value, true);
				changeBrightValueForVML(false, null);
				changeContrastValueForVML(true, null);
			}
			else
			{
				contrastWheel.setData(value, true);
				contrast = value;
				brightness = brightWheel.getIntData();
			}
			
			ImageAPI.getInstance().setImgContrast(contrast);

		}
	}
	
	public void updateByColorPicker( boolean isLine, int id, int color ) {
	
		// lineButton is used unconditionally; effectButton only when present.
		lineButton.updateByColorPicker(isLine, id, color);
		
    	if( effectButton != null ) effectButton.updateByColorPicker(isLine, id, color);
	}

	/*
	 * edit panel - 선 색상, 화살표 이벤트 처리
	 */
	public PanelLineButton.PanelLineButtonListener lineListener = new PanelLineButton.PanelLineButtonListener() {

		@Override
		public void onClickLineColor(long color) {
			CMLog.d(TAG, "onClickLineColor : " + color);
			ImageAPI.getInstance().setLineColor(color);
		}

		@Override
		public void onClickLineWidth(int widthIdx) {
			CMLog.d(TAG, "onClickLineWidth : " + widthIdx);
			ImageAPI.getInstance().setLineWidth(widthIdx);
		}

		// Type 6 documents get a kind and a pattern from the same panel value, e.g. 8 gives kind 2
		// and pattern 1; other documents get a dash style, where 8 stays 8.
		@Override
		public void onClickLineType(int value) {
			int styleValue = 0;
			int kindValue = 0;
			
			CMLog.d(TAG, "onClickLineType : " + value);
			
			if( fragment.getDocInfo().getDocType() == 6 )
			{
				styleValue = toLinePattern(value);
				kindValue = toLineKind(value);
				ImageAPI.getInstance().setLineStyle(kindValue, styleValue);
			}
			else
			{
				int lineDashStyle = 0;
				lineDashStyle = toDashStyle(value);
				ImageAPI.getInstance().setLineDash(lineDashStyle);
			}
		}

		@Override
		public void onClickLineStart(int type) {
			CMLog.d(TAG, "onClickLineStart : " + type);
			int arrowType = toArrowType(type);
			// Both line ends share toArrowType; 43 here and 44 below tell the command which end is
			// set.
			command.SetShapeLine(43, arrowType, 0);
		}

		@Override
		public void onClickLineEnd(int type) {
			CMLog.d(TAG, "onClickLineEnd : " + type);
			
			int arrowType = toArrowType(type);
			command.SetShapeLine(44, arrowType, 0);
		}

		@Override
		public void onClickAllOpactiy(int value) {
		}

		@Override
		public void onClickLineOpacity(int value) {
			CMLog.d( TAG, "onClickLineOpacity : "+value );
			ImageAPI.getInstance().setLineOpacity(value);
		}
	};

	/**
	 * Values 2..8 pass through unchanged; 1 and anything outside that range give 1.
	 */
	public final int toDashStyle(int value) {
		int dashStyle = 1;

		switch(value){
			case 2:
				dashStyle = 2;
				break;
			case 3:
				dashStyle = 3;
				break;
			case 4:
				dashStyle = 4;
				break;
			case 5:
				dashStyle = 5;
				break;
			case 6:
				dashStyle = 6;
				break;
			case 7:
				dashStyle = 7;
				break;
			case 8:
				dashStyle = 8;
				break;
			default:
				break;
		}
		return dashStyle;
	}
	
	/**
	 * Values 2..7 are reordered, e.g. 2 gives 4 and 7 gives 2; any other value, including 8..11
	 * which toLineKind uses, gives 1.
	 */
	public final int toLinePattern(int value) {
		int linePattern = 1;
		switch(value){
			case 2:
				linePattern = 4;
				break;
			case 3:
				linePattern = 3;
				break;
			case 4:
				linePattern = 7;
				break;
			case 5:
				linePattern = 8;
				break;
			case 6:
				linePattern = 6;
				break;
			case 7:
				linePattern = 2;
				break;
			default:
				break;
		}
		return linePattern;
	}
	
	/**
	 * Only 8..11 choose a non-default kind, 2, 4, 3 or 5; all other values give 1, so values 2..7
	 * pick a pattern with kind 1.
	 */
	public final int toLineKind(int value) {
		int lineKind;
		switch(value){
			case 8:
				lineKind = 2;
				break;
			case 9:
				lineKind = 4;
				break;
			case 10:
				lineKind = 3;
				break;
			case 11:
				lineKind = 5;
				break;
			default:
				lineKind = 1;
				break;
		}
		return lineKind;
	}
	
	/**
	 * 1, 2, 4 and 5 pass through, 3 becomes 1, and any other value gives 0.
	 */
	public final int toArrowType(int value) {
		int type = 0;
		switch(value){
			case 1:
				type = 1;
				break;
			case 2:
				type = 2;
				break;
			case 3:
				type = 1;
				break;
			case 4:
				type = 4;
				break;
			case 5:
				type = 5;
				break;
			default:
				break;
		}
		return type;
	}

	public ShapeEffectButton.PanelEffectButtonListener effectListener = new ShapeEffectButton.PanelEffectButtonListener() {

		@Override
		public void onCheckCtrl() {
			// A change in the effect control can alter which line controls apply, so the line
			// control is rechecked.
			if (lineButton != null) {
				lineButton.checkLineCtrl();
			}
		}
	};

	/**
	 * 리스너
	 */
	public View.OnClickListener resetClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			// After the reset, cmdUI reads the engine values back so the wheels and sub-controls
			// show the reset state.
			if (id == R.id.imageFormatAdjust_reset_image) {
				ImageAPI.getInstance().setImgEffectReset();
				cmdUI();
			}
		}
	};

}
