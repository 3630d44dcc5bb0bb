/*
 * Wraps the engine behind a set of I-prefixed methods and keeps a small amount of Java-side state
 * that the engine calls alone do not provide. A main-looper Handler ticks the engine timer between
 * OnTimerStart and OnTimerStop and also runs ISlideShowPlayAsync, so both share one message queue.
 * A synchronized map tracks which file paths are open. Plain fields record the editor mode, a
 * native handle value, the external-bitmap flag and the media info of the last slide-show video
 * lookup. Several slide and pen methods ask IGetConfig for the current page at call time instead
 * of taking a page argument.
 */
package com.privenex.office.evengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

/**
 * The one bridge between the office code and the document engine. A single instance serves the
 * whole process: getInterface(Context) creates it together with the engine and must run first;
 * getInterface() only returns it. Engine calls go to the natives of EvNative. Where the engine
 * fills a struct, the struct is created (or taken from Ev) here, filled and returned; where the
 * callers pass flat values, they are packed into the struct the native takes.
 */
public class EvInterface implements EvEditConstants {
    private static final String LOG_CAT = "EvInterface";

    /** Delay between two ITimer calls while the engine keeps its timer running. */
    private static final int TIMER_INTERVAL_MS = 10;

    /** Number of page slots handed to IGetPageDisplayInfo; unused slots stay invalid. */
    private static final int PAGE_DISPLAY_INFO_COUNT = 16;

    /**
     * Set only inside the synchronized getInterface(Context) and never cleared in this class, so
     * the first instance lives for the rest of the process.
     */
    private static EvInterface mInterface = null;

    /**
     * Public so that callers can build EV records themselves; the record types are inner classes,
     * so each is created as Ev.new TYPE() and is bound to this EV instance, as this class does
     * throughout.
     */
    public EV Ev;
    /**
     * Obtained in the constructor from EvNative.getInstance with this interface and Ev; every
     * engine call in the class goes through it.
     */
    private EvNative mNative;

    /**
     * Only OnInitComplete and OnFinalizeComplete change it, and isInit reports it; an
     * initialization result other than 0 leaves it false.
     */
    private boolean mIsInit = false;
    /**
     * Starts as true and is only stored and returned; no engine call in this class reads it.
     */
    private boolean mUseExtBitmap = true;
    /**
     * Java copy of a handle value, reached only through setNativeInterfaceHandle and
     * getNativeInterfaceHandle; the methods below that create, set or delete a handle go to the
     * native side and do not touch this field.
     */
    private long mNativeInterfaceHandle = 0L;
    /**
     * Java-side editor mode, changed only by ISetEditorMode_Editor; IGetEditorMode without the
     * suffix asks the engine instead, so the two can differ.
     */
    private int mEditorMode = 0;

    /** Opened file path -> engine temp path of the document that holds it. */
    private final LinkedHashMap<String, String> mOpenedFileList = new LinkedHashMap<>();

    /** Media info filled by the last IGetSlideShowVideoInfo(x, y, rect, inMemory) call. */
    private EV.MEDIA_INFO mSlideShowMediaInfo;

