package com.privenex.office.evengine;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import com.privenex.base.CMLog;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * [CPPToJNI] 모든 Native가 호출되는 Class<br />
 */
public class EvNative implements EvEditConstants.EV_GUI_EVENT {
    private static EvNative m_oInstance;
    private static EvInterface mInterface;
    private static EvInterfacePrev mInterfacePrev;
    private static Context mContext;
    protected EV Ev;

    private String LOG_CAT = "EvNative";

    static {
        // System.load needs an absolute file path, so a trailing slash is added before the file
        // name. loadLibrary takes the bare name and maps it to lib<name>.so. Both branches load
        // the crypto library before the office library.
        String strLibPath = B2BConfig.USE_ExtLibPath();

        if(strLibPath != null) {
            if (!strLibPath.endsWith("/")) strLibPath += "/";

            System.load(strLibPath + "libpolaris_crypto.so");
            System.load(strLibPath + "libpolarisoffice8.so");
        } else {
            System.loadLibrary("polaris_crypto");
            System.loadLibrary("polarisoffice8");
        }
    }

    private EvListener.EngineBaseListener       mBaseListener;
    private EvListener.EngineDrawListener       mDrawListener;
    private EvListener.EngineMobileViewListener mMobileViewListener;
    private EvListener.EngineViewListener       mViewListener;
    private EvListener.EngineEditListener       mEditListener;
    private EvListener.EngineWordListener       mWordListener;
    private EvListener.EngineSheetListener      mSheetListener;
    private String[] mSystemFontFilePaths = null;
    private EvListener.PrintListener mPrintListener = null;

    private EvListener.WordEditorListener mEvWordListener = null;
    private EvListener.PptEditorListener mEvPptListener = null;

    private EvListener.PdfViewerListener mEvPdfViewerListener = null;
    private EvListener.PdfAnnotListener mEvPdfAnnotListener = null;
    private EvListener.PdfWidgetListener mEvPdfWidgetListener = null;
    private EvListener.PreviewListener mPvListener = null;
    private EvListener.ThumbnailListener mEVThumbListener = null;
    private EvListener.ShapeStyleThumbnailListener mEvShapeThumbListener = null;
    private EvListener.CellStyleThumbnailListener mEvCellThumbListener = null;

    /**
     * The handler holds only a weak reference, so queued messages do not keep this object alive.
     * Messages that arrive after it has been collected are dropped.
     */
    protected WeakRefSecureOpenHandler mSecureOpenHanlder = new WeakRefSecureOpenHandler(this);

    public static class WeakRefSecureOpenHandler extends Handler {
        private final WeakReference<EvNative> ref;

        @Override
        public void handleMessage(Message msg) {
            EvNative nativeRef = ref.get();
            if (nativeRef != null) {
                nativeRef.evNativeHandleMessage(msg);
            }
        }

        private WeakRefSecureOpenHandler(EvNative evNative) {
            ref = new WeakReference<EvNative>(evNative);
        }
    }

    /**
     * The font path array is filled before IBeginNative, so it is already set when the engine is
     * started. The static mInterface and mInterfacePrev are overwritten by every new instance.
     */
    private EvNative(EvInterface ienv, EvInterfacePrev iprev, EV ev) {
        Ev = ev;
        mInterface = ienv;
        mInterfacePrev = iprev;

        MakeSystemFontFileNames();
        IBeginNative(ev);
        CheckNativeAPI();
    }

