package com.privenex.document.sheet.interfaces;

/**
 * Sheet constant groups. Callers use the values as literals, so only the group types are kept.
 */
public interface SheetEnum {
    interface SHEET_FUNCTION_LIST {
    }
}
