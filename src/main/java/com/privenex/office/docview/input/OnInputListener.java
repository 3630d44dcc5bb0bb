package com.privenex.office.docview.input;

public interface OnInputListener  {
}
