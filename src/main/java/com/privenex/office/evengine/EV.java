/*
 * Defines the value structs exchanged with the document engine as non-static inner classes of EV.
 * Every struct instance is therefore tied to an EV object and is built through one, as the get
 * methods here do. Most getters create their struct on the first call and return that same object
 * afterwards. getNewChartData, getNewSheetCF and getPdfBookmarkListItem return a fresh struct on
 * each call. Nested structs, Points and fixed-size arrays are built by field initializers together
 * with their owner; other arrays and strings start null. EDITOR_OBJECT_POINTARRAY decodes a flat
 * int record, taken from a native-order direct buffer or an int array, into its fields.
 */
package com.privenex.office.evengine;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;

/**
 * Data exchanged with the engine. The engine fills these structs as out-parameters and reads
 * them as in-parameters; EV keeps one instance of each struct that callers reuse.
 */
public class EV {
    /**
     * Public and null at first; only getOpen creates it, so code that reads the field before any
     * getOpen call sees null.
     */
    public OPEN open;
    /**
     * Created together with EV, unlike the private structs below, so these two results are never
     * null. Each is shared by everyone holding this EV and owns a PDF_ANNOT_ITEM created with it.
     */
    public PDFWIDGET_ANNOT_RESULT pdfwidgetAnnotResult = new PDFWIDGET_ANNOT_RESULT();
    public PDFLIST_WIDGET_ANNOT_RESULT pdflistWidgetAnnotResult = new PDFLIST_WIDGET_ANNOT_RESULT();

    /**
     * Each private struct field below starts null and is set by its getter on first use. Later
     * calls return the same object, so whatever one caller leaves in it is what the next caller
     * reads.
     */
    private ANIMATION_OBJECT mAnimationObject;
    private CARET_INFO mCaretInfoEvent;
    private CHART_BWP_CELL_EDIT_DATA mChartBwpCellEditData;
    private CHART_BWP_SET_VALUE mChartBwpSetValue;
    private CONFIG_INFO mConfigInfo;
    private EDITOR_OBJECT_POINTARRAY mEditorObjectPointArray;
    private FONT_ATT mFontAtt;
    private DRAW_GRADIENTCOLOR_INFO mGradientDrawInfo;
    private PAPER_INFO mPaperInfo;
    private PDF_ANNOT_ITEM mPdfAnnotationListItem;
    private PPT_SCROLLINFO_EDITOR mPptScrollinfoEditor;
    private PPTSLIDE_PAGE_LIST mPptslidePageList;
    private PRINT_INFO mPrintInfo;
    private RULERBAR_PAGE_INFO mRulerbarPgInfo;
    private SCREEN_INFO mScreenInfo;
    private SCROLLINFO_EDITOR mScrollInfoEditor;
    private SHAPE_EDIT mShapeEdit;
    private SHAPE_PROPERTY mShapeProperty;
    private SHAPE_QUICK_STYLE mShapeQuickStyleInfo;
    private SHEET_EDIT_C_F mSheetEditCF;
    private SHEET_EDIT_CFS_INFO mSheetEditCFSInfo;
    private SHEET_OUTLINE_GRP_RENDERING_DOT mSheetOutlineGrpRenderingDot;
    private SHEET_OUTLINE_GRP_RENDERING_FULL_LINE mSheetOutlineGrpRenderingFullLine;
    private SHEET_SCROLLINFO_EDITOR mSheetScrollInfo;
    private SLIDE_SHOW_SETTING mSlideShowSetting;
    private TABLE_INFO mTableInfo;
    private THUMBNAIL_DATA mThumbnailData;
    private TOUCH_INFO mTouchInfo;
    private WATERMARK mWatermark;
    private WORD_HDR_FTR_LABEL mWordHeaderFooterLabel;
    private WORD_REVIEWER_INFO mWordReviewerInfo;

    /**
     * Bitmap format for the engine's config code: 1 ALPHA_8, 3 RGB_565, 4 ARGB_4444, anything
     * else ARGB_8888 (the codes of Bitmap.Config in the platform's native layer).
     */
    public static Bitmap.Config getBitmapConfig(int config) {
        switch (config) {
            case 1:
                return Bitmap.Config.ALPHA_8;
            case 3:
                return Bitmap.Config.RGB_565;
            case 4:
                return Bitmap.Config.ARGB_4444;
            // Codes 0, 2 and any other unlisted value land here. Example: code 3 yields RGB_565,
            // while code 7 yields ARGB_8888 rather than an error.
            default:
                return Bitmap.Config.ARGB_8888;
        }
    }

    /**
     * The open parameters stay set after the open, so a secure open can be issued again.
     */
    public OPEN getOpen() {
        if (open == null)
            open = new OPEN();
        return open;
    }

    public ANIMATION_OBJECT getAnimationObject() {
        // The same create-once pattern holds for every getter down to getWordReviewerInfo, except
        // the three that build a new struct per call.
        if (mAnimationObject == null)
            mAnimationObject = new ANIMATION_OBJECT();
        return mAnimationObject;
    }

    public CARET_INFO getCaretInfoEvent() {
        if (mCaretInfoEvent == null)
            mCaretInfoEvent = new CARET_INFO();
        return mCaretInfoEvent;
    }

    public CHART_BWP_CELL_EDIT_DATA getChartBwpCellEditData() {
        if (mChartBwpCellEditData == null)
            mChartBwpCellEditData = new CHART_BWP_CELL_EDIT_DATA();
        return mChartBwpCellEditData;
    }

    public CHART_BWP_SET_VALUE getChartBwpSetValue() {
        if (mChartBwpSetValue == null)
            mChartBwpSetValue = new CHART_BWP_SET_VALUE();
        return mChartBwpSetValue;
    }

    public CONFIG_INFO getConfigInfo() {
        if (mConfigInfo == null)
            mConfigInfo = new CONFIG_INFO();
        return mConfigInfo;
    }

    public EDITOR_OBJECT_POINTARRAY getEditorObjectPointArray() {
        if (mEditorObjectPointArray == null)
            mEditorObjectPointArray = new EDITOR_OBJECT_POINTARRAY();
        return mEditorObjectPointArray;
    }

    public FONT_ATT getFontAtt() {
        if (mFontAtt == null)
            mFontAtt = new FONT_ATT();
        return mFontAtt;
    }

    public DRAW_GRADIENTCOLOR_INFO getGradientDrawInfo() {
        if (mGradientDrawInfo == null)
            mGradientDrawInfo = new DRAW_GRADIENTCOLOR_INFO();
        return mGradientDrawInfo;
    }

    /**
     * Returns a new CHART_DATA, with its own RANGE, on every call. A caller can keep it or pass it
     * on without another caller overwriting its values.
     */
    public CHART_DATA getNewChartData() {
        return new CHART_DATA();
    }

    /**
     * A new rule per call, whereas getSheetEditCF returns the one cached instance. Rules built
     * from this method never share state with each other.
     */
    public SHEET_EDIT_C_F getNewSheetCF() {
        return new SHEET_EDIT_C_F();
    }

    public PAPER_INFO getPaperInfo() {
        if (mPaperInfo == null)
            mPaperInfo = new PAPER_INFO();
        return mPaperInfo;
    }

    public PDF_ANNOT_ITEM getPdfAnnotationListItem() {
        if (mPdfAnnotationListItem == null)
            mPdfAnnotationListItem = new PDF_ANNOT_ITEM();
        return mPdfAnnotationListItem;
    }

    /**
     * A fresh item, with its own three-float color array, on every call, so items kept side by
     * side never alias one another.
     */
    public PDF_BOOKMARK_LIST_ITEM getPdfBookmarkListItem() {
        return new PDF_BOOKMARK_LIST_ITEM();
    }

    public PPT_SCROLLINFO_EDITOR getPptScrollinfoEditor() {
        if (mPptScrollinfoEditor == null)
            mPptScrollinfoEditor = new PPT_SCROLLINFO_EDITOR();
        return mPptScrollinfoEditor;
    }

    public PPTSLIDE_PAGE_LIST getPptslidePageList() {
        if (mPptslidePageList == null)
            mPptslidePageList = new PPTSLIDE_PAGE_LIST();
        return mPptslidePageList;
    }

    public PRINT_INFO getPrintInfo() {
        if (mPrintInfo == null)
            mPrintInfo = new PRINT_INFO();
        return mPrintInfo;
    }

    public RULERBAR_PAGE_INFO getRulerbarPgInfo() {
        if (mRulerbarPgInfo == null)
            mRulerbarPgInfo = new RULERBAR_PAGE_INFO();
        return mRulerbarPgInfo;
    }

    public SCREEN_INFO getScreenInfo() {
        if (mScreenInfo == null)
            mScreenInfo = new SCREEN_INFO();
        return mScreenInfo;
    }

    public SCROLLINFO_EDITOR getScrollInfoEditor() {
        if (mScrollInfoEditor == null)
            mScrollInfoEditor = new SCROLLINFO_EDITOR();
        return mScrollInfoEditor;
    }

    public SHAPE_EDIT getShapeEdit() {
        if (mShapeEdit == null)
            mShapeEdit = new SHAPE_EDIT();
        return mShapeEdit;
    }

