package com.privenex.office.sheet;

public interface SheetEditorFunction  {
}
