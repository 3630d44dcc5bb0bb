/*
 * Shows a message with a single OK button. setDialog selects MessageDialog for the DEFAULT type
 * and gives it the text. onCreateDialog sets the positive button id just before the base class
 * builds the dialog, and cancel events are forwarded to the selected body.
 */
package com.privenex.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.privenex.polarisoffice6.R;

public class PhOneBtnBaseDialog extends PhBaseDialog {

    @Override
    public void setDialog(PhDialogFactory.DialogType dialogType, Object... args) {
        // Other types leave mDialogable as it was before setParam is called on it.
        switch ((DialogBaseType) dialogType) {
            case DEFAULT:
                mDialogable = new MessageDialog();
                break;
            default:
                break;
        }
        mDialogable.setParam(args);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Forwards the cancel to the selected body, so setDialog must have run before the dialog
        // can be cancelled.
        mDialogable.onCancel(dialog);
    };

    /***************************************************************
     * MessageDialog
     ***************************************************************/
    public class MessageDialog extends abstractDialog {

        public MessageDialog() {
        }

        @Override
        public void setParam(Object... args) {
            // The first argument is the message text itself, not a resource id.
            mStrMsg = (String) args[0];
        }
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set here rather than in setDialog, so OK is applied each time the dialog is created.
        mPositiveId = R.string.cm_btn_ok;
        return super.onCreateDialog(savedInstanceState);
    }

}
