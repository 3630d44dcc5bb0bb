/*
 * Builds single-button informational dialogs. setDialog maps a DialogViewType to one of the inner
 * abstractDialog subclasses, stores it in mDialogable, then hands the caller's extra arguments to
 * its setParam. Each inner constructor fills in string resource ids for the title, message and
 * positive button. A few variants also take a click listener from setParam, and the error variant
 * takes its message id from there. The ErrorExitDialog variant ties the button, the back key and
 * cancellation to closing the host activity, and a cancel of the outer dialog is forwarded to
 * whichever inner dialog setDialog chose.
 */
package com.privenex.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.privenex.base.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.polarisoffice6.R;

public class PhOneBtnViewDialog extends PhBaseDialog {

    public class NetworkNotConnectedDialog extends abstractDialog {

        public NetworkNotConnectedDialog() {
            super();
            mMessageId = R.string.IDS_MSG_DOORAY_NOT_CONNECT_NETWORK;
            mPositiveId = R.string.cm_btn_ok;
        }
    }

    public class DoorayUploadSuccessDialog extends abstractDialog {

        @Override
        public void setParam( Object... objs ) {
            // The listener is optional: with an empty argument array nothing is read and
            // mClickListener is not assigned here.
            if( objs.length > 0 ) {
                mClickListener = (DialogInterface.OnClickListener) objs[0];
            }
        }

        public DoorayUploadSuccessDialog() {
            super();
            mTitleId = R.string.IDS_RBN_HOME_UPLOAD;
            mMessageId = R.string.IDS_MSG_UPLOAD_COMPLETE;
            mPositiveId = R.string.cm_btn_done;
        }
    }

    public class HwpCannotCopyPrintingDialog extends abstractDialog {

        public HwpCannotCopyPrintingDialog() {
            super();
            mTitleId = R.string.hwp_restrict_view;
            mMessageId = R.string.hwp_distribute_doc;
            mPositiveId = R.string.cm_btn_done;
        }
    }

    public class PdfCannotPrintingDialog extends abstractDialog {

        public PdfCannotPrintingDialog() {
            super();
            mMessageId = R.string.pdf_cannot_print;
            mPositiveId = R.string.cm_btn_done;
        }
    }

    public class PdfCannotModifyDialog extends abstractDialog {

        public PdfCannotModifyDialog() {
            super();
            mMessageId = R.string.pdf_cannot_edit;
            mPositiveId = R.string.cm_btn_done;
        }
    }

    public class PrintNoContentDialog extends abstractDialog {

        public PrintNoContentDialog() {
            super();
            mTitleId = R.string.dm_print;
            mMessageId = R.string.dm_print_no_content;
            mPositiveId = R.string.cm_btn_done;
        }
    }

    public class ErrorExitDialog extends abstractDialog {

