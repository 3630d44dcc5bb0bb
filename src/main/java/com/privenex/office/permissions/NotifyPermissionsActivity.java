/*
 * Hosts the notice shown before permissions are requested, and picks its form by device class. On
 * a phone the screen is locked to portrait and the notice is placed as a fragment inside the
 * layout's permission_fragment container. On other devices it is shown as a dialog fragment tagged
 * "permissions", which then handles the request and finishes this activity itself.
 */
package com.privenex.office.permissions;

import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.privenex.polarisoffice6.R;
import com.privenex.porting.PLActivity;
import com.privenex.util.Utils;

/**
 * <pre>
 * Permissions 요청전 임의 Activity Class.
 * </pre>
 */

public class NotifyPermissionsActivity extends PLActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_permissions);

        if ( Utils.isPhone(getApplicationContext()) ) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            NotifyPermissionsFragment notifyPermissionsFragment = new NotifyPermissionsFragment();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.permission_fragment, notifyPermissionsFragment);
            ft.commit();
        } else {
            NotifyPermissionsDialog notifyPermissionsDialog = new NotifyPermissionsDialog();
            notifyPermissionsDialog.show(getFragmentManager(), "permissions");
        }
    }
}
