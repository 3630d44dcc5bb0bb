package com.privenex.document.viewer;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.polarisoffice6.R;

/**
 * Hosts a document fragment declared in the main_image_activity layout.
 */
public class ImageActivity extends PolarisBaseActivity {

    public DocumentFragment mainFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_image_activity);
    }

    @Override
    public DocumentFragment getMainFragment() {
        // Looked up by id and cached. If the lookup returns null, nothing is cached and the next
        // call looks up again.
        if(mainFragment == null)
            mainFragment = (DocumentFragment)getFragmentManager().findFragmentById(R.id.fragment);

        return mainFragment;
    }

}
