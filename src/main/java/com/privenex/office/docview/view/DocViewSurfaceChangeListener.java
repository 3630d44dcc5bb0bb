package com.privenex.office.docview.view;

public interface DocViewSurfaceChangeListener  {
}
