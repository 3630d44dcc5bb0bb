/*
 * Connects an input method to a TextView-based editor. Requests for the editable and for extracted
 * text are served from the view's text. Editor actions, context-menu actions, completions,
 * corrections and private commands are handed to the view, and menu actions, completions and
 * corrections are wrapped in a batch edit. Setting composing text and committing text also switch
 * a composing flag on the view, which is cast to EditCtrl, so the view must be one.
 */
package com.privenex.document.text.control;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.KeyListener;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.TextView;

public class EditableInputConnection extends BaseInputConnection {

	private static final String TAG = "indong";
	private static final boolean DEBUG = false;
	
    public final TextView textView;

    public EditableInputConnection(TextView textView) {
        // Passing true marks the connection as a full editor, so the base class edits the Editable
        // returned by getEditable instead of its own dummy buffer.
        super(textView, true);
        this.textView = textView;
    }

    @Override
    public Editable getEditable() {
        TextView tv = textView;
        if (tv != null) {
            return tv.getEditableText();
        }
        return null;
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request,
            int flags) {
    	if (textView != null) {
            ExtractedText et = new ExtractedText();
            // extractText fills et and returns false when nothing could be extracted, and null
            // then tells the input method that no text is available.
            if (textView.extractText(request, et)) {
                return et;
            }
        }
        return null;
    }


    @Override
    public boolean performEditorAction(int editorAction) {
    	textView.onEditorAction(editorAction);
        return true;
    }

    @Override
    public boolean performContextMenuAction(int id) {
    	// The batch edit groups whatever the menu item changes into a single update for the input
    	// method.
    	textView.beginBatchEdit();
        textView.onTextContextMenuItem(id);
        textView.endBatchEdit();
        return true;
    }

    @Override
    public boolean beginBatchEdit() {
    	textView.beginBatchEdit();
        return true;
    }

    @Override
    public boolean endBatchEdit() {
    	textView.endBatchEdit();
        return true;
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        Editable content = getEditable();
        if (content == null) {
            return false;
        }
        // Meta-key state lives in the key listener; with no listener there is nothing to clear,
        // and the call still reports success.
        KeyListener kl = textView.getKeyListener();
        if (kl != null) {
            try {
                kl.clearMetaKeyState(textView, content, states);
            } catch (AbstractMethodError e) {
                // This is an old listener that doesn't implement the
                // new method.
            }
        }
        return true;
    }

    @Override
    public boolean performPrivateCommand(String action, Bundle data) {
        textView.onPrivateIMECommand(action, data);
        return true;
    }  
    
    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
    	((EditCtrl) textView).setComposingFlag(true);
    	super.setComposingText(text, newCursorPosition);
        return true;
    }
    
    /**
     * the implement of commitText Method
     */
    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {    	
    	// The span is read before super.commitText, which replaces the composing region and
    	// removes its span. Start equal to end means an empty span and -1 means there is none;
    	// only in those cases is the composing flag cleared here.
    	Editable editable = this.getEditable();
    	
    	// 조합 영역이 없으면 조합 상태 해제
    	if( BaseInputConnection.getComposingSpanStart(editable) == BaseInputConnection.getComposingSpanEnd(editable) ||
			BaseInputConnection.getComposingSpanStart(editable) == -1)
    		((EditCtrl) textView).setComposingFlag(false);      	
    	
    	if (textView == null)
    	{
    		return super.commitText(text, newCursorPosition);
    	}
    	else
    		return super.commitText(text, newCursorPosition);
  }

    @Override
    public boolean commitCompletion(CompletionInfo text) {
    	textView.beginBatchEdit();
        textView.onCommitCompletion(text);
        textView.endBatchEdit();
        return true;
    }
    
    @Override
    public boolean commitCorrection(CorrectionInfo info) {
    	textView.beginBatchEdit();
    	textView.onCommitCorrection(info);
    	textView.endBatchEdit();
    	return true;
    }
}
