/*
 * Handles a tap on one of eleven slide layout templates. It maps the tapped view to a template
 * number, then either opens a new presentation with that number or returns it to the caller, and
 * finishes in both cases.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.view.View;

import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;

public class SecSlideLayoutActivity extends SlideLayoutActivity
{
    @Override
    public void onClick(View v)
    {
        // Taps that arrive while the activity is finishing are ignored.
        if (isFinishing())
            return;

        // The selected flag blocks repeat taps: the first click marks the view, and later clicks
        // on it return early.
        if (v.isSelected())
            return;
        v.setSelected(true);

        // 선택탬플릿
        int iTemplateType = 0;

        if (v.getId() == R.id.slide_layout_template01)
            iTemplateType = 1;
        else if (v.getId() == R.id.slide_layout_template02)
            iTemplateType = 2;
        else if (v.getId() == R.id.slide_layout_template03)
            iTemplateType = 3;
        else if (v.getId() == R.id.slide_layout_template04)
            iTemplateType = 4;
        else if (v.getId() == R.id.slide_layout_template05)
            iTemplateType = 5;
        else if (v.getId() == R.id.slide_layout_template06)
            iTemplateType = 6;
        else if (v.getId() == R.id.slide_layout_template07)
            iTemplateType = 7;
        else if (v.getId() == R.id.slide_layout_template08)
            iTemplateType = 8;
        else if (v.getId() == R.id.slide_layout_template09)
            iTemplateType = 9;
        else if (v.getId() == R.id.slide_layout_template10)
            iTemplateType = 10;
        else if (v.getId() == R.id.slide_layout_template11)
            iTemplateType = 11;

        // A new document without fragment dialogs opens PPTActivity directly with INTCMD 1 and the
        // template under key_ppt_template; otherwise the template goes back as TEMPLATE_TYPE.
        if (mbNewDocument && CMModelDefine.CustomDialogFlags.USE_FRAGMENT() == false)
        {
            Intent intent = new Intent(SecSlideLayoutActivity.this, PPTActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("INTCMD", 1);
            intent.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
            intent.putExtra("key_ppt_template", iTemplateType);

            startActivity(intent);
            // Together with the no-animation flag, this suppresses the transition animation.
            overridePendingTransition(0, 0);
        }
        else
        {
            // Reuses the launching intent as the result, so its existing extras go back too;
            // key_filename is written back with its own value.
            Intent intent = getIntent();
            intent.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
            intent.putExtra("TEMPLATE_TYPE", iTemplateType);
            setResult(RESULT_OK, intent);

        }
        // Reached from both branches, so the picker always closes after a valid tap.
        finish();

    }
}
