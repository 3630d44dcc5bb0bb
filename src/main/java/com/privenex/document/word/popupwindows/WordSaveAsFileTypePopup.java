package com.privenex.document.word.popupwindows;

import android.content.Context;

import com.privenex.polarisoffice6.common.popupwindow.SaveAsFileTypePopup;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Export file type popup for word documents: pdf, or plain text. Uses the common button drawables
 * of the base class.
 */
public class WordSaveAsFileTypePopup extends SaveAsFileTypePopup {

    public WordSaveAsFileTypePopup(Context context) {
        super(context);
    }

    @Override
    public ArrayList<String> onSaveTypeList() {
        // pdf first, then txt; ExportFragment keeps a separate folder for each.
        final String[] SAVE_AS_FILE_TYPE = {"pdf", "txt"};

        return new ArrayList<String>(Arrays.asList(SAVE_AS_FILE_TYPE));
    }
}
