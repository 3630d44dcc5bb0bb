/*
 * Activity that sets the RTF layout and provides the DocumentFragment declared in it.
 * getMainFragment looks up the fragment by id on first call and caches it; while the lookup
 * returns null, later calls try again.
 */
package com.privenex.document.viewer;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.polarisoffice6.R;

public class RtfActivity extends PolarisBaseActivity {

    public DocumentFragment mainFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_rtf_activity);
    }

    @Override
    public DocumentFragment getMainFragment() {
        if(mainFragment == null)
            mainFragment = (DocumentFragment)getFragmentManager().findFragmentById(R.id.fragment);

        return mainFragment;
    }

}
