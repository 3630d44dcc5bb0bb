/*
 * Holds one adapter row's data, which MultiAdapter reads in getView: its ITEM_TYPE, text, icon
 * resource, ids, enable flag and right-button state. Constructors set most fields once; only
 * rightBtnState and dividerColor have setters. Fields are public, so callers can also write them
 * directly.
 */
package com.privenex.common;

public class MultiListItem {
    public MultiAdapter.ITEM_TYPE popoverType;
    /**
     * No constructor sets this, so it stays null until setRightBtnState; MultiAdapter shows null
     * as unchecked.
     */
    public MultiAdapter.STATE_RIGHT_BUTTON rightBtnState;
    public String text;
    public int itemId;
    public int buttonId;
    public int dividerColor;
    public boolean enable;

    public MultiListItem(MultiAdapter.ITEM_TYPE type, int nIcon, String text, int itemId, boolean mEnable) {
        this.popoverType = type;
        this.text = text;
        this.buttonId = nIcon;
        this.itemId = itemId;
        this.enable = mEnable;
    }

    /**
     * Same as the five-argument form, but enable is fixed to true.
     */
    public MultiListItem(MultiAdapter.ITEM_TYPE type, int nIcon, String text, int itemId) {
        this.enable = true;
        this.popoverType = type;
        this.text = text;
        this.itemId = itemId;
        this.buttonId = nIcon;
    }

    /**
     * Leaves buttonId at 0, so no icon resource is given.
     */
    public MultiListItem(MultiAdapter.ITEM_TYPE type, String text, int itemId) {

        this.popoverType = type;
        this.text = text;
        this.itemId = itemId;
        this.enable = true;
    }

    /**
     * Leaves itemId at 0, and sets dividerColor, which no other constructor does.
     */
    public MultiListItem(MultiAdapter.ITEM_TYPE type, String text, int nIcon, int dividerColor, boolean mEnable) {
        this.popoverType = type;
        this.text = text;
        this.buttonId = nIcon;
        this.dividerColor = dividerColor;
        this.enable = mEnable;
    }

    public int getButtonId() {
        return buttonId;
    }

    public int getDividerColor() {
        return this.dividerColor;
    }

    public int getItemId() {
        return itemId;
    }

    public MultiAdapter.ITEM_TYPE getPopoverType() {
        return popoverType;
    }

    public MultiAdapter.STATE_RIGHT_BUTTON getRightBtnState() {
        return rightBtnState;
    }

    public String getTextView() {
        return text;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON rightBtnState) {
        this.rightBtnState = rightBtnState;
    }
}
