/*
 * Opens plain, MIP-encrypted and DRM-protected documents and reports progress to a caller's
 * Handler as empty messages with integer codes. fileOpen stores the drm id, path and DRM flag in
 * fields, shows a dialog if the viewer holds unsaved changes, and runs the bulk expired-document
 * deletion policy before choosing a route. MIP files are copied and handed to an external app
 * through a content URI. Other plain files are configured and opened directly by openDocFile. DRM
 * files are checked for readability and expiry first, and then openDocFile hands decryption and
 * opening to a DrmOpenThread, which reads this object's fields through the static accessors.
 */
package com.lantatro.dsmobile.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.sdk.IActivityEvent;
import com.privenex.sdk.IOfficeResume;
import com.privenex.sdk.ISaveCallBack;
import com.privenex.sdk.IUserWaterMark;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;
import com.lantatro.DSforMobileSDK.DSMDocuManager;
import com.lantatro.DSforMobileSDK.DSMSecurityManager;
import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.FileManagerActivity;
import com.lantatro.dsmobile.activities.filelist_module.MediaScanning;
import com.lantatro.dsmobile.activities.modules.DSMCustomDialog;
import com.lantatro.dsmobile.custom.DSMCreatTimeManager;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.feat.FeatureManager;
import com.lantatro.dsmobile.utils.DSMErrorMessages;
import com.lantatro.dsmobile.utils.DSMException;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.RootingCheck;
import com.lantatro.dsmobile.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * DSMFileOpenManager는 문서열람시 DRM/일반파일의 복호화 및 문서 열기를 처리하는 class 입니다.
 */
public class DSMFileOpenManager {

  /**
   * openDocFile returns this value and nothing in this class assigns it, so a caller gets 1
   * whether the document opened or the work went to a background thread.
   */
  public int openResult = 1;
  /**
   * Written by DrmOpenThread from isExpired and read later by PostOpenRunnable on the main looper;
   * 11 or 12 makes the DRM document read-only and leads to handleExpiredFile.
   */
  public int nExpiredResult = 0;
  public static String TAG = "DSMFileOpenManager";
  /**
   * drmId, filePath and isDrm are overwritten by every fileOpen call and read back by the dialog
   * listeners and by DrmOpenThread, so they describe the most recent open request.
   */
  public String drmId = null;
  public String filePath = null;
  /**
   * Created in fileOpen before any DRM check and replaced by DrmOpenThread before its expiry
   * check; openDocFile calls isEditable on it for DRM files, so it must be set before openDocFile
   * runs with isDrm true.
   */
  public DSMDocuManager docuManager = null;
  public Context context = null;
  /**
   * Rebuilt by each openDocFile call; DrmOpenThread fetches this field to attach the secure file
   * and watermark, so it must be assigned before that thread starts.
   */
  public SdkInterface sdkInterface = null;
  public DSMCustomPolicyManager policyManager = null;
  public FeatureManager featureManager = null;
  public boolean isDrm = false;
  public String tempfilePath = null;
  /**
   * Receives the progress codes as empty messages; it is null when the one-argument constructor is
   * used.
   */
  public Handler handler = null;
  /**
   * Passed to OfficeAPI.OpenDocument; DrmOpenThread passes the same value 2020 as a literal.
   */
  private static final int REQUEST_CODE = 2020;

