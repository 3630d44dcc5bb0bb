/*
 * Presents the InsertOnlineVideoFragment in an OK/Cancel alert dialog titled dm_onlinevideo.
 * inflate() inflates insert_onlinevideo and finds the fragment by its id. onStart gives the
 * fragment the dialog and the request code, then builds its view. OK passes event 0 to the
 * fragment without dismissing here, Cancel dismisses, and onDestroyView removes the fragment from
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
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.document.slide.InsertOnlineVideoFragment;
import com.privenex.polarisoffice6.R;

public class InsertOnlineVideoDialog extends PhBaseDialog
{
    public InsertOnlineVideoFragment onlineVideoFragment;
    protected PhViewActionBar mActionBar;
    
    public InsertOnlineVideoDialog() { }
    
    @Override
    public AlertDialog inflate()
    {
        LayoutInflater factory = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.insert_onlinevideo, null);
        // onStart calls this field without a null check, so insert_onlinevideo_fragment must
        // resolve once the layout is inflated.
        onlineVideoFragment = (InsertOnlineVideoFragment)getFragmentManager().findFragmentById(R.id.insert_onlinevideo_fragment);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getAlertDialogTheme());
        builder.setPositiveButton(mPositiveId, buttonListener)
               .setNegativeButton(mNegativeId, buttonListener)
               .setView(view);

        // Under the custom flag, the title is a dialog_custom_title view whose text is mTitleId,
        // set in onCreateDialog.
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
    
    public DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            // OK leaves closing to whatever the fragment does with event 0. Cancel dismisses right
            // away.
            if ( which == AlertDialog.BUTTON_POSITIVE )
                onlineVideoFragment.onActionBarEvent( 0 );
            else
                dialog.dismiss();
        }
    };
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        mPositiveId = R.string.cm_btn_ok;
        mNegativeId = R.string.cm_btn_cancel;
        // Buttons and title are all fixed here, before the base runs, because inflate() reads
        // them.
        mTitleId = R.string.dm_onlinevideo;
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        super.onStart();       
        // The dialog and the request code are set before initView(). Because nothing guards this
        // block, initView() runs again on every onStart.
        onlineVideoFragment.setBaseDialog(mDialog);  
        onlineVideoFragment.setRequestCode(getRequestCode());
        onlineVideoFragment.initView();
    }
    
    @Override
    public void onDestroyView() 
    {
        super.onDestroyView();
        
        // The fragment is removed only if inflate() found it.
        if ( onlineVideoFragment != null )
        {
            FragmentTransaction fragmentTransition = getFragmentManager().beginTransaction();
            fragmentTransition.remove( onlineVideoFragment );
            // The removal is committed with state loss allowed, like the other fragment dialogs.
            fragmentTransition.commitAllowingStateLoss();
        }
    }  
    
}
