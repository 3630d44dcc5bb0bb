/*
 * Turns an incoming open or create request into a local file path and hands it to the activity for
 * that document type, then closes itself. onCreate sets the shared path roots on CMDefine and
 * starts the engine. It then needs at least one storage area with free space, resolves the path
 * with getOpenFilePath (copying shared content to a local file if needed) and checks access.
 * checkUnsavedAndOpen then may ask to discard the document already open, checkLicenseAndOpen may
 * wait for an asynchronous license result on licenseHandler, and handleIntent goes either to the
 * template picker (whose result returns through onActivityResult) or straight to openDocument. The
 * fields filePath, newFilePath, intCmd and autoSaveTest carry state between these steps, and the
 * two dialog fields are dismissed in onDestroy.
 */
package com.privenex.polarisoffice6;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.privenex.base.BaseActivity;
import com.privenex.base.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.hwp.HwpActivity;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.pdf.SecPdfEditFragment;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.slide.SecSlideLayoutActivity;
import com.privenex.document.slide.SecSlideShowActivity;
import com.privenex.document.text.TextOpenFileList;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.document.text.fragment.TextEditorFragment;
import com.privenex.document.viewer.ImageActivity;
import com.privenex.document.viewer.RtfActivity;
import com.privenex.document.viewer.ViewerActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.license.OfficeLicenseManager;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OfficeLauncher extends BaseActivity {

    private static final String LOG_CAT = "OfficeLauncher";
    /**
     * Only this request code is checked in onRequestPermissionsResult; results for any other code
     * fall through to opening the document.
     */
    private static final int REQUEST_PERMISSION_CODE = 100;

    /**
     * newFilePath holds the "key_new_file" extra and filePath the path resolved in onCreate;
     * filePath is replaced by the template result in onActivityResult, and intCmd there switches
     * between 1 (blank new file) and 2 (chosen template).
     */
    public String newFilePath = null;
    public String filePath = null;
    public int intCmd = -1;
    /**
     * Only the value 4 has an effect: openDocument forwards it and resets a runtime preference;
     * any other value is sent on as 0.
     */
    public int autoSaveTest = -1;

    public AlertDialog dialog;
    public AlertDialog previousDocDialog = null;

    /**
     * Receives the asynchronous result that verifyLicense asks OfficeLicenseManager for, so
     * opening the document resumes here rather than in verifyLicense.
     */
    public Handler licenseHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what)
            {
                // license check result
                case 2002:
                {
                    switch(msg.arg1)
                    {
                        // Codes 0 to 3 let the open go on; the listed error codes show a message
                        // that ends the launcher when dismissed.
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            openDocumentAfterLicense(OfficeLauncher.this);
                            break;

                        case 3000:
                        case 3101:
                        case 4000:
                        case 4002:
                        case 7000:
                        case 7001:
                        case 7002:

                            // The code is appended for support, so arg1 4000 gives the
                            // license_error text followed by " [4000]".
                            String msgText = getResources().getString(R.string.license_error) + " [" + Integer.toString(msg.arg1) + "]";

                            showErrorMessage(OfficeLauncher.this, msgText);

                            break;

                        case 4101:
                            showErrorMessage(OfficeLauncher.this, getResources().getString(R.string.str_license_error_invalid_license));
                            break;

                        // These two codes show the same text without the number; any arg1 not
                        // listed here does nothing and leaves the launcher on its dummy view.
                        case 4:
                        case 10002:
                            showErrorMessage(OfficeLauncher.this, getResources().getString(R.string.license_error));
                            break;
                    }
                }
                break;
            }
        }
    };

    /**
     * Static so anonymous classes can call it with the outer activity; it simply resumes at
     * handleIntent.
     */
    public static void openDocumentAfterLicense(OfficeLauncher activity)
    {
        activity.handleIntent();
    }

    /**
     * Either opens at once or starts an asynchronous license request whose answer arrives in
     * licenseHandler.
     */
    private void verifyLicense()
    {
        OfficeLicenseManager license = OfficeLicenseManager.getInstance(this);

        // With a network state of 0, the document still opens if the build allows licensing
        // without a network; otherwise an error dialog ends the launcher.
        if(license.getNetworkState() == 0)
        {
            if(B2BConfig.USE_NotNetworkLicense()) {
                handleIntent();
            } else {
                String errMsg = getResources().getString(R.string.license_network_error) ;
                showErrorDialog(errMsg);
            }
        }
        else
        {
            // The SDK user config's CID is saved as the license key, and the handler is registered
            // before getLicense so the result has somewhere to go.
            license.saveLicenseKey(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strCID);
            license.setHandler(licenseHandler);
            license.getLicense();
        }
    }

    /**
     * Looks first at "key_new_file", then "key_filename", and only if both are absent copies the
     * content behind the intent's data URI into a local file. Returns null when there is no
     * intent, no URI or scheme, no stream, no MIME type, or when the copy throws.
     */
    private String getOpenFilePath() {
        String result = null;
        InputStream is = null;
        OutputStream os = null;
        Intent intent = getIntent();
        if(intent == null) {
            return result;
        }
        String fileName = intent.getStringExtra("key_new_file");
        if(fileName != null) {
            return fileName;
        } else {
            fileName = intent.getStringExtra("key_filename");
            if(fileName != null) {
                return fileName;
            }
        }

        Uri contentUri = intent.getData();
        // A URI without a scheme cannot be opened through the content resolver, so the method
        // gives up early.
        if(contentUri == null || contentUri.getScheme() == null)
            return null;

        try
        {
            is = getContentResolver().openInputStream(contentUri);
            if (is == null)
                return result;

            String type = intent.getType();
            if(TextUtils.isEmpty(type))
                return result;

            // The local file's extension comes from the MIME type, not from the shared file's
            // name.
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            Cursor returnCursor =
                    getContentResolver().query(contentUri, null, null, null, null);
            long fileSize = -1;
            String displayName = null;
            if (returnCursor != null) {
                try {
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    // Size and name are read only if both columns exist and the cursor has a row;
                    // otherwise fileSize stays -1 and displayName null.
                    if (returnCursor.moveToFirst() && nameIndex >= 0 && sizeIndex >= 0) {
                        fileSize = returnCursor.getLong(sizeIndex);
                        displayName = returnCursor.getString(nameIndex);
                    }
                } finally {
                    returnCursor.close();
                }
            }
            // An empty shared file whose display name ends in "ppt", such as "deck.ppt" with size
            // 0, is saved as .pptx instead of the extension derived from its MIME type.
            if(fileSize == 0 && displayName != null && displayName.endsWith("ppt")){
                extension = "pptx";
            }

            // copy the shared content into a local file
            fileName = "external-" + System.currentTimeMillis() + "." + extension;
            // The time stamp keeps names apart between calls, for example
            // "external-1700000000000.docx" in the browser root directory.
            PLFile file = new PLFile(CMDefine.OfficeDefaultPath.getBrowserRootPath(), fileName);

            os = new PLFileOutputStream(file);

            byte[] data = new byte[1024];
            int count = -1;
            // Copies in 1 KB chunks until read returns -1 at end of stream; the path is returned
            // only after the whole copy finishes.
            while ((count = is.read(data)) > 0)
            {
                os.write(data, 0 ,count);
            }
            result = file.getAbsolutePath();
        }
        catch (SecurityException | IOException ex)
        {
            CMLog.trace(ex.getStackTrace());
        }
        finally
        {
            // Both streams are closed here whether the copy worked or threw, so neither handle
            // stays open.
            try
            {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            }
            catch (IOException e)
            {
                CMLog.trace(e.getStackTrace());
            }
        }
        return result;
    }

    /**
     * Reads the launch extras into the fields, then branches on INTCMD: 1 goes to the template
     * picker, 2 and 3 go straight to openDocument, and any other value opens only if onCreate
     * resolved a path.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        newFilePath = intent.getStringExtra("key_new_file");
        autoSaveTest = intent.getIntExtra("key_auto_save_test", -1);
        intCmd = intent.getIntExtra("INTCMD", -1);

        switch (intCmd) {
            case 1:
                openTemplateListIfNeeded();
                break;

            case 2:
            case 3:
                openDocument(bundle);
                break;

            default:
                // Missing INTCMD (-1) falls here, so a plain open request with no usable path gets
                // an error dialog instead of closing silently.
                if(TextUtils.isEmpty(filePath)) {
                    showErrorDialogById(R.string.dm_file_open_err);
                } else {
                    openDocument(bundle);
                }
                break;
        }
    }

    /**
     * For a new file, offers templates when the file type is 4, 5 or 6; a missing name or one
     * without a dot ends the launcher quietly, and other types just finish.
     */
    private void openTemplateListIfNeeded()
    {
        if(TextUtils.isEmpty(newFilePath))
        {
            processEnd();
            return;
        }

        int idx = newFilePath.lastIndexOf('.');
        if(idx < 0) {
            processEnd();
            return;
        }

        int nExt = FileUtils.getTypeByFileName(newFilePath);
        switch (nExt) {
            case 4:
            case 5:
            case 6:
                Intent intent = new Intent(this, TemplateListActivity.class);
                intent.putExtra("key_content_type", nExt);
                intent.putExtra("key_current_file", newFilePath);
                // Passes the zero-byte PPT flag on so the picker can forward it; the result comes
                // back to onActivityResult with request code 4156.
                intent.putExtra("zero_byte_ppt_document", getIntent().getBooleanExtra("zero_byte_ppt_document", false));
                startActivityForResult(intent, 4156);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Closes the launcher with no exit animation, so the switch to the document screen does not
     * show it leaving.
     */
    private void processEnd() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Needs at least 1 MiB (1024 × 1024 bytes) free under the browser root. A plain file sitting
     * at that path is deleted first so the directory can be created. Failures to delete or create
     * are only logged, and the free-space check runs anyway.
     */
    public final boolean hasFreeExternalStorage() {
        File file = new PLFile(CMDefine.OfficeDefaultPath.getBrowserRootPath());

        if (file.exists() == true && file.isFile() == true) {
            if (file.delete() == false) {
                CMLog.e(LOG_CAT, "[availableExternalStorage] " + file.getAbsolutePath() + " could not delete.");
            }
        }

        if (file.exists() == false) {
            if (file.mkdirs() == false) {
                CMLog.e(LOG_CAT, "[availableExternalStorage] " + file.getAbsolutePath() + " could not create.");
            }
        }

        return (FileUtils.getFreeSize(file.getPath()) >= 1048576L);
    }

    /**
     * Same check as hasFreeExternalStorage, but for the internal office root; onCreate stops only
     * when both checks fail.
     */
    public final boolean hasFreeInternalStorage() {

        File file = new PLFile(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH);

        if (file.exists() == true && file.isFile() == true) {
            if (file.delete() == false) {
                CMLog.e(LOG_CAT, "[availableInternalStorage] " + file.getAbsolutePath() + " could not delete.");
            }
        }

        if (file.exists() == false) {
            if (file.mkdirs() == false) {
                CMLog.e(LOG_CAT, "[availableInternalStorage] " + file.getAbsolutePath() + " could not create.");
            }
        }

        return (FileUtils.getFreeSize(file.getPath()) >= 1048576L);
    }

    /**
     * When the SDK supplies a secure-file handler the permission check is skipped. Otherwise an
     * existing file is checked directly, and a file still to be created is judged by its parent
     * directory, so "/docs/new.docx" checks "/docs".
     */
    @TargetApi(Build.VERSION_CODES.Q)
    public final boolean canAccessFile(String filePath) {
        if(InterfaceManager.getInstance().getSdkInterface().mISecureFile != null){
            return true;
        }
        PLFile file = new PLFile(filePath);

        if (file.exists()) {
            return isFileOpenable(file);
        } else {
            return isFileOpenable(new PLFile(file.getParent()));
        }
    }

    /**
     * Every finish of this activity reports RESULT_OK to the caller, including after error
     * dialogs.
     */
    @Override
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * Static entry used by the discard dialog's OK button; it re-runs the license check and open.
     */
    public static void checkLicenseAfterDiscard(OfficeLauncher activity) {
        activity.checkLicenseAndOpen();
    }

    /**
     * Reports unsaved work only when a document viewer is current. It checks the engine's editor
     * flag, then, for the PDF edit fragment, requires both saveable and updated, and then the text
     * editor's own modified flag.
     */
    public final boolean hasUnsavedChanges() {
        if(!ActFragManager.getInstance().isCurrentViewer())
            return false;

        if(EvInterface.getInterface().IDocumentModified_Editor()) {
            return true;
        }
        else if(ActFragManager.getInstance().getCurrentViewer() instanceof SecPdfEditFragment) {
            if( EvInterface.getInterface().IIsPDFSaveAble() && EvInterface.getInterface().IPDFUpdated())
                return true;
        }
        else if(ActFragManager.getInstance().getTextEditor() instanceof TextEditorFragment) {
            if(((TextEditorFragment) ActFragManager.getInstance().getTextEditor()).isDocModified())
                return true;
        } else {
            return false;
        }

        return false;
    }

    /**
     * With the read-only setting, read access is enough; otherwise the file must be both readable
     * and writable.
     */
    public final boolean isFileOpenable(PLFile file) {

        if(B2BConfig.USE_ReadOnlyWithoutCheckCanWrite())
            return (file.canRead());
        else
            return (file.canRead() && file.canWrite());
    }

    /**
     * Expects a lower-case extension with its leading dot, as openDocument passes it. Macro
     * formats are refused unless their view support is on, and for one COMPANY setting every
     * extension except .pdf and .hwp is refused.
     */
    public final boolean isUnsupportedExtension(String extension) {
        if( extension.equals(".xlsm") && !B2BConfig.USE_XlsmViewSupport()) return true;
        if( extension.equals(".pptm") && !B2BConfig.USE_PptmViewSupport()) return true;
        if( extension.equals(".docm") && !B2BConfig.USE_DocmViewSupport()) return true;

        if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU) {
            if(!(extension.equalsIgnoreCase(".pdf") || extension.equalsIgnoreCase(".hwp"))) {
                return  true;
            }
        }

        return false;
    }

    /**
     * Closes the current viewer first, so a document the user agreed to discard is gone before the
     * new one is opened.
     */
    public final void checkLicenseAndOpen() {
        ActFragManager.getInstance().finishCurrentViewer();

        int licenseCode = OfficeLicenseManager.getInstance(this).getLicenseValue();

        // The license check runs only when CID use and license checking are both on and the stored
        // license value is not 2; every other case opens at once.
        if(B2BConfig.USE_CID() && B2BConfig.USE_LicenseCheck() && licenseCode != 2) {
            // 1) 앱 실행 조건: CID 값이 있고 라이센스 키 인증 사용
            verifyLicense();
        } else {
            // 2) 앱 실행 조건: 라이센스 키 사용 조건이 아닌경우 바로 처리
            handleIntent();
        }
    }

    /**
     * Dispatches first and then sets the dummy layout, so the discard or error dialogs appear over
     * an empty screen rather than no content view.
     */
    public final void checkUnsavedAndOpen() {
        if(hasUnsavedChanges()){
            showPreviousDocDeleteDialog();
        }else {
            checkLicenseAndOpen();
        }
        setContentView(R.layout.cm_dummy_view);
    }

    /**
     * Takes the text after the last '.' as the extension, lower-cased, so "Report.DOCX" gives
     * ".docx" and opens WordActivity. Unknown extensions fall through to ViewerActivity. The
     * chosen activity is started and the launcher closes.
     */
    public final void openDocument(Bundle extras) {
        if(TextUtils.isEmpty(filePath))
        {
            processEnd();
            return;
        }

        int idx = filePath.lastIndexOf('.');
        if(idx < 0) {
            processEnd();
            return;
        }

        String fileExt = filePath.substring(idx).toLowerCase();
        if(isUnsupportedExtension(fileExt)) {
            ToastManager.INSTANCE.onMessage(this, R.string.dm_file_open_err_unsupport_file);
            processEnd();
            return;
        }

        // Text files are tracked in their own open list and all other files in the engine's list;
        // if the path is already registered, the user is told it is already open and nothing new
        // starts.
        if (fileExt.equals(".txt") || fileExt.equals(".asc"))
        {
            if(!TextOpenFileList.addTextOpenPath(filePath))
            {
                ToastManager.INSTANCE.onMessage(this, R.string.po_already_open);
                processEnd();
                return;
            }
        }
        else
        {
            if(!EvInterface.getInterface().CheckOpenedFileList(filePath)) {
                ToastManager.INSTANCE.onMessage(this, R.string.po_already_open);
                processEnd();
                return;
            }
        }

        // The start time is forwarded as "key_open_start_time" only when extras exist.
        long openTime = CMLog.startTimeTrace("OPEN");
        Intent intent = null;
        if (fileExt.compareTo(".doc") == 0 ||
                fileExt.compareTo(".docx") == 0 ||
                fileExt.compareTo(".dot") == 0 ||
                fileExt.compareTo(".dotx") == 0 ||
                (fileExt.compareTo(".odt") == 0 && CMModelDefine.CustomDialogFlags.ODT_SUPPORT_MODE() == 1) ||
                (fileExt.compareTo(".docm") == 0 && B2BConfig.USE_DocmViewSupport()))
        {
            intent = new Intent(this, WordActivity.class);
        } else if (fileExt.compareTo(".ppt") == 0 ||
                fileExt.compareTo(".pptx") == 0 ||
                fileExt.compareTo(".pot") == 0 ||
                fileExt.compareTo(".potx") == 0 ||
                (fileExt.compareTo(".pptm") == 0 && B2BConfig.USE_PptmViewSupport())) {
            // intCmd is 1 here when the template picker returned no template, so a blank
            // presentation gets the layout chooser: type 5 for .ppt and type 6 for .pptx and the
            // others.
            if (intCmd == 1) // New PPT Case
            {
                intent = new Intent(this, SecSlideLayoutActivity.class);
                if(fileExt.compareTo(".ppt") == 0)
                    intent.putExtra("EV_DOCEXTENSION_TYPE", 5);
                else
                {
                    intent.putExtra("zero_byte_ppt_document", getIntent().getBooleanExtra("zero_byte_ppt_document", false));
                    intent.putExtra("EV_DOCEXTENSION_TYPE", 6);
                }

            }else {
                intent = new Intent(this, PPTActivity.class);
            }
        } else if (fileExt.compareTo(".pps") == 0 || fileExt.compareTo(".ppsx") == 0) {
            // Slide show files open straight into presentation mode, with the path also given
            // under the pps keys.
            intent = new Intent(this, SecSlideShowActivity.class);
            intent.putExtra("key_pps_file", true);
            intent.putExtra("key_pps_file_path", filePath);
        } else if (fileExt.compareTo(".xls") == 0 ||
                fileExt.compareTo(".xlsx") == 0 ||
                fileExt.compareTo(".xlt") == 0 ||
                fileExt.compareTo(".xltx") == 0 ||
                fileExt.compareTo(".csv") == 0 ||
                (fileExt.compareTo(".xlsm") == 0 && B2BConfig.USE_XlsmViewSupport())) {
            intent = new Intent(this,SheetActivity.class);
        } else if (fileExt.compareTo(".pdf") == 0) {
            intent = new Intent(this,PdfActivity.class);
        } else if (fileExt.compareTo(".txt") == 0 || fileExt.compareTo(".asc") == 0) {
            intent = new Intent(this,TextActivity.class);
        } else if (fileExt.compareTo(".hwp") == 0) {
            intent = new Intent(this,HwpActivity.class);
        } else if (fileExt.compareTo(".rtf") == 0) {
            intent = new Intent(this,RtfActivity.class);
        } else if (	fileExt.compareTo(".jpg") == 0 ||
                fileExt.compareTo(".jpeg") == 0 ||
                fileExt.compareTo(".bmp") == 0 ||
                fileExt.compareTo(".dib") == 0 ||
                fileExt.compareTo(".wbmp") == 0 ||
                fileExt.compareTo(".tiff") == 0 ||
                fileExt.compareTo(".tif") == 0 ||
                fileExt.compareTo(".gif") == 0 ||
                fileExt.compareTo(".png") == 0 ||
                fileExt.compareTo(".wmf") == 0 ||
                fileExt.compareTo(".emf") == 0 ||
                fileExt.compareTo(".pcx") == 0)
        {
            intent = new Intent(this,ImageActivity.class);
        }else {
            intent = new Intent(this,ViewerActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("INTCMD", intCmd);

        intent.putExtra("key_filename", filePath);
        intent.putExtra("key_new_file", newFilePath);

        // CLEAR_TOP brings an existing instance of the target activity forward and removes the
        // activities above it instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (autoSaveTest == 4) {
            // 자동 저장 테스트용
            intent.putExtra("key_auto_save_test", 4);
            // Resets the preference stored under this key to 0 whenever the test value 4 is passed
            // on.
            int nrunkey = 214;
            RuntimeConfig.getInstance().setIntPreference(this, nrunkey, 0);
        } else {
            intent.putExtra("key_auto_save_test", 0);
        }

        // Starts at 1 so that with no extras the sync keys are still forwarded, as nulls and
        // zeros; with extras lacking "key_sync_service_type" it becomes -1 and nothing is
        // forwarded.
        int nCloudType = 1;
        Uri fileURI = null;
        String currentFileName = null, fileGuid = null;
        // From here on, filePath in this method is this local sync path from the extras, not the
        // document path held in the field.
        String filePath = null, targetId = null, contentSrc = null;
        String storageID = null;
        String searchKey = null;
        long updateTime = 0;
        long nCloudSize = 0;

        if (extras != null) {
            fileURI = (Uri) extras.getParcelable("key_fileURI");
            intent.putExtra("key_fileURI", fileURI);
            currentFileName = extras.getString("key_sync_current_file");
            filePath = extras.getString("key_sync_file_path");
            targetId = extras.getString("key_sync_target_id");
            fileGuid = extras.getString("key_sync_file_id");
            storageID = extras.getString("key_sync_storage_id");
            contentSrc = extras.getString("key_contentsrc");
            nCloudType = extras.getInt("key_sync_service_type", -1);
            updateTime = extras.getLong("key_sync_updatetime");
            nCloudSize = extras.getLong("key_sync_size");
            searchKey = extras.getString("search-key", null);
            if( searchKey != null ) {
                intent.putExtra("search-key", searchKey);
            }

            intent.putExtra("key_open_start_time", openTime);
        }

        if(nCloudType != -1) {
            intent.putExtra("key_sync_current_file", currentFileName);
            intent.putExtra("key_sync_file_path", filePath);
            intent.putExtra("key_sync_target_id", targetId);
            intent.putExtra("key_sync_file_id", fileGuid);
            intent.putExtra("key_sync_storage_id", storageID);
            intent.putExtra("key_contentsrc", contentSrc);
            intent.putExtra("key_sync_service_type", nCloudType);
            intent.putExtra("key_sync_updatetime", updateTime);
            intent.putExtra("key_sync_size", nCloudSize);
        }

        startActivity(intent);
        processEnd();
    }

    /**
     * Handles only the template picker's request code 4156. An empty template path means a blank
     * file, so newFilePath is opened with intCmd 1; a chosen template is opened with intCmd 2. A
     * cancelled or empty result closes the launcher.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch(requestCode)
        {
            case 4156:
            {
                if( resultCode == Activity.RESULT_OK && data != null )
                {
                    filePath = data.getStringExtra("key_template_file");
                    if( TextUtils.isEmpty(filePath))
                    {
                        filePath = newFilePath ;
                        intCmd = 1 ;
                    }
                    else
                        intCmd = 2 ;

                    // The original launch extras are reused, so sync and search keys from the
                    // first request still reach the document activity.
                    openDocument(getIntent().getExtras());
                }
                else
                    processEnd();
                break;
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.Q)
    public void onCreate (Bundle savedInstanceState) {
        // The startup log line includes the version string resource.
        CMLog.d(LOG_CAT, "PolarisOffice 8 version " + getString(R.string.office_version));

        {
            // These static roots are assigned before super.onCreate, so they are already set when
            // it runs and before any file path is built.
            CMDefine.InternalRootPath = getDir("", Context.MODE_PRIVATE).toString();
            CMDefine.InternalFileRootPath = getFilesDir().toString() + "/" + Environment.DIRECTORY_DOCUMENTS;
            CMDefine.ExternalFileRootPath =  getExternalFilesDir(null).toString() + "/";
            CMDefine.ProviderRootPath =  getCacheDir().toString();

            String root = "[onCreate] ";
            root += "InternalRootPath : " + CMDefine.InternalRootPath;
            root += "\nInternalFileRootPath : " + CMDefine.InternalFileRootPath;
            root += "\nExternalFileRootPath : " + CMDefine.ExternalFileRootPath;
            root += "\nProviderRootPath : " + CMDefine.ProviderRootPath;

            CMLog.i(LOG_CAT, root);
        }

        {
            CMDefine.InternalPath = getDir("polaris", Context.MODE_PRIVATE).toString() + "/";
            CMDefine.ExternalPath = getExternalFilesDir(null).toString() + "/";

            // A provider path from the B2B config takes priority; when empty, a "po_shared" folder
            // in the cache directory is used.
            CMDefine.ProviderPath = B2BConfig.GET_UserFileProviderPath();
            if(TextUtils.isEmpty(CMDefine.ProviderPath)){
                CMDefine.ProviderPath = getCacheDir() + "/po_shared";
            }

            String root = "[onCreate] ";
            root += "InternalPath : " + CMDefine.InternalPath;
            root += "\nExternalPath : " + CMDefine.ExternalPath;
            root += "\nProviderPath : " + CMDefine.ProviderPath;

            CMLog.e(LOG_CAT, root);
        }

        super.onCreate(savedInstanceState);

        if(CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR()) {
            Utils.fullScreenActivity(this);
        }

        // The engine is first obtained with the application context; the later calls use the
        // no-argument form and register the app with the company ordinal and the size of the
        // company list.
        B2BConfig.setLibraryMode();
        EvInterface.getInterface(getApplicationContext());
        EvInterface.getInterface().ISetAppInfo(this, true, B2BConfig.COMPANY.ordinal(), B2BConfig.COMPANY_LIST.END_OF_LIST.ordinal());
        CMModelDefine.CustomDialogFlags.UseFragment = false;

        boolean bHasFreeInternal = hasFreeInternalStorage();
        boolean bHasFreeExternal = hasFreeExternalStorage();

        // One area with at least 1 MiB free is enough; only when both fail does the launcher stop
        // with an insufficient-memory dialog.
        if (bHasFreeInternal == false && bHasFreeExternal == false) {
            showErrorDialogById(R.string.fm_err_insufficient_memory);
            return;
        }

        filePath = getOpenFilePath();
        if(TextUtils.isEmpty(filePath)) {
            showErrorDialogById(R.string.fm_err_src_not_defined);
            return;
        }

        // Checked after the path is resolved, because a copied content URI turns into a local file
        // path that can then be tested.
        if(!canAccessFile(filePath)) {
            showErrorDialogById(R.string.str_no_authority);
            return;
        }

        checkUnsavedAndOpen();
    }

    /**
     * Dismisses the license manager's dialog only if an instance already exists, and closes both
     * alert dialogs before the window goes away so none outlives the activity.
     */
    @Override
    public void onDestroy()
    {

        if(OfficeLicenseManager.isInstance())
            OfficeLicenseManager.getInstance().dismissDialog();

        if(null != dialog && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
        if(previousDocDialog != null && previousDocDialog.isShowing()){
            previousDocDialog.dismiss();
            previousDocDialog = null;
        }

        super.onDestroy();
    }

    /**
     * Any denial for request code 100 shows a toast and ends the launcher; an empty result array,
     * all grants, or any other code goes on to checkUnsavedAndOpen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.str_no_authority);
                        finish();
                        return;
                    }
                }
                break;
        }
        // 권한 동의하면 정상 진행
        checkUnsavedAndOpen();
    }

    /**
     * OK discards the open document and continues through checkLicenseAndOpen, which closes the
     * current viewer; No or cancel only ends the launcher and leaves that document as it was.
     */
    public final void showPreviousDocDeleteDialog()
    {
        previousDocDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.str_previous_doc_delete)
                .setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkLicenseAfterDiscard(OfficeLauncher.this);
                    }
                })
                .setNeutralButton(R.string.cm_btn_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .create();
        previousDocDialog.show();
    }

    /**
     * Static wrapper so licenseHandler can show an error through the outer activity.
     */
    public static void showErrorMessage(OfficeLauncher activity, String msg) {
        activity.showErrorDialog(msg);
    }

    public final void showErrorDialog(String errMsg)
    {
        // finish() 호출된 이후로는 dialog를 만들지 않게 한다.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Only one error dialog is kept: a showing one is dismissed before the new one replaces it
        // in the field.
        if( null != dialog && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }

        // Both OK and cancel end the launcher, so an error always leads to closing this activity.
        dialog = new AlertDialog.Builder(OfficeLauncher.this).setMessage(errMsg)
                .setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }})
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .create();
        dialog.setOwnerActivity(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Same as showErrorDialog but takes a string resource; it has no cancel listener, so the Back
     * key is caught in onKey, which dismisses the dialog, finishes and consumes the key.
     */
    public final void showErrorDialogById(int messageId)
    {
        // finish() 호출된 이후로는 dialog를 만들지 않게 한다.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if( null != dialog && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }

        dialog = new AlertDialog.Builder(OfficeLauncher.this).setMessage(messageId)
                .setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }})
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                dialog.dismiss();
                                finish();
                                return true;
                            default:
                                break;
                        }
                        return false;
                    }
                })
                .create();
        // Outside touches are ignored so the dialog can only be closed through OK or Back, both of
        // which finish the launcher.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOwnerActivity(this);
        dialog.show();
    }
}
