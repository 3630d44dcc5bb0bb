/*
 * Collects a hyperlink for a document and returns it as an Intent: either an address typed into
 * the URL tab (with display text in text modes) or a target chosen in a bookmark tab built for the
 * document type. initView reads the request extras from the activity's intent on phones or from
 * the intent given to setIntent on tablets, builds both tabs and wires the watchers; initValue
 * then sets focus and any initial text. Edits and tab switches call setDoneEnabled, which drives
 * the action bar button on phones or the dialog's positive button on tablets. onActionBarEvent
 * routes by tabIndex to sendUrlResult or sendBookmarkResult, and delete actions go to
 * sendDeleteResult. Phones deliver results with setResult and finish; tablets call
 * onActivityResult on a DocumentFragment, or onActivityResultByDialog on the activity, with the
 * code from setRequestCode. initView needs the view from onCreateView, and on tablets it needs
 * setIntent called first.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFragment;
import com.privenex.util.Utils;

/**
 * Acts as the bookmark tab's listener for Done state and delete, and as the phone action bar's
 * listener for the Done action.
 */
public class InsertHyperlinkFragment extends PLFragment implements BaseBookmarkTabContent.OnDoneButtonUpdateListener, PhTitleViewActionBar.ActionItemListener, BaseBookmarkTabContent.OnDeleteButtonListener{
    //define
    protected PhViewActionBar               mActionBar;
    
    /**
     * Insert modes (0, 1) hide the delete button; text modes (0, 3) keep the display-text row and
     * its watcher, while image modes hide that row.
     */
    public interface HYPERLINK_MODE {
        int INSERT_TEXT		= 0;
        int INSERT_IMAGE	= 1;
        int MODIFY_TEXT		= 3;
        int MODIFY_IMAGE	= 4;
    };
    /**
     * Written to INT_HYPERLINK_TYPE in results: sendUrlResult always sends URL, and
     * sendDeleteResult sends SLIDELINK_DELETE for docType 3 and DELETE otherwise.
     */
    public interface HYPERLINK_TYPE {
        int DELETE          = -1;
        int URL	            = 0;
        int BOOKMARK		= 1;
        int SLIDELINK	    = 2;
        int SLIDELINK_DELETE = 3;
    };
    
    /**
     * Keys shared by the request intent read in initView and the result intents built by the send
     * methods.
     */
    public interface HYPERLINK_EXTRA_NAME {
        String INT_DOCTYPE 	            = "hyperlink_int_doctype";
        String INT_EXT_TYPE 	        = "hyperlink_int_exttype";
        String INT_OBJECT_TYPE 	        = "hyperlink_int_object_type";
        String INT_MODE 	            = "hyperlink_int_mode";
        String STRING_TEXT              = "hyperlink_string_text";
        String STRING_URL               = "hyperlink_string_url";
        String INT_BOOKMARK_INFO_1 		= "hyperlink_int_bookmark_info_1";
        String STRING_BOOKMARK_INFO_2 	= "hyperlink_string_bookmark_info_2";
        String INT_HYPERLINK_TYPE       = "hyperlink_int_hyperlink_type";
        String INT_SLIDE_NUM            = "hyperlink_int_slide_num";
        String BOOLEAN_AUTO             = "hyperlink_boolean_auto";
    };

    /**
     * Passed to newTabSpec; onTabChanged compares the tab id against these to set tabIndex.
     */
    public interface TabTag {
        String URL = "input_url_tab";
        String BOOKMARK = "bookmark_tab";
    };

    /**
     * Match the order in which initView adds the tabs (URL first), so setCurrentTab(1) selects the
     * bookmark tab.
     */
    public interface TabIndex {
        int URL_TAB		= 0;
        int BOOKMARK_TAB	= 1;
    };
    
    //instance
    public int docType;
    /**
     * Chooses the validation branch in isFragmentInputValid: 0, 2 and 3 also check the display
     * text.
     */
    public int objectType;
    public int mode;
    /**
     * When null, initValue skips all display-text handling and only image modes move focus to the
     * address.
     */
    public String initialText;
    /**
     * Prefilled into the address when no URL (or a tel: URL in text modes) arrives, and prefixed
     * in sendUrlResult to addresses with no known scheme.
     */
    public final String defaultScheme = "http://";
    /**
     * Read from a resource in initView; checkTextLength warns once a field reaches this length.
     */
    public int maxTextLength;

