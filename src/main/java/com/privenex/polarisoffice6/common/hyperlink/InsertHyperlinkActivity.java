/*
 * Hosts the insert-hyperlink screen and routes every activity result, such as a picker's chosen
 * index, straight to the fragment in its layout.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.content.Intent;
import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.polarisoffice6.R;

public class InsertHyperlinkActivity extends CommonActivity{
    
    public InsertHyperlinkFragment fragment = null;
    
    public InsertHyperlinkFragment getFragment() {
        if(fragment == null){
            // Looked up once and cached; the forwarding below relies on the layout holding
            // insert_hyperlink_fragment.
            fragment = (InsertHyperlinkFragment) getFragmentManager().findFragmentById(R.id.insert_hyperlink_fragment);
        }
        return fragment;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Results are not passed to super; the fragment is their only receiver.
        getFragment().onActivityResult(requestCode, resultCode, intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insert_hyperlink);
    }
}
