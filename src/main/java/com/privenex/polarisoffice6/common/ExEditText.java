/*
 * An EditText subclass that sends select-all, cut, copy and paste through its own handler.
 * Clipboard data goes through PhClipboardManager, through an optional secure-clipboard transform
 * from the SDK interface, and through optional status notifications, each gated by B2BConfig
 * flags. Every constructor ends in init, which installs an emoji input filter, an action-mode
 * callback that prunes share and assist menu items, an input type from a user custom value, and
 * IME options. Pasting adjusts spacing at both edges of the insertion and passes the adjusted
 * range packed into a long. A listener can intercept Back and Menu key-downs before the input
 * method sees them.
 */
package com.privenex.polarisoffice6.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.TransformationMethod;
import android.text.style.SuggestionSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.privenex.document.function.clipboard.PhClipboardManager;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomValue;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

public class ExEditText extends EditText {

	/**
	 * These equal the platform context-menu ids, so the case labels match the ids that
	 * onTextContextMenuItem passes to handleClipboardAction.
	 */
	static final int ID_SELECT_ALL = android.R.id.selectAll;
	static final int ID_CUT = android.R.id.cut;
	static final int ID_COPY = android.R.id.copy;
	static final int ID_PASTE = android.R.id.paste;

	/**
	 * Private IME option string that applyImeOptions sets and setPrivateImeOptions forces while
	 * the B2BConfig switch they both check is on.
	 */
	public final String privateImeOption = "nm";

	/**
	 * Set by init from the constructor argument. handleClipboardAction returns false while it is
	 * null, and the PhClipboardManager instance is fetched with it.
	 */
	public Context context;
	/**
	 * Optional, and consulted only by onKeyPreIme for Back and Menu key-downs.
	 */
	protected OnKeyPreImeListener mOnKeyPreImeListener;

	/**
	 * Return true to consume the key before the input method handles it.
	 */
	public interface OnKeyPreImeListener {
		boolean onKeyPreIme(int keyCode, KeyEvent event);
	}

	/**
	 * Chains through the two-argument form to the three-argument constructor with the platform
	 * edit-text style, so init runs once per construction.
	 */
	public ExEditText(final Context context) {
		this(context, null);
	}

	public ExEditText(final Context context, final AttributeSet attrs) {
	    this(context, attrs, android.R.attr.editTextStyle);
	}

