/*
 * Provides a save prompt whose buttons, cancelability and message depend on the document's state.
 * setDialog maps SAVE_BROADCAST to SaveBroadcastDialog and forwards the caller's arguments.
 * setParam decides whether the prompt can be cancelled and relabels the buttons. inflate then
 * applies that choice to the already-built mDialog and writes the message.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;

import com.privenex.polarisoffice6.R;

public class PhThreeBtnEditDialog extends PhBaseDialog {

    public class SaveBroadcastDialog extends abstractDialog {
        public boolean modified;
        public boolean isNamed;
        public boolean newDocument;
        public boolean cancelable;
        public boolean readOnly;

        /**
         * Expects six arguments: a click listener, an optional DialogCancelListener (null
         * allowed), then modified, isNamed, newDocument and readOnly as Booleans. A non-null
         * cancel listener makes the prompt cancelable, an existing document that is read-only or
         * modified is forced non-cancelable, and a new document is always cancelable. Example:
         * newDocument false and modified true give cancelable false, so the buttons become OK and
         * Cancel instead of Save and Discard.
         */
        @Override
        public void setParam( Object ... objs ) {
            mClickListener = (DialogInterface.OnClickListener)objs[0];
            if( objs[1] != null ) {
                mCancelListener = (DialogCancelListener)objs[1];
                cancelable = true;
            }
            modified = (Boolean)objs[2];
            isNamed = (Boolean)objs[3];
            newDocument= (Boolean)objs[4];
            readOnly = (Boolean)objs[5];

            if (!newDocument) {
                if(readOnly || modified){
                    cancelable = false;
                }
            } else {
                cancelable = true;
            }

            if( cancelable == false ) {
                mPositiveId = R.string.cm_btn_ok;
                mNeutralId = R.string.cm_btn_cancel;
            }
        }

        @Override
        public void inflate() {
            // Only a cancelable prompt gets a Cancel button, added as the negative button and
            // sharing the same click listener.
            if(cancelable){
                mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cm_btn_cancel), mClickListener);
            }
            setDialogCancelable(cancelable);

            // A new document gets the plain save-changes text. An existing modified one gets the
            // change notice plus the confirmation, an unmodified unnamed one gets the
            // broadcast_msg_save_document_2003 text plus the confirmation, and otherwise only the
            // confirmation is shown.
            if (!newDocument) {
                if(modified){
                    mStrMsg=getString(R.string.bc_msg_change_document)+ " " + getString(R.string.bc_msg_save_confirm);
                }else{
                    if(!isNamed){
                        mStrMsg=getString(R.string.broadcast_msg_save_document_2003) + " " + getString(R.string.bc_msg_save_confirm);
                    } else {
                        mStrMsg=getString(R.string.bc_msg_save_confirm);
                    }
                }
            }else{
                mStrMsg=getString(R.string.dm_save_changes_confirm);
            }

            mDialog.setMessage(mStrMsg);
        }

        /**
         * These labels are the cancelable layout's; setParam may replace the positive and neutral
         * labels afterwards.
         */
        public SaveBroadcastDialog(){
            super();
            mTitleId = R.string.dm_save;

            mMessageId = R.string.dm_save_changes_confirm;
            mPositiveId = R.string.dm_save;
            mNeutralId = R.string.dm_discard;
        }
    }

    @Override
    public void setDialog( PhDialogFactory.DialogType type, Object ... objs ) {
        switch( (DialogEditType)type ) {
        case SAVE_BROADCAST:
            mDialogable = new SaveBroadcastDialog();
            break;
        }

        mDialogable.setParam( objs );
    }
}
