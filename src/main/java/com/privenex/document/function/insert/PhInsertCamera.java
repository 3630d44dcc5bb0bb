/*
 * Takes a photo with an external camera app and puts it into the document. onStart calls
 * launchCamera, which sets replaceMode from the first parameter and creates a target file under
 * the FileProvider path. It stores that file's path in imageCapturePath, grants write access
 * through convertFileToGrantedUri and starts the capture for a result. onResult later reads
 * imageCapturePath and inserts or replaces the image, so it depends on an earlier launchCamera
 * call on the same instance.
 */
package com.privenex.document.function.insert;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.privenex.base.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhFuntionable;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;

public class PhInsertCamera extends PhBaseMedia implements PhFuntionable
{
	public final String 	cameraLogTag = "PhInsertCamera";
	/**
	 * Set only after the camera intent is known to resolve and the target file exists.
	 */
	public String 			imageCapturePath;

	public PhInsertCamera(DocumentFragment fragment)
	{
		super(fragment);
	}

	@Override
	public boolean onStart(Object... params)
	{
		CMLog.d(cameraLogTag, "[onStart]");
		launchCamera(params);
		return true;
	}

	@Override
	public void onResult(Intent data)
	{
		CMLog.d(cameraLogTag, "[onResult] intent : " + (data != null ? data.getDataString() : "null") );
		// The result intent's data is not used, because the camera writes into the EXTRA_OUTPUT
		// file at imageCapturePath.
		if( TextUtils.isEmpty(imageCapturePath) )
		{
			CMLog.e(cameraLogTag, "[onResult] mImageCapturePath is empty.");
			return;
		}

		insertOrReplaceImagePath(imageCapturePath, true);
	}

	public final void launchCamera(Object... params)
	{
		CMLog.d(cameraLogTag, "[launchCameraIntent]");
		if (params != null)
		{
			// A non-null params must hold a Boolean at index 0: an empty array throws
			// ArrayIndexOutOfBoundsException and any other type throws ClassCastException.
			this.replaceMode = (Boolean)params[0];
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if( !canResolveIntent(intent) )
		{
			ToastManager.INSTANCE.onMessage(mContext, R.string.toastpopup_cannot_camera);
			return;
		}

		PLFile file = createCaptureFile();
		if (file == null)
		{
			CMLog.e(cameraLogTag, "[launchCameraIntent] file == null.");
			return;
		}

		// A leftover file with the same name is removed so the capture starts from an empty
		// target.
		if (file.exists())
		{
			file.delete();
		}

		imageCapturePath = file.getAbsolutePath();
		intent = convertFileToGrantedUri(intent, file);

		if( intent == null )
		{
			CMLog.e(cameraLogTag, "[launchCameraIntent] intent == null.");
			return;
		}

		// 관리 프로필에서는 Chooser 없이 카메라 Intent를 바로 실행한다.
		Intent chooser = Intent.createChooser(intent, null);
		// A managed profile gets the camera intent directly; elsewhere the user picks the app
		// through a chooser.
		Intent targetIntent = isManagedProfile() ? intent : chooser;

		try
		{
			mBaseFragment.startActivityForResult(targetIntent, 18);
		} catch (ActivityNotFoundException e)
		{
			CMLog.trace(e.getStackTrace());
			ToastManager.INSTANCE.onMessage(mContext, R.string.fm_err_unknown);
		}
	}

	public final PLFile createCaptureFile()
	{
		String fileProviderPath = B2BConfig.GET_UserFileProviderPath();
		// A non-empty B2B provider path takes precedence over the default provider path; the file
		// is named image_capture_<millis>.jpg in that folder.
		String path = !TextUtils.isEmpty(fileProviderPath) ? fileProviderPath : CMDefine.OfficeDefaultPath.getProviderPath();
		PLFile dir = new PLFile(path);
		if( !dir.exists() && !dir.mkdirs() )
		{
			CMLog.e(cameraLogTag, "[getFileProviderFile] Could not create " + dir.toString() );
			return null;
		}
		return new PLFile(dir, "image_capture_" + System.currentTimeMillis() + ".jpg");
	}
}
