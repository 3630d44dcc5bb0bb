package com.privenex.office.docview.theme;

public class RectangleControlSet {
    public enum RECTANGLE_CONTROL_THEME { IMG_MAGNETIC_NORMAL }
}