    public SHAPE_PROPERTY getShapeProperty() {
        if (mShapeProperty == null)
            mShapeProperty = new SHAPE_PROPERTY();
        return mShapeProperty;
    }

    public SHAPE_QUICK_STYLE getShapeQuickStyleInfo() {
        if (mShapeQuickStyleInfo == null)
            mShapeQuickStyleInfo = new SHAPE_QUICK_STYLE();
        return mShapeQuickStyleInfo;
    }

    public SHEET_EDIT_C_F getSheetEditCF() {
        if (mSheetEditCF == null)
            mSheetEditCF = new SHEET_EDIT_C_F();
        return mSheetEditCF;
    }

    public SHEET_EDIT_CFS_INFO getSheetEditCFSInfo() {
        if (mSheetEditCFSInfo == null)
            mSheetEditCFSInfo = new SHEET_EDIT_CFS_INFO();
        return mSheetEditCFSInfo;
    }

    public SHEET_OUTLINE_GRP_RENDERING_DOT getSheetOutlineGrpRenderingDot() {
        if (mSheetOutlineGrpRenderingDot == null)
            mSheetOutlineGrpRenderingDot = new SHEET_OUTLINE_GRP_RENDERING_DOT();
        return mSheetOutlineGrpRenderingDot;
    }

    public SHEET_OUTLINE_GRP_RENDERING_FULL_LINE getSheetOutlineGrpRenderingFullLine() {
        if (mSheetOutlineGrpRenderingFullLine == null)
            mSheetOutlineGrpRenderingFullLine = new SHEET_OUTLINE_GRP_RENDERING_FULL_LINE();
        return mSheetOutlineGrpRenderingFullLine;
    }

    public SHEET_SCROLLINFO_EDITOR getSheetScrollInfo() {
        if (mSheetScrollInfo == null)
            mSheetScrollInfo = new SHEET_SCROLLINFO_EDITOR();
        return mSheetScrollInfo;
    }

    public SLIDE_SHOW_SETTING getSlideShowSetting() {
        if (mSlideShowSetting == null)
            mSlideShowSetting = new SLIDE_SHOW_SETTING();
        return mSlideShowSetting;
    }

    public TABLE_INFO getTableInfo() {
        if (mTableInfo == null)
            mTableInfo = new TABLE_INFO();
        return mTableInfo;
    }

    public THUMBNAIL_DATA getThumbnailData() {
        if (mThumbnailData == null)
            mThumbnailData = new THUMBNAIL_DATA();
        return mThumbnailData;
    }

    public TOUCH_INFO getTouchInfo() {
        if (mTouchInfo == null)
            mTouchInfo = new TOUCH_INFO();
        return mTouchInfo;
    }

    public WATERMARK getWatermark() {
        if (mWatermark == null)
            mWatermark = new WATERMARK();
        return mWatermark;
    }

    public WORD_HDR_FTR_LABEL getWordHeaderFooterLabel() {
        if (mWordHeaderFooterLabel == null)
            mWordHeaderFooterLabel = new WORD_HDR_FTR_LABEL();
        return mWordHeaderFooterLabel;
    }

    public WORD_REVIEWER_INFO getWordReviewerInfo() {
        if (mWordReviewerInfo == null)
            mWordReviewerInfo = new WORD_REVIEWER_INFO();
        return mWordReviewerInfo;
    }

    /**
     * Base of SLIDE_ANIMATION_INFO. Its COLOR_INFO is created with the struct, so nColorinfo is
     * non-null from construction.
     */
    public class ANIMATION_INFO {
        public int nAngle;
        public COLOR_INFO nColorinfo = new COLOR_INFO();
        public int nDelay;
        public int nDuration;
        public int nFrameID;
        public int nFrameType;
        public int nOrder;
        public int nPageNum;
        public int nPresetClass;
        public int nPresetID;
        public int nScaleX;
        public int nScaleY;
        public int nSubType;
        public int nTimingType;
        public int nTransparency;
    }

    /**
     * ptAnimationOrder starts null and nAnimationOrderCnt is a separate count.
     * EDITOR_OBJECT_POINTARRAY, by contrast, preallocates eleven order slots.
     */
    public class ANIMATION_OBJECT {
        public int nAnimationOrderCnt;
        public int nFrameId;
        public int[] ptAnimationOrder;
    }

    public class AUTO_CORRECTION_OPTION {
    }

    public class AUTO_TEXT_INFO {
    }

    public class BOOKMARK_INFO {
        public int nPage;
    }

    public class BOOKMARK_LABEL {
    }

    public class BOOK_CLIP {
    }

    /**
     * Each BULLET_TYPE is built with nine BULLET_ITEM_INFO entries already in place, none null, so
     * indexes 0 to 8 can be read without allocating.
     */
    public class BULLET_TYPE {
        public int nCurOutlineNumer;
        public BULLET_ITEM_INFO[] BulletItemInfo = newBulletItems();

        private static final int MAX_LEVEL = 9;

        /**
         * Runs from BulletItemInfo's field initializer, once per BULLET_TYPE, and fills every
         * slot.
         */
        private BULLET_ITEM_INFO[] newBulletItems() {
            BULLET_ITEM_INFO[] items = new BULLET_ITEM_INFO[MAX_LEVEL];
            for (int i = 0; i < items.length; i++)
                items[i] = new BULLET_ITEM_INFO();
            return items;
        }
    }

    public class BWPGRID {
    }

    public class BWP_CHART {
    }

    public class BWP_GRAP_ATTR_INFO {
        public int bReplacementAllowed;
        public int eObjectType;
        public int nShapeType;
    }

    public class BWP_OP_INFO {
        public int nCaretMode;
        public int nObjectType;
        public int nStatusOP;
        public int nStatusOPEx;
    }

    public class BWP_SPLITCELL_MAXNUM {
    }

    public class CARET_INFO {
        public int bCaret;
        public int nDirection;
        public int nFrameType;
        public int nHeight;
        public int nWidth;
        public int nX;
        public int nY;
    }

    public class CARET_MARKING_INFO {
    }

    public class CARET_POS {
        public int nColPos;
        public int nParaPos;
    }

    public class CELL_PROPERTY {
    }

    /**
     * The two colours are long while the other numeric fields are int, and bApply is a real
     * boolean.
     */
    public class CELL_PROPERTY_EX {
        public int nMask;
        public int nBorder;
        public int nLineStyle;
        public int nLineWidth;
        public long nLineColor;
        public int nFillMode;
        public long nFillColor;
        public int nFillPattern;
        public boolean bApply;
    }

    /**
     * None of the arrays is allocated by the struct; each starts null until assigned.
     */
    public class CHART_AXES {
        public int[] bAxesInfo;
        public char[] bExistAxes;
        public char bHasMinusValue;
        public char[] bScaleInfo;
        public double[] dLogBase;
        public int[] nAlignment;
        public int nChart;
        public int[] nUnitIndex;
    }

    public class CHART_AXES_LAYOUT_INFO {
    }

    public class CHART_AXISLAYOUT {
    }

    /**
     * The element type of CHART_BWP_SET_VALUE.pDataArray; szValue starts null.
     */
    public class CHART_BWP_CELL_EDIT_DATA {
        public int nCol;
        public int nRow;
        public String szValue;
    }

    /**
     * pDataArray starts null, and the struct has no count field beside it.
     */
    public class CHART_BWP_SET_VALUE {
        public CHART_BWP_CELL_EDIT_DATA[] pDataArray;
    }

    public class CHART_CATEGORY_FILTER_INFO {
    }

    /**
     * tChartData is created with the struct, so a CHART_CREATE_MODIFY always carries a CHART_DATA.
     */
    public class CHART_CREATE_MODIFY {
        public int nModifyFlag;
        public CHART_DATA tChartData = new CHART_DATA();
    }

    /**
     * tRange is allocated with the struct; szRange and the four title strings start null.
     */
    public class CHART_DATA {
        public int bExternData;
        public int bFrameBorder;
        public int bPlaceHolder;
        public int bPlotBorder;
        public int bPlotVisOnly;
        public int bSeriesInRows;
        public int bTitleOverlay;
        public int nLegend;
        public int nMainType;
        public int nStyleID;
        public int nSubType;
        public String szRange;
        public String szTitle;
        public String szXAxisTitle;
        public String szYAxisTitle;
        public RANGE tRange = new RANGE();
        public int nDimension;
        public int nBarType;
        public boolean bModify;

        /**
         * Sets only these nine fields, with nChartType stored in nMainType. szRange, tRange,
         * nSubType and the int flag fields keep whatever they held, so a reused struct carries
         * them over.
         */
        public void Set(int nChartType, String szTitle, String szXAxis, String szYAxis, int nLegend, int nDimension, int nBarType, int nStyleID, boolean bModify) {
            this.nMainType = nChartType;
            this.szTitle = szTitle;
            this.szXAxisTitle = szXAxis;
            this.szYAxisTitle = szYAxis;
            this.nLegend = nLegend;
            this.nDimension = nDimension;
            this.nBarType = nBarType;
            this.nStyleID = nStyleID;
            this.bModify = bModify;
        }
    }