    /**
     * Bound to the main looper, so ITimer ticks and ISlideShowPlayAsync commands run on the main
     * thread in the order they were posted, whichever thread posted them.
     */
    private final Handler mTimerHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards the repeating post: OnTimerStart posts only while it is false, and the runnable
     * re-posts only while it is true, so repeated start requests during a run add no extra posts.
     */
    private boolean mTimerRunning = false;
    /**
     * One tick calls ITimer and re-arms itself. With TIMER_INTERVAL_MS at 10 this gives about 100
     * ticks a second at most, and fewer when ITimer itself takes time, because the delay counts
     * from the end of each tick.
     */
    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked before ITimer, so a tick that reaches this point after OnTimerStop has
            // cleared the flag makes no engine call.
            if (!mTimerRunning)
                return;
            mNative.ITimer();
            // ITimer may have stopped the timer through OnTimerStop.
            if (mTimerRunning)
                mTimerHandler.postDelayed(this, TIMER_INTERVAL_MS);
        }
    };

    /**
     * The order matters: Ev must exist before MEDIA_INFO can be created from it as an inner
     * instance. EvNative.getInstance receives both this object and Ev, so it runs last, when both
     * are ready.
     */
    private EvInterface(Context context) {
        Ev = new EV();
        mSlideShowMediaInfo = Ev.new MEDIA_INFO();
        mNative = EvNative.getInstance(this, context, Ev);
    }

    /**
     * Creates the interface and the engine on the first call; later calls return the same
     * instance.
     */
    public static synchronized EvInterface getInterface(Context context) {
        // Prefers the application context, so the single long-lived instance does not keep an
        // activity or other short-lived context alive. The passed context is used only when
        // getApplicationContext returns null. Any context passed on a later call is ignored.
        if (mInterface == null)
            mInterface = new EvInterface(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return mInterface;
    }

    /**
     * Returns the instance made by getInterface(Context), or null before that has run.
     */
    public static EvInterface getInterface() {
        return mInterface;
    }

    /**
     * Returns the same object as the public Ev field.
     */
    public EV EV() {
        return Ev;
    }

    /*************************************************************************
     * Java side state
     *************************************************************************/
    public boolean isInit() {
        return mIsInit;
    }

    /** Called by EvNative when IInitialize has finished; 0 means success. */
    public void OnInitComplete(int nResult) {
        // Any non-zero result, whatever its value, leaves the interface marked as not initialized.
        mIsInit = (nResult == 0);
    }

    /** Called by EvNative when IFinalize has finished. */
    public void OnFinalizeComplete() {
        // Also stops the timer, so no further ITimer tick is posted once the engine has finished.
        mIsInit = false;
        OnTimerStop();
    }

    /** Called by EvNative: the engine wants ITimer called until it stops the timer again. */
    public void OnTimerStart() {
        // A second start while the timer runs is ignored, so a repeated request does not double
        // the tick rate.
        if (mTimerRunning)
            return;
        mTimerRunning = true;
        // The first tick comes after one interval, not at once.
        mTimerHandler.postDelayed(mTimerRunnable, TIMER_INTERVAL_MS);
    }

    /**
     * Clears the flag and then removes any queued tick. The cleared flag also stops a tick that is
     * already inside run from posting itself again.
     */
    public void OnTimerStop() {
        mTimerRunning = false;
        mTimerHandler.removeCallbacks(mTimerRunnable);
    }

    public boolean getUseExtBitmap() {
        return mUseExtBitmap;
    }

    public void setUseExtBitmap(boolean bUse) {
        mUseExtBitmap = bUse;
    }

    /** Editor mode reported with the last draw. */
    public void ISetEditorMode_Editor(int nEditorMode) {
        // Only recorded here; the engine is not told.
        mEditorMode = nEditorMode;
    }

    public int IGetEditorMode_Editor() {
        return mEditorMode;
    }

    /**
     * Returns true and records the path when it is not open yet; false when it already is.
     */
    public boolean CheckOpenedFileList(String strPath) {
        // The check and the insert happen under one lock, so two threads asking for the same path
        // cannot both get true, and null never counts as openable. Example:
        // CheckOpenedFileList("a") returns true, a second call returns false, and it becomes true
        // again only after DeleteOpenedFileList("a").
        synchronized (mOpenedFileList) {
            if (strPath == null || mOpenedFileList.containsKey(strPath))
                return false;
            // The null value marks a path that is reserved but has no temp path yet;
            // AddOpendFileList later replaces it.
            mOpenedFileList.put(strPath, null);
            return true;
        }
    }

    /**
     * Unlike CheckOpenedFileList, this overwrites an existing entry without reporting it, so
     * calling it after a successful check fills in the temp path of that reservation.
     */
    public void AddOpendFileList(String strPath, String strTempPath) {
        if (strPath == null)
            return;
        synchronized (mOpenedFileList) {
            mOpenedFileList.put(strPath, strTempPath);
        }
    }

    /**
     * Removing an absent path has no effect; after removal the path can pass CheckOpenedFileList
     * again.
     */
    public void DeleteOpenedFileList(String strPath) {
        if (strPath == null)
            return;
        synchronized (mOpenedFileList) {
            mOpenedFileList.remove(strPath);
        }
    }

    public long getNativeInterfaceHandle() {
        return mNativeInterfaceHandle;
    }

    public void setNativeInterfaceHandle(long handle) {
        mNativeInterfaceHandle = handle;
    }

    /**
     * Asks the native side for a handle; the result is returned only and is not stored in
     * mNativeInterfaceHandle.
     */
    public long IInitInterfaceHandleAddress() {
        return mNative.IInitInterfaceHandle();
    }

    public void SetInterfaceHandleAddress(long handle) {
        mNative.ISetInterfaceHandle(handle);
    }

    public void deleteInterfaceHandle(long handle) {
        mNative.IDeleteInterfaceHandle(handle);
    }

    public long getJNIInterfaceHandleValue() {
        return mNative.IGetInterfaceHandleValue();
    }

    /*************************************************************************
     * Listeners (kept by EvNative)
     *************************************************************************/
    public void ISetEngineListener(EvListener.EngineBaseListener baseListener, EvListener.EngineDrawListener drawListener, EvListener.EngineViewListener viewListener) {
        mNative.setViewListener(baseListener, drawListener, viewListener);
    }

    public void ISetWordListener(EvListener.EngineWordListener wordListener, EvListener.EngineDrawListener drawListener, EvListener.EngineViewListener viewListener) {
        mNative.setWordListener(wordListener, drawListener, viewListener);
    }

    public void ISetSheetListener(EvListener.EngineSheetListener sheetListener, EvListener.EngineDrawListener drawListener, EvListener.EngineViewListener viewListener) {
        mNative.setSheetListener(sheetListener, drawListener, viewListener);
    }

    public void ISetListener(EvListener.WordEditorListener wordListener, EvListener.PptEditorListener pptListener, EvListener.PdfViewerListener pdfListener) {
        mNative.SetListener(wordListener, pptListener, pdfListener);
    }

    public void ISetThumbnailListener(EvListener.ThumbnailListener listener) {
        mNative.setThumbnailListener(listener);
    }

    public void ISetShapeStyleThumbnailListener(EvListener.ShapeStyleThumbnailListener listener) {
        mNative.SetShapeStyleThumbnailListener(listener);
    }

    public void ISetCellStyleThumbnailListener(EvListener.CellStyleThumbnailListener listener) {
        mNative.SetCellStyleThumbnailListener(listener);
    }

    public void ISetPdfAnnotListener(EvListener.PdfAnnotListener listener) {
        mNative.SetPdfAnnotListener(listener);
    }

    /*************************************************************************
     * Engine calls that fill a struct and return it
     *************************************************************************/
    public EV.CONFIG_INFO IGetConfig() {
        // The struct comes from Ev's getter rather than being created here, unlike most getters
        // further down. The animation, pen and slide-show methods also call IGetConfig internally
        // to read nCurPage.
        EV.CONFIG_INFO config = Ev.getConfigInfo();
        mNative.IGetConfig(config);
        return config;
    }

    public EV.SCREEN_INFO IGetScreenPos() {
        // Like IGetConfig, the first few getters fill a struct handed out by a getter on Ev;
        // whether that is the same object on each call is decided in EV, not here.
        EV.SCREEN_INFO info = Ev.getScreenInfo();
        mNative.IGetScreenPos(info);
        return info;
    }

    public EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor() {
        EV.SCROLLINFO_EDITOR info = Ev.getScrollInfoEditor();
        mNative.IGetScrollInfo_Editor(info);
        return info;
    }

    public EV.CARET_INFO IGetCaretInfo_Editor() {
        // The native method is IGetCaretInfo; only the Java name carries the _Editor suffix.
        EV.CARET_INFO info = Ev.getCaretInfoEvent();
        mNative.IGetCaretInfo(info);
        return info;
    }

    public EV.SLIDE_SHOW_SETTING IGetSlideShowSetting() {
        EV.SLIDE_SHOW_SETTING setting = Ev.getSlideShowSetting();
        mNative.IGetSlideShowSetting(setting);
        return setting;
    }

    public EV.WATERMARK IGetWatermark() {
        EV.WATERMARK watermark = Ev.getWatermark();
        mNative.IGetWatermark(watermark);
        return watermark;
    }

    public EV.SHEET_EDIT_CFS_INFO IGetSheetEditCF() {
        EV.SHEET_EDIT_CFS_INFO info = Ev.getSheetEditCFSInfo();
        mNative.IGetSheetEditCF(info);
        return info;
    }

    public EV.BOOKMARK_INFO IBookmarkInfo() {
        // From here on each getter creates a fresh record with Ev.new, so a record already
        // returned is not changed by a later call of the same getter.
        EV.BOOKMARK_INFO info = Ev.new BOOKMARK_INFO();
        mNative.IBookmarkInfo(info);
        return info;
    }

    public EV.GUI_BORDER_EVENT IGetBorderProperty() {
        EV.GUI_BORDER_EVENT border = Ev.new GUI_BORDER_EVENT();
        // The engine is always asked with the flag false; this method gives callers no way to
        // change it.
        mNative.IGetBorderProperty(border, false);
        return border;
    }

    public EV.BULLET_TYPE IGetBulletType_Editor() {
        EV.BULLET_TYPE bullet = Ev.new BULLET_TYPE();
        mNative.IGetBulletType(bullet);
        return bullet;
    }

    public EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor() {
        EV.BWP_GRAP_ATTR_INFO info = Ev.new BWP_GRAP_ATTR_INFO();
        mNative.IGetBWPGrapAttrInfo(info);
        return info;
    }

    public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
        EV.BWP_OP_INFO info = Ev.new BWP_OP_INFO();
        mNative.IGetBWPOpInfo(info);
        return info;
    }

    public EV.CARET_POS IGetCaretPos() {
        EV.CARET_POS pos = Ev.new CARET_POS();
        mNative.IGetCaretPos(pos);
        return pos;
    }

    public EV.SHEET_CELL_INFO IGetCellInfo() {
        EV.SHEET_CELL_INFO info = Ev.new SHEET_CELL_INFO();
        mNative.IGetCellInfo(info);
        return info;
    }

    public EV.WORD_CHANGES_DATA IGetChangesContentInfo(int nIndex) {
        // The index selects which tracked change is read and goes to the native after the record.
        EV.WORD_CHANGES_DATA data = Ev.new WORD_CHANGES_DATA();
        mNative.IGetChangesContentInfo(data, nIndex);
        return data;
    }

    public EV.CHART_AXES IGetChartAxesInfo() {
        EV.CHART_AXES axes = Ev.new CHART_AXES();
        mNative.IGetChartAxesInfo(axes);
        return axes;
    }

    public EV.CHART_DATALABEL IGetChartDataLabelInfo() {
        EV.CHART_DATALABEL label = Ev.new CHART_DATALABEL();
        mNative.IGetChartDataLabelnfo(label);
        return label;
    }

    public EV.CHART_FONT IGetChartFontData() {
        EV.CHART_FONT font = Ev.new CHART_FONT();
        mNative.IGetChartFontInfo(font);
        return font;
    }

    /**
     * Returns the native int directly; no record is involved.
     */
    public int IGetChartEffect() {
        return mNative.IGetChartEffectInfo();
    }

    /** Chart data of the selected chart; the flag is passed as the engine's dialog flag. */
    public EV.CHART_DATA IGetChartInfo(boolean bByDialog) {
        EV.CHART_DATA data = Ev.new CHART_DATA();
        mNative.IGetChartDataInfo(data, bByDialog);
        return data;
    }

    public EV.CHART_RAW_DATA IGetChartRawData(int nRow, int nCol) {
        EV.CHART_RAW_DATA data = Ev.new CHART_RAW_DATA();
        // Row and column go before the record in the native call, the reverse of
        // IGetChangesContentInfo's order.
        mNative.IGetChartRawData(nRow, nCol, data);
        return data;
    }

    public EV.CHART_RAW_DATA_SIZE IGetChartRawDataSize() {
        EV.CHART_RAW_DATA_SIZE size = Ev.new CHART_RAW_DATA_SIZE();
        mNative.IGetChartRawDataSize(size);
        return size;
    }

    public EV.CHART_STYLE_LIST_INFO IGetChartStyleListInfo() {
        EV.CHART_STYLE_LIST_INFO info = Ev.new CHART_STYLE_LIST_INFO();
        mNative.IGetChartStyleListInfo(info);
        return info;
    }

    public EV.CHART_TITLE IGetChartTitleInfo() {
        EV.CHART_TITLE title = Ev.new CHART_TITLE();
        mNative.IGetChartTitleInfo(title);
        return title;
    }

    public EV.DUALVIEW_POS IGetDualViewPosForSlideShow(int nX, int nY) {
        // The position goes first and the record it fills goes last.
        EV.DUALVIEW_POS pos = Ev.new DUALVIEW_POS();
        mNative.IGetDualViewPosForSlideShow(nX, nY, pos);
        return pos;
    }

    public EV.FONT_INFO IGetFontAttInfo_Editor() {
        EV.FONT_INFO info = Ev.new FONT_INFO();
        // Always asks with the native flag false; changes go back through ISetFontAttribute with a
        // FONT_INFO record.
        mNative.IGetFontAttInfo(info, false);
        return info;
    }

    /** The engine fills a SHEET_FORMAT_INFO, which is a FORMAT_INFO. */
    public EV.FORMAT_INFO IGetFormatInfo() {
        // Callers receive the wider record typed as FORMAT_INFO and can cast it to
        // SHEET_FORMAT_INFO to reach the sheet fields.
        EV.SHEET_FORMAT_INFO info = Ev.new SHEET_FORMAT_INFO();
        mNative.IGetFormatInfo(info, false);
        return info;
    }

    public void IGetFormatInfo(EV.SHEET_FORMAT_INFO info, boolean bByDialog) {
        // Fills a record the caller supplies and lets the caller set the dialog flag, which the
        // overload above fixes at false.
        mNative.IGetFormatInfo(info, bByDialog);
    }

    public EV.FRAME_DETECTION_AREA IGetFrameDetectionArea() {
        EV.FRAME_DETECTION_AREA area = Ev.new FRAME_DETECTION_AREA();
        mNative.IGetFrameDetectionArea(area);
        return area;
    }

    /**
     * Fills and returns the very record the caller passed in, so the caller must supply it; the
     * method creates nothing.
     */
    public EV.DRAW_GRADIENTCOLOR_INFO IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO info) {
        mNative.IGetGradientDrawColorInfo(info);
        return info;
    }

    /** The page goes into the struct, which the engine then fills for that page. */
    public EV.HEADER_FOOTER_OPTION IGetHeaderFooterOption(int nPage) {
        EV.HEADER_FOOTER_OPTION option = Ev.new HEADER_FOOTER_OPTION();
        option.nPageNum = nPage;
        mNative.IGetHeaderFooterOption(option);
        return option;
    }

    public EV.SECTION_INFO IGetSectionInfo(int nPage) {
        // As in IGetHeaderFooterOption, the page number is written into the record before the
        // native fills it for that page.
        EV.SECTION_INFO info = Ev.new SECTION_INFO();
        info.nPageNum = nPage;
        mNative.IGetSectionInfo(info);
        return info;
    }

    public EV.HYPER_LINK_EDITOR IGetHyperLinkInfo(boolean bByPosition, int nX, int nY) {
        // The flag comes first here but last in the overload below and in the native call, so the
        // two overloads take their arguments in different orders.
        EV.HYPER_LINK_EDITOR link = Ev.new HYPER_LINK_EDITOR();
        mNative.IGetHyperLinkInfo(link, nX, nY, bByPosition);
        return link;
    }

    /** Fills the link record; false when there is no link information at that place. */
    public boolean IGetHyperLinkInfo(EV.HYPER_LINK_EDITOR link, int nX, int nY, boolean bByPosition) {
        return mNative.IGetHyperLinkInfo(link, nX, nY, bByPosition);
    }

    public EV.MEDIA_INFO IGetMediaInfo() {
        EV.MEDIA_INFO info = Ev.new MEDIA_INFO();
        mNative.IGetMediaInfo(info);
        return info;
    }

    public EV.SHAPE_FILL IGetPageColor() {
        EV.SHAPE_FILL fill = Ev.new SHAPE_FILL();
        // A throwaway SHAPE_PICTURE_CORRECTION is passed to fit the native signature; only the
        // fill is returned, so whatever the engine writes into the correction record is dropped.
        mNative.IGetPageColor(fill, Ev.new SHAPE_PICTURE_CORRECTION());
        return fill;
    }

    public EV.PAGE_DISPLAY_INFO[] IGetPageDisplayInfo() {
        // All 16 slots are created before the call so the native side has objects to fill; the
        // caller always gets 16 entries back, whatever the number of pages on screen.
        EV.PAGE_DISPLAY_INFO[] infos = new EV.PAGE_DISPLAY_INFO[PAGE_DISPLAY_INFO_COUNT];
        for (int i = 0; i < infos.length; i++)
            infos[i] = Ev.new PAGE_DISPLAY_INFO();
        mNative.IGetPageDisplayInfo(infos);
        return infos;
    }

    public EV.PARAATT_INFO IGetParaAttInfo_Editor() {
        EV.PARAATT_INFO info = Ev.new PARAATT_INFO();
        mNative.IGetParaAttInfo(info);
        return info;
    }

    public EV.PAPER_INFO IGetPPTPaperInfo() {
        EV.PAPER_INFO info = Ev.new PAPER_INFO();
        mNative.IGetPPTPaperInfo(info);
        return info;
    }

    public EV.PROPERTIES IGetProperties() {
        EV.PROPERTIES properties = Ev.new PROPERTIES();
        mNative.IGetProperties(properties);
        return properties;
    }

    public EV.SHAPE_3D_FORMAT IGetShape3DFormatInfo() {
        EV.SHAPE_3D_FORMAT info = Ev.new SHAPE_3D_FORMAT();
        mNative.IGetShape3DFormatInfo(info);
        return info;
    }

    public EV.SHAPE_3D_ROTATION IGetShape3DRotationInfo() {
        EV.SHAPE_3D_ROTATION info = Ev.new SHAPE_3D_ROTATION();
        mNative.IGetShape3DRotationInfo(info);
        return info;
    }

    public EV.SHAPE_FILL IGetShapeFillInfo() {
        EV.SHAPE_FILL info = Ev.new SHAPE_FILL();
        mNative.IGetShapeFillInfo(info);
        return info;
    }

    public EV.SHAPE_GLOW IGetShapeGlowInfo() {
        EV.SHAPE_GLOW info = Ev.new SHAPE_GLOW();
        mNative.IGetShapeGlowInfo(info);
        return info;
    }

    public EV.SHAPE_LINE_COLOR IGetShapeLineColorInfo() {
        EV.SHAPE_LINE_COLOR info = Ev.new SHAPE_LINE_COLOR();
        mNative.IGetShapeLineColorInfo(info);
        return info;
    }

    public EV.SHAPE_LINE_STYLE IGetShapeLineStyleInfo() {
        EV.SHAPE_LINE_STYLE info = Ev.new SHAPE_LINE_STYLE();
        mNative.IGetShapeLineStyleInfo(info);
        return info;
    }

    public EV.SHAPE_PICTURE_COLOR IGetShapePictureColorInfo() {
        EV.SHAPE_PICTURE_COLOR info = Ev.new SHAPE_PICTURE_COLOR();
        mNative.IGetShapePictureColorInfo(info);
        return info;
    }

    public EV.SHAPE_PICTURE_CORRECTION IGetShapePictureCorrectionInfo() {
        EV.SHAPE_PICTURE_CORRECTION info = Ev.new SHAPE_PICTURE_CORRECTION();
        mNative.IGetShapePictureCorrectionInfo(info);
        return info;
    }

    public EV.SHAPE_QUICK_STYLE IGetShapeQuickStyleInfo() {
        EV.SHAPE_QUICK_STYLE info = Ev.new SHAPE_QUICK_STYLE();
        // Asks for quick-style index 0; other indices cannot be read through this method.
        mNative.IGetShapeQuickStyleInfo(0, info);
        return info;
    }

    public EV.SHAPE_REFLECTION IGetShapeReflectionInfo() {
        EV.SHAPE_REFLECTION info = Ev.new SHAPE_REFLECTION();
        mNative.IGetShapeReflectionInfo(info);
        return info;
    }

    public EV.SHAPE_SHADOW IGetShapeShadowInfo() {
        EV.SHAPE_SHADOW info = Ev.new SHAPE_SHADOW();
        mNative.IGetShapeShadowInfo(info);
        return info;
    }

    public EV.SHAPE_SIZE IGetShapeSizeInfo() {
        EV.SHAPE_SIZE info = Ev.new SHAPE_SIZE();
        mNative.IGetShapeSizeInfo(info);
        return info;
    }

    public EV.SHAPE_SOFTEDGE IGetShapeSoftEdgeInfo() {
        EV.SHAPE_SOFTEDGE info = Ev.new SHAPE_SOFTEDGE();
        mNative.IGetShapeSoftEdgeInfo(info);
        return info;
    }

    public EV.SHAPE_TEXTBOX IGetShapeTextBoxInfo() {
        EV.SHAPE_TEXTBOX info = Ev.new SHAPE_TEXTBOX();
        mNative.IGetShapeTextBoxInfo(info);
        return info;
    }

    public EV.SLIDE_TRANSITION_INFO IGetSlideShowEffect(int nSlide) {
        EV.SLIDE_TRANSITION_INFO info = Ev.new SLIDE_TRANSITION_INFO();
        mNative.IGetSlideShowEffect(nSlide, info);
        return info;
    }

    /** Path of the video at the position; its media info is kept for IGetSlideShowVideoInfo(). */
    public String IGetSlideShowVideoInfo(int nX, int nY, Rect videoRect, boolean bInMemory) {
        // A new record is made for each call and stored after the native returns, so every call
        // replaces the kept media info, whatever path comes back.
        EV.MEDIA_INFO info = Ev.new MEDIA_INFO();
        String path = mNative.IGetSlideShowVideoInfo(nX, nY, videoRect, info, bInMemory);
        mSlideShowMediaInfo = info;
        return path;
    }

    /**
     * Returns the record from the last lookup, or the empty one made in the constructor if none
     * has run, so it is never null.
     */
    public EV.MEDIA_INFO IGetSlideShowVideoInfo() {
        return mSlideShowMediaInfo;
    }

    public EV.SUMMARY_DATA IGetSummaryData() {
        EV.SUMMARY_DATA data = Ev.new SUMMARY_DATA();
        mNative.IGetSummaryData(data);
        return data;
    }

    public EV.TABLE_ATT IGetTableAtt() {
        EV.TABLE_ATT att = Ev.new TABLE_ATT();
        mNative.IGetTableAtt(att);
        return att;
    }

    public EV.TABLE_GUIDES IGetTableGuides() {
        EV.TABLE_GUIDES guides = Ev.new TABLE_GUIDES();
        mNative.IGetTableGuides(guides);
        return guides;
    }

    public EV.TABLE_STYLE_INFO IGetTableStyleInfo() {
        EV.TABLE_STYLE_INFO info = Ev.new TABLE_STYLE_INFO();
        mNative.IGetTableStyleInfo(info);
        return info;
    }

    public EV.TEXT_FLOW IGetTextFlowInfo() {
        EV.TEXT_FLOW flow = Ev.new TEXT_FLOW();
        mNative.IGetTextFlowInfo(flow);
        return flow;
    }

    public EV.WORD_CHANGES_TRACK_MODE IGetTrackChangesModeInfo() {
        EV.WORD_CHANGES_TRACK_MODE mode = Ev.new WORD_CHANGES_TRACK_MODE();
        mNative.IGetTrackChangesModeInfo(mode);
        return mode;
    }

    /**
     * The type picks which border is read; ISetWordBorder takes the same WORDBORDER record type
     * back.
     */
    public EV.WORDBORDER IGetWordBorder(int nType) {
        EV.WORDBORDER border = Ev.new WORDBORDER();
        mNative.IGetWordBorder(nType, border);
        return border;
    }

    public EV.WORD_COUNT_STATISTICS IGetWordCountStatistics(boolean bSelection) {
        // The selection flag goes to the native as its first argument, ahead of the record to
        // fill.
        EV.WORD_COUNT_STATISTICS statistics = Ev.new WORD_COUNT_STATISTICS();
        mNative.IGetWordCountStatistics(bSelection, statistics);
        return statistics;
    }

    public EV.WORD_SHADING_INFO IGetWordShadingInfo(int nType) {
        EV.WORD_SHADING_INFO info = Ev.new WORD_SHADING_INFO();
        mNative.IGetWordShadingInfo(nType, info);
        return info;
    }

    /*************************************************************************
     * Animations (the slide is the current page)
     *************************************************************************/
    public EV.ANIMATION_INFO IGetAnimationExtInfo(int nIndex) {
        EV.ANIMATION_INFO info = Ev.new ANIMATION_INFO();
        // Reads the configuration first to get the current page, so the index refers to the slide
        // shown at call time; a page change between two calls changes which slide the same index
        // means.
        mNative.IGetSlideAnimation(IGetConfig().nCurPage, nIndex, info);
        return info;
    }

    /** Legacy record: SLIDE_ANIMATION_INFO is an ANIMATION_INFO with the legacy type fields. */
    public EV.SLIDE_ANIMATION_INFO IGetAnimationInfo(int nIndex) {
        EV.SLIDE_ANIMATION_INFO info = Ev.new SLIDE_ANIMATION_INFO();
        // Same native call as above; passing the subclass record lets the engine fill the legacy
        // type fields as well.
        mNative.IGetSlideAnimation(IGetConfig().nCurPage, nIndex, info);
        return info;
    }

    public int IGetAnimationSeqTotalCount() {
        // Counts on the current page taken from IGetConfig, unlike IGetAnimationSeqCount, which
        // passes no page.
        return mNative.IGetAnimationTotalCount(IGetConfig().nCurPage);
    }

    private EV.ANIMATION_INFO makeAnimationInfo(int nPage, int nPresetClass, int nPresetID, int nSubType,
            int nTimingType, int nDuration, int nDelay, long nColor, int nTransparency, int nScaleX,
            int nScaleY, int nAngle) {
        // Shared by the extended set, add and preview calls. nColor is long here while those
        // public methods take int, so a colour is sign-extended on the way in: int 0xFF000000
        // (-16777216) arrives as 0xFFFFFFFFFF000000L.
        EV.ANIMATION_INFO info = Ev.new ANIMATION_INFO();
        info.nPageNum = nPage;
        info.nPresetClass = nPresetClass;
        info.nPresetID = nPresetID;
        info.nSubType = nSubType;
        info.nTimingType = nTimingType;
        info.nDuration = nDuration;
        info.nDelay = nDelay;
        // Writes through nColorinfo, so this line relies on ANIMATION_INFO creating that nested
        // record itself; this method allocates none.
        info.nColorinfo.nColor = nColor;
        info.nTransparency = nTransparency;
        info.nScaleX = nScaleX;
        info.nScaleY = nScaleY;
        info.nAngle = nAngle;
        return info;
    }

    private EV.SLIDE_ANIMATION_INFO makeSlideAnimationInfo(int nPage, int nAnimationType, int nDirectionType,
            int nShapesType, int nSpokesType, int nVanishingPointType, int nPresetType, int nTriggerType,
            int nDuration, int nDelay, long nColor, int nTransparency, int nScaleX, int nScaleY, int nAngle) {
        // Counterpart of makeAnimationInfo for the legacy record: it fills the seven type fields
        // plus the shared timing, colour, transparency, scale and angle fields.
        EV.SLIDE_ANIMATION_INFO info = Ev.new SLIDE_ANIMATION_INFO();
        info.nPageNum = nPage;
        info.nAnimationType = nAnimationType;
        info.nDirectionType = nDirectionType;
        info.nShapesType = nShapesType;
        info.nSpokesType = nSpokesType;
        info.nVanishingPointType = nVanishingPointType;
        info.nPresetType = nPresetType;
        info.nTriggerType = nTriggerType;
        info.nDuration = nDuration;
        info.nDelay = nDelay;
        info.nColorinfo.nColor = nColor;
        info.nTransparency = nTransparency;
        info.nScaleX = nScaleX;
        info.nScaleY = nScaleY;
        info.nAngle = nAngle;
        return info;
    }

    /**
     * The overloads are told apart by arity: 12 int arguments select the preset form and 15 the
     * legacy form. Arguments swapped within one form still compile, so their order must match the
     * declaration.
     */
    public void ISetSlideAnimation(int nPage, int nPresetClass, int nPresetID, int nSubType, int nTimingType,
            int nDuration, int nDelay, int nColor, int nTransparency, int nScaleX, int nScaleY, int nAngle) {
        mNative.ISetSlideAnimation(makeAnimationInfo(nPage, nPresetClass, nPresetID, nSubType, nTimingType,
                nDuration, nDelay, nColor, nTransparency, nScaleX, nScaleY, nAngle));
    }

    public void ISetSlideAnimation(int nPage, int nAnimationType, int nDirectionType, int nShapesType,
            int nSpokesType, int nVanishingPointType, int nPresetType, int nTriggerType, int nDuration,
            int nDelay, int nColor, int nTransparency, int nScaleX, int nScaleY, int nAngle) {
        mNative.ISetSlideAnimation(makeSlideAnimationInfo(nPage, nAnimationType, nDirectionType, nShapesType,
                nSpokesType, nVanishingPointType, nPresetType, nTriggerType, nDuration, nDelay, nColor,
                nTransparency, nScaleX, nScaleY, nAngle));
    }

    /**
     * Same packing as ISetSlideAnimation; only the native entry point differs.
     */
    public void ISetSlideAnimationAdd(int nPage, int nPresetClass, int nPresetID, int nSubType, int nTimingType,
            int nDuration, int nDelay, int nColor, int nTransparency, int nScaleX, int nScaleY, int nAngle) {
        mNative.ISetSlideAnimationAdd(makeAnimationInfo(nPage, nPresetClass, nPresetID, nSubType, nTimingType,
                nDuration, nDelay, nColor, nTransparency, nScaleX, nScaleY, nAngle));
    }

    public void ISetSlideAnimationAdd(int nPage, int nAnimationType, int nDirectionType, int nShapesType,
            int nSpokesType, int nVanishingPointType, int nPresetType, int nTriggerType, int nDuration,
            int nDelay, int nColor, int nTransparency, int nScaleX, int nScaleY, int nAngle) {
        mNative.ISetSlideAnimationAdd(makeSlideAnimationInfo(nPage, nAnimationType, nDirectionType, nShapesType,
                nSpokesType, nVanishingPointType, nPresetType, nTriggerType, nDuration, nDelay, nColor,
                nTransparency, nScaleX, nScaleY, nAngle));
    }

    /** Extended preview: page, two unused slots, then the preset values. */
    public void ISetSlideAnimationPreview(int nPage, int nReserved1, int nReserved2, int nPresetClass,
            int nPresetID, int nSubType, int nTimingType, int nDuration, int nDelay, int nColor,
            int nTransparency, int nScaleX, int nScaleY, int nAngle) {
        mNative.ISetSlideAnimationPreview(makeAnimationInfo(nPage, nPresetClass, nPresetID, nSubType, nTimingType,
                nDuration, nDelay, nColor, nTransparency, nScaleX, nScaleY, nAngle));
    }

    /** Legacy preview: no page (the current one), colour last. */
    public void ISetSlideAnimationPreview(int nAnimationType, int nDirectionType, int nShapesType,
            int nSpokesType, int nVanishingPointType, int nPresetType, int nTriggerType, int nDuration,
            int nDelay, int nTransparency, int nScaleX, int nScaleY, int nAngle, long nColor) {
        // The page is read from the configuration at call time. The colour, last in this parameter
        // list, is moved to its place among the record fields, and because it is already long no
        // sign extension happens here.
        mNative.ISetSlideAnimationPreview(makeSlideAnimationInfo(IGetConfig().nCurPage, nAnimationType,
                nDirectionType, nShapesType, nSpokesType, nVanishingPointType, nPresetType, nTriggerType,
                nDuration, nDelay, nColor, nTransparency, nScaleX, nScaleY, nAngle));
    }

    public void ISetSlideAnimationFrameSelect(int nIndex) {
        // Selects by index with the two native flags fixed at true and false.
        mNative.ISetSlideAnimationFrameSelect(nIndex, true, false);
    }

    public void ISetSlideAnimationDelete(int nIndex) {
        mNative.ISetAnimationDelete(nIndex);
    }

    public void ISetSlideAnimationMove(int nFromIndex, int nToIndex) {
        mNative.ISetAnimationMove(nFromIndex, nToIndex);
    }

    public int IGetSlideFrameAnimation_Index(int nIndex) {
        return mNative.IGetSlideFrmaeAnimation_Index(nIndex);
    }

    /*************************************************************************
     * Slide show and slides
     *************************************************************************/
    private EV.PPTSLIDE_PAGE_IMAGE makeSlideShowImage(int nWidth, int nHeight, int nStartPage,
            int nDualViewWidth, int nDualViewHeight, int nPreview, boolean bExternalGL) {
        // Shared by start and end. fQuality keeps the record's default here, while
        // ISlideObjStartEx sets it but leaves the dual-view, preview and GL fields at their
        // defaults.
        EV.PPTSLIDE_PAGE_IMAGE image = Ev.new PPTSLIDE_PAGE_IMAGE();
        image.nWidth = nWidth;
        image.nHeight = nHeight;
        image.nPage = nStartPage;
        image.nDualViewWidth = nDualViewWidth;
        image.nDualViewHeight = nDualViewHeight;
        image.nPreview = nPreview;
        image.bExternalGL = bExternalGL;
        return image;
    }

    public void ISlideShowStart(int nWidth, int nHeight, int nStartPage, int nDualViewWidth,
            int nDualViewHeight, int nPreview, boolean bExternalGL) {
        // Start and end take the same arguments and build the same record; only the native call
        // differs.
        mNative.ISlideShowStart(makeSlideShowImage(nWidth, nHeight, nStartPage, nDualViewWidth,
                nDualViewHeight, nPreview, bExternalGL));
    }

    public void ISlideShowEnd(int nWidth, int nHeight, int nStartPage, int nDualViewWidth,
            int nDualViewHeight, int nPreview, boolean bExternalGL) {
        mNative.ISlideShowEnd(makeSlideShowImage(nWidth, nHeight, nStartPage, nDualViewWidth,
                nDualViewHeight, nPreview, bExternalGL));
    }

    /** Thumbnail of one slide at the given size and quality. */
    public int ISlideObjStartEx(int nWidth, int nHeight, float fQuality, int nPage) {
        EV.PPTSLIDE_PAGE_IMAGE image = Ev.new PPTSLIDE_PAGE_IMAGE();
        image.nWidth = nWidth;
        image.nHeight = nHeight;
        image.fQuality = fQuality;
        image.nPage = nPage;
        return mNative.ISlideObjStartEx(image);
    }

    public void ISlideShowPlay(int x, int y, int nPlay, boolean bUse) {
        mNative.ISlideShowPlay(x, y, nPlay, bUse);
    }

    /** One step of a PDF presentation: PREV (1) or NEXT (2). */
    public void ISlideShowPlay(int nMove) {
        // Position 0,0 and the flag false are fixed, so only the move value reaches the engine.
        mNative.ISlideShowPlay(0, 0, nMove, false);
    }

    /** Same play command, run from the main looper after the caller has returned. */
    public void ISlideShowPlayAsync(final int x, final int y, final int nPlay, final boolean bUse) {
        // The command waits in the main looper's queue behind anything already posted there, timer
        // ticks included, and runs after this method has returned; the parameters are final so the
        // runnable can capture them.
        mTimerHandler.post(new Runnable() {
            @Override
            public void run() {
                mNative.ISlideShowPlay(x, y, nPlay, bUse);
            }
        });
    }

    public void IStopSlideEffect() {
        // Index 0 is passed when the caller names no slide.
        mNative.IStopSlideEffect(0);
    }

    public void IStopSlideEffect(int nSlideIndex) {
        mNative.IStopSlideEffect(nSlideIndex);
    }

    public int IIsPenDataForSlideShow() {
        // Uses the current page from IGetConfig; the overload below takes the slide explicitly.
        return mNative.IIsPenDataForSlideShow(IGetConfig().nCurPage);
    }

    public int IIsPenDataForSlideShow(int nSlide) {
        return mNative.IIsPenDataForSlideShow(nSlide);
    }

    /** Slide command (MANAGER_TYPE ordinal) on a page, with the master and layout it uses. */
    public void ISlideManage(int nKind, int nPage, int nOption, int nMasterIndex, int nLayoutIndex, EV.PPTSLIDE_PAGE_LIST pageList) {
        // A fresh record per call; the page list is stored by reference, so the native call sees
        // the caller's own list object.
        EV.PPTSLIDE_INSDEL insDel = Ev.new PPTSLIDE_INSDEL();
        insDel.nPage = nPage;
        insDel.nOption = nOption;
        insDel.nMasterIndex = nMasterIndex;
        insDel.nLayoutIndex = nLayoutIndex;
        insDel.tPageList = pageList;
        mNative.ISlideManage(nKind, insDel);
    }

    /** Background of the current slide: the solid colour of its page fill, -1 if it has none. */
    public int IGetSlideBackgroundColor(int nSlide) {
        // Derived from the page fill: selector 1 marks a solid fill, and only then is its colour
        // returned, cast from long to int, which keeps the low 32 bits. Example: a stored
        // 0xFF3366CCL becomes the int colour -13408564; any other selector gives -1.
        EV.SHAPE_FILL fill = IGetPageColor();
        if (fill.nFillSelector != 1)
            return -1;
        return (int) fill.nSolidColor.nColor;
    }

    public void ISetSlideBackgroundColor(int nColor) {
        // Read, modify, write: the current fill is fetched first so its other fields go back
        // unchanged, then the selector is set to 1, the colour stored and the theme palette index
        // reset to 0.
        EV.SHAPE_FILL fill = IGetPageColor();
        fill.nFillSelector = 1;
        fill.nSolidColor.nColor = nColor;
        fill.nSolidColor.nThemePaletteIndex = 0;
        // The final false is what sets this apart from ISetWordBackgroundColor, which sends a
        // caller-built fill with true; both pass an empty picture correction.
        mNative.ISetPageColor(fill, Ev.new SHAPE_PICTURE_CORRECTION(), false);
    }

    public void ISetWordBackgroundColor(EV.SHAPE_FILL fill) {
        mNative.ISetPageColor(fill, Ev.new SHAPE_PICTURE_CORRECTION(), true);
    }

    public void ISetInfraPenShow(boolean bShow) {
        // The boolean becomes 1 or 0 and applies to the current page taken from IGetConfig.
        mNative.ISetInfraPenShow(bShow ? 1 : 0, IGetConfig().nCurPage);
    }

    public void IInfraPenAllErase(boolean bAll) {
        // Erases on the current page from IGetConfig; bAll goes through unchanged.
        mNative.IInfraPenAllErase(IGetConfig().nCurPage, bAll);
    }

    public boolean IExistPenDataForViewTogether() {
        // The native returns an int, and any non-zero value counts as true; the next three methods
        // convert the same way.
        return mNative.IExistPenDataForViewTogether() != 0;
    }

    public boolean IGetViewTogetherMode() {
        return mNative.IGetViewTogetherMode() != 0;
    }

    public void ISetViewTogether(boolean bBase, boolean bViewMode) {
        mNative.ISetViewTogether(bBase ? 1 : 0, bViewMode ? 1 : 0);
    }

    public boolean IsPenDrawFrameShow() {
        return mNative.IsPenDrawFrameShow() != 0;
    }

    /** Turns the smart guides on or off and keeps the other guide settings. */
    public void ISetGuides(boolean bSmartGuides) {
        // The get must come before the set: without it the record would go back with the values of
        // a freshly created GUIDES_INFO, replacing every other guide setting.
        EV.GUIDES_INFO guides = Ev.new GUIDES_INFO();
        mNative.IGetGuides(guides);
        guides.bSmartGuides = bSmartGuides;
        mNative.ISetGuides(guides);
    }

    /*************************************************************************
     * Document open / save
     *************************************************************************/
    /** Called with zero locale, doc type, option, flag and mode: the engine's defaults. */
    public void IInitialize(int nWidth, int nHeight, int nDpi) {
        mNative.IInitialize(nWidth, nHeight, nDpi, 0, 0, 0, 0, 0);
    }

    /** The OPEN record is kept in Ev, so a secure (buffered) open can be issued again. */
    public void IOpen(String strFilePath, int nWidth, int nHeight, int nOpenFlag, int nLocale,
            int nOrientation, String strTempPath, String strBookmarkPath) {
        // All eight fields the open takes are overwritten here, so nothing from an earlier IOpen
        // carries over through them.
        EV.OPEN open = Ev.getOpen();
        open.szFilePath = strFilePath;
        open.nWidth = nWidth;
        open.nHeight = nHeight;
        open.nOpenFlag = nOpenFlag;
        open.nLocale = nLocale;
        open.nOrientation = nOrientation;
        open.szTempPath = strTempPath;
        open.szBookMarkPath = strBookmarkPath;
        mNative.IOpen(open);
    }

    public void IOpenEx(String strFilePath, String strOpenPassword, String strWritePassword, int nOpenFlag,
            String strTempPath, boolean bEmbedFontReadOnly, boolean bEmbedFontIgnore) {
        // Unlike IOpen, a new record is built for each call and is not kept in Ev.
        EV.OPEN_EX openEx = Ev.new OPEN_EX();
        openEx.szFilePath = strFilePath;
        openEx.szOpenPassword = strOpenPassword;
        openEx.szWritePassword = strWritePassword;
        openEx.nOpenFlag = nOpenFlag;
        openEx.szTempPath = strTempPath;
        openEx.bEmbedFontReadOnly = bEmbedFontReadOnly;
        openEx.bEmbedFontIgnore = bEmbedFontIgnore;
        mNative.IOpenEx(openEx);
    }

    public void INewDocument(String strFilePath, int nWidth, int nHeight, int nOpenFlag, int nTemplate,
            int nLocale, int nOrientation, String strTempPath, String strBookmarkPath, boolean bOption,
            int nOption1, int nOption2, int nOption3) {
        // Copies all thirteen arguments one to one into a new record; the meaning of the three
        // option numbers is left to the engine.
        EV.NEW_DOC newDoc = Ev.new NEW_DOC();
        newDoc.szFilePath = strFilePath;
        newDoc.nWidth = nWidth;
        newDoc.nHeight = nHeight;
        newDoc.nOpenFlag = nOpenFlag;
        newDoc.nTemplate = nTemplate;
        newDoc.nLocale = nLocale;
        newDoc.nOrientation = nOrientation;
        newDoc.szTempPath = strTempPath;
        newDoc.szBookMarkPath = strBookmarkPath;
        newDoc.bOption = bOption;
        newDoc.nOption1 = nOption1;
        newDoc.nOption2 = nOption2;
        newDoc.nOption3 = nOption3;
        mNative.INewDocument(newDoc);
    }

    public void ISaveDocument(String strFilePath, int nSaveOption) {
        // Only the path and option are set; page count, page list and export type keep the
        // record's defaults, and IExportPDF is the method that fills them.
        EV.SAVE_EVENT save = Ev.new SAVE_EVENT();
        save.szFilePath = strFilePath;
        save.nSaveOption = nSaveOption;
        mNative.ISaveDocument(save);
    }

    /** Export to PDF: the page count, pages and export type go into the save record. */
    public void IExportPDF(String strFilePath, int nPageCount, int[] nPageList, int nExportType, int nSaveOption) {
        // The save option goes into the record and is also passed separately to the native. The
        // page array is placed in the record as given, not copied, and its length and nPageCount
        // are passed separately.
        EV.SAVE_EVENT save = Ev.new SAVE_EVENT();
        save.szFilePath = strFilePath;
        save.nSaveOption = nSaveOption;
        save.nPageCount = nPageCount;
        save.nPageList = nPageList;
        save.nExportType = nExportType;
        mNative.IExportPDF(save, nSaveOption);
    }

    public void ISetDocumentPassword(String strReadPassword, String strWritePassword) {
        // Passwords become UTF-8 bytes, so a non-ASCII character takes more than one byte: "é" is
        // two bytes, as is "ab". A null password stays null; the trailing false is fixed.
        mNative.ISetDocumentPassword(toBytes(strReadPassword), toBytes(strWritePassword), false);
    }

    private static byte[] toBytes(String str) {
        return str == null ? null : str.getBytes(StandardCharsets.UTF_8);
    }

    public void ISetSummaryData(int nConfirmOverwrite, String strTitle, String strAuthor, String strSubject) {
        // The three strings go through unchanged, null included; the trailing false is fixed.
        mNative.ISetSummaryData(nConfirmOverwrite, strTitle, strAuthor, strSubject, false);
    }

    public void ISetTempPath(String strTempPath, long lTempFileSize) {
        // Forwards to the native setTempFolder together with the size value, despite the
        // I-prefixed Java name.
        mNative.setTempFolder(strTempPath, lTempFileSize);
    }

    /*************************************************************************
     * Calls with defaults for the values the callers leave out
     *************************************************************************/
    public void IChangeScreen(int nOrientation, int nWidth, int nHeight) {
        // Fills the five trailing native parameters with 0; the four-argument overload below
        // differs only in passing nOption as the first of them.
        mNative.IChangeScreen(nOrientation, nWidth, nHeight, 0, 0, 0, 0, 0);
    }

    public void IChangeScreen(int nOrientation, int nWidth, int nHeight, int nOption) {
        mNative.IChangeScreen(nOrientation, nWidth, nHeight, nOption, 0, 0, 0, 0);
    }

    public void IEditDocument(int nCommand, int nOption, String strText, int nCount) {
        // nCount is narrowed to short, which keeps its low 16 bits: 70000 becomes 4464 and 40000
        // becomes -25536. The short 0, both true flags and the final 0 are fixed.
        mNative.IEditDocument(nCommand, nOption, strText, (short) 0, true, true, (short) nCount, 0);
    }

    public void ICaretMove(int nType, int nShiftState) {
        // The third native argument is fixed at 0; ICellEdit below follows the same pattern.
        mNative.ICaretMove(nType, nShiftState, 0);
    }

    public void ICellEdit(int nCommand, int nValue) {
        mNative.ICellEdit(nCommand, nValue, 0);
    }

    public void ICharInsert(int nType, int nCode, int nStart, int nLength) {
        // No extra string is sent and the flag is false.
        mNative.ICharInsert(nType, nCode, nStart, nLength, null, false);
    }

    public void IClearAllFormat() {
        // Clears with 0 as the first argument and all four flags true.
        mNative.IClearAllFormat(0, true, true, true, true);
    }

    public void ICreateTable(int nRows, int nCols, int nStyle, int nColor, boolean bHeader) {
        mNative.ICreateTable(nRows, nCols, nStyle, nColor, bHeader, true);
    }

    public void IGetPageThumbnail(int nPage, int nWidth, int nHeight, int nFlag, String strPath) {
        mNative.IGetPageThumbnail(nPage, nWidth, nHeight, nFlag, strPath, false);
    }

    public void IHIDAction(int nAction, int nKeyCode, int nModifier, int nX, int nY, int nFlag) {
        mNative.IHIDAction(nAction, nKeyCode, nModifier, nX, nY, nFlag, false);
    }

    public void IImageInsert(String strImagePath, Bitmap bitmap, int nWidth, int nHeight, boolean bReplace,
            boolean bRotate, int nRotation, int nType) {
        // The last two native arguments are fixed at false and null, so this path never supplies
        // them.
        mNative.IImageInsert(strImagePath, bitmap, nWidth, nHeight, bReplace, bRotate, nRotation, nType, false, null);
    }

    public void IInsertShapeStyle(int nType, int nStyle) {
        mNative.IInsertShapeStyle(nType, nStyle, null, 0);
    }

    public void ISetCroppingMode(int nMode, int nShapeType) {
        mNative.ISetCroppingMode(nMode, nShapeType, true);
    }

    public void ISetFontAttribute(EV.FONT_INFO fontInfo) {
        mNative.ISetFontAttribute(fontInfo, true);
    }

    public void ISetFontStyle(int nFontStyle) {
        mNative.ISetFontStyle(nFontStyle, false, false);
    }

    public void ISetObjResize(int nWidth, int nHeight) {
        mNative.ISetObjResize(nWidth, nHeight, false);
    }

    /** The colour is split into the red, green and blue the engine takes. */
    public void ISetPenColor(int nColor) {
        // Alpha is dropped: 0x80336699 sends red 51, green 102 and blue 153, the same as the
        // opaque 0xFF336699.
        mNative.ISetPenColor(Color.red(nColor), Color.green(nColor), Color.blue(nColor));
    }

    public void ISetRefNote(int nRepApp, int nExtAttachedPage) {
        // Only the first two values come from the caller; the rest are 0, 0 and a short 0.
        mNative.ISetRefNote(nRepApp, nExtAttachedPage, 0, 0, (short) 0);
    }

    public void ISetShadowStyle(int nShadowInfo) {
        mNative.ISetShadowStyle(nShadowInfo, true);
    }

    public void IBulletNumbering(int nType, int nLevel, int nApply, int nStartNumber, int nFormat, long nColor, int nOption) {
        // nApply becomes a boolean by a non-zero test, so 2 and -1 both mean true.
        mNative.IBulletNumbering(nType, nLevel, nApply != 0, nStartNumber, nFormat, nColor, nOption);
    }

    public void IRangeInputStart(boolean bFlag) {
        // The boolean becomes a short 1 or 0; IRangeInputStartSetRange below converts the same
        // way.
        mNative.IRangeInputStart((short) (bFlag ? 1 : 0));
    }

    public void IRangeInputStartSetRange(boolean bFlag, String strRange) {
        mNative.IRangeInputStartSetRange((short) (bFlag ? 1 : 0), strRange);
    }

    public void ISheetSetAlignment(int nHorizontal, int nVertical, int nRotation, boolean bIndent) {
        mNative.ISheetSetAlignment(nHorizontal, nVertical, nRotation, bIndent ? 1 : 0);
    }

    public void ISheetWrap(boolean bWrap) {
        mNative.ISheetWrap(bWrap ? 1 : 0);
    }

    public void ISheetFindReplace(String strSource, String strNewValue, int nFindAreaFlag) {
        // Sends freshly created format records for both find and replace, so no format condition
        // from the caller can reach the engine through this method.
        mNative.ISheetFindReplace(strSource, strNewValue, Ev.new SHEET_FORMAT_INFO(), Ev.new SHEET_REPLACE_FORMAT_INFO(), nFindAreaFlag);
    }

    public int setFocusActiveCell(boolean bFocus) {
        // Returns the native focus result unchanged under a Java name that differs from the native
        // ISheetCellFocus.
        return mNative.ISheetCellFocus(bFocus);
    }

    /*************************************************************************
     * Calls whose flat values are packed into the struct the native takes
     *************************************************************************/
    public void ISetZoom(int nZoom, int nZoomRatio, int nReserved1, int nReserved2, int nReserved3,
            int nReserved4, int nGestureState, int nReserved5, int bUseFocus, int nFocusX, int nFocusY) {
        // nZoom goes beside the record, not into it; every other argument, including the reserved
        // ones and the int-typed focus flag, is copied field for field.
        EV.SET_ZOOM zoom = Ev.new SET_ZOOM();
        zoom.nZoomRatio = nZoomRatio;
        zoom.nReserved1 = nReserved1;
        zoom.nReserved2 = nReserved2;
        zoom.nReserved3 = nReserved3;
        zoom.nReserved4 = nReserved4;
        zoom.nGestureState = nGestureState;
        zoom.nReserved5 = nReserved5;
        zoom.bUseFocus = bUseFocus;
        zoom.nFocusX = nFocusX;
        zoom.nFocusY = nFocusY;
        mNative.ISetZoom(nZoom, zoom);
    }

    public void IChartAxesModify(int nChart, char[] bExistAxes, int[] bAxesInfo, int[] nAlignment,
            char[] bScaleInfo, double[] dLogBase, int[] nUnitIndex, char bHasMinusValue) {
        // The six arrays are placed in the record as given, not copied, and bHasMinusValue is a
        // single char.
        EV.CHART_AXES axes = Ev.new CHART_AXES();
        axes.nChart = nChart;
        axes.bExistAxes = bExistAxes;
        axes.bAxesInfo = bAxesInfo;
        axes.nAlignment = nAlignment;
        axes.bScaleInfo = bScaleInfo;
        axes.dLogBase = dLogBase;
        axes.nUnitIndex = nUnitIndex;
        axes.bHasMinusValue = bHasMinusValue;
        mNative.IChartAxesModify(axes);
    }

    public void IChartCreateModify(int nModifyFlag, EV.CHART_DATA chartData, boolean bCreate, boolean bUserAction) {
        // The flat-argument overload below builds its CHART_DATA and ends here, so both paths
        // share this packing and pass the two flags unchanged.
        EV.CHART_CREATE_MODIFY info = Ev.new CHART_CREATE_MODIFY();
        info.nModifyFlag = nModifyFlag;
        info.tChartData = chartData;
        mNative.IChartCreateModify(info, bCreate, bUserAction);
    }

    /** Sheet chart: the values become the chart data of the create/modify record. */
    public void IChartCreateModify(int nMainType, int nSubType, EV.RANGE tRange, int nSeriesIn, String strTitle,
            String strXAxisTitle, String strYAxisTitle, int nLegend, int nStyleID, int bExternData,
            char bPlotVisOnly, int nModifyFlag, boolean bCreate, boolean bUserAction) {
        // nSeriesIn lands in bSeriesInRows, and every chart field not set here keeps the record's
        // default.
        EV.CHART_DATA chartData = Ev.new CHART_DATA();
        chartData.nMainType = nMainType;
        chartData.nSubType = nSubType;
        chartData.tRange = tRange;
        chartData.bSeriesInRows = nSeriesIn;
        chartData.szTitle = strTitle;
        chartData.szXAxisTitle = strXAxisTitle;
        chartData.szYAxisTitle = strYAxisTitle;
        chartData.nLegend = nLegend;
        chartData.nStyleID = nStyleID;
        chartData.bExternData = bExternData;
        chartData.bPlotVisOnly = bPlotVisOnly;
        IChartCreateModify(nModifyFlag, chartData, bCreate, bUserAction);
    }

    public void IChartDataLabelModify(int nFlag, int nLabelPos, int bEnableNumFmt, int nDecPlaces,
            int nNegativeType, int nShowOption, int nSeperatePos) {
        EV.CHART_DATALABEL label = Ev.new CHART_DATALABEL();
        label.nFlag = nFlag;
        label.nLabelPos = nLabelPos;
        label.bEnableNumFmt = bEnableNumFmt;
        label.nDecPlaces = nDecPlaces;
        label.nNegativeType = nNegativeType;
        label.nShowOption = nShowOption;
        label.nSeperatePos = nSeperatePos;
        mNative.IChartDataLabelModify(label);
    }

    public void IChartFontModify(String strFontName, float fRatio) {
        // Only the name and ratio are set; the other fields of the font record keep their
        // defaults.
        EV.CHART_FONT font = Ev.new CHART_FONT();
        font.fName = strFontName;
        font.fRatio = fRatio;
        mNative.IChartFontModify(font);
    }

    /**
     * The engine only toggles the chart border, so it is called when the border of the type is
     * not already in the wanted state.
     */
    public void ISetChartBorder(int nType, boolean bVisible, boolean bApply) {
        // Example: the border of the type is shown (true) and bVisible is false, so one toggle
        // turns it off; a second call with false then finds false and makes no call.
        if (mNative.IGetPPTChartBorder(nType) != bVisible)
            mNative.IChartDataBorderModify();
    }

    public void ISetCellProperty(int nMask, int nBorder, int nFillMode, long nFillColor, int nFillPattern, boolean bApply) {
        // Cell form: the line style, width and colour keep the record's defaults, whereas
        // ISetTableProperty sets them but leaves nFillMode unset.
        EV.CELL_PROPERTY_EX prop = Ev.new CELL_PROPERTY_EX();
        prop.nMask = nMask;
        prop.nBorder = nBorder;
        prop.nFillMode = nFillMode;
        prop.nFillColor = nFillColor;
        prop.nFillPattern = nFillPattern;
        prop.bApply = bApply;
        mNative.ISetCellProperty(prop);
    }

    public void ISetTableProperty(int nMask, int nBorder, int nLineStyle, int nLineWidth, long nLineColor,
            long nFillColor, int nFillPattern, boolean bApply) {
        EV.CELL_PROPERTY_EX prop = Ev.new CELL_PROPERTY_EX();
        prop.nMask = nMask;
        prop.nBorder = nBorder;
        prop.nLineStyle = nLineStyle;
        prop.nLineWidth = nLineWidth;
        prop.nLineColor = nLineColor;
        prop.nFillColor = nFillColor;
        prop.nFillPattern = nFillPattern;
        prop.bApply = bApply;
        mNative.ISetTableProperty(prop);
    }

    public void ISheetSetColor(long nColor, boolean bFill) {
        EV.SHEET_COLOR color = Ev.new SHEET_COLOR();
        color.nColor = nColor;
        color.bFill = bFill;
        mNative.ISheetSetColor(color);
    }

    public void ISetHeaderFooterEdit(int nAction, int nType, int nFlag) {
        EV.HEADER_FOOTER_EDIT edit = Ev.new HEADER_FOOTER_EDIT();
        edit.nAction = nAction;
        edit.nType = nType;
        edit.nFlag = nFlag;
        mNative.ISetHeaderFooterEdit(edit);
    }

    public void ISetHeaderFooterTemplate(int nType, int nAction, int nTemplate) {
        // The template number and the edit target travel in two records. This method takes the
        // type before the action, while ISetHeaderFooterEdit takes the action first.
        EV.HEADER_FOOTER_TEMPLATE template = Ev.new HEADER_FOOTER_TEMPLATE();
        template.nTemplate = nTemplate;
        EV.HEADER_FOOTER_EDIT edit = Ev.new HEADER_FOOTER_EDIT();
        edit.nType = nType;
        edit.nAction = nAction;
        mNative.ISetHeaderFooterTemplate(template, edit);
    }

    public void ISetHeaderFooterNavigation(int nNavigation) {
        EV.HEADER_FOOTER_NAVIGATION navigation = Ev.new HEADER_FOOTER_NAVIGATION();
        navigation.nNavigation = nNavigation;
        mNative.ISetHeaderFooterNavigation(navigation);
    }

    public void ISetReadingHighlight(String strText, int nStart, int nEnd, boolean bMatchWhole,
            boolean bMatchCase, boolean bHalfFullWidth) {
        // The text, the range and the three match options travel together in one SEEK_LIST record.
        EV.SEEK_LIST seek = Ev.new SEEK_LIST();
        seek.szText = strText;
        seek.nStart = nStart;
        seek.nEnd = nEnd;
        seek.bMatchWhole = bMatchWhole;
        seek.bMatchCase = bMatchCase;
        seek.bHalfFullWidth = bHalfFullWidth;
        mNative.ISetReadingHighlight(seek);
    }

    /** Sets the text of the annotation; the time goes with it. */
    public void IModifyPDFAnnotation(long pAnnot, String strText, long lTime, long lReserved) {
        // The time is narrowed to int, which keeps the low 32 bits, so values up to 2147483647
        // pass unchanged.
        EV.PDF_ANNOT_ITEM item = Ev.new PDF_ANNOT_ITEM();
        item.pAnnot = pAnnot;
        item.pText = strText;
        item.time = (int) lTime;
        mNative.IModifyPDFAnnotation(item);
    }

    /*************************************************************************
     * Pass-through calls
     *************************************************************************/
    public void IAnnotationShow(boolean show) {
        // Each method from here on passes its arguments unchanged and returns the native result
        // unchanged. A few Java names differ from the native method they call; for example
        // IDocumentModified_Editor calls IDocumentModified.
        mNative.IAnnotationShow(show);
    }

    public void IBookmarkEditor(int command, String name) {
        mNative.IBookmarkEditor(command, name);
    }

    public int IBrGetFlag(int flag) {
        return mNative.IBrGetFlag(flag);
    }

    public void ICancel() {
        mNative.ICancel();
    }

    public void ICaretMark(int x, int y) {
        mNative.ICaretMark(x, y);
    }

    public void ICellEqualWidthHeight(int type) {
        mNative.ICellEqualWidthHeight(type);
    }

    public void ICellInsertDelete(int command, int direction) {
        mNative.ICellInsertDelete(command, direction);
    }

    public void ICellMergeSeparate(int command, int rows, int cols) {
        mNative.ICellMergeSeparate(command, rows, cols);
    }

    public void IChangeCase(int caseType) {
        mNative.IChangeCase(caseType);
    }

    public void IChangeViewMode(int viewMode, int width, int height, int zoom, int option, int pageIndex) {
        // All six view values pass through in the order given.
        mNative.IChangeViewMode(viewMode, width, height, zoom, option, pageIndex);
    }

    public void IChartBWPSetValueEx(EV.CHART_BWP_SET_VALUE value) {
        mNative.IChartBWPSetValueEx(value);
    }

    public void IChartDataRangeEnd() {
        mNative.IChartDataRangeEnd();
    }

    public void IChartDataRangeModify(boolean modify) {
        mNative.IChartDataRangeModify(modify);
    }

    public String IChartGetDataRegion() {
        return mNative.IChartGetDataRegion();
    }

    public void IChartModifyDataRange(String range) {
        mNative.IChartModifyDataRange(range);
    }

    public void IChartPlotVisModify(boolean visible) {
        mNative.IChartPlotVisModify(visible);
    }

    public boolean IChartReadEmbededSheet() {
        return mNative.IChartReadEmbededSheet();
    }

    public void IChartRowColChange() {
        mNative.IChartRowColChange();
    }

    public void IChartStyleInfo(int style, int color) {
        mNative.IChartStyleInfo(style, color);
    }

    public void IChartTitleModify(EV.CHART_TITLE title) {
        mNative.IChartTitleModify(title);
    }

    public int ICheckSelectionBeforeDataValidation() {
        return mNative.ICheckSelectionBeforeDataValidation();
    }

    public void IClearFrameSet() {
        mNative.IClearFrameSet();
    }

    public void IClose() {
        // The opened-file map is not changed by this call; DeleteOpenedFileList is what removes a
        // path.
        mNative.IClose();
    }

    public void ICloseMFile(long handle) {
        // Takes a handle of the long kind that IOpenMFile returns.
        mNative.ICloseMFile(handle);
    }

    public int ICryptoSaveAs(String filePath, String openPassword, String writePassword, String format) {
        // Unlike ISetDocumentPassword, the passwords reach the native as Strings, not as UTF-8
        // byte arrays.
        return mNative.ICryptoSaveAs(filePath, openPassword, writePassword, format);
    }

    public void IDefineSheetColorSet(int type, int backColor, int textColor, int lineColor, int accentColor) {
        mNative.IDefineSheetColorSet(type, backColor, textColor, lineColor, accentColor);
    }

    public void IDeletePenDataForSlideShow() {
        mNative.IDeletePenDataForSlideShow();
    }

    public void IDeleteTableRowCol(int type, int index) {
        mNative.IDeleteTableRowCol(type, index);
    }

    public boolean IDocumentModified_Editor() {
        return mNative.IDocumentModified();
    }

    public void IEditPageRedrawBitmap() {
        mNative.IEditPageRedrawBitmap();
    }

    public void IFinalize() {
        // Does not itself reset mIsInit or stop the timer; OnFinalizeComplete does both when it is
        // called.
        mNative.IFinalize();
    }

    public void IFlick(int velocityX, int velocityY) {
        mNative.IFlick(velocityX, velocityY);
    }

    public EV.ANIMATION_INFO[] IGetAnimationList(int pageIndex) {
        // The page is explicit here, while IGetAnimationSeqTotalCount works on the current page.
        return mNative.IGetAnimationList(pageIndex);
    }

    public int IGetAnimationSeqCount() {
        return mNative.IGetAnimationSeqCount();
    }

    public int IGetBookmarkCount_Editor() {
        return mNative.IGetBookmarkCount_Editor();
    }

    public String IGetBookmarkInfo_Editor(int index) {
        return mNative.IGetBookmarkInfo_Editor(index);
    }

    public int IGetBWPCellStatusInfo() {
        return mNative.IGetBWPCellStatusInfo();
    }

    public int IGetBWPChartStyle() {
        return mNative.IGetBWPChartStyle();
    }

    public int IGetBWPProtectStatusInfo() {
        return mNative.IGetBWPProtectStatusInfo();
    }

    public String IGetCaretAfterString(int length) {
        return mNative.IGetCaretAfterString(length);
    }

    public int IGetCellMarkRectInfo(short[] rects, int index) {
        // The caller supplies the short array to be filled along with the index; the int result is
        // the native's.
        return mNative.IGetCellMarkRectInfo(rects, index);
    }

    public int IGetChartStyleInfo() {
        return mNative.IGetChartStyleInfo();
    }

    public int IGetCompatibilityModeVersion() {
        return mNative.IGetCompatibilityModeVersion();
    }

    public boolean IGetCurrentTableMaxRowColInfo_Editor(int[] rowCol) {
        return mNative.IGetCurrentTableMaxRowColInfo_Editor(rowCol);
    }

    public int IGetEditorMode() {
        // Asks the engine, unlike IGetEditorMode_Editor, which returns the stored Java value.
        return mNative.IGetEditorMode();
    }

    public long IGetEditStauts_Editor() {
        return mNative.IGetEditStauts();
    }

    public int IGetFrameAnimation_Count() {
        return mNative.IGetFrameAnimation_Count();
    }

    public int IGetFrameAnimation_Index(int pageIndex, int x, int y) {
        return mNative.IGetFrameAnimation_Index(pageIndex, x, y);
    }

    public void IGetFrameAnimationInfo(int index, EV.ANIMATION_OBJECT animation) {
        mNative.IGetFrameAnimationInfo(index, animation);
    }

    public int IGetIndentAvailable() {
        return mNative.IGetIndentAvailable();
    }

    public boolean IGetIsSlideHide(int pageIndex) {
        return mNative.IGetIsSlideHide(pageIndex);
    }

    public int IGetLengthMFile(long handle) {
        return mNative.IGetLengthMFile(handle);
    }

    public String IGetMarkString() {
        return mNative.IGetMarkString();
    }

    public EV.POINT_INFO[] IGetMultiSelectPointInfoEx() {
        return mNative.IGetMultiSelectPointInfoEx();
    }

    public void IGetOutlineGroupInfo(EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE rowFullLine, EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE colFullLine, EV.SHEET_OUTLINE_GRP_RENDERING_DOT rowDot, EV.SHEET_OUTLINE_GRP_RENDERING_DOT colDot) {
        mNative.IGetOutlineGroupInfo(rowFullLine, colFullLine, rowDot, colDot);
    }

    public void IGetPaperInfo(EV.PAPER_INFO paperInfo) {
        mNative.IGetPaperInfo(paperInfo);
    }

    public void IGetPDFAnnotationCount() {
        mNative.IGetPDFAnnotationCount();
    }

    public void IGetPDFAnnotationListItem(int index, EV.PDF_ANNOT_ITEM annotItem) {
        mNative.IGetPDFAnnotationListItem(index, annotItem);
    }

    public int IGetPDFAnnotCountForSlide(int document) {
        return mNative.IGetPDFAnnotCountForSlide(document);
    }

    public String IGetPDFAuthor() {
        return mNative.IGetPDFAuthor();
    }

    public int IGetPDFBookmarkCount(long bookmarkItem) {
        return mNative.IGetPDFBookmarkCount(bookmarkItem);
    }

    public void IGetPDFBookmarkList(long bookmarkItem, int nCount, EV.PDF_BOOKMARK_LIST_ITEM[] bookmarkItems) {
        mNative.IGetPDFBookmarkList(bookmarkItem, nCount, bookmarkItems);
    }

    public String IGetPDFListWidgetString(long nHandle, int nIndex) {
        return mNative.IGetPDFListWidgetString(nHandle, nIndex);
    }

    public int IGetPDFPenMode() {
        return mNative.IGetPDFPenMode();
    }

    public String IGetPDFTitle() {
        return mNative.IGetPDFTitle();
    }

    public int IGetPenType() {
        return mNative.IGetPenType();
    }

    public int IGetPolygonAnnotInfo(short[] points, int nSize) {
        return mNative.IGetPolygonAnnotInfo(points, nSize);
    }

    public boolean IGetPPTChartBorder(int nType) {
        // ISetChartBorder uses the same query before deciding whether to toggle.
        return mNative.IGetPPTChartBorder(nType);
    }

    public int IGetPPTLayoutCount(int nMasterIndex) {
        return mNative.IGetPPTLayoutCount(nMasterIndex);
    }

    public int IGetPPTLayoutPageInfo(int nMasterIndex, int nLayoutIndex, int nWidth, int nHeight) {
        return mNative.IGetPPTLayoutPageInfo(nMasterIndex, nLayoutIndex, nWidth, nHeight);
    }

    public int IGetPPTMasterCount() {
        return mNative.IGetPPTMasterCount();
    }

    public int IGetPPTMasterPageElement() {
        return mNative.IGetPPTMasterPageElement();
    }

    public int IGetPPTMasterPageInfo(int nMasterIndex, int nWidth, int nHeight) {
        return mNative.IGetPPTMasterPageInfo(nMasterIndex, nWidth, nHeight);
    }

    public boolean IGetPPTScrollInfo_Editor(EV.PPT_SCROLLINFO_EDITOR scrollInfo) {
        // Fills the caller's record; the boolean result comes from the native.
        return mNative.IGetPPTScrollInfo_Editor(scrollInfo);
    }

    public boolean IGetReviewerInfo(int nIndex, EV.WORD_REVIEWER_INFO reviewerInfo) {
        return mNative.IGetReviewerInfo(nIndex, reviewerInfo);
    }

    public void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO pageInfo) {
        mNative.IGetRulerbarPgInfo(pageInfo);
    }

    public byte[] IGetSecretKey(int documentHandle) {
        return mNative.IGetSecretKey(documentHandle);
    }

    public int IGetSectionDocumentInfo() {
        return mNative.IGetSectionDocumentInfo();
    }

    public int IGetSheetEditorMode() {
        return mNative.IGetSheetEditorMode();
    }

    public void IGetSheetScrollInfo_Editor(EV.SHEET_SCROLLINFO_EDITOR scrollInfo) {
        mNative.IGetSheetScrollInfo_Editor(scrollInfo);
    }

    public int IGetSlideAnimationList_Count() {
        return mNative.IGetSlideAnimationList_Count();
    }

    public void IGetSlideAreaForSlideShow(Rect slideArea) {
        mNative.IGetSlideAreaForSlideShow(slideArea);
    }

    public int IGetSlideFrameAnimation_Count() {
        return mNative.IGetSlideFrameAnimation_Count();
    }

    public int IGetSlideLayout(int nSlide) {
        return mNative.IGetSlideLayout(nSlide);
    }

    public String IGetSlideNoteString_Editor(int nSlide) {
        return mNative.IGetSlideNoteString(nSlide);
    }

    public int IGetStyleTypeIndex() {
        return mNative.IGetStyleTypeIndex();
    }

    public EV.FONT_LIST[] IGetSystemFontNames() {
        return mNative.IGetSystemFontNames();
    }

    public int IGetTableCntInSelection() {
        return mNative.IGetTableCntInSelection();
    }

    public boolean IGetTableInfo(EV.TABLE_INFO tableInfo) {
        return mNative.IGetTableInfo(tableInfo);
    }

    public int IGetTextMarkRectInfo(short[] rectInfo, int nSize) {
        return mNative.IGetTextMarkRectInfo(rectInfo, nSize);
    }

    public void IGetTextToSpeachString(int nType) {
        mNative.IGetTextToSpeachString(nType);
    }

    public int IGetTextWrapType() {
        return mNative.IGetTextWrapType();
    }

    public int IGetThemeFormat() {
        return mNative.IGetThemeFormat();
    }

    public int IGetTopRedoDataInfo() {
        return mNative.IGetTopRedoDataInfo();
    }

    public int IGetTopUndoDataInfo() {
        return mNative.IGetTopUndoDataInfo();
    }

    public int IGetTotalReviewerNameCount() {
        return mNative.IGetTotalReviewerNameCount();
    }

    public int IGetTrackMarkupShowState(int nType) {
        return mNative.IGetTrackMarkupShowState(nType);
    }

    public int IGetUseFontCount() {
        return mNative.IGetUseFontCount();
    }

    public String[] IGetUseFontNames() {
        return mNative.IGetUseFontNames();
    }

    public String IGetVideoPath(boolean bSlideShow) {
        return mNative.IGetVideoPath(bSlideShow);
    }

    public void IGetVideoRect(Rect videoRect) {
        // Fills the caller's Rect; IGetSlideShowVideoInfo with a position and a Rect is the
        // variant that also keeps media info.
        mNative.IGetVideoRect(videoRect);
    }

    public int IGetViewOption() {
        return mNative.IGetViewOption();
    }

    public void IGotoAnnotation(int nDocumentID, int nPageNumber, int nPageCount, int nIndex, float nPosX, float nPosY, float nWidth, float nHeight, boolean bLayout) {
        mNative.IGotoAnnotation(nDocumentID, nPageNumber, nPageCount, nIndex, nPosX, nPosY, nWidth, nHeight, bLayout);
    }

    public void IGotoPDFBookmark(long nIndex) {
        mNative.IGotoPDFBookmark(nIndex);
    }

    public boolean IHasWordFooterLabel() {
        return mNative.IHasWordFooterLabel();
    }

    public boolean IHasWordHeaderLabel() {
        return mNative.IHasWordHeaderLabel();
    }

    public void IIndentation(int nType) {
        mNative.IIndentation(nType);
    }

    public void IInputChar(int nChar) {
        mNative.IInputChar(nChar);
    }

    public void IInsertTable(String tableData, boolean bFlag, int nStyle) {
        mNative.IInsertTable(tableData, bFlag, nStyle);
    }

    public void IInsertTableRowCol(int nType, int nCount) {
        mNative.IInsertTableRowCol(nType, nCount);
    }

    public void IInsertTextBox(boolean bVertical, boolean bKeepSize) {
        mNative.IInsertTextBox(bVertical, bKeepSize);
    }

    public int IIsContinuePageView_Editor() {
        return mNative.IIsContinuePageView_Editor();
    }

    public int IIsLastSlideShow(boolean bForward) {
        return mNative.IIsLastSlideShow(bForward);
    }

    public boolean IIsMasterLayoutPageModified(int nMasterIndex, int nLayoutIndex) {
        return mNative.IIsMasterLayoutPageModified(nMasterIndex, nLayoutIndex);
    }

    public boolean IIsNextEffect() {
        return mNative.IIsNextEffect();
    }

    public boolean IIsNoneEffect(int nSlide, int nIndex) {
        return mNative.IIsNoneEffect(nSlide, nIndex);
    }

    public boolean IIsPDFAddnoteAble() {
        return mNative.IIsPDFAddnoteAble();
    }

    public boolean IIsPDFPrintAble() {
        return mNative.IIsPDFPrintAble();
    }

    public boolean IIsPDFSaveAble() {
        return mNative.IIsPDFSaveAble();
    }

    public int IIsPenDataForFreeDraw() {
        return mNative.IIsPenDataForFreeDraw();
    }

    public boolean IIsPPTMasterMode() {
        return mNative.IIsPPTMasterMode();
    }

    public int IIsSlideAnimation(int page) {
        return mNative.IIsSlideAnimation(page);
    }

    public boolean IIsSlideShow() {
        return mNative.IIsSlideShow();
    }

    public boolean IIsSlideShowing() {
        return mNative.IIsSlideShowing();
    }

    public boolean IIsWaiting() {
        return mNative.IIsWaiting();
    }

    public boolean IIsWaitingStatus() {
        return mNative.IIsWaitingStatus();
    }

    public boolean IIsWordHeaderFooterEditable() {
        return mNative.IIsWordHeaderFooterEditable();
    }

    public void ILoadMFileData(String key) {
        mNative.ILoadMFileData(key);
    }

    public int ILoadThumbnailPreview(EV.THUMBNAIL_DATA data) {
        return mNative.ILoadThumbnailPreview(data);
    }

    public void IMediaInsert(String filePath, Bitmap bitmap, int width, int height, boolean isVideo, String posterPath, boolean isLink, boolean replace) {
        mNative.IMediaInsert(filePath, bitmap, width, height, isVideo, posterPath, isLink, replace);
    }

    public void IMovePage(int oldPos, int newPos) {
        mNative.IMovePage(oldPos, newPos);
    }

    public void INoMarginView() {
        mNative.INoMarginView();
    }

    public void INumberingSetValue(boolean restart, boolean continuePrevious, boolean setValue, int value) {
        mNative.INumberingSetValue(restart, continuePrevious, setValue, value);
    }

    public long IOpenMFile(String path, String key) {
        // Returns the long handle that IGetLengthMFile, IReadMFile and ICloseMFile take.
        return mNative.IOpenMFile(path, key);
    }

    public boolean IPageModified_Editor(int pageNum) {
        return mNative.IPageModified(pageNum);
    }

    public void IParagraphAlign(int align) {
        mNative.IParagraphAlign(align);
    }

    public void IPDFApplySlideAnnot() {
        mNative.IPDFApplySlideAnnot();
    }

    public long IPDFBmkCmd(int pdf_handle, long nCmdType, EV.PDF_BOOKMARK_LIST_ITEM pData, long nCount) {
        return mNative.IPDFBmkCmd(pdf_handle, nCmdType, pData, nCount);
    }

    public boolean IPDFGetExtBitmap(EV.TOUCH_INFO touchInfo) {
        return mNative.IPDFGetExtBitmap(touchInfo);
    }

    public boolean IPDFUpdated() {
        return mNative.IPDFUpdated();
    }

    public void IRangeInputStop() {
        mNative.IRangeInputStop();
    }

    public int IReadMFile(long handle, byte[] data) {
        return mNative.IReadMFile(handle, data);
    }

    public void IRedoUndo(int type) {
        mNative.IRedoUndo(type);
    }

    public void IReDraw() {
        mNative.IReDraw();
    }

    public void IReleaseMFileManager() {
        mNative.IReleaseMFileManager();
    }

    public void IRemoveAllPDFAnnotationForSlide(int page) {
        mNative.IRemoveAllPDFAnnotationForSlide(page);
    }

    public void IRemovePDFAnnotations(long[] annotHandles, int count) {
        mNative.IRemovePDFAnnotations(annotHandles, count);
    }

    public boolean IReplaceDRMfile(String encFilePath, String migFilePath, String filePath, String fileName) {
        return mNative.IReplaceDRMfile(encFilePath, migFilePath, filePath, fileName);
    }

    public void IReplaceWrongSpell(String wrongWord, String replaceWord) {
        mNative.IReplaceWrongSpell(wrongWord, replaceWord);
    }

    public void IResizeTable(int type, String size) {
        mNative.IResizeTable(type, size);
    }

    public void IRotateFrame(int angle) {
        mNative.IRotateFrame(angle);
    }

    public void ISaveMFile(String key, boolean bLazyUpdate) {
        mNative.ISaveMFile(key, bLazyUpdate);
    }

    public void IScroll(int page, int scrollx, int scrolly, int dir, int coef) {
        mNative.IScroll(page, scrollx, scrolly, dir, coef);
    }

    public void ISearchStart(String value, boolean isOnlyGlobal, boolean isWholeWord, boolean isWordsInDif, boolean isFindOverlap, boolean isFindNext, int viewDocType, int layoutYn, int isOnlyCurrentSlide) {
        mNative.ISearchStart(value, isOnlyGlobal, isWholeWord, isWordsInDif, isFindOverlap, isFindNext, viewDocType, layoutYn, isOnlyCurrentSlide);
    }

    public void ISearchStop() {
        mNative.ISearchStop();
    }

    public void ISelectAll() {
        mNative.ISelectAll();
    }

    public void ISelectAnimationMode(boolean select) {
        mNative.ISelectAnimationMode(select);
    }

    public void ISetAppInfo(Context context, boolean isSmartPhone, int langId, int editorId) {
        // Passes the caller's context unchanged, unlike getInterface(Context), which prefers the
        // application context.
        mNative.ISetAppInfo(context, isSmartPhone, langId, editorId);
    }

    public boolean ISetDocAuthor(String strAuthor) {
        return mNative.ISetDocAuthor(strAuthor);
    }

    public void ISetFillColor(int color) {
        mNative.ISetFillColor(color);
    }

    public void ISetForceDocumentModified(boolean state) {
        mNative.ISetForceDocumentModified(state);
    }

    public void ISetFormCopyPaste(int flag, int isLock) {
        mNative.ISetFormCopyPaste(flag, isLock);
    }

    public void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA area) {
        mNative.ISetFrameDetectionArea(area);
    }

    public void ISetFrameGroup(int grpId) {
        mNative.ISetFrameGroup(grpId);
    }

    public void ISetHeaderFooterOption(EV.HEADER_FOOTER_OPTION data) {
        // Counterpart of IGetHeaderFooterOption, which fills a record for one page.
        mNative.ISetHeaderFooterOption(data);
    }

    public void ISetHeapSize(int size) {
        mNative.ISetHeapSize(size);
    }

    public void ISetInfraPenDrawMode(int type) {
        mNative.ISetInfraPenDrawMode(type);
    }

    public void ISetInsertPlaceHolderType(int type, int option, int layout, int anicontent, int aniobject) {
        mNative.ISetInsertPlaceHolderType(type, option, layout, anicontent, aniobject);
    }

    public void ISetLocale(int type) {
        mNative.ISetLocale(type);
    }

    public void ISetMasterLayoutMode() {
        mNative.ISetMasterLayoutMode();
    }

    public void ISetMediaInfo(EV.MEDIA_INFO info) {
        mNative.ISetMediaInfo(info);
    }

    public void ISetMemoIconSize(int nIconSize) {
        mNative.ISetMemoIconSize(nIconSize);
    }

    public void ISetMultiObjectAlign(int nAlignType, int nObjlayerID) {
        mNative.ISetMultiObjectAlign(nAlignType, nObjlayerID);
    }

    public void ISetMultiSelect(int mode) {
        mNative.ISetMultiSelect(mode);
    }

    public void ISetObjDelete() {
        mNative.ISetObjDelete();
    }

    public void ISetObjPos(int position) {
        mNative.ISetObjPos(position);
    }

    public void ISetPageBreakEvent(int nEvent) {
        mNative.ISetPageBreakEvent(nEvent);
    }

    public void ISetPageMode(int mode) {
        mNative.ISetPageMode(mode);
    }

    public void ISetPaperInfo(int nPageNum, EV.PAPER_INFO info) {
        // The page number travels beside the record here, while IGetHeaderFooterOption and
        // IGetSectionInfo put the page inside their record.
        mNative.ISetPaperInfo(nPageNum, info);
    }

    public void ISetParaAttribute(EV.PARAATT_INFO info) {
        mNative.ISetParaAttribute(info);
    }

    public int ISetPDFListWidgetAnnotation(long pdfHandle, int nLayout) {
        return mNative.ISetPDFListWidgetAnnotation(pdfHandle, nLayout);
    }

    public void ISetPenMode(int mode, boolean apply) {
        mNative.ISetPenMode(mode, apply);
    }

    public void ISetPenPosition(int[] OldPosX, int[] OldPosY, int[] NewPosX, int[] NewPosY, int pageNum) {
        // Four coordinate arrays and the page number go through unchanged.
        mNative.ISetPenPosition(OldPosX, OldPosY, NewPosX, NewPosY, pageNum);
    }

    public void ISetPenSize(int size) {
        mNative.ISetPenSize(size);
    }

    public void ISetPenTransparency(int alpha) {
        mNative.ISetPenTransparency(alpha);
    }

    public void ISetPPTChartEffect(int effect) {
        mNative.ISetPPTChartEffect(effect);
    }

    public void ISetPPTSlideGLSync(boolean synchronization) {
        mNative.ISetPPTSlideGLSync(synchronization);
    }

    public void ISetPrintEx(EV.PRINT_INFO info) {
        mNative.ISetPrintEx(info);
    }

    public void ISetPrintMode() {
        mNative.ISetPrintMode();
    }

    public void ISetProperties(EV.PROPERTIES data) {
        // Counterpart of IGetProperties; the record can be one read there and modified.
        mNative.ISetProperties(data);
    }

    public void ISetReplace(String findText, int caseSensitive, int wholeWord, int direction, String replaceText, int replaceAll, int option, int page, int mode) {
        mNative.ISetReplace(findText, caseSensitive, wholeWord, direction, replaceText, replaceAll, option, page, mode);
    }

    public int ISetResetUndoData() {
        return mNative.ISetResetUndoData();
    }

    public boolean ISetReviewerShowState(int[] reviewers, int count) {
        return mNative.ISetReviewerShowState(reviewers, count);
    }

    public void ISetRevisionState(int pageNb, int hidden) {
        mNative.ISetRevisionState(pageNb, hidden);
    }

    public void ISetScreenMode(int mode) {
        mNative.ISetScreenMode(mode);
    }

    public void ISetShapeProperty(int nPageIdx, boolean bSlideShow, EV.SHAPE_PROPERTY ShapeProperty) {
        mNative.ISetShapeProperty(nPageIdx, bSlideShow, ShapeProperty);
    }

    public void ISetSheetEditCF(EV.SHEET_EDIT_CFS_INFO data) {
        // Counterpart of IGetSheetEditCF.
        mNative.ISetSheetEditCF(data);
    }

    public void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING info) {
        // Counterpart of IGetSlideShowSetting.
        mNative.ISetSlideShowSetting(info);
    }

    public boolean ISetTableAtt(EV.TABLE_ATT table_att) {
        // Counterpart of IGetTableAtt; the native boolean is returned.
        return mNative.ISetTableAtt(table_att);
    }

    public void ISetTableSelection(int nTotalNum, int nMouseX) {
        mNative.ISetTableSelection(nTotalNum, nMouseX);
    }

    public void ISetTextFlow(int nBgn, int nEnd, int mode) {
        mNative.ISetTextFlow(nBgn, nEnd, mode);
    }

    public void ISetTextWrapType(int nTextwrappingtype) {
        mNative.ISetTextWrapType(nTextwrappingtype);
    }

    public void ISetTrackChangesMode(boolean bTrackChanges, int bEditMode) {
        mNative.ISetTrackChangesMode(bTrackChanges, bEditMode);
    }

    public void ISetTrackMarkupShowState(boolean bShowMarkup, int bShowCommand) {
        mNative.ISetTrackMarkupShowState(bShowMarkup, bShowCommand);
    }

    public void ISetUriPath(String cszFilePath, String cszSourceDocument) {
        mNative.ISetUriPath(cszFilePath, cszSourceDocument);
    }

    public void ISetViewMode(int nViewMode) {
        mNative.ISetViewMode(nViewMode);
    }

    public boolean ISetWatermark(EV.WATERMARK watermark) {
        // Counterpart of IGetWatermark; the boolean result is the native's.
        return mNative.ISetWatermark(watermark);
    }

    public void ISetWebMode() {
        mNative.ISetWebMode();
    }

    public boolean ISetWordBorder(EV.WORDBORDER worborder) {
        // Sends a WORDBORDER record, the type IGetWordBorder returns.
        return mNative.ISetWordBorder(worborder);
    }

    public void ISetWordHeaderFooterEditable(boolean bIsEditing) {
        mNative.ISetWordHeaderFooterEditable(bIsEditing);
    }

    public void ISetWordHeaderFooterLabel(EV.WORD_HDR_FTR_LABEL evObjectID_Field, EV.WORD_HDR_FTR_LABEL evObjectID) {
        mNative.ISetWordHeaderFooterLabel(evObjectID_Field, evObjectID);
    }

    public void ISetWordShadingInfo(EV.WORD_SHADING_INFO shading_Info) {
        // Counterpart of IGetWordShadingInfo.
        mNative.ISetWordShadingInfo(shading_Info);
    }

    public void ISetZipPassword(String cszPassword, String cszFilePath) {
        mNative.ISetZipPassword(cszPassword, cszFilePath);
    }

    public void ISheetClear(int clearFormat) {
        mNative.ISheetClear(clearFormat);
    }

    public void ISheetDataValidationAnswerError(short result) {
        mNative.ISheetDataValidationAnswerError(result);
    }

    public boolean ISheetFilterStateIsChangedByCommand() {
        return mNative.ISheetFilterStateIsChangedByCommand();
    }

    public int ISheetGetPrintTotalPage(int sheet_index) {
        return mNative.ISheetGetPrintTotalPage(sheet_index);
    }

    public String ISheetGetTextBoxText() {
        return mNative.ISheetGetTextBoxText();
    }

    public void ISheetHideShowOutlineGroup(int row_col_kind, int enum_outline_group_level, int nAddGroupStart, boolean isContextMenuIn, boolean isButtonIn) {
        mNative.ISheetHideShowOutlineGroup(row_col_kind, enum_outline_group_level, nAddGroupStart, isContextMenuIn, isButtonIn);
    }

    public void ISheetInsertColumns(int mouse_x, int nLongTouchFlag, int option) {
        mNative.ISheetInsertColumns(mouse_x, nLongTouchFlag, option);
    }

    public void ISheetInsertRows(int mouse_y, int nLongTouchFlag, int option) {
        mNative.ISheetInsertRows(mouse_y, nLongTouchFlag, option);
    }

    public boolean ISheetIsObjClicked() {
        return mNative.ISheetIsObjClicked();
    }

    public void ISheetPivotItemFilterCommand(int sheet_index, boolean[] cDest) {
        mNative.ISheetPivotItemFilterCommand(sheet_index, cDest);
    }

    public void ISheetSetTextboxText(String cszWriteText, int sheet_index) {
        mNative.ISheetSetTextboxText(cszWriteText, sheet_index);
    }

    public void ISheetTableTotalsRow(int srcSheet_index) {
        mNative.ISheetTableTotalsRow(srcSheet_index);
    }

    public boolean IsLassoViewMode_Editor() {
        return mNative.IsLassoViewMode_Editor();
    }

    public void ISlideNoteInput(int nPageNum, String cszInputKey, int nKeyCode) {
        mNative.ISlideNoteInput(nPageNum, cszInputKey, nKeyCode);
    }

    public void ISlideShowContinue() {
        mNative.ISlideShowContinue();
    }

    public void ISpellCheckScreen(boolean bScreen) {
        mNative.ISpellCheckScreen(bScreen);
    }

    public int ISpellCheckWrongList(String[] suggestionList, int[] rowNumList, int[] colNumList, int[] stringLengthList, int[] totalStringIndexList, int[] numOfPageList, int[] rowCountList, int[] colCountList, int totalWrongList, int maxViewSize) {
        // Eight arrays and two counts go through unchanged; the int result is the native's.
        return mNative.ISpellCheckWrongList(suggestionList, rowNumList, colNumList, stringLengthList, totalStringIndexList, numOfPageList, rowCountList, colCountList, totalWrongList, maxViewSize);
    }

    public void IStopFlicking() {
        mNative.IStopFlicking();
    }

    public int IsWebMode() {
        return mNative.IsWebMode();
    }

    public void ITablePenCmd(int nCmd, boolean bWord, int bTextBox, int nShapeViewer, int rows, int cols, int id, int is_tablet) {
        mNative.ITablePenCmd(nCmd, bWord, bTextBox, nShapeViewer, rows, cols, id, is_tablet);
    }

    public int IGetDocType() {
        return mNative.IGetDocType();
    }

    public void ISetSlideShowEffect(int nType, EV.SLIDE_TRANSITION_INFO slideInfo) {
        // Counterpart of IGetSlideShowEffect, with a type value in front of the transition record.
        mNative.ISetSlideShowEffect(nType, slideInfo);
    }

    public void IChartThumbnail(int width, int height) {
        mNative.IChartThumbnail(width, height);
    }

    public void ISetTableStyleInfo(int nPageNum, int nTableParaId, int nTableStyleId) {
        mNative.ISetTableStyleInfo(nPageNum, nTableParaId, nTableStyleId);
    }

    public String IGetWrongSpell(int nX, int nY) {
        return mNative.IGetWrongSpell(nX, nY);
    }

    public String IFrameToImageFile(String path, String extension) {
        return mNative.IFrameToImageFile(path, extension);
    }

    public boolean IMemoCommand(int command, EV.MEMO_CMD_DATA data) {
        // The command number and memo record go in, and the native boolean comes back.
        return mNative.IMemoCommand(command, data);
    }

    public int[] IGetMemoIDArray() {
        return mNative.IGetMemoIDArray();
    }

    public int IGetCommentCount() {
        return mNative.IGetCommentCount();
    }

    public String IGetCommentText() {
        return mNative.IGetCommentText();
    }

    public void ISheetInsertCommentText(String cszCommentText) {
        mNative.ISheetInsertCommentText(cszCommentText);
    }

    public void ISheetDeleteCommentText() {
        mNative.ISheetDeleteCommentText();
    }

    public void IGetNextCommentText() {
        mNative.IGetNextCommentText();
    }

    public void IGetPrevCommentText() {
        mNative.IGetPrevCommentText();
    }

    public void IGetFirstCommentText() {
        mNative.IGetFirstCommentText();
    }

    public void IGetLastCommentText() {
        mNative.IGetLastCommentText();
    }

    public void IGetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR hyperLink) {
        mNative.IGetSheetHyperLinkInfo(hyperLink);
    }

    public void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR info) {
        mNative.ISetHyperLinkInfo(info);
    }

    public void ISetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR info) {
        mNative.ISetSheetHyperLinkInfo(info);
    }

    public void ISheetHyperLinkRun() {
        mNative.ISheetHyperLinkRun();
    }

    public void ISheetRemoveHyperlink(short nSheetID) {
        mNative.ISheetRemoveHyperlink(nSheetID);
    }

    public int IGetCurrentSheetIndex() {
        return mNative.IGetCurrentSheetIndex();
    }

    public int IGetSheetCount() {
        return mNative.IGetSheetCount();
    }

    public String[] IGetSheetNameList(boolean bVisibleOnly, boolean bIncludeChartsheet) {
        // Both filters are forwarded; the returned array is the native's own.
        return mNative.IGetSheetNameList(bVisibleOnly, bIncludeChartsheet);
    }

    public void IGetSheetInfo(EV.SHEET_INFO sheetInfo, int nSheetIndex) {
        mNative.IGetSheetInfo(sheetInfo, nSheetIndex);
    }

    public void ISheetEdit(EV.SHEET_EDIT sheet_edit) {
        mNative.ISheetEdit(sheet_edit);
    }

    public void IGetSheetProtection(EV.SHEET_PROTECT_OPTION protectOption) {
        mNative.IGetSheetProtection(protectOption);
    }

    public void ISetSheetProtection(EV.SHEET_PROTECT_OPTION option) {
        mNative.ISetSheetProtection(option);
    }

    public void ISheetFixFrame(int nEventMode) {
        mNative.ISheetFixFrame(nEventMode);
    }

    public void ISheetCalculateNow(boolean bLatest) {
        mNative.ISheetCalculateNow(bLatest);
    }

    public void ISheetFunction(int keyID) {
        mNative.ISheetFunction(keyID);
    }

    public int ISheetGetColumnDefaultWidth() {
        return mNative.ISheetGetColumnDefaultWidth();
    }

    public void ISheetSetColumnDefaultWidth(int nSpare) {
        mNative.ISheetSetColumnDefaultWidth(nSpare);
    }

    public void ISheetGoToCell(String cszCell, boolean bMoveCaret) {
        mNative.ISheetGoToCell(cszCell, bMoveCaret);
    }

    public boolean ISheetIsWholeRows() {
        return mNative.ISheetIsWholeRows();
    }

    public boolean ISheetIsWholeCols() {
        return mNative.ISheetIsWholeCols();
    }

    public void ISheetInputField(int nRow, int nCol) {
        mNative.ISheetInputField(nRow, nCol);
    }

    public void ICharInput() {
        mNative.ICharInput();
    }

    public void ISheetFocus() {
        mNative.ISheetFocus();
    }

    public void ISheetSetAutoFormula(int eType) {
        mNative.ISheetSetAutoFormula(eType);
    }

    public void ISheetDrawFormulaRange(boolean bDraw, boolean bFromExternal) {
        mNative.ISheetDrawFormulaRange(bDraw, bFromExternal);
    }

    public void ISheetSetFormulaRangeColor(int[] RangeColorList) {
        mNative.ISheetSetFormulaRangeColor(RangeColorList);
    }

    public void ISheetDataValidationDropDownInput(String cszValue) {
        mNative.ISheetDataValidationDropDownInput(cszValue);
    }

    public boolean ISheetIsTextBox() {
        return mNative.ISheetIsTextBox();
    }

    public void ISheetSetTextboxEditMode(int eMode) {
        mNative.ISheetSetTextboxEditMode(eMode);
    }

    public int IGetSheetTextboxRectInfo(int[] rectInfo) {
        return mNative.IGetSheetTextboxRectInfo(rectInfo);
    }

    public void ISheetFilter() {
        mNative.ISheetFilter();
    }

    public boolean ISheetFilterIsRunning() {
        return mNative.ISheetFilterIsRunning();
    }

    public void ISetAutofilterButtonConfigurationEx(String[] buttonInfo) {
        mNative.ISetAutofilterButtonConfigurationEx(buttonInfo);
    }

    public void ISheetFilterCommand(int nColID, int enum_filter_kind_type, boolean bChecked, String[] NumberFilterItemlist, int textEnum_number_filter_type) {
        mNative.ISheetFilterCommand(nColID, enum_filter_kind_type, bChecked, NumberFilterItemlist, textEnum_number_filter_type);
    }

    public int IGetSortRange(EV.RANGE range, int nType) {
        // Fills the caller's RANGE for the given type and returns the native int.
        return mNative.IGetSortRange(range, nType);
    }

    public boolean ISheetGetSortKeyInfoExtend(EV.SORTING_INFO sortingInfo) {
        return mNative.ISheetGetSortKeyInfoExtend(sortingInfo);
    }

    public void ISheetSortExtend(EV.SORTING_INFO sorting_info) {
        mNative.ISheetSortExtend(sorting_info);
    }

    public void ISetSheetScreenFirstSelection() {
        mNative.ISetSheetScreenFirstSelection();
    }

    public int IGetCellType() {
        return mNative.IGetCellType();
    }

    public void ISheetFormat(EV.SHEET_FORMAT sheet_format) {
        mNative.ISheetFormat(sheet_format);
    }

    public void ICellStyle(int style) {
        mNative.ICellStyle(style);
    }

    public int IGetCellStyleInfo(EV.SHEET_CELL_STYLE cellStyle) {
        return mNative.IGetCellStyleInfo(cellStyle);
    }

    public void ISheetMerge(int nMode) {
        mNative.ISheetMerge(nMode);
    }

    public void ISheetSetRowColSize(int nSheetIndex, int nSize, int nSheetType) {
        mNative.ISheetSetRowColSize(nSheetIndex, nSize, nSheetType);
    }

    public void ISheetSetFitAuto(boolean bEdit) {
        mNative.ISheetSetFitAuto(bEdit);
    }

    public void ISheetInsertCell(int insert_row_col_value, int row_col_kind) {
        mNative.ISheetInsertCell(insert_row_col_value, row_col_kind);
    }

    public boolean IIsPossibleToDeleteRow() {
        return mNative.IIsPossibleToDeleteRow();
    }

    public void ISheetShowHideRowCol(int row_col_kind, int nShow, int nValueURL) {
        mNative.ISheetShowHideRowCol(row_col_kind, nShow, nValueURL);
    }

    public int IGetSheetDateFormatCodeCount(int nLocale, int nType) {
        // The count and the matching list for a locale and type come from two separate native
        // calls, as do the time-format pair below.
        return mNative.IGetSheetDateFormatCodeCount(nLocale, nType);
    }

    public String[] IGetSheetDateFormatCodeList(int nLocale, int nType) {
        return mNative.IGetSheetDateFormatCodeList(nLocale, nType);
    }

    public int IGetSheetTimeFormatCodeCount(int nLocale) {
        return mNative.IGetSheetTimeFormatCodeCount(nLocale);
    }

    public String[] IGetSheetTimeFormatCodeList(int nLocale) {
        return mNative.IGetSheetTimeFormatCodeList(nLocale);
    }

    public void ISetMasterLayoutFunc(int AddPage, int Layout, String FileName, boolean IsEdit, boolean IsSupportLayoutTemplate) {
        mNative.ISetMasterLayoutFunc(AddPage, Layout, FileName, IsEdit, IsSupportLayoutTemplate);
    }

    public int IInsertMasterPlaceholder(int nType) {
        return mNative.IInsertMasterPlaceholder(nType);
    }

    public boolean IIsUsedLayoutPage(int masterIndex, int layoutIndex) {
        return mNative.IIsUsedLayoutPage(masterIndex, layoutIndex);
    }

    public void ISetSlideHide(int page, boolean hide) {
        mNative.ISetSlideHide(page, hide);
    }

    public int IWriteMFile(long encoded_handle, byte[] source, int byteCount) {
        // The byte count is passed separately from the array.
        return mNative.IWriteMFile(encoded_handle, source, byteCount);
    }
}
