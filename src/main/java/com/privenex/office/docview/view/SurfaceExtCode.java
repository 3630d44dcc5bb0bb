package com.privenex.office.docview.view;

public class SurfaceExtCode  {
}
