/*
 * Keeps one shared print manager that builds a print job for the current document and starts it;
 * the PDF queries go to the last job built. A job is built only when the print flag from
 * CMModelDefine is on. Document type 5 gets the PDF adapter with the file path, type 2 the sheet
 * adapter and other types the document adapter. Text editing has its own entry point that builds
 * the text adapter.
 */
package com.privenex.polarisoffice6.print;

import android.app.Activity;

import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.print.google.GoogleDocumentPrintAdapter;
import com.privenex.polarisoffice6.print.google.GooglePdfPrintAdapter;
import com.privenex.polarisoffice6.print.google.GoogleSheetPrintAdapter;
import com.privenex.polarisoffice6.print.google.GoogleTextPrintAdapter;
import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;

public class OfficePrintManager implements EvEditConstants.EV_DOCTYPE {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static OfficePrintManager mInstance = null;

    /**
     * The last job built; the print methods start whatever job is present, which can be one from
     * an earlier call when no new job is built.
     */
    public OfficePrintJop printJob = null;

    static public OfficePrintManager getInstance() {
        if (mInstance == null) {
            mInstance = new OfficePrintManager();
        }
        return mInstance;
    }

    public boolean isPossibleMakePdf() {
        // Without a job, no PDF can be made.
        if(printJob == null)
            return false;

        return printJob.isPossibleMakePdf();
    }

    public void makePdf() {
        if(printJob == null)
            return;

        printJob.makePdf();
    }

    public void print(DocumentFragment fragment, int docType, String path) {

        if (CMModelDefine.CustomDialogFlags.USE_GOOGLE_PRINT()) {
            if(docType == 5)
                printJob = new GooglePdfPrintAdapter(docType, FileUtils.getFileName(path), path, fragment.getActivity());
            else if(docType == 2)
                printJob = new GoogleSheetPrintAdapter(docType, FileUtils.getFileName(path), fragment.getActivity());
            else
                printJob = new GoogleDocumentPrintAdapter(docType, FileUtils.getFileName(path), fragment.getActivity());
        }

        if(printJob != null)
            printJob.doPrint(fragment);
    }

    public void print(Activity activity, EditCtrl editCtrl, String path) {
        // The selection is reported before any job is built, even when no job results.
        B2BConfig.notifyPrintSelected();

        if (CMModelDefine.CustomDialogFlags.USE_GOOGLE_PRINT()) {
            printJob = new GoogleTextPrintAdapter(activity, editCtrl, FileUtils.getFileName(path));
        }

        if(printJob != null)
            printJob.doPrint(activity);
    }
}
