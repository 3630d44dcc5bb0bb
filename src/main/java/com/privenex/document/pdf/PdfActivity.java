/*
 * Hosts the PDF document screen: onCreate sets its layout, and getMainFragment finds the fragment
 * with id fragment once and returns that cached reference afterwards.
 */
package com.privenex.document.pdf;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.polarisoffice6.R;

public class PdfActivity extends PolarisBaseActivity{
	public DocumentFragment fragment;

	@Override
	public DocumentFragment getMainFragment() {
		if (fragment == null) {
			fragment = (DocumentFragment) getFragmentManager().findFragmentById(R.id.fragment);
		}
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_pdf_activity);
	}

}
