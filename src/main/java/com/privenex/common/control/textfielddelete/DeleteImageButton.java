/*
 * A clear button bound to one EditText. init makes the button its own click listener and attaches
 * a TextWatcherAdapter, so after each text change the button shows when there is text and is gone
 * when there is none. While shown, the EditText's right padding is widened to the button's
 * measured width. While hidden, the padding recorded at init is put back. A click empties the
 * field, notifies the optional listener, focuses the field and asks ImmManager to show the
 * keyboard. init must run before any click or text change, since editText starts as null.
 */
package com.privenex.common.control.textfielddelete;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.privenex.util.ImmManager;

public class DeleteImageButton extends ImageButton implements View.OnClickListener,
        TextWatcherAdapter.TextWatcherListener {

    public Listener listener = null;
    public EditText editText = null;

    /**
     * The EditText's own right padding, captured in init and restored whenever the button hides.
     */
    public int rightPadding = 0;

    public interface Listener {
        void didClearText(); 
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        clearText();
    }

    public DeleteImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DeleteImageButton(Context context) {
        super(context);
    }

    public final void clearText() {
        // Setting empty text fires the text watcher first, so the button is already hidden before
        // the listener is told.
        editText.setText("");
        if (listener != null) {
            listener.didClearText();
        }
        editText.requestFocus();

        // The cast requires this view's context to be an Activity.
        ImmManager.showDisposableIme( (Activity) getContext() );
    }

    public void init(EditText editText) {
        super.setOnClickListener(this);
        this.editText = editText;
        this.editText.addTextChangedListener(new TextWatcherAdapter(editText, this));
        // This is captured before setClearIconVisible can change the padding, so hiding the button
        // always restores the original value.
        rightPadding = this.editText.getPaddingRight();

        // Only an empty field is handled here. If the field already has text, the button's
        // visibility and the padding stay as inflated until the first edit.
        if( this.editText.getText().length() == 0 ){
            setClearIconVisible(false);
        }
    }

    public final boolean  hasText (CharSequence s) {
        return s.length() > 0;
    }
    
    
    public void setClearIconVisible(boolean visible) {
        if (visible) {
            this.setVisibility(View.VISIBLE);

            // Measuring with unspecified specs gives the button's natural width even before it has
            // been laid out.
            this.measure(0, 0);
            editText.setPadding(
                    editText.getPaddingLeft(),
                    editText.getPaddingTop(),
                    this.getMeasuredWidth(),
                    editText.getPaddingBottom());
        } else {
            this.setVisibility(View.GONE);

            editText.setPadding(
                    editText.getPaddingLeft(),
                    editText.getPaddingTop(),
                    rightPadding,
                    editText.getPaddingBottom());
        }
    }

    @Override
    public void onTextChanged(EditText editText, String text) {
        // Receives the whole current text from TextWatcherAdapter, so for example deleting the
        // last character hides the button.
        setClearIconVisible(hasText(text));
    }

}
