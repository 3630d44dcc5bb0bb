package com.privenex.office.viewer;

import com.privenex.office.PhBaseDefine;

/**
 * The state a document screen reports about itself.
 */
public interface DocumentFunction {
    PhBaseDefine.PhActionMode getActionMode();

    boolean isViewMode();

    boolean isReflowText();
}