  /**
   * Assigned only in showOpenDialog, and each listener below dismisses it, so the listeners are
   * meant to fire only from that dialog.
   */
  public DSMCustomDialog dialog;
  /**
   * Closes the current document without saving it and reopens the same file from the stored
   * fields, after sending 200 to the handler.
   */
  public View.OnClickListener reopenClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (handler != null) {
        handler.sendEmptyMessage(200);
      }
      OfficeAPI.CloseDocument();
      try {
        // The web view and local-file flags are not stored, so a reopen from the dialog passes
        // false for both and gets the non-web-view configuration in openDocFile.
        fileOpen(drmId, filePath, isDrm, false, false);
      } catch (Exception e) {
        e.printStackTrace();
        DSMLog.i(context, TAG, Log.getStackTraceString(e));
      }
      dialog.dismiss();
    }
  };

  /**
   * Leaves the modified document open and starts no new open, so the request that raised the
   * dialog is dropped.
   */
  public View.OnClickListener cancelClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      dialog.dismiss();
    }
  };

  /**
   * Saves to the first path in the list read from DSMCreatTimeManager's database, then reopens the
   * stored file once the viewer reports the save finished.
   */
  public View.OnClickListener saveClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (handler != null) {
        handler.sendEmptyMessage(200);
      }

      ArrayList<String> listPolicy = new ArrayList<String>();
      DSMCreatTimeManager createTimeManager = new DSMCreatTimeManager(context);
      listPolicy = createTimeManager.getFilelistFromDB();
      OfficeAPI.SaveDocument((String) listPolicy.get(0));
      // The open document's SdkInterface, whose secure file encrypts a DRM document as it is saved.
      SdkInterface saveSdkInterface = InterfaceManager.getInstance().getSdkInterface();
      // 저장이 끝나면 호출된다.
      saveSdkInterface.mISaveCallBack = new ISaveCallBack() {
        @Override
        public void OnSave(String s, boolean b) {
          // Posting with zero delay defers the close and reopen until OnSave has returned. It is
          // posted to the main looper.
          new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
              OfficeAPI.CloseDocument();
              try {
                fileOpen(drmId, filePath, isDrm, false, false);
              } catch (Exception e) {
                e.printStackTrace();
                DSMLog.i(context, TAG, Log.getStackTraceString(e));
              }
            }
          }, 0);
        }
      };
      // Dismissed at once; the reopen waits for OnSave, not for the dialog.
      dialog.dismiss();
    }
  };

  public DSMFileOpenManager(Context context, Handler handler) {
    // The shared open flag is cleared later by the failure branch in fileOpen, 3000 ms after a
    // plain open in openDocFile, or at the end of DrmOpenThread.
    FileManagerActivity.isDoingFileOpen = true;
    this.context = context;
    this.policyManager = new DSMCustomPolicyManager(context);
    this.featureManager = new FeatureManager(this.context);

    this.handler = handler;
  }

  /**
   * Leaves handler null and does not set isDoingFileOpen, so null-checked progress messages are
   * skipped.
   */
  public DSMFileOpenManager(Context context) {
    this.context = context;
    this.policyManager = new DSMCustomPolicyManager(context);
    this.featureManager = new FeatureManager(this.context);
  }

  // Static accessors used by the DRM open thread and its callbacks.
  public static Context getContext(DSMFileOpenManager manager) {
    return manager.context;
  }

  public static DSMDocuManager getDocuManager(DSMFileOpenManager manager) {
    return manager.docuManager;
  }

  public static DSMCustomPolicyManager getPolicyManager(DSMFileOpenManager manager) {
    return manager.policyManager;
  }

  public static FeatureManager getFeatureManager(DSMFileOpenManager manager) {
    return manager.featureManager;
  }

  public static String getFilePath(DSMFileOpenManager manager) {
    return manager.filePath;
  }

  public static Handler getHandler(DSMFileOpenManager manager) {
    return manager.handler;
  }

  public static String getDrmId(DSMFileOpenManager manager) {
    return manager.drmId;
  }

  public static boolean getIsDrm(DSMFileOpenManager manager) {
    return manager.isDrm;
  }

  public static SdkInterface getSdkInterface(DSMFileOpenManager manager) {
    return manager.sdkInterface;
  }

  public static void setDocuManager(DSMFileOpenManager manager, DSMDocuManager docuManager) {
    manager.docuManager = docuManager;
  }

  /**
   * Forwarding wrappers for the instance methods; PostOpenRunnable uses the first two.
   */
  public static boolean invokeHandleExpired(DSMFileOpenManager manager, int nIsExpired, String filePath) {
    return manager.handleExpiredFile(nIsExpired, filePath);
  }

  public static boolean invokeDelExpiredDoc(DSMFileOpenManager manager, int nResultCode, String filePath) {
    return manager.doDelExpiredDoc(nResultCode, filePath);
  }

  public static String invokeAppendSuffix(DSMFileOpenManager manager, String path, String suffix) {
    return manager.appendSuffixToPath(path, suffix);
  }

  /**
   * asset의 font를 저장소로 복사하고 SdkInterface에 custom font 경로를 설정하는 메서드 입니다.
   * @param sdkInterface font 설정을 적용할 SdkInterface 객체
   * @return custom font가 설정된 SdkInterface 객체
   */
  public SdkInterface setCustomFont(SdkInterface sdkInterface){
    DSMLogs.i(context, TAG, "setCustomFont() IN..");
    // Each of the three feature checks that is on replaces aExtFontPath with a new array, so when
    // several are on the viewer gets the last one's list.
    if(featureManager.isCustomFont()){
      String strRegular = "Regular.ttf";
      String strBold = "Bold.ttf";
      // Targets the root of the app's files dir, e.g. <filesDir>/Regular.ttf, while the later
      // blocks copy into <filesDir>/fonts/.
      String tarFontPath1 = context.getFilesDir().getAbsolutePath() + "/" + strRegular;
      String tarFontPath2 = context.getFilesDir().getAbsolutePath() + "/" + strBold;

      DSMLogs.i(context, TAG, "setCustomFont() tarFontPath1 : " + tarFontPath1);

      try {
        Util.CopyAssetToStorage(context,strRegular,tarFontPath1);
        Util.CopyAssetToStorage(context,strBold,tarFontPath2);

        // Assigned only after both copies succeed; on IOException the array keeps its previous
        // value and the error is only logged.
        sdkInterface.mIUserConfig.aExtFontPath = new String[2];
        sdkInterface.mIUserConfig.aExtFontPath[0] = tarFontPath1;
        sdkInterface.mIUserConfig.aExtFontPath[1] = tarFontPath2;

        DSMLogs.i(context, TAG, "setCustomFont() setCustomeFont done.");

      }
      catch (IOException e) {
        e.printStackTrace();
        DSMLog.i(context,TAG,Log.getStackTraceString(e));
      }
    }
    if(featureManager.isCustomFont2())
    {
      // Twenty-one asset names, copied into the fonts folder and listed in the same order, so
      // entry 0 of the config array becomes toDirPath followed by the first name.
      String fontFiles[] = { "Daum_regular.ttf",
          "Daum_SemiBold.ttf",
          "NanumBarunGothic.otf",
          "NanumBarunGothicBold.otf",
          "NanumBarunGothicLight.otf",
          "NanumBarunGothicUltraLight.otf",
          "NanumBarunpenB.otf",
          "NanumBarunpenR.otf",
          "NanumBrush.otf",
          "NanumGothic.otf",
          "NanumGothicBold.otf",
          "NanumGothicExtraBold.otf",
          "NanumGothicLight.otf",
          "NanumMyeongjo.otf",
          "NanumMyeongjoBold.otf",
          "NanumMyeongjoExtraBold.otf",
          "NanumPen.otf",
          "NanumSquiareOTFB.otf",
          "NanumSquiareOTFR.otf",
          "MALGUN.TTF",
          "MALGUNBD.TTF"
      };


      String toDirPath = context.getFilesDir().getAbsolutePath() + "/fonts/";

      try
      {
        Util.CopySpecificAssetToStorage(context,fontFiles,toDirPath);

        sdkInterface.mIUserConfig.aExtFontPath = new String[fontFiles.length];

        int i = 0;
        for( String fontName : fontFiles)
        {
          sdkInterface.mIUserConfig.aExtFontPath[i++] = toDirPath + fontName;
        }

      }
      catch (IOException e) {
        e.printStackTrace();
      }

    }

    //Force first external font
    if(featureManager.isCustomFont3()){
      String fontFiles[] = {"simsun.ttc"};

      String toDirPath = context.getFilesDir().getAbsolutePath() + "/fonts/";

      try
      {
        Util.CopySpecificAssetToStorage(context, fontFiles, toDirPath);

        sdkInterface.mIUserConfig.aExtFontPath = new String[fontFiles.length];

        int i = 0;
        for( String fontName : fontFiles)
        {
          sdkInterface.mIUserConfig.aExtFontPath[i++] = toDirPath + fontName;
        }

        // Only this block sets bExtFontFirst; with this feature off the flag keeps whatever value
        // the config already had.
        sdkInterface.mIUserConfig.bExtFontFirst = true;
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }

    // Returns the object it was given, so callers pass the result straight to
    // OfficeAPI.registerSdkInterface.
    return sdkInterface;

  }

  /**
   * DRM 문서 복호화를 수행하고 복호화된 파일을 "_dec" 사본으로 생성하는 메서드입니다.
   * @param filePath  복호화할 원본 document 파일 path 정보
   * @param drmId drm ID
   */
  public void doFileDecrypt(final String filePath, final String drmId) {
    // Decryption and copying run on a new thread, and toasts are posted to the main looper because
    // a Toast needs a looper thread.
    new Thread() {
      public void run() {
        try {
          DSMLogs.i(context, TAG, "doFileDecrypt() DRM Doc decrypt start");
          DSMSecurityManager securityManager = new DSMSecurityManager(context);
          // Zero means success; any other code becomes a DSMException with the localized text from
          // DSMErrorMessages, which skips the copy and goes to the error toast.
          int nDecryptResult = securityManager.decryptDocuFile(context, drmId, filePath);

          DSMLogs.i(context, TAG, "doFileDecrypt() DRM Doc decrypt result nDecryptResult : " + nDecryptResult);

          if (nDecryptResult != 0) {
            DSMLogs.e(context, TAG, "doFileDecrypt() Fail to decrypt : "
                + DSMErrorMessages.getErrorMassage(context, nDecryptResult) + nDecryptResult);
            throw new DSMException(DSMErrorMessages.getErrorMassage(context, nDecryptResult));
          }

          DSMISecureFileManager secureFileManager = new DSMISecureFileManager();
          // The decrypted data sits in a temp file looked up by drmId and path, and it is copied
          // rather than moved to the "_dec" name.
          File decTempFile = securityManager.getDecTempfile(drmId, filePath);
          String decTempFilePath = decTempFile.getAbsolutePath();
          try {
            // The copy goes next to the original, e.g. /x/report.docx becomes /x/report_dec.docx.
            // The temp file is deleted whether or not copy and scan succeed. A copy error is
            // logged and shown instead of the success toast.
            Util.copyFile(decTempFilePath,appendSuffixToPath(filePath,"_dec"));
            new MediaScanning(context, appendSuffixToPath(filePath,"_dec"));
            decTempFile.delete();
          } catch (Exception e) {
            e.printStackTrace();
            DSMLog.i(context,TAG,Log.getStackTraceString(e));
            decTempFile.delete();
            throw new DSMException(e.toString());
          }
          // Reached only if the copy block finished without throwing.
          new Handler(Looper.getMainLooper()).post(
              new Runnable() {
                @Override
                public void run() {
                Toast.makeText(context,context.getString(R.string.dsm_decrypted_copy_saved), Toast.LENGTH_SHORT).show();
                }
              }
          );
        } catch (final DSMException e) {
          new Handler(Looper.getMainLooper()).post(
              new Runnable() {
                @Override
                public void run() {
                  Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                  DSMLogs.e(context, TAG, e.getMessage());
                }
              }
          );
        }
        // Sent after both the success path and the DSMException path, so the caller hears back in
        // either case.
        if (handler != null) {
          handler.sendEmptyMessage(100);
        }
      }

    }.start();
  }

  /**
   * 문서 열람 메서드입니다.
   * 수정 중인 문서가 있으면 확인 dialog를 띄우고, 그렇지 않으면 DRM 여부에 따라 문서를 open합니다.
   *
   * @param drmId drm ID
   * @param filePath 열고자 하는 document 파일 path
   * @param isDrm DRM 문서 여부
   */
  public void fileOpen(final String drmId, final String filePath, final boolean isDrm, final boolean openWebView, final boolean isFileLocalFile) {
      // Stored before any early return, so the reopen and save listeners can reopen this file if
      // the unsaved-changes dialog appears.
      this.drmId = drmId;
      this.filePath = filePath;
      this.isDrm = isDrm;

      // With unsaved changes in the viewer nothing is opened: the handler gets 100 and the user
      // picks reopen, save then reopen, or cancel.
      boolean ismodified = OfficeAPI.IsModified();
      if (ismodified) {
        if (handler != null) {
          handler.sendEmptyMessage(100);
        }
        showOpenDialog();
        return;
      }

      // An unmodified document already in the viewer is closed before the new one is checked.
      OfficeAPI.CloseDocument();

      DSMLogs.i(context, TAG, "fileOpen() IN. file : " + filePath);
      RootingCheck.checkRootingDevice(context);

      // Code 4 with no path runs the bulk expired-document deletion; true means something was
      // deleted, so the requested file is checked: if it is gone, 205 is sent and the method
      // stops, and if it is still there, 206 is sent and the open continues.
      if(doDelExpiredDoc(4, null)){
        boolean isfile = new File(filePath).exists();
        if(!isfile){
          if(handler !=null){
            handler.sendEmptyMessage(205);
          }
          return;
        } else {
          if (handler != null) {
            handler.sendEmptyMessage(206);
          }
        }
      }


      // Built for every request; the DRM checks below and the isEditable call in openDocFile use
      // this instance.
      docuManager = new DSMDocuManager(context);

      if(!isDrm) {
        try {
          // MIP-encrypted plain files go to an external app and the handler gets 101; other plain
          // files go to the embedded viewer through openDocFile.
          if(!Util.isMIPEncryptFile(filePath)) {
            openDocFile(filePath,isDrm,openWebView,isFileLocalFile);
          } else {
            DSMLogs.i(context, TAG, "openDocFile() OpenDocument -> call MIP.");
            openMIPDocFile(filePath);
            if(handler!=null) {
              handler.sendEmptyMessage(101);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          DSMLog.i(context,TAG,Log.getStackTraceString(e));
          DSMLogs.e(context, TAG, "openDocFile() Exception "+e);
          if (handler != null) {
            handler.sendEmptyMessage(100);
          }
          FileManagerActivity.isDoingFileOpen = false;
        }
      } else {

        try {
          // 1000 only logs and 0 checks readability. 10 (no longer DRM) refreshes the list, and 20
          // depends on login state. Any other value falls through with no message.
          int ntype = docuManager.isDRMFile(context,drmId,filePath);
          DSMLogs.d(context, TAG, "fileOpen() DRM open. nIsDRM = " + ntype);
          if (ntype == 1000) {
            DSMLogs.e(context, TAG, "fileOpen() Invaild FilePath ! nIsDRM = " + ntype);
          } else if (ntype == 0) {

            // A nonzero readability code checks expiry first: 11 or 12 goes to handleExpiredFile,
            // which tries to delete the file, and the method returns. Otherwise the code is shown
            // as a toast, e.g. 7 sends 102 and any other nonzero code sends 101.
            int  nReadablestate = docuManager.isReadable(context, drmId, filePath);
            if(nReadablestate != 0){
              int nIsExpired = docuManager.isExpired(context, drmId, filePath);
              boolean bIsExpired = handleExpiredFile(nIsExpired, filePath);
              if(bIsExpired){
                return;
              }
            }

            // Only a readable DRM file reaches openDocFile, which starts DrmOpenThread.
            if(nReadablestate == 0){
              openDocFile(filePath,isDrm,openWebView,isFileLocalFile);
            } else {
              DSMLogs.e(context, TAG, DSMErrorMessages.getErrorMassage(context, nReadablestate));
              Toast.makeText(context, DSMErrorMessages.getErrorMassage(context, nReadablestate), Toast.LENGTH_SHORT).show();
              if(handler!=null) {
                if(nReadablestate == 7)
                  handler.sendEmptyMessage(102);
                else
                  handler.sendEmptyMessage(101);
              }
            }
          } else if (ntype == 10) {
            // No longer DRM: 205 closes the progress dialog and rebuilds the list, so the next tap
            // opens it as a plain file.
            if(handler!=null) {
              handler.sendEmptyMessage(205);
            }
          } else if (ntype == 20) {

            // When not logged in the handler gets 500; when logged in it gets 100 and a failure
            // toast is shown.
            if(!Util.isLoggedIn(context,false)){
              if(handler!=null){
                handler.sendEmptyMessage(500);
              }
            } else {
              if(handler!=null){
                handler.sendEmptyMessage(100);
              }
              Toast.makeText(context, R.string.dsm_doc_open_failed,Toast.LENGTH_LONG).show();
            }
          }
        } catch (IOException e) {
          DSMLogs.e(context, TAG, "fileOpen() IOException !! \n" + e);
          if(handler!=null) {
            handler.sendEmptyMessage(100);
          }
        }

      }
  }

  /**
   * Builds <filesDir>/tmp<hashCode>/<name> without copying anything, e.g. /sdcard/a/report.docx
   * becomes <filesDir>/tmpN/report.docx where N is this instance's hash code; mkdir creates only
   * that one folder and its result is not checked.
   */
  public String getTempPath(String filePath){

    File srcFile = new File(filePath);
    File tempFile = new File(context.getFilesDir().getPath()+File.separator+"tmp"+this.hashCode());
    tempFile.mkdir();

    String tempName = tempFile.getPath() + File.separator + srcFile.getName();
    File des = new File(tempName);
    return des.getPath();
  }

  /**
   * Passes the listeners in reopen, save, cancel order; which button gets each is decided inside
   * DSMCustomDialog.
   */
  public final void showOpenDialog()
  {
    String backBtnDialogTitle = context.getString(R.string.dsm_dialog_title_notice);
    String backBtnDialogMessage = context.getString(R.string.dsm_open_unsaved_message);
    dialog = new DSMCustomDialog(context, backBtnDialogTitle, backBtnDialogMessage, reopenClickListener, saveClickListener, cancelClickListener);
    dialog.show();
  }

  /**
   * Only codes 11 and 12 are handled, and both return true even when deleteFile fails; any other
   * code returns false and does nothing. Each sends 205 first. After a successful delete it shows
   * a long toast and sends 101 if the context's toString contains "MobileBaseActivity"; code 12
   * also rescans the deleted path.
   */
  public final boolean handleExpiredFile(int nIsExpired, String filePath) {

    if(nIsExpired == 11) {
      DSMCreatTimeManager createTimeManager = new DSMCreatTimeManager(this.context);

      if(handler!=null){
        handler.sendEmptyMessage(205);
      }
      if(createTimeManager.deleteFile(filePath)){
        Toast.makeText(this.context, 2131559385, Toast.LENGTH_LONG).show();
        if(context.toString().indexOf("MobileBaseActivity") > -1 && handler != null){
          handler.sendEmptyMessage(101);
        }
      }
      return true;
    } else if(nIsExpired == 12) {
      DSMCreatTimeManager createTimeManager = new DSMCreatTimeManager(context);
      if(handler!=null){
        handler.sendEmptyMessage(205);
      }
      if(createTimeManager.deleteFile(filePath)) {
        new MediaScanning(context, filePath);
        Toast.makeText(context, 2131559385, Toast.LENGTH_LONG).show();
        if(context.toString().indexOf("MobileBaseActivity") > -1 && handler != null){
          handler.sendEmptyMessage(101);
        }
      }
      return true;
    }
    return false;

  }

  /**
   * Builds the viewer configuration for one open, then either starts DrmOpenThread for DRM files
   * or opens the file directly on the calling thread.
   */
  public int openDocFile(final String filePath, final boolean isDrm, final boolean openWebView, final boolean isFileLocalFile) throws IOException {

    DSMLogs.i(context, TAG, "openDocFile() filePath : " + filePath);
    // A new interface per open; DrmOpenThread reads this field, so it is assigned before the
    // thread starts below.
    sdkInterface = new SdkInterface();

    DSMCreatTimeManager creatTimeManager = new DSMCreatTimeManager(context);
    // Web-view opens are not recorded; other opens call setFileToDB with true for plain files and
    // false for DRM files.
    if(openWebView) {
      //Do nothing
    } else {
      creatTimeManager.setFileToDB(filePath, !isDrm);
    }
    // The onCreate callback reads this field, not the parameter, when the viewer activity is
    // created.
    this.isDrm = isDrm;
    sdkInterface.mIActivityEvent = new IActivityEvent() {
      @Override
      public void onCreate(Activity activity) {

        DSMLogs.v(context, TAG, "IActivityEvent() onCreate()");
        // FLAG_SECURE blocks screenshots and display on non-secure screens; it is added only for
        // DRM documents whose policy disables capture.
        if (DSMFileOpenManager.this.isDrm) {
          if (!policyManager.isCaptureEnable()) {
            sdkInterface.mIUserConfig.bScreenCapture = false;

            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
          }
        }

      }

      @Override
      public void onResume(Activity activity) {

        DSMLogs.v(context, TAG, "IActivityEvent() onResume()");
      }

      @Override
      public void onPause(Activity activity) {

        DSMLogs.v(context, TAG, "IActivityEvent() onPause()");
        // Each viewer pause clears FileManagerActivity.bCallLogin.
        FileManagerActivity.bCallLogin = false;
      }
    };

    // Every open starts with web search, share and PDF export off, and with save and browse roots
    // set to the Documents folder in the app's files dir, e.g. <filesDir>/Documents.
    sdkInterface.mIUserConfig.bWebSearch = false;
    sdkInterface.mIUserConfig.bShare = false;
    sdkInterface.mIUserConfig.bExportToPdf = false;
    sdkInterface.mIUserConfig.strUserSaveRootFolderPath = context.getFilesDir().toString() + "/" + Environment.DIRECTORY_DOCUMENTS;
    sdkInterface.mIUserConfig.strUserBrowserRootPath = context.getFilesDir().toString() + "/" + Environment.DIRECTORY_DOCUMENTS;

    // Sets the starting read-only and save-as state; the DRM and plain branches below override it,
    // each in its own order.
    if(featureManager.isSetForDocsReadonly()){
      sdkInterface.mIUserConfig.bSaveAs = false;
      sdkInterface.mIUserConfig.bReadOnly = true;
    } else {
      sdkInterface.mIUserConfig.bSaveAs = true;
      sdkInterface.mIUserConfig.bReadOnly = false;
    }


    // && binds tighter than ||, so a watermark is set when the app is offline with the
    // offline-watermark feature, or whenever isDocScreenMarkOn returns non-null; DrmOpenThread may
    // replace it later.
    if(policyManager.isDSMStateOffline() && featureManager.isOfflineWaterMark() || policyManager.isDocScreenMarkOn()!=null){
      sdkInterface.mIUserWaterMark = new IUserWaterMark() {
        @Override
        public Drawable getWaterMarkDrawable(int pageWidth, int pageHeight) {
          DSMWaterMarkManager waterMarkManager = new DSMWaterMarkManager(context);
          return waterMarkManager.getWaterMarkDrawable(1, 3);
        }
      };
    }

      // A resource value of exactly "empty" leaves strCID unset; any other value is copied into
      // the config.
      String strCID = context.getString(2131559508);
      if(!strCID.equals("empty")){
        sdkInterface.mIUserConfig.strCID = strCID;
      }

      // DRM flags are applied in sequence and later checks win. For example, with isEditable
      // nonzero and force write on, bReadOnly ends false while bSaveAs stays false, and a local
      // web-view file ends writable with save-as on, whatever came before.
      if (isDrm) {
        int nIseditable = docuManager.isEditable(context, drmId, filePath);
        if (nIseditable != 0 || policyManager.isDocEditDisable()) {
          sdkInterface.mIUserConfig.bReadOnly = true;
          sdkInterface.mIUserConfig.bSaveAs = false;
        }

        // Code 5 asks whether the immediate-deletion policy applies to this file; if so the
        // document opens read-only.
        boolean bcheckdelPolicy = checkDelExpiredDoc(5,filePath);
        if(bcheckdelPolicy){
          sdkInterface.mIUserConfig.bReadOnly = true;
          sdkInterface.mIUserConfig.bSaveAs = false;

        }//폐기가 되었다.

        /**********************************************************
         * 파일 열기 제한
         **********************************************************/
        if (featureManager.isLimitFileOpen()) {
          sdkInterface.mIUserConfig.bReadOnly = true;
          sdkInterface.mIUserConfig.bSaveAs = false;
        }

        /**********************************************************
         * 강제 쓰기
         **********************************************************/
        if (policyManager.isForceWriteOn()) {
          sdkInterface.mIUserConfig.bReadOnly = false;
        }

        /**********************************************************
         * 다른이름으로 저장 제한
         **********************************************************/
        if (policyManager.isSaveAsDisable()) {
          sdkInterface.mIUserConfig.bSaveAs = false;
        }

        /**********************************************************
         * 다른이름으로 저장 제한
         **********************************************************/
        if (featureManager.isDisableSaveAs()) {
          sdkInterface.mIUserConfig.bSaveAs = false;
        }

        if(openWebView && !isFileLocalFile){
          sdkInterface.mIUserConfig.bSaveAs = false;
          sdkInterface.mIUserConfig.bReadOnly = true;
        } else if(openWebView && isFileLocalFile){
          sdkInterface.mIUserConfig.bSaveAs = true;
          sdkInterface.mIUserConfig.bReadOnly = false;
        }

        // Copying out of a DRM document is blocked, while copying within it is allowed.
        sdkInterface.mIUserConfig.bCopyPasteToExternal = false;
        sdkInterface.mIUserConfig.bCopyPasteToInternal = true;

        // Empty handlers, set only for DRM opens.
        sdkInterface.mIOfficeResume = new IOfficeResume() {
          @Override
          public void onOfficePause() {
          }

          @Override
          public void onOfficeResume() {
          }
        };
        DSMLogs.i(context, TAG, "openDocFile() Set DRM Doc config done.");
      }

      if (isDrm) {
        // Returns right after the thread starts; decryption, registering the interface, opening,
        // the 100 message and clearing isDoingFileOpen all happen on DrmOpenThread.
        new DrmOpenThread(this, filePath).start();
      } else {
        // Plain files use an order different from DRM: limit-open, the save-as limits, force write
        // and the web-view flags come first and the pending-deletion check comes last, so it
        // overrides the web-view settings.
        if (featureManager.isLimitFileOpen()) {
          sdkInterface.mIUserConfig.bReadOnly = true;
          sdkInterface.mIUserConfig.bSaveAs = false;
        }
        DSMNormalFileManager normalFileManager = new DSMNormalFileManager(context);
        // Plain files use DSMNormalFileManager as the secure file, while DRM files get
        // DSMISecureFileManager in DrmOpenThread.
        sdkInterface.mISecureFile = normalFileManager;
        sdkInterface.mIUserConfig.bLogDisplay = true;
        DSMLogs.i(context,"TAG","bLogDisplay SET true falsefalsefalse");
        if (policyManager.isSaveAsDisable()) {
          sdkInterface.mIUserConfig.bSaveAs = false;
        }

          /**********************************************************
           * 다른이름으로 저장 제한
           **********************************************************/
          if (featureManager.isDisableSaveAs()) {
            sdkInterface.mIUserConfig.bSaveAs = false;
          }
          /**********************************************************
           * 강제 쓰기
           **********************************************************/
          if (policyManager.isForceWriteOn()) {
            sdkInterface.mIUserConfig.bReadOnly = false;
          }

          if(openWebView && !isFileLocalFile){
            sdkInterface.mIUserConfig.bSaveAs = false;
            sdkInterface.mIUserConfig.bReadOnly = true;
          } else if(openWebView && isFileLocalFile){
            sdkInterface.mIUserConfig.bSaveAs = true;
            sdkInterface.mIUserConfig.bReadOnly = false;
          }

          boolean bcheckdelPolicy = checkDelExpiredDoc(5,filePath);
          if(bcheckdelPolicy){
            sdkInterface.mIUserConfig.bReadOnly = true;
            sdkInterface.mIUserConfig.bSaveAs = false;
            // The viewer gets a copy in the per-instance tmp folder, so the original can be
            // removed by the code 5 deletion posted below while the copy stays open.
            String tempFile = getTempPath(filePath);
            sdkInterface.mIUserConfig.bLogDisplay = true;
            Util.copyFile(filePath,tempFile);
            // registerSdkInterface comes before OpenDocument so the viewer opens with this
            // configuration and these fonts.
            OfficeAPI.registerSdkInterface(setCustomFont(sdkInterface));
            DSMLogs.i(context, TAG, "openDocFile() filePath : " + filePath);
            DSMLogs.i(context, TAG, "openDocFile() OpenDocument -> call Polaris office viewer.");
            OfficeAPI.OpenDocument(context, tempFile, REQUEST_CODE);
          } else {
            sdkInterface.mIUserConfig.bLogDisplay = true;
            OfficeAPI.registerSdkInterface(setCustomFont(sdkInterface));
            DSMLogs.i(context, TAG, "openDocFile() 1 filePath : " + filePath);
            // Same MIP check as in fileOpen; a MIP file reaching this point goes to the external
            // app after the interface is already registered.
            if(!Util.isMIPEncryptFile(filePath)) {
              DSMLogs.i(context, TAG, "openDocFile() OpenDocument -> call Polaris office viewer.");
              OfficeAPI.OpenDocument(context, filePath, REQUEST_CODE);
            } else {
              DSMLogs.i(context, TAG, "openDocFile() OpenDocument -> call MIP.");
              openMIPDocFile(filePath);
            }
          }

          if(handler!=null) {
            // Sent right after the open request, before the deferred deletion runs.
            handler.sendEmptyMessage(100);
          }

          // Posted so the code 5 deletion runs on the main looper after this call returns; a
          // deletion sends 205.
          new Handler(Looper.getMainLooper()).post(
              new Runnable() {
                @Override
                public void run () {
                  if(doDelExpiredDoc(5,filePath) && handler != null){
                    handler.sendEmptyMessage(205);
                  }
                }
              }
          );
          // isDoingFileOpen stays set for 3000 ms after a plain open.
          new Handler(Looper.getMainLooper()).postDelayed(
              new Runnable() {
                @Override
                public void run() {
                  FileManagerActivity.isDoingFileOpen = false;
                }
              }, 3000);


      }

      // On the DRM path this is returned before the document has opened.
      return openResult;
  }

  /**
   * Copies the file into the app's external files dir under the same name and shares it through
   * FileProvider, since an external app needs a content URI with a read grant rather than a file
   * path.
   */
  public void openMIPDocFile(final String filePath) {

    File externalFilesDir = null;
    externalFilesDir = context.getExternalFilesDir(null);
    File file = new File(filePath);
    String tempfilePath = externalFilesDir.getAbsolutePath()+File.separator+file.getName();
    try {
      Util.copyFile(filePath,tempfilePath);
    } catch (IOException e) {
      // A copy failure becomes an unchecked RuntimeException, which the catch in fileOpen handles.
      throw new RuntimeException(e);
    }
    File getFile = new File(tempfilePath);
    Uri doc = null;
    try {
      doc = FileProvider.getUriForFile(context, "com.lantatro.dsmobile.fileprovider", getFile);
    } catch (SecurityException se) {

      se.printStackTrace();
      DSMLog.i(context,TAG,Log.getStackTraceString(se));
      handler.sendEmptyMessage(100);
    }

    Intent intent = new Intent(Intent.ACTION_VIEW);
    // the name after its last dot (a URL parser gives "" for a name with a space or Korean letters)
    String extension = tempfilePath.substring(tempfilePath.lastIndexOf(".") + 1);
    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    intent.setDataAndType(doc,mimeType);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

    String appPackageName = "";
    int nAppType = 0;
    Intent openIntent = new Intent(intent);
    // Extension matching is case-sensitive and picks one target package: docx, xlsx and pptx go to
    // an office app and pdf goes to a PDF app. Anything else, e.g. "REPORT.DOCX" with extension
    // "DOCX", shows the office-not-installed toast and returns without a handler message.
    if(extension.equals("docx") || extension.equals("xlsx") || extension.equals("pptx")){
      appPackageName = "com.microsoft.office.officehubrow";
      nAppType = 1;
    } else if(extension.equals("pdf")){
      appPackageName = "com.foxit.mobile.pdf.lite";
      nAppType = 2;
    } else {
      DSMLog.e(context,TAG,"open fail filepath : "+filePath);
      Toast.makeText(context, R.string.dsm_office_app_not_installed, Toast.LENGTH_LONG).show();
      return;
    }

    // The intent is pinned to that package only if it is installed; otherwise a toast chosen by
    // nAppType is shown and nothing is started.
    boolean isAppInstalled = Util.isAppInstalled(context,appPackageName);
    if(isAppInstalled) {
      openIntent.setPackage(appPackageName);
      context.startActivity(openIntent);
    } else {
      if(nAppType == 1) {
        Toast.makeText(context, R.string.dsm_office_app_not_installed, Toast.LENGTH_LONG).show();
      } else if(nAppType == 2) {
        Toast.makeText(context, R.string.dsm_pdf_app_not_installed, Toast.LENGTH_LONG).show();
      }
    }

  }

  /**
   * Only asks the policy whether the code applies; unlike doDelExpiredDoc it never deletes.
   */
  public final boolean checkDelExpiredDoc(int nResultCode,String filePath){
    boolean bDelExpiredDocResult = false;

    bDelExpiredDocResult =  policyManager.checkDelExpiredDocPolicy(nResultCode, filePath);

    return bDelExpiredDocResult;
  }

  /**
   * Deletes only when the policy check passes: code 5 passes the path to doImmediateDel, code 4
   * runs the bulk policy and ignores the path, and any other code returns false.
   */
  public final boolean doDelExpiredDoc(int nResultCode,String filePath){
    boolean bDeleteResult = false;

    if(policyManager.checkDelExpiredDocPolicy(nResultCode, filePath)) {
      if(nResultCode == 5) {
        bDeleteResult =  policyManager.doImmediateDel(filePath);
      } else if(nResultCode == 4){
        bDeleteResult = policyManager.doDelExpireDocPolicy();
      }
    }
    return bDeleteResult;
  }

  /**
   * Inserts the suffix before the last dot, e.g. "a.tar.gz" with "_dec" gives "a.tar_dec.gz"; a
   * null suffix returns the path unchanged, and the path must contain a dot.
   */
  public final String appendSuffixToPath(String path, String suffix) {
    if (suffix == null) {
      return path;
    }
    String ext = path.substring(path.lastIndexOf("."), path.length());
    String name = path.substring(0, path.lastIndexOf("."));
    return name + suffix + ext;
  }
}
