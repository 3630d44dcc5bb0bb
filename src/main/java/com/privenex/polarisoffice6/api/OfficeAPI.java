/*
 * Static entry points that let a host app launch the office launcher, query and save the open
 * document, read and write a fixed set of settings, build cipher modules and fetch file
 * thumbnails. Launch calls build an explicit OfficeLauncher intent from the caller, which must be
 * an Activity, and start it for a result. The path-based open calls first turn a zero-byte .ppt
 * into the creation of a new .pptx beside it. Document queries go through the shared
 * ActFragManager state, and the settings calls translate the public PREFERENCE_TYPE codes into
 * RuntimeConfig keys or the author-name store.
 */
package com.privenex.polarisoffice6.api;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.privenex.common.UserName;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.toast.ToastManager;
import com.privenex.database.ThumbnailManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.text.fragment.TextEditorFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;
import com.privenex.sdk.cipher.AESModule;
import com.privenex.sdk.cipher.ARIAModule;
import com.privenex.sdk.cipher.CipherModule;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.File;
import java.security.InvalidKeyException;

/**
 * <pre>
 * Office API.
 * </pre>
 */
public class OfficeAPI {
    /**
     * Public setting codes taken by the preference methods below; each method handles only a
     * subset and ignores the rest.
     */
    public class PREFERENCE_TYPE {
        public static final int CREATE_BACKUP = 0;
        public static final int RECOVERY_USE = 1;
        public static final int RECOVERY_CYCLE = 2;
        public static final int VIEW_MODE = 3;
        public static final int USER_NAME = 4;
        public static final int START_FOLDER = 5;
        public static final int LENGTH_UNIT = 6;
    }

    /**
     * Selects which module getCipherModule builds.
     */
    public enum CIPHER_TYPE {
        ARIA, AES
    }

    /**
     * <pre>
     * 새로운 문서를 생성함.
     * </pre>
     *
     * @param obj 호출 Activity
     * @param filePath 생성할 문서의 path
     *
     */
    static public void NewDocument(Object obj, String filePath, int requestCode) {
        // Viewer 버전에서는 문서 새로 만들기를 허용하지 않음
        if (B2BConfig.USE_ViewModeOnly()) return;

        // Command 1 with key_new_file is the same pairing that handleZeroBytePpt uses for its
        // replacement .pptx.
        Intent nIntent = createLauncherIntent(obj, OfficeLauncher.class);
        nIntent.putExtra("INTCMD", 1);
        nIntent.putExtra("key_new_file", filePath);
        startActivityForResultIfActivity(obj, nIntent, requestCode);
    }

    /**
     * <pre>
     * 지정된 Path의 문서를 Office type을 찾아 엶.
     * </pre>
     *
     * @param obj  호출 Activity
     * @param path 문서의 path
     *
     */
    static public void OpenDocument(Object obj, @NonNull String path, int requestCode) {
        // Runs before the launch intent is built; when it returns true it has already started the
        // launcher or shown an error, so nothing more is done.
        if (handleZeroBytePpt(obj, path, requestCode)) {
            return;
        }
        Intent nIntent = createLauncherIntent(obj, OfficeLauncher.class);
        // NO_HISTORY keeps the launcher activity out of the back stack once the user leaves it.
        nIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        nIntent.putExtra("INTCMD", 0);
        nIntent.putExtra("key_filename", path);
        startActivityForResultIfActivity(obj, nIntent, requestCode);
    }

