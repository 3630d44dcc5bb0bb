package com.privenex.office.docview.gesture;

/**
 * States and limits shared by the document gesture processors.
 */
public class CommonGesture {

    /**
     * Where a gesture is: touched, dragging, double tapped, pinch zooming (CHANGE_SCALE_DOWN
     * while a pen gesture is still deciding between zoom and panning).
     */
    public enum GestureEvent {
        NONE,
        DOWN,
        DRAG,
        LATE_DRAG,
        DOUBLE_TAP,
        CHANGE_SCALE_DOWN,
        CHANGE_SCALE,
        CHANGE_SCALE_END,
        PEN_SCALE,
        PEN_PANNING
    }

    /**
     * Fling limits in pixels and pixels per second.
     */
    public enum FLING {
        NORMAL_VELOCITY(1000),
        OVER_VELOCITY(3000),
        OVER_DISTANCE(100);

        private final int mValue;

        FLING(int value) {
            mValue = value;
        }

        public int GET() {
            return mValue;
        }
    }
}
