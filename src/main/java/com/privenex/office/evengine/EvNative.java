/*
 * Bridges a Java document UI and a native office engine in both directions. Public native methods
 * carry commands into the engine, and private callbacks pass engine events, bitmap requests and
 * queries to the listeners registered through the set methods; most of them return null or zero,
 * or do nothing, when no listener is set. One instance is shared through getInstance, along with
 * the static Context and interface references that the callbacks read. The constructor builds the
 * font path list and starts the native side before the instance is handed out. The secure
 * buffer-file methods wrap the SDK's ISecureFile, and a finished secure read resumes the open
 * through a weakly held Handler.
 */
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
import android.os.Build;
import android.text.TextUtils;
import com.privenex.office.license.OfficeLicenseManager;
import java.nio.ByteBuffer;
import android.graphics.Point;
import com.privenex.sdk.ISecureFile;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * [CPPToJNI] 모든 Native가 호출되는 Class<br />
 */
public class EvNative implements EvEditConstants.EV_GUI_EVENT {
    /**
     * Set only when the main getInstance overload creates the instance. Later calls keep the first
     * Context, and the preview overload never sets it. GetAvailablePath, GetAvailableMemorySizes
     * and OpenUriPath need it set, while OnGetAvailSysMem returns 0 bytes when it is null.
     */
    private static Context mContext;
    /**
     * Engine data object handed to the constructor. OnEventProcess reads the PDF widget results
     * from this object, while evNativeHandleMessage reads the open request from mInterface.Ev
     * instead.
     */
    protected EV Ev;

    private String LOG_CAT = "EvNative";