    /**
     * 네이티브 API 사용 가능 여부를 확인한다. <br />
     */
    private void CheckNativeAPI() {
        // Chart Update
        ICheckNativeApi("IChartReadEmbededSheet", true);
        ICheckNativeApi("IGetChartRawData", true);
        ICheckNativeApi("IGetChartRawDataSize", true);
        ICheckNativeApi("IChartGetDataRegion", true);
        ICheckNativeApi("IChartBWPSetValue", true);
        ICheckNativeApi("IChartModifyDataRange", true);
        ICheckNativeApi("IChartSetDataRange", true);
        ICheckNativeApi("IChartBWPSetValueEx", true);
        ICheckNativeApi("IGetMultiSelectPointInfoEx", true);

        // DRM
        ICheckNativeApi("ISetUriPath", true);
        ICheckNativeApi("IReplaceDRMfile", true);

        // PDF 편집모드시 입력 Widget On/Off API
        ICheckNativeApi("ISetPDFWidgetOnOff", true);

        // Word header/footer API
        ICheckNativeApi("IIsWordHeaderFooterEditable", true);      // header/footer 영역이 편집된 상태인지 확인
        ICheckNativeApi("ISetWordHeaderFooterEditable", true);     // header/footer 영역을 편집된 상태로 변경
        ICheckNativeApi("IHasWordHeaderLabel", true);              // modeless head 모드일 경우 head 라벨 유무 설정
        ICheckNativeApi("IHasWordFooterLabel", true);              // modeless foot 모드일 경우 라벨 유무 설정
        ICheckNativeApi("ISetWordHeaderFooterLabel", true);        // header/footer 라벨 설정
    }

