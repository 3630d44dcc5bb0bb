/*
 * Builds two-button confirmations for sheet editing. setDialog sets Yes/No labels on this dialog,
 * picks the inner dialog for the DialogEditType and passes the arguments on. Each inner dialog
 * supplies its own message and button labels and takes its listeners from objs. onStart narrows
 * only the delete confirmation, and only after the base start-up has run.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.WindowManager;

import com.privenex.polarisoffice6.R;

public class PhTwoBtnEditDialog extends PhBaseDialog {

    public class MergeCellsDialog extends abstractDialog {

        @Override
        public void setParam( Object ... objs ) {
            mClickListener = (DialogInterface.OnClickListener)objs[0];
        }

        public MergeCellsDialog(){
            super();
            mMessageId = R.string.dm_merge_cells_msg;
            mPositiveId = R.string.cm_btn_ok;
            mNegativeId = R.string.cm_btn_cancel;
        }
    }

    public class DeleteConfirmDialog extends abstractDialog{

        /**
         * Needs two arguments, objs[0] as the click listener and objs[1] as the key listener; a
         * shorter array throws ArrayIndexOutOfBoundsException.
         */
        @Override
        public void setParam( Object ... objs ) {
            mClickListener = (DialogInterface.OnClickListener)objs[0];
            mKeyListener = (DialogInterface.OnKeyListener) objs[1];
        }

        public DeleteConfirmDialog(){
            super();
            mMessageId = R.string.dm_msg_confirm_delete;
            mPositiveId = R.string.cm_btn_delete;
            mNegativeId = R.string.cm_btn_cancel;
        }
    }

    public class DataValidationErrorDialog extends abstractDialog {
        @Override
        public void setParam(Object... objs) {
            mClickListener = (DialogInterface.OnClickListener) objs[0];
        }

        public DataValidationErrorDialog() {
            super();
            mMessageId = R.string.str_datavalidation_inputerror_message;
            mPositiveId = R.string.str_datavalidation_inputerror_retry;
            mNegativeId = R.string.cm_btn_cancel;
            mTitleId = R.string.str_datavalidation_inputerror_title;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The resize runs after super.onStart, and only for the delete confirmation when mDialog
        // was built.
        if (mDialogable instanceof DeleteConfirmDialog && mDialog != null) {
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            // 220 dip is converted to pixels with the display density: at density 2.0 the width is
            // 440 px, at 3.0 it is 660 px.
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics());
            mDialog.getWindow().setAttributes(params);
        }
    }

    @Override
    public void setDialog( PhDialogFactory.DialogType type, Object ... objs ) {
        // Yes/No defaults are set on this dialog before the type-specific inner dialog is created;
        // each inner constructor also sets its own labels.
        mPositiveId = R.string.cm_btn_yes;
        mNegativeId = R.string.cm_btn_no;

        switch( (DialogEditType)type ) {
        case SHEET_MERGE:
            mDialogable = new MergeCellsDialog();
            break;
        case SHEET_DELETE:
            mDialogable = new DeleteConfirmDialog();
            break;
        case SHEET_DATAVALIDATION_ERROR:
            mDialogable = new DataValidationErrorDialog();
            break;
        }
        // The cast to DialogEditType above throws ClassCastException for other DialogType
        // subtypes, and each listed case reads at least objs[0] in setParam.
        mDialogable.setParam( objs );
    }
}
