package com.privenex.office.baseframe.Input;

public class WordInputOnKeyProc extends com.privenex.office.docview.input.InputOnKeyProc {
}
