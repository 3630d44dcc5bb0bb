/*
 * Keeps a popup list of spreadsheet function names that match the word being typed in the formula
 * field, and inserts the chosen name. The constructor loads two resource arrays, the names and
 * their format texts, and builds the popup once. It attaches the popup, hidden, to the editor's
 * document layout. updateView refills the shared items list, then positions and shows or hides the
 * popup. A click, or Enter on the row tracked through selection events, rewrites the cell text
 * through the editor. Positions into items hold only until the next updateView, which clears the
 * list.
 */
package com.privenex.document.sheet.SheetFunctionHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;

public class SheetFunctionAutoComplete implements AdapterView.OnItemClickListener, View.OnKeyListener, AdapterView.OnItemSelectedListener {
    public View popupView;
    public FunctionListAdapter adapter;
    public ListView functionList;
    /**
     * The adapter holds this same list object, so clearing and refilling it here and then calling
     * notifyDataSetChanged is what redraws the popup.
     */
    public ArrayList<FunctionEntry> items;
    public SheetEditorFragment editor;
    public Activity activity;
    public RelativeLayout parentLayout;
    /**
     * function[i] is a name and subFunction[i] is its format text at the same index. updateView
     * pairs them by index, so subFunction must be at least as long as function.
     */
    public String[] function;
    public String[] subFunction;
    /**
     * -1 means no row is selected. The selection callbacks set it and onKey reads it.
     */
    public int selectedPosition = -1;

    /**
     * One row of the list: name is what gets inserted on a pick, and description is the text the
     * row displays.
     */
    public class FunctionEntry {
        public String name;
        public String description;

        public FunctionEntry(String name, String description) {
            this.name = name;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

    }

    public class FunctionListAdapter extends ArrayAdapter<FunctionEntry> {

        public ArrayList<FunctionEntry> items;
        public int layoutResourceId;

        public FunctionListAdapter(Context context, int textViewResourceId, ArrayList<FunctionEntry> items) {
            super(context, textViewResourceId, items);
            this.items = items;
            this.layoutResourceId = textViewResourceId;
        }

        @Override
        @NonNull
        public View getView(int position, View view, @NonNull ViewGroup parent) {
            // Reuses a recycled row view when the list passes one, and inflates the row layout
            // otherwise. Only functionFormat is filled, so each row shows the format text rather
            // than the bare name.
            if (view == null) {
                view = View.inflate(activity, layoutResourceId, null);
            }
            TextView formatText = (TextView) view.findViewById(R.id.functionFormat);
            formatText.setText(items.get(position).getDescription());

            return view;
        }
    }

    public SheetFunctionAutoComplete(SheetEditorFragment editor) {
        this.editor = editor;
        this.activity = this.editor.getActivity();
        function = this.editor.getResources().getStringArray(R.array.all);
        subFunction = this.editor.getResources().getStringArray(R.array.sub_all);
        items = new ArrayList<FunctionEntry>();
        initView();
    }

    public final void initView() {
        popupView = View.inflate(activity, R.layout.popover_function_auto_complete, null);
        functionList = (ListView) popupView.findViewById(R.id.function_list);
        adapter = new FunctionListAdapter(activity, R.layout.listitem_function_auto_complete, items);
        functionList.setAdapter(adapter);
        functionList.setOnItemClickListener(this);
        functionList.setOnItemSelectedListener(this);
        parentLayout = (RelativeLayout) editor.findViewById(R.id.docViewLayout);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is added at wrap-content size. updateView and updateRect later move it by
        // changing the left and top margins of these same params.
        parentLayout.addView(popupView, p);
        // Starts hidden so that nothing shows before the first match.
        hide();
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
            }
        }
    }

    public void show() {
        if (popupView != null) {
            // An empty list is never shown, so calling show alone cannot open a blank popup.
            if (items.size() > 0) {
                popupView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateView(String cellTxt, Rect anchorRect) {
        if(items == null) {
            return;
        }

        items.clear();

        // Drops one leading '=' so that "=su" is matched as "su".
        if (cellTxt.startsWith("=")) {
            cellTxt = cellTxt.substring(1);
        }

        if(!cellTxt.equals("")) {
            for(int i=0; i<function.length; i++) {
                // The match is a case-insensitive prefix test, e.g. "su" keeps each name starting
                // with SU, Su or su, in resource order. Empty text keeps nothing, which leads to
                // hide below.
                if(function[i].toLowerCase().startsWith(cellTxt.toLowerCase())) {
                    this.items.add(new FunctionEntry(function[i], subFunction[i]));
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The popup's top-left corner goes to the anchor's left edge and bottom edge.
        RelativeLayout.LayoutParams popupParams = (RelativeLayout.LayoutParams) popupView.getLayoutParams();
        popupParams.leftMargin = anchorRect.left;
        popupParams.topMargin = anchorRect.bottom;

        popupView.setLayoutParams(popupParams);
        if (items.size() == 0) {
            hide();
        } else {
            show();
        }
    }

    public void updateRect(Rect anchorRect) {
        RelativeLayout.LayoutParams popupParams = (RelativeLayout.LayoutParams) popupView.getLayoutParams();
        popupParams.leftMargin = anchorRect.left;
        popupParams.topMargin = anchorRect.bottom;

        popupView.setLayoutParams(popupParams);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String cellTxt = editor.getCellText();
        String insertTxt;

        // With an empty cell the name starts a new formula, e.g. SUM gives "=SUM()". Otherwise the
        // trailing word being typed is replaced, so "=1+su" gives "=1+SUM()".
        if(cellTxt == null || cellTxt.length() <= 0) {
            insertTxt = "=" + items.get(position).getName() + "()";
        } else {
            insertTxt = SheetFunctionHelperController.subStringRemoveLastWord(cellTxt) + items.get(position).getName() + "()";
        }

        editor.insertFunction(insertTxt);
        hide();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        selectedPosition = -1;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is acted on; every other action returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up on the first row asks the editor to put focus back on the formula field
                // instead of moving within the list.
                if (selectedPosition == 0) {
                    editor.onActivityEvent(PhBaseDefine.ActivityMsg.REQUEST_FOCUS_MAIN_FUNCTION_EDIT, 0, 0, 0, 0);
                    return true;
                }
            }

            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                // Enter picks the tracked row just as a click would. It is consumed even with no
                // valid selection, so it is not passed on.
                if (selectedPosition >= 0 && selectedPosition < items.size()) {
                    onItemClick(functionList, v, selectedPosition, 0);
                }
                return true;
            }
        }
        return false;
    }
}
