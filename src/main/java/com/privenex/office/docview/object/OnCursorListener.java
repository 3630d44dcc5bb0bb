package com.privenex.office.docview.object;

import android.graphics.Point;

import com.privenex.office.evengine.EV;

/**
 * The selection and caret state of the object processor.
 */
public interface OnCursorListener {
    void setObjectInfo(EV.EDITOR_OBJECT_POINTARRAY obj);

    int getObjectType();

    PhObjectDefine.OBJECT_INFO getObjectInfo();

    PhObjectDefine.OBJECT_MULTI_INFO getMultiInfo();

    Point getObjectSize();

    int getRotateAngle();

    /**
     * While the text cursor is shown, object frames and selection handles are not drawn.
     */
    void setCursor(boolean isCursor);
}
