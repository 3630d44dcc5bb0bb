package com.privenex.office.docview.gesture;

public class EvViewGestureProc extends EvBaseGestureProc {
}
