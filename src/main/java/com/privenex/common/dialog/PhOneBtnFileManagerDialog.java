/*
 * Shows a cloud error with a fixed title, message and OK button. setDialog sets the OK button,
 * selects CloudErrorDialog for the CLOUD_ERROR type and passes the arguments to its setParam.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;

import com.privenex.polarisoffice6.R;

public class PhOneBtnFileManagerDialog extends PhBaseDialog {

    @Override
    public void setDialog(PhDialogFactory.DialogType dialogType, Object... args) {
        mPositiveId = R.string.cm_btn_ok;
        // Other types leave mDialogable as it was before setParam is called on it.
        switch ((DialogFileManagerType) dialogType) {
            case CLOUD_ERROR:
                mDialogable = new CloudErrorDialog();
                break;

            default:
                break;
        }
        mDialogable.setParam(args);
    }

    /***************************************************************
     * Cloud Error Dialog
     ***************************************************************/
    public class CloudErrorDialog extends abstractDialog {
        public CloudErrorDialog() {
            mTitleId = R.string.cm_err_cloud_title;
            mMessageId = R.string.cm_err_cloud_content;
        }

        @Override
        public void setParam(Object... args) {
            // The only argument read is the click listener at index 0.
            mClickListener = (DialogInterface.OnClickListener) args[0];
        }

    }
}
