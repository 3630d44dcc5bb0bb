/*
 * Moves shape formatting between callers and the engine reached through
 * EvInterface.getInterface(), using a Hashtable whose keys are single-bit values of a
 * format-selector mask. getShapeInfo reads the format blocks whose bits are set into such a table.
 * setShapeInfo turns a table back into a mask plus the engine's shape property object and then
 * calls ISetShapeProperty. Both use the same key for each format, so a table read by the first can
 * be edited and handed to the second. getDefault3DFormat, getDefault3DRotation and getShadowInfo
 * overwrite fields of a caller-supplied struct from a preset index and return that same object.
 */
package com.privenex.office.evengine;

import com.privenex.base.CMLog;

import java.util.Hashtable;

/**
 * Implements the constant interfaces so their names are in scope; the class keeps no instance
 * state and every member is static, so it is used only through static calls.
 */
public class EvShapeInterfaceUtil implements
              EvEditConstants.EV_SHAPE_FORMAT_SELECTOR
            , EvEditConstants.EV_SHAPE_SHADOW_PRESET
            , EvEditConstants.EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET
            , EvEditConstants.EV_SHAPE_3DROTATION_PRESET
{
    /**
     * Tag under which TraceLog writes every line of its dump.
     */
    private static final String LOG_TAG = "SHAPE";
    private static final boolean LOG_TRACE = false;

    /**
     * Prints a shape-info table with one debug line for each recognised key found, between START
     * and END lines, and returns without output when the table is null. Each value is cast to the
     * type getShapeInfo stores under that key, so a table holding some other type under a known
     * key throws ClassCastException.
     */
    private static void TraceLog(Hashtable<Integer, Object> shapeInfoTable)
    {
        if(shapeInfoTable==null)
            return;
        
        CMLog.i(LOG_TAG, "---------- [ShapeInfo] START ----------");
        
        // Hashtable cannot hold null values, so a non-null get means the key is present; the int
        // literal is autoboxed to the Integer key used by getShapeInfo.
        if(shapeInfoTable.get(1) != null) {
            EV.SHAPE_QUICK_STYLE quickstyleInfo = (EV.SHAPE_QUICK_STYLE)shapeInfoTable.get(1);
            
            CMLog.d(LOG_TAG, "QuickStyleInfo [nQuickStyleFrameType : " + quickstyleInfo.nQuickStyleFrameType
                           + " , nShapePreset : " + quickstyleInfo.nShapePreset
                           + " , nLinePreset : " + quickstyleInfo.nLinePreset
                           + " , nPicturePreset : " + quickstyleInfo.nPicturePreset +"]");
        }
        
        if(shapeInfoTable.get(2) != null) {
            EV.SHAPE_FILL fillInfo = (EV.SHAPE_FILL)shapeInfoTable.get(2);
        }
        
        if(shapeInfoTable.get(4) != null) {
            EV.SHAPE_LINE_COLOR lineColorInfo = (EV.SHAPE_LINE_COLOR)shapeInfoTable.get(4);
        }
        
        if(shapeInfoTable.get(8) != null) {
            EV.SHAPE_LINE_STYLE lineStyleInfo = (EV.SHAPE_LINE_STYLE)shapeInfoTable.get(8);
            
            CMLog.d(LOG_TAG, "LineStyleInfo [nWidth : " + lineStyleInfo.nWidth
                           + " , nCompoundType : " + lineStyleInfo.nCompoundType
                           + " , nDashType : " + lineStyleInfo.nDashType
                           + " , nCapType : " + lineStyleInfo.nCapType
                           + " , nJoinType : " + lineStyleInfo.nJoinType +"]");
            
            // stArrow is dereferenced directly, so a line-style entry must carry a non-null arrow
            // struct or this throws; the begin and end arrow settings go on their own log line.
            CMLog.d(LOG_TAG, "LineStyleInfo ArrowInfo [nBeginType : " + lineStyleInfo.stArrow.nBeginType
                           + " , nEndType : " + lineStyleInfo.stArrow.nEndType
                           + " , nBeginSize : " + lineStyleInfo.stArrow.nBeginSize
                           + " , nEndSize : " + lineStyleInfo.stArrow.nEndSize +"]");
        }
        
        if(shapeInfoTable.get(16) != null) {
            EV.SHAPE_SHADOW shadowInfo = (EV.SHAPE_SHADOW)shapeInfoTable.get(16);
            
            // Colors are printed with Long.toHexString, so they appear in hexadecimal without
            // leading zeros.
            CMLog.d(LOG_TAG, "ShadowInfo [bPreset : " + shadowInfo.nPreset
                           + " , nColor : " + Long.toHexString(shadowInfo.nColor.nColor)
                           + " , nTransparency : " + shadowInfo.nTransparency
                           + " , nSize : " + shadowInfo.nSize
                           + " , nBlur : " + shadowInfo.nBlur
                           + " , nAngle : " + shadowInfo.nAngle
                           + " , nDistance : " + shadowInfo.nDistance +"]");
        }
        
        if(shapeInfoTable.get(32) != null) {
            EV.SHAPE_REFLECTION reflectionInfo = (EV.SHAPE_REFLECTION)shapeInfoTable.get(32);
            
            CMLog.d(LOG_TAG, "ReflectionInfo [bPreset : " + reflectionInfo.nPreset
                           + " , nTransparency : " + reflectionInfo.nTransparency
                           + " , nSize : " + reflectionInfo.nSize
                           + " , nDistance : " + reflectionInfo.nDistance
                           + " , nBlur : " + reflectionInfo.nBlur +"]");
        }
        
        if(shapeInfoTable.get(64) != null) {
            EV.SHAPE_GLOW glowInfo = (EV.SHAPE_GLOW)shapeInfoTable.get(64);
            
            CMLog.d(LOG_TAG, "GlowInfo [bPreset : " + glowInfo.nPreset
                           + " , nColor : " + Long.toHexString(glowInfo.nColor.nColor)
                           + " , nSize : " + glowInfo.nSize
                           + " , nTransparency : " + glowInfo.fTransparency +"]");
        }
        
        if(shapeInfoTable.get(128) != null) {
            EV.SHAPE_SOFTEDGE softEdgeInfo = (EV.SHAPE_SOFTEDGE)shapeInfoTable.get(128);
            
            CMLog.d(LOG_TAG, "SoftEdgeInfo [bPreset : " + softEdgeInfo.nPreset
                           + " , nSize : " + softEdgeInfo.nSize +"]");
        }
        
        if(shapeInfoTable.get(256) != null) {
            EV.SHAPE_3D_FORMAT shape3DFormatInfo = (EV.SHAPE_3D_FORMAT)shapeInfoTable.get(256);
            
            CMLog.d(LOG_TAG, "3DFormatInfo [nBevelTopType : " + shape3DFormatInfo.nBevelTopType
                           + " , nBevelTopWidth : " + shape3DFormatInfo.nBevelTopWidth
                           + " , nBevelTopHeight : " + shape3DFormatInfo.nBevelTopHeight
                           + " , nBevelBottomType : " + shape3DFormatInfo.nBevelBottomType
                           + " , nBevelBottomWidth : " + shape3DFormatInfo.nBevelBottomWidth
                           + " , nBevelBottomHeight : " + shape3DFormatInfo.nBevelBottomHeight
                           + " , nDepthColor : " + Long.toHexString(shape3DFormatInfo.nDepthColor.nColor)
                           + " , nBackDepth : " + shape3DFormatInfo.nBackDepth
                           + " , nContourColor : " + Long.toHexString(shape3DFormatInfo.nContourColor.nColor)
                           + " , nContourSize : " + shape3DFormatInfo.nContourSize
                           + " , nSurfaceMaterial : " + shape3DFormatInfo.nSurfaceMaterial
                           + " , nSurfaceLight : " + shape3DFormatInfo.nSurfaceLight
                           + " , nSurfaceAngle : " + shape3DFormatInfo.nSurfaceAngle +"]");
        }
        
        if(shapeInfoTable.get(512) != null) {
            EV.SHAPE_3D_ROTATION shape3DRotationInfo = (EV.SHAPE_3D_ROTATION)shapeInfoTable.get(512);
            
            CMLog.d(LOG_TAG, "3DRotationInfo [bPreset : " + shape3DRotationInfo.nPreset
                           + " , n3DCameraType : " + shape3DRotationInfo.n3DCameraType
                           + " , nXRotation : " + shape3DRotationInfo.nXRotation
                           + " , nYRotation : " + shape3DRotationInfo.nYRotation
                           + " , nZRotation : " + shape3DRotationInfo.nZRotation
                           + " , nPerspectiveAngle : " + shape3DRotationInfo.nPerspectiveAngle
                           + " , nObjectPos : " + shape3DRotationInfo.nObjectPos +"]");
        }
        
        if(shapeInfoTable.get(1024) != null) {
            EV.SHAPE_PICTURE_CORRECTION pictCorrectionInfo = (EV.SHAPE_PICTURE_CORRECTION)shapeInfoTable.get(1024);
            
            CMLog.d(LOG_TAG, "PictureCorrectionInfo [nSoftenSharpen : " + pictCorrectionInfo.nSoftenSharpen
                           + " , nBrightness : " + pictCorrectionInfo.nBrightness
                           + " , nContrast : " + pictCorrectionInfo.nContrast +"]");
        }
        
        if(shapeInfoTable.get(2048) != null) {
            EV.SHAPE_PICTURE_COLOR pictColorInfo = (EV.SHAPE_PICTURE_COLOR)shapeInfoTable.get(2048);
            
            CMLog.d(LOG_TAG, "PictureColorInfo [nSaturationPreset : " + pictColorInfo.nSaturationPreset
                           + " , nColorScalePreset : " + pictColorInfo.nColorScalePreset
                           + " , nRecolorPreset : " + pictColorInfo.nRecolorPreset
                           + " , nSaturation : " + pictColorInfo.nSaturation
                           + " , nColorScale : " + pictColorInfo.nColorScale
                           + " , nRecolorInfo : " + Long.toHexString(pictColorInfo.nRecolorInfo.nColor) +"]");
        }
        if(shapeInfoTable.get(4096) != null) {
            CMLog.d(LOG_TAG, "ArtisticEffectInfo ");
        }
        if(shapeInfoTable.get(8192) != null) {
            CMLog.d(LOG_TAG, "CroppingInfo ");
        }
        // Flip and mirror flags are logged alongside width, height and rotation, so a size entry
        // shows its full geometry on one line.
        if(shapeInfoTable.get(16384) != null) {
            EV.SHAPE_SIZE sizeInfo = (EV.SHAPE_SIZE)shapeInfoTable.get(16384);
            
            CMLog.d(LOG_TAG, "SizeInfo [nWidth : " + sizeInfo.nWidth
                           + " , nHeight : " + sizeInfo.nHeight
                           + " , bFlip : " + sizeInfo.bFlip
                           + " , bMirror : " + sizeInfo.bMirror
                           + " , nRotation : " + sizeInfo.nRotation +"]");
        }
        
        if(shapeInfoTable.get(32768) != null) {
            CMLog.d(LOG_TAG, "LocationInfo ");
        }
        if(shapeInfoTable.get(65536) != null) {
            CMLog.d(LOG_TAG, "TextboxInfo ");
        }
        CMLog.i(LOG_TAG, "---------- [ShapeInfo] END ----------");
    }
    
    /**
     * Applies a top-bevel preset to shape3DFormat in place and returns the same object, not a
     * copy. For every nonzero preset, including values above 12 that reach the default branch,
     * nBevelTopType ends equal to bevelTopPreset and width and height become 10. Preset 0 changes
     * no field, so the bevel the struct already held stays. Example: preset 10 gives type 0x0A
     * (10), width 10, height 10. Bottom bevel, depth, contour and surface fields are never
     * touched.
     */
    public static EV.SHAPE_3D_FORMAT getDefault3DFormat(EV.SHAPE_3D_FORMAT shape3DFormat, int bevelTopPreset)
    {
        switch(bevelTopPreset)
        {
        // Preset 0 leaves nBevelTopType as it was; the width and height step after the switch is
        // skipped for 0 as well.
        case 0:
        {
            break;
        }
        case 1:
        {
            shape3DFormat.nBevelTopType = 0x01;
            break;
        }
        case 2 : 
        {
            shape3DFormat.nBevelTopType = 0x02;
            break;
        }
        case 3 :
        {
            shape3DFormat.nBevelTopType = 0x03;
            break;
        }
        case 4 :
        {
            shape3DFormat.nBevelTopType = 0x04;
            break;
        }
        case 5 :
        {
            shape3DFormat.nBevelTopType = 0x05;
            break;
        }
        case 6 :
        {
            shape3DFormat.nBevelTopType = 0x06;
            break;
        }
        case 7 :
        {
            shape3DFormat.nBevelTopType = 0x07;
            break;
        }
        case 8 :
        {
            shape3DFormat.nBevelTopType = 0x08;
            break;
        }
        case 9 :
        {
            shape3DFormat.nBevelTopType = 0x09;
            break;
        }
        case 10 :
        {
            shape3DFormat.nBevelTopType = 0x0A;
            break;
        }
        case 11 :
        {
            shape3DFormat.nBevelTopType = 0x0B;
            break;
        }
        case 12 :
        {
            shape3DFormat.nBevelTopType = 0x0C;
            break;
        }
        // Presets outside 0..12, negatives included, are stored unchanged as the bevel type, and
        // they also get the 10 by 10 size below.
        default :
        {
            shape3DFormat.nBevelTopType = bevelTopPreset;
            break;
        }
        }
        
        // bevel ON/OFF
        if(bevelTopPreset != 0)
        {
            // Width and height are written together with the same value, so after any nonzero
            // preset the top bevel is 10 by 10 whatever it was before.
            shape3DFormat.nBevelTopWidth = 10;
            shape3DFormat.nBevelTopHeight = 10;
        }

        return shape3DFormat;
    }
    
    /**
     * Maps a rotation preset index 0..10 to a stored nPreset code and X, Y and Z angles, written
     * into shape3DRotation, which is then returned. The stored code differs from the index. For
     * example, index 3 stores code 2 with X 45, Y 35, Z 0, and index 9 stores code 11 with X 53, Y
     * 301, Z 302. Camera type, perspective angle and object position are never set here.
     */
    public static EV.SHAPE_3D_ROTATION getDefault3DRotation(EV.SHAPE_3D_ROTATION shape3DRotation, int bPreset)
    { 
        // Logged on every call under its own tag rather than LOG_TAG, so the requested index
        // appears in the log even when the default branch writes nothing.
        CMLog.d("EvShapeInterfaceUtil", "3DRoatation bPreset " + bPreset);

        switch (bPreset) 
        {
        // Index 0 zeroes the code and all three angles, clearing any rotation the struct carried.
        case 0:
            shape3DRotation.nPreset = 0;
            shape3DRotation.nXRotation = 0 ;
            shape3DRotation.nYRotation = 0 ;
            shape3DRotation.nZRotation = 0 ;
            break;
            
        // Cases 1 and 2 share Y 18 and Z 0 and differ only in X (26 versus 334) and in the stored
        // code (9 versus 7).
        case 1 :
            shape3DRotation.nPreset = 9;
            shape3DRotation.nXRotation = 26 ;
            shape3DRotation.nYRotation = 18 ;
            shape3DRotation.nZRotation = 0 ;
            break;
            
        case 2 :
            shape3DRotation.nPreset = 7;
            shape3DRotation.nXRotation = 334 ;
            shape3DRotation.nYRotation = 18 ;
            shape3DRotation.nZRotation = 0 ;
            break;
            
        case 3 :
            shape3DRotation.nPreset = 2;
            shape3DRotation.nXRotation = 45 ;
            shape3DRotation.nYRotation = 35 ;
            shape3DRotation.nZRotation = 0 ;
            break;
            
        // Cases 3 and 4 likewise share Y 35 and Z 0, with X 45 versus 315 and codes 2 versus 3.
        case 4 :
            shape3DRotation.nPreset = 3;
            shape3DRotation.nXRotation = 315;
            shape3DRotation.nYRotation = 35 ;
            shape3DRotation.nZRotation = 0 ;
            break;
            
        // Cases 5 and 6 share Y 18 and Z 0, with X 64 versus 296 and codes 6 versus 10.
        case 5:
            shape3DRotation.nPreset = 6;
            shape3DRotation.nXRotation = 64 ;
            shape3DRotation.nYRotation = 18 ;
            shape3DRotation.nZRotation = 0 ;
            break;
            
        case 6:
            shape3DRotation.nPreset = 10;
            shape3DRotation.nXRotation = 296 ;
            shape3DRotation.nYRotation = 18 ;
            shape3DRotation.nZRotation = 0 ;
            break;
            
        // From index 7 on, Z is nonzero too, so all three angles change; index 7 yields code 4
        // with X 314, Y 324, Z 60.
        case 7:
            shape3DRotation.nPreset = 4;
            shape3DRotation.nXRotation = 314 ;
            shape3DRotation.nYRotation = 324 ;
            shape3DRotation.nZRotation = 60 ;
            break;
            
        case 8:
            shape3DRotation.nPreset = 5;
            shape3DRotation.nXRotation = 314  ;
            shape3DRotation.nYRotation = 35 ;
            shape3DRotation.nZRotation = 299 ;
            break;
            
        // Cases 9 and 10 share Y 301 and set all three angles; 9 stores code 11 and 10 stores code
        // 8.
        case 9:
            shape3DRotation.nPreset = 11;
            shape3DRotation.nXRotation = 53 ;
            shape3DRotation.nYRotation = 301 ;
            shape3DRotation.nZRotation = 302 ;
            break;
            
        case 10:
            shape3DRotation.nPreset = 8;
            shape3DRotation.nXRotation = 306 ;
            shape3DRotation.nYRotation = 301 ;
            shape3DRotation.nZRotation = 57  ;
            break;
            
        // Unknown indexes, negatives included, write nothing, so the code and angles keep their
        // earlier values.
        default :
            break;
        }
        
        return shape3DRotation;
    }
        
    /**
     * Fills every shadow field of shadowInfo from a shadow preset index and returns the same
     * object. Values are picked into locals first and written in one block at the end. Because of
     * that, each call overwrites all seven fields whatever branch ran, and nPreset records the
     * index passed in, even an unknown one. shadowInfo.nColor must be non-null because its nColor
     * field is assigned.
     */
    public static EV.SHAPE_SHADOW getShadowInfo(EV.SHAPE_SHADOW shadowInfo, int nPreset)
    {
        // DEFAULT Value : no shadow
        long newShadowColor     = 0xFF000000; //BLACK
        // The remaining locals start at zero, the same values that cases 0 and 47 assign
        // explicitly.
        int  newShadowTransPreset      = 0;
        float newShadowSize      = 0    ;
        float newShadowBlur      = 0    ;
        float newShadowAngle      = 0    ;
        float newShadowDistance   = 0    ;
        // Example: nPreset 7 keeps the initial color and gives transparency 60, size 100, blur 4,
        // angle 45, distance 3; preset 3 differs from it only in angle, 180.
        switch(nPreset)
        {
        // Indexes 0 and 47 both produce all-zero values with the initial color kept, so either one
        // gives the same result as the untouched locals.
        case 0 :
        case 47 :
            newShadowTransPreset   = 0                         ;
            newShadowSize           = 0                        ;
            newShadowBlur          = 0                        ;
            newShadowAngle         = 0                        ;
            newShadowDistance      = 0                        ;            
            break;
        case 1 :
            newShadowTransPreset   = 57;
            newShadowSize           = 100;
            newShadowBlur          = 4;
            newShadowAngle         = 90;
            newShadowDistance      = 4;            
            break;
        case 2 :
            newShadowTransPreset   = 50;
            newShadowSize           = 0;
            newShadowBlur          = 9;
            newShadowAngle         = 0;
            newShadowDistance      = 9;            
            break;
        // Cases 3 to 10 share transparency 60, size 100, blur 4 and distance 3 and differ only in
        // angle: 180, 0, 270, 90, 45, 135, 315, 225.
        case 3 :
            newShadowTransPreset   = 60;
            newShadowSize           = 100;
            newShadowBlur          = 4;
            newShadowAngle         = 180;
            newShadowDistance      = 3;            
            break;
        case 4 :
            newShadowTransPreset   = 60;
            newShadowSize           = 100;
            newShadowBlur          = 4;
            newShadowAngle         = 0;
            newShadowDistance      = 3;            
            break;
        case 5 :
            newShadowTransPreset   = 60;
            newShadowSize           = 100;
            newShadowBlur          = 4;
            newShadowAngle         = 270;
            newShadowDistance      = 3;            
            break;
        case 6 :
            newShadowTransPreset   = 60;
            newShadowSize           = 100;
            newShadowBlur          = 4;
            newShadowAngle         = 90;
            newShadowDistance      = 3;
            break;
        case 7 :
            newShadowTransPreset   = 60;
            newShadowSize           = 100;
            newShadowBlur          = 4;
            newShadowAngle         = 45;
            newShadowDistance      = 3;            
            break;
        case 8 :
            newShadowTransPreset   = 60;
            newShadowSize           = 100;
            newShadowBlur          = 4;
            newShadowAngle         = 135;
            newShadowDistance      = 3;            
            break;
        case 9 :
            newShadowTransPreset   = 60;
            newShadowSize           = 100;
            newShadowBlur          = 4;
            newShadowAngle         = 315;
            newShadowDistance      = 3;            
            break;            
        case 10 :
            newShadowTransPreset   = 60;
            newShadowSize           = 100;
            newShadowBlur          = 4;
            newShadowAngle         = 225;
            newShadowDistance      = 3;
            break;            
        case 11 :
            newShadowTransPreset   = 60;
            newShadowSize           = 102;
            newShadowBlur          = 5;
            newShadowAngle         = 0;
            newShadowDistance      = 0;            
            break;
        // Cases 12 to 19 share transparency 50, size 0, blur 5 and distance 4 and run through the
        // same eight angles as cases 3 to 10.
        case 12 :
            newShadowTransPreset   = 50;
            newShadowSize           = 0;
            newShadowBlur          = 5;
            newShadowAngle         = 180;
            newShadowDistance      = 4;            
            break;            
        case 13 :
            newShadowTransPreset   = 50;
            newShadowSize           = 0;
            newShadowBlur          = 5;
            newShadowAngle         = 0;
            newShadowDistance      = 4;
            break;
        case 14 :
            newShadowTransPreset   = 50;
            newShadowSize           = 0;
            newShadowBlur          = 5;
            newShadowAngle         = 270;
            newShadowDistance      = 4;
            break;
        case 15 :
            newShadowTransPreset   = 50;
            newShadowSize           = 0;
            newShadowBlur          = 5;
            newShadowAngle         = 90;
            newShadowDistance      = 4;            
            break;
        case 16 :
            newShadowTransPreset   = 50;
            newShadowSize           = 0;
            newShadowBlur          = 5;
            newShadowAngle         = 45;
            newShadowDistance      = 4;
            break;
        case 17 :
            newShadowTransPreset   = 50;
            newShadowSize           = 0;
            newShadowBlur          = 5;
            newShadowAngle         = 135;
            newShadowDistance      = 4;            
            break;
        case 18 :
            newShadowTransPreset   = 50;
            newShadowSize           = 0;
            newShadowBlur          = 5;
            newShadowAngle         = 315;
            newShadowDistance      = 4;            
            break;
        case 19 :
            newShadowTransPreset   = 50;
            newShadowSize           = 0;
            newShadowBlur          = 5;
            newShadowAngle         = 225;
            newShadowDistance      = 4;         
            break;
            
        // Case 20 sets only blur 9, leaving transparency, size, angle and distance at 0.
        case 20 :
            newShadowTransPreset   = 0;
            newShadowSize           = 0;
            newShadowBlur          = 9;
            newShadowAngle         = 0;
            newShadowDistance      = 0;            
            break;
            
        // Cases 21, 22, 24 and 25 share transparency 80, size 100 and blur 6; 21 and 22 use
        // distance 0, while 24 and 25 use distance 1.
        case 21 :
            newShadowTransPreset   = 80;
            newShadowSize           = 100;
            newShadowBlur          = 6;
            newShadowAngle         = 225;
            newShadowDistance      = 0;            
            break;
            
        case 22 :
            newShadowTransPreset   = 80;
            newShadowSize           = 100;
            newShadowBlur          = 6;
            newShadowAngle         = 315;
            newShadowDistance      = 0;            
            break;
            
        // Case 23 carries the largest transparency (85), blur (12) and distance (25) of all
        // presets, and the only size of 90.
        case 23 :
            newShadowTransPreset   = 85;
            newShadowSize           = 90;
            newShadowBlur          = 12;
            newShadowAngle         = 90;
            newShadowDistance      = 25;            
            break;
            
        case 24 :
            newShadowTransPreset   = 80;
            newShadowSize           = 100;
            newShadowBlur          = 6;
            newShadowAngle         = 135;
            newShadowDistance      = 1;            
            break;
            
        case 25 :
            newShadowTransPreset   = 80;
            newShadowSize           = 100;
            newShadowBlur          = 6;
            newShadowAngle         = 45;
            newShadowDistance      = 1;            
            break;
        
        // Any index not listed, negatives included, sets color to 0 and leaves every other value
        // at 0.
        default :
            newShadowColor         = 0;
            break;
        }
        // The writes happen after the switch on every path, so no earlier shadow setting survives
        // the call.
        shadowInfo.nPreset       = nPreset              ;            
        shadowInfo.nColor.nColor       = newShadowColor       ;
        shadowInfo.nTransparency = newShadowTransPreset ;
        shadowInfo.nSize         = newShadowSize        ;
        shadowInfo.nBlur         = newShadowBlur        ;
        shadowInfo.nAngle        = newShadowAngle       ;
        shadowInfo.nDistance     = newShadowDistance    ;
        return shadowInfo;
    }

    // each bit of nShapeFront selects one shape format; the bit value is also the table key
    public static Hashtable<Integer, Object> getShapeInfo(int nShapeFront)
    {
        // A mask of 0 returns null rather than an empty table. For a nonzero mask, each tested bit
        // that is set fetches that block from the engine and stores it under the bit's value; for
        // example, 0x11 gives keys 1 and 16. Only the bits tested below add entries, so a mask
        // with no tested bit set returns an empty table.
        if(nShapeFront==0)
            return null;

        // A new table is created on every call, so edits to it do not reach another caller's
        // table.
        Hashtable<Integer, Object> shapeInfoTable = new Hashtable<Integer, Object>();

        // (mask & bit) > 0 is true exactly when that bit is set, since every tested bit lies below
        // the sign bit; the highest tested is 0x20000.
        if ((nShapeFront & 1)>0)
        {
            EV.SHAPE_QUICK_STYLE quickstyleInfo = EvInterface.getInterface().IGetShapeQuickStyleInfo();
            shapeInfoTable.put(1, quickstyleInfo);
        }
        if ((nShapeFront & 2)>0)
        {
            EV.SHAPE_FILL fillInfo = EvInterface.getInterface().IGetShapeFillInfo();
            shapeInfoTable.put(2, fillInfo);
        }
        if ((nShapeFront & 4)>0)
        {
            EV.SHAPE_LINE_COLOR lineColorInfo = EvInterface.getInterface().IGetShapeLineColorInfo();
            shapeInfoTable.put(4, lineColorInfo);
        }
        if ((nShapeFront & 8)>0) {
            EV.SHAPE_LINE_STYLE lineStyleInfo = EvInterface.getInterface().IGetShapeLineStyleInfo();
            shapeInfoTable.put(8, lineStyleInfo);
        }
        
        if ((nShapeFront & 0x10)>0) {
            EV.SHAPE_SHADOW shadowInfo = EvInterface.getInterface().IGetShapeShadowInfo();
            shapeInfoTable.put(16, shadowInfo);
        }
        if ((nShapeFront & 0x20)>0) {
            EV.SHAPE_REFLECTION reflectionInfo = EvInterface.getInterface().IGetShapeReflectionInfo();
            shapeInfoTable.put(32, reflectionInfo);
        }
        if ((nShapeFront & 0x40)>0) {
            EV.SHAPE_GLOW glowInfo = EvInterface.getInterface().IGetShapeGlowInfo();
            shapeInfoTable.put(64, glowInfo);
        }
        if ((nShapeFront & 0x80)>0) {
            EV.SHAPE_SOFTEDGE softEdgeInfo = EvInterface.getInterface().IGetShapeSoftEdgeInfo();
            shapeInfoTable.put(128, softEdgeInfo);
        }
        if ((nShapeFront & 0x100)>0) {
            EV.SHAPE_3D_FORMAT shape3DFormatInfo = EvInterface.getInterface().IGetShape3DFormatInfo();
            shapeInfoTable.put(256, shape3DFormatInfo);
        }
        if ((nShapeFront & 0x200)>0) {
            EV.SHAPE_3D_ROTATION shape3DRotationInfo = EvInterface.getInterface().IGetShape3DRotationInfo();
            shapeInfoTable.put(512, shape3DRotationInfo);
        }
        if ((nShapeFront & 0x400)>0) {
            EV.SHAPE_PICTURE_CORRECTION pictureCorrectionInfo = EvInterface.getInterface().IGetShapePictureCorrectionInfo();
            shapeInfoTable.put(1024, pictureCorrectionInfo);
        }
        if ((nShapeFront & 0x800)>0) {
            EV.SHAPE_PICTURE_COLOR pictureColorInfo = EvInterface.getInterface().IGetShapePictureColorInfo();
            shapeInfoTable.put(2048, pictureColorInfo);
        }
        if ((nShapeFront & 0x4000)>0) {
            EV.SHAPE_SIZE shapeSizeInfo = EvInterface.getInterface().IGetShapeSizeInfo();
            shapeInfoTable.put(16384, shapeSizeInfo);
        }
        if ((nShapeFront & 0x10000)>0) {
            EV.SHAPE_TEXTBOX textboxInfo = EvInterface.getInterface().IGetShapeTextBoxInfo();
            shapeInfoTable.put(65536, textboxInfo);
        }
        if ((nShapeFront & 0x20000)>0) {
            // The edit block is read through Ev.getShapeEdit() instead of an IGet method and is
            // stored under 131072, the value of bit 0x20000.
            EV.SHAPE_EDIT shapeEditInfo = EvInterface.getInterface().Ev.getShapeEdit();
            shapeInfoTable.put(131072, shapeEditInfo);
        }
        
        return shapeInfoTable;       
    }
    
    /**
     * Sends the formats in shapeInfoTable to the engine and returns at once for a null or empty
     * table. The selector mask is rebuilt from the keys present, so the table alone decides which
     * formats are sent. bMoreParam is passed through unchanged to ISetShapeProperty.
     */
    public static void setShapeInfo(Hashtable<Integer, Object> shapeInfoTable, boolean bMoreParam)
    {
        if (shapeInfoTable == null ||  shapeInfoTable.isEmpty())
            return;

        // Gains one bit per recognised key, and the bit equals the key; for example, keys 2 and
        // 256 give 0x102.
        int nShapeFront = 0;
        
        // Every format starts as null, so any format missing from the table is passed on as null.
        EV.SHAPE_QUICK_STYLE shapeQuickStyleInfo = null;
        EV.SHAPE_FILL shapeFillInfo = null;
        EV.SHAPE_LINE_COLOR shapeLineColorInfo = null;
        EV.SHAPE_LINE_STYLE shapeLineStyleInfo = null;
        EV.SHAPE_SHADOW shapeShadowInfo = null;
        EV.SHAPE_REFLECTION shapeReflectionInfo = null;
        EV.SHAPE_GLOW shapeGlowInfo = null;
        EV.SHAPE_SOFTEDGE shapeSoftEdgeInfo = null;
        EV.SHAPE_3D_FORMAT shape3DFormatInfo = null;
        EV.SHAPE_3D_ROTATION shape3DRotationInfo = null;
        EV.SHAPE_PICTURE_CORRECTION shapePictureCorrectionInfo = null;
        EV.SHAPE_PICTURE_COLOR shapePictureColorInfo = null;
        EV.SHAPE_ARTISTIC_EFFECT shapeArtisticEffectInfo = null;
        EV.SHAPE_CROPPING shapeCroppingInfo = null;
        EV.SHAPE_SIZE shapeSizeInfo = null;
        EV.SHAPE_LOCATION shapeLocationInfo = null;
        EV.SHAPE_TEXTBOX shapeTextboxInfo = null;
        EV.SHAPE_EDIT shapeEditInfo = null;
        
        // A value of the wrong type under a known key throws ClassCastException at the cast. Keys
        // other than the eighteen powers of two from 1 to 131072 are ignored and add no bit.
        if (shapeInfoTable.get(1) != null) {
            nShapeFront|=1;
            shapeQuickStyleInfo = (EV.SHAPE_QUICK_STYLE)shapeInfoTable.get(1);
        }
        if (shapeInfoTable.get(2) != null) {
            nShapeFront|=2;
            shapeFillInfo = (EV.SHAPE_FILL)shapeInfoTable.get(2);
        }
        if (shapeInfoTable.get(4) != null) {
            nShapeFront|=4;
            shapeLineColorInfo = (EV.SHAPE_LINE_COLOR)shapeInfoTable.get(4);
        }
        if (shapeInfoTable.get(8) != null) {
            nShapeFront|=8;
            shapeLineStyleInfo = (EV.SHAPE_LINE_STYLE)shapeInfoTable.get(8);
        }
        if (shapeInfoTable.get(16) != null) {
            nShapeFront|=0x10;
            shapeShadowInfo = (EV.SHAPE_SHADOW)shapeInfoTable.get(16);
        }
        if (shapeInfoTable.get(32) != null) {
            nShapeFront|=0x20;
            shapeReflectionInfo = (EV.SHAPE_REFLECTION)shapeInfoTable.get(32);
        }
        if (shapeInfoTable.get(64) != null) {
            nShapeFront|=0x40;
            shapeGlowInfo = (EV.SHAPE_GLOW)shapeInfoTable.get(64);
        }
        if (shapeInfoTable.get(128) != null) {
            nShapeFront|=0x80;
            shapeSoftEdgeInfo = (EV.SHAPE_SOFTEDGE)shapeInfoTable.get(128);
        }
        if (shapeInfoTable.get(256) != null) {
            nShapeFront|=0x100;
            shape3DFormatInfo = (EV.SHAPE_3D_FORMAT)shapeInfoTable.get(256);
        }
        if (shapeInfoTable.get(512) != null) {
            nShapeFront|=0x200;
            shape3DRotationInfo = (EV.SHAPE_3D_ROTATION)shapeInfoTable.get(512);
        }
        if (shapeInfoTable.get(1024) != null) {
            nShapeFront|=0x400;
            shapePictureCorrectionInfo = (EV.SHAPE_PICTURE_CORRECTION)shapeInfoTable.get(1024);
        }
        if (shapeInfoTable.get(2048) != null) {
            nShapeFront|=0x800;
            shapePictureColorInfo = (EV.SHAPE_PICTURE_COLOR)shapeInfoTable.get(2048);
        }
        if (shapeInfoTable.get(4096) != null) {
            nShapeFront|=0x1000;
            shapeArtisticEffectInfo = (EV.SHAPE_ARTISTIC_EFFECT)shapeInfoTable.get(4096);
        }
        if (shapeInfoTable.get(8192) != null) {
            nShapeFront|=0x2000;
            shapeCroppingInfo = (EV.SHAPE_CROPPING)shapeInfoTable.get(8192);
        }
        if (shapeInfoTable.get(16384) != null) {
            nShapeFront|=0x4000;
            shapeSizeInfo = (EV.SHAPE_SIZE)shapeInfoTable.get(16384);
        }
        if (shapeInfoTable.get(32768) != null) {
            nShapeFront|=0x8000;
            shapeLocationInfo = (EV.SHAPE_LOCATION)shapeInfoTable.get(32768);
        }
        if (shapeInfoTable.get(65536) != null) {
            nShapeFront|=0x10000;
            shapeTextboxInfo = (EV.SHAPE_TEXTBOX)shapeInfoTable.get(65536);
        }
        if (shapeInfoTable.get(131072) != null) {
            nShapeFront|=0x20000;
            shapeEditInfo = (EV.SHAPE_EDIT)shapeInfoTable.get(131072);
        }

        // A non-empty table holding only unrecognised keys leaves the mask at 0, and the method
        // returns without touching the engine's property object.
        if(nShapeFront==0)
            return;
        
        // Every format slot of this object is assigned below, nulls included, so if
        // getShapeProperty returns an object used before, none of its slots keep earlier values.
        EV.SHAPE_PROPERTY shapeProperty = EvInterface.getInterface().Ev.getShapeProperty();
        
        // nFormatSelector holds the same mask that is also passed as the first argument of
        // ISetShapeProperty.
        shapeProperty.nFormatSelector = nShapeFront;
        
        shapeProperty.shapeQuickStyleInfo = shapeQuickStyleInfo;
        shapeProperty.shapeFillInfo = shapeFillInfo;
        shapeProperty.shapeLineColorInfo = shapeLineColorInfo;
        shapeProperty.shapeLineStyleInfo = shapeLineStyleInfo;
        
        
        shapeProperty.shapeShadowInfo = shapeShadowInfo;
        shapeProperty.shapeReflectionInfo = shapeReflectionInfo;
        shapeProperty.shapeGlowInfo = shapeGlowInfo;
        shapeProperty.shapeSoftEdgeInfo = shapeSoftEdgeInfo;
        
        shapeProperty.shape3DFormatInfo = shape3DFormatInfo;
        shapeProperty.shape3DRotationInfo = shape3DRotationInfo;
        
        shapeProperty.shapePictureCorrectionInfo = shapePictureCorrectionInfo;
        shapeProperty.shapePictureColorInfo = shapePictureColorInfo;
        shapeProperty.shapeArtisticEffectInfo = shapeArtisticEffectInfo;
        shapeProperty.shapeCroppingInfo = shapeCroppingInfo;
        
        shapeProperty.shapeSizeInfo = shapeSizeInfo;
        shapeProperty.shapeLocationInfo = shapeLocationInfo;
        shapeProperty.shapeTextboxInfo = shapeTextboxInfo;
        shapeProperty.shapeEditInfo = shapeEditInfo;

        // This is the method's only write to the engine: the mask, the caller's flag and the
        // filled property object go in a single call.
        EvInterface.getInterface().ISetShapeProperty(nShapeFront, bMoreParam, shapeProperty);

    }
    
}