	public ExEditText(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

    /**
     * Annotated NewApi because the four-argument EditText constructor exists only on newer
     * platform levels. Like the other constructors, it finishes by calling init.
     */
    @SuppressLint("NewApi")
    public ExEditText(final Context context, final AttributeSet attrs,
            final int defStyle, final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    /**
     * Kept in a separate method so the TargetApi annotation covers the reference to the newer
     * platform id.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private int getShareTextId() {
        return android.R.id.shareText;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private int getTextAssistId() {
        return android.R.id.textAssist;
    }

    /**
     * True only when the text is an Editable with a key listener, both selection ends are
     * non-negative, and the system clipboard service holds a primary clip.
     */
    public boolean canPaste() {
        return (getText() instanceof Editable && getKeyListener() != null
                && getSelectionStart() >= 0 && getSelectionEnd() >= 0 && ((ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    /**
     * Returns true for the four clipboard ids and false for any other id, or before init has set
     * context. Cut and copy store the selected text on PhClipboardManager; when both secure flags
     * are on, the text is first run through setBeforeCopyCut. Cut then deletes the range.
     */
    public boolean handleClipboardAction(int id) {
        if (null == context) {
            return false;
        }
        // Without focus the whole text is the selection
        int selStart = 0;
        int selEnd = getText().length();
        // The selection ends are ordered and clamped at zero, so a backward selection 7..3 becomes
        // 3..7 and -1..-1 becomes 0..0.
        if (isFocused()) {
            final int selStart2 = getSelectionStart();
            final int selEnd2 = getSelectionEnd();
            selStart = Math.max(0, Math.min(selStart2, selEnd2));
            selEnd = Math.max(0, Math.max(selStart2, selEnd2));
        }
        switch (id) {
        // Select-all ignores the range computed above.
        case ID_SELECT_ALL:
            selectAllText();
            return true;
        case ID_CUT:
            PhClipboardManager clipboardManager = PhClipboardManager.getInstance(context);
            // The secure transform needs both flags on; otherwise the selected text, with its
            // suggestion spans removed, is stored unchanged.
            if (B2BConfig.USE_SecureClipboardForEditText() && B2BConfig.USE_SecureClipboard()) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, InterfaceManager
                        .getInstance().getSdkInterface().mISecureClipboard.setBeforeCopyCut(
                                getSelectedText(selStart, selEnd).toString())));
            } else {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null,
                        getSelectedText(selStart, selEnd)));
            }
            // The notification carries the selected text before any secure transform.
            if(B2BConfig.USE_Clipboard_Notification()) {
                B2BConfig.notifyClipboardStatus(true, 0, false, getSelectedText(selStart, selEnd).toString());
            }
            // Deletion comes only after the clip is stored, using the same range that was copied.
            deleteText_internal(selStart, selEnd);
            return true;

        case ID_COPY:
            PhClipboardManager clipboardManager2 = PhClipboardManager.getInstance(context);
            if (B2BConfig.USE_SecureClipboardForEditText() && B2BConfig.USE_SecureClipboard()) {
                clipboardManager2.setPrimaryClip(ClipData.newPlainText(null, InterfaceManager
                        .getInstance().getSdkInterface().mISecureClipboard.setBeforeCopyCut(
                                getSelectedText(selStart, selEnd).toString())));
            } else {
                clipboardManager2.setPrimaryClip(ClipData.newPlainText(null,
                        getSelectedText(selStart, selEnd)));
            }
            if(B2BConfig.USE_Clipboard_Notification()) {
                B2BConfig.notifyClipboardStatus(true, 0, false, getSelectedText(selStart, selEnd).toString());
            }
            return true;

        case ID_PASTE:
            PhClipboardManager clipboardManager3 = PhClipboardManager.getInstance(context);

            // This notification is sent before pasting and reports the first item's text of the
            // primary clip, or an empty string.
            if (B2BConfig.USE_Clipboard_Notification()) {
                B2BConfig.notifyClipboardStatus(false, 0, true, getClipText(clipboardManager3.getPrimaryClip()));
            }

            if (B2BConfig.USE_SecureClipboardForEditText() && B2BConfig.USE_SecureClipboard()) {
                // In secure mode nothing is pasted unless the secure clipboard reports content.
                // The clip text, or null when there is none, goes through setBeforePaste, and the
                // result is pasted as one plain-text clip.
                if (InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.hasContent()) {
                    if (null != clipboardManager3.getText()) {
                        pasteClip(selStart,
                                selEnd,
                                ClipData.newPlainText(
                                        null,
                                        InterfaceManager
                                                .getInstance()
                                                .getSdkInterface().mISecureClipboard
                                                .setBeforePaste(clipboardManager3.getText()
                                                        .toString())));
                    } else {
                        pasteClip(selStart, selEnd, ClipData.newPlainText(null, InterfaceManager
                                .getInstance().getSdkInterface().mISecureClipboard
                                .setBeforePaste(null)));
                    }
                }
                // Secure mode returns true even when nothing was pasted.
                return true;
            } else {
                // Outside secure mode the primary clip is pasted as is, and pasteClip handles
                // every item in it.
                if (clipboardManager3.hasText()) {
                    pasteClip(selStart, selEnd, clipboardManager3.getPrimaryClip());
                }
                // A second, post-paste notification is sent only for one specific
                // B2BConfig.COMPANY entry with notifications on.
                if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.FASOO && B2BConfig.USE_Clipboard_Notification()) {
                    B2BConfig.notifyClipboardStatus(false, 0, false, getClipText(clipboardManager3.getPrimaryClip()));
                }
                return true;
            }
        default:
            return false;
        }
    }

