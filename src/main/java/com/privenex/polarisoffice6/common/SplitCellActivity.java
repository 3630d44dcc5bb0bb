/*
 * Shows the split-cell layout and passes the "style_type" extra to the embedded fragment. The
 * extra is converted from a document type to a GUI style, with the common style used when it is
 * absent.
 */
package com.privenex.polarisoffice6.common;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.R;

public class SplitCellActivity extends CommonActivity{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.split_cell);

		//GUI 스타일 적용
		int nStyleType = getIntent().getIntExtra("style_type", GUIStyleInfo.StyleType.eCOMMON.getInt());
		
		GUIStyleInfo.StyleType styleType = GUIStyleInfo.convertDocTypeToStyleType(nStyleType);
		// The cast assumes the layout holds a SplitCellFragment under this id.
		SplitCellFragment fragment = (SplitCellFragment)getFragmentManager().findFragmentById(R.id.split_cell_fragment);
		fragment.setStyleType(styleType);
	}

}
