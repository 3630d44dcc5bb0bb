/*
 * Drives a sheet-editor panel where the user picks one of 24 table style presets and toggles four
 * table-part options, keeping the panel in step with the engine's current table. Clicking a preset
 * maps its button to an engine style id, applies it through TableAPI with the current option
 * flags, and then cmdUI reads the table info back to highlight the matching button and reset the
 * check boxes. Toggling a check box rebuilds the flag bitmask and sends it with the current style
 * id, while the delete button resets the engine style and clears every highlight. Views are looked
 * up in onDoInflate, so cmdUI and onLocaleChanged do nothing until the base class marks the layout
 * post-inflated.
 */
package com.privenex.polarisoffice6.panel;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;

public class EditPanelCellStyleTable extends EditPanelContentBase implements LocaleChangeListener
{
	/**
	 * Must equal the length of styleResIds and the number of cases in both mappings, since loops
	 * index styleButtons from 0 to this count.
	 */
	private static final int STYLE_COUNT = 24;

	// 선택된 Style
	public int		styleId = STYLE_NONE;
	/**
	 * Option bitmask sent with every setTableStyle call; it is rebuilt from the check boxes or
	 * read back from the engine.
	 */
	public int		styleFlags = 0;
	
	// Button
	public CheckBox			headRowCheck		= null;
	public CheckBox      	summaryRowCheck 	= null;
	public CheckBox      	bandRowCheck		= null;
	public CheckBox      	firstColCheck		= null;
	/**
	 * Position in styleButtons of the highlighted preset, with -1 meaning none; the click handler
	 * and cmdUI both overwrite it.
	 */
	public int 				selectedIndex 		= 0;
	
	// style 버튼 배열
	public ArrayList<ImageButton>	styleButtons;
	
	public EditPanelCellStyleTable(DocumentFragment fragment, EditPanelCommand cmd)
	{
		super(fragment, cmd, 
				R.layout.panel_edit_cell_style_table);
	}
	
	
	
    /////////////////////////////////////////////////////////////////////////
	// EditPanelContentBase
	/////////////////////////////////////////////////////////////////////////
	
	public final int[] styleResIds={R.id.style1,R.id.style2,R.id.style3,R.id.style4,
			 R.id.style5,R.id.style6,R.id.style7,R.id.style8,R.id.style9,R.id.style10,
			 R.id.style11,R.id.style12,R.id.style13,R.id.style14,R.id.style15,R.id.style16,
			 R.id.style17,R.id.style18,R.id.style19,R.id.style20,R.id.style21,R.id.style22,
			 R.id.style23,R.id.style24};
	
	private static final int STYLE_NONE = 0;
	
	
	/**
	 * Besides returning the engine's style id, this stores the engine's option flags and redraws
	 * the check boxes as a side effect.
	 */
	private int getStyle()
	{
		TableAPI.TableInfo tblInfo;
		tblInfo = TableAPI.getInstance().getTableInfo();
		
		int nStyle = tblInfo.nTableStyleID;
		styleFlags = tblInfo.nTableStyleAtt;
		updateCheckBoxes(styleFlags);
		
		return nStyle;
	}
	
	//Table Style Button click listener
	public View.OnClickListener styleClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The range check keeps a -1 index from reaching the list when no preset was
			// highlighted.
			if(selectedIndex >= 0 && selectedIndex<24) 
			{
				styleButtons.get(selectedIndex).setSelected(false);
			}
			selectedIndex = -1;
			// button index and engine table style id
			int id = v.getId();
			// This chain and the switch in cmdUI must stay inverse to each other; for example,
			// tapping style7 gives index 6 and id 14, and cmdUI maps 14 back to 6.
			if (id == R.id.style1){selectedIndex= 0; styleId=9;}
			else if (id == R.id.style2){selectedIndex= 1; styleId=16;}
			else if (id == R.id.style3){selectedIndex= 2; styleId=23;}
			else if (id == R.id.style4){selectedIndex= 3; styleId=30;}
			else if (id == R.id.style5){selectedIndex= 4; styleId=44;}
			else if (id == R.id.style6){selectedIndex= 5; styleId=51;}
			else if (id == R.id.style7){selectedIndex= 6; styleId=14;}
			else if (id == R.id.style8){selectedIndex= 7; styleId=21;}
			else if (id == R.id.style9){selectedIndex= 8; styleId=28;}
			else if (id == R.id.style10){selectedIndex=9; styleId=35;}
			else if (id == R.id.style11){selectedIndex=10; styleId=49;}
			else if (id == R.id.style12){selectedIndex=11; styleId=56;}
			else if (id == R.id.style13){selectedIndex=12; styleId=10;}
			else if (id == R.id.style14){selectedIndex=13; styleId=17;}
			else if (id == R.id.style15){selectedIndex=14; styleId=24;}
			else if (id == R.id.style16){selectedIndex=15; styleId=31;}
			else if (id == R.id.style17){selectedIndex=16; styleId=45;}
			else if (id == R.id.style18){selectedIndex=17; styleId=52;}
			else if (id == R.id.style19){selectedIndex=18; styleId=12;}
			else if (id == R.id.style20){selectedIndex=19; styleId=19;}
			else if (id == R.id.style21){selectedIndex=20; styleId=26;}
			else if (id == R.id.style22){selectedIndex=21; styleId=33;}
			else if (id == R.id.style23){selectedIndex=22; styleId=47;}
			else if (id == R.id.style24){selectedIndex=23; styleId=54;}
			
