/*
 * Opens the bundled end user license agreement page through BaseSettingTextActivity, under the
 * EULA title.
 */
package com.privenex.filemanager.setting.eula;

import com.privenex.polarisoffice6.R;

public class EulaViewerActivity extends BaseSettingTextActivity {

    @Override
    public String getAssetName() {
        return "privenex_polarisoffice_eula.html";
    }

    @Override
    public int getTitleId() {
        return R.string.cm_setting_eula;
    }

}
