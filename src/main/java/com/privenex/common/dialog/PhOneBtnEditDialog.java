/*
 * Builds one-button OK dialogs for editor results and spreadsheet errors. setDialog sets the OK
 * button, picks the nested body that matches the dialog type, and passes all arguments to that
 * body's setParam. Several bodies read no arguments and rely only on ids set in their
 * constructors. Others compute a message string or choose a message id from their arguments and
 * also take listeners.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import com.privenex.polarisoffice6.R;

public class PhOneBtnEditDialog extends PhBaseDialog {

    @Override
    public void setDialog(PhDialogFactory.DialogType dialogType, Object... args) {

        mPositiveId = R.string.cm_btn_ok;
        switch ((DialogEditType) dialogType) {
            case SEARCH_RESULT:
                mDialogable = new SearchResultDialog();
                break;
            case REPLACE_RESULT:
                mDialogable = new ReplaceResultDialog();
                break;
            case EDIT_PROTECT:
                mDialogable = new EditProtectDialog();
                break;
            case MODIFY_SHEET_TAP:
                mDialogable = new ChangeTabNameDialog();
                break;
            case SHEET_INSERT_CELL_ERR:
                mDialogable = new InsertCellErrorDialog();
                break;
            case SHEET_INSERT_STOCK_ERR:
                // The error code is needed in the constructor, so it is parsed from the first
                // argument's string form. An Integer or a numeric String both work; anything else
                // throws NumberFormatException.
                mDialogable = new StockChartErrorDialog(Integer.parseInt(args[0].toString()));
                break;
            case SHEET_RESIZE_TABLE_ERR:
                mDialogable = new ResizeTableErrorDialog();
                break;
            case SHEET_DELETE_ROW_ERR:
                mDialogable = new DeleteCellsErrorDialog();
                break;
            // Other types leave mDialogable as it was before setParam is called on it.
            default:
                break;
        }
        mDialogable.setParam(args);
    }

    /***************************************************************
     * SearchResultDialog
     ***************************************************************/
    public class SearchResultDialog extends abstractDialog {

        public SearchResultDialog() {
        }

        private void updateMessage() {
            // The message id is found indirectly: msgKey names an int entry in the bundle that
            // holds the string resource id. A missing key gives Bundle's default of 0.
            mStrMsg = PhOneBtnEditDialog.this.getActivity().getResources().getString(resourceBundle.getInt(msgKey));
        }

        public Bundle resourceBundle;
        public String msgKey;

        @Override
        public void setParam(Object... args) {
            // Expects the bundle, key, click listener, DialogCancelListener and key listener, in
            // that order. The message is computed at once, so the fragment must already be
            // attached to an activity.
            resourceBundle = (Bundle) args[0];
            msgKey = (String) args[1];
            mClickListener = (DialogInterface.OnClickListener) args[2];
            mCancelListener = (DialogCancelListener) args[3];
            mKeyListener = (DialogInterface.OnKeyListener) args[4];
            updateMessage();
        }
    }

    /***************************************************************
     * ReplaceResultDialog
     ***************************************************************/

    public class ReplaceResultDialog extends abstractDialog {

        public ReplaceResultDialog() {
        }

        private void updateMessage() {
            // Counts of 100 or more show a fixed limit message instead of the number. A count of 5
            // gives the formatted all-replaced text with 5; 150 gives the limit text.
            if (replaceCount >= 100) {
                mStrMsg = PhOneBtnEditDialog.this.getActivity().getString(R.string.dm_replaceall_limit);
            } else {
                mStrMsg = String.format(PhOneBtnEditDialog.this.getActivity().getString(R.string.dm_result_allreplace), replaceCount);

            }
        }

        public int replaceCount;

        @Override
        public void setParam(Object... args) {
            // Index 2 is not read: the cancel and key listeners come from indexes 3 and 4, so at
            // least five arguments are required.
            replaceCount = (Integer) args[0];
            mClickListener = (DialogInterface.OnClickListener) args[1];
            mCancelListener = (DialogCancelListener) args[3];
            mKeyListener = (DialogInterface.OnKeyListener) args[4];
            updateMessage();
        }
    }

    /***************************************************************
     * EditProtectDialog
     ***************************************************************/
    public class EditProtectDialog extends abstractDialog {

        public EditProtectDialog() {
            // Uses a fixed message and sets nothing else in this body.
            mMessageId = R.string.dm_document_edit_protect;
        }
    }

    /***************************************************************
     * ChangeTabNameDialog
     ***************************************************************/
    public class ChangeTabNameDialog extends abstractDialog {

        public ChangeTabNameDialog() {
        }

        private void updateMessageId() {
            // State 0 asks the user to enter a name; any other value reports that the name already
            // exists.
            if (tabNameState == 0)
                mMessageId = R.string.sheet_input_tap_name;
            else
                mMessageId = R.string.sheet_exist_tap_name;
        }

        public int tabNameState;

        @Override
        public void setParam(Object... args) {
            // Expects the state, the click listener and the cancel listener. The title is set here
            // rather than in the constructor.
            tabNameState = (Integer) args[0];
            mClickListener = (DialogInterface.OnClickListener) args[1];
            mCancelListener = (DialogCancelListener) args[2];
            mTitleId = R.string.sheet_change_tap_name;
            updateMessageId();
        }
    }

    /***************************************************************
     * InsertCellErrorDialog
     ***************************************************************/
    public class InsertCellErrorDialog extends abstractDialog {
        public InsertCellErrorDialog() {
            mTitleId = R.string.dm_insert_cells;
            mMessageId = R.string.dm_cannot_insert_cell_including_filter;
        }
    }

    /***************************************************************
     * StockChartErrorDialog
     ***************************************************************/
    public class StockChartErrorDialog extends abstractDialog {
        public StockChartErrorDialog(int nErrorCode) {
            mTitleId = R.string.stock_chart;
            // Only codes -5 to -2 pick a message. Any other code leaves mMessageId unset by this
            // constructor, while the title is still set.
            switch (nErrorCode) {
                case -5:
                    mMessageId = R.string.string_toast_error_vmhle_stock_chart;
                    break;
                case -4:
                    mMessageId = R.string.string_toast_error_vhle_stock_chart;
                    break;
                case -3:
                    mMessageId = R.string.string_toast_error_mhle_stock_chart;
                    break;
                case -2:
                    mMessageId = R.string.string_toast_error_hle_stock_chart;
                    break;
            }
        }
    }

    /***************************************************************
     * ResizeTableErrorDialog
     ***************************************************************/
    public class ResizeTableErrorDialog extends abstractDialog {
        /**
         * Fixed title and message for a table resize failure.
         */
        public ResizeTableErrorDialog() {
            mTitleId = R.string.sheet_more_popup_resize_table;
            mMessageId = R.string.sheet_resize_table_error;
        }
    }

    /***************************************************************
     * DeleteCellsErrorDialog
     ***************************************************************/
    public class DeleteCellsErrorDialog extends abstractDialog {
        /**
         * Fixed title and message for a cell deletion failure.
         */
        public DeleteCellsErrorDialog() {
            mTitleId = R.string.dm_delete_cells;
            mMessageId = R.string.sheet_cant_delete_cell_empty_table;
        }
    }
}