    public class CHART_DATALABEL {
        public int bEnableNumFmt;
        public int nDecPlaces;
        public int nFlag;
        public int nLabelPos;
        public int nNegativeType;
        public int nSeperatePos;
        public int nShowOption;
    }

    public class CHART_ELEMENT_SELECTION {
    }

    public class CHART_ERRORBAR_DETAIL_INFO {
    }

    public class CHART_FONT {
        public String fName;
        public float fRatio;
    }

    public class CHART_RAW_DATA {
        public String strCellDataList;
    }

    public class CHART_RAW_DATA_SIZE {
        public int nLTCol;
        public int nLTRow;
        public int nRBCol;
        public int nRowCount;
    }

    public class CHART_SELECT {
    }

    public class CHART_SERIES_COUNT {
    }

    public class CHART_SERIES_FILTER_INFO {
    }

    public class CHART_STYLE {
    }

    /**
     * nChartStyleList starts null; nChartStyleCnt is held beside it.
     */
    public class CHART_STYLE_LIST_INFO {
        public int nChartStyleCnt;
        public int[] nChartStyleList;
    }

    public class CHART_TABLE {
    }

    public class CHART_TITLE {
        public int nModifyMask;
        public String szTitle;
        public String szXTitle;
        public String szYTitle;
    }

    public class CLBSHEET_SELECTION {
    }

    public class CLB_DEBUG_INFO {
    }

    public class COLLABORATION_AUTHORITYINFO {
    }

    public class COLLABORATION_CARETINFO {
    }

    public class COLLABORATION_CHANGE_PAGEINFO {
    }

    public class COLLABORATION_CONTENT {
    }

    public class COLLABORATION_COWORKER {
    }

    /**
     * nColor is a long while nThemePaletteIndex is an int. Every struct in EV that embeds a
     * COLOR_INFO creates it in its field initializer, so nested colour access needs no null check.
     */
    public class COLOR_INFO {
        public int bAutoColor;
        public boolean bNoColor;
        public long nColor;
        public int nThemePaletteIndex;
    }

    public class COLUMN_WIDTH {
    }

    public class CONFIG_INFO {
        public int nCurCenterPage;
        public int nCurPage;
        public int nMaxZoom;
        public int nMinZoom;
        public int nTotalPages;
        public int nZoomRatio;
    }

    public class CURRENT_CHAR_POS_INFO {
    }

    public class CUSTOM_THEME_COLOR_THUMBNAIL {
    }

    public class ConCurInfo {
    }

    public class DRAW_CELLLINE {
    }

    /**
     * The four colours are long; the two flags are booleans.
     */
    public class DRAW_GRADIENTCOLOR_INFO {
        public boolean bBright;
        public boolean bSupport;
        public long lColor1;
        public long lColor2;
        public long lColor3;
        public long lSelectedColor;
    }

    public class DROPCAPINFO {
    }

    public class DUALVIEW_POS {
        public int nPosX;
        public int nPosY;
    }

    /**
     * nDataType is a short; the three strings start null.
     */
    public class EDIT {
        public int nClipBoard;
        public short nDataType;
        public int nPrimaryKey;
        public int nResultType;
        public int nRetMode;
        public String pHTML;
        public String pImagePath;
        public String pText;
    }

    /**
     * Holds one selection's geometry, decoded by read from a flat int record. Every array is
     * preallocated at its maximum size. read fills the first count entries of each list and zeroes
     * the rest, so points from an earlier selection never linger past the new counts.
     */
    public class EDITOR_OBJECT_POINTARRAY {
        public int nMultiObj;
        /**
         * Allocated once and refilled in place by each read, so a reference to it stays valid
         * across parses.
         */
        public EDIT_OBJECT_RANGE ptObjRange = new EDIT_OBJECT_RANGE();
        public int nObjPointCnt;
        /**
         * nObjPointCnt, set just above by read, says how many leading entries of these 20 slots
         * are valid.
         */
        public EDIT_OBJECT_POINT[] ptObjPoint = newPoints(MAX_OBJECT_POINT);
        public int nConnectionPointCnt;
        public EDIT_OBJECT_POINT[] ptConnectionPoint = newPoints(MAX_CONNECTION_POINT);
        public int ptAdjustHandleCnt;
        public EDIT_OBJECT_POINT[] ptAdjustHandle = newPoints(MAX_ADJUST_HANDLE);
        public int nSmartGuidesCnt;
        /**
         * Twenty guides, all allocated; nSmartGuidesCnt gives the valid prefix.
         */
        public SMART_GUIDE[] ptSmartGuidesType = newSmartGuides();
        public int nAnimationCount;
        public int nAnimationOrderCnt;
        /**
         * Eleven slots; nAnimationOrderCnt gives how many hold values.
         */
        public int[] ptAnimationOrder = new int[MAX_ANIMATION_ORDER];

        /**
         * Every Point here is created with the range, so read can set coordinates in place without
         * allocating.
         */
        public class EDIT_OBJECT_RANGE {
            public GRAP_ATT GrapAtt = new GRAP_ATT();
            public int bClipEnabled;
            public int bGroupEnabled;
            public int bPureImage;
            public int bRotationEnabled;
            public int eEditing;
            public int endMarkDirection;
            public Point endPoint = new Point();
            public int nEditingAngle;
            public int nFrameID;
            public int nIsLineEndPointLock;
            public int nIsLineStartPointLock;
            public int nMarkingRectCount;
            public int nObjectEditInfo;
            public int nObjectType;
            public int nRotateAngle;
            public Point ptClipEnd = new Point();
            public Point ptClipStart = new Point();
            public Point ptEditingEnd = new Point();
            public Point ptEditingStart = new Point();
            public Point sObjectSize = new Point();
            public int startMarkDirection;
            public Point startPoint = new Point();
            public Point startPointFromPage = new Point();
        }

        /**
         * Eleven int flags, read in declaration order at the end of the range block.
         */
        public class GRAP_ATT {
            public int isDML;
            public int isSupport3D;
            public int is2007DocxVML;
            public int isSupport3DBevel;
            public int is3D;
            public int is3DBevel;
            public int isSupportBgFillStyle;
            public int isSupportArtisticEffects;
            public int isSupportPerspectiveShadowForPPT;
            public int isSupportTxt3DRotate;
            public int isODTFrame;
        }

        /**
         * One entry of an object, connection or adjust-handle list: a type and a point, three ints
         * in the record.
         */
        public class EDIT_OBJECT_POINT {
            public int nObjectType;
            public Point point = new Point();
        }

        /**
         * One smart guide: a type and two points, five ints in the record.
         */
        public class SMART_GUIDE {
            public int nSmartGuideType;
            public Point startPoint = new Point();
            public Point endPoint = new Point();
        }

        /**
         * These caps bound both the preallocated arrays and the counts read. A count above a cap
         * is cut down to it.
         */
        private static final int MAX_OBJECT_POINT = 20;
        private static final int MAX_CONNECTION_POINT = 20;
        private static final int MAX_ADJUST_HANDLE = 10;
        private static final int MAX_SMART_GUIDE = 20;
        private static final int MAX_ANIMATION_ORDER = 11;
        /**
         * Each buffer holds 1024 ints (4096 bytes). The fullest record read can consume is 310
         * ints: 43 for nMultiObj and the range, 61 each for the object and connection lists, 31
         * for adjust handles, 101 for smart guides, 1 for nAnimationCount and 12 for the animation
         * orders.
         */
        private static final int MAX_BUFFER_INTS = 1024;

        /**
         * One buffer per object index, grown on demand and kept for reuse. The buffers are direct
         * and in native byte order, so native code can write them in place.
         */
        private final ArrayList<IntBuffer> mPointBuffers = new ArrayList<IntBuffer>();

        /**
         * Direct buffer the engine writes the point array of object a_index into (0 is the current
         * selection, which parseObjectPoint reads back).
         */
        public IntBuffer GetObjectPointBuffer(int a_index) {
            // A negative index returns null and allocates nothing.
            if (a_index < 0)
                return null;
            // Fills every gap up to the requested index. Example: asking for index 3 on an empty
            // list allocates buffers 0, 1, 2 and 3.
            while (mPointBuffers.size() <= a_index)
                mPointBuffers.add(ByteBuffer.allocateDirect(MAX_BUFFER_INTS * 4).order(ByteOrder.nativeOrder()).asIntBuffer());
            IntBuffer buffer = mPointBuffers.get(a_index);
            // clear only resets the position to 0 and the limit to the capacity. The ints already
            // in the buffer stay until something overwrites them.
            buffer.clear();
            return buffer;
        }

        /**
         * Reads the point array the engine wrote into the buffer of object 0.
         */
        public EDITOR_OBJECT_POINTARRAY parseObjectPoint() {
            // Fetching the buffer resets its limit to the full 1024 ints, so read is bounded by
            // the counts inside the record, not by how many ints were written.
            IntBuffer buffer = GetObjectPointBuffer(0);
            buffer.rewind();
            read(buffer);
            return this;
        }

        /**
         * Reads a point array passed by the engine.
         */
        public EDITOR_OBJECT_POINTARRAY setValue(int[] values) {
            // The wrapped buffer's limit is the array length, so a short array leaves the fields
            // after it at 0 through next. Example: a one-element array sets nMultiObj and zeroes
            // everything else, including every count.
            read(IntBuffer.wrap(values));
            return this;
        }

