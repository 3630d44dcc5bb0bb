/*
 * A palette of 24 colour swatches, laid out as three RadioGroups of eight, that acts as one
 * single-choice colour picker. initViews inflates the panel, gives each swatch a colour from a
 * resource array and attaches one shared check listener and one shared click listener to each.
 * Picking a swatch updates selectedColor and calls the Handler.Callback set by
 * setOnChangeColorHandler directly. setColor selects a swatch without that call by clearing
 * listenerEnable around it. Only the two-argument constructor runs initViews, and every other
 * method needs the groups and buttons arrays it fills.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.privenex.base.CommonInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.kit.CommonColorRadioButton;

public class SlideAnimationAddColorPalette extends LinearLayout
{
	public SlideAnimationAddColorPalette(Context context) {
		super(context);
	}

	public SlideAnimationAddColorPalette(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public interface PaletteConstants
	{
		/**
		 * initViews divides this by 8 to size groups, and its lookups are written out for exactly
		 * 3 groups and 24 swatches.
		 */
		public static final int PALLATE_COUNT =	24;
	}

	public int selectedColor =	0;
	/**
	 * Colour selected before the latest checked swatch, copied from selectedColor just before it
	 * is overwritten.
	 */
	public int preSelectedColor = 0;

	public RadioGroup[] groups= null; //groups
	public CommonColorRadioButton buttons[] = null; // Colorpickers
	/**
	 * Set when the check listener has just notified the handler, so the click listener for the
	 * same tap skips a second notification and resets it.
	 */
	public boolean changeColorHandlerFlag = false;
	public Handler.Callback changeColorHandler = null;

	public int[] defaultColors = null;

	/**
	 * initViews here : inflate "slideanimation_color_panel" which is for making Colorpicker view.
	 * 3 RadioGroups and each of these is for 8 CommonColorRadioButtons(Colorpickers).
	 */
	public final void initViews()
	{
		LayoutInflater inflater	= (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this layout is what lets the findViewById calls below reach the groups.
		inflater.inflate( R.layout.slideanimation_color_panel, this, true);

		groups = new RadioGroup[PaletteConstants.PALLATE_COUNT / 8];
		groups[0] =	(RadioGroup) this.findViewById(R.id.RadioGroup0);
		groups[1] =	(RadioGroup) this.findViewById(R.id.RadioGroup1);
		groups[2] =	(RadioGroup) this.findViewById(R.id.RadioGroup2);

		buttons	= new CommonColorRadioButton[PaletteConstants.PALLATE_COUNT];

		buttons[0] = (CommonColorRadioButton) groups[0].findViewById(R.id.CommonColorRadioButton0);
		buttons[1] = (CommonColorRadioButton) groups[0].findViewById(R.id.CommonColorRadioButton1);
		buttons[2] = (CommonColorRadioButton) groups[0].findViewById(R.id.CommonColorRadioButton2);
		buttons[3] = (CommonColorRadioButton) groups[0].findViewById(R.id.CommonColorRadioButton3);
		buttons[4] = (CommonColorRadioButton) groups[0].findViewById(R.id.CommonColorRadioButton4);
		buttons[5] = (CommonColorRadioButton) groups[0].findViewById(R.id.CommonColorRadioButton5);
		buttons[6] = (CommonColorRadioButton) groups[0].findViewById(R.id.CommonColorRadioButton6);
		buttons[7] = (CommonColorRadioButton) groups[0].findViewById(R.id.CommonColorRadioButton7);
		buttons[8] = (CommonColorRadioButton) groups[1].findViewById(R.id.CommonColorRadioButton8);
		buttons[9] = (CommonColorRadioButton) groups[1].findViewById(R.id.CommonColorRadioButton9);
		buttons[10]	= (CommonColorRadioButton) groups[1].findViewById(R.id.CommonColorRadioButton10);
		buttons[11]	= (CommonColorRadioButton) groups[1].findViewById(R.id.CommonColorRadioButton11);
		buttons[12]	= (CommonColorRadioButton) groups[1].findViewById(R.id.CommonColorRadioButton12);
		buttons[13]	= (CommonColorRadioButton) groups[1].findViewById(R.id.CommonColorRadioButton13);
		buttons[14]	= (CommonColorRadioButton) groups[1].findViewById(R.id.CommonColorRadioButton14);
		buttons[15]	= (CommonColorRadioButton) groups[1].findViewById(R.id.CommonColorRadioButton15);
		buttons[16]	= (CommonColorRadioButton) groups[2].findViewById(R.id.CommonColorRadioButton16);
		buttons[17]	= (CommonColorRadioButton) groups[2].findViewById(R.id.CommonColorRadioButton17);
		buttons[18]	= (CommonColorRadioButton) groups[2].findViewById(R.id.CommonColorRadioButton18);
		buttons[19]	= (CommonColorRadioButton) groups[2].findViewById(R.id.CommonColorRadioButton19);
		buttons[20]	= (CommonColorRadioButton) groups[2].findViewById(R.id.CommonColorRadioButton20);
		buttons[21]	= (CommonColorRadioButton) groups[2].findViewById(R.id.CommonColorRadioButton21);
		buttons[22]	= (CommonColorRadioButton) groups[2].findViewById(R.id.CommonColorRadioButton22);
		buttons[23]	= (CommonColorRadioButton) groups[2].findViewById(R.id.CommonColorRadioButton23);

		// Colours past index 23 are never shown, and swatches past the end of a shorter array are
		// set to white in the loop below.
		int[] colors = getContext().getResources().getIntArray(R.array.slide_animation_color_list_default);
		defaultColors = new int[colors.length];
		System.arraycopy(colors, 0, defaultColors, 0, colors.length);

		/**
		 * OnCheckedChangelistener of RadioButtons.
		 * Choose a color with onCheck events and clear the checks of the other groups.
		 */
		CompoundButton.OnCheckedChangeListener colorChange	= new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void	onCheckedChanged(CompoundButton	button,	boolean	check) {
				// Uncheck events, including those fired by clearCheck on the other groups, arrive
				// with check false and do nothing. A RadioGroup keeps only its own eight buttons
				// exclusive, so clearing the other two groups is what leaves one swatch checked
				// across all 24.
				ViewParent radioParent = button.getParent();
				if (check) {
					preSelectedColor = selectedColor;
					selectedColor =	((CommonColorRadioButton) button).getColor();
					if (radioParent != groups[0]) {
						groups[0].clearCheck();
					}
					if (radioParent != groups[1]) {
						groups[1].clearCheck();
					}
					if (radioParent != groups[2]) {
						groups[2].clearCheck();
					}
					// Called synchronously with an empty Message.
					if (true == listenerEnable && changeColorHandler != null) {
						changeColorHandlerFlag = true;
						Message msg = new Message();
						changeColorHandler.handleMessage(msg);
					}
				}
			}
		};

		// If a tap produced no check event, for example because the swatch was already checked,
		// the flag is still false and this listener notifies. If the check listener already
		// notified for the tap, the flag makes this skip, and it is reset either way.
		OnClickListener colorClick = new OnClickListener() {
			@Override
			public void onClick(View b) {
				CommonColorRadioButton radioBtn = (CommonColorRadioButton) b;
				if (radioBtn.isChecked()) {
					if(changeColorHandler != null && !changeColorHandlerFlag) {							
						Message msg = new Message();
						changeColorHandler.handleMessage(msg);
					}
					changeColorHandlerFlag = false;
				}
			}
		};

		/**
		 * initialization for default color item
		 * And setting OnCheckedChangeListener for each Colorpicker(CommonColorRadioButton)
		 */
		for (int i = 0; i < PaletteConstants.PALLATE_COUNT; i++) {
			if (i < defaultColors.length) {
				buttons[i].setColor(defaultColors[i]);
			} else {
				// other item is white
				buttons[i].setColor(Color.WHITE);
			}
			buttons[i].setOnCheckedChangeListener(colorChange);
			buttons[i].setOnClickListener(colorClick);
		}
	}
	
	public final void clearGroupChecks()
	{
		groups[0].clearCheck();
		 groups[1].clearCheck();
		 groups[2].clearCheck();
	}

	public boolean listenerEnable = true;
	/**
	 *  set Default Color.
	 *  Find matching color in everything in palette and check it without notifying the handler.
	 * @param color : color such as android.graphics.Color.*
	 */
	public void setColor(int color)
	{
		// selectedColor takes the argument even when no swatch matches, so getColor can return a
		// colour while nothing is checked. With duplicate colours only the first match is checked.
		// During setChecked the check listener still runs and clears the other groups; only the
		// callback is skipped.
		clearGroupChecks();
		selectedColor = color;	

		for(int i = 0; i < PaletteConstants.PALLATE_COUNT; i++)
		{
			CommonColorRadioButton rb = buttons[i] ;
			if (rb.getColor() == color)
			{
				listenerEnable = false;
				rb.setChecked(true);
				listenerEnable = true;
				return;
			}
		}
		
	}
	public void setOnChangeColorHandler( Handler.Callback changeColorHandler)  {
		this.changeColorHandler =  changeColorHandler;
	}

	public void clearSelection() {
		// Only the checks are cleared; selectedColor and preSelectedColor keep their values.
		clearGroupChecks();
	}
	
	/**
	 * @return selected color
	 */
	public int getColor()
	{
		return selectedColor;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Each group and swatch is disabled separately because disabling a parent view does not
		// stop its children from taking taps.
		groups[0].setEnabled( enabled );
		groups[1].setEnabled( enabled  );
		groups[2].setEnabled( enabled );
		
		for( CommonColorRadioButton btn : buttons ) {
			btn.setEnabled(enabled);
		}
		
		super.setEnabled(enabled);
		if( enabled ==  true ) {
			this.setAlpha(1);
		} else {
			this.setAlpha( 0.3f );
		}
	}
	
	public void setCommonInterface( CommonInterface cmInterface ) {
		for( int i = 0; i< PaletteConstants.PALLATE_COUNT ; i++ ) {
			buttons[i].setCommonInterface( cmInterface );
		}
	}
}
