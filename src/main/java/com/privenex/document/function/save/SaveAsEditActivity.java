/*
 * Shows the fm_saveas_edit layout as a full activity, the same layout SaveAsEditDialog inflates,
 * with no logic of its own.
 */
package com.privenex.document.function.save;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.polarisoffice6.R;

public class SaveAsEditActivity extends CommonActivity{
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_saveas_edit);
    }
}
