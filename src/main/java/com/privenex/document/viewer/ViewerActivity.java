/*
 * Hosts a document fragment declared in its layout and hands that fragment out on request.
 */
package com.privenex.document.viewer;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.polarisoffice6.R;

public class ViewerActivity extends PolarisBaseActivity {

    public DocumentFragment mainFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_viewer_activity);
    }

    @Override
    public DocumentFragment getMainFragment() {
        // Looked up by its layout id on the first call and cached. If nothing is found, null is
        // returned and the next call looks again.
        if ( mainFragment == null ) {
            mainFragment = (DocumentFragment)getFragmentManager().findFragmentById(R.id.fragment);
        }
        return mainFragment;
    }

}
