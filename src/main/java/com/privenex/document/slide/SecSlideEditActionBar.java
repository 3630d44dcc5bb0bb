/*
 * Specializes the slide edit action bar by supplying its own menu and common edit bar types, and
 * resets the full-view button's accessibility text after a locale change.
 */
package com.privenex.document.slide;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.document.extention.actionbar.SecPhCommonEditActionBar;
import com.privenex.document.extention.actionbar.SecPhEditActionBarMenu;
import com.privenex.polarisoffice6.R;

public class SecSlideEditActionBar extends SlideEditActionBar
{
    public SecSlideEditActionBar(PPTMainFragment pptMainFragment, ActionBarDefine.onActionBarListener listener, String userActionBar)
    {
        super(pptMainFragment, listener, userActionBar);
    }

    @Override
    public PhViewActionBarMenu getActionBarMenu(View view)
    {
        // Builds a new menu on each call, wiring the base fragment and the bar's menu listener
        // into it.
        return new SecPhEditActionBarMenu(mBaseFragment, view, mActionBarMenuListener);
    }

    @Override
    public PhCommonEditActionBar getPhCommonEditActionBar(PPTMainFragment fragment)
    {
        // The fragment is passed as both of the first two arguments, and this bar as the third.
        return new SecPhCommonEditActionBar(fragment, fragment, this);
    }

    @Override
    public void onLocaleChanged(int locale)
    {
        super.onLocaleChanged(locale);
        // Runs after the base locale handling, so this description replaces any the base set on
        // the button.
        mIbFullView.setContentDescription(mBaseActivity.getString(R.string.dm_slide_show));
    }

}
