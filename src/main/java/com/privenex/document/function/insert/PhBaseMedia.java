/*
 * Helpers shared by the media-insert functions of a DocumentFragment, covering videos, images,
 * FileProvider Uris and managed-profile checks. For video, getVideoDataThumbnailImage gets a file
 * path, either from SdkInterface static fields or by copying the picked content into the UI temp
 * folder with copyVideoToInternalStorage. It then takes one frame as a bitmap and passes both to
 * attachVideoToDocument, which checks them and calls the engine's IMediaInsert.
 * supportsLinkedVideo supplies that call's linked-video flag. The public replaceMode field, set by
 * subclasses before they launch their intents, decides between inserting and replacing for both
 * videos and images.
 */
package com.privenex.document.function.insert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.UserManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.privenex.base.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.SdkInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class PhBaseMedia {

    /**
     * Context, activity and document type are read from the fragment once in the constructor, so
     * later changes on the fragment are not seen here.
     */
    protected Context mContext;
    protected Activity mBaseActivity;
    protected DocumentFragment mBaseFragment;
    protected int mDocExtType;
	/**
	 * Set by subclasses before starting a pick or capture; attachVideoToDocument and
	 * insertOrReplaceImagePath read it afterwards.
	 */
	public boolean 	replaceMode;

	public final String logTag = "PhBaseMedia";
    public PhBaseMedia(DocumentFragment activity) {
        this.mBaseFragment = activity;
        this.mContext = mBaseFragment.getApplicationContext();
        this.mBaseActivity = mBaseFragment.getActivity();
        this.mDocExtType = mBaseFragment.getDocInfo().getDocExtType();
	}

	public void onFinalize() {

	}

	/**
	 * The bitmap is dereferenced without a null check, so callers must pass a non-null one; each
	 * failed check only logs and returns.
	 */
	public void attachVideoToDocument(String filePath, Bitmap bitmap) {
		if (TextUtils.isEmpty(filePath)) {
			CMLog.e(logTag, "[attachVideoToDocument] filePath is empty.");
			return;
		}

		File file = new PLFile(filePath);
		if (!file.exists()) {
			CMLog.e(logTag, "[attachVideoToDocument] " + filePath + " does not exist.");
			return;
		}

		// A bitmap with zero width or height is rejected before it reaches the engine.
		if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			CMLog.e(logTag, "[attachVideoToDocument] Width : " + bitmap.getWidth() + ", Height : " + bitmap.getHeight());
			return;
		}

		// Whether the video can be linked depends on the size of the open document as well as on
		// the video path.
		boolean isSupportLinkedVideo = supportsLinkedVideo(filePath);
		EvInterface.getInterface().IMediaInsert(null, bitmap, 0, 0, replaceMode, filePath, isSupportLinkedVideo, false);
	}

    /* Intent로 File을 전달하기 위해서는 File을 Content:// Scheme의 Uri로 변환이 필요하다.*/
    public Intent convertFileToGrantedUri(Intent intent, PLFile file) {

        // The authority is the package name plus ".fileprovider", so a package "a.b" uses
        // "a.b.fileprovider"; a file outside that provider's configured paths throws
        // IllegalArgumentException, which shows a toast and returns null.
        Uri uri = null;
        try {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
			CMLog.trace(e.getStackTrace());
			ToastManager.INSTANCE.onMessage(mContext, R.string.fm_err_unknown);
        }

        if (uri == null) {
            CMLog.e(logTag, "[convertFileToGrantedUri] uri == null.");
            return null;
        }

        // Intent를 처리할 수 있는 앱들에 Uri 읽기/쓰기 권한을 부여한다.
        PackageManager pm = mContext.getPackageManager();
        // Flags 0 lists every matching activity, not only default ones, and each gets read and
        // write access so any app chosen from the chooser can write the output.
        List<ResolveInfo> luckyPeople = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo rInfo : luckyPeople) {
            String packageName = rInfo.activityInfo.packageName;
            mContext.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // The Uri goes in as EXTRA_OUTPUT, so a capture app writes straight into the file rather
        // than returning data in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // setFlags replaces any flags already on the intent, leaving only the write grant.
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

	@SuppressWarnings("deprecation")
	public final String copyVideoToInternalStorage(@NonNull Intent data, @NonNull String extension) {

		Uri uri = data.getData();
		if (uri == null) {
			CMLog.e(logTag, "[copyVideoToInternalStorage] uri == null");
			return null;
		}

		String scheme = uri.getScheme();
		if (scheme == null) {
			CMLog.e(logTag, "[copyVideoToInternalStorage] scheme == null");
			return null;
		}

		InputStream  inputStream  = null;
		OutputStream outputStream = null;

		try {

			// A file Uri is opened directly after existence and readability checks that show their
			// own toasts; any other scheme, such as content, goes through the ContentResolver.
			if (scheme.equals("file")) {
				File file = new PLFile(uri.getPath());
				if (!file.exists()) {
					ToastManager.INSTANCE.onMessage(mContext, R.string.fm_err_src_not_defined);
					CMLog.e(logTag, "[copyVideoToInternalStorage] " + file.toString() + " does not exist.");
					return null;
				}

				if (!file.canRead()) {
					ToastManager.INSTANCE.onMessage(mContext, R.string.str_no_authority);
					CMLog.e(logTag, "[copyVideoToInternalStorage] " + file.toString() + " can not read.");
					return null;
				}

				inputStream = new FileInputStream(file);
			} else {
				inputStream = mContext.getContentResolver().openInputStream(uri);
			}

			// The copy goes into the UI temp folder, which is created if missing; if creation
			// fails the copy is abandoned.
			PLFile dir = new PLFile(CMDefine.OfficeDefaultPath.getUITempPath());
			if (!dir.exists() && !dir.mkdirs()) {
				CMLog.e(logTag, "[copyVideoToInternalStorage] " + dir.toString() + " can not create.");
				return null;
			}

			// The name uses the current time in milliseconds, for example
			// gallery_video_<millis>.mp4 for extension "mp4"; any existing file with that name is
			// deleted first so the copy starts empty.
			PLFile outputFile = new PLFile(dir, "gallery_video_" + System.currentTimeMillis() + "." + extension);
			String filePath = outputFile.getAbsolutePath();
			if (outputFile.exists()) {
				outputFile.delete();
			}

			outputFile.createNewFile();

			outputStream = new PLFileOutputStream(outputFile);

			byte[] mByteData = new byte[1024];
			int nSize;
			// Copies in 1024-byte chunks until read returns 0 or -1.
			while ((nSize = inputStream.read(mByteData)) > 0) {
				outputStream.write(mByteData, 0, nSize);
			}
			outputStream.flush();

			return filePath;

		} catch (IOException e) {
			CMLog.trace(e.getStackTrace());
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e) {
				CMLog.trace(e.getStackTrace());
			}
		}
		return null;
	}

	@SuppressWarnings("ResultOfMethodCallIgnored")
	public void getVideoDataThumbnailImage(Intent data, String extension) {

		String filePath;
		if (B2BConfig.USE_UserCustomGallery()) {
			filePath = SdkInterface.strVideoPath;
		} else {
			filePath = copyVideoToInternalStorage(data, extension);;
		}

		// Covers both a null result from the copy and an empty path from SdkInterface, and shows a
		// generic error toast.
		if (TextUtils.isEmpty(filePath)) {
			CMLog.e(logTag, "[getVideoDataThumbnailImage] filePath is empty.");
			ToastManager.INSTANCE.onMessage(mContext, R.string.fm_err_unknown);
			return;
		}

		Bitmap bitmap;
		if (B2BConfig.USE_UserCustomGallery()) {
			bitmap = (Bitmap) SdkInterface.sObject;
			SdkInterface.sObject = null;
		} else {
			MediaMetadataRetriever media = new MediaMetadataRetriever();
			try {
				media.setDataSource(filePath);
				// 메타 데이터에서 가져오지 않고 해당 시간대에서 Frame을 얻는 방법.
				Bitmap singleFrame = media.getFrameAtTime();
				bitmap = singleFrame != null ? singleFrame.copy(Bitmap.Config.ARGB_8888, true) : null;
				if (singleFrame != null && singleFrame != bitmap) {
					singleFrame.recycle();
				}
			} finally {
				try {
					media.release();
				} catch (Exception e) {
					CMLog.trace(e.getStackTrace());
				}
			}
		}

		if (bitmap == null) {
			CMLog.e(logTag, "[getVideoDataThumbnailImage] bitmap == null.");
			return;
		}

		// The bitmap is recycled right after the engine call, so it must not be used once this
		// method returns.
		attachVideoToDocument(filePath, bitmap);
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public boolean canResolveIntent(Intent intent) {
		// MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, the ones an
		// implicit startActivity can reach.
		int cnt = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size();

		if (cnt > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Matches on the end of the whole string, not a parsed subtype: "video/mp4" is true through
	 * "mp4", "video/webm" is false, and null is false; every matching branch returns true, so
	 * their order does not change the result.
	 */
	public boolean isVideoMimeType(String mimeType) {
		if (mimeType == null) {
			return false;
		} else if (mimeType.endsWith("avi")) {
			return true;
		} else if (mimeType.endsWith("x-msvideo")) {  //avi
			return true;
		} else if (mimeType.endsWith("vnd.dlna.mpeg-tts")) { //ts
			return true;
		} else if (mimeType.endsWith("ts")) {
			return true;
		} else if (mimeType.endsWith("mts")) {
			return true;
		} else if (mimeType.endsWith("m2ts")) {
			return true;
		} else if (mimeType.endsWith("mp4v")) {
			return true;
		} else if (mimeType.endsWith("mp4")) {	// mp4
			return true;
		} else if (mimeType.endsWith("3gp2")) {	// 3gpp
			return true;
		} else if (mimeType.endsWith("3gpp2")) {	// 3gpp
			return true;
		} else if (mimeType.endsWith("3gp")) {	// 3gpp
			return true;
		} else if (mimeType.endsWith("3gpp")) {	// 3gpp
			return true;
		} else if (mimeType.endsWith("mp2ts")) {	// ts
			return true;
		} else if (mimeType.endsWith("x-matroska")) {  //mkv
			return true;
		} else if (mimeType.endsWith("x-ms-wmv")) {  //wmv
			return true;
		} else if (mimeType.endsWith("x-ms-wvx")) {  //wmx
			return true;
		} else if (mimeType.endsWith("m2t")) {
			return true;
		} else if (mimeType.endsWith("3g2")) {
			return true;
		} else if (mimeType.endsWith("tts")) {
			return true;
		} else if (mimeType.endsWith("wmx")) {
			return true;
		} else if (mimeType.endsWith("mkv")) {
			return true;
		} else if (mimeType.endsWith("wmv")) {
			return true;
		} else if (mimeType.endsWith("avi")) {
			return true;
		} else {
			return false;
		}
	}

    public final boolean supportsLinkedVideo(String filePath) {

		boolean	supportLinkedVideo = false;
		// Returns false when the activity has no video_framelayout view; otherwise the view
		// decides from the open document's size and the video path.
		VideoFrameLayout videoFrameLayout = (VideoFrameLayout)mBaseActivity.findViewById(R.id.video_framelayout);
		if(null != videoFrameLayout) {
			File file = new PLFile(mBaseFragment.getDocInfo().getOpenPath());
			// File.length returns 0 if the opened document path no longer exists.
			long totalFileSize        = file.length();
			supportLinkedVideo = videoFrameLayout.supportLinkedVideo(totalFileSize, filePath);
		}

		return supportLinkedVideo;
	}

	public void insertOrReplaceImagePath(String strFile, Boolean isGraphicImage){
		Context context = mContext;

		// replaceMode routes the same path and graphic flag to either the replace or the insert
		// call of InsertAPI.
		if(replaceMode){
			InsertAPI.getInstance().replaceImgPath(context, strFile, isGraphicImage);
		}else{
			InsertAPI.getInstance().insertImgPath(context, strFile, isGraphicImage);
		}
	}

	@Deprecated
	public AlertDialog downloadDialog = null;

	/**
	 * Shows a progress dialog that only the back key closes, because touches outside do not cancel
	 * it.
	 */
	@Deprecated
	public void showDialog(boolean isUrl)
	{
		downloadDialog = DlgFactory.getInstance().createDownloadProgressDlg(mBaseActivity, isUrl);
		downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				switch (keyCode)
				{
					// BACK dismisses and then falls through, so BACK, DPAD_CENTER and SEARCH are
					// all consumed; other keys go to the default handling.
					case KeyEvent.KEYCODE_BACK:
						getDownloadDialog(PhBaseMedia.this).dismiss();
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_SEARCH:
						return true;
				}
				return false;
			}
		});
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.show();
	}

	public static AlertDialog getDownloadDialog(PhBaseMedia media){ return media.downloadDialog; }


    // 프로필 소유자 앱이 있거나 관리 프로필(Managed Profile)인지 확인한다.
	@SuppressLint("NewApi")
	public boolean isManagedProfile() {
		boolean isProfileOwner = false;
		boolean isManagedProfile = false;
		try {
			DevicePolicyManager policyManager =
					(DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
			List<ComponentName> activeAdmins = policyManager.getActiveAdmins();
			if (activeAdmins != null) {
				for (ComponentName admin : activeAdmins) {
					String packageName = admin.getPackageName();
					isProfileOwner = policyManager.isProfileOwnerApp(packageName);
					CMLog.d(logTag, "[isManagedProfile] packageName :" + packageName + ", isProfileOwnerApp :" + isProfileOwner);
					if (isProfileOwner) {
						break;
					}
				}
			}
			UserManager manager = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
			isManagedProfile = manager.isManagedProfile();
			CMLog.d(logTag, "[isManagedProfile] isManagedProfile : " + isManagedProfile);

		} catch (Exception e) {
			CMLog.trace(e.getStackTrace());
			isManagedProfile = false;
			isProfileOwner = false;
		}
		return isProfileOwner || isManagedProfile;
	}
}
