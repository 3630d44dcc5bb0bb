package com.privenex.office.docview.object;

public abstract class PhObjectProc  {
}
