/*
 * Declares the callback through which gesture and view events reach a handler. Each event is named
 * by one of the int constants in msg and is delivered through the single method onActivityMsgProc.
 * That method carries four int slots and an untyped Object, so one signature can serve every
 * message id. Implementers dispatch on nMsgId by comparing it with these constants.
 */
package com.privenex.office.docview.view;

public interface EvGestureCallback {
    /**
     * Message ids, implicitly public static final. The values are sparse and not in declaration
     * order (2, 6, 8 and 10 are among the unused numbers). They suit a switch but not array
     * indexing or loop bounds. A new id must not reuse an existing value, or two messages become
     * indistinguishable to every switch.
     */
    public interface msg {
        int eOnContextMenu                  = 0;
        int eOnSheetEditFocus               = 1;
        int eOnMainViewTouched              = 3;
        int eOnLongPress                    = 4;
        int eOnSurfaceChanged               = 5;
        int eOnDictionary                   = 7;
        int eOnShowIme                      = 9;
        int eOnCommitText                   = 11;
        int eOnBeforeSurfaceChanged         = 12;
        int eOnSingleDataChart              = 13;
        int eOnDoubleDataChart              = 14;
        int eOnMoreMemo                     = 15;
        int eOnMoreFormatCopy               = 16;
        int eOnMoreFormatPaste              = 17;
        int eOnMoreDeleteCell               = 18;
        int eOnMoreRowHeight                = 19;
        int eOnMoreColumWidth               = 20;
        int eOnMoreAutoWidth                = 21;
        int eOnMoreAutoHeight               = 22;
        int eOnMoreHideColum                = 23;
        int eOnMoreHideRow                  = 24;
        int eOnMoreMerge                    = 25;
        int eOnMoreDistributeRows           = 26;
        int eOnMoreDistributeCols           = 27;
        int eOnMoreSelectAll                = 28;
        int eOnMoreSplit                    = 29;
        int eOnMoreClear                    = 30;
        int eOnMoreSelectColumns            = 31;
        int eOnMoreSelectRows               = 32;
        int eOnMoreReplaceImage             = 33;
        int eOnMoreResizeImage              = 34;
        int eOnMoreUnHideColum              = 35; 
        int eOnMoreUnHideRow                = 36;
        int eOnMoreRotateImage              = 37;
        int eOnMoreGroup                    = 38;
        int eOnMoreUnGroup                  = 39;
        int eOnMoreInsertCells              = 40;
        int eOnMoreMask                     = 41;
        int eOnMoreTTS                      = 42;
        int eOnFling                        = 45;
        int eOnMoreSheetHyperlink           = 46;
        int eOnSheetKey                     = 47;
        int eOnProcessShortCutKey           = 48;
        int eOnMoveFocusToActionbar         = 49;
        int eOnMoreConditionalFormat        = 50;
        int eOnSheetEditTextBox             = 51;
        int eOnAniMation                    = 53;
        int eOnMoreHideMemo                 = 54;
        int eOnBeforeInsertShapes           = 55;
        int eOnMoreChartDataRange           = 56;
        int eOnInsertShapes                 = 57;
        int eOnInfraPenCustomColor          = 58;
        /**
         * Declared before eOnMoreFormatDelete yet numbered one higher, so ordering by value
         * differs from ordering in the source.
         */
        int eOnEditAniMation                = 61;
        int eOnMoreFormatDelete             = 60;
        int eOnSetActionBarFocus            = 62;
        int eOnSendDictionaryMessage        = 63;
        int eOnIsShownDictionaryPanel       = 64;
        int eOnGestureHyperLink             = 65;
        int eOnShowObjectView               = 66;
        
        int eOnGetVideoStatus               = 67;
        int eOnPlayVideo                    = 68;
        int eOnSetVideoStatus               = 69;
        int eOnSheetSkipSurfaceChanged      = 70;
        
        int eOnGenericMotion                = 71;
        int eOnRequestPenChange             = 73;
        int eOnDrawingCancel                = 74;
    }

    /**
     * Single entry point for every msg id; which of the int arguments and pVoid are meaningful,
     * and what the returned int means, is left to each implementation.
     */
    int onActivityMsgProc(int nMsgId, int lParam, int wParam, int lAdditional, int dAdditional, Object pVoid);
}
