/*
 * Starts either a video recording or a video pick for a result and attaches the outcome to the
 * document. launchVideoIntent records replaceMode and isCapture from its arguments, and onResult
 * reads isCapture again, so both calls must run on the same instance in that order. For a
 * recording, the camera app writes to a file whose path is kept in videoFilePath, and onResult
 * grabs a frame from it as a thumbnail for attachVideoToDocument. For a pick, onResult checks the
 * MIME type and passes the intent to getVideoDataThumbnailImage.
 */
package com.privenex.document.function.insert;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.privenex.base.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhFuntionable;
import com.privenex.polarisoffice6.R.string;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.util.Utils;

public class PhInsertVideo extends PhBaseMedia implements PhFuntionable {

    public final String logTag = "PhInsertVideo";
    /**
     * Set from the launch arguments and read again in onResult to choose between capture and pick
     * handling.
     */
    public boolean isCapture;
    /**
     * Absolute path of the capture target. It is set before the camera is launched so onResult can
     * find the recorded file.
     */
    public String videoFilePath;

    public PhInsertVideo(DocumentFragment baseFragment) {
        super(baseFragment);
    }

    /**
     * Uses the B2BConfig user file-provider directory, falling back to the default provider path
     * when that is empty, and returns null if the directory can't be created. The file itself is
     * only named video_capture_<millis>.mp4 here, not created.
     */
    private PLFile createVideoCaptureFile() {
        String dirPath = B2BConfig.GET_UserFileProviderPath();
        if (TextUtils.isEmpty(dirPath)) {
            dirPath = CMDefine.OfficeDefaultPath.getProviderPath();
        }

        PLFile dirFile = new PLFile(dirPath);
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            CMLog.e(logTag, "[getFileProviderFile] Could not create " + dirFile.toString());
            return null;
        }

        PLFile file = new PLFile(dirFile, "video_capture_" + System.currentTimeMillis() + ".mp4");
        return file;
    }

    public final void launchVideoIntent(Object... args) {
        // With null args the previous replaceMode and isCapture are kept; non-null args must hold
        // two Booleans in that order.
        if (args != null) {
            replaceMode = (Boolean) args[0];
            isCapture = (Boolean) args[1];
        }

        if (isCapture) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Resolvability is checked before any file work, so no capture target is prepared when
            // no app can record.
            if (!canResolveIntent(intent)) {
                ToastManager.INSTANCE.onMessage(mContext, string.toastpopup_cannot_video_import);
                return;
            }

            PLFile file = createVideoCaptureFile();
            if (file == null) {
                CMLog.e(logTag, "[launchVideoIntent] file == null.");
                return;
            }

            // A stale file at this path is deleted, so a file found in onResult can only come from
            // this recording.
            if (file.exists()) {
                file.delete();
            }

            videoFilePath = file.getAbsolutePath();
            // convertFileToGrantedUri gives back the intent to launch, or null, which aborts
            // without launching.
            intent = convertFileToGrantedUri(intent, file);
            if (intent == null) {
                CMLog.e(logTag, "[launchVideoIntent] intent == null.");
                return;
            }

            // The chooser has no title, and in a managed profile the bare intent is launched
            // instead. Capture uses request code 38, while picking uses 37.
            Intent destIntent = Intent.createChooser(intent, null);
            if (isManagedProfile()) {
                destIntent = intent;
            }

            try {
                mBaseFragment.startActivityForResult(destIntent, 38);
            } catch (ActivityNotFoundException e) {
                CMLog.trace(e.getStackTrace());
                ToastManager.INSTANCE.onMessage(mContext, string.fm_err_unknown);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // EXTRA_LOCAL_ONLY asks the picker for videos already on the device.
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.setType("video/*");

            Intent destIntent = Intent.createChooser(intent, null);
            if (isManagedProfile()) {
                destIntent = intent;
            }

            try {
                mBaseFragment.startActivityForResult(destIntent, 37);
            } catch (ActivityNotFoundException e) {
                CMLog.trace(e.getStackTrace());
                ToastManager.INSTANCE.onMessage(mContext, string.fm_err_unknown);
            }
        }
    }

    @Override
    public void onResult(Intent intent) {
        CMLog.d(logTag, "[onResult] intent : " + (intent != null ? intent.getDataString(): "null"));
        // The capture path ignores the returned intent and relies only on videoFilePath and the
        // file existing there.
        if (isCapture) {
            if (TextUtils.isEmpty(videoFilePath)) {
                CMLog.e(logTag, "[onResult] mVideoFilePath is empty.");
                return;
            }

            PLFile file = new PLFile(videoFilePath);
            if (!file.exists()) {
                CMLog.e(logTag, "[onResult] mVideoFilePath is not exist.");
                return;
            }

            // getFrameAtTime with no time argument returns a frame the retriever chooses. release
            // is wrapped so an error there does not stop the attach.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoFilePath);
            Bitmap bitmap = retriever.getFrameAtTime();
            try {
                retriever.release();
            } catch (Exception e) {
                CMLog.trace(e.getStackTrace());
            }
            // The frame is copied as a mutable ARGB_8888 bitmap. That copy is recycled right after
            // attachVideoToDocument returns, so it is unusable past that call.
            bitmap = bitmap != null ? bitmap.copy(Bitmap.Config.ARGB_8888, true) : null;
            if (bitmap == null) {
                CMLog.e(logTag, "[onResult] bitmap == null.");
                return;
            }
            attachVideoToDocument(videoFilePath, bitmap);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } else {
            if (intent == null) {
                CMLog.e(logTag, "[onResult] intent == null");
                return;
            }

            // Same MIME fallback as the gallery pick: intent type first, then Utils.getMimeInfo.
            // Types failing isVideoMimeType get an unsupported-file toast.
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

            if (!isVideoMimeType(mimeType)) {
                ToastManager.INSTANCE.onMessage(mContext, string.dm_file_open_err_unsupport_file);
                CMLog.e(logTag, "[onResult] " + mimeType + " is not support mimeType.");
                return;
            }

            getVideoDataThumbnailImage(intent, MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType));
        }
    }

    @Override
    public boolean onStart(Object... objects) {
        CMLog.d(logTag, "[onStart]");
        launchVideoIntent(objects);
        return true;
    }
}
