/*
 * Lets the user pick an image, or for document type 6 also a video, and feeds the chosen item into
 * the document. onStart hands its arguments to launchGalleryIntent, which starts either a
 * configured custom picker (request 26) or the system picker (request 17) and stores replaceMode
 * on the inherited field. onResult later works out the returned item's MIME type. Videos go to
 * getVideoDataThumbnailImage. Images are copied by copyImageToInternalStorage into the UI temp
 * directory under a timestamped name, and that local path is passed to insertOrReplaceImagePath.
 */
package com.privenex.document.function.insert;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.privenex.base.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhFuntionable;
import com.privenex.polarisoffice6.R.string;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.SdkInterface;
import com.privenex.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhInsertGallery extends PhBaseMedia implements PhFuntionable {

    public final String logTag = "PhInsertGallery";

    public PhInsertGallery(DocumentFragment baseFragment) {
        super(baseFragment);
    }

    /**
     * Copies the item named by the intent's data URI into a new file in the UI temp directory and
     * returns the file's absolute path, or null on any failure; mimeType only picks the file
     * extension. Both streams are closed in the finally block whichever return is taken.
     */
    public final String copyImageToInternalStorage(@NonNull Intent intent, @NonNull String mimeType) {
        InputStream in = null;
        OutputStream out = null;

        try {
            Uri uri = intent.getData();
            if (uri == null) {
                CMLog.e(logTag, "[copyImageToInternalStorage] uri == null");
                return null;
            }

            String scheme = uri.getScheme();
            if (scheme == null) {
                CMLog.e(logTag, "[copyImageToInternalStorage] scheme == null");
                return null;
            }

            // For content URIs with the work-profile gallery option on, the image is also decoded
            // into a bitmap and kept in the static SdkInterface.sObject. A decode failure is only
            // logged, so the copy below still runs.
            if (scheme.equals(ContentResolver.SCHEME_CONTENT) && B2BConfig.USE_GalleryInWorkProfile()) {
                try {
                    SdkInterface.sObject = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
                } catch (IOException e) {
                    CMLog.trace(e.getStackTrace());
                }
            }

            try {
                // File URIs are opened directly after checks that show a toast for a missing or
                // unreadable file. Every other scheme goes through the content resolver, whose
                // FileNotFoundException is handled further down.
                if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                    File file = new PLFile(uri.getPath());
                    if (!file.exists()) {
                        ToastManager.INSTANCE.onMessage(
                                mContext,
                                string.fm_err_src_not_defined);
                        CMLog.e(logTag, "[copyImageToInternalStorage] " + file.toString() + " does not exist.");
                        return null;
                    }

                    if (!file.canRead()) {
                        ToastManager.INSTANCE.onMessage(mContext, string.str_no_authority);
                        CMLog.e(logTag, "[copyImageToInternalStorage] " + file.toString() + " can not read.");
                        return null;
                    }

                    in = new FileInputStream(file);
                } else {
                    in = mContext.getContentResolver().openInputStream(uri);
                }

                PLFile dirFile = new PLFile(CMDefine.OfficeDefaultPath.getUITempPath());
                // Creates the temp directory when it is absent; if mkdirs fails there is nowhere
                // to write, so null is returned.
                if (!dirFile.exists() && !dirFile.mkdirs()) {
                    CMLog.e(logTag, "[copyImageToInternalStorage] " + dirFile.toString() + " can not create.");
                    return null;
                }

                // The extension comes from the MIME type: image/png gives png and a name like
                // gallery_image_<millis>.png. An unknown type makes the lookup return null, and
                // the name then ends in ".null".
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                PLFile destFile = new PLFile(dirFile, "gallery_image_" + System.currentTimeMillis() + "." + extension);
                String destFilePath = destFile.getAbsolutePath();
                // A leftover file with the same millisecond name is removed so the copy starts
                // from an empty file.
                if (destFile.exists()) {
                    destFile.delete();
                }
                destFile.createNewFile();

                out = new PLFileOutputStream(destFile);

                // Copies in 1024-byte chunks until read reports no more bytes (-1 at end of
                // stream). The flush pushes buffered bytes out before the path is returned.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                out.flush();

                return destFilePath;
            } catch (FileNotFoundException e) {
                CMLog.trace(e.getStackTrace());

                // Below Android Q a content URI is retried through the media store's file path
                if (!Utils.isAboveQ() && scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                    return copyImageFromUri(uri, mimeType);
                } else {
                    return null;
                }
            } catch (IOException e) {
                CMLog.trace(e.getStackTrace());
                return null;
            }
        } finally {
            // Runs after the return value is already fixed; close errors are only logged and never
            // change what the method returns.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    CMLog.trace(e.getStackTrace());
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    CMLog.trace(e.getStackTrace());
                }
            }
        }
    }

    /**
     * Queries the content resolver for the item's stored path and prepares a timestamped file in
     * the UI temp directory, named as in copyImageToInternalStorage. Every exception is caught and
     * printed, and the cursor and stream are closed in finally.
     */
    public final String copyImageFromUri(Uri intentUri, String mimeType) {
        Cursor cursor = null;
        OutputStream out = null;
        try {
            String sourcePath;
            // The projection requests the DATA column alone, and only the first row of the cursor
            // is read.
            String[] cursorProjection = {MediaStore.Images.ImageColumns.DATA};
            cursor = mContext.getContentResolver().query(intentUri, cursorProjection, null, null, null);

            if (cursor == null) {
                CMLog.e(logTag, "[copyAbsolutePathImageToInternalStorage] cursor == null");
                return null;
            }

            int dataIndex = cursor.getColumnIndexOrThrow(cursorProjection[0]);
            if (dataIndex != -1) {
                cursor.moveToFirst();
                sourcePath = cursor.getString(dataIndex);
            } else {
                sourcePath = null;
            }

            // A null or empty stored path ends the lookup before any file is created.
            if (TextUtils.isEmpty(sourcePath)) {
                CMLog.e(logTag, "[copyAbsolutePathImageToInternalStorage] sourcePath is empty.");
                return null;
            }

            PLFile dirFile = new PLFile(CMDefine.OfficeDefaultPath.getUITempPath());
            if (!dirFile.exists() && !dirFile.mkdirs()) {
                CMLog.e(logTag, "[copyAbsolutePathImageToInternalStorage] " + dirFile.toString() + " can not create.");
                return null;
            }

            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            PLFile destFile = new PLFile(dirFile, "gallery_image_" + System.currentTimeMillis() + "." + extension);
            String destFilePath = destFile.getAbsolutePath();
            if (destFile.exists()) {
                destFile.delete();
            }
            destFile.createNewFile();

            out = new PLFileOutputStream(destFile);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    CMLog.trace(e.getStackTrace());
                }
            }
        }

        return null;
    }

    /**
     * Starts a picker for a result. In the default branch, args must hold at least two Booleans:
     * replace mode, then whether media is allowed. Fewer entries, or null or non-Boolean ones,
     * throw when read. The custom-gallery branch ignores args.
     */
    public final void launchGalleryIntent(Object... args) {
        CMLog.d(logTag, "[launchGalleryIntent]");

        // With the custom gallery option on, a fixed custom pick action is sent with request code
        // 26. If no activity handles it, a long toast names the missing action.
        if (B2BConfig.USE_UserCustomGallery()) {    // 배포사 커스텀용 갤러리 호출
            try {
                Intent customIntent = new Intent("com.dell.keystone.action.PICK_IMAGE");
                mBaseFragment.startActivityForResult(customIntent, 26);
            } catch (ActivityNotFoundException e) {
                CMLog.trace(e.getStackTrace());
                Toast.makeText(mContext, "ActivityNotFoundException \"com.dell.keystone.action.PICK_IMAGE\"", Toast.LENGTH_LONG).show();
            }
        } else {    // PS6 기본 갤러리 이미지 삽입
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");

            // Stored on the inherited field; here it chooses the chooser title and rules out the
            // media option.
            replaceMode = (Boolean) args[0];
            final boolean isAllowMedia = (Boolean) args[1];

            // The pick switches to ACTION_GET_CONTENT offering images and videos only when all of
            // these hold: document type 6, media allowed, not replacing, and the media-gallery
            // option on. EXTRA_MIME_TYPES lists the two types separately.
            if (mDocExtType == 6
                    && isAllowMedia
                    && !replaceMode
                    && B2BConfig.USE_MediaGallery()) {
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*,video/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }

            // Checked before launching, so a device with no matching app gets a toast instead of a
            // launch attempt.
            if (!canResolveIntent(intent)) {
                ToastManager.INSTANCE.onMessage(mContext, string.toastpopup_cannot_picture_import);
                return;
            }

            String title = mContext.getString(replaceMode ? string.dm_replace_image : string.dm_insert_image);
            intent.putExtra(Intent.EXTRA_TITLE, title);
            // The title goes both into EXTRA_TITLE and onto the chooser. In a managed profile the
            // chooser is dropped and the bare intent is launched.
            Intent destIntent = Intent.createChooser(intent, title);
            if (isManagedProfile()) {
                destIntent = intent;
            }

            try {
                // Request code 17 marks this pick when its result returns; an
                // ActivityNotFoundException becomes a generic error toast.
                mBaseFragment.startActivityForResult(destIntent, 17);
            } catch (ActivityNotFoundException e) {
                CMLog.trace(e.getStackTrace());
                ToastManager.INSTANCE.onMessage(mContext, string.fm_err_unknown);
            }
        }
    }

    /**
     * In custom-gallery mode the intent's data is not read. A null SdkInterface.strVideoPath leads
     * to insertOrReplaceImagePath(null, false); otherwise the video thumbnail path runs with no
     * extension.
     */
    @Override
    public void onResult(Intent intent) {
        CMLog.d(logTag, "[onResult] intent : " + (intent != null ? intent.getDataString(): "null"));

        if (B2BConfig.USE_UserCustomGallery()) {    // 배포사 커스텀용 갤러리 호출
            if (SdkInterface.strVideoPath == null) {
                insertOrReplaceImagePath(null, false);
            } else {
                getVideoDataThumbnailImage(intent, null);
            }
        } else {    // PS6 기본 갤러리 이미지 삽입

            if (intent == null) {
                CMLog.e(logTag, "[onResult] intent == null");
                return;
            }

            // The type comes from the intent first, then from Utils.getMimeInfo on the data
            // string. If both give nothing, the result is dropped with only a log entry.
            String mimeType = intent.resolveType(mContext);

            if (TextUtils.isEmpty(mimeType)) {
                CMDefine.MimeInfo mimeInfo = Utils.getMimeInfo(mContext.getContentResolver(), intent.getDataString());
                if (mimeInfo != null) {
                    mimeType = mimeInfo.mimeType;
                }
            }

            if (TextUtils.isEmpty(mimeType)) {
                CMLog.e(logTag, "[onResult] mimeType is empty.");
                return;
            }

            // Videos are accepted only for document type 6, and this test runs before the image
            // check. For example, video/mp4 in any other document type falls into the non-image
            // branch and is dropped.
            if (mDocExtType == 6 && mimeType.startsWith("video")) {
                getVideoDataThumbnailImage(intent, MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType));
                return;
            }

            if (!mimeType.startsWith("image")) {
                CMLog.e(logTag, "[onResult] mimeType is not image type.");
                return;
            }

            // A null or empty path means the copy failed, so the user sees a generic error and
            // nothing is inserted. Otherwise the local copy is inserted with true.
            String copiedFilePath = copyImageToInternalStorage(intent, mimeType);
            if (TextUtils.isEmpty(copiedFilePath)) {
                CMLog.e(logTag, "[onResult] filePath is empty.");
                ToastManager.INSTANCE.onMessage(mContext, string.fm_err_unknown);
                return;
            }

            insertOrReplaceImagePath(copiedFilePath, true);
        }
    }

    /**
     * Always returns true; objects is passed on as the same varargs array, so its order must match
     * what launchGalleryIntent reads.
     */
    @Override
    public boolean onStart(Object... objects) {
        CMLog.d(logTag, "[onStart]");
        launchGalleryIntent(objects);
        return true;
    }
}
