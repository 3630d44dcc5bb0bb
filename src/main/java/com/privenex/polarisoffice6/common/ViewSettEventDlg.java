/*
 * Builds and runs a checklist dialog of view settings for a viewer fragment. show() calls
 * buildView(), which picks items from the document type, the view mode and the spell-check flag,
 * and seeds their checked and enabled state from fields that the setDefault methods fill
 * beforehand. Tapping an item flips it and clears any items that cannot be on at the same time. OK
 * packs each listed item's state into a Bundle and sends it, tagged with requestCode, to the
 * handler set by setEventHandler. The dialog registers as a configuration observer in its
 * constructor, and dismiss() unregisters it and closes any spell-checker session.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.dialog.ConfigurationChangeObserver;
import com.privenex.define.CMModelDefine;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ViewSettEventDlg extends AlertDialog implements SpellCheckerSession.SpellCheckerSessionListener, ConfigurationChangeObserver

{
    public static final String PREFERENCE_SMARTGUIDE = "preferences_smartguide";

    public EvBaseViewerFragment viewer;

    public TextServicesManager mTsm = null;
    /**
     * Opened in buildView to find out whether spell checking is available: the SPELL_CHECK item is
     * listed only when this session is non-null. It is closed on every rebuild and in dismiss().
     */
    public SpellCheckerSession mScs = null;

    public Activity activity;
    public Handler     handler;

    public CustomAdapter mCustomAdapter = null;

    /* Item Resource ID */
    public int memoResId = R.string.dm_memo_on;
    /**
     * These resource ids also identify the items: okListener maps each item back to its Bundle key
     * by comparing textResId with these fields in order, so an item is reported under the first
     * field that matches its id.
     */
    public int rulerResId = R.string.dm_ruler_on;
    public int spellCheckResId = R.string.dm_spell_check;
    public int fullWidthResId = R.string.dm_full_width_view;
    public int reflowResId = R.string.dm_reflow_text;
    public int singleSlideResId = R.string.dm_single_slide_view_on;
    public int smartGuideResId = R.string.dm_show_smart_guides;

    /* 아이템 Check 기본상태 */
    public boolean memoChecked = false;
    /**
     * Initial checked states that buildView copies into new SettingItems. Set them through
     * setDefaultChecked before show(), because later changes do not reach items that are already
     * built.
     */
    public boolean rulerChecked = false;
    public boolean spellCheckChecked = false;
    public boolean fullWidthChecked = false;
    public boolean reflowChecked = false;
    public boolean singleSlideChecked = false;
    public boolean smartGuideChecked = false;

    /**
     * Only the reflow and memo items take their enabled flag from these fields. Reflow starts
     * disabled unless setDefaultEnable(REFLOW_TEXT, true) is called before show().
     */
    public boolean reflowEnabled = false;
    public boolean memoEnabled = true;

    public static final String  VIEWSETTING_PREFERENCE  = "viewsetting_preferences";

    /**
     * Each key both identifies a SettingItem and serves as the Bundle key in the message sent when
     * OK is pressed.
     */
    public static final String  MEMO                    = "MEMO";
    public static final String  RULER                   = "RULER";
    public static final String  SPELL_CHECK             = "SPELL_CHECK";
    public static final String  NO_MARGIN_VIEW          = "NO_MARGIN_VIEW";
    public static final String  REFLOW_TEXT             = "REFLOW_TEXT";
    public static final String  SINGLE_SLIDE_VIEW       = "SINGLE_SLIDE_VIEW";
    public static final String  SMART_GUIDE              = "SMART_GUIDE";

    public ListView listView;
    public int     requestCode;
    /**
     * Rebuilt from scratch on every show(). The adapter, the click listener and
     * onConfigurationChanged all read this shared list, so it is null until the first show().
     */
    public List<SettingItem> items;

    /**
     * Mutable row model. The click listener and uncheckOtherItems write checked directly, and
     * getView reads both flags on each redraw, so a change appears once notifyDataSetChanged runs.
     */
    public class SettingItem {

        public String  key;
        public int     textResId;
        public boolean checked;
        public boolean enabled = true;

        public SettingItem(String key, int textResId, boolean checked) {
            this.key = key;
            this.textResId = textResId;
            this.checked = checked;
        }

        public SettingItem(String key, int textResId, boolean checked, boolean enabled) {
            this.key = key;
            this.textResId = textResId;
            this.checked = checked;
            this.enabled = enabled;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setEnabled2(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Child views cached as the row's tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public TextView label;
        public CheckBox checkBox;
    }

    /**
     * Draws items as rows of a label and a checkbox. The rows' look comes entirely from the
     * current SettingItem fields, apart from the landscape override for the single-slide row.
     */
    public class CustomAdapter extends BaseAdapter {

        public LayoutInflater inflater;

        public CustomAdapter(android.content.Context context, int requestCode) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override public Object getItem(int position) {
            if ( items.size() == 0 )
                return null;
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // A row whose item is disabled reports false here, so the ListView does not treat it
            // as clickable. onItemClick still checks enabled on its own.
            if ( items != null) {
                if ( !items.get(position).enabled ) {
                    return false;
                }
            }
            return super.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder v;
            View view = null;


            // The checkbox drawable is chosen only when a row is inflated, and recycled rows keep
            // the drawable they were given. Document types 5, 3 and 2 each get their own selector,
            // and any other type keeps the default.
            if (convertView == null) {

                view = inflater.inflate(R.layout.view_sett_dlg_item, null);
                v = new ViewHolder();
                v.label = (TextView) view.findViewById(R.id.txt);
                v.checkBox = (CheckBox) view.findViewById(R.id.check);

                if (viewer.getDocInfo().getDocType() == 5) {
                    v.checkBox.setButtonDrawable(R.drawable.checkbox_selector_pdf);
                } else if (viewer.getDocInfo().getDocType() == 3) {
                    v.checkBox.setButtonDrawable(R.drawable.checkbox_selector_slide);
                } else if (viewer.getDocInfo().getDocType() == 2) {
                    v.checkBox.setButtonDrawable(R.drawable.checkbox_selector_sheet);
                }

                view.setTag(v);

            } else {
                view = convertView;
                v = (ViewHolder) view.getTag();
            }

            SettingItem item = items.get(position);
            v.checkBox.setTag(item);
            String key = getContext().getResources().getString(items.get(position).textResId);
            v.label.setText(key);

            // Both branches set the checked state, so a recycled row never shows the previous
            // item's check. The branches differ only in the enabled look and, with custom dialogs,
            // in the label colour.
            if( item.enabled == true ) {

                v.checkBox.setEnabled(true);
                v.label.setEnabled(true);
                v.checkBox.setChecked(item.checked);

                if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG())
                    v.label.setTextColor(getContext().getResources().getColor(R.color.custom_dialog_text_color_default));

            } else {
                v.label.setEnabled(false);
                v.checkBox.setEnabled(false);
                v.checkBox.setChecked(item.checked);
                if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG())
                    v.label.setTextColor(getContext().getResources().getColor(R.color.custom_dialog_text_color_disable));
            }

            // In landscape the single-slide row is drawn disabled and checked whatever
            // item.checked holds. The model value itself is left unchanged.
            if ( SINGLE_SLIDE_VIEW.equals(item.key) ) {
                if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    v.label.setEnabled(false);
                    v.checkBox.setEnabled(false);

                    v.checkBox.setChecked(true);
                } else {
                    v.label.setEnabled(true);
                    v.checkBox.setEnabled(true);
                }
            }
            view.setSelected(false);
            return view;
        }
    }

    /**
     * Reports only when a handler is set, but the dialog closes either way. Settings that are not
     * listed are absent from the Bundle rather than false: with only MEMO and RULER listed, the
     * Bundle holds just those two booleans.
     */
    public DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = requestCode;
                Bundle bundle = new Bundle();

                for (int i=0; i<mCustomAdapter.getCount(); i++) {
                    int resId = items.get(i).textResId;

                    if(resId == memoResId) {
                        bundle.putBoolean(MEMO, items.get(i).checked);
                    } else if(resId == rulerResId) {
                        bundle.putBoolean(RULER, items.get(i).checked);
                    } else if(resId == spellCheckResId) {
                        bundle.putBoolean(SPELL_CHECK, items.get(i).checked);
                    } else if(resId == fullWidthResId) {
                        bundle.putBoolean(NO_MARGIN_VIEW, items.get(i).checked);
                    } else if(resId == reflowResId) {
                        bundle.putBoolean(REFLOW_TEXT, items.get(i).checked);
                    } else if(resId == singleSlideResId) {
                        bundle.putBoolean(SINGLE_SLIDE_VIEW, items.get(i).checked);
                    } else if(resId == smartGuideResId) {
                        bundle.putBoolean(SMART_GUIDE, items.get(i).checked);
                    }
                }

                message.setData(bundle);
                handler.sendMessage(message);
            }
            dismiss();
        }
    };

    /**
     * Closes the dialog without sending any message, so the changed check states are discarded.
     */
    public DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismiss();
        }
    };

    /**
     * Registers for configuration changes as soon as the dialog is constructed, and dismiss() is
     * where the registration is removed.
     */
    public ViewSettEventDlg(EvBaseViewerFragment viewer , int theme, int requestCode) {
        super(viewer.getActivity(), theme);
        this.activity = viewer.getActivity();
        this.viewer = viewer;
        this.requestCode = requestCode;

        if( viewer.mConfigurationChangeNotifier != null )
            viewer.mConfigurationChangeNotifier.registerObserver(this);
    }

    public ViewSettEventDlg(EvBaseViewerFragment viewer , int requestCode) {
        super(viewer.getActivity());
        this.activity = viewer.getActivity();
        this.viewer = viewer;
        this.requestCode = requestCode;

        if( viewer.mConfigurationChangeNotifier != null )
            viewer.mConfigurationChangeNotifier.registerObserver(this);
    }

    /**
     * Runs on every show(), so the layout, item list, adapter and spell-checker session are all
     * recreated each time, seeded from the current default fields.
     */
    private void buildView() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout dlgView = (LinearLayout) inflater.inflate(R.layout.view_sett_dlg, null);
        setView(dlgView);
        int myViewSettClass = R.string.dm_view_setting;
        setTitle(myViewSettClass);

        // Closes the session left by an earlier show() before a new one may be opened below, so
        // only one session is held at a time.
        if (mScs != null) {
            mScs.close();
            mScs = null;
        }
        mTsm = (TextServicesManager)activity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);

        listView = (ListView) dlgView.findViewById(android.R.id.list);
        items = new ArrayList<SettingItem>();

        if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {

            LinearLayout listViewDialog = (LinearLayout) dlgView.findViewById(R.id.list_view_dialog);
            listViewDialog.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));

            listView.setSelector(R.drawable.cm_dialog_list_bg_selector);
            listView.setDividerHeight(0);

            View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
            TextView movedTitle = (TextView) titleView.findViewById(R.id.myTitle);
            movedTitle.setText(myViewSettClass);
            setCustomTitle(titleView);
        }

        // Doc type 3 lists memo, smart guide outside view mode, and spell check. Type 6 adds memo
        // and then falls into type 1, which lists ruler outside view mode, full-width and reflow
        // unless the extension type is 29, and spell check. Type 7 lists only full-width and
        // reflow. Any other type yields an empty list.
        switch (viewer.getDocInfo().getDocType()) {
            case 3:
                items.add(new SettingItem(MEMO            , memoResId           , memoChecked, memoEnabled));
                if( !viewer.isViewMode() )
                    items.add(new SettingItem(SMART_GUIDE        , smartGuideResId           , smartGuideChecked));

                if (CMModelDefine.CustomDialogFlags.USE_SPELL_CHECK()) {

                    // The dialog is passed as the session listener. A null result means no spell
                    // checker is available, and then the spell-check item is left out.
                    mScs = mTsm.newSpellCheckerSession(null, Locale.ENGLISH, this, false);

                    if (mScs != null) {
                        items.add(new SettingItem(SPELL_CHECK, spellCheckResId, spellCheckChecked));
                    }
                }
                break;
            case 6:
                items.add(new SettingItem(MEMO            , memoResId           , memoChecked, memoEnabled));
                // continues with the shared document items
            case 1:
                if( !viewer.isViewMode() )
                    items.add(new SettingItem(RULER           , rulerResId          , rulerChecked));

                if ( viewer.getDocInfo().getDocExtType() != 29)
                {
                    items.add(new SettingItem(NO_MARGIN_VIEW  , fullWidthResId      , fullWidthChecked));
                    items.add(new SettingItem(REFLOW_TEXT     , reflowResId         , reflowChecked, reflowEnabled));
                }

                if (CMModelDefine.CustomDialogFlags.USE_SPELL_CHECK()) {

                    mScs = mTsm.newSpellCheckerSession(null, Locale.ENGLISH, this, false);

                    if (mScs != null) {
                        items.add(new SettingItem(SPELL_CHECK, spellCheckResId, spellCheckChecked));
                    }
                }
                break;
            case 7:
                items.add(new SettingItem(NO_MARGIN_VIEW  , fullWidthResId      , fullWidthChecked));
                items.add(new SettingItem(REFLOW_TEXT     , reflowResId         , reflowChecked, reflowEnabled));
                break;
        }

        mCustomAdapter = new CustomAdapter (getContext(), this.requestCode);
        listView.setAdapter(mCustomAdapter);

        // 리스트 클릭이벤트
        listView.setOnItemClickListener (new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps on disabled rows are ignored. A toggle writes straight to the model, then
                // uncheckOtherItems clears conflicting items and enables OK before the list is
                // redrawn.
                SettingItem item = items.get(position);
                if( item.enabled == true ) {
                    item.checked = !item.checked;
                    uncheckOtherItems(item);

                    mCustomAdapter.notifyDataSetChanged();
                }
            }
        });

        // 확인/취소 버튼 생성
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.cm_btn_done),   okListener);
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.cm_btn_cancel), cancelListener);
        // BackKey Event가 들어오도록 설정
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Both button listeners end here, and back-key and outside-touch cancels reach it through
     * Dialog.cancel. Every close path therefore unregisters the observer and closes the session,
     * and the null checks make a second call harmless.
     */
    @Override
    public void dismiss()
    {
        if( viewer != null )
        {
            if( viewer.mConfigurationChangeNotifier != null )
                viewer.mConfigurationChangeNotifier.removeObserver(this);
        }

        if (mScs != null) {
            mScs.close();
            mScs = null;
        }

        super.dismiss();
    }

    /**
     * Enforces three exclusive pairs, each only when the given item has just become checked:
     * full-width against reflow, full-width against ruler, and memo against reflow. For example,
     * checking full-width while ruler and reflow are on clears both, but unchecking full-width
     * changes nothing else. The caller must redraw the list afterwards.
     */
    public void uncheckOtherItems(SettingItem item) {

        // In landscape the single-slide item returns early, so tapping it there does not enable
        // the OK button.
        if(item.key.equals(SINGLE_SLIDE_VIEW)) {
            if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                return;
        }

        if(item.key.equals(NO_MARGIN_VIEW) && item.checked) {
            for (int i = 0; i < items.size(); ++i) {
                SettingItem tmpItem = items.get(i);
                if(tmpItem.key.equals(REFLOW_TEXT)) {
                    tmpItem.checked = false;
                    break;
                }
            }
        }

        if(item.key.equals(REFLOW_TEXT) && item.checked) {
            for (int i = 0; i < items.size(); ++i) {
                SettingItem tmpItem = items.get(i);
                if(tmpItem.key.equals(NO_MARGIN_VIEW)) {
                    tmpItem.checked = false;
                    break;
                }
            }
        }

        if(item.key.equals(NO_MARGIN_VIEW) && item.checked) {
            for (int i = 0; i < items.size(); ++i) {
                SettingItem tmpItem = items.get(i);
                if(tmpItem.key.equals(RULER)) {
                    tmpItem.checked = false;
                    break;
                }
            }
        }

        if(item.key.equals(RULER) && item.checked) {
            for (int i = 0; i < items.size(); ++i) {
                SettingItem tmpItem = items.get(i);
                if(tmpItem.key.equals(NO_MARGIN_VIEW)) {
                    tmpItem.checked = false;
                    break;
                }
            }
        }
        if(item.key.equals(MEMO) && item.checked) {
            for (int i = 0; i < items.size(); ++i) {
                SettingItem tmpItem = items.get(i);
                if(tmpItem.key.equals(REFLOW_TEXT)) {
                    tmpItem.checked = false;
                    break;
                }
            }
        }
        if(item.key.equals(REFLOW_TEXT) && item.checked) {
            for (int i = 0; i < items.size(); ++i) {
                SettingItem tmpItem = items.get(i);
                if(tmpItem.key.equals(MEMO)) {
                    tmpItem.checked = false;
                    break;
                }
            }
        }

        // Enable OK Button
        if( getButton(BUTTON_POSITIVE) != null ) {
            // show() disables OK when the custom-dialog flag is set, so the first tap that gets
            // this far is what makes OK usable.
            if( getButton(BUTTON_POSITIVE).isEnabled() == false ) {
                getButton(BUTTON_POSITIVE).setEnabled(true);
            }
        }
    }

    /**
     * Returns the dialog so calls can be chained. The handler must be set before OK is pressed, or
     * nothing is reported.
     */
    public AlertDialog setEventHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    /**
     * The content is built before super.show() so the view, title and buttons are in place when
     * the dialog is created. getButton returns views only after the dialog has been shown, so
     * their text size and disabled state are applied afterwards.
     */
    @Override
    public void show() {
        buildView();
        super.show();

        if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
            float btnSize = getContext().getResources().getDimension(R.dimen.dialog_common_button_text_size);
            getButton(BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, btnSize);
            getButton(BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, btnSize);

            getButton(BUTTON_POSITIVE).setEnabled(false);

            // Looks up the platform's title divider by name. It may not exist, which is why the
            // result is checked for null.
            int tID = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(tID);
            if (divider != null)
                divider.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
        }
    }

    /**
     * Updates only the seed fields, so items already built keep their state until the next show().
     * Null and unknown keys are ignored.
     */
    public void setDefaultChecked(String settingItem, boolean isChecked) {
        if(settingItem == null)
            return;

        if(settingItem.equals(MEMO)) {
            memoChecked = isChecked;
        } else if(settingItem.equals(RULER)) {
            rulerChecked = isChecked;
        } else if(settingItem.equals(SPELL_CHECK)) {
            spellCheckChecked = isChecked;
        } else if(settingItem.equals(NO_MARGIN_VIEW)) {
            fullWidthChecked = isChecked;
        } else if(settingItem.equals(REFLOW_TEXT)) {
            reflowChecked = isChecked;
        } else if(settingItem.equals(SINGLE_SLIDE_VIEW)) {
            singleSlideChecked = isChecked;
        } else if(settingItem.equals(SMART_GUIDE)) {
            smartGuideChecked = isChecked;
        }
    }

    /**
     * Only the reflow and memo keys have enable seeds, and any other key is ignored.
     */
    public void setDefaultEnable(String settingItem, boolean isEnable) {
        if(settingItem == null)
            return;

        if(settingItem.equals(REFLOW_TEXT)) {
            reflowEnabled = isEnable;
        } else if(settingItem.equals(MEMO)) {
            memoEnabled = isEnable;
        }
    }

    /**
     * Works on the built list and adapter, so it needs a prior show(). It enables every item with
     * a matching key and never disables any.
     */
    public void setEnableItem(String settingItem) {
        for(SettingItem item : items) {
            if(item.key.equals(settingItem)) {
                item.enabled = true;
            }
        }

        mCustomAdapter.notifyDataSetChanged();
    }

    /**
     * Updates only a SINGLE_SLIDE_VIEW item, and only when the viewer is a PPTMainFragment. Its
     * checked state becomes the inverse of the viewer's continuous mode, and it is enabled only in
     * portrait, matching how getView draws it. The title and button texts are then set again so
     * they use the resources of the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        for(int i = 0; i < items.size(); ++i)
        {
            SettingItem item = items.get(i);

            if ( item.key.equals(SINGLE_SLIDE_VIEW) ) {
                if(viewer instanceof PPTMainFragment) {
                    PPTMainFragment pptMain = (PPTMainFragment) viewer;
                    if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
                        singleSlideChecked = !pptMain.getContinuMode();
                        item.setChecked(singleSlideChecked);
                        item.setEnabled2(true);
                    } else {
                        singleSlideChecked = !pptMain.getContinuMode();
                        item.setChecked(singleSlideChecked);
                        item.setEnabled2(false);
                    }
                }
            }
        }
        mCustomAdapter.notifyDataSetChanged();

        setTitle(R.string.dm_view_setting);
        getButton(BUTTON_POSITIVE).setText(R.string.cm_btn_done);
        getButton(BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
    }

    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {

    }

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {

    }

}
