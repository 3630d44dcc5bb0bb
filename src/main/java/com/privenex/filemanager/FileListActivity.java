/*
 * Shows a folder-selection dialog over a placeholder layout and returns the chosen folder to the
 * caller as the activity result. onCreate reads the starting folder, service type and file
 * extension from the launching intent, and the dialog listener sets the result and finishes the
 * activity on selection, cancel or dismiss.
 */
package com.privenex.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.privenex.polarisoffice6.R;
import com.privenex.porting.PLActivity;

public class FileListActivity extends PLActivity
{
    private String  currentFolder = null;
    /**
     * Replaced in onCreate by the intent value, which falls back to -1 when the extra is absent.
     */
    private int     serviceType = 1;
    private String fileExt;

    private void showFolderSelectDialog() {

        FileSelectFolderDialogFragment fragment = FileSelectFolderDialogFragment.newInstance(currentFolder, fileExt);
        fragment.show(getFragmentManager(), "FileSelectFolderDialogFragment");
        // The listener is attached after show; each of its callbacks ends the activity.
        fragment.setOnItemSelectedListener(new FileSelectFolderDialogFragment.OnItemSelectedListener() {

            @Override
            public void OnItemSelected(String sNewPath) {
                Intent intent = new Intent();
                intent.putExtra("key_current_folder", sNewPath);
                // The chosen path is sent under both folder keys, together with the service type
                // read in onCreate.
                intent.putExtra("key_new_folder", sNewPath);
                intent.putExtra("key_storage_type", serviceType);
                setResult(RESULT_OK, intent);

                finish();
            }

            @Override
            public void OnCancel() {
                setResult(RESULT_CANCELED, null);
                finish();
            }

            @Override
            public void OnDialogDismiss() {
                // Dismissal finishes without calling setResult, so the caller receives whatever
                // result was set earlier, or RESULT_CANCELED by Android default.
                finish();
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        if(intent != null)
        {
            currentFolder = intent.getStringExtra("key_current_folder");
            serviceType = intent.getIntExtra("key_service_type", -1);
            fileExt = intent.getStringExtra("key_file_ext");
        }
        else
        {
            finish();
        }

        // A placeholder layout gives the dialog fragment a host window.
        setContentView(R.layout.cm_dummy_view);

        showFolderSelectDialog();
    }
}