    //variables
    public int requestCode;
    /**
     * Changed by the tab listener; initValue only acts on the URL tab and onActionBarEvent uses it
     * to pick which result to send.
     */
    public int tabIndex = TabIndex.URL_TAB;
    /**
     * Becomes eSheet for docType 2 and eSlide for docType 3, otherwise stays eCOMMON;
     * applyStyleType reads it.
     */
    public GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
    
    //UI
    public EditText textEdit;
    public EditText addressEdit;
    public BaseBookmarkTabContent bookmarkContent;
    public LinearLayout hyperlinkTextLayout;
    public TextView urlTabLabel;
    public TextView bookmarkTabLabel;
    public Button deleteButton;
    /**
     * Stays null on phones; on tablets sendDeleteResult dismisses it, so setBaseDialog must have
     * been called.
     */
    public AlertDialog baseDialog = null;


    /**
     * Views are looked up later in initView through getView, so initView can only run after this
     * has returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.insert_hyperlink_fragment, container, false);
    }

    @Override
	public void onStart() {
		super.onStart();
        //여기서 InitView
        if ( Utils.isPhone( getActivity() ) ) {	//phone(fragment), tablet(dialog)
            // initView and initValue build the tabs and fill them, so the flag keeps them to one
            // run even though onStart repeats and coming back keeps what was typed, as the
            // tablet dialog does. On tablets they are not called from here.
            if ( !mIsViewLoad ) {
                initView();
                initValue();
            }
        }
    }

    /**
     * Both fields are null until initView assigns them, hence the checks before hiding the
     * keyboard for each.
     */
    @Override
    public void onPause() {
        if ( textEdit != null ) 		EvUtil.hideIme(getActivity(), textEdit.getWindowToken());
        if ( addressEdit != null )	EvUtil.hideIme(getActivity(), addressEdit.getWindowToken());
        super.onPause();
    }

    public void initView() {
        // Set first so a later onStart on a phone does not build the tabs a second time.
        mIsViewLoad = true;

        Intent intent;
        // Tablets have no activity intent of their own for this request, so the one from setIntent
        // is used.
        if ( Utils.isPhone( getActivity() ) ) {
            intent = getActivity().getIntent();
        } else {
            intent = mIntent;
        }
        docType = intent.getIntExtra(HYPERLINK_EXTRA_NAME.INT_DOCTYPE, 0);
        // A missing extType defaults to 2, which keeps the tab strip shown.
        int extType = intent.getIntExtra(HYPERLINK_EXTRA_NAME.INT_EXT_TYPE, 2);
        objectType = intent.getIntExtra(HYPERLINK_EXTRA_NAME.INT_OBJECT_TYPE, 0);
        mode = intent.getIntExtra(HYPERLINK_EXTRA_NAME.INT_MODE, 0);
        initialText = intent.getStringExtra(HYPERLINK_EXTRA_NAME.STRING_TEXT);
        String url = intent.getStringExtra(HYPERLINK_EXTRA_NAME.STRING_URL);
        String bookmark = null;

        // Positional arguments for the bookmark tab constructor: 0 mode, 1 text, 2 selected index,
        // 3 bookmark, 4 link type, 5 slide number. For example mode 3 with index 2 gives data[0] =
        // "3" and data[2] = "2"; a missing text or bookmark leaves that slot null.
        String[] data = new String[6];

        int bookmarkSelectedIdx 	= intent.getIntExtra(HYPERLINK_EXTRA_NAME.INT_BOOKMARK_INFO_1, 0);
        bookmark 	= intent.getStringExtra(HYPERLINK_EXTRA_NAME.STRING_BOOKMARK_INFO_2);
        int hyperlinkType 	= intent.getIntExtra(HYPERLINK_EXTRA_NAME.INT_HYPERLINK_TYPE, 0);
        boolean isAutoLink = intent.getBooleanExtra(HYPERLINK_EXTRA_NAME.BOOLEAN_AUTO, false);
        int slideNum = intent.getIntExtra(HYPERLINK_EXTRA_NAME.INT_SLIDE_NUM, 0);

        data[0] = Integer.toString(mode);
        data[1] = initialText;
        data[2] = Integer.toString(bookmarkSelectedIdx);
        data[3] = bookmark;
        data[4] = Integer.toString(hyperlinkType);
        data[5] = Integer.toString(slideNum);

        View root = getView();
        ViewGroup tabContent = (ViewGroup)root.findViewById(android.R.id.tabcontent);
        // Sheet (2) and slide (3) documents get their own bookmark tab and style; 1 and 6 share
        // the word tab and keep the common style.
        switch (docType) {
            case 2:
                bookmarkContent = new SheetBookmarkTabContent(getActivity(), tabContent, data);
                styleType = GUIStyleInfo.StyleType.eSheet;
                break;
            case 3:
                bookmarkContent = new SlideBookmarkTabContent(getActivity(), tabContent, data);
                styleType = GUIStyleInfo.StyleType.eSlide;
                break;
            case 1:
            case 6:
                bookmarkContent = new WordBookmarkTabContent(getActivity(), tabContent, data);
                break;

            default :
                break;
        }
        // Lets the bookmark tab call back into updateDoneButton and deleteButton.
        bookmarkContent.setOnDoneButtonUpdateListener(this);
        bookmarkContent.setOnDeleteButtonListener(this);

        hyperlinkTextLayout = (LinearLayout)root.findViewById(R.id.if_insert_text_hyperlink);
        textEdit = (EditText)root.findViewById(R.id.text_showing_edittext);
        addressEdit = (EditText)root.findViewById(R.id.address_edittext);
        deleteButton = (Button)root.findViewById(R.id.hyperlink_delete_button);

        maxTextLength = getResources().getInteger(R.integer.dm_hyperlink_max);

        // For this one company configuration, both fields consume long presses (the listener
        // returns true), so their own long-press handling does not run.
        if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE) {
            View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            };