    /**
     * Overridable hook for deleting a range; cut and adjustPasteRange both delete through it.
     */
    public void deleteText_internal(int start, int end) {
        getText().delete(start, end);
    }

    /**
     * Returns the first item's text, or an empty string when the clip is null or empty or its
     * first item has no text. Later items are ignored.
     */
    public final String getClipText(ClipData clipData) {
        if (null != clipData && clipData.getItemCount() > 0){
            ClipData.Item firstItem = clipData.getItemAt(0);
            if (null != firstItem) {
                CharSequence text = firstItem.getText();
                if (null != text) {
                    return text.toString();
                }
            }
        }
        return "";
    }

    /**
     * Cuts the range from the transformed text when a transformation method is set, otherwise from
     * the raw buffer. Suggestion spans are then removed from the result.
     */
    public CharSequence getSelectedText(int selStart, int selEnd) {
        TransformationMethod tmethod = getTransformationMethod();
        CharSequence text;

        if (tmethod == null) {
            text = getText();
        } else {
            text = tmethod.getTransformation(getText(), this);
        }

        // Requires 0 <= selStart <= selEnd <= length. handleClipboardAction's ordering and
        // clamping supply the lower half of this.
        text = stripSuggestionSpans(text.subSequence(selStart, selEnd));

        return text;
    }

    public final void init(Context context) {
        // Stored first because handleClipboardAction refuses to act while context is null.
        this.context = context;
        applyEmojiFilter();
        installActionModeCallback();
        applyInputType();
        applyImeOptions();
    }

    /**
     * The first non-null item replaces the selection after adjustPasteRange has fixed spacing and
     * shifted the range. Each later item is inserted at the cursor, preceded by a newline. Items
     * whose coerceToText is null are skipped, and a null clip does nothing.
     */
    public final void pasteClip(int selStart, int selEnd, final ClipData clip) {
        if (null != clip) {
            boolean didFirst = false;

            for (int i = 0; i < clip.getItemCount(); i++) {
                final CharSequence paste = clip.getItemAt(i).coerceToText(context);

                if (null != paste) {
                    if (!didFirst) {
                        // Unpacks the start from the high 32 bits and the end from the low 32
                        // bits; a start of 5 and an end of 9 arrive as 0x0000000500000009.
                        long minMax = adjustPasteRange(selStart, selEnd, paste);
                        selStart = (int) (minMax >>> 32);
                        selEnd = (int) (minMax & 0x00000000FFFFFFFF);
                        // The cursor is placed at selEnd before the replace, so later items,
                        // inserted at getSelectionEnd(), follow the first paste.
                        Selection.setSelection(getText(), selEnd);
                        getText().replace(selStart, selEnd, paste);
                        didFirst = true;
                    } else {
                        getText().insert(getSelectionEnd(), "\n");
                        getText().insert(getSelectionEnd(), paste);
                    }
                }
            }

        }
    }