    static {
        // Runs once, when the class is initialized, so both libraries are in the process before
        // any native method of this class can be called. With an external library path, the
        // libraries are loaded by absolute file name after a missing trailing slash is appended.
        // Without one, the platform's library search resolves the short names. In both branches
        // the crypto library is loaded first.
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
	
	/*! Engine Event Listener */
	private EvListener.EngineBaseListener       mBaseListener;
    /**
     * Set together with mBaseListener and mViewListener by setWordListener, setSheetListener and
     * the setViewListener overloads. The block, ext, rect and offscreen-update callbacks test or
     * cast it to EngineSPLDrawListener, so those features work only when an SPL draw listener is
     * registered.
     */
    private EvListener.EngineDrawListener       mDrawListener;
    /**
     * Set only through setMobileViewListener and cleared by setClearListener. The other listener
     * setters leave it unchanged.
     */
    private EvListener.EngineMobileViewListener mMobileViewListener;
    private EvListener.EngineViewListener       mViewListener;
    /**
     * Never assigned from outside. Each view-listener setter first resets it to null, then keeps
     * the view listener here when that listener also implements EngineEditListener. OnDrawBitmap
     * and IDrawExtBitmap push the engine's editor mode only while it is set.
     */
    private EvListener.EngineEditListener       mEditListener;
    /**
     * Set only by setWordListener, which also stores it as the base listener. Word callbacks such
     * as OnCoreNotify2, OnMemoResult, OnRefNote and OnSpellCheck reach it.
     */
    private EvListener.EngineWordListener       mWordListener;
    /**
     * Set only by setSheetListener, which also stores it as the base listener. Nearly all of the
     * sheet callbacks return null or do nothing when it is unset.
     */
    private EvListener.EngineSheetListener      mSheetListener;
    /**
     * Rebuilt by MakeSystemFontFileNames from the constructor and from every GetFontFileList call.
     * If /system/fonts cannot be listed, the field keeps its previous value, which is null before
     * the first successful build.
     */
    private String[] mSystemFontFilePaths = null;

	/*! Printer listener */
	private EvListener.PrintListener mPrintListener = null;

    /**
     * Set through SetListener together with the PPT editor and PDF viewer listeners. This class
     * reads it only through GetEvWListener.
     */
    private EvListener.WordEditorListener mEvWordListener = null;
	/*! PPT Editor listener */
	private EvListener.PptEditorListener mEvPptListener = null;
	/*! PDF Viewer listener */
	private EvListener.PdfViewerListener mEvPdfViewerListener = null;
    /**
     * Set only through SetPdfAnnotListener. OnPDFAnnotationCount reads it directly, and
     * setClearListener leaves it in place.
     */
    private EvListener.PdfAnnotListener mEvPdfAnnotListener = null;
    /**
     * Receives the text and choice widget results that OnEventProcess unpacks for event codes 1554
     * and 1555.
     */
    private EvListener.PdfWidgetListener mEvPdfWidgetListener = null;
    /**
     * Used for preview drawing, preview bitmaps and leaving preview mode. setClearListener does
     * not reset it.
     */
    private EvListener.PreviewListener mPvListener = null;
    /**
     * Consulted after the PDF viewer listener in GetThumbnailBitmap, so it supplies thumbnails
     * there only when no PDF viewer listener is set. OnDrawGetPageThumbnail and
     * OnDrawThumbnailBitmap notify it even when other listeners are also notified.
     */
    private EvListener.ThumbnailListener mEVThumbListener = null;
    /**
     * Chosen by event type in OnGetThumbnailPreviewBitmap and OnDrawPreviewThumbnail: types 1, 2
     * and 4 come here, and type 15 goes to the cell-style listener.
     */
    private EvListener.ShapeStyleThumbnailListener mEvShapeThumbListener = null;
    /**
     * Handles preview event type 15. It also answers OnGetCellStyleText for a style id, which
     * returns null when this listener is unset.
     */
    private EvListener.CellStyleThumbnailListener mEvCellThumbListener = null;

    /**
     * The handler holds only a weak reference, so queued messages do not keep this object alive.
     * Messages that arrive after it has been collected are dropped.
     *
     * Receives the empty message that CloseBufferFile sends once a secure read has finished.
     */
    protected WeakRefSecureOpenHandler mSecureOpenHanlder = new WeakRefSecureOpenHandler(this);


	// Forwards messages to the engine without keeping it alive
	public static class WeakRefSecureOpenHandler extends Handler {
		/**
		 * The only link back to the bridge. When get() returns null, handleMessage drops the
		 * message instead of acting on it.
		 */
		private final WeakReference<EvNative> ref;

		/**
		 * Private, so only the enclosing class creates it. No Looper is passed, so the Handler
		 * binds to the Looper of the thread running the EvNative field initializer, and that
		 * thread must have one.
		 */
		private WeakRefSecureOpenHandler(EvNative o) {
			ref = new WeakReference<>(o);
		}

		@Override
		public void handleMessage(Message msg) {
			EvNative theObject = ref.get();
			if (theObject != null) {
				// Runs on that Looper's thread, so the deferred open in evNativeHandleMessage
				// happens only after CloseBufferFile has returned.
				theObject.evNativeHandleMessage(msg);
			}
		}
	}

    /**
     * Writes both static interface fields, so creating the instance through the main overload
     * leaves mInterfacePrev null, and the preview overload leaves mInterface null. It then builds
     * the font path list, starts the native side with the EV object and only then calls
     * CheckNativeAPI, in that order.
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
        // The boolean that each ICheckNativeApi call returns is ignored, so a name the engine
        // rejects does not stop construction.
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
        // The names are plain strings matching native methods declared further down in this class.
        // Renaming one of those natives therefore needs its string here changed as well.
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

    /**
     * Takes a fresh MemoryInfo snapshot from ActivityManager and returns availMem, the free system
     * memory in bytes. It needs mContext set, unlike OnGetAvailSysMem, which checks for it.
     */
    private long GetAvailableMemorySizes() {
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
        // Resolves a file through the user's storage tree. The file's name is looked up under the
        // tree URI configured in the SDK, the entry is created when it is missing, a descriptor is
        // opened on it, and native code gets back a /proc/self/fd path to that descriptor. Only
        // the name part of strTaPgFile is used, so the entry sits directly under the tree root.
        CMLog.d("[Engine]","[In][GetAvailablePath] filename : "+strTaPgFile+", openMode : "+ mode);

        // Returns null before the mode is read. Null tells the caller that no storage-framework
        // path applies, while "" further down means that opening failed.
        if(!Utils.isAboveQWithNonStorageLegacy())
            return null;

        String _mode = mode;

        // Translates C fopen-style modes into ParcelFileDescriptor modes: "rb" becomes "r", "wb"
        // and "wb+" become "rw", and "ab+" becomes "rw". Any other mode is passed through
        // unchanged, and a null mode throws here.
        if(_mode.compareTo("rb") == 0)
            _mode = "r";

        if(_mode.compareTo("wb") == 0 || _mode.compareTo("wb+") == 0)
            _mode = "rw";

        if(_mode.compareTo("ab+") == 0)
            _mode = "rw";

        // Without a configured tree URI there is nowhere to resolve the file, so null is returned
        // here too.
        Uri strUserBrowserRootUri =  InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserBrowserRootUri;

        if (strUserBrowserRootUri == null) {
            return null;
        }
        PLFile targetFile = new PLFile(strTaPgFile);
        DocumentFile tree = null;

        // fromTreeUri gives the DocumentFile for the tree's root document. findFile then compares
        // display names among that root's direct children only.
        tree = DocumentFile.fromTreeUri(mContext, strUserBrowserRootUri);

        // For the write modes ("w..."), any entry with the same name is deleted first, so createFile
        // makes a fresh entry under the exact name rather than next to an older one. Read and
        // append keep the existing entry.
        DocumentFile file = tree.findFile(targetFile.getName());
        if (file != null && file.exists() && mode.startsWith("w")) {
            file.delete();
            file = null;
        }

        if (file == null) {
            // A new entry gets the target's own name and a MIME type that MimeTypeMap looks up
            // from the file's extension.
            file = tree.createFile(MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExt(targetFile.getName()))
                    , targetFile.getName());
        }

        try {
            // Opens the entry with the translated mode. The returned /proc/self/fd/<n> path names
            // this process's open descriptor, so native file calls can use it only while that
            // descriptor stays open.
            ParcelFileDescriptor parcelFileDescriptor = mContext.getContentResolver().openFileDescriptor(file.getUri(), _mode);
            if(parcelFileDescriptor != null) {
                String filePath = "/proc/self/fd/" + parcelFileDescriptor.getFd();
                return filePath;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when openFileDescriptor throws FileNotFoundException or returns null. The empty
        // string separates a failed open from the null results of the earlier checks.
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
        // Returns null when there is no draw listener or when the check below skips the request.
        // The engine's config number is translated by EV.getBitmapConfig before the listener sees
        // it.
        Bitmap bitmap = null;

        if(!CMModelDefine.CustomDialogFlags.USE_SPL()) {
            // SPL 모드가 아닐경우에는 Parameter인 reqDecreaseCB가 Extended Bitmap 사용 여부와 다를 경우에만 GetBitmap을 수행한다.
            if (mDrawListener != null && reqDecreaseCB != mInterface.getUseExtBitmap()) {
                // Example: with getUseExtBitmap() true, a request with reqDecreaseCB=false reaches
                // the listener with false, while reqDecreaseCB=true skips it and sends null back
                // to the engine.
                bitmap = mDrawListener.getBitmap(a_nWidth, a_nHeight, EV.getBitmapConfig(a_config), reqDecreaseCB);
            }
        }
        else {
            if (mDrawListener != null) {
                // In SPL mode the request goes through whenever a draw listener exists, and
                // reqDecreaseCB is replaced by false.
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

        // Only the width and height reach the mobile view listener.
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
        // Only an EngineSPLDrawListener can supply block bitmaps; any other draw listener, or
        // none, gives null. The engine's config number is passed raw as the first argument,
        // whereas GetPBlockBitmap and GetNBlockBitmap put the fixed values 0 and 2 in that slot.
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
        // Only the chart index and size reach the base listener. Without a base listener the
        // result is null.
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
        // The third argument selects the variant: 0 here, 1 in GetExtHHBitmap and 2 in
        // GetExtVHBitmap. These are the same numbers that OnDrawExtBitmap, OnDrawExtHHBitmap and
        // OnDrawExtVHBitmap pass as their last argument when drawing.
        if (mDrawListener instanceof EvListener.EngineSPLDrawListener) {
            bitmap = ((EvListener.EngineSPLDrawListener)mDrawListener).getExtBitmap(w, h, 0);
        }
        return bitmap;
    }

    /**
     * Same as GetExtBitmap with variant 1, paired with OnDrawExtHHBitmap.
     */
    private Bitmap GetExtHHBitmap(int w, int h) {
        Bitmap bitmap = null;
        if (mDrawListener instanceof EvListener.EngineSPLDrawListener) {
            bitmap = ((EvListener.EngineSPLDrawListener)mDrawListener).getExtBitmap(w, h, 1);
        }
        return bitmap;
    }

    /**
     * Same as GetExtBitmap with variant 2, paired with OnDrawExtVHBitmap.
     */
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
            // Puts 2 in the first slot. GetPBlockBitmap puts 0 there, and GetBlockBitmap passes
            // the engine's config number instead.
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

            // Puts 0 in the first slot of getBlockBitmap.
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
        // The view listener is only checked, never called. The buffer comes from the editor object
        // point array held by mInterface.Ev, the same object that OnObjectPoints updates.
        if (mViewListener != null) {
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
        // Without a PPT editor listener this returns null and GetPageListCount returns 0, so the
        // engine is told there are no pages.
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
            return 0;
        }
    }

    /**
     * 오피스 문서 저작권 관리 정보 보기 옵션에 있는 "교정부호 보기" 활성화 여부
     */
    private boolean GetShowDocumentContentInfoCRMarks() {
        // Read from the build configuration on each call; no listener is involved. The crop-mark
        // query below works the same way.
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
        // A set PDF viewer listener wins even when a thumbnail listener is also set, so the
        // thumbnail listener answers only when no PDF viewer listener exists. nPixelFormat does
        // not reach either one.
        if (null != mEvPdfViewerListener) {
            // Pdf
            return mEvPdfViewerListener.GetThumbnailBitmap(nPageNumber, nWidth, nHeight);
        } else if (null != mEVThumbListener) {
            // Word, Sheet
            return mEVThumbListener.GetThumbnailBitmap(nPageNumber, nWidth, nHeight);
        }

        return null;
    }

    /**
     * [JNI TO JAVA] Error Message 처리 <br />
     *
     */
    private void GiveWarning(int error) {
        // Every warning code is logged at error level, even when no view listener is set to
        // receive it.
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
        // Name fragments matched case-insensitively against the file names in /system/fonts.
        // Except for the two company settings handled separately below, files are kept in the
        // order of this array, so every notosans match comes before any nanum match, whatever the
        // directory order.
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

        // Size of the largest emoji font seen so far. A file bigger than this goes to the front of
        // arrayEmojiFont.
        long tempSize = 0;
        List<String> arrayDefaultFont = new ArrayList<String>();
        PLFile path = null;
        File file = null;
        String fileName = "";
        String fullpath = "";
        String checkstring = "";

        // Only the direct entries of /system/fonts are examined; nothing is searched recursively.
        path = new PLFile("/system/fonts/");

        PLFile[] list = path.listFiles();
        // Returns before mSystemFontFilePaths is assigned, so the field keeps its previous value.
        if(list == null) {
            CMLog.e( this.LOG_CAT , "[MakeSystemFontFileNames] font list is null" );
            return;
        }

        // Copied into an ArrayList because removeAll is used below, and the list from
        // Arrays.asList is fixed-size.
        ArrayList<PLFile> lstSystemFontFiles = new ArrayList<>(Arrays.asList(list));

        ArrayList<File> mDeleteList = new ArrayList<File>();
        List<String> arrayEmojiFont = new ArrayList<String>();

        for (int i = 0; i < lstSystemFontFiles.size(); i++) {
            file = lstSystemFontFiles.get(i);
            fileName = file.getName().toLowerCase();
            fullpath = file.getAbsolutePath();

            // Sorts each file by its lowercase name. Outside the two company settings named in
            // this condition, names containing bold or either of the two listed regular faces are
            // dropped. This test runs before the emoji test, so a bold emoji file is dropped there
            // rather than kept as an emoji font.
            if( B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.KB_VIEWER &&
                B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.JISU &&
                    (fileName.contains("bold") || fileName.contains("lindseyforsamsung-regular") ||
                        fileName.contains("notosansmongolian-regular"))) {
                mDeleteList.add(file);

            } else if (fileName.contains("emoji")) {
                // 가장 큰 emoji 폰트를 맨 앞에 둔다.
                long nSize = file.length();
                // Only a new maximum moves to the front. Sizes 5, 3, 9 give the order 9, 5, 3, but
                // sizes 5, 3, 4 give 5, 3, 4, so only the largest file is sure to come first.
                if (tempSize < nSize) {
                    arrayEmojiFont.add(0, fullpath);
                    tempSize = nSize;
                } else {
                    arrayEmojiFont.add(fullpath);
                }
                // Emoji fonts leave the main list here and are appended after the regular fonts
                // further down.
                mDeleteList.add(file);

            }
            else if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU && (fileName.contains("bold") || fileName.contains("italic"))) {
                //JISU인 경우에는 bold,italic 다 제외시킨다.
                mDeleteList.add(file);
            }
        }

        // removeAll compares with equals, so every collected entry leaves the list in one pass.
        if (!mDeleteList.isEmpty()) {
            lstSystemFontFiles.removeAll(mDeleteList);
            mDeleteList.clear();
        }

        String[] fontPathList = null;

        //Ext Font 우선 사용시에는 Ext font부터등록.
        if( InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bExtFontFirst ) {
            // When ext fonts come first they head the list. Null or empty paths, and paths that do
            // not exist on disk, are skipped. The same loop runs near the end of the method when
            // ext fonts come last.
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

        // Every remaining system font is kept in directory order. A path is skipped only when it
        // was already added as an ext font.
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
                // Each fragment is placed inside a regular expression. The current fragments hold
                // only letters, digits and hyphens, which match literally, so a new fragment
                // containing characters such as '.', '+' or '(' would be read as regex syntax.
                checkstring = strFonts[i];
                for (PLFile file1 : lstSystemFontFiles) {
                    fileName = file1.getName().toLowerCase();
                    fullpath = file1.getAbsolutePath();

                    if (fileName.matches("(?i).*" + checkstring + ".*")) {
                        // A file matching several fragments is listed once, at the position of the
                        // first fragment it matches.
                        if(!arrayDefaultFont.contains(fullpath))
                            arrayDefaultFont.add(fullpath);
                    }
                }
            }

        }

        // Emoji fonts come after all the regular system fonts, with the largest emoji file first.
        if (!arrayEmojiFont.isEmpty()) {
            arrayDefaultFont.addAll(arrayEmojiFont);
        }

        // Extra Fonts directory 폰트 Load
        if( B2BConfig.USE_ExtraFont() ) {

            /* Default Extra Font Path */
            PLFile extraFontDir = new PLFile(CMDefine.OfficeDefaultPath.getExtraFontsPath());
            // Every entry of the extra fonts directory is added, with no existence or duplicate
            // check. A path containing DefaultFont goes to index 0, ahead even of ext fonts placed
            // first, and each later DefaultFont entry pushes the earlier ones back.
            if (extraFontDir.exists() == true) {
                PLFile[] files = extraFontDir.listFiles();
                if (files != null && files.length > 0) {
                    String tempPath = null;
                    for (PLFile extraFonts : files) {
                        tempPath = extraFonts.getAbsolutePath();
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
            // Counterpart of the ext-font loop near the top: the same filtering, but the paths are
            // appended after everything else.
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

        // Copies the list into the array that the engine reads back through GetFontFileList.
        int nCount = arrayDefaultFont.size();
        mSystemFontFilePaths = new String[nCount];
        String strFontPath = "";
        for ( int i = 0; i < nCount; i++) {
            strFontPath = arrayDefaultFont.get(i);
            mSystemFontFilePaths[i] = strFontPath;
        }

        //JISU인 경우 DroidSansFallback 폰트를 첫번째로 둔다.
        if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU ) {
            // Swaps rather than moves, so the font that was at index 0 takes the fallback font's
            // old slot. endsWith is case-sensitive and compares the end of the full path.
            for (int i = 0; i < mSystemFontFilePaths.length; i++) {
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
        // Only the PDF viewer listener learns that a screen change has finished.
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

    /**
     * OnCoreNotify goes to the view listener, while OnCoreNotify2 below goes to the word listener.
     */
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
        // Logged at info level for every code, even when no word listener is set to receive it.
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

        // Refreshes the EV's config, screen, editor scroll and caret objects from the engine
        // before any listener runs, so the listener reads current state. The block draw repeats
        // all four refreshes; the ext and rect draws refresh fewer.
        IGetConfig(mInterface.EV().getConfigInfo());
        IGetScreenPos(mInterface.EV().getScreenInfo());
        IGetScrollInfo_Editor(mInterface.EV().getScrollInfoEditor());
        IGetCaretInfo(mInterface.EV().getCaretInfoEvent());

        if(mEditListener != null){
            // The engine's editor mode is pushed into the interface only when an edit listener
            // exists, that is, when the view listener also implements EngineEditListener.
            mInterface.ISetEditorMode_Editor(a_editorMode);
        }

        // A handler value of 65535 skips the draw notification, while the refreshes above still
        // happen.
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
        // Same four refreshes as OnDrawBitmap, but with no editor-mode update. The draw goes only
        // to an EngineSPLDrawListener.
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
        // The config number is translated through EV.getBitmapConfig. The pixel bytes in a_bitmap
        // are passed on as received.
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
        // Refreshes only config and caret. The engine's rectangles arrive as four ints in left,
        // top, right, bottom order, which is the order Rect's constructor takes. The trailing 0
        // selects the plain variant, matching GetExtBitmap. An EngineSPLDrawListener has to be
        // registered for this callback.
        IGetConfig(mInterface.EV().getConfigInfo());
        IGetCaretInfo(mInterface.EV().getCaretInfoEvent());

        Rect sSrcRect2 = new Rect(sSrcRect[0], sSrcRect[1], sSrcRect[2], sSrcRect[3]);

        Rect sDstRect2 = new Rect(sDstRect[0], sDstRect[1], sDstRect[2], sDstRect[3]);

        ((EvListener.EngineSPLDrawListener)mDrawListener).onDrawExtBitmap(a_handler, true, sSrcRect2, sDstRect2, 0);
    }

    /**
     * Variant 1 of the ext draw, paired with GetExtHHBitmap. It needs the same SPL draw listener.
     */
    private void OnDrawExtHHBitmap(int a_handler, int[] sSrcRect, int[] sDstRect) {
        IGetConfig(mInterface.EV().getConfigInfo());
        IGetCaretInfo(mInterface.EV().getCaretInfoEvent());

        Rect sSrcRect2 = new Rect(sSrcRect[0], sSrcRect[1], sSrcRect[2], sSrcRect[3]);

        Rect sDstRect2 = new Rect(sDstRect[0], sDstRect[1], sDstRect[2], sDstRect[3]);

        ((EvListener.EngineSPLDrawListener)mDrawListener).onDrawExtBitmap(a_handler, true, sSrcRect2, sDstRect2, 1);
    }

    /**
     * Variant 2 of the ext draw, paired with GetExtVHBitmap. It needs the same SPL draw listener.
     */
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
        // The view listener is cast to EngineViewExtListener here, so it must implement that type.
        // The thumbnail listener, if one is set, is notified as well.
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

	// Bridge to the native engine: the engine calls these callbacks to forward drawing, editing,
	// PDF, PPT, sheet and word events to the registered listeners.

	// View Callback ///////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unused")
	private void OnLoadComplete( int amResult )			{	IGetConfig(mInterface.EV().getConfigInfo());
															// Config is refreshed before the listener hears of
															// the load. OnPageMove, OnOpenComplete and OnNewDoc
															// follow the same order.
															if(mViewListener != null)
																mViewListener.onLoadComplete(amResult);				}
	@SuppressWarnings("unused")
	private void OnPageMove(int pageNum, int nMode, int posY) 	{
																// The engine's page number, mode and vertical
																// position go to the view listener unchanged, after
																// the config refresh.
																IGetConfig(mInterface.EV().getConfigInfo());
																if(mViewListener != null)
																	mViewListener.onPageMove(pageNum, nMode, posY);}
	@SuppressWarnings("unused")
	private void OnLoadFail( int nReason )				{	if(mViewListener != null)	mViewListener.onLoadFail(nReason);				}
	@SuppressWarnings("unused")
	private void OnObjectPoints( int[] anPointArray )	{	if(mViewListener == null)									return;
															// A null array means no points came with the call,
															// so the point array's existing data is parsed
															// instead. Otherwise the array is stored with
															// setValue and that result is forwarded.
															if(anPointArray == null)	mViewListener.onObjectPoints(mInterface.Ev.getEditorObjectPointArray().parseObjectPoint());
															else						mViewListener.onObjectPoints(mInterface.Ev.getEditorObjectPointArray().setValue(anPointArray));	}
	@SuppressWarnings("unused")
	private void OnOpenComplete()						{	IGetConfig(mInterface.EV().getConfigInfo());
															if(mViewListener != null)	mViewListener.onOpenComplete();		}
	// Edit Callback ////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unused")
	private void OnEditCopyCut( EV.EDIT amEV1 )			{	short sDataType 	= amEV1.nDataType;
																// Works out which kind of clipboard data to report.
																// The engine's nDataType is the default, and the
																// text, HTML, result type and return mode then pass
																// through the adjustments below.
																String sText 		= amEV1.pText;
																String sHTML		= amEV1.pHTML;
																
																// Example: nDataType 0 with pHTML "<b>x</b>" becomes
																// 1. A null or empty pHTML keeps 0, because
																// TextUtils.isEmpty accepts null.
																if(!TextUtils.isEmpty(sHTML))	sDataType = 1;
																
																int nClipBoard 	= amEV1.nClipBoard;
																switch(nClipBoard)
																{
																case 5 :
																	// a chart result in memory-open mode is passed on as "CHART"
																	if(B2BConfig.USE_MemoryOpen() == true
																	&& amEV1.nResultType == 1 )		{	if(amEV1.nRetMode == 0
																														|| amEV1.nRetMode == 1)			{	
																															sDataType = 1;
																															sHTML = "CHART";										} }	break;
																// Clipboard kind 2 overrides the HTML check above.
																// The image path travels in the HTML argument, and
																// the type becomes 2.
																case 2 :																{	sHTML = amEV1.pImagePath;
																															sDataType = 2;									}	break; }
																// When a PDF viewer listener is set it takes the
																// result, and the view listener is not called.
																if(mEvPdfViewerListener != null)
																	mEvPdfViewerListener.onEditCopyCut(amEV1.nPrimaryKey, sDataType, amEV1.nResultType, sText, sHTML, amEV1.nRetMode);
																else if(mViewListener != null)
																	mViewListener.onEditCopyCut(amEV1.nPrimaryKey, sDataType, amEV1.nResultType, sText, sHTML, amEV1.nRetMode);			}
				
	@SuppressWarnings("unused")
	private void OnNewDoc(int nCreateType) 				{	IGetConfig(mInterface.EV().getConfigInfo());
															if(mEditListener != null)
																mEditListener.onNewDoc(nCreateType);						}
	@SuppressWarnings("unused")
	private void OnOLEFormatInfo(int edit_cmd, String redo_cmd)
															{	if (mEditListener != null)
																	mEditListener.OnOLEFormatInfo(edit_cmd,redo_cmd); }

    @SuppressWarnings("unused")
    private void OnInsertFreeformShapes()
    {   if (mEditListener != null)
            mEditListener.onInsertFreeformShapes();
    }

    // Word Callback ////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unused")
	private void OnMemoResult(int nNotifyCode, int nData)
															{
																// Memo results share the word listener's
																// onCoreNotify2 with OnCoreNotify2, so the listener
																// cannot tell the two apart by the method it
																// receives.
																CMLog.i(LOG_CAT, "[OnCoreNotify2] OnMemoResult a_notifyCode2 : "
																		+ nNotifyCode
																		+ ", a_data : " + nData);

																if(mWordListener != null)
																	mWordListener.onCoreNotify2(nNotifyCode, nData);			}
	@SuppressWarnings("unused")
	private void OnPaperLayoutMode()					{	if(mWordListener != null)	
																mWordListener.onPaperLayoutMode();			   				}

	private Bitmap OnGetRulerbarBitmap(	int a_nScreenWidth,
			int a_nScreenHeight, int a_nType)
	{
		// Only the screen size reaches the word listener; the result is null when no word listener
		// is set.
		if (null != mWordListener)
		{
			return mWordListener.onGetRulerBarBitmap(a_nScreenWidth, a_nScreenHeight);
		}

		return null;
	}
	
	// Sheet Callback ////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unused")
	private void OnFlick( int nPrevIndex )				{	if(mSheetListener != null)	mSheetListener.onFlick(nPrevIndex);				}
	/**
	 * This and the sheet queries below return null, not an empty value, when no sheet listener is
	 * registered.
	 */
	@SuppressWarnings("unused")
	private int[] OnGetSheetScrollIInfo()				{	return mSheetListener != null ? mSheetListener.onGetSheetScrollIInfo() : null;	}
	@SuppressWarnings("unused")
	private String OnGetSystemDate(int asYear,
												  int anMonth,
												  int anDay)			{	return mSheetListener != null ? mSheetListener.onGetSystemDate(asYear, anMonth, anDay) : null;			}
	@SuppressWarnings("unused")
	private String OnGetSystemTime(int asHour,
												  int anMin,
												  double anSec)			{	return mSheetListener != null ? mSheetListener.onGetSystemTime(asHour, anMin, anSec) : null;			}
	
	/**
	 * Returns a fixed list of four font names without consulting any listener.
	 */
	@SuppressWarnings("unused")
	private String[] OnGetHanjaFontName( )				{	return new String[] { "DroidSansFallback", "MotoyaLMaru", "DroidSansFallback", "DroidSansFallback" };	}
	
	
	@SuppressWarnings("unused")
	private String OnGetFormulaFieldText( )				{	return mSheetListener != null ? mSheetListener.onGetFormulaFieldText() : null;							}
	@SuppressWarnings("unused")
	private int[] OnGetFormulaFieldSelection( )			{	return mSheetListener != null ? mSheetListener.onGetFormulaFieldSelection() : null;						}
	@SuppressWarnings("unused")
	private EV.SHEET_CELL_MULTIFORMAT[] OnGetTextFontList( ){	return mSheetListener != null ? mSheetListener.onGetTextFontList() : null;								}
	@SuppressWarnings("unused")
	private String OnGetLongDateFormatString( )			{	return mSheetListener != null ? mSheetListener.OnGetLongDateFormatString() : null;						}
	@SuppressWarnings("unused")
	private String OnGetShortDateFormatString( )		{	return mSheetListener != null ? mSheetListener.OnGetShortDateFormatString() : null;						}
	@SuppressWarnings("unused")
	private String OnGetTimeFormatString( )				{	return mSheetListener != null ? mSheetListener.OnGetTimeFormatString() : null;							}
	
	// chart
	@SuppressWarnings("unused")
	private void OnDrawRectBitmap( int nScreenIdx, int[] aRectInfo , int[] ImgRectInfo) {
		
		// Refreshes only the caret before drawing. Both rectangles arrive as left, top, right,
		// bottom ints, and the draw listener must be an EngineSPLDrawListener.
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());
		
		Rect rcViewRect = new Rect(aRectInfo[0], aRectInfo[1], aRectInfo[2],
				aRectInfo[3]);

		Rect rcImageRect = new Rect(ImgRectInfo[0], ImgRectInfo[1], ImgRectInfo[2],
				ImgRectInfo[3]);
		((EvListener.EngineSPLDrawListener) mDrawListener).onDrawRectBitmap(nScreenIdx, true, rcViewRect,
				rcImageRect);
	}

	// pdf callback
	@SuppressWarnings("unused")
	private void OnPDFIdleStatus() {
		if (mEvPdfViewerListener != null)
			mEvPdfViewerListener.OnPDFIdleStatus();
	}

	@SuppressWarnings("unused")
	private void OnPDFSingleTap(int x, int y) {
		if (mEvPdfViewerListener != null)
			mEvPdfViewerListener.OnSingleTap(x, y);
	}

	/**
	 * The engine passes flags as ints, and each becomes a boolean by comparison with 0, so any
	 * nonzero value such as 2 or -1 counts as true.
	 */
	@SuppressWarnings("unused")
	private void OnPDFSelectAnnots(int nPageNum, int nAnnotIndex,
			int nAnnotAction, int nAnnotType, int blueFlagSet,
			float fAnnotStartX,
			
			int  bLocked,
			int  nSelectResult,
			int  yesGroup,
			int  nZoomPer,
			int  bVisible,
			float fFontSize ) {
		if (mEvPdfViewerListener != null)
			mEvPdfViewerListener.OnSelectAnnots(nPageNum, nAnnotIndex, nAnnotAction,
					nAnnotType, blueFlagSet != 0, fAnnotStartX,
					
					bLocked != 0,
					nSelectResult,
					yesGroup != 0,
					nZoomPer,
					bVisible != 0,
					fFontSize );
	}

	@SuppressWarnings("unused")
	private void OnPDFRemoveAnnotation(boolean bSuccess) {
		if (mEvPdfViewerListener != null)
			mEvPdfViewerListener.OnPDFRemoveAnnotation(bSuccess);
	}

	@SuppressWarnings("unused")
	private void OnPDFRemoveAnnotations(boolean bSuccess, int[] aRemovedList) {
		if (mEvPdfViewerListener != null)
			mEvPdfViewerListener.OnPDFRemoveAnnotations(bSuccess, aRemovedList);
	}

	@SuppressWarnings("unused")
	private void OnPDFMoveAnnotation(long nAnnotIndex, float fWidth,
			float fHeight, float fBaseWidth, float fBaseHeight) {
		if (mEvPdfViewerListener != null)
			mEvPdfViewerListener.OnPDFMoveAnnotation(nAnnotIndex, fWidth,
					fHeight, fBaseWidth, fBaseHeight);
	}

	@SuppressWarnings("unused")
	private void OnPDFCreateAnnotation(int aPdfCreateAnnot, EV.PDF_ANNOT_ITEM annotItem) {
		// Returns without effect when either the listener or the item is missing. Otherwise the
		// item's fields are spread into separate arguments, with the thickness cast to int.
		if (mEvPdfViewerListener == null)
			return;

		if (annotItem == null)
			return;

		mEvPdfViewerListener.OnPDFCreateAnnotation(annotItem.pAnnot,
				annotItem.nIndex, annotItem.nType, annotItem.nSubType,
				annotItem.nPageNum, annotItem.time, annotItem.pText,
				annotItem.szContents, annotItem.szAuthor, annotItem.szSubject,
				annotItem.style, annotItem.color, annotItem.fillColor,
				(int) annotItem.nThickness, annotItem.opacity,
				annotItem.nPosX, annotItem.nPosY,
				annotItem.left, annotItem.top,
				annotItem.right, annotItem.bottom);
	}

	/**
	 * Also reached from OnEventProcess for event code 1555, with fields taken from
	 * Ev.pdflistWidgetAnnotResult.
	 */
	@SuppressWarnings("unused")
	private void OnPDFWidgetChoiceAnnotation(int nDefaultIdx,
			EV.PDF_ANNOT_ITEM aPdfAnnot, int nCount, boolean bDropDown) {
		if (mEvPdfWidgetListener != null)
			mEvPdfWidgetListener.OnPDFWidgetChoiceAnnotation(nDefaultIdx,
					aPdfAnnot, nCount, bDropDown);
	}

	/**
	 * Also reached from OnEventProcess for event code 1554, but only when that result's nResult is
	 * 1.
	 */
	@SuppressWarnings("unused")
	private void OnPDFWidgetTxtAnnotation(EV.PDF_ANNOT_ITEM aPdfAnnot) {
		if (mEvPdfWidgetListener != null)
			mEvPdfWidgetListener.OnPDFWidgetTxtAnnotation(aPdfAnnot);
	}

	/**
	 * Also called from OnEventProcess for event code 1108.
	 */
	@SuppressWarnings("unused")
	private void OnPPTPreviewTimerStop() {
		if (this.mEvPptListener != null)
			this.mEvPptListener.OnPPTPreviewTimerStop();
	}

	@SuppressWarnings("unused")
	private void OnPPTMasterFuncEvent( int eventType , boolean isEnable) {
		if (this.mEvPptListener != null)
			this.mEvPptListener.OnPPTMasterFuncEvent( eventType , isEnable  );
	}

	@SuppressWarnings("unused")
	private String OnGetResStringID(int a_stringId, int a_type) {
		// Starts with an empty string, so the engine gets "" rather than null when no base
		// listener is set. The listener's answer is returned as it is.
		String str = "";

		if (null != mBaseListener) {
			str = mBaseListener.onGetResId(a_stringId);
			CMLog.d(LOG_CAT, "[OnGetResStringID] a_stringId : " + a_stringId
					+ ", str : " + str);
		}

		return str;
	}

	@SuppressWarnings("unused")
	private void OnPDFHyperLink(String url, int page, int left, int top,
			int right) {
		mEvPdfViewerListener.OnPDFHyperLink(url, page, left, top, right);
	}

	@SuppressWarnings("unused")
	private long OnGetAvailSysMem() {
		// Same query as GetAvailableMemorySizes, but guarded: without a Context the engine is told
		// that 0 bytes are available.
		CMLog.d("[Engine]", "[In]OnGetAvailSysMem()");

		long ret = 0;

		if (mContext != null) {
			ActivityManager activityManager = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(mi);
			ret = mi.availMem;
		}

		CMLog.i("[Engine]", "[Out] Result:" + ret);
		return ret;
	}

	@SuppressWarnings("unused")
	private boolean OnIsJISUApp() {
		CMLog.d("[Engine]", "[In]OnIsJISUApp()");

		if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU)
			return true;

		return false;
	}

	@SuppressWarnings("unused")
	private String OnGetProductName() {
		// Returns a fixed product string to the engine; no listener or configuration is consulted.
		String productName = "Polaris Office Enterprise";
		if (TextUtils.isEmpty(productName)) {
			productName = "";
		}

		return productName;
	}

	@SuppressWarnings("unused")
	private boolean OnGetPDFOutputWithAnnotation() {
		return CMModelDefine.CustomDialogFlags.USE_THUMBNAIL_WITH_ANNOTATION();
	}

	@SuppressWarnings("unused")
	private void OnPDFPenComplete() {
		// Answers the pen-complete notice by calling straight back into ICreatePDFPendraw, with no
		// listener involved.
		ICreatePDFPendraw();
	}

	@SuppressWarnings("unused")
	private void OnPDFCantThumbnail() {
		mEvPdfViewerListener.OnPDFCantThumbnail();
	}

	@SuppressWarnings("unused")
	private void OnPPTSlideHideCheck(boolean a_bResult) {
		mEvPptListener.OnPPTSlideHideCheck(a_bResult);
	}

	@SuppressWarnings("unused")
	private int OnPDFAnnotationCount(int nPage) {
		return mEvPdfAnnotListener.OnPDFAnnotationCount(nPage);
	}

	@SuppressWarnings("unused")
	private void OnPDFUndoRedoResult(int nType, int[] aResult) {
		mEvPdfViewerListener.OnPDFUndoRedoResult(nType, aResult);
	}

	@SuppressWarnings("unused")
	private void OnExitPreviewMode(int a_nFlag) {
		if (mPvListener != null)
			mPvListener.OnExitPreviewMode(a_nFlag);
	}

	@SuppressWarnings("unused")
	private Bitmap OnGetPreviewBitmap(int a_nWidth, int a_nHeight) {
		Bitmap asdf = null;
		if (mPvListener != null)
			asdf = mPvListener.OnGetPreviewBitmap(a_nWidth, a_nHeight);
		return asdf;
	}

	@SuppressWarnings("unused")
	private void OnEventProcess(int nEventType) {
		// Handles three engine event codes and ignores every other value. Code 1108 stops the PPT
		// preview timer. Codes 1554 and 1555 read the result objects left on Ev and hand them to
		// the PDF widget listener.
		switch (nEventType) {
			case 1108: {
				CMLog.v("[Engine]",
						"[OnEventProcess] eEV_BORA_PPT_SLIDESHOWANIMATION_PREVIEW_END_EVENT");
				OnPPTPreviewTimerStop();
			}
			break;

			case 1554: {
				CMLog.v("[Engine]",
						"[OnEventProcess] eEV_BORA_PDF_WIDGET_TXT_ANNOTATION result["
								+ Ev.pdfwidgetAnnotResult.nResult
								+ "]");
				EV.PDFWIDGET_ANNOT_RESULT result = Ev.pdfwidgetAnnotResult;
				// The text widget result is forwarded only when nResult is 1. The choice result
				// under 1555 is forwarded without such a check.
				if (result.nResult == 1)
					OnPDFWidgetTxtAnnotation(result.sAnnot);
			}
			break;

			case 1555: {
				CMLog.v("[Engine]",
						"[OnEventProcess] eEV_BORA_PDF_WIDGET_CHOISE_ANNOTATION nCurIdx["
								+ Ev.pdflistWidgetAnnotResult.nCurIdx
								+ "]");
				EV.PDFLIST_WIDGET_ANNOT_RESULT result = Ev.pdflistWidgetAnnotResult;
				OnPDFWidgetChoiceAnnotation(
						result.nCurIdx,
						result.sAnnot,
						result.nCount,
						result.bDropDown);
			}
			break;
		}
	}

	@SuppressWarnings("unused")
	private void OnFlickingEnd( ) {
		if (mInterface != null) {
			// Asks the main interface to redraw once flicking stops. The OnFlicking callback
			// further down has an empty body.
			mInterface.IReDraw();
		}
	}

	// Chart & SmartArt callback		
	@SuppressWarnings("unused")
	private Bitmap OnGetThumbnailPreviewBitmap(int a_nEventType, int a_nThumbnailIdx, int a_nWidth, int a_nHeight, int a_nBitmapConfig, int a_nCurrentOs) {
		CMLog.d(LOG_CAT, "[OnGetThumbnailPreviewBitmap] nEventType : " + a_nEventType + ", nThumbnailIdx : " + a_nThumbnailIdx + ", nWidth : " + a_nWidth + ", nHeight : " + a_nHeight);
		
		// Event types other than 15, 1, 2 and 4 return null, as does a matching type whose
		// listener is unset.
		Bitmap bitmap = null;
		// 15: cell style preview; 1, 2, 4: shape style previews
		if (a_nEventType == 15) {
			if (null != mEvCellThumbListener) {
				bitmap = mEvCellThumbListener.OnGetThumbnailPreviewBitmap(a_nEventType, a_nThumbnailIdx, a_nWidth, a_nHeight);
			}
		} else if (a_nEventType == 1 
					|| a_nEventType == 2 
					|| a_nEventType == 4){
			if (null != mEvShapeThumbListener) {
				bitmap = mEvShapeThumbListener.OnGetThumbnailPreviewBitmap(a_nEventType, a_nThumbnailIdx, a_nWidth, a_nHeight);
			}
		}
		return bitmap;
	}
	
	@SuppressWarnings("unused")
	private void OnDrawThumbnailBitmap(int nPage)
	{
		// Notifies both the PDF viewer and the thumbnail listeners when both are set, unlike
		// GetThumbnailBitmap, which asks only one.
		if(null != this.mEvPdfViewerListener) {
			this.mEvPdfViewerListener.OnDrawThumbnailBitmap(nPage);
		}
		
		if(null != this.mEVThumbListener) {
			this.mEVThumbListener.OnDrawThumbnailBitmap(nPage);
		}
	}
	
	@SuppressWarnings("unused")
	private void OnDrawPreviewThumbnail(int a_nEventType, int a_nThumbnailIdx, int a_nWidth, int a_nHeight, int a_nBitmapConfig, int a_numberOfPixels, byte[] a_pPixelArray) {
		// Routes like OnGetThumbnailPreviewBitmap: 15 goes to the cell-style listener, and 1, 2
		// and 4 go to the shape-style listener. The config number is translated, and the pixel
		// bytes and their count are passed through.
		CMLog.d(LOG_CAT, "[OnGetThumbnailPreviewBitmap] nEventType : " + a_nEventType + ", nThumbnailIdx : " + a_nThumbnailIdx + ", nWidth : " + a_nWidth + ", nHeight : " + a_nHeight);

		if (a_nEventType == 15) {
			if (null != mEvCellThumbListener) {
				mEvCellThumbListener.OnDrawPreviewThumbnail(a_nEventType, a_nThumbnailIdx, a_nWidth, a_nHeight, EV.getBitmapConfig(a_nBitmapConfig), a_numberOfPixels, a_pPixelArray);
			}
		} else if (a_nEventType == 1
				|| a_nEventType == 2
				|| a_nEventType == 4){
			if(mEvShapeThumbListener != null)
				mEvShapeThumbListener.OnDrawPreviewThumbnail(a_nEventType, a_nThumbnailIdx, a_nWidth, a_nHeight, EV.getBitmapConfig(a_nBitmapConfig), a_numberOfPixels, a_pPixelArray);
		}
	}
	
	@SuppressWarnings("unused")
	private void OnInitComplete(int nResult) {
		// The main interface is told first, then the sheet listener, each only if set.
		CMLog.d(LOG_CAT, "[OnInitComplete] result : " + nResult);
		
		if(mInterface != null)
			mInterface.OnInitComplete(nResult);
		
		if(mSheetListener != null)	mSheetListener.OnSheetInitComplete(nResult);
		
		CMLog.i(LOG_CAT, "[OnInitComplete]");
	}
	
	@SuppressWarnings("unused")
	private void OnFinalizeComplete() {
		CMLog.d(LOG_CAT, "[In][OnFinalizeComplete]");
		
		// In memory-open mode the in-memory file is released after the interface has handled
		// finalization.
		if(mInterface != null) mInterface.OnFinalizeComplete();
		
		if(B2BConfig.USE_MemoryOpen() == true ) IFreeMemoryFile();
		
		CMLog.i(LOG_CAT, "[Out][OnFinalizeComplete]");
	}
	
	@SuppressWarnings("unused")
	private String OnGetString(int nType) {
		CMLog.d("[In]", "[OnGetString] a_type : " + nType);
		
		String path = null;
		
		// Only type 0, the clipboard path, is recognized; every other type returns null.
		switch (nType) {			
			case 0:		// clipboard path
				path = CMDefine.OfficeDefaultPath.getClipboardPath();
				CMLog.e("[In]", "[OnGetString] clipboard path : " + path);
			break;
				
			default:
			break;
		}
		
		return path;
	}
	
	@SuppressWarnings("unused")
	private void OnPermission(String szPath, int nMode, int bRecursive) {
		CMLog.d("[In]", "[OnPermission] path : " + szPath + ", nMode : " + nMode + ", bRecursive : " + bRecursive);
		
		// Calls FileUtils.changePermissions with three true flags, recursing when bRecursive is
		// nonzero. Any exception is logged with a stack trace and not passed back to the engine.
		PLFile f = new PLFile(szPath);
		boolean bRecur = (bRecursive != 0);
		
		try {
			FileUtils.changePermissions(f, true, true, true, bRecur);
		} catch (Exception e) {
			CMLog.trace(new Throwable().getStackTrace());
		}
	}
	
	@SuppressWarnings("unused")
	private String OnGetLicense()
	{
		// without the license check activity and without a CID, the engine gets a dummy key
		if ( !B2BConfig.USE_LicenseCheckActivty() &&
			InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strCID == null ){
			return "dummy";
		}
		
		// Otherwise the key comes from the license manager.
		return OfficeLicenseManager.getInstance().getLicenseKey();		
	}
	
	@SuppressWarnings("unused")
	private String OnGetCID()
	{
		// A missing saved key is reported to the engine as an empty string, not null.
		String strCID = OfficeLicenseManager.getInstance().getSavedLicensKey();
		
		if( strCID == null )
		{
			strCID = "";
		}		
		
		return strCID;
	}
	
	@SuppressWarnings("unused")
	private String OnGetDeviceInfo()
	{
		return Build.MODEL;
	}
	
	@SuppressWarnings("unused")
	private String OnGetCellStyleText(int nStyleId)
	{
		if(mEvCellThumbListener != null)
			return mEvCellThumbListener.OnGetCellStyleText(nStyleId);
		
		return null;
	}

	
	private void OnPrintMode(String printerName)
	{
		if(mBaseListener != null)
			mBaseListener.onPrintMode(printerName);
	}

	private void OnRefNote(int LinkType)
	{
		if(mWordListener != null)
			mWordListener.onRefNote(LinkType);
	}
	
	private void OnSearchMode(int nMode, int nFindCount, int nIndex, int nPageNumber)
	{
		if(mViewListener != null)
			mViewListener.onSearchMode(nMode, nFindCount, nIndex, nPageNumber);
	}

	private void OnSetSheetScrollIInfo(int nCol, int nColCount, int nRow, int nRowCount, int nState)
	{
		if (mSheetListener != null)
			mSheetListener.onSetSheetScrollIInfo(nCol, nColCount, nRow, nRowCount, nState);
	}
	
	private void OnSetRangeInputFieldText(String value)
	{
		if (mSheetListener != null)
			mSheetListener.onSetRangeInputFieldText(value);
	}

	private void OnSetNameBoxText(String value)
	{
		if (mSheetListener != null)
			mSheetListener.onSetNameBoxText(value);
	}

	private void OnSetFormulaFieldText(String value, boolean bSetEnableEdit)
	{
		if (mSheetListener != null)
			mSheetListener.onSetFormulaFieldText(value);
	}

	private void OnSetFormulaFieldSelection(int nStartPosition, int nLength)
	{
		if (mSheetListener != null)
			mSheetListener.onSetFormulaFieldSelection(nStartPosition, nLength);
	}

	private void OnSetDataRange(String value)
	{
		if (mSheetListener != null)
			mSheetListener.onSetDataRange(value);
	}

	private void OnSetFormulaSelectionEnabled(int EnableState)
	{
		if (mSheetListener != null)
			mSheetListener.onSetFormulaSelectionEnabled(EnableState);
	}
	private void OnSheetFilterCommandResult(int nIndex)
	{
		if (mSheetListener != null)
            mSheetListener.onSheetFilterCommandResult(nIndex);
	}

    private void OnSheetFormulaRangeRect(int nShowState, int[] nRect, int[] aRangeTypeList)
    {
        if (mSheetListener != null)
            mSheetListener.onSheetFormulaRangeRect(nShowState, nRect, aRangeTypeList);
    }
	
	private void OnSheetIncludeCustomXml()
	{
		if (mSheetListener != null)
			mSheetListener.onSheetIncludeCustomXml();
	}
	
	private void OnSheetAutoFilterMenu( int nHandleId, int nFocusIndex, String strTitle[],
			boolean bIsFixedInfo[], boolean bIsCheckedInfo[], int nItemCount, int nCellPositionInfo[] ) {
		
		if ( mSheetListener != null ) {
			mSheetListener.onSheetAutoFilterMenu( nHandleId, nFocusIndex, strTitle,
					bIsFixedInfo, bIsCheckedInfo, nItemCount, nCellPositionInfo );
		}
	}
	
	private void OnSheetAutoFilterContext( int nHandleId[], int nValue0[], int nValue1[], int nValue2[] ) {
		
		if ( mSheetListener != null ) {
			mSheetListener.onSheetAutoFilterContext( nHandleId, nValue0, nValue1, nValue2 );
		}
	}

	/**
	 * Unpacks the menu info object into the same listener method that OnSheetAutoFilterMenu uses,
	 * so both engine forms end in one UI path.
	 */
	private void OnSheetAutoFilterMenuEx(EV.SHEET_AUTOFILTER_MENU_INFO clsSheetAutoFilterMenuInfo) {
		if(mSheetListener != null) {
			mSheetListener.onSheetAutoFilterMenu(clsSheetAutoFilterMenuInfo.nHandleId, clsSheetAutoFilterMenuInfo.nFocusIndex,
					clsSheetAutoFilterMenuInfo.aItemTitle	, clsSheetAutoFilterMenuInfo.aIsFixedInfo, clsSheetAutoFilterMenuInfo.aIsCheckedInfo,
					clsSheetAutoFilterMenuInfo.nItemCount, clsSheetAutoFilterMenuInfo.aCellPositionInfo
			);
		}
	}

	private void OnSheetPivotFilterMenu( int nHandleId, String strRange, int nFocusIndex, String strTitle[], boolean bIsFixedInfo[],
			boolean bIsCheckedInfo[], int nItemCount, int nCellPositionInfo[] ) {
		
		if ( mSheetListener != null ) {
			mSheetListener.OnSheetPivotFilterMenu( nHandleId, strRange, nFocusIndex, strTitle, bIsFixedInfo,
					bIsCheckedInfo, nItemCount, nCellPositionInfo );
		}
	}

	private void OnSheetAutoFilterStartStateCallBack (int bFilterRange ) {
		
		if ( mSheetListener != null ) {
			mSheetListener.onSheetAutoFilterStartStateCallBack(bFilterRange);
		}
	}
	
	private void OnSheetAutoFilterStatusChanged(int nStatus) {
		if(mSheetListener != null) {
			mSheetListener.onSheetAutoFilterStatusChanged(nStatus);
		}
	}
	
	private void OnSheetInputField(int nStartPosition, int nLength)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetInputField(nStartPosition, nLength);
	}

	private void OnSheetInsertTable(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetInsertTable(nState);
	}

	private void OnSheetDeleteTableRowCol(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.OnSheetDeleteTableRowCol(nState);
	}

	private void OnSheetInsertTableRowCol(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.OnSheetInsertTableRowCol(nState);
	}

	private void OnSheetResizeTable(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetResizeTable(nState);
	}

	private void OnSheetGoToCell(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetGoToCell(nState);
	}
	
	private void OnSheetFocus()
	{
		if (mSheetListener != null)
			mSheetListener.onSheetFocus();
	}

	private void OnSheetChart(int nState, int nType)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetChart(nState, nType);
	}

	private void OnSheetFunction(int x, int y, int nRowCnt)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetFunction(x, y, nRowCnt);
	}

	private void OnSheetSort(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetSort(nState);
	}

	private void OnSheetEdit(int nState, int nType)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetEdit(nState, nType);
	}

