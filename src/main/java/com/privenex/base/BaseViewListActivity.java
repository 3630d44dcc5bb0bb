package com.privenex.base;

/**
 * List activity base of the office's list screens that show their own view action bar.
 */
public abstract class BaseViewListActivity extends BaseListActivity {
}
