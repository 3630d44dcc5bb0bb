/*
 * Supplies the save-as format choices for a PDF and swaps in PDF-styled backgrounds for the
 * popup's left, right and centre multi buttons. onSaveTypeList offers image formats only, jpg
 * first and then png.
 */
package com.privenex.document.pdf;

import android.content.Context;

import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.popupwindow.SaveAsFileTypePopup;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * PDF 문서용 다른 이름으로 저장 파일 형식 팝업.
 * PDF에서는 png, jpg만 반환한다.
 */

public class PdfSaveAsFileTypePopup extends SaveAsFileTypePopup {

    public PdfSaveAsFileTypePopup(Context context) {
        super(context);
        mBtnMultiLeftRes	= R.drawable.btn_multi_left_selector_pdf;
        mBtnMultiRightRes	= R.drawable.btn_multi_right_selector_pdf;
        mBtnMultiCenterRes	= R.drawable.btn_multi_center_selector_pdf;
    }

    @Override
    public ArrayList<String> onSaveTypeList() {
        // The list order follows this array. Wrapping Arrays.asList in a new ArrayList gives
        // callers a list they can resize.
        final String[] SAVE_AS_FILE_TYPE = {"jpg", "png"};

        return new ArrayList<String>(Arrays.asList(SAVE_AS_FILE_TYPE));
    }
}
