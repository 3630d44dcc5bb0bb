/*
 * A one-method callback that receives an Android Context and Intent.
 */
package com.privenex.common.event;

import android.content.Context;
import android.content.Intent;

public interface FindByPositionListener {
    void isFindByPositionAction(Context context, Intent intent);
}
