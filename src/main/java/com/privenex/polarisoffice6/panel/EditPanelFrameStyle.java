/*
 * Shows a grid of frame-style thumbnails for one style kind and applies the tapped style through
 * ShapeAPI. onDoInflate finds the grid and onPostInflate fills it. cmdUI, called by the base class
 * after post-inflation, reads the current style and checks the matching cell.
 */
package com.privenex.polarisoffice6.panel;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.common.control.custom.ExpandableGridView;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.polarisoffice6.R;

public class EditPanelFrameStyle extends EditPanelContentBase implements AdapterView.OnItemClickListener 
{
	

	private static final int STYLE_NONE = -1;
	private static final int FRAME_STYLE_TYPE_NONE = -1;

	
	public ExpandableGridView gridView;
	public int styleKind;
	public int selectedStyle = STYLE_NONE;	// 로드 시 프레임 스타일을 가져와서 초기화 한다.
	
	public EditPanelFrameStyle(DocumentFragment frg, EditPanelCommand cmd, int mStyleKind)
	{
		super(frg, cmd, R.layout.panel_edit_frame_style);
		
		styleKind = mStyleKind;
	}

	public final void populateGrid() 
	{
		gridView.setExpanded(true);
		// Kind 4 uses adapter type 1 and kind 5 uses type 2; any other kind leaves the grid
		// without an adapter, though the click listener is still set.
		if(styleKind == 4)
    		gridView.setAdapter(new EditPanelFrameStyleAdapter(getContext(), 1, mStyleType));
        else if(styleKind == 5)
        	gridView.setAdapter(new EditPanelFrameStyleAdapter(getContext(), 2, mStyleType));
        
        gridView.setOnItemClickListener( this );
		
	}

	@Override
	public void cmdUI()
	{
		if(alreadyPostInflated == false)
		{
			return;
		}
        // The engine counts styles from 1 and the grid counts from 0. A frame style of 3 checks
        // position 2, and a style of 0 gives -1 (STYLE_NONE), which leaves the grid unchecked.
        selectedStyle = ShapeAPI.getInstance().getFrameStyle( styleKind ) - 1;

		if( null != gridView && STYLE_NONE != selectedStyle )
		{
			if( gridView.getCheckedItemPosition() != selectedStyle )
				gridView.setItemChecked( selectedStyle, true );
		}
		return;
	}

    @Override
    public void onDoInflate() {
        super.onDoInflate();
        gridView			= (ExpandableGridView)	inflatedLayout.findViewById( R.id.panel_edit_frame_style );
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		selectedStyle = position + 1;	// shape style type 값 : 1부터, blank  : 0 
		// Tapping position 2 sends 3, the same value that cmdUI maps back to position 2.
		ShapeAPI.getInstance().setFrameStyle(styleKind, selectedStyle);

	}//public void onItemClick(AdapterView<?> parent, View view, int position,

    @Override
    public void onPostInflate() {
        super.onPostInflate();
        populateGrid();
    }
	
}//public class EditPanelFrameStyle extends EditPanelContentBase {
