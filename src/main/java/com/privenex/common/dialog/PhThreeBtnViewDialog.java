/*
 * Builds three-button prompts. setDialog maps a DialogViewType to one of three inner dialogs and
 * passes the arguments to its setParam. Each inner dialog fixes its title, message and positive,
 * neutral and negative labels in its constructor and takes only a click listener from objs[0]. The
 * caller's listener must therefore tell the buttons apart by the which value it receives.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;

import com.privenex.polarisoffice6.R;

public class PhThreeBtnViewDialog extends PhBaseDialog {

    public class DoorayExitDialog extends abstractDialog {

        @Override
        public void setParam( Object ... objs ) {
            mClickListener = (DialogInterface.OnClickListener)objs[0];
        }

        public DoorayExitDialog(){
            super();
            mTitleId = R.string.IDS_RBN_HOME_UPLOAD;
            mMessageId = R.string.IDS_MSG_DOORAY_UPLOAD_WANNING;
            mPositiveId = R.string.IDS_MSG_BOX_CAPTION_UPLOAD;
            mNeutralId = R.string.bc_tooltip_close;
            mNegativeId = R.string.cm_btn_cancel;
        }
    }

    public class SaveDialog extends abstractDialog{
        
        @Override
        public void setParam( Object ... objs ) {
            mClickListener = (DialogInterface.OnClickListener)objs[0];
        }
        
        public SaveDialog(){
            super();
            mTitleId = R.string.dm_save;

            mMessageId = R.string.dm_save_changes_confirm;
            mPositiveId = R.string.dm_save;
            mNeutralId = R.string.dm_discard;
            mNegativeId = R.string.cm_btn_cancel;
        }
    }

    public class CustomSaveAsDialog extends abstractDialog{

        @Override
        public void setParam( Object ... objs ) {
            mClickListener = (DialogInterface.OnClickListener)objs[0];
        }

        /**
         * Same message and Discard/Cancel buttons as SaveDialog; only the title and positive label
         * differ.
         */
        public CustomSaveAsDialog(){
            super();
            mTitleId = R.string.dm_save_as;

            mMessageId = R.string.dm_save_changes_confirm;
            mPositiveId = R.string.dm_save_as;
            mNeutralId = R.string.dm_discard;
            mNegativeId = R.string.cm_btn_cancel;
        }
    }
    
    /**
     * The cast requires a DialogViewType, and every listed case needs at least one argument
     * because setParam reads objs[0] without a length check.
     */
    @Override
    public void setDialog( PhDialogFactory.DialogType type, Object ... objs ) {
        switch( (DialogViewType)type ) {

        case SAVE:
            mDialogable = new SaveDialog();
            break;

        case CUSTOM_SAVEAS:
            mDialogable = new CustomSaveAsDialog();
            break;

        case DOORAY_EXIT:
            mDialogable = new DoorayExitDialog();
            break;
        }
        mDialogable.setParam( objs );
    }
}
