/*
 * A pen options panel lets the user choose a pen type, a stroke thickness and a color, and shows
 * each choice in a preview view. initViews inflates the layout and wires three click listeners and
 * a seek-bar listener. initOptions must then run to open the "PENMODE" preferences and push the
 * type, thickness and color into the controls. Thickness is shared by the seek bar, six preset
 * size buttons and four per-type fields. Every change passes through refreshSizeSelection, which
 * lights a matching preset and records the value for the current type. Colors are saved per pen
 * type in preferences, so switching type restores that type's last color, and the twelfth swatch
 * opens a color picker activity instead of choosing a color.
 */
package com.privenex.common.widget.marker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privenex.base.CustomViewOfficeFragment;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.ConfigurationChangeObserver;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R;

/**
 * Implements the configuration observer with an empty handler, and keeps a fragment that is used
 * only to launch the color picker.
 */
public class PenDrawOptionsView extends LinearLayout implements EvEditConstants.EV_PEN_MODE, ConfigurationChangeObserver, CustomViewOfficeFragment
{
	/**
	 * Pen type codes. The pencil button selects INK, so PENCLE is set only when a caller passes it
	 * to initOptions.
	 */
	public static final int PEN_TYPE_PENCLE = 0;
	public static final int PEN_TYPE_HIGHLIGHTER = 1;
	public static final int PEN_TYPE_INK = 2;
	public static final int PEN_TYPE_RULER = 3;

	/**
	 * Fallback thicknesses that normalizeThickness uses for negative input; 5 and 31 equal the
	 * first and fourth size presets.
	 */
	public static final int DEFAULT_THICKNESS_PENCLE = 5;
	public static final int DEFAULT_THICKNESS_HIGHLIGHTER = 31;
	public static final int DEFAULT_THICKNESS_INK = 31;
	public static final int DEFAULT_THICKNESS_RULER = 5;

	/**
	 * Preference keys under which each pen type's last color is stored.
	 */
	public static final String DRAW_PENCLE_TYPE = "pencle_type";
	public static final String DRAW_HIGHLIGHTER_TYPE = "highlighter_type";
	public static final String DRAW_INK_TYPE = "ink_type";
	public static final String DRAW_RULER_TYPE = "ruler_type";

	public Fragment fragment;

	private static final int PEN_TRANSPARENCY = 255;		// Pencil, Ink, Straight
	/**
	 * Alpha values handed to the preview: 255 is opaque, and 255*0.85 = 216.75 is rounded up to
	 * 217.
	 */
	private static final int HIGHLIGHTER_TRANSPARENCY = 217; //255*0.85;

	public MarkerPreviewImageView preview = null;

	public LinearLayout optionLayout = null;

	public ImageView	pencilTypeButton  = null;
	public ImageView	highlighterTypeButton  = null;
	public ImageView	straightTypeButton  = null;

	public SeekBar thicknessSeekBar = null;
	public ImageView	sizeButton1 = null;
	public ImageView	sizeButton2 = null;
	public ImageView	sizeButton3 = null;
	public ImageView	sizeButton4 = null;
	public ImageView	sizeButton5 = null;
	public ImageView	sizeButton6 = null;

	public MarkerColorImageView colorSwatch1 = null;
	public MarkerColorImageView colorSwatch2 = null;
	public MarkerColorImageView colorSwatch3 = null;
	public MarkerColorImageView colorSwatch4 = null;
	public MarkerColorImageView colorSwatch5 = null;
	public MarkerColorImageView colorSwatch6 = null;
	public MarkerColorImageView colorSwatch7 = null;
	public MarkerColorImageView colorSwatch8 = null;
	public MarkerColorImageView colorSwatch9 = null;
	public MarkerColorImageView colorSwatch10 = null;
	public MarkerColorImageView colorSwatch11 = null;
	public MarkerColorImageView colorSwatch12 = null;

	/**
	 * Current pen type. savePreferenceValue and refreshSizeSelection use it to pick which key or
	 * per-type field to write.
	 */
	public int penType = PEN_TYPE_INK;

