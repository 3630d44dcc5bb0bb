package com.privenex.office.docview.inlineMenu;

public interface MoreInlineMenuDefine {
    interface MoreInlineMenuCmd { }
}