        /**
         * Used as the positive button's listener, so tapping the button closes the host activity
         * instead of only dismissing the dialog.
         */
        public final DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitActivity();
            }
        };

        public final DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key is consumed (returning true) and turned into an exit; every
                // other key returns false so normal key handling continues.
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    exitActivity();
                    return true;
                }
                return false;
            }
        };

        /**
         * Expects objs[0] to be an Integer string resource id for the message: an empty array
         * throws ArrayIndexOutOfBoundsException and a non-Integer throws ClassCastException. Both
         * listeners are always replaced with the exit handlers, so a caller cannot supply its own.
         */
        @Override
        public void setParam( Object... objs ) {
            mMessageId = (Integer)objs[0];
            mClickListener = okListener;
            mKeyListener = keyListener;
        }

        /**
         * A PolarisBaseActivity is tested first and closed through its own exit(); a
         * CommonActivity or any other activity is simply finished. Each path logs the activity
         * class name at error level before closing.
         */
        public final void exitActivity() {
            if( getActivity() instanceof  PolarisBaseActivity) {
                CMLog.e("[PhOneBtnViewDialog]", "[PolarisBaseActivity] "+getActivity().getClass().getName());
                PolarisBaseActivity activity = (PolarisBaseActivity)getActivity();
                if( activity != null ) {
                    activity.exit();
                }
            } else if( getActivity() instanceof  CommonActivity) {
                CMLog.e("[PhOneBtnViewDialog]", "[CommonActivity] "+getActivity().getClass().getName());
                getActivity().finish();
            } else {
                CMLog.e("[PhOneBtnViewDialog]", "" + getActivity().getClass().getName());
                getActivity().finish();
            }
        }

        /**
         * Cancelling also exits, so the button, the back key and a cancel all end by closing the
         * activity.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            exitActivity();
        }

        /**
         * The title is fixed here, but the constructor gives no message id; that comes from
         * setParam.
         */
        public ErrorExitDialog() {
            super();
            mTitleId = R.string.hwp_restrict_view;
            mPositiveId = R.string.cm_btn_done;
        }
    }

    public class WritePasswordOnlyDialog extends abstractDialog {

        public WritePasswordOnlyDialog(){
            super();
            mMessageId = R.string.dm_document_edit_protect;
            mPositiveId = R.string.cm_btn_done;
        }
    }

    public class ReadPasswordOnlyDialog extends abstractDialog {

        public ReadPasswordOnlyDialog(){
            super();
            mMessageId = R.string.string_indicate_write_doc_password;
            mPositiveId = R.string.cm_btn_done;
        }
    }

    public class ProtectReadOnlyDialog extends abstractDialog {

        public ProtectReadOnlyDialog(){
            super();
            mMessageId = R.string.string_indicate_write_doc_password;
            mPositiveId = R.string.cm_btn_done;
        }
    }

    public class BrokenFileReadOnlyDialog extends abstractDialog {

        public BrokenFileReadOnlyDialog() {
            super();
            mMessageId = R.string.warning_open_broken_file_as_read_only;
            mPositiveId = R.string.cm_btn_ok;
        }
    }

    /**
     * Delegates to the inner dialog chosen in setDialog, which lets ErrorExitDialog turn a cancel
     * into an activity exit; mDialogable has to be set before any cancel arrives.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        mDialogable.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * The type is cast to DialogViewType, so any other DialogType subtype throws
     * ClassCastException. A type not listed in the switch leaves mDialogable as it was before
     * setParam is called on it.
     */
    @Override
    public void setDialog(PhDialogFactory.DialogType type, Object... objs) {
        switch( (DialogViewType)type ) {
        case PROTECT_READ_ONLY:
            mDialogable = new ProtectReadOnlyDialog();
            break;
        case READ_PASSWORD_ONLY:
            mDialogable = new ReadPasswordOnlyDialog();
            break;
        case WRITE_PASSWORD_ONLY:
            mDialogable = new WritePasswordOnlyDialog();
            break;
        case ERROR_EXIT:
            mDialogable = new ErrorExitDialog();
            break;
        case PRINT_NO_CONTENT:
            mDialogable = new PrintNoContentDialog();
            break;
        case PDF_CANNOT_MODIFY:
            mDialogable = new PdfCannotModifyDialog();
            break;
        case PDF_CANNOT_PRINTING:
            mDialogable = new PdfCannotPrintingDialog();
            break;
        case HWP_CANNOT_COPY_PRINTTING:
            mDialogable = new HwpCannotCopyPrintingDialog();
            break;
        case DOORAY_UPLOAD_SUCCESS:
            mDialogable = new DoorayUploadSuccessDialog();
            break;
        case NETWORK_NOT_CONNECTION:
            mDialogable = new NetworkNotConnectedDialog();
            break;
        case BROKEN_FILE_READ_ONLY:
            mDialogable = new BrokenFileReadOnlyDialog();
            break;

        }

        // setParam runs after the constructor, so argument-driven values, such as
        // ErrorExitDialog's message id and listeners, are added on top of the constructor
        // defaults.
        mDialogable.setParam( objs );
    }
}
