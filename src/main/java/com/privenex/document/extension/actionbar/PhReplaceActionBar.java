/*
 * Adds a replace bar and an option popup to the find bar it inherits, and routes both bars'
 * requests to the FindReplaceAPI engine. Find text flows from mEtFind through FindText to doFind,
 * and replace text flows from the two replace fields through ReplaceText to doFind or doReplace.
 * The action buttons are made unclickable when a request is sent and are re-enabled through
 * updateFindBtn when the engine's replace callbacks or onSearchEvent report back. Showing one bar
 * hides the other, and mSavedSearchText carries the typed query across that switch. The replace
 * views are looked up only in commonShowInit, so those fields stay null until replace mode is
 * first opened. showOptionPopup drives the subclass hooks in a fixed order: clear the items,
 * createItems, measure the list, createPopupWindow, configure the window, then show it under its
 * button.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.EditInputFilter;
import com.privenex.common.MultiAdapter;
import com.privenex.common.MultiListItem;
import com.privenex.common.control.textfielddelete.DeleteImageButton;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.hwp.HwpEditorFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.ImmManager;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

import java.util.ArrayList;

/**
 * Implements the BT key listener so that onBTKey decides which hardware keys the find and replace
 * views consume instead of passing them on.
 */
public abstract class PhReplaceActionBar extends PhFindActionBar implements BTKeyEventListener.onBTKeyListener {

    /**
     * The same fragment passed to super, kept here with its EvBaseViewerFragment type so that its
     * screen view and main action bar can be reached.
     */
    protected EvBaseViewerFragment mFragment;
    /**
     * The activity taken from the fragment at construction; every view lookup below goes through
     * it, so the bar views must be in its layout.
     */
    protected Activity mActivity;
    /**
     * Replace bar root, assigned only in commonShowInit; every visibility check tests it for null
     * first because it stays null until replace mode has been opened.
     */
    protected LinearLayout mReplaceBar;

    protected TextView mFindCompletionTV;	// replace_action_bar Completion Text
    /**
     * Replace completion label; null until commonShowInit, so applyActionBarTheme checks it before
     * coloring it.
     */
    protected TextView mReplaceCompletionTV;

    /**
     * Button inside the option popup that switches between find and replace;
     * commonCreatePopupWindow sets its label to name the mode it leads to.
     */
    protected Button mFindReplaceModeBtn;
    /**
     * Localized labels of the three option items; commonOnItemClickProcess identifies a clicked
     * item by comparing its text with these, so onLocaleChanged reloads all three.
     */
    protected String mStringMatchCase;
    protected String mStringWholeWord;
    protected String mStringHalfFullWidth;
    /**
     * Items shown in the option popup; showOptionPopup clears and rebuilds the list each time, and
     * list positions index into it directly.
     */
    protected ArrayList<MultiListItem> mFindSettingItems;

    /**
     * These hold resource ids, not resolved values; createItem resolves the color through getColor
     * when it builds an item.
     */
    protected int mDividerColor1;
    protected int mDividerColor2;
    protected int mCheckBoxDrawable;

    /**
     * Guard against reopening the popup with the same tap that closed it: the option click handler
     * sets or clears it, and the dismiss listener clears it 300 ms after the popup closes.
     */
    public boolean mOptionPopupShowing = false;

    /**
     * Options button on the replace bar; the click handler treats its id, like find_match_button,
     * as a request to open the option popup.
     */
    public ImageButton	mReplaceOptionBtn;	// Replace Option Button
    protected ImageButton	mReplaceNextBtn;
    protected ImageButton	mReplaceBtn;
    protected ImageButton	mReplaceAllBtn;
    /**
     * Clear buttons, each bound to one edit field through init.
     */
    public DeleteImageButton mFindDeleteBtn, mReplaceSrcDeleteBtn, mReplaceDstDeleteBtn;

    protected LinearLayout mFindCompletion;
    protected LinearLayout mReplaceBG;
    protected LinearLayout mReplaceCompletion;
    protected ImageButton	mReplaceCompletionBtn;
    protected RelativeLayout mReplaceLayout;
    protected RelativeLayout mReplaceLayoutLeft;

    /**
     * Caps input at 40 characters; initFindBar and commonShowInit each build a new one, so this
     * field holds whichever was built last.
     */
    public EditInputFilter mInputFilter;

    /**
     * List and container inside the option popup view, found once in the constructor.
     */
    public ListView mOptionListView;
    public RelativeLayout mOptionLayout;

    /**
     * Source and replacement fields, set only by commonShowInit; ReplaceText and
     * updateReplaceButtonState read them without null checks.
     */
    protected EditText mReplace_OrgTxt;
    protected EditText mReplace_DstTxt;
    /**
     * Query text saved when a bar is hidden or closed and restored by changeFindReplaceMode into
     * the other bar; null means there is nothing to restore.
     */
    public String mSavedSearchText;
    /**
     * Key listener from the base fragment that reports back to onBTKey; it is attached to the find
     * and replace views as they are wired.
     */
    public View.OnKeyListener mKeyListener = null;

    /**
     * Replace count from the last onSearchEvent; onReplaceAll reads it to build its toast.
     */
    public int mReplaceCount = 0;

