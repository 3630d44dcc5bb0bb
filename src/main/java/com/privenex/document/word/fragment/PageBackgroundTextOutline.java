/*
 * Outline settings for text or paragraphs, built on the same base as the page outline. Its target
 * starts as PARAGRAPH, its default option Rect uses 4 horizontally and 1 vertically, and it adds
 * an apply-to radio group that switches the target between TEXT and PARAGRAPH through setApplyTo.
 * initLayout runs the base setup, hides the shadow option for docType 6 or docExtType 29, then
 * builds the group; onSettingData passes mOutLineData to setOutline.
 */
package com.privenex.document.word.fragment;

import android.graphics.Rect;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.polarisoffice6.R;

public class PageBackgroundTextOutline extends PageBackgroundOutline implements PageBackgroundActivity.OnGetDataInterface {

    public final int defaultHorizontalValue = 4;
    public final int defaultVerticalValue = 1;

    protected RadioGroup mApplyToGroup;
    /**
     * Parallel to applyToTextIds. The heading anchor and outline_apply_to_text both get the same
     * applies-to string.
     */
    public int[] applyToIds = { R.id.anchor_pagebackground_apply_to, // 0
            R.id.outline_apply_to_text, // 1
            R.id.apply_to_doc_text, // 2
            R.id.apply_to_doc_short }; // 3

    public int[] applyToTextIds = {
    		R.string.dm_word_pagebackground_outline_applies_to,
            R.string.dm_word_pagebackground_outline_applies_to,
    		R.string.dm_text,
            R.string.dm_paragraph };

    @Override
    public PageBackgroundAPI.OUTLINE_TYPE getOutLineDataSelector() {
        return PageBackgroundAPI.OUTLINE_TYPE.PARAGRAPH;
    }

    @Override
    public Rect getDefaultOptionValue() {
        // Left and right get 4, top and bottom get 1.
        return new Rect(defaultHorizontalValue, defaultVerticalValue, defaultHorizontalValue, defaultVerticalValue);
    }

    public void initApplyToGroup() {
        mView.findViewById(R.id.apply_to_layout).setVisibility(View.VISIBLE);
        // 문단에 적용
        setApplyTo(PageBackgroundAPI.OUTLINE_TYPE.PARAGRAPH);

        mApplyToGroup = (RadioGroup)mView.findViewById(R.id.apply_to_group);
        // Checked before the listener is attached, so this first check does not trigger it.
        mApplyToGroup.check(R.id.apply_to_doc_short);

        mApplyToGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ((View) group.findViewById(checkedId)).playSoundEffect(SoundEffectConstants.CLICK);
                // Any other checked ID leaves the target unchanged.
                if (checkedId == R.id.apply_to_doc_text) {
                    setApplyTo(PageBackgroundAPI.OUTLINE_TYPE.TEXT);
                } else if (checkedId == R.id.apply_to_doc_short) {
                    setApplyTo(PageBackgroundAPI.OUTLINE_TYPE.PARAGRAPH);
                }
            }
        });
    }

    @Override
    public void initLayout() {
        super.initLayout();
        final int nDocType = getArguments().getInt("docType");
        final int nDocExtType = getArguments().getInt("docExtType");

        if( nDocType  == 6 || nDocExtType  == 29)
            ((RadioButton)mView.findViewById(R.id.page_outline_settings_shadow)).setVisibility(View.GONE);

        initApplyToGroup();
    }

    @Override
    public void initResourceLayout() {
        // Sets this fragment's apply-to texts before the base class sets its own.
        setTextResource( mView, applyToIds, applyToTextIds );
        super.initResourceLayout();
    }

    @Override
    public void onSettingData() {
        PageBackgroundAPI.getInstance().setOutline(mOutLineData);
    }
}
