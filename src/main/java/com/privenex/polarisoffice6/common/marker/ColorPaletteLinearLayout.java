/*
 * Shows a row of eleven fixed marker colors plus a picker button, inflated from a layout and kept
 * to one highlighted view. All twelve views share colorClickHandler. It finds the old highlight by
 * matching selectedColor against each view's color, clears it, highlights the tapped view, records
 * its color and reports an index to the single registered OnClickListener. setSelectedColor does
 * the same highlighting from code without reporting. Because the current view is found by color
 * rather than by reference, the old highlight is only cleared when selectedColor equals the color
 * of a shown view.
 */
package com.privenex.polarisoffice6.common.marker;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.polarisoffice6.R;

public class ColorPaletteLinearLayout extends LinearLayout {
	/**
	 * Index reported for the picker button, one past the last palette index 10.
	 */
	public static final int COLOR_PICKER_BUTTON = 11;
	
	public MarkerColorImageView colorView01 = null;
	public MarkerColorImageView colorView02 = null;
	public MarkerColorImageView colorView03 = null;
	public MarkerColorImageView colorView04 = null;
	public MarkerColorImageView colorView05 = null;
	public MarkerColorImageView colorView06 = null;
	public MarkerColorImageView colorView07 = null;
	public MarkerColorImageView colorView08 = null;
	public MarkerColorImageView colorView09 = null;
	public MarkerColorImageView colorView10 = null;
	public MarkerColorImageView colorView11 = null;
	public MarkerColorImageView colorPickerButton = null;
	
	/**
	 * Written by the click handler and by setSelectedColor, so it always holds the color of the
	 * highlighted view.
	 */
	public int selectedColor = -1;
	/**
	 * Single receiver of taps; while null, taps still move the highlight but nothing is reported.
	 */
	public OnClickListener colorSelectListener = null;
	public View.OnClickListener colorClickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Looked up before selectedColor is overwritten below; while selectedColor still holds
			// its starting -1, this is null unless some view's color equals -1, so the first tap
			// clears nothing.
			MarkerColorImageView selectedView = getCurrentSelectedColorView();
			
			if (selectedView != null) {
				selectedView.setSelected(false);
			}
			
			v.setSelected(true);
			
			// The cast holds for the views the constructor wires, since it attaches this handler
			// only to MarkerColorImageView views.
			selectedColor = ((MarkerColorImageView)v).getColor();
			