        /*
         * Layout (ints): nMultiObj, the range (nObjectType, nObjectEditInfo, nFrameID, startPoint,
         * endPoint, startPointFromPage, sObjectSize, eEditing, ptEditingStart, ptEditingEnd,
         * nEditingAngle, nRotateAngle, bClipEnabled, ptClipStart, ptClipEnd, bGroupEnabled,
         * bPureImage, bRotationEnabled, nIsLineStartPointLock, nIsLineEndPointLock,
         * nMarkingRectCount, startMarkDirection, endMarkDirection, the 11 GrapAtt flags), then
         * counted lists: object points, connection points and adjust handles (type, x, y each),
         * smart guides (type, start x, y, end x, y), nAnimationCount and the animation orders.
         * A point is x, y. Missing trailing values read as 0; counts are capped at the array sizes.
         */
        private void read(IntBuffer src) {
            // The field order must match the record exactly. Reading one field too many or too few
            // shifts every later value.
            nMultiObj = next(src);
            EDIT_OBJECT_RANGE r = ptObjRange;
            r.nObjectType = next(src);
            r.nObjectEditInfo = next(src);
            r.nFrameID = next(src);
            nextPoint(src, r.startPoint);
            nextPoint(src, r.endPoint);
            nextPoint(src, r.startPointFromPage);
            nextPoint(src, r.sObjectSize);
            r.eEditing = next(src);
            nextPoint(src, r.ptEditingStart);
            nextPoint(src, r.ptEditingEnd);
            r.nEditingAngle = next(src);
            r.nRotateAngle = next(src);
            r.bClipEnabled = next(src);
            nextPoint(src, r.ptClipStart);
            nextPoint(src, r.ptClipEnd);
            r.bGroupEnabled = next(src);
            r.bPureImage = next(src);
            r.bRotationEnabled = next(src);
            r.nIsLineStartPointLock = next(src);
            r.nIsLineEndPointLock = next(src);
            r.nMarkingRectCount = next(src);
            r.startMarkDirection = next(src);
            r.endMarkDirection = next(src);
            GRAP_ATT g = r.GrapAtt;
            g.isDML = next(src);
            g.isSupport3D = next(src);
            g.is2007DocxVML = next(src);
            g.isSupport3DBevel = next(src);
            g.is3D = next(src);
            g.is3DBevel = next(src);
            g.isSupportBgFillStyle = next(src);
            g.isSupportArtisticEffects = next(src);
            g.isSupportPerspectiveShadowForPPT = next(src);
            g.isSupportTxt3DRotate = next(src);
            g.isODTFrame = next(src);

            // Each list is a count followed by that many (type, x, y) triples. Only the capped
            // number of triples is consumed: for ptObjPoint, a count of 25 reads 20 triples, and
            // the following int is taken as the connection-point count.
            nObjPointCnt = nextPoints(src, ptObjPoint);
            nConnectionPointCnt = nextPoints(src, ptConnectionPoint);
            ptAdjustHandleCnt = nextPoints(src, ptAdjustHandle);

            // Smart guides take five ints each: the type, then the start and end points.
            nSmartGuidesCnt = Math.min(next(src), ptSmartGuidesType.length);
            for (int i = 0; i < ptSmartGuidesType.length; i++) {
                SMART_GUIDE guide = ptSmartGuidesType[i];
                if (i < nSmartGuidesCnt) {
                    guide.nSmartGuideType = next(src);
                    nextPoint(src, guide.startPoint);
                    nextPoint(src, guide.endPoint);
                } else {
                    guide.nSmartGuideType = 0;
                    guide.startPoint.set(0, 0);
                    guide.endPoint.set(0, 0);
                }
            }

            // Stored as read, with no cap; no array depends on it.
            nAnimationCount = next(src);
            // Capped at eleven. Example: a count of 3 reads three ints into slots 0 to 2 and
            // zeroes slots 3 to 10.
            nAnimationOrderCnt = Math.min(next(src), ptAnimationOrder.length);
            for (int i = 0; i < ptAnimationOrder.length; i++)
                ptAnimationOrder[i] = i < nAnimationOrderCnt ? next(src) : 0;
        }

        private int next(IntBuffer src) {
            // Past the limit this yields 0 instead of throwing BufferUnderflowException, which is
            // how a short record leaves its trailing fields at 0.
            return src.hasRemaining() ? src.get() : 0;
        }

        private void nextPoint(IntBuffer src, Point point) {
            // x is read before y, matching the record's x, y order.
            int x = next(src);
            point.set(x, next(src));
        }

        /**
         * Example: a count of 2 reads six ints (type, x, y twice), zeroes slots 2 to 19 and
         * returns 2. A negative count zeroes every slot and returns 0.
         */
        private int nextPoints(IntBuffer src, EDIT_OBJECT_POINT[] points) {
            int count = Math.min(next(src), points.length);
            for (int i = 0; i < points.length; i++) {
                if (i < count) {
                    points[i].nObjectType = next(src);
                    nextPoint(src, points[i].point);
                } else {
                    points[i].nObjectType = 0;
                    points[i].point.set(0, 0);
                }
            }
            return Math.max(count, 0);
        }

        /**
         * Every slot is filled, so read never meets a null entry.
         */
        private EDIT_OBJECT_POINT[] newPoints(int size) {
            EDIT_OBJECT_POINT[] points = new EDIT_OBJECT_POINT[size];
            for (int i = 0; i < size; i++)
                points[i] = new EDIT_OBJECT_POINT();
            return points;
        }

        private SMART_GUIDE[] newSmartGuides() {
            SMART_GUIDE[] guides = new SMART_GUIDE[MAX_SMART_GUIDE];
            for (int i = 0; i < guides.length; i++)
                guides[i] = new SMART_GUIDE();
            return guides;
        }
    }

    public class ENCLOSE_CHAR_INFO {
    }

    public class FIELD_FORMULA_CMD {
    }

    public class FIT_TEXT_DATA {
    }

    /**
     * The three COLOR_INFO values are created with the struct; the font name strings start null.
     */
    public class FONT_ATT {
        public float fTextVerticalPos;
        public int nEmphasisType;
        public int nMaskFontAtt;
        public int nMaskFontAttEx;
        public COLOR_INFO stBColor = new COLOR_INFO();
        public String szEngFontName;
        public float fFSize;
        public int nFColor;
        public int nFontAtt;
        public short nHeight;
        public int nUNum;
        public short nWidth;
        public COLOR_INFO stFColor = new COLOR_INFO();
        public COLOR_INFO stUColor = new COLOR_INFO();
        public String szFontName;
        public int nFScale;
        public float fSpacing;

        /**
         * The int size is stored in the float fFSize, so no fractional size comes in this way.
         * Only nColor of each COLOR_INFO is set. nFColor, nHeight, nWidth, szEngFontName and the
         * other COLOR_INFO fields keep their earlier values.
         */
        public void Set(String szFontName, int nFontSize, int nUNum, int nMaskFontAtt, int nFontAtt, long nFColor, long nBColor, long nUColor, int nMaskFontAttEx, int nEmphasisType, int nFScale, float fSpacing, float fTextVerticalPos) {
            this.szFontName = szFontName;
            this.fFSize = nFontSize;
            this.nUNum = nUNum;
            this.nMaskFontAtt = nMaskFontAtt;
            this.nFontAtt = nFontAtt;
            this.stFColor.nColor = nFColor;
            this.stBColor.nColor = nBColor;
            this.stUColor.nColor = nUColor;
            this.nMaskFontAttEx = nMaskFontAttEx;
            this.nEmphasisType = nEmphasisType;
            this.nFScale = nFScale;
            this.fSpacing = fSpacing;
            this.fTextVerticalPos = fTextVerticalPos;
        }
    }

    /**
     * fontAtt is created with the struct, so it is never null from construction.
     */
    public class FONT_INFO {
        public boolean bUndo;
        public FONT_ATT fontAtt = new FONT_ATT();
    }

    public class FONT_LIST {
        public int length;
        public String strFontName;
    }

    public class FORMAT_INFO {
        public int bBold;
        public int bItalic;
        public int bStrikeout;
        public int wHorizontalAlignment;
        public int wVerticalAlignment;
    }

    public class FRAME_DETECTION_AREA {
        public double m_dDeviceDIP;
        public int m_nAdjustHandleDetectionMargin;
        public int m_nCtrlBoxMargin;
        public int m_nFrameDetectionMargin;
        public int m_nRotCtrlBoxHeight;
        public int m_nSheetDetectionMargin;
        public int m_nVMLShapeHandlePosMargin;
    }

    public class GESTURE_EVENT {
    }

    public class GUIDES_INFO {
        public boolean bSmartGuides;
    }

    /**
     * nBorderWidth is a float; both COLOR_INFO values are created with the struct.
     */
    public class GUI_BORDER_EVENT {
        public int bBorderOutlineEnabled;
        public COLOR_INFO nBorderLeftColor = new COLOR_INFO();
        public int nBorderMask;
        public int nBorderStyle;
        public float nBorderWidth;
        public COLOR_INFO nCellColor = new COLOR_INFO();
        public int nColorMask;
    }

