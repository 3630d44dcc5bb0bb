/*
 * Builds the slide-bookmark tab of the hyperlink dialog, where a link targets a slide either by a
 * named position chosen from a list or by a typed slide number. The constructor inflates the
 * layout and reads the starting values from the args array. Two check boxes switch between list
 * mode and number mode: user taps pass through checkBoxTouchListener and checkChangeListener to
 * checkHandler, which updates bookmarkType and calls setInputMode. bookmarkType, positionIndex and
 * slideNumber are shared state; positionForType and setBookmarkFromPosition translate between list
 * indices and types, and type 9 marks number mode. Text watchers check the typed number against
 * the page count and ask the done-button listener to re-run isDoneButtonEnable, and
 * getBookmarkHyperLinkResult packs the final values into an Intent.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.SlideBookmarkSelectListDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class SlideBookmarkTabContent extends BaseBookmarkTabContent {

    public final String tag = "SlideBookmarkTabContent";

    public Activity activity;

    public View rootView;

    public EditText showingEdit;
    public LinearLayout insertTextLayout;
    public EditText numberEdit;

    public Button selectListButton;
    public CheckBox item1Check;
    public CheckBox item2Check;

    /**
     * True only when the display-text area stays visible (hyperlink types 0 and 3), so
     * isDoneButtonEnable also requires display text.
     */
    public boolean useText;

    /**
     * Labels loaded from the slide_link_position_list resource; positionIndex indexes this list
     * and picks the list button's label.
     */
    public ArrayList<String> positionNames;
    public int positionIndex;

    /**
     * 0 or 5 to 8 when the target comes from the position list, 9 when the target is a typed slide
     * number.
     */
    public int bookmarkType;
    public int slideNumber;

    public Button deleteButton;

    public SlideBookmarkTabContent(Activity activity, ViewGroup container, String[] args ) {

        this.activity = activity;
        android.view.LayoutInflater inflater = LayoutInflater.from(this.activity);
        rootView = inflater.inflate(R.layout.hyperlink_bookmark_tab_slide, container);

        insertTextLayout = (LinearLayout) rootView.findViewById(R.id.slide_if_insert_text_hyperlink);

        showingEdit = (EditText) rootView.findViewById(R.id.slide_text_showing_edittext);
        numberEdit = (EditText) rootView.findViewById(R.id.slide_text_number_edittext);

        selectListButton = (Button) rootView.findViewById(R.id.slide_go_select_list_button);
        item1Check = (CheckBox) rootView.findViewById(R.id.slide_item1_selected);
        item2Check = (CheckBox) rootView.findViewById(R.id.slide_item2_selected);

        positionNames = new ArrayList<>();
        String[] positionsArr = this.activity.getResources().getStringArray(R.array.slide_link_position_list);
        Collections.addAll(positionNames, positionsArr);

        /*
         0. hyperlink mode
         1. text
         3. bookmark button text
         4. bookmark type
         5. slide number
        */

        String textString = args[1];
        String bookmarkButtoneString = args[3];
        // Unlike args[0], these two are parsed with no fallback, so they must hold integers or
        // Integer.parseInt throws NumberFormatException.
        bookmarkType = Integer.parseInt(args[4]);
        slideNumber = Integer.parseInt(args[5]);

        int hyperlinkType = 0;
        try {
            hyperlinkType = Integer.parseInt(args[0]);
        } catch (Exception e) {
            // 잘못된 값은 0으로
        }

        deleteButton = (Button) rootView.findViewById(R.id.hyperlink_tab_delete_button);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteButtonListener != null) {
                    mDeleteButtonListener.deleteButton();
                }
            }
        });

        // Cases fall through on purpose: 0 hides delete and keeps the text area; 3 keeps both; 1
        // hides delete and the text area; any other type hides only the text area.
        switch (hyperlinkType) {
            case 0 : {

                // 삭제 버튼 숨기기 (아래로 fall-through)
                deleteButton.setVisibility(View.GONE);
            }
            case 3 : {

                // 텍스트 입력 영역 사용
                if (textString != null) {
                    showingEdit.setText(textString);
                }

                useText = true;
                break;
            }
            case 1 : {

                // 삭제 버튼 숨기기 (아래로 fall-through)
                deleteButton.setVisibility(View.GONE);
            }
            default : {

                // 텍스트 입력 영역 숨기기
                insertTextLayout.setVisibility(View.GONE);

                useText = false;

                break;
            }
        }

        // Chooses the starting mode. For example, type 9 with slide 4 starts in number mode
        // showing "4", type 8 starts in list mode at index 3, and type 0 or an unknown type starts
        // in list mode at index 0. The listeners are attached only after this, so these setChecked
        // and setText calls post no handler messages and run no checkValue.
        if (hasValidType()) {
            if (isNumberMode()) {

                setInputMode(false);
                numberEdit.setText(Integer.toString(slideNumber));

            } else {
                setInputMode(true);
                positionIndex = positionForType(bookmarkType);
                updateSelectButtonText();
            }
        } else {
            setInputMode(true);
            positionIndex = 0;
            updateSelectButtonText();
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

        // checkValue may rewrite the text. That rewrite re-enters this watcher once, now with an
        // in-range value, so the loop stops there.
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 체크
                checkValue();

                if (mDoneButtonUpdateListener != null) {
                    mDoneButtonUpdateListener.updateDoneButton();
                }
            }
        });

        // Both boxes share the same listeners. The touch listener raises checkSuppressed first, so
        // only user taps reach checkHandler.
        item1Check.setOnCheckedChangeListener(checkChangeListener);
        item2Check.setOnCheckedChangeListener(checkChangeListener);

        item1Check.setOnTouchListener(checkBoxTouchListener);
        item2Check.setOnTouchListener(checkBoxTouchListener);
    }

    // true while a check change comes from a user touch
    public boolean checkSuppressed = false;

    /**
     * Consumes the touch when the tapped box is already checked, so a user can't uncheck the
     * active mode and one box stays checked. Otherwise it sets checkSuppressed so that the check
     * change that follows is forwarded.
     */
    public View.OnTouchListener checkBoxTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {

            int className = v.getId();

            if (className == R.id.slide_item1_selected) {
                if (item1Check.isChecked()) {
                    return true;
                }
            } else if (className == R.id.slide_item2_selected) {
                if (item2Check.isChecked()) {
                    return true;
                }
            }

            checkSuppressed = true;
            return false;
        }
    };

    /**
     * Forwards a user-driven change by posting message 0 (list mode) or 1 (number mode) rather
     * than switching modes here, so the switch runs after the current check event is done.
     */
    public CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int className = buttonView.getId();

            if (className == R.id.slide_item1_selected) {

                if (checkSuppressed) {
                    checkHandler.sendEmptyMessage(0);
                }
            } else if (className == R.id.slide_item2_selected) {

                if (checkSuppressed) {
                    checkHandler.sendEmptyMessage(1);
                }
            }
        }
    };

    /**
     * Clears checkSuppressed before acting. setInputMode calls setChecked on both boxes, which
     * fires checkChangeListener again, and with the flag down those calls post no further
     * messages. Case 0 restores bookmarkType from the current positionIndex; case 1 marks number
     * mode with 9.
     */
    public Handler checkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            checkSuppressed = false;

            switch (msg.what) {
                case 0: {
                    setBookmarkFromPosition(positionIndex);
                    setInputMode(true);
                    break;
                }
                case 1: {
                    bookmarkType = 9;
                    setInputMode(false);
                    break;
                }
            }
        }
    };

    /**
     * Clamps the typed slide number to 1..total pages, with the page count itself raised to at
     * least 1. Text that doesn't parse, such as an empty field, counts as 1 and is left as is. For
     * example, with 10 pages, typing "15" shows the 1-to-10 warning, replaces the text with "10"
     * and selects it so the next key overwrites it.
     */
    public void checkValue() {

        int totalPage = EvInterface.getInterface().IGetConfig().nTotalPages;

        if (totalPage < 1) {
            totalPage = 1;
        }

        int tmpSlideNumber = 1;
        try {

            tmpSlideNumber = Integer.parseInt(numberEdit.getText().toString());

        } catch(NumberFormatException e) {
            // 잘못된 값은 1로
        }

        if (tmpSlideNumber < 1) {
            // 체크
            warning(totalPage);
            numberEdit.setText(String.valueOf(1));
            numberEdit.setSelection(0, numberEdit.getText().length());

        } else if (tmpSlideNumber > totalPage) {

            warning(totalPage);
            numberEdit.setText(String.valueOf(totalPage));
            numberEdit.setSelection(0, numberEdit.getText().length());
        }

    }

    /**
     * Maps a bookmark type to its list index: 0→0, 5→1, 6→2, 8→3, 7→4. Any other type gives 0.
     */
    public final int positionForType(final int type) {
        switch (type) {
            case 0:
                return 0;
            case 5:
                return 1;
            case 6:
                return 2;
            case 7:
                return 4;
            case 8:
                return 3;
        }
        return 0;
    }

    public final boolean isNumberMode() {        // Button or number 구분
        return (bookmarkType == 9);
    }

    /**
     * Type 0 is not in this set, but it still ends up in list mode at index 0 through the
     * constructor's else branch.
     */
    public final boolean hasValidType() {
        return (bookmarkType == 5)
                || (bookmarkType == 6)
                || (bookmarkType == 7)
                || (bookmarkType == 8)
                || (bookmarkType == 9);
    }

    /**
     * Passes the title resource id and the current positionIndex to the picker. Phones get a full
     * activity started with request code 1; larger screens get a dialog opened through the
     * DocumentFragment with the same request code.
     */
    public final void openSelectList() {

        Intent i = null;

        if (Utils.isPhone(activity)) {
            i = new Intent(activity, SlideBookmarkSelectListActiity.class);
        } else {
            i = new Intent(activity, SlideBookmarkSelectListDialog.class);
        }

        i.putExtra("bookmark_tab_content_int_actionbar_title_id", R.string.dm_slide_position);
        i.putExtra("bookmark_tab_content_int_selected_slide_position", positionIndex);

        if (Utils.isPhone(activity)) {

            activity.startActivityForResult(i, 1);
        } else {

            ((DocumentFragment) activity.getFragmentManager().findFragmentById(R.id.fragment))
                    .onDialogWithIntent(DialogViewType.SLIDE_HYPLERLINK_BOOKMARK, i, 1, "insert_hyperlink");
        }
    }

    /**
     * Inverse of positionForType. An index outside 0 to 4 leaves bookmarkType unchanged.
     */
    public final void setBookmarkFromPosition(int idx) {
        switch (idx) {
            case 1:
                bookmarkType = 5;
                break;
            case 2:
                bookmarkType = 6;
                break;
            case 3:
                bookmarkType = 8;
                break;
            case 4:
                bookmarkType = 7;
                break;
            case 0:
                bookmarkType = 0;
                break;
        }
    }

    /**
     * positionIndex must be a valid index into positionNames, or get throws
     * IndexOutOfBoundsException.
     */
    public final void updateSelectButtonText() {

        String pSelected = positionNames.get(positionIndex);

        selectListButton.setText(pSelected);
    }

    /**
     * List mode (true) enables the list button, disables the number field and shows the keyboard
     * for the display text only if that area is visible. Number mode checks item2, disables the
     * list button, and focuses the number field with the keyboard shown.
     */
    public final void setInputMode(boolean isButton) {

        if (isButton) {

            item1Check.setChecked(true);
            item2Check.setChecked(false);

            selectListButton.setEnabled(true);
            numberEdit.setEnabled(false);

            if (insertTextLayout.getVisibility() == View.VISIBLE && showingEdit != null) {
                EvUtil.showIme(showingEdit);
            } else if (insertTextLayout.getVisibility() == View.GONE && showingEdit != null) {
                EvUtil.hideIme(activity, showingEdit.getWindowToken());
            }

            if (numberEdit != null) {
                EvUtil.hideIme(activity, numberEdit.getWindowToken());
            }

        } else {

            item1Check.setChecked(false);
            item2Check.setChecked(true);

            selectListButton.setEnabled(false);

            numberEdit.requestFocus();
            numberEdit.setEnabled(true);

            if (numberEdit != null) {
                EvUtil.showIme(numberEdit);
            }
        }
    }

    /**
     * Fills the error format with 1 and endNum as the allowed range.
     */
    public void warning(int endNum) {
        String mesg = activity.getResources().getString(R.string.dm_value_field_err);
        ToastManager.INSTANCE.onMessageCenter(activity.getBaseContext(), String.format(mesg, 1, endNum));
    }

    @Override
    public int getTabViewId() {
        return R.id.slide_bookmark_tab_content;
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
     * Sets the type before the index, then refreshes the label and the done button so all three
     * agree with the new selection.
     */
    @Override
    public void setTextListButton(int selectedPosition) {
        setBookmarkFromPosition(selectedPosition);
        positionIndex = selectedPosition;
        updateSelectButtonText();

        if (mDoneButtonUpdateListener != null) {
            mDoneButtonUpdateListener.updateDoneButton();
        }
    }

    @Override
    public void updateImeState() {

    }

    /**
     * In list mode, index 0 doesn't count as a choice, so only positions 1 to 4 pass; in number
     * mode any non-empty number text passes. When useText is set, display text is required as
     * well. With neither box checked the result is false.
     */
    @Override
    public boolean isDoneButtonEnable() {

        boolean isListSelected = (positionIndex > 0) ? true : false;
        boolean hasTypedTextButtonMode = (showingEdit != null && showingEdit.getText() != null && showingEdit.getText().length() != 0 ) ? true : false;
        boolean hasTypedTextNumberMode = (numberEdit != null && numberEdit.getText() != null && numberEdit.getText().length() != 0 ) ? true : false;

        if (item1Check.isChecked()) {

            if (useText) {

                return isListSelected && hasTypedTextButtonMode ? true : false;
            } else {

                return isListSelected;
            }

        } else if (item2Check.isChecked()) {

            if (useText) {

                return hasTypedTextButtonMode && hasTypedTextNumberMode ? true : false;
            } else {

                return hasTypedTextNumberMode;
            }
        }

        return false;
    }

    /**
     * Number text that doesn't parse yields slide 0, and the parsed value is also stored in
     * slideNumber. In list mode the typed number still goes out alongside the mapped bookmarkType,
     * and the link type is fixed at 2.
     */
    @Override
    public Intent getBookmarkHyperLinkResult() {

        int page =0;
        try {

            page = Integer.parseInt(numberEdit.getText().toString());
            slideNumber = page;
        } catch(NumberFormatException e ) {

            page = 0;
            slideNumber = page;
        }

        Intent intent = new Intent();

        // set result

        /*
        0. hyperlink_string_text
        1. hyperlink_int_bookmark_info_1
        2. hyperlink_int_slide_num
        3. hyperlink_int_hyperlink_type
         */

        intent.putExtra("hyperlink_string_text", showingEdit.getText().toString());
        intent.putExtra("hyperlink_int_bookmark_info_1", bookmarkType);
        intent.putExtra("hyperlink_int_slide_num", slideNumber);
        intent.putExtra("hyperlink_int_hyperlink_type", 2);

        return intent;
    }
}
