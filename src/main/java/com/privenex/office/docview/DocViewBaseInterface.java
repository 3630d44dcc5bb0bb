package com.privenex.office.docview;

public interface DocViewBaseInterface {
    interface DocViewDrawInterface { }
    interface onEditCallback { }
    interface DocumentFileFunction { }
}