    @Keep
    static public void OpenDocument(Object obj, @NonNull Intent intent, int requestCode) {
        // obj must be an Activity, since the cast throws otherwise. The caller's own extras are
        // kept and only the target class is replaced.
        intent.setClass((Activity)obj, OfficeLauncher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        startActivityForResultIfActivity(obj, intent, requestCode);
    }


    @TargetApi(Build.VERSION_CODES.Q)
    static public void OpenDocument(Object obj, @NonNull String path, int requestCode,@NonNull Uri treeUri) {
        // The zero-byte check runs before the treeUri check, so an empty .ppt is redirected even
        // when treeUri is null.
        if (handleZeroBytePpt(obj, path, requestCode)) {
            return;
        }
        Intent nIntent = createLauncherIntent(obj, OfficeLauncher.class);
        nIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        nIntent.putExtra("INTCMD", 0);
        nIntent.putExtra("key_filename", path);
        // On Android Q and above without legacy storage, a null treeUri stops the launch with a
        // toast when the caller is a Context. In any other case a null treeUri is still passed on.
        if(Utils.isAboveQWithNonStorageLegacy() && treeUri == null && obj instanceof Context){
            ToastManager.INSTANCE.onMessage((Context) obj, "treeUri is null.");
            return;
        }
        nIntent.putExtra("key_fileURI", treeUri);
        startActivityForResultIfActivity(obj, nIntent, requestCode);
    }

    /**
     * <pre>
     * 문서를 닫음
     * </pre>
     *
     */
    static public void CloseDocument() {
        ActFragManager.getInstance().removeAllActivity();
    }

    /**
     * <pre>
     * 전체 액티비티 Close.
     * </pre>
     */
    static public void finishAllActivity() {
        ActFragManager.getInstance().finishAllActivity();
    }

    /**
     * <pre>
     * 문서 저장이될 Path를 설정함.
     * path가 비어있는 경우 아무것도 하지 않음
     *
     * ex) SaveDocument("/storage/sdcard/sample/test.xlsx")
     * </pre>
     *
     * @param path 문서를 저장할 경로
     */
    static public void SaveDocument(String path) {
        if (TextUtils.isEmpty(path)) return;

        // The text editor takes precedence; only when none is registered is the current viewer
        // cast to DocumentFragment and saved.
        if (ActFragManager.getInstance().getTextEditor() == null) {
            ((DocumentFragment) getCurrentViewer()).saveDocumentForOfficeAPI(path);
        } else {
            ((TextEditorFragment) ActFragManager.getInstance().getTextEditor()).saveDocumentForOfficeAPI(path);
        }
    }

    /**
     * <pre>
     * 문서가 수정되었는지 확인함.
     * </pre>
     *
     */
    static public boolean IsModified() {
        // The engine flags are checked only while a viewer is registered; either an editor change
        // or a PDF update counts as modified.
        if (ActFragManager.getInstance().getCurrentViewer() != null) {
            if (EvInterface.getInterface().IDocumentModified_Editor() ||
                    EvInterface.getInterface().IPDFUpdated()) {
                return true;
            }
        }

        if (ActFragManager.getInstance().getTextEditor() != null) {
            if (((TextEditorFragment) ActFragManager.getInstance().getTextEditor()).isDocModified()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 현재 보여지고 있는 문서 Viewer Fragment.
     */
    static public Fragment getCurrentViewer() {
        return (Fragment) ActFragManager.getInstance().getCurrentViewer();
    }

    /**
     * Cipher 모듈 반환
     */
    static public CipherModule getCipherModule(CIPHER_TYPE type, byte[] key, Activity activity) throws InvalidKeyException {
        // The enum has two values, so null comes back only when type is null. Key checks are left
        // to the module constructors, which are allowed to throw InvalidKeyException.
        if (type == CIPHER_TYPE.AES) {
            return new AESModule(key, activity);
        } else if (type == CIPHER_TYPE.ARIA) {
            return new ARIAModule(key, activity);
        }
        return null;
    }

    /**
     * setStringPreference
     */
    static public void setStringPreference(Context context, int type, String value) {
        // Types other than USER_NAME and START_FOLDER are ignored without error.
        switch (type) {
            case PREFERENCE_TYPE.USER_NAME :
                UserName.setDocAuthor(context, value);
                break;
            case PREFERENCE_TYPE.START_FOLDER :
                RuntimeConfig.getInstance().setStringPreference(context, 15, value);
                break;
        }
    }

    /**
     * getStringPreference
     */
    static public String getStringPreference(Context context, int type, String value) {
        // value is the default only for START_FOLDER; USER_NAME ignores it, and any other type
        // yields an empty string.
        switch (type) {
            case PREFERENCE_TYPE.USER_NAME :
                return UserName.getDocAuthor(context);
            case PREFERENCE_TYPE.START_FOLDER :
                return RuntimeConfig.getInstance().getStringPreference(context, 15, value);
        }
        return "";
    }

    /**
     * setIntPreference
     */
    static public void setIntPreference(Context context, int type, int value) {
        switch (type) {
            // Only RECOVERY_CYCLE is handled; other types are dropped.
            case PREFERENCE_TYPE.RECOVERY_CYCLE : RuntimeConfig.getInstance().setIntPreference(context, 17, value); break;
        }
    }

    /**
     * getIntPreference
     */
    static public int getIntPreference(Context context, int type, int value) {
        switch (type) {
            // value is the default for RECOVERY_CYCLE; every other type returns 0 whatever value
            // is passed.
            case PREFERENCE_TYPE.RECOVERY_CYCLE : return RuntimeConfig.getInstance().getIntPreference(context, 17, value);
        }
        return 0;
    }

    /**
     * setBooleanPreference
     */
    static public void setBooleanPreference(Context context, int type, boolean value) {
        switch (type) {
            // Only the four boolean codes are handled; USER_NAME, START_FOLDER and RECOVERY_CYCLE
            // are ignored, so this switch must stay in step with getBooleanPreference.
            case PREFERENCE_TYPE.CREATE_BACKUP : RuntimeConfig.getInstance().setBooleanPreference(context, 12, value); break;
            case PREFERENCE_TYPE.RECOVERY_USE : RuntimeConfig.getInstance().setBooleanPreference(context, 16, value); break;
            case PREFERENCE_TYPE.VIEW_MODE : RuntimeConfig.getInstance().setBooleanPreference(context, 135, value); break;
            case PREFERENCE_TYPE.LENGTH_UNIT : RuntimeConfig.getInstance().setBooleanPreference(context, 136, value); break;
        }
    }

    /**
     * getBooleanPreference
     */
    static public boolean getBooleanPreference(Context context, int type, boolean value) {
        switch (type) {
            // Unhandled types return false, not the supplied default.
            case PREFERENCE_TYPE.CREATE_BACKUP : return RuntimeConfig.getInstance().getBooleanPreference(context, 12, value);
            case PREFERENCE_TYPE.RECOVERY_USE : return RuntimeConfig.getInstance().getBooleanPreference(context, 16, value);
            case PREFERENCE_TYPE.VIEW_MODE : return RuntimeConfig.getInstance().getBooleanPreference(context, 135, value);
            case PREFERENCE_TYPE.LENGTH_UNIT : return RuntimeConfig.getInstance().getBooleanPreference(context, 136, value);
        }
        return false;
    }

    /**
     * setCurrentActivity
     */
    static public void setCurrentActivity(Activity currentActivity) {
        // The parameter is already typed Activity, so this test only filters out null.
        if (currentActivity instanceof Activity) {
            ActFragManager.getInstance().setCurrentActivity(currentActivity);
        }
    }

    /**
     * removeCurrentActivity
     */
    static public void removeCurrentActivity(Activity currentActivity) {
        // As in setCurrentActivity, the test only screens out null.
        if (currentActivity instanceof Activity) {
            ActFragManager.getInstance().removeCurrentActivity(currentActivity);
        }
    }

    /**
     * SDK interface 재정의
     */
    static public void registerSdkInterface(SdkInterface sdkInterface) {
        InterfaceManager.getInstance().setSdkInterface(sdkInterface);
    }

    /**
     * 썸네일 이미지 반환(디폴트 이미지 생성)
     */
    static public Bitmap getThumbnail(Context context, String path) {
        // Always asks for a placeholder, so a bitmap comes back for any supported extension unless
        // decoding runs out of memory.
        return getThumbnail(context, path, true);
    }

    /**
     * 썸네일 이미지를 반환한다.
     * @param context
     * @param filePath 파일Path
     * @param isDeafultImgCreate 썸네일 디폴트 이미지 생성 여부(false : null 반환)
     * @return 생성된 이미지
     */
    static public Bitmap getThumbnail(Context context, String filePath, boolean isDeafultImgCreate) {
        Bitmap retImg = null;

        // The extension is taken after the last dot: for "/docs/report.final.xlsx" fileExt is
        // "xlsx". A path with no dot returns null even when a default image is requested.
        int extIndex = filePath.lastIndexOf(".");
        if (extIndex < 0) {     // 확장자가 없는 경우 NULL 반환
            return null;
        }

        String fileExt = filePath.substring(extIndex+1);
        if (FileUtils.isSupported(fileExt)) {
            final PLFile file = new PLFile(filePath);

            Bitmap cachedImg = null;
            // The cache is read only when the thumbnail database is enabled; otherwise cachedImg
            // stays null and the placeholder logic decides.
            if (B2BConfig.USE_ThumbnailDB()) {
                cachedImg = ThumbnailManager.getInstance(context).getThumbnail(context, file);
            }
            try {
                // With no cached image and isDeafultImgCreate false, the null cachedImg is
                // returned. Otherwise the first matching document type picks the placeholder, and
                // any type not matched gets the word/pdf background.
                if (cachedImg == null && isDeafultImgCreate) {
                    if (FileUtils.isDocumentType(2, fileExt)) {
                        retImg =  BitmapFactory.decodeResource(context.getResources(), R.drawable.home_thumbnail_dummybg_slide);
                    } else if (FileUtils.isDocumentType(3, fileExt)) {
                        retImg =  BitmapFactory.decodeResource(context.getResources(), R.drawable.home_thumbnail_dummybg_sheet);
                    } else if (FileUtils.isDocumentType(8, fileExt)) {
                        retImg =  BitmapFactory.decodeResource(context.getResources(), R.drawable.home_thumbnail_dummybg_txt);
                    } else {
                        retImg =  BitmapFactory.decodeResource(context.getResources(), R.drawable.home_thumbnail_dummybg_wordpdf);
                    }
                } else {
                    retImg = cachedImg;
                }
            }catch (OutOfMemoryError oom) {
                oom.printStackTrace();
            }
        }
        return retImg;
    }

    /**
     * createLauncherIntent.
     * @param context Context
     * @param clazz Launch Activity class
     * @return Intent
     */
    public static Intent createLauncherIntent(Object context, Class<?> clazz) {

        Intent intent = null;

        // Returns null for a null context or any non-Activity, so callers that put extras on the
        // result need an Activity.
        if (context == null) return intent;

        if (context instanceof Activity) {
            intent = new Intent((Activity)context, clazz);
        }

        return intent;
    }

    /**
     * @breif.
     * PPT의 경우 Empty File에 대해서 Launcher 호출 전에 처리한다.
     * PPT가 길이 Zero일 경우 PPTX처럼 새로 만들 수 있도록 유도한다.
     */
    public static boolean handleZeroBytePpt(Object obj, String path, int requestCode) {

        // Only paths ending exactly in lower-case ".ppt" are checked; endsWith is case-sensitive,
        // so ".PPT" and ".pptx" pass straight through.
        if (path.endsWith(".ppt")) {
            boolean bLengthIsZero = false;

            // In memory-open mode the length comes from the SDK's secure-file interface. Otherwise
            // a missing file is not treated as zero-byte, and the normal open goes ahead.
            if (InterfaceManager.getInstance().isMemoryOpen()) {
                long fileLength = InterfaceManager.getInstance().getSdkInterface().mISecureFile.length(path);

                if(fileLength == 0) {
                    bLengthIsZero = true;
                }
            } else {
                PLFile fileObj = new PLFile(path);
                if(fileObj.exists() == true && fileObj.length() == 0) {
                    bLengthIsZero = true;
                }
            }

            // Returns true for any zero-byte .ppt, whether the replacement launch or the error
            // toast happens, so the caller stops either way.
            if(bLengthIsZero == true) {
                String newFilePath = getUniqueUntitledPptPath(path);

                // The replacement path must be non-empty and end in .pptx; otherwise only the
                // file-name error toast is shown.
                if (!TextUtils.isEmpty(newFilePath) && newFilePath.endsWith(".pptx")) {
                    // obj is cast to Context for the toast, so it must be one here.
                    ToastManager.INSTANCE.onMessage((Context) obj, R.string.toast_zero_byte_ppt_message, Toast.LENGTH_LONG);

                    Intent openIntent = createLauncherIntent(obj, OfficeLauncher.class);
                    openIntent.putExtra("INTCMD", 1);
                    openIntent.putExtra("key_new_file", newFilePath);
                    openIntent.putExtra("zero_byte_ppt_document", true);

                    startActivityForResultIfActivity(obj, openIntent, requestCode);
                } else {
                    ToastManager.INSTANCE.onMessage((Context) obj, R.string.filemanager_file_fine_name_error, Toast.LENGTH_LONG);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * @breif.
     * Untitled ppt의 Path를 찾는다.
     */
    public static String getUniqueUntitledPptPath(String _path) {
        String defaultName = "Untitled";
        String extStr = ".pptx";

        File newFileName = null;

        String parent_name = _path;

        // With memory open, naming is handed entirely to the SDK's secure-file interface.
        if(B2BConfig.USE_MemoryOpen()) {
            return InterfaceManager.getInstance().getSdkInterface().mISecureFile.getFileNameForZeroBytePPT(_path);
        } else {
            // The parent is everything before the last slash: "/sdcard/docs/a.ppt" gives
            // "/sdcard/docs".
            if(parent_name.contains("/") == true) {
                parent_name = parent_name.substring(0, parent_name.lastIndexOf("/"));
            }

            // Numbering starts at 0 and rises until a free name is found: if "Untitled 0.pptx" and
            // "Untitled 1.pptx" exist, the result is "/sdcard/docs/Untitled 2.pptx".
            int index = 0;
            newFileName = new PLFile(parent_name, defaultName + " " + index + extStr);

            while (newFileName.exists()) {
                newFileName = new PLFile(parent_name, defaultName + " " + (++index) + extStr);
            }
            return newFileName.getAbsolutePath();
        }
    }

    /**
     * @breif.
     * 실행 Action이 Activity인 경우 결과처리를 호출한다.
     */
    public static void startActivityForResultIfActivity(Object obj, Intent intent, int requestCode) {
        // Callers that are not an Activity get no launch and no error.
        if (obj instanceof Activity) {
            ((Activity)obj).startActivityForResult(intent, requestCode);
        }
    }
}
