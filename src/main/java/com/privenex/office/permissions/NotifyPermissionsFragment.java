/*
 * Phone form of the permission notice, inflated into the host activity's container. Button wiring
 * and the viewer or company text changes happen in onActivityCreated, once the inflated layout can
 * be reached through the activity. The allow button requests only the storage permissions not yet
 * held, plus GET_ACCOUNTS when cloud folders are on, under request code 100. With nothing to
 * request, or below Android M, it goes on at once. Both that direct path and a fully granted
 * result call startOffice and then finish the host activity.
 */
package com.privenex.office.permissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.filemanager.home.SecOfficeHomeActivity;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFragment;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * Permissions 요청전 임의 Fragment Class.
 * </pre>
 */

public class NotifyPermissionsFragment extends PLFragment {

    /**
     * Cleared only when no request is sent; while it stays true, the click leaves the next step to
     * onRequestPermissionsResult.
     */
    private boolean mNeedPermission = true;
    private OnClickListener mClickListener = new OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.allow) {
                if (Utils.isAboveM()) {
                    // Unlike the dialog form, this path neither checks nor requests camera.
                    boolean readStorage = (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                    boolean writeStorage = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    List<String> permission = new ArrayList<>();
                    if(!readStorage) {
                        permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }

                    if(!writeStorage) {
                        permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

					// GET_ACCOUNTS is added without checking whether it is already granted, so
					// with cloud folders on the list is never empty and this path always goes
					// through the system request.
					if (B2BConfig.USE_CloudFolder()) {
                        permission.add(Manifest.permission.GET_ACCOUNTS);
                    }

                    if(permission.size() > 0) {
                        String[] request = permission.toArray(new String[0]);
                        requestPermissions(request, 100);
                    }
                    else {
                        mNeedPermission = false;
                    }
                } else {
                    mNeedPermission = false;
                }

                if(mNeedPermission == false) {
                    startOffice();
                    getActivity().finish();
                }

            } else if(view.getId() == R.id.go_setting) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    };

    private void startOffice() {
        // Same flow as the dialog's startOffice: preference key 218 is set first, then the open_in
        // extra decides between returning RESULT_OK and launching the home screen.
        RuntimeConfig.getInstance().setBooleanPreference(getActivity(), 218, true);

        if( getActivity().getIntent().getBooleanExtra("open_in", false) ) {
            getActivity().setResult(Activity.RESULT_OK);
            return;
        }
        Intent homeIntent = new Intent(getActivity(), SecOfficeHomeActivity.class);
        startActivity(homeIntent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are taken from the activity because by this point the fragment's inflated
        // layout is attached to the activity's view tree. A lookup made before onCreateView
        // returns would not find them.
        Button btnSetting = getActivity().findViewById(R.id.go_setting);
        Button btnDone = getActivity().findViewById(R.id.allow);

        // 권한설정 클릭
        btnSetting.setOnClickListener(mClickListener);

        // 확인 클릭
        btnDone.setOnClickListener(mClickListener);

        // The viewer app hides the camera row; the request built in this class never includes
        // camera either way.
        if (B2BConfig.isViewerApp()) {
        	getActivity().findViewById(R.id.camera_permission).setVisibility(View.GONE);
		}

        if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER) {
            TextView storageMessage = (TextView) getActivity().findViewById(R.id.storage_message);
            storageMessage.setText(R.string.str_permission_storage_message_for_kb);
            getActivity().findViewById(R.id.kb_comment).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root =  inflater.inflate(R.layout.notify_permissions_fragment, container, false);

        return root;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 100 || grantResults.length == 0) {
            return;
        }
        // Any denial leaves the notice on screen. An empty result, from an interrupted request, does too.
        for(int nResult : grantResults) {
            if(nResult == PackageManager.PERMISSION_DENIED) {
                return;
            }
        }

        // startOffice must run before finish() so that a RESULT_OK set for an open_in caller is
        // delivered.
        startOffice();
        getActivity().finish();
    }
}
