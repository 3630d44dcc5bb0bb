/*
 * Connects the document view to the soft keyboard and to hardware text keys. Every path first
 * checks isTextInputEnabled, which combines the disable flag with the engine's editor mode.
 * onKeyDown turns Delete, Enter, Tab and printable keys into engine inserts.
 * onCreateInputConnection gives the IME an EngineInputConnection whose own buffer holds the text
 * being composed until commitText or finishComposingText sends it to the engine. After the engine
 * moves the cursor, updateCaretPos empties that buffer so stale composing text is not committed at
 * the new place.
 */
package com.privenex.office.docview.input;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.EvBaseGestureProc;
import com.privenex.office.evengine.EvInterface;

/**
 * The document view's link to the soft keyboard. Text the IME commits, and text keys, go into the
 * document through the engine; text being composed is kept here until the IME commits it.
 */
public class InputIMEProc implements OnInputListener {

    private final EvBaseView mView;
    /**
     * Optional; insertChar only uses it to close the inline menu, and checks it for null first.
     */
    private EvBaseGestureProc mGestureProc = null;
    private boolean mDisableTextInput = false;
    /**
     * The newest connection created for the IME; it stays null until the IME first connects, so
     * updateCaretPos has nothing to clear before that.
     */
    private EngineInputConnection mInputConnection = null;

    public InputIMEProc(EvBaseView view) {
        mView = view;
    }

    public void setGestureProc(EvBaseGestureProc gestureProc) {
        mGestureProc = gestureProc;
    }

    /**
     * While disabled (crop mode and the like) the keyboard is not offered and typing is ignored.
     */
    public void setDisableTextInput(boolean disable) {
        mDisableTextInput = disable;
    }

    /**
     * Enabled only if all three hold: not disabled, the engine interface exists, and the editor
     * mode is above 0. For example, with editor mode 0 every key returns false and
     * onCheckIsTextEditor reports that the view is not a text editor.
     */
    private boolean isTextInputEnabled() {
        EvInterface evInterface = EvInterface.getInterface();
        return !mDisableTextInput && evInterface != null && evInterface.IGetEditorMode() > 0;
    }

    /**
     * The text cursor moved elsewhere: what was being composed is dropped and the IME is told that
     * nothing is selected.
     */
    public void updateCaretPos() {
        if (mInputConnection != null)
            mInputConnection.clear();
        // The selection 0..0 matches the connection's emptied buffer, and composing bounds of -1
        // tell the IME that no composing region exists.
        InputMethodManager imm = (InputMethodManager) mView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.updateSelection(mView, 0, 0, -1, -1);
    }

    /**
     * Types one character into the document; typing also closes the inline menu.
     */
    private void insertChar(int ch) {
        // The menu is closed only when it exists and is showing; any popup window that is present
        // but hidden is left alone.
        if (mGestureProc != null && mGestureProc.getPopupMenuWindow() != null && mGestureProc.getPopupMenuWindow().isShowing())
            mGestureProc.getPopupMenuWindow().dismissAll();
        // Each call inserts a single UTF-16 code unit given as an int.
        InsertAPI.getInstance().insertSymbol(ch);
    }

    private void insertText(CharSequence text) {
        // Goes through the text one char at a time, so a character outside the basic plane arrives
        // as two separate surrogate inserts.
        for (int i = 0; i < text.length(); i++)
            insertChar(text.charAt(i));
    }

    /**
     * Backspace (8) or Delete (46), as the engine's key codes.
     */
    private void deleteChar(int keyCode) {
        // Callers reach this only after isTextInputEnabled has passed, and that check also
        // confirmed that getInterface returned non-null.
        EvInterface.getInterface().ICharInsert(2, keyCode, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key unconsumed, so the view's other key handling still sees
        // it.
        if (!isTextInputEnabled())
            return false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                deleteChar(8);
                return true;
            case KeyEvent.KEYCODE_FORWARD_DEL:
                deleteChar(46);
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                insertChar('\n');
                return true;
            case KeyEvent.KEYCODE_TAB:
                insertChar('\t');
                return true;
            default:
                break;
        }

        // Ctrl and Alt combinations are not typed; they stay unconsumed for the shortcut handling.
        if (event.isCtrlPressed() || event.isAltPressed())
            return false;
        int unicode = event.getUnicodeChar();
        // getUnicodeChar gives 0 for keys that print nothing, and a negative value when the
        // combining-accent bit is set for a dead key; both cases insert nothing.
        if (unicode <= 0)
            return false;
        insertChar(unicode);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return isTextInputEnabled();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        // Without extract UI and fullscreen, the IME does not cover the document with its own edit
        // field, for example in landscape.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_NONE;
        outAttrs.initialSelStart = 0;
        outAttrs.initialSelEnd = 0;
        // A new connection replaces the previous one each time, and the initial selection of 0
        // fits its empty buffer.
        mInputConnection = new EngineInputConnection();
        return mInputConnection;
    }

    /**
     * Keeps the text being composed in its own editable; committed text goes to the engine and
     * the editable is emptied again.
     */
    private class EngineInputConnection extends BaseInputConnection {

        EngineInputConnection() {
            // Passing true makes the base class keep its own Editable, which getEditable returns
            // and which holds the composing text.
            super(mView, true);
        }

        void clear() {
            Editable editable = getEditable();
            // The spans are removed before the text, so no composing region is left pointing into
            // emptied text.
            removeComposingSpans(editable);
            editable.clear();
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            if (!isTextInputEnabled()) {
                clear();
                return false;
            }
            // The buffer is emptied before inserting, so the composing text that this commit
            // replaces is not kept and sent again later.
            clear();
            insertText(text);
            return true;
        }

        @Override
        public boolean finishComposingText() {
            Editable editable = getEditable();
            int start = getComposingSpanStart(editable);
            int end = getComposingSpanEnd(editable);
            // Example: a buffer of "hel" with a composing span 0..3 yields "hel". With no span,
            // start is -1 and nothing is inserted.
            CharSequence composing = (start >= 0 && end > start) ? editable.subSequence(start, end).toString() : "";
            clear();
            // The composing text is read before clear(), because clear() removes the spans that
            // locate it.
            if (composing.length() > 0 && isTextInputEnabled())
                insertText(composing);
            return true;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if (!isTextInputEnabled())
                return false;
            // While text is being composed, the deletion edits the local buffer only.
            if (getEditable().length() > 0)
                return super.deleteSurroundingText(beforeLength, afterLength);
            // With an empty buffer the deletion goes to the engine. For example, (2, 1) sends two
            // Backspaces and then one Delete.
            for (int i = 0; i < beforeLength; i++)
                deleteChar(8);
            for (int i = 0; i < afterLength; i++)
                deleteChar(46);
            return true;
        }
    }
}
