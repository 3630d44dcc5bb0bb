/*
 * Activity that only sets the hyperlink_select_bookmark layout on the CommonActivity base; it
 * holds no selection or result logic itself.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.polarisoffice6.R;

public class SlideBookmarkSelectListActiity extends CommonActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hyperlink_select_bookmark);
    }
}