            if(null != textEdit) {
                textEdit.setOnLongClickListener(longClickListener);
            }

            if(null != addressEdit) {
                addressEdit.setOnLongClickListener(longClickListener);
            }
        }

        if ( addressEdit != null ) {
            // Done only moves the caret to the end; returning false leaves the default Done
            // handling in place.
            addressEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        addressEdit.setSelection(addressEdit.length());
                    }
                    return false;
                }
            });
        }

        if ( textEdit != null ) {
            textEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        textEdit.setSelection(textEdit.length());
                    }
                    return false;
                }
            });
        }

        // The phone action bar starts with Done disabled; it is enabled only after a watcher or
        // tab change finds the input valid.
        if ( Utils.isPhone( getActivity() ) ) {
            mActionBar = new PhEditActionBar( getActivity(), this, ActionBarDefine.ActionBarType.INSERT_HYPERLINK, styleType);
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
            switch ( mode ) {
                case HYPERLINK_MODE.INSERT_TEXT :
                case HYPERLINK_MODE.INSERT_IMAGE :
                    mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_hyperlink);
                    break;
                case HYPERLINK_MODE.MODIFY_TEXT :
                case HYPERLINK_MODE.MODIFY_IMAGE :
                    mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_edit_hyperlink);
                    break;
                default :
                    break;
            }
            mActionBar.show();
        }

        // Only modify modes can remove a link, so insert modes hide the delete button.
        if ( mode == HYPERLINK_MODE.INSERT_TEXT || mode == HYPERLINK_MODE.INSERT_IMAGE ) {
            deleteButton.setVisibility(View.GONE);
        }

        // 탭 생성
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TabHost tabHost = (TabHost) root.findViewById(android.R.id.tabhost);
        TabWidget tabWidget = (TabWidget) root.findViewById(android.R.id.tabs);
        // setup must run before addTab because this TabHost is found by id rather than hosted by a
        // TabActivity.
        tabHost.setup();
        View urlTabHost = (View)inflater.inflate(R.layout.insert_hyperlink_tab_left, null);
        urlTabLabel = (TextView)urlTabHost.findViewById(R.id.hyperlink_tab_url);
        View bookmarkTabHost = (View)inflater.inflate(R.layout.insert_hyperlink_tab_right, null);
        bookmarkTabLabel = (TextView)bookmarkTabHost.findViewById(R.id.hyperlink_tab_bookmark);

        // For extType 29 the tab strip is hidden, leaving the user on whichever tab is chosen
        // further down.
        if(extType == 29) {
            tabWidget.setVisibility(View.GONE);
        }

        // The URL tab uses a view from this layout while the bookmark tab's content id comes from
        // bookmarkContent; adding URL first keeps tab indices equal to TabIndex.
        TabHost.TabSpec spec1 = tabHost.newTabSpec(TabTag.URL)
                .setContent(R.id.insert_hyperlink_tab_url)
                .setIndicator(urlTabHost);
        TabHost.TabSpec spec2 = tabHost.newTabSpec(TabTag.BOOKMARK)
                .setContent(bookmarkContent.getTabViewId())
                .setIndicator(bookmarkTabHost);
        tabHost.addTab(spec1);
        tabHost.addTab(spec2);

        // Carries display text across tabs in both directions, copying only non-empty text so an
        // empty side never clears the other, then recomputes Done with the new tab's own rule.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {

                if (tabId.equals(TabTag.URL)) {

                    tabIndex = TabIndex.URL_TAB;

                    String bookmarkText = bookmarkContent.getBookmarkText();
                    if (!TextUtils.isEmpty(bookmarkText)) {
                        textEdit.setText(bookmarkText);
                    }

                    setDoneEnabled(isFragmentInputValid());

                } else if (tabId.equals(TabTag.BOOKMARK)) {
                    tabIndex = TabIndex.BOOKMARK_TAB;

                    if(null != textEdit) {
                        String editText = textEdit.getText().toString();
                        if (!TextUtils.isEmpty(editText)) {
                            bookmarkContent.setBookmarkText(editText);
                        }
                    }

                    setDoneEnabled(bookmarkContent.isDoneButtonEnable());
                }
            }
        });

        // An auto link gets a disabled delete button and no click listener, so this path never
        // sends a delete.
        if (isAutoLink) {
            deleteButton.setEnabled(false);
        }
        else {
            deleteButton.setOnClickListener(deleteClickListener);
        }

        // Text modes replace a tel: address with defaultScheme; image modes take the URL as given.
        // Watchers are attached after setText, so the prefill itself does not run checkTextLength
        // and Done stays disabled until an edit.
        if(mode == HYPERLINK_MODE.INSERT_TEXT || mode == HYPERLINK_MODE.MODIFY_TEXT) {
            if(url != null) {
                if(url.startsWith("tel:")) {
                    addressEdit.setText(defaultScheme);
                } else {
                    addressEdit.setText(url);
                }
            } else {
                addressEdit.setText(defaultScheme);
            }
            addressEdit.addTextChangedListener(addressWatcher);
            textEdit.addTextChangedListener(textEditWatcher);
        } else {
            hyperlinkTextLayout.setVisibility(View.GONE);
            if(url != null) {
                addressEdit.setText(url);
            } else {
                addressEdit.setText(defaultScheme);
            }
            addressEdit.addTextChangedListener(addressWatcher);
        }

        // Picks the starting tab: slide documents open the bookmark tab for slide-link types,
        // sheets when a bookmark string arrived, and the rest when the type is BOOKMARK. The tab
        // listener is already registered, so setCurrentTab(1) also sets tabIndex to BOOKMARK_TAB.
        switch (docType) {
            case 3:
                if ( isSlideLinkType(hyperlinkType) ) {
                    tabHost.setCurrentTab(1);
                }
                break;
            case 2:
                if ( bookmark != null ) {
                    tabHost.setCurrentTab(1);
                }
                break;
            default :
                if ( hyperlinkType == HYPERLINK_TYPE.BOOKMARK ) {
                    tabHost.setCurrentTab(1);
                }
                break;

        }
        // Runs last because it styles views found earlier in this method.
        applyStyleType();
    }

    /**
     * True for 5 through 9 inclusive: 7 gives true, while SLIDELINK (2) gives false.
     */
    public final boolean isSlideLinkType(int type) {
        switch( type ) {
            case 5 :
            case 6 :
            case 7 :
            case 8 :
            case 9 :
                return true;
            default :
                return false;
        }
    }

    /**
     * Does nothing when the bookmark tab was chosen in initView, because tabIndex was already
     * switched by then.
     */
    public void initValue() {

        switch (tabIndex) {
            case TabIndex.URL_TAB:
                if(initialText != null) {
                    if (initialText.length() > 0) {
                        // Selecting all lets the first keystroke replace the existing text; with
                        // an empty initialText the field only takes focus.
                        textEdit.setText(initialText);
                        textEdit.requestFocus();
                        textEdit.selectAll();
                    } else if (textEdit.toString() != null) {
                        textEdit.requestFocus();
                    }

                    // When the caret state is 2 and the engine's hyperlink has no hyper text, the
                    // display text field is disabled and greyed out and focus goes to the address.
                    HyperLinkAPI.HyperLinkInfo hyperlinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
                    int caret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
                    if(caret == 2 && hyperlinkInfo != null) { // text 값이 null 일경우에는 selected Object 상태
                        if(TextUtils.isEmpty(hyperlinkInfo.szHyperText)) {
                            textEdit.setEnabled(false);
                            textEdit.setTextColor(getResources().getColor(R.color.te_textmain_textcolorhint));
                            addressEdit.requestFocus();
                        }
                    }

                } else if ( mode == HYPERLINK_MODE.INSERT_IMAGE || mode == HYPERLINK_MODE.MODIFY_IMAGE ) {
                    // Selecting all lets typing replace the prefilled address or scheme.
                    addressEdit.requestFocus();
                    addressEdit.selectAll();
                }

                break;

            case TabIndex.BOOKMARK_TAB:
                break;

            default:
                break;
        }
    }

    public View.OnClickListener deleteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The id check means this listener only acts for the delete button.
            if (v.getId() == R.id.hyperlink_delete_button) {
                sendDeleteResult();
            }
        }

    };

    public TextWatcher addressWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Validates on every change to the address, including deletions.
            checkTextLength(addressEdit);
        
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public TextWatcher textEditWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Display text edits are validated after each change, in the same way as the address.
            checkTextLength(textEdit);
        }
    };

    public final void checkTextLength(EditText edit) {
        if(edit == null)
            return;

        // At or above the limit a toast shows the limit and Done is left as it was; e.g. with a
        // limit of 10, a tenth character gives the toast and no Done update. Shorter text
        // recomputes Done.
        if(edit.getText().toString().length() >= maxTextLength) {
            String message = String.format(getResources().getString(R.string.dm_edittext_maxlength), maxTextLength);
            ToastManager.INSTANCE.onMessageCenter(getActivity(), message);
            return;
        }
        setDoneEnabled(isFragmentInputValid());
    }
    
    public final void sendBookmarkResult() {
        if ( Utils.isPhone( getActivity() ) ) {	//단말
            // The bookmark tab builds the result intent itself; on phones it goes back to the
            // caller and the activity closes.
            getActivity().setResult(Activity.RESULT_OK, bookmarkContent.getBookmarkHyperLinkResult());
            getActivity().finish();
        } else {	//태블릿(dialog)
            DocumentFragment fragment = null;
            
            // On tablets the receiving fragment is looked up by container id or taken from the
            // main activity, depending on the dialog flag; with none found the activity receives
            // the result directly.
            if ( CMModelDefine.CustomDialogFlags.USE_FRAGMENT() )	{
                fragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);
            } else {
                fragment = ((PolarisBaseActivity)getActivity()).getMainFragment();
            }
            
            if(fragment != null) {
                fragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, bookmarkContent.getBookmarkHyperLinkResult());
            } else {
                ((CommonActivity) getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, bookmarkContent.getBookmarkHyperLinkResult());
            }
        }
    }

    public final void setDoneEnabled(boolean isDoneEnabled) {
        if ( Utils.isPhone( getActivity() ) ) {
            // Phones rely on mActionBar, which initView creates only on phones.
            mActionBar.onCommand(isDoneEnabled==true?ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE:ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
        } else {
            if(baseDialog != null) {
                // On tablets nothing happens until a dialog is set and its positive button exists.
                if(baseDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
                    baseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isDoneEnabled);
            }
        }
    }

    private boolean isFragmentInputValid() {

        if(addressEdit == null)
            return false;

        String s = addressEdit.getText().toString();
        switch (objectType) {
            case 0:
            case 2:
            case 3:
                boolean result = (s.length() != 0) && isValidUrl(s);
                if(hyperlinkTextLayout.getVisibility() == View.VISIBLE) {
                    // Without a text field, only the address result counts.
                    if(textEdit == null)
                        return result;

                    String textStr = textEdit.getText().toString();
                    if(textStr.matches("^\\s*$")) {    //white space
                        result = false;
                    }
                }
                return result;
            default :
                return (addressEdit.length() > 0) && isValidUrl(s);
        }
    }

    private boolean isValidUrl(String url) {
        url = url.toLowerCase();
        boolean matchUrl = url.matches("^((https?|ftp|file|mailto)://|(mailto:)|(www|ftp)\\.)?[\\w-]+(\\.[\\w-]{2,})+([/?].+)?$");

        if(B2BConfig.USE_CustomScheme()){
            if(matchUrl || url.contains("://")){
                matchUrl = true;
            }else{
                matchUrl = false;
            }
        }

        return matchUrl;
    }

    @Override
    public void updateDoneButton() {
        // Called by the bookmark tab when its own Done state may have changed.
        setDoneEnabled(bookmarkContent.isDoneButtonEnable());
    }

    @Override
    public void onActionBarEvent(int id) {
        // The id is not examined; the current tab alone decides which result is sent.
        switch (tabIndex) {
            case TabIndex.URL_TAB:
            {
                sendUrlResult();
                break;
            }
            case TabIndex.BOOKMARK_TAB:
            {
                sendBookmarkResult();
                break;
            }
        }
    }

    /**
     * Builds the URL result intent and delivers it to the phone caller or to the tablet's
     * receiver.
     */
    public final void sendUrlResult() {
        Intent returnIntent = new Intent();

        String url = addressEdit.getText().toString();
        String urlLC = url.toLowerCase();

        if (urlLC.startsWith("http:")) {
            url = "http" + url.substring(4);
        } else if (urlLC.startsWith("https:")) {
            url = "https" + url.substring(5);
        } else if (urlLC.startsWith("mailto://")) {
            url = "mailto:" + url.substring(9);
        } else if (urlLC.startsWith("mailto:")) {
            url = "mailto" + url.substring(6);
        } else if (urlLC.startsWith("file:")) {
            url = "file" + url.substring(4);
        } else if (urlLC.startsWith("ftp:")) {
            url = "ftp" + url.substring(3);
        } else {
            url = defaultScheme + url;
        }


        // Only text modes send display text; when the caret state is 2 and the engine's hyper text
        // is empty, that empty (or null) value is sent instead of the field's contents.
        switch ( mode ) {
            case HYPERLINK_MODE.INSERT_TEXT :
            case HYPERLINK_MODE.MODIFY_TEXT :
            {
                int caret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
                HyperLinkAPI.HyperLinkInfo info = HyperLinkAPI.getInstance().getHyperLinkInfo();
                String textEdit_Text = textEdit.getText().toString();
                if( caret == 2 && info != null) { // text 값이 null 일경우에는 selected Object 상태
                    if(TextUtils.isEmpty(info.szHyperText)) {
                        textEdit_Text = info.szHyperText;
                    }
                }
                returnIntent.putExtra(HYPERLINK_EXTRA_NAME.STRING_TEXT, textEdit_Text);
                break;
            }

            case HYPERLINK_MODE.INSERT_IMAGE :
            case HYPERLINK_MODE.MODIFY_IMAGE :
            default :
                break;
        }

        // The address and the URL type are added in every mode.
        returnIntent.putExtra(HYPERLINK_EXTRA_NAME.STRING_URL, url);
        returnIntent.putExtra(HYPERLINK_EXTRA_NAME.INT_HYPERLINK_TYPE, HYPERLINK_TYPE.URL);


        if ( Utils.isPhone( getActivity() ) ) {	//단말
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
        } else {	//태블릿(dialog)
            DocumentFragment fragment = null;

            // This tablet lookup differs from the bookmark and delete paths: it uses the main
            // fragment when the activity is a PolarisBaseActivity, and otherwise looks the
            // fragment up by the tag "office".
            if(getActivity() instanceof PolarisBaseActivity)
                fragment = ((PolarisBaseActivity)getActivity()).getMainFragment();
            else
                fragment = (DocumentFragment) getActivity().getFragmentManager().findFragmentByTag("office");

            if(fragment != null) {
                fragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, returnIntent);
            } else {
                ((CommonActivity) getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, returnIntent);
            }
        }
    }

    /**
     * Slide documents get SLIDELINK_DELETE, others DELETE; the current display text is kept (or ""
     * without a field), while the URL and bookmark extras are blanked.
     */
    public final void sendDeleteResult() {
        Intent intent = new Intent();
        if ( docType == 3 ) {
            intent.putExtra(HYPERLINK_EXTRA_NAME.INT_HYPERLINK_TYPE, HYPERLINK_TYPE.SLIDELINK_DELETE);
        } else {
            intent.putExtra(HYPERLINK_EXTRA_NAME.INT_HYPERLINK_TYPE, HYPERLINK_TYPE.DELETE);
        }

        if(textEdit != null) {
            intent.putExtra(HYPERLINK_EXTRA_NAME.STRING_TEXT, textEdit.getText().toString());
        } else {
            intent.putExtra(HYPERLINK_EXTRA_NAME.STRING_TEXT, "");
        }
        intent.putExtra(HYPERLINK_EXTRA_NAME.STRING_URL, "");
        intent.putExtra(HYPERLINK_EXTRA_NAME.INT_BOOKMARK_INFO_1, 0);
        intent.putExtra(HYPERLINK_EXTRA_NAME.STRING_BOOKMARK_INFO_2, "");

        if ( Utils.isPhone( getActivity() ) ) {	//단말
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {	//태블릿(dialog)
            DocumentFragment fragment = null;

            if ( CMModelDefine.CustomDialogFlags.USE_FRAGMENT() )	{
                fragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);
            } else {
                fragment = ((PolarisBaseActivity)getActivity()).getMainFragment();
            }

            if(fragment != null) {
                fragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, intent);
            } else {
                ((CommonActivity) getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, intent);
            }
            // On tablets this path closes the dialog itself after delivering the result.
            baseDialog.dismiss();
        }
    }


    //tablet
    public void setBaseDialog(AlertDialog dialog) {
        // Also lets setDoneEnabled reach the positive button on tablets.
        baseDialog = dialog;
    }

    public void setIntent(Intent intent) {
        // On tablets this must happen before initView, which reads mIntent.
        mIntent = intent;
    }

    public void applyStyleType() {

        // Padding is applied after each background because setting a background resource can
        // replace the view's padding with the drawable's own.
        final int textfieldRes = GUIStyleInfo.getTextfieldBGRes(styleType);
        textEdit.setBackgroundResource(textfieldRes);
        textEdit.setPadding(getResources().getDimensionPixelSize(R.dimen.common_text_left_padding), 0,
                getResources().getDimensionPixelSize(R.dimen.common_text_left_padding), 0);
        addressEdit.setBackgroundResource(textfieldRes);
        addressEdit.setPadding(getResources().getDimensionPixelSize(R.dimen.common_text_left_padding), 0,
                getResources().getDimensionPixelSize(R.dimen.common_text_left_padding), 0);

        final int tabRes = GUIStyleInfo.getTabTextColorRes(styleType);
        ColorStateList tabTextColors = getResources().getColorStateList(tabRes);
        urlTabLabel.setTextColor(tabTextColors);
        bookmarkTabLabel.setTextColor(tabTextColors);

        final int btnRes = GUIStyleInfo.getButtonBGRes(styleType);
        deleteButton.setBackgroundResource(btnRes);
    }

    /**
     * Set by initView; onStart checks it so the view is built once.
     */
    public boolean				mIsViewLoad = false;
    protected Intent				mIntent = null;

    public void setButtonEnabledActionbar(boolean enable) {
        // Another way to reach setDoneEnabled with the same phone and tablet handling.
        setDoneEnabled(enable);
    }

    public void setRequestCode(int requestCode) {
        // Tablet paths pass this code when delivering results to the fragment or activity.
        this.requestCode = requestCode;
    }
    public int getRequestCode() {
        return this.requestCode;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored.
        if ( resultCode != Activity.RESULT_OK )		return;

        int idx = -1;
        // Code 1 falls back to index 0 when the position extra is missing, code 2 to -1; any other
        // code is ignored.
        switch ( requestCode ) {
            case 1 :
                idx = data.getIntExtra("bookmark_select_list_int_selected_position", 0);
                bookmarkContent.setTextListButton(idx);
                break;
            case 2 :
                idx = data.getIntExtra("bookmark_select_list_int_selected_position", -1);
                bookmarkContent.setTextListButton(idx);
                break;
        }
    }

    @Override
    public void deleteButton() {
        sendDeleteResult();
    }
}
