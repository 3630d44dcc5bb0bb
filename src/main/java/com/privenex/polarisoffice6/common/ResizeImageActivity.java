/*
 * Hosts the image resize screen and passes locale changes to its fragment, which is looked up once
 * by id from the inflated layout and then cached.
 */
package com.privenex.polarisoffice6.common;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.polarisoffice6.R;

public class ResizeImageActivity extends CommonActivity {

    private ResizeImageFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView( R.layout.resize_image );
    }

    @Override
    public void onLocaleChanged ( int locale )
    {
        super.onLocaleChanged( locale );
        // The fragment is looked up lazily here, on the first locale change, and reused after
        // that.
        if ( null == this.fragment )
            this.fragment = (ResizeImageFragment) getFragmentManager().findFragmentById(R.id.resize_image_fragment);
        this.fragment.onLocaleChanged();
    }
}
