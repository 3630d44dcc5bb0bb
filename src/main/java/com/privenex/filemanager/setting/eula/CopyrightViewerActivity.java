package com.privenex.filemanager.setting.eula;

import com.privenex.polarisoffice6.R;

public class CopyrightViewerActivity extends BaseSettingTextActivity {

    @Override
    public String getAssetName() {
        return "privenex_polarisoffice_opensourcelicense.html";
    }

    @Override
    public int getTitleId() {
        return R.string.setting_title_copyright;
    }

}
