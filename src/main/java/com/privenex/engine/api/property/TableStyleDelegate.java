package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;

public class TableStyleDelegate extends BaseEngineAPI {

    /**
     * Command 1 applies the style id, command 2 the option flags (header row, total row, banded
     * rows, first column).
     */
    public final void setTableStyle(int nCommand, int nStyleId, int nAttribute) {
        mEvInterface.ISetTableStyleInfo(nCommand, nStyleId, nAttribute);
    }

    /** Command 0 takes the style off the table. */
    public final void resetTableStyle() {
        mEvInterface.ISetTableStyleInfo(0, 0, 0);
    }
}
