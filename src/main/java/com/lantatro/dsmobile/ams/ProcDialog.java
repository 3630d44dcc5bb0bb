/*
 * Shows a dialog where the user types a comment and then approves, rejects or cancels one approval
 * item. Approve and reject each start a SendApprovalTask with state code C or R. The task reads
 * the comment on the UI thread, calls getInfoByAPI.sendApprovalWithComment in the background with
 * the item fields held by the dialog, and reports back through an OnEventListener. On a true
 * result the dialog installs the caller's dismiss listener and closes. A false result or an
 * exception leaves it open with an error toast, and cancel closes it without that listener.
 */
package com.lantatro.dsmobile.ams;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lantatro.dsmobile.R;

public class ProcDialog extends Dialog implements View.OnClickListener {
    /**
     * onSuccess gets the Boolean outcome of the request, and onFailure gets the exception that
     * ended it.
     */
    public static interface OnEventListener<T> {

        public void onSuccess(Boolean resultString);

        public void onFailure(Exception e);
    }

    /**
     * One submission: the constructor takes the callback, execute takes the state code, and error
     * carries any exception from the background thread to onPostExecute.
     */
    public class SendApprovalTask extends AsyncTask<String, Void, Boolean> {
        public OnEventListener<String> listener;
        public Exception error;
        private String comment;

        public SendApprovalTask(OnEventListener listener) {
            this.listener = listener;
        }

        /**
         * Runs on the UI thread before the request. Disabling both action buttons stops a second
         * submission while one is in flight, and the comment is copied here so the background
         * thread never reads the EditText.
         */
        @Override
        protected void onPreExecute() {
            approveButton.setEnabled(false);
            rejectButton.setEnabled(false);
            comment = commentInput.getText().toString();
        }

        /**
         * types[0] is the state code given to execute. sendApprovalWithComment reports most
         * failures as false itself; anything else it throws is kept in error, so onPostExecute can
         * route it to onFailure instead of onSuccess.
         */
        @Override
        public Boolean doInBackground(String... types) {

            try {
                return getInfoByAPI.sendApprovalWithComment(approvalNum, approvalStep, approvalId, approvalName, types[0], comment);
            } catch (Exception e) {
                this.error = e;
                return false;
            }
        }

        /**
         * Back on the UI thread, the buttons are re-enabled whatever the outcome. With no stored
         * error, onSuccess runs even when the result is false, so a refused request or a missing
         * setting reaches onSuccess(false), not onFailure.
         */
        @Override
        public void onPostExecute(Boolean result) {
            approveButton.setEnabled(true);
            rejectButton.setEnabled(true);
            if (listener != null) {
                if (error == null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(error);
                }
            }
        }
    }

    public Context context;
    public EditText commentInput;
    public Button approveButton;
    public Button rejectButton;
    public Button cancelButton;
    /**
     * Attached only right before a successful dismiss, so the caller hears about the dialog
     * closing only when an approval or rejection went through.
     */
    public DialogInterface.OnDismissListener dismissListener = null;
    /**
     * Set by the six-argument constructor. The one-argument constructor leaves these at null and
     * -1, which String.format sends as null and -1 unless the public fields are assigned before a
     * button is pressed.
     */
    public String approvalNum = null;
    public String approvalName = null;
    public int approvalStep = -1;
    public String approvalId = null;

    public ProcDialog(Context context) {
        super(context);
        this.context = context;
        // requestWindowFeature has to come before setContentView, and initViews after it, because
        // findViewById only finds views once the layout is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dsmobile_approval_diaog);
        initViews();
    }

    public ProcDialog(Context context, DialogInterface.OnDismissListener dis, String approvalNum, String approvalName, int approvalStep, String approvalId) {
        super(context);
        this.context = context;
        this.dismissListener = dis;
        this.approvalNum = approvalNum;
        this.approvalName = approvalName;
        this.approvalStep = approvalStep;
        this.approvalId = approvalId;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dsmobile_approval_diaog);
        initViews();
    }

    /**
     * Routes all three buttons to this dialog's onClick, which tells them apart by object
     * identity.
     */
    public final void initViews() {
        approveButton = (Button) this.findViewById(R.id.approve_button);
        approveButton.setOnClickListener(this);
        rejectButton = (Button) this.findViewById(R.id.reject_button);
        rejectButton.setOnClickListener(this);
        cancelButton = (Button) this.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);
        commentInput = (EditText) this.findViewById(R.id.comment_input);
    }

    @Override
    public void onClick(View v) {
        if (v == approveButton) {
            // Only an exactly empty comment is refused, so whitespace alone passes; a refused
            // comment shows a toast and starts no request.
            if (commentInput.getText().toString().equals("")) {
                Toast.makeText(context, "결재 의견을 입력해주세요.", Toast.LENGTH_LONG).show();
                return;
            }
            // Approve submits state code C. On a true result the caller's dismiss listener is
            // attached just before dismissing; on false or an exception the dialog stays open with
            // an error toast.
            new SendApprovalTask(new OnEventListener<String>() {
                @Override
                public void onSuccess(Boolean resultString) {
                    if (resultString) {
                        Toast.makeText(context, "요청에 성공했습니다", Toast.LENGTH_LONG).show();
                        ProcDialog.this.setOnDismissListener(dismissListener);
                        ProcDialog.this.dismiss();
                    } else {
                        Toast.makeText(context, "서버 에러가 발생했습니다.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    Toast.makeText(context, "서버 에러가 발생했습니다.", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }).execute("C");
        } else if (v == rejectButton) {
            if (commentInput.getText().toString().equals("")) {
                Toast.makeText(context, "결재 의견을 입력해주세요.", Toast.LENGTH_LONG).show();
                return;
            }
            // Reject takes the same path with state code R.
            new SendApprovalTask(new OnEventListener<String>() {
                @Override
                public void onSuccess(Boolean resultString) {
                    if (resultString) {
                        Toast.makeText(context, "요청에 성공했습니다", Toast.LENGTH_LONG).show();
                        ProcDialog.this.setOnDismissListener(dismissListener);
                        ProcDialog.this.dismiss();
                    } else {
                        Toast.makeText(context, "서버 에러가 발생했습니다.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "서버 에러가 발생했습니다..", Toast.LENGTH_LONG).show();
                }
            }).execute("R");
        } else if (v == cancelButton) {
            // Clearing the listener first means cancelling never notifies the caller's dismiss
            // listener.
            this.setOnDismissListener(null);
            this.dismiss();
        }

    }
}
