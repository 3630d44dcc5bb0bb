package com.privenex.office.docview.input;

/**
 * A view that owns an IME processor and a hardware key processor.
 */
public interface IInputProc {
    InputIMEProc getIMEProc();

    InputOnKeyProc getInputOnKeyProc();
}
