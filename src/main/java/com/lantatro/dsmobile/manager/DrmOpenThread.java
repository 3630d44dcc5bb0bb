/*
 * Runs the DRM leg of openDocFile off the main thread. It decrypts the document to a temp file and
 * sets a DSMISecureFileManager, built from the original and temp paths, as the secure file of the
 * manager's SdkInterface. It then checks expiry, registers the interface and opens the temp file
 * in the viewer. State is read through DSMFileOpenManager's static accessors, so the thread must
 * start after openDocFile has built sdkInterface. A decryption failure posts ErrorToastRunnable,
 * and both paths then post PostOpenRunnable, clear isDoingFileOpen and send 100.
 */
package com.lantatro.dsmobile.manager;

import static com.lantatro.dsmobile.manager.DSMFileOpenManager.getContext;
import static com.lantatro.dsmobile.manager.DSMFileOpenManager.getDocuManager;
import static com.lantatro.dsmobile.manager.DSMFileOpenManager.getDrmId;
import static com.lantatro.dsmobile.manager.DSMFileOpenManager.getFeatureManager;
import static com.lantatro.dsmobile.manager.DSMFileOpenManager.getHandler;
import static com.lantatro.dsmobile.manager.DSMFileOpenManager.getSdkInterface;

import android.os.Handler;
import android.os.Looper;

import com.privenex.polarisoffice6.api.OfficeAPI;
import com.lantatro.DSforMobileSDK.DSMDocuManager;
import com.lantatro.DSforMobileSDK.DSMSecurityManager;
import com.lantatro.dsmobile.activities.FileManagerActivity;
import com.lantatro.dsmobile.custom.DSMCreatTimeManager;
import com.lantatro.dsmobile.utils.DSMErrorMessages;
import com.lantatro.dsmobile.utils.DSMException;
import com.lantatro.dsmobile.utils.DSMLogs;

import java.io.File;

public class DrmOpenThread extends Thread {
  public DrmOpenThread(DSMFileOpenManager fileOpenManager, String filePath){
    this.fileOpenManager = fileOpenManager;
    this.filePath = filePath;
  }

  @Override
  public void run() {
    try {
      DSMLogs.i(getContext(this.fileOpenManager), DSMFileOpenManager.TAG, "openDocFile() DRM Doc decrypt start");
      DSMSecurityManager securityManager = new DSMSecurityManager(getContext(this.fileOpenManager));
      int nDecryptResult = securityManager.decryptDocuFile(
          getContext(this.fileOpenManager), getDrmId(this.fileOpenManager), filePath);

      DSMLogs.i(getContext(this.fileOpenManager), DSMFileOpenManager.TAG, "openDocFile() DRM Doc decrypt result nDecryptResult : " + nDecryptResult);
      // A nonzero decryption code becomes a DSMException with the localized message, which skips
      // opening and leads to ErrorToastRunnable.
      if (nDecryptResult != 0) {
        DSMLogs.e(getContext(this.fileOpenManager), DSMFileOpenManager.TAG, "openDocFile() Fail to decrypt : "
            + DSMErrorMessages.getErrorMassage(getContext(this.fileOpenManager), nDecryptResult) + nDecryptResult);
        throw new DSMException(DSMErrorMessages.getErrorMassage(getContext(this.fileOpenManager), nDecryptResult));
      }

      DSMISecureFileManager secureFileManager = new DSMISecureFileManager();
      File decTempFile = securityManager.getDecTempfile(getDrmId(this.fileOpenManager), filePath);
      String decTempFilePath = decTempFile.getAbsolutePath();
      // The secure file manager gets both the original path and the decrypted temp path before
      // registration.
      secureFileManager.dsmInit(getContext(this.fileOpenManager), getDrmId(this.fileOpenManager), filePath, decTempFilePath);
      getSdkInterface(this.fileOpenManager).mISecureFile = secureFileManager;

      DSMCreatTimeManager createTimeManager = new DSMCreatTimeManager(getContext(this.fileOpenManager));
      createTimeManager.setModifiedToDB(filePath);

      DSMLogs.i(getContext(this.fileOpenManager), DSMFileOpenManager.TAG, "openDocFile() DRM Doc decrypt done!");

      // A fresh DSMDocuManager replaces the manager's instance before the expiry check.
      DSMFileOpenManager.setDocuManager(this.fileOpenManager, new DSMDocuManager(getContext(this.fileOpenManager)));
      this.fileOpenManager.nExpiredResult = getDocuManager(this.fileOpenManager).isExpired(
          getContext(this.fileOpenManager), getDrmId(this.fileOpenManager), filePath);

      // With 11 or 12 the document still opens, but read-only and without save-as;
      // PostOpenRunnable later passes the code to handleExpiredFile.
      if (fileOpenManager.nExpiredResult == 11 || fileOpenManager.nExpiredResult == 12) {
        DSMLogs.d(getContext(this.fileOpenManager), DSMFileOpenManager.TAG, "openDocFile() DRM expried. set Doc readOnly.");
        getSdkInterface(this.fileOpenManager).mIUserConfig.bReadOnly = true;
        getSdkInterface(this.fileOpenManager).mIUserConfig.bSaveAs = false;
      }

      // Uses the feature manager's flag, not the policy's, and replaces any watermark set in
      // openDocFile.
      if (getFeatureManager(this.fileOpenManager).isDocScreenMarkOn()) {
        getSdkInterface(this.fileOpenManager).mIUserWaterMark = new WaterMarkProvider(this);
      }

      OfficeAPI.registerSdkInterface(
          this.fileOpenManager.setCustomFont(getSdkInterface(this.fileOpenManager)));

      DSMLogs.i(getContext(this.fileOpenManager), DSMFileOpenManager.TAG, "openDocFile() open DRM Doc -> call Polaris office viewer.");
      // Opens the decrypted temp file, not the original; 2020 matches REQUEST_CODE.
      OfficeAPI.OpenDocument(getContext(this.fileOpenManager), decTempFilePath, 2020);
    } catch (final DSMException e) {
      new Handler(Looper.getMainLooper()).post(
          new ErrorToastRunnable(this, e)
      );
    }
    // Posted after both success and DSMException, behind any error toast.
    new Handler(Looper.getMainLooper()).post(
      new PostOpenRunnable(this)
    );

    // Written from this background thread; the handler then gets 100.
    FileManagerActivity.isDoingFileOpen = false;

    if(getHandler(this.fileOpenManager) != null) {
      getHandler(this.fileOpenManager).sendEmptyMessage(100);
    }
  }

  public final DSMFileOpenManager fileOpenManager;
  public final String filePath;
}
