package com.privenex.document.text.fragment;

/**
 * Type of TextEditorFragment.timerHandler, which nothing reads or sets; it holds no members.
 */
public final class InnerTimerHandler {
}
