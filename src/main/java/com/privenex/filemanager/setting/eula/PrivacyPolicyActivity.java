/*
 * Opens the bundled privacy policy page through BaseSettingTextActivity, under the privacy policy
 * title.
 */
package com.privenex.filemanager.setting.eula;

import com.privenex.polarisoffice6.R;

public class PrivacyPolicyActivity extends BaseSettingTextActivity {

    @Override
    public String getAssetName() {
        return "privenex_polarisoffice_privacypolicy.html";
    }

    @Override
    public int getTitleId() {
        return R.string.setting_title_privacy_policy;
    }

}
