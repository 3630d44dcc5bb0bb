/*
 * Overlay drawable that hands each draw pass to PhDocViewFunction.drawDebugMode, which tints the
 * whole canvas and labels it as debug mode.
 */
package com.privenex.document.function;

import android.graphics.Canvas;

import com.privenex.office.docview.view.PhViewListener;

public class DebugOverlay implements PhViewListener.OverlayDrawable{

    public final PhDocViewFunction function;

    public DebugOverlay(PhDocViewFunction function) {
        this.function = function;
    }

    @Override
    public void onDraw(Canvas canvas) {
        function.drawDebugMode(canvas);
    }
}
