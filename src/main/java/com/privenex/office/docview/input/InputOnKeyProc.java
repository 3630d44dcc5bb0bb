package com.privenex.office.docview.input;

public class InputOnKeyProc  {
}
