package com.privenex.office.docview.gesture;

public class EvBaseGestureProc implements DocumentGesture {
}