    // Returns the adjusted start in the high 32 bits and the adjusted end in the low 32 bits
    public long adjustPasteRange(int selStart, int selEnd, CharSequence paste) {
        // An empty paste returns the range unchanged. If the character before the range and the
        // paste's first character are both space characters, the one before is deleted. If neither
        // is a space or a newline, one space is inserted. For "abcd" with no transformation
        // method, range 2..2 and paste "x", a space goes in at 2 and the range becomes 3..3.
        if (paste.length() > 0) {
            TransformationMethod tmethod = getTransformationMethod();
            CharSequence text;

            if (tmethod == null) {
                text = getText();
            } else {
                text = tmethod.getTransformation(getText(), this);
            }

            // The check runs only when some character precedes the range.
            if (selStart > 0) {
                char before = text.charAt(selStart - 1);
                char first = paste.charAt(0);

                if (Character.isSpaceChar(before) && Character.isSpaceChar(first)) {
                    int origLen = getText().length();
                    deleteText_internal(selStart - 1, selStart);
                    int newLen = getText().length();

                    // The length change is -1 after the deletion and +1 after the insertion, and
                    // both ends move by it.
                    selStart += (newLen - origLen);
                    selEnd += (newLen - origLen);
                } else if (!Character.isSpaceChar(before) && before != '\n'
                        && !Character.isSpaceChar(first) && first != '\n') {
                    int origLen = getText().length();
                    replaceText(selStart, selStart, " ");
                    int newLen = getText().length();

                    selStart += (newLen - origLen);
                    selEnd += (newLen - origLen);
                }
            }

            // Edits here sit at or after selEnd, so the range needs no shift. In the example, 'c'
            // follows position 3, so a space is inserted there and the paste yields "ab x cd".
            if (selEnd < getText().length()) {
                char after = text.charAt(selEnd);
                char last = paste.charAt(paste.length() - 1);

                if (Character.isSpaceChar(after) && Character.isSpaceChar(last)) {
                    deleteText_internal(selEnd, selEnd + 1);
                } else if (!Character.isSpaceChar(after) && after != '\n'
                        && !Character.isSpaceChar(last) && last != '\n') {
                    replaceText(selEnd, selEnd, " ");
                }
            }
        }

        // The end is masked so that its sign bits cannot overwrite the start held in the high
        // half.
        return ((((long) selStart) << 32) | (((long) selEnd) & 0x00000000FFFFFFFF));
    }

    /**
     * A Spanned that is not Spannable is copied into a SpannableString so its spans can be
     * removed; a Spannable is changed in place. Text without spans passes through.
     */
    public CharSequence stripSuggestionSpans(CharSequence text) {
        if (text instanceof Spanned) {
            Spannable spannable;
            if (text instanceof Spannable) {
                spannable = (Spannable) text;
            } else {
                spannable = new SpannableString(text);
                text = spannable;
            }

            SuggestionSpan[] spans = spannable.getSpans(0, text.length(), SuggestionSpan.class);
            for (int i = 0; i < spans.length; i++) {
                spannable.removeSpan(spans[i]);
            }
        }

        return text;
    }

    /**
     * Overridable hook that adjustPasteRange uses to insert spacing.
     */
    public void replaceText(int start, int end, CharSequence text) {
        getText().replace(start, end, text);
    }

    /**
     * Returns false for empty text, though the selection is still set to 0..0.
     */
    public boolean selectAllText() {
        int length = getText().length();
        Selection.setSelection(getText(), 0, length);
        return length > 0;
    }

    public final void applyImeOptions() {
        // While the B2BConfig switch is on, a flag bit is ORed into the IME options and the
        // private option string is set; otherwise the private options are cleared. The overrides
        // at the end of the class apply the same rule to every later caller.
        if (B2BConfig.USE_DisableGoogleVoice()) {
            setImeOptions(getImeOptions() | 0x1000000);
            setPrivateImeOptions(privateImeOption);
        } else {
            setPrivateImeOptions(null);
        }
    }

    public final void applyEmojiFilter() {
	    // Replaces any filters already set with the single emoji filter from Utils.
	    setFilters(new InputFilter[] { Utils.getEmojiFilter() });
    }

