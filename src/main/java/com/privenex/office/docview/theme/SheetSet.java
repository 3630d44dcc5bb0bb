package com.privenex.office.docview.theme;

public class SheetSet {
    public enum SHEET_THEME { FUNCTION_ERROR_MORE_NORMAL,FUNCTION_ERROR_MORE_PRESSED }
}
