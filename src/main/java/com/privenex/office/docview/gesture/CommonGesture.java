package com.privenex.office.docview.gesture;

public class CommonGesture {
    public enum GestureEvent { NONE, DOWN, DRAG, LATE_DRAG, DOUBLE_TAP, CHANGE_SCALE, CHANGE_SCALE_DOWN, CHANGE_SCALE_END, PEN_PANNING, PEN_SCALE }
    public enum FLING { NORMAL_VELOCITY, OVER_VELOCITY, OVER_DISTANCE; public int GET() { return 0; } }
}
