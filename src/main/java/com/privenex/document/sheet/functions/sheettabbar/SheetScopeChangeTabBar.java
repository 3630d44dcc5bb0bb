/*
 * A tab bar that only switches the engine between sheets. It rebuilds as soon as it is created,
 * never adds an insert button and always reports edit mode. It takes the pivot-table flag from its
 * constructor.
 */
package com.privenex.document.sheet.functions.sheettabbar;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.engine.api.edit.EditAPI;

public class SheetScopeChangeTabBar extends BaseSheetTabBar {

    /**
     * When true, constructSheetbar marks every tab as locked and skips the add button.
     */
    public boolean pivotInDoc;

    public SheetScopeChangeTabBar(Activity activity, SurfaceView surfaceView, boolean pivot) {
        super(activity, surfaceView);
        pivotInDoc = pivot;
        constructSheetbar();
    }

    @Override
    public void setSheetButtonListener(LinearLayout sheetButton) {
        // 시트 탭 이벤트 설정
        sheetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                // The tag holds the 0-based sheet position, and the engine's page numbers start at
                // 1, so position 0 moves to page 1.
                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, position + 1);
            }
        });
    }

    @Override
    public boolean isPivotTableInDoc() {
        return pivotInDoc;
    }

    /* **********************************************************************
     * Sheet tab 탭 삽입은 하지 않음.
     * ********************************************************************* */
    @Override
    public void addSheetButton(boolean bInsertOuter, int lastTabWidth) {
    }

    @Override
    public boolean isViewMode() {
        return false;
    }

}
