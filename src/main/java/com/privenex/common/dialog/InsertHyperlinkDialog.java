/*
 * Wraps the InsertHyperlinkFragment in an OK/Cancel alert dialog used both to insert and to edit a
 * hyperlink. The string passed to setDialog picks the title. inflate() inflates insert_hyperlink
 * and finds the fragment. onStart gives the fragment the intent, the dialog and the request code,
 * then initialises its view and values, but only while its mIsViewLoad flag is false. Activity
 * results reaching the dialog are forwarded to the fragment. OK sends event 0 to it, and either
 * button then dismisses.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkFragment;

public class InsertHyperlinkDialog extends PhBaseDialog
{
    public InsertHyperlinkFragment hyperlinkFragment;
    
    public InsertHyperlinkDialog() { }
    
    @Override
    public AlertDialog inflate()
    {
        LayoutInflater factory = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.insert_hyperlink, null);
        // onStart and onActivityResult call this field without a null check, so the fragment must
        // be registered under insert_hyperlink_fragment.
        hyperlinkFragment = (InsertHyperlinkFragment)getFragmentManager().findFragmentById(R.id.insert_hyperlink_fragment);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getAlertDialogTheme());
        builder.setPositiveButton(mPositiveId, buttonListener)
               .setNegativeButton(mNegativeId, buttonListener)
               .setView(view);
            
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
    public void setDialog(PhDialogFactory.DialogType type, Object... objParam)
    {
        // objParam[0] must be a String or null. Any value other than the two keys leaves mTitleId
        // as it was, and a non-String throws on the cast.
        if ( TextUtils.equals((String)objParam[0], "insert_hyperlink") )
            mTitleId = R.string.dm_insert_hyperlink; 
        else if ( TextUtils.equals((String)objParam[0], "edit_hyperlink") )
            mTitleId = R.string.dm_edit_hyperlink;
    }
    
    public DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            // For OK, the fragment handles event 0 first. Both OK and Cancel then reach dismiss().
            if ( which == AlertDialog.BUTTON_POSITIVE )
                hyperlinkFragment.onActionBarEvent( 0 );
            dismiss();
        }
    };
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // inflate() reads these ids for the two buttons, so they are set before delegating to the
        // base.
        mPositiveId = R.string.cm_btn_ok;
        mNegativeId = R.string.cm_btn_cancel;
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        super.onStart();        
        // While mIsViewLoad is false, the intent, the dialog and the request code are handed over
        // before initView() and initValue(), so both can use them.
        if ( hyperlinkFragment.mIsViewLoad == false )
        {
            hyperlinkFragment.setIntent(this.getIntent());
            hyperlinkFragment.setBaseDialog(mDialog);  
            hyperlinkFragment.setRequestCode(getRequestCode());
            hyperlinkFragment.initView();
            hyperlinkFragment.initValue();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result is passed on unchanged. The fragment received getRequestCode() in onStart,
        // and requestCode is compared against that value.
        hyperlinkFragment.onActivityResult( requestCode, resultCode, data );
    }
    
    @Override
    public void onDestroyView() 
    {
        super.onDestroyView();
        
        // Skipped when inflate() did not find the fragment or never ran.
        if ( hyperlinkFragment != null )
        {
            FragmentTransaction fragmentTransition = getFragmentManager().beginTransaction();
            fragmentTransition.remove( hyperlinkFragment );
            fragmentTransition.commitAllowingStateLoss();
        }
    }    
    
}
