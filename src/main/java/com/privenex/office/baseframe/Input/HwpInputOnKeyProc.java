package com.privenex.office.baseframe.Input;

public class HwpInputOnKeyProc extends com.privenex.office.docview.input.InputOnKeyProc {
}