    public final void applyInputType() {
        if (B2BConfig.USE_KeyInputTypeInEditText()) {
            // The custom value's bits are ORed into the current input type, so flags that are
            // already set are kept.
            Integer keyType = (Integer) InterfaceManager.getInstance().getSdkInterface().mIUserCustomValue
                    .onGetCustomValue(IUserCustomValue.VALUE_TYPE.TEXTEDIT_INPUTTYPE);
            setInputType(getInputType() | keyType.intValue());
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only Back and Menu key-downs reach the listener. Its true consumes the event; in every
        // other case this returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) && null != mOnKeyPreImeListener) {
            if(true == mOnKeyPreImeListener.onKeyPreIme(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // For one B2BConfig.COMPANY entry, every context-menu action, clipboard ones included, is
        // refused while external copy and paste is off.
        if (B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE == B2BConfig.COMPANY && !B2BConfig.USE_ExternalCopyPaste()){
            return false;
        }

        // Clipboard ids always go to handleClipboardAction and never to the platform handler.
        switch (id) {
            case android.R.id.selectAll:
            case android.R.id.cut:
            case android.R.id.copy:
            case android.R.id.paste:
                return handleClipboardAction(id);
        }
        // Other items are refused unless external copy and paste is on. Even then, share and
        // assist can each be blocked by their own flag before the platform handles the item.
        if(!B2BConfig.USE_ExternalCopyPaste()) {
            return false;
        }
        if (Utils.isAboveM()) {
            int getShareTextId = getShareTextId();
            int getTextAssistId = getTextAssistId();

            if (id == getShareTextId && !B2BConfig.USE_ShareMenu()) {
                return false;
            }

            if (id == getTextAssistId && !B2BConfig.USE_AssistMenu()) {
                return false;
            }
        }
        return super.onTextContextMenuItem(id);
    }

    public final void installActionModeCallback() {
        // Pruning happens in onPrepareActionMode, which the platform calls when the selection menu
        // is shown or refreshed. onCreateActionMode returns true so the mode starts with the
        // platform's items.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                if (Utils.isAboveM()) {
                    int getShareTextId = readShareTextId(ExEditText.this);
                    int getTextAssistId = readTextAssistId(ExEditText.this);

                    // With external copy and paste off, share and assist are both removed;
                    // otherwise each is removed only when its own flag is off.
                    if (!B2BConfig.USE_ExternalCopyPaste()) {
                        if (menu.findItem(getShareTextId) != null)
                            menu.removeItem(getShareTextId);

                        if (menu.findItem(getTextAssistId) != null)
                            menu.removeItem(getTextAssistId);
                    } else {
                        if (!B2BConfig.USE_ShareMenu()) {
                            if (menu.findItem(getShareTextId) != null)
                                menu.removeItem(getShareTextId);
                        }

                        if (!B2BConfig.USE_AssistMenu()) {
                            if (menu.findItem(getTextAssistId) != null)
                                menu.removeItem(getTextAssistId);
                        }
                    }
                }

                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Returning false leaves the clicked item to the platform, which routes it to
                // onTextContextMenuItem.
                return false;
            }
        });
    }

    /**
     * Used by the action-mode callback to read the id through a given view.
     */
    public static int readShareTextId(ExEditText editText) {
        return editText.getShareTextId();
    }

    public static int readTextAssistId(ExEditText editText) {
        return editText.getTextAssistId();
    }

    public void setOnKeyPreImeListener( OnKeyPreImeListener listener ) {
        this.mOnKeyPreImeListener = listener;
    }

    @Override
    public void setImeOptions(int imeOptions) {
        // While the switch is on, the flag bit is ORed into whatever value a caller passes.
        // applyImeOptions adding the same bit again has no further effect.
        int newImeOptions = imeOptions;
        if (B2BConfig.USE_DisableGoogleVoice()) {
            newImeOptions = imeOptions | 0x1000000;
        }
        super.setImeOptions(newImeOptions);
    }

    @Override
    public void setPrivateImeOptions(String privateImeOptions) {
        String newPrivateImeOptions = privateImeOptions;
        // While the switch is on, the argument is ignored and privateImeOption is used, so a
        // caller passing null gets the same result as applyImeOptions.
        if (B2BConfig.USE_DisableGoogleVoice()) {
            newPrivateImeOptions = privateImeOption;
        }
        super.setPrivateImeOptions(newPrivateImeOptions);
    }
}
