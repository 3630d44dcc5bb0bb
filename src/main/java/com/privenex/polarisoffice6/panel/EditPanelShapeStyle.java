/*
 * Shows a panel of 42 shape style buttons and keeps their selection in step with the shape engine.
 * onDoInflate finds each button by its id in styleIds, tags it with its 1-based style number and
 * attaches the click and key listeners. It then calls cmdUI to mark the current style and
 * applyStyleType to set the backgrounds. A click marks the tapped button and passes its number to
 * ShapeAPI.setStyle. cmdUI reads the number back from ShapeAPI.getStyle, where 0 means no style.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.base.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;

public class EditPanelShapeStyle extends EditPanelContentBase implements LocaleChangeListener {
	
	private static final int STYLE_NONE = 0;
	public Activity mActivity;
	public int selectedStyle = STYLE_NONE;
	public DocumentFragment mFragment;


	public EditPanelShapeStyle(DocumentFragment fragment, EditPanelCommand command) {
		super(fragment, command, R.layout.panel_edit_shape_style);
		this.mFragment = fragment;
		this.mActivity = fragment.getActivity();
		// Field initializers run before this constructor body, so styleIds already holds its 42
		// ids when the list capacity is taken.
		this.buttons = new ArrayList<ImageButton>(styleIds.length);
	}
			
	private boolean isLegacyCompatibilityMode()
	{
		int nCompatApplyVer = 0;
		int docType = mFragment.getDocInfo().getDocExtType();
		EvInterface view = null;

		switch (docType) {
		case 3:
			return true;
		case 2:
			view = EvInterface.getInterface();
			break;
		default:
			break;
		}
		if (view != null) {
			nCompatApplyVer = view.IGetCompatibilityModeVersion();
			if (nCompatApplyVer < 14) {
				return true;
			}
		}
		return false;
	}
		
	public final int[] styleIds = { R.id.style1, R.id.style2, R.id.style3,
			R.id.style4, R.id.style5, R.id.style6, R.id.style7,
			R.id.style8, R.id.style9, R.id.style10, R.id.style11,
			R.id.style12, R.id.style13, R.id.style14, R.id.style15,
			R.id.style16, R.id.style17, R.id.style18, R.id.style19,
			R.id.style20, R.id.style21, R.id.style22, R.id.style23, R.id.style24, R.id.style25, R.id.style26,
			R.id.style27, R.id.style28, R.id.style29, R.id.style30, R.id.style31, R.id.style32, R.id.style33,
			R.id.style34, R.id.style35, R.id.style36, R.id.style37, R.id.style38, R.id.style39, R.id.style40, R.id.style41,
			R.id.style42 };
	
	/**
	 * Index i holds the button for style i + 1; the list is filled in order by onDoInflate.
	 */
	public ArrayList<ImageButton> buttons;

	/**
	 * Home moves focus to the first style button and End to the last. Returning false leaves the
	 * key event unconsumed in every case.
	 */
	public View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				switch (keyCode) {
				case KeyEvent.KEYCODE_MOVE_HOME:
					buttons.get(0).requestFocus();
					break;

				case KeyEvent.KEYCODE_MOVE_END:
					buttons.get(styleIds.length - 1).requestFocus();
					break;
				}

			}
			return false;
		}
	};

	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Buttons are cleared only when some style was already selected. Tags are 1-based, so
			// a click on style 5 selects list index 4.
			if(selectedStyle != STYLE_NONE)
			{
				for(ImageButton button : buttons)
				{
					button.setSelected(false);
				}
			}
			
			selectedStyle = (Integer)v.getTag();
			buttons.get(selectedStyle - 1).setSelected(true);
			setStyle(selectedStyle);
		}
	};
	
	/**
	 * Every button gets the same background, chosen from the panel's current mStyleType.
	 */
	public void applyStyleType() {
		GUIStyleInfo.StyleType style = mStyleType;		
		int resId = GUIStyleInfo.getPanelItemBGRes(style);
		
		for(ImageButton tempButton : buttons) {
			tempButton.setBackgroundResource(resId);
		}		
	}

	@Override
	public void cmdUI() {
		// Does nothing until post-inflation, since the selection loop below needs all 42 buttons
		// in the list.
		if (!alreadyPostInflated) return;
		
		for(int i = 0; i < styleIds.length; i++)
		{
			buttons.get(i).setSelected(false);
		}
		
		// The engine reports a 1-based style number, with 0 meaning no style, matching the button
		// tags.
		selectedStyle = ShapeAPI.getInstance().getStyle();
		if (selectedStyle == STYLE_NONE) {
			return;
        }
		// A style above 42 has no button; 43, for example, would index past the list, so it leaves
		// every button deselected. Style 42 maps to index 41.
		if (selectedStyle - 1 >= styleIds.length)
			return;
		
        buttons.get(selectedStyle - 1).setSelected(true);
	}

	@Override
	public void onDoInflate() {
		super.onDoInflate();
		
		for (int i = 0; i < styleIds.length; i++) {
			
			ImageButton button = (ImageButton) inflatedLayout.findViewById(styleIds[i]);
			button.setTag(i + 1);
			button.setOnClickListener(clickListener);
			button.setOnKeyListener(keyListener);
			buttons.add(i, button);
		}
		// cmdUI returns at once here unless alreadyPostInflated is already set.
		cmdUI();
		applyStyleType();
	}

	@Override
	public void onPostInflate() 
	{
		super.onPostInflate();
	}
 
	public void setStyle(int style)
	{
		CMLog.d("#####", "setStyle " + style);
		ShapeAPI.getInstance().setStyle(style);
	}
}
