/*
 * Launches a camera capture or gallery pick and turns a successful result into a local image path
 * in mImageFilePath, which subclasses read. For the camera, a new file path under the provider
 * folder is kept in mCameraFilePath and exposed through FileProvider, with access granted to each
 * capable camera app. That path becomes mImageFilePath when request 18 returns RESULT_OK. For the
 * gallery, request 17's result must have an image MIME type, and its bytes are copied into the UI
 * temp folder, whose path becomes mImageFilePath. Both launchers start their intent directly in a
 * work profile and through a chooser otherwise.
 */
package com.privenex.document.word.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.UserManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.privenex.base.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class PageBackgroundIntentFragment extends BaseFragment {
		
	public final String logTag = "PageBackgroundIntentFragment";
	
	/**
	 * Set only from a successful camera or gallery result; a failed or cancelled one keeps the
	 * previous value.
	 */
	protected String mImageFilePath = null;
	
	/**
	 * Path of the capture file chosen at launch, copied into mImageFilePath when request 18
	 * returns RESULT_OK.
	 */
	private String mCameraFilePath = null;
	
	/**
	 * Returns the path of a fresh copy of the picked image in the UI temp folder, or null on any
	 * failure: no uri or scheme, a missing or unreadable file uri (with a toast), a folder that
	 * can't be made, or an IOException.
	 */
	private String copyImageToInternalStorage(@NonNull Intent data, @NonNull String mimeType) {
		Uri uri = data.getData();
		
		if (uri == null) {
			CMLog.e(logTag, "[copyImageToInternalStorage] uri == null");
			return null;
		}
		
		String scheme = uri.getScheme();
		
		if (scheme == null) {
			CMLog.e(logTag, "[copyImageToInternalStorage] scheme == null");
			return null;
		}
		
		InputStream stream = null;
		OutputStream outputStream = null;
		
		try {
			if (scheme.equals(ContentResolver.SCHEME_FILE)) {
				File srcFile = new PLFile(uri.getPath());
				
				if (!srcFile.exists()) {
					ToastManager.INSTANCE.onMessage(getActivity(), R.string.fm_err_src_not_defined);
					CMLog.e(logTag, "[copyImageToInternalStorage] " + srcFile.toString() + " does not exist.");
					return null;
				} else if (!srcFile.canRead()) {
					ToastManager.INSTANCE.onMessage(getActivity(), R.string.str_no_authority);
					CMLog.e(logTag, "[copyImageToInternalStorage] " + srcFile.toString() + " can not read.");
					return null;
				}
				
				stream = new FileInputStream(srcFile);
			} else {
				// Any scheme other than file, such as content, is read through the
				// ContentResolver.
				stream = getActivity().getContentResolver().openInputStream(uri);
			}
			
			PLFile dstFile = new PLFile(CMDefine.OfficeDefaultPath.getUITempPath());
			
			if (!dstFile.exists() && !dstFile.mkdirs()) {
				CMLog.e(logTag, "[copyImageToInternalStorage] " + dstFile.toString() + " can not create.");
				return null;
			}
			
			String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
			
			// The extension comes from the MIME type, e.g. image/png gives
			// gallery_image_<millis>.png.
			dstFile = new PLFile(dstFile, "gallery_image_" + System.currentTimeMillis() + "." + extension);
			
			String filePath = dstFile.getAbsolutePath();
			
			if (dstFile.exists())
				dstFile.delete();
			
			dstFile.createNewFile();
			
			outputStream = new PLFileOutputStream(dstFile);
			
			byte[] buffer = new byte[1024];
			
			int count = 0;
			
			// read returns -1 at end of stream; each chunk is written with its real byte count, at
			// most 1024.
			while ((count = stream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, count);
			}
			
			outputStream.flush();
			
			// The finally block still runs after this return, before the caller gets the path.
			return filePath;
		} catch (IOException e) {
			CMLog.trace( e.getStackTrace() );
		} finally {
			// both streams are closed on every path
			try {
				if (stream != null) {
					stream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e){
				CMLog.trace( e.getStackTrace() );
			}
		}
		
		return null;
	}
	

	/**
	 * A path set by B2BConfig wins, and an empty one falls back to the default provider folder.
	 * Returns a not-yet-created image_capture_<millis>.jpg in it, or null if the folder can't be
	 * made.
	 */
	private PLFile getFileProviderFile() {
		String parentPath = B2BConfig.GET_UserFileProviderPath();
		
		if (TextUtils.isEmpty(parentPath)) {
			parentPath = CMDefine.OfficeDefaultPath.getProviderPath();
		}
		
		PLFile providerFile = new PLFile(parentPath);
		if (!providerFile.exists() && !providerFile.mkdirs()) {
			CMLog.e(logTag, "[getFileProviderFile] Could not create " + providerFile.toString());
			return null;
		}
		
		String fullPath = "image_capture_" + System.currentTimeMillis() + ".jpg";
		
		return new PLFile(providerFile, fullPath);
	}
	
	
	private boolean isIntentResolvable(Intent intent) {
		PackageManager packageManager = getActivity().getPackageManager();
		// MATCH_DEFAULT_ONLY keeps the activities that accept CATEGORY_DEFAULT, the ones
		// startActivity can reach.
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return resolveInfos.size() > 0;
	}
	
	/**
	 * Managed Profile(Work Profile) 사용 여부를 확인한다.
	 * 
	 * @return boolean
	 */
	@SuppressLint("NewApi")
	private boolean isManagedProfile2() {
		boolean isProfileOwnerApp = false;
	    boolean isManagedProfile = false;
	    try {
	    	// check 1
	        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
	        List<ComponentName> admins = devicePolicyManager.getActiveAdmins();
	        if (admins != null) {
	            for (ComponentName adminComponent : admins) {
	                String packageName = adminComponent.getPackageName();
	                // The loop stops at the first admin package that is the profile owner.
	                isProfileOwnerApp = devicePolicyManager.isProfileOwnerApp(packageName);
	                CMLog.d(logTag, "[isManagedProfile] packageName :" + packageName + ", isProfileOwnerApp :"  + isProfileOwnerApp);
	                if (isProfileOwnerApp) {
	                    break;
	                }
	            }
	        }
	        
	        // check 2
	        // Work Profile(Managed Profile) 여부를 확인한다.
	        UserManager userManager = (UserManager) getActivity().getSystemService(Context.USER_SERVICE);
	        isManagedProfile = userManager.isManagedProfile();
	        CMLog.d(logTag, "[isManagedProfile] isManagedProfile : " + isManagedProfile);
	    } catch (Exception e) {
	        CMLog.trace( e.getStackTrace() );
	        // Any exception makes the method report false.
	        isManagedProfile = false;
	        isProfileOwnerApp = false;
	    }
	    
        // 위의 두가지 방법으로 Work Profile 여부를 판단하여, 둘 중 하나라도 Work Profile이면 true 리턴
	    return isProfileOwnerApp || isManagedProfile;
	}
	
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// Request codes 17 and 18 are the ones passed by startGalleryIntent and startCameraIntent.
		CMLog.d(logTag, "[onActivityResult] requestCode : " + requestCode + ", resultCode : " + resultCode);
		if (resultCode != Activity.RESULT_OK) {
			CMLog.e(logTag, "[onActivityResult] requestCode : " + requestCode + " is not RESULT_OK.");
			return;
		}
		
		switch (requestCode) {
		case 17:	// gallery
			onResultGallery(data);
			break;
		case 18:	// camera
			// Copied before onResultCamera so an override sees the new path.
			mImageFilePath = mCameraFilePath;
			onResultCamera(data);
			break;
		}
	}
	
	/**
	 * The path was kept at launch and the camera writes to it through EXTRA_OUTPUT, so here
	 * only an empty path is logged.
	 */
	public void onResultCamera(Intent data) {
		if (TextUtils.isEmpty(mImageFilePath)) {
			CMLog.e(logTag, "[onResultCamera] mImageFilePath is empty.");
		}
	}
	
	public void onResultGallery(@NonNull Intent data) {
		// The type comes from the intent first, then from Utils.getMimeInfo on the data string.
		// For example, image/jpeg passes, while video/mp4 or no type ends with only a log.
		String mimeType = data.resolveType(getActivity());
		
		if (TextUtils.isEmpty(mimeType)) {
			CMDefine.MimeInfo mimeInfo = Utils.getMimeInfo(getActivity().getContentResolver(), data.getDataString());
			
			if (mimeInfo != null) {
				mimeType = mimeInfo.mimeType;
			}
		}
		
		if (TextUtils.isEmpty(mimeType)) {
			CMLog.e(logTag, "[onResultGallery] mimeType is empty.");
			return;
		} else if (!mimeType.startsWith("image")) {
			CMLog.e(logTag, "[onResultGallery] mimeType is not image type.");
			return;
		}
		
		String filePath = copyImageToInternalStorage(data, mimeType);
		
		if (TextUtils.isEmpty(filePath)) {
			CMLog.e(logTag, "[onResultGallery] filePath is empty.");
			return;
		}
		
		// Only a successful copy replaces the previous path.
		mImageFilePath = filePath;
	}
	
	/**
	 * Order matters: check that a camera app exists, make the target file, keep its path, turn it
	 * into a content uri, grant access, then launch.
	 */
	public void startCameraIntent() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		if (!isIntentResolvable(intent)) {
			ToastManager.INSTANCE.onMessage(getActivity(), R.string.toastpopup_cannot_camera);
			return;
		}
		
		PLFile file = getFileProviderFile();
		
		if (file == null) {
			CMLog.e(logTag, "[startCameraIntent] file == null.");
			return;
		}
		
		// Kept before launch so the camera result can find the file. mImageFilePath only takes it
		// when the capture returns RESULT_OK.
		mCameraFilePath = file.getAbsolutePath();		
		Uri uri = null;
		try {
			// The authority must match the app's FileProvider declaration; FileProvider throws
			// IllegalArgumentException for a file outside its configured paths, which leaves uri
			// null.
			uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
		} catch (IllegalArgumentException e) {
			CMLog.trace( e.getStackTrace() );
			ToastManager.INSTANCE.onMessage(getActivity(), R.string.fm_err_unknown);
		}
		
		if (uri == null) {
			CMLog.e(logTag, "[startCameraIntent] uri == null.");
			return;
		}
		
		PackageManager packageManager = getActivity().getPackageManager();
		List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		
		// Each package that can handle the capture gets read and write access, so whichever app
		// runs can write the file.
		for (ResolveInfo resInfo : resInfos) {
			getActivity().grantUriPermission(resInfo.activityInfo.packageName, uri,
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// setFlags replaces any flags on the intent with this single grant.
		intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		// in a managed profile the intent is started directly, otherwise through a chooser
		Intent chooserIntent = Intent.createChooser(intent, null);
		Intent targetIntent = !isManagedProfile2() ? chooserIntent : intent;
		
		try {
			// Request code 18 routes the result to the camera branch of onActivityResult.
			startActivityForResult(targetIntent, 18);
		} catch (ActivityNotFoundException e) {
			CMLog.trace( e.getStackTrace() );
			ToastManager.INSTANCE.onMessage(getActivity(), R.string.toastpopup_cannot_camera);
		}
	}

	public void startGalleryIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		
		if (!isIntentResolvable(intent)) {
			ToastManager.INSTANCE.onMessage(getActivity(), R.string.toastpopup_cannot_picture_import);
			return;
		}
		
		intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.dm_insert_image));

		// in a managed profile the intent is started directly, otherwise through a chooser
		Intent chooserIntent = Intent.createChooser(intent, null);
		Intent targetIntent = !isManagedProfile2() ? chooserIntent : intent;

		try {
			// Request code 17 routes the result to onResultGallery.
			startActivityForResult(targetIntent, 17);
		} catch (ActivityNotFoundException e) {
			CMLog.trace( e.getStackTrace() );
			ToastManager.INSTANCE.onMessage(getActivity(), R.string.toastpopup_cannot_picture_import);
		}
	}
}
