package com.privenex.office.docview.input;

public class InputIMEProc implements OnInputListener {
}
