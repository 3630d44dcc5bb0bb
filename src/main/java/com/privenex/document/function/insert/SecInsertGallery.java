/*
 * Wraps the gallery insert with a fallback for when no app handles the image pick intent. If both
 * packages named by the getters are installed, onStart launches the receiver's DisableApp activity
 * for the gallery package and sets popupLaunched; otherwise the user gets a toast. The next
 * onResult clears the flag and starts the pick again if the pick intent now resolves. Results
 * arriving without the flag go to the parent's handling.
 */
package com.privenex.document.function.insert;

import android.content.Intent;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.R.string;
import com.privenex.util.Utils;

@Deprecated
public class SecInsertGallery extends PhInsertGallery {

    /**
     * True only between launching the popup and its result, so onResult can tell that result apart
     * from a picked image.
     */
    public boolean popupLaunched;

    public SecInsertGallery(DocumentFragment baseFragment) {
        super(baseFragment);
    }

    @Override
    public void onResult(Intent intent) {
        if (!popupLaunched) {
            super.onResult(intent);
            return;
        }

        // Cleared first so the following result takes the normal parent path.
        popupLaunched = false;
        if (Utils.isEnabledImagePickIntent(mBaseActivity.getPackageManager())) {
            super.onStart(0, replaceMode);
        }
    }

    @Override
    public boolean onStart(Object... objects) {
        // When the pick intent resolves, the parent flow runs unchanged.
        if (Utils.isEnabledImagePickIntent(mBaseActivity.getPackageManager())) {
            return super.onStart(objects);
        } else {
            boolean isInstalledPocketSlot = Utils.doesPackageExist(mBaseActivity, getPopupUiPackageName());
            boolean isInstalledGalleryApp = Utils.doesPackageExist(mBaseActivity, getGalleryAppPackageName());

            if (isInstalledPocketSlot && isInstalledGalleryApp) {
                popupLaunched = true;

                Intent intent = new Intent();
                intent.setClassName(getPopupReceiverPackageName(), getDisableAppClassName());
                intent.putExtra(getPackageExtraName(), getGalleryPackageName());
                // Request code 63 marks the popup's result; the extra carries the gallery package
                // name under getPackageExtraName's key.
                mBaseFragment.startActivityForResult(intent, 63);
            } else {
                ToastManager.INSTANCE.onMessage(
                        mBaseActivity,
                        string.toastpopup_cannot_picture_import);
            }
        }

        return true;
    }

    /**
     * Key of the extra that carries the gallery package name to the popup activity.
     */
    public final String getPackageExtraName() {
        return "app_package_name";
    }

    public final String getGalleryAppPackageName() {
        return "com.sec.android.gallery3d";
    }

    public final String getGalleryPackageName() {
        return "com.sec.android.gallery3d";
    }

    public final String getPopupReceiverPackageName() {
        return "com.sec.android.app.popupuireceiver";
    }

    public final String getPopupUiPackageName() {
        return "com.sec.android.app.popupuireceiver";
    }

    public final String getDisableAppClassName() {
        return "com.sec.android.app.popupuireceiver.DisableApp";
    }
}