	/**
	 * Thickness in effect now, kept equal to the seek bar progress. The four fields below remember
	 * the last thickness per pen type and are restored when that type is chosen again.
	 */
	public int thickness = 1;
	public int inkThickness = DEFAULT_THICKNESS_INK;
	public int highlighterThickness = DEFAULT_THICKNESS_HIGHLIGHTER;
	public int rulerThickness = DEFAULT_THICKNESS_RULER;
	public int pencleThickness = DEFAULT_THICKNESS_PENCLE;

	/**
	 * Red only until initOptions or setInitStyle replaces it.
	 */
	public int penColor = Color.RED;

	/**
	 * True while the user drags the seek bar thumb.
	 */
	public boolean trackingMode = false;

	/**
	 * Null until initOptions runs. savePreferenceValue skips writing while it is null, but
	 * setInitStyle and the type listener read it without a check, so initOptions must come first.
	 */
	public SharedPreferences preferences;


	/**
	 * Assigned after initViews, which uses getContext() instead; initOptions reads this field to
	 * open the preferences.
	 */
	public Context context = null;

	public GUIStyleInfo.StyleType	styleType = GUIStyleInfo.StyleType.eCOMMON;

	public PenDrawOptionsView(Context context)
	{
		super(context);

		// Views are inflated here, but the panel has no preferences and no synced controls until
		// initOptions is called.
		initViews();
		this.context = context;
	}

