/*
 * Runs document export. onStart builds an intent describing the open document and shows it as an
 * activity or, on tablets, as a dialog, both under request code 29. onResult takes the chosen file
 * name, marks the document info as saving and exporting, locks the orientation, shows a
 * cancellable progress view and starts the engine write.
 */
package com.privenex.document.function;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

public class PhExportView implements PhFuntionable {

    protected Activity mBaseActivity;
    protected DocumentFragment mBaseFragment;
    protected PhDocViewInfo mDocInfo;

    public PhExportView(DocumentFragment docFragment) {
        mBaseFragment = docFragment;
        mBaseActivity = mBaseFragment.getActivity();
        mDocInfo = mBaseFragment.getDocInfo();
    }

    /**
     * Export 대화 상자에서 생성한 파일명을 결과로 받는다.
     */
    @Override
    public void onResult(Intent intent) {

        // These flags are set before the engine call, so save handling can tell an export to a new
        // path from an ordinary save.
        mDocInfo.setSaving(true);

        mDocInfo.setExport(true);

        String filePathName = intent.getStringExtra("key_new_file");

        mDocInfo.setExportPath(filePathName);

        // Lock the orientation while exporting
        Utils.setOrientationLock(mBaseActivity, true);

        mBaseFragment.onProgress(ProgressViewType.PDF_EXPORT, mDocInfo, cancelListener);

        // Pen drawings are included by passing 2 as the last argument instead of 0. Library mode
        // uses the PDF export call, with a one-element result array; otherwise the document is
        // saved to the new path.
        boolean bSaveDraw = intent.getBooleanExtra("key_save_include_pendraw", false);
        if(B2BConfig.isLibraryMode){
            int[] result = new int[1];
            EvInterface.getInterface().IExportPDF(filePathName,0, result, 2,(bSaveDraw)?2:0);
        }else{
            EvInterface.getInterface().ISaveDocument(filePathName, (bSaveDraw) ? 2 : 0);
        }
    }

    @Override
    public boolean onStart(Object... param) {

        int save_doc_type = mDocInfo.getSaveDocType();
        Intent i = null;

        // A custom export activity from the SDK is tried first, and getExportIntent is used only
        // when none was returned.
        if (B2BConfig.USE_UserCustomExportPDF()) {

            IUserCustomActivity sdkActivity = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity;

            i = sdkActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.PDFEXPORT);

        }

        if (i == null) {

            i = getExportIntent();

        }

        // The extension type, current path and save content type go with the intent in both
        // display modes.
        i.putExtra("key_filename", mDocInfo.getDocExtType());

        i.putExtra("key_current_file", mDocInfo.getOpenPath());

        i.putExtra("key_content_mode", save_doc_type);

        // Phone or custom activity: start the export activity
        if (Utils.isPhone(mBaseActivity) || B2BConfig.USE_UserCustomExportPDF()) {
            // Phones and custom activities get a full activity; otherwise the export dialog is
            // shown with the same intent and request code.
            mBaseFragment.startActivityForResult(i, 29);
        }
        // Tablet: show the export dialog
        else {
            mBaseFragment.onDialogWithIntent(DialogViewType.EXPORT, i, 29, "export");
        }

        return true;
    }

    @Override
    public void onFinalize() {

    }

    public Intent getExportIntent() {
        return null;
    }

    /**
     * export dialog cancel listener
     */
    public PhBaseDialog.DialogCancelListener cancelListener = new PhBaseDialog.DialogCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling the export progress only asks the fragment to change its screen; onResult
            // has already started the engine call.
            mBaseFragment.changeScreen();
        }
    };
}
