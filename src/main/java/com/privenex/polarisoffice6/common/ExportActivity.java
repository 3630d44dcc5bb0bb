/*
 * Shows the fm_export layout when created and adds nothing else to CommonActivity.
 */
package com.privenex.polarisoffice6.common;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.polarisoffice6.R;

public class ExportActivity extends CommonActivity
{	
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );        
        setContentView( R.layout.fm_export );        
    }    
}
