package com.privenex.document.text.main;

/**
 * Type of TextEditorActivity.mEditorComponent, which nothing reads or sets; it holds no members.
 */
public final class EditorComponent {
}
