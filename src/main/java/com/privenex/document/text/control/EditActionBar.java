/*
 * Looks up the text editor's edit-mode action bar views from the activity's layout, then sets
 * their visibility, enabled state and styling from the B2BConfig switches and CustomizingAPI, and
 * mirrors the bar for right-to-left locales. initControls must run first, because every other
 * method reads the fields it fills; setEventListener, setTextCustomUI, setViewMode and
 * onLocaleChanged then act on those views. mIsRTL holds the direction last applied to the views.
 * applyLayoutDirection reverses the child order of the side groups through removeAddView, and
 * adjustView swaps their RelativeLayout alignment rules. So the direction is re-applied only when
 * it actually differs from mIsRTL.
 */
package com.privenex.document.text.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.EditInputFilter;
import com.privenex.common.control.textfielddelete.DeleteImageButton;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class EditActionBar implements TEConstant.Flag {

    /**
     * Activity whose content view must already contain te_actionbar_edit_root when initControls
     * runs; onLocaleChanged skips the direction check while it is null.
     */
    public Activity activity;
    /**
     * Container for every view looked up below; stays null until initControls.
     */
    public LinearLayout actionBarRoot   = null;

    /**
     * Main bar row; setVisibility changes only this row, not the find, replace or TTS panels.
     */
    public RelativeLayout m_llActionBar;
    public LinearLayout m_llFind;
    public LinearLayout m_llReplace;
    public LinearLayout m_llTTS;

    public TextView	m_tvTitle;
    public ImageView m_btnUndo;
    public ImageView m_btnRedo;
    public ImageView m_btnFind;
    public ImageView m_btnFull;
    public ImageView m_btnProperties;
    public ImageView m_btnMenu;
    /**
     * Assigned only when USE_UserOptionMenu is on, so it stays null otherwise.
     */
    public ImageView m_btnUserMenu;
    public ImageView m_btnFormatIcon;

    public TextView m_tvTTSTitle;
    public LinearLayout m_btnFindCompletion;
    public TextView findCompletionText;
    public ImageView m_btnFindOption;
    public EditText m_edtFindModeSearch;
    public ImageView m_btnFindPrevFind;
    public ImageView m_btnFindNextFind;

    public LinearLayout m_btnReplaceCompletion;
    public TextView replaceCompletionText;
    public ImageView m_btnReplaceOption;
    public EditText m_edtReplaceModeSearch;
    public ImageView m_btnReplaceNextFind;
    public ImageView m_btnReplace;
    public EditText m_edtReplaceModeReplaceWord;
    public ImageView m_btnReplaceAll;

    public ImageButton m_btnTTS;
    public ImageView m_btnDone;

    public LinearLayout replaceOfReplaceLayout;
    public LinearLayout findOfReplaceLayout;
    /**
     * Declared as ImageView but filled with an ImageButton cast, which fits because ImageButton
     * extends ImageView; it is null-checked before styling.
     */
    public ImageView findCompletionButton;
    public ImageView replaceCompletionButton;

    public TextEditorInterface textEditor;

    /**
     * Throws NullPointerException if called before initControls has set m_llActionBar.
     */
    public void setVisibility(int visibility) {
        m_llActionBar.setVisibility(visibility);
    }

    /**
     * Only stores the references; no view is looked up until initControls.
     */
    public EditActionBar(Activity activity, TextEditorInterface textEditor){
        this.activity = activity;
        this.textEditor = textEditor;
    }

    public void initControls() {

        // Only this lookup goes through the activity; all others search inside actionBarRoot, so
        // ids are resolved within this bar.
        actionBarRoot = (LinearLayout)activity.findViewById(R.id.te_actionbar_edit_root);

        m_llActionBar = (RelativeLayout)actionBarRoot.findViewById(R.id.llActionBar);
        m_llFind = (LinearLayout)actionBarRoot.findViewById(R.id.llFind);
        m_llReplace = (LinearLayout)actionBarRoot.findViewById(R.id.llReplace);
        findOfReplaceLayout = (LinearLayout)actionBarRoot.findViewById(R.id.llFindOfReplace);
        replaceOfReplaceLayout = (LinearLayout)actionBarRoot.findViewById(R.id.llReplaceOfReplace);
        m_llTTS = (LinearLayout)actionBarRoot.findViewById(R.id.llTTS);

        m_tvTitle = (TextView)actionBarRoot.findViewById(R.id.tvTitle);

        m_btnUndo = (ImageView)actionBarRoot.findViewById(R.id.btnUndo);
        m_btnRedo = (ImageView)actionBarRoot.findViewById(R.id.btnRedo);
        m_btnFind = (ImageView)actionBarRoot.findViewById(R.id.btnFind);
        m_btnFull = (ImageView)actionBarRoot.findViewById(R.id.btnFull);
        m_btnProperties = (ImageView)actionBarRoot.findViewById(R.id.btnProperties);
        m_btnMenu = (ImageView)actionBarRoot.findViewById(R.id.btnMenu);
        // Menu and settings buttons are hidden by B2B switches, while the user menu button is
        // looked up and shown only when its switch is on.
        if (!B2BConfig.USE_ShowTxtMenu()) {
            m_btnMenu.setVisibility(View.GONE);
        }
        if (B2BConfig.USE_UserOptionMenu()) {
            m_btnUserMenu = (ImageView)actionBarRoot.findViewById(R.id.btnUserMenu);
            m_btnUserMenu.setVisibility(View.VISIBLE);
        }

        if (!B2BConfig.USE_ShowTxtSetting()) {
            m_btnProperties.setVisibility(View.GONE);
        }

        // Undo and redo begin disabled, and this class never enables them again.
        m_btnUndo.setEnabled(false);
        m_btnRedo.setEnabled(false);

        m_btnFormatIcon = (ImageView)actionBarRoot.findViewById(R.id.tvFormatIcon);

        m_tvTTSTitle = (TextView)m_llTTS.findViewById(R.id.tvTTSTitle);

        m_btnFindCompletion = (LinearLayout) actionBarRoot.findViewById(R.id.find_completion);
        m_btnFindOption = (ImageView)actionBarRoot.findViewById(R.id.btnFindOption);
        m_edtFindModeSearch = (EditText) actionBarRoot.findViewById(R.id.edtFind);
        // Each DeleteImageButton is bound through init to the edit field it sits beside.
        DeleteImageButton findDelete = (DeleteImageButton) actionBarRoot.findViewById(R.id.btnFindDelete);
        findDelete.init(m_edtFindModeSearch);

        // Previous and next start disabled and non-focusable, so they cannot take keyboard focus
        // away from the search field.
        m_btnFindPrevFind = (ImageView)actionBarRoot.findViewById(R.id.btnFindPrevFind);
        m_btnFindPrevFind.setEnabled(false);
        m_btnFindPrevFind.setFocusable(false);
        m_btnFindNextFind = (ImageView)actionBarRoot.findViewById(R.id.btnFindNextFind);
        m_btnFindNextFind.setEnabled(false);
        m_btnFindNextFind.setFocusable(false);

        m_btnReplaceCompletion = (LinearLayout) actionBarRoot.findViewById(R.id.replace_completion);
        m_btnReplaceOption = (ImageView)actionBarRoot.findViewById(R.id.btnReplaceOption);
        m_edtReplaceModeSearch = (EditText) actionBarRoot.findViewById(R.id.edtReplaceFind);
        DeleteImageButton replaceFindDelete = (DeleteImageButton) actionBarRoot.findViewById(R.id.btnReplaceFindDelete);
        replaceFindDelete.init(m_edtReplaceModeSearch);

        m_btnReplaceNextFind = (ImageView)actionBarRoot.findViewById(R.id.btnReplaceNextFind);
        m_btnReplaceNextFind.setEnabled(false);
        m_btnReplace = (ImageView)actionBarRoot.findViewById(R.id.btnReplace);
        m_btnReplace.setEnabled(false);
        m_edtReplaceModeReplaceWord = (EditText) actionBarRoot.findViewById(R.id.edtReplace);
        DeleteImageButton replaceDelete = (DeleteImageButton) actionBarRoot.findViewById(R.id.btnReplaceDelete);
        replaceDelete.init(m_edtReplaceModeReplaceWord);

        m_btnReplaceAll = (ImageView)actionBarRoot.findViewById(R.id.btnReplaceAll);
        m_btnReplaceAll.setEnabled(false);

        m_btnTTS = (ImageButton)actionBarRoot.findViewById(R.id.btnTTS);

        m_btnDone = (ImageView)actionBarRoot.findViewById(R.id.btnDone);

        findCompletionText = (TextView) actionBarRoot.findViewById(R.id.find_completion_textview);
        findCompletionButton = (ImageButton) actionBarRoot.findViewById(R.id.find_completion_button);
        replaceCompletionText = (TextView) actionBarRoot.findViewById(R.id.replace_completion_textview);
        replaceCompletionButton = (ImageButton) actionBarRoot.findViewById(R.id.replace_completion_button);

        // Runs only after every lookup above, because setTextCustomUI styles almost all of these
        // fields.
        if(B2BConfig.USE_CustomizingUI()){
            setTextCustomUI();
        }

        // Order matters: when both switches apply, the back icon set next replaces the more icon.
        if(!B2BConfig.USE_LeftMenu()){
            m_btnFormatIcon.setImageResource(R.drawable.title_ico_edit_txt_more_n);
        }

        if(B2BConfig.USE_LeftMenuAsExit()){
            m_btnFormatIcon.setImageResource(R.drawable.title_ico_back);
        }

        // The direction is applied only for RTL. For LTR it is just recorded, because
        // applyLayoutDirection would reverse child order even when isRtl is false, which would
        // scramble a fresh layout.
        final boolean isRtl = Utils.isRtolLocaleType( activity.getResources().getConfiguration().locale );
        if( isRtl ) {
            applyLayoutDirection(isRtl);
        } else {
            mIsRTL = isRtl;
        }
    }

    /**
     * Re-reads hints and labels from resources so they show the new locale's strings; the null
     * checks let this run before initControls.
     */
    public void onLocaleChanged(){

        if( m_edtFindModeSearch != null ) {
            m_edtFindModeSearch.setHint( R.string.cm_action_bar_find );
        }

        if( m_edtReplaceModeSearch != null ) {
            m_edtReplaceModeSearch.setHint( R.string.cm_action_bar_find );
        }

        if( m_edtReplaceModeReplaceWord != null ) {
            m_edtReplaceModeReplaceWord.setHint( R.string.dm_replace );
        }

        if( m_tvTTSTitle != null ) {
            m_tvTTSTitle.setText( R.string.dm_tts );
        }

        if( findCompletionText != null ) {
            findCompletionText.setText( R.string.cm_btn_ok );
        }

        if( replaceCompletionText != null ) {
            replaceCompletionText.setText( R.string.cm_btn_ok );
        }

        if( activity != null ) {
            final boolean isRtl = Utils.isRtolLocaleType( activity.getResources().getConfiguration().locale );
            // Applied only on a real change, because each call reverses the child order again. For
            // example, LTR to RTL reverses the groups once, and RTL back to LTR reverses them
            // back; calling it twice for the same direction would undo the mirroring.
            if( mIsRTL != isRtl ) {
                applyLayoutDirection(isRtl);
            }
        }
    }

    /**
     * Direction currently applied to the views; false until an RTL layout is applied.
     */
    protected boolean mIsRTL = false;
    /**
     * Flips child order and alignment rules first, then aligns the two titles to the reading side,
     * and records the new direction last.
     */
    private void applyLayoutDirection(boolean isRtl){
        //액션바 RTL 적용
        adjustView(actionBarRoot, isRtl);

        if (isRtl){
            m_tvTitle.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);        //좌우반대로
            m_tvTTSTitle.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);     //좌우반대로
        }
        else{
            m_tvTitle.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            m_tvTTSTitle.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }

        mIsRTL = isRtl;
    }

    @SuppressLint("NewApi")
    public void adjustView(ViewGroup grp, boolean isRtl){
        if(grp==null){
            return;
        }

        LinearLayout rightlayout1 = (LinearLayout)grp.findViewById(R.id.actionbar_view_right_layout);
        LinearLayout rightlayout2 = (LinearLayout)grp.findViewById(R.id.actionbar_rightlayout);
        LinearLayout leftlayout = (LinearLayout)grp.findViewById(R.id.actionbar_view_left_layout);
        LinearLayout filterMain = (LinearLayout)grp.findViewById(R.id.llTTS);

        if(rightlayout1!=null){
            removeAddView(rightlayout1);
        }
        if(rightlayout2!=null){
            removeAddView(rightlayout2);
        }
        if(leftlayout!=null){
            removeAddView(leftlayout);
        }
        if(filterMain!=null){
            removeAddView(filterMain);
        }

        // The left group's rules are anchored to the right group's id, so these two params are
        // changed together and pinned to opposite sides.
        RelativeLayout.LayoutParams rightLal = (RelativeLayout.LayoutParams) rightlayout1.getLayoutParams();
        RelativeLayout.LayoutParams leftLal = (RelativeLayout.LayoutParams) leftlayout.getLayoutParams();

        // RTL case: the right group is pinned to the parent's left, and the left group is pinned
        // right and placed RIGHT_OF the right group; the else branch restores the LTR pairing.
        // removeRule needs API 17, hence the NewApi suppression.
        if (isRtl){
            rightLal.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightLal.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            leftLal.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftLal.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            leftLal.removeRule(RelativeLayout.LEFT_OF);
            leftLal.addRule(RelativeLayout.RIGHT_OF, rightlayout1.getId());
        }
        else{
            rightLal.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rightLal.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            leftLal.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            leftLal.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftLal.removeRule(RelativeLayout.RIGHT_OF);
            leftLal.addRule(RelativeLayout.LEFT_OF, rightlayout1.getId());
        }

        // Setting the params again makes the parent lay out with the changed rules.
        rightlayout1.setLayoutParams(rightLal);
        leftlayout.setLayoutParams(leftLal);
    }

    /* Removes all children and adds them back in reverse order. */
    public void removeAddView(ViewGroup grp){
        // Children are copied into a list first, because removeAllViews drops them and their
        // indexes.
        int count = grp.getChildCount();
        List<View> list = new ArrayList<View>();
        for (int i = 0; i < count; i++) {
            View child = grp.getChildAt(i);
            if(child!=null){
                list.add(child);
            }
        }
        grp.removeAllViews();
        int size = list.size();
        // Takes the list from the end; for children A, B, C, step 0 adds C at 0, step 1 adds B at
        // 1, and step 2 adds A at 2, giving C, B, A.
        for (int i = 0; i < size; i++) {
            View view = list.get(size - 1 - i);
            if(view!=null){
                grp.addView(view,i);
            }
        }
    }

    /**
     * Installs the filter set of one EditInputFilter, with its max length set to 40 beforehand, on
     * the find field and both replace-mode fields.
     */
    public void setEventListener(){
        EditInputFilter filter = new EditInputFilter(this.activity);
        filter.setMaxLength(40);
        m_edtFindModeSearch.setFilters(filter.getFilters());
        m_edtReplaceModeSearch.setFilters(filter.getFilters());
        m_edtReplaceModeReplaceWord.setFilters(filter.getFilters());
    }

    /**
     * Gives the buttons background selectors from CustomizingAPI and parses its color strings with
     * Color.parseColor, which throws IllegalArgumentException on a string it cannot parse.
     */
    public void setTextCustomUI(){
        CustomizingAPI custom = CustomizingAPI.getInstance();

        m_btnUndo.setBackgroundDrawable(custom.getCustomButtonBackgroundColorSelector(false));
        m_btnRedo.setBackgroundDrawable(custom.getCustomButtonBackgroundColorSelector(false));
        m_btnFind.setBackgroundDrawable(custom.getCustomButtonBackgroundColorSelector(false));
        m_btnFull.setBackgroundDrawable(custom.getCustomButtonBackgroundColorSelector(false));
        m_btnProperties.setBackgroundDrawable(custom.getCustomButtonBackgroundColorSelector(false));
        m_btnMenu.setBackgroundDrawable(custom.getCustomButtonBackgroundColorSelector(false));

        m_btnFindNextFind.setBackgroundDrawable(custom.getCustomButtonBackgroundColorSelector(false));
        m_btnFindPrevFind.setBackgroundDrawable(custom.getCustomButtonBackgroundColorSelector(false));
        m_btnReplace.setBackgroundDrawable(custom.getCustomButtonBackgroundColorSelector(false));
        m_btnReplaceOption.setBackgroundDrawable(custom.getCustomButtonBackgroundColorSelector(false));

        // The completion views are null-checked here, while the other views are used directly and
        // must exist.
        if( findCompletionButton != null )
            findCompletionButton.setBackgroundDrawable(custom.getCustomButtonBackgroundColorSelector(false));
        if( replaceCompletionButton != null )
            replaceCompletionButton.setBackgroundDrawable(custom.getCustomButtonBackgroundColorSelector(false));

        m_btnFindOption.setBackgroundDrawable(custom.getCustomButtonBackgroundColorSelector(false));
        m_btnReplaceNextFind.setBackgroundDrawable(custom.getCustomButtonBackgroundColorSelector(false));
        m_btnReplaceAll.setBackgroundDrawable(custom.getCustomButtonBackgroundColorSelector(false));

        m_tvTitle.setTextColor(Color.parseColor(custom.getActionbarFontColor()));
        if( findCompletionText != null )
            findCompletionText.setTextColor(Color.parseColor(custom.getActionbarFontColor()));
        if( replaceCompletionText != null )
            replaceCompletionText.setTextColor(Color.parseColor(custom.getActionbarFontColor()));

        // The main row, find panel, find-of-replace row, replace-of-replace row and TTS panel all
        // take the same background color.
        m_llFind.setBackgroundColor(Color.parseColor(custom.getActionbarBackgroundColor()));
        m_llActionBar.setBackgroundColor(Color.parseColor(custom.getActionbarBackgroundColor()));
        findOfReplaceLayout.setBackgroundColor(Color.parseColor(custom.getActionbarBackgroundColor()));
        if( replaceOfReplaceLayout != null )
            replaceOfReplaceLayout.setBackgroundColor(Color.parseColor(custom.getActionbarBackgroundColor()));
        m_llTTS.setBackgroundColor(Color.parseColor(custom.getActionbarBackgroundColor()));

        // Icons are swapped only for the WHITE theme; any other theme keeps the icons already set.
        if (custom.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
            m_btnUndo.setImageResource(R.drawable.actionbar_undo_whitetheme);
            m_btnRedo.setImageResource(R.drawable.actionbar_redo_whitetheme);
            m_btnFind.setImageResource(R.drawable.actionbar_ico_find_selector_common_whitetheme);
            m_btnFull.setImageResource(R.drawable.title_ico_full_whitetheme);
            m_btnProperties.setImageResource(R.drawable.title_ico_setting_selector_whitetheme);
            m_btnMenu.setImageResource(R.drawable.title_ico_menu_selector_whitetheme);

            m_btnFindNextFind.setImageResource(R.drawable.find_next_whitetheme);
            m_btnFindPrevFind.setImageResource(R.drawable.find_prev_whitetheme);
            m_btnReplace.setImageResource(R.drawable.findbar_change_btn_selector_whitetheme);
            m_btnReplaceOption.setImageResource(R.drawable.title_ico_setting_selector_whitetheme);

            if( findCompletionButton != null )
                findCompletionButton.setImageResource(R.drawable.title_ico_done_2depth_selector_whitetheme);
            if( replaceCompletionButton != null )
                replaceCompletionButton.setImageResource(R.drawable.title_ico_done_2depth_selector_whitetheme);

            // On tablets the find option button shows a settings icon, and on phones a find icon.
            if( Utils.isTablet(activity) )
                m_btnFindOption.setImageResource(R.drawable.title_ico_setting_selector_whitetheme);
            else
                m_btnFindOption.setImageResource(R.drawable.actionbar_ico_find_selector_common_whitetheme);

            m_btnReplaceNextFind.setImageResource(R.drawable.find_next_whitetheme);
            m_btnReplaceAll.setImageResource(R.drawable.findbar_allchange_btn_selector_whitetheme);
        }
    }

    /**
     * Mode 0 only shows the replace option. Any other mode hides redo, undo and the replace
     * option, and returning to mode 0 does not show undo and redo again.
     */
    public void setViewMode(int viewMode) {
        switch (viewMode) {
            case 0:
                m_btnReplaceOption.setVisibility(View.VISIBLE);
                break;

            default:
                m_btnRedo.setVisibility(View.GONE);
                m_btnUndo.setVisibility(View.GONE);
                m_btnReplaceOption.setVisibility(View.GONE);
                break;
        }
    }
}