    public class GUI_SHEET_CHART_DATATABLEINFO_EVENT {
    }

    public class GUI_SHEET_CHART_EVENT {
    }

    public class HEADER_FOOTER {
    }

    public class HEADER_FOOTER_EDIT {
        public int nAction;
        public int nType;
        public int nFlag;
    }

    public class HEADER_FOOTER_NAVIGATION {
        public int nNavigation;
    }

    public class HEADER_FOOTER_OPTION {
        public int nPageNum;
        public boolean bFooterLinkedToPreviousSection;
        public boolean bHeaderLinkedToPreviousSection;
        public boolean bOptionDifferentFirstPage;
        public boolean bOptionDifferentOddEvenPage;
    }

    public class HEADER_FOOTER_POSITION {
    }

    public class HEADER_FOOTER_TEMPLATE {
        public int nTemplate;
    }

    public class HYPER_LINK_EDITOR {
        public String szHyperText;
        public String szHyperCell;
        public boolean bAutoHyper;
        public int nSheet;
        public boolean bUse;
        public int nLinkType;
        public int nPageNum;
        public String szHyperLink;
    }

    public class INVALID_DRAW_INFO {
    }

    public class LOCALE {
    }

    public class LOCALE_FONTMAP_LIST {
    }

    public class LOWVISIONBOOKMARK_INFO {
    }

    public class MANAGER_PPT_SIZE {
    }

    public class MEDIA_INFO {
        public boolean bLoop;
    }

    public class MEMO_CMD_DATA {
        public int nMemoId;
        public String szText;
        public String szAuthor;
        public String szDate;
        public int nPageNum;
        public boolean bShow;
    }

    public class MOUSE_HOVERING_RESULT {
    }

    public class MULTILEVEL_INFO {
    }

    /**
     * Carries every field of OPEN plus nTemplate, bOption and nOption1 to nOption3. It is a
     * separate class, not a subclass of OPEN.
     */
    public class NEW_DOC {
        public String szFilePath;
        public int nWidth;
        public int nHeight;
        public int nOpenFlag;
        public int nTemplate;
        public int nLocale;
        public int nOrientation;
        public String szTempPath;
        public String szBookMarkPath;
        public boolean bOption;
        public int nOption1;
        public int nOption2;
        public int nOption3;
    }

    public class OBJECT_LISTS {
    }

    public class OBJECT_SHOWHIDE {
    }

    /**
     * The instance from getOpen is reused across opens, so any field not set again before a later
     * open keeps its earlier value.
     */
    public class OPEN {
        public String szFilePath;
        public int nWidth;
        public int nHeight;
        public int nOpenFlag;
        public int nLocale;
        public int nOrientation;
        public String szTempPath;
        public String szBookMarkPath;
    }

    /**
     * Holds open and write passwords and two embedded-font booleans, but no width, height, locale
     * or orientation, unlike OPEN.
     */
    public class OPEN_EX {
        public String szFilePath;
        public String szOpenPassword;
        public String szWritePassword;
        public int nOpenFlag;
        public String szTempPath;
        public boolean bEmbedFontReadOnly;
        public boolean bEmbedFontIgnore;
    }

    public class OUTLINEMODE_LAYOUT_INFO {
    }

    public class PAGE_DISPLAY_INFO {
        public int nPageFooterBoundaryHeight;
        public int nPageHeaderBoundaryHeight;
        public int nPageHeight;
        public int nPageNum;
        public int nPageWidth;
        public int nScreenPagePosX;
        public int nScreenPagePosY;

        /**
         * Entries the engine did not fill keep a zero page size.
         */
        public boolean isValidInfo() {
            // Both sides must be positive. Example: 595 x 0 gives false, and so does a negative
            // width.
            return nPageWidth > 0 && nPageHeight > 0;
        }
    }

    public class PAPER_INFO {
        public boolean bEqualWidth;
        public int eColumnLineStyle;
        public int eColumnType;
        public int eMenuType;
        public int ePaperApply;
        public int ePaperMargin;
        public int nBottom;
        public int nColNum;
        public int nColumnLineColor;
        public int nColumnLineThickness;
        public int nLeft;
        public int nPageDirection;
        public int nPaperMask;
        public int nPaperSize;
        public int nPaperWidth;
        public int nRight;
        public int nTop;
        /**
         * Both column arrays have MAX_COLUMN (45) slots, allocated with the struct.
         */
        public int[] nColSpace = new int[MAX_COLUMN];
        public int[] nColWid = new int[MAX_COLUMN];

        private static final int MAX_COLUMN = 45;
    }

    public class PAPER_LAYOUT_PRESET {
    }

    public class PAPER_LAYOUT_THUMBNAIL {
    }

    public class PARAASIAN_INFO {
    }

    public class PARAATT_INFO {
        public int a_Bidi;
        public int a_FirstLineType;
        public int a_Flow;
        public int a_HAlign;
        public int a_LineSpace;
        public double a_LineSpaceValue;
        public int a_MaskAtt;
        public int a_ParaBottomValue;
        public int a_ParaTopValue;
        public int a_RightMarginValue;
        public int a_Undo;
        public int a_VAlign;
        public double a_LeftMargineValue;
        public double a_FirstLineValue;
    }

    public class PARATAB_INFO {
    }

    /**
     * sAnnot is created with the struct, so the shared pdflistWidgetAnnotResult always has an item
     * to fill.
     */
    public class PDFLIST_WIDGET_ANNOT_RESULT {
        public PDF_ANNOT_ITEM sAnnot = new PDF_ANNOT_ITEM();
        public int nCount;
        public int nCurIdx;
        public boolean bDropDown;
    }

    /**
     * sAnnot is created with the struct, like the list result's.
     */
    public class PDFWIDGET_ANNOT_RESULT {
        public int nResult;
        public PDF_ANNOT_ITEM sAnnot = new PDF_ANNOT_ITEM();
    }

    public class PDF_ANNOT_ITEM implements Cloneable {
        public float bottom;
        public int color;
        public int fillColor;
        public boolean formTextMultiLine;
        public float left;
        public int nEditTextType;
        public int nEditTextType_ex;
        public int nIndex;
        public int nPageNum;
        public int nPosX;
        public int nPosY;
        public int nSubType;
        public float nThickness;
        public int nType;
        public long pAnnot;
        public String pText;
        public float right;
        public int style;
        public String szContents;
        public float top;
        public int time;
        public String szAuthor;
        public String szSubject;
        public float opacity;

        /** A copy of every field, for a holder the engine must not refill. */
        @Override
        public PDF_ANNOT_ITEM clone() {
            try {
                // Object.clone copies field by field. Every field is a primitive or an immutable
                // String, so changing the copy never changes the original.
                return (PDF_ANNOT_ITEM) super.clone();
            } catch (CloneNotSupportedException e) {
                // Cannot happen while the class implements Cloneable; the AssertionError marks
                // that impossible state.
                throw new AssertionError(e);
            }
        }
    }

    public class PDF_BOOKMARK_LIST_ITEM {
        public int BookmarkType;
        public int font_style;
        public boolean HasKids;
        public long item;
        public int left;
        public int nPageNum;
        public int nTitleLen;
        public int nURLLen;
        public String szTitle;
        public String szURL;
        public int top;
        /**
         * Three floats, allocated with each item.
         */
        public float[] color = new float[3];
    }

    public class PGNUM_FORMAT_INFO {
    }

    public class PHOTO_ALBUM_PICTURE {
    }

    public class PIVOT_PAGE_FILTER {
    }

    public class PIVOT_TABLE_CREATE {
    }

    public class PIVOT_TABLE_FIELD_LIST {
    }

    public class PIVOT_TABLE_FILTER_DATA_LIST_INFO {
    }

    /**
     * All four Points are created with the struct.
     */
    public class POINT_INFO {
        public Point endPoint = new Point();
        public int nObjectType;
        public Point ptEditingEnd = new Point();
        public Point ptEditingStart = new Point();
        public Point startPoint = new Point();
        public int nEditingAngle;
        public int nRotateAngle;
        public int bRotationEnabled;
    }

    public class PPTSELECTED_INDEX {
    }

    public class PPTSLIDE_INSDEL {
        public int nPage;
        public int nOption;
        public int nMasterIndex;
        public int nLayoutIndex;
        /**
         * tPageList is created with the struct.
         */
        public PPTSLIDE_PAGE_LIST tPageList = new PPTSLIDE_PAGE_LIST();
    }

    public class PPTSLIDE_PAGE_IMAGE {
        public int nWidth;
        public int nHeight;
        public float fQuality;
        public int nPage;
        public int nDualViewWidth;
        public int nDualViewHeight;
        public int nPreview;
        public boolean bExternalGL;
    }

    public class PPTSLIDE_PAGE_LIST {
    }

    public class PPTSLIDE_SHOW_PRACTICE_MODE_TYPE {
    }

    public class PPTTEXT_BOX_COLUMN {
    }

    /**
     * Carries only the vertical position and height, where SCROLLINFO_EDITOR also has the
     * horizontal ones.
     */
    public class PPT_SCROLLINFO_EDITOR {
        public int nCurPosY;
        public int nHeight;
    }

