package com.privenex.office.sheet;

import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;

/**
 * What the sheet editor offers to the key handler and the sheet object processor.
 */
public interface SheetEditorFunction {
    EvBaseView getScreenView();

    SheetAPI.SheetInfo getCurrentSheetInfo();

    boolean IsEditTextMode();

    boolean IsSelectionFunctionMode();

    void onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd cmd);

    void dismissFilterPopup();

    boolean getFilterProcessing();
}
