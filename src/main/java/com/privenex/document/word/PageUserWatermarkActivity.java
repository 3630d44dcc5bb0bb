/*
 * Lets the user choose no watermark, a text watermark or an image watermark, showing the matching
 * editor fragment below a radio group. onCreate builds the layout and action bar, registers the
 * fragments with FragmentChangeManager, labels the options and preselects the choice passed in the
 * intent. Radio changes swap the shown fragment, or detach it for the none option. On the action
 * bar event, the current fragment, if it implements OnFinishDataListener, writes its result into
 * the returned intent; with no fragment shown, the result records selector 0.
 */
package com.privenex.document.word;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.word.fragment.PageBackgroundImageWatermark;
import com.privenex.document.word.fragment.PageBackgroundInterface;
import com.privenex.document.word.fragment.PageBackgroundTextWatermark;
import com.privenex.document.word.functions.FragmentChangeManager;
import com.privenex.document.word.functions.LanguageChangeManager;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class PageUserWatermarkActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT
                                                                        ,LanguageChangeManager.ATTRIBUTE_TYPE
                                                                        ,RadioGroup.OnCheckedChangeListener
                                                                        ,PageBackgroundInterface.PAGE_BG_WATERMARK_USER_RESULT
                                                                        ,PageBackgroundInterface.EV_WATERMARK_TYPE
                                                                        ,PhTitleViewActionBar.ActionItemListener {
    
    /**
     * Keys for FragmentChangeManager. tagNone is never registered, because the none option
     * detaches the current fragment instead.
     */
    public final String tagNone = "none";
    public final String tagText = "text";
    public final String tagImage = "image";
    
    public RadioGroup radioGroup;
    
    /**
     * Runs parallel to optionLabels: index i pairs a radio button id with its label string.
     */
    public int[] optionIds = {
            R.id.user_none,
            R.id.user_text,
            R.id.user_image
    };
    public int[] optionLabels = {
            R.string.dm_none,
            R.string.dm_word_page_background_text_watermark,
            R.string.dm_word_page_background_image_watermark        
    };
    
    protected LanguageChangeManager mLanguageManager;
    
    public FragmentChangeManager fragmentChangeManager; 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lollipop MR1 이상에서는 테마를 액티비티에서 지정
        if(Utils.isAboveLOLLIPOPMR1()){
            setTheme(android.R.style.Theme_Black_NoTitleBar);
        }
        
        setContentView(R.layout.word_page_background_user_watermark);

        fragmentChangeManager = new FragmentChangeManager(this, R.id.content);
        mLanguageManager = new LanguageChangeManager();
        
        // ActionBar 설정
        mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.PAGE_USER_WATERMARK);
        mActionBar.show();
        
        // Order matters: initWatermarkView must find radioGroup and attach its listener before
        // restoreWatermarkSelection checks a button. That way the check fires onCheckedChanged and
        // shows the matching fragment.
        initWatermarkView();
        registerLanguageItems();
        restoreWatermarkSelection();
        
    }
    
    private void registerLanguageItems(){
        for(int i = 0; i < optionIds.length; i++){
            TextView title = (TextView)findViewById(optionIds[i]);
            int titleString = optionLabels[i];
            LanguageChangeManager.LanguageItem item = new LanguageChangeManager.LanguageItem(1, title, titleString);
            mLanguageManager.add(item);
        }
    }
    
    @Override
    public void finish(){
        super.finish();
    }
    
    public final void initWatermarkView() {
        radioGroup = (RadioGroup)findViewById(R.id.user_watermark_group);        
        radioGroup.setOnCheckedChangeListener(this);
        
        // Only the text fragment is registered unconditionally. The image fragment is registered
        // only when gallery or camera is available, matching the visibility of the image option.
        fragmentChangeManager.addFragment(tagText, PageBackgroundTextWatermark.class, null);

        RadioButton userImage = (RadioButton)findViewById(R.id.user_image);
        // 갤러리와 카메라가 모두 없는 제품에서는 기능 사용 막기
        if(CMModelDefine.CustomDialogFlags.USE_Gallery() || CMModelDefine.CustomDialogFlags.USE_Camera() ){
            userImage.setVisibility(View.VISIBLE);
            fragmentChangeManager.addFragment(tagImage, PageBackgroundImageWatermark.class, null);
        }else {
            userImage.setVisibility(View.GONE);
        }
    }
    
    /**
     * Indexes WATERMARK_TYPE.values() with the WATER_MARK_SELECTOR extra, so the extra must be a
     * valid ordinal. A missing key reads as 0, which selects the first constant.
     */
    private void restoreWatermarkSelection(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        
        int delivery = bundle.getInt("WATER_MARK_SELECTOR");
        PageBackgroundAPI.WATERMARK_TYPE selected = PageBackgroundAPI.WATERMARK_TYPE.values()[delivery];
        
        // When the image option is hidden, a stored IMAGE selection falls back to NONE, so the
        // hidden button is never checked.
        if(!CMModelDefine.CustomDialogFlags.USE_Gallery() && !CMModelDefine.CustomDialogFlags.USE_Camera() ){
            selected = selected == PageBackgroundAPI.WATERMARK_TYPE.IMAGE ? PageBackgroundAPI.WATERMARK_TYPE.NONE : selected;
        }
        
        switch(selected){
        
        // NONE checks no button, so the radio group stays as the layout defines it and no fragment
        // is shown.
        case NONE:      
            break;
        case TEXT:
            radioGroup.check(R.id.user_text);
            break;
            
        case IMAGE:
            radioGroup.check(R.id.user_image);
            break;
        }
        
    }
    

    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        
        if(checkedId == R.id.user_none){
            fragmentChangeManager.onFragmentDetacth();
        }else if(checkedId == R.id.user_text){
            fragmentChangeManager.onFragmentChanged(tagText);
        }else if(checkedId == R.id.user_image){
            fragmentChangeManager.onFragmentChanged(tagImage);
        }
        
    }

    @Override
    public void onActionBarEvent(int param) {
        Intent intent = new Intent();
        Fragment fragment = fragmentChangeManager.getCurrentFragment();
        
        if(fragment != null) {
            if(fragment instanceof OnFinishDataListener) {
                ((OnFinishDataListener)fragment).onFinishData(intent);
            }
        }else {
            intent.putExtra("watermark_selector", 0);
        }
        
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLocaleChanged(int locale) {
        super.onLocaleChanged(locale);
        mLanguageManager.onLocaleChanged();
    }
    
    /**
     * Implemented by the watermark fragments to fill the result intent when the user confirms.
     */
    public interface OnFinishDataListener {
        public void onFinishData(Intent intent);
    }
}
