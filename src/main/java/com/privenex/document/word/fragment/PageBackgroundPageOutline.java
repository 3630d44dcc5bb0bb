/*
 * Page-wide outline settings: it picks PAGE as the outline target and a default option Rect of 24
 * on every side, hides the shadow option for docType 6 or docExtType 29, and on onSettingData
 * passes the base class's mOutLineData to PageBackgroundAPI.setOutline.
 */
package com.privenex.document.word.fragment;

import android.graphics.Rect;
import android.view.View;
import android.widget.RadioButton;

import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.polarisoffice6.R;

public class PageBackgroundPageOutline extends PageBackgroundOutline implements PageBackgroundActivity.OnGetDataInterface {

    public final int defaultHorizontalValue = 24;
    public final int defaultVerticalValue = 24;

    @Override
    public PageBackgroundAPI.OUTLINE_TYPE getOutLineDataSelector() {
        return PageBackgroundAPI.OUTLINE_TYPE.PAGE;
    }

    @Override
    public Rect getDefaultOptionValue() {
        // Rect order is left, top, right, bottom, so the horizontal default fills left and right
        // and the vertical default fills top and bottom.
        return new Rect(defaultHorizontalValue, defaultVerticalValue, defaultHorizontalValue, defaultVerticalValue);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        final int nDocType = getArguments().getInt("docType");
        final int nDocExtType = getArguments().getInt("docExtType");

        if( nDocType  == 6 || nDocExtType  == 29)
            ((RadioButton)mView.findViewById(R.id.page_outline_settings_shadow)).setVisibility(View.GONE);
    }

    @Override
    public void onSettingData() {
        PageBackgroundAPI.getInstance().setOutline(mOutLineData);
    }
}
