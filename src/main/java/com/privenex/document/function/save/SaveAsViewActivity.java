/*
 * Shows the fm_saveas_view layout as a full activity, the same layout SaveAsViewDialog inflates,
 * with no logic of its own.
 */
package com.privenex.document.function.save;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.polarisoffice6.R;

public class SaveAsViewActivity extends CommonActivity{
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_saveas_view);
    }
}