    private long GetAvailableMemorySizes() {
        // Requires mContext to be set. Returns the available memory in bytes as reported by
        // ActivityManager.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * saf된 문서의 경로를 구할때 사용(복사된 임시파일의 path가 아닌 , 실제 파일의 경로를 구할때)
     * @param strTaPgFile : 대상 파일 경로
     * @param mode : 파일 open mode
     * @return 파일 디스크립터 경로
     */
    private String GetAvailablePath(String strTaPgFile, String mode)
    {
        CMLog.d("[Engine]","[In][GetAvailablePath] filename : "+strTaPgFile+", openMode : "+ mode);

        // Returns null when the scoped-storage path does not apply or no root URI is configured,
        // and returns "" when the descriptor cannot be opened. Callers must handle both results.
        if(!Utils.isAboveQWithNonStorageLegacy())
            return null;

        String _mode = mode;

        // Translates C fopen-style modes into ParcelFileDescriptor modes: "rb" becomes "r", "wb"
        // and "wb+" become "rw", and "ab+" becomes "w". Any other mode is passed through
        // unchanged, and a null mode throws here.
        if(_mode.compareTo("rb") == 0)
            _mode = "r";

        if(_mode.compareTo("wb") == 0 || _mode.compareTo("wb+") == 0)
            _mode = "rw";

        if(_mode.compareTo("ab+") == 0)
            _mode = "w";

        Uri strUserBrowserRootUri =  InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserBrowserRootUri;

        // Without a configured root tree URI there is nowhere to create the file.
        if (strUserBrowserRootUri == null) {
            return null;
        }
        PLFile targetFile = new PLFile(strTaPgFile);
        DocumentFile tree = null;

        tree = DocumentFile.fromTreeUri(mContext, strUserBrowserRootUri);

        // Any entry with the same name is deleted first, so createFile always makes a fresh entry
        // under the exact name rather than next to an older one.
        DocumentFile file = tree.findFile(targetFile.getName());
        if (file != null && file.exists()) {
            file.delete();
            file = null;
        }

        if (file == null) {
            file = tree.createFile(MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExt(targetFile.getName()))
                    , targetFile.getName());
        }

        try {
            ParcelFileDescriptor parcelFileDescriptor = mContext.getContentResolver().openFileDescriptor(file.getUri(), _mode);
            if(parcelFileDescriptor != null) {
                // The descriptor is not closed here, so the "/proc/self/fd/<n>" path stays valid
                // for the caller to open by name; for fd 57 the result is "/proc/self/fd/57".
                String filePath = "/proc/self/fd/" + parcelFileDescriptor.getFd();
                return filePath;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * [JNI TO JAVA][Drawing] Native에서 Jaba 포인터로 Bitmap을 요청
     *
     * @param a_nWidth : 폭
     * @param a_nHeight : 높이
     * @param a_config : 비트맵 설정(
     * @return Bitmap
     */
    private Bitmap GetBitmap(int a_nWidth, int a_nHeight, int a_config, boolean reqDecreaseCB) {
        Bitmap bitmap = null;

        // Outside SPL, a bitmap is requested only when reqDecreaseCB differs from the current
        // Extended Bitmap setting; otherwise null is returned. In SPL, reqDecreaseCB is ignored
        // and false is always passed.
        if(!CMModelDefine.CustomDialogFlags.USE_SPL()) {
            // SPL 모드가 아닐경우에는 Parameter인 reqDecreaseCB가 Extended Bitmap 사용 여부와 다를 경우에만 GetBitmap을 수행한다.
            if (mDrawListener != null && reqDecreaseCB != mInterface.getUseExtBitmap()) {
                bitmap = mDrawListener.getBitmap(a_nWidth, a_nHeight, EV.getBitmapConfig(a_config), reqDecreaseCB);
            }
        }
        else {
            if (mDrawListener != null) {
                bitmap = mDrawListener.getBitmap(a_nWidth, a_nHeight, EV.getBitmapConfig(a_config), false);
            }
        }

        return bitmap;
    }

    /**
     * [JNI TO JAVA][Drawing]: Native 에서 Java 포인터로 Bitmap 요청받음.(For Mobile View Mode)
     *
     * @param a_width
     *            : 생성할 Bitmap의 폭
     * @param a_height
     *            : 생성할 Bitmap의 높이
     * @param a_config
     *            : 생성할 Bitmap의 설정값
     * @return : 생성된 Bitmap.
     */
    private Bitmap GetBitmapForMobileViewMode(int a_width, int a_height, int a_config) {

        if (mMobileViewListener != null) {
            return mMobileViewListener.getBitmapForMobileViewMode(a_width, a_height);
        } else {
            return null;
        }
    }

    /**
     * [JNI TO JAVA][Drawing] Native에서 Jaba 포인터로 Bitmap을 요청(SPL)
     *
     * block 방식으로 렌더링시 이미지를 캐싱하기위한 비트맵을 생성한다.
     *
     * @param a_nWidth : 폭
     * @param a_nHeight : 높이
     * @param a_config : 비트맵 설정(
     * @return Bitmap
     */
    private Bitmap GetBlockBitmap(int a_nWidth, int a_nHeight, int a_config) {
        Bitmap bitmap = null;
        // Returns null unless the draw listener is the SPL variant; the same holds for the other
        // block and ext bitmap getters.
        if (mDrawListener instanceof EvListener.EngineSPLDrawListener) {
            bitmap = ((EvListener.EngineSPLDrawListener)mDrawListener).getBlockBitmap(a_config, a_nWidth, a_nHeight);
        }
        return bitmap;
    }

    /**
     * [JNI TO JAVA][Drawing][Chart] 차트내용의 썸네일 보기를 위해 Native에서 비트맵을 확보한다.
     *
     * @param chartIndex : 차트 인덱스
     * @param w : 폭
     * @param h : 높이
     * @param a_config : 비트맵 설정
     * @return Bitmap
     */
    private Bitmap GetChartThumbnailBitmap(int chartIndex, int w, int h, int a_config) {
        Bitmap bitmap = null;
        if (mBaseListener != null) {
            bitmap = mBaseListener.getChartThumbnailBitmap(chartIndex, w, h);
        }
        return bitmap;
    }

    /**
     * 네이티브 엔진의 Extended Bitmap을 얻어온다. (SPL)
     *
     * @param w : 폭
     * @param h : 높이
     * @return Bitmap
     */
    private Bitmap GetExtBitmap(int w, int h) {
        Bitmap bitmap = null;
        if (mDrawListener instanceof EvListener.EngineSPLDrawListener) {
            // The kind passed here is 0; GetExtHHBitmap passes 1 and GetExtVHBitmap passes 2,
            // matching the OnDrawExt*Bitmap calls.
            bitmap = ((EvListener.EngineSPLDrawListener)mDrawListener).getExtBitmap(w, h, 0);
        }
        return bitmap;
    }

    private Bitmap GetExtHHBitmap(int w, int h) {
        Bitmap bitmap = null;
        if (mDrawListener instanceof EvListener.EngineSPLDrawListener) {
            bitmap = ((EvListener.EngineSPLDrawListener)mDrawListener).getExtBitmap(w, h, 1);
        }
        return bitmap;
    }

    private Bitmap GetExtVHBitmap(int w, int h) {
        Bitmap bitmap = null;
        if (mDrawListener instanceof EvListener.EngineSPLDrawListener) {
            bitmap = ((EvListener.EngineSPLDrawListener)mDrawListener).getExtBitmap(w, h, 2);
        }
        return bitmap;
    }

    /**
     * block 방식으로 렌더링시 이미지를 캐싱하기위한 n비트맵을 생성한다.
     * @param a_nWidth : 폭
     * @param a_nHeight : 높이
     * @return Bitmap
     */
    private Bitmap GetNBlockBitmap(int a_nWidth, int a_nHeight) {
        Bitmap bitmap = null;
        if (mDrawListener instanceof EvListener.EngineSPLDrawListener) {
            // Block kind 2 is used for N bitmaps and 0 for P bitmaps; GetBlockBitmap passes the
            // engine's a_config as the kind instead.
            bitmap = ((EvListener.EngineSPLDrawListener)mDrawListener).getBlockBitmap(2, a_nWidth, a_nHeight);
        }
        return bitmap;
    }

    /**
     * block 방식으로 렌더링시 이미지를 캐싱하기위한 p비트맵을 생성한다.
     * @param a_nWidth : 폭
     * @param a_nHeight : 높이
     * @return Bitmap
     */
    private Bitmap GetPBlockBitmap(int a_nWidth, int a_nHeight) {
        Bitmap bitmap = null;
        if (mDrawListener instanceof EvListener.EngineSPLDrawListener) {

            bitmap = ((EvListener.EngineSPLDrawListener)mDrawListener).getBlockBitmap(0, a_nWidth, a_nHeight);
        }
        return bitmap;
    }

    /**
     * Group 객체의 외곽선 정보를 얻어온다.
     *
     * @param a_index : 객체 인덱스
     */
    private IntBuffer GetObjectPointBuffer(int a_index) {
        if (mViewListener != null) {
            // The guard checks the view listener, but the buffer is read through mInterface.Ev.
            return mInterface.Ev.getEditorObjectPointArray().GetObjectPointBuffer(a_index);
        }
        return null;
    }

    /**
     * [JNI TO JAVA] Ppt Engine 용 Thumbnail Page List
     *
     * @return int[]
     */
    private int[] GetPageList() {
        if (mEvPptListener != null) {
            return mEvPptListener.GetPageList();
        } else {
            return null;
        }
    }

    /**
     * [JNI TO JAVA] Ppt Engine 용 Thumbnail Page Count
     *
     * @return int
     */
    private int GetPageListCount() {
        if (mEvPptListener != null) {
            return mEvPptListener.GetPageListCount();
        } else {
            // With no PPT listener the engine sees an empty page list.
            return 0;
        }
    }

    /**
     * 오피스 문서 저작권 관리 정보 보기 옵션에 있는 "교정부호 보기" 활성화 여부
     */
    private boolean GetShowDocumentContentInfoCRMarks() {
        return B2BConfig.USE_CRMark();
    }

    /**
     * 오피스 문서 저작권 관리 정보 보기 옵션에 있는 "재단부호 보기" 활성화 여부
     */
    private boolean GetShowDocumentContentInfoCropMarks() {
        return B2BConfig.USE_CropMark();
    }

    /**
     * [JNI To JAVA][Thumbnail] Thumnail Bitmap데이타 요청(Pdf, Word, Sheet)
     *
     * @param nPageNumber : 페이지 번호
     * @param nWidth : 폭
     * @param nHeight : 높이
     * @param nPixelFormat : 픽셀 포맷
     * @return Bitmap
     */
    private Bitmap GetThumbnailBitmap(int nPageNumber, int nWidth, int nHeight, int nPixelFormat) {
        // When a PDF viewer listener is set it takes precedence, and the thumbnail listener is not
        // asked.
        if (null != mEvPdfViewerListener) {
            // Pdf
            Bitmap bitmap = mEvPdfViewerListener.GetThumbnailBitmap(nPageNumber, nWidth, nHeight);
            return bitmap;
        } else if (null != mEVThumbListener) {
            // Word, Sheet
            Bitmap bitmap = mEVThumbListener.GetThumbnailBitmap(nPageNumber, nWidth, nHeight);
            return bitmap;
        }

        return null;
    }

    /**
     * [JNI TO JAVA] Error Message 처리 <br />
     *
     */
    private void GiveWarning(int error) {
        CMLog.e("[Engine]","[GiveWarning] error : "+ error);
        if (mViewListener != null) {
            mViewListener.GiveWarning(error);
        }
    }

    /**
     * [JNI TO JAVA] Ev System Font File 설정 <br />
     *
     * @return void
     */
    private void MakeSystemFontFileNames() {
        String strFonts[] = {
                "roboto-regular",
                "notosans",
                "nanum",
                "samsung",
                "sec",
                "hanumannew",
                "udgothic-regular",
                "udgothic-italic",
                "lohit",
                "thai",
                "gp",
                "arab",
                "mtlmr3m",                                   // 한국어 폰트파일이름(폰트이름)
                "droids",
                "droidnask"
        };

        long tempSize = 0;
        List<String> arrayDefaultFont = new ArrayList<String>();
        PLFile path = null;
        File file = null;
        String fileName = "";
        String fullpath = "";
        String checkstring = "";

        path = new PLFile("/system/fonts/");

        PLFile[] list = path.listFiles();
        // If /system/fonts cannot be listed, mSystemFontFilePaths stays null, and the ext and
        // extra fonts are not registered either.
        if(list == null) {
            CMLog.e( this.LOG_CAT , "[MakeSystemFontFileNames] font list is null" );
            return;
        }

        ArrayList<PLFile> lstSystemFontFiles = new ArrayList<>(Arrays.asList(list));

        ArrayList<File> mDeleteList = new ArrayList<File>();
        List<String> arrayEmojiFont = new ArrayList<String>();

        // Emoji fonts are pulled out of the main list and collected separately. Bold and the two
        // named regular fonts are dropped, except for KB_VIEWER and JISU. For JISU, bold and
        // italic are dropped instead. A name containing both "bold" and "emoji" falls into the
        // first matching branch.
        for (int i = 0; i < lstSystemFontFiles.size(); i++) {
            file = lstSystemFontFiles.get(i);
            fileName = file.getName().toLowerCase();
            fullpath = file.getAbsolutePath();

            if( B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.KB_VIEWER &&
                B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.JISU &&
                    (fileName.contains("bold") || fileName.contains("lindseyforsamsung-regular") ||
                        fileName.contains("notosansmongolian-regular"))) {
                mDeleteList.add(file);

            } else if (fileName.contains("emoji")) {
                // 가장 큰 emoji 폰트를 맨 앞에 둔다.
                long nSize = file.length();
                // A file larger than every earlier emoji font goes to the front; otherwise it is
                // appended. Only the first entry is the largest, and the rest are not sorted. For
                // sizes 10, 30, 20 the order is [30, 10, 20].
                if (tempSize < nSize) {
                    arrayEmojiFont.add(0, fullpath);
                    tempSize = nSize;
                } else {
                    arrayEmojiFont.add(fullpath);
                }
                mDeleteList.add(file);

            }
            else if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU && (fileName.contains("bold") || fileName.contains("italic"))) {
                //JISU인 경우에는 bold,italic 다 제외시킨다.
                mDeleteList.add(file);
            }
        }

        if (!mDeleteList.isEmpty()) {
            lstSystemFontFiles.removeAll(mDeleteList);
            mDeleteList.clear();
        }

        String[] fontPathList = null;

        //Ext Font 우선 사용시에는 Ext font부터등록.
        if( InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bExtFontFirst ) {
            fontPathList = B2BConfig.GET_ExtFontPath();
            if (fontPathList != null) {
                for (String strFontPath : fontPathList) {
                    if (strFontPath != null && !strFontPath.equals("")) {
                        // Only non-empty paths of files that exist are added, and they are not
                        // checked for duplicates.
                        if (new PLFile(strFontPath).exists())
                            arrayDefaultFont.add(strFontPath);
                    }
                }
            }
        }

        if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER ||
                B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU) {
            // KB_VIEWER와 JISU인 경우에는 폰트 source를 모두 사용하므로 Added Font Name Array를 사용하지 않는다.
            for(PLFile file1 : lstSystemFontFiles) {
                fileName = file1.getName().toLowerCase();
                fullpath = file1.getAbsolutePath();
                if(!arrayDefaultFont.contains(fullpath))
                    arrayDefaultFont.add(fullpath);
            }

        } else {
            // 폰트 source중 15개(위 리스트-strFonts)에 해당하는 것만 사용.
            for (int i = 0; i < strFonts.length; i++) {
                checkstring = strFonts[i];
                for (PLFile file1 : lstSystemFontFiles) {
                    fileName = file1.getName().toLowerCase();
                    fullpath = file1.getAbsolutePath();

                    // The list entry is used as a regex fragment, so it must not contain regex
                    // metacharacters. A file that matches several entries is added once, at the
                    // position of the first entry in strFonts that matches it.
                    if (fileName.matches("(?i).*" + checkstring + ".*")) {
                        if(!arrayDefaultFont.contains(fullpath))
                            arrayDefaultFont.add(fullpath);
                    }
                }
            }

        }

        if (!arrayEmojiFont.isEmpty()) {
            arrayDefaultFont.addAll(arrayEmojiFont);
        }

        // Extra Fonts directory 폰트 Load
        if( B2BConfig.USE_ExtraFont() ) {

            /* Default Extra Font Path */
            PLFile extraFontDir = new PLFile(CMDefine.OfficeDefaultPath.getExtraFontsPath());
            if (extraFontDir.exists() == true) {
                PLFile[] files = extraFontDir.listFiles();
                if (files != null && files.length > 0) {
                    String tempPath = null;
                    for (PLFile extraFonts : files) {
                        tempPath = extraFonts.getAbsolutePath();
                        // Each "DefaultFont" path is inserted at index 0, so with several of them
                        // the last one listed ends up first. Extra fonts are not checked against
                        // paths already in the list.
                        if( extraFonts.getAbsolutePath().contains("DefaultFont") )
                            arrayDefaultFont.add(0, tempPath);
                        else
                            arrayDefaultFont.add(tempPath);
                    }
                }

            }
        }

        //Ext Font 우선 사용이 아닐 경우에는 Ext font를 최후순위로 등록.
        if( !InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bExtFontFirst ) {
            fontPathList = B2BConfig.GET_ExtFontPath();

            if (fontPathList != null) {
                for (String strFontPath : fontPathList) {
                    if (strFontPath != null && !strFontPath.equals("")) {
                        if (new PLFile(strFontPath).exists())
                            arrayDefaultFont.add(strFontPath);
                    }
                }
            }
        }

        int nCount = arrayDefaultFont.size();
        mSystemFontFilePaths = new String[nCount];
        String strFontPath = "";
        for ( int i = 0; i < nCount; i++) {
            strFontPath = arrayDefaultFont.get(i);
            mSystemFontFilePaths[i] = strFontPath;
        }

        //JISU인 경우 DroidSansFallback 폰트를 첫번째로 둔다.
        if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU ) {
            for (int i = 0; i < mSystemFontFilePaths.length; i++) {
                // Only the first match is swapped into slot 0, and the old first entry takes its
                // place. The suffix test is case-sensitive on the full path.
                if (mSystemFontFilePaths[i].endsWith("DroidSansFallback.ttf")) {
                    String temp = mSystemFontFilePaths[0];
                    mSystemFontFilePaths[0] = mSystemFontFilePaths[i];
                    mSystemFontFilePaths[i] = temp;
                    break;
                }
            }
        }
    }

    /**
     * [JNI TO JAVA] PDF 화면 변경 완료 신호
     */
    private void OnChangeScreenEnd() {
        if( null != mEvPdfViewerListener) {
            mEvPdfViewerListener.OnChangeScreenEnd();
        }
    }

    /**
     * [JNI TO JAVA] CloseDoc <br />
     *
     */
    private void OnCloseDoc() {
        if (mViewListener != null) {
            mViewListener.onCloseDoc();
        }
    }

    private void OnCoreNotify(int notifyCode){
        if(mViewListener != null){
            mViewListener.onCoreNotify(notifyCode);
        }
    }

    /**
     * Event messages from the native engine that have come in
     *
     * @param a_notifyCode2 : Message type contants    (ExtEngineNotifyEvent Table)
     * @param a_data             : Message data or pointer (No pointer case)
     */
    private void OnCoreNotify2(int a_notifyCode2, int a_data) {
        // Every notification is logged before it is forwarded.
        CMLog.i(LOG_CAT,"[OnCoreNotify2] a_notifyCode2 : " + a_notifyCode2 + ", a_data : " + a_data);

        if (mWordListener != null) {
            mWordListener.onCoreNotify2(a_notifyCode2, a_data);
        }
    }

    /**
     * [JNI To JAVA][Drawing]:Draw를 수행 할 수 있도록 신호. <br />
     * @param a_handler
     * @param a_window_width
     * @param a_editorMode
     * @param a_window_height
     * @param a_view_state
     *            : Editor의 상태정보
     * @param a_dirtyArea
     */
    private void OnDrawBitmap(int a_handler, int a_window_width, int a_editorMode, int a_window_height, int a_view_state, int[] a_dirtyArea) {

        // Config, screen, scroll and caret state are pulled from the engine before the listener
        // draws, so the listener reads current values.
        IGetConfig(mInterface.EV().getConfigInfo());
        IGetScreenPos(mInterface.EV().getScreenInfo());
        IGetScrollInfo_Editor(mInterface.EV().getScrollInfoEditor());
        IGetCaretInfo(mInterface.EV().getCaretInfoEvent());

        if(mEditListener != null){
            // The editor mode is forwarded only when an edit listener is registered.
            mInterface.ISetEditorMode_Editor(a_editorMode);
        }

        // A handler of 65535 still refreshes the state above but draws nothing.
        if ( mDrawListener != null && a_handler != 65535) {
            mDrawListener.onDrawBitmap(a_handler, a_window_width, a_window_height, a_view_state, a_dirtyArea);
        }
    }

    /**
     * [JNI TO JAVA] [Drawing] Mobile View Mode 용 Bitamp를 그리라는 Native 신호.
     */
    private void OnDrawBitmapForMobileViewMode() {
        if (mMobileViewListener != null) {
            mMobileViewListener.OnDrawBitmapForMobileViewMode();
        }
    }

    /**
     * [JNI TO JAVA][Drawing] 네이티브 코드로부터 BlockBitmap을 그리라는 신호를 받았을때 호출되는 함수(SPL무비엔진)
     */
    private void OnDrawBlockBitmap(int handler) {
        IGetConfig(mInterface.EV().getConfigInfo());
        IGetScreenPos(mInterface.EV().getScreenInfo());
        IGetScrollInfo_Editor(mInterface.EV().getScrollInfoEditor());
        IGetCaretInfo(mInterface.EV().getCaretInfoEvent());

        if ( mDrawListener instanceof EvListener.EngineSPLDrawListener) {
            ((EvListener.EngineSPLDrawListener)mDrawListener).onDrawBlockBitmap(handler);
        }
    }

    /**
     * 네이티브 코드로 부터 차트 썸네일 보기를 위한 비트맵을 요청받았을경우 호출됨.
     *
     * @param chartIndex :차트 인덱스
     * @param categoryType :차트 Category
     * @param kindType :차트 Kind
     * @param a_config : 비트맵 설정
     * @param a_bitmap : glyph bitmap
     */
    private void OnDrawChartThumbnail(int chartIndex, int categoryType, int kindType, int a_config, byte[] a_bitmap) {
        if (mBaseListener != null) {
            mBaseListener.OnDrawChartThumbnail(chartIndex, categoryType, kindType, EV.getBitmapConfig(a_config), a_bitmap);
        }
    }

    /**
     * [JNI TO JAVA][Drawing] 네이티브 코드로부터 ExtBitmap을 그리라는 신호를 받았을때 호출되는 함수(SPL무비엔진)
     *
     * @param a_handler
     *            Extended Bitmap의 Handler
     * @param sSrcRect
     *            원본 영역
     * @param sDstRect
     *            그려줘야 하는 영역
     */
    private void OnDrawExtBitmap(int a_handler, int[] sSrcRect, int[] sDstRect) {
        // Requires mDrawListener to be an EngineSPLDrawListener, and both arrays to hold at least
        // four values in the order left, top, right, bottom. Only config and caret state are
        // refreshed here.
        IGetConfig(mInterface.EV().getConfigInfo());
        IGetCaretInfo(mInterface.EV().getCaretInfoEvent());

        Rect sSrcRect2 = new Rect(sSrcRect[0], sSrcRect[1], sSrcRect[2], sSrcRect[3]);

        Rect sDstRect2 = new Rect(sDstRect[0], sDstRect[1], sDstRect[2], sDstRect[3]);

        ((EvListener.EngineSPLDrawListener)mDrawListener).onDrawExtBitmap(a_handler, true, sSrcRect2, sDstRect2, 0);
    }

    private void OnDrawExtHHBitmap(int a_handler, int[] sSrcRect, int[] sDstRect) {
        IGetConfig(mInterface.EV().getConfigInfo());
        IGetCaretInfo(mInterface.EV().getCaretInfoEvent());

        Rect sSrcRect2 = new Rect(sSrcRect[0], sSrcRect[1], sSrcRect[2], sSrcRect[3]);

        Rect sDstRect2 = new Rect(sDstRect[0], sDstRect[1], sDstRect[2], sDstRect[3]);

        ((EvListener.EngineSPLDrawListener)mDrawListener).onDrawExtBitmap(a_handler, true, sSrcRect2, sDstRect2, 1);
    }

    private void OnDrawExtVHBitmap(int a_handler, int[] sSrcRect, int[] sDstRect) {
        IGetConfig(mInterface.EV().getConfigInfo());
        IGetCaretInfo(mInterface.EV().getCaretInfoEvent());

        Rect sSrcRect2 = new Rect(sSrcRect[0], sSrcRect[1], sSrcRect[2], sSrcRect[3]);

        Rect sDstRect2 = new Rect(sDstRect[0], sDstRect[1], sDstRect[2], sDstRect[3]);

        ((EvListener.EngineSPLDrawListener)mDrawListener).onDrawExtBitmap(a_handler, true, sSrcRect2, sDstRect2, 2);
    }

    /**
     * [JNI To JAVA][Drawing]Page Thumbnail 생성 Callback (for Word,Sheet)
     *
     * @param pageNum : 페이지 번호
     */
    private void OnDrawGetPageThumbnail(int pageNum) {
        // Requires the view listener to be an EngineViewExtListener. Both listeners may be called
        // for the same page.
        if (mViewListener != null) {

            ((EvListener.EngineViewExtListener)mViewListener).onDrawGetPageThumbnail(pageNum);
        }
        if (mEVThumbListener != null) {

            mEVThumbListener.OnDrawGetPageThumbnail(pageNum);
        }
    }

    /**
     * [JNI TO JAVA][Drawing] Preview 이미지 생성을 위한 Bitmap 얻을시 호출
     */
    private void OnDrawPreviewBitmap() {
        if (null != mPvListener) {
            mPvListener.OnDrawPreviewBitmap();
        }
    }

}
