/*
 * Displays the PDF bookmark list through a PdfBookmarkFragment hosted in a button-less alert
 * dialog titled dm_bookmark. inflate() inflates pdf_tableofcontent_listview and looks up the
 * fragment by id. onStart passes the intent to the fragment and calls initFragment(), which
 * repeats on each start. onDestroyView removes the fragment from the fragment manager.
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

import com.privenex.define.CMModelDefine;
import com.privenex.document.pdf.PdfBookmarkFragment;
import com.privenex.polarisoffice6.R;

public class PdfBookmarkDialog extends PhBaseDialog
{
    public PdfBookmarkFragment bookmarkFragment;
    
    public PdfBookmarkDialog() { }
    
    @Override
    public AlertDialog inflate()
    {
        LayoutInflater factory = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.pdf_tableofcontent_listview, null);
        // onStart uses this field directly, so pdf_bookmark_fragment must be found after the
        // layout is inflated.
        bookmarkFragment = (PdfBookmarkFragment)getFragmentManager().findFragmentById(R.id.pdf_bookmark_fragment);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getAlertDialogTheme());
        // Only the list layout is set on the builder. No buttons are added.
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
        // The title id must be in place before inflate() runs, so it is set ahead of the base
        // call.
        mTitleId = R.string.dm_bookmark;
        return super.onCreateDialog(savedInstanceState);
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        // Setting the intent before initFragment() lets initialisation read it. This pair runs on
        // every start.
        bookmarkFragment.setIntent(this.getIntent());
        bookmarkFragment.initFragment();
    }
    
    @Override
    public void onDestroyView() 
    {
        super.onDestroyView();
        
        // Null if inflate() did not run or found no fragment. The removal is then skipped.
        if ( bookmarkFragment != null )
        {
            FragmentTransaction fragmentTransition = getFragmentManager().beginTransaction();
            fragmentTransition.remove( bookmarkFragment );
            // commitAllowingStateLoss() does not throw if it runs after the host saved its instance
            // state.
            fragmentTransition.commitAllowingStateLoss();
        }
    }
}
