/*
 * Shows a page-move dialog with a single-line text field and a Done button, and leaves what the
 * entry means to subclasses through abstract hooks. onCreateDialog clears the field so that
 * onStart builds it on the dialog's first start, wires the button and watcher, and sets the title.
 * The subclass hooks setDescription, applyStyleType and initEditTextSetting run last, once the
 * field, button and title exist.
 */
package com.privenex.document.baseframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.common.toast.ToastManager;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.util.Utils;

abstract public class BaseMoveActionBar extends PhBaseDialog {
    /**
     * Interface fields are implicitly public static final, so these are shared constants: the
     * first page is 1 and the field length limit is 4.
     */
    public interface PAGE_MOVE_RESTRICTIONS
    {
        public int FIRST_PAGE_NUMBER = 1;
        public int EDIT_TEXT_MAX_LENGTH = 4;
    }

    protected DocumentFragment mFragment;
    protected Activity mActivity;
    protected Button mNextButton;
    protected ExEditText mEditText;
    protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
    public int hintResourceId;


    public BaseMoveActionBar(DocumentFragment fragment) {
        mPositiveId = R.string.cm_btn_done;
        mNegativeId = R.string.cm_btn_cancel;
        mTitleId = R.string.dm_page_move;
        mFragment = fragment;
        // The activity is read once here, and warning later uses it for resources and the toast
        // context.
        mActivity = fragment.getActivity();
    }

    public abstract int getTitleId();
    public abstract int getHintResourceId();
    public abstract void clickNextButton();
    public abstract void setDescription();
    public abstract void applyStyleType();
    public abstract void initEditTextSetting();
    public abstract int getNextButtonDescriptionStringId();
    /**
     * Called after every text change, after the button state is refreshed; it is empty by default,
     * so subclasses override it to react to the value.
     */
    public void checkValue() {}

    /**
     * Both accessors return the same inherited dialog; the click listener in onStart uses them to
     * reach it from its anonymous class.
     */
    public static AlertDialog getDialog(BaseMoveActionBar thisClass) {
        return thisClass.mDialog;
    }

    public static AlertDialog getAlertDialog(BaseMoveActionBar thisClass) {
        return thisClass.mDialog;
    }

    public static void refreshNextButton(BaseMoveActionBar thisClass) {
        thisClass.updateNextButtonState();
    }

    /**
     * Needs onStart to have run, since it reads the field and the positive button set there; e.g.
     * text "" disables Done and "12" enables it.
     */
    public final void updateNextButtonState() {
        if (TextUtils.isEmpty(mEditText.getText().toString()))
            mNextButton.setEnabled(false);
        else
            mNextButton.setEnabled(true);
    }

    public final void updateHintText() {
        hintResourceId = getHintResourceId();
        mEditText.setHint(hintResourceId);
    }

    public boolean hide() {
        if ( mDialog != null) {
            mDialog.dismiss();
        }

        return true;
    }

    public boolean isShowing() {
        if ( mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog( savedInstanceState );
        // a new dialog gets its field built in onStart
        mEditText = null;
        // Asks for the soft keyboard to show when the window gets focus, so the user can type at
        // once.
        mDialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mDialog.getWindow().clearFlags(0x00000002); // WindowManager.LayoutParams.FLAG_DIM_BEHIND

        return mDialog;
    }

    /**
     * Reuses the id stored by updateHintText and the field built in onStart, so both must have run
     * first.
     */
    public void onLocaleChanged(int nLocale) {
        mEditText.setHint(hintResourceId);
    }

    @Override
    public void onStart() {
        // The order matters. The field is set as the dialog view before super.onStart. The
        // positive button is looked up only after super.onStart, when the AlertDialog has created
        // its buttons. The field is built on the dialog's first start only; a later start (coming
        // back to the app) keeps the shown field and what is typed in it.
        if (mEditText != null) {
            super.onStart();
            return;
        }
        int paddingH, paddingV;

        mEditText = new ExEditText(getActivity());
        mEditText.setBackgroundResource(R.drawable.textfield_selector_pdf);
        mEditText.setTextColor(getActivity().getResources().getColor(R.color.cm_edit_text_normal));

        int nInputType = mEditText.getInputType();
        mEditText.setInputType(nInputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mEditText.setSingleLine();

        // A 10 dp horizontal and 20 dp vertical inset around the field, converted to pixels for
        // this screen's density.
        paddingH = Utils.dipToPixel(getActivity(), 10.0f);
        paddingV = Utils.dipToPixel(getActivity(), 20.0f);

        mDialog.setView( mEditText, paddingH, paddingV, paddingH, paddingV );

        updateHintText();

        mEditText.requestFocus();

        super.onStart();

        mNextButton = mDialog.getButton(Dialog.BUTTON_POSITIVE);
        // A listener set on the button replaces the AlertDialog's own click handling, which would
        // have dismissed it, so the dialog is dismissed here after clickNextButton.
        mNextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                clickNextButton();
                if ( getDialog(BaseMoveActionBar.this) != null )
                    getAlertDialog(BaseMoveActionBar.this).dismiss();
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) { }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshNextButton(BaseMoveActionBar.this);
                checkValue();
            }
        });

        // A custom title view gets the style type's action-bar background and white text; without
        // one, the plain dialog title is used.
        if (mCustomTitle != null) {
            GUIStyleInfo.applyActionBarBackground(mCustomTitle, mStyleType);
            mCustomTitle.setTextColor(Color.WHITE);
            mCustomTitle.setText(getTitleId());
        } else {
            mDialog.setTitle(getTitleId());
        }

        // Sets the starting state, since the watcher fires only on later edits; a field built
        // empty starts with Done disabled.
        updateNextButtonState();

        setDescription();
        applyStyleType();
        initEditTextSetting();
    }

    @Override
    public void setDialog(PhDialogFactory.DialogType type, Object... params) {}

    /**
     * Formats the error string with two arguments, 1 and id; e.g. id 30 passes 1 and 30, and the
     * result is shown as a toast.
     */
    public void warning(int id) {
        String msg = mActivity.getResources().getString(R.string.dm_value_field_err);
        msg = String.format(msg, 1, id);

        ToastManager.INSTANCE.onMessageCenter(mActivity.getBaseContext(), msg);
    }

}
