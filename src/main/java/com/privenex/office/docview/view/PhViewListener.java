package com.privenex.office.docview.view;

import android.graphics.Canvas;

public interface PhViewListener {
    /**
     * Told once, when the surface first has a size.
     */
    interface onSurfaceListener {
        void onSurfaceReady(int width, int height);
    }

    /**
     * Drawn by the surface overlay over the document.
     */
    interface OverlayDrawable {
        void onDraw(Canvas canvas);
    }
}
