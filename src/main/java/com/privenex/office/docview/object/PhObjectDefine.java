/*
 * Holds the selection state as plain mutable structs, one per kind of selection: general object
 * data, text selection, rectangle handles, lines, sheet cells, the caret, multi-selection and
 * graphic attributes. Arrays are allocated once at fixed sizes, and a count field tells how many
 * entries are valid. SetInit resets values in place, so the same Point and Rect objects stay in
 * use. Theme-measured sizes survive SetInit and have to be set separately. OBJECT_RECT_INFO also
 * supplies the handle bitmaps, each taken from DocViewTheme by its theme id.
 */
package com.privenex.office.docview.object;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.privenex.office.docview.theme.DocViewTheme;
import com.privenex.office.docview.theme.RectangleControlSet.RECTANGLE_CONTROL_THEME;
import com.privenex.office.docview.theme.TextSelectionSet.TEXT_SELECTION_THEME;
import com.privenex.office.evengine.EV;

import java.util.Arrays;

/**
 * View state of the selected object, filled by BaseObjectProc from the engine's object points.
 * SetInit returns each part to the state of nothing selected.
 */
public class PhObjectDefine {

    /**
     * Receives the engine's object points and gives the selection they describe.
     */
    public interface PhObjectInfo {
        void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY objectPoints);
        OBJECT_INFO getObjectInfo();
    }

    /**
     * Every slot gets its own Point, so callers can call set() on entries without null checks.
     * clearPoints depends on this, because it calls set on each element.
     */
    private static Point[] newPoints(int size) {
        Point[] points = new Point[size];
        for (int i = 0; i < size; i++)
            points[i] = new Point();
        return points;
    }

    /**
     * Zeroes each Point in place; the array length and the Point objects stay the same.
     */
    private static void clearPoints(Point[] points) {
        for (Point point : points)
            point.set(0, 0);
    }

    /**
     * Public fields filled from the engine's object points. SetInit puts them all back to 0 or
     * false.
     */
    public static class OBJECT_INFO {
        public int mObjectType;
        public int mBaseType;
        public int mSelectedImage;
        public int mObjectEditInfo;
        public int eEditing;
        public Point startRangePoint = new Point();
        public Point endRangePoint = new Point();
        public Point sObjectSize = new Point();
        public Point editStartPoint = new Point();
        public Point editEndPoint = new Point();
        public Point clipStartPoint = new Point();
        public Point clipEndPoint = new Point();
        public boolean bClipEnable;
        /**
         * An int flag, not a boolean; SetInit puts it back to 0.
         */
        public int bGroupEnabled;

        /**
         * Point fields are zeroed with set(0, 0) rather than replaced, so code holding those
         * references sees the zeroes.
         */
        public void SetInit() {
            mObjectType = 0;
            mBaseType = 0;
            mSelectedImage = 0;
            mObjectEditInfo = 0;
            eEditing = 0;
            startRangePoint.set(0, 0);
            endRangePoint.set(0, 0);
            sObjectSize.set(0, 0);
            editStartPoint.set(0, 0);
            editEndPoint.set(0, 0);
            clipStartPoint.set(0, 0);
            clipEndPoint.set(0, 0);
            bClipEnable = false;
            bGroupEnabled = 0;
        }
    }

    /**
     * Rectangle i of mTextRectInfos sits at indices 4i to 4i+3; for example, rectangle 2 uses
     * indices 8 to 11. nTextRectCount says how many are valid, so it cannot exceed 300 and still
     * fit the array.
     */
    public static class OBJECT_TEXT_INFO {
        /** 300 rectangles of 4 values (left, top, right, bottom). */
        public short[] mTextRectInfos = new short[1200];
        public int nTextRectCount;
        public int barWidth;
        public Point iconSize = new Point();
        public Rect startImageRect = new Rect();
        public Rect endImageRect = new Rect();
        public TEXT_SELECTION_THEME startNormalId = TEXT_SELECTION_THEME.NONE;
        public TEXT_SELECTION_THEME startPressedId = TEXT_SELECTION_THEME.NONE;
        public TEXT_SELECTION_THEME endNormalId = TEXT_SELECTION_THEME.NONE;
        public TEXT_SELECTION_THEME endPressedId = TEXT_SELECTION_THEME.NONE;
        /**
         * Starts true, and SetInit restores true, unlike the other flags here.
         */
        public boolean mIsDrawBar = true;

        /**
         * The sizes measured from the theme (barWidth, iconSize) are kept.
         */
        public void SetInit() {
            // Only the count is reset. Old values stay in mTextRectInfos, but readers bounded by
            // nTextRectCount no longer see them.
            nTextRectCount = 0;
            startImageRect.setEmpty();
            endImageRect.setEmpty();
            startNormalId = startPressedId = TEXT_SELECTION_THEME.NONE;
            endNormalId = endPressedId = TEXT_SELECTION_THEME.NONE;
            mIsDrawBar = true;
        }
    }

    /**
     * Rectangle-handle state plus the bitmaps for drawing those handles. SetInit keeps the array
     * sizes and zeroes their contents.
     */
    public static class OBJECT_RECT_INFO {
        public Point startRangePoint = new Point();
        public Point endRangePoint = new Point();
        public Point iconSize = new Point();
        /** Index 0 is unused; 1-4 are the corners, 5-8 the edge middles, 9 the rotation handle. */
        public Point[] ptControls = newPoints(10);
        public int rotateAngle;
        public int bRotationEnabled;
        public int bPureImage;
        public boolean mIsMove;
        public int nFrameID;
        public int nAdjustHandleCnt;
        /**
         * Ten preallocated slots; nAdjustHandleCnt says how many are in use.
         */
        public Point[] ptAdjustControls = newPoints(10);
        /**
         * ptSmartGuidesType, ptSmartGuidesStart and ptSmartGuidesEnd all have 20 entries, so the
         * same index can be read from all three, up to nSmartGuidesCnt.
         */
        public int nSmartGuidesCnt;
        public int[] ptSmartGuidesType = new int[20];
        public Point[] ptSmartGuidesStart = newPoints(20);
        public Point[] ptSmartGuidesEnd = newPoints(20);
        public int nAnimationCount;
        public int nAnimationOrderCnt;
        /** One slot more than the engine copies, for the order read after the last one. */
        public int[] ptAnimationOrder = new int[11];

        /**
         * The icon size measured from the theme is kept.
         */
        public void SetInit() {
            startRangePoint.set(0, 0);
            endRangePoint.set(0, 0);
            clearPoints(ptControls);
            rotateAngle = 0;
            bRotationEnabled = 0;
            bPureImage = 0;
            mIsMove = false;
            nFrameID = 0;
            nAdjustHandleCnt = 0;
            clearPoints(ptAdjustControls);
            nSmartGuidesCnt = 0;
            // The int arrays are filled with 0 rather than reallocated, so their lengths of 20 and
            // 11 are kept.
            Arrays.fill(ptSmartGuidesType, 0);
            clearPoints(ptSmartGuidesStart);
            clearPoints(ptSmartGuidesEnd);
            nAnimationCount = 0;
            nAnimationOrderCnt = 0;
            Arrays.fill(ptAnimationOrder, 0);
        }

        /**
         * Every bitmap getter below passes the caller's Resources and one RECTANGLE_CONTROL_THEME
         * id to the DocViewTheme singleton, so the images come from the current theme.
         */
        private Bitmap getImage(final Resources res, final RECTANGLE_CONTROL_THEME type) {
            return DocViewTheme.getInstance().getImage(res, type);
        }

        /**
         * The edge and middle handles each have two image sets, 01 and 02, and each set has a
         * normal and a pressed image.
         */
        public Bitmap getEdgeImageNormalBitmap01(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.EDGE_NORMAL_01);
        }

        public Bitmap getEdgeImagePressBitmap01(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.EDGE_PRESSED_01);
        }

        public Bitmap getEdgeImageNormalBitmap02(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.EDGE_NORMAL_02);
        }

        public Bitmap getEdgeImagePressBitmap02(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.EDGE_PRESSED_02);
        }

        public Bitmap getMidImageNormalBitmap01(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.MID_NORMAL_01);
        }

        public Bitmap getMidImagePressBitmap01(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.MID_PRESSED_01);
        }

        public Bitmap getMidImageNormalBitmap02(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.MID_NORMAL_02);
        }

        public Bitmap getMidImagePressBitmap02(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.MID_PRESSED_02);
        }

        /**
         * The rotation handle has one normal and one pressed image.
         */
        public Bitmap getRotateImageNormalBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.ROTATE_NORMAL);
        }

        public Bitmap getRotateImagePressBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.ROTATE_PRESSED);
        }

        /**
         * The adjust handle images, as a normal and pressed pair.
         */
        public Bitmap getAdjustImageNormalBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.ADJUST_NORMAL);
        }

        public Bitmap getAdjustImagePressBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.ADJUST_PRESSED);
        }

        /**
         * The connection guide images, as a normal and pressed pair.
         */
        public Bitmap getConnectionImageGuideBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.CONNECTION_GUIDE_NORMAL);
        }

        public Bitmap getConnectionPressedImageGuideBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.CONNECTION_GUIDE_PRESSED);
        }

        /**
         * The animation order has a normal image and an add image, not a pressed one.
         */
        public Bitmap getAnimtionOrderNomalBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.ANIMATION_ORDER_NORMAL);
        }

        public Bitmap getAnimtionOrderAddBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.ANIMATION_ORDER_ADD);
        }

        /**
         * Crop handles 1 to 8 each have a normal image (_n) and a pressed image (_p).
         */
        public Bitmap getCrop1_nBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.CROP_1_NORMAL);
        }

        public Bitmap getCrop1_pBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.CROP_1_PRESSED);
        }

        public Bitmap getCrop2_nBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.CROP_2_NORMAL);
        }

        public Bitmap getCrop2_pBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.CROP_2_PRESSED);
        }

        public Bitmap getCrop3_nBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.CROP_3_NORMAL);
        }

        public Bitmap getCrop3_pBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.CROP_3_PRESSED);
        }

        public Bitmap getCrop4_nBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.CROP_4_NORMAL);
        }

        public Bitmap getCrop4_pBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.CROP_4_PRESSED);
        }

        public Bitmap getCrop5_nBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.CROP_5_NORMAL);
        }

        public Bitmap getCrop5_pBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.CROP_5_PRESSED);
        }

        public Bitmap getCrop6_nBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.CROP_6_NORMAL);
        }

        public Bitmap getCrop6_pBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.CROP_6_PRESSED);
        }

        public Bitmap getCrop7_nBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.CROP_7_NORMAL);
        }

        public Bitmap getCrop7_pBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.CROP_7_PRESSED);
        }

        public Bitmap getCrop8_nBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.CROP_8_NORMAL);
        }

        public Bitmap getCrop8_pBitmap(final Resources res) {
            return getImage(res, RECTANGLE_CONTROL_THEME.CROP_8_PRESSED);
        }
    }

    /**
     * Line selection state; the adjust handles and connection points each have ten preallocated
     * slots with their own counts.
     */
    public static class OBJECT_LINE_INFO {
        public Point startPoint = new Point();
        public Point endPoint = new Point();
        public Point startEditingPoint = new Point();
        public Point endEditingPoint = new Point();
        public int rotateAngle;
        public int pointImageSize;
        public int nAdjustHandleCnt;
        public Point[] ptAdjustControls = newPoints(10);
        /**
         * nConnectionPointCnt says how many of the ten ptConnectionPoint slots are valid.
         */
        public int nConnectionPointCnt;
        public Point[] ptConnectionPoint = newPoints(10);
        public int nIsLineStartPointLock;
        public int nIsLineEndPointLock;
        public int nOldLockCount;

        /**
         * The handle image size measured from the theme is kept.
         */
        public void SetInit() {
            // pointImageSize is the only field left unchanged by this reset.
            startPoint.set(0, 0);
            endPoint.set(0, 0);
            startEditingPoint.set(0, 0);
            endEditingPoint.set(0, 0);
            rotateAngle = 0;
            nAdjustHandleCnt = 0;
            clearPoints(ptAdjustControls);
            nConnectionPointCnt = 0;
            clearPoints(ptConnectionPoint);
            nIsLineStartPointLock = 0;
            nIsLineEndPointLock = 0;
            nOldLockCount = 0;
        }
    }

    /**
     * Sheet cell selection state. Rectangle i of mCellRectInfos sits at indices 4i to 4i+3; the
     * last of the 600, rectangle 599, ends at index 2399.
     */
    public static class OBJECT_CELL_INFO {
        public Point startSelectPoint = new Point();
        public Point endSelectPoint = new Point();
        public Point LTRegionPoint = new Point();
        public Point RBRegionPoint = new Point();
        public Point RightPoint = new Point();
        public Point BottomPoint = new Point();
        public boolean bLTAutoFill;
        public boolean bRBAutoFill;
        public boolean bLTChangeSelection;
        public boolean bRBChangeSelection;
        public int halfIconSize;
        public int halfSheetIconSize;
        /** 600 rectangles of 4 values (left, top, right, bottom). */
        public short[] mCellRectInfos = new short[2400];
        public int nCellRectCount;

        /**
         * The icon sizes measured from the theme are kept.
         */
        public void SetInit() {
            startSelectPoint.set(0, 0);
            endSelectPoint.set(0, 0);
            LTRegionPoint.set(0, 0);
            RBRegionPoint.set(0, 0);
            RightPoint.set(0, 0);
            BottomPoint.set(0, 0);
            // The four autofill and change-selection flags all go back to false.
            bLTAutoFill = false;
            bRBAutoFill = false;
            bLTChangeSelection = false;
            bRBChangeSelection = false;
            // Only the count is reset; old rectangle values stay in the array but fall outside
            // nCellRectCount.
            nCellRectCount = 0;
        }
    }

    /**
     * Caret state; setEmpty sets every side of both rectangles to 0.
     */
    public static class OBJECT_CARET_INFO {
        public Rect barRect = new Rect();
        public Rect indicatorRect = new Rect();
        public Point iconSize = new Point();
        public TEXT_SELECTION_THEME normalId = TEXT_SELECTION_THEME.NONE;
        public TEXT_SELECTION_THEME pressedId = TEXT_SELECTION_THEME.NONE;

        /**
         * The icon size measured from the theme is kept.
         */
        public void SetInit() {
            barRect.setEmpty();
            indicatorRect.setEmpty();
            normalId = TEXT_SELECTION_THEME.NONE;
            pressedId = TEXT_SELECTION_THEME.NONE;
        }
    }

    /**
     * Multi-selection state; mMultiItems is replaced as a whole array, not filled in place.
     */
    public static class OBJECT_MULTI_INFO {
        public int nObjectCount;
        public int eEditing;
        public EV.POINT_INFO[] mMultiItems;

        /**
         * Grouping takes two or more selected objects.
         */
        public boolean isGroupEnable() {
            // Both conditions must hold: with nObjectCount 1 the result is false, and with a count
            // of 3 but a null array it is also false. The count is not compared with the array's
            // length.
            return mMultiItems != null && nObjectCount > 1;
        }

        public void SetInit() {
            nObjectCount = 0;
            eEditing = 0;
            // Dropping the array makes isGroupEnable return false until a new array is set.
            mMultiItems = null;
        }
    }

    /**
     * Eleven private flags, each written through its own setter; only isDML, isSupport3D,
     * isSupport3DBevel, is3D and is3DBevel can be read back.
     */
    public static class OBJECT_GRAPATT_INFO {
        private boolean bDML;
        private boolean bSupport3D;
        private boolean b2007DocxVML;
        private boolean bSupport3DBevel;
        private boolean b3D;
        private boolean b3DBevel;
        private boolean bSupportBgFillStyle;
        private boolean bSupportArtisticEffects;
        private boolean bSupportPerspectiveShadowForPPT;
        private boolean bSupportTxt3DRotate;
        private boolean bODTFrame;

        /**
         * All eleven flags go back to false.
         */
        public void SetInit() {
            bDML = false;
            bSupport3D = false;
            b2007DocxVML = false;
            bSupport3DBevel = false;
            b3D = false;
            b3DBevel = false;
            bSupportBgFillStyle = false;
            bSupportArtisticEffects = false;
            bSupportPerspectiveShadowForPPT = false;
            bSupportTxt3DRotate = false;
            bODTFrame = false;
        }

        public boolean isDML() {
            return bDML;
        }

        public boolean isSupport3D() {
            return bSupport3D;
        }

        public boolean isSupport3DBevel() {
            return bSupport3DBevel;
        }

        public boolean is3D() {
            return b3D;
        }

        public boolean is3DBevel() {
            return b3DBevel;
        }

        public void setDML(boolean value) {
            bDML = value;
        }

        public void setSupport3D(boolean value) {
            bSupport3D = value;
        }

        public void set2007DocxVML(boolean value) {
            b2007DocxVML = value;
        }

        public void setSupport3DBevel(boolean value) {
            bSupport3DBevel = value;
        }

        public void set3D(boolean value) {
            b3D = value;
        }

        public void set3DBevel(boolean value) {
            b3DBevel = value;
        }

        public void setSupportBgFillStyle(boolean value) {
            bSupportBgFillStyle = value;
        }

        public void setSupportArtisticEffects(boolean value) {
            bSupportArtisticEffects = value;
        }

        public void setSupportPerspectiveShadowForPPT(boolean value) {
            bSupportPerspectiveShadowForPPT = value;
        }

        public void setSupportTxt3DRotate(boolean value) {
            bSupportTxt3DRotate = value;
        }

        public void setODTFrame(boolean value) {
            bODTFrame = value;
        }
    }
}
