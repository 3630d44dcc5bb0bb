/*
 * Owns the function autocomplete list and the function guide for one sheet editor and decides when
 * each is shown. The two check methods act only while the editor reports function status true, the
 * formula field has focus and the text is longer than one character; otherwise they hide their
 * popup. When the guide is visible, the autocomplete list is placed under it. The guide's show and
 * hide call updateAnchorRect to keep that placement. The static helpers find the trailing word
 * being typed.
 */
package com.privenex.document.sheet.SheetFunctionHelper;

import android.graphics.Rect;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;

public class SheetFunctionHelperController {
    public SheetFunctionAutoComplete autoComplete;
    public SheetFunctionGuide guide;
    public SheetEditorFragment editor;
    public ExEditText functionEdit;


    // OnFuncHelperUpdateRectListener
    public OnFuncHelperUpdateRectListener updateRectListener = new OnFuncHelperUpdateRectListener() {
        @Override
        public void onUpdateRect() {
            updateAnchorRect();
        }
    };

    public interface OnFuncHelperUpdateRectListener {
        public void onUpdateRect();
    }

    public SheetFunctionHelperController(SheetEditorFragment editor) {
        this.editor = editor;
        this.functionEdit = (ExEditText) this.editor.findViewById(R.id.sheet_function_edit);
        this.autoComplete = new SheetFunctionAutoComplete(this.editor);
        this.guide = new SheetFunctionGuide(this.editor);
        this.guide.setUpdateRectListener(updateRectListener);
    }

    public void checkFunctionAutoComplete(String cellText) {
        if (autoComplete == null) {
            return;
        }

        // Requiring more than one character skips a lone "=", while "=s" passes.
        if ((editor.GetFunctionStatus()) && (functionEdit.hasFocus()) && (cellText.length() > 1)) {
            Rect anchorRect = new Rect();
            // The list's top becomes the guide's height, found as the bottom minus the top of its
            // screen rect. For example, 200 to 260 gives 60. Without the guide the top is 0 and
            // the left edge comes from the formula field.
            if ((guide != null) && (guide.isVisible())) {
                guide.getView().getGlobalVisibleRect(anchorRect);
                anchorRect.bottom -= anchorRect.top;
            } else {
                functionEdit.getGlobalVisibleRect(anchorRect);
                anchorRect.bottom = 0;
            }

            // Only the trailing run of letters and digits is matched, e.g. "=1+su" searches "su".
            String subCellText = subStringInputFunction(cellText);
            autoComplete.updateView(subCellText, anchorRect);
        } else {
            autoComplete.hide();
        }
    }

    public void checkFunctionGuide(String cellText) {
        if (guide == null) {
            return;
        }

        if ((editor.GetFunctionStatus()) && (functionEdit.hasFocus()) && (cellText.length() > 1)) {
            Rect anchorRect = new Rect();
            // The guide uses only the left edge of this rect.
            functionEdit.getGlobalVisibleRect(anchorRect);
            guide.updateGuide(cellText, anchorRect);
        } else {
            guide.hide();
        }
    }

    public final void updateAnchorRect() {
        // There is nothing to move while the list is hidden.
        if (autoComplete == null || !autoComplete.isVisible()) {
            return;
        }

        Rect anchorRect = new Rect();
        // Same anchor rule as in checkFunctionAutoComplete, so both paths place the list
        // identically.
        if ((guide != null) && (guide.isVisible())) {
            guide.getView().getGlobalVisibleRect(anchorRect);
            anchorRect.bottom -= anchorRect.top;
        } else {
            functionEdit.getGlobalVisibleRect(anchorRect);
            anchorRect.bottom = 0;
        }

        autoComplete.updateRect(anchorRect);
    }


    // Start of the trailing run of ASCII letters and digits (function names such as LOG10 hold
    // digits), or 0 if there is none or it spans the whole text.
    public static int getWordStartIndex(String cell) {
        // cell must be non-empty, since codePointAt(-1) throws. E.g. "=1+log1" gives 3 and "=a1"
        // gives 1, while "sum" and "=1+" give 0.
        int cursor = cell.length();
        if(!isAsciiLetterOrDigit(cell.codePointAt(cursor - 1))) {
            return 0;
        }

        int startIdx = cursor;
        while (startIdx > 0 && isAsciiLetterOrDigit(cell.codePointAt(startIdx - 1))) {
            startIdx--;
        }

        return (startIdx != cursor)? startIdx : 0;
    }

    public static boolean isAsciiLetterOrDigit(int c) {
        // Only the plain ASCII ranges count, so accented letters and other scripts end the word.
        return (c >= "a".codePointAt(0) && c <= "z".codePointAt(0)) || (c >= "A".codePointAt(0) && c <= "Z".codePointAt(0)) || (c >= "0".codePointAt(0) && c <= "9".codePointAt(0));
    }

    public static String subStringInputFunction(String cell) {
        // Null and empty text are returned unchanged, which also keeps getWordStartIndex from
        // reading index -1.
        if(cell == null || cell.length() == 0) {
            return cell;
        }

        int startIdx = getWordStartIndex(cell);

        return cell.substring(startIdx);
    }

    /**
     * E.g. "=1+su" becomes "=1+". Because 0 also means no word, text that is all letters and digits
     * or does not end in one becomes empty.
     */
    public static String subStringRemoveLastWord(String cell) {
        if(cell == null || cell.length() == 0) {
            return cell;
        }

        int startIdx = getWordStartIndex(cell);

        return cell.substring(0, startIdx);
    }

    public void hideAllFuntionHelper() {
        // The list is hidden first. When guide.hide then fires the listener, updateAnchorRect
        // finds the list hidden and returns at once.
        if ((autoComplete != null) && (autoComplete.isVisible())) {
            autoComplete.hide();
        }

        if ((guide != null) && (guide.isVisible())) {
            guide.hide();
        }
    }
}
