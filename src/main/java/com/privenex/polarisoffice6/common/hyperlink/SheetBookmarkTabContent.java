/*
 * Builds the sheet tab of the hyperlink bookmark editor: a display-text field, a sheet picker
 * button and a cell address field, filled from a four-part bookmark info array. The sheet button
 * opens the common string picker with the sheet names, as an activity on phones or as a dialog
 * through the document fragment elsewhere. setTextListButton records a chosen index and shows that
 * sheet's name. Each edit notifies the base class so the done state can follow the fields, and
 * getBookmarkHyperLinkResult packs the text, sheet index and cell address into an intent.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.CommonBookmarkSelectListDialog;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class SheetBookmarkTabContent extends BaseBookmarkTabContent {

	/**
	 * Decides which fields show and what they start with; see the switch in the constructor.
	 */
	public int linkType;
    public EditText textEdit;
    public EditText cellAddressEdit;
    public Button sheetSelectButton;
    public Button deleteButton;

    /**
     * Index into sheetNames for the button label and the result; stays 0 when the constructor
     * finds no valid index.
     */
    public int selectedSheetIndex;
    public String savedText;
    public int savedSheetIndex;
    public String savedCellAddress;

    /**
     * Fetched once at construction, so later sheet changes are not reflected in the picker or the
     * label.
     */
    public String[] sheetNames;

    public Activity activity;
    
	public SheetBookmarkTabContent(Activity activity, ViewGroup subTabContainer, String[] sBookmarkInfo) {
	    this.activity = activity;
	    int sheetIndex;

	    // Inflating with a parent attaches the layout to subTabContainer and returns that
	    // container, so the lookups below search the whole container.
	    View bookmarkView = LayoutInflater.from(activity).inflate(R.layout.hyperlink_bookmark_tab_sheet, subTabContainer);
	    sheetIndex = SheetAPI.getInstance().getCurrentSheetIndex();
	    sheetNames = SheetAPI.getInstance().getSheetNameList();
	    
        // bookmark info: link type, text, sheet index, cell address
        linkType = Integer.parseInt(sBookmarkInfo[0]);
        savedText = sBookmarkInfo[1];
        // Entries 0 and 2 must hold integers or parseInt throws; the array needs at least four
        // entries.
        savedSheetIndex = Integer.parseInt(sBookmarkInfo[2]);
        savedCellAddress = sBookmarkInfo[3];

        textEdit = (EditText) bookmarkView.findViewById(R.id.sheet_text_showing_edittext);
        // textWatcher is an instance field initializer, which runs before this constructor body,
        // so it is already set here.
        textEdit.addTextChangedListener(textWatcher);
        cellAddressEdit = (EditText) bookmarkView.findViewById(R.id.sheet_cell_address_edittext);
        cellAddressEdit.addTextChangedListener(textWatcher);
        cellAddressEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Done only moves the cursor to the end; returning false leaves the action
                // unconsumed, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    cellAddressEdit.setSelection(cellAddressEdit.length());

                    return false;
                }

                return false;
            }
        });
        sheetSelectButton = (Button) bookmarkView.findViewById(R.id.sheet_go_select_list_button);
        sheetSelectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both branches send the same extras, matching the keys the common picker reads;
                // the names go as a string array, so the picker takes its array fallback.
                if (Utils.isPhone(SheetBookmarkTabContent.this.activity)) {
                    Intent intent = new Intent(SheetBookmarkTabContent.this.activity, CommonBookmarkSelectListActivity.class);
                    intent.putExtra("bookmark_tab_content_int_actionbar_title_id",
                            R.string.dm_sheet);
                    intent.putExtra("bookmark_tab_content_string_lists", sheetNames);
                    intent.putExtra("bookmark_tab_content_int_selected_position", selectedSheetIndex);
                    intent.putExtra("style_type", GUIStyleInfo.StyleType.eSheet.getInt());
                    
                    // The chosen index comes back to this activity's onActivityResult under
                    // WORD_SHEET_SELECTED_POSITION.
                    SheetBookmarkTabContent.this.activity.startActivityForResult(intent, CommonBookmarkSelectListFragment.BOOKMARK_SELECT_LIST_REQUEST_CODE.WORD_SHEET_SELECTED_POSITION);
                } else {
                    // Off phones the picker is shown as a dialog by the document fragment in
                    // R.id.fragment, tagged insert_hyperlink_sheet, with the same request code.
                    Intent intent = new Intent(SheetBookmarkTabContent.this.activity, CommonBookmarkSelectListDialog.class);
                    intent.putExtra("bookmark_tab_content_int_actionbar_title_id",
                            R.string.dm_sheet);
                    intent.putExtra("bookmark_tab_content_string_lists", sheetNames);
                    intent.putExtra("bookmark_tab_content_int_selected_position", selectedSheetIndex);
                    intent.putExtra("style_type", GUIStyleInfo.StyleType.eSheet.getInt());
                    
                    ((DocumentFragment)(SheetBookmarkTabContent.this.activity).getFragmentManager().findFragmentById(R.id.fragment))
                        .onDialogWithIntent(DialogViewType.WORD_SHEET_HYPERLINK_BOOKMARK, intent, CommonBookmarkSelectListFragment.BOOKMARK_SELECT_LIST_REQUEST_CODE.WORD_SHEET_SELECTED_POSITION, 
                                "insert_hyperlink_sheet");
                }
            }
        });

        deleteButton = (Button) bookmarkView.findViewById(R.id.hyperlink_tab_delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener comes from the base class and may be unset, in which case the tap
                // does nothing.
                if (mDeleteButtonListener != null) {
                    mDeleteButtonListener.deleteButton();
                }
            }
        });
        
        // link types 1 and 4 have no display text
        LinearLayout insertTextLayout = (LinearLayout) bookmarkView.findViewById(R.id.sheet_if_insert_text_hyperlink);
        if (linkType == 1 || linkType == 4) {
            insertTextLayout.setVisibility(View.GONE);
        }
        
        // Cases fall through. Type 3 restores the text and then does everything type 4 does,
        // restoring the saved sheet and cell address. Type 0 restores the text and then does
        // everything type 1 does, picking the current sheet and hiding delete. Example: type 4
        // with saved index 2 and three sheets selects sheetNames[2]; with saved index 3 the index
        // stays 0 and the button keeps its layout text. Other types leave all fields as inflated.
        switch (linkType) {
            case 3:
                textEdit.setText(savedText);
            case 4:
                
                if (savedSheetIndex >= 0 && savedSheetIndex < sheetNames.length) {
                    selectedSheetIndex = savedSheetIndex;
                    setTextListButton(selectedSheetIndex);
                }

                cellAddressEdit.setText(savedCellAddress);
                
                break;
            case 0:
                textEdit.setText(savedText);
            case 1:
                if (sheetIndex >= 0 && sheetIndex < sheetNames.length) {
                    selectedSheetIndex = sheetIndex;
                    setTextListButton(selectedSheetIndex);
                }

                // Only types 0 and 1 hide delete; types 3, 4 and any other type keep it.
                deleteButton.setVisibility(View.GONE);
                break;
        }
	}
	
	public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any change in either field fires updateDoneButton; nothing happens when no listener
            // is set.
            if (mDoneButtonUpdateListener != null)
                mDoneButtonUpdateListener.updateDoneButton();
        }
    };
    
	@Override
	public boolean isDoneButtonEnable() {
		
	    // isShown is false when the text row was hidden for types 1 and 4, so then only the cell
	    // address is required; otherwise both fields must be non-empty.
	    if(textEdit.isShown()) {
	        if(textEdit.length() > 0 && cellAddressEdit.length() > 0)
	            return true;
	    } else {
	        if(cellAddressEdit.length() > 0)
                return true;
	    }
	    
	    return false;
	}

	@Override
	public Intent getBookmarkHyperLinkResult() {
	    Intent intent = new Intent();
	    
	    // The text is sent even when its row is hidden, and the link type extra is always 1 for
	    // this tab.
	    intent.putExtra("hyperlink_string_text", textEdit.getText().toString());
        intent.putExtra("hyperlink_int_bookmark_info_1", selectedSheetIndex);
        intent.putExtra("hyperlink_string_bookmark_info_2", cellAddressEdit.getText().toString());
        intent.putExtra("hyperlink_int_hyperlink_type", 1);
	    
        return intent;
	}
	
	@Override
	public String getBookmarkText() {
		
		if(textEdit != null)
			return textEdit.getText().toString();
		
		return null;
	}

	@Override
	public int getTabViewId() {
		return R.id.sheet_bookmark_tab_content;
	}
	
	@Override
	public void setBookmarkText(String text) {
		
        if(textEdit != null)
            textEdit.setText(text);
	}
	
	@Override
	public void setTextListButton(int column) {
	    selectedSheetIndex = column;
	    // column must be within sheetNames; the stored index is what getBookmarkHyperLinkResult
	    // returns.
	    sheetSelectButton.setText(sheetNames[column]);
	}

	@Override
	public void updateImeState() {
	}
}
