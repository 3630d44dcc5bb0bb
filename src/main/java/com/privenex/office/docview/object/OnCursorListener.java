package com.privenex.office.docview.object;

public interface OnCursorListener  {
}
