/*
 * Activity for the sheet editor: it shows the sheet layout and returns the editor fragment that
 * the layout holds.
 */
package com.privenex.document.sheet;

import android.os.Bundle;

import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.R;

/*******************************************************************************
 * @brief Sheet Activity
 * 
 ******************************************************************************/
public class SheetActivity extends PolarisBaseActivity {

	public EvBaseEditorFragment mainFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_sheet_activity);
	}

	@Override
	public EvBaseEditorFragment getMainFragment() {

		// The fragment is looked up by id on the first call and cached; while it is not yet added,
		// the lookup gives null and is retried on the next call.
		if(mainFragment == null) mainFragment = (EvBaseEditorFragment)getFragmentManager().findFragmentById(R.id.fragment);
		return mainFragment;
	}
}
