package com.privenex.office.docview.view;

public interface PhViewListener {
    interface onSurfaceListener { }
    interface OverlayDrawable { }
}
