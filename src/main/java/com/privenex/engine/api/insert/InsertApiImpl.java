/*
 * Turns insert requests for charts, images, shapes, symbols, tables, text boxes and video into
 * calls on the inherited mEvInterface engine. Image inserts from an intent, a file path or the
 * shared SDK bitmap all follow the same steps: fit the bitmap to a pixel limit (640 when
 * getDocType() is 2, else 1024), convert some formats to RGB_565, apply the rotation, work out a
 * display size, call IImageInsert, then recycle the bitmaps. The replace methods reuse these paths
 * with a replace flag. The SDK path reads the static SdkInterface.sObject and clears it only after
 * a successful insert.
 */
package com.privenex.engine.api.insert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;

import androidx.exifinterface.media.ExifInterface;

import com.privenex.base.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;

import java.io.IOException;

public class InsertApiImpl extends InsertAPI {

    public final String tag = "InsertAPI";

    /**
     * Scales by 200/25.4 and truncates toward zero: mmToUnit(127) = 25400 / 25.4 = 1000, and
     * mmToUnit(640) = 5039. For mm above about 10.7 million, the int product mm * 200 overflows
     * before the division.
     */
    public int mmToUnit(int mm) {
        return (int) ((mm * 200) / 25.4);
    }

    /**
     * Inverse of mmToUnit, truncated and clamped to at least 1: unitToMm(1000) = 127,
     * unitToMm(800) = 101 (from 101.6), and unitToMm(3) = 1 instead of 0. The clamp keeps later
     * divisions by these results off zero.
     */
    public int unitToMm(int unit) {
        return Math.max((int) ((25.4 * unit) / 200), 1);
    }