    /**
     * super must run first because mOptionPopupView, mBaseActivity and mBaseFragment, used below,
     * are base-class fields.
     */
    public PhReplaceActionBar(EvBaseViewerFragment fragment) {
        super(fragment);

        this.mFragment = fragment;
        this.mActivity = mFragment.getActivity();
        this.mFindSettingItems = new ArrayList<MultiListItem>();

        this.mDividerColor1 = R.color.cm_menu_list_divider;
        this.mDividerColor2 = R.color.common_base_list_divider2;
        this.mCheckBoxDrawable = R.drawable.cm_checkbox_selector_common;

        // Popup views come from mOptionPopupView, which already exists here, so they can be wired
        // before any popup is shown.
        this.mFindReplaceModeBtn = (Button) mOptionPopupView.findViewById(R.id.ListSearchOptionButton);
        this.mOptionListView = (ListView) mOptionPopupView.findViewById(R.id.ListSearchOption);
        this.mOptionLayout = (RelativeLayout) mOptionPopupView.findViewById(R.id.ListSearchOptionLayout);
        // Replace bar background view; applyActionBarTheme and setReplaceCustomUI set its
        // background.
        mReplaceBG = (LinearLayout)mBaseActivity.findViewById(R.id.replace_bar);

        this.mStringMatchCase = mActivity.getResources().getText(com.privenex.polarisoffice6.R.string.dm_searchdlg_matchcase).toString();
        this.mStringWholeWord = mActivity.getResources().getText(com.privenex.polarisoffice6.R.string.dm_searchdlg_wholeword).toString();
        this.mStringHalfFullWidth = mActivity.getResources().getText(com.privenex.polarisoffice6.R.string.common_half_full_width).toString();

        // Must come before initFindBar, which attaches this listener to the find views; the
        // listener would still be null if the order were swapped.
        this.mKeyListener = mBaseFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);	// BT Keyboard Event
        initFindBar();
        // The replace callbacks are registered once on the engine singleton; every callback stops
        // the search progress.
        mFindReplaceListener = FindReplaceAPI.getInstance();
        mFindReplaceListener.setReplaceResultListener(new FindReplaceAPI.onReplaceResultListener() {
            @Override
            public void onReplace() {
                // For the sheet editor a single replace is followed at once by a find-next from
                // the source text, which makes the buttons unclickable again until that find
                // reports; other editors just restore the buttons.
                mBaseFragment.onStopProgress(ProgressViewType.SEARCH);
                if(mBaseFragment instanceof  SheetEditorFragment)
                    ReplaceText(0);
                else
                    updateFindBtn(true);
            }

            @Override
            public void onReplaceAll() {
                mBaseFragment.onStopProgress(ProgressViewType.SEARCH);

                // At 100 or more the limit message is shown instead of a count; for example a
                // count of 37 gives the formatted result message, while 100 gives the limit
                // message.
                if(mReplaceCount >= 100){
                    ToastManager.INSTANCE.onMessage(mBaseActivity, com.privenex.polarisoffice6.R.string.dm_replaceall_limit);
                } else {
                    ToastManager.INSTANCE.onMessage(mBaseActivity, String.format(mBaseActivity.getApplicationContext().getString(R.string.dm_result_allreplace), mReplaceCount));
                }

                // Restores the button state that ReplaceText removed.
                updateFindBtn(true);
            }

            @Override
            public void onReplaceExceedLimit() {
                // Called when the engine reports that the replace limit was exceeded: the limit
                // message is shown, progress stops and the buttons are restored.
                ToastManager.INSTANCE.onMessage(mBaseActivity, com.privenex.polarisoffice6.R.string.dm_replaceall_exceed_limit);
                mBaseFragment.onStopProgress(ProgressViewType.SEARCH);
                updateFindBtn(true);
            }
        });
    }

    /**
     * Searches for the find field's text, backward when bFindPrev is true, and closes the option
     * popup first.
     */
    public void FindText(boolean bFindPrev)
    {
        dismissOption();

        EditText FindEditText = mEtFind;
        String FindTxt = FindEditText.getText().toString();

        // An empty query sends nothing and leaves the arrows as they are.
        if( TextUtils.isEmpty(FindTxt) )
            return;

        // The request is sent only when the engine reports that a find is possible; both arrows
        // then stop taking clicks.
        if( FindReplaceAPI.getInstance().isPossibleFind() )
        {
            FindReplaceAPI.getInstance().doFind(FindTxt, bFindPrev);
            mIbFindPrev.setClickable(false);
            mIbfindNext.setClickable(false);
        }
    }

    // Find Bar Close button
    public boolean ReplaceBarClose() {
        // hide(false) closes whichever bar is visible, saving its text, and then returns true; the
        // method returns false when neither bar is visible.
        if(hide(false))
            return true;
        // When the replace bar is visible, the branch closes it, stops the find, turns off match
        // case and whole word in the engine, saves the source text and clears both fields.
        if ( mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE ) {
            setReplaceMode(false, false);
            FindReplaceAPI.getInstance().stopFind();
            FindReplaceAPI.getInstance().setMatchCase(false);
            FindReplaceAPI.getInstance().setMatchWhole(false);
            if(mReplace_OrgTxt != null) {
                mSavedSearchText = mReplace_OrgTxt.getText().toString();
                if (mReplace_OrgTxt != null)
                    mReplace_OrgTxt.setText("");
            }
            else {
                mSavedSearchText = null;
            }
            if (mReplace_DstTxt != null)
                mReplace_DstTxt.setText("");

            return true;
        }
        return false;
    }

    // nMode : 0 = find next, 1 = replace, 2 = replace all
    public void ReplaceText(int nMode)
    {
        // Reads both replace fields, so commonShowInit must have run. Modes other than 0 to 2 make
        // no engine call but still disable the buttons below.
        EditText FindEditText = mReplace_OrgTxt;
        String txtFind = FindEditText.getEditableText().toString();
        FindEditText = mReplace_DstTxt;
        String txtDest = FindEditText.getEditableText().toString();

        switch( nMode )
        {
            case 0:
                // Mode 0 searches forward for the source text.
                FindReplaceAPI.getInstance().doFind(txtFind, false);
                break;
            case 1:
                FindReplaceAPI.getInstance().doReplace(txtFind, txtDest, false );
                break;
            case 2:
                // Only replace-all shows the search progress, with a cancel listener; the replace
                // callbacks stop it.
                mBaseFragment.onProgress(ProgressViewType.SEARCH, mSearchCancelListener);
                FindReplaceAPI.getInstance().doReplace(txtFind, txtDest, true );
                break;
        }

        // disabled until the engine reports the result
        mReplaceNextBtn.setClickable(false);
        mReplaceBtn.setClickable(false);
        mReplaceAllBtn.setClickable(false);
    }

    //---------------------------------------------------------------------------------------------------------
    // Common Functions For PopupWindow
    //---------------------------------------------------------------------------------------------------------

    abstract public void createItems();
    /**
     * Receives the list width and height returned by setupOptionList, and must assign
     * mOptionPopup, which setupOptionPopup uses next.
     */
    abstract public void createPopupWindow(int width, int height);
    /**
     * Called by the option list's click listener before the adapter is refreshed.
     */
    abstract public void onItemClickProcess(AdapterView<?> a, View v, int position, long id);
    /**
     * @brief addFindSettingItem
     * 아이템에 Item 추가해주는 함수
     * @param item
     */
    public void addFindSettingItem(MultiListItem item)
    {
        mFindSettingItems.add(item);
    }

    /**
     * Finds items by their label text.
     */
    public void removeFindSettingItem(String strName)
    {
        for(int i=0; i<mFindSettingItems.size(); i++)
        {
            if (mFindSettingItems.get(i).getTextView().equals(strName))
                mFindSettingItems.remove(i);
        }
    }

    /**
     * Looks up and wires the find bar views; it runs in the constructor and again whenever the
     * find bar is rebuilt, in changeFindReplaceMode and showContentSearch.
     */
    public final void initFindBar()
    {
        /** Find Bar**/
        mLlFind = (LinearLayout)mActivity.findViewById(R.id.find_bar);
        mFindCompletion = (LinearLayout)mActivity.findViewById(R.id.find_completion);
        mFindCompletion.setOnClickListener(mClickListener);
        // The completion button appears only on tablets.
        if (Utils.isTablet( mBaseActivity)) {
            mFindCompletion.setVisibility(View.VISIBLE);
        } else {
            mFindCompletion.setVisibility(View.GONE);
        }
        mFindCompletionTV = (TextView)mActivity.findViewById(R.id.find_completion_textview);
        // mIbFindOption and mIbfindNext are not looked up here, so they must already be set when
        // this method runs.
        mIbFindOption.setOnClickListener( mClickListener );
        mIbFindOption.setOnKeyListener(mKeyListener);

        mIbFindOption.setLongClickable(true);
        mIbFindOption.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                TooltipUtil.showActionBarToolTip(mActivity, mLlFind, mIbFindOption, R.string.find_match_button);
                return true;
            }
        });

        mIbFindPrev = (ImageButton)mActivity.findViewById(R.id.cm_action_bar_prev_find);
        mIbFindPrev.setOnClickListener( mClickListener );
        // The arrows start disabled; the find text watcher enables them through updateFindBtn once
        // the field has text.
        mIbFindPrev.setEnabled(false);
        mIbFindPrev.setFocusable(false);
        mIbFindPrev.setOnKeyListener(mKeyListener);

        mIbFindPrev.setLongClickable(true);
        mIbFindPrev.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                TooltipUtil.showActionBarToolTip(mActivity, mLlFind, mIbFindPrev, R.string.cm_action_bar_prev_find);
                return true;
            }
        });

        mIbfindNext.setOnClickListener( mClickListener );
        mIbfindNext.setEnabled(false);
        mIbfindNext.setFocusable(false);
        mIbfindNext.setOnKeyListener(mKeyListener);

        mIbfindNext.setLongClickable(true);
        mIbfindNext.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                TooltipUtil.showActionBarToolTip(mActivity, mLlFind, mIbfindNext, R.string.cm_action_bar_next_find);
                return true;
            }
        });

        mEtFind	= (EditText)mActivity.findViewById(R.id.find_edit);
        mEtFind.addTextChangedListener(mFindTextWatcher);
        mEtFind.setOnKeyListener(mKeyListener);
        // Hint for the empty find field.
        mEtFind.setHint(R.string.cm_action_bar_find);

        mInputFilter = new EditInputFilter(mActivity.getApplicationContext());
        // The find field takes at most 40 characters.
        mInputFilter.setMaxLength(40);
        mEtFind.setFilters(mInputFilter.getFilters());
        mFindDeleteBtn = (DeleteImageButton) mActivity.findViewById(R.id.find_delete_button);
        mFindDeleteBtn.init(mEtFind);

        // The search action on the keyboard runs a find through mEditorActionListener.
        mEtFind.setOnEditorActionListener(mEditorActionListener);
    }
    /**
     * @brief changeFindReplaceMode
     * find, replace 모드 변경 버튼 클릭 이벤트
     */
    public void changeFindReplaceMode()
    {
        // From the find bar, the replace views are built and the replace bar is opened.
        // setReplaceMode calls hide, which saves the find text into mSavedSearchText, and that
        // text is then restored here with the cursor at the end.
        if ( mLlFind != null && mLlFind.getVisibility() == View.VISIBLE )
        {
            commonShowInit();
            setReplaceMode(true, true);
            if(mSavedSearchText != null) {
                mReplace_OrgTxt.setText(mSavedSearchText);
                mReplace_OrgTxt.setSelection(mReplace_OrgTxt.length());
            }

        }
        else if ( mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE )
        {
            // From the replace bar, the find bar is rebuilt and shown. show calls ReplaceBarClose,
            // which saves the source text first, so the restore below gets it.
            initFindBar();
            show(true, false);
            if(mSavedSearchText != null) {
                mEtFind.setText(mSavedSearchText);
                mEtFind.setSelection(mEtFind.length());
            }
        }
    }
    /**
     * Popup height is the measured list height plus the mode button's height, the background's top
     * and bottom padding, and a dp correction. For example, list 300, button 48, padding 10 and
     * 10, and 9.5 dp at density 2 (19 px) gives 387.
     */
    public void commonCreatePopupWindow(int nWidth, int nHeight)
    {
        int nItemHeight = mFindReplaceModeBtn.getLayoutParams().height;

        int drawableID ;
        // View mode and edit mode use different popover backgrounds; the padding is read from the
        // same drawable so the window matches it.
        if(mBaseFragment.isViewMode()) {
            drawableID = R.drawable.popover_bg;
        } else {
            drawableID = R.drawable.popover_bg_01;
        }

        mOptionLayout.setBackgroundResource(drawableID);

        //findreplace_text_popup_bg 패딩 값 구하기
        Resources resources = mActivity.getResources();
        Drawable d = resources.getDrawable(drawableID);
        Rect rect = new Rect();
        d.getPadding(rect);
        int padding = rect.bottom + rect.top;
        int offset = (int) Utils.dipToPx(mActivity, ReplaceBarMetrics.HEIGHT_CORRECTION_VALUE);
        //popupwindow 선언
        mOptionPopup = new PopupWindow(mOptionPopupView, nWidth, nHeight + nItemHeight + padding + offset);
        // A transparent background drawable; the layout draws its own background.
        mOptionPopup.setBackgroundDrawable(new ColorDrawable(0));

        mFindReplaceModeBtn.setVisibility(View.VISIBLE);
        mFindReplaceModeBtn.setOnClickListener(mClickListener);

        // In view mode, or when the document type is 5, the mode button is hidden and its height
        // is dropped from the window, leaving list height plus padding.
        if( mBaseFragment.isViewMode() || mBaseFragment.getDocInfo().getDocType() == 5 )
        {
            mFindReplaceModeBtn.setVisibility(View.GONE);
            mOptionPopup.setHeight(nHeight + padding);
        }

        // The button's label names the mode it switches to: replace while the find bar is shown,
        // find while the replace bar is shown.
        if( mLlFind != null && mLlFind.getVisibility() == View.VISIBLE )
            mFindReplaceModeBtn.setText(R.string.dm_replace_mode);

        if( mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE )
            mFindReplaceModeBtn.setText(R.string.dm_find_mode);
    }

    /**
     * Flips the clicked item's check state and passes the new state to the engine option whose
     * label matches; an item matching none of the three labels only changes its checkmark.
     */
    public void commonOnItemClickProcess(AdapterView<?> a, View v, int position, long id)
    {
        boolean bCheckState;

        // position indexes mFindSettingItems directly; this works because getMultiAdapter builds
        // the adapter over this same list.
        if( mFindSettingItems.get(position).getRightBtnState() == MultiAdapter.STATE_RIGHT_BUTTON.SELECTED )
        {
            bCheckState = false;
            mFindSettingItems.get(position).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
        }
        else
        {
            bCheckState = true;
            mFindSettingItems.get(position).setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
        }

        if( mFindSettingItems.get(position).getTextView().equals(mStringMatchCase) )
            FindReplaceAPI.getInstance().setMatchCase(bCheckState);
        else if( mFindSettingItems.get(position).getTextView().equals(mStringWholeWord) )
            FindReplaceAPI.getInstance().setMatchWhole(bCheckState);
        else if( mFindSettingItems.get(position).getTextView().equals(mStringHalfFullWidth) )
            FindReplaceAPI.getInstance().setHalfFullWidth(bCheckState);
    }

    /**
     * Builds the three option items with checkmarks that match the engine's current settings and
     * appends them in this order: match case, whole word, half/full width.
     */
    public void createCommonItems()
    {
        MultiListItem item = createItem(mStringMatchCase, mCheckBoxDrawable, mDividerColor1);
        if( !FindReplaceAPI.getInstance().getMatchCase() )
        {
            item.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
        }
        else
        {
            item.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
        }

        MultiListItem item2 = createItem(mStringWholeWord, mCheckBoxDrawable, mDividerColor1);
        if( !FindReplaceAPI.getInstance().getMatchWhole() )
        {
            item2.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
        }
        else
        {
            item2.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
        }

        MultiListItem item3 = createItem(mStringHalfFullWidth, mCheckBoxDrawable, mDividerColor1);
        if (!FindReplaceAPI.getInstance().getHalfFullWidth()) {
            item3.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
        } else {
            item3.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
        }

        addFindSettingItem(item);
        addFindSettingItem(item2);
        addFindSettingItem(item3);
    }

    /**
     * The item is always enabled; the overload below takes the enabled flag.
     */
    public MultiListItem createItem(String str, int resId, int color)
    {
        return new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03, str, resId, mActivity.getResources().getColor(color), true);
    }

    public MultiListItem createItem(String str, int resId, int color, boolean bEnable)
    {
        return new MultiListItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03, str, resId, mActivity.getResources().getColor(color), bEnable);
    }

    /**
     * @brief setReplaceMode
     * 모드에 따른 액션바 상태 처리
     * @param bOpen
     * @param bAnimate
     */
    public final void setReplaceMode(boolean bOpen, boolean bAnimate)
    {
        // Opening requires commonShowInit to have run. hide closes the find bar, saves its text
        // and stops the find, and then the replace bar is shown with focus and keyboard on the
        // source field.
        if ( bOpen )
        {
            mBaseFragment.setActionSubMode(PhBaseDefine.ActionSubMode.FIND_NOT_START);
            dismissOption();
            hide(bAnimate);
            mReplaceBar.setVisibility(View.VISIBLE);
            mFragment.getScreenView().setActionModeDeprecated(PhBaseDefine.PhActionMode.FIND);
            mReplace_OrgTxt.requestFocus();
            updateIme();
        }
        else
        {
            // Closing hides the replace bar, sets the screen view back to normal mode, and hides
            // the keyboard while moving focus to the document.
            mReplaceBar.setVisibility(View.GONE);
            mFragment.getScreenView().setActionModeDeprecated(PhBaseDefine.PhActionMode.NORMAL);
            hideReplaceIme();
        }
    }

    /**
     * @brief updateReplaceButtonState
     * 빈칸에 따른 replace 버튼 상태변경
     */
    public final void updateReplaceButtonState()
    {
        // Only the source text decides the state: all three buttons are enabled, then all are
        // disabled again when the source is empty. An empty replacement is allowed, so replacing
        // text with nothing stays possible.
        EditText FindEditText = mReplace_OrgTxt;
        String FindTxt = FindEditText.getText().toString();

        mReplaceBtn.setEnabled(true);
        mReplaceBtn.setFocusable(true);

        mReplaceNextBtn.setEnabled(true);
        mReplaceNextBtn.setFocusable(true);

        mReplaceAllBtn.setEnabled(true);
        mReplaceAllBtn.setFocusable(true);

        if( FindTxt.length() <= 0 )
        {
            mReplaceBtn.setEnabled(false);
            mReplaceBtn.setFocusable(false);

            mReplaceNextBtn.setEnabled(false);
            mReplaceNextBtn.setFocusable(false);

            mReplaceAllBtn.setEnabled(false);
            mReplaceAllBtn.setFocusable(false);
        }
    }

    /**
     * Attached to both replace fields, so edits to the replacement text also rerun the check, even
     * though only the source text affects it.
     */
    public TextWatcher mReplaceTextWatcher = new TextWatcher(){

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            updateReplaceButtonState();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void afterTextChanged(Editable s) {}
    };

    /**
     * Enables the find arrows through updateFindBtn when the find field has any text, and disables
     * them when it is empty.
     */
    public TextWatcher mFindTextWatcher = new TextWatcher()
    {
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

            String FindTxt = mEtFind.getText().toString();
            boolean bFindState = false;
            if( 0 < FindTxt.length() )
                bFindState = true;

            updateFindBtn(bFindState);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void afterTextChanged(Editable s) {}
    };

    /**
     * Shared by the find field and the replace source field. The search action hides the keyboard
     * and searches forward, and the next action moves focus to the replacement field. Returning
     * false for other actions leaves them to default handling.
     */
    public TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener()
    {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {

            if( actionId == EditorInfo.IME_ACTION_SEARCH )
            {
                hideFindIme();
                // For reflow text or document type 5, the find is delayed by 200 plus
                // getSearchDelayTime() ms, which is 700 ms with the default delay.
                if( !mBaseFragment.isReflowText() && mBaseFragment.getDocInfo().getDocType() != 5 )
                    FindText(false);
                else{
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable(){
                        public void run(){
                            FindText(false);
                        }
                    },200 + getSearchDelayTime());
                }
                return true;
            }

            if( actionId == EditorInfo.IME_ACTION_NEXT )
            {
                mReplace_DstTxt.requestFocus();
                return true;
            }

            return false;
        }
    };

    /**
     * Base delay in milliseconds for delayed finds and for showContentSearch; it is public and
     * non-final, so subclasses can change it.
     */
    public long getSearchDelayTime(){
        return 500;
    };

    /**
     * HEIGHT_CORRECTION_VALUE is in dp, and commonCreatePopupWindow converts it to pixels before
     * adding it to the popup height.
     */
    public interface ReplaceBarMetrics {
        float HEIGHT_CORRECTION_VALUE = 9.5f;
        float ITEM_WIDTH = 330.0f;
    }

    /**
     * Dismiss handler for the option popup: it unselects the anchor button, drops the popup
     * reference, and clears the reopen guard after 300 ms.
     */
    public class PopupDismissListener implements PopupWindow.OnDismissListener
    {
        public ImageButton mAnchorButton = null;

        public void setAnchorButton(ImageButton anchorButton) {
            mAnchorButton = anchorButton;
        }

        @Override
        public void onDismiss() {
            if( mAnchorButton != null )
                mAnchorButton.setSelected(false);
            mOptionPopup = null;

            // The guard is cleared only after a delay so that a click arriving within 300 ms still
            // sees it set and is swallowed.
            if( mOptionPopupShowing )
            {
                mAnchorButton.postDelayed(new Runnable(){

                    @Override
                    public void run() {
                        mOptionPopupShowing = false;
                    }

                }, 300);
            }
        }
    }

    /**
     * The keyboard is hidden only if the find field had focus; focus then moves to the document
     * screen view.
     */
    public final void hideFindIme()
    {
        if( mEtFind != null && mEtFind.isFocused() )
            ImmManager.hideDisposableIme(mActivity);

        if( mFragment.getScreenView() != null && !mFragment.getScreenView().isFocused() )
            mFragment.getScreenView().requestFocus();
    }

    /**
     * Same as hideFindIme, but for either replace field.
     */
    public final void hideReplaceIme()
    {
        if( mReplace_OrgTxt != null && mReplace_OrgTxt.isFocused() )
            ImmManager.hideDisposableIme(mActivity);
        else if( mReplace_DstTxt != null && mReplace_DstTxt.isFocused() )
            ImmManager.hideDisposableIme(mActivity);

        if( mFragment.getScreenView() != null && !mFragment.getScreenView().isFocused() )
            mFragment.getScreenView().requestFocus();
    }

    /**
     * A single shared dismiss listener; setupOptionPopup replaces its anchor each time the popup
     * opens.
     */
    public PopupDismissListener mOptionDismissListener	= new PopupDismissListener();
    /**
     * Any touch on the popup view closes the popup, and the result of dismissOption is returned as
     * the consumed flag.
     */
    public View.OnTouchListener mOptionTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return dismissOption();
        }
    };

    @Override
    public boolean hide(boolean bAnimate)
    {
        // Closes the popup and stops progress, then hides whichever bar is visible, saving its
        // text into mSavedSearchText and clearing its fields. The find bar is checked first, so if
        // both were visible the replace text would be the one kept.
        dismissOption();
        mBaseFragment.onStopProgress(ProgressViewType.SEARCH);

        boolean bHidden = false;
        if ( mLlFind != null && mLlFind.getVisibility() == View.VISIBLE )
        {
            show(false, bAnimate);
            mSavedSearchText = mEtFind.getText().toString();
            mEtFind.setText("");
            bHidden = true;
        }

        if ( mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE )
        {
            setReplaceMode(false, false);
            show(false, bAnimate);
            mSavedSearchText = mReplace_OrgTxt.getText().toString();
            mReplace_OrgTxt.setText("");
            mReplace_DstTxt.setText("");
            bHidden = true;
        }

        // The find is stopped and the engine put back into move mode only when a bar was actually
        // hidden; the return value tells callers whether that happened.
        if( bHidden )
        {
            FindReplaceAPI.getInstance().stopFind();
            FindReplaceAPI.getInstance().setSearchMoveMode();
            return true;
        }
        return false;
    }

    /**
     * A visible replace bar counts as showing, in addition to what the base class reports.
     */
    @Override
    public boolean isShowing()
    {
        if ( mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE )
            return true;
        return super.isShowing();
    }

    /**
     * One click handler for every bar and popup button, dispatching on the view id.
     */
    public View.OnClickListener mClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();

            // Both completion buttons hide the keyboard, close the bars and bring back the main
            // action bar.
            if( id == R.id.find_completion )            // Find CompletionBtn
            {
                hideFindIme();
                hide(false);
                mFragment.getMainActionBar().show();
                return;
            }

            if( id == R.id.replace_completion )        // Replace CompletionBtn
            {
                hideReplaceIme();
                hide(false);
                mFragment.getMainActionBar().show();
                return;
            }

            // The options button on either bar opens the popup. If the reopen guard is set, it is
            // cleared and the click does nothing; otherwise the guard is set before the popup
            // opens.
            if( id == R.id.find_match_button || id == R.id.dm_word_pagebackground_outline_applies_to_options )
            {
                ImmManager.hideDisposableIme(mActivity);

                // 일정시간내 상태 변경 안되게 설정
                if( mOptionPopupShowing )
                {
                    mOptionPopupShowing = false;
                    return;
                }
                else mOptionPopupShowing = true;

                // If a popup was open, this click only closes it.
                if ( dismissOption() == true )
                    return;

                showOptionPopup(id);
            }
            else if( id == R.id.cm_action_bar_prev_find )
            {
                hideFindIme();

                // The previous-match find runs at once, but waits getSearchDelayTime() ms for
                // reflow text or document type 5. Focus is then requested back on the clicked
                // button, because hideFindIme moved it to the screen view.
                if( !mBaseFragment.isReflowText() && mBaseFragment.getDocInfo().getDocType() != 5 )
                    FindText(true);
                else{
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable(){
                        public void run(){
                            FindText(true);
                        }
                    },getSearchDelayTime());
                }
                v.requestFocus();
                return;
            }
            else if( id == R.id.find_next_button )
            {
                hideFindIme();
                // The next-match find follows the same immediate-or-delayed rule as the
                // previous-match find.
                if( !mBaseFragment.isReflowText() && mBaseFragment.getDocInfo().getDocType() != 5 )
                    FindText(false);
                else{
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable(){
                        public void run(){
                            FindText(false);
                        }
                    },getSearchDelayTime());
                }
                return;
            }
            else if( id == R.id.next_btn )
            {
                // Each replace bar button sends its engine request first and then hides the
                // keyboard.
                ReplaceText(0);
                hideReplaceIme();
            }
            else if( id == R.id.replace_btn )
            {
                ReplaceText(1);
                hideReplaceIme();
            }
            else if( id == R.id.replaceall_btn )
            {
                ReplaceText(2);
                hideReplaceIme();
            }
            else if( id == R.id.ListSearchOptionButton )
            {
                // The popup's mode button switches between the two bars.
                changeFindReplaceMode();
            }
        }
    };

    /**
     * Looks up and wires every replace bar view; it must run before setReplaceMode(true) or any
     * method that reads the replace fields. The three action buttons start disabled until the
     * source field has text.
     */
    public final void commonShowInit() {
        mReplaceBar = (LinearLayout)mActivity.findViewById(R.id.replace_bar);

        mReplaceCompletion = (LinearLayout)mActivity.findViewById(R.id.replace_completion);
        mReplaceLayout = (RelativeLayout)mActivity.findViewById(R.id.replace_layout);
        mReplaceLayoutLeft = (RelativeLayout)mActivity.findViewById(R.id.replace_layout_left);
        mReplaceCompletion.setOnClickListener(mClickListener);
        // The replace completion button appears only on tablets, as on the find bar.
        if (Utils.isTablet( mBaseActivity)) {
            mReplaceCompletion.setVisibility(View.VISIBLE);
        } else {
            mReplaceCompletion.setVisibility(View.GONE);
        }
        mReplaceCompletionTV = (TextView)mActivity.findViewById(R.id.replace_completion_textview);
        mReplaceCompletionBtn = (ImageButton)mActivity.findViewById(R.id.replace_completion_button);
        mReplaceNextBtn	= (ImageButton)mActivity.findViewById(R.id.next_btn);
        mReplaceNextBtn.setOnClickListener(mClickListener);
        mReplaceNextBtn.setEnabled(false);
        mReplaceNextBtn.setFocusable(false);

        mReplaceNextBtn.setLongClickable(true);
        mReplaceNextBtn.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                TooltipUtil.showActionBarToolTip(mActivity, mReplaceBar, mReplaceNextBtn, R.string.cm_action_bar_next_find);
                return true;
            }
        });

        mReplaceBtn		= (ImageButton)mActivity.findViewById(R.id.replace_btn);
        mReplaceBtn.setOnClickListener(mClickListener);
        mReplaceBtn.setEnabled(false);
        mReplaceBtn.setFocusable(false);
        // Only the replace and replace-all buttons get the BT key listener; the next button does
        // not.
        mReplaceBtn.setOnKeyListener(mKeyListener);

        mReplaceBtn.setLongClickable(true);
        mReplaceBtn.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                TooltipUtil.showActionBarToolTip(mActivity, mReplaceBar, mReplaceBtn, R.string.dm_replace);
                return true;
            }
        });

        mReplaceAllBtn	= (ImageButton)mActivity.findViewById(R.id.replaceall_btn);
        mReplaceAllBtn.setOnClickListener(mClickListener);
        mReplaceAllBtn.setEnabled(false);
        mReplaceAllBtn.setFocusable(false);

        mReplaceAllBtn.setOnKeyListener(mKeyListener);

        mReplaceAllBtn.setLongClickable(true);
        mReplaceAllBtn.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                TooltipUtil.showActionBarToolTip(mActivity, mReplaceBar, mReplaceAllBtn, R.string.dm_replaceall);
                return true;
            }
        });

        mReplaceOptionBtn = (ImageButton)mActivity.findViewById(R.id.dm_word_pagebackground_outline_applies_to_options);
        mReplaceOptionBtn.setOnClickListener( mClickListener );

        mReplaceOptionBtn.setLongClickable(true);
        mReplaceOptionBtn.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                TooltipUtil.showActionBarToolTip(mActivity, mReplaceBar, mReplaceOptionBtn, R.string.find_match_button);
                return true;
            }
        });

        mReplace_OrgTxt = (EditText)mActivity.findViewById(R.id.replace_src_edit);
        mReplace_OrgTxt.addTextChangedListener(mReplaceTextWatcher);
        mReplace_OrgTxt.setHint(R.string.cm_action_bar_find);
        mReplaceSrcDeleteBtn = (DeleteImageButton) mActivity.findViewById(R.id.replace_src_delete_button);
        mReplaceSrcDeleteBtn.init(mReplace_OrgTxt);

        mReplace_DstTxt = (EditText)mActivity.findViewById(R.id.replace_dst_edit);
        mReplace_DstTxt.addTextChangedListener(mReplaceTextWatcher);
        mReplace_DstTxt.setOnKeyListener(mKeyListener);
        mReplace_DstTxt.setHint(R.string.dm_replace);
        mReplaceDstDeleteBtn = (DeleteImageButton) mActivity.findViewById(R.id.replace_dst_delete_button);
        mReplaceDstDeleteBtn.init(mReplace_DstTxt);

        // A new 40-character filter is shared by both replace fields and replaces the find bar's
        // filter in mInputFilter.
        mInputFilter = new EditInputFilter(mActivity.getApplicationContext());
        mInputFilter.setMaxLength(40);
        mReplace_OrgTxt.setFilters(mInputFilter.getFilters());
        mReplace_DstTxt.setFilters(mInputFilter.getFilters());

        // The source field shares the find field's editor action listener, so its next action
        // moves focus to the replacement field.
        mReplace_OrgTxt.setOnEditorActionListener(mEditorActionListener);
        // Custom colors are applied last, after every view they touch has been looked up.
        if( B2BConfig.USE_CustomizingUI() )
          setReplaceCustomUI();
    }

    /**
     * Applies the customizing API's button backgrounds and colors to both bars. Color.parseColor
     * throws IllegalArgumentException on a string it cannot parse. It also touches find bar views,
     * so initFindBar must already have run, as the constructor ensures.
     */
    public void setReplaceCustomUI() {
        CustomizingAPI instance= CustomizingAPI.getInstance();
        mReplaceOptionBtn.setBackground(instance.getCustomButtonBackgroundColorSelector(false));
        mReplaceNextBtn.setBackground(instance.getCustomButtonBackgroundColorSelector(false));
        mReplaceBtn.setBackground(instance.getCustomButtonBackgroundColorSelector(false));
        mReplaceAllBtn.setBackground(instance.getCustomButtonBackgroundColorSelector(false));

        if( mReplaceCompletionBtn != null ){
            mReplaceCompletionBtn.setBackground(instance.getCustomButtonBackgroundColorSelector(false));
        }

        mFindCompletionTV.setTextColor(Color.parseColor(instance.getActionbarFontColor()));
        mReplaceCompletionTV.setTextColor(Color.parseColor(instance.getActionbarFontColor()));
        m_find_tvDone.setTextColor(Color.parseColor(instance.getActionbarFontColor()));

        mOptionLayout.setBackgroundColor(Color.parseColor(instance.getActionbarBackgroundColor()));

        mReplaceBG.setBackgroundColor(Color.parseColor(instance.getActionbarBackgroundColor()));
        mFindCompletion.setBackgroundColor(Color.parseColor(instance.getActionbarBackgroundColor()));
        mLlFind.setBackgroundColor(Color.parseColor(instance.getActionbarBackgroundColor()));
        mReplaceBar.setBackgroundColor(Color.parseColor(instance.getActionbarBackgroundColor()));
        mReplaceCompletion.setBackgroundColor(Color.parseColor(instance.getActionbarBackgroundColor()));
        mReplaceLayout.setBackgroundColor(Color.parseColor(instance.getActionbarBackgroundColor()));
        if( mReplaceLayoutLeft != null) {
            mReplaceLayoutLeft.setBackgroundColor(Color.parseColor(instance.getActionbarBackgroundColor()));
        }

        // With the white icon theme, the replace bar icons are swapped for their white-theme
        // drawables.
        if( instance.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE ){
            mReplaceOptionBtn.setImageResource(R.drawable.title_ico_setting_selector_whitetheme);
            mReplaceNextBtn.setImageResource(R.drawable.find_next_whitetheme);
            mReplaceBtn.setImageResource( R.drawable.findbar_change_btn_selector_whitetheme);
            mReplaceAllBtn.setImageResource( R.drawable.findbar_allchange_btn_selector_whitetheme);

            if( mReplaceCompletionBtn != null ){
                mReplaceCompletionBtn.setImageResource(R.drawable.title_ico_done_2depth_selector_whitetheme);
            }
        }
    }

    /**
     * Applies the theme first on every call. Showing clears the engine frame set, closes the popup
     * and the replace bar (saving its text through ReplaceBarClose), shows the find bar and
     * focuses its field. Hiding hides both bars and the keyboard.
     */
    @Override
    public void show(boolean isShow,  boolean isAnimate)
    {
        applyActionBarTheme();

        if( isShow )
        {
            mBaseFragment.setActionSubMode(PhBaseDefine.ActionSubMode.FIND_NOT_START);
            EvInterface.getInterface().IClearFrameSet();
            dismissOption();
            ReplaceBarClose();
            mLlFind.setVisibility(View.VISIBLE);
            mFragment.getScreenView().setActionModeDeprecated(PhBaseDefine.PhActionMode.FIND);

            boolean bAlreadyFocused = false;
            if( mEtFind != null && mEtFind.isFocused() )
                bAlreadyFocused = true;

            if( mEtFind != null && !bAlreadyFocused )
                mEtFind.requestFocus();

            // While showContentSearch has a word pending, the keyboard is not raised.
            if( mContentSearchWord == null )
                updateIme();
        }
        else
        {
            if ( mLlFind != null && mLlFind.getVisibility() == View.VISIBLE )
                mLlFind.setVisibility(View.GONE);
            if ( mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE )
                mReplaceBar.setVisibility(View.GONE);

            // The screen view is reset to normal mode here only when not animating.
            if( !isAnimate )
                mFragment.getScreenView().setActionModeDeprecated(PhBaseDefine.PhActionMode.NORMAL);

            hideFindIme();
        }
    }

    /**
     * After getSearchDelayTime() ms, rebuilds the find bar, hides the main action bar, shows the
     * find bar and fills it with mContentSearchWord. show runs while the word is still set, so it
     * skips the keyboard.
     */
    @Override
    public void showContentSearch()
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initFindBar();
                mFragment.getMainActionBar().hide(true);
                show(true, false);
                mEtFind.setText(mContentSearchWord);
                // Posted to the field's queue, so the word is cleared, the open progress stopped
                // and the forward find run after the text has been set.
                mEtFind.post(new Runnable() {
                    @Override
                    public void run() {
                        mContentSearchWord = null;
                        mBaseFragment.onStopProgress(ProgressViewType.OPEN);
                        FindText(false);
                    }
                });
            }
        }, getSearchDelayTime());
    }

    /**
     * Starts from the viewer background and font color. In edit mode, or always for PDF, the
     * editor type picks the pair: Word and Hwp share the common pair. An edit-mode fragment of any
     * other type keeps the viewer defaults.
     */
    public final void applyActionBarTheme(){

        int findBackgroundId =  R.drawable.title_bg_viewer;
        int chosenFontColor = R.color.actionbar_find_replace_viewer_completion_color;

        if( !mFragment.isViewMode() || mFragment instanceof PdfEditorFragment){

            if( mFragment instanceof WordEditorFragment
                    || mFragment instanceof HwpEditorFragment){
                findBackgroundId =   R.drawable.title_bg_common;
                chosenFontColor = R.color.actionbar_find_replace_completion_color;

            }else if(mFragment instanceof SheetEditorFragment){
                findBackgroundId =   R.drawable.title_bg_xlsx;
                chosenFontColor = R.color.actionbar_find_replace_sheet_completion_color;

            }else if(mFragment instanceof PPTMainFragment){
                findBackgroundId =   R.drawable.title_bg_pptx;
                chosenFontColor = R.color.actionbar_find_replace_slide_completion_color;

            }else if(mFragment instanceof PdfEditorFragment){
                findBackgroundId =   R.drawable.title_bg_pdf;
                chosenFontColor = R.color.actionbar_find_replace_pdf_completion_color;
            }
        }
        mFindBar.setBackgroundResource(findBackgroundId);
        mReplaceBG.setBackgroundResource(findBackgroundId);

        if( mFindCompletionTV != null ){

            // With the customizing UI on, the font color comes from the customizing API instead of
            // the chosen color resource.
            if( B2BConfig.USE_CustomizingUI() ){
                CustomizingAPI instance = CustomizingAPI.getInstance();
                mFindCompletionTV.setTextColor(Color.parseColor(instance.getActionbarFontColor()));
            }else{
                mFindCompletionTV.setTextColor(mActivity.getResources().getColorStateList(chosenFontColor));
            }
        }

        if( mReplaceCompletionTV != null ){

            if( B2BConfig.USE_CustomizingUI() ){
                CustomizingAPI instance = CustomizingAPI.getInstance();
                mReplaceCompletionTV.setTextColor(Color.parseColor(instance.getActionbarFontColor()));
            }else{
                mReplaceCompletionTV.setTextColor(mActivity.getResources().getColorStateList(chosenFontColor));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // When the font scale is unchanged, the small list-item text appearance is applied again
        // to the fields of whichever bars are visible. setTextColor afterward keeps the text black
        // whatever color the appearance sets. The popup is closed in every case.
        if (newConfig.fontScale == mActivity.getResources().getConfiguration().fontScale)
        {
            boolean bFind = false, bReplace = false;

            if(mLlFind != null && mLlFind.getVisibility() == View.VISIBLE)
                bFind = true;

            if(mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE)
                bReplace = true;

            if(bFind || bReplace)
            {
                Resources.Theme theme = mActivity.getTheme();
                TypedValue value = new TypedValue();
                if (theme.resolveAttribute(android.R.attr.textAppearanceListItemSmall, value, true))
                {
                    if(bReplace)
                    {
                        mReplace_OrgTxt.setTextAppearance(mActivity, value.resourceId);
                        mReplace_OrgTxt.setTextColor(Color.BLACK);
                        mReplace_DstTxt.setTextAppearance(mActivity, value.resourceId);
                        mReplace_DstTxt.setTextColor(Color.BLACK);
                    }

                    if(bFind)
                    {
                        mEtFind.setTextAppearance(mActivity, value.resourceId);
                        mEtFind.setTextColor(Color.BLACK);
                    }
                }
            }
        }

        dismissOption();
    }

    @Override
    public void onLocaleChanged(int newLocale){

        // Reloads the replace hints and the three option labels. The labels must match the item
        // texts that the next showOptionPopup builds, or commonOnItemClickProcess would match no
        // engine option.
        super.onLocaleChanged(newLocale);

        if(mReplace_OrgTxt != null) {
            mReplace_OrgTxt.setHint(mActivity.getResources().getString(R.string.cm_action_bar_find));
            mReplace_OrgTxt.invalidate();
        }

        if(mReplace_DstTxt != null) {
            mReplace_DstTxt.setHint(mActivity.getResources().getString(R.string.dm_replace));
            mReplace_DstTxt.invalidate();
        }

        this.mStringMatchCase = mActivity.getResources().getText(com.privenex.polarisoffice6.R.string.dm_searchdlg_matchcase).toString();
        this.mStringWholeWord = mActivity.getResources().getText(com.privenex.polarisoffice6.R.string.dm_searchdlg_wholeword).toString();
        this.mStringHalfFullWidth = mActivity.getResources().getText(com.privenex.polarisoffice6.R.string.common_half_full_width).toString();
    }

    @Override
    public boolean onBTKey(View actionBar, int keyCode, KeyEvent event)
    {
        // && binds tighter than ||, so each view is compared only when its field is non-null. The
        // replace set holds only the replace button, the replace-all button and the replacement
        // field.
        boolean isFindView = null != mIbFindOption && actionBar == mIbFindOption || null != mIbFindPrev && actionBar == mIbFindPrev || null != mIbfindNext && actionBar == mIbfindNext || null != mEtFind && actionBar == mEtFind;
        boolean isReplaceView = null != mReplaceBtn && actionBar == mReplaceBtn || null != mReplaceAllBtn && actionBar == mReplaceAllBtn || null != mReplace_DstTxt && actionBar == mReplace_DstTxt;

        // Returning true consumes the key. On key up, only Enter in the find field is consumed. On
        // key down, up and down arrows are consumed, Tab is consumed on the next button or in an
        // empty find field, and Enter is consumed in the find field.
        if( isFindView ){

            if( event.getAction() == KeyEvent.ACTION_UP ){
                return keyCode == KeyEvent.KEYCODE_ENTER && actionBar.getId() == com.privenex.polarisoffice6.R.id.find_edit;
            }

            if( keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN ){
                return true;
            }else if( keyCode == KeyEvent.KEYCODE_TAB ){
                if( actionBar.getId() == com.privenex.polarisoffice6.R.id.find_next_button){
                    return true;
                }
                // For example, Tab in an empty find field is consumed, while with "abc" typed it
                // passes on and can move focus.
                return actionBar.getId() == com.privenex.polarisoffice6.R.id.find_edit && mEtFind.getText().length() == 0;
            }
            return keyCode == KeyEvent.KEYCODE_ENTER && actionBar.getId() == com.privenex.polarisoffice6.R.id.find_edit;
        }

        // On the replace views only Down is consumed among the arrows. Tab is consumed on the
        // replace-all button, or in the replacement field while either field is empty. Enter is
        // consumed only in the replacement field.
        if( isReplaceView ){

            if( event.getAction() == KeyEvent.ACTION_UP ){
                return keyCode == KeyEvent.KEYCODE_ENTER && actionBar.getId() == com.privenex.polarisoffice6.R.id.replace_dst_edit;
            }

            if( keyCode == KeyEvent.KEYCODE_DPAD_DOWN ){
                return true;
            }else if( keyCode == KeyEvent.KEYCODE_TAB ){
                if( actionBar.getId() == com.privenex.polarisoffice6.R.id.replaceall_btn){
                    return true;
                }
                return actionBar.getId() == com.privenex.polarisoffice6.R.id.replace_dst_edit && (mReplace_DstTxt.getText().length() ==0 || mReplace_OrgTxt.getText().length() == 0);
            }
            return keyCode == KeyEvent.KEYCODE_ENTER && actionBar.getId() == com.privenex.polarisoffice6.R.id.replace_dst_edit;
        }

        return false;
    }

    /**
     * Binds a new adapter over the current items and sizes the list, then returns {width, height}
     * read from its layout params. The width is WRAP_CONTENT (-2), which PopupWindow accepts as a
     * width, and the height is the pixel value that setListViewHeightBasedOnChildren computed.
     */
    public final int[] setupOptionList()
    {
        MultiAdapter multiAdapter = getMultiAdapter();
        multiAdapter.setStyleType(mStyleType);
        mOptionListView.setAdapter(multiAdapter);
        mOptionListView.setDivider(null);
        mOptionListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // The subclass handler runs after the accessibility update, and the adapter
                // refresh is posted to the view so the new check state is redrawn after the click
                // finishes.
                Utils.setCheckBoxAccessibility(v);
                onItemClickProcess(a, v, position, id);
                final MultiAdapter adapter = multiAdapter;
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

        });
        mOptionListView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        setListViewHeightBasedOnChildren(mOptionListView, mFragment);

        int[] size = {mOptionListView.getLayoutParams().width, mOptionListView.getLayoutParams().height};

        return size;
    }

    /**
     * A fresh adapter over the live item list; the view-mode flag is passed to the adapter.
     */
    public MultiAdapter getMultiAdapter()
    {
        return new MultiAdapter(mActivity, mFindSettingItems, null, mBaseFragment.isViewMode());
    }

    public EditText getFindEditText()
    {
        return mEtFind;
    }

    /**
     * The order matters: the items must exist before the list is measured, and mOptionPopup must
     * be created before it is configured and shown.
     */
    public final void showOptionPopup(int btnId) {
        mFindSettingItems.clear();
        createItems();
        int[] size = setupOptionList();
        createPopupWindow(size[0], size[1]);
        setupOptionPopup(btnId);
        showPopupAt(btnId);
    }
    /**
     * Focusable and outside-touchable, so a tap outside closes the popup and fires the dismiss
     * listener. The anchor, looked up by id, stays selected until then.
     */
    public final void setupOptionPopup(int btnId){
        mOptionPopupView.setOnTouchListener(mOptionTouchListener);
        mOptionPopup.setFocusable(true);
        mOptionPopup.setTouchable(true);
        mOptionPopup.setOutsideTouchable(true);
        mOptionPopup.setOnDismissListener(mOptionDismissListener);
        mOptionPopup.setAnimationStyle(R.style.CustomLeftPopupAnimation);

        ImageButton anchor = (ImageButton) mActivity.findViewById(btnId);
        anchor.setSelected(true);
        mOptionDismissListener.setAnchorButton(anchor);
    }

    /**
     * Drops the popup directly below the button that opened it, with no offset.
     */
    public final void showPopupAt(int btnId)
    {
        mOptionPopup.showAsDropDown(mActivity.findViewById(btnId),0,0);
        mOptionPopup.update();
    }

    /**
     * The replace count is stored before anything else runs, so any replace callback that follows
     * reads the new value. The event is then handled by the base class and passed on to the engine
     * API.
     */
    @Override
    public void onSearchEvent(int nMatchType, int nTotalMatch, int nCurrentMatch, int nReplaceCount)
    {
        mReplaceCount = nReplaceCount;
        super.onSearchEvent(nMatchType, nTotalMatch, nCurrentMatch, nReplaceCount);
        mFindReplaceListener.onReplaceEvent(nMatchType, nReplaceCount);

    }

    /**
     * After the base update, and only while the replace bar is on screen, recomputes which replace
     * buttons are enabled and restores the clickability that ReplaceText removed. isShown is also
     * false when an ancestor is hidden.
     */
    @Override
    public void updateFindBtn(boolean bState)
    {
        super.updateFindBtn(bState);

        if( mReplaceBar != null )
        {
            if( mReplaceBar.isShown() )
            {
                updateReplaceButtonState();

                mReplaceNextBtn.setClickable(true);
                mReplaceBtn.setClickable(true);
                mReplaceAllBtn.setClickable(true);
            }
        }
    }

    @Override
    public void requestFocusEtFind()
    {
        // Once the replace fields exist, the source field gets focus if neither field has it, and
        // the keyboard is shown only when the source field holds focus; the base method runs only
        // before commonShowInit.
        if( mReplace_OrgTxt != null && mReplace_DstTxt != null )
        {
            if( !mReplace_OrgTxt.isFocused() && !mReplace_DstTxt.isFocused() )
                mReplace_OrgTxt.requestFocus();

            if( mReplace_OrgTxt.isFocused() )
                ImmManager.showDisposableIme(mBaseActivity);
            return;
        }
        super.requestFocusEtFind();
    }

    /**
     * Shows the keyboard when any of the three fields has focus; it never hides it.
     */
    @Override
    public void updateIme(){

        boolean bFind = false, bOrg = false, bDst = false;
        if( mEtFind != null && mEtFind.isFocused() )
            bFind = true;

        if( mReplace_OrgTxt != null && mReplace_OrgTxt.isFocused() )
            bOrg = true;

        if( mReplace_DstTxt != null && mReplace_DstTxt.isFocused() )
            bDst = true;

        if( bFind || bOrg || bDst )
        {
            ImmManager.showDisposableIme(mBaseActivity);
        }
    }

    /**
     * Sets the list's height to the sum of its items' measured heights plus the dividers between
     * them, and leaves the list unchanged when it has no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, EvBaseViewerFragment fragment) {

        Adapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {

            // pre-condition
            return;

        }

        int totalHeight = 0;
        int this_width = listView.getWidth();
        // Items are measured at most as wide as the list currently is, which is 0 before layout.
        // The 0 height spec is unspecified mode, so each item takes its natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(this_width, View.MeasureSpec.AT_MOST);

        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(widthSpec, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // Dividers sit between items only: for example, 3 items of 120 px with a 2 px divider give
        // 360 + 4 = 364.
        totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);

        // limit the list height on phones when it would not fit on screen
        if (Utils.isPhone(fragment.getActivity())) {
            // On phones, if the action bar plus the list plus 41 dp would exceed the screen
            // height, the list is capped at 228 dp. For example, at density 2 with a 112 px action
            // bar and a 1100 px list: 112 + 1100 + 82 = 1294 exceeds a 1280 px screen, so the
            // height becomes 456 px.
            int tempMaxHeight = (fragment.getActionbarHeight() + totalHeight + Utils.dipToPixel(fragment.getActivity(), 41.0f));
            if (tempMaxHeight > Utils.getScreenHightPixels(fragment.getActivity())) {
                totalHeight = Utils.dipToPixel(fragment.getActivity(), 228.0f);
            }
        }

        // The computed height is written into the layout params, and setupOptionList reads it back
        // from there for the popup size.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;

        listView.setLayoutParams(params);
        listView.requestLayout();

    }
}
