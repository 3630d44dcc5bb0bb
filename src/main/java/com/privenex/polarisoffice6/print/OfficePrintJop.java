package com.privenex.polarisoffice6.print;

import android.app.Activity;

import com.privenex.document.baseframe.DocumentFragment;

/**
 * One print job: it hands the document to the system print service from a document screen or
 * from the text editor, and can write the PDF the service prints from.
 */
public interface OfficePrintJop {
    void doPrint(DocumentFragment documentFragment);

    void doPrint(Activity activity);

    /**
     * Whether makePdf can run now (the job has its page range and output).
     */
    boolean isPossibleMakePdf();

    void makePdf();
}
