/*
 * Hosts the slide editor: onCreate sets up the window and its content, and getMainFragment looks
 * up the editor fragment in R.id.fragment on first request and caches it.
 */
package com.privenex.document.slide;

import android.os.Bundle;
import android.view.Window;

import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.R;

public class PPTActivity extends PolarisBaseActivity {
    
    public EvBaseEditorFragment mainFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The overlay action mode feature has to be requested before setContentView, or the window
        // rejects it.
        getWindow().requestFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        setContentView(R.layout.main_slide_view_activity);
    }

    @Override
    public EvBaseEditorFragment getMainFragment() {
        if(mainFragment == null)
            mainFragment = (EvBaseEditorFragment) getFragmentManager().findFragmentById(R.id.fragment);
        return mainFragment;
    }

}
