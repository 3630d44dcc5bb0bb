package com.privenex.office.docview.inlineMenu;

/**
 * Groups the command sets of the "more" inline menu.
 */
public interface MoreInlineMenuDefine {
    interface MoreInlineMenuCmd {
    }
}