			// A view id that matches none of the branches leaves -1, so nothing is highlighted or
			// sent to the engine.
			if(selectedIndex != -1)
			{
				styleButtons.get(selectedIndex).setSelected(true);

				// 1: apply style id
				TableAPI.getInstance().setTableStyle(1, styleId, styleFlags);
				// Re-reads the engine state so the highlight and check boxes show what the engine
				// actually holds after the change.
				cmdUI();
			}
		}
	};
	
	// check box change listener
	public CheckBox.OnCheckedChangeListener checkChangeListener = new CheckBox.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// Any one box change resends the whole mask built from all four boxes, not just the
			// bit that changed.
			applyTableFlags();
		}	
	};
	
	/**
	 * 스타일 타입별 재설정
	 */
	public void applyStyleType()
	{
		// Each of the three resources is chosen from the same mStyleType, so calling this again
		// restyles the whole panel consistently.
		int nRes = GUIStyleInfo.getCheckBoxRes(mStyleType);
		headRowCheck.setCompoundDrawablesWithIntrinsicBounds(nRes, 0, 0, 0);
		summaryRowCheck.setCompoundDrawablesWithIntrinsicBounds(nRes, 0, 0, 0);
		bandRowCheck.setCompoundDrawablesWithIntrinsicBounds(nRes, 0, 0, 0);
		firstColCheck.setCompoundDrawablesWithIntrinsicBounds(nRes, 0, 0, 0);

		nRes = GUIStyleInfo.getPanelItemBGRes(mStyleType);
		for(ImageButton btn : styleButtons)
		{
			btn.setBackgroundResource(nRes);	
		}
		
		nRes = GUIStyleInfo.getButtonBGRes(mStyleType);
		// The delete button is looked up again here because no field holds it.
		Button style_delete = (Button)inflatedLayout.findViewById(R.id.style_delete);
		style_delete.setBackgroundResource(nRes);
	}
	
    /////////////////////////////////////////////////////////////////////////
	// IEditPanelContent
	/////////////////////////////////////////////////////////////////////////

	@Override
	public void cmdUI()
	{
		// Before inflation the check boxes and styleButtons are still null, so running on would
		// fail.
		if (alreadyPostInflated == false)
			return;
		
		selectedIndex = -1;	
		styleId=getStyle();

		// An engine id outside these 24 cases leaves selectedIndex at -1, so every button ends up
		// unhighlighted.
		switch (styleId){
			case 9     :     selectedIndex= 0;break;
			case 16    :     selectedIndex= 1;break;
			case 23    :     selectedIndex= 2;break;
			case 30    :     selectedIndex= 3;break;
			case 44    :     selectedIndex= 4;break;
			case 51    :     selectedIndex= 5;break;
			case 14    :     selectedIndex= 6;break;
			case 21    :     selectedIndex= 7;break;
			case 28    :     selectedIndex= 8;break;
			case 35    :     selectedIndex= 9;break;
			case 49    :     selectedIndex= 10;break;
			case 56    :     selectedIndex= 11;break;
			case 10    :     selectedIndex= 12;break;
			case 17    :     selectedIndex= 13;break;
			case 24    :     selectedIndex= 14;break;
			case 31    :     selectedIndex= 15;break;
			case 45    :     selectedIndex= 16;break;
			case 52    :     selectedIndex= 17;break;
			case 12    :     selectedIndex= 18;break;
			case 19    :     selectedIndex= 19;break;
			case 26    :     selectedIndex= 20;break;
			case 33    :     selectedIndex= 21;break;
			case 47    :     selectedIndex= 22;break;
			case 54    :     selectedIndex= 23;break;
		}

		// Clearing every button first ensures at most one stays highlighted, even if the previous
		// index is stale.
		for(int i = 0; i < STYLE_COUNT; i++)
		{
			styleButtons.get(i).setSelected(false);
		}

		if(selectedIndex != -1)
		{
			styleButtons.get(selectedIndex).setSelected(true);
		}
	}
	

	public final void applyTableFlags()
	{
		// Starting from zero means an unchecked box drops its bit; nothing from the engine's
		// earlier mask carries over.
		styleFlags = 0;
		// The head row sets 0x41 while updateCheckBoxes tests only bit 1 for it; for example, head
		// row plus banded rows gives 0x41 | 4 = 0x45.
		if (headRowCheck.isChecked()){styleFlags |= 0x41;}
		if (summaryRowCheck.isChecked())styleFlags |= 2;
		if (bandRowCheck.isChecked())styleFlags |= 4;
		if (firstColCheck.isChecked())styleFlags |= 0x10;
		// 2: apply style flags
		TableAPI.getInstance().setTableStyle(2, styleId, styleFlags);
	}
	public final void updateCheckBoxes(int nAtt) 
	{
		// Listeners are detached so that the setChecked calls below only show the engine's state
		// and do not fire applyTableFlags to send a mode-2 update back.
		headRowCheck.setOnCheckedChangeListener(null);
		summaryRowCheck.setOnCheckedChangeListener(null);
		bandRowCheck.setOnCheckedChangeListener(null);
		firstColCheck.setOnCheckedChangeListener(null);
		
		headRowCheck.setChecked(false);
		summaryRowCheck.setChecked(false);
		bandRowCheck.setChecked(false);
		firstColCheck.setChecked(false);
		 
		// The fragment must be a SheetEditorFragment or this cast throws. When the sheet is at its
		// maximum column or row, the summary box is disabled and dimmed and stays unchecked even
		// if bit 2 is set in nAtt.
		if (((SheetEditorFragment)fragment).isMaxColumn() || ((SheetEditorFragment)fragment).isMaxRow())
		{
			summaryRowCheck.setEnabled(false);
			summaryRowCheck.setAlpha(0.5f);
		}
		else
		{
			summaryRowCheck.setEnabled(true);
			summaryRowCheck.setAlpha(1.0f);
			if((nAtt&2) != 0)			summaryRowCheck.setChecked(true);			
		}
		if((nAtt&1) != 0) 				   		   headRowCheck.setChecked(true);
		if((nAtt&4) != 0)						   bandRowCheck.setChecked(true);
		if((nAtt&0x10) != 0)					   firstColCheck.setChecked(true);
		
		// Listeners are reattached only after every box holds its final state, so later user taps
		// reach applyTableFlags again.
		headRowCheck.setOnCheckedChangeListener(checkChangeListener);
		summaryRowCheck.setOnCheckedChangeListener(checkChangeListener);
		bandRowCheck.setOnCheckedChangeListener(checkChangeListener);
		firstColCheck.setOnCheckedChangeListener(checkChangeListener);
}
	
    /////////////////////////////////////////////////////////////////////////
	// EditPanelContentBase
	/////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onDoInflate()
	{
		// The base class must run first because inflatedLayout is read right after.
		super.onDoInflate();
		
		headRowCheck   = (CheckBox)inflatedLayout.findViewById(R.id.checkTableHeadRow);
		summaryRowCheck = (CheckBox)inflatedLayout.findViewById(R.id.checkTableSummaryRow);
		bandRowCheck     = (CheckBox)inflatedLayout.findViewById(R.id.checkTableBandRow);
		firstColCheck     = (CheckBox)inflatedLayout.findViewById(R.id.checkTableFirstCol);
		
		// Insertion order follows styleResIds, so list index i is the button whose id is
		// styleResIds[i], which is the index used by both mappings.
		styleButtons = new ArrayList<ImageButton>(24);		
		
		for(int i = 0; i < STYLE_COUNT; i++)
		{
			styleButtons.add((ImageButton)inflatedLayout.findViewById(styleResIds[i]));
			styleButtons.get(i).setOnClickListener(styleClickListener);
		}
		
		Button styleDelete_btn = (Button)inflatedLayout.findViewById(R.id.style_delete);
		styleDelete_btn.setVisibility(View.VISIBLE);
		styleDelete_btn.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The reset is sent to the engine before local state is cleared; styleId returns
				// to STYLE_NONE so a later option change carries no preset id.
				TableAPI.getInstance().resetTableStyle();
				styleId = STYLE_NONE;
				for(int i=0; i<STYLE_COUNT; ++i)
				{
					if(styleButtons.get(i).isSelected())
						styleButtons.get(i).setSelected(false);
				}
			}
		});
		
		// Styling runs last because it needs the check boxes, the style buttons and the delete
		// button already found.
		applyStyleType();
	}
	
	@Override
	public void onPostInflate()
	{
		super.onPostInflate();
	}
	
	
	
    /////////////////////////////////////////////////////////////////////////
	// LocaleChangeListener
	/////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onLocaleChanged()
	{
		// Labels are reloaded from resources so they follow the new locale, but only after the
		// check boxes exist.
		if (alreadyPostInflated == false)
			return;
		
		headRowCheck.setText(R.string.dm_head_row);
		summaryRowCheck.setText(R.string.dm_summary_row);
		bandRowCheck.setText(R.string.dm_banded_row);
		firstColCheck.setText(R.string.dm_first_col);
	}
}
