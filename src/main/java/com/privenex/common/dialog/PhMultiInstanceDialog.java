/*
 * Chooses one of two confirmation bodies for a multi-launch case from the dialog type, then passes
 * all the arguments to that body's setParam. Each body only fills in the base class's title,
 * message and button ids and its listeners. The close body also builds its message from a file
 * name and reformats it when inflated or when the locale changes.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;

import com.privenex.polarisoffice6.R;

public class PhMultiInstanceDialog extends PhBaseDialog {

    @Override
    public void setDialog(PhDialogFactory.DialogType dialogType, Object... args) {
        // Any other type leaves mDialogable as it was before setParam is called on it.
        switch ((DialogViewType) dialogType) {
            case MULTI_LAUNCH:
                mDialogable = new MultiInstanceCloseDialog();
                break;
            case MULTI_LAUNCH_SAVE:
                mDialogable = new SaveChangesDialog();
                break;
            default:
                break;
        }
        mDialogable.setParam(args);
    }

    /***************************************************************
     * SaveChangesDialog
     ***************************************************************/
    public class SaveChangesDialog extends abstractDialog {

        /**
         * The positive button reuses the save title string, and the neutral button offers discard.
         */
        public SaveChangesDialog() {
            mTitleId = R.string.dm_save;
            mMessageId = R.string.dm_save_changes_confirm;
            mPositiveId = mTitleId;
            mNeutralId = R.string.dm_discard;
            mNegativeId = R.string.cm_btn_cancel;
        }

        @Override
        public void setParam(Object... args) {
            // Expects the click listener, then the key listener.
            mClickListener = (DialogInterface.OnClickListener) args[0];
            mKeyListener = (DialogInterface.OnKeyListener) args[1];
        }
    }

    /***************************************************************
     * MultiInstanceCloseDialog
     ***************************************************************/
    public class MultiInstanceCloseDialog extends abstractDialog {

        public MultiInstanceCloseDialog() {
            mTitleId = R.string.cm_btn_open;
            mPositiveId = R.string.cm_btn_ok;
            mNegativeId = R.string.cm_btn_cancel;
        }

        public final void updateMessage() {
            // Puts fileName into the localized format string and pushes the result into the live
            // dialog, so mDialog must already exist. Both inflate and onLocaleChanged call this.
            mStrMsg = String.format(getResources().getString(R.string.cm_msg_multiple_close_only), fileName);
            mDialog.setMessage(mStrMsg);
        }

        @Override
        public void inflate() {
            updateMessage();
        };

        @Override
        public void onLocaleChanged() {
            updateMessage();
        }
        
        public String fileName;

        @Override
        public void setParam(Object... args) {
            // Expects the file name first, then the click listener and the key listener.
            fileName = (String) args[0];
            mClickListener = (DialogInterface.OnClickListener) args[1];
            mKeyListener = (DialogInterface.OnKeyListener) args[2];
        }
    }
}
