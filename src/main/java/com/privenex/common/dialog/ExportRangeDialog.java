/*
 * Asks whether to export all pages or only the current one, using two radio buttons, and reports
 * the answer to a listener the caller supplies. setDialog receives the document type, the listener
 * and the host activity as positional parameters, and onCreateDialog sets the button labels.
 * inflate() builds the radio view and restyles it when the custom dialog flag is on. Tapping a
 * radio updates selectedState and unchecks the other radio. Done passes that state and the host
 * activity to the listener, and onStart gives the custom title the PDF style for one document
 * type.
 */
package com.privenex.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;

public class ExportRangeDialog extends PhBaseDialog implements android.view.View.OnClickListener
{
    public int documentType;
    /**
     * Set only by setDialog. The Done button calls it without a null check, so setDialog must run
     * before the dialog is used.
     */
    public OnExportDialog exportListener;
    public Activity hostActivity;
	
    /**
     * Both radios are kept as fields so that onClick can uncheck whichever one was not tapped.
     */
    public RadioButton allRadio;
    public RadioButton currentRadio;
    
    /**
     * Starts at ALL, matching the radio that inflate() checks. onClick switches it between ALL and
     * CURRENT.
     */
    public int selectedState = selectState.ALL;
    
    public ExportRangeDialog() { }
    
    /**
     * Integer codes for the chosen range. These are the values onSelectState receives.
     */
    public interface selectState
    {
        public static final int NONE = 0;
        public static final int ALL = 1;
        public static final int CURRENT = 2;
    }
    
    @Override
    public AlertDialog inflate()
    {
        LayoutInflater factory = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.export_popup, null);

        allRadio = (RadioButton)view.findViewById(R.id.print_all);
        currentRadio = (RadioButton)view.findViewById(R.id.print_current);
        allRadio.setOnClickListener(this);
        currentRadio.setOnClickListener(this);

        // The initial checks are set by hand, and onClick then clears the other radio by hand,
        // which keeps exactly one of the two checked.
        allRadio.setChecked(true);
        currentRadio.setChecked(false);
        
        allRadio.setText(R.string.dm_all_pages);
        currentRadio.setText(R.string.dm_print_current);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getAlertDialogTheme());
        builder.setTitle(mTitleId)
               .setPositiveButton(mPositiveId, buttonListener)
               .setNegativeButton(mNegativeId, buttonListener)
               .setView(view);
        
        // With the custom flag on, the content area, both radios and the divider take the custom
        // colours and padding, and the title moves into the dialog_custom_title layout.
        if(CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG())
        {
            view.setBackgroundResource(R.color.custom_dialog_content_bg_color);
            
            int textColor = getResources().getColor(R.color.custom_dialog_text_color_default);
            allRadio.setTextColor(textColor);
            currentRadio.setTextColor(textColor);
            allRadio.setBackgroundResource(R.drawable.list_item_pressed_selector_pdf);
            currentRadio.setBackgroundResource(R.drawable.list_item_pressed_selector_pdf);
            
            int padding = (int)(getResources().getDimension(R.dimen.pl_button_gap));
            allRadio.setPadding(padding, 0, padding, 0);
            currentRadio.setPadding(padding, 0, padding, 0);
            
            // This reads the same colour resource as the content background, so the divider blends
            // into the content. It is recoloured only if the layout contains it.
            int headerColor = getResources().getColor(R.color.custom_dialog_content_bg_color);
            View divide = view.findViewById(R.id.divideline);
            if(divide != null)
            {
                divide.setBackgroundColor(headerColor);
            }
            
            View titleView = factory.inflate(R.layout.dialog_custom_title, null);
            mCustomTitle = (TextView)titleView.findViewById(R.id.myTitle);
            mCustomTitle.setText(mTitleId);
            
            builder.setCustomTitle(titleView);
        }
        // create() returns the dialog without showing it.
        return builder.create();
    }
    
    @Override
    public void setDialog(PhDialogFactory.DialogType type, Object... objParam)
    {
        // objParam is positional: [0] is an Integer document type, [1] the OnExportDialog and [2]
        // the host Activity. A shorter array throws on indexing, and a wrong type throws on the
        // casts.
        mTitleId = R.string.dm_export_range;
        documentType = (Integer)objParam[0];
        exportListener = (OnExportDialog)objParam[1];
        hostActivity = (Activity)objParam[2];
    }
    
    public DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            // Done hands the current selectedState and hostActivity to the listener and does not
            // dismiss here. Cancel only dismisses.
            if ( which == AlertDialog.BUTTON_POSITIVE )
                exportListener.onSelectState( selectedState, hostActivity );
            else
                dialog.dismiss();
        }
    };
    
    @Override
    public void onClick(View v) {
        // Ids other than the two radios leave selectedState unchanged. For example, tapping
        // print_current unchecks print_all and sets the state to 2.
        switch(v.getId())
        {
        case R.id.print_all:
            currentRadio.setChecked(false);
            selectedState = selectState.ALL;
            break;
        case R.id.print_current:
            allRadio.setChecked(false);
            selectedState = selectState.CURRENT;
            break;
        }
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The title is already set by setDialog, so only the button labels are assigned here
        // before the base runs.
        mPositiveId = R.string.cm_btn_done;
        mNegativeId = R.string.cm_btn_cancel;
        return super.onCreateDialog(savedInstanceState);
    }
    
    /**
     * Callback for the Done button. state is one of the selectState codes.
     */
    public interface OnExportDialog
    {
        void onSelectState(int state, Activity hostActivity);
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        
        // In this class, mCustomTitle is assigned only by inflate() under the custom flag, so the
        // styling is skipped when the flag is off. Any Throwable raised by the styling is printed
        // and swallowed, so onStart still completes.
        try
        {
            // Document type 15 gets the PDF title style
            if(documentType == 15 && mCustomTitle != null)
            {
                GUIStyleInfo.applyActionBarBackground(mCustomTitle, GUIStyleInfo.StyleType.ePDF);
                mCustomTitle.setTextColor(Color.WHITE);
            }
        }
        catch(Throwable th)
        {
            th.printStackTrace();
        }
    }
}
