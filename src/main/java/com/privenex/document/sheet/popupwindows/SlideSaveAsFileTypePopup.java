/*
 * Supplies the save-as formats for slide documents, choosing the extensions from the slide type
 * given at construction, and swaps in slide-specific drawables for the left, center and right
 * segment buttons.
 */
package com.privenex.document.sheet.popupwindows;

import android.content.Context;

import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.popupwindow.SaveAsFileTypePopup;

import java.util.ArrayList;
import java.util.Arrays;

public class SlideSaveAsFileTypePopup extends SaveAsFileTypePopup {

    public interface SlideSaveAsType{
        public static final int SLIDE_PPT = 1;
        public static final int SLIDE_PPTX = 2;
    }

    public int slideType;

    public SlideSaveAsFileTypePopup(Context context, int slideType) {
       super(context);

        this.slideType = slideType;
        mBtnMultiLeftRes     = R.drawable.btn_multi_left_selector_slide;
        mBtnMultiRightRes    = R.drawable.btn_multi_right_selector_slide;
        mBtnMultiCenterRes      = R.drawable.btn_multi_center_selector_slide;

    }

    @Override
    public ArrayList<String> onSaveTypeList() {

        String[] extList = null;

        // PPT gives "pdf" and "pps", and PPTX gives "pdf" and "ppsx". Any other slide type returns
        // null instead of a list.
        switch(slideType){

            case SlideSaveAsType.SLIDE_PPT:
                extList = new String[] { 	"pdf",
                                            "pps" };
                break;
            case SlideSaveAsType.SLIDE_PPTX:
                extList = new String[] { 	"pdf",
                                            "ppsx" };
                break;
            default:
                return null;

        }

        // Arrays.asList is fixed-size, so it is copied into a new ArrayList that the caller can
        // add to or remove from.
        return new ArrayList<String>(Arrays.asList(extList));
    }


}