	private void OnSheetEditBlock()
	{
		if (mSheetListener != null)
			mSheetListener.onSheetEditBlock();
	}

	private void OnSheetPrevCommentSearchFinish()
	{
		if (mSheetListener != null)
			mSheetListener.onSheetPrevCommentSearchFinish();
	}

	private void OnSheetNextCommentSearchFinish()
	{
		if (mSheetListener != null)
			mSheetListener.onSheetNextCommentSearchFinish();
	}

	private void OnSheetMemoNavigate(int nIndex)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetMemoNavigate(nIndex);
	}

	private void OnSheetProtection(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetProtection(nState);
	}

	private void OnSheetCircularReferenceWarning()
	{
		if (mSheetListener != null)
			mSheetListener.onSheetCircularReferenceWarning();
	}

	private void OnSheetInsertDeleteCellResult(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.OnSheetInsertDeleteCellResult(nState);
	}

	private void OnSheetSetHyperLinkResult(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetSetHyperLinkResult(nState);
	}

	private void OnSheetPartialLoad(int nState)
	{
		if( mSheetListener != null )
			mSheetListener.onSheetPartialLoad(nState);
	}

	private void OnSheetDynamicLoading( int nState )
	{
		if( mSheetListener != null )
			mSheetListener.onSheetDynamicLoading(nState);
	}
	
	private void OnSheetPivotTableInDocumentPossible( )
	{
		if( mSheetListener != null )
			mSheetListener.onSheetPivotTableInDocumentPossible();
	}
	
	private void OnSheetPivotTableInDocument( boolean bConversionConfirm, boolean bSave )
	{
		if( mSheetListener != null )
			mSheetListener.onSheetPivotTableInDocument(bConversionConfirm, bSave);
	}
	
	private void OnSheetTableTotalsRow(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.OnSheetTableTotalsRow(nState);
	}

	private void OnSheetTableTotalsRowMenu(Rect rtMenu, int nType)
	{
		if (mSheetListener != null)
			mSheetListener.OnSheetTableTotalsRowMenu(rtMenu, nType);
	}

	private void OnSheetDataValidationAnswerError(int nAnswer)
	{
		if (mSheetListener != null)
			mSheetListener.OnSheetDataValidationAnswerError(nAnswer);
	}
	
	private void OnSheetDataValidationError(short wTitleLength, String strTitle, String strMessage)
	{
		if (mSheetListener != null)
			mSheetListener.OnSheetDataValidationError(wTitleLength, strTitle, strMessage);
	}

	private void OnSheetDataValidationMenu(String aItemTitle[], int aCellPositionInfo[], int nItemCount)
	{
		if (mSheetListener != null)
			mSheetListener.OnSheetDataValidationMenu(aItemTitle, aCellPositionInfo, nItemCount);
	}
	
	private void OnSheetDataRangeInputRect(int nShowState, int[] nRect, int[] aRangeTypeList)
	{
	    if (mSheetListener != null)
	        mSheetListener.onSheetDateRangeInputRect(nShowState, nRect, aRangeTypeList);
	}
	
	private void OnSheetDataValidationDropDownInput(int nPosition)
	{
		if (mSheetListener != null)
			mSheetListener.OnSheetDataValidationDropDownInput(nPosition);
	}
	
	private void OnUndoOrRedo(boolean isUndo, int nType, int[] aRetUpdateRect)
    {
        // Returns before reading the array when no edit listener is set. Only the first and last
        // entries of aRetUpdateRect become the refresh column range: [2, 5, 9] gives 2 and 9, [4]
        // gives 4 and 4, and null gives 0 and 0. A non-null array must have at least one entry.
        if(mEditListener == null) return;
        
        int nRefreshStartCol = 0;
        int nRefreshEndCol = 0;
        
        if(aRetUpdateRect != null)
        {
            nRefreshStartCol = aRetUpdateRect[0];
            nRefreshEndCol = aRetUpdateRect[aRetUpdateRect.length - 1];
        }
        
        mEditListener.onUndoOrRedo(isUndo, nType, nRefreshStartCol, nRefreshEndCol);
    }
	
	private void OnSpuitColor(int type, long color)
	{
		if (mEvPptListener != null)
			mEvPptListener.OnSpuitColor(type, color);
	}
	// nHeight is not passed on to the listener
	private Bitmap OnPptGetSlidesBitmap(int nPaperWidth, int nPaperHeigth, int nSlideNum, int nWidth, int nHeight, boolean isSlidePanorama, String strTemplateUrl)
	{
		if (mEvPptListener != null)
			return mEvPptListener.OnPptGetSlidesBitmap(nPaperWidth, nPaperHeigth, nSlideNum, nWidth, isSlidePanorama, strTemplateUrl);
		return null;
	}
	private void OnPptDrawSlidesBitmap(int nWidth, int nHeight)
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptDrawSlidesBitmap(nWidth, nHeight);
	}
	private void OnSpellCheck(String SpellText, int nType, int nBlockType, int nInputIndex, int nTextOffset, int ClipLen, int nTableIndex, int nRow, int nCol)
	{
		// The word listener and the PPT editor listener both receive the same result when both are
		// set.
		if (mWordListener != null)
		{
			mWordListener.onSpellCheck(SpellText, nType, nBlockType, nInputIndex, nTextOffset, ClipLen, nTableIndex, nRow, nCol);
		}
		if (mEvPptListener != null)
		{
			mEvPptListener.OnSpellCheck(SpellText, nType, nBlockType, nInputIndex, nTextOffset, ClipLen, nTableIndex, nRow, nCol);
		}
	}
	
	
	
	/*************************************************************************
	* PPT Viewer Event (Editor)
	*************************************************************************/
	private Bitmap OnPptGetSlidenoteBitmap(int nWidth, int nHeight)
	{
		if(mEvPptListener != null)
			return mEvPptListener.OnPptGetSlidenoteBitmap(nWidth, nHeight);
		return null;
	}
	private void OnPptSlidenoteStart()
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptSlidenoteStart();
	}
	private void OnPptOnDrawSlidenote(int type)
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptOnDrawSlidenote(type);
	}
	private void OnPptSlideShowDrawBitmap()
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptSlideShowDrawBitmap();
	}
	private Bitmap OnPptSlideShowGetBitmap(int nWidth, int nHeight, int nIsPaintHint)
	{
		if (mEvPptListener != null)
			return mEvPptListener.OnPptSlideShowGetBitmap(nWidth, nHeight);
		return null;
	}
	private void OnPptInsertchart(int nLocation)
	{
		if (mEditListener != null)
			mEditListener.onPptInsertChart(nLocation);
	}
	private void OnPptSlideShowEffectEnd(int isFinalOfSlide)
	{
		if (mEvPptListener != null)
		{
			mEvPptListener.OnPptSlideShowEffectEnd(isFinalOfSlide);
		}
	}
	private void OnPptSlideDelete(int[] arrIndex)
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptSlideDelete();
	}
	private void OnPptSlideMovePrev()
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptSlideMovePrev();
	}
	private void OnPptSlideMoveNext()
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptSlideMoveNext();
	}
	private void OnPptSlideAnimationPreview()
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptSlideAnimationPreview();
	}
	// nExtra is not passed on to the listener
	private Bitmap OnPptGetMasterLayoutBitmap(boolean type, int nWidth, int nHeight, int nExtra, int nSlideNum, int nPage, int isMasterContent, boolean isSlidePanorama, String strTemplateUrl)
	{
		if (mEvPptListener != null)
			return mEvPptListener.OnPptGetMasterLayoutBitmap(type, nWidth, nHeight, nSlideNum, nPage, isMasterContent, isSlidePanorama, strTemplateUrl);
		return null;
	}
	private void OnPptSlideexInsert(int[] arrIndex)
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptSlideexInsert();
	}

	private void OnPptDrawMasterLayoutBitmap(int nWidth, int nHeight)
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptDrawMasterLayoutBitmap(nWidth, nHeight);
	}
	
	private void OnReadEmbedChart(int left, int top, int right, boolean bOption)
	{
		if (mBaseListener != null)
		{
			mBaseListener.OnReadEmbedChart(left, top, right, bOption);
		}
	}
	
	/*************************************************************************
	* PDF Viewer Event
	*************************************************************************/
	private void OnUpdateAnnotation(int bMoveByOnlyOne, EV.PDF_ANNOT_ITEM AnnotInfo)
	{
		// Ignores the call when the listener or the item is missing. Values other than 1 and 2,
		// such as 0, are unpacked and then dropped.
		if(mEvPdfViewerListener != null && AnnotInfo != null)
		{
			int nPageNum		= AnnotInfo.nPageNum;
			int nIndex			= AnnotInfo.nIndex;
			int nType			= AnnotInfo.nType;
			int nSubType    	= AnnotInfo.style;
			String strText		= AnnotInfo.pText;
			float fLeft			= AnnotInfo.left;
			float fTop			= AnnotInfo.top;
			float fRight		= AnnotInfo.right;
			float fBottom		= AnnotInfo.bottom;
			long lAnnot			= AnnotInfo.pAnnot;
			int nColor			= AnnotInfo.color;
			int nThickness  	= (int)AnnotInfo.nThickness;
			
			// 1: previous annotation, 2: next annotation
			if(bMoveByOnlyOne == 1)
			{
				mEvPdfViewerListener.OnReceivePrevAnnot(nPageNum, nIndex, nType, nSubType, strText, fLeft, fTop, fRight, fBottom, lAnnot, nColor, nThickness);
			}
			else if(bMoveByOnlyOne == 2)
			{
				mEvPdfViewerListener.OnReceiveNextAnnot(nPageNum, nIndex, nType, nSubType, strText, fLeft, fTop, fRight, fBottom, lAnnot, nColor, nThickness);
			}
		}
	}
	
	private void OnSetAnnotation(int bSetSelect, EV.PDF_ANNOT_ITEM AnnotInfo, boolean type)
	{
		// Reports the current annotation and then signals that an annotation was received, in that
		// order, only when both the listener and the item exist.
		if(mEvPdfViewerListener != null && AnnotInfo != null)
		{
			int nPageNum		= AnnotInfo.nPageNum;
			int nIndex			= AnnotInfo.nIndex;
			int nType			= AnnotInfo.nType;
			int nStyle    		= AnnotInfo.style;
			int nSubType		= AnnotInfo.nSubType;
			String strText		= AnnotInfo.pText;
			float fLeft			= AnnotInfo.left;
			float fTop			= AnnotInfo.top;
			float fRight		= AnnotInfo.right;
			float fBottom		= AnnotInfo.bottom;
			long lAnnot			= AnnotInfo.pAnnot;
			int nColor			= AnnotInfo.color;
			int nFillColor 		= AnnotInfo.fillColor;
			
			mEvPdfViewerListener.OnSetCurrAnnot(nPageNum, nIndex, nType, nStyle, nSubType, fLeft, fTop, fRight, fBottom, strText, lAnnot, nColor, AnnotInfo.nThickness, nFillColor);
			mEvPdfViewerListener.OnReceiveAnnot();
		}
	}    
	
	
	/*************************************************************************
	* General Event
	*************************************************************************/
	private void OnSaveDoc(int nSaveType, ByteBuffer dataBuffer, byte[] byteAsciiFilePath, String wPath)
	{
		// The view listener gets only the save type and wide path. A print listener also gets the
		// data buffer, and both are notified when both are set.
		if(mViewListener != null)
		{
			mViewListener.onSaveDoc(nSaveType, wPath);
		}
		if (mPrintListener != null)
		{
			mPrintListener.OnSaveDoc(nSaveType, dataBuffer, wPath);
		}
	}
	
	/*************************************************************************
	* Preview Event
	*************************************************************************/
	private void OnPreviewTimerStart()
	{
		// Preview timer events go to the preview interface. OnTimerStart and OnTimerStop below go
		// to the main interface instead.
		if (mInterfacePrev != null)
			mInterfacePrev.OnTimerStart();
	}
	private void OnPreviewTimerStop()
	{
		if (mInterfacePrev != null)
			mInterfacePrev.OnTimerStop();
	}
			
	/*************************************************************************
	* Engine Timer Event
	*************************************************************************/
	private void OnTimerStart()
	{
		// Forwarded to the main interface, which later calls to the main getInstance overload may
		// have replaced since construction.
		if (mInterface != null)
			mInterface.OnTimerStart();
	}
	private void OnTimerStop()
	{
		if (mInterface != null)
			mInterface.OnTimerStop();
	}
    private void OnTerminate()
    {
    	if (mViewListener != null)
    	{
	    	mViewListener.onTerminate();
    	}
    }
	private void OnTotalLoadComplete()
	{
		if (mViewListener != null)
			mViewListener.onTotalLoadComplete();
	}
	private void OnPrintedCount(int pageCnt)
	{
		if(mBaseListener != null)
			mBaseListener.onPrintedCount(pageCnt);
	}
	
	private void OnTrackReviewModeInfo(int ReviewModeInfo)
	{
		if(mWordListener != null)
			mWordListener.onTrackReviewModeInfo(ReviewModeInfo);
	}
	
	private void OnTextToSpeachString(String szStr, int iDirection)
	{
		if(mWordListener != null)
			mWordListener.onTextToSpeechString(szStr);
	}


	/**
	 * The single shared instance, created by the first getInstance call of either overload.
	 * Nothing in this class resets it.
	 */
	private static EvNative m_oInstance = null;

	/**
	 * Static, so one value is shared by every user of the instance. The constructor sets it, to
	 * null when the preview overload creates the instance, and each later call to the main
	 * getInstance overload replaces it.
	 */
	private static EvInterface mInterface = null;
	
	/*! Preview Interface */
	private static EvInterfacePrev mInterfacePrev = null;

	// Opens a content URI and returns a /proc path to its file descriptor
	private String OpenUriPath(String strUriString, String strOrgMode) {
		// Opens a content URI given as a string, as GetAvailablePath does for tree entries, but
		// with no version check or tree lookup.
		CMLog.d("[Engine]", "[In][OpenUriPath] strUriString : "+strUriString+", strOrgMode : "+strOrgMode);

		String smode = strOrgMode;

		if( strOrgMode.compareTo("rb") == 0 )
		{
			smode = "r";
		}

		if( strOrgMode.compareTo("wb") == 0 || strOrgMode.compareTo("wb+") == 0 )
		{
			// Write modes map to "rwt", so an existing document is truncated on open.
			// GetAvailablePath instead deletes and recreates the entry and opens it with "rw".
			smode = "rwt";
		}

		if( strOrgMode.compareTo("ab+") == 0 )
		{
			smode = "rw";
		}

		Uri uri = Uri.parse(strUriString);
		try {
			ParcelFileDescriptor pfd = mContext.getContentResolver().openFileDescriptor(uri, smode);
			if( pfd != null ) {
				return "/proc/self/fd/" + pfd.getFd();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Returned when the open throws or yields no descriptor. Null is never returned here.
		return "";
	}

	private void ReleaseExtBitmap() {
		// Only SPL draw listeners hold ext bitmaps and screen blocks; with any other listener, or
		// none, both release calls do nothing.
		if(mDrawListener instanceof EvListener.EngineSPLDrawListener)
			((EvListener.EngineSPLDrawListener)mDrawListener).releaseExtBitmap();
	}

	private void ReleaseScreenBitBlock() {
		if(mDrawListener instanceof EvListener.EngineSPLDrawListener)
			((EvListener.EngineSPLDrawListener)mDrawListener).releaseScreenBitBlock();
	}

	private boolean UpdateOffsetScreenBitBlock(int id, int oldX, int oldY, int oldLeft, int oldTop, int oldRight, int oldBottom,
												int newX, int newY, int newLeft, int newTop, int newRight, int newBottom) {
		// Packs the old and new offscreen offsets into Points and the screen areas into Rects for
		// the SPL listener, and returns that listener's answer. Without an SPL draw listener the
		// result is false.
		if(mDrawListener instanceof EvListener.EngineSPLDrawListener) {
			Point oldOffscreenPoint = new Point(oldX, oldY);
			Point newOffscreenPoint = new Point(newX, newY);
			Rect oldScreenRect 		= new Rect(oldLeft, oldTop, oldRight, oldBottom);
			Rect newScreenRect 		= new Rect(newLeft, newTop, newRight, newBottom);

			return ((EvListener.EngineSPLDrawListener)mDrawListener).updateBlockBitmap(id, oldOffscreenPoint, newOffscreenPoint, oldScreenRect, newScreenRect);
		}

		return false;
	}

	// Checks whether the CPU reports NEON support
	public static boolean getInfo() {
		// Builds one string from an ABI line plus every line of /proc/cpuinfo and looks for the
		// substring neon, case-sensitively. If the file is missing, or reading fails partway, only
		// what was collected is searched.
		String abi = "abi: " + Build.CPU_ABI + "\n";
		StringBuilder totalEcpuinfoString = new StringBuilder();
		totalEcpuinfoString.append(abi);
		if(new PLFile("/proc/cpuinfo").exists())
			try {
				BufferedReader in = new BufferedReader(new FileReader(new PLFile("/proc/cpuinfo")));
				for (String line; null != (line = in.readLine());) {
					totalEcpuinfoString.append(line).append("\n");
				}

				in.close();
			} catch (IOException ieo) {
				ieo.printStackTrace();
			}

		return totalEcpuinfoString.toString().contains("neon");
	}

	public static EvNative getInstance(EvInterface i, Context mainContext, EV ev) {
		// Only the first call builds the instance and takes the Context. Later calls replace
		// mInterface and ignore mainContext and ev.
		if(m_oInstance==null) {
			mContext = mainContext;
			m_oInstance = new EvNative(i, null, ev);
		} else {
			mInterface = i;
		}

		return m_oInstance;
	}

	public static EvNative getInstance(EvInterfacePrev j, EV ev) {
		// This overload never sets mContext, so methods that need a Context depend on the main
		// overload having created the instance. Later calls only replace mInterfacePrev.
		if(m_oInstance==null) {
			m_oInstance = new EvNative(null,j, ev);
		} else {
			mInterfacePrev = j;
		}

		return m_oInstance;
	}

	// Ends a secure file transfer; after a load, the open continues on the handler
	public void CloseBufferFile(String strFilePath, boolean isLoad) {

		// Does nothing when the SDK provides no ISecureFile.
		ISecureFile secFile = com.privenex.sdk.InterfaceManager.getInstance().getSdkInterface().mISecureFile;
		if (secFile != null) {
			if (isLoad) {
				secFile.endFileTransfer(ISecureFile.IFT_MODE.READ, strFilePath);
				// If the engine interface is missing or not initialized, the prepared memory file
				// is freed and the load is reported failed with reason -42. Otherwise an empty
				// message is posted, so evNativeHandleMessage runs IOpen later on the handler's
				// thread.
				if( mInterface == null || !mInterface.isInit() ) {
					CMLog.e(LOG_CAT, "[Out][CloseBufferFile] IFreeMemoryFile");
					IFreeMemoryFile();
					OnLoadFail(-42);
				} else {
					mSecureOpenHanlder.sendEmptyMessage(0);
				}
			} else {
				secFile.endFileTransfer(ISecureFile.IFT_MODE.SAVE, strFilePath);
			}

		}
	}

	public void CreateBufferFile(String strFilePath, int nSize, boolean bExportPDF) {
		ISecureFile secFile = com.privenex.sdk.InterfaceManager.getInstance().getSdkInterface().mISecureFile;
		if (secFile != null) {
			// The PDF-export flag is set on the secure file before the save transfer is prepared.
			secFile.IsExportPdf(bExportPDF);
			secFile.prepareFileTransfer(ISecureFile.IFT_MODE.SAVE, strFilePath);
		}
	}

	public int OpenBufferFile(String strFilePath) {
		ISecureFile secFile = InterfaceManager.getInstance().getSdkInterface().mISecureFile;
		// Returns 0 without an ISecureFile; otherwise it returns what prepareFileTransfer reports
		// for the read.
		if (secFile != null)
			return secFile.prepareFileTransfer(ISecureFile.IFT_MODE.READ, strFilePath);
		return 0;
	}

	public byte[] ReadBufferFile(String strFilePath) {
		ISecureFile secFile = InterfaceManager.getInstance().getSdkInterface().mISecureFile;
		if (secFile != null)
			return secFile.readFileData(strFilePath);
		return null;
	}

	public int WriteBufferFile(String strFilePath, byte[] data, boolean bAppend) {
		ISecureFile secFile = InterfaceManager.getInstance().getSdkInterface().mISecureFile;
		if (secFile != null) {
			// Returns data.length whether or not an ISecureFile is present.
			secFile.saveFileData(strFilePath, data, bAppend);
		}
		return data.length;
	}

	public void evNativeHandleMessage(Message message) {
		// Checks initialization again, because mInterface can be replaced between posting the
		// message and handling it. With an initialized interface it opens ev.getOpen() when an
		// open request exists and otherwise does nothing.
		if( mInterface != null && mInterface.isInit() ) {
			EV ev = mInterface.Ev;
			if( ev.open != null ) {
				IOpen(ev.getOpen());
			}
			return;
		}

		// Same failure path as CloseBufferFile: free the memory file, then report load failure
		// -42.
		CMLog.e(LOG_CAT, "[Out][evNativeHandleMessage] IFreeMemoryFile");
		IFreeMemoryFile();
		OnLoadFail(-42);
	}

	//폰트 파일 목록 반환
	public String[] GetFontFileList() {
		// Rebuilds the list on every call, so fonts added to the extra or ext font paths since the
		// last build are picked up.
		MakeSystemFontFileNames();
		return mSystemFontFilePaths;
	}

	//기본 폰트 반환
	public String GetDefaultFontName() {
		// Returns a fixed font name chosen by the company setting alone.
		if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU ) {
			return "宋体";
		} else {
			return "Arial";
		}
	}

	public EvListener.PdfViewerListener GetEvPDFListener() {
		return mEvPdfViewerListener;
	}

	public EvListener.PptEditorListener GetEvPListener() {
		return mEvPptListener;
	}

	public EvListener.PdfAnnotListener GetEvPdfAnnotListener() {
		return mEvPdfAnnotListener;
	}

	public EvListener.PrintListener GetEvPrintListener() {
		return mPrintListener;
	}

	public EvListener.WordEditorListener GetEvWListener() {
		return mEvWordListener;
	}

	@Deprecated
	public void IDrawExtBitmap(int nDrawType, int nDrawParam, int nEditorMode) {
		// Performs the same refreshes and editor-mode update as OnDrawBitmap, then draws with
		// nDrawType as the handler, nDrawParam as the width, zero height and view state, and an
		// all-zero dirty rectangle.
		IGetConfig(mInterface.EV().getConfigInfo());
		IGetScreenPos(mInterface.EV().getScreenInfo());
		IGetScrollInfo_Editor(mInterface.EV().getScrollInfoEditor());
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());

		if( mEditListener != null )
			mInterface.ISetEditorMode_Editor(nEditorMode);

		if( mDrawListener != null && nDrawType != 65535 )
			mDrawListener.onDrawBitmap(nDrawType, nDrawParam, 0, 0, new int[]{0, 0, 0, 0});
	}

	private int GetSheetWarningCheckUI(int nMsgCase) {
		// true 면 UI 로 알려주고 , false면 OFF
		return 1; // 항상 알려준다.
	}

	/**
	 * Fixed answers to engine queries: 0 for minimum zoom, selected section and content info, and
	 * null for the bitmap and date-time requests that follow.
	 */
	private int GetUserMinZoom() {
		return 0;
	}

	private int GetSeletedSectionIndex() {
		return 0;
	}

	private int GetShowDocumentContentInfo() {
		return 0;
	}

	@Deprecated
	private Bitmap GetPrintBitmap(int nPageNo, int nPageCount) {
		return null;
	}

	@Deprecated
	private Bitmap GetPageThumbnailBitmap(int nThumbWidth, int nThunbHeight, int nImageNo) {
		return null;
	}

	private Bitmap GetBitmapFontPreview(int nWidth, int nHeight, int index) {
		return null;
	}

	private Bitmap GetBitmapCellLineThumbnailPreview(int nWidth, int nHeight, int index) {
		return null;
	}

	private Bitmap GetPreviewStyleBitmap(int nWidth, int nHeight, int index) {
		return null;
	}
	
	private Bitmap GetBitmapPagelayoutThumbnailPreview(int nWidth, int nHeight, int index) {
		return null;
	}

	private String GetCalcDateTime(String buffer) {
		return null;
	}

	// native methods
	private native int IBeginNative(EV ev);

	/**
	 * The word listener doubles as the base listener, so base callbacks such as chart thumbnails,
	 * print mode and printed counts reach it. The sheet listener keeps its previous value.
	 */
	public void  setWordListener(EvListener.EngineWordListener baseListener, EvListener.EngineDrawListener drawListener, EvListener.EngineViewListener viewListener) {
		mWordListener = baseListener;
		mBaseListener = baseListener;
		mDrawListener = drawListener;
		mViewListener = viewListener;

		// Reset first, so an edit listener from an earlier registration never outlives a view
		// listener that does not implement editing.
		mEditListener = null;
		if( viewListener instanceof EvListener.EngineEditListener )
			mEditListener = (EvListener.EngineEditListener)viewListener;
	}

	public void  setSheetListener(EvListener.EngineSheetListener sheetListener, EvListener.EngineDrawListener drawListener, EvListener.EngineViewListener viewListener) {
		// Mirrors setWordListener with the sheet listener as base; the word listener keeps its
		// previous value.
		mSheetListener = sheetListener;
		mBaseListener = sheetListener;
		mDrawListener = drawListener;
		mViewListener = viewListener;

		mEditListener = null;
		if( viewListener instanceof EvListener.EngineEditListener )
			mEditListener = (EvListener.EngineEditListener)viewListener;

	}

	/**
	 * Sets only the base, draw and view listeners; the word and sheet listeners keep their
	 * previous values.
	 */
	public void 	 setViewListener(EvListener.EngineBaseListener baseListener, EvListener.EngineDrawListener drawListener, EvListener.EngineViewListener viewListener) {
		mBaseListener = baseListener;
		mDrawListener = drawListener;
		mViewListener = viewListener;

		mEditListener = null;
		if( viewListener instanceof EvListener.EngineEditListener )
			mEditListener = (EvListener.EngineEditListener)viewListener;
	}

	/**
	 * Overload for EngineViewExtListener that stores into the same field. OnDrawGetPageThumbnail
	 * relies on the view listener being of this type.
	 */
	public void 	 setViewListener(EvListener.EngineBaseListener baseListener, EvListener.EngineDrawListener drawListener, EvListener.EngineViewExtListener viewListener) {
		mBaseListener = baseListener;
		mDrawListener = drawListener;
		mViewListener = viewListener;

		mEditListener = null;
		if( viewListener instanceof EvListener.EngineEditListener )
			mEditListener = (EvListener.EngineEditListener)viewListener;
	}

	public void 	 setMobileViewListener(EvListener.EngineMobileViewListener viewListener) {

		mMobileViewListener = viewListener;
	}

	/**
	 * Clears the engine listeners and the word, PPT, PDF viewer and PDF widget listeners. The
	 * print, preview, thumbnail, shape-style, cell-style and PDF annotation listeners keep their
	 * values.
	 */
	public void 	 setClearListener() {
		mWordListener = null;
		mSheetListener = null;
		mBaseListener = null;
		mMobileViewListener = null;
		mDrawListener = null;
		mViewListener = null;
		mEditListener = null;

		mEvWordListener = null;
		mEvPptListener = null;
		mEvPdfViewerListener = null;
		mEvPdfWidgetListener = null;
	}

	/**
	 * Replaces all three at once, so passing null for one of them clears it.
	 */
	public void 	SetListener(EvListener.WordEditorListener wEventListener, EvListener.PptEditorListener pEventListener,EvListener.PdfViewerListener dEventListener) {
		mEvWordListener = wEventListener;
		mEvPptListener = pEventListener;
		mEvPdfViewerListener = dEventListener;
	}

	public void 	SetPrintListener(EvListener.PrintListener prnListener) {
		mPrintListener = prnListener;
	}

	public void		SetPreViewListener(EvListener.PreviewListener pvListener) {
		mPvListener = pvListener;
	}

	public void		setThumbnailListener(EvListener.ThumbnailListener thumbListener) {
		mEVThumbListener = thumbListener;
	}

	public void		SetShapeStyleThumbnailListener(EvListener.ShapeStyleThumbnailListener thumbListener) {
		mEvShapeThumbListener = thumbListener;
	}

	public void		SetCellStyleThumbnailListener(EvListener.CellStyleThumbnailListener thumbListener) {
		mEvCellThumbListener = thumbListener;
	}

	public void		SetPdfAnnotListener(EvListener.PdfAnnotListener annotListener) {
		mEvPdfAnnotListener = annotListener;
	}

	public void		SetPdfWidgetListener(EvListener.PdfWidgetListener widgetListener) {
		mEvPdfWidgetListener = widgetListener;
	}

	/**
	 * Answers 0 without acting on the macro request.
	 */
	private int OnEventMacroRunEvent(int nMessage, String strProcName) {
		return 0;
	}

	// Engine callbacks without work in this class
	private void OnAssertTOC(boolean bAssert) {}

	@Deprecated
	private void OnBFinalDrawBitmap(int nReserved) {}

	@Deprecated
	private void OnBookMarkEditorMode() {}

	private void OnChartModifyInfo(int nChartType, int nModifyType, boolean bModified) {}

	private void OnCollaborationControlStatus(int nStatus) {}

	private void OnCollaborationNotifyAuthority() {}

	private void OnCollaborationOperationResult(int nResult) {}

	private void OnCollaborationRequestContent(int nRequestId, String strContent, String strExtra) {}

	private void OnCollaborationSendDebugResult(EV.CLB_DEBUG_INFO info) {}

	private void OnCollaborationSheetTapUpdate() {}

	private void OnCollaborationSyncCommandIndex(int nIndex) {}

	private void OnCommonError(int nErrorType, int nErrorCode) {}

	private void OnDrawCollaborationCoworkersCaret() {}

	private void OnDrawCollaborationCoworkersSelection() {}

	@Deprecated
	private void OnDrawGetChartThumbnail(int nIndex) {}

	@Deprecated
	private void OnDrawGetPreviewStyle(int nType, int nIndex, String strStyleName) {}

	private void OnDrawObjectSelectArea(int nObjectType, int nSelectArea) {}

	@Deprecated
	private void OnDrawPreviewStyleEnd(EV.STYLE_TYPE_PREVIEW_BUFFER[] buffers) {}

	@Deprecated
	private void OnEditOrViewMode(int nMode, int nEditMode) {}

	private void OnEditWarningCode(int nWarningCode) {}

	private void OnErrorResult(int nErrorType, int nErrorCode) {}

	private void OnFlicking() {}

	private void OnFontPreview() {}

	private void OnGetCellLineThumbnailPreview() {}

	private void OnGetHighlightListCount(int nCount) {}

	/**
	 * Returns null, so the engine gets no locale information from this side.
	 */
	private EV.LOCALE OnGetLocaleInfo() {
		return null;
	}

	@Deprecated
	private void OnGetMouseHoveringType(int nType, EV.MOUSE_HOVERING_RESULT result, EV.SHEET_TOOLTIP tooltip) {}

	private void OnGetPagelayoutThumbnailPreview() {}

	private void OnGetThumbnailPreview() {}

	@Deprecated
	private void OnHidAction(int nAction) {}

	@Deprecated
	private void OnIMEInsertMode() {}

	private void OnInsertChartMode(int nMode) {}

	@Deprecated
	private void OnInsertTableMode() {}

	private void OnMemoryWarningInfo(int nWarning) {}

	private void OnModeChange(int nMode, int nSubMode, int nCaretType, int nObjectType) {}

	private void OnModifiedDoc() {}

	private void OnPDFGotoLocation(int nPage) {}

	private void OnPPTSlideSection(int nSectionIndex, int nSlideIndex) {}

	private void OnPPTSlideVideoInfo(int nLeft, int nTop, int nRight, int nBottom, String strVideoPath, int nState) {}

	private void OnPPTUndoRedoMode(int nMode, int[] pageList) {}

	private void OnParaString(String strPara, int nLength) {}

	private void OnPptCollaborationPageCopy(EV.COLLABORATION_CHANGE_PAGEINFO pageinfo) {}

	private void OnPptCollaborationPageDelete(EV.COLLABORATION_CHANGE_PAGEINFO pageinfo) {}

	private void OnPptCollaborationPageInsert(EV.COLLABORATION_CHANGE_PAGEINFO pageinfo) {}

	private void OnPptCollaborationPageMoveEx(EV.COLLABORATION_CHANGE_PAGEINFO pageinfo) {}

	private void OnPptCollaborationPageMoveNext(EV.COLLABORATION_CHANGE_PAGEINFO pageinfo) {}

	private void OnPptCollaborationPageMovePrev(EV.COLLABORATION_CHANGE_PAGEINFO pageinfo) {}

	private void OnPptSlideDeleteSectionAndPage() {}

	private Bitmap OnPptSlideGetVideoThumbnailBitmap(int nPage, int nWidth, int nHeight) {
		return null;
	}

	private void OnPptSlideSectionAllDelete() {}

	private void OnPptSlideSectionDelete(int nSectionIndex) {}

	private void OnPptSlideSectionInsert(int nSectionIndex) {}

	private void OnPptSlideVideoThumbnail(int nPage, int nVideoIndex) {}

	@Deprecated
	private void OnPrintCompleted(int nResult) {}

	@Deprecated
	private void OnProgress(int nProgressType, int nProgressValue) {}

	@Deprecated
	private void OnProgressStart(int nProgressType) {}

	private void OnReceiveCollaborationCmd(String strCmd, int nCmdIndex, int nType, String strData, int nResult) {}

	@Deprecated
	private void OnRenewBookmarkList() {}

	private void OnResultCollaborationCmd(String strCmd, int nCmdIndex, int nType, int nResult, boolean bSuccess) {}

	@Deprecated
	private void OnSeekListResult(int nType, int nIndex, String strText, int nStart, int nEnd) {}

	private void OnSendCollaborationCurCaretInfo(boolean bSend) {}

	@Deprecated
	private void OnSetSparkGroupEnable(boolean bGroupEnable, boolean bUngroupEnable) {}

	private void OnShapeDrawModeEnd(int nShapeType) {}

	private void OnSheetAllCommentDisplay(int nResult) {}

	@Deprecated
	private void OnSheetAllFindStart(int nResult) {}

	@Deprecated
	private void OnSheetApplyDefinedName(int nResult) {}

	@Deprecated
	private void OnSheetAutoFilterIndexCellRect(int[] cellRect) {}

	private void OnSheetCellCannotEdit(int nReason, boolean bProtected) {}

	private void OnSheetCellEndEdit() {}

	@Deprecated
	private void OnSheetCellMoveCommandResult(int nResult) {}

	private void OnSheetCellStartEdit() {}

	private void OnSheetClipboardClearResult(int nResult) {}

	private void OnSheetCommentDisplay(int nResult) {}

	private void OnSheetCommonErrors(String strError) {}

	private void OnSheetDataValidationSetPaint(boolean bPaint) {}

	private void OnSheetDeleteAll(int nResult) {}

	private void OnSheetDeleteContent(int nResult) {}

	@Deprecated
	private void OnSheetDeleteDefinedName(int nResult) {}

	@Deprecated
	private void OnSheetDeleteDuplicatedTableRow(int nResult) {}

	private void OnSheetDeleteFormat(int nResult) {}

	@Deprecated
	private void OnSheetEditDefinedName(int nResult) {}

	@Deprecated
	private void OnSheetErrorCheck(int nLeft, int nTop, int nRight, int nBottom, int nErrorType, String strMessage) {}

	private void OnSheetFormulaErrorPopupMenuPositionInfo(EV.SHEET_FORMULA_ERROR_POPUP_MENU_POSITION position) {}

	private void OnSheetGetHiddenRowColList(EV.SHEET_ROW_COL_HIDDEN_STATE state) {}

	private void OnSheetGetPivotFieldListInfo(EV.PIVOT_TABLE_FIELD_LIST list) {}

	private String OnSheetGetResImagePath(int nResId) {
		return null;
	}

	private void OnSheetHyperlinkTooltip(int[] cellRect, String strTooltip) {}

	@Deprecated
	private void OnSheetMakeSelectionDefinedName(int nResult) {}

	@Deprecated
	private void OnSheetNewDefinedName(int nResult) {}

	private void OnSheetOperationState(int nOperation, int nState) {}

	@Deprecated
	private void OnSheetPasteDefinedName(int nResult) {}

	private void OnSheetPivotFieldListInfoChanged() {}

	private void OnSheetPivotNotification(int nNotification) {}

	private void OnSheetPivotPageFilterSelected(Rect rect, int nIndex, EV.PIVOT_PAGE_FILTER filter) {}

	private void OnSheetPivotRCFilterSelected(Rect rect, EV.SHEET_PIVOT_R_C_FILTER_BUTTON button) {}

	private void OnSheetPivotSelected(boolean bSelected, boolean bEditable) {}

	private void OnSheetPressAutoFilterButton(int nIndex) {}

	@Deprecated
	private void OnSheetPrintArea(int nResult) {}

	private void OnSheetProtectionSheetCannotEdit(int nResult) {}

	private void OnSheetSetAlignmentEx(int nAlignment) {}

	private void OnSheetSetCellFormat() {}

	@Deprecated
	private void OnSheetSetTableInfo(int nResult) {}

	private void OnSheetSparkLineResult(int nResult) {}

	private void OnSheetStatusBarFuncData(String strSum, int nCount, int nNumCount, String strAverage, String strMin, String strMax) {}

	private void OnSheetTabChanged() {}

	private void OnSheetWorkbookProtection(int nResult) {}

	private void OnShowKeypad() {}

	private void OnSlideCustromShow() {}

	private void OnSlidePageUpdate(EV.PPTSLIDE_PAGE_LIST list) {}

	private void OnSyncCollaborationCmdListComplete(int nResult, int nCount) {}

	private void OnTableCellEqual(boolean bEqual) {}

	private void OnTableTTSInfo(int nStart, int nEnd, int[] cellInfo) {}

	private void OnThemeLoadComplete() {}

	private void OnThemeLoadStart() {}



	private void OnUrlImageRequest(EV.URL_IMAGE image) {}

	private void OnWidgetChoiseAnnotationClicked(int widgetType, long handle, int itemIndex, boolean selected) {}

	private void OnWidgetTextAnnotationClicked(String text, long handle) {}

	@Deprecated
	private void OnWordCellDeleteMode() {}

	@Deprecated
	private void OnWordCellInsertMode() {}

	@Deprecated
	private void OnWordMemoViewMode(String memo, int index) {}

	@Deprecated
	private void OnWordMultiSelectCellMode() {}

	@Deprecated
	private void OnWordOneSelectCellMode() {}

	/**
	 * Fixed at 11 regardless of document or company setting.
	 */
	public int GetDefaultFontSize() {
		return 11;
	}

	/**
	 * Java-to-native entry points follow. Each resolves on first call to a symbol in the libraries
	 * loaded by the static block, so changing a name or parameter list needs the matching native
	 * change, or the call fails with UnsatisfiedLinkError.
	 */
	public native int IAddGuideLineHorizontal();
	public native int IAddGuideLineVertical();
	public native int IAddPDFFileMerge(String srcPath, String mergePath, boolean overwrite);

	@Deprecated
	public native void IAddThemeColorSet(EV.THEMECOLOR_SCHEME scheme);

	/**
	 * Its namesake IFreeMemoryFile is called by this class when a secure open cannot proceed and
	 * after finalization in memory-open mode.
	 */
	public native void IAllocMemoryFile(String path);
	public native void IAnnotationShow(boolean show);
	public native void IApplyBookClip(EV.BOOK_CLIP bookClip);

	@Deprecated
	public native void IApplyBookMark();

	@Deprecated
	public native void IApplySpuitColor(int type, long color, boolean isFill, boolean isLine);

	public native boolean IAutoCorrectionOptionSetting(EV.AUTO_CORRECTION_OPTION option, boolean set);

	@Deprecated
	public native void IBookMarkOnOff(int onOff);

	public native void IBookmarkEditor(int command, String name);
	public native void IBookmarkInfo(EV.BOOKMARK_INFO info);
	public native int IBrGetFlag(int flag);

	@Deprecated
	public native void IBreakTextboxLink();

	public native void IBulletNumbering(int type, int level, boolean apply, int startNumber, int format, long color, int option);
	public native void ICLBCheckDummyContent();
	public native void ICLBInsertHorizontalLine();
	public native boolean ICanCellDelete();
	public native int ICanExtendSortRange();
	/**
	 * Declared with a boxed Integer return, so the value can be null and callers must allow for
	 * that before unboxing.
	 */
	public native Integer ICanMergeTable_Editor();
	public native int ICanSeparateTable_Editor();
	public native void ICancel();
	public native void ICancelDrawObjectMode();
	public native void ICaretMark(int x, int y);
	public native void ICaretMove(int type, int x, int y);

	@Deprecated
	public native void ICaretShow(int show);

	public native void ICellEdit(int command, int row, int col);
	public native void ICellEqualWidthHeight(int type);
	public native void ICellInsertDelete(int command, int direction);
	public native void ICellMergeSeparate(int command, int rows, int cols);
	public native void ICellStyle(int style);
	public native void IChangeCase(int caseType);

	@Deprecated
	public native void IChangeDisplay(int display);

	@Deprecated
	public native void IChangeListLevel(int level);

	public native void IChangeScreen(int screenType, int width, int height, int left, int top, int right, int bottom, int option);

	@Deprecated
	public native void IChangeSelectionRangeById(int startId, int endId);

	public native void IChangeViewMode(int viewMode, int width, int height, int zoom, int option, int pageIndex);
	public native void ICharInput();
	public native int ICharInsert(int type, int code, int start, int length, String text, boolean composing);
	public native void IChartAxesModify(EV.CHART_AXES axes);
	public native void IChartAxisLayoutModify(boolean isXAxis, EV.CHART_AXISLAYOUT layout);
	/**
	 * Enabled by name in CheckNativeAPI, as are IChartBWPSetValueEx, IChartModifyDataRange and
	 * IChartSetDataRange. Renaming any of them means updating those strings.
	 */
	public native void IChartBWPSetValue(int type, int index, String value);
	public native void IChartBWPSetValueEx(EV.CHART_BWP_SET_VALUE value);
	public native void IChartCategoryFilterModify(int count, int[] filter);
	public native void IChartCreateModify(EV.CHART_CREATE_MODIFY info, boolean create, boolean userAction);
	public native void IChartDataBorderModify();
	public native void IChartDataLabelModify(EV.CHART_DATALABEL label);
	public native void IChartDataRangeEnd();
	public native void IChartDataRangeModify(boolean modify);
	public native void IChartDataTableModify(char[] data);

	@Deprecated
	public native void IChartDatatableInfo(char[] data);

	public native void IChartDropLineModify(int type);
	public native void IChartElementSelection(EV.CHART_ELEMENT_SELECTION selection);
	public native void IChartErrorBarInfoModify(EV.CHART_ERRORBAR_DETAIL_INFO info, boolean apply);
	public native void IChartErrorBarModify(int type, int direction);
	public native void IChartFontModify(EV.CHART_FONT font);

	@Deprecated
	public native void IChartGetAxesLayoutInfo(boolean isXAxis, EV.CHART_AXES_LAYOUT_INFO info);

	/**
	 * Also enabled by name in CheckNativeAPI with the other chart calls.
	 */
	public native String IChartGetDataRegion();
	public native boolean IChartHasDataRange_Sheet();
	public native void IChartLayoutTypeModify(int layoutType);
	public native void IChartLegendModify(int legend);
	public native void IChartModifyDataRange(String range);
	public native void IChartPlotVisModify(boolean visible);
	/**
	 * Enabled by name in CheckNativeAPI; the string there keeps this exact spelling.
	 */
	public native boolean IChartReadEmbededSheet();
	public native void IChartResetStyle();
	public native void IChartRowColChange();
	public native void IChartSeriesFilterModify(int index, boolean visible, int count);

	@Deprecated
	public native void IChartSetAxesLayoutInfo(boolean isXAxis, EV.CHART_AXES_LAYOUT_INFO info);

	public native void IChartSetDataRange(boolean byRow, boolean apply);

	@Deprecated
	public native void IChartStyleInfo(int style, int color);

	public native void IChartStyleModify(boolean apply, EV.CHART_STYLE style);
	public native void IChartThemeColorModify(int themeColor);
	public native void IChartThumbnail(int width, int height);
	public native void IChartTitleModify(EV.CHART_TITLE title);
	public native int ICheckLicense(String license);
	/**
	 * Called from CheckNativeAPI with an API name and true; the boolean result is not used there.
	 */
	public native boolean ICheckNativeApi(String apiName, boolean enable);
	public native int ICheckNewPivotTableRange(String sourceRange, String targetRange, boolean newSheet);
	public native int ICheckPaperLayoutPreset(EV.PAPER_LAYOUT_PRESET preset);
	public native int ICheckSelectionBeforeDataValidation();
	public native void IClearAllFormat(int type, boolean font, boolean paragraph, boolean style, boolean userAction);
	public native void IClearFrameSet();
	public native void IClose();
	public native void ICloseMFile(long handle);
	public native void ICombinationKey(int keyCode, boolean ctrl, boolean shift, boolean alt, int option);
	public native boolean IConvertMemoryToFile(String path);

	@Deprecated
	public native void IConvertToRangeFromTable(int index);

	public native void ICreatePDFAnnotation(int type, int color);
	/**
	 * Called from OnPDFPenComplete as soon as the engine reports a finished pen drawing.
	 */
	public native void ICreatePDFPendraw();
	public native void ICreatePDFStickyNote(int x, int y);

	@Deprecated
	public native void ICreateStyle(String name, String nextName, int type, int fontSize, int fontColor, int alignment, int indent, int option, double lineSpacing,
			int spaceBefore, int spaceAfter);

	public native void ICreateTable(int rows, int cols, int style, int color, boolean header, boolean userAction);
	public native int ICryptoSaveAs(String filePath, String openPassword, String writePassword, String format);
	public native void IDefineSheetColorSet(int type, int backColor, int textColor, int lineColor, int accentColor);
	public native void IDeleteBookClip(EV.BOOK_CLIP bookClip);

	@Deprecated
	public native int IDeleteCustomizeColorSet(int index);

	@Deprecated
	public native void IDeleteDuplicatedTableRow(int tableIndex, int count, int[] columns);

	public native void IDeleteInterfaceHandle(long handle);
	public native void IDeletePenDataForFreeDraw();
	public native void IDeletePenDataForSlideShow();

	@Deprecated
	public native boolean IDeleteStyleItem(int index);

	public native void IDeleteTableRowCol(int type, int index);
	public native int IDeleteTableStyle(int index);
	public native boolean IDocumentModified();
	public native void IEditDocument(int command, int option, String text, short index, boolean enable, boolean userAction, short count, int value);
	public native void IEditPageRedrawBitmap();
	public native int IExistPenData(int pageIndex, boolean allPages);
	public native int IExistPenDataForSlideShow(int pageIndex);
	public native int IExistPenDataForViewTogether();
	public native void IExitPreview();
	public native void IExportPDF(EV.SAVE_EVENT saveEvent, int option);

	@Deprecated
	public native void IFieldFormulaCmdData(EV.FIELD_FORMULA_CMD command);

	public native void IFinalize();

	@Deprecated
	public native void IFindWordNext(int direction);

	@Deprecated
	public native void IFindWordNextByPos(int x, int y);

	@Deprecated
	public native void IFindWordStart(int x, int y);

	@Deprecated
	public native void IFindWordStop();

	public native void IFlick(int velocityX, int velocityY);
	public native void IFlushCollaborationTextBuffer();
	public native int IFormatPaste(boolean apply);
	public native String IFrameToImageFile(String path, String extension);
	/**
	 * Called from CloseBufferFile and evNativeHandleMessage when an open cannot go ahead, and from
	 * OnFinalizeComplete in memory-open mode.
	 */
	public native void IFreeMemoryFile();

	@Deprecated
	public native void IGet3DRotationValueInfo(boolean byDialog, int type, EV.ROTATION3D_VALUE_INFO info);

	public native String IGetActiveCellText();
	public native int IGetAllCommentCount();

	@Deprecated
	public native boolean IGetAllfindListValue(EV.SHEET_ALLFINDLIST_VALUE value, int index);

	public native int IGetAllocatedMemorySize();

	@Deprecated
	public native String IGetAltTextDescr();

	@Deprecated
	public native String IGetAltTextTitle();

	public native EV.ANIMATION_INFO[] IGetAnimationList(int pageIndex);
	public native int IGetAnimationSeqCount();
	public native int IGetAnimationTotalCount(int pageIndex);
	public native int IGetApplyCellCount();

	@Deprecated
	public native String IGetAudioPath(boolean temporary);

	@Deprecated
	public native String[] IGetAutoText();

	@Deprecated
	public native int[] IGetAvailableTextBorderLineWidth(int type);

	public native int IGetBWPCellStatusInfo();

	@Deprecated
	public native int IGetBWPChartStyle();

	public native void IGetBWPGrapAttrInfo(EV.BWP_GRAP_ATTR_INFO info);
	public native void IGetBWPOpInfo(EV.BWP_OP_INFO info);
	public native int IGetBWPProtectStatusInfo();
	public native void IGetBWPSplitCellMaxNum(EV.BWP_SPLITCELL_MAXNUM maxNum);
	public native int IGetBookClipCount(EV.BOOK_CLIP bookClip);
	public native void IGetBookClipName(int index, EV.BOOK_CLIP bookClip);
	public native int IGetBookmarkCntWithHidden(boolean withHidden);
	public native int IGetBookmarkCount_Editor();

	@Deprecated
	public native String[] IGetBookmarkInfo();

	public native String IGetBookmarkInfo_Editor(int index);

	@Deprecated
	public native void IGetBookmarkLabel(int index, EV.BOOKMARK_LABEL label);

	public native String IGetBookmarkString_Editor(int index);
	public native void IGetBorderProperty(EV.GUI_BORDER_EVENT borderEvent, boolean byDialog);
	public native void IGetBulletType(EV.BULLET_TYPE bulletType);

	@Deprecated
	public native boolean IGetBwpChart(EV.BWP_CHART chart);

	public native int IGetCanSetRowHeading();
	public native String IGetCaretAfterString(int length);
	public native String IGetCaretBeforeString(int length);
	public native Rect IGetCaretFrameObjPoint();
	/**
	 * Called with mInterface.EV().getCaretInfoEvent() at the start of the main, block, ext and
	 * rect draw callbacks and in IDrawExtBitmap.
	 */
	public native void IGetCaretInfo(EV.CARET_INFO caretInfo);
	public native void IGetCaretMarkingInfo(EV.CARET_MARKING_INFO markingInfo);
	public native void IGetCaretPos(EV.CARET_POS caretPos);
	public native int IGetCellAlign();
	public native void IGetCellInfo(EV.SHEET_CELL_INFO cellInfo);
	public native int IGetCellMarkRectInfo(short[] rects, int index);
	public native int IGetCellMarkingCount();
	public native void IGetCellProperty(EV.CELL_PROPERTY property);

	@Deprecated
	public native int[] IGetCellSizeRibbon();

	public native int IGetCellStyleAtIndex(EV.SHEET_CELL_STYLE cellStyle);
	public native int IGetCellStyleCountByCategory(int category);
	public native int IGetCellStyleInfo(EV.SHEET_CELL_STYLE cellStyle);
	public native int IGetCellType();
	public native boolean IGetChangesContentInfo(EV.WORD_CHANGES_DATA changesData, int index);
	public native boolean IGetChartAxesInfo(EV.CHART_AXES axes);
	public native boolean IGetChartAxisLayoutInfo(boolean isXAxis, EV.CHART_AXISLAYOUT layout);

	@Deprecated
	public native int IGetChartCategoryCount();

	@Deprecated
	public native boolean IGetChartCategoryFilter(int count, EV.CHART_CATEGORY_FILTER_INFO[] filterInfo);

	public native boolean IGetChartCategoryFilterInfo(int count, EV.CHART_CATEGORY_FILTER_INFO[] filterInfo);
	public native int IGetChartColorThemeID();
	public native boolean IGetChartDataInfo(EV.CHART_DATA chartData, boolean byDialog);
	public native boolean IGetChartDataLabelnfo(EV.CHART_DATALABEL label);
	public native boolean IGetChartDataTableInfo(EV.CHART_TABLE table);

	@Deprecated
	public native void IGetChartDatatableInfo(EV.GUI_SHEET_CHART_DATATABLEINFO_EVENT event);

	public native int IGetChartEffectInfo();

	@Deprecated
	public native int IGetChartErrorBar();

	@Deprecated
	public native boolean IGetChartErrorBarInfo(int type, int direction, EV.CHART_ERRORBAR_DETAIL_INFO info);

	public native int IGetChartErrorBarTypeInfo();
	public native void IGetChartFontInfo(EV.CHART_FONT font);

	@Deprecated
	public native void IGetChartInfo(EV.GUI_SHEET_CHART_EVENT event);

	/**
	 * Enabled by name in CheckNativeAPI together with IGetChartRawDataSize.
	 */
	public native boolean IGetChartRawData(int row, int col, EV.CHART_RAW_DATA rawData);
	public native boolean IGetChartRawDataSize(EV.CHART_RAW_DATA_SIZE size);
	public native EV.CHART_SELECT[] IGetChartSelectionElementListInfo();

	@Deprecated
	public native int IGetChartSeriesCount();

	public native boolean IGetChartSeriesCountInfo(EV.CHART_SERIES_COUNT seriesCount);

	@Deprecated
	public native boolean IGetChartSeriesFilter(int count, EV.CHART_SERIES_FILTER_INFO[] filterInfo);

	public native boolean IGetChartSeriesFilterInfo(int count, EV.CHART_SERIES_FILTER_INFO[] filterInfo);
	public native int IGetChartStyleInfo();
	public native int IGetChartStyleListCount();
	public native boolean IGetChartStyleListInfo(EV.CHART_STYLE_LIST_INFO info);
	public native boolean IGetChartTitleInfo(EV.CHART_TITLE title);

	@Deprecated
	public native int IGetClipBoardDataType();

	public native EV.COLLABORATION_AUTHORITYINFO[] IGetCollaborationAuthorityInfo();
	public native EV.COLLABORATION_CARETINFO[] IGetCollaborationCaretInfo();
	public native int IGetCollaborationCoworkersSelectionInfo(EV.CLBSHEET_SELECTION[] selections);
	public native int IGetCollaborationMode();
	public native int IGetColumn();

	@Deprecated
	public native void IGetColumnInfo(EV.PAPER_INFO paperInfo);

	public native int IGetCommentCount();
	public native EV.OBJECT_LISTS[] IGetCommentList(int type);
	public native String IGetCommentText();
	public native String IGetCommentTextAtPos(int x, int y);
	public native int IGetCompatibilityModeVersion();
	/**
	 * Called with the EV's config object in the draw callbacks and in the load, open, page-move
	 * and new-document callbacks, before their listeners run.
	 */
	public native void IGetConfig(EV.CONFIG_INFO config);
	public native boolean IGetCroppingMode();
	public native int IGetCurFrameCaptionFormatType(String caption);

	@Deprecated
	public native String IGetCurFrameCaptionNumber(String caption, int format);

	public native boolean IGetCurrentPosInfo(EV.CURRENT_CHAR_POS_INFO posInfo);
	public native int IGetCurrentSelectedCommentCount();
	public native int[] IGetCurrentSelectedCommentIndex(int count);

	@Deprecated
	public native int IGetCurrentSelectedObjectCount();

	@Deprecated
	public native void IGetCurrentSelectedObjectIndex(int[] indexes);

	public native int IGetCurrentSheetIndex();
	public native boolean IGetCurrentTableMaxRowColInfo_Editor(int[] rowCol);

	@Deprecated
	public native int IGetCustomizeColorCount();

	public native int IGetDataValidationFormulaCheck(String formula1, String formula2, short type, short operator);
	public native void IGetDataValidationInfo(EV.SHEET_DATAVALIDATION_INFO info, boolean byDialog);
	public native boolean IGetDataValidationListButtonRange(Rect rect);

	@Deprecated
	public native String IGetDateTimeString(int format, int language);

	@Deprecated
	public native int IGetDefinedNameCount(short sheetIndex);

	@Deprecated
	public native EV.SHEET_DEFINED_NAMES[] IGetDefinedNameInfo(short sheetIndex);

	public native double IGetDistanceFromRelative_Editor(int value, boolean horizontal);

	@Deprecated
	public native int IGetDocFontNameCount();

	@Deprecated
	public native String[] IGetDocFontNameList();

	public native int IGetDocType();
	public native int IGetDocumentOpenMode();
	public native byte[] IGetDocumentPassword(boolean writePassword);
	public native void IGetDrawCellLineProperty(EV.DRAW_CELLLINE cellLine);
	public native void IGetDualViewPosForSlideShow(int x, int y, EV.DUALVIEW_POS pos);

	@Deprecated
	public native boolean IGetEditProhibit();

	public native long IGetEditStauts();

	@Deprecated
	public native boolean IGetEditSymbolShowStateInfo(EV.SHOW_EDIT_SYMBOL_INFO info);

	public native int IGetEditorMode();

	@Deprecated
	public native int IGetEnabledDefinedNameFunc();

	@Deprecated
	public native void IGetEncloseCharInfo(EV.ENCLOSE_CHAR_INFO info);

	public native String IGetEncryptedData();
	public native int IGetFilterByColorTypeInfo(int column, int index, EV.SHEET_FILTER_TYPE_COLOR colorInfo);
	public native int IGetFilterByColorTypeItemCount(int column, int type);
	public native void IGetFilterCancelInfo(EV.SHEET_FILTER_CANCEL cancelInfo);
	public native int IGetFilterMainColorInfo(int column, int index, EV.SHEET_MAIN_FILTER_COLOR colorInfo);
	public native int IGetFilterMainCustomInfo(int column, int index, EV.SHEET_MAIN_FILTER_CUSTOM customInfo);
	public native int IGetFilterMainDynamicInfo(int column, int index, EV.SHEET_MAIN_FILTER_DYNAMIC dynamicInfo);
	public native int IGetFilterMainIconInfo(int column, int index, EV.SHEET_MAIN_FILTER_ICON iconInfo);
	public native int IGetFilterMainTop10Info(int column, int index, EV.SHEET_MAIN_FILTER_TOP10 top10Info);
	public native void IGetFirstCommentText();

	@Deprecated
	public native boolean IGetFitText(EV.FIT_TEXT_DATA fitText);

	public native void IGetFontAttInfo(EV.FONT_INFO fontInfo, boolean byDialog);
	public native int IGetFontStyle();
	public native void IGetFormatInfo(EV.SHEET_FORMAT_INFO formatInfo, boolean byDialog);
	public native int IGetFormulaArgumentType(String formula);
	public native int IGetFormulaParameterResult(String formula, int index, EV.SHEET_GETFORMULARESULT result);
	public native int IGetFormulaResult(String formula, EV.SHEET_GETFORMULARESULT result);
	public native void IGetFrameAnimationInfo(int index, EV.ANIMATION_OBJECT animation);
	public native int IGetFrameAnimation_Count();
	public native int IGetFrameAnimation_Index(int pageIndex, int x, int y);

	@Deprecated
	public native int IGetFrameBwMode();

	public native void IGetFrameDetectionArea(EV.FRAME_DETECTION_AREA area);
	public native Rect[] IGetFramePosition(int pageIndex);

	@Deprecated
	public native String[] IGetGotocellList();

	public native void IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO gradientInfo);

	@Deprecated
	public native int IGetGrayMode();

	public native int IGetGridGuides(EV.BWPGRID grid);
	public native int IGetGuideLineColor();
	public native void IGetGuides(EV.GUIDES_INFO guides);
	public native int IGetHWPHeaderFooterTypeMask();
	public native EV.LOCALE_FONTMAP_LIST[] IGetHangulFontMappingTable();

	@Deprecated
	public native void IGetHeaderFooter(EV.HEADER_FOOTER headerFooter);

	@Deprecated
	public native void IGetHeaderFooterEdit(EV.HEADER_FOOTER_EDIT headerFooterEdit);

	@Deprecated
	public native void IGetHeaderFooterNavigation(EV.HEADER_FOOTER_NAVIGATION navigation);

	public native void IGetHeaderFooterOption(EV.HEADER_FOOTER_OPTION option);

	@Deprecated
	public native void IGetHeaderFooterPosition(EV.HEADER_FOOTER_POSITION position);

	public native void IGetHeaderFooterTemplate(EV.HEADER_FOOTER_TEMPLATE template);

	@Deprecated
	public native int IGetHeadingCount();

	@Deprecated
	public native String IGetHeadingList(int index);

	@Deprecated
	public native int IGetHiddenSheetCount();

	public native boolean IGetHyperLinkInfo(EV.HYPER_LINK_EDITOR hyperLink, int x, int y, boolean byPosition);

	@Deprecated
	public native void IGetImgToPDF(String[] imagePaths, String pdfPath);

	public native int IGetIndentAvailable();
	public native int IGetInfraPenDrawMode();
	public native long IGetInterfaceHandleValue();
	public native void IGetInvalidRect(EV.INVALID_DRAW_INFO drawInfo);
	public native boolean IGetIsSlideHide(int pageIndex);
	public native boolean IGetIsValidateScreenSlides();
	public native void IGetLastCommentText();

	@Deprecated
	public native int IGetLastOpenPageNumInfo();

	public native int IGetLengthMFile(long handle);

	@Deprecated
	public native void IGetLineNumber(EV.PAPER_INFO paperInfo);

	@Deprecated
	public native int IGetLineSpaceUnitChange(int lineSpace);

	public native String IGetListWidgetString(long handle, int index);
	public native void IGetLowVisionBookMark(EV.LOWVISIONBOOKMARK_INFO bookmarkInfo);
	public native int IGetLowVisionPageFrameIndex();
	public native int IGetLowVisionPageFrameTotalCount();
	public native byte[] IGetMFileData(String path);

	@Deprecated
	public native boolean[] IGetMakeSelectionDefinedNameCheck();

	public native String IGetMarkString();
	public native int IGetMarkStringLength();
	public native void IGetMasterSlideImage(int width, int height);
	public native void IGetMediaInfo(EV.MEDIA_INFO mediaInfo);

	@Deprecated
	public native int IGetMemoAuthorCount();



	@Deprecated
	public native String IGetMemoAuthorList(int nIndex);

	public native Rect IGetMemoFrameRect(boolean bOnMap);

	public native int[] IGetMemoIDArray();

	public native Rect[] IGetMemoTextRectInfo(boolean bOnMap);

	public native void IGetMultiSelectPointInfo(int nIndex, int[] pointInfo);

	/**
	 * Enabled by name in CheckNativeAPI in the chart group.
	 */
	public native EV.POINT_INFO[] IGetMultiSelectPointInfoEx();

	public native void IGetNextBitmapForMobileView(int nPage);

	public native Bitmap IGetNextBitmapForReflow(int nPage);

	public native void IGetNextCommentText();

	public native int IGetNumberOfVideosInCurrentPage();

	@Deprecated
	public native String IGetOLEFramePath(int nX, int nY);

	@Deprecated
	public native int IGetObjectCount();

	@Deprecated
	public native void IGetObjectList(EV.OBJECT_LISTS[] objectLists);

	public native void IGetObjectMarkRectInfo(short[] rectInfo, int nSize);

	@Deprecated
	public native boolean IGetObjectPointInfo(int nX, int nY, int[] pointInfo);

	public native boolean IGetObjectSelectionMode();

	public native int IGetObjectType(int nX, int nY);

	@Deprecated
	public native boolean IGetOultineLayoutInfo(EV.OUTLINEMODE_LAYOUT_INFO layoutInfo);

	public native void IGetOutlineGroupInfo(EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE rowFullLine,
			EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE colFullLine, EV.SHEET_OUTLINE_GRP_RENDERING_DOT rowDot,
			EV.SHEET_OUTLINE_GRP_RENDERING_DOT colDot);

	public native int IGetPDFAnnotCountForSlide(int document);

	public native EV.PDF_ANNOT_ITEM IGetPDFAnnotListItemWithNumID(int nNumID);

	public native void IGetPDFAnnotationCount();

	public native void IGetPDFAnnotationListItem(int index, EV.PDF_ANNOT_ITEM annotItem);

	public native boolean IGetPDFAnnotationShow();

	public native String IGetPDFAuthor();

	public native int IGetPDFBookmarkCount(long bookmarkItem);

	public native void IGetPDFBookmarkList(long bookmarkItem, int nCount, EV.PDF_BOOKMARK_LIST_ITEM[] bookmarkItems);

	public native String IGetPDFListWidgetString(long nHandle, int nIndex);

	public native int IGetPDFPenMode();

	public native int IGetPDFTOCCount(long tocItem);

	public native EV.PDF_BOOKMARK_LIST_ITEM IGetPDFTOCList(long tocItem, int nIndex);

	public native String IGetPDFText(int nPage);

	public native String IGetPDFTitle();

	@Deprecated
	public native boolean IGetPPTChartBorder(int nType);

	@Deprecated
	public native boolean IGetPPTCurrentLayoutPageBGHide();

	@Deprecated
	public native int IGetPPTFooter(boolean bMaster, boolean bNote, EV.SLIDE_FOOTER footer);

	@Deprecated
	public native int IGetPPTHandoutInfo(int nType);

	public native int[] IGetPPTInfoCurrentPageOfMasterPage(int nPage);

	public native int IGetPPTLayoutCount(int nMasterIndex);

	@Deprecated
	public native int IGetPPTLayoutPageElement();

	public native int IGetPPTLayoutPageInfo(int nMasterIndex, int nLayoutIndex, int nWidth, int nHeight);

	@Deprecated
	public native boolean IGetPPTManagerScreenSize(int nWidth, int nHeight, EV.MANAGER_PPT_SIZE screenSize);

	public native int IGetPPTMasterCount();

	public native String IGetPPTMasterLayoutName(int nMasterIndex, int nLayoutIndex);

	public native int IGetPPTMasterPageElement();

	public native int IGetPPTMasterPageInfo(int nMasterIndex, int nWidth, int nHeight);

	public native boolean IGetPPTNoteEvent(int nPage);

	public native void IGetPPTPaperInfo(EV.PAPER_INFO paperInfo);

	public native boolean IGetPPTScrollInfo_Editor(EV.PPT_SCROLLINFO_EDITOR scrollInfo);

	public native void IGetPageColor(EV.SHAPE_FILL fill, EV.SHAPE_PICTURE_CORRECTION correction);

	@Deprecated
	public native int IGetPageDisplayCount();

	public native void IGetPageDisplayInfo(EV.PAGE_DISPLAY_INFO[] displayInfo);

	public native void IGetPageThumbnail(int nPage, int nWidth, int nHeight, int nFlag, String path, boolean bAsync);

	@Deprecated
	public native void IGetPageToBitmap(int nPage, int nWidth, int nHeight);

	public native void IGetPagelayoutThumbnail(EV.PAPER_LAYOUT_THUMBNAIL thumbnail);

	public native void IGetPaperColumnWidth(EV.COLUMN_WIDTH columnWidth);

	public native void IGetPaperInfo(EV.PAPER_INFO paperInfo);

	public native int[] IGetPaperLayoutApplyTo(int nType, int nValue);

	public native void IGetPaperSize(int nType, EV.PAPER_LAYOUT_PRESET preset);

	@Deprecated
	public native boolean IGetParaAsianInfo(EV.PARAASIAN_INFO asianInfo);

	public native boolean IGetParaAttInfo(EV.PARAATT_INFO paraAttInfo);

	public native void IGetParaString(int nIndex);

	@Deprecated
	public native boolean IGetParaTabInfo(EV.PARATAB_INFO tabInfo);

	public native int IGetPathAnimationTargetFrameID(int nSlideNum);

	public native int IGetPenType();

	@Deprecated
	public native void IGetPgnumFormat(EV.PGNUM_FORMAT_INFO formatInfo);

	@Deprecated
	public native void IGetPictureCompressionInfo(EV.SHAPE_PICTURE_COMPRESSION compression);

	public native int IGetPolygonAnnotInfo(short[] points, int nSize);

	@Deprecated
	public native boolean IGetPossibleAddToPrintArea();

	@Deprecated
	public native int IGetPptTextBoxColumn(EV.PPTTEXT_BOX_COLUMN column);

	public native void IGetPrevCommentText();

	@Deprecated
	public native int IGetPreviewStyle(int nType, int nWidth, int nHeight, boolean bFlag);

	public native String[] IGetPreviewTextWizard(String filePath);

	public native int IGetPreviewTextWizardCodePage(String filePath);

	public native int IGetPrintCellComments(int nType);

	public native void IGetProperties(EV.PROPERTIES properties);

	public native String IGetReadingString();

	@Deprecated
	public native void IGetRefNote(int nType, EV.REF_NOTE refNote);

	public native String IGetRefNoteNum(int nType, int nIndex);

	public native int IGetRefNoteStatus();

	public native boolean IGetRelativeEnable();

	public native boolean IGetReviewerInfo(int nIndex, EV.WORD_REVIEWER_INFO reviewerInfo);

	@Deprecated
	public native int IGetRulerFlag();

	public native void IGetRulerbarImage(int nWidth, int nHeight);

	public native boolean IGetRulerbarPageVertical(EV.RULERBAR_VERTICAL vertical);

	public native void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO pageInfo);

	/**
	 * Refreshed in OnDrawBitmap, OnDrawBlockBitmap and IDrawExtBitmap, but not in the ext or rect
	 * draw variants.
	 */
	public native void IGetScreenPos(EV.SCREEN_INFO screenInfo);

	/**
	 * Refreshed alongside IGetScreenPos in the same three draw paths.
	 */
	public native void IGetScrollInfo_Editor(EV.SCROLLINFO_EDITOR scrollInfo);

	public native byte[] IGetSecretKey(int documentHandle);

	public native int IGetSectionDocumentInfo();

	public native void IGetSectionInfo(EV.SECTION_INFO sectionInfo);

	public native Bitmap IGetSelectedFrameBitmap();

	@Deprecated
	public native String IGetSelectionAbsoluteRange(boolean bAbsolute);

	@Deprecated
	public native String IGetSelectionRange();

	public native String IGetSeparateMarkString_Editor();

	public native void IGetShape3DFormatInfo(EV.SHAPE_3D_FORMAT format);

	public native void IGetShape3DRotationInfo(EV.SHAPE_3D_ROTATION rotation);

	public native void IGetShapeArtisticEffectInfo(EV.SHAPE_ARTISTIC_EFFECT artisticEffect);

	@Deprecated
	public native void IGetShapeCroppingInfo(EV.SHAPE_CROPPING cropping);

	@Deprecated
	public native void IGetShapeEditInfo(EV.SHAPE_EDIT edit);

	@Deprecated
	public native void IGetShapeEffect(EV.SHAPE_EFFECT effect);

	public native void IGetShapeFillInfo(EV.SHAPE_FILL fill);

	public native void IGetShapeGlowInfo(EV.SHAPE_GLOW glow);

	public native void IGetShapeLineColorInfo(EV.SHAPE_LINE_COLOR lineColor);

	public native void IGetShapeLineStyleInfo(EV.SHAPE_LINE_STYLE lineStyle);

	public native void IGetShapeLocationInfo(int nWidth, int nHeight, EV.SHAPE_LOCATION location);

	public native void IGetShapePictureColorInfo(EV.SHAPE_PICTURE_COLOR pictureColor);

	public native void IGetShapePictureCorrectionInfo(EV.SHAPE_PICTURE_CORRECTION correction);

	public native void IGetShapeQuickStyleInfo(int nType, EV.SHAPE_QUICK_STYLE quickStyle);

	public native void IGetShapeReflectionInfo(EV.SHAPE_REFLECTION reflection);

	public native void IGetShapeShadowInfo(EV.SHAPE_SHADOW shadow);

	public native void IGetShapeSizeInfo(EV.SHAPE_SIZE size);

	public native void IGetShapeSoftEdgeInfo(EV.SHAPE_SOFTEDGE softEdge);

	public native int IGetShapeStyleNum();

	public native void IGetShapeTextBoxInfo(EV.SHAPE_TEXTBOX textBox);

	public native String IGetSheetCellReadingString(String cellRange);

	public native int IGetSheetClipboardInfo(EV.SHEET_CLIPBOARD_INFO clipboardInfo);

	public native int IGetSheetCount();

	public native int IGetSheetCustomFormatCodeCount();

	public native String[] IGetSheetCustomFormatCodeList();

	public native int IGetSheetDateFormatCodeCount(int nLocale, int nType);

	public native String[] IGetSheetDateFormatCodeList(int nLocale, int nType);

	public native int IGetSheetDefaultCustomFormatCodeCount();

	public native EV.SHEET_TEXT_DELIMITER_STATE_LOCATION[] IGetSheetDelimiterLocation(EV.SHEET_TEXT_DELIMITER_STATE delimiterState);

	public native void IGetSheetEditCF(EV.SHEET_EDIT_CFS_INFO cfsInfo);

	public native Rect IGetSheetEditingCellRect();

	public native Rect IGetSheetEditingChartElementRect();

	@Deprecated
	public native int IGetSheetEditorMode();

	@Deprecated
	public native int IGetSheetFormatCodeCount();

	@Deprecated
	public native String[] IGetSheetFormatCodeList();

	@Deprecated
	public native String[] IGetSheetHeaderCellText(int nIndex, boolean bRow, boolean bAll);

	public native void IGetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR hyperLink);

	public native boolean IGetSheetHyperLinkInfoAtPos(int nX, int nY, EV.HYPER_LINK_EDITOR hyperLink);

	public native void IGetSheetInfo(EV.SHEET_INFO sheetInfo, int nSheetIndex);

	public native int IGetSheetModification(int nSheetIndex);

	public native int IGetSheetMultiSelectionCount();

	public native Rect[] IGetSheetMultiSelectionList();

	public native String[] IGetSheetNameList(boolean bVisibleOnly, boolean bIncludeChartsheet);

	public native String IGetSheetNextCellReadingString(boolean bNext);

	public native int IGetSheetPivotDataFieldFunc(int nIndex);

	public native boolean IGetSheetPivotFieldListInfo();

	public native boolean IGetSheetPivotRCFilterInfo(boolean bRow, int nIndex);

	public native void IGetSheetProtection(EV.SHEET_PROTECT_OPTION protectOption);

	public native void IGetSheetScrollInfo_Editor(EV.SHEET_SCROLLINFO_EDITOR scrollInfo);

	public native String IGetSheetSheetRangeInputInitialValue(int nType);

	public native int IGetSheetTextboxRectInfo(int[] rectInfo);

	public native int IGetSheetTimeFormatCodeCount(int nLocale);

	public native String[] IGetSheetTimeFormatCodeList(int nLocale);

	public native void IGetSheetWorkbookProtection(EV.WORK_BOOK_PROTECTION protection);

	public native int IGetSlideAnimation(int nSlide, int nIndex, EV.ANIMATION_INFO animInfo);

	public native int IGetSlideAnimationList_Count();

	public native void IGetSlideAreaForSlideShow(Rect slideArea);

	@Deprecated
	public native int IGetSlideCustomShow(int nIndex, EV.SLIDE_CUSTOM_SHOW_INFO customShowInfo);

	@Deprecated
	public native int IGetSlideCustomShowCount();

	@Deprecated
	public native int IGetSlideDistinctFontCount();

	@Deprecated
	public native String[] IGetSlideDistinctFontNames();

	@Deprecated
	public native int IGetSlideFirstPageNum();

	public native int IGetSlideFrameAnimation_Count();

	public native int IGetSlideFrmaeAnimation_Index(int nIndex);

	@Deprecated
	public native int IGetSlideLastViewMode();

	public native int IGetSlideLayout(int nSlide);

	public native String IGetSlideNoteString(int nSlide);

	@Deprecated
	public native String IGetSlideOutlineString(int nSlide);

	@Deprecated
	public native int IGetSlideSection(int nIndex, EV.SLIDE_SECTION section);

	public native int IGetSlideSectionInfo(int nIndex, EV.SLIDE_SECTION section);

	public native int IGetSlideSectionSize();

	public native void IGetSlideShowEffect(int nSlide, EV.SLIDE_TRANSITION_INFO transitionInfo);

	public native int IGetSlideShowPlay(int nSlide, int nType);

	public native void IGetSlideShowSetting(EV.SLIDE_SHOW_SETTING setting);

	public native String IGetSlideShowVideoInfo(int nX, int nY, Rect videoRect, EV.MEDIA_INFO mediaInfo, boolean bSlideShow);

	public native boolean IGetSlideTitle(int nSlide, EV.SLIDE_CUSTOM_SHOW_INFO customShowInfo);

	public native int IGetSlideVideoInfo(int nX, int nY, boolean bSlideShow);

	public native int IGetSortKeyInfoCount();

	public native int IGetSortRange(EV.RANGE range, int nType);

	public native int IGetSpellPos(int nStartX, int nStartY, int nEndX, int nEndY, int nWidth, int nHeight);

	@Deprecated
	public native void IGetSpuitColor(int nX, int nY, int nType);

	public native int[] IGetStartPosOnScreenForReflow();

	@Deprecated
	public native String IGetStrPrintAreaSelection();

	public native int IGetStyleTypeIndex();

	public native String IGetSuggestedChartsheetName();

	public native void IGetSummaryData(EV.SUMMARY_DATA summaryData);

	public native int IGetSystemFontCount();

	public native EV.FONT_LIST[] IGetSystemFontNames();

	public native boolean IGetTableAtt(EV.TABLE_ATT tableAtt);

	public native int IGetTableCntInSelection();

	public native void IGetTableGuides(EV.TABLE_GUIDES tableGuides);

	public native boolean IGetTableInfo(EV.TABLE_INFO tableInfo);

	public native void IGetTablePos(EV.WORD_TABLE_POS tablePos);

	public native void IGetTableStyleInfo(EV.TABLE_STYLE_INFO styleInfo);

	public native boolean IGetTempDocModified_Editor();

	public native int IGetTempDocModified_PDF();

	@Deprecated
	public native void IGetTextBorderLine(EV.TEXT_BORDER_LINE_INFO borderLine);

	public native void IGetTextEffectInfo(int nType, EV.TEXT_EFFECT_DATA effectData);

	public native boolean IGetTextFlowInfo(EV.TEXT_FLOW textFlow);

	public native String IGetTextForSlideTTS(int nSlide);

	public native int IGetTextMarkRectInfo(short[] rectInfo, int nSize);

	public native void IGetTextToSpeachString(int nType);

	public native boolean IGetTextWrapEvent(EV.TEXT_WRAP textWrap);

	public native int IGetTextWrapType();

	@Deprecated
	public native boolean IGetTextWrapTypeWithDistanceFromText(EV.TEXT_WRAP textWrap);

	@Deprecated
	public native boolean IGetTextboxLinkState();

	@Deprecated
	public native int IGetThemeBgStyleId();

	@Deprecated
	public native boolean IGetThemeColorScheme(EV.THEMECOLOR_SCHEME colorScheme);

	@Deprecated
	public native void IGetThemeColorSet(EV.THEMECOLOR_SCHEME colorScheme, int nIndex);

	public native int[] IGetThemeColors();

	@Deprecated
	public native int IGetThemeCount();

	@Deprecated
	public native void IGetThemeData(EV.THEME_DATA themeData);

	public native int IGetThemeFormat();

	public native int IGetThemePaletteIndexColor(int nIndex);

	public native int IGetTopRedoDataInfo();

	public native int IGetTopUndoDataInfo();

	public native int IGetTotalReviewerNameCount();

	@Deprecated
	public native void IGetTouchInfo(EV.TOUCH_INFO touchInfo);

	@Deprecated
	public native void IGetTouchInfoEX(EV.TOUCH_INFO touchInfo);

	public native String IGetTouchString(int nX, int nY);

	public native int IGetTrackChangeInfoFromDoc();

	public native void IGetTrackChangesModeInfo(EV.WORD_CHANGES_TRACK_MODE trackMode);

	public native int IGetTrackMarkupShowState(int nType);

	public native int IGetUseFontCount();

	public native String[] IGetUseFontNames();

	public native void IGetVideoFilePathAndFrame(int nIndex);

	public native String IGetVideoPath(boolean bSlideShow);

	public native void IGetVideoRect(Rect videoRect);

	public native void IGetVideoThumbnailInCurrentPage(int nIndex, int nWidth, int nHeight);

	public native int IGetViewOption();

	public native int IGetViewTogetherMode();

	public native boolean IGetWatermark(EV.WATERMARK watermark);

	public native boolean IGetWordBorder(int nType, EV.WORDBORDER border);

	public native void IGetWordCellLinePreview(EV.WORD_CELL_LINE_PREVIEW preview);

	public native boolean IGetWordCountStatistics(boolean bSelection, EV.WORD_COUNT_STATISTICS statistics);

	public native boolean IGetWordDropCap(EV.DROPCAPINFO dropCapInfo);

	public native void IGetWordShadingInfo(int nType, EV.WORD_SHADING_INFO shadingInfo);

	public native String IGetWrongSpell(int nX, int nY);

	public native void IGotoAnnotation(int nDocumentID, int nPageNumber, int nPageCount, int nIndex, float nPosX, float nPosY, float nWidth, float nHeight,
			boolean bLayout);

	public native void IGotoPDFBookmark(long nIndex);

	public native void IGuiPPTSlideShowPracticeModeType(EV.PPTSLIDE_SHOW_PRACTICE_MODE_TYPE modeType);

	public native void IHIDAction(int nAction, int nKeyCode, int nModifier, int nX, int nY, int nFlag, boolean bPressed);

	public native int IHWPTablePasteOption(int nType, int nOption, String text);

	public native boolean IHasCopiedFormData();

	public native boolean IHasCurSheetComments();

	public native boolean IHasDocComments();

	public native boolean IHasPDFAnnots();

	@Deprecated
	public native boolean IHasPDFAnnotsForPage(int nPage);

	public native boolean IHasPDFText();

	/**
	 * Listed in CheckNativeAPI with the other word header and footer calls.
	 */
	public native boolean IHasWordFooterLabel();

	/**
	 * Listed in CheckNativeAPI with the other word header and footer calls.
	 */
	public native boolean IHasWordHeaderLabel();

	@Deprecated
	public native void IHyperLink(int nType, int nX, int nY);

	@Deprecated
	public native void IHyperLinkEnd();

	public native void IImageInsert(String imagePath, Bitmap bitmap, int nWidth, int nHeight, boolean bReplace, boolean bRotate, int nRotation, int nType,
			boolean bLink, String linkPath);

	@Deprecated
	public native void IIncDecFontSize(int nDelta);

	public native void IIndentation(int nType);

	public native void IInfraPenAllErase(int nPage, boolean bAll);

	public native long IInitInterfaceHandle();

	public native boolean IInitLineFeedForLowVision();

	public native void IInitialize(int nWidth, int nHeight, int nDpi, int nLocale, int nDocType, int nOption, int nFlag, int nMode);

	public native void IInputChar(int nChar);

	@Deprecated
	public native void IInsertCaption(String label, String text, boolean bAbove, boolean bExcludeLabel, int nNumbering);

	public native int IInsertChartSheet(EV.SHEET_CHARTSHEET chartSheet);

	public native int IInsertMasterPlaceholder(int nType);

	public native void IInsertShape(int nType, int nStyle);

	public native void IInsertShapeStyle(int nType, int nStyle, String text, int nColor);

	@Deprecated
	public native void IInsertSmartArt(EV.SMARTART_INFO smartArtInfo);

	@Deprecated
	public native void IInsertSmartArtChild();

	public native void IInsertString(String text, int nPosition, int nLength);

	public native void IInsertTable(String tableData, boolean bFlag, int nStyle);

	public native void IInsertTableRowCol(int nType, int nCount);

	public native void IInsertTemplateMath(int nType, int nIndex);

	public native void IInsertTextBox(boolean bVertical, boolean bKeepSize);

	@Deprecated
	public native void IInsertWordArt(int nStyle, String text);

	public native boolean IIsActionButton();

	public native boolean IIsAllCommentsDisplayed();

	public native boolean IIsCanInsertDropCapAtCaretPos();

	public native boolean IIsChartsheet();

	public native boolean IIsCommentBoxDrawing();

	public native boolean IIsComplexColumn();

	@Deprecated
	public native boolean IIsContainSmartArt();

	public native int IIsContinuePageView_Editor();

	public native boolean IIsDrawingObjectMode();

	@Deprecated
	public native boolean IIsEnableReGroup();

	@Deprecated
	public native boolean IIsEnableResetPageBG();

	@Deprecated
	public native boolean IIsEnableResetThemeBgStyle();

	public native int IIsEnableScreenCapture();

	@Deprecated
	public native boolean IIsExistAutoTOC();

	@Deprecated
	public native boolean IIsExistComment();

	public native boolean IIsExtractPDFEmbeddedFiles(String path);

	@Deprecated
	public native boolean IIsHanEngConv();

	public native int IIsInsertBookmark_Editor();

	public native int IIsItalicAttr();

	public native int IIsLastSlideShow(boolean bForward);

	public native boolean IIsLockTrackChanges();

	public native boolean IIsMasterLayoutPageModified(int nMasterIndex, int nLayoutIndex);

	public native boolean IIsNeedToEndEditAtChangeSheet();

	public native boolean IIsNextEffect();

	public native boolean IIsNoMarginView();

	public native boolean IIsNoneEffect(int nSlide, int nIndex);

	public native boolean IIsOutlineMode();

	public native boolean IIsPDFAddnoteAble();

	@Deprecated
	public native boolean IIsPDFCopyAble();

	public native boolean IIsPDFPrintAble();

	public native boolean IIsPDFSaveAble();

	public native boolean IIsPPTMasterMode();

	public native int IIsPenDataForFreeDraw();

	public native int IIsPenDataForSlideShow(int nSlide);

	public native boolean IIsPossibleSheetDeleteDuplicatedTableRow(int nType);

	public native boolean IIsPossibleToDeleteRow();

	public native boolean IIsReadOnlyRecommendedDoc();

	public native boolean IIsSheetBackgroundImage();

	public native boolean IIsSheetEditingCell();

	public native boolean IIsSheetEditingChartElement();

	public native boolean IIsSheetEditingObject();



    /**
     * Called from evNativeHandleMessage with ev.getOpen() once a secure read has finished and the
     * interface is initialized.
     */
    public native void IOpen(EV.OPEN open);

    @Deprecated
    public native int ISetBookClip(EV.BOOK_CLIP data);

    @Deprecated
    public native void ISetHeaderFooter(EV.HEADER_FOOTER data);

    public native void ISetInsertPlaceHolderType(int type, int option, int layout, int anicontent, int aniobject);

    public native void ISetProperties(EV.PROPERTIES data);

    public native void IOpenEx(EV.OPEN_EX openEx);

    public native void ISetHeaderFooterNavigation(EV.HEADER_FOOTER_NAVIGATION data);

    public native void ISetHeaderFooterPosition(EV.HEADER_FOOTER_POSITION data);

    public native void ISetHeaderFooterOption(EV.HEADER_FOOTER_OPTION data);

    public native void ISetHeaderFooterEdit(EV.HEADER_FOOTER_EDIT data);

    public native void ISetHeaderFooterTemplate(EV.HEADER_FOOTER_TEMPLATE templateData, EV.HEADER_FOOTER_EDIT editData);

    public native void ISetBorder(EV.GUI_BORDER_EVENT data);

    public native int ISetFontPreview(EV.FONT_INFO data);

    @Deprecated
    public native void ISetFieldNumpage(int part, int totalPage);

    @Deprecated
    public native void ISetFieldTime(int fieldId, boolean applyDefCode, int dateTimeCode);

    @Deprecated
    public native int ISetPgnumFormat(EV.PGNUM_FORMAT_INFO data);

    public native int ISetResetUndoData();

    public native void ISetCollaborationMode(int nMode, String userName, String initials, String colorString, int width, int height);
    public native void ISetCollaborationCoworkersInfoList(EV.COLLABORATION_COWORKER collaborationCoworker[]);
    public native void ISetClearAllPen();
    public native void ISendCollaborationCmd(String szCollaborationCmd);
    public native void IRequestRecievedCollaborationCallback(int nEventCount);

    /**
     * Returns a long; ICloseMFile, IGetLengthMFile, IReadMFile and ISeekMFile each take a long
     * handle parameter.
     */
    public native long IOpenMFile(String path, String key);
    public native void IReleaseMFileManager();
    public native int IReadMFile(long handle, byte[] data);
    public native void ILoadMFileData(String key);
    public native void ISaveMFile(String key, boolean bLazyUpdate);
    public native int ISeekMFile(long handle, int lOffset, int lOrigin);
    public native void IRemoveMFile(String key);

    public native void ISetCompBackColor(int startPage, int frontEndPage, int backStartPage, int backEndPage, long pFrontBmp, long pBackBmp, int nWidth, int nHeight, int nLineCount);

    public native void ISetPenTransparency(int alpha);

    @Deprecated
    public native int ISetPptTextBoxColumn(EV.PPTTEXT_BOX_COLUMN data);

    public native void ISetGuides(EV.GUIDES_INFO info);

    public native void IPivotScreen(int x, int y, int pTableIdx);
    public native void IScrollAndFitToWidth(int page, int scrollX, int scrollY);

    public native void ISetLocale(int type);
    public native void ISetMemoView(int type, int page, int y);

    public native int ISetMasterPaperLayout(int nLayout);
    @Deprecated
    public native int ISetMasterPreserve(int pageId, boolean sync_all);

    /**
     * Enabled by name in the DRM group of CheckNativeAPI, as is ISetUriPath.
     */
    public native boolean IReplaceDRMfile(String encFilePath, String migFilePath, String filePath, String fileName);

    public native void ISetPreviewTimerCB();

    public native void ISetReadingHighlight(EV.SEEK_LIST seekList);

    @Deprecated
    public native void ISetPPTChartShowHideData(boolean bShow);
    @Deprecated
    public native void ISetPPTChartEffect(int effect);

    public native void ISetPrintCellComments(int documentPage, int printCellComments);
    public native void ISetPrintWaterMarkForView(boolean use, String text);

    public native void ISetScreenMode(int mode);
    public native void ISetFillColor(int color);

    public native int ISetPDFPassWord(String userPassword, String ownerPassword, int userPrint, int userHiddenPrint, int userModify);
    public native int ISetPDFRotate(int page);

    public native long IPDFBmkCmd(int pdf_handle, long nCmdType, EV.PDF_BOOKMARK_LIST_ITEM pData, long nCount);

    @Deprecated
    public native void ISetSlideSectionAdd(int initPageNum, int count);
    @Deprecated
    public native void ISetSlideSectionDelete(int delId);
    @Deprecated
    public native void ISetSlideSectionDeleteAll();
    @Deprecated
    public native void ISetSlideSectionDeleteAllSlide(int flag);

    public native void ISetFrameGroup(int grpId);

    public native void ISetAppInfo(Context context, boolean isSmartPhone, int langId, int editorId);
    public native void ISetObjectAttribute(int nAttribute, int nPageIdx, int nObjIdx, int nLineColor, int nLineWidth, int nLineStyle, int nFillColor1, int nFillColor2, int nFillBgColor, int nFillDrawType, boolean bGradient);
    public native void ISetShapeProperty(int nPageIdx, boolean bSlideShow, EV.SHAPE_PROPERTY ShapeProperty);
    public native void ISetMemoIconSize(int nIconSize);
    public native void INewDocument(EV.NEW_DOC newDoc);

    public native void ISetCommentDrawing(boolean value);

    public native void ISetPathAnimationHide(boolean mode, int speed);

    public native void ILoadDicEngine(String filePath, String fileName, int language);

    public native void ISetShadowStyle(int shadowInfo, boolean value);
    public native void ISetPageColor(EV.SHAPE_FILL shapeFill, EV.SHAPE_PICTURE_CORRECTION correction, boolean applyAll);
    public native void IMovePage(int oldPos, int newPos);

    public native void ILowVisionDeleteEmptyLine(boolean bDelete);
    public native String ILowVisionGetCaretString(int flag);
    public native void ILowVisionMoveFrameToIndex(int index);
    public native int ILowVisionMoveFrame(int page);
    public native boolean ILowVisionLastPositionOperate(int store);
    public native int ILowVisionMoveCaret(int keyType, boolean shift, int layoutType);
    public native int ILowVisionMoveCaretToIndex(int index, int currentPage, int layoutType);
    public native String ILowVisionGetMarkString(int currentPage);

    public native void IPDFSaveAnnot();

    public native void ISetInfraPenDrawMode(int type);
    public native int ILoadThumbnailPreview(EV.THUMBNAIL_DATA data);
    @Deprecated
    public native void ILoadCustomizeColorThumbnailPreview(EV.CUSTOM_THEME_COLOR_THUMBNAIL customizeThemeColor);
    public native void ISetLineSpace(int level);

    public native void ISetMasterLayoutMode();
    public native void ISetMasterLayoutFunc(int AddPage, int Layout, String FileName, boolean IsEdit, boolean IsSupportLayoutTemplate);
    public native int IMasterLayoutBGHide(boolean IsHide);

    public native void ISetForceDocumentModified(boolean state);

    public native void ISetFontStyle(int font_style, boolean bApplyAll, boolean bMake_Print_Out);

     public native void IScroll (int page, int scrollx, int scrolly, int dir, int coef);

      @Deprecated
      public native boolean IIsShowEditSymbolState();

     public native void ISetShowEditSymbolState(boolean enable, EV.SHOW_EDIT_SYMBOL_INFO info);

     @Deprecated
     public native void ISetLineNumber(int pPage, int width, int sline, int interval, int origin);

     public native void ISetMarkingByPen(int pageNumber, int nClearAll,int nPenSize, int nPenColor, boolean setPointPen);
     public native void ISetPenPosition (int[] OldPosX, int[] OldPosY,int[] NewPosX,int[] NewPosY, int pageNum);

     public native void ISetMultiObjectAlign(int nAlignType, int nObjlayerID);

     public native void ISetPPTSlideGLSync(boolean synchronization);

     @Deprecated
     public native void ISetPrint(int startPage, int endPage, int twoSided, String printText, int printType);

     @Deprecated
     public native void ISetCellFormatProtect (boolean formula, boolean format);

     public native void ISetGridGuides(boolean bShowGrid, boolean bShowGuide, int nGridSqaureSpace);
     public native int ISetGuideLineColor(int color);

     @Deprecated
     public native void ISetHanEngConv();

     public native void ISetPaperInfo(int nPageNum, EV.PAPER_INFO info);

     @Deprecated
     public native void ISetPPTFooter(EV.SLIDE_FOOTER info);

     public native boolean ISetInterfaceHandle(long handle);

     public native void ISetRevisionState(int pageNb,int hidden);

    public native void ISearchStart(String value, boolean isOnlyGlobal, boolean isWholeWord, boolean isWordsInDif,
            boolean isFindOverlap, boolean isFindNext, int viewDocType, int layoutYn, int isOnlyCurrentSlide);
    public native void ISearchStop();
    public native void ISetPageBreakEvent(int nEvent);
    @Deprecated
    public native void IRotatePage(int nPage, int nAngle);

    public native void ISetFindModeChange(int nMode);
    public native void IRangeInputStart(short nFlag);
    public native void IRangeInputStartSetRange(short nFlag, String range);
    @Deprecated
    public native void ISetSlideFirstPageNum(int nPageNum);
    public native int IMergeTable();
    public native int ISeparateTable();

    public native void ISetDocumentOpenMode(int type);
     public native void ISetDocumentPassword(byte[] readPassword, byte[] writePassword, boolean createBack);
    public native boolean IPDFGetExtBitmap(EV.TOUCH_INFO touchInfo);

     public native void ISetLineShape(int figureType, int brokenPointCount, int style, int arrowParam);

     public native void ISetAutofilterButtonConfiguration(String buttonInfo, String postClickBtn);
     public native void ISetAutofilterButtonConfigurationEx(String[] buttonInfo);
    public native void ISetSheetProtection(EV.SHEET_PROTECT_OPTION option);

    public native int ISetSheetClipBoardClear();

     public native void ISetPrintEx(EV.PRINT_INFO info);

    public native boolean IIsSheetShowFormula();

    public native boolean IIsSheetHiddenCell(String address);

    public native boolean IIsWholeSheetSelected();
    public native boolean IIsSheetRTLDirection();

    public native int ISetPDFListWidgetAnnotation(long pdfHandle, int nLayout);
    public native int ISetListWidgetIdx(long pdfHandle, int rawIdx, int nPageNum);
     public native void ISetPDFAnnotationPenMode(int nAnnotationMode);
     public native void ISetPDFSelectionRange(int nSelMode, int nTouchX, int nTouchY);
     public native void IPDFMapRectToView(int pdfHandle, int internalID, int nOldRectXLeft, int nOldRectYTop, int nOldRectXRight, int nOldRectYBottom, int[] newRectInfo);
     /**
      * Enabled by name in CheckNativeAPI as the PDF widget switch.
      */
     public native void ISetPDFWidgetOnOff(boolean bOff);
     public native boolean ISetPDFBgColor(int backgroundColor);

     public native boolean ISetPDFAuthor(String strAuthor);
     public native boolean ISetPDFTitle(String strTitle);
     public native void ISetCommentBoxDrawing(boolean value);
     public native void ISetRefNote(int nRepApp, int extAttachedPage, int nCrossPage, int offscreenTop, short isFootnote);

    @Deprecated
    public native void ISetChartElementSelection(short isQuerySelection, int nLayerType, int nSeriesIdx);
    @Deprecated
    public native void ISetFrameBwMode(int mode);

    @Deprecated
    public native void ISetObjectShowHide(EV.OBJECT_SHOWHIDE info);
    @Deprecated
    public native void ISetObjectSelectionMode();
    public native void ISetSheetEditCF(EV.SHEET_EDIT_CFS_INFO data);
    public native void ISetSheetAutoFilterButtonRelease();
    public native void ISetSheetAllCommentDisplay();

    public native void ISetCellProperty(EV.CELL_PROPERTY_EX prop);
    public native boolean ISetDocAuthor(String strAuthor);

    public native void ISetSheetPrintAlignment(boolean alignHCenter, boolean alignVCenter);
    public native void ISetSheetPrintHeadings(boolean headings);
    public native void ISetSheetPrintGridLine(boolean gridline);
    public native void ISetSheetScreenFirstSelection();
    public native void ISetSheetRowColInterAction(boolean show);
    public native void ISetSheetCommentDisplay();
    public native void ISetSheetFunctionManagerEnabled(boolean enable);
    public native void ISetSheetIndicatorDraw(boolean isDraw);
    public native void ISetSheetPivotTableFilterDataList(long userData, int callBack_id, int refNum,
                                                         EV.PIVOT_TABLE_FILTER_DATA_LIST_INFO list);

    public native int ISetExportPdfResolution(int nDPI);

    public native boolean IIsTextEditableSmartArt();

    public native void ISetImageEffect(int nCommand, int nStep, int nLevel, int nRStartAngle,
        int nREndAngle, int nProjectedYRatio, boolean manual);

    public native void ISetPDFAnnotationMoveable(boolean moveable);
     @Deprecated
     public native boolean IIsSheetShowGrid();

    @Deprecated
    public native boolean IIsSheetShowHeader();
    public native boolean IIsSheetPivotHasIntersectionWithSelection();
    public native void ISetDrawCellLineProperty(int drawCellLine ,int horiColor, int vertiColor, int lineColor, boolean border);

    public native int ISetCroppingByShape(int nEdgeShapeType, boolean bApplyCropFilter);
    public native int ISetSheetOutlineGroup(int nStart, int nEnd);

    public native int ISetSlideAnimationPreview(EV.ANIMATION_INFO nOldAni);

    public native void ISetMobileViewMode();
    public native void ISetFormCopyPaste(int flag, int isLock);
    public native boolean IIsSheetHidePivotFieldList();
    public native void ISetSheetHidePivotFieldList(boolean hide);

    public native void IRepeatEvent();
    public native boolean IPageModified (int pageNum);

    @Deprecated
    public native void ISetPPTHandout(int selCode, int spaceCode);
    @Deprecated
    public native void ISetEditProhibit(boolean protect);
    public native void ISetSheetWorkbookProtection (EV.WORK_BOOK_PROTECTION protection);

    public native void ISetPenSize(int size);
    public native void ISetPenColor(int red,int green, int blue);
    public native boolean IIsSheetPivotDeferFieldEdit();

    public native void IModifyPDFTextWidgetAnnotation( String strText, int length);
    public native void ISetColumn(int one, int two, boolean three,boolean four, int[] five, int[] six);

    public native boolean IIsShowSlideGuide();

    public native int IIsSlideAnimation(int page);

    public native boolean IIsSlideShow();

    public native boolean IIsSlideShowing();

    public native int IIsSlideVideo(int x, int y);

    public native int IIsStartOfSentence_Editor();

    @Deprecated
    public native boolean IIsSupportTextToSpeach(int language);

    @Deprecated
    public native boolean IIsUsedLayoutPage(int masterIndex, int layoutIndex);

    public native boolean IIsWaiting();

    public native boolean IIsWaitingStatus();

    /**
     * Enabled by name in CheckNativeAPI together with ISetWordHeaderFooterEditable.
     */
    public native boolean IIsWordHeaderFooterEditable();

    public native boolean ILineFeedForLowVision(int direction);

    public native void IMakeDisplayInfoCommand();

    public native void IMediaInsert(String filePath, Bitmap bitmap, int width, int height, boolean isVideo,
            String posterPath, boolean isLink, boolean replace);

    public native boolean IMemoCommand(int command, EV.MEMO_CMD_DATA data);

    public native void IModifyPDFAnnotation(EV.PDF_ANNOT_ITEM item);

    public native void IMoveToClientLocation(String location);

    @Deprecated
    public native void INewBullet(int type, int level, EV.FONT_ATT fontAtt);

    @Deprecated
    public native void INewImageBullet(String imagePath, Bitmap bitmap, int level);

    @Deprecated
    public native void INewMultiNumbering(EV.MULTILEVEL_INFO info);

    @Deprecated
    public native void INewNumbering(int type, int level, EV.FONT_ATT fontAtt);

    @Deprecated
    public native void INewPhotoAlbum(String title, String subTitle, EV.PHOTO_ALBUM_PICTURE[] pictures, int count,
            int layout);

    public native void INoMarginView();

    public native void INumberingSetValue(boolean restart, boolean continuePrevious, boolean setValue, int value);

    public native void IPDFApplySlideAnnot();

    public native void IPDFMapRectToViewEX(long annotHandle, int[] newRectInfo);

    public native void IPDFUpdateScreen();

    public native boolean IPDFUpdated();

    public native void IParagraphAlign(int align);

    public native void IPopupOffset(int type, int left, int top, int right, int bottom);

    public native void IRangeInputStop();

    public native void IReDraw();

    public native void IRedoUndo(int type);

    public native void IReleaseLowVisionColorMode();

    public native void IRemoveAllAnnotation();

    @Deprecated
    public native void IRemoveAllBookMark();

    public native void IRemoveAllPDFAnnotation();

    public native void IRemoveAllPDFAnnotationForSlide(int page);

    @Deprecated
    public native void IRemoveBookMark(String name);

    public native int IRemoveGuideLine();

    public native void IRemovePDFA();

    public native void IRemovePDFAnnotation(long annotHandle);

    public native void IRemovePDFAnnotations(long[] annotHandles, int count);

    @Deprecated
    public native void IRemovePgnumField();

    public native void IReplaceString(String text);

    public native void IReplaceWrongSpell(String wrongWord, String replaceWord);

    @Deprecated
    public native boolean IResetPageBg();

    @Deprecated
    public native void IResetThemeBgStyle();

    public native void IResizeTable(int type, String size);

    public native void IRotateFrame(int angle);

    @Deprecated
    public native void ISPLRelForceLock();

    public native void ISPLSetForceLock();

    @Deprecated
    public native void ISaveAsImageFile(int page, int width, int height, String filePath, String fileName);

    public native void ISaveBookMark();

    public native void ISaveDocument(EV.SAVE_EVENT saveEvent);

    @Deprecated
    public native void ISaveThumbnailAt(int page, int x, int y, int width, int height, String filePath, int format);

    @Deprecated
    public native int ISeeetSetFitPageScale(int width, int height);

    public native void ISeeetSetFitUserScale(int scale);

    public native void ISeekStart(int page, int x, int y, String text, int startIndex, int endIndex, int direction,
            int option, int count, int mode);

    public native void ISelectAll();

    public native void ISelectAnimationMode(boolean select);

    @Deprecated
    public native void ISetAltText(String title, String description);

    public native int ISetAnimationDelete(int index);

    public native int ISetAnimationMode(boolean mode);

    public native int ISetAnimationMove(int fromIndex, int toIndex);

    @Deprecated
    public native boolean ISetAutoCorrection(EV.AUTO_CORRECTION_OPTION option);

    @Deprecated
    public native void ISetAutoText(EV.AUTO_TEXT_INFO[] autoTextInfos);

    @Deprecated
    public native int ISetBlockByParaIndex(int startPara, int startOffset, int endPara, int endOffset);

    @Deprecated
    public native void ISetBookmarkLabel(EV.BOOKMARK_LABEL label, int index);

    @Deprecated
    public native void ISetBwpDefaultFont(String fontName);

    @Deprecated
    public native void ISetChartCategoryFilter(int count, int[] categories);

    @Deprecated
    public native int ISetChartColorChange(int type, int color);

    @Deprecated
    public native void ISetChartErrorBar(int type, int direction);

    @Deprecated
    public native void ISetChartErrorBarInfo(EV.CHART_ERRORBAR_DETAIL_INFO info, boolean apply);

    @Deprecated
    public native void ISetChartLayout(int layout);

    @Deprecated
    public native void ISetChartLineType(int lineType);

    @Deprecated
    public native void ISetChartResetStyle();

    @Deprecated
    public native void ISetChartSeriesFilter(int seriesIndex, boolean show, int count);

    public native void ISetColors(int textColor, int backgroundColor, int selectionColor);

    public native void ISetCommentPos(int position);

    @Deprecated
    public native void ISetCreateLinkMode();

    public native void ISetCroppingMode(int mode, int shapeType, boolean apply);

    public native int ISetDataValidation(EV.SHEET_DATAVALIDATION_INFO info);

    @Deprecated
    public native void ISetEncloseCharInfo(EV.ENCLOSE_CHAR_INFO info);

    @Deprecated
    public native void ISetFitText(EV.FIT_TEXT_DATA data);

    public native void ISetFontAttribute(EV.FONT_INFO fontInfo, boolean apply);

    public native void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA area);

    public native void ISetGestureEvent(EV.GESTURE_EVENT gestureEvent);

    @Deprecated
    public native void ISetGrayMode(int mode);

    public native void ISetHeapSize(int size);

    public native void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR info);

    public native void ISetInfraPenShow(int show, int page);

    public native int ISetLowVisionBookMark(EV.LOWVISIONBOOKMARK_INFO info);

    public native void ISetLowVisionColorMode(int textColor, int backgroundColor);

    public native void ISetMarginForMarkingIndicator(int horizontal, int vertical);

    public native void ISetMediaInfo(EV.MEDIA_INFO info);

    @Deprecated
    public native void ISetModeStatus(int status);

    @Deprecated
    public native int ISetMouseHoveringPosition(int x, int y, int type, boolean hover);

    @Deprecated
    public native void ISetMouseInfo(int x, int y);

    public native void ISetMultiSelect(int mode);

    public native void ISetObjDelete();

    public native void ISetObjPos(int position);

    public native void ISetObjResize(int width, int height, boolean keepRatio);

    public native void ISetObjTextEdit();

    @Deprecated
    public native void ISetOultineLayoutInfo(int x, int y, int width, int height, int level);

    @Deprecated
    public native void ISetPDFOnlyViewMode(int mode);

    public native int ISetPPTNoteEvent(int page, boolean modified, String note);

    @Deprecated
    public native void ISetPPTPaperInfo(int paperType, int width, int height, int orientation, int firstPageNum);

    @Deprecated
    public native void ISetPageMap(int page, int x, int y, int width, int height, int scale);

    public native void ISetPageMode(int mode);

    @Deprecated
    public native void ISetParaAsianInfo(EV.PARAASIAN_INFO info);

    public native void ISetParaAttribute(EV.PARAATT_INFO info);

    @Deprecated
    public native void ISetParaTab(EV.PARATAB_INFO info);

    public native void ISetPenMode(int mode, boolean apply);

    public native void ISetPictureRestore(short type, boolean apply);

    public native void ISetPreview(int page, int width, int height, String filePath, int format, boolean useBuffer,
            ByteBuffer buffer, boolean drawBorder, String password);

    public native void ISetPrintMode();

    public native void ISetReplace(String findText, int caseSensitive, int wholeWord, int direction,
            String replaceText, int replaceAll, int option, int page, int mode);

    public native boolean ISetReviewerShowState(int[] reviewers, int count);

    @Deprecated
    public native int ISetRulerFlag(boolean show);

    public native boolean ISetSelectedIndexAnimation(EV.PPTSELECTED_INDEX selectedIndex);

    @Deprecated
    public native void ISetShapeEffect(int effectType, int value1Type, int size, int color, int transparency,
            int blur, int distance, int angle, int softEdge, int depth, boolean apply);

    public native void ISetShapeStyle(int style, boolean apply);

    public native void ISetShapeStyleNum(int styleNum, boolean apply);

    public native void ISetSheetHeaderResizeSelectRange(int startCol, int startRow, int endCol, int endRow);

    public native void ISetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR info);

    public native int ISetShowSlideGuide(boolean showGuide, boolean showGrid);

    public native void ISetSlideAnimation(EV.ANIMATION_INFO info);

    public native void ISetSlideAnimationAdd(EV.ANIMATION_INFO info);

    public native void ISetSlideAnimationFrameSelect(int index, boolean select, boolean multiSelect);

    @Deprecated
    public native int ISetSlideCustomShow(EV.SLIDE_CUSTOM_SHOW_INFO info);

    public native void ISetSlideHide(int page, boolean hide);

    @Deprecated
    public native void ISetSlideLayoutReset(int page);

    @Deprecated
    public native void ISetSlideOutlineMode(boolean outlineMode);

    public native int ISetSlideSectionChange(int sectionIndex, int startPage, int pageCount);


	@Deprecated
	public native void ISetSlideSectionMove(int nSectionIndex);
	@Deprecated
	public native void ISetSlideSectionName(int nIndex, String sectionName);
	@Deprecated
	public native void ISetSlideSectionPrev();
	@Deprecated
	public native void ISetSlideSectionNext();
	public native void ISetSlideShowEffect(int nType, EV.SLIDE_TRANSITION_INFO slideInfo);

	public native void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING info);



	public native void ISetSortRange(EV.RANGE range);


	@Deprecated
	public native void ISetSpuitMode(boolean bSpuit, int nPaintType);

	public native boolean ISetStartPosOnScreenForReflow(int x, int y);

	public native void ISetSummaryData(int nConfirmOverwrite, String cszTitle, String cszAuthor, String cszSubject, boolean bSave);


	public native boolean ISetTableAtt(EV.TABLE_ATT table_att);

	public native int ISetTableCellHeight(int nHeight);

	public native int ISetTableCellWidth(int nWidth);

	public native int ISetTableDrawCopy();

	public native int ISetTableDrawErase();

	public native int ISetTableDrawOff();

	public native int ISetTableDrawStart();

	public native int ISetTableGrid(int grid_size);

	public native int ISetTableHeader();

	public native void ISetTableInfo(int cell_width, String cszRowNum, int col_num, int row_num);

	@Deprecated
	public native void ISetTableOfContents(int nOutlineLevel, int nStartPageNumber, boolean bShowPageNumber);

	public native int ISetTablePenColor(int pen_color);

	public native int ISetTablePenType(int pen_type);

	public native int ISetTablePenWidth(int pen_width);

	public native void ISetTablePos(EV.WORD_TABLE_POS word_table_pos);

	public native void ISetTableProperty(EV.CELL_PROPERTY_EX table_cell_pr);

	public native void ISetTableSelection(int nTotalNum, int nMouseX);

	public native void ISetTableStyleInfo(int nPageNum, int nTableParaId, int nTableStyleId);

	public native void ISetTdeskFlag(boolean bWork_Book, boolean bFont, boolean bTooltip, boolean bSlideShow, boolean bKeyboard);

	public native void ISetTemplateShape(int width, int height);

	@Deprecated
	public native void ISetTextBorderLine(int width, int style, int nFillstyle, long ext_style);

	public native int ISetTextEditMode();

	@Deprecated
	public native void ISetTextEffectInfo(int nType, EV.TEXT_EFFECT_DATA pep, boolean bApply);

	public native void ISetTextFlow(int nBgn, int nEnd, int mode);

	public native void ISetTextWrapEvent(EV.TEXT_WRAP pTW);

	public native void ISetTextWrapType(int nTextwrappingtype);

	@Deprecated
	public native void ISetTextWrapTypeWithDistanceFromText(EV.TEXT_WRAP text_wrap);

	@Deprecated
	public native void ISetTextboxLayoutProperties(EV.SET_TEXTBOX_LAYOUT setLayout);

	@Deprecated
	public native void ISetThemeBgStyle(int nIndex);

	@Deprecated
	public native boolean ISetThemeColorScheme(EV.THEMECOLOR_SCHEME themeColorScheme);

	@Deprecated
	public native void ISetThemeData(EV.THEME_DATA pThemeData);

	@Deprecated
	public native void ISetThemeFormat(int nIndex);

	public native boolean ISetTrackChangesLockPassword(String tnsCurPasswd);
	public native void ISetTrackChangesMode(boolean bTrackChanges, int bEditMode);

	public native void ISetTrackMarkupShowState(boolean bShowMarkup, int bShowCommand);

	public native void ISetTransitionSettingMode(boolean bRun);

	@Deprecated
	public native void ISetTrasparentColorMode(boolean bRun);

	public native int ISetURLDownloadUpdate(EV.URL_IMAGE imageInfo);

	public native int ISetUndoContinue(boolean bSet);

	/**
	 * Enabled by name in the DRM group of CheckNativeAPI.
	 */
	public native void ISetUriPath(String cszFilePath, String cszSourceDocument);

	public native void ISetViewMode(int nViewMode);

	public native void ISetViewTogether(int nBaseID, int nViewMode);

	public native boolean ISetWatermark(EV.WATERMARK watermark);

	public native void ISetWebMode();


	public native boolean ISetWordBorder(EV.WORDBORDER worborder);


	/**
	 * Listed in CheckNativeAPI with the other word header and footer calls.
	 */
	public native void ISetWordHeaderFooterEditable(boolean bIsEditing);

	/**
	 * Listed in CheckNativeAPI as the header and footer label setter.
	 */
	public native void ISetWordHeaderFooterLabel(EV.WORD_HDR_FTR_LABEL evObjectID_Field, EV.WORD_HDR_FTR_LABEL evObjectID);

	public native void ISetWordShadingInfo(EV.WORD_SHADING_INFO shading_Info);

	public native void ISetZipPassword(String cszPassword, String cszFilePath);

	public native void ISetZoom(int nZoom, EV.SET_ZOOM set_zoom);

	public native void IShapeInsertEx(int nType, int kind, int left, int top, int width, int height, int nOption);

	public native boolean ISheetAppendUpperCellText();

	@Deprecated
	public native void ISheetApplyDefinedName(EV.SHEET_APPLY_DEFINED_NAME apply_defined_name);

	@Deprecated
	public native void ISheetAutoFilterEnable(int nSelectedCellID);

	public native int ISheetBackground(String cszszImagePath, boolean bRemoveUnusedResource);

	public native void ISheetBorder(EV.SHEET_FORMAT_INFO border_format_info, boolean bOutline);

	@Deprecated
	public native void ISheetBorderPreset(short nPresetType, int nColor, int nStyle, int nPattern, boolean bOutline);

	@Deprecated
	public native void ISheetBorderDirectDraw(short nType);

	public native void ISheetCalculateNow(boolean bLatest);

	public native void ISheetCaretMove(int nPageNum, int nTotalNum, boolean bRow);

	public native int ISheetCellFocus(boolean bSuccessAutoInsert);

	public native void ISheetChangeSelectionRangeById(int range_kind, int selected_id);

	public native int ISheetCheckSheetDeleteDuplicatedRowRange();

	public native void ISheetClear(int clearFormat);

	@Deprecated
	public native void ISheetConfirmToApplyMoveCell(boolean bSuccess);

	public native void ISheetConnectionRemoveConnectionInfo(String removeConnectionName, boolean bFromStartup);

	public native void ISheetConvertStringToNumber();

	public native int ISheetCreatePivotTable(EV.PIVOT_TABLE_CREATE pivot_table_create);

	@Deprecated
	public native void ISheetCreatePivotTableDatas(EV.SHEET_PIVOTTABLE_INFO sheet_pivottable_info);

	public native void ISheetDataValidationAnswerError(short result);

	public native void ISheetDataValidationDropDownInput(String cszValue);

	public native void ISheetDataValidationSetPaint(boolean bShow);

	public native void ISheetDecimalPlace(boolean bIncreasingMode);

	public native void ISheetDeleteCommentText();

	@Deprecated
	public native void ISheetDeleteDefinedName(EV.SHEET_DELETE_DEFINED_NAME sheet_delete_defined_name);

	public native int ISheetDeleteDuplicatedRow(int[] outDeletionRowCount);

	@Deprecated
	public native int ISheetDeleteFormatCode(int nIndex);

	@Deprecated
	public native void ISheetDeletePivotTableInterfaceHandle(int sheet_index);

	public native void ISheetDrawFormulaRange(boolean bDraw, boolean bFromExternal);

	public native void ISheetEdit(EV.SHEET_EDIT sheet_edit);

	@Deprecated
	public native void ISheetEditDefinedName(String cszOldName, String cszNewName, String cszRefersTo, String cszComment, String cszTabSelect);

	@Deprecated
	public native void ISheetEditSparkLine(EV.SHEET_SPARKLINE_INFO sparklineinfo);

	public native void ISheetEditSparkLineColor(EV.SHEET_SPARKLINE_COLOR_INFO sparklinecolorinfo);

	public native void ISheetErrorCheck(boolean bNext, boolean bIgnore);

	@Deprecated
	public native void ISheetErrorCheckIgnoreError();

	@Deprecated
	public native void ISheetErrorCheckResume(int nRow, int nCol);

	@Deprecated
	public native void ISheetFillCell(EV.SHEET_FILLCELL_INFO sheet_fillcell_info);

	public native void ISheetFilter();

	public native void ISheetFilterCommand(int nColID, int enum_filter_kind_type, boolean bChecked,
										   String[] NumberFilterItemlist, int textEnum_number_filter_type);

	public native void ISheetFilterCommandStruct(EV.SHEET_FILTER sheet_filter);

	public native boolean ISheetFilterIsRunning();

	public native boolean ISheetFilterStateIsChangedByCommand();

	public native void ISheetFindReplace(String cszSource, String cszNewValue, EV.SHEET_FORMAT_INFO sheet_format_info,
										 EV.SHEET_REPLACE_FORMAT_INFO sheet_replace_info, int enum_sheet_find_area_flag);

	public native void ISheetFixFrame(int nEventMode);

	public native void ISheetFocus();

	public native void ISheetFormat(EV.SHEET_FORMAT sheet_format);

	public native int ISheetFormatPaste(boolean bFromExternal, int enum_sheet_paste_option_flag, String cszRangeName);

	public native void ISheetFunction(int keyID);

	public native int ISheetGetAdvancedFilterContextRange(int sheet_id, EV.SHEET_ADVACNED_FILTER_CONTEXT advanced_filter_context);

	public native void ISheetGetBorder(EV.SHEET_BORDER_INFO_EVENT get_border_event);

	@Deprecated
	public native void ISheetGetBorderDirectDrawColor(EV.COLOR_INFO pColorInfo);

	@Deprecated
	public native long ISheetGetBorderDirectDrawStyle();

	@Deprecated
	public native int ISheetGetBorderDirectDrawType();

	@Deprecated
	public native void ISheetGetCalculationMode(EV.SHEET_CALCULATION_MODE sheet_calculation_mode);

	@Deprecated
	public native int ISheetGetCellMultiFormatCount();

	@Deprecated
	public native void ISheetGetCellMultiFormatList(EV.SHEET_CELL_MULTIFORMAT[] cMultiFormat);

	public native int ISheetGetColumnDefaultWidth();

	@Deprecated
	public native String ISheetGetDefaultFont();

	public native String ISheetGetFileNameBySelection(boolean isTesting);

	@Deprecated
	public native void ISheetGetFillCellInfo(EV.SHEET_FILLCELL_INFO sheet_fillcell_info);

	public native String ISheetGetFormulaPreview(EV.SHEET_FORMAT sheet_format);

	public native void ISheetGetHiddenRowColList(boolean bRow);

	public native int ISheetGetPivotDataFieldFunc(int pivot_index);

	@Deprecated
	public native int ISheetGetPivotFieldCount(int sheet_index, int nIndex);

	@Deprecated
	public native String[] ISheetGetPivotFieldNames(int sheet_index);

	@Deprecated
	public native String[] ISheetGetPivotFields(int sheet_index, int nType);

	@Deprecated
	public native String ISheetGetPivotTableAtts(int sheet_index, String cszName, int nPivotIndex, String cszValue);

	@Deprecated
	public native int ISheetGetPosition(String cszCurrentRefer);

	@Deprecated
	public native int ISheetGetPrintOption();

	public native String ISheetGetPrintTitlesRange(boolean bRow, int nSheetIndex);

	public native int ISheetGetPrintTotalPage(int sheet_index);

	@Deprecated
	public native int ISheetGetProtectedRangeCount();

	@Deprecated
	public native void ISheetGetProtectedRangeInfo(EV.PROTECTED_RANGES[] cDest);

	@Deprecated
	public native void ISheetGetRangeCopyState(EV.RANGE_COPY_STATE rangeCopyState);

	@Deprecated
	public native boolean ISheetGetSortKeyInfo(short[] nColIndex);

	public native boolean ISheetGetSortKeyInfoExtend(EV.SORTING_INFO sortingInfo);

	public native boolean ISheetGetSparkLineColorInfo(EV.SHEET_SPARKLINE_COLOR_INFO sparklinecolorinfo);

	@Deprecated
	public native boolean ISheetGetSparkLineInfo(EV.SHEET_SPARKLINE_INFO sparklineinfo);

	public native int ISheetGetStatusForDivideText();

	@Deprecated
	public native void ISheetGetTabColor(EV.COLOR_INFO pColorInfo);

	@Deprecated
	public native int[] ISheetGetTabColorList();

	public native String ISheetGetTextBoxText();

	public native int ISheetGetViewMode();

	@Deprecated
	public native void ISheetGoToCell(String cszCell, boolean bMoveCaret);

	@Deprecated
	public native void ISheetGoToCellOption(int sheet_index, boolean bMoveCaret, boolean moveFocus, boolean isFreezeScreen,
											boolean bSelectObject, boolean bObject, boolean bClicked);

	@Deprecated
	public native void ISheetHideShow(int maxChar, int nUseMerge);

	public native void ISheetHideShowOutlineGroup(int row_col_kind, int enum_outline_group_level, int nAddGroupStart,
												  boolean isContextMenuIn, boolean isButtonIn);

	public native void ISheetHideShowRowColList(boolean bRow, EV.SHEET_ROW_COL_HIDDEN_STATE sheet_row_col_hidden_state);

	public native void ISheetHyperLinkRun();

	public native void ISheetInputField(int nRow, int nCol);

	public native void ISheetInputFuncStr(String cszRestoreText);

	public native int ISheetInsertAllChart2(EV.CHART_CREATE_MODIFY chart_create_modify);

	public native void ISheetInsertCell(int insert_row_col_value, int row_col_kind);

	public native void ISheetInsertColumns(int mouse_x, int nLongTouchFlag, int option);

	public native void ISheetInsertCommentText(String cszCommentText);

	@Deprecated
	public native void ISheetInsertProtectedRange(EV.PROTECTED_RANGES[] cSource);

	public native void ISheetInsertRows(int mouse_y, int nLongTouchFlag, int option);

	public native boolean ISheetIsClipboardData();

	public native int ISheetIsEnableClearAdvancedFilter(int sheet_index);

	public native boolean ISheetIsExistFilterState();

	public native boolean ISheetIsObjClicked();

	public native boolean ISheetIsPossiblePageBreakEditing();

	public native boolean ISheetIsPossiblePageBreak_A();

	public native boolean ISheetIsPossiblePageBreak_IR();

	public native boolean ISheetIsSameObjSelected();

	public native boolean ISheetIsTextBox();

	public native boolean ISheetIsValidRangeInput(String cszRefer);

	public native boolean ISheetIsWholeCols();

	public native boolean ISheetIsWholeRows();

	@Deprecated
	public native void ISheetMakePivotFieldItems(int sheet_index);

	@Deprecated
	public native void ISheetMakePivotTable(int sheet_index);

	@Deprecated
	public native void ISheetMakeSelectionDefinedName(boolean bNewName, boolean bEditName, boolean bDeleteName, boolean bPasteName);

	public native void ISheetMerge(int nMode);

	@Deprecated
	public native void ISheetNewDefinedName(String cszData, String cszTabSelect, String cszRefersTo, String cszComment, boolean bAddTab);

	public native void ISheetOpenViewModeChange(int nWidth, int nHeight, int nRow, int nCol, int nCellWidth, int nCellHeight);

	@Deprecated
	public native void ISheetPageBreak();

	@Deprecated
	public native void ISheetPasteDefinedName(String cszSelectedDefinedName, boolean bAddTab);

	public native int ISheetPivotDataFuncEditEvent(int sheet_index, int pivot_index);

	public native int ISheetPivotDeferFieldEditEvent(int sheet_index);

	public native int ISheetPivotEditPageFilterEvent(int sheet_index, boolean bFixedItem, int nPageID, boolean[] bCheckedList);

	public native int ISheetPivotEditRCFilterEvent(boolean bRow, int sheet_index, boolean[] bCheckedList);

	@Deprecated
	public native void ISheetPivotFilterFixedItemCommand(int sheet_index, String cszPivotFilterSelectedItem);

	public native void ISheetPivotItemFilterCommand(int sheet_index, boolean[] cDest);

	public native int ISheetPivotTableCheckFieldEvent(int sheet_index, boolean bAdd);

	public native int ISheetPivotTableMoveFieldEvent(boolean bAxis, int sheet_index, int nMoveID, int nDropAxis, int nDropID);

	public native int ISheetPivotTableRemoveFieldEvent(int nDropAxis, int sheet_delete_defined_name);

	@Deprecated
	public native void ISheetPressAutoFilterButton(int nCol, int nRow);

	@Deprecated
	public native void ISheetPrintArea(boolean bGetGapLinePoint, boolean bAddTab, boolean bDeleteSelected, String cszName, boolean bEndEdit);

	public native void ISheetRemoveHyperlink(short nSheetID);

	public native void ISheetRowColumnSelect(boolean bRowChanged);

	public native int ISheetSelectAllComment();

	public native void ISheetSelectedRowColHighlight(boolean bRowColDrag);

	public native int ISheetSetAdvancedFilterEvent(EV.SHEET_ADVANCED_FILTER advanced_filter_set);

	public native void ISheetSetAlignment(int eH, int eV, int rotation, int indent);

	public native void ISheetSetAlignmentEx(EV.SHEET_ALIGNMENT sheet_alignment, boolean isRun);

	public native void ISheetSetAutoFormula(int eType);

	public native int ISheetSetBorder(EV.SHEET_BORDER_INFO_EVENT set_border_event);

	@Deprecated
	public native void ISheetSetBorderDirectDrawColor(EV.COLOR_INFO sheet_border_info);

	@Deprecated
	public native void ISheetSetBorderDirectDrawStyle(long borderStyle);

	@Deprecated
	public native void ISheetSetCalculationMode(EV.SHEET_CALCULATION_MODE sheet_calculation_mode);

	public native void ISheetSetCellFormat(EV.SHEET_CELL_FORMAT cellformat);

	@Deprecated
	public native int[] ISheetSetCellSize(int nSheetIndex, int nNextSheetIndex, int spare_cell_size, int nCol, boolean bUndo);

	public native int ISheetSetClearAdvancedFilter(int sheet_index);

	public native void ISheetSetColor(EV.SHEET_COLOR color);

	public native void ISheetSetColumnDefaultWidth(int nSpare);

	@Deprecated
	public native void ISheetSetDefaultFont(String cszFontName, int nRow, boolean bUndo);

	public native boolean ISheetSetEditorFocus(boolean bForceUpdateCell);

	@Deprecated
	public native void ISheetSetFitAuto(boolean bEdit);

	public native int ISheetSetFitPageScale(int col, int row);

	public native void ISheetSetFitUserScale(int nZoomSize);

	public native void ISheetSetFormulaRangeColor(int[] RangeColorList);

	public native void ISheetSetMoveActiveCell(int enum_move_active_cell_type);

	public native int ISheetSetPageBreakEvent(int nRowCol);

	@Deprecated
	public native void ISheetSetPageOrder(short pageorder);
	@Deprecated
	public native void ISheetSetPivotFieldCount(int sheet_index, int axis, int itemCount);
	@Deprecated
	public native void ISheetSetPivotFields(int sheet_index, int nType, int axis, int index);
	@Deprecated
	public native void ISheetSetPivotTableAtts(int sheet_index, String cszName, int axis, String cszPivotIndex, String cszValue);

	@Deprecated
	public native void ISheetSetPrintOption(int print_option);

	public native void ISheetSetPrintTitles(boolean bRow, String cszRepeatRangeName);

	public native void ISheetSetRowColSize(int nSheetIndex, int nSize, int nSheetType);

	public native void ISheetSetSelectionRange(String cszSelectedRefer);

	@Deprecated
	public native boolean ISheetSetSortFindList(int nStringSize);

	@Deprecated
	public native void ISheetSetTabColor(final EV.SHEET_COLOR color);

	public native void ISheetSetTextboxEditMode(int eMode);

	public native void ISheetSetTextboxText(String cszWriteText, int sheet_index);

	public native void ISheetSetViewMode(int nViewMode);

	public native int ISheetShowFormula(boolean bAppend);

	@Deprecated
	public native void ISheetShowGrid(boolean bShowGrid);

	@Deprecated
	public native void ISheetShowHeader(boolean bShowHeader);

	public native void ISheetShowHideRowCol(int i, int nSize, int nValueURL);

	@Deprecated
	public native void ISheetShrinkFit(int eC);

	@Deprecated
	public native void ISheetSort(int eA_D, int nRowStart, int nRowCount, int nHeaderRange);

	@Deprecated
	public native void ISheetSortExtend(EV.SORTING_INFO sorting_info);

	public native void ISheetTableTotalsRow(int srcSheet_index);

	@Deprecated
	public native void ISheetTextDirection(int nDegree, int nEditMode);

	public native int ISheetTextImportWizardEvent(EV.TEXT_IMPORT_WIZARD wizard_event);

	public native int ISheetUpdatePrintGuideLine();

	public native void ISheetWrap(int nWrap);

	@Deprecated
	public native void IShowDocContent(boolean bShow, boolean bWithInfo);

	@Deprecated
	public native void ISlideDeleteAllObject();

	@Deprecated
	public native void ISlideFromOutline(String cszOutlineString);

	public native void ISlideManage(int nKind, EV.PPTSLIDE_INSDEL pptslide_insdel);

	public native void ISlideNote(EV.PPTSLIDE_PAGE_IMAGE pDestImage);

	public native void ISlideNoteInput(int nPageNum, String cszInputKey, int nKeyCode);

	public native void ISlideObjInsert(EV.PPTSLIDE_PAGE_IMAGE pSource);

	public native void ISlideObjStart(EV.PPTSLIDE_PAGE_IMAGE pClient);

	public native int ISlideObjStartEx(EV.PPTSLIDE_PAGE_IMAGE pClient);

	@Deprecated
	public native void ISlideReplaceFont(String cszOldName, String cszNewName);

	public native void ISlideShowContinue();

	public native void ISlideShowEnd(EV.PPTSLIDE_PAGE_IMAGE pClient);

	public native void ISlideShowHideCheck();

	public native void ISlideShowNoneGL(boolean bForward, int x, int y, boolean bLongTouch);

	public native void ISlideShowPlay(int x, int y, int nPlay, boolean bUse);

	public native void ISlideShowStart(EV.PPTSLIDE_PAGE_IMAGE pClient);

	public native void ISpecialKey(int nKeyType, int nKeyModifier, int nCharCount);

	public native void ISpellCheckReset();

	public native void ISpellCheckScreen(boolean bScreen);

	public native int ISpellCheckWrong(String wordString, int nRepeat, int nSuggestionSize, int nSuggestionTarget, int nSuggestionSelect, int totalInsertChar, int totalNumOfChar, int totalNumOfPara, int nTextSize);

	public native int ISpellCheckWrongList(String[] suggestionList, int[] rowNumList, int[] colNumList, int[] stringLengthList, int[] totalStringIndexList, int[] numOfPageList, int[] rowCountList, int[] colCountList, int totalWrongList, int maxViewSize);

	public native void IStopFlicking();

	public native void IStopSlideEffect(int nSlideIndex);

	public native void ISyncCollaborationCmdList(String[] json_string);

	@Deprecated
	public native void ITableAlign(int nAlign);

	public native void ITablePenCmd(int nCmd, boolean bWord, int bTextBox, int nShapeViewer, int rows, int cols, int id, int is_tablet);

	@Deprecated
	public native void ITablePenCmdGet(int bSelectionTrackEnd, EV.TABLE_PEN_CMD table_pen_cmd);

	@Deprecated
	public native void ITablePenCmdSet(EV.TABLE_PEN_CMD table_pen_cmd);

	public native int ITellMFile(long encoded_handle);

	@Deprecated
	public native void IThreadSuspend(int nTempZoom);

	@Deprecated
	public native void IThumbnail(int nImageWidth, int nImageHeight, int nGridLineColor, int bSuccessPrintSave, int nOption);

	public native void ITimer();

	public native void ITransferFromMFile(long encoded_handle, long offset, int byteCount, int destBuffer);

	public native void ITransferToMFile(long encoded_handle, int byteCount, int sourceBuffer, long offset);

	public native void ITruncateMFile(long encoded_handle, int truncateByteSize);

	public native void IUpdateCollaborationContent(EV.COLLABORATION_CONTENT[] contentList);

	public native int IVerifyTableRange(String cszTableRange);

	@Deprecated
	public native boolean IWordConCurrent(EV.ConCurInfo concurInfo, int nConcurCharCount);

	@Deprecated
	public native boolean IWordDropCap(EV.DROPCAPINFO dropcapinfo, int nWrapType);

	@Deprecated
	public native void IWordGoTo(int nGo, int nCondition, String cszSearchName);

	public native int IWriteMFile(long encoded_handle, byte[] source, int byteCount);

	@Deprecated
	public native void IZoomInOut(int nTartgetSlide, int nPageNumber);

	@Deprecated
	public native boolean IsFragmentMemoyPageFlag();

	public native boolean IsLassoViewMode_Editor();

	public native int IsPenDrawFrameShow();

	public native int IsWebMode();

	/**
	 * Its lowercase name differs from the other natives, but it still binds by exactly this name
	 * and signature.
	 */
	public native void setTempFolder(String cszTempFile, long pTempFileSize);
}
