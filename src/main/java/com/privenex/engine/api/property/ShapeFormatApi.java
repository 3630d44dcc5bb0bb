/*
 * Reads and edits the formatting of the selected shape through EvShapeInterfaceUtil. Each
 * shape-info method fetches a table from getShapeInfo for one numeric selector, casts the struct
 * stored under that same key, then either copies fields out or mutates them. Setters push the
 * table back through setShapeInfo, directly or through the two apply helpers, with a change flag
 * that some setters compute by comparing old and new values. Alignment, z-order and text wrap skip
 * the table and call mEvInterface directly. The class declares no fields, and every method that
 * uses shape info fetches a fresh table, so no call depends on another having run first.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

public class ShapeFormatApi extends BaseEngineAPI implements EvEditConstants, EvEditConstants.EV_SHAPE_FORMAT_SELECTOR
{
    /**
     * Fills the caller's NeonInfo in place from the glow struct stored under selector 64 and
     * returns that same object, so the argument must be non-null. Only the color value, the size
     * and the preset are copied.
     */
    public ObjectAPI.NeonInfo readNeonInfo(ObjectAPI.NeonInfo neonInfo)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(64);
        EV.SHAPE_GLOW stShapeGlow = (EV.SHAPE_GLOW) hash.get(64);

        // nColor is a nested color struct; only its numeric value is copied.
        neonInfo.nColor = stShapeGlow.nColor.nColor;
        neonInfo.nSize = stShapeGlow.nSize;
        neonInfo.nPreset = stShapeGlow.nPreset;

        return neonInfo;
    }

    /**
     * Follows the same in-place pattern as readNeonInfo, for the reflection struct under selector
     * 32. Only transparency and size are copied, not the preset; getReflectionPreset reads the
     * preset.
     */
    public ObjectAPI.ReflectionInfo readReflectionInfo(ObjectAPI.ReflectionInfo Info)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(32);
        EV.SHAPE_REFLECTION stShapeReflection = (EV.SHAPE_REFLECTION) hash.get(32);

        Info.nTransparency = stShapeReflection.nTransparency;
        Info.nSize = stShapeReflection.nSize;

        return Info;
    }

    /**
     * Pushes a shape-info table back to the engine with the change flag forced to true. Setters
     * that do not compare old and new values use this helper.
     */
    public final void applyShapeInfo(Hashtable<Integer, Object> info)
    {
        EvShapeInterfaceUtil.setShapeInfo(info, true);
    }

    /**
     * Serves setters that compare the old and new value first and pass the result as bChanged. For
     * example, setFillColor passes false when the same color is set again.
     */
    public final void applyShapeInfoWithFlag(Hashtable<Integer, Object> info, boolean bChanged)
    {
        EvShapeInterfaceUtil.setShapeInfo(info, bChanged);
    }

    /**
     * Translates an ObjectShadow constant to an engine style number, rebuilds the shadow struct
     * from the current one with getShadowInfo, and applies it. The table is keyed by ordinal, so
     * reordering or inserting constants in ObjectShadow silently shifts every mapping. Ordinal 9
     * gives style 19, and an ordinal past 22 leaves style 0.
     */
    public void setShadowStyle(ObjectAPI.ObjectShadow objShadow)
    {
        int eShadowStyle = 0;

        // maps the enum position to the engine's shadow style
        switch(objShadow.ordinal())
        {
            case 0 :  eShadowStyle = 10; break;
            case 1 :  eShadowStyle = 5; break;
            case 2 :  eShadowStyle = 9; break;
            case 3 :  eShadowStyle = 3; break;
            case 4 :  eShadowStyle = 11; break;
            case 5 :  eShadowStyle = 4; break;
            case 6 :  eShadowStyle = 8; break;
            case 7 :  eShadowStyle = 6; break;
            case 8 :  eShadowStyle = 7; break;
            case 9 :  eShadowStyle = 19; break;
            case 10 : eShadowStyle = 14; break;
            case 11 : eShadowStyle = 18; break;
            case 12 : eShadowStyle = 12; break;
            case 13 : eShadowStyle = 20; break;
            case 14 : eShadowStyle = 13; break;
            case 15 : eShadowStyle = 17; break;
            case 16 : eShadowStyle = 15; break;
            case 17 : eShadowStyle = 16; break;
            case 18 : eShadowStyle = 21; break;
            case 19 : eShadowStyle = 22; break;
            case 20 : eShadowStyle = 23; break;
            case 21 : eShadowStyle = 24; break;
            case 22 : eShadowStyle = 25; break;
        }

        // The shadow struct is fetched after the style is chosen. A missing struct throws before
        // anything is written to the engine.
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(16);
        EV.SHAPE_SHADOW stShapeShadow = (EV.SHAPE_SHADOW) hash.get(16);
        if ( stShapeShadow == null )
            throw new NullPointerException("Shadow Info is NULL, request Selector = "+ 16);

        // The struct returned by getShadowInfo replaces the entry under 16, so the applied table
        // carries the rebuilt shadow rather than the one read.
        hash.put(16, EvShapeInterfaceUtil.getShadowInfo(stShapeShadow, eShadowStyle));
        applyShapeInfo(hash);
    }

    /**
     * Reads the back depth of the 3D format struct under selector 256 and returns it as a float.
     * set3dFormatDepth writes the same field.
     */
    public float get3dFormatDepth()
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(256);
        EV.SHAPE_3D_FORMAT stShape3DFormat = (EV.SHAPE_3D_FORMAT) hash.get(256);
        return stShape3DFormat.nBackDepth;
    }

    /**
     * Maps the top bevel type to an Object3dFormat, mirroring the table in set3dFormat. Any type
     * outside 0..12 falls through to NONE.
     */
    public ObjectAPI.Object3dFormat get3dFormatPreset()
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(256);
        EV.SHAPE_3D_FORMAT stShape3DFormat = (EV.SHAPE_3D_FORMAT) hash.get(256);

        ObjectAPI.Object3dFormat obj3dFormatNone = ObjectAPI.Object3dFormat.NONE;

        switch(stShape3DFormat.nBevelTopType)
        {
            case 0 : obj3dFormatNone = ObjectAPI.Object3dFormat.NONE; break;
            case 1 : obj3dFormatNone = ObjectAPI.Object3dFormat.CIRCLE; break;
            case 2 : obj3dFormatNone = ObjectAPI.Object3dFormat.RELAXED_INSERT; break;
            case 3 : obj3dFormatNone = ObjectAPI.Object3dFormat.CROSS; break;
            case 4 : obj3dFormatNone = ObjectAPI.Object3dFormat.COOL_SLANT; break;
            case 5 : obj3dFormatNone = ObjectAPI.Object3dFormat.ANGLE; break;
            case 6 : obj3dFormatNone = ObjectAPI.Object3dFormat.SOFT_ROUND; break;
            case 7 : obj3dFormatNone = ObjectAPI.Object3dFormat.CONVEX; break;
            case 8 : obj3dFormatNone = ObjectAPI.Object3dFormat.SLOPE; break;
            case 9 : obj3dFormatNone = ObjectAPI.Object3dFormat.DIVOT; break;
            case 10 : obj3dFormatNone = ObjectAPI.Object3dFormat.RIBLET; break;
            case 11 : obj3dFormatNone = ObjectAPI.Object3dFormat.HARD_EDGE; break;
            case 12 : obj3dFormatNone = ObjectAPI.Object3dFormat.ART_DECO; break;
        }

        return obj3dFormatNone;
    }

    /**
     * Maps the rotation preset under selector 512 to an Object3dRotation. Only presets 0..11 have
     * a case, so a preset from 12 to 26 written by set3dRotation reads back as NONE; for example,
     * 23 from OBLIQUE_TOP_LEFT does.
     */
    public ObjectAPI.Object3dRotation get3dRotationPreset()
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(512);
        EV.SHAPE_3D_ROTATION stShape3DRotation = (EV.SHAPE_3D_ROTATION) hash.get(512);

        ObjectAPI.Object3dRotation obj3dRotationNone = ObjectAPI.Object3dRotation.NONE;

        switch(stShape3DRotation.nPreset)
        {
            case 0 : obj3dRotationNone = ObjectAPI.Object3dRotation.NONE; break;
            case 1 : obj3dRotationNone = ObjectAPI.Object3dRotation.EXITS; break;
            case 2 : obj3dRotationNone = ObjectAPI.Object3dRotation.ISOMETRIC_LEFT_DOWN; break;
            case 3 : obj3dRotationNone = ObjectAPI.Object3dRotation.ISOMETRIC_RIGHT_UP; break;
            case 4 : obj3dRotationNone = ObjectAPI.Object3dRotation.ISOMETRIC_TOP_UP; break;
            case 5 : obj3dRotationNone = ObjectAPI.Object3dRotation.ISOMETRIC_BOTTOM_DOWN; break;
            case 6 : obj3dRotationNone = ObjectAPI.Object3dRotation.AXIS_1_LEFT; break;
            case 7 : obj3dRotationNone = ObjectAPI.Object3dRotation.AXIS_1_RIGHT; break;
            case 8 : obj3dRotationNone = ObjectAPI.Object3dRotation.AXIS_1_TOP; break;
            case 9 : obj3dRotationNone = ObjectAPI.Object3dRotation.AXIS_2_LEFT; break;
            case 10 : obj3dRotationNone = ObjectAPI.Object3dRotation.AXIS_2_RIGHT; break;
            case 11 : obj3dRotationNone = ObjectAPI.Object3dRotation.AXIS_2_TOP; break;
        }

        return obj3dRotationNone;
    }

    /**
     * Returns the stored solid color whatever fill selector is active. With a gradient or picture
     * fill, the value is still the solid color field.
     */
    public long getFillColor()
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(2);
        EV.SHAPE_FILL stShapeFill = (EV.SHAPE_FILL) hash.get(2);
        return stShapeFill.nSolidColor.nColor;
    }

    /**
     * Selector values without a case fall through to NONE, the same result as 0.
     */
    public ObjectAPI.ObjectFillSelector getFillSelector()
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(2);
        EV.SHAPE_FILL stShapeFill = (EV.SHAPE_FILL) hash.get(2);
        ObjectAPI.ObjectFillSelector none = ObjectAPI.ObjectFillSelector.NONE;

        switch (stShapeFill.nFillSelector)
        {
            case 0 : none  = ObjectAPI.ObjectFillSelector.NONE; break;
            case 1 : none  = ObjectAPI.ObjectFillSelector.SOLID; break;
            case 2 : none  = ObjectAPI.ObjectFillSelector.GRADIENT; break;
            case 3 : none  = ObjectAPI.ObjectFillSelector.PICTURE; break;
            case 4 : none  = ObjectAPI.ObjectFillSelector.PATTERN; break;
            case 5 : none  = ObjectAPI.ObjectFillSelector.SLIDE_BACKGROUND; break;
        }

        return none;
    }

    public int getOpaticy()
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(2);
        EV.SHAPE_FILL stShapeFill = (EV.SHAPE_FILL) hash.get(2);
        if (stShapeFill != null) {
            // Scales the transparency percentage to 0..255 before subtracting. A transparency of
            // 50 returns 128, and 100 returns 0. A missing fill struct returns 0.
            int percent = stShapeFill.nSolidTransparency;
            // The multiplication comes before the integer division, which truncates. For example,
            // transparency 33 gives 255 - 8415/100 = 255 - 84 = 171.
            return 255 - (percent * 255 / 100);
        }
        return 0;
    }

    /**
     * Only presets 11..16, the ones setReflectionPreset writes, map to a style. Preset 1, which
     * setReflectionOpacity and setReflectionSize write, reads as SHAPE_REFLECT_STYLE_NONE, and so
     * does any other value.
     */
    public ObjectAPI.ObjectReflection getReflectionPreset()
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(32);
        EV.SHAPE_REFLECTION stShapeReflection = (EV.SHAPE_REFLECTION) hash.get(32);

        ObjectAPI.ObjectReflection eReflect = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE_NONE;
        switch(stShapeReflection.nPreset)
        {
            case 11 : eReflect = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE1; break;
            case 12 : eReflect = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE2; break;
            case 13 : eReflect = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE3; break;
            case 14 : eReflect = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE4; break;
            case 15 : eReflect = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE5; break;
            case 16 : eReflect = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE6; break;
            default: break;
        }

        return eReflect;
    }

    /**
     * Maps the stored shadow preset to ObjectShadow; 47 and any value without a case both give
     * NONE. setShadowStyle passes its style number through getShadowInfo instead of storing it as
     * nPreset, so a number written there need not equal the preset read here; check both tables
     * when changing either.
     */
    public ObjectAPI.ObjectShadow getShadowStyle()
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(16);
        EV.SHAPE_SHADOW stShapeShadow = (EV.SHAPE_SHADOW) hash.get(16);

        ObjectAPI.ObjectShadow eShadowstyle = ObjectAPI.ObjectShadow.NONE;
        switch(stShapeShadow.nPreset)
        {
            case 47 : eShadowstyle = ObjectAPI.ObjectShadow.NONE; break;
            case 3 : eShadowstyle = ObjectAPI.ObjectShadow.OFFSET_LEFT; break;
            case 4 : eShadowstyle = ObjectAPI.ObjectShadow.OFFSET_RIGHT; break;
            case 5 : eShadowstyle = ObjectAPI.ObjectShadow.OFFSET_TOP; break;
            case 6 : eShadowstyle = ObjectAPI.ObjectShadow.OFFSET_BOTTOM; break;
            case 7 : eShadowstyle = ObjectAPI.ObjectShadow.OFFSET_RIGHT_BOTTOM; break;
            case 8 : eShadowstyle = ObjectAPI.ObjectShadow.OFFSET_LEFT_BOTTOM; break;
            case 9 : eShadowstyle = ObjectAPI.ObjectShadow.OFFSET_RIGHT_TOP; break;
            case 10 : eShadowstyle = ObjectAPI.ObjectShadow.OFFSET_LEFT_TOP; break;
            case 11 : eShadowstyle = ObjectAPI.ObjectShadow.OFFSET_CENTER; break;
            case 12 : eShadowstyle = ObjectAPI.ObjectShadow.INSIDE_LEFT; break;
            case 13 : eShadowstyle = ObjectAPI.ObjectShadow.INSIDE_RIGHT; break;
            case 14 : eShadowstyle = ObjectAPI.ObjectShadow.INSIDE_TOP; break;
            case 15 : eShadowstyle = ObjectAPI.ObjectShadow.INSIDE_BOTTOM; break;
            case 16 : eShadowstyle = ObjectAPI.ObjectShadow.INSIDE_RIGHT_BOTTOM; break;
            case 17 : eShadowstyle = ObjectAPI.ObjectShadow.INSIDE_LEFT_BOTTOM; break;
            case 18 : eShadowstyle = ObjectAPI.ObjectShadow.INSIDE_RIGHT_TOP; break;
            case 19 : eShadowstyle = ObjectAPI.ObjectShadow.INSIDE_LEFT_TOP; break;
            case 20 : eShadowstyle = ObjectAPI.ObjectShadow.INSIDE_CENTER; break;
            case 21 : eShadowstyle = ObjectAPI.ObjectShadow.PERSPECTIVE_UPPER_LEFT; break;
            case 22 : eShadowstyle = ObjectAPI.ObjectShadow.PERSPECTIVE_UPPER_RIGHT; break;
            case 23 : eShadowstyle = ObjectAPI.ObjectShadow.PERSPECTIVE_BOTTOM; break;
            case 24 : eShadowstyle = ObjectAPI.ObjectShadow.PERSPECTIVE_LOWER_LEFT; break;
            case 25 : eShadowstyle = ObjectAPI.ObjectShadow.PERSPECTIVE_LOWER_RIGHT; break;
        }

        return eShadowstyle;
    }

    /**
     * Writes the bevel type for an Object3dFormat, mirroring get3dFormatPreset. A non-zero type
     * replaces the struct with what getDefault3DFormat builds for that type. NONE keeps the struct
     * and zeroes its back depth.
     */
    public void set3dFormat(ObjectAPI.Object3dFormat obj3dFormat)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(256);
        EV.SHAPE_3D_FORMAT stShape3DFormat = (EV.SHAPE_3D_FORMAT) hash.get(256);
        if ( stShape3DFormat == null )
            throw new NullPointerException("3DFormat Info is NULL, request Selector = "+ 256);

        int nType = 0;
        switch(obj3dFormat)
        {
            case NONE : nType = 0; break;
            case CIRCLE : nType = 1; break;
            case RELAXED_INSERT : nType = 2; break;
            case CROSS : nType = 3; break;
            case COOL_SLANT : nType = 4; break;
            case ANGLE : nType = 5; break;
            case SOFT_ROUND : nType = 6; break;
            case CONVEX : nType = 7; break;
            case SLOPE : nType = 8; break;
            case DIVOT : nType = 9; break;
            case RIBLET : nType = 10; break;
            case HARD_EDGE : nType = 11; break;
            case ART_DECO : nType = 12; break;
        }

        // The type is stored before the defaults call, so the struct handed to getDefault3DFormat
        // already carries it; nType is passed as well.
        stShape3DFormat.nBevelTopType = nType;
        if (nType != 0) {
            stShape3DFormat = EvShapeInterfaceUtil.getDefault3DFormat(stShape3DFormat, nType);
        } else {
            stShape3DFormat.nBackDepth = 0;
        }

        // The struct is put back because the one returned by getDefault3DFormat may be a different
        // object from the one in the table.
        hash.put(256, stShape3DFormat);
        applyShapeInfo(hash);
    }

    /**
     * Overwrites only the back depth. The value is stored as given, with no rescaling as in
     * setLineWidth.
     */
    public void set3dFormatDepth(int nDepth)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(256);
        EV.SHAPE_3D_FORMAT stShape3DFormat = (EV.SHAPE_3D_FORMAT) hash.get(256);
        if ( stShape3DFormat == null )
            throw new NullPointerException("3DFormat Info is NULL, request Selector = "+ 256);

        stShape3DFormat.nBackDepth = nDepth;
        hash.put(256, stShape3DFormat);
        applyShapeInfo(hash);
    }

    /**
     * Turns an Object3dRotation into a preset from 0 to 26 and stores it. NONE also zeroes the X,
     * Y and Z rotations; other presets keep whatever angles the struct already held.
     */
    public void set3dRotation(ObjectAPI.Object3dRotation eRotation)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(512);
        EV.SHAPE_3D_ROTATION stShape3DRotation = (EV.SHAPE_3D_ROTATION) hash.get(512);
        if ( stShape3DRotation == null )
            throw new NullPointerException("3DRotation Info is NULL, request Selector = "+512);

        int nPreset = 0;
        switch(eRotation)
        {
            case NONE : nPreset = 0; break;
            case EXITS : nPreset = 1; break;
            case ISOMETRIC_LEFT_DOWN : nPreset = 2; break;
            case ISOMETRIC_RIGHT_UP : nPreset = 3; break;
            case ISOMETRIC_TOP_UP : nPreset = 4; break;
            case ISOMETRIC_BOTTOM_DOWN : nPreset = 5; break;
            case AXIS_1_LEFT : nPreset = 6; break;
            case AXIS_1_RIGHT : nPreset = 7; break;
            case AXIS_1_TOP : nPreset = 8; break;
            case AXIS_2_LEFT : nPreset = 9; break;
            case AXIS_2_RIGHT : nPreset = 10; break;
            case AXIS_2_TOP : nPreset = 11; break;
            case PERSPECITVE_FRONT : nPreset = 12; break;
            case PERSPECITVE_LEFT : nPreset = 13; break;
            case PERSPECITVE_RIGHT : nPreset = 14; break;
            case PERSPECITVE_BELOW : nPreset = 15; break;
            case PERSPECITVE_ABOVE : nPreset = 16; break;
            case PERSPECITVE_RELAXED_MODERATELY : nPreset = 17; break;
            case PERSPECITVE_RELAXED : nPreset = 18; break;
            case PERSPECITVE_CONTRASTING_LEFT : nPreset = 19; break;
            case PERSPECITVE_CONTRASTING_RIGHT : nPreset = 20; break;
            case PERSPECITVE_HEROIC_EXTREME_LEFT : nPreset = 21; break;
            case PERSPECITVE_HEROIC_EXTREME_RIGHT : nPreset = 22; break;
            case OBLIQUE_TOP_LEFT : nPreset = 23; break;
            case OBLIQUE_TOP_RIGHT : nPreset = 24; break;
            case OBLIQUE_BOTTOM_LEFT : nPreset = 25; break;
            case OBLIQUE_BOTTOM_RIGHT : nPreset = 26; break;
        }

        stShape3DRotation.nPreset = nPreset;

        if (nPreset == 0) {
            stShape3DRotation.nXRotation = 0;
            stShape3DRotation.nYRotation = 0;
            stShape3DRotation.nZRotation = 0;
        }

        hash.put(512, stShape3DRotation);
        applyShapeInfo(hash);
    }

    /**
     * Maps the alignment to a value from 0 to 8 and sends it to the engine with a document-type
     * code. A constant without a case leaves -1.
     */
    public void setAlign(ObjectAPI.ObjectAlign eAlign)
    {
        int nAlign = -1;

        switch (eAlign)
        {
            case NONE : nAlign = 0;  break;
            case LEFT : nAlign = 1; break;
            case CENTER : nAlign = 2; break;
            case RIGHT : nAlign = 3; break;
            case TOP : nAlign = 4; break;
            case MIDDLE : nAlign = 5; break;
            case BOTTOM : nAlign = 6; break;
            case DISTRIBUTE_HORIZONTALLY : nAlign = 7; break;
            case DISTRIBUTE_VERTICALLY : nAlign = 8; break;
        }

        // The object-type check runs first, so object type 113 gives 1 even when the doc type is
        // 3. Otherwise doc type 3 gives 2, and anything else gives 4.
        int iDocumentType = 0;
        if(getObjectType() == 113)
            iDocumentType = 1;
        else if(getDocType() == 3)
            iDocumentType = 2;
        else
            iDocumentType = 4;

        mEvInterface.ISetMultiObjectAlign(nAlign, iDocumentType);
    }

    /**
     * Switches the fill to selector 1, which getFillSelector reads as SOLID, and sets the color
     * while clearing the palette index. The change flag compares only the color, so turning a
     * gradient into a solid fill of the same stored color passes false.
     */
    public void setFillColor(long nColor)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(2);
        EV.SHAPE_FILL stShapeFill = (EV.SHAPE_FILL) hash.get(2);

        stShapeFill.nFillSelector = 1;
        boolean bChange = stShapeFill.nSolidColor.nColor != nColor;
        stShapeFill.nSolidColor.nColor = nColor;
        stShapeFill.nSolidColor.nThemePaletteIndex = 0;
        applyShapeInfoWithFlag(hash, bChange);
    }

    /**
     * Color 0 sets the line color selector to 0 and stores 0 as the color. Any other value selects
     * 1 and writes the color.
     */
    public void setLineColor(long nColor)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(4);
        EV.SHAPE_LINE_COLOR stShapeLineColor = (EV.SHAPE_LINE_COLOR) hash.get(4);
        if ( stShapeLineColor == null )
            throw new NullPointerException("LineColor Info is NULL, request Selector = "+4);

        boolean bChange = true;
        // For 0, the flag is false only when the selector was already 0, whatever color was
        // stored. For other colors only the color is compared, so moving the selector from 0 to 1
        // with an unchanged stored color passes false.
        if (nColor == 0) {
            if (stShapeLineColor.nLineColorSelector == 0)
                bChange = false;
            stShapeLineColor.nLineColorSelector = 0;
            stShapeLineColor.nSolidColor.nColor = nColor;
        } else {
            bChange = stShapeLineColor.nSolidColor.nColor != nColor;
            stShapeLineColor.nLineColorSelector = 1;
            stShapeLineColor.nSolidColor.nColor = nColor;
        }
        stShapeLineColor.nSolidColor.nThemePaletteIndex = 0;

        hash.put(4, stShapeLineColor);
        applyShapeInfoWithFlag(hash, bChange);
    }

    /**
     * Stores a new dash type in the line style struct under selector 8.
     */
    public void setLineDash(int nDashType)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(8);
        EV.SHAPE_LINE_STYLE stShapeLine = (EV.SHAPE_LINE_STYLE) hash.get(8);
        if ( stShapeLine == null )
            throw new NullPointerException("LineStyle Info is NULL, request Selector = "+8);

        // The change flag is set only when the current dash type differs from the new one.
        boolean bChange = stShapeLine.nDashType != nDashType;
        if (bChange && stShapeLine.nDashType == nDashType)
            bChange = false;

        stShapeLine.nDashType = nDashType;

        hash.put(8, stShapeLine);
        applyShapeInfoWithFlag(hash, bChange);
    }

    /**
     * Writes the value unchanged into the line color struct's transparency field and always
     * applies with the flag set.
     */
    public void setLineOpacity(int nOpacity)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(4);
        EV.SHAPE_LINE_COLOR stShapeLineColor = (EV.SHAPE_LINE_COLOR) hash.get(4);
        if ( stShapeLineColor == null )
            throw new NullPointerException("LineColor Info is NULL, request Selector = "+4);

        stShapeLineColor.nSolidTransparency = nOpacity;

        hash.put(4, stShapeLineColor);
        applyShapeInfo(hash);
    }

    /**
     * Sets the compound type and dash type together and always applies with the flag set, unlike
     * setLineDash, which compares first.
     */
    public void setLineStyle(int nStyleType, int nDashType)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(8);
        EV.SHAPE_LINE_STYLE stShapeLine = (EV.SHAPE_LINE_STYLE) hash.get(8);
        if ( stShapeLine == null )
            throw new NullPointerException("LineStyle Info is NULL, request Selector = "+8);

        stShapeLine.nCompoundType = nStyleType;
        stShapeLine.nDashType = nDashType;

        hash.put(8, stShapeLine);
        applyShapeInfo(hash);
    }

    /**
     * Stores a rescaled width in the line style struct and applies it only as changed when the
     * rescaled value differs.
     */
    public void setLineWidth(int nWidth)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(8);
        EV.SHAPE_LINE_STYLE stShapeLine = (EV.SHAPE_LINE_STYLE) hash.get(8);
        if ( stShapeLine == null )
            throw new NullPointerException("LineStyle Info is NULL, request Selector = "+8);

        // The rescale happens before the comparison. For example, 150 becomes (150/100f)*20 = 30,
        // and 7 becomes 1.4, truncated to 1.
        nWidth = (int)((nWidth /100f) * 20);
        boolean bChange = nWidth != stShapeLine.nWidth;
        stShapeLine.nWidth = nWidth;
        hash.put(8, stShapeLine);

        applyShapeInfoWithFlag(hash, bChange);
    }

    /**
     * Color 0 sets the glow preset to 0 and keeps the stored color; any other color sets preset 25
     * and the color. No put is needed, because the struct is the object held inside the table that
     * getShapeInfo returned.
     */
    public void setNeonColor(int nColor)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(64);
        EV.SHAPE_GLOW stShapeGlow = (EV.SHAPE_GLOW) hash.get(64);

        if(nColor == 0)
            stShapeGlow.nPreset = 0;
        else
        {
            stShapeGlow.nPreset = 25;
            stShapeGlow.nColor.nColor = nColor;
        }

        applyShapeInfo(hash);
    }

    /**
     * Setting a size always forces preset 25, the same preset setNeonColor uses for a non-zero
     * color.
     */
    public void setNeonSize(int nSize)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(64);
        EV.SHAPE_GLOW stShapeGlow = (EV.SHAPE_GLOW) hash.get(64);

        stShapeGlow.nSize = nSize;
        stShapeGlow.nPreset = 25;

        applyShapeInfo(hash);
    }

    /**
     * Writes the value as transparency for the current fill kind and applies with a change flag
     * that depends on that kind.
     */
    public void setOpacity(int nOpacity)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(2);
        EV.SHAPE_FILL stShapeFill = (EV.SHAPE_FILL) hash.get(2);
        if ( stShapeFill == null )
            throw new NullPointerException("Fill Info is NULL, request Selector = "+2);

        boolean bChange = false;
        switch (stShapeFill.nFillSelector)
        {
            // With no fill, switches to solid with a fixed color and the given transparency, but
            // leaves the flag false.
            case 0:
                stShapeFill.nFillSelector = 1;
                stShapeFill.nSolidColor.nColor = 0xff000000;
                stShapeFill.nSolidColor.nThemePaletteIndex = 0;
                stShapeFill.nSolidTransparency = nOpacity;
                break;
            case 1:
                stShapeFill.nFillSelector = 1;
                bChange = stShapeFill.nSolidTransparency != nOpacity;
                stShapeFill.nSolidTransparency = nOpacity;
                break;
            // For a gradient, clears the gradient preset and writes the value into each stop below
            // nGradientStopNumbers; the flag is true if any stop held another value. With stops
            // 20, 20, 40 and input 20, the third stop differs, so the flag is true; with zero
            // stops it stays false.
            case 2:
                EV.SHAPE_GRADIENT stShapeGradient = stShapeFill.stGradientFill;
                stShapeGradient.nPreset = 0;
                stShapeFill.nFillSelector = 2;
                for( int i = 0; i < stShapeGradient.nGradientStopNumbers; ++i )
                {
                    EV.SHAPE_GRADIENT_STOP stShapeGradientStop = stShapeFill.stGradientFill.stGradientStop[i];
                    if (stShapeGradientStop.nGradientStopTranparency != nOpacity)
                        bChange = true;
                    stShapeGradientStop.nGradientStopTranparency = nOpacity;
                }
                break;
            // For a picture fill, sets the picture transparency and forces the texture selector to
            // 2.
            case 3:
                stShapeFill.nFillSelector = 3;
                bChange = stShapeFill.stPictureFill.nPictureTransparency != nOpacity;
                stShapeFill.stPictureFill.nPictureTransparency = nOpacity;
                stShapeFill.stPictureFill.stPictureTextureDetail.nPictureTextureSelector = 2;
                break;
        }

        // Selectors without a case, such as 4 or 5, pass through unchanged and are still applied
        // with the flag false.
        hash.put(2, stShapeFill);
        applyShapeInfoWithFlag(hash, bChange);
    }

    /**
     * Maps FIRST, FRONT, BACK and LAST to engine positions 3, 1, 2 and 4, so FIRST is not 1. Any
     * other constant sends -1.
     */
    public void setOrder(ObjectAPI.ObjectOrder eOrder)
    {
        int nOrder = -1;
        switch (eOrder)
        {
            case FIRST : nOrder = 3; break;
            case FRONT : nOrder = 1; break;
            case BACK : nOrder = 2; break;
            case LAST : nOrder = 4; break;
        }

        mEvInterface.ISetObjPos(nOrder);
    }

    /**
     * Sets the reflection preset to 1 along with the transparency, so getReflectionPreset
     * afterwards reports SHAPE_REFLECT_STYLE_NONE.
     */
    public void setReflectionOpacity(int nOpacity)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(32);
        EV.SHAPE_REFLECTION stShapeReflection = (EV.SHAPE_REFLECTION) hash.get(32);

        stShapeReflection.nPreset = 1;
        stShapeReflection.nTransparency = nOpacity;

        applyShapeInfo(hash);
    }

    /**
     * Each style writes a preset from 11 to 16, transparency 50, and a size that rises by 15 per
     * style, from 15 to 90. SHAPE_REFLECT_STYLE_NONE has no case, so it applies the struct
     * unchanged.
     */
    public void setReflectionPreset(ObjectAPI.ObjectReflection eReflection)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(32);
        EV.SHAPE_REFLECTION stShapeReflection = (EV.SHAPE_REFLECTION) hash.get(32);
        if ( stShapeReflection == null )
            throw new NullPointerException("Reflection Info is NULL, request Selector = "+32);

        switch (eReflection)
        {
            case SHAPE_REFLECT_STYLE1:
                stShapeReflection.nPreset = 11;
                stShapeReflection.nTransparency = 50;
                stShapeReflection.nSize = 15;
                break;
            case SHAPE_REFLECT_STYLE2:
                stShapeReflection.nPreset = 12;
                stShapeReflection.nTransparency = 50;
                stShapeReflection.nSize = 30;
                break;
            case SHAPE_REFLECT_STYLE3:
                stShapeReflection.nPreset = 13;
                stShapeReflection.nTransparency = 50;
                stShapeReflection.nSize = 45;
                break;
            case SHAPE_REFLECT_STYLE4:
                stShapeReflection.nPreset = 14;
                stShapeReflection.nTransparency = 50;
                stShapeReflection.nSize = 60;
                break;
            case SHAPE_REFLECT_STYLE5:
                stShapeReflection.nPreset = 15;
                stShapeReflection.nTransparency = 50;
                stShapeReflection.nSize = 75;
                break;
            case SHAPE_REFLECT_STYLE6:
                stShapeReflection.nPreset = 16;
                stShapeReflection.nTransparency = 50;
                stShapeReflection.nSize = 90;
                break;
        }

        hash.put(32, stShapeReflection);
        applyShapeInfo(hash);
    }

    /**
     * Like setReflectionOpacity, forces preset 1, which replaces any preset style with the custom
     * size.
     */
    public void setReflectionSize(int nSize)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(32);
        EV.SHAPE_REFLECTION stShapeReflection = (EV.SHAPE_REFLECTION) hash.get(32);

        stShapeReflection.nPreset = 1;
        stShapeReflection.nSize = nSize;

        applyShapeInfo(hash);
    }

    /**
     * Writes width, height and the aspect flag into the size struct under selector 16384 with mask
     * 35 and change type 1. It then applies with the flag set, the same as applyShapeInfo.
     */
    public void setResize(int nWidth, int nHeight, boolean bNoChangeAspect)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(16384);
        EV.SHAPE_SIZE stShapeSize = (EV.SHAPE_SIZE) hash.get(16384);
        if ( stShapeSize == null )
            throw new NullPointerException("Size Info is NULL, request Selector = "+ 16384);

        stShapeSize.nUseMask = 35;
        stShapeSize.nWidth = nWidth;
        stShapeSize.nHeight = nHeight;
        stShapeSize.bNoChangeAspect = bNoChangeAspect;
        stShapeSize.nChangedSizeType = 1;

        EvShapeInterfaceUtil.setShapeInfo(hash, true);
    }

    /**
     * Uses the same size struct as setResize but with mask 4, writing only rotation and rotation
     * preset; the other fields go back as read.
     */
    public void setRotation(int nRotate, int nRotationPreset)
    {
        Hashtable<Integer, Object> hash = EvShapeInterfaceUtil.getShapeInfo(16384);
        EV.SHAPE_SIZE stShapeSize = (EV.SHAPE_SIZE) hash.get(16384);
        if ( stShapeSize == null )
            throw new NullPointerException("Size Info is NULL, request Selector = "+ 16384);

        stShapeSize.nUseMask = 4;
        stShapeSize.nRotation = nRotate;
        stShapeSize.nRotationPreset = nRotationPreset;

        applyShapeInfo(hash);
    }

    /**
     * Maps the wrap constant to a value from 0 to 6 for the engine. No constant maps to 4, and any
     * constant without a case sends -1.
     */
    public void setTextWrap(ObjectAPI.ObjectTextWrap eTextWrap)
    {
        int nWrap = -1;

        switch(eTextWrap)
        {
            case INLINE_WITH_TEXT : nWrap = 0; break;
            case INLINE_WITH_LINE : nWrap = 1; break;
            case INLINE_TOP_AND_BOTTOM : nWrap = 2; break;
            case RECT : nWrap = 3; break;
            case THROUGH : nWrap = 5; break;
            case BOTTOM : nWrap = 6; break;
        }

        mEvInterface.ISetTextWrapType(nWrap);
    }
}