    public class PRINT_INFO {
        public boolean bShowBorder;
        public boolean bWithDraw;
        public int nEndPage;
        public int nMargin;
        public int nPaperSize;
        public int nPrintOptions;
        public int nPrintRes;
        public int nStartPage;
        public String szFilePath;
        public String szOutputFilename;
        public String szOutputPath;
        public String szPageBoundary;
    }

    public class PROPERTIES {
        public int byPageEdgeWidth;
        public int dwBgColor;
        public int dwEdgeColor;
        public int dwOutlineColor;
        public int nMakeThumbnailPages;
    }

    public class PROTECTED_RANGES {
    }

    /**
     * One struct holds both row/column indexes and left/top/right/bottom values. Several structs
     * embed it, each creating its own.
     */
    public class RANGE {
        public int nCol1;
        public int nCol2;
        public int nRow1;
        public int nRow2;
        public int nLeft;
        public int nTop;
        public int nRight;
        public int nBottom;
    }

    public class RANGE_COPY_STATE {
    }

    public class REF_NOTE {
    }

    public class ROTATION3D_VALUE_INFO {
    }

    public class RULERBAR_PAGE_INFO {
        public int nPageLeftLogical;
        public int nPageRightLogical;
        public int nPageRightPos;
        public int nReturn;
        public int nTextLeftPos;
        public int nTextRightPos;
    }

    public class RULERBAR_VERTICAL {
    }

    public class SAVE_EVENT {
        public String szFilePath;
        public int nSaveOption;
        public int nPageCount;
        public int[] nPageList;
        public int nExportType;
    }

    public class SCREEN_INFO {
        public int nHeight;
        public int nWidth;
        public int nX;
        public int nY;
    }

    /**
     * QuickScrollView reads nCurPosY and nHeight of the instance the engine returns, to place its
     * thumb and to compute a drag's scroll distance.
     */
    public class SCROLLINFO_EDITOR {
        public int nCurPosX;
        public int nCurPosY;
        public int nHeight;
        public int nWidth;
    }

    public class SECTION_INFO {
        public int nPageNum;
        public boolean bSectionEvenPage;
        public boolean bSectionFirstPage;
        public boolean bSectionOddPage;
        public int nSectionNum;
        public int nTotalSectionNum;
    }

    public class SEEK_LIST {
        public String szText;
        public int nStart;
        public int nEnd;
        public boolean bMatchWhole;
        public boolean bMatchCase;
        public boolean bHalfFullWidth;
    }

    public class SET_TEXTBOX_LAYOUT {
    }

    public class SET_ZOOM {
        public int nZoomRatio;
        public int nReserved1;
        public int nReserved2;
        public int nReserved3;
        public int nReserved4;
        public int nGestureState;
        public int nReserved5;
        public int bUseFocus;
        public int nFocusX;
        public int nFocusY;
    }

    /**
     * Both COLOR_INFO values are created with the struct.
     */
    public class SHAPE_3D_FORMAT {
        public int nBackDepth;
        public int nBevelBottomHeight;
        public int nBevelBottomType;
        public int nBevelBottomWidth;
        public int nBevelTopHeight;
        public int nBevelTopType;
        public int nBevelTopWidth;
        public COLOR_INFO nContourColor = new COLOR_INFO();
        public int nContourSize;
        public COLOR_INFO nDepthColor = new COLOR_INFO();
        public int nSurfaceAngle;
        public int nSurfaceLight;
        public int nSurfaceMaterial;
    }

    public class SHAPE_3D_ROTATION {
        public int n3DCameraType;
        public int nObjectPos;
        public int nPerspectiveAngle;
        public int nPreset;
        public int nXRotation;
        public int nYRotation;
        public int nZRotation;
    }

    public class SHAPE_ARTISTIC_EFFECT {
    }

    public class SHAPE_CROPPING {
    }

    /**
     * The same type as SHAPE_PROPERTY.shapeEditInfo, but getShapeEdit's cached instance is a
     * different object from any SHAPE_PROPERTY's.
     */
    public class SHAPE_EDIT {
        public int nEditShapeSelector;
        public int nShapeID;
    }

    public class SHAPE_EFFECT {
    }

    /**
     * Both the gradient and the picture structs are created here, so a SHAPE_FILL reaches a full
     * chain down to its texture detail and tiling.
     */
    public class SHAPE_FILL {
        public int nFillSelector;
        public COLOR_INFO nSolidColor = new COLOR_INFO();
        public int nSolidTransparency;
        public SHAPE_GRADIENT stGradientFill = new SHAPE_GRADIENT();
        public SHAPE_PICTURE stPictureFill = new SHAPE_PICTURE();
    }

    /**
     * pBitmapData and szPictureFilePath start null.
     */
    public class SHAPE_FILL_PICTURE_TEXTURE_DETAIL {
        public int nPictureTextureSelector;
        public int nPictureTextureType;
        public Bitmap pBitmapData;
        public String szPictureFilePath;
    }

    public class SHAPE_GLOW {
        public int fTransparency;
        public COLOR_INFO nColor = new COLOR_INFO();
        public int nPreset;
        public float nSize;
    }

    public class SHAPE_GRADIENT {
        public int fGradientAngle;
        public int nGradientDirection;
        public int nGradientStopNumbers;
        public int nGradientType;
        public int nPreset;
        public int nGBlur;
        public int nGBlurCenter;
        public int nXOffset;
        public int nYOffset;
        /**
         * Ten stops, all allocated; nGradientStopNumbers is a separate field.
         */
        public SHAPE_GRADIENT_STOP[] stGradientStop = newGradientStops();

        private static final int MAX_GRADIENT_STOP = 10;

        /**
         * Runs from stGradientStop's field initializer, so each SHAPE_GRADIENT owns ten non-null
         * stops.
         */
        private SHAPE_GRADIENT_STOP[] newGradientStops() {
            SHAPE_GRADIENT_STOP[] stops = new SHAPE_GRADIENT_STOP[MAX_GRADIENT_STOP];
            for (int i = 0; i < stops.length; i++)
                stops[i] = new SHAPE_GRADIENT_STOP();
            return stops;
        }
    }

    public class SHAPE_GRADIENT_STOP {
        public COLOR_INFO nGradientStopColor = new COLOR_INFO();
        public int nGradientStopLocation;
        public int nGradientStopTranparency;
    }

    public class SHAPE_LINE_COLOR {
        public int nLineColorSelector;
        public COLOR_INFO nSolidColor = new COLOR_INFO();
        public int nSolidTransparency;
    }

    public class SHAPE_LINE_STYLE {
        public int nCapType;
        public int nCompoundType;
        public int nDashType;
        public int nJoinType;
        public int nWidth;
        /**
         * stArrow is created with the struct.
         */
        public SHAPE_ARROW stArrow = new SHAPE_ARROW();
    }

    public class SHAPE_LOCATION {
    }

    public class SHAPE_PICTURE {
        public boolean bPictureAsTile;
        public boolean bPictureRotateWithShape;
        public SHAPE_FILL_PICTURE_TEXTURE_DETAIL stPictureTextureDetail = new SHAPE_FILL_PICTURE_TEXTURE_DETAIL();
        public SHAPE_TILING stPictureTiling = new SHAPE_TILING();
        public int nPictureTransparency;
    }

    public class SHAPE_PICTURE_COLOR {
        public int nColorScale;
        public int nColorScalePreset;
        public COLOR_INFO nRecolorInfo = new COLOR_INFO();
        public int nRecolorPreset;
        public int nSaturation;
        public int nSaturationPreset;
    }

    public class SHAPE_PICTURE_COMPRESSION {
    }

    public class SHAPE_PICTURE_CORRECTION {
        public int nBrightness;
        public int nBrightnessContrastPreset;
        public int nContrast;
        public int nSoftenSharpen;
    }

    /**
     * Building one SHAPE_PROPERTY allocates its whole tree: 18 sub-structs plus their own nested
     * colours, ten gradient stops, the picture detail, the tiling and the arrow. Its
     * shapeQuickStyleInfo and shapeEditInfo are separate objects from the ones
     * getShapeQuickStyleInfo and getShapeEdit cache.
     */
    public class SHAPE_PROPERTY {
        public int nFormatSelector;
        public SHAPE_3D_FORMAT shape3DFormatInfo = new SHAPE_3D_FORMAT();
        public SHAPE_3D_ROTATION shape3DRotationInfo = new SHAPE_3D_ROTATION();
        public SHAPE_ARTISTIC_EFFECT shapeArtisticEffectInfo = new SHAPE_ARTISTIC_EFFECT();
        public SHAPE_CROPPING shapeCroppingInfo = new SHAPE_CROPPING();
        public SHAPE_EDIT shapeEditInfo = new SHAPE_EDIT();
        public SHAPE_FILL shapeFillInfo = new SHAPE_FILL();
        public SHAPE_GLOW shapeGlowInfo = new SHAPE_GLOW();
        public SHAPE_LINE_COLOR shapeLineColorInfo = new SHAPE_LINE_COLOR();
        public SHAPE_LINE_STYLE shapeLineStyleInfo = new SHAPE_LINE_STYLE();
        public SHAPE_LOCATION shapeLocationInfo = new SHAPE_LOCATION();
        public SHAPE_PICTURE_COLOR shapePictureColorInfo = new SHAPE_PICTURE_COLOR();
        public SHAPE_PICTURE_CORRECTION shapePictureCorrectionInfo = new SHAPE_PICTURE_CORRECTION();
        public SHAPE_QUICK_STYLE shapeQuickStyleInfo = new SHAPE_QUICK_STYLE();
        public SHAPE_REFLECTION shapeReflectionInfo = new SHAPE_REFLECTION();
        public SHAPE_SHADOW shapeShadowInfo = new SHAPE_SHADOW();
        public SHAPE_SIZE shapeSizeInfo = new SHAPE_SIZE();
        public SHAPE_SOFTEDGE shapeSoftEdgeInfo = new SHAPE_SOFTEDGE();
        public SHAPE_TEXTBOX shapeTextboxInfo = new SHAPE_TEXTBOX();
    }

