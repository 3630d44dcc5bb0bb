/*
 * Shows the export screen inside an alert dialog with OK and Cancel buttons. The body is the
 * fm_export layout, and the ExportFragment is found in the fragment manager by its id.
 * onCreateDialog sets the button and title ids that inflate() reads, and inflate() then builds and
 * displays the dialog. onActivityCreated gives the fragment the dialog and the intent, then starts
 * its view. OK forwards event 0 to the fragment, and onDestroyView takes the fragment back out of
 * the manager.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExportFragment;

public class ExportDialog extends PhBaseDialog
{
    public ExportFragment exportFragment;
    
    public ExportDialog() { }
    
    @Override
    public AlertDialog inflate()
    {
        LayoutInflater factory = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.fm_export, null);
        // The lookup runs right after the layout is inflated, so the fragment must be registered
        // under export_fragment by then. onActivityCreated uses this field without a null check.
        exportFragment = (ExportFragment)getFragmentManager().findFragmentById(R.id.export_fragment);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getAlertDialogTheme());
        builder.setPositiveButton(mPositiveId, buttonListener)
               .setNegativeButton(mNegativeId, buttonListener)
               .setView(view);
        
        // With the custom flag on, the title comes from the dialog_custom_title layout and is kept
        // in mCustomTitle. With it off, no title is set on this builder.
        if(CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG())
        {
            View titleView = factory.inflate(R.layout.dialog_custom_title, null);
            mCustomTitle = (TextView)titleView.findViewById(R.id.myTitle);
            mCustomTitle.setText(mTitleId);
            builder.setCustomTitle(titleView);
        }
        // show() builds the dialog and also displays it before returning it.
        return builder.show();
    }
    
    @Override
    public void setDialog(PhDialogFactory.DialogType type, Object... objParam){ }
    
    public DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            // OK only passes event 0 to the fragment and does not dismiss here. Every other button
            // just dismisses.
            if ( which == AlertDialog.BUTTON_POSITIVE )
                exportFragment.onActionBarEvent( 0 );
            else
                dialog.dismiss();
        }
    };
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // inflate() reads all three ids, so they are assigned before delegating to the base.
        mPositiveId = R.string.cm_btn_ok;
        mNegativeId = R.string.cm_btn_cancel;
        mTitleId = R.string.dm_actionbar_export;
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        
        // The dialog and the intent are handed over first, so initView() runs only once the
        // fragment holds both.
        exportFragment.setBaseDialog(mDialog);
        exportFragment.setIntent(this.getIntent());
        exportFragment.initView();
    }
    
    @Override
    public void onDestroyView() 
    {
        super.onDestroyView();
        
        // The field stays null if the lookup in inflate() found nothing or inflate() never ran. In
        // that case there is nothing to remove.
        if ( exportFragment != null )
        {
            // commitAllowingStateLoss(), so this does not throw if the host has already saved its
            // state.
            FragmentTransaction fragmentTransition = getFragmentManager().beginTransaction();
            fragmentTransition.remove( exportFragment );
            fragmentTransition.commitAllowingStateLoss();
        }
    }
    
}