    /**
     * Maps the EXIF Orientation tag to clockwise degrees. A file that cannot be opened, a missing
     * tag (read as -1), normal orientation and the mirrored orientations all yield 0, so callers
     * treat those images as unrotated.
     */
    public int getExifRotation(String path) {
        ExifInterface exif = null;
        int orientation = 0;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            CMLog.trace(e.getStackTrace());
        }
        if (exif != null) {
            int attribute = exif.getAttributeInt("Orientation", -1);

            if (attribute == ExifInterface.ORIENTATION_ROTATE_180) {
                orientation = 180;
            }
            else if (attribute == ExifInterface.ORIENTATION_ROTATE_90) {
                orientation = 90;
            }
            else if (attribute == ExifInterface.ORIENTATION_ROTATE_270) {
                orientation = 270;
            }
        }
        return orientation;
    }

    /**
     * Pixel bound for images outside doc type 2; getSmallLimit gives the tighter bound for doc
     * type 2. The intent, file and SDK insert paths and calcSampleSize choose between the two the
     * same way.
     */
    public int getLargeLimit() {
        return 1024;
    }

    public int getSmallLimit() {
        return 640;
    }

    /**
     * Smallest accepted width or height. A bounds read that failed or found no image reports less
     * than this, so the insert paths return without a message.
     */
    public int getMinSize() {
        return 1;
    }

    /**
     * Builds a fresh engine chart record from info and hands it to the engine at idx. The last
     * flag is the inverse of isModify. insertChart passes -1 with false, modifyChart passes the
     * given index with true, and replaceChart passes -1 with true.
     */
    public final void createOrModifyChart(int idx, ChartAPI.ChartInfo info, boolean isModify) {
        EV.CHART_DATA tChartData = mEvInterface.EV().getNewChartData();
        tChartData.Set(info.nChartType, info.szTitle, info.szXAxis, info.szYAxis, info.nLegend, info.nDimension, info.nBarType, info.nStyleID, isModify);
        mEvInterface.IChartCreateModify(idx, tChartData, true, !isModify);
    }

    @Override
    public void insertChart(int nChartType, ChartAPI.ChartInfo info) {
        createOrModifyChart(-1, info, false);
    }

    @Override
    public void insertImgBitmap(Bitmap bmp, int nX, int nY) {
        // The fifth argument is the replace flag, false here and true in replaceImgBitmap;
        // position arguments pass through unchanged.
        mEvInterface.IImageInsert(null, bmp, nX, nY, false, false, 0, 0);
    }

    @Override
    public void insertImgData(Context context, Intent data) {
        insertImgFromIntent(context, data, false);
    }

    @Override
    public void insertImgPath(Context context, String path, boolean isDelete) {
        insertImgFromPath(context, path, false, isDelete);
    }

    @Override
    public void insertShape(int nType, int nStyle) {
        mEvInterface.IInsertShapeStyle(nType, nStyle);
    }

    @Override
    public void insertSheetChart(ChartAPI.SheetChartInfo info) {
        // nSeriesIn defaults to 2. It drops to 0 only for main type 2 when info.tRange is a single
        // row spanning several columns, for example row 3, columns 1 to 5. The chart itself is
        // built on the engine's current selection from IGetCellInfo.
        info.nSeriesIn = 2;
        if (info.nMainType == 2) {
            if (info.tRange.nRow1 == info.tRange.nRow2 && info.tRange.nCol1 != info.tRange.nCol2) {
                info.nSeriesIn = 0;
            }
        }

        EV.SHEET_CELL_INFO CellInfo = mEvInterface.IGetCellInfo();
        // bExternData becomes the int 1 or 0 the engine call takes; the other literals go through
        // unchanged.
        mEvInterface.IChartCreateModify(info.nMainType, info.nSubType, CellInfo.tSelectedRange, info.nSeriesIn, null, null, null, info.nLegend, info.nChartStyle, info.bExternData ? 1 : 0, (char) 1, -1, false, true);
    }

    @Override
    public void insertSymbol(int chCharUnicode) {
        // For doc type 2 the symbol is inserted only when the object type is 1 (IInputChar) or 6
        // (appended to the sheet text box); any other object type inserts nothing. Every other
        // document type uses ICharInsert.
        if (getDocType() == 2) {
            if (getObjectType() == 1) {
                mEvInterface.IInputChar(chCharUnicode);
            } else if(getObjectType() == 6) {
                // The text box content is rebuilt as the current text plus the new char and set
                // together with its new length. A null current text starts from an empty string.
                String strCurText = mEvInterface.ISheetGetTextBoxText();
                if (strCurText == null) {
                    strCurText = "";
                }
                strCurText += (char) chCharUnicode;
                mEvInterface.ISheetSetTextboxText(strCurText, strCurText.length());
            }
        } else {
            mEvInterface.ICharInsert(0, chCharUnicode, 0, 0);
        }
    }

    @Override
    public void insertTable(int rows, int cols, int nAlign, int worldcx, boolean bHeader) {
        mEvInterface.ICreateTable(rows, cols, nAlign, worldcx, bHeader);
    }

    @Override
    public void insertTextBox(boolean bVerticalText) {
        // Only doc type 1 passes true as the second flag.
        if(getDocType() == 1){
            mEvInterface.IInsertTextBox(bVerticalText, true);
        }
        else {
            mEvInterface.IInsertTextBox(bVerticalText, false);
        }
    }

    @Override
    public void insertVideo(Bitmap thumbnail, boolean isLocalPath, String path, boolean isAutoPlay) {
        // The video goes in at 0,0 with the caller's thumbnail; isLocalPath tells the engine how
        // to read path.
        mEvInterface.IMediaInsert(null, thumbnail, 0, 0, isLocalPath, path, isAutoPlay, false);
    }

    @Override
    public void modifyChart(int idx, ChartAPI.ChartInfo info) {
        createOrModifyChart(idx, info, true);
    }

    @Override
    public void replaceChart(int idx, ChartAPI.ChartInfo info) {
        createOrModifyChart(-1, info, true);
    }

    @Override
    public void replaceImgBitmap(Bitmap bmp, int nX, int nY) {
        mEvInterface.IImageInsert(null, bmp, nX, nY, true, false, 0, 0);
    }

    @Override
    public void replaceImgData(Context context, Intent data) {
        insertImgFromIntent(context, data, true);
    }

    @Override
    public void replaceImgPath(Context context, String path, boolean isDelete) {
        insertImgFromPath(context, path, true, isDelete);
    }
    
    /**
     * Takes the bitmap stored under the "data" extra, fits it to the document's limit keeping the
     * aspect ratio, and inserts or replaces it at 0,0. A missing extra or a failed copy shows the
     * not-enough-memory toast, and a null intent or context does nothing.
     */
    public final void insertImgFromIntent(Context context, Intent data, boolean bReplace) {
        if (data != null && context != null) {
            Bitmap tempBmp = data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
            // Working on a copy leaves the intent's own bitmap alone; only the copies made here
            // are recycled.
            tempBmp = tempBmp != null ? tempBmp.copy( Bitmap.Config.RGB_565, true) : null;
            if (tempBmp == null) {
                ToastManager.INSTANCE.onMessage(context, R.string.cm_not_enough_memory);
                return;
            }

            boolean bIsSheet = getDocType() == 2;

            // 만약 Large limit 값보다 큰 이미지의 경우 가로 세로 비율에 맞춰 줄인다.
            int nLargeLimit = (bIsSheet) ? getSmallLimit() : getLargeLimit();
            // For example, a 2000x1500 image becomes 1024x768 (1500*1024/2000), or 640x480 in doc
            // type 2. Integer division truncates the shorter side.
            if (tempBmp.getWidth() > nLargeLimit ||  tempBmp.getHeight() > nLargeLimit) {
                int nWidth;
                int nHeight;
                if (tempBmp.getWidth() >= tempBmp.getHeight()) {
                    nWidth = nLargeLimit;
                    nHeight = (tempBmp.getHeight() * nLargeLimit) / tempBmp.getWidth();
                } else {
                    nWidth = (tempBmp.getWidth() * nLargeLimit) / tempBmp.getHeight();
                    nHeight = nLargeLimit;
                }
                Bitmap resized = Bitmap.createScaledBitmap(tempBmp, nWidth, nHeight, true);
                // The unscaled copy is recycled before the result is checked, so when scaling
                // returns null both bitmaps are gone and the method returns.
                tempBmp.recycle();
                if (resized == null) {
                    ToastManager.INSTANCE.onMessage(context, R.string.cm_not_enough_memory);
                    return;
                }
                tempBmp = resized;
            }

            if (bReplace) {
                replaceImgBitmap(tempBmp,0, 0);
            } else {
                insertImgBitmap(tempBmp,0, 0);
            }

            // Recycled right after the engine call returns, so that call must not keep using the
            // bitmap later.
            tempBmp.recycle();
        }
    }

    /**
     * Loads an image file, fits it to the document's pixel limit, converts some formats to
     * RGB_565, applies the EXIF rotation and hands it to the engine, then optionally deletes the
     * file and recycles the bitmaps. Work-profile gallery setups with a pending SDK bitmap go to
     * insertImgFromSdkObject first.
     */
    public final void insertImgFromPath(Context context, String szImgFileName, boolean isReplace, boolean bDeleteFile)
    {
        CMLog.e(tag, "[setImgPath] szImgFileName : " + szImgFileName + ", isReplace : " + isReplace + ", bDeleteFile : " + bDeleteFile);
        if(B2BConfig.USE_GalleryInWorkProfile()){
            if(InterfaceManager.getInstance().getSdkInterface().sObject != null){
                insertImgFromSdkObject(context, isReplace, bDeleteFile);
                return;
            }
        }

        // Without a path or context nothing is read from a file; only custom gallery setups fall
        // back to the SDK bitmap.
        if (szImgFileName == null || context == null) {
            if (B2BConfig.USE_UserCustomGallery()) {
                insertImgFromSdkObject(context, isReplace, bDeleteFile);
            }
            return;
        }

        int nMaxWidth = 0;
        int nMaxHeight = 0;

        BitmapFactory.Options bmpInfoOpts = new BitmapFactory.Options();
        bmpInfoOpts.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(szImgFileName, bmpInfoOpts);

        if(bmpInfoOpts.outWidth < getMinSize() || bmpInfoOpts.outHeight < getMinSize()){
            return;
        }

        // 카메라로 찍은 이미지 EXIF 정보를 받아와 회전 정보 얻어옴.
        int mRotation = getExifRotation(szImgFileName);

        // For 90 or 270 degrees the stored width and height are swapped, so the limits below apply
        // to the upright image: a 4000x3000 file rotated 90 is treated as 3000x4000.
        nMaxWidth = (mRotation == 0 || mRotation == 180) ? bmpInfoOpts.outWidth : bmpInfoOpts.outHeight;
        nMaxHeight = (mRotation == 0 || mRotation == 180) ? bmpInfoOpts.outHeight : bmpInfoOpts.outWidth;

        Point bmpInfoPoint = new Point();
        // Pixel sizes go through unitToMm here and back through mmToUnit at orgSize. orgSize is
        // therefore the truncated pixel size: 4000 stays 4000 (via 508), while 800 becomes 795
        // (via 101).
        bmpInfoPoint.set(unitToMm(nMaxWidth), unitToMm(nMaxHeight));

        Point bmpInfoPoint2 = new Point(bmpInfoPoint);

        boolean bIsSheet = getDocType() == 2;

        // If Image is too large, resize
        // bmpInfoPoint2 사이즈를 Large limit 값을 넘지 않게 조정
        if ((bmpInfoOpts.outWidth > getLargeLimit() || bmpInfoOpts.outHeight > getLargeLimit()) && !bIsSheet) {
            if (bmpInfoPoint2.x >= bmpInfoPoint2.y) {
                bmpInfoPoint2.set(unitToMm(getLargeLimit()), unitToMm((bmpInfoOpts.outHeight * getLargeLimit()) / bmpInfoOpts.outWidth));
            } else {
                bmpInfoPoint2.set(unitToMm((bmpInfoOpts.outWidth * getLargeLimit()) / bmpInfoOpts.outHeight), mmToUnit(getLargeLimit()));
            }
        } else if ((bmpInfoOpts.outWidth > getSmallLimit() || bmpInfoOpts.outHeight > getSmallLimit()) && bIsSheet) {
            // 엑셀인 경우 Small limit 값에 맞게 조정.
            if (bmpInfoPoint2.x >= bmpInfoPoint2.y) {
                bmpInfoPoint2.set(unitToMm(getSmallLimit()), unitToMm((bmpInfoOpts.outHeight * getSmallLimit()) / bmpInfoOpts.outWidth));
            } else {
                bmpInfoPoint2.set(unitToMm((bmpInfoOpts.outWidth * getSmallLimit()) / bmpInfoOpts.outHeight), unitToMm(getSmallLimit()));
            }
        }

        String mWidth = "640";
        String mHeight = "640";

        // insertImgSize is mmToUnit(640) = 5039 on both sides; it is read only when replacing
        // outside doc type 2.
        Point insertImgSize = new Point(mmToUnit(Integer.parseInt(mWidth)), mmToUnit(Integer.parseInt(mHeight)));
        Point orgSize = new Point(mmToUnit(bmpInfoPoint.x), mmToUnit(bmpInfoPoint.y));

        Point resizeSize = new Point(orgSize);

        Bitmap draw = null;
        Bitmap resize = null;
        int nSampleSize = 1;

        BitmapFactory.Options bmpOpts = new BitmapFactory.Options();
        bmpOpts.inPurgeable = true;
        bmpOpts.inDither = true;

        // Images within the limit are decoded whole, and larger ones take the sampled path below.
        // For example, 800x600 in doc type 2 gives orgSize 795x598; that is over 640, so it is
        // sampled.
        if (((orgSize.x <= getLargeLimit()) && (orgSize.y <= getLargeLimit()) && (!bIsSheet)) // 원본 Image 조건
                || ((orgSize.x <= getSmallLimit()) && (orgSize.y <= getSmallLimit()) && (bIsSheet))) // Sheet Image 조건
        {
            // In gallery setups a pending SDK bitmap is used as it is instead of the file. An
            // OutOfMemoryError leaves draw null, which ends the method at the null check below.
            try {
                // Get Bitmap data file for insert
                if (B2BConfig.USE_UserCustomGallery() || B2BConfig.USE_GalleryInWorkProfile()) {
                    if(InterfaceManager.getInstance().getSdkInterface().sObject != null)
                        draw = (Bitmap) InterfaceManager.getInstance().getSdkInterface().sObject;
                    else
                        draw = BitmapFactory.decodeFile(szImgFileName, bmpOpts);
                } else {
                    draw = BitmapFactory.decodeFile(szImgFileName, bmpOpts);
                }
            } catch (OutOfMemoryError e) {
                ToastManager.INSTANCE.onMessage(context, R.string.cm_not_enough_memory);
                draw = null;
            }
        }
        else {
            // 그외 조건, 샘플링하여 load 후 limit 크기로 줄인다.
            bmpOpts.inJustDecodeBounds = false;

            // The longer side picks the sample size and gets the limit, and the other side is
            // scaled by the same ratio. For example, 4000x3000 gives sample size 4 and resizeSize
            // 1024x768; in doc type 2 it gives 8 and 640x480.
            if (orgSize.x >= orgSize.y) {
                // 너비/높이 값을 이용해 샘플사이즈 값을 구한다.
                nSampleSize = calcSampleSize(orgSize.x);

                if (bIsSheet) {
                    resizeSize.set(getSmallLimit(), (resizeSize.y * getSmallLimit()) / resizeSize.x);
                } else {
                    resizeSize.set(getLargeLimit(), (resizeSize.y * getLargeLimit()) / resizeSize.x);
                }
            } else {
                // 너비/높이 값을 이용해 샘플사이즈 값을 구한다.
                nSampleSize = calcSampleSize(orgSize.y);

                if (bIsSheet) {
                    resizeSize.set((resizeSize.x * getSmallLimit()) / resizeSize.y, getSmallLimit());
                } else {
                    resizeSize.set((resizeSize.x * getLargeLimit()) / resizeSize.y, getLargeLimit());
                }
            }

            // inSampleSize only makes the decode cheaper; createScaledBitmap below sets the exact
            // target size.
            bmpOpts.inSampleSize = nSampleSize;

            CMLog.e("InsertAPI", "[setImgPath] inSampleSize : " + bmpOpts.inSampleSize);

            try {
                if (B2BConfig.USE_UserCustomGallery() || B2BConfig.USE_GalleryInWorkProfile()) {
                    if(InterfaceManager.getInstance().getSdkInterface().sObject != null)
                        draw = (Bitmap) InterfaceManager.getInstance().getSdkInterface().sObject;
                    else
                        draw = BitmapFactory.decodeFile(szImgFileName, bmpOpts);
                } else {
                    draw = BitmapFactory.decodeFile(szImgFileName, bmpOpts);
                }
            } catch (OutOfMemoryError e) {
                ToastManager.INSTANCE.onMessage(context, R.string.cm_not_enough_memory);
                draw = null;
            }

            // load 된 이미지를 줄어든 이미지 크기로 변경한다.
            if (draw != null) {
                // The scaled bitmap replaces draw. The decoded one is recycled only when a
                // distinct scaled bitmap came back, and a failed scale leaves draw null.
                try {
                    resize = Bitmap.createScaledBitmap(draw, resizeSize.x, resizeSize.y, true);
                } catch (OutOfMemoryError e) {
                    ToastManager.INSTANCE.onMessage(context, R.string.cm_not_enough_memory);
                    resize = null;
                }
                if ( resize != null && draw.hashCode() != resize.hashCode() ) {
                    try {
                        draw.recycle();
                    } catch ( Exception e) {
                        e.getStackTrace();
                    }

                }

                draw = resize;

            }
        }

        if (draw == null) {
            ToastManager.INSTANCE.onMessage(context, R.string.cm_not_enough_memory);
            return;
        }

        // outMimeType is set only by a real file decode. When the SDK bitmap was used instead, it
        // stays null and no conversion happens.
        if (bmpOpts.outMimeType != null
                && (bmpOpts.outMimeType.equalsIgnoreCase("image/gif")
                || bmpOpts.outMimeType.equalsIgnoreCase("image/vnd.wap.wbmp")
                || bmpOpts.outMimeType.equalsIgnoreCase("image/image/tiff")
                || bmpOpts.outMimeType.equalsIgnoreCase("image/image/tiff-fx"))) {
            // GIF, WBMP, TIFF 이미지는 RGB_565 로 변환한다.
            if (draw.getConfig()!= Bitmap.Config.RGB_565){

                // On OutOfMemoryError the source is recycled and draw becomes null.
                try {
                    Bitmap tmpbmp = draw.copy(Bitmap.Config.RGB_565,true);
                    draw.recycle();
                    draw = tmpbmp;
                }catch (OutOfMemoryError err){
                    draw.recycle();
                    draw=null;
                }
            }
        }

        // EXIF 회전 정보에 맞게 이미지를 회전한다.
        draw = rotateBitmap(draw, mRotation);

        // If not resizing insert image
        if (!isReplace) {

            // The insert size comes from orgSize, or from resizeSize for an over-limit doc type 2
            // image, not from the bitmap's actual size. For example, 4000x3000 gives 508x381 and
            // is inserted at 4000x3000 while the bitmap is 1024x768; in doc type 2 it gives 81x60
            // and is inserted at 637x472.
            int nWidth = 0;
            int nHeight = 0;

            if (bIsSheet && (orgSize.x > getSmallLimit() || orgSize.y > getSmallLimit())) {
                nWidth = unitToMm(resizeSize.x);
                nHeight = unitToMm(resizeSize.y);
            } else {
                nWidth = unitToMm(orgSize.x);
                nHeight = unitToMm(orgSize.y);
            }

            int resultWidth = 0;
            int resultHeight = 0;

            // The longer side is capped at 558 and the other side is scaled by the same ratio;
            // height counts as longer only when strictly greater. For example, 6000x4000 gives
            // 762x508, which is capped to 558x372 and inserted at 4393x2929.
            if (nHeight > nWidth) {
                int maxHeight = Math.min(558, nHeight);
                resultWidth = (int) (((float) (nWidth * maxHeight)) / ((float) nHeight));
                resultHeight = maxHeight;
            } else {
                int maxWidth = Math.min(558,  nWidth);
                resultHeight = (int) (((float) (nHeight * maxWidth)) / ((float) nWidth));
                resultWidth = maxWidth;
            }

            mEvInterface.IImageInsert(null, draw, mmToUnit(resultWidth), mmToUnit(resultHeight), false, false, 0, 0);
        }
        // If resizing insert image
        else {
            // Replacing uses orgSize in doc type 2 and the fixed 5039x5039 otherwise; isReplace is
            // always true in this branch.
            if (bIsSheet) {
                mEvInterface.IImageInsert(null, draw, orgSize.x, orgSize.y, isReplace, false, 0, 0);
            } else {
                mEvInterface.IImageInsert(null, draw, insertImgSize.x, insertImgSize.y, isReplace, false, 0, 0);
            }
        }

        // The file is deleted only on paths that reach the engine call; every earlier return keeps
        // it.
        if (bDeleteFile) {
            PLFile temp = new PLFile(szImgFileName);
            if (temp.exists()) {
                temp.delete();
            }
        }

        // After scaling, draw and resize can be the same object, so the isRecycled checks skip
        // whichever bitmap was already recycled.
        if (draw != null && !draw.isRecycled()) {
            draw.recycle();
        }

        if (resize != null && !resize.isRecycled()) {
            resize.recycle();
        }
    }

    /**
     * Runs the same sizing and insert steps as insertImgFromPath, but the source is the shared SDK
     * bitmap rather than a file and no EXIF rotation is applied. The bitmap is taken only when a
     * custom or work-profile gallery setting is on; otherwise draw stays null and the
     * not-enough-memory toast is shown.
     */
    public final void insertImgFromSdkObject(Context context, boolean isReplace, boolean bDeleteFile) {
        int nMaxWidth = 0;
        int nMaxHeight = 0;

        BitmapFactory.Options bmpInfoOpts = new BitmapFactory.Options();

        // sObject is read through the class name, so it is static, and the later
        // getSdkInterface().sObject accesses read the same field. With no bitmap, outWidth stays 0
        // and the method returns at the min-size check.
        Bitmap bmp = (Bitmap) SdkInterface.sObject;
        if (bmp != null) {
            bmpInfoOpts.outWidth = bmp.getWidth();
            bmpInfoOpts.outHeight = bmp.getHeight();
        }

        nMaxWidth = bmpInfoOpts.outWidth;
        nMaxHeight = bmpInfoOpts.outHeight;

        if(bmpInfoOpts.outWidth < getMinSize() || bmpInfoOpts.outHeight < getMinSize()){
            return;
        }

        Point bmpInfoPoint = new Point();
        bmpInfoPoint.set(unitToMm(nMaxWidth), unitToMm(nMaxHeight));

        Point bmpInfoPoint2 = new Point(bmpInfoPoint);

        boolean bIsSheet = getDocType() == 2;

        // If Image is too large, resize
        if ((bmpInfoOpts.outWidth > getLargeLimit() || bmpInfoOpts.outHeight > getLargeLimit()) && !bIsSheet) {
            if (bmpInfoPoint2.x >= bmpInfoPoint2.y) {
                bmpInfoPoint2.set(unitToMm(getLargeLimit()),
                        unitToMm((bmpInfoOpts.outHeight * getLargeLimit()) / bmpInfoOpts.outWidth));
            } else {
                bmpInfoPoint2.set(unitToMm((bmpInfoOpts.outWidth * getLargeLimit()) / bmpInfoOpts.outHeight),
                        mmToUnit(getLargeLimit()));
            }
        } else if ((bmpInfoOpts.outWidth > getSmallLimit() || bmpInfoOpts.outHeight > getSmallLimit()) && bIsSheet) {
            if (bmpInfoPoint2.x >= bmpInfoPoint2.y) {
                bmpInfoPoint2.set(unitToMm(getSmallLimit()),
                        unitToMm((bmpInfoOpts.outHeight * getSmallLimit()) / bmpInfoOpts.outWidth));
            } else {
                bmpInfoPoint2.set(unitToMm((bmpInfoOpts.outWidth * getSmallLimit()) / bmpInfoOpts.outHeight),
                        unitToMm(getSmallLimit()));
            }
        }

        String mWidth = "640";
        String mHeight = "640";

        Point insertImgSize = new Point(mmToUnit(Integer.parseInt(mWidth)), mmToUnit(Integer.parseInt(mHeight)));
        Point orgSize = new Point(mmToUnit(bmpInfoPoint.x), mmToUnit(bmpInfoPoint.y));

        Point resizeSize = new Point(orgSize);

        Bitmap draw = null;
        int nSampleSize = 1;

        BitmapFactory.Options bmpOpts = new BitmapFactory.Options();
        bmpOpts.inPurgeable = true;
        bmpOpts.inDither = true;

        if (((orgSize.x <= getLargeLimit()) && (orgSize.y <= getLargeLimit()) && (!bIsSheet))
                || ((orgSize.x <= getSmallLimit()) && (orgSize.y <= getSmallLimit()) && (bIsSheet))) {
            try {
                // Get Bitmap data file for insert
                if (B2BConfig.USE_UserCustomGallery() || B2BConfig.USE_GalleryInWorkProfile()) {
                    if(InterfaceManager.getInstance().getSdkInterface().sObject != null)
                        draw = (Bitmap) InterfaceManager.getInstance().getSdkInterface().sObject;
                    else
                        draw = null;
                } else {
                    draw = null;
                }
            } catch (OutOfMemoryError e) {
                ToastManager.INSTANCE.onMessage(context, R.string.cm_not_enough_memory);
                draw = null;
            }
        }
        else {
            // 그외 조건, limit 크기로 줄인다.
            bmpOpts.inJustDecodeBounds = false;

            // The longer side sets the target limit just as in insertImgFromPath, and
            // createScaledBitmap then scales the shared bitmap from its full size.
            if (orgSize.x >= orgSize.y) {
                // 너비/높이 값을 이용해 샘플사이즈 값을 구한다.
                nSampleSize = calcSampleSize(orgSize.x);

                if (bIsSheet) {
                    resizeSize.set(getSmallLimit(), (resizeSize.y * getSmallLimit()) / resizeSize.x);
                } else {
                    resizeSize.set(getLargeLimit(), (resizeSize.y * getLargeLimit()) / resizeSize.x);
                }
            } else {
                // 너비/높이 값을 이용해 샘플사이즈 값을 구한다.
                nSampleSize = calcSampleSize(orgSize.y);

                if (bIsSheet) {
                    resizeSize.set((resizeSize.x * getSmallLimit()) / resizeSize.y, getSmallLimit());
                } else {
                    resizeSize.set((resizeSize.x * getLargeLimit()) / resizeSize.y, getLargeLimit());
                }
            }

            bmpOpts.inSampleSize = nSampleSize;

            CMLog.e("size", "[setImgPath] inSampleSize : " + bmpOpts.inSampleSize);

            try {
                if (B2BConfig.USE_UserCustomGallery() || B2BConfig.USE_GalleryInWorkProfile()) {
                    if(InterfaceManager.getInstance().getSdkInterface().sObject != null)
                        draw = (Bitmap) InterfaceManager.getInstance().getSdkInterface().sObject;
                    else
                        draw = null;
                } else {
                    draw = null;
                }
            } catch (OutOfMemoryError e) {
                ToastManager.INSTANCE.onMessage(context, R.string.cm_not_enough_memory);
                draw = null;
            }

            // load 된 이미지를 줄어든 이미지 크기로 변경한다.
            if (draw != null) {
                Bitmap resize = null;
                try {
                    resize = Bitmap.createScaledBitmap(draw, resizeSize.x, resizeSize.y, true);
                } catch (OutOfMemoryError e) {
                    ToastManager.INSTANCE.onMessage(context, R.string.cm_not_enough_memory);
                    resize = null;
                }
                if (resize != null && draw.hashCode() != resize.hashCode()) {
                    try {
                        draw.recycle();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }

                draw = resize;
            }
        }

        if (draw == null) {
            ToastManager.INSTANCE.onMessage(context, R.string.cm_not_enough_memory);
            return;
        }

        if (bmpOpts.outMimeType != null
                && (bmpOpts.outMimeType.equalsIgnoreCase("image/gif")
                || bmpOpts.outMimeType.equalsIgnoreCase("image/vnd.wap.wbmp")
                || bmpOpts.outMimeType.equalsIgnoreCase("image/image/tiff")
                || bmpOpts.outMimeType.equalsIgnoreCase("image/image/tiff-fx"))) {
            // GIF, WBMP, TIFF 이미지는 RGB_565 로 변환한다.
            if (draw.getConfig()!= Bitmap.Config.RGB_565){

                try {
                    Bitmap tmpbmp = draw.copy(Bitmap.Config.RGB_565,true);
                    draw.recycle();
                    draw = tmpbmp;
                }catch (OutOfMemoryError err){
                    draw.recycle();
                    draw=null;
                }
            }
        }

        // An angle of 0 makes rotateBitmap return draw itself, so rotated and draw are the same
        // bitmap.
        Bitmap rotated = rotateBitmap(draw, 0);

        // If not resizing insert image
        if (!isReplace) {
            int nWidth = 0;
            int nHeight = 0;

            if (bIsSheet && (orgSize.x > getSmallLimit() || orgSize.y > getSmallLimit())) {
                nWidth = unitToMm(resizeSize.x);
                nHeight = unitToMm(resizeSize.y);
            } else {
                nWidth = unitToMm(orgSize.x);
                nHeight = unitToMm(orgSize.y);
            }

            int resultWidth = 0;
            int resultHeight = 0;

            if (nHeight > nWidth) {
                int maxHeight = Math.min(558, nHeight);
                resultWidth = (int) (((float) (nWidth * maxHeight)) / ((float) nHeight));
                resultHeight = maxHeight;
            } else {
                int maxWidth = Math.min(558,  nWidth);
                resultHeight = (int) (((float) (nHeight * maxWidth)) / ((float) nWidth));
                resultWidth = maxWidth;
            }

            mEvInterface.IImageInsert(null, rotated, mmToUnit(resultWidth), mmToUnit(resultHeight), false, false, 0, 0);
        }
        // If resizing insert image
        else {
            if (bIsSheet) {
                mEvInterface.IImageInsert(null, rotated, orgSize.x, orgSize.y, isReplace, false, 0, 0);
            } else {
                mEvInterface.IImageInsert(null, rotated, insertImgSize.x, insertImgSize.y, isReplace, false, 0, 0);
            }
        }

        draw.recycle();
        rotated.recycle();

        // Clearing the shared bitmap stops a later insert from picking it up again; the early
        // returns above leave it set.
        InterfaceManager.getInstance().getSdkInterface().sObject = null;
    }

    /**
     * Rotates about the bitmap centre into a new, filtered bitmap and recycles the input when a
     * new one was made. At 90 degrees a 1024x768 bitmap comes back as 768x1024. A zero angle or a
     * null bitmap is returned as it is, and on OutOfMemoryError the unrotated input is returned
     * still usable.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, int newRotate) {
        if(newRotate != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(newRotate, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);

            try {
                Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (bitmap != bmRotated){
                    bitmap.recycle();
                    bitmap = bmRotated;
                }
            }
            catch (OutOfMemoryError ex) {
            }
        }

        return bitmap;
    }

    /**
     * Halves size until it is within the limit and doubles the factor each time, so the result is
     * a power of two. For example, 4000 with limit 1024 gives 4 (4000, 2000, 1000); with 640 it
     * gives 8 (down to 500). Sizes at or below the limit give 1.
     */
    public final int calcSampleSize(int size) {
        int nLimit = getLargeLimit();
        int nSampleSize = 1;

        // 샘플사이즈가 2의 제곱승이 되어야 유효한 값이므로 2의 제곱승으로 설정한다.
        if (getDocType() == 2) {
            nLimit = getSmallLimit();
        }

        while (size > nLimit) {
            size = size / 2;
            nSampleSize = nSampleSize * 2;
        }

        return nSampleSize;
    }

    @Override
    public void insertTable(String szTableName, boolean bBorder, int rowCount) {
        mEvInterface.IInsertTable(szTableName, bBorder, rowCount);
    }

}
