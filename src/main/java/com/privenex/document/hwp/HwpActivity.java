/*
 * Hosts the HWP editor screen: onCreate sets its layout, and getMainFragment finds the fragment
 * with id fragment once and returns that cached reference on later calls.
 */
package com.privenex.document.hwp;

import android.os.Bundle;

import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.R;

public class HwpActivity extends PolarisBaseActivity{
	public EvBaseEditorFragment mainFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_hwp_activity);
	}

	@Override
	public EvBaseEditorFragment getMainFragment() {
		if (mainFragment == null) {
			mainFragment = (EvBaseEditorFragment) getFragmentManager().findFragmentById(R.id.fragment);
		}
		return mainFragment;
	}
}
