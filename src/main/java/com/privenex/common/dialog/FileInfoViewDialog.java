/*
 * Shows the FileInfoViewFragment as the body of an alert dialog titled cm_information, with no
 * buttons added. inflate() inflates dv_file_info_view and finds the fragment through the fragment
 * manager. onStart hands the fragment this dialog's intent and runs its initFragment() each time
 * the dialog starts. onDestroyView removes the fragment when the dialog's view goes away.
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

import com.privenex.component.FileInfoViewFragment;
import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;

public class FileInfoViewDialog extends PhBaseDialog
{
    public FileInfoViewFragment fileInfoViewFragment;
    
    public FileInfoViewDialog() { }
    
    @Override
    public AlertDialog inflate()
    {
        LayoutInflater factory = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.dv_file_info_view, null);
        // The fragment must be found under file_info_view_fragment here, because onStart calls it
        // without checking for null.
        fileInfoViewFragment = (FileInfoViewFragment)getFragmentManager().findFragmentById(R.id.file_info_view_fragment);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getAlertDialogTheme());
        // The builder gets only the view, so the dialog has no OK or Cancel button.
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
        // inflate() reads this id when the custom title is used, which is why it is set before the
        // base call.
        mTitleId = R.string.cm_information;
        return super.onCreateDialog(savedInstanceState);
    }
    
    @Override
    public void onStart()
    {
        super.onStart();        
        // The intent is passed before initFragment() so that initialisation runs with it. Both
        // calls repeat on every start.
        fileInfoViewFragment.setIntent(this.getIntent());
        fileInfoViewFragment.initFragment();
    }
    
    @Override
    public void onDestroyView() 
    {
        super.onDestroyView();
        
        // Null if inflate() never ran or found no fragment. Nothing is removed then.
        if ( fileInfoViewFragment != null )
        {
            FragmentTransaction fragmentTransition = getFragmentManager().beginTransaction();
            fragmentTransition.remove( fileInfoViewFragment );
            // commitAllowingStateLoss(), so this does not throw if the host has already saved
            // its state.
            fragmentTransition.commitAllowingStateLoss();
        }
    }
    
}
