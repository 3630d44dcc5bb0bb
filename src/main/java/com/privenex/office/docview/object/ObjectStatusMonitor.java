package com.privenex.office.docview.object;

public class ObjectStatusMonitor {
    public interface OnRectChangedListener { }
}
