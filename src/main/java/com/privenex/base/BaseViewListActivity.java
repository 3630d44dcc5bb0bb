package com.privenex.base;

import com.privenex.document.extension.actionbar.ActionTitleBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;

/**
 * List activity base of the office's list screens. A screen shows either a view action bar, which
 * follows orientation changes, or a plain title bar.
 */
public abstract class BaseViewListActivity extends BaseListActivity {

    protected PhViewActionBar mActionBar;
    protected ActionTitleBar mActionTitleBar;

    @Override
    public void onOrientationChanged(int orientation) {
        if (mActionBar != null)
            mActionBar.onOrientationChanged(orientation);

        super.onOrientationChanged(orientation);
    }
}
