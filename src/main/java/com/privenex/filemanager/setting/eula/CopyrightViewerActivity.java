package com.privenex.filemanager.setting.eula;

import com.privenex.polarisoffice6.AppResources;

public class CopyrightViewerActivity extends BaseSettingTextActivity {

    @Override
    public String getAssetName() {
        return "privenex_polarisoffice_opensourcelicense.html";
    }

    @Override
    public int getTitleId() {
        return AppResources.string.setting_title_copyright;
    }

}
