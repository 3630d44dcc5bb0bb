/*
 * Hosts the FileInfoEditFragment in an alert dialog titled cm_information, with no buttons.
 * inflate() inflates dv_file_info_edit and looks up the fragment by its id. onStart passes the
 * dialog's intent to the fragment and initialises it again on each start. When the dialog's view
 * is destroyed, onDestroyView removes the fragment from the fragment manager.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.component.FileInfoEditFragment;
import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;

public class FileInfoEditDialog extends PhBaseDialog
{
    public FileInfoEditFragment fileInfoEditFragment;
    
    public FileInfoEditDialog() { }
    
    @Override
    public AlertDialog inflate()
    {
        LayoutInflater factory = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.dv_file_info_edit, null);
        // onStart uses this field without a null check, so the fragment must be registered under
        // file_info_edit_fragment once the layout is inflated.
        fileInfoEditFragment = (FileInfoEditFragment)getFragmentManager().findFragmentById(R.id.file_info_edit_fragment);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getAlertDialogTheme());
        // Only the content view is set. No positive or negative button is added.
        builder.setView(view);
        
        if(CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG())
        {
            View titleView = factory.inflate(R.layout.dialog_custom_title, null);
            mCustomTitle = (TextView)titleView.findViewById(R.id.myTitle);
            mCustomTitle.setText(mTitleId);
            builder.setCustomTitle(titleView);
        }
        return builder.create();
    }
    
    @Override
    public void setDialog(PhDialogFactory.DialogType type, Object... objParam){}
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // inflate() reads mTitleId for the custom title, so it is assigned before delegating to
        // the base.
        mTitleId = R.string.cm_information;
        return super.onCreateDialog(savedInstanceState);
    }
    
    @Override
    public void onStart()
    {
        super.onStart();        
        // This runs on every onStart, so the fragment gets the intent and is re-initialised each
        // time the dialog starts again.
        fileInfoEditFragment.setIntent(this.getIntent());
        fileInfoEditFragment.initFragment();
    }
    
    @Override
    public void onDestroyView() 
    {
        super.onDestroyView();
        
        // The field is null when the lookup in inflate() found nothing or inflate() never ran, and
        // the removal is then skipped.
        if ( fileInfoEditFragment != null )
        {
            // The removal uses commitAllowingStateLoss(), the same way the other fragment-hosting
            // dialogs do.
            FragmentTransaction fragmentTransition = getFragmentManager().beginTransaction();
            fragmentTransition.remove( fileInfoEditFragment );
            fragmentTransition.commitAllowingStateLoss();
        }
    }
    
}
