/*
 * Builds the Word-bookmark tab of the hyperlink dialog, where the user types display text and
 * picks one of the document's bookmarks. Bookmark names are read once from the engine into
 * bookmarkNames; selectedPosition indexes that list, and the list button's label holds the chosen
 * name. openSelectList hands the names and the current index to a picker activity or dialog, and
 * setTextListButton applies the chosen index. isDoneButtonEnable requires typed text and a button
 * label that matches a loaded name, and getBookmarkHyperLinkResult returns the index, name and
 * text in an Intent.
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
import android.widget.TextView;

import com.privenex.common.dialog.CommonBookmarkSelectListDialog;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class WordBookmarkTabContent extends BaseBookmarkTabContent {

    public final String tag = "WordBookmarkTabContent";

    public Activity activity;

    public View rootView;

    public EditText showingEdit;
    public Button selectListButton;

    public Button deleteButton;

    /**
     * Index into bookmarkNames; it becomes -1 when the passed-in label isn't a loaded name, and
     * stays 0 when no label is given.
     */
    public int selectedPosition;
    public ArrayList<String> bookmarkNames;

    public WordBookmarkTabContent(Activity activity, ViewGroup container, String[] args ) {

        this.activity = activity;
        android.view.LayoutInflater inflater = LayoutInflater.from(this.activity);
        rootView = inflater.inflate(R.layout.hyperlink_bookmark_tab_word, container);

        showingEdit = (EditText) rootView.findViewById(R.id.word_text_showing_edittext);

        selectListButton = (Button) rootView.findViewById(R.id.word_go_select_list_button);

        // On Done, moves the cursor to the end of the text. Returning false leaves the action
        // unconsumed, so default Done handling still runs.
        showingEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    showingEdit.setSelection(showingEdit.length());
                }

                return false;
            }
        });

        // args[0] is parsed with no fallback, so it must hold an integer.
        int hyperlinkType = Integer.parseInt(args[0]);
        String textString = args[1];
        String bookmarkButtoneString = args[3];

        if (textString != null) {
            showingEdit.setText(textString);
        }

        // save bookmark names
        loadBookmarkNames();

        // set bookmarkButtonString
        if (bookmarkButtoneString != null) {
            selectListButton.setText(bookmarkButtoneString);
            // The label is shown even when it isn't a loaded name. In that case indexOf gives -1
            // and isBookmarkValid stays false until a real bookmark is picked.
            selectedPosition = bookmarkNames.indexOf(bookmarkButtoneString);
        }

        selectListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openSelectList();
            }
        });

        showingEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (mDoneButtonUpdateListener != null) {
                    mDoneButtonUpdateListener.updateDoneButton();
                }
            }
        });

        deleteButton = (Button) rootView.findViewById(R.id.hyperlink_tab_delete_button);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteButtonListener != null) {
                    mDeleteButtonListener.deleteButton();
                }
            }
        });

        // 삭제 버튼 숨기기
        if (hyperlinkType == 0 || hyperlinkType == 1) {
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the list on each call by asking the engine for each bookmark name by index, 0 to
     * count-1. A count of zero or less leaves an empty list.
     */
    public final void loadBookmarkNames() {

        int bookmarkCountl = EvInterface.getInterface().IGetBookmarkCount_Editor();

        bookmarkNames = new ArrayList<>();

        if (bookmarkCountl > 0) {

            for (int i = 0; i < bookmarkCountl; i++) {
                String names = EvInterface.getInterface().IGetBookmarkInfo_Editor(i);
                bookmarkNames.add(names);
            }
        }
    }

    /**
     * Phones open a full activity and larger screens a dialog through the DocumentFragment, both
     * with request code 2. The bookmark names and current selectedPosition go along as extras.
     */
    private void openSelectList() {

        Intent i = null;

        if (Utils.isPhone(activity)) {
            i = new Intent(activity, CommonBookmarkSelectListActivity.class);
        } else {
            i = new Intent(activity, CommonBookmarkSelectListDialog.class);
        }

        // put actionbar title Id
        i.putExtra("bookmark_tab_content_int_actionbar_title_id", R.string.dm_bookmark);

        // put bookmark list
        i.putExtra("bookmark_tab_content_string_array_lists", bookmarkNames);

        // put selected position
        i.putExtra("bookmark_tab_content_int_selected_position", selectedPosition);

        if ( Utils.isPhone(activity)) {

            activity.startActivityForResult(i, 2);
        } else {

            ((DocumentFragment) activity.getFragmentManager().findFragmentById(R.id.fragment))
                    .onDialogWithIntent(DialogViewType.WORD_SHEET_HYPERLINK_BOOKMARK, i, 2, "insert_hyperlink_word");
        }
    }

    @Override
    public int getTabViewId() {
        return R.id.word_bookmark_tab_content;
    }

    @Override
    public String getBookmarkText() {
        return showingEdit != null ? showingEdit.getText().toString() : null;
    }

    @Override
    public void setBookmarkText(String text) {
        if (showingEdit != null) {
            showingEdit.setText(text);
        }
    }

    /**
     * An index of -1 is ignored, so the previous choice stays. Any other index must be within
     * bookmarkNames.
     */
    @Override
    public void setTextListButton(int selectedPosition) {
        if (selectedPosition != -1) {
            // update select button text and update store number
            String selectedName = bookmarkNames.get(selectedPosition);
            selectListButton.setText(selectedName);
            this.selectedPosition = selectedPosition;

            // update done button
            if (mDoneButtonUpdateListener != null) {
                mDoneButtonUpdateListener.updateDoneButton();
            }

        }
    }

    @Override
    public void updateImeState() {

    }

    @Override
    public boolean isDoneButtonEnable() {

        // Checks the button's label text, not selectedPosition, so a label that no longer names a
        // loaded bookmark disables the done button.
        boolean isListSelected = isBookmarkValid();
        boolean hasTypedText = (showingEdit != null && showingEdit.getText() != null && showingEdit.getText().length() != 0 ) ? true : false;

        return hasTypedText && isListSelected ? true : false;
    }

    /**
     * Returns the index, the label text as the bookmark name, and the display text, with the link
     * type fixed at 1.
     */
    @Override
    public Intent getBookmarkHyperLinkResult() {

        Intent intent = new Intent();

        // set result

        /*
        0. hyperlink_string_text
        1. hyperlink_int_bookmark_info_1
        2. hyperlink_string_bookmark_info_2
        3. hyperlink_int_hyperlink_type
         */

        intent.putExtra("hyperlink_string_text", showingEdit.getText().toString());
        intent.putExtra("hyperlink_int_bookmark_info_1", selectedPosition);
        intent.putExtra("hyperlink_string_bookmark_info_2", selectListButton.getText().toString());
        intent.putExtra("hyperlink_int_hyperlink_type", 1);

        return intent;
    }

    /**
     * Returns false if either the list or the button is missing; otherwise it tests whether the
     * current label is an exact entry in bookmarkNames.
     */
    public final boolean isBookmarkValid() {

        if (bookmarkNames != null && selectListButton != null) {

            return bookmarkNames.contains(selectListButton.getText().toString());
        } else {
            return false;
        }
    }

}
