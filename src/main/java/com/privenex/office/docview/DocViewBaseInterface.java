package com.privenex.office.docview;

/**
 * The listener and function types of the embeddable DocView.
 */
public interface DocViewBaseInterface {

    /**
     * Told about the document DocView opens and draws.
     */
    interface DocViewDrawInterface {
        void onLoadComplete(int result);

        void onLoadFail(int error);

        void onDrawDocument();
    }

    /**
     * Receives the edit callbacks of the DocView's editing functions.
     */
    interface onEditCallback {
    }

    /**
     * Opens and closes the DocView's document with the engine.
     */
    interface DocumentFileFunction {
    }
}