	public PenDrawOptionsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initViews();
		this.context = context;
	}

	public void setStyleType(GUIStyleInfo.StyleType _styletype)
	{
		styleType = _styletype;
	}

	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
	}

	/**
	 * Switches to the given pen type and restores its remembered thickness and saved color, the
	 * same way a type button click does. penType is set before setOtherColor so that the color is
	 * written back under the new type's key. PENCLE and unknown types change only the swatch
	 * highlight.
	 */
	public void setInitStyle(final int type)
	{
		Resources resources = getResources();

		switch( type )
		{
			case PEN_TYPE_INK:
				penType = PEN_TYPE_INK;
				preview.setTransparency(PEN_TRANSPARENCY);
				preview.setPenStyle(PEN_TYPE_INK);
				setThickness(inkThickness);
				setOtherColor(preferences.getInt(DRAW_INK_TYPE, resources.getColor(R.color.marker_color08)));
				break;
			case PEN_TYPE_HIGHLIGHTER:
				penType = PEN_TYPE_HIGHLIGHTER;
				preview.setPenStyle(PEN_TYPE_HIGHLIGHTER);
				preview.setTransparency(HIGHLIGHTER_TRANSPARENCY);
				setThickness(highlighterThickness);
				setOtherColor(preferences.getInt(DRAW_HIGHLIGHTER_TYPE, resources.getColor(R.color.marker_color09)));
				break;
			case PEN_TYPE_RULER:
				penType = PEN_TYPE_RULER;
				preview.setTransparency(PEN_TRANSPARENCY);
				preview.setPenStyle(PEN_TYPE_RULER);
				setThickness(rulerThickness);
				setOtherColor(preferences.getInt(DRAW_RULER_TYPE, resources.getColor(R.color.marker_color01)));
				break;
		}

		// For PENCLE and unknown types setOtherColor is not called, so this step alone syncs the
		// swatch highlight with penColor.
		clearColorSelection();
		MarkerColorImageView view = getColorView();
		if ( view != null )
			view.setSelected(true);
	}

	// Pen type, Color 설정
	public void initOptions(int type, int thickness, int color)
	{
		// Opened before setOtherColor so that the color is saved under this type's key.
		preferences = context.getSharedPreferences("PENMODE", Context.MODE_PRIVATE);

		penType = type;
		// Runs after penType is set because a negative value falls back to that type's default;
		// for example, HIGHLIGHTER with -1 gives 31.
		normalizeThickness(thickness);
		setOtherColor(color);

		// Pushes thickness and color into the preview, seek bar and buttons, then applies the
		// style's drawables.
		applyCommonState();
		applyStypeType();
	}

	// Pen type, thickness 설정
	public void initOptions(int type, int thickness)
	{
		Resources resources = getResources();

		preferences = context.getSharedPreferences("PENMODE", Context.MODE_PRIVATE);

		penType = type;
		// Taken as given, without the negative-value fallback of the three-argument form.
		this.thickness = thickness;

		int color;
		// Loads the color saved for this type. An unknown type falls back to the pencil key, with
		// a different default than PENCLE uses.
		switch(type)
		{
			case PEN_TYPE_INK:
				color = preferences.getInt(DRAW_INK_TYPE, resources.getColor(R.color.marker_color08));
				break;
			case PEN_TYPE_HIGHLIGHTER:
				color = preferences.getInt(DRAW_HIGHLIGHTER_TYPE, resources.getColor(R.color.marker_color09));
				break;
			case PEN_TYPE_RULER:
				color = preferences.getInt(DRAW_RULER_TYPE, resources.getColor(R.color.marker_color01));
				break;
			case PEN_TYPE_PENCLE:
				color = preferences.getInt(DRAW_PENCLE_TYPE, resources.getColor(R.color.marker_color08));
				break;
			default:
				color = preferences.getInt(DRAW_PENCLE_TYPE, resources.getColor(R.color.marker_color01));
				break;
		}
		// Writes the same color back under this type's key and highlights its swatch.
		setOtherColor(color);
		applyCommonState();
		applyStypeType();

	}

	public void applyStypeType()
	{
		Resources resources = getResources();

		// The left, center and right segment backgrounds for the three type buttons come from the
		// current styleType.
		int sizeIcon  = GUIStyleInfo.getMultiLeftButtonBackground(styleType);
		pencilTypeButton.setBackgroundResource(sizeIcon);

		int snakeBackground  = GUIStyleInfo.getMultiCenterButtonBackground(styleType);
		highlighterTypeButton.setBackgroundResource(snakeBackground);

		int transpanencyBackground  = GUIStyleInfo.getMultiRightButtonBackground(styleType);
		straightTypeButton.setBackgroundResource(transpanencyBackground);

		// Expects at least six image ids, one per size preset.
		int[]penSizeBtns  = GUIStyleInfo.getPensizeBtn(styleType);
		sizeButton1.setImageResource(penSizeBtns[0]);
		sizeButton2.setImageResource(penSizeBtns[1]);
		sizeButton3.setImageResource(penSizeBtns[2]);
		sizeButton4.setImageResource(penSizeBtns[3]);
		sizeButton5.setImageResource(penSizeBtns[4]);
		sizeButton6.setImageResource(penSizeBtns[5]);

		int seekbarBackground  = GUIStyleInfo.getPensizeSeekbar(styleType);
		Drawable seekbarDrawable = resources.getDrawable(seekbarBackground);

		thicknessSeekBar.setProgressDrawable(seekbarDrawable);
		thicknessSeekBar.setPadding(0, 0, 0, 0);

		int ThumbBackground  = GUIStyleInfo.getPensizeSeekbarThumb(styleType);
		Drawable thumbDrawable = resources.getDrawable(ThumbBackground);
		thicknessSeekBar.setThumb(thumbDrawable);
		thicknessSeekBar.setThumbOffset(0);

	}

	private void applyCommonState()
	{
		preview.setThickness(thickness);
		preview.setColor(penColor);
		// Opaque by default; the switch below raises transparency only for the highlighter.
		preview.setTransparency(PEN_TRANSPARENCY);

		// setProgress may fire onProgressChanged, which stores the thickness again (1 if it is 0)
		// and refreshes the presets.
		thicknessSeekBar.setProgress(thickness);

		pencilTypeButton.setFocusable(true);
		highlighterTypeButton.setFocusable(true);
		straightTypeButton.setFocusable(true);

		sizeButton1.setFocusable(true);
		sizeButton2.setFocusable(true);
		sizeButton3.setFocusable(true);
		sizeButton4.setFocusable(true);
		sizeButton5.setFocusable(true);
		sizeButton6.setFocusable(true);

		thicknessSeekBar.setFocusable(true);

		colorSwatch1.setFocusable(true);
		colorSwatch2.setFocusable(true);
		colorSwatch3.setFocusable(true);
		colorSwatch4.setFocusable(true);
		colorSwatch5.setFocusable(true);
		colorSwatch6.setFocusable(true);
		colorSwatch7.setFocusable(true);
		colorSwatch8.setFocusable(true);
		colorSwatch9.setFocusable(true);
		colorSwatch10.setFocusable(true);
		colorSwatch11.setFocusable(true);
		colorSwatch12.setFocusable(true);

		// Clears all three type buttons before the switch selects one; PENCLE and INK both light
		// the pencil button.
		pencilTypeButton.setSelected(false);
		highlighterTypeButton.setSelected(false);
		straightTypeButton.setSelected(false);

		// In both initOptions paths setOtherColor has already cleared every swatch, and
		// getColorView never returns null, so exactly one swatch ends up lit.
		MarkerColorImageView view = this.getColorView();
		if ( view != null )
			view.setSelected(true);

		switch( penType )
		{
			case PEN_TYPE_PENCLE:
				pencilTypeButton.setSelected(true);
				break;
			case PEN_TYPE_HIGHLIGHTER:
				highlighterTypeButton.setSelected(true);
				preview.setTransparency(HIGHLIGHTER_TRANSPARENCY);
				break;
			case PEN_TYPE_INK:
				pencilTypeButton.setSelected(true);
				break;
			case PEN_TYPE_RULER:
				straightTypeButton.setSelected(true);
				break;
		}

		// Lights the matching preset and copies thickness into the current type's field.
		refreshSizeSelection();
	}

	@Override
	public void setFragment(Fragment fragment)
	{
		this.fragment = fragment;

	}

	/**
	 * Shows the straight-line button and gives the highlighter button the center-segment selector
	 * with zero margins. Its layout params must be MarginLayoutParams, or the cast throws.
	 */
	public void setNormalPenMode()
	{
		straightTypeButton.setVisibility(View.VISIBLE);
		highlighterTypeButton.setBackgroundResource(R.drawable.cm_btn_multiple_center_disselectable_selector);

		ViewGroup.MarginLayoutParams parmas = (ViewGroup.MarginLayoutParams)highlighterTypeButton.getLayoutParams();
		parmas.setMargins(0, 0, 0, 0);
		highlighterTypeButton.setLayoutParams(parmas);
	}

	public int getPencleThickness()
	{
		return this.pencleThickness;
	}
	public int getHighlighterThickness()
	{
		return this.highlighterThickness;
	}
	public int getInkThickness()
	{
		return this.inkThickness;
	}
	public int getRulerThickness()
	{
		return this.rulerThickness;
	}

	/**
	 * Seeds a type's remembered thickness without touching the current thickness or any view, so
	 * it takes effect the next time that type is chosen. Unknown types are ignored.
	 */
	public void inputsavedOptions(int type, int thickness)
	{
		switch( type )
		{
			case PEN_TYPE_PENCLE:
				pencleThickness = thickness;
				break;
			case PEN_TYPE_HIGHLIGHTER:
				highlighterThickness = thickness;
				break;
			case PEN_TYPE_INK:
				inkThickness = thickness;
				break;
			case PEN_TYPE_RULER:
				rulerThickness = thickness;
				break;
		}
	}

	public void hidePenOption()
	{
		optionLayout.setVisibility(View.GONE);
	}

	public int getThickness()
	{
		return this.thickness;
	}
	public int getColor()
	{
		return penColor;
	}
	/**
	 * Updates the preview and saves the color for the current pen type, then moves the highlight
	 * to the matching swatch. A color matching none of the first eleven swatches lights the picker
	 * swatch.
	 */
	public void setOtherColor(int color)
	{
		penColor = color;
		preview.setColor(this.penColor);
		savePreferenceValue(penColor);

		colorSwatch1.setSelected(false);
		colorSwatch2.setSelected(false);
		colorSwatch3.setSelected(false);
		colorSwatch4.setSelected(false);
		colorSwatch5.setSelected(false);
		colorSwatch6.setSelected(false);
		colorSwatch7.setSelected(false);
		colorSwatch8.setSelected(false);
		colorSwatch9.setSelected(false);
		colorSwatch10.setSelected(false);
		colorSwatch11.setSelected(false);
		colorSwatch12.setSelected(false);
		getColorView().setSelected(true);
	}

	/**
	 * Returns 255 whatever the pen type, not the highlighter value given to the preview.
	 */
	public int getTransparency()
	{
		return PEN_TRANSPARENCY;
	}
	public int getType()
	{
		return penType;
	}

	public void setTrackingMode(boolean enable)
	{
		trackingMode = enable;
	}

	public boolean getTrackingMode()
	{
		return trackingMode;
	}

	public final void clearColorSelection()
	{
		colorSwatch1.setSelected(false);
		colorSwatch2.setSelected(false);
		colorSwatch3.setSelected(false);
		colorSwatch4.setSelected(false);
		colorSwatch5.setSelected(false);
		colorSwatch6.setSelected(false);
		colorSwatch7.setSelected(false);
		colorSwatch8.setSelected(false);
		colorSwatch9.setSelected(false);
		colorSwatch10.setSelected(false);
		colorSwatch11.setSelected(false);
		colorSwatch12.setSelected(false);
	}

	/**
	 * Lights the preset whose value equals thickness exactly: 5, 14, 23, 31, 40 and 50 map to
	 * buttons one to six, so a seek bar value of 20 leaves no preset lit.
	 */
	public final void refreshSizeSelection()
	{
		sizeButton1.setSelected(false);
		sizeButton2.setSelected(false);
		sizeButton3.setSelected(false);
		sizeButton4.setSelected(false);
		sizeButton5.setSelected(false);
		sizeButton6.setSelected(false);

		switch( thickness )
		{
			case 5:
				sizeButton1.setSelected(true);
				break;
			case 14:
				sizeButton2.setSelected(true);
				break;
			case 23:
				sizeButton3.setSelected(true);
				break;
			case 31:
				sizeButton4.setSelected(true);
				break;
			case 40:
				sizeButton5.setSelected(true);
				break;
			case 50:
				sizeButton6.setSelected(true);
				break;
		}

		// Every thickness change passes through here, so the current type's field tracks the
		// latest value. For example, HIGHLIGHTER at 40 sets highlighterThickness to 40.
		switch( penType )
		{
			case PEN_TYPE_PENCLE:
				pencleThickness = this.thickness;
				break;
			case PEN_TYPE_HIGHLIGHTER:
				highlighterThickness = this.thickness;
				break;
			case PEN_TYPE_INK:
				inkThickness = this.thickness;
				break;
			case PEN_TYPE_RULER:
				rulerThickness = this.thickness;
				break;
		}
	}

	public final void initViews()
	{
		// Inflated with a null parent, so the root's layout attributes are not applied. Each
		// lookup below searches this inflated tree.
		addView(LayoutInflater.from(this.getContext()).inflate(R.layout.pendraw_options, null));

		preview = (MarkerPreviewImageView)findViewById(R.id.pendraw_preview);
		// The preview shares the type listener but matches none of its branches, so a tap on it
		// only re-syncs the swatch highlight.
		preview.setOnClickListener(typeClickListener);

		thicknessSeekBar = (SeekBar)findViewById(R.id.pen_drawing_seekbar);
		thicknessSeekBar.setOnSeekBarChangeListener(seekBarListener);

		optionLayout = (LinearLayout)findViewById(R.id.pen_chang_option);

		pencilTypeButton = (ImageView)findViewById(R.id.pendraw_pencle_type);
		pencilTypeButton.setOnClickListener(typeClickListener);

		highlighterTypeButton = (ImageView)findViewById(R.id.pendraw_highlighter_type);
		highlighterTypeButton.setOnClickListener(typeClickListener);

		straightTypeButton = (ImageView)findViewById(R.id.pendraw_straight_type);
		straightTypeButton.setOnClickListener(typeClickListener);

		sizeButton1 = (ImageView)findViewById(R.id.pendraw_size_1);
		sizeButton1.setOnClickListener(sizeClickListener);
		sizeButton2 = (ImageView)findViewById(R.id.pendraw_size_2);
		sizeButton2.setOnClickListener(sizeClickListener);
		sizeButton3 = (ImageView)findViewById(R.id.pendraw_size_3);
		sizeButton3.setOnClickListener(sizeClickListener);
		sizeButton4 = (ImageView)findViewById(R.id.pendraw_size_4);
		sizeButton4.setOnClickListener(sizeClickListener);
		sizeButton5 = (ImageView)findViewById(R.id.pendraw_size_5);
		sizeButton5.setOnClickListener(sizeClickListener);
		sizeButton6 = (ImageView)findViewById(R.id.pendraw_size_6);
		sizeButton6.setOnClickListener(sizeClickListener);

		colorSwatch1 = (MarkerColorImageView)findViewById(R.id.pendraw_color01);
		colorSwatch1.setOnClickListener(colorClickListener);
		colorSwatch2 = (MarkerColorImageView)findViewById(R.id.pendraw_color02);
		colorSwatch2.setOnClickListener(colorClickListener);
		colorSwatch3 = (MarkerColorImageView)findViewById(R.id.pendraw_color03);
		colorSwatch3.setOnClickListener(colorClickListener);
		colorSwatch4 = (MarkerColorImageView)findViewById(R.id.pendraw_color04);
		colorSwatch4.setOnClickListener(colorClickListener);
		colorSwatch5 = (MarkerColorImageView)findViewById(R.id.pendraw_color05);
		colorSwatch5.setOnClickListener(colorClickListener);
		colorSwatch6 = (MarkerColorImageView)findViewById(R.id.pendraw_color06);
		colorSwatch6.setOnClickListener(colorClickListener);
		colorSwatch7 = (MarkerColorImageView)findViewById(R.id.pendraw_color07);
		colorSwatch7.setOnClickListener(colorClickListener);
		colorSwatch8 = (MarkerColorImageView)findViewById(R.id.pendraw_color08);
		colorSwatch8.setOnClickListener(colorClickListener);
		colorSwatch9 = (MarkerColorImageView)findViewById(R.id.pendraw_color09);
		colorSwatch9.setOnClickListener(colorClickListener);
		colorSwatch10 = (MarkerColorImageView)findViewById(R.id.pendraw_color10);
		colorSwatch10.setOnClickListener(colorClickListener);
		colorSwatch11 = (MarkerColorImageView)findViewById(R.id.pendraw_color11);
		colorSwatch11.setOnClickListener(colorClickListener);
		colorSwatch12 = (MarkerColorImageView)findViewById(R.id.pendraw_color12);
		colorSwatch12.setOnClickListener(colorClickListener);

		// Eleven fixed colors come from resources; the twelfth swatch gets the picker image
		// instead of a color.
		colorSwatch1.initResource(getResources().getColor(R.color.marker_color01));
		colorSwatch2.initResource(getResources().getColor(R.color.marker_color02));
		colorSwatch3.initResource(getResources().getColor(R.color.marker_color03));
		colorSwatch4.initResource(getResources().getColor(R.color.marker_color04));
		colorSwatch5.initResource(getResources().getColor(R.color.marker_color05));
		colorSwatch6.initResource(getResources().getColor(R.color.marker_color06));
		colorSwatch7.initResource(getResources().getColor(R.color.marker_color07));
		colorSwatch8.initResource(getResources().getColor(R.color.marker_color08));
		colorSwatch9.initResource(getResources().getColor(R.color.marker_color09));
		colorSwatch10.initResource(getResources().getColor(R.color.marker_color10));
		colorSwatch11.initResource(getResources().getColor(R.color.marker_color11));
		colorSwatch12.initResource((BitmapDrawable) getResources().getDrawable(R.drawable.img_color_picker));

		setFocusable(true);
	}

	/**
	 * Sets the preview, the field and the seek bar together; setProgress may also fire
	 * onProgressChanged, which writes the same value again.
	 */
	private void setThickness(int thickness)
	{
		preview.setThickness(thickness);
		this.thickness = thickness;
		thicknessSeekBar.setProgress(thickness);

		refreshSizeSelection();
	}

	// A negative thickness falls back to the default of the current pen type
	public final void normalizeThickness(int thickness)
	{
		if( thickness < 0 )
		{
			// With negative input and an unknown pen type, the previous thickness is kept.
			switch( penType )
			{
				case PEN_TYPE_PENCLE:
					this.thickness = DEFAULT_THICKNESS_PENCLE;
					break;
				case PEN_TYPE_HIGHLIGHTER:
					this.thickness = DEFAULT_THICKNESS_HIGHLIGHTER;
					break;
				case PEN_TYPE_INK:
					this.thickness = DEFAULT_THICKNESS_INK;
					break;
				case PEN_TYPE_RULER:
					this.thickness = DEFAULT_THICKNESS_RULER;
					break;
			}
		}
		else
		{
			this.thickness = thickness;
		}
	}

	/**
	 * Returns the first of swatches one to eleven whose color equals penColor, so duplicates
	 * resolve to the lower index. Any other color, including one from the picker, yields the
	 * picker swatch, so the result is never null.
	 */
	private MarkerColorImageView getColorView()
	{
		MarkerColorImageView selectedView = null;

		if( penColor == colorSwatch1.getColor() )
		{
			selectedView = colorSwatch1;
		}
		else if(  penColor == colorSwatch2.getColor() )
		{
			selectedView = colorSwatch2;
		}
		else if(  penColor == colorSwatch3.getColor() )
		{
			selectedView = colorSwatch3;
		}
		else if(  penColor == colorSwatch4.getColor() )
		{
			selectedView = colorSwatch4;
		}
		else if(  penColor == colorSwatch5.getColor() )
		{
			selectedView = colorSwatch5;
		}
		else if(  penColor == colorSwatch6.getColor() )
		{
			selectedView = colorSwatch6;
		}
		else if(  penColor == colorSwatch7.getColor() )
		{
			selectedView = colorSwatch7;
		}
		else if(  penColor == colorSwatch8.getColor() )
		{
			selectedView = colorSwatch8;
		}
		else if(  penColor == colorSwatch9.getColor() )
		{
			selectedView = colorSwatch9;
		}
		else if(  penColor == colorSwatch10.getColor() )
		{
			selectedView = colorSwatch10;
		}
		else if(  penColor == colorSwatch11.getColor() )
		{
			selectedView = colorSwatch11;
		}
		else
		{
			selectedView = colorSwatch12;
		}

		return selectedView;
	}

	/**
	 * Handles both user drags and programmatic setProgress calls, since fromUser is ignored.
	 */
	public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// Zero is raised to 1 so the preview and thickness never get zero, although the seek
			// bar itself still shows 0.
			if( progress == 0 )
			{
				progress = 1;
			}

			preview.setThickness(progress);
			thickness = progress;
			refreshSizeSelection();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			// trackingMode is true only between touch start and stop, so getTrackingMode reports
			// whether a drag is in progress.
			trackingMode = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			trackingMode = false;
		}
	};

	public OnClickListener typeClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Resources resources = getResources();

			// Each branch lights its button and sets the type, style and alpha. It then restores
			// that type's thickness and loads its saved color.
			if( v == pencilTypeButton )
			{
				pencilTypeButton.setSelected(true);
				highlighterTypeButton.setSelected(false);
				straightTypeButton.setSelected(false);
				// The pencil button selects INK, not PENCLE.
				penType = PEN_TYPE_INK;

				preview.setPenStyle(PEN_TYPE_INK);
				preview.setTransparency(PEN_TRANSPARENCY);
				setThickness(inkThickness);

				int penColorValue = preferences.getInt(DRAW_INK_TYPE, resources.getColor(R.color.marker_color08));
				setOtherColor(penColorValue);
			}
			else if( v == highlighterTypeButton )
			{
				highlighterTypeButton.setSelected(true);
				pencilTypeButton.setSelected(false);
				straightTypeButton.setSelected(false);
				penType = PEN_TYPE_HIGHLIGHTER;

				preview.setPenStyle(PEN_TYPE_HIGHLIGHTER);
				preview.setTransparency(HIGHLIGHTER_TRANSPARENCY);
				setThickness(highlighterThickness);

				int penColorValue = preferences.getInt(DRAW_HIGHLIGHTER_TYPE, resources.getColor(R.color.marker_color09));
				setOtherColor(penColorValue);
			}
			else if( v == straightTypeButton )
			{
				straightTypeButton.setSelected(true);
				pencilTypeButton.setSelected(false);
				highlighterTypeButton.setSelected(false);
				penType = PEN_TYPE_RULER;

				preview.setTransparency(PEN_TRANSPARENCY);
				preview.setPenStyle(PEN_TYPE_RULER);
				setThickness(rulerThickness);

				int penColorValue = preferences.getInt(DRAW_RULER_TYPE, resources.getColor(R.color.marker_color01));
				setOtherColor(penColorValue);
			}

			// Runs on every click, including the preview's, leaving only the swatch for penColor
			// lit.
			clearColorSelection();
			MarkerColorImageView view = getColorView();
			if ( view != null )
				view.setSelected(true);

		}
	};

	/**
	 * Each preset applies a fixed thickness; these six values are the ones refreshSizeSelection
	 * matches.
	 */
	public OnClickListener sizeClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if( v == sizeButton1 )
				setThickness(5);
			else if( v == sizeButton2 )
				setThickness(14);
			else if( v == sizeButton3 )
				setThickness(23);
			else if( v == sizeButton4 )
				setThickness(31);
			else if( v == sizeButton5 )
				setThickness(40);
			else if( v == sizeButton6 )
				setThickness(50);
		}
	};

	public OnClickListener colorClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Unlights the swatch for the current color before lighting the clicked one.
			MarkerColorImageView selectedView = getColorView();
			if( selectedView != null )
			{
				selectedView.setSelected(false);
			}
			v.setSelected(true);

			// The last swatch opens the color picker instead of picking a fixed color
			if (v.getId() == R.id.pendraw_color12)
			{
				// Passes the current color and style to the picker with request code 21. The
				// launch goes through the fragment if one was set, otherwise through the context,
				// which must then be an Activity. penColor is left unchanged in this branch.
				Intent intent = new Intent(getContext(),ColorPickerActivity.class);
				intent.putExtra("color_type", 1);
				intent.putExtra("color_value", penColor);
				intent.putExtra("style_type", styleType.getInt());
				if( fragment != null)
					fragment.startActivityForResult(intent, 21);
				else
					((Activity) getContext()).startActivityForResult(intent, 21);

			}
			else
			{
				// The picker swatch may still be lit from an earlier picker click or from the
				// getColorView fallback, so it is cleared here.
				colorSwatch12.setSelected(false);
				penColor = ((MarkerColorImageView)v).getColor();
				preview.setColor(penColor);
				savePreferenceValue(penColor);
			}
		}
	};

	/**
	 * Does nothing before initOptions opens the preferences, and writes nothing for an unknown
	 * penType. apply() saves in the background.
	 */
	public final void savePreferenceValue(int value)
	{
		if( preferences == null )
		{
			return;
		}

		SharedPreferences.Editor editor = preferences.edit();

		switch( penType )
		{
			case PEN_TYPE_PENCLE:
				editor.putInt(DRAW_PENCLE_TYPE, value);
				editor.apply();
				break;
			case PEN_TYPE_HIGHLIGHTER:
				editor.putInt(DRAW_HIGHLIGHTER_TYPE, value);
				editor.apply();
				break;
			case PEN_TYPE_INK:
				editor.putInt(DRAW_INK_TYPE, value);
				editor.apply();
				break;
			case PEN_TYPE_RULER:
				editor.putInt(DRAW_RULER_TYPE, value);
				editor.apply();
				break;
		}
	}

	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);

		if( visibility == View.VISIBLE )
		{
			this.setRequestFocus();
			// thicknessSeekBar stays null until initViews assigns it, hence the check.
			if( thicknessSeekBar != null )
				thicknessSeekBar.requestLayout();
		}
	}

	public void setRequestFocus()
	{
		// Made focusable first, because requestFocus has no effect on a view that cannot take
		// focus.
		pencilTypeButton.setFocusable(true);
		pencilTypeButton.requestFocus();
	}

}
