/*
 * Shows the online video insertion screen by setting its content from the insert_onlinevideo
 * layout.
 */
package com.privenex.document.slide;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.polarisoffice6.R;

/**
 * 온라인 동영상 삽입 activity.
 */
public class InsertOnlineVideoActivity extends CommonActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.insert_onlinevideo);
    }

}
