/*
 * Shows the permission notice as a dialog. On the allow button it either goes straight into the
 * app or asks the system for storage and related permissions under request code 100. The click
 * listener and onRequestPermissionsResult both lead to startOffice, which sets a preference flag
 * and then either returns RESULT_OK to a caller that passed the open_in extra or launches the home
 * screen. Tearing down the dialog's view also finishes the hosting activity, so the notice screen
 * does not outlive the dialog.
 */
package com.privenex.office.permissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.filemanager.home.SecOfficeHomeActivity;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * Permissions 요청전 임의 Dialog Class.
 * </pre>
 */

public class NotifyPermissionsDialog extends PhBaseDialog {

    /**
     * Starts true and is cleared only when nothing has to be requested; while it stays true, the
     * allow click leaves the next step to onRequestPermissionsResult.
     */
    private boolean mNeedPermission = true;
    private OnClickListener mClickListener = new OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.allow) {
                if (Utils.isAboveM()) {
                    // The all-granted test includes camera even in the viewer app, where camera is
                    // left out of the request below and its row is hidden.
                    boolean hasCamera = (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
                    boolean hasStorage = (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == 	PackageManager.PERMISSION_GRANTED);
                    
                    if(hasCamera && hasStorage) {
                        mNeedPermission = false;
                    }
                    else {
                        // Both storage permissions are always requested together, even if one is
                        // already held; an already-held permission comes back as granted in the
                        // result.
                        List<String> permission = new ArrayList<>();
                        permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        
						if (B2BConfig.USE_CloudFolder()) {
                        	permission.add(Manifest.permission.GET_ACCOUNTS);
                    	}
						
						if (!B2BConfig.isViewerApp()) {
                        	permission.add(Manifest.permission.CAMERA);
						}
                        
                        // Request code 100 is the only code onRequestPermissionsResult acts on, so
                        // the two values must change together.
                        requestPermissions(permission.toArray(new String[0]), 100);
                    }
                } else {
                    mNeedPermission = false;
                }

                // startOffice reads the activity's intent and may set its result, so it has to run
                // before finish().
                if(mNeedPermission == false) {
                    startOffice();
                    dismiss();
                    getActivity().finish();
                }

            } else if(view.getId() == R.id.go_setting) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: URI naming this app makes the settings screen open on its own details
                // page, where permissions denied earlier can be granted by hand.
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    };

    private void startOffice() {
        // Preference key 218 is written before either branch, so it is set whether the caller
        // receives a result or the home screen opens.
        RuntimeConfig.getInstance().setBooleanPreference(getActivity(), 218, true);

        // With the open_in extra the caller expects a result rather than a new home screen, so
        // only RESULT_OK is set and nothing is started.
        if( getActivity().getIntent().getBooleanExtra("open_in", false) ) {
            getActivity().setResult(Activity.RESULT_OK);
            return;
        }
        Intent homeIntent = new Intent(getActivity(), SecOfficeHomeActivity.class);
        startActivity(homeIntent);
    }

    @Override
    public void setDialog(PhDialogFactory.DialogType type, Object... objs) {

    }

    @Override
    public AlertDialog inflate() {
        View root =  getActivity().getLayoutInflater().inflate(R.layout.notify_permissions_fragment, null);
		LinearLayout dialog = root.findViewById(R.id.permission_root);
        Button btnSetting = root.findViewById(R.id.go_setting);
        Button btnDone = root.findViewById(R.id.allow);

        // Layout Parameters
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Fixed size of 360 by 617 dp, converted to pixels for the current screen density.
        params.width = Utils.dipToPixel(getActivity(), 360f);
        params.height = Utils.dipToPixel(getActivity(), 617f);
        dialog.setLayoutParams(params);

        // 권한설정 클릭
        btnSetting.setOnClickListener(mClickListener);

        // 확인 클릭
        btnDone.setOnClickListener(mClickListener);

        if (B2BConfig.isViewerApp()) {
        	root.findViewById(R.id.camera_permission).setVisibility(View.GONE);
		}
        
        if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER) {
            TextView storageMessage = (TextView) root.findViewById(R.id.storage_message);
            storageMessage.setText(getResources().getString(R.string.str_permission_storage_message_for_kb));
            root.findViewById(R.id.kb_comment).setVisibility(View.VISIBLE);
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(root);

        AlertDialog alertDialog = builder.create();
        // Touches outside the dialog are ignored, which leaves the buttons as the intended way
        // out.
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the dialog destroys its view, so the host activity finishes along with it.
        getActivity().finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 100) {
            return;
        }
        // A single denial leaves the dialog open. An empty result array also leaves it open.
        if (grantResults.length == 0) {
            return;
        }
        for(int nResult : grantResults) {
            if(nResult == PackageManager.PERMISSION_DENIED) {
                return;
            }
        }

        // Reached only when every returned result is granted.
        startOffice();
        dismiss();
        getActivity().finish();
    }
}
