package com.privenex.office.docview.gesture;

import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;

/**
 * A document gesture processor: it gets the inline menu it shows and the object processor that
 * draws and hit-tests the selection.
 */
public interface DocumentGesture {
    void setExtention(MainInlineMenu inlineMenu);

    void setExtension(BaseObjectProc objectProc);

    void updateConfigInfo();
}
