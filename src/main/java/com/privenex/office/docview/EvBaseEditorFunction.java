package com.privenex.office.docview;

public interface EvBaseEditorFunction extends EvBaseViewerFunction {
}
