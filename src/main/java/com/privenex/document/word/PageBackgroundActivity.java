/*
 * Builds a tabbed page-background settings screen. onCreate reads the document type and extension
 * extras, packs them into a Bundle and registers tab fragments through TabManager, each with an
 * indicator view made by createTabIndicator. Every indicator label is also recorded in a
 * LanguageChangeManager so onLocaleChanged can relabel the tabs. Fragments that implement
 * OnGetDataInterface are collected as they attach, and when the action bar fires, each one is
 * asked to apply its settings before the activity finishes.
 */
package com.privenex.document.word;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.word.fragment.PageBackgroundPageColor;
import com.privenex.document.word.fragment.PageBackgroundPageOutline;
import com.privenex.document.word.fragment.PageBackgroundTextOutline;
import com.privenex.document.word.fragment.PageBackgroundWatermark;
import com.privenex.document.word.fragment.PageHwpBackgroundPageColor;
import com.privenex.document.word.functions.LanguageChangeManager;
import com.privenex.document.word.functions.TabManager;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;
import java.util.List;

public class PageBackgroundActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, LanguageChangeManager.ATTRIBUTE_TYPE, PhTitleViewActionBar.ActionItemListener {

    /**
     * Chooses which tab layout an indicator inflates, so the first, middle and last tabs can be
     * drawn differently.
     */
    public enum TabAlign  { LEFT, CENTER, RIGHT }

    public final String tag = "PageBackgroundActivity";

    public final String tabWatermark = "watermark";
    public final String tabPageColor = "pagecolor";
    public final String tabOutline = "outline";
    public final String tabPageOutline = "pageoutline";

    public LanguageChangeManager languageManager;
    public List<OnGetDataInterface> dataListeners;

    /**
     * Inflates the layout for the alignment, sets its text1 label and records that label for
     * relabelling on a locale change. The manager is created lazily here because indicators are
     * built in onCreate, before anything else uses it.
     */
    public final View createTabIndicator(TabAlign align,int stringId){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tabView = null;
        switch(align){
            case LEFT  : tabView = inflater.inflate(R.layout.cm_tab_left, null); break;
            case CENTER: tabView = inflater.inflate(R.layout.cm_tab_center, null); break;
            case RIGHT : tabView = inflater.inflate(R.layout.cm_tab_right, null); break;
        }

        TextView text = (TextView)tabView.findViewById(android.R.id.text1);
        text.setText(stringId);
        if(languageManager == null) {
            languageManager = new LanguageChangeManager();
        }
        // Registering the TextView with its string id lets languageManager reload the text later
        // without rebuilding the tab.
        languageManager.add(new LanguageChangeManager.LanguageItem(1,text,stringId));
        return tabView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.word_page_background);
        mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.PAGE_BACKGROUND);
        mActionBar.show();

        TabHost pageTab = (TabHost)findViewById(android.R.id.tabhost);
        pageTab.setup();

        Intent intent = getIntent();
        // Both extras default to 0 when absent. They are forwarded to most tab fragments through
        // the data Bundle.
        int fileType = intent.getIntExtra("key_filename", 0);
        int FileEXT = intent.getIntExtra("docExt", 0);

        Bundle data = new Bundle();
        data.putInt("docType", fileType);
        data.putInt("docExtType", FileEXT);

        TabManager tabMgr = new TabManager(this,pageTab,R.id.tabcontent);
        // Type 6 gets only the PageHwpBackgroundPageColor tab, in place of the watermark and
        // regular page-color tabs. The border and page-outline tabs below are added for every
        // type.
        if(fileType == 6) {
            tabMgr.addTab(pageTab.newTabSpec(tabPageColor).setIndicator(createTabIndicator(TabAlign.CENTER, R.string.dm_word_pagebackground_tab_page_color)), PageHwpBackgroundPageColor.class,data);
        } else {
            // The watermark tab appears only when the config flag allows it and the extension
            // extra is not 29. It is the only tab that gets no argument Bundle.
            if (B2BConfig.USE_WaterMarkTab() && FileEXT != 29) {
                tabMgr.addTab(pageTab.newTabSpec(tabWatermark).setIndicator(createTabIndicator(TabAlign.LEFT, R.string.dm_word_pagebackground_tab_watermark)), PageBackgroundWatermark.class,null);
            }
            tabMgr.addTab(pageTab.newTabSpec(tabPageColor).setIndicator(createTabIndicator(TabAlign.CENTER, R.string.dm_word_pagebackground_tab_page_color)), PageBackgroundPageColor.class,data);
        }

        // The order of the addTab calls fixes the tab order. When the watermark tab is left out,
        // the first tab shown has a CENTER indicator rather than a LEFT one.
        tabMgr.addTab(pageTab.newTabSpec(tabOutline).setIndicator(createTabIndicator(TabAlign.CENTER, R.string.dm_border)), PageBackgroundTextOutline.class,data);
        tabMgr.addTab(pageTab.newTabSpec(tabPageOutline).setIndicator(createTabIndicator(TabAlign.RIGHT, R.string.dm_word_pagebackground_tab_page_outline)), PageBackgroundPageOutline.class,data);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Created on the first attach. The list collects every attached fragment that implements
        // OnGetDataInterface, in attach order.
        if(dataListeners == null) {
            dataListeners = new ArrayList<OnGetDataInterface>();
        }

        if(fragment instanceof OnGetDataInterface) {
            dataListeners.add((OnGetDataInterface)fragment);
        }
    }

    @Override
    public void onLocaleChanged(int locale) {

        super.onLocaleChanged(locale);
        languageManager.onLocaleChanged();
    }

    /**
     * Contract for tab fragments: onSettingData is called when the user confirms, so each fragment
     * applies its own edits.
     */
    public interface OnGetDataInterface {
        public void onSettingData();
    }

    @Override
    public void onActionBarEvent(int param) {
        for(OnGetDataInterface data : dataListeners) {
            data.onSettingData();
        }
        finish();
    }
}