    public class SHAPE_QUICK_STYLE {
        public int nImageStylePreset;
        public int nLinePreset;
        public int nLineThemePreset;
        public int nPicturePreset;
        public int nQuickStyleFrameType;
        public int nShapePreset;
        public int nShapeThemePreset;
    }

    public class SHAPE_REFLECTION {
        public int nBlur;
        public int nDistance;
        public int nPreset;
        public int nSize;
        public int nTransparency;
    }

    public class SHAPE_SHADOW {
        public float nAngle;
        public float nBlur;
        public COLOR_INFO nColor = new COLOR_INFO();
        public float nDistance;
        public int nPreset;
        public float nSize;
        public int nTransparency;
    }

    public class SHAPE_SIZE {
        public int bFlip;
        public int bMirror;
        public boolean bNoChangeAspect;
        public int nChangedSizeType;
        public int nHeight;
        public int nRotation;
        public int nRotationPreset;
        public int nUseMask;
        public int nWidth;
    }

    public class SHAPE_SOFTEDGE {
        public int nPreset;
        public int nSize;
    }

    public class SHAPE_TEXTBOX {
        public int nModifyMask;
        public int nVertiAlign;
    }

    public class SHAPE_TILING {
        public int nAlignment;
        public int nMirrorType;
        public int nOffsetX;
        public int nOffsetY;
        public int nScaleX;
        public int nScaleY;
    }

    public class SHEET_ADVACNED_FILTER_CONTEXT {
    }

    public class SHEET_ADVANCED_FILTER {
    }

    public class SHEET_ALIGNMENT {
    }

    public class SHEET_ALLFINDLIST_VALUE {
    }

    public class SHEET_APPLY_DEFINED_NAME {
    }

    public class SHEET_AUTOFILTER_MENU_INFO {
        public int nFocusIndex;
        public int nHandleId;
        public int nItemCount;
        public String[] aItemTitle;
        public boolean[] aIsFixedInfo;
        public boolean[] aIsCheckedInfo;
        public int[] aCellPositionInfo;
    }

    public class SHEET_BORDER_INFO_EVENT {
    }

    public class SHEET_CALCULATION_MODE {
    }

    public class SHEET_CELL_FORMAT {
    }

    /**
     * All six RANGE fields are created with the struct.
     */
    public class SHEET_CELL_INFO {
        public int wRowHeight;
        public int wColWidth;
        public RANGE tRowHeader = new RANGE();
        public RANGE tColumnHeader = new RANGE();
        public RANGE tEditTextRange = new RANGE();
        public int nFormulaErrorType;
        public RANGE tIndicatorPos = new RANGE();
        public boolean bProtectedRange;
        public RANGE tActiveRange = new RANGE();
        public RANGE tSelectedRange = new RANGE();
    }

    public class SHEET_CELL_MULTIFORMAT {
    }

    public class SHEET_CELL_STYLE {
    }

    public class SHEET_CHARTSHEET {
    }

    public class SHEET_CLIPBOARD_INFO {
    }

    public class SHEET_COLOR {
        public long nColor;
        public boolean bFill;
    }

    public class SHEET_DATAVALIDATION_INFO {
    }

    public class SHEET_DEFINED_NAMES {
    }

    public class SHEET_DELETE_DEFINED_NAME {
    }

    public class SHEET_EDIT {
        public int nType;
        public String szName;
        public int nIndex;
        public int nValue1;
        public int nValue2;
        public int nValue3;
    }

    public class SHEET_EDIT_CFS_INFO {
        public boolean bDisplayRuleInfoByWholeSheet;
        public float nAverageValue;
        public int nCfListSize;
        public int nDeleteRuleIndex;
        public int nEditOption;
        /**
         * pCFList starts null; nCfListSize is kept beside it.
         */
        public SHEET_EDIT_C_F[] pCFList;
    }

    public class SHEET_EDIT_C_F {
        /**
         * Every rule property struct is allocated whatever eRuleType holds, and CF_CELL_VALUE_BASE
         * brings its three sub-structs with it. Only pRangeText starts null.
         */
        public CF_ABOVE_AVERAGE aboveAverageProperty = new CF_ABOVE_AVERAGE();
        public boolean bStopIfTrue;
        public CF_CELL_VALUE_BASE cellValueBaseProperty = new CF_CELL_VALUE_BASE();
        public CF_CONTAIN_FORMAT_OPTION containFormatOptionProperty = new CF_CONTAIN_FORMAT_OPTION();
        public CF_DUP_UNIQUE_VAL_FORMAT dupUniqueProperty = new CF_DUP_UNIQUE_VAL_FORMAT();
        public int eRuleType;
        public CF_EXPRESSION expressionProperty = new CF_EXPRESSION();
        public String pRangeText;
        public RANGE tCFtargetRuleRange = new RANGE();
        public CF_TOP10 top10Property = new CF_TOP10();
    }

    public class SHEET_FILLCELL_INFO {
    }

    public class SHEET_FILTER {
    }

    public class SHEET_FILTER_CANCEL {
    }

    public class SHEET_FILTER_TYPE_COLOR {
    }

    public class SHEET_FORMAT {
        public int nFormat;
        public int nDecimalPlaces;
        public int nSeparate;
        public int nNegative;
        public int nCurrency;
        public int nAccounting;
        public int nDate;
        public int nTime;
        public int nFraction;
        public int nEtc;
        public int nLanguage;
    }

    /**
     * Inherits FORMAT_INFO's bold, italic, strikeout and alignment fields, and adds fields that
     * repeat SHEET_FORMAT's number-format ones under the same names.
     */
    public class SHEET_FORMAT_INFO extends FORMAT_INFO {
        public long dwCellType;
        public String szFontName;
        public int wAccounting;
        public int wFormat;
        public long dwFillColor;
        public long dwFontColor;
        public long dwFontMask;
        public int bUnderLine;
        public int bDoubleUnderLine;
        public int bSuperScript;
        public int bSubScript;
        public int nFontSize;
        public int bWrap;
        public int bUndo;
        public int bProtectionLocked;
        public int nFormat;
        public int nDateTerm;
        public int nDate;
        public int nTime;
        public int nAccounting;
        public int nCurrency;
        public int nNegative;
        public int nDecimalPlaces;
        public int nFraction;
        public int nEtc;
        public int nSeparate;
        public String szFormatCode;
        public int nUserCustom;
        public int nLanguage;
    }

    public class SHEET_FORMULA_ERROR_POPUP_MENU_POSITION {
    }

    public class SHEET_GETFORMULARESULT {
    }

    public class SHEET_INFO {
        public String szSheetName;
        public int bProtectSheet;
        public int bFreeze;
        public int bArabic;
    }

    public class SHEET_MAIN_FILTER_COLOR {
    }

    public class SHEET_MAIN_FILTER_CUSTOM {
    }

    public class SHEET_MAIN_FILTER_DYNAMIC {
    }

    public class SHEET_MAIN_FILTER_ICON {
    }

    public class SHEET_MAIN_FILTER_TOP10 {
    }

    public class SHEET_OUTLINE_GRP_RENDERING_DOT {
        /**
         * Both arrays start null; nSize is held beside them.
         */
        public int[] nOutlineLv;
        public int[] nPos;
        public int nSize;
    }

    public class SHEET_OUTLINE_GRP_RENDERING_FULL_LINE {
        /**
         * All six arrays start null; nSize is held beside them.
         */
        public int[] nEndPos;
        public int nHighestOutlineLv;
        public int[] nOutlineLv;
        public int nSize;
        public int[] nStartPos;
        public boolean[] bPlus;
        public boolean[] bRenderButton;
        public boolean[] bRenderLine;
    }

    public class SHEET_PIVOTTABLE_INFO {
    }

    public class SHEET_PIVOT_R_C_FILTER_BUTTON {
    }

    public class SHEET_PROTECT_OPTION {
        public boolean bProtect;
    }

    public class SHEET_REPLACE_FORMAT_INFO {
    }

    public class SHEET_ROW_COL_HIDDEN_STATE {
    }

    public class SHEET_SCROLLINFO_EDITOR {
        public int nColHdrSize;
        public int nCurPosY;
        public int nRowHdrSize;
    }

