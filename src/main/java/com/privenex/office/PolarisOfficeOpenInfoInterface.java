package com.privenex.office;

import android.content.Intent;
import android.os.Handler;

/**
 * What an open document screen offers to the launcher and to the views inside it.
 */
public interface PolarisOfficeOpenInfoInterface {

    /**
     * A document screen driven by the engine.
     */
    interface OpenInfoInterface {
        PhDocViewInfo getDocInfo();

        void onActivityEvent(PhBaseDefine.ActivityMsg msg, int param1, int param2, int param3, int param4, Object... objects);

        void finishByMultipleLauncher(int type);
    }

    /**
     * The text editor screen.
     */
    interface TextOpenInfoInterface {
        void setResultSaves(Intent data, Handler handler);

        void fisnishbyMultipleLauncher(int type, Handler handler);
    }
}