			if (colorSelectListener != null) {
				// Indices follow view order from 0 to 10, e.g. a tap on colorView07 reports index
				// 6 with that view's color.
				if (v.equals(colorView01)) {
					colorSelectListener.onClick(0, selectedColor);
				} else if (v.equals(colorView02)) {
					colorSelectListener.onClick(1, selectedColor);
				} else if (v.equals(colorView03)) {
					colorSelectListener.onClick(2, selectedColor);
				} else if (v.equals(colorView04)) {
					colorSelectListener.onClick(3, selectedColor);
				} else if (v.equals(colorView05)) {
					colorSelectListener.onClick(4, selectedColor);
				} else if (v.equals(colorView06)) {
					colorSelectListener.onClick(5, selectedColor);
				} else if (v.equals(colorView07)) {
					colorSelectListener.onClick(6, selectedColor);
				} else if (v.equals(colorView08)) {
					colorSelectListener.onClick(7, selectedColor);
				} else if (v.equals(colorView09)) {
					colorSelectListener.onClick(8, selectedColor);
				} else if (v.equals(colorView10)) {
					colorSelectListener.onClick(9, selectedColor);
				} else if (v.equals(colorView11)) {
					colorSelectListener.onClick(10, selectedColor);
				} else if(v.equals(colorPickerButton)) {
					// selectedColor above still becomes the picker view's own color, but the
					// listener receives 0 rather than any color.
					colorSelectListener.onClick(COLOR_PICKER_BUTTON, 0);
				}
			}
		}
	};
	
	public ColorPaletteLinearLayout(Context context) {
		super(context);
		
		// With a null root the layout's own layout_ attributes are not applied; it is then added
		// to this layout with default params.
		LinearLayout colorLayout = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.marker_colorpalette, null);
		
		this.addView(colorLayout);
		
		// Each lookup must succeed because the next call uses the result; if the layout lacks one
		// of these ids the constructor throws.
		colorView01 = (MarkerColorImageView)colorLayout.findViewById(R.id.marker_color01);
		colorView01.setOnClickListener(colorClickHandler);
		colorView02 = (MarkerColorImageView)colorLayout.findViewById(R.id.marker_color02);
		colorView02.setOnClickListener(colorClickHandler);
		colorView03 = (MarkerColorImageView)colorLayout.findViewById(R.id.marker_color03);
		colorView03.setOnClickListener(colorClickHandler);
		colorView04 = (MarkerColorImageView)colorLayout.findViewById(R.id.marker_color04);
		colorView04.setOnClickListener(colorClickHandler);
		colorView05 = (MarkerColorImageView)colorLayout.findViewById(R.id.marker_color05);
		colorView05.setOnClickListener(colorClickHandler);
		colorView06 = (MarkerColorImageView)colorLayout.findViewById(R.id.marker_color06);
		colorView06.setOnClickListener(colorClickHandler);
		colorView07 = (MarkerColorImageView)colorLayout.findViewById(R.id.marker_color07);
		colorView07.setOnClickListener(colorClickHandler);
		colorView08 = (MarkerColorImageView)colorLayout.findViewById(R.id.marker_color08);
		colorView08.setOnClickListener(colorClickHandler);
		colorView09 = (MarkerColorImageView)colorLayout.findViewById(R.id.marker_color09);
		colorView09.setOnClickListener(colorClickHandler);
		colorView10 = (MarkerColorImageView)colorLayout.findViewById(R.id.marker_color10);
		colorView10.setOnClickListener(colorClickHandler);
		colorView11 = (MarkerColorImageView)colorLayout.findViewById(R.id.marker_color11);
		colorView11.setOnClickListener(colorClickHandler);
		
		// The twelfth slot of the layout is wired as the picker button, not as a twelfth color.
		colorPickerButton = (MarkerColorImageView)colorLayout.findViewById(R.id.marker_color12);
		colorPickerButton.setOnClickListener(colorClickHandler);
		
		colorView01.initResource(getResources().getColor(R.color.marker_color01));
		colorView02.initResource(getResources().getColor(R.color.marker_color02));
		colorView03.initResource(getResources().getColor(R.color.marker_color03));
		colorView04.initResource(getResources().getColor(R.color.marker_color04));
		colorView05.initResource(getResources().getColor(R.color.marker_color05));
		colorView06.initResource(getResources().getColor(R.color.marker_color06));
		colorView07.initResource(getResources().getColor(R.color.marker_color07));
		colorView08.initResource(getResources().getColor(R.color.marker_color08));
		colorView09.initResource(getResources().getColor(R.color.marker_color09));
		colorView10.initResource(getResources().getColor(R.color.marker_color10));
		colorView11.initResource(getResources().getColor(R.color.marker_color11));
		// The picker gets an image instead of a color; whatever getColor then returns for it is
		// what off-palette colors are stored as.
		colorPickerButton.initResource((BitmapDrawable)getResources().getDrawable(R.drawable.img_color_picker));
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	// OnClick Listener
	///////////////////////////////////////////////////////////////////////////////////
	
	public interface OnClickListener {
		/**
		 * index is 0 to 10 for palette views or COLOR_PICKER_BUTTON; selectedColor is the tapped
		 * view's color, or 0 for the picker.
		 */
		public void onClick(int index, int selectedColor);
	}
	
	public void setOnClickListener (OnClickListener l) {
		colorSelectListener = l;
	}
	
	/**
	 * Highlights from code without calling the listener; every view is cleared first, so at most
	 * one stays selected. Example: a color equal to colorView03's highlights colorView03 and is
	 * stored as given.
	 */
	public void setSelectedColor (int color) {
		colorView01.setSelected(false);
		colorView02.setSelected(false);
		colorView03.setSelected(false);
		colorView04.setSelected(false);
		colorView05.setSelected(false);
		colorView06.setSelected(false);
		colorView07.setSelected(false);
		colorView08.setSelected(false);
		colorView09.setSelected(false);
		colorView10.setSelected(false);
		colorView11.setSelected(false);
		
		colorPickerButton.setSelected(false);
		
		// -1 selects colorView07 as the default and stores that view's color, not -1.
		if (color == -1) {
			colorView07.setSelected(true);
			selectedColor = colorView07.getColor();
			
			return;
		}
		
		// Stored before matching; the else branch below replaces it when no palette view matches.
		selectedColor = color;
		if (color == colorView01.getColor()) {
			colorView01.setSelected(true);
		} else if (color == colorView02.getColor()) {
			colorView02.setSelected(true);
		} else if (color == colorView03.getColor()) {
			colorView03.setSelected(true);
		} else if (color == colorView04.getColor()) {
			colorView04.setSelected(true);
		} else if (color == colorView05.getColor()) {
			colorView05.setSelected(true);
		} else if (color == colorView06.getColor()) {
			colorView06.setSelected(true);
		} else if (color == colorView07.getColor()) {
			colorView07.setSelected(true);
		} else if (color == colorView08.getColor()) {
			colorView08.setSelected(true);
		} else if (color == colorView09.getColor()) {
			colorView09.setSelected(true);
		} else if (color == colorView10.getColor()) {
			colorView10.setSelected(true);
		} else if (color == colorView11.getColor()) {
			colorView11.setSelected(true);
		} else {
			// A color outside the palette is marked on the picker button
			colorPickerButton.setSelected(true);
			selectedColor = colorPickerButton.getColor();
		}
	}
	/**
	 * Checks views in order and returns the first whose color equals selectedColor, so if two
	 * views share a color the earlier one wins; null when none matches.
	 */
	private MarkerColorImageView  getCurrentSelectedColorView () {
		if (selectedColor == colorView01.getColor()) {
			return colorView01;
		}
		if (selectedColor == colorView02.getColor()) {
			return colorView02;
		}
		if (selectedColor == colorView03.getColor()) {
			return colorView03;
		}
		if (selectedColor == colorView04.getColor()) {
			return colorView04;
		}
		if (selectedColor == colorView05.getColor()) {
			return colorView05;
		}
		if (selectedColor == colorView06.getColor()) {
			return colorView06;
		}
		if (selectedColor == colorView07.getColor()) {
			return colorView07;
		}
		if (selectedColor == colorView08.getColor()) {
			return colorView08;
		}
		if (selectedColor == colorView09.getColor()) {
			return colorView09;
		}
		if (selectedColor == colorView10.getColor()) {
			return colorView10;
		}
		if (selectedColor == colorView11.getColor()) {
			return colorView11;
		}
		if (selectedColor == colorPickerButton.getColor()) {
			return colorPickerButton;
		}
		
		return null;
	}
	
}
