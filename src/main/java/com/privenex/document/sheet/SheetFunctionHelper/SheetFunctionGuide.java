/*
 * Shows a one-line hint with the format text of the function named before the first '(' in the
 * formula, with the parameter under the cursor in bold. updateGuide strips the '=' and calls
 * parseFunction, which fills guideContent, spanStart and spanEnd. updateGuide then applies these
 * to the text view and places the popup. show and hide report through the listener so the
 * controller can move the autocomplete list. Tapping the hint hides it.
 */
package com.privenex.document.sheet.SheetFunctionHelper;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.polarisoffice6.R;

public class SheetFunctionGuide {
    public View popupView;
    public SheetEditorFragment editor;
    public Activity activity;
    public TextView guideText;
    public SheetFunctionHelperController.OnFuncHelperUpdateRectListener updateRectListener;
    public String guideContent;
    /**
     * Bold range within guideContent, with the end exclusive; 0 and 0 means nothing is bold.
     */
    public int spanStart, spanEnd;

    public String[] function;
    public String[] subFunction;

    public SheetFunctionGuide(SheetEditorFragment editor) {
        this.editor = editor;
        this.activity = this.editor.getActivity();
        function = this.editor.getResources().getStringArray(R.array.all);
        subFunction = this.editor.getResources().getStringArray(R.array.sub_all);
        initView();
    }

    public final void initView() {
        popupView = View.inflate(activity, R.layout.popover_function_guide, null);

        guideText = (TextView) popupView.findViewById(R.id.textview_guide);
        guideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // Attached to the same document layout as the autocomplete popup, so both popups' margins
        // are measured in one frame.
        ViewGroup parentLayout = (RelativeLayout) editor.findViewById(R.id.docViewLayout);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parentLayout.addView(popupView, p);
        hide();
    }

    // Finds the function's format text and the range of the parameter under the cursor; offset is
    // the number of characters taken off the front of the field's text (its '=').
    public final boolean parseFunction(String cellText, int offset) {
        // Only the first '(' counts, so the name is everything before it; in "sum(max(" the guide
        // is for SUM.
        int index = cellText.indexOf('(');
        if(cellText.length() == 0 || index == -1) {
            return false;
        }

        String name = cellText.substring(0, index);

        if(TextUtils.isEmpty(name)) {
            return false;
        }

        int foundIndex = -1;
        String foundFormat = null;

        for(int i = 0; i < function.length; ++i) {
            // The name match ignores case, and the first match in the array wins.
            if(function[i].equalsIgnoreCase(name)) {
                foundIndex = i;
                foundFormat = subFunction[i];

                break;
            }
        }

        if(foundIndex == -1) {
            return false;
        }

        int sel[] = editor.onGetFormulaFieldSelection();
        // The field's selection counts the '=' that updateGuide removed, so shifting by offset
        // lines it up with cellText. For example, "=SUM(A1" with the cursor at 7 becomes 6.
        sel[0] -= offset;
        sel[1] -= offset;

        // If the cursor is still in the name or on the '(', or lies past the text, the whole
        // format is shown with nothing bold.
        if(index >= sel[0] || sel[1] > cellText.length()) {
            guideContent = foundFormat;
            spanStart = 0;
            spanEnd = 0;
            return true;
        }

        // This is the text from '(' up to the cursor. Its commas give the zero-based number of the
        // parameter being typed.
        String param = cellText.substring(index, sel[1]);
        int totalParamCount = 0;

        for(int i = 0; i < param.length(); ++i) {
            if(param.charAt(i) == ',') {
                ++totalParamCount;
            }
        }

        // With no comma the first parameter is active from the start, and activeStart is the
        // cellText position just after '('. The scan then only looks for its end.
        boolean characterCheck = (totalParamCount == 0);
        int activeStart = index + 1;
        int activeEnd = index + 1;
        int currentParamCount = 0;

        // Take a format such as "SUM(number1,number2,...)" and the text "SUM(A1,B" with the cursor
        // at the end, which has one comma. At the comma at 11 the count reaches 1 and activeStart
        // becomes 12. The next comma, at 19, sets activeEnd, so "number2" is bold.
        for(int i = 0; i < foundFormat.length(); ++i) {
            if(foundFormat.charAt(i) == ',') {
                if(characterCheck) {
                    activeEnd = i;
                    break;
                }

                ++currentParamCount;

                if(currentParamCount == totalParamCount) {
                    characterCheck = true;
                    activeStart = i + 1;
                }

                continue;
            }

            if(characterCheck && foundFormat.charAt(i) == ')') {
                activeEnd = i;
                break;
            }
        }

        // If more commas are typed than the format has, the format is shown with nothing bold.
        if(currentParamCount < totalParamCount) {
            guideContent = foundFormat;
            spanStart = 0;
            spanEnd = 0;
            return true;
        }

        guideContent = foundFormat;
        spanStart = activeStart;
        spanEnd = activeEnd;

        return true;
    }

    public void setUpdateRectListener(SheetFunctionHelperController.OnFuncHelperUpdateRectListener updateRectListener) {
        this.updateRectListener = updateRectListener;
    }

    public void updateGuide(String cellText, Rect anchorRect) {
        if (guideText != null) {
            int offset = 0;
            if (cellText.startsWith("=")) {
                cellText = cellText.substring(1);
                offset = 1;
            }

            if(parseFunction(cellText, offset)) {
                if(guideText != null) {
                    // The EDITABLE buffer lets spans be set through getEditableText. clearSpans
                    // removes the previous bold range first.
                    guideText.setText(guideContent, TextView.BufferType.EDITABLE);
                    guideText.getEditableText().clearSpans();

                    StyleSpan spanType = new StyleSpan(Typeface.BOLD);
                    // Skips a reversed range, for which setSpan would throw. This happens when the
                    // active parameter is found but no later ',' or ')' ends it, so activeEnd
                    // keeps its start value.
                    if(spanStart <= spanEnd) {
                        guideText.getEditableText().setSpan(spanType, spanStart, spanEnd, 0);
                    }
                }

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)popupView.getLayoutParams();
                // Only the left margin follows the anchor. The controller places the autocomplete
                // list below by using this popup's height.
                lp.leftMargin = anchorRect.left;

                popupView.setLayoutParams(lp);
                show();
            } else {
                hide();
            }
        }
    }

    public View getView() {
        return popupView;
    }

    public boolean isVisible() {
        if (popupView == null) {
            return false;
        }
        return popupView.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        if (popupView != null) {
            if (isVisible()) {
                popupView.setVisibility(View.GONE);
                // The listener fires only when the popup actually changes to GONE, while show
                // fires it on every call.
                if (updateRectListener != null) {
                    updateRectListener.onUpdateRect();
                }
            }
        }
    }

    public void show() {
        if (popupView != null) {
            popupView.setVisibility(View.VISIBLE);
            if (updateRectListener != null) {
                updateRectListener.onUpdateRect();
            }
        }
    }
}