    public class SHEET_SPARKLINE_COLOR_INFO {
    }

    public class SHEET_SPARKLINE_INFO {
    }

    public class SHEET_TEXT_DELIMITER_STATE {
    }

    public class SHEET_TEXT_DELIMITER_STATE_LOCATION {
    }

    public class SHEET_TOOLTIP {
    }

    public class SHOW_EDIT_SYMBOL_INFO {
    }

    /**
     * Inherits every ANIMATION_INFO field, including the COLOR_INFO created with it.
     */
    public class SLIDE_ANIMATION_INFO extends ANIMATION_INFO {
        public int nAnimationType;
        public int nDirectionType;
        public int nPresetType;
        public int nShapesType;
        public int nSpokesType;
        public int nTriggerType;
        public int nVanishingPointType;
    }

    public class SLIDE_CUSTOM_SHOW_INFO {
    }

    public class SLIDE_FOOTER {
    }

    public class SLIDE_SECTION {
    }

    public class SLIDE_SHOW_SETTING {
        public int nEndpage;
        public int nStartPage;
    }

    public class SLIDE_TRANSITION_INFO {
        public int nOptionType;
        public int nDuration;
        public int nAdvTime;
        public int bAdvTime;
        public int bAdvClick;
        public int nEffectType;
    }

    public class SMARTART_INFO {
    }

    public class SORTING_INFO {
        public boolean bColumnSort;
        public int nHandle;
        /**
         * nKeyArray starts null; nKeyCount is held beside it.
         */
        public int[] nKeyArray;
        public int nKeyCount;
    }

    public class STYLE_TYPE_PREVIEW_BUFFER {
    }

    public class SUMMARY_DATA {
        public int nPage;
        public int nWords;
        public String szAuthor;
        public String szModifiedBy;
        public String szTitle;
    }

    public class TABLE_ATT {
        public int bAlign;
        public int nMask;
    }

    public class TABLE_GUIDES {
        public int a_col_bottom;
        public int a_col_left;
        public int a_col_right;
        public int a_col_top;
        public int a_row_bottom;
        public int a_row_left;
        public int a_row_right;
        public int a_row_top;
    }

    public class TABLE_INFO {
        public int nID;
        public int nTableStyleAtt;
        public int nTableStyleID;
        public String szTableName;
        /**
         * tableRange is created with the struct.
         */
        public RANGE tableRange = new RANGE();
    }

    public class TABLE_PEN_CMD {
    }

    public class TABLE_STYLE_INFO {
        public int nID;
        public int nOption;
    }

    public class TEXT_BORDER_LINE_INFO {
    }

    public class TEXT_EFFECT_DATA {
    }

    public class TEXT_FLOW {
        public int nTextFlow;
    }

    public class TEXT_IMPORT_WIZARD {
    }

    public class TEXT_WRAP {
    }

    public class THEMECOLOR_SCHEME {
    }

    public class THEME_DATA {
    }

    public class THUMBNAIL_DATA {
        public int eStartTableStyle;
        public int eThumbnailType;
        public int nHeight;
        public int nTableOption;
        public int nThemeFormatSchemeType;
        public int nThumbnailCnt;
        public int nThumbnailDpi;
        public int nThumbnailIdx;
        public int nWidth;
    }

    public class TOUCH_INFO {
        public int nHeight;
        public int nWidth;
        public int nX;
        public int nXOffset;
        public int nY;
        public int nYOffset;
    }

    public class URL_IMAGE {
    }

    public class WATERMARK {
        /**
         * Holds the Bitmap object itself; the strings and the bitmap start null.
         */
        public Bitmap bitmap;
        public boolean bLayoutDiagonal;
        public boolean bSemitransparent;
        public boolean bWashout;
        public COLOR_INFO nColor = new COLOR_INFO();
        public int nScale;
        public int nSelector;
        public int nTextSize;
        public String strFont;
        public String strImagePath;
        public String strText;
    }

    public class WORDBORDER {
        public int nBorderType;
        public int nOffsetFrom;
        public int nSelector;
        /**
         * All four side lines are created with the struct.
         */
        public WORDBORDER_LINE stBottomBorder = new WORDBORDER_LINE();
        public WORDBORDER_LINE stLeftBorder = new WORDBORDER_LINE();
        public WORDBORDER_LINE stRightBorder = new WORDBORDER_LINE();
        public WORDBORDER_LINE stTopBorder = new WORDBORDER_LINE();
    }

    public class WORD_CELL_LINE_PREVIEW {
    }

    public class WORD_CHANGES_DATA {
        public int nChangesType;
        public String szAuthor;
        public String szChangesContent;
    }

    public class WORD_CHANGES_TRACK_MODE {
        public boolean bTrackEnabled;
        public int nReviewMode;
    }

    public class WORD_COUNT_STATISTICS {
        public int nCharCnt;
        public int nCharWithoutSpaceCnt;
        public int nLineCnt;
        public int nParaCnt;
        public int nWordCnt;
    }

    public class WORD_HDR_FTR_LABEL {
        public boolean bIsDelete;
        public int fFontSize;
        public int nAlignmentType;
        public int nFontColor;
        public String strContent;
        public String strFontName;
    }

    public class WORD_REVIEWER_INFO {
        public boolean bShow;
        public String szReviewerName;

        /**
         * Resets the instance that getWordReviewerInfo shares, so the next reader sees no name and
         * bShow false.
         */
        public void clear() {
            szReviewerName = null;
            bShow = false;
        }
    }

    public class WORD_SHADING_INFO {
        public int lShadingFillColor;
        public int nApplyTo;
    }

    public class WORD_TABLE_POS {
    }

    public class WORK_BOOK_PROTECTION {
    }

    /**
     * Embedded as SHAPE_LINE_STYLE.stArrow.
     */
    public class SHAPE_ARROW {
        public int nBeginType;
        public int nBeginSize;
        public int nEndType;
        public int nEndSize;
    }

    /**
     * Used four times by WORDBORDER, once per side.
     */
    public class WORDBORDER_LINE {
        public boolean bExist;
        public int nColor;
        public int nLineStyle;
        public int nSpace;
        public int nWidthPrefix;
    }

    /**
     * All three sub-structs are created with it; their rule-value strings start null.
     */
    public class CF_CELL_VALUE_BASE {
        public CF_COLORSCALE colorScaleCustomAttr = new CF_COLORSCALE();
        public CF_DATABAR databarCustomAttr = new CF_DATABAR();
        public CF_ICONSET iconsetCustomAttr = new CF_ICONSET();
    }

    public class CF_COLORSCALE {
        public String szCFRuleValueMin;
        public String szCFRuleValueMid;
        public String szCFRuleValueMax;
        public int nMinColor;
        public int nMidColor;
        public int nMaxColor;
        public int nCfvoMinType;
        public int nCfvoMidType;
        public int nCfvoMaxType;
    }

    public class CF_DATABAR {
        public boolean bSameAsPositiveBorder;
        public boolean bSameAsPositiveFill;
        public boolean bShowValue;
        public boolean bRTL;
        public boolean bDrawBorder;
        public boolean bGradiant;
        public int nNegativeAxisColor;
        public int nAxisColor;
        public int nAxisType;
        public int nNegativeBorderColor;
        public int nNegativeFillColor;
        public int nBorderColor;
        public int nFillColor;
        public int nCfvoMinType;
        public int nCfvoMaxType;
        public String szCFRuleValueMin;
        public String szCFRuleValueMax;
    }

    public class CF_ICONSET {
        public boolean bIconsetReverse;
        public boolean bIconsetGte4;
        public boolean bIconsetGte3;
        public boolean bIconsetGte2;
        public boolean bIconsetGte1;
        public boolean bShowValue;
        public int nIconType;
        public int nCfvoType1;
        public int nCfvoType2;
        public int nCfvoType3;
        public int nCfvoType4;
        public String szCFRuleValue4;
        public String szCFRuleValue3;
        public String szCFRuleValue2;
        public String szCFRuleValue1;
    }

    public class CF_EXPRESSION {
        public String szCFRuleExpression;
        public int nTextColor;
        public int nBorderColor;
        public int nFillColor;
    }

    public class CF_DUP_UNIQUE_VAL_FORMAT {
        public int nTextColor;
        public int nBorderColor;
        public int nFillColor;
    }

    public class CF_ABOVE_AVERAGE {
        public boolean bAboveAverage;
        public boolean bEqualAverage;
        public int nStdDev;
        public int nTextColor;
        public int nBorderColor;
        public int nFillColor;
    }

    public class CF_TOP10 {
        public int nRank;
        public boolean bPercent;
        public boolean bBottom;
        public int nTextColor;
        public int nBorderColor;
        public int nFillColor;
    }

    public class CF_CONTAIN_FORMAT_OPTION {
        public String szCFRuleFormula1;
        public String szCFRuleFormula2;
        public String szCFRuleTimePeriod;
        public int nOperatorType;
        public int nTextColor;
        public int nBorderColor;
        public int nFillColor;
    }

    /**
     * BULLET_TYPE holds nine of these, created with it.
     */
    public class BULLET_ITEM_INFO {
        public int nBulletMode;
        public int nBulletType;
    }
}
