/*
 * Hosts a spreadsheet document screen whose layout, set in onCreate, holds the DocumentFragment
 * that getMainFragment returns.
 */
package com.privenex.office.ole;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.polarisoffice6.R;

public class OleSheetActivity extends PolarisBaseActivity
{
    DocumentFragment mFragment;
    @Override
    public DocumentFragment getMainFragment()
    {
        // The lookup only finds the fragment after setContentView has run; a null result is not
        // cached, so a later call tries again.
        if(mFragment == null)
            mFragment = (DocumentFragment)getFragmentManager().findFragmentById(R.id.fragment);
        return mFragment;
    }

	// 생성
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_ole_sheet_activity);
	}
}
